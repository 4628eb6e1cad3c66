package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of Timecode.
 */
public class TimecodeData extends ProbingData implements Timecode {
    private Calendar calendar;
    private boolean detected;
    private int hour;
    private int minute;
    private int second;
    private int frame;
    private boolean dropFrame;

    public TimecodeData(URINode uri, Data parent) {
        super(uri, DataClassEnum.TIMECODE, parent);
    }

    /** Packs the timecode: hours, minutes, seconds and frames, a byte each. */
    public long getPackedValue() {
        return ((long) hour << 24) | (minute << 16) | (second << 8) | frame;
    }

    /** Sets the calendar to today's date in this machine's time zone, at the timecode's time. */
    public void fillDateAndTimeZone() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        calendar = c;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public boolean isInitialValue() {
        return calendar == null;
    }

    public boolean isDetected() {
        return detected;
    }

    public void setDetected(boolean detected) {
        this.detected = detected;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public boolean isDropFrame() {
        return dropFrame;
    }

    public void setDropFrame(boolean dropFrame) {
        this.dropFrame = dropFrame;
    }
}
