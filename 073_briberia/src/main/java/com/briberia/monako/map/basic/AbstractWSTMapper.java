/*
 * Splits WST raw data that carries several length-prefixed packets, passes only packets not yet
 * processed to a WST parser, and ages the resulting text. parse works out how many new packets the
 * wrapping packet number implies, locates them with computePacketBounds and hands each one to the
 * parser. It then runs clearOldData on the same WSTData. The parser returns decoded text through
 * handle, whose timestamp drives the hold timeout. The two bounds arrays and lastProcessedPacket
 * are mapper state reused across calls.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.ParserManager;
import com.briberia.monako.parser.spi.TextParserCallback;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.parser.spi.WstParserInterface;
import com.briberia.monako.sam.Entity;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractWSTMapper extends AbstractEntityMapper implements TextParserCallback {
    private static Log log;
    /**
     * Highest packet number before the counter wraps back to 0.
     */
    private static final int MAX_PACKET_NUMBER = 31;
    /**
     * Capacity of the bounds arrays. At most this many packets are located per call.
     */
    private static final int MAX_NUMBER_OF_VALID_PACKETS = 7;
    /**
     * Filled by computePacketBounds with the start offset and length of each located packet. A
     * start of -1 marks a slot that could not be located.
     */
    private int[] packetStartIndexes;
    private int[] packetLengths;
    private WstParserInterface wstParser;
    /**
     * Packet number last processed. It starts at -1, so any first packet number counts as new.
     */
    private byte lastProcessedPacket;
    private long lastUpdatedWst;

    static
    {
        AbstractWSTMapper.log = LogFactory.getLog(AbstractWSTMapper.class);
    }

    public AbstractWSTMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.packetStartIndexes = new int[MAX_NUMBER_OF_VALID_PACKETS];
        this.packetLengths = new int[MAX_NUMBER_OF_VALID_PACKETS];
        this.lastProcessedPacket = -1;
        this.lastUpdatedWst = 0L;
        // Failures are logged and construction continues. parse returns early when wstParser is
        // null, which also keeps clearOldData from running.
        try {
            this.wstParser = ParserManager.getInstance().getWstParser();
            this.wstParser.init(this);
        }
        catch (TextParserException e) {
            AbstractWSTMapper.log.error((Object)("Can't instanciate WstParser for mapper " + theOID), (Throwable)e);
        }
    }

    protected void parse(final WSTData newdata) throws DataException {
        if (AbstractWSTMapper.log.isDebugEnabled()) {
            AbstractWSTMapper.log.debug((Object)(this.uri + " -PacketNumber: " + newdata.getPacketNumber() + " -LastProcessedPacket: " + this.lastProcessedPacket + " -NbValid: " + newdata.getNbValidPacket()));
        }
        if (this.wstParser == null) {
            return;
        }
        this.processWstRawData(newdata);
        // Runs after the new packets are parsed, so the text presence check sees the latest
        // processed-character time.
        this.clearOldData(newdata);
    }

    private void clearOldData(final WSTData newdata) {
        // Text held longer than getWstHold times 1000 timestamp units is cleared. lastUpdatedWst
        // then returns to 0, so the text is not cleared again until handle delivers new text.
        if (newdata.getTextModel() != null && this.lastUpdatedWst != 0L && newdata.getTimestamp() - this.lastUpdatedWst > newdata.getWstHold() * 1000) {
            newdata.getTextModel().clear();
            newdata.setChanged();
            this.lastUpdatedWst = 0L;
        }
        // The text flag is 0 when no character was processed within the presence timeout times
        // 1000 units, and 1 otherwise.
        if (newdata.getTimestamp() - this.wstParser.getLastCharacterProcessedTimestamp() > newdata.getTextPresenceTimeout() * 1000) {
            if (AbstractWSTMapper.log.isDebugEnabled() && newdata.getTTXText() == 1) {
                AbstractWSTMapper.log.debug((Object)(this.uri + " TEXT loss alarm: ts: " + newdata.getTimestamp() + " lp: " + this.wstParser.getLastCharacterProcessedTimestamp() + " cal: " + newdata.getTextPresenceTimeout()));
            }
            newdata.setTTXText((byte)0);
        }
        else {
            newdata.setTTXText((byte)1);
        }
    }

    private final void processWstRawData(final WSTData newData) throws DataException {
        final boolean packetNumberChanged = this.lastProcessedPacket != newData.getPacketNumber();
        final boolean packetAvailable = newData.getNbValidPacket() > 0;
        // Nothing is done for a repeated packet number or when the data holds no valid packets.
        // lastProcessedPacket is kept in both cases.
        if (!packetNumberChanged || !packetAvailable) {
            return;
        }
        int diff = 0;
        // The packet number wraps around after 31.
        if (newData.getPacketNumber() < this.lastProcessedPacket) {
            // Example: last 30 and new 2 give 2 + 31 + 1 - 30 = 4 new packets. From the initial
            // -1, packet 5 gives 5 - (-1) = 6.
            diff = newData.getPacketNumber() + MAX_PACKET_NUMBER + 1 - this.lastProcessedPacket;
        }
        else {
            diff = newData.getPacketNumber() - this.lastProcessedPacket;
        }
        // Capped by the number of packets the data says it holds. With 4 new packets but 3 valid,
        // only 3 are located and parsed.
        diff = Math.min(newData.getNbValidPacket(), diff);
        this.lastProcessedPacket = newData.getPacketNumber();
        this.computePacketBounds(newData, diff);
        // Packets are parsed from the highest located slot down to slot 0.
        while (diff > 0) {
            --diff;
            final int index = this.packetStartIndexes[diff];
            if (index == -1) {
                AbstractWSTMapper.log.debug((Object)"Actual packet count is less than expected.");
            }
            else {
                final int length = this.packetLengths[diff];
                try {
                    // A parse failure ends the loop with a DataException after lastProcessedPacket
                    // has already advanced. The next call with the same number then returns early,
                    // so the remaining packets are not parsed.
                    this.wstParser.parse(newData.getWstData(), index, length, newData.getTimestamp());
                }
                catch (TextParserException e) {
                    throw new DataException("Unable to parse CC data.", e);
                }
            }
        }
    }

    // Each packet in the raw data is preceded by a one-byte length.
    private final void computePacketBounds(final WSTData newData, int count) {
        assert count <= MAX_NUMBER_OF_VALID_PACKETS;
        // Clamps count to the array size, so the loop cannot write past the seven slots.
        if (count > MAX_NUMBER_OF_VALID_PACKETS) {
            count = MAX_NUMBER_OF_VALID_PACKETS;
        }
        // Reset so that bounds from an earlier call never survive into this one.
        Arrays.fill(this.packetStartIndexes, -1);
        Arrays.fill(this.packetLengths, 0);
        int dataIndex = 0;
        final byte[] wstData = newData.getWstData();
        for (int i = 0; i < count; ++i) {
            if (dataIndex >= wstData.length) {
                AbstractWSTMapper.log.debug((Object)"Not enough data to read the length of the next packet.");
                break;
            }
            final int length = wstData[dataIndex++];
            if (dataIndex + length > wstData.length) {
                AbstractWSTMapper.log.debug((Object)"Not data to complete the next packet.");
                break;
            }
            this.packetStartIndexes[i] = dataIndex;
            this.packetLengths[i] = length;
            dataIndex += length;
        }
    }

    @Override
    public void handle(final TextModel textModel) {
        final WSTData newdata = (WSTData)this.data;
        newdata.setTextModel(textModel);
        this.lastUpdatedWst = newdata.getTimestamp();
    }

    @Override
    public void reset(final long timestamp) throws DataException {
        // Clears held text in place and flags the data as changed. lastProcessedPacket is kept, so
        // a repeat of the last packet number is still skipped after reset.
        super.reset(timestamp);
        final WSTData newdata = (WSTData)this.data;
        if (newdata.getTextModel() != null) {
            newdata.getTextModel().clear();
        }
        newdata.setChanged();
    }
}
