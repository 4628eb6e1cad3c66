package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

/**
 * This interface provides the pure java way of creating a Local client to Konnector Service.
 *
 */
public interface LocalClient {
    /**
     * Initializes the interface in order to start receiving data from KXS.
     * @param listener the pcode listener who's {@link PCodeListener#handle(byte[])} will be invoked
     * when PCode data are available.
     * @param bufferSize the size of the shared memory buffer in bytes.
     * @return the ByteBuffer holding the shared data.
     */
    ByteBuffer init(PCodeListener listener, int bufferSize);
    
    /**
     * Notifies KXS that data are ready to be read.
     */
    void notifyKXS();
    
    /**
     * Stops sending data to this client's java listener instance and releases any resources associated with this instance.
     */
    void quit();
    
}
