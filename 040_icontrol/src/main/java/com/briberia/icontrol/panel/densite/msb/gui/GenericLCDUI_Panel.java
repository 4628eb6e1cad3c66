/*
 * Panel UI delegate that paints an LCDUI background, whose corner and pixel widths the
 * three-argument constructor sets, and then runs the standard panel painting.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.common.gui.plaf.LCDUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public class GenericLCDUI_Panel extends BasicPanelUI
{
	LCDUI lcdUI = new LCDUI();

	public GenericLCDUI_Panel(  )
	{
	    
	}
	
	public GenericLCDUI_Panel( int corner, int outPix, int inPix )
	{
		lcdUI.setCorner( corner );
		lcdUI.setInsideGradientPixelsWidth( inPix );
		lcdUI.setOutsidePixelsWidth( outPix );
	}

	public void paint( Graphics g, JComponent c )
	{
		this.lcdUI.paint( g, c );
		super.paint( g, c );
	}
}
