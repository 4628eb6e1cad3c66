/*
 * Draws a row split into a black raised button area with white text, 70% of the width, and a
 * status area of 30% colored by the provider's C status when the provider reports the node
 * enabled; children are painted below when expanded. The inherited prov is cast to
 * ParamStatusProviderInterface for both the enabled flag and the status code, which the inherited
 * getColor turns into a color. draw stores the display width in the inherited w, which mouseMoved
 * and processClick test offsets against, and a click inside the row goes to the listener's
 * leftButtonAreaClicked.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

/** Implements a StatusNode with 2 areas:
  *   1- a button
  *   2- a status display area
  * 
  * When the button is clicked the listener is notified.
  * The display area is colored with a color dependent on the state.
  */

public class GroupStatusParam extends StatusNode
{
    private String txt = "";

    /**
     * Width shares for the button and status areas; width 200 gives wButton 140 and wStatus 60.
     */
    private double posButton = 0.7;
    private double posStatus = 0.3;

    private int wButton;
    private int wStatus;
    private int height = 11;

    private boolean onButton = false;
    private AttributedString as;

    private Map map = new Hashtable();
    
    public GroupStatusParam
            (ParamStatusProviderInterface _prov,
             String _txt, 
             StatusNodeDisplay display, 
             boolean expandable, boolean expanded, 
             ParamStatusListener listener)
    {
        super(_prov, false, display, expandable, expanded, listener);
        
        txt = _txt;        

        // Font size is height minus one, 10 with the default height of 11; both constructors do
        // the same.
        map.put(TextAttribute.SIZE, new Float(height-1));
        map.put(TextAttribute.FAMILY, "SansSerif");;

        as = new AttributedString(txt, map);
    }
    
    public GroupStatusParam
            (ParamStatusProviderInterface _prov,
             String _txt, int _height, 
             StatusNodeDisplay display, boolean expandable, boolean expanded, 
             ParamStatusListener listener)
    {
        super(_prov, false, display, expandable, expanded, listener);

        txt = _txt;        
        height = _height;        

        map.put(TextAttribute.SIZE, new Float(height-1));
        map.put(TextAttribute.FAMILY, "SansSerif");;

        as = new AttributedString(txt, map);
    }
    
    public void setText(String _txt)
    {
        txt = _txt;
        as = new AttributedString(txt, map);
    }

    public int getInitialHeight()
    {
        return height;
    }
    
    /** Allows node to calculate the positionning of sub elements */
    public void setWidth(int _w)
    {
        super.setWidth(_w);
        // The casts truncate, so width 101 gives 30 and 70 and one pixel is left unassigned.
        wStatus = (int)(_w*posStatus);
        wButton = (int)(_w*posButton);
    }

    //**********************************************
    // Internal calls to subclass 
        
    private Color getColorC()
    {
        if (prov!=null)
            return getColor(((ParamStatusProviderInterface)prov).getCStatus(this));
        else return Color.BLACK;
    }
    
    private boolean isEnabled()
    {
        // Without a provider the node counts as disabled, so draw leaves the status area black,
        // the color last set for the button.
        if (prov!=null)
            return ((ParamStatusProviderInterface)prov).isEnabled(this);
        else return false;
    }
      

    //**********************************************
    // StatusNode abstract/API implementation


    public void click()
    {
        
    }
    
    public void draw(Graphics g, int leftPos, int topPos)
    {
        w = display.getDisplayWidth();        
        // Recomputed from the display width on each draw, replacing whatever setWidth stored.
        wStatus = (int)(w*posStatus);
        wButton = (int)(w*posButton);
        
        display.updateSurface(this, leftPos, topPos, w, height);
                               

        // draw button
        g.setColor(Color.BLACK);        
        g.fill3DRect(leftPos, topPos, wButton, height-1, true);                       
                
        if (onButton)
        {
            g.setColor(Color.BLACK);            
            g.drawRect(leftPos, topPos, wButton, height-1);            
        }
                    
        
        // draw status area
        if (isEnabled())
            g.setColor(getColorC());        
        // The status area starts three pixels past the button and is three narrower, e.g. x 143
        // and width 57 for 140 and 60 at left 0.
        g.fill3DRect(leftPos + wButton+3, topPos, wStatus-3, height-1, true);                    
        
        // draw text
        g.setColor(Color.WHITE);                
        // White text over the black button, one pixel in, with the baseline three pixels above the
        // row bottom.
        g.drawString(as.getIterator(), leftPos+1, topPos+height-3);
     
        
        // recurse
        if (expanded)
        {
            // Children are painted directly below this row at the same left position.
            expandChildren(g, leftPos, topPos+height);
        }
        
        
    }

    
    // Action processing

    protected void mouseMoved(int l, int t)
    {
        // The hover zone covers the whole row except its last three pixels, not only the button
        // area.
        if (l > 0 && l < w-3)
        {
            if (!onButton)
            {
                onButton = true;
                display.needRepaint();
            }
        }
        else
        {
            if (onButton)
            {
                onButton = false;
                display.needRepaint();    
            }
        }
    }

    protected void mouseLeft()
    {
        if (onButton)
        {
            onButton = false;
            display.needRepaint();
        }
    }

    protected StatusNode processClick(int l, int t)
    {        
        // The node itself is returned in both cases; only an offset with 0 < l < w notifies the
        // listener.
        if (l > 0 && l < w)
        {
            if (listener!=null)
                ((ParamStatusListener)listener).leftButtonAreaClicked(this);
            return this;
        }
        return this;
    }

    
    public String toString()
    {
        return "GroupStatusParam "+txt;
    }
}
