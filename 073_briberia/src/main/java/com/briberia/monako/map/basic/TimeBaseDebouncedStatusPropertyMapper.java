/*
 * Adds optional time-based debouncing to status mapping. map decodes the key as the parent does,
 * but when the mapper is listened to it first runs the key through debounce, which feeds the
 * debouncer and uses its returned key. The state is then set only if the key changed. recalibrate
 * copies the debouncing duration and latch from the status into the debouncer, once for each time
 * the status's recalibrated flag is clear.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimeBaseDebouncedStatusPropertyMapper
        extends StatusPropertyMapper {
    private static Log log = LogFactory.getLog(TimeBaseDebouncedStatusPropertyMapper.class);

    /**
     * May be null; keys then pass through debounce unchanged and recalibrate does nothing.
     */
    protected final TimeBasedDebouncer debouncer;

    public TimeBaseDebouncedStatusPropertyMapper(String theOID, StatusProperty theStatusProperty,
            int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry);
        this.debouncer = debouncer;
    }

    protected void recalibrate() {
        // Setting the flag makes later calls skip the copy until something clears the flag on the
        // status.
        if (debouncer != null && !status.isRecalibrated()) {
            debouncer.setDuration(status.getDebouncingDuration());
            debouncer.setLatch(status.getDebouncingLatch());
            status.setRecalibrated(true);
        }
    }

    /* (non-Javadoc)
     *
     * @see com.briberia.monako.map.AbstractPropertyMapper#map(java.nio.ByteBuffer) */
    @Override
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        byte key = toByteMaskedValue(aReadBuffer);
        // Without listeners the raw key is used and the debouncer is not fed at all.
        if (isListened()) {
            key = (byte) debounce(key, timestamp);
        }
        if (lastKeyValue != key) {
            setState(key, timestamp);
        }
        // Stored after setState, so the next call compares against the key that was actually used,
        // debounced or not.
        lastKeyValue = key;
    }

    protected int debounce(final int key, final long timestamp) {
        int result = key;
        if (debouncer != null) {
            recalibrate();
            // The debouncer's output is narrowed to byte before being returned as the key.
            result = (byte) debouncer.setState(key, timestamp);
        }
        return result;
    }

    public String getDebouncerInfo() {
        if (debouncer != null) {
            return "Time-Based-Debouncer Duration: " + debouncer.getDuration() + " Clear Duration: " + debouncer.getLatch();
        }
        return "";
    }
}
