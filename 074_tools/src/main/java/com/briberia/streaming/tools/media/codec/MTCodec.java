package com.briberia.streaming.tools.media.codec;

import javax.media.Codec;
import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.VideoFormat;

/**
 * Parent of the JMF codec plug-ins that packetize and depacketize the custom RTP streams. A
 * subclass names its formats with setSupportedFormats and implements getName and process.
 */
public abstract class MTCodec implements Codec {

	protected Format inFormat;
	protected Format outFormat;

	protected Format[] supportedInputFormats = new Format[0];
	protected Format[] supportedOutputFormats = new Format[0];

	/**
	 * One video format of each encoding name; audio codecs override this.
	 */
	protected void setSupportedFormats(String inName, String outName) {
		supportedInputFormats = new Format[] {new VideoFormat(inName)};
		supportedOutputFormats = new Format[] {new VideoFormat(outName)};
	}

	public Format[] getSupportedInputFormats() {
		return supportedInputFormats;
	}

	/**
	 * All the output formats for null, else those of an input format this codec takes.
	 */
	public Format[] getSupportedOutputFormats(Format in) {
		if (in == null) {
			return supportedOutputFormats;
		}
		for (int i = 0; i < supportedInputFormats.length; i++) {
			if (in.matches(supportedInputFormats[i])) {
				return supportedOutputFormats;
			}
		}
		return new Format[0];
	}

	public Format setInputFormat(Format format) {
		inFormat = format;
		return format;
	}

	public Format setOutputFormat(Format format) {
		outFormat = format;
		return format;
	}

	public void open() throws ResourceUnavailableException {
	}

	public void close() {
	}

	public void reset() {
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Object getControl(String controlType) {
		return null;
	}
}
