package com.briberia.icontrol.web.vnc;

import java.applet.Applet;
import java.io.IOException;
import java.net.Socket;

/**
 * Creates the sockets used by the VNC client.
 */

public interface SocketFactory {

  /**
   * Both variants open a socket to host and port, reporting failures as IOException.
   */
  public Socket createSocket(String host, int port, Applet applet)
    throws IOException;

  public Socket createSocket(String host, int port, String[] info)
    throws IOException;
}
