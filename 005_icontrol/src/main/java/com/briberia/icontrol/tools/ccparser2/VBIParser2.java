package com.briberia.icontrol.tools.ccparser2;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
*   Provides the logic to parse closed-caption data.
* <p>
*	The following fields are used to track test data parsing:<br>
*		- <strong>lastAction1</strong> - int which is set to the value of the last hex value
*									from Field 1 that was used for a CC activity.  The value is
*									set to 0 if the data does not pertain to CC.<br>
*		- <strong>lastAction2</strong> - int which is set to the value of the last hex value
*									from Field 2 that was used for a CC activity.  The value is
*									set to 0 if the data does not pertain to CC.<br>
* 		- <strong>cc1Flag</strong> - boolean that indicates whether the parser should
*							track CC1 data and notify its client.<br>
*		- <strong>cc2Flag</strong> - boolean that indicates whether the parser should
*							track CC2 data and notify its client.<br>
*		- <strong>cc3Flag</strong> - boolean that indicates whether the parser should
*							track CC3 data and notify its client.<br>
*		- <strong>cc4Flag</strong> - boolean that indicates whether the parser should
*							track CC4 data and notify its client.<br>
*		- <strong>text1Flag</strong> - boolean that indicates whether the parser should
*								track TEXT1 data and notify its client.<br>
*		- <strong>text2Flag</strong> - boolean that indicates whether the parser should
*								track TEXT2 data and notify its client.<br>
*		- <strong>text3Flag</strong> - boolean that indicates whether the parser should
*								track TEXT3 data and notify its client.<br>
*		- <strong>text4Flag</strong> - boolean that indicates whether the parser should
*								track TEXT4 data and notify its client.<br>
*		- <strong>xdsFlag</strong> - boolean that indicates whether the parser should
*							track XDS data and notify its client.<br>
*		- <strong>fld1Session</strong> - int that is set to one of the Field 1 channels
*							CC1, TEXT1, CC2 or TEXT2.<br>
*		- <strong>fld2Session</strong> - int that is set to one of the Field 2 channels
*							CC3, TEXT3, CC4 or TEXT4, or 0 if no Field 2 session
*							has been started.<br>
*		- <strong>xdsSession</strong> - int that is set when one of the XDS sessions
*							is active.  The value is set to 0 if there is no active
*							XDS session.<br>
*  @see VBIServiceInterface2
*  @see VBIClientInterface2
*/

public class VBIParser2 implements VBIServiceInterface2 {

    private static final Logger log = Logger.getLogger(VBIParser2.class);

    protected int parserNumber;
    private CCTables tables;

    //XDS buffer limits
    private static final int XDS_LIMIT = 13;
    protected static final int XDS_BUFFER_LIMIT = 32;

    private static final int CHL1 = 0;
    private static final int CHL2 = 1;

    private static final int FLD1 = 0;
    protected static final int FLD2 = 1;


    private static final int FLD1_CC1 = 0;
    private static final int FLD1_TEXT1 = 1;
    private static final int FLD1_CC2 = 2;
    private static final int FLD1_TEXT2 = 3;

    private static final int FLD2_CC3 = 4;
    private static final int FLD2_TEXT3 = 5;
    private static final int FLD2_CC4 = 6;
    private static final int FLD2_TEXT4 = 7;

    //these flags are set to indicate from which streams data should be read
    private boolean cc1Flag = false;
    private boolean cc2Flag = false;
    private boolean cc3Flag = false;
    private boolean cc4Flag = false;
    private boolean text1Flag = false;
    private boolean text2Flag = false;
    private boolean text3Flag = false;
    private boolean text4Flag = false;
    private boolean xdsFlag = false;

    private int fld1Session = 0;
    private int fld2Session = 0;
    protected int xdsSession = 0;

    //these fields are set with the hex value from the last "Action" of the bytes that were read
    //can be used to determine if the current hex code is for a new action
    private int lastAction1 = 0;
    protected int lastAction2 = 0;

    protected VBIClientInterface2 client = null;

    //keep track of state
    private boolean popUp = false;
    private ArrayList<ccData> popUpText = new ArrayList<ccData>();
    private int popUpRow = 1;
    private int popUpCol = 0;

    private boolean paintOn = false;
    private ArrayList<ccData> paintOnText = new ArrayList<ccData>();
    private int paintOnRow = 1;
    private int paintOnCol = 0;

    protected int[] xdsByteCount = new int[XDS_BUFFER_LIMIT];
    protected byte[][] xdsAccumulate = new byte[13][32];
    protected int xdsParsedLine = -1;

    protected int lastField = 0;

    /**
     * Receives the reference to the client that implements the VBIClientInterface2.
     * The client is notified of every action and text string as it is parsed.
     */
    public VBIParser2(VBIClientInterface2 client) {
        this(client, 0);
    }

    public VBIParser2(VBIClientInterface2 client, int mode)
    {
        this.client = client;
        tables = CCTables.getInstance();
        parserNumber = mode;
        resetParser();
        log.info("<init> - MODE=" + this.parserNumber);
    }

    /**
     * Sets which closed-caption streams can be tracked and send notifications
     * back to the client.
     * @param cc1 boolean, if true then closed-caption text stream 1 can be parsed
     * and updates sent to the client
     * @param cc2 boolean, if true then closed-caption text stream 2 can be parsed
     * and updates sent to the client
     * @param cc3 boolean, if true then closed-caption text stream 3 can be parsed
     * and updates sent to the client
     * @param cc4 boolean, if true then closed-caption text stream 4 can be parsed
     * and updates sent to the client
     */
    public void parseCC(boolean cc1, boolean cc2, boolean cc3, boolean cc4)
    {
        cc1Flag = cc1;
        cc2Flag = cc2;
        cc3Flag = cc3;
        cc4Flag = cc4;
    }

    /**
     * Sets which text streams can be tracked and send notifications back to
     * the client.
     * @param text1 boolean, if true then text stream 1 can be parsed and updates
     * are sent to the client
     * @param text2 boolean, if true then text stream 2 can be parsed and updates
     * are sent to the client
     * @param text3 boolean, if true then text stream 3 can be parsed and updates
     * are sent to the client
     * @param text4 boolean, if true then text stream 4 can be parsed and updates
     * are sent to the client
     */
    public void parseText(boolean text1, boolean text2, boolean text3, boolean text4)
    {
        text1Flag = text1;
        text2Flag = text2;
        text3Flag = text3;
        text4Flag = text4;
    }

    /**
     *   Resets the parser to a known state and clears the screen of all
     * closed-caption data.
     */
    public void resetParser()
    {
        synchronized (this)
        {
            lastField = 0;

            for (int i = 0; i < 10; i++)
                xdsByteCount[i] = 0;

            lastAction1 = 0;
            lastAction2 = 0;
            fld1Session = 0;
            fld2Session = 0;
            xdsSession = 0;

            popUp = false;
            popUpText.clear();
            popUpRow = 1;
            popUpCol = 0;

            paintOn = false;
            paintOnText.clear();
            paintOnRow = 1;
            paintOnCol = 0;

            try {
                client.eraseXdsData(-1);
            } catch (Throwable t) {
                log.warn("resetParser - exception calling listener method eraseXdsData", t);
            }            
            try {
                client.eraseDisplayText();
            } catch (Throwable t) {
                log.warn("resetParser - exception calling listener method eraseDisplayText", t);
            }
        }
    }

    /**
     * Sets whether the XDS data is includes in the parsing, and if it should be sent
     * prepared for display to the client.
     * @param xds if true then XDS data is parsed and prepared updates are sent
     */
    public void parseXds(boolean xds)
    {
        xdsFlag = xds;
        //don't reset session here
    }

    /**
     * Parses the data in an incoming array into CC data pairs for Field 1 and Field 2.<br>
     * If a field has no data, an empty buffer notification is sent to the client in
     * {@link VBIClientInterface2#emptyPacket(int)}.
     * <p>
     * The high bit of each byte is masked off, where the identification of the correct field associated with the
     * data occurs.
     * @param data an array having pairs of CC data bytes
     */
    public void parseData(byte[] data)
    {
        if (parserNumber >= 1) {
            parseDataNew(data);
        }
        else {
            parseDataOld(data);
        }
    }

    /**
     * Parses the data in two incoming byte arrays into CC data pairs, one array for Field 1 and one for
     * Field 2.<br>
     * If a field has no data, an empty buffer notification is sent to the client in
     * {@link VBIClientInterface2#emptyPacket(int)}.
     * <p>
     * The high bit of each byte is masked off. Nothing is parsed if either array is null.
     * @param field1Data an array having pairs of Field 1 CC data bytes
     * @param field2Data an array having pairs of Field 2 CC data bytes
     */
    public void parseData(byte[] field1Data, byte[] field2Data)
    {
        if (field1Data != null && field2Data != null)
        {
            for (int i = 0; i < field1Data.length; i++)
                field1Data[i] = (byte)(field1Data[i] & 0x7f);

            for (int i = 0; i < field2Data.length; i++)
                field2Data[i] = (byte)(field2Data[i] & 0x7f);

            parseDataWithSize(field1Data, field1Data.length, field2Data, field2Data.length);
        }
    }

    private void parseDataOld(byte[] data)
    {
        int len = data.length;
        int size = len / 2;

        byte[] field1Data = null;
        byte[] field2Data = null;

        byte[] dataSet1 = new byte[size];
        byte[] dataSet2 = new byte[size];

        int buf1Field = 0;
        int buf2Field = 0;
        int j = 0;
        int k = 0;
        //each group of four bytes holds a swapped pair for each data set
        for (int i = 0; i + 3 < len; i+=4)
        {
            dataSet1[j++] = (byte)(data[i+1] & 0x7f);
            dataSet1[j++] = (byte)(data[i] & 0x7f);
            dataSet2[k++] = (byte)(data[i+3] & 0x7f);
            dataSet2[k++] = (byte)(data[i+2] & 0x7f);
        }

        for (int i = 0; i + 1 < dataSet1.length;)
        {
            buf1Field = checkCtrlCodeForField(dataSet1[i++], dataSet1[i++]);
            if (buf1Field != 0)
                break;
        }

        for (int i = 0; i + 1 < dataSet2.length;)
        {
            buf2Field = checkCtrlCodeForField(dataSet2[i++], dataSet2[i++]);
            if (buf2Field != 0)
                break;
        }

        if (buf1Field == 1 || buf2Field == 2)
        {
            field1Data = dataSet1;
            field2Data = dataSet2;
            lastField = 1;
        }
        else if (buf1Field == 2 || buf2Field == 1)
        {
            field1Data = dataSet2;
            field2Data = dataSet1;
            lastField = 2;
        }
        else
        {
            if (lastField == 1)
            {
                field1Data = dataSet1;
                field2Data = dataSet2;
            }
            else if (lastField == 2)
            {
                field1Data = dataSet2;
                field2Data = dataSet1;
            }
        }

        if (field1Data != null && field2Data != null)
        {
            parseDataWithSize(field1Data, size, field2Data, size);
        }
    }

    /**
     *   Returns the CC field (1 or 2) associated with a control code, or 0 if the control
     * code does not determine the field.
     */
    protected int checkCtrlCodeForField(byte first, byte second)
    {
        int field = 0;

        if (first == 0x00)
        {
            field = 0; //don't know
        }
        else if ( (first >= 0x01) && (first <= 0x0F))
        {
            field = 2;
        }
        else if (first == 0x14 || first == 0x1C)
        {
            if (second >= 0x20 && second <= 0x2F)
                field = 1;
        }
        else if (first == 0x15 || first == 0x1D)
        {
            if (second >= 0x20 && second <= 0x2F)
                field = 2;
        }

        return field;
    }

    private void parseDataNew(byte[] data)
    {
        int len = data.length;

        byte[] dataSet1 = new byte[len];
        byte[] dataSet2 = new byte[len];
        int size1 = 0;
        int size2 = 0;
        byte ch1, ch2;

        int i = 0;
        int j = 0;
        int k = 0;
        while (i + 1 < len)
        {
            ch1 = data[i++];
            ch2 = data[i++];
            //the high bit of the first byte marks Field 2 data
            if ( (ch1 & 0x80) == 0x80)
            {
                dataSet2[j++] = (byte)(ch2 & (byte)0x7f);
                dataSet2[j++] = (byte)(ch1 & (byte)0x7f);
                size2 += 2;
            }
            else
            {
                dataSet1[k++] = (byte)(ch2 & (byte)0x7f);
                dataSet1[k++] = (byte)(ch1 & (byte)0x7f);
                size1 += 2;
            }
        }

        parseDataWithSize(dataSet1, size1, dataSet2, size2);
    }

    private void parseDataWithSize(byte[] field1Data, int size1, byte[] field2Data, int size2)
    {
        byte ch1, ch2;

        if (!isBufferEmpty(field1Data, size1))
        {
            for (int i = 0; i + 1 < size1;)
            {
                ch1 = field1Data[i++];
                ch2 = field1Data[i++];
                if (ch1 != 0x00) {
                    parseFld1Data(ch1, ch2);
                }
            }
        }
        else
        {
            try {
                client.emptyPacket(1);
            } catch (Throwable t) {
                log.warn("parseDataWithSize - exception calling listener method emptyPacket", t);
            }
        }

        if (!isBufferEmpty(field2Data, size2))
        {
            for (int i = 0; i + 1 < size2;)
            {
                ch1 = field2Data[i++];
                ch2 = field2Data[i++];
                if (ch1 != 0x00) {
                    parseFld2Data(ch1, ch2);
                }
            }
        }
        else
        {
            try {
                client.emptyPacket(2);
            } catch (Throwable t) {
                log.warn("parseDataWithSize - exception calling listener method emptyPacket", t);
            }
        }
    }

    protected void parseFld1Data(byte firstByte, byte secondByte) {

        int hexKey = makeInt(firstByte, secondByte);

        if (lastAction1 != hexKey)
        {
            if (processFld1CtrlCodes(firstByte, secondByte)) {
                lastAction1 = hexKey;
            } else if (processAttrCodes(FLD1, firstByte, secondByte)) {
                lastAction1 = hexKey;
            } else if (processMidRowCodes(FLD1, firstByte, secondByte)) {
                lastAction1 = hexKey;
            } else if (processPacCodes(FLD1, firstByte, secondByte)) {
                lastAction1 = hexKey;
            } else if (processExtraCodes(FLD1, firstByte, secondByte)) {
                lastAction1 = hexKey;
            } else if (processExtChars(FLD1, firstByte, secondByte)) {
                lastAction1 = hexKey;
            } else if (processSpecChars(FLD1, firstByte, secondByte)) {
                lastAction1 = hexKey;
            } else {
                //process text
                parseTextByteFld1(firstByte);
                parseTextByteFld1(secondByte);
                lastAction1 = 0;
            }
        }
    }

    private void parseFld2Data(byte firstByte, byte secondByte) {

        int hexKey = makeInt(firstByte, secondByte);

        if (lastAction2 != hexKey)
        {
            if (processFld2CtrlCodes(firstByte, secondByte)) {
                lastAction2 = hexKey;
            } else if (processAttrCodes(FLD2, firstByte, secondByte)) {
                lastAction2 = hexKey;
            } else if (processMidRowCodes(FLD2, firstByte, secondByte)) {
                lastAction2 = hexKey;
            } else if (processPacCodes(FLD2, firstByte, secondByte)) {
                lastAction2 = hexKey;
            } else if (processXdsCodes(firstByte, secondByte) || (!xdsFlag && xdsSession != 0)) {
                //XDS start or continue code, or XDS data while XDS parsing is off: nothing more to do
                if (!xdsFlag && firstByte == 0x0F)
                    xdsSession = 0;
            } else if (xdsSession == 1) {
                //This is data from a TYPE 1 or 2 packet.
                if (firstByte == 0x0F) {
                    //Let the display system handle this if the data is there or not.
                    processVChipAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= 2) {
                        //No more then two bytes from a TYPE 1 or 2 packet is good data.
                        //So clear the rest and wait for stop code.
                        processVChipAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 3) {
                //This is data from a NETWORK NAME PACKET
                if (firstByte == 0x0F) {
                    processNetNameAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT) {
                        processNetNameAction(xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 4) {
                //This is data from a SID PACKET

                if (firstByte == 0x0F) {
                    processSIDAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= 6) {
                        //No more then six bytes from a SID packet is good data.
                        //So clear the rest and wait for stop code.
                        processSIDAction(xdsAccumulate[xdsSession], 6);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 5) {
                //This is data from a PID PACKET
                if (firstByte == 0x0F) {
                    processPIDAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= 4) {
                        //We have to many chars so bomb buffer.
                        processPIDAction(xdsAccumulate[xdsSession], 4);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 2) {
                //This is data from a TIME DATE PACKET
                if (firstByte == 0x0F) {
                    processTimeDateAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= 6) {
                        //We have to many chars so bomb buffer.
                        processTimeDateAction(xdsAccumulate[xdsSession], 6);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 6) {
                //This is data from a Time Zone PACKET
                if (firstByte == 0x0F) {
                    //Let the display system handle this if the data is there or not.
                    processTimeZoneAction(xdsAccumulate[xdsSession], 2);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= 2) {
                        //No more then two bytes from a Time Zone packet is good data.
                        //So clear the rest and wait for stop code.
                        processTimeZoneAction(xdsAccumulate[xdsSession], 2);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 8) {
                //This is data from a Program Length PACKET
                if (firstByte == 0x0F) {
                    processProgramLengthAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= 6) {
                        processProgramLengthAction(xdsAccumulate[xdsSession], 6);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 10) {
                //This is data from a Program Name PACKET
                if (firstByte == 0x0F) {
                    processProgramNameAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT) {
                        //We have to many chars so bomb buffer.
                        processProgramNameAction(xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 9) {
                //This is data from a Program TYPE PACKET
                if (firstByte == 0x0F) {
                    processProgramTypeAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT) {
                        //We have to many chars so bomb buffer.
                        processProgramTypeAction(xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else if (xdsSession == 7) {
                //This is data from a Program Desc PACKET
                if (firstByte == 0x0F) {
                    processProgramDescAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                    xdsSession = 0;
                } else {
                    if (xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT) {
                        //We have to many chars so bomb buffer.
                        processProgramDescAction(xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT);
                        xdsByteCount[xdsSession] = 0;
                    } else {
                        //Add the data and inc the char count for this session.
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                        xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
                        xdsByteCount[xdsSession] += 2;
                    }
                }
            } else //not a known XDS session
            {
                if (xdsSession == 0) //are we outside a session?
                {
                    parseTextByteFld2(firstByte);
                    parseTextByteFld2(secondByte);
                    lastAction2 = 0;
                }
            }
        }
    }

    /*
     * Return true if found an attribute code.
     */
    protected boolean processAttrCodes(int field, byte b1, byte b2)
    {
        boolean result = false;

        int channel;

        if (b1 == 0x10)
            channel = CHL1;
        else if (b1 == 0x18)
            channel = CHL2;
        else
            return result;

        Byte key = new Byte(b2);
        if (tables.attrCodes.containsKey(key) && validateSession(field, channel))
        {
            ccData action = (ccData)tables.attrCodes.get(key);
            if (popUp)
                addLine(popUpText, action);
            else if (paintOn)
                addLine(paintOnText, action);
            else {
                try {
                    client.setBColor(action.getBackColor());
                } catch (Throwable t) {
                    log.warn("processAttrCodes - exception calling listener method setBColor", t);
                }
            }
            result = true;
        }

        return result;
    }

    /*
     * Return true if found a mid-row code.
     */
    protected boolean processMidRowCodes(int field, byte b1, byte b2)
    {
        boolean result = false;

        int channel = -1;
        Byte key = new Byte(b2);
        if (b1 == 0x11)
            channel = CHL1;
        else if (b1 == 0x19)
            channel = CHL2;
        else
            return result;

        if (tables.midRowCodes.containsKey(key) && validateSession(field, channel))
        {
            ccData action = (ccData)tables.midRowCodes.get(key);
            if (popUp)
                addLine(popUpText, action);
            else if (paintOn)
                addLine(paintOnText, action);
            else
            {
                try {
                    client.setForeground(action.getForeColor(), action.getUnderline(), action.getItalics());
                } catch (Throwable t) {
                    log.warn("processMidRowCodes - exception calling listener method setForeground", t);
                }
                if (action.getItalics())
                    try {
                            client.displayCharacter(' ');
                    } catch (Throwable t) {
                        log.warn("processMidRowCodes - exception calling listener method displayCharacter", t);
                    }
            }

            result = true;
        }

        return result;
    }

    /*
     * Return true if found a preamble address code.
     */
    protected boolean processPacCodes(int field, byte b1, byte b2)
    {
        boolean result = false;
        boolean nextRow = false;
        int channel = -1;
        int row = 0;
        Byte key = null;

        if ( (b1 >= 0x10) && (b1 <= 0x17) )
        {
            channel = CHL1;
        }
        else if ( (b1 >= 0x18) && (b1 <= 0x1F) )
        {
            b1 -= 0x08;
            channel = CHL2;
        }
        else
            return result;

        if ( (b2 >= 0x60) && (b2 <= 0x7f) )
        {
            key = new Byte( (byte)(b2 - 0x20));
            nextRow = true;
        }
        else if ( (b2 >= 0x40) && (b2 <= 0x5f) )
        {
            key = new Byte(b2);
        }
        else
            return result;

        if (validateSession(field, channel))
        {
            switch (b1)
            {
            case 0x10:
                row = 11;
                break;
            case 0x11:
                if (nextRow)
                    row = 2;
                else
                    row = 1;
                break;
            case 0x12:
                if (nextRow)
                    row = 4;
                else
                    row = 3;
                break;
            case 0x13:
                if (nextRow)
                    row = 13;
                else
                    row = 12;
                break;
            case 0x14:
                if (nextRow)
                    row = 15;
                else
                    row = 14;
                break;
            case 0x15:
                if (nextRow)
                    row = 6;
                else
                    row = 5;
                break;
            case 0x16:
                if (nextRow)
                    row = 8;
                else
                    row = 7;
                break;
            case 0x17:
                if (nextRow)
                    row = 10;
                else
                    row = 9;
                break;
            }

            ccData action = (ccData)tables.pacCodes.get(key);
            if (popUp)
            {
                popUpRow = row;
                popUpCol = action.col;
                addLine(popUpText, action);
            }
            else if (paintOn)
            {
                paintOnRow = row;
                paintOnCol = action.col;
                addLine(paintOnText, action);
            }
            else
            {
                try {
                    client.setCursorRow(row);
                } catch (Throwable t) {
                    log.warn("processPacCodes - exception calling listener method setCursorRow", t);
                }
                try {
                    client.setCursorIndent(action.col, action.getUnderline());
                } catch (Throwable t) {
                    log.warn("processPacCodes - exception calling listener method setCursorIndent", t);
                }
                if (action.getBackColor() != null) {
                    try {
                        client.setBColor(action.getBackColor());
                    } catch (Throwable t) {
                        log.warn("processPacCodes - exception calling listener method setBColor", t);
                    }
                }
            }

            if (action.getForeColor() != null || action.getUnderline() || action.getItalics())
            {
                try {
                    client.setForeground(action.getForeColor(), action.getUnderline(), action.getItalics());
                } catch (Throwable t) {
                    log.warn("processPacCodes - exception calling listener method setForeground", t);
                }
                if (action.getItalics()) {
                    if (popUp)
                        addLine(popUpText, action);
                    else if (paintOn)
                            addLine(paintOnText, action);
                    else
                        try {
                            client.displayCharacter(' ');
                        } catch (Throwable t) {
                        log.warn("processPacCodes - exception calling listener method displayCharacter", t);
                    }
                }
            }

            result = true;
        }

        return result;
    }

    /*
     * Return true if found an extra code.
     */
    protected boolean processExtraCodes(int field, byte b1, byte b2)
    {
        boolean result = false;

        int channel;

        if (b1 == 0x17)
            channel = CHL1;
        else if (b1 == 0x1F)
            channel = CHL2;
        else
            return result;

        Byte key = new Byte(b2);
        if (tables.extraCodes.containsKey(key) && validateSession(field, channel))
        {
            ccData action = (ccData)tables.extraCodes.get(key);
            result = true;
            //row 1002 marks a tab offset
            if (action.row == 1002)
            {
                if (popUp)
                    indent(popUpText, action);
                else if (paintOn)
                    indent(paintOnText, action);
                else
                {
                    try {
                        client.setCursorTab(action.col);
                    } catch (Throwable t) {
                        log.warn("processExtraCodes - exception calling listener method setCursorTab", t);
                    }
                }
                return result;
            }

            if (action.getBackColor() != null) {
                try {
                    client.setBColor(action.getBackColor());
                } catch (Throwable t) {
                    log.warn("processExtraCodes - exception calling listener method setBColor", t);
                }
            }
            else if (action.getForeColor() != null || action.getUnderline() || action.getItalics())
            {
                if (action.getItalics())
                {
                    if (popUp)
                        addLine(popUpText, action);
                    else if (paintOn)
                            addLine(paintOnText, action);
                    else
                    {
                        try {
                            client.setForeground(action.getForeColor(), action.getUnderline(), action.getItalics());
                        } catch (Throwable t) {
                            log.warn("processExtraCodes - exception calling listener method setForeground", t);
                        }
                        try {
                            client.displayCharacter(' ');
                        } catch (Throwable t) {
                            log.warn("processExtraCodes - exception calling listener method displayCharacter", t);
                        }
                    }
                }
            }
        }

        return result;
    }

    /*
     * Return true if found a special character.
     */
    protected boolean processSpecChars(int field, byte b1, byte b2)
    {
        boolean result = false;
        int channel;

        if (b1 == 0x11)
            channel = CHL1;
        else if (b1 == 0x19)
            channel = CHL2;
        else
            return result;

        Byte key = new Byte(b2);

        if (tables.specialCharacters.containsKey(key) && validateSession(field, channel))
        {
            Character ch = (Character)tables.specialCharacters.get(key);
            if (popUp)
            {
                addChar(popUpText, ch, false);
            }
            else if (paintOn)
            {
            	addChar(paintOnText, ch, false);
            }
            else
            {
                try {
                    client.displayCharacter(ch);
                } catch (Throwable t) {
                    log.warn("processSpecChars - exception calling listener method displayCharacter", t);
                }
            }

            result = true;
        }

        return result;
    }

    /*
     * Return true if found an extended character.
     */
    protected boolean processExtChars(int field, byte b1, byte b2)
    {
        boolean result = false;

        Byte key = new Byte(b2);

        //EXT 1, channel 1
        if (b1 == (byte) 0x12)
        {
            if (tables.ext1Characters.containsKey(key) && validateSession(field, CHL1))
            {
                parseExtendedCharacters(CHL1, (Character) tables.ext1Characters.get(key));
                result = true;
            }
        }
        //EXT 2, channel 1
        else if (b1 == (byte) 0x13)
        {
            if (tables.ext2Characters.containsKey(key) && validateSession(field, CHL1))
            {
                parseExtendedCharacters(CHL1, (Character) tables.ext2Characters.get(key));
                result = true;
            }
        }
        //EXT 1, channel 2
        else if (b1 == (byte) 0x1A)
        {
            if (tables.ext1Characters.containsKey(key) && validateSession(field, CHL2))
            {
                parseExtendedCharacters(CHL2, (Character) tables.ext1Characters.get(key));
                result = true;
            }
        }
        //EXT 2, channel 2
        else if (b1 == (byte) 0x1B)
        {
        	if (tables.ext2Characters.containsKey(key) && validateSession(field, CHL2))
            {
        		parseExtendedCharacters(CHL2, (Character) tables.ext2Characters.get(key));
        		result = true;
            }
        }

        return result;
    }

    private void parseExtendedCharacters(int channel, Character ch)
    {
        if (popUp)
        {
            addChar(popUpText, ch, true);
        }
        else if (paintOn)
        {
            addChar(paintOnText, ch, true);
        }
        else
        {
        	try {
                client.backspace();
            } catch (Throwable t) {
                log.warn("parseExtendedCharacters - exception calling listener method backspace", t);
            }
            try {
                client.displayCharacter(ch);
            } catch (Throwable t) {
                log.warn("parseExtendedCharacters - exception calling listener method displayCharacter", t);
            }
        }
    }

    /*
     * Return true if found a Field 1 control code.
     */
    private boolean processFld1CtrlCodes(byte b1, byte b2)
    {
        boolean result = false;
        int channel;

        if (b1 == 0x14)
            channel = CHL1;
        else if (b1 == 0x1C)
            channel = CHL2;
        else
            return result;

        Byte key = new Byte(b2);
        if (tables.ctrlCodes.containsKey(key))
        {
            fld1CtrlCodeAction(channel, (CCControlData)tables.ctrlCodes.get(key));
            result = true;
        }

        return result;
    }

    private void fld1CtrlCodeAction(int channel, CCControlData ctrlCode)
    {
        if (channel == CHL1)
        {
            if (ctrlCode.category == 0x01)
            {
                if ( (cc1Flag))
                {
                    if (ctrlCode.action == 0x0B)
                    {
                        try {
                            client.newLine();
                        } catch (Throwable t) {
                            log.warn("fld1CtrlCodeAction - exception calling listener method newLine", t);
                        }
                    }
                    else if (ctrlCode.action == 0x02)
                    {
                        try {
                            client.backspace();
                        } catch (Throwable t) {
                            log.warn("fld1CtrlCodeAction - exception calling listener method backspace", t);
                        }
                    }
                    else if (ctrlCode.action == 0x05)
                    {
                        //roll up
                        if (paintOn)
                        {
                            displayList(paintOnText);
                            paintOn = false;
                        }
                        popUp = false;
                        try {
                            client.setCaptionStyle(1, ctrlCode.parameter);
                        } catch (Throwable t) {
                            log.warn("fld1CtrlCodeAction - exception calling listener method setCaptionStyle", t);
                        }
                    }
                    else if (ctrlCode.action == 0x01)
                    {
                        //pop up
                        if (paintOn)
                        {
                            displayList(paintOnText);
                            paintOn = false;
                        }
                        popUp = true;
                        try {
                            client.setCaptionStyle(3, -1);
                        } catch (Throwable t) {
                            log.warn("fld1CtrlCodeAction - exception calling listener method setCaptionStyle", t);
                        }
                    }
                    else if (ctrlCode.action == 0x07)
                    {
                        //paint on
                        popUp = false;
                        paintOn = true;
                        try {
                            client.setCaptionStyle(2, -1);
                        } catch (Throwable t) {
                            log.warn("fld1CtrlCodeAction - exception calling listener method setCaptionStyle", t);
                        }
                    }
                    else if (ctrlCode.action == 0x0D) //display list
                    {
                        displayList(popUpText);
                    }
                    else if (ctrlCode.action == 0x0A) //erase displayed text
                    {
                        try {
                            client.eraseDisplayText();
                        } catch (Throwable t) {
                            log.warn("fld1CtrlCodeAction - exception calling listener method eraseDisplayText", t);
                        }
                    }
                    else if (ctrlCode.action == 0x0C)
                    {
                        popUpText.clear();
                        paintOnText.clear();
                    }
                }
                fld1Session = FLD1_CC1;
            }
            else if (ctrlCode.category == 0x02)
            {
                try {
                    client.setCategory(33);
                } catch (Throwable t) {
                    log.warn("fld1CtrlCodeAction - exception calling listener method setCategory", t);
                }
                fld1Session = FLD1_TEXT1;
            }
        }
        else if (channel == CHL2)
        {
            if (ctrlCode.category == 0x01)
            {
                try {
                    client.setCategory(30);
                } catch (Throwable t) {
                    log.warn("fld1CtrlCodeAction - exception calling listener method setCategory", t);
                }
                fld1Session = FLD1_CC2;
            }
            else if (ctrlCode.category == 0x02)
            {
                try {
                    client.setCategory(34);
                } catch (Throwable t) {
                    log.warn("fld1CtrlCodeAction - exception calling listener method setCategory", t);
                }
                fld1Session = FLD1_TEXT2;
            }
        }
    }

    /*
     * Return true if found a Field 2 control code.
     */
    protected boolean processFld2CtrlCodes(byte b1, byte b2)
    {
        boolean result = false;
        int channel;

        if (b1 == 0x15)
            channel = CHL1;
        else if (b1 == 0x1D)
            channel = CHL2;
        else
            return result;


        Byte key = new Byte(b2);
        if (tables.ctrlCodes.containsKey(key))
        {
            fld2CtrlCodeAction(channel, (CCControlData)tables.ctrlCodes.get(key));
            result = true;
        }

        return result;
    }

    private void fld2CtrlCodeAction(int channel, CCControlData ctrlCode)
    {
        if (channel == CHL1)
        {
            if (ctrlCode.category == 0x01)
            {
                try {
                    client.setCategory(31);
                } catch (Throwable t) {
                    log.warn("fld2CtrlCodeAction - exception calling listener method setCategory", t);
                }
                fld2Session = FLD2_CC3;
            }
            else if (ctrlCode.category == 0x02)
            {
                try {
                    client.setCategory(35);
                } catch (Throwable t) {
                    log.warn("fld2CtrlCodeAction - exception calling listener method setCategory", t);
                }
                fld2Session = FLD2_TEXT3;
            }
        }
        else if (channel == CHL2)
        {
            if (ctrlCode.category == 0x01)
            {
                try {
                    client.setCategory(32);
                } catch (Throwable t) {
                    log.warn("fld2CtrlCodeAction - exception calling listener method setCategory", t);
                }
                fld2Session = FLD2_CC4;
            }
            else if (ctrlCode.category == 0x02)
            {
                try {
                    client.setCategory(36);
                } catch (Throwable t) {
                    log.warn("fld2CtrlCodeAction - exception calling listener method setCategory", t);
                }
                fld2Session = FLD2_TEXT4;
            }
        }
    }

    private void parseTextByteFld1(byte data)
    {
        if ( (fld1Session == FLD1_CC1 && cc1Flag) || (fld1Session == FLD1_CC2 && cc2Flag) ||
             (fld1Session == FLD1_TEXT1 && text1Flag) || (fld1Session == FLD1_TEXT2 && text2Flag))
        {
            parseTextByte(data);
        }
    }

    protected void parseTextByteFld2(byte data)
    {
        if ( (fld2Session == FLD2_CC3 && cc3Flag) || (fld2Session == FLD2_CC4 && cc4Flag) ||
             (fld2Session == FLD2_TEXT3 && text3Flag) || (fld2Session == FLD2_TEXT4 && text4Flag))
            {
                parseTextByte(data);
            }
    }

    private void parseTextByte(byte data)
    {
        if (data < 0x20)
            return;

        //Now pick a standard ASCII character as the default first.
        Character val = (Character)tables.stdCharacters.get(new Byte(data));
        char ch = val != null ? val.charValue() : (char)data;

        if (popUp)
        {
            addChar(popUpText, ch, false);
        }
        else if (paintOn)
        {
            addChar(paintOnText, ch, false);
        }
        else
        {
            try {
                client.displayCharacter(ch);
            } catch (Throwable t) {
                log.warn("parseTextByte - exception calling listener method displayCharacter", t);
            }
        }
    }

    /*
     * Return true if found an XDS code.
     */
    protected boolean processXdsCodes(byte b1, byte b2)
    {
        boolean result = false;

        //Check to see if the code is valid
        if ( (b1 < 0x01) || (b1 > 0x0e))
            return result;

        if ( (b1 == 0x01) || (b1 == 0x02)) //subclass start code
        {
            if (b2 == 0x01)
                xdsSession = 5;
            else if (b2 == 0x02)
                xdsSession = 8;
            else if (b2 == 0x03)
                xdsSession = 10;
            else if (b2 == 0x04)
                xdsSession = 9;
            else if (b2 == 0x05)
                xdsSession = 1;
            else if ( (b2 >= 0x10) && (b2 <= 0x17))
            {
                xdsSession = 7;
                xdsParsedLine = b2 - 0x10;
            }

            if (b1 == 0x01)
                xdsByteCount[xdsSession] = 0;
        }
        else if ( (b1 == 0x05) || (b1 == 0x06)) //subclass start code
        {
            if (b2 == 0x01)
            {
                xdsSession = 3;
            }
            if (b2 == 0x02)
            {
                xdsSession = 4;
            }
            if (b2 == 0x04)
            {
                xdsSession = 12;
            }

            if (b1 == 0x05)
                xdsByteCount[xdsSession] = 0;

        }
        else if ( (b1 == 0x07) || (b1 == 0x08)) //subclass start code
        {
            if (b2 == 0x01)
            {
                xdsSession = 2;
            }
            if (b2 == 0x04)
            {
                xdsSession = 6;
            }

            if (b1 == 0x07)
                xdsByteCount[xdsSession] = 0;
        }
        else
        {
            //any other start code ends the current XDS session
            xdsSession = 0;
            xdsByteCount[xdsSession] = 0;
        }

        return result = true;
    }

    private void processVChipAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        int rating = 0;
        //get the first byte and the second byte of the data for value code.
        byte firstByte = acc[0];
        byte secondByte = acc[1];

        if ( (firstByte & 0x18) == 0x00 || (firstByte & 0x18) == 0x10)
        {
            //MPAA
            if ( (firstByte & 0x07) == 0x00)
                rating = 38;
            else if ( (firstByte & 0x07) == 0x01)
                rating = 39;
            else if ( (firstByte & 0x07) == 0x02)
                rating = 40;
            else if ( (firstByte & 0x07) == 0x03)
                rating = 41;
            else if ( (firstByte & 0x07) == 0x04)
                rating = 42;
            else if ( (firstByte & 0x07) == 0x05)
                rating = 43;
            else if ( (firstByte & 0x07) == 0x06)
                rating = 44;
            else if ( (firstByte & 0x07) == 0x07)
                rating = 45;
        }
        else if ( (firstByte & 0x18) == 0x08)
        {
            //Canadian English
            if ( (secondByte & 0x07) == 0x00)
                rating = 46;
            else if ( (secondByte & 0x07) == 0x01)
                rating = 47;
            else if ( (secondByte & 0x07) == 0x02)
                rating = 48;
            else if ( (secondByte & 0x07) == 0x03)
                rating = 49;
            else if ( (secondByte & 0x07) == 0x04)
                rating = 50;
            else if ( (secondByte & 0x07) == 0x05)
                rating = 51;
            else if ( (secondByte & 0x07) == 0x06)
                rating = 52;
            else if ( (secondByte & 0x07) == 0x07)
                rating = 46;
        }
        else if ( (firstByte & 0x18) == 0x18)
        {
            //Canadian FRENCH
            if ( (firstByte & 0x20) == 0x00 && (secondByte & 0x08) == 0x00)
            {
                //Normal Codes
                if ( (secondByte & 0x07) == 0x00)
                    rating = 53;
                else if ( (secondByte & 0x07) == 0x01)
                    rating = 54;
                else if ( (secondByte & 0x07) == 0x02)
                    rating = 55;
                else if ( (secondByte & 0x07) == 0x03)
                    rating = 56;
                else if ( (secondByte & 0x07) == 0x04)
                    rating = 57;
                else if ( (secondByte & 0x07) == 0x05)
                    rating = 58;
                else if ( (secondByte & 0x07) == 0x06)
                    rating = 59;
            }
            else if ( (firstByte & 0x20) == 0x20 && (secondByte & 0x08) == 0x00)
            {
                //Special Codes
                if ( (secondByte & 0x07) == 0x00)
                    rating = 60;
                else if ( (secondByte & 0x07) == 0x01)
                    rating = 61;
                else if ( (secondByte & 0x07) == 0x02)
                    rating = 62;
                else if ( (secondByte & 0x07) == 0x03)
                    rating = 63;
                else if ( (secondByte & 0x07) == 0x04)
                    rating = 64;
                else if ( (secondByte & 0x07) == 0x05)
                    rating = 65;
            }
            else if ( (firstByte & 0x20) == 0x00 && (secondByte & 0x08) == 0x08)
            {
                rating = 66;
            }
            else if ( (firstByte & 0x20) == 0x20 && (secondByte & 0x08) == 0x08)
            {
                rating = 66;
            }
        }

        if (rating != 0)
        {
            try {
                client.displayVChipRating(rating);
            } catch (Throwable t) {
                log.warn("processVChipAction - exception calling listener method displayVChipRating", t);
            }
        }
    }

    private void processPIDAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, ( (acc[3] & 0x0f) - 1));
        cal.set(Calendar.DATE, (acc[2] & 0x1f));
        cal.set(Calendar.HOUR_OF_DAY, (acc[1] & 0x1f));
        cal.set(Calendar.MINUTE, (acc[0] & 0x3f));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        try {
            client.displayXdsData(cal, 5);
        } catch (Throwable t) {
            log.warn("processPIDAction - exception calling listener method displayXdsData", t);
        }
    }

    private void processTimeDateAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, ( (acc[3] & 0x0f) - 1));
        cal.set(Calendar.DATE, (acc[2] & 0x1f));
        cal.set(Calendar.HOUR_OF_DAY, (acc[1] & 0x1f));
        cal.set(Calendar.MINUTE, (acc[0] & 0x3f));
        cal.set(Calendar.YEAR, 1990 + (acc[5] & 0x3f));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        try {
            client.displayXdsData(cal, 2);
        } catch (Throwable t) {
            log.warn("processTimeDateAction - exception calling listener method", t);
        }
    }

    private void processNetNameAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        StringBuffer netName = new StringBuffer();

        for (int i = 0; i < size; i++)
        {
            if (acc[i] >= 0x20)
                netName.append((char) acc[i]);
        }

        try {
             client.displayXdsData(netName.toString(), 3);
        } catch (Throwable t) {
            log.warn("processNetNameAction - exception calling listener method", t);
        }
    }

    private void processSIDAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        String sid = "";

        if (size >= 5)
        {
        	//first four bytes are the SID, the rest is the channel offset
        	for (int i = 0; i < 4; i++)
            {
                if (acc[i] >= 0x20)
                {
                    sid += (char) acc[i];
                }
            }

            try {
            	client.displayXdsData(sid, 4);
            } catch (Throwable t) {
                log.warn("processSIDAction - exception calling listener method", t);
            }

            sid = "";

            for (int i = 4; i < size; i++)
            {
                if (acc[i] >= 0x20)
                {
                    sid += (char) acc[i];
                }
            }

            try {
                client.displayXdsData(sid, 11);
            } catch (Throwable t) {
                log.warn("processSIDAction - exception calling listener method", t);
            }
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                if (acc[i] >= 0x20)
                {
                    sid += (char) acc[i];
                }
            }

            try {
                client.displayXdsData(sid, 4);
            } catch (Throwable t) {
                log.warn("processSIDAction - exception calling listener method", t);
            }
            try {
                client.displayXdsData("", 11);
            } catch (Throwable t) {
                log.warn("processSIDAction - exception calling listener method", t);
            }
        }
    }

    private void processTimeZoneAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        Integer sid = new Integer((int) (acc[0] & 0x3f));

        try {
            client.displayXdsData(sid, 6);
        } catch (Throwable t) {
            log.warn("processTimeZoneAction - exception calling listener method", t);
        }
    }

    private void processProgramLengthAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        ArrayList<Calendar> list = new ArrayList<Calendar>();

        //gotta have at lest two numbers to count, otherwise trash.
        if (size >= 2)
        {
            Calendar len = Calendar.getInstance();

            len.set(Calendar.HOUR_OF_DAY, (acc[1] & 0x3f));
            len.set(Calendar.MINUTE, (acc[0] & 0x3f));
            len.set(Calendar.SECOND, 0);
            len.set(Calendar.MILLISECOND, 0);
            list.add(len);
        }

        //Do we have length and elapsed times
        if (size >= 4)
        {
            Calendar elap = Calendar.getInstance();
            elap.set(Calendar.HOUR_OF_DAY, (acc[3] & 0x3f));
            elap.set(Calendar.MINUTE, (acc[2] & 0x3f));
            elap.set(Calendar.SECOND, 0);
            elap.set(Calendar.MILLISECOND, 0);

            //Do we have elapsed seconds
            if (size == 6)
                elap.set(Calendar.SECOND, (acc[4] & 0x3f));
            list.add(elap);
        }

        if (!list.isEmpty())
        {
            try {
                client.displayXdsData(list, 8);
            } catch (Throwable t) {
                log.warn("processProgramLengthAction - exception calling listener method", t);
            }
        }
    }

    private void processProgramNameAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        StringBuffer str = new StringBuffer();
        for (int i = 0; i < size; i++)
        {
            if (acc[i] >= 0x20)
                str.append( (char) acc[i]);
        }

        try {
            client.displayXdsData(str.toString(), 10);
        } catch (Throwable t) {
            log.warn("processProgramNameAction - exception calling listener method", t);
        }
    }

    private void processProgramTypeAction(byte[] acc, int size)
    {
        if (size == 0)
            return;

        ArrayList<Byte> types = new ArrayList<Byte>();

        for (int i = 0; i < size; i++)
            if (acc[i] >= 0x20)
                types.add(new Byte(acc[i]));

        try {
            client.displayXdsData(types, 9);
        } catch (Throwable t) {
            log.warn("processProgramTypeAction - exception calling listener method", t);
        }
    }

    private void processProgramDescAction(byte[] acc, int size)
    {
        if (size == 0)
            return;
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < size; i++)
        {
            if (acc[i] >= 0x20)
                str.append( (char) acc[i]);
        }

        try {
            client.displayXdsProgramDesc(str.toString(), xdsParsedLine);
        } catch (Throwable t) {
            log.warn("processProgramDescAction - exception calling listener method", t);
        }
    }

    private void displayList(ArrayList<ccData> text)
    {
        ArrayList<ccData> newtxt = (ArrayList<ccData>)text.clone();
        try {
            client.displayText(newtxt);
        } catch (Throwable t) {
            log.warn("displayList - exception calling listener method", t);
        }
        text.clear();
    }

    private void addLine(ArrayList<ccData> text, ccData ccd)
    {
        int row = 0;
        if (ccd.row == 0x0000)
        {
            if (popUp)
                row = popUpRow;
            else if (paintOn)
                row = paintOnRow;
            else
                row = 15;
        }
        else
            row = ccd.row;

        int col = 0;
        if (ccd.col == -1)
        {
            if (popUp)
                col = popUpCol++;
            else if (paintOn)
                col = paintOnCol++;
            else
                col = 0;
        }
        else
            col = ccd.col;

        ccData newRow = new ccData(row, col, ccd.getForeColor(), ccd.getBackColor(), ccd.getItalics(), ccd.getUnderline());
        newRow.text = " ";
        text.add(newRow);
    }

    private void indent(ArrayList<ccData> text, ccData ccd)
    {
        int size = text.size();
        if (size > 0)
        {
            ccData lastRow = (ccData)text.get(size - 1);
            lastRow.col += ccd.col;
            text.set(size - 1, lastRow);
        }
        else
        {
            int col = 0;
            if (popUp)
                col = popUpCol + ccd.col;
            else if (paintOn)
                col = paintOnCol + ccd.col;

            ccData newRow = new ccData(ccd.row, col, ccd.getForeColor(), ccd.getBackColor(), ccd.getItalics(), ccd.getUnderline());
            text.add(newRow);
        }
    }

    private void addChar(ArrayList<ccData> text, char ch, boolean backspace)
    {
        int size = text.size();
        if (size > 0)
        {
            ccData lastRow = (ccData)text.get(size - 1);
            if (backspace)
            {
                lastRow.text = lastRow.text.substring(0, lastRow.text.length()-1);
            }
            lastRow.text += ch;
            text.set(size - 1, lastRow);
        }
        else
        {
            int row;
            int col;
            if (popUp)
            {
                row = popUpRow;
                col = popUpCol;
            }
            else if (paintOn)
            {
                row = paintOnRow;
                col = paintOnCol;
            }
            else
            {
                row = 15;
                col = 0;
            }
            ccData newRow = new ccData(row, col);
            newRow.text += ch;
            text.add(newRow);
        }

        if (popUp)
            popUpCol++;
        else if (paintOn)
            paintOnCol++;
    }

    protected int makeInt(byte b1, byte b2)
    {
        int val = (b1 << 8) & 0xFF00;
        val = val | (b2 & 0x00FF);
        return val;
    }

    private boolean validateSession(int field, int channel)
    {
        boolean result = false;

        if (field == FLD1)
        {
            if (channel == CHL1)
            {
                if ( (fld1Session == FLD1_CC1 && cc1Flag) ||
                     (fld1Session == FLD1_TEXT1 && text1Flag))
                    result = true;
            }
            else if (channel == CHL2)
            {
                if ( (fld1Session == FLD1_CC2 && cc2Flag) ||
                     (fld1Session == FLD1_TEXT2 && text2Flag))
                    result = true;
            }
        }
        else if (field == FLD2)
        {
            if (channel == CHL1)
            {
                if ( (fld2Session == FLD2_CC3 && cc3Flag) ||
                     (fld2Session == FLD2_TEXT3 && text3Flag))
                    result = true;
            }
            else if (channel == CHL2)
            {
                if ( (fld2Session == FLD2_CC4 && cc4Flag) ||
                     (fld2Session == FLD2_TEXT4 && text4Flag))
                    result = true;
            }
        }

        return result;
    }

    protected boolean isBufferEmpty(byte[] buf, int size)
    {
        for (int i = 0; i < size; i++)
        {
            if (buf[i] != 0)
                return false;
        }
        return true;
    }
}
