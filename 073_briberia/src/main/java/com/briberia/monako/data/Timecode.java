package com.briberia.monako.data;

import java.util.Calendar;

/**
 * A timecode: a time of day, a frame number and its drop-frame flag; isDetected tells whether
 * the signal carries one, isInitialValue whether none was read yet.
 */
public interface Timecode extends Time {

    Calendar getCalendar();

    int getFrame();

    boolean isDropFrame();

    boolean isDetected();

    boolean isInitialValue();
}
