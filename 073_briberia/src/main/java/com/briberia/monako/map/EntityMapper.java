/*
 * Interface for a mapper tied to one Entity. It can hold two optional status mappers, one for
 * detection and one for data readiness, and checks a raw buffer with them. It also links the
 * entity to its parent mapper and to child entity mappers and measurement property mappers.
 */
package com.briberia.monako.map;

import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * EntityMapper.java
 * 
 * Entity specialized mapper interface
 * 
 */
public interface EntityMapper extends DataMapper {

	Integer getHardSlotId();

	void setDetectedMapper(StatusPropertyMapper aMapper);

	StatusPropertyMapper getDetectedMapper();

	boolean hasDetectedMapper();

	/**
	 * isDataReady and isDetected take the same buffer and timestamp that mapping uses, and either
	 * can fail with DataException.
	 */
	boolean isDataReady(ByteBuffer aByteBuffer, long timeStamp) throws DataException;

	boolean isDetected(ByteBuffer aByteBuffer, long timeStamp) throws DataException;

	StatusPropertyMapper getDataReadyMapper();

	void setDataReadyMapper(StatusPropertyMapper aMapper);

	boolean hasDataReadyMapper();

	void addSubEntityMapper(EntityMapper mapper);

	List getSubEntityMappers();

	Entity getEntity();

	Mapper getParentMapper();

	List getSubMappersList();

	EntityMapper[] getSubMapperArray();

	EntityPropertyMapper[] retrieveMeasurementArray();

	List retrieveMeasurements();

}
