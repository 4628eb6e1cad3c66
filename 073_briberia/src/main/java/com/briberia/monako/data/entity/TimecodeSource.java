package com.briberia.monako.data.entity;

import com.briberia.monako.data.*;

/**
 * A source of the timecode that the properties of a video stamp their changes with.
 */
public interface TimecodeSource {

    /** The current timecode, packed: hours, minutes, seconds and frames, a byte each. */
    long getPackedTimecode();

    /** Reads the date and the time zone that go with the timecode. */
    void parseDateAndTimecode();
}
