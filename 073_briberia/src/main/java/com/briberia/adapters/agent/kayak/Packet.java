package com.briberia.adapters.agent.kayak;

import com.briberia.adapters.agent.kayak.common.SwitcherAgentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers that build and parse switcher messages held as int arrays, one byte value (0-255)
 * per element. A framed packet is STX, byte count, command high byte, command low byte, data,
 * checksum. Unframed bodies drop STX and the checksum and start with the byte count.
 */
public class Packet {

	private static final Log logger = LogFactory.getLog(Packet.class);

	public static final int LONG_NAME = 1;

	public static final int SHORT_NAME = 0;

	public static final int ME_P_P_LEVEL = 0;

	public static final int ME_ME1_LEVEL = 1;

	public static final int ME_ME2_LEVEL = 2;

	public static final int ME_ME3_LEVEL = 3;

	public static final int ME_MEH_LEVEL = 4;

	public static final int MIN_ME_LEVEL = 0;

	public static final int MAX_ME_LEVEL = 4;

	public static final String ME_P_P_LEVEL_STRING = "PP";

	public static final String ME_ME1_LEVEL_STRING = "ME1";

	public static final String ME_ME2_LEVEL_STRING = "ME2";

	public static final String ME_ME3_LEVEL_STRING = "ME3";

	public static final String ME_MEH_LEVEL_STRING = "MEH";

	public static final int ME_MIN_LEVEL = 0;

	public static final int ME_MAX_LEVEL = 4;

	public static final int ME_LEVEL_LENGTH = 5;

	public static final int DEST_PGM = 0;

	public static final int DEST_PST = 1;

	public static final int DEST_KEY1_FILL = 2;

	public static final int DEST_KEY1 = 3;

	public static final int DEST_KEY2_FILL = 4;

	public static final int DEST_KEY2 = 5;

	public static final int DEST_KEY3_FILL = 6;

	public static final int DEST_KEY3 = 7;

	public static final int DEST_KEY4_FILL = 8;

	public static final int DEST_KEY4 = 9;

	public static final String DEST_PGM_STRING = "PGM";

	public static final String DEST_PST_STRING = "PST";

	public static final String DEST_KEY1_FILL_STRING = "KEY1 FILL";

	public static final String DEST_KEY1_STRING = "KEY1 CUT";

	public static final String DEST_KEY2_FILL_STRING = "KEY2 FILL";

	public static final String DEST_KEY2_STRING = "KEY2 CUT";

	public static final String DEST_KEY3_FILL_STRING = "KEY3 FILL";

	public static final String DEST_KEY3_STRING = "KEY3 CUT";

	public static final String DEST_KEY4_FILL_STRING = "KEY4 FILL";

	public static final String DEST_KEY4_STRING = "KEY4 CUT";

	public static final int MIN_DEST = 0;

	public static final int MAX_DEST = 9;

	public static final int DEST_MIN = 0;

	public static final int DEST_MAX = 9;

	public static final int DEST_LENGTH = 10;

	public static final int UNASSIGNED_SOURCE = 0xFF;

	public static final int LONGNAME_LENGTH = 8;

	public static final int SHORTNAME_LENGTH = 4;

	public static final int MIN_SOURCE_NUMBER = 0x000;

	public static final int MAX_SOURCE_NUMBER = 0x1FF;

	/**
	 * 0x1FF - 0x000 + 1 = 512 source numbers.
	 */
	public static final int SOURCE_NUMBER_RANGE = (MAX_SOURCE_NUMBER - MIN_SOURCE_NUMBER) + 1;

	public static final int TALLY_SYSTEM_OVERALL = 0;

	public static final int TALLY_SYSTEM_1 = 1;

	public static final int TALLY_SYSTEM_2 = 2;

	public static final int TALLY_SYSTEM_3 = 3;

	public static final int TALLY_SYSTEM_4 = 4;

	public static final int MIN_TALLY_SYSTEM = TALLY_SYSTEM_OVERALL;

	public static final int MAX_TALLY_SYSTEM = TALLY_SYSTEM_4;

	public static final int TALLY_SYSTEM_RANGE = (MAX_TALLY_SYSTEM - MIN_TALLY_SYSTEM) + 1;

	public static final int TALLY_RED = 0;

	public static final int TALLY_YELLOW = 1;

	public static final int TALLY_GREEN = 2;

	public static final int MIN_TALLY_COLOR = TALLY_RED;

	public static final int MAX_TALLY_COLOR = TALLY_GREEN;

	public static final int TALLY_COLOR_RANGE = (MAX_TALLY_COLOR - MIN_TALLY_COLOR) + 1;

	public static final int MIN_INPUT_NUMBER = 0x00;

	public static final int INPUT_BLACK = 0x00;

	public static final int INPUT_PP_MAIN = 0xA0;

	public static final int INPUT_ME1_MAIN = 0xA1;

	public static final int INPUT_ME2_MAIN = 0xA2;

	public static final int INPUT_ME3_MAIN = 0xA3;

	public static final int INPUT_MEH_MAIN = 0xA4;

	public static final int PP_PVW = 0xB0;

	public static final int ME1_PVW = 0xB1;

	public static final int ME2_PVW = 0xB2;

	public static final int ME3_PVW = 0xB3;

	public static final int MEH_PVW = 0xB4;

	public static final int MAX_INPUT_NUMBER = 0xFF;

	public static final int INPUT_RANGE = (MAX_INPUT_NUMBER - MIN_INPUT_NUMBER) + 1;

	/**
	 * Lies above MAX_INPUT_NUMBER, so it cannot match a real one-byte input number.
	 */
	public static final int UNASSIGNED_INPUT = 0x2710;

	/*
	 * Indexes into the packet
	 */
	public static final int STX_INDEX = 0;

	public static final int BYTECOUNT_INDEX = 1;

	public static final int CMD_1_INDEX = 2;

	public static final int CMD_2_INDEX = 3;

	public static final int START_OF_DATA_INDEX = 4;

	public static final int STX_LENGTH = 1;

	public static final int BYTECOUNT_LENGTH = 1;

	public static final int COMMAND_ID_LENGTH = 2;

	public static final int MAX_MSG_SIZE = 0x102;

	public static final int CHECKSUM_LENGTH = 1;

	/**
	 * The command id is not counted as overhead; it belongs to the byte-counted body.
	 */
	public static final int OVERHEAD_LENGTH = STX_LENGTH + BYTECOUNT_LENGTH + CHECKSUM_LENGTH;

	public static final int ERROR_NO_INDEX = 3;

	public static final int OFFENDING_ERROR_MESSAGE_INDEX = 4;

	public static final int MAJOR_VERSION_INDEX = 3;

	public static final int MINOR_VERSION_INDEX = 4;

	public static final int STX = 2;

	public static final int OFF = 0;

	public static final int ON = 1;

	private static int defaultInitRequest[] = null;

	private static int defaultNop[] = null;

	private static int defaultAck[] = null;

	private static int defaultNack[] = null;

	private static int defaultVersionRequest[] = null;

	public static final int ACK = 0x06;

	public static final int NACK = 0x15;

	public static final int NOP = 0x0000;

	public static final int INIT_REQUEST = 0x0001;

	public static final int BLOCK = 0x0002;

	public static final int ERROR = 0x0003;

	public static final int VERSION_REQUEST = 0x0004;

	public static final int VERSION_RESPONSE = 0x0005;

	public static final int SWITCH_CROSSPOINT = 0x0101;

	public static final int CROSSPOINT_STATUS_REPORT = 0x0102;

	public static final int CROSSPOINT_STATUS_UPDATE_REQUEST = 0x0103;

	public static final int INPUT_NAME_REQUEST = 0x0201;

	public static final int INPUT_NAME_RESPONSE = 0x0202;

	public static final int INPUT_NAME_UPDATE_REQUEST = 0x0203;

	public static final int INPUT_NAME_SET = 0x0204;

	public static final int TALLY_OUT_REQUEST = 0x0301;

	public static final int TALLY_OUT_RESPONSE = 0x0302;

	public static final int TALLY_OUT_UPDATE_REQUEST = 0x0303;

	public static final int TALLY_OUT_FORMAT_SET = 0x0304;

	public static final int DD35_NATIVE_COMMAND = 0xDD35;

	public static int INVALID_COMMAND_ID = 0xFFFF;

	/**
	 * l == 1: only ACK or NACK gives 1, anything else returns 0. l >= 2: returns the byte count at
	 * index 1, which excludes STX, the count byte and the checksum. l <= 0 throws.
	 */
	public static int getExpectedSize(int msg[], int l) throws SwitcherAgentException {
		int size = 0;
		if (l == 1) {
			if ((msg[0] == ACK) || (msg[0] == NACK)) {
				size = 1;
			}
		} else if (l >= 2) {
			size = msg[BYTECOUNT_INDEX];
		} else {
			throw new SwitcherAgentException("unable to determine expected message size l=" + l);
		}
		return size;
	}

	/**
	 * Reads the command id of a message that does not start with the STX byte.
	 */
	public static int getMsgTypeWithOutSTX(int msg[], int l) {

		int commandId = INVALID_COMMAND_ID;

		try {
			commandId = ((msg[1] & 0xFF) << 8) + msg[2];// shift MSB/upper byte
														// to 0xFF00 and add LSB
														// byte
		} catch (ArrayIndexOutOfBoundsException ex) {
			// returning the invalid command id when array is out of bounds
		}

		return commandId;

	}

	/**
	 * A single ACK or NACK byte is its own type. Otherwise the id is read from the framed
	 * positions 2 and 3, e.g. 0x03, 0x02 gives 0x0302 (TALLY_OUT_RESPONSE). A too-short array
	 * yields INVALID_COMMAND_ID.
	 */
	public static int getMsgType(int msg[], int l) {

		int commandId = INVALID_COMMAND_ID;

		try {
			if ((msg[0] == ACK) || (msg[0] == NACK)) {
				commandId = msg[0];
			} else {
				commandId = ((msg[CMD_1_INDEX] & 0xFF) << 8) + msg[CMD_2_INDEX];// shift MSB/upper
															// byte to 0xFF00
															// and add LSB byte
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			// returning the invalid command id when array is out of bounds
		}

		return commandId;

	}

	protected static int lowerByte(int aWord) {
		return aWord & 0xFF; // mask off anything after the first byte
	}

	protected static int upperByte(int aWord) {
		// Keeps only bits 8-15, e.g. 0x0302 gives 3, and lowerByte gives 2.
		return (aWord & 0xFF00) >> 8; // mask out the lower byte and shift the
										// upper byte to the lower byte.
	}

	public static int NATIVE_DD35_TALLY_FORMAT = 0x00;

	/**
	 * The same cached array is returned on every call, as with the other cached messages. Changing
	 * its contents changes every later message built by that method.
	 */
	public static int[] constructNack() {
		if (defaultNack == null) {
			defaultNack = new int[1];
			defaultNack[0] = NACK;
		}
		return defaultNack;

	}

	public static int[] constructAck() {
		if (defaultAck == null) {
			defaultAck = new int[1];
			defaultAck[0] = ACK;
		}
		return defaultAck;

	}

	public static int[] constructVersionRequest() {
		if (defaultVersionRequest == null) {
			// Index 0 is the byte count. STX (2) equals the two command bytes that follow, and
			// constructMsg adds the real STX in front.
			int msg[] = new int[3];
			msg[STX_INDEX] = STX;
			msg[1] = upperByte(VERSION_REQUEST);
			msg[2] = lowerByte(VERSION_REQUEST);
			defaultVersionRequest = constructMsg(msg);
		}
		return defaultVersionRequest;
	}

	public static int[] constructCrosspointStatusReport(int level, int destination, int source, boolean withHeaderFooter) {
		int msg[] = new int[6];

		// TODO: destination and source both have valid range 0-255 ? Refactor
		// valid method
		// for now both are bytes

		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0
		// cmd1 1 1 CMD_UPPER_BYTE=1
		// cmd2 1 2 CMD_LOWER_BYTE=2
		// level 1 3 : PP, ME1-MEH
		// destination 1 4 : PGM, PST, KEYn fill, KEYn cut
		// source 1 5

		msg[STX_INDEX] = 5;// byte count, 5 bytes after this byte
		// Index 0 holds the byte count, not STX; constructMsg shifts every element up by one.
		msg[1] = upperByte(CROSSPOINT_STATUS_REPORT);
		msg[2] = lowerByte(CROSSPOINT_STATUS_REPORT);
		msg[3] = level;
		msg[4] = destination;
		msg[5] = source;

		// Without header and footer only the unframed body is returned, with its count at index 0.
		if (withHeaderFooter) {
			return constructMsg(msg);
		} else {
			return msg;
		}

	}

	public static int[] constructCrosspointStatusUpdateRequest(int level, int destination, boolean isOn) {
		int msg[] = new int[6];

		// TODO: destination has valid range 0-255 ? Refactor
		// valid method
		// for now it is a byte

		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0
		// cmd1 1 1 CMD_UPPER_BYTE=1
		// cmd2 1 2 CMD_LOWER_BYTE=3
		// level 1 3 : PP, ME1-MEH
		// destination 1 4 : PGM, PST, KEYn fill, KEYn cut
		// isOn 1 5 0=off 1=on

		msg[STX_INDEX] = 5;// byte count, 5 bytes after this byte
		msg[1] = upperByte(CROSSPOINT_STATUS_UPDATE_REQUEST);
		msg[2] = lowerByte(CROSSPOINT_STATUS_UPDATE_REQUEST);
		msg[3] = level;
		msg[4] = destination;
		msg[5] = isOn ? ON : OFF;

		return constructMsg(msg);

	}

	public static int[] constructTallyOutResponse(int tallySystem, int tallyColor, int[] data, boolean withHeaderFooter)
			throws SwitcherAgentException {

		// The layout is fixed: count, two command bytes, system, color, format, then 64 tally
		// bytes, 70 elements in all.
		if (data.length != 64) {
			throw new SwitcherAgentException("invalida data length=" + data.length);
		}

		int msg[] = new int[70];

		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0
		// cmd1 1 1 CMD_UPPER_BYTE=3: Tally Out
		// cmd2 1 2 CMD_LOWER_BYTE=2: Response
		// tallySystem 1 3 0-4, 0 = overall tally
		// tallyColor 1 4 0-2, 0 = red
		// native_dd35 1 5 tally format
		// tally data 64 6

		msg[STX_INDEX] = 69;// byte count, 69 bytes after this byte
		msg[1] = upperByte(TALLY_OUT_RESPONSE);
		msg[2] = lowerByte(TALLY_OUT_RESPONSE);
		msg[3] = tallySystem;
		msg[4] = tallyColor;
		msg[5] = NATIVE_DD35_TALLY_FORMAT;
		System.arraycopy(data, 0, msg, 6, data.length);

		if (withHeaderFooter) {
			return constructMsg(msg);
		} else {
			return msg;
		}

	}

	public static int[] constructInputNameResponse(int inputNumber, String name, boolean isLong, boolean withHeaderFooter) {

		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0
		// cmd1 1 1 CMD_UPPER_BYTE=2: Input Names
		// cmd2 1 2 CMD_LOWER_BYTE=2: Requested Input Name
		// isLong 1 3 0 = Short Name, 1 = Long Name
		// nameCount 1 4 Count of Names to follow.
		// inputNumber 1 5 first Input Number
		// name 8 or 4 6 8 if long, 4 if short:
		// names will be space padded if they are
		// less then 4 or 8 characters

		int length = isLong ? LONGNAME_LENGTH : SHORTNAME_LENGTH;

		// Long names give a 14-element body with count 13; short names give 10 with count 9.
		int msg[] = new int[length + 6]; // without STX and checksum

		msg[STX_INDEX] = length + 5;// byte count, length + 5 bytes after this byte
		msg[1] = upperByte(INPUT_NAME_RESPONSE);
		msg[2] = lowerByte(INPUT_NAME_RESPONSE);
		msg[3] = isLong ? LONG_NAME : SHORT_NAME;
		msg[4] = 1; // one name per message
		msg[5] = inputNumber;

		char nameArray[] = name.toCharArray();

		// Longer names are truncated to the field length. Characters are stored as UTF-16 code
		// units, not encoded bytes.
		for (int i = 0; i < Math.min(name.length(), length); i++) {

			msg[i + 6] = nameArray[i];

		}

		// Shorter names are space padded, e.g. short "CAM" becomes C, A, M, 0x20.
		for (int i = Math.min(name.length(), length); i < length; i++) {

			msg[i + 6] = 0x20;

		}

		if (withHeaderFooter) {
			return constructMsg(msg);
		} else {
			return msg;
		}
	}

	public static int[] constructInputNameRequest(int startIndex, int count, boolean isLongName) {

		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0 value 5
		// cmd1 1 1 CMD_UPPER_BYTE=2: Input Names
		// cmd2 1 2 CMD_LOWER_BYTE=1: Requested Input Names
		// startIndex 1 3 Start Index of Names to Receive
		// count 1 4 Count of Names to Receive
		// isLongName 1 5 0 = Short Name, 1 = Long Name
		// data 0 No Data content

		int msg[] = new int[6];
		msg[STX_INDEX] = 5;// byte count, 5 bytes after this byte
		msg[1] = upperByte(INPUT_NAME_REQUEST);
		msg[2] = lowerByte(INPUT_NAME_REQUEST);
		msg[3] = startIndex;
		msg[4] = count;
		msg[5] = isLongName ? LONG_NAME : SHORT_NAME;

		return constructMsg(msg);

	}

	public static int[] constructInputNameUpdateRequest(int startIndex, int count, boolean isLongName, boolean isOn)
			throws SwitcherAgentException {

		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0 value 6
		// cmd1 1 1 CMD_UPPER_BYTE=2: Input Names
		// cmd2 1 2 CMD_LOWER_BYTE=3 : Update Input Names
		// startIndex 1 3 Start Index of Names to Receive
		// count 1 4 Count of Names to Receive
		// isLongName 1 5 0 = Short Name, 1 = Long Name
		// data 1 6 0 = Off, 1 = On

		int msg[] = new int[7];

		// The start index must fit in one byte.
		if ((startIndex < 0) || (startIndex > 255)) {
			throw new SwitcherAgentException("invalid start index:" + startIndex);
		}
		if ((count < 0) && (count > 255)) {
			throw new SwitcherAgentException("invalid count:" + count);
		}

		msg[STX_INDEX] = 6;// byte count, 6 bytes after this byte
		msg[1] = upperByte(INPUT_NAME_UPDATE_REQUEST);
		msg[2] = lowerByte(INPUT_NAME_UPDATE_REQUEST);
		msg[3] = startIndex;
		msg[4] = count;
		msg[5] = isLongName ? LONG_NAME : SHORT_NAME;
		msg[6] = isOn ? ON : OFF;

		return constructMsg(msg);

	}

	public static int[] constructTallyOutRequest(int tallySystem, int color) throws SwitcherAgentException {

		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0
		// cmd1 1 1 CMD_UPPER_BYTE=3: Tally Out
		// cmd2 1 2 CMD_LOWER_BYTE=1: Tally Request
		// tallySystem 1 3 0-4
		// tallyColor 1 4 0-2

		int msg[] = new int[5];
		// The tally system must be 0 to 4.
		if ((tallySystem < MIN_TALLY_SYSTEM) || (tallySystem > MAX_TALLY_SYSTEM)) {
			throw new SwitcherAgentException("invalid tally system:" + tallySystem);
		}

		if ((color < MIN_TALLY_COLOR) && (color > MAX_TALLY_COLOR)) {
			throw new SwitcherAgentException("invalid color:" + color);
		}

		msg[STX_INDEX] = 4;// byte count, 4 bytes after this byte
		msg[1] = upperByte(TALLY_OUT_REQUEST);
		msg[2] = lowerByte(TALLY_OUT_REQUEST);
		msg[3] = tallySystem;
		msg[4] = color;

		return constructMsg(msg);

	}

	public static int[] constructTallyOutUpdateRequest(int tallySystem, int color, boolean isOn) throws SwitcherAgentException {
		// command bytecount comment
		// stx 1 added by constructMsg
		// byte_count 1 0
		// cmd1 1 1 CMD_UPPER_BYTE=3: Tally Out
		// cmd2 1 2 CMD_LOWER_BYTE=3 : Update Tally Out
		// tallySystem 1 3 0-4
		// tallyColor 1 4 0-2
		// isOn 1 5 0-1 0=off 1=on

		int msg[] = new int[6];
		if ((tallySystem < MIN_TALLY_SYSTEM) || (tallySystem > MAX_TALLY_SYSTEM)) {
			throw new SwitcherAgentException("invalid tally system:" + tallySystem);
		}

		if ((color < MIN_TALLY_COLOR) && (color > MAX_TALLY_COLOR)) {
			throw new SwitcherAgentException("invalid color:" + color);
		}

		msg[STX_INDEX] = 5;// byte count, 5 bytes after this byte
		msg[1] = upperByte(TALLY_OUT_UPDATE_REQUEST);
		msg[2] = lowerByte(TALLY_OUT_UPDATE_REQUEST);
		msg[3] = tallySystem;
		msg[4] = color;
		msg[5] = isOn ? ON : OFF;

		return constructMsg(msg);
	}

	public static int[] constructInitRequest() {

		if (defaultInitRequest == null) {
			// Index 0 is the byte count here; STX (2) matches the two command bytes after it.
			int initRequest[] = { STX, upperByte(INIT_REQUEST), lowerByte(INIT_REQUEST) };
			defaultInitRequest = constructMsg(initRequest);
		}
		return defaultInitRequest;
	}

	public static int[] constructNop() {

		if (defaultNop == null) {
			int nop[] = { STX, upperByte(NOP), lowerByte(NOP) };
			defaultNop = constructMsg(nop);
		}

		return defaultNop;
	}

	public static void parseStatusCrossPointReport(int[] msg, int size, int[] level, int[] destination, int[] source)
			throws SwitcherAgentException {

		// Expects an unframed body: count at 0, command at 1-2, then level, destination, source at
		// 3-5.
		checkCommandId(msg, CROSSPOINT_STATUS_REPORT);
		checkByteCount(msg);

		level[0] = msg[3];
		destination[0] = msg[4];
		source[0] = msg[5];

	}

	public static Map<Integer, String> parseInputNameResponse(int[] msg, boolean[] isLongName) throws SwitcherAgentException {

		Map<Integer, String> names = new HashMap<Integer, String>();

		checkCommandId(msg, INPUT_NAME_RESPONSE);
		checkByteCount(msg);

		if ((msg[3] != LONG_NAME) && (msg[3] != SHORT_NAME)) {
			throw new SwitcherAgentException("invalid isLongName: " + Integer.toHexString(msg[3]));
		}

		isLongName[0] = msg[3] == LONG_NAME;

		int count = msg[4];

		int nameLength = isLongName[0] ? LONGNAME_LENGTH : SHORTNAME_LENGTH;

		// each entry is an input number followed by the name
		int offset = 6;
		for (int i = 0; i < count; i++) {

			// Names keep their space padding. Each int is taken as a code point.
			String name = new String(msg, offset, nameLength);
			int inputNumber = msg[offset - 1];

			// A repeated input number replaces the earlier name. A count of 0 returns an empty
			// map.
			names.put(inputNumber, name);

			offset += (nameLength + 1);

		}
		return names;
	}

	public static void parseInputNameUpdateRequest(int[] msg, boolean[] isLong) throws SwitcherAgentException {

		checkCommandId(msg, INPUT_NAME_UPDATE_REQUEST);
		checkByteCount(msg);

		if ((msg[5] != ON) && (msg[5] != OFF)) {
			throw new SwitcherAgentException("invalid on/off value: " + Integer.toHexString(msg[5]));
		}

		isLong[0] = msg[5] == ON;
	}

	public static void parseCrosspointStatusUpdateRequest(int[] msg, int[] level, int[] destination) throws SwitcherAgentException {

		checkCommandId(msg, CROSSPOINT_STATUS_UPDATE_REQUEST);
		checkByteCount(msg);

		// TODO - verify ranges

		level[0] = msg[3];
		destination[0] = msg[4];

	}

	public static void parseTallyOutUpdateRequest(int[] msg, int tallySystem[], int color[]) throws SwitcherAgentException {

		checkCommandId(msg, TALLY_OUT_UPDATE_REQUEST);
		checkByteCount(msg);

		// The tally system must be 0 to 4 and the color 0 to 2.
		if ((msg[3] < MIN_TALLY_SYSTEM) || (msg[3] > MAX_TALLY_SYSTEM)) {
			throw new SwitcherAgentException("invalid tallySystem: " + Integer.toHexString(msg[3]));
		}

		if ((msg[4] < MIN_TALLY_COLOR) || (msg[4] > MAX_TALLY_COLOR)) {
			throw new SwitcherAgentException("invalid tally color: " + Integer.toHexString(msg[4]));
		}

		tallySystem[0] = msg[3];
		color[0] = msg[4];

	}

	public static void parseTallyOutResponse(int[] msg, int data[], int tallySystem[], int color[]) throws SwitcherAgentException {

		checkCommandId(msg, TALLY_OUT_RESPONSE);
		checkByteCount(msg);

		if ((msg[3] < MIN_TALLY_SYSTEM) || (msg[3] > MAX_TALLY_SYSTEM)) {
			throw new SwitcherAgentException("invalid tallySystem: " + Integer.toHexString(msg[3]));
		}

		if ((msg[4] < MIN_TALLY_COLOR) || (msg[4] > MAX_TALLY_COLOR)) {
			throw new SwitcherAgentException("invalid tally color: " + Integer.toHexString(msg[4]));
		}

		// The format must equal NATIVE_DD35_TALLY_FORMAT. That field is not final, so changing it
		// changes what is accepted here and what constructTallyOutResponse writes.
		if (msg[5] != NATIVE_DD35_TALLY_FORMAT) {
			throw new SwitcherAgentException("invalid tally format: " + Integer.toHexString(msg[5]));

		}

		tallySystem[0] = msg[3];
		color[0] = msg[4];

		// data must hold at least 64 elements; exactly 64 tally bytes are copied from index 6.
		System.arraycopy(msg, 6, data, 0, 64);

	}

	private static void checkByteCount(int[] msg) throws SwitcherAgentException {
		// Parsed messages carry no STX or checksum: index 0 is the byte count and must equal the
		// number of elements after it.
		if (msg[0] != (msg.length - 1)) { // because the first byte of the msg
											// is the count byte
			throw new SwitcherAgentException("bytecount mismatch msg[0]=" + msg[0] + "while msg.length=" + msg.length);
		}
	}

	private static void checkCommandId(int[] msg, int commandId) throws SwitcherAgentException {
		if ((msg[1] != upperByte(commandId)) || (msg[2] != lowerByte(commandId))) {

			throw new SwitcherAgentException("invalid command id: CMD1=" + Integer.toHexString(msg[1]) + " CMD2="
					+ Integer.toHexString(msg[2]));
		}
	}

	public static String parseError(int[] msg, int size, int[] errorCode) throws SwitcherAgentException {
		String errorString;

		checkCommandId(msg, ERROR);
		checkByteCount(msg);

		// The text length is the byte count less the two command bytes and the error code.
		// Example: count 10 gives 7 characters at indexes 4 through 10.
		int stringlength = msg[0] - 2 - 1;

		// Each int is taken as one Unicode code point; there is no byte decoding.
		errorString = new String(msg, OFFENDING_ERROR_MESSAGE_INDEX, stringlength);

		errorCode[0] = msg[ERROR_NO_INDEX];
		return errorString;

	}

	public static void parseVersionResponse(int[] msg, int size, int[] majorVersion, int[] minorVersion) throws SwitcherAgentException {

		checkCommandId(msg, VERSION_RESPONSE);
		checkByteCount(msg);

		majorVersion[0] = msg[MAJOR_VERSION_INDEX];
		minorVersion[0] = msg[MINOR_VERSION_INDEX];

	}

	public static List<int[]> parseBlock(int[] block) throws SwitcherAgentException {

		int msgBytecount;
		int i = 0;

		checkCommandId(block, BLOCK);
		checkByteCount(block);

		List<int[]> messages = new ArrayList<int[]>();
		try {
			// each contained message starts with its own byte count
			for (i = START_OF_DATA_INDEX - 1; i < block.length; i += msgBytecount + 1) {

				msgBytecount = block[i];
				int msg[] = new int[msgBytecount + 1];
				// Each copied message keeps its own count byte at index 0, matching the layout the
				// other parse methods expect.
				System.arraycopy(block, i, msg, 0, msgBytecount + 1);
				messages.add(msg);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {

			// An overrunning contained message is logged, and the messages parsed before it are
			// still returned. A block holding only its header yields an empty list.
			logger
					.error("total bytecount (" + i + ") does not match actual block message length: " + block.length,
							ex);
		}

		return messages;
	}

	protected static int[] constructMsg(int[] data) {

		// The byte count in data[0] lands at index 1, right after STX. The checksum is computed
		// last because it covers the copied bytes.
		int packet[] = new int[(data.length) + 1 + 1];// 1 byte for start token,
														// and 1 byte for
														// checksum.

		packet[STX_INDEX] = STX;

		if (data != null) {
			System.arraycopy(data, 0, packet, BYTECOUNT_INDEX, data.length);
		}

		// NOTE: uses unsigned bytes.
		packet[packet.length - 1] = calcChecksum(packet);

		return packet;

	}

	public static boolean validateChecksum(int[] msg, int size) {
		int sum = 0;
		// Starts at index 2, so msg must be a framed packet with STX at 0 and the byte count at 1.
		// size must include the checksum byte, which is summed too. A correct packet then totals 0
		// mod 256, as calcChecksum guarantees.
		for (int i = 2; i < size; i++) {

			sum += msg[i] & 0xFF;
		}

		return (sum % 256) == 0;
	}

	// NOTE:calcChecksum uses unsigned bytes.
	protected static int calcChecksum(int[] msg) {
		int sum = 0;

		// don't include the STX, the byte count or the checksum in the checksum!
		for (int i = 2; i < msg.length - 1; i++) {
			sum = sum + (msg[i] & 0xFF); // the & 0xFF is to cancel the sign
											// bit.
		}
		sum = sum & 0xFF; // mask out any carry.
		// Two's complement of the low byte, so the summed bytes plus this checksum total 0 mod
		// 256. Example: bytes summing to 0x1F3 mask to 0xF3, giving 0x0D, and 0xF3 + 0x0D = 0x100.
		sum = (((~sum) + 1) & 0xFF); // convert to two's complement. The AND
										// 0xff fixes for negative numbers.
		return sum;
	}

}
