/*
 * Abstract base for audio mappers that forwards its constructor arguments to
 * ParentDetectionFreeMapper and declares AudioMapper, adding no state or behavior of its own.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Entity;

/**
 * Abstract Audio Mapper.
 */
public abstract class AbstractAudioMapper extends ParentDetectionFreeMapper
    implements AudioMapper
{
    /**
     * Constructor.
     */
    public AbstractAudioMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
    }
}
