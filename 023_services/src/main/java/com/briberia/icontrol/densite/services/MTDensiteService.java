/*
 * Runs one service thread per card slot that drains a response queue, passes card replies to
 * subclass hooks through update, and feeds outgoing commands to a request queue one at a time.
 * Sending is gated by can_send and s_request: readyToSend sends only when the last send was
 * answered, timed out or outlived CAN_SEND_WAIT, and otherwise leaves s_request set so the loop
 * retries later. A small phase machine (normal, init, message) queues a probe when the card stays
 * silent and reports the slot's state through the frame after repeated silence. While a
 * restore-point transfer is in progress, each MTDensiteMW reply goes to processRPMsg instead of
 * update. Reference and mismatch state are published as Jini lookup attributes, added when absent
 * and modified when their value differs.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.DensiteBitRate;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.densite.tools.MTDensiteInitData;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTMismatchStatus;
import com.briberia.icontrol.service.MTReferenceAtom;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.tools.MTQueue;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

public abstract class MTDensiteService extends MTGenericService implements Runnable {
	/**
	 * Milliseconds of silence, measured from nonSolicitedStartTime, after which the loop enters
	 * the init phase so a probe can be queued.
	 */
	private static final int NON_SOLICITED_MSG_WAITING_TIME = 10000;
	/**
	 * Number of counted silent periods in the message phase after which updateGSMState is called
	 * with 0x1e.
	 */
	private static final int NUMBER_GET_COMM_STATE_MSGS = 3;
	/**
	 * commStatePhase values: normal after a qualifying card message, init once silence exceeds the
	 * waiting time, message after readyToSend has queued the probe.
	 */
	private static final int COMM_STATE_NOMAL_PHASE = 10;
	private static final int COMM_STATE_INIT_PHASE = 11;
	private static final int COMM_STATE_MSG_PHASE = 12;
	
	private int commStatePhase = COMM_STATE_NOMAL_PHASE;
	/**
	 * Time of the last qualifying card message or probe; it is also restamped each time a silent
	 * period is counted.
	 */
	private long nonSolicitedStartTime;
	private int getCommStateMsgCount;
	/**
	 * Fixed payload of the probe built by getCommTestMsg.
	 */
	private byte[] COMM_STATE_BYTES = { 0,(byte)0x10};
	
	protected static final int TIMEOUT_ON_RECEIVE_BASIC = 3000;
	/**
	 * Not final: readyToSend rewrites it from the size of each message sent, so it holds the wait
	 * for the most recent send, and as a static it is shared by all instances.
	 */
	static int CAN_SEND_WAIT = 12000;
	/**
	 * Upper bound on LED-config copy attempts in copyDensiteBasicAlarm.
	 */
	static final int COPY_ALARM_MAX_COUNTER = 3;
	
	protected Object proxy;
	
	protected Entry[] entrys;
	
	protected MTDensiteInitData data = null;

	/**
	 * Taken from the init data; run reads replies from q_response, while readyToSend and the
	 * restore-point methods write to q_request.
	 */
	MTQueue q_response;
	MTQueue q_request;
	
	/**
	 * can_send stays false from a send until a reply of type 0 or 1, a receive timeout or the end
	 * of a restore point; s_request records that a send was wanted but deferred.
	 */
	protected volatile boolean can_send=true;
	protected volatile boolean s_request=true;
	
	protected boolean timer_actions=false;
	protected boolean first_display_clr=true;	
	protected boolean init=false;	
	
	/**
	 * Receive timeout per loop pass; each timeout lets the loop set can_send again and retry.
	 */
	protected volatile int TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
	protected boolean log_enabled=true;

	protected String firmware_version="";	
	private volatile int repetition_interval=4000;
		
	private long lastActionTime=0;
	
	/**
	 * Set by DISABLE or by a false data.state in doRefConfig and cleared by REINIT; while true,
	 * readyToSend sends nothing.
	 */
	private volatile boolean disabled = false;
	
   	private long lastSendTime;
   	
    private static Logger log = Logger.getLogger(MTDensiteService.class);
    
    /**
     * Holds at most one pending round-robin message; it is sent only when no subclass command and
     * no probe is due, and then cleared.
     */
    private MTDensiteMW roundRobinMessage;
    protected boolean serviceRegistered;
    
    /**
     * Restore-point state: the list holds chunks, the total counts payload bytes, the index is -1
     * while reading and a list position while writing, and the counter counts consecutive NACKs.
     */
    private boolean restorePointOperationInProgress;
    protected List restorePointList;
    protected int restorePointTotalByteLen;
    private int restoreListIndex = -1;
    private int restorePointNackCounter;
    
	public MTDensiteService() throws RemoteException {
		super();
	}
	
	/**
	 * Stores the init data and starts the service thread; returns true in all cases.
	 */
	public boolean initServiceData(MTDensiteInitData _data) {
		data = _data;
		firmware_version=data.firmware_version;
		initMainObjects();
		return true;
	}
	
	/**
	 * Must run after data is set, because the new thread reads data.token and the queues at once.
	 */
	protected void initMainObjects() {
		q_response = data.q_response;
		q_request = data.q_request;
		Thread mainThread = new Thread(this,"MTDensiteService for " + data.token);
		mainThread.start();
	}	


	/**
	 * Returns early if an alarm handler already exists; otherwise tags the logger with the list
	 * name and the type of the first BasicServiceType entry, and falls back to the subclass
	 * initLog when initMTLog returns false.
	 */
	protected void initLogHandler() {
  		if (serviceAlarmHandler != null)
  			return;
  		logger.setListName(nameList);
  		
  		if ((entrys != null) && (entrys.length>0)) {
  			for (int i=0;i<entrys.length;i++) {
				if (entrys[i] instanceof BasicServiceType) {
					String typ=((BasicServiceType)entrys[i]).type;
					logger.setServiceType(typ);
					break;
				}
  			}
  		}
  		if (!logger.initMTLog(data.token, MTDensiteFrame.getSpaceWriter())) {
  			try {
  				initLog();
  			}
  			catch (Exception exc) {
  				log.error("initLogHandler", exc);
  			}
  		}
  	}
	
	
	/**
	 * Sets up in order (extra init, token, log handler, registration), then loops reading
	 * q_response with TIMEOUT_ON_RECEIVE until STOP. It returns without entering the loop only
	 * when registration must come first and registerProxy returns false; other setup errors are
	 * logged and the loop still runs.
	 */
	public void run() {
		Object tmp;
		try {
			try {
				doExtraInit();
			}
			catch (Exception exc) {
				log.error("run", exc);
			}
			
	        proxyToken=data.token;        	
			try {
				if (log_enabled && (serviceAlarmHandler == null)) {
					initLogHandler();
				}
			}
			catch (Exception exc) {
				log.error("run", exc);
			}
			
			if (registerBeforeInit()) {
				if (!registerProxy()) {
					return;
				}
			}
		}
		catch (Exception exc) {
			log.error("run", exc);
		}
		
		try {
			// Primes the first send so the card gets a command without waiting for a reply.
			readyToSend();
		}
		catch (Exception exc) {
			log.error("run - readyToSend", exc);
		}
		
		boolean exitService=false;
		while (!exitService) {
			try {
				tmp = q_response.get(TIMEOUT_ON_RECEIVE);
				long ct = System.currentTimeMillis();
				
				try {
					if (tmp != null) {
						if (tmp instanceof MTDensiteMW) {
							MTDensiteMW mw = (MTDensiteMW)tmp;
							
							// any message other than a NACK coming from the card proves the communication is alive
							if ((mw.getCommandType() != 1) && (mw.getDestination() >= 0x19) && (mw.getDestination() != 0x20)) {
								nonSolicitedStartTime = ct;
								getCommStateMsgCount = 0;
								updateGSMState((byte)0x0a);
								commStatePhase = COMM_STATE_NOMAL_PHASE;
							}
							else if (ct - nonSolicitedStartTime > NON_SOLICITED_MSG_WAITING_TIME) {
								commStatePhase = COMM_STATE_INIT_PHASE;
							}
							
							// During a restore-point transfer, replies go only to processRPMsg and
							// the subclass update is skipped.
							if (restorePointOperationInProgress) {
								processRPMsg(mw);
							}
							else {
								update(mapWrapperToMessage(mw));
								
								// The init phase forces a send attempt so the probe can go out
								// even if no send was requested; readyToSend still defers while
								// can_send is false within CAN_SEND_WAIT.
								if ((can_send && s_request) || (commStatePhase == COMM_STATE_INIT_PHASE))
									readyToSend();
							}
						}
						else if (tmp instanceof DensiteBitRate) {
							updateBitRate((DensiteBitRate)tmp);
						}
						else if (tmp instanceof Object[]) {
							Object[] message = (Object[])tmp;
							// Only a two-element array tagged RoundRobinMessage is handled and any
							// other array is ignored; a newer message replaces a pending one not
							// yet sent.
							if ((message.length == 2) && message[0].equals("RoundRobinMessage")) {
								roundRobinMessage = (MTDensiteMW)message[1];
								if (!restorePointOperationInProgress)
									readyToSend();
							}
						}
						else if (tmp instanceof String) {
							String tmpString = (String)tmp;
							// STOP ends the loop after this pass; the steps after the loop then
							// clean up the logger and close q_response.
							if (tmpString.equals("STOP")) {
								if (log.isDebugEnabled()) {
									log.debug("run - stop densite service ..." + data.token);
								}
								exitService=true;								
								cleanup();
								stopCommand();
							}		
							else if (tmpString.equals("REINIT")) {
								if (log.isDebugEnabled()) {
									log.debug("run - reinit densite service ..." + data.token);
								}
								disabled = false;
								reinit();
								doRefConfig();								
								changeGlobalStatus();
								continue;							
							}
							else if (tmpString.equals("DISABLE")) {	
								try {							
									disabled = true;
									disableService();
								}
								catch (Exception exc){
									log.error("run", exc);
								}																											
							}							
						}
					}
					else {
						// A receive timeout; nothing is done while a restore point is in progress.
						if (tmp == null && !restorePointOperationInProgress) {
							// No reply arrived for the last send, so sending is unblocked.
							if (!can_send) {
								can_send=true;
								if (commStatePhase == COMM_STATE_MSG_PHASE) {
									// Example: with the probe sent at t=0 and no reply, a timeout
									// at t=11000 counts one silent period and restamps the timer;
									// after three such periods the count is 3 and each later pass
									// through here reports 0x1e through the frame.
									if ((getCommStateMsgCount < NUMBER_GET_COMM_STATE_MSGS) && (ct - nonSolicitedStartTime > NON_SOLICITED_MSG_WAITING_TIME)) {
										nonSolicitedStartTime = ct;
										getCommStateMsgCount++;
									}
									if (getCommStateMsgCount == NUMBER_GET_COMM_STATE_MSGS) {
										updateGSMState((byte)0x1e);
									}
								}
								// A deferred send takes priority over doTimeout; the continue
								// skips the timeout hook for this pass.
								if (s_request) {
									readyToSend();
									continue;
								}
								if (log.isDebugEnabled()) {
									log.debug("run - TIMEOUT in service running in slot " + data.token);
								}
								doTimeout();
							}
							else if (ct - nonSolicitedStartTime > NON_SOLICITED_MSG_WAITING_TIME) {
								commStatePhase = COMM_STATE_INIT_PHASE;
								nonSolicitedStartTime = ct;
								readyToSend();
							}
							
						}
					}
					// Each handled item returns to the loop head; the catch below logs errors from
					// subclass hooks without stopping the thread.
					continue;
				}
				catch (Exception exc) {
					log.error("run - unexpected exception from specific service", exc);
				}
			}
			catch (Exception exc) {
				log.error("run", exc);
				continue;	
			}
		}
		log.info("run - exiting service..." + proxyToken);

		try {						
			if ((serviceAlarmHandler == null) && (logger != null)) {
				try {
					logger.cleanup();
				}
				catch (Exception eX)
				{
					log.error("logger.cleanup", eX);
				}
			}
			q_response.clear();
			q_response.close();						
		}
		catch (Exception exc) {
			log.error("run - clean-up", exc);
		}							
		return;
	}
	
	/**
	 * Reports a state byte for this slot to the frame held in data.extra, if one is present.
	 */
	private void updateGSMState(byte val) {
		MTDensiteFrame frame = (MTDensiteFrame)data.extra;
		if (frame != null)
			frame.updateGSMSlotAlarmStatus(data.slot, val);
	}
	
	/**
	 * Appends four entries (long ID, short ID, a physical group built from the frame's IPs and the
	 * slot, and a reference atom set to false) to the configured entries and joins the Jini
	 * community, creating the proxy only once. Returns false and registers nothing when entrys is
	 * null.
	 */
	protected boolean registerProxy() {
		if (entrys != null) {
			int i = entrys.length;
			Entry[] temp = new Entry[entrys.length+4];
			System.arraycopy(entrys,0,temp,0,i);
			temp[i] = new MirandaLongID(data.token);
			temp[i+1] = new MirandaShortID(data.token);
			String appserver = ((MTDensiteFrame)data.extra).getUsedIP();
			String densiteframe = ((MTDensiteFrame)data.extra).getTargetIP();				
			temp[i+2] =	new PhysicalGroup(appserver, densiteframe, String.valueOf(data.slot));
			temp[i+3] = new MTReferenceAtom(false);
			if (proxy == null)
				proxy = new MTGenProxy(this,nameList);				
			joinJiniCommunity(temp, proxy);
			serviceRegistered = true;
			return true;				
		}
		return false;
	}
	
	/**
	 * Forwards only when an alarm handler exists and the proxy is registered, so no status reaches
	 * Jini before registration.
	 */
	public void updateGlobalStatusToJini(boolean error, boolean warning) {
		if (serviceAlarmHandler != null) {
			if (serviceRegistered)
				super.updateGlobalStatusToJini(error, warning);
		}
	}
	
	/**
	 * Does nothing before registration; applies data.state as enable or disable, then publishes
	 * the reference and mismatch attributes with initCall true.
	 */
	protected void doRefConfig() {
		if (log.isDebugEnabled()) {
			log.debug("doRefConfig - " + data.token + " serviceRegistered " + serviceRegistered + " data.state " + data.state + " data.in_ref " + data.in_ref + " data.mismatch " + data.mismatch + " data.ref_token " + data.ref_token);
		}
		if (!serviceRegistered)
			return;
		try {
			if (!data.state) {				
				disabled = true;
				disableService();
			}
			else {
				enableService();
			}
		}
		catch (Exception exc) {
			log.error("doRefConfig", exc);
		}
		try {
			showReferencedMimatch(data.in_ref, data.mismatch, data.ref_token, true);
		}
		catch (Exception exc) {
			log.error("doRefConfig", exc);
		}
	}			
	
	/**
	 * Replaces the data only: unlike initServiceData, it starts no thread and leaves
	 * firmware_version unchanged.
	 */
	public boolean reinitServiceData(MTDensiteInitData _data) {
		data = _data;
		return true;
	}
	
	private void cleanup() {
	}
	
	/**
	 * Sends at most one message per call, choosing in order the first subclass command, the probe
	 * in the init phase, or the pending round-robin message. When blocked by can_send within
	 * CAN_SEND_WAIT it only sets s_request; past that wait it logs and sends anyway.
	 */
	protected void readyToSend() {
		
		if (disabled)
			return;
		
		long time = System.currentTimeMillis();
		if (!can_send && (time-lastSendTime<=CAN_SEND_WAIT)) {				
			s_request=true;
			return;
		}
		else if (!can_send && (time-lastSendTime>CAN_SEND_WAIT)) {
			log.debug("readyToSend - TIMEOUT: CAN_SEND_WAIT=" + CAN_SEND_WAIT);
		}
		
		MTDensiteMW messageToSend=null;
		MTDensiteCommand[] cmds = null;

		// Only cmds[0] is sent by this call.
		cmds = getNextMessages();
		if (cmds != null && cmds.length > 0)
			messageToSend = mapCommandToWrapper(cmds[0]);
		else if (commStatePhase == COMM_STATE_INIT_PHASE) {
			messageToSend = getCommTestMsg();
			// Queuing the probe moves to the message phase and starts the silence timer used to
			// count unanswered probes.
			commStatePhase = COMM_STATE_MSG_PHASE;
			nonSolicitedStartTime = time;
		}
		else if (roundRobinMessage != null) {
			messageToSend = roundRobinMessage;
			roundRobinMessage = null;
			
			if (log.isDebugEnabled()) {                
				log.debug("readyToSend - ==================== RoundRobinMessage sent by service to q_request-requestTask for slot" + messageToSend.getDestination());
			}
		}
		if (messageToSend != null) {
			// Example for the wait set below: a 130-byte message gives 130/59 = 2 blocks plus 1,
			// so CAN_SEND_WAIT becomes 6000 ms; a message under 59 bytes gives 2000 ms.
			lastSendTime = time;
			// allow 2 seconds per started block of 59 bytes before sending again
			CAN_SEND_WAIT = (((messageToSend.getMessage().length)/59)+1) * 2000;
			q_request.send(messageToSend);	
			// Blocked until a reply or a timeout; s_request is cleared because the pending request
			// has now been served.
			can_send=false;
			s_request=false;
		}
		else
			s_request=true;
	}

	/**
	 * Builds the probe addressed to this slot, with command type 10 and the fixed payload.
	 */
	private MTDensiteMW getCommTestMsg() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination(data.slot);		
		mw.setCommandType(10);
		mw.setMessage(COMM_STATE_BYTES);
		return mw;
	}
	/**
	 * Wraps a card reply as a command of type 30 that carries the reply's type in upcode. Types 0
	 * and 1 (the latter after a 300 ms pause) unblock sending, and types 32 and 33 call
	 * cardInLocalConfig with false and true.
	 */
	protected MTDensiteCommand mapWrapperToMessage(MTDensiteMW mw) {
		MTDensiteCommand dc = new MTDensiteCommand();
		dc.commandType = 30;
		dc.message = mw.getMessage();
		dc.upcode = mw.getCommandType();
	
		if (dc.upcode == 0) {
			can_send = true;
		}
		
		else if (dc.upcode == 1) {
			try {
				// The pause runs on the service thread, so it delays all queue processing after a
				// NACK.
				Thread.sleep(300);
			}
			catch (Exception exc) {
				log.error("mapWrapperToMessage", exc);
			}
			can_send = true;
		}
		
		else if (dc.upcode == 32) {
			cardInLocalConfig(false);			
		}
		
		else if (dc.upcode == 33) {
			cardInLocalConfig(true);
		}		
		return dc;
	}
	
	/**
	 * Addresses a subclass command to this slot, copying its type, payload and wait type.
	 */
	protected MTDensiteMW mapCommandToWrapper(MTDensiteCommand cmd) {
		if (log.isDebugEnabled()) {
			log.debug("mapCommandToWrapper - command type: " + cmd.commandType);
		}
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination(data.slot);
		mw.setCommandType(cmd.commandType);
		mw.setMessage(cmd.message);
		mw.setWaitType(cmd.waitType);
		return mw;
	}
	
	protected void updateBitRate(DensiteBitRate bitRateResult) {
	}
	
	protected abstract void update(MTDensiteCommand command);
	
	protected abstract MTDensiteCommand[] getNextMessages();
	
	protected abstract void cardInLocalConfig(boolean v);

	protected abstract void doTimeout();
	protected abstract void reinit();	

	protected abstract void initLog();

	/**
	 * If any attribute is a reference atom, only addToRef runs with the first such value, and none
	 * of the attributes reach the superclass.
	 */
	public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs) {
		for (int i=0;i<attrs.length;i++) {
			if (attrs[i] instanceof MTReferenceAtom) {
				MTReferenceAtom xx = (MTReferenceAtom)attrs[i];
				addToRef(xx.value, false);
				return;
			}
		}
		try {
			super.modifyLookupAttributes(tmpls, attrs);			
		}
		catch (Exception ex) {
			log.error("modifyLookupAttributes - calling super", ex);
		}		
	}
	
	/**
	 * Same reference-atom rule as modifyLookupAttributes, applied to additions.
	 */
	public void addLookupAttributes(Entry[] attrs) {
		for (int i=0;i<attrs.length;i++) {
			if (attrs[i] instanceof MTReferenceAtom) {
				MTReferenceAtom xx = (MTReferenceAtom)attrs[i];
				addToRef(xx.value, false);
				return;
			}
		}
		try {
			super.addLookupAttributes(attrs);			
		}
		catch (Exception exc) {
			log.error("addLookupAttributes", exc);
		}		
	}
	

	public void checkMTLog(ArrayList paramID, int _paramVal) {
	}	

	protected void addToRef(boolean add, boolean initCall) {
	}
	
	/**
	 * Finds the first mismatch attribute and the first reference attribute in the current lookup
	 * set, keeping each only if its value differs. Missing ones are added, differing ones modified
	 * and matching ones left alone; with initCall true, an existing reference attribute also
	 * triggers addToRef. A null name is shown as "?".
	 */
	public void showReferencedMimatch(boolean inRef, boolean mismtch, String mismatchNameType, boolean initCall) {
		try {
			mismatchNameType = (mismatchNameType == null ? "?" : mismatchNameType);
			Entry[] old_attribs = super.getLookupAttributes();
			Entry oldAttr_M = null;
			Entry oldAttr_R = null;
			boolean addedM = false, addedR = false;
			for (int i=0;i<old_attribs.length;i++) {
				if (old_attribs[i] instanceof MTMismatchStatus) {
					if (((MTMismatchStatus)old_attribs[i]).value.booleanValue() != mismtch) {
						oldAttr_M = old_attribs[i];
					}
					addedM = true;
					break;
				}
			}			
			for (int i=0;i<old_attribs.length;i++) {
				if (old_attribs[i] instanceof MTReferenceAtom) {
					if (((MTReferenceAtom)old_attribs[i]).value.booleanValue() != inRef) {
						oldAttr_R = old_attribs[i];
					}
					addedR = true;
					if (initCall)
						addToRef(inRef, initCall);
					break;
				}
			}						
			// Example: when neither is present both are added; when the mismatch attribute is
			// present with the same value and the reference is absent, only the reference is
			// added.
			if (!addedM && !addedR) {
				super.addLookupAttributes(new Entry[]{new MTMismatchStatus(mismtch, mismatchNameType), new MTReferenceAtom(inRef)});
				return;
			}
			else if (!addedM) {
				super.addLookupAttributes(new Entry[]{new MTMismatchStatus(mismtch, mismatchNameType)});
				if (oldAttr_R != null)
					super.modifyLookupAttributes(new Entry[]{oldAttr_R},new Entry[]{new MTReferenceAtom(inRef)});
				return;
			}
			else if (!addedR) {
				super.addLookupAttributes(new Entry[]{new MTReferenceAtom(inRef)});
				if (oldAttr_M != null)
					super.modifyLookupAttributes(new Entry[]{oldAttr_M},new Entry[]{new MTMismatchStatus(mismtch, mismatchNameType)});
				return;
			}
			else if (oldAttr_M != null && oldAttr_R != null) {
				super.modifyLookupAttributes(new Entry[]{oldAttr_M, oldAttr_R},new Entry[]{new MTMismatchStatus(mismtch, mismatchNameType), new MTReferenceAtom(inRef)});
				return;
			}
			else if (oldAttr_M != null) {
				super.modifyLookupAttributes(new Entry[]{oldAttr_M},new Entry[]{new MTMismatchStatus(mismtch, mismatchNameType)});
				return;
			}
			else if (oldAttr_R != null) {
				super.modifyLookupAttributes(new Entry[]{oldAttr_R},new Entry[]{new MTReferenceAtom(inRef)});
				return;
			}
		}
		catch (Exception exc) {
			log.error("showReferencedMimatch", exc);
		}
	}

	/**
	 * Single-attribute form of the mismatch logic: add if absent, modify if the value differs,
	 * otherwise do nothing.
	 */
	public void showMismatch(boolean v, String mismatchNameType) {
		try {
			mismatchNameType = (mismatchNameType == null ? "?" : mismatchNameType);
			Entry[] old_attribs = super.getLookupAttributes();
			Entry oldAttr = null;
			boolean added = false;
			for (int i=0;i<old_attribs.length;i++) {
				if (old_attribs[i] instanceof MTMismatchStatus) {
					if (((MTMismatchStatus)old_attribs[i]).value.booleanValue() != v) {
						oldAttr = old_attribs[i];
					}
					added = true;
					break;
				}
			}
			if (!added) {
				super.addLookupAttributes(new Entry[]{new MTMismatchStatus(v, mismatchNameType)});
				return;
			}
			else if (oldAttr != null) {
				super.modifyLookupAttributes(new Entry[]{oldAttr},new Entry[]{new MTMismatchStatus(v, mismatchNameType)});
				return;
			}
		}
		catch (Exception exc) {
			log.error("showMismatch", exc);
		}
	}

	/**
	 * Same add-or-modify rule for the reference attribute alone.
	 */
	public void showReferenced(boolean v) {
		try {
			Entry[] old_attribs = super.getLookupAttributes();
			Entry oldAttr = null;
			boolean added = false;
			for (int i=0;i<old_attribs.length;i++) {
				if (old_attribs[i] instanceof MTReferenceAtom) {
					if (((MTReferenceAtom)old_attribs[i]).value.booleanValue() != v) {
						oldAttr = old_attribs[i];
					}
					added = true;
					break;
				}
			}
			if (!added) {
				super.addLookupAttributes(new Entry[]{new MTReferenceAtom(v)});
				return;
			}
			else if (oldAttr != null) {
				super.modifyLookupAttributes(new Entry[]{oldAttr},new Entry[]{new MTReferenceAtom(v)});
				return;
			}
		}
		catch (Exception exc) {
			log.error("showReferenced", exc);
		}
	}

	/**
	 * Nulls reference and mismatch entries in place before persisting, so these runtime attributes
	 * are not written with the rest of the state.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		for (int i=0;i<state.attrs.length;i++) {
			if (state.attrs[i] instanceof MTReferenceAtom ||
				state.attrs[i] instanceof MTMismatchStatus)
				state.attrs[i]=null;
		}
		return super.writeServiceAttributes(state);		
	}

	protected void doExtraInit() {
	}
	
	protected void setRepetitionAt(int _delta) {
		repetition_interval=_delta;
	}
	protected void doAction() {
	}

  	public boolean checkForRestart() {
  		return false;
  	}
	
	  
  	protected String getControllerVersion() {
		return ((MTDensiteFrame)data.extra).getControllerVersion();
  	}
  	
  	public void setMTLog(Object infoWrapper) {
   		if (serviceAlarmHandler != null) {
   			super.setMTLog(infoWrapper);
   		}
   		else {
   			try {
				logger.setMTLog(infoWrapper);
				if (!disabled)
					changeGlobalStatus();
			}
			catch (Exception ex) {
				log.error("setMTLog", ex);
			}
		}
  	}
  	
  	protected boolean getEnabledLog(String key) {
  		return true;
  	}
  	
    protected boolean registerBeforeInit() {
    	return true;
    }
    
    
           
  /**
   * Aligns an alarm's LED with a card value: 0 disables the LED, and any other value enables it
   * and sets its level from getGSMAlarmLevelFromCardVal. When anything changes, it appends the
   * alarm's command to commandList if one is given and returns true; a null alarm returns false.
   */
  protected boolean checkAlarmConfig(DensiteGPISupportedAlarm alarm, int levelHardVal, List commandList) {
  		if (alarm != null) {
  			boolean changed = false;
			if (levelHardVal == 0) {
				if (alarm.isLEDEnabled()) {
					alarm.setLEDEnabled(false);
					changed = true;
				}
			}
			else {
				if (!alarm.isLEDEnabled()) {
					alarm.setLEDEnabled(true);
					changed = true;
				}
				byte x = getGSMAlarmLevelFromCardVal(levelHardVal);
				if (alarm.getLEDLevel() != x) {
					alarm.setLEDLevel(x);
					changed = true;
				}
			}
			if (changed) {
				if (commandList != null)
					commandList.add(alarm.getServiceAlarmCommand(false));
				return true;
			}
		}
		return false;
  }
  
	/**
	 * Same as the overload above, plus syncing the lock flag to lockLed, but with no null check on
	 * alarm.
	 */
	protected boolean checkAlarmConfig(DensiteGPISupportedAlarm alarm, int levelHardVal, List commandList, boolean lockLed) {
		boolean changed = false;
		if (levelHardVal == 0) {
			if (alarm.isLEDEnabled()) {
				alarm.setLEDEnabled(false);
				changed = true;
			}
		}
		else {
			if (!alarm.isLEDEnabled()) {
				alarm.setLEDEnabled(true);
				changed = true;
			}
			byte x = getGSMAlarmLevelFromCardVal(levelHardVal);
			if (alarm.getLEDLevel() != x) {
				alarm.setLEDLevel(x);
				changed = true;
			}
		}
    if (alarm.isLEDLevelLocked() != lockLed) {
      alarm.setLEDLevelLocked(lockLed);
      changed = true;
    }
		if (changed) {
			if (commandList != null)
				commandList.add(alarm.getServiceAlarmCommand(false));
			return true;
		}
		return false;
	}
  
  /**
   * Commands keyed dCardLedKey go to the card LED alarm; all others go to the superclass.
   */
  protected void processServiceAlarmCommand(ServiceAlarmCommand command) {
  	if ("dCardLedKey".equals(command.getKey())) {
  		processAlarmConfigCommand(command, cardLedAlarm);
  	}
  	else {
  		super.processServiceAlarmCommand(command);
  	}
  }
  
  public void compareAlarms(ServiceAlarm2 ADxmlAlarm, ServiceAlarm2 ADruntimeAlarm) {
  }
  
	/**
	 * Calls copyAlarm_LEDConfig up to three times while the target's LED enabled flag, or its
	 * level when enabled, differs from the source, sleeping 500, 1000 and then 1500 ms. Logging is
	 * off during the retries; the saved log and overall flags are restored before GSM and
	 * overall-status settings are copied. Returns true only when a check found the LED settings
	 * matching, and false without an alarm handler.
	 */
	protected boolean copyDensiteBasicAlarm(DensiteGPISupportedAlarm srcCopy, byte msgKey, DensiteGPISupportedAlarm alarm) {
		boolean done = false;
		if (serviceAlarmHandler != null) {
			try {
				boolean notifyProxy = false;
				done = false;
				int copyAlarmCounter = 0;
				boolean gsmEnabled = alarm.isLogEnabled();
				boolean overallEnabled = alarm.isOverallStatusEnabled();
				alarm.setLogEnabled(false);
				while (!done && copyAlarmCounter < COPY_ALARM_MAX_COUNTER) {
					copyAlarmCounter++;
					if ((srcCopy.isLEDEnabled() != alarm.isLEDEnabled()) ||
						(srcCopy.isLEDEnabled() && (srcCopy.getLEDLevel() != alarm.getLEDLevel()))) {
							copyAlarm_LEDConfig(srcCopy, msgKey);
							try {
								Thread.sleep(copyAlarmCounter*500);
							}
							catch (Exception eX) {
							}
					}
					else
						done = true;
				}
				
				alarm.setLogEnabled(gsmEnabled);
				alarm.setOverallStatusEnabled(overallEnabled);
				notifyProxy = serviceAlarmHandler.copyAlarm_GSM(srcCopy, alarm);
				// The || keeps a true result from the GSM copy while still running the
				// overall-status copy.
				notifyProxy = serviceAlarmHandler.copyAlarm_OverallStatus(srcCopy, alarm) || notifyProxy;
				
				if (notifyProxy) {
					notifyAlarmCommands(new ServiceAlarmCommand[]{alarm.getServiceAlarmCommand(false)});
				}
			}
			catch (Exception eX) {
				log.error("copyDensiteBasicAlarm", eX);
			}
		}
		return done;
	}
	
	protected void copyAlarm_LEDConfig(DensiteGPISupportedAlarm srcCopy, byte msgKey) {
	}
	/**
	 * Copies GSM and overall-status settings from the group's dCardLedKey alarm and returns
	 * whether either changed; returns false without an alarm handler or on error.
	 */
	protected boolean copyLedAlarm(StatusLogAlarm alarm, ServiceAlarmGroup alarmGroup) {
		if (serviceAlarmHandler != null) {
			try {
				boolean notifyProxy = false;
				StatusLogAlarm srcCopy = (StatusLogAlarm)alarmGroup.getServiceAlarmByKey("dCardLedKey");
				notifyProxy = serviceAlarmHandler.copyAlarm_GSM(srcCopy, alarm);
				notifyProxy = serviceAlarmHandler.copyAlarm_OverallStatus(srcCopy, alarm) || notifyProxy;
				return notifyProxy;
			}
			catch (Exception eX) {
				log.error("copyAlarm", eX);
			}
		}
		return false;
	}

	/**
	 * Card value 1 maps to level 20 and any other value to 30; the method below maps 20 back to 1
	 * and any other level to 2.
	 */
	protected static byte getGSMAlarmLevelFromCardVal(int hardDensiteValue) {
		return (byte)(hardDensiteValue == 1 ? 20 : 30);
	}
	
	protected static byte getCardValFromGSMAlamLevel(byte gsmAlarmValue) {
		return (byte)(gsmAlarmValue == 20 ? 1 : 2);
	}
	
	/**
	 * Maps 0 to 0, 1 to 2, 2 and 3 to 3, and any other value to 40.
	 */
	protected static byte getLedNativeValue(int hardValue) {
		switch (hardValue) {
			case 0:
				return 0;
			case 1:
				return 2;
			case 2:
			case 3:
				return 3;
		}
		return 40;
	}
	
	/**
	 * Disabled gives 0, level 20 gives 1, levels 25 and 30 give 2, and any other level gives 0.
	 */
	protected static int getAlarmHardVal(DensiteGPISupportedAlarm alarm) {
		if (alarm.isLEDEnabled()) {
			switch (alarm.getLEDLevel()) {
				case 20:
					return 1;
				case 25:
				case 30:
					return 2;
			}
		}
		return 0;
	}
	
	protected void setInRefConfig(boolean inRef) {
		((MTDensiteFrame)data.extra).setInRefConfig(data.slot, inRef);
	}
	
	/**
	 * Starts reading a restore point only when sending is free: it resets the chunk list and byte
	 * count, sets the index to -1 to mark reading, and sends one request of command type 10.
	 * Returns false if a send is outstanding.
	 */
	protected boolean doGetRestorePoint() {
		if (can_send) {
			restoreListIndex = -1;
			restorePointOperationInProgress = true;
			restorePointList = new ArrayList();
			restorePointTotalByteLen = 0;
			MTDensiteCommand command = new MTDensiteCommand();
			command.message = new byte[]{ 1, 0x20 };
			command.upcode = 288;
			command.commandType = 10;
			q_request.send(mapCommandToWrapper(command));
			can_send = false;
			return true;
		}
		return false;
	}
	
	// restorePointDone receives 1 on success and 2 on failure
	private void processRPMsg(MTDensiteMW mw) {
		// Type 289 replies carry data chunks and type 290 carries the final total to check; other
		// types are handled only while writing (index not -1), where type 0 advances and type 1
		// resends.
		if (mw.getCommandType() == 289) {
			if (!extractRPMsg(mw))
				restorePointDone(2);
		}
		else if (mw.getCommandType() == 290) {
			byte[] b = mw.getMessage();
			// Big-endian 16-bit total; for example, bytes 0x01 and 0x2C give 300, which must equal
			// the payload bytes counted so far.
			int totalLen = (b[0] & 0xff)<<8 | b[1] & 0xff;
			if (totalLen == restorePointTotalByteLen) {
				getRestorePointSucceded();
				restorePointDone(1);
			}
			else {
				abortRestorePointOperation();
				restorePointDone(2);
			}
		}
		else if (restoreListIndex != -1){
			// With two chunks, acknowledgements move the index 0 to 1 (send chunk 1), 1 to 2 (send
			// completion) and 2 to 3, which restores normal operation and passes the reply to
			// update.
			if (mw.getCommandType() == 0) {
				restorePointNackCounter = 0;
				restoreListIndex++;
				int sz = restorePointList.size();
				if (restoreListIndex < sz) {
					sendSetRestorePointMsg();
				}
				else if (restoreListIndex == sz) {
					sendSetRestorePointCompletedMsg();
				}
				else {
					restoreNormalOperation();
					update(mapWrapperToMessage(mw));
				}
			}
			else if (mw.getCommandType() == 1) {
				restorePointNackCounter++;
				// More than three consecutive NACKs abort; otherwise the same chunk is resent
				// after its counted bytes are taken back out, since sendSetRestorePointMsg adds
				// them again.
				if (restorePointNackCounter > 3) {
					abortRestorePointOperation();
					update(mapWrapperToMessage(mw));
				}
				else {
					int sz = restorePointList.size();
					if (restoreListIndex < sz) {
						restorePointTotalByteLen -= ((byte[])restorePointList.get(restoreListIndex)).length-2;
						sendSetRestorePointMsg();
					}
					else if (restoreListIndex == sz) {
						sendSetRestorePointCompletedMsg();
					}
				}
			}
		}
	}
	
	/**
	 * Accepts a chunk only if its two-byte prefix equals the bytes counted so far, so chunks must
	 * arrive in order; a mismatch aborts the transfer. Example: after chunks with 100 and 50
	 * payload bytes, the next prefix must be 150. The whole chunk, prefix included, is stored.
	 */
	private boolean extractRPMsg(MTDensiteMW mw) {
		byte[] b = mw.getMessage();
		if (b == null || b.length <= 2) return false;
		// the first two bytes carry the offset expected for this chunk
		int prefix = (b[0] & 0xff)<<8 | b[1] & 0xff;
		if (prefix != restorePointTotalByteLen) {
			abortRestorePointOperation();
			return false;
		}
		restorePointTotalByteLen += b.length-2;
		restorePointList.add(b);
		return true;
	}
	
	private void abortRestorePointOperation() {
		restoreNormalOperation();
	}

	private void getRestorePointSucceded() {
		restoreNormalOperation();
	}
	
	/**
	 * Ends the transfer and attempts a send; can_send is set only if a send was deferred,
	 * otherwise it stays as the last reply left it.
	 */
	private void restoreNormalOperation() {
		if (s_request) {
			can_send = true;
		}
		restorePointOperationInProgress = false;
		readyToSend();
	}
	
	protected void restorePointDone(int completed) {
	}
	
	/**
	 * Starts writing the given chunks only when sending is free and sends the first at once, so
	 * the list needs at least one chunk; each acknowledgement then drives processRPMsg to the next
	 * one.
	 */
	protected boolean doSetRestorePoint(List list) {
		if (can_send) {
			restorePointOperationInProgress = true;
			restorePointList = list;
			restorePointTotalByteLen = 0;
			restoreListIndex = 0;
			restorePointNackCounter = 0;
			sendSetRestorePointMsg();
			can_send = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Sends the current chunk behind a two-byte header and adds its length minus two to the
	 * running total, which therefore counts each stored chunk's bytes after its own two-byte
	 * prefix.
	 */
	private void sendSetRestorePointMsg() {
		MTDensiteCommand command = new MTDensiteCommand();
		byte[] b = (byte[])restorePointList.get(restoreListIndex);
		command.message = new byte[b.length+2];
		command.message[0] = 1;
		command.message[1] =(byte)0x21;
		System.arraycopy(b, 0, command.message, 2, b.length);
		restorePointTotalByteLen += b.length-2;
		command.upcode = 289;
		command.commandType = 20;
		q_request.send(mapCommandToWrapper(command));		
	}

	/**
	 * Sends the header and the running total as two big-endian bytes; for example, a total of 300
	 * gives 0x01 and 0x2C. Totals above 65535 lose their high bits.
	 */
	private void sendSetRestorePointCompletedMsg() {
		MTDensiteCommand command = new MTDensiteCommand();
		command.message = new byte[4];
		command.message[0] = 1;
		command.message[1] =(byte)0x22;
		command.message[2] = (byte)((restorePointTotalByteLen>>8) & 0xff);
		command.message[3] = (byte)(restorePointTotalByteLen & 0xff);
		command.upcode = 290;
		command.commandType = 20;
		q_request.send(mapCommandToWrapper(command));		
	}
}
