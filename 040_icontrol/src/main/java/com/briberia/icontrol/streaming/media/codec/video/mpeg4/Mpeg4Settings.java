/*
 * Constants shared by the MPEG-4 encoder and decoder: format names, the RTP payload type, the
 * codec id handed to the FFmpeg layer, a size table and a list of presets. Each VIDEO row's first
 * Dimension equals WIDTHS and HEIGHTS at the next index, so the table and the presets line up by
 * position.
 */
package com.briberia.icontrol.streaming.media.codec.video.mpeg4;

import com.briberia.icontrol.streaming.media.VideoGroupedSettings;

import java.awt.Dimension;

public interface Mpeg4Settings {
  /**
   * 160x120 is WIDTHS[3] by HEIGHTS[3], and it is also the third VIDEO row.
   */
  static final int DEFAULT_WIDTH = 160;
  static final int DEFAULT_HEIGHT = 120;
  static final String VIDEO_FORMAT = "mpeg4";
  static final String VIDEO_FORMAT_RTP = "mpeg4/rtp";
  static final String VIDEO_PROCESSOR = "MVC3";
  /**
   * 96 lies in the RTP dynamic payload range, so its mapping to mpeg4 is not fixed by RTP itself
   * and has to be agreed outside the stream.
   */
  static final int RTP_PAYLOAD_TYPE = 96;
  static final int FFMPEG_CODEC_ID = 2;

  /**
   * Parallel arrays read by index; index 0 holds 0 in both.
   */
  static final int[] WIDTHS = { 0, 80, 128, 160, 176, 240, 320, 352,
      640, 800, 1024, 1280, 1600};
  static final int[] HEIGHTS = { 0, 64, 96, 120, 144, 176, 240, 288,
      480, 600, 768, 1024, 1200};

  /**
   * Every row uses the RTP format and 30.0f; the two Dimensions are equal except in the 80x64,
   * 128x96 and 240x176 rows.
   */
  final static VideoGroupedSettings[] VIDEO = {
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(80, 64), new Dimension(80, 60), 0.1f, 0.9f, 30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(128, 96), new Dimension(160, 120), 0.2f, 0.9f, 30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(160, 120), new Dimension(160, 120), 0.55f, 0.9f, 30.0f),

      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(176, 144), new Dimension(176, 144), 0.43f, 0.8f, 30.0f),

      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(240, 176), new Dimension(320, 240), 0.3f, 0.8f, 30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(320, 240), new Dimension(320, 240), 0.33f, 0.82f, 30.0f),

      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(352, 288), new Dimension(352, 288), 0.3f, 0.8f, 30.0f),

      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(640, 480), new Dimension(640, 480), 0.1f, 0.7f, 30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(800, 600), new Dimension(800, 600), 0.1f, 0.7f, 30.0f),

      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(1024, 768), new Dimension(1024, 768), 0.1f, 0.7f, 30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(1280, 1024), new Dimension(1280, 1024), 0.1f, 0.7f, 30.0f),
      new VideoGroupedSettings(VIDEO_FORMAT_RTP, new Dimension(1600, 1200), new Dimension(1600, 1200), 0.1f, 0.7f, 30.0f),
  };
}
