/*
 * Holds one SNMP driver configuration and runs its user script once for each agent address in a
 * shared Rhino scope. The configuration is made of a name, a path, agent hosts, OIDs, MIB names
 * and a script. init reads that configuration from stored XML and save writes it back in the same
 * shape. setConfiguration applies an edit named by a key, snapshots the previous values, re-runs
 * the scripts through processConfig, and rolls back to the snapshot if a script throws. While
 * scripts run, this object is pushed as the current master, and objects handed to addSlave are
 * tracked so that a later run or destroy can tear them down or retract them.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.SNMPOid;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.LicensablePlugin;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;
import com.briberia.icontrol.gsm.server.core.js.SNMPAgent;
import com.briberia.icontrol.gsm.server.core.js.SNMPPoller;
import com.briberia.icontrol.gsm.server.plugins.custom.PluginConfig;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginSupport;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrappedException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class SNMPManagerPluginV2 implements AlarmProviderPlugin, Master, LicensablePlugin {
	private static final Logger log = Logger.getLogger(SNMPManagerPluginV2.class);
	
	public static final String LICENSE_NAME_FRAGMENT = "snmpsdk";

	/**
	 * Only the constructor here increments this, under a class lock, so instances made in a row
	 * get 1, 2, 3 and so on; toString shows the number.
	 */
	protected static int pluginCount = 0;
	protected final int instanceNumber;

	private GSMServer gsm = null;

	/**
	 * Keys are the descriptors of GSMAlarm slaves added through addSlave. removeScriptAlarms
	 * retracts them from the server, and an empty map on window close causes the plugin to be
	 * destroyed.
	 */
	private final Map<AlarmDescriptor, GSMAlarm> alarmMap = new HashMap<AlarmDescriptor, GSMAlarm>();
	/**
	 * Slaves that are not GSMAlarm; destroySlaves destroys them before each re-run.
	 */
	private Set<Object> slaveSet = new HashSet<Object>();

	/**
	 * Health alarm made by the most recent instantiateScript call; after a run over several hosts
	 * it belongs to the last host.
	 */
	private GSMAlarm scriptAlarm;
	private SNMPAgent scriptSNMP;
	private SNMPPoller scriptPoller;
	/**
	 * Snapshots used by the revert paths in setConfiguration; "publish", "add" and "init" set
	 * them, each in a different way.
	 */
	private String oldScript;
	private String oldPluginName;
	private String[] oldIPAdress;
	private String[] oldPath;
	private SNMPOid[] oldOIDList;
	private String[] oldMibList;
	
	private SNMPManagerPluginV2UIFactory.Config config;
	/**
	 * One scope shared by every agent host: instantiateScript overwrites its "alarm" and "poller"
	 * entries per host and registers the same object under each host address.
	 */
	Scriptable jsScope;
	Scriptable scriptAlarms;

	public SNMPManagerPluginV2() {
		synchronized (getClass()) {
			instanceNumber = ++pluginCount;
		}
		try {
			// newObject needs an entered Context; the finally block pairs every enter with an
			// exit.
			Context cx = Context.enter();
			// The parent scope is the server's global scope, so names not defined here resolve
			// there.
			jsScope = cx.newObject(GSMServer.jsScope,"Object");
			// Exposes the alarm level and state constants as script globals, so a script can
			// write, for example, alarm.status = WARNING.
			jsScope.put("ERROR", jsScope, new Integer(Alarm.LEVEL_ERROR));
			jsScope.put("CRITICAL", jsScope, new Integer(Alarm.LEVEL_CRITICAL));
			jsScope.put("DISABLED", jsScope, new Integer(Alarm.LEVEL_DISABLED));
			
			jsScope.put("NORMAL", jsScope, new Integer(Alarm.LEVEL_NORMAL));
			jsScope.put("UNKNOWN", jsScope, new Integer(Alarm.LEVEL_UNKNOWN));
			jsScope.put("WARNING", jsScope, new Integer(Alarm.LEVEL_WARNING));
			
			jsScope.put("MINOR", jsScope, new Integer(Alarm.LEVEL_MINOR));
			jsScope.put("MAJOR", jsScope, new Integer(Alarm.LEVEL_MAJOR));
			
			jsScope.put("NON_EXISTENT", jsScope, new Integer(Alarm.NON_EXISTENT));
			jsScope.put("PENDING", jsScope, new Integer(Alarm.PENDING));
	
			// A single agent object serves every host; instantiateScript retargets its host and
			// port before each script call.
			scriptSNMP = (SNMPAgent) cx.newObject(GSMServer.jsScope,"SNMPAgent");
	
			jsScope.put("snmp", jsScope, scriptSNMP);
			jsScope.put("log", jsScope, log);
			
			// Script-visible array of published alarms, keyed by URI string in addSlave and
			// removeSlave.
			scriptAlarms = cx.newObject(jsScope, "Array");
			jsScope.put("alarms", jsScope, scriptAlarms);
		}
		finally {
			Context.exit();
		}
	}

	public String toString() {
		String suffix;
		// With no config, or a config without OIDs, the text reads "Instantiated from driver
		// script"; a config holding OIDs reads "Instantiated by drag-and-drop into Creator".
		if (config == null || config.getOIDList().length == 0)
			suffix = "Instantiated from driver script";
		else
			suffix = "Instantiated by drag-and-drop into Creator";

		StringBuffer buffer = new StringBuffer();
		buffer.append("SNMP Driver Creator")
			  .append(" #")
		      .append(instanceNumber);

		if (config!=null)
			buffer.append(" (")
			      .append(config.name)
			      .append(")");
		
		buffer.append(" - ")
			  .append(suffix);
		
		return buffer.toString();
	}

	/**
	 * Rebuilds the config from the stored XML and applies it without saving. Every path returns
	 * false. The agents, oids, mibs and script elements are each expected to exist; a missing one
	 * ends in an unchecked exception that is not caught here.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsm) {
		this.gsm = gsm;
		
		try {
			// Null content means nothing was stored yet, so config stays null until an "init" or
			// "publish" key arrives.
			if (persistentData.getContent()!= null)
			{
				try {
           			// 1. Obtain the root node of the XML document XYZ.
					 // e.g. <snmp name="XYZ"> ....
					 Node node = persistentData.getContentAsDOM().getFirstChild();
		
           			// Create a new configuration to hold the extracted data
		            config = new SNMPManagerPluginV2UIFactory.Config();

		           // Get the attributes of the property XML element
					NamedNodeMap attributes = node.getAttributes();
		
					// Get the plugin name attribute
					config.name = URLDecoder.decode(attributes.getNamedItem("name").getNodeValue(),"UTF-8");
					
					// Get the plugin path attribute
					config.path = AlarmImpl.stringToPath(attributes.getNamedItem("path").getNodeValue());

					// Get the IP addresses
					NodeList list = ((Element)node).getElementsByTagName("agents");
					// Only the first agents element is read; each agent child contributes its Host
					// attribute.
					Element element = (Element)list.item(0);
					NodeList elements = element.getElementsByTagName("agent");
					int size = elements.getLength();
					for ( int j=0; j<size; j++ ) {
						element = (Element)elements.item(j);
						String ip = element.getAttribute("Host");
						config.addIP(ip);
					}

					// Get the OIDs
					list = ((Element)node).getElementsByTagName("oids");
					element = (Element)list.item(0);
					elements = element.getElementsByTagName("oid");
					size = elements.getLength();
					for( int j=0; j<size; j++){
						element = (Element)elements.item(j);
						String label = element.getAttribute("name");
						String oidVal = element.getAttribute("oidValue");
						String mibValue = element.getAttribute("mibName");
						// Each oid element becomes an SNMPOid with its label, OID string and
						// module name.
						SNMPOid snmpOID = new SNMPOid();
						snmpOID.label = label;
						snmpOID.oid = oidVal;
						snmpOID.moduleName = mibValue;
						config.addOID(snmpOID);
					}

					// Get the MIBs
					list = ((Element)node).getElementsByTagName("mibs");
					element = (Element)list.item(0);
					elements = element.getElementsByTagName("mib");
					size = elements.getLength();
					for( int j=0; j<size; j++){
						element = (Element)elements.item(j);
						config.addMIB(element.getAttribute("name"));
					}

					// Get the user script (CDATA)
		            list = ((Element)node).getElementsByTagName("script");
		            Node script = list.item(0);
		            // Joins every Text child, and CDATA sections count as Text. A script that save
		            // split at "]]>" into the sections "a]]" and ">b" is therefore rejoined as
		            // "a]]>b".
		            StringBuffer scriptText = new StringBuffer();
		            NodeList children = script.getChildNodes();
		            int numChildren = children.getLength();
		            for (int i = 0; i < numChildren; i++) {
		                Node child = children.item(i);
		                if (child instanceof Text) {
		                    scriptText.append(child.getNodeValue());
		                }
		            }
					// Trimmed and then applied with doSave false, since the data has just come
					// from storage.
					config.script = scriptText.toString().trim();
		            
					// Set the new configuration
					setConfiguration(null, config, false);
			    }
				catch (UnsupportedEncodingException e) {
					log.error("init", e);
				}
		    }
		} 
		catch (XMLDBException e) {
			log.error("init", e);
		}

		return false;
	}

	/**
	 * Returns a new factory on every call; toolkit and role are not consulted.
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle handle) {
		return new SNMPManagerPluginV2UIFactory(handle);
	}

	/**
	 * Only the null key is served; any other key is logged and answered with null.
	 */
	public Object getConfiguration(Object key) {
		if (key==null)
			return config;
		
		log.warn("getConfiguration - unknown key: "+key);
		return null;
	}

	/**
	 * Calls made from outside always request a save once processing succeeds.
	 */
	public void setConfiguration(Object key, Object configuration) {
		setConfiguration(key, configuration, true);
	}
	
	/**
	 * Applies a change named by key and reprocesses the scripts. Keys: null sets the config,
	 * "init" seeds a new one, and "publish", "add" and "remove" edit it.
	 * "DriverCreator.windowClosed" and a successful "recalculate" return early, skipping
	 * reprocessing and saving. If a script fails, the old* snapshots, once taken, are restored and
	 * the scripts are run again.
	 */
	private synchronized void setConfiguration(Object key, Object value, boolean doSave) {
		
		// Decides between the "Reverted to previous configuration" message and "Could not revert"
		// in the catch blocks.
		boolean reverted = false;
		
		if (key==null) {
			if (value instanceof SNMPManagerPluginV2UIFactory.Config) {
				config = (SNMPManagerPluginV2UIFactory.Config)value;
			}
		}
		else if ("DriverCreator.windowClosed".equals(key)) {
			
			// Runs on a pool thread, outside this synchronized call. It destroys the plugin only
			// if the script published no alarms, and skips reprocessing and saving.
			if (alarmMap.isEmpty()) {
				ThreadPool.start(new Runnable() {
					public void run() {
						
						log.info("setConfiguration - no published alarms - destroying "+SNMPManagerPluginV2.this);
						gsm.destroyPlugin(SNMPManagerPluginV2.this);
					}
				}, "Destroy SNMP Driver Creator plugin");
			}
			return;
		}
		else if (key.equals("recalculate")) {
			// On success it returns without saving. On a RuntimeException it logs and falls
			// through to the shared processConfig below, which may then revert.
			try {
				removeOldIPFromGSM();
				processConfig();
				reverted = true;
				return;
			}
			catch (RuntimeException xcpt) {
				log.error("setConfiguration - could not revert to previous config", xcpt);
			}
		}
		else if (key.equals("publish")) {
	
			// Must run before the IP list is changed, because removeOldIPFromGSM unregisters
			// whatever hosts config holds at the time of the call.
			removeOldIPFromGSM();
			
			Map<String,Object> pluginInfo = (Map<String,Object>)value;
			//property check
			if (config==null) {
				config = new SNMPManagerPluginV2UIFactory.Config();
			}
			
			if (pluginInfo.get("name")!=null)
			{
				// Snapshot rule: a previous value becomes the snapshot. On a first publish with no
				// name, both take the new value; publishing "X" gives name "X" and snapshot "X".
				if(config.name !=null)
				{
					oldPluginName = config.name;
					config.name = (String)pluginInfo.get("name");
				}
				else
				{
					config.name = (String)pluginInfo.get("name");
					oldPluginName = config.name;
				}	
			}
			
			if (pluginInfo.get("path")!=null)
			{
				if(config.path !=null)
				{
					oldPath = config.path;
					config.path = (String[])pluginInfo.get("path");
				}
				else
				{
					config.path = (String[])pluginInfo.get("path");
					oldPath = config.path;
				}
			}
			
			if(config.script != null)
			{
				oldScript = config.script;
				// The new script text comes from the "plugin" entry.
				config.script = (String)pluginInfo.get("plugin");
			}
			else
			{
				config.script = (String)pluginInfo.get("plugin");
				oldScript = config.script;
			}
			// IPs, OIDs and MIBs are snapshotted here, before the IP list is replaced; publish
			// itself leaves the OIDs and MIBs alone.
			if(config.getIPAddresses() != null)
				oldIPAdress = config.getIPAddresses();
			if(config.getOIDList() != null)
				oldOIDList = config.getOIDList();
			
			if(config.getMIBs() != null)
				oldMibList = config.getMIBs();

			config.removeAllIPs(); //just in case there are some already
			String[] ipAddress = (String[])pluginInfo.get("ipaddress");
			// The "ipaddress" entry is required; the old hosts are replaced by this array in
			// order.
			int numberOfIPs = ipAddress.length;
			for(int i=0;i<numberOfIPs;i++)
			{
				config.addIP(ipAddress[i]);
			}
			// store the MIB files (if any) in persistent storage
			Map<String,PluginConfig.FileEntry> fileMap = (Map<String,PluginConfig.FileEntry>)pluginInfo.get("mibFiles");			
			// Stores MIB files only when the map supplies them.
			if(fileMap != null){
				UserPluginSupport.storeFiles(fileMap);
			}

		
		}else if (key.equals("add")){
			
			removeOldIPFromGSM();

			// The value is an array of OIDs appended to the list. The snapshot is taken after
			// appending, so a revert keeps the new OIDs. The script is then regenerated from all
			// OIDs and MIBs, replacing the current script text.
			Object[] snmpOids = (Object[])value;
			for (int i=0;i<snmpOids.length;i++){
				config.addOID(snmpOids[i]);
			}
			oldOIDList = config.getOIDList();
			oldMibList = config.getMIBs();
			ScriptGenerator generator = new ScriptGenerator();
			config.script = generator.getGeneratedScript(config.getOIDList(),config.getMIBs());
			
		}else if (key.equals("remove")){
			removeOldIPFromGSM();

			// Removes the OID's target host from the IP list. If no host remains, the plugin is
			// destroyed at once and nothing is reprocessed or saved.
			SNMPOid oid = (SNMPOid)value;
			config.removeIP(oid.targetHost);
			if(!config.isAnyIPExists()){
				gsm.destroyPlugin(this);
				return;
			}
			
		} else if(key.equals("init")){
			// Acts only when there is no config yet. It sets the default path and the given name,
			// and snapshots both; the path is cloned so later edits to config.path do not reach
			// the snapshot.
			if (config==null) {
				config = new SNMPManagerPluginV2UIFactory.Config();
				// Initialize the path
				config.path = new String[]{"SNMP", "Automatic variables", "Scripts"};
				config.name = (String)value;
				oldPath = config.path.clone();
				oldPluginName = config.name;
			}
		}

		
	try {
		// The save is requested only after every script has run without throwing.
		processConfig();
		
		if (doSave) {
			gsm.requestSave(this);
		}
	}
	catch (WrappedException xcpt) {
		log.error("setConfiguration - unwrapping script exception", xcpt);
		throw new RuntimeException("Exception in script "
				+xcpt.sourceName()
				+" at "
				+xcpt.lineNumber()
				+":"
				+xcpt.columnNumber()
				+(xcpt.lineSource()!=null? "\n\t"+xcpt.lineSource() : "")
				+"\n"
				+xcpt.getMessage());
		
	}
	catch (EcmaError xcpt) {
		
		log.error("setConfiguration - unwrapping script exception", xcpt);
		log.warn("setConfiguration - error in script - reverting to saved configuration", xcpt);
		
		// The OID, IP and MIB snapshots are all needed; only "publish" sets the IP snapshot, so a
		// revert needs an earlier publish.
		if (config!=null && oldOIDList!=null && oldIPAdress!=null && oldMibList!=null) {
			try {
				// Restores every field from the snapshots and re-runs the scripts with them.
				config.script = oldScript;
				config.name = oldPluginName;
				config.path = oldPath;
				config.removeAllOIDs();
				for (int i=0,length=oldOIDList.length;i<length; i++) {
					config.addOID(oldOIDList[i]);
				}
				config.removeAllIPs();
				int oldIPCount = oldIPAdress.length;
				for (int i=0; i<oldIPCount; i++) {
					config.addIP(oldIPAdress[i]);
				}
				config.removeAllMIBs();
				for(int i=0, oldMibCount=oldMibList.length; i<oldMibCount; i++){
					config.addMIB(oldMibList[i]);
				}
				processConfig();
				reverted = true;
			}
			catch (RuntimeException rex) {
				throw new RuntimeException("Exception in script "
						+xcpt.sourceName()
						+" at "
						+xcpt.lineNumber()
						+":"
						+xcpt.columnNumber()
						+(xcpt.lineSource()!=null? "\n\t"+xcpt.lineSource() : "")
						+"\n"
						+xcpt.getMessage());
			}
		}
		// When the revert worked, the caller still gets an exception, carrying the location plus a
		// note that the previous configuration is active.
		if (reverted) {
			throw new RuntimeException("Exception in script "
					+xcpt.sourceName()
					+" at "
					+xcpt.lineNumber()
					+":"
					+xcpt.columnNumber()
					+(xcpt.lineSource()!=null? "\n\t"+xcpt.lineSource() : "")
					+"\n"
					+xcpt.getMessage()
					+"\n Reverted to previous configuration");
		}
		throw new RuntimeException("Could not revert to previous configuration", xcpt);
	}
	catch (RuntimeException x) {
		
		// Same revert as above, but a failing revert is only logged, and the original exception is
		// rethrown when the revert succeeded.
		log.warn("setConfiguration - error in script - reverting to saved configuration", x);
		if (config!=null && oldOIDList!=null && oldIPAdress!=null && oldMibList!=null) {
			try {
				config.script = oldScript;
				config.name = oldPluginName;
				config.path = oldPath;
				config.removeAllOIDs();
				for (int i=0,length=oldOIDList.length;i<length; i++) {
					config.addOID(oldOIDList[i]);
				}
				config.removeAllIPs();
				for (int i=0; i<oldIPAdress.length; i++) {
					config.addIP(oldIPAdress[i]);
				}
				config.removeAllMIBs();
				for(int i=0; i<oldMibList.length; i++){
					config.addMIB(oldMibList[i]);
				}
				processConfig();
				reverted = true;
			}
			catch (RuntimeException xcpt) {
				log.error("setConfiguration - could not revert to previous config", xcpt);
			}
		}
		if (reverted) {
			throw x;
		}
		throw new RuntimeException("Could not revert to previous configuration", x);
	}
	
	}
	
	private void processConfig() {
		// Locks the registry shared by all SNMP plugins, so only one plugin reprocesses at a time.
		synchronized (GSMServer.snmpPlugins) {

			// A config with an empty host list skips everything, leaving earlier alarms and slaves
			// as they are. A null config tears down and then returns.
			if (config==null || config.getIPAddresses().length!=0) {
				
				if (scriptAlarm!=null) {
					try {
						// Resetting to PENDING lets the finally block tell whether the script set
						// a status itself.
						scriptAlarm.jsSet_status(Alarm.PENDING);
					}
					catch (RemoteException xcpt1) {
						log.error("setConfiguration - couldn't reset status to pending (shouldn't happen)", xcpt1);
					}
				}
				if(scriptPoller!=null){
					scriptPoller.jsSet_objectID(null);
				}
				// Objects left from the previous run are destroyed and their alarms retracted
				// before any script runs again.
				destroySlaves();
				removeScriptAlarms();

				if (config==null) {
					return;
				}
						
				// If the health alarm is still pending afterwards, it gets
				// this status: error unless all scripts ran successfully.
				int pluginStatus = Alarm.LEVEL_ERROR;
				
				try {
					// Pushed before scripts run and popped in the finally, so the master is
					// removed even when a script throws.
					JSUtils.pushMaster(this);
		
					Context cx = null;
					try {
						cx = Context.enter();
						String ipAddress[] = config.getIPAddresses();
						for(int i=0, numberOfIPs = ipAddress.length; i<numberOfIPs; i++){
							// The first host whose script throws stops the loop; pluginStatus
							// stays ERROR and the exception reaches setConfiguration.
							instantiateScript(ipAddress[i], cx);
						}
					} catch (UnsupportedEncodingException xcpt1) {
						log.error("processConfig - could not find UTF-8 encoding", xcpt1);
						// Returning from here still runs the finally, which gives a pending health
						// alarm the status ERROR.
						return;
					}
					pluginStatus = Alarm.LEVEL_NORMAL;
	
				} finally {
					Context.exit();
					JSUtils.popMaster();
			
					if (scriptAlarm!=null) {
						// Only the health alarm of the last host gets this status, and only if its
						// script left it PENDING. If that script set WARNING, the alarm keeps
						// WARNING.
						if (scriptAlarm.getStatus()==Alarm.PENDING) {
							try {
								scriptAlarm.jsSet_status(pluginStatus);
							}
							catch (RemoteException xcpt1) {
								
								log.error("setConfiguration - couldn't set final status (shouldn't happen)", xcpt1);
							}
						}
					}
				}
			}
		}
	}
	
	private void instantiateScript(String ipAddress, Context cx) throws UnsupportedEncodingException {

		String newDeviceURI = "snmp://"+URLEncoder.encode(config.name, "UTF-8");
		String newAlarmURI = newDeviceURI + ':' + ipAddress + "/health";
		String pathString = AlarmImpl.pathToString(config.path);

		//Disconnects the old script alarm
		if (scriptAlarm != null) {
			// Sets live to false on the alarm made by the previous call, including one made for
			// another host earlier in the same run.
			scriptAlarm.jsSet_live(false);
		}

		//Creates a new alarm 
		scriptAlarm = (GSMAlarm)cx.newObject(GSMServer.jsScope,
				"GSMAlarm", new Object[] { newAlarmURI,
						"Driver health",
						pathString,
						config.name,
						newDeviceURI,
						new Integer(1) });

		//Creates new poller
		scriptPoller =(SNMPPoller) cx.newObject(GSMServer.jsScope,"SNMPPoller");

		// Overwrites the shared "alarm" global with this host's health alarm.
		jsScope.put("alarm", jsScope, scriptAlarm);

		// The shared agent and the new poller both point at this host and the configured agent
		// port.
		scriptSNMP.jsSet_targetHost(ipAddress);
		scriptSNMP.jsSet_targetPort(config.snmpAgentPort);
		scriptPoller.jsSet_objectID(null);
		scriptPoller.jsSet_targetHost(ipAddress);
		scriptPoller.jsSet_targetPort(config.snmpAgentPort);

		jsScope.put("poller", jsScope, scriptPoller);

		// Gives the poller a "plugin" property that refers back to the shared scope.
		scriptPoller.put("plugin", scriptPoller, jsScope);
		Scriptable parameters = cx.newObject(jsScope, "Array");

		String source = "function init(alarm, host, alarms, path, name, parameters) {\n"
				+config.script
				+"\n}";

		try {
			Function funct = cx.compileFunction(jsScope, source, config.name, 0, null);
			// Runs the function with the shared scope as this and the arguments named in its
			// header; parameters is an empty array.
			funct.call(cx, jsScope, jsScope, new Object[] { scriptAlarm,
					ipAddress,
					scriptAlarms,
					pathString,
					config.name,
					parameters});
		}
		catch (WrappedException xcpt) {
			
			log.info("processConfig - unwrapping script exception", xcpt);
			
			// A Java RuntimeException thrown by code the script called is rethrown as is; any
			// other cause is wrapped with the script location.
			if (xcpt.getCause() instanceof RuntimeException)
				throw (RuntimeException)xcpt.getCause();
			
			throw new RuntimeException("Exception in script "
					+xcpt.sourceName()
					+" at "
					+xcpt.lineNumber()
					+":"
					+xcpt.columnNumber()
					+(xcpt.lineSource()!=null? "\n\t"+xcpt.lineSource() : "")
					+"\n"
					+xcpt.getMessage(), xcpt.getCause());
		}
		catch (RuntimeException x) {
			log.error("processConfig - errors found in script", x);
			throw x;
		}

		//Registers the script scope for this IP address.
		GSMServer.snmpPlugins.put(ipAddress, GSMServer.snmpPlugins, jsScope);
	}

	// Removing old IP addresses and poller. 
	// When plugin is being republished with new IP addresses, we have to make sure that 
	// old IP addresses are removed from GSM.snmpPlugins array.
	private void removeOldIPFromGSM(){
		// Unregisters only the hosts config holds now, so it must run before those hosts are
		// replaced.
		if (config!=null){
			String[] ips = config.getIPAddresses();
			for(int i=0, numberOfIPs=ips.length; i<numberOfIPs; i++) {
				GSMServer.snmpPlugins.delete(ips[i]);
			}
		}
	}
	
	private void destroySlaves() {
		
		// Only Destroyable slaves are destroyed, but all slaves are dropped from the set.
		Iterator<Object> i = slaveSet.iterator();
		Object nextSlave;
		while (i.hasNext()) {
			nextSlave = i.next();
			if (nextSlave instanceof Destroyable) {
				((Destroyable)nextSlave).destroy();
			}
		}
		slaveSet.clear();
	}
	
	/**
	 * Stops the poller and sets the health alarm's live flag to false, then destroys slaves,
	 * retracts alarms and unregisters every host.
	 */
	public void destroy(XMLResource persistentData) {
		if(scriptPoller!=null){
			scriptPoller.jsFunction_destroy();
		}
		if (scriptAlarm!=null) {
			scriptAlarm.jsSet_live(false);
		}
		destroySlaves();
		removeScriptAlarms();
		removeOldIPFromGSM();
	}
	
	// Retracts all alarms published by the script.
	private void removeScriptAlarms() {
		// Retracts every tracked descriptor in one call, stamped with the current time, then
		// forgets them.
		if(alarmMap.size()>0){
			AlarmDescriptor[] descs = new AlarmDescriptor[alarmMap.size()];
			alarmMap.keySet().toArray(descs);
			gsm.removeAlarmDescriptors(descs, this, System.currentTimeMillis());
			alarmMap.clear();
		}
	}
	
	public void save(XMLResource persistentData) {
		try {
			// A config without a name writes nothing, so the stored content stays as it was.
			if (config.name == null)
				return;
			
			// Construct the XML definition of this configuration
			StringBuffer xml = new StringBuffer("<snmp name='");
			// The name is URL-encoded to match the decoding in init.
			xml.append(URLEncoder.encode(config.name, "UTF-8"))
			   .append("' path='");

			// Construct the "path" attribute using the "/" separated list of
			// of strings
			String[] path = config.path;
			// Path parts are XML-escaped and joined with '/', so {"SNMP","Automatic
			// variables","Scripts"} becomes "SNMP/Automatic variables/Scripts" for
			// AlarmImpl.stringToPath to read back.
			if ( path.length > 0 ) {
				xml.append(StringEscapeUtils.escapeXml(path[0]));
				for ( int i=1; i<path.length; i++ )
					xml.append('/')
					   .append(StringEscapeUtils.escapeXml(path[i]));
			}
			// Done with path
			xml.append("'>");

			xml.append("<mibs>");
			String[] mibs = config.getMIBs();
			if(mibs != null){
				for(int i=0, numberOfMIBs = mibs.length; i<numberOfMIBs; i++ ){
					xml.append("<mib name='")
					   .append(mibs[i])
					   .append("'/>");
				}
			}
			xml.append("</mibs>");

			// Save the IP addresses
			xml.append("<agents>");
			String[] ips = config.getIPAddresses();
			for(int i=0, ipLength=ips.length; i<ipLength; i++ ){
				xml.append("<agent Host='")
				   .append(ips[i])
				   .append("'/>");
			}
			xml.append("</agents>");

			// Save the oids
			xml.append("<oids>");
			SNMPOid[] oids = config.getOIDList();
			if(oids != null){
				for( int i=0, numberOfOIDs =oids.length; i<numberOfOIDs; i++ ){
					xml.append("<oid name='")
					   .append(oids[i].label)
					   .append("' oidValue='")
					   .append(oids[i].oid)
					   .append("' mibName='")
					   .append(oids[i].moduleName)
					   .append("'/>");
				}
			}
			xml.append("</oids>");

			// Write out the user script
			xml.append("<script><![CDATA[")
			   .append(String.valueOf(config.script).replace("]]>", "]]]]><![CDATA[>"))
			   .append("]]></script></snmp>");

			// Persist this configuration definition
			persistentData.setContent(xml.toString());
		}catch (UnsupportedEncodingException e) {
			log.error("save", e);
		}catch (XMLDBException e) {
			log.error("save", e);
		}
	}
// Alarms created by the script are added to the script's alarms array; other
// slaves are kept in a set and destroyed when the configuration is reprocessed.
	
	public void addSlave(Object slave) {
		
		// A GSMAlarm is stored in two places: the script's alarms array under its URI string, and
		// alarmMap under its descriptor.
		if (slave instanceof GSMAlarm) {
			GSMAlarm alarm = (GSMAlarm)slave;
			
			try {
				// Rhino object access here runs inside an entered Context that is exited in the
				// finally.
				Context.enter();
				boolean DEBUG = log.isDebugEnabled();
				if (DEBUG) {
					log.debug("addSlave - adding "+slave+" to "+scriptAlarms);
				}
				scriptAlarms.put(alarm.getDescriptor().getURI().toString(), scriptAlarms, alarm);
				if (DEBUG) {
					log.info("addSlave - "+scriptAlarms);
				}
			}
			finally {
				Context.exit();
			}
		
			alarmMap.put(alarm.getDescriptor(), alarm);
		}
		else {
			slaveSet.add(slave);
		}
	}
	
	/**
	 * Undoes addSlave: an alarm leaves both the array and alarmMap, and any other slave leaves the
	 * set.
	 */
	public void removeSlave(Object slave) {
		
		if (slave instanceof GSMAlarm) {
			GSMAlarm alarm = (GSMAlarm)slave;
			
			try {
				Context.enter();
				log.info("removeSlave - removing "+slave+" from "+scriptAlarms);
				scriptAlarms.delete(alarm.getDescriptor().getURI().toString());
				log.info("removeSlave - "+scriptAlarms);
			}
			finally {
				Context.exit();
			}
		
			alarmMap.remove(alarm.getDescriptor());
		}
		else {
			slaveSet.remove(slave);
		}
	}
}
