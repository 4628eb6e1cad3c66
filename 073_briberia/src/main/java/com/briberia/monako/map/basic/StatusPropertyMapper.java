/*
 * Decodes a small integer key from a bit field in a read buffer and turns it into a StatusState on
 * the shared StatusData. The constructor builds a key-to-state table from the property's state
 * lookup. map extracts the key with toByteMaskedValue and passes it to setState, which looks the
 * key up and updates the status only when the key changed. lastKeyValue is the change-detection
 * state shared by map, setState, activate, deactivate and reset. For detected statuses,
 * readability is taken from the parent or grandparent mapper instead of the buffer.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractPropertyMapper;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatusPropertyMapper
    extends AbstractPropertyMapper
    implements StatusMapper
{
    private static Log log = LogFactory.getLog(StatusPropertyMapper.class);

    public static final DataCategories CATEGORY = DataCategories.STATUS;
    
    protected final StatusData status;

    protected final Registry statusRegistry;
    
    private StatusState[] states;
    
    /**
     * Last key pushed to the status. -3 is the reset marker, so after activate, deactivate or
     * reset the next decoded key counts as new unless it is also -3.
     */
    protected byte lastKeyValue = -3;

    protected final int invalidValue;

    /**
     * Read from the status once at construction; when true, isReadable uses the parent-based check
     * instead of the superclass check.
     */
    private final boolean detected;

    public StatusPropertyMapper(String theOID, StatusProperty theStatusProperty,
            int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry)
        throws DataException
    {
        super(theOID, theStatusProperty, getResolvedIndex(theStatusProperty, theStatus, index), theStatus);
        status = theStatus;
        statusRegistry = theStatusRegistry;
        invalidValue = theStatusProperty.getInvalidValue();
        State[] stateProps = theStatusProperty
            .getStatesLookup();
        int min = theStatusProperty.getStateMinKey();
        int max = theStatusProperty.getStateMaxKey();
        // Every slot starts as LEVEL_UNKNOWN, and only keys from min to max with a non-null State
        // get a named state. Example: length 4, min 1, max 2 leaves slots 0 and 3 unknown.
        states = new StatusState[stateProps.length];
        Arrays.fill(states, StatusState.LEVEL_UNKNOWN);
        for (int i = min; i <= max; i++)
        {
            State stateProp = stateProps[i];
            if (stateProp != null)
                states[i] = StatusState.getStatusState(stateProp.getName());
        }
        detected = getStatus().isDetectedStatus();
    }

    @Override
    public boolean activate()
    {
        lastKeyValue = -3;
        return super.activate();
    }
    @Override
    public boolean deactivate(Object aConsumer)
    {
        lastKeyValue = -3;
        return super.deactivate(aConsumer);
    }
    @Override
    public boolean isThreshold()
    {
        return false;
    }

    @Override
    public boolean isDetected()
    {
        return detected;
    }

    @Override
    public boolean isTextual()
    {
        return false;
    }

    @Override
    public void reset(final long timestamp) throws DataException
    {
        // Clears the change marker and forces the status to disabled, whatever the buffer holds.
        lastKeyValue = -3;
        status.updateState(StatusState.LEVEL_DISABLED, timestamp);
    }

    @Override
    public boolean isReadable(final ByteBuffer aBuffer, long timestamp)
            throws DataException {
        if (!isEnabled()) {return false;}
        if (detected) {
            boolean parentDetected = true;
            // On first use the parent mapper is looked up in the registry by the parent data's URI
            // and kept in the inherited field for later calls.
            if (parent == null) {
                Data parentData = getData().getParent();
                parent = getMapperRegistry().get(parentData.getURI());
            }
            // Under an entity parent the result follows the grandparent mapper's readability, if
            // that mapper is an EntityMapper. Under a card parent it follows whether the card is
            // plugged. With any other parent it stays true.
            if (parent instanceof EntityMapper) {
                Data grandParentData = ((EntityMapper)parent).getData().getParent();
                BufferReader grandParentMapper =  getMapperRegistry().get(grandParentData.getURI());
                if (grandParentMapper instanceof EntityMapper) {
                    parentDetected = ((EntityMapper)grandParentMapper).isReadable(aBuffer, timestamp);
                }
            } else if (parent instanceof CardMapper) {
                CardMapper cm = (CardMapper)parent;
                parentDetected = cm.isPlugged();
            }
            return parentDetected;
        } else {
            return super.isReadable(aBuffer, timestamp);
        }
    }

    protected byte toByteMaskedValue(final ByteBuffer aBuffer)
    {
        byte newValue = 0;

        try {
            // The switch picks the buffer read width from the primitive type ordinal, reads at
            // index, then shifts right by firstBitIndex and masks. Example: byte 0xB4,
            // firstBitIndex 2, shiftedMask 7 gives (0xFFFFFFB4 >>> 2) & 7 = 5.
            switch (primitiveTypeOrdinalValue) {
            case 10:
            {
                byte rawData = aBuffer.get(index);
                newValue = (byte)((rawData >>> firstBitIndex) & shiftedMask);
                break;
            }
            case 20:
            {
                short rawData = aBuffer.getShort(index);
                newValue = (byte)((rawData >>> firstBitIndex) & shiftedMask);
                break;
            }
            case 30:
            {
                int rawData = aBuffer.getInt(index);
                newValue = (byte)((rawData >>> firstBitIndex) & shiftedMask);
                break;
            }
            case 40:
            {
                long rawData = aBuffer.getLong(index);
                newValue = (byte)((rawData >>> firstBitIndex) & shiftedMask);
                break;
            }
            case 50:
            {
                char rawData = aBuffer.getChar(index);
                newValue = (byte)((rawData >>> firstBitIndex) & shiftedMask);
                break;
            }
            default:
                // An unknown type records a problem message only once and yields key 0.
                if (!hasProblemMessage())
                    setProblemMessage("map - Unknown primitive type: " + primitiveType.getName());
            }
            return newValue;
        } catch (IndexOutOfBoundsException e) {
            // The failing index and URI are logged before the exception is rethrown to the caller.
            log.error("index="+index+" URI="+getURI(), e);
            throw e;
        }
    }

    protected void setState(byte aKey, long timestamp)
    {
        // Updates only when the key changed, or when the status's current state value is 40; that
        // value forces a repeat update for the same key.
        if ((aKey != lastKeyValue) || (status.getStateValue() == 40))
        {
            lastKeyValue = aKey;

            StatusState state = StatusState.LEVEL_UNKNOWN;
            // Keys outside the table, negatives included, map to LEVEL_UNKNOWN. With 4 slots, key
            // 2 uses states[2], while key 4 or -1 gives unknown.
            if ((aKey >= 0) && (aKey < states.length))
                state = states[aKey];

            status.updateState(state, timestamp);
        }
    }

    /* (non-Javadoc)
     *
     * @see com.briberia.monako.map.AbstractPropertyMapper#map(java.nio.ByteBuffer) */
    @Override
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // Both this test and the one in setState compare against lastKeyValue. setState already
        // stores the key when it acts.
        byte key = toByteMaskedValue(aReadBuffer);
        if (lastKeyValue != key) {
            setState(key, timestamp);
            lastKeyValue = key;
        }
    }

    public StatusData getStatus()
    {
        return (StatusData) getData();
    }

    public StatusProperty getStatusProperty()
    {
        return (StatusProperty) getModelProperty();
    }

    @Override
    public String toString()
    {
        return toString("    ");
    }

    @Override
    public String toString(final String indent)
    {
        // Builds a nested block: the superclass text, property and mask are indented one or two
        // tab levels below the given indent.
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String tab = "    ";
        String level1 = indent + tab;
        String level2 = level1 + tab;

        result.append(indent);
        result.append(StatusPropertyMapper.class.getName());
        result.append(" {");
        result.append(newLine);

        result.append(super.toString(level1));

        result.append(level1);
        result.append("property: ");
        result.append(((StatusProperty) getModelProperty()).toString(level1));
        result.append(newLine);

        result.append(level1);
        result.append("mask: ");
        result.append(mask.toString(level2));
        result.append(newLine);

        result.append(level1);
        result.append("entityPropertyData: ");
        result.append(((StatusData) getData()).toString());
        result.append(newLine);

        result.append(indent);
        result.append("}");
        result.append(newLine);

        return result.toString();
    }


    /**
     * Returns the table field itself, so a caller's changes affect later lookups.
     */
    public StatusState[] getStates()
    {
        return states;
    }

    /**
     * Linear search for the first slot whose state value matches, returning -1 when none does.
     * Unused slots hold LEVEL_UNKNOWN, so asking for unknown returns the lowest unfilled key, such
     * as 0.
     */
    public byte getKey(StatusState theState)
    {
        byte index = -1;

        for (int i = 0; i < states.length; i++)
        {
            if (states[i].getValue() == theState.getValue())
            {
                index = (byte) i;
                break;
            }
        }

        return index;
    }

    public Registry getRegistry()
    {
        return statusRegistry;
    }
}
