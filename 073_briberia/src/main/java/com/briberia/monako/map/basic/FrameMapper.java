package com.briberia.monako.map.basic;

import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.sam.Frame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is in charge of mapping the frame structure and ready to event
 */

public class FrameMapper extends AbstractDataMapper
{
	/** The internal slot mappers */
	private List slotMappers = new ArrayList();
	/** The static element representing the logical frame configuration */
	private Frame frame;
	/** Array to optimize reads*/
	private SlotMapper[] slotMapperArray;

	public FrameMapper(String theOID, int theIndex, FrameData theData, Frame theFrame)
	throws DataException
	{
		super(theOID, theIndex, theData, theFrame);
		frame = theFrame;
		// reset is a no-op here; an overriding subclass would run it before its own fields are
		// initialized.
		reset(System.currentTimeMillis());
	}

	public void reset(long timestamp) throws DataException
	{
	//Do nothing here
	}

	/**
	 * A frame mapper cannot be removed. This method always returns
	 * <code>false</code>.
	 */
	public final boolean removeable()
	{
		return false;
	}

	/**
	 * Returns <code>true</code> because this class is a <code>DataMapper</code>
	 * .
	 * @return <code>true</code>
	 */
	public boolean isDataMapper()
	{
		return true;
	}

	/**
	 * Returns <code>false</code> because this class is not a <code>PropertyMapper</code>
	 * .
	 * @return <code>false</code>
	 */
	public boolean isPropertyMapper()
	{
		return false;
	}

	/**
	 * Adds a slot mapper to this frame mapper
	 * @param theSlotMapper the slot mapper to add
	 */
	public void addSlotMapper(SlotMapper theSlotMapper)
	{
		// The cached array is not cleared here; getSlotMapperArray detects the change by its size.
		slotMappers.add(theSlotMapper);
	}

	/**
	 * Gets the Slot descriptor by its slot id
	 * @param theSlotId the slot identifier
	 * @return the slot descriptor or <CODE>null</CODE>
	 */
	public SlotMapper getSlotMapper(String theSlotId)
	{
		SlotMapper result = null;
		SlotMapper[] slots = getSlotMapperArray();
		for(int i = 0; i < slots.length; ++i)
		{
			SlotMapper mapper = slots[i];
			// First match wins; every slot id must be non-null, and a null theSlotId finds
			// nothing.
			if(mapper.getSlotId().equals(theSlotId))
			{
				result = mapper;
				break;
			}
		}
		return result;
	}

	/**
	 * By default this method reads all sub mappers of the model
	 * @param aReadBuffer The read buffer
	 * @throws DataException an Excpetion wrapping (the cause of the problem)
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// 0. update the event store for slots
		FrameData d = (FrameData) data;
		// The frame timestamp is set before any slot is read.
		d.setTimestamp(timestamp);
		SlotMapper[] mappers = getSlotMapperArray(); 
		for(int i = 0; i < mappers.length; ++i)
		{
			mappers[i].read(aReadBuffer, timestamp);
		}
	}
	
	public void setOnError(StatusState aOnErrorState)
	{
		SlotMapper[] mappers = getSlotMapperArray(); 
		for(int i = 0; i < mappers.length; i++)
		{
		   // The error state is forwarded to every slot; the frame itself keeps none.
		   mappers[i].setOnError(aOnErrorState);
		}		
	}
	
	/**
	 * Returns the static element of this frame mapper
	 * @return the frame to get
	 */
	public Frame getFrame()
	{
		return frame;
	}

	/**
	 * Returns the slot mapper list
	 * @return the slot mappers
	 */
	public List getSlotMappers()
	{
		return slotMappers;
	}

	/**
	 * Returns the string representation of the mapping
	 */
	public String toString()
	{
		return toString("    ");
	}
	
	/**
	 * Returns the string representation of the mapping
	 * @param indent the current indentation level
	 */
	public String toString(String indent)
	{
		StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String tab = "    ";
        String level1 = indent + "    ";
		
		result.append( indent );
		result.append(FrameMapper.class.getName());
		result.append(" {");
		result.append(newLine);
		
		// HEADER
		result.append(super.toString(level1));
    
		// FRAME
		result.append(frame.toString(level1));
    
		// slotMappers
		Iterator iter = slotMappers.iterator();
		while(iter.hasNext())
		{
			SlotMapper element = (SlotMapper)iter.next();
			result.append(element.toString(level1));
		}
		 
		result.append(" } // ");
		result.append(FrameMapper.class.getName());
		result.append(newLine);
		
		return result.toString();
	}
	
	public SlotMapper[] getSlotMapperArray()
	{
		// Rebuilt only when the count changes; replacing a slot mapper without changing the count
		// keeps the old array.
		if(null == slotMapperArray || slotMapperArray.length != slotMappers.size())
		{
			slotMapperArray = (SlotMapper[]) slotMappers.toArray(new SlotMapper [slotMappers.size()]);
		}
		return slotMapperArray;
	}
	
}
