/*
 * Maps numeric device ids to named constants, with a reverse lookup table built once when the enum
 * loads. valueOf(int) looks an id up in that table and, when the id is unknown, logs a warning and
 * falls back to GENERIC_DEV_ID.
 */
package com.briberia.monako.resources;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public enum DensiteDeviceId {

	GENERIC_DEV_ID(0), KMV_DEV_ID(111), GPI_1501_DEV_ID(105), CPU_ETH2(0xfffd), CPU_ETH3(0xfffb),KMX_DEV_ID(144),KMX_4911_DEV_ID(169),KXM_3921_DEV_ID(183);

	private static final Logger log = Logger.getLogger(DensiteDeviceId.class);

	private static final Map<Integer, DensiteDeviceId> deviceIdsMap;
	static {
		deviceIdsMap = new HashMap<Integer, DensiteDeviceId>(3);
		for (DensiteDeviceId deviceId : values()) {
			deviceIdsMap.put(deviceId.getId(), deviceId);
		}
	}

	private final int deviceId;

	private DensiteDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	
	public int getId() {
		return deviceId;
	}

	/**
	 * For example, valueOf(144) gives KMX_DEV_ID, while valueOf(1) logs a warning and gives
	 * GENERIC_DEV_ID, so the result is never null.
	 */
	public static DensiteDeviceId valueOf(int devId) {
		DensiteDeviceId deviceId = deviceIdsMap.get(devId);
		if (deviceId == null) {
			log.warn("Unsupported deviceId received.  id=" + devId + " returning: " + GENERIC_DEV_ID);
			deviceId = GENERIC_DEV_ID;
		}

		return deviceId;
	}
}
