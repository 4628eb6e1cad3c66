/*
 * Abstract base for a service that mirrors a module's state as up to 32 ten-byte pages and drives
 * it through a request queue and a response queue. initProtocol stores the addresses and queues
 * and starts a thread running run(). That thread joins the lookup service, sends a setup command,
 * then requests each page until all are fetched, and after that dispatches gets, sets, status
 * changes and enable/disable commands from the response queue. Set requests from subclasses become
 * GenCommand objects in acc_commands. process() writes them into a copy of the cached page and
 * sends the page as a set command, one page per reply while block is false. setModuleParameters
 * must run before initProtocol, because run() and initWrapper() read numberofpages, numberofbits
 * and setupTime.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.service.LogicalPath;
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
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

public abstract class MTGenImagingService_32 extends MTGenericService implements Runnable, MTImagingService_I {
    private static final Logger log = Logger.getLogger(MTGenImagingService_32.class);
    
	/**
	 * Cache of 32 pages of 10 bytes each, indexed by the 5-bit page id that updateCommand reads at
	 * bit 16. process and re_process copy a page from here as the base of each set, and doSet and
	 * doGet read current values from it.
	 */
	protected byte[][] pageBuf = new byte[32][10];
	protected final int NOPAGE = -1 ;
	/**
	 * PAGEn names page index n-1, so PAGE1 is index 0, the page whose status messages carry the
	 * change flags of the other pages.
	 */
	protected final int PAGE1 = 0 ;
	protected final int PAGE2 = 1 ;
	protected final int PAGE3 = 2 ;
	protected final int PAGE4 = 3 ;
	protected final int PAGE5 = 4 ;
	protected final int PAGE6 = 5 ;
	protected final int PAGE7 = 6 ;
	protected final int PAGE8 = 7 ;
	
	protected boolean serviceReady = true ;
	protected boolean moduleDataReady = true ;
	protected MTSpaceWriter logSpace = null ;
	/**
	 * Counts status messages of the wrong length; every fourth one triggers a new setup command in
	 * stateChangedCommand.
	 */
	protected int reinitCount = 0 ;
	
	/**
	 * Stays false until run() has sent a get for every page and received the next reply; status
	 * notifications are ignored until then.
	 */
	boolean init = false;
	/**
	 * Lock shared by addCommandInQueue, doSet and updateCommand so that reading block, adding
	 * commands and starting process() do not interleave.
	 */
	public Object QueuingCommand = new Object();
	List acc_commands = Collections.synchronizedList(new ArrayList<>());
	Thread updateThread;
	MTReader resQueue;
	MTWriter reqQueue;
	MTStatusWriter statusWriter;
	/**
	 * True when no set is waiting for a reply, so the next queued command is sent at once; cleared
	 * after a send that expects a reply and set again by updateCommand when the queue is empty.
	 */
	boolean block = true;
	int numberofpages;
	int numberofbits;
	int setupTime;
	int frameType;
	int frameAddress;
	int slotAddress;
	Entry[] atrib;
	Object proxy;
	/**
	 * Page of the most recent set, kept so stateChangedCommand can resend it once after a
	 * malformed status; -1 means nothing to resend.
	 */
	int lastPageSent = -1;
	int lastPageSentRetries = 0;
	boolean setResendFlag;
	/**
	 * Together with lastSendTime, paces back-to-back sets sent while more commands are still
	 * queued.
	 */
	protected boolean isSalvoCommand;
	long lastSendTime;
    
	public abstract void notificationFromTheModule(String token, byte[] message, int firstGetOpen);

	/* non abstract methods */
	
	public MTGenImagingService_32() throws RemoteException {}

/**
 * commutator for a data notification
 * 
 * @param pageID          the page the data belongs to
 * @param token           the proxy token
 * @param message         an updated state data from the module
 * @param firstGetOpen    the message type
 */
	public void notificationFromTheModule_2(int pageID, String token, byte[] message, int firstGetOpen){
		
    	// Only page 0 carries the module alarm: bit 10 gives level 3, otherwise bit 11 gives level
    	// 2, otherwise 0. The level goes to checkLedAlarm, and the state table is flushed to
    	// listeners.
    	if ((serviceAlarmHandler!=null) && (pageID == 0)){
			int moduleAlarm = 0;
			int tmp = DataParser.getValueFromBitStream(message, 10, 1);
			if (tmp == 1){
				moduleAlarm = 3;
			} else {
				tmp = DataParser.getValueFromBitStream(message, 11, 1);
				if (tmp == 1){
					moduleAlarm = 2;
				} else {
					moduleAlarm = 0;
				}			
			}
			synchronized(ServiceStateTable){
				checkLedAlarm(cardLedAlarm, (byte) moduleAlarm, ServiceStateTable);
				notifyProxyListeners();
				alarmCommandList.clear();
				ServiceStateTable.clear();
			}
    	}
    	// The subclass decodes the page here and may fill alarmCommandList, which the block below
    	// pushes to the alarm handler once it is initialized.
    	notificationFromTheModule(token, message, firstGetOpen);
    	synchronized(ServiceStateTable){
    		if (alarmsHandlerInitialized && alarmCommandList.size()>0){
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
			notifyProxyListeners();
			alarmCommandList.clear();
			ServiceStateTable.clear();
		}	
    	}
		// The alarm handler is created the first time data for the last page arrives, so every
		// page has been handled before alarm commands are mapped.
		if ((serviceAlarmHandler!=null) && (pageID == numberofpages-1) && !alarmsHandlerInitialized){
			initServiceAlarmHandler(super.proxyToken, alarmGrp);
		}    	    	
	}
    
	/**
	 * this method will set up the imaging service with the transactor
	 * reader and writer queues and the module address
	 * 
	 *@param  in    transactor reader queue
	 *@param  out   transactor writer queue
	 *@param  proxyToken
	 *@param  frameType
	 *@param  frameAddress
	 *@param  slotAddress
	 */
	public abstract void init(Object in, Object out, String proxyToken, int frameType, int frameAddress, int slotAddress);
    
	/**
	 * does nothing by default
	 */
	public void init(Object in, String proxyToken) {
	}
	
	/**
	 * this method is use to set the log obj associated to the 
	 * transactor space for a card
	 * @param logWriter
	 */
	public void init(MTSpaceWriter logWriter){
		super.init(logWriter);
		this.logSpace = logWriter;
	}
	
	protected void setModuleParameters(int numberofpages, int numberofbits, int setupTime){
		this.numberofpages 	= numberofpages;
		this.numberofbits 	= numberofbits;
		this.setupTime 		= setupTime;
	}
	
	/**
	 * Stores the lookup entries and proxy before the shorter overload starts the thread, since
	 * run() reads atrib and proxy as soon as it begins. It then announces the reference
	 * configuration to the frame service.
	 */
	protected void initProtocol(Object in, Object out, String proxyToken, int frameType, int frameAddress, int slotAddress, Entry[] serviceID, Object servProxy){
		this.proxy = servProxy;
		this.atrib = serviceID;	    	
	    initProtocol(in, out, proxyToken, frameType, frameAddress, slotAddress);
		annouceRefConfig();
	}

	/**
	 * Returns the type of the first BasicServiceType entry, or null if there is none; atrib must
	 * already be set.
	 */
	protected String findCardName(){
		for (int i=0; i<atrib.length; i++)
			if (atrib[i] instanceof BasicServiceType)
				return ((BasicServiceType) atrib[i]).type;
		return null;
	}
	
	/**
	 * A disabled status writer still yields a dummy request queue, so later sends have a target
	 * while disabled is true. The update thread starts last, after every field it reads has been
	 * assigned.
	 */
	protected void initProtocol(Object in, Object out, String proxyToken, int frameType, int frameAddress, int slotAddress){
		this.proxyToken = proxyToken;
		this.frameType = frameType;
		this.frameAddress = frameAddress;
		this.slotAddress = slotAddress;
				
    	if (in instanceof MTReader){
    		this.resQueue = (MTReader)in;
    	}
		
    	if (out instanceof MTStatusWriter){
    		this.statusWriter = (MTStatusWriter)out;
    		if (statusWriter.isEnabled()){
    			this.reqQueue = statusWriter.getValidWriter();
    			disabled = false;
    		} else { //create a dummy queue
    			this.reqQueue = statusWriter.createDummyQueue();
    			disabled = true;
    		} 		
    	}
    	
    	updateThread = new Thread( this , "MTGenImagingService_32");
    	updateThread.start();
	}
	
    private MTMessageWrapper setupCommand()
	{
		MTMessageWrapper mw = initWrapper();
    	mw.setCommandType(1);
		return mw;
    }
    
    
	/**
	 * Builds a get for one page; once the service is initialized, the message type 2 from
	 * initWrapper is replaced by 1.
	 */
	protected MTMessageWrapper getCommand(int page)
	{
		MTMessageWrapper mw = initWrapper();
		mw.setPageNumber(page);
    	mw.setCommandType(2);
    	if (init) mw.setMessageType(1);
		return mw;
    }
    
    /**
     * Fills the header fields shared by every command. The one-page flag is set when the module
     * has fewer than 2 pages.
     */
    private MTMessageWrapper initWrapper()
    {
    	MTMessageWrapper mw = new MTMessageWrapper();
    	mw.setToken(proxyToken);
		mw.setMessageType(2);
		mw.setSetupTime(setupTime);
		mw.setNumberOfBits(numberofbits);
		mw.setFrameType(frameType);
		mw.setFrameAddress(frameAddress);
		mw.setSlotAddress(slotAddress);
		mw.setOnePageException(numberofpages < 2);		
    	return mw;
    }
	
    public void run()
	{
    	try{
    		if (logger!=null)
    			logger.setListName(nameList);    		
    		// Passes the first BasicServiceType found to the logger; any failure here is logged
    		// and does not stop the service.
    		if (atrib!=null && atrib.length>0){
    			for (int k=0;k<atrib.length;k++){
    				if (atrib[k] instanceof BasicServiceType){
    					String typ = ((BasicServiceType)atrib[k]).type;
    					if (logger!=null)
    						logger.setServiceType(typ);
    					break;
    				}
    			}	
    		} 
    	} catch (Exception exc){
    		log.error("run", exc);
    	}
    	// The short id joins the token's IP, com, frame type, frame id and slot with underscores.
    	String shortid = new String( tokenHandler.getIpFromMessageToken(proxyToken)+ "_"+
				 tokenHandler.getComFromMessageToken(proxyToken) +"_"+
				 tokenHandler.getIntFrameTypeFromMessageToken(proxyToken)+"_"+
				 tokenHandler.getFrameIDFromMessageToken(proxyToken)+"_"+
				 tokenHandler.getFrameSlotFromMessageToken(proxyToken));

    	MirandaLongID mirandaLongID = new MirandaLongID(proxyToken);
    	MirandaShortID mirandaShortID = new MirandaShortID(shortid);
    	MTMismatchStatus mismatch = new MTMismatchStatus(statusWriter.isMismatched(), statusWriter.getNameType());
    	MTReferenceAtom ref = new MTReferenceAtom(statusWriter.isReferenced());
    	
    	
    	//mark the service status as disabled when the writer is disabled
    	
    	if (atrib!=null){
    		// If the writer is disabled, the first MirandaServiceStatus entry is marked DISABLE
    		// before joining. The join set is atrib plus four entries: mismatch, reference, long
    		// id and short id. With no atrib, those four become atrib itself.
    		Entry[] temp = null;
    		for (int i=0; i<atrib.length; i++){
    			if (atrib[i] instanceof MirandaServiceStatus){
    				  if (!statusWriter.isEnabled()){
    					  ((MirandaServiceStatus)atrib[i]).Status = "DISABLE";
    				  }
    				break;
    			}
    		}
    		temp = new Entry[atrib.length+4];
    		
    		int i = 0;
    		for (; i<atrib.length; i++){
    			temp[i] = atrib[i];
    		}
    		temp[i] = mismatch;
    		temp[i+1] = ref;
    		temp[i+2] = mirandaLongID;
    		temp[i+3] = mirandaShortID;
    		
    		joinJiniCommunity(temp,proxy);
    	} else {
    		atrib = new Entry[4];
    		atrib[0] = mismatch;
    		atrib[1] = ref;
    		atrib[2] = mirandaLongID;
    		atrib[3] = mirandaShortID;
    		joinJiniCommunity(atrib, proxy);
    	}
    	
		if (reqQueue == null)
			log.warn("run - reqQueue is NULL");    	
    	// Initial page fetch, e.g. with 3 pages: the setup reply sends get 0 here and get 1 in
    	// case 1 (k=2). The page 0 reply sends get 2 (k=3). The page 1 reply finds k>=3, so
    	// changeGlobalStatus runs and init becomes true.
    	reqQueue.send(setupCommand());
    	MTMessageWrapper up = null;
    	int k = 0;
    	boolean run = true;
    	while(run && (resQueue!=null))
		{
    		try{
    			// Blocks until the next reply or notification arrives on the response queue.
    			up = (MTMessageWrapper) resQueue.get(); 
        		if (init==false){
    				if (k >= numberofpages){
    					try{
    						changeGlobalStatus();
    					} catch (Exception exc){
    						log.error("run", exc);
    					}
    					log.info("run - the service is initialized");    					
    					init = true; //the service is an alive one
    				} else reqQueue.send(getCommand(k++));
    			}
    			
    			switch(up.getCommandType())
				{
    				case 1: // setup
    					reqQueue.send(getCommand(k++));
    					break;
    	
    				// Replies to gets and sets both go through updateCommand, which also releases
    				// the next queued set.
    				case 2: // get
    					updateCommand(up);
    					break;
    					
    				case 3: // set
    					updateCommand(up);
    					break;
    					
    				// Clearing resQueue ends the loop; the logger is then cleaned up below.
    				case 1000: // stop
    					stopCommand();
    					updateThread = null;
    					resQueue = null;
    					run = false;
    					break;
    					
                    case 1001: // status
                    	if (init) { //only once the service is initialized
                    		stateChangedCommand(up);
                    	}
                        break;
                        
                    // When the writer is disabled, enabling switches to the real queue and resets
                    // init and k so that every page is fetched again. A setup is sent in either
                    // case.
                    case 1002: // enable service
                    	//get MT ready
                    	if (!statusWriter.isEnabled()){
                        	reqQueue = statusWriter.getValidWriter();
                        	statusWriter.setStatus(true);
                        	disabled = false;
                        	init = false;
                        	k = 0; //reset
                        	enableService();
                    	}
						reqQueue.send(setupCommand());
						break;
						
                    // Requests go to a dummy queue from now on, and status notifications are
                    // ignored until init is set again.
                    case 1003: // disable service
                        disabled = true;
                        disableService();
                        this.reqQueue = statusWriter.createDummyQueue();
                        init = false;
                        break;
                        
                    // Unlike case 1002, this restores the real queue without resetting init or
                    // refetching pages.
                    case 1004: // enable port
                        reqQueue = statusWriter.getValidWriter();
                        disabled = false;
                        break;
                    case 1007: // show mismatch state
                    	showMismatch(statusWriter.isMismatched(), "");
                    	break;
                    	
                    // With the message cleared, updateCommand only logs and runs its
                    // queued-command step, so a pending set is pushed out.
                    case 10000: // force service
                    	up.setMessage(null);
                    	updateCommand(up);
                    	break;
				
				}		
    		}catch ( Exception exc){
    			log.error("run", exc);
    			continue;
    		}
		}
    	 
    	try{
    		if (logger!=null)
    			logger.cleanup();
    	}catch (Exception exc){
    		log.warn("run - cleaning logger", exc);
    	}
	}  
     
	/**
	 * Forwards a reply page and any extra pages to notificationFromTheModule_2, each with the page
	 * id read from bits 16 to 20. Only the main page is checked against numberofpages. Then it
	 * sends the page of the first still-queued set, or sets block when the queue is empty.
	 */
	protected void updateCommand(MTMessageWrapper up)
	{
		int pageID;
		if (up.getMessage() == null) 
			log.warn("updateCommand - message null");
		else if ( (pageID = DataParser.getValueFromBitStream(up.getMessage() , 16, 5 )) >= numberofpages) {
			log.warn("updateCommand - SKIPPING pageid = "+ pageID);
		}
		else {
			notificationFromTheModule_2(pageID, up.getToken(), up.getMessage(), up.getMessageType());
			if (up.extraPages != null && up.extraPages.size() > 0){
				for (int i=0;i<up.extraPages.size(); i++){
					byte[] data = (byte[])up.extraPages.get(i);
					pageID = DataParser.getValueFromBitStream(data , 16, 5 );
					notificationFromTheModule_2(pageID, up.getToken(), data, up.getMessageType());					
				}
			}
		}
		
	    // The nested lock on the same object is reentrant and adds no further exclusion.
	    synchronized(QueuingCommand){
	    if (acc_commands.size() > 0){
			GenCommand queued;
    		synchronized(QueuingCommand){
				queued =(GenCommand)acc_commands.get(0);
				process(queued.page);
			}
		} else block = true;
	    }
	}
     
	/**
	 * Handles status notifications. A message that is not 10 bytes counts toward a re-setup and
	 * arms a single resend of the last set page. Page 0 status carries change flags for other
	 * pages and makes this method request them. Other pages are always forwarded.
	 */
	protected void stateChangedCommand(MTMessageWrapper mw)
	{
		if (!init) return;
		
		boolean changes = false;
		byte[] data = mw.getMessage();
		boolean dosetup = false;
		if (data.length != 10) {
			dosetup = true;
			setResendFlag = true; //set the resend for the last page
			setAlert(true);
		}
		else if (setResendFlag && lastPageSentRetries < 1) {
			lastPageSentRetries++;
			re_process(lastPageSent);
			setResendFlag = false;
			setAlert(false);
		}
		else {
			lastPageSent = -1;
			lastPageSentRetries = 0;
		}

		if (dosetup) {
			// Example: the first three malformed messages only return; the fourth raises
			// reinitCount to 4, resets it to 0 and sends a setup.
			if (++reinitCount > 3) {
				reinitCount = 0;
				if (reqQueue != null)
					reqQueue.send(setupCommand());
			}
			return;
		}		
		int pageID = DataParser.getValueFromBitStream(data , 16, 5);
		if ( pageID >= numberofpages) {
    		log.error("stateChangedCommand - SKIPPING BAD PAGE" );
			return;
    	}
		
		// Flags in page 0: byte 1 bits 0x20, 0x40, 0x80 and 0x10 mark pages 1 to 4, and byte 2
		// bits 0x20, 0x40 and 0x80 mark pages 5 to 7. Bit i of bytes 3, 4 and 5 marks page 8+i,
		// 16+i and 24+i, counted only when that page exists.
		if (pageID == 0) {
			int numberPagesToGet=0;
			
			if ((data[1] & 0x20) == 0x20)
				numberPagesToGet++;
			if ((data[1] & 0x40) == 0x40)
				numberPagesToGet++;
			if ((data[1] & 0x80) == 0x80)
				numberPagesToGet++;
			if ((data[1] & 0x10) == 0x10)
				numberPagesToGet++;
			if ((data[2] & 0x20) == 0x20)
				numberPagesToGet++;
			if ((data[2] & 0x40) == 0x40)
				numberPagesToGet++;
			if ((data[2] & 0x80) == 0x80)
				numberPagesToGet++;
			for (int i=0; i<8; i++) {
				if (numberofpages > 8+i)
					if ((data[3] & (1<<i)) != 0)
						numberPagesToGet++;
			}
			for (int i=0; i<8; i++) {
				if (numberofpages > 16+i){
					if ((data[4] & (1<<i)) != 0)
						numberPagesToGet++;
				}
			}			
			for (int i=0; i<8; i++){
				if (numberofpages > 24+i)
					if ((data[5] & (1<<i)) != 0)
						numberPagesToGet++;
			}
			
			// With more than 10 flagged pages, page 0 itself is requested as well and the alert is
			// raised.
			if (numberPagesToGet > 10){
				// many pages to get - request page 0 as well
				reqQueue.send( getCommand(PAGE1));
				setAlert(true);
			} else {
				setAlert(false);
			}
							
			// startByte is the first byte after the flag bytes this module uses, and only bytes
			// from there are compared with the cached page 0. Examples: 8 pages give 4, 16 pages
			// give 5, 24 pages give 5, and 25 to 32 pages give 6.
			int startByte = 6;
			// The gets for pages 1 to 7 are sent whenever their flag is set, without a check
			// against numberofpages.
			if ((data[1] & 0x20) == 0x20)
				reqQueue.send( getCommand(PAGE2));
			if ((data[1] & 0x40) == 0x40)
				reqQueue.send( getCommand(PAGE3));
			if ((data[1] & 0x80) == 0x80)
				reqQueue.send( getCommand(PAGE4));
			if ((data[1] & 0x10) == 0x10)
				reqQueue.send( getCommand(PAGE5));
			if ((data[2] & 0x20) == 0x20)
				reqQueue.send( getCommand(PAGE6));
			if ((data[2] & 0x40) == 0x40)
				reqQueue.send( getCommand(PAGE7));
			if ((data[2] & 0x80) == 0x80)
				reqQueue.send( getCommand(PAGE8));
			boolean stopTest = false;
			for (int i=0; i< 8; i++ ) {
				if (numberofpages > 8+i) {
					if ((data[3] & (1<<i)) != 0) {
						reqQueue.send(getCommand(PAGE1 + 8 + i));
					}
				}
				else {
					stopTest = true;
					break;
				}
			}
			
			if (!stopTest) {
				for (int i=0; i< 8; i++ ) {
					if (numberofpages > 16+i) {
						if ((data[4] & (1<<i)) != 0) {
							reqQueue.send(getCommand(PAGE1 + 16 + i));
						}
					}
					else {
						stopTest = true;
						break;
					}
				}
				if (!stopTest ) {
					if (numberofpages == 24) 
						startByte = 5;
					else for (int i=0; i< 8; i++ ) {
						if (numberofpages > 24+i) {
							if ((data[5] & (1<<i)) != 0) {
								reqQueue.send(getCommand(PAGE1 + 24 + i));
							}
						}
						else {
							stopTest = true;
							break;
						}
					}
				}
				else startByte = 5;
			}
			else startByte = 4;			
			
			// Above 20 flagged pages, subclasses may inspect the raw status through
			// checkSpecialCases before page 0 is requested.
			if (numberPagesToGet > 20){	
				checkSpecialCases(data);
				reqQueue.send( getCommand(PAGE1));
			}
			for (int i=startByte; i<data.length; i++){
				if (data[i] != pageBuf[PAGE1][i]) {
					changes = true;
					break;
				}
			}
		}
		else changes = true;
		// Page 0 is forwarded only if a byte at or after startByte differs from pageBuf, so a
		// status that only changes flags does not reach the subclass.
		if (changes)
			notificationFromTheModule_2(pageID, mw.getToken() , mw.getMessage(), mw.getMessageType());
	}
	
	protected void checkSpecialCases(byte[] currValues ){}
	
	/**
	 * Builds one set for a page: it starts from a copy of the cached page, applies every queued
	 * command for that page, removes those commands and sends the result. The send flags come from
	 * the last matching command. Nothing is sent when no command matches.
	 */
	protected void process(int pageToSend ) {
		
		lastPageSent = pageToSend; //any pending commands detected on this page will be resent using the pageBuf content
		byte[] command,tempData=pageBuf[pageToSend];
		command = new byte[tempData.length];
		System.arraycopy(tempData, 0, command, 0, tempData.length);
		boolean send = false, returnPageZero=false, returnPageModified = false, retry=false, returnToPageZero=true;
			
      	// Commands are removed while iterating, and k is stepped back so the element shifted into
      	// slot k is not skipped.
      	for(int k=0; k<acc_commands.size(); k++)
        {
			GenCommand cmd = (GenCommand)acc_commands.get(k);
   		if (cmd.page == pageToSend) { //check the possible commands
   			send = true;
		    returnPageZero = cmd.returnPageZero;
		    returnPageModified = cmd.returnPageModified;
		    retry = cmd.retryGets;
		    returnToPageZero = cmd.returnToPageZero;
   			if (cmd.operationType.compareTo("INC") == 0) {

   				int val, bitWrite;
   				
   				//code to increment
   				if ((cmd.currentVal.val + cmd.value) >= cmd.maxValue) {
   					val = cmd.maxValue;
   				}
   				else val = cmd.currentVal.val + cmd.value;
   				// Each listed write-enable bit is set to 1 before the value field is written.
   				for (bitWrite=0; bitWrite<cmd.bitWriteEnable.length; bitWrite++) {
   					DataParser.setValueToBitStream(command, 1, cmd.bitWriteEnable[bitWrite ], 1);
   				}
    			DataParser.setValueToBitStream(command, val, cmd.startBit  , cmd.stopBit - cmd.startBit + 1);
   			}
   			else if (cmd.operationType.compareTo("DEC") == 0){
   				
   				int val,bitWrite;

   				//code to decrement
   				if ((cmd.currentVal.val - cmd.value) <= cmd.minValue){ 
   					val = cmd.minValue;
   				}
   				else val = cmd.currentVal.val - cmd.value;
   				for ( bitWrite=0; bitWrite<cmd.bitWriteEnable.length; bitWrite++) {
   					DataParser.setValueToBitStream(command, 1, cmd.bitWriteEnable[bitWrite], 1);
   				}
    			DataParser.setValueToBitStream(command, val , cmd.startBit, cmd.stopBit - cmd.startBit + 1);
			}
			else {
				//code to direct set
				int val, bitWrite;
				// Any other operation writes value directly, clamped into [minValue, maxValue].
				if (cmd.value < cmd.minValue) val = cmd.minValue;
				else if ( cmd.value > cmd.maxValue ) val = cmd.maxValue;
				else val = cmd.value;
				for ( bitWrite=0; bitWrite<cmd.bitWriteEnable.length; bitWrite++) {
   					DataParser.setValueToBitStream(command, 1, cmd.bitWriteEnable[bitWrite], 1);
				}
    			DataParser.setValueToBitStream(command, val, cmd.startBit  , cmd.stopBit - cmd.startBit + 1);
			}
	   		acc_commands.remove(k); // remove the queued command
			k--;
        	} //end if same page
		} //end for each queued commands
      	
      	if ( send ) {
		  	// page select - bit 2 set, bits 3 to 5 hold bits 0 to 2 of the page, bits 0 to 1 hold bits 3 to 4 of the page
    		int pageSel_and_bit12 = 0x04 | (((pageToSend & 0x07) << 3 ) & 0xff) | ((pageToSend & 0x18) >> 3);
    		DataParser.setValueToBitStream(command, pageSel_and_bit12 , 10 , 6 );
    		
			MTMessageWrapper mw = initWrapper();
    		mw.returnPageModified = returnPageModified;
    		mw.returnPageZero = returnPageZero;
    		mw.isReturnToPageZero = returnToPageZero;
    		// Retry 0 is sent when the command asks for retried gets, and -1 when it does not.
    		mw.setRetry( retry ? 0 : -1 );
			mw.setMessage(command);
			mw.setCommandType(3);
			mw.setPageNumber(pageToSend);
			
			// Pacing applies only while more commands wait. A send within 1000 ms of the previous
			// one marks a salvo. The next send, if also within 1000 ms of it, sleeps for the
			// elapsed gap before going out and ends the salvo.
			if (acc_commands.size() == 0)
				isSalvoCommand = false;
			else {
				long time = System.currentTimeMillis();
				long diff = time - lastSendTime;
				if (isSalvoCommand && diff < 1000) {
					try {Thread.sleep(diff);} catch (Exception ex) {log.error("process", ex);}
					lastSendTime = time + diff;
					isSalvoCommand = false;
				}
				else if (diff < 1000) {
					isSalvoCommand = true;
					lastSendTime = time;
				}
				else {
					isSalvoCommand = false;
					lastSendTime = time;
				}
			}
    		reqQueue.send(mw);
		}
	}
	
	/**
	 * Resends the last set page after a malformed status. If commands for that page are still
	 * queued, it rebuilds through process. Otherwise it sends the cached page unchanged, with only
	 * the page select written in, and with no page-0 or modified-page return.
	 */
	protected void re_process(int pageToSend ) {
		
    	if ( pageToSend == -1)
    		return;
    	boolean found = false;
    	GenCommand cmd = null;
      	for(int k=0; k<this.acc_commands.size(); k++)
      	{
			cmd = (GenCommand)acc_commands.get(k);
      		if (cmd.page == pageToSend) {
      			found = true;
      			break;
      		}
      	}
      	if (found) {
			process(pageToSend);
			return;
		}
      	
      	byte[] command,tempData=pageBuf[pageToSend];
		command = new byte[tempData.length];
		System.arraycopy(tempData, 0, command, 0, tempData.length);
    	// page select - bit 2 set, bits 3 to 5 hold bits 0 to 2 of the page, bits 0 to 1 hold bits 3 to 4 of the page
		int pageSel_and_bit12 = 0x04 | (((pageToSend & 0x07) << 3 ) & 0xff) | ((pageToSend & 0x18) >> 3);
		DataParser.setValueToBitStream(command, pageSel_and_bit12 , 10 , 6 );
		
		MTMessageWrapper mw = initWrapper();
		mw.returnPageModified = false;
		mw.returnPageZero = false;
		mw.setMessage(command);
		mw.setCommandType(3);
		mw.setPageNumber(pageToSend);
		reqQueue.send(mw); 
	}

	/**
	 * Keys match by reference (==), so only the same String object finds a queued command.
	 */
	protected GenCommand getQueuedCommand(String key){
		GenCommand listedCommand;
		for (int i=0; i<acc_commands.size();i++){
			listedCommand = ((GenCommand) acc_commands.get(i));
			if (listedCommand.commandKey ==  key){
				return listedCommand;
			}
		}
		return null;
	}
	
	/**
	 * Always queues the command, but sends it only if no earlier set is waiting. When the command
	 * asks for retried gets, block is cleared so that later commands wait for updateCommand.
	 */
	protected void addCommandInQueue(GenCommand update){
		synchronized(QueuingCommand){
		acc_commands.add(update);
		if ( block ){
			process(update.page);
			if (update.retryGets) //wait for the reply before sending the next queued command
				block = false;
		}
		}
	}
	protected void doSet(String key, int page, String operationType, 
			int[] minValue, int[] maxValue, int[] value, 
			int[] startBit, int[]stopBit, int[][] bitWriteEnable) {
		doSet(true, key, page, operationType, minValue, maxValue, value, startBit, stopBit, bitWriteEnable);
	}
	/**
	 * Queues one command per element of minValue, all for the same page, so the other arrays must
	 * be at least as long. Each current value is read from pageBuf at queue time. The page is
	 * processed once, and block is cleared whether or not the commands retry gets.
	 */
	protected void doSet(boolean returnToPageZero, String key, int page, String operationType, 
			int[] minValue, int[] maxValue, int[] value, 
			int[] startBit, int[]stopBit, int[][] bitWriteEnable) {
		GenCommand cmd[] = new GenCommand[minValue.length];
		for (int i=0; i<cmd.length; i++) {
			cmd[i] = new GenCommand(key, value[i]);
			cmd[i].currentVal = new MirandaInt(DataParser.getValueFromBitStream(pageBuf[page], startBit[i], stopBit[i]-startBit[i]+1));
			cmd[i].maxValue = maxValue[i];
			cmd[i].minValue = minValue[i];
			cmd[i].operationType = operationType;
			cmd[i].page = page;
			cmd[i].setBitWriteEnable(bitWriteEnable[i]);
			cmd[i].startBit = startBit[i];
			cmd[i].stopBit = stopBit[i];
			cmd[i].returnToPageZero = returnToPageZero;
			acc_commands.add(cmd[i]);
		}
		synchronized(QueuingCommand){
		if ( block ){
			process(page);
			block = false;
		}
		}
	}
	
	protected void doSet(String key, String operationType, int page, 
			int minValue, int maxValue, int value, 
			int startBit, int stopBit, int[] bitWriteEnable){
		
		doSet(true, key, operationType, page, minValue, maxValue, value, startBit, stopBit, bitWriteEnable);
	}

	/**
	 * If a command with the same key is still queued, only its operation and value are replaced
	 * and the bounds and bits stay as first given. Otherwise a new command is built with the
	 * current field value from pageBuf.
	 */
	protected void doSet(boolean returnToPageZero, String key, String operationType, int page, 
			int minValue, int maxValue, int value, 
			int startBit, int stopBit, int[] bitWriteEnable){
		
		GenCommand cmd = getQueuedCommand(key); 

		if(cmd == null) {
			cmd = new GenCommand(key, value);
		}
		else {
			cmd.operationType = operationType;
			cmd.value = value;
			return;
		}
		
		cmd.currentVal = new MirandaInt(DataParser.getValueFromBitStream(pageBuf[page], startBit, stopBit-startBit+1));
		cmd.maxValue = maxValue;
		cmd.minValue = minValue;
		cmd.operationType = operationType;
		cmd.page = page;
		cmd.setBitWriteEnable(bitWriteEnable);
		cmd.startBit = startBit;
		cmd.stopBit = stopBit;
		cmd.returnToPageZero = returnToPageZero;
		
		addCommandInQueue(cmd);
	}

	/**
	 * Same merge-or-create rule as the overloads above, but this one sets retryGets and keeps the
	 * default returnToPageZero.
	 */
	protected void doSet(String key, String operationType, int page, 
			int minValue, int maxValue, int value, 
			int startBit, int stopBit, int[] bitWriteEnable, boolean retryGet){
		GenCommand cmd = getQueuedCommand(key); 

		if(cmd == null) {
			cmd = new GenCommand(key, value);
		}
		else {
			cmd.operationType = operationType;
			cmd.value = value;
			return;
		}
		
		cmd.currentVal = new MirandaInt(DataParser.getValueFromBitStream(pageBuf[page], startBit, stopBit-startBit+1));
		cmd.maxValue = maxValue;
		cmd.minValue = minValue;
		cmd.operationType = operationType;
		cmd.page = page;
		cmd.setBitWriteEnable(bitWriteEnable);
		cmd.startBit = startBit;
		cmd.stopBit = stopBit;
		cmd.retryGets = retryGet;
		
		addCommandInQueue(cmd);		
	}

	/**
	 * Same merge-or-create rule; this overload sets the page-zero and modified-page return flags
	 * instead.
	 */
	protected void doSet(String key, String operationType, int page, 
			int minValue, int maxValue, int value, 
			int startBit, int stopBit, int[] bitWriteEnable, 
			boolean returnPageZero, boolean returnPageModified){

		GenCommand cmd = getQueuedCommand(key); 

		if(cmd == null) {
			cmd = new GenCommand(key, value);
		}
		else {
			cmd.operationType = operationType;
			cmd.value = value;
			return;
		}
		
		cmd.currentVal = new MirandaInt(DataParser.getValueFromBitStream(pageBuf[page], startBit, stopBit-startBit+1));
		cmd.maxValue = maxValue;
		cmd.minValue = minValue;
		cmd.operationType = operationType;
		cmd.page = page;
		cmd.setBitWriteEnable(bitWriteEnable);
		cmd.startBit = startBit;
		cmd.stopBit = stopBit;
		cmd.returnPageZero = returnPageZero;
		cmd.returnPageModified = returnPageModified;
		
		addCommandInQueue(cmd);		
	}
	
/**
 * Reads a field of at most 32 bits from the cached page; wider ranges throw ParameterException.
 */
protected int doGet(int page, int startBit, int stopBit, int minValue, int maxValue )  throws ParameterException {

	int	size = stopBit-startBit+1;
	
	if (size > 32)
		throw new ParameterException( "Bit size out of range "+ size);

	int ret =  DataParser.getValueFromBitStream(pageBuf[page], startBit, size);

    return ret;
}

    
	/**
	 * A reference entry in the change is first reported through addToRef. When the status writer
	 * is disabled, removing a reference (value false) stops here and the lookup attributes are
	 * left unchanged.
	 */
	public void modifyLookupAttributes( Entry[] attrs_tmpl,  Entry [] attrs_mod) 
	{
		boolean added = false;
		MTReferenceAtom  refAtom = null;
		for(int i=0;i<attrs_mod.length;i++)
		{
			if(attrs_mod[i] instanceof MTReferenceAtom ){
				refAtom = ((MTReferenceAtom)attrs_mod[i]);
				added = refAtom.value;
				addToRef(added);
				if (!statusWriter.isEnabled() && !added) return;
				break;
			}
		}
		
		try {
			super.modifyLookupAttributes(attrs_tmpl, attrs_mod);
		} catch (Exception ex){
			log.error("modifyLookupAttributes", ex);
		}
	}
	/*
	 * Adds a new attribute to the service
	 */
	public void addLookupAttributes( Entry [] attrs_mod) 
	{
		boolean added = false;
		MTReferenceAtom  refAtom = null;
		for(int i=0;i<attrs_mod.length;i++)
		{
			if(attrs_mod[i] instanceof MTReferenceAtom ){
				refAtom = ((MTReferenceAtom)attrs_mod[i]);
				added = refAtom.value;
				addToRef(added);
				if (!statusWriter.isEnabled() && added) return;
				break;
			}
		}
		
		try {
			super.addLookupAttributes(attrs_mod);
		} catch (Exception exc){
			log.error("addLookupAttributes", exc);
		}	
	}
	/*
	 * reads the logical path and name from the lookup attributes
	 */
	public void checkMTLog(ArrayList updatedLogs, int share_type_id)
	{
   		String strName = "";
		String strLogicalPath = "";
	
	   	try {
			Entry attribs[] = super.getLookupAttributes();
			
			for( int i=0; i<attribs.length; i++)
			{
				if ( attribs[i] instanceof LogicalPath ){
						LogicalPath lp = (LogicalPath) attribs[i];
						strLogicalPath = lp.logicalPath;
				}
				else if (attribs[i] instanceof Name) {
					Name name = (Name) attribs[i];
					strName = name.name;		
				}
			}
	   	} catch (Exception ex){
	   		log.error("checkMTLog", ex);
	   	}

	}
	/*
	 * Add some reference to mt
	 */
	protected void addToRef(boolean added) {
		String strType = "";
		String strName = "";
		try {
			MTMessageWrapper mw = initWrapper();
		   	Entry attribs[] = super.getLookupAttributes();
		
			for( int i=0; i<attribs.length; i++)
			{
				if ( attribs[i] instanceof BasicServiceType ){
					BasicServiceType bst = (BasicServiceType) attribs[i];
					strType = bst.getDisplayName();
				}
				else if (attribs[i] instanceof Name){
					Name name = (Name) attribs[i];
					strName = name.name;
				}
			}
						
	    	if(added)
	    		mw.setCommandType(1005);
	    	else 
	    		mw.setCommandType(1006);
	    	
			mw.setToken(strName+ " " + strType);
			
			if (statusWriter.isEnabled() || !added)
				statusWriter.getRefQueue().send(mw);
		} catch (Exception exc){
			log.error("addToRef", exc);
		}
	}
	
	/**
	 * Replaces the existing MTMismatchStatus entry, or adds one. Both paths go through this
	 * class's overrides of the lookup methods.
	 */
	protected void showMismatch(boolean mismatched, String mismatchNameType){
		try {		
			Entry[] old_attribs = super.getLookupAttributes();
			Entry[] oldAttr = new Entry[1];
			for( int i=0; i<old_attribs.length; i++)
			{
				if ( old_attribs[i] instanceof MTMismatchStatus ){
						oldAttr[0] = old_attribs[i];
						break;
				}				
			}	  		
			Entry[] newAttr = new Entry[1]; 
			newAttr[0] = new MTMismatchStatus(mismatched, mismatchNameType);
			
			if (oldAttr[0] != null)
				modifyLookupAttributes(oldAttr, newAttr);
			else 
				addLookupAttributes(newAttr);
	   	} catch (Exception exc){
	   		log.error("showMismatch", exc);
	   	}
	}
	
	/**
	 * Calls the parent lookup methods directly, so a reference change here does not trigger
	 * addToRef.
	 */
	protected void showReferenced(boolean referenced){
		try {		
			Entry[] old_attribs = super.getLookupAttributes();
			Entry[] oldAttr = new Entry[1];
			for( int i=0; i<old_attribs.length; i++)
			{
				if ( old_attribs[i] instanceof MTReferenceAtom ){
						oldAttr[0] = old_attribs[i];
						break;
				}				
			}	  		
			Entry[] newAttr = new Entry[1]; 
			newAttr[0] = new MTReferenceAtom(referenced);
			
			if (oldAttr[0] != null)
				super.modifyLookupAttributes(oldAttr, newAttr);
			else 
				super.addLookupAttributes(newAttr);
	   	} catch (Exception exc){
	   		log.error("showReferenced", exc);
	   	}
	}
	
	/**
	 * The reference and mismatch entries are nulled before persisting; run() builds both again
	 * from the status writer when it joins.
	 */
	protected boolean writeServiceAttributes(PersistentData state){
		for (int i=0; i<state.attrs.length; i++)
			if (state.attrs[i] instanceof MTReferenceAtom){
				state.attrs[i] = null;
			}
		for (int i=0; i<state.attrs.length; i++)
			if (state.attrs[i] instanceof MTMismatchStatus){
				state.attrs[i] = null;
		}
		
		return super.writeServiceAttributes(state);
	}
	
	protected void setAlert(boolean flag){
		
	}
	
	/**
	 * Sent once from initProtocol with code 0, and only when a card name is found in atrib.
	 */
	private void annouceRefConfig() {
		String cardName = findCardName();
	    if (cardName != null)
	    	frameServiceQueue.send(new ReferenceConfigCommand(slotAddress, cardName, 0));
	}
	
	protected void setInRefConfig(boolean refConfig) {
		String cardName = findCardName();
	    if (cardName != null)
	    	frameServiceQueue.send(new ReferenceConfigCommand(slotAddress, cardName, refConfig ? 2 : 3));
	}
	
	/**
	 * The frame service is told with code 1 and no card name before the parent stop runs.
	 */
	protected void stopCommand() {
	    frameServiceQueue.send(new ReferenceConfigCommand(slotAddress, null, 1));
		super.stopCommand();
	}

	/**
	 * One pending field write: a key, a bit range on a page, bounds, an operation (INC, DEC or
	 * direct set) and reply flags. The -1 defaults mark fields not yet set, and currentVal is the
	 * field value at queue time.
	 */
	public class GenCommand{		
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
		public boolean retryGets = true;
		public boolean returnToPageZero = true;
		
		public GenCommand(String key, int value){
			this.commandKey = key;
			this.value = value;
		}	
		
		/**
		 * Copies the array only on the first call; later calls leave the first copy in place.
		 */
		public void setBitWriteEnable(int[] bitWriteEnable) {
			if (this.bitWriteEnable == null){
				this.bitWriteEnable = new int[bitWriteEnable.length];
				System.arraycopy(bitWriteEnable, 0, this.bitWriteEnable, 0, this.bitWriteEnable.length);
			}
		}
	}
}
