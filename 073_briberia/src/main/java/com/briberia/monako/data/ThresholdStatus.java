package com.briberia.monako.data;

/**
 * A status raised when a value crosses a threshold.
 */
public interface ThresholdStatus extends Status {

    int getThreshold();
}
