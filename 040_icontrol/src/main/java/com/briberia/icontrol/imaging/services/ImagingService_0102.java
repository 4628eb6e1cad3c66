/*
 * Maps the four register pages that a module reports onto named monitoring and control parameters,
 * and turns page updates into client notifications and alarms. The constructor fills per-page
 * tables of pItem records that hold a key, the names of a getter and a setter, and a bit range. It
 * also fills virtual and metadata tables. getParam and setParameter find a key's pItem and call
 * its named method by reflection. notificationFromTheModule stores each incoming page in pageBuf,
 * re-reads only the fields whose bits changed, recomputes derived statuses from cached fields such
 * as inputFormat and edhLatch, then notifies listeners and dispatches alarms. getServiceDataObject
 * builds a full snapshot under the same lock that guards the EDH status read, with
 * allDataInProgress set so that getEDH_V skips its change filter.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

	/**
	 * State is split between the tables built in the constructor and cached copies of decoded
	 * fields (inputFormat, testMode, edhLatch, vMute and others), which the derived getters read
	 * instead of parsing pageBuf again.
	 */
	public class ImagingService_0102 extends MTGenImagingService implements AMX104i_0102Interface
	{
		/**
		 * Page count for params. getServiceDataObject, getParam and setParameter loop over this
		 * many maps, and each loop dereferences every slot, so the constructor must fill all of
		 * them.
		 */
		private static final int MAX_NUM_PAGES = 4;
		/**
		 * One map per page, from parameter key to pItem. notificationFromTheModule walks the map
		 * for the page that arrived and compares each item's bit range between the old and the new
		 * copy of that page.
		 */
		private HashMap[] params = new HashMap[MAX_NUM_PAGES];
		/**
		 * Prebuilt MTParameter metadata, keyed by a parameter name plus _INFO. It is filled only
		 * in the constructor and copied into every snapshot as is.
		 */
		private HashMap infoStatic = new HashMap();
		/**
		 * Metadata whose content depends on the input format. It therefore holds pItem getters
		 * (getLTCRate_I, getDVITCLine_I) that are run again on each request, rather than fixed
		 * objects.
		 */
		private HashMap infoDynamic = new HashMap();
		/**
		 * Keys with no single bit field of their own. Their getters compute values from cached
		 * state or from several fields, and most of them carry -1 for every position.
		 */
		private HashMap virtualParams = new HashMap();
		// Edhs and loads 
		private int errorStatus = -1;
		/**
		 * errorStatus and warningStatus keep the last value read by getError and getWarning; -1
		 * means nothing has been read yet.
		 */
		private int warningStatus = -1;

		/**
		 * isSaved and isLoaded are the progress values reported by getSave_V and getLoad_V. Each
		 * is true only between its first publish and the doSet that follows.
		 */
		private boolean isSaved = false;
		private boolean isLoaded = false;
		/**
		 * Monitor used only for the timed wait in waitAndSendNo.
		 */
		private Object sync = new Object();
		/**
		 * setParameter sets this just before any setter runs, and setSave_V clears it. A
		 * dSaveConfig request is therefore ignored unless another set has reached a setter since
		 * the previous save.
		 */
		private boolean setDone = false;
		/**
		 * Latch flags decoded by the last getEdhLatch call, in MTEdhError index order. getEDH_V
		 * reads them to classify the EDH status.
		 */
		private boolean[] edhLatch = new boolean[16];
		/**
		 * Sensitivity flags decoded by the last getEdhSens call. There are 15 entries because
		 * three raw bits fold into index 4.
		 */
		private boolean[] edhSens = new boolean[15];
		/**
		 * Last EDH status sent, which is 0, 1 or 2. Starting at -1 guarantees that the first
		 * evaluation differs and is published.
		 */
		private int lastSendEdh = -1;

		/**
		 * Cached page 0 input bits. The initial -1 and -2 can never equal a 1-bit field value, so
		 * the first page 0 message always takes the change branch and publishes avStatusIn.
		 */
		private int inputError = -1;
		private int inputFormat = -2;
		private int carrierDetect = -1;
		/**
		 * True only while getServiceDataObject is collecting values. getEDH_V checks it, so that
		 * it returns a value even when nothing changed and leaves lastSendEdh untouched.
		 */
		private boolean allDataInProgress = false;

		/**
		 * Cached page 1 test bits, starting at -1 so that the first page 1 message always
		 * publishes avTestStatus.
		 */
		private int testEnabled = -1;
		private int testMode = -1;
		private int cBar = -1;

		/**
		 * Cached DVITC presence bit from page 0, compared together with the input bits.
		 */
		private int dvitc = -1;

		/**
		 * Alarms driven from notificationFromTheModule: the first two through processLog on page 0
		 * messages, the EDH one on page 3 messages when its status changes.
		 */
		private OverallStatusSupportedAlarm logID_ErrorCD, logID_ErrorVID, logID_EDH;

	
		/**
		 * Builds the alarm tree that is reported under dServiceAlarmGroup. The three critical
		 * alarms are keyed by the same names as the parameters that feed them (vPresIn,
		 * vERROR_422, dEDHLatch) and receive mapAccessAlarms when created. The LED alarm is
		 * created without the map, so it is put into mapAccessAlarms explicitly under its own key.
		 */
		private void initAlarms()
		{		
			String device = "AMX-104i_102";
			logID_ErrorCD = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", "Signal Presence", device, mapAccessAlarms);
			logID_ErrorVID = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", "4:2:2 Error", device, mapAccessAlarms);
			logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EDH Error", device, mapAccessAlarms);
			alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
									
			alarmGrp.addLeafAlarm(logID_ErrorCD);
			alarmGrp.addLeafAlarm(logID_ErrorVID);
			alarmGrp.addLeafAlarm(logID_EDH);
			alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
			mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
		}

		/**
		 * Called once the module is found. It configures the base class with the page count and
		 * two further sizes, then starts the protocol with Jini lookup entries that describe the
		 * service and its rack position. The position comes from the frame type, frame ID and slot
		 * parsed out of the token.
		 */
		public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
		{
			System.out.println("AMX-104 102 FOUND!");	
			
			setModuleParameters(MAX_NUM_PAGES,80,15);  // setting basic configuration 
			//SERVICE INFO
			Entry[] temp = {
				new Name("AMX-104i ID 102"),
				new Comment("AES/EBU MULTIPLEXER"),
				new BasicServiceType("AMX-104i_102"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))), 
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("AMX-104i_102", "Northwind Video Systems", "Northwind Video Systems", "1.12", "AMX104", "366-9900-404")
			};  // one Module
			this.serviceType = "AMX-104i_102";
			initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp,new MTGenProxy(this,nameList));
		}
		
		/**
		 * Returns every parameter at once. Under this object's lock, each page table, then
		 * infoDynamic, then virtualParams are read through getParam, and keys whose getter returns
		 * null are left out. The static metadata and the alarm group are added last. The loop also
		 * runs getMute and getSwap, so a snapshot refreshes vMute and vSwap and may queue RCP
		 * entries in ServiceStateTable.
		 */
		public Object getServiceDataObject()
		{
			HashMap  all_params = new HashMap();	
			Object 	obj = null;			
			synchronized(this)
			{
				// Set before any getter runs, so that getEDH_V returns the current EDH status even
				// when it equals lastSendEdh. It is cleared before the lock is released, so the
				// locked getEDH_V call in notificationFromTheModule cannot see it set.
				allDataInProgress = true;
				for (int i = 0; i < MAX_NUM_PAGES; i++)
				{
					Iterator it = params[i].values().iterator();
					while (it.hasNext())
					{
						pItem item = (pItem) it.next();
						obj = getParam(item.key);
						if (obj != null)  all_params.put(item.key,obj);
					}
				}
				// Get the infoDynamic Elements
				Iterator it = infoDynamic.values().iterator();
				while (it.hasNext())
				{
					pItem item = (pItem) it.next();
					obj = getParam(item.key);
					if (obj != null)  all_params.put(item.key,obj);
				}
				// Get the Virtual params
				it = virtualParams.values().iterator();
				while (it.hasNext())
				{
					pItem item = (pItem) it.next();
					obj = getParam(item.key);
					if (obj != null)  all_params.put(item.key,obj);
				}
				allDataInProgress = false;
			}
			// The static metadata needs no lock. Because putAll runs after the loops, an _INFO key
			// would replace any value of the same name read above.
			all_params.putAll(infoStatic);
			all_params.put("dServiceAlarmGroup", alarmGrp);
			return all_params;
		}

		/**
		 * Entry point for each page the module reports. It ignores config messages, keeps the
		 * previous copy of the page, and stores the new one. It then re-reads each field whose
		 * bits differ (every field before serviceReady) and recomputes the derived statuses for
		 * that page. Listeners are notified if anything was queued, and alarms are dispatched
		 * last. ServiceStateTable is cleared at the start, so it carries only this message's
		 * changes.
		 */
		public void notificationFromTheModule(String token, byte[] data, int messagetype)
		{
			// First test if its the config
			if (data[0] == 0)
			{  	
				return;  // it is a config register
			}
			
			Object obj = null;
			boolean updateClient = false;
			// Receives the previous contents of the page, so each field can be compared before and
			// after the update.
			byte[] currentPage = new byte[10];		
						
			// A 2-bit field starting at bit 16 gives the page, so pageID is 0 to 3 and always
			// indexes a filled params slot.
			int pageID = DataParser.getValueFromBitStream(data,16,2);  // Page ID is on byte 2
			this.ServiceStateTable.clear();
			
			// Stock the current page
			System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);
			// Stock the page
			synchronized (pageBuf)
			{
				// Derived getters such as getDVITCLine and getTest_V read pageBuf directly, so the
				// new page must be stored before they run below.
				System.arraycopy(data,0,pageBuf[pageID],0,data.length);
			}				
			Iterator it = params[pageID].values().iterator();		
			while (it.hasNext())
			{				
				pItem item = (pItem) it.next();
				// Field width comes from the inclusive bit bounds: aGlobalDelay spans bits 40 to
				// 42, giving 42 - 40 + 1 = 3 bits.
				int size = item.msb - item.lsb + 1;
				// Until serviceReady is true, every field is re-read whether or not its bits
				// moved, so the first reports seed all values.
				if ((DataParser.getValueFromBitStream(data, item.lsb, size) != 
							DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || (serviceReady == false))
				{
					obj = getParam(item.key);
					if (obj != null) 
					{  
						this.ServiceStateTable.put(item.key, obj);
						updateClient = true;
					}
				}
			}
			// The derived input status is recomputed only when one of the four cached page 0 bits
			// changes. The cache is updated first because getInput_V reads these fields, not
			// pageBuf.
			if (pageID == 0)
			{
				int vInpF = DataParser.getValueFromBitStream(data, 24, 1);  // input format
				int vInpErr = DataParser.getValueFromBitStream(data, 23, 1);  // Input Error
				//about input
				int vcarDetect = DataParser.getValueFromBitStream(data, 22, 1);
				// dvitc present or not
				int vDvitc = DataParser.getValueFromBitStream(data, 26,1);
				if( (vInpF != inputFormat) || (vInpErr != inputError) || (vcarDetect != carrierDetect) ||(dvitc != vDvitc ))
				{
					inputError = vInpErr;
					inputFormat = vInpF;
					carrierDetect = vcarDetect;
					dvitc = vDvitc;
					// update
					ServiceStateTable.put("avStatusIn", getInput_V(null));	
					// The DVITC line choices depend on the 525/625 bit, so they are republished
					// together with the input status.
					Object x = getDVITCLine_I(null);
					if (x != null) ServiceStateTable.put("dDVITCLine_INFO", x);

					// The LTC rate states depend on inputFormat, which was refreshed just above.
					ServiceStateTable.put("dLTCRate_INFO", getLTCRate_I(null));					
				}
			}
			
			if (pageID == 1)  // Test is on page 1
			{
				int vTM = DataParser.getValueFromBitStream(data,72,4);
				int vTE = DataParser.getValueFromBitStream(data,78,1);
				int vcBar = DataParser.getValueFromBitStream(data,77,1);
				// Same caching pattern as page 0: avTestStatus is recomputed only when a test bit
				// differs from its cached copy. getTest_V itself reads pageBuf[1], which already
				// holds the new page.
				if( (testMode != vTM) || (testEnabled != vTE) || (cBar  != vcBar) )
				{
					testMode = vTM;
					testEnabled = vTE;
					cBar = vcBar;
					
					Object x = getTest_V(null);
					if (x != null)
					ServiceStateTable.put("avTestStatus", getTest_V(null));
				}
			}

			// Page 2: DVITC line, a virtual item read from the 525 and 625 line fields
			if (pageID == 2)
			{
				// dDVITCLine is virtual, so the page loop above skips it. The 525 field (bits
				// 24-28) and the 625 field (bits 32-36) are compared directly, and a change in
				// either, or a service that is not yet ready, republishes it.
				if ((DataParser.getValueFromBitStream(data, 24, 5) !=
					 DataParser.getValueFromBitStream(currentPage, 24, 5)) ||
					(DataParser.getValueFromBitStream(data, 32, 5) !=
					 DataParser.getValueFromBitStream(currentPage, 32, 5)) ||
					!serviceReady)
				{
					obj = getDVITCLine(null);
					if (obj != null) ServiceStateTable.put("dDVITCLine", obj);
				}
			}
		
			// Set only when getEDH_V reports a new EDH status; it gates the EDH alarm, which is
			// sent after listeners are notified.
			boolean logP4 = false;
			if (pageID == 3)
			{
				Object edhObj;
				// getEDH_V runs after the page loop, which has already refreshed edhLatch through
				// getEdhLatch if the latch bits changed. The lock keeps this call from running
				// inside a snapshot, where allDataInProgress would be true and the new status
				// would not be recorded in lastSendEdh.
				synchronized (this)
				{
					edhObj = getEDH_V(null);
				}
				if (edhObj != null)
				{
					this.ServiceStateTable.put("dEDHStatus", edhObj);    	
					logP4 = true;
				}   	
			}
	
			// The derived statuses are added to ServiceStateTable without setting updateClient, so
			// its size is checked as well. Listeners are told once per message either way.
			if ((updateClient) || (ServiceStateTable.size() != 0)) notifyProxyListeners();
			// Process the log
			if (pageID == 0) 
			{	
				// Page 0 alarms are dispatched from the raw bits on every page 0 message, whether
				// or not anything changed.
				processLog(data);
			}
			if(logP4) 
			{
				// An EDH error status (1) passes 1 to the alarm; statuses 0 and 2 both pass 0.
				dispatchAlarm(logID_EDH, (lastSendEdh == 1) ? 1 : 0);
			}
		}

		/**
		 * The signal presence alarm gets 1 when carrier bit 22 is 0. The 4:2:2 alarm takes bit 23
		 * as is, so 1 means an error.
		 */
		private void processLog(byte[] data)
		{
			dispatchAlarm(logID_ErrorCD, ((DataParser.getValueFromBitStream(data, 22, 1) == 0) ? 1 : 0));
			dispatchAlarm(logID_ErrorVID,  (DataParser.getValueFromBitStream(data, 23, 1)));
		}

		/**
		 * Resolves a key to its pItem and calls the method named by getfunc, with the pItem as the
		 * only argument. Only String keys are searched, in this order: pages 0 to 3, then
		 * infoDynamic, then virtualParams; the first hit wins. Returns null for unknown keys, and
		 * also when the getter is missing or throws, after printing the stack trace.
		 */
		private Object getParam(Object key)
		{

			pItem item = null;
			boolean found = false;
			// Map the key to the correct struct to get metadata info
			if (key instanceof String)
			{
				for (int i = 0; i < MAX_NUM_PAGES; i++)
				{
					if (params[i].containsKey(key))
					{
						item = (pItem) params[i].get(key);
						found = true;
						break;
					}
				}
				//	Search the INfodynamic field					
				if (!found && infoDynamic.containsKey(key))
				{
					item = (pItem) infoDynamic.get(key);
					found = true;
				}
												
				//	Search the VirtualParams field					
				if (! found && virtualParams.containsKey(key)) item = (pItem) virtualParams.get(key);

			}

			if (item != null)
			{
				try{
					Class[] getpars = { Class.forName ("java.lang.Object") };
					Object[] values = {item };  // parameters of the fct

					// getDeclaredMethod looks only at methods declared in the runtime class
					// itself, and it finds private ones. A name that matches nothing, or a null
					// name such as the getter of dEDHReset, throws and is handled by the catch
					// below.
					Method m = this.getClass().getDeclaredMethod(item.getfunc,getpars);
					if (m == null)
						return (null);  // No get possible
					// Fill the parameters
					return (m.invoke(this, values));  
				}catch(Exception exc){exc.printStackTrace();return (null);}	
			}
			else
			{
				return (null);
			}	
		}

		/**
		 * Adds the alarm group, which has no pItem, on top of getParam.
		 */
		public Object getParameter(Object key)
		{
			if (key.equals("dServiceAlarmGroup")) return (alarmGrp);
			return (getParam(key));
		}

		/**
		 * Alarm and reference configuration commands are checked first and consume the call.
		 * Otherwise the key is looked up in the page tables and then in virtualParams; infoDynamic
		 * is not searched. Its setter is called by reflection with (type, val, pItem). Keys
		 * without a setter, unknown keys and non-String keys are ignored, and setter failures are
		 * printed and swallowed.
		 */
		public void setParameter(Object key, String type, Object val)
		{
			if( checkAlarmConfigCommands(key,val) )
			{
				return;
			}	
			else if(checkRefConfigCommand(key,val) )
			{ 
				return;
			}

			pItem item = null;
			boolean found = false;
			
					
			// Map the key to the correct struct to get metadata info
			if (key instanceof String)
			{
				// A save is refused until some other setter has run since the last save; setSave_V
				// clears setDone when a save goes ahead.
				if( ((String)key).equalsIgnoreCase("dSaveConfig") && setDone == false) return;
				for (int i = 0; i < MAX_NUM_PAGES; i++)
				{
					if (params[i].containsKey(key))
					{
						item = (pItem) params[i].get(key);
						found = true;
						break;
					}
				}
				// Try to find it in the virtual param field
				if (! found ) item = (pItem) virtualParams.get(key);
				if (item != null)
				{
					// An empty setter name, as on the status-only virtual keys, passes this check
					// and ends in the catch below without any write.
					if (item.setfunc != null)
					{
						try
						{
							// Try to find the class
							Class[] setpars = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
							Object[] values = { type, val , item};  // parameters of the fct
							Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
							if (m == null) return; // Unrecognized method set
							// Fill the parameters
							setDone = true;
							m.invoke(this, values);
						} catch (Exception exc)
						{
							exc.printStackTrace();
							return;
						}
					}
				}
				return;
			}			
		}


		// set and get functions

		private Object getGenInt(Object item)
		{
			// Reads the item's bit field through doGet with its page, bounds and range, and wraps
			// it as an Integer parameter. On ParameterException it prints the trace and returns
			// null, which callers treat as no value.
			MTParameter ret = null;
			pItem pi = (pItem) item;
			try
			{
				Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));

				// The second MTParameter argument pairs with the payload kind throughout: 1 for
				// Integer, 4 for String, 9 for MTEdhError, 22 for MTChoiceInfo, 23 for
				// MTStatusInfo and 24 for MTParamInfo.
				ret = new MTParameter(tmp, 1, true, 2);
			}

			catch (ParameterException ex)
			{
				ex.printStackTrace();
			}
			return (ret);
		}

		/**
		 * SET writes the Integer in val. Any other type keeps the caller's type and passes 1 as
		 * the value, leaving doSet to interpret it. pi.wb goes through unchanged.
		 */
		private void setGenInt(String type, Object val, Object item)
		{
			int tmp = 1;
			pItem pi = (pItem) item;   /* Fill a pitem to ease implementation */
			if ( (type.compareTo("SET") == 0))
			{
				tmp = ((Integer) val).intValue();
			}
			else
			{
				tmp = 1;
			}	

			doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}

		/**
		 * Converts the stored 3-bit assignment into an index for the four-entry Group Source
		 * choices: stored 0 and 1 stay, while 4 and 5 become 2 and 3. For example, stored 5 reads
		 * as 3, which is Delete.
		 */
		private Object getGRP(Object item)
		{
			MTParameter ret = null;
			pItem pi = (pItem) item;
			try
			{
				int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
				if (t > 1) t-=2;
				ret = new MTParameter(new Integer(t), 1, true, 2);
			}

			catch (ParameterException ex)
			{
				ex.printStackTrace();
			}
			return (ret);
		}

		/**
		 * setGRP1 to setGRP4 differ only in the start bit they read back (29, 37, 45, 53), and
		 * each matches that group's aAssignGrp field on page 2. Stored values run 0, 1, 4, 5. SET
		 * shifts choices 2 and 3 up by two; inc and dec step along that sequence from the current
		 * stored value. The result is always written as an absolute SET.
		 */
		private void setGRP1(String type, Object val, Object item)
		{
			int tmp = 1;
			pItem pi = (pItem) item;   /* Fill a pitem to ease implementation  */
			// The current stored value is read from the cached page 2 buffer, not through doGet.
			int x = DataParser.getValueFromBitStream(pageBuf[2], 29, 3);
			if ( (type.compareTo("SET") == 0))
			{
				tmp = ((Integer) val).intValue();
				// Choice 2 (Pass) becomes stored 4 and choice 3 (Delete) becomes stored 5.
				if (tmp > 1) tmp += 2;
			}
			else if (type.equalsIgnoreCase("inc"))
			{
				// inc walks 0 -> 1 -> 4 -> 5. At 5, or from a stored value outside that sequence,
				// nothing is sent.
				switch (x)
				{
					case 0 : {tmp = 1;break;}
					case 1 : {tmp = 4;break;}
					case 4 : {tmp = 5;break;}
					default : return;
				}
			}
			else if (type.equalsIgnoreCase("dec"))
			{
				// dec walks 5 -> 4 -> 1 -> 0. At 0, or from a stored value outside that sequence,
				// nothing is sent.
				switch (x)
				{
					case 1 : {tmp = 0;break;}
					case 4 : {tmp = 1;break;}
					case 5 : {tmp = 4;break;}
					default : return;
				}
			}
			// Drops codes outside the sequence: for example, SET with choice 4 gives 6 and is not
			// written.
			if ((tmp == 2) || (tmp == 3) || (tmp == 6) || (tmp == 7))
				return;
			// The type is forced to SET because inc and dec were already turned into an absolute
			// value above.
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}
		/**
		 * Same mapping as setGRP1, for the group 2 field that starts at bit 37.
		 */
		private void setGRP2(String type, Object val, Object item)
		{
			int tmp = 1;
			pItem pi = (pItem) item;   /* Fill a pitem to ease implementation  */
			int x = DataParser.getValueFromBitStream(pageBuf[2], 37, 3);
			if ( (type.compareTo("SET") == 0))
			{
				tmp = ((Integer) val).intValue();
				if (tmp > 1) tmp += 2;
			}
			else if (type.equalsIgnoreCase("inc"))
			{
				switch (x)
				{
					case 0 : {tmp = 1;break;}
					case 1 : {tmp = 4;break;}
					case 4 : {tmp = 5;break;}
					default : return;
				}
			}
			else if (type.equalsIgnoreCase("dec"))
			{
				switch (x)
				{
					case 1 : {tmp = 0;break;}
					case 4 : {tmp = 1;break;}
					case 5 : {tmp = 4;break;}
					default : return;
				}
			}
			if ((tmp == 2) || (tmp == 3) || (tmp == 6) || (tmp == 7))
				return;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}
		/**
		 * Same mapping as setGRP1, for the group 3 field that starts at bit 45.
		 */
		private void setGRP3(String type, Object val, Object item)
		{
			int tmp = 1;
			pItem pi = (pItem) item;   /* Fill a pitem to ease implementation  */
			int x = DataParser.getValueFromBitStream(pageBuf[2], 45, 3);
			if ( (type.compareTo("SET") == 0))
			{
				tmp = ((Integer) val).intValue();
				if (tmp > 1) tmp += 2;
			}
			else if (type.equalsIgnoreCase("inc"))
			{
				switch (x)
				{
					case 0 : {tmp = 1;break;}
					case 1 : {tmp = 4;break;}
					case 4 : {tmp = 5;break;}
					default : return;
				}
			}
			else if (type.equalsIgnoreCase("dec"))
			{
				switch (x)
				{
					case 1 : {tmp = 0;break;}
					case 4 : {tmp = 1;break;}
					case 5 : {tmp = 4;break;}
					default : return;
				}
			}
			if ((tmp == 2) || (tmp == 3) || (tmp == 6) || (tmp == 7))
				return;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}
		/**
		 * Same mapping as setGRP1, for the group 4 field that starts at bit 53.
		 */
		private void setGRP4(String type, Object val, Object item)
		{
			int tmp = 1;
			pItem pi = (pItem) item;   /* Fill a pitem to ease implementation*/
			int x = DataParser.getValueFromBitStream(pageBuf[2], 53, 3);
			if ( (type.compareTo("SET") == 0))
			{
				tmp = ((Integer) val).intValue();
				if (tmp > 1) tmp += 2;
			}
			else if (type.equalsIgnoreCase("inc"))
			{
				switch (x)
				{
					case 0 : {tmp = 1;break;}
					case 1 : {tmp = 4;break;}
					case 4 : {tmp = 5;break;}
					default : return;
				}
			}
			else if (type.equalsIgnoreCase("dec"))
			{
				switch (x)
				{
					case 1 : {tmp = 0;break;}
					case 4 : {tmp = 1;break;}
					case 5 : {tmp = 4;break;}
					default : return;
				}
			}
			if ((tmp == 2) || (tmp == 3) || (tmp == 6) || (tmp == 7))
				return;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}



		/**
		 * Unlike setGenInt, the value comes from val for every type, so inc and dec requests must
		 * also carry an Integer. A missing or non-Integer val throws inside the reflective call,
		 * and setParameter prints the trace. The type is passed on unchanged.
		 */
		private void setX(String type, Object val, Object item)
		{
			int tmp = 1;
			pItem pi = (pItem) item;   /* Fill a pitem to ease implementation */

			if ( (type.compareTo("SET") == 0))
			{
				tmp = ((Integer) val).intValue();
			}
			else
			{
				tmp = ((Integer) val).intValue();
			}	
			doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}
		/********************************
		* Null and dummy functions	
		**********************************/
		private Object getNull(Object item){return(null);}
		/**
		 * getNull returns null, which getParam's callers treat as no value, and setNull writes
		 * nothing; a pItem can name them when a key needs no read or write.
		 */
		private void   setNull(String type, Object val, Object item
					){}


		/*****************************************************************
		* Series of functions for edge and error
		****************************************************************/
		private Object getError(Object item)
		{
			MTParameter ret = null;
			pItem pi = (pItem) item;
			try
			{
				// Reads the general error field and keeps a copy in errorStatus before wrapping
				// it.
				int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
				if (errorStatus != stat) errorStatus = stat;
				Integer tmp = new Integer(stat);
				ret = new MTParameter(tmp, 1, true, 2);
			}

			catch (ParameterException ex)
			{
				ex.printStackTrace();
			}
			return (ret);
		}
		
		/**
		 * Same as getError for the warning field, with the copy kept in warningStatus.
		 */
		private Object getWarning(Object item)
		{
			MTParameter ret = null;
			pItem pi = (pItem) item;
			try
			{
				int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
				if (warningStatus != stat) warningStatus = stat;
				Integer tmp = new Integer(stat);
				ret = new MTParameter(tmp, 1, true, 2);
			}

			catch (ParameterException ex)
			{
				ex.printStackTrace();
			}
			return (ret);
		}

		/**
		 * Unpacks the 16-bit latch field into the flag order MTEdhError uses, which differs from
		 * bit order. Bits 0-7 go to indexes 2-9, bit 8 (0x100) to 15, bits 9 and 10 to 0 and 1,
		 * and bits 11-15 to 10-14. For example, raw 0x0201 sets indexes 0 and 2. The flags are
		 * then copied into edhLatch for getEDH_V.
		 */
		private Object getEdhLatch(Object item)
		{	
			MTParameter ret = null;
			pItem pi = (pItem) item;
			try
			{
				int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
				boolean[] boo = new boolean[16];
				boo[2]  = (tmp & 0x01) != 0 ? true : false;  // flag
				boo[3] = (tmp & 0x02) != 0 ? true : false;
				boo[4]  = (tmp & 0x04) != 0 ? true : false;
				boo[5] = (tmp & 0x08) != 0 ? true : false;
				boo[6]  = (tmp & 0x10) != 0 ? true : false;
				boo[7] = (tmp & 0x20) != 0 ? true : false;
				boo[8]  = (tmp & 0x40) != 0 ? true : false;
				boo[9] = (tmp & 0x80) != 0 ? true : false;
				boo[0]  = (tmp & 0x200) != 0 ? true : false;
				boo[1] = (tmp & 0x400) != 0 ? true : false;
				boo[10]  = (tmp & 0x800) != 0 ? true : false;
				boo[11] = (tmp & 0x1000) != 0 ? true : false;
				boo[12]  = (tmp & 0x2000) != 0 ? true : false;
				boo[13] = (tmp & 0x4000) != 0 ? true : false;
				boo[14]  = (tmp & 0x8000) != 0 ? true : false;
				boo[15] = (tmp & 0x100) != 0 ? true : false;
				// Runs only after a successful doGet, so a failed read leaves the previous
				// edhLatch in place.
				for(int i = 0; i < edhLatch.length; i++) edhLatch[i] = boo[i];
				MTEdhError obj = new MTEdhError(boo);
				ret = new MTParameter(obj, 9, true, 2);
			}
			catch (ParameterException ex)
			{
			     ex.printStackTrace();
			}
			return (ret);
		}
		/**
		 * Same unpacking for the sensitivity field, but into 15 flags. Bits 2, 7 and 15 (0x04,
		 * 0x80, 0x8000) merge into index 4, and indexes 9 and 14 are always false.
		 */
		private Object getEdhSens(Object item)
		{
			MTParameter ret = null;
			pItem pi = (pItem) item;
			try
			{
				int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
				boolean[] boo = new boolean[15];
				boo[2]  =  (tmp & 0x01) != 0;
				boo[3] = (tmp & 0x02) != 0;
				boo[0]  = (tmp & 0x200) != 0 ;
				boo[1] = (tmp & 0x400) != 0 ;
				boo[5] = (tmp & 0x08) != 0 ;
				boo[6]  = (tmp & 0x10) != 0 ;
				boo[7] = (tmp & 0x20) != 0 ;
				boo[8]  = (tmp & 0x40) != 0 ;
				boo[10]= (tmp & 0x800) != 0 ;
				boo[11]  = (tmp & 0x1000) != 0 ;
				boo[12] = (tmp & 0x2000) != 0 ;
				boo[13]  = (tmp & 0x4000) != 0 ;
				// The merged flag reads as on if any of the three bits is set.
				boo[4]= ((tmp & 0x04) != 0) || ((tmp & 0x80) != 0) || ((tmp & 0x8000) != 0) ; 
				boo[14] = false ;
				boo[9] = false; 
							
				
				for(int i = 0; i < edhSens.length; i++) edhSens[i] = boo[i];
				
				MTEdhError obj = new MTEdhError(boo);				
				ret = new MTParameter(obj, 9, true, 2);
			}
			catch (ParameterException ex)
			{
			     ex.printStackTrace();
			}
			return (ret);
		}
		/**
		 * Inverse of getEdhSens: builds the raw 16-bit mask from the MTEdhError flags. Index 4
		 * sets all three merged bits, so reading 0x0080 and writing it back gives 0x04 | 0x80 |
		 * 0x8000 = 0x8084. Indexes 9 and 14 are not written.
		 */
		private void setEdhSens(String type, Object val, Object item)
		{
			MTEdhError boo = (MTEdhError) val;
			pItem pi = (pItem) item;
			int tmp = 0;

			if (boo.edh[2])  tmp |= 0x01;
			if (boo.edh[3])  tmp |= 0x02;
			if (boo.edh[0])  tmp |= 0x200;
			if (boo.edh[1])  tmp |= 0x400;
			if (boo.edh[5])  tmp |= 0x08;
			if (boo.edh[6])  tmp |= 0x10;
			if (boo.edh[7])  tmp |= 0x20;
			if (boo.edh[8])  tmp |= 0x40;
			if (boo.edh[10]) tmp |= 0x800;
			if (boo.edh[11]) tmp |= 0x1000;
			if (boo.edh[12]) tmp |= 0x2000;
			if (boo.edh[13]) tmp |= 0x4000;
			if (boo.edh[4])  {tmp |= 0x04;tmp |= 0x80;tmp |= 0x8000;}			
			
			doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}
		/**
		 * Returns the counter field as a decimal String rather than an Integer, hence the String
		 * kind code 4.
		 */
		private Object getErrCount(Object item)
		{
			MTParameter ret = null;
			pItem pi = (pItem) item;
			try
			{
				int v = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
				ret = new MTParameter(String.valueOf(v), 4, true, 2);
			}
			catch (ParameterException ex)
			{ 
				ex.printStackTrace();
			}
			return (ret);   		
		}
		
		/**
		 * Builds a four-character String from pageBuf[4], each character a 7-bit field. The start
		 * bit begins at 24 and steps by 7: bits 24, 31, 38 and 45.
		 */
		private Object getAes1Origin(Object item)
		{   
			char[] sourceMsg = new char[4];
			
			sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 24, 7);
			sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 31, 7);
			sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 38, 7);
			sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 45, 7);
			
			String x = new String(sourceMsg);			
			return (new MTParameter(x, 4, true, 2));
		}
		/**
		 * Builds four 7-bit characters from pageBuf[4] at the start bits given, returned as a
		 * String parameter.
		 */
		private Object getAes1Destination(Object item)
		{
			char[] dstMsg = new char[4];
			
			dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 52, 7);
			dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 59, 7);
			dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 62, 7);
			dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 73, 7);
			
			String x = new String(dstMsg);			
			return (new MTParameter(x, 4, true, 2));
		}
		/**
		 * Same layout as getAes1Origin, but read from pageBuf[5].
		 */
		private Object getAes2Origin(Object item)
		{
			char[] sourceMsg = new char[4];
			
			sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[5], 24, 7);
			sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[5], 31, 7);
			sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[5], 38, 7);
			sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[5], 45, 7);
			
			String x = new String(sourceMsg);			
			return (new MTParameter(x, 4, true, 2));
		}
		/**
		 * Four 7-bit characters from pageBuf[5], at bits 52, 59, 66 and 73.
		 */
		private Object getAes2Destination(Object item)
		{
			char[] dstMsg = new char[4];
			
			dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[5], 52, 7);
			dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[5], 59, 7);
			dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[5], 66, 7);
			dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[5], 73, 7);
			
			String x = new String(dstMsg);			
			return (new MTParameter(x, 4, true, 2));
		}
		
		
		/*******************************************************************
		* Save and Load manipulation
		*******************************************************************/
		private Object getSave_V(Object item)
		{
			// Reports 1 while a save is being sent and 0 otherwise, matching the Saving... and
			// Save choices of dSaveConfig_INFO.
			Integer val;
			if (isSaved) val = new Integer(1);
			else  val = new Integer(0);
			return (new MTParameter(val, 1, true, 2));
		
		}
		
		/**
		 * Sends a save request in three steps. It publishes dSaveConfig as 1 so clients show
		 * progress, then writes 1 to page 1 bit 20 using fixed page, range and write group. After
		 * waitAndSendNo's pause it publishes 0. The pItem's -1 positions are not used.
		 */
		private void setSave_V(String type, Object val, Object item)
		{
			// Also guarded in setParameter; both checks require a set since the last save.
			if(setDone == false) return;
			pItem pi = (pItem) item;  /* Fill a pitem to ease implementation */
			int tmp = 0;
			// SET and inc both request a save with 1, dec cancels it, and any other type goes on
			// with 0.
			if (type.equalsIgnoreCase("SET")) tmp = 1;  
			else if (type.equalsIgnoreCase("inc")) tmp = 1; 
			else if (type.equalsIgnoreCase("dec")) return;
			
			isSaved = true;
			ServiceStateTable.put("dSaveConfig", getSave_V(null));
			notifyProxyListeners();
			// Cleared before the write, so the next save needs another set first.
			setDone = false;
			// Now do the set
			doSet(pi.key, type, 1, 0, 1, tmp, 20, 20, new int[] {19});
			// isSaved drops back before the delayed republish, so waitAndSendNo reports 0.
			isSaved = false;
			waitAndSendNo(0);
		}
		
		/**
		 * Reports 1 while a factory load is being sent, matching the Loading... choice of
		 * dLoadFactory_INFO.
		 */
		private Object getLoad_V(Object item)
		{
			Integer val;
			if (isLoaded) val = new Integer(1);
			else  val = new Integer(0);
			return (new MTParameter(val, 1, true, 2));
		}
		
		/**
		 * Same sequence as setSave_V, but without the setDone guard; it writes 1 to page 1 bit 79
		 * with write group 47.
		 */
		private void setLoad_V(String type, Object val, Object item)
		{
			pItem pi = (pItem) item;  /* Fill a pitem to ease implementation */
			int tmp = 0;
			if (type.equalsIgnoreCase("SET")) tmp = 1;  
			else if (type.equalsIgnoreCase("inc")) tmp = 1; 
			else if (type.equalsIgnoreCase("dec")) return;
			isLoaded = true;
			
			ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			notifyProxyListeners();			
			
			doSet(pi.key, type, 1, 0, 1, tmp, 79, 79, new int[] {47});
			isLoaded = false;
			waitAndSendNo(1);
		}
		
		/**
		 * Pauses up to 1000 ms, then replaces dLoadFactory (type 1) or dSaveConfig (type 0) in
		 * ServiceStateTable with its current value, now 0, and notifies listeners. Any exception,
		 * including an interrupt of the wait, skips the republish.
		 */
		private void waitAndSendNo(int type)
		{
			try
			{
				synchronized(sync)
				{
					// Returns after the timeout unless another thread calls notify on sync first.
					sync.wait(1000);
				}
				if (type == 1) 
				{
					if (ServiceStateTable.get("dLoadFactory") != null) ServiceStateTable.remove("dLoadFactory");
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));  // Set the object to not
			}
			
			else if (type == 0)
			{
				if (ServiceStateTable.get("dSaveConfig") != null) ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));  // Set the object to not
			}
			notifyProxyListeners();
		}
		catch(Exception e)
		{
		}  
	}
	/****************************************************
	* IMAGING INFO Functions
	******************************************************/
	
	private Object getLTCRate_I(Object item)
	{
		// Lists the LTC count rates for the current format. There are four states when inputFormat
		// is 0 (525) and two otherwise, including before any page 0 message, while inputFormat is
		// still -2.
		MTStatusInfo StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Time Code Count Rate";
		MTStatus[] Status;
		if (inputFormat == 0) // 525 line, LTC can be in 4 states
		{
			Status = new MTStatus[4];
			Status[0] = new MTStatus("Undefined", "N/A", 1);
			Status[1] = new MTStatus("24 FPS", "24fs", 1);
			Status[2] = new MTStatus("30 FPS NDF", "30ND", 1);
			Status[3] = new MTStatus("30 FPS DF", "30DF", 1);
		}
		else
		{
			Status = new MTStatus[2];
			Status[0] = new MTStatus("Undefined", "N/A", 1);
			Status[1] = new MTStatus("25 FPS NDF", "25FS", 1);
		}
		StatusInfo.status = Status;
		return (new MTParameter(StatusInfo, 23, true, 2));
	}
	
	private Object getDVITCLine_I(Object item)
	{
		int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);		
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		MTChoice[] Choice;
		if (vInpF == 0) // 525 line format
		{

			ChoiceInfo.name = "DVITC Line(525) ";
			Choice = new MTChoice[11];
			for (int i = 0; i < Choice.length; i++)
				Choice[i] = new MTChoice(new StringBuffer().append("Line ").append(i+10).toString(), new StringBuffer().append("L_").append(i+10).toString(), true);
		}
		else
		{
			ChoiceInfo.name = "DVITC Line(625) ";
			Choice = new MTChoice[16];
			for (int i = 0; i < Choice.length; i++)
				Choice[i] = new MTChoice(new StringBuffer().append("Line ").append(i+7).toString(), new StringBuffer().append("L_").append(i+7).toString(), true);
		}
		ChoiceInfo.choices = Choice;
		return (new MTParameter(ChoiceInfo, 22, true, 2));
	}
	
	
	private Object getDVITCLine(Object item)
	{
		int t = 0;
		int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);		
		
		if (vInpF == 0) // 525 line format
		{
			t = DataParser.getValueFromBitStream(pageBuf[2],24,5);
			if (t < 4)
				return (null);
			t-=4;
		}
		else
		{
			t = DataParser.getValueFromBitStream(pageBuf[2],32,5);
			if (t < 1)
				return (null);
			t--;
		}
		return (new MTParameter(new Integer(t), 1, true, 2));
	}

	/**
	 * Inverse of getDVITCLine. SET adds the base back (4 for 525, 1 for 625) and writes the field
	 * with range 4..14 or 1..16; these hold 11 and 16 values, matching the choice lists. Other
	 * types pass 1 together with the original type.
	 */
	private void setDVITCLine(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;  /* Fill a pitem to ease implementation */
		int tmp = 1;
		int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);		
		if (vInpF == 0) // 525 line format
		{		
			if ( (type.compareTo("SET") == 0))	tmp = ((Integer) val).intValue() + 4;
			doSet(pi.key, type, 2, 4, 14, tmp, 24, 28, new int[] {19});
		}
		else
		{		
			if ( (type.compareTo("SET") == 0))	tmp = ((Integer) val).intValue() + 1;
			doSet(pi.key, type, 2, 1, 16, tmp, 32, 36, new int[] {19});
		}
	}
	/**
	 * Combines the cached format, carrier and error bits into one of six codes indexing
	 * avStatusIn_INFO: 0-2 for 525, 3-5 for any other format value. For example, inputFormat 1,
	 * carrierDetect 1 and inputError 1 give 4, Error. A carrier that is not 1 gives No Signal
	 * whatever the error bit says.
	 */
	private  Object getInput_V(Object item)
	{
		int val;
		if (inputFormat == 0)  // 525 line format
		{
			if (carrierDetect == 1)
			{
				if (inputError == 0) val = 0;
				else val = 1;
			}
			else val = 2;  // NO VIdeo
		}
		else 				   // 625 line format
		{
			if (carrierDetect == 1)
			{
				if (inputError == 0) val = 3;
				else val = 4;
			}  
			else val = 5;  // NO VIdeo
		}
		return (new MTParameter(new Integer(val), 1, true, 2));
	}

	/**
	 * Combines the page 1 test bits into a code indexing avTestStatus_INFO. Disabled, or no bars
	 * with mode 0, gives 0 (Process). No bars with mode 1-5 gives the mode as is. Bars with mode 0
	 * gives 11, and bars with mode 1-5 give mode + 5. For example, enabled with bars on and mode 2
	 * gives 7, Color Bars & AES1. A mode above 5 returns null.
	 */
	private Object getTest_V(Object item)
	{
		int v = 0;
		int testEn = DataParser.getValueFromBitStream(pageBuf[1],78,1);
		int testMd = DataParser.getValueFromBitStream(pageBuf[1],72,4);
		int testCB = DataParser.getValueFromBitStream(pageBuf[1],77,1);
		
		if (testEn == 0) v = 0; // Not Enabled 
		else if ((testCB == 0) && (testMd == 0)) v = 0; // Process
		else if (testCB == 0)  // No colorbars
		{
			if (testMd > 5) return(null);
			v = testMd;
		}
		else  // Colobars enabled
		{
			if (testMd == 0) v = 11;   // Color Bars 
			else
			{
				if (testMd > 5) return(null);
				v = testMd + 5;
			}
		}
		return (new MTParameter(new Integer(v), 1, true, 2));
	}
	
	
	/**
	 * Classifies the latched EDH flags. If flags 4, 9 and 14 are all clear and any flag is set,
	 * the status is 1. If any of those three is set, the status is 2 whatever else is set.
	 * Otherwise it is 0. Outside a snapshot, a status equal to lastSendEdh returns null, so
	 * callers publish and dispatch only on a change.
	 */
	private Object getEDH_V(Object item)
	{
		boolean edhError = false;
		boolean uesError = false;
		int toSend = 0;
		// Check if something import on edhs	
		if ((!edhLatch[4]) && (!edhLatch[14]) && (! edhLatch[9]))  // Get rid of some status in edh
		{
			for(int i = 0; i < edhLatch.length; i++)
			{
				if (edhLatch[i])
				{
					edhError = true;
					break;
				}
			}
		}
		else uesError = true;
		// check for uesErrors
		if (edhError) toSend = 1;
		else if (uesError) toSend = 2;
		else toSend = 0;
		if ((!allDataInProgress) && (toSend == lastSendEdh)) return(null);
		// A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
		if (allDataInProgress) return (new MTParameter(new Integer(toSend), 1, true, 2));
		// Recording the value here is what suppresses the next identical report.
		lastSendEdh = toSend;
		return (new MTParameter(new Integer(lastSendEdh), 1, true, 2));
	}

	/**
	 * Accepts only 0 and 1 from the LTC mode field. A value of 2 or 3 raises a ParameterException,
	 * which is printed, and null is returned so the key is left out.
	 */
	private Object getLTC(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int x = doGet(pi.page,pi.lsb, pi.msb, pi.min, pi.max);
			if (x > 1)
				throw (new ParameterException(new StringBuffer().append("Value Not Supported ").append(x).toString()));
			else
				ret = new MTParameter(new Integer(x), 1, true, 2);  
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return (ret);
	}

// AutoSaver stop 
	protected void stopCommand()
	{
		// Unregisters from AutoSaver, pairing with the register call in the constructor.
		super.stopCommand();
		AutoSaver.remove(this);
	}

	/**
	 * Builds the parameter model: alarm tree, page tables, virtual and dynamic keys, then the
	 * static metadata. All four page maps must exist before the puts and before any loop over
	 * params.
	 */
	public ImagingService_0102() throws RemoteException
	{
		AutoSaver.register(this);
		createServiceAlarmHandler();
		initAlarms();
		params[0] = new HashMap();
		params[1] = new HashMap();
		params[2] = new HashMap();
		params[3] = new HashMap();
		// Page 0 	
		// General Alarm Status
		params[0].put("avError", new pItem("avError", "getError", null,  0, 10, 10, 0, 1,	0));
		// Page 0 entries have no setter, so setParameter finds the item but writes nothing.
		params[0].put("avWarning", new pItem("avWarning", "getWarning", null,  0, 11, 11, 0, 1,	0));
		// Input Alarms 	
		params[0].put("vPresIn", new pItem("vPresIn", "getGenInt", null,  0, 22, 22, 0, 1, 0));
		params[0].put("vERROR_422", new pItem("vERROR_422", "getGenInt", null,  0, 23, 23, 0, 1, 0));
		params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", null,  0, 24, 24, 0, 1, 0));
		// LTC and DVITC
		params[0].put("dLTCMonitoring", new pItem("dLTCMonitoring", "getGenInt", null,  0, 25, 25, 0, 1, 0));
		params[0].put("dDVITCMonitoring", new pItem("dDVITCMonitoring", "getGenInt", null,  0, 26, 26, 0, 1, 0));
		// GROUP detection status
		params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt", null,  0, 27, 27, 0, 1, 0));
		params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt", null,  0, 28, 28, 0, 1, 0));
		params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt", null,  0, 29, 29, 0, 1, 0));
		params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt", null,  0, 30, 30, 0, 1, 0));
		// Info on aes status
		params[0].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", null,  0, 32, 32, 0, 1, 0));
		params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", null,  0, 33, 34, 0, 3, 0));
		params[0].put("aModeDataAES1", new pItem("aModeDataAES1", "getGenInt", null,  0, 35, 37, 0, 4, 0));
		params[0].put("aWordLenAES1", new pItem("aWordLenAES1", "getGenInt", null,  0, 38, 39, 0, 3, 0));
		params[0].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt", null,  0, 40, 40, 0, 1, 0));
		params[0].put("aEmphAES2", new pItem("aEmphAES2", "getGenInt", null,  0, 41, 42, 0, 3, 0));
		params[0].put("aModeDataAES2", new pItem("aModeDataAES2", "getGenInt", null,  0, 43, 45, 0, 4, 0));
		params[0].put("aWordLenAES2", new pItem("aWordLenAES2", "getGenInt", null,  0, 46, 47, 0, 3, 0));
		params[0].put("aFormatAES3", new pItem("aFormatAES3", "getGenInt", null,  0, 48, 48, 0, 1, 0));
		params[0].put("aEmphAES3", new pItem("aEmphAES3", "getGenInt", null,  0, 49, 50, 0, 3, 0));
		params[0].put("aModeDataAES3", new pItem("aModeDataAES3", "getGenInt", null,  0, 51, 53, 0, 4, 0));
		params[0].put("aWordLenAES3", new pItem("aWordLenAES3", "getGenInt", null,  0, 54, 55, 0, 3, 0));
		params[0].put("aFormatAES4", new pItem("aFormatAES4", "getGenInt", null,  0, 56, 56, 0, 1, 0));
		params[0].put("aEmphAES4", new pItem("aEmphAES4", "getGenInt", null,  0, 57, 58, 0, 3, 0));
		params[0].put("aModeDataAES4", new pItem("aModeDataAES4", "getGenInt", null,  0, 59, 61, 0, 4, 0));
		params[0].put("aWordLenAES4", new pItem("aWordLenAES4", "getGenInt", null,  0, 62, 63, 0, 3, 0));
		// Page 1 	
		params[1].put("dOscEnabled", new pItem("dOscEnabled", "getGenInt", "setGenInt", 1,23,23,0,1, 19));
		params[1].put("aGlobalDelay", new pItem("aGlobalDelay", "getGenInt", "setGenInt", 1,40,42,0,6, 19));
		params[1].put("dLTCDelay", new pItem("dLTCDelay", "getGenInt", "setGenInt", 1,43,43,0,1, 19));
		params[1].put("dDaisyChainSlot", new pItem("dDaisyChainSlot", "getGenInt", "setGenInt", 1,44,46,0,5, 19));
		// Swap and mute read through getSwap and getMute, so every read also refreshes vSwap and
		// vMute for the RCP keys; writes go through setGenInt like the other page 1 fields.
		params[1].put("aSwapAES1", new pItem("aSwapAES1", "getSwap", "setGenInt", 1,48,48,0,1, 47));
		params[1].put("aMuteAES1", new pItem("aMuteAES1", "getMute", "setGenInt", 1,49,49,0,1, 47));
		params[1].put("aSwapAES2", new pItem("aSwapAES2", "getSwap", "setGenInt", 1,50,50,0,1, 47));
		params[1].put("aMuteAES2", new pItem("aMuteAES2", "getMute", "setGenInt", 1,51,51,0,1, 47));
		params[1].put("aSwapAES3", new pItem("aSwapAES3", "getSwap", "setGenInt", 1,52,52,0,1, 47));
		params[1].put("aMuteAES3", new pItem("aMuteAES3", "getMute", "setGenInt", 1,53,53,0,1, 47));
		params[1].put("aSwapAES4", new pItem("aSwapAES4", "getSwap", "setGenInt", 1,54,54,0,1, 47));
		params[1].put("aMuteAES4", new pItem("aMuteAES4", "getMute", "setGenInt", 1,55,55,0,1, 47));
		params[1].put("aEmbedType", new pItem("aEmbedType", "getGenInt", "setGenInt", 1,64,64,0,1, 47));
		// Test Mode   	
		params[1].put("aTest", new pItem("aTest", "getGenInt", "setGenInt", 1,72,75,0, 9, 47));
		params[1].put("dLTCTest", new pItem("dLTCTest", "getGenInt", "setGenInt", 1,76,76,0,1, 47));
		params[1].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 1,77,77,0,1, 47));
		params[1].put("avTestEnable",  new pItem("avTestEnable", "getGenInt", "setGenInt", 1, 78, 78, 0, 1, 47));


		// page 2   	
		params[2].put("dLTCRate", new pItem("dLTCRate", "getGenInt", null,2,21,23,0,4, 19));
		// Group assignment fields use getGRP and a setter per group, which translate between
		// stored codes 0, 1, 4, 5 and choice indexes 0 to 3.
		params[2].put("aAssignGrp1", new pItem("aAssignGrp1", "getGRP", "setGRP1",2,29,31,0,5, 20));
		params[2].put("aAssignGrp2", new pItem("aAssignGrp2", "getGRP", "setGRP2",2,37,39,0,5, 20));
		params[2].put("aAssignGrp3", new pItem("aAssignGrp3", "getGRP", "setGRP3",2,45,47,0,5, 20));
		params[2].put("aAssignGrp4", new pItem("aAssignGrp4", "getGRP", "setGRP4",2,53,55,0,5, 20));
		params[2].put("dLTCMode", new pItem("dLTCMode", "getLTC", "setGenInt",2,40,41,0,3, 19));
		params[2].put("dLTCErrorBypass", new pItem("dLTCErrorBypass", "getGenInt", "setX",2,42,44,0,5, 19));
		// Page 3   	
		params[3].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt",3,20,20,0,1, 19));
		// The latch has no setter and the counter is read as text. dEDHReset has no getter, so
		// reads of it return null.
		params[3].put("dEDHLatch", new pItem("dEDHLatch", "getEdhLatch", null, 3, 24, 39, 0, 0xFFFF, 0));   	
		params[3].put("dEDHSens", new pItem("dEDHSens", "getEdhSens", "setEdhSens",3,40,55,0,0xFFFF, 19));   	
		params[3].put("dEDHCounter", new pItem("dEDHCounter", "getErrCount", null,3,56,76,0,0xFFFF, 0));
   	
		// VIRTUAL PARMAS   	
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
		// Virtual but tied to page 2; notificationFromTheModule compares its two fields directly.
		virtualParams.put("dDVITCLine", new pItem("dDVITCLine", "getDVITCLine", "setDVITCLine",2,-1,-1,-1,-1, -1));
		// Status-only virtual keys carry an empty setter name, so a set request finds no method
		// and changes nothing.
		virtualParams.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", "",-1,-1,-1,-1,-1, -1));
		// Left side input
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "",-1,-1,-1,-1,-1, -1));
		virtualParams.put("avTestStatus", new pItem("avTestStatus", "getTest_V", "",-1,-1,-1,-1,-1, -1));
		// Specific Virtual
		infoDynamic.put("dLTCRate_INFO", new pItem("dLTCRate_INFO", "getLTCRate_I", null,-1,-1,-1,-1,-1, -1));   	
		// Re-read on each page 0 input change, because the content depends on the input format.
		infoDynamic.put("dDVITCLine_INFO", new pItem("dDVITCLine_INFO", "getDVITCLine_I", null,-1,-1,-1,-1,-1, -1));
   	
		// Virtual for RCP
		virtualParams.put("dRCP_AESSelect", new pItem("dRCP_AESSelect", "getAESs_V", "setAESs_V",-1,-1,-1,-1,-1, -1));
		// The RCP keys act on the AES chosen through dRCP_AESSelect and map onto the page 1 swap
		// and mute bits.
		virtualParams.put("dRCP_AESMute", new pItem("dRCP_AESMute", "getMuteAess_V", "setMuteAess_V",-1,-1,-1,-1,-1, -1));   	
		virtualParams.put("dRCP_AESSwap", new pItem("dRCP_AESSwap", "getSwapAess_V", "setSwapAess_V",-1,-1,-1,-1,-1, -1));   	


		// INFO PARAMETER   	
		MTStatusInfo StatusInfo = new MTStatusInfo();
		// Each _INFO entry gives the labels for the index values returned by the parameter of the
		// same name.
		StatusInfo.name = "General Error";
		MTStatus[] Status =  new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));
   	
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "General Warning";
		Status =  new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Warning", "WARN", 2);
		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));
   	
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Video Carrier Detection";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Not Detected", "NO", 2);
		Status[1] = new MTStatus("Detected", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("vPresIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Video";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("vERROR_422_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Format";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("525", "525L", 1);
		Status[1] = new MTStatus("625", "625L", 1);
		StatusInfo.status = Status;
		infoStatic.put("vFormatIn_INFO", new MTParameter(StatusInfo, 23, true, 1));


		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "LTC Monitor";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NO", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("dLTCMonitoring_INFO", new MTParameter(StatusInfo, 23, true, 1));

		      	
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "DVITC Monitoring";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "ERR", 3);
		Status[1] = new MTStatus("Present", "OK", 1);
		StatusInfo.status = Status;
		infoStatic.put("dDVITCMonitoring_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 1";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NONE", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 2";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NONE", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp2_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 3";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NONE", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp3_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 4";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NONE", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp4_INFO", new MTParameter(StatusInfo, 23, true, 1));

		// AES Status
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Use";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("PRO", "PRO", 1);
		Status[1] = new MTStatus("Cons", "CONS", 1);
		StatusInfo.status = Status;
		infoStatic.put("aFormatAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Emphasis";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("N/I", "N/I", 1);
		Status[1] = new MTStatus("No Emph", "NOEM", 1);
		Status[2] = new MTStatus("50/15", "5015", 1);
		Status[3] = new MTStatus("J.17", "J.17", 1);
		StatusInfo.status = Status;
		infoStatic.put("aEmphAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Encoding Mode";
		Status = new MTStatus[5];
		Status[0] = new MTStatus("N/I", "N/I", 1);
		Status[1] = new MTStatus("Two Ch", "2CHA", 1);
		Status[2] = new MTStatus("One Ch", "1CHA", 1);
		Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
		Status[4] = new MTStatus("Stereo", "STER", 1);
		StatusInfo.status = Status;
		infoStatic.put("aModeDataAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Word Length";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("16 Bits", "16BT", 1);
		Status[1] = new MTStatus("20 Bits", "20BT", 1);
		Status[2] = new MTStatus("24 Bits", "24BT", 1);
		Status[3] = new MTStatus("Other", "OTHR", 1);
		StatusInfo.status = Status;
		infoStatic.put("aWordLenAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Use";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("PRO", "PRO", 1);
		Status[1] = new MTStatus("Cons", "CONS", 1);
		StatusInfo.status = Status;
		infoStatic.put("aFormatAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Emphasis";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("N/I", "N/I", 2);
		Status[1] = new MTStatus("No Emph", "NOEM", 3);
		Status[2] = new MTStatus("50/15", "5015", 1);
		Status[3] = new MTStatus("J.17", "J.17", 1);
		StatusInfo.status = Status;
		infoStatic.put("aEmphAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Encoding Mode";
		Status = new MTStatus[5];
		Status[0] = new MTStatus("N/I", "N/I", 1);
		Status[1] = new MTStatus("Two Ch", "2CHA", 1);
		Status[2] = new MTStatus("One Ch", "1CHA", 1);
		Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
		Status[4] = new MTStatus("Stereo", "STER", 1);
		StatusInfo.status = Status;
		infoStatic.put("aModeDataAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Word Length";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("16 Bits", "16BT", 1);
		Status[1] = new MTStatus("20 Bits", "20BT", 1);
		Status[2] = new MTStatus("24 Bits", "24BT", 1);
		Status[3] = new MTStatus("Other", "OTHR", 1);
		StatusInfo.status = Status;
		infoStatic.put("aWordLenAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Use";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("PRO", "PRO", 1);
		Status[1] = new MTStatus("Cons", "CONS", 1);
		StatusInfo.status = Status;
		infoStatic.put("aFormatAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Emphasis";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("N/I", "N/I", 1);
		Status[1] = new MTStatus("No Emph", "NOEM", 1);
		Status[2] = new MTStatus("50/15", "5015", 1);
		Status[3] = new MTStatus("J.17", "J.17", 1);
		StatusInfo.status = Status;
		infoStatic.put("aEmphAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Encoding Mode";
		Status = new MTStatus[5];
		Status[0] = new MTStatus("N/I", "N/I", 1);
		Status[1] = new MTStatus("Two Ch", "2CHA", 1);
		Status[2] = new MTStatus("One Ch", "1CHA", 1);
		Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
		Status[4] = new MTStatus("Stereo", "STER", 1);
		StatusInfo.status = Status;
		infoStatic.put("aModeDataAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Word Length";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("16 Bits", "16BT", 1);
		Status[1] = new MTStatus("20 Bits", "20BT", 1);
		Status[2] = new MTStatus("24 Bits", "24BT", 1);
		Status[3] = new MTStatus("Other", "OTHR", 1);
		StatusInfo.status = Status;
		infoStatic.put("aWordLenAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Use";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("PRO", "PRO", 1);
		Status[1] = new MTStatus("Cons", "CONS", 1);
		StatusInfo.status = Status;
		infoStatic.put("aFormatAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Emphasis";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("N/I", "N/I", 1);
		Status[1] = new MTStatus("No Emph", "NOEM", 1);
		Status[2] = new MTStatus("50/15", "5015", 1);
		Status[3] = new MTStatus("J.17", "J.17", 1);
		StatusInfo.status = Status;
		infoStatic.put("aEmphAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Encoding Mode";
		Status = new MTStatus[5];
		Status[0] = new MTStatus("N/I", "N/I", 1);
		Status[1] = new MTStatus("Two Ch", "2CHA", 1);
		Status[2] = new MTStatus("One Ch", "1CHA", 1);
		Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
		Status[4] = new MTStatus("Stereo", "STER", 1);
		StatusInfo.status = Status;
		infoStatic.put("aModeDataAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Word Length";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("16 Bits", "16BT", 1);
		Status[1] = new MTStatus("20 Bits", "20BT", 1);
		Status[2] = new MTStatus("24 Bits", "24BT", 1);
		Status[3] = new MTStatus("Other", "OTHR", 1);
		StatusInfo.status = Status;
		infoStatic.put("aWordLenAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));

		// Choice Parameter   	
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Operate on Signal Loss (Video = Black)";
		MTChoice Choice[] = new MTChoice[2];
		Choice[0] = new MTChoice("Input Video Signal", "LOCK", true);
		Choice[1] = new MTChoice("On Board Oscillator", "FREE", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dOscEnabled_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Global Delay";
		Choice = new MTChoice[7];
		Choice[0] = new MTChoice("No Delay", "OFF", true);
		Choice[1] = new MTChoice("1 Field", "1FLD", true);
		Choice[2] = new MTChoice("2 Field", "2FLD", true);
		Choice[3] = new MTChoice("3 Field", "3FLD", true);
		Choice[4] = new MTChoice("4 Field", "4FLD", true);
		Choice[5] = new MTChoice("5 Field", "5FLD", true);
		Choice[6] = new MTChoice("6 Field", "6FLD", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aGlobalDelay_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Track Audio";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("Track", "TRAK", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCDelay_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Daisy Chain Mode";	
		Choice = new MTChoice[6];
		Choice[0] = new MTChoice("HANC", "HANC", true);
		Choice[1] = new MTChoice("Slot 1", "S_1", true);
		Choice[2] = new MTChoice("Slot 2", "S_2", true);
		Choice[3] = new MTChoice("Slot 3", "S_3", true);
		Choice[4] = new MTChoice("Slot 4", "S_4", true);
		Choice[5] = new MTChoice("Slot 5", "S_5", true);		
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dDaisyChainSlot_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwapAES1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteAES1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwapAES2_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteAES2_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwapAES3_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteAES3_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwapAES4_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteAES4_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Embedded Audio";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("20 Bits", "20bt", true);
		Choice[1] = new MTChoice("24 Bits", "24bt", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aEmbedType_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 1 Source";
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("AES 1/2", "1-2", true);
		Choice[1] = new MTChoice("AES 3/4", "3-4", true);							
		Choice[2] = new MTChoice("Pass", "PASS", true);
		Choice[3] = new MTChoice("Delete", "DEL", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		// The four choices line up with getGRP's indexes 0 to 3.
		infoStatic.put("aAssignGrp1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 2 Source";
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("AES 1/2", "1-2", true);
		Choice[1] = new MTChoice("AES 3/4", "3-4", true);							
		Choice[2] = new MTChoice("Pass", "PASS", true);
		Choice[3] = new MTChoice("Delete", "DEL", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aAssignGrp2_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 3 Source";
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("AES 1/2", "1-2", true);
		Choice[1] = new MTChoice("AES 3/4", "3-4", true);							
		Choice[2] = new MTChoice("Pass", "PASS", true);
		Choice[3] = new MTChoice("Delete", "DEL", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aAssignGrp3_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 4 Source";
		Choice = new MTChoice[6];
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("AES 1/2", "1-2", true);
		Choice[1] = new MTChoice("AES 3/4", "3-4", true);							
		Choice[2] = new MTChoice("Pass", "PASS", true);
		Choice[3] = new MTChoice("Delete", "DEL", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aAssignGrp4_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		//Test choices
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Audio Test Mode";
		Choice = new MTChoice[6];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ALL", "ALL", true);
		Choice[2] = new MTChoice("AES1", "AES1", true);
		Choice[3] = new MTChoice("AES2", "AES2", true);
		Choice[4] = new MTChoice("AES3", "AES3", true);
		Choice[5] = new MTChoice("AES4", "AES4", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		// Six choices label aTest values 0 to 5.
		infoStatic.put("aTest_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LTC Test ";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("No LTC", "OFF", true);
		Choice[1] = new MTChoice("LTC-DVITC", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCTest_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Color Bars";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("vTest_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Enable";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "DSBL", true);
		Choice[1] = new MTChoice("ON", "ENBL", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("avTestEnable_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		// LTC Insert
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LTC Insert";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Not Inserted", "OFF", true);
		Choice[1] = new MTChoice("Into HANC", "ON", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCMode_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "DVITC LTC Error Bypass";
		Choice = new MTChoice[6];
		Choice[0] = new MTChoice("OFF", "ERR", true);
		Choice[1] = new MTChoice("1 Frame", "1Fr", true);
		Choice[2] = new MTChoice("2 Frames", "2Fr", true);
		Choice[3] = new MTChoice("4 Frames", "4Fr", true);
		Choice[4] = new MTChoice("8 Frames", "8Fr", true);
		Choice[5] = new MTChoice("16 Frames", "16Fr", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCErrorBypass_INFO", new MTParameter(ChoiceInfo, 22, true, 2));   	   	
		// EDH info
		
		MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
		infoStatic.put("dEDHReset_INFO", new MTParameter( stringInfo, 24, true, 1));
		
		stringInfo = new MTParamInfo("Error Count");
		infoStatic.put("dEDHCounter_INFO", new MTParameter( stringInfo, 24, true, 1));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LOAD";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Load Factory", "NO", true);
		Choice[1] = new MTChoice("Loading...", "YES", true);
		ChoiceInfo.choices = Choice;
		// Index 0 and 1 line up with getLoad_V's 0 and 1.
		infoStatic.put("dLoadFactory_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "SAVE";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Save", "NO", true);
		Choice[1] = new MTChoice("Saving...", "YES", true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        
        // edh status
        MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "EDH";
		MTStatus[] status = new MTStatus[3];			
		status[0] = new MTStatus("No Error", "", 1);
		status[1] = new MTStatus("EDH Error ", "", 3);
		status[2] = new MTStatus("UES Error ", "", 2);
		stInfo.status=status;			
		// Indexes line up with getEDH_V's codes: 0 no error, 1 EDH error, 2 UES error.
		infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo, 23, true, 1));
        
         //	input Status 
        stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[6];			
		status[0] = new MTStatus("OK", "", 1);
		status[1] = new MTStatus("Video Error", "", 3);
		status[2] = new MTStatus("No Signal", "", 3);
		status[3] = new MTStatus("OK", "", 1);
		status[4] = new MTStatus("Error", "", 3);
		status[5] = new MTStatus("No Signal", "", 3);
		stInfo.status=status;			
		// Six entries line up with getInput_V's codes: the first three for 525, the last three for
		// the other format.
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
        // test operational mode
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Operational Mode";				
		Status = new MTStatus[12];
		Status[0] = new MTStatus("Process", "", 1);
		Status[1] = new MTStatus("Test On ALL AES", "", 2);
		Status[2] = new MTStatus("Test On AES1", "", 2);
		Status[3] = new MTStatus("Test On AES2", "", 2);			
		Status[4] = new MTStatus("Test On AES3", "", 2);
		Status[5] = new MTStatus("Test On AES4", "", 2);
		Status[6] = new MTStatus("Color Bars & ALL AES", "", 2);
		Status[7] = new MTStatus("Color Bars & AES1", "", 2);
		Status[8] = new MTStatus("Color Bars & AES2", "", 2);					
		Status[9] = new MTStatus("Color Bars & AES3", "", 2);
		Status[10] = new MTStatus("Color Bars & AES4", "", 2);
		Status[11] = new MTStatus("Color Bars", "", 2);
	     
		StatusInfo.status = Status;
		// Twelve entries indexed by getTest_V: 0 process, 1-5 test only, 6-10 bars with test, 11
		// bars alone.
		infoStatic.put("avTestStatus_INFO", new MTParameter(StatusInfo, 23, true, 1));
	
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Line";
		MTChoice[] choice = new MTChoice[4];
		choice[0] = new MTChoice("AES1", "AES1", true);
		choice[1] = new MTChoice("AES2", "AES2", true);
		choice[2] = new MTChoice("AES3", "AES3", true);
		choice[3] = new MTChoice("AES4", "AES4", true);
		chInfo.choices = choice;
		// Four entries, for actualAES 0 to 3.
		infoStatic.put("dRCP_AESSelect_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Mute";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_AESMute_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Swap";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_AESSwap_INFO", new MTParameter(chInfo, 22, true, 2));
	}


	// Virtual for RCP
	private Object getAESs_V(Object item)
	{		
		// Current RCP selection, from 0 for AES1 up to 3 for AES4.
		return (new MTParameter(new Integer(actualAES), 1, true, 2));
	}
	
	/**
	 * Changes the selected AES. inc stops at 3 and dec at 0; other types take val as is. Swap and
	 * mute are shown for the selected AES, so all three RCP keys are republished from the vSwap
	 * and vMute caches.
	 */
	private void setAESs_V(String type, Object val, Object item)
	{
		
		if (type.equalsIgnoreCase("inc"))
		{
			if (actualAES == 3) return;
			actualAES++;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (actualAES == 0) return;
			actualAES--;
		}
		else
		{
			actualAES = ((Integer)val).intValue();
		}
		// Send messages to listeners
		ServiceStateTable.put("dRCP_AESSelect", getAESs_V(null));
		ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
		ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
		notifyProxyListeners(); 		
	}     	   	

	/**
	 * Reads the cached mute bit of the selected AES. The cache is filled only when getMute runs,
	 * so it reads 0 until then.
	 */
	private Object getMuteAess_V(Object item)
	{		
		
		return (new MTParameter(new Integer(vMute[actualAES]), 1, true, 2));
	}
	/**
	 * Writes the mute bit of the selected AES. inc and dec become an absolute SET of 1 or 0, and
	 * are skipped if the cache already shows that value.
	 */
	private void setMuteAess_V(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.equalsIgnoreCase("inc"))
		{
			if (vMute[actualAES] == 1) return;
			tmp = 1;
		}	
		else if (type.equalsIgnoreCase("dec"))
		{
			if (vMute[actualAES] == 0) return;
			tmp = 0;
		}
		else tmp = ((Integer) val).intValue();

		// The mute bits sit two apart starting at 49, so actualAES 2 writes bit 53, the aMuteAES3
		// field.
		int startBit = 49 + actualAES*2;
		doSet(pi.key, "SET", 1, 0, 1, tmp, startBit, startBit, new int[] {47});	
	}
		
	private Object getSwapAess_V(Object item)
	{
		return (new MTParameter(new Integer(vSwap[actualAES]), 1, true, 2));
	}
		
	/**
	 * Same as setMuteAess_V, for the swap bits.
	 */
	private void setSwapAess_V(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.equalsIgnoreCase("inc"))
		{
			if (vSwap[actualAES] == 1) return;
			tmp = 1;
		}	
		else if (type.equalsIgnoreCase("dec"))
		{
			if (vSwap[actualAES] == 0) return;
			tmp = 0;
		}
		else tmp = ((Integer) val).intValue();	
		// The swap bits sit two apart starting at 48, so actualAES 3 writes bit 54, the aSwapAES4
		// field.
		int startBit = 48 + actualAES*2;
		doSet(pi.key, "SET", 1, 0, 1, tmp, startBit, startBit, new int[] {47});	
	}	

	/**
	 * Index of the AES the RCP keys address. vSwap and vMute hold one cached bit per AES, indexed
	 * the same way.
	 */
	private int actualAES = 0;
	private int[] vSwap = new int[4];
	private int[] vMute = new int[4];

	/**
	 * Reads one mute bit and stores it in vMute at the index given by its start bit (49, 51, 53,
	 * 55 for AES1 to AES4). If that AES is the current RCP selection, dRCP_AESMute is queued too,
	 * so the RCP view follows a mute changed through another key. Other start bits leave changed
	 * at -1.
	 */
	private Object getMute(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			int changed=-1;
			switch (pi.lsb)
			{
				case 49 : {vMute[0] = t; changed = 0;break;}
				case 51 : {vMute[1] = t; changed = 1;break;}
				case 53 : {vMute[2] = t; changed = 2;break;}
				case 55 : {vMute[3] = t; changed = 3;break;}
			}
			
			if (actualAES == changed) ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
			ret = new MTParameter(new Integer(t), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace(); 	
		}	
		return (ret);	
	}

	/**
	 * Swap counterpart of getMute, with start bits 48, 50, 52 and 54 and updates to vSwap and
	 * dRCP_AESSwap.
	 */
	private Object getSwap(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			int changed=-1;
			switch (pi.lsb)
			{
				case 48 : {vSwap[0] = t; changed = 0;break;}
				case 50 : {vSwap[1] = t; changed = 1;break;}
				case 52 : {vSwap[2] = t; changed = 2;break;}
				case 54 : {vSwap[3] = t; changed = 3;break;}
			}
			if (actualAES == changed) ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
			ret = new MTParameter(new Integer(t), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace(); 	
		}
		return (ret);	
	}
}
