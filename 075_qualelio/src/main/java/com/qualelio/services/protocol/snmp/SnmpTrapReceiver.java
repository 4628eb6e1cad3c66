/*
 * Listens for UDP datagrams on one port on its own thread and hands each one to a
 * SnmpTrapReceiverQueue, which copies it and dispatches it on a second thread. The constructor
 * binds the socket, creates the queue and starts the thread, so the receiver is live once it is
 * constructed. The run loop keeps going while the thread field still names the running thread.
 * stop() clears that field, sets closed and closes the socket, so the pending receive fails and
 * the loop ends. A receive failure outside shutdown closes the socket and rebinds it on the same
 * port.
 */
package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.StringUtils;
import com.qualelio.util.log.SysInfo;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import netscape.security.PrivilegeManager;

/**
 * This class defines the component of the SNMP service that listens for
 * SNMP traps coming in over the network on one port.
 *
 */

class SnmpTrapReceiver implements Runnable {

  /**
   * Set to null by stop() as the signal for run() to leave its loop.
   */
  private Thread thread;
  private SnmpTrapReceiverQueue queue;
  private SnmpServiceLocalImpl service;
  private int port;
  /**
   * Reused for every receive; enqueue copies the bytes out, so the next receive does not overwrite
   * data already queued.
   */
  private byte buffer[];
  private int bufferSize;
  private DatagramSocket socket;
  /**
   * Set by stop() before the socket is closed, so run() and restartSocket() can tell a shutdown
   * from a socket failure.
   */
  private boolean closed = false;

  public void finalize() {
    stop();
  }

  /**
   * After stop() this returns at once. Otherwise a SocketException or SecurityException while
   * rebinding becomes an Error, which run() does not catch, so the receiver thread ends.
   */
  private void restartSocket() {

    if (closed == true)
      return;
    SysInfo.getLog().warning("SNMP trap receiver communication layer encountered socket failure.");
    Thread.currentThread().dumpStack();

    try {
      socket.close();
      socket = new DatagramSocket(port);
      SnmpLocalInterfaces.configureSocket(socket);
      SysInfo.getLog().warning("SNMP trap receiver communication layer restarted successfully.");
    } catch (SocketException se) {
      throw new Error("SNMP trap receiver communication layer cannot re-establish communication; SNMP trap receiver is inactive.");
    } catch (SecurityException secse) {
      throw new Error("SNMP trap receiver communication layer cannot re-establish communication; SNMP trap receiver is inactive.");
    }
  }

  public void run() {

    SysInfo.getLog().trace("SnmpTrapReceiver.run(): thread is starting");

    if (BrowserHelper.getBrowser() == 1) { // Netscape: permission
      PrivilegeManager.enablePrivilege("UniversalConnect");
      PrivilegeManager.enablePrivilege("UniversalListen");
    } else if (BrowserHelper.getBrowser() == 2) { // Internet Explorer: permission
      PolicyEngine.assertPermission(PermissionID.NETIO);
    }

    try {
    if (BrowserHelper.getBrowser() == 1) { // Netscape: permission
      PrivilegeManager.enablePrivilege("UniversalConnect");
    } else if (BrowserHelper.getBrowser() == 2) { // Internet Explorer: permission
      PolicyEngine.assertPermission(PermissionID.NETIO);
    }

    // After stop() the field is null, so this test fails on the pass after the closed socket's
    // receive has failed.
    while(thread == Thread.currentThread()) {
      try {
        // A new packet each pass restores the full buffer length, since receive shrinks the length
        // to the datagram just read.
        DatagramPacket packet = new DatagramPacket(buffer, bufferSize);
        try {
          socket.receive(packet);
          if (SnmpServiceConfiguration.getDumpPackets())
            SysInfo.getLog().trace("INCOMING PACKET\n" + StringUtils.formatByteBuf(packet.getData()) + "\n");
          queue.enqueue(packet, port);
        } catch (IOException e) {
          if (closed == true) {
            SysInfo.getLog().info("The SnmpTrapReceiver socket has closed.");
            continue;
          }

          // On this branch a failed receive is retried once on the same packet, and only a second
          // failure restarts the socket; both paths continue the loop.
          if (BrowserHelper.getBrowser() == 1) {
            // under Netscape, retry the receive once before restarting the socket
            if (thread != null) {
              try {
                socket.receive(packet);
                if (SnmpServiceConfiguration.getDumpPackets())
                  SysInfo.getLog().trace("INCOMING PACKET\n" + StringUtils.formatByteBuf(packet.getData()) + "\n");
                queue.enqueue(packet, port);
              } catch (IOException ioe) {
                SysInfo.getLog().error(ioe.getMessage());
                SysInfo.getLog().printStackTrace(ioe);
                restartSocket();
              }
            }
            continue;
          }

          SysInfo.getLog().error(e.getMessage());
          SysInfo.getLog().printStackTrace(e);
          restartSocket();
        }
      } catch (OutOfMemoryError oome) {
        System.gc(); System.runFinalization();
      } catch (ThreadDeath td) {
        SysInfo.getLog().info("SnmpTrapReceiver.run() - ThreadDeath Received");
        SysInfo.getLog().trace("SnmpTrapReceiver.run(): thread is exiting");
        throw td;
      }
    }
    } finally {
    SysInfo.getLog().trace("SnmpTrapReceiver.run(): thread is exiting");
    }
    return;
  }

  /**
   * Order matters: closed is set before socket.close() so the resulting receive error is treated
   * as shutdown, and queue.shutdown() lets the dispatch thread end too.
   */
  void stop() {

    SysInfo.getLog().debug("Stopping the SnmpTrapReceiver");
    closed = true;
    thread = null;
    socket.close();
    queue.shutdown();

  }

  int getPort() { return port; }

  SnmpTrapReceiver(SnmpServiceLocalImpl service, int port) throws BindException, SocketException {

    if (BrowserHelper.getBrowser() == 1) { // Netscape: permission
      PrivilegeManager.enablePrivilege("UniversalConnect");
      PrivilegeManager.enablePrivilege("UniversalListen");
    } else if (BrowserHelper.getBrowser() == 2) { // Internet Explorer: permission
      PolicyEngine.assertPermission(PermissionID.NETIO);
    }

    socket = new DatagramSocket(port);
    SnmpLocalInterfaces.configureSocket(socket);

    this.port = port;
    this.service = service;
    queue = new SnmpTrapReceiverQueue(service);
    // The buffer takes the socket's receive buffer size, which bounds the largest datagram one
    // receive can hold.
    bufferSize = SnmpLocalInterfaces.getReceiveBufferSize(socket);
    buffer = new byte[bufferSize];
    thread = new Thread(this, "SnmpTrapReceiver");
    // Started last so run() sees every field already set.
    thread.start();

  }

}
