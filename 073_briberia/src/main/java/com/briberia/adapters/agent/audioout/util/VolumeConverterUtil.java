package com.briberia.adapters.agent.audioout.util;

/**
 * Converts volumes between percent (0 to 100, as users give them) and the audio outputs' internal
 * steps (0 to MAX_VOLUME).
 */
public final class VolumeConverterUtil {

    public static final int MAX_VOLUME = 255;

    private VolumeConverterUtil() {
    }

    /** The volume of this percentage, kept within 0 and MAX_VOLUME. */
    public static int toInternalVolume(double percent) {
        return Math.max(0, Math.min(MAX_VOLUME, (int) Math.round(percent * MAX_VOLUME / 100)));
    }

    /** The change of volume of this percentage, up or down by MAX_VOLUME at most. */
    public static int toInternalIncrement(double percent) {
        return Math.max(-MAX_VOLUME, Math.min(MAX_VOLUME, (int) Math.round(percent * MAX_VOLUME / 100)));
    }

    /** The percentage of this volume. */
    public static double toNormalizedVolume(int volume) {
        return volume * 100.0 / MAX_VOLUME;
    }
}
