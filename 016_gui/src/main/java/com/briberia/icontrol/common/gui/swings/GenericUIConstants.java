package com.briberia.icontrol.common.gui.swings;

import java.awt.Font;

/**
 * Look constants shared by the Java2D panels.
 */
public class GenericUIConstants {

    private GenericUIConstants() {
    }

    /**
     * @return the fixed-width font of the LCD-like displays
     */
    public static Font createLCDFont(float size, boolean bold) {
        return new Font("Monospaced", bold ? Font.BOLD : Font.PLAIN, 1).deriveFont(size);
    }
}
