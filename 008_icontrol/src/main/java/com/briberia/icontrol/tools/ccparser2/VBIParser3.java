package com.briberia.icontrol.tools.ccparser2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Parser for caption data that splits each packet into field 1 and field 2 byte pairs, strips the
 * parity bit, and dispatches the pairs. On field 2 it also gathers XDS packets per session and
 * reports the decoded values to the client. Each value is reported as raw data with displayXdsData
 * and as text with displayFormattedXDSData, under the same type number. The casts to
 * VBIClientInterface3 rely on client being the object these constructors accept.
 */
public class VBIParser3 extends VBIParser2
{
    private static final Logger log = Logger.getLogger(VBIParser3.class);

    /**
     * When false, field-2 pairs left over by the caption handlers and processXdsCodes are dropped
     * instead of accumulated.
     */
    protected boolean mXdsFlag = false;

    /**
     * One slot per description line, indexed by xdsParsedLine. Lines persist across packets and
     * are joined into the full description.
     */
    private String[] mProgamDesc = new String[8];
    // store the program id sent by the Xds packet .
    private String mProgramID = "";

    public VBIParser3(VBIClientInterface3 client)
    {
        super(client);
    }

    public VBIParser3(VBIClientInterface3 client, int mode)
    {
        super(client, mode);
        VBIParser3.log.info("<init>");
    }

    public VBIParser3(VBIClientInterface3 client, int mode, int xdsLimit)
    {
        super(client, mode, xdsLimit);
        VBIParser3.log.info("<init>");
    }

    /**
     * Gates only the XDS accumulation on field 2. Caption handling and processXdsCodes run
     * regardless.
     */
    @Override
    public void parseXds (boolean on)
    {
        mXdsFlag = on;
    }

    // public api

    @Override
    public void parseData(
        byte data[])
    {
        // A parserNumber of 1 or more selects the marker-bit layout. Anything lower selects the
        // fixed four-byte layout. Both end in parseDataWithSize.
        if (parserNumber >= 1)
            parseDataNew(data);
        else
            parseDataOld(data);
    }

    @Override
    public void parseData(
        byte[] fld1_data,
        byte[] fld2_data)
    {
        // If either field is null, nothing is parsed and no emptyPacket is reported for either
        // field.
        if ((fld1_data == null) || (fld2_data == null))
            return;

        // strip parity
        for (int index = 0; index < fld1_data.length; index++)
            fld1_data[index] = (byte)(fld1_data[index] & 0x7F);

        for (int index = 0; index < fld2_data.length; index++)
            fld2_data[index] = (byte) (fld2_data[index] & 0x7F);

        // Both arrays were masked in place, so the caller sees them without parity bits
        // afterwards. Their full lengths are used as sizes.
        parseDataWithSize(fld1_data, fld1_data.length, fld2_data, fld2_data.length);
    }

    private void parseDataOld(
        byte data[])
    {
        byte[] result1;
        byte[] result2;
        byte[] buf1;
        byte[] buf2;
        byte p1, p2;
        int start = 0;
        int buf1_field = 0;
        int buf2_field = 0;

        int length = data.length;
        int index = 0;
        int index2 = 0;

        // Old layout: four-byte groups, the first two bytes for buf1 and the next two for buf2.
        // dsize is half the input, so 10 bytes give dsize 5 but only two full groups. Four bytes
        // per buffer are filled, the last slot stays 0, and the two trailing input bytes are
        // ignored.
        int dsize = length / 2;

        buf1 = new byte[dsize];
        buf2 = new byte[dsize];

        // Bytes are swapped within each pair. Group A B C D yields buf1 = B, A and buf2 = D, C, so
        // the first byte passed on is the second one received.
        for (int loop = 0; loop + 3 < length; loop += 4)
        {
            // Mask out parity bit of the data.
            buf1[index++] = (byte)(data[loop + 1] & 0x7F);
            buf1[index++] = (byte)(data[loop] & 0x7F);

            buf2[index2++] = (byte)(data[loop + 3] & 0x7F);
            buf2[index2++] = (byte)(data[loop + 2] & 0x7F);
        }

        // look for the first ctrl code telling which field buf1 belongs to
        for (start = 0; start + 1 < buf1.length;)
        {
            // Pairs are checked in order until checkCtrlCodeForField returns nonzero. A result of
            // 0 means this pair tells nothing about the field, and an odd trailing byte is never
            // checked.
            p1 = buf1[start++];
            p2 = buf1[start++];
            buf1_field = checkCtrlCodeForField(p1, p2);
            if (buf1_field != 0)
                break;
        }

        // same for buf2
        for (start = 0; start + 1 < buf2.length;)
        {
            p1 = buf2[start++];
            p2 = buf2[start++];
            buf2_field = checkCtrlCodeForField(p1, p2);
            if (buf2_field != 0)
                break;
        }

        // A packet in which buf1 reads as field 1, or buf2 as field 2, keeps the received order
        // even if the other buffer disagrees. lastField records the chosen mapping so that later
        // packets without any control code can reuse it. If neither buffer shows a field and
        // lastField is neither 1 nor 2, the packet is dropped and no emptyPacket is reported.
        if (((buf1_field == 1) ||
            (buf2_field == 2)))
        {
            // if there is ctrl code detected in buf1, treat it as field 1
            // if there is ctrl code detected in buf2, treat it as field 2
            result1 = buf1;
            result2 = buf2;
            lastField = 1;
        }
        else if ((buf1_field == 2) ||
            (buf2_field == 1))
        {
            // if there is ctrl code detected in buf1, treat it as field 2
            // if there is ctrl code detected in buf2, treat it as field 1
            result1 = buf2;
            result2 = buf1;
            lastField = 2;
        }
        else
        {
            // don't know which is which, just use previous
            if (lastField == 1)
            {
                // we know last time buf1 was field 1 and buf2 was field 2
                // send them to each field parser
                result1 = buf1;
                result2 = buf2;
            }
            else if (lastField == 2)
            {
                // let them switch places
                result1 = buf2;
                result2 = buf1;
            }
            else
            {
                // field unknown, nothing to parse
                return;
            }
        }

        if ((result1 != null) && (result2 != null))
            parseDataWithSize(result1, dsize, result2, dsize);
    }

    /**
     * New layout: pairs arrive in order, and the high bit of the first byte marks field 2. Both
     * buffers are sized to the whole input so either can take every pair. Bytes are swapped as in
     * the old layout, and an odd trailing byte is ignored. For example, 0x94 0x2C gives field 2
     * the bytes 0x2C, 0x14, while 0x14 0x2C gives field 1 the same two bytes. The parity mask also
     * clears the marker bit.
     */
    private void parseDataNew(
        byte data[])
    {
        byte[] buf1;
        byte[] buf2;
        byte b, p1, p2;
        int index = 0;
        int index1 = 0;
        int index2 = 0;
        int size1 = 0;
        int size2 = 0;

        int length = data.length;
        buf1 = new byte[length];
        buf2 = new byte[length];

        while (index + 1 < length)
        {
            b = data[index++];

            p1 = b;
            p2 = data[index++];

            // high bit set marks field 2 data
            if ((b & 0x80) == 0x80)
            {
                // Mask out parity bit in the data.
                buf2[index2++] = (byte)(p2 & 0x7F);
                buf2[index2++] = (byte)(p1 & 0x7F);
                size2 += 2;
            }
            else
            {
                buf1[index1++] = (byte)(p2 & 0x7F);
                buf1[index1++] = (byte)(p1 & 0x7F);
                size1 += 2;
            }
        }

        // The sizes count only the bytes filled, so a field that received no pairs is passed with
        // size 0.
        parseDataWithSize(buf1, size1, buf2, size2);
    }

    /**
     * Each buffer is read in pairs, bounded by both its size and its array length, and a pair
     * whose first byte is 0 is skipped. A buffer that isBufferEmpty rejects is reported with
     * emptyPacket for its field number instead. Field 1 is handled before field 2. Exceptions from
     * the client are logged, not rethrown, so field 2 is still processed after a field-1 failure.
     */
    private void parseDataWithSize(
        byte buf1[],
        int buf1Size,
        byte buf2[],
        int buf2Size)
    {
        byte b1, b2;

        if (!isBufferEmpty(buf1, buf1Size))
        {
            for (int start = 0; start + 1 < buf1Size && start + 1 < buf1.length;)
            {
                b1 = buf1[start++];
                b2 = buf1[start++];

                if (b1 != 0)
                    parseFld1Data(b1, b2);
            }
        }
        else
        {
            try
            {
                client.emptyPacket(1);
            }
            catch (Throwable t)
            {
                log.warn("parseDataWithSize - exception calling listener method emptyPacket", t);
            }
        }

        if (!isBufferEmpty(buf2, buf2Size))
        {
            for (int start = 0; start + 1 < buf2Size && start + 1 < buf2.length;)
            {
                b1 = buf2[start++];
                b2 = buf2[start++];

                if (b1 != 0)
                    parseFld2Data(b1, b2);
            }
        }
        else
        {
            try
            {
                client.emptyPacket(2);
            }
            catch (Throwable t)
            {
                log.warn("parseDataWithSize - exception calling listener method emptyPacket", t);
            }
        }
    }

    /**
     * Handles one field-2 pair. A pair equal to the last handled pair (lastAction2) is ignored, so
     * a pair sent twice acts once. The caption handlers are tried in order and the first one that
     * accepts the pair wins. Only pairs that none of them take, and that processXdsCodes does not
     * take either, reach the XDS accumulation below, only while mXdsFlag is set, or the text
     * parser while no XDS session is open.
     */
    private void parseFld2Data(
        byte   b1,
        byte   b2)
    {
        int lastKey;

        lastKey = makeInt(b1, b2);
        // Rules shared by every session branch below. A pair whose first byte is 0x0F ends the
        // session: the bytes gathered so far are decoded and xdsSession returns to 0, and the
        // second byte of that pair is not stored. Any other pair is appended two bytes at a time
        // until the session limit (2, 4, 6 or 32 bytes) is reached. The pair that finds the buffer
        // full flushes it with the limit as size and resets the count without ending the session,
        // and that pair is not itself stored.
        if (lastAction2 != lastKey)
        {
            // check ctrl codes for field 2
            if (processFld2CtrlCodes(b1, b2))
                lastAction2 = lastKey;
            // check attribute codes for field 2
            else if (processAttrCodes(1, b1, b2))
                lastAction2 = lastKey;
            // check mid-row code for field 2
            else if (processMidRowCodes(1, b1, b2))
                lastAction2 = lastKey;
            // check PAC for field 2
            else if (processPacCodes(1, b1, b2))
                lastAction2 = lastKey;
            // check extra code for field 2
            else if (processExtraCodes(1, b1, b2))
                lastAction2 = lastKey;
            // check extended row code for field2
            else if (processExtChars(1, b1, b2))
                lastAction2 = lastKey;
            // check special character for field 2
            else if (processSpecChars(1, b1, b2))
                lastAction2 = lastKey;
            // if parsing Channel data (from XDS packet)
            else if  (!processXdsCodes(b1, b2))
            {
                // do we wanna parse the xds from vbi stream? text outside a session is parsed anyway
                if (mXdsFlag || xdsSession == 0)
                {
                    // v-chip session
                    if (xdsSession == 1)
                    {
                        // is this a termination character (0x0F)
                        if (b1 == 15)
                        {
                            // we have a full v chip
                            processVChipRating(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        // add to packet
                        else
                        {
                            // is the v chip full?
                            if (xdsByteCount[xdsSession] >= 2)
                            {
                                // just force a v-chip and exit (no parity or term char)
                                // v-chip only sends the yyyy ratings code
                                processVChipRating(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                // Stores reach index limit minus 1 (31 for the 32-byte sessions),
                                // so each xdsAccumulate row must hold at least that many bytes.
                                // The count only grows by 2, so it is always even and hits each
                                // even limit exactly.
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // network name session
                    else if (xdsSession == 3)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a full network name
                            processNetworkName(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the network name packet full?
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                // just force a network name process and exit (no parity or term char)
                                processNetworkName(xdsAccumulate[xdsSession], 32);
                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // station id session
                    else if (xdsSession == 4)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a full station id
                            processStationID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the station ID packet full?
                            if (xdsByteCount[xdsSession] >= 6)
                            {
                                // just force a Station ID process and exit (no parity or term char)
                                processStationID(xdsAccumulate[xdsSession], 6);
                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // program id session
                    else if (xdsSession == 5)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a full program id
                            processProgramID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the program ID packet full?
                            if (xdsByteCount[xdsSession] >= 4)
                            {
                                // just force a program ID process and exit (no parity or term char)
                                processProgramID(xdsAccumulate[xdsSession], 4);
                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // time of day session
                    else if (xdsSession == 2)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a full time of day
                            processTimeOfDay(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the time of day packet full?
                            if (xdsByteCount[xdsSession] >= 6)
                            {
                                // just force a time of day process and exit (no parity or term char)
                                processTimeOfDay(xdsAccumulate[xdsSession], 6);
                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // time zone session
                    else if (xdsSession == 6)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a full TIMEZONE
                            processTimeZone(xdsAccumulate[xdsSession], 2);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the time zone packet full?
                            if (xdsByteCount[xdsSession] >= 2)
                            {
                                // just force a time zone process and exit (no parity or term char)
                                processTimeZone(xdsAccumulate[xdsSession], 2);
                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // program length session
                    else if (xdsSession == 8)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a program length
                            processProgramLength(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the prog length packet full?
                            if (xdsByteCount[xdsSession] >= 6)
                            {
                                // just force a prog length process and exit (no parity or term char)
                                processProgramLength(xdsAccumulate[xdsSession], 6);

                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // program name session
                    else if (xdsSession == 10)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a program name
                            processProgramName(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the prog name packet full?
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                // just force a prog name process and exit (no parity or term char)
                                processProgramName(xdsAccumulate[xdsSession], 32);
                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // program type session
                    else if (xdsSession == 9)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a prog type character
                            processProgramType(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the prog type packet full?
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                // just force a prog type process and exit (no parity or term char)
                                processProgramType(xdsAccumulate[xdsSession], 32);

                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // program description session
                    else if (xdsSession == 7)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a prog descrip character
                            processProgramDescription(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the prog descrip packet full?
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                // just force a prog descrip process and exit (no parity or term char)
                                processProgramDescription(xdsAccumulate[xdsSession], 32);

                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // TSID session
                    else if (xdsSession == 12)
                    {
                        // is this a termination character
                        if (b1 == 15)
                        {
                            // we have a TSID
                            processTSID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            // is the TSID packet full?
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                // just force a TSID process and exit (no parity or term char)
                                processTSID(xdsAccumulate[xdsSession], 32);

                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    // CGMS-A session
                    else if (xdsSession == 14)
                    {
                        if (b1 == 15)
                        {
                            // we have a full CGMS-A
                            processCGMSA(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // this session is no longer active
                            xdsSession = 0;
                        }
                        else
                        {
                            if (xdsByteCount[xdsSession] >= 2)
                            {
                                // just force a CGMS-A process and exit (no parity or term char)
                                processCGMSA(xdsAccumulate[xdsSession], 2);

                                // reset byte count, but don't terminate xds session
                                xdsByteCount[xdsSession] = 0;
                            }
                            else
                            {
                                // add to accumulator
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                                xdsByteCount[xdsSession] += 2;
                            }
                        }
                    }
                    else if (xdsSession == 0)
                    {
                        // no xds session: caption or text data
                        parseTextByteFld2(b1);
                        parseTextByteFld2(b2);
                        // Outside an XDS session both bytes are fed to the field-2 text parser.
                        // lastAction2 is cleared so that a following identical pair is not dropped
                        // as a repeat. Pairs of other nonzero sessions are dropped.
                        lastAction2 = 0;
                    }
                }
                // XDS parsing off: the end code still closes the packet's session
                else if (b1 == 15)
                    xdsSession = 0;
            }
        }
    }

    //*****************************************************************.
    //    Parse the XDS data parse Program ID                           *.
    //*****************************************************************.
    protected void processProgramID(byte[] acc,
                                  int size)
    {
        // Only exactly 4 bytes are decoded, and other sizes are just logged. The raw array holds
        // each byte's low 6 bits in received order. The text is acc[1]:acc[0] acc[2] month, using
        // 5-bit masks for acc[1] and acc[2] and 4 bits for the month. For example, 0x5E 0x4C 0x4F
        // 0x43 gives "12:30 15 March" in an English locale.
        Integer[] lProgramID =  new Integer[4];
        String lFormattedProgamID = "";

        if (size != 4)
        {
            log.debug(
                "processProgramID - the size of ProgramID  is not respected the XDS standard EIA 608-B : "
                + size);
        }
        else
        {
            lProgramID[0] = new Integer((acc[0] & 0x3F));
            lProgramID[1] = new Integer(acc[1] & 0x3F);
            lProgramID[2] = new Integer(acc[2] & 0x3F);
            lProgramID[3] = new Integer(acc[3] & 0x3F);

            lFormattedProgamID = formatInteger(acc[1] & 0x1F) + ":"
                               + formatInteger(acc[0] & 0x3F) + " "
                               + formatInteger(acc[2] & 0x1F) + " "
                               + getMonthOfYear(acc[3] & 0x0F);

            // a new program id means the program changed
            if (isProgramIDchanged(lFormattedProgamID))
            {
                // notify the client about XDS data
                try
                {
                    // The erase with -2 is sent before the new ID is displayed, and only when the
                    // formatted ID differs from the previous one.
                    client.eraseXdsData(-2);
                }
                catch (Throwable t)
                {
                    log.warn("processProgramID - exception calling listener method", t);
                }
            }

            try
            {
                client.displayXdsData(lProgramID, 5);
                ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedProgamID, 5);
            }
            catch (Throwable t)
            {
                log.warn("processProgramID - exception calling listener method", t);
            }
        }
    } // end function parseProgramID()

    //*****************************************************************.
    //  parse the time of day day len +month + hr  minute            *.
    //*****************************************************************.
    protected void processTimeOfDay(byte[] acc,
                                 int size)
    {
        Integer[] lTimeOfDay = new Integer[6];
        String lFormattedTime = "";

        if (size == 6)
        {
            // Raw slots 0 to 4 keep 6-bit values, while the text uses narrower masks (5 bits for
            // acc[1] and acc[2], 4 for acc[3], 3 for acc[4]). Raw and text can therefore differ
            // when upper bits are set. Only a size of exactly 6 is decoded.
            lTimeOfDay[0] = new Integer(acc[0] & 0x3F);
            lTimeOfDay[1] = new Integer(acc[1] & 0x3F);
            lTimeOfDay[2] = new Integer(acc[2] & 0x3F);
            lTimeOfDay[3] = new Integer(acc[3] & 0x3F);
            lTimeOfDay[4] = new Integer(acc[4] & 0x3F);
            // The year is 1990 plus the 6-bit value, so 1990 plus 0 to 63, in both the raw slot
            // and the text.
            lTimeOfDay[5] = new Integer(1990 + (acc[5] & 0x3F));

            // now format the time
            lFormattedTime = formatInteger(acc[1] & 0x1F)
                + ":" + formatInteger(acc[0] & 0x3F)
                + " " + getDayOfWeek(acc[4] & 0x07)
                + " " + formatInteger(acc[2] & 0x1F)
                + " " + getMonthOfYear(acc[3] & 0x0F)
                + " " + (1990 + (acc[5] & 0x3F));

            // notify the client about XDS data
            try
            {
                client.displayXdsData(lTimeOfDay, 2);
                ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedTime, 2);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }
        }
        else
        {
            log.debug("the size  of Time of Day  is not respected the XDS standard EIA 608-B "
                + size);
        }
    } // end function parseTimeOfDay()

    //*****************************************************************.
    //    Function return general information on the active program     *.
    //  Minute + hours minute + hours elapsed minutes + hrs elapsed  *.
    //*****************************************************************.
    protected void processProgramLength(byte[] acc,
                                     int size)
    {
        Integer[] lProgramLength = new Integer[2];
        Integer[] lElapsedTime = new Integer[4];
        String lFormattedLength = "";
        String lFormattedElapsed = "";

        // Size 2 gives the length only. Size 4 adds an elapsed value printed as acc[3]:acc[2].
        // Size 6 adds acc[4] as a third elapsed field. For example, size 4 with 0x41 0x42 0x5E
        // 0x40 gives length "02:01" and elapsed "00:30". Other sizes are logged and send nothing,
        // because both strings stay empty.
        switch (size)
        {
            case 2:
                // hours + minutes
                lProgramLength[0] = new Integer((acc[0] & 0x3F));
                lProgramLength[1] = new Integer(acc[1] & 0x3F);

                lFormattedLength = formatInteger(acc[1] & 0x3F) + ":"
                                 + formatInteger(acc[0] & 0x3F);
                break;

            case 4:
                lProgramLength[0] = new Integer((acc[0] & 0x3F));
                lProgramLength[1] = new Integer(acc[1] & 0x3F);

                lFormattedLength = formatInteger(acc[1] & 0x3F) + ":"
                                 + formatInteger(acc[0] & 0x3F);

                lElapsedTime[0] = new Integer(acc[2] & 0x3F);
                lElapsedTime[1] = new Integer(acc[3] & 0x3F);
                // -1 in the third elapsed slot tells the client that the 4-byte form carries no
                // third value.
                lElapsedTime[2] = new Integer(-1);
                lElapsedTime[3] = new Integer(0);

                lFormattedElapsed = formatInteger(acc[3] & 0x3F) + ":"
                                  + formatInteger(acc[2] & 0x3F);
                break;

            case 6:
                lProgramLength[0] = new Integer((acc[0] & 0x3F));
                lProgramLength[1] = new Integer(acc[1] & 0x3F);

                lFormattedLength = formatInteger(acc[1] & 0x3F) + ":"
                                 + formatInteger(acc[0] & 0x3F);

                lElapsedTime[0] = new Integer(acc[2] & 0x3F);
                lElapsedTime[1] = new Integer(acc[3] & 0x3F);
                lElapsedTime[2] = new Integer(acc[4] & 0x3F);
                lElapsedTime[3] = new Integer(0);

                lFormattedElapsed = formatInteger(acc[3] & 0x3F) + ":"
                                  + formatInteger(acc[2] & 0x3F) + ":"
                                  + formatInteger(acc[4] & 0x3F);
                break;

            default:
                log.debug("the size of Program Lenth  is not respected the XDS standard EIA 608-B"
                    + size);
                break;
        }


        // Sent only when a valid size filled the string. Length goes out as type 8, and elapsed
        // separately as type 13.
        if (!lFormattedLength.equals(""))
        {
            lFormattedLength = formatInteger(acc[1] & 0x3F) + ":"
                             + formatInteger(acc[0] & 0x3F);
            // notify the client about XDS data
            try
            {
                client.displayXdsData(lProgramLength, 8);
                // add formatted msg
                ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedLength, 8);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }
        }

        if (!lFormattedElapsed.equals(""))
        {
            try
            {
                client.displayXdsData(lElapsedTime, 13);
                // add formatted msg
                ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedElapsed, 13);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }
        }
  } // End Function processProgramLength()

    //*****************************************************************
    //  Contain call letters for the current Network , channel info   *
    //  it is in the format of for byte ASCII(st_id) (band  channel)  *
    //*****************************************************************
    protected void processStationID(byte[] acc,
                                    int size)
    {
        String lStationID = "";
        String lChannelNum = "";

        // An empty packet, as from a terminator with nothing gathered, reports nothing.
        if (size == 0) { return; }

        // With 4 bytes, the printable bytes form the station string and the channel is sent as an
        // empty string. With 5 or 6 bytes, the station string is built from all size bytes and the
        // channel string from byte 4 onward.
        if (size == 4)
        {
            for (int i = 0; i < size; i++)
            {
                // Only bytes of 0x20 and up are kept, which drops control bytes and zero padding.
                // After parity stripping every byte is 0 to 0x7F, so the check never sees a
                // negative value.
                if (acc[i] >= 0x20) { lStationID += (char)acc[i]; }
            }

            lChannelNum = "";
            try
            {
                client.displayXdsData(lStationID, 4);
                client.displayXdsData(lChannelNum, 11);
                // add formatted msg
                ((VBIClientInterface3) client).displayFormattedXDSData(lStationID, 4);
                ((VBIClientInterface3) client).displayFormattedXDSData(lChannelNum, 11);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }
        }
        // there are 6 or 5 caracter for the call letter
        else if ((size ==5) || (size ==6))
        {
            // get Station id
            for (int i = 0; i < size; i++)
            {
                if (acc[i] >= 0x20) { lStationID += (char)acc[i]; }
            }

            // notify the client about XDS data
            try
            {
                client.displayXdsData(lStationID, 4);
                // add formatted msg
                ((VBIClientInterface3) client).displayFormattedXDSData(lStationID, 4);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }

            // get channel num
            lStationID = "";
            for (int i = 4; i < size; i++)
            {
                if (acc[i] >= 0x20) { lChannelNum += (char)acc[i]; }
            }

            try
            {
                client.displayXdsData(lChannelNum, 11);
                // add formatted msg
                ((VBIClientInterface3) client).displayFormattedXDSData(lChannelNum, 11);
            }
            catch (Throwable t)
            {
                log.warn("processStationID - exception calling listener method", t);
            }
        }
        else
        {
             log.debug(
                 "processStationID - the size of Station ID is not respected the XDS standard EIA 608-B "
                 + size);
        }
    } // End function ParsedStationID()

//****************************************************************************
// This packet holds a unique ID for the Transport Stream in which the
// XDS-service is packaged.
//*
    protected void processTSID(byte[] iAcc, int iSize)
    {
        Byte[] lRawTSID = null;
        String lTSID = "";

        if (iSize == 0) { return; }

        lRawTSID = new Byte[iSize];
        for (int i = 0; i < iSize; i++)
        {
            lRawTSID[i] = new Byte(iAcc[i]);
            // Each byte contributes only its low 4 bits as one hex digit, prepended, so acc[0] is
            // the least significant digit. For example, 0x41 0x42 0x43 0x44 gives "4321". The raw
            // Byte array keeps the full bytes.
            int value = (0x000F & (int) iAcc[i]);
            lTSID = Integer.toHexString(value) + lTSID;
        }

        // notify the client about XDS data
        try
        {
            client.displayXdsData(lRawTSID, 12);
            // add formatted msg
            ((VBIClientInterface3) client).displayFormattedXDSData(lTSID, 12);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    } // end function processTSID()

//****************************************************************************
// This packet holds call letters (ASCII) for the current Network
//*
    protected void processNetworkName(byte[] iAcc, int iSize)
    {
        StringBuffer lNetworkName = null;

        if (iSize == 0) { return; }

        lNetworkName = new StringBuffer();
        for (int i = 0; i < iSize; i++)
        {
            // Printable bytes only, in order. Up to 32 bytes come from a flush.
            if (iAcc[i] >= 0x20) { lNetworkName.append((char)iAcc[i]); }
        }

        // notify the client about XDS data
        try
        {
            client.displayXdsData(lNetworkName.toString(), 3);
            // add formatted msg
            ((VBIClientInterface3) client).displayFormattedXDSData(lNetworkName.toString(), 3);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
  } // End processNetworkName()

////
// processTimeZone()
//
// This packet holds the time zone and the daylight saving flag
//*
  protected void processTimeZone(byte[] iAcc, int iSize)
  {
        Integer[] lTimeZone = new Integer[2];
        int lTZone, lDST;
        String lFormattedTimeZone = "";

        if (iSize == 0) { return; }

        // Only acc[0] is read, whatever the size. Bit 0x20 is the DST flag.
        lTZone = ((int)iAcc[0] & 0x3F);
        lDST = lTZone & 0x20;

        // On a 6-bit value the 0x5F mask clears only bit 0x20, leaving the low 5 bits as the zone.
        // For example, 0x65 gives zone 5 with DST set, formatted "5 DST".
        lTimeZone[0] = new Integer(lTZone & 0x5F);
        lTimeZone[1] = new Integer(lDST);

        // formatted TimeZone
        lFormattedTimeZone = lTimeZone[0].toString();
        // lDST is a single masked bit, so it is always 0x00 or 0x20.
        if (lDST == 0x00)
        {
            lFormattedTimeZone += " ST";
        }
        else if (lDST == 0x20)
        {
            lFormattedTimeZone += " DST";
        }

        // notify the client about XDS data
        try
        {
            client.displayXdsData(lTimeZone, 6);
            // add formatted msg
            ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedTimeZone, 6);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    } // end of function processTimeZone()

//*****************************************************************.
//    parse the XDS class program Name                              *
//*****************************************************************.
    protected void processProgramName(byte[] iAcc, int iSize)
    {
        StringBuffer lProgramName = null;

        // An empty name is reported as "N/A". The return sits inside the try, so if the client
        // throws, execution continues and an empty name is reported as well.
        if (iSize == 0)
        {
            try
            {
                client.displayXdsData("N/A", 10);
                return;
            }
            catch (Throwable t)
            {
                log.warn("processProgramName - exception calling listener method", t);
            }
        }


        lProgramName = new StringBuffer(iSize);
        for (int i = 0; i < iSize; i++)
        {
            if (iAcc[i] >= 0x20) { lProgramName.append((char)iAcc[i]); }
        }

        // notify the client about XDS data
        try
        {
            // The raw value is the StringBuffer itself, while the text form is its String.
            client.displayXdsData(lProgramName, 10);
            // add formatted msg
            ((VBIClientInterface3) client).displayFormattedXDSData(lProgramName.toString(), 10);
        }
        catch (Throwable t)
        {
            log.warn("processProgramName - exception calling listener method", t);
      }
    } // end function processProgramName()


    //*****************************************************************.
    //    parse the XDS class Program Type                              *
    //*****************************************************************.
    protected void processProgramType(byte[] acc,
                                    int size)
    {
        if (size == 0) { return; }

        ArrayList types = new ArrayList();
        String lFormattedType = "";

        for (int i = 0; i < size; i++)
        {
            types.add(new Byte(acc[i]));
            // Each byte adds a space and its label, so the text always starts with a space. Codes
            // outside 0x20 to 0x7F read as "Invalid". The raw list keeps the unmapped bytes.
            lFormattedType += " " + getProgramType(acc[i]);
        }

        // notify client
        try
        {
            client.displayXdsData(types, 9);
            // add formatted msg
            ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedType, 9);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }// end function parseProgramType()

    //*****************************************************************
    //    parse the XDS class program description                       *
    //*****************************************************************
    protected void processProgramDescription(byte[] iAcc,
                                           int iSize)
    {
        String lLineDescription = "";
        String lFullDescrip = "";

        if (iSize == 0) { return; }

        for (int i = 0; i < iSize; i++)
        {
            if (iAcc[i] >= 0x20) { lLineDescription += (char)iAcc[i]; }
        }

        // The line is kept only when xdsParsedLine is 0 to 7. Otherwise it is still sent as the
        // raw value but not stored.
        if ((xdsParsedLine >= 0) && (xdsParsedLine < mProgamDesc.length))
        {
            mProgamDesc[xdsParsedLine] = lLineDescription;
        }
        
        // form the full description, based on stored lines 
        for (int i = 0; i < mProgamDesc.length; i++)
        {
            // Slots are only ever overwritten, never cleared here. The full text therefore joins
            // every line stored so far, in slot order, each preceded by a space.
            if (mProgamDesc[i] != null)
                lFullDescrip += " " + mProgamDesc[i];
        }
        // notify client
        try
        {
            // show line description in proprietary display
            client.displayXdsData(lLineDescription, 7);
            // send full description
            ((VBIClientInterface3) client).displayFormattedXDSData(lFullDescrip, 7);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    } // end function parseProgramDescription

    //*****************************************************************.
    //    parse the XDS class CGMS-A copy protection                   *
    //*****************************************************************
    protected void processCGMSA(byte[] acc,
                                           int size)
    {
        if (size == 0) { return; }

        int data = acc[0];

        // Only acc[0] is read. Bits 4-3 give CGMS-A, bits 2-1 give APS, and bit 0 gives ASB. For
        // example, 0x5A gives "No copying is permitted", "PSP On; Split Burst Off" and "false".
        int cgmsaData = (data >>> 3) & 0x03;
        int apsData = (data >>> 1) & 0x03;
        int asbData = (data >>> 0) & 0x01;

        String cgmsaString;
        String apsString;
        String asbString;

        // The masks limit the values to 0-3 and 0-1, so the default branches are never reached.
        // Only text values are sent, as types 14, 15 and 16, with no raw data.
        switch (cgmsaData)
        {
            case 0:
                cgmsaString = "Copying is permitted without restriction";
                break;
            case 1:
                cgmsaString = "Condition not to be used";
                break;
            case 2:
                cgmsaString = "One generation of copies may be made";
                break;
            case 3:
                cgmsaString = "No copying is permitted";
                break;
            default:
                assert(false) : "Impossible";
                cgmsaString = "Error";
                break;
        }

        switch (apsData)
        {
            case 0:
                apsString = "No APS";
                break;
            case 1:
                apsString = "PSP On; Split Burst Off";
                break;
            case 2:
                apsString = "PSP On; 2 line Split Burst On";
                break;
            case 3:
                apsString = "PSP On; 4 line Split Burst On";
                break;
            default:
                assert(false) : "Impossible";
                apsString = "Error";
                break;
        }

        switch (asbData)
        {
            case 0:
                asbString = Boolean.FALSE.toString();
                break;
            case 1:
                asbString = Boolean.TRUE.toString();
             break;
            default:
                assert(false) : "Impossible";
                asbString = "Error";
                break;
        }


        // notify the client
        try
        {
            ((VBIClientInterface3)client).displayFormattedXDSData(cgmsaString, 14);
            ((VBIClientInterface3)client).displayFormattedXDSData(apsString, 15);
            ((VBIClientInterface3)client).displayFormattedXDSData(asbString, 16);
        }
        catch (Throwable t)
        {
           log.warn("exception calling listener method", t);
        }

  } // end function parseCGMSA()

    //*****************************************************************
    //    parse the XDS class V chip                                    *
    //*****************************************************************
    protected void processVChipRating (byte[] acc,
                                           int size)
    {
        // Exactly two bytes: the first selects the rating system and the second the rating within
        // it.
        if (size != 2)
        {
            log.debug("processVChipRating - the size Vchip lRating is not respected by the XDS standard EIA 608-B "
                + size);
            return;
        }

        Integer[] lVChipCode = new Integer[2];
        String lFormattedRating;

        int lRating = 0;
        int lVcode = 0;
        int lVbyte;

        byte firstByte = acc[0];
        byte secondByte = acc[1];

        // MPA requires a second byte of 0x40 and a first byte, with bit 0x20 ignored, between 0x40
        // and 0x47, so the 0x4x and 0x6x forms map alike. The first bytes tested in later branches
        // (0x58, 0x78, 0x48, 0x68) all fall outside that range after masking, so the branches do
        // not overlap.
        if (secondByte == 0x40 && (firstByte & 0x5F) >= 0x40 &&
                                       (firstByte & 0x5F) <= 0x47)
        {
            // MPA ratings
            if (firstByte == 0x40 || firstByte == 0x60) {  // MPA N/A
                lRating = 38;
                lFormattedRating = "MPA N/A";
            }
            else if (firstByte == 0x41 || firstByte == 0x61)  // MPA G
            {
                lRating = 39;
                lFormattedRating = "MPA G";
            }
            else if (firstByte == 0x42 || firstByte == 0x62)  // MPA PG
            {
                lRating = 40;
                lFormattedRating = "MPA PG";
            }
            else if (firstByte == 0x43 || firstByte == 0x63) // MPA PG-13
            {
                lRating = 41;
                lFormattedRating = "MPA PG-13";
            }
            else if (firstByte == 0x44 || firstByte == 0x64) // MPA R
            {
                lRating = 42;
                lFormattedRating = "MPA R";
            }
            else if (firstByte == 0x45 || firstByte == 0x65) // MPA NC-17
            {
                lRating = 43;
                lFormattedRating = "MPA NC-17";
            }
            else if (firstByte == 0x46 || firstByte == 0x66) // MPA X
            {
                lRating = 44;
                lFormattedRating = "MPA X";
            }
            else if (firstByte == 0x47 || firstByte == 0x67) // MPA not rated
            {
                lRating = 45;
                lFormattedRating = "MPA NOT RATED";
            }
            else
            {
                lFormattedRating = "Inv.";
            }
        }
        else if (firstByte == 0x58) // Canadian English
        {
            // A second byte outside the listed values leaves lRating at 0 with an "Inv." label.
            if (secondByte == 0x40)
            {
                lRating = 53;
                lFormattedRating = "Canadian English E";
            }
            else if (secondByte == 0x41)
            {
                lRating = 54;
                lFormattedRating = "Canadian English C";
            }
            else if (secondByte == 0x42)
            {
                lRating = 55;
                lFormattedRating = "Canadian English C8+";
            }
            else if (secondByte == 0x43)
            {
                lRating = 56;
                lFormattedRating = "Canadian English G";
            }
            else if (secondByte == 0x44)
           {
               lRating = 57;
               lFormattedRating = "Canadian English PG";
            }
            else if (secondByte == 0x45)
            {
               lRating = 58;
               lFormattedRating = "Canadian English 14+";
            }
            else if (secondByte == 0x46)
            {
               lRating = 59;
               lFormattedRating = "Canadian English 18+";
            }
            else if (secondByte == 0x47)
            {
               lRating = 68;
               lFormattedRating = "Canadian English Invalid";
            }
            else
            {
                lFormattedRating = "Inv.";
            }
        }
        else if  (firstByte == 0x78) //Canadian French
        {
            if (secondByte == 0x40){ // E
                lRating = 60;
                lFormattedRating = "Canadian French E";
            }
            else if (secondByte == 0x41) // G
            {
                lRating = 61;
                lFormattedRating = "Canadian French G";
            }
            else if (secondByte == 0x42) // 8 ans +
            {
                lRating = 62;
                lFormattedRating = "Canadian French 8 ans+";
            }
            else if (secondByte == 0x43) // 13 ans +
            {
                lRating = 63;
                lFormattedRating = "Canadian French 13 ans+";
            }
            else if (secondByte == 0x44) // 16 ans +
            {
                lRating = 64;
                lFormattedRating = "Canadian French 16 ans+";
            }
            else if (secondByte == 0x45) // 18 ans +
            {
                lRating = 65;
                lFormattedRating = "Canadian French 18 ans+";
            }
            else
            {
                lFormattedRating = "Inv.";
            }
        }
        // United States
        else if (firstByte ==  0x48 || firstByte ==  0x68)
        {
            // The 0x47 mask keeps the rating bits and drops the 0x38 content flags, so PG, 14 and
            // MA match with flags set. The other ratings compare the exact byte.
            if (secondByte ==  0x40) // U.S. None
            {
                lRating = 46;
                lFormattedRating = "U.S. None";
            }
            else if (secondByte ==  0x41) // TV-Y
            {
                lRating = 47;
                lFormattedRating = "U.S. TV-Y";
            }
            else if (secondByte ==  0x42) // U.S. TV-Y7
            {
                lRating = 48;
                lFormattedRating = "U.S. TV-Y7";
            }
            else if (secondByte ==  0x43) // U.S. TV-G
            {
                lRating = 49;
                lFormattedRating = "U.S. TV-G";
            }
            else if (secondByte ==  0x44 || (secondByte & 0x47) == 0x44) // U.S. TV-PG
            {
                lRating = 50;
                lFormattedRating = "U.S. TV-PG";
            }
            else if (secondByte ==  0x45 || (secondByte & 0x47) == 0x45) // U.S. TV-14
            {
                lRating = 51;
                lFormattedRating = "U.S. TV-14";
            }
            else if (secondByte ==  0x46 || (secondByte & 0x47) == 0x46) // U.S. TV-MA
            {
                lRating = 52;
                lFormattedRating = "U.S. TV-MA";
            }
            else if (secondByte ==  0x47) // U.S. None
            {
                lRating = 46;
                lFormattedRating = "U.S. None";
            }
            else if (secondByte ==  0x62) {  // U.S. Y7 FV
                lRating = 48;
                lFormattedRating = "U.S. TV-Y7 FV";
            }
            else
            {
                lFormattedRating = "Invalid";
            }

            // lVcode is built as decimal digits that mirror the flag bits: thousands for D (first
            // byte 0x68), hundreds for V (0x20), tens for S (0x10) and ones for L (0x08). For
            // example, 0x68 0x5D gives TV-14 with 1011, formatted "U.S. TV-14 L, S, D".
            if (( (firstByte ==  0x68) )) {  // D flag
                lVcode += 1000;
            }

            // L, S, V content flags
            lVbyte = (byte) (secondByte & 0x38);
            switch(lVbyte)
            {
                case 0x08:
                    lVcode += 1;
                    break;
                case 0x10 :
                    lVcode += 10;
                    break;
                case 0x18 :
                    lVcode += 11;
                    break;
                case 0x20:
                    lVcode += 100;
                    break;
                case 0x28:
                    lVcode += 101;
                    break;
                case 0x30:
                    lVcode += 110;
                    break;
                case 0x38:
                    lVcode += 111;
                    break;
            }
    }
    else
    {
        // An unrecognised system reports rating code 66 and lVcode 0.
        lRating = 66;
        lFormattedRating = "Not supported";
    }

    // notify client
    lVChipCode[0] = new Integer( lRating);
    // Slot 0 carries the rating code and slot 1 the flag digits. MPA and Canadian ratings always
    // leave lVcode at 0, so their text gets no suffix.
    lVChipCode[1] = new Integer( lVcode);

    lFormattedRating = lFormattedRating + vCodeToString(lVcode);

    try
    {
        client.displayXdsData(lVChipCode, 1);
        // add formatted msg
        ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedRating, 1);
    }
    catch (Throwable t)
    {
        log.warn("processVChipRating - exception calling listener method", t);
    }
  } // end function processVChipRating

    /**
     * Maps the decimal flag code to a suffix beginning with a space. Any code not listed gives "",
     * which adds nothing.
     */
    private String vCodeToString(int iVcode)
    {
        switch (iVcode)
        {
            case 1:
                return (" L");
            case 10:
                return (" S");
            case 11:
                return (" L, S");
            case 100:
                return (" V");
            case 101:
                return (" L, V");


            case 110:
                return (" S, V");
            case 111:
                return (" L, S, V");
            case 1000:
                return (" D");
            case 1001:
                return (" L, D");
            case 1010:
                return (" S, D");
            case 1011:
                return (" L, S, D");
            case 1100:
                return (" V, D");
            case 1101:
                return (" L, V, D");
            case 1110:
                return (" S, V, D");
            case 1111:
                return (" L, S, V, D");

             default:
                return ("");
        }
    }

    /**
     * Takes a 1-based month. For example, 3 becomes Calendar index 2 and is formatted as the full
     * month name in the default locale. Values outside 1 to 12 give "Inv.".
     */
    private String getMonthOfYear( int iMonth)
    {
        int           lConverMonth;
        Calendar     lLocalCalendar ;
        String        lMonth;
        SimpleDateFormat lMonthFormat;

        lConverMonth = iMonth - 1;
        lMonth = "Inv.";

        // 0.. January, 11.. December
        if ((lConverMonth >= 0) && (lConverMonth <= 11))
        {
            // get the iMonth name based on the display locale
            lLocalCalendar = Calendar.getInstance();
            lLocalCalendar.set(Calendar.DAY_OF_MONTH, 1);
            lLocalCalendar.set(Calendar.MONTH, lConverMonth);
            lLocalCalendar.get(Calendar.MONTH);

            lMonthFormat = new SimpleDateFormat("MMMMM");
            lMonth = lMonthFormat.format (lLocalCalendar.getTime());
        }

        return(lMonth);
    }

    /**
     * The range 1 to 7 matches Calendar.SUNDAY through Calendar.SATURDAY directly, so no offset is
     * applied. Names follow the default locale, and other values give "Inv.".
     */
    private String getDayOfWeek( int iDay)
    {
        Calendar     lLocalCalendar ;
        SimpleDateFormat lDayFormat;
        String       lWeekday ;

        lWeekday = "Inv.";

        // Sunday.. Saturday
        if ((iDay >= 1) && (iDay <= 7))
        {
            // return date strings respecting the current locale... .
            lLocalCalendar = Calendar.getInstance();

            lLocalCalendar.set(Calendar.DAY_OF_WEEK, iDay);
            lLocalCalendar.get(Calendar.DAY_OF_WEEK);

            lDayFormat = new SimpleDateFormat("EEEEE");
            lWeekday = lDayFormat.format (lLocalCalendar.getTime());
        }

        return (lWeekday );
    }

    /**
     * Pads to at least two digits: 7 gives "07" and 42 gives "42". Callers pass masked
     * non-negative values.
     */
    private String formatInteger(int iNumber)
    {
        String       lFormatted;

        if (iNumber >= 10)
        {
            lFormatted = String.valueOf(iNumber);
        }
        else
        {
            // The char '0' followed by a String concatenates as text, not as a number.
            lFormatted = '0' + String.valueOf(iNumber);
        }

        return (lFormatted);
    }

    /**
     * Labels for codes 0x20 to 0x7F. Anything else keeps "Invalid".
     */
    private String getProgramType(int iType)
    {
        String res = "Invalid";

        // Return acc class program type
        switch (iType)
        {
            case 0x20 :
            res = "Education";
            break;
            case 0x21 :
            res ="Entertainment";
            break;
            case 0x22 :
            res ="Movie";
            break;
            case 0x23 :
            res ="News";
            break;
            case 0x24 :
            res ="Religious";
            break;
            case 0x25 :
            res ="Sports";
            break;
            case 0x26 :
            res ="OTHER";
            break;
            case 0x27 :
            res ="Action";
            break;
            case 0x28 :
            res ="Advertisement";
            break;
            case 0x29 :
            res ="Animated";
            break;
            case 0x2A :
            res ="Anthology";
            break;
            case 0x2B :
            res ="Automobile";
            break;
            case 0x2C :
            res ="Awards";
            break;
            case 0x2D :
            res ="Baseball";
            break;
            case 0x2E :
            res ="Bulletin";
            break;
            case 0x2F :
            res ="Basketball";
            break;
            case 0x30 :
            res ="Business";
            break;
            case 0x31 :
            res ="Classical";
            break;
            case 0x32 :
            res ="College";
            break;
            case 0x33 :
            res ="Combat";
            break;
            case 0x34 :
            res ="Comedy";
            break;
            case 0x35 :
            res ="Commentary";
            break;
            case 0x36 :
            res ="Concert";
            break;
            case 0x37 :
            res ="Consumer";
            break;
            case 0x38 :
            res ="Contemporary";
            break;
            case 0x39 :
            res ="Crime";
            break;
            case 0x3A :
            res ="Dance";
            break;
            case 0x3B :
            res ="Documentary";
            break;
            case 0x3C :
            res ="Drama";
            break;
            case 0x3D :
            res ="Elementary";
            break;
            case 0x3E :
            res ="Erotica";
            break;
            case 0x3F :
            res ="Exercise";
            break;
            case 0x40 :
            res ="Fantasy";
            break;
            case 0x41 :
            res ="Farm";
            break;
            case 0x42 :
            res ="Fashion";
            break;
            case 0x43 :
            res ="Friction";
            break;
            case 0x44 :
            res ="Food";
            break;
            case 0x45 :
            res ="Football";
            break;
            case 0x46 :
            res ="Foreign";
            break;
            case 0x47 :
            res ="Fundraiser";
            break;
            case 0x48 :
            res ="Game/Quiz";
            break;
            case 0x49 :
            res ="Garden";
            break;
            case 0x4A :
            res ="Golf";
            break;
            case 0x4B :
            res ="Government";
            break;
            case 0x4C :
            res ="Health";
            break;
            case 0x4D :
            res ="High school";
            break;
            case 0x4E :
            res ="History";
            break;
            case 0x4F :
            res ="Hobby";
            break;
            case 0x50 :
            res ="Hockey";
            break;
            case 0x51 :
            res ="Home";
            break;
            case 0x52 :
            res ="Horror";
            break;
            case 0x53 :
            res ="Information";
            break;
            case 0x54 :
            res ="Instruction";
            break;
            case 0x55 :
            res ="International";
            break;
            case 0x56 :
            res ="Interview";
            break;
            case 0x57 :
            res ="Language";
            break;
            case 0x58 :
            res ="Legal";
            break;
            case 0x59 :
            res ="Live";
            break;
            case 0x5A :
            res ="Local";
            break;
            case 0x5B :
            res ="Math";
            break;
            case 0x5C :
            res ="Medical";
            break;
            case 0x5D :
            res ="Meeting";
            break;
            case 0x5E :
            res ="Military";
            break;
            case 0x5F :
            res ="Miniseries";
            break;
            case 0x60 :
            res ="Music";
            break;
            case 0x61 :
            res ="Mystery";
            break;
            case 0x62 :
            res ="National";
            break;
            case 0x63 :
            res ="Nature";
            break;
            case 0x64 :
            res ="Police";
            break;
            case 0x65 :
            res ="Politics";
            break;
            case 0x66 :
            res ="Premier";
            break;
            case 0x67 :
            res ="Prerecorded";
            break;
            case 0x68 :
            res ="Product";
            break;
            case 0x69 :
            res ="Professional";
            break;
            case 0x6A :
            res ="Public";
            break;
            case 0x6B :
            res ="Racing";
            break;
            case 0x6C :
            res ="Reading";
            break;
            case 0x6D :
            res ="Repair";
            break;
            case 0x6E :
            res ="Repeat";
            break;
            case 0x6F :
            res  ="Review";
            break;
            case 0x70 :
            res ="Romance";
            break;
            case 0x71 :
            res ="Science";
            break;
            case 0x72 :
            res ="Series";
            break;

            case 0x73 :
            res  ="Service";
            break;
            case 0x74 :
            res  ="Shopping";
            break;
            case 0x75 :
            res  ="Soap opera";
            break;
            case 0x76 :
            res  ="Special";
            break;
            case 0x77 :
            res  ="Suspense";
            break;
            case 0x78 :
            res  ="Talk";
            break;
            case 0x79 :
            res  ="Technical";
            break;
            case 0x7A :
            res ="Tennis";
            break;
            case 0x7B :
            res  ="Travel";
            break;
            case 0x7C :
            res  ="Variety";
            break;
            case 0x7D :
            res  ="Video";
            break;
            case 0x7E :
            res  ="Weather";
            break;
            case 0x7F :
            res  ="Western";
            break;
        }

        return res;
    }

    /**
     * Stores the new ID when it differs, so each new ID returns true once and repeats of it return
     * false.
     */
    private boolean isProgramIDchanged(String iNewProgramID)
    {
        boolean lChanged = false;
        if (!mProgramID.equals(iNewProgramID))
        {
            lChanged = true;
            mProgramID = iNewProgramID;
        }
        return lChanged;
    }

}
