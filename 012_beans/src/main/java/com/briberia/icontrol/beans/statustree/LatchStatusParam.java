/*
 * Draws a row with a text field and two status-colored buttons sharing, 70/15/15 by default, the
 * display width left of the row's start, outlines the button under the pointer, and paints its
 * children below when expanded. Button 1 shows the provider's C status color when enabled and
 * black otherwise; button 2 always shows the M status color. processClick maps the horizontal
 * offset to the listener's text, left-button or right-button callback and records a text hit for
 * processCollapse; text hits are ignored while the inherited clickable flag is off. draw computes
 * the region widths that mouseMoved and processClick test, so hit testing follows the last drawn
 * layout.
 */
package com.briberia.icontrol.beans.statustree;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

/** Implements a StatusNode with 3 areas:
  *   1- a text
  *   2a- monostable button 1
  *   2b- monostable button 2
  * 
  * When a monostable button is clicked the listener is notified.
  * The buttons are colored with a color dependent on the state.
  */

public class LatchStatusParam extends StatusNode
{
    Color cErr = Color.red;
    Color cWarn = Color.yellow;
    Color cOK = Color.green;
    Color cNone = Color.gray;


    String txt = "";

    /**
     * Default shares of the row width for text, button 1 and button 2; setHorzPosDistr replaces
     * them.
     */
    double posTxt = 0.7;
    double posButton1 = 0.15;
    double posButton2 = 0.15;

    int wtxt;
    int wButton1;
    int wButton2;
    int height = 11;

    /**
     * Hover flags; mouseMoved keeps at most one of the two button flags true, and draw outlines
     * the button whose flag is set.
     */
    boolean onButton1 = false;
    boolean onButton2 = false;
    boolean onTXT = false;
    boolean button1Clicked;
    boolean button2Clicked;
    /**
     * Set by processClick for text hits, cleared by button hits, left unchanged otherwise;
     * processCollapse reads it.
     */
    boolean textClicked;

    AttributedString as;

    Map map = new Hashtable();
    

    public LatchStatusParam
            (ParamStatusProviderInterface _prov, String _txt, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener)
    {
        super(_prov, false, display, expandable, expanded, listener);
        
        txt = _txt;        

        // Font size is height minus one, 10 with the default height of 11.
        map.put(TextAttribute.SIZE, new Float(height-1));
        map.put(TextAttribute.FAMILY, "Dialog");;

        as = new AttributedString(txt, map);
    }
    
    public LatchStatusParam
            (ParamStatusProviderInterface _prov, 
             String _txt, 
             int _height, 
             StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener)
    {
        super(_prov, false, display, expandable, expanded, listener);

        txt = _txt;        
        height = _height;

        map.put(TextAttribute.SIZE, new Float(height-1));
        map.put(TextAttribute.FAMILY, "Dialog");;

        as = new AttributedString(txt, map);
    }
   

    /**
     * The shares are stored as fractions of their sum and multiplied by the width in draw and
     * setWidth.
     */
    public void setHorzPosDistr(int _posTxt, int _posB1, int _posB2)
    {
        // The double sum avoids integer division; shares 2, 1, 1 give 0.5, 0.25 and 0.25.
        double total = (double)_posTxt + _posB1 + _posB2;
        posTxt = _posTxt / total;
        posButton1 = _posB1 / total;        
        posButton2 = _posB2 / total;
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
    
    /** Allows node to calculate the positionning of sub elements */
    public void setWidth(int _w)
    {
        super.setWidth(_w);
        // The casts truncate, e.g. width 101 gives 70, 15 and 15.
        wtxt = (int)(_w*posTxt);
        wButton1 = (int)(_w*posButton1);
        wButton2 = (int)(_w*posButton2);
    }

    //**********************************************
    // Internal calls to subclass 
        
    private Color getColorC()
    {
        if (prov!=null)
            return getColor(((ParamStatusProviderInterface)prov).getCStatus(this));
        else return Color.black;
    }
    
    private Color getColorM()
    {
        if (prov!=null)
            return getColor(((ParamStatusProviderInterface)prov).getMStatus(this));
        else return Color.black;
    }
    
    private boolean isEnabled()
    {
        // No provider means disabled, which paints button 1 black.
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
        // The width excludes the left offset, so indented rows are narrower: display 300 at left
        // 20 gives w 280, text 196 and buttons 42 each.
        w = display.getDisplayWidth()-leftPos;
        wtxt = (int)(w*posTxt);
        wButton1 = (int)(w*posButton1);
        wButton2 = (int)(w*posButton2);

        display.updateSurface(this, leftPos, topPos, w, height);
                               

        // draw txt
        g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);        
        // Fills start one pixel below topPos, while the hover outlines start at topPos itself.
        g.fill3DRect(leftPos, topPos+1, wtxt, height-1, true);  
        g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);        
        // Baseline one pixel above the row bottom, e.g. 10 for top 0 and height 11.
        g.drawString(as.getIterator(), leftPos+1, topPos+height-1);

            
        // Read once so button 1's fill and the outline color agree within one draw.
        boolean en = isEnabled();

        // draw Button1 
        g.setColor(en?getColorC():Color.BLACK);        
        // With the 196/42 split at left 0, button 1 starts at x 197 with width 41, and button 2
        // starts at 241.
        g.fill3DRect(leftPos+wtxt+1, topPos+1, wButton1-1, height-1, true);                 
        // draw Button2         
        g.setColor(getColorM());        
        g.fill3DRect(leftPos+wtxt+wButton1+3, topPos+1, wButton2-1, height-1, true);           
        
        
        // Only one outline is drawn, onButton1 first; it is blue when enabled and black otherwise.
        if (onButton1)
        {
            g.setColor(en?Color.BLUE:Color.BLACK);     
            g.drawRect(leftPos+wtxt+1, topPos, wButton1-2, height-1);            
        }
        else if (onButton2)
        {
            g.setColor(en?Color.BLUE:Color.BLACK);     
            g.drawRect(leftPos+wtxt+wButton1+3, topPos, wButton2-3, height-1);            
        }

               
        // recurse
        if (expanded)
        {
            // Children go directly below this row at the same left position.
            expandChildren(g, leftPos, topPos+height);
        }

    }

    
    // Action processing

    protected void mouseMoved(int l, int t)
    {
        // Each hover zone stops three pixels before its button's right edge: with 196 and 42,
        // button 1 is hovered for 196 < l < 235 and button 2 for 238 < l < 277.
        if (l > wtxt && l < wtxt+wButton1-3)
        {
            if (!onButton1)
            {
                onButton1 = true;
                onButton2 = false;
                display.needRepaint();                
            }
        }
        else
        {
            if (l > wtxt+wButton1 && l < wtxt+wButton1+wButton2-3)
            {
                if (!onButton2)
                {
                    onButton2 = true;      
                    onButton1 = false;
                    display.needRepaint();                
                }
            }
            else
            {

                // Outside both zones the set flag is cleared; since at most one is set, one branch
                // is enough.
                if (onButton1)
                {
                    onButton1 = false;
                    display.needRepaint();    
                }
                else
                if (onButton2)
                {
                    onButton2 = false;
                    display.needRepaint();    
                }
            }
        }    
    }

    protected void mouseLeft()
    {
        if (onButton1)
        {
            onButton1 = false;
            display.needRepaint();
        }
        else
        if (onButton2)
        {
            onButton2 = false;
            display.needRepaint();
        }
    }

    protected StatusNode processClick(int l, int t)
    {        
        // With clickable off, a text hit returns null without notifying and leaves textClicked as
        // it was.
        if (l > 0 && l < wtxt)
        {            
            if (!clickable) return null;
            if (listener!=null)
                ((ParamStatusListener)listener).textAreaClicked(this);
            this.textClicked = true;
            // Text hits return the node itself; button hits and misses return null.
            return this;
        }
        else if (l > wtxt && l < wtxt+wButton1)
            
        {
            if (listener!=null)
                ((ParamStatusListener)listener).leftButtonAreaClicked(this);
            this.textClicked = false;
            return null;
        }
        
        else if (l > wtxt+wButton1 && l < wtxt+wButton1+wButton2)
        {
            if (listener!=null)
                ((ParamStatusListener)listener).rightButtonAreaClicked(this);                            
            this.textClicked = false;
            return null;
        }
        return null;
    }
    
    /** Override for special treatment by subclass */
    protected boolean isFlipExpandRequired(int l, int t)
    {
        // Matches the text-hit range but ignores the clickable flag.
        if (l > 0 && l < wtxt)
            return true;
        return false;
    }

    protected void endMouseClick()
    {
    }

    /**
     * True only when expandable and the latest recorded hit was on the text; a miss leaves the
     * earlier value in force.
     */
    protected boolean processCollapse()
    {
        if (!expandable) 
            return false;
        if (textClicked)
        {
            return true;
        }
        return false;
    }

    
    public String toString()
    {
        return "StatusParam "+txt;
    }
}
