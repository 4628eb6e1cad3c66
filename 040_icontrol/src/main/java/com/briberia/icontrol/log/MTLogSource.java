package com.briberia.icontrol.log;

import java.util.List;

/**
 * A source of alarms registered with an MTSpaceWriter.
 */
public interface MTLogSource {

    /** The alarm descriptors of this source. */
    public List getDescriptors();

    /** The current alarms of this source. */
    public List getAlarms();

    /** Unregisters the source and frees what it holds. */
    public void cleanup();
}
