/*
 * Builds and tunes a JMF Processor that takes video from the inherited capture device, encodes it
 * to the configured RTP encoding and exposes the result through the inherited data output field.
 * setSettings stores encoding and sizes, which the next createNewProcessor call reads. That call
 * picks a capture format, opens a data source, applies the frame rate, then steps the processor
 * through Configured, track setup, Realized and Prefetched. Any failed step returns an error
 * string, and success returns null. The tuning setters find the encoder's QualityControl through
 * getVideoQualityControl, and the bit-rate setters act only when that control was an
 * FFMpegQualityAdapter at creation time.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.icontrol.streaming.media.VideoGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.video.FFMpegQualityAdapter;
import com.briberia.streaming.tools.media.format.RGBToYUVFormat;

import java.awt.Dimension;
import java.io.IOException;

import javax.media.Codec;
import javax.media.Control;
import javax.media.Format;
import javax.media.Manager;
import javax.media.NoProcessorException;
import javax.media.NotConfiguredError;
import javax.media.Owned;
import javax.media.control.FormatControl;
import javax.media.control.QualityControl;
import javax.media.control.TrackControl;
import javax.media.format.AudioFormat;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPManager;

import org.apache.log4j.Logger;

/**
 * Video-specific encoder processor: the processor, capture device, content descriptor, state
 * manager and stream name it uses are inherited from EncoderProcessor.
 */
class VideoProcessor extends EncoderProcessor {

	// for logging purposes
	private static final Logger log = Logger.getLogger(VideoProcessor.class);

	// in VideoGroupedSettings.getEncoding
	private String videoEncoding;

	// in VideoGroupedSettings.getCaptureSize
	private Dimension captureSize;

	// in VideoGroupedSettings.getStreamSize
	private Dimension streamSize;

	/**
	 * Frame rate used by the no-argument createNewProcessor; createNewProcessor(float) overwrites
	 * it so later re-creations reuse the last requested rate.
	 */
	private float mFrameRate = 30;

	/**
	 * Set only at the end of a successful createNewProcessor, to whether the encoder's quality
	 * control is an FFMpegQualityAdapter; setBitRate and setBitRateTolerance do nothing unless it
	 * is true.
	 */
	private boolean hasCBR = false;

	public VideoProcessor(int localPort, int destPort,
			String destHost, int timeout) {
		// Call EncoderProcessor Constructor
		super(localPort, destPort, destHost, timeout);

		// Prefixed so log lines from configureTracks and setFrameRate identify this as the video
		// stream.
		mStreamName = "VideoProcessor:" + mStreamName;

	}

	/**
	 * Synchronized like createNewProcessor, which writes the flag under the same lock.
	 */
	public synchronized boolean hasCBR() {
		return (hasCBR);
	}

	// ------------------------------------------------------------------------
	// setSettings
	// ------------------------------------------------------------------------
	public void setSettings(VideoGroupedSettings videoSettings) {
		// Values are only stored here; they reach the processor when createNewProcessor is next
		// called, so a settings change needs a re-creation to take effect.
		videoEncoding = videoSettings.getEncoding();
		streamSize = videoSettings.getStreamSize();
		captureSize = videoSettings.getCaptureSize();

		log.info("setSettings: videoEncoding=" + videoEncoding + " streamSize="
				+ streamSize + " captureSize=" + captureSize);
	}

	// ------------------------------------------------------------------------
	// addRTPManagerFormats
	// ------------------------------------------------------------------------
	protected void addRTPManagerFormats(RTPManager rtpMgr) {
		if (rtpMgr != null) {
			// 34 is the static RTP payload type for H.263 in the RTP audio/video profile; MPEG-4
			// has no static type, so it is mapped to 96, the first dynamic payload number.
			rtpMgr.addFormat(new VideoFormat("h263/rtp"), 34);
			rtpMgr.addFormat(new VideoFormat("mpeg4/rtp"), 96);
		}
	}

	// ------------------------------------------------------------------------
	// method to get capture device's video DataSource.
	// ------------------------------------------------------------------------
	public DataSource getDeviceDataSource() {
		return mCaptureDevice.getVideoDataSource();
	}

	/**
	 * Returns the QualityControl of the codec that produces the configured encoding, or null when
	 * there is no processor, the encoding is not one of the three handled, or no codec matches.
	 */
	public QualityControl getVideoQualityControl() {
		if (mProcessor == null)
			return null;

		String vfType = null;

		// Maps the RTP encoding to the codec output encoding so it can be matched against codec
		// output formats, e.g. "mpeg4/rtp" becomes "mpeg4"; other encodings return null, which
		// turns every tuning setter into a no-op.
		if (videoEncoding.equalsIgnoreCase("jpeg/rtp")) {
			vfType = "jpeg";
		} else if (videoEncoding.equalsIgnoreCase("h263/rtp")) {
			vfType = "h263";
		} else if (videoEncoding.equalsIgnoreCase("mpeg4/rtp")) {
			vfType = "mpeg4";
		} else {
			return null;
		}

		// A format with only the encoding set matches any codec output of that encoding, whatever
		// its size or rate.
		VideoFormat vf = new VideoFormat(vfType);

		Control[] cs = mProcessor.getControls();
		QualityControl qc = null;

		for (int i = 0; i < cs.length; i++) {
			// Only controls that are both QualityControl and Owned can be traced back to the codec
			// that owns them.
			if (!(cs[i] instanceof QualityControl)
					|| !(cs[i] instanceof Owned)) {
				continue;
			}

			Object owner = ((Owned) cs[i]).getOwner();

			// Check to see if the owner is a Codec.
			// Then check for the output format.
			if (owner instanceof Codec) {
				// Passing null asks the codec for every output format it can produce, independent
				// of its current input.
				Format fmts[] = ((Codec) owner).getSupportedOutputFormats(null);
				for (int j = 0; j < fmts.length; j++) {
					if (fmts[j].matches(vf)) {
						qc = (QualityControl) cs[i];
						break;
					}
				}
			}

			// The inner break only leaves the format loop; this return stops the scan at the first
			// codec whose outputs match.
			if (qc != null)
				return qc;
		}

		return qc;
	}

	public boolean setGOP(int val) {
		try {
			// The cast throws ClassCastException when the codec's quality control is another
			// implementation; the catch turns that into a warning, and the method returns true
			// either way.
			FFMpegQualityAdapter videoQualityControl = null;
			videoQualityControl = (FFMpegQualityAdapter) this
					.getVideoQualityControl();
			if (videoQualityControl != null)
				videoQualityControl.setGOP(val);
		} catch (Exception e) {
			// this should not be lethal to whole system
			log.warn("GOP not supported by codec"); //$NON-NLS-1$
		}
		return true;
	}

	public boolean setBFrames(int val) {
		try {
			FFMpegQualityAdapter videoQualityControl = null;
			videoQualityControl = (FFMpegQualityAdapter) this
					.getVideoQualityControl();
			if (videoQualityControl != null)
				videoQualityControl.setBFrames(val);
		} catch (Exception e) {
			// this should not be lethal to whole system
			log.warn("B-Frames not supported by codec"); //$NON-NLS-1$
		}
		return true;
	}

	public boolean setMotionEst(int val) {
		try {
			FFMpegQualityAdapter videoQualityControl = null;
			videoQualityControl = (FFMpegQualityAdapter) this
					.getVideoQualityControl();
			if (videoQualityControl != null)
				videoQualityControl.setMotionEst(val);
		} catch (Exception e) {
			// this should not be lethal to whole system
			log.warn("Motion Estimation not supported by codec"); //$NON-NLS-1$
		}
		return true;
	}

	public boolean setDeInterlaced(boolean val) {
		try {
			FFMpegQualityAdapter videoQualityControl = null;
			videoQualityControl = (FFMpegQualityAdapter) this
					.getVideoQualityControl();
			if (videoQualityControl != null)
				videoQualityControl.setDeInterlaced(val);
		} catch (Exception e) {
			// this should not be lethal to whole system
			log.warn("De-Interlaced not supported by codec"); //$NON-NLS-1$
		}
		return true;
	}

	/**
	 * Uses the standard QualityControl interface, so unlike the other setters it needs no
	 * FFMpegQualityAdapter cast; it always returns true.
	 */
	public boolean setQuality(float q) {
		QualityControl videoQualityControl = this.getVideoQualityControl();
		if (videoQualityControl != null)
			videoQualityControl.setQuality(q);
		return true;
	}

	public boolean setBitRate(float newBitRate) {
		// Returns true only when the adapter's setBitRate reports a positive value; a missing
		// control, a failed cast or hasCBR being false all give false.
		if (hasCBR) {
			try {
				FFMpegQualityAdapter qc = (FFMpegQualityAdapter) this
						.getVideoQualityControl();
				if (qc.setBitRate(newBitRate) > 0)
					return true;
				else
					return false;
			} catch (Exception e) {
				// this should not be lethal to whole system
				log.warn("BitRate not supported by codec"); //$NON-NLS-1$
				return false;
			}
		}
		return false;
	}

	public boolean setBitRateTolerance(float newBitRateTolerance) {
		// Same gating and result rule as setBitRate, applied to the adapter's bit-rate tolerance.
		if (hasCBR) {
			try {
				log.info("VP Setting Bit Rate Tolerance to: "
						+ newBitRateTolerance);
				FFMpegQualityAdapter qc = (FFMpegQualityAdapter) this
						.getVideoQualityControl();
				if (qc.setBitRateTolerance(newBitRateTolerance) > 0)
					return true;
				else
					return false;
			} catch (Exception e) {
				// this should not be lethal to whole system
				log.warn("Bit Rate Tolerance not supported by codec"); //$NON-NLS-1$
				return false;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------------
	// createNewProcessor - creates video processor
	// ------------------------------------------------------------------------
	public synchronized String createNewProcessor(float frameRate) {
		// Stored before re-creating so the frame rate survives later calls to the no-argument
		// overload.
		mFrameRate = frameRate;
		return createNewProcessor();
	}

	public synchronized String createNewProcessor() {

		// Releases any previous processor first so each call starts from scratch; the returned
		// string is an error message, or null on success.
		super.close();

		// Create a datasource for the video capture device that we can then
		// stream.
		// Call getVideoDataSource on the CaptureDevice
		// ------------------------------------------------------------------------
		VideoFormat captureVF = getCaptureVideoFormatForSizeAndEncoding(
				captureSize, videoEncoding);

		// The capture format may be null when no supported capture format fits the settings; it is
		// passed to the device unchanged.
		DataSource sourceStream = mCaptureDevice
				.createVideoDataSource(captureVF);
		if (sourceStream == null) {
			return "Could not create Video DataSource";
		}

		// Set the frame rate
		setFrameRate(mFrameRate);

		// --------------------------------------------------------------------
		// create the video processor
		// --------------------------------------------------------------------
		try {
			// Each failure from here on closes the device's data sources before returning its
			// message, so a later retry starts with no open sources.
			mProcessor = Manager.createProcessor(sourceStream);
		} catch (NoProcessorException npe) { // Skip this stream
			mCaptureDevice.closeDataSources();
			return "Couldn't create the video processor";
		} catch (IOException ioe) { // Skip this stream
			mCaptureDevice.closeDataSources();
			return "IOException creating the video processor";
		} catch (Exception e) {
			mCaptureDevice.closeDataSources();
			return "General Exception creating the video processor";
		}

		// --------------------------------------------------------------------
		// wait for processor to configure (Configured State)
		// --------------------------------------------------------------------
		boolean result = stateManager.waitForState(mProcessor, 180);
		// The numbers passed to waitForState are the JMF state values Configured (180), Realized
		// (300) and Prefetched (500).
		if (!result) {
			return "Couldn't configure video processor";
		}

		// --------------------------------------------------------------------
		// set the output content descriptor
		// --------------------------------------------------------------------
		try {
			// Must happen in the Configured state and before track setup, because the formats a
			// TrackControl reports as supported depend on the output content descriptor.
			mProcessor.setContentDescriptor(cd);
		} catch (NotConfiguredError e) {
			mCaptureDevice.closeDataSources();
			return "Cannot set content descriptor, Video processor is not configured.";
		}

		// --------------------------------------------------------------------
		// configure the tracks
		// --------------------------------------------------------------------

		TrackControl tracks[] = mProcessor.getTrackControls();

		// Returns null when at least one track got a format; otherwise the message is passed back
		// to the caller.
		String errorStr = configureTracks(tracks);
		if (errorStr != null) {
			log.error("Cannot configure, closing data source!");
			mCaptureDevice.closeDataSources();
			return errorStr;
		}

		// --------------------------------------------------------------------
		// Realize the processor.
		// --------------------------------------------------------------------
		result = stateManager.waitForState(mProcessor, 300);
		if (!result) {
			mCaptureDevice.closeDataSources();
			return "Couldn't realize video processor";
		}

		// --------------------------------------------------------------------
		// call and wait for the Prefetched state
		// --------------------------------------------------------------------
		result = stateManager.waitForState(mProcessor, 500);
		if (!result) {
			mCaptureDevice.closeDataSources();
			return "Could not prefetch video processor";
		}

		// --------------------------------------------------------------------
		// get a handle to the processors data output
		// --------------------------------------------------------------------
		mDS = mProcessor.getDataOutput();

		try {
			// instanceof on a null control is false, so a processor without a matching codec
			// control leaves hasCBR false.
			hasCBR = (getVideoQualityControl() instanceof FFMpegQualityAdapter);
		} catch (Exception e) {
			hasCBR = false;
		}

		return null;
	}

	/**
	 * For each enabled track, picks the supported format whose encoding equals videoEncoding,
	 * sized to streamSize, and sets it; tracks with no usable format are disabled. Returns null on
	 * success or an error message.
	 */
	protected String configureTracks(TrackControl[] tracks) {

		log.debug("Configure tracks for video encoding: " + videoEncoding);

		// fail if the processor has no tracks at all

		if (tracks == null || tracks.length < 1) {
			return "Couldn't find tracks in video processor";
		}

		boolean atLeastOneTrack = false;

		log.debug("Number of tracks " + tracks.length);

		for (int i = 0; i < tracks.length; i++) {
			VideoFormat format = null;

			if (tracks[i].isEnabled()) {
				// now try to find the correct encoding in the supported formats
				// for this track.
				Format supported[] = tracks[i].getSupportedFormats();

				log.debug("Number of formats " + supported.length);
				if (supported.length > 0) {
					if (supported[0] instanceof VideoFormat) {
						// intersects keeps the fields set on the left-hand format (here only
						// streamSize) and fills the unspecified ones from the supported format, so
						// the fallback is supported[0] resized.
						format = (VideoFormat) new VideoFormat(null, streamSize, -1, null,
								-1F).intersects(supported[0]);// the default
																// format to set
																// on track[i]
						// loop through to see if the encoding of
						// interest appears
						// in the list of supported formats
						boolean videoEncodingFound = false;
						// Example: with videoEncoding "h263/rtp", streamSize 176x144 and supported
						// formats jpeg/rtp then h263/rtp, the match is at j=1 and the track gets
						// h263/rtp at 176x144 with the other fields taken from that supported
						// format.
						for (int j = 0; j < supported.length
								&& !videoEncodingFound; j++) {
							log.debug(j + "] Supported format "
									+ supported[j] + " chosen " + format);

							if (supported[j] instanceof VideoFormat
									&& supported[j].getEncoding()
											.equalsIgnoreCase(videoEncoding)) {
								// We've found a match - now set our desired
								// 'encoding'
								// format to the track.
								format = (VideoFormat) new VideoFormat(
										videoEncoding, streamSize, -1,
										null, -1F).intersects(supported[j]);
								videoEncodingFound = true; // stop looking
															// for the desired
															// encoding.
							}// if(supported)
						}// for j<supported.length

						// if no match was found, set to null - presumably the
						// track
						// will be disabled below... but at least we'll know.
						if (!videoEncodingFound) {
							// The resized supported[0] is discarded, so a track without the wanted
							// encoding is given a null format rather than some other encoding.
							format = null;
							log.error("configureTracks - [" + this.mStreamName
									+ "] Could not find a video format "
									+ "for encoding '" + videoEncoding + '\'');
						}
					} else if (supported[0] instanceof AudioFormat) {
						log.error("configureTracks - [" + this.mStreamName
								+ "] Funny, this should not happen, "
								+ "this is the Video "
								+ "Processor, it should not support AudioFormat!");
					}
					// else.. got some other type of format, which should not
					// happen!

					// We've set the output format.
					format = (VideoFormat) tracks[i].setFormat(format);
					log.info("configureTracks - [" + this.mStreamName
							+ "] Set format: " + format + " on track " + i
							+ " for encoding " + videoEncoding);
					// Set for any enabled track with at least one supported format, even when the
					// encoding was not found and the track is then disabled below.
					atLeastOneTrack = true; // we know here we're enabling some
											// track
											// even if we don't find an encoding
											// match
				}

				// disable the track if no format could be set on it
				if (format == null) {
					// Keeps a track with no usable format from reaching the Realized step with an
					// unset output.
					tracks[i].setEnabled(false);
					log.error("createNewProcessor - [" + this.mStreamName
							+ "] No supported formats");
				}
			} else {
				// Tracks that were already disabled are explicitly kept disabled.
				tracks[i].setEnabled(false);
			}

		}// for (i.. .tracks.length

		if (atLeastOneTrack == false) {
			// we must have made it through the loop above (e.g. they're were
			// tracks)
			// but we didn't find any track that was enabled and which had
			// supported formats.
			// not much to do here.
			return "Couldn't set any of the video tracks to a valid RTP format";
		}

		return null;
	}

	/**
	 * Returns the first capture format the device offers that suits the encoding and equals the
	 * requested size; a format with no size counts as any size.
	 */
	private VideoFormat getCaptureVideoFormatForSizeAndEncoding(
			Dimension size, String encoding) {

		log.debug("getCaptureVideoFormatForSizeAndEncoding: size=" + size
				+ " encoding=" + encoding);

		// Only H.263 and MPEG-4 take the YUV branch; every other encoding, such as "jpeg/rtp",
		// looks for RGB formats instead.
		boolean h263encoding = encoding.equalsIgnoreCase("h263/rtp");
		boolean mpeg4encoding = encoding.equalsIgnoreCase("mpeg4/rtp");

		VideoFormat vfFound = null;

		VideoFormat[] supportedCaptureVideoFormats = mCaptureDevice
				.getSupportedCaptureVideoFormats();

		// Device types video, rgb and mediafile count as video sources, which restricts YUV
		// candidates to 4:2:0 and RGB candidates to 24 bits per pixel.
		boolean isVideo = mCaptureDevice.getType().equals("video")
				|| mCaptureDevice.getType().equals("rgb")
				|| mCaptureDevice.getType().equals("mediafile");

		int defaultVideoFormat = mCaptureDevice.getInputVideoFormat();

		log.debug("getCaptureVideoFormatForSizeAndEncoding: isVideo=" + isVideo
				+ " defaultVideoFormat=" + defaultVideoFormat);

		for (int i = 0; i < supportedCaptureVideoFormats.length; i++) {
			VideoFormat vf = supportedCaptureVideoFormats[i];

			log.debug("Try format: " + vf);

			if ((h263encoding || mpeg4encoding) && isVideo) {
				// H.263 and MPEG-4 from a video source need YUV 4:2:0 input
				if (!(vf instanceof YUVFormat)
						|| isVideo
						&& ((YUVFormat) vf).getYuvType() != YUVFormat.YUV_420) {
					continue;
				}
				// An RGBToYUVFormat is accepted only when its pixel format equals the device's
				// input video format.
				if (vf instanceof RGBToYUVFormat) {
					RGBToYUVFormat rgbyuvvf = (RGBToYUVFormat) vf;
					if (rgbyuvvf.getPixelFormat() != defaultVideoFormat)
						continue;
				}
			} else if (vf instanceof RGBFormat) {
				if (isVideo && ((RGBFormat) vf).getBitsPerPixel() != 24) {
					continue;
				}
			} else {
				// Formats that are neither the YUV kind required nor RGB are never chosen.
				continue;
			}

			if (vf.getSize() != null && !vf.getSize().equals(size))
				continue;
			vfFound = vf;
			break;
		} // for

		log.debug("Format found: " + vfFound);

		// For video and mediafile devices the result is never null: with no match it is a format
		// carrying only the requested size, otherwise the match intersected with that size-only
		// format. An "rgb" device or a non-video device can still get null.
		if (isVideo && !mCaptureDevice.getType().equals("rgb")) {
			Dimension videoSize = vfFound != null ? vfFound.getSize() : size;
			VideoFormat newVF = new VideoFormat(null, videoSize, -1, null, -1F);

			vfFound = vfFound != null ? (VideoFormat) newVF.intersects(vfFound)
					: newVF;
		}

		log.debug("Format returned: " + vfFound);

		return vfFound;
	}

	/**
	 * Rebuilds the device's current capture format with the new rate, applies it, and reads it
	 * back. Returns the requested rate when it cannot verify or when the rounded actual rate
	 * equals it; otherwise it returns the rounded actual rate, clamped at 0.
	 */
	public synchronized float setFrameRate(float newFrameRate) {
		Format newVF = null;

		FormatControl captureDeviceVFC = getCaptureDeviceVideoFormatControl();

		if (captureDeviceVFC == null) {
			log.error("setFrameRate - ["
					+ this.mStreamName
					+ "] could not get Format Control to set Frame Rate.");
			// Without a format control the request is not applied, yet the requested rate is still
			// returned as if it had been.
			return newFrameRate;
		}

		VideoFormat vf = (VideoFormat) captureDeviceVFC.getFormat();

		if (vf == null) {
			log.error("setFrameRate - ["
					+ this.mStreamName
					+ "] Could not get Video Format of Format Control to set Frame"
					+ " Rate.");
			return newFrameRate;
		}

		// Each branch copies every field of the current format's class and only swaps the frame
		// rate, so size, strides and pixel layout stay as they were.
		if (vf instanceof RGBToYUVFormat) {
			RGBToYUVFormat yuvvf = (RGBToYUVFormat) vf;
			newVF = new RGBToYUVFormat(yuvvf.getSize(),
					yuvvf.getMaxDataLength(), yuvvf.getDataType(),
					newFrameRate, yuvvf.getYuvType(), yuvvf.getStrideY(),
					yuvvf.getStrideUV(), yuvvf.getOffsetY(), yuvvf.getOffsetU(),
					yuvvf.getOffsetV(), yuvvf.getDepth(), yuvvf
							.getPixelFormat());
		} else if (vf instanceof YUVFormat) {
			YUVFormat yuvvf = (YUVFormat) vf;
			newVF = new YUVFormat(yuvvf.getSize(), yuvvf.getMaxDataLength(),
					yuvvf.getDataType(), newFrameRate, yuvvf.getYuvType(),
					yuvvf.getStrideY(), yuvvf.getStrideUV(), yuvvf.getOffsetY(),
					yuvvf.getOffsetU(), yuvvf.getOffsetV());
		} else if (vf instanceof RGBFormat) {
			RGBFormat rgbVF = (RGBFormat) vf;
			newVF = new RGBFormat(rgbVF.getSize(), rgbVF.getMaxDataLength(),
					rgbVF.getDataType(), newFrameRate, rgbVF.getBitsPerPixel(),
					rgbVF.getRedMask(), rgbVF.getGreenMask(),
					rgbVF.getBlueMask(), rgbVF.getPixelStride(),
					rgbVF.getLineStride(), rgbVF.getFlipped(), rgbVF.getEndian());
		} else {
			newVF = new VideoFormat(vf.getEncoding(), vf.getSize(),
					vf.getMaxDataLength(), vf.getDataType(), newFrameRate);
		}

		log.debug("SetFramRate: newVF: " + newVF + ", FrameRate="
				+ ((VideoFormat) newVF).getFrameRate());

		try {
			if (mProcessor != null) {
				// A running stream is paused around the format change and resumed only if it was
				// running before, so a stream the caller had paused stays paused.
				boolean isPaused = super.isPaused();
				if (!isPaused)
					pauseStream();
				vf = (VideoFormat) captureDeviceVFC.setFormat(newVF);
				if (!isPaused)
					resumeStream();
			} else {
				vf = (VideoFormat) captureDeviceVFC.setFormat(newVF);
			}
		} catch (Exception e) {
			log.error("setFrameRate", e);
			// On failure the control's current format is read back, so the rate check below
			// reports what the device really uses.
			vf = (VideoFormat) captureDeviceVFC.getFormat();
		}

		if (vf == null) {
			log.error("setFrameRate - ["
					+ this.mStreamName
					+ "] Could not get Video Format to verify Frame Rate.");
			return newFrameRate;
		}

		log.debug("SetFramRate(" + captureDeviceVFC.getClass().getName()
				+ "): True VF: " + vf + ", FrameRate=" + vf.getFrameRate());

		// Rounding tolerates fractional device rates: a request of 15 with 14.985 reported passes,
		// while 29.97 against a request of 30 also passes; a report of -1 for an unspecified rate
		// yields a return value of 0.
		float actualFrameRate = Math.round(vf.getFrameRate());

		if (actualFrameRate != newFrameRate) {
			log.error("setFrameRate - ["
					+ this.mStreamName
					+ "] failed to set Frame Rate to: "
					+ newFrameRate
					+ ", current Frame Rate is: "
					+ actualFrameRate);
			newFrameRate = actualFrameRate < 0 ? 0 : actualFrameRate;
		}

		return newFrameRate;
	}

	// ------------------------------------------------------------------------
	// getCaptureDeviceVideoFormatControl
	// ------------------------------------------------------------------------
	private FormatControl getCaptureDeviceVideoFormatControl() {
		// Finds the first FormatControl whose current format is a VideoFormat on the device's
		// video source; returns null when there is no source, the source is not a CaptureDevice,
		// or no such control exists.
		DataSource dataSource = mCaptureDevice.getVideoDataSource();
		if (dataSource == null)
			return null;

		// If the DataSource is not an instance of a CaptureDevice no need to
		// continue
		if (!(dataSource instanceof CaptureDevice))
			return null;

		FormatControl fcs[] = ((CaptureDevice) dataSource).getFormatControls();
		if (fcs == null)
			return null;

		for (int i = 0; i < fcs.length; i++) {
			if (fcs[i].getFormat() instanceof VideoFormat)
				return fcs[i];
		}

		return null;
	}

}
