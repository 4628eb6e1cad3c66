package com.briberia.adapters.agent.timer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Text forms of timer values for the logs. */
public final class TimerUtil {

    private TimerUtil() {
    }

    /** That time in milliseconds as a full date (a duration shows as a date near 1970). */
    public static String printFullDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis)) + " (" + millis + ")";
    }
}
