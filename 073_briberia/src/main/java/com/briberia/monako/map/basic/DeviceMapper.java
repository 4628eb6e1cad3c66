package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Device;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Maps one device: its entity mappers are read first, then the device's own property mappers, all
 * from the same buffer.
 */
public class DeviceMapper extends AbstractDataMapper
{
	/**The external tranducer descriptor*/
	private final Device device;

	/**The list containing the entity mappers*/
	protected ArrayList entityMappers = new ArrayList();

	/**
	 * The entity descriptors array. This array is kept in order to avoid multiple lists creation to perform iterations.
	 */
	private EntityMapper[] entityMapperArray;

	/**
	 * Creates the probe data descriptor
	 * @param theOID the library of SNMP OIDs
	 * @param theBaseIndex the memory map base index
	 * @param theData the probe data
	 * @param theDevice the external descriptor
	 * @throws DataException if any data exception occurs
	 */
	public DeviceMapper(String theOID, int theBaseIndex, DeviceData theData, Device theDevice)
	throws DataException
	{
		super(theOID, theBaseIndex, theData, theDevice);
		this.device = theDevice;
	}

	/**
	 * Will propagate the call to all the submappers and properties.
	 * This method is to be called when the status of a device is set to online.
	 */
	public boolean activate()
	{
		EntityMapper[] entities = getEntityMapperArray();
		if(null != entities)
		{
			for(int i = 0; i < entities.length; ++i)
					{
						entities[i].activate();
					}
		}
		// Entities are activated before this mapper itself.
		return super.activate();
	}

	/**
	 * Will propagate the call to all the submappers and properties. 
	 * This method is to be called when the status of a device is set to offline.
	 * A deactivated device will not be read to the memory map.
	 */
	public boolean deactivate()
	{
		EntityMapper[] entities = getEntityMapperArray();
		if(null != entities)
		{
			for (int i = 0 ; i < entities.length; ++i)
			{
				EntityMapper entity = entities[i];
				entity.deactivate();
				EntityMapper[] subs = entity.getSubMapperArray();
				// Deactivation also reaches each entity's sub mappers directly, while activate
				// touches entities only; getSubMapperArray must not return null here.
				for(int j = 0; j < subs.length; ++j)
				{
					subs[j].deactivate();
				}
			}
		}
		return super.deactivate();
	}
	
	/**
	 * Adds a new entity mapper to this one
	 * @param aEntityMapper the new entity mapper
	 */
	public void addEntityMapper(EntityMapper aEntityMapper)
	{
		entityMappers.add(aEntityMapper);
		// Drops the cached array so the next getEntityMapperArray call rebuilds it with the new
		// mapper.
		entityMapperArray = null;

		// if this mapper is active update the newly added sub-mapper
		// so that it is active
		if(isActive())
		{
			// A mapper added while this one is active is activated at once so it is read like the
			// existing ones.
			aEntityMapper.activate();
		}
	}

	/**
	 * Returns the list containing all entity descriptors
	 * @return the entity descriptors in a <CODE>List</CODE>.
	 */
	public ArrayList getEntityMappers()
	{
		return entityMappers;
	}
	

	/**
	 * @return the entityMapperArray
	 */
	public EntityMapper[] getEntityMapperArray()
	{
		if(null == entityMapperArray)
		{
			// Built lazily and reused until addEntityMapper clears it; adding through the list
			// from getEntityMappers leaves this array without the new mapper.
			entityMapperArray = (EntityMapper[]) entityMappers.toArray(new EntityMapper [entityMappers.size()]);
		}
		return entityMapperArray;
	}

	/**
	 * Resets the probe mappings
	 * @param theTimestamp the current timestamp
	 * @throws DataException if any problem occurs
	 */
	public void reset(long theTimestamp) throws DataException
	{
		// Only the entity mappers are reset; this mapper's own properties and the superclass are
		// not.
		EntityMapper[] ems = getEntityMapperArray();
		for(int i = 0; i < ems.length; ++i)
		{
			EntityMapper em = ems[i];
			em.reset(theTimestamp);
		}
	}

	/**
	 * Maps the values
	 * @param theReadBuffer the read buffer
	 * @throws DataException if any problem occurs
	 */
	protected void map(ByteBuffer theReadBuffer, long theTimestamp) throws DataException
	{
		// 0. update the event store for device
		ProbingData deviceData = (ProbingData) data;
		// The timestamp is set before any entity is read.
		deviceData.setTimestamp(theTimestamp);
		// Iterates the list itself, not the cached array, so entities added through
		// getEntityMappers are read too.
		for(int i = 0; i < entityMappers.size(); ++i)
		{
			EntityMapper entity = (EntityMapper)entityMappers.get(i);
			entity.read(theReadBuffer, theTimestamp);
		}

		// 1. forward the method to the rest of the properties
		EntityPropertyMapper[] props = getEntityPropertyMapperArray();
		for(int i = 0; i < props.length; ++i)
		{
			props[i].read(theReadBuffer, theTimestamp);
		}
	}

	/**
	 * Returns the external descriptor of the transducer
	 * @return the transducer descriptor
	 */
	public final Device getDevice()
	{
		return device;
	}
}
