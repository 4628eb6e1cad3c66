/*
 * Turns incoming Kontroller buffers into ticks: each ByteBuffer received calls tick() on every
 * registered TickerListener, whatever its content, while FifoPackets are ignored.
 */
package com.briberia.monako.command.spi.local;

import com.briberia.monako.command.spi.TickerListener;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalKonnectorListener implements KonnectorListener {

    private final List listeners = Collections.synchronizedList(new ArrayList());

    LocalKonnectorListener() {
    }

    public void handle(FifoPacket packet) {
    }

    /**
     * Listeners are ticked in the order they were registered.
     */
    public void handle(ByteBuffer buffer) {
        for (int i = 0; i <  listeners.size(); i++) {
            TickerListener listener = (TickerListener)listeners.get(i);
            listener.tick();
        }
    }

    public void registerTickerListener(TickerListener aListener) {
        // Null and already registered listeners are skipped, so a listener registered twice still
        // gets one tick per buffer.
        if (aListener != null && !listeners.contains(aListener)) {
            listeners.add(aListener);
        }    	
    }

    public void unregisterTickerListener(TickerListener aListener) {
        if (aListener != null && listeners.contains(aListener)) {
            listeners.remove(aListener);
        }    	
    }

    public int countTickerListeners() {
    	return listeners.size();
    }

}
