package com.briberia.icontrol.common.gui.syntax;

import javax.swing.text.Segment;

/**
 * Helpers for the token markers.
 */
public class SyntaxUtilities {

    private SyntaxUtilities() {
    }

    /**
     * @return whether the text holds match at offset (an absolute index in text.array)
     */
    public static boolean regionMatches(boolean ignoreCase, Segment text, int offset, String match) {
        int length = offset + match.length();
        if (length > text.offset + text.count) {
            return false;
        }
        char[] array = text.array;
        for (int i = offset, j = 0; i < length; i++, j++) {
            char c1 = array[i];
            char c2 = match.charAt(j);
            if (ignoreCase) {
                c1 = Character.toUpperCase(c1);
                c2 = Character.toUpperCase(c2);
            }
            if (c1 != c2) {
                return false;
            }
        }
        return true;
    }
}
