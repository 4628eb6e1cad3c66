package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

/**
 * Receives each replayed dump. ByteBuffersReplay may pass null for a file with a rejected header.
 */
public interface DataSource {

    /**
     * Notify that a new data source is available 
     * @param buffer the ByteBuffer 
     */
    public void addBuffer(ByteBuffer buffer);
}
