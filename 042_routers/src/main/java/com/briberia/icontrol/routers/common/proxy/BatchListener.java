package com.briberia.icontrol.routers.common.proxy;

/**
 * Listener that events pushed to it were part of a batch and informs when the
 * batch is complete.
 */
public interface BatchListener {
    /**
     * Called at the end of a batch.
     */
    public void handleBatchComplete();
}
