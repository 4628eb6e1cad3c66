package com.briberia.icontrol.asi.mpegts;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/*
  AC-3_audio_stream_descriptor() {
  descriptor_tag	  8		uimsbf
  descriptor_length  8		uimsbf
  sample_rate_code	3		bslbf
  bsid			  5		bslbf
  bit_rate_code	  6		bslbf
  surround_mode		2		bslbf
  bsmod			  3		bslbf
  num_channels		4		bslbf
  full_svc		  1		bslbf
  langcod			  8		bslbf
  if (num_channels == 0){	1+1
  langcod2		8		bslbf
  }
  if (bsmod < 2){			1
  mainid		 3		uimsbf
  priority	 2		bslbf
  reserved	 3		bslbf
  } else {
  asvcflags	 8		bslbf
  }
  textlen 		  7		bslbf
  text_code 		 1		bslbf
  for (i=0; i<text_len; i++) {
  text			8		bslbf
  }
  language_flag		1		bslbf
  language_flag_2  1		bslbf
  reserved		  6		bslbf
  if (language_flag == 1) {
  language			24		bslbf
  }
  if (language_flag_2 == 1) {
  language			24		bslbf	
  }
  additional_info			8*X		bslbf	
  }

*/

public class AC3_AudioStreamDescriptor extends Descriptor {

	private final static Logger log = Logger.getLogger(AC3_AudioStreamDescriptor.class);

	public byte sample_rate_code;
	public byte bsid;
	public byte bit_rate_code;
	public byte surround_mode;
	public byte bsmod;
	public byte num_channels;
	public byte full_svc;
	public int langcod;
	public int langcod2=-1;
	public byte mainId=-1;
	public byte priority=-1;
	public byte reserved=-1;
	public short asvcflags;
	public short textlen;
	public byte text_code;
	public byte[] text;
	String str_text = "";
	public byte language_flag;
	public byte language_flag_2;
	public byte reserved2;
	public long language;
	public String str_language = "";
	public long language_2;
	public String str_language_2 = "";
	
	/**
	 * Indexed by the 3-bit sample_rate_code, so its eight entries cover every value.
	 */
	public static final String[] SAMPLE_RATE_CODE_TABLE = {"48", "44.1", "32",
														   "Reserved","48 / 44.1","48 / 32","44.1 / 32","48 / 44.1 / 32" };
	
    public static final String[] BIT_RATE_CODE_TABLE = {"32", "40", "48",
														"56", "64", "80", 
														"96", "112", "128", 
														"160", "192", "224",
														"256", "320", "384", 
														"448", "512", "576", "640" };

    /**
     * Indexed by the 4-bit num_channels, so its sixteen entries cover every value.
     */
    public static final String[] NUM_CHANNELS_TABLE = {"1+1x1", "1/0", "2/0",
													   "3/0", "2/1", "3/1",
													   "2/2", "3/2", "1",
													   "<=2", "<=3", "<=4",
													   "<=5", "<=6", "Reserved", "Reserved" };

	//The descriptor should have minimum of 3 bytes
	private final static short MIN_DATA = 3;

	/**
	 * Creates a new AC-3_audio_stream_descriptor object.
	 *
	 * @param tag_ [in] The tag of the descriptor.
	 * @param length_ [in] The length of the descriptor data.
	 */
	public AC3_AudioStreamDescriptor(short tag_, short length_) {
		super(tag_, length_);

		// A short descriptor is only flagged invalid and logged. parse still runs on whatever
		// bytes exist.
		if (length_ < MIN_DATA) {
			isValid = false;
			log.error("Invalid descriptor specification for AC3_AudioStreamDescriptor, " +
				"minimum expected = " + MIN_DATA + ", received = " + length_);		
		}
	}

	/**
	 * Each field is read only while the declared length has bytes left. A truncated descriptor
	 * leaves later fields at their defaults: 0, or -1 where initialised so. Any exception is
	 * logged and stops parsing, keeping the fields set so far.
	 */
	public void parse(BitStreamReader bsr) {

		try {

			setRawData(bsr, false);

			BitStreamReader bsrDesc = new BitStreamReader(raw);

			short val = -1;

			if ( length > bsrDesc.getPos() ) {

				val = bsrDesc.getUnsignedByte();
				// The top 3 bits are sample_rate_code and the low 5 bits are bsid, e.g. 0x48 gives
				// 2 and 8.
				sample_rate_code = (byte)((val >> 5) & 0x7);
				bsid = (byte)(val & 0x1f);

			}

			if ( length > bsrDesc.getPos() ) {

				val = bsrDesc.getUnsignedByte();
				bit_rate_code = (byte)((val >> 2) & 0x3f);
				surround_mode = (byte)(val & 0x3);

			}

			if ( length > bsrDesc.getPos() ) {

				val = bsrDesc.getUnsignedByte();
				bsmod = (byte)((val >> 5) & 0x7);
				num_channels = (byte)((val >> 1) & 0xf);
				full_svc = (byte)(val & 0x1);
			}

			if ( length > bsrDesc.getPos() ) {

				langcod = (int)bsrDesc.getUnsignedByte();

			}

			// num_channels must already be parsed here. langcod2 is present only when num_channels
			// is 0; otherwise it stays -1.
			if ( length > bsrDesc.getPos() && num_channels == 0 ) {

				langcod2 = (int)bsrDesc.getUnsignedByte();

			}

			if ( length > bsrDesc.getPos() ) {

				val = bsrDesc.getUnsignedByte();

				// bsmod decides how this byte is split, so it must be read first. mainId, priority
				// and reserved stay -1 when the byte goes to asvcflags.
				if( bsmod < 2 ){

					mainId = (byte)((val >> 5) & 0x7);
					priority = (byte)((val >> 3) & 0x3 );
					reserved = (byte)(val & 0x7);

				}else{

					asvcflags = val;

				} 

			}

			if ( length > bsrDesc.getPos() ) {

				val = bsrDesc.getUnsignedByte();

				// Seven bits give textlen 0..127, so the byte cast cannot go negative.
				textlen = (short)((byte)((val >> 1) & 0x7f));
				text_code = (byte)(val & 0x1);

			}

			if ( length > bsrDesc.getPos() + textlen ) {

				text = bsrDesc.getData(textlen);

				// text_code 1 means ISO-8859-1. Any other value is decoded as UTF-16.
				if( text_code == 0x01 ) {
					str_text = new String(text, "ISO-8859-1");
				} else {
					str_text = new String(text, "UTF-16");
				}

			}

			if ( length > bsrDesc.getPos() ) {

				val = bsrDesc.getUnsignedByte();

				language_flag = (byte)((val >> 7) & 0x1);
				language_flag_2 = (byte)((val >> 6) & 0x1);

			}

			// Each language code is three bytes. It is read only when its flag is set and enough
			// bytes remain.
			if ( language_flag == 1 && length >= bsrDesc.getPos() + 3 ) {

				byte[] data = bsrDesc.getData(3);
				str_language = new String( data, "ISO-8859-1");

			}

			if ( language_flag_2 == 1 && length >= bsrDesc.getPos() + 3 ) {

				byte[] data = bsrDesc.getData(3);
				str_language_2 = new String( data, "ISO-8859-1");

			}

		} catch(Exception e) {
			log.error("[parse]",e);
		}
	}


	public List<Map<String, String>> getProperties() {
		return super.getProperties();
	}
	
	public String toString() {
		return super.toString();
	}
	
} //End of class.
