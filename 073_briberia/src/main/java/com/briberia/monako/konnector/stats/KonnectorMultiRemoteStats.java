/*
 * Process-wide singleton that exposes the average buffer assembly time as a management bean and
 * owns one tick stats object per slot id. Callers bracket each assembly with
 * startBufferAssemblyTimer and then endBufferAssemblyTimer. Slot entries made by
 * createStatsForSlot are released by endStatsForSlot, which unregisters their bean.
 */
package com.briberia.monako.konnector.stats;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.util.MicroTimer;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KonnectorMultiRemoteStats implements KonnectorMultiRemoteStatsMBean {
	// Declared before instance, since the constructor logs through it
	private static final Log log =
		LogFactory.getLog(KonnectorMultiRemoteStats.class);

	private static KonnectorMultiRemoteStats instance =
		new KonnectorMultiRemoteStats();

	private static final int MAX_BUFFER_ASSEMBLY_TIME_COUNT = 30;

	private double lastStartBufferAssemblyTime = 0;
	private SamplesTracker bufferAssemblyTime =
		new SamplesTracker(MAX_BUFFER_ASSEMBLY_TIME_COUNT);

	private Map<String, KonnectorRemoteSlotsStats> slotsStats =
		new HashMap<String, KonnectorRemoteSlotsStats>();

	/**
	 * A registration failure is logged and swallowed, so the singleton still works without its
	 * bean.
	 */
	private KonnectorMultiRemoteStats() {
		try {
			MBeanUtils.registerMBean(this,
				KonnectorMultiRemoteStatsMBean.MBEAN_NAME,
				KonnectorMultiRemoteStatsMBean.class);
		} catch (Exception e) {
			log.warn("Could not register KonnectorMultiRemoteStatsMBean", e);
		}
	}

	public static KonnectorMultiRemoteStats getInstance() {
		return instance;
	}

	public void startBufferAssemblyTimer() {
		this.lastStartBufferAssemblyTime = MicroTimer.queryTimer();
	}

	/**
	 * One shared start value serves every caller, so each end must follow its own start; the
	 * elapsed reading becomes one sample.
	 */
	public void endBufferAssemblyTimer() {
		this.bufferAssemblyTime.addSample(
			MicroTimer.queryTimer() - this.lastStartBufferAssemblyTime);
	}

	public double getAverageBufferAssemblyTime() {
		return this.bufferAssemblyTime.average();
	}

	public synchronized KonnectorRemoteSlotsStats createStatsForSlot(
		String slotId) {

		// A duplicate id first has its old entry ended, so its bean name is unregistered before
		// the replacement registers under the same name.
		if (this.slotsStats.containsKey(slotId)) {
			this.endStatsForSlot(slotId);
			log.warn("Stats already started for slot, this should not happen: " +
				slotId);
		}

		KonnectorRemoteSlotsStats slotStats =
			new KonnectorRemoteSlotsStats(slotId);
		this.slotsStats.put(slotId, slotStats);
		return slotStats;
	}

	public synchronized void endStatsForSlot(String slotId) {
		// An unknown id only logs a warning; otherwise the entry is removed and cleaned, which
		// releases its bean.
		if (!this.slotsStats.containsKey(slotId)) {
			log.warn("Stats not found for slot, this should not happen: " +
				slotId);
		} else {
			KonnectorRemoteSlotsStats slotStats =
				this.slotsStats.remove(slotId);
			slotStats.clean();
		}
	}
}
