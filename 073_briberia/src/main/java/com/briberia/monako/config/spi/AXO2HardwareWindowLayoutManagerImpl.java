/*
 * Axo2 variant of the no-overlap layout manager, using a scaler pool built for 64 scalers.
 * applyWindowPriority runs the superclass pass first. It then numbers the windows in usedWindows
 * that have a scaler attached, from 0 upward, and sends a priority only when the window cached for
 * that number has changed.
 */
package com.briberia.monako.config.spi;

import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.local.AXOWindowConfig;

/**
 * Special layout manager for the Axo2.
 * 
 * <p>
 * This hardware layout manager add the capability of setting priorities for Axo2.
 * 
 * 
 */
public class AXO2HardwareWindowLayoutManagerImpl extends NoOverlapHardwareWindowLayoutManagerImpl {

	private static final int AXO2_MAX_SCALERS = 64;
	private final ScalerPool scalerPool;
	/**
	 * Indexed by priority, it holds the window last sent that priority and is sized to the pool's
	 * scaler count.
	 */
	private WindowConfig[] priorityList;

	public AXO2HardwareWindowLayoutManagerImpl(int headNumber) {
		super(headNumber);
		scalerPool = new AXO2ScalerPool(headNumber, AXO2_MAX_SCALERS);
		priorityList = new WindowConfig[scalerPool.getMaxScalers()];
		init();
	}
	
	@Override
	protected ScalerPool getScalerPool() {
		return scalerPool;
	}

	@Override
	public boolean applyWindowPriority() {
		synchronized (usedWindows) {
			boolean pcodeApplied = super.applyWindowPriority();

			byte priority = 0;
			for (int x = 0; x < usedWindows.size(); x++) {
				AXOWindowConfig window = usedWindows.get(x);
				
				// Windows without a scaler are skipped and take no priority number, so the windows
				// after them close the gap.
				if (window == null || window.getAttachedScaler() == null)
					continue;
				
				// this part intended to avoid unnecessary pcodes
				if(priorityList[priority] == null || priorityList[priority].getId() != window.getId()) {
					window.applyWindowPriority(priority);
					for(int i=0; i < priorityList.length; ++i) {
						if(window.equals(priorityList[i])) {
							priorityList[i] = null;
						}
					}
					priorityList[priority] = window;
					pcodeApplied = true;
				}
				++priority;
			}
			return pcodeApplied;
		}
	}

	
}
