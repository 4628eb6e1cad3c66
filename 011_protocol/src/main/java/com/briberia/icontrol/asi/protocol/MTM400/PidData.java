package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.PidRateData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;

import org.apache.log4j.Logger;

/**
 *
 * This <code>PidData</code> class contains rate data for a <code>PID</code>. <br>
 * This is a wrapper to be compatible with the <code>RateData</code> class.
 */
class PidData extends PidRateData implements SubRateData
{

    /**
     * Needed by java for serialisation
     */
    private static final long serialVersionUID = -131176412035722877L;

    /**
     * Message logger
     */
    private static final Logger log = Logger.getLogger(PidData.class);

    /**
     * A flag that records whether this object has been loaded with data or not.
     * if not, the element should not be used.
     */
    boolean isValid = false;

    /**
     * @return Returns the isValid.
     */
    @Override
    public boolean isValid()
    {
        return isValid;
    }

    /**
     * @param isValid
     *        The isValid to set.
     */
    @Override
    public void setValid(boolean isValid)
    {
        this.isValid = isValid;
    }

    /**
     * Listener used to give data as soon as they are received.
     */
    private Listener m_Listener;

    /**
     * Constructor used when the id of the PID is unknown.
     *
     * @param pid_ pid value
     * @param pidType_ type of pid
     */
    PidData(int io_, int id_, int pid_, int pidType_)
    {
        // Fixes type to 3 and stores pid_ as the id; id_ is not stored.
        this.io = io_;
        this.pidType = pidType_;
        this.type = 3;
        this.id = pid_;
        this.name = getPidTypeName();
    }

    /**
     * Constructor used when the pid of the PID is known.
     *
     * @param pid_ pid value
     * @param type_ id pid or others(stream)
     */
    PidData(int io_, int pid_, int type_)
    {
        this.io = io_;
        this.type = type_;
        // Only type 2 keeps the value as pid; every other type keeps it as id.
        if (type == 2)
            this.pid = pid_;
        else
            this.id = pid_;

        // Only type 3 entries whose pidType is 0 get their name looked up from the id.
        if (type == 3 && pidType == 0)
        {
            // look up name from id
            this.name = MPEGTSTypes.idToString(this.id);
        }
    }

    /**
     * Set the listener used to give data as soon as they are received.
     * @param listener <code>PidData</code> listener.
     */
    void setListener (Listener listener)
    {
        m_Listener = listener;
    }

    /**
     * Parse rate fields into rd
     *
     * @param rd rate data
     * @param bsr bit stream reader
     */
    static void parseIntoRD(RateData rd, BitStreamReader bsr)
    {
        // The field order matches the wire order: six 4-byte little-endian values, 24 bytes in
        // all.
        rd.current = getUnsignedInt(bsr);
        rd.min = getUnsignedInt(bsr);
        rd.max = getUnsignedInt(bsr);
        rd.minThreshold = getUnsignedInt(bsr);
        rd.maxThreshold = getUnsignedInt(bsr);
        rd.bitRateState = EventTable.getState(getUnsignedInt(bsr));
    }

    /**
     * @return Returns the type.
     */
    @Override
    public int getType()
    {
        return type;
    }

    /**
     * Parse raw data.
     *
     * @param rawData
     *        Byte buffer to parse.
     */
    @Override
    public void parse(byte[] rawData)
    {
        parse(new BitStreamReader(rawData));
    }

    /**
     * Parse raw data.
     *
     * @param bsr
     *        BitStreamReader to parse.
     */
    @Override
    public void parse(BitStreamReader bsr)
    {
        // Any failure, such as a buffer that is too short, is logged and swallowed; fields read
        // before the failure keep their new values, the rest keep their old ones, and the listener
        // is not called.
        try
        {
            parseIntoRD(this, bsr);

            // Layout after the 24 rate bytes: 4 flag bytes, 12 two-byte states, two 4-byte
            // variability words, 2 flag bytes, one two-byte state, then a two-byte mean rate, 66
            // bytes in all. A flag is true only when its byte is exactly 1.
            this.recordRates = (bsr.getUnsignedByte() == 1);  // recordRates
            this.isScrambled = (bsr.getUnsignedByte() == 1);  // isScrambled
            this.unreferencePidTest = (bsr.getUnsignedByte() == 1); // unreferencePidTest
            this.pidUnrefrenced = (bsr.getUnsignedByte() == 1); //pidUnrefrenced

            this.anyPidState = EventTable.getState(getUnsignedShort(bsr)); //anyPidState
            this.pcrArrivalState = EventTable.getState(getUnsignedShort(bsr)); //pcrArrivalState
            this.pcrDiscontinuityState = EventTable.getState(getUnsignedShort(bsr)); //pcrDiscontinuityState
            this.accuracyState = EventTable.getState(getUnsignedShort(bsr)); //accuracyState
            this.pcrJitterState = EventTable.getState(getUnsignedShort(bsr)); //pcrJitterState
            this.pcrOffsetState = EventTable.getState(getUnsignedShort(bsr)); //pcrOffsetState
            this.pcrDriftRateState = EventTable.getState(getUnsignedShort(bsr)); //pcrDriftRateState
            this.ptsRepititionState = EventTable.getState(getUnsignedShort(bsr)); //ptsRepititionState
            this.missingPidState = EventTable.getState(getUnsignedShort(bsr)); //missingPidState
            this.unrefrencedPidState = EventTable.getState(getUnsignedShort(bsr)); //unrefrencedPidState
            this.continuityState = EventTable.getState(getUnsignedShort(bsr)); //continuityState
            this.discontinuityState = EventTable.getState(getUnsignedShort(bsr)); //discontinuityState

            this.variability = Float.intBitsToFloat(getUnsignedInt(bsr));
            this.variabilityLimit = Float.intBitsToFloat(getUnsignedInt(bsr));
            this.forceListPresence = (bsr.getUnsignedByte() == 1);
            this.isdbtLayer = (bsr.getUnsignedByte() == 1);
            this.dsmccDdbMaxSecRiState = EventTable.getState(getUnsignedShort(bsr)); // dsmccDdbMaxSecRiState

            // This is read through the reader's own getUnsignedShort, not the little-endian helper
            // below.
            this.meanPidBitRate = bsr.getUnsignedShort();

            // The listener is notified only after every field has been parsed.
            if (m_Listener != null)
                m_Listener.update(this);
        }
        catch (Exception e)
        {
            log.error("parse - Failed to parse.", e);
        }
    }

    @Override
    public String toString()
    {
        return "PidData" + "\n" + "PID=" + pid + "\n" + "Rate=" + current
            + "\n" +
            "MinRate=" + min + "\n" + "MaxRate=" + max + "\n" +
            "MinLimit=" + minThreshold +
            "\n" + "MaxLimit=" + maxThreshold + "\n" + "State=" + bitRateState;
    }

    /* ========================================================== */
    /* =================== some static Methods ================== */
    /* ========================================================== */

    /**
     * Get the next 4 bytes (least significant first) as an integer.
     *
     * @param bsr bit stream read
     * @return The next 4 bytes as an integer.
     */
    static int getUnsignedInt(BitStreamReader bsr)
    {
        int b1, b2, b3, b4;
        long i;

        // Bytes arrive least significant first: 0x78 0x56 0x34 0x12 gives 0x12345678. Because the
        // result is an int, a top byte of 0x80 or more makes it negative.
        b1 = bsr.getUnsignedByte();
        b2 = bsr.getUnsignedByte() << 8;
        b3 = bsr.getUnsignedByte() << 16;
        b4 = bsr.getUnsignedByte() << 24;
        i = (b4 | b3 | b2 | b1) & 0xffffffff;

        return (int) i;
    }

    /**
     * Get the next 2 bytes (least significant first) as an unsigned integer.
     *
     * @param bsr bit stream read
     * @return The next 2 bytes as an unsigned integer.
     */
    static int getUnsignedShort(BitStreamReader bsr)
    {
        int b1, b2;
        long i;

        // Bytes 0x34 0x12 give 0x1234; the result is always in 0 to 65535.
        b1 = bsr.getUnsignedByte();
        b2 = bsr.getUnsignedByte() << 8;
        i = (b2 | b1) & 0xffff;

        return (int) i;
    }

    /**
     * Called from parse on the parsing thread after each complete parse.
     */
    interface Listener
    {
        public void update(PidData pd);
    }
}
