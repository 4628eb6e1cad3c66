package com.briberia.kaleido.app.dashboard;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DashBoardHeartBeatMonitor implements Runnable {

	/**
	 * An entry expires after 30 s without a heartbeat, which is about three missed 10 s periods.
	 */
	private static final int HEART_BEAT_TIMEOUT = 30000;
	public static final int HEART_BEAT_PERIOD = 10000;

	private final Map<String, Long> timestamps = Collections.synchronizedMap(new HashMap<String, Long>());

	public DashBoardHeartBeatMonitor() {
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		while (true) {
			long now = System.currentTimeMillis();
			// with no entries this yields a full timeout of sleep
			long smallestTimestamp = now;

			long sleepDelay;

			// we now check each timestamp to see if it should be removed
			synchronized (timestamps) {
				// Iterates over a copy because expired entries are removed during the loop.
				for (String ownerSystemId : new HashSet<String>(timestamps.keySet())) {
					long lastTimestamp = timestamps.get(ownerSystemId);
					long delta = now - lastTimestamp;
					if (delta >= HEART_BEAT_TIMEOUT) {
						timestamps.remove(ownerSystemId);
						DashBoardMBeanImpl.getInstance().cleanup(ownerSystemId);
					} else {
						smallestTimestamp = Math.min(smallestTimestamp, lastTimestamp);
					}
				}
				// allows us to minimize the difference between the timestamp
				// and the actual removal of the remote card
				long smallestTimestampDelta = now - smallestTimestamp;
				// Sleeps until the oldest live entry would expire; for example, an entry last seen
				// 12 s ago gives an 18 s sleep.
				sleepDelay = HEART_BEAT_TIMEOUT - smallestTimestampDelta;
			}

			try {
				Thread.sleep(sleepDelay);
			} catch (InterruptedException e) {
				// we assume we have to take one more loop
			}
		}
	}

	public void notifyAlive(DashBoardEvent event) {
		DashBoardInfo info = event.getDashBoardInfo();
		if (info == null) {
			// do not add the system if there's no info
			return;
		}
		// Entries are keyed by "frameName/slot", so a repeat heartbeat only refreshes the
		// timestamp.
		timestamps.put(info.getSystemId(), System.currentTimeMillis());
	}

}
