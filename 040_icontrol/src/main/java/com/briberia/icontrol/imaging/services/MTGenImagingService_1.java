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

public abstract class MTGenImagingService_1 extends MTGenericService implements Runnable, MTImagingService_I
{
	private static final Logger log = Logger.getLogger(MTGenImagingService_1.class);
	
	/**
	 * Eight pages of 10 bytes, indexed by PAGE1 to PAGE8 (0 to 7).
	 */
	protected byte[][] pageBuf = new byte[8][10];

	protected final int NOPAGE = -1;
	protected final int PAGE1 = 0;
	protected final int PAGE2 = 1;
	protected final int PAGE3 = 2;
	protected final int PAGE4 = 3;
   protected final int PAGE5 = 4;  
   protected final int PAGE6 = 5;
   protected final int PAGE7 = 6;
   protected final int PAGE8 = 7;

	protected boolean serviceReady = false;
	protected boolean moduleDataReady = true;
	protected MTSpaceWriter logSpace = null;

	protected int reinitCount = 0;
	boolean  init=false;
	
	private Object queuingCommand = new Object();
	List acc_commands = Collections.synchronizedList( new ArrayList() );
	
	Thread updateThread;	
	MTReader resQueue;
	MTWriter reqQueue;
	MTStatusWriter statusWriter;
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
	 * Constructor.
	 */
	public MTGenImagingService_1() throws RemoteException
	{
		super();
		if (log.isDebugEnabled())
			log.debug("<init>");
	}

	

	/**
	 * Receives the notification from the actual module and do the necessary operations on the service declared by the child class.
	 * This function will also trigger the alarm and definetely calls <code>notifyProxyListeners()</code> of the
	 * {@link com.briberia.icontrol.service.MTGenericService MTGenericService} when it add an alarm to send to clients.
	 * After composing the command handler, it calls user implemented parser <code>notificationFromTheModule(String ,byte[] ,int)</code>
	 * @param pageID
	 * @param token
	 * @param data
	 * @param messagetype
	 */
	public void notificationFromTheModule_2(int pageID, String token, byte data[], int messagetype) 
	{
		// Page 1 drives the card LED alarm. Bit 10 set gives level 3 and wins over bit 11; bit 11
		// alone gives 2; neither gives 0.
		if (serviceAlarmHandler!=null && pageID == PAGE1)
		{
			int tmp = DataParser.getValueFromBitStream(data, 10, 1);
			if( tmp == 1)
			{
				tmp = 3;
			}
			else
			{
				tmp = DataParser.getValueFromBitStream(data, 11, 1);
				if( tmp == 1)
				{
					tmp = 2;
				}
				else
				{
					tmp = 0;
				}
			}

			// Both lists are cleared after notifying, under the same lock, so each round starts
			// empty.
			synchronized( ServiceStateTable )
			{
				checkLedAlarm(cardLedAlarm, (byte)tmp, ServiceStateTable );
				notifyProxyListeners();
				alarmCommandList.clear();
				ServiceStateTable.clear();
			}
		}

		/** now we should send the res to the child who does the actual parsing of data */
		notificationFromTheModule( token, data, messagetype);
		
		/** check for alarms from the service */
		synchronized( ServiceStateTable )
		{
			if( alarmsHandlerInitialized)
			{
				if( alarmCommandList.size() > 0 )
				{
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable );
					notifyProxyListeners();
					alarmCommandList.clear();
					ServiceStateTable.clear();
				}
			}
		}
		// The alarm handler is set up only once, after the last page has been delivered, and the
		// service is then marked ready.
		if (serviceAlarmHandler!=null && pageID == numberofpages-1)
		{
			if(!alarmsHandlerInitialized)
			{
				initServiceAlarmHandler(super.proxyToken, alarmGrp); 						
				serviceReady = true;
			}
		}		
	}


	
	/**
	 * This function should be implemented by the user. This is actual service specific and the data from the microtca is parsed here
	 * and the correct values are set to parameters in this service.<br>
	 * You should use {@link #doGet doGet} to retrive individual parameter values set to this service by the server.<br>
	 * Similarly to set a parameter value, use {@link #doSet doSet}
	 * @param token
	 * @param data
	 * @param messageType
	 */
	public abstract void notificationFromTheModule(String token, byte data[], int messageType);
	
	/**
	 * This should be implemented by the user. The user should add all the parameters and alarms in this method.
	 * @param statusQueue
	 * @param reqQueue
	 * @param token
	 * @param frameType
	 * @param frameAddress
	 * @param slotAddress
	 * @return void
	 */
	public abstract void init(Object statusQueue, Object reqQueue, String token, int frameType, int frameAddress, int slotAddress);

	/**
	 * This is overidden to add nothing to do. This was done to allow user to first initialize the service and then call initProtocol() with proper
	 * arguments. The reason for doing this is, at initProtocol the service tries to join the lookup and in order to remain safe all functionalities
	 * should be initialized well.
	 * @param queue
	 * @param token
	 * @return void
	 */
	public void init(Object queue, String token)
		{}
	
	/**
	 * Overridden init() to set logSpace.
	 */
	public void init(MTSpaceWriter _logWriter)
	{
		super.init(_logWriter);
		if (log.isDebugEnabled())
			log.debug("init - called with space"+_logWriter);
		logSpace = _logWriter;
	}
	
	/**
	 * This should be called by the actual service to set number of pages in the module and the number of bits in the data of each module.
	 */
	protected void setModuleParameters(int _numberofpages, int _numberofbits, int _setuptime)
	{
		if (log.isDebugEnabled())
			log.debug("setModuleParameters");
		numberofpages = _numberofpages;
		numberofbits = _numberofbits;
		setupTime = _setuptime;
	}	
	
	/**
	 * when this function is called, all references to the service is initialized and this should be called by the user after calling the method init()
	 * @param statusQueue
	 * @param reqQueue
	 * @param token
	 * @param _frameType
	 * @param _frameAddress
	 * @param _slotAddress
	 * @param atrib
	 * @param proxy
	 * @return void
	 */	
	protected void initProtocol(Object statusQueue, Object reqQueue, String token, int _frameType, int _frameAddress, int _slotAddress, Entry[] atrib, Object proxy )
	{
		this.proxy = proxy;
		this.atrib = atrib;
		
		// The lookup attributes and proxy are stored before the thread starts, because run joins
		// with them.
		initProtocol(statusQueue, reqQueue, token, _frameType, _frameAddress, _slotAddress);
		announceRefConfig();		
	}
	
	/**
	 * Returns the service itemType from the Lookup attributes.
	 */
	protected String findCardName()
	{
		// Returns the type of the first BasicServiceType entry, or null when there is none.
		for(int i=0; i<atrib.length; i++)
		{
			if (atrib[i] instanceof BasicServiceType)
				return ((BasicServiceType)atrib[i]).type;
		}
		return null; 
	}
	
	protected void initProtocol(Object statusQueue, Object reqQueue, String token, int _frameType, int _frameAddress, int _slotAddress)
	{
		if (log.isDebugEnabled())
			log.debug("initProtocol - called with token "+token);
		proxyToken = token;
		frameType=_frameType;
		frameAddress=_frameAddress;
		slotAddress=_slotAddress;
		
		if( statusQueue instanceof MTReader )
			resQueue = (MTReader)statusQueue;
			
		if( reqQueue instanceof MTStatusWriter )
		{
			statusWriter = (MTStatusWriter)reqQueue;
			if(statusWriter.isEnabled())
			{
				this.reqQueue = statusWriter.getValidWriter();
				this.disabled=false;
			}
			else
			{
				this.reqQueue = statusWriter.createDummyQueue();
				this.disabled=true;
			}
		}
		
		// The thread starts last, so run sees the token, addresses and queues already set.
		this.updateThread = new Thread( this, "MTGenImagingService_1 update thread");
		this.updateThread.start();			
	}
	
	private MTMessageWrapper setupCommand()
	{
		MTMessageWrapper mw= initWrapper();
		mw.setCommandType( 1 );
		return mw;
	}
	
	private MTMessageWrapper getCommand( int page )
	{
		MTMessageWrapper mw= initWrapper();

		mw.setPageNumber(page);
		mw.setCommandType( 2 );
		if(init)
			mw.setMessageType( 1 );
		
		return mw;
	}

	private MTMessageWrapper initWrapper()
	{
		MTMessageWrapper mw= new MTMessageWrapper();
		mw.setToken(proxyToken);
		mw.setMessageType( 2 );
		mw.setSetupTime( setupTime );
		mw.setNumberOfBits(numberofbits);
		mw.setFrameType(frameType);
		mw.setFrameAddress(frameAddress);
		mw.setSlotAddress(slotAddress);
		// Set when the module has fewer than 2 pages, which includes 0.
		mw.setOnePageException(numberofpages<2);
		return mw;
	}


	public void run()
	{
		try
		{
			if (logger!=null)
				logger.setListName(nameList);
			if(atrib!=null && atrib.length>0)
			{
				for(int k=0;k<atrib.length;k++)
				{
					if(atrib[k] instanceof BasicServiceType)
					{
						String typ = ((BasicServiceType)atrib[k]).type;
						if (logger != null)
							logger.setServiceType( typ );
						break;
					}
				}
			}
		}
		catch (Exception exc)
		{
			log.error("run", exc);
		}
		MTMessageWrapper up;
		int k=0;
		// The short ID joins five token fields with underscores: ip_com_frametype_frameid_slot.
		String shortid = tokenHandler.getIpFromMessageToken(this.proxyToken) + "_" +
			tokenHandler.getComFromMessageToken(this.proxyToken) + "_" +
			tokenHandler.getIntFrameTypeFromMessageToken(this.proxyToken) + "_" +
			tokenHandler.getFrameIDFromMessageToken(this.proxyToken) + "_" +
			tokenHandler.getFrameSlotFromMessageToken(this.proxyToken);
		
		MirandaLongID mirandaLongID = new MirandaLongID(this.proxyToken);
		MirandaShortID mirandaShortID = new MirandaShortID(shortid);
		MTMismatchStatus mismatch = new MTMismatchStatus(statusWriter.isMismatched() ,statusWriter.getNameType());
		MTReferenceAtom ref = new MTReferenceAtom(statusWriter.isReferenced());
		Entry[] temp;
		int i,j;

		
		if (atrib!=null)
		{
			/**
			 * We are overwriting the status attrib to disable if the service was disable in the persistent store.
			 */
			for(i=0;i<atrib.length;i++)
			{
				if(!(atrib[i] instanceof MirandaServiceStatus))
					continue;
				if(!statusWriter.isEnabled())
					((MirandaServiceStatus)atrib[i]).Status = "DISABLE";
				break;
			}
			
			// The four status and ID entries are appended after the given attributes, in the order
			// mismatch, reference, long ID, short ID.
			temp = new Entry[atrib.length+4];
			for (j=0;j<atrib.length ;j++ )
				temp[j] = atrib[j];
			temp[j++] = mismatch;
			temp[j++] = ref;
			temp[j++] = mirandaLongID;
			temp[j++] = mirandaShortID;
			joinJiniCommunity(temp,this.proxy);
		}
		else
		{
			this.atrib = new Entry[4];
			this.atrib[0] = mismatch;
			this.atrib[1] = ref;
			this.atrib[2] = mirandaLongID;
			this.atrib[3] = mirandaShortID;
			joinJiniCommunity(this.atrib,this.proxy);
		}

		if (reqQueue==null)
			log.warn("run - reqQueue is NULL");
		
		// Setup is command type 1. Its reply starts the page reads.
		reqQueue.send(setupCommand());		
		
		boolean run = true;
		while( run == true && resQueue !=null)
		{
			try
			{
				up = (MTMessageWrapper)resQueue.get();
				if (log.isDebugEnabled())
					log.debug("run - commandType="+up.getCommandType());
				// While init is false, every message received, whatever its type, triggers a
				// request for page k and advances k. Once k reaches numberofpages, the global
				// status is changed and init is set instead.
				if( init == false)
				{
					if (k==numberofpages)
					{
						try
						{
							changeGlobalStatus();
						}
						catch (Exception exc)
						{
							log.error("run", exc);
						}
						log.info("run - the service is initialized");
						init=true;
					}
					else
						reqQueue.send(getCommand(k++));
				}
				
				switch ( up.getCommandType() )
				{
				case 1:
					if( init )
						reqQueue.send(getCommand(k++));
					break;
				case 2:
					updateCommand(up);
					break;
				case 3:
					log.debug("run - set command updated");
					updateCommand(up);
					break;
				// Stop ends the loop. The logger is cleaned up after it.
				case 1000:
					stopCommand();
					updateThread=null;
					resQueue = null;
					run = false;
					break;
				case 1001:
					if(init)
						stateChangedCommand( up );
					if (log.isDebugEnabled())
						log.debug("run - state_changed "+proxyToken);
					break;
				// Enabling a disabled service switches to the valid writer and resets init and k,
				// so all pages are read again from page 0. Setup is sent either way.
				case 1002:
					if(!statusWriter.isEnabled())
					{
						reqQueue = statusWriter.getValidWriter();
						statusWriter.setStatus(true);
						this.disabled=false;
						init=false;
						k=0;
						enableService();
					}
					reqQueue.send(setupCommand());
					break;
				// Disabling routes later requests to the dummy queue and clears init.
				case 1003:
					disabled = true;
					disableService();
					reqQueue = statusWriter.createDummyQueue();
					init=false;
					break;
			 	case 1004:
			 		reqQueue = statusWriter.getValidWriter();
			 		disabled=false;
			 		break;
				case 1007:
					boolean mismatched = statusWriter.isMismatched();
					if (log.isDebugEnabled())
						log.debug("run - Received Mismatch changed " + mismatched);
					showMismatch(mismatched, "");
					break;						
				case 10000:
					log.debug("run - received TIMEOUT_ERROR message");
					// The message is cleared so no page data reaches the subclass for a timed-out
					// request.
					up.setMessage( null );
					updateCommand( up );
					break;							
				default:
					if (log.isDebugEnabled())
						log.debug("run - Unknown command " + up.getCommandType() );
				}
			}
			catch(Exception exc)
			{
				log.error("run", exc);
			}
		}
		try
		{
			if (logger!=null)
				logger.cleanup();
		}
		catch (Exception exc)
		{
			log.warn("run - cleaning logger", exc);
		} 				
	}

	protected void updateCommand(MTMessageWrapper up)
	{
		// The page number sits at bit 16: 2 bits (pages 0 to 3) for up to 4 pages, 3 bits (0 to 7)
		// above that. A 6-page module needs the 3-bit form to reach page 5.
		int pageID = up.getMessage() == null ? NOPAGE : DataParser.getValueFromBitStream( up.getMessage(), 16, 2 );

		if(numberofpages>4 && up.getMessage() != null) //greater then 4 pages
			pageID = DataParser.getValueFromBitStream( up.getMessage(), 16, 3 );
		
		if (log.isDebugEnabled())
			log.debug("updateCommand - pageID="+pageID);
		
		if( up.getMessage() == null )
		{
			log.info("updateCommand - message null");
		}
		else if( pageID < numberofpages ) 
		{
		   notificationFromTheModule_2( pageID, up.getToken(), up.getMessage(), up.getMessageType());
		   					   
		   if (up.extraPages != null && up.extraPages.size() > 0)
		   {
			   for (int i = 0; i < up.extraPages.size(); i++) 
			   {
				   byte[] data = (byte[]) up.extraPages.get(i);
				   // Extra pages carry their page number in 5 bits at bit 16, unlike the main
				   // message.
				   pageID = DataParser.getValueFromBitStream(data, 16, 5);
				   notificationFromTheModule_2( pageID, up.getToken(), data, up.getMessageType());
			   }
		   }		       
		}
		else
		{
			log.info("updateCommand - SKIPPING pageid = "+pageID);
		}
	   
		if (log.isDebugEnabled())
			log.debug("updateCommand - acc_commands size="+acc_commands.size());
	   
		// At most one set is in flight. Each reply processes the page of the oldest queued
		// command. When the queue is empty, block goes back to true so the next addCommandInQueue
		// sends at once.
		synchronized( queuingCommand )
		{
		if( acc_commands.size() > 0 )
		{
	      log.debug("updateCommand - trying to do a next set");
	      synchronized( queuingCommand )
	      {
		   	  Command firstCommand = ( Command )acc_commands.get( 0 );
		      process( firstCommand.page );
	      }
	   }
	   else
		   block = true;
		}
	}
	
	/**
	 * This does the state changed behaviour for all the GENERAL Miranda services.
	 * @param mw MTMessageWrapper (message=data[][] for state changed command type).
	 */
	protected void stateChangedCommand(MTMessageWrapper mw)
	{
		// State changes are ignored until all pages have been read once.
		if (!init) return;
		boolean changes=false;
		int i;
		byte[] data = mw.getMessage();
		int pageID = DataParser.getValueFromBitStream( data, 16, 2 );

		if(numberofpages>4)
			pageID = DataParser.getValueFromBitStream( data, 16, 3 );
		
		if (log.isDebugEnabled())
		{
			log.debug("stateChangedCommand - received for page " + (pageID+1));
			StringBuffer buf = new StringBuffer("stateChangedCommand - ");
			for (i = 0; i < data.length; i++)
				buf.append(Integer.toHexString(data[i] & 0xff)).append(' ');
			log.debug(buf.toString());
		}
		
		// From page 3 up, a message whose bytes from index 2 on are all 0xff counts as a blank
		// read; a message with two bytes or fewer counts too, since the loop then checks nothing.
		// Any other byte resets the count.
		if (pageID >= 3)
		{
			boolean dosetup = true;
			for (i = 2; i < data.length; i++)
			{
				if ((data[i] & 0xff) != 0xff)
				{
					dosetup = false;
					reinitCount = 0;
					break;				     
				}
			}
			if (dosetup)
			{
				reinitCount++;
				// The setup command is re-sent only on the fourth blank read in a row, and the
				// count restarts at zero. Blank reads never reach the subclass.
				if (reinitCount>3)
				{
					log.warn("stateChangedCommand - FORCING SETUP");
					reinitCount = 0;
					if(reqQueue!=null)
						reqQueue.send(setupCommand());						 
				}
				return;
			}
		}
		
		// Pages the module does not have are dropped.
		if (pageID >= numberofpages)
		{
			log.warn("stateChangedCommand - SKIPPING BAD PAGE");
			return;
		}
		if( numberofpages == 1 ) 
		{
			// A single-page module compares bits 0x0c of byte 1 first. If they match, it compares
			// from byte 1 on.
			if ( ( data[1] & 0xc) == (pageBuf[0][1] & 0xc) )
			{
				for(i=1;i<data.length;i++)
				{
					if (data[i] != pageBuf[0][i])
					{
						changes=true;
						break;
					}
				}
			}
			else 
				changes=true;
	    }
	    else if( numberofpages > 4 )
	    {
	    	// Byte 1 flags 0x20, 0x40, 0x80 and 0x10 request pages 1, 2, 3 and 4, each only when
	    	// the module has that many pages.
	    	if( ( data[1] & 0x20) == 0x20 && numberofpages>1)
	    	{
	    		reqQueue.send( getCommand( 1 ) );
	    	}

	    	if( ( data[1] & 0x40) == 0x40 && numberofpages>2) 
	    	{
	    		reqQueue.send( getCommand( 2 ) );
	    	}

	    	if( ( data[1] & 0x80) == 0x80 && numberofpages>3)
	    	{
	    		reqQueue.send( getCommand( 3 ) );
	    	}  	    	

	    	if( ( data[1] & 0x10) == 0x10 && numberofpages>4)
	    	{
	    		reqQueue.send( getCommand( 4 ) );  
	    	} 	    	

	    	/** for page1 only */
	    	if (pageID == 0)
	    	{ 	    		
		    	// Byte 2 flags 0x08, 0x10 and 0x20 request pages 5, 6 and 7, and are read only
		    	// from a page 0 report.
		    	if( ( data[2] & 0x08) == 0x08 && numberofpages>5) // number of pages should be 6
		    	{
		    		reqQueue.send( getCommand( 5 ) );  
		    	}
		    	if( ( data[2] & 0x10) == 0x10 && numberofpages > 6) // number of pages should be 7
		    	{
		    		reqQueue.send( getCommand( 6 ) );  
		    	}
		    	if( ( data[2] & 0x20) == 0x20 && numberofpages > 7) // number of pages should be 8
		    	{
		    		reqQueue.send( getCommand( 7 ) );  
		    	}
		    	
		    	// pageID is 0 here, so this compares with pageBuf[0]. Bits 0x0c of byte 1 must
		    	// match before the rest is compared from byte 2 on.
		    	if ( ( data[1] & 0x0c) == (pageBuf[pageID][1] & 0x0c) )
			    {
				     for(i=2;i<data.length;i++)
				     {
				      if (data[i] != pageBuf[0][i])
				      {
				       changes=true;
				       break;
				      }
				     }
			    }
		    	else 	changes=true;
	    	}
	    	else 
	    	{
	    		// A state change reported on any page but 0 re-requests page 0 and always notifies
	    		// the subclass.
	    		reqQueue.send(getCommand(0));
	    		changes=true;
	    	}
    	}
	    else
	    {
	    	if( ( data[1] & 0x20) == 0x20 && numberofpages>1)
	    	{
	    		reqQueue.send( getCommand( 1 ) );
	    	}

	    	if( ( data[1] & 0x40) == 0x40 && numberofpages>2) 
	    	{
	    		reqQueue.send( getCommand( 2 ) );
	    	}

	    	if( ( data[1] & 0x80) == 0x80 && numberofpages>3)
	    	{
	    		reqQueue.send( getCommand( 3 ) );
	    	}  	
	    	/** for page1 only */
	    	if (pageID == 0)
	    	{
		    	if ( ( data[1] & 0x0c) == (pageBuf[pageID][1] & 0x0c) )
			    {
				     for(i=2;i<data.length;i++)
				     {
				      if (data[i] != pageBuf[0][i])
				      {
				       changes=true;
				       break;
				      }
				     }
			    }
		    	else 	changes=true;
	    	}
	    	else 
	    	{
	    		reqQueue.send(getCommand(0));
	    		changes=true;
	    	}
	    }
		
		if (changes)
		{
		   notificationFromTheModule_2( pageID, mw.getToken(), mw.getMessage(), mw.getMessageType() );
		}
	}
	
	/**
	 * This function will read through all the accumulated commands for the given page and send them all at once in one set command. 
	 */
	protected void process( int pageToSend )
	{
		if (log.isDebugEnabled())
			log.debug("process - called for page " + (pageToSend+1));
		// The set is built on a copy, so pageBuf itself is never patched here.
		byte[] tempData = pageBuf[pageToSend];
		byte[] command = new byte[ tempData.length ];		
		System.arraycopy( tempData, 0, command, 0, tempData.length );
		boolean send = false;
		boolean returnPageZero = false;
		boolean returnPageModified = false;
		Command cmd;
		int k, val, bitWrite;
		
		for( k = 0; k < acc_commands.size(); k++ )
		{
			cmd = (Command)acc_commands.get( k );
			if( cmd.page == pageToSend )
			{
				send = true;
				// When several commands target this page, the return flags of the last one
				// processed are sent.
				returnPageZero = cmd.returnPageZero;
				returnPageModified = cmd.returnPageModified;
				if( "INC".equals(cmd.operationType) )
				{
					// INC clamps at maxValue, so current 98, step 5, max 100 gives 100. The field
					// width is stopBit-startBit+1, so lsb 4 and msb 7 give 4 bits.
					val = Math.min(cmd.currentVal.val + cmd.value, cmd.maxValue );
					// Every write-enable bit is set to 1 before the value field is written.
					for(bitWrite = 0; bitWrite < cmd.bitWriteEnable.length; bitWrite++)
						DataParser.setValueToBitStream( command, 1, cmd.bitWriteEnable[bitWrite], 1 );	
					DataParser.setValueToBitStream( command, val, cmd.startBit, cmd.stopBit-cmd.startBit+1 );
				}
				else if ( "DEC".equals(cmd.operationType) )
				{
					// DEC floors at minValue, so current 3, step 5, min 0 gives 0. A result equal
					// to the minimum also takes minValue.
					if (cmd.currentVal.val-cmd.value<=cmd.minValue)
						val = cmd.minValue;
					else 
						val = cmd.currentVal.val-cmd.value;
					for(bitWrite = 0; bitWrite < cmd.bitWriteEnable.length; bitWrite++)
						DataParser.setValueToBitStream( command, 1, cmd.bitWriteEnable[bitWrite], 1 );
					DataParser.setValueToBitStream( command, val, cmd.startBit, cmd.stopBit-cmd.startBit+1 );								
				}
				else 
				{
					// SET clamps the value into [minValue, maxValue].
					if ( cmd.value < cmd.minValue )
						val = cmd.minValue;
					else if  ( cmd.value > cmd.maxValue)
						val = cmd.maxValue;
					else
						val = cmd.value;	
					for(bitWrite = 0; bitWrite < cmd.bitWriteEnable.length; bitWrite++)
						DataParser.setValueToBitStream( command, 1, cmd.bitWriteEnable[bitWrite], 1 );
					DataParser.setValueToBitStream( command, val, cmd.startBit, cmd.stopBit-cmd.startBit+1 );
				}
				acc_commands.remove(k);
				// Stepping back after remove keeps k on the element that shifted into the removed
				// slot.
				k--;
			}
		}
		
		if(send)
		{
			/* Now setting the bit that there is pending unprocessed command.*/
			if( numberofpages >= 2 )
			{
				DataParser.setValueToBitStream( command, 1, 12, 1 );
				DataParser.setValueToBitStream( command, pageToSend, 13, 3 );
			}	
			MTMessageWrapper mw = initWrapper();
			mw.returnPageModified  = returnPageModified;
			mw.returnPageZero = returnPageZero;
			mw.setMessage( command );
			mw.setCommandType( 3 );
			mw.setPageNumber( pageToSend );
			reqQueue.send( mw );
		}
	}
	
	protected Command getQueuedCommand(String key)
	{
      Command listedCommand;
      for(int i=0; i<acc_commands.size(); i++)
	  {
 	   		listedCommand = ( Command )acc_commands.get( i );
	   		// Keys match by reference with ==, so a caller must pass the same String instance to
	   		// merge into a queued command.
	   		if(listedCommand.commandKey==key)
	   			return listedCommand;
	  }
      return null;
	}
	
	protected void addCommandInQueue(Command update)
	{
      synchronized( queuingCommand )
      {
      acc_commands.add(update);
      if( block )
      {
   	   process(update.page);
   	   block = false;
      }
      }
	}	

	/**
 	 * This will set a signed integer value to the alarm whose key is given as string. <br> 
	 * <b>Note:</b> If there are multiple clients subscribed for the same alarm from the same micro TCA module, 
	 * only the first command which is sent with the correct key will be effected to the actual module, and the
	 * value return to subsequent such commands will be the same. So value of min or max in those cases might 
	 * have different cases. Safer to send the correct values to the service for min and max always.<br>
	 * 
	 * @param key
	 * @param type can be {SET | INC | DEC}.
	 * @param page
	 * @param min
	 * @param max
	 * @param val
	 * @param lsb
	 * @param msb
	 * @param wb
	 */
	protected void doSet(String key, String type, int page, int min, int max, int val, int lsb, int msb, int[] wb)
	{
		// A later doSet with a queued key replaces only type and value. Min, max, page, bits and
		// return flags stay as given by the first call, so a second INC replaces the step rather
		// than adding to it.
		Command cmd = getQueuedCommand(key);
		if (cmd==null)
		{
			cmd = new Command(key,val);
			// currentVal is read once, when the command is first queued. INC and DEC apply to that
			// value, not to the page at send time.
			cmd.currentVal = new MirandaInt(DataParser.getValueFromBitStream( pageBuf[page], lsb, msb-lsb+1 ) );
			cmd.maxValue = max;
			cmd.minValue = min;
			cmd.operationType	= type;
			cmd.page = page;
			cmd.setBitWriteEnable( wb );
			cmd.startBit = lsb;
			cmd.stopBit = msb;
			addCommandInQueue(cmd);
		}
		else 
		{
			cmd.operationType = type;
			cmd.value =  val;
		}
	}
	
	/**
	 * This will set a signed integer value to the alarm whose key is given as string.
	 * <br> the part that differ from above doSet().
	 * @param returnPageZero when true, it causes the page zero to be replied in the get after set.
	 * @param returnPageModified when true, it causes the modified page to be replied in the get after set.
	 */
	protected void doSet(String key, String type, int page, int min, int max, int val, int lsb, int msb, int[] wb, boolean returnPageZero, boolean returnPageModified)
	{
		Command cmd = getQueuedCommand(key);
		if (cmd==null)
		{
			cmd = new Command(key,val);
			cmd.currentVal = new MirandaInt(DataParser.getValueFromBitStream( pageBuf[page], lsb, msb-lsb+1 ) );
			cmd.maxValue = max;
			cmd.minValue = min;
			cmd.operationType	= type;
			cmd.page = page;
			cmd.setBitWriteEnable( wb );
			cmd.startBit = lsb;
			cmd.stopBit = msb;
			cmd.returnPageZero = returnPageZero;
			cmd.returnPageModified = returnPageModified;
			addCommandInQueue(cmd);
		}
		else 
		{
			cmd.operationType = type;
			cmd.value =  val;
		}
	}	
	
	protected int doGet(int page, int lsb, int msb, int min, int max) throws ParameterException
	{
		int size=msb-lsb+1;
		// Fields wider than 32 bits are rejected. min and max are not applied here.
		if (size>32)
			throw new ParameterException("Bit size out of range "+size);
		int ret = DataParser.getValueFromBitStream( pageBuf[page], lsb, size );
		return ret;
	}

	/**
	 * If you want to overide the individual parsers of the services, then use the method {@link #addToRef addToRef(boolean)} for implementing
	 * modify attributes. 
	 */
	public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs)
	{
		if (log.isDebugEnabled())
			log.debug("modifyLookupAttributes");
		MTReferenceAtom refAtom;
		int i = 0;

		for (i=0; i<attrs.length; i++)
		{

			// A reference atom goes to addToRef. The super call is skipped only when the service
			// is disabled and the atom is false.
			if( attrs[i] instanceof MTReferenceAtom )
			{
				refAtom = (MTReferenceAtom)attrs[i];
				addToRef( refAtom.value );
				if( statusWriter.isEnabled() || refAtom.value )
					break;
				return;
			}
		}
		
		try
		{
			if (log.isDebugEnabled())
				log.debug("modifyLookupAttributes - calling super");
			super.modifyLookupAttributes(tmpls, attrs);
		}
		catch (Exception exc)
		{
			log.error("modifyLookupAttributes", exc);
		}
	}


	public void addLookupAttributes(Entry[] attrs)
	{
		MTReferenceAtom refAtom;
		int i;
		for (i=0; i<attrs.length; i++)
		{
			// Here the super call is skipped only when the service is disabled and the atom is
			// true.
			if( attrs[i] instanceof MTReferenceAtom )
			{
				refAtom = (MTReferenceAtom)attrs[i];
				addToRef( refAtom.value );
				if( statusWriter.isEnabled() || !refAtom.value )
					break;
				return;
			}
		}
		
		try
		{
			if (log.isDebugEnabled())
				log.debug("addLookupAttributes - Calling super.addLookup");
			super.addLookupAttributes(attrs);
		}
		catch (Exception exc)
		{
			log.error("addLookupAttributes", exc);
		}
	}

	public void checkMTLog(ArrayList paramID, int _paramVal )
	{
		String strName = "";
		String strLogicalPath = "";
		Entry old_attribs[] = null;
		Name name;
		LogicalPath mtsLogicalPath;

		try 
		{
			old_attribs = super.getLookupAttributes();
			for (int i = 0; i < old_attribs.length; i++)
			{
				if ( old_attribs[i] instanceof LogicalPath ) 
				{
					mtsLogicalPath = (LogicalPath) old_attribs[i];
					strLogicalPath = mtsLogicalPath.logicalPath;
				} 
				else if ( old_attribs[i] instanceof Name ) 
				{
					name = (Name) old_attribs[i];
					strName = name.name;
				}
			}
		} 
		catch (Exception exc) 
		{
			log.error("checkMTLog", exc);
		}
	}
	
	protected void addToRef( boolean addd )
	{
		String strType = "";
		String strName = "";
		Entry old_attribs[] = null;
		BasicServiceType bst;
		MTMessageWrapper mw;
		Name name;
		
		try
		{
			mw = initWrapper();
			old_attribs = super.getLookupAttributes();
			for(int i=0;i<old_attribs.length;i++)
			{
				if( old_attribs[i] instanceof BasicServiceType)
				{
					bst = (BasicServiceType)old_attribs[i];
					strType = bst.getDisplayName();
				}
				else if( old_attribs[i] instanceof Name)
				{
					name = (Name)old_attribs[i];
					strName = name.name;
				}
			}
			// 1005 adds and 1006 removes the reference. The token is the name, a space, then the
			// display type. A removal is sent even when the service is disabled.
			mw.setCommandType(addd?1005:1006);
			mw.setToken(strName+" "+strType);
			if( statusWriter.isEnabled() || !addd)
				statusWriter.getRefQueue().send( mw );
		}	
		catch (Exception exc)
		{
			log.error("addToRef", exc);
		}
	}
	
	protected void showMismatch(boolean v, String mismatchNameType)
	{
		Entry old_attribs[] = null;
		Entry[] oldAttr = new Entry[1];
		Entry[] newAttr;
		
		try
		{
			old_attribs = super.getLookupAttributes();
			for(int i=0;i<old_attribs.length;i++)
			{
				if( old_attribs[i] instanceof MTMismatchStatus )
				{
					oldAttr[0]= old_attribs[i];
					break; 
				}
			}
			newAttr = new Entry[1];
			newAttr[0] = new MTMismatchStatus( v, mismatchNameType);
			
			// These calls go through this class's overrides. A mismatch entry is not a reference
			// atom, so they reach super.
			if (oldAttr[0]!=null)
				modifyLookupAttributes(oldAttr, newAttr);
			else
				addLookupAttributes(newAttr);
		}	
		catch (Exception exc)
		{
			log.error("showMismatch", exc);
		}
	}
	
	protected void showReferenced(boolean v)
	{
		Entry old_attribs[] = null;
		Entry[] oldAttr = new Entry[1];
		Entry[] newAttr;
		
		try
		{
			old_attribs = super.getLookupAttributes();
			for(int i=0; i < old_attribs.length; i++) 
			{
				if( old_attribs[i] instanceof MTReferenceAtom ) 
				{
					oldAttr[0]= old_attribs[i];
					break; 
				}
			}
			newAttr = new Entry[1];
			newAttr[0] = new MTReferenceAtom( v );
			
			// These go to super directly, so a reference atom is not routed through addToRef
			// again.
			if (oldAttr[0]!=null)
				super.modifyLookupAttributes(oldAttr, newAttr);
			else
				super.addLookupAttributes(newAttr);
		}	
		catch (Exception exc)
		{
			log.error("showReferenced", exc);
		}
	}
	
	protected boolean writeServiceAttributes(PersistentData state)
	{
		for( int i=0; i<state.attrs.length; i++ )
		{
			// Reference and mismatch entries are not persisted. run rebuilds them from
			// statusWriter.
			if (state.attrs[i] instanceof MTReferenceAtom)
				state.attrs[i]=null;
			if (state.attrs[i] instanceof MTMismatchStatus)
				state.attrs[i]=null;
		}

		return super.writeServiceAttributes(state);
	}

	private class Command
	{
		public String commandKey;
		public MirandaInt currentVal=null;
		public int value=-1;
		public int minValue=-1;
		public int maxValue=-1;
		public int page=-1;
		public int startBit=-1;
		public int stopBit=-1;
		public String operationType="";	
		public int[] bitWriteEnable = null;
		public boolean returnPageZero=false;
		public boolean returnPageModified=false;
				
		public Command(String key, int val)
		{
			commandKey = key;
			value = val;
		}

		public void setBitWriteEnable(int[] bitWriteEnableValues)
		{
			// Only the first call takes effect. The values are copied, so later changes to the
			// caller's array do not reach the command.
			if( bitWriteEnable == null )
			{
				bitWriteEnable = new int[ bitWriteEnableValues.length ];
				System.arraycopy( bitWriteEnableValues, 0, bitWriteEnable, 0,
									bitWriteEnable.length );	
			}
		}
	}
	// START Reference counting
	
	private void announceRefConfig()
	{
		String cardName = findCardName();
		if(cardName!=null)
			frameServiceQueue.send(new ReferenceConfigCommand(this.slotAddress, cardName, 0));		
	}
	
	/**
	 * Change the configuration of the service in this manager for reference counting.
	 * Sends the message that this particular card is in or out of ref config.
	 * 
	 * @param inRef true when we refenenced the service.
	 */
	protected void setInRefConfig(boolean inRef)
	{
		String cardName = findCardName();
		if(cardName!=null)
			frameServiceQueue.send(new ReferenceConfigCommand(this.slotAddress, cardName, inRef?2:3));
	}
	
	// Overriding stopCommand to remove the service from ref counting before stopping.
	protected void stopCommand()
	{
		// Code 1 removes the slot from reference counting, and this is sent before the service
		// stops.
		frameServiceQueue.send(new ReferenceConfigCommand(this.slotAddress, null, 1));
		super.stopCommand();
	}
	// END Reference counting
}
