/*
 * Data-driven status mapper whose state key is one presence bit for a single service, read from
 * the parent DTVCC data on each map call: the text-presence bit or the plain presence bit,
 * depending on a constructor flag. The key goes to the inherited setData, which debounces it when
 * listened and updates the state only when it changes. A successful activate registers the service
 * with the parent, and deactivate unregisters it.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public class DTVCCDataDrivenStatusMapper extends DataDrivenStatusPropertyMapper{
	
	private final int service;
	private final boolean textPresenceStatus;
	private byte key;
	
	
	/**
	 * Tracks whether the service is currently registered with the parent, so that repeated
	 * activate or deactivate calls register or unregister it only once.
	 */
	private boolean registered = false;
	
	public DTVCCDataDrivenStatusMapper(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer, int service, boolean textPresenceStatus)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer );
		this.service = service;
		this.textPresenceStatus = textPresenceStatus;

	}
	
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		//The key comes from the service presence bits of the parent DTVCC data
		if (textPresenceStatus){
			// The cast to byte keeps only the low eight bits of the returned int, and the data's
			// parent must be a DTVCCData or the cast throws.
			key = (byte)((DTVCCData)data.getParent()).getServiceTextPresenceBit(service);
		} else {
			key = (byte)((DTVCCData)data.getParent()).getServicePresenceBit(service);
		}
		setData (key, timestamp);
	}
	
	private void registerServicePresence(){
		if (!registered){
			if (textPresenceStatus){
				((DTVCCData)getData().getParent()).registerServiceTextPresence(service);
			} else {
				((DTVCCData)getData().getParent()).registerServicePresence(service);
			}
			registered = true;
		}
	}

	private void unregisterServicePresence(){
		if (registered){
			if (textPresenceStatus){
				((DTVCCData)getData().getParent()).unregisterServiceTextPresence(service);
			} else {
				((DTVCCData)getData().getParent()).unregisterServicePresence(service);
			}
			registered = false;
		}
	}
	
	/**
	 * Activates this property and registers the service presence.
	 */
	@Override
	public boolean activate(){
		if (super.activate()){
			registerServicePresence();
			return true;
		} 
		return false;
	}
	/**
	 * Activates this property and registers the service presence.
	 */
	@Override
	public boolean activate(Object consumer){
		if (super.activate(consumer)){
			registerServicePresence();
			return true;
		}
		return false;
	}
	
	/**
	 * Deactivates this property and unregisters the service presence.
	 */
	@Override
	public boolean deactivate(){
		if (super.deactivate()){
			unregisterServicePresence();
			return true;
		}
		return false;
	}

	
	@Override
	public boolean deactivate(Object consumer) {
		super.deactivate(consumer);
		// Unlike deactivate(), this ignores the superclass result: the service is unregistered
		// unless the mapper is still both listened and active, in which case false is returned.
		if (isListened() && isActive()){ 
			return false;
		} else {
			unregisterServicePresence();
			return true;
		}
	}
}//End class
