package com.briberia.monako.data.types;

import java.util.ArrayList;
import java.util.List;

/**
 * A timer mode is a direction and a stop mode: Up stops (at its preset), a remaining time cannot
 * loop.
 */
public final class TimerModesUtil {

    private TimerModesUtil() {
    }

    public static TimerDirectionEnum getDirection(TimerModeEnum mode) {
        switch (mode) {
        case Up:
        case UpLoop:
        case UpOverrun:
            return TimerDirectionEnum.up;
        case DownStop:
        case DownLoop:
        case DownOverrun:
            return TimerDirectionEnum.down;
        default:
            return TimerDirectionEnum.remaining;
        }
    }

    public static TimerStopModeEnum getStopMode(TimerModeEnum mode) {
        switch (mode) {
        case UpLoop:
        case DownLoop:
            return TimerStopModeEnum.loop;
        case UpOverrun:
        case DownOverrun:
        case RemainingOverrun:
            return TimerStopModeEnum.overrun;
        default:
            return TimerStopModeEnum.stop;
        }
    }

    /** The mode of that stop mode and direction; null where there is none. */
    public static TimerModeEnum getMode(TimerStopModeEnum stopMode, TimerDirectionEnum direction) {
        for (TimerModeEnum mode : TimerModeEnum.values()) {
            if (getStopMode(mode) == stopMode && getDirection(mode) == direction) {
                return mode;
            }
        }
        return null;
    }

    /** The modes of that stop mode, in the order of the directions. */
    public static List<TimerModeEnum> getValidModes(TimerStopModeEnum stopMode) {
        List<TimerModeEnum> modes = new ArrayList<TimerModeEnum>();
        for (TimerDirectionEnum direction : TimerDirectionEnum.values()) {
            TimerModeEnum mode = getMode(stopMode, direction);
            if (mode != null) {
                modes.add(mode);
            }
        }
        return modes;
    }
}
