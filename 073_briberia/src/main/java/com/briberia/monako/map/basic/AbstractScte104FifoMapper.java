/*
 * Feeds raw SCTE-104 FIFO bytes into the mapper's Scte104Data through one Scte104FifoPacketParser
 * built around a Scte104Parser. Subclasses call parse with incoming buffers and clearOldData to
 * let the parser expire timed-out state against the data's own timestamp. reset restarts the
 * entity and the parser state together.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.Scte104FifoPacketParser;
import com.briberia.monako.parser.spi.Scte104Parser;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractScte104FifoMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(AbstractScte104FifoMapper.class);
    private final Scte104FifoPacketParser scte104FifoPacketParser;

    public AbstractScte104FifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.scte104FifoPacketParser = new Scte104FifoPacketParser(new Scte104Parser());
    }

    /**
     * Decodes the buffer straight into the object returned by getData, so parsed results land on
     * the mapper's shared entity with no copy step.
     */
    protected void parse(ByteBuffer buffer) throws DataException {
        if (this.scte104FifoPacketParser == null) {
            return;
        }
        Scte104Data newData = (Scte104Data) getData();
        this.scte104FifoPacketParser.parse(buffer, newData);
    }

    /**
     * The buffer argument is not read. The timeout check uses the timestamp already stored on the
     * data, so that timestamp must be set before this call.
     */
    protected void clearOldData(ByteBuffer aReadBuffer) {
        Scte104Data newData = (Scte104Data) getData();
        this.scte104FifoPacketParser.processTimeouts(newData, newData.getTimestamp());
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The superclass resets first. The data is then flagged as changed, and the parser is
        // reset with the same timestamp, so the entity and the parser state restart from one point
        // in time.
        super.reset(timestamp);
        Scte104Data newData = (Scte104Data) this.data;
        newData.setChanged();
        this.scte104FifoPacketParser.reset(newData, timestamp);
    }
}
