package com.briberia.monako.daq.spi;

import com.briberia.monako.data.Status;

/**
 * The "data ready" status of the acquisition: each new one says that a cycle of data is ready,
 * and by when (the cycle's deadline) the wall should have painted it.
 */
public interface DataReadyStatus extends Status {

    /** The deadline of the cycle whose data is ready. */
    double getCycleDeadline();
}
