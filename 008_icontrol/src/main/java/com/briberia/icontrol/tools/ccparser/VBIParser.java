/*
 * Turns streams of two-byte caption codes into display calls on a VBIClientInterface. parseData
 * splits the raw input into a field 1 buffer and a field 2 buffer of pairs with the top bit masked
 * off, and parseDataWithSize walks each buffer and hands every non-padding pair to parseFld1Data
 * or parseFld2Data. Those try each code handler in a fixed order and treat the pair as text when
 * none claims it. Control codes set the per-field session, and validateSession lets output through
 * only while that session matches an enabled flag from parseCC or parseText. Text goes to the
 * client at once, or into the pop-up or paint-on row buffers until a control code flushes them,
 * while field 2 also tracks XDS sessions and collects rating bytes.
 */
package com.briberia.icontrol.tools.ccparser;

import java.util.Vector;

import org.apache.log4j.Logger;

public class VBIParser implements VBIServiceInterface
{
	private static final Logger log = Logger.getLogger(VBIParser.class);

	/**
	 * Selects the input layout in parseData: 1 or more uses parseDataNew, anything lower uses
	 * parseDataOld.
	 */
	private int parserNumber;
	/**
	 * Shared lookup tables keyed by the second byte of a pair, boxed as Byte.
	 */
	private ccTables tables;

	/**
	 * Rows of xdsAccumulate, indexed by xdsSession; processXdsCodes only sets sessions 0 to 10, so
	 * every session has a row.
	 */
	private static final int XDS_LIMIT		= 11;
	private static final int XDS_BUFFER_LIMIT = 32;

	/**
	 * Channel index taken from the first byte of a pair, for example 0x14 gives CHL1 and 0x1C
	 * gives CHL2 in processFld1CtrlCodes.
	 */
	private static final int CHL1 = 0;
	private static final int CHL2 = 1;

	private static final int FLD1 = 0;
	private static final int FLD2 = 1;

	/**
	 * Session markers held in fld1Session and fld2Session; all are negative so none equals 0, the
	 * "no session" value set by resetParser.
	 */
	private static final int FLD1_CC1 = -1;
	private static final int FLD1_CC2 = -2;
	private static final int FLD1_TEXT1 = -3;
	private static final int FLD1_TEXT2 = -4;
	private static final int FLD2_CC3 = -5;
	private static final int FLD2_CC4 = -6;
	private static final int FLD2_TEXT3 = -7;
	private static final int FLD2_TEXT4 = -8;


	private VBIClientInterface client = null;

	/**
	 * Enable flags set by parseCC and parseText; they are checked when a control code opens a
	 * session and again for every pair that produces output.
	 */
	private boolean cc1Flag 	= false;
	private boolean cc2Flag 	= false;
	private boolean cc3Flag 	= false;
	private boolean cc4Flag 	= false;
	private boolean text1Flag 	= false;
	private boolean text2Flag 	= false;
	private boolean text3Flag 	= false;
	private boolean text4Flag 	= false;
	private boolean xdsFlag 	= false;

	/**
	 * While popUp is set, text is collected in popUpText, one string per row, and popUpRow holds
	 * the row of the last PAC code; nothing reaches the client until a display control code
	 * flushes the buffer.
	 */
	private boolean popUp = false;
	private Vector popUpText = new Vector();
	private int popUpRow;

	/**
	 * Same buffering for paint-on mode; the roll-up and pop-on control codes flush it.
	 */
	private boolean paintOn = false;
	private Vector paintOnText = new Vector();
	private int paintOnRow;

	private int fld1Session = 0;
	private int fld2Session = 0;
	private int xdsSession  = 0;

	/**
	 * Number of stored bytes per XDS session, indexed by xdsSession.
	 */
	private int xdsByteCount[]  = new int[XDS_BUFFER_LIMIT];
	private byte xdsAccumulate[][] = new byte[XDS_LIMIT][XDS_BUFFER_LIMIT];
	private int xdsParsedLine = -1;

	/**
	 * Key of the last pair a handler accepted for each field; an identical pair right after it is
	 * skipped, and text resets the key to 0 so repeated text is not suppressed.
	 */
	private int lastAction1 = 0;
	private int lastAction2 = 0;
	/**
	 * Which dataSet held field 1 in the last old-layout packet (1 or 2); 0 means unknown, and then
	 * a packet with no detectable control code is dropped.
	 */
	private int lastField = 0;

	public VBIParser(VBIClientInterface client)
	{
		this.client = client;
		this.tables = ccTables.getInstance();
		this.parserNumber = 0;
		// resetParser calls the client, so the client has to be assigned before this call and must
		// not be null.
		resetParser();

		System.out.println("VBIParser.constructor(): OLD parser used");
	}

	public VBIParser(VBIClientInterface client, int mode)
	{
		this.client = client;
		this.tables = ccTables.getInstance();
		this.parserNumber = mode;
		resetParser();

		log.info("<init> - PARSER MODE="+ parserNumber);
	}

	/**
	 * Flags only gate later pairs; a session opens only if its flag is on when the matching
	 * control code arrives.
	 */
	public void parseCC(boolean cc1, boolean cc2, boolean cc3, boolean cc4)
	{
		cc1Flag = cc1;
		cc2Flag = cc2;
		cc3Flag = cc3;
		cc4Flag = cc4;
	}

	public void parseText(boolean text1, boolean text2, boolean text3, boolean text4)
	{
		text1Flag = text1;
		text2Flag = text2;
		text3Flag = text3;
		text4Flag = text4;
	}

	public void resetParser()
	{
		lastField = 0;
		// 32/3 is 10 in integer division, so this clears the counts at indices 0 to 9.
		for (int i = 0; i < (XDS_BUFFER_LIMIT/3); i++)
		{
			xdsByteCount[i] = 0;
		}
		popUp = false;
		paintOn = false;

		lastAction1 = 0;
		lastAction2 = 0;
		fld1Session = 0;
		fld2Session = 0;
		xdsSession = 0;

		popUpText.clear();
		popUpRow = 0;
		paintOnText.clear();
		paintOnRow = 0;

		client.eraseXdsData(-1);
		client.eraseDisplayText();
	}

	public void parseXds(boolean xds)
	{
		xdsFlag = xds;
	}

	public void parseData(byte[] data)
	{
		if (parserNumber >= 1) { parseDataNew(data); }
		else { parseDataOld(data); }
	}

	   /**
	    * Parses field 1 and field 2 data supplied separately.
	    * The parity bit of every byte is stripped in place.
	    * @param field1Data field 1 byte pairs
	    * @param field2Data field 2 byte pairs
	    */
	public void parseData(byte[] field1Data, byte[] field2Data)
	{
	    // If either array is null nothing is parsed and the client gets no emptyPacket call.
	    if ((field1Data != null) && (field2Data != null))
	    {
	        for (int i = 0; i < field1Data.length; i++) { field1Data[i] = (byte) (field1Data[i] & 0x7F); }
	        for (int i = 0; i < field2Data.length; i++) { field2Data[i] = (byte) (field2Data[i] & 0x7F); }
	        parseDataWithSize(field1Data, field1Data.length, field2Data, field2Data.length);
	    }
	}


	/**
	 * Old layout: each 4-byte group holds one pair for each buffer, so size = (len/4)*2; for len
	 * 10, size is 4 and the last two bytes are ignored.
	 */
	private void parseDataOld(byte[] data)
	{
		int len = data.length;
		int i = 0, j = 0, k = 0;
		int size = (len/4)*2;

		byte field1Data[] = null;
		byte field2Data[] = null;
		byte dataSet1[] = new byte[size];
		byte dataSet2[] = new byte[size];
		int buf1Field = 0;
		int buf2Field = 0;


		// First we separate field 1 and field 2 data.
		// Both fields from CC sets CC1/CC2 and CC3/CC4 are
		// included into two byte arrays for separate processing.
		// The primary order of fields in the input array is:
		// [fld1cc1][fld1cc2][fld2cc1][fld2cc2]...
		//
		// The extended CC codes are not taken into account!
		while ( i + 3 < len )
		{
			// The two bytes of each input pair are stored swapped, so input 0x2C 0x14 becomes the
			// pair (0x14, 0x2C) with the code byte first; parseDataNew swaps the same way.
			dataSet1[j++] = (byte) (data[i + 1] & 0x7F);
			dataSet1[j++] = (byte) (data[i]     & 0x7F);
			dataSet2[k++] = (byte) (data[i + 3] & 0x7F);
			dataSet2[k++] = (byte) (data[i + 2] & 0x7F);
			i+=4;
		}

		i = 0;
		// Takes the first pair that identifies a field; pairs giving 0 are passed over.
		while (i < dataSet1.length)
		{
			buf1Field = checkCtrlCodeForField(dataSet1[i++], dataSet1[i++]);
			if (buf1Field != 0) break;
		}

		i = 0;
		while (i < dataSet2.length)
		{
			buf2Field = checkCtrlCodeForField(dataSet2[i++], dataSet2[i++]);
			if (buf2Field != 0) break;
		}

		// dataSet1 is field 1 if its own code says field 1 or dataSet2's code says field 2; this
		// branch is tested first, so it wins when the two buffers disagree.
		if ((buf1Field == 1) || (buf2Field == 2))
		{
			field1Data = dataSet1;
			field2Data = dataSet2;
			lastField = 1;
		}
		else if ((buf1Field == 2) || (buf2Field == 1))
		{
			field1Data = dataSet2;
			field2Data = dataSet1;
			lastField = 2;
		}
		else
		{
			// With no code in either buffer the previous assignment is reused; while lastField is
			// 0 both stay null and nothing is parsed.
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
		if ((field1Data != null) && (field2Data != null))
		{
			parseDataWithSize(field1Data, size, field2Data, size);
		}
	}

	/**
	 * Returns 1 or 2 when a pair shows which field it came from, otherwise 0. First bytes 0x01 to
	 * 0x0F are XDS bytes, which only field 2 handles, and 0x14/0x1C or 0x15/0x1D with a second
	 * byte from 0x20 to 0x2F are the field 1 or field 2 control codes; for example (0x15, 0x2C)
	 * gives 2.
	 */
	private int checkCtrlCodeForField(byte first, byte second)
	{
		int field = 0;

		if (first == 0x00) return 0;

		if ((first >= 0x01) && (first <= 0x0F)) field = 2;
		else if ((first == 0x14) || (first == 0x1C))
		{
			if ((second >= 0x20) && (second <= 0x2F)) field = 1;
		}
		else if ((first == 0x15) || (first == 0x1D))
		{
			if ((second >= 0x20) && (second <= 0x2F)) field = 2;
		}
		return field;
	}

	/**
	 * A pair whose first byte has the high bit set goes to dataSet2. size1 and size2 count the
	 * bytes stored, so the arrays, sized to the whole input, can never overflow; an odd trailing
	 * byte is ignored.
	 */
	private void parseDataNew(byte[] data)
	{
		int len = data.length;
		int i = 0;
		int j = 0;
		int k = 0;

		byte dataSet1[] = new byte[len];
		byte dataSet2[] = new byte[len];

		int size1 = 0;
		int size2 = 0;

		byte ch1;
		byte ch2;

		// First we separate field 1 and field 2 data.
		// Both fields from CC sets CC1/CC2 and CC3/CC4 are
		// included into two byte arrays for separate processing.
		// A pair whose first byte has the high bit set belongs to field 2.
		while ( i + 1 < len )
		{
			ch1 = data[i++];
			ch2 = data[i++];

			if ((ch1 & 0x80) == 0x80)
			{
				dataSet2[j++] = (byte) (ch2 & 0x7F);
				dataSet2[j++] = (byte) (ch1 & 0x7F);
				size2 += 2;
			}
			else
			{
				dataSet1[k++] = (byte) (ch2 & 0x7F);
				dataSet1[k++] = (byte) (ch1 & 0x7F);
				size1 += 2;
			}
		}
		parseDataWithSize(dataSet1, size1, dataSet2, size2);
	}

	/**
	 * Field 1 pairs are handled before field 2 pairs. Pairs with a zero first byte are padding and
	 * are skipped. A buffer whose first size bytes are all zero gives emptyPacket with the field
	 * number instead.
	 */
	private void parseDataWithSize(byte[] field1Data, int size1, byte[] field2Data, int size2)
	{
		byte ch1, ch2;
		int i = 0;

		// If a field data buffer is empty we simply notify the client
		if (!isBufferEmpty(field1Data, size1))
		{
			i = 0;
			while (i + 1 < size1)
			{
				ch1 = field1Data[i++];
				ch2 = field1Data[i++];
				if (ch1 != 0) { parseFld1Data(ch1, ch2); }
			}
		}
		else { client.emptyPacket(1); }


		if (!isBufferEmpty(field2Data, size2))
		{
			i = 0;
			while (i + 1 < size2)
			{
				ch1 = field2Data[i++];
				ch2 = field2Data[i++];
				if (ch1 != 0) { parseFld2Data(ch1, ch2); }
			}
		}
		else { client.emptyPacket(2); }
	}


	/*
	 * Parse a byte pair; control codes switch the current field session, other pairs are
	 * handled as text. A pair equal to the last processed code is skipped.
	 */
	private void parseFld1Data(byte firstByte, byte secondByte)
	{
		// The pair as one number, for example (0x14, 0x2C) gives 0x142C.
		int hexKey = makeInt(firstByte, secondByte);
		// The first handler that returns true claims the pair, so a pair that matches several
		// tables goes to the earliest one. Control codes are tried first.
		if (lastAction1 != hexKey)
		{
			if (processFld1CtrlCodes(firstByte, secondByte)) { lastAction1 = hexKey; }
			else if (processAttrCodes(FLD1, firstByte, secondByte)) { lastAction1 = hexKey; }
			else if (processMidRowCodes(FLD1, firstByte, secondByte)) { lastAction1 = hexKey; }
			else if (processPacCodes(FLD1, firstByte, secondByte)) { lastAction1 = hexKey; }
			else if (processExtraCodes(FLD1, firstByte, secondByte)) { lastAction1 = hexKey; }
			else if (processExtChars(FLD1, firstByte, secondByte)) { lastAction1 = hexKey; }
			else if (processSpecChars(FLD1, firstByte, secondByte)) { lastAction1 = hexKey; }
			else
			{
				// Process as standard text
				parseTextByteFld1(firstByte);
				// Bytes below 0x20, such as the first byte of an unclaimed code pair, are dropped
				// by parseTextByte.
				parseTextByteFld1(secondByte);

				lastAction1 = 0;
			}
		}
	}

	private void parseFld2Data(byte firstByte, byte secondByte)
	{
		int hexKey = makeInt(firstByte, secondByte);
		if (lastAction2 != hexKey)
		{
			// A field 2 control code also ends any XDS session.
			if (processFld2CtrlCodes(firstByte, secondByte)) { lastAction2 = hexKey; xdsSession = 0; }
			else if (processAttrCodes(FLD2, firstByte, secondByte)) { lastAction2 = hexKey; }
			else if (processMidRowCodes(FLD2, firstByte, secondByte)) { lastAction2 = hexKey; }
			else if (processPacCodes(FLD2, firstByte, secondByte)) { lastAction2 = hexKey; }
			else if (processExtraCodes(FLD2, firstByte, secondByte)) { lastAction2 = hexKey; }
			else if (processExtChars(FLD2, firstByte, secondByte)) { lastAction2 = hexKey; }
			else if (processSpecChars(FLD2, firstByte, secondByte)) { lastAction2 = hexKey; }
			else if (!processXdsCodes(firstByte, secondByte))
			{
				// XDS session 1 carries the V-Chip rating bytes
				if (xdsSession == 1)
				{
					// In session 1, 0x0F ends the packet and any other pair is data. 0x0F is
					// outside the 0x01 to 0x0E range that processXdsCodes claims, so it reaches
					// this point.
					if (firstByte != 0x0F)
					{
						// Only one data pair is stored. The pair that arrives once 2 bytes are
						// held triggers the rating and is itself discarded; for example
						// (0x48,0x42) is stored, then the next data pair reports from 0x48 and
						// 0x42 and resets the count.
						if (xdsByteCount[xdsSession] >= 2)
						{
							processVChipAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
							xdsByteCount[xdsSession] = 0;
						}
						else
						{
							// The count is 0 here, because it only ever grows from 0 to 2, so the
							// pair is written to indices 0 and 1.
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					}
					else
					{
						// End of the XDS packet
						processVChipAction(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
						// The count is left as it is; only a start pair in processXdsCodes clears
						// it.
						xdsSession = 0;
					}
				}
				else if (xdsSession != 0)
				{
					// Other XDS packets are not shown; 0x0F ends the packet
					if (firstByte == 0x0F) xdsSession = 0;
				}
				else
				{
					// Process as standard text
					parseTextByteFld2(firstByte);
					// Reached only when no XDS session is open, so XDS data never shows as text.
					parseTextByteFld2(secondByte);

					lastAction2 = 0;
				}
			}
		}
	}

	/**
	 * First byte 0x10 or 0x18 selects the channel; a known second byte sets only the background
	 * colour.
	 */
	private boolean processAttrCodes(int field, byte b1, byte b2)
	{
		boolean result = false;
		int channel = 0;
		if (b1 == 0x10) channel = CHL1;
		else if (b1 == 0x18) channel = CHL2;
		else return result;

		Byte key = new Byte(b2);
		if (tables.attrCodes.containsKey(key))
		{
			if (validateSession(field, channel))
			{
				ccPacData action = (ccPacData) tables.attrCodes.get(key);
				client.setBackground(action.bColor);
				result = true;
			}
		}
		return result;
	}


	/**
	 * Sets the foreground, then puts one space where the code stood: into the pop-up buffer, into
	 * the paint-on buffer, or straight to the client.
	 */
	private boolean processMidRowCodes(int field, byte b1, byte b2)
	{
		boolean result = false;
		int channel = -1;
		Byte key = new Byte(b2);
		if (b1 == 0x11) channel = CHL1;
		else if (b1 == 0x19) channel = CHL2;
		else return result;

		if (tables.midRowCodes.containsKey(key))
		{
			if (validateSession(field, channel))
			{
				ccPacData action = (ccPacData) tables.midRowCodes.get(key);
				client.setForeground(action.fColor, action.underline, action.italics);
				if (popUp) addSpace(popUpText, 1);
				else if (paintOn) addSpace(paintOnText, 1);
				else client.displayCharacter(' ');
				result = true;
			}
		}
		return result;
	}

	/**
	 * First bytes 0x18 to 0x1F are moved down by 8 so one switch serves both channels. Second
	 * bytes 0x60 to 0x7F are moved down by 0x20 to share the 0x40 to 0x5F table keys and select
	 * the second row. For example (0x1A, 0x65) becomes b1 0x12 and key 0x45 with nextRow set,
	 * which gives row 4.
	 */
	private boolean processPacCodes(int field, byte b1, byte b2)
	{
		boolean result = false;
		boolean nextRow = false;
		int channel = -1;
		int row = 0;

		Byte key = null;

		if ((b1 >= 0x10) && (b1 <= 0x17)) channel = CHL1;
		else if ((b1 >= 0x18) && (b1 <= 0x1F))
		{
			b1 -= 0x08;
			channel = CHL2;
		}
		else return result;

		if ((b2 >= 0x60) && (b2 <= 0x7F))
		{
			key = new Byte((byte)(b2 - 0x20));
			nextRow = true;
		}
		else if ((b2 >= 0x40) && (b2 <= 0x5F)) { key = new Byte(b2); }
		else return result;

		if (validateSession(field, channel))
		{
			switch (b1)
			{
				// 0x10 gives row 11 whether or not nextRow is set.
				case 0x10:
					row = 11;
					break;
				case 0x11:
					if (nextRow) row = 2;
					else row = 1;
					break;
				case 0x12:
					if (nextRow) row = 4;
					else row = 3;
					break;
				case 0x13:
					if (nextRow) row = 13;
					else row = 12;
					break;
				case 0x14:
					if (nextRow) row = 15;
					else row = 14;
					break;
				case 0x15:
					if (nextRow) row = 6;
					else row = 5;
					break;
				case 0x16:
					if (nextRow) row = 8;
					else row = 7;
					break;
				case 0x17:
					if (nextRow) row = 10;
					else row = 9;
					break;
				default:
					break;
			}
			// The entry is read without containsKey, so this relies on pacCodes holding every key
			// from 0x40 to 0x5F.
			ccPacData action = (ccPacData) tables.pacCodes.get(key);
			// A colour of 0 means "leave unchanged".
			if (action.bColor != 0) client.setBackground(action.bColor);

			// In buffered modes a PAC code starts a new row string filled with indent spaces and
			// records the row; the flush later works back from this last row to the top row.
			if (popUp)
			{
				String text = "";
				for(int i = 0; i < action.indent; i++) text += ' ';
				popUpRow = row;
				popUpText.addElement(text);
			}
			else if (paintOn)
			{
				String text = "";
				for(int i = 0; i < action.indent; i++) text += ' ';
				paintOnRow = row;
				paintOnText.addElement(text);
			}
			else
			{
				client.setCursorRow(row);
				client.setCursorIndent(action.indent, action.underline);
			}

			if ((action.fColor != 0) || (action.underline) || (action.italics))
			{
				client.setForeground(action.fColor, action.underline, action.italics);
				if (action.italics)
				{
					if (popUp) addSpace(popUpText, 1);
					else if (paintOn) addSpace(paintOnText, 1);
					else client.displayCharacter(' ');
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Shares first bytes 0x17/0x1F with processPacCodes, which runs first but only claims second
	 * bytes from 0x40 to 0x7F.
	 */
	private boolean processExtraCodes(int field, byte b1, byte b2)
	{
		boolean result = false;
		int channel;

		if (b1 == 0x17) channel = CHL1;
		else if (b1 == 0x1F) channel = CHL2;
		else return result;

		Byte key = new Byte(b2);
		if (tables.extraCodes.containsKey(key))
		{
			if (validateSession(field, channel))
			{
				ccPacData action = (ccPacData) tables.extraCodes.get(key);
				result = true;
				// A row of 1002 marks a tab offset: the indent value keeps
				// the number of spaces to add, not a tab number
				if (action.row == 1002)
				{
					if (popUp) addSpace(popUpText, action.indent);
					else if (paintOn) addSpace(paintOnText, action.indent);
					else client.setCursorTab(action.indent);
					return result;
				}
				// A background colour rules out the foreground update for the same entry.
				if (action.bColor != 0) client.setBackground(action.bColor);
				else if ((action.fColor != 0) || (action.underline) || (action.italics))
				{
					client.setForeground(action.fColor, action.underline, action.italics);
					if (action.italics)
					{
						if (popUp) addSpace(popUpText, 1);
						else if (paintOn) addSpace(paintOnText, 1);
						else client.displayCharacter(' ');
					}
				}
			}
		}
		return result;
	}

	/**
	 * Runs after processMidRowCodes, which uses the same first bytes, so a key found in both
	 * tables is handled as a mid-row code.
	 */
	private boolean processSpecChars(int field, byte b1, byte b2)
	{
		boolean result = false;
		int channel;
		if (b1 == 0x11) channel = CHL1;
		else if (b1 == 0x19) channel = CHL2;
		else return result;

		Byte key = new Byte(b2);
		if (tables.specialCharacters.containsKey(key))
		{
			if (validateSession(field, channel))
			{
				String value = (String) tables.specialCharacters.get(key);
				if (popUp) addChar(popUpText, value.charAt(0), false);
				else if (paintOn) addChar(paintOnText, value.charAt(0), false);
				else client.displayCharacter(value.charAt(0));
				result = true;
			}
		}
		return result;
	}

	/**
	 * First bytes 0x12/0x13 pick extended set 1 or set 2 on channel 1, and 0x1A/0x1B do the same
	 * on channel 2.
	 */
	private boolean processExtChars(int field, byte b1, byte b2)
	{
		boolean result = false;
		Byte key = new Byte(b2);

		// Primary channel / extended set 1
		if (b1 == 0x12)
		{
			if (tables.ext1Characters.containsKey(key))
			{
				if (validateSession(field, CHL1))
				{
					parseExtendedCharacters(CHL1, (String) tables.ext1Characters.get(key));
					result = true;
				}
			}
		}
		// Primary channel / extended set 2
		else if (b1 == 0x13)
		{
			if (tables.ext2Characters.containsKey(key))
			{
				if (validateSession(field, CHL1))
				{
					parseExtendedCharacters(CHL1, (String) tables.ext2Characters.get(key));
					result = true;
				}
			}
		}
		// Secondary channel / extended set 1
		else if (b1 == 0x1A)
		{
			if (tables.ext1Characters.containsKey(key))
			{
				if (validateSession(field, CHL2))
				{
					parseExtendedCharacters(CHL2, (String) tables.ext1Characters.get(key));
					result = true;
				}
			}
		}
		// Secondary channel / extended set 2
		else if (b1 == 0x1B)
		{
			if (tables.ext2Characters.containsKey(key))
			{
				if (validateSession(field, CHL2))
				{
					parseExtendedCharacters(CHL2, (String) tables.ext2Characters.get(key));
					result = true;
				}
			}
		}
		return result;

	}

	private void parseExtendedCharacters(int channel, String value)
	{
		// In buffers, addChar with backspace set removes the last character of the last row before
		// appending.
		if (popUp) addChar(popUpText, value.charAt(0), true);
		else if (paintOn) addChar(paintOnText, value.charAt(0), true);
		else
		{
			// Extended chars overwrite the previous character
			client.backspace();
			client.displayCharacter(value.charAt(0));
		}
	}

	/**
	 * A known control code is claimed even when its flag is off, so control pairs never fall
	 * through to text.
	 */
	private boolean processFld1CtrlCodes(byte b1, byte b2)
	{
		boolean result = false;
		int channel;

		if (b1 == 0x14) channel = CHL1;
		else if (b1 == 0x1C) channel = CHL2;
		else return result;

		Byte key = new Byte(b2);
		if (tables.ctrlCodes.containsKey(key))
		{
			fld1CtrlCodeAction(channel, (ccCtrlData) tables.ctrlCodes.get(key));
			result = true;
		}
		return result;
	}

	// Category 1 is captioning, category 2 is text
	private void fld1CtrlCodeAction(int channel, ccCtrlData ctrlCode)
	{
		if (channel == CHL1)
		{
			if (ctrlCode.category == 1)
			{
				if (cc1Flag)
				{
					if (ctrlCode.action == 11) client.newLine();
					else if (ctrlCode.action == 2) client.backspace();
					else if (ctrlCode.action == 5)
					{
						// Roll-up: flush pending paint-on text first
						if (paintOn)
						{
							// paintOnRow is the row of the last PAC code, so this gives the top
							// row, limited to 1 to 15; for example last row 15 with 3 rows gives
							// 13, and an empty buffer gives the row plus 1.
							paintOnRow = paintOnRow - paintOnText.size() + 1;
							if (paintOnRow < 1) paintOnRow = 1;
							if (paintOnRow > 15) paintOnRow = 15;
							client.setCursorRow(paintOnRow);
							client.displayText(paintOnText);
							paintOnText.clear();
							paintOn = false;
						}
						popUp = false;
						client.setCaptionStyle(1, ctrlCode.parameter);
					}
					else if (ctrlCode.action == 1)
					{
						// Pop-on: flush pending paint-on text first
						if (paintOn)
						{
							paintOnRow = paintOnRow - paintOnText.size() + 1;
							if (paintOnRow < 1) paintOnRow = 1;
							if (paintOnRow > 15) paintOnRow = 15;
							client.setCursorRow(paintOnRow);
							client.displayText(paintOnText);
							paintOn = false;
							paintOnText.clear();
						}
						popUp = true;
						// A new buffer is started; popUpRow keeps its old value until the next PAC
						// code.
						popUpText = new Vector();
					}
					else if (ctrlCode.action == 7)
					{
						// Paint-on
						popUp = false;
						paintOn = true;
						paintOnText = new Vector();
					}
					else if (ctrlCode.action == 13)
					{
						// Display the buffered pop-on text
						popUpRow = popUpRow - popUpText.size() + 1;
						// popUpRow now holds the top row, last row minus rows plus 1; for example
						// 14 with 2 rows gives 13, and the limits keep it within 1 to 15.
						if (popUpRow < 1) popUpRow = 1;
						if (popUpRow > 15) popUpRow = 15;
						client.setCursorRow(popUpRow);
						client.displayText(popUpText);
						// popUp stays set, so text that follows is collected again.
						popUpText.clear();
					}
					else if (ctrlCode.action == 10) { client.eraseDisplayText(); }
					else if (ctrlCode.action == 12)
					{
						// Both buffers are dropped without being shown.
						popUpText = new Vector();
						paintOnText = new Vector();
					}
					// Sent after every channel 1 caption control code while cc1Flag is on,
					// whatever its action.
					client.setCategory(29);
					fld1Session = FLD1_CC1;
				}
			}
			else if (ctrlCode.category == 2)
			{
				if (text1Flag) { fld1Session = FLD1_TEXT1; }
			}
		}
		else if (channel == CHL2)
		{
			if (ctrlCode.category == 1)
			{
				if (cc2Flag) { fld1Session = FLD1_CC2; }
			}
			else if (ctrlCode.category == 2)
			{
				if (text2Flag) { fld1Session = FLD1_TEXT2; }
			}
		}
	}

	private boolean processFld2CtrlCodes(byte b1, byte b2)
	{
		boolean result = false;
		int channel;

		if (b1 == 0x15) channel = CHL1;
		else if (b1 == 0x1D) channel = CHL2;
		else return result;

		Byte key = new Byte(b2);
		if (tables.ctrlCodes.containsKey(key))
		{
			fld2CtrlCodeAction(channel, (ccCtrlData) tables.ctrlCodes.get(key));
			result = true;
		}
		return result;
	}

	/**
	 * Field 2 control codes never change the display; they only switch fld2Session, and only when
	 * the flag is on.
	 */
	private void fld2CtrlCodeAction(int channel, ccCtrlData ctrlCode)
	{
		if (channel == CHL1)
		{
			if (ctrlCode.category == 1)
			{
				if (cc3Flag) { fld2Session = FLD2_CC3; }
			}
			else if (ctrlCode.category == 2)
			{
				if (text3Flag) { fld2Session = FLD2_TEXT3; }
			}
		}
		else if (channel == CHL2)
		{
			if (ctrlCode.category == 1)
			{
				if (cc4Flag) { fld2Session = FLD2_CC4; }
			}
			else if (ctrlCode.category == 2)
			{
				if (text4Flag) { fld2Session = FLD2_TEXT4; }
			}
		}
	}

	/**
	 * Text passes only while the field's session is one whose flag is still on; clearing a flag
	 * stops output without changing the session.
	 */
	private void parseTextByteFld1(byte data)
	{
		if (((fld1Session == FLD1_CC1) && (cc1Flag)) ||
				((fld1Session == FLD1_CC2) && (cc2Flag)) ||
				((fld1Session == FLD1_TEXT1) && (text1Flag)) ||
				((fld1Session == FLD1_TEXT2) && (text2Flag)))
		{
			parseTextByte(data);
		}
	}

	private void parseTextByteFld2(byte data)
	{
		if (((fld2Session == FLD2_CC3) && (cc3Flag)) ||
				((fld2Session == FLD2_CC4) && (cc4Flag)) ||
				((fld2Session == FLD2_TEXT3) && (text3Flag)) ||
				((fld2Session == FLD2_TEXT4) && (text4Flag)))
		{
			parseTextByte(data);
		}
	}

	/**
	 * Bytes below 0x20, including zero padding, produce nothing. A stdCharacters entry replaces
	 * the byte, and any other byte is shown as its own char value.
	 */
	private void parseTextByte(byte data)
	{
		if (data < 0x20) return;
		String val = (String) tables.stdCharacters.get(new Byte(data));
		char ch;
		if (val != null) { ch = val.charAt(0); }
		else ch = (char) data;

		if (popUp) addChar(popUpText, ch, false);
		else if (paintOn) addChar(paintOnText, ch, false);
		else client.displayCharacter(ch);
	}

	/**
	 * Claims every pair with a first byte from 0x01 to 0x0E, even when no session matches. 0x01,
	 * 0x05 and 0x07 also clear the count of the chosen session, while 0x02, 0x06 and 0x08 keep it;
	 * for example (0x01, 0x05) opens session 1 with count 0.
	 */
	private boolean processXdsCodes(byte b1, byte b2)
	{
		boolean result = false;

		if ((b1 >= 0x01) && (b1 <= 0x0E))
		{
			if ((b1 == 0x01) || (b1 == 0x02))
			{
				if (b2 == 0x01) xdsSession = 5;
				else if (b2 == 0x02) xdsSession = 8;
				else if (b2 == 0x03) xdsSession = 10;
				else if (b2 == 0x04) xdsSession = 9;
				else if (b2 == 0x05) xdsSession = 1;
				else if ((b2 >= 0x10) && (b2 <= 0x17))
				{
					xdsSession = 7;
					xdsParsedLine = b2 - 0x10;
				}
				// If the second byte matched nothing, xdsSession keeps its previous value and that
				// session's count is the one cleared.
				if (b1 == 0x01) xdsByteCount[xdsSession] = 0;
			}
			else if ((b1 == 0x05) || (b1 == 0x06))
			{
				if (b2 == 0x01) xdsSession = 3;
				if (b2 == 0x02) xdsSession = 4;
				if (b1 == 0x05) xdsByteCount[xdsSession] = 0;
			}
			else if ((b1 == 0x07) || (b1 == 0x08))
			{
				if (b2 == 0x01) xdsSession = 2;
				if (b2 == 0x04) xdsSession = 6;
				if (b1 == 0x07) xdsByteCount[xdsSession] = 0;
			}
			else
			{
				// Any other first byte in the range (0x03, 0x04 and 0x09 to 0x0E) closes the XDS
				// session.
				xdsSession = 0;
				xdsByteCount[xdsSession] = 0;
			}
			result = true;
		}
		return result;
	}

	// Maps the two V-Chip data bytes to a rating code for the client
	private void processVChipAction(byte[] acc, int size)
	{
		// With size 0 nothing is reported; otherwise acc[0] and acc[1] are read whatever size is.
		if (size == 0) return;
		int rating = 0;

		byte firstByte = acc[0];
		byte secondByte = acc[1];

		// Rating taken from the low bits of the first byte
		if (((firstByte & 0x18) == 0x00) || ((firstByte & 0x18) == 0x10))
		{
			if ((firstByte & 0x07) == 0x00) rating = 38;
			else if ((firstByte & 0x07) == 0x01) rating = 39;
			else if ((firstByte & 0x07) == 0x02) rating = 40;
			else if ((firstByte & 0x07) == 0x03) rating = 41;
			else if ((firstByte & 0x07) == 0x04) rating = 42;
			else if ((firstByte & 0x07) == 0x05) rating = 43;
			else if ((firstByte & 0x07) == 0x06) rating = 44;
			else if ((firstByte & 0x07) == 0x07) rating = 45;
		}

		// Type 2
		else if ((firstByte & 0x18) == 0x08)
		{
			// For example first 0x48 gives 0x48 & 0x18 = 0x08, and second 0x42 & 0x07 = 2, so 48;
			// a low value of 7 maps back to 46.
			if ((secondByte & 0x07) == 0x00) rating = 46;
			else if ((secondByte & 0x07) == 0x01) rating = 47;
			else if ((secondByte & 0x07) == 0x02) rating = 48;
			else if ((secondByte & 0x07) == 0x03) rating = 49;
			else if ((secondByte & 0x07) == 0x04) rating = 50;
			else if ((secondByte & 0x07) == 0x05) rating = 51;
			else if ((secondByte & 0x07) == 0x06) rating = 52;
			else if ((secondByte & 0x07) == 0x07) rating = 46;
		}

		// Type 3. Both fields set (group and rating)
		else if ((firstByte & 0x18) == 0x18)
		{
			// Group definition
			if ((firstByte & 0x20) == 0x00)
			{
				if (((secondByte & 0x08) == 0x00))
				{
					if ((secondByte & 0x07) == 0x00) rating = 53;
					else if ((secondByte & 0x07) == 0x01) rating = 54;
					else if ((secondByte & 0x07) == 0x02) rating = 55;
					else if ((secondByte & 0x07) == 0x03) rating = 56;
					else if ((secondByte & 0x07) == 0x04) rating = 57;
					else if ((secondByte & 0x07) == 0x05) rating = 58;
					else if ((secondByte & 0x07) == 0x06) rating = 59;
				}
			}
			else if ((firstByte & 0x20) == 0x20)
			{
				if (((secondByte & 0x08) == 0x00))
				{
					if ((secondByte & 0x07) == 0x00) rating = 60;
					else if ((secondByte & 0x07) == 0x01) rating = 61;
					else if ((secondByte & 0x07) == 0x02) rating = 62;
					else if ((secondByte & 0x07) == 0x03) rating = 63;
					else if ((secondByte & 0x07) == 0x04) rating = 64;
					else if ((secondByte & 0x07) == 0x05) rating = 65;
				}
			}

			// In either group, bit 0x08 of the second byte replaces the value with 66.
			if ((firstByte & 0x20) == 0x00)
			{
				if ((secondByte & 0x08) == 0x08) rating = 66;
			}
			else if ((firstByte & 0x20) == 0x20)
			{
				if ((secondByte & 0x08) == 0x08) rating = 66;
			}
		}
		// A value of 0 means no branch matched, and nothing is reported.
		if (rating != 0) client.displayVChipRating(rating);
	}

	/**
	 * Appends count spaces to the last row, or makes a new row of spaces when the buffer is empty.
	 */
	private void addSpace(Vector text, int count)
	{
		int size = text.size();
		if (size > 0)
		{
			StringBuffer lastRow = new StringBuffer((String) text.elementAt(size - 1));
			for(int i = 0; i < count; i++) lastRow.append(' ');
			text.set((size - 1), lastRow.toString());
		}
		else
		{
			StringBuffer newRow = new StringBuffer();
			for(int i = 0; i < count; i++) newRow.append(' ');
			text.addElement(newRow.toString());
		}
	}

	/**
	 * With no rows yet the backspace request is ignored and the char starts the first row.
	 */
	private void addChar(Vector text, char ch, boolean backspace)
	{
		int size = text.size();
		if (size > 0)
		{
			StringBuffer lastRow = new StringBuffer((String) text.elementAt(size - 1));
			if (backspace) lastRow.deleteCharAt(lastRow.length() - 1);
			lastRow.append(ch);
			text.set((size - 1), lastRow.toString());
		}
		else text.addElement(String.valueOf(ch));
	}

	/**
	 * Masks keep the sign bit of negative bytes from spreading; for example 0x14, 0x2C gives
	 * 0x142C.
	 */
	private int makeInt(byte b1, byte b2) { return ((b1 << 8) & 0xFF00) | (b2 & 0x00FF); }

	/**
	 * True only when the field's current session belongs to this channel, as captions or text, and
	 * that session's flag is on.
	 */
	private boolean validateSession(int field, int channel)
	{
		if (field == FLD1)
		{
			if (channel == CHL1)
			{
				if (((fld1Session == FLD1_CC1) && (cc1Flag)) || ((fld1Session == FLD1_TEXT1) && (text1Flag)))
				{
					return true;
				}
			}
			else if (channel == CHL2)
			{
				if (((fld1Session == FLD1_CC2) && (cc2Flag)) || ((fld1Session == FLD1_TEXT2) && (text2Flag)))
				{
					return true;
				}
			}
		}
		else if (field == FLD2)
		{
			if (channel == CHL1)
			{
				if (((fld2Session == FLD2_CC3) && (cc3Flag)) || ((fld2Session == FLD2_TEXT3) && (text3Flag)))
				{
					return true;
				}
			}
			else if (channel == CHL2)
			{
				if (((fld2Session == FLD2_CC4) && (cc4Flag)) || ((fld2Session == FLD2_TEXT4) && (text4Flag)))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks only the first size bytes, so size 0 counts as empty.
	 */
	private boolean isBufferEmpty(byte buf[], int size)
	{
		for(int i = 0; i < size; i++)
		  if (buf[i] != 0) return false;

		return true;
	}

}
