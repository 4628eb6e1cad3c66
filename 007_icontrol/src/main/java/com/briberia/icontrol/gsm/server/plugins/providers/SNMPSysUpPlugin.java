/*
 * Monitors one SNMP agent's system uptime variable and reports it as a single GSM alarm. Address,
 * port, community and version come either from persisted XML in init or from the UI through
 * setConfiguration. Both paths call initializeAlarms, which registers the OID with the shared
 * poller, registers and dispatches the alarm descriptor, and hooks this object into the SNMP
 * manager. Poll results reach translate, which drives the inner Mapping object, and Mapping
 * dispatches an alarm only when the level changes. save writes the four settings back as XML, and
 * destroy undoes the registrations.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.snmpmanager.MTSnmpManagerInitData;
import com.briberia.icontrol.snmpmanager.MTSnmpManagerPDUData;
import com.briberia.icontrol.snmpmanager.MTSnmpManagerWrapper;
import com.briberia.icontrol.snmpmanager.MTSnmpPlugInterface;
import com.briberia.icontrol.snmpmanager.MTSnmpPollerInterface;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;



public class SNMPSysUpPlugin implements MTSnmpPlugInterface, AlarmProviderPlugin{

	private static final Logger log = Logger.getLogger(SNMPSysUpPlugin.class);
	
	/**
	 * These are the previous and current status of the alarm dispatched right after registration.
	 * Mapping also starts with both states at STATUS_AFTER_START, so the first poll result
	 * dispatches only if it differs.
	 */
	private final static byte STATUS_BEFORE_START = -3;
	private final static byte STATUS_AFTER_START = (byte)40;
	private final static int POLLING_TIME = 30000;
    private final static String SYSUPTIME_OID = "1.3.6.1.2.1.1.3.0";
	
	
	private MTSnmpManagerWrapper snmpman = null;
	private MTSnmpPollerInterface snmpPoller = null;
	private String ipAddress = null;
	private String snmpPort = null;
    private String snmpCommunity = null;
    private String snmpVersion = null;
	private GSMServer gsmserver = null;
	/**
	 * Holds one descriptor. Mapping.descIndex indexes into it, and the whole array is passed when
	 * descriptors are added and removed.
	 */
	private AlarmDescriptor[] alarms = new AlarmDescriptor[1];
    private Mapping alarmMap = new Mapping();
	/**
	 * This is the bind list registered with the poller, and destroy passes the same list to
	 * removeFromPolling. It stays null until initializeAlarms has run with a non-null poller.
	 */
	private ArrayList vbl;
	
    /**
     * Reads the four settings by XPath from the stored XML and starts monitoring only when content
     * exists. With no content the fields stay null until setConfiguration supplies an address. XML
     * and XPath errors are logged and not rethrown, and the method returns false on every path.
     */
    public boolean init(XMLResource persistentData, GSMServer gsm) {
		
		gsmserver = gsm;
		snmpman = MTSnmpManagerWrapper.getInstance();
        snmpPoller = MTSnmpManagerWrapper.getPollerInstance();
		try {
			if ((persistentData != null) && (persistentData.getContent() != null)) {
				log.debug("  SysUpPlugin - " + persistentData.getContent());
				Node node = persistentData.getContentAsDOM();
				ipAddress = XmlUtil.xpathString(node, "//ipAddress");
                snmpCommunity = XmlUtil.xpathString(node, "//snmpCommunity");
                snmpPort = XmlUtil.xpathString(node, "//snmpPort");
                snmpVersion = XmlUtil.xpathString(node, "//snmpVersion");
				initializeAlarms();
			}
		} catch (XMLDBException xcpt) {
			log.error("init" ,xcpt);
		} catch (XPathExpressionException xcpt) {
			log.error("init", xcpt);
		}
		
		log.debug(ipAddress + ":" + snmpPort + " " + snmpCommunity + " " + snmpVersion);
		return false;
	}
	
	private void initializeAlarms() {


        if (snmpPoller != null) {

            // snmpPort must be a decimal integer; for example, "161" gives 161. Otherwise
            // Integer.parseInt throws NumberFormatException, which neither this method nor its
            // callers catch.
            int port = Integer.parseInt(snmpPort);
            // The comparison ignores case, so "v1" or "V1" selects 1, and any other text, such as
            // "v2c", selects 2. A null snmpVersion throws NullPointerException here.
            int version = snmpVersion.compareToIgnoreCase("v1") == 0 ? 1 : 2;
            MTSnmpManagerInitData snmpConf = new MTSnmpManagerInitData(ipAddress, version, port, snmpCommunity, "private");
            MTSnmpVarBind varBind = new MTSnmpVarBind(SYSUPTIME_OID, "timeticks", "0");
            vbl = new ArrayList();
            vbl.add(varBind);
            snmpPoller.registerForPolling(snmpConf, vbl, POLLING_TIME);
        }
        else {
		    log.debug("SysUpTime Plugin: null snmp poller");
        }
        try {
			String[] path = {"SNMP","SysUpTime"};
			URI deviceURI = new URI("snmp:SysUp/" + ipAddress);
			alarms[0] = new AlarmDescriptorImpl(
            new URI("alarm://snmp:SysUpTimeCheck/" + ipAddress + "@1"),
            "System up at " + ipAddress,
            path,
            "System Available",
            deviceURI);
            
            if (gsmserver != null) {
                long timestamp = System.currentTimeMillis();
                // Registers the descriptor with this plugin as owner, then dispatches an initial
                // alarm that moves from STATUS_BEFORE_START to STATUS_AFTER_START. A
                // PluginNotOwnerException is only logged.
                gsmserver.addAlarmDescriptors(alarms, this, timestamp);
                try {
                    gsmserver.dispatchAlarms(new Alarm[] {
                        new AlarmImpl(alarms[0], STATUS_BEFORE_START, STATUS_AFTER_START, timestamp) }, this);
                } catch (GSMServer.PluginNotOwnerException e) {
                    log.error("initializeAlarms", e);
                }
            }
            
            // Resets the change detector, so the next poll result is compared against the initial
            // status just dispatched.
            alarmMap.descIndex = 0;
            alarmMap.currState = STATUS_AFTER_START;
            alarmMap.prevState = STATUS_AFTER_START;
        	
            if (snmpman != null) {
                snmpman.init(ipAddress, this);
            }
        } catch (URISyntaxException xcpt) {
			log.error("initializeAlarms", xcpt);
		}
	}
	
    /**
     * Reverses initializeAlarms: it unregisters the polled bind list, stops the manager's command
     * and poller, and removes the descriptor. persistentData is not used.
     */
    public void destroy(XMLResource persistentData) {
        if (snmpPoller != null) {
            snmpPoller.removeFromPolling(ipAddress, vbl);
        }
        if (snmpman != null) {
            snmpman.stopCommand();
            snmpman.stopPoller();
        }
        if (gsmserver != null) {
            gsmserver.removeAlarmDescriptors(alarms, this, System.currentTimeMillis());
        }
	}
	
	public String toString() {
		return "SNMP System Check on " + ipAddress;
	}
	

	/**
	 * Only the Swing toolkit is supported. The role argument is ignored, and any other toolkit
	 * yields null after a warning.
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
		if (!"javax.swing".equals(toolkit)) {
			log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '" +
					toolkit + '\'');
			return null;
		}
        return new SNMPPluginUIFactory(pluginHandle, "SNMP System Check Configuration");
	}

     /**
      * Returns a new Config holding the current settings; the key argument is ignored.
      */
     public Object getConfiguration(Object key) {
        SNMPPluginUIFactory.Config cfg = new SNMPPluginUIFactory.Config();
        cfg.ipAddress = ipAddress;
        cfg.snmpAgentPort = snmpPort;
        cfg.snmpCommunity = snmpCommunity;
        cfg.snmpVersion = snmpVersion;
        return cfg;
    }

    /**
     * Applies a Config from the UI, and a null address is ignored. The first address starts
     * monitoring. Later calls restart it only when one of the four values differs, and each start
     * asks the server to save.
     */
    public void setConfiguration(Object key, Object config) {
        String addr = ((SNMPPluginUIFactory.Config)config).ipAddress;
        String port = ((SNMPPluginUIFactory.Config)config).snmpAgentPort;
        String community = ((SNMPPluginUIFactory.Config)config).snmpCommunity;
        String version = ((SNMPPluginUIFactory.Config)config).snmpVersion;

        if (addr != null) {
            if (ipAddress == null) {
                ipAddress = addr;
                snmpPort = port;
                snmpCommunity = community;
                snmpVersion = version;
                initializeAlarms();
                if (gsmserver != null)
                    gsmserver.requestSave(this);
            } else if(!addr.equals(ipAddress) || !port.equals(snmpPort) || !community.equals(snmpCommunity) || !version.equals(snmpVersion)) {
                if (gsmserver != null)
                    gsmserver.removeAlarmDescriptors(alarms, this, System.currentTimeMillis());
                // Polling is dropped for the old address before the fields are overwritten,
                // because removal is keyed by ipAddress.
                if (snmpPoller != null)
                    snmpPoller.removeFromPolling(ipAddress);
                ipAddress = addr;
                snmpPort = port;
                snmpCommunity = community;
                snmpVersion = version;
                initializeAlarms();
                if (gsmserver != null)
                    gsmserver.requestSave(this);
            }
        }
    }

	/**
	 * Only MTSnmpManagerPDUData is handled, and other packets are ignored. The first bind whose
	 * OID equals the uptime OID decides the level: a null value maps to critical, any other value
	 * to normal, and the loop stops there. A PDU without that OID changes nothing.
	 */
	public void translate(Object packet) {
		if (packet instanceof MTSnmpManagerPDUData) {
			MTSnmpManagerPDUData pdu = (MTSnmpManagerPDUData)packet;
			for (Iterator it = pdu.vblist.iterator(); it.hasNext();) {
				MTSnmpVarBind vb = (MTSnmpVarBind)it.next();
                if (SYSUPTIME_OID.equals(vb.getOID())) {
                    alarmMap.setState(vb.getValue() == null ? Alarm.LEVEL_CRITICAL : Alarm.LEVEL_NORMAL);
                    break;	
                }
			}
 		}
	}

	/**
	 * Writes the four settings under snmpConf using the same element names that init reads back by
	 * XPath. Each value is escaped, and a null field is written as the text null.
	 */
	public void save(XMLResource persistentData) {
		try {
			persistentData.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
					"<snmpConf>" + 
					"<ipAddress>" + escapeXml(ipAddress) + "</ipAddress>" +
					" <snmpCommunity>" + escapeXml(snmpCommunity) + "</snmpCommunity>" +
					" <snmpPort>" + escapeXml(snmpPort) + "</snmpPort>" +
                    " <snmpVersion>" + escapeXml(snmpVersion) + "</snmpVersion>" +
					"</snmpConf>");
		} catch (XMLDBException ex) {
			log.error("save", ex);
		}
	}

	// Escapes markup characters so configuration values cannot break the saved XML.
	private static String escapeXml(String value) {
		// Ampersands are replaced first so the entities added afterwards are not escaped again;
		// for example, a<b&c becomes a&lt;b&amp;c.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Change detector for the single alarm. It reads the outer alarms array and gsmserver, so it
	 * relies on initializeAlarms having filled alarms[0].
	 */
	private class Mapping {
		
		public int descIndex;
		public byte currState = STATUS_AFTER_START;
		public byte prevState = STATUS_AFTER_START;
		
		/**
		 * Dispatches only on a level change. Normal followed by normal sends nothing, while normal
		 * followed by critical sends one alarm with previous normal and current critical.
		 */
		public void setState(byte state) {
			if (state != currState) {
				prevState = currState;
				currState = state;
                final AlarmImpl stat = new AlarmImpl(alarms[descIndex], prevState, currState, System.currentTimeMillis());
                try {
                    gsmserver.dispatchAlarms(new Alarm[] { stat }, SNMPSysUpPlugin.this);
                } catch (GSMServer.PluginNotOwnerException e) {
                    log.error("Mapping.setState", e);
                }
    		}
		}
	}
}
