/*
 * Publishes GSM alarms as rows of an SNMP table served by an embedded MTSnmpAgent. init loads the
 * persisted device map, creates the agent, resolves the column OIDs from the gsm.jmib resource,
 * subscribes to alarms and walks the alarm tree to add a row per alarm; alarmsAdded, alarmsRemoved
 * and dispatchAlarm then add, remove or update rows. Each row is indexed by
 * deviceIndex.slotIndex.trapIndex, where the device index comes from a persisted Properties map
 * keyed by the device URI without its slot part, the slot from digits after "slot", and the trap
 * index from the alarm URI's last segment. A background thread started in the constructor asks the
 * GSM server to save whenever that map has changed, and save serializes it back into the XML
 * resource and clears the change flag.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;
import com.briberia.icontrol.snmpagent.MTSnmpAgent;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.qualelio.services.protocol.snmp.mib.SimpleMIBDictionary;
import com.qualelio.services.protocol.snmp.mib.SnmpMIBDictionary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Also runs as its own save scheduler: the run loop only requests saves, and the actual write
 * happens in save when the GSM server calls it.
 */
public class SNMPAgentPlugin implements AlarmConsumerPlugin , SingleInstancePlugin , Runnable {
    private static final Logger log = Logger.getLogger(SNMPAgentPlugin.class);
    
	/**
	 * Column OID prefixes resolved from the MIB in init; they are static, so every instance shares
	 * the values set by the last init, and any not yet resolved when resolution throws stay null.
	 */
	private static String deviceIndexOID;
	private static String trapIndexOID;
	private static String slotIndexOID;
	private static String typeOID;
	private static String nameOID;
	private static String statusOID;
	private static String statusTextOID;
	private static String trapsOID;

	
	/** Embedded MTSnmpAgent instance */
	private MTSnmpAgent agent = null;
    
    /** MIB Dictionary */
    private SnmpMIBDictionary dict;
    
    /** The SNMP Port to be created  **/
    private int snmpPort;
    	
	/**
	 * Mapping between tokens and device IDs.
	 */
	private Map devMap = new Hashtable();
	/**
	 * Mapping between tokens and previous updates for that token.
	 */
	private Map previousUpdateTimestamp = new HashMap();
    /**
     * <p> The GSMServer responsible for this plugin. </p>
     */
    private GSMServer gsm = null;
    	
	/**
	 * Persistent data storage.
	 */
	private Properties devProperties = new Properties();
	
	/**
	 * Persistent data - last index number given to a device.
	 */
	private int lastIndex;

	/**
	 * Persistent data - time interval between consecutive saves.
	 */
	private static final int SAVE_INTERVAL = 1000*60*2;
	
	/**
	 * Set when the persistence structure has changed and should be saved to backing store.
	 */
	private boolean persistenceChanged = false;

	/**
	 * Background thread - runs every so often to save the persistence structures.
	 */
	private Thread gcThread = null;
	
	/**
	 * Properties key holding the highest device index handed out, stored alongside the per-device
	 * entries.
	 */
	private static final String DEV_MAP_FILE_COUNT_PROPERTY = "lastIndex";


    
	/**
	 *  Main Constructor
	 */
	public SNMPAgentPlugin() {
		// 161 is the standard SNMP agent port.
		this(161);
	}
	
	
	public SNMPAgentPlugin(int port){
		snmpPort = port;		
        // The thread starts before init sets gsm, so run skips save requests until gsm is set.
        gcThread = new Thread(this);
        gcThread.start();
	}

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        log.debug("run - started");
        while (true) {
            try {
                // Sleeping first means the earliest save request comes one interval (120000 ms)
                // after construction.
                Thread.sleep(SAVE_INTERVAL);
                if (persistenceChanged && gsm != null) {
                    gsm.requestSave(this);
                }
            } catch (InterruptedException iex) {
                log.debug("run - interrupted", iex);
                // destroy interrupts this thread, and leaving the loop ends it.
                break;
            }
        }
    }
        
	

	/**
	 * Returns true only when the resource was empty and has just been filled by save; returns
	 * false when stored content already existed or an exception was caught.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsm) {
        this.gsm = gsm;
		
		// read persistent data
		persistenceChanged = initDevMapPersistence(persistentData);
		
		// create the agent listening on the configured port
		agent = new MTSnmpAgent(snmpPort,null);
        		
		try {
            // Loaded relative to this class's package.
            InputStream mibfile = getClass().getResourceAsStream("gsm.jmib");
            
            dict = new SimpleMIBDictionary("mib", mibfile);
			
			// Each name is looked up in the MIB dictionary, and the prefixes it returns are
			// combined with row suffixes elsewhere.
			deviceIndexOID = dict.resolveName("deviceIndex");
			trapIndexOID = dict.resolveName("trapIndex");
			slotIndexOID = dict.resolveName("slotIndex");
			statusOID = dict.resolveName("status");
			statusTextOID = dict.resolveName("statusText");
			nameOID = dict.resolveName("name");
			typeOID = dict.resolveName("type");
			trapsOID = dict.resolveName("traps");
		} catch (Exception fex) {
			log.error("init", fex);
		}
		if (agent != null) {
			// The agent is told the device-index column and the traps OID before any rows are
			// added.
			agent.init(deviceIndexOID, trapsOID, "GSM SNMP Agent");
		}

        // subscribe to alarm changes
        if (gsm != null) {
            // Subscribes through the GSM server, then walks the current tree from its root so
            // alarms that already exist get rows too.
            gsm.activateAlarms(this, null, null);
            registerAlarms(gsm.getTreeRoot());
        }

		try {
			// Existing content was already read by initDevMapPersistence; any devices added by
			// registerAlarms since then only set persistenceChanged and are saved later through
			// the background thread.
			if (persistentData.getContent() != null) {
				return false;
			} else {
				// create the persistent data resource,
				// with the latest status of the devices list
				// owned by this GSM.
				save(persistentData);
				return true;
			}
		} catch (Exception e) {
			log.error("init", e);
		}
		return false;
	}

    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        return null;
    }
	
	public void destroy(XMLResource persistentData) {
        // Relies on init having set gsm.
        gsm.deactivateAlarms(this, null);
		if (agent != null) {
			agent.stopAgent();
		}
		if (gcThread != null) {
			gcThread.interrupt();
		}
	}

	/**
	 * Triggered when new alarms are added to a consumer list.
	 * @param alarms The alarms that are newly configured.
	 */
	public void alarmsAdded(AlarmDescriptor[] alarms) {
		for (int i = 0; i < alarms.length; i++) {
			registerAlarm(alarms[i]);
		}
	}

	/**
	 * Clears the seven columns of each removed alarm's row by sending varbinds of type "null" to
	 * removeFromTree; the device mapping is kept, so a re-added alarm on the same device gets the
	 * same device index.
	 */
	public void alarmsRemoved(AlarmDescriptor[] alarms) {
		for (int i = 0; i < alarms.length; i++) {
			AlarmDescriptor stat = alarms[i];

			URI uri;
			if (stat != null && (uri = stat.getDeviceURI()) != null) {
				// Looks up the device mapping in memory only; its persisted index stays in
				// devProperties.
				DeviceMapping dmap = (DeviceMapping) devMap.get(uri);
				if (dmap != null) {
					// uri is reused here for the alarm's own URI, whose last segment gives the
					// trap index.
					uri = stat.getURI();
					if (uri != null) {
						int tmap = getTrapMapping(uri);
						if (tmap >= 0) {
							ArrayList vbl = new ArrayList();
	
							// For example, device index "3", slot 2 and trap 5 give ".3.2.5",
							// appended to each column prefix.
							String suffix = "." + dmap.deviceIndex + "." + dmap.slotIndex + "." + tmap;
	
							String OID = deviceIndexOID + suffix;
	
							MTSnmpVarBind vb = new MTSnmpVarBind(OID, "null", null);
							vbl.add(vb);
							OID = trapIndexOID + suffix;
							vb   = new MTSnmpVarBind(OID, "null", null);
							vbl.add(vb);
							OID = slotIndexOID + suffix;
							vb   = new MTSnmpVarBind(OID, "null", null);
							vbl.add(vb);
	
	
							OID = typeOID + suffix;
							vb   = new MTSnmpVarBind(OID, "null", null);
							vbl.add(vb);
							OID = nameOID + suffix;
							vb   = new MTSnmpVarBind(OID, "null", null);
							vbl.add(vb);
							OID = statusOID + suffix;
							vb   = new MTSnmpVarBind(OID, "null", null);
							vbl.add(vb);
							OID = statusTextOID + suffix;
							vb   = new MTSnmpVarBind(OID, "null", null);
							vbl.add(vb);
	
							if (agent != null) {
								agent.removeFromTree(vbl);
							}
	
							log.debug("alarmsRemoved - " + dmap.token);
						} else {
							log.warn("alarmsRemoved - no alarm mapping for " + stat.getURI());
						}
					}
				}
			}
		}
	}
	
	public void dispatchAlarms(Alarm[] alarms) {
		for (int i = 0; i < alarms.length; i++) {
			dispatchAlarm(alarms[i]);
		}
	}
	
	public void dispatchAlarm(Alarm signal) {
        

		// Alarms flagged 8, 0x10 or 2 in their type, or lacking a path, are skipped, as are
		// signals in state -4.
		AlarmDescriptor stat = signal.getDescriptor();

        int alarmType = stat.getType();

        String[] path = stat.getPath();

        // only alarms with a path and none of the type flags 8, 0x10 and 2 are published
		if (path == null || (alarmType & 8) != 0 
                || (alarmType & 0x10) != 0
                || (alarmType & 2) != 0) {
            
            return;
        }

		if (signal.getState() == -4) {
    		return;
        }

		URI deviceURI = stat.getDeviceURI();
		if (deviceURI == null) {
			log.warn("dispatchAlarms - null deviceURI for " + signal);
			return;
		}
		// Devices never seen by registerAlarm have no mapping, so their signals are ignored
		// without logging.
		DeviceMapping dmap = (DeviceMapping) devMap.get(deviceURI);
		if (dmap != null) {
            // drop updates older than the last one applied for this alarm
            URI alarmURI = stat.getURI();
            // The check and the store are done under one lock so two dispatches for the same alarm
            // cannot both pass against the same old timestamp.
            synchronized (previousUpdateTimestamp) {
                Long lastUpdate = (Long)previousUpdateTimestamp.get(alarmURI);
                // Only strictly older updates are dropped: with a stored time of 1000, a signal at
                // 999 is discarded while one at 1000 is applied.
                if (lastUpdate != null && lastUpdate.longValue() > signal.getGSMTimestamp()) {
                    if (log.isInfoEnabled()) {
                        log.info("dispatchAlarm - received an outdated dispatch for "
                               + alarmURI
                               + " previous time: " + lastUpdate.longValue()
                               + " update time: " + signal.getGSMTimestamp());
                    }
                    return;
                }
                previousUpdateTimestamp.put(alarmURI, new Long(signal.getGSMTimestamp()));
            }
			
            if (log.isDebugEnabled()) {
			    log.debug("dispatchAlarm - found device index=" + dmap.deviceIndex + " slot index=" + dmap.slotIndex);
            }
			// Uses the alarm URI read above, which is also the key of the timestamp map.
			int tmap = getTrapMapping(alarmURI);
			if (tmap >= 0) {
				ArrayList vbl = new ArrayList();

				String suffix = "." + dmap.deviceIndex + "." + dmap.slotIndex + "." + tmap;

				String OID = statusOID + suffix;

				// Only status, name and status text are changed; the index and type columns were
				// written when the row was registered.
				vbl.add(new MTSnmpVarBind(OID, "integer", getAlarmStateMapping(signal.getState())));

				OID = nameOID + suffix;
				vbl.add(new MTSnmpVarBind(OID, "octetstring", stat.getFriendlyName("")));
				
				// A missing text is sent as an empty string so any earlier text in the row is
				// overwritten.
				if(signal.getText()!=null)
				{
					OID = statusTextOID + suffix;
					vbl.add(new MTSnmpVarBind(OID, "octetstring", signal.getText()));
				}
				else
				{
					OID = statusTextOID + suffix;
					vbl.add(new MTSnmpVarBind(OID, "octetstring",""));
				}
				if (agent != null) {
					agent.changeTree(vbl);
				}
			} else {
				log.debug("dispatchAlarm - no alarm mapping for " + alarmURI);
			}
		}
	}

	/**
	 * no configurations support for this consumer.
	 */
	public Object getConfiguration(Object key) {
		return null;
	}
	
	public void setConfiguration(Object key, Object configuration) {
	}
	
	public String toString() {
		return "SNMP Agent for iControl (legacy)";
	}
	
	/**
	 * Fetches the alarm's current level by calling activateAlarms with no consumer and just this
	 * descriptor, then maps it like a dispatched state; with no result or no current alarm it
	 * reports LEVEL_UNKNOWN.
	 */
	String lookupAlarmState(AlarmDescriptor desc) {
        byte state = Alarm.LEVEL_UNKNOWN;
        AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, new AlarmDescriptor[]{desc}, null);
		if (result != null) {
            Alarm alarm = result.currentStatus[0];
            if (alarm != null) {
				state = alarm.getState();
			}
		}
		return getAlarmStateMapping(state);
	}

	/**
	 * Maps known levels to the MIB's "status" enum values: major and error share "error", and any
	 * other level is passed through as its raw byte value without touching the dictionary.
	 */
	private String getAlarmStateMapping(byte state) {
		String type = "status";
		String value = null;
		switch (state) {
			case Alarm.LEVEL_NORMAL:
				value = "normal";
				break;
			case Alarm.LEVEL_WARNING:
				value = "warning";
				break;
			case Alarm.LEVEL_MAJOR:
			case Alarm.LEVEL_ERROR:
				value = "error";
				break;
            case Alarm.LEVEL_UNKNOWN:
                value = "unknown";
                break;
		}
    	// For a mapped level, the dictionary turns the name into its integer, and that number is
    	// returned as a string.
    	int newValue = value == null ? state : dict.resolveEnumDisplayString(type,value);

		return String.valueOf(newValue);
	}
	
	/**
	 * Registers every alarm found below the given folder.
	 * @param folder The folder to walk the tree from.
	 */
	public void registerAlarms(AlarmFolder folder)
	{
		// Recurses depth-first; children that are not folders are treated as alarm descriptors.
		if (folder != null) {
			Object[] children = gsm.getChildrenOf(folder);

			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof AlarmFolder) {
					registerAlarms((AlarmFolder)children[i]);
				} else {
					registerAlarm((AlarmDescriptor)children[i]);
				}
			}
		}
	}

	/**
	 * Creates a device mapping the first time a device URI is seen, then adds six columns for the
	 * alarm's row; the status-text column is first set on dispatch.
	 */
	private void registerAlarm(AlarmDescriptor stat)
	{
		if (stat == null) {
			return;
		}
		URI uri = stat.getDeviceURI();
		if (uri == null) {
			return;
		}
		
		DeviceMapping dmap = (DeviceMapping)devMap.get(uri);
		if (dmap == null) {
			dmap = new DeviceMapping();
			// If the mapping cannot be set up, the device is left out of devMap and no row is
			// added.
			if (!dmap.init(uri)) {
				return;
			}
			devMap.put(uri, dmap);
		}
		
		// map the alarm's uri to a trap index
		int tmap = getTrapMapping(stat.getURI());
		if (tmap >= 0) {
			ArrayList vbl = new ArrayList();

			String suffix = "." + dmap.deviceIndex + "." + dmap.slotIndex + "." + tmap;

			String OID = deviceIndexOID + suffix;
			// deviceIndex is already a string, taken from or added to the persisted map.
			MTSnmpVarBind vb = new MTSnmpVarBind(OID, "integer", dmap.deviceIndex);
			vbl.add(vb);
			OID = trapIndexOID + suffix;
			vb   = new MTSnmpVarBind(OID, "integer", String.valueOf(tmap));
			vbl.add(vb);
			OID = slotIndexOID + suffix;
			vb   = new MTSnmpVarBind(OID, "integer", String.valueOf(dmap.slotIndex));
			vbl.add(vb);

			OID = typeOID + suffix;
			vb   = new MTSnmpVarBind(OID, "octetstring", stat.getDeviceURI().toString());
			vbl.add(vb);
			OID = nameOID + suffix;
			vb   = new MTSnmpVarBind(OID, "octetstring", stat.getFriendlyName(""));
			vbl.add(vb);
			OID = statusOID + suffix;
			// The initial status comes from a live lookup through the GSM server, not from any
			// dispatched signal.
			vb   = new MTSnmpVarBind(OID, "integer", lookupAlarmState(stat));
			vbl.add(vb);
			if (agent != null) {
				// A result of -2 from addToTree is only logged, and nothing is retried.
				if (agent.addToTree(vbl) == -2) {
					log.debug("registerAlarm - invalid OID dev=" + dmap.deviceIndex + " slot=" + dmap.slotIndex + " trap" + tmap);
				}
			}
		} else {
			log.debug("registerAlarm - no alarm mapping for " + stat.getURI());
		}
	}
	
	/**
	 * map the token to an integer value to plug into the alarm OID.
	 */
	private int getTrapMapping(URI token) {
		// Takes the text after the last '@', or else after the last '/', and resolves it as a name
		// in the MIB's "trapIndex" enum; if that lookup throws, it parses the text as a number,
		// and -1 means no mapping.
		if (token == null) {
			return -1;
		}
		String uri = token.toString();
		int ind = uri.lastIndexOf('@');
		if (ind == -1) {
			ind = uri.lastIndexOf('/');
		}
		if (ind == -1) {
			return -1;
		}
		String alStr = uri.substring(ind+1);
		
		try {
			// For a URI ending in "@7" that is not an enum name, the fallback parse yields trap
			// index 7.
			int enumVal = dict.resolveEnumDisplayString("trapIndex", alStr);
			return enumVal;
		} catch (Exception ex) {
			try {
				return Integer.parseInt(alStr);
			} catch (NumberFormatException nex) {
				return -1;
			}
		}
	}

	/**
	 * Hold each device's OID-sensitive data in a slot.
	 */
	private class DeviceMapping
	{
		/**
		 * Device URI this mapping was built for, used in log messages.
		 */
		private URI token = null;
		
		private String deviceIndex = null;
		
		private int slotIndex = 0;
		
		/**
		 * Reuses the device index stored for this URI's key if there is one, otherwise assigns the
		 * next number and marks the persisted map as changed so the background thread requests a
		 * save.
		 */
		public boolean init(URI token) {
			if (token == null) {
				return false;
			}
			this.token = token;
			
			String str = queryDevMapPersistence(token);
			if (str != null) {
				this.deviceIndex = str;
			} else {
				str = addDevMapPersistence(token);
				if (str == null) {
					return false;
				}
				this.deviceIndex = str;
				SNMPAgentPlugin.this.persistenceChanged = true;
			}

			// The slot comes from the full URI while the persistence key drops the slot part, so
			// slots of one device share a device index and differ only in the slot position of the
			// OID.
			this.slotIndex = getSlotIndex(token);

			return true;
		}
	}

	/**
	 * Deal with MT slot ID procedure. OID indices for SNMP must be int and >= 0.
	 */
	private int getSlotIndex(URI uri) {
		// Reads one or two digits from the first digit found after "slot", case-insensitively:
		// "Slot12" gives 12, "slot-3x" gives 3 and "slot123" gives 12; no "slot", or "slot" at the
		// very start, gives 0.
		String str = uri.toString().toLowerCase();
        
        int index = str.indexOf("slot");
        // An index of 0 is treated like absence, matching getStringKeyFromURI, which needs a
        // character before "slot" to cut at.
        if (index <= 0) {
            return 0;
        }
        index += "slot".length();
        char firstChar = '0';
        int strLength = str.length();
        for ( ; index < strLength; index++) {
            firstChar = str.charAt(index);
            if (Character.isDigit(firstChar)) {
                break;
            }
        }
        if (index >= strLength) {
            return 0;
        }
        if (strLength>index+1) {
            char secondChar = str.charAt(index+1);
            if (Character.isDigit(secondChar)) {
                // Two digits are combined as tens and units, so the result ranges from 0 to 99.
                return (firstChar-'0')*10+secondChar-'0';
            }
        }
        return firstChar-'0';
    }

	/**
	 * Read the persistent storage and recreate the device data structures.
	 * @return false if a stored device map was loaded, true otherwise.
	 */
	private boolean initDevMapPersistence(XMLResource persistentData) {
		// Returns true when nothing usable was stored and the counter starts at 0, and false once
		// a stored map has been loaded.
		boolean result = true;
        try {
            String devBuffer = null;
            try {
			    if (persistentData.getContent() != null) {
				    Node node = persistentData.getContentAsDOM();
				    // Takes the text of the snmpAgentDeviceMap element, which is the Properties
				    // text written by save.
				    devBuffer = XmlUtil.xpathString(node, "//snmpAgentDeviceMap");
			    }
            } 
            catch (XMLDBException xcpt) {
                log.info("initDevMapPersistence - no configuration information found.");
                devBuffer = null;
            }
            catch (XPathExpressionException xcpt) {
                log.error("initDevMapPersistence", xcpt);
                devBuffer = null;
            }
			if (devBuffer == null) {
				lastIndex = 0;
				devProperties.setProperty(this.DEV_MAP_FILE_COUNT_PROPERTY, "0");
				return result;
			}
			devProperties.load(new ByteArrayInputStream(devBuffer.getBytes()));

			// A missing or non-numeric count throws NumberFormatException, which is handled below
			// by restarting the counter at 0 while keeping any entries already loaded.
			lastIndex = Integer.parseInt(devProperties.getProperty(DEV_MAP_FILE_COUNT_PROPERTY));
			
			result = false;
		} catch (NumberFormatException e) {
			lastIndex = 0;
			devProperties.setProperty(this.DEV_MAP_FILE_COUNT_PROPERTY, "0");
		} catch (IOException e) {
			// On a read failure, result stays true and lastIndex keeps its previous value.
			log.error("initDevMapPersistence", e);
		}
		return result;
	}

	private String queryDevMapPersistence(URI uri) {
		return devProperties.getProperty(getStringKeyFromURI(uri));
	}

	private String addDevMapPersistence(URI uri) {
		// Pre-increments, so with lastIndex 4 the new device gets "5" and the stored count becomes
		// 5.
		devProperties.setProperty(getStringKeyFromURI(uri), Integer.toString(++lastIndex));
		devProperties.setProperty(DEV_MAP_FILE_COUNT_PROPERTY, Integer.toString(lastIndex));

		return Integer.toString(lastIndex);
	}

	private String getStringKeyFromURI(URI uri) {
		String str = uri.toString().toLowerCase();
		int ind = str.indexOf("slot");
		if (ind <= 0) {
			return str;
		}
		return str.substring(0, ind-1);
	}


	public void save(XMLResource persistentData)
	{
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The count is rewritten before storing so the saved text matches lastIndex.
        devProperties.setProperty(DEV_MAP_FILE_COUNT_PROPERTY, Integer.toString(lastIndex));
        try {
            devProperties.store(buffer, null);
        } 
        catch (IOException ioe) {
            log.error("save - failed", ioe);
        }

        if (persistentData != null) 
        {
            try 
            {
                // The Properties text is wrapped in the element that initDevMapPersistence reads
                // back by XPath.
                persistentData.setContent(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<snmpAgentDeviceMap>" + buffer.toString() + "</snmpAgentDeviceMap>"
                );
            }
            catch (XMLDBException ex) 
            {
                log.debug("save", ex);
            }
        } 
        else 
        {
            log.debug("save - persistent data is null");
        }
        // The flag is cleared whatever happened above, so no further save is requested until
        // another new device is mapped.
        persistenceChanged = false;
	}
}
