/*
 * Converts sizes between a normalized space and a scaled UI space by a fixed factor of two, for
 * int, float and double values and for fonts. Normalizing multiplies and scaling divides.
 */
package com.briberia.icontrol.widget.util.scaling;

import com.briberia.commons.scaling.ScalerProvider;

import java.awt.Font;


public class AXOScalerProvider implements ScalerProvider {
    private static final int SCALE_FACTOR = 2;


    public int getNormalized(int scaled) {
        return scaled * SCALE_FACTOR;
    }


    public float getNormalized(float scaled) {
        return scaled * SCALE_FACTOR;
    }


    public double getNormalized(double scaled) {
        return scaled * SCALE_FACTOR;
    }


    /**
     * Integer division truncates, so 5 scales to 2 and normalizes back to 4, not 5.
     */
    public int getScaled(int normalized) {
        return normalized / SCALE_FACTOR;
    }


    public float getScaled(float normalized) {
        return normalized / SCALE_FACTOR;
    }


    public double getScaled(double normalized) {
        return normalized / SCALE_FACTOR;
    }


    public Font getUIScaledFont(Font normalized) {
        if (normalized == null) {
            return null;
        }

        float newSize = normalized.getSize2D() / SCALE_FACTOR;
        // Fonts get a lower bound on their point size: a 14-point font would scale to 7 but is
        // raised to 9, while a 24-point font becomes 12.
        newSize = Math.max(newSize, 9);
        return normalized.deriveFont(newSize);
    }

}
