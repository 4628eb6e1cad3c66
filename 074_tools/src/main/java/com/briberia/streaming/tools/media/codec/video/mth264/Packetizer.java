/*
 * Splits each mth264 input buffer into output packets of at most 1400 bytes over repeated process
 * calls. When the input is larger, process copies the first 1400 bytes, moves the input offset
 * forward and shrinks its length, and returns INPUT_BUFFER_NOT_CONSUMED so the same buffer is
 * passed in again. Only the packet that finishes an input buffer gets the RTP marker flag. A
 * per-instance counter numbers the output packets.
 */
package com.briberia.streaming.tools.media.codec.video.mth264;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.MTPacketizer;

import javax.media.Buffer;

import org.apache.log4j.Logger;

/**
 * The mth264 packetizer implements an RTP packetizer for the mth264
 * format. <br>
 */

public class Packetizer extends MTPacketizer
{
	public static final String			PLUGIN_NAME				= "MT H264 Packetizer";
	public static final String			CUSTOM					= "H264";
	public static final String			CUSTOM_RTP				= "H264/RTP";
	
	// This is the payload type assigned to the RTP packet for video
	public static final int				PAYLOAD_NUM				= 99;	

	static
	{
		MTRtpHelper.addCustPayload(CUSTOM, PAYLOAD_NUM);
	}

	private static final Logger			log 					= Logger.getLogger(MTPacketizer.class);

	/**
	 * Static and reset to 0 by every constructor, so all instances share one value.
	 */
	public static int					IN_BUFFER_VERSION_NUMBER= 0;
	public static final int				IN_BUFFER_MIN_SIZE		= 1;
	public static final int				IN_BUFFER_MAX_SIZE		= 64 * 1024;
	/**
	 * Example: a 3000-byte input gives packets of 1400, 1400 and 200 bytes over three calls, and
	 * only the 200-byte one is marked.
	 */
	public static final int				OUT_BUFFER_MAX_SIZE		= 1400;							// Transport MTU

	/**
	 * With a zero header, payload bytes start at output offset 0.
	 */
	public static final int				OUT_BUFFER_HEADER_SIZE	= 0;
	private static final int			OUT_BUFFER_DATA_SIZE	= OUT_BUFFER_MAX_SIZE;

	private int							seqNo					= 0;

	/**
	 * False while an input buffer is partly sent, true again after its last packet.
	 */
	private boolean						newFrame				= true;
	
	public Packetizer()
	{
		// Set MT version number
		IN_BUFFER_VERSION_NUMBER = 0;

		setSupportedFormats(CUSTOM, CUSTOM_RTP);
	}

	public String getName()
	{
		return PLUGIN_NAME;
	}

	public int getCurrentVersionNumber()
	{
		return IN_BUFFER_VERSION_NUMBER;
	}

	public int process(Buffer inBuffer, Buffer outBuffer)
	{
		// Check input buffer
		if (inBuffer.isEOM())
		{
			outBuffer.setLength(0);
			outBuffer.setFormat(outFormat);
			outBuffer.setEOM(true);
			return BUFFER_PROCESSED_OK;
		}

		if (inBuffer.isDiscard())
		{
			outBuffer.setLength(0);
			outBuffer.setFormat(outFormat);
			outBuffer.setDiscard(true);
			return OUTPUT_BUFFER_NOT_FILLED;
		}

		int inLength = inBuffer.getLength();
		int offset = inBuffer.getOffset();

		if (inLength < IN_BUFFER_MIN_SIZE)
		{
			log.warn("[process] Input buffer too small (" + inLength + "), min=" + IN_BUFFER_MIN_SIZE);
			outBuffer.setDiscard(true);
			return BUFFER_PROCESSED_FAILED;
		}

		if (inLength > IN_BUFFER_MAX_SIZE)
		{
			log.warn("[process] Input buffer too large (" + inLength + "), max=" + IN_BUFFER_MAX_SIZE);
			outBuffer.setDiscard(true);

			// Counted even though nothing is emitted, so the rejected input leaves a gap in the
			// output sequence numbers.
			seqNo++;

			return BUFFER_PROCESSED_FAILED;
		}
		
		byte[] inData = (byte[]) inBuffer.getData();
		byte[] outData = (byte[]) outBuffer.getData();
		
		// A supplied array is reused only if it can hold a full packet.
		if (outData == null || outData.length < OUT_BUFFER_MAX_SIZE)
		{
			outData = new byte[OUT_BUFFER_MAX_SIZE];
			outBuffer.setData(outData);
		}

		outBuffer.setFormat(outFormat);
		outBuffer.setOffset(0);
		outBuffer.setTimeStamp(inBuffer.getTimeStamp());
		outBuffer.setSequenceNumber(seqNo++);

		if (inLength > OUT_BUFFER_DATA_SIZE)
		{
			System.arraycopy(inData, offset, outData, OUT_BUFFER_HEADER_SIZE, OUT_BUFFER_DATA_SIZE);
			outBuffer.setLength(OUT_BUFFER_HEADER_SIZE + OUT_BUFFER_DATA_SIZE);
			inBuffer.setLength(inLength - OUT_BUFFER_DATA_SIZE);
			inBuffer.setOffset(offset + OUT_BUFFER_DATA_SIZE);
			// Non-final packets must not carry the marker from an earlier call.
			outBuffer.setFlags(outBuffer.getFlags() & ~Buffer.FLAG_RTP_MARKER);
			newFrame = false;

			return INPUT_BUFFER_NOT_CONSUMED;
		}

		// Copy rest of input data
		System.arraycopy(inData, offset, outData, OUT_BUFFER_HEADER_SIZE, inLength);

		// Update RTP marker information
		outBuffer.setLength(OUT_BUFFER_HEADER_SIZE + inLength);

		// The marker tells the receiver this packet ends the input buffer.
		outBuffer.setFlags(outBuffer.getFlags() | Buffer.FLAG_RTP_MARKER);

		newFrame = true;

		return BUFFER_PROCESSED_OK;
	}
}
