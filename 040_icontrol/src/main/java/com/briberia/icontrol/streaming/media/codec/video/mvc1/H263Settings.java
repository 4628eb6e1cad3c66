/*
 * Constants for the H.263 encoder and decoder in the same layout as Mpeg4Settings: format names,
 * payload type, codec id 1, a size table and three RTP presets.
 */
package com.briberia.icontrol.streaming.media.codec.video.mvc1;

import com.briberia.icontrol.streaming.media.VideoGroupedSettings;

import java.awt.Dimension;

public interface H263Settings {
  static final int DEFAULT_WIDTH = 176;
  static final int DEFAULT_HEIGHT = 144;
  static final String VIDEO_FORMAT = "h263";
  static final String VIDEO_FORMAT_RTP = "h263/rtp";
  static final String VIDEO_PROCESSOR = "MVC1";
  /**
   * 34 is the static RTP payload type for H.263, so no dynamic mapping is needed.
   */
  static final int RTP_PAYLOAD_TYPE = 34;
  static final int FFMPEG_CODEC_ID = 1;

  /**
   * Eight entries read by index; only indices 1 to 5 hold sizes, while 0, 6 and 7 hold 0.
   */
  static final int[] WIDTHS = { 0, 128, 176, 352, 704, 1408, 0, 0};
  static final int[] HEIGHTS = { 0, 96, 144, 288, 576, 1152, 0, 0};

  final static VideoGroupedSettings[] VIDEO = {
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(128, 96),
                               new Dimension(160, 120), 0.0f, 0.52f,
                               30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(176, 144),
                               new Dimension(176, 144), 0.0f, 0.52f, 30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(352, 288),
                               new Dimension(352, 288), 0.0f, 0.2f, 30.0f),
  };
}
