/*
 * Rebuilds frames from packets that begin with a one-byte transport header whose top bit marks the
 * first packet of a frame. It copies the payload after that byte into an output buffer of
 * outputBufSize bytes. Two flags carry state between process calls: newFrameExpected makes
 * unmarked packets fail until a marked one arrives, and newInputBuffer limits header handling to
 * the first call for an input buffer.
 */
package com.briberia.streaming.tools.media.codec;

import javax.media.Buffer;
import javax.media.ResourceUnavailableException;

import org.apache.log4j.Logger;

public abstract class MTDepacketizer extends MTCodec
{
		private static final Logger log = Logger.getLogger(MTDepacketizer.depacketizerClass == null ? (MTDepacketizer.depacketizerClass = classForName("com.briberia.streaming.tools.media.codec.MTDepacketizer")) : MTDepacketizer.depacketizerClass );

		private static final int TRANSPORT_HEADER_SIZE = 1;
		private static final int PAYLOAD_HEADER_SIZE   = 1;

		private boolean newFrameExpected = true;
		private boolean newInputBuffer = true;
		protected int outputBufSize = 2200;

		public void open() throws ResourceUnavailableException {
			newFrameExpected = true;
		}

		public int process(Buffer inBuf, Buffer outBuf){
			//check for EOM condition...
			if (inBuf.isEOM()){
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

			if (inLength < TRANSPORT_HEADER_SIZE) {
				log.warn("[process] Input buffer too small (" + inLength + "), min=" + TRANSPORT_HEADER_SIZE);
				newFrameExpected = true;
				outBuf.setDiscard(true);
				return BUFFER_PROCESSED_FAILED;
			}

			byte[] inData  = (byte[] )inBuf.getData();
			byte[] outData = (byte[] )outBuf.getData();

			if (outData == null || outData.length < outputBufSize) {
				outData = new byte[outputBufSize];
				outBuf.setData(outData);
			}
			// Only the first call for an input buffer reads the header. A byte of 0x80 starts a
			// frame. A byte of 0x00 passes only when an earlier packet has already cleared
			// newFrameExpected.
			if (newInputBuffer == true &&
					(inData[inOffset]&0x80) != 0){

				// The transport header contains a marker bit:
				//   - 1    - new frame
				//   - 0    - continuation of frame.
				newFrameExpected = false;

			} else if (newFrameExpected == true) {
				log.warn("[process] New frame expected but not received");
				newFrameExpected = true;
				outBuf.setDiscard(true);
				return BUFFER_PROCESSED_FAILED;

			}

			if (newInputBuffer == true) {
				inOffset += TRANSPORT_HEADER_SIZE;
				inLength -= TRANSPORT_HEADER_SIZE;
			}

			// With outputBufSize 2200, a 3000-byte payload returns 2200 bytes now with
			// INPUT_BUFFER_NOT_CONSUMED. The caller passes the same buffer again, its offset and
			// length now covering the last 800 bytes, and the header is not skipped a second time.
			if (inLength > outputBufSize) {
				System.arraycopy(inData, inOffset, outData, 0, outputBufSize);
				outBuf.setLength(outputBufSize);
				inBuf.setLength(inLength - outputBufSize);
				inBuf.setOffset(inOffset + outputBufSize);

				newInputBuffer = false;
				return INPUT_BUFFER_NOT_CONSUMED;
			}
			System.arraycopy(inData, inOffset, outData, 0, inLength);
			outBuf.setLength(inLength);
			outBuf.setOffset(0);
			outBuf.setFlags(inBuf.getFlags());
			outBuf.setTimeStamp(inBuf.getTimeStamp());
			outBuf.setSequenceNumber(inBuf.getSequenceNumber());

			newFrameExpected = false;
			newInputBuffer = true;

			return BUFFER_PROCESSED_OK;
		}

		/**
		 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so the logger's static
		 * field initializer can call it.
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

		static Class depacketizerClass;
}
