/*
 * Models a hardware frame of numbered slots, each of which may hold a card, and turns incoming
 * card-ID bytes into card lifecycle actions. doAllStates, doAllID and doID decode a 10-bit ID per
 * slot. They then create, start, reinitialise, mark mismatched or stop cards, posting a 1000 or
 * 1002 notice to frameServiceQueue when it is set. A thread started by each constructor takes
 * requests from refQueue and applies reference-config adds and removes to the same slots.
 * Subclasses append their slots and set iFrameType only after the super constructor has already
 * started that thread.
 */
package com.briberia.icontrol.device;

import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.MTWriter;

import java.sql.Timestamp;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MTFrame implements Runnable {

	// logger
	private static final Logger log = Logger.getLogger(MTFrame.class);
	
	protected int frameAddress;
	protected byte[] message;
	protected MTMessageWrapper mw;
	protected String comName;
	/**
	 * Set by subclass constructors (2 for the quartet, 4 for the quartet2 here) and used by
	 * getTokenHead to pick the label; it stays 0 until the subclass sets it.
	 */
	protected int iFrameType;
	
	protected MTSpaceWriter space;
	protected String ip;
	protected MTWriter incom_w;
	
	/**
	 * Holds MTSlot objects indexed by slot number; subclass constructors fill it, and getSlot,
	 * doID and doAllID index it directly.
	 */
	protected Vector vectSlots;
	protected int numOfSlots;
	/**
	 * Destination for the notices sent by tellFrameService; it stays null until
	 * setFrameServiceQueue is called, and until then notices are only logged as warnings.
	 */
	protected MTQueue frameServiceQueue;
	protected Thread threadQueue;
	/**
	 * Feeds the run loop; it is exposed through getQueue and handed to every card created in a
	 * slot.
	 */
	protected MTQueue refQueue;

	/**
	 * Takes the frame address and raw bytes from the wrapper, so _mw must not be null; the
	 * refQueue thread is running before this returns.
	 */
	public MTFrame(MTMessageWrapper _mw, String _comName, MTSpaceWriter _space, String _ip, MTWriter _incom_w) {
		space = _space;
		mw = _mw;		
		frameAddress = mw.getFrameAddress();
		message = mw.getMessage();
		comName = _comName;
		ip = _ip;
		incom_w = _incom_w;
		vectSlots = new Vector();
		
		refQueue = new MTQueue();		
		threadQueue = new Thread(this,"MTFrame");
		threadQueue.start();
	}
	
	/**
	 * Builds a frame with no message, space or incoming writer; space and incom_w stay null until
	 * setSpace and setIncoming are called.
	 */
	public MTFrame(String _comName, String _ip, int _frameAddress) {
		comName = _comName;
		ip = _ip;
		frameAddress = _frameAddress;
		mw = new MTMessageWrapper();
		vectSlots = new Vector();
		
		refQueue = new MTQueue();		
		threadQueue = new Thread(this,"MTFrame (b)");
		threadQueue.start();
	}
	
	/**
	 * Loops forever taking wrappers from refQueue: command type 1005 adds the wrapper's slot to
	 * the reference config, 1006 removes it, and any other type is dropped. An interrupt is logged
	 * and the loop carries on.
	 */
	public void run() {
		while (true) {
			try {
				MTMessageWrapper mw = (MTMessageWrapper)refQueue.get();
				switch (mw.getCommandType()) {
					case 1005:
					addToReferenceConfig(mw);
					break;
					case 1006:
					removeFromReferenceConfig(mw);
					break;
				}
				
			}
			catch (InterruptedException ex) {
				log.error("run", ex);
			}
		}
	}
			
	/**
	 * Builds the shared prefix ip_comName_LABEL_AA_SLOT, where LABEL comes from frameType 1 to 4
	 * and is left out for any other type, and AA is the frame address padded to two digits.
	 * Example: frameType 2 and address 7 give ip_com_QUARTET_07_SLOT.
	 */
	public static String getTokenHead(int frameType, int frameAddress, String ip, String comName) {
	    String token = ip + "_";
		token += comName + "_";
		if (frameType == 3) {
			token += "SYMPHONIE_";
		}
		else if (frameType == 4) {
			token += "QUARTET2_";
		}
		else if (frameType == 2) {
			token += "QUARTET_";
		}
		else if (frameType == 1) {
			token += "SOLO_";
		}

		if (frameAddress < 10) {
			token +=  "0" + String.valueOf(frameAddress);
			token += "_SLOT";
		}
		else {
			token += String.valueOf(frameAddress);
			token += "_SLOT";
		}
		return token;
	}
	
	/**
	 * Appends the 1-based slot number and a module ID padded to four digits. Example: slot index 0
	 * and id 42 give ...SLOT01_MODULEID0042, while id 12345 is appended without padding.
	 */
	protected String getToken(int frameType, int frameAddress, int _slotAddress, int id) {
		String token = getTokenHead(frameType, frameAddress, ip, comName);
		int slotAddress = _slotAddress + 1; 
		if (slotAddress < 10) {
			token += "0" + String.valueOf(slotAddress);
		}
		else {
			token += String.valueOf(slotAddress);
		}
		token += "_MODULEID";
		int len = String.valueOf(id).length();
		if (len < 2) {
				token += "000" + id;
		}
		else if (len < 3) {
				token += "00" + id;
		}
		else if (len < 4) {
			token += "0" + id;
		}
		else {
		    token += id;
		}
		return token;
	}
	
	/**
	 * Posts a wrapper carrying only the message type and slot address; callers here send 1000
	 * after a card is stopped or removed and 1002 after one is started or reinitialised.
	 */
	protected void tellFrameService(int msg, MTSlot slot) {
		if (frameServiceQueue != null) {
			MTMessageWrapper tmw = new MTMessageWrapper();
			tmw.setMessageType(msg);
			tmw.setSlotAddress(slot.getAddress());
			frameServiceQueue.send(tmw);		
		}
		else log.warn("tellFrameService - queue is NULL!");
	}
	
	/**
	 * Handles one slot's state report, with cardData[0..1] carrying the card ID. 1023 means the
	 * slot was vacated, 0 is ignored, and any other value refreshes, reinitialises or replaces the
	 * slot's card. Any exception, such as one from a bad slotAddress, is logged and swallowed.
	 */
	public void doAllStates(MTMessageWrapper mw, byte[] cardData, int index, int numberOfBytes, int slotAddress) {
		try {
			// the card ID is 10 bits: the first byte plus the two low bits of the second
			int discoveredCardID = (cardData[0] & 0xFF) + (((int)cardData[1] & 0x03) << 8);
		   
		   // Example: bytes 0x2A,0x01 decode to 42 + (1<<8) = 298, and bytes 0xFF,0x03 decode to
		   // 255 + 768 = 1023.
		   if (discoveredCardID == 1023) {
				//deactivation of a card
				MTSlot slot = getSlot(slotAddress);
				MTCard card = slot.getCard();
				if (card != null) {
					if (card.getID() != 1023) { 
						if (card.isEnabled()) {
							card.sendStopMessage(getToken(mw.getFrameType(), mw.getFrameAddress(), slot.getAddress(), card.getID()));
							// A mismatched card is stopped, then restarted under the slot's
							// referenced ID and token, so the referenced configuration takes its
							// place.
							if (card.isMismatched()) {
								card.setID(slot.getReferencedID());
								card.startService(this, slot.getReferencedToken(), slot.getAddress());
								tellFrameService(1002, slot);
							}
							tellFrameService(1000, slot);
						}
						// An unreferenced slot drops the card and the card's ID becomes -1; a
						// referenced slot keeps the card object in place.
						if (!slot.isReferenced()) {
							card.setID(-1);
							slot.removeCard();
							tellFrameService(1000, slot);
						}
					}
				}
		   }
		   else if (discoveredCardID != 0) { 
			   MTSlot slot = getSlot(slotAddress);
			   MTCard card = slot.getCard();
			   // This branch runs only when the card has a real ID and is either enabled or not
			   // yet recognized.
			   if (card != null && card.getID() != 1023 && card.getID() != 0 && (card.isEnabled() || !card.isRecognized())) { //S5
				  mw.setRemoveCounter(0);
				  
				  // The same ID on a recognized card is a plain state change; the token passed is
				  // the wrapper's token plus the 1-based slot number.
				  if (card.getID() == discoveredCardID && card.isRecognized()) {
					 card.sendStateChangedMessage(mw, cardData, slot.getAddress(), mw.getToken() + (slotAddress + 1)); //S5.1
				  }
				  else if (!card.isRecognized()) { //S5.3
					 // The card is replaced only when the reinit call returns true. The new card
					 // is flagged mismatched only if the slot is referenced and reports a mismatch
					 // for the discovered ID.
					 if (card.sendReinitMessage(getToken(mw.getFrameType(), mw.getFrameAddress(), slot.getAddress(), card.getID()), discoveredCardID)) {
					 	boolean mismatched;
					 	if (slot.isReferenced()) {
					 		mismatched = slot.isMismatched(discoveredCardID);
					 	}
					 	else mismatched = false;
					 	
					 	slot.removeCard();
					 	card = slot.createCard(discoveredCardID, space, incom_w, mismatched, refQueue, frameServiceQueue);
					 	card.startService(mw);
					 	tellFrameService(1002, slot);
					 
                        // A mismatched card is marked as not referenced; otherwise the card's
                        // reference status mirrors the slot's referenced flag.
                        if (mismatched) {
					 		card.updateJiniMismatch(true); 
					 		card.updateJiniReferenceStatus(false); //card is mismatched of course it is not referenced
					 	}
					 	else {
					 		card.updateJiniReferenceStatus(slot.isReferenced()); //check referenced status and set it correctly
					 	}
					 }
				  }
				  else {
				  	log.warn("doAllStates - (S5) HOLE");
				  }
				  
				  // Whenever checkForBogusID returns false for the discovered ID, the card's bogus
				  // counter is reset.
				  if (!card.checkForBogusID(discoveredCardID)) {
				  		card.resetBogusCounter();
				  }
			   }
			   else if (card != null && slot.isReferenced()) {
			   	 if (slot.isMismatched(discoveredCardID)) {
				 	 card.setMismatched(true);
					 card.sendStopMessage(card.getToken());
					 card = slot.createCard(discoveredCardID, space, incom_w, true, refQueue, frameServiceQueue);
					 card.startService(mw);
					 tellFrameService(1002, slot);
				 }
				 else if (card.isRecognized()) {
				 	 log.warn("doAllStates - (S3.2) reinit " + card.getToken());
					 card.sendReinitMessage(card.getToken(), discoveredCardID);
					 tellFrameService(1002, slot);
				 }
			   }
			   else { 
			      card = slot.createCard(discoveredCardID, space, incom_w, false, refQueue, frameServiceQueue);
				  card.startService(mw);
				  tellFrameService(1002, slot);
			   }
				   
		   }
		} 
		catch(Exception exc) {  
			log.error("doAllStates", exc);
		}	
	}
	
	/**
	 * Handles a report covering every slot, whose payload must hold exactly two bytes per slot;
	 * otherwise it returns false and does nothing. Example: with four slots the payload is 8
	 * bytes, and bytes 4 and 5 belong to slot 2.
	 */
	public boolean doAllID(MTMessageWrapper mW) {
		if (mW.getMessage().length == ((vectSlots.size())*2)) {
			byte[] data = mW.getMessage();
			for (int i = 0; i < (vectSlots.size())*2; i++) {
				// i advances twice per pass, here and in the loop header, so after this line it
				// points at the pair's second byte and (i-1)/2 is the slot index.
				int discoveredCardID = (data[i++] & 0xFF) + (((int)data[i] & 0x03) << 8);
				if (discoveredCardID != 1023 && discoveredCardID != 0) {
					MTSlot slot = (MTSlot)vectSlots.elementAt((i-1) / 2);
					MTCard card = slot.getCard();
					if (card == null) {
						card = slot.createCard(discoveredCardID, space, incom_w, false, refQueue, frameServiceQueue);
					}
					
					// An unreferenced slot just starts its card. A referenced slot gets a
					// replacement card when the ID mismatches, or a reinit when its current card
					// is recognized.
					if (!slot.isReferenced()) {
						card.startService(mW);
						tellFrameService(1002, slot);
					}
					else if (slot.isMismatched(discoveredCardID)) {
						card.setMismatched(true);
						card.sendStopMessage(card.getToken());
						card = slot.createCard(discoveredCardID, space, incom_w, true, refQueue, frameServiceQueue);
						card.startService(mW);
						tellFrameService(1002, slot);
					}
					else if (card.isRecognized()) {
						card.sendReinitMessage(card.getToken());
						tellFrameService(1002, slot);
					}
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Handles a single-slot ID report of exactly two bytes; other lengths return false. ID 0 sends
	 * a fresh ID query for the same slot, 1023 is ignored, and any other ID starts the card
	 * already in that slot.
	 */
	public boolean doID(MTMessageWrapper mW) {
		if (mW.getMessage().length == 2) {
			byte[] data = mW.getMessage();
			int discoveredCardID = (data[0] & 0xFF) + (((int)data[1] & 0x03) << 8);
			
			if (discoveredCardID != 1023) {
			  if (discoveredCardID == 0) {
			  	incom_w.send(getIDMessage(getFrameType(), mW.getFrameAddress(), mW.getSlotAddress()));
			  }
			  else {
				// Precondition: the slot addressed by the wrapper already holds a card.
				int iSlot = mW.getSlotAddress(); 
				MTSlot slot = (MTSlot)vectSlots.elementAt(iSlot);
				MTCard card = slot.getCard();
				card.startService(mW);	
			  }
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Builds an ID query (command type 7) whose token is the frame head plus the zero-padded slot
	 * number, not 1-based as in getToken. The query is due 400 ms after creation, with priority 30
	 * and starvation factor 20.
	 */
	protected MTMessageWrapper getIDMessage(int frameType, int frameAddress, int slotAddress) {
		MTMessageWrapper idMessage = new MTMessageWrapper();
		String token = getTokenHead(frameType, frameAddress, ip, comName);
		if (slotAddress < 10) {
			token += "0" + String.valueOf(slotAddress);
		}
		else {
			token += String.valueOf(slotAddress);
		}
		idMessage.setToken(token);
		idMessage.setFrameType(frameType);
		idMessage.setFrameAddress(frameAddress);
		idMessage.setSlotAddress(slotAddress);
		idMessage.setCommandType(7);
		idMessage.setMessageType(0);
		idMessage.setStarvationFactor(20);
		long time = System.currentTimeMillis();
		idMessage.setTimeStamp(new Timestamp(time));
		idMessage.setDueTime(time + 400L);
		idMessage.setPriority(30);
		return idMessage;
	}
	
	public MTSlot getSlot(int slotNum) {
		return (MTSlot)vectSlots.elementAt(slotNum);
	}
	
	public int getFrameAddress() {
		return frameAddress;
	}
	
	public byte[] getMessage() {
		return message;
	}
	
	public int getNumOfSlots() {
		return vectSlots.size();
	}
	
	/**
	 * A slot counts as empty when it has no card or when its card has no token yet.
	 */
	public boolean isSlotEmpty(int slotNum) {
		MTSlot slot = (MTSlot)vectSlots.elementAt(slotNum);
		MTCard card = slot.getCard();
		return (card == null || card.getToken() == null);
	}
	
	public int getFrameType() {
		return iFrameType;
	}
	
	public String getComName() {
		return comName;
	}
	
	public String getIP() {
		return ip;
	}
	
	public void setSlotFile(String strFileName, int iSlot) {
		MTSlot slot = (MTSlot)vectSlots.elementAt(iSlot);
		slot.setFileName(strFileName);
	}

	/**
	 * Stops every card on the frame and returns true if any slot holding a card is referenced.
	 * Mismatched cards are restarted under the slot's referenced ID and token instead of being
	 * stopped, and unreferenced slots lose their card. Each slot with a card gets a 1000 notice.
	 */
	public boolean sendStopMessage(MTMessageWrapper mw) {
		boolean referenced = false;
		for (int i=0; i<vectSlots.size(); i++) {
			MTSlot slot = getSlot(i);
			MTCard card = slot.getCard();
			if (card != null) {
				if (card.isMismatched()) {
					card.setID(slot.getReferencedID());
					card.startService(this, slot.getReferencedToken(), slot.getAddress());
				}
				else card.sendStopMessage(getToken(mw.getFrameType(), getFrameAddress(), i, card.getID()));
				if (slot.isReferenced()) {
					referenced = true;
				}
				else slot.removeCard();
				tellFrameService(1000, slot);
			}
		}
		return referenced;
	}
	
	public void setFrameServiceQueue(MTQueue _frameServiceQueue) {	
		frameServiceQueue = _frameServiceQueue;		
	}
	
	public void setIncoming(MTWriter _incom_w) {
		incom_w = _incom_w;
	}
	
	public void setSpace(MTSpaceWriter _space) {
		space = _space;
	}
	
	/**
	 * Runs on the refQueue thread for command 1005 and requires the slot to hold a card. It clears
	 * the card's mismatch flag, copies the card's ID and token into the slot, and records the
	 * entry through MTRefConfig.
	 */
	public void addToReferenceConfig(MTMessageWrapper mw) {
		MTSlot slot = getSlot(mw.getSlotAddress());
		slot.setReferenced(true);
		MTCard card = slot.getCard();
		if (card.isMismatched()) card.updateJiniMismatch(false);
		card.setMismatched(false);
		slot.setReferencedID(card.getID());
		slot.setReferencedToken(card.getToken());
		slot.setReferencedNameType(mw.getNameType());
		MTRefConfig refConfig = new MTRefConfig(comName, ip);
		refConfig.addToReferenceConfig(getFrameAddress(), slot.getAddress(), getFrameType(), card.getToken());
	}
	
	/**
	 * Runs for command 1006. A referenced slot whose card is disabled has its card removed and
	 * stopped after a 1000 notice; otherwise the card stays and only its mismatch flag is cleared.
	 * Either way the slot's reference data is reset to -1 and null, and the entry is removed
	 * through MTRefConfig.
	 */
	public void removeFromReferenceConfig(MTMessageWrapper mw) {
		MTSlot slot = getSlot(mw.getSlotAddress());
		MTCard card = slot.getCard();
		if (slot.isReferenced() && !card.isEnabled()) {
			tellFrameService(1000, slot);
			slot.setReferenced(false);
			// The token is captured before the card leaves the slot and is then used for the stop
			// message.
			String token = card.getToken();
			slot.removeCard();
			card.sendStopMessage(token);
		}
		else {
			slot.setReferenced(false);
			card.setMismatched(false);
		}
		slot.setReferenced(false);
		slot.setReferencedID(-1);
		slot.setReferencedToken(null);
		slot.setReferencedNameType(null);
		MTRefConfig refConfig = new MTRefConfig(comName, ip);
		refConfig.removeFromReferenceConfig(getFrameAddress(), slot.getAddress(), getFrameType());
	}
	
	public MTQueue getQueue() {
		return refQueue;
	}

	/**
	 * Stops each card's service under its computed token, leaving slots, reference data and
	 * notices untouched.
	 */
	public void stopAllServices() {
		for (int i=0; i<this.vectSlots.size(); i++) {
			MTSlot slot = this.getSlot(i);
			MTCard card = slot.getCard();
			if (card != null) {
				card.sendStopMessage(getToken(getFrameType(), getFrameAddress(), i, card.getID()));
			}
		}
	}

}
