package com.briberia.icontrol.streaming.media.codec.video;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

import org.apache.log4j.Logger;

/**
 * Wrapper for native ffmpeg decoders.
 */
public abstract class FFMpegDecoder extends FFMpegVideoCodec {

	private static final Logger log = Logger
			.getLogger(FFMpegDecoder.class);

	protected int[] widths = null;
	protected int[] heights = null;
	protected boolean FormatSizeInitFlag = false;

	protected int payloadLength = 4;

	long startTime = 0;
	boolean detectVideoSize = true;
	int firstFrame = 0;

	/**
	 * Determine which format the codec will output while receiving a
	 * inputFormat. The change of inputFormat cannot change the decoded format.
	 * This function can be a call back to returned an appropriate
	 * YUVOutputFormat size.
	 */
	protected Format[] getMatchingOutputFormats(Format in) {

		VideoFormat ivf = (VideoFormat) in;
		Dimension inSize = ivf.getSize();

		// Make sure we can handle the input format.
		if (ivf.isSameEncoding(getFormatRtpName())) {

			int outNumOfPixels;

			// We queried the decoder to get the format setting.
			if (inSize == null) {
				outNumOfPixels = videoWidth * videoHeight;
			} else {
				outNumOfPixels = inSize.width * inSize.height;
				videoWidth = inSize.width;
				videoHeight = inSize.height;

			}

			// The pixel count always comes from the stored size, which the branch above has just
			// updated when the input carries one.
			outNumOfPixels = videoWidth * videoHeight;
			// YUV 4:2:0 layout: a full Y plane, then U and V planes at a quarter size each, so the
			// frame is 1.5 bytes per pixel. For 352x288, 101376 pixels give U at 101376, V at
			// 126720 and a length of 152064.
			supportedOutputFormats = new VideoFormat[] { new YUVFormat(
					new Dimension(videoWidth, videoHeight), outNumOfPixels
							+ (outNumOfPixels >> 1), Format.byteArray,
					ivf.getFrameRate(), YUVFormat.YUV_420, videoWidth,
					videoWidth >> 1, 0, outNumOfPixels, outNumOfPixels
							+ (outNumOfPixels >> 2)) };

		}
		// Input with another encoding leaves the previous formats unchanged.
		return supportedOutputFormats;
	}

	public Format setInputFormat(Format input) {

		Format ret = super.setInputFormat(input);
		if (ret == null)
			return null;

		// A codec that is already open is reopened so its output matches the new input. Any
		// failure rejects the format.
		if (opened) {
			try {
				Format f = getMatchingOutputFormats(input)[0];
				setOutputFormat(f);
				open();
			} catch (Exception e) {
				System.out.println("Exception " + e);
				return null;
			}
		}
		return ret;
	}

	public void closeNative() {
		closeVideoDecoder(peer);
	}

	protected void openNative() {
		FormatSizeInitFlag = false;
		firstFrame = 0;
		// When the size is still to be detected, 0x0 is passed so the native decoder finds the
		// size from the stream.
		if (detectVideoSize) {
			videoWidth = 0;
			videoHeight = 0;
		}
		peer = openVideoDecoder(getFFMpegCodecId(), videoWidth, videoHeight);

		startTime = 0;
	}

	public int process(Buffer inputBuffer, Buffer outputBuffer) {

		if (!checkInputBuffer(inputBuffer)) {
			return BUFFER_PROCESSED_FAILED;
		}
		if (isEOM(inputBuffer)) {
			propagateEOM(outputBuffer);
			return BUFFER_PROCESSED_OK;
		}

		/*
		 * Assign variables
		 */

		boolean rtpData = false;
		int newWidth = videoWidth;
		int newHeight = videoHeight;
		VideoFormat ivf = (VideoFormat) inputBuffer.getFormat();
		int inLength = inputBuffer.getLength();
		int inMaxLength = ivf.getMaxDataLength();
		long inTimeStamp = inputBuffer.getTimeStamp();
		int outMaxLength = outputFormat.getMaxDataLength();
		int inputOffset = inputBuffer.getOffset();

		// A zero start time means unset. If the first timestamp is 0, the next buffer's timestamp
		// becomes the base.
		if (startTime == 0) {
			startTime = inTimeStamp;
		}

		byte[] inData = (byte[]) inputBuffer.getData();

		/*
		 * Check the format of the incoming data in case the payload is assign
		 * .i.e RTP header extension if present.
		 */
		if (ivf.isSameEncoding(getFormatRtpName())) {
			rtpData = true;
			payloadLength = getPayloadHeaderLength(inData, inputOffset);

		}

		byte[] outData = validateByteArraySize(outputBuffer,
				outMaxLength);
		// Guarantees at least 8 spare bytes after the payload. The copy keeps bytes from index 0,
		// so the offset stays valid.
		if (inLength + 8 + inputOffset > inData.length) {
			int newLength = inLength > inMaxLength ? inLength : inMaxLength;
			byte tempArray[] = new byte[(inputOffset + newLength + 8)];
			System.arraycopy(inData, 0, tempArray, 0, (inLength + inputOffset));
			inData = tempArray;
			inputBuffer.setData(tempArray);
		}

		if (rtpData) {
			inLength -= payloadLength;
			boolean isLastOfFrame = (inputBuffer.getFlags() & Buffer.FLAG_RTP_MARKER) != 0 ? true
					: false;
			boolean ret = false;

			/*
			 * Access to the decoder is serialised.
			 */
			synchronized (LIB_MTX) {
				// The last flag stays true until a frame with a known size has been decoded.
				ret = decodeVideoPacket(peer, inData,
						(inputOffset + payloadLength), inLength, outData,
						inData, inputOffset, isLastOfFrame, !FormatSizeInitFlag);
				/*
				 * Re-size the output YUV proposal in case it changes.
				 */
				newWidth = getWidth(peer);
				newHeight = getHeight(peer);

				// A zero or negative size from the decoder keeps the previous dimensions.
				if (newWidth > 0 && newHeight > 0) {
					detectVideoSize = false;
					FormatSizeInitFlag = true;
				} else {
					newWidth = videoWidth;
					newHeight = videoHeight;
				}

			}

			// A size reported by the decoder replaces the output format. Once the size is
			// confirmed, the codec is reopened and this buffer is reported failed, so the packet
			// that carried the change is not output.
			if ((videoWidth != newWidth) || (videoHeight != newHeight)) {
				videoWidth = newWidth;
				videoHeight = newHeight;

				int outNumOfPixels = videoWidth * videoHeight;
				outputFormat = new YUVFormat(new Dimension(videoWidth,
						videoHeight), outNumOfPixels + (outNumOfPixels >> 1),
						Format.byteArray, ivf.getFrameRate(),
						YUVFormat.YUV_420, videoWidth, videoWidth >> 1, 0,
						outNumOfPixels, outNumOfPixels + (outNumOfPixels >> 2));


				outMaxLength = outputFormat.getMaxDataLength();

				/*
				 * Output video size has changed: re-open the codec and report
				 * the buffer as not processed.
				 */
				if (FormatSizeInitFlag) {
					videoResized();
					return BUFFER_PROCESSED_FAILED;
				}
			}

			/*
			 * The format size is dynamic and we have to make sure that it was
			 * actually set. This signals that the first frame has been
			 * decoded.
			 */
			if (!FormatSizeInitFlag) {
				// Until the decoder has reported a positive size, every packet returns failed,
				// even when the decode call succeeded.
				return BUFFER_PROCESSED_FAILED;
			}

			if (ret) {
				// Normalise the timestamp
				long ts = inTimeStamp - startTime;

				// Update Output buffer.
				updateOutput(outputBuffer, outputFormat, outMaxLength, 0);
				outputBuffer.setTimeStamp(ts);

				// Output timestamps are relative to the first buffer, so the RTP time flag is
				// replaced by the relative one.
				int flags = (outputBuffer.getFlags() & ~Buffer.FLAG_RTP_TIME);
				flags |= (Buffer.FLAG_RELATIVE_TIME);
				outputBuffer.setFlags(flags);
				return BUFFER_PROCESSED_OK;
			}
		} // rtpData
		// Input that is not in the RTP encoding is never decoded.
		return BUFFER_PROCESSED_FAILED;
	}

	protected void videoResized() {
		System.out.println("FFMpegDecoder::videoResized");
		try {
			open();
		} catch (Exception e) {
		}
	}

	/**
	 * Specific Payload header length determination
	 */
	protected int getPayloadHeaderLength(byte[] input, int offset) {

		int length = 0;

		// Decode RTP extension size
		byte header = input[offset];
		// Only the top two bits of the first byte choose the header length: both set gives 12, bit
		// 7 alone gives 8, otherwise 4. For example, 0xC0 gives 12 and 0x80 gives 8.
		if ((header & (1 << 7)) != 0) {
			if ((header & (1 << 6)) != 0) {
				length = 12;
			} else {
				length = 8;
			}
		} else {
			length = 4;
		}
		return length;
	}

	public boolean checkFormat(Format format) {
		if (format.isSameEncoding(getFormatRtpName())) {
			return true;
		}
		return super.checkFormat(format);
	}

	public void pgm_save_YUV420_data(byte[] data, int xsize, int ysize,
			String filename) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		ps.println("P5\n" + xsize + " " + ysize + "\n255\n");

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(filename);
			try {
				fos.write(baos.toByteArray());
				// Writes the whole 4:2:0 frame, 1.5 bytes per pixel, after the P5 header. For
				// 176x144 that is 38016 bytes, and data must hold at least that many.
				fos.write(data, 0, xsize * ysize * 3 / 2);
			} catch (IOException ioe) {
				log.error("pgm_save_YUV420_data - could not write to file '"
						+ filename + "'.");
			}
			try {
				fos.close();
			} catch (IOException ioe) {
				log.error("pgm_save_YUV420_data - could not close file '"
						+ filename + "'.");
			}
		} catch (FileNotFoundException fnfe) {
			log.error("pgm_save_YUV420_data - could not open file '" + filename
					+ "'.");
		}
	}

}
