package com.briberia.miro.text;

/**
 * How a text widget fits its text in its bounds. The values are the ids of the widgets' text
 * format (1 wrap, 2 shrink, 3 clip).
 */
public enum TextHandling {

    WRAP_TEXT(1), SHRINK_TEXT(2), CLIP_TEXT(3);

    private final int value;

    private TextHandling(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The handling of that value; clipping for an unknown one. */
    public static TextHandling getEnum(int value) {
        for (TextHandling handling : values()) {
            if (handling.value == value) {
                return handling;
            }
        }
        return CLIP_TEXT;
    }
}
