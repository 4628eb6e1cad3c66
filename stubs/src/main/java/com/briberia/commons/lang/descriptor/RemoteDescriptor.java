/*
 * Stand-in for the description of the remote processing cards whose pieces fill this card's
 * shared buffer (the processing cards are devices). It describes no remote card: its list of
 * pieces is empty and never changes.
 */
package com.briberia.commons.lang.descriptor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteDescriptor {

    private static final RemoteDescriptor instance = new RemoteDescriptor();

    private final List<RemoteDescriptorListener> listeners = new CopyOnWriteArrayList<RemoteDescriptorListener>();

    private RemoteDescriptor() {
    }

    public static RemoteDescriptor getInstance() {
        return instance;
    }

    public void addListener(RemoteDescriptorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RemoteDescriptorListener listener) {
        listeners.remove(listener);
    }

    public List<RemoteDescriptorInfo> getInfos() {
        return Collections.emptyList();
    }

    /** The size of the shared buffer that the pieces fill: none here. */
    public int getBufferSize() {
        return 0;
    }
}
