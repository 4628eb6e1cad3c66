package com.briberia.adapters.agent.densite.core;

import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.exceptions.DensiteCommException;
import com.briberia.adapters.agent.densite.exceptions.RemoteDensiteHelperException;
import com.briberia.adapters.agent.densite.exceptions.TCPConnectException;
import com.briberia.adapters.agent.densite.messages.AbstractDensiteMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.adapters.agent.densite.packets.DensitePDUImpl;
import com.briberia.adapters.agent.densite.service.DensiteSessionImpl;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * the Densite layer is tunneled over tcp/ip, the DensiteManager handles the
 *         tcp/ip related things, it manages sessions, it's responsible of buffering multi-part
 *         messages until all blocks have been successfull received and then it
 *         reframes the data and flattens the block protocol into a blob of
 *         bytes conserving it's original boundaries and handing it over to it's
 *         adaptor. However it doesn't interpret the data. It handles sessions
 *         with block ways serialization.
 */
public class RemoteDensiteManager {
   
   private Log log = LogFactory.getLog (RemoteDensiteManager.class);

   private static final RemoteDensiteManager fINSTANCE = new RemoteDensiteManager ();

   /**
    * @return the instance of DensiteManager
    */
   public static final RemoteDensiteManager getInstance () {

      return fINSTANCE;
   }

   /**
    * Fixed TCP port of the remote ethernet controller.
    */
   private static final int DENSITE_ETH_CONTROLLER_PORT = 5100;
   /**
    * One PDU buffer serves every read. Stored blocks must be clones, because the next read
    * overwrites this buffer.
    */
   private DensitePDU pdu = new DensitePDUImpl ();
   /**
    * Null until it is set from the destination of the first parsable PDU, or to ETHERNET1 by
    * getSession.
    */
   private DensiteAddress ourDensiteCardId = null;

   /**
    * Static and keyed by remote card id. Hashtable synchronizes each single get or put.
    */
   private static Map <Integer, DensiteSession> densiteSessions = new Hashtable<Integer, DensiteSession> ();

   /**
    * Blocks of the multi-block message in progress. One list is shared by all sessions.
    */
   private List<DensitePDU> pdus = new ArrayList<DensitePDU> ();

   // session for communication to densite controller
   public DensiteSession getSession(InetAddress densiteControllerIPAddress, int densiteSlotId) throws RemoteDensiteHelperException {
      
      // create socket to densite controller
      Socket socket = null;
      // A refused connection maps to TCPConnectException, and any other I/O error maps to
      // DensiteCommException.
      try {
         socket = new Socket (densiteControllerIPAddress, DENSITE_ETH_CONTROLLER_PORT);
      }
      catch (IOException ioex) {
         
         if (ioex instanceof ConnectException) {         
            throw new TCPConnectException("cannot connect to remote eth controller", ioex);
         } else {
            throw new DensiteCommException("cannot connect to remote eth controller", ioex);
         }
      }
      
      // create session for densite controller
      ourDensiteCardId = DensiteAddress.ETHERNET1;
      // This session is not put into densiteSessions, so removeSessions does not close it.
      return new DensiteSessionImpl (densiteSlotId, socket, ourDensiteCardId.getValue ());
   }

   /**
    * @return the currently available request read from accept until A new
    *         request is completely read. A request may consist of multiple
    *         blocks. The message is generated only when all blocks were read.
    *         Only messages from the remote of the given session are returned.
    *         As usual, this API is synchronous
    * @throws IOException
    */
   public AbstractDensiteMessage getMessage (Socket socket, DensiteSession session) throws IOException {

      AbstractDensiteMessage message = null;

      // Blocks until a message from the session's remote arrives. Messages from other sources, and
      // null results from an out-of-sync read, are discarded.
      do {
         message = getMessage (socket);
         if ((message != null)) {
            if(message.getSrc () != session.getRemote ()) {
               message = null;
            }
         }
      } while (message == null);

      return message;
   }
   
 
   public AbstractDensiteMessage getMessage (Socket socket) throws IOException {

      int n;
      AbstractDensiteMessage message = null;

      DensiteSession session = null;
      ByteBuffer buffer = pdu.getBuffer ();

      do {
         
         // get pdu header
         n = readFully (socket, buffer.array (), 0, 6);

         // End of stream closes the socket and throws, which is the only way out of the caller's
         // loop besides a message.
         if (n == -1) {
            log.debug ("read returned -1. Closing socket");
            socket.close ();
            throw new IOException ();
         }
         
         // A header cut short by the end of the stream returns null.
         if(n != 6) {
            log.warn("Out of sync. cannot read length: 4 got: "+n);
            return message;  
         }

         // The first parsable destination fixes our address for the life of this manager.
         if (ourDensiteCardId == null) {
            // Determine ID of densite adapter card (= destination address
            // sent by controller)
            try {
               ourDensiteCardId = DensiteAddress.getDensiteAddress (pdu.getDest ());
               log.info("our densite card id is 0x"+Integer.toHexString (pdu.getDest ()));
            } catch (Exception x) {
               ourDensiteCardId = null;
               log.error("received PDU with invalid destination address 0x"+Integer.toHexString (pdu.getDest ()));
            }
         }

         if (ourDensiteCardId == null) {
            /**
             * we don't know our Densite address yet, so the rest of the pdu
             * is read and dropped.
             */
            // attempt to sync up
            int len = pdu.getUnitLength ();
            // Unit length must be 1 to 59. The body read is length+1-2 bytes after the 6-byte
            // header; for example, length 10 reads 9 bytes. Out of range, whatever is currently
            // available is skipped to try to resync.
            if (len > 59 || len < 1) {
               int available = socket.getInputStream ().available ();
               socket.getInputStream ().skip (available);
            } else {
               n = readFully (socket, buffer.array (), 6, len+1-2);
            }

         } else {

            session = densiteSessions.get (pdu.getSrc ());
            if (session == null) {

               // The first PDU from a source creates and registers a session on this socket.
               session = new DensiteSessionImpl (pdu.getSrc (), socket, ourDensiteCardId.getValue ());
               densiteSessions.put (pdu.getSrc (), session);
            }

            int length = pdu.getUnitLength ();
            // NACK status 0 marks a bad length or checksum, and 0x08 marks a bad header.
            if (length > 59 || length < 1) {
               
               session.sendNACK (0);
               if (log.isDebugEnabled ()) {
                  log.debug ("got invalid length. cannot validate checksum");
               }
               int available = socket.getInputStream ().available ();
               socket.getInputStream ().skip (available);

            } else {

               n = readFully (socket, buffer.array (), 6, length+1-2);
               // A short body read is only logged. No NACK is sent, and the loop reads the next
               // header.
               if (n != length+1-2) {
                  log.debug ("cannot read length: "+(length+1-2)+" got: "+n);
               } else {
                  
                  // Opcode is in bytes 4 and 5, big-endian by ByteBuffer default. getShort is
                  // signed, so values from 0x8000 come out negative.
                  int opcode = (int) buffer.getShort (4);

                  DensiteOpcode op = DensiteOpcode.getDensiteOpcode (opcode);
                  
                  if (op == null) {
                     if (log.isDebugEnabled ()) {
                        log.debug ("got unknown opcode  0x"+Integer.toHexString (opcode));
                     }
                  } else {

                     if (log.isDebugEnabled ()) {
                        log.debug ("src: "+Integer.toHexString(pdu.getSrc ())+" dest: "+Integer.toHexString(pdu.getDest ())+" opcode: "+op+" "+Integer.toHexString (op.getValue ()));
                     }

                     if (!pdu.isHeaderValid ()) {
                        session.sendNACK (0x08);
                        if (log.isDebugEnabled ()) { 
                           log.debug ("got invalid header on opcode " + op);
                        }

                     } else if (!pdu.isChecksumValid ()) {
                        
                        session.sendNACK (0);
                        if (log.isDebugEnabled ()) { 
                           log.debug ("got invalid checksum on opcode " + op);      
                        }

                     } else {

                        session.setCurrentMore (pdu.isMore ());
                        // A first block is ACKed here, and a new multi-block message restarts the
                        // stored blocks of its source. Final and single blocks get no ACK from this method.
                        if (!session.isPreviousMore () && session.isCurrentMore ()) {
                           
                           session.sendACK ();
                           session.setPreviousMore (true);
                           session.setCurrentOpcode (op.getValue ());
                           for (Iterator<DensitePDU> it = pdus.iterator (); it.hasNext ();) {
                              if (it.next ().getSrc () == pdu.getSrc ()) {
                                 it.remove ();
                              }
                           }
                           pdus.add (pdu.clone ());

                        } else if (session.isPreviousMore () && !session.isCurrentMore ()) {

                           // A final block with a different opcode becomes a message on its own,
                           // and previousMore stays set.
                           if (session.getCurrentOpcode () != opcode) {
                           
                              // create message from actual pdu, not from stored pdu with the previous opcode  
                              message = createMessageFromPDU (pdu, session);
                              
                           } else {
                           
                              session.setPreviousMore (false);
                              pdus.add (pdu.clone ());
                              
                              int destOffset = 0;
                              
                              // create message from stored PDUs
                              try {
                                 message = DensiteOpcode.getDensiteMessage (pdu.getOpcode ());
                              } catch (Exception e) {
                                 // If no message class exists for the opcode, the stored blocks
                                 // are dropped and the loop reads on. The next first block from
                                 // the same source clears them.
                                 continue;  
                              }
                              
                              // Parameters of each block are appended in order. For example, unit
                              // lengths 10 and 6 give 8 + 4 = 12 bytes as the final length.
                              for (DensitePDU densitePDU : pdus) {
                                    if (densitePDU.getSrc () != pdu.getSrc ()) {
                                       continue;
                                    }
                                    
                                    int paramLength = densitePDU.getUnitLength () - 2;
                                    message.addContent (
                                          densitePDU.getBuffer (),
                                          6,
                                          destOffset,
                                          paramLength);
                                          
                                    destOffset += paramLength;
                              }
                              
                              message.setLength (destOffset);
                              message.setSrc (pdu.getSrc ());
                           }
                           
                        } else if (session.isCurrentMore () && session.isPreviousMore ()) {
                           
                           // store intermediate PDU
                           if (session.getCurrentOpcode () == opcode) {
                           
                              pdus.add (pdu.clone ());
                              session.sendACK ();
                           }
                           
                        } else if (!session.isCurrentMore ()) {
                           
                           // creates a message from actual PDU     
                           message = createMessageFromPDU (pdu, session);
                        }
                     }
                  }  
               }
            }
         }
      } while (message == null);

      return message;
   }

   
   /**
    * Returns null when the opcode has no message class, so the caller keeps reading.
    */
   private AbstractDensiteMessage createMessageFromPDU(DensitePDU pdu, DensiteSession session) {
      
      AbstractDensiteMessage message;
      try {
         message = DensiteOpcode.getDensiteMessage (pdu.getOpcode ());
         message.setSrc (pdu.getSrc ());
         
      } catch (Exception e) {
         return null;  
      }
      
      // add param content
      int paramLength = pdu.getUnitLength () - 2;
      message.addContent (
            pdu.getBuffer (),
            6,
            0,
            paramLength);
            
      message.setLength (paramLength);
      
      return message;
   }
   
   /**
    * Reads until len bytes are read or the stream ends. Returns -1 if the stream ended before
    * any byte was read, else the number of bytes read.
    */
   public static int readFully (Socket socket, byte[] b, int off, int len) throws IOException {

      int total = 0;
      while (total < len) {
         int r = socket.getInputStream ().read (b, off + total, len - total);
         if (r == -1) {
            return total == 0 ? -1 : total;
         }
         total += r;
      }
      return total;
   }

   /**
    * removes all registered sessions and closes their socket connections
    */
   public void removeSessions () {

      // Closes every session before clearing the map.
      for (DensiteSession session : densiteSessions.values ()) {
         session.close ();
      }
      densiteSessions.clear ();
   }

   /**
    * removes the session and closes the socket connection
    * 
    * @param session
    */
   public void removeSession (DensiteSession session) {

      // Unregisters by remote card id, then closes the session.
      densiteSessions.remove (session.getRemote ());
      session.close ();
   }
   
}
