/*
 * Drives a serial-attached switching device from scripts. The jsFunction_ methods build
 * fixed-layout frames, send each one, and block until a reply arrives or the timeout expires; the
 * query variants return bytes taken from that reply. Every frame is STX, a two-byte big-endian
 * message length, one command-class block (class byte, two-byte class length, sub-command,
 * payload) and a trailing checksum that makes bytes 1 to the end sum to zero modulo 256. Incoming
 * data passes through handleMessage, which passes on a lone ACK or NACK at once. Otherwise it
 * buffers until a whole frame is present and splits it into class blocks for parseSubCommand and
 * the handle methods. Most calls first sleep out a settling delay measured from the last txStart,
 * and the keyer commands read the device's current keyer byte before changing the named bits in
 * it.
 */
package com.briberia.icontrol.scripting.js;

import java.io.IOException;
import java.util.TooManyListenersException;

import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeArray;

/**
 * Uses the inherited m_byteList, waitObject, writeData, waitForData, getData and
 * notifyResponseReceived; this class supplies the frame layout, the reply parsing and the
 * post-start delay.
 */
public class NV5100MC extends SerialDevice {

    private static final long serialVersionUID = 350L;

    private static final Logger log = Logger.getLogger(NV5100MC.class);

    /**
     * STX opens every frame. CMD and QUERY are the class bytes written at CMD_INDEX: CMD for
     * frames that change device state, QUERY for frames that ask for it.
     */
    public static final int STX = 0x02;
    public static final int CMD = 0x01;

    public static final int QUERY = 0x02;

    public static final int STATUS = 0x03;
    /**
     * ACK and NACK are matched against the first incoming byte, but only while no partial frame is
     * buffered.
     */
    public static final int ACK = 0x04;
    public static final int NACK = 0x05;

    /**
     * Fixed offsets in every frame: STX at 0, the big-endian message length at 1 and 2, and the
     * command-class byte at 3.
     */
    public static final int STX_INDEX = 0;
    public static final int MSG_BYTE_LEN_START_INDEX = 1;
    public static final int MSG_BYTE_LEN_END_INDEX = 2;
    public static final int CMD_INDEX = 3;

    /**
     * Offsets inside a command-class block, counted from its class byte: class length at 1 and 2,
     * sub-command at 3. The generate methods add CMD_INDEX to reach them in a whole frame, so the
     * sub-command sits at 3 + 3 = 6.
     */
    public static final int CMD_CLASS_BYTE_LEN_START_INDEX = 1;
    public static final int CMD_CLASS_BYTE_LEN_END_INDEX = 2;

    public static final int SUB_CMD_INDEX = 3;

    public static final int ZERO = 0x00;

    /**
     * Each *_MESSAGE_LENGTH is the value written into frame bytes 1 and 2: class byte, two
     * class-length bytes, sub-command and payload, excluding STX, the length bytes and the
     * checksum. Each matching *_LENGTH is the class length, meaning the sub-command plus its
     * payload. For the key-stat query that is 1 + 2 + 1 = 4, with a class length of 1.
     */
    public static final int KEY_STAT_COMMAND = 0x0C;
    public static final int KEY_STAT_COMMAND_MESSAGE_LENGTH = 4;
    public static final int KEY_STAT_COMMAND_LENGTH = 1;

    public static final int KEY_STAT_QUERY_MESSAGE_LENGTH = 4;
    public static final int KEY_STAT_QUERY_LENGTH = 1;

    /**
     * The transition-rate command payload is a rate selector plus two rate bytes, which gives a
     * class length of 4 and a message length of 7.
     */
    public static final int TX_RATE_COMMAND_MESSAGE_LENGTH = 7;
    public static final int TX_RATE_COMMAND_LENGTH = 4;
    public static final int TX_RATE_COMMAND = 0x04;

    public static final int TX_RATE_QUERY_MESSAGE_LENGTH = 4;
    public static final int TX_RATE_QUERY_LENGTH = 1;

    public static final int TX_TYPE_COMMAND = 0x03;
    public static final int TX_TYPE_COMMAND_MESSAGE_LENGTH = 5;
    public static final int TX_TYPE_COMMAND_LENGTH = 2;

    public static final int TX_TYPE_QUERY_MESSAGE_LENGTH = 4;
    public static final int TX_TYPE_QUERY_LENGTH = 1;

    public static final int KEY_ENABLE_COMMAND = 0x0B;
    public static final int KEY_ENABLE_COMMAND_MESSAGE_LENGTH = 5;
    public static final int KEY_ENABLE_COMMAND_LENGTH = 2;

    public static final int KEY_ENABLE_QUERY_MESSAGE_LENGTH = 4;
    public static final int KEY_ENABLE_QUERY_LENGTH = 1;

    public static final int KEY_MOD_COMMAND_MESSAGE_LENGTH = 7;
    public static final int KEY_MOD_COMMAND_LENGTH = 4;
    public static final int KEY_MOD_COMMAND = 0x0a;

    public static final int KEY_MOD_QUERY_MESSAGE_LENGTH = 5;
    public static final int KEY_MOD_QUERY_LENGTH = 2;

    /**
     * The crosspoint-take command payload is two bus bytes, the crosspoint number and a zero byte
     * (class length 5, message length 8); the query form carries only the two bus bytes.
     */
    public static final int XPT_TAKE_COMMAND = 0x06;
    public static final int XPT_TAKE_COMMAND_MESSAGE_LENGTH = 8;
    public static final int XPT_TAKE_COMMAND_LENGTH = 5;

    public static final int XPT_TAKE_QUERY_MESSAGE_LENGTH = 6;
    public static final int XPT_TAKE_QUERY_LENGTH = 3;

    public static final int TX_NEXT_COMMAND = 0x01;
    public static final int TX_NEXT_COMMAND_MESSAGE_LENGTH = 5;
    public static final int TX_NEXT_COMMAND_LENGTH = 2;

    public static final int TX_NEXT_QUERY_MESSAGE_LENGTH = 4;
    public static final int TX_NEXT_QUERY_LENGTH = 1;

    public static final int TX_START_COMMAND = 0x02;
    public static final int TX_START_COMMAND_MESSAGE_LENGTH = 5;
    public static final int TX_START_COMMAND_LENGTH = 2;

    /**
     * Bits OR-ed into the tx-next payload byte by getNextTransistion and tested again in
     * handleTxNext.
     */
    public static final int BACKGROUND_BIT = 0x01;
    public static final int KEY_BIT = 0x02;

    /**
     * Bits of the tx-start trigger-modifier byte built by getTriggerModifier; video plus audio
     * gives 0x03.
     */
    public static final int START_VIDEO_BIT = 0x01;
    public static final int START_AUDIO_BIT = 0x02;
    public static final int INHIBIT_START_RELAY_BIT = 0x04;
    public static final int ZERO_PREROLL_BIT = 0x08;

    /**
     * Bits of the low bus byte produced by getBus and decoded in handleXptTake.
     */
    public static final int PROGRAM_BUS_BIT = 0x01;
    public static final int PRESET_BUS_BIT = 0x02;
    public static final int AES_BIT = 0x04;

    /**
     * Keyer bits shared by the key-enable, key-stat and key-mod bytes; getKeyerStatus sets or
     * clears one of them by name.
     */
    public static final int KEYER_1_BIT = 0x01;
    public static final int KEYER_2_BIT = 0x02;
    public static final int KEYER_3_BIT = 0x04;
    public static final int LOGO_A = 0x08;
    public static final int SQUEEZE = 0x10;
    public static final int LOGO_B = 0x20;

    /**
     * Transition-type codes are whole values sent in a single byte, not bit flags, and are chosen
     * by getTransitionType.
     */
    public static final int TAKE = 1;
    public static final int FADE_FADE = 2;
    public static final int TAKE_FADE = 3;
    public static final int MIX = 4;
    public static final int FADE_TAKE = 5;
    public static final int WIPE = 6;

    /**
     * Rate selector codes from getTransitionRate. RATE_VALUE is sent by
     * generateCommandTxRateWithTransistionRate together with two rate bytes, while the named
     * speeds go out with both of those bytes zero.
     */
    public static final int RATE_VALUE = 0x00;
    public static final int SLOW = 0x01;
    public static final int MEDIUM = 0x02;
    public static final int FAST = 0x03;
    public static final int NO_RATE = 0x04;

    /**
     * Milliseconds that writeAndWait passes to waitForData, for every command and query alike.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Index of the crosspoint number in an xpt-take reply payload, after the bus high and low
     * bytes; flipFlop reads the query result at the same index.
     */
    private static final int CROSSPOINT_NUMBER_INDEX = 2;

    /**
     * Default settling delay, in milliseconds, enforced after a txStart.
     */
    private static final int WAIT_TIME_AFTER_TX_START = 2500;

    /**
     * The settling delay currently in force; scripts change it through
     * jsFunction_setWaitTimeAfterTxStart.
     */
    private int waitTimeMsAfterTxStart = WAIT_TIME_AFTER_TX_START;
    /**
     * Wall-clock time recorded after the last txStart. It stays 0 until the first txStart, so
     * before then the computed delay is hugely negative and nothing sleeps.
     */
    private long lastTxStartTimeStamp;

    /**
     * Short class name without the package, returned by getClassName.
     */
    public static final String CLASS_NAME = ClassUtils.getShortClassName(NV5100MC.class);

    public String getClassName() {
        return CLASS_NAME;
    }

    public synchronized void jsConstructor() {
        super.jsConstructor();
        if (log.isDebugEnabled())
            log.debug("jsConstructor - init");
    }

    public synchronized void jsFunction_open(String portName, boolean dtr, boolean rts, int flowCtrl, int baudrate, int databits, int stopbits,
            int parity) throws NoSuchPortException, PortInUseException, IOException, TooManyListenersException, UnsupportedCommOperationException {

        super.jsFunction_open(portName, dtr, rts, flowCtrl, baudrate, databits, stopbits, parity);
        if (log.isDebugEnabled())
            log.debug("jsFunction_open - ");
    }

    public synchronized void jsFunction_close() {
        super.jsFunction_close();
        if (log.isDebugEnabled())
            log.debug("jsFunction_close - ");
    }

    /**
     * Reads the crosspoint now on the program bus, fires a transition with video and audio, clears
     * every keyer, then routes that same source to the preset bus with AES set. Because txStart
     * records its time stamp, the keyEnable call that follows sleeps out the settling delay before
     * it sends anything.
     */
    public synchronized void jsFunction_flipFlop()
        throws Exception
    {
        byte[] xptTakeQuery = jsFunction_queryXptTake(true, false, false);
        // The third reply byte is the crosspoint number. It is a signed byte, so a source above
        // 127 arrives negative (200 becomes -56), passes the > 250 check in xptTake, and is cast
        // back to the same byte value there.
        byte programSrc = xptTakeQuery[CROSSPOINT_NUMBER_INDEX];
        
        jsFunction_txStart(true, true, false, false);
        // With "clear_all", keyEnable still queries the current keyer byte first, but
        // getKeyerStatus then replaces it with 0.
        jsFunction_keyEnable("clear_all");
        jsFunction_xptTake(false, true, true, programSrc);
    }
    
    /**
     * Sets or clears one keyer by name. generateCommandKeyEnable does its own query round trip
     * first, so one call sends two frames and waits twice.
     */
    public synchronized void jsFunction_keyEnable(String keyerSelect)
            throws Exception {
        final String methodName = "jsFunction_keyEnable";
        // Sleeps out whatever is left of the post-txStart delay. Because the method is
        // synchronized, other synchronized calls on this device also block while it sleeps.
        waitTimeAfterTxStartCmd();

        byte[] generateCommandKeyEnable = generateCommandKeyEnable(keyerSelect);

        writeAndWait("jsFunction_keyEnable", generateCommandKeyEnable);
    }

    /**
     * The first true flag wins, in the order take, fadeFade, takeFade, mix, fadeTake; if all are
     * false, TAKE is sent.
     */
    public synchronized void jsFunction_txType(boolean take, boolean fadeFade,
            boolean takeFade, boolean mix, boolean fadeTake) throws Exception {
        final String methodName = "jsFunction_txType";

        waitTimeAfterTxStartCmd();

        byte[] generateCommandTxType = generateCommandTxType(take, fadeFade,
                takeFade, mix, fadeTake);

        writeAndWait("jsFunction_txType", generateCommandTxType);
    }

    /**
     * The rate name is matched case-insensitively; an unknown or null name falls back to SLOW.
     */
    public synchronized void jsFunction_txRate(String rateType) throws Exception {
        final String methodName = "jsFunction_txRate";
        
        waitTimeAfterTxStartCmd();
        
        byte[] generateCommandTxRate = generateCommandTxRate(rateType);
        
        writeAndWait("jsFunction_txRate", generateCommandTxRate);
    }

    /**
     * Sends an explicit rate. Only the low 16 bits of transistionRate reach the frame, low byte
     * first; see generateCommandTxRateWithTransistionRate.
     */
    public synchronized void jsFunction_txRateWithTransistionRate(int transistionRate) throws Exception {
        final String methodName = "jsFunction_txRateWithTransistionRate";
        
        waitTimeAfterTxStartCmd();
        
        byte[] generateCommandTxRate = generateCommandTxRateWithTransistionRate(transistionRate);
        
        writeAndWait("jsFunction_txRateWithTransistionRate", generateCommandTxRate);
    }

    public synchronized void jsFunction_xptTake(boolean programBus, boolean presetBus, boolean Aes, int crosspointNumber) throws Exception {
        final String methodName = "jsFunction_xptTake";
        
        waitTimeAfterTxStartCmd();

        // Validation runs after the delay, so a rejected call may still have slept. At least one
        // of program or preset bus must be chosen, so AES alone is refused, as are crosspoint
        // numbers above 250.
        if (!programBus && !presetBus) {
            throw new Exception("Program or Preset bus must be set");
        } else if (crosspointNumber > 250) {
            throw new Exception("crosspointNumber > 250");
        }
        
        byte[] generateCommandXptTake = generateCommandXptTake(programBus, presetBus, Aes, crosspointNumber);
        
        writeAndWait("jsFunction_xptTake", generateCommandXptTake);
    }

    public synchronized void jsFunction_keyMod(String keyerSelect, int keyModifier, int selectionNumber) throws Exception {
        final String methodName = "jsFunction_keyMod";
        
        waitTimeAfterTxStartCmd();
        
        // Values above 255 are refused here because generateCommandKeyMod casts selectionNumber to
        // a single byte.
        if (selectionNumber > 255) {
            throw new Exception("selectionNumber > 255");
        }

        // generateCommandKeyMod queries the selected keyer's current state first, so this call
        // also makes two round trips.
        byte[] generateCommandKeyMod = generateCommandKeyMod(keyerSelect, keyModifier, selectionNumber);

        writeAndWait("jsFunction_keyMod", generateCommandKeyMod);
    }

    public synchronized void jsFunction_txNext(boolean background, boolean key)
            throws Exception {
        final String methodName = "jsFunction_txNext";

        waitTimeAfterTxStartCmd();

        // Refuses the call when neither flag is set, which would otherwise produce a zero tx-next
        // byte.
        if (!background && !key) {
            throw new Exception("Background or Key must be set");
        }

        byte[] generateCommandTxNext = generateCommandTxNext(background, key);

        writeAndWait("jsFunction_txNext", generateCommandTxNext);
    }

    /**
     * Unlike the other commands, this one does not wait first; it is the call that opens the delay
     * window.
     */
    public synchronized void jsFunction_txStart(boolean startVideo, boolean startAudio, boolean inhibitStartRelay, boolean zeroPreroll) throws Exception {
        final String methodName = "jsFunction_txStart";

        byte[] generateCommandTxStart = generateCommandTxStart(startVideo, startAudio, inhibitStartRelay, zeroPreroll);

        writeAndWait("jsFunction_txStart", generateCommandTxStart);

        // The time stamp is taken after writeAndWait returns, so the settling delay runs from the
        // reply or timeout, not from the moment of the write.
        lastTxStartTimeStamp = System.currentTimeMillis();
    }

    /**
     * Takes effect on the next delayed call. A value of zero or below disables the wait, since
     * diff then cannot be positive while the clock moves forward.
     */
    public synchronized void jsFunction_setWaitTimeAfterTxStart(int waitTimeMilliSec) throws Exception {
        if (log.isDebugEnabled())
            log.debug("jsFunction_setWaitTimeAfterTxStart - waitTime: " + waitTimeMilliSec);

        this.waitTimeMsAfterTxStart = waitTimeMilliSec;
    }

    /**
     * The single-byte queries share one pattern: delay, send the query, wait, read getData, and
     * return element 0, throwing "No data" when the result is empty.
     */
    public synchronized byte jsFunction_queryKeyEnable() throws Exception {
        final String methodName = "jsFunction_queryKeyEnable";

        waitTimeAfterTxStartCmd();

        byte[] generateQueryKeyEnable = generateQueryKeyEnable();

        writeAndWait("jsFunction_queryKeyEnable", generateQueryKeyEnable);

        byte[] data = getData();

        if (data.length > 0) {
            return data[0];
        } else {
            throw new Exception("No data");
        }
    }

    /**
     * Sends sub-command TX_TYPE_COMMAND as a query and returns the first byte getData yields.
     */
    public synchronized byte jsFunction_queryTxType() throws Exception {
        final String methodName = "jsFunction_queryTxType";
        
        waitTimeAfterTxStartCmd();
        
        byte[] generateQueryTxType = generateQueryTxType();
        
        writeAndWait("jsFunction_queryTxType", generateQueryTxType);
        
        byte[] data = getData();
        
        if (data.length > 0) {
            return data[0];
        } else {
            throw new Exception("No data");
        }
    }

    /**
     * Sends sub-command TX_RATE_COMMAND as a query and returns the first byte getData yields.
     */
    public synchronized byte jsFunction_queryTxRate() throws Exception {
        final String methodName = "jsFunction_queryTxRate";

        waitTimeAfterTxStartCmd();

        byte[] generateQueryTxRate = generateQueryTxRate();

        writeAndWait("jsFunction_queryTxRate", generateQueryTxRate);

        byte[] data = getData();

        if (data.length > 0) {
            return data[0];
        } else {
            throw new Exception("No data");
        }
    }

    /**
     * @return bytes[1] = bus bits, bytes[2] = cross point number
     * @throws Exception
     */
    public synchronized byte[] jsFunction_queryXptTake(boolean programBus, boolean presetBus, boolean Aes) throws Exception {
        // Returns the whole result array rather than one byte, and treats fewer than two bytes as
        // no data.
        final String methodName = "jsFunction_queryXptTake";

        waitTimeAfterTxStartCmd();

        byte[] generateQueryXptTake = generateQueryXptTake(programBus, presetBus, Aes);

        writeAndWait("jsFunction_queryXptTake", generateQueryXptTake);

        byte[] data = getData();

        if (data.length > 1) {
            return data;
        } else {
            throw new Exception("No data");
        }
    }

    /**
     * @return bytes[0] = keyer, bytes[1] = keyMod, bytes[2] = selectedNumber
     * @throws Exception
     */
    public synchronized byte[] jsFunction_queryKeyMod(String keyerSelect) throws Exception {
        // The query frame carries only the selected keyer's bit, because generateQueryKeyMod
        // starts from 0; clear_ names and unknown names therefore send 0.
        final String methodName = "jsFunction_queryKeyMod";

        waitTimeAfterTxStartCmd();

        byte[] generateQueryKeyMod = generateQueryKeyMod(keyerSelect);

        writeAndWait("jsFunction_queryKeyMod", generateQueryKeyMod);

        byte[] data = getData();

        if (data.length > 1) {
            return data;
        } else {
            throw new Exception("No data");
        }
    }

    /**
     * Sends the key-stat query and returns the first byte of the result.
     */
    public synchronized byte jsFunction_queryKeyStat() throws Exception {
        final String methodName = "jsFunction_queryKeyStat";

        waitTimeAfterTxStartCmd();

        byte[] generateQueryKeyStat = generateQueryKeyStat();

        writeAndWait("jsFunction_queryKeyStat", generateQueryKeyStat);

        byte[] data = getData();

        if (data.length > 0) {
            return data[0];
        } else {
            throw new Exception("No data");
        }

    }

    /**
     * Sends the tx-next query and returns the first byte of the result.
     */
    public synchronized byte jsFunction_queryTxNext() throws Exception {
        final String methodName = "jsFunction_queryTxNext";

        waitTimeAfterTxStartCmd();

        byte[] generateQueryTxNext = generateQueryTxNext();

        writeAndWait("jsFunction_queryTxNext", generateQueryTxNext);

        byte[] data = getData();

        if (data.length > 0) {
            return data[0];
        } else {
            throw new Exception("No data");
        }

    }

    /**
     * Raw frame passthroughs also honour the post-txStart delay, so hand-built frames are held
     * back until it has passed.
     */
    public synchronized NativeArray jsFunction_writeDataAndWait(NativeArray data,
            int waitTime) throws Exception {
        waitTimeAfterTxStartCmd();
        return super.jsFunction_writeDataAndWait(data, waitTime);
    }

    public synchronized void jsFunction_writeData(NativeArray data) {
        waitTimeAfterTxStartCmd();
        super.jsFunction_writeData(data);
    }
    
    @Override
    public void handleMessage(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("handleMessage - bytes: " + getStringCommand(bytes));
        }
        
        // With bytes already pending in m_byteList, a leading 0x04 or 0x05 is not taken as ACK or
        // NACK and is buffered as frame data instead.
        if (m_byteList.isEmpty() && bytes.length > 0 && bytes[0] == ACK) {
            if (log.isDebugEnabled()) log.debug("handleMessage - ACK received");
            notifyResponseReceived(bytes);
            return;
        } else if (m_byteList.isEmpty() && bytes.length > 0 && bytes[0] == NACK) {
            if (log.isDebugEnabled()) log.debug("handleMessage - NACK reveiced");
            notifyResponseReceived(bytes);
            return;
        }

        // bufferMsgBytes appends the new bytes to m_byteList and returns null until the buffered
        // count reaches the expected frame size.
        bytes = bufferMsgBytes(bytes);
        
        if (bytes == null) {
            return;
        }

        // Needing more than two bytes guards the reads of the length bytes at indexes 1 and 2.
        if (bytes.length > MSG_BYTE_LEN_END_INDEX && bytes[STX_INDEX] == STX) {
            if (log.isDebugEnabled()) log.debug("handleMessage - STX command received");

            // Big-endian length: 0x00, 0x05 gives 5.
            int msgByteLen = getLength(bytes[MSG_BYTE_LEN_START_INDEX], bytes[MSG_BYTE_LEN_END_INDEX]);
            if (log.isDebugEnabled())
                log.debug("handleMessage - msgByteLen: " + msgByteLen);

            // Takes msgByteLen bytes starting at the class byte, which leaves out the trailing
            // checksum. ArrayUtils.subarray clamps the end to the array length, so a short frame
            // yields a shorter slice instead of an exception.
            byte[] commandByteArray = ArrayUtils.subarray(bytes, CMD_INDEX, CMD_INDEX + msgByteLen);

            if (commandByteArray != null) {
                // Walks the class blocks one after another; a remainder of three bytes or fewer
                // has no room for a sub-command and ends the loop.
                while (commandByteArray.length > 3) {
                    int processByteCount = 0;
                    
                    byte commandClass = commandByteArray[0];
                    if (log.isDebugEnabled())
                        log.debug("handleMessage - commandClass: " + commandClass);
                    processByteCount++;

                    // Offsets 1 and 2 of the block hold the class length, big-endian.
                    int cmdByteLen = getLength(commandByteArray[SUB_CMD_INDEX - 2], commandByteArray[SUB_CMD_INDEX - 1]);
                    if (log.isDebugEnabled())
                        log.debug("handleMessage - cmdByteLen: " + cmdByteLen);
                    // processByteCount now covers the class byte plus the two length bytes, 3 in
                    // all.
                    processByteCount += SUB_CMD_INDEX - 1;

                    byte[] subCommandByteArray = ArrayUtils.subarray(commandByteArray, SUB_CMD_INDEX, SUB_CMD_INDEX + cmdByteLen);
                    if (subCommandByteArray != null) {
                        parseSubCommand(subCommandByteArray);
                        processByteCount += cmdByteLen;
                    } else {
                        log.error("handleMessage - subCommandByteArray is null");
                    }
                    
                    // Drops the consumed block from the front one byte at a time. A class length
                    // of 2 removes 1 + 2 + 2 = 5 bytes, so the next pass starts at the next class
                    // byte.
                    for (int i = 0; i < processByteCount; i++) {
                        commandByteArray = ArrayUtils.remove(commandByteArray, 0);
                    }
                }

            } else {
            	if (log.isDebugEnabled())
            	log.debug("handleMessage - commandByteArray is null");
            }
        } else {
            if (log.isDebugEnabled())
                log.debug("handleMessage - unknown command");
        }
    }

	/**
	 * The expected frame size is the low length byte plus STX, two length bytes and the checksum,
	 * so a length of 5 needs 9 bytes. Only index 2 is read, so the high length byte does not enter
	 * the count.
	 */
	private byte[] bufferMsgBytes(byte[] bytes) {
        for (int j = 0; j < bytes.length; j++) {
            m_byteList.add(new Byte(bytes[j]));
        }
        
        Byte[] b = null;
        
        // Until three bytes are buffered the length is unknown, and null is returned.
        if (m_byteList.size() > MSG_BYTE_LEN_END_INDEX) {
            Byte value = (Byte) m_byteList.get(CMD_INDEX - 1);
            int expectedCount = value + CMD_INDEX + 1; //1 checksum at end
            
            // Bytes beyond one frame are cut from the returned copy and a warning is logged;
            // m_byteList itself is only appended to in this method.
            if (m_byteList.size() > expectedCount) {
                log.warn("handleMessage - m_byteList.size() > expectedCount: " + m_byteList.size() + "/" + expectedCount);
                b = (Byte[]) m_byteList.toArray(new Byte[m_byteList.size()]);
                b = (Byte[]) ArrayUtils.subarray(b, 0, expectedCount);
            } else if (m_byteList.size() < expectedCount) {
                if (log.isDebugEnabled())
                    log.debug("handleMessage - m_byteList.size() < expectedCount");
            } else {
                b = (Byte[]) m_byteList.toArray(new Byte[m_byteList.size()]);
            }
        }
        
        // Null tells handleMessage to wait for more input.
        if (b == null) {
            return null;
        }
        
        bytes = ArrayUtils.toPrimitive(b);
		return bytes;
	}

    /**
     * The first byte selects a handler, and the remainder, when non-empty, is passed to it. Codes
     * with no case here, such as TX_TYPE_COMMAND and TX_RATE_COMMAND, and known codes with an
     * empty payload, reach no handler and trigger no notifyResponseReceived call.
     */
    public void parseSubCommand(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("parseSubCommand - bytes: " + getStringCommand(bytes));
        }

        int subCommand = bytes[0];

        byte[] subarray;

        switch (subCommand) {
        case KEY_STAT_COMMAND:
            subarray = ArrayUtils.subarray(bytes, 1, bytes.length);
            if (subarray.length > 0) {
                handleKeyStat(subarray);
            }
            break;
        case KEY_ENABLE_COMMAND:
            subarray = ArrayUtils.subarray(bytes, 1, bytes.length);
            if (subarray.length > 0) {
                handleKeyEnable(subarray);
            }
            break;
        case XPT_TAKE_COMMAND:
            subarray = ArrayUtils.subarray(bytes, 1, bytes.length);
            if (subarray.length > 0) {
                handleXptTake(subarray);
            }
            break;
        case KEY_MOD_COMMAND:
            subarray = ArrayUtils.subarray(bytes, 1, bytes.length);
            if (subarray.length > 0) {
                handleKeyMod(subarray);
            }
            break;
        case TX_NEXT_COMMAND:
            subarray = ArrayUtils.subarray(bytes, 1, bytes.length);
            if (subarray.length > 0) {
                handleTxNext(subarray);
            }
            break;
        }
    }

    /**
     * Logs each keyer bit set in the first payload byte, then hands the whole payload to
     * notifyResponseReceived whatever bits it holds.
     */
    private void handleKeyEnable(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("handleKeyEnable - bytes: " + getStringCommand(bytes));
        }

        int keyer = bytes[0];

        if ((keyer&KEYER_1_BIT)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyEnable - keyer 1 enable");
        }
        if ((keyer&KEYER_2_BIT)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyEnable - keyer 2 enable");
        }
        if ((keyer&KEYER_3_BIT)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyEnable - keyer 3 enable");
        }
        if ((keyer&LOGO_A)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyEnable - logo A enable");
        }
        if ((keyer&SQUEEZE)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyEnable - squeeze enable");
        }
        if ((keyer&LOGO_B)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyEnable - logo B enable");
        }

        notifyResponseReceived(bytes);
    }

    /**
     * Decodes the key-stat reply the same way handleKeyEnable decodes key-enable, then passes the
     * payload on.
     */
    private void handleKeyStat(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("handleKeyStat - bytes: " + getStringCommand(bytes));
        }

        int keyer = bytes[0];

        if ((keyer&KEYER_1_BIT)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyStat - keyer 1 enable");
        }
        if ((keyer&KEYER_2_BIT)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyStat - keyer 2 enable");
        }
        if ((keyer&KEYER_3_BIT)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyStat - keyer 3 enable");
        }
        if ((keyer&LOGO_A)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyStat - logo A enable");
        }
        if ((keyer&SQUEEZE)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyStat - squeeze enable");
        }
        if ((keyer&LOGO_B)!=0 && log.isDebugEnabled()) {
            log.debug("handleKeyStat - logo B enable");
        }

        notifyResponseReceived(bytes);
    }

    /**
     * The payload is bus high byte, bus low byte and crosspoint number. The bus bits are read from
     * the low byte at index 1, matching the order in which the generate methods write getBus
     * output. The payload is passed on even when it is too short to decode.
     */
    private void handleXptTake(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("handleXptTake - bytes: " + getStringCommand(bytes));
        }

        if (bytes.length > CROSSPOINT_NUMBER_INDEX) {
            int tmp = bytes[1];

            if ((tmp & PROGRAM_BUS_BIT) != 0 && log.isDebugEnabled()) {
                log.debug("handleXptTake - program bus enable");
            }
            if ((tmp & PRESET_BUS_BIT) != 0 && log.isDebugEnabled()) {
                log.debug("handleXptTake - preset bus enable");
            }
            if ((tmp & AES_BIT) != 0 && log.isDebugEnabled()) {
                log.debug("handleXptTake - aes bus enable");
            }

            if (log.isDebugEnabled()) {
                log.debug("handleXptTake - crosspoint number: " + bytes[CROSSPOINT_NUMBER_INDEX]);
            }
        }

        notifyResponseReceived(bytes);
    }

    /**
     * Logs the background and key bits of the first payload byte, then passes the payload on.
     */
    private void handleTxNext(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("handleTxNext - bytes: " + getStringCommand(bytes));
        }

        if (bytes.length > 0) {
            int tmp = bytes[0];

            if ((tmp & BACKGROUND_BIT) != 0 && log.isDebugEnabled()) {
                log.debug("handleTxNext - background enable");
            }
            if ((tmp & KEY_BIT) != 0 && log.isDebugEnabled()) {
                log.debug("handleTxNext - key enable");
            }
        }
        
        notifyResponseReceived(bytes);
    }

    /**
     * Payload layout is keyer bits, modifier, selection number, the same order
     * generateCommandKeyMod writes; the payload is passed on whether or not it was decoded.
     */
    private void handleKeyMod(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("handleKeyMod - bytes: " + getStringCommand(bytes));
        }

        if (bytes.length > 1) {
            int keyer = bytes[0];

            if ((keyer&KEYER_1_BIT)!=0 && log.isDebugEnabled()) {
                log.debug("handleKeyMod - keyer 1 enable");
            }
            if ((keyer&KEYER_2_BIT)!=0 && log.isDebugEnabled()) {
                log.debug("handleKeyMod - keyer 2 enable");
            }
            if ((keyer&KEYER_3_BIT)!=0 && log.isDebugEnabled()) {
                log.debug("handleKeyMod - keyer 3 enable");
            }
            if ((keyer&LOGO_A)!=0 && log.isDebugEnabled()) {
                log.debug("handleKeyMod - logo A enable");
            }
            if ((keyer&SQUEEZE)!=0 && log.isDebugEnabled()) {
                log.debug("handleKeyMod - squeeze enable");
            }
            if ((keyer&LOGO_B)!=0 && log.isDebugEnabled()) {
                log.debug("handleKeyMod - logo B enable");
            }

            int keyMod = bytes[1];

            if (log.isDebugEnabled()) {
                log.debug("handleKeyMod - keyMod: " + keyMod);
            }

            int selectedNumber = bytes[2];

            if (log.isDebugEnabled()) {
                log.debug("handleKeyMod - selectedNumber: " + selectedNumber);
            }
        }

        notifyResponseReceived(bytes);
    }

    /**
     * Builds an 8-byte query frame. Worked checksum: bytes 1 to 6 sum to 0 + 4 + 2 + 0 + 1 + 0x0C
     * = 19, the checksum is (byte) -19 = 0xED, and 19 + 0xED = 0x100, which wraps to 0.
     */
    public byte[] generateQueryKeyStat() {
        byte[] bytes = new byte[KEY_STAT_COMMAND_MESSAGE_LENGTH + TX_TYPE_QUERY_MESSAGE_LENGTH];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX] = QUERY;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x01;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = KEY_STAT_COMMAND;
        // The checksum is computed last, while its own slot is still 0, so the sum covers exactly
        // bytes 1 to 6.
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x01] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateQueryKeyStat - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Same 8-byte query layout, with sub-command TX_NEXT_COMMAND.
     */
    public byte[] generateQueryTxNext() {
        // message plus STX, two length bytes and checksum
        byte[] bytes = new byte[TX_NEXT_QUERY_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX] = QUERY;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x01;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_NEXT_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x01] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateQueryTxNext - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Builds a 10-byte frame, writing the bus high byte (always 0 from getBus) before the low bus
     * bits.
     */
    public byte[] generateQueryXptTake(boolean programBus, boolean presetBus, boolean Aes) {
        byte[] bytes = new byte[XPT_TAKE_QUERY_MESSAGE_LENGTH + 4];

        byte[] bus = getBus(programBus, presetBus, Aes);

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x06;
        
        bytes[CMD_INDEX] = QUERY;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x03;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = XPT_TAKE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x01] = bus[1];//msb
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x02] = bus[0];
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x03] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateQueryXptTake - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * keyer starts at 0, so the payload byte holds just the bit named by keyerSelect.
     */
    public byte[] generateQueryKeyMod(String keyerSelect) throws Exception {
        byte keyer = 0;

        byte[] bytes = new byte[KEY_MOD_QUERY_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = (byte) 0x05;
        
        bytes[CMD_INDEX] = QUERY;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x02;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = KEY_MOD_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getKeyerStatus(keyerSelect, keyer);
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateQueryKeyMod - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    public byte[] generateCommandKeyStat(boolean keyer_1, boolean keyer_2, boolean keyer_3, boolean logo_a, boolean squeeze, boolean logo_b) {
        byte[] bytes = new byte[KEY_STAT_QUERY_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX] = 0x02;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x01;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = KEY_STAT_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x01] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateKeyStat - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Same 8-byte query layout, with sub-command KEY_ENABLE_COMMAND.
     */
    public byte[] generateQueryKeyEnable() {
        byte[] bytes = new byte[KEY_ENABLE_QUERY_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX] = QUERY;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x01;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = KEY_ENABLE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x01] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateQueryKeyEnable - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * The literals 0x02 written at STX_INDEX and CMD_INDEX equal STX and QUERY.
     */
    public byte[] generateQueryTxType() {
        byte[] bytes = new byte[TX_TYPE_QUERY_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = 0x02;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX] = 0x02;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x01;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_TYPE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x01] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateQueryTxType - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Same query layout as generateQueryTxType, with sub-command TX_RATE_COMMAND.
     */
    public byte[] generateQueryTxRate() {
        byte[] bytes = new byte[TX_RATE_QUERY_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = 0x02;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX] = 0x02;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x01;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_RATE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 0x01] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateQueryTxRate - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Builds a 12-byte frame. For program bus and crosspoint 5 it is 02 00 08 01 00 05 06 00 01 05
     * 00, and bytes 1 to 10 sum to 26, so the checksum is 0xE6.
     */
    public byte[] generateCommandXptTake(boolean programBus, boolean presetBus, boolean Aes, int crosspointNumber) {
        byte[] bytes = new byte[XPT_TAKE_COMMAND_MESSAGE_LENGTH + 4];

        byte[] bus = getBus(programBus, presetBus, Aes);

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x08;
        
        bytes[CMD_INDEX] = CMD;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x05;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = XPT_TAKE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = bus[1];//msb
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = bus[0];
        // The cast keeps only the low 8 bits; jsFunction_xptTake refuses values above 250 before
        // this point.
        bytes[CMD_INDEX + SUB_CMD_INDEX + 3] = (byte) crosspointNumber;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 4] = ZERO;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 5] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateCommandXptTake - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Reads the selected keyer's current key-mod state with a full query round trip and uses its
     * first byte as the base keyer mask. The method therefore cannot run without a device reply.
     */
    public byte[] generateCommandKeyMod(String keyerSelect, int keyModifier, int selectionNumber) throws Exception {
        byte[] keyers = jsFunction_queryKeyMod(keyerSelect);

        byte keyer = keyers[0];

        if (log.isDebugEnabled())
            log.debug("generateCommandKeyMod - keyer:" + keyer);

        byte[] bytes = new byte[KEY_MOD_COMMAND_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x07;
        
        bytes[CMD_INDEX] = CMD;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = KEY_MOD_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getKeyerStatus(keyerSelect, keyer);
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = (byte) keyModifier;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 3] = (byte) selectionNumber;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 4] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateCommandKeyMod - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Builds a 9-byte frame whose single payload byte comes from getNextTransistion.
     */
    public byte[] generateCommandTxNext(boolean background, boolean key) {
        byte[] bytes = new byte[TX_NEXT_COMMAND_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x05;
        
        bytes[CMD_INDEX] = CMD;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x02;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_NEXT_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getNextTransistion(background, key);
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateCommandTxNext - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Builds a 9-byte frame; the literal 0x01 at CMD_INDEX equals CMD.
     */
    public byte[] generateCommandTxStart(boolean startVideo, boolean startAudio, boolean inhibitStartRelay, boolean zeroPreroll) {
        byte[] bytes = new byte[TX_START_COMMAND_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = 0x02;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x05;
        
        bytes[CMD_INDEX] = 0x01;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x02;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_START_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getTriggerModifier(startVideo, startAudio, inhibitStartRelay, zeroPreroll);
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateCommandTxStart - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Read-modify-write: the current keyer byte is queried, and getKeyerStatus changes only the
     * named bit, so other keyers keep their state. With a current value of 0x05 and
     * "clear_keyer3", the frame carries 0x01.
     */
    public byte[] generateCommandKeyEnable(String keyerSelect) throws Exception {
        byte keyer = jsFunction_queryKeyEnable();

        if (log.isDebugEnabled())
            log.debug("generateCommandKeyEnable - keyer:" + keyer);

        byte[] bytes = new byte[KEY_ENABLE_COMMAND_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x05;
        
        bytes[CMD_INDEX] = CMD;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x02;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = KEY_ENABLE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getKeyerStatus(keyerSelect, keyer);
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateKeyEnable - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Builds a 9-byte frame whose payload byte is the transition code from getTransitionType.
     */
    public byte[] generateCommandTxType(boolean take, boolean fadeFade, boolean takeFade, boolean mix, boolean fadeTake) {
        byte[] bytes = new byte[TX_TYPE_COMMAND_MESSAGE_LENGTH + 4];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x05;
        
        bytes[CMD_INDEX] = CMD;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x02;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_TYPE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getTransitionType(take, fadeFade, takeFade, mix, fadeTake);
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateCommandTxType - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Builds an 11-byte frame: rate selector, two zero rate bytes, checksum at index 10.
     */
    public byte[] generateCommandTxRate(String rateType) {
        byte[] bytes = new byte[TX_RATE_COMMAND_MESSAGE_LENGTH + TX_RATE_COMMAND_LENGTH];

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x07;
        
        bytes[CMD_INDEX] = CMD;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_RATE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getTransitionRate(rateType);
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = ZERO;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 3] = ZERO;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 4] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateCommandTxRate - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Same 11-byte layout with the RATE selector. For 300 (0x0000012C), getByteFromInt gives 00 00
     * 01 2C, and the frame carries 0x2C then 0x01; the two upper bytes are dropped.
     */
    public byte[] generateCommandTxRateWithTransistionRate(int transistionRate) {
        byte[] bytes = new byte[TX_RATE_COMMAND_MESSAGE_LENGTH + TX_RATE_COMMAND_LENGTH];
        
        byte[] byteFromInt = getByteFromInt(new int[] {transistionRate});

        bytes[STX_INDEX] = STX;
        bytes[MSG_BYTE_LEN_START_INDEX] = 0x00;
        bytes[MSG_BYTE_LEN_END_INDEX] = 0x07;
        
        bytes[CMD_INDEX] = CMD;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_START_INDEX] = 0x00;
        bytes[CMD_INDEX + CMD_CLASS_BYTE_LEN_END_INDEX] = 0x04;
        
        bytes[CMD_INDEX + SUB_CMD_INDEX] = TX_RATE_COMMAND;
        bytes[CMD_INDEX + SUB_CMD_INDEX + 1] = getTransitionRate("RATE");
        bytes[CMD_INDEX + SUB_CMD_INDEX + 2] = byteFromInt[3];
        bytes[CMD_INDEX + SUB_CMD_INDEX + 3] = byteFromInt[2];
        bytes[CMD_INDEX + SUB_CMD_INDEX + 4] = calculateChecksum(bytes);

        if (log.isDebugEnabled()) {
            log.debug("generateCommandTxRateWithTransistionRate - bytes: " + getStringCommand(bytes));
        }

        return bytes;
    }

    /**
     * Both flags set give 0x03; neither gives 0.
     */
    private byte getNextTransistion(boolean background, boolean key) {
        byte tmp = 0;
        if (background)
            tmp |= BACKGROUND_BIT;
        if (key)
            tmp |= KEY_BIT;
        return tmp;
    }

    private byte getTriggerModifier(boolean startVideo, boolean startAudio, boolean inhibitStartRelay, boolean zeroPreroll) {
        byte tmp = 0;

        if (startVideo) {
            tmp |= START_VIDEO_BIT;
        }
        if (startAudio) {
            tmp |= START_AUDIO_BIT;
        }
        if (inhibitStartRelay) {
            tmp |= INHIBIT_START_RELAY_BIT;
        }
        if (zeroPreroll) {
            tmp |= ZERO_PREROLL_BIT;
        }

        return tmp;
    }

    /**
     * Returns {bits, 0}. Callers write index 1 first, so on the wire the high byte is 0 and the
     * flags follow.
     */
    private byte[] getBus(boolean programBus, boolean presetBus, boolean Aes) {
        byte tmp = 0;

        if (programBus) {
            tmp |= PROGRAM_BUS_BIT;
        }
        if (presetBus) {
            tmp |= PRESET_BUS_BIT;
        }
        if (Aes) {
            tmp |= AES_BIT;
        }

        byte[] bytes = new byte[2];
        bytes[0] = tmp;
        bytes[1] = ZERO;

        return bytes;
    }

    /**
     * Names are matched case-insensitively. Plain names OR their bit into keyer, clear_ names AND
     * it out, and clear_all returns 0. A null or unknown name returns keyer unchanged. Starting
     * from 0x05, "LogoA" gives 0x0D.
     */
    private byte getKeyerStatus(String keyerSelect, byte keyer) {
        byte tmp = keyer;

        if (keyerSelect != null) {
            keyerSelect = keyerSelect.toLowerCase();
            if (keyerSelect.equals("keyer1")) {
                tmp |= KEYER_1_BIT;
            } else if (keyerSelect.equals("keyer2")) {
                tmp |= KEYER_2_BIT;
            } else if (keyerSelect.equals("keyer3")) {
                tmp |= KEYER_3_BIT;
            } else if (keyerSelect.equals("logoa")) {
                tmp |= LOGO_A;
            } else if (keyerSelect.equals("squeeze")) {
                tmp |= SQUEEZE;
            } else if (keyerSelect.equals("logob")) {
                tmp |= LOGO_B;
            } else if (keyerSelect.equals("clear_all")) {
                tmp = 0x00;
            } else if (keyerSelect.equals("clear_keyer1")) {
                tmp &= ~KEYER_1_BIT;
            } else if (keyerSelect.equals("clear_keyer2")) {
                tmp &= ~KEYER_2_BIT;
            } else if (keyerSelect.equals("clear_keyer3")) {
                tmp &= ~KEYER_3_BIT;
            } else if (keyerSelect.equals("clear_logoa")) {
                tmp &= ~LOGO_A;
            } else if (keyerSelect.equals("clear_squeeze")) {
                tmp &= ~SQUEEZE;
            } else if (keyerSelect.equals("clear_logob")) {
                tmp &= ~LOGO_B;
            }
        }
        return tmp;
    }

    /**
     * The default TAKE covers the all-false case; WIPE is not produced by this method.
     */
    private byte getTransitionType(boolean take, boolean fadeFade, boolean takeFade, boolean mix, boolean fadeTake) {
        byte tmp = TAKE;

        if (take) {
            tmp = TAKE;
        } else if (fadeFade) {
            tmp = FADE_FADE;
        } else if (takeFade) {
            tmp = TAKE_FADE;
        } else if (mix) {
            tmp = MIX;
        } else if (fadeTake) {
            tmp = FADE_TAKE;
        }

        return tmp;
    }

    /**
     * Null or unmatched names keep the SLOW default.
     */
    private byte getTransitionRate(String rateType) {
        byte tmp = SLOW;

        if (rateType != null) {
            rateType = rateType.toLowerCase();
            if (rateType.equals("slow")) {
                tmp = SLOW;
            } else if (rateType.equals("medium")) {
                tmp = MEDIUM;
            } else if (rateType.equals("fast")) {
                tmp = FAST;
            } else if (rateType.equals("rate")) {
                tmp = RATE_VALUE;
            }
        }

        return tmp;
    }

    /**
     * Negates the sum of bytes 1 to the end in two's complement. Sign extension of the byte values
     * does not change the result modulo 256.
     */
    private byte calculateChecksum(byte[] bytes) {
        int sum = 0;
        for (int i = MSG_BYTE_LEN_START_INDEX; i < bytes.length; i++)
            sum += bytes[i];
        return (byte) (~sum + 1);
    }

    /**
     * Combines a high and a low byte, big-endian: 0x01, 0x02 gives 258.
     */
    private int getLength(int length1, int length2) {
        int length = length1 << 8;
        length += length2;
        return length;
    }

    /**
     * Splits each int into four bytes, most significant first: 0x12345678 gives 12 34 56 78.
     * Masking with 0xFF keeps the sign bits of negative values out of each byte.
     */
    public byte[] getByteFromInt(int[] intArray) {

        byte[] byteArray = new byte[intArray.length * 4];

        int byteIndex = 0;

        for (int intIndex = 0; intIndex < intArray.length; intIndex++) {
            int shift = 24;

            while (shift >= 0) {
                byteArray[byteIndex] = (byte) ((intArray[intIndex] >> shift) & 0xFF);
                shift -= 8;
                byteIndex++;
            }
        }
        return byteArray;
    }

    /**
     * Sleeps for the delay minus the time since the last txStart. With the default 2500 ms and a
     * txStart 800 ms ago, diff is 1700 and the thread sleeps 1700 ms; once 2500 ms have passed,
     * diff is not positive and it returns at once.
     */
    private void waitTimeAfterTxStartCmd() {
        long currentTimeMillis = System.currentTimeMillis();
        long diff = waitTimeMsAfterTxStart - (currentTimeMillis - lastTxStartTimeStamp);
        if (diff > 0) {
            try {
                if (log.isDebugEnabled())
                    log.debug("waitTimeAfterTxStartCmd - sleeping for " + diff + " ms");
                Thread.sleep(diff);
            } catch (InterruptedException e) {
                log.error("waitTimeAfterTxStartCmd - ", e);
            }
        }
    }

    /**
     * Holds waitObject from the write through waitForData, which waits up to TIMEOUT and receives
     * methodName.
     */
    private void writeAndWait(String methodName, byte[] command)
            throws Exception {
        synchronized (waitObject) {
            writeData(command);
            waitForData(methodName, TIMEOUT);
        }
    }

    /**
     * Feeds one frame split over two reads. The first 5 bytes announce length 5, so 9 are expected
     * and buffering continues. The next 4 complete the frame; the slice 03 00 02 0B 10 is one
     * class block of length 2, whose sub-command 0x0B reaches handleKeyEnable with payload 0x10,
     * the SQUEEZE bit.
     */
    public static void main(String[] args) {
        NV5100MC nv5100mc = new NV5100MC();

        nv5100mc.handleMessage(new byte[] {0x02, 0x00, 0x05, 0x03, 0x00});
        nv5100mc.handleMessage(new byte[] {0x02, 0x0b, 0x10, (byte) 0xdb});
    }
}
