package com.briberia.monako.konnector;

/**
 * This is the interface which provides a way "put" raw PCode data into a storage area accessible by
 * java code at the other end.
 * The main "Producer" is {@link LocalClientImpl#echoBytes(byte[])} which pushes data to the listener instance
 * after they have been read from the shared buffer (when its state maps to a hardware card).     
 */
public interface PCodeListener {
    /**
     * The one and only method of the PCodeListener.
     * @param pcodeBytes the pcode bytes.
     * 
     */
    void handle(final byte[] pcodeBytes);
       
}
