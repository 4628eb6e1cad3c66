/*
 * Maps a timecode entity. map stamps the read time on its TimecodeData, and parseDateAndTimecode
 * fills in date and time zone. getPackedTimecode returns the packed value, first refreshing it
 * from the registry's transient buffer when the mapper is inactive.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.TimecodeSource;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

public class TimecodeDataMapper extends AbstractEntityMapper implements TimecodeSource
{
    public TimecodeDataMapper(final String theOID, final Entity aEntity, final int index,
            final EntityData aValue) throws DataException {
        super(theOID, aEntity, index, aValue);
    }

    @Override
    protected void map(ByteBuffer aBuffer, long timestamp) throws DataException {
        TimecodeData tc = (TimecodeData) getData();
        tc.setTimestamp(timestamp);
    }

    @Override
    public void parseDateAndTimecode() {
        TimecodeData tc = (TimecodeData)getData();
        tc.fillDateAndTimeZone();
    }

    public long getPackedTimecode() {
        // An active mapper returns the stored value as is. An inactive one reads now, skipping the
        // readability check and using the current clock as the timestamp.
        if ( !isActive() ) {
            ByteBuffer buffer = mapperRegistry.getTransientByteBuffer();
            if ( buffer != null ) {
                try {
                    final long timestamp = System.currentTimeMillis();
                    // A DataException leaves the stored packed value in place, and that value is
                    // returned.
                    readWithoutCheckingIfReadable(buffer, timestamp);
                }
                catch (DataException e) {
                    // Fall through to the current packed value if an error is caught.
                }
            }
        }
        TimecodeData timecode = (TimecodeData) data;
        return timecode.getPackedValue();
    }
}
