/*
 * Callback that a ScalerPool invokes after a scaler returns to its free list.
 */
package com.briberia.monako.config.spi;

public interface ScalerPoolListener {
    public void scalerPoolUpdated();
}
