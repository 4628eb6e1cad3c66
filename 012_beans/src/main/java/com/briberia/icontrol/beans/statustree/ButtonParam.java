/*
 * Draws a one-row button as a light grey raised rectangle with black text, outlines it in blue
 * while the pointer is over it, and notifies the listener when it is clicked. The text is kept as
 * an AttributedString built from a shared font map, so setText keeps the font. draw stores the
 * display width in the inherited w and reports the row's rectangle to the display; mouseMoved and
 * processClick test the horizontal offset against that w, so they follow the last draw.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

/** Monostable button with text over, light grey 3d background frame 
  * 
  */

public class ButtonParam extends StatusNode
{
    String txt = "";
    int height = 10;

    /**
     * Hover flag: set by mouseMoved, cleared by mouseLeft or by moving out of the zone, and read
     * by draw for the blue outline.
     */
    boolean onButton = false;
    AttributedString as;

    Map map = new Hashtable();

    // light grey
    Color background = new Color(204, 204, 204);
    
        
    public ButtonParam
            (String _txt, 
             StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener)
    {
        super(false, display, expandable, expanded, listener);               

        txt = _txt;  

        // Font size is one point below the row height, 9 with the default height of 10.
        map.put(TextAttribute.SIZE, new Float(height-1));
        map.put(TextAttribute.FAMILY, "SansSerif");;

        as = new AttributedString(txt, map);
    }
    
    public ButtonParam
            (String _txt, int _height, 
             StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener)
    {
        super(false, display, expandable, expanded, listener);

        txt = _txt;        
        height = _height;

        // This constructor uses two points below the given height, so height 14 gives size 12.
        map.put(TextAttribute.SIZE, new Float(height-2));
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
        int h;
        h = height;
        return h;
    }



    //**********************************************
    // StatusNode abstract/API implementation


    public void click()
    {
    }

    
    public void draw(Graphics g, int leftPos, int topPos)
    {
        w = display.getDisplayWidth();
        display.updateSurface(this, leftPos, topPos, w, height);
        
        g.setColor(background);                
        g.fill3DRect(leftPos, topPos, w-1, height-1, true);
        g.setColor(Color.black);   
        
        // Baseline sits three pixels above the row bottom, e.g. top 20 and height 10 put it at 27.
        g.drawString(as.getIterator(), leftPos, topPos+height-3);
        
        if (onButton)
        {
            g.setColor(Color.blue);            
            g.drawRect(leftPos, topPos, w-1, height-1);
        }


    }

    protected void mouseMoved(int l, int t)
    {
        // A repaint is requested only when the flag changes, not on every move; the zone stops 3
        // pixels short of w.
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
        System.out.println("processClick "+l+" w "+w);
        // A click with 0 < l < w notifies leftButtonAreaClicked and returns null; any other offset
        // returns the node itself.
        if (l > 0 && l < w)
        {        
            if (listener!=null)
                ((ParamStatusListener)listener).leftButtonAreaClicked(this);
            return null;
        }        
        return this;
    }

    
    public String toString()
    {
        return "StatusParam "+txt;
    }
}
