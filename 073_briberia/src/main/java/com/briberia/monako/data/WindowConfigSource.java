package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

/**
 * A source a window of a head shows (a video): where it is, the hardware slot of its card and
 * its signal number on the card.
 */
public interface WindowConfigSource {

    URINode getURI();

    /** The hardware slot of the card of the source, or null when the card is not there. */
    Integer getHardSlotId();

    int getSignalNumber();
}
