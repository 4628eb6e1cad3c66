/*
 * Shows a row whose content is painted entirely by the renderer obtained from its
 * InfoProviderInterface; the node only supplies position and size. needRepaint forwards to the
 * display so holders of the node can ask for a repaint. Clicks are not handled: processClick
 * always returns null, and setText ignores its argument.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Graphics;

/** Implements a StatusNode with an info surface. 
  * The surface is drawn by the renderer of the info provider.
  */

public class InfoParam extends StatusNode
{
    int height = 10;
    
    public InfoParam
            (InfoProviderInterface _prov, 
             StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener)
    {
        super(_prov, false, display, expandable, expanded, listener);        
    }
    
    public InfoParam
            (InfoProviderInterface _prov, 
             int _height,
             StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener)
    {
        super(_prov, false, display, expandable, expanded, listener);        
        height = _height;
    }

    public void setText(String _txt)
    {
     }

    public int getInitialHeight()
    {
        return height;
    }

    //**********************************************
    // StatusNode abstract/API implementation


    public void click()
    {
    }

    
    public void draw(Graphics g, int leftPos, int topPos)
    {
        // The renderer gets a box 5 pixels narrower and 2 lower than the row, e.g. 295 by 8 for
        // width 300 and height 10; the cast relies on the provider type both constructors require.
        w = display.getDisplayWidth();
        ((InfoProviderInterface)prov).getRenderer().draw(
                this, g, leftPos, topPos, w-5, height-2);
        
    }

    public void needRepaint()
    {
        display.needRepaint();
    }
        

    protected StatusNode processClick(int l, int t)
    {        
        return null;
    }

 
}
