/*
 * Decodes closed caption byte pairs and forwards the results to a VBIClientInterface2 client. Raw
 * data is first split into a field 1 stream and a field 2 stream of 7-bit pairs. Each pair then
 * passes through a fixed chain of recognizers (control, attribute, mid-row, preamble, extra,
 * extended and special characters) and is treated as text if none claims it; in field 2 it may
 * instead be XDS. Session fields set by control codes, together with the flags from parseCC and
 * parseText, decide which pairs reach the client. Pop-up and paint-on modes buffer ccData lines
 * that certain control actions flush to the client, and XDS bytes are gathered per session until
 * an end code or a size limit. Every client call is wrapped so that a thrown Throwable is only
 * logged, and state carries over between calls, so pairs must arrive in order.
 */
package com.briberia.icontrol.tools.ccparser2;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/** Parses the closed caption data and forwards the results to a client.
 */
public class VBIParser2
	implements VBIServiceInterface2
{

	private static final Logger log = Logger.getLogger( VBIParser2.class );

	/**
	 * Parser mode: values of 1 or more send parseData(byte[]) to parseDataNew, anything lower to
	 * parseDataOld.
	 */
	protected int parserNumber;
	/**
	 * Shared lookup maps, each keyed by the second byte of a pair wrapped as a Byte, used by every
	 * process method.
	 */
	protected CCTables tables;

	/**
	 * Default number of XDS session slots. processXdsCodes sets xdsSession to values up to 14 and
	 * indexes xdsByteCount with it, so any xdsLimit passed to the constructor has to exceed 14.
	 */
	private static final int XDS_LIMIT = 28;
	/**
	 * Capacity of each session's accumulation buffer. The text-like sessions (3, 7, 9, 10) flush
	 * exactly this many bytes when it fills.
	 */
	protected static final int XDS_BUFFER_LIMIT = 32;

	/**
	 * Channel within a field, chosen from the first byte of a pair: 0x10–0x17 gives CHL1 and
	 * 0x18–0x1F gives CHL2.
	 */
	private static final int CHL1 = 0;
	private static final int CHL2= 1;

	/**
	 * Field selectors passed to the shared process methods and to validateSession.
	 */
	protected static final int FLD1 = 0;
	protected static final int FLD2 = 1;

	/**
	 * fld1Session only ever holds NO_SESSION or a FLD1_* value, and fld2Session only NO_SESSION or
	 * a FLD2_* value. xdsSession shares NO_SESSION but otherwise uses its own plain numbers, 1 to
	 * 14.
	 */
	private static final int NO_SESSION = 0;
	private static final int FLD1_CC1 = 1;
	private static final int FLD1_TEXT1 = 2;
	private static final int FLD1_CC2 = 3;
	private static final int FLD1_TEXT2 = 4;
	private static final int FLD2_CC3 = 5;
	private static final int FLD2_TEXT3 = 6;
	private static final int FLD2_CC4 = 7;
	private static final int FLD2_TEXT4 = 8;

	/**
	 * Set by parseCC and read on every pair, through validateSession and parseTextByteFld1/2, so a
	 * change takes effect from the next pair on.
	 */
	private boolean cc1Flag = false;
	private boolean cc2Flag = false;
	private boolean cc3Flag = false;
	private boolean cc4Flag = false;

	/**
	 * Set by parseText and used in the same way as the cc flags, but for the text sessions.
	 */
	private boolean text1Flag = false;
	private boolean text2Flag = false;
	private boolean text3Flag = false;
	private boolean text4Flag = false;

	/**
	 * When false, field 2 payload pairs that arrive inside an XDS session are dropped, apart from
	 * a 0x0F end code. processXdsCodes still runs on each unclaimed pair and still changes
	 * xdsSession.
	 */
	private boolean xdsFlag = false;

	/**
	 * Current session per field, switched only by control codes whose switchMode is 1 or 2, and
	 * cleared by resetParser.
	 */
	protected int fld1Session = NO_SESSION;
	protected int fld2Session = NO_SESSION;
	protected int xdsSession = NO_SESSION;

	/**
	 * makeInt key of the last pair that a handler claimed in each field. An identical pair
	 * arriving straight after it is skipped, so 0x14 0x2C sent twice acts once. Text pairs set the
	 * key to 0, which keeps repeated letters.
	 */
	protected int lastAction1 = 0;
	protected int lastAction2 = 0;

	/**
	 * Receiver of every display, style and XDS callback; it must be non-null before resetParser
	 * runs in the constructor.
	 */
	protected VBIClientInterface2 client = null;

	/**
	 * While popUp is true, characters and styles are appended to popUpText as ccData lines rather
	 * than sent to the client. popUpRow and popUpCol give the position used for new lines.
	 */
	private boolean popUp = false;
	private ArrayList popUpText = new ArrayList();
	private int popUpRow = 1;
	private int popUpCol = 0;
	/**
	 * Paint-on counterpart of the pop-up buffer. It is consulted only when popUp is false, because
	 * every branch tests popUp first.
	 */
	private boolean paintOn = false;
	private ArrayList paintOnText = new ArrayList();
	private int paintOnRow = 1;
	private int paintOnCol = 0;

	/**
	 * Byte count per XDS session, indexed by the xdsSession number; a count of 0 means the session
	 * buffer holds nothing valid.
	 */
	protected int[] xdsByteCount = null;
	/**
	 * One buffer of XDS_BUFFER_LIMIT bytes per session, filled two bytes per pair in
	 * parseFld2Data.
	 */
	protected byte[][] xdsAccumulate = null;
	/**
	 * Set to the second byte minus 0x10 (0 to 7) when a program description header arrives; passed
	 * with the text in processProgramDescAction.
	 */
	protected int xdsParsedLine = -1;

	/**
	 * Outcome of the last field detection in parseDataOld: 1 means dataSet1 was field 1 and 2
	 * means it was field 2. 0, set by resetParser, leaves parseDataOld with no fallback.
	 */
	protected int lastField = 0;

	/**
	 * Arrays and the client must be assigned before resetParser, because it loops over
	 * xdsByteCount and calls the client.
	 */
	protected VBIParser2( VBIClientInterface2 client, int mode, int xdsLimit ) {
		xdsByteCount = new int[xdsLimit];
		xdsAccumulate = new byte[xdsLimit][XDS_BUFFER_LIMIT];
		this.client = client;
		tables = CCTables.getInstance();

		parserNumber = mode;

		resetParser();

		log.info( "<init> - MODE=" + parserNumber );
	}

	/**
	 * Mode 0 selects parseDataOld, where each field is detected from its control codes.
	 */
	public VBIParser2( VBIClientInterface2 client ) {
		this( client, 0, XDS_LIMIT );
	}

	/** Constructor with a parser mode */
	public VBIParser2( VBIClientInterface2 client, int mode ) {
		this( client, mode, XDS_LIMIT );
	}

	/** Sets up which closed caption channel should be parsed */
	public void parseCC( boolean cc1, boolean cc2, boolean cc3, boolean cc4 ) {
		// Only stores the flags; the current sessions are unchanged until the next control code.
		cc1Flag = cc1;
		cc2Flag = cc2;
		cc3Flag = cc3;
		cc4Flag = cc4;
	}

	/** Sets up which text channel should be parsed */
	public void parseText( boolean text1, boolean text2, boolean text3, boolean text4 ) {
		text1Flag = text1;
		text2Flag = text2;
		text3Flag = text3;
		text4Flag = text4;
	}

	/** Resets all settings necessary for parsing. */
	public void resetParser() {
		// Locks this instance for the reset; the parse methods take no lock.
		synchronized ( this ) {
			lastField = 0;

			// Only the counts are zeroed; the buffers keep their bytes, since the counts alone
			// mark how much is valid.
			for ( int i = 0; i < xdsByteCount.length; i++ )
				xdsByteCount[i] = 0;

			lastAction1 = 0;
			lastAction2 = 0;

			// With every session at NO_SESSION, no caption text reaches the client until a control
			// code selects a session again.
			fld1Session = NO_SESSION;
			fld2Session = NO_SESSION;
			xdsSession = NO_SESSION;

			popUp = false;
			popUpText.clear();
			popUpRow = 1;
			popUpCol = 0;

			paintOn = false;
			paintOnText.clear();
			paintOnRow = 1;
			paintOnCol = 0;

			try {
				// Client failures are logged and ignored so that the local reset above always
				// completes.
				client.eraseXdsData( -1 );
			} catch ( Throwable t ) {
				log.warn( "resetParser - exception calling listener method eraseXdsData", t );
			}
			try {
				client.eraseDisplayText();
			} catch ( Throwable t ) {
				log.warn( "resetParser - exception calling listener method eraseDisplayText", t );
			}
		}
	}

	/** Sets whether XDS data should be parsed. */
	public void parseXds( boolean xds ) {
		xdsFlag = xds;
	}

	/** Parses the data for closed caption information.
	 *
	 *  data - the byte [] whose size must be a multiple of four
	 */
	public void parseData( byte [] data )
	{
		// Selected by the mode given at construction; both paths end in parseDataWithSize.
		if ( parserNumber >= 1 )
			parseDataNew( data );
		else
			parseDataOld( data );
	}

	/** Parses the data for closed caption information.
	 *
	 *  Assumes that field1Data and field2Data are already grouped.
	 */
	public void parseData( byte [] field1Data, byte [] field2Data )
	{
		// If either array is null nothing happens, not even emptyPacket. The masking changes the
		// caller's arrays in place, and each length should be even because pairs are read two
		// bytes at a time.
		if ( ( field1Data != null ) && ( field2Data != null ) ) {
			// strip out the MSB, since only the lower 7 bits are needed
			for ( int i = 0; i < field1Data.length; i++ )
				field1Data[i] &= 0x7f;
			for ( int i = 0; i < field2Data.length; i++ )
				field2Data[i] &= 0x7f;

			// parse the fields
			parseDataWithSize( field1Data, field1Data.length, field2Data, field2Data.length );
		}
	}

	/** Parser for interleaved data where the field of each set has to be detected.
	 *  Does not handle XDS.
	 */
	private void parseDataOld( byte [] data )
	{
		// Reads four bytes at a time, so the length must be a multiple of four. Bytes 0 and 1 go
		// to dataSet1 and bytes 2 and 3 to dataSet2, each pair swapped and masked to 7 bits. For
		// example {A,B,C,D} gives dataSet1 {B,A} and dataSet2 {D,C}.
		int len = data.length;
		int size = len/2;

		byte[] field1Data = null;
		byte[] field2Data = null;

		byte[] dataSet1 = new byte[size];
		byte[] dataSet2 = new byte[size];

		int i;
		int j = 0;
		int k = 0;
		int buf1Field = 0;
		int buf2Field = 0;

		// First build up two groupings of the data
		for ( i = 0; i < len; i+=4 )
		{
			dataSet1[j++] = (byte)( data[i+1] & 127 );
			dataSet1[j++] = (byte)( data[i] & 127 );
			dataSet2[k++] = (byte)( data[i+3] & 127 );
			dataSet2[k++] = (byte)( data[i+2] & 127 );
		}

		// Now check which set is field1
		for ( i = 0; i < dataSet1.length; ) {
			buf1Field = checkCtrlCodeForField( dataSet1[i++], dataSet1[i++] );
			if ( buf1Field != NO_SESSION )
				break;
		}
		for ( i = 0; i < dataSet2.length; ) {
			buf2Field = checkCtrlCodeForField( dataSet2[i++], dataSet2[i++] );
			if ( buf2Field != NO_SESSION )
				break;
		}
		// Evidence from either set is enough: dataSet1 looking like field 1, or dataSet2 looking
		// like field 2, makes dataSet1 field 1. The choice is remembered in lastField for packets
		// that carry no telling codes.
		if ( ( buf1Field == 1 ) || ( buf2Field == 2 ) ) {
			field1Data = dataSet1;
			field2Data = dataSet2;
			lastField = 1;
		} else if ( ( buf1Field == 2 ) || ( buf2Field == 1 ) ) {
			field1Data = dataSet2;
			field2Data = dataSet1;
			lastField = 2;
		} else {
			// need to use what was done last
			if ( lastField == 1 ) {
				field1Data = dataSet1;
				field2Data = dataSet2;
			} else if ( lastField == 2 ) {
				field1Data = dataSet2;
				field2Data = dataSet1;
			}
		}

		// Now must parse the data as if two packets.
		if ( ( field1Data != null ) && ( field2Data != null ) )
			parseDataWithSize( field1Data, size, field2Data, size );
	}

	/** Checks a byte pair for a code that identifies its field.
	 *  Returns 1 for field1, 2 for field2 or NO_SESSION when unknown.
	 */
	protected int checkCtrlCodeForField( byte firstByte, byte secondByte )
	{
		// The first-byte values match the control-code prefixes used below: 20 (0x14) and 28
		// (0x1C) in processFld1CtrlCodes, and 21 (0x15) and 29 (0x1D) in processFld2CtrlCodes. For
		// example 21 then 32 returns 2, and any first byte from 1 to 15 returns 2.
		int field = NO_SESSION;

		if ( firstByte == 0 ) {
			// noop
		} else if ( ( firstByte >= 1 ) && ( firstByte <= 15 ) ) {
			// fld2, xds codes
			field = 2;
		} else if ( ( firstByte == 20 ) || ( firstByte == 28 ) ) {
			// fld1, control codes
			if ( ( secondByte >= 32 ) && ( secondByte <= 47 ) )
				field = 1;
		} else if ( ( firstByte == 21 ) || ( firstByte == 29 ) ) {
			// fld2, control codes
			if ( ( secondByte >= 32 ) && ( secondByte <= 47 ) )
				field = 2;
		}

		return field;
	}

	/** Parser for data where the fields are marked in the data.
	 *
	 *  The MSB of the first byte of each pair marks field2 data.
	 */
	private void parseDataNew( byte [] data )
	{
		// Both sets are sized to the whole input, and size1 and size2 count how much of each is
		// filled. The MSB tested belongs to the first wire byte, which becomes the second byte of
		// the stored pair. For example, wire bytes 0xAC 0x14 go to field 2 as the pair 0x14 0x2C.
		int len = data.length;
		byte[] dataSet1 = new byte[len];
		byte[] dataSet2 = new byte[len];

		int i;
		int j = 0;
		int k = 0;
		int size1 = 0;
		int size2 = 0;
		byte ch1, ch2;

		// First build up two groupings of the data by eliminating MSB
		for ( i = 0; i < len; ) {

			ch1 = data[i++];
			ch2 = data[i++];

			if ( ( ch1 & 0x80 ) == 0x80 ) {
				dataSet2[j++] = (byte)( ch2 & 127 );
				dataSet2[j++] = (byte)( ch1 & 127 );
				size2 += 2;
			} else {
				dataSet1[k++] = (byte)( ch2 & 127 );
				dataSet1[k++] = (byte)( ch1 & 127 );
				size1 += 2;
			}
		}

		// Each set is parsed only up to its fill count, so the unused tail of each array is
		// ignored.
		parseDataWithSize( dataSet1, size1, dataSet2, size2 );
	}

	/** Parses the information */
	private void parseDataWithSize( byte [] field1Data, int size1, byte [] field2Data, int size2 )
	{
		byte ch1, ch2;
		int i;

		// First check if the data has anything in field1
		if (! isBufferEmpty( field1Data, size1 ) ) {
			for (i = 0; i < size1; ) {
				// get the next data characters
				ch1 = field1Data[i++];
				ch2 = field1Data[i++];
				if ( ch1 == 0 )	// skip null pairs
					continue;
				// parse the next set of data
				parseFld1Data( ch1, ch2 );
			}
		} else {
			// if the data was empty call emptyPacket
			try {
				client.emptyPacket( 1 );
			} catch ( Throwable t ) {
				log.warn( "parseDataWithSize - exception calling listener method emptyPacket", t );
			}
		}

		// Now check if the data has anything in field2
		if (! isBufferEmpty( field2Data, size2 ) ) {
			for ( i= 0; i < size2; ) {
				// get the next data characters
				ch1 = field2Data[i++];
				ch2 = field2Data[i++];
				if ( ch1 == 0 )	// skip null pairs
					continue;
				// parse the next set of data
				parseFld2Data( ch1, ch2 );
			}
		} else {
			// if the data was empty call emptyPacket
			try {
				client.emptyPacket( 2 );
			} catch ( Throwable t ) {
				log.warn( "parseDataWithSize - exception calling listener method emptyPacket", t );
			}
		}
	}

	/** Parses field1 data. Does not deal with xds data. */
	protected void parseFld1Data( byte firstByte, byte secondByte )
	{
		// Key that identifies this exact pair for the repeat check against lastAction1.
		int hexKey = makeInt( firstByte, secondByte );

		// The order of the chain decides ties where byte ranges overlap. processMidRowCodes and
		// processSpecChars both accept 0x11 and 0x19, so a second byte present in both tables is
		// handled as mid-row. processPacCodes accepts the whole 0x10–0x1F range when the second
		// byte is 0x40–0x7F.
		if ( lastAction1 != hexKey ) {
			if ( processFld1CtrlCodes( firstByte, secondByte ) )
				lastAction1 = hexKey;
			else if ( processAttrCodes( FLD1, firstByte, secondByte ) )
				lastAction1 = hexKey;
			else if ( processMidRowCodes( FLD1, firstByte, secondByte ) )
				lastAction1 = hexKey;
			else if ( processPacCodes( FLD1, firstByte, secondByte ) )
				lastAction1 = hexKey;
			else if ( processExtraCodes( FLD1, firstByte, secondByte ) )
				lastAction1 =  hexKey;
			else if ( processExtChars( FLD1, firstByte, secondByte ) )
				lastAction1 = hexKey;
			else if ( processSpecChars( FLD1, firstByte, secondByte ) )
				lastAction1 = hexKey;
			else {
				// Also reached by code pairs that every handler rejected, for example when
				// validateSession fails. parseTextByte drops bytes below 0x20, so the first byte
				// of such a pair prints nothing.
				parseTextByteFld1( firstByte );
				parseTextByteFld1( secondByte );
				lastAction1 = 0;
			}
		}
	}

	/** Parses field2 data. This includes some xds data. */
	private void parseFld2Data( byte firstByte, byte secondByte )
	{
		// Same repeat check and handler chain as field 1, with field 2 control codes and an XDS
		// stage at the end.
		int hexKey = makeInt( firstByte, secondByte );

		// processXdsCodes runs only after every caption handler has declined. It consumes header
		// pairs whose first byte is 0x01–0x0E and switches xdsSession; any other pair is then
		// payload, an end code, or text when no XDS session is open.
		if ( lastAction2 != hexKey ) {
			if ( processFld2CtrlCodes( firstByte, secondByte ) )
				lastAction2 = hexKey;
			else if ( processAttrCodes( FLD2, firstByte, secondByte ) )
				lastAction2 = hexKey;
			else if ( processMidRowCodes( FLD2, firstByte, secondByte ) )
				lastAction2 = hexKey;
			else if ( processPacCodes( FLD2, firstByte, secondByte ) )
				lastAction2 = hexKey;
			else if ( processExtraCodes( FLD2, firstByte, secondByte ) )
				lastAction2 = hexKey;
			else if ( processExtChars( FLD2, firstByte, secondByte ) )
				lastAction2 = hexKey;
			else if ( processSpecChars( FLD2, firstByte, secondByte ) )
				lastAction2 = hexKey;
			else if ( !processXdsCodes( firstByte, secondByte ) && ( xdsFlag || xdsSession == NO_SESSION ) ) {
				// 0x0F ends the current xds packet, other pairs are accumulated;
				// a full buffer is processed and restarted
				if ( xdsSession == 1 ) {
					// Session 1 stores one pair, reaching a count of 2. The next non-end pair
					// triggers processVChipAction on those two bytes and resets the count, and
					// that triggering pair itself is not stored.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= 2 ) {
							processVChipAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						// The end code passes whatever count has accumulated; with a count of 0
						// the handler returns at once.
						processVChipAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 3 ) {
					// The count is checked before storing. At 30 the pair fills bytes 30 and 31 to
					// reach 32, and the following pair flushes all 32 bytes and is itself
					// discarded.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT ) {
							processNetNameAction( xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processNetNameAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 4 ) {
					// Fixed block of 6 bytes: three stored pairs, then a flush of exactly 6.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= 6 ) {
							processSIDAction( xdsAccumulate[xdsSession], 6 );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processSIDAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 5 ) {
					// Fixed block of 4 bytes, matching the acc[0] to acc[3] that processPIDAction
					// reads.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= 4 ) {
							processPIDAction( xdsAccumulate[xdsSession], 4 );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processPIDAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 2 ) {
					// Fixed block of 6 bytes, which covers the acc[5] that processTimeDateAction
					// reads for the year.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= 6 ) {
							processTimeDateAction( xdsAccumulate[xdsSession], 6 );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processTimeDateAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 6 ) {
					// The flush on overflow and the one on the end code both pass a size of 2, the
					// only value processTimeZoneAction needs to be non-zero.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= 2 ) {
							processTimeZoneAction( xdsAccumulate[xdsSession], 2 );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processTimeZoneAction( xdsAccumulate[xdsSession], 2 );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 8 ) {
					// A full block of 6 gives processProgramLengthAction both times plus the
					// seconds byte.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= 6 ) {
							processProgramLengthAction( xdsAccumulate[xdsSession], 6 );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processProgramLengthAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 10 ) {
					// Program name uses the full buffer size, like the network name.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT ) {
							processProgramNameAction( xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processProgramNameAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 9 ) {
					// Program type, also flushed at the full buffer size.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT ) {
							processProgramTypeAction( xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processProgramTypeAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == 7 ) {
					// Program description lines; xdsParsedLine, set by the header, travels with
					// each flush.
					if ( firstByte != 15 ) {
						if ( xdsByteCount[xdsSession] >= XDS_BUFFER_LIMIT ) {
							processProgramDescAction( xdsAccumulate[xdsSession], XDS_BUFFER_LIMIT );
							xdsByteCount[xdsSession] = 0;
						} else {
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
							xdsAccumulate[xdsSession][xdsByteCount[xdsSession]+1] = secondByte;
							xdsByteCount[xdsSession] += 2;
						}
					} else {
						processProgramDescAction( xdsAccumulate[xdsSession], xdsByteCount[xdsSession] );
						xdsSession = NO_SESSION;
					}
				} else if ( xdsSession == NO_SESSION ) {
					// must be text
					parseTextByteFld2( firstByte );
					// Resetting lastAction2 lets an identical text pair that follows be shown as
					// well.
					parseTextByteFld2( secondByte );
					lastAction2 = 0;
				} else if ( firstByte == 15 ) {
					// 0x0F also ends a packet that has no handler above (sessions 12, 14)
					xdsSession = NO_SESSION;
				}
			} else if ( !xdsFlag && firstByte == 15 ) {
				// XDS output off: the end code still closes the packet's session
				xdsSession = NO_SESSION;
			}
		} // Action2
	}

	/** Checks for Attribute commands and puts them into the correct colour */
	protected boolean processAttrCodes(int field, byte firstByte, byte secondByte) {

		boolean result = false;
		int channel = -1;

		// 0x10 selects channel 1 and 0x18 channel 2. The pair is claimed only if the table holds
		// the second byte and the field's session for that channel is enabled.
		if ( firstByte == 0x10 )
			channel = CHL1;
		else if ( firstByte == 0x18 )
			channel = CHL2;
		else
			return result;

		Byte key = new Byte( secondByte );
		if ( tables.attrCodes.containsKey( key ) && validateSession( field, channel ) ) {
			result = true;
			ccData action = (ccData) tables.attrCodes.get( key );
			// In the buffered modes the colour starts a new ccData line via addLine, so later
			// characters carry it; otherwise the background colour goes straight to the client.
			if ( popUp ) {
				addLine( popUpText, action );
			} else if ( paintOn ) {
				addLine( paintOnText, action );
			} else {
				// display to client
				try {
					client.setBColor( action.getBackColor() );
				} catch ( Throwable t ) {
					log.warn( "processAttrCodes - exception calling listener method setBColor", t );
				}
			}
		}

		return result;
	}

	/** Checks for MidRow Commands and displays them in the correct color */
	protected boolean processMidRowCodes(int field, byte firstByte, byte secondByte) {

		boolean result = false;
		int channel = -1;

		// Accepts the same first bytes as processSpecChars, which runs after this one in the
		// chain.
		if ( firstByte == 0x11 )
			channel = CHL1;
		else if ( firstByte == 0x19 )
			channel = CHL2;
		else
			return result;

		Byte key = new Byte( secondByte );
		if ( tables.midRowCodes.containsKey( key ) && validateSession( field, channel ) ) {
			result = true;
			ccData action = (ccData) tables.midRowCodes.get( key );
			if ( popUp ) {
				addLine( popUpText, action );
			} else if ( paintOn ) {
				addLine( paintOnText, action );
			} else {
				// display to client
				try {
					client.setForeground( action.getForeColor(), action.getUnderline(), action.getItalics() );
				} catch ( Throwable t ) {
					log.warn( "processMidRowCodes - exception calling listener method setForeground", t );
				}

				// For italics a space is displayed after the style change.
				if ( action.getItalics() ) {
					try {
						client.displayCharacter( ' ' );
					} catch ( Throwable t ) {
						log.warn( "processMidRowCodes - exception calling listener method displayCharacter", t );
					}
				}
			}
		}
		return result;
	}

	/** Checks for PAC commands and displays them to the correct line and column */
	protected boolean processPacCodes(int field, byte firstByte, byte secondByte) {

		boolean result = false;
		boolean nextRow = false;
		int channel = -1;
		int row = 0;

		Byte key = null;

		// Channel 2 prefixes are shifted down by 8 so the row switch below serves both channels;
		// for example 0x19 becomes 0x11.
		if ( ( firstByte >= 0x10 ) && ( firstByte <= 0x17 ) )
			channel = CHL1;
		else if ( ( firstByte >= 0x18 ) && ( firstByte <= 0x1F ) ) {
			channel = CHL2;
			firstByte -= 0x08;
		} else {
			return result;
		}

		// A second byte of 0x60–0x7F selects the second row of the pair below and reuses the table
		// entry 0x20 lower. For example 0x11 0x60 gives key 0x40 and row 2, while 0x11 0x40 gives
		// row 1.
		if ( ( secondByte >= 0x60 ) && ( secondByte <= 0x7F ) ) {
			nextRow = true;
			key = new Byte( (byte)( secondByte - 0x20 ) );
		} else if ( ( secondByte >= 0x40 ) && ( secondByte <= 0x5F ) ) {
			key = new Byte( secondByte );
		} else
			return result;

		if ( ! validateSession( field, channel ) )
			return result;

		// Map the preamble code to its screen row
		switch ( firstByte ) {
		// 0x10 maps to row 11 whether or not nextRow is set.
		case 0x10:
			row = 11;
			break;
		case 0x11:
			row = nextRow ? 2 : 1;
			break;
		case 0x12:
			row = nextRow ? 4 : 3;
			break;
		case 0x13:
			row = nextRow ? 13 : 12;
			break;
		case 0x14:
			row = nextRow ? 15 : 14;
			break;
		case 0x15:
			row = nextRow ? 6 : 5;
			break;
		case 0x16:
			row = nextRow ? 8 : 7;
			break;
		case 0x17:
			row = nextRow ? 10 : 9;
			break;
		}

		result = true;
		// The entry's col is the indent applied to the row chosen above.
		ccData action = (ccData) tables.pacCodes.get( key );
		// In the buffered modes the row and column become the position for later lines, and a new
		// line opens there; otherwise the cursor is moved on the client directly.
		if ( popUp ) {
			popUpRow = row;
			popUpCol = action.col;
			addLine( popUpText, action );
		} else if ( paintOn ) {
			paintOnRow = row;
			paintOnCol = action.col;
			addLine( paintOnText, action );
		} else {
			// display to client
			try {
				client.setCursorRow( row );
			} catch ( Throwable t ) {
				log.warn( "processPacCodes - exception calling listener method setCursorRow", t );
			}
			try {
				client.setCursorIndent( action.col, action.getUnderline() );
			} catch ( Throwable t ) {
				log.warn( "processPacCodes - exception calling listener method setCursorIndent", t );
			}
			if ( action.getBackColor() != null ) {
				try {
					client.setBColor( action.getBackColor() );
				} catch ( Throwable t ) {
					log.warn( "processPacCodes - exception calling listener method setBColor", t );
				}
			}
		}

		// Runs after the mode branch in every mode, so setForeground reaches the client even while
		// popUp or paintOn is buffering. For italics the buffered modes get another line instead
		// of a space.
		if ( ( action.getForeColor() != null ) || action.getUnderline() || action.getItalics() ) {
			try {
				client.setForeground( action.getForeColor(), action.getUnderline(), action.getItalics() );
			} catch ( Throwable t ) {
				log.warn( "processPacCodes - exception calling listener method setForeground", t );
			}

			if ( action.getItalics() ) {
				if ( popUp ) {
					addLine( popUpText, action );
				} else if ( paintOn ) {
					addLine( paintOnText, action );
				} else {
					try {
						client.displayCharacter( ' ' );
					} catch ( Throwable t ) {
						log.warn( "processPacCodes - exception calling listener method displayCharacter", t );
					}
				}
			}
		}

		return result;
	}

	/** Checks for Extra commands and displays them in the correct manner */
	protected boolean processExtraCodes( int field, byte firstByte, byte secondByte ) {

		boolean result = false;
		int channel = -1;

		// 0x17 selects channel 1 and 0x1F channel 2.
		if ( firstByte == 0x17 )
			channel = CHL1;
		else if ( firstByte == 0x1F )
			channel = CHL2;
		else
			return result;

		Byte key = new Byte( secondByte );
		if ( tables.extraCodes.containsKey( key ) && validateSession( field, channel ) ) {
			result = true;
			ccData action = (ccData) tables.extraCodes.get( key );
			// Entries whose row is 1002 are tabs. In the buffered modes they shift the last line's
			// column by col; otherwise they call setCursorTab.
			if ( action.row == 1002 ) {
				if ( popUp ) {
					indent( popUpText, action );
				} else if ( paintOn ) {
					indent( paintOnText, action );
				} else {
					// display to client
					try {
						client.setCursorTab( action.col );
					} catch ( Throwable t ) {
						log.warn( "processExtraCodes - exception calling listener method setCursorTab", t );
					}
				}
			} else {
				// display to client
				if ( action.getBackColor() != null ) {
					try {
						client.setBColor( action.getBackColor() );
					} catch ( Throwable t ) {
						log.warn( "processExtraCodes - exception calling listener method setBColor", t );
					}
				} else if ( ( action.getForeColor() != null ) || action.getUnderline() || action.getItalics() ) {
					if ( action.getItalics() ) {
						if ( popUp ) {
							addLine( popUpText, action );
						} else if ( paintOn ) {
							addLine( paintOnText, action );
						} else {
							try {
								client.setForeground( action.getForeColor(), action.getUnderline(), action.getItalics() );
							} catch ( Throwable t ) {
								log.warn( "processExtraCodes - exception calling listener method setForeground", t );
							}
							try {
								client.displayCharacter( ' ' );
							} catch ( Throwable t ) {
								log.warn( "processExtraCodes - exception calling listener method displayCharacter", t );
							}
						}
					}
				}
			}
		}

		return result;
	}

	/** Parses for Special Character codes and then prints them to the screen */
	protected boolean processSpecChars( int field, byte firstByte, byte secondByte ) {
		boolean result = false;
		int channel = -1;

		// Reached only for pairs that processMidRowCodes declined. The character from the table is
		// placed like ordinary text.
		if ( firstByte == 0x11 )
			channel = CHL1;
		else if ( firstByte == 0x19 )
			channel = CHL2;
		else
			return result;

		Byte key = new Byte( secondByte );
		if ( tables.specialCharacters.containsKey( key ) && validateSession( field, channel ) ) {
			result = true;
			Character ch = (Character) tables.specialCharacters.get(key);
			if ( popUp ) {
				addChar( popUpText, (char) ch, false );
			} else if ( paintOn ) {
				addChar( paintOnText, (char) ch, false );
			} else {
				// display to client
				try {
					client.displayCharacter( (char) ch );
				} catch ( Throwable t ) {
					log.warn( "processSpecChars - exception calling listener method displayCharacter", t );
				}
			}
		}

		return result;
	}

	/** Parses extended characters and then prints them to the screen */
	protected boolean processExtChars( int field, byte firstByte, byte secondByte ) {
		boolean result = false;
		Byte key = new Byte( secondByte );

		// 0x12 and 0x1A read ext1Characters, while 0x13 and 0x1B read ext2Characters. The lower
		// prefix of each pair belongs to channel 1.
		if ( firstByte == 0x12 ) {
			if ( tables.ext1Characters.containsKey( key ) && validateSession( field, CHL1 ) ) {
				result = true;
				parseExtendedCharacters( CHL1, (Character) tables.ext1Characters.get( key ) );
			}
		} else if  ( firstByte == 0x13 ) {
			if ( tables.ext2Characters.containsKey( key ) && validateSession( field, CHL1 ) ) {
				result = true;
				parseExtendedCharacters( CHL1, (Character) tables.ext2Characters.get( key ) );
			}
		} else if ( firstByte == 0x1A ) {
			if ( tables.ext1Characters.containsKey( key ) && validateSession( field, CHL2 ) ) {
				result = true;
				parseExtendedCharacters( CHL2, (Character) tables.ext1Characters.get( key ) );
			}
		} else if ( firstByte == 0x1B ) {
			if ( tables.ext2Characters.containsKey( key ) && validateSession( field, CHL2 ) ) {
				result = true;
				parseExtendedCharacters( CHL2, (Character) tables.ext2Characters.get( key ) );
			}
		}

		return result;
	}

	/**
	 * Each extended character replaces the character just before it. The client gets a backspace
	 * and then the character; in the buffered modes addChar drops the last character of the last
	 * line before appending.
	 */
	private void parseExtendedCharacters( int channel, Character ch ) {
		if ( popUp ) {
			addChar( popUpText, (char) ch, true );
		} else if ( paintOn ) {
			addChar( paintOnText, (char) ch, true );
		} else {
			// display to client
			try {
				client.backspace();
			} catch ( Throwable t ) {
				log.warn( "parseExtendedCharacters - exception calling listener method backspace", t );
			}
			try {
				client.displayCharacter( (char) ch );
			} catch ( Throwable t ) {
				log.warn( "parseExtendedCharacters - exception calling listener method displayCharacter", t );
			}
		}
	}

	/** Checks and processes field1 control codes. */
	protected boolean processFld1CtrlCodes(byte firstByte, byte secondByte) {

		boolean result = false;
		int channel = -1;

		// 0x14 selects channel 1 and 0x1C channel 2. Any table hit claims the pair regardless of
		// session or flags, so a control pair never falls through to text.
		if ( firstByte == 0x14 )
			channel = CHL1;
		else if ( firstByte == 0x1C )
			channel = CHL2;
		else
			return result;

		Byte key = new Byte( secondByte );
		if ( tables.ctrlCodes.containsKey( key ) ) {
			result = true;
			fld1CtrlCodeAction( channel, (CCControlData) tables.ctrlCodes.get( key ) );
		}

		return result;
	}

	/** Applies a field1 control code to the current session */
	private void fld1CtrlCodeAction(int channel, CCControlData ctrlCode) {
		// switchMode 1 opens the caption session and 2 the text session of the channel. The
		// matching category value is sent to the client as is, and other switchMode values leave
		// the session unchanged.
		int newMode = 0x00;

		if ( ctrlCode.switchMode == 1 ) {
			if ( channel == CHL1 ) {
				fld1Session = FLD1_CC1;
				newMode = 0x1D;
			} else if ( channel == CHL2 ) {
				fld1Session = FLD1_CC2;
				newMode = 0x1E;
			}
		} else if ( ctrlCode.switchMode == 2 ) {
			if ( channel == CHL1 ) {
				fld1Session = FLD1_TEXT1;
				newMode = 0x21;
			} else if ( channel == CHL2 ) {
				fld1Session = FLD1_TEXT2;
				newMode = 0x22;
			}
		}

		if ( newMode != 0 ) {
			try {
				client.setCategory( newMode );
			} catch ( Throwable t ) {
				log.warn( "fld1CtrlCodeAction - exception calling listener method setCategory", t );
			}
		}

		// Actions 10 and 12 on channel 1 take effect whenever cc1Flag is set, whatever the current
		// session, and return before the checks below.
		if ( ( channel == CHL1 ) && cc1Flag ) {
			switch ( ctrlCode.action ) {
			case 10:
				// erase the displayed text
				try {
					client.eraseDisplayText();
				} catch ( Throwable t ) {
					log.warn( "fld1CtrlCodeAction - exception calling listener method eraseDisplayText", t );
				}
				return;
			case 12:
				// drop the buffered text
				popUpText.clear();
				paintOnText.clear();
				return;
			}
		}

		// The codes of a channel act only while the field's session belongs to that channel. After
		// that, only the FLD1_CC1 session with cc1Flag set performs display actions.
		if ( ( channel == CHL1 ) && ( fld1Session != FLD1_CC1 ) && ( fld1Session != FLD1_TEXT1 ) )
			return;
		else if ( ( channel == CHL2 ) && ( fld1Session != FLD1_CC2 ) && ( fld1Session != FLD1_TEXT2 ) )
			return;

		if ( fld1Session == FLD1_CC1 && cc1Flag ) {
			switch ( ctrlCode.action ) {
			// Any pending paint-on text is flushed before buffering switches to pop-up.
			case 1:
				// clear paintOn
				if ( paintOn ) {
					displayList( paintOnText );
					paintOn = false;
				}
				// turn on popUp
				popUp = true;
				try {
					client.setCaptionStyle( 3, -1 );
				} catch ( Throwable t ) {
					log.warn( "fld1CtrlCodeAction - exception calling listener method setCaptionStyle", t );
				}
				break;
			case 2:
				try {
					client.backspace();
				} catch ( Throwable t ) {
					log.warn( "fld1CtrlCodeAction - exception calling listener method backspace", t );
				}
				break;
			case 5:
				// clear paintOn, turn off popUp
				if ( paintOn ) {
					displayList( paintOnText );
					paintOn = false;
				}
				popUp = false;
				try {
					client.setCaptionStyle( 1, ctrlCode.parameter );
				} catch ( Throwable t ) {
					log.warn( "fld1CtrlCodeAction - exception calling listener method setCaptionStyle", t );
				}
				break;
			// popUpText is left as it is, so a later action 13 can still show it.
			case 7:
				// turn off popUp, turn on paintOn
				popUp = false;
				paintOn = true;
				try {
					client.setCaptionStyle( 2, -1 );
				} catch ( Throwable t ) {
					log.warn( "fld1CtrlCodeAction - exception calling listener method setCaptionStyle", t );
				}
				break;
			case 11:
				try {
					client.newLine();
				} catch ( Throwable t ) {
					log.warn( "fld1CtrlCodeAction - exception calling listener method newLine", t );
				}
				break;
			// Flushes paint-on, then sends and clears the pop-up buffer. popUp stays true, so the
			// text that follows goes into a fresh pop-up buffer.
			case 13:
				// clear paintOn, then display popUp
				if ( paintOn ) {
					displayList( paintOnText );
					paintOn = false;
				}
				popUp = true;
				try {
					client.setCaptionStyle( 3, -1 );
				} catch ( Throwable t ) {
					log.warn( "fld1CtrlCodeAction - exception calling listener method setCaptionStyle", t );
				}
				displayList( popUpText );
				break;
			default:
				break;
			}
		}
	}

	/** checks and processes field2 control codes */
	protected boolean processFld2CtrlCodes(byte firstByte, byte secondByte) {

		boolean result = false;
		int channel = -1;

		// 0x15 selects channel 1 and 0x1D channel 2, matching what checkCtrlCodeForField counts as
		// field 2.
		if ( firstByte == 0x15 )
			channel = CHL1;
		else if ( firstByte == 0x1D )
			channel = CHL2;
		else
			return result;

		Byte key = new Byte( secondByte );
		if ( tables.ctrlCodes.containsKey( key ) ) {
			result = true;
			fld2CtrlCodeAction( channel, (CCControlData) tables.ctrlCodes.get( key ) );
		}

		return result;
	}

	/**
	 * For field 2, control codes only switch fld2Session and report the category; they trigger no
	 * display actions.
	 */
	private void fld2CtrlCodeAction(int channel, CCControlData ctrlCode) {
		int newMode = 0x00;

		if ( ctrlCode.switchMode == 1 ) {
			if ( channel == CHL1 ) {
				fld2Session = FLD2_CC3;
				newMode = 0x1F;
			} else if ( channel == CHL2 ) {
				fld2Session = FLD2_CC4;
				newMode = 0x20;
			}
		} else if ( ctrlCode.switchMode == 2 ) {
			if ( channel == CHL1 ) {
				fld2Session = FLD2_TEXT3;
				newMode = 0x23;
			} else if ( channel == CHL2 ) {
				fld2Session = FLD2_TEXT4;
				newMode = 0x24;
			}
		}

		if ( newMode != 0 ) {
			try {
				client.setCategory( newMode );
			} catch ( Throwable t ) {
				log.warn( "fld2CtrlCodeAction - exception calling listener method setCategory", t );
			}
		}
	}

	/* checks and parses text byte from field1 */
	protected void parseTextByteFld1( byte data )
	{
		// A byte is shown only when the field's current session has its flag enabled; in every
		// other case it is dropped silently.
		if ( ( ( fld1Session == FLD1_CC1 ) && cc1Flag )
				|| ( ( fld1Session == FLD1_CC2 ) && cc2Flag )
				|| ( ( fld1Session == FLD1_TEXT1 ) && text1Flag )
				|| ( ( fld1Session == FLD1_TEXT2 ) && text2Flag ) )
			parseTextByte( data );
	}

	/* checks and parses text byte from field2 */
	protected void parseTextByteFld2( byte data )
	{
		if ( ( ( fld2Session == FLD2_CC3 ) && cc3Flag )
				|| ( ( fld2Session == FLD2_CC4 ) && cc4Flag )
				|| ( ( fld2Session == FLD2_TEXT3 ) && text3Flag )
				|| ( ( fld2Session == FLD2_TEXT4 ) && text4Flag ) )
			parseTextByte( data );
	}

	/* handles lowest byte of text and prints to proper source */
	private void parseTextByte(byte data) {
		char ch ;

		// Control bytes that no handler claimed end up here and are discarded.
		if ( data < 0x20 ) // bytes below 0x20 are not text
			return ;
		// The table overrides the plain byte value; for example 0x41, if not in the table, shows
		// as 'A'.
		Character val = (Character) tables.stdCharacters.get( new Byte( data ) ) ;
		if ( val != null ) // use the table's mapping when there is one
			ch = val;
		else // Else its just ASCII print it
			ch = (char) data;

		// Now send to proper line
		if ( popUp ) {
			addChar( popUpText, ch, false );
		} else if ( paintOn ) {
			addChar( paintOnText, ch, false );
		} else {
			try {
				client.displayCharacter( ch );
			} catch ( Throwable t ) {
				log.warn( "parseTextByte - exception calling listener method displayCharacter", t );
			}
		}
	}

	/** Returns true if the codes were at all xds based, then it will handle that type */
	protected boolean processXdsCodes(byte firstByte, byte secondByte) {
		boolean result = false;

		// First bytes 0x01 to 0x0E are always consumed here, even when the class is unknown. The
		// handled classes come in pairs: 0x01, 0x05 and 0x07 reset the session's count, while
		// 0x02, 0x06 and 0x08 reuse the same session and keep the count. For example 0x01 0x03
		// opens session 10 from zero, and a later 0x02 0x03 appends to it.
		if ( ( firstByte >= 0x01 ) && ( firstByte <= 0x0E ) ) {

			// If this is a byte which could indicate an XDS tag
			// cease operations in the 'current' segment and start a new one
			if ( ( firstByte == 0x01 ) || ( firstByte == 0x02 ) ) {
				if ( secondByte == 0x01 )
					xdsSession = 5;
				else if ( secondByte == 0x02 )
					xdsSession = 8;
				else if ( secondByte == 0x03 )
					xdsSession = 10;
				else if ( secondByte == 0x04 )
					xdsSession = 9;
				else if ( secondByte == 0x05 )
					xdsSession = 1;
				else if ( secondByte == 0x08 )
					xdsSession = 14;
				else if ( ( secondByte >= 0x10 ) && ( secondByte <= 0x17 ) ) {
					// Description headers number their line from the second byte, so 0x13 opens
					// session 7 with xdsParsedLine 3.
					xdsSession = 7;
					xdsParsedLine = secondByte - 0x10;
				} else
					xdsSession = NO_SESSION;

				if ( firstByte == 0x01 )
					xdsByteCount[ xdsSession ] = 0;
			} else if ( ( firstByte == 0x05 ) || ( firstByte == 0x06 ) ) {
				if ( secondByte == 0x01 )
					xdsSession = 3;
				else if ( secondByte == 0x02 )
					xdsSession = 4;
				else if ( secondByte == 0x04 )
					xdsSession = 12;
				else
					xdsSession = NO_SESSION;

				if ( firstByte == 0x05 )
					xdsByteCount[ xdsSession ] = 0;
			} else if ( ( firstByte == 0x07 ) || ( firstByte == 0x08 ) ) {
				if ( secondByte == 0x01 )
					xdsSession = 2;
				else if ( secondByte == 0x04 )
					xdsSession = 6;
				else
					xdsSession = NO_SESSION;

				if ( firstByte == 0x07 )
					xdsByteCount[ xdsSession ] = 0;
			} else {
				// Any other class closes the session, and only slot 0's count is cleared.
				xdsSession = NO_SESSION;
				xdsByteCount[ xdsSession ] = 0;
			}

			result = true;
		}

		return result;
	}

	/** Parses the vChip rating and program content advisories */
	private void processVChipAction(byte[] acc, int size) {
		// Only acc[0] and acc[1] are read. Bits 0x18 of the first byte choose the group, and the
		// low three bits of one byte choose the code that goes to displayVChipRating. For example,
		// a first byte of 0x0A gives group 0x08, and a second byte of 0x43 has low bits 3, which
		// gives 49. A result of 0 sends nothing.
		if ( size == 0 )
			return;

		int rating = 0;
		byte firstByte = acc[0];
		byte secondByte = acc[1];

		if ( ( ( firstByte & 0x18 ) == 0x00 )
				|| ( ( firstByte & 0x18 ) == 0x10 ) ) {
			if ( ( firstByte & 7 ) == 0 ) {
				rating = 38;
			} else if ( ( firstByte & 7 ) == 1 ) {
				rating = 39;
			} else if ( ( firstByte & 7 ) == 2 ) {
				rating = 40;
			} else if ( ( firstByte & 7 ) == 3 ) {
				rating = 41;
			} else if ( ( firstByte & 7 ) == 4 ) {
				rating = 42;
			} else if ( ( firstByte & 7 ) == 5 ) {
				rating = 43;
			} else if ( ( firstByte & 7 ) == 6 ) {
				rating = 44;
			} else if ( ( firstByte & 7 ) == 7 ) {
				rating = 45;
			}
		} else if ( ( firstByte & 0x18 ) == 0x08 ) {
			if ( ( secondByte & 7 ) == 0 ) {
				rating = 46;
			} else if ( ( secondByte & 7 ) == 1 ) {
				rating = 47;
			} else if ( ( secondByte & 7 ) == 2 ) {
				rating = 48;
			} else if ( ( secondByte & 7 ) == 3 ) {
				rating = 49;
			} else if ( ( secondByte & 7 ) == 4 ) {
				rating = 50;
			} else if ( ( secondByte & 7 ) == 5 ) {
				rating = 51;
			} else if ( ( secondByte & 7 ) == 6 ) {
				rating = 52;
			} else if ( ( secondByte & 7 ) == 7 ) {
				rating = 46;
			}
		} else if ( ( firstByte & 0x18 ) == 0x18 ) {
			// In the 0x18 group, bit 0x20 of the first byte picks between the two runs of codes,
			// and bit 0x08 of the second byte must be clear for either run.
			if ( ( ( firstByte & 0x20 ) == 0x00 ) && ( ( secondByte & 0x08 ) == 0x00 ) ) {
				if ( ( secondByte & 7 ) == 0 ) {
					rating = 53;
				} else if ( ( secondByte & 7 ) == 1 ) {
					rating = 54;
				} else if ( ( secondByte & 7 ) == 2 ) {
					rating = 55;
				} else if ( ( secondByte & 7 ) == 3 ) {
					rating = 56;
				} else if ( ( secondByte & 7 ) == 4 ) {
					rating = 57;
				} else if ( ( secondByte & 7 ) == 5 ) {
					rating = 58;
				} else if ( ( secondByte & 7 ) == 6 ) {
					rating = 59;
				}
			} else if ( ( ( firstByte & 0x20 ) == 0x20 ) && ( ( secondByte & 0x08 ) == 0x00 ) ) {
				if ( ( secondByte & 7 ) == 0 ) {
					rating = 60;
				} else if ( ( secondByte & 7 ) == 1 ) {
					rating = 61;
				} else if ( ( secondByte & 7 ) == 2 ) {
					rating = 62;
				} else if ( ( secondByte & 7 ) == 3 ) {
					rating = 63;
				} else if ( ( secondByte & 7 ) == 4 ) {
					rating = 64;
				} else if ( ( secondByte & 7 ) == 5 ) {
					rating = 65;
				} else if ( ( ( firstByte & 0x20 ) == 0x00 ) && ( ( secondByte & 0x08 ) == 0x08 ) ) {
					rating = 66;
				} else if ( ( ( firstByte & 0x20 ) == 0x20 ) && ( ( secondByte & 0x08 ) == 0x08 ) ) {
					rating = 66;
				}
			}
		}

		if ( rating != 0 ) {
			try {
				client.displayVChipRating( rating );
			} catch ( Throwable t ) {
				log.warn( "processVChipAction - exception calling listener method displayVChipRating", t );
			}
		}
	}

	/** Parses the Program Identification packets and displays them to client */
	private void processPIDAction(byte[] acc, int size) {
		// The size is only checked for zero, and acc[0] to acc[3] are always read. Only month,
		// day, hour and minute are taken from the bytes, so the year comes from the current clock.
		// For example, acc values 0x4F, 0x54, 0x47 and 0x43 give month 3, day 7 at 20:15; the
		// minus one converts to Calendar's zero-based months.
		if ( size == 0 )
			return;

		Calendar cal = Calendar.getInstance();
		cal.set( Calendar.MONTH, ( acc[3] & 0x0F ) - 1 );
		cal.set( Calendar.DATE, ( acc[2] & 0x1F ) );
		cal.set( Calendar.HOUR_OF_DAY, ( acc[1] & 0x1F ) );
		cal.set( Calendar.MINUTE, ( acc[0] & 0x3F ) );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );

		// sending to client
		try {
			client.displayXdsData( cal, 5 );
		} catch ( Throwable t ) {
			log.warn( "processPIDAction - exception calling listener method displayXdsData", t );
		}
	}

	/** Parses timeDate information and then displays it to the client */
	private void processTimeDateAction(byte[] acc, int size) {
		// Built like the program identification time, plus a year of 1990 plus the low six bits of
		// acc[5], which needs a full 6-byte block.
		if ( size == 0 )
			return;

		Calendar cal = Calendar.getInstance();
		cal.set( Calendar.MONTH, ( acc[3] & 0x0F ) - 1 );
		cal.set( Calendar.DATE, ( acc[2] & 0x1F ) );
		cal.set( Calendar.HOUR_OF_DAY, ( acc[1] & 0x1F ) );
		cal.set( Calendar.MINUTE, ( acc[0] & 0x3F ) );
		cal.set( Calendar.YEAR, 1990 + ( acc[5] & 0x3F ) );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );

		// sending to client
		try {
			client.displayXdsData( cal, 2 );
		} catch ( Throwable t ) {
			log.warn( "processTimeDateAction - exception calling listener method", t );
		}
	}

	/** Parses network name and sends to the client */
	private void processNetNameAction(byte[] acc, int size) {
		// Bytes below 0x20, including zeros left in the buffer, are dropped before the name goes
		// out as type 3.
		if ( size == 0 )
			return;

		StringBuffer netName = new StringBuffer();
		for ( int i = 0; i < size; i++ )
			if ( acc[i] >= 0x20 )
				netName.append( (char) acc[i] );

		try {
			client.displayXdsData( netName.toString(), 3 );
		} catch ( Throwable t ) {
			log.warn( "processNetNameAction - exception calling listener method", t );
		}
	}

	/** Parses station identification and sends to the client */
	private void processSIDAction(byte[] acc, int size) {
		// With at least 5 bytes, the first four printable bytes go out as type 4 and the rest as
		// type 11. A shorter buffer sends everything as type 4, followed by an empty string as
		// type 11. For example a 6-byte block splits as acc[0–3] and acc[4–5].
		if ( size == 0 )
			return;

		String sid = "";
		if ( size >= 5 ) {
			for ( int i = 0; i < 4; i++ )
				if ( acc[i] >= 0x20 )
					sid = sid + (char) acc[i];
			try {
				client.displayXdsData( sid, 4 );
			} catch ( Throwable t ) {
				log.warn( "processSIDAction - exception calling listener method", t );
			}
			sid = "";
			for ( int i = 4; i < size; i++ )
				if ( acc[i] >= 0x20 )
					sid = sid + (char) acc[i];
			try {
				client.displayXdsData( sid, 11 );
			} catch ( Throwable t ) {
				log.warn( "processSIDAction - exception calling listener method", t );
			}
		} else {
			for ( int i = 0; i < size; i++ )
				if ( acc[i] >= 0x20 )
					sid = sid + (char) acc[i];
			try {
				client.displayXdsData( sid, 4 );
			} catch ( Throwable t ) {
				log.warn( "processSIDAction - exception calling listener method", t );
			}
			try {
				client.displayXdsData( "", 11 );
			} catch ( Throwable t ) {
				log.warn( "processSIDAction - exception calling listener method", t );
			}
		}
	}

	/** Parses the time zone information and sends it to the client */
	private void processTimeZoneAction(byte[] acc, int size) {
		if ( size == 0 )
			return;

		// Only the low six bits of acc[0] are used, sent as an Integer of type 6.
		Integer sid = new Integer( acc[0] & 0x3F );

		// sending to client
		try {
			client.displayXdsData( sid, 6 );
		} catch ( Throwable t ) {
			log.warn( "processTimeZoneAction - exception calling listener method", t );
		}
	}

	/** Parses the program length and sends the information to the client */
	private void processProgramLengthAction(byte[] acc, int size) {
		// The list holds a length Calendar (acc[1] hours, acc[0] minutes) and, from 4 bytes on, an
		// elapsed Calendar (acc[3] hours, acc[2] minutes). acc[4] supplies the seconds only when
		// size is exactly 6. Date fields keep the current date, and a size of 2 sends a one-entry
		// list.
		if ( size == 0 )
			return;

		ArrayList list = new ArrayList();
		// Get length of program
		if ( size >= 2 ) {
			Calendar len = Calendar.getInstance();
			len.set( Calendar.HOUR_OF_DAY, ( acc[1] & 0x3F ) );
			len.set( Calendar.MINUTE, ( acc[0] & 0x3F ) );
			len.set( Calendar.SECOND, 0 );
			len.set( Calendar.MILLISECOND, 0 );
			list.add( len );
		}
		// Get elapsed time of program
		if ( size >= 4 ) {
			Calendar elap = Calendar.getInstance();
			elap.set( Calendar.HOUR_OF_DAY, ( acc[3] & 0x3F ) );
			elap.set( Calendar.MINUTE, ( acc[2] & 0x3F ) );
			elap.set( Calendar.SECOND, 0 );
			elap.set( Calendar.MILLISECOND, 0 );
			if ( size == 6 ) {
				elap.set( Calendar.SECOND, ( acc[4] & 0x3F ) );
			}
			list.add( elap );
		}

		// sending to client
		if ( !list.isEmpty() ) {
			try {
				client.displayXdsData( list, 8 );
			} catch ( Throwable t ) {
				log.warn( "processProgramLengthAction - exception calling listener method", t );
			}
		}
	}

	/** Parses the name of the program and sends it to the client */
	private void processProgramNameAction(byte[] acc, int size) {
		if ( size == 0 )
			return;

		StringBuffer str = new StringBuffer();
		for ( int i = 0; i < size; i++ )
			if ( acc[i] >= 0x20 )
				str.append( (char) acc[i] );
		try {
			client.displayXdsData( str.toString(), 10 );
		} catch ( Throwable t ) {
			log.warn( "processProgramNameAction - exception calling listener method", t );
		}
	}

	/** Parses and sends the information about the type of program */
	private void processProgramTypeAction(byte[] acc, int size) {
		// The raw bytes of 0x20 and above are kept as Byte values in arrival order and sent as
		// type 9 without further decoding.
		if ( size == 0 )
			return;

		ArrayList types = new ArrayList();
		for ( int i = 0; i < size; i++ )
			if ( acc[i] >= 0x20 ) {
				types.add( new Byte( acc[i] ) );
			}

		// sending to client
		try {
			client.displayXdsData( types, 9 );
		} catch ( Throwable t ) {
			log.warn( "processProgramTypeAction - exception calling listener method", t );
		}
	}

	/** Parses and sends the description of the program and sends it to client */
	private void processProgramDescAction(byte[] acc, int size) {
		// Printable bytes form one line of description, which is sent together with the line index
		// from the last header.
		if ( size == 0 )
			return;

		StringBuffer str = new StringBuffer();
		for ( int i = 0; i < size; i++ )
			if ( acc[i] >= 0x20 )
				str.append( (char) acc[i] );
		try {
			client.displayXdsProgramDesc( str.toString(), xdsParsedLine );
		} catch ( Throwable t ) {
			log.warn( "processProgramDescAction - exception calling listener method", t );
		}
	}

	/** Displays List straight to the client */
	private void displayList( ArrayList text ) {
		// ArrayList.clone is shallow, so the client receives a list unaffected by the clear below,
		// while the ccData objects themselves are shared.
		ArrayList newtxt = (ArrayList) text.clone();
		try {
			client.displayText( newtxt );
		} catch ( Throwable t ) {
			log.warn( "displayList - exception calling listener method", t );
		}
		text.clear();
	}

	/** Adds line to the right ArrayList */
	private void addLine( ArrayList text, ccData ccd ) {
		// A row of 0 means the current mode's row, or 15 outside the buffered modes.
		int row;
		if ( ccd.row == 0 ) {
			if ( popUp )
				row = popUpRow;
			else if ( paintOn )
				row = paintOnRow;
			else
				row = 15;
		} else
			row = ccd.row ;

		int col;
		// A col of -1 takes the mode's next column and advances it; for example a popUpCol of 4
		// yields column 4 and leaves 5.
		if ( ccd.col == -1 ) {
			if ( popUp )
				col = popUpCol++ ;
			else if ( paintOn )
				col = paintOnCol++ ;
			else
				col = 0;
		} else
			col = ccd.col;

		ccData newRow = new ccData( row, col, ccd.getForeColor(), ccd.getBackColor(), ccd.getItalics(), ccd.getUnderline() );
		// start the line with a space
		newRow.text = " ";
		text.add( newRow );
	}

	/** Indents further the most recent line */
	private void indent( ArrayList text, ccData ccd ) {
		// A non-empty list moves its last line right by ccd.col. An empty list gets a new line at
		// the mode's current column plus ccd.col.
		int size = text.size();
		if ( size > 0 ) {
			ccData lastRow = (ccData) text.get( size-1 );
			lastRow.col += ccd.col;
			text.set( size-1, lastRow );
		} else {
			int col = 0;
			if ( popUp )
				col = (popUpCol + ccd.col);
			else if ( paintOn )
				col = (paintOnCol + ccd.col);
			ccData newRow = new ccData( ccd.row, col, ccd.getForeColor(), ccd.getBackColor(), ccd.getItalics(), ccd.getUnderline() );
			text.add( newRow );
		}
	}

	/** Adds a character to the right ArrayList */
	private void addChar( ArrayList text, char ch, boolean backspace) {
		// Characters join the last line; with backspace set, that line's final character is
		// removed first. An empty list gets a new line at the mode's current position, or row 15
		// and column 0 outside the buffered modes.
		int size = text.size();
		if ( size > 0 ) { //adds to the end of the array
			ccData lastRow = (ccData) text.get( size-1 );
			if ( backspace )
				lastRow.text = lastRow.text.substring(0, lastRow.text.length()-1);
			lastRow.text = lastRow.text + ch;
			text.set( size-1, lastRow );
		} else {
			// Empty array so default space row col
			int row;
			int col;
			if ( popUp ) {
				row = popUpRow;
				col = popUpCol;
			} else if ( paintOn ) {
				row = paintOnRow;
				col = paintOnCol;
			} else {
				row = 15;
				col = 0;
			}

			ccData newRow = new ccData( row, col );
			newRow.text = newRow.text + ch;
			text.add( newRow );
		}

		// advance the column
		if ( popUp ) {
			popUpCol++ ;
		} else if ( paintOn ) {
			paintOnCol++ ;
		}
	}

	protected int makeInt( byte firstByte, byte secondByte ) {
		// The masks stop sign extension, so 0x14 and 0x2C pack to 0x142C and the value fits in 16
		// bits.
		return ( ( firstByte << 8 ) & 0xFF00 ) | ( secondByte & 0xFF );
	}

	/**
	 * Returns true only when the field's current session belongs to the channel and that session's
	 * flag is set. For example FLD1 with CHL2 is accepted while fld1Session is FLD1_TEXT2 and
	 * text2Flag is true.
	 */
	private boolean validateSession( int field, int channel ) {
		boolean result = false;

		if ( field == FLD1 ) {
			if ( channel == CHL1 ) {
				if ( ( ( fld1Session == FLD1_CC1 ) && cc1Flag )
						|| ( ( fld1Session == FLD1_TEXT1 ) && text1Flag ) )
					result = true;
			} else if ( channel == CHL2 ) {
				if ( ( ( fld1Session == FLD1_CC2 ) && cc2Flag )
						|| ( ( fld1Session == FLD1_TEXT2 ) && text2Flag ) )
					result = true;
			}
		} else if ( field == FLD2 ) {
			if ( channel == CHL1 ) {
				if ( ( ( fld2Session == FLD2_CC3 ) && cc3Flag )
						|| ( ( fld2Session == FLD2_TEXT3 ) && text3Flag ) )
					result = true;
			} else if ( channel == CHL2 ) {
				if ( ( ( fld2Session == FLD2_CC4 ) && cc4Flag )
						|| ( ( fld2Session == FLD2_TEXT4 ) && text4Flag ) )
					result = true;
			}
		}

		return result;
	}

	/**
	 * Returns true when the first size bytes are all zero, including when size is 0.
	 */
	protected boolean isBufferEmpty( byte[] buf, int size ) {
		int i;
		boolean result = true;

		for ( i = 0; i < size; i++ )
			if ( buf[i] != 0x00 ) {
				result = false;
				break;
			}

		return result;
	}
}
