/*
 * Draws a row with a text field and two colored buttons sharing the display width 70/15/15 by
 * default, then its children indented by 10 pixels when expanded. Button 1 shows the provider's C
 * status color when the provider reports the node enabled and black otherwise; button 2 always
 * shows the M status color, black without a provider. processClick sends a click by horizontal
 * offset to the listener's textAreaClicked, leftButtonAreaClicked or rightButtonAreaClicked and
 * records whether the text was hit, which processCollapse reads afterwards. draw refreshes the
 * region widths that mouseMoved and processClick test, so hit testing follows the last drawn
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
  *   2- 2 buttons
  * 
  * When a button is clicked the listener is notified.
  * The buttons are colored with a color dependent on the state.
  */

public class LatchGroupStatusParam extends StatusNode
{
    /**
     * Height used by the shorter constructor, which delegates so the font setup lives in one
     * place.
     */
    private static final int DEFAULT_HEIGHT = 11;

    private String txt = "";

    private double posTxt = 0.7;
    private double posButton1 = 0.15;
    private double posButton2 = 0.15;

    private int wtxt;
    private int wButton1;
    private int wButton2;
    private int height;

    private boolean onText = false;
    private AttributedString as;

    private Map map = new Hashtable();

    private boolean button1Clicked;
    private boolean button2Clicked;
    /**
     * True after a text-area click, false after either button click, unchanged by a click outside
     * all three regions; processCollapse reads it.
     */
    private boolean textClicked;
   
    public LatchGroupStatusParam
            (ParamStatusProviderInterface _prov, 
             String _txt, 
             StatusNodeDisplay display, 
             boolean expandable, boolean expanded, 
             ParamStatusListener listener)
    {        
        this(_prov, _txt, DEFAULT_HEIGHT, display, expandable, expanded, listener);
    }
    public LatchGroupStatusParam 
            (ParamStatusProviderInterface _prov, 
             String _txt,
             int _height, 
             StatusNodeDisplay display, 
             boolean expandable, boolean expanded, 
             ParamStatusListener listener)
    {
        super(_prov, false, display, expandable, expanded, listener);
        
        txt = _txt;        
        height = _height;

        // Font size is height minus one, 10 with the default height.
        map.put(TextAttribute.SIZE, new Float(height-1));
        map.put(TextAttribute.FAMILY, "Dialog");;

        as = new AttributedString(txt, map);
    }
   
        
    /**
     * The shares are stored as fractions of their sum; draw and setWidth multiply the width by
     * them, so 1, 0, 0 gives the text the whole row and no button width.
     */
    public void setHorzPosDistr(int _posTxt, int _posB1, int _posB2)
    {
        // The sum is a double so the divisions are not integer ones; shares 2, 1, 1 give 0.5, 0.25
        // and 0.25. All-zero shares give NaN, which the int casts turn into zero widths.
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
        return height;
    }
    
    /** Allows node to calculate the positionning of sub elements */
    public void setWidth(int _w)
    {
        super.setWidth(_w);
        // Truncating casts can leave pixels unassigned, e.g. width 101 gives 70, 15 and 15.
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
        else return Color.BLACK;
    }
    
    private Color getColorM()
    {
        if (prov!=null)
            return getColor(((ParamStatusProviderInterface)prov).getMStatus(this));
        else return Color.BLACK;
    }
    
    private boolean isEnabled()
    {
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
        // Recomputed from the full display width on every draw, ignoring the left indent and what
        // setWidth stored.
        wtxt = (int)(w*posTxt);
        wButton1 = (int)(w*posButton1);
        wButton2 = (int)(w*posButton2);
        
        display.updateSurface(this, leftPos, topPos, w, height);
                               

        // draw txt
        g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);      
        g.fill3DRect(leftPos, topPos, wtxt, height-1, true);  
        g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);     
        g.drawString(as.getIterator(), leftPos+1, topPos+height-3);
                            
        
        // draw Button1 
        g.setColor(isEnabled()?getColorC():Color.BLACK);        
        // Button 1 starts one pixel after the text field and is one narrower: width 200 at left 0
        // gives x 141 and width 29.
        g.fill3DRect(leftPos+wtxt+1, topPos, wButton1-1, height-1, true);                 
            

        // draw Button2         
        g.setColor(getColorM());        
        // Button 2 starts three pixels after button 1's share ends, x 173 in the same example.
        g.fill3DRect(leftPos+wtxt+wButton1+3, topPos, wButton2-1, height-1, true);           
        
               
        // recurse
        if (expanded)
        {
            // Children are painted below this row, indented 10 pixels.
            expandChildren(g, leftPos+10, topPos+height);
        }


    }

    
    // Action processing

    protected void mouseMoved(int l, int t)
    {
        // Only the text region tracks hover; a repaint is requested only when the flag changes.
        if (l > 0 && l < wtxt)
        {
            if (!onText)
            {
                onText = true;
                display.needRepaint();
            }
        }
        else
        {
            if (onText)
            {
                onText = false;
                display.needRepaint();    
            }
        }    
    }

    protected void mouseLeft()
    {
        if (onText)
        {
            onText = false;
            display.needRepaint();
        }
    }

    protected StatusNode processClick(int l, int t)
    {        
        // Bounds are exclusive, so offsets 0, wtxt and wtxt+wButton1 hit nothing; with 140 and 30,
        // l = 140 returns null without notifying.
        if (l > 0 && l < wtxt)
        {            
            if (listener!=null)
                ((ParamStatusListener)listener).textAreaClicked(this);
            this.textClicked = true;
            // A text hit returns the node itself; button hits and misses return null.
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
        return (l > 0 && l < wtxt);
    }

    protected void endMouseClick()
    {
    }

    /**
     * A miss leaves textClicked as it was, so an earlier text click still counts here.
     */
    protected boolean processCollapse()
    {
        // tells if expand status to be flipped
        // only if txt area clicked        
        return (expandable && textClicked);
    }

    
    public String toString()
    {
        return "StatusParam "+txt;
    }
}
