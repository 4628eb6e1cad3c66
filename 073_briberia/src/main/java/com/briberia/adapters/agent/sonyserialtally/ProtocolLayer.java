/*
 * Runs the serial link to the switcher with three worker threads that share the state field.
 * HandshakingThread sends a break and SELECT until both go through, then moves the state from IDLE
 * to CONNECTED and starts ProvisioningThread. ProvisioningThread requests all eight tallies and
 * 128 source names, marks the state PROVISIONED, starts HeartBeatThread and repeats every minute;
 * HeartBeatThread sends a NOP every five seconds. A failed heartbeat, a failed provisioning round
 * or a received NACK calls startHandshaking, and the other loops end when they next see a state
 * other than CONNECTED or PROVISIONED. Incoming packets reach commandReceived and update the
 * DataCache; pushTally and pushSourceNameUpdate write the cache and send the matching packet.
 */
package com.briberia.adapters.agent.sonyserialtally;

import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is basically an extension of the AsynchronousExchangeLayer
 * and commands and tally status sent back by the switcher are processed
 * as per the Sony Serial Protocol B.  On the other hand, tally status
 * and source names constructed by this container are encapsulated into
 * a protocol packet to be sent out.
 */
public class ProtocolLayer implements
		AsynchronousExchangeListener {

    private static final Log log = LogFactory.getLog(ProtocolLayer.class);
    
    private final static int INITIAL_PROVISIONING_DELAY = 20*1000;//milliseconds 
    private final static int RENEW_PROVISIONING_DELAY = 60*1000;//milliseconds 
    private final static int HANDSHAKING_DELAY = 2*1000;//milliseconds
    private final static int HEARTBEAT_DELAY = 5*1000;//milliseconds
    private final static int SETUP_DELAY = 2*1000;//milliseconds
    
    
    
	/**
	 * Read and written by the caller's thread, the receive callback and all three worker threads;
	 * each loop re-reads it to decide whether to continue.
	 */
	private ProtocolState state = ProtocolState.IDLE;
	
	public class HandshakingThread extends Thread {
	    public HandshakingThread(String name) {
	        super(name);
	    }
	    
	    public void run() {
	            // Forcing IDLE lets the loop run; it ends once a successful SELECT sets CONNECTED
	            // or stop() sets SHUTDOWN.
	            state = ProtocolState.IDLE;
	            log.info("Starting HandshakingThread (IDLE)");
	        try {
	            while (state == ProtocolState.IDLE) {
	                try {
	                    log.debug("Sending BREAK");
	                    // If sendBreak or the SELECT send throws, the state stays IDLE and the
	                    // attempt repeats after HANDSHAKING_DELAY.
	                    asyncExchange.sendBreak(1);
	                    
	                    log.debug("Sending SELECT");
	                    asyncExchange.sendCommand(Packet.defaultSelect);
	                    
	                    // CONNECTED must be set before provisioning starts, because
	                    // ProvisioningThread loops only while CONNECTED or PROVISIONED and
	                    // handleCommand drops replies in any other state.
	                    state = ProtocolState.CONNECTED;
	                    log.info("service CONNECTED");
	                    
	                    startProvisining();
	                }
	                catch (IOException ex) {
	                    log.error("Unable to send data over serial bus ex=" + ex);
	                } catch (WaitTimeoutException ex) {
	                	log.debug("ACK timeout occured ex=" + ex);
	                } catch (NackException ex) {
	                	log.debug("NACK replied ex=" + ex);
	                }
	                
	                // Waiting on this thread's own monitor lets stop() end the delay early with
	                // notifyAll.
	                synchronized (this) {
	                    wait(HANDSHAKING_DELAY);
	                }
	            }
	            log.info("Stopping HandshakingThread (" + state.getName() +")");
	        } catch (InterruptedException ex) {
	            log.error("Unable to sleep for " + HANDSHAKING_DELAY + " seconds ex=" + ex);
	        }
	    }
	}
	
	public class ProvisioningThread extends Thread {
	    public ProvisioningThread(String name) {
	        super(name);
	    }
	    
	    public void run() {

	            log.info("Starting ProvisioningThread (" + state.getName() + ")");
	        
	        // A change to IDLE or SHUTDOWN ends this loop at its next check.
	        while (state == ProtocolState.CONNECTED || state == ProtocolState.PROVISIONED) {
	            try {
	                    
	                log.debug("Sending REQUEST TALLY");
	                // These calls only send the requests; the replies arrive through
	                // commandReceived and are stored by setTallies and setSourceName.
	                requestTally(TallyId.GP1_RED);
	                requestTally(TallyId.GP1_GREEN);
	                requestTally(TallyId.GP2_GREEN);
	                requestTally(TallyId.GP2_RED);
	                requestTally(TallyId.GP3_RED);
	                requestTally(TallyId.GP3_GREEN);
	                requestTally(TallyId.GP4_RED);
	                requestTally(TallyId.GP4_GREEN);
	                
	                log.debug("Sending REQUEST SOURCE NAME");
	                for (int i=1; i<=128; i++) {
	                    requestSourceName(i);
	                }
	                
	                log.info("service PROVISIONED");
	                // PROVISIONED is set before startHeartbeat, so the heartbeat loop's first
	                // check passes; later rounds leave a live heartbeat thread running.
	                state = ProtocolState.PROVISIONED;
	                startHeartbeat();
	                
	                // Repeats provisioning every RENEW_PROVISIONING_DELAY; notifyAll from
	                // startHandshaking or stop wakes it early so it rechecks the state.
	                synchronized (this) {
	                    wait(RENEW_PROVISIONING_DELAY);
	                }
	            } catch (Exception ex) {
	                log.warn("Failed to recv all tally and sourcenames. ex=" + ex);
	                // startHandshaking sets IDLE only when it starts a new handshake thread, and
	                // that state change is what ends this loop.
	                startHandshaking();
	            }
	        }
	        
	            log.info("Stopping ProvisioningThread (" + state.getName() +")");
	    }
	}
	
	
	public class HeartBeatThread extends Thread {
	    public HeartBeatThread(String name) {
	        super(name);
	    }
	    
	    public void run() {
	        
	            try {
	                log.info("Starting HeartBeatThread (" + state.getName() +")");
	                while (state == ProtocolState.CONNECTED || state == ProtocolState.PROVISIONED) {
	                    try {
	                        log.debug("Sending NOP...");
	                        asyncExchange.sendCommand(Packet.defaultNop);
	                    } catch (Exception ex) {
	                        log.warn("Unable to send command ex=" + ex);
	                        // IDLE is set before startHandshaking so this loop exits after its
	                        // wait even if a handshake thread is already running.
	                        state = ProtocolState.IDLE;
	                        startHandshaking();
	                    }

	                    synchronized (this) {
	                        wait(HEARTBEAT_DELAY);
	                    }
	                }
	                log.info("Stopping HeartBeatThread (" + state.getName() +")");
	            } catch (InterruptedException ex) {
	                log.error("Unable to sleep for " + HEARTBEAT_DELAY + " seconds ex=" + ex);
	            }
	     }
	}
	
	

	/**
	 * Each of these is replaced by a new thread only when it is null or no longer alive.
	 */
	private Thread provisioningThread;
	private Thread handshakeThread;
	private Thread heartBeatThread;
	
	
	private AsynchronousExchangeLayer asyncExchange;
	private DataCache dataCache;
    
    /**
     * Read only in the constructor: when true, the cache is not reset and no handshake starts.
     */
    public static boolean emulateSwitcher = false;
    
    public ProtocolLayer(DataCache dataCache,
                         AsynchronousExchangeLayer asyncExchange
                         ) {
        this.dataCache = dataCache;
        this.asyncExchange = asyncExchange;
        // The listener is registered before handshaking begins, so replies to SELECT and to the
        // provisioning requests reach commandReceived.
        this.asyncExchange.addListener(this);
        if (!emulateSwitcher) {
        	dataCache.reset();
        	startHandshaking();
        }
    	log.info("Created ProtocolLayer");
    }

	private void startHandshaking() {
		// While a handshake thread is alive, this call does nothing and leaves the state
		// unchanged.
		if (handshakeThread == null || !handshakeThread.isAlive()) {
			state = ProtocolState.IDLE;
			
			// Wakes the waiting heartbeat and provisioning threads so they see IDLE and leave
			// their loops instead of sitting out their full delays.
			if (heartBeatThread != null) {
				synchronized (heartBeatThread) {
					heartBeatThread.notifyAll();
				}
			}
			
			if (provisioningThread != null) {
				synchronized (provisioningThread) {
					provisioningThread.notifyAll();
				}
			}
			
			handshakeThread = new HandshakingThread("Sony Handshaking thread");
			handshakeThread.start();
		}
	}
	
	public void stop() {
		// SHUTDOWN fails every loop condition, so each thread exits once it is woken below.
		state = ProtocolState.SHUTDOWN;
		
		if (heartBeatThread != null) {
			synchronized (heartBeatThread) {
				heartBeatThread.notifyAll();
			}
		}
		
		if (provisioningThread != null) {
			synchronized (provisioningThread) {
				provisioningThread.notifyAll();
			}
		}
		
		if (handshakeThread != null) {
			synchronized (handshakeThread) {
				handshakeThread.notifyAll();
			}
		}
	}

	private void startHeartbeat() {
	    if (heartBeatThread == null || !heartBeatThread.isAlive()) {
	        heartBeatThread = new HeartBeatThread("Sony Heartbeat thread");
	        heartBeatThread.start();
	    }
	}
	
	private void startProvisining() {
		if (provisioningThread == null || !provisioningThread.isAlive()) {
			provisioningThread = new ProvisioningThread("Sony Provisioning thread");
	        provisioningThread.start();
		}
	}

    
	public ProtocolState getState() {
		return state;
	}
	
	public void commandReceived(int[] command) {
		try {
			// Exceptions are logged, not passed back to the exchange layer.
			handleCommand(command , command.length);
		} catch (Exception ex) {
			log.warn("Unable to process command", ex);
		}
		
	}
	
	/**
	 * 
	 * @param cmd
	 * @throws SonyServiceException
	 */
	private void handleCommand(int[] cmd, int size) throws SonyServiceException {
		int msgType = Packet.getMsgType(cmd, size);
		
		if (log.isDebugEnabled()) {
			log.debug("handleCommand (" + MessageType.getEnum(msgType).getName()+") recv");
		}
		
		//messages are only processed once connected to the switcher
		if (state == ProtocolState.CONNECTED || state == ProtocolState.PROVISIONED) {
			if (msgType == Packet.PGM_TALLY_MSG_TYPE) {
				setTallies(cmd, size);
			} else if (msgType == Packet.SOURCENAME_MSG_TYPE) {
				setSourceName(cmd, size);
			} else if (msgType == Packet.NACK) {
				log.info("recv an NACK, must restart handshaking sequence");
				AsynchronousExchangeLayer.dumpMsg("NACK rcv", cmd, size);
				state = ProtocolState.IDLE;
				startHandshaking();
			}
		}
	}	
	
	private void setTallies(int[] msg, int size) {
        //======================================        
        //convert 256 to 128 bits
        msg = convert256bitsMessagesTo128bits(msg, size);
        // size is reset because the conversion may return a shorter array.
        size = msg.length;
        //======================================
        
		try {
			List<Integer> sources = Packet.getPgmTallySources(msg, size);
			int tallyid_val = Packet.getPgmTallyTallyId(msg, size);
			TallyId tallyid = TallyId.getEnum(tallyid_val);
			
			// An unmapped tally id skips the message and leaves the cache unchanged.
			if (tallyid == null) {
				log.debug("Unknown tally id: 0x" + Integer.toHexString(msg[2]));
				return;
				
			}
			
			//set tally ONLY to the source and value returned in message
			for (Integer source : sources) {
				// The message lists only sources that are on; the loop below turns every other
				// source off, so each message acts as a full snapshot for its tally id.
				dataCache.setTally(source, tallyid, true);
			}
			
			//all other sources in keyset MUST be cleared
			for (int i=1; i<=128; i++) {
				if (!sources.contains(i)) {
					dataCache.setTally(i, tallyid, false);
				}
			}
			
		} catch (Exception ex) {
			log.error("Unable to set tallies", ex);
		}
	}
	
    /**
     * As per Sony Serial Protocol B, the message can be sent
     * as a 256 bits or 128 bits message.
     */
    private int[] convert256bitsMessagesTo128bits(int[] msg, int size) {
        
        //pgm tally message is 256 bits
        if (msg.length >= 8 && (msg[2] & 0x40) == 0x40) {

            if (log.isDebugEnabled()) {
                log.debug(MessageType.PGM_TALLY.getName() + 
                            " is 256 bits size, converting to 128 bits");
            }
            
            // In the 256-bit form, bytes 4 and 5 flag extra status bytes that start at index 8,
            // and bytes 6 and 7 hold the flags the 128-bit form keeps at 4 and 5. The extra status
            // bytes and the two leading flag bytes are dropped, and bit 6 of msg[2] is cleared.
            // Example: a length of 11 with msg[4]=1 and msg[5]=0 removes 1 byte and gives a new
            // length of 8.
            int nbBytesToRemove = getNumberOfSetBits(msg[4]) + getNumberOfSetBits(msg[5]);
            int newMsgLength = msg.length-2-nbBytesToRemove;
                
            // A result shorter than the six-byte header cannot be a tally packet, so the original
            // is returned unchanged.
            if (newMsgLength >= 6) {
                int[] newMsg = new int[newMsgLength];
                //identical bytes from msg
                newMsg[0] = newMsgLength-1;
                System.arraycopy(msg, 1, newMsg, 1, 3);
                System.arraycopy(msg, 6, newMsg, 4, 2);
                // Continuing the example: msg[9] and msg[10] become newMsg[6] and newMsg[7], after
                // msg[6] and msg[7] were copied to newMsg[4] and newMsg[5].
                System.arraycopy(msg, 8+nbBytesToRemove, newMsg, 6, newMsg.length-6);
            
                //change msg type from 256 to 128 bits
                newMsg[2] &= 0xBF;
                
                if (log.isDebugEnabled()) {
                    LogHelper.debug(log, "256 bits message converted to 128 bits " +
                            "msg(size=" + newMsgLength + "): ", newMsg, newMsgLength);
                }
                return newMsg;
                
            }
        }
        
        return msg;
    }
    
    /**
     * Counts bits in pairs, then nibbles, then bytes; the multiply gathers all byte sums into the
     * top byte. Because + binds tighter than &, the sum i + (i >> 4) is masked as a whole. For
     * example, 0xFF gives 8 and 0x05 gives 2.
     */
    private int getNumberOfSetBits(int i) {
        //population count (number of bits set)
        i = i - ((i >> 1)&0x55555555);
        i = (i&0x33333333) + ((i >> 2)&0x33333333);
        return ((i + (i >> 4)&0xF0F0F0F)*0x1010101) >> 24;
    }
	
	private void setSourceName(int[] cmd, int size) {
		try {
			String name = Packet.getSourceName(cmd, size);
			int source_no = Packet.getSourceNameSourceNo(cmd, size);
			// If either parser throws, the label is left unchanged and the error is logged.
			dataCache.setLabel(source_no, name);
		} catch (SonyServiceException ex) {
			log.error("Unable to set source name", ex);
		}
	}
	
	public void pushTally(int sourceNumber, TallyId tallyId, boolean tallyState)
			throws SonyServiceException, IOException, InterruptedException, WaitTimeoutException, NackException {
        // The cache is updated first because the packet is built from the cache's tally state for
        // this id across all 128 sources.
        dataCache.setTally(sourceNumber, tallyId, tallyState);
        
        int[] pkt = Packet.constructPgmTallyResponse(dataCache, tallyId);
        asyncExchange.sendCommand(pkt);
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// REQUESTING UPDATES
	///////////////////////////////////////////////////////////////////////////////
	
	private void requestTally(TallyId tallyId) throws SonyServiceException, IOException, InterruptedException, WaitTimeoutException, NackException {
	    // wait(10) on this object's monitor spaces requests about 10 ms apart and releases the
	    // monitor while waiting.
	    int[] pkt = Packet.constructGetPgmTally(tallyId);
	    asyncExchange.sendCommand(pkt);
	    
	    synchronized (this) {
	        wait(10);
	    }
	}
	
	private void requestSourceName(int sourceNumber) throws SonyServiceException, IOException, InterruptedException, WaitTimeoutException, NackException {
	    int[] pkt = Packet.constructGetSourceName(sourceNumber);
	    asyncExchange.sendCommand(pkt);
	    
	    synchronized (this) {
	        wait(10);
	    }
	}
	
	public void pushSourceNameUpdate(int sourceNumber, String sourceName) throws SonyServiceException, IOException, InterruptedException, WaitTimeoutException, NackException {
	    // setLabel runs before the packet is checked and built, so it is called even when
	    // constructSourceNameResponse then throws for a name over sixteen characters or a source
	    // outside 1–128.
	    dataCache.setLabel(sourceNumber, sourceName);
	    
	    int[] pkt = Packet.constructSourceNameResponse(sourceNumber, sourceName);
	    asyncExchange.sendCommand(pkt);
	}
	
	private boolean isProvisioned() {
		return dataCache.isProvisioned();
	}
	
}
