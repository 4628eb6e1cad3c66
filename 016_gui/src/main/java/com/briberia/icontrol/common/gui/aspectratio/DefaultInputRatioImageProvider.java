package com.briberia.icontrol.common.gui.aspectratio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

/**
 * Draws the input picture of an aspect ratio monitor: a green circle, as high as the picture, on
 * white. The picture is made again each time the monitor draws it at another size; subclasses
 * draw it after the input type in {@link #createImage()}.
 */
public class DefaultInputRatioImageProvider implements InputRatioImageProvider {

    /** The input type, one of the TYPE_ codes. */
    protected int inType = TYPE_PURE;
    /** The size of the picture. */
    protected int width;
    protected int height;
    /** Where the picture starts in the image. */
    protected int startX;
    protected int startY;
    /** The picture, or null until it is first drawn. */
    protected BufferedImage image;
    /** The circle of the picture. */
    protected Ellipse2D eclipse;

    public void setType(int type) {
        if (inType != type) {
            inType = type;
            if (image != null) {
                createImage();
            }
        }
    }

    public void drawImage(Graphics2D g2D, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        if (image == null || w != width || h != height) {
            width = w;
            height = h;
            createImage();
        }
        if (image != null) {
            g2D.drawImage(image, x, y, null);
        }
    }

    /**
     * @return the part of the picture in the rectangle, which is cut to the picture's bounds, or
     *         null before the picture is drawn
     */
    public Image getSubImage(int x, int y, int w, int h) {
        if (image == null) {
            return null;
        }
        int x0 = Math.max(0, Math.min(x, image.getWidth() - 1));
        int y0 = Math.max(0, Math.min(y, image.getHeight() - 1));
        int w0 = Math.max(1, Math.min(w, image.getWidth() - x0));
        int h0 = Math.max(1, Math.min(h, image.getHeight() - y0));
        return image.getSubimage(x0, y0, w0, h0);
    }

    protected void createImage() {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        eclipse = new Ellipse2D.Float(startX + (width - height) / 2, startY, height, height);
        Graphics2D g2D = (Graphics2D) image.getGraphics();
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2D.setPaint(Color.white);
        g2D.fillRect(startX, startY, width, height);
        g2D.setPaint(Color.green);
        g2D.fill(eclipse);
        g2D.dispose();
    }
}
