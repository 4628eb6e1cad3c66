/*
 * Turns raw SCTE-35 buffers into Scte35Data using one Scte35Parser per mapper, in two steps:
 * parsing the bytes and then applying the result to the entity. Timeouts and reset go through the
 * same parser, all keyed to the data's stored timestamp.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.Scte35Parser;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractScte35FifoMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(AbstractScte35FifoMapper.class);
    private Scte35Parser scte35Parser;

    public AbstractScte35FifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.scte35Parser = new Scte35Parser();
    }

    protected void parse(ByteBuffer buffer) throws DataException {
        if (this.scte35Parser == null) {
            return;
        }
        Scte35Data newData = (Scte35Data) getData();
        // Parsing and applying are separate calls. parse receives only the buffer and a time, so
        // the parser holds the decoded result until processScte35Data writes it into the data,
        // with the same timestamp.
        this.scte35Parser.parse(buffer, newData.getTimestamp());
        this.scte35Parser.processScte35Data(newData, newData.getTimestamp());
    }

    /**
     * Ignores its buffer argument and expires parser state against the timestamp already stored on
     * the data.
     */
    protected void clearOldData(ByteBuffer aReadBuffer) {
        Scte35Data newData = (Scte35Data) getData();
        this.scte35Parser.processTimeouts(newData, newData.getTimestamp());
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The superclass resets first. The data is then marked changed, and the parser is reset
        // against it with the same timestamp.
        super.reset(timestamp);
        Scte35Data newData = (Scte35Data) this.data;
        newData.setChanged();
        this.scte35Parser.reset(newData, timestamp);
    }
}
