package com.briberia.icontrol.widget.util;

/**
 * Makes it possible for a widget to say that doesn't care about the color
 * setting.
 * 
 * 
 */
public interface HasFixedColors {
    // Mark interface
}
