package com.briberia.streaming.tools.media.codec.video.mth264;

import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.codec.MTCodec;

import javax.media.Buffer;
import javax.media.ResourceUnavailableException;

import org.apache.log4j.Logger;

/**
 * The mth264 depacketizer implements an RTP depacketizer for the mth264
 * format. <br>
 */

public class Depacketizer extends MTCodec
{
	private static int		nextObjectID	= 0;
	/**
	 * Taken from a static counter at construction; used only to tag log lines.
	 */
	private int 			objectID		= nextObjectID++;
	
	protected static final String	PLUGIN_NAME					= "MT H264 Depacketizer";
	protected static final String	CUSTOM						= "H264";
	protected static final String	CUSTOM_RTP					= "H264/RTP";
	
	// This is the payload type assigned to the RTP packet for video
	public static final int			PAYLOAD_NUM					= 99;

	static
	{
		MTRtpHelper.addCustPayload(CUSTOM, PAYLOAD_NUM);
	}

	/**
	 * -1 means no packet seen yet, so the first packet only sets the baseline.
	 */
	private int							lastSeqNumber				= -1;			// Last sequence number. Used to detect packet loss
	private int							packetCount					= 0;
	private static final Logger			log							= Logger.getLogger(MTCodec.class);

	private final static int	TRANSPORT_HEADER_SIZE				= 0;
	private final static int	PAYLOAD_HEADER_SIZE					= 0;
	
	private boolean						newFrameExpected			= true;

	// The following is used to deal with scared RTP data
	private boolean						newInputBuffer				= true;

	protected int						outputBufSize				= 64 * 1024;
	
	public Depacketizer()
	{
		// Set MT version number
		Packetizer.IN_BUFFER_VERSION_NUMBER = 0;

		setSupportedFormats(CUSTOM_RTP, CUSTOM);
	}

	public String getName()
	{
		return PLUGIN_NAME;
	}

	public void open() throws ResourceUnavailableException
	{
		newFrameExpected = true;
	}

	/**
	 * Copies the data from the input buffer to the output buffer. Input larger
	 * than the output buffer is handed over in several parts. Gaps in the
	 * sequence numbers are reported as packet loss.
	 */
	public int process(Buffer inBuffer, Buffer outBuffer)
	{
		// Check input buffer
		if (inBuffer.isEOM())
		{
			outBuffer.setLength(0);
			outBuffer.setEOM(true);
			return BUFFER_PROCESSED_OK;
		}

		if (inBuffer.isDiscard())
		{
			// A discarded input yields an empty, discarded output in outFormat, and nothing else
			// is copied.
			outBuffer.setLength(0);
			outBuffer.setFormat(outFormat);
			outBuffer.setDiscard(true);
			return OUTPUT_BUFFER_NOT_FILLED;
		}
		
		int inLength = inBuffer.getLength();
		int offset = inBuffer.getOffset();
		
		if (log.isDebugEnabled())
		{
			Thread currThread = Thread.currentThread();
			log.debug("[" + objectID + ", " + currThread.getPriority() + "] Buffer " + inBuffer.getSequenceNumber() + ", size = " + inLength);
		}
		
		if (inLength < 0)
		{
			log.warn("[process] Input buffer too small (" + inLength + "), min=" + TRANSPORT_HEADER_SIZE);
			this.newFrameExpected = true;
			outBuffer.setDiscard(true);
			return BUFFER_PROCESSED_FAILED;
		}
		
		
		byte[] inData = (byte[]) inBuffer.getData();
		byte[] outData = (byte[]) outBuffer.getData();

		// An output array of at least outputBufSize is reused; anything smaller is replaced.
		if (outData == null || outData.length < outputBufSize)
		{
			outData = new byte[outputBufSize];
			outBuffer.setData(outData);
		}

		if (this.newInputBuffer)
		{
			offset += TRANSPORT_HEADER_SIZE;
			inLength += TRANSPORT_HEADER_SIZE;
		}
		
		// Scared RTP support
		if (inLength > outputBufSize)
		{
			System.arraycopy(inData, offset, outData, 0, outputBufSize);
			
			outBuffer.setLength(outputBufSize);
			inBuffer.setLength(inLength - outputBufSize);
			inBuffer.setOffset(offset + outputBufSize);
			this.newInputBuffer = false;
			return INPUT_BUFFER_NOT_CONSUMED;
		}

		// Copy rest of input data
		System.arraycopy(inData, offset, outData, 0, inLength);
		
		// Update output buffer parameters
		outBuffer.setLength(inLength);
		outBuffer.setOffset(0);
		// Flags, timestamp and sequence number are copied only on the final chunk.
		outBuffer.setFlags(inBuffer.getFlags());
		outBuffer.setTimeStamp(inBuffer.getTimeStamp());
		outBuffer.setSequenceNumber(inBuffer.getSequenceNumber());
 
		// Print missing packet information
		int seqNumber = (int) inBuffer.getSequenceNumber();

		if (lastSeqNumber == -1)
		{
			lastSeqNumber = seqNumber;
		}
		else
		{
			// RTP sequence numbers are 16 bits, so 65535 is followed by 0.
			int nextSeqNumber = (lastSeqNumber + 1) & 0xFFFF;// Handle cycling
	
			if (nextSeqNumber != seqNumber)
			{
				// Expected 10 and got 13 gives 3 missing packets.
				int skippedCount = seqNumber - nextSeqNumber;
				
				System.out.println("H264 packet loss = " + skippedCount);
				log.warn("[" + objectID + "] H264 packet loss = " + skippedCount);
			}
			lastSeqNumber = seqNumber;
		}

		// Update new frame flag
		newFrameExpected = true;

		// Update new input buffer flag
		newInputBuffer = true;
		
		return BUFFER_PROCESSED_OK;
	}
}
