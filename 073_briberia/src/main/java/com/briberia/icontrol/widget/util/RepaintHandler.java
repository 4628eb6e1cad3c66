/*
 * Polls a RiverdanceRepaintManager on its own timer thread and paints the dirty regions only when
 * some are pending.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.riverdance.RiverdanceRepaintManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Efficiently takes care of repainting Riverdance if dirty
 */
public class RepaintHandler extends TimerTask {

	/**
	 * Timer period in milliseconds, about 30 checks per second (1000 / 33 ≈ 30.3).
	 */
	private static final int DEFAULT_TIMEOUT = 33;
	private RiverdanceRepaintManager repaintManager;

	public RepaintHandler(RiverdanceRepaintManager riverdance) {

		this.repaintManager = riverdance;
		Timer timeoutTimer = new Timer("RepaintHandler Timer");
		// Constructing the handler starts it: the first check runs at once, then at a fixed rate.
		timeoutTimer.scheduleAtFixedRate(this, 0, DEFAULT_TIMEOUT);
	}

	public void run() {

		if (repaintManager.getDirtyRegionsCount() > 0) {
			repaintManager.paintDirtyComponentRegions();
		}


	}

}
