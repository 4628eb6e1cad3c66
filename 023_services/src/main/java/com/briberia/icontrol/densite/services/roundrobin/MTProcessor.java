package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.tools.MTQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class that is designed in order to provide round-robin servicing algorithm.
 */
public class MTProcessor
{
	public static final int VCP_ID = 29;
	public static final int ACP_ID = 30;
	public static final int SCP_ID = 31;
	public static final int ENC1101_43_ID = 43;// ENCODER 1101 frame 43 
	public static final int ENC1103_85_ID = 85;
	public static final int FRS1101_48_ID = 48;
	public static final int DEC1001_46_ID = 46; 		
	public static final int HDC1861_45_ID = 45;
	public static final int HDC1801_44_ID = 44; 
	public static final int DEC1002_56_ID = 56;
	public static final int DEC1021_47_ID = 47;
	public static final int HCP1801_62_ID = 62;
	public static final int HCO1821_66_ID = 66;
	public static final int HCO1831_67_ID = 67;
	public static final int HRS1801_68_ID = 68;
	public static final int ADC1101_74_ID = 74;
	public static final int XVP1801_73_ID = 73;
	public static final int FRS1103_83_ID = 83;
	public static final int EAP1103_84_ID = 84;
	public static final int EAP1101_55_ID = 55;
	public static final int DEC1003_81_ID = 81;
	public static final int DEC1023_82_ID = 82;
	public static final int FRS1801_98_ID = 98; 
	
	//	 this is the bandwidth in percentage - full bandwidth
	public static final int FULL_BANDWIDTH = 100;
	// if there is just one data per one call
	public static final int ONE_DATA_BANDWIDTH = 200;
	// if there is just one data and data sequence per one call
	public static final int ONE_DATASEQ_BANDWIDTH = 300;
	// if there is no bandwidth for this raw
	public static final int NO_BANDWIDTH = 400;
	// 5 seconds wait for a cadr
	public static final int MAX_WAIT_TIME = 5000;
	public static final int MAX_UNPROCESSED_SIZE = 100;
	

	/**
	 * Indexed by slot-1 for slots 1..20.
	 */
	private MTTrafficControl[] raw_nodes = new MTTrafficControl[20];
	
	byte reserved_slot = 0;	//comes from the controller if reserved
							//defaults to 0
	
	byte old_reserved_slot = 0;
	// this will be -1 if available
	volatile byte worker1 = -1;	
	volatile byte worker2 = -1;
	
	MTDensiteFrame densite = null;
	
	List poll = null;
	
	boolean roundRobinEnabled = false;
	Object lock = new Object();
	
	// get/set_reserve_raw
	boolean asking_reserve = true;
	
	WorkerForPipe worker_1 = new WorkerForPipe(1);
	WorkerForPipe worker_2 = new WorkerForPipe(2);
	
	/**
	 * Marker in worker1/worker2 meaning the worker holds no slot.
	 */
	public static final int READY = -1;
	public static final int STANDBY = 100;
	
    private static Logger log = Logger.getLogger(MTProcessor.class);
    

    /**
     * Constructor
     * @param df the guardian instance for this raw
     */
    public MTProcessor(MTDensiteFrame df){
		roundRobinEnabled = true;
		densite = df;
		// Synchronized because both workers and the caller threads read and change the poll.
		poll = Collections.synchronizedList(new ArrayList(20));
		log.info(densite.getTargetIP()+": ROUNDROBIN started");
		// Workers start here and block on their pipes until signalled.
		worker_1.start();
		worker_2.start();
    }

	/**
	 * Called on receiving a request
	 * @param mw
	 * @return boolean - true if message should pass to Controller
	 */
	public boolean analyseRequest(MTDensiteMW mw) {
		
		if(roundRobinEnabled){
			
			int slot = mw.getDestination();
			
			// Slots 1..20 map to raw_nodes[slot-1]; any other source or an empty slot passes
			// through unchanged.
			if(slot>0 && slot<21 && raw_nodes[slot-1]!=null)
				return raw_nodes[slot-1].analyseRequest(mw);
		}
		// With round-robin off or no node for the slot, the request goes straight on.
		return true;
	}
	
	/**
	 * Called on receiving a response
	 * @param mw
	 * Note: RESERVE_RAW responses from the controller (slot 21) are handled here,
	 * responses from other slots go to that slot's traffic node
	 */
	public void analyseResponse(MTDensiteMW mw) {
		
		if(!roundRobinEnabled)
			return;
			
		// Failures here are logged and never reach the caller.
		try{	
			
			int slot = mw.getSource();
				
			// Slot 21 (0x15) is the controller, not a card; only its command type 0x1004 is
			// handled.
			if(slot==21){
				
				if(mw.getCommandType()!=0x1004)
					return;
				
				byte[] mes = mw.getMessage();
				
				if(mes!=null && mes.length>0 && log.isDebugEnabled()){
					log.debug("analyseResponse - message RESERVE_RAW received from controller, reserved slot= "+mes[0]);
				}				
				reserveRaw(mes[0]);
				
			}else if(slot>0 && slot<21 && raw_nodes[slot-1]!=null) {
				raw_nodes[slot-1].analyseResponse(mw);
			}
		}catch(Exception e){log.error("analyseResponse",e);}
	}
	
	/**
	 * Call this on a card update 
	 * @param slot
	 * @param cc_id
	 * @param f_version
	 */
	public void updateDevID(byte slot, int cc_id, String f_version){
		
		if(!roundRobinEnabled) return;
		
		//disable any reserved raws
		if(asking_reserve){
						
			try{
				log.info(densite.getTargetIP()+"sending SET_RESERVE_RAW 0 to controller to disable any reserved raw");
				exec_SET_RESERVE_RAW((byte)0);
			}catch(Exception exc){log.error("updateDevID",exc);}
			
			asking_reserve = false;
		}
		
		
        switch(cc_id) {
	        case ENC1101_43_ID:
	        case HDC1801_44_ID:
	        case HDC1861_45_ID:
	        case EAP1103_84_ID:
	        case EAP1101_55_ID:
	        case DEC1001_46_ID:
	        case ENC1103_85_ID:
	        case DEC1002_56_ID:
	        case DEC1003_81_ID:
	        case DEC1021_47_ID:
	        case DEC1023_82_ID:
	        case FRS1101_48_ID:
	        case FRS1103_83_ID:
	        case HCP1801_62_ID:
	        case HCO1821_66_ID:
	        case HCO1831_67_ID:
	        case HRS1801_68_ID:
	        case ADC1101_74_ID:
			case XVP1801_73_ID:
	        case FRS1801_98_ID:

            // slot is used as slot-1 with no range check; it must be 1..20.
            if(raw_nodes[slot-1] == null) {
            	
            	raw_nodes[slot-1] = createTrafficControl(cc_id,slot,this);
            	
            	// A new node starts with the currently reserved slot.
            	raw_nodes[slot-1].reserved_slot(reserved_slot);
            	
            }else if((raw_nodes[slot-1].getSlotType())!=cc_id){// new ID
            	
            	// The node for the old card type leaves the poll before being replaced, so it is
            	// not scheduled again.
            	try{poll.remove(raw_nodes[slot-1]);}catch(Exception exc){
					log.error(exc.getMessage());
				}
            	
            	raw_nodes[slot-1] = createTrafficControl(cc_id,slot,this);
            	raw_nodes[slot-1].reserved_slot(reserved_slot);
            }
            break;
			
			case VCP_ID:
			if(raw_nodes[slot-1] == null) {
				raw_nodes[slot-1] = new MTVcp(slot,this);								
				raw_nodes[slot-1].reserved_slot(reserved_slot);
				
			}else if((raw_nodes[slot-1].getSlotType())!=VCP_ID){
				
				try{poll.remove(raw_nodes[slot-1]);}catch(Exception exc){
					log.error(exc.getMessage());
				}
				
				raw_nodes[slot-1] = new MTVcp(slot,this);
				raw_nodes[slot-1].reserved_slot(reserved_slot);			
			}
            break;
            
			case ACP_ID:
			if(raw_nodes[slot-1] == null) {
				raw_nodes[slot-1] = new MTAcp(slot,this);				
				raw_nodes[slot-1].reserved_slot(reserved_slot);
				break;
			}else if((raw_nodes[slot-1].getSlotType())!=ACP_ID){
				
				try{poll.remove(raw_nodes[slot-1]);}catch(Exception exc){
					log.error(exc.getMessage());
				}
				
				raw_nodes[slot-1] = new MTAcp(slot,this);
				raw_nodes[slot-1].reserved_slot(reserved_slot);
			}
            break;   
			
			case SCP_ID:

            if(raw_nodes[slot-1] == null) {

            	raw_nodes[slot-1] = new MTScp(slot,this);

            	raw_nodes[slot-1].reserved_slot(reserved_slot);

            }else if((raw_nodes[slot-1].getSlotType())!=SCP_ID){

            	try{poll.remove(raw_nodes[slot-1]);}catch(Exception exc){
					log.error(exc.getMessage());
				}

            	raw_nodes[slot-1] = new MTScp(slot,this);

            	raw_nodes[slot-1].reserved_slot(reserved_slot);
            }
            break;            

            default:
        }
	}
	
	
	/**
	 * Call this on a card removal
	 * @param slot
	 */
	public void cardRemoved(byte slot) {
   	
		if(!roundRobinEnabled)
			return;
		
		// 1 to 20 are valid slots
		if(slot<1 || slot> 20)
			return;
		
		// removed from poll
		removeFromExecution(slot);
		
		// so no future block ON this slot
		removeFromFullBandwidth(slot);	
		
		raw_nodes[slot-1] = null;
		
		// then slot is blocked 
		// we release it
		if(worker1 == slot || worker2==slot){				
			// A worker still holding the removed slot would otherwise wait for a reply that cannot
			// come.
			releaseRawPipe(slot);
		}
	}
	
	/**
	 * Sends a message to the service
	 * @param mw
	 */
	public void sendMessageToService(MTDensiteMW mw) {		
		try{				
			densite.sendMessageToService(mw);
			
		}catch(Exception exc){log.error("sendMessageToService",exc);}
	}
	/**
	 * Sends a message to the device
	 * @param mw
	 */
	public void sendMessageToDevice(MTDensiteMW mw) {	
		
		try{				
			densite.sendMessageToDevice(mw);	
			
		}catch(Exception exc){log.error("sendMessageToDevice",exc);}
	}	
	
	/**
	 * Stop the workers
	 */
	public void stopProcessor(){
		// Workers are stopped before their shared state is cleared.
		worker_1.stopRunning();
		worker_2.stopRunning();
		
		worker_1 = null;
		worker_2 = null;		
		densite = null;		
		
		for(int i=0;i<raw_nodes.length;i++){
			raw_nodes[i] = null;
		}
		raw_nodes = null;
		if(poll!=null){
			poll.clear();
			poll = null;
		}
	}
		
	/**
	 * Release the Worker pipe.
	 * @param slot - the current workers slot number released
	 */
	public void releaseRawPipe(byte slot) {

		if(worker1==slot){
			worker1 = (byte)READY;
			worker_1.pipeAvailable();

		}else if(worker2==slot){
			worker2 = (byte)READY;
			worker_2.pipeAvailable();			
		}
	}
	
	
	/**
	 * This releases the worker if it's timed out. 
	 * @see #releaseRawPipe(byte)
	 */
	public void releaseRawPipe(byte slot,int worker) {
		
		if(slot > 0 && slot < 21){			
			//this a release on timeout
			if(densite!=null){
				// The timeout is only reported while something is waiting in the poll.
				if(poll.size()>0){
					log.warn(densite.getTargetIP()+": TIMEOUT "+MAX_WAIT_TIME/1000+
							" seconds, expected thumbnail not received from slot "+slot);					
				}
			}
			// put back into the poll
			if(poll !=null){
				// A timed-out node still in the poll is rescheduled rather than dropped.
				if(poll.contains(raw_nodes[slot-1])){
					raw_nodes[slot-1].setToCurrentTime();
				}
			}
		}
		
		// Release only when this worker still holds this slot; it may already have moved on to
		// another.
		if(worker==1 && worker_1.running){
			
			if(worker1==slot){				
				worker1 = (byte)READY;
				worker_1.pipeAvailable();

			}
		}
		else if(worker==2 && worker_2.running){
		
			if(worker2==slot){				
				worker2 = (byte)READY;
				worker_2.pipeAvailable();			
			}			
		}
	}
	
    /**
     * Adds the slot to the poll and wakes a free worker
     * @param slot
     */
	public void addForExecution(byte slot){
		
		if(log.isDebugEnabled()){
			log.debug("addForExecution - "+densite.getTargetIP()+" in poll slot: "+slot);
		}

		// No range check: slot must be 1..20. contains() keeps a slot from being queued twice.
		if(!poll.contains(raw_nodes[slot-1])){
			poll.add(raw_nodes[slot-1]);
		}
		
		// Only wakes a worker when one is free; busy workers pick up the poll when released.
		if(worker1 == -1  || worker2 == -1){
			executeNext();
		}
	}
	
	/**
	 * Execute next in the list
	 */
	public void executeNext(){

		// Worker 1 is preferred; worker 2 is signalled only when worker 1 is busy or stopped.
		if(worker1 == -1 && worker_1.running){
			// initial call	
			worker_1.pipeAvailable();
	
		}else if(worker2 == -1 && worker_2.running){
			
			worker_2.pipeAvailable();
		}
	}
	
	/**
	 * Called by a worker to execute the next due slot.
	 * @param worker
	 * @return the slot or READY if nothing to execute
	 */
	public synchronized byte executeNext(int worker){
		
		MTTrafficControl tmp = getNext(worker);
		
		if(tmp!=null){
	
			if(worker==1){				
				// getNext already skips the other worker's slot, but that worker may have taken it
				// since; two workers must never drive the same slot.
				if(worker2==tmp.getSlotNumber()){
					
					return (byte)READY;
				}			
				// The slot is recorded before execute() so the other worker sees it as taken.
				worker1 = (byte)(tmp.getSlotNumber());				
				if(log.isDebugEnabled()){
					log.debug("executeNext - for slot: "+worker1+" by worker: "+worker);
				}
				tmp.execute();				
				return worker1;				
			}
			if(worker==2){
				
				if(worker1==tmp.getSlotNumber()){
					
					return (byte)READY;
				}
				
				worker2 = (byte)(tmp.getSlotNumber());
				if(log.isDebugEnabled()){
					log.debug("executeNext - for slot: "+worker2+" by worker: "+worker);
				}
				tmp.execute();
				
				return worker2;
			}
		}
		return (byte)READY;
	}
	
	/**
	 * Remove this from the polling list. Called from card removal
	 */
	public void removeFromExecution(byte slot){
		if(poll!=null){
			poll.remove(raw_nodes[slot-1]);	
		}
	}
	
	/**
	 * Remove the slot from the reserved_slot
	 */
	public void removeFromFullBandwidth(int slot){
		// Clears the remembered previous reservation when that card goes away.
		if(slot == old_reserved_slot){
			//discard any future block on this slot
			old_reserved_slot=0;
		}
	}
	
	/**
	 * Asked by the traffic node of this slot if has the reserved switcher
	 * @param slot
	 * 		current guardians slot
	 */
	public boolean getFullBandwidth(byte slot){
		return reserved_slot==slot;
	}
		
	/**
	 * Return the bandwidth for raw 'slot'
	 * @param slot
	 */
	public int bandwidthAvailable(byte slot){
		
		// Only the reserved slot gets full bandwidth; every other slot gets one command pair per
		// loop.
		if(reserved_slot==slot){
			//has full band
			return FULL_BANDWIDTH;
			
		}else{
			
			//has one command-pair per traffic loop
			return ONE_DATASEQ_BANDWIDTH;
		}
	}
	
	/**
	 * Return the next item in the list to be polled
	 * @param worker
	 */
	protected MTTrafficControl getNext(int worker){
		
		if(poll==null)
			return null;
		
		int xx = poll.size();
		
		if(xx==0)
			return null;
		long currentTime = System.currentTimeMillis();

		long minTime = 0;

		MTTrafficControl toReturn = null;
		long maxDelayed = 0;
		
		MTTrafficControl toReturnN = null;
		long maxDelayedN = 0;
		
		for(int i=0; i<poll.size();i++){
			
			try{
				MTTrafficControl tmp = (MTTrafficControl)poll.get(i);
				
				// skip the slot currently held by the other worker
				if(worker==1){
					if(tmp.getSlotNumber() == worker2){
						continue;
					}
				}else if(worker==2){
					if(tmp.getSlotNumber() == worker1){
						continue;
					}
				}
				
				long dueTime = tmp.dueTime();
				
				// Among due entries, those reporting isPolling win over the rest; within each
				// group the earliest dueTime wins, so the most overdue slot is served first.
				if(dueTime !=0 && currentTime>= dueTime){
					
					if(tmp.isPolling()){

						//maxDelayedN keeps the UPPER value of the currentTime - dueTime
						// that is the highest currentTime - dueTime that means 
						// the lower dueTime
						if(maxDelayedN == 0){
							maxDelayedN = dueTime;
							toReturnN = tmp;
						}else{
							if(dueTime<maxDelayedN){
								maxDelayedN = dueTime;
								toReturnN = tmp;		
							}
						} 
					}else{
					
						if(maxDelayed == 0){
							maxDelayed = dueTime;
							toReturn = tmp;
						}else{
							if(dueTime<maxDelayed){
								maxDelayed = dueTime;
								toReturn = tmp;		
							}
						} 
					}					
				
				}else{					
					// not yet to be polled - time not up - see if it has smallest
					if(minTime ==0){
						minTime = dueTime;						
					
					}else if(minTime>0 && dueTime<minTime){
						
						minTime=dueTime;
					}
				}		
			}catch(Exception exc){
				return null;
			}
		}
		if(toReturnN!=null){
			
			if(log.isDebugEnabled()){
				log.debug("============== getNext(worker): slot "+toReturnN.getSlotNumber()+" with smallest expN time asked by worker "+worker);
			}
			
			return toReturnN;
		}
		if(toReturn!=null){
			
			if(log.isDebugEnabled()){
				log.debug("============== getNext(worker): slot "+toReturn.getSlotNumber()+" with smallest exp time asked by worker "+worker);
			}
			return toReturn;
		}
		// set on the worker tha will wait until the smallest 'execT'
		if(minTime >0){
			// this is in ms
			long delta = minTime-currentTime;
			if(worker == 1){				
				if(worker1==-1 || worker_1.getWaitTime()==0){
					worker_1.setWaitTime(delta);										
				}
			}else if(worker == 2){
				
				if(worker2==-1 || worker_2.getWaitTime()==0){					
					worker_2.setWaitTime(delta);										
				}				
			}
		}
		return null;
	}
	
	
	private void reserveRaw(byte slot){
		
		if(log.isDebugEnabled()){
			log.debug("reserveRaw - for slot "+slot);
		}
		
		if(reserved_slot!=slot&&reserved_slot!=0){
			// the previously reserved raw goes back to normal bandwidth
			if(raw_nodes[reserved_slot-1]!=null)
				raw_nodes[reserved_slot-1].changeBandwidth(ONE_DATASEQ_BANDWIDTH);
			
			old_reserved_slot=reserved_slot;
		}
		if(worker2==slot){
			releaseRawPipe(slot);
			worker2 = (byte)READY;
		}
		
		reserved_slot = slot;
		
		if(reserved_slot>0 && reserved_slot<21){			
			if(raw_nodes[reserved_slot-1]!=null)
				raw_nodes[reserved_slot-1].changeBandwidth(FULL_BANDWIDTH);
			// worker 1 is held on standby while a raw is reserved
			worker1 = (byte)STANDBY;			
		}   
		if(reserved_slot ==0){
			// if reserved is 0 means that switcher is reserved back so
			// must force release
			worker1 = (byte)READY;			
			// worker1 was just set to READY, so this call matches it and wakes worker 1 again.
			releaseRawPipe(worker1);
		}
		// Every node is told the new reserved slot, including 0 when the reservation is cleared.
		for(int i=0;i<20;i++){
			if(raw_nodes[i]!=null){
				raw_nodes[i].reserved_slot(reserved_slot);
			}
		}		
	}
	
	/**
	 * Applied locally right away, without waiting for the controller's RESERVE_RAW response.
	 */
	public void setReserveRaw(byte slot){
		if(log.isDebugEnabled()){
			log.debug("setReserveRaw - sending to controller for slot "+slot);
		}
		exec_SET_RESERVE_RAW(slot);
		reserveRaw(slot);
	}
	public byte getReserveRaw(){
		return reserved_slot;
	}
	
	/**
	 * Asks the controller for the currently reserved raw
	 */
	public void exec_GET_RESERVE_RAW() {
		
		log.debug("exec_GET_RESERVE_RAW - asking controller for the currently reserved raw");
		MTDensiteMW mw = new MTDensiteMW();						 
		// 0x15 is slot 21, the controller source checked in analyseResponse.
		mw.setDestination((byte)0x15);  
		byte[] msg = {0x10,0x03}; 
		mw.setMessage(msg);
		
		sendMessageToDevice(mw);
			
	}
	/**
	 * Tells the controller which raw to reserve
	 */
	protected void exec_SET_RESERVE_RAW(byte target_raw){
		
		MTDensiteMW mw = new MTDensiteMW();						 
		mw.setDestination((byte)0x15);  
		// The target raw follows the two command bytes; 0 releases any reservation, as sent from
		// updateDevID.
		byte[] msg = {0x10,0x05,target_raw}; 
		mw.setMessage(msg);
		
		sendMessageToDevice(mw);
	}


	/**
	 * Creates the traffic control for the given card id
	 * @return the traffic control, or null if the id is not handled here
	 */
	public static MTTrafficControl createTrafficControl(int cc_id,byte slot, MTProcessor p) {	
		
       switch(cc_id){
       case ENC1101_43_ID:        	
       	 	return new MTEnc1101_43(slot, p);
       
       case HDC1801_44_ID: 
	       	 return new MTHdc1801_44(slot,p);
	       
	   case HDC1861_45_ID: 
	     	return new MTHdc1861_45(slot,p);
       
       case DEC1001_46_ID: 
           return new MTDec1001_46(slot,p);
       
       case DEC1021_47_ID: 
           return new MTDec1021_47(slot,p);
       
       case FRS1101_48_ID:         
           return new MTFrs1101_48(slot,p) ;
       
       case HCP1801_62_ID:        
           return new MTHcp1801_62(slot,p);
       
       case HCO1821_66_ID:        
    	   return new MTHco1821_66(slot,p);
       
       case HCO1831_67_ID:        
    	   return new MTHco1831_67(slot,p);
       
       case HRS1801_68_ID:        
           return new MTHrs1801_68(slot,p);

       case ADC1101_74_ID:        
           return new MTAdc1101_74(slot, p);
       
       case XVP1801_73_ID:        
           return new MTXvp1801_73(slot,p);
       
       case FRS1103_83_ID:        
           return new MTFrs1103_83(slot,p);
       
       case EAP1103_84_ID:        
           return new MTEap1103_84(slot,p);
       
       case ENC1103_85_ID:        
           return new MTEnc1103_85(slot,p);
       
       case EAP1101_55_ID:        
           return new MTEap1101_55(slot,p);
       
       case DEC1003_81_ID:        
           return new MTDec1003_81(slot,p);
       
       case DEC1023_82_ID:        
           return new MTDec1023_82(slot,p);
       
       case DEC1002_56_ID:        
           return new MTDec1002_56(slot,p);
       
       case FRS1801_98_ID:        
           return new MTFrs1801_98(slot,p);
       default:
     	 return null;
		}
	}


	/**
	 * Inner class sending commands to the device
	 */
	class WorkerForPipe extends Thread{	

		boolean running = true;
		public MTQueue pipe = null;
		int worker = -1;
	
		byte slot = -1; 
		
		private long dueTime = 0;
		
		private boolean dueTimeChanged = false;
	
		private long t0,t1;
		
		public WorkerForPipe(int worker){
			
			super("Round-robin worker #"+worker);
			pipe = new MTQueue();
			this.worker = worker;
		}		
		public void run(){
			log.info(densite.getTargetIP()+": roundrobin worker "+worker+" started");
			while(isRunning()) {
				
				Object tmp = null;
				try{
					t0 = System.currentTimeMillis(); 
					if(dueTime !=0){
						// dueTime holds a wait in ms set by getNext, not an absolute time.
						tmp = pipe.get((int)getWaitTime());
					}else{
						tmp = pipe.get(MAX_WAIT_TIME);// 5 seconds
					}
					t1 = System.currentTimeMillis(); 
					
					if(tmp!=null){
						
						if(tmp instanceof String){							
							String cmd = (String)tmp;
							if(cmd.compareTo("execute")==0){
								
								slot = MTProcessor.this.executeNext(worker);
								// -1 means no new slot to execute
								if(slot !=-1){
									// A slot was started; the next wait uses the full
									// MAX_WAIT_TIME for its answer.
									dueTime = 0;
								}
							}
						}
						
					}else{//null means is time out or interrupted
						
						// A scheduled wait ran out: try the next slot. dueTimeChanged is cleared
						// first so that a new wait set by getNext during this call can be told
						// apart from the old one.
						if(dueTime != 0){	
							
							dueTimeChanged = false;
							slot = MTProcessor.this.executeNext(worker);
							
							if(slot!=-1){
								dueTime = 0;	
							}else{
								
								// Only when getNext set no new wait is dueTime dropped, so the
								// next wait falls back to MAX_WAIT_TIME.
								if(slot==-1 && !dueTimeChanged){								
									// if still no response, need to reset dueTime
									dueTime = 0;	
								}
							}
						}else{
							// The full wait passed with no "execute", so the slot this worker
							// holds is treated as timed out. While slot is still READY this
							// matches the READY marker, so an idle worker re-signals itself every
							// 5 seconds.
							MTProcessor.this.releaseRawPipe(slot,worker);
						}
					}				
										
					// More than MAX_UNPROCESSED_SIZE pending messages are dropped all at once
					// rather than worked through.
					if(pipe.size()>MAX_UNPROCESSED_SIZE){
						log.warn(densite.getTargetIP()+": roundrobin worker "+worker+" run - to many messages in queue: clearing queue");
						pipe.clear();						
					}
					
					
				}catch(Exception exc){					
					log.error("roundrobin worker "+worker+" - thread stopping on exception",exc);
					break;
				}
			}
			// Makes sure the pipe is closed when the loop ended on an exception.
			if(isRunning()) stopRunning(); 
		}			
		public synchronized void  pipeAvailable(){
			
			if(pipe!=null)				
				pipe.send("execute");
		}
		public synchronized void setWaitTime(long _dueTime){
			dueTime = _dueTime;
			dueTimeChanged = true;			
		}
		public synchronized long getWaitTime(){			
			return dueTime;
		}
		public synchronized boolean isRunning() {
			return running;
		}
		public synchronized void stopRunning() {
			running = false;
			try{pipe.close();}catch(Exception exc){
				log.error("stopRunning - while closing pipe",exc);
			}
			log.info(densite.getTargetIP()+": roundrobin worker"+worker+" thread stopping");
		}
	}
}
