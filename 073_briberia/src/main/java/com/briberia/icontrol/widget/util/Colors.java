/*
 * Holds the shared widget color palette as constants, each passed through
 * TransparencyHelper.computeTransparency with the same argument 0, and turns a Color into the
 * #rrggbb form used in HTML.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.commons.ui.TransparencyHelper;

import java.awt.Color;

public class Colors {

    /**
     * Each base color is built from RGB values in 0 to 255. LIGHT_RED uses the full AWT red, while
     * RED, DARK_RED and DARKER_RED step down through 200, 100 and 50 on the red channel.
     */
    public static final Color WHITE = TransparencyHelper.computeTransparency(Color.WHITE, 0);
    public static final Color GREEN = TransparencyHelper.computeTransparency(Color.GREEN, 0);
    public static final Color DARK_GREEN = TransparencyHelper.computeTransparency(new Color(0, 80, 0), 0);
    public static final Color DARKER_GREEN = TransparencyHelper.computeTransparency(new Color(0, 40, 0), 0);
    public static final Color BLUE = TransparencyHelper.computeTransparency(Color.BLUE, 0);
    public static final Color YELLOW = TransparencyHelper.computeTransparency(Color.YELLOW, 0);
    public static final Color BLACK = TransparencyHelper.computeTransparency(Color.BLACK, 0);
    public static final Color LIGHTHER_GRAY = TransparencyHelper.computeTransparency(new Color(232, 232, 232), 0);
    public static final Color LIGHT_GRAY = TransparencyHelper.computeTransparency(new Color(217, 217, 217), 0);
    public static final Color MEDIUM_LIGHT_GRAY = TransparencyHelper.computeTransparency(new Color(190, 190, 190), 0);
    public static final Color GRAY = TransparencyHelper.computeTransparency(new Color(126, 126, 126), 0);
    public static final Color DARK_GRAY = TransparencyHelper.computeTransparency(new Color(77, 77, 77), 0);
    public static final Color DARKER_GRAY = TransparencyHelper.computeTransparency(new Color(50, 50, 50), 0);
    public static final Color AMBER = TransparencyHelper.computeTransparency(new Color(255, 102, 0), 0);
    public static final Color LIGHT_RED = TransparencyHelper.computeTransparency(Color.RED, 0);
    public static final Color RED = TransparencyHelper.computeTransparency(new Color(200, 0, 0), 0);
    public static final Color DARK_RED = TransparencyHelper.computeTransparency(new Color(100, 0, 0), 0);
    public static final Color DARKER_RED = TransparencyHelper.computeTransparency(new Color(50, 0, 0), 0);
    public static final Color ORANGE = TransparencyHelper.computeTransparency(Color.ORANGE, 0);

    /**
     * Drops alpha and writes each channel as two lowercase hex digits: a color with RGB 255, 102,
     * 0 gives #ff6600.
     */
    public static String htmlColor(Color color) {
        return "#"+toHex(color.getRed())+toHex(color.getGreen())+toHex(color.getBlue());
    }

    /**
     * Integer.toHexString gives no leading zero, so values below 16 are padded: 5 becomes 05 and 0
     * becomes 00. Color channels never exceed 255, so the result here is always two digits.
     */
    private static String toHex(int colorLevel) {
        String answer = Integer.toHexString(colorLevel);
        while (answer.length() < 2) {
            answer = '0'+answer;
        }
        return answer;
    }
}
