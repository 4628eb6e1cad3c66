package com.briberia.monako.map.basic;

import com.briberia.monako.data.CardUpdateState;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.FrameUpdateStateData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.interpreted.IntCardUpdateStateMapper;
import com.briberia.monako.sam.Frame;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps the frame update state onto per-slot card update state mappers, kept in three lookups: by
 * URI, by slot number and by hardware slot id.
 */
public class FrameUpdateStateMapper extends AbstractDataMapper
{
	/**The log instance*/
	private static Log log = LogFactory.getLog(FrameUpdateStateMapper.class);

	/** Card update state mappers pool */
	private Map cardMappers = new Hashtable(); // key = mapper URI, value = mapper
	/** Mapper by slot */
	private Map cardMapperSlotLookup = new Hashtable(); // key = slot number, value = mapper
	/** Mapper by hard slot identifier */
	private Map cardMapperHardLookup = new Hashtable(); // key = slot hw identifier, value = mapper

	/**
	 * Builds the frame update state mapper
	 * @param theOID the oid library
	 * @param theFrame the frame descriptor
	 * @param theBaseIndex the memory map base index for this mapper
	 * @param theData the frame update state data to map to
	 * @throws DataException if any problem occurs in the data construction
	 */
	public FrameUpdateStateMapper(String theOID, Frame theFrame, int theBaseIndex, EntityData theData)
	throws DataException
	{
		super(theOID, theBaseIndex, theData, theFrame);
		// No card mappers exist yet, so this reset iterates nothing.
		reset(System.currentTimeMillis());
		if(log.isDebugEnabled())
		{
			log.debug("Created "+getURI());
		}
	}

	public void reset(long timestamp) throws DataException
	{
		Iterator iter = cardMappers.values().iterator();
		while(iter.hasNext())
		{
			// Every registered mapper must be an IntCardUpdateStateMapper or this cast fails,
			// though addCardUpdateStateMapper accepts any CardUpdateStateMapper.
			IntCardUpdateStateMapper mapper = (IntCardUpdateStateMapper) iter.next();
			mapper.reset(timestamp);
		}
	}
	
	/**
	 * Defines the read method to always have the global data valid
	 */
	public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The frame data is marked valid before mapping, whatever the buffer holds.
		data.setValid(true);
		map(aReadBuffer, timestamp);
	}

	/**
	 * This method will do nothing : update mappers are acive mappers.
	 */
	public boolean activate()
	{
		if(log.isDebugEnabled())
		{
			log.debug("Ignoring this operation because update mappers are always active. At index="+getIndex()+"; got activation request for "+getClass().getName()+" with URI="+getURI());
		}
		// Activation is ignored; the returned true reports the mapper as active.
		return isActive();
	}
	
	/**
	 * Indicates if the frame update state mapper is active or not.
	 * This method will always return true.
	 * @return true
	 */
	public boolean isActive()
	{
		return true;
	}
	
	/**
	 * This method will do nothing : update mappers are acive mappers.
	 */
	public boolean deactivate()
	{
		if(log.isDebugEnabled())
		{
			log.debug("Ignoring this operation because update mappers are always active. At index="+getIndex()+"; got a deactivation for "+getClass().getName()+" with URI="+getURI());
		}
		// Returns false: the mapper stays active.
		return !isActive();
	}

	/**
	 * Overides this method to map the frame update status to the card update state mappers
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		if(log.isDebugEnabled())
		{
			log.debug("Mapping frame update with URI="+getURI());
		}
		IntCardUpdateStateMapper[] mappers = getCardUpdateStateMapperArray();
		for(int i = 0; i < mappers.length; ++i)
		{
			// Slots with no mapper leave null entries in the array.
			if(null != mappers[i])
			{
				if(log.isDebugEnabled())
				{
					log.debug("Mapping card update state with URI="+mappers[i].getURI());
				}
				mappers[i].read(aReadBuffer, timestamp);
				// A changed card flags the frame data as changed and notifies that card's
				// listeners at once; frame listeners are not notified here.
				if(mappers[i].getData().hasChanged())
				{
					getData().setChanged();
					mappers[i].getData().notifyListeners();
				}
			}
		}
	}

	/**
	 * Adds a card update state mapper to this mapper.
	 * @param theSlotNumber the slot number in the presentation model
	 * @param theSlotId the slot identifier
	 * @param theSlotHardId the slot hard identifier
	 * @param theCardUpdateStateMapper the card update state mapper to add
	 * @throws DataMapperException if the card update state mapper cannot be added
	 */
	public void addCardUpdateStateMapper(int theSlotNumber, String theSlotId, Integer theSlotHardId, CardUpdateStateMapper theCardUpdateStateMapper)
	throws DataMapperException
	{
		// Checked only when assertions are enabled; otherwise a null id makes the Hashtable put
		// below throw a NullPointerException.
		assert theSlotHardId != null : "The HW slot id can not be null";

		CardUpdateStateData updateStateData = (CardUpdateStateData) theCardUpdateStateMapper.getData();
		// Defines the hard slot identifier on the data object
		updateStateData.setHardSlotId(theSlotHardId);
		// add the card update state data to the frame update state data
		try
		{
			((FrameUpdateStateData) data).addCardUpdateStateData(theSlotNumber, updateStateData);
		}
		catch(DataException e)
		{
			throw new DataMapperException("Unable to add the card update state data in frame: " + e.getMessage());
		}

		// adds the mapper to the lookup tables
		cardMappers.put(theCardUpdateStateMapper.getURI(), theCardUpdateStateMapper);
		cardMapperHardLookup.put(theSlotHardId, theCardUpdateStateMapper);
		cardMapperSlotLookup.put(new Integer(theSlotNumber), theCardUpdateStateMapper);
	}

	/**
	 * Gets all the card update state mappers tied to this frame update updateState
	 * mapper
	 * @return the mappers in the order of their slot number
	 */
	public List getCardUpdateStateMapperList()
	{
		// Arrays.asList gives a fixed-size view; add or remove throws
		// UnsupportedOperationException.
		return Arrays.asList(getCardUpdateStateMapperArray());
	}
	
	/**
	 * Returns all the card update state mappers in an array indexed by slot number.
	 * @see com.briberia.monako.map.basic.FrameUpdateStateMapper#getCardUpdateStateMapperList()
	 */
	public IntCardUpdateStateMapper[] getCardUpdateStateMapperArray()
	{
		// The length is one more than the highest slot number and element i holds slot i. With
		// slots 0, 1 and 3 the length is 4 and index 2 is null.
		int length = 0;
		Iterator iter = cardMapperSlotLookup.keySet().iterator();
		while(iter.hasNext())
		{
			length = Math.max(length, ((Integer) iter.next()).intValue() + 1);
		}
		IntCardUpdateStateMapper[] result = new IntCardUpdateStateMapper[length];
		for(int i=0;i<result.length; ++i)
		{
			result[i] = (IntCardUpdateStateMapper)cardMapperSlotLookup.get(new Integer(i));
		}
		return result;
	}

	/**
	 * Get a card update state mapper giving the slot number
	 * @param theSlotNumber the slot number in the presentation
	 * @return the mapper or <CODE>null</CODE> if not found
	 */
	public IntCardUpdateStateMapper getCardUpdateStateMapper(int theSlotNumber)
	{
		return (IntCardUpdateStateMapper) cardMapperSlotLookup.get(new Integer(theSlotNumber));
	}

	/**
	 * Get a card update state mapper giving the slot hardware identifier
	 * @param theSlotHardId the slot hardware identifier
	 * @return the mapper or <CODE>null</CODE> if not found
	 */
	public IntCardUpdateStateMapper getCardUpdateStateMapper(Integer theSlotHardId)
	{
		return (IntCardUpdateStateMapper) cardMapperHardLookup.get(theSlotHardId);
	}

	/**
	 * Gets a card update state giving its slot number
	 * @param theSlotNumber the slot number designated in the presentation
	 * @return the card update state or <CODE>null</CODE> if not found
	 */
	public CardUpdateState getCardUpdateState(int theSlotNumber)
	{
		CardUpdateState result = null;
		Mapper mapper = getCardUpdateStateMapper(theSlotNumber);
		if(null != mapper)
		{
			result = (CardUpdateState) mapper.getData();
		}
		return result;
	}

	/**
	 * Gets a card update state giving its slot hardware id
	 * @param theSlotHardId the slot hardware identifier designating the mapper
	 * @return the card update state or <CODE>null</CODE> if not found
	 */
	public CardUpdateState getCardUpdateState(Integer theSlotHardId)
	{
		CardUpdateState result = null;
		Mapper mapper = getCardUpdateStateMapper(theSlotHardId);
		if(null != mapper)
		{
			result = (CardUpdateState) mapper.getData();
		}
		return result;
	}

	/**
	 * Binds a listener to the frame update state data object.
	 * @param aListener the listener to bind
	 */
	public void bindListener(DataListener aListener)
	{
		getData().addListener(aListener);
	}

	/**
	 * Removes a binded listener from the frame update state data object
	 * @param aListener the listener to remove
	 */
	public void unbindListener(DataListener aListener)
	{
		getData().removeListener(aListener);
	}
	
	/**
	 * Binds the listener to the image data object
	 * @param theSlotNumber the slot number in the presentation
	 * @param aListener the listener to bind
	 */
	public void bindListener(int theSlotNumber, DataListener aListener)
	{
		Mapper mapper = getCardUpdateStateMapper(theSlotNumber);
		if(mapper != null)
		{
			mapper.getData().addListener(aListener);
			// Binding the first listener activates the mapper; the unbind methods deactivate it
			// when no listener remains.
			if(!mapper.isActive()) mapper.activate();
		}
		else
		{
			// An unknown slot number throws instead of being ignored.
			throw new IllegalArgumentException("Unknown mapper in slot " + theSlotNumber);
		}
	}

	/**
	 * Unbinds the listener from the image data object
	 * @param theSlotNumber the slot number in the presentation
	 * @param aListener the listener to unbind
	 */
	public void unbindListener(int theSlotNumber, DataListener aListener)
	{
		Mapper mapper = getCardUpdateStateMapper(theSlotNumber);
		if(mapper != null)
		{
			mapper.getData().removeListener(aListener);
			// Deactivates once the last listener has gone.
			if(mapper.getData().countListeners() < 1) mapper.deactivate();
		}
		else
		{
			throw new IllegalArgumentException("Unknown mapper in slot number=" + theSlotNumber);
		}
	}
	
	/**
	 * Binds the listener to the image data object
	 * @param theSlotHardId the hard slot identifier
	 * @param aListener the listener to bind
	 */
	public void bindListener(Integer theSlotHardId, DataListener aListener)
	{
		Mapper mapper = getCardUpdateStateMapper(theSlotHardId);
		if(mapper != null)
		{
			mapper.getData().addListener(aListener);
			// Same rule as binding by slot number: activate when not yet active.
			if(!mapper.isActive()) mapper.activate();
		}
		else
		{
			throw new IllegalArgumentException("Unknown mapper in HW slot " + theSlotHardId);
		}
	}

	/**
	 * Unbinds the listener from the image data object
	 * @param theSlotHardId the hard slot identifier
	 * @param aListener the listener to unbind
	 */
	public void unbindListener(Integer theSlotHardId, DataListener aListener)
	{
		Mapper mapper = getCardUpdateStateMapper(theSlotHardId);
		if(mapper != null)
		{
			mapper.getData().removeListener(aListener);
			if(mapper.getData().countListeners() < 1) mapper.deactivate();
		}
		else
		{
			throw new IllegalArgumentException("Unknown mapper in HW slot identifier=" + theSlotHardId);
		}
	}
}
