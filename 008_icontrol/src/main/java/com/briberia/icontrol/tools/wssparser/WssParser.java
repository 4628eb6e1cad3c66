/*
 * Decodes two-byte WSS data into readable labels for either the 525-line or the 625-line layout,
 * with one listener callback per parameter. The format from setFormat and the array from parseData
 * are both kept as fields. Either call decodes the stored pair, so the two calls may come in
 * either order. Values are sent only when a listener, a two-byte array and format 525 or 625 are
 * all present, while FORMAT_UNKNOWN sends N/A for both layouts instead. Each layout decodes its
 * aspect ratio bits first; if they are not a defined code, every parameter of that layout is
 * reported as N/A and decoding stops.
 */
package com.briberia.icontrol.tools.wssparser;

/**
 * Parser for recieved WSS-data.
 * It's notifing a listener to signal new WSS-information.
 *
 */
public class WssParser implements WssParameterKeys
{
	// --------------------------------------------------------
	// general
	// --------------------------------------------------------
	private final static String GEN_NA						= "N/A";
		
	// --------------------------------------------------------
	// AR
	// --------------------------------------------------------
	private final static String AR_LABEL_43					= "4:3";
	private final static String AR_LABEL_149				= "14:9";
	private final static String AR_LABEL_169				= "16:9";
	private final static String AR_LABEL_MoreThan169		= ">16:9";
	
	
	private final static String AR_FORMAT_NORMAL			= "Normal";
	private final static String AR_FORMAT_FULL				= "Full";
	private final static String AR_FORMAT_LETTER_BOX		= "Letterbox";
	private final static String AR_FORMAT_ANAMORPHIC		= "Anamorphic";
	
	private final static String AR_FORMAT_LETTER_BOX_149_CENTER		= "Box 14:9 Center";
	private final static String AR_FORMAT_LETTER_BOX_149_TOP		= "Box 14:9 Top";
	private final static String AR_FORMAT_LETTER_BOX_169_CENTER		= "Box 16:9 Center";
	private final static String AR_FORMAT_LETTER_BOX_169_TOP		= "Box 16:9 Top";
	private final static String AR_FORMAT_LETTER_BOX_169_MoreThan_CENTER		= "Box > 16:9 Center";
	
	private final static String AR_FORMAT_LETTER_BOX_FF43_SP_149_CENTER = "Full Format SP 14:9 Center";
	
	private final static String AR_POSITION_CENTER			= "Center";
	private final static String AR_POSITION_TOP				= "Top";
	private final static String AR_POSITION_NA 				= "N/A";
	
	private final static String AR_LINES_576				= "576";
	private final static String AR_LINES_504				= "504";
	private final static String AR_LINES_430				= "430";
	private final static String AR_LINES_NA					= "N/A";
	
	// --------------------------------------------------------
	// ES
	// --------------------------------------------------------
	private final static String ES_MODE_CAMERA				= "Camera";
	private final static String ES_MODE_FILM				= "Film";
	
	private final static String ES_COLOR_ENCODING_PAL		= "Normal PAL";
	private final static String ES_COLOR_ENCODING_MOTION	= "Motion Adaptive ColorPlus";
	
	private final static String ES_HELPER_SIGNAL_NOT_PRESENT= "Not Present";
	private final static String ES_HELPER_SIGNAL_PRESENT	= "Present";
	
	// --------------------------------------------------------
	// ST
	// --------------------------------------------------------
	private final static String ST_TT_YES					= "Yes";
	private final static String ST_TT_NO					= "No";
	
	private final static String ST_OPEN_NO					= "No";
	private final static String ST_OPEN_INSIDE_AP			= "Inside Active Picture";
	private final static String ST_OPEN_OUTSIDE_AP			= "Outside Active Picture";
	private final static String ST_OPEN_RESERVED			= "Reserved";
	
	// --------------------------------------------------------
	// SSP
	// --------------------------------------------------------
	private final static String SSP_SURROUND_SOUND_NO		= "No";
	private final static String SSP_SURROUND_SOUND_YES		= "Yes";
	
	private final static String SSP_CR_0					= "No Copyright Asserted";
	private final static String SSP_CR_1					= "Copyright Asserted";
	
	private final static String SSP_CP_0					= "Copying Not Restricted";;
	private final static String SSP_CP_1					= "Copying Restricted";;
	
	// --------------------------------------------------------
	// 525
	// --------------------------------------------------------
	private final static String _525_CCI_0					= "Transmitted";;
	private final static String _525_CCI_1					= "Not Transmitted";;
		
	private final static String _525_CCI_CGMS_0				= "Copying Permitted";;
	private final static String _525_CCI_CGMS_1				= "One Copy Permitted";;
	private final static String _525_CCI_CGMS_3				= "No Copying Permitted";;
	
	private final static String _525_CCI_PSF_0				= "PSF OFF";;
	private final static String _525_CCI_PSF_1				= "PSF ON - 2 Lines split burst ON";;
	private final static String _525_CCI_PSF_2				= "PSF ON - Split burst OFF";;
	private final static String _525_CCI_PSF_3				= "PSF ON - 4 Lines split burst ON";;
	
	private final static String _525_B10_0					= "Not analog pre-recorded medium";;
	private final static String _525_B10_1					= "analog pre-recorded medium";;
	
	/**
	 * Its default of 0 matches neither FORMAT_525 nor FORMAT_625, so parseData before setFormat
	 * stores the data without sending anything.
	 */
	private int format;
	private WssParserListener listener;
	/**
	 * Kept after parseData so that a later setFormat can decode the same pair again for another
	 * layout.
	 */
	private byte[] data;
	
	
	/**
	 * Constructor
	 */
	public WssParser()
	{
	}
	
	/**
	 * Setzt einen <code>WssParserListener</code> der informiert werden soll, sobald
	 * neue Laufzeitdaten erzeugt werden konnten.
	 * 
	 * Zusätzlich sollte noch das Format gesetzt werden, bevor Daten geparst werden.
	 * 
	 * @param listener Listener, der informiert werden moechte.
	 * 
	 * @see #setFormat(int)
	 */
	public void setWssParserListener( WssParserListener listener )
	{
		// Setting the listener sends nothing by itself; values arrive with the next parseData or
		// setFormat call.
		this.listener = listener;
	}
	
	/**
	 * Setzt das Format der zu parsenden Daten.
	 * Moegliche Werte sind:
	 * 		FORMAT_525			= 100;
 	 *		FORMAT_625			= 101;
 	 *		FORMAT_UNKNOWN		= 1000;
 	 * 
 	 * Bei FORMAT_UNKNOWN werden alle Werte beider Formate auf "N/A" gesetzt,
 	 * sonst werden die zuletzt uebergebenen Daten neu geparst.
 	 *  
	 * @param format int-Wert für das Format
	 * 
	 * @see #setWssParserListener(WssParserListener)
	 */
	public void setFormat( int format )
	{
		this.format = format;
		// FORMAT_UNKNOWN leaves data untouched, so switching back to 525 or 625 later decodes the
		// stored pair again.
		if( format == FORMAT_UNKNOWN )
		{
			if( listener != null )
			{
				send_NA_525();
				send_NA_625();
			}
		}
		else
			parseIt();
	}
	
	
	/**
	 * Parst den uebergebenen Datenstrom.
	 * Der Listener wird ueber die geparsten Laufzeitinformationen informiert.
	 * Dabei wird <code>setValue</code> fuer jeden Parameter einzeln aufgerufen
	 * und jedesmal der neue Wert uebermittelt.
	 *  
	 * @param newData byte-Array mit den zu parsenden Daten.
	 * 
	 * @see #setWssParserListener(WssParserListener)
	 */
	public void parseData( byte[] newData )
	{
		this.data = newData;
		parseIt();
	}
	
	private void parseIt()
	{
		if( data == null )
			return;
		// Nothing is sent or cached without a listener, so pairs given before a listener is set
		// are not replayed until the next call.
		if( listener == null )
			return;
		
		// Nur Daten mit genau 2 Bytes werden ausgewertet.
		// Alles andere wird ignoriert.
		if( data.length == 2 )
		{
			// Any other format value, including FORMAT_UNKNOWN reached through parseData, sends
			// nothing here.
			if( format == FORMAT_525 )
			{
				parse525();
			}
			else if( format == FORMAT_625  )
			{
				parse625();
			}
		}
	}
	
	
	/**
	 * Covers every key that parse525 sends, so a listener showing 525 values gets each of them
	 * reset to N/A.
	 */
	private void send_NA_525()
	{
		listener.setValue( FORMAT_525, AR_AR, GEN_NA );
		listener.setValue( FORMAT_525, AR_FORMAT, GEN_NA );
		listener.setValue( FORMAT_525, COPY_CONTROL_INFO, GEN_NA );
		listener.setValue( FORMAT_525, CGMS_A, GEN_NA );
		listener.setValue( FORMAT_525, PSF, GEN_NA );
		listener.setValue( FORMAT_525, COPY_CONTROL_INFO, GEN_NA );
		listener.setValue( FORMAT_525, CGMS_A, GEN_NA );
		listener.setValue( FORMAT_525, PSF, GEN_NA );
		listener.setValue( FORMAT_525, ORIGIN, GEN_NA );
	}
	
	private void parse525()
	{
		// The low two bits of the first byte hold the aspect code. Example: 0x41 & 0x03 = 1
		// selects 16:9 Anamorphic, while 0 and 2 both give 4:3 (Normal and Letterbox).
		int aspectRatio = data[0]&0x03;
		switch( aspectRatio )
		{
			case 0:
				listener.setValue( FORMAT_525, AR_AR, AR_LABEL_43 );
				listener.setValue( FORMAT_525, AR_FORMAT, AR_FORMAT_NORMAL );
				break;
			case 1:
				listener.setValue( FORMAT_525, AR_AR, AR_LABEL_169 );
				listener.setValue( FORMAT_525, AR_FORMAT, AR_FORMAT_ANAMORPHIC );
				break;
			case 2:
				listener.setValue( FORMAT_525, AR_AR, AR_LABEL_43 );
				listener.setValue( FORMAT_525, AR_FORMAT, AR_FORMAT_LETTER_BOX );
				break;
			// Only code 3 reaches this branch. Returning skips the copy control and origin fields,
			// which send_NA_525 has already set to N/A.
			default:
				send_NA_525();
				return;
		}
		
		// Bits 2 to 5 of the first byte; any nonzero value means copy control info is not
		// transmitted. Example: (0x41 >> 2) & 0xf = 0, so CCI is transmitted.
		int b12_b5 = (data[0]>>2)&0xf;
		
		if( b12_b5 == 0 )
		{
			listener.setValue( FORMAT_525, COPY_CONTROL_INFO, _525_CCI_0 );
			// Bits 6 and 7 of the first byte. The & 0x3 also removes the sign bits that the shift
			// copies from a negative byte, so 0xC1 still yields 3 and 0x41 yields 1 (One Copy
			// Permitted).
			int cgms = (data[0]>>6)&0x3;
			if( cgms == 0 )
			{
				listener.setValue( FORMAT_525, CGMS_A, _525_CCI_CGMS_0 );
			}
			else if( cgms == 1 )
			{
				listener.setValue( FORMAT_525, CGMS_A, _525_CCI_CGMS_1 );
			}
			else if( cgms == 2 )
			{
				// CGMS value 2 has no label of its own and is shown as N/A.
				listener.setValue( FORMAT_525, CGMS_A, GEN_NA );
			}
			else if( cgms == 3 )
			{
				listener.setValue( FORMAT_525, CGMS_A, _525_CCI_CGMS_3 );
			}
			
			// The low two bits of the second byte pick one of four PSF labels, and they are read
			// only when CCI is transmitted.
			int psf = data[1]&0x03;
			if( psf == 0 )
			{
				listener.setValue( FORMAT_525, PSF, _525_CCI_PSF_0 );
			}
			else if( psf == 1 )
			{
				listener.setValue( FORMAT_525, PSF, _525_CCI_PSF_1 );
			}
			else if( psf == 2 )
			{
				listener.setValue( FORMAT_525, PSF, _525_CCI_PSF_2 );
			}
			else if( psf == 3 )
			{
				listener.setValue( FORMAT_525, PSF, _525_CCI_PSF_3 );
			}
		}
		else
		{
			// CGMS-A and PSF are still sent, as N/A, so that a listener does not keep their values
			// from an earlier pair.
			listener.setValue( FORMAT_525, COPY_CONTROL_INFO, _525_CCI_1 );
			listener.setValue( FORMAT_525, CGMS_A, GEN_NA );
			listener.setValue( FORMAT_525, PSF, GEN_NA );
		}
			
		// Bit 2 of the second byte gives the origin. It is read for every 525 pair with a defined
		// aspect code, whether or not CCI is transmitted.
		int b0 = data[1]&0x04;
		int analogPrerecorded = ( b0==0 ? 0 : 1 );
		if( analogPrerecorded == 0 )
		{
			listener.setValue( FORMAT_525, ORIGIN, _525_B10_0 );
		}
		else
		{
			listener.setValue( FORMAT_525, ORIGIN, _525_B10_1 );
		}
		
	}
	
	/**
	 * Covers all twelve keys that parse625 can send.
	 */
	private void send_NA_625()
	{
		listener.setValue( FORMAT_625, AR_AR , GEN_NA );
		listener.setValue( FORMAT_625, AR_FORMAT ,  GEN_NA );
		listener.setValue( FORMAT_625, AR_POSITION , GEN_NA );
		listener.setValue( FORMAT_625, AR_ACTIVE_LINES , GEN_NA );
		listener.setValue( FORMAT_625, ES_MODE , GEN_NA );
		listener.setValue( FORMAT_625, ES_COLOR_ENCODING , GEN_NA );
		listener.setValue( FORMAT_625, ES_HELPER_SIGNAL , GEN_NA );
		listener.setValue( FORMAT_625, ST_TELETEXT , GEN_NA );
		listener.setValue( FORMAT_625, ST_OPEN_SUBTITLE , GEN_NA );
		listener.setValue( FORMAT_625, SSP_SURROUND_SOUND , GEN_NA );
		listener.setValue( FORMAT_625, SSP_COPYRIGHT , GEN_NA );
		listener.setValue( FORMAT_625, SSP_COPY_PROTECTION , GEN_NA );
	}
	
	private void parse625()
	{	
		// The low four bits of the first byte select one of eight defined codes, and each code
		// sets ratio, format, position and active lines together. Example: 0x18 & 0x0f = 8 gives
		// 4:3 Full with 576 lines and no position.
		int aspectRatio = data[0]&0x0f;
		
		switch( aspectRatio )
		{
			case 1:
				listener.setValue( FORMAT_625, AR_AR , AR_LABEL_43 );
				listener.setValue( FORMAT_625, AR_FORMAT , AR_FORMAT_LETTER_BOX_149_CENTER );
				listener.setValue( FORMAT_625, AR_POSITION , AR_POSITION_CENTER );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , AR_LINES_504 );
				break;
			case 2:
				listener.setValue( FORMAT_625, AR_AR , AR_LABEL_43 );
				listener.setValue( FORMAT_625, AR_FORMAT , AR_FORMAT_LETTER_BOX_149_TOP );
				listener.setValue( FORMAT_625, AR_POSITION , AR_POSITION_TOP );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , AR_LINES_504 );
				break;
			case 4:
				listener.setValue( FORMAT_625, AR_AR , AR_LABEL_43 );
				listener.setValue( FORMAT_625, AR_FORMAT , AR_FORMAT_LETTER_BOX_169_TOP );
				listener.setValue( FORMAT_625, AR_POSITION , AR_POSITION_TOP );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , AR_LINES_430 );;
				break;
			case 7:
				listener.setValue( FORMAT_625, AR_AR, AR_LABEL_169 );
				listener.setValue( FORMAT_625, AR_FORMAT, AR_FORMAT_ANAMORPHIC );
				listener.setValue( FORMAT_625, AR_POSITION , GEN_NA );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , AR_LINES_576 );
				break;
			case 8:
				listener.setValue( FORMAT_625, AR_AR , AR_LABEL_43 );
				listener.setValue( FORMAT_625, AR_FORMAT , AR_FORMAT_FULL );
				listener.setValue( FORMAT_625, AR_POSITION , GEN_NA );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , AR_LINES_576 );
				break;
			case 11:
				listener.setValue( FORMAT_625, AR_AR , AR_LABEL_43 );
				listener.setValue( FORMAT_625, AR_FORMAT , AR_FORMAT_LETTER_BOX_169_CENTER );
				listener.setValue( FORMAT_625, AR_POSITION , AR_POSITION_CENTER );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , AR_LINES_430 );
				break;
			case 13:
				listener.setValue( FORMAT_625, AR_AR , AR_LABEL_43 );
				listener.setValue( FORMAT_625, AR_FORMAT , AR_FORMAT_LETTER_BOX_169_MoreThan_CENTER );
				listener.setValue( FORMAT_625, AR_POSITION , AR_POSITION_CENTER );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , GEN_NA );
				break;
			case 14:
				listener.setValue( FORMAT_625, AR_AR , AR_LABEL_43 );
				listener.setValue( FORMAT_625, AR_FORMAT , AR_FORMAT_LETTER_BOX_FF43_SP_149_CENTER );
				listener.setValue( FORMAT_625, AR_POSITION , AR_POSITION_CENTER );
				listener.setValue( FORMAT_625, AR_ACTIVE_LINES , AR_LINES_576 );
				break;
			// The other eight codes land here, since the mask limits the value to 0 to 15. All 625
			// values become N/A and the remaining bits of both bytes are not read.
			case 0:
			case 3:
			case 5:
			case 6:
			case 9:
			case 10:
			case 12:
			case 15:
			default:
				send_NA_625();
				return;
		}
		
		// Emode,Color Encoding, Helper Signal
		int b4 = data[0]&0x10;
		// Bits 4, 5 and 6 of the first byte are tested one at a time with masks 0x10, 0x20 and
		// 0x40, and each nonzero result counts as 1. Example: for 0x18, bit 4 is set, so the mode
		// is Film.
		int esMode = ( b4==0 ? 0 : 1 );
		if( esMode == 0 )
		{
			listener.setValue( FORMAT_625, ES_MODE, ES_MODE_CAMERA );
		}
		else
		{
			listener.setValue( FORMAT_625, ES_MODE, ES_MODE_FILM );
		}
		
		int b5 = data[0]&0x20;
		int esColorEncoding = ( b5==0 ? 0 : 1 );		
		if( esColorEncoding == 0 )
		{
			listener.setValue( FORMAT_625, ES_COLOR_ENCODING, ES_COLOR_ENCODING_PAL );
		}
		else
		{
			listener.setValue( FORMAT_625, ES_COLOR_ENCODING, ES_COLOR_ENCODING_MOTION );
		}
		
		int b6 = data[0]&0x40;
		int esHelperSignal = ( b6==0 ? 0 : 1 );
		if( esHelperSignal == 0 )
		{
			listener.setValue( FORMAT_625, ES_HELPER_SIGNAL, ES_HELPER_SIGNAL_NOT_PRESENT );
		}
		else
		{
			listener.setValue( FORMAT_625, ES_HELPER_SIGNAL, ES_HELPER_SIGNAL_PRESENT );
		}
		
		
		// ST
		int b8 = data[1]&0x01;
		// Bit 0 of the second byte flags teletext.
		int stTT = ( b8==0 ? 0 : 1 );
		if( stTT == 0 )
		{
			listener.setValue( FORMAT_625, ST_TELETEXT, ST_TT_NO );
		}
		else
		{
			listener.setValue( FORMAT_625, ST_TELETEXT, ST_TT_YES );
		}
		
		// Bits 1 and 2 of the second byte give the open subtitle mode. Example: (0x04 >> 1) & 0x03
		// = 2 gives Outside Active Picture, and 3 is labelled Reserved.
		int b12_b9 = (data[1]>>1)&0x03;
		if( b12_b9 == 0 )
		{
			listener.setValue( FORMAT_625, ST_OPEN_SUBTITLE, ST_OPEN_NO );
		}
		else if( b12_b9 == 1 )
		{
			listener.setValue( FORMAT_625, ST_OPEN_SUBTITLE, ST_OPEN_INSIDE_AP );
		}
		else if( b12_b9 == 2 )
		{
			listener.setValue( FORMAT_625, ST_OPEN_SUBTITLE, ST_OPEN_OUTSIDE_AP );
		}
		else
		{
			listener.setValue( FORMAT_625, ST_OPEN_SUBTITLE, ST_OPEN_RESERVED );
		}
		
		int b13 = data[1]&0x08;
		// Bit 3 of the second byte (mask 0x08) flags surround sound.
		int sspSurroundSound = ( b13==0 ? 0 : 1 );
		if( sspSurroundSound == 0 )
		{
			listener.setValue( FORMAT_625, SSP_SURROUND_SOUND, SSP_SURROUND_SOUND_NO  );
		}
		else
		{
			listener.setValue( FORMAT_625, SSP_SURROUND_SOUND, SSP_SURROUND_SOUND_YES );
		}
		
		int b14 = data[1]&0x10;
		int sspCopyright = ( b14==0 ? 0 : 1 );
		if( sspCopyright == 0 )
		{
			listener.setValue( FORMAT_625, SSP_COPYRIGHT, SSP_CR_0  );
		}
		else
		{
			listener.setValue( FORMAT_625, SSP_COPYRIGHT, SSP_CR_1 );
		}
		
		
		int b15 = data[1]&0x20;
		// Bit 5 of the second byte (mask 0x20) gives copy protection and is the last field sent
		// for a 625 pair.
		int sspCopyProtection = ( b15==0 ? 0 : 1 );
		if( sspCopyProtection == 0 )
		{
			listener.setValue( FORMAT_625, SSP_COPY_PROTECTION, SSP_CP_0  );
		}
		else
		{
			listener.setValue( FORMAT_625, SSP_COPY_PROTECTION, SSP_CP_1 );
		}
		
	}
}
