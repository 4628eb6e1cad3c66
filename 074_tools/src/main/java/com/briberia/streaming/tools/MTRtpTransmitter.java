package com.briberia.streaming.tools;

/**
 * Transmit one or more streams over UDP with the specified SDP
 * name to be available from DSS.
 *
 */
public abstract class MTRtpTransmitter {
  
  /**
   * Creates a new RTP video streamer with one video source.
   *
   * @param res_name A String with the SDP name for the RTP session. Must not be
   * null. For the actual SDP file name, ".sdp" is appended to this.
   * @param srcStream A MTPushBufferStream object to stream RTP/UDP from.
   * @see #newInstance(String,MTPushBufferStream[])
   */
  public static MTRtpTransmitter newInstance(String res_name, MTPushBufferStream srcStream) {
    // A single stream is wrapped in a one-element array, so the same path serves one or many
    // sources.
    return newInstance(res_name, new MTPushBufferStream[] {srcStream});
  }
  
  /**
   * Creates a new RTP video streamer with one audio and one video source.
   *
   * @param res_name A String with the SDP name for the RTP session. Must not be
   * null. For the actual SDP file name, ".sdp" is appended to this.
   * @param srcStream1 A MTPushBufferStream object to stream RTP/UDP from.
   * @param srcStream2 A MTPushBufferStream object to stream RTP/UDP from.
   * @see #newInstance(String,MTPushBufferStream[])
   */
  public static MTRtpTransmitter newInstance(String res_name,
  MTPushBufferStream srcStream1, MTPushBufferStream srcStream2) {
    // The two streams keep their argument order in the array passed on.
    return newInstance(res_name, new MTPushBufferStream[] {srcStream1, srcStream2});
  }
  
  /**
   * Creates a new RTP video streamer without starting it.
   *
   * @param res_name A String with the SDP name for the RTP session. Must not be
   * null. For the actual SDP file name, ".sdp" is appended to this.
   * @param srcStreams The MTPushBufferStream objects to stream RTP/UDP from.
   */
  public static MTRtpTransmitter newInstance(String res_name, MTPushBufferStream[] srcStreams) {
    // Every factory method ends here or in the aspect-ratio variant, so all instances are
    // MTRtpTransmitterImpl. The array is passed on as given, with no null or length check at this
    // level.
    return new MTRtpTransmitterImpl(res_name, srcStreams);
  }
  
  /**
   * Creates a new RTP video streamer with aspect ratio information and one video
   * source.
   *
   * @param res_name A String with the SDP name for the RTP session. Must not be
   * null. For the actual SDP file name, ".sdp" is appended to this.
   * @param srcStream A MTPushBufferStream object to stream RTP/UDP from.
   * @param aspectRatio The ratio of the non-scaled image, where ratio is
   * defined as width/height. Type must be double<br>Example for 4:3 aspect
   * ratio = 1.33
   * @see #newInstance(String,MTPushBufferStream[],double)
   */
  public static MTRtpTransmitter newInstance(String res_name,
  MTPushBufferStream srcStream, double aspectRatio) {
    // The aspect ratio is passed through unchanged to the array-based variant.
    return newInstance(res_name, new MTPushBufferStream[] {srcStream}, aspectRatio );
  }
  
  /**
   * Creates a new RTP video streamer without starting it and with aspect ratio
   * information
   *
   * @param res_name A String with the SDP name for the RTP session. Must not be
   * null. For the actual SDP file name, ".sdp" is appended to this.
   * @param srcStreams The MTPushBufferStream objects to stream RTP/UDP from.
   * @param aspectRatio The ratio of the non-scaled image, where ratio is
   * defined as width/height. Type must be double<br>Example for 4:3 aspect
   * ratio = 1.33
   */
  public static MTRtpTransmitter newInstance(String res_name,
  MTPushBufferStream[] srcStreams, double aspectRatio) {
    return new MTRtpTransmitterImpl(res_name, srcStreams, aspectRatio );
  }

  public abstract void init() throws Exception;

  public abstract void start ( ) throws Exception;

  public abstract void stop ( ) throws Exception;

  public abstract void reset () throws Exception ;

  public abstract void dispose() throws Exception ;

}
