package com.briberia.common.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A line border of this colour with rounded corners.
 */
public class CurvedBorder extends AbstractBorder
{
    private static final int ARC = 10;

    private final Color m_color;

    public CurvedBorder(Color color)
    {
        m_color = color;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(m_color);
        g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
        g2.dispose();
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(ARC / 2, ARC / 2, ARC / 2, ARC / 2);
    }
}
