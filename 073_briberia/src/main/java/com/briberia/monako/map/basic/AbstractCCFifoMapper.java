/*
 * Overrides the packet-based parse of AbstractCCWSTPageMapper so that the whole raw byte buffer of
 * a CCWSTPageData goes to the caption parser in one call. There is no packet-number check, no
 * three-packet cap and no clearing of old caption or XDS data here.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.sam.Entity;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract CEA-608 in Fifo Mapper.
 */
public abstract class AbstractCCFifoMapper extends AbstractCCWSTPageMapper
{
    private static Log log = LogFactory.getLog(AbstractCCFifoMapper.class);

    /**
     * Constructor.
     */
    public AbstractCCFifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
    }

    /**
     * Parse the CC Fifo packet.
     */
    @Override protected void parse(CCWSTPageData newData) throws DataException
    {
        // Sanity check.
        if (parser == null) {
            // When the parent constructor could not obtain a parser, the data is ignored without
            // error.
            return;
        }

        try {
            if (log.isDebugEnabled()) {
                log.debug(uri + " -CC 608 Fifo Parsing: " + ArrayUtils.toString(newData.getRawData()));
            }
            parser.parse(newData.getRawData(), newData.getTimestamp());
        }
        catch (TextParserException e) {
            // Parser failures are wrapped so callers only handle DataException.
            throw new DataException("Unable to parse CC data.", e);
        }

    }

}
