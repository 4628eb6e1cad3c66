/*
 * H.263 encoder plug-in: YUV 4:2:0 input, plain or RTP h263 output, a 176x144 default and codec id
 * 1. Unlike the MPEG-4 encoder it limits the frame size. validateDimension turns the requested
 * size into the h263Format code stored in the encoder parameters, or throws.
 */
package com.briberia.icontrol.streaming.media.codec.video.mvc1;

import com.briberia.icontrol.streaming.media.codec.video.FFMpegEncoder;
import com.sun.media.Log;

import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

public class H263Encoder extends FFMpegEncoder implements H263Settings {

  public H263Encoder() {
    Log.comment("[H263Encoder:Constructor]");

    supportedInputFormats = new VideoFormat[] {
        new YUVFormat(YUVFormat.YUV_420),
    };

    defaultOutputFormats = new VideoFormat[] {
        new VideoFormat(VIDEO_FORMAT),
        new VideoFormat(VIDEO_FORMAT_RTP),
    };

    PLUGIN_NAME = "MVC1 Encoder";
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
   * The requested size is copied into videoWidth and videoHeight before it is checked, so a
   * rejected size such as 320x240 is still in those fields when the exception is thrown.
   */
  protected void validateDimension() throws ResourceUnavailableException {
    videoWidth = m_EncoderParams.width;
    videoHeight = m_EncoderParams.height;

    // Only three sizes map to a code: 128x96 to 0, 176x144 to 1 and 352x288 to 2; the 704x576 and
    // 1408x1152 entries in H263Settings fail here.
    if (videoWidth == 128 && videoHeight == 96) {
      //ok!
      m_EncoderParams.h263Format = 0;
    }
    else if (videoWidth == 176 && videoHeight == 144) {
      // ok
      m_EncoderParams.h263Format = 1;
    }
    else if (videoWidth == 352 && videoHeight == 288) {
      // ok
      m_EncoderParams.h263Format = 2;
    }
    else {
      Log.error("Class: " + this);
      Log.error("  can only encode in sizes: 128x96, 176x144, 352x288.");
      throw new ResourceUnavailableException("Dimesions are invalid for h263");
    }

  }
}
