/*
 * Provides a ScalerProvider that leaves every value unchanged: each scaling, normalising and font
 * method returns its argument as it is.
 */
package com.briberia.icontrol.web.util.scaling;

import java.awt.Font;

/**
 * 
 * Default Scaling Provider :
 * No scaling will be used.
 * 
 */
public class NoScalingProvider implements ScalerProvider {

    //---- Scaled
    
    public int getScaled(final int normalized) {
        return normalized;
    }

    
    public float getScaled(final float normalized) {
        return normalized;
    }
    
    
    public double getScaled(final double normalized) {
        return normalized;
    }
    
    
    //---- Normalized
    
    public int getNormalized(final int scaled) {
        // Because both directions are the identity, normalising a scaled value returns exactly the
        // original value.
        return scaled;
    }
    
    
    public float getNormalized(final float scaled) {
        return scaled;
    }
    
    
    public double getNormalized(final double scaled) {
        return scaled;
    }
    
    
    //---- Fonts
    
    public Font getUIScaledFont(final Font normalized) {
        // The same Font object is returned; no derived font is created.
        return normalized;
    }
    
}
