/*
 * Turns a numeric reading into a two-level status: NORMAL or ERROR, depending on whether the value
 * passes a comparator against the status's threshold. map reads the masked value, clamps it to the
 * property's min and max, and hands it to debounce. debounce compares the value and lets the
 * optional time-based debouncer hold back a switch. The constructor seeds the default threshold
 * value and unit on the status and works out the input offset; reset clears both the inherited
 * state and the debouncer.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.nio.PrimitiveReader;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.ThresholdStatus;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * (no comment; see overview at 419)
 */
public class ThresholdStatusMapper
    extends TimeBaseDebouncedStatusPropertyMapper
{
    private static Log log = LogFactory.getLog(ThresholdStatusMapper.class);

    /**
     * Offset of the input value, or 0 for data-driven thresholds.
     */
    protected final int inputIndex;

    protected final Compare comparator;

    protected final ThresholdStatus thresholdStatus;

    protected final Data parentData;

    protected final ThresholdStatusData statusData;

    private int previousDebounceStatus = -3;

    public ThresholdStatusMapper(String theOID,
            ThresholdStatusProperty theThresholdStatus, int index, URINode theURI,
            ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer)
        throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
        statusData = theStatus;
        parentData = theStatus.getParent();
        statusData.setDefaultThresholdValue(theThresholdStatus.getLimit());
        statusData.setDefaultThresholdUnit(theThresholdStatus.getUnit());
        if (!theThresholdStatus.isDataDriven())
        {
            ProbingProperty inputProp = theThresholdStatus.getInputProperty();
            PrimitiveReader r =
                PrimitiveReader.getPrimitiveReader(inputProp.getPrimitiveType().getClassType(), index);
            // With a signal multiplier and an entity parent, the offset advances per signal.
            // Example: multiplier 8, signal 3 and reader offset 4 give 8*2+4 = 20.
            if (inputProp.hasSignalMultiplierOffset() && parentData instanceof Entity)
                inputIndex =
                    inputProp.getSignalMultiplierOffset() * (((Entity) parentData).getSignalNumber() - 1) + r.getOffset();
            else
                inputIndex = r.getOffset();
        }
        else
            inputIndex = 0;
        comparator = theThresholdStatus.getComparatorObject();
        // A comparator is required; without one, construction fails with IllegalArgumentException.
        if (comparator == null)
            throw new IllegalArgumentException("ThresholdStatusMapper.<cinit> - The thresholdStatus status comparator value is undefined");

        // Same object as statusData, viewed as a ThresholdStatus so compare can read the current
        // threshold.
        thresholdStatus = theStatus;
    }

    @Override
    public boolean isThreshold()
    {
        return true;
    }

    @Override
    public boolean isDetected()
    {
        return false;
    }

    @Override
    public void reset(final long timestamp) throws DataException
    {
        super.reset(timestamp);
        if (debouncer != null)
            debouncer.reset();
    }

    protected boolean compare(int value)
    {
        return comparator.compare(value, thresholdStatus.getThreshold());
    }

    @Override
    protected int debounce(int value, long timestamp)
    {
        int result = 46;

        // Copies the debouncing settings from the status into the debouncer when the status is not
        // yet marked recalibrated.
        recalibrate();

        if (log.isDebugEnabled())
            log.debug("Threshold test for "+data.getURI()+" : "+value+" "+comparator.getTag()+" "+thresholdStatus.getThreshold());
        boolean compared = compare(value);

        // A pass yields 30 unless the debouncer has not yet confirmed the on transition, in which
        // case it stays 10. A fail yields 10 unless off is not yet confirmed, in which case it
        // stays 30.
        if (compared)
        {
            result = 30;
            if (debouncer != null
                    && !debouncer.on(timestamp))
                result = 10;
        }
        else
        {
            result = 10;
            if (debouncer != null
                    && !debouncer.off(timestamp))
                result = 30;
        }
        previousDebounceStatus = result;
        return result;
    }

    @Override
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        int raw = toMaskedValue(aReadBuffer);
        // Clamp example: min 0, max 100 and raw 130 give 100; raw -5 gives 0.
        maskedValue = Math.max(modelProperty.getMin(), Math.min(modelProperty.getMax(), raw));
        int key = debounce(maskedValue, timestamp);
        // Unlike the parent map, there is no change check against lastKeyValue here, so the state
        // is written on every call.
        switch (key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                // debounce only returns 10 or 30, so any other key reaching this branch throws.
                throw new IllegalStateException("Programming error: Unknown state key value: "+key);
        }
     }

    /**
     * Exposes the invalid value that StatusPropertyMapper read from the property at construction.
     */
    public int getInvalidValue()
    {
        return invalidValue;
    }
}
