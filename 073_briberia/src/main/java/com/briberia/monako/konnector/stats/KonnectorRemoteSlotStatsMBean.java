/*
 * Management interface for per-slot tick statistics; each instance appends an underscore and its
 * slot id to the base name.
 */
package com.briberia.monako.konnector.stats;

import org.apache.commons.lang.ClassUtils;

public interface KonnectorRemoteSlotStatsMBean {
	public static final String MBEAN_NAME = ClassUtils.getPackageName(
		KonnectorRemoteSlotStatsMBean.class) +
		":name=KonnectorRemoteSlotStats";

	public double getAverageTickTime();
}
