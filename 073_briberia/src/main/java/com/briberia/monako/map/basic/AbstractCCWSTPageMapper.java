/*
 * Maps closed-caption packets carried in CCWSTPageData. parse picks the byte pairs of packets not
 * yet seen and passes them to a TextParser obtained from ParserManager. The constructor registers
 * this mapper as the parser's text, XDS and CC service callback, so decoded results come back
 * through the handle methods, which store each model into the shared data object. Text updates
 * also record their timestamp in lastUpdatedCC. After each parse, clearOldData empties caption
 * text and XDS entries older than their hold time, and reset clears every model at once.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.CCServiceModel;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.CCServiceParserCallback;
import com.briberia.monako.parser.spi.ParserManager;
import com.briberia.monako.parser.spi.TextParser;
import com.briberia.monako.parser.spi.TextParserCallback;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.parser.spi.XDSParserCallback;
import com.briberia.monako.sam.Entity;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract CEA-608 WST Page Mapper.
 */
public abstract class AbstractCCWSTPageMapper extends AbstractEntityMapper
    implements TextParserCallback, XDSParserCallback, CCServiceParserCallback
{
    private static Log log = LogFactory.getLog(AbstractCCWSTPageMapper.class);

    /**
     * Caption parser, assume CEA-608/708. Can be null.
     */
    protected TextParser parser;

    /**
     * Last processed packet, used for packet loss detection.
     */
    private byte lastProcessedPacket = -1;

    /**
     * Last updated Closed Caption time, used to clear old closed caption.
     */
    private long lastUpdatedCC = 0;

    /**
     * Constructor.
     */
    public AbstractCCWSTPageMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        try {
            parser = ParserManager.getInstance().getCCParser();
            // The same instance serves as all three callbacks, so parsed results land in the
            // handle methods below.
            parser.init(this, this, this);
        }
        catch (TextParserException e) {
            // The exception is only logged and construction still succeeds; when getCCParser
            // itself throws, parser stays null and parse later does nothing.
            log.error("Cant instanciate CCParser for mapper " + theOID, e);
        }
    }

    /**
     * Parse a CEA-608 / CEA-708 data.
     */
    protected void parse(CCWSTPageData newdata) throws DataException
    {
        if (log.isDebugEnabled()) {
            log.debug(uri + " -PacketNumber: " + newdata.getPacketNumber()
                      + " -LastProcessedPacket: " + lastProcessedPacket
                      + " -NbValid: " + newdata.getNbValidPacket());
        }

        // Sanity check.
        if (parser == null) {
            return;
        }

        // Do not parse twice, and check that there is something to parse.
        // Parse the CC data if there is a valid parser available.
        int diff = 0;
        // Only a new packet number with at least one valid packet is decoded; repeated packets
        // skip straight to the hold-time clearing below.
        if (newdata.getPacketNumber() != lastProcessedPacket && newdata.getNbValidPacket() > 0 && parser != null) {
            if (newdata.getPacketNumber() < lastProcessedPacket) {
                // Packet numbers are treated as counting modulo 32, so a smaller number means the
                // counter wrapped: last 30 and new 1 give 1 + 32 - 30 = 3.
                diff = newdata.getPacketNumber() + 32 - lastProcessedPacket;
            }
            else {
                // At start lastProcessedPacket is -1, so a first packet numbered 0 gives a diff of
                // 1.
                diff = newdata.getPacketNumber() - lastProcessedPacket;
            }
            lastProcessedPacket = newdata.getPacketNumber();

            // We check the number of repeated packets.
            diff = Math.min(newdata.getNbValidPacket(), diff);
            if (log.isDebugEnabled()) {
                log.debug("CEA-608 newdata.getPacketNumber() = " + newdata.getPacketNumber() + ", diff = " + diff);
            }

            // ATTENTION, ONLY 3 PACKET WILL GO IN
            if (diff > 3) {
                log.warn("CEA-608 Packet loss detected : Truncated packets from " + diff + " to 3");
                // The data object carries only three packets, so a gap of 5 is logged and cut to
                // 3.
                diff = 3;
            }

            // Fill the last n valid packet (only 3 will go in).
            byte[] bytes = new byte[diff * 4];
            int i = 0;
            // The cases fall through without break: diff 3 writes P3, then P2, then P1 in that
            // order, while diff 1 writes only P1.
            switch (diff) {
                case 3:
                    bytes[i] = newdata.getP3f1b1();
                    bytes[i + 1] = newdata.getP3f1b2();
                    bytes[i + 2] = newdata.getP3f2b1();
                    bytes[i + 3] = newdata.getP3f2b2();
                    i += 4;
                case 2:
                    bytes[i] = newdata.getP2f1b1();
                    bytes[i + 1] = newdata.getP2f1b2();
                    bytes[i + 2] = newdata.getP2f2b1();
                    bytes[i + 3] = newdata.getP2f2b2();
                    i += 4;
                case 1:
                    bytes[i] = newdata.getP1f1b1();
                    bytes[i + 1] = newdata.getP1f1b2();
                    bytes[i + 2] = newdata.getP1f2b1();
                    bytes[i + 3] = newdata.getP1f2b2();
                case 0:
            }

            // Parse the CEA-608/708 data.
            try {
                if (log.isDebugEnabled()) {
                    log.debug(uri + " -CC 608 Parsing: " + ArrayUtils.toString(bytes));
                }
                // An empty byte array is never handed to the parser.
                if (diff != 0) {
                    parser.parse(bytes, newdata.getTimestamp());
                }
            }
            catch (TextParserException e) {
                throw new DataException("Unable to parse CC data.", e);
            }
        }

        // This runs on every call that gets past the null-parser check, including repeated
        // packets, so old captions expire even when no new packet arrives.
        clearOldData(newdata);
    }

    /**
     * Clear old data if required.
     */
    protected void clearOldData(CCWSTPageData newdata)
    {
        // Clear Closed Caption data if any.
        if (newdata.getTextModel() != null && lastUpdatedCC != 0L) {
            // The hold value is multiplied by 1000 before being compared with the timestamp
            // difference: a ccHold of 5 and a last update at 10000 clear the text once the
            // timestamp passes 15000.
            if (newdata.getTimestamp() - lastUpdatedCC > (newdata.getCcHold() * 1000)) {
                newdata.getTextModel().clear();
                newdata.setChanged();
                // Resetting to 0 stops further clears until a new text model arrives through
                // handle.
                lastUpdatedCC = 0L;
            }
        }

        // Clear XDS data if required.
        for (XDSDataModel.XDSDataClass enumClass : XDSDataModel.XDSDataClass.values()) {
            XDSDataModel xdsModel = newdata.getXDSModel(enumClass);
            if (xdsModel != null) {
                for (XDSDataModel.XDSDataTypes type : XDSDataModel.XDSDataTypes.values()) {
                    long lastTimestamp = xdsModel.getTimestamp(type);
                    // XDS entries that are flagged as updated, or that have a zero timestamp, are
                    // kept; the others are reset once their type's holding time, scaled the same
                    // way, has passed.
                    if (!xdsModel.isUpdated(type) && lastTimestamp != 0L) {
                        if (newdata.getTimestamp() - lastTimestamp > (newdata.getXdsHoldingTime(type) * 1000)) {
                            xdsModel.resetXDSData(type);
                            newdata.setChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Mapp a text model.
     */
    @Override public void handle(final TextModel textModel)
    {
        // The callbacks cast the inherited data field, so a mapper built with any other value type
        // fails here with ClassCastException.
        CCWSTPageData newdata = (CCWSTPageData)data;

        // We just update the text model and remember when.
        newdata.setTextModel(textModel);
        // The timestamp of the current data starts the caption hold period that clearOldData
        // checks.
        lastUpdatedCC = newdata.getTimestamp();
    }

    /**
     * Map a XDS data model.
     */
    @Override public void handle(final XDSDataModel xdsModel)
    {
        CCWSTPageData newdata = (CCWSTPageData)data;

        newdata.setXDSModel(xdsModel);
    }

    @Override public void handle(final XDSDataModel.XDSDataClass enumClass, final XDSDataModel xdsModel)
    {
        CCWSTPageData newdata = (CCWSTPageData)data;

        // Models stored per class here are the ones clearOldData and reset look up by iterating
        // over every XDSDataClass value.
        newdata.setXDSModel(enumClass, xdsModel);
    }

    /**
     * Mapp a CC Service Model.
     */
    @Override public void handle(final CCServiceModel ccServiceModel)
    {
        CCWSTPageData newdata = (CCWSTPageData)data;

        newdata.setCCServiceModel(ccServiceModel);
    }

    /**
     * On reset, clear any available caption entity.
     */
    @Override public void reset(long timestamp) throws DataException
    {
        // The parent reset runs first; afterwards every caption, XDS and service model present is
        // emptied.
        super.reset(timestamp);

        CCWSTPageData newdata = (CCWSTPageData)data;
        if (newdata.getTextModel() != null) {
            newdata.getTextModel().clear();
        }
        for (XDSDataModel.XDSDataClass enumClass : XDSDataModel.XDSDataClass.values()) {
            XDSDataModel xdsModel = newdata.getXDSModel(enumClass);
            if (xdsModel != null) {
                xdsModel.clear();
            }
        }
        if (newdata.getCCServiceModel() != null) {
            newdata.getCCServiceModel().clear();
        }
        // The data is flagged as changed even when no model existed to clear.
        newdata.setChanged();
    }
}
