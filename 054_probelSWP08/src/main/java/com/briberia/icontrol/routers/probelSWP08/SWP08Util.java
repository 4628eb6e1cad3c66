/*
 * Builds and parses SW-P-08 framed byte messages. To package a message, the data bytes get a byte
 * count and a checksum appended, every DLE byte is doubled, and the result is wrapped in SOM and
 * EOM; getUnpackagedMessage reverses those steps and checks each one. The create methods lay out
 * command bytes (command id, matrix and level, a multiplier or high and low bytes of destination
 * and source) and all hand them to getPackagedMessage. Other helpers find frame boundaries in a
 * raw buffer, pack and unpack nibble fields, and convert name-length flags. Everything is static,
 * and the only shared state is the constants and the logger.
 */
package com.briberia.icontrol.routers.probelSWP08;

import com.briberia.icontrol.routers.common.ArrayUtils;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class SWP08Util {

	private static final Logger log = Logger.getLogger(SWP08Util.class);

	public final static byte DLE = (byte) 0x10;
	public final static byte STX = (byte) 0x02;
	public final static byte ETX = (byte) 0x03;
	public final static byte[] SOM = { DLE, STX };
	public final static byte[] EOM = { DLE, ETX };
	public final static byte[] ACK = { DLE, (byte) 0x06 };
	public final static byte[] NACK = { DLE, (byte) 0x15 };

	// messages
	public final static byte DUAL_CONTROLLER_STATUS_REQUEST_MESSAGE = (byte) 0x08;
	public final static byte CROSSPOINT_REQUEST = (byte) 0x15;
	public final static int EXTENDED_CROSSPOINT_TALLY_DUMP_REQUEST = 0x95; // Note: 0x95 is not a byte - its > 127 and thus registered as a negative by the implicit cast rules
	public final static byte CROSSPOINT_CONNECT = (byte) 0x02;
	public final static int EXTENDED_CROSSPOINT_CONNECT = 0x82; // Note: 0x82 is not a byte - its > 127 and thus registered as a negative by the implicit cast rules
	/**
	 * Kept as an int like 0x82 and 0x95, so a comparison with a signed byte needs the byte masked
	 * or the constant cast.
	 */
	public final static int EXTENDED_CROSSPOINT_CONNECTED = 0x84;
	public final static byte CROSSPOINT_CONNECTED = (byte) 0x04;
	public final static byte TALLY_DUMP_BYTE = (byte) 0x16;
	public final static byte TALLY_DUMP_WORD = (byte) 0x17;
	public final static int EXTENDED_TALLY_DUMP_WORD = 0x97;
	/**
	 * Sets the number of name bytes in one names message; getMaximumNumberOfNames divides it by
	 * the name width, so 8-character names give 128 / 8 = 16 names.
	 */
	public final static int MAX_NAME_MESSAGE_LENGTH = 128;

	// some constants
	public final static byte CROSSPOINT_INTERROGATE = (byte) 0x01;
	public final static byte CROSSPOINT_TALLY = (byte) 0x03;

	/**
	 * Sets the largest number of sources in one tally dump word message, checked only by the
	 * assert in the offset-based builder.
	 */
	public final static int MAX_SRC_PER_TALLY_DUMP_WORD_MESSAGE = 64;
	public final static int MAX_SRC_PER_EXTENDED_TALLY_DUMP_WORD_MESSAGE = 64;

	public final static byte INVALID_MESSAGE_RESPONSE = (byte) 0x63;
	public final static byte ALL_SOURCE_NAMES_REQUEST = (byte) 0x64;
	public final static byte SINGLE_SOURCE_NAME_REQUEST = (byte) 0x65;
	public final static byte ALL_DESTINATION_ASSOCIATION_NAMES_REQUEST = (byte) 0x66;
	public final static byte SINGLE_DESTINATION_ASSOCIATION_NAME_REQUEST = (byte) 0x67;
	public final static byte ALL_SOURCE_ASSOCIATION_NAMES_REQUEST = (byte) 0x72;
	public final static byte SINGLE_SOURCE_ASSOCIATION_NAME_REQUEST = (byte) 0x73;

	public final static byte STATUS_CONFIGURATION_AND_ENABLE_FLAGS_REQUEST = (byte) 0x4C;

	public final static byte SOURCE_NAMES_RESPONSE = (byte) 0x6A;
	public final static byte DESTINATION_ASSOCIATION_NAMES_RESPONSE = (byte) 0x6B;
	public final static byte SOURCE_ASSOCIATION_NAMES_RESPONSE = (byte) 0x74;
	public final static byte STATUS_CONFIGURATION_AND_ENABLE_FLAGS_TALLY = (byte) 0x4D;

	// enable flags
	public static final byte ENABLE_SPONTANEOUS_RESPONSE_MASK = (byte) 0x40;

	// other spontaneous messages
	public final static byte NAMES_UPDATED = (byte) 0x1E;

	// length of byte sent for the length of names (all bytes)
	public final static byte NAMES_4_CHAR = (byte) 0;
	public final static byte NAMES_8_CHAR = (byte) 1;
	public final static byte NAMES_12_CHAR = (byte) 2;

	/**
	 * Flag 100 maps to 128-character names, unlike the sequential flags 0 to 2.
	 */
	public final static byte NAMES_128_CHAR = (byte) 100;

	/**
	 * Appends the byte count and a checksum, stuffs DLEs, then wraps the result in SOM and EOM.
	 * The checksum is the two's complement of the low 8 bits of the data sum plus the count, so
	 * data, count and checksum together sum to 0 mod 256. Example: data {0x01, 0x02} gives count
	 * 2, sum 5 and checksum 251 (0xFB). The count is the length cast to a byte, so it holds only
	 * the low 8 bits of the length.
	 */
	public static byte[] getPackagedMessage(byte[] data) {

		// character count
		byte btc = (byte) data.length;

		int chk = 0;
		for (int i = 0; i < data.length; i++) {
			// Bytes add as signed values, but the mask below makes the result equal the unsigned
			// sum mod 256.
			chk += data[i];
		}
		chk += btc;
		chk &= 0xFF;
		// When the sum is 0 this gives 256, and the second mask turns that into 0.
		chk = 256 - chk;
		chk &= 0xFF;

		byte[] message = ArrayUtils.merge(data, new byte[] { btc, (byte) chk });
		// Stuffing runs after the count and checksum are appended, so a DLE in either of them is
		// also doubled, and before SOM and EOM are added, so their own DLEs stay single.
		message = addDLE(message);
		message = ArrayUtils.merge(SOM, message);
		message = ArrayUtils.merge(message, EOM);
		return message;
	}

	/**
	 * Doubles each DLE so a payload byte can't be read as part of SOM or EOM. The first pass
	 * counts DLEs to size the result exactly, and with none the same array is returned. Example:
	 * {0x10, 0x05} becomes {0x10, 0x10, 0x05}.
	 */
	public static byte[] addDLE(byte[] message) {
		int dleCount = 0;
		for (int i = 0; i < message.length; i++) {
			if (message[i] == DLE) {
				dleCount++;
			}
		}
		if (dleCount == 0)
			return message;
		byte[] results = new byte[message.length + dleCount];
		int r = 0;
		for (int i = 0; i < message.length; i++) {
			results[r++] = message[i];
			if (message[i] == DLE) {
				results[r++] = DLE;
			}
		}
		return results;
	}

	/**
	 * Collapses each DLE DLE pair into one DLE. Resetting previous to 0 after a pair stops the
	 * second DLE from pairing with the next one, so four DLEs become two, and an unpaired trailing
	 * DLE is kept. With no pairs the input array itself is returned.
	 */
	public static byte[] removeDLE(byte[] message) {
		int dleCount = 0;
		byte previous = 0;
		for (int i = 0; i < message.length; i++) {
			if (previous == DLE && message[i] == DLE) {
				dleCount++;
				previous = 0;
			} else {
				previous = message[i];
			}
		}

		if (dleCount == 0)
			return message;

		byte[] results = new byte[message.length - dleCount];
		previous = 0;
		int r = 0;
		for (int i = 0; i < message.length; i++) {
			if (previous == DLE && message[i] == DLE) {
				previous = 0;
			} else {
				results[r++] = message[i];
				previous = message[i];
			}
		}

		return results;
	}

	/**
	 * Returns false instead of throwing when start is negative or the sequence would run past the
	 * end; an empty sequence matches at any start from 0 to message.length.
	 */
	public static boolean startsWith(byte[] message, byte[] sequence, int start) {
		int po = 0;
		int pc = sequence.length;
		if (start < 0 || start > message.length - pc)
			return false;
		while (--pc >= 0) {
			if (message[start++] != sequence[po++])
				return false;
		}
		return true;
	}

	public static boolean startsWith(byte[] message, byte[] sequence) {
		return startsWith(message, sequence, 0);
	}

	public static boolean endsWith(byte[] message, byte[] sequence) {
		// A message shorter than the sequence gives a negative start, which the start check
		// rejects.
		return startsWith(message, sequence, message.length - sequence.length);
	}

	public static byte[] substring(byte[] message, int beginIndex) {
		return substring(message, beginIndex, message.length);
	}

	/**
	 * Copies from beginIndex up to but not including endIndex; an endIndex below beginIndex throws
	 * on the negative array size.
	 */
	public static byte[] substring(byte[] message, int beginIndex, int endIndex) {
		byte[] results = new byte[endIndex - beginIndex];
		System.arraycopy(message, beginIndex, results, 0, results.length);
		return results;
	}

	/**
	 * Takes exactly one whole frame, from SOM to EOM, and returns only its data bytes, or null
	 * after logging a warning if framing, length, checksum or count fails. Stuffing must be
	 * removed before the count and checksum are read, since either may have been doubled.
	 */
	public static byte[] getUnpackagedMessage(byte[] command) {
		if (!startsWith(command, SOM)) {
			log.warn("getUnpackagedMessage - message does not start with SOM, ignoring it");
			return null;
		}

		if (!endsWith(command, EOM)) {
			log.warn("getUnpackagedMessage - message does not end with EOM, ignoring it");
			return null;
		}

		// chop off the ends.
		int begin = SOM.length;
		// Both checks above can only pass on four or more bytes, so this length is never negative.
		int length = command.length - SOM.length - EOM.length;
		byte[] message = new byte[length];
		System.arraycopy(command, begin, message, 0, message.length);

		// remove the DLE stuffing
		message = removeDLE(message);

		if (message.length < 2) {
			log.warn("getUnpackagedMessage - message too short to hold byte count and checksum, ignoring it");
			return null;
		}

		// verify the checksum
		int chk = message[message.length - 1] & 0xFF;
		int btc = message[message.length - 2] & 0xFF;

		byte[] data = new byte[message.length - 2];
		System.arraycopy(message, 0, data, 0, message.length - 2);

		// Uses the same sum as getPackagedMessage, rebuilt from the received data and count.
		int calculatedChk = 0;
		for (int i = 0; i < data.length; i++) {
			calculatedChk += data[i];
		}
		calculatedChk += btc;
		calculatedChk &= 0xFF;
		calculatedChk = 256 - calculatedChk;
		calculatedChk &= 0xFF;

		if (calculatedChk != chk) {
			log.warn("getUnpackagedMessage - incorrect checksum. Received " + chk + " but should be " + calculatedChk + ". Ignoring message");
			return null;
		}

		// Runs after the checksum check, so a frame whose checksum matches but whose count
		// disagrees with the data length is still rejected.
		if (data.length != btc) {
			log.warn("getUnpackagedMessage - incorrect byte count. Received " + btc + " but should be " + data.length + ". Ignoring message");
			return null;
		}

		return data;
	}

	/**
	 * Puts the matrix in the high nibble and the frame in the low nibble, keeping only 4 bits of
	 * each. Example: matrix 2 and frame 3 give 0x23, and matrix 17 wraps to 1.
	 */
	public static byte getMatrixLevelByte(int matrix, int frame) {
		return (byte) (((matrix << 4) & 0xF0) | (frame & 0x0F));
	}

	/**
	 * Masking before the unsigned shift keeps the high nibbles 8 to 15 from becoming negative.
	 */
	public static int extractMatrixFromByte(byte b) {
		return (b & 0xF0) >>> 4;
	}

	public static int extractFrameFromByte(byte b) {
		return b & 0x0F;
	}

	/**
	 * Puts how many 128-blocks the destination has in bits 4 to 6 and the source's in bits 0 to 2,
	 * so together with the mod-128 bytes each number reaches 0 to 1023. Example: dest 300 and
	 * source 130 give (2 << 4) | 1 = 0x21, with data bytes 44 and 2.
	 */
	public static byte getMultiplier(int dest, int source) {
		return (byte) (((dest / 128) << 4) & 0x70 | (source / 128) & 0x07);
	}

	/**
	 * Returns the block count, not the destination; multiply it by 128 and add the destination
	 * byte to rebuild the number.
	 */
	public static int extractDestFromMultiplier(byte b) {
		return (b & 0x70) >>> 4;
	}

	public static int extractSourceFromMultiplier(byte b) {
		return b & 0x07;
	}

	/**
	 * Maps a names length flag to characters per name; any other flag gives -1, which callers must
	 * check before dividing or allocating with it.
	 */
	public static int getLengthOfNames(byte b) {
		switch (b) {
		case NAMES_4_CHAR:
			return 4;
		case NAMES_8_CHAR:
			return 8;
		case NAMES_12_CHAR:
			return 12;
		case NAMES_128_CHAR:
			return 128;
		default:
			return -1;
		}
	}

	/**
	 * Example: 12-character names give 128 / 12 = 10. A length of 0 throws ArithmeticException,
	 * and -1 gives -128.
	 */
	public static int getMaximumNumberOfNames(int nameLength) {
		return MAX_NAME_MESSAGE_LENGTH / nameLength;
	}

	/**
	 * Scans a raw buffer for the first unstuffed DLE ETX and returns the index of its DLE, or -1.
	 * On a DLE not followed by ETX the next byte is skipped, so a stuffed DLE DLE is never taken
	 * as the start of EOM.
	 */
	public static int getEndOfMessageIndex(byte[] message) {
		for (int i = 0; i < message.length - 1; i++) {
			if (message[i] == DLE) {
				if (message[i + 1] == ETX) {
					return i;
				} else {
					i++;
				}
			}
		}
		return -1;
	}

	/**
	 * Works the same way, but finds DLE STX and returns the index of the DLE of SOM.
	 */
	public static int getStartOfMessageIndex(byte[] message) {
		for (int i = 0; i < message.length - 1; i++) {
			if (message[i] == DLE) {
				if (message[i + 1] == STX) {
					return i;
				} else {
					i++;
				}
			}
		}
		return -1;
	}

	/**
	 * Sends the command, matrix and level, the multiplier, then destination and source mod 128.
	 */
	public static byte[] createCrosspointConnectedMessage(int matrixID, int frameID, int dest, int source) {
		byte[] command = { CROSSPOINT_CONNECTED, getMatrixLevelByte(matrixID, frameID), getMultiplier(dest, source), (byte) (dest % 128), (byte) (source % 128) };
		return getPackagedMessage(command);
	}

	/**
	 * Sends full-width fields, each number as its high then low byte, followed by a trailing zero
	 * byte. Example: source 1027 gives bytes 4 and 3.
	 */
	public static byte[] createExtendedCrosspointConnectedMessage(int matrixID, int frameID, int dest, int source) {
		byte[] command = { (byte) 0x84, (byte) (matrixID & 0xFF), (byte) (frameID & 0xFF), (byte) (dest / 256 & 0xFF), (byte) (dest % 256 & 0xFF),
				(byte) (source / 256 & 0xFF), (byte) (source % 256 & 0xFF), (byte) 0 };
		return getPackagedMessage(command);
	}

	public static byte[] createCrosspointConnectMessage(int matrixID, int levelID, int dest, int source) {
		byte matrixLevelByte = getMatrixLevelByte(matrixID, levelID);
		byte multiplier = getMultiplier(dest, source);
		byte destMod = (byte) (dest % 128);
		byte sourceMod = (byte) (source % 128);

		byte[] data = { CROSSPOINT_CONNECT, matrixLevelByte, multiplier, destMod, sourceMod };

		return getPackagedMessage(data);
	}

	/**
	 * Has no trailing zero byte, unlike the extended connected message. Matrix and level are cast
	 * to byte, so only their low 8 bits are sent. Example: source 195 gives bytes 0 and 0xC3.
	 */
	public static byte[] createExtendedCrosspointConnectMessage(int matrixID, int levelID, int dest, int source) {
		int destDiv = dest / 256;
		int destMod = dest % 256;
		int sourceDiv = source / 256;
		int sourceMod = source % 256;

		byte[] data = { (byte) EXTENDED_CROSSPOINT_CONNECT, (byte) matrixID, (byte) levelID, (byte) destDiv, (byte) destMod, (byte) sourceDiv, (byte) sourceMod };
		return getPackagedMessage(data);
	}

	/**
	 * Builds the command byte plus eight bytes. Bytes 1 to 4 are a matrix bitmap with matrices 0
	 * to 7 in byte 4 down to 24 to 31 in byte 1, bytes 5 and 6 stay zero, and bytes 7 and 8 get
	 * fixed bit patterns for source and destination updates. Returns null for matrix IDs of 32 or
	 * more.
	 */
	public static byte[] createNamesUpdatedMessage(int matrixID, boolean srcUpdated, boolean destUpdated) {
		if (matrixID >= 32) {
			log.warn("createNamesUpdatedMessage - only matrix ID under 32 are supported");
			return null;
		}
		byte[] command = new byte[9];
		command[0] = NAMES_UPDATED;

		// one bit per matrix, eight matrices per byte
		int matrixByteIndex = 4 - (matrixID / 8);
		byte matrixByteBitmap = (byte)(1 << (matrixID % 8));
		command[matrixByteIndex] = matrixByteBitmap;

		// When both flags are set the masks are ORed together, so byte 8 becomes 15 and byte 7
		// becomes 31.
		if (srcUpdated) {
			command[8] |= 3;
			command[7] |= 29;
		}
		if (destUpdated) {
			command[8] |= 12;
			command[7] |= 2;
		}
		return getPackagedMessage(command);
	}

	/**
	 * Sends a single-entry dump, with the count byte fixed at 1 and each number as its high then
	 * low byte.
	 */
	public static byte[] createCrosspointTallyDumpWordMessage(int matrixID, int frameID, int dest, int source) {
		byte[] command = {	TALLY_DUMP_WORD, getMatrixLevelByte(matrixID, frameID), (byte) 1,
							(byte) (dest / 256), (byte) (dest % 256),
							(byte) (source / 256), (byte) (source % 256)};
		return getPackagedMessage(command);
	}

	/**
	 * Converts a name width to the flag sent on the wire, the reverse of getLengthOfNames for 4
	 * and 8; every other width, 128 included, gives flag 2.
	 */
	public static byte getLabelLength(int length) {
		switch (length) {
			case 4:
				return 0;

			case 8:
				return 1;

			default:
				return 2;
		}
	}

	/**
	 * Uses the same layout as createCrosspointConnectedMessage but with the tally command byte.
	 */
	public static byte[] createCrosspointTallyMessage(int matrixID, int frameID, int dest, int source) {
		byte[] command = {CROSSPOINT_TALLY, getMatrixLevelByte(matrixID, frameID), getMultiplier(dest, source), (byte)(dest % 128), (byte)(source % 128)};
		return getPackagedMessage(command);
	}

	/**
	 * Writes a 6-byte header (command, matrix, frame, count, first destination as high and low
	 * byte), then source[offset] to source[offset + len - 1] as high and low byte pairs. The count
	 * keeps only the low 8 bits of len. Example: first destination 1040 gives bytes 4 and 0x10,
	 * and that second byte is a DLE, so it gets stuffed.
	 */
	public static byte[] createExtendedTallyDumpWordMessage(int matrixID, int frameID, int firstDestination, int[] source, int offset, int len) {
		byte[] command = new byte[6 + len * 2];
		command[0] = (byte)0x97;
		command[1] = (byte)(matrixID & 0xFF);
		command[2] = (byte)(frameID & 0xFF);
		command[3] = (byte)(len & 0xFF);
		command[4] = (byte)(firstDestination / 256 & 0xFF);
		command[5] = (byte)(firstDestination % 256 & 0xFF);
		for (int x = offset, i = 0; x < offset + len; x++, i+=2) {
			command[6 + i] = (byte)(source[x] / 256);
			command[6 + i + 1] = (byte)(source[x] % 256);
		}
		return getPackagedMessage(command);
	}

	/**
	 * Uses a 5-byte header in which matrix and frame share one byte; the assert on len runs only
	 * when assertions are enabled.
	 */
	public static byte[] createCrosspointTallyDumpWordMessage(int matrixID, int frameID, int firstDestination, int[] source, int offset, int len) {
		assert len <= MAX_SRC_PER_TALLY_DUMP_WORD_MESSAGE;
		byte[] command = new byte[5 + len * 2];
		command[0] = TALLY_DUMP_WORD;
		command[1] = getMatrixLevelByte(matrixID, frameID);
		command[2] = (byte)len;
		command[3] = (byte)(firstDestination / 256);
		command[4] = (byte)(firstDestination % 256);
		for (int x = offset, i = 0; x < offset + len; x++, i+=2) {
			command[5 + i] = (byte)(source[x] / 256);
			command[5 + i + 1] = (byte)(source[x] % 256);
		}
		return getPackagedMessage(command);
	}

	/**
	 * Writes a 6-byte header, then numberOfNames fixed-width slots. Each name is encoded as
	 * ISO-8859-1 and cut to the slot width, and a shorter name leaves the rest of its slot as the
	 * array's zero bytes. The names array is indexed from firstSrc, so it needs entries up to
	 * firstSrc + numberOfNames - 1. Example: the 8-character flag with 3 names gives 6 + 24 = 30
	 * bytes.
	 */
	public static byte[] createNamesResponse(byte commandID, byte matrixAndLevel, byte lengthOfNamesFlag, int firstSrc, String[] names, int numberOfNames) {
		int lengthOfNames = getLengthOfNames(lengthOfNamesFlag);
		assert numberOfNames * lengthOfNames <= MAX_NAME_MESSAGE_LENGTH;
		byte[] command = new byte[6 + (numberOfNames * lengthOfNames)];
		command[0] = commandID;
		command[1] = matrixAndLevel;
		command[2] = lengthOfNamesFlag;
		command[3] = (byte)(firstSrc / 256);
		command[4] = (byte)(firstSrc % 256);
		command[5] = (byte)numberOfNames;

		int nameIndex = firstSrc, commandIndex = 6;
		while (nameIndex < firstSrc + numberOfNames) {
			try {
				byte[] name = names[nameIndex].getBytes("ISO-8859-1");
				int length = Math.min(name.length, lengthOfNames);
				System.arraycopy(name, 0, command, commandIndex, length);
				nameIndex++;
				commandIndex += lengthOfNames;
			}
			catch (UnsupportedEncodingException e) {
				log.error("createNamesResponse - ISO-8859-1 (a required standard charset) is not available. Things are seriously wrong with the installation of the VM", e);
				// On this failure the bare NACK bytes are returned unframed instead of a packaged
				// message.
				return SWP08Util.NACK;
			}
		}
		return getPackagedMessage(command);
	}
	/**
	 * Packages and unpackages three sample messages and neither prints nor checks the results.
	 */
	public static void main(String[] args) {
		byte[] msg = createExtendedCrosspointConnectedMessage(0, 1, 0, 1027);
		byte[] unpackmsg = getUnpackagedMessage(msg);

		int[] source = { 1, 2 };
		msg = createExtendedTallyDumpWordMessage(2, 3, 1040, source, 0, source.length);
		unpackmsg = getUnpackagedMessage(msg);

		msg = createExtendedCrosspointConnectMessage(0, 1, 0, 195);
		unpackmsg = getUnpackagedMessage(msg);

	}
}
