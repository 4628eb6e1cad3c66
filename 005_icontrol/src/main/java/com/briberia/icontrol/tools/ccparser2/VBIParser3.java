package com.briberia.icontrol.tools.ccparser2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * The third version of VBIParser.
 * 
 */

public class VBIParser3 extends VBIParser2
{
    private static final Logger log = Logger.getLogger(VBIParser3.class);

    /** indicates if XDS codes will be parsed */
    private boolean mXdsFlag = false;
    /** holds the lines of the current program description */
    private String[] mProgamDesc = new String[8];
    /** holds the programId as read from the XDS packets */
    private String mProgramID = "";

    /**
     * Constructor
     * 
     * Parsing default mode is used.
     * XDS code parsing is not enabled.
     * 
     * @param vbiClient reference to the client
     */
    public VBIParser3(VBIClientInterface3 vbiClient)
    {
        // Only VBIClientInterface3 clients are accepted, which the casts to VBIClientInterface3 in
        // the XDS methods rely on.
        super(vbiClient);
    }

    /**
     * Constructor
     * 
     * XDS code parsing is not enabled.
     * @param vbiClient reference to the client
     * @param parsingDirection parsing mode passed to the parent parser
     */
    public VBIParser3(VBIClientInterface3 vbiClient, int parsingDirection)
    {
        super(vbiClient, parsingDirection);
        log.info("<init>");
    }

    /**
     * Enables or disables parsing of XDS codes.
     * Parsing of the XDS codes is disabled by default.
     * 
     * @param xdsEnabled true for enabled parser. false for disabled parser
     */
    public void parseXds(boolean xdsEnabled)
    {
        // Disabling stops only the handling of XDS payload bytes. Field-two pairs are still passed
        // to processXdsCodes.
        mXdsFlag = xdsEnabled;
    }

    /**
     * Parses VBI packets.
     * <br>
     * Depending on <code>parserNumber</code> the packets are parsed
     * either in the old or in the new packet layout.
     * 
     * @param incomePackage array of input packets
     */
    public void parseData(byte[] incomePackage)
    {
        // A parserNumber of 1 or more selects the new layout; 0 or less selects the old one.
        if (parserNumber >= 1)
        {
            parseDataNew(incomePackage);
        }
        else
        {
            parseDataOld(incomePackage);
        }
    } // parseData

    /**
     * Parses VBI packets. 
     * The C.C. codes are provided in two byte arrays. Every transmitter
     * should provide the appropriate two byte arrays.
     * The bytes of both arrays are reduced to 7 bits in place.
     * 
     * @param dataFld1 array of byte codes from field one
     * @param dataFld2 array of byte codes from field two
     */
    public void parseData(byte[] dataFld1, byte[] dataFld2)
    {
        // A null array skips both fields, and no emptyPacket callback is made.
        if (dataFld1 == null || dataFld2 == null)
        {
            return;
        }

        // The caller's arrays are masked in place and hold 7-bit values after the call.
        for (int i = 0; i < dataFld1.length; i++)
        {
            dataFld1[i] = (byte) (dataFld1[i] & 0x7f);
        }

        for (int i = 0; i < dataFld2.length; i++)
        {
            dataFld2[i] = (byte) (dataFld2[i] & 0x7f);
        }

        parseDataWithSize(dataFld1, dataFld1.length, dataFld2, dataFld2.length);
    }

    /** 
     * Parses VBI packets in the old layout.
     * 
     * The input holds groups of 4 bytes, two for each data set. The field
     * of each data set is determined from the control codes it contains.
     * 
     * @param incomePackage array of input packets
     */
    private void parseDataOld(byte[] incomePackage)
    {
        //split the interleaved input into two data sets with swapped byte order
        int incomeLen = incomePackage.length;
        // Each group of 4 input bytes gives 2 bytes to each data set, so each set gets half the
        // input: 8 input bytes give two 4-byte sets. The input length is expected to be a multiple
        // of 4, because each pass reads up to index i + 3.
        int size = incomeLen / 2;

        byte[] field1Data = null;
        byte[] field2Data = null;

        byte[] dataAfter1 = new byte[size];
        byte[] dataAfter2 = new byte[size];

        //0 = field not determined, 1 = field one, 2 = field two
        int buf1Field = 0;
        int buf2Field = 0;

        int j = 0;
        int k = 0;
        int i = 0;

        while (i < incomeLen)
        {
            // Each pair is stored with its two bytes swapped and reduced to 7 bits: input {a, b,
            // c, d} gives set one {b, a} and set two {d, c}.
            dataAfter1[j++] = (byte) (incomePackage[i + 1] & 0x7f);
            dataAfter1[j++] = (byte) (incomePackage[i] & 0x7f);

            dataAfter2[k++] = (byte) (incomePackage[i + 3] & 0x7f);
            dataAfter2[k++] = (byte) (incomePackage[i + 2] & 0x7f);

            i += 4;
        }

        i = 0;
        // Pairs of set one are scanned until a control code settles its field. The scan reads two
        // bytes per step, and size is even whenever the input length is a multiple of 4.
        while (i < dataAfter1.length)
        {
            buf1Field = checkCtrlCodeForField(dataAfter1[i++], dataAfter1[i++]);
            if (buf1Field != 0)
            {
                break;
            }
        }

        i = 0;
        while (i < dataAfter2.length)
        {
            buf2Field = checkCtrlCodeForField(dataAfter2[i++], dataAfter2[i++]);
            if (buf2Field != 0)
            {
                break;
            }
        }

        // Set one is taken as field one when its own control code says field one or set two's says
        // field two. This test runs first, so it wins when the two sets disagree.
        if (buf1Field == 1 || buf2Field == 2)
        {
            field1Data = dataAfter1;
            field2Data = dataAfter2;
            lastField = 1;
        }
        else if (buf1Field == 2 || buf2Field == 1)
        {
            field1Data = dataAfter2;
            field2Data = dataAfter1;
            lastField = 2;
        }
        else
        {
            // When neither set holds a control code, the mapping from an earlier call, kept in
            // lastField, is reused.
            if (lastField == 1)
            {
                field1Data = dataAfter1;
                field2Data = dataAfter2;
            }
            else if (lastField == 2)
            {
                field1Data = dataAfter2;
                field2Data = dataAfter1;
            }
        }

        // If lastField has never been set to 1 or 2, the packet is dropped and neither emptyPacket
        // callback is made.
        if (field1Data == null || field2Data == null)
        {
            return;
        }

        parseDataWithSize(field1Data, size, field2Data, size);
    }

    /**
     * Parses VBI packets in the new layout.
     * <br>
     * The input holds byte pairs; a set high bit in the first byte of a
     * pair marks data from field two.
     * 
     * @param incomePackage array of input packets
     */
    private void parseDataNew(byte[] incomePackage)
    {
        int incomeLen = incomePackage.length;

        // Both buffers are sized for the whole input, because every pair may belong to the same
        // field. sz1 and sz2 count the bytes actually used.
        byte[] dataFld1 = new byte[incomeLen];
        byte[] dataFld2 = new byte[incomeLen];

        int i = 0;
        int sz1 = 0;
        int sz2 = 0;
        int j = 0;
        int k = 0;

        while (i < incomeLen)
        {
            // Two bytes are read per step, so the input length is expected to be even. The high
            // bit is tested before masking. Both bytes are then reduced to 7 bits and stored
            // swapped, so the pair {0x94, 0x2C} becomes {0x2C, 0x14} in field two with sz2 = 2.
            byte b1 = incomePackage[i++];
            byte b2 = incomePackage[i++];

            //high bit set marks field two data
            if ((b1 & 0x80) == 0x80)
            {
                dataFld2[j++] = (byte) (b2 & 0x7f);
                dataFld2[j++] = (byte) (b1 & 0x7f);
                sz2 += 2;
            }
            else
            {
                dataFld1[k++] = (byte) (b2 & 0x7f);
                dataFld1[k++] = (byte) (b1 & 0x7f);
                sz1 += 2;
            }
        }

        parseDataWithSize(dataFld1, sz1, dataFld2, sz2);
    }

    /**
     * Parses VBI packets from the packages providing also the size
     * of each package.
     * <br>
     * Parsing of the packages is as follows:
     * <ul>
     * <li>If the package is empty the 
     * {@link VBIClientInterface#emptyPacket(int)} method is called</li>
     * <li>Otherwise every byte pair with a non zero first byte is parsed
     * as field one or field two data</li>
     * </ul>
     * 
     * @param dataFld1 array with the packages from field 1
     * @param sz1 size of the first array
     * @param dataFld2 array with the packages from field 2
     * @param sz2 size of the second array
     */
    private void parseDataWithSize(byte[] dataFld1, int sz1, byte[] dataFld2, int sz2)
    {
        //process first field
        if (!isBufferEmpty(dataFld1, sz1))
        {

            // Only the first sz1 bytes are read, two at a time, so sz1 is expected to be even.
            // Pairs whose first byte is 0 are skipped. Field one is always handled before field
            // two.
            int i = 0;
            while (i < sz1)
            {
                byte b1 = dataFld1[i++];
                byte b2 = dataFld1[i++];
                if (b1 != 0)
                {
                    parseFld1Data(b1, b2);
                }
            }
        }
        else
        {
            // Exceptions from the listener are logged and swallowed, so field two is still
            // processed.
            try
            {
                client.emptyPacket(1);
            }
            catch (Throwable t)
            {
                log.warn("parseDataWithSize - exception calling listener method emptyPacket", t);
            }
        }

        //process second field
        if (!isBufferEmpty(dataFld2, sz2))
        {
            int i = 0;
            while (i < sz2)
            {
                byte b1 = dataFld2[i++];
                byte b2 = dataFld2[i++];
                if (b1 != 0)
                {
                    parseFld2Data(b1, b2);
                }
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
     * Parses XDS packets from field two.
     * 
     * The method calls also different private methods for processing 
     * of different XDS codes.
     * 
     * @param b1 first byte from the XDS codes
     * @param b2 second byte from the XDS codes
     */
    private void parseFld2Data(byte b1, byte b2)
    {
        // compare to the previous field
        int actionInt = makeInt(b1, b2);

        // the action is the same that the last so just return
        if (lastAction2 == actionInt)
        {
            // An immediate repeat of the last handled pair is ignored. Only the caption branches
            // below update lastAction2, and it is reset to 0 after text bytes.
            return;
        }

        // The handlers are tried in this order, and the first that accepts the pair wins. Each
        // caption handler here gets the argument 1.
        if (processFld2CtrlCodes(b1, b2))
        {
            lastAction2 = actionInt;
        }
        else if (processAttrCodes(1, b1, b2))
        {
            lastAction2 = actionInt;
        }
        else if (processMidRowCodes(1, b1, b2))
        {
            lastAction2 = actionInt;
        }
        else if (processPacCodes(1, b1, b2))
        {
            lastAction2 = actionInt;
        }
        else if (processExtraCodes(1, b1, b2))
        {
            lastAction2 = actionInt;
        }
        else if (processExtChars(1, b1, b2))
        {
            lastAction2 = actionInt;
        }
        else if (processSpecChars(1, b1, b2))
        {
            lastAction2 = actionInt;
        }
        else if (processXdsCodes(b1, b2))
        {
            // processXdsCodes is called before the flag test, whatever the flag. A pair it accepts
            // leaves lastAction2 unchanged, so a repeated XDS pair is not filtered as a duplicate.
            return;
        }
        else if (!mXdsFlag && xdsSession != 0) //XDS is disabled
        {
            // With XDS parsing disabled, the pairs of an XDS packet are dropped here; its end code
            // closes the session.
            if (b1 == 0x0f)
                xdsSession = 0;
            return;
        }
        else
        {
            // Byte limits per session are: rating 2, time of day 6, network name 32, station id 6,
            // program id 4, time zone 2, description 32, program length 6, program type 32,
            // program name 32, TSID 32. The count always grows by 2, so a size handed on from the
            // count is even.
            if (xdsSession == 1) //rating
            {
                //collect bytes till end of packet code (0x0f) is received
                if (b1 != 0x0f)
                {
                    // Pairs are collected until one whose first byte is 0x0f arrives. If the count
                    // has already reached the limit, the collected bytes are handed on at that
                    // fixed size, the count resets, and the current pair is not stored. For
                    // example, a rating stores its first pair (count 2); a second pair that is not
                    // 0x0f triggers processVChipRating with 2 bytes and is itself dropped.
                    if (xdsByteCount[xdsSession] >= 2)
                    {
                        processVChipRating(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processVChipRating(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    // At 0x0f the bytes collected so far are handed on with their count. The
                    // session then returns to 0, so later pairs skip every branch until xdsSession
                    // is set again.
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 3) //network name
            {
                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 32)
                    {
                        processNetworkName(xdsAccumulate[xdsSession], 32);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processNetworkName(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 4) //station id
            {
                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 6)
                    {
                        processStationID(xdsAccumulate[xdsSession], 6);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processStationID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 5) //program id
            {
                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 4)
                    {
                        processProgramID(xdsAccumulate[xdsSession], 4);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processProgramID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 2) //time of day
            {

                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 6)
                    {
                        processTimeOfDay(xdsAccumulate[xdsSession], 6);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processTimeOfDay(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 6) //time zone
            {
                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 2)
                    {
                        processTimeZone(xdsAccumulate[xdsSession], 2);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processTimeZone(xdsAccumulate[xdsSession], 2);
                    // The end of a time zone packet always passes size 2, whatever the count,
                    // because processTimeZone reads only the first byte.
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 8) //program length
            {

                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 6)
                    {
                        processProgramLength(xdsAccumulate[xdsSession], 6);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processProgramLength(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }

            }
            else if (xdsSession == 10) //program name
            {

                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 32)
                    {
                        processProgramName(xdsAccumulate[xdsSession], 32);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processProgramName(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 9) //program type
            {
                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 32)
                    {
                        processProgramType(xdsAccumulate[xdsSession], 32);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processProgramType(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 7) //program description
            {
                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 32)
                    {
                        processProgramDescription(xdsAccumulate[xdsSession], 32);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processProgramDescription(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 12) //TSID
            {

                //collect bytes till end of packet code is received
                if (b1 != 0x0f)
                {
                    if (xdsByteCount[xdsSession] >= 32)
                    {
                        processTSID(xdsAccumulate[xdsSession], 32);
                        xdsByteCount[xdsSession] = 0;
                    }
                    else
                    {
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = b1;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = b2;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
                else
                {
                    //process collected data
                    processTSID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                }
            }
            else if (xdsSession == 0)
            {
                // Outside an XDS session both bytes go to the field-two text parser.
                // lastAction2 is cleared so that an identical next pair is not dropped as a
                // repeat.
                parseTextByteFld2(b1);
                parseTextByteFld2(b2);
                lastAction2 = 0;
            }
        }
    }

    /**
     * @param iAcc program ID array of bytes
     * @param iSize size of the program ID
     */
    private void processProgramID(byte[] iAcc, int iSize)
    {
        String lFormattedProgamID = "";
        Integer[] lProgramID = new Integer[4];
        // Only a 4-byte packet is used, and each byte keeps its low 6 bits. For example, {0x1E,
        // 0x14, 0x05, 0x03} gives the values 30, 20, 5, 3 and the text "20:30 05 March" in an
        // English locale.
        if (iSize == 4)
        {
            lProgramID[0] = new Integer(iAcc[0] & 0x3f);
            lProgramID[1] = new Integer(iAcc[1] & 0x3f);
            lProgramID[2] = new Integer(iAcc[2] & 0x3f);
            lProgramID[3] = new Integer(iAcc[3] & 0x3f);
            lFormattedProgamID = formatInteger(iAcc[1] & 0x3f) + ":" + formatInteger(iAcc[0] & 0x3f) + " " + formatInteger(iAcc[2] & 0x3f) + " " + getMonthOfYear(iAcc[3] & 0x3f);

            // The comparison uses the formatted text. mProgramID starts empty, so the first valid
            // ID always counts as a change and erases XDS data with -2 before the new ID is shown.
            if (isProgramIDchanged(lFormattedProgamID))
            {
                try
                {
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
        else
        {
            log.debug("processProgramID - the size of ProgramID  is not respected the XDS standard EIA 608-B : " + iSize);
        }
    }

    /**
     * 
     * @param iAcc TIME_OF_DAY array of bytes
     * @param iSize size of the TIME_OF_DAY
     */
    private void processTimeOfDay(byte[] iAcc, int iSize)
    {
        String lFormattedTime = "";
        // Only 6 bytes are accepted, and each keeps its low 6 bits. The text is "[1]:[0] weekday
        // [2] month year". The year is 1990 plus the low 6 bits of the sixth byte, so it is at
        // most 63 above 1990.
        if (iSize == 6)
        {
            Integer[] lTimeOfDay = new Integer[6];
            lTimeOfDay[0] = new Integer(iAcc[0] & 0x3f);
            lTimeOfDay[1] = new Integer(iAcc[1] & 0x3f);
            lTimeOfDay[2] = new Integer(iAcc[2] & 0x3f);
            lTimeOfDay[3] = new Integer(iAcc[3] & 0x3f);
            lTimeOfDay[4] = new Integer(iAcc[4] & 0x3f);
            lTimeOfDay[5] = new Integer(1990 + (iAcc[5] & 0x3f));
            lFormattedTime = formatInteger(iAcc[1] & 0x3f) + ":" + formatInteger(iAcc[0] & 0x3f) + " " + getDayOfWeek(iAcc[4] & 0x3f) + " " + formatInteger(iAcc[2] & 0x3f) + " " + getMonthOfYear(iAcc[3] & 0x3f) + " " + (1990 + (iAcc[5] & 0x3f));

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
            log.debug("the size  of Time of Day  is not respected the XDS standard EIA 608-B " + iSize);
        }
    }

    /**
     * @param iAcc program length array of bytes
     * @param iSize size of the program length
     */
    private void processProgramLength(byte[] iAcc, int iSize)
    {
        Integer[] lProgramLength = new Integer[2];
        Integer[] lElapsedTime = new Integer[4];
        String lFormattedLength = "";
        String lFormattedElapsed = "";
        // Sizes 2, 4 and 6 are accepted. The first two bytes form the length; bytes 2 and 3, plus
        // byte 4 for size 6, form the elapsed time. Any other size leaves both texts empty, so
        // nothing is sent.
        if (iSize == 2)
        {
            lProgramLength[0] = new Integer(iAcc[0] & 0x3f);
            lProgramLength[1] = new Integer(iAcc[1] & 0x3f);
            lFormattedLength = formatInteger(iAcc[1] & 0x3f) + ":" + formatInteger(iAcc[0] & 0x3f);
        }
        else if (iSize == 4)
        {
            lProgramLength[0] = new Integer(iAcc[0] & 0x3f);
            lProgramLength[1] = new Integer(iAcc[1] & 0x3f);
            lFormattedLength = formatInteger(iAcc[1] & 0x3f) + ":" + formatInteger(iAcc[0] & 0x3f);

            lElapsedTime[0] = new Integer(iAcc[2] & 0x3f);
            lElapsedTime[1] = new Integer(iAcc[3] & 0x3f);
            // A 4-byte packet has no third elapsed byte, so -1 is sent in its place.
            lElapsedTime[2] = new Integer(-1);
            lElapsedTime[3] = new Integer(0);

            lFormattedElapsed = formatInteger(iAcc[3] & 0x3f) + ":" + formatInteger(iAcc[2] & 0x3f);
        }
        else if (iSize == 6)
        {
            lProgramLength[0] = new Integer(iAcc[0] & 0x3f);
            lProgramLength[1] = new Integer(iAcc[1] & 0x3f);
            lFormattedLength = formatInteger(iAcc[1] & 0x3f) + ":" + formatInteger(iAcc[0] & 0x3f);

            lElapsedTime[0] = new Integer(iAcc[2] & 0x3f);
            lElapsedTime[1] = new Integer(iAcc[3] & 0x3f);
            lElapsedTime[2] = new Integer(iAcc[4] & 0x3f);
            lElapsedTime[3] = new Integer(0);

            // Example for 6 bytes {0x1E, 0x01, 0x0A, 0x00, 0x05, ...}: the length text is "01:30"
            // and the elapsed text is "00:10:05".
            lFormattedElapsed = formatInteger(iAcc[3] & 0x3f) + ":" + formatInteger(iAcc[2] & 0x3f) + ":" + formatInteger(iAcc[4] & 0x3f);
        }
        else
        {
            log.debug("the size of Program Lenth  is not respected the XDS standard EIA 608-B" + iSize);

        }

        // Length and elapsed time go out in separate listener calls with types 8 and 13. An
        // elapsed time is sent only for 4 or 6 bytes.
        if (!lFormattedLength.equals(""))
        {
            lFormattedLength = formatInteger(iAcc[1] & 0x3f) + ":" + formatInteger(iAcc[0] & 0x3f);

            try
            {
                client.displayXdsData(lProgramLength, 8);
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
                ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedElapsed, 13);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }
        }
    }

    /**
     * @param iAcc station id array of bytes
     * @param iSize size of the station id
     */
    private void processStationID(byte[] iAcc, int iSize)
    {
        String lStationID = "";
        String lChannelNum = "";
        if (iSize == 0)
        {
            return;
        }

        // A 4-byte packet carries no channel number, but an empty string is still sent for type
        // 11. Bytes below 0x20 are left out of both strings.
        if (iSize == 4)
        {
            for (int i = 0; i < iSize; i++)
            {
                if (iAcc[i] >= 0x20)
                {
                    lStationID += (char) iAcc[i];
                }
            }
            lChannelNum = "";

            try
            {
                client.displayXdsData(lStationID, 4);
                client.displayXdsData(lChannelNum, 11);
                ((VBIClientInterface3) client).displayFormattedXDSData(lStationID, 4);
                ((VBIClientInterface3) client).displayFormattedXDSData(lChannelNum, 11);

            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }
        }
        else if (iSize == 5 || iSize == 6)
        {
            //the first 4 bytes hold the station id, the rest the channel number
            for (int i = 0; i < 4; i++)
            {
                if (iAcc[i] >= 0x20)
                {
                    lStationID += (char) iAcc[i];
                }
            }
            try
            {
                client.displayXdsData(lStationID, 4);
                ((VBIClientInterface3) client).displayFormattedXDSData(lStationID, 4);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }

            lStationID = "";
            // Bytes from index 4 onward form the channel number, so a 6-byte packet gives 4
            // station characters and 2 channel characters.
            for (int i = 4; i < iSize; i++)
            {
                if (iAcc[i] >= 0x20)
                {
                    lChannelNum += (char) iAcc[i];
                }
            }
            try
            {
                client.displayXdsData(lChannelNum, 11);
                ((VBIClientInterface3) client).displayFormattedXDSData(lChannelNum, 11);
            }
            catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }

        }
        else
        {
            log.debug("the size of Station ID  is not respected the XDS standard EIA 608-B " + iSize);
        }
    }

    /**
     * @param iAcc array with the current XDS packet
     * @param iSize size of the packet
     */
    private void processTSID(byte[] iAcc, int iSize)
    {
        if (iSize == 0)
        {
            return;
        }

        Byte[] lRawTSID = new Byte[iSize];
        String lTSID = "";
        // Each byte is appended as its decimal value with no separator, so {0x41, 0x42} gives
        // "6566". The raw bytes go out separately as Byte objects.
        for (int i = 0; i < iSize; i++)
        {
            lRawTSID[i] = new Byte(iAcc[i]);
            lTSID += String.valueOf(iAcc[i]);
        }

        try
        {
            client.displayXdsData(lRawTSID, 12);
            ((VBIClientInterface3) client).displayFormattedXDSData(lTSID, 12);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * @param iAcc array with the current XDS packet
     * @param iSize size of the packet
     */
    private void processNetworkName(byte[] iAcc, int iSize)
    {
        if (iSize == 0)
        {
            return;
        }

        StringBuffer lNetworkName = new StringBuffer();
        // Bytes below 0x20 are left out. A size of 0 sends nothing.
        for (int i = 0; i < iSize; i++)
        {
            if (iAcc[i] >= 0x20)
            { //only printable characters
                lNetworkName.append((char) iAcc[i]);
            }
        }

        try
        {
            client.displayXdsData(lNetworkName.toString(), 3);
            ((VBIClientInterface3) client).displayFormattedXDSData(lNetworkName.toString(), 3);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * @param iAcc array with the time zone packet 
     * @param iSize size of the packet
     */
    private void processTimeZone(byte[] iAcc, int iSize)
    {
        if (iSize == 0)
        {
            return;
        }

        Integer[] lTimeZone = new Integer[2];
        String lFormattedTimeZone = "";

        // Only the first byte is read. Its low 6 bits hold the zone, with 0x20 as the daylight
        // flag, and the & 0x5f below clears that flag. For example, 0x25 gives zone 5 with " DST",
        // and 0x45 gives zone 5 with " ST".
        int lTZone = iAcc[0] & 0x3f;
        int lDST = lTZone & 0x20; //0x20-daylight|0x00-standard

        lTimeZone[0] = new Integer(lTZone & 0x5f);
        lTimeZone[1] = new Integer(lDST);
        lFormattedTimeZone = lTimeZone[0].toString();

        if (lDST == 0)
        {
            lFormattedTimeZone += " ST";
        }
        else if (lDST == 0x20)
        {
            lFormattedTimeZone += " DST";
        }

        try
        {
            client.displayXdsData(lTimeZone, 6);
            ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedTimeZone, 6);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * @param iAcc byte array with the program name 
     * @param iSize size of the program name
     */
    private void processProgramName(byte[] iAcc, int iSize)
    {
        // An empty name is sent as "N/A" through displayXdsData only; the formatted listener
        // method is not called in that case.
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

        String lProgramName = "";
        for (int i = 0; i < iSize; i++)
        {
            if (iAcc[i] >= 0x20)
            { //only printable characters
                lProgramName += (char) iAcc[i];
            }
        }

        try
        {
            client.displayXdsData(lProgramName, 10);
            ((VBIClientInterface3) client).displayFormattedXDSData(lProgramName, 10);
        }
        catch (Throwable t)
        {
            log.warn("processProgramName - exception calling listener method", t);
        }
    }

    /**
     * @param iAcc programm type array of bytes
     * @param iSize size of the program type
     */
    private void processProgramType(byte[] iAcc, int iSize)
    {
        if (iSize == 0)
        {
            return;
        }

        String lFormattedType = "";
        ArrayList types = new ArrayList();

        // Each byte is one type code, and the text gets a leading space per code, so {0x23, 0x25}
        // gives " News Sports".
        for (int i = 0; i < iSize; i++)
        {
            types.add(new Byte(iAcc[i]));
            lFormattedType += " " + getProgramType(iAcc[i]);
        }

        try
        {
            client.displayXdsData(types, 9);
            ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedType, 9);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * @param iAcc program description array of bytes
     * @param iSize siez of the program description
     */
    private void processProgramDescription(byte[] iAcc, int iSize)
    {
        String lFullDescrip = "";
        if (iSize == 0)
        {
            return;
        }

        String lLineDescription = "";
        //process only printable XDS chars
        for (int i = 0; i < iSize; i++)
        {
            if (iAcc[i] >= 0x20)
            {
                lLineDescription += (char) iAcc[i];
            }
        }

        //displays all of the lines of description
        mProgamDesc[xdsParsedLine] = lLineDescription;
        // The new line is stored at index xdsParsedLine, which must stay within 0..7. Stored lines
        // persist across calls until overwritten. The formatted text therefore joins every line
        // received so far, each with a leading space, while displayXdsData gets only the new line.
        for (int i = 0; i < mProgamDesc.length; i++)
        {
            if (mProgamDesc[i] != null)
            {
                lFullDescrip += " " + mProgamDesc[i];
            }
        }

        try
        {
            client.displayXdsData(lLineDescription, 7);
            ((VBIClientInterface3) client).displayFormattedXDSData(lFullDescrip, 7);
        }
        catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * @param iAcc Vchip lRating array of bytes
     * @param iSize size the the Vchip rating
     */
    private void processVChipRating(byte[] iAcc, int iSize)
    {

        // Only 2-byte packets are decoded; any other size is logged and nothing is sent.
        if (iSize != 2)
        { 
            log.debug("processVChipRating - the size Vchip lRating is not respected by the XDS standard EIA 608-B " + iSize);
            return;
        }

        Integer[] lVChipCode = new Integer[2];
        int lRating = 0;
        int lVcode = 0;
        byte lVbyte;

        String lFormattedRating = "";
        byte b1 = iAcc[0];
        byte b2 = iAcc[1];

        // MPAA (Motion Picture Association of America) rating system 
        if (b2 == 0x40 && ((b1 & 0x5F) >= 0x40 && (b1 & 0x5F) <= 0x47))
        {

            // The range test above masks out bit 0x20, so first bytes 0x40..0x47 and 0x60..0x67
            // both reach here with second byte 0x40. Each case therefore accepts both forms.
            if (b1 == 0x40 || b1 == 0x60)
            {
                lRating = 38;
                lFormattedRating = "MPA N/A"; //Not Rated or Not Rated appropriate for children.
            }
            else if (b1 == 0x41 || b1 == 0x61)
            {
                lRating = 39;
                lFormattedRating = "MPA G"; //General audiences.
            }
            else if (b1 == 0x42 || b1 == 0x62)
            {
                lRating = 40;
                lFormattedRating = "MPA PG"; //Parental guidance suggested.
            }
            else if (b1 == 0x43 || b1 == 0x63)
            {
                lRating = 41;
                lFormattedRating = "MPA PG-13"; // Parents strongly cautioned.
            }
            else if (b1 == 0x44 || b1 == 0x64)
            {
                lRating = 42;
                lFormattedRating = "MPA R"; // Intended for adults.
            }
            else if (b1 == 0x45 || b1 == 0x65)
            {
                lRating = 43;
                lFormattedRating = "MPA NC-17"; // Should not be admitted to audiences under 17.
            }
            else if (b1 == 0x46 || b1 == 0x66)
            {
                lRating = 44;
                lFormattedRating = "MPA X"; //Intended for adults only. 
            }
            else if (b1 == 0x47 || b1 == 0x67)
            {
                lRating = 45;
                lFormattedRating = "MPA NOT RATED"; //Has no MPA rating
            }
            else
            {
                lFormattedRating = "Inv.";
            }

            // Canadian English and Canadian French ratings
        }
        else if (b1 == 0x58)
        {
            // English
            if (b2 == 0x40)
            {
                lRating = 53;
                lFormattedRating = "Canadian English E"; // Exempt
            }
            else if (b2 == 0x41)
            {
                lRating = 54;
                lFormattedRating = "Canadian English C"; // ALL Children
            }
            else if (b2 == 0x42)
            {
                lRating = 55;
                lFormattedRating = "Canadian English C8+"; // Children 8 yrs. And older
            }
            else if (b2 == 0x43)
            {
                lRating = 56;
                lFormattedRating = "Canadian English G"; // General programming
            }
            else if (b2 == 0x44)
            {
                lRating = 57;
                lFormattedRating = "Canadian English PG"; // (PG) Parental Guidance
            }
            else if (b2 == 0x45)
            {
                lRating = 58;
                lFormattedRating = "Canadian English 14+"; // Viewers 14 yrs. And older
            }
            else if (b2 == 0x46)
            {
                lRating = 59;
                lFormattedRating = "Canadian English 18+"; // Adults only
            }
            else if (b2 == 0x47)
            {
                lRating = 70;
                lFormattedRating = "Canadian English Invalid";
            }
            else
            {
                lFormattedRating = "Inv.";
            }
            // French
        }
        else if (b1 == 0x78)
        {
            if (b2 == 0x40)
            {
                lRating = 60;
                lFormattedRating = "Canadian French E"; // Exempt
            }
            else if (b2 == 0x41)
            {
                lRating = 61;
                lFormattedRating = "Canadian French G"; // General programming(all ages)
            }
            else if (b2 == 0x42)
            {
                lRating = 62;
                lFormattedRating = "Canadian French 8 ans+";
            }
            else if (b2 == 0x43)
            {
                lRating = 63;
                lFormattedRating = "Canadian French 13 ans+"; // Viewers 13 yrs. And older
            }
            else if (b2 == 0x44)
            {
                lRating = 64;
                lFormattedRating = "Canadian French 16 ans+"; // Viewers 16 yrs. And older
            }
            else if (b2 == 0x45)
            {
                lRating = 65;
                lFormattedRating = "Canadian French 18 ans+"; // Viewers 18 yrs. And older
            }
            else
            {
                lFormattedRating = "Inv.";
            }
        }
        else
        {
            // other rating systems than US TV are not supported
            if (b1 != 0x48 && b1 != 0x68)
            {
                // Only first bytes 0x48 and 0x68 are decoded as US TV. Any other first byte that
                // is not MPAA or Canadian gets code 66.
                lRating = 66;
                lFormattedRating = "Not supported";
            }
            else
            {
                // US Rating (TV)
                if (b2 == 0x40)
                {
                    // Exact second-byte values are tested first. For 0x44..0x46 the test also
                    // masks with 0x47, so the flag bits 0x38 do not change the rating: 0x75 masks
                    // to 0x45, which is TV-14.
                    lRating = 46;
                    lFormattedRating = "U.S. None";
                }
                else if (b2 == 0x41)
                {
                    lRating = 47;
                    lFormattedRating = "U.S. TV-Y"; // All Children
                }
                else if (b2 == 0x42)
                {
                    lRating = 48;
                    lFormattedRating = "U.S. TV-Y7"; // Directed to older Children 7 yrs. And older
                }
                else if (b2 == 0x43)
                {
                    lRating = 49;
                    lFormattedRating = "U.S. TV-G"; // General Audience
                }
                else if (b2 == 0x44 || (b2 & 0x47) == 0x44)
                {
                    lRating = 50;
                    lFormattedRating = "U.S. TV-PG"; // Parental Guidance suggested or Suggestive Dialog, may not be suitable for younger children
                }
                else if (b2 == 0x45 || (b2 & 0x47) == 0x45)
                {
                    lRating = 51;
                    lFormattedRating = "U.S. TV-14"; // Parents strongly cautioned, may not be suitable for younger children.
                }
                else if (b2 == 0x46 || (b2 & 0x47) == 0x46)
                {
                    lRating = 52;
                    lFormattedRating = "U.S. TV-MA"; // Mature audience
                }
                else if (b2 == 0x47)
                {
                    lRating = 46;
                    lFormattedRating = "U.S. None";
                }
                else if (b2 == 0x62)
                {
                    lRating = 48;
                    lFormattedRating = "U.S. TV-Y7 FV";
                }
                else
                {
                    lFormattedRating = "Invalid";
                }

                // The content flags are kept as decimal digits: D adds 1000 for first byte 0x68,
                // and V, S and L add 100, 10 and 1 from bits 0x20, 0x10 and 0x08 of the second
                // byte. For example, 0x68 with 0x75 gives 0x75 & 0x38 = 0x30 and code 1110, which
                // yields "U.S. TV-14 S, V, D".
                if (b1 == 0x68)
                {
                    lVcode += 1000;
                }

                // vcode 
                lVbyte = (byte) (b2 & 0x38);
                switch (lVbyte)
                {
                    case 0x8:
                        // L 
                        lVcode += 1;
                        break;
                    case 0x10:
                        // S
                        lVcode += 10;
                        break;
                    case 0x18:
                        // L & S
                        lVcode += 11;
                        break;
                    case 0x20:
                        // V
                        lVcode += 100;
                        break;
                    case 0x28:
                        // V & L
                        lVcode += 101;
                        break;
                    case 0x30:
                        // V & S
                        lVcode += 110;
                        break;
                    case 0x38:
                        // V & S & L
                        lVcode += 111;
                        break;
                }
            }
        }

        // Branches that set only "Inv." or "Invalid" leave lRating at 0. Non-US systems always
        // keep vcode 0 and get no suffix.
        lVChipCode[0] = new Integer(lRating);
        lVChipCode[1] = new Integer(lVcode);

        lFormattedRating += vCodeToString(lVcode);

        try
        {
            client.displayXdsData(lVChipCode, 1);
            ((VBIClientInterface3) client).displayFormattedXDSData(lFormattedRating, 1);
        }
        catch (Throwable t)
        {
            log.warn("processVChipRating - exception calling listener method", t);
        }
    }

    /**
     * Converts the V-chip content code to its text form.
     * @param iVcode content code built from the rating flags
     * @return the string representation for this rating
     */
    private String vCodeToString(int iVcode)
    {
        // Codes not listed give an empty suffix.
        switch (iVcode)
        {
            case 0:
                return "";
            case 1:
                return " L";
            case 10:
                return " S";
            case 11:
                return " L, S";
            case 100:
                return " V";
            case 101:
                return " L, V";
            case 110:
                return " S, V";
            case 111:
                return " L, S, V";
            case 1000:
                return " D";
            case 1001:
                return " L, D";
            case 1010:
                return " S, D";
            case 1011:
                return " L, S, D";
            case 1100:
                return " V, D";
            case 1101:
                return " L, V, D";
            case 1110:
                return " S, V, D";
            case 1111:
                return " L, S, V, D";
        }
        return "";
    }

    /**
     * @param iMonth month number starting with 1
     * @return the name of the month or "Inv." for an invalid number
     */
    private String getMonthOfYear(int iMonth)
    {
        // XDS months count from 1 and Calendar months from 0, so 3 becomes index 2, which formats
        // as March in an English default locale. Values outside 1..12 keep "Inv.".
        int lConverMonth = iMonth - 1;
        String lMonth = "Inv.";

        if (lConverMonth >= 0 && lConverMonth <= 11)
        {
            Calendar lLocalCalendar = Calendar.getInstance();
            // Day of month is set to 1 before the month, so a current day such as 31 cannot roll a
            // short month over into the next one; month 2 then always formats as February.
            lLocalCalendar.set(Calendar.DAY_OF_MONTH, 1);
            lLocalCalendar.set(Calendar.MONTH, lConverMonth);
            lLocalCalendar.get(Calendar.MONTH);

            //Format the month using DateFormat class
            SimpleDateFormat lMonthFormat = new SimpleDateFormat("MMMMM");
            lMonth = lMonthFormat.format(lLocalCalendar.getTime());
        }
        return lMonth;
    }

    /**
     * @param iDay day of the week starting with 1
     * @return the name of the day or "Inv." for an invalid number
     */
    private String getDayOfWeek(int iDay)
    {

        String lWeekday = "Inv.";

        if (iDay >= 1 && iDay <= 7)
        {
            Calendar lLocalCalendar = Calendar.getInstance();
            // Calendar.DAY_OF_WEEK counts from 1 = Sunday, so 1 formats as Sunday and 7 as
            // Saturday in an English locale. Values outside 1..7 keep "Inv.".
            lLocalCalendar.set(Calendar.DAY_OF_WEEK, iDay);
            lLocalCalendar.get(Calendar.DAY_OF_WEEK);

            //Format the day using DateFormat class
            SimpleDateFormat lDayFormat = new SimpleDateFormat("EEEEE");
            lWeekday = lDayFormat.format(lLocalCalendar.getTime());
        }
        return lWeekday;
    }

    /**
     * @param iNumber number to format
     * @return the number with at least two digits
     */
    private String formatInteger(int iNumber)
    {
        String lFormatted;
        // The number is padded to two digits: 7 gives "07" and 45 gives "45". Callers pass 6-bit
        // values from 0 to 63.
        if (iNumber >= 10)
        {
            lFormatted = String.valueOf(iNumber);
        }
        else
        {
            lFormatted = "0" + String.valueOf(iNumber);
        }
        return lFormatted;
    }

    /**
     * @param iType program type code
     * @return the name of the program type or "Invalid"
     */
    private String getProgramType(int iType)
    {
        // Callers pass 7-bit byte values, so only 0..0x7f occur here, and codes below 0x20 give
        // "Invalid".
        switch (iType)
        {
            case 0x20:
                return "Education";
            case 0x21:
                return "Entertainment";
            case 0x22:
                return "Movie";
            case 0x23:
                return "News";
            case 0x24:
                return "Religious";
            case 0x25:
                return "Sports";
            case 0x26:
                return "OTHER";
            case 0x27:
                return "Action";
            case 0x28:
                return "Advertisement";
            case 0x29:
                return "Animated";
            case 0x2a:
                return "Anthology";
            case 0x2b:
                return "Automobile";
            case 0x2c:
                return "Awards";
            case 0x2d:
                return "Baseball";
            case 0x2e:
                return "Bulletin";
            case 0x2f:
                return "Basketball";
            case 0x30:
                return "Business";
            case 0x31:
                return "Classical";
            case 0x32:
                return "College";
            case 0x33:
                return "Combat";
            case 0x34:
                return "Comedy";
            case 0x35:
                return "Commentary";
            case 0x36:
                return "Concert";
            case 0x37:
                return "Consumer";
            case 0x38:
                return "Contemporary";
            case 0x39:
                return "Crime";
            case 0x3a:
                return "Dance";
            case 0x3b:
                return "Documentary";
            case 0x3c:
                return "Drama";
            case 0x3d:
                return "Elementary";
            case 0x3e:
                return "Erotica";
            case 0x3f:
                return "Exercise";
            case 0x40:
                return "Fantasy";
            case 0x41:
                return "Farm";
            case 0x42:
                return "Fashion";
            case 0x43:
                return "Friction";
            case 0x44:
                return "Food";
            case 0x45:
                return "Football";
            case 0x46:
                return "Foreign";
            case 0x47:
                return "Fundraiser";
            case 0x48:
                return "Game/Quiz";
            case 0x49:
                return "Garden";
            case 0x4a:
                return "Golf";
            case 0x4b:
                return "Government";
            case 0x4c:
                return "Health";
            case 0x4d:
                return "High school";
            case 0x4e:
                return "History";
            case 0x4f:
                return "Hobby";
            case 0x50:
                return "Hockey";
            case 0x51:
                return "Home";
            case 0x52:
                return "Horror";
            case 0x53:
                return "Information";
            case 0x54:
                return "Instruction";
            case 0x55:
                return "International";
            case 0x56:
                return "Interview";
            case 0x57:
                return "Language";
            case 0x58:
                return "Legal";
            case 0x59:
                return "Live";
            case 0x5a:
                return "Local";
            case 0x5b:
                return "Math";
            case 0x5c:
                return "Medical";
            case 0x5d:
                return "Meeting";
            case 0x5e:
                return "Military";
            case 0x5f:
                return "Miniseries";
            case 0x60:
                return "Music";
            case 0x61:
                return "Mystery";
            case 0x62:
                return "National";
            case 0x63:
                return "Nature";
            case 0x64:
                return "Police";
            case 0x65:
                return "Politics";
            case 0x66:
                return "Premier";
            case 0x67:
                return "Prerecorded";
            case 0x68:
                return "Product";
            case 0x69:
                return "Professional";
            case 0x6a:
                return "Public";
            case 0x6b:
                return "Racing";
            case 0x6c:
                return "Reading";
            case 0x6d:
                return "Repair";
            case 0x6e:
                return "Repeat";
            case 0x6f:
                return "Review";
            case 0x70:
                return "Romance";
            case 0x71:
                return "Science";
            case 0x72:
                return "Series";
            case 0x73:
                return "Service";
            case 0x74:
                return "Shopping";
            case 0x75:
                return "Soap opera";
            case 0x76:
                return "Special";
            case 0x77:
                return "Suspense";
            case 0x78:
                return "Talk";
            case 0x79:
                return "Technical";
            case 0x7a:
                return "Tennis";
            case 0x7b:
                return "Travel";
            case 0x7c:
                return "Variety";
            case 0x7d:
                return "Video";
            case 0x7e:
                return "Weather";
            case 0x7f:
                return "Western";
            default:
                return "Invalid";
        }
    }

    /**
     * This method checks if the new program ID is differ from the old one and
     * if it really differ it store the new value.
     * 
     * @param iNewProgramID
     * @return true if the program ID is different, false in this is not true.
     *  
     */
    private boolean isProgramIDchanged(String iNewProgramID)
    {
        boolean lChanged = false;

        // The new ID is stored only when it differs, so a repeat of the same ID returns false.
        if (!mProgramID.equals(iNewProgramID))
        {
            lChanged = true;
            mProgramID = iNewProgramID;
        }
        return lChanged;
    }

}
