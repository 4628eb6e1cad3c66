/*
 * MPEG-4 encoder plug-in that takes YUV 4:2:0 frames and offers plain and RTP mpeg4 output. It
 * starts from the 160x120 default in Mpeg4Settings and reports codec id 2 to the FFmpeg base
 * class.
 */
package com.briberia.icontrol.streaming.media.codec.video.mpeg4;

import com.briberia.icontrol.streaming.media.codec.video.FFMpegEncoder;
import com.sun.media.Log;

import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

public class Mpeg4Encoder extends FFMpegEncoder implements Mpeg4Settings {

  public Mpeg4Encoder() {
    Log.comment("[mpeg4.Mpeg4Encoder:Constructor]");

    supportedInputFormats = new VideoFormat[] {
        new YUVFormat(YUVFormat.YUV_420),
    };

    defaultOutputFormats = new VideoFormat[] {
        new VideoFormat(VIDEO_FORMAT),
        new VideoFormat(VIDEO_FORMAT_RTP),
    };

    PLUGIN_NAME = "Mpeg4 Encoder";
    videoWidth = DEFAULT_WIDTH;
    videoHeight = DEFAULT_HEIGHT;
  }

  public String getFormatName() {
    return VIDEO_FORMAT;
  }

  public String getFormatRtpName() {
    return VIDEO_FORMAT_RTP;
  }

  public Format getFormatRtp() {
    return new VideoFormat(VIDEO_FORMAT_RTP);
  }

  protected int getFFMpegCodecId() {
    return FFMPEG_CODEC_ID;
  }

  /**
   * Accepts any frame size: unlike H263Encoder, which restricts sizes, it neither throws nor
   * copies the encoder parameters into videoWidth and videoHeight.
   */
  protected void validateDimension() throws ResourceUnavailableException {
    // Does nothing ...
  }
}
