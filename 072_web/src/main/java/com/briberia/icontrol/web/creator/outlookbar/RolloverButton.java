/*
 * A grey JLabel with white text that serves as an outlook-bar item and lightens while the mouse
 * hovers over it, through the mouse listener it registers on itself. The selected flag, set by
 * select and cleared by reset, stops hover events from changing its colours. Its preferred width
 * is the larger of the icon width and the text width.
 */
package com.briberia.icontrol.web.creator.outlookbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** 
 * The rolloverbutton class 
 * 
 * This class garanties a certain look and feel for all buttons
 * 
 */


public class RolloverButton extends JLabel implements MouseListener, OutLookButton {

	/**
	 * While true, mouseEntered and mouseExited leave the colours untouched.
	 */
	private boolean selected;
	
	public RolloverButton( String name ){
		this( name, new ImageIcon("View.GIF"));
	}
	
	public RolloverButton(String name, Icon icon) {
		super(name, icon, CENTER);
		
		setOpaque(true);
		setBackground(Color.gray);
		setForeground(Color.white);
					
		setVerticalAlignment(SwingConstants.TOP);
		setHorizontalAlignment(SwingConstants.CENTER);
					
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
				
		// Without this registration, hover events would never reach mouseEntered and mouseExited.
		addMouseListener(this);
	}
	

	public boolean isDefaultButton(){
		return false;
	}

	public void mouseEntered(MouseEvent event) {
		if (!selected) {
			setForeground(Color.black);
			setBackground(Color.lightGray);
			repaint();
		}
	}

	public void mouseExited(MouseEvent event) {
		if (!selected) {
			setForeground(Color.white);
			setBackground(Color.gray);
			repaint();
		}
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}
	
	/**
	 * return the PreferredSize
	 */
	public Dimension getPreferredSize(){
		Dimension dim = super.getPreferredSize();
		Icon ico = this.getIcon();
		// For example, text 60 pixels wide with a 32-pixel icon gives width 60, while the height
		// stays as JLabel computed it.
		int textSize = getFontMetrics( getFont() ).stringWidth( this.getText() );
		if ( ico != null && ico.getIconWidth() > textSize ){
			dim.width = ico.getIconWidth();
		} else {
			dim.width = textSize;
		}
		return dim;
	}

	/**
	 * React when the object is selected
	 */
	public void select(){
		selected = true;
		mouseEntered(null);
	}

	/**
	 * React when the object is unselected
	 */
	public void reset(){
		// The flag must be cleared first so that mouseExited restores grey and white.
		selected = false;
		mouseExited(null);
	}

	/**
	 * There is nothing to clean
	 */
	public void clean() {
	}
}
