/*
 * MPEG-4 decoder plug-in: it accepts RTP and plain mpeg4 input, offers YUV 4:2:0 output, starts at
 * 160x120 and hands the Mpeg4Settings size tables to FFMpegDecoder. getFFMpegCodecId returns 2
 * from Mpeg4Settings. decodePictureHeader reads a frame width and height from a header that begins
 * with a fixed eight-byte prefix at the given offset, and it returns null when the prefix differs.
 */
package com.briberia.icontrol.streaming.media.codec.video.mpeg4;

import com.briberia.icontrol.streaming.media.codec.video.FFMpegDecoder;
import com.sun.media.Log;

import java.awt.Dimension;

import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

public class Mpeg4Decoder extends FFMpegDecoder implements
    Mpeg4Settings {

  public Mpeg4Decoder() {
    Log.comment("[mpeg4.Mpeg4Decoder:Constructor]");

    supportedInputFormats = new VideoFormat[] {
        new VideoFormat(VIDEO_FORMAT_RTP),
        new VideoFormat(VIDEO_FORMAT),
    };

    defaultOutputFormats = new VideoFormat[] {
        new YUVFormat(YUVFormat.YUV_420),
    };

    PLUGIN_NAME = "Mpeg4 Decoder";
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

  /**
   * Reads without bounds checks, so the caller must supply enough bytes past offset for the whole
   * header; the && chain stops at the first byte that does not match.
   */
  private Dimension decodePictureHeader(byte[] inData, int offset) {
    Dimension dim = null;
    int i = offset;

    if (inData[i++] == 0 && inData[i++] == 0 && inData[i++] == 1 &&
        inData[i++] == 0 && inData[i++] == 0 && inData[i++] == 0 &&
        inData[i++] == 1 && inData[i++] == 0x20) {
      i += 2;

      boolean volParam = false;
      // Four bits of this byte select the layout: 0x7A gives 0x78 >>> 3 = 15, which takes the
      // extended branch, skips two more bytes and tests bit 0x40; any other value tests bit 0x20
      // in this byte.
      int aspect = (inData[i] & 0x78) >>> 3;
      if (aspect == 15) {
        System.out.println("Found extended aspect ratio");
        i += 2;
        volParam = (inData[i] & 0x40) != 0;
      }
      else {
        volParam = (inData[i] & 0x20) != 0;
      }
      int width = 0;
      int height = 0;

      if (volParam) {
        System.out.println("Found vol control parameters ratio");
        i += 4;
        // top 3 bits:
        width = (char) (inData[i++] & 0x07) << 10;
        width |= ((char) inData[i++] & 0xFF) << 7;
        width |= ((char) inData[i] & 0xC0) >>> 14;

        // Height starts from the byte last used for width, because the width step above does not
        // advance i.
        height = ((char) inData[i++] & 0x1F) << 8;
        height |= ((char) inData[i++] & 0xFF);
        System.out.println("*** W=" + width + " H=" + height);
      }
      else {
        i += 4;

        // Width's top eight bits come from one byte and its low five bits from the top of the next
        // byte, which also supplies height's top two bits; for example, 0x05, 0x00, 0x0F, 0x00
        // gives width 160 and height 120.
        width = (inData[i++] & 0xFF) << 5;
        width |= ((inData[i] & 0xF8) >>> 3);

        height = (inData[i++] & 0x03) << 11;
        height |= (inData[i++] & 0xFF) << 3;
        height |= (inData[i] & 0xA0) >>> 6;


        System.out.println(" W=" + width + " H=" + height);
      }

      dim = new Dimension(width, height);
    }
    return dim;
  }

}
