/*
 * Management interface for the multi-slot stats singleton, exposing only the average buffer
 * assembly time under a fixed bean name.
 */
package com.briberia.monako.konnector.stats;

import org.apache.commons.lang.ClassUtils;

public interface KonnectorMultiRemoteStatsMBean {
	/**
	 * Package name plus key, e.g.
	 * com.briberia.monako.konnector.stats:name=KonnectorMultiRemoteStats.
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(
		KonnectorMultiRemoteStatsMBean.class) +
		":name=KonnectorMultiRemoteStats";

	public double getAverageBufferAssemblyTime();
}
