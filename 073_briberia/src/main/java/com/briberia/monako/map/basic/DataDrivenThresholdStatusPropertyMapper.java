package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps data for property mapper which are threshold status.
 */
public class DataDrivenThresholdStatusPropertyMapper extends ThresholdStatusMapper {

	public DataDrivenThresholdStatusPropertyMapper(String theOID,
			ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
			ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus,
				theStatusRegistry, debouncer);
	}
	
	/**
	 * Does nothing. Mapping is done elsewhere.
	 * 
	 * @param buffer ByteBuffer
	 * @param timestamp long
	 */
	public void map(ByteBuffer buffer, long timestamp) throws DataException{
		// Nothing here. This is how a data-driven mapper is supposed to work.
	}
	
	/**
	 * Populates the data with a new state.
	 * 
	 * @param key int
	 */
	protected void setData (int key, long timestamp){
		//debounce if needed
		key = debounce(key, timestamp);
		// Unlike DataDrivenStatusPropertyMapper, this always debounces and calls updateState on
		// every call, not only on a change. After debouncing, only 10 and 30 are accepted.
		switch (key) {
			case 10:	//normal
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
			break;
			case 30:	//threshold crossed
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
			break;
			default:
				// Any other key escapes setData as an unchecked exception.
				throw new IllegalStateException("Programming error: Unknown state key value: " + key);
		}
	}
	
	
	/**
	 * Activate the underlying buffer reader mechanism and return true if that succeeded.
	 * 
	 * @param consumer Object
	 * @return boolean
	 */
	public boolean activate(Object consumer) {
		// The parent's reader is activated only after this mapper's own activation succeeds.
		if(super.activate(consumer)){
			Data parent = getData().getParent();
			BufferReader pr = getMapperRegistry().get(parent.getURI()); 
			return pr.activate(this);
		} else{
			return isActive();
		}
	}
	
	
	/**
	 * Checks on the result of the call to its parent and if it was successfull performs the same task
	 * on this buffer reader, before returning the result.
	 * 
	 * @param consumer Object
	 * @return boolean
	 */
	public boolean deactivate(Object consumer) {
		boolean removed = super.deactivate(consumer);
		// The reader is released only when the consumer was removed and the mapper is no longer
		// active.
		if (removed && !isActive()){
			Data parent = getData().getParent();
			BufferReader pr = getMapperRegistry().get(parent.getURI()); 
			return pr.deactivate(this);
		} else {
			return removed;	
		}
	}
	
	/**
	 * Deactivate the mapper mechanism and check if it deactivated successfully. If yes, release the buffer reader.
	 */
	public boolean deactivate(){
		//The test here are in the reverse order of the activate method: you have to release the upper  structure
		//if the previous one was released successfully.
		if (isActive()){
			// Releases this mapper before the parent's reader, the reverse of activate.
			if (super.deactivate()){
				Data parent = getData().getParent();
				BufferReader pr = getMapperRegistry().get(parent.getURI());
				return pr.deactivate(this);
			} else {
				return !isActive();
			}

		} else {
			// An inactive mapper reports success without touching the reader.
			return true;
		}
	}
	
	/**
	 * Activate the mapper mechanism when needed.
	 */
	
	public boolean activate(){
		// An already active mapper does not activate the reader again.
		if (!isActive()){
			if (super.activate()){
				Data parent = getData().getParent();
				BufferReader pr = getMapperRegistry().get(parent.getURI());
				return pr.activate(this);
			} else {
				return isActive();
			}
		} else {
			return isActive();
		}
	}
	
	/**
	 * Useful to know very quickly that this sort of mapper is a data driven mapper.
	 */
	public boolean isDataDrivenMapper(){
		return true;
	}
}
