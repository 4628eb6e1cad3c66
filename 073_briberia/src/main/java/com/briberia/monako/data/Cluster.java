package com.briberia.monako.data;

/**
 * A cluster of frames.
 */
public interface Cluster extends Entity {

    Frame[] getFrameArray();
}
