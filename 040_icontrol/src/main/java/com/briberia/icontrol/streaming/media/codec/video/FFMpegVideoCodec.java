/*
 * Shared format negotiation for the FFmpeg video codecs. A subclass fills supportedInputFormats
 * and defaultOutputFormats and supplies getMatchingOutputFormats, and every check here goes
 * through matches() against those lists. setOutputFormat looks up its candidates from the current
 * inputFormat, so setInputFormat should succeed first.
 */
package com.briberia.icontrol.streaming.media.codec.video;

import com.briberia.icontrol.streaming.media.codec.FFMpegCodec;

import javax.media.Format;
import javax.media.format.VideoFormat;

public abstract class FFMpegVideoCodec extends FFMpegCodec {

    protected VideoFormat inputFormat;
    protected VideoFormat outputFormat;

    protected VideoFormat[] supportedInputFormats;
    protected VideoFormat[] supportedOutputFormats;
    protected VideoFormat[] defaultOutputFormats;

    /**
     * Stay 0 until a subclass sets them.
     */
    protected int videoWidth = 0;
    protected int videoHeight = 0;

    protected abstract Format[] getMatchingOutputFormats(Format in);

    public Format[] getSupportedInputFormats() {
      return supportedInputFormats;
    }

    public Format[] getSupportedOutputFormats(Format in) {
      // A null input is a query for the default outputs rather than a failure.
      if (in == null) {
        return defaultOutputFormats;
      }
      else if (in instanceof VideoFormat &&
               null != matches(in, supportedInputFormats)) {
        return getMatchingOutputFormats(in);
      }
      else {
        // Non-video or unsupported inputs get an empty array, not null.
        return new Format[0];
      }
    }

    public Format setInputFormat(Format format) {
      if (format instanceof VideoFormat &&
          null != matches(format, supportedInputFormats)) {
        inputFormat = (VideoFormat) format;
        return format;
      }
      return null;
    }

    public Format setOutputFormat(Format format) {
      if (format instanceof VideoFormat &&
          null != matches(format, getMatchingOutputFormats(inputFormat))) {
        outputFormat = (VideoFormat) format;
        return format;
      }
      // null signals rejection and leaves the previous outputFormat in place.
      return null;
    }

    protected Format getInputFormat() {
      return inputFormat;
    }

    protected Format getOutputFormat() {
      return outputFormat;
    }

}
