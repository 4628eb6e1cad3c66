/*
 * Splits MPEG4-GENERIC audio frames into RTP packets that each start with a 4-byte AU header
 * section giving the whole frame's size. A frame of up to 2200 bytes goes out as one packet, or as
 * several when it exceeds 1396 bytes. The caller resubmits the same input buffer while process
 * returns INPUT_BUFFER_NOT_CONSUMED. The newFrame and frameLength fields carry the split across
 * those calls. The RTP marker flag is set only on the packet that finishes a frame.
 */
package com.briberia.streaming.tools.media.codec.audio.adts;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.MTCodec;

import javax.media.Buffer;
import javax.media.format.AudioFormat;

import org.apache.log4j.Logger;

public class Packetizer extends MTCodec {

	public static final String PLUGIN_NAME = "AAC Audio Packetizer";
	public static final String CUSTOM = "MPEG4-GENERIC";
	public static final String CUSTOM_RTP = "MPEG4-GENERIC/RTP";
	public static final int PAYLOAD_NUM = 117;

	static {
		// register  new format with specified payload number
		MTRtpHelper.addCustAudioPayload(CUSTOM, PAYLOAD_NUM);
	}

	/**
	 * The ternary stores the looked-up Class in packetizerClass so the logger is named after this
	 * class.
	 */
	private final static Logger log = Logger.getLogger(Packetizer.packetizerClass == null ? (Packetizer.packetizerClass = classForName("com.briberia.streaming.tools.media.codec.audio.adts.Packetizer")) : Packetizer.packetizerClass );

	protected int IN_BUFFER_VERSION_NUMBER = 0;

	protected static final int IN_BUFFER_MIN_SIZE = 4;
	protected static final int IN_BUFFER_MAX_SIZE = 2200;

	protected static final int OUT_BUFFER_MAX_SIZE = 1400;

	protected static final int OUT_BUFFER_HEADER_SIZE = 4;
	/**
	 * Equals OUT_BUFFER_MAX_SIZE minus OUT_BUFFER_HEADER_SIZE, so a full packet is exactly 1400
	 * bytes.
	 */
	protected static final int OUT_BUFFER_DATA_SIZE = 1396;

	protected int seqNo = 0;
	protected boolean newFrame = true;
	/**
	 * Holds the size of the frame being split, set only when a frame starts.
	 */
	private int frameLength = 0;

	public Packetizer() {
		super();
		setSupportedFormats(CUSTOM, CUSTOM_RTP);
	}

    public String getName() {
            return PLUGIN_NAME;
	}

	public int getCurrentVersionNumber(){
		return IN_BUFFER_VERSION_NUMBER;
	}

	protected void setSupportedFormats(String inName, String outName) {
        supportedInputFormats = new AudioFormat[] {
			new AudioFormat(inName, 48000, 16, 2)
        };
        supportedOutputFormats = new AudioFormat[] {
			new AudioFormat(outName, 48000, 16, 2)
        };
    }

	public int process(Buffer inBuf, Buffer outBuf){

		// check for EOM condition...
        if (inBuf.isEOM()) {
            outBuf.setLength(0);
            outBuf.setFormat(outFormat);
            outBuf.setEOM(true);
            return BUFFER_PROCESSED_OK;
			}

		// check for DISCARD condition...
        if (inBuf.isDiscard()) {
            outBuf.setLength(0);
            outBuf.setFormat(outFormat);
            outBuf.setDiscard(true);
            return OUTPUT_BUFFER_NOT_FILLED;
		}

		// Check input Buffer size
        int inLength = inBuf.getLength();
        int inOffset = inBuf.getOffset();

        // The 4-byte minimum applies only to a frame's first call, because a continuation
        // remainder may be shorter.
        if (newFrame && inLength < IN_BUFFER_MIN_SIZE) {
			log.warn("[process] Input buffer too small (" + inLength + "), min=" + IN_BUFFER_MIN_SIZE);
            outBuf.setDiscard(true);
            return BUFFER_PROCESSED_FAILED;
		}

        // 2200 fits the 13-bit AU-size field, which tops out at 8191.
        if (inLength > IN_BUFFER_MAX_SIZE) {
			log.warn("[process] Input buffer too large (" + inLength + "), max=" + IN_BUFFER_MAX_SIZE);
	            outBuf.setDiscard(true);
    	        return BUFFER_PROCESSED_FAILED;
		}

		byte[] inData  = (byte[] )inBuf.getData();
        byte[] outData = (byte[] )outBuf.getData();

        // A missing or shorter output array is replaced with a new 1400-byte one.
        if (outData == null || outData.length < OUT_BUFFER_MAX_SIZE) {
            outData = new byte[OUT_BUFFER_MAX_SIZE];
            outBuf.setData(outData);
		}

        // Fill output header

        outBuf.setFormat(outFormat);

		outBuf.setOffset(0);
        outBuf.setTimeStamp(inBuf.getTimeStamp());
        // seqNo rises once per output packet, so a frame split in two uses two numbers.
        outBuf.setSequenceNumber(seqNo++);

		// AU header section (RFC 3640, AAC-hbr):
		// bytes 0-1   16-bit AU-headers-length (16 bits)
		// bytes 2-3   13-bit AU-size, 3-bit AU-index
		// byte  4...  data

		outData[0] = (byte) 0x0;		//AU-headers-length
		// 0x0010 means 16 bits of AU headers, which is one 16-bit header.
		outData[1] = (byte) 0x10;
		if (newFrame) {
			frameLength = inLength;
		}
		// Example: a 2000-byte frame gives 2000>>5 = 62 (0x3E) and (2000&0x1f)<<3 = 16<<3 = 0x80.
		// Read together, 0x3E80>>3 is 2000, with AU-index 0 in the low three bits.
		outData[2] = (byte) (frameLength>>5);		//AU-size
		// On continuation calls inLength is the remainder, but AU-size still describes the
		// whole frame.
		outData[3] = (byte) ((frameLength&0x1f)<<3);	//AU-size

		// Continuing the example, the first call sends 1396 bytes in a 1400-byte packet and leaves
		// 604 bytes at offset+1396. The next call sends those 604 bytes as a 608-byte packet and
		// sets the marker.
		if (inLength > OUT_BUFFER_DATA_SIZE) {
			// Intermediate packet.
			// Copy as much data as possible but do not set the marker bit
			System.arraycopy(inData, inOffset, outData, OUT_BUFFER_HEADER_SIZE, OUT_BUFFER_DATA_SIZE);

			outBuf.setLength(OUT_BUFFER_MAX_SIZE);
			inBuf.setLength(inLength - OUT_BUFFER_DATA_SIZE);
			inBuf.setOffset(inOffset + OUT_BUFFER_DATA_SIZE);

			// Reset marker bit in outBuf...
			outBuf.setFlags(outBuf.getFlags() & ~Buffer.FLAG_RTP_MARKER);

			newFrame = false;
            return INPUT_BUFFER_NOT_CONSUMED;
		}
         // Last packet of the frame

        System.arraycopy(inData, inOffset, outData, OUT_BUFFER_HEADER_SIZE, inLength);
		outBuf.setLength(OUT_BUFFER_HEADER_SIZE + inLength);

		// Set marker bit in outBuf...
		outBuf.setFlags(outBuf.getFlags() | Buffer.FLAG_RTP_MARKER);

		// Resetting here makes the next call start a new frame, take its length and apply the
		// minimum size check.
		newFrame = true;
		return BUFFER_PROCESSED_OK;
    }

	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so the static logger
	 * initializer can call it.
	 */
	static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
	static Class packetizerClass;
}
