/*
 * Base for crosspoint mappers that sets the data's output id to the entity's signal as soon as the
 * mapper is built.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

public abstract class AbstractXPointMapper extends AbstractEntityMapper implements XPointMapper {
    /**
     * After the superclass constructor runs, this.data must be an XPointData, or the cast throws
     * ClassCastException.
     */
    public AbstractXPointMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        ((XPointData)this.data).setOutputId(aEntity.getSignal());
    }
}
