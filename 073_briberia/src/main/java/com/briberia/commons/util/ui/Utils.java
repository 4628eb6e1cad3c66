package com.briberia.commons.util.ui;

import java.awt.Color;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * String and color helpers of the widgets: the string tests of commons-lang's StringUtils, and
 * the SMIL color forms ("red", "#FF0000", "rgb(255,0,0)", "transparent") that the web editor's
 * Utils reads and writes.
 */
public class Utils extends StringUtils {

    public static boolean toBoolean(String value) {
        return BooleanUtils.toBoolean(value);
    }

    public static Color textToColor(String text) {
        return com.briberia.icontrol.web.util.Utils.textToColor(text);
    }

    public static String colorToText(Color color) {
        return com.briberia.icontrol.web.util.Utils.colorToText(color);
    }
}
