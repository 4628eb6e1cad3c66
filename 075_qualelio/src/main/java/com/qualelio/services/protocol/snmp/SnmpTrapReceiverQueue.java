/*
 * Buffers received datagrams and passes them to the service's dispatchTrap on a thread of its own,
 * so the receiving thread can go back to its socket. enqueue copies each datagram into a new array
 * trimmed to the length read from its ASN.1 header and stores it with the receiving port as a
 * Pair. shutdown inserts a Pair whose first element is null, which the run loop treats as the
 * signal to exit.
 */
package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.ds.Pair;
import com.qualelio.util.ds.Queue;
import com.qualelio.util.log.SysInfo;

import java.net.DatagramPacket;

import netscape.security.PrivilegeManager;

/**
 * SnmpTrapReceiverQueue.java
 *
 * This class manages the received traps in a queue and dispatches
 * them using the proper thread.
 *
 */

class SnmpTrapReceiverQueue implements Runnable {

  private SnmpServiceLocalImpl service;
  private Thread thread;
  private Queue queue;

  public void run() {

    SysInfo.getLog().trace("SnmpTrapReceiverQueue.run(): thread is starting");

    if (BrowserHelper.getBrowser() == 1) { // Netscape: permission
      PrivilegeManager.enablePrivilege("UniversalConnect");
      PrivilegeManager.enablePrivilege("UniversalListen");
    } else if (BrowserHelper.getBrowser() == 2) { // Internet Explorer: permission
      PolicyEngine.assertPermission(PermissionID.NETIO);
    }

    while(true) {
      try {
        Pair packet = (Pair)queue.remove();
        // A null first element is the marker inserted by shutdown() and ends the loop.
        if (packet.first == null)
          break;
        // yield the thread to let the process handle event
        Thread.yield();
        // The second element is the port the datagram arrived on, boxed by enqueue.
        Integer port = (Integer)packet.second;
        service.dispatchTrap((DatagramPacket)packet.first, port.intValue());
      } catch (OutOfMemoryError oome) {
        System.gc();
        System.runFinalization();
      }
    }

    SysInfo.getLog().trace("SnmpTrapReceiverQueue.run(): thread is exiting");

  }

  void shutdown() {
    queue.insert(new Pair(null, null));
  }

  void enqueue(DatagramPacket packet, int port) {

    //burn off any extraneous bytes when storing each packet of data.  Or, if there
    //was a failure in getting the length (asn1 parsing invalid?) default to the
    //entire buffer
    Asn1InputStream stream  = new Asn1InputStream(packet.getData());
    int len;

    try {
      // Adds the outer sequence length, the stream position after its header and 8: a length of 40
      // read with the stream at position 2 gives 50. Results past the buffer are capped, and any
      // parse failure falls back to the whole buffer.
      len = stream.readSequence() + (stream.getPosition() + 8);
      if (len > packet.getData().length)
        len = packet.getData().length;
    } catch (Exception e) {
      len = packet.getData().length;
    }

    try {

      // The copy keeps the queued packet apart from the receiver's reused buffer.
      byte bPacket[] = new byte[len];
      System.arraycopy(packet.getData(), 0, bPacket, 0, len);

      queue.insert(new Pair(new DatagramPacket(bPacket, len, packet.getAddress(), packet.getPort()), new Integer(port)));
    } catch (OutOfMemoryError oome) {
      SysInfo.getLog().info("SNMP service trap queue is in a out-of memory condition.  Running the garbage collector to reclaim memory.");
      System.gc();
      try {

        byte bPacket[] = new byte[len];
        System.arraycopy(packet.getData(), 0, bPacket, 0, len);

        queue.insert(new Pair(new DatagramPacket(bPacket, len, packet.getAddress(), packet.getPort()), new Integer(port)));
      } catch (OutOfMemoryError oome2) {
        queue.clear();
        System.gc();
        SysInfo.getLog().warning("SNMP service trap queue is in a out-of memory condition.  All outstanding traps are void and cancelled.");
      }
    }
  }

  SnmpTrapReceiverQueue(SnmpServiceLocalImpl service) {

    if (BrowserHelper.getBrowser() == 1) { // Netscape: permission
      PrivilegeManager.enablePrivilege("UniversalConnect");
      PrivilegeManager.enablePrivilege("UniversalListen");
    } else if (BrowserHelper.getBrowser() == 2) { // Internet Explorer: permission
      PolicyEngine.assertPermission(PermissionID.NETIO);
    }

    this.service = service;
    queue = new Queue(SnmpServiceConfiguration.trapQueueCapacity, SnmpServiceConfiguration.trapQueueExpansion);
    thread = new Thread(this, "SnmpTrapReceiverQueue");
    // The dispatch thread runs one step below normal priority.
    thread.setPriority(Thread.NORM_PRIORITY - 1);
    thread.start();

  }

}
