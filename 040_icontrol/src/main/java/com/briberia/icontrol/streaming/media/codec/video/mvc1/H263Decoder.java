/*
 * H.263 decoder plug-in built from H263Settings: it takes plain or RTP h263 input, gives YUV 4:2:0
 * output, starts at 176x144, reports codec id 1 and passes the H.263 size tables to FFMpegDecoder.
 */
package com.briberia.icontrol.streaming.media.codec.video.mvc1;

import com.briberia.icontrol.streaming.media.codec.video.FFMpegDecoder;

import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

public class H263Decoder extends FFMpegDecoder implements H263Settings {

  public H263Decoder() {
    // Lists the plain format first, the reverse of Mpeg4Decoder.
    supportedInputFormats = new VideoFormat[] {
        new VideoFormat(VIDEO_FORMAT),
        new VideoFormat(VIDEO_FORMAT_RTP),
    };

    defaultOutputFormats = new VideoFormat[] {
        new YUVFormat(YUVFormat.YUV_420),
    };

    PLUGIN_NAME = "MVC1 Decoder";
    videoWidth = DEFAULT_WIDTH;
    videoHeight = DEFAULT_HEIGHT;
    widths = WIDTHS;
    heights = HEIGHTS;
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

}
