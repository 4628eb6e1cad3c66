package com.briberia.monako.map.basic;

import com.briberia.commons.filters.IncrementalDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * A descriptor mapper with support for debouncing
 */

public class DebouncedStatusPropertyMapper extends StatusPropertyMapper
{
	/**Indicates a high level*/
	public static final int HI_LEVEL = 30;
	/**Indicates the delay with withc the incremental update intervals will increase*/
	public static final int INCREMENT = 10;
	/**Indicates the delay with which the incremental update intervals will decrease*/
	public static final int DECREMENT = 1;
	/** The debouncer applied to the on and off values, or <CODE>null</CODE> for none*/
	protected IncrementalDebouncer debouncer;

	/**
	 * Builds the debounced status property mapper
	 * @param anOID the oid
	 * @param theStatusProperty the status property
	 * @param theIndex the index in the memory map
	 * @param theURI the uri of the mapper
	 * @param aStatus the status data to map to
	 * @param theStatusRegistry the status registry
	 * @param debouncer the incremental debouncer
	 * @throws DataException if any exception occurs
	 */
	public DebouncedStatusPropertyMapper(String anOID, StatusProperty theStatusProperty, int theIndex, URINode theURI, StatusData aStatus, Registry theStatusRegistry, IncrementalDebouncer debouncer)
	throws DataException
	{
		super (anOID, theStatusProperty, theIndex, theURI, aStatus, theStatusRegistry);
		this.debouncer = debouncer;
	}

	/**
	 * Resets the mapper
	 * @param timestamp the current timestamp
	 * @throws DataException
	 */
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		// The debouncer is optional; it is reset after the base state.
		if (debouncer != null) debouncer.reset();
	}

	/**
	 * Maps the bytes
	 * @param aReadBuffer the read buffer
	 * @param timestamp the current timestamp
	 * @throws DataException if any excpetion occurs
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		byte key = toByteMaskedValue(aReadBuffer);
		// With no debouncer, or while isListened() is false, the raw key is applied at once; keys
		// other than the debouncer's on and off values are always applied undebounced.
		if (debouncer == null || !isListened()) setState(key, timestamp);
		else if (key == debouncer.getOn())
		{
			// The on value is set only once the debouncer accepts it and the last key differs, so
			// repeated on readings do not set the same state again.
			if (debouncer.on(timestamp) && lastKeyValue != debouncer.getOn()) setState((byte)debouncer.getOn(), timestamp);
		}
		else if (key == debouncer.getOff())
		{
			// Same rule as for the on value: set only when accepted and different from the last
			// key.
			if (debouncer.off(timestamp) && lastKeyValue != debouncer.getOff()) setState((byte) debouncer.getOff(), timestamp);
		}
		else setState(key, timestamp);
	}
}
