/*
 * Mapper for closed-caption data that only records a timestamp on its CCData.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

public class CCDataMapper extends AbstractEntityMapper {
    public CCDataMapper(final String theOID, final Entity aEntity, final int aIndex, final CCData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    @Override
    protected void map(final ByteBuffer aBuffer, final long timestamp) throws DataException {
        final CCData data = (CCData)this.data;
        data.setTimestamp(timestamp);
    }
}
