/*
 * Sends an SNMP notification for each subscribed alarm whose state change matches the configured
 * previous and next states. init reads the persisted /traps XML into a Config (trap number,
 * destination host, port and version, alarm URIs, state lists), registers those alarms with the
 * GSM server and points the SnmpTarget at the host. setConfiguration swaps in a new Config,
 * deactivating dropped alarms before the swap and activating added ones after, retargets the
 * sender and requests a save, which writes the Config back in the XML form init reads.
 * dispatchAlarm uses the OID strings set at the end of init and the state lists held in config.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.log.MTTrapListItem;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Alarm consumer plugin to handle sending SNMP Traps on alarm.
 */
public class SNMPTrapSenderPlugin implements AlarmConsumerPlugin {

	private static final Logger log = Logger.getLogger(SNMPTrapSenderPlugin.class);

	/**
	 * Null until init finds persisted content or setConfiguration supplies one; getConfiguration
	 * hands out this same object.
	 */
	private SNMPTrapPluginUIFactory.Config config = null;

	private GSMServer gsm = null;

	/**
	 * Created on every init, even without persisted data, and only given a host, port and version
	 * when config has a host.
	 */
	private SnmpTarget sender = null;

    /**
     * Static, so all instances share these OID strings; each init assigns them the same values.
     */
    private static String trapsOID;
    private static String trapDevOID;
    private static String trapAlmOID;

	/**
	 * Always returns false; XML read failures are logged and leave config partly filled or null.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsm) {

		this.gsm = gsm;

        HashMap trapList = new HashMap();

		if(persistentData != null) {

			try {
				if(persistentData.getContent()!=null) {
					
					// The DOM node is only the context for the absolute XPath expressions below.
					Node node = persistentData.getContentAsDOM();

					config = new SNMPTrapPluginUIFactory.Config();

					// Read as an Integer; dispatchAlarm appends it after ".0." to form the
					// notification OID.
					config.trapNumber = XmlUtil.xpathInteger(node, "/traps/trapNumber");
					
					if(log.isInfoEnabled()) {
						log.info( "init - trapNumber = " + config.trapNumber);
					}

					// XPath positions are 1-based, hence i + 1. Each address overwrites
					// config.host, config.version and config.port, so config keeps only the last
					// trapAddress entry.
					int count = XmlUtil.xpathInt( node, "count(/traps/trapAddress)");

					int ipVersion;
					String ipAddress;
					for( int i = 0; i < count; ++ i) {
						ipAddress = XmlUtil.xpathString( node, "/traps/trapAddress[" + (i + 1) + "]");

						try {
							// A version that is not a number, as save writes it, is 2 for "v2c"
							// and 0, logged as v1, for any other text; any other number is
							// logged as v2c.
							ipVersion = XmlUtil.xpathInt(node, "/traps/trapVersion[" + (i+1)  + "]");
						} catch( NumberFormatException ex) {
							ipVersion = "v2c".equals(XmlUtil.xpathString(node, "/traps/trapVersion[" + (i+1)  + "]")) ? 2 : 0;
						}

						MTTrapListItem trap = new MTTrapListItem(ipAddress,ipVersion);

						trapList.put(ipAddress, trap);

                        config.host = ipAddress;
                        config.version = trap.getSnmpVersionString();
                        config.port = XmlUtil.xpathInt(node, "/traps/trapPort[" + (i+1)  + "]", config.port);

						if(log.isInfoEnabled()) {
							// Only 0 is logged as v1; any other version number is logged as v2c.
							log.info("                         destination = " + ipAddress + " version = " + (ipVersion == 0?"v1":"v2c"));
						}
					}


					count = XmlUtil.xpathInt(node, "count(/traps/alarm)");
					if( count > 0) {
						// One slot per alarm element; a slot whose URI fails to parse stays null,
						// and save skips null slots.
						config.alarms = new AlarmDescriptor[count];
						for( int i = 0; i < count; ++ i) {
							String alarmURI = XmlUtil.xpathString( node, "/traps/alarm[" + (i + 1) + "]");
							try {
								config.alarms[i] = new AlarmDescriptorImpl(alarmURI);
							} catch (URISyntaxException e) {
								log.error("init - Invalid URI in database [" + alarmURI + "]", e);
							}

							if(log.isInfoEnabled()) {
								log.info("                         alarm = " + alarmURI);
							}
						}
					} else {
						// With no alarm elements the array is null, and that null is what
						// activateAlarms and deactivateAlarms receive.
						config.alarms = null;
					}

					count = XmlUtil.xpathInt(node, "count(/traps/previousState)");
					config.previousState = new Vector<Integer>();
					for( int i = 0; i < count; ++ i) {
						// Previous states are parsed from text with new Integer and next states
						// read with xpathInteger; dispatchAlarm matches both lists with contains.
						Integer prevState = new Integer(XmlUtil.xpathString( node, "/traps/previousState[" + (i + 1) + "]"));
						config.previousState.add(prevState);
						if(log.isInfoEnabled()) {
							log.info("                         previous state = " + prevState);
						}
					}

					count = XmlUtil.xpathInt(node, "count(/traps/nextState)");
					config.nextState = new Vector<Integer>();
					for( int i = 0; i < count; ++ i) {
						Integer nextState = XmlUtil.xpathInteger( node, "/traps/nextState[" + (i + 1) + "]");
						config.nextState.add(nextState);
						if(log.isInfoEnabled()) {
							log.info("                         next state = " + nextState);
						}
					}

					// Alarms are registered only when persisted content was read; setConfiguration
					// registers them in every other case.
					gsm.activateAlarms(this, config.alarms, null);

				}
			}
			catch( XMLDBException xcpt ) {
				log.error("init", xcpt);
			}
			catch( XPathExpressionException xcpt ) {
				log.error("init", xcpt);
			}
		}
		
		sender = new SnmpTarget();
		if (config != null && config.host != null) {
			sender.setTargetHost(config.host);
			sender.setTargetPort(config.port);
			// The target takes 1 when config.version is exactly "v2c" and 0 for any other string,
			// including a null version.
			sender.setSnmpVersion("v2c".equals(config.version) ? 1 : 0);
		}
        try {
            trapsOID = ".1.3.6.1.4.1.3872.11.2";
            // The device OID (base + ".2") and alarm OID (base + ".1") name the two values
            // dispatchAlarm sends, in that order.
            trapDevOID = trapsOID + ".2";
            trapAlmOID = trapsOID + ".1";
        }
        catch( Exception fex ) {
            log.error( "init", fex);
        }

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

		// The factory is bound to the given plugin handle; any toolkit other than javax.swing gets
		// null.
		return new SNMPTrapPluginUIFactory( pluginHandle);
	}

	public void destroy(XMLResource persistentData) {
		if (config != null) {
			// Unregisters the alarms of the current config, then frees the SNMP target's
			// resources.
			gsm.deactivateAlarms(this, config.alarms);
		}
		if(sender!=null)
			sender.releaseResources();
	}

	/**
	 * The key is ignored; the live Config object is returned, or null before any config exists.
	 */
	public Object getConfiguration(Object key) {
		// Return the whole config, since our UI is "complete"
		return config;
	}

	public void setConfiguration(Object key, Object configuration) {
		if(configuration != null) {
			if (!(configuration instanceof SNMPTrapPluginUIFactory.Config)) {
				log.error("setConfiguration - wrong config type");
				return;
			}

			AlarmConfigurationChange change = null;
			if (config != null) {
				// Alarms missing from the new config are deactivated before config is replaced,
				// and new ones activated after, so alarms in both stay registered.
				change = new AlarmConfigurationChange(config.alarms, ((SNMPTrapPluginUIFactory.Config)configuration).alarms);
				if (change.canDeactivate()) {
					gsm.deactivateAlarms(this, change.getAlarmsToRemove());
				}
			}
			config = (SNMPTrapPluginUIFactory.Config)configuration;

			// Rebuild the trap list
            if (sender != null) {
                // @todo: adjust this to change all traps (right now, only 'last one' supported)
                String k = config.host;
                // Same version mapping as init: "v2c" becomes 1, anything else 0.
                int ver = "v2c".equals(config.version) ? 1 :0;
                HashMap trapList = new HashMap();
                trapList.put( k, new MTTrapListItem(k, ver));
                sender.setTargetHost(k);
                sender.setTargetPort(config.port);
                sender.setSnmpVersion(ver);
            }

			if (change != null) {
				if (change.canActivate()) {
					gsm.activateAlarms(this, change.getAlarmsToAdd(), null);
				}
			} else {
				// With no previous config, every alarm of the new one is activated, including a
				// null array as is.
				gsm.activateAlarms(this, config.alarms, null);
			}

			/* Always request to save when we receive new config */
			gsm.requestSave(this);
		}
		else {
			log.error("setConfiguration - called with NULL configuration");
		}
	}
	
	@Override
	public String toString() {
		return "SNMP Trap Sender for iControl";
	}

	public void alarmsAdded(AlarmDescriptor[] alarms) {
		// ignore
	}

	public void alarmsRemoved(AlarmDescriptor[] alarms) {
		// ignore
	}

	/**
	 * Each alarm is handled in array order by dispatchAlarm.
	 */
	public void dispatchAlarms(Alarm[] alarms) {
		for (int i = 0; i < alarms.length; i++) {
			dispatchAlarm(alarms[i]);
		}
	}

	public void dispatchAlarm(Alarm signal) {

		int oldState = signal.getPreviousState();
		int newState = signal.getState();

		// Ignore alarms of the Operational Mode class
		if (OpMode.modePart(signal.getCurrentStates()) != 0) {
			if (log.isDebugEnabled()) {
				log.debug("dispatchAlarm - ignoring operational mode alarm " + signal);
			}
			return;
		}

		// Both conditions must hold: with previousState [0] and nextState [3], a change from 0 to
		// 3 sends a trap, while 3 to 0 or 0 to 2 does not.
		if (config.previousState.contains(new Integer( oldState))
		&& config.nextState.contains(new Integer( newState))) {

			AlarmDescriptor desc = signal.getDescriptor();

			if (sender != null) {
				try {
					// set the objects
					sender.setObjectIDList( new String[] {trapDevOID,trapAlmOID});

					// send the trap, as the base OID, ".0." and the trap number, like the SNMP trap plugin
					sender.snmpSendNotification( 0, new SnmpOID( trapsOID + ".0." + config.trapNumber),
                                                 new SnmpVar[] { new SnmpString( desc.getDeviceURI().toString()),
		                                                         new SnmpString( desc.getFriendlyName(null))});
				}
				catch( DataException xcpt ) {
					// A failed send is logged only; the alarm is not retried.
					log.error("dispatchAlarm", xcpt);
				}

			}
		}
    }

	/**
	 * Writes alarms, previous states, next states, trap number and one destination in that order,
	 * as the XML init reads back.
	 */
	public void save(XMLResource persistentData) {

		if(persistentData!=null) {
			final boolean INFO = log.isInfoEnabled();
			StringBuffer xmlstr = new StringBuffer( "<?xml version=\"1.0\" encoding=\"UTF-8\"?><traps>");

			if(INFO) {
				log.info( "SNMP Trap Sender Saving Config: ");
			}

			// Null slots from unparsable URIs are skipped, so they vanish on the next load.
			if (config.alarms != null) {
				for (int i = 0; i < config.alarms.length; i++) {
					if (config.alarms[i] == null)
						continue;
					xmlstr.append("<alarm>").append(config.alarms[i].getURI()).append( "</alarm>");
					if(INFO) {
						log.info( "                                alarm = " + config.alarms[i].getURI());
					}
				}
			}

			for (int i = 0; i < config.previousState.size(); i++) {
				xmlstr.append( "<previousState>").append( config.previousState.get(i)).append( "</previousState>");
				if(INFO) {
					log.info( "                                previous state = " + config.previousState.get(i));
				}
			}

			for (int i = 0; i < config.nextState.size(); i++) {
				xmlstr.append( "<nextState>").append( config.nextState.get( i)).append( "</nextState>");
				if(INFO) {
					log.info( "                                next state = " + config.nextState.get( i));
				}
			}

			xmlstr.append( "<trapNumber>").append( config.trapNumber).append( "</trapNumber>");
			if(INFO) {
				log.info( "                                trap number = " + config.trapNumber);
			}

            // @todo: support addition/removal/modification of individual traps
            String ip = config.host;
            String ver = config.version;
            // A single destination is written from config.host; its version is stored as text,
            // which init turns back into 2 for "v2c" through its NumberFormatException path.
            xmlstr.append( "<trapAddress>").append( ip).append( "</trapAddress>");
            xmlstr.append( "<trapPort>").append( config.port).append( "</trapPort>");
            xmlstr.append( "<trapVersion>").append( ver).append( "</trapVersion>");
            if(INFO) {
                log.info( "                                destination = " + ip + " version = " + ver);
            }


			xmlstr.append( "</traps>");

			try {
				// A failed write is only logged, leaving the stored content as it was.
				persistentData.setContent(xmlstr.toString());
			}
			catch( XMLDBException ex ) {
				log.error("save", ex);
			}
		}
		else {
			log.error("save - called with NULL data");
		}
	}

}
