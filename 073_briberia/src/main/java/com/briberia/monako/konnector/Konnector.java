package com.briberia.monako.konnector;

import com.briberia.monako.konnector.fifo.FifoType;

import java.nio.ByteBuffer;

/**
 * In AbstractKonnector, only the first open returns the buffer, and later opens return null. Every
 * open needs its own close, and only the last close stops the wait thread and clears all
 * listeners. dumpBuffer writes aFile.0, and a multi-frame dump needs one frame beyond the count
 * requested within five seconds, or it throws.
 */
public interface Konnector {

    /**
     * opens the local driver. Must be called prior to any other operation.
     * Readness listeners can be added to the instance before or after this call.
     *
     * if this instance is to be kept by multiple clients, this method must be called multiple times,
     * to 'join' the single instance
     * @exception KonnectorException an Exception is thrown if the Konnector fails to open.
     * @see Konnector
     * @see KonnectorFactory
     * @return ByteBuffer the shared memory, or null
     */
    public abstract ByteBuffer open() throws KonnectorException;

    /**
     * get the frame model identifier used.
     * konnector must be opened!
     * @return the frame model identifier
     * @see Konnector#open()
     * @exception UnsupportedOperationException if konnector was NOT opened
     */
    public abstract int getFrameModelId();

    /**
     * register callback to be notified in case of event readness. If Konnector syncThread is waiting for callback, it will be blocked until
     * all listeners have returned from callback.
     * listeners can be register before opening to ensure that the first readness is sent
     * @param listener listener of ByteBuffer readness
     */
    public abstract void registerCallback(KonnectorListener listener);

    /***
     * remove a registered callback. It will not receive further notifications
     * @param listener previously registered listener
     */
    public abstract void unregisterCallback(KonnectorListener listener);

    /**
     * closes the konnector
     *
     */
    public abstract void close();

    /**
     * check if task is executed on an environment simulating universe ( with some LD on board )
     * open must have been called first
     * @return boolean true if task runs on an environment simulating universe
     * @throws IllegalStateException in case open was not called first
     */
    public abstract boolean isSimulated() throws IllegalStateException;

    /**
     * dumps the byteBuffer contents of the next frame to the named file.
     * Method blocks until the data is written.
     * @param aFile the fileName to create
     * @throws KonnectorException on time out
     */
    public abstract void dumpBuffer(String aFile) throws KonnectorException;

    /**
     * Method dumps multiple frames from shared memory each in its own file
     * This method blocks till all frames are written.
     * the file names in the order of notification are aFile.0,aFile.1,...
     * @param aFile  the base of the fileName
     * @param numberOfFrames how many frames should be saved
     * @throws KonnectorException in case we are unable to copy the data
     */
    public abstract void multiDumpBuffer(String aFile, int numberOfFrames) throws KonnectorException;
    
    /**
     * Call-back when N FIFO buffers for a given card are updated.
     */
    public abstract void processFifoData(int hardId, int inputNumber, FifoType type, byte[] payload);
}
