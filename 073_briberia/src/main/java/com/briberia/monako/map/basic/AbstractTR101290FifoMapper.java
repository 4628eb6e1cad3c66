/*
 * Decodes raw TR 101 290 buffers into the mapper's TR101290Data through its own TR101290Parser.
 * Each raw buffer passed to process goes to the parser, which writes into the data object
 * directly. Reads are routed to readWithoutCheckingIfReadable.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.TR101290Parser;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

public abstract class AbstractTR101290FifoMapper extends AbstractEntityMapper {
    private TR101290Parser tr101290Parser;

    public AbstractTR101290FifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.tr101290Parser = new TR101290Parser();
    }

    protected void process(ByteBuffer rawData) {
        TR101290Data newData = (TR101290Data) getData();
        // The argument order here is data first, then buffer, unlike the SCTE parsers, and no
        // timestamp is passed.
        this.tr101290Parser.parse(newData, rawData);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // Unlike the SCTE mappers, the parser reset here takes only the data and no timestamp.
        super.reset(timestamp);
        TR101290Data newData = (TR101290Data) this.data;
        newData.setChanged();
        this.tr101290Parser.reset(newData);
    }

    @Override
    public void read(ByteBuffer rawData, long timestamp) throws DataException {
        readWithoutCheckingIfReadable(rawData, timestamp);
    }
}
