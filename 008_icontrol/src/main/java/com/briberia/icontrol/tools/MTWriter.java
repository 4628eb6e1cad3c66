package com.briberia.icontrol.tools;

/**
 * This is the interface used to write messages to a transducer's message
 * queue.
 */

public interface MTWriter {
    /**
     * What happens to the object depends on the implementation: MTQueue throws Closed after close,
     * and MTStatusWriter only logs it.
     */
    void send(Object o);
}
