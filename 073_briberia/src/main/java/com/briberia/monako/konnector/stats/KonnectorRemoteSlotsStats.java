/*
 * Tick-interval statistics for one slot, registered as a management bean under a name unique to
 * its slot id. The owner calls tick once per tick and calls clean when the slot ends, which
 * unregisters the bean.
 */
package com.briberia.monako.konnector.stats;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.util.MicroTimer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KonnectorRemoteSlotsStats implements KonnectorRemoteSlotStatsMBean {
	private static final Log log =
		LogFactory.getLog(KonnectorRemoteSlotsStats.class);

	public static final int MAX_TICKS = 120;
	private int currentTickIndex = 0;

	private double lastTickTimestamp = 0;
	private SamplesTracker tickTime = new SamplesTracker(MAX_TICKS);

	private final String mbeanName;

	/**
	 * Slot id "7" yields the base name followed by "_7"; a registration failure is only logged.
	 */
	public KonnectorRemoteSlotsStats(String slotId) {
		this.mbeanName = KonnectorRemoteSlotStatsMBean.MBEAN_NAME + "_" +
			slotId;

		try {
			MBeanUtils.registerMBean(this, this.mbeanName,
				KonnectorRemoteSlotStatsMBean.class);
		} catch (Exception e) {
			log.warn("Could not register " + this.mbeanName, e);
		}
	}

	public void clean() {
		try {
			MBeanUtils.unregisterMBean(this.mbeanName);
		} catch (Exception e) {
			log.warn("Could not unregister " + this.mbeanName, e);
		}
	}

	public double getAverageTickTime() {
		return this.tickTime.average();
	}

	public void tick() {
		this.currentTickIndex++;
		this.currentTickIndex %= MAX_TICKS;

		double currTimeStamp = MicroTimer.queryTimer();

		// Zero means there has been no previous tick, so the first call only stores its timestamp;
		// ticks at 100 and 150 then add one sample of 50.
		if (this.lastTickTimestamp != 0) {
			this.tickTime.addSample(currTimeStamp - this.lastTickTimestamp);
		}

		this.lastTickTimestamp = currTimeStamp;
	}
}
