/*
 * Label UI delegate backed by an LCDUI; the three-argument constructor sets its corner and pixel
 * widths, and getUI exposes it for further settings.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.common.gui.plaf.LCDUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that paints an LCD style background
 * beneath the label.
 */
public class GenericLCDUI_Label extends BasicLabelUI
{
	LCDUI lcdUI = new LCDUI();

	public GenericLCDUI_Label()
	{
		
	}
	
	public GenericLCDUI_Label( int corner, int outPix, int inPix )
	{
		lcdUI = new LCDUI();
		lcdUI.setCorner( corner );
		lcdUI.setInsideGradientPixelsWidth( inPix );
		lcdUI.setOutsidePixelsWidth( outPix );
	}

	public void paint( Graphics g, JComponent c )
	{

		// Painting the LCD first keeps the label's text and icon on top of it.
		this.lcdUI.paint( g, c );

		super.paint( g, c );
	}

	public LCDUI getUI()
	{
		return lcdUI;
	}
}
