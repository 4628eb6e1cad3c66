package com.briberia.monako.config.spi;

/**
 * Special layout manager for the Axo.
 * 
 * <p>
 * Currently the Axo has a different way of setting the scalers.
 * 
 * 
 */
public class AXOHardwareWindowLayoutManagerImpl extends NoOverlapHardwareWindowLayoutManagerImpl {

	private static final int AXO_MAX_SCALERS = 8;
	/**
	 * Static, so a single pool of 8 scalers is shared by every head's manager.
	 */
	private static final ScalerPool scalerPool = new ScalerPool(AXO_MAX_SCALERS);

	public AXOHardwareWindowLayoutManagerImpl(int headNumber) {
		super(headNumber);
		init();
	}
	@Override
	protected ScalerPool getScalerPool() {
		return scalerPool;
	}
}
