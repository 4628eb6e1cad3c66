package com.briberia.monako.data.spi;

/**
 * The registry of the statuses that a data factory creates; its bulk listeners hear the statuses
 * that changed in a round of mapping.
 */
public class StatusRegistry extends DataRegistry {
}
