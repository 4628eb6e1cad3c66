package com.briberia.icontrol.tools;

/**
 * This is the interface which transducers use to read from their queues.
 * The exceptions thrown here are returns from a thread blocking on
 * the queue, not the thread which is supplying it with messages.
 */
public interface MTReader {
    /**
     * MTQueue's implementation can also throw the unchecked Closed once its queue is closed.
     */
    Object get() throws InterruptedException;
}
