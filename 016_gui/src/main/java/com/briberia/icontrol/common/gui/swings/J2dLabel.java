package com.briberia.icontrol.common.gui.swings;

import com.briberia.icontrol.common.gui.plaf.J2dLabelUI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * implemented as a java2d label.
 * 
 */
public class J2dLabel extends JLabel {


    J2dLabelUI lbui;
    Dimension d;
    int w;
    int h;

    /**
     * 
     * @param corner
     *                corner width
     * @param fntSize
     *                font size of the text
     * @param bottomOffset
     *                bottom offset of the text
     * @param leftOffset
     *                left offset of the text
     */
    public J2dLabel(final int corner, final float fntSize, final int bottomOffset, 
	    		final int leftOffset) {
	// No border, so the UI delegate's drawing covers the whole label.
	setBorder(null);

	lbui = new J2dLabelUI(corner, fntSize, bottomOffset, leftOffset);

	setUI(lbui);
    }

    /**
     * 
     * refresh the label color.
     * 
     * @param bColor
     *                new label color
     */
    public void updateBtnUI(final Color bColor) {
	lbui.updateBtnUI(bColor);
	repaint();
    }

    /**
     * The UI is not told the new size here; it only learns it through setDimensions().
     */
    public void setBounds(final int _x, final int _y, final int _w, final int _h) {
	super.setBounds(_x, _y, _w, _h);
    }    
    
    
    public Dimension getDimensions() {
	return d;
    }
    
    
    /**
     * Stores the size used by setLocation() and passes it to the UI for drawing.
     */
    public void setDimensions(final int _w, final int _h) {
	w = _w;
	h = _h;

	d = new Dimension(_w, _h);
	lbui.setDimensions(_w, _h);
    }
    
    public void setLocation(final int _x, final int _y) {
	super.setLocation(_x, _y);
	// Resizes to the stored dimensions, so the label is 0x0 before setDimensions().
	setBounds(_x, _y, w, h);
    }    
    
    public void addTextAttribute(Object key, Object val){
	lbui.addTextAttribute(key, val);
    }    
    
    public Object removeTextAttribute(Object key){
	return lbui.removeTextAttribute(key);
    }    
    
    /**
     * Repaints so the fill change shows at once.
     */
    public void setFillBackground(final boolean b) {
        lbui.setFillBackground(b);
	repaint();
    }    
}
