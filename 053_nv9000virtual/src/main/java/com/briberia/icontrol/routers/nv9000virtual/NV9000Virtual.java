/*
 * Drives a router over a binary protocol of big-endian 32-bit fields, where every message starts
 * with four header fields: protocol id, sequence number, byte count and command code.
 * getPollCommand runs a state machine that pages through source, destination, alias-set and level
 * name lists, asks which levels each device carries, merges the result into the router-manager
 * configuration, reads current crosspoints and registers for change notices. Each initialization
 * step sets IN_PROGRESS, and the matching reply handler, or mergeConfig itself, picks the next
 * state. Received bytes are queued by handleBitstream and parsed on the NVisionDispatcher thread,
 * which reassembles split messages and dispatches on the command code. Router-manager takes are
 * translated to device ids, batched per destination, and reported back through
 * sendBatchCrosspoints once the router confirms them.
 */
package com.briberia.icontrol.routers.nv9000virtual;

import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalLevelImpl;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.PhysicalRouterImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.nv9000virtual.ImportNV9000RouterConfigurationImpl.BatchLabels;
import com.briberia.icontrol.routers.nv9000virtual.ImportNV9000RouterConfigurationImpl.DeviceProperty;
import com.briberia.icontrol.routers.nv9000virtual.ImportNV9000RouterConfigurationImpl.MergeConfig;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Subclass of PhysicalRouterDeviceOwner; m_handler, m_levels, getLevel, addLevel and the level and
 * label send methods used here are inherited from it.
 */
public class NV9000Virtual extends PhysicalRouterDeviceOwner {

    private static final Logger log = Logger.getLogger(NV9000Virtual.class);

    /**
     * Returned by getPortProperties; createDevice reads the router address from its "ipaddress"
     * entry, so that key must be set before createDevice runs.
     */
    protected Properties m_properties = new Properties();

    /**
     * The single consumer thread for received bytes. start starts it and stop interrupts it; as a
     * Thread it cannot be started a second time.
     */
    protected NVisionDispatcher m_dispatcher = new NVisionDispatcher();

    /**
     * Holds the name and id maps built during initialization. It is assigned in createDevice, so
     * reset and every id lookup need createDevice to have run first.
     */
    private ImportNV9000RouterConfigurationImpl importUtil;

    // initialize state
    public static final int FETCH_DEVICE_ID = 0;

    /**
     * Values of mInitializeState. A non-negative value names the next step sendInitializedCommands
     * will run; the normal order is sources, destinations, alias sets, levels, device levels,
     * merge, crosspoint status, device registration, then data registration.
     */
    public static final int FETCH_LEVEL_ID = 1;

    public static final int FETCH_SOURCE_ID = 2;

    public static final int FETCH_DESTINATION_ID = 3;

    public static final int FETCH_GET_DEVICE_LEVEL_ID = 4;

    public static final int REQUEST_CROSSPOINT_STATUS = 5;

    public static final int REGISTERGING_FOR_CHANGES_TO_DEVICE = 6;

    public static final int REGISTERING_FOR_DATA_CHANGES = 7;

    public static final int FETCH_PUBLIC_ALIASES_ID = 8;

    public static final int MERGE_CONFIG = 10;

    /**
     * IN_PROGRESS and FINISH are negative, so they cannot collide with the step values 0 to 10.
     */
    public static final int IN_PROGRESS = -1;

    public static final int FINISH = -2;

    /**
     * Index, from 0 to 15, of the alias set being fetched. It is added to PUBLIC_ALIASES_SET_1 to
     * pick the mnemonic type, so index 3 requests 0x204. Reaching MAX_PUBLIC_ALIASES_SET ends
     * alias fetching.
     */
    private int publicAliasesOffset = 0;

    private int offset = 0;

    // state machine
    private int mInitializeState = FETCH_SOURCE_ID;

    // boolean to show the initialize commands loop is finish
    protected boolean mInitialized = false;

    /**
     * Wall-clock time in milliseconds of the last received chunk. getPollCommand and the
     * IN_PROGRESS case compare it with RESET_TIMEOUT to detect a silent router.
     */
    protected long m_lastReceive;

    /**
     * Number of device-level replies still expected. getDeviceLevels sets it to the source count
     * plus the destination count, and each reply subtracts its device count; reaching 0 moves to
     * MERGE_CONFIG.
     */
    private int nbOfDeviceLevel = 0;

    /**
     * Milliseconds without received data after which the state machine restarts, both after
     * initialization and while a step is waiting for a reply.
     */
    public static final long RESET_TIMEOUT = 15000;

    // position of the command fields.
    public static final int PROTOCOL_HEADER_FIELDS_COUNT = 4;

    /**
     * These are int indexes into a message. Because every field is 4 bytes, the byte count at
     * index 2 sits at byte offset 8, which is where getByteCount reads it during reassembly.
     */
    public static final int PROTOCOL_ID_INDEX = 0;

    public static final int SEQUENCE_NUMBER_INDEX = 1;

    public static final int BYTE_COUNT_INDEX = 2;

    public static final int PROTOCOL_COMMAND_INDEX = 3;

    public static final int DATA_STARTING_INDEX = 4;

    /**
     * Written into field 0 of every outgoing message.
     */
    public static final int PROTOCOL_ID = 14;

    // sequence number (incremental for each command to help synchronize)
    protected int mSequenceNumber = 1;

    /**
     * Sequence number of the latest alias-set request. handleErrorResponse compares an error's
     * echoed sequence number with it to detect that the alias set was rejected, and then moves on
     * to the next set.
     */
    private int publicAliasSequenceNumber = 0;

    // protocol commands
    public static final int TAKE_SOURCE_DEVICE_TO_DESTINATION_DEVICE = 12288;

    /**
     * Request codes go in field 3. Each reply code matched below equals its request code with the
     * top bit set: 12292 is 0x3004, and its reply is 0x80003004.
     */
    public static final int REGISTER_FOR_CHANGES_TO_DEVICE = 12292;

    public static final int GET_DEVICE_LEVELS = 12312;

    public static final int GET_EXTENDED_MNEMONIC_STRICT = 12326;

    public static final int GET_EXTENDED_MNEMONIC = 12322;

    public static final int NOTIFY_MNEMONIC_CHANGE = 12556;

    public static final int NOTIFY_DATABASE_CHANGE = 12557;

    public static final int REGISTER_FOR_DATA_CHANGES = 12558;

    public static final int GET_CONTROL_SYSTEM_STATUS = 12547;

    public static final int TAKE_FREE_SOURCE_TO_DESTINATION_DEVICE = 12301;

    public static final int GET_DEVICE_CROSSPOINT_STATUS = 12294;

    // protocol responses
    public static final int ERROR_RESPONSE = 0x80000000;

    /**
     * Reply codes have the top bit set, so as Java ints they are negative; 0x80000000 is
     * Integer.MIN_VALUE. handleOnlyOneCommand's switch matches them exactly.
     */
    public static final int COMMAND_SUCCEEDED = 0x80000001;

    public static final int TAKE_SOURCE_DEVICE_TO_DESTINATION_DEVICE_RESPONSE = 0x80003000;

    public static final int REGISTER_FOR_CHANGES_TO_DEVICE_RESPONSE = 0x80003004;

    /**
     * Unlike the reply codes, this one lacks the top bit. handleOnlyOneCommand returns early for
     * it and so skips the final setWaitState(0).
     */
    public static final int DEVICE_STATUS_CHANGED = 0x300B;

    public static final int GET_CONTROL_SYSTEM_STATUS_RESPONSE = 0x80003103;

    public static final int GET_EXTENDED_MNEMONICS_RESPONSE = 0x80003022;

    public static final int GET_DEVICE_LEVELS_RESPONSE = 0x80003018;

    public static final int TAKE_FREE_SOURCE_TO_DESTINATION_DEVICE_RESPONSE = 0x8000300D;

    public static final int GET_DEVICE_CROSSPOINT_STATUS_RESPONSE = 0x80003006;

    /**
     * Change type in a device status entry that deviceStatusChanged turns into a crosspoint
     * update; entries with any other change type produce nothing. It is declared as a long but
     * compared against an int field.
     */
    public static final long CROSSPOINT_CHANGE = 0x0;

    // mnemonic type
    public static final int DEVICE = 0;

    /**
     * Mnemonic list types. One is sent in field 4 of a mnemonic request and echoed in field 5 of
     * the reply, where handleExtendedMnemonicResponse switches on it to store each record and to
     * choose the next state.
     */
    public static final int VIRTUAL_LEVEL = 1;

    public static final int SOURCES = 2;

    public static final int DESTINATIONS = 3;

    public static final int CATEGORIES = 4;

    public static final int SHOW_NAMES = 0x101;

    /**
     * Sixteen consecutive alias set types. A record's set index is its type minus this value,
     * which gives 0 to 15.
     */
    public static final int PUBLIC_ALIASES_SET_1 = 0x201;

    public static final int PUBLIC_ALIASES_SET_2 = 0x202;

    public static final int PUBLIC_ALIASES_SET_3 = 0x203;

    public static final int PUBLIC_ALIASES_SET_4 = 0x204;

    public static final int PUBLIC_ALIASES_SET_5 = 0x205;

    public static final int PUBLIC_ALIASES_SET_6 = 0x206;

    public static final int PUBLIC_ALIASES_SET_7 = 0x207;

    public static final int PUBLIC_ALIASES_SET_8 = 0x208;

    public static final int PUBLIC_ALIASES_SET_9 = 0x209;

    public static final int PUBLIC_ALIASES_SET_10 = 0x20A;

    public static final int PUBLIC_ALIASES_SET_11 = 0x20B;

    public static final int PUBLIC_ALIASES_SET_12 = 0x20C;

    public static final int PUBLIC_ALIASES_SET_13 = 0x20D;

    public static final int PUBLIC_ALIASES_SET_14 = 0x20E;

    public static final int PUBLIC_ALIASES_SET_15 = 0x20F;

    public static final int PUBLIC_ALIASES_SET_16 = 0x210;

    /**
     * The number of alias sets above; publicAliasesOffset stops when it reaches this value.
     */
    public static final int MAX_PUBLIC_ALIASES_SET = 16;

    /**
     * An error status that, like NOT_ACTIVE, makes handleErrorResponse reset.
     */
    public static final int UNKNOWN_COMMAND = 0x0A;

    // number of records for each command.
    private static final int MAX_NUMBER_OF_RECORDS = 100;

    // number of requests for get device crosspoint status command.
    public static final int MAX_NUMBER_OF_REQUESTS = 510;

    /**
     * Device ids per device-level request. A full request is 4 + 1 + 2043 = 2048 ints, or 8192
     * bytes. For comparison, a full crosspoint status request with MAX_NUMBER_OF_REQUESTS pairs is
     * 4 + 1 + 1020 = 1025 ints.
     */
    public static final int MAX_NUMBER_OF_REQUESTS_FOR_GET_DEVICE_LEVELS = 2043;

    // number of takes in a take command.
    public static final int MAX_NUMBER_OF_TAKES = 510;

    // number of registrations for each register for changes to device command.
    public static final int MAX_NUMBER_OF_REGISTRATIONS = 681;

    public static final int MAX_NUMBER_OF_MNEMONICS = 340;

    // user id
    protected int mUserID = 0;

    // take mode
    public static final int TAKE_MODE = 0x01;

    /**
     * Written before each device id in a registration entry.
     */
    public static final int REGISTER_FLAG = 0;

    // status flag
    public static final int SUCCESS = 0;

    /**
     * Take status that handleDeviceTakeResponse logs as an invalid source; any other non-SUCCESS
     * value gets a general error line.
     */
    public static final int INVALID_SOURCE = 3;

    /**
     * Triggers reset in two places: as the status of an error reply, and as the status inside a
     * device status change entry.
     */
    public static final int NOT_ACTIVE = 0x14;

    // encoding
    public static final int ASCII = 0;

    public static final int UNICODE = 1;

    /**
     * Sent take commands, keyed by their sequence number as a String. handleDeviceTakeResponse
     * removes the entry matching a reply's echoed sequence number to learn which level and source
     * each status refers to. An entry whose reply never arrives stays in the map.
     */
    protected HashMap mCrosspointCommandsMap = new HashMap();

    // this variable is to keep incomplete command received from the router and
    // to add on the next bitstream.
    protected byte[] mIncompleteCommand = null;

    /**
     * Serializes ints big-endian, four bytes each with the most significant byte first: {0x0E,
     * 258} becomes 00 00 00 0E 00 00 01 02. Every outgoing message is built with this method.
     */
    public byte[] getByteFromInt(int[] intArray) {
        byte[] byteArray = new byte[intArray.length * 4];
        int byteIndex = 0;
        for (int intIndex = 0; intIndex < intArray.length; intIndex++) {
            for (int shift = 24; shift >= 0; shift -= 8) {
                byteArray[byteIndex] = (byte) ((intArray[intIndex] >> shift) & 0xFF);
                ++byteIndex;
            }
        }
        return byteArray;
    }

    /**
     * Same as the one-argument form, but over intArray[begin] to intArray[begin + length - 1]; the
     * result holds length * 4 bytes.
     */
    public byte[] getByteFromInt(int[] intArray, int begin, int length) {
        byte[] byteArray = new byte[length * 4];
        int byteIndex = 0;
        for (int intIndex = begin; intIndex < begin + length; intIndex++) {
            for (int shift = 24; shift >= 0; shift -= 8) {
                byteArray[byteIndex] = (byte) ((intArray[intIndex] >> shift) & 0xFF);
                ++byteIndex;
            }
        }
        return byteArray;
    }

    /**
     * Returns the big-endian int in the first four bytes. Shorter input goes through
     * getIntFromByte's padding path; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public int getIntFrom4Bytes(byte[] byteArray) {
        int[] intFromByte = getIntFromByte(byteArray);
        return intFromByte[0];
    }

    /**
     * Parses 4-byte groups big-endian. temp is shifted left by 8 after each byte, and intArray is
     * overwritten after every byte, so it holds the full value once the fourth byte is added: 00
     * 00 01 02 gives 258.
     */
    public int[] getIntFromByte(byte[] byteArray) {
        int[] intArray = new int[byteArray.length / 4];

        int byteIndex = 0;
        int temp = 0;
        for (int intIndex = 0; intIndex < intArray.length; intIndex++) {
            for (int byteCount = 0; byteCount < 4; byteCount++) {
                // Java bytes are signed, so adding 256 to a negative byte restores the 0 to 255
                // range; 0xFF, stored as -1, becomes 255.
                if (byteArray[byteIndex] < 0) {
                    temp += (byteArray[byteIndex] + 256);
                } else {
                    temp += (int) byteArray[byteIndex];
                }
                intArray[intIndex] = temp;
                temp = temp << 8;
                byteIndex++;
            }
            temp = 0;
        }
        // Bytes left over beyond a multiple of four are copied to the front of a zeroed 4-byte
        // array and appended as one extra int, so they become its high-order bytes: a trailing 01
        // 02 yields 0x01020000.
        int modulo = byteArray.length % 4;
        if (modulo != 0) {
            byte[] bytes = new byte[4];
            for (int i = 0; i < modulo; i++) {
                bytes[i] = byteArray[byteIndex];
                byteIndex++;
            }
            int intFrom4Bytes = getIntFrom4Bytes(bytes);
            intArray = ArrayUtils.add(intArray, intFrom4Bytes);
        }

        return intArray;
    }

    public NV9000Virtual() {
        log.debug("<init>");
    }

    /**
     * @see com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner#createDevice()
     */
    public Device createDevice() throws Exception {
        // Builds the import helper from the port address, this class's name, the router name and
        // the router manager data, then lets the superclass create the device. Every later id
        // lookup goes through that helper.
        log.debug("createDevice");
        Properties portProperties = getPortProperties();
        String ipAddress = portProperties.getProperty("ipaddress");
        String routerClassName = this.getClass().getName();
        String routerName = getRouterName();
        if (log.isDebugEnabled()) {
            log.debug("createDevice - device address: " + ipAddress);
        }
        RouterManagerData routerManagerData = RouterManager.getInstance().getRouterManagerData();
        importUtil = new ImportNV9000RouterConfigurationImpl(ipAddress, routerClassName, routerName,
                routerManagerData);
        return super.createDevice();
    }

    /**
     * Returns the m_properties object itself rather than a copy, so a caller that fills it changes
     * what createDevice reads.
     */
    public Properties getPortProperties() {
        return m_properties;
    }

    /**
     * This method is to handle take command.
     */

    protected boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands) {
        // Returns false only when the first command is not a crosspoint, leaving it for another
        // handler. With no message handler the commands are claimed but nothing is sent.
        if (!(firstCommand instanceof CrosspointCommand)) {
            return false;
        }

        if (m_handler == null) {
            return true;
        }

        log.info("handleCrosspointCommand");

        int src, dest, l;
        CrosspointCommand cmd = (CrosspointCommand)firstCommand;

        // Takes grouped by destination device id; because this is a TreeMap, destinations are
        // submitted in ascending id order.
        TreeMap commandMap = new TreeMap();

        // Walks the first command and then the rest of the iterator, casting each one to
        // CrosspointCommand. A command whose level is not one of this owner's levels stays in the
        // iterator; every other command is removed.
        while (cmd != null) {
            PhysicalLevel level = (PhysicalLevel)getLevel(cmd.getLevel());
            if (level != null) {
                // The command is removed before the id lookups, so it is consumed even if a lookup
                // fails. The break then stops the scan, and only the takes grouped so far are
                // submitted.
                commands.remove();
                // Maps the router-manager source port to the router's device id through the import
                // helper.
                DeviceProperty dp = importUtil.getSrcRM(cmd.getSource());
                if (dp == null) {
                    log.error("handleCrosspointCommand - invalid source: " + cmd.getSource());
                    break;
                }

                src = dp.getDeviceId();
                dp = importUtil.getDstRM(cmd.getDest());
                if (dp == null) {
                    log.error("handleCrosspointCommand - invalid dest: " + cmd.getDest());
                    break;
                }

                dest = dp.getDeviceId();
                // Maps the level's frame id to the router's virtual level id.
                dp = importUtil.getLevel(level.getFrameId());
                if (dp == null) {
                    log.info("handleCrosspointCommand - invalid level: " + level.getFrameId());
                    break;
                }

                l = dp.getDeviceId();

                if (log.isDebugEnabled()) {
                    log.debug("handleCrosspointCommand - (mnemonic ids) s/d/l: " + src + "/" + dest + "/" + l
                            + ", (rm ids) s/d/l:" + cmd.getSource() + "/" + cmd.getDest() + "/" + level.getFrameId());
                }

                // One take entry: the level id appears twice, around the source id, followed by
                // TAKE_MODE. handleDeviceTakeResponse reads the level at offset 0 and the source
                // at offset 1 of each entry.
                int[] command = new int[4];
                command[0] = l;
                command[1] = src;
                command[2] = l;
                command[3] = TAKE_MODE;

                // get the vector for this destination in the map
                Vector vector = (Vector)commandMap.get(new Integer(dest));

                // if the vector doesn't exist yet, create it.
                if (vector == null) {
                    vector = new Vector();
                }

                // append this command to the vector
                vector.add(command);

                // put this vector in the map
                commandMap.put(new Integer(dest), vector);
            }
            // cmd is cleared before the next command is fetched, so the loop ends once the
            // iterator is exhausted.
            cmd = null;
            if (commands.hasNext()) {
                cmd = (CrosspointCommand)commands.next();
            }

        }
        // Runs even if the loop broke early; an empty map sends nothing.
        submitCrosspointCommands(commandMap);

        return true;
    }

    /**
     * This methos build the take commands for each destination.
     * 
     * @param commandMap -
     *            map of destination device id to the vector of 'take' commands
     *            for that destination.
     */

    protected void submitCrosspointCommands(TreeMap commandMap) {

        // Each destination's takes go out as one or more take commands of at most
        // MAX_NUMBER_OF_TAKES entries, each command with its own sequence number.
        Iterator iterator = commandMap.entrySet().iterator();
        // In each entry set we have destination and corresponding commands for
        // take.
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int destId = ((Integer)entry.getKey()).intValue();
            Vector batch = (Vector)entry.getValue();

            int numberOfTakesToSend = batch.size();
            int currentNumberOfTakes = 0;
            int index = 0;
            // loop until we send all the take commands batch for a destination.
            do {

                // we can sent MAX_NUMBER_OF_TAKES per take command.
                if (numberOfTakesToSend < MAX_NUMBER_OF_TAKES) {
                    currentNumberOfTakes = numberOfTakesToSend;
                } else {
                    currentNumberOfTakes = MAX_NUMBER_OF_TAKES;
                }
                // Splits the batch, so 600 takes go out as 510 and then 90. The do-while needs a
                // non-empty batch, which holds here because every vector in the map received at
                // least one take.
                numberOfTakesToSend -= currentNumberOfTakes;

                // set the number of field for this command.
                int fieldsCount = DATA_STARTING_INDEX + 3 + currentNumberOfTakes * 4;
                // this array contains all information of one take command with
                // current number of take (currentNumberOfTakes).
                int[] commandInt = new int[fieldsCount];
                // After the header come the user id, the destination device id, the take count,
                // and then four ints per take. So 510 takes make 4 + 3 + 2040 = 2047 ints, with a
                // byte count of 8188.
                int fieldIndex = DATA_STARTING_INDEX;
                commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
                // The sequence number is kept so that the reply's echoed number can find this
                // command in mCrosspointCommandsMap.
                int mySequenceNumber = mSequenceNumber++;
                commandInt[SEQUENCE_NUMBER_INDEX] = mySequenceNumber;
                commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;
                commandInt[PROTOCOL_COMMAND_INDEX] = TAKE_SOURCE_DEVICE_TO_DESTINATION_DEVICE;
                commandInt[fieldIndex++] = mUserID;
                commandInt[fieldIndex++] = destId;
                commandInt[fieldIndex++] = currentNumberOfTakes;
                // we loop until we get all fields for this take command.
                for (int take = 0; take < currentNumberOfTakes; take++) {

                    // int[] command contains the take information for one
                    // take.
                    int[] command = (int[])batch.get(index);
                    System.arraycopy(command, 0, commandInt, fieldIndex, 4);
                    index++;
                    fieldIndex += 4;
                }

                // Stored before sending, so a reply handled on the dispatcher thread can already
                // find it.
                mCrosspointCommandsMap.put(String.valueOf(mySequenceNumber), commandInt);
                byte[] commandByte = getByteFromInt(commandInt);

                if (log.isDebugEnabled()) {
                    log.debug("submitCrosspointCommands - sending: " + getStringCommand(commandByte));
                }

                // Unlike the other senders, this one uses the two-argument submitMessage and
                // passes Long.MAX_VALUE.
                m_handler.submitMessage(commandByte, Long.MAX_VALUE);

            } while (numberOfTakesToSend != 0);
        }
    }

    public void handleBitstream(byte[] command, byte[] oldCommand) {
        if (log.isDebugEnabled()) {
            log.debug("handleBitstream - receiving command");
        }
        // Only records the receive time and queues the bytes. Parsing happens on the dispatcher
        // thread, so the caller returns at once.
        m_lastReceive = System.currentTimeMillis();
        m_dispatcher.addCommand(command);

    }

    public int getStandardTimeout() {
        return 500;
    }

    /**
     * This method give the periodic command to the router.
     */
    public byte[] getPollCommand() {
        // Sends its own messages through m_handler and always returns null. After initialization,
        // a silence longer than RESET_TIMEOUT restarts the whole sequence. Before that, each call
        // advances the initialization state machine by at most one step.
        long currentTimeMillis = System.currentTimeMillis();
        long difference = currentTimeMillis - m_lastReceive;
        if (mInitialized && (difference > RESET_TIMEOUT)) {
            log.warn("getPollCommand - we may have lost connection, reinitialize...");
            reset();
        }

        if (!mInitialized) {
            // Cleared before each initialization step; handleOnlyOneCommand clears it again after
            // every reply it handles.
            m_handler.setWaitState(0);
            sendInitializedCommands();
        } else {
            // Once initialized, each poll asks for the control system status, and its reply marks
            // every level as updated again.
            sendGetControlSystemStatus();
        }

        return null;
    }

    /**
     * Restarts initialization at FETCH_SOURCE_ID with zeroed page and alias offsets and cleared
     * import maps. Sequence numbers, pending take commands and any partial received message are
     * left as they are.
     */
    private void reset() {
        mInitialized = false;
        mInitializeState = FETCH_SOURCE_ID;
        offset = 0;
        publicAliasesOffset = 0;

        importUtil.reset();
    }

    /**
     * This method sends the next initialize command according to the current
     * state.
     */
    private void sendInitializedCommands() {
        // Each step sets IN_PROGRESS before sending, so later polls send nothing until a reply
        // handler sets the next state. This keeps a single step in flight.
        long difference;
        switch (mInitializeState) {
        case IN_PROGRESS:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - fetching in progress");
            }
            // Waiting is bounded: 15 seconds with nothing received resets the sequence. This also
            // covers a step whose reply never comes, or one that sent nothing.
            difference = System.currentTimeMillis() - m_lastReceive;
            if (difference > RESET_TIMEOUT) {
                log.warn("sendInitializedCommands - no activity, we need to reinitialize...");
                reset();
            }
            break;
        case FINISH:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - initialize finish");
            }

            // FINISH comes from a COMMAND_SUCCEEDED reply. This poll marks the owner initialized,
            // rewinds the state for any later reset, and saves the frame type.
            mInitialized = true;
            mInitializeState = FETCH_SOURCE_ID;
            saveConfig();
            break;
        case FETCH_DEVICE_ID:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - fetching device ids");
            }

            mInitializeState = IN_PROGRESS;
            getExtendedMnemonics(MAX_NUMBER_OF_RECORDS, offset, DEVICE);
            break;
        case FETCH_LEVEL_ID:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - fetching device level ids");
            }
            mInitializeState = IN_PROGRESS;

            // Levels are paged by offset like sources; the end of the level list leads to
            // FETCH_GET_DEVICE_LEVEL_ID.
            getExtendedMnemonics(MAX_NUMBER_OF_RECORDS, offset, VIRTUAL_LEVEL);

            break;
        case FETCH_SOURCE_ID:

            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - fetching source ids");
            }

            mInitializeState = IN_PROGRESS;
            // This is the first step after a reset, so offset is 0 here.
            getExtendedMnemonics(MAX_NUMBER_OF_RECORDS, offset, SOURCES);

            break;
        case FETCH_DESTINATION_ID:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - fetching destination ids");
            }

            mInitializeState = IN_PROGRESS;
            getExtendedMnemonics(MAX_NUMBER_OF_RECORDS, offset, DESTINATIONS);

            break;
        case FETCH_GET_DEVICE_LEVEL_ID:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - fetching get device level");
            }
            mInitializeState = IN_PROGRESS;
            // Needs the source and destination maps filled by the earlier steps, because it sends
            // one device id per map entry.
            getDeviceLevels();

            break;

        case REQUEST_CROSSPOINT_STATUS:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - request crosspoint status");
            }
            mInitializeState = IN_PROGRESS;

            // Needs the device-to-levels map that the device-level replies filled in.
            requestCrosspointStatus();

            break;

        case REGISTERGING_FOR_CHANGES_TO_DEVICE:

            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - register for changes to device");
            }
            mInitializeState = IN_PROGRESS;
            // Enables any disabled level before registering; the same is done again before the
            // data registration.
            markUpdatedLevels();
            registerForChangesToDevice();

            break;
        case REGISTERING_FOR_DATA_CHANGES:

            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - registering for data changes");
            }
            mInitializeState = IN_PROGRESS;
            markUpdatedLevels();
            registerForDataChange();

            break;
        case FETCH_PUBLIC_ALIASES_ID:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - fetching public aliases ids");
            }
            mInitializeState = IN_PROGRESS;

            // Alias sets use the strict variant, whose sequence number is remembered. An error
            // reply for a set the router rejects therefore still advances to the next set.
            getExtendedMnemonicsStrict(MAX_NUMBER_OF_RECORDS, offset, PUBLIC_ALIASES_SET_1 + publicAliasesOffset);

            break;
        case MERGE_CONFIG:
            if (log.isDebugEnabled()) {
                log.debug("sendInitializedCommands - merge config");
            }
            mInitializeState = IN_PROGRESS;

            // Runs synchronously here and sets REQUEST_CROSSPOINT_STATUS itself, so no reply is
            // awaited.
            mergeConfig();
            break;
        }
    }

    /**
     * Adds a frame type, sized from the imported source and destination counts, to the router
     * manager data and saves it. This runs once per completed initialization.
     */
    private void saveConfig() {
        RouterManager routerManager = RouterManager.getInstance();
        RouterManagerData routerManagerData = routerManager.getRouterManagerData();
        routerManagerData.addFrameType(getFrameType());
        if (log.isInfoEnabled()) {
            log.info("saveConfig: frameType" + getFrameType());
        }
        routerManager.save(routerManagerData);

        if (log.isDebugEnabled()) {
            log.debug("saveConfig - done");
        }

    }

    /**
     * This method is to map the route and level id and send a request to router.
     */
    private void requestCrosspointStatus() {
        // Requests the crosspoint of every destination on each of its levels, as one destination
        // id and level id pair per request, using the map filled by the device-level replies. With
        // no pairs nothing is sent, and the state stays IN_PROGRESS until the timeout resets it.
        if (log.isDebugEnabled()) {
            log.debug("requestCrosspointStatus - ");
        }
        Vector batch = new Vector();
        Iterator iterator = importUtil.getDeviceToLevels().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Integer destinationId = (Integer)entry.getKey();
            TreeSet levelIdSet = (TreeSet)entry.getValue();
            if (levelIdSet != null) {
                for (Iterator it = levelIdSet.iterator(); it.hasNext();) {
                    int levelId = ((Integer)it.next()).intValue();

                    int[] command = new int[2];
                    command[0] = destinationId;
                    command[1] = levelId;
                    batch.add(command);

                }
            }

        }
        if (batch.size() != 0) {
            sendBatchPollCommands(batch);
        }
    }

    /**
     * This method is to enable all levels.
     */
    private void markUpdatedLevels() {
        // Holds the m_levels lock so the level list cannot change during the walk. Each disabled
        // level is enabled and its state is reported with a LevelStateCommandImpl carrying 0;
        // every level is marked updated.
        synchronized (m_levels) {
            for (Iterator iter = m_levels.iterator(); iter.hasNext();) {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                if (!level.isEnabled()) {
                    level.setEnabled(true);
                    sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                    if (log.isInfoEnabled()) {
                        log.info("makeUpdatedLevels - level " + level.getLevelName() + " " + level.getFrameId()
                                + " enabled");
                    }
                }
                level.markUpdated();
            }
        }
    }

    /**
     * This method get the router status. If nothing change we get only control system status response.  
     */
    private void sendGetControlSystemStatus() {
        // Header plus two data fields makes 6 ints, hence the fixed byte count of 24. Its sequence
        // number is not tracked anywhere, and it is sent with processMessage rather than
        // submitMessage.
        log.debug("sendGetControlSystemStatus");

        int[] commandInt = new int[DATA_STARTING_INDEX + 2];
        commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
        commandInt[BYTE_COUNT_INDEX] = 24;
        commandInt[PROTOCOL_COMMAND_INDEX] = GET_CONTROL_SYSTEM_STATUS;

        // 1 means we want the last status
        commandInt[PROTOCOL_HEADER_FIELDS_COUNT] = 1;

        // we want all update feedback status, active count and checkums
        commandInt[PROTOCOL_HEADER_FIELDS_COUNT + 1] = 0xFFFF;

        byte[] commandByte = getByteFromInt(commandInt);
        m_handler.processMessage(commandByte);

    }

    /**
     * This method is to build batch of request of get crosspoint status into one
     * command and send it to router.
     * 
     * @param batch
     *            - vector of array, so each array contains destination id /
     *            virtual level id information to get crosspoint status.
     */
    protected void sendBatchPollCommands(Vector batch) {

        // Expects a non-empty batch: with 0 entries the do-while would still send one request with
        // a count of 0. requestCrosspointStatus only calls it with at least one pair.
        int numberOfRequestsToSend = batch.size();
        int index = 0;
        int currentNumberOfRequests = 0;

        do {

            // Chunks of at most MAX_NUMBER_OF_REQUESTS, so 1200 pairs become 510, 510 and 180.
            if (numberOfRequestsToSend < MAX_NUMBER_OF_REQUESTS) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = MAX_NUMBER_OF_REQUESTS;
            }
            numberOfRequestsToSend -= currentNumberOfRequests;

            // A count field, then two ints per pair: 180 pairs make 4 + 1 + 360 = 365 ints, with a
            // byte count of 1460.
            int fieldsCount = DATA_STARTING_INDEX + 1 + (currentNumberOfRequests * 2);

            int[] commandInt = new int[fieldsCount];
            int fieldIndex = DATA_STARTING_INDEX;
            commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
            commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
            commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;
            commandInt[PROTOCOL_COMMAND_INDEX] = GET_DEVICE_CROSSPOINT_STATUS;
            commandInt[fieldIndex++] = currentNumberOfRequests;

            for (int request = 0; request < currentNumberOfRequests; request++) {
                int[] command = (int[])batch.get(index);
                // Copies the destination id, then the level id, from each pair array.
                System.arraycopy(command, 0, commandInt, fieldIndex, 2);
                index++;
                fieldIndex += 2;
            }

            byte[] commandByte = getByteFromInt(commandInt);

            log.debug("sendBatchPollCommands - sending poll command");

            m_handler.submitMessage(commandByte);

        } while (numberOfRequestsToSend != 0);

    }

    /**
     * This method build a get device level command for each destination and
     * source device ids and send it to router.
     */
    private void getDeviceLevels() {

        int currentNumberOfRequests = 0;
        // nbOfDeviceLevel holds both counts before the first request goes out, so an early reply
        // cannot bring it to 0 too soon. handleGetDeviceLevelsResponse subtracts each reply's
        // device count from it.
        nbOfDeviceLevel = 0;

        TreeMap srcMap = importUtil.getSrcRMMap();
        TreeMap dstMap = importUtil.getDstRMMap();

        nbOfDeviceLevel += srcMap.size() + dstMap.size();
        // Sources are requested first, then destinations, each in their own chunks.
        sendGetDeviceLevel(srcMap, srcMap.size());
        sendGetDeviceLevel(dstMap, dstMap.size());

    }

    /**
     * Build and sent the command.
     * 
     * @param map -
     *            TreeMap, eithe the source ids Map or destination ids Map.
     * @param nbOfDevice -
     *            the quantity of destination for the destination device map, or
     *            source for the source device map.
     */
    private void sendGetDeviceLevel(TreeMap map, int nbOfDevice) {

        // Looks up entries by Integer keys 0 to nbOfDevice - 1, so the map must be keyed by
        // consecutive indexes starting at 0; a missing key gives a null entry and a
        // NullPointerException. With an empty map, one request with a count of 0 is still sent.
        int currentNumberOfRequests;
        int numberOfRequestsToSend = nbOfDevice;
        int index = 0;
        if (log.isDebugEnabled()) {
            log.debug("getDeviceLevels - we need to fetch " + nbOfDevice + " devices.");
        }
        do {
            // Chunks of 2043, so 2500 devices go out as 2043 and then 457; the first chunk takes 4
            // + 1 + 2043 = 2048 ints.
            if (numberOfRequestsToSend < MAX_NUMBER_OF_REQUESTS_FOR_GET_DEVICE_LEVELS) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = MAX_NUMBER_OF_REQUESTS_FOR_GET_DEVICE_LEVELS;
            }
            numberOfRequestsToSend -= currentNumberOfRequests;

            int fieldsCount = DATA_STARTING_INDEX + 1 + currentNumberOfRequests;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = DATA_STARTING_INDEX;
            commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
            commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
            commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;
            commandInt[PROTOCOL_COMMAND_INDEX] = GET_DEVICE_LEVELS;
            commandInt[fieldIndex++] = currentNumberOfRequests;

            for (int request = 0; request < currentNumberOfRequests; request++) {
                // index carries across chunks, so the second chunk continues at key 2043.
                DeviceProperty dp = (DeviceProperty)map.get(new Integer(index));
                commandInt[fieldIndex++] = dp.getDeviceId();
                index++;
            }

            byte[] commandByte = getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug("getDeviceLevels - sending: " + getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);

        } while (numberOfRequestsToSend != 0);
    }

    /**
     * This method is to build a take free source to dest device command and
     * send it to router.
     * 
     * @param levelId -
     *            levelId of the destination.
     * @param dest -
     *            destination id.
     * 
     */
    public void connectFreeSource(int levelId, int dest) {

        int fieldIndex;

        // Maps the router-manager destination port to a device id. An unknown port or level is
        // logged and nothing is sent. The level lookup and the send run under the m_levels lock.
        DeviceProperty dp = importUtil.getDstRM(dest);

        if (dp == null) {
            log.error("connectFreeSource - invalid dest: " + dest);
            return;
        }
        int destDeviceId = dp.getDeviceId();

        synchronized (m_levels) {
            PhysicalLevel level = (PhysicalLevel)getLevel(levelId);
            if (level != null) {

                dp = importUtil.getLevel(level.getFrameId());
                if (dp == null) {
                    log.error("connectFreeSource - invalid level: " + levelId);
                    return;
                }
                int destVirtualLevelId = dp.getDeviceId();

                // Header plus the user id, the destination device id, the value 1 and the virtual
                // level id: 8 ints, byte count 32. No entry is stored in mCrosspointCommandsMap,
                // and the reply is only logged.
                int fieldsCount = DATA_STARTING_INDEX + 4;
                int[] commandInt = new int[fieldsCount];
                fieldIndex = DATA_STARTING_INDEX;
                commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
                commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
                commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;
                commandInt[PROTOCOL_COMMAND_INDEX] = TAKE_FREE_SOURCE_TO_DESTINATION_DEVICE;
                commandInt[fieldIndex++] = mUserID;
                commandInt[fieldIndex++] = destDeviceId;
                commandInt[fieldIndex++] = 1;
                commandInt[fieldIndex++] = destVirtualLevelId;

                byte[] commandByte = getByteFromInt(commandInt);

                if (log.isDebugEnabled()) {
                    log.debug("connectFreeSource - sending: " + getStringCommand(commandByte));
                }
                m_handler.submitMessage(commandByte);

            }
        }
    }

    /**
     * This method build and sent the get extended mnemonics strict command, this
     * command is a sub command of get extended mnemonic.
     * 
     * @param numberOfRequests
     * @param offset
     * @param mnemonicType
     */
    private void getExtendedMnemonicsStrict(int numberOfRequests, int offset, int mnemonicType) {
        if (log.isDebugEnabled()) {
            log.debug("getExtendedMnemonicsStrict - ");
        }

        // Read before sendExtendedMnemonicCommand increments mSequenceNumber, so it equals the
        // sequence number this request carries.
        publicAliasSequenceNumber = mSequenceNumber;

        sendExtendedMnemonicCommand(numberOfRequests, offset, mnemonicType, GET_EXTENDED_MNEMONIC_STRICT);
    }

    /**
     * This method build and send Get Extended Mnemonic command.
     * 
     * @param numberOfRequests
     * @param offset
     * @param mnemonicType
     */
    private void getExtendedMnemonics(int numberOfRequests, int offset, int mnemonicType) {

        if (log.isDebugEnabled()) {
            log.debug("getExtendedMnemonics - ");
        }

        sendExtendedMnemonicCommand(numberOfRequests, offset, mnemonicType, GET_EXTENDED_MNEMONIC);
    }

    /**
     * This method completes the command and sent it to router.
     */
    private void sendExtendedMnemonicCommand(int numberOfRequests, int offset, int mnemonicType,
            int protocolCmdIndex) {
        // Seven ints: the header, then the list type, the record count and the starting offset,
        // for a byte count of 28. The offset parameter shadows the field of the same name.
        int fieldsCount = DATA_STARTING_INDEX + 3;
        int[] commandInt = new int[fieldsCount];
        int fieldIndex = DATA_STARTING_INDEX;
        commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
        commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;
        commandInt[PROTOCOL_COMMAND_INDEX] = protocolCmdIndex;
        commandInt[fieldIndex++] = mnemonicType;
        commandInt[fieldIndex++] = numberOfRequests;
        commandInt[fieldIndex++] = offset;

        byte[] commandByte = getByteFromInt(commandInt);

        if (log.isDebugEnabled()) {
            log.debug("sendExtendedMnemonicCommand - sending: " + getStringCommand(commandByte));
        }
        m_handler.submitMessage(commandByte);

    }

    /**
     * This method is to register all destination device to get changes.
     */
    protected void registerForChangesToDevice() {

        // Registers every destination by index 0 to count - 1 through getDstRM, so destination
        // router-manager ids must run from 0 without gaps. Each entry is REGISTER_FLAG followed by
        // the device id.
        int currentNumberOfRegistrations = 0;
        int numberOfRegistrationsToSend = importUtil.getNbOfDestinations();
        int index = 0;

        do {
            // 1000 destinations become 681 and then 319 registrations; a full command is 4 + 1 +
            // 1362 = 1367 ints.
            if (numberOfRegistrationsToSend < MAX_NUMBER_OF_REGISTRATIONS) {
                currentNumberOfRegistrations = numberOfRegistrationsToSend;
            } else {
                currentNumberOfRegistrations = MAX_NUMBER_OF_REGISTRATIONS;
            }

            numberOfRegistrationsToSend -= currentNumberOfRegistrations;

            int fieldsCount = DATA_STARTING_INDEX + 1 + (currentNumberOfRegistrations * 2);

            int[] commandInt = new int[fieldsCount];
            int fieldIndex = DATA_STARTING_INDEX;
            commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
            commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
            commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;
            commandInt[PROTOCOL_COMMAND_INDEX] = REGISTER_FOR_CHANGES_TO_DEVICE;
            commandInt[fieldIndex++] = currentNumberOfRegistrations;

            for (int registration = 0; registration < currentNumberOfRegistrations; registration++) {
                DeviceProperty dp = importUtil.getDstRM(index);
                int deviceId = dp.getDeviceId();

                commandInt[fieldIndex] = REGISTER_FLAG;
                commandInt[fieldIndex + 1] = deviceId;
                fieldIndex += 2;
                index++;
            }

            byte[] commandByte = getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug("registerForChangesToDevice - sending: " + getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);

        } while (numberOfRegistrationsToSend != 0);

    }

    /**
     * This method build the register for data change command and send it to the
     * router so each time there will be a change, the router will send a
     * response.
     */
    private void registerForDataChange() {
        // Header only: 4 ints, byte count 16. After this step the state stays IN_PROGRESS until a
        // COMMAND_SUCCEEDED reply sets FINISH, or the timeout resets it.
        int[] commandInt = new int[DATA_STARTING_INDEX];
        commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
        commandInt[BYTE_COUNT_INDEX] = 16;
        commandInt[PROTOCOL_COMMAND_INDEX] = REGISTER_FOR_DATA_CHANGES;

        byte[] commandByte = getByteFromInt(commandInt);
        if (log.isDebugEnabled()) {
            log.debug("registerForDataChange - sending: " + getStringCommand(commandByte));
        }
        m_handler.submitMessage(commandByte);
    }

    /**
     * Reassembles messages from arbitrary chunks using the byte count at byte offset 8. For
     * example, a 40-byte chunk whose first count is 24 handles 24 bytes and keeps a 16-byte tail;
     * if that tail's count is 32, the next 16 bytes complete it.
     */
    protected void handleOneCommand(byte[] command) {

        // Any stored partial message is placed in front of the new bytes and the store is cleared.
        // It is refilled below only if a tail remains.
        if (mIncompleteCommand != null) {
            addToIncompleteCommand(command);
            command = mIncompleteCommand;
            mIncompleteCommand = null;
        }

        while (isCommandComplete(command)) {

            int byteCount = getByteCount(command, 8);
            // A zero count cannot advance the split, so the whole buffer is logged and dropped
            // instead of looping.
            if (byteCount == 0) {
                log.warn("Received command with 0 byte cound from router: " + getStringFromByte(command));
                return;
            }

            // Exact fit: the buffer is handled as it is, with nothing left over.
            if (byteCount == command.length) {
                handleOnlyOneCommand(command);
                return;
            }

            byte[] oneCommand = new byte[byteCount];
            System.arraycopy(command, 0, oneCommand, 0, byteCount);
            handleOnlyOneCommand(oneCommand);
            byte[] tailCommand = new byte[command.length - byteCount];
            System.arraycopy(command, byteCount, tailCommand, 0, command.length - byteCount);
            command = tailCommand;

        }

        // Whatever remains, either shorter than 16 bytes or shorter than its own count, waits for
        // the next chunk.
        mIncompleteCommand = command;

        if (log.isDebugEnabled()) {
            log.debug("handleOneCommand - command is incomplete: " + getStringCommand(mIncompleteCommand));
        }
    }

    /**
     * This method is to handle the command. It checks the type of the command,
     * then calls the appropriate handler.
     * 
     * @param commandByte
     */

    protected void handleOnlyOneCommand(byte[] commandByte) {

        // Dispatches on field 3. Exceptions from any handler are logged and swallowed, so one bad
        // message does not stop the dispatcher, and the wait state is still cleared afterwards.
        try {
            int commandInt[] = getIntFromByte(commandByte);
            switch (commandInt[PROTOCOL_COMMAND_INDEX]) {

            // if error response
            case ERROR_RESPONSE: {
                handleErrorResponse(commandInt);
                break;
            }

            // if command success
            case COMMAND_SUCCEEDED: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Command Succeeded response received: "
                            + getStringCommand(commandByte));
                }
                // Moves to FINISH whatever the current state is; if the owner is not yet
                // initialized, the next poll completes initialization.
                mInitializeState = FINISH;
                break;
            }

            case TAKE_SOURCE_DEVICE_TO_DESTINATION_DEVICE_RESPONSE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Take source device to destination Response Received: "
                            + getStringCommand(commandByte));
                }
                handleDeviceTakeResponse(commandInt);
                break;
            }

            case REGISTER_FOR_CHANGES_TO_DEVICE_RESPONSE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Register For Changes To Device Response Received");
                }
                // The first registration reply advances the state, even when several registration
                // chunks were sent.
                mInitializeState = REGISTERING_FOR_DATA_CHANGES;
                break;
            }

            case DEVICE_STATUS_CHANGED: {

                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Device Status Changed Received");
                }
                deviceStatusChanged(commandInt);
                // Returns rather than breaks, so the setWaitState(0) at the end is not called for
                // this notice.
                return;

            }

            case TAKE_FREE_SOURCE_TO_DESTINATION_DEVICE_RESPONSE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Take Free Source To Destination Device Response Received");
                }

                break;

            }

            case GET_CONTROL_SYSTEM_STATUS_RESPONSE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Get Control System status Response Received");
                }
                // Status replies only refresh the levels' updated marks; none of the reply's
                // fields are read.
                markUpdatedLevels();
                break;

            }

            case GET_EXTENDED_MNEMONICS_RESPONSE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Get Extended Mnemonic Response Received");
                }
                handleExtendedMnemonicResponse(commandInt);
                break;

            }

            case GET_DEVICE_LEVELS_RESPONSE: {

                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Get Device Levels Response Received");
                }
                handleGetDeviceLevelsResponse(commandInt);
                break;

            }

            case GET_DEVICE_CROSSPOINT_STATUS_RESPONSE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Device Crosspoint Status Response Received");
                }
                handleDeviceCrosspointStatus(commandInt);
                break;

            }

            case NOTIFY_MNEMONIC_CHANGE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Notify Mnemonic Change Response Received");
                }
                // Sleeps 5 seconds on the dispatcher thread before restarting initialization, so
                // queued chunks wait during that time.
                Thread.sleep(5000);
                reset();
                break;

            }

            case NOTIFY_DATABASE_CHANGE: {
                if (log.isDebugEnabled()) {
                    log.debug("handleOnlyOneCommand - Notify Database Change Response Received");
                }
                Thread.sleep(5000);
                reset();
                break;

            }

            default:
                log.info("handleOnlyOneCommand - Unknown response received: " + getStringCommand(commandByte));
                break;
            }

        } catch (Exception e) {
            log.error("handleOnlyOneCommand", e);
        }

        m_handler.setWaitState(0);

    }

    /**
     * This method checks if the command is complete. A command is complete only
     * if we ahve at least 16 bytes and if the byte count in the command is less
     * or equal to the length of the command.
     * 
     * @param command
     * @return true if the command is complete
     */
    protected boolean isCommandComplete(byte[] command) {
        // 16 bytes are the four header fields. The count is read only once they are present,
        // because it sits in bytes 8 to 11.
        if (command.length < 16) {
            return false;
        }

        if (getByteCount(command, 8) > command.length) {
            return false;
        }

        return true;
    }

    /**
     * Reads the big-endian int in the four bytes at byteIndex, with the same accumulation as
     * getIntFromByte: 00 00 00 1C gives 28. The array must hold byteIndex + 4 bytes.
     */
    protected int getByteCount(byte[] byteArray, int byteIndex) {
        int result = 0;
        int temp = 0;
        for (int byteCount = 0; byteCount < 4; byteCount++) {
            if (byteArray[byteIndex] < 0) {
                temp += (byteArray[byteIndex] + 256);
            } else {
                temp += (int)byteArray[byteIndex];
            }
            result = temp;
            temp = temp << 8;
            byteIndex++;
        }

        return result;

    }

    /**
     * Appends to mIncompleteCommand, which must not be null; handleOneCommand calls it only in
     * that case.
     */
    protected void addToIncompleteCommand(byte[] command) {

        byte[] newCommand = new byte[mIncompleteCommand.length + command.length];
        System.arraycopy(mIncompleteCommand, 0, newCommand, 0, mIncompleteCommand.length);
        System.arraycopy(command, 0, newCommand, mIncompleteCommand.length, command.length);
        mIncompleteCommand = newCommand;
    }

    /**
     * This method handle the error response. If we get an error response for
     * extended mnemonic command, than we fetch the next public alias. There are
     * 16 categories of aliases, so we get 16 public alias command response or
     * error response.
     */
    protected void handleErrorResponse(int[] commandInt) {

        if (log.isDebugEnabled()) {
            log.debug("handleErrorResponse - " + getStringCommand(commandInt));
        }

        // Error data: field 4 is the sequence number of the failed request, and field 5 is its
        // status.
        int fieldIndex = DATA_STARTING_INDEX;
        int seqNumber = commandInt[fieldIndex];

        // Only an error for the latest alias-set request changes state: the next set is tried, or
        // after the sixteenth set level fetching starts. Other errors during initialization leave
        // IN_PROGRESS for the timeout or the status check below to resolve.
        if (seqNumber == publicAliasSequenceNumber) {

            publicAliasesOffset++;

            if (publicAliasesOffset < MAX_PUBLIC_ALIASES_SET) {
                if (log.isDebugEnabled()) {
                    log.debug("handleErrorResponse - fetching next name set: " + publicAliasesOffset);
                }
                mInitializeState = FETCH_PUBLIC_ALIASES_ID;
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("handleErrorResponse - no more name set to fetch");
                }
                mInitializeState = FETCH_LEVEL_ID;

            }
            // Each new set, and the level list, starts paging at offset 0.
            offset = 0;
        }

        int statusFlag = commandInt[fieldIndex + 1];

        // This reset runs after the alias handling above, so for these statuses it overrides
        // whatever state was just chosen.
        if (statusFlag == UNKNOWN_COMMAND || statusFlag == NOT_ACTIVE) {
            log.warn("handleErrorResponse - we have received an unknown or a not active command response, reseting");
            reset();
        }
    }

    /**
     * This method handle response to the 'take' command. For each take, there is
     * a corresponding response that will say if everything is ok, invalid
     * source or does not have source to take.
     */
    protected void handleDeviceTakeResponse(int[] commandInt) {
        Collection batch = new LinkedList();

        int fieldIndex = DATA_STARTING_INDEX;
        // Layout of the sent command: field 4 is the user id, 5 the destination, 6 the take count,
        // then four ints per take starting at field 7. sentFieldIndex is 6 after the destination
        // is read, so take i has its level at 7 + 4i and its source at 8 + 4i; for i = 1 these are
        // fields 11 and 12.
        int sentFieldIndex = DATA_STARTING_INDEX + 1;

        int originatingSequenceNumber = commandInt[fieldIndex++];

        // remove consumes the entry, so a second reply with the same sequence number is treated as
        // unknown.
        int[] commandSent = (int[])mCrosspointCommandsMap.remove(String.valueOf(originatingSequenceNumber));
        if (commandSent == null) {
            log.error("handleDeviceTakeResponse - we have received a confirmation for a command we never sent: "
                    + getStringCommand(commandInt));
            log.error("handleDeviceTakeResponse - mCrosspointCommandsMap: " + mCrosspointCommandsMap.toString());
            return;
        }
        // Reply layout: field 4 is the echoed sequence number, 5 the response count, then one
        // status per take in the order the takes were sent.
        int numberOfResponses = commandInt[fieldIndex++];

        // the dest is always the same so get it directly from commandSent.
        int destinationDeviceId = commandSent[sentFieldIndex++];

        for (int i = 0; i < numberOfResponses; i++) {
            int statusFlag = commandInt[fieldIndex];

            if (statusFlag == SUCCESS) {
                int destinationVirtualLevel = commandSent[sentFieldIndex + 1];
                int sourceDeviceId = commandSent[sentFieldIndex + 2];

                // Maps the router's ids back to router-manager ids; all three must be known for
                // the take to be reported.
                DeviceProperty levelProperty = importUtil.getLevel(destinationVirtualLevel);

                DeviceProperty destProperty = importUtil.getDst(destinationDeviceId);
                DeviceProperty sourceProperty = importUtil.getSrc(sourceDeviceId);

                if (levelProperty != null && destProperty != null && sourceProperty != null) {
                    PhysicalLevel level = getLevelByFrame(levelProperty.getRouterManagerId());
                    int sourcePort = sourceProperty.getRouterManagerId();
                    int destinationPort = destProperty.getRouterManagerId();
                    batch.add(new CrosspointCommandImpl(sourcePort, destinationPort, level.getLevelId()));
                } else {
                    log.debug("handleDeviceTakeResponse - source, destination or level property is null ");
                }

            } else if (statusFlag == INVALID_SOURCE) {
                log.error("handleDeviceTakeResponse - INVALID SOURCE: " + getStringCommand(commandInt));
            } else {
                log.error("handleDeviceTakeResponse - problem with take command, status flag: " + statusFlag + ", "
                        + getStringCommand(commandInt));
            }

            fieldIndex++;
            sentFieldIndex += 4;
        }

        // Only successful takes are reported; an empty batch sends nothing.
        sendBatchCrosspoints(batch);
    }

    /**
     * Splits a buffer into messages using the byte count at offset 8 of each one. A trailing
     * message shorter than its count is added as the remaining bytes, and the split ends there.
     */
    protected Collection getCommands(byte[] commandsByte) {

        Collection batch = new LinkedList();
        int indexBase = 0;
        while (indexBase < commandsByte.length) {
            int commandLength = getByteCount(commandsByte, 8 + indexBase);
            if (commandLength > commandsByte.length - indexBase) {
                byte[] oneCommand = new byte[commandsByte.length - indexBase];
                System.arraycopy(commandsByte, indexBase, oneCommand, 0, commandsByte.length - indexBase);
                batch.add(oneCommand);
                return batch;
            }
            byte[] oneCommand = new byte[commandLength];
            System.arraycopy(commandsByte, indexBase, oneCommand, 0, commandLength);
            batch.add(oneCommand);
            indexBase = indexBase + commandLength;
        }

        return batch;
    }

    /**
     * Hex of each int in brackets, for logging; negative values print as eight hex digits.
     */
    protected String getStringCommand(int[] commandInt) {

        String commandString = "";

        for (int i = 0; i < commandInt.length; i++) {

            commandString += "[" + Integer.toHexString(commandInt[i]) + "]";
        }

        return commandString;
    }

    /**
     * Integer.toHexString sign-extends each byte, so 0x80 prints as ffffff80; getStringFromByte
     * masks with 0xFF instead.
     */
    protected String getStringCommand(byte[] commandByte) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < commandByte.length; i++) {
            buffer.append("[" + Integer.toHexString(commandByte[i]) + "]");
        }

        return buffer.toString();
    }

    /**
     * Masks each byte to 0 to 255 and adds a space before every fourth byte, so field boundaries
     * are visible.
     */
    protected String getStringFromByte(byte[] command) {
        String commandString = "";
        for (int i = 0; i < command.length; i++) {
            if (i % 4 == 0)
                commandString = commandString + " ";
            commandString = commandString + "[" + Integer.toHexString(command[i] & 0xFF) + "]";
        }

        return commandString;
    }

    protected void handleDeviceCrosspointStatus(int[] commandInt) {
        Collection batch = new LinkedList();
        // Field 4 is skipped and field 5 holds the entry count. Each entry is five ints starting
        // at field 6: destination device, destination level, source device, source level and
        // status. A second entry starts at field 11.
        int fieldIndex = DATA_STARTING_INDEX + 1;
        int numberOfResponse = commandInt[fieldIndex++];

        for (int i = 0; i < numberOfResponse; i++) {

            int destinationDeviceId = commandInt[fieldIndex];
            int destinationVirtualLevelId = commandInt[fieldIndex + 1];
            int sourceDeviceId = commandInt[fieldIndex + 2];
            int sourceVirtualLevelId = commandInt[fieldIndex + 3];
            int statusFlag = commandInt[fieldIndex + 4];

            if (log.isDebugEnabled()) {
                log.debug("handleDeviceCrosspointStatus - dDevId: " + destinationDeviceId + ", dLevelId: "
                        + destinationVirtualLevelId + ", sDevId: " + sourceDeviceId + ", sLevelId:"
                        + sourceVirtualLevelId + ", statusFlag:" + statusFlag);
            }

            if (statusFlag == SUCCESS) {
                // Each entry is mapped back to router-manager ports and to a level found by frame
                // id; any unknown id drops the entry.
                DeviceProperty levelProperty = importUtil.getLevel(destinationVirtualLevelId);
                DeviceProperty destProperty = importUtil.getDst(destinationDeviceId);
                DeviceProperty sourceProperty = importUtil.getSrc(sourceDeviceId);

                if (levelProperty != null && destProperty != null && sourceProperty != null) {

                    PhysicalLevel level = getLevelByFrame(levelProperty.getRouterManagerId());

                    if (level == null) {
                        log.info("updatePhysicalCrosspointStatus - ignoring update because frame ID "
                                + destinationDeviceId + " is not configured in Router Manager.");
                    } else {
                        int sourcePort = sourceProperty.getRouterManagerId();
                        int destinationPort = destProperty.getRouterManagerId();
                        if (log.isInfoEnabled()) {
                            log.info("handleDeviceCrosspointStatus - updating status, sourcePort: " + sourcePort
                                    + ", destinationPort: " + destinationPort + ", levelId: " + level.getLevelId());
                        }
                        batch.add(new CrosspointCommandImpl(sourcePort, destinationPort, level.getLevelId()));
                    }

                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("handleGetDeviceLevelsResponse - source, destination or level property is null ");
                    }
                }

            } else {
                if (log.isDebugEnabled()) {
                    log.debug("handleDeviceCrosspointStatus - statusFlag: " + statusFlag);
                }
            }
            fieldIndex += 5;
        }
        sendBatchCrosspoints(batch);
        // Each status reply moves on to device registration, even if more status chunks are still
        // outstanding.
        mInitializeState = REGISTERGING_FOR_CHANGES_TO_DEVICE;
    }

    /**
     * This method records the source and destination levels of each device.
     * 
     * @param commandInt
     */
    protected void handleGetDeviceLevelsResponse(int[] commandInt) {

        if (log.isDebugEnabled()) {
            log.debug("handleGetDeviceLevelsResponse - " + getStringCommand(commandInt));
        }

        // Field 5 is the device count. Each device block holds its id, a source-level count and
        // that many ids, then a destination-level count and ids. For one device 7 with source
        // levels 3 and 4 and destination level 3, fields 6 to 11 hold 7, 2, 3, 4, 1, 3.
        int fieldIndex = DATA_STARTING_INDEX + 1;
        int numberOfDevice = commandInt[fieldIndex++];
        nbOfDeviceLevel -= numberOfDevice;
        // If more devices are reported than were requested, the counter is clamped to 0, which
        // still ends the step.
        if (nbOfDeviceLevel < 0) {
            log.error("handleGetDeviceLevelsResponse: too many response received");
            nbOfDeviceLevel = 0;
        }
        for (int i = 0; i < numberOfDevice; i++) {
            int deviceId = commandInt[fieldIndex++];
            int numberOfSourceLevels = commandInt[fieldIndex++];

            if (log.isDebugEnabled()) {
                log.debug("handleGetDeviceLevelsResponse - deviceId: " + deviceId + ", numberOfSourceLevels: "
                        + numberOfSourceLevels + "\n-------");
            }

            for (int j = 0; j < numberOfSourceLevels; j++) {
                int virtualLevelId = commandInt[fieldIndex++];

                if (log.isDebugEnabled()) {
                    log.debug("handleGetDeviceLevelsResponse - source virtualLevelId: " + virtualLevelId);
                }

                // Each source level is recorded both in the device-to-levels map that
                // requestCrosspointStatus uses and in the per-level source list. Destination
                // levels go to the same device-to-levels map and to the per-level destination
                // list.
                importUtil.addDeviceIdToLevel(deviceId, virtualLevelId);
                importUtil.addLevelToSrcDeviceId(virtualLevelId, deviceId);
            }

            int numberOfDestinationLevels = commandInt[fieldIndex++];

            if (log.isDebugEnabled()) {
                log.debug("handleGetDeviceLevelsResponse - deviceId: " + deviceId + ", numberOfDestinationLevels: "
                        + numberOfDestinationLevels + "\n----");
            }
            for (int k = 0; k < numberOfDestinationLevels; k++) {
                int virtualLevelId = commandInt[fieldIndex++];

                if (log.isDebugEnabled()) {
                    log.debug("handleGetDeviceLevelsResponse - dest virtualLevelId : " + virtualLevelId);
                }

                importUtil.addDeviceIdToLevel(deviceId, virtualLevelId);
                importUtil.addLevelToDestDeviceId(virtualLevelId, deviceId);
            }

        }

        // Merging starts only when replies for all requested devices have arrived; a missing reply
        // leaves IN_PROGRESS until the timeout.
        if (nbOfDeviceLevel == 0) {
            mInitializeState = MERGE_CONFIG;
        }
    }

    /**
     * Applies the merged configuration to this owner's levels, then sends destination labels
     * before source labels. It moves to REQUEST_CROSSPOINT_STATUS without waiting for any reply.
     */
    public void mergeConfig() {
        if (log.isDebugEnabled()) {
            log.debug("mergeConfig - ");
        }
        MergeConfig mergeConfig = importUtil.mergeConfig();
        updateLabels(mergeConfig.getPhysicalRouterData());

        BatchLabels batchLabels = mergeConfig.getBatchLabels();
        // A null label set only skips the label sending; the state still advances.
        if (batchLabels != null) {
            Collection srcLabels = batchLabels.getSrcLabels();
            Collection destLabels = batchLabels.getDestLabels();
            sendBatchDestLabels(destLabels);
            sendBatchSourceLabels(srcLabels);
        }

        // update the next state
        mInitializeState = REQUEST_CROSSPOINT_STATUS;
    }

    /**
     * This method is for all response related to Get Extended Mnemonic command.
     * 
     * @param commandInt
     */
    protected void handleExtendedMnemonicResponse(int[] commandInt) {
        int nextState = FETCH_DEVICE_ID;

        if (log.isDebugEnabled()) {
            log.debug("handleExtendedMnemonicResponse - " + getStringCommand(commandInt));
        }
        // Field 4 is skipped, field 5 echoes the list type and field 6 gives the record count.
        // Records start at byte 28 and are packed without padding: a 4-byte id, a 4-byte length,
        // then that many UTF-8 bytes.
        int fieldIndex = DATA_STARTING_INDEX + 1;
        int mnemonicType = commandInt[fieldIndex++];
        int numberOfMnemonics = commandInt[fieldIndex++];

        if (log.isDebugEnabled()) {
            log.debug("handleExtendedMnemonicResponse - numberOfMnemonics: " + numberOfMnemonics);
        }

        // Rebuilds the raw bytes from the parsed ints so records can be read at byte positions. If
        // the received length was not a multiple of four, the tail comes back padded with zero
        // bytes.
        byte[] byteFromInt = getByteFromInt(commandInt);
        // position of the byte
        int position = fieldIndex * 4;
        // Records are numbered from the page's offset: on the page fetched from offset 200, the
        // first source gets router-manager id 200 and the next gets 201. The offset advances by a
        // full page before parsing, whatever the record count.
        int routerManagerId = offset;
        offset += MAX_NUMBER_OF_RECORDS;
        try {

            for (int i = 0; i < numberOfMnemonics; i++) {
                int mnemonicId = getIntFrom4Bytes(ArrayUtils.subarray(byteFromInt, position, position + 4));
                int lengthPrefixed = getIntFrom4Bytes(ArrayUtils.subarray(byteFromInt, position + 4, position + 8));

                int byteIndexStart = position + 8;
                int byteIndexEnd = byteIndexStart + lengthPrefixed;
                byte[] mnemonicBytes = ArrayUtils.subarray(byteFromInt, byteIndexStart, byteIndexEnd);
                String mnemonicTmp;

                try {
                    // The String constructor declares this checked exception, but UTF-8 is a
                    // charset every Java platform must support.
                    mnemonicTmp = new String(mnemonicBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    log.error("handleExtendedMnemonicResponse - ", e);
                    continue;
                }

                // trim strips leading and trailing spaces and control characters, including any
                // zero padding.
                String mnemonic = mnemonicTmp.trim();
                // The next record begins right after this record's text.
                position = byteIndexEnd;

                Integer deviceId = new Integer(mnemonicId);

                switch (mnemonicType) {

                    case DEVICE:

                        if (log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicResponse - mnemonic type DEVICE, mnemonicId: "
                                    + mnemonicId + ", mnemonic: " + mnemonic);
                        }
                        break;

                    case VIRTUAL_LEVEL:

                        if (log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicResponse - mnemonic type VIRTUAL LEVEL, mnemonicId: "
                                    + mnemonicId + ",routerManagerId: " + routerManagerId + ", mnemonic: " + mnemonic);
                        }

                        // Levels are stored by mnemonic id and name; routerManagerId still
                        // advances but is not passed here.
                        importUtil.addLevel(deviceId, mnemonic);
                        routerManagerId++;
                        break;

                    case SOURCES:

                        if (log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicResponse - mnemonic type SOURCES, mnemonicId: "
                                    + mnemonicId + ",routerManagerId: " + routerManagerId + ", mnemonic: " + mnemonic);
                        }
                        importUtil.addSrc(deviceId, routerManagerId, mnemonic);
                        routerManagerId++;

                        break;

                    case DESTINATIONS:

                        if (log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicResponse - mnemonic type DESTINATIONS, mnemonicId: "
                                    + mnemonicId + ",routerManagerId: " + routerManagerId + ", mnemonic: " + mnemonic);
                        }

                        importUtil.addDst(deviceId, routerManagerId, mnemonic);
                        routerManagerId++;

                        break;

                    case PUBLIC_ALIASES_SET_1:
                    case PUBLIC_ALIASES_SET_2:
                    case PUBLIC_ALIASES_SET_3:
                    case PUBLIC_ALIASES_SET_4:
                    case PUBLIC_ALIASES_SET_5:
                    case PUBLIC_ALIASES_SET_6:
                    case PUBLIC_ALIASES_SET_7:
                    case PUBLIC_ALIASES_SET_8:
                    case PUBLIC_ALIASES_SET_9:
                    case PUBLIC_ALIASES_SET_10:
                    case PUBLIC_ALIASES_SET_11:
                    case PUBLIC_ALIASES_SET_12:
                    case PUBLIC_ALIASES_SET_13:
                    case PUBLIC_ALIASES_SET_14:
                    case PUBLIC_ALIASES_SET_15:
                    case PUBLIC_ALIASES_SET_16:
                        if (log.isDebugEnabled()) {
                            log
                                    .debug("handleExtendedMnemonicResponse - mnemonic type PUBLIC_ALIASES, mnemonicId: "
                                            + mnemonicId + ",routerManagerId: " + routerManagerId + ", mnemonic: "
                                            + mnemonic);
                        }
                        // The alias set index, from 0 to 15, is the type minus
                        // PUBLIC_ALIASES_SET_1.
                        importUtil.setAlias(deviceId, routerManagerId, mnemonic, mnemonicType - PUBLIC_ALIASES_SET_1);

                        routerManagerId++;
                        break;
                    default:
                        if (log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicResponse - mnemonic type : " + mnemonicType);
                        }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A record that runs past the buffer stops parsing; records already read are kept, and
            // the state still advances below.
            log.warn("handleExtendedMnemonicResponse - " + getStringCommand(commandInt), e);
        }

        // A page shorter than MAX_NUMBER_OF_RECORDS ends its list and resets offset, while a full
        // page asks for the next one. 230 sources take pages of 100, 100 and 30, and the page of
        // 30 moves on to destinations; exactly 100 sources need a second, empty page.
        switch (mnemonicType) {

            case DEVICE:
                nextState = FETCH_DEVICE_ID;
                break;
            case VIRTUAL_LEVEL:
                if (numberOfMnemonics < MAX_NUMBER_OF_RECORDS) {
                    nextState = FETCH_GET_DEVICE_LEVEL_ID;
                    offset = 0;
                } else {
                    nextState = FETCH_LEVEL_ID;
                }
                break;
            case SOURCES:
                if (numberOfMnemonics < MAX_NUMBER_OF_RECORDS) {
                    nextState = FETCH_DESTINATION_ID;
                    offset = 0;
                } else {
                    nextState = FETCH_SOURCE_ID;
                }
                break;
            case DESTINATIONS:
                if (numberOfMnemonics < MAX_NUMBER_OF_RECORDS) {
                    nextState = FETCH_PUBLIC_ALIASES_ID;
                    offset = 0;
                } else {
                    nextState = FETCH_DESTINATION_ID;
                }
                break;

            case PUBLIC_ALIASES_SET_1:
            case PUBLIC_ALIASES_SET_2:
            case PUBLIC_ALIASES_SET_3:
            case PUBLIC_ALIASES_SET_4:
            case PUBLIC_ALIASES_SET_5:
            case PUBLIC_ALIASES_SET_6:
            case PUBLIC_ALIASES_SET_7:
            case PUBLIC_ALIASES_SET_8:
            case PUBLIC_ALIASES_SET_9:
            case PUBLIC_ALIASES_SET_10:
            case PUBLIC_ALIASES_SET_11:
            case PUBLIC_ALIASES_SET_12:
            case PUBLIC_ALIASES_SET_13:
            case PUBLIC_ALIASES_SET_14:
            case PUBLIC_ALIASES_SET_15:
            case PUBLIC_ALIASES_SET_16:
                // After the last alias set, publicAliasesOffset reaches 16 and level names are
                // fetched next.
                if (numberOfMnemonics < MAX_NUMBER_OF_RECORDS) {
                    publicAliasesOffset++;
                    if (publicAliasesOffset < MAX_PUBLIC_ALIASES_SET) {
                        nextState = FETCH_PUBLIC_ALIASES_ID;
                    } else {
                        nextState = FETCH_LEVEL_ID;
                    }
                    offset = 0;
                } else {
                    nextState = FETCH_PUBLIC_ALIASES_ID;
                }
                break;

            default:
                if (log.isDebugEnabled()) {
                    log.debug("handleExtendedMnemonicResponse - mnemonic type : " + mnemonicType);
                }
        }

        mInitializeState = nextState;

    }

    protected boolean isAutomaticLabelsUpdateEnabled() {
        return true;
    }

    /**
     * This method is for the device status changed response. Each change entry
     * holds the change type, the destination device, its virtual level, the
     * source device, the source virtual level and a status flag.
     * 
     * @param commandInt
     */
    protected void deviceStatusChanged(int[] commandInt) {
        if (log.isDebugEnabled()) {
            log.debug("deviceStatusChanged - ");
        }
        Collection batch = new LinkedList();
        // Field 4 is the change count. Each change is seven ints starting at field 5, with the
        // status in the seventh; the sixth is not read. A second change starts at field 12.
        int fieldIndex = DATA_STARTING_INDEX;
        int numberOfChanges = commandInt[fieldIndex++];

        for (int i = 0; i < numberOfChanges; i++) {
            int changeType = commandInt[fieldIndex];
            int deviceId = commandInt[fieldIndex + 1];
            int virtualLevelId = commandInt[fieldIndex + 2];
            int sourceDeviceId = commandInt[fieldIndex + 3];
            int sourceVirtualLevelId = commandInt[fieldIndex + 4];
            int statusFlag = commandInt[fieldIndex + 6];

            if (log.isDebugEnabled()) {
                log.debug("deviceStatusChanged - changeType: " + changeType + ", deviceId: " + deviceId
                        + ", virtualLevelId: " + virtualLevelId + ", sourceDeviceId: " + sourceDeviceId
                        + ", sourceVirtualLevelId: " + sourceVirtualLevelId + ", statusFlag: " + statusFlag);
            }

            // if error response
            if (statusFlag == NOT_ACTIVE) {
                // A NOT_ACTIVE entry resets and returns, so changes collected before it in the
                // same message are not reported.
                log.warn("deviceStatusChanged - router must be offline");
                reset();
                return;
            }

            if (statusFlag == SUCCESS) {
                DeviceProperty levelProperty = importUtil.getLevel(virtualLevelId);
                DeviceProperty destProperty = importUtil.getDst(deviceId);
                DeviceProperty sourceProperty = importUtil.getSrc(sourceDeviceId);

                if (levelProperty != null && destProperty != null && sourceProperty != null) {
                    // A frame with no configured level leaves level null. The resulting
                    // NullPointerException is caught here and logged, and the remaining changes
                    // are still processed.
                    try {
                        PhysicalLevel level = getLevelByFrame(levelProperty.getRouterManagerId());
                        if (changeType == CROSSPOINT_CHANGE) {
                            int sourcePort = sourceProperty.getRouterManagerId();
                            int destinationPort = destProperty.getRouterManagerId();
                            batch.add(new CrosspointCommandImpl(sourcePort, destinationPort, level.getLevelId()));
                        }
                    } catch (Exception e) {
                        log.info(getStringCommand(commandInt), e);
                    }

                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("deviceStatusChanged - source, destination or level property is null ");
                    }
                }

            } else {
                log.error("deviceStatusChanged - statusFlag:" + statusFlag);
            }
            fieldIndex += 7;
        }

        sendBatchCrosspoints(batch);

    }

    /**
     * Linear search under the m_levels lock; returns the first level whose frame id matches, or
     * null if none does.
     */
    protected PhysicalLevel getLevelByFrame(int frameId) {
        PhysicalLevel goodLevel = null;
        synchronized (m_levels) {
            for (Iterator iter = m_levels.iterator(); iter.hasNext();) {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                if (level.getFrameId() == frameId) {
                    goodLevel = level;
                    break;
                }
            }
        }
        return goodLevel;
    }

    /**
     * Reports crosspoints to the router manager while holding its singleton lock, with setSending
     * set to true around the batch. Each crosspoint's level id must name one of this owner's
     * levels; that level is enabled if needed and marked updated before the crosspoint is passed
     * on.
     */
    protected void sendBatchCrosspoints(Collection batch) {

        if (batch.size() > 0) {
            Iterator iter = batch.iterator();

            synchronized (RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);
                while (iter.hasNext()) {
                    CrosspointCommand cp = (CrosspointCommand)iter.next();
                    PhysicalLevel level = (PhysicalLevel)getLevel(cp.getLevel());
                    if (!level.isEnabled()) {
                        level.setEnabled(true);
                        sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                    }
                    level.markUpdated();
                    RouterManager.getInstance().handleCrosspoint(cp);

                }
                RouterManager.getInstance().setSending(false);
            }
        }
    }

    /**
     * Uses the same lock and sending-flag pattern as sendBatchCrosspoints; an empty batch returns
     * before taking the lock.
     */
    protected void sendBatchDestLabels(Collection batch) {
        if (batch.isEmpty()) {
            return;
        }
        Iterator iter = batch.iterator();

        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while (iter.hasNext()) {
                DestLabelCommand cmd = (DestLabelCommand)iter.next();
                if (log.isDebugEnabled()) {
                    log.debug("sendBatchDestLabels labels=" + StringUtils.join(cmd.getLabels(), ",") + " levelId="
                            + cmd.getLevelId());
                }

                sendDestLabelChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }

    }

    /**
     * Source-label counterpart of sendBatchDestLabels, with the same locking and empty-batch
     * handling.
     */
    protected void sendBatchSourceLabels(Collection batch) {
        if (batch.isEmpty()) {
            return;
        }
        Iterator iter = batch.iterator();

        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while (iter.hasNext()) {
                SourceLabelCommand cmd = (SourceLabelCommand)iter.next();
                if (log.isDebugEnabled()) {
                    log.debug("sendBatchSourceLabels labels=" + StringUtils.join(cmd.getLabels(), ",") + " levelId="
                            + cmd.getLevel());
                }
                sendSourceLabelChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Builds a frame type named from the imported counts: 64 sources and 32 destinations give
     * "Video 64x32". The last constructor argument is a fixed 2.
     */
    private FrameTypeImpl getFrameType() {
        int nbOfSource = importUtil.getNbOfSources();
        int nbOfDest = importUtil.getNbOfDestinations();
        FrameTypeImpl frameTypeImpl = new FrameTypeImpl("Video " + nbOfSource + "x" + nbOfDest, nbOfSource, nbOfDest,
                2);
        return frameTypeImpl;
    }

    /**
     * Handles received chunks one at a time in arrival order. In this class only this thread calls
     * handleOneCommand, so the partial-message buffer is used from a single thread.
     */
    class NVisionDispatcher extends Thread {

        private LinkedList m_buffer = new LinkedList();

        /**
         * Producer side, called from handleBitstream; notify wakes the run loop if it is waiting.
         */
        public void addCommand(byte[] command) {
            synchronized (m_buffer) {
                m_buffer.add(command);
                m_buffer.notify();
            }
        }

        public void run() {
            try {
                for (;;) {
                    byte[] command;
                    synchronized (m_buffer) {
                        // Waits in a loop so a spurious wakeup cannot take from an empty list;
                        // wait releases the lock while blocked.
                        while (m_buffer.size() == 0) {
                            m_buffer.wait();
                        }
                        command = (byte[])m_buffer.getFirst();
                        m_buffer.removeFirst();
                    }
                    try {
                        // Handled outside the lock, so new chunks can be queued in the meantime.
                        handleOneCommand(command);
                    } catch (Exception e) {
                        log.error("NVisionDispatcher.run", e);
                        // A failure discards any partial message, so the next chunk starts fresh.
                        mIncompleteCommand = null;
                    }
                }
            } catch (InterruptedException ex) {
                // Interruption, which stop triggers, ends the thread and drops any queued chunks.
                m_buffer.clear();
            }
        }
    }

    /**
     * Starts only the dispatcher thread. A Thread can be started once, so a second call throws
     * IllegalThreadStateException.
     */
    public void start() {
        m_dispatcher.start();
    }

    /**
     * @see com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner#stop()
     */
    public void stop() {
        // Interrupts the dispatcher before the superclass stop runs; the same thread cannot be
        // restarted afterwards.
        m_dispatcher.interrupt();
        super.stop();
    }

    /**
     * Builds a router object from the merged data through the router manager. It then copies each
     * level's name, frame type, labels, aliases and device ids onto the existing level with the
     * same frame id, or adds the level when none matches. Any failure is logged and the remaining
     * levels are skipped.
     */
    private void updateLabels(PhysicalRouterData physicalRouterData) {
        try {
            PhysicalRouterImpl makePhysicalRouter = (PhysicalRouterImpl)RouterManager.getInstance()
                    .makePhysicalRouter(physicalRouterData);
            Collection levels = makePhysicalRouter.getLevels();

            for (Iterator itr = levels.iterator(); itr.hasNext();) {
                PhysicalLevelImpl level = (PhysicalLevelImpl)itr.next();
                int frameId = level.getFrameId();
                PhysicalLevelImpl level2 = (PhysicalLevelImpl)getLevelFromFrameID(frameId);
                if (level2 != null) {
                    level2.setLevelName(level.getLevelName());
                    level2.setFrameType(level.getFrameInfo());
                    level2.setDestLabels(level.getDestLabels());
                    level2.setSourceLabels(level.getSourceLabels());
                    level2.setSrcAliases(level.getSrcAliases());
                    level2.setDestAliases(level.getDestAliases());
                    level2.setDestDeviceIds(level.getDestDeviceIds());
                    level2.setSrcDeviceIds(level.getSrcDeviceIds());
                } else {
                    addLevel(level);
                }
            }
        } catch (Exception e) {
            log.error("updateLabels", e);
        }
    }

}
