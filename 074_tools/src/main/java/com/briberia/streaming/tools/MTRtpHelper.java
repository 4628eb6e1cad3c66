package com.briberia.streaming.tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.media.Format;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.rtp.RTPManager;

import org.apache.log4j.Logger;

/**
 *
 * Helper class for RTP transmission functions.
 *
 */
public class MTRtpHelper
{
  
  private static final Logger log =
  Logger.getLogger(MTRtpHelper.class);
  
  private static String moviesPath;
  
  private static String sdpExtension = ".sdp";
  
  private static String rtpPortAllocFile = "rtp_alloc.bin";
  
  private static int udpLockPort = 1555;
  
  private static final int RTP_PORT_MIN = 20000;
  
  private static final int RTP_PORT_MAX = 65535;
  
  private static int rtpPortMin = RTP_PORT_MIN;
  
  private static int rtpPortMax = RTP_PORT_MAX;
  
  // 96 is the fixed custom payload of MPEG4 (see the static block).
  private static final int DYNAMIC_PAYLOAD_BASE = 97;
  
  private static final int DYNAMIC_PAYLOAD_HIGH = 127;
  
  private static Vector dynPayloads = new Vector();
  
  private static HashMap custPayloads = new HashMap();
  
  static {
    if ( File.separatorChar == '/' ) { // Unix-like/Linux
      moviesPath = "/usr/local/movies/";
    } else { // Assume Windows
      moviesPath = "C:\\Program Files\\Darwin Streaming Server\\movies\\";
    }
    
    // If the platform folder is absent, the temp directory is used instead. A trailing separator
    // is added because file names are appended directly. SDP files and the alloc file both live
    // here.
    File f = new File(moviesPath);
    if ( !f.exists() ) {
      String tmp = System.getProperty("java.io.tmpdir");
      if( tmp != null ) {
        moviesPath = tmp;
        if( !moviesPath.endsWith(File.separator) ) {
          moviesPath += File.separator;
        }
        log.info("<clinit> - Set moviesPath to " + moviesPath);
      } else {
        log.error("<clinit> - System property \"java.io.tmpdir\" not found");
      }
    }
    log.info("<clinit> - RTP alloc file " + moviesPath + rtpPortAllocFile);
    
    rtpPortMin = Integer.getInteger("icontrol.rtp.port.min",
    RTP_PORT_MIN).intValue();
    rtpPortMax = Integer.getInteger("icontrol.rtp.port.max",
    RTP_PORT_MAX).intValue();
    log.warn("<clinit> - RTP port range " + rtpPortMin + " to " +
    rtpPortMax);
    // Custom payloads should be added before using the transmitter
    addCustPayload("MPEG4", 96);
  }
  
  /**
   *
   * Adds a custom payload entry to this class. To be used for setting an RTP
   * payload number for custom video formats.
   *
   * @param name A String with the encoding of the video payload. This may be
   * accessed via fmt.getEncoding().
   * @param num An int to be used as the RTP payload number.
   */
  public static void addCustPayload(String name, int num) {
    CustomPayloadEntry anItem = new CustomPayloadEntry();
    // Names are upper-cased so lookups in checkCustomPayload, which also upper-cases, match in any
    // case. Adding an existing name replaces its entry.
    name = name.toUpperCase();
    anItem.pname = name;
    anItem.fmt = new VideoFormat(name + "/RTP");
    anItem.pnum = num;
    custPayloads.put(anItem.pname, anItem);
  }
  
  /**
   *
   * Adds a custom payload entry to this class. To be used for setting an RTP
   * payload number for custom audio formats.
   *
   * @param name A String with the encoding of the audio payload. This may be
   * accessed via fmt.getEncoding().
   * @param num An int to be used as the RTP payload number.
   */
  public static void addCustAudioPayload(String name, int num) {
    CustomPayloadEntry anItem = new CustomPayloadEntry();
    name = name.toUpperCase();
    anItem.pname = name;
    // Audio entries always use 48000 Hz, 16-bit, 2 channels.
    anItem.fmt = new AudioFormat(name + "/RTP", 48000.0, 16, 2);
    anItem.pnum = num;
    custPayloads.put(anItem.pname, anItem);
  }
  
  /**
   * The folder that the SDP files and the RTP alloc file are written to.
   */
  public static String getMoviesPath() {
    return moviesPath;
  }

  /**
   * This sets the internal UDP port used to lock the process to exclude other
   * UDP clients from running on this machine. Default is 1555. May be called
   * before the first client is launched.
   */
  public static void setUdpLockPort(int udpPort) {
    // Values outside 1 to 65535 throw before the field changes.
    if ( udpPort >= 1 && udpPort <= 65535 )
      udpLockPort = udpPort;
    else
      throw new IllegalArgumentException("Invalid udp port value");
  }
  
  /**
   * Use this method to set the min and max values used for RTP port discover.
   * Consecutive port pairs from this range are searched for to find a valid RTP
   * session pair. This method may be called before the first client is
   * launched.
   *
   */
  public static void setRtpPortRange(int min, int max) {
    if ( min > max || min < 1 || max > 65535 )
      throw new IllegalArgumentException("Invalid min max values");
    // Rounding min down to even keeps the scan on even ports; e.g. 20001 becomes 20000, one below
    // the requested min. max is kept as given.
    rtpPortMin = min & 0xFFFE;
    rtpPortMax = max;
  }
  
  public static final int getMinRTPPort() {
    return rtpPortMin;
  }
  
  public static final int getMaxRTPPort() {
    return rtpPortMax;
  }
  
  protected MTRtpHelper() {}
  
  /**
   * Fills the provided array with free RTP port numbers, one for each element.
   *
   * @param srcPorts An int array with the port numbers to be filled. Must not be
   * null.
   * @return The provided array, filled with the free ports found.
   * @see #getFreePorts(int,int[],int[])
   */
  public static synchronized int[] getFreePorts(int[] srcPorts) {
    for(int i = 0; i < srcPorts.length; i++) {
      srcPorts[i] = getRtpPorts();
    }
    return srcPorts;
  }
  
  /**
   * Returns nbr number of free port pairs by filling their values in the
   * provided arrays.
   *
   * @param nbr An int with the number of ports to fill in each array.
   * @param srcPorts An int array with the source port numbers to be filled.
   * Must not be null.
   * @param destPorts An int array with the destination port numbers to be
   * filled. Must not be null.
   */
  public static synchronized void getFreePorts(int nbr,
  int[] srcPorts, int[] destPorts) {
    if ( srcPorts == null || destPorts == null ||
    nbr != srcPorts.length || nbr != destPorts.length )
      throw new IllegalArgumentException("Output arrays null or length mismatch");
    // Ports are taken alternately, so for nbr 2 the order is src[0], dest[0], src[1], dest[1].
    // Each is the even port of a separate pair.
    for(int i = 0; i < nbr; i++) {
      srcPorts[i] = getRtpPorts();
      destPorts[i] = getRtpPorts();
    }
  }
  
  /**
   * Writes a generic SDP file for the specified source and destination RTP
   * streams and the MTPushBufferStream array that was used to create them.
   *
   * @param uri A String used as the SDP file name; ".sdp" is appended to it.
   * Must not be null.
   * @param srcStreams A MTPushBufferStream array used to get info for the SDP
   * file. Must not be null but may contain null objects.
   * @param destPorts An int array with the client side RTP ports used to
   * send RTP over UDP. Must not be null.
   * @throws IOException Thrown if an exception occurs accessing *.sdp file.
   * @see #writeSdpFile(String,MTPushBufferStream[],int[],double)
   * @see #removeSdpFile(String)
   */
  public static void writeSdpFile(String uri, MTPushBufferStream[] srcStreams,
  int[] destPorts) throws IOException {
    if ( uri == null )
      throw new IllegalArgumentException("Null URI");
    if ( srcStreams == null || destPorts == null ||
    srcStreams.length != destPorts.length )
      throw new IllegalArgumentException("Input arrays null or length mismatch");
    // For example, uri "cam1" on a Unix-like system with the default folder gives
    // /usr/local/movies/cam1.sdp.
    String fn = moviesPath + uri + sdpExtension;
    BufferedWriter bw =
    new BufferedWriter( new OutputStreamWriter( new FileOutputStream(fn)));
    writeGenericSdp( bw, srcStreams, destPorts);
    bw.close();
    log.info("writeSdpFile - Wrote SDP file " + fn);
  }
  
  /**
   * Writes a generic SDP file for the specified source streams and
   * destination ports, with aspect ratio information.
   *
   * @param uri A String used as the SDP file name; ".sdp" is appended to it.
   * Must not be null.
   * @param srcStreams A MTPushBufferStream array used to get info for the SDP
   * file. Must not be null but may contain null objects.
   * @param destPorts An int array with the client side RTP ports used to
   * send RTP over UDP. Must not be null.
   * @param aspectRatio The ratio of the non-scaled image, where ratio is
   * defined as width/height. Type must be double<br>Example for 4:3 aspect
   * ratio = 1.33
   * @throws IOException Thrown if an exception occurs accessing *.sdp file.
   * @see #writeSdpFile(String,MTPushBufferStream[],int[])
   * @see #removeSdpFile(String)
   */
  public static void writeSdpFile(String uri, MTPushBufferStream[] srcStreams,
  int[] destPorts, double aspectRatio) throws IOException {
    if ( uri == null )
      throw new IllegalArgumentException("Null URI");
    if ( srcStreams == null || destPorts == null ||
    srcStreams.length != destPorts.length )
      throw new IllegalArgumentException("Input arrays null or length mismatch");
    String fn = moviesPath + uri + sdpExtension;
    BufferedWriter bw =
    new BufferedWriter( new OutputStreamWriter( new FileOutputStream(fn)));
    writeGenericSdp( bw, srcStreams, destPorts);
    // Per SDP, an attribute after an m= line belongs to that media, here the last stream.
    bw.write("a=scaling:" + aspectRatio);
    bw.newLine();
    bw.close();
    log.info("writeSdpFile - Wrote SDP file " + fn);
  }
  
  private static void writeGenericSdp(BufferedWriter bw,
  MTPushBufferStream[] srcStreams, int[] destPorts) throws IOException {
    bw.write("v=0"); bw.newLine();
    bw.write("c=IN IP4 127.0.0.1");
    bw.newLine();
    int nbr = srcStreams.length;
    for(int i = 0; i < nbr; i++) {
      String mtype;
      String pname;
      int pnum;
      String[] prms;
      try {
        mtype = srcStreams[i].getMediaType().toLowerCase();
        pnum = srcStreams[i].getPayloadNumber();
        pname = srcStreams[i].getPayloadName().toUpperCase();
        prms = srcStreams[i].getPayloadParams();
        // A negative number means the stream has none of its own, so one is looked up or assigned
        // by name.
        if ( pnum < 0 )
          pnum = checkCustomPayload(pname, srcStreams[i].getFormat());
      } catch(Exception e) {
        log.error("writeSdpFile - Exception getting info from MTPushBufferStream", e);
        mtype = "application"; pnum = 0;
        pname = "ERROR";
        prms = null;
      }
      bw.write("m=" + mtype + " " + destPorts[i] + " RTP/AVP " + pnum);
      bw.newLine();
      // Track IDs are 1-based: element 0 becomes trackID=1.
      bw.write("a=control:trackID=" + ( i + 1 ) );
      bw.newLine();
      bw.write("a=rtpmap:" + pnum + " " + pname );
      bw.newLine();
      if ( prms != null ) {
        for(int j = 0; j < prms.length; j++) {
          bw.write("a=" + prms[j] ); bw.newLine();
        }
      }
    } // end for nbr
  }
  
  /**
   * Removes the SDP file for the specified URI.
   *
   * @param uri A String with a unique identifier of the destination used in
   * generating the SDP file name.
   * @see #writeSdpFile(String,MTPushBufferStream[],int[])
   * @see #writeSdpFile(String,MTPushBufferStream[],int[],double)
   */
  public static void removeSdpFile(String uri) {
    String fn = moviesPath + uri + sdpExtension;
    File f = new File(fn);
    // The result of delete is ignored, so a missing file is not reported.
    f.delete();
  }
  
  /**
   * Resolves a payload number by name in a fixed order. A fixed custom entry wins, then an
   * existing dynamic entry keeps its number, then a new one is appended. Dynamic numbers are list
   * position plus 96, so the first new name gets 96 and the second 97. Nothing here removes
   * entries, so numbers stay stable once given.
   */
  private static int checkCustomPayload(String pname, Format fmt) {
    if ( pname == null || fmt == null )
      throw new IllegalArgumentException("Payload name must not be null");
    pname = pname.toUpperCase();
    CustomPayloadEntry anItem = new CustomPayloadEntry();
    anItem.pname = pname;
    if ( fmt instanceof AudioFormat ) {
      AudioFormat af = (AudioFormat) fmt;
      anItem.fmt = new AudioFormat(fmt.getEncoding().toUpperCase() + "/RTP",
      af.getSampleRate(), af.getSampleSizeInBits(), af.getChannels());
    } else {
      anItem.fmt = new VideoFormat(
      fmt.getEncoding().toUpperCase() + "/RTP");
    }
    synchronized(dynPayloads) {
      if ( custPayloads.containsKey(anItem.pname) ) {
        anItem = (CustomPayloadEntry) custPayloads.get(anItem.pname);
        return anItem.pnum;
      } else if ( dynPayloads.contains(anItem) ) {
        // contains and indexOf match through CustomPayloadEntry.equals, which compares only the
        // name, case-insensitively; the format is not compared.
        return dynPayloads.indexOf(anItem) + DYNAMIC_PAYLOAD_BASE;
      } else {
        // Get the dynamic payload number from 97 to 127
        dynPayloads.add(anItem);
        int pnum = dynPayloads.indexOf(anItem) + DYNAMIC_PAYLOAD_BASE;
        if ( pnum > DYNAMIC_PAYLOAD_HIGH )
          throw new IllegalStateException("MTRtpHelper>>> Custom payload number exceeds " +
          DYNAMIC_PAYLOAD_HIGH);
        // Temporarily register a new RTPManager just to add the custom format
        RTPManager tempMgr = RTPManager.newInstance();
        tempMgr.addFormat(anItem.fmt, pnum);
        log.info("checkCustomPayload - Registered payload " + pnum + " as: "
        + anItem.fmt);
        return pnum;
      }
    }
  }

  /**
   * Registers the custom and dynamic payloads to this RTP manager. This should
   * be called after the creation of an RTPManager object and before
   * MTPushBufferStream.getFormat, otherwise incorrect custom dynamic payloads
   * might be transmitted.
   *
   * @param rtpManager The RTPManager object to have the payload numbers
   * registered to.
   */
  public static void registerCustomPayloads(RTPManager rtpManager) {
    // A null manager is ignored without error.
    if ( rtpManager == null )
      return;
    // This takes the same lock as checkCustomPayload, so the list cannot change while numbers are
    // copied. Dynamic numbers are recomputed from list order, giving the same position + 96
    // values.
    synchronized(dynPayloads) {
      Iterator it = custPayloads.keySet().iterator();
      while( it.hasNext() ) {
        Object obj = custPayloads.get(it.next());
        if ( obj instanceof CustomPayloadEntry ) {
          CustomPayloadEntry anItem = (CustomPayloadEntry) obj;
          rtpManager.addFormat(anItem.fmt, anItem.pnum);
        }
      }
      it = dynPayloads.iterator();
      int pnum = DYNAMIC_PAYLOAD_BASE;
      while( it.hasNext() ) {
        Object obj = it.next();
        if ( obj instanceof CustomPayloadEntry ) {
          CustomPayloadEntry anItem = (CustomPayloadEntry) obj;
          rtpManager.addFormat(anItem.fmt, pnum);
          pnum++;
        }
      }
    }
  }

  /**
   * Returns the even port n of a consecutive pair (n, n+1), both found bindable when checked; n is
   * meant for RTP and n+1 for RTCP. Both test sockets are closed again before returning, so the
   * pair is not held open by this process.
   */
  private static int getRtpPorts() {
    DatagramSocket ds = null;
    boolean found = false;
    int freePort = 0;
    int max_lock_retries = 100;
    int lock_retries = 0;
    while (true) {
      //get a udp socket to lock the process and then open a pair of
      //consecutive ports for rtp session
      try {
        // Binding the fixed lock port lets only one caller on this host scan at a time. Others
        // retry once a second. After 100 failed attempts the loop ends and the scan goes ahead
        // with ds still null.
        ds = new DatagramSocket(udpLockPort);
        break;
      } catch (SocketException se) {
        log.warn("getRtpPorts - Failed to lock UDP port " +
        udpLockPort + ", will try again");
        try {
          Thread.sleep(1*1000);
        } catch (Exception e) {}
        lock_retries++;
      }
      if (ds == null && lock_retries < max_lock_retries) {
        continue;
      } else {
        break;
      }
    }
    BufferedReader br = null;
    int nextPort ;
    try {
      br = new BufferedReader( new InputStreamReader(
      new FileInputStream( moviesPath + rtpPortAllocFile)));
      String tmp = br.readLine();
      // Masking with 0xFFFE clears bit 0, so the RTP port is even and RTCP takes the next odd
      // port; e.g. a stored 20001 becomes 20000.
      nextPort = Integer.parseInt(tmp) & 0xFFFE;
      br.close();
    } catch(Exception e) {
      log.warn("getRtpPorts - Failed to read from storage " +
      moviesPath + rtpPortAllocFile, e);
      try { br.close(); } catch(Exception e2) {}
      // With no readable alloc file the scan starts at a random point in [min, max). For example,
      // with min 20000, max 65535 and random 0.5 it starts at 20000 + 22767 = 42767, masked to
      // 42766.
      nextPort = rtpPortMin + (int) ( (rtpPortMax - rtpPortMin) * Math.random() );
      nextPort = nextPort & 0xFFFE;
    }
    
    DatagramSocket rtpSo, rtcpSo ;
    int pairTries = 0;
    int maxPairTries = (rtpPortMax - rtpPortMin) / 2 + 1;
    while (true) {
      try {
        rtpSo = new DatagramSocket(nextPort);
        rtcpSo = new DatagramSocket(nextPort + 1);
        rtcpSo.close() ; rtpSo.close();
        found = true ; freePort = nextPort ;
        log.debug("getRtpPorts - Found free port at " + freePort);
        break ;
      } catch (Exception e) {
        log.debug("getRtpPorts - Failed check for port " + nextPort);
        if ( ++pairTries > maxPairTries ) {
          if (ds != null) {
            ds.close();
          }
          throw new IllegalStateException("No free RTP port pair in range " +
          rtpPortMin + " to " + rtpPortMax);
        }
        nextPort += 2;
        // The wrap keeps nextPort + 1 below rtpPortMax. This loop exits through the break after a
        // pair binds, or throws once every pair in the range has been checked.
        if (nextPort + 2 >= rtpPortMax) {
          nextPort = rtpPortMin;
        }
      } //catch
    } //while
    
    BufferedWriter bw = null;
    try {
      //since we found a possible pair, write the next port to the alloc
      //file, so we don't check the same port the next time
      nextPort += 2;
      if (nextPort + 2 >= rtpPortMax) {
        nextPort = rtpPortMin;
      }
      String tmp = String.valueOf(nextPort);
      bw=new BufferedWriter(new OutputStreamWriter(
      new FileOutputStream( moviesPath + rtpPortAllocFile)));
      bw.write(tmp);
      bw.newLine();
    } catch (Exception e) {
      log.warn("getRtpPorts - Failed to write to storage " +
      moviesPath + rtpPortAllocFile, e);
    } finally {
      try {
        if ( bw != null )
          bw.close();
      } catch (Exception ex) {
        log.warn("getRtpPorts - Could not close bw", ex);
      }
    }
    if (ds != null) {
      ds.close();
    }
    return freePort;
  }
  
  static class CustomPayloadEntry {
    public String pname;
    public Format fmt; // Video or Audio
    public int pnum; // The RTP payload number
    /**
     * Matches another entry or a plain String by name, ignoring case.
     */
    public boolean equals(Object obj) {
      if ( obj instanceof String ) {
        return pname.equalsIgnoreCase((String)obj);
      } else if ( obj instanceof CustomPayloadEntry ) {
        return pname.equalsIgnoreCase
        ( ( (CustomPayloadEntry) obj ).pname );
      }
      return super.equals(obj);
    }
  } // end CustomPayloadEntry class
}
