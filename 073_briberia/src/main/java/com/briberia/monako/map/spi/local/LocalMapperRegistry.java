/*
 * Keeps an in-memory registry of buffer readers keyed by OID, with side indexes by URI and by kind
 * (slot, card, cluster, status), and tracks which readers are activated. put adds a reader to the
 * registry and its kind index. remove drops a removable mapper and, through the private remove
 * helpers, its sub-entities, heads, entities, status and property mappers from every index.
 * Activation puts a reader in the overall activated map and in one of three places: the
 * high-priority map, a low-priority time-slot bin, or the long-term low-priority map, chosen by
 * its sub-sampling mode and data priority; FIFO-based readers also go into a per-FIFO-key map.
 * Each collection has a cached array that is set to null on change and rebuilt lazily by its
 * getter, and setDataPriorityChanged flags a re-sort that the bin, long-term and high-priority
 * getters perform before returning.
 */
package com.briberia.monako.map.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.konnector.fifo.FifoDescriptor;
import com.briberia.monako.konnector.fifo.FifoKeyGenerator;
import com.briberia.monako.map.AbstractMapper;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.DataMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.MapperSubSamplingMode;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.DeviceMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.map.spi.MapperAudit;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LocalMapperRegistry implements MapperRegistry 
{
	/**
	 * Shared zero-length result returned by getActivatedFifoArray when no reader is activated for
	 * a FIFO key.
	 */
	private static final BufferReader[] EMTPY_BUFFERREADER_ARRAY = new BufferReader[0]; 
	private static Log log = LogFactory.getLog(LocalMapperRegistry.class);
	/**
	 * Master index of registered readers by OID; get, remove, activation and deactivation all look
	 * the OID up here first.
	 */
	private final Map<String, BufferReader> registry = new Hashtable<String, BufferReader>();
	/**
	 * Cached snapshots, rebuilt by their getters when null or when their length no longer matches
	 * the backing map's size.
	 */
	private Mapper[] mapperArray;
	private BufferReader[] readerArray;

	/**
	 * Filled only for readers that are Mapper instances; it backs getMapperArray and every URINode
	 * overload.
	 */
	private final Map<URINode, BufferReader> uriLookup = new Hashtable<URINode, BufferReader>();
	private final Map<String, BufferReader> statuses = new Hashtable<String, BufferReader>();
	private StatusMapper[] statusArray;
	private final Map<String, BufferReader> clusters = new Hashtable<String, BufferReader>();
	private ClusterMapper[] clusterArray = null;
	private final Map<String, BufferReader> cards = new Hashtable<String, BufferReader>();
	private CardMapper[] cardArray = null;
	private final Map<String, BufferReader> slots = new Hashtable<String, BufferReader>();
	private SlotMapper[] slotArray = null;
	
	private final Map<String, BufferReader> activated = new Hashtable<String, BufferReader>();
	private final Map<String, BufferReader> activatedHiPriority = new Hashtable<String, BufferReader>();	
	/**
	 * One map per time slot, SUB_SAMPLING_COUNT+1 bins, indexed by the mapper's time slot; the
	 * constructor fills each entry.
	 */
	private final Map<String, BufferReader>[] activatedLowPriorityBins = new Map[MapperAudit.SUB_SAMPLING_COUNT+1];
	private final Map<String, BufferReader> activatedLowPriorityLongTerm = new Hashtable<String, BufferReader>();
	
	/**
	 * FIFO key to an OID-keyed map of activated FIFO readers; a key's map is created on first
	 * activation and kept, possibly empty, after its readers are removed.
	 */
	private final Map<Long, Map<String, BufferReader>> activatedFifo = new Hashtable<Long, Map<String, BufferReader>>();
	
	private BufferReader[] activatedArray;
	private BufferReader[] activatedHiPriorityArray;
	/**
	 * Per-bin cached arrays, parallel to activatedLowPriorityBins by time slot.
	 */
	private BufferReader[][] activatedLowPriorityBinsArray = new BufferReader[MapperAudit.SUB_SAMPLING_COUNT+1][];
	private BufferReader[] activatedLowPriorityLongTermArray;
	
	private final DataFactory dataFactory;
	/**
	 * Guarded by synchronizing on the list itself.
	 */
	private final List<Runnable> dataModificationTasks = new ArrayList<Runnable>();
	
	private ByteBuffer rawByteBuffer = null;
	
	/**
	 * Volatile so a flag set from another thread is seen by recalculateActiveMappers; it starts
	 * true so the first priority getter call sorts the maps.
	 */
	private volatile boolean dataPriorityChanged = true;
	

	public LocalMapperRegistry(final DataFactory dataFactory) 
	{
		assert dataFactory != null : "Missing mandatory data factory argument";
		// Every bin must exist before activateMapping, deactivateMapping or remove index into it
		// by time slot.
		for(int i=0;i<this.activatedLowPriorityBins.length;++i)
		{			
			this.activatedLowPriorityBins[i] = new Hashtable<String, BufferReader>();
		}
		this.dataFactory = dataFactory;
	}

	/**
	 * Null readers are ignored. A reader enters at most one kind index, tested in the order slot,
	 * card, cluster, status, and a reader with an OID already present replaces the earlier entry
	 * in each map.
	 */
	public final void put(final BufferReader theBufferReader) 
	{
		if(theBufferReader==null)
		{
			return;
		}
		if(theBufferReader instanceof SlotMapper)
		{
			this.slots.put(theBufferReader.getOID(), theBufferReader);
			this.slotArray = null;
		}
		else if(theBufferReader instanceof CardMapper)
		{
			this.cards.put(theBufferReader.getOID(), theBufferReader);
			this.cardArray = null;
		}
		else if(theBufferReader instanceof ClusterMapper)
		{
			this.clusters.put(theBufferReader.getOID(), theBufferReader);
			this.clusterArray = null;
		}
		else if(theBufferReader instanceof StatusMapper)
		{
			this.statuses.put(theBufferReader.getOID(), theBufferReader);
			this.statusArray = null;
		}
		this.registry.put(theBufferReader.getOID(), theBufferReader);
		this.readerArray = null;
		// Gives the reader a back-reference to this registry.
		theBufferReader.setMapperRegistry(this);
		if(theBufferReader instanceof Mapper)
		{
			final Mapper mapper = (Mapper)theBufferReader;
			// Keyed by the mapper's URI at registration time; remove later uses getURI() again to
			// drop it.
			this.uriLookup.put(mapper.getURI(), theBufferReader);
			this.mapperArray = null;
		}
	}

	/**
	 * For an entity mapper, removes each sub-mapper and then recurses into it, then its detected
	 * status mapper; for every data mapper, its status and property mappers. remove itself
	 * dispatches entity mappers to removeEntity, so a sub-entity is walked twice; the second walk
	 * finds those OIDs already gone from registry and remove does nothing for them.
	 */
	private final void removeChilds(DataMapper parent)
	{
		if(parent instanceof EntityMapper)
		{
			EntityMapper entity = (EntityMapper)parent;
			final EntityMapper[] subs = entity.getSubMapperArray();
			for(EntityMapper sub:subs)
			{
				this.remove(sub.getOID());
				this.removeChilds(sub);
			}
			final StatusPropertyMapper detected = entity.getDetectedMapper();
			if(detected!=null)
			{
				this.remove(detected.getOID());
			}
		}
		final StatusMapper[] statuses = parent.getStatusMapperArray();
		for(StatusMapper mapper:statuses)
		{
			this.remove(mapper.getOID());
		}
		final PropertyMapper[] props = parent.getEntityPropertyMapperArray();
		for(PropertyMapper mapper:props)
		{
			this.remove(mapper.getOID());
		}
	}

	/**
	 * CardMapper is passed to removeDevice, so it is a DeviceMapper; that is why remove tests the
	 * card branch before the device branch. Heads are removed first, then the card's entities and
	 * children as for any device.
	 */
	private final void removeCard(final CardMapper mapper)
	{
		this.cards.remove(mapper.getOID());
		this.cardArray = null;
		final DeviceMapper[] heads = mapper.getHeadMapperArray(); 
		for(DeviceMapper head:heads)
		{
			this.remove(head.getOID());
		}
		this.removeDevice(mapper);
	}

	private final void removeDevice(final DeviceMapper mapper)
	{
		final EntityMapper[] entities = mapper.getEntityMapperArray();
		for(EntityMapper entitie:entities)
		{
			this.remove(entitie.getOID());
			
		}
		this.removeChilds(mapper);
	}

	private final void removeEntity(final EntityMapper mapper)
	{
		this.removeChilds(mapper);
	}
	
	/**
	 * Unknown OIDs and mappers whose removeable() is false are left untouched, and so are their
	 * children. Steps run in this order: activation maps, the FIFO map, child mappers, kind
	 * indexes, and finally the URI and OID indexes.
	 */
	public final void remove(final String theOID) 
	{
		assert theOID != null : "remove - Trying to remove with a 'null' OID argument";
		if(theOID!=null)
		{
			final Mapper mapper = (Mapper)this.registry.get(theOID);
			if(mapper!=null && mapper.removeable())
			{
				synchronized(this.activated)
				{
					// The mode decides which low-priority map may hold the OID, while the
					// high-priority map is cleared whatever the data priority, since the mapper
					// may sit in either.
					if(this.activated.containsKey(theOID))
					{ 
						this.activated.remove(theOID);
						
						if(mapper instanceof AbstractMapper)
						{ 
							switch(((AbstractMapper)mapper).getSubSamplingMode())
							{
								case Standard:
									final int timeSlot = ((AbstractMapper)mapper).getTimeSlot();
									this.activatedLowPriorityBins[timeSlot].remove(theOID);
									this.activatedLowPriorityBinsArray[timeSlot] = null;
									break;
								case Infinite:
								case LongTerm:
									this.activatedLowPriorityLongTerm.remove(theOID);
									this.activatedLowPriorityLongTermArray = null;
									break;
							}
						}
						this.activatedHiPriority.remove(theOID);
						this.activatedHiPriorityArray = null;
						this.activatedArray = null;
					}
				}
				
				// FIFO readers with an unknown key were never added to activatedFifo by
				// activateMapping, so they are skipped here.
				if(mapper.isFifoBasedMapper())
				{
					if(mapper.getFifoKey() != FifoKeyGenerator.UNKNOWN_KEY)
					{
						synchronized (this.activatedFifo)
						{
							final Map<String, BufferReader> activeMap = this.activatedFifo.get(mapper.getFifoKey());
							if(activeMap != null)
							{
								activeMap.remove(theOID);
							}
						}
					}
				}
				// Child removal happens while this mapper is still in registry; its own entries
				// are dropped afterwards.
				if(mapper instanceof EntityMapper)
				{
					this.removeEntity((EntityMapper)mapper);
				}
				else if(mapper instanceof CardMapper)
				{
					this.removeCard((CardMapper)mapper);
				}
				else if(mapper instanceof DeviceMapper)
				{
					this.removeDevice((DeviceMapper)mapper);
				}
				if(this.statuses.containsKey(theOID))
				{
					this.statuses.remove(theOID);
					this.statusArray = null;
				}
				if(this.slots.remove(theOID)!=null)
				{
					this.slotArray = null;
				}
				if(this.clusters.remove(theOID)!=null)
				{
					this.clusterArray = null;
				}
				this.uriLookup.remove(mapper.getURI());
				this.registry.remove(theOID);
				this.readerArray = null;
				this.mapperArray = null;
			}
		}
		else if(log.isWarnEnabled())
		{
			log.warn("remove(String) - The OID is null so we are returning null - this is a bug in the application calling this method");
		}
	}

	/**
	 * A null OID yields null and a warning rather than an exception.
	 */
	public final BufferReader get(final String theOID) 
	{
		if(theOID!=null)
		{
			return this.registry.get(theOID);
		}
		if (log.isWarnEnabled())
		{	
			log.warn("get(String) - The OID is null so we are returning null - this is a bug in the application calling this method");
		}		
		return null;
	}

	/**
	 * Returns the Hashtable's live values view, so later put and remove calls show through it.
	 */
	public final Collection<BufferReader> values() 
	{
		return this.registry.values();
	}

	public final BufferReader get(final URINode theDataURI) 
	{
		if(theDataURI!=null)
		{
			return this.uriLookup.get(theDataURI);
		}
		if (log.isWarnEnabled())
		{	
			log.warn("get(URI) - The OID is null so we are returning null - this is a bug in the application calling this method");
		}		
		return null;
	}

	/**
	 * The length check also rebuilds when the map size changed without the array being cleared; a
	 * same-size change is caught only through the null reset in put or remove.
	 */
	public final synchronized Mapper[] getMapperArray()
	{
		if(this.mapperArray==null||this.mapperArray.length!=this.uriLookup.values().size())
		{
			this.mapperArray = this.uriLookup.values().toArray(new Mapper[this.uriLookup.values().size()]);
		}
		return this.mapperArray;
	}
	
	public BufferReader[] getBufferReaderArray() 
	{
		if( this.readerArray == null || this.readerArray.length != this.registry.values().size() ) 
		{
			this.readerArray = this.registry.values().toArray( new BufferReader[this.registry.values().size()] );
		}
		return this.readerArray;
	}	

	public final ClusterMapper[] getClusterArray() 
	{
		if(this.clusterArray==null||this.clusterArray.length!=this.clusters.values().size())
		{
			this.clusterArray = this.clusters.values().toArray(new ClusterMapper[this.clusters.values().size()]);
		}
		return this.clusterArray;
	}

	public final SlotMapper[] getSlotMapperArray()
	{
		if(this.slotArray==null||this.slotArray.length!=this.slots.values().size())
		{
			this.slotArray = this.slots.values().toArray(new SlotMapper[this.slots.values().size()]);
		}
		return this.slotArray;
	}

	/**
	 * Linear scan of the cached slot array comparing hardware ids with equals; the first match
	 * wins, and a null id or no match gives null.
	 */
	public SlotMapper getSlotMapper(final Integer aHardId) 
	{
		SlotMapper result = null;

		if(aHardId!=null)
		{
			final SlotMapper[] sm = this.getSlotMapperArray();
			if(sm!=null)
			{
				for(SlotMapper mapper:sm)
				{
					final Integer hwId = mapper.getHardSlotId();
					if(aHardId.equals(hwId))
					{
						result = mapper;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Yields false when no slot has the given hardware id.
	 */
	public boolean isPlugged(final Integer aHardId) 
	{
		boolean plugged = false;
		final SlotMapper mapper = this.getSlotMapper(aHardId);
		if(mapper!=null)
		{
			plugged = mapper.isPlugged();
		}
		return plugged;
	}
	
	public final StatusMapper[] getStatusArray()
	{
		if(this.statusArray==null||this.statusArray.length!=this.statuses.values().size())
		{
			this.statusArray = this.statuses.values().toArray(new StatusMapper[this.statuses.values().size()]);
		}
		return this.statusArray;
	}
	
	/**
	 * Throws IllegalArgumentException for an OID that is not registered; activating twice just
	 * overwrites the same keys. Example: a Standard mapper in time slot 3 with low-priority data
	 * lands in bin 3, with high-priority data in activatedHiPriority, while an Infinite or
	 * LongTerm low-priority mapper lands in activatedLowPriorityLongTerm.
	 */
	public final void activateMapping(final String theOID)
	{
		assert theOID != null : "activateMapping - The OID argument can not be null";
		if(theOID!=null)
		{
			final BufferReader bufferReader = this.registry.get(theOID);
			if(bufferReader==null)
			{
				throw new IllegalArgumentException("activateMapping - Trying to activate a mapper that is not in the current registry");
			}
			synchronized(this.activated)
			{
				this.activated.put(theOID, bufferReader);
				if(bufferReader instanceof AbstractMapper)
				{
					final AbstractMapper mapper = (AbstractMapper)bufferReader;
					final MapperSubSamplingMode mode = mapper.getSubSamplingMode();
					switch(mode)
					{ 
						case Standard:
							if(mapper.getData().isLowPriority())
							{
								this.activatedLowPriorityBins[mapper.getTimeSlot()].put(theOID, bufferReader);
								this.activatedLowPriorityBinsArray[mapper.getTimeSlot()] = null;
							}
							else
							{
								this.activatedHiPriority.put(theOID, bufferReader);
								this.activatedHiPriorityArray = null;
							}
							break;
						case Infinite:
						case LongTerm:
							if(mapper.getData().isLowPriority())
							{
								this.activatedLowPriorityLongTerm.put(theOID, bufferReader);
								this.activatedLowPriorityLongTermArray = null;
							}
							else
							{
								this.activatedHiPriority.put(theOID, bufferReader);
								this.activatedHiPriorityArray = null;
							}
							break;
					}
				}
				else
				{
					// A reader that is not an AbstractMapper stays in activated only, so no
					// priority getter returns it.
					log.fatal("activateMapping failed. OID " + theOID + "  bufferReader is NOT instanceof AbstractMapper");
				}
				this.activatedArray = null;
			}
			// The per-key map is created on demand under the activatedFifo lock, so concurrent
			// activations for one key share a single map.
			if(bufferReader.isFifoBasedMapper())
			{
				if(bufferReader.getFifoKey() != FifoKeyGenerator.UNKNOWN_KEY)
				{
					synchronized (this.activatedFifo)
					{
						Map<String, BufferReader> activeMap = this.activatedFifo.get(bufferReader.getFifoKey());
						if(activeMap == null)
						{
							activeMap = new Hashtable<String, BufferReader>();
							this.activatedFifo.put(bufferReader.getFifoKey(), activeMap);
						}
						activeMap.put(theOID, bufferReader);
					}
				}
			}
		}
	}
	
	/**
	 * Resolves the URI to its mapper and defers to the OID overload.
	 */
	public void activateMapping(final URINode theURI)
	{
		assert theURI != null : "Missing mandatory URI argument";
		final Mapper mapper = (Mapper) this.uriLookup.get(theURI);
		final String oid = mapper.getOID();
		this.activateMapping(oid);
	}
	
	public void deactivateMapping(final URINode theURI)
	{
		assert theURI != null : "Missing mandatory URI argument";
		final Mapper mapper = (Mapper) this.uriLookup.get(theURI);
		this.deactivateMapping(mapper.getOID());
	}
	
	/**
	 * An unregistered OID is ignored silently. The reader is dropped from activated, from the bin
	 * its mode points to, and from the high-priority map; each cached array is cleared only when
	 * something was actually removed from its map.
	 */
	public final void deactivateMapping(final String theOID)
	{
		assert theOID != null : "deactivateMapping - The OID argument can not be null";
		if(theOID!=null)
		{
			final BufferReader bufferReader = this.registry.get(theOID);
			if(bufferReader!=null)
			{
				synchronized(this.activated)
				{ 
					this.activated.remove(theOID);
					this.activatedArray = null;
					if(bufferReader instanceof AbstractMapper)
					{
						final AbstractMapper mapper = (AbstractMapper)bufferReader;
						final MapperSubSamplingMode mode = mapper.getSubSamplingMode();
						switch(mode)
						{ 
							case Standard:
								if(this.activatedLowPriorityBins[mapper.getTimeSlot()].remove(theOID)!=null)
								{
									this.activatedLowPriorityBinsArray[mapper.getTimeSlot()] = null;
								}
								break;
							case Infinite:
							case LongTerm:
								if(this.activatedLowPriorityLongTerm.remove(theOID)!=null)
								{
									this.activatedLowPriorityLongTermArray = null;;
								}
								break;
						}
						if(this.activatedHiPriority.remove(theOID)!=null)
						{
							this.activatedHiPriorityArray = null;
						}
					}
				}
				if(bufferReader.isFifoBasedMapper())
				{
					if(bufferReader.getFifoKey() != FifoKeyGenerator.UNKNOWN_KEY)
					{
						synchronized (this.activatedFifo)
						{
							final Map<String, BufferReader> activeMap = this.activatedFifo.get(bufferReader.getFifoKey());
							if(activeMap != null)
							{
								activeMap.remove(theOID);
							}
						}
					}
				}				
			}
		}
	}

	/**
	 * Rebuilt only when null, with no size check, and without running the priority re-sort.
	 */
	public final BufferReader[] getActivatedArray() 
	{
		if(this.activatedArray==null)
		{
			synchronized(this.activated)
			{
				this.activatedArray = this.activated.values().toArray(new BufferReader[this.activated.values().size()]);
			}
		} 
		return this.activatedArray;
	}

	/**
	 * Runs any pending priority re-sort first so the bin reflects current priorities. A slot
	 * outside 0 to SUB_SAMPLING_COUNT inclusive, such as -1, gives null.
	 */
	public final BufferReader[] getActivatedArray(final int timeSlot)
	{
		recalculateActiveMappers();
		if(timeSlot<this.activatedLowPriorityBins.length && timeSlot>=0)
		{
			if(this.activatedLowPriorityBinsArray[timeSlot]==null)
			{
				synchronized(this.activated)
				{
					final Collection<BufferReader> values = this.activatedLowPriorityBins[timeSlot].values();
					this.activatedLowPriorityBinsArray[timeSlot] = values.toArray(new BufferReader[values.size()]);
				}
			}
			return this.activatedLowPriorityBinsArray[timeSlot];
		}
		return null;
	}
	
	public BufferReader[] getActivatedLongTermArray()
	{
		recalculateActiveMappers();
		if(this.activatedLowPriorityLongTermArray == null)
		{
			synchronized(this.activated)
			{
				final Collection<BufferReader> values = this.activatedLowPriorityLongTerm.values();
				this.activatedLowPriorityLongTermArray = values.toArray(new BufferReader[values.size()]);
			}
		}
		return this.activatedLowPriorityLongTermArray;
	}
	
	public BufferReader[] getActivatedHiPriorityArray()
	{
		recalculateActiveMappers();
		if(this.activatedHiPriorityArray == null)
		{
			synchronized(this.activated)
			{
				final Collection<BufferReader> values = this.activatedHiPriority.values();
				this.activatedHiPriorityArray = values.toArray(new BufferReader[values.size()]);
			}
		}
		return this.activatedHiPriorityArray;
	}
	
	/**
	 * Derives the key with the same generator used at activation and returns a fresh array on each
	 * call.
	 */
	public BufferReader[] getActivatedFifoArray(final FifoDescriptor desc)
	{
		synchronized (this.activatedFifo)
		{
			final Map<String, BufferReader> activeMap = this.activatedFifo.get(FifoKeyGenerator.generateFifoKey(desc));
			if(activeMap != null)
			{
				return activeMap.values().toArray(new BufferReader[activeMap.values().size()]);
			}
			return EMTPY_BUFFERREADER_ARRAY;
		}
	}

	/**
	 * A key's map survives after its last reader is removed, so emptiness is checked as well as
	 * presence.
	 */
	public boolean isFifoActivated(FifoDescriptor desc)
	{
		synchronized (this.activatedFifo)
		{
			final Map<String, BufferReader> activeMap = this.activatedFifo.get(FifoKeyGenerator.generateFifoKey(desc));
			return (activeMap != null && !activeMap.isEmpty());
		}
	}

	
	/**
	 * Iterates a snapshot array, so deactivateMapping can change the activated map during the
	 * loop.
	 */
	public final void deactivateAll()
	{
		final BufferReader[] readers = this.getActivatedArray();
		if(readers!=null)
		{
			for(BufferReader reader:readers)
			{
				this.deactivateMapping(reader.getOID());
			}
		}
	}

	/**
	 * Checks the registry first, so an OID that is not registered reports false.
	 */
	public final boolean isActive(final String theOID)
	{
		assert theOID != null : "isActive - The OID argument can not be null";
		final Mapper mapper = (Mapper)this.registry.get(theOID);
		if(mapper==null)
		{
			return false;
		}
		return this.activated.containsKey(theOID);
	}

	public boolean isActive(final URINode theURI)
	{
		assert theURI != null : "Missing mandatory URI argument";
		final Mapper mapper = (Mapper) this.uriLookup.get(theURI);
		if(mapper!=null)
		{
			return this.isActive(mapper.getOID());
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Looks the OID up in the general registry, not the card index, and casts the result.
	 */
	public final CardMapper getCardMapper(final String theOID) 
	{
		assert theOID != null : "getCardMapper - The OID argument can not be null";
		if(theOID!=null)
		{
			final Object value = this.get(theOID);
			if(value!=null)
			{
				return (CardMapper)value;
			}
			return null;
		}
		if (log.isWarnEnabled())
		{	
			log.warn("getCardMapper - The OID is null so we are returning null - this is a bug in the application calling this method");
		}
		return null;
	}

	public final CardMapper[] getCardMapperArray()
	{
		if(this.cardArray==null||this.cardArray.length!=this.cards.values().size())
		{
			this.cardArray = this.cards.values().toArray(new CardMapper[this.cards.values().size()]);
		}
		return this.cardArray;
	}
	
	public final int getActivatedCount()
	{
		return this.activated.values().size();
	}
	
	public final int getTotalMappersCount()
	{
		return this.registry.values().size();
	}
	
	public int countBulkDataListeners() 
	{
		return this.dataFactory.getDataRegistry().countBulkListeners();
	}
	
	public int countBulkStatusListeners() 
	{
		return this.dataFactory.getStatusRegistry().countBulkListeners();
	}

	/**
	 * Tasks are only queued here; nothing runs until executeDataModificationTasks.
	 */
	public void addDataModificationTask(Runnable task)
	{
		synchronized(this.dataModificationTasks)
		{
			this.dataModificationTasks.add(task);
		}
	}
	@Override
	public void executeDataModificationTasks()
	{
		// The queue is copied and cleared under the lock, and tasks run outside it, so a task may
		// queue new tasks, which wait for the next call. An Exception from one task is logged and
		// the rest still run.
		Runnable[] tasks;
		synchronized(this.dataModificationTasks)
		{
			tasks = this.dataModificationTasks.toArray(new Runnable[this.dataModificationTasks.size()]);
			this.dataModificationTasks.clear();
		}
		for(Runnable task : tasks)
		{
			try
			{
				task.run();
			}
			catch(Exception e)
			{
				log.error("Failed to perform data modification task ", e);
			}
		}
	}
	
	public int countDataModificationTasks()
	{
		synchronized(this.dataModificationTasks)
		{
			return this.dataModificationTasks.size();
		}
	}
	/**
	 * Stored as given, with no copy and no synchronization.
	 */
	@Override
	public void setTransientByteBuffer(ByteBuffer byteBuffer)
	{
		this.rawByteBuffer = byteBuffer;
	}
	@Override
	public ByteBuffer getTransientByteBuffer()
	{
		return this.rawByteBuffer;
	}
	
	// Moves activated mappers between the high and low priority collections after a priority change.
	private void recalculateActiveMappers()
	{
		// The flag is cleared before the scan, so a setDataPriorityChanged during the scan causes
		// another pass. Each activated mapper is moved between the high- and low-priority maps by
		// its data's current priority, and every cached array touched is cleared.
		while(this.dataPriorityChanged)
		{
			this.dataPriorityChanged = false;
			synchronized(this.activated)
			{
				for(BufferReader bufferReader : this.activated.values())
				{
					final AbstractMapper mapper = (AbstractMapper)bufferReader;
					final MapperSubSamplingMode mode = mapper.getSubSamplingMode();
					switch(mode)
					{ 
						case Standard:
							if(mapper.getData().isLowPriority())
							{
								this.activatedHiPriority.remove(mapper.getOID());
								this.activatedLowPriorityBins[mapper.getTimeSlot()].put(mapper.getOID(), bufferReader);
							}
							else
							{
								this.activatedLowPriorityBins[mapper.getTimeSlot()].remove(mapper.getOID());
								this.activatedHiPriority.put(mapper.getOID(), bufferReader);
							}
							this.activatedLowPriorityBinsArray[mapper.getTimeSlot()] = null;
							this.activatedHiPriorityArray = null;
							break;
						case Infinite:
						case LongTerm:
							if(mapper.getData().isLowPriority())
							{
								this.activatedHiPriority.remove(mapper.getOID());
								this.activatedLowPriorityLongTerm.put(mapper.getOID(), bufferReader);
							}
							else
							{
								this.activatedLowPriorityLongTerm.remove(mapper.getOID());
								this.activatedHiPriority.put(mapper.getOID(), bufferReader);
							}
							this.activatedLowPriorityLongTermArray = null;
							this.activatedHiPriorityArray = null;
							break;
					}
				}
			}
		}
	}

	/**
	 * Only sets the flag; the re-sort is deferred to the next bin, long-term or high-priority
	 * getter call.
	 */
	public void setDataPriorityChanged()
	{
		this.dataPriorityChanged = true;
	}
}
