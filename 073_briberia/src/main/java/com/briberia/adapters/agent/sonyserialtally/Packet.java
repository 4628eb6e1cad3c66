/*
 * Builds and parses the int-array packets exchanged with the switcher. Single-byte ACK, NACK and
 * SELECT packets are recognised by their only byte. Every longer packet built here starts with a
 * byte count equal to its length minus one. getMsgType and getExpectedSize classify and size
 * incoming data; the get* methods then read tally bitmaps and source names, and the construct*
 * methods build requests and replies. constructPgmTallyResponse and getPgmTallySources share one
 * layout: sources 1–128 fall into sixteen groups of eight, byte 4 flags which groups of 65–128
 * carry a status byte and byte 5 does the same for 1–64.
 */
package com.briberia.adapters.agent.sonyserialtally;

import java.util.ArrayList;
import java.util.List;

public class Packet {
	public final static int MAX_CMD_SIZE = 256;

	// Message type as returned by getMsgType() method
	public final static int UNKNOWN_MSG_TYPE = 0;
	/**
	 * PGM tally, source name and NOP types are read from index 1 of a multi-byte packet; ACK, NACK
	 * and SELECT are read from index 0 because those packets are a single byte.
	 */
	public final static int PGM_TALLY_MSG_TYPE = 0x24;
	public final static int NOP_MSG_TYPE = 255;
	public final static int ACK_MSG_TYPE = 0x84;
	public final static int NACK_MSG_TYPE = 0x85;
	public final static int SOURCENAME_MSG_TYPE = 0x20;
	public static final int SELECT_MSG_TYPE = 0x30;

	public final static int GP1_RED = 17;
	public final static int GP1_GREEN = 18;
	public final static int GP2_RED = 19;
	public final static int GP2_GREEN = 20;
	public final static int GP3_RED = 21;
	public final static int GP3_GREEN = 22;
	public final static int GP4_RED = 23;
	public final static int GP4_GREEN = 24;

	public static int ACK = 132;
	public static int NACK = 133;
	public static int SELECT = 48;

	public static int[] defaultNop = constructNop();
	public static int[] defaultAck = constructAck();
	public static int[] defaultNack = constructNack();
	public static int[] defaultSelect = constructSelect();

	public static int[] constructNack() {
	    int[] packet = new int[1];
	    packet[0] = NACK;
	    return packet;
	}

	public static int[] constructAck() {
	    int[] packet = new int[1];
	    packet[0] = ACK;
	    return packet;
	}

	public static int[] constructSelect() {
	    int[] packet = new int[1];
	    packet[0] = SELECT_MSG_TYPE;
	    return packet;
	}

	private static int[] constructNop() {
	    int[] packet = new int[3];
	    packet[0] = 2;
	    packet[1] = 255;
	    packet[2] = 128;
	    return packet;
	}

	/*
	 * Given a message and a size returns the source no embedded in the message.
	 */
	public static int getSourceNameSourceNo(int[] msg, int size) throws SonyServiceException {
		// Accepts a five-byte header, which holds the source number at index 4, plus up to sixteen
		// name characters.
		if (size > 21 || size < 5) {
			throw new SonyServiceException("invalid size: " + size);
		}

		// The leading byte count must equal size minus one, so a buffer whose length disagrees
		// with its count is rejected before any field is read.
		if ( ((msg[0]) + 1) != size) {
			throw new SonyServiceException("invalid byte count: " + msg[0] + " size: " + size);
		}
		return msg[4];
	}

	public static String getSourceName(int[] msg, int size) throws SonyServiceException {
		if (size > 21 || size < 5) {
			throw new SonyServiceException("invalid size: " + size);
		}

		if ( ((msg[0]) + 1) != size) {
			throw new SonyServiceException("invalid byte count: " + msg[0] + " size: " + size);
		}

		// Name length is the byte count minus the four header bytes after it; for
		// debugSourceNameResponse that is 8 - 4 = 4 characters starting at index 5.
		int length = (msg[0])-4;
		String srcName = "";

		if (size > 5) {
			// Each int is taken as a Unicode code point; at size 5 the name stays empty.
			srcName = new String(msg, 5, length);
		}
		return srcName;
	}


	public static int[] debugSourceNameResponse = {8, 0x20, 240, 0x10, 3, 65, 76, 69, 88};


	private static int convertTallyIdToIndex(TallyId tallyid) {
		int index = 1;

		switch (tallyid.getValue()) {
			case GP1_RED:
				// Each index is the tally id with bit 7 (128) set, so GP1_RED 17 becomes 145;
				// getPgmTallyTallyId masks that bit off again. Ids outside 17–24 leave the default
				// of 1.
				index = 17+128;
			break;

			case GP1_GREEN:
				index = 18+128;
			break;

			case GP2_RED:
				index = 19+128;
			break;

			case GP2_GREEN:
				index = 20+128;
			break;

			case GP3_RED:
				index = 21+128;
			break;

			case GP3_GREEN:
				index = 22+128;
			break;

			case GP4_RED:
				index = 23+128;
			break;

			case GP4_GREEN:
				index = 24+128;
			break;
		}

		return index;
	}

	private static int PGM_TALLY_HEADER_SIZE = 6;

	/**
	 * Builds a PGM tally message for the given tally id from the tally states in the cache.
	 * Only non-zero status bytes are included in the message.
	 * @param dataCache
	 * @return
	 */
	public static int[] constructPgmTallyResponse(DataCache dataCache, TallyId tallyId) throws SonyServiceException {
		// Entries 0–7 hold the groups of sources 65–128 from highest to lowest; entries 8–15 hold
		// the groups of sources 1–64 in the same order.
		int[] byte6to21 = new int[16];

		// sources 65..128: one bit per status byte in byte4, status bytes 0..7
		int byte4 = 0;
		for (int i=128; i>=65; i--) {
			boolean b = dataCache.getTally(i, tallyId);
			if (b) {
				// Example: source 70 is in group (70-65)/8 = 0, so bit 0 of byte4 is set, and
				// entry 7 gets bit (70-65)%8 = 5, which is 0x20.
				int bit4 = ((i-65)/8);
				byte4 |= (1 << bit4);
				byte6to21[7-bit4] |= (1<<((i-65)%8));
			}
		}

		// sources 1..64: one bit per status byte in byte5, status bytes 8..15
		int byte5 = 0;
		for (int i=64; i>=1; i--) {
			boolean b = dataCache.getTally(i, tallyId);
			if (b) {
				int bit5 = ((i-1)/8);
				byte5 |= (1 << bit5);
				byte6to21[7-bit5 + 8] |= (1<<((i-1)%8));
			}
		}


		//calculate message length.. bytes based on byte 6..21
		int variableLength = 0;
		// Only non-zero status bytes are sent. With only sources 70 and 1 on, two bytes follow the
		// header, so the message has 8 elements and a byte count of 7.
		for (int i=0; i<16; i++) {
			if (byte6to21[i] != 0) {
				variableLength++;
			}
		}

		//set message into msg
		int[] msg = new int[PGM_TALLY_HEADER_SIZE+variableLength];
		msg[0] = PGM_TALLY_HEADER_SIZE+variableLength-1;           //number of bytes
		msg[1] = PGM_TALLY_MSG_TYPE;  //PGM Tally msg type
		msg[2] = convertTallyIdToIndex(tallyId);
		msg[3] = 0xFF;                //fixed mode= hex FF <- 8bits tally mode
		msg[4] = byte4;               //which upper status bytes follow
		msg[5] = byte5;               //which lower status bytes follow

		int j=0;
		// Status bytes are copied in array order, so higher-numbered groups come first, which is
		// the order getPgmTallySources reads them in.
		for (int i=0; i<16; i++) {
			if (byte6to21[i] != 0) {
				msg[6+j] = byte6to21[i];
				j++;
			}
		}

		return msg;
	}

	public static int[] constructPgmTallyResponse(int tallyid) {
		// A fixed 22-element reply in which every flag and status byte is 0xFF, so all 128 sources
		// read as on; the tally byte is used exactly as given.
		int[] msg = {21, 0x24, tallyid, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF};
		return msg;
	}

	private static int SOURCENAME_HEADER_SIZE = 5;

	public static int[] constructSourceNameResponse(int sourceNumber, String sourceName) throws SonyServiceException {
		if (sourceNumber > 128 || sourceNumber < 1) {
			throw new SonyServiceException("source number is invalid: " + sourceNumber);
		}

		if (sourceName == null) {
			sourceName = "";
		}

		// Names over sixteen characters are rejected, which keeps the reply within the 21 bytes
		// that getSourceName accepts.
		if (sourceName == null || sourceName.length() > 16) {
			throw new SonyServiceException("source name is invalid: " + sourceName);
		}

		// The message is five header bytes plus one per character, and its count is that total
		// minus one; a 4-character name gives 9 elements and a count of 8.
		int[] msg = new int[SOURCENAME_HEADER_SIZE + sourceName.length()];
		msg[0] = SOURCENAME_HEADER_SIZE + sourceName.length()-1; //number of bytes
		msg[1] = SOURCENAME_MSG_TYPE;
		msg[2] = 0xF0;
		msg[3] = 0x10;
		msg[4] = sourceNumber;

		char[] carray = sourceName.toCharArray();
		int j=0;
		for (int i=SOURCENAME_HEADER_SIZE; i<msg.length;i++) {
			msg[i] = carray[j++];
		}

		return msg;
	}

	public static int[] constructSourceNameResponse(int sourceNumber) throws SonyServiceException {
		if (sourceNumber > 128 || sourceNumber < 1) {
			throw new SonyServiceException("source number is invalid: " + sourceNumber);
		}

		int[] msg = new int[11];
		msg[0] = 10;           //number of bytes
		msg[1] = SOURCENAME_MSG_TYPE;  //SOURCENAME_MSG_TYPE
		msg[2] = 0xF0;
		msg[3] = 0x10;
		msg[4] = sourceNumber;

		int i = 5;
        msg[i++] = 'D';
        msg[i++] = 'U';
        msg[i++] = 'M';
        msg[i++] = 'M';
        msg[i++] = 'Y';
        // The last character code is 0x30 plus the source number, so source 3 gives '3'.
        msg[i++] = 0x30+sourceNumber;
        return msg;
	}

	/*
	 * Construct sourcename message with no name.
	 */
	public static int[] constructGetSourceName(int sourceNumber) throws SonyServiceException {
		if (sourceNumber > 128 || sourceNumber < 1) {
			throw new SonyServiceException("source number is invalid: " + sourceNumber);
		}

		//set message into msg
		int[] msg = new int[5];
		msg[0] = 4;           //number of bytes
		msg[1] = SOURCENAME_MSG_TYPE;  //SOURCENAME_MSG_TYPE
		// This byte differs from the 0xF0 used in source-name replies only in having bit 7 clear.
		msg[2] = 0x70;
		msg[3] = 0x10;
		msg[4] = sourceNumber;

		return msg;
	}


	/*
	 * Construct pgm tally message based on tally id.
	 */
	public static int[] constructGetPgmTally(TallyId tallyId) throws SonyServiceException {

		//set message into msg
		int[] msg = new int[4];
		msg[0] = 3;           //number of bytes
		msg[1] = PGM_TALLY_MSG_TYPE;  //PGM_TALLY_MSG_TYPE
		// makeRead clears bit 7 of the tally id, so GP1_RED stays 17, whereas tally replies carry
		// the id with bit 7 set.
		msg[2] = makeRead(convertToTallyField(tallyId));
		msg[3] = 0xff;

		return msg;
	}

	private static int makeWrite(int field) {
		int mask = (128);
		return field | mask;
	}

	private static int makeRead(int field) {
		int mask = 127;
		return field & mask;
	}

	private static int convertToTallyField(TallyId tallyId) throws SonyServiceException {
		return tallyId.getValue();
	}

	public static int getMsgType(int[] msg, int size) {
		int type = UNKNOWN_MSG_TYPE;

		// An empty buffer, or one whose bytes match no known type, returns UNKNOWN_MSG_TYPE.
		// Example: the NOP packet's first byte 2 matches nothing, so its second byte 255 is used.
		if (size >= 1) {
			switch (msg[0]) {
				case ACK_MSG_TYPE:
				case NACK_MSG_TYPE:
				case SELECT_MSG_TYPE:
					type = msg[0];
				break;

				default:
					if (size >= 2) {
						switch (msg[1]) {
							case PGM_TALLY_MSG_TYPE:
							case SOURCENAME_MSG_TYPE:
							case NOP_MSG_TYPE:
								type = msg[1];
							break;
						}
					}
				break;
			}
		}
		return type;
	}

	public static boolean isAck(int[] msg) {
		return areEqual(msg, defaultAck);
	}

	public static boolean isNack(int[] msg) {
		return areEqual(msg, defaultNack);
	}

	private static boolean areEqual(int[] msg1, int[] msg2) {
		boolean areEqual = false;

		if (msg1.length == msg2.length) {
			areEqual = true;
			for (int i=0; i<msg1.length; i++) {
				if (msg1[i] != msg2[i]) {
					areEqual = false;
					break;
				}
			}
		}

		return areEqual;
	}

	public static int getPgmTallyTallyId(int[] msg, int size) {
		// Masks off bits 6 and 7 to leave the tally id, e.g. 145 & 63 = 17.
		return msg[2] & 63;
	}

	public static int getExpectedSize(int[] msg, int aSize) throws SonyServiceException {
		int size = 0;

		//if size is bigger than 1 use arrays index 0 for size
		if (aSize > 1) {
			// When more than one byte has arrived, the leading count gives the full size; a count
			// of 7 means 8 bytes.
			size = (msg[0] + 1);
		} else if (aSize == 1) {
			// A lone byte is a whole packet only for ACK, NACK or SELECT; any other single byte
			// yields 0. Sizes below one throw.
			if (msg[0] == ACK) {
				size = 1;
			} else if (msg[0] == NACK) {
				size = 1;
			} else if (msg[0] == SELECT) {
				size = 1;
			}
		} else {
			throw new SonyServiceException("cannot determine the packet size");
		}
		return size;
	}

	public static List<Integer> getPgmTallySources(int[] msg, int size) throws SonyServiceException {
		List<Integer> sources = new ArrayList<Integer>();

		if ( ((msg[0]) + 1) != size) {
			throw new SonyServiceException("pgm tally message is too small");
		}

		int byte4 = msg[4];  //upper tally status (sources 65..128)
		int byte5 = msg[5];  //lower tally status (sources 1..64)

		int numberOfUpperStatusBytes = 0;
		int numberOfLowerStatusBytes = 0;

		//lets first do all combinations for value 1-128
		for (int i=0; i<8; i++) {
			if ( (byte4 & (128 >>> i)) != 0) {
				for (int j=0; j<8; j++) {
					if ( (msg[6+numberOfUpperStatusBytes] & (128 >>>j)) != 0) {
						// Example: with flag bit 0 of byte4 set (i = 7) and a status byte of 0x20
						// (j = 2), the source is 65 + 0 + 5 = 70.
						int sourceno = 65+((7-i)*8) + (7-j);
						sources.add(new Integer(sourceno));
					}
				}
				numberOfUpperStatusBytes++;
			}
		}
		for (int i=0; i<8; i++) {
			if ( (byte5 & (128 >>> i)) != 0) {
				for (int j=0; j<8; j++) {
					// Status bytes for the lower groups follow all upper-group status bytes, hence
					// the offset by numberOfUpperStatusBytes.
					if ( (msg[6+numberOfUpperStatusBytes+numberOfLowerStatusBytes] & (128 >>>j)) != 0) {
						int sourceno = 1+((7-i)*8) + (7-j);
						sources.add(new Integer(sourceno));
					}
				}
				numberOfLowerStatusBytes++;
			}
		}
		return sources;
	}
}
