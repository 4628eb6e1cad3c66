package com.briberia.icontrol.panel.tools;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A transparent panel with a line along its top edge, which sets off the section of a control
 * panel that follows it.
 */
public class TopLinePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public TopLinePanel() {
        setOpaque(false);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(getForeground());
        g.drawLine(0, 0, getWidth() - 1, 0);
    }
}
