/*
 * Base for card imaging services that exchange wrapped messages with a card through a request
 * writer and a response reader, keeping one byte row per card page in pageBuf for setters, getters
 * and change checks. initProtocol stores the card addressing, picks a live or dummy writer and
 * starts a worker thread. The thread's run method registers the service in the Jini lookup with
 * extra entries, sends a setup command, then loops over replies, polling each page in turn until
 * all have been read. Page data flows through updateCommand or stateChangedCommand into
 * notificationFromTheModule_2, which sets the card LED alarm from page one, passes the data to the
 * subclass and publishes collected alarm commands. Writes are queued as GenCommand objects and
 * sent one page at a time by process; the block flag, guarded by QueuingCommand, lets each reply
 * start the next queued write.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTImagingService_I;
import com.briberia.icontrol.service.MTMismatchStatus;
import com.briberia.icontrol.service.MTReferenceAtom;
import com.briberia.icontrol.service.MirandaInt;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ReferenceConfigCommand;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTReader;
import com.briberia.icontrol.tools.MTStatusWriter;
import com.briberia.icontrol.tools.MTWriter;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * Abstract class representing a Generic Imaging Module
 * 
 */
public abstract 
class MTGenImagingService extends MTGenericService implements Runnable,
MTImagingService_I {
	
	//initialize log4j logger
	private static final Logger log = Logger.getLogger(MTGenImagingService.class);
	
    //cards pages
    protected byte[][] pageBuf = new byte[8][10];

    /**
     * Page constants are zero-based row indexes into pageBuf, so PAGE1 is row 0 and PAGE8 is row
     * 7; NOPAGE lies outside the array.
     */
    protected final int NOPAGE = -1; 
    protected final int PAGE1 = 0;
    protected final int PAGE2 = 1;
    protected final int PAGE3 = 2;
    protected final int PAGE4 = 3;
    protected final int PAGE5 = 4;
    protected final int PAGE6 = 5;
    protected final int PAGE7 = 6;
    protected final int PAGE8 = 7;
    
    /**
     * Becomes true once the alarm handler is initialised on the last page during
     * notificationFromTheModule_2.
     */
    protected boolean serviceReady = false;
	
	protected MTSpaceWriter logSpace = null;
	
	/**
	 * Counts consecutive all-0xFF state-change messages; once it passes three, stateChangedCommand
	 * resends the setup command.
	 */
	protected int reinitCount = 0;
	
	/**
	 * Lock shared by addCommandInQueue, doSet and updateCommand so that testing block, starting
	 * process and changing block happen as one step.
	 */
	public Object QueuingCommand = new Object();
	
	/* commands accumulator list */
	List acc_commands = Collections.synchronizedList(new ArrayList());   
	
	/**
	 * updateThread runs run(); resQueue supplies replies, and reqQueue receives requests and is
	 * swapped between a live writer and a dummy queue on enable and disable.
	 */
	Thread updateThread;
	MTReader resQueue;
	MTWriter reqQueue;	
	MTStatusWriter statusWriter;

	/**
	 * True when no write is in flight, so the next queued command is processed at once; process
	 * start clears it and updateCommand sets it again when the accumulator is empty.
	 */
	boolean block = true;
	
	/**
	 * Set by setModuleParameters; numberofpages bounds page polling and page-id checks and selects
	 * the one-page flag in initWrapper.
	 */
	int numberofpages;
	int numberofbits;
	int setupTime;
	int frameType;
	int frameAddress;
	int slotAddress;
	
	/**
	 * Lookup entries given to initProtocol; run appends generated entries to them when joining,
	 * and findCardName reads them.
	 */
	Entry[] atrib;
	Object proxy;
	
	/**
	 * Ensures the first state-change message is forwarded to the subclass even when no byte
	 * differs from pageBuf.
	 */
	protected boolean firstServiceCallDone = false;
	
	public 
	MTGenImagingService() 
	throws RemoteException {
	    super();
		log.debug("<init>");
	}
	
	/**
	 * Handles one page in three steps: page 0 drives the card LED alarm, the subclass reads the
	 * data, then alarm commands collected so far are published. The last step initialises the
	 * alarm handler once, on the last page or on any page of a single-page card.
	 */
	public void 
	notificationFromTheModule_2(
			int pageID, 
			String token, 
			byte[] data, 
			int messagetype) {

		if ((this.serviceAlarmHandler!=null)&&(this.cardLedAlarm!=null)) {

			// check if there is a card alarm, to set the card status led according
			if(pageID == this.PAGE1) {
				// Bit 10 set gives state 3; otherwise bit 11 set gives 2; otherwise 0. For
				// example, bit 10 clear and bit 11 set yields 2.
				int REDState = DataParser.getValueFromBitStream(data, 10 , 1);
				if (REDState == 1) {
					REDState = 3;
				} else {
					REDState = DataParser.getValueFromBitStream(data, 11 , 1);
					if (REDState == 1) {
						REDState = 2;
					} else {
					    REDState = 0;
					}
				}
			    // The state table and alarm command list are cleared right after notifying, so
			    // both are held under the same lock as the publishing block below.
			    synchronized (ServiceStateTable) {
                    this.checkLedAlarm(this.cardLedAlarm,(byte)REDState,this.ServiceStateTable);
                    this.notifyProxyListeners();
                    this.alarmCommandList.clear();
                    this.ServiceStateTable.clear();
                }						
			}
		}

		// Get the notification data based on the concrete implementation
		this.notificationFromTheModule(token,data,messagetype);
		
		// check if there are alarm notifications (generic as well as specific), to notify alarm proxies
		synchronized (ServiceStateTable) {
		    // Collected alarm commands are published and both collections cleared only after the
		    // alarm handler has been initialised.
		    if (this.alarmsHandlerInitialized && this.alarmCommandList.size()>0) {
		        ServiceAlarmHandler.addServiceAlarmCommandToMap(
                        this.alarmCommandList, 
                        this.ServiceStateTable);	                    
                this.notifyProxyListeners();
		        this.alarmCommandList.clear();
		        this.ServiceStateTable.clear();
		    }
		}

		// if it is the last init page, means that everything has been initialized up to now
		if ((this.serviceAlarmHandler!=null)&&
				(pageID==this.numberofpages-1 || this.numberofpages == 1)&&
		        !this.alarmsHandlerInitialized) {
		    // With four pages this runs when page 3 arrives; serviceReady is set only here.
		    this.initServiceAlarmHandler(this.proxyToken, this.alarmGrp);
		    this.serviceReady = true;
		}

	}
	
	/**
	 * Subclass hook receiving raw page data; it runs before alarm publication, so alarm commands
	 * it adds to alarmCommandList go out in the same call.
	 */
	public abstract 
	void 
	notificationFromTheModule(String token, byte[] data,int messagetype); 

	public abstract 
	void 
	init(Object reader, Object writer,
			String token,int frameType,
			int frameAddress,int slotAddress); 

	/**
	 * init method for module configuration
	 * 
	 */
	public 
	void 
	init(Object params,String token) {}
	
	/**
	 * init method for logger configuration
	 * 
	 */
	public
	void
	init(MTSpaceWriter log) {
	    // Keeps the log writer as logSpace as well as passing it to the parent.
	    super.init(log);
	    this.logSpace = log;
	}
	
	/**
	 * The worker thread started by initProtocol reads these fields for polling and message setup,
	 * so they should be set before initProtocol is called.
	 */
	protected 
	void 
	setModuleParameters(int _numberofpages,
			int _numberofbits,int _setuptime) {
		this.numberofpages = _numberofpages;
		this.numberofbits = _numberofbits;
		this.setupTime = _setuptime;
	}
	
	protected 
	void 
    initProtocol(Object reader, Object writer,
                    String token,int _frameType,
                    int _frameAddress,int _slotAddress,
                    Entry[] _atrib, Object _proxy) {
        // proxy and atrib are stored before the thread starts because run reads them to join the
        // lookup; afterwards the card name, if found, is announced with reference code 0.
        this.proxy = _proxy;
	    this.atrib = _atrib;
        this.initProtocol(reader,writer,token,_frameType,_frameAddress,_slotAddress);
        this.announceRefConfig();
	}
	
	/**
	 * Returns the type of the first BasicServiceType entry, or null when there is none; atrib must
	 * be non-null here.
	 */
	protected String findCardName() {
       // get card name
        for (int i=0; i<atrib.length;i++) { 
           if (atrib[i] instanceof BasicServiceType) {
               return ((BasicServiceType)atrib[i]).type;
           }
       }
      return null;   
	}

	protected 
	void 
	initProtocol(Object reader, Object writer,
			String token,int _frameType,
			int _frameAddress,int _slotAddress) {
			if (log.isDebugEnabled()) {
				log.debug("initProtocol - called with token "+token);
			}
			this.proxyToken = token;
			this.frameType = _frameType;
			this.frameAddress = _frameAddress;
			this.slotAddress = _slotAddress;
					
			// A reader of another type leaves resQueue null, and run's reply loop then never
			// starts.
			if (reader instanceof  MTReader){
				this.resQueue = (MTReader)reader;
			} 
			// An enabled status writer yields its live writer; a disabled one yields the queue
			// from createDummyQueue and marks the service disabled.
			if (writer instanceof MTStatusWriter){
				this.statusWriter = (MTStatusWriter)writer;
				if(this.statusWriter.isEnabled()) {
					this.reqQueue = statusWriter.getValidWriter();
					this.disabled = false;
				} else {
					this.reqQueue = statusWriter.createDummyQueue();		
					this.disabled = true;
				}
			}
			// Started last so every field assigned above is set before run reads it.
			this.updateThread= new Thread(this, "MTGenImagingService");
			this.updateThread.start();
						
			
	}
	
	/**
	 * Command type 1 with the common addressing; sent at start, on enable and on a forced reinit.
	 */
	private MTMessageWrapper setupCommand() {	
		MTMessageWrapper mw = initWrapper();
		mw.setCommandType(1);
		return mw;
	}
	
	/**
	 * Command type 2 asking for one page, with message type 1 replacing the 2 set by initWrapper.
	 */
	private MTMessageWrapper getCommand(int page) {
		MTMessageWrapper mw = initWrapper();
		mw.setPageNumber(page);
		mw.setCommandType(2);
		mw.setMessageType(1);
		return mw;
	}
	
	/**
	 * Fills the fields shared by every request from the token and module parameters; the one-page
	 * flag is true when numberofpages is 0 or 1.
	 */
	private MTMessageWrapper initWrapper() {
		MTMessageWrapper mw = new MTMessageWrapper();
		mw.setToken(this.proxyToken);
		mw.setMessageType(2);
		mw.setSetupTime(setupTime);
		mw.setNumberOfBits(numberofbits);
		mw.setFrameType(frameType);
		mw.setFrameAddress(frameAddress);
		mw.setSlotAddress(slotAddress);
		if (numberofpages<2) {
			mw.setOnePageException(true);
		} else {
			mw.setOnePageException(false);
		}
		return mw;
	}

	/**
	 * Worker loop: sets logger names, joins the lookup, sends setup, then dispatches replies by
	 * command type until a stop command arrives.
	 */
	public 
	void 
	run() {
	    try {
	        if (logger!=null)
	            logger.setListName(this.nameList);
	        if (atrib!=null && atrib.length>0) {
	            for (int k=0; k<atrib.length; k++) {
	                if (atrib[k] instanceof BasicServiceType ) {
	                    String typ = ((BasicServiceType)atrib[k]).type;
	                    if (logger!=null)
	                        logger.setServiceType(typ);
	                    break;
	                }
	            }
	        }
	    } catch (Exception exc) {
	        log.error("run",exc);
	    }
	    
		// Short id joins five token parts with underscores: ip, com, frame type, frame id and
		// slot.
		String shortid = tokenHandler.getIpFromMessageToken(proxyToken)+"_"
		 				+tokenHandler.getComFromMessageToken(proxyToken)+"_"
						+tokenHandler.getIntFrameTypeFromMessageToken(proxyToken)+"_"
						+tokenHandler.getFrameIDFromMessageToken(proxyToken)+"_"
						+tokenHandler.getFrameSlotFromMessageToken(proxyToken);
		MirandaLongID mirandaLongID = new MirandaLongID(proxyToken);
		MirandaShortID mirandaShortID = new MirandaShortID(shortid);
		 
		// Mismatch and reference entries capture the status writer's state at thread start.
		MTMismatchStatus mismatch = new MTMismatchStatus(statusWriter.isMismatched(),statusWriter.getNameType());
		MTReferenceAtom ref = new MTReferenceAtom(statusWriter.isReferenced());
		if (atrib != null) {				
			for (int i=0 ; i<atrib.length;i++)   {
			    // Only the first service-status entry is examined; it is marked DISABLE when the
			    // writer is disabled.
			    if (atrib[i] instanceof MirandaServiceStatus) {
			        if (statusWriter.isEnabled()) 
			            break;
			        ((MirandaServiceStatus)atrib[i]).Status = "DISABLE";
			        break;
			    }
			}
			int i = 0;
			// Copies the entries into an array four longer and appends the generated ones; for
			// example three entries become seven, while atrib keeps its own length.
			Entry[] temp = new Entry[atrib.length+4];
			for (; i < atrib.length;i++)    {
				temp[i] = atrib[i];
			}
			temp[i] = mismatch;
			temp[i+1] = ref;
			temp[i+2] = mirandaLongID;
			temp[i+3] = mirandaShortID;
			joinJiniCommunity(temp,proxy);
		} 
		else {	
			// With no entries, atrib becomes just the four generated entries, so findCardName
			// later returns null.
			atrib = new Entry[4];
			atrib[0] = mismatch;
			atrib[1] = ref;
			atrib[2] = mirandaLongID;
			atrib[3] = mirandaShortID;
			joinJiniCommunity(atrib,proxy);
		}

		if (reqQueue == null)
			log.warn("run - ReqQueue is NULL");
		
		// Only the setup request is sent here; later replies drive page polling.
		reqQueue.send(setupCommand());
					
		// k is the next page to poll; init turns true once k reaches numberofpages.
		boolean run = true;
		boolean init = false;
		int k = 0;

		while(run && (resQueue!=null)){
			try{
				MTMessageWrapper up = (MTMessageWrapper) resQueue.get();
				switch ((up).getCommandType()) {
				
				// Each type 2 reply before init requests the next page. With three pages, replies
				// send polls for pages 0, 1 and 2; the following reply finds k equal to 3, calls
				// changeGlobalStatus and ends polling.
				case 2:
					updateCommand(up);
					if(!init) {
						if(k==numberofpages) {
							changeGlobalStatus();
							init=true;
						} else {
							reqQueue.send(getCommand(k++));
						}
					}
					break;

				// Types 3 and 8 only refresh page data and let the next queued write proceed.
				case 3:
					updateCommand(up);
					break;

				case 8:
					updateCommand(up);
					break;

				// Unsolicited state change; see stateChangedCommand.
				case 1001:
					stateChangedCommand(up);
					if(log.isDebugEnabled()) {
						log.debug("run - state_changed " + proxyToken);
					}
					break;
					
				// Enable: a disabled service switches to the live writer and restarts polling from
				// page 0; setup is sent in both cases.
				case 1002:	
					if (statusWriter.isEnabled() == false) {
						
					    this.reqQueue = statusWriter.getValidWriter();
						
					    statusWriter.setStatus(true);
					    
					    this.disabled = false;
					    init = false;
						k = 0;
						
						enableService();
					}
					reqQueue.send(setupCommand());
					break;
					
				// Disable: requests go to a dummy queue and init is cleared, while k keeps its
				// value.
				case 1003:	
					this.disabled = true;

					disableService();
					
					reqQueue = statusWriter.createDummyQueue();
					init = false;
					break;
					
				// Restores the live writer without sending setup or restarting polling.
				case 1004:
					reqQueue = statusWriter.getValidWriter();
					
					this.disabled = false;
					break;
					
				case 1007:	
					if(log.isDebugEnabled())
						log.debug("run - Received mismatch change " + statusWriter.isMismatched()+ " " + statusWriter.getMismatchedToken());
					break;
					
				// Stop sends the reference release, then clearing resQueue and run both end the
				// loop.
				case 1000:
					stopCommand();
					this.updateThread = null;
					this.resQueue = null;
					run= false;
					break;
					
				// The message is cleared, so updateCommand skips page notification but still
				// starts the next queued write.
				case 10000:
				    up.setMessage(null);
				    updateCommand(up);
				    break;
					
				// Unknown types still advance polling, but finishing polling here does not call
				// changeGlobalStatus.
				default:
					if(log.isDebugEnabled()) {
						log.debug("run - Unknown command " + (up).getCommandType());
					}
					if(!init) {
						if(k==numberofpages) {
							init = true;
						} else {
							reqQueue.send(getCommand(k++));
						}
					}
				}
			}catch(Exception exc) {
			    log.error("run",exc);
			}
		}
		// Cleanup failures are ignored because the thread is ending.
		try {
		    if(logger!=null)
			    logger.cleanup();
		} catch (Exception exc) {
		}
	}
	
	
	/**
	 * The main page id comes from 2 bits at bit 16; any page at or beyond numberofpages is
	 * skipped, including its extra pages. Extra pages take their id from 5 bits at bit 16.
	 * Afterwards the first queued command's page is processed, or block is set when nothing is
	 * queued.
	 */
	protected 
	void 
	updateCommand(MTMessageWrapper up) {
		
		if (!continueCommand(up)) {
			return;
		}
				
		int pageID = (up.getMessage() != null) ? DataParser.getValueFromBitStream(up.getMessage(), 16, 2) : -1;
		
		if(log.isDebugEnabled()) {
			log.debug("updateCommand - pageid = " + pageID);
		}
		
		if (up.getMessage() != null) {
			if (pageID >= numberofpages) {
				
				log.warn("updateCommand - Skipping pageid = " + pageID);
				
			} else {

				this.notificationFromTheModule_2(pageID,up.getToken(),
						up.getMessage(),up.getMessageType());	
				
				if (up.extraPages!=null && up.extraPages.size()>0) {
    				for (int i=0;i<up.extraPages.size();i++) {
    					byte[] data = (byte[])up.extraPages.get(i);
    					pageID = DataParser.getValueFromBitStream(data, 16, 5);
    	                this.notificationFromTheModule_2(pageID,up.getToken(),data,
                                                                up.getMessageType());
    				}
				}
			}
		}

		// process sends every queued command for that page at once, so one reply releases one page
		// write.
		synchronized(this.QueuingCommand) {
			if (this.acc_commands.size() > 0) {
				GenCommand xxx = (GenCommand) this.acc_commands.get(0);
				this.process(xxx.page);
			} else {
	            this.block = true;
	        }
		}
	}

	/**
	 * Filters a state-change message, handles the all-0xFF reset pattern, requests pages flagged
	 * in byte 1, and forwards the page to notificationFromTheModule_2 when it differs from pageBuf
	 * or on the first call.
	 */
	protected 
	void 
	stateChangedCommand(MTMessageWrapper mw) {
		if (!continueCommand(mw)) {
			return;
		}
		
        boolean changes = false;
        byte[] data = mw.getMessage();
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);
        
        // For page ids 3 and up, every byte from index 2 equal to 0xFF counts as a reset; four
        // such messages in a row give counts 1 to 4, and at 4 setup is resent and the count
        // returns to 0. An all-0xFF message always returns here without notifying.
        if (pageID >= 3) { // Check if it is a reset!
            
            boolean dosetup = true;
            for (int i=2; i<data.length;i++) {
                if ((data[i]&0xFF) != 0xFF) {
                    
                    dosetup = false;
                    this.reinitCount = 0;
                    break;
                }
            }
            if (dosetup == true) {
                
                this.reinitCount++;
                
                if (this.reinitCount > 3) {
                    
                    System.out.println("FORCING SETUP");
                    
                    this.reinitCount = 0;
                    
                    if (this.reqQueue!=null)
                        this.reqQueue.send(this.setupCommand());    
                }
                
                return;
            }
        }
              
		// Multi-page cards drop out-of-range page ids; single-page cards accept any id.
		if((pageID >= numberofpages) && (numberofpages > 1)) 
				return;
		
		// if it is a single page card, we check if a bit
		// has changed then get current value
		if (numberofpages == 1) {
			// Bits 2 and 3 of byte 1 (mask 12) are compared first; if they match, bytes from index
			// 1 onward are compared with row 0, skipping byte 0.
			if ((data[1] & 12) == (pageBuf[PAGE1][1] & 12)) {
				for (int i=1;i<data.length;i++) {
					if (data[i] != (pageBuf[PAGE1][i])) {
						changes = true;
						break;
					}
				}
			} else {
                changes = true;            
			}
		} else {
			
			// Byte 1 bits 5, 6 and 7 request pages 1, 2 and 3 where the card has them; for example
			// 0x60 on a four-page card polls pages 1 and 2.
			if (((data[1] & 32) == 32) && (numberofpages>1)) reqQueue.send(getCommand(1));
			if (((data[1] & 64) == 64) && (numberofpages>2)) reqQueue.send(getCommand(2));
			if (((data[1] & 128) == 128) && (numberofpages>3)) reqQueue.send(getCommand(3));
			
			// Page 0 is compared from index 2; any other page id triggers a poll of page 0 and
			// always counts as a change.
			if (pageID == PAGE1) {
				if ((data[1] & 12) == (pageBuf[pageID][1] & 12)) {					
					for (int i=2;i<data.length;i++) {
						if (data[i] != (pageBuf[PAGE1][i])) {
							changes = true;
							break;
						}
					}
				} else {
                    changes = true;            					
				}				
			} else {
				reqQueue.send(getCommand(0));				
                changes = true;            
			}
		}
		// The first call is forwarded even without a change so the subclass gets initial values.
		if(changes || !this.firstServiceCallDone) {
			this.notificationFromTheModule_2(pageID,mw.getToken(),
					mw.getMessage(),mw.getMessageType());
			this.firstServiceCallDone = true;
		}
	}
	
	/**
	 * Copies the page's pageBuf row so queued values are written over the current page image
	 * without altering the buffer. Each queued command for that page sets its write-enable bits
	 * and writes its clamped value into bits startBit to stopBit, then leaves the list. The return
	 * flags of the last matching command win. Nothing is sent when no command matches.
	 */
	protected void process(int pageToSend) {
		byte[] tempData = this.pageBuf[pageToSend]; 
		byte[] command = new byte[tempData.length];
		System.arraycopy(tempData,0,command,0,tempData.length);
		boolean send = false;
		// scan the command accumulator
		boolean returnPageZero = false;
		boolean returnPageModified = false;
		for(int k=0; k<this.acc_commands.size(); k++) {
			GenCommand cmd = (GenCommand) this.acc_commands.get(k);
			if (cmd.page == pageToSend) {
				send = true;
				int tmp;
				returnPageZero = cmd.returnPageZero;
				returnPageModified = cmd.returnPageModified;
				if (cmd.operationType.compareTo("INC")==0) {
					// INC clamps at the top: current 10, step 5, max 12 gives 15, which is at
					// least 12, so 12 is written.
					if ((cmd.currentVal.val+cmd.value) >= cmd.maxValue)
						tmp = cmd.maxValue;
					else
						tmp = cmd.currentVal.val+cmd.value;
					for(int bitWrite=0; bitWrite<cmd.bitWriteEnable.length; bitWrite++) {
						DataParser.setValueToBitStream(command,1,cmd.bitWriteEnable[bitWrite],1);
					}
					DataParser.setValueToBitStream(command,tmp,cmd.startBit,cmd.stopBit-cmd.startBit+1);

				} else if (cmd.operationType.compareTo("DEC")==0) {
					// DEC clamps at the bottom: current 3, step 5, min 0 gives -2, so 0 is
					// written.
					if ((cmd.currentVal.val-cmd.value) <= cmd.minValue)
						tmp = cmd.minValue;
					else
						tmp = cmd.currentVal.val-cmd.value;
					for(int bitWrite=0; bitWrite<cmd.bitWriteEnable.length; bitWrite++) {
						DataParser.setValueToBitStream(command,1,cmd.bitWriteEnable[bitWrite],1);
					}
					DataParser.setValueToBitStream(command,tmp,cmd.startBit,cmd.stopBit-cmd.startBit+1);

				} else {
					// Any other type, including the empty default, writes the value itself clamped
					// into min to max.
					if (cmd.value < cmd.minValue)
						tmp = cmd.minValue;
					else if (cmd.value > cmd.maxValue)
						tmp = cmd.maxValue;
					else
						tmp = cmd.value;
					for(int bitWrite=0; bitWrite<cmd.bitWriteEnable.length; bitWrite++) {
						DataParser.setValueToBitStream(command,1,cmd.bitWriteEnable[bitWrite],1);
					}
					DataParser.setValueToBitStream(command,tmp,cmd.startBit,cmd.stopBit-cmd.startBit+1);
				}
				// Decrementing k after removal keeps the next command, now shifted into this
				// index, from being skipped.
				this.acc_commands.remove(k);
				k--;
			}
		}
		
		if (send) {
			// Multi-page writes set bit 12 and put the page number in 3 bits at bit 13;
			// single-page writes leave them unchanged.
			if (numberofpages>=2) {
				DataParser.setValueToBitStream(command,1,12,1);
				DataParser.setValueToBitStream(command,pageToSend,13,3);
			}
			MTMessageWrapper mw = initWrapper();
			mw.returnPageModified = returnPageModified;
			mw.returnPageZero = returnPageZero;
			mw.setMessage(command);
	        mw.setCommandType(3);
	        mw.setPageNumber(pageToSend);
	        this.reqQueue.send(mw);
		}
		
	}

	/**
	 * Returns the first queued command matching key, or null when none matches.
	 */
	protected
	GenCommand getQueuedCommand(String key) {
		for(int i=0; i<this.acc_commands.size(); i++) {
			GenCommand listedCommand = (GenCommand) this.acc_commands.get(i);
			if ( listedCommand.commandKey == key )
				return listedCommand;
		}

		return null;
	}
	
	/**
	 * Appends under the lock and, when idle, processes the command's page at once and marks a
	 * write in flight.
	 */
	protected
	void addCommandInQueue(GenCommand update) {
		synchronized(this.QueuingCommand) {
			this.acc_commands.add(update);
			if (block) {
				this.process(update.page);
				block = false;
			}
		}
	}
	
	/**
	 * One pending bit-field write: the target page, the inclusive bit range startBit to stopBit,
	 * clamp bounds, operation type, write-enable bit positions and reply flags.
	 */
	public 
	class GenCommand {

		
		public String commandKey;
		public MirandaInt currentVal = null;
		public int value = -1;
		public int minValue = -1;
		public int maxValue = -1;
		public int page = -1;
		public int startBit = -1;
		public int stopBit = -1;
		public String operationType = "";
		public int[] bitWriteEnable = null;
		public boolean returnPageZero = false;
		public boolean returnPageModified = false;
		
		
		public 
		GenCommand(String key, int val) {
			this.commandKey = key;
			this.value = val;
		}
		
		/**
		 * Only the first call copies the positions; later calls leave them unchanged.
		 */
		public void setBitWriteEnable(int[] bitwriteenable) {
			if (this.bitWriteEnable == null) {
				this.bitWriteEnable = new int[bitwriteenable.length]; 
				System.arraycopy(bitwriteenable,0,this.bitWriteEnable,0,this.bitWriteEnable.length);
			}
		}
	}
	
	/**
	 * Generic SET method
	 * 
	 */
	protected 
	void
    doSet(
            boolean returnToPageZero,
            String key, 
            int page, 
            String type, 
            int[] min, 
            int[] max,
            int[] val, 
            int[] lsb, 
            int[] msb, 
            int[][] wb) {
        // Builds one command per index sharing key and page, each reading its current value from
        // bits lsb to msb of pageBuf. They are added without key merging and with
        // returnPageModified false; the page is processed at once if idle. For example,
        // two-element arrays queue two commands.
        GenCommand[] cmds = new GenCommand[min.length];
        for (int i=0; i<cmds.length; i++) { 
            cmds[i] = new GenCommand(key,val[i]);
            cmds[i].currentVal = new MirandaInt(DataParser.getValueFromBitStream(pageBuf[page], lsb[i], msb[i]-lsb[i]+1));
            cmds[i].maxValue = max[i];
            cmds[i].minValue = min[i];
            cmds[i].operationType = type;
            cmds[i].page = page;
            cmds[i].setBitWriteEnable(wb[i]);
            cmds[i].startBit = lsb[i];
            cmds[i].stopBit = msb[i];
            cmds[i].returnPageZero = returnToPageZero;
            this.acc_commands.add(cmds[i]);
        }
        
        synchronized(this.QueuingCommand) {
            if (block) {
                this.process(page);
                this.block = false;
            }
        }
    }
   

	/**
	 * Generic SET method
	 * 
	 */
	protected 
	void
	doSet(String key, String type, int page, int min, int max, int val, int lsb, int msb, int[] wb) {
		// When a command with this key is still queued, only its type and value change, so its
		// page, bounds and bits stay and one write per key is sent.
		GenCommand cmd = getQueuedCommand(key);
		if (cmd == null) {
			cmd = new GenCommand(key,val);
			cmd.currentVal = new MirandaInt(DataParser.getValueFromBitStream(pageBuf[page], lsb, msb-lsb+1));
			cmd.maxValue = max;
			cmd.minValue = min;
			cmd.operationType = type;
			cmd.page = page;
			cmd.setBitWriteEnable(wb);
			cmd.startBit = lsb;
			cmd.stopBit = msb;
	
			addCommandInQueue(cmd);
		} else {
			cmd.operationType = type;
			cmd.value = val;
		}
	}
    
    /**
     * Same as the previous overload but also sets both reply flags; a merge with a queued command
     * keeps that command's flags.
     */
    protected 
    void
    doSet(String key, String type, int page, int min, int max, int val, int lsb, int msb,int[] wb,
            boolean returnPageZero, boolean returnPageModified) {
        GenCommand cmd = getQueuedCommand(key);
        if (cmd == null) {
            cmd = new GenCommand(key,val);
            cmd.currentVal = new MirandaInt(DataParser.getValueFromBitStream(pageBuf[page], lsb, msb-lsb+1));
            cmd.maxValue = max;
            cmd.minValue = min;
            cmd.operationType = type;
            cmd.page = page;
            cmd.setBitWriteEnable(wb);
            cmd.startBit = lsb;
            cmd.stopBit = msb;
            cmd.returnPageZero = returnPageZero;
            cmd.returnPageModified = returnPageModified;
            this.addCommandInQueue(cmd);
        } else {
            cmd.operationType = type;
            cmd.value = val;
        }
    }

    /**
     * Reads bits lsb to msb of pageBuf; lsb 4 and msb 11 give an 8-bit field, and widths above 32
     * raise ParameterException.
     */
    protected 
	int
	doGet(int page, int lsb, int msb, int min, int max) throws ParameterException{
		int ret = 0;
		
		int size = msb - lsb + 1;
		
		if (size > 32) {
		    throw new ParameterException("Bit size out of range " +size );
		}
		
		ret = DataParser.getValueFromBitStream(this.pageBuf[page], lsb, size);
		
		return ret;
		
	}
	
	/**
	 * Reference and mismatch entries are nulled before persisting because run adds fresh ones from
	 * the status writer at each start.
	 */
	protected
	boolean writeServiceAttributes(PersistentData state) {

		for(int i=0; i<state.attrs.length; i++) {
			if(state.attrs[i] instanceof MTReferenceAtom) {
				state.attrs[i] = null;
			}
			
			if(state.attrs[i] instanceof MTMismatchStatus) {
				state.attrs[i] = null;
			}
		}
		
		return super.writeServiceAttributes(state);
	}

	/**
	 * Hook returning true; overriding it lets a subclass drop replies before updateCommand or
	 * stateChangedCommand handle them.
	 */
	protected
	boolean continueCommand(MTMessageWrapper up) {	
	    return true;
	}
    
    
    /**
     * Sends reference code 0 for this slot when a card name is found.
     */
    private void announceRefConfig() {
        String cardName = this.findCardName();
        if (cardName != null)
            this.frameServiceQueue.send(new ReferenceConfigCommand(this.slotAddress, cardName, 0 ));
    }
    
    /**
     * Sends code 2 when entering reference configuration and 3 when leaving it, only when a card
     * name is found.
     */
    protected
    void setInRefConfig(boolean inRef) {
        
        String cardName = this.findCardName();
        if (cardName != null)
            this.frameServiceQueue.send(new ReferenceConfigCommand(this.slotAddress, cardName, inRef?2:3 ));    
            
    }
    
    /**
     * Sends code 1 with no card name for this slot before the parent stop runs.
     */
    protected
    void stopCommand() {
        this.frameServiceQueue.send(new ReferenceConfigCommand(this.slotAddress, null, 1));
        super.stopCommand();
    }
    
}
