package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.tools.MTQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Schedules work for up to 20 card slots with two worker threads, so at most two slots are served
 * at once and never the same slot by both. Slot 21 is the controller.
 */
public class MTProcessor {

	
	// slot type by cc_id
	public static final int VCP_ID = 29;					// slot type is 0x1D (0x1D = \035)
	public static final int ACP_ID = 30;					// slot type is 0x1E (0x1E = \036)
	public static final int SCP_ID = 31;					// slot type is 0x1F (0x1F = \037)
	public static final int ENC1101_43_ID = 43;				// slot type is 0x2B (0x2B = \053)
	public static final int ENC1103_85_ID = 85;				// slot type is 0x55 (0x55 = \125)
	public static final int FRS1101_48_ID = 48;				// slot type is 0x30 (0x30 = \060)
	public static final int DEC1001_46_ID = 46;				// slot type is 0x2E (0x2E = \056)
	public static final int HDC1861_45_ID = 45;				// slot type is 0x2D (0x2D = \055)
	public static final int HDC1801_44_ID = 44;				// slot type is 0x2C (0x2C = \054)
	public static final int DEC1002_56_ID = 56;				// slot type is 0x38 (0x38 = \070)
	public static final int DEC1021_47_ID = 47;				// slot type is 0x2F (0x2F = \057)
	public static final int HCP1801_62_ID = 62;				// slot type is 0x3E (0x3E = \076)
	public static final int HCO1821_66_ID = 66;				// slot type is 0x42 (0x42 = \102)
	public static final int HCO1831_67_ID = 67;				// slot type is 0x43 (0x43 = \103)
	public static final int XVP3901_102_ID = 102;			// slot type is 0x66 (0x66 = \146)
	public static final int HRS1801_68_ID = 68;				// slot type is 0x44 (0x44 = \104)
	public static final int ADC1101_74_ID = 74;				// slot type is 0x4A (0x4A = \112)
	public static final int XVP1801_73_ID = 73;				// slot type is 0x49 (0x49 = \111)
	public static final int FRS1103_83_ID = 83;				// slot type is 0x53 (0x53 = \123)
	public static final int EAP1103_84_ID = 84;				// slot type is 0x54 (0x54 = \124)
	public static final int EAP1101_55_ID = 55;				// slot type is 0x37 (0x37 = \067)
	public static final int DEC1003_81_ID = 81;				// slot type is 0x51 (0x51 = \121)
	public static final int DEC1023_82_ID = 82;				// slot type is 0x52 (0x52 = \122)
	public static final int FRS1801_98_ID = 98;				// slot type is 0x62 (0x62 = \142)
	

	
	public static final int FULL_BANDWIDTH = 100;
	public static final int ONE_DATA_BANDWIDTH = 200;
	public static final int ONE_DATASEQ_BANDWIDTH = 300;
	public static final int NO_BANDWIDTH = 400;
	
	/**
	 * Idle timeout of a worker's queue wait; when it expires with no due time, the worker's slot
	 * is treated as an unclosed pipe and released.
	 */
	public static final int MAX_WAIT_TIME = 5000;						// 5 seconds
	/**
	 * Above this many queued wake-ups a worker drops its whole queue, since "execute" messages
	 * carry no data.
	 */
	public static final int MAX_UNPROCESSED_SIZE = 100;
	
	/**
	 * Indexed by slot - 1, so only slots 1..20 are valid; an entry is null when no card is known
	 * in that slot.
	 */
	private MTTrafficControl[] raw_nodes   = new MTTrafficControl[20];
											
	/**
	 * 0 means no slot is reserved.
	 */
	byte reserved_slot     = 0;
	byte old_reserved_slot = 0;
											
	/**
	 * -1 means idle, otherwise the slot the worker is serving. Volatile because worker threads and
	 * callers read these without a common lock.
	 */
	volatile byte worker1 = -1;
	volatile byte worker2 = -1;

	MTDensiteFrame densite = null;
	// list of origin request slots to be polled
	List poll = null;
	
	boolean roundRobinEnabled = false;
	Object lock = new Object();
	
	boolean asking_reserve = true;
	
	// two worker threads n. 1 and n. 2 that execute the slots waiting in the poll list
	WorkerForPipe worker_1 = new WorkerForPipe(1);
	WorkerForPipe worker_2 = new WorkerForPipe(2);
	
	public static final int READY   = -1;
	public static final int STANDBY = 100;
	
	
	private static final Logger log = Logger.getLogger(MTProcessor.class);
	
	
	/**
	 * Workers start at once and use densite, so df must already be usable.
	 */
	public MTProcessor(MTDensiteFrame df){
    
    	roundRobinEnabled = true;

    	densite = df;
    	poll    = Collections.synchronizedList (new ArrayList(20));
    	
    	log.info("<init> - ROUNDROBIN started for " + densite.getTargetIP());
    	
    	worker_1.start();
    	worker_2.start();
    }
	

	/**
	 * Returns true, letting the request through, when round robin is off or the slot has no
	 * handler.
	 */
	public boolean analyseRequest(MTDensiteMW mw){
		
		if (roundRobinEnabled){
			int slot = mw.getDestination();
			
			if (slot > 0 && slot < 21) {
				if (raw_nodes[slot - 1] != null){
					return raw_nodes[slot - 1].analyseRequest(mw);
				}
			}
		}
		
		return true;
	}
	
	
	public void analyseResponse(MTDensiteMW mw){
	    if (!roundRobinEnabled) return;
	    try {
			int slot = mw.getSource();
			
			// Source 21 is the controller, not a card.
			if (slot == 21){
				int commandType = mw.getCommandType();
				switch (commandType){
					// RESERVE_RAW
					case 4100:{
							byte[] mes = mw.getMessage();
							if (mes != null && mes.length > 0){
								if (log.isDebugEnabled()) log.debug("analyseResponse - message RESERVE_RAW received from controller, reserved slot= " + mes[0]);
							}
							
							// A null or empty message throws here and is logged by the outer
							// catch.
							reserveRaw(mes[0]);
						}
						break;
				}
			}else {
		    	if (slot > 0 && slot < 21){
		    		if (raw_nodes[slot - 1] != null){
						raw_nodes[slot - 1].analyseResponse(mw);
					}
		    	}
			}
	    }catch (Exception e) {
	    	log.error("analyseResponse", e);
	    }
	}
	

	/**
	 * slot must be 1..20, because it indexes raw_nodes without a range check. An unlisted cc_id
	 * leaves the slot's current handler unchanged.
	 */
	public void updateDevID(byte slot, int cc_id, String f_version){
	    if (!roundRobinEnabled) return;
	  
	    // the first time "updateDevID" is called, any reserved raw is disabled at the controller
		if (asking_reserve){
			try {
				log.info("updateDevID - " + densite.getTargetIP() + " sending SET_RESERVE_RAW 0 to controller to disable any reserved raw");
				exec_SET_RESERVE_RAW((byte)0);
			} catch (Exception exc) {
				log.error("updateDevID", exc);
			}
			asking_reserve = false;
		}
		
		MTTrafficControl trafficControl = raw_nodes[slot - 1];
		
	   	switch (cc_id){
			case VCP_ID:{
						if (trafficControl == null){
							trafficControl = new MTVcp(slot, this);
							raw_nodes[slot - 1] = trafficControl;
							// A new handler needs the current reservation, because reserveRaw()
							// only informs handlers that exist at that time.
							trafficControl.reserved_slot(reserved_slot);
						}else {
							if (trafficControl.getSlotType() != VCP_ID){
								// this is for reused (or "diversificated") slots on the stack
								try {
	        						// The old handler must leave the poll list before it is
	        						// replaced, or getNext() would keep scheduling it.
	        						this.poll.remove(trafficControl);
	            				} catch (Exception exc) {
	            					log.error("updateDevID", exc);
	            				}
	
								trafficControl = new MTVcp(slot, this);
								raw_nodes[slot - 1] = trafficControl;
								trafficControl.reserved_slot(reserved_slot);
							}
						}
					}
					break;
					
			case ACP_ID:{
						if (trafficControl == null){
							trafficControl = new MTAcp(slot, this);
							raw_nodes[slot - 1] = trafficControl;
							trafficControl.reserved_slot(reserved_slot);
						}else {
							if (trafficControl.getSlotType() != ACP_ID){
								// this is for reused (or "diversificated") slots on the stack
								try {
	        						this.poll.remove(trafficControl);
	            				} catch (Exception exc) {
	            					log.error("updateDevID", exc);
	            				}
	
								trafficControl = new MTAcp(slot, this);
								raw_nodes[slot - 1] = trafficControl;
								trafficControl.reserved_slot(reserved_slot);
							}
						}
					}
					break;
					
			case SCP_ID:{
						if (trafficControl == null){
							trafficControl = new MTScp(slot, this);
							raw_nodes[slot - 1] = trafficControl;
							trafficControl.reserved_slot(reserved_slot);
						}else {
							if (trafficControl.getSlotType() != SCP_ID){
								// this is for reused (or "diversificated") slots on the stack
								try {
	        						this.poll.remove(trafficControl);
	            				} catch (Exception exc) {
	            					log.error("updateDevID", exc);
	            				}
							
								trafficControl = new MTScp(slot, this);
								raw_nodes[slot - 1] = trafficControl;
								trafficControl.reserved_slot(reserved_slot);
							}
						}
					}
					break;
					
    		// These types share createTrafficControl(); VCP, ACP and SCP are built directly above.
    		case DEC1001_46_ID:
    		case ENC1101_43_ID:			
			
			case ENC1103_85_ID:
					
			case FRS1101_48_ID:
				
		    case HDC1861_45_ID :
            case HDC1801_44_ID :
  
			case DEC1002_56_ID:
			case DEC1021_47_ID:
				
			case EAP1101_55_ID:
			
    		case HCP1801_62_ID:
			case HCO1821_66_ID:
			case HCO1831_67_ID:
    		case XVP3901_102_ID:
			case HRS1801_68_ID:
			
			case ADC1101_74_ID:
    		case XVP1801_73_ID:
    		case FRS1103_83_ID:
			case EAP1103_84_ID:
			case DEC1003_81_ID:
			case DEC1023_82_ID:			
		
    		case FRS1801_98_ID:
					
    				if (trafficControl == null){
						trafficControl = MTProcessor.createTrafficControl(cc_id, slot, this);
						raw_nodes[slot - 1] = trafficControl;
						trafficControl.reserved_slot(reserved_slot);
					}else {
						if (trafficControl.getSlotType() != cc_id){
							// this is for reused (or "diversificated") slots on the stack
							try {
	        					this.poll.remove(trafficControl);
	          				} catch (Exception exc) {
	          					log.error("updateDevID", exc);
	          				}

	          				trafficControl = MTProcessor.createTrafficControl(cc_id, slot, this);
							raw_nodes[slot - 1] = trafficControl;
							trafficControl.reserved_slot(reserved_slot);
						}
					}
					break;				    
		}
	}
	
	
	/**
	 * Order matters: drop the slot from the poll list while its handler is still indexed, then
	 * forget it, then free any worker holding it.
	 */
	public void cardRemoved(byte slot){
	    if (!roundRobinEnabled) return;
	    
		if (slot > 0 && slot < 21){
			removeFromExecution(slot);
			removeFromFullBandwidth(slot);
			
			raw_nodes[slot - 1] = null;
			
			if ((worker1 == slot) ||
		        (worker2 == slot)){
				releaseRawPipe(slot);
			}
		}
	}
	
	
	public void sendMessageToService(MTDensiteMW mw){
	    try {
	    	densite.sendMessageToService(mw);
	    }catch (Exception exc) {
	    	log.error("sendMessageToService", exc);
	    }
	}
	
	
	public void sendMessageToDevice(MTDensiteMW mw){
	    try {
	    	densite.sendMessageToDevice(mw);
	    }catch (Exception exc) {
	    	log.error("sendMessageToDevice", exc);
	    }
	}
	
	
	/**
	 * After this, raw_nodes, poll and densite are null, so no other method may be called.
	 */
	public void stopProcessor() {
		worker_1.stopRunning();
		worker_2.stopRunning();
		
		worker_1 = null;
		worker_2 = null;
		
		densite = null;
		
		for (int i = 0; i < raw_nodes.length; i++){
			raw_nodes[i] = null;
		}
		raw_nodes = null;
		
		if (poll != null){
			poll.clear();
			poll = null;
		}
	}
	
	
	/**
	 * Frees whichever worker holds the slot and wakes it to pick the next one.
	 */
	public void releaseRawPipe(byte slot){
		if (worker1 == slot){
			worker1 = -1;
			worker_1.pipeAvailable();
			
		}else if (worker2 == slot){
			worker2 = -1;
			worker_2.pipeAvailable();
		}
	}
	
	
	/**
	 * Watchdog path: worker waited MAX_WAIT_TIME with nothing to do. If the slot is still queued,
	 * setToCurrentTime() on it makes it eligible again. The worker is freed only if it still holds
	 * this slot.
	 */
	public void releaseRawPipe(byte slot, int worker){
		if (slot > 0 && slot < 21){
			
			if (densite != null && poll.size() > 0){
				log.warn("releaseRawPipe - " + densite.getTargetIP() + ": TIMEOUT " + (MAX_WAIT_TIME / 1000) +
						 " seconds, expected thumbnail not received from slot " + slot);
			}
			
			if (poll != null){
				if (poll.contains(raw_nodes[slot - 1])){
					raw_nodes[slot - 1].setToCurrentTime();
				}
			}
		}
		
		if (worker == 1 && worker_1.running){
			if (worker1 == slot){
				worker1 = -1;
				worker_1.pipeAvailable();
			}
			
		}else if (worker == 2 && worker_2.running){
			if (worker2 == slot){
				worker2 = -1;
				worker_2.pipeAvailable();
			}
		}
	}
	
	
	public void addForExecution(byte slot){
		if (log.isDebugEnabled()) log.debug("addForExecution - " + densite.getTargetIP() + " in poll slot: " + slot);
		
		// Each handler is queued at most once.
		if (!poll.contains(raw_nodes[slot - 1])){
			poll.add(raw_nodes[slot - 1]);
		}
		
		// Wake a worker only if one is idle; a busy worker calls executeNext() itself when its
		// pipe finishes.
		if (worker1 == -1 ||
			worker2 == -1){
			
			executeNext();
		}
	}
	
	
	public void executeNext(){
		if (worker1 == -1 && worker_1.running){
			worker_1.pipeAvailable();
			
		}else if (worker2 == -1 && worker_2.running){
			worker_2.pipeAvailable();
		}
	}
	
	
	/**
	 * Synchronized so that the two workers cannot both claim the same slot between getNext() and
	 * the assignment below.
	 */
	public synchronized byte executeNext(int worker){
		MTTrafficControl tmp = getNext(worker);
		
		if (tmp != null){
			if (worker == 1){
				
				// getNext() already skips the other worker's slot, but that worker may have
				// changed since; this repeats the check under the lock.
				if (worker2 == tmp.getSlotNumber()){
					// "worker2" is already running on this slot: returns immediately
					return -1;
				}
				
				worker1 = tmp.getSlotNumber();
				
				if (log.isDebugEnabled()) log.debug("executeNext - for slot: " + worker1 + " by worker: " + worker);
			
				tmp.execute();
				return worker1;
				
			}else if (worker == 2){
				
				if (worker1 == tmp.getSlotNumber()){
					// "worker1" is already running on this slot: returns immediately
					return -1;
				}
				
				worker2 = tmp.getSlotNumber();
				
				if (log.isDebugEnabled()) log.debug("executeNext - for slot: " + worker2 + " by worker: " + worker);
			
				tmp.execute();
				return worker2;
			}
		}
		
		return -1;
	}
	
	
	public void removeFromExecution(byte slot){
		if (poll != null){
			poll.remove(raw_nodes[slot - 1]);
		}
		
		if (log.isDebugEnabled()) log.debug("removeFromExecution - poll list size = " + poll.size());
	}
	
	
	public void removeFromFullBandwidth(int slot){
		if (log.isDebugEnabled()) log.debug("removeFromFullBandwidth - slot " + slot);
		
		if (slot == old_reserved_slot){
			old_reserved_slot = 0;
		}
	}
	
	
	/**
	 * Only the slot the controller has reserved gets full bandwidth.
	 */
	public boolean getFullBandwidth(byte slot){
		return (reserved_slot == slot) ? true : false;
	}
	
	
	public int bandwidthAvailable(byte slot){
		if (getFullBandwidth(slot)){
			return FULL_BANDWIDTH;
		}

		return ONE_DATASEQ_BANDWIDTH;
	}
	
	
	/**
	 * Picks the oldest due handler, preferring polling handlers over all others. Example: at time
	 * 10000, a polling handler due 9000 wins over a non-polling one due 8000. If nothing is due
	 * but one is due at 12000, the worker's wait becomes 2000 ms and null is returned.
	 */
	protected MTTrafficControl getNext(int worker){
		
		if (poll == null) {
			return null;
		}
		
		int xx = poll.size();
	
		if (xx == 0){
			if (log.isDebugEnabled()) log.debug("getNext - NO SLOT in roundrobin's poll list for worker " + worker);
			return null;
		}
		
		long currentTime = System.currentTimeMillis();
		long minTime     = 0;
		
		MTTrafficControl toReturn              = null;
		long             maxDelayed            = 0;
		
		MTTrafficControl toReturnN             = null;
		long             maxDelayedN           = 0;
		
		for (int i = 0; i < poll.size(); i++){
			
			try {
				MTTrafficControl tmp = (MTTrafficControl)poll.get(i);
				
				if (worker == 1){
					// Skipping the other worker's slot keeps both workers off the same slot.
					if (tmp.getSlotNumber() == worker2){
						// "worker2" is already running on this slot: continue with the next slot
						continue;
					}
					
				}else if (worker == 2){
					if (tmp.getSlotNumber() == worker1){
						// "worker1" is already running on this slot: continue with the next slot
						continue;
					}
				}
			
				long dueTime = tmp.dueTime();
				
				if (dueTime != 0 && currentTime >= dueTime){
					
					// "dueTime != 0" means that if dueTime is 0 this slot is disabled and not to be considered
					
					// "currentTime >= dueTime" means that the time to execute the transaction for this slot has passed
					
					// now we have to evaluate the "MAX DELAYED TRANSACTION" for this worker
					
					if (tmp.isPolling()){
						if (maxDelayedN == 0){
							maxDelayedN = dueTime;
							toReturnN   = tmp;
							
						}else {
							if (dueTime < maxDelayedN){
								// the transaction (or request) is older than the previous one,
								// so come before the previous one
								// (we are always looking for the older transaction)
								maxDelayedN = dueTime;
								toReturnN   = tmp;
							}
						}
					}else {
						if (maxDelayed == 0){
							maxDelayed = dueTime;
							toReturn   = tmp;
							
						}else {
							if (dueTime < maxDelayed){
								// the transaction (or request) is older than the previous one,
								// so come before the previous one
								// (we are always looking for the older transaction)
								maxDelayed = dueTime;
								toReturn   = tmp;
							}
						}
					}
					
					
				}else {
					
					if (minTime == 0){
						minTime = dueTime;
					}else  {
						if (minTime > 0){
							if (dueTime < minTime){
								minTime = dueTime;
							}
						}
					}
				}
			}catch (Exception exc) {
				// Any failure while scanning yields no work this round rather than a partial
				// choice.
				log.debug("getNext", exc);
				return null;
			}
		}
		
		if (toReturnN != null){
			if (log.isDebugEnabled()) log.debug("getNext - slot " + toReturnN.getSlotNumber() + " with smallest expN time asked by worker " + worker);
			return toReturnN;
			
		}else if (toReturn != null){
			if (log.isDebugEnabled()) log.debug("getNext - slot " + toReturn.getSlotNumber() + " with smallest exp time asked by worker " + worker);
			return toReturn;
			
		}else if (minTime > 0){
			// no transactions to be executed now, update the wait time for this worker
			long delta = minTime - currentTime;

			if (worker == 1){
				// Sets the wait only when the worker is idle or has no wait pending.
				if (worker1 == -1 || worker_1.getWaitTime() == 0){
					worker_1.setWaitTime(delta);
				}
				
			}else if (worker == 2){
				if (worker2 == -1 || worker_2.getWaitTime() == 0){
					worker_2.setWaitTime(delta);
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Applies a reservation reported by, or sent to, the controller; slot 0 clears it. Repeating
	 * the same slot does not downgrade it again.
	 */
	private void reserveRaw(byte slot){
		if (log.isDebugEnabled()) log.debug("reserveRaw - for slot " + slot);
		
		if (reserved_slot != slot) {
			if (reserved_slot != 0) {
				// another slot was reserved previously: reduce its bandwidth
				if (raw_nodes[reserved_slot - 1] != null){
					raw_nodes[reserved_slot - 1].changeBandwidth(ONE_DATASEQ_BANDWIDTH);
				}
				// Kept so removeFromFullBandwidth() can forget it if that card goes away.
				old_reserved_slot = reserved_slot;
			}
		}
		
		if (worker2 == slot){
			releaseRawPipe(slot);
			worker2 = -1;
		}
		
		reserved_slot = slot;
		
		if (reserved_slot > 0 && reserved_slot < 21) {
			if (raw_nodes[reserved_slot - 1] != null){
				raw_nodes[reserved_slot - 1].changeBandwidth(FULL_BANDWIDTH);
			}
			// 100 is neither -1 nor a slot number 1..20, so the idle checks in executeNext() and
			// addForExecution() skip worker 1 while a slot is reserved.
			worker1 = FULL_BANDWIDTH;
		}
		
		if (reserved_slot == 0){
			worker1 = -1;
			releaseRawPipe(worker1);
		}
		
		
		// Every handler learns the new reservation, including those that lost it.
		for (int i = 0; i < 20; i++){
			if (raw_nodes[i] != null){
				raw_nodes[i].reserved_slot(reserved_slot);
			}
		}
	}
	
	
	/**
	 * Applies the reservation locally without waiting for the controller's RESERVE_RAW reply. When
	 * that reply arrives it applies the same slot again.
	 */
	public void setReserveRaw(byte slot){
		if (log.isDebugEnabled()) log.debug("setReserveRaw - sending to controller for slot " + slot);
		exec_SET_RESERVE_RAW(slot);
		
		reserveRaw(slot);
	}
	
	
	public byte getReserveRaw(){
	 	return reserved_slot;
	}
		
	
	public void exec_GET_RESERVE_RAW(){
		log.debug("exec_GET_RESERVE_RAW - asking controller for the currently reserved raw");
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination((byte)21);	
		byte[] msg = new byte[] { 0x10, 0x3 };
		mw.setMessage(msg);
		sendMessageToDevice(mw);
	}
	
	// sends SET_RESERVE_RAW for the given slot to the controller
	protected void exec_SET_RESERVE_RAW(byte reserved_raw_slot){
	    MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination((byte)21);	
		byte[] msg = new byte[] { 0x10, 0x5, reserved_raw_slot };
		mw.setMessage(msg);
		sendMessageToDevice(mw);
	}
		
	
	/**
	 * Returns null for any cc_id not listed here, including VCP, ACP and SCP.
	 */
	public static MTTrafficControl createTrafficControl(int cc_id, byte slot, MTProcessor p){
		MTTrafficControl trafficControl = null;
		
		switch(cc_id){
			case ENC1101_43_ID:			return new MTEnc1101_43(slot, p);
			
			case HDC1801_44_ID:		    return new MTHdc1801_44(slot, p);
			
			case HDC1861_45_ID:			return new MTHdc1861_45(slot, p);

			case DEC1001_46_ID:			return new MTDec1001_46(slot, p);
			
			case DEC1021_47_ID:			return new MTDec1021_47(slot, p);
			
			case FRS1101_48_ID:			return new MTFrs1101_48(slot, p);
			
			case EAP1101_55_ID:		    return new MTEap1101_55(slot, p);
				
			case DEC1002_56_ID:			return new MTDec1002_56(slot, p);
			
			case HCP1801_62_ID:		    return new MTHcp1801_62(slot, p);
			
			case HCO1821_66_ID:			return new MTHco1821_66(slot, p);
			
			case HCO1831_67_ID:			return new MTHco1831_67(slot, p);
			
			case HRS1801_68_ID:		    return new MTHrs1801_68(slot, p);
			
			case XVP1801_73_ID:			return new MTXvp1801_73(slot, p);
			
			case ADC1101_74_ID:			return new MTAdc1101_74(slot, p);
			
			case DEC1003_81_ID:     	return new MTDec1003_81(slot, p);
			
			case DEC1023_82_ID:			return new MTDec1023_82(slot, p);
			
			case FRS1103_83_ID:			return new MTFrs1103_83(slot, p);
		
			case EAP1103_84_ID:			return new MTEap1103_84(slot, p);
			
			case ENC1103_85_ID:			return new MTEnc1103_85(slot, p);
												
			case FRS1801_98_ID:			return new MTFrs1801_98(slot, p);
			
			case XVP3901_102_ID:		return new MTXvp3901_102(slot, p);						
		}
		
		return trafficControl;
	}
		
	

	/**
	 * Waits on its queue for "execute" wake-ups or a timeout; a timeout either runs the next due
	 * slot or releases a stuck one.
	 */
	class WorkerForPipe extends Thread {
		private volatile boolean running = true;
		public MTQueue pipe = new MTQueue();
		
		int worker = -1;
		byte slot  = -1;
		
		private long dueTime = 0;
		private boolean dueTimeChanged = false;
		
		private long t0;
		private long t1;
		
		
		public WorkerForPipe(int worker){
			super("Round-robin worker #" + worker);

			this.worker = worker;
		}


		public void run() {
			if (log.isInfoEnabled()) log.info("WorkerForPipe.run - " + densite.getTargetIP() + ": roundrobin worker " + worker + " started");
			
			while (isRunning()){
				
				try {
					Object tmp = null;
					
					t0 = System.currentTimeMillis();
					
					// A pending wait from getNext() is a delay in milliseconds, not a clock time,
					// so it is passed straight to get().
					if (dueTime != 0){
						tmp = pipe.get((int)getWaitTime());
						
					}else {
						tmp = pipe.get(MAX_WAIT_TIME);
					}
					
					t1 = System.currentTimeMillis();
					
					if ((tmp) != null){
						if (tmp instanceof String){
							String cmd = (String) tmp;
							
							if ("execute".equals(cmd)){
								// one pipe of slot has finished his work: "slot" is available for another pipe job
								
								slot = executeNext(worker);
								
								if (slot != -1){
									// Work was taken, so the pending wait is dropped.
									dueTime = 0;
								}
							}
						}
						
					}else {
						// the standard "pipe.get(int waitUntil)" time has expired...
						
						if (dueTime != 0){
							// a dueTime has expired, so we want to have a (pipe) process
							
							dueTimeChanged = false;
							slot = executeNext(worker);
							
							if (slot != -1){ 
								dueTime = 0;
								
							}else if (slot == -1 && !dueTimeChanged){
								// no more pipe processing, so reset to zero this dueTime
								dueTime = 0;
							}
						}else {
							
							// so we do our watchdog control for *** unclosed pipes ***
							releaseRawPipe(slot, worker);
						}
					}
					
					
					// Checked after every wake-up so a burst of pipeAvailable() calls cannot grow
					// the queue without bound.
					if (pipe.size() > MAX_UNPROCESSED_SIZE){
						log.warn(densite.getTargetIP() + ": roundrobin worker " + worker + " run - to many messages in queue: clearing queue");
						pipe.clear();
					}

				}catch (Exception exc) {
					log.error("WorkerForPipe.run - roundrobin worker " + worker + " - thread stopping on exception", exc);
					break;
				}
			}
			
			if (isRunning()){
				stopRunning();
			}
		}
		
		
		synchronized public void pipeAvailable() {
			if (pipe != null){
				pipe.send("execute");
			}
		}
		
		
		synchronized public void setWaitTime(long _dueTime) {
			dueTime = _dueTime;
			dueTimeChanged = true;
		}
		
		
		synchronized public long getWaitTime() {
			return dueTime;
		}
		
		
		synchronized public boolean isRunning() {
			return running;
		}
		
		
		public synchronized void stopRunning() {
	      	
      	    running = false;
      	    
      	    try {
      	    	pipe.close();
      	    }catch (Exception exc) {
				log.error("WorkerForPipe.stopRunning - while closing pipe", exc);
			}
      	    
			log.info("WorkerForPipe.stopRunning - " + densite.getTargetIP() + ": roundrobin worker" + worker + " thread stopping");
	    }
	}
	
}
