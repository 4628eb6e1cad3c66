package com.briberia.icontrol.widget.clock;

import java.util.Date;
import java.util.TimeZone;

/**
 * The time zone of a clock that takes the zone of its data (a timecode's), saved under the ID
 * "autodetect". Until data gives one, it keeps this machine's default zone.
 */
public class AutoDetectTimezone extends TimeZone {

    private static final long serialVersionUID = 1L;

    public static final String ID = "autodetect";

    public AutoDetectTimezone() {
        setID(ID);
    }

    public int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
        return TimeZone.getDefault().getOffset(era, year, month, day, dayOfWeek, milliseconds);
    }

    public void setRawOffset(int offsetMillis) {
        throw new UnsupportedOperationException("the offset of the autodetected zone is its data's");
    }

    public int getRawOffset() {
        return TimeZone.getDefault().getRawOffset();
    }

    public boolean useDaylightTime() {
        return TimeZone.getDefault().useDaylightTime();
    }

    public boolean inDaylightTime(Date date) {
        return TimeZone.getDefault().inDaylightTime(date);
    }
}
