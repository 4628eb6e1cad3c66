/*
 * Panel that draws a list of styled strings at fixed points on top of its child components,
 * redrawing all of them on each paint.
 */
package com.briberia.icontrol.beans.view;

import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

class FreeTextInsertionPanel extends JPanel {
    /**
     * Starts as 8 pt SansSerif in the look and feel's control text colour.
     */
    Map map = new Hashtable();
    /**
     * strings and position are parallel: entry i of position holds the x and y for entry i of
     * strings.
     */
    Vector strings = new Vector();
    Vector position = new Vector();

    FreeTextInsertionPanel() {
        map.put(TextAttribute.SIZE, new Float(8f));
        map.put(TextAttribute.FOREGROUND, MetalLookAndFeel.getControlTextColor());
        map.put(TextAttribute.FAMILY, "SansSerif");
    }

    public void setTextAttributes(Map txtAttributes) {
        // The map held before is emptied in place, so any other holder of that map sees it
        // cleared.
        map.clear();
        map = txtAttributes;
    }

    public void addAttributedString(AttributedString str, int x, int y) {
        strings.add(str);
        position.add(new int[]{x, y});
    }

    public void paint(Graphics g) {
        g.clearRect(0, 0, getWidth(), getHeight());
        // Children paint first, so the strings appear over them; each y is the text baseline.
        super.paint(g);
        AttributedString str = null;
        int x = 0;
        int y = 0;
        for (int i = 0; i < strings.size(); i++) {
            str = (AttributedString) strings.get(i);
            x = ((int[]) position.get(i))[0];
            y = ((int[]) position.get(i))[1];
            g.drawString(str.getIterator(), x, y);
        }
    }
}
