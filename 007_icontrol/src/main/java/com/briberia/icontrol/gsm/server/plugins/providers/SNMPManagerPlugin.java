/*
 * Runs a user-supplied JavaScript per SNMP device and exposes it as an alarm provider with a
 * health alarm and any alarms the script creates. The constructor builds a private script scope
 * holding alarm level constants, a poller, an agent, the logger and an alarms array. init reads
 * saved XML and applies it without saving, while setConfiguration applies and then requests a
 * save; both go through processConfig, which tears down the previous run, compiles the script as
 * the body of an init function, calls it and registers the scope under the device host. While the
 * script runs this object is pushed as the master, and addSlave and removeSlave track alarms in
 * alarmMap and other objects in slaveSet so the next run or destroy can clean them up.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;
import com.briberia.icontrol.gsm.server.core.js.SNMPAgent;
import com.briberia.icontrol.gsm.server.core.js.SNMPPoller;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class SNMPManagerPlugin implements AlarmProviderPlugin, Master {

	private static final Logger log = Logger.getLogger(SNMPManagerPlugin.class);

	/**
	 * Set only by init and used to request saves and remove alarms, so init must run before a
	 * public setConfiguration call.
	 */
	private GSMServer gsm;
	/**
	 * Alarms added as slaves, keyed by descriptor; removeScriptAlarms removes all of them from the
	 * server except the health alarm.
	 */
	private Map<AlarmDescriptor, GSMAlarm> alarmMap = new HashMap<AlarmDescriptor, GSMAlarm>();
	/**
	 * Non-alarm slaves; guarded by synchronizing on the set itself, unlike alarmMap.
	 */
	private Set<Object> slaveSet = new HashSet<Object>();
	
	/**
	 * Health alarm, reused across reconfigurations while its URI stays the same.
	 */
	GSMAlarm scriptAlarm;
	SNMPAgent scriptSNMP;
	SNMPPoller scriptPoller;

	/**
	 * Null until the first processConfig; toString, destroy and processConfig check for that.
	 */
	SNMPManagerPluginUIFactory.Config config;

	/**
	 * Fresh object created against the shared server scope; it is the scope the script runs in and
	 * the value registered in GSMServer.snmpPlugins.
	 */
	Scriptable jsScope;
	/**
	 * Script-visible array whose entries are keyed by alarm URI string rather than by index.
	 */
	Scriptable scriptAlarms;
	
	public SNMPManagerPlugin() {
		try {
			Context cx = Context.enter();
			jsScope = cx.newObject(GSMServer.jsScope, "Object");
			// alarm status values exposed to the script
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

			// The poller gets a "plugin" property pointing back to this plugin's scope.
			this.scriptPoller = (SNMPPoller)cx.newObject(GSMServer.jsScope, "SNMPPoller");
			jsScope.put("poller", jsScope, scriptPoller);
			scriptPoller.put("plugin",scriptPoller, jsScope);
			this.scriptSNMP = (SNMPAgent)cx.newObject(GSMServer.jsScope, "SNMPAgent");
			jsScope.put("snmp", jsScope, scriptSNMP);
			jsScope.put("log", jsScope, log);

			scriptAlarms = cx.newObject(jsScope,"Array");
			jsScope.put("alarms", jsScope, scriptAlarms);

		} finally {
			Context.exit();
		}
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		if (config!=null && config.name!=null) {
			buffer.append(config.name).append(' ');
		}
		buffer.append("SNMP manager");
		if (config!=null && config.ipAddress!=null) {
			buffer.append(" on ").append(config.ipAddress);
		}
		return buffer.toString();
	}
	
	/**
	 * Always returns false; with no stored content the config stays null. The root's first child
	 * is expected to carry name (URL-decoded, matching save), path and agentHost attributes, with
	 * the script as its text content, which joins the CDATA sections save writes.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsm) {
		this.gsm = gsm;
		try {
			if (persistentData.getContent()!=null) {
				try {
					Node node = persistentData.getContentAsDOM().getFirstChild();
					
					SNMPManagerPluginUIFactory.Config config = new SNMPManagerPluginUIFactory.Config();
					
					NamedNodeMap attributes = node.getAttributes();

					config.name = URLDecoder.decode(attributes.getNamedItem("name").getNodeValue(),"UTF-8");
					config.path = AlarmImpl.stringToPath(attributes.getNamedItem("path").getNodeValue());
					config.ipAddress = attributes.getNamedItem("agentHost").getNodeValue();

					config.script = node.getTextContent();
					
					// Passing false skips the save, since the data was just loaded from storage.
					setConfiguration(null,config, false);
				} catch (UnsupportedEncodingException e) {
					log.error("init",e);
				}
			}
		} catch (XMLDBException e) {
			log.error("init",e);
		}
		return false;
	}

	public Object getUIFactory(String toolkit, String role, PluginHandle handle) {
		return new SNMPManagerPluginUIFactory(handle, "SNMP Manager");
	}

	public Object getConfiguration(Object key) {
		return config;
	}

	public void setConfiguration(Object key, Object configuration) {
		setConfiguration(key,configuration, true);
	}
	
	/**
	 * Applies the new config and, on a general RuntimeException, reapplies the old one: if that
	 * succeeds the original exception is rethrown, otherwise it is wrapped. WrappedException and
	 * EcmaError both extend RuntimeException, so their clauses must stay first; they are rethrown
	 * with source, line, column and line text and do not trigger the revert.
	 */
	private void setConfiguration(Object key, Object configuration, boolean doSave) {
		SNMPManagerPluginUIFactory.Config oldConfig = this.config;
		SNMPManagerPluginUIFactory.Config newConfig = (SNMPManagerPluginUIFactory.Config)configuration;
		
		try {
			processConfig(newConfig);
		} catch (WrappedException xcpt) {
			log.error("setConfiguration - unwrapping script exception",xcpt);
			throw new RuntimeException("Exception in script "+xcpt.sourceName()+" at "+xcpt.lineNumber()+":"+xcpt.columnNumber()+(xcpt.lineSource()!=null ? "\n\t"+xcpt.lineSource() : "")+"\n"+xcpt.getMessage());
		} catch (EcmaError xcpt) {
			log.error("setConfiguration - unwrapping script exception",xcpt);
			throw new RuntimeException("Exception in script "+xcpt.sourceName()+" at "+xcpt.lineNumber()+":"+xcpt.columnNumber()+(xcpt.lineSource()!=null ? "\n\t"+xcpt.lineSource() : "")+"\n"+xcpt.getMessage());
		} catch (RuntimeException x) {
			log.warn("setConfiguration - error in script - reverting to saved configuration",x);
			boolean reverted = false;
			if (oldConfig!=null) {
				try {
					processConfig(oldConfig);
					reverted = true;
				} catch (RuntimeException xcpt) {
					log.error("setConfiguration - could not revert to previous config",xcpt);
				}
			}
			throw reverted ? x : new RuntimeException("Could not revert to previous configuration",x);
		}
		// Saving happens only after the script ran without throwing.
		if (doSave) { gsm.requestSave(this); }
	}
	
	/**
	 * Unregisters the old host, swaps in the new config, marks the health alarm PENDING, clears
	 * the poller's object ID and discards slaves and script alarms before running the new script.
	 * pluginStatus stays LEVEL_ERROR unless the script finishes and the scope is registered.
	 */
	private void processConfig(SNMPManagerPluginUIFactory.Config newConfig) {
		if (config!=null) {
			GSMServer.snmpPlugins.delete(config.ipAddress);
		}
		this.config = newConfig;
		if (scriptAlarm!=null) {
			try {
				scriptAlarm.jsSet_status(Alarm.PENDING);
			} catch (RemoteException xcpt) {
				log.error("processConfig - couldn't reset status to pending (shouldn't happen)",xcpt);
			}
		}
		if (scriptPoller!=null) {
			scriptPoller.jsSet_objectID(null);
		}
		destroySlaves();
		removeScriptAlarms();
		int pluginStatus = Alarm.LEVEL_ERROR;
		try {
			JSUtils.pushMaster(this);
			Context cx = Context.enter();
			String newAlarmURI = "snmp://"+config.ipAddress+'/'+URLEncoder.encode(config.name,"UTF-8")+"/health";
			String pathString = AlarmImpl.pathToString(config.path);
			// A matching URI keeps the existing alarm and only updates its path and name;
			// otherwise the old alarm is marked not live and a new one replaces it in the scope.
			if (scriptAlarm!=null && scriptAlarm.getDescriptor().getURI().toString().equals(newAlarmURI)) {
				scriptAlarm.jsSet_pathString(pathString);
				scriptAlarm.jsSet_name(config.name);
			} else {
				if (scriptAlarm!=null) { scriptAlarm.jsSet_live(false); }
				scriptAlarm = (GSMAlarm)cx.newObject(GSMServer.jsScope, "GSMAlarm", new Object[] { newAlarmURI, config.name, pathString, "Generic SNMP device", "snmp://"+config.ipAddress, "status" });
				jsScope.put("alarm", jsScope, scriptAlarm);
			}
			scriptSNMP.jsSet_targetHost(config.ipAddress);
			scriptSNMP.jsSet_targetPort(config.snmpAgentPort);
			scriptPoller.jsSet_objectID(null);
			scriptPoller.jsSet_targetHost(config.ipAddress);
			scriptPoller.jsSet_targetPort(config.snmpAgentPort);
			Scriptable parameters = cx.newObject(jsScope,"Array");
			parameters.put("name",parameters,config.name);
			parameters.put("host",parameters,config.ipAddress);
			parameters.put("path",parameters,pathString);
			// Wrapping the script as a function body lets it use alarm, host, alarms, path, name
			// and parameters directly and return early.
			String source = "function init(alarm, host, alarms, path, name, parameters) {\n"+config.script+"\n}";
			try {
				Function funct = cx.compileFunction(jsScope, source, config.name, 0, null);
				// jsScope serves as both the scope and the this value of the call.
				funct.call(cx, jsScope, jsScope, new Object[] { scriptAlarm, config.ipAddress, scriptAlarms, pathString, config.name, parameters });
			} catch (WrappedException xcpt) {
				log.info("processConfig - unwrapping script exception",xcpt);
				// A Java RuntimeException thrown from script-called code is rethrown as is; any
				// other cause is wrapped with the script position.
				if (xcpt.getCause() instanceof RuntimeException) {
					throw (RuntimeException)xcpt.getCause();
				}
				throw new RuntimeException("Exception in script "+xcpt.sourceName()+" at "+xcpt.lineNumber()+":"+xcpt.columnNumber()+(xcpt.lineSource()!=null ? "\n\t"+xcpt.lineSource() : "")+"\n"+xcpt.getMessage(), xcpt.getCause());
			} catch (RuntimeException x) {
				log.error("processConfig - errors found in script: \n"+source);
				throw x;
			}
			// Registered only after the script succeeds and keyed by host, so a later plugin with
			// the same host replaces the entry.
			GSMServer.snmpPlugins.put(config.ipAddress, GSMServer.snmpPlugins, jsScope);
			pluginStatus = Alarm.LEVEL_NORMAL;
		} catch (UnsupportedEncodingException xcpt) {
			log.error("processConfig - could not find UTF-8 encoding",xcpt);
		} finally {
			Context.exit();
			JSUtils.popMaster();
			// The finally block keeps Context.enter and pushMaster balanced even on failure, and
			// sets the final status only if the script left it PENDING, so a status the script set
			// itself is kept.
			if (scriptAlarm!=null && scriptAlarm.getStatus()==Alarm.PENDING) {
				try {
					scriptAlarm.jsSet_status(pluginStatus);
				} catch (RemoteException xcpt) {
					log.error("processConfig - couldn't set final status (shouldn't happen)",xcpt);
				}
			}
		}
	}

	/**
	 * Copies and clears the set under the lock, then destroys outside it, so removeSlave calls
	 * made during destroy find nothing and the lock is not held while foreign code runs. Objects
	 * that are not Destroyable are simply dropped.
	 */
	private void destroySlaves() {
		try {
			ArrayList slaveSetCopy = new ArrayList();
			synchronized (slaveSet) {
				slaveSetCopy.addAll(slaveSet);
				slaveSet.clear();
			}
			Iterator i = slaveSetCopy.iterator();
			while (i.hasNext()) {
				Object object = i.next();
				if (object instanceof Destroyable) {
					i.remove();
					((Destroyable)object).destroy();
				}
			}
		} catch (RuntimeException x) {
			log.error("destroySlaves - failed",x);
			throw new RuntimeException("failed to clean up slave objects",x);
		}
	}
	
	/**
	 * Stops the poller, retires the health alarm, destroys slaves, removes script alarms and
	 * unregisters the host.
	 */
	public void destroy(XMLResource persistentData) {
		if (scriptPoller!=null) { scriptPoller.jsFunction_destroy(); }
		if (scriptAlarm!=null) { scriptAlarm.jsSet_live(false); }
		destroySlaves();
		removeScriptAlarms();
		if (config!=null) {
			GSMServer.snmpPlugins.delete(config.ipAddress);
		}
	}

	/**
	 * Removes all remaining alarms from the server in one call with the current time, then clears
	 * the map.
	 */
	private void removeScriptAlarms() {
		// The health alarm is retired through scriptAlarm itself, not here.
		if (scriptAlarm!=null) { alarmMap.remove(scriptAlarm.getDescriptor()); }
		int scriptAlarmCount = alarmMap.size();
		if (scriptAlarmCount>0) {
			AlarmDescriptor[] descs = new AlarmDescriptor[scriptAlarmCount];
			alarmMap.keySet().toArray(descs);
			gsm.removeAlarmDescriptors(descs, this, System.currentTimeMillis());
			alarmMap.clear();
		}
	} 
	
	/**
	 * Writes the name URL-encoded, the path segments XML-escaped and joined with '/', the host as
	 * is, and the script in CDATA. Any "]]>" in the script is split across two sections, so
	 * "a]]>b" becomes "a]]]]><![CDATA[>b"; a null script is written as "null".
	 */
	public void save(XMLResource persistentData) {
		try {
			StringBuffer xml = new StringBuffer("<snmp name='");
			xml.append(URLEncoder.encode(config.name,"UTF-8"));
			xml.append("' path='");
			String[] path = config.path;
			if (path.length>0) {
				xml.append(StringEscapeUtils.escapeXml(path[0]));
				for (int i=1; i<path.length; i++) {
					xml.append('/').append(StringEscapeUtils.escapeXml(path[i]));
				}
			}
			xml.append("' agentHost='");
			xml.append(config.ipAddress);
			xml.append("'><![CDATA[");
			xml.append(String.valueOf(config.script).replace("]]>", "]]]]><![CDATA[>"));
			xml.append("]]></snmp>");
			persistentData.setContent(xml.toString());
		} catch (UnsupportedEncodingException xcpt) {
			log.error("save",xcpt);
		} catch (XMLDBException xcpt) {
			log.error("save",xcpt);
		}
	}
	
	/**
	 * Alarms are stored both in the script's alarms array under their URI string, which needs an
	 * entered Context, and in alarmMap; every other object goes into slaveSet.
	 */
	public void addSlave(Object slave) {
		if (slave instanceof GSMAlarm) {
			GSMAlarm alarm = (GSMAlarm)slave;
			try {
				Context.enter();
				log.info("addSlave - adding "+slave+" to "+scriptAlarms);
				scriptAlarms.put(alarm.getDescriptor().getURI().toString(), scriptAlarms, alarm);
				log.info("addSlave - "+scriptAlarms);
			} finally {
				Context.exit();
			}
			alarmMap.put(alarm.getDescriptor(), alarm);
		} else {
			synchronized (slaveSet) {
				slaveSet.add(slave);
			}
		}
	}
	
	/**
	 * Mirrors addSlave: alarms leave both the script array and alarmMap, other objects leave
	 * slaveSet under its lock.
	 */
	public void removeSlave(Object slave) {
		if (slave instanceof GSMAlarm) {
			GSMAlarm alarm = (GSMAlarm)slave;
			try {
				Context.enter();
				log.info("removeSlave - removing "+slave+" from "+scriptAlarms);
				scriptAlarms.delete(alarm.getDescriptor().getURI().toString());
				log.info("removeSlave - "+scriptAlarms);
			} finally {
				Context.exit();
			}
			alarmMap.remove(alarm.getDescriptor());
		} else {
			synchronized (slaveSet) {
				if (slaveSet.contains(slave)) {
					slaveSet.remove(slave);
				}
			}
		}
	}
}
