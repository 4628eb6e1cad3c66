package com.briberia.icontrol.streaming.media.codec.audio;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.FFMpegCodec;

import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * Format negotiation shared by the FFMpeg audio codecs. Subclasses fill the format arrays in their
 * constructors.
 */
public abstract class FFMpegAudioCodec extends FFMpegCodec {

    protected AudioFormat inputFormat;
    protected AudioFormat outputFormat;

    protected AudioFormat[] supportedInputFormats;
    protected AudioFormat[] supportedOutputFormats;
    protected AudioFormat[] defaultOutputFormats;

    /** The stream the encoder opens the native codec for. */
    protected int sampleRate = 0;
    protected int channels = 0;
    protected int bitsPerSample = 0;
    protected int bitRate = 0;
    protected int packetSize = 0;

    protected abstract Format[] getMatchingOutputFormats(Format in);

    /** @return the audio settings the codec offers */
    public abstract AudioGroupedSettings[] getAudioGroupedSettings();

    public Format[] getSupportedInputFormats() {
      return supportedInputFormats;
    }

    public Format[] getSupportedOutputFormats(Format in) {
      // With no input, the defaults are offered. An unsupported input gets an empty array, never
      // null.
      if (in == null) {
        return defaultOutputFormats;
      }
      else if (in instanceof AudioFormat &&
               null != matches(in, supportedInputFormats)) {
        return getMatchingOutputFormats(in);
      }
      else {
        return new Format[0];
      }
    }

    public Format setInputFormat(Format format) {
      if (format instanceof AudioFormat &&
          null != matches(format, supportedInputFormats)) {
        inputFormat = (AudioFormat) format;
        return format;
      }
      return null;
    }

    public Format setOutputFormat(Format format) {
      // Checked against the outputs that match the current input, so setInputFormat must come
      // first. A rejected format returns null and keeps the previous one.
      if (format instanceof AudioFormat &&
          null != matches(format, getMatchingOutputFormats(inputFormat))) {
        outputFormat = (AudioFormat) format;
        return format;
      }
      return null;
    }

    protected Format getInputFormat() {
      return inputFormat;
    }

    protected Format getOutputFormat() {
      return outputFormat;
    }

}
