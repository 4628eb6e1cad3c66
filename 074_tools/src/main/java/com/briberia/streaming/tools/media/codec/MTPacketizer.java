package com.briberia.streaming.tools.media.codec;

import javax.media.Buffer;

import org.apache.log4j.Logger;

/**
 * Splits each input frame into packets of at most OUT_BUFFER_MAX_SIZE bytes. Each packet begins
 * with a one-byte transport header whose top bit marks the first packet of a frame.
 */
public abstract class MTPacketizer extends MTCodec
{
		private final static Logger log = Logger.getLogger(MTPacketizer.packetizerClass == null ? (MTPacketizer.packetizerClass = classForName("com.briberia.streaming.tools.media.codec.MTPacketizer")) : MTPacketizer.packetizerClass );

		protected int IN_BUFFER_VERSION_NUMBER = 0;

		protected static final int IN_BUFFER_MIN_SIZE = 4;
		protected static final int IN_BUFFER_MAX_SIZE = 2200;

		protected static final int OUT_BUFFER_MAX_SIZE = 1100;

		protected static final int OUT_BUFFER_HEADER_SIZE = 1;
		/**
		 * Must equal OUT_BUFFER_MAX_SIZE - OUT_BUFFER_HEADER_SIZE (1100 - 1), or copies at offset
		 * 1 overrun outData.
		 */
		protected static final int OUT_BUFFER_DATA_SIZE = 1099;

		protected int seqNo = 0;
		protected boolean newFrame = true;

		public int getCurrentVersionNumber(){
			return IN_BUFFER_VERSION_NUMBER;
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

		// The maximum size check also runs on the continuation calls that carry the remainder of a
		// split frame; the minimum size check applies only to the start of a frame.
		if (newFrame && inLength < IN_BUFFER_MIN_SIZE) {
			log.warn("[process] Input buffer too small (" + inLength + "), min=" + IN_BUFFER_MIN_SIZE);
			outBuf.setDiscard(true);
			return BUFFER_PROCESSED_FAILED;
		}

		if (inLength > IN_BUFFER_MAX_SIZE) {
			log.warn("[process] Input buffer too large (" + inLength + "), max=" + IN_BUFFER_MAX_SIZE);
			outBuf.setDiscard(true);
			return BUFFER_PROCESSED_FAILED;
		}

		byte[] inData  = (byte[] )inBuf.getData();
		byte[] outData = (byte[] )outBuf.getData();

		if (outData == null || outData.length < OUT_BUFFER_MAX_SIZE) {
			outData = new byte[OUT_BUFFER_MAX_SIZE];
			outBuf.setData(outData);
		}

	   // Fill output header

		outBuf.setFormat(outFormat);

		outBuf.setOffset(0);
		outBuf.setTimeStamp(inBuf.getTimeStamp());
		// Counts output packets, not input frames, so a split frame uses several consecutive
		// numbers.
		outBuf.setSequenceNumber(seqNo++);

		// The transport header contains a marker bit:
		//   - 1    - the first packet of a frame.
		//   - 0    - intermediate packet of a frame.
		if (newFrame == true) {
			outData[0] = (byte)0x80; // Marker bit is  set
		} else{
			outData[0] = (byte)0x00; // Marker bit is not set
		}

		// Example: a 2000-byte frame. The first call sends 1 + 1099 bytes, leaves 901 at offset
		// +1099 and returns INPUT_BUFFER_NOT_CONSUMED. The second call sends 1 + 901 bytes with
		// FLAG_RTP_MARKER set.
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

		// The next call starts a new frame, so it writes 0x80 as the header byte.
		newFrame = true;
		return BUFFER_PROCESSED_OK;
	}

	static Class classForName(String className)	{
			try{
				return Class.forName(className);
			} catch(ClassNotFoundException classnotfoundexception){
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
			}
	}

	static Class packetizerClass;

}
