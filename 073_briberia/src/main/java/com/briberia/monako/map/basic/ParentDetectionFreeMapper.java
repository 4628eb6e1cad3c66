package com.briberia.monako.map.basic;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

/**
 * This abstract class should be extended by all mappers who need to read from hardware but must 
 * react to removable cards and modules at runtime.
 * <br>
 * The reading operation is redirect to the <code>map()</code> method when the card is still plugged. <br>
 * When the card is missing the data container information is reset so that no past information is forwarded
 * anymore.  
 *  
 */
public abstract class ParentDetectionFreeMapper extends AbstractEntityMapper
{
    public ParentDetectionFreeMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
    }

    /**
     * @see com.briberia.monako.map.PropertyMapper#read(java.nio.ByteBuffer, long)
     */
    public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Validity is set before the plugged check, so data stays valid whether it is mapped or
        // reset.
        data.setValid(true);
        if (isCardPlugged()){
            map(aReadBuffer, timestamp);
        } else {
            reset(timestamp);
        }
    }

    private StatusData cardPresent = null;
    /* the number of cycles in which the status should be seen absent before reseting
     * the sub map */
    private static final byte MAX_ABSENCE_COUNT = 10;
    
    /* the counter responsible to remember the parent state */
    private byte count = 0;

    /**
     * Looks for the isCardPresent property from the parent slot. 
     * @return  true is the card is  actually  plugged in.
     */
    private boolean isCardPlugged()
    {
        // The lookup is retried on every read while nothing is found; once found, the status is
        // cached for the life of this mapper.
        if (cardPresent == null){
            cardPresent = findCardPresentStatus();
        }
         
        if (cardPresent != null){
            if (cardPresent != null && cardPresent.getStatusState().equals(StatusState.LEVEL_NORMAL)){
                count = 0;
            } else {
                // A non-normal state must be seen on MAX_ABSENCE_COUNT consecutive reads before
                // the card counts as absent. With 10, reads one to nine still report plugged and
                // the tenth reports absent. The count is clamped so the byte never wraps.
                if (++count >= MAX_ABSENCE_COUNT)
                {
                    count = MAX_ABSENCE_COUNT;
                    return false;
                }
            }
            return true;
        }
        // With no card-present status to consult, the card is always taken as plugged and map()
        // runs.
        return true;
    }

    /**
     * @return the data model for the parent isCardPresent status
     */
    private StatusData findCardPresentStatus()
    {
        // Walks up through entity mappers to the nearest CardMapper only; any other mapper type,
        // or a failed slot lookup, ends the search with null.
        Mapper pm = getParentMapper();
        while (pm != null){
            if (pm instanceof CardMapper)
            {
                Data slotData = ((CardMapper)pm).getData().getParent();
                if (slotData != null){
                    MapperRegistry registry = getMapperRegistry();
                    if (registry != null){
                        Mapper slotMapper = (Mapper) registry.get(slotData.getURI());
                        if (slotMapper instanceof SlotMapper){
                            return (StatusData) ((SlotMapper)slotMapper).getCardPresentMapper().getData();
                        }
                    }
                }
                pm = null;
            } else if (pm instanceof EntityMapper) {
                pm = ((EntityMapper) pm).getParentMapper();
            } else {
                pm = null;
            }
        }
        return null;
    }
}
