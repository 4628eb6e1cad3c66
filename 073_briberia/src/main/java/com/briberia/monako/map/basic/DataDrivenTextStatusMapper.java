package com.briberia.monako.map.basic;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public class DataDrivenTextStatusMapper extends TextStatusMapper{
	
	/**
	 * Last value accepted by setData(double). It is kept apart from maskedValue, which only the
	 * int path checks.
	 */
	private double normalizedValue;
	
	public DataDrivenTextStatusMapper(String theOID, TextStatusProperty aModelProperty,
			int index, TextStatusData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, 					//The property to map
				index, 
				aDataProperty);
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
	 * Sets the value for this entity property if the new one is different than the previous one.
	 * 
	 * @param newValue int
	 */
	protected void setData (int newValue, long timestamp) throws DataException{
		// Compares against maskedValue and leaves normalizedValue unchanged.
		if (newValue != maskedValue){
			setValue (newValue, timestamp);
		} 
	}
	
	protected void setData (double newValue, long timestamp) throws DataException{
		// Because of the != test, a NaN never equals the cache, so it is always passed on.
		if (newValue != normalizedValue){
			normalizedValue = newValue;
			//The normalized value is set directly; the raw value is not checked in this mode.
			setValue (newValue, timestamp);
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
	 * Declares this mapper as a data driven mapper.
	 * @return boolean
	 */
	public boolean isDataDrivenMapper() {
		return true;
	}

	
	/**
	 * Resets the normalized value cache to the raw initial value before resetting the mapper.
	 * 
	 * @param timestamp Timestamp at which the reset is done.
	 */

	public void reset (long timestamp) throws DataException{
		// Set before super.reset. After a reset, a setData(double) equal to rawInitialValue is
		// dropped.
		normalizedValue = rawInitialValue;
		super.reset(timestamp);
	}
	
}//End class
