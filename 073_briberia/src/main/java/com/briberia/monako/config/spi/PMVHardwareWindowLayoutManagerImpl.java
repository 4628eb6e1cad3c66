/*
 * Binds the no-overlap manager to one static pool of 64 scalers that every instance shares; each
 * instance registers with it as a listener.
 */
package com.briberia.monako.config.spi;

public class PMVHardwareWindowLayoutManagerImpl extends NoOverlapHardwareWindowLayoutManagerImpl {

    private static final int PMV_MAX_SCALERS = 64;

    private static final ScalerPool scalerPool = new ScalerPool(PMV_MAX_SCALERS);

	public PMVHardwareWindowLayoutManagerImpl(int headNumber) {
        super(headNumber);
        init();
    }

    protected ScalerPool getScalerPool() {
        return scalerPool;
    }
}
