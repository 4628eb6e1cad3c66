/*
 * Draws up to two channel names, one above the other, using the
 * MTBeanConstantsStruct.map_SansSerif_9 attributes. setChannelsNames stores the names and triggers
 * a repaint, and a null name leaves that line blank.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstantsStruct;

import java.awt.Graphics;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * ChannelsPanel.java - Class ChannelsPanel
 *
 * This class is used to display two lines (CH1 and CH2) as channel names
 *
 */
public class ChannelsPanel extends JPanel {
    AttributedString ch1; // Channel 1
	AttributedString ch2;// Channel 2
   public void setChannelsNames(String ch1, String ch2){
       this.ch1 = (ch1 == null) ? null : new AttributedString(ch1, MTBeanConstantsStruct.map_SansSerif_9);
       this.ch2 = (ch2 == null) ? null : new AttributedString(ch2, MTBeanConstantsStruct.map_SansSerif_9);
       repaint();
   }
    public void paint(Graphics g){
    	g.clearRect(0, 0, getWidth(), getHeight());
        super.paint(g);
        if ((ch1==null) && (ch2==null)) return;
        g.setColor(MetalLookAndFeel.getControlTextColor());
        if (ch1!=null){
            g.drawString(ch1.getIterator(),0, 7);
        }
        if (ch2!=null){
            // The second baseline sits 6 pixels below the middle, so a 30-pixel-high panel draws
            // it at y 21, while the first stays at y 7.
            g.drawString(ch2.getIterator(),0,getHeight()/2+6);
        }
    }
}
