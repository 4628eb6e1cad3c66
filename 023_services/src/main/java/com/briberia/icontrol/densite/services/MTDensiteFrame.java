/*
 * Supervises one frame of up to 20 cards plus its controller through two message queues: a
 * ReceiveTask thread reads replies from the receive queue and sends commands on the request queue.
 * A START or START_ETH2 string builds the slot objects, with slot 22 holding the controller
 * service (card id 65534) that the rest reports to, and then polls FRAME_STATUS. Presence and
 * readiness bits trigger GET_DEV_ID requests, and each DEV_ID reply loads the service class named
 * after the card id into its slot and registers it in the service repository. Each card slot owns
 * a health alarm whose level and text are dispatched to the local alarm registry, and an optional
 * round-robin processor sees responses and requests. setFrameName must run before alarm updates,
 * since it creates the descriptors they use.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.roundrobin.MTProcessor;
import com.briberia.icontrol.densite.tools.DensiteBitRate;
import com.briberia.icontrol.densite.tools.MTDensiteInitData;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.gsm.device.MTGSMWriter;
import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.repository.DensiteServiceProvider;
import com.briberia.icontrol.tools.repository.ServiceKey;
import com.briberia.icontrol.tools.repository.ServiceObject;
import com.briberia.icontrol.tools.repository.ServiceProvider;
import com.briberia.icontrol.tools.repository.ServiceRepository;

import java.net.URI;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MTDensiteFrame{
	MTQueue request;  // to Frame
	MTQueue receive;  // from Frame 
	String token;
	ReceiveTask main_task;
	FrameStatus fs= new FrameStatus();
	/**
	 * Indexed by slot minus one; initMainComponents fills indices 0 to 20, and names come from
	 * DEV_ID and ALL_LABELS replies.
	 */
	CardStatus[] cards= new CardStatus[22];
	DensiteSlot ctrl=null;
	/**
	 * Indices 0 to 19 are card slots 1 to 20. Index 20 is slot 21, running the frame service
	 * chosen by the START variant. Index 21 is slot 22, running service 65534, which ctrl points
	 * to.
	 */
	DensiteSlot[] slots= new DensiteSlot[22];
	/**
	 * Milliseconds ReceiveTask waits on the receive queue; an empty wait yields null, which
	 * resends GET_FRAME_STATUS if still pending and rechecks device ids.
	 */
	private int TIMEOUT=15000;
	/**
	 * Maximum GET_DEV_ID resends after NACKs for one slot, checked by monitorDevIdRetrys.
	 */
	static int RETRY_DEVID=10;
	/**
	 * Maximum REINIT commands checkSlotState sends for a slot that stays present but not ready.
	 */
	static int REINIT_MAX=5;
	/**
	 * Command type codes that updateCommand switches on for replies from the frame.
	 */
	static final int NACK=1;
	static final int CARD_STATUS=9;
	static final int DEV_ID=19;
	static final int FRAME_STATUS=61;
	static final int ALL_LABELS=66;
	static final int CPU_ETH=0;
	static final int CPU_ETH2=1;
	/**
	 * Set by START or START_ETH2 and copied into a slot's init data each time initDensiteSlot
	 * builds it.
	 */
	int controller_type=CPU_ETH;
	//descriptive variables
	String targetIP="";
	String usedIP="";
	private static MTSpaceWriter space_writer;
	public static String managerID=null;
	/**
	 * Controller firmware version from the slot 21 DEV_ID reply; while null, each FRAME_STATUS
	 * asks the controller for its DEV_ID again.
	 */
	String ctrl_version=null;
	/**
	 * Gate for the REINIT commands sent by checkSlotState.
	 */
	boolean reinit_slot_supported=true;
    
	private static Logger log= Logger.getLogger(MTDensiteFrame.class);
	
	ServiceProvider serviceProvider;
    
	String frameName; // it could be the user-defined name of a frame, if available in MiraM

	/**
	 * The four arrays below are indexed by slot minus one: the descriptors, the last dispatched
	 * level, the base text (card name and firmware, or a status), and the text last sent including
	 * the reference-config suffix.
	 */
	AlarmDescriptor[] cardAlarmDesc = new AlarmDescriptor[20];
	byte[] cardAlarmState = new byte[20];
	private String[] alarmTextValue = new String[20];
	private String[] alarmTextValue_dispatched = new String[20];
	// RoundRobin initial data and commands
	MTProcessor processor = null;

    /**
     * Only registers a service provider keyed by the target IP and keeps the queues; no thread
     * runs until initMainComponents.
     */
    public MTDensiteFrame(MTQueue req,MTQueue res,String tok,String _targetIP,String _usedIP){


			serviceProvider = new DensiteServiceProvider(new DensiteServiceProvider.DensiteServiceProviderID(_targetIP));
        	ServiceRepository.addServiceProvider(serviceProvider);

			token=tok;
			request=req;
			receive=res;
			targetIP=_targetIP;
			usedIP=_usedIP;
	}
    
    private void publishHealthAlarms(){
		try{
			// Slot 3, for example, gets the alarm URI uriBasic+"@slot3", with the plain uriBasic
			// as its parent.
			String uriBasic = "health://"+usedIP+"/densite/"+frameName;

			String[] directory = new String[2];
			directory[0]="Health monitoring"; //soft resource
			directory[1]="Densite frame "+ frameName+" on "+usedIP; //device

			for (int i = 0; i < 20; i++) {
				int slot = i + 1;
				cardAlarmDesc[i] = new AlarmDescriptorImpl(
						new URI(uriBasic+"@slot"+slot),
						"Slot " + slot,
						directory,
						"MTDensiteFrame",
						new URI(uriBasic),
						5);

				//initial state is Not present
				cardAlarmState[i] = 40;

				//set initial description for Not present state
				alarmTextValue[i] = null;
			}

			// All 20 descriptors are registered in one call after the loop.
			AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(cardAlarmDesc);
		}catch(Exception ex){
			// Failures such as an illegal URI built from the frame name land here; descriptors not
			// yet built stay null and nothing is registered.
			log.error("publishHealthAlarms", ex);
		}
    }

	/**
	 * Reads from the slot 22 controller service, so initSlots must have set ctrl; idx is slot
	 * minus one.
	 */
	private String getRefConfigText(int idx){
		return ((MTDensiteService_65534) ctrl.obj).getRefStatusValues()[idx];
	}

	/**
	 * Dispatches only when isRefConfigTextChanged reports new text. With
	 * forceInitialStateToDisabled and a slot still at its initial level 40, it sends a 40 to -1
	 * transition and stores -1; otherwise the alarm carries only the new text.
	 */
	public void refreshRefConfigInGSM(int idx, boolean forceInitialStateToDisabled){
		if(isRefConfigTextChanged(idx)){

			AlarmImpl alarm;

			if(forceInitialStateToDisabled){
				if(cardAlarmState[idx] == 40){ // not present
					alarm = new AlarmImpl(cardAlarmDesc[idx], cardAlarmState[idx], (byte) -1, alarmTextValue_dispatched[idx], System.currentTimeMillis());
					cardAlarmState[idx] = -1;
				}
				else
					alarm = new AlarmImpl(cardAlarmDesc[idx], alarmTextValue_dispatched[idx], System.currentTimeMillis());
			}else
				alarm = new AlarmImpl(cardAlarmDesc[idx], alarmTextValue_dispatched[idx], System.currentTimeMillis());

			AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
		}
	}

	/**
	 * Builds the text as base text + " - " + the controller's reference text, e.g. "Card Not Ready
	 * - X", or the reference text alone when the base is null. A null reference text gives false.
	 * A result that differs from the last dispatched text is stored as dispatched and true
	 * returned, so a call commits the text even if the caller sends nothing.
	 */
	private boolean isRefConfigTextChanged(int idx){
		String tmp = getRefConfigText(idx);
		if(tmp!=null){
			if(alarmTextValue[idx] != null)
				tmp = alarmTextValue[idx] + " - " + tmp;

			if(!tmp.equals(alarmTextValue_dispatched[idx])){
				alarmTextValue_dispatched[idx] = tmp;
				return true;
			}
		}

		return false;
	}

	/**
	 * Ignored before ReceiveTask starts or after STOP_ALL, and for slots above 20, which have no
	 * descriptor. Because of short-circuit evaluation, a level change skips the text check and the
	 * alarm carries the previously dispatched text; only an unchanged level lets a text change
	 * trigger a dispatch.
	 */
	public void updateGSMSlotAlarmStatus(int slot, byte level){
		if(main_task==null || !main_task.main_run)
			return;

		if(slot>20)
			return;

		AlarmImpl alarm;
		int idx = slot - 1;

		if((cardAlarmState[idx]!=level) || isRefConfigTextChanged(idx)){
			alarm = new AlarmImpl(cardAlarmDesc[idx], cardAlarmState[idx], level, alarmTextValue_dispatched[idx], System.currentTimeMillis());
			// Stored before the dispatch, so a failing dispatch is logged but the level still
			// counts as sent.
			cardAlarmState[idx]=level;

			try{
				AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
			}catch(Exception ex){
				log.error("updateGSMSlotAlarmStatus", ex);
			}
		}
	}

	//the round robin processor is enabled through a system property
	private void startRoundRobin(){
		// Any value, even an empty one, enables the processor; only START calls this.
		String us = System.getProperty("icontrol.densite.round");
 
		if(us!=null){
			processor = new MTProcessor(this);
		}
	}
	
	/**
	 * One writer shared by all frames, created lazily; synchronization keeps concurrent first
	 * calls from creating two.
	 */
	public static synchronized MTSpaceWriter getSpaceWriter(){
		if(space_writer==null)
			space_writer = new MTGSMWriter();
			
		return space_writer;
	}

	/**
	 * Also rebuilds all 20 descriptors and resets their levels to 40, so call it before alarms are
	 * updated.
	 */
	public void setFrameName(String frameName) {
		this.frameName=frameName;
		publishHealthAlarms();
	}
	
	/**
	 * The controller id is masked to 16 bits; START passes 0xffff and START_ETH2 0xfffd, which
	 * select the frame service class for slot 21. Slot 22 is started next with id 65534, becomes
	 * ctrl and receives slot 21's service. Card slots are only constructed here and start their
	 * services after a DEV_ID reply.
	 */
	public void initSlots(int controller_ID){
		// controller_id
		slots[20]= new DensiteSlot(21);
		slots[20].initDensiteSlot(21,controller_ID & 0xffff,"Controller20",true);
		slots[20].card_id=controller_ID & 0xffff;
		slots[21]= new DensiteSlot(22);
		slots[21].initDensiteSlot(22,65534,"Controller21",true);
		ctrl=slots[21];
		((MTDensiteService_65534) ctrl.obj).setFrameService(slots[20].obj,(controller_ID & 0xffff));
		((MTDensiteService_65534) ctrl.obj).initAllParameters();
		for (int i=0;i<20;i++)
			slots[i]= new DensiteSlot(i+1);

		// Once the controller has reference text for a slot, its alarm moves from the initial
		// level 40 to -1.
		for(int i=0; i<20; i++)
			refreshRefConfigInGSM(i, true);
	}

	public void cleanUp(){
		// Unregisters the descriptors created by setFrameName.
		AlarmPublisher.getInstance().getLocalAlarmRegistry().removeAlarmDescriptors(cardAlarmDesc);
	}

	/**
	 * Indices 0 to 20 of cards exist before the thread starts, so DEV_ID and label replies can
	 * store names; slots stay null until the thread handles START.
	 */
	public void initMainComponents(){
		for (int i=0;i<21;i++) {
			cards[i]= new CardStatus();
		}
		main_task= new ReceiveTask();
		main_task.start();
	}

	protected void verifySlotState(){
		// Each slot is checked in its own try, so one failing slot does not skip the rest.
		for (int i=0;i<20;i++) {			
			try{
				if(slots[i]!=null)
					slots[i].checkSlotState();
			} catch (Exception exc) {
				log.error("verifySlotState - checking slot "+(i+1),exc);
			}
		}
	}
	
	protected void verifySlotDevId(){
		for (int i=0;i<20;i++) {			
			try{
				if(slots[i]!=null){
					slots[i].checkSlotDevId();
				}
			} catch (Exception exc) {
				log.error("verifySlotDevId - checking slot "+(i+1),exc);
			}
		}
	}

    protected MTDensiteMW initMessage(){
        // Messages default to destination 21, the controller; per-card commands override it.
        MTDensiteMW mw= new MTDensiteMW();
	    mw.setToken(token);
	    mw.setDestination((byte)21);
	    return mw;	
	}
	
	/**
	 * For token "F1" and slot 3 this gives "F1_SLOT_3"; init data and getToken append "_" and the
	 * card id.
	 */
	protected String getSlotToken(int slot){
		return (token+"_SLOT_"+String.valueOf(slot));
	}
    
    //message level cmds
	
	protected MTDensiteMW cmd_GET_FRAME_STATUS(){
		MTDensiteMW mw = initMessage();
		byte[] cmd={(byte)0x00,(byte)0x3c};
		mw.setMessage(cmd);
		return mw;
	}
	
	/**
	 * The slot number travels as a payload byte while the message goes to the controller.
	 */
	protected MTDensiteMW cmd_REINIT_CARD(byte slt){
		MTDensiteMW mw = initMessage();
		byte[] cmd={(byte)0x00,(byte)0x28,slt};
		mw.setMessage(cmd);
		return mw;
	}
	
	/**
	 * Addressed to the card itself, unlike REINIT_CARD.
	 */
	protected MTDensiteMW cmd_GET_DEV_ID(byte devid){
		MTDensiteMW mw = initMessage();
		mw.setDestination(devid);
		byte[] cmd = {(byte)0x00,(byte)0x12};
		mw.setMessage(cmd);
		return mw;
	}
	
	protected MTDensiteMW cmd_GET_ALL_LABELS(){
		MTDensiteMW mw = initMessage();
		byte[] cmd ={(byte)0x00,(byte)0x41};
		mw.setMessage(cmd);
		return mw;
	}
 
	protected MTDensiteMW cmd_GET_CARD_STATUS(byte devid){
		MTDensiteMW mw = initMessage();
		mw.setDestination(devid);
		byte[] cmd = {(byte)0x00,(byte)0x08};
		mw.setMessage(cmd);
		return mw;
	}
	// insert a message cfg read for a slot
	public void flagFrameService(int slot){
		if(slot!=21){
			log.debug("DensiteSlot.flagFrameService - called for slot "+slot);
			MTDensiteMW tt=new MTDensiteMW();
			tt.setCommandType(0xffffffff);
			tt.setSource((byte)(slot & 0xff));
			try{
				ctrl.i_data.q_response.send(tt);}catch (Exception exc){log.error("DensiteSlot.flagFrameService - send msg to queue err ",exc);}
		}	
	}	
	
	/**
	 * Slot 21 is never empty, and numbers outside 1 to 21 count as empty; card slots need
	 * initSlots to have run.
	 */
	public boolean isSlotEmpty(int slt){
		if(slt==21)
			return false;
		if(slt>0 && slt<21){
			return (slots[slt-1].isSlotEmpty()); //if isSlotEmpty() is true
		}	
		return true;
	}
	
	//used for info text
	public String getSlotLabel(int slt){
		if(slt==21)
			return "Controller";
		if(slt>0 && slt<21){
			if (slots[slt-1].isWaitingForDevId())
				return ("Slot "+slt+" : unknown card : initializing ...");
			if(slots[slt-1].card_present==false)
				return (((MTDensiteService_65534)ctrl.obj).getLabel(slt-1)); //when card is not present
			else if(slots[slt-1].card_present && !slots[slt-1].card_ready)
				return ("Slot "+slt+" : card not ready");
			else if(!slots[slt-1].recognized)
				return ("Slot "+slt+" : unknown card");
		}
		return null;
	}
	
	//used in DensitelSlotPanel for tool tip
	public boolean isServiceRunning(int slt){
		return (slots[slt-1].running);
	}
	
	
	/**
	 * For token "F1", slot 21 and card id 65535 this yields "F1_SLOT_21_65535"; slot 22 and other
	 * numbers give "?".
	 */
	public String getToken(int slt){
		if(slt>0 && slt<=21){
			return getSlotToken(slt)+"_"+slots[slt-1].card_id;
		}
		return "?";
	}
	
	public String getTargetIP(){
		return targetIP;
	}
	public String getUsedIP(){
		return usedIP;
	}
	
	public String getControllerVersion(){
		return ctrl_version;
	}
	
	//RoundRobin --MTProcessor
	public boolean analyseRequest(MTDensiteMW mw){
		if (processor ==null || (	processor.analyseRequest(mw)==true))
			return true;
		else
			return false;
	}

	public void analyseResponse(MTDensiteMW mw) {
		if (processor !=null)
			processor.analyseResponse(mw);
	}

	//RoundRobin : send messages for slots
	public void sendMessageToService(MTDensiteMW mw){
		  int source=mw.getSource();
		  try{
			  	slots[(source > 0 && source <= 20) ? (source-1) : 21].update(mw);
	  }catch (Exception exc) {
				log.error("sendMessageToService",exc);
	  }
			  
	}
	
	//RoundRobin : send messages to card
	public void sendMessageToDevice(MTDensiteMW mw){
		int destination=mw.getDestination();
		if (destination > 0 && destination <= 20){
		try{
			if (slots[destination-1]!=null && slots[destination-1].running){
				Object msg[]=new Object[2];
				msg[0]="RoundRobinMessage";
				msg[1]=mw;
				slots[destination-1].i_data.q_response.send(msg);
			}	 
		} catch(Exception exc){
				log.error("sendMessageToDevice - EXCEPTION on queue: DensiteSlot",exc);  
		}
	} else if (destination==21){
			request.send(mw);
	}
		
	}
	
	public void setRRConfigData(Object data) {
	};
	public Object getRRConfigData() {
		return null;
	};
	public String getAppServerInetAddress() {
		return usedIP;
	};
	public String getFrameName() {
		return frameName;
	};
	
    /**
     * Only card slots 1 to 20 with a running service are stopped; unlike stop, no flags are reset
     * and the controller is not flagged.
     */
    void forceStopService(int slot){
        int s=slot-1;
        if (slot >=1 && slot<=20){
            if (slots[s].running)
                slots[s].forceStop();
        }
    }

	/**
	 * Converts to an index and passes the card name from cards to the controller service. It then
	 * dispatches any resulting text change without touching the alarm level.
	 */
	public void	setInRefConfig(int slot, boolean inRef){
		slot = slot - 1;
		((MTDensiteService_65534) ctrl.obj).setInRefConfig(slot, inRef, cards[slot].cardName);
		refreshRefConfigInGSM(slot, false);
	}

	
	
	//------------Densite slot
	class DensiteSlot{
		int slot_nb=-1;
		int slot_order=-1;
		protected int card_id=-1;
		boolean recognized=false;
		boolean state=false;
		MTDensiteInitData i_data;
		boolean running=false;
		MTDensiteService obj=null;
		
		ServiceObject so;
		ServiceKey sk;
		
		volatile boolean card_ready=false;
		volatile boolean card_present=false;
		volatile boolean prev_card_ready=false;
		volatile boolean prev_card_present=false;
		String firmware_version;
		
		volatile boolean waiting_for_devid=false; 
		volatile int trying_for_devid=0;
		
		/**
		 * REINIT commands sent since the card was last seen absent or not ready, capped by
		 * REINIT_MAX.
		 */
		volatile int reinit_slot=0;
		
		/**
		 * Set when the card becomes present; zero while absent, which blocks REINIT in
		 * checkSlotState.
		 */
		long presence_timestamp=0;
		
		public DensiteSlot(int slt){
			slot_order=slt;
		}   
		
		public boolean isWaitingForDevId(){
		  return waiting_for_devid;
		}
		
		/**
		 * Clearing the wait also resets the retry counter, so a later wait gets a full set of
		 * retries.
		 */
		public void waitForDevId(boolean x){
		  waiting_for_devid=x;
		  if (!waiting_for_devid)
		  	trying_for_devid=0;
		}	
			
		/**
		 * Counts before comparing: with RETRY_DEVID 10, calls 1 to 10 return true and the 11th
		 * returns false until the counter is reset.
		 */
		public boolean monitorDevIdRetrys(){
			trying_for_devid++;
			return (trying_for_devid<=RETRY_DEVID);
		}	
		
		/**
		 * initDensiteSlot also copies this field into any new init data it builds.
		 */
		public void setFirmwareVersion(String f_ver){
			firmware_version=f_ver;
			if (i_data!=null)
				i_data.firmware_version=firmware_version;
		}	
		
		/**
		 * Returns true only when the flag changes to true; no change, or a change to false,
		 * returns false.
		 */
		public boolean cardReady(boolean _card_ready){
			if(card_ready!=_card_ready){
				card_ready=_card_ready;
				return card_ready;
			}
			return false;
		}   
		
		/**
		 * Run about once a minute by verifySlotState. Example: a card present since t, checked at
		 * t+95 s after two REINITs, gets a third; after five sends the slot is left alone until
		 * the count resets.
		 */
		public void checkSlotState(){
			if (card_present && !card_ready){
				log.warn("DensiteSlot.checkSlotState - card present but not ready in slot "+slot_order+" "+token);
				long tsmp=System.currentTimeMillis();
				if (reinit_slot_supported && (presence_timestamp!=0) && ((tsmp-presence_timestamp)>90000) && (reinit_slot<REINIT_MAX)){
					log.warn("DensiteSlot.checkSlotState - REINIT_SLOT "+slot_order+" frame "+token);
					request.send(cmd_REINIT_CARD((byte)slot_order));
					reinit_slot++;
				}
			}
		}
		
		/**
		 * Resets the retry counter and resends GET_DEV_ID when a ready card has not answered;
		 * reached from the periodic check and from receive timeouts.
		 */
		public void checkSlotDevId(){
			if (card_present && card_ready && waiting_for_devid){	
				if (slot_order!=-1){
					try{
					  trying_for_devid=0;
					  log.warn("DensiteSlot.checkSlotDevId - DEV_ID was not yet received, resending GET_DEV_ID to slot "+slot_order);
					  request.send(cmd_GET_DEV_ID((byte)slot_order));
					  waitForDevId(true);
					}catch(Exception exc){
						log.error("DensiteSlot.checkSlotDevId",exc);
					}
		    } else
		       log.warn("DensiteSlot.checkSlotDevId - Slot not initialized ... slot_order = -1");
		  }	
		}		
    
		/**
		 * stop calls this, so a card that loses readiness is marked absent, and the next
		 * FRAME_STATUS showing it present counts as a new insertion.
		 */
		public void resetSlot(){
			card_ready=false;
			card_present=false;
			prev_card_ready=false;
			prev_card_present=false;
		}			
		
		/**
		 * Called by updateFrameStatus after card_present changed. On removal the service stops and
		 * DEV_ID and REINIT tracking reset; on insertion only the timestamp is recorded, and the
		 * service waits for readiness and DEV_ID.
		 */
		public void cardPresent(){
			if(card_present==false){
			 	stop();
			 	waitForDevId(false);	
			 	reinit_slot=0;
			 	presence_timestamp=0;
			 	log.warn("Card in slot "+slot_nb+" "+token+"is reported by controller as not anymore present - card service stopped");
			} else 
			    presence_timestamp=System.currentTimeMillis();
			    
		} 
		
		/**
		 * Called when a present card stops being ready; same teardown as removal, except the
		 * presence timestamp is kept.
		 */
		public void cardReady(){
			stop();
			waitForDevId(false);
			reinit_slot=0;
			log.warn("Card in slot "+slot_nb+" "+token+" is reported by controller as not anymore ready - card service stopped");
		}	
		
		/**
		 * Synchronized, and a no-op while a service runs. It also returns unchanged, keeping the
		 * old slot number and card id, if earlier init data still holds the frame back-reference,
		 * which cleanUpSlot clears. Otherwise it builds init data with a new response queue, the
		 * shared request queue and a token such as "F1_SLOT_3_260", then starts the service.
		 */
		public synchronized void initDensiteSlot(int _slot_nb,int _card_id,String name,boolean state){
			if(!running){
					//this previous initData is just for keeping the firmware initialized
					//ok. this instance of the DensiteSlot survives the init service ...
					if (i_data!=null && i_data.extra!=null){
						return ;
					} else{
						slot_nb=_slot_nb;
						card_id=_card_id;
						i_data= new MTDensiteInitData();
					}
					i_data.extra=MTDensiteFrame.this;
					i_data.cardName=name;
					i_data.firmware_version=firmware_version;
					i_data.q_request=request;
					i_data.q_response=new MTQueue();
					i_data.slot=(byte)slot_nb;
					i_data.state=state;
					i_data.token=getSlotToken(slot_nb)+"_"+String.valueOf(card_id);
					i_data.controller_type=controller_type;
					if (slot_nb==22) //controller
						ctrl=this;
					startService();
				
			} else {
				return;
			}
		}
		
		protected boolean isRunning(){
			return running;
		}
		
		/**
		 * Drops messages when no service runs. Over 500 queued messages only triggers a warning;
		 * over 2000 the queue is emptied and "REINIT" posted in its place.
		 */
		public void update(MTDensiteMW mw){
			if(running){
			  	
			  	try{
			  		i_data.q_response.send(mw);
			  	}catch (Exception exc){
			  		log.error("EXCEPTION on queue: DensiteSlot : update() : ",exc);
			  	}
			  	
			  	try{
					if (i_data.q_response.size()>500){
						log.warn("update(): too many messages unprocessed in service's queue for slot_nb: "+slot_nb+" frame: "+token+"msg_nr: "+i_data.q_response.size());
						if (i_data.q_response.size()>2000){
							try{
								i_data.q_response.clear();
								i_data.q_response.send("REINIT");
							  	log.warn("update(): BIG WARNING : service was reinitialized - too many messages unprocessed in service's queue for slot_nb: "+slot_nb+" frame: "+token+"msg_nr: "+i_data.q_response.size());
							  } catch (Exception exc){
								log.error("update() :update too many msg in queue ",exc);
							  }
						}
				  }// if (i_data.q_response.size()>500){
				} catch (Exception exc){
					log.error("update():",exc);
			  }
			}
	  }	  
		
		/**
		 * Same forwarding as update, without the backlog checks; used for bit rates sent to slot
		 * 21.
		 */
		public void updateBitRate(DensiteBitRate dbr){
			if(running){
			    try{
			       	  i_data.q_response.send(dbr);
			      } catch (Exception exc){
			       	  log.error("DensiteSlot.updateBitRate - EXCEPTION",exc);
			    }
			}
		}
		
		
		/**
		 * Queued messages are discarded, then the service is unregistered and STOP follows. Flags
		 * are reset and the controller flagged whether or not a service ran.
		 */
		public void stop(){

			  if(running){
			  	log.debug("DensiteSlot.stop - service in slot "+slot_nb+" for card id "+card_id);
				try{
				    i_data.q_response.clear();
				       //should clear all messages in the queue
				}catch(Exception exc){
					  log.error("DensiteSlot.stop - clear queue err "+exc.getMessage());
				}
				try{
					  removeServiceFromRepository();
					  i_data.q_response.send("STOP");
					  cleanUpSlot();
				}catch(Exception exc){
					  log.error("DensiteSlot.stop - send STOP to queue err "+exc.getMessage());
				}
				running=false;
				if(slot_nb==22){ //you have stopped the controller
					removeServiceFromRepository();
					i_data.q_response.clear();
					i_data.q_response.send("STOP");
					cleanUpSlot();
			  }
				}
				resetSlot();
				flagFrameService(slot_nb);
		}

		/**
		 * Clearing extra lets the next initDensiteSlot build new init data instead of returning
		 * early.
		 */
		private void cleanUpSlot(){
			obj = null;
			if(i_data!=null)
		    	i_data.extra=null;
		}

		/**
		 * Tells the controller service to drop the card at index slot_nb minus one, then
		 * unregisters the service object and detaches its service and key; needs ctrl.obj set.
		 */
		private void removeServiceFromRepository(){

 			((MTDensiteService_65534) ctrl.obj).removeCard(slot_nb-1);
			if(so!=null){
				ServiceRepository.removeService(serviceProvider, so);
				if(so.getService()!=null)
					so.setService(null);
				if(so.getServiceKey()!=null)
					so.setServiceKey(null);
				so=null;
			}
		}

       /**
        * Shutdown variant of stop: no queue clearing, flag reset or controller flagging, and
        * skipped when no service runs.
        */
       public void forceStop(){
            if(i_data != null && i_data.q_response != null && running){
				removeServiceFromRepository();        	
				i_data.q_response.send("STOP");
            	cleanUpSlot();
            	running=false;
            }
        }

		/**
		 * The class name is built from the card id, e.g. card id 260 loads MTDensiteService_260.
		 * Card slots are announced to the controller with the name from cards, which updateDevId
		 * sets first, and the new instance is registered under the slot number. Any failure, such
		 * as a missing class, leaves running and recognized false, appends " Unable to start the
		 * service" to the alarm text and raises the slot alarm to level 30.
		 */
		protected void startService(){
			log.info("DensiteSlot.startService - trying to start service in slot:"+slot_nb+" id:"+String.valueOf(card_id));

			String s_name="com.briberia.icontrol.densite.services.MTDensiteService_"+String.valueOf(card_id);
			
			try{
		    Class clazz=Class.forName(s_name);
				if (clazz!=null){
					if (slot_nb<=20)
						((MTDensiteService_65534) ctrl.obj).announeCard(i_data.slot-1,cards[i_data.slot-1].cardName);

					obj=(MTDensiteService)clazz.newInstance();
					
					obj.initServiceData(i_data);

					sk = new ServiceKey(new Integer(slot_nb));
					so = new ServiceObject(obj, sk);
					
					ServiceRepository.addService(serviceProvider, so);
				}
					running=true;
					recognized=true;
		    }catch (Exception ex){
		    	recognized=false;
		    	alarmTextValue[slot_nb-1] = new StringBuffer().append(alarmTextValue[slot_nb-1]).append(" Unable to start the service").toString();
	  			updateGSMSlotAlarmStatus(slot_nb, (byte)30);
	   		  	log.error("DensiteSlot.startService - trying to start service"+card_id+"failed",ex);
	       }
	       flagFrameService(slot_nb); //always flag new/removed frame services
		}
		
		/**
		 * True exactly when the last FRAME_STATUS or reset showed no card.
		 */
		public boolean isSlotEmpty(){
			return (!card_present)&&(!card_present);
		}
  }
  
	/**
	 * Per-slot card details. cardName is filled by updateDevId and updateAllLabels and passed to
	 * the controller service; the outer class reads the private field directly.
	 */
	class CardStatus{
		private int rearType;
		private int ledColor;
		private String cardName;
		public static final int NO_REAR=3;
		public static final int REAR_SIMPLE=2;
		public static final int REAR_DOUBLE=0;
		public static final int GREEN=0;
		public static final int YELLOW=1;
		public static final int RED=2;
		public static final int FLASHING_RED=3;
        
		
		public int getRearType(){
			return rearType;
		}
		
		public void setRearType(int type) {
			this.rearType = type;
		}
		
		public int getLedColor() {
			return ledColor;
		}
		
		public void setLedColor(int col) {
			this.ledColor = col;
		}
  }		
  
  //class FrameStatus
  class FrameStatus{
   	private byte[] frameStatus=new byte[2]; // reserved
		private byte[] cardPresence=new byte[3]; //
		private byte[] cardReady=new byte[3];   //
		
		public FrameStatus(){
		}
		
		
		
		/**
		 * Returns the frameStatus.
		 * @return byte[]
		 */
		public byte[] getFrameStatus()
		{
			return frameStatus;
		}

		/**
		 * Sets the frameStatus.
		 * @param _frameStatus The frameStatus to set
		 */
		public void setFrameStatus(byte []_frameStatus)
		{
			this.frameStatus = _frameStatus;
		}

		/**
		 * Returns the cardPresence.
		 * @return byte[]
		 */
		public byte[] getCardPresence()
		{
			return cardPresence;
		}

		/**
		 * Sets the cardPresence.
		 * @param _cardPresence The cardPresence to set
		 */
		public void setCardPresence(byte[] _cardPresence)
		{
			this.cardPresence = _cardPresence;
		}

		/**
		 * Returns the cardReady.
		 * @return byte[]
		 */
		public byte[] getCardReady()
		{
			return cardReady;
		}

		/**
		 * Sets the cardReady.
		 * @param _cardReady The cardReady to set
		 */
		public void setCardReady(byte []_cardReady)
		{
			this.cardReady = _cardReady;
		}
		
		/**
		 * Slots 1 to 8 are bits 0 to 7 of byte 2, slots 9 to 16 the bits of byte 1, and slots 17
		 * to 20 the low bits of byte 0. For slot 10, cardReady[1] is shifted right by 1 and bit 0
		 * tested. Slots above 20 return false.
		 */
		public boolean isCardReady(int slot){
			int x;
			if (cardReady != null)
			{
				if (slot<9){
					x = cardReady[2] & 0x000000FF;
					x = x >>(slot-1);
					return ((x & 0x00000001)==1);
				} else if (slot<17){
					x = cardReady[1] & 0x000000FF;
					x = x >>(slot-9);
					return ((x & 0x00000001)==1);
				} else if (slot<21){
					x = cardReady[0] & 0x000000FF;
					x = x >>(slot-17);
					return ((x & 0x00000001)==1);
				}
			}
			return false;
		}
		
		/**
		 * Same bit layout as isCardReady, read from the presence bytes.
		 */
		public boolean isCardPresent(int slot){
			int x;
			if (cardPresence != null)
			{
				if (slot<9){
					x = cardPresence[2] & 0x000000FF;
					x = x >>(slot-1);
					return ((x & 0x00000001)==1);
				} else if (slot<17){
					x = cardPresence[1] & 0x000000FF;
					x = x >>(slot-9);
					return ((x & 0x00000001)==1);
				} else if (slot<21){
					x = cardPresence[0] & 0x000000FF;
					x = x >>(slot-17);
					return ((x & 0x00000001)==1);
				}
			}
			return false;
		}
  }	
	
	//ReceiveTask thread
	class ReceiveTask extends Thread{
		protected boolean main_run=true;
		volatile boolean waiting_frame_status=false;
		volatile int retries_frame_status=0;
		long verify_timestamp=0;
		long timestamp=0;
		/**
		 * Each pass waits up to TIMEOUT for one item, runs the periodic checks when over 60 s have
		 * passed, then dispatches by type: frame messages, control strings and bit rates. After
		 * STOP_ALL the loop ends, and the queue, round-robin processor, provider registration and
		 * all 22 slots are torn down.
		 */
		public void run(){
			String threadNumber = getName();
			setName(threadNumber+" MTDensiteFrame.ReceiveTask for "+targetIP);
			log.warn("ReceiveTask.run - started...");
			verify_timestamp=System.currentTimeMillis();
			Object tmp;
			int i = 0;
			while (main_run){
				try{
					tmp=receive.get(TIMEOUT);
					timestamp=System.currentTimeMillis();
					if ((timestamp-verify_timestamp)>60000){ // this code tries first to get the frame status every minute
					                                         // and verify slot states every 60 seconds
						log.debug("ReceiveTask.run - verifySlotState called");
		                verify_timestamp=timestamp;
						// Resends only while the previous request is still unanswered.
						if(waiting_frame_status){
							log.warn("ReceiveTask.run - first time, sending GET_FRAME_STATUS to controller");
							request.send(cmd_GET_FRAME_STATUS());
							waiting_frame_status = true;
						}
			            verifySlotState();
						// The timeout branch below runs this check on its own.
						if (tmp!=null)
						  verifySlotDevId();
		           }
		          try{
		          	if (receive.size()>500)
		          		log.warn("ReceiveTask.run - too many unprocessed messages in frame: "+token+" list size: "+receive.size());
		          } catch(Exception exc){}
		          	
		          	
							// A timeout resends GET_FRAME_STATUS if no reply has come, and
							// rechecks device ids.
							if(tmp == null){
								if(waiting_frame_status){
									log.warn("ReceiveTask.run - timeout waiting FRAME_STATUS,  from controller or null message received; sending GET_FRAME_STATUS");
									request.send(cmd_GET_FRAME_STATUS());
									waiting_frame_status = true;
								}
								verifySlotDevId();
							} else if (tmp instanceof MTDensiteMW){
		        		updateCommand((MTDensiteMW)tmp);
							} else if (tmp instanceof String){
		        		if ("STOP".equals(tmp)){
		        			log.warn("ReceiveTask.run - received STOP in frame...will stop services");		        	
		        			// Indices 0 to 20 cover the card slots and slot 21; slot 22 keeps
		        			// running and the thread continues.
		        			for (i=0;i<21;i++){
		        					if (slots[i]!=null)
												slots[i].stop();
		        			}	
		        		} else if("STOP_ALL".equals(tmp)){
			        		main_run = false;
			        		log.warn("ReceiveTask.run - received STOP ALL in frame ..will stop services, then stop thread.");
			        		for(i=0; i<21; i++)
			        			if(slots[i]!=null)
			        				slots[i].forceStop();
			        		// ctrl is slots[21], which the loop above does not reach.
			        		if(ctrl!=null) ctrl.forceStop();
			        		break;
		        		} else if ("TIMEOUT".equals(tmp)){
		        			log.info("DF "+targetIP+": ReceiveTask.run - received TIMEOUT in frame ...do nothing");
		        		} else if ("START".equals(tmp)){
		        			// Builds the slots with frame service id 0xffff and enables round
		        			// robin, which START_ETH2 does not. The retry counter starts at 1 for
		        			// this first request, and the timer restarts so the first periodic
		        			// check comes a minute later.
		        			controller_type=CPU_ETH;
		        			initSlots(0xffff);
		        			startRoundRobin();
							log.warn("ReceiveTask.run - received START; sending GET_FRAME_STATUS to controller");
							request.send(cmd_GET_FRAME_STATUS());
							waiting_frame_status = true;
							retries_frame_status=0;
							retries_frame_status++;
							verify_timestamp=System.currentTimeMillis();
		        		} else if ("START_ETH2".equals(tmp)){
		        			controller_type=CPU_ETH2;
		        			initSlots(0xfffd);
							log.warn("ReceiveTask.run - received START_ETH2; sending GET_FRAME_STATUS to controller");
							request.send(cmd_GET_FRAME_STATUS());
							waiting_frame_status = true;
							retries_frame_status=0;
							retries_frame_status++;
							verify_timestamp=System.currentTimeMillis();

		        		}
		        	} else if (tmp instanceof DensiteBitRate){ //message from pciaccess
	        			DensiteBitRate msg=(DensiteBitRate)tmp;
	        			slots[20].updateBitRate(msg); //send to controller
		        }
				} catch (Exception exc){
						log.error("ReceiveTask.run",exc);
				}
			}		
			try {
				receive.clear();
			} catch (Exception exc){
				log.error("ReceiveTask.run - stopping",exc);
			}
			
			try {
				if (processor!=null) {
					processor.stopProcessor();
					processor=null;
				}
			}catch(Exception exc){
				log.error("ReceiveTask.run - exception on processor.stopProcessor",exc);
			} 

        	try {
                ServiceRepository.removeServiceProvider(serviceProvider);
        	
        	}catch(Exception e){
        		log.error("ServiceRepository.removeServiceProvider", e);
        	}

        	for (i=0;i<22;i++) {
				if (slots[i]!=null){
					slots[i].cleanUpSlot();
					slots[i]=null;
				}
			}

			log.warn("ReceiveTask.run - stopped");
		}	
	
		//this is for frame
		
		protected void updateCommand(MTDensiteMW mw){
			int ct=mw.getCommandType();
			int source=mw.getSource();
	
			//----Round Robin
			try{			
				analyseResponse(mw);
		  } catch (Exception exc){
					log.error("ReceiveTask.updateCommand - analyseResponse",exc);
		  }
		  
		  if (source>0 && source<22){
		  	try{	
		  			//this includes device messages DENSITE_MAC_VERSION and MAC_STATUS also
					slots[source-1].update(mw);
			  }catch (Exception exc){
						log.error("ReceiveTask.updateCommand - update",exc);
			  }
		  }
			
			 switch(ct){
				case NACK : {
					log.warn("ReceiveTask.updateCommand - NACK from slot: "+source+" "+token);
			        		try{
			        			// Controller NACKs during frame status polling trigger a resend up
			        			// to 100 times; then the counter drops to 0, so the next NACK
			        			// starts a new run while the timeout path keeps retrying.
			        			if ((mw.getSource()==21) && waiting_frame_status){
			        				if (retries_frame_status<100){
												log.warn("ReceiveTask.updateCommand - NACK received: retrying to get the frame status ..."+token);
												request.send(cmd_GET_FRAME_STATUS());
			            			retries_frame_status++;
			            		} else {
			            			log.warn("ReceiveTask.updateCommand - Failed to initialize : the system was trying 100 times to get the frame status"+token);
			            			retries_frame_status=0;
			            		} 		
			        	 	} else if (slots[source-1].isWaitingForDevId())
			        				try{
			        					// Sleeps one second on the receive thread before each
			        					// GET_DEV_ID resend, delaying all other messages.
			        					if (slots[source-1].monitorDevIdRetrys()){
			        					  log.warn("ReceiveTask.updateCommand - NACK received: retrying GET_DEV_ID for slot "+source+" "+token);
			        					  try{
			        					  	Thread.sleep(1000);
			        					  } catch (Exception ex){
			        					 		log.error("ReceiveTask.updateCommand - NACK - Sleep 1000",ex);
			        					  }	
			        					  request.send(cmd_GET_DEV_ID((byte)source));
			        					}else
			        						log.warn("ReceiveTask.updateCommand - GET_DEV_ID tried 10 times: not able to init slot "+source+" "+token);
			        					} catch (Exception exc){
			          					log.error("ReceiveTask.updateCommand - retries problem : ",exc);
			          		}	
			          	} catch (Exception exc){
			          			log.error("ReceiveTask.updateCommand - retries problem : ",exc);
			          	}
			         break;
				}
				case DEV_ID : {
				  updateDevId(mw);
				  break;
				}  
				case FRAME_STATUS : {
				  updateFrameStatus(mw);
				  // Cleared here so timeouts stop resending. The reply is also posted straight to
				  // the slot 22 queue, without update's running check.
				  waiting_frame_status = false;
				  ctrl.i_data.q_response.send(mw);
				  break;
				}
				case ALL_LABELS: {
				   updateAllLabels(mw);
				   break;	
				}
			 };	
	}
    
 	/**
 	 * Message bytes 0 and 1 are the frame status, 2 to 4 presence and 5 to 7 readiness, so at
 	 * least 8 bytes are needed. For each card slot the new bits are compared with the previous
 	 * ones, and each change drives service teardown, GET_DEV_ID requests and alarm updates.
 	 */
 	protected void updateFrameStatus(MTDensiteMW mw){
			byte[] fr = new byte[2];
			byte[] cr = new byte[3];
			byte[] cp = new byte[3];
			byte[] message=mw.getMessage();
			System.arraycopy(message,0,fr,0,2);
			System.arraycopy(message,2,cp,0,3);
			System.arraycopy(message,5,cr,0,3);
	
		 	fs.setFrameStatus(fr);
		 	fs.setCardPresence(cp);
		 	fs.setCardReady(cr);
		 	log.warn("ReceiveTask.updateFrameStatus - FRAME_STATUS received from controller: check removed, inserted, ready cards");
		 	for (int i=1;i<=20;i++){
			    try{
			    		slots[i-1].prev_card_present=slots[i-1].card_present;
			    		slots[i-1].card_present=fs.isCardPresent(i);
			    		
			    		slots[i-1].prev_card_ready=slots[i-1].card_ready;
			    		slots[i-1].card_ready=fs.isCardReady(i);
			    	  
            log.info("ReceiveTask.updateFrameStatus - Slot "+i+" presence:"+slots[i-1].card_present+" prev_presence "+slots[i-1].prev_card_present+"  ready:"+slots[i-1].card_ready+" frame:"+token+(new Date(System.currentTimeMillis())));    
				  	// A removal stops the service and notifies the round-robin processor. stop
				  	// also clears the ready flags, so no readiness change follows in this pass.
				  	if (slots[i-1].prev_card_present!=slots[i-1].card_present){
				  		slots[i-1].cardPresent();
				  		if (!slots[i-1].card_present)
				  			if (processor!=null)
				  				processor.cardRemoved((byte)(i));

					int idx = i-1;
					AlarmImpl alarm;
					// An inserted card gets level 25 with "Card Not Ready" and no reference
					// suffix. A removed one gets level -1, with the base text cleared and the
					// reference text recomputed.
					if(slots[idx].card_present){
								alarmTextValue[idx] = "Card Not Ready";
								alarmTextValue_dispatched[idx] = alarmTextValue[idx];
								alarm = new AlarmImpl(cardAlarmDesc[idx], cardAlarmState[idx], (byte)25, alarmTextValue_dispatched[idx], System.currentTimeMillis());
								cardAlarmState[idx] = 25;
						}else{
							alarmTextValue[idx] = null;
							isRefConfigTextChanged(idx);
								alarm = new AlarmImpl(cardAlarmDesc[idx], cardAlarmState[idx], (byte)-1, alarmTextValue_dispatched[idx], System.currentTimeMillis());
								cardAlarmState[idx] = -1;
						}

			  		AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
				  	}
				  	if (slots[i-1].prev_card_ready!=slots[i-1].card_ready){
				    	// Becoming ready requests the card's DEV_ID and marks the wait; losing
				    	// readiness while present stops the service. Either way the reference text
				    	// is refreshed.
				    	if(slots[i-1].card_ready){
				    		log.warn("ReceiveTask.updateFrameStatus - sending GET_DEV_ID to slot "+i);
				    		request.send(cmd_GET_DEV_ID((byte)i)); //i=slot	
				    		slots[i-1].waitForDevId(true);
				    	} else if (slots[i-1].card_present){
			    					slots[i-1].cardReady();
			    					if (processor!=null)
				  						processor.cardRemoved((byte)(i));
				    	}
							int idx = i-1;
							refreshRefConfigInGSM(idx, false);
						}

				  	// Slots never initialized keep slot_nb -1 and are not flagged.
				  	if (slots[i-1].slot_nb!=-1)
				    	flagFrameService(slots[i-1].slot_nb);
			    } catch (Exception exc){
			    	log.error("ReceiveTask.updateFrameStatus - error",exc);
			    }
		  }
		  
		  try{
		  	// Repeated on each FRAME_STATUS until the controller's DEV_ID sets ctrl_version.
		  	if (ctrl_version==null){
		  	  log.warn("ReceiveTask.updateFrameStatus - sending GET_DEV_ID to controller");
		  	  request.send(cmd_GET_DEV_ID((byte)21));
		  	}  
			} catch (Exception exc){
				log.error("ReceiveTask.updateFrameStatus - error on sending GET_DEV_ID to controller",exc);
			}
			
		}

		/**
		 * For card slots an unsolicited DEV_ID is dropped, so duplicates do nothing, and the wait
		 * is cleared before parsing; other sources skip this check.
		 */
		protected void updateDevId(MTDensiteMW mw){
			log.debug("ReceiveTask.updateDevId");
			int source=mw.getSource();
			if (source>0 && source<21)
			  if (!slots[source-1].waiting_for_devid)
				  return;
			  else slots[source-1].waitForDevId(false);
			byte[] message=mw.getMessage();//(Density,1,2,0,0,119,77,70,109RGB (ETH)
			byte[] card_id=new byte[2];
			byte[] mem_format_id=new byte[2];
			byte[] firmware_rev=new byte[2];
			// Layout: bytes 0 and 1 are the card id, high byte first; 2 and 3 the memory format; 4
			// and 5 the firmware revision; the name runs from byte 6 up to but not including the
			// last byte. A message under 7 bytes throws here.
			byte[] _name=new byte[message.length-7];
			String name="";
			System.arraycopy(message,6,_name,0,message.length-7);
			System.arraycopy(message,0,card_id,0,2);
			System.arraycopy(message,2,mem_format_id,0,2);
			System.arraycopy(message,4,firmware_rev,0,2);

			String f_ver = "";
			try{
			 // The version is three 5-bit fields. Bytes 0x09 0x45 give 2, then 1*8+2 = 10, then 5,
			 // i.e. "2.10.5".
			 f_ver=f_ver+String.valueOf((firmware_rev[0] & 0x7C)>>2)+".";
			 f_ver=f_ver+String.valueOf(((firmware_rev[0] & 0x03)*8)+((firmware_rev[1] & 0xE0)/32))+".";
			 f_ver=f_ver+String.valueOf((firmware_rev[1] & 0x1F));
	
			if(mw.getSource() < 21){
				int idx = mw.getSource()-1;
				alarmTextValue[idx] = new String(_name) + "(" + f_ver +")";
				// Level 20 with "name(version)" as text, dispatched as a change from level -1.
				AlarmImpl alarm = new AlarmImpl(cardAlarmDesc[idx], (byte)-1, (byte)20, alarmTextValue[idx], System.currentTimeMillis());
				AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
			}



			log.warn("ReceiveTask.updateDevId - received DEV_ID Slot : "+mw.getSource()+"  Card Type : "+new String(_name)+"  Firmware version : "+f_ver +" frame : "+token);
			} catch(Exception exc){
				log.error("ReceiveTask.updateDevId - parse version exc",exc);
			}
			name=new String(_name);
	
			// Stored before initDensiteSlot, because startService announces the card with this
			// name.
			cards[source-1].cardName=name;
	
			// Bytes 0x01 0x04 give 1*256+4 = 260, selecting MTDensiteService_260.
			int cc_id = (int)card_id[0] & 0x000000FF;
			cc_id = cc_id * 256;
			cc_id = cc_id + ((int)card_id[1] & 0x000000FF);
			try{
			  if (source<21){
			  	slots[source-1].setFirmwareVersion(f_ver);
			    slots[source-1].initDensiteSlot(source,cc_id,name,true);
				int idx = source-1;
				refreshRefConfigInGSM(idx, false);
			  }   
			  else if (source==21){
			  	reinit_slot_supported=true;
			  	// Setting this ends the controller GET_DEV_ID requests in updateFrameStatus.
			  	ctrl_version=f_ver;
			  	log.info("ReceiveTask.updateDevId - DEV_ID ETH controller version = "+ctrl_version);
			  	
			  }	
			  if (processor!=null)
			    	processor.updateDevID(mw.getSource(),cc_id,f_ver);
			  
			} catch(Exception exc){
				log.error("ReceiveTask.updateDevId",exc);
			}
		
	}
	
	//updateAllLabels
  protected void updateAllLabels(MTDensiteMW mw){
	byte[] cc={(byte)0}; 
	StringTokenizer st = new StringTokenizer(new String(mw.getMessage()),new String(cc));
	int i=0;
	while(st.hasMoreTokens())
	{   
	    String tok=st.nextToken();
	    cards[i++].cardName=tok;
	}
  }
 }		

	
}
