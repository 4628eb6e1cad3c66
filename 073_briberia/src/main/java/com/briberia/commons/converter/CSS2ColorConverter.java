package com.briberia.commons.converter;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a color in its CSS2 forms: one of the sixteen CSS2 color names, "#rgb", "#rrggbb" or
 * "rgb(r, g, b)" (values 0 to 255, or percentages). Anything else gives null.
 */
public final class CSS2ColorConverter {

    private static final Map<String, Color> NAMES = new HashMap<String, Color>();

    static {
        NAMES.put("black", new Color(0x000000));
        NAMES.put("silver", new Color(0xC0C0C0));
        NAMES.put("gray", new Color(0x808080));
        NAMES.put("white", new Color(0xFFFFFF));
        NAMES.put("maroon", new Color(0x800000));
        NAMES.put("red", new Color(0xFF0000));
        NAMES.put("purple", new Color(0x800080));
        NAMES.put("fuchsia", new Color(0xFF00FF));
        NAMES.put("green", new Color(0x008000));
        NAMES.put("lime", new Color(0x00FF00));
        NAMES.put("olive", new Color(0x808000));
        NAMES.put("yellow", new Color(0xFFFF00));
        NAMES.put("navy", new Color(0x000080));
        NAMES.put("blue", new Color(0x0000FF));
        NAMES.put("teal", new Color(0x008080));
        NAMES.put("aqua", new Color(0x00FFFF));
    }

    private CSS2ColorConverter() {
    }

    public static Color textToColor(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().toLowerCase();
        Color named = NAMES.get(s);
        if (named != null) {
            return named;
        }
        try {
            if (s.matches("#[0-9a-f]{6}")) {
                return new Color(Integer.parseInt(s.substring(1), 16));
            }
            if (s.matches("#[0-9a-f]{3}")) {
                int r = Integer.parseInt(s.substring(1, 2), 16);
                int g = Integer.parseInt(s.substring(2, 3), 16);
                int b = Integer.parseInt(s.substring(3, 4), 16);
                return new Color(r * 17, g * 17, b * 17);
            }
            if (s.startsWith("rgb(") && s.endsWith(")")) {
                String[] parts = s.substring(4, s.length() - 1).split(",");
                if (parts.length == 3) {
                    return new Color(component(parts[0]), component(parts[1]), component(parts[2]));
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    private static int component(String part) {
        String p = part.trim();
        int value = p.endsWith("%") ? Math.round(Float.parseFloat(p.substring(0, p.length() - 1)) * 255 / 100)
            : Integer.parseInt(p);
        return Math.max(0, Math.min(255, value));
    }
}
