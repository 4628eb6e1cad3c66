package com.briberia.icontrol.streaming.media.codec.video;

import com.briberia.icontrol.streaming.media.codec.FFMpegCodec;
import com.briberia.streaming.tools.media.format.RGBToYUVFormat;
import com.sun.media.Log;

import java.awt.Dimension;

import javax.media.Buffer;
import javax.media.Control;
import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

/**
 * Abstract base class for JMF Codec classes.
 * 
 */
public abstract class FFMpegEncoder extends FFMpegVideoCodec {
	private static final byte MIN_NATIVE_QUALITY = 1;
	private static final byte MAX_NATIVE_QUALITY = 31;
	private static final byte DEFAULT_NATIVE_QUALITY = 6;
	/**
	 * Native range span: 31 - 1 = 30.
	 */
	private static final float NATIVE_QUALITY_RANGE = MAX_NATIVE_QUALITY
			- MIN_NATIVE_QUALITY;
	private static final float MIN_FRAME_RATE = 0.1f;
	private static final float MAX_FRAME_RATE = 60;
	private static final float DEFAULT_FRAME_RATE = 15;

	protected int DEFAULT_RTP_MTU = 984;
	protected int MAX_RTP_MTU = 1460;
	static final int DEFAULT_MAX_OUTPUT_LENGTH = (32 * 1280);
	/** Maximum # of bytes we output <P>Set to mtu if using RTP. */
	public int maxOutputLength;
	/** Size of fragments we want to generate. <P>Set to mtu if using RTP. */
	public int targetOutputLength;

	// guards updates of m_EncoderParams
	private Object mtx = new Object();

	int minBitRate = 5000;
	int maxBitRate = 1000000;
	int useBitRate = 20000;
	long startTime = 0;
	boolean settingsChanged = false;

	/**
	 * Parameters passed to the native encoder and their default values.
	 */
	public static class EncoderParams extends FFMpegCodec.CodecParams {

		public float frameRate = DEFAULT_FRAME_RATE;
		public int mtuPacketSize; // Packetisation Mode or 0 (for File mode)
		public byte quality = DEFAULT_NATIVE_QUALITY;
		public long bitRate = 0;
		public float bitRateTolerance = (float) 0.01; // 1%
		public int gop = 15; // 1 I frame every 15 frames.
		public int bFrames = 0; // No bframes
		public int h263Format = -1; // Format size of the res supported
		public int deInterlace = 0; // Assume no interlacing.
		public int interlacedSignal = 1;
		public int motionEst = 5; // Motion estimation algorithm
	}

	protected EncoderParams m_EncoderParams = new EncoderParams();

	VideoFormat videoFormat = null;
	VideoFormat rtpFormat = null;

	/**
	 * Check if the width and height are of multiples of 16x16.
	 */
	protected abstract void validateDimension() throws ResourceUnavailableException;

	public FFMpegEncoder() {
		super();
		Log.comment("[FFMpegVideoEncoder.Constructor]");
		rtpFormat = (VideoFormat) getFormatRtp();
	}

	/**
	 * Gets called (by JMF) before this plugin's open method. JMF format type:
	 * {@link javax.media.format.YUVFormat}
	 */
	public Format setInputFormat(Format format) {

		Log.comment(PLUGIN_NAME
				+ " [FFMpegVideoEncoder.setInputFormat] " + format);
		if (!(format instanceof VideoFormat)
				|| (null == matches(format, supportedInputFormats))) {
			Log.error(PLUGIN_NAME
					+ " [FFMpegVideoEncoder.setInputFormat cannot set format: "
					+ format + "]");
			return null;
		}
		inputFormat = (VideoFormat) format;

		// 1.parameter: inputFormat
		YUVFormat ivf = (YUVFormat) format;
		Dimension inSize = ivf.getSize();
		if (inSize == null)
			return null;
		// The U plane must come before the V plane.
		if (ivf.getOffsetU() > ivf.getOffsetV())
			return null;

		m_EncoderParams.width = inSize.width;
		m_EncoderParams.height = inSize.height;
		m_EncoderParams.frameRate = ivf.getFrameRate();

		// check RGB Format
		if (format instanceof RGBToYUVFormat) {
			// Input converted from RGB is flagged as a non-interlaced signal.
			m_EncoderParams.interlacedSignal = 0;
		} else {
			m_EncoderParams.interlacedSignal = 1;
		}

		// While open, the output is rebuilt at the new size with an unspecified length, and the
		// encoder is closed and reopened.
		if (opened) {
			VideoFormat newOut = new VideoFormat(outputFormat.getEncoding(),
					new Dimension(inSize), -1, Format.byteArray, ivf
							.getFrameRate());
			close();
			setOutputFormat(newOut);
			try {
				open();
			} catch (ResourceUnavailableException re) {
				return null;
			}
		}

		Log.comment(PLUGIN_NAME
				+ " [FFMpegVideoCodec.:setInputFormat, return: " + format
				+ "]");
		return format;
	}

	/**
	 * Set the specified output format.
	 * 
	 * @return The best matching supported format if the given format is not
	 *         supported.
	 */
	public Format setOutputFormat(Format format) {
		Log.comment(PLUGIN_NAME
				+ " [FFMpegVideoCodec.:setOutputFormat]");

		if (!(format instanceof VideoFormat))
			return null;
		VideoFormat f = (VideoFormat) format;

		// Is the requested format a sub class of RTP?
		if (rtpFormat.matches(format)) {
			Log
					.comment(PLUGIN_NAME
							+ " FFMpegVideoCodec.:setOutputFormat, useRtp = true");
			useRtp = true;
			maxOutputLength = MAX_RTP_MTU;
			targetOutputLength = DEFAULT_RTP_MTU;
		} else {
			Log
					.comment(PLUGIN_NAME
							+ " FFMpegVideoCodec.:setOutputFormat, useRtp = false");
			useRtp = false;
			maxOutputLength = DEFAULT_MAX_OUTPUT_LENGTH;
			targetOutputLength = DEFAULT_MAX_OUTPUT_LENGTH;
		}

		// find an output format that matches as best as possible the requested
		// format.
		if (f.getMaxDataLength() == Format.NOT_SPECIFIED) {
			f = new VideoFormat(f.getEncoding(), f.getSize(), maxOutputLength,
					Format.byteArray, f.getFrameRate());
			f = (VideoFormat) matches(f, getMatchingOutputFormats(inputFormat));
		}

		// ok...now override it with what's been set by the encoder.
		if (f.getFrameRate() != m_EncoderParams.frameRate)
			f = new VideoFormat(f.getEncoding(), f.getSize(), f
					.getMaxDataLength(), Format.byteArray,
					m_EncoderParams.frameRate);

		outputFormat = f;
		return f;
	}

	/**
	 * Get the output formats matching a specific input format.
	 */
	protected Format[] getMatchingOutputFormats(Format in) {

		Log.comment(PLUGIN_NAME
				+ " [FFMpegVideoCodec:getMatchingOutputFormats(" + in + ")]");

		VideoFormat ivf = (VideoFormat) in;

		Dimension inSize = ivf.getSize();
		if (inSize == null)
			return null;

		m_EncoderParams.width = inSize.width;
		m_EncoderParams.height = inSize.height;

		// Index 0 is the plain encoding and index 1 the RTP encoding, both at the input size.
		supportedOutputFormats = new VideoFormat[2];
		supportedOutputFormats[0] = new VideoFormat(getFormatName(),
				new Dimension(inSize), Format.NOT_SPECIFIED, Format.byteArray,
				ivf.getFrameRate());
		supportedOutputFormats[1] = new VideoFormat(getFormatRtpName(),
				new Dimension(inSize), Format.NOT_SPECIFIED, Format.byteArray,
				ivf.getFrameRate());

		return supportedOutputFormats;
	}

	/**
	 * @see FFMpegCodec#getSupportedOutputFormats(Format)
	 */
	public Format[] getSupportedOutputFormats(Format in) {

		// A null input gives the defaults. An unsupported input gives an empty array rather than
		// null.
		if (in == null) {
			return defaultOutputFormats;
		}
		if (!((in instanceof VideoFormat) && (matches(in,
				supportedInputFormats) != null))) {
			return new Format[0];
		}

		return getMatchingOutputFormats(in);
	}

	/**
	 * Checks for video resizing
	 */
	public boolean checkFormat(Format format) {

		Dimension inSize = ((VideoFormat) format).getSize();
		// Any size change reopens the native encoder. The format is never rejected.
		if (!inSize.equals(outputFormat.getSize())) {
			m_EncoderParams.width = inSize.width;
			m_EncoderParams.height = inSize.height;
			VideoFormat f = outputFormat;
			outputFormat = new VideoFormat(f.getEncoding(), new Dimension(
					inSize), f.getMaxDataLength(), Format.byteArray, f
					.getFrameRate());
			videoResized();
		}
		return true;
	}

	protected void videoResized() {
		try {
			openNative();
		} catch (Exception e) {
			peer = 0;
			System.out.println(e);
		}
	}

	public void closeNative() {
		closeVideoEncoder(peer);
	}

	/**
	 * Opens the native ffmpeg encoder.
	 * 
	 * @throws ResourceUnavailableException
	 */
	protected void openNative() throws ResourceUnavailableException {
		Log.comment(PLUGIN_NAME + " [FFMpegVideoCodec.openNative()]");

		// The output format is rebuilt so its maximum length matches the RTP or file limit chosen
		// in setOutputFormat.
		if (maxOutputLength != outputFormat.getMaxDataLength()) {
			VideoFormat f = outputFormat;
			outputFormat = new VideoFormat(f.getEncoding(), f.getSize(),
					maxOutputLength, Format.byteArray, f.getFrameRate());
		}
		closeNative(); // close previous handle;

		// Frame rate is clamped to 0.1..60 before reaching the native encoder.
		if (m_EncoderParams.frameRate < MIN_FRAME_RATE)
			m_EncoderParams.frameRate = MIN_FRAME_RATE;
		if (m_EncoderParams.frameRate > MAX_FRAME_RATE)
			m_EncoderParams.frameRate = MAX_FRAME_RATE;
		m_EncoderParams.codec = getFFMpegCodecId();
		// The MTU is the target packet size in RTP mode, and 0 selects file mode.
		m_EncoderParams.mtuPacketSize = useRtp ? targetOutputLength : 0;

		/*
		 * Validate Image dimensions
		 */
		validateDimension();
		synchronized (LIB_MTX) {
			peer = openVideoEncoder(m_EncoderParams);
		}

		// A handle of 0 or -1 means the native open failed. It is only logged, and process() then
		// rejects every buffer.
		if ((peer == 0) || (peer == -1)) {
			System.err.println(PLUGIN_NAME
					+ " FFMpegVideoCodec.initEncoder() ERROR, initNativeEncoder() returned: "
					+ peer);
		}
		startTime = 0;
		openCompleted = true;
	}

	boolean dropFrame = false;
	boolean okToDrop = false;

	/**
	 * This is where the actual encoding occurs.
	 */
	public synchronized int process(Buffer inputBuffer, Buffer outputBuffer) {

		/*
		 * The native encoder has not been assigned yet. We will have to open
		 * the native encoder first.
		 */
		if (!openCompleted) {
			try {
				openNative();
			} catch (Exception e) {
			} // Should be caught earlier than this.
		}

		if ((peer == 0) || (peer == -1)) {
			System.err.println(PLUGIN_NAME + " process(), peer: " + peer
					+ ", inputBuffer.getTimeStamp(): "
					+ inputBuffer.getTimeStamp()
					+ ", inputBuffer.getLength(): "
					+ inputBuffer.getLength());
			return BUFFER_PROCESSED_FAILED;
		}
		// A drop is allowed only right after a completed frame or an end of media, so a frame is
		// never cut between its packets. The discarded buffer still counts as processed.
		if (okToDrop && dropFrame) {
			System.out.println("Frame dropped");
			dropFrame = false;
			outputBuffer.setDiscard(true);
			if (settingsChanged)
				reset();
			return BUFFER_PROCESSED_OK;
		}
		okToDrop = false;

		// End of media is checked only at a frame boundary. Mid-frame, the same input buffer comes
		// back (INPUT_BUFFER_NOT_CONSUMED) to emit its remaining packets.
		if (frameDone) {
			/*
			 * Check if the EOM flag has been set. This means EOS of a stream.
			 * Pass on the EOM, and no encoding should take place.
			 */
			if (!checkInputBuffer(inputBuffer))
				return BUFFER_PROCESSED_FAILED;
			if (isEOM(inputBuffer)) {
				propagateEOM(outputBuffer);
				okToDrop = true;

				if (settingsChanged)
					reset();
				return BUFFER_PROCESSED_OK;
			}
		}

		int outMaxLength = outputFormat.getMaxDataLength();

		/*
		 * When encoding small resolution e.g. 80x60 the buffer size gets
		 * counted based on width*height, this is wrong. Have to make sure that
		 * there is at least a MAX_RTP_MTU worth of bytes when encoding the
		 * frame.
		 */
		if (outMaxLength < MAX_RTP_MTU) {
			outMaxLength = MAX_RTP_MTU;
		}

		Object inData = getInputData(inputBuffer);
		long inBytes = getNativeData(inData);
		long inTimeStamp = inputBuffer.getTimeStamp();

		byte[] outData = null;
		Object outDataObject = outputBuffer.getData();
		// The caller's array is reused only when it is a byte array large enough for a full
		// packet.
		if ((outDataObject instanceof byte[])
				&& (((byte[]) outDataObject).length >= outMaxLength)) {
			outData = (byte[]) outDataObject;
		} else {

			outData = new byte[outMaxLength];
			outputBuffer.setData(outData);
		}

		/*
		 * If for some reason the open failed try to open.
		 */
		if (peer == 0) {
			try {
				open();

			} catch (ResourceUnavailableException re) {
				return BUFFER_PROCESSED_FAILED;
			}
		}

		int outputLength = 0;

		synchronized (LIB_MTX) {
			outputLength = encodeVideoFrame(peer, inData, inBytes, inTimeStamp,
					outData, outData.length);
		}

		/*
		 * Update the length of the encoded frame.
		 */
		if (outputLength >= 0) {
			outputBuffer.setLength(outputLength);
		}

		/*
		 * Normalise timestamp since some display controller will take this as
		 * the relative position.
		 */

		if (startTime == 0) {
			startTime = inTimeStamp;
		}

		long ts = inTimeStamp - startTime;
		outputBuffer.setTimeStamp(ts);

		int flags;
		flags = outputBuffer.getFlags();
		flags |= Buffer.FLAG_RELATIVE_TIME;
		outputBuffer.setFlags(flags);

		// RTP output numbers every packet and marks the last packet of a frame. File output
		// carries the key frame flag instead.
		if (useRtp) {
			outputBuffer.setSequenceNumber(sequenceNumber++);
			if (true == frameDone) {
				flags = outputBuffer.getFlags();
				flags |= Buffer.FLAG_RTP_MARKER; // e.g. 0x800
				outputBuffer.setFlags(flags);
			}
		} else {
			flags = outputBuffer.getFlags();
			if (keyFrame) {
				flags |= Buffer.FLAG_KEY_FRAME; // e.g. 0x10;
			} else {
				flags &= ~Buffer.FLAG_KEY_FRAME;
			}
			outputBuffer.setFlags(flags);
		}

		outputBuffer.setFormat(outputFormat);
		outputBuffer.setOffset(0);

		// A finished frame with output -1 returns OUTPUT_BUFFER_NOT_FILLED. A finished frame with
		// any other length completes the input. An unfinished frame keeps the input for the next
		// packet.
		if (true == frameDone) {
			if (outputLength != -1) {
				okToDrop = true;
				if (settingsChanged)
					reset();
				return BUFFER_PROCESSED_OK;
			}

			/*
			 * it's possible that the last gob did not fit into the MTU
			 */
			System.out
					.println("[NativeEncoder:process]Last Gob Does not fit into the MTU");
			return OUTPUT_BUFFER_NOT_FILLED;
		} else {
			// frame not done - continue filling buffer.
			if (outputLength == -1)
				return INPUT_BUFFER_NOT_CONSUMED | OUTPUT_BUFFER_NOT_FILLED;
			else
				return INPUT_BUFFER_NOT_CONSUMED;
		}
	}

	/**
	 * Specifies the GOP size (distance between Intra frames).
	 */
	int setGOP(int gop) {
		// A gop of 0 or less is ignored and returns 0.
		if (gop > 0) {
			synchronized (mtx) {
				m_EncoderParams.gop = gop;
			}
			reset();
			return gop;
		}
		return 0;
	}

	/**
	 * Specifies the motion estimation algorithm.
	 */
	void setMotionEst(int motionEstimation) {
		synchronized (mtx) {
			m_EncoderParams.motionEst = motionEstimation;
		}
		reset();
	}

	/**
	 * Specifies the number of bFrames to be inserted between each
	 * predicted/I-frame. The default value is zero.
	 */
	int setBFrames(int bFrames) {
		// Only 0..7 B-frames are accepted. Other values return -1 and keep the current setting.
		if (bFrames >= 0 && bFrames < 8) {
			synchronized (mtx) {
				m_EncoderParams.bFrames = bFrames;
			}
			reset();
			return bFrames;
		}
		return -1;
	}

	/** quality 0...1 */
	void setQuality(float quality) {
		// Only values in (0, 1] are accepted, and only once a native handle exists.
		if (!((quality > 0) && quality <= 1) || (peer == 0))
			return;

		byte nativeQuality = qualityToNativeQuality(quality);
		if (m_EncoderParams.quality == nativeQuality)
			return;

		synchronized (mtx) {
			m_EncoderParams.quality = nativeQuality;
			// Quality and bit rate exclude each other: setting a quality clears the bit rate, and
			// setBitRate sets quality to 0.
			m_EncoderParams.bitRate = 0;
			reset();
		}
	} 

	public void setDeInterlaced(boolean state) {
		synchronized (mtx) {
			m_EncoderParams.deInterlace = (state == true) ? 1 : 0;
		}
		reset();
	}

	void setBitRate(long bitRate) {
		synchronized (mtx) {
			m_EncoderParams.bitRate = bitRate;
			m_EncoderParams.quality = 0;
		}
		reset();
	} 

	void setBitRateTolerance(float bitRateTolerance) {
		// Tolerances below 1% are ignored.
		if (bitRateTolerance < 0.01f)
			return;

		synchronized (mtx) {
			m_EncoderParams.bitRateTolerance = bitRateTolerance;
		}
		reset();
	}

	/**
	 * Inverse of qualityToNativeQuality. Native 6 gives (31 - 6) / 30, about 0.83.
	 */
	private float nativeQualityToQuality(byte nativeQuality) {
		if (nativeQuality > MAX_NATIVE_QUALITY)
			return 0;
		else if (nativeQuality < MIN_NATIVE_QUALITY)
			return 1;
		else
			return (MAX_NATIVE_QUALITY - nativeQuality)
					/ NATIVE_QUALITY_RANGE;
	}

	/**
	 * Maps 0..1 onto the native scale inversely. 0.5 gives 31 - round(30 * 0.5) = 16, and 1 gives
	 * 1.
	 */
	private byte qualityToNativeQuality(float quality) {
		if (quality <= 0)
			return MAX_NATIVE_QUALITY;
		else if (quality >= 1)
			return MIN_NATIVE_QUALITY;
		else
			return (byte) (MAX_NATIVE_QUALITY - Math
					.round(NATIVE_QUALITY_RANGE * quality));
	}

	Control controls[] = null;

	/**
	 * @return controls
	 */
	public Object[] getControls() {
		if (controls == null) {
			
			// The controls are built once. Their preferred quality comes from the default native
			// quality, about 0.83.
			controls = new Control[2];
			float preferredQuality = nativeQualityToQuality(DEFAULT_NATIVE_QUALITY);
			controls[0] = new FFMpegQualityAdapter(this, preferredQuality, 0, 1, true);

			controls[1] = new FrameProcessingAdapter(this);
		}
		return controls;
	}

}
