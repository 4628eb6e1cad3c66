package com.briberia.icontrol.beans.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 * A label that additionally paints a small channel number in its top left
 * corner.
 * 
 */
public class PcmChannelStatus extends JLabel {

    private static Map mapText;
    /**
     * One UI delegate is shared by every instance, and its paint casts the component to
     * PcmChannelStatus, so it must not be installed on other labels.
     */
    private static MMetalLabelUI ui;

    static {
        mapText = new HashMap<Object, Object>();
        mapText.put(TextAttribute.FAMILY, "SansSerif");
        mapText.put(TextAttribute.FOREGROUND, Color.BLACK);
        mapText.put(TextAttribute.SIZE, new Float(9.0));

        ui = new MMetalLabelUI();
    }

    private AttributedString chNumber;

    /**
     * Class Constructor.
     * 
     * @param lbl : the text of the label.
     * @param ch : the number of the channel (audio stream)
     */
    public PcmChannelStatus(String lbl, String ch) {

        super(lbl);
        setForeground(Color.BLACK);
        chNumber = new AttributedString(ch, mapText);
        setUI(ui);
    }

    private static class MMetalLabelUI extends MetalLabelUI {
        public void paint(Graphics g, JComponent c) {

            super.paint(g, c);
            Graphics2D g2D = (Graphics2D)g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Baseline y=8 keeps the 9-point number in the top left corner, drawn over the label
            // text painted just before.
            g.drawString(((PcmChannelStatus)c).chNumber.getIterator(), 0, 8);
            // This restores the default hint rather than whatever value was set before.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }
}
