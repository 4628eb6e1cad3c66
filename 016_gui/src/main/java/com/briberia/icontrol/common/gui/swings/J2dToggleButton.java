/*
 * Wraps a JToggleButton whose painting is handed to a J2dToggleButtonUI built in the constructor;
 * the color and text-attribute setters only forward to that UI. Sizing flows the same way, since
 * each setBounds call also passes the new width and height to it.
 */
package com.briberia.icontrol.common.gui.swings;

import com.briberia.icontrol.common.gui.plaf.J2dToggleButtonUI;

import java.awt.Color;

import javax.swing.JToggleButton;

/**
 * Implemented as a java2d button allowing the following aspects 
 * - rounded corners
 * - highlight support (pressed event)
 */
public class J2dToggleButton extends JToggleButton {

    J2dToggleButtonUI btui;

    public J2dToggleButton(int corner, int borderWidth, float fntSize, 
	    		int bottomOffset, int leftOffset) {
	setBorder(null);
	setContentAreaFilled(false);
	btui = new J2dToggleButtonUI(corner, borderWidth, fntSize, 
			bottomOffset, leftOffset);
	setUI(btui);
    }
    
    public void setPressedColor(Color c){
	btui.setPressedColor(c);
    }
    
    public void setUnpressedColor(Color c){
	btui.setUnpressedColor(c);
    }
    
    public void setColors(Color pressed, Color unpressed){
	btui.setColors(pressed, unpressed);
    }
    
    /**
     * Layout managers and direct callers both resize through here, so the UI's stored size follows
     * every bounds change.
     */
    public void setBounds(int x, int y, int w, int h){
	super.setBounds(x, y, w, h);
	
	btui.setDimensions(w, h);
    }
    
    public void addTextAttribute(Object key, Object val){
	btui.addTextAttribute(key, val);
    }
    
    public Object removeTextAttribute(Object key){
	return btui.removeTextAttribute(key);
    }    
}
