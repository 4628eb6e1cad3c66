package com.briberia.icontrol.densite.upgrade.iap.communicator;

import com.briberia.icontrol.densite.upgrade.iap.client.MTUpdate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * This class manage the whole communication with the ABT.
 * 
 * 
 * Communication is differentiate for the main ABT program (with port 5122),
 * and the bootload sequence (port 5123)
 */
public class MTProtocolABT {
	
	private static Logger log = Logger.getLogger(MTProtocolABT.class);
	
    /**
     * The main program listens on MAIN_PORT; the bootload and reset sequence runs on RESET_PORT.
     */
    public static final int MAIN_PORT = 5122;
    public static final int RESET_PORT = 5123;
    
    /**
     * Frame layout: 0x02, 0x15, 0x19, a count N, N bytes, then a checksum, so a frame is N+5
     * bytes. The last byte is the 8-bit sum of all earlier bytes, e.g. 0x02+0x15+0x19+0x02 = 0x32.
     */
    static byte[] CMD_ACK = { 0x02, 0x15, 0x19,0x02, 0x00,  0x00, 0x32 };
    static byte[] CMD_GET_EXT_PROG_VERSION = { 0x02, 0x15,0x19, 0x03, 0x00, 0x0E, 0x00, 0x41 };
    static byte[] CMD_GET_DEV_ID_ETH = { 0x02, 0x15,0x19, 0x02, 0x00, 0x12, 0x44 };
    static byte[] CMD_SET_UPGRADE_MODE_CPU = { 0x02, 0x15,0x19, 0x05, 0x00, 0x17, 0x0B, 0x00, 0x00, 0x57 };
    static byte[] CMD_SET_UPGRADE_MODE_FPGA = { 0x02, 0x15,0x19, 0x05, 0x00, 0x17, 0x0F, 0x00, 0x00, 0x5B };
    /**
     * This array is per instance and not static because sync_exit_upgrade_mode writes the file
     * checksum and frame checksum into it before each send.
     */
    byte[] CMD_EXIT_UPGRADE_MODE = { 0x02, 0x15,0x19, 0x05, 0x00, 0x17, 0x00, 0x00, 0x00, 0x4C };
    /**
     * Milliseconds each sync_* call waits for the receive task to answer.
     */
    static int TIMEOUT = 10000;
    
    String ip = "";

    String CPUver = "";
    String FPGAver = "";

    MTUpdate client = null;
    Socket socket = null;
    InputStream in; 
    OutputStream out; 
    public boolean connectionOpened = false;
    
    int currentPort;
    
    ReceiveTask receiveTask;
    
    CommandSyncObject cmd_sync_msg = new CommandSyncObject();
    CommandSyncObject cmd_sync_ack = new CommandSyncObject();
    
    int mainFPGAVer = -1;
    int mainCPUVer = -1;
    int dev_id = -1;
    
    public MTProtocolABT(String ip, MTUpdate client) {
        this.client = client;
        this.ip = ip;
        
        if (log.isDebugEnabled()) {
        	log.debug("target's ip address : "+this.ip);
        }
    }
    
    /**
     * Returns false on any failure and releases whatever was opened. connectionOpened and
     * currentPort change only on success.
     */
    public boolean openConnection(int port) {
	
		boolean connectionOK = true;
		
		if (log.isDebugEnabled()) {
			log.info("trying to open the connection to "+ip+" on port"+port);
		}
				
		try {
			socket = new Socket(ip, port);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			connectionOpened = true;
			currentPort = port;
		}
    	catch (NoRouteToHostException e) {
    		log.error("open connection 1:"+e.getMessage());
    		connectionOK = false;
    	}
		catch (UnknownHostException e) {
    		log.error("open connection 2:"+e.getMessage());
			connectionOK = false;
    	} 
    	catch(BindException e) {
      		log.error("open connection 3:"+e.getMessage());
      		connectionOK = false;
    	}
    	catch(ConnectException e) {
      		log.error("open connection 4:"+e.getMessage());
      		connectionOK = false;
    	}
        catch (IOException e) {
      	  	log.error("open connection 5:"+e.getMessage());
      		connectionOK = false;
        }
        catch (Exception e) {
            log.error("open connection 6:"+e.getMessage());
        	connectionOK = false;
        }

      	if (!connectionOK) {
       	    // Each release step has its own try, so a failure in one step does not skip the rest.
       	    try {
       	    	socket.shutdownInput();
       	    }
       	    catch (Exception e) {
	    	    log.error("open connection:"+e.getStackTrace());
       	    }
       	    try {
       	    	if (in != null) {
    	    		in.close();
       	    	}
       	    	in = null;
       	    }
       	    catch (Exception e) {
	    	    log.error("open connection:"+e.getStackTrace());
       	    }
       	    try {
       	    	if (out != null) {
    	    		out.close();
       	    	}
       	    	out = null;
       	    }
       	    catch (Exception e) {
	    	    log.error("open connection:"+e.getStackTrace());
       	    }
       	    try {
       	    	if (socket != null) {
       	    		socket.close();
       	    	}
       	    	socket = null;
       	    }
       	    catch (Exception e) {
	    	    log.error("open connection:"+e.getStackTrace());
       	    }
       	    return false;
      	}
      	
    	return true;
    }
    
    public void closeConnection() {
    	
		log.info("closing connection ...");
	      
      	// Does nothing unless a connection is marked open, so it is safe to call repeatedly.
      	if (!connectionOpened) {
    		log.warn("closing connection ...but not opened");
    	    return;
    	}
      	
    	connectionOpened = false;
    	try {
    		socket.shutdownInput();
       	}
       	catch (Exception e) {
       	    log.error("close connection:"+e.getStackTrace());
       	}
       	try {
       		if (in != null) {
	    		in.close();
       		}
       		in = null;
       	}
       	catch (Exception e) {
       	    log.error("close connection:"+e.getStackTrace());
       	}
       	try {
       		if (out != null) {
	    		out.close();
       		}
       		out = null;	
       	}
       	catch (Exception e) {
       	    log.error("close connection:"+e.getStackTrace());
       	}
       	try {
       		if (socket != null) {
                socket.close();
       		}
            socket = null;
       	}
       	catch (Exception e) {
       		log.error("close connection:"+e.getStackTrace());
       	}
    }
    
    /**
     * Call this only after getControllerDEVID has read its frame. The receive task removes the
     * read timeout and takes every byte that arrives afterwards.
     */
    public void initMainObjects() {   
		if (log.isDebugEnabled()) {
			log.debug("initMainObjects");
		}
		try {
			// Create the Receive Task 
			if (in != null) {
				receiveTask = new ReceiveTask();
				receiveTask.start();
			}
		 }
		 catch (Exception e) {
		 	log.error("initMainObjects:"+e.getStackTrace());
	     }
    }
   
    
    
    /**
     * This method open the connection to the controller and collect its DEV_ID and CPU version.
     */
    public boolean initConnection() {
    
    	if (openConnection(MTProtocolABT.MAIN_PORT)) {
	    	if (getControllerDEVID()) {
	    		return true;
	    	}
    	}
    	
    	// Reset the controller and try again
    	if (resetController()) {
    		// Re-open the socket connection to collect the version (normal main mode)
        	if (openConnection(MTProtocolABT.MAIN_PORT)) {
    	    	if (getControllerDEVID()) {
    	    		return true;
    	    	}
        	}
    	}
    	
    	// Failed
    	closeConnection();
    	
	    return false;
    }
    
    /**
     * This method re-opens the connection to the controller, retrying while it boots,
     * and collect its DEV_ID and CPU version.
     */
    public boolean initBootConnection() {
    	
    	// This local only records whether the retry loop succeeded; the field of the same name is
    	// still managed by openConnection and closeConnection.
    	boolean connectionOpened = false;
    	
    	closeConnection();

    	// Up to 10 attempts with a 5 s pause before each one, about 50 s plus socket timeouts,
    	// before falling back to a reset.
    	for (int i = 0; i < 10;i++) {
    		try { Thread.sleep(5000); } catch (InterruptedException ie) { log.error("initBootConnection - ", ie); }
	    	if (openConnection(MTProtocolABT.MAIN_PORT)) {
		    	if (getControllerDEVID()) {
		    		connectionOpened = true;
		    		break;
		    	}
	    	}
    	}
    	
    	if (connectionOpened) {
    		return true;
    	}
    	
    	// Reset the controller and try again
    	if (resetController()) {
    		// Re-open the socket connection to collect the version (normal main mode)
        	if (openConnection(MTProtocolABT.MAIN_PORT)) {
    	    	if (getControllerDEVID()) {
    	    		return true;
    	    	}
        	}
    	}
    	
	    return false;
    }
    
	

	/**
	 * Collect the real DEV_ID for the map and it's version.
	 * @return true if succeed
	 */
	public boolean getControllerDEVID() {

		int len;
		byte[] msg = new byte[5000];

		try {			
			// No request is sent. The controller's first frame after connecting must be the DEV_ID
			// message, and it must arrive within 10 s.
			socket.setSoTimeout(10000);
			len = in.read(msg,0,22);
			
        	if (len > 0) {
            	// Byte 3 = 17 gives a 22-byte frame (17+5), which matches the read length.
            	if ((msg[0] == 2) && (msg[2] == 21) && (msg[3] == 17) && (msg[4] == 0) && (msg[5] == 19) ) {
            		// Byte 10 bits 6..2 are the hundreds. Byte 10 bits 1..0 joined with byte 11
            		// bits 7..5 are the tens, and byte 11 bits 4..0 are the units. For example,
            		// 0x05, 0x23 gives 1*100+9*10+3 = 193. The tens and units fields can each
            		// reach 31.
            		this.mainCPUVer = ((msg[10]&0x7C)>>2)*100+(((msg[10]&0x03)<<3)|((msg[11]&0xE0)>>5))*10+(msg[11]&0x1F);
            	    // Big-endian, masked so negative bytes do not sign-extend; for example, 0x01,
            	    // 0x2C gives 300.
            	    this.dev_id = (msg[6]&0xFF)*256+(msg[7]&0xFF);
            	    log.info("msg DEV_ID from ABT "+this.ip+" received with CARD_ID="+this.dev_id+" CPU version="+this.mainCPUVer);
            	    return true;
            	}
        	}
		} catch (SocketException e) {
			log.error("getControllerDEVID - ", e);
		} catch (SocketTimeoutException e) {
			log.error("getControllerDEVID - ", e);
		} catch (Exception e) {
			log.error("getControllerDEVID - ", e);
		}

		return false;
	}

	/**
	 * Reset the controller through the reset port.
	 */
	public boolean resetController() {

		int len;
		int rlen;
		boolean msgDone = false;
		byte[] msg = new byte[5000];
		
		try {
			log.info("resetting ABT");
			
            // Close connection
            closeConnection();
            
            // Pause 2 s after closing the main port before connecting to the reset port.
            Thread.sleep(2000);
            
            // Open to the 5123 port for special RESET process
            if (!openConnection(MTProtocolABT.RESET_PORT)) {
            	return false;
            }
    		// Initialized the timeout for reading data
    		socket.setSoTimeout(10000);
    		// The reset port first sends a frame with command 0x0013, which is answered with
    		// CMD_ACK.
    		len = in.read(msg,0,21);
            if (len > 0) {
            	if ((msg[0] == 2) && (msg[2] == 0) && (msg[3] == 17) && (msg[4] == 0) && (msg[5] == 19) ) {
		            // Received msg length 21 ok
    				out.write(CMD_ACK);
    				// just to check if next system send connection close, and also to flush FIFO
    				// Check if connection is still valid... trying to receive data for a few times
    				for (int i = 0; i < 10;i++) {
    				   rlen = in.read(msg,0,100);
    				   Thread.sleep(50);
    				   if (rlen == -1) {
    					   msgDone = true;
    					   break;
    				   }
    				}
            	} 
            }
    	}
    	catch (InterruptedException e) {
    	   	log.error("resetController:"+e.getStackTrace());
       	}
		catch (SocketException e) {
			log.error("resetController:"+e.getStackTrace());
		}
		catch (SocketTimeoutException e) {
			log.error("resetController:"+e.getStackTrace());
		}
		catch (Exception e) {
			log.error("resetController:"+e.getStackTrace());
       	}
		
		if (msgDone) {
			// Wait for the ABT to be ready after the reset
            try {
				// Give the controller 10 s to restart before the caller reconnects on MAIN_PORT.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}					
			return true;
		}
		       
		closeConnection();
		return false;
	}
    
    /**
     * This method sends the upgrade mode command of the firmware upgrade process and waits for the ACK
     */
    public int sync_set_upgrade_mode(int mode) {
    	try {
	    	// The monitor is held from the write until wait() releases it. This way the receive
	    	// task cannot call unlock before the caller is waiting, even when the reply is fast.
	    	synchronized(cmd_sync_ack) {
	    		// A mode other than 0 or 1 sends nothing, and the call still waits the full
	    		// TIMEOUT.
	    		if (mode == 0) {
	    			// Upgrade CPU
	    			out.write(CMD_SET_UPGRADE_MODE_CPU);
	    		}
	    		else if (mode == 1) {
	    			// Upgrade FPGA
	    			out.write(CMD_SET_UPGRADE_MODE_FPGA);
	    		}
	    		// Returns 0 on ACK, the NACK code on NACK, or -1 on timeout.
	    		return cmd_sync_ack.lock(TIMEOUT);
	    	}
    	} catch (Exception e) {
	        log.error("UPGRADE_FIRM error", e);
	        client.updateCommunicationStatusABT(0);
    	}
    	return -1;
    }
    
    /**
     * This method requests the program version for the firmware upgrade process
     */
    public int sync_get_ext_prog_version() {
    	try {
	    	synchronized(cmd_sync_msg) {
	    		out.write(CMD_GET_EXT_PROG_VERSION);
	    		// Released by the FPGA version frame (result 0) or by a NACK (its code).
	    		return cmd_sync_msg.lock(TIMEOUT);
	    	}
    	} catch (Exception e) {
	        log.error("GET_EXT_PROG_VERSION error", e);
	        client.updateCommunicationStatusABT(0);
    	}
    	return -1;
    }
    
	/**
     * This method sends the exit upgrade mode command with the data checksum
     */
    public int sync_exit_upgrade_mode(long fileChecksum) {
    	try {
	    	synchronized(cmd_sync_ack) { 
	    		log.debug("data checksum = "+fileChecksum);
	    		
	    		// Add the chksum in msg byte[7] and byte[8]
	    		CMD_EXIT_UPGRADE_MODE[7] = (byte) ((fileChecksum>>8) & 0x00FF);
	    		CMD_EXIT_UPGRADE_MODE[8] = (byte) (fileChecksum & 0x00FF);  
	    		log.debug("cks7=" + CMD_EXIT_UPGRADE_MODE[7] + " cks[8]=" + CMD_EXIT_UPGRADE_MODE[8]);

				// Calculate new checksum
				int cs = 0;
                // Recompute the frame checksum over bytes 0..8. With 0x12, 0x34 the sum is
                // 0x4C+0x12+0x34 = 0x92.
                for (int i = 0; i < 9; i++) {
                     cs = (cs + (int) CMD_EXIT_UPGRADE_MODE[i]) & 0xFF;
                }
                CMD_EXIT_UPGRADE_MODE[9] = (byte) (cs & 0x00FF);
				
				// Send new configuration message
				out.write(CMD_EXIT_UPGRADE_MODE);
				// Starts at 0, so a timeout with no reply counts as success. Only a NACK returns
				// non-zero.
				return cmd_sync_ack.lock(TIMEOUT,0);
  	        }
    	} catch (Exception e) {
	        log.error("RETURN_TO_APPLICATION error", e);
	        client.updateCommunicationStatusABT(0);
    	}
    	return -1;
    }
    
           
    /**
     * This method waits for an unsolicited ACK during the firmware upgrade process
     */
    public int sync_get_unsolicited(int retries) {
    	try {
    		synchronized(cmd_sync_ack) { 
				// Nothing is sent; this only waits up to TIMEOUT for the controller's next ACK or
				// NACK.
				return cmd_sync_ack.lock(TIMEOUT);
  	        }
    	} catch (Exception e) {
	        log.error(" unsolicited timeout error", e);
	        client.updateCommunicationStatusABT(0);
    	}
    	return -1;
    }
           
    /**
     * This method sends a data packet of the firmware upgrade process and waits for the ACK
     */
    public int sync_set_upgrade_data(byte[] data, int retries) {
    	try {
    		synchronized(cmd_sync_ack) {   
    			// Send data in additional packets
    			sendPacket(data,21);
				return cmd_sync_ack.lock(TIMEOUT);
    		}
    	} catch (Exception e) {
	        log.error("sync_set_upgrade_data -  data sending error", e);
	        client.updateCommunicationStatusABT(0);
    	}
    	return -1;
    }
    
    /**
     * Frame: 02 15 19, count (data+2), 00, command 0x18, data, then the 8-bit sum of all earlier
     * bytes. Data longer than 59 bytes is not sent and raises no error.
     */
    protected void sendPacket(byte[] data, int retry) throws IOException {
    	int length = 0;
    	int cs = 0;
        byte[] buffer = new byte[66];
        int bufpos = 0;

        length = data.length;
        
        if (length <= 59) {
              buffer[bufpos++] = 02;
              buffer[bufpos++] = 21;
              buffer[bufpos++] = 25;
              buffer[bufpos++] = (byte) (length + 2);// add two bytes for the command id
              buffer[bufpos++] = 00;
              buffer[bufpos++] = 0x18; // command id
    	      for (int i = 0; i < length; i++) {
                 buffer[bufpos++] = (byte) (data[i] & 0xFF);
    	      }
              for (int i = 0; i < bufpos; i++) {
                 // The checksum covers the header as well as the data.
                 cs = (cs + (int) buffer[i])& 0xFF;
              }
              buffer[bufpos++] = (byte) (cs & 0x0ff);
              log.debug("send");
              out.write(buffer,0,bufpos);
              out.flush();
        }
    }

    /**
     * Synchronisation object used to wait for the ACK / NACK messages
     */
    class CommandSyncObject {
        
        volatile int retur = -1;
        
        public synchronized final int lock(int timeout) throws InterruptedException {
            // Clear any earlier result, so a stale ACK cannot satisfy this wait.
            retur = -1;
            this.wait(timeout);
            return retur;
        }
        
        public synchronized final int lock(int timeout, int initial_retur) throws InterruptedException {
            retur = initial_retur;
            this.wait(timeout);
            return retur;
        }
        
        public synchronized final void unlock() {
            retur = 0;
            this.notify();
        }
        
        public synchronized final void unlock(int retur) {
            this.retur = retur;
            this.notify();
        }
    }
     
    /**
     * This method contain the different numero de version of the different part of the map
     */
    public int getVersionMainCPU() {
        return mainCPUVer;
    }
    
    public int getVersionMainFPGA() {
        return mainFPGAVer;
    }

    public int getDev_ID() {
        return dev_id;
    }

    /**
     * task that handle the receiving of the data from the controller
     */
    public class ReceiveTask extends Thread {

        protected boolean task_run = true;
        
        int tmpcount = 0;
        byte[] readBuf = new byte[10000];
        int readBytesAvail = 0;
        int byteCount = 0;
        int startByte = 0;
        int max = 2048;

        public void run() {
        	
        	log.info("ReceiveTask : started");
            
        	try {
				// Timeout 0 makes reads block indefinitely. The loop ends only on end of stream or
				// on the first exception.
				socket.setSoTimeout(0);
			} catch (SocketException e) {
				log.error("ReceiveTask:", e);
			}
			
			while (task_run == true) {
				try {
					tmpcount = in.read(readBuf, readBytesAvail, Math.min(max, readBuf.length - readBytesAvail));
					if( tmpcount != -1) {	
						readBytesAvail += tmpcount;
						if( decode() ) {
							// decode() returns true only when the whole buffer was consumed;
							// otherwise keepPartialMessage has already compacted it.
							readBytesAvail = 0;
			    		}
						continue;
					}
					else {
						break;
					}
				} catch (SocketTimeoutException e) {
					client.updateCommunicationStatusABT(0);
					log.error("ReceiveTask - ", e);
				} catch (SocketException e) {
					client.updateCommunicationStatusABT(0);
					log.error("ReceiveTask - ", e);
				} catch (Exception e) {
					client.updateCommunicationStatusABT(0);
					log.error("ReceiveTask - ", e);
				}
				break;
			}
            
            log.info("ReceiveTask : stopped");
        } // end of the run method
        
		/**
		 * Each frame is (byte 3 & 0x3F)+5 bytes long. Only bytes 0 (0x02) and 2 (0x15) are checked
		 * for sync.
		 */
		protected boolean decode() {	
			int cms = 0;
			while (startByte < readBytesAvail) {
				// The header must be complete to read the message length
				if ((startByte + 4) > readBytesAvail) {
					return keepPartialMessage();
				}
				cms = readBuf[startByte+3]&0x3F;
				// Must be the start SYNC byte
				if (readBuf[startByte] != 0x02 || readBuf[startByte+2] != 0x15) {
					if (log.isDebugEnabled()) {
						log.debug("non-standard message:");
						for (int i = 0; i < tmpcount; i++) {
							log.debug("msg["+i+"]="+Integer.toHexString(0xFF&readBuf[i]));
						}
					}
					// A frame that fails the sync check is skipped whole, using its own length
					// byte, rather than rescanning one byte at a time.
					startByte += 5 + cms;
					continue;
				}
				// Must not go beyond readBytesAvail
				if ((startByte + cms + 5) > readBytesAvail) {
					return keepPartialMessage();
				}
    			    		
		    	// An ACK has count 2 and status 00 00, the same shape as CMD_ACK.
		    	if (cms == 2 && (readBuf[startByte+4] == 0x00) && (readBuf[startByte+5] == 0x00) ) {
					// ACK
					cmd_sync_ack.unlock();
					startByte += 5 + cms;
					if (log.isDebugEnabled()) {
						log.debug("decode - ACK received");
					}
				}
				else if ((readBuf[startByte+4] == 0x00) && (readBuf[startByte+5] == 0x01) ) {
					// NACK
					if (readBuf[startByte+6] == 0x00) {
				  		// NACK error: Check Sum Error
						log.error("decode - NACK 0x00 received - CKS error");
				  	}
					else if (readBuf[startByte+6] == 0x01) {
						// NACK error: We are busy
						log.error("decode - NACK 0x01 received - BUSY");
					}
					else if (readBuf[startByte+6] == 0x02) {
						// NACK error: Unknown command ID
						log.error("decode - NACK 0x02 received - UNKNOWN cmd");
					}
					else if (readBuf[startByte+6] == 0x04) {
						// NACK error: Out of sync
						log.error("decode - NACK 0x04 received - OUT of sync");
					}
					else if (readBuf[startByte+6] == 0x09) {
						// NACK error: Incompatible data and programming mode
						log.error("decode - NACK 0x09 received - Incompatible data and programming mode");
					}
					else if (readBuf[startByte+6] == 0x0A) {
						// NACK error: Incompatible programming mode
						log.error("decode - NACK 0x0A received - Incompatible programming mode");
					}
					// Both waiters get the NACK code, so whichever command is pending fails with
					// it.
					cmd_sync_msg.unlock(readBuf[startByte+6]);
					cmd_sync_ack.unlock(readBuf[startByte+6]);
					startByte += 5 + cms;
					
				}
		    	else if (readBuf[startByte] == 0x02 && readBuf[startByte+2] == 0x15 && readBuf[startByte+3] == 0x05 && 
		    			readBuf[startByte+4] == 0x00 && 
		    			readBuf[startByte+5] == 0x0F &&
		    			readBuf[startByte+6] == 0x00) {
		    		// Received FPGA version id
		  			MTProtocolABT.this.mainFPGAVer = ((readBuf[startByte+7]&0x7C)>>2)*100+(((readBuf[startByte+7]&0x03)<<3)|((readBuf[startByte+8]&0xE0)>>5))*10+(readBuf[startByte+8]&0x1F);
		  			log.info("message 0x000F received : FPGA firmware version="+MTProtocolABT.this.mainFPGAVer);
		  	        // FPGA version frame: count 5, then 00 0F 00 and two version bytes, decoded
		  	        // the same way as the CPU version.
		  	        cmd_sync_msg.unlock();
		  	        
			    	startByte += 5 + cms;
		    	}
		    	else {
		    		if (log.isDebugEnabled()) {
			    		log.debug("ABT - other msg:");
			    		for (int i = 0; i < tmpcount; i++) {
			    			log.debug("msg["+i+"]="+Integer.toHexString(0xFF&readBuf[i]));
			    		}
	  	            	log.debug("ABT: other msg");
		    		}
	  	            startByte += 5 + cms;
		    	}
			    
			} // while loop
			// The next read appends after the reset readBytesAvail, so parsing restarts at 0.
			startByte = 0;
			return( true );
		} // end of decode method

		/**
		 * Moves the unparsed tail to the front of the buffer. The next read then appends to it.
		 */
		private boolean keepPartialMessage() {
			// Move the incomplete message to the start of the buffer
			int remaining = readBytesAvail - startByte;
			System.arraycopy(readBuf, startByte, readBuf, 0, remaining);
			readBytesAvail = remaining;
			startByte = 0;
			return false;
		}

    }
}
