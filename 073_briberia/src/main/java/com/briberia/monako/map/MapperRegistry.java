/*
 * Registry of buffer readers, stored by put and found by OID or URI. It returns them grouped by
 * kind (clusters, slots, cards, statuses) and tracks which ones are activated. Activated subsets
 * can be fetched by divider, long-term, high-priority or FIFO descriptor. It also queues Runnable
 * data-modification tasks that run together in one later call, and holds a transient byte buffer.
 */
package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.konnector.fifo.FifoDescriptor;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;

import java.nio.ByteBuffer;
import java.util.Collection;

public interface MapperRegistry {

	void put(BufferReader aBufferReader);

	BufferReader get(String aOID);

	void remove(String aMapperOID);

	Collection<BufferReader> values();

	Mapper[] getMapperArray();

	BufferReader[] getBufferReaderArray();

	BufferReader get(URINode aURINode);

	ClusterMapper[] getClusterArray();

	SlotMapper[] getSlotMapperArray();

	/**
	 * Card index and hard slot id are Integer values, the same type EntityMapper.getHardSlotId
	 * returns.
	 */
	boolean isPlugged(Integer aCardIndex);

	SlotMapper getSlotMapper(Integer aHardSlotId);

	StatusMapper[] getStatusArray();

	CardMapper[] getCardMapperArray();

	CardMapper getCardMapper(String aOID);

	void activateMapping(String aOID);

	void activateMapping(URINode aURINode);

	void deactivateMapping(String aOID);

	void deactivateMapping(URINode aURINode);

	boolean isActive(String aOID);

	boolean isActive(URINode aURINode);

	BufferReader[] getActivatedArray();

	BufferReader[] getActivatedArray(int aDivider);

	BufferReader[] getActivatedLongTermArray();

	BufferReader[] getActivatedHiPriorityArray();

	BufferReader[] getActivatedFifoArray(FifoDescriptor aFifoDescriptor);

	boolean isFifoActivated(FifoDescriptor aFifoDescriptor);

	void deactivateAll();

	/**
	 * Two separate counts are offered: activated mappers and all registered mappers.
	 */
	int getActivatedCount();

	int getTotalMappersCount();

	int countBulkDataListeners();

	int countBulkStatusListeners();

	/**
	 * Queues a model data update task.
	 */
	void addDataModificationTask(Runnable aDataUpdateTask);

	/**
	 * Executes the queued model data update tasks.
	 */
	void executeDataModificationTasks();

	/**
	 * Number of queued model data update tasks.
	 */
	int countDataModificationTasks();

	void setTransientByteBuffer(ByteBuffer aDataByteBuffer);

	ByteBuffer getTransientByteBuffer();

	void setDataPriorityChanged();

}
