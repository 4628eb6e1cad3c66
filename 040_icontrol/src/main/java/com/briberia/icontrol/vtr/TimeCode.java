package com.briberia.icontrol.vtr;

import java.io.Serializable;

/**
 * A time code, hours:minutes:seconds:frames; a ';' before the frames marks drop-frame time
 * code.
 */
public class TimeCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int hours;
    private final int minutes;
    private final int seconds;
    private final int frames;
    private final boolean dropFrame;

    /**
     * @param text "HH:MM:SS:FF" or "HH:MM:SS;FF"
     * @throws IllegalArgumentException if the text is not a time code
     */
    public TimeCode(String text) {
        String t = text == null ? "" : text.trim();
        String[] parts = t.split("[:;]");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not a time code: " + text);
        }
        try {
            hours = Integer.parseInt(parts[0]);
            minutes = Integer.parseInt(parts[1]);
            seconds = Integer.parseInt(parts[2]);
            frames = Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a time code: " + text);
        }
        if (hours < 0 || hours > 23 || minutes < 0 || minutes > 59 || seconds < 0 || seconds > 59 || frames < 0) {
            throw new IllegalArgumentException("time code out of range: " + text);
        }
        dropFrame = t.lastIndexOf(';') > t.lastIndexOf(':');
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getFrames() {
        return frames;
    }

    public boolean isDropFrame() {
        return dropFrame;
    }

    public String toString() {
        return String.format("%02d:%02d:%02d%c%02d", hours, minutes, seconds, dropFrame ? ';' : ':', frames);
    }
}
