package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps and debounces (when listened) the state keys for the data driven mapper.
 */
public class DataDrivenStatusPropertyMapper extends TimeBaseDebouncedStatusPropertyMapper {

	public DataDrivenStatusPropertyMapper(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer )
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer  );
	}
	
	/**
	 * Does nothing. Mapping is done elsewhere.
	 *
	 * @param buffer ByteBuffer
	 */
	public void map(ByteBuffer buffer, long timestamp) throws DataException{
		//DO NOTHING ...
	}

	/**
	 * Debounce and populates the data with a new state if need be.
	 * 
	 * @param key byte
	 */
	protected void setData (byte key, long timestamp){
		//Debounce if need be
		if (isListened()){
			// Debouncing applies only while listened. Otherwise the raw key is used.
			key = (byte)debounce(key, timestamp);
		}
		// setState runs only on a change. The (possibly debounced) key is always stored for the
		// next comparison.
		if (lastKeyValue != key) {
			setState(key, timestamp);
		}
		lastKeyValue = key;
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
	 * Handy method useful to declare this mapper as a data driven mapper.
	 */
	
	public boolean isDataDrivenMapper(){
		return true;
	}

}//End class
