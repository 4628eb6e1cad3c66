package com.briberia.miro.image;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Draws an image scaled to its bounds, keeping its proportions, with a transparency in percent;
 * shows its text value in its place while it has no image.
 */
public class ImageWidget extends JComponent {

    private static final long serialVersionUID = 1L;

    private BufferedImage image;

    private String textValue;

    private int transparency;

    public ImageWidget() {
        setOpaque(false);
        setForeground(Color.WHITE);
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    public BufferedImage getImage() {
        return image;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
        repaint();
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            float alpha = Math.max(0f, Math.min(1f, 1f - transparency / 100f));
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            int w = getWidth();
            int h = getHeight();
            if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
                double scale = Math.min((double) w / image.getWidth(), (double) h / image.getHeight());
                int iw = (int) (image.getWidth() * scale);
                int ih = (int) (image.getHeight() * scale);
                g.drawImage(image, (w - iw) / 2, (h - ih) / 2, iw, ih, null);
            } else if (textValue != null) {
                g.setColor(getForeground());
                FontMetrics fm = g.getFontMetrics();
                g.drawString(textValue, (w - fm.stringWidth(textValue)) / 2, (h + fm.getAscent()) / 2);
            }
        } finally {
            g.dispose();
        }
    }
}
