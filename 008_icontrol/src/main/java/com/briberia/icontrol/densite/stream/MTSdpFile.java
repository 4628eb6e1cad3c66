/*
 * Writes and removes a small SDP session description file for one RTP video stream on a given
 * port. create does its work on a new background thread, so the file may not exist yet when create
 * returns. It first clears any previous file through delete, which also asks the RTSP session
 * remover to drop sessions whose URL ends in the file's name. exists and delete work on the same
 * path given to the constructor.
 */
package com.briberia.icontrol.densite.stream;

import com.briberia.streaming.tools.rtsp.RTSPSessionRemover;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;

import org.apache.log4j.Logger;

public class MTSdpFile {

  private final static Logger log = Logger.getLogger(MTSdpFile.class);

  String name;
  int port = -1;

  public MTSdpFile(int _port, String _name) {
    name = _name;
    port = _port;
  }

  public void create() {
    log.info("create - sdp file ...");
    Thread thread = new Thread("MTSdpFile") {
      public void run() {
        if (exists()) { //if there is an old file -> remove it
          delete();
          try {
            Thread.sleep(2000);
          }
          catch (InterruptedException exc) {
            log.warn("create.<Thread>.run - interrupted");
          }
        }

        // By RTP convention the data port is even, with RTCP on the next odd port. A port that
        // fails this check is only logged, and the file is still written with it.
        if ( (port < 0) || (port > 65535) || (port%2 == 1)) {
          log.warn("create.<Thread>.run - Command line parameters out of range; port=" + port);
        }

        try {
          String[] tmp = new String[10];

          log.info("create.<Thread>.run - Creating " + name);

          BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new
              FileOutputStream(new File(name))));

          tmp[0] = "v=0";
          tmp[1] = "c=IN IP4 127.0.0.1/8";
          tmp[2] = "m=video "+port+" RTP/AVP 26";
          tmp[3] = "a=control:trackID=6";
          tmp[4] = "a=rtpmap:26 MVC1";
          
          // Ten slots exist but only five are filled; the loop stops at the first null, so further
          // lines belong in tmp[5] onward.
          for (int k =0; k<tmp.length; k++) {
            if (tmp[k] == null) {
              break;
            }
            bw.write(tmp[k], 0, tmp[k].length());
            bw.newLine();
          }

          bw.close();

        }
        catch (Exception e) {
          log.error("create.<Thread>.run", e);
        }
      }
    };

    thread.start();
  }

  public void delete() {
    File f = new File(name);
    f.delete();
    try {
      String url = "rtsp://"+InetAddress.getLocalHost().getHostAddress()+"/"+name.substring(name.lastIndexOf('/')+1);
      log.info("delete - trying to remove "+url);
      if (RTSPSessionRemover.removeAllSessionsWithUrl(url)) {
        log.info("delete - url "+url+" removed ok");
      }
    }
    catch (Exception exc) {
      log.error("delete", exc);
    }
  }

  public boolean exists() {
    File f = new File(name);
    return f.exists();
  }
}
