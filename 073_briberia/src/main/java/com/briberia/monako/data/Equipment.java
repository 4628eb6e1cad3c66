package com.briberia.monako.data;

/**
 * An equipment: its cluster of frames.
 */
public interface Equipment extends Entity {

    Cluster getCluster();
}
