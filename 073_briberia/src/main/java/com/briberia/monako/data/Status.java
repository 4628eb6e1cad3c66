package com.briberia.monako.data;

/**
 * A status of an entity: its level (StatusState), its value, and whether it is textual or
 * disabled.
 */
public interface Status extends EntityProperty {

    /** The states of a status that defines none: 0 normal, 1 error. */
    State[] DEFAULT_LOOKUP = StateValue.parseStates("0 normal,1 error");

    StatusState getStatusState();

    int getStateValue();

    boolean isTextual();

    boolean isDisabled();

    /** When the status last changed, as a packed timecode. */
    long getPackedTimecode();
}
