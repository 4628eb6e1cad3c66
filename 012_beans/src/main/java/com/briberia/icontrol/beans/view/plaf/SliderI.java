package com.briberia.icontrol.beans.view.plaf;

import java.awt.Color;

/**
 * This interface is used to define the actions a slider has to perform 
 * as view of the slider itself
 *
 * 
 *
 */

public interface SliderI {

    public Color getTextColor();

    /**
     * Drawn from the slider's horizontal midpoint; null or blank text is skipped.
     */
    public String getText();
    
    
}
