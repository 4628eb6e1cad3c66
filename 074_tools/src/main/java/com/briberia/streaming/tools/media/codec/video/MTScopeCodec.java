package com.briberia.streaming.tools.media.codec.video;

import com.briberia.streaming.tools.media.codec.MTCodec;

/**
 * This is the parent class of the media processing JMF plugins for codecs
 * generating/processing scope streams.
 * 
 */
public abstract class MTScopeCodec extends MTCodec {

  /** Buffer sizes. */
  protected static final int IN_BUFFER_MIN_SIZE = 4; // Minimum packet: source
                                                     // info only
  protected static final int IN_BUFFER_MAX_SIZE = 2200; // Maximum packet
  /**
   * Every output buffer, header included, is at most 1100 bytes, so larger scope packets are
   * split.
   */
  protected static final int OUT_BUFFER_MAX_SIZE = 1100; // JMF buffer is 1100
                                                         // bytes => split
  protected static final int OUT_BUFFER_HEADER_SIZE = 1; // 1 byte
  /**
   * Data bytes per fragment: 1100 - 1 = 1099, because the first byte is the transport header.
   */
  protected static final int OUT_BUFFER_DATA_SIZE = OUT_BUFFER_MAX_SIZE
      - OUT_BUFFER_HEADER_SIZE; // 1099

  /** Input buffer version number (to detect format changes). */
  protected int IN_BUFFER_VERSION_NUMBER = 0; // Current version

  /**
   * Retrieves the version number of the input buffers handled by the current
   * instance of the scope stream manipulation class.
   * 
   * @return the version number
   * @see IN_BUFFER_VERSION_NUMBER
   */
  public int getCurrentVersionNumber() {
     // Both the packetizer and the depacketizer compare incoming version fields against this
     // value.
     return IN_BUFFER_VERSION_NUMBER;
  }

}
