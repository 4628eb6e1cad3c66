/*
 * Listens for SNMP datagrams on a UDP port on its own thread and places each received packet on an
 * MTQueue that readers obtain through getQueue. The constructor starts the thread at once, and run
 * binds the socket, so inSocket stays null until that thread has bound it. respond sends replies
 * either through the listening socket or through a short-lived socket on localResponsePortNumber.
 * stopTransport clears the run flag and closes the socket, which breaks the blocking receive and
 * ends the loop.
 */
package com.briberia.icontrol.snmpagent;

import com.briberia.icontrol.tools.MTQueue;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.log4j.Logger;

public class MTSnmpAgentTransport implements Runnable {
    private static final Logger log = Logger.getLogger(MTSnmpAgentTransport.class);

    private    MTQueue     inQ                                   ;
    private    Thread      UDP                                   ;
    private    DatagramSocket inSocket                              ;
    private    int         bufferSize          = 2048            ;
    private    int         portNumber          = 161             ;
    /**
     * Read from a system property, default 0. A value of 0 binds each reply socket to any free
     * port; a value equal to portNumber makes replies leave from the listening socket.
     */
    private    int         localResponsePortNumber = Integer.getInteger("MTSnmpAgentTransport.localResponsePortNumber", 0).intValue();
    private    boolean     threadRunFlag       =  true           ;
	  
    public MTSnmpAgentTransport(int port, int bufSize) {
        super();
        bufferSize = bufSize;
        portNumber = port;
        inQ = new MTQueue();
					 
        // spawn off a thread      
        UDP = new Thread(this,"SNMPUDPThread");
        UDP.start();
    }
	  
    public MTQueue getQueue() {
        return inQ;
    } 
	
    /**
     * Send a response.
     */
    public void respond(DatagramPacket msg) {
        if ( msg != null ) {
            if(log.isDebugEnabled()){
                log.debug("respond - Sending response to " + msg.getAddress());
            }

            if (localResponsePortNumber == portNumber) {
                try {
                    inSocket.send(msg);
                } catch (Exception e){
                     log.error("Snmp response error. LocalResponsePortNumber="+portNumber, e);
                }
            } else {
                DatagramSocket outSocket = null;
                try {
                    // Each reply gets its own socket, which is closed in finally even if send
                    // fails.
                    outSocket = new DatagramSocket(localResponsePortNumber);
                    outSocket.send(msg);
                } catch (Exception e){
                    log.error("Snmp response error. LocalResponsePortNumber="+localResponsePortNumber, e);
                } finally {
                    if (outSocket != null) try { outSocket.close(); }catch(Exception e){}
                }
            }
        }
    }
	
	
    /**
     * Stop the thread and close the socket
     */
    public void stopTransport() {
        threadRunFlag = false;
        // Closing the socket below is what unblocks receive; the interrupt alone does not.
        UDP.interrupt();
	
        if (inSocket != null ) {   
            inSocket.close();
        } else {
            log.warn("stopTransport - inSocket is null; ignored closure");
        }
    }


    /**
     * Run the thread
     */
    public void run() {
        DatagramPacket inPacket;
	log.debug("run - starting");
	try {
	    inSocket = new DatagramSocket(portNumber);
	} catch (IOException ioe) {
	    log.error("run - creating datagram socket",ioe);
	    // If the port cannot be bound, the thread ends and nothing is ever queued.
	    return;
	}
		
	while(threadRunFlag) {
	    try {
		// A fresh buffer for each packet, because the queued packet keeps referencing it after
		// this loop moves on.
		byte [] buffer = new byte[bufferSize];
		inPacket = new DatagramPacket(buffer, bufferSize);
		inSocket.receive(inPacket);
                if(log.isDebugEnabled()){
                    log.debug("run - Received from " + inPacket.getAddress() + " at port " + inPacket.getPort());
                }
		inQ.send(inPacket);
	    } catch (IOException ioe) {
		// After stopTransport, the exception from the closed socket is expected and is not logged.
		if (threadRunFlag)
		    log.error("run", ioe);
	    } catch (Exception e) {
		log.error("run", e);
	    }
	}
	log.debug("run - done");
    }
} // end of MTSnmpAgentTransport
