package com.briberia.monako.data;

/**
 * A data listener that may be served after the others: the data it hears is delivered on the
 * low priority path unless the data is forced to high priority.
 */
public interface LowPriorityDataListener extends DataListener {
}
