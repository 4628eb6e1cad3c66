/*
 * Runs a user-written JavaScript body as a Rhino function for each alarm it subscribes to. init
 * creates the JS prototype object in GSMServer.jsScope and, if persisted XML exists, parses its
 * name, alarm URIs and CDATA script into a Config and applies it with fromStartup true.
 * setConfiguration with a null key replaces the Config, adjusts alarm activation and compiles
 * "function onAlarm(alarm) {…}" around the script; the keys "onAlarm" and "filterOutdatedAlarms"
 * set the function directly or switch per-descriptor timestamp filtering. dispatchAlarm wraps each
 * alarm in a read-only GSMAlarm and calls the function under the Master captured at construction.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.w3c.dom.CDATASection;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * AlarmConsumer that runs a script.
 */
public class ScriptedAlarmConsumerPlugin implements AlarmConsumerPlugin {
	private static final Logger log = Logger.getLogger(ScriptedAlarmConsumerPlugin.class);
	private ScriptedAlarmConsumerPluginUIFactory.Config config;
	/**
	 * Null means filtering is off; otherwise maps each descriptor to the last GSM timestamp passed
	 * on. Volatile because dispatchAlarms reads it outside the lock to decide whether to lock.
	 */
	private volatile Map<AlarmDescriptor, Long> gsmTimestamps;
	private GSMServer gsm;

	/**
	 * Set when the persisted data is a transient config; it only changes the toString text.
	 */
	private boolean dummy;

	/** Our js prototype @see com.briberia.icontrol.gsm.server.core.js.ScriptedAlarmConsumerPlugin */
	private com.briberia.icontrol.gsm.server.core.js.ScriptedAlarmConsumerPlugin jsObject;

	/**
	 * Null until a script is compiled or a Function is set; while null, dispatchAlarm logs and
	 * does nothing.
	 */
	private Function jsFunction;
	/**
	 * Taken from the thread that constructs the plugin and pushed around every script call.
	 */
	private final Master master = JSUtils.getCurrentMaster();	// Master that registered this

	public String toString() {
		if (dummy)
			return "Run a script (transient)";

		if (config == null)
			return "Run a script";

		// Return the display name
		return "Run script: " + config.name;
	}
	
	public boolean init(XMLResource persistentData, GSMServer gsm) {
		this.gsm = gsm;

		try {
			// Entering and exiting in a finally keeps the thread's Rhino context balanced even if
			// newObject throws.
			Context cx = Context.enter();

			jsObject = (com.briberia.icontrol.gsm.server.core.js.ScriptedAlarmConsumerPlugin) cx.newObject( GSMServer.jsScope, "ScriptedAlarmConsumerPlugin");
			jsObject.setPlugin( this);
		}
		finally {
			Context.exit();
		}

		try {
			if (GSMServer.isTransientConfig(persistentData)) {
				dummy = true;
			}

			if( persistentData.getContent()!=null ) {

				try {
					// The first child is the root element save writes; its name attribute was
					// URL-encoded on save and is decoded here.
					org.w3c.dom.Node node = persistentData.getContentAsDOM().getFirstChild();
					ScriptedAlarmConsumerPluginUIFactory.Config config = new ScriptedAlarmConsumerPluginUIFactory.Config();
					NamedNodeMap attributes = node.getAttributes();

					config.name = URLDecoder.decode(attributes.getNamedItem("name").getNodeValue(), "UTF-8");

					// The path is absolute, so /alarm/alarm selects the alarm elements nested in
					// the root, not the root itself.
					int count = XmlUtil.xpathInt( node, "count(/alarm/alarm)");
					if (count > 0) {
						config.alarms = new AlarmDescriptor[count];
						for( int i = 0; i < count; ++ i) {
							String alarmURI = XmlUtil.xpathString( node, "/alarm/alarm[" + (i + 1) + "]");
							try {
								config.alarms[i] = new AlarmDescriptorImpl(alarmURI);
							} catch (URISyntaxException e) {
								log.error("init - Invalid URI in database [" + alarmURI + "]", e);
							}
						}
					} else {
						config.alarms = null;
					}
					
					// The root's first child is the script element; an empty one has no CDATA
					// child and yields an empty script.
					node = node.getFirstChild();
					CDATASection cdata = (CDATASection) node.getFirstChild();
					config.script =  cdata != null ? node.getTextContent() : "";

					// Apply the persisted configuration without requesting a save
					setConfiguration(null, config, true);
				}
				catch (UnsupportedEncodingException xcpt) {
					log.error("init", xcpt);
				}
				catch (NumberFormatException xcpt) {
					log.error("init", xcpt);
				}
				catch (XPathExpressionException xcpt) {
					log.error("init", xcpt);
				}
			}
		}
		catch (XMLDBException e) {
			log.error("init", e);
		}

		// Always returns false; read errors are logged and leave the plugin without a config.
		return false;
	}

	/**
	 * @param toolkit Something like 'javax.swing', 'org.eclipse.swt', 'org.eclipse.swt.widgets' (kinda), 'JDialog', 'com.google.android'
	 * @param role The name of the plugin kind, e.g. GSM or AlarmConsumer (currently unused)
	 * @return An UIFactory implementation using that toolkit to display stuff
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
		// Currently only support javax's
		if(!"javax.swing".equals( toolkit)) {
			log.warn( "getUIFactory - currently only supports 'javax.swing' toolkit, not '" + toolkit + '\'');
			return null;
		}

		return new ScriptedAlarmConsumerPluginUIFactory( pluginHandle);
	}

	public void save( XMLResource persistentData) {
		if (config == null)
			return;

		try {
			StringBuilder buf = new StringBuilder(  "<alarm name='");
			// The name is URL-encoded so quotes and markup cannot break out of the single-quoted
			// attribute.
			buf.append( URLEncoder.encode(config.name, "UTF-8"))
			   .append( "'><script><![CDATA[").append( config.script.replace("]]>", "]]]]><![CDATA[>")).append( "]]></script>");

			if (config.alarms != null) {
				for (int i = 0; i < config.alarms.length; i++) {
					if (config.alarms[i] == null)
						continue;
					// Escaping & and < keeps URIs with query strings well-formed XML.
					buf.append("<alarm>").append(String.valueOf(config.alarms[i].getURI()).replace("&", "&amp;").replace("<", "&lt;")).append( "</alarm>");
				}
			}
			buf.append( "</alarm>");

			persistentData.setContent(buf.toString());
		}
		catch (UnsupportedEncodingException xcpt) {
			log.error("save", xcpt);
		}
		catch (XMLDBException xcpt) {
			log.error("save", xcpt);
		}
	}

	public void destroy( XMLResource ndsPersistentData) {
		if (config != null) {
			gsm.deactivateAlarms(this, config.alarms);
		}
	}
	
	public void alarmsAdded(AlarmDescriptor[] alarms) {
		// Ignore those
	}

	public void alarmsRemoved(AlarmDescriptor[] alarms) {
		// Ignore those
	}

	/**
	 * With filtering on, the whole batch runs under the lock on this, the same lock the
	 * configuration methods use, so timestamp checks and updates never interleave with another
	 * batch or a filter toggle.
	 */
	public void dispatchAlarms(Alarm[] alarms) {
		if (gsmTimestamps != null) {
			synchronized(this) {
				for (int i = 0; i < alarms.length; i++) {
					dispatchAlarm(alarms[i]);
				}
			}
		} else {
			for (int i = 0; i < alarms.length; i++) {
				dispatchAlarm(alarms[i]);
			}
		}
	}

	public void dispatchAlarm(Alarm signal) {
		if (jsFunction != null) {
			// Filter alarms that are outdated
			if (gsmTimestamps != null) {
				AlarmDescriptor ad = signal.getDescriptor();
				Long lastEventTime = gsmTimestamps.get(ad);
				long gsmTimestamp = signal.getGSMTimestamp();
				// An alarm not newer than the last one seen for its descriptor is dropped: with
				// 100 stored, 100 and 90 are ignored, while 101 runs and replaces it.
				if (lastEventTime != null && lastEventTime >= gsmTimestamp) {
					if (log.isDebugEnabled())
						log.debug("dispatchAlarm - ignoring outdated alarm: " + signal);
					return;
				}
				gsmTimestamps.put(ad, gsmTimestamp);
			}
			try {
				Context cx = Context.enter();
				// Currently just always the same master used when we registered the listener
				if (master != null) {
					// The Master is pushed after entering the context and popped in finally after
					// exit, so each call restores the thread's Master stack.
					JSUtils.pushMaster(master);
				}
				// The wrapper is created from jsObject's scope and made read-only before the
				// script sees it.
				GSMAlarm alarm = (GSMAlarm) cx.newObject(jsObject, "GSMAlarm");
				alarm.setReadOnly(true);
				alarm.setAlarm(signal);
				// jsObject serves as both scope and this for the script.
				jsFunction.call(cx, jsObject, jsObject, new Object[]{ alarm });
			}
			finally {
				Context.exit();
				if (master != null) {
					JSUtils.popMaster();
				}
			}
		}
		else {
			log.info("dispatchAlarms - no script defined");
		}
	}

	/**
	 * "filterOutdatedAlarms" gives a Boolean, "onAlarm" the current function or null, other
	 * non-null keys null, and a null key the Config or a fresh empty one.
	 */
	public synchronized Object getConfiguration( Object key) {
		if ("filterOutdatedAlarms".equals(key)) {
			return gsmTimestamps != null;
		}
		if ("onAlarm".equals(key)) {
			return jsFunction;
		}
		if (key != null)
			return null;

		if (config == null)
			return new ScriptedAlarmConsumerPluginUIFactory.Config();

		// Return the whole config, since our UI is "complete"
		return config;
	}

	public void setConfiguration( Object key, Object configuration) {
		setConfiguration( key, configuration, false);
	}

	/**
	 * fromStartup true applies a config without asking the server to save, as init needs.
	 */
	public synchronized void setConfiguration( Object key, Object configuration, boolean fromStartup) {
		if ("filterOutdatedAlarms".equals(key)) {
			// Turning filtering off discards all timestamps; turning it on again starts from an
			// empty map, while an existing map is kept.
			if ((Boolean)configuration) {
				if (gsmTimestamps == null)
					gsmTimestamps = new HashMap<AlarmDescriptor, Long>();
			} else {
				gsmTimestamps = null;
			}
			return;
		}
		if ("onAlarm".equals(key)) {
			if (configuration instanceof Function) {
				jsFunction = (Function) configuration;
			} else {
				String script = (String) configuration;

				try {
					Context cx = Context.enter();
					// Create JS function from script
					String src = "function onAlarm(alarm) {" + script + "\n}";
					// The source name joins config.name with "#onAlarm" so script errors name the
					// plugin.
					jsFunction = cx.compileFunction(jsObject, src, config.name + "#onAlarm", 1, null);
				} finally {
					Context.exit();
				}
			}
			return;
		}
		if (key != null) {
			// Unknown keys throw, so a mistyped key is not silently ignored.
			throw new IllegalArgumentException("Unknown configuration key: " + key);
		}

		if( configuration != null ) {
			if( configuration instanceof ScriptedAlarmConsumerPluginUIFactory.Config == false ) {
				log.error( "setConfiguration - wrong config type");
				return;
			}

			AlarmConfigurationChange change = null;
			if( config != null ) {
				// Alarms dropped from the new config are deactivated before the swap and new ones
				// activated after, leaving alarms in both registered.
				change = new AlarmConfigurationChange(config.alarms, ( (ScriptedAlarmConsumerPluginUIFactory.Config) configuration).alarms);
				if (change.canDeactivate()) {
					gsm.deactivateAlarms(this, change.getAlarmsToRemove());
				}
			}
			config = (ScriptedAlarmConsumerPluginUIFactory.Config) configuration;
			
			if (change != null) {
				if (change.canActivate()) {
					gsm.activateAlarms(this, change.getAlarmsToAdd(), null);
				}
			} else {
				gsm.activateAlarms(this, config.alarms, null);
			}

			try {
				Context cx = Context.enter();
				String src = "function onAlarm(alarm) {" + config.script + "\n}";
				// Compiling here replaces any function set earlier through the "onAlarm" key.
				jsFunction = cx.compileFunction(jsObject, src, "onAlarm", 1, null);
			} finally {
				Context.exit();
			}

			// Only save if it is counted as a configuration change
			if (!fromStartup)
				gsm.requestSave(this);
		}
		else {
			log.error( "setConfiguration - called with NULL configuration");
		}
	}
}
