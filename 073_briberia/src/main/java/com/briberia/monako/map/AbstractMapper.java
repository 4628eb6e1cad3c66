package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.ProbingProperty;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.konnector.fifo.EntityType;
import com.briberia.monako.konnector.fifo.FifoKeyGenerator;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.map.spi.MapperAudit;
import com.briberia.monako.sam.Model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for mappers that map device data to the SAM.
 */
public abstract class AbstractMapper implements Mapper
{
	/**
	 * Logger
	 */
	private static Log log = LogFactory.getLog(AbstractMapper.class);

	/**
	 * The OID for this mapper as a unique identifier. This field is final and can only be set by the constructor.
	 */
	protected final String oid;

	/**
	 * This field contains the URI of the device with it's attributes.
	 */
	protected final URINode uri;

	/**
	 * This field contains the index in case of the requested device has an index attribute.
	 */
	protected final int index;

	/**
	 * This field contains the entityPropertyData that will be changed.
	 */
	protected final Data data;

	/**
	 * This field contains the configuration of the model.
	 */
	protected final Model model;

	/**
	 * This field contains the category of the requested entityPropertyData.
	 */
	protected final DataCategories dataCategory;

	/**
	 * This field contains the registry this mapper is registered at. If set a mapper can query if it is has to enable or
	 * disable itself.
	 */
	protected MapperRegistry mapperRegistry;

	/**
	 * Indexes for problemMessage Array
	 */
	private static final int CURRENT_MESSAGE = 0;
	private static final int PREVIOUS_MESSAGE = 1;

	/**
	 * Stores the last two problem messages.
	 */
	private String[] problemMessage = new String[2];

	/**
	 * This list contains all mappers which are listening only to this mapper.
	 */
	private final Set<Object> consumers = Collections.synchronizedSet(new HashSet<Object>(2));
	
	/**
	 * This field contains the timeslot of this mapper, the instance count modulo SUB_SAMPLING_COUNT in standard
	 * sub-sampling mode and zero otherwise.
	 */
	private final int timeSlot;
	
	/**
	 * Counts the mapper instances created, used to assign the time slots.
	 */
	private static int currentCount = 0;
	
    public int getTimeSlot()
    {
        return timeSlot;
    }

	/**
	 * The sub-sampling mode taken from the model.<br/>
	 * Values are the following:<br/>
	 * -2 standard sub-sampling<br/>
	 * -1 infinite<br/>
	 * any other value is the long-term sub-sampling count
	 */
	private final MapperSubSamplingMode subSamplingMode;
	private final int longtermMaxCount;
	private int longtermCount;
	
	public MapperSubSamplingMode getSubSamplingMode() 
	{
		return subSamplingMode;
	}

	/**
	 * In case this Mapper is based on a Fifo, this is the fifo key.
	 */
	private boolean fifoKeyGenerated = false;
	private long fifoKey = FifoKeyGenerator.UNKNOWN_KEY;

	/**
	 * Constructor for <code>AbstractMapper</code>
	 * 
	 * @param theOID The mapper instance specific OID as a unique identifier.
	 * @param aURI The URI instance
	 * @param theIndex The index value for the data to be accessed through this mapper
	 * @param theData The data handled by this mapper
	 * @param theModel The model providing the sub-sampling configuration
	 * @param theCategory The Category for this mapper
	 * @throws DataException In case the entityPropertyData is not valid
	 */
	public AbstractMapper(final String theOID, final URINode aURI, final int theIndex, final Data theData,
			final Model theModel, final DataCategories theCategory) throws DataException
	{
		assert (theCategory != null) : "AbstractMapper.<cinit> - Missing mandatory entityPropertyData category argument value";
		assert (aURI != null) : "AbstractMapper.<cinit> - Missing mandatory entityPropertyData URI argument value";
		assert (theOID != null) : "AbstractMapper.<cinit> - Missing mandatory mapper OID argument value";

		this.oid = theOID;
		this.uri = aURI;
		this.index = theIndex;
		this.dataCategory = theCategory;
		this.data = theData;
		this.model = theModel;
		
		// The static counter is increased before the slot is taken, so the first mapper created
		// gets slot 1, not slot 0. With a SUB_SAMPLING_COUNT of 4, mappers one to five get slots
		// 1, 2, 3, 0, 1.
		currentCount++;
		
		// The model must not be null. It is dereferenced here, although no assertion checks it.
		if (model.getSubSampling() == -2)
		{
			subSamplingMode = MapperSubSamplingMode.Standard;
			// Only standard mode spreads mappers over the SUB_SAMPLING_COUNT slots, in creation
			// order. The other modes always use slot 0.
			timeSlot = currentCount % MapperAudit.SUB_SAMPLING_COUNT;
			longtermMaxCount = 0;
		}
		else if (model.getSubSampling() == -1)
		{
			subSamplingMode = MapperSubSamplingMode.Infinite;
			timeSlot = 0;
			longtermMaxCount = -1;
		}
		else
		{
			subSamplingMode = MapperSubSamplingMode.LongTerm;
			final int maxCount = model.getSubSampling();
			if (maxCount < MapperAudit.SUB_SAMPLING_COUNT)
							log.fatal("subSampling of " + maxCount + " is too small" + "for URI="
					+ aURI + " minimum allowed is " + MapperAudit.SUB_SAMPLING_COUNT);
			// Integer division turns the model's sub-sampling count into a count of long-term
			// ticks. For example, a sub-sampling of 100 with a SUB_SAMPLING_COUNT of 10 gives 10.
			// A value below SUB_SAMPLING_COUNT is only logged, so construction continues and the
			// result is 0, which makes every long-term tick a read. Any negative value other than
			// -1 and -2 also lands in this branch.
			longtermMaxCount = maxCount / MapperAudit.SUB_SAMPLING_COUNT;
			timeSlot = 0;
		}
	}

	/**
	 * @see com.briberia.monako.map.Mapper#getData()
	 */
	public final Data getData()
	{
		return this.data;
	}
	
	
	/**
	 * @see com.briberia.monako.map.Mapper#removeable()
	 */
	public boolean removeable()
	{
		return true;
	}

	/**
	 * @param timestamp The timstamp of the reset.
	 * @exception DataException In case that the reset is not successful
	 * @see com.briberia.monako.map.Mapper#reset(long)
	 */
	public abstract void reset(long timestamp) throws DataException;

	/**
	 * @see com.briberia.monako.map.Mapper#read(java.nio.ByteBuffer, long)
	 */
	public abstract void read(final ByteBuffer buffer, final long timestamp) throws DataException;

	/**
	 * @see com.briberia.monako.map.Mapper#readFifo(java.nio.ByteBuffer, long)
	 */
	public void readFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		this.mapFifo(aReadBuffer, timestamp);
	}

	/**
	 * This method implements specific data mapping to the SAM.
	 * 
	 * @param buffer The mapping buffer must be at the right position to be able to read from.
	 * @param timestamp The timestamp of the mapping.
	 * @throws DataException In case of error in the read process.
	 */
	protected abstract void map(final ByteBuffer buffer, final long timestamp) throws DataException;

	/**
	 * Feeding data from the hardware device fifo.
	 * 
	 * @param aBuffer the buffer to read from the ByteBuffer
	 * @param timestamp The timestamp of the mapping.
	 * @throws DataException In case of error in the read process.
	 */
	protected void mapFifo(final ByteBuffer aBuffer, final long timestamp) throws DataException
	{
		// do nothing by default
	}

	/**
	 * @see com.briberia.monako.map.Mapper#getIndex()
	 */
	public final int getIndex()
	{
		return this.index;
	}

	/**
	 * @see com.briberia.monako.map.Mapper#getURI()
	 */
	public final URINode getURI()
	{
		return this.uri;
	}

	/**
	 * @see com.briberia.monako.map.Mapper#getOID()
	 */
	public final String getOID()
	{
		return this.oid;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return this.toString("    ");
	}

	/**
	 * @see com.briberia.monako.map.Mapper#toString(java.lang.String)
	 */
	public String toString(final String indent)
	{
		final StringBuffer result = new StringBuffer();
		final String newLine = System.getProperty("line.separator");
		final String tab = "    ";
		final String level1 = indent + tab;

		result.append(indent);
		result.append(AbstractDataMapper.class.getName());
		result.append(" {");
		result.append(newLine);

		result.append(level1);
		result.append("oid: '");
		result.append(this.oid);
		result.append("', ");
		result.append(level1);

		result.append("uri: '");
		result.append(this.uri.toString());
		result.append("', ");

		result.append("index: ");
		result.append(index);

		result.append(indent);
		result.append(" } // ");
		result.append(AbstractDataMapper.class.getName());
		result.append(newLine);

		return result.toString();
	}

	/**
	 * @see com.briberia.monako.map.Mapper#isListened()
	 */
	public final boolean isListened()
	{
		boolean result = false;

		// A mapper counts as listened while either the data has listeners or at least one consumer
		// is registered directly with it.
		if (this.data.countListeners() > 0 || this.consumers.size() > 0)
		{
			result = true;
		}

		return result;
	}

	/**
	 * @see com.briberia.monako.map.Mapper#activate()
	 */
	public boolean activate()
	{
		if (log.isDebugEnabled()) log.debug("activate() " + getURI() + " isListened: " + isListened() + " isActive: " + isActive());
		
		if (isListened() && !isActive())
		{
			boolean enabled = true;
			// Probing data can veto activation through its own enabled flag. Which class it is
			// cast to depends on isProbingProperty().
			if (this.data.isProbingData())
			{
				if (this.data.isProbingProperty())
				{
					enabled = ((ProbingProperty) this.data).isEnabled();
				}
				else
				{
					enabled = ((Probing) this.data).isEnabled();
				}
			}

			if (log.isDebugEnabled()) log.debug("activate() " + getURI() + " Enabled: " + enabled);
			
			if (enabled)
			{
				// mapperRegistry must be set before a listened mapper is activated. isActive()
				// reports false without a registry, so this call is reached with a null registry.
				this.mapperRegistry.activateMapping(this.oid);
				// Marking the data as changed lets listeners see the new activation even when no
				// value has been mapped yet.
				if (!this.data.hasChanged()) this.data.setChanged();
			}
		}
		return this.isActive();
	}

	/**
	 * @see com.briberia.monako.map.Mapper#deactivate()
	 */
	public boolean deactivate()
	{
		if (log.isDebugEnabled()) log.debug("deactivate() " + getURI() + " isListened: " + isListened() + " isActive: " + isActive());
		
		if (!isListened() && isActive())
		{
			this.mapperRegistry.deactivateMapping(this.oid);
			// The data is marked invalid before the reset, so the last mapped value is not
			// presented as current once mapping stops.
			this.data.setValid(false);
			try
			{
				this.reset(System.currentTimeMillis());
				if (!this.data.hasChanged()) this.data.setChanged();
			}
			catch (DataException e)
			{
				// A failed reset is only logged. The mapping stays deactivated, and the return
				// value still comes from the registry.
				log.error("Unable to properly reset data with URI " + getURI() + ": " + e.getMessage());
			}
		}
		return !this.isActive();
	}

	/**
	 * @see com.briberia.monako.map.Mapper#activate(java.lang.Object)
	 */
	public boolean activate(final Object aConsumer)
	{
		assert (aConsumer != null) : "Missing mandatory consumer argument";
		// The consumers set ignores duplicates, so activating twice with the same consumer needs
		// only one deactivate to remove it.
		this.consumers.add(aConsumer);

		return this.activate();
	}

	/**
	 * @see com.briberia.monako.map.Mapper#deactivate(java.lang.Object)
	 */
	public boolean deactivate(final Object aConsumer)
	{
		assert (aConsumer != null) : "Missing mandatory consumer argument";
		final boolean removed = this.consumers.remove(aConsumer);

		// The mapper is deactivated only once no data listener and no consumer remains. The return
		// value reports whether the consumer was present, not whether deactivation happened.
		if (!this.isListened() && this.isActive())
		{
			this.deactivate();
		}

		return removed;
	}

	/**
	 * @see com.briberia.monako.map.Mapper#isActive()
	 */
	public boolean isActive()
	{
		boolean result = false;

		if (this.mapperRegistry != null)
		{
			result = this.mapperRegistry.isActive(this.oid);
		}

		return result;
	}

  	/**
	 * @param problemMessage the problemMessage to set
	 */
	public final void setProblemMessage(String problemMessage)
	{
		if (StringUtils.isNotBlank(problemMessage))
		{
			// A new message is stored and logged only if it differs, ignoring case, from both of
			// the last two messages. Two problems that alternate therefore produce one warning
			// each instead of one warning per call. A comparison against a null slot is false, so
			// the first messages are always stored.
			if (!problemMessage.equalsIgnoreCase(this.problemMessage[CURRENT_MESSAGE])
					&& !problemMessage.equalsIgnoreCase(this.problemMessage[PREVIOUS_MESSAGE]))
			{
				this.problemMessage[PREVIOUS_MESSAGE] = this.problemMessage[CURRENT_MESSAGE];
				this.problemMessage[CURRENT_MESSAGE] = problemMessage;

				if (log.isWarnEnabled()) log.warn(problemMessage);
			}
		}
		else
		{
			// A null or blank message clears both stored messages, not just the current one.
			this.clearProblemMessage();
		}
	}

	/**
	 * @return the problemMessage
	 */
	public final String getProblemMessage()
	{
		return this.problemMessage[CURRENT_MESSAGE];
	}

	/**
	 * Clear the problem messages
	 */
	public final void clearProblemMessage()
	{
		this.problemMessage[CURRENT_MESSAGE] = null;
		this.problemMessage[PREVIOUS_MESSAGE] = null;
	}

	/**
	 * @return true if there is a problem message
	 */
	public final boolean hasProblemMessage()
	{
		boolean result = false;
		if (this.problemMessage[CURRENT_MESSAGE] != null)
		{
			result = true;
		}
		return result;
	}

	
	/**
	 * @see com.briberia.monako.map.Mapper#isDataMapper()
	 */
	public abstract boolean isDataMapper();

	/**
	 * @see com.briberia.monako.map.Mapper#isPropertyMapper()
	 */
	public abstract boolean isPropertyMapper();

	/**
	 * @return the dataCategory
	 */
	public final DataCategories getDataCategory()
	{
		return this.dataCategory;
	}

	/**
	 * @return the mapperRegistry
	 */
	public final MapperRegistry getMapperRegistry()
	{
		return this.mapperRegistry;
	}

	/**
	 * @param mapperRegistry the mapperRegistry to set
	 */
	public final void setMapperRegistry(final MapperRegistry mapperRegistry)
	{
		this.mapperRegistry = mapperRegistry;
	}

	/**
	 * @return The model that is used by this mapper.
	 */
	public Model getModel()
	{
		return this.model;
	}

	/**
	 * <p>
	 * Returns if the longterm event happens on this mapper and this has an reading to do or not.
	 * 
	 * @return <code>true</code> Reading should be done. <code>false</code> Reading should only be done with the next
	 *         long timer task, or the mapper is not in long-term sub-sampling mode.
	 */
	public final boolean isLongTermReadScheduled()
	{
		if (this.subSamplingMode.equals(MapperSubSamplingMode.LongTerm))
		{
			// Post-increment means the check runs against the old count, so a read happens every
			// longtermMaxCount + 1 calls. With longtermMaxCount 3, calls one to three return false
			// and the fourth returns true and restarts the count. With longtermMaxCount 0, every
			// call returns true.
			if (this.longtermCount++ < this.longtermMaxCount) return false;
			this.longtermCount = 0;
			return true;
		}

		return false;
	}

	/**
	 * <p>
	 * Returns if the data of this Mapper is not low priority.
	 * 
	 * @return high priority.
	 */
	public final boolean isHighPriority()
	{
		return !data.isLowPriority();
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#isFifoBasedMapper()
	 */
	public boolean isFifoBasedMapper()
	{
		return false;
	}
	
   /*
    * (non-Javadoc)
    * @see com.briberia.monako.map.Mapper#getFifoType()
    */
	public FifoType getFifoType()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#getFifoEndianness()
	 */
	public ByteOrder getFifoEndianness()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#getHardSlotId()
	 */
	public Integer getHardSlotId()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#getSignalNumber()
	 */
	public int getSignalNumber()
	{
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#getEntityType()
	 */
	public EntityType getEntityType()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#getHardId()
	 */
	public int getHardId()
	{
		final Integer hardSlotId = getHardSlotId();

		// When no hard slot id is given, this returns -1, matching the -1 default of
		// getSignalNumber().
		return (hardSlotId != null) ? hardSlotId : -1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#getInputNumber()
	 */
	public int getInputNumber()
	{
		return getSignalNumber();
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.Mapper#getFifoKey()
	 */
	public long getFifoKey()
	{
		// The key is generated at most once. A mapper that is not fifo based keeps UNKNOWN_KEY,
		// and because the flag is still set, the key is never generated later. generateFifoKey
		// receives this mapper, so the fifo getters a subclass overrides must already return their
		// final values here.
		if (!this.fifoKeyGenerated && isFifoBasedMapper())
			this.fifoKey = FifoKeyGenerator.generateFifoKey(this);

		this.fifoKeyGenerated = true;
		return this.fifoKey;
	}
}
