package com.briberia.icontrol.common.gui.swings;

import com.briberia.icontrol.common.gui.plaf.J2dButtonUI;
import com.briberia.icontrol.common.gui.plaf.J2dButtonUiInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * implemented as a java2d button. The behavior is like in case of any other java button, meaning if it
 * is disabled, nothing can be performed on it.
 */
public class J2dButton extends JButton implements MouseListener {
    
    /**
     * Must also be a BasicButtonUI, since the constructor casts it for setUI().
     */
    J2dButtonUiInterface btui;
    Color btnColor;
    Color borderColor;
    Dimension d;
    int w;
    int h;
    Color clickColor = Color.red;
    Color dblZoneColor;

    public J2dButton(final int corner, final int borderWidth, final float fntSize, final int bottomOffset, 
	    		final int leftOffset, final boolean clickable) {
    	this(corner, borderWidth, fntSize, bottomOffset,leftOffset,clickable, null);
    }    
    
    /**
     * 
     * @param corner
     *                corner width
     * @param borderWidth
     *                border width
     * @param fntSize
     *                font size of the label
     * @param bottomOffset
     *                bottom offset of the label
     * @param leftOffset
     *                left offset of the label
     * @param clickable
     *                whether the button changes color while pressed
     * @param btnUI
     *                UI to use; a default J2dButtonUI is created when null
     */
    public J2dButton(final int corner, final int borderWidth, final float fntSize, 
	    		final int bottomOffset, final int leftOffset, 
	    		final boolean clickable, J2dButtonUiInterface btnUI ) {
	// No border and no content fill, so the UI delegate paints the whole button.
	setBorder(new EmptyBorder(0, 0, 0, 0));
	setContentAreaFilled(false);

	if (btnUI == null){
	    btui = new J2dButtonUI(corner, borderWidth, fntSize, 
	    		bottomOffset, leftOffset);
	}else{
	    btui = btnUI;
	}
	// A custom btnUI that is not a BasicButtonUI fails here with a ClassCastException.
	setUI((BasicButtonUI) btui);

	// Only clickable buttons switch to clickColor while pressed.
	if (clickable) {
	    addMouseListener(this);
	}
    }

    public void setClickColor(Color c) {
	clickColor = c;
    }

    public Dimension getDimensions() {
	return d;
    }


    /**
     * Removes the press highlight and the UI delegate; btui is still referenced by the other
     * methods.
     */
    public void cleanup() {
	removeMouseListener(this);
	setUI(null);
    }

    public void setDimensions(final int _w, final int _h) {
	w = _w;
	h = _h;

	d = new Dimension(_w, _h);
	btui.setDimensions(_w, _h);
	repaint();
    }

    public void setLocation(final int _x, final int _y) {
	super.setLocation(_x, _y);
	// Forces the size to the stored dimensions, 0x0 before setDimensions().
	super.setBounds(_x, _y, w, h);
    }

    /**
     * 
     * refresh the button color.
     * 
     * @param bColor
     *                new button color
     */
    public void updateBtnUI(final Color bColor) {
        btui.updateBtnUI(bColor);

	repaint();
    }

    /**
     * Passing false lets callers apply several changes and repaint once.
     */
    public void updateBtnUI(final Color bColor, final boolean callRepaint) {
        btui.updateBtnUI(bColor);

	if (callRepaint) {
	    repaint();
	}
    }

    public void mouseClicked(final MouseEvent e) {
    }

    public void mouseEntered(final MouseEvent e) {
    }

    public void mouseExited(final MouseEvent e) {
    }

    public void mousePressed(final MouseEvent e) {
	// Exact equality means only a plain left press; a left press with Shift or Ctrl held leaves
	// the color unchanged.
	if (e.getModifiers() == InputEvent.BUTTON1_MASK) { // left click
	    // Saved so the release can restore the color that was shown before the press.
	    btnColor = btui.getColor();
	    updateBtnUI(clickColor);
	}
    }

    public void mouseReleased(final MouseEvent e) {
	if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
	    // Restores the color saved by the matching press.
	    updateBtnUI(btnColor);
	}
    }

    public void updateBorderBtnUI(Color bColor) {
        btui.updateBorderBtnUI(bColor);
	repaint();
    }
    
    public Color getColor(){
	return btui.getColor();
    }

    public Color getBorderColor(){
	return btui.getBorderColor();
    }
    
    public void addTextAttribute(Object key, Object val){
	btui.addTextAttribute(key, val);
    }
    
    public Object removeTextAttribute(Object key){
	return btui.removeTextAttribute(key);
    }
    
    /**
     * Kept here because the getter reads this field, not the UI.
     */
    public void setDoubleZoneColor(Color c){
	this.dblZoneColor = c;
	btui.updateMiddleZoneBtnUI(c);
    }
    
    public Color getDoubleZoneColor(){
	return this.dblZoneColor;
    }
    
    public void displayX(boolean displX){
	btui.displayX(displX);
    }    
}
