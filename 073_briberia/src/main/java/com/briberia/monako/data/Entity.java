package com.briberia.monako.data;

/**
 * Data that stands for a thing of the equipment (a frame, a slot, a card, a video ...), named and
 * numbered among the signals of its kind.
 */
public interface Entity extends Data {

    String getFriendlyName();

    /** The number of the signal among the signals of its kind, from 1. */
    int getSignalNumber();
}
