/*
 * Groups the status property mappers that share one hardware index and reads them from a byte
 * buffer as a unit. Mappers are kept by URI in a table, while the active ones sit in a slot array
 * that grows by one when full, and every activation or deactivation rescans that array to rebuild
 * the active count, first active slot and next free slot. read relies on those counters: a single
 * active mapper is read every time, while several are read only when the shared value at the
 * reader offset changed or forceRead was set by a configuration change. The widest primitive among
 * the active mappers decides how many bytes that shared value spans.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.nio.PrimitiveReader;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.konnector.fifo.EntityType;
import com.briberia.monako.konnector.fifo.FifoKeyGenerator;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.map.IndexedMappers;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.PropertyMapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A simple implementation of an indexed mappers configuration. <br>
 * It support active/inactive sub-mappers and reads all the active ones based on a comparison.
 * 
 *
 */

public class SimpleIndexedMappers implements IndexedMappers
{
    private static Log log = LogFactory.getLog(SimpleIndexedMappers.class);
    public static final String OID_PREFIX = "indexedMapper:";
    private final String OID;
    private final int index;
    /**
     * Widest primitive among active mappers; it selects the value reader and so how many bytes
     * read compares. Never narrower than BYTE.
     */
    private PrimitivePropertyType biggestType = PrimitivePropertyType.BYTE;
    private PrimitiveReader valueReader;
    private int valueIndex;
    /**
     * Set by configuration changes so the next multi-mapper read reads every active mapper even
     * when the shared value is unchanged; only that read clears it.
     */
    private boolean forceRead = true;
    /**
     * Shared value seen by the last read, -1 before any read; with one active mapper it holds that
     * mapper's masked value cast to int.
     */
    private long lastValue = -1;
    /**
     * Every added mapper keyed by its URI, active or not; a second mapper with the same URI
     * replaces the first.
     */
    private Map mappers = new Hashtable();
    /**
     * Threshold status mappers, created when the first one is added and holding each mapper at
     * most once.
     */
    private List thresholds;
    /**
     * Active mappers by slot, null marking a free slot; starts with one free slot and grows by one
     * when activation finds none.
     */
    private PropertyMapper activated[] = {null};
    /**
     * These counters are derived from activated by resetActivationContext: nextActiveFreeSpot is
     * the highest null slot or -1, firstActiveIdx the lowest filled slot or -1. Example: [A, null,
     * null] gives 2 free spots, next free 2, activeCount 1, first 0.
     */
    private int nextActiveFreeSpot = 0;
    private int activeFreeSpots = 1;
    private int activeCount = 0;
    private int firstActiveIdx = -1;
    /**
     * Only reported by isActive(); read does not consult it.
     */
    private boolean active = false;
    private boolean disabled = false;
   
    public SimpleIndexedMappers(int theIndex)
    {
        index = theIndex;
        Class classType = biggestType.getClassType();
        setValueReader(PrimitiveReader.getPrimitiveReader(classType, index));
        assert valueReader != null : "SimpleIndexedMappers.<cinit> - Unable to find a value reader for class type " + classType;
        // The index is written in binary, so index 5 gives the OID indexedMapper:101.
        OID = OID_PREFIX + Integer.toBinaryString(index);
    }
    
    /**
     * Activate and trigger a full read cycle on next read call.
     * @see com.briberia.monako.map.IndexedMappers#activate()
     */
    public boolean activate()
    {
        active = true;
        // Makes the next read go through all active mappers.
        forceRead = true;
        return active;
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#deactivate()
     */
    public boolean deactivate() 
    {
        active = false;
        // Returns true, since active was just cleared.
        return !active;
    }
    
    /**
     * @see com.briberia.monako.map.IndexedMappers#activate(java.lang.Object)
     */
    public boolean activate(Object aConsumer)
    {
        throw new UnsupportedOperationException("SimpleIndexedMappers does not support activation with a consumer reference object");
    }
    
    /**
     * @see com.briberia.monako.map.IndexedMappers#deactivate(java.lang.Object)
     */
    public boolean deactivate(Object aConsumer) 
    {
        throw new UnsupportedOperationException("SimpleIndexedMappers does not support deactivation with a consumer reference object");
    }
    
    /**
     * @see com.briberia.monako.map.IndexedMappers#getIndex()
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#getMaxPropertiesIdx()
     */
    public int getMaxPropertiesIdx()
    {
        // A single index is served, so the highest property index is the index itself.
        return index;
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#addPropertyMapper(com.briberia.monako.map.PropertyMapper)
     */
    public synchronized void addPropertyMapper(PropertyMapper aPropertyMapper)
    {
        assert aPropertyMapper != null : "Missing mandatory property mapper argument";
        assert aPropertyMapper.getIndex() == index : "The property mapper argument index is not equal to this indexed mapper value";
        assert aPropertyMapper.isStatus() : "Invalid property type: the current indexed mappers implementation supports only status propertie"; 
        // A mapper already stored under this URI is replaced here.
        mappers.put(aPropertyMapper.getURI(), aPropertyMapper);
        // The cast relies on the status assertion above; a threshold mapper is listed once however
        // often it is added.
        if (aPropertyMapper.isStatus() && ((StatusMapper) aPropertyMapper).isThreshold()){
            if (thresholds == null){
                thresholds = new ArrayList(1);
            }
            if (!thresholds.contains(aPropertyMapper)){
                thresholds.add(aPropertyMapper);
            }
        }
        // activate the incoming mapper
        activate(aPropertyMapper.getURI());
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#getMapper(com.briberia.commons.util.URINode)
     */
    public PropertyMapper getMapper(URINode theURI)
    {
        assert theURI != null : "Missing mandatory URI argument";
        return (PropertyMapper) mappers.get(theURI);
    }

    /**
     * @param aMapper
     * @return the active mapper index or '-1' if it is not found
     */
    private int findActiveIndex(Mapper aMapper)
    {
        assert aMapper != null : "Missing mandatory mapper argument";
        int result = -1;
        // Matches by URI rather than identity, so another mapper object with the same URI counts
        // as active.
        synchronized (activated) {
            for (int i = 0; i < activated.length; i++){
                if (activated[i] != null && activated[i].getURI().equals(aMapper.getURI())){
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param aMapperURI
     * @return the active mapper index or '-1' if it is not found
     */
    private int findActiveIndex(URINode aMapperURI)
    {
        assert aMapperURI != null : "Missing mandatory URI argument";
        PropertyMapper mapper = getMapper(aMapperURI);
        // Resolves the URI through the mappers table first, so an unknown URI yields -1 without
        // scanning the slots.
        return mapper == null ? -1 : findActiveIndex(mapper);        
    }
    
    /**
     * @see com.briberia.monako.map.IndexedMappers#removePropertyMapper(com.briberia.monako.map.PropertyMapper)
     */
    public void removePropertyMapper(PropertyMapper aPropertyMapper)
    {
        if (aPropertyMapper == null){
            return;
        }
        assert aPropertyMapper.getIndex() == index : "The property mapper argument index is not equal to this indexed mapper value"; 
        URINode uri = aPropertyMapper.getURI();
        // Deactivating before removing matters: deactivate finds the mapper through this table, so
        // the reverse order would leave its slot filled.
        if (mappers.containsKey(uri)){
            deactivate(uri);
            mappers.remove(uri);
        }
        // Set even when the mapper was not known.
        forceRead = true;
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#clearPropertyMappers()
     */
    public void clearPropertyMappers()
    {
        synchronized (activated) {
            // Empties both the table and every slot, and forces the next multi-mapper read to read
            // all.
            mappers.clear();
            Arrays.fill(activated, null);
            nextActiveFreeSpot = 0;
            forceRead = true;
        }
    }
    
    private void resetActivationContext()
    {
        synchronized (activated) {
            // Recounts from scratch; because nextActiveFreeSpot ends at the last null seen, free
            // slots are reused from the highest index down.
            activeFreeSpots = 0;
            nextActiveFreeSpot = -1;
            activeCount = 0;
            firstActiveIdx = -1;
            for (int i = 0; i < activated.length; i++){
                if (activated[i] == null){
                    nextActiveFreeSpot = i;
                    activeFreeSpots++;
                } else {
                    activeCount++;
                    if (firstActiveIdx < 0){
                        firstActiveIdx = i;
                    }
                }
            }
        }
    }
    
    /**
     * Looks for a valid mappers for the specified URI and activates it if found. <br>
     * If already active, do nothing (refresh the biggest primitive type).
     * @see com.briberia.monako.map.IndexedMappers#activate(com.briberia.commons.util.URINode)
     */
    public synchronized void activate(URINode aMapperURI)
    {
        if (aMapperURI == null){
            return;
        }
        synchronized (activated) {
            PropertyMapper mapper = (PropertyMapper) mappers.get(aMapperURI);
            if (mapper == null){
                return;
            }
            int idx = findActiveIndex(mapper);
            if (idx < 0){
                // Reuses a free slot, otherwise appends one; growth copies the old slots, so
                // existing indexes stay valid.
                if (activeFreeSpots > 0){
                    idx = nextActiveFreeSpot;
                } else {
                    idx = activated.length;
                    PropertyMapper[] grow = new PropertyMapper[activated.length + 1];
                    System.arraycopy(activated, 0, grow, 0, activated.length);
                    activated = grow;
                }
            }
            // Width only widens here: activating a narrower type keeps biggestType, and only
            // deactivate recomputes it downward. A wider type swaps in a new reader, which may
            // move valueIndex.
            PrimitivePropertyType rawType = mapper.getModelProperty().getPrimitiveType();
            if (rawType.getByteSize() > biggestType.getByteSize()){
                biggestType = rawType;
                setValueReader(PrimitiveReader.getPrimitiveReader(biggestType.getClassType(), index));
                assert valueReader != null : "Undefined primitive value reader for " + rawType + "; index=" + index + " while activating URI " + aMapperURI;
            }
            // An already active mapper is written back into its own slot, so repeated activation
            // only refreshes the type.
            activated[idx] = mapper;
        }
        // Rebuilt after the slot change so read sees the new activeCount and firstActiveIdx.
        resetActivationContext();
        forceRead = true;
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#isActive(com.briberia.commons.util.URINode)
     */
    public boolean isActive(URINode aMapperURI)
    {
        if (aMapperURI == null){
            return false;
        }
        return findActiveIndex(aMapperURI) >= 0;        
    }
        
    /**
     * @return the biggest primitive type from the active mappers.
     * @see SimpleIndexedMappers#getBiggestType()
     */
    private PrimitivePropertyType getBiggestActivePrimitive()
    {
        PrimitivePropertyType result = PrimitivePropertyType.BYTE;
         for (PropertyMapper mapper : activated) {
            if (mapper != null){
                PrimitivePropertyType type = mapper.getModelProperty().getPrimitiveType();
                if (type.getByteSize() > result.getByteSize()){
                    result = type;
                    // LONG ends the scan early, being the widest size read handles; with no active
                    // mapper the result stays BYTE.
                    if (type.equals(PrimitivePropertyType.LONG)){
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#deactivate(com.briberia.commons.util.URINode)
     */
    public synchronized void deactivate(URINode aMapperURI)
    {
        if (aMapperURI == null){
            return;
        }
        synchronized (activated) {
            int idx = findActiveIndex(aMapperURI);
            if (idx > -1){
                // The decrement is superseded by the rescan below, which recounts all slots.
                activeCount--;
                activated[idx] = null;
                // Unlike activate, the width is recomputed from the remaining mappers, so it can
                // shrink and change valueIndex.
                biggestType = getBiggestActivePrimitive();
                setValueReader(PrimitiveReader.getPrimitiveReader(biggestType.getClassType(), index));
            }
        }
        resetActivationContext();
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#activateAll()
     */
    public void activateAll()
    {
        // Each mapper in the table goes through activate, which fills a new slot or refreshes the
        // one it already holds.
        Iterator iter = mappers.values().iterator();
        while (iter.hasNext()){
            PropertyMapper mapper = (PropertyMapper) iter.next();
            activate(mapper.getURI());
        }
        forceRead = true;
    }

    /**
     * @see com.briberia.monako.map.IndexedMappers#deactivateAll()
     */
    public void deactivateAll()
    {
        // Clears the slots only; the table keeps every mapper, so activateAll can bring them back.
        Arrays.fill(activated, null);
        nextActiveFreeSpot = 0;
    }
    
    /**
     * @see com.briberia.monako.map.PropertyMapper#read(java.nio.ByteBuffer)
     */
    public void read(ByteBuffer aReaBuffer) throws DataException
    {
        // Stamps the read with the current wall-clock time.
        read(aReaBuffer, System.currentTimeMillis());
    }

    /**
     * FIXME Check when the buffer is not big enough and the status out of this buffer
     * @see com.briberia.monako.map.PropertyMapper#read(java.nio.ByteBuffer, long)
     */
    public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        if (log.isDebugEnabled()){
            log.debug("Reading indexed mapper " + getIndex());
        }
        // With no active mapper the buffer is not touched.
        if (activeCount > 0){
            try {
                synchronized (activated) {
                    if (activeCount == 1){
                        // A single mapper is read on every call with no change check;
                        // firstActiveIdx comes from the last rescan.
                        PropertyMapper mapper = activated[firstActiveIdx];
                        if (mapper != null)
                        {
                            mapper.read(aReadBuffer, timestamp);
                            // The cast to int drops bits above 32 before the value is widened into
                            // lastValue.
                            lastValue = (int) mapper.getMaskedValue();
                        } else {
                            log.warn("PROGRAMMING ERROR: Got a null mapper while reading the first active for a single entry; there is a FIXME for this in the code");
                        }
                    } else if (activeCount > 1){
                        /* TODO - Burst support goes here (simple threshold optim is ok too) */
                        int size = biggestType.getByteSize();
                        // Sizes 1, 2 and 8 use get, getShort and getLong, any other size getInt,
                        // all at absolute index valueIndex in the buffer's byte order without
                        // moving its position. Results are signed, so a byte 0xFF reads as -1.
                        long value = size == 1 ? aReadBuffer.get(valueIndex) : size == 2 ? aReadBuffer.getShort(valueIndex) : size == 8 ? aReadBuffer.getLong(valueIndex) : aReadBuffer.getInt(valueIndex);
                        // only read the sub-mappers when the shared value changed or a full read is forced
                        if (value != lastValue || forceRead){
                            lastValue = value;
                            for (PropertyMapper mapper : activated) {
                                if (mapper != null){
                                    mapper.read(aReadBuffer, timestamp);
                                }
                            }
                            // Only this path clears forceRead; the single-mapper path leaves it
                            // set.
                            forceRead = false;
                        }
                        /* TODO - Burst support ends here  */
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // Also catches index errors thrown inside the sub-mapper reads, reporting them
                // with valueIndex.
                throw new DataException("SimpleIndexedMapper tried to read in byte buffer " +
                    "with index '" + valueIndex + "' and got exception" + e.getMessage());
            }
        }
    }

    /**
     * Does nothing; this mapper is not fifo based.
     */
    public void readFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
    }

    public boolean isActive()
    {
        return active;
    }

    public PrimitivePropertyType getBiggestType()
    {
        return biggestType;
    }

    public long getLastValue()
    {
        return lastValue;
    }

    /**
     * @return the mappers attached to this indexed mappers.
     */
    public Map getMappers()
    {
        return mappers;
    }

    /**
     * @see com.briberia.monako.map.NamedMapper#getOID()
     */
    public String getOID()
    {
        return OID;
    }
    
    public boolean isDisabled()
    {
        return disabled;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    /**
     * @see com.briberia.monako.map.NamedMapper#setMapperRegistry(com.briberia.monako.map.MapperRegistry)
     */
    public void setMapperRegistry(MapperRegistry mapperRegistry){}
    
    /**
     * @param valueReader the valueReader to set
     */
    private final void setValueReader(PrimitiveReader valueReader)
    {
        this.valueReader = valueReader;
        // Caches the reader's offset, which read uses as the position of the shared value; a null
        // reader fails here.
        valueIndex = valueReader.getOffset();
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("[");
        Iterator iter = mappers.values().iterator();
        while (iter.hasNext()){
            PropertyMapper element = (PropertyMapper) iter.next();
            buffer.append(element.getURI().toString());
            if (iter.hasNext()){
                buffer.append(", ");
            }
        }
        buffer.append("]");
        // Produces text such as SimpleIndexedMappers activeCount=2[ index='3 mappers=[a, b].
        return SimpleIndexedMappers.class.getName() + " activeCount=" + activeCount + "[ index='" + index + " mappers=" + buffer.toString();
    }

    /**
     * @inheritDoc
     */
    public boolean isFifoBasedMapper()
    {
        // Not fifo based, so the fifo and hardware identity accessors below return null, -1 or the
        // unknown key.
        return false;
    }

    /**
     * @inheritDoc
     */
    public FifoType getFifoType()
    {
        return null;
    }

    /**
     * @inheritDoc
     */
    public ByteOrder getFifoEndianness()
    {
        return null;
    }

    /**
     * @inheritDoc
     */
    public Integer getHardSlotId()
    {
        return null;
    }

    /**
     * @inheritDoc
     */
    public int getSignalNumber()
    {
        return -1;
    }
    
    /**
     * @inheritDoc
     */
    public int getInputNumber()
    {
        // Delegates to getSignalNumber, so it is -1 as well.
        return getSignalNumber();
    }    
    
    /**
     * @inheritDoc
     */
    public long getFifoKey()
    {
        return FifoKeyGenerator.UNKNOWN_KEY;
    }

    /**
     * @inheritDoc
     */
    public EntityType getEntityType()
    {
        return null;
    }

    /**
     * @inheritDoc
     */
    public int getHardId()
    {
        return -1;
    }

}
