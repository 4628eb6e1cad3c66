/*
 * Paints a two-band status header. Inside a 1-pixel margin, the whole panel gets a brightened
 * text-field background, and the latched label ends just above the middle. A band in the plain
 * background color then covers the lower half from the left to about 85 percent of the width and
 * carries the current label. Both labels use a 10-point Dialog font built once in the constructor.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 *
 * Panel showing the latched status label on top and the current status label below
 */
public class CurrentLatchTopPanel extends JPanel{
    
    
    static String  CURRENT = "CURRENT STATUS";
    static String  LATCHED = "LATCHED STATUS";
    
    
    boolean showLR;
    Map mapText = new HashMap();
    AttributedString atC;
    AttributedString atL;
    
     /**
     * Creates a new instance of CurrentLatchTopPanel
     */
    public CurrentLatchTopPanel() {
        this (false);
    }
    public CurrentLatchTopPanel(boolean showLR) {
        super();
        this.showLR=showLR;
        mapText.put(TextAttribute.FAMILY, "Dialog");
        mapText.put(TextAttribute.SIZE, new Float(10f));
        atC = new AttributedString(CURRENT,mapText);
        atL = new AttributedString(LATCHED,mapText);
    }
    
    @Override
    public void paint(Graphics g){
        int w=getWidth();
        int h=getHeight();
        int left= (int) (w*0.7);
        int width = (int) (w *0.3);
        // Example: w 200 and h 30 give left 140, width 60 and h2 15, so the lower band is 170 by
        // 15 pixels starting at y 15 and the current label's baseline is at 27.
        int h2=(int) Math.ceil(h/2.0);
        Color c =MTBeanConstants.TEXTFIELD_BACKCOLOR.brighter();
        g.setColor(c);
        g.fillRect(1,1,w-2,h-2);
        g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
        g.drawString(atL.getIterator(),1,h2-2);
        //drawing current
        g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
        g.fillRect(1,h2,left+width/2,h2);
        g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
        g.drawString(atC.getIterator(),1,h-3);
        
    }
    
}
