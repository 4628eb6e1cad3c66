package com.briberia.monako.data;

/**
 * The state of the update of a card: one status per part updated.
 */
public interface CardUpdateState extends Data {

    short[] getStatuses();
}
