package com.briberia.miro.umd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;

import com.briberia.miro.text.TextWidget;

/**
 * Fills its shape (its bounds when it has none) with its status color, outlined with the latched
 * color when there is one, and a bevel of that many pixels. Transparency is a percentage.
 */
public class StatusWidget extends JComponent {

    private static final long serialVersionUID = 1L;

    private Shape shape;

    private int orientation;

    private int bevel;

    private Color statusColor = Color.DARK_GRAY;

    private Color latchedColor;

    private int transparency;

    public StatusWidget() {
        setOpaque(false);
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        repaint();
    }

    public Shape getShape() {
        return shape;
    }

    /** The side the status grows from (a {@link javax.swing.SwingConstants} value). */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        repaint();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setBevel(int bevel) {
        this.bevel = bevel;
        repaint();
    }

    public void setStatusColor(Color statusColor) {
        this.statusColor = statusColor;
        repaint();
    }

    public Color getStatusColor() {
        return statusColor;
    }

    public void setLatchedColor(Color latchedColor) {
        this.latchedColor = latchedColor;
        repaint();
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
        repaint();
    }

    public void fullRepaint() {
        repaint(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Shape s = shape != null ? shape : new Rectangle(0, 0, getWidth(), getHeight());
            if (statusColor != null && transparency < 100) {
                g.setColor(alpha(statusColor, transparency));
                g.fill(s);
            }
            if (bevel > 0) {
                g.setStroke(new BasicStroke(bevel));
                g.setColor(alpha(Color.GRAY, transparency));
                g.draw(s);
            }
            if (latchedColor != null) {
                g.setStroke(new BasicStroke(Math.max(2, bevel)));
                g.setColor(latchedColor);
                g.draw(s);
            }
        } finally {
            g.dispose();
        }
    }

    private static Color alpha(Color color, int transparency) {
        int a = Math.max(0, Math.min(255, 255 - transparency * 255 / 100));
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
    }

    /** Used by {@link UMDWidget}: a status widget whose text sits in the inner bounds. */
    static void layoutText(TextWidget text, Rectangle inner, int width, int height) {
        if (inner != null) {
            text.setBounds(inner);
        } else {
            text.setBounds(0, 0, width, height);
        }
    }
}
