/*
 * Management interface with the counters and file-dump operations that MapperAudit implements.
 * MBEAN_NAME builds the object name from this interface's package name plus a fixed name key.
 */
package com.briberia.monako.map.spi;

import org.apache.commons.lang.ClassUtils;

/**
 * Expose audit information on mappers
 */ 
public interface MapperAuditMBean {
	/**
	 * Resolves to "com.briberia.monako.map.spi:name=dataMapperManagement".
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(MapperAuditMBean.class) + ":name=dataMapperManagement";

	int getActiveMappersCount();
	
	int getActiveLongTermMappersCount();
	
	int getActiveHiPriorityMappersCount();

	int getActiveMappersInBinsCount();

	int getTotalMappersCount();

	int getTotalDataEntityCount();

	int getTotalStatusCount();

	int getTotalDataDescriptorsCount();
	
	void dumpActiveMappers(String aFile);
	
	void dumpMappers(String aFile);

    String getMapperString(String oid);
    
    int getMaxCount();
}
