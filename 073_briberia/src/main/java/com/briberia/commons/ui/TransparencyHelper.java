package com.briberia.commons.ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * Colors and images with a transparency, given in percent: 0 is opaque, 100 fully transparent.
 */
public final class TransparencyHelper {

    private TransparencyHelper() {
    }

    private static int clamp(int transparency) {
        return Math.max(0, Math.min(100, transparency));
    }

    /** The color with the alpha of this transparency. */
    public static Color computeTransparency(Color color, int transparency) {
        int alpha = Math.round(255f * (100 - clamp(transparency)) / 100f);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * An opaque copy of the image as it shows over the background of this color with this
     * transparency: each pixel is mixed with the background in that proportion.
     */
    public static Image encodeTransparency(BufferedImage image, int transparency, Color background) {
        int t = clamp(transparency);
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int r = mix((rgb >> 16) & 0xFF, background.getRed(), t);
                int g = mix((rgb >> 8) & 0xFF, background.getGreen(), t);
                int b = mix(rgb & 0xFF, background.getBlue(), t);
                result.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return result;
    }

    private static int mix(int value, int background, int transparency) {
        return (value * (100 - transparency) + background * transparency) / 100;
    }

    /** Prepares a head's window: a black background, on which the transparent parts show. */
    public static void configureWindow(Window window) {
        window.setBackground(Color.BLACK);
        if (window instanceof JFrame) {
            ((JFrame) window).getContentPane().setBackground(Color.BLACK);
        }
    }
}
