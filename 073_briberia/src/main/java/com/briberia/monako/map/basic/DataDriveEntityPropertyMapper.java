package com.briberia.monako.map.basic;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * Data driven entity property mapper. The mapping itself is not done in {@link #map(ByteBuffer, long)};
 * the new value is pushed through {@link #setData(int, long)}, which sets it only if it differs from
 * the current one.
 * <p>Activation and deactivation are forwarded to the buffer reader registered for the parent data.
 */
public class DataDriveEntityPropertyMapper extends EntityPropertyMapper {

	/**
	 * Creates a new instance of this class.
	 *
	 * @param theOID Retained OID for this mapper.
	 * @param aModelProperty Mapped model property.
	 * @param index Index of the byte where the mapper is to look for data to process.
	 * @param aDataProperty Data associated with this mapper.
	 *
	 * @throws DataException Thrown if the mapper can not be created.
	 */

	public DataDriveEntityPropertyMapper(String theOID, ProbingProperty aModelProperty,
			int index, EntityPropertyData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Does nothing since the mapping is done elsewhere.
	 * 
	 * @param buffer ByteBuffer
	 * @param timestamp long
	 */
	public void map(ByteBuffer buffer, long timestamp) throws DataException{
		
	}

	/**
	 * Sets the value for this entity property if the new one is different than the previous one.
	 * 
	 * @param newValue int
	 */
	protected void setData (int newValue, long timestamp) throws DataException{
		// Equal values are dropped, so setValue runs only when the value differs from maskedValue.
		if (newValue != maskedValue){
			setValue (newValue, timestamp);
		} 
	}
	
	/**
	 * Activate the underlying buffer reader mechanism and return true if that succeeded.
	 * 
	 * @see com.briberia.monako.map.EntityPropertyMapper#activate(java.lang.Object)
	 * @param consumer Object
	 * @return boolean
	 */
	public boolean activate(Object consumer) {
		// The reader registered under the parent data's URI is activated only after this mapper's
		// own activation succeeds. That reader must exist in the mapper registry.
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
	 * @see com.briberia.monako.map.EntityPropertyMapper#deactivate(java.lang.Object)
	 * @param consumer Object
	 * @return boolean
	 */
	public boolean deactivate(Object consumer) {
		boolean removed = super.deactivate(consumer);
		// The reader is released only when the consumer was removed and no other consumer keeps
		// this mapper active.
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
			// Releases this mapper first and the parent's reader second, the reverse of activate.
			if (super.deactivate()){
				Data parent = getData().getParent();
				BufferReader pr = getMapperRegistry().get(parent.getURI());
				return pr.deactivate(this);
			} else {
				return !isActive();
			}

		} else {
			// Deactivating an inactive mapper does nothing and reports success.
			return true;
		}
	}
	
	/**
	 * Activate the mapper mechanism when needed.
	 */
	
	public boolean activate(){
		// An already active mapper does not activate the reader again, so the reader sees one
		// activate per transition.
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
	
}//End class
