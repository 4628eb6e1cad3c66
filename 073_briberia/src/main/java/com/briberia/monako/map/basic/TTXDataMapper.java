/*
 * Maps a TTX entity by stamping its data with the read time; map never reads the buffer contents.
 * The data passed in must be a TTXData, since map casts it on every call.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

public class TTXDataMapper
    extends AbstractEntityMapper
{
    public TTXDataMapper(String theOID, Entity aEntity,  int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity,  aIndex, aValue);
    }

    
    @Override
    protected void map(ByteBuffer aBuffer, long timestamp) throws DataException
    {
        TTXData d = (TTXData) data;

        d.setTimestamp(timestamp);
    }
}
