package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.spi.remote.RemoteCommandProcessor;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.RemoteKontroller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This implementation behaves as a RemoteCommandProcessor, but it broadcasts some PCodes to all
 * remote kontrollers.
 *
 */
public class RemoteBroadcastCommandProcessor extends RemoteCommandProcessor {

    private static Log log = LogFactory.getLog(RemoteBroadcastCommandProcessor.class);

    private int ourSlot;

    public static RemoteBroadcastCommandProcessor createRemoteBroadcastCommandProcessor() {
	RemoteBroadcastCommandProcessor processor = new RemoteBroadcastCommandProcessor();
        processor.init();
        return processor;
    }
    
    protected RemoteBroadcastCommandProcessor() {
    	try {
    		// A missing property gives -1. A non-numeric value logs a fatal message and falls back
    		// to 0.
    		ourSlot = Integer.parseInt(System.getProperty("com.briberia.executive.slotnumber","-1"));
    	} catch (Exception e) {
    		log.fatal("unknown current slot id");
    		ourSlot = 0;
    	}
    }
    
    /**
     * Sends PCodes that need a broadcast to every remote kontroller; all others are dispatched
     * normally. A destination slot of 0 is replaced by our own slot.
     */
    @Override
    protected void dispatchPCode(SlotPCode pcode) throws KonnectorOverflowException,
    		KonnectorQueueWriteException, InterruptedException {
    	int destination = pcode.getDestinationSlotId();
    	
    	if (destination == 0) {
    		// The PCode itself is rewritten, so the binary sent below carries our slot. The byte
    		// cast keeps only the low 8 bits, so slot 300 becomes 44.
    		pcode.setDestinationSlotId((byte)ourSlot);
    		destination = ourSlot;
    	}   	
    	
    	// send to every remote kontroller
    	if (needsBroadcast(pcode)) {

    		// Iteration holds the map's own monitor. Code that changes the map must lock it too,
    		// or iteration can fail with ConcurrentModificationException.
    		synchronized (remoteKontrollersByHostName) {

    			if (log.isInfoEnabled()) {
    				log.info("PCode broadcast: " + " " + pcode.toString());
    			}

    			for (RemoteKontroller kontroller: remoteKontrollersByHostName.values()) {
    				if (kontroller != null) {
    					// Every kontroller gets the identical binary, whatever its destination
    					// slot.
    					kontroller.write(pcode.getBinary());
    				} else {
    					log.warn("Null replay kontroller found during broadcast, should never happen");
    				}
    			}
    		}

    		// don't bother sending to any destination, because we have already broadcast.
    		//the above dispatch to all ensures this.

    	} else {	
    		// Non-broadcast PCodes keep the parent's single-destination routing.
    		super.dispatchPCode(pcode);
    	}
    }

    /**
     * True for opcode class 20, or for opcode id 3, 7, 11 or 20. Anything else goes to one
     * destination only.
     */
    private boolean needsBroadcast(PCode pcode) {
    	if (pcode.getOpcodeClass() == 20) {
    		return true;
    	}

    	// opcodes that are broadcast regardless of their class
    	switch (pcode.getOpcodeId()) {
    	case 3:
    	case 11:
    	case 7:
    	case 20:		
    		return true;
    	}

    	return false;
    }
}
