package com.briberia.adapters.agent.densite.core;

import com.briberia.adapters.agent.densite.messages.AbstractDensiteMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;
import java.net.Socket;

/**
 * this interface represent an logical connection from the adapter system to a
 *         Densite remote unit
 */
public interface DensiteSession {

   /**
    * the remote address of the connected densite unit see
    * {@link com.briberia.adapters.agent.densite.DensiteAddress}
    * 
    * @return card Id
    */
   int getRemote ();

   /**
    * returns the socket connection on which this session was provided
    * 
    * @return Socket
    */
   Socket getSocket ();

   /**
    * sends a ACK on this session
    * 
    * @throws IOException
    */
   void sendACK () throws IOException;

   /**
    * sends a reject code on this session
    * 
    * @param status
    *           code
    * @throws IOException
    */
   void sendNACK (int status) throws IOException;
   /**
    * sends an integer densite opcode
    * 
    * @param dest
    *           the destination card id
    * @param opcode
    *           code
    * @param res
    *           response data
    * @throws IOException
    */
   void sendMsg (int dest, int opcode, byte[] res)throws IOException;

   /**
    * sends a densite opcode
    * 
    * @param dest
    *           the destination card id
    * @param opcode
    *           the opcode
    * @param res
    *           response data
    * @throws IOException
    */
   void sendMsg (int dest, DensiteOpcode opcode, byte[] res) throws IOException;

   /**
    * sends an message block
    * 
    * @param dest
    *           the destination card id
    * @param opcode
    *           the message opcode
    * @param message
    *           the message to send
    * @param length
    *           the number of bytes to send
    * 
    * @throws IOException
    */
   void sendMsg (int dest, int opcode, byte[] message, int length)throws IOException;
   
   /**
    * sends an message block with offset in message
    * 
    * @param dest
    *           the destination card id
    * @param opcode
    *           the message opcode
    * @param message
    *           the message to send
    * @param offset
    * @param length
    *           the number of bytes to send
    * @throws IOException
    */
   void sendMsg (int dest, int opcode, byte[] message, int offset, int length)throws IOException;
   
   /**
    * sends a hide or show cursor message to the densite
    * @param hide must be 0, to show, else the cursor is switched off
    */
   void sendShowCursor(int hide);

   /**
    * Track a multi-block message. Previous is set once a first block with the more flag is
    * accepted, and current holds the more flag of the latest block.
    */
   boolean isPreviousMore ();

   void setPreviousMore (boolean previousMore);

   boolean isCurrentMore ();

   void setCurrentMore (boolean currentMore);

   /**
    * Opcode of the multi-block message in progress. Later blocks with another opcode are not
    * stored with it.
    */
   int getCurrentOpcode ();

   void setCurrentOpcode (int opcode);

   /**
    * closes the Socket and frees it's resources
    */
   void close ();

   /**
    * Sends a complete message object to the given destination card id.
    */
   public void sendMsg (int dest, AbstractDensiteMessage message) throws IOException;

}
