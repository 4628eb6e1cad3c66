package com.briberia.icontrol.streaming.media.codec.video.h264;

import com.briberia.icontrol.streaming.media.codec.video.FFMpegDecoder;
import com.sun.media.Log;

import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

/**
 * JMF H.264 decoder: decodes the H.264 byte stream of MTH264Stream (the cards' thumbnails) as the
 * mth264 depacketizer hands it on, pieces of a frame with no payload header, the last piece of a
 * frame carrying the RTP marker.
 */
public class H264Decoder extends FFMpegDecoder {

  static final String VIDEO_FORMAT = "H264";
  static final int DEFAULT_WIDTH = 160;
  static final int DEFAULT_HEIGHT = 120;
  static final int FFMPEG_CODEC_ID = 4;

  public H264Decoder() {
    Log.comment("[h264.H264Decoder:Constructor]");

    supportedInputFormats = new VideoFormat[] {
        new VideoFormat(VIDEO_FORMAT),
    };

    defaultOutputFormats = new VideoFormat[] {
        new YUVFormat(YUVFormat.YUV_420),
    };

    PLUGIN_NAME = "H264 Decoder";
    videoWidth = DEFAULT_WIDTH;
    videoHeight = DEFAULT_HEIGHT;
  }

  public String getFormatName() {
    return VIDEO_FORMAT;
  }

  /** What the depacketizer hands on is the format that is decoded. */
  public String getFormatRtpName() {
    return VIDEO_FORMAT;
  }

  public Format getFormatRtp() {
    return new VideoFormat(VIDEO_FORMAT);
  }

  protected int getFFMpegCodecId() {
    return FFMPEG_CODEC_ID;
  }

  /** The mth264 payload has no header. */
  protected int getPayloadHeaderLength(byte[] input, int offset) {
    return 0;
  }
}
