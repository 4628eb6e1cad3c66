/*
 * Turns each incoming MPEG4-GENERIC RTP audio packet into one output buffer by dropping the fixed
 * 4-byte AU header section at its start and copying the rest. No data is joined across packets.
 * process handles end-of-media and discard buffers first. It then rejects packets shorter than the
 * header or whose payload is larger than outputBufSize, and otherwise carries over the input's
 * timestamp, sequence number and flags. The static block maps the payload name to number 117 when
 * the class is initialized.
 */
package com.briberia.streaming.tools.media.codec.audio.adts;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.MTCodec;

import javax.media.Buffer;
import javax.media.ResourceUnavailableException;
import javax.media.format.AudioFormat;

import org.apache.log4j.Logger;

public class Depacketizer extends MTCodec {

	public static final String PLUGIN_NAME = "AAC Audio Depacketizer";
	public static final String CUSTOM = "MPEG4-GENERIC";
	public static final String CUSTOM_RTP = "MPEG4-GENERIC/RTP";
	public static final int PAYLOAD_NUM = 117;

	static {
		// register  new format with specified payload number
		MTRtpHelper.addCustAudioPayload(CUSTOM, PAYLOAD_NUM);
	}

	private static final int OUT_BUFFER_HEADER_SIZE = 4;
	private static final int IN_BUFFER_MAX_SIZE = 1400;
	/**
	 * The logger is named after MTCodec, not this class; the ternary stores the looked-up Class in
	 * mtCodecClass on first use.
	 */
	private static final Logger log = Logger.getLogger(Depacketizer.mtCodecClass == null ? (Depacketizer.mtCodecClass = classForName("com.briberia.streaming.tools.media.codec.MTCodec")) : Depacketizer.mtCodecClass);

	private static final int TRANSPORT_HEADER_SIZE = 4;
	private static final int PAYLOAD_HEADER_SIZE   = 4;

	private boolean newFrameExpected = true;
	private boolean newInputBuffer = true;
	protected int outputBufSize = IN_BUFFER_MAX_SIZE;

	public Depacketizer() {
		super();
		// Input is the RTP form and output the plain form, the reverse of the packetizer's
		// pairing.
		setSupportedFormats(CUSTOM_RTP, CUSTOM);
	}

    public String getName() {
        return PLUGIN_NAME;
    }

    /**
     * Both lists hold one format: 48000 Hz, 16-bit, 2 channels, with only the encoding name
     * differing.
     */
    protected void setSupportedFormats(String inName, String outName) {
        supportedInputFormats = new AudioFormat[] {
			new AudioFormat(inName, 48000, 16, 2)
        };
        supportedOutputFormats = new AudioFormat[] {
			new AudioFormat(outName, 48000, 16, 2)
        };
    }

	public void open() throws ResourceUnavailableException {
        newFrameExpected = true;
	}

    public int process(Buffer inBuf, Buffer outBuf){
        //check for EOM condition...
        if (inBuf.isEOM()) {
        	outBuf.setLength(0);
        	outBuf.setEOM(true);
        	return BUFFER_PROCESSED_OK;
        }
        //check for DISCARD condition...
        if (inBuf.isDiscard()) {
        	outBuf.setLength(0);
            outBuf.setFormat(outFormat);
            outBuf.setDiscard(true);
            return OUTPUT_BUFFER_NOT_FILLED;
        }

        int inLength = inBuf.getLength();
        int inOffset = inBuf.getOffset();

        // A failure here or below sets newFrameExpected and marks the output discarded, so the
        // caller gets nothing usable from this packet.
        if (inLength < PAYLOAD_HEADER_SIZE) {
				log.warn("[process] Input buffer too small (" + inLength + "), min=" + PAYLOAD_HEADER_SIZE);
				newFrameExpected = true;
				outBuf.setDiscard(true);
				return BUFFER_PROCESSED_FAILED;
			}

        // The limit is on the payload after the header. With outputBufSize 1400, a 1404-byte
        // packet passes and yields 1400 bytes, while a 1405-byte packet fails.
        if (inLength - PAYLOAD_HEADER_SIZE > outputBufSize) {
				log.warn("[process] Input buffer too large (" + inLength + "), max=" + (outputBufSize + PAYLOAD_HEADER_SIZE));
				newFrameExpected = true;
				outBuf.setDiscard(true);
				return BUFFER_PROCESSED_FAILED;
			}

        byte[] inData  = (byte[] )inBuf.getData();
        byte[] outData = (byte[] )outBuf.getData();

        // A missing or short output array is replaced, so a caller-supplied buffer is used only if
        // it holds at least outputBufSize bytes.
        if (outData == null || outData.length < outputBufSize) {
            outData = new byte[outputBufSize];
            outBuf.setData(outData);
        }

            // skip the AU header section
            inOffset += PAYLOAD_HEADER_SIZE;
            inLength -= PAYLOAD_HEADER_SIZE;

        System.arraycopy(inData, inOffset, outData, 0, inLength);
		outBuf.setLength(inLength);
		outBuf.setOffset(0);
		outBuf.setFlags(inBuf.getFlags());
		outBuf.setTimeStamp(inBuf.getTimeStamp());
		outBuf.setSequenceNumber(inBuf.getSequenceNumber());

		// Each output is flagged as ending a frame, because every packet is treated as carrying
		// one whole access unit.
		outBuf.setFlags(outBuf.getFlags() | Buffer.FLAG_RTP_MARKER);

		newFrameExpected = true;
		newInputBuffer = true;

        return BUFFER_PROCESSED_OK;
	}

	private static Class mtCodecClass;

	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so it can run inside a
	 * static field initializer.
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
}
