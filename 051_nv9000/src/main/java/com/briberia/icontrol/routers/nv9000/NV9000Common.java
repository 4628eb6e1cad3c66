/*
 * Shared base for drivers of a router that speaks a binary protocol of big-endian 32-bit words,
 * each packet opening with a four-word header of protocol ID, sequence number, total byte count
 * and command code. Outgoing requests are built as int arrays, each stamped with the next value of
 * mSequenceNumber, packed to bytes by getByteFromInt and handed to m_handler.submitMessage;
 * mnemonic requests are split into chunks of at most 340 ports. Incoming bytes enter through
 * handleBitstream, which only queues them for the NVisionDispatcher thread. That thread rebuilds
 * packets that arrive split or joined, using the header byte count and the mIncompleteCommand
 * buffer, and passes each complete packet to handleOnlyOneCommand. start must run before anything
 * queued is processed, and stop interrupts the thread and drops whatever is still queued.
 */
package com.briberia.icontrol.routers.nv9000;

import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class NV9000Common extends PhysicalRouterDeviceOwner 
{
    private static final Logger log = Logger.getLogger (NV9000Common.class);

    //Connect to Properties File
    protected Properties m_properties = new Properties();

    /**
     * Runs on the caller's receive thread and returns at once: the arrival time is stamped before
     * queuing, so m_lastReceive reflects when bytes came in, not when they were parsed.
     */
    public void handleBitstream(byte command[], byte[] oldCommand)
    {
    	if (log.isDebugEnabled()) {
    	    log.debug("handleBitstream - receiving command");
    	}
        setM_lastReceive(System.currentTimeMillis());
        m_dispatcher.addCommand(command);
    }

    /** 
     * Standard timeout in milliseconds
     */
    public int getStandardTimeout() {
        // Fixed at 5000 ms for every instance.
        return 5000;
    }
    public abstract byte[] getPollCommand();

    protected abstract boolean handleCrosspointCommand(RouterCommand take, Iterator levels);

    /**
     * Returns the m_properties object itself, so changes made by the caller are seen by this
     * driver.
     */
    public Properties getPortProperties(){
		return m_properties;
	}

    //Create commands

    /**
     * Create GET Physical Level Dimensions command
     * Command = 0x3014 (dec. 12308)
     */
    protected byte[] createGetPhysicalLevelDimensionsCommand() {
        // Header only: 4 words of 4 bytes give the 16 in the byte count, e.g. words 0x0E, seq,
        // 0x10, 0x3014; if words are added, the count must stay at length * 4.
        int[] commandInt = new int[4];
        commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;        //id = &HE, always
        // Post-increment: this packet carries the current value and the next request built by any
        // method gets the value plus one.
        commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
        commandInt[BYTE_COUNT_INDEX] = 16;    //including packet header and the command, this one is always 16
        commandInt[PROTOCOL_COMMAND_INDEX] = GET_PHYSICAL_LEVEL_DIMENSIONS;    //get number of physical levels
        return getByteFromInt(commandInt);
    }

    /**
     * Create GET Extended Physical Level Dimensions command
     */
    protected byte[] createGetExtendedPhysicalLevelDimensionsCommand() {
        // Same 16-byte layout as the physical dimensions request; only the command code differs
        // (0x301F).
        int[] commandInt = new int[4];
        commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;        //id = &HE, always
        commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
        commandInt[BYTE_COUNT_INDEX] = 16;    //including packet header and the command, this one is always 16
        commandInt[PROTOCOL_COMMAND_INDEX] = GET_EXTENDED_PHYSICAL_LEVEL_DIMENSIONS;    //get number of physical levels
        return getByteFromInt(commandInt);
    }

    /**
     * Creates a command to get the current version of the software
     */
    protected byte[] createGetSoftwareVersionCommand() {
        // Header plus one data word (VERSION_FORMAT, 0), so 5 words give 20 bytes.
        int[] commandInt = new int[5];
        commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;		//id = &HE, always
        commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
        commandInt[BYTE_COUNT_INDEX] = 20;	//including packet header and the command, this one is always 20
        commandInt[PROTOCOL_COMMAND_INDEX] = GET_SOFTWARE_VERSION;	//get software version
        commandInt[DATA_STARTING_INDEX] = VERSION_FORMAT;
        return getByteFromInt(commandInt);
    }

    /**
     * Separate the commands, as it is possible that the router response will contain several commands as one,
     * and keep any incomplete command until the rest of it is received
     */
    protected void handleOneCommand(byte command[]) {
		// Bytes held from an earlier call are put in front of the new bytes, so a packet split
		// over several reads is parsed as one.
		if (mIncompleteCommand != null) {
			addToIncompleteCommand(command);
			command = mIncompleteCommand;
			// The buffer is cleared before parsing, so an early return below drops those bytes
			// instead of keeping them.
			mIncompleteCommand = null;
		}
		while (isCommandComplete(command)) {
			// BYTE_COUNT_INDEX * 4 is byte offset 8, the third header word; isCommandComplete has
			// already made sure those four bytes exist.
			int byteCount = getByteCount(command, BYTE_COUNT_INDEX * 4);
			// Without this check a zero count would split off an empty packet and leave the buffer
			// unchanged, so the loop would never end; the whole buffer is dropped instead.
			if (byteCount == 0) {
				log.warn("Received command with 0 byte cound from router: " + getStringFromByte(command));
				return;
			}
			// Exact fit is the common case of one packet per read, handled without copying.
			if (byteCount == command.length) {
				handleOnlyOneCommand(command);
				return;
			}
			// Example: 40 bytes holding a 16-byte packet then 24 bytes of a 32-byte one; the first
			// 16 are handled and the 24-byte rest fails isCommandComplete, so it is kept below.
			byte commandTemp[] = new byte[byteCount];
			System.arraycopy(command, 0, commandTemp, 0, byteCount);
			handleOnlyOneCommand(commandTemp);
			commandTemp = new byte[command.length - byteCount];
			System.arraycopy(command, byteCount, commandTemp, 0, command.length-byteCount);
			command = commandTemp;
		}
		// The remainder is never empty here and may be shorter than a header; it waits for the
		// next call to append to it.
		mIncompleteCommand = command;
		if (log.isDebugEnabled()) {
			log.debug("handleOneCommand - command is incomplete: " + getStringCommand(mIncompleteCommand));
		}
	}

    /**
     * Handle generic error response
     * @param commandInt
     */
    protected void handleErrorResponse(int commandInt[]) {
		if (log.isDebugEnabled()) {
			log.debug("handleErrorResponse - " + getStringCommand(commandInt));
		}
		int location = DATA_STARTING_INDEX;
		// The status is read from word 5, the second data word, so an error packet needs at least
		// 6 words; a shorter one throws and is caught in handleOnlyOneCommand.
		int statusFlag = commandInt[location + 1];
		if (statusFlag == UNKNOWN_COMMAND) {
			log.warn("handleErrorResponse - we have received an unknown command response, we are going back to ASCII mnemonic");
			// Only status UNKNOWN_COMMAND (10) changes state: both flags are cleared, while any
			// other status is only logged at debug level.
			isExtendedCommand = false;
			mInitialized = false;
		}
	}

    /**
     * Append incomplete commands
     * @param command
     */
    protected void addToIncompleteCommand(byte command[]) {
		// Builds a new array with the held bytes first and the new bytes after them.
		byte commandTemp[] = new byte[mIncompleteCommand.length + command.length];
		System.arraycopy(mIncompleteCommand, 0, commandTemp, 0, mIncompleteCommand.length);
		System.arraycopy(command, 0, commandTemp, mIncompleteCommand.length, command.length);
		mIncompleteCommand = commandTemp;
	}

    /**
     * Checks whether the response command is complete
     * @param command
     */
    protected boolean isCommandComplete(byte command[]) {
		// Fewer than 16 bytes cannot hold the byte count word at offsets 8 to 11; this also keeps
		// getByteCount inside the array.
		if (command.length < 4 * PROTOCOL_HEADER_FIELDS_COUNT) {
			return false;
		}
		// A declared length beyond what has arrived means more bytes are still to come; equal or
		// smaller means at least one whole packet is present.
		if (getByteCount(command, BYTE_COUNT_INDEX * 4) > command.length) {
			return false;
		}
		return true;
	}

    /**
     * Request the mnemonics of the ports of a physical level
     * @param physicalLevelID - The NVision physical level
     * @param numberOfRequests - The number of port mnemonics to read
     * @param startingPort - The port to start at
     * @param portDirection - 0 = output port, 1 = input port
     */
    protected void getLevelMnemonics(int physicalLevelID, int numberOfRequests, int startingPort, int portDirection){
        // Sends one request per chunk of at most MAX_NUMBER_OF_MNEMONICS ports; e.g. 700 ports
        // from port 1 give chunks of 340 (1 to 340), 340 (341 to 680) and 20 (681 to 700). Because
        // of the do-while, a request count of 0 still sends one 24-byte request listing no ports.
        int currentNumberOfRequests = 0;
        int portNumber = startingPort;
        do {
            if (numberOfRequests < MAX_NUMBER_OF_MNEMONICS) {
                currentNumberOfRequests = numberOfRequests;
            } else {
            	currentNumberOfRequests = MAX_NUMBER_OF_MNEMONICS;
            }
            numberOfRequests -= currentNumberOfRequests;
            // Four header words, then format and count words, then three words per port; a full
            // chunk of 340 gives 1026 words, 4104 bytes.
            int fieldsCount = PROTOCOL_HEADER_FIELDS_COUNT + 2 + currentNumberOfRequests * 3;
            int commandInt[] = new int[fieldsCount];
            int location = DATA_STARTING_INDEX;
            commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
            commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
            commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;    //Number of fields * 4 Bytes per field/int
            commandInt[PROTOCOL_COMMAND_INDEX] = GET_MNEMONIC_FOR_PORTS;
            commandInt[location++] = ASCII;    //CInteger ASCII for compressed ASCII format
            commandInt[location++] = currentNumberOfRequests;    //CInteger Number of requests
            int request = 0;
            while (request < currentNumberOfRequests) {
                commandInt[location] = physicalLevelID;    //Physical level ID
                // portNumber is declared outside the loop, so numbering carries on from chunk to
                // chunk.
                commandInt[location + 1] = portNumber++;    //Port ID
                commandInt[location + 2] = portDirection;    //Port type (0 = output, 1 = input)
                request++;
                location += 3;
            }
            byte commandByte[] = getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug ("getLevelMnemonics - sending: "  + getStringCommand(commandByte));
            }
            // Each chunk goes out as its own message with its own sequence number; replies are not
            // awaited here.
            m_handler.submitMessage(commandByte);
         } while (numberOfRequests != 0);
    }

    /**
     * Repeats the full chunked extended request once per alias set, taking codes 0x201, 0x202 and
     * on from ALIAS_SET, so the default of 5 sets sends five times the messages; the max_alias_set
     * property must not exceed 16, the length of ALIAS_SET.
     */
    protected void getAliasesMnemonics(int physicalLevelID, int numberOfRequests, int startingPort, int portDirection) {
        for (int aliasSet = 0; aliasSet < MAX_ALIAS_SET; aliasSet++) {
            getExtendedLevelMnemonics(physicalLevelID, numberOfRequests, startingPort, portDirection, ALIAS_SET[aliasSet]);
        }
    }

    /**
     * Same as the overload above, but for a sparse list of port offsets instead of a contiguous
     * range.
     */
    protected void getAliasesMnemonics(int physicalLevelID, int startingPort, int[] usedPorts, int portDirection) {
        if (log.isDebugEnabled()) {
            log.debug ("getAliasesMnemonics - for " + usedPorts.length + " used Ports");
            log.debug ("getAliasesMnemonics - for " + MAX_ALIAS_SET + " max alias sets");
        }
        for (int aliasSet = 0; aliasSet < MAX_ALIAS_SET; aliasSet++) {
            getExtendedLevelMnemonics(physicalLevelID, startingPort, usedPorts, portDirection, ALIAS_SET[aliasSet]);
        }
    }

    /**
     * Same chunking as getLevelMnemonics, but it sends command 0x3025 and the first data word is
     * the given mnemonic type (for example an alias set code) instead of the text format.
     */
    protected void getExtendedLevelMnemonics(int physicalLevelID, int numberOfRequests, int startingPort, int portDirection,
        int mnemonicType) {
        int currentNumberOfRequests = 0;
        int portNumber = startingPort;
        do {
            if (numberOfRequests < MAX_NUMBER_OF_MNEMONICS) {
                currentNumberOfRequests = numberOfRequests;
            } else {
            	currentNumberOfRequests = MAX_NUMBER_OF_MNEMONICS;
            }
            numberOfRequests -= currentNumberOfRequests;
            int fieldsCount = PROTOCOL_HEADER_FIELDS_COUNT + 2 + currentNumberOfRequests * 3;
            int commandInt[] = new int[fieldsCount];
            int location = DATA_STARTING_INDEX;
            commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
            commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
            commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;    //Number of fields * 4 Bytes per field/int
            commandInt[PROTOCOL_COMMAND_INDEX] = GET_EXTENDED_MNEMONICS_FOR_PORTS;
            commandInt[location++] = mnemonicType;
            commandInt[location++] = currentNumberOfRequests;
            int request = 0;
            while (request < currentNumberOfRequests) {
                commandInt[location] = physicalLevelID;    //Physical level ID
                commandInt[location + 1] = portNumber++;    //Port ID
                commandInt[location + 2] = portDirection;    //Port type (0 = output, 1 = input)
                request++;
                location += 3;
            }
            byte commandByte[] = getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug ("getExtendedLevelMnemonics - sending: "  + getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
         } while (numberOfRequests != 0);
    }

    protected void getExtendedLevelMnemonics(int physicalLevelID, int startingPort, int[] usedPorts, int portDirection,
        int mnemonicType) {
        int currentNumberOfRequests = 0;
        // The request count comes from the offset list, so an empty usedPorts still sends one
        // request with no ports.
        int numberOfRequests = usedPorts.length;
        int usedPortId = 0;
        if (log.isDebugEnabled()) {
            log.debug ("getExtendedLevelMnemonics - for " + numberOfRequests + " used Ports");
        }
        do {
            if (numberOfRequests < MAX_NUMBER_OF_MNEMONICS) {
                currentNumberOfRequests = numberOfRequests;
            } else {
            	currentNumberOfRequests = MAX_NUMBER_OF_MNEMONICS;
            }
            numberOfRequests -= currentNumberOfRequests;
            int fieldsCount = PROTOCOL_HEADER_FIELDS_COUNT + 2 + currentNumberOfRequests * 3;
            int commandInt[] = new int[fieldsCount];
            int location = DATA_STARTING_INDEX;
            commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
            commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
            commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;    //Number of fields * 4 Bytes per field/int
            commandInt[PROTOCOL_COMMAND_INDEX] = GET_EXTENDED_MNEMONICS_FOR_PORTS;
            commandInt[location++] = mnemonicType;
            commandInt[location++] = currentNumberOfRequests;
            int request = 0;
            while (request < currentNumberOfRequests) {
                commandInt[location] = physicalLevelID;    //Physical level ID
                // usedPorts holds offsets from startingPort, and usedPortId runs on across chunks;
                // e.g. start 1 and offsets {0, 4, 9} ask for ports 1, 5 and 10.
                int portNumber = startingPort + usedPorts[usedPortId++];
                commandInt[location + 1] = portNumber;    //Port ID
                commandInt[location + 2] = portDirection;    //Port type (0 = output, 1 = input)
                request++;
                location += 3;
            }
            byte commandByte[] = getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug ("getExtendedLevelMnemonics - sending: "  + getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
         } while (numberOfRequests != 0);
    }

    protected void getExtendedMnemonics(int mnemonicType, int maximunNumberOfRecords, int startingOffSet){
            // Header plus mnemonic type, maximum record count and starting offset: 7 words, 28
            // bytes, sent as one message with no chunking.
            int fieldsCount = PROTOCOL_HEADER_FIELDS_COUNT + 3;
            int commandInt[] = new int[fieldsCount];
            int location = DATA_STARTING_INDEX;
            commandInt[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
            commandInt[SEQUENCE_NUMBER_INDEX] = mSequenceNumber++;
            commandInt[BYTE_COUNT_INDEX] = fieldsCount * 4;    //Number of fields * 4 Bytes per field/int
            commandInt[PROTOCOL_COMMAND_INDEX] = GET_MNEMONIC_EXTENDED;
            commandInt[location++] = mnemonicType;
            commandInt[location++] = maximunNumberOfRecords;
            commandInt[location++] = startingOffSet;

            byte commandByte[] = getByteFromInt(commandInt);
            if (log.isDebugEnabled()) {
                log.debug ("getLevelMnemonics - sending: "  + getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
    }

    /**
     * Reads the big-endian int starting at the given byte index
     */
	protected int getByteCount(byte byteArray[], int byteIndex) {
		int result = 0;
		int value = 0;
		// Adds each unsigned byte and shifts left after it, keeping the value from before the
		// shift; e.g. bytes 00 00 01 2C give 0, 0, 1, then 0x12C = 300.
		for (int j = 0; j < 4; j++) {
			// Java bytes are signed, so adding 256 maps -128..-1 back to 128..255; e.g. 0xFF read
			// as -1 becomes 255.
			if (byteArray[byteIndex] < 0) {
				value += byteArray[byteIndex] + 256;
			} else {
				value += byteArray[byteIndex];
			}
			result = value;
			value = value << 8;
			byteIndex++;
		}
		return result;
	}

	protected int[] getIntFromByte(byte commandByte[]) {
		// Integer division drops any trailing bytes: an 18-byte array yields 4 words and its last
		// 2 bytes are ignored.
		int[] commandInt = new int[commandByte.length / 4];
		int thisByte = 0;
		int value = 0;
		for (int i = 0; i < commandInt.length; i++) {
			for (int j = 0; j < 4; j++) {
				if (commandByte[thisByte] < 0) {
					value += commandByte[thisByte] + 256;
				} else {
					value += commandByte[thisByte];
				}
				commandInt[i] = value;
				value = value << 8;			 
				thisByte++;
			}
			// Reset per word so bits from the previous word are not carried into the next.
			value = 0;
		}
		return commandInt;
	}

	protected int getIntFrom4Bytes(byte commandByte[]) {
		// Converts the whole array but returns only the first word; an array of fewer than 4 bytes
		// has no word 0 and throws.
		int[] intFromByte = getIntFromByte(commandByte);
		return intFromByte[0];
	}

	protected byte[] getByteFromInt(int commandInt[]) {
		byte commandByte[] = new byte[commandInt.length * 4];
		int thisByte = 0;
		for (int i = 0; i < commandInt.length; i++) {
			// Shifts of 24, 16, 8 and 0 write the most significant byte first; e.g. 0x80003014
			// gives 80 00 30 14, and the & 0xFF keeps only the low byte after the sign-extending
			// shift.
			for (int j = 24; j >= 0; j -= 8) {
				commandByte[thisByte] = (byte) ((commandInt[i] >> j) & 0xFF);
				thisByte++;
			}

		}
		return commandByte;
	}

	protected String getStringFromByte(byte command[]) {
		String ret = "";
		for (int i = 0; i < command.length; i++) {
			// A space opens each 4-byte word, so 00 00 00 0E prints as " [0][0][0][e]"; masking
			// with 0xFF prints each byte as 0 to ff.
			if (i%4 == 0) {
			 ret += " ";
			}
			ret += "[" + Integer.toHexString(command[i] & 0xFF) + "]";
		}
		return ret;
	}


	protected String getStringCommand(byte commandByte[]) {
        StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < commandByte.length; i++){
            // The byte is widened with its sign, so bytes of 0x80 and above print as eight digits,
            // e.g. 0x80 as ffffff80, and words are not separated.
            buffer.append("[" + Integer.toHexString(commandByte[i]) + "]");
        }
        return buffer.toString();
	}

	protected String getStringCommand(int commandInt[]) {
		String ret = "";
		for (int i = 0; i < commandInt.length; i++){
			// Each word in hex without padding, e.g. 0x3014 as [3014] and 0x80003014 as
			// [80003014].
			ret += "[" + Integer.toHexString(commandInt[i]) + "]";
		}
		return ret;
	}

	/**
	 * Packs nbInt words from startingInt on, big-endian; startingInt + nbInt must not pass the end
	 * of commandInt.
	 */
	protected byte[] getByteFromInt(int commandInt[], int startingInt, int nbInt) {
		byte commandByte[] = new byte[nbInt * 4];
		int thisByte = 0;
		for (int i = startingInt; i < startingInt + nbInt; i++) {
			for (int j = 24; j >= 0; j -= 8) {
				commandByte[thisByte] = (byte) ((commandInt[i] >> j) & 0xFF);
				thisByte++;
			}

		}
		return commandByte;
	}

	protected int getInputStart(int physicalLevelID) {
		try {
			// The map key is the decimal text of the level ID and the first array element is used;
			// a missing level gives null, the dereference throws, and 1 is returned.
			return mInputStart.get(String.valueOf(physicalLevelID))[0];
		} catch (Exception e) {
            // The new Throwable puts the caller's stack trace in the log though nothing is thrown.
            log.info ("getInputStart - Level " + physicalLevelID + " doesn't exist", new Throwable());
		}
		return 1;
	}

	/**
	 * Same lookup and fallback of 1 as getInputStart, but in mOutputStart.
	 */
	protected int getOutputStart(int physicalLevelID) {
		try {
			return mOutputStart.get(String.valueOf(physicalLevelID))[0];
		} catch (Exception e) {
            log.info ("getOutputStart - Level " + physicalLevelID + " doesn't exist", new Throwable());
		}
		return 1;
	}

    /**
     * Handle a single complete response from the router
     */
	protected void handleOnlyOneCommand(byte commandByte[]) {
		try {
			int[] commandInt = getIntFromByte(commandByte);
			// Dispatches on word 3, the command code; each response code is its request code with
			// bit 31 set.
			switch (commandInt[PROTOCOL_COMMAND_INDEX]) {
			// ERROR_RESPONSE is bit 31 alone, matching no request code.
			case ERROR_RESPONSE:
				log.error("handleOnlyOneCommand - Error response received: " + getStringCommand(commandByte));
				handleErrorResponse(commandInt);
				break;
			// A registration acknowledgement needs no further handling here.
			case PORT_REGISTRATION_RESPONSE:
				if (log.isDebugEnabled()) {
					log.debug("handleOnlyOneCommand - Port Registration Response Received");
				}
				break;
			default:
				log.info("handleOnlyOneCommand - Unknown response received: " + getStringCommand(commandByte));
				break;
			}
		} catch (Exception e) {
			// Any exception while handling one packet is logged here, so it neither stops the
			// dispatcher nor skips the line below.
			log.error("handleOnlyOneCommand", e);
		}
		// The handler's wait state is reset to 0 after every handled packet, whether known,
		// unknown or failed.
		m_handler.setWaitState(0);
	}


	/**
	 * Request command codes sent in word 3; the matching responses below are the same values with
	 * 0x80000000 added.
	 */
	public static final int GET_PHYSICAL_CROSSPOINT_STATUS    = 0x3007;
	public static final int GET_PHYSICAL_LPR_STATUS        = 0x3009;
	public static final int TAKE_INPUT_PORT_TO_OUTPUT_PORT    = 0x3001;
	public static final int LOCK_PROTECT_RELEASE_PORT = 0x3003;
	public static final int REGISTER_FOR_CHANGES_TO_PORT = 0x3005;
	public static final int GET_MNEMONIC = 0x3012;
    public static final int GET_PHYSICAL_LEVEL_DIMENSIONS = 0x3014;
	public static final int GET_MNEMONIC_FOR_PORTS = 0x3015;
	public static final int NOTIFY_MNEMONIC_CHANGE = 0x310C;
	public static final int NOTIFY_DATABASE_CHANGE = 0x310D;
	public static final int REGISTER_FOR_DATA_CHANGES = 0x310E;
	public static final int GET_CONTROL_SYSTEM_STATUS = 0x3103;
	public static final int GET_MNEMONIC_EXTENDED = 0x3022;
	public static final int GET_EXTENDED_MNEMONICS_FOR_PORTS = 0x3025;
	public static final int GET_EXTENDED_PHYSICAL_LEVEL_DIMENSIONS = 0x301F;
    public static final int GET_EXTENDED_MNEMONIC_STRICT = 0x3026;
    public static final int GET_CONTENTS_FOR_CATEGORY = 0x302B;
    protected static final int GET_SOFTWARE_VERSION = 0x0500;
	public static final int ERROR_RESPONSE = 0x80000000;
	public static final int PHYSICAL_CROSSPOINT_STATUS_RESPONSE   = 0x80003007;
	public static final int PHYSICAL_LPR_STATUS_RESPONSE                    = 0x80003009;
	public static final int PORT_TAKE_RESPONSE                            = 0x80003001;
	public static final int PORT_LOCK_PROTECT_RELEASE_RESPONSE    = 0x80003003;
	public static final int PORT_REGISTRATION_RESPONSE = 0x80003005;
	public static final int PHYSICAL_OUTPUT_CHANGED = 0x300C;
    public static final int GET_MNEMONIC_RESPONSE = 0x80003012;
	public static final int GET_PHYSICAL_LEVEL_DIMENSIONS_RESPONSE = 0x80003014;
	public static final int GET_MNEMONIC_FOR_PORTS_RESPONSE = 0x80003015;
	public static final int GET_CONTROL_SYSTEM_STATUS_RESPONSE = 0x80003103;
	public static final int GET_MNEMONIC_EXTENDED_RESPONSE = 0x80003022;
	public static final int GET_EXTENDED_MNEMONICS_FOR_PORTS_RESPONSE = 0x80003025;
	public static final int GET_EXTENDED_PHYSICAL_LEVEL_DIMENSIONS_RESPONSE = 0x8000301F;
	/**
	 * Same value as GET_MNEMONIC_EXTENDED_RESPONSE, so a switch cannot list both as case labels.
	 */
	public static final int GET_EXTENDED_MNEMONICS_RESPONSE = 0x80003022;
    public static final int GET_CONTENTS_FOR_CATEGORY_RESPONSE = 0x8000302B;

    protected static final int GET_SOFTWARE_VERSION_RESPONSE = 0x80000500;

	/**
	 * A header of 4 words is 16 bytes, the least isCommandComplete accepts.
	 */
	public static final int PROTOCOL_HEADER_FIELDS_COUNT = 4;    //Protocol, Sequence Number, Byte Count, Command

	public static final int PROTOCOL_ID_INDEX = 0;
	public static final int SEQUENCE_NUMBER_INDEX = 1;
	public static final int BYTE_COUNT_INDEX = 2;
	public static final int PROTOCOL_COMMAND_INDEX = 3;
	/**
	 * Data words start right after the header, at word 4 (byte 16).
	 */
	public static final int DATA_STARTING_INDEX = PROTOCOL_HEADER_FIELDS_COUNT;    //Index should always be >= this value

	/**
	 * 14 is 0x0E, written in the first header word of every request built here.
	 */
	public static final int PROTOCOL_ID    = 14;
	public static final int NV_GENERAL_PROTOCOL_ID    = 10;
	public static final long CROSSPOINT_CHANGE   = 0;
	public static final long OUTPUT_LOCK_CHANGE     = 1;
	public static final long OUTPUT_RELEASE_CHANGE     = 3;

	/**
	 * Starts at 1 and is incremented by every request builder in this class, so all requests share
	 * one running count.
	 */
	protected int mSequenceNumber = 1;
	//We will constantly change Sequence Number

	public static final int DEVICE      = 0;
    public static final int VIRTUAL_LEVEL      = 1;
    public static final int SOURCES     = 2;
    public static final int DESTINATIONS    = 3;
    public static final int CATEGORIES    = 4;
    public static final int SALVOS    = 5;
    public static final int SOURCE_CATEGORIES    = 6;
    public static final int DESTINATION_CATEGORIES    = 7;

    /**
     * Mnemonic type codes; public alias set n is 0x200 + n.
     */
    public static final int SHOW_NAMES = 0x101;
    public static final int PUBLIC_ALIASES_SET_1    = 0x201;
    public static final int PUBLIC_ALIASES_SET_2    = 0x202;
    public static final int PUBLIC_ALIASES_SET_3    = 0x203;
    public static final int PUBLIC_ALIASES_SET_4    = 0x204;
    public static final int PUBLIC_ALIASES_SET_5    = 0x205;
    public static final int PUBLIC_ALIASES_SET_6    = 0x206;
    public static final int PUBLIC_ALIASES_SET_7    = 0x207;
    public static final int PUBLIC_ALIASES_SET_8    = 0x208;
    public static final int PUBLIC_ALIASES_SET_9    = 0x209;
    public static final int PUBLIC_ALIASES_SET_10    = 0x20A;
    public static final int PUBLIC_ALIASES_SET_11    = 0x20B;
    public static final int PUBLIC_ALIASES_SET_12    = 0x20C;
    public static final int PUBLIC_ALIASES_SET_13    = 0x20D;
    public static final int PUBLIC_ALIASES_SET_14    = 0x20E;
    public static final int PUBLIC_ALIASES_SET_15    = 0x20F;
    public static final int PUBLIC_ALIASES_SET_16    = 0x210;

    /**
     * Element i holds 0x201 + i, read by the alias loops from index 0 up to MAX_ALIAS_SET - 1.
     */
    protected int[] ALIAS_SET = {
                            PUBLIC_ALIASES_SET_1,
                            PUBLIC_ALIASES_SET_2,
                            PUBLIC_ALIASES_SET_3,
                            PUBLIC_ALIASES_SET_4,
                            PUBLIC_ALIASES_SET_5,
                            PUBLIC_ALIASES_SET_6,
                            PUBLIC_ALIASES_SET_7,
                            PUBLIC_ALIASES_SET_8,
                            PUBLIC_ALIASES_SET_9,
                            PUBLIC_ALIASES_SET_10,
                            PUBLIC_ALIASES_SET_11,
                            PUBLIC_ALIASES_SET_12,
                            PUBLIC_ALIASES_SET_13,
                            PUBLIC_ALIASES_SET_14,
                            PUBLIC_ALIASES_SET_15,
                            PUBLIC_ALIASES_SET_16
                          };

    /**
     * Max number of alias sets requested
     */
    public static final int MAX_ALIAS_SET    = Integer.getInteger("com.briberia.icontrol.routers.nv9000.max_alias_set",5).intValue();

    /**
     * Max number of public alias sets
     */
    public static final int MAX_PUBLIC_ALIASES_SET    = 16;

    /**
     * Max number of categories
     */
    public static final int MAX_CATEGORIES    = Integer.getInteger("com.briberia.icontrol.routers.nv9000.max_number_categories",150).intValue();

    /**
     * A status value read from an error response's data, not a command code.
     */
    public static final int UNKNOWN_COMMAND = 10;

    /**
     * The only data word of the software version request.
     */
    public static final int VERSION_FORMAT = 0;

    public static final int LOCK_OUTPUT_ON_LEVEL = 0;
    public static final int RELEASE_OUTPUT_ON_LEVEL = 4;
    public static final int FORCED_RELEASE_OUTPUT_ON_LEVEL = 6;

    public static final int CATEGORY_TYPE_SOURCE = 0;
    public static final int CATEGORY_TYPE_DESTINATION = 1;
    public static final int CATEGORY_TYPE_SRC_AND_DEST = 2;

    public static final int MAX_NUMBER_OF_REQUESTS = 510;
    public static final int MAX_NUMBER_OF_LOCK_REQUESTS = 680;
    public static final int MAX_NUMBER_OF_TAKES = 510;
    public static final int MAX_NUMBER_OF_LOCKS = 680;
    public static final int MAX_NUMBER_OF_REGISTRATIONS = 680;

    /**
     * Ports per mnemonic request; 340 * 3 + 6 = 1026 words, so a full chunk is 4104 bytes.
     */
    public static final int MAX_NUMBER_OF_MNEMONICS = 340;
    
    protected int mUserID = 0;
    protected int LPR_ID = 0xF001;
    public static final int TAKE_MODE = 1;

    public static final int REGISTER_CROSSPOINT_CHANGE_FLAG = 0x0000;
    public static final int REGISTER_OUTPUT_LOCK_PROTECT_CHANGE_FLAG = 0x0001;

    /**
     * request was successful
     */
    public static final int SUCCESS = 0;
    /**
     * request failed because the commanded input port is invalid
     */
    public static final int INVALID_SOURCE = 3;
    /**
     * commanded crosspoint is not active
     */
    public static final int NOT_ACTIVE = 20;
    /**
     * Output Port
     */
    public static final int OUTPUT_PORT = 0;
    /**
     * Input Port
     */
    public static final int INPUT_PORT = 1;
    /**
     * ASCII encoding
     */
    public static final int ASCII = 0;
    /**
     * UNICODE encoding
     */
    public static final int UNICODE = 1;

    /**
     * Last reception time
     */
    private long m_lastReceive;
    
    /**
     * Last System Response time
     */
    protected long lastSystemResponseTime;

    /**
     * Dispatcher
     */
    protected NVisionDispatcher    m_dispatcher = new NVisionDispatcher();

    /**
     * Init status
     */
    protected boolean    mInitialized = false;

    /**
     * Starting ports per level
     */
    protected Map<String, int[]>    mInputStart = new HashMap<String, int[]>();
    /**
     * Keyed like mInputStart, by the decimal text of the physical level ID.
     */
    protected Map<String, int[]>    mOutputStart = new HashMap<String, int[]>();

    /**
     * Incomplete command
     */
    protected byte[]    mIncompleteCommand = null;

    /**
     * Starts true; handleErrorResponse sets it false when the router answers with status
     * UNKNOWN_COMMAND.
     */
    protected boolean isExtendedCommand = true;

    /**
     * Return last received time
     */
    protected synchronized long getM_lastReceive() {
        // Synchronized because the time is written on the receive thread and may be read on
        // another; a plain long has no guaranteed atomic or visible update across threads.
        return m_lastReceive;
    }

    protected synchronized void setM_lastReceive(long in_last_receive) {
        m_lastReceive = in_last_receive;
    }

    /**
     * Single consumer of received byte arrays: packets are handled in arrival order on this one
     * thread, so parsing and mIncompleteCommand stay off the receive thread.
     */
    class NVisionDispatcher extends Thread 
    {
        private LinkedList<byte[]> m_buffer = new LinkedList<byte[]>();

        public NVisionDispatcher() {
            super("NVisionDispatcher");
        }

        /**
         * Queue a received command for handling
         */
        public void addCommand(byte command[]){
            synchronized (m_buffer) 
            {
                // Adding and notifying under the same lock as the wait in run means a queued array
                // cannot be missed; one waiting thread makes notify enough.
                m_buffer.add(command);
                m_buffer.notify();
            }
        }

        @Override
        public void run() 
        {
            byte[] command;
            try {
                while (true) {
                    synchronized (m_buffer) {
                        // Rechecked in a loop so a wakeup with nothing queued goes back to
                        // waiting.
                        while (m_buffer.size() == 0) {
                            m_buffer.wait();
                        }
                        // The array is taken under the lock but handled outside it, so
                        // handleBitstream is not blocked while a packet is parsed.
                        command = m_buffer.getFirst();
                        m_buffer.removeFirst();
                    }
                    try {
                        handleOneCommand(command);
                    } catch (Exception e) {
                        log.error("Dispatcher.run", e);
                        // Partial bytes are dropped after a failure so a broken fragment is not
                        // joined to the next packet.
                        mIncompleteCommand = null;
                    }
                }
            } catch (InterruptedException e) {
                // Reached when stop interrupts the thread; anything still queued is discarded and
                // the thread ends.
                m_buffer.clear();
                return;
            }
        }
    }

    public void start() {
        // A thread can be started only once, so a second call throws IllegalThreadStateException.
        m_dispatcher.start();
    }
    
    @Override
    public void stop() {
        // If the interrupt arrives while a packet is being handled, the flag stays set and the
        // next wait throws at once, so the loop still ends after that packet.
        m_dispatcher.interrupt();
        super.stop();
    }
}
