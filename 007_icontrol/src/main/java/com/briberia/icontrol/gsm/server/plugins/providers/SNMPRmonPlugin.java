/*
 * Watches a single RMON alarm entry on one SNMP device and reports its state to the GSM server as
 * alarm events. Configuration (address, alarm name, alarm index) comes from persisted XML in init
 * or from the UI through setConfiguration, and both paths end in initializeAlarms. That method
 * registers one alarm descriptor, starts the SNMP manager for the address and starts a
 * VarBindInitializer that polls the device. Poll responses arrive through translate and set the
 * initial state once; after that, rising and falling traps for the same alarm index switch the
 * state between critical and normal. The shared initialized array is both a flag and a lock, so
 * only the first of these two paths dispatches the initial state.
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
import com.briberia.icontrol.snmpmanager.MTSnmpManagerTrapData;
import com.briberia.icontrol.snmpmanager.MTSnmpManagerWrapper;
import com.briberia.icontrol.snmpmanager.MTSnmpPlugInterface;
import com.briberia.icontrol.snmpmanager.MTSnmpPollerInterface;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;

import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class SNMPRmonPlugin implements MTSnmpPlugInterface, AlarmProviderPlugin{

	private static final Logger log = Logger.getLogger(SNMPRmonPlugin.class);
	
	/**
	 * Sizes the descriptor, mapping and flag arrays; every access below uses only index 0.
	 */
	private static final int alarmSize = 1;
	
	/**
	 * Column prefixes of the RMON alarm table; the alarm index is appended to form the instance
	 * OID, so index 3 gives 1.3.6.1.2.1.16.3.1.1.5.3.
	 */
	private static final String ALARM_VALUE_OID = "1.3.6.1.2.1.16.3.1.1.5.";
	
	private static final String ALARM_RISING_THRESH_OID = "1.3.6.1.2.1.16.3.1.1.7.";
	
	private static final String ALARM_FALLING_THRESH_OID = "1.3.6.1.2.1.16.3.1.1.8.";
	
	/**
	 * Passed to registerForPolling as the polling interval.
	 */
	private static final int POLLING_TIME = 30000;
	
	private MTSnmpManagerWrapper snmpman;
	
	private String ipAddress = null;
	private String alarmIndex = null;
	private String alarmName = null;


	private GSMServer gsmserver = null;

	private AlarmDescriptor[] alarms = new AlarmDescriptor[alarmSize];

	private Mapping[] trapAlarmMap = new Mapping[alarmSize];
	/**
	 * True once a state has been dispatched for the current configuration; the array object is
	 * also the monitor that the trap path and the poll path synchronize on.
	 */
	private boolean[] initialized = new boolean[alarmSize];

	private VarBindInitializer vbInit = null;
	
	//RMON plugin creates only one alarm
	
	public boolean init(XMLResource persistentData, GSMServer gsm) {
		this.gsmserver = gsm;
		// get SNMPman instance
		snmpman = MTSnmpManagerWrapper.getInstance();

		try {

			// With no stored content nothing is configured, and the plugin stays idle until
			// setConfiguration supplies an address.
			if (persistentData != null && persistentData.getContent() != null ) {
				Node node = persistentData.getContentAsDOM();
				ipAddress = XmlUtil.xpathString(node, "//ipAddress");
				alarmName = XmlUtil.xpathString(node, "//alarmName");
				alarmIndex = XmlUtil.xpathString(node, "//alarmIndex");
				initializeAlarms();
			}
		} catch(XMLDBException xcpt){
			log.error("init", xcpt);
		} catch(XPathExpressionException xcpt){
			log.error("init", xcpt);
		}
		return false;

	}

	/**
	 * Stops polling first, then the manager, then withdraws the descriptor from the server.
	 */
	public void destroy(XMLResource persistentData) {
		if(vbInit != null){
			vbInit.cancel();
		}
		if(snmpman != null){
			snmpman.stopCommand();
		}
		if(gsmserver != null){
			gsmserver.removeAlarmDescriptors(alarms, this, System.currentTimeMillis());
		}
	}

	public String toString() {
		return "SNMP RMON alarm "+alarmIndex+" of "+ipAddress;
	}

	public Object getUIFactory(String toolkit, String role,
			PluginHandle pluginHandle) {
		
		if(!"javax.swing".equals(toolkit)) {
			log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '"+toolkit+'\'');
			return null;
		}
		
		return new SNMPRmonPluginUIFactory(pluginHandle, "RMON configuration");

	}

	/**
	 * The key is ignored; each call returns a new Config holding the current three fields.
	 */
	public Object getConfiguration(Object key) {
		SNMPRmonPluginUIFactory.Config cfg = new SNMPRmonPluginUIFactory.Config();
		cfg.ipAddress = ipAddress;
		cfg.alarmIndex = alarmIndex;
		cfg.alarmName = alarmName;
		return cfg;
	}

	/**
	 * A null address leaves everything unchanged. The first address given configures the plugin,
	 * and later calls rebuild only when address, name or index differ.
	 */
	public void setConfiguration(Object key, Object config) {

		String addr	= ((SNMPRmonPluginUIFactory.Config)config).ipAddress;
		String name = ((SNMPRmonPluginUIFactory.Config)config).alarmName;
		String index = ((SNMPRmonPluginUIFactory.Config)config).alarmIndex;
		
		if(addr != null){
			if(ipAddress == null){
				ipAddress = addr;
				alarmName = name; 
				alarmIndex = index;
				initializeAlarms();
				if(gsmserver != null){
					gsmserver.requestSave(this);
				}
			}
			else {
				// if address or name or index has changed, remove old alarms, create new.
				if(!addr.equals(ipAddress) || !name.equals(alarmName) || !index.equals(alarmIndex)){

					// This cleanup must run before the fields are reassigned, because alarms still
					// holds the old descriptor and cancel reads the old ipAddress to remove it
					// from polling.
					if(gsmserver != null){
						gsmserver.removeAlarmDescriptors(alarms, this, System.currentTimeMillis()); 
					}
					if(vbInit != null){
						vbInit.cancel();
					}
					
					ipAddress = addr;
					alarmIndex= index;
					alarmName = name;
					initializeAlarms();
					if(gsmserver != null){
						gsmserver.requestSave(this);
					}
				}
			}
		}
	}

	/**
	 * The element names match the XPath queries in init, so a saved configuration is read back on
	 * the next start.
	 */
	public void save(XMLResource persistentData) {
		try {
			persistentData.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
					"<snmpRmonConf>"+
				"<ipAddress>"+escapeXml(ipAddress)+"</ipAddress>"+
				"<alarmName>"+escapeXml(alarmName)+"</alarmName>"+
				"<alarmIndex>"+escapeXml(alarmIndex)+"</alarmIndex>"+
			"</snmpRmonConf>");
		} catch (XMLDBException ex) {
			log.error(ex);
		}
	}

	// escapes markup characters so configured values cannot break the saved XML
	private static String escapeXml(String text) {
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped again; "a<b" becomes "a&lt;b".
		if(text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Traps drive state changes; PDU responses come from the initial poll and are handed to
	 * vbInit.
	 */
	public void translate(Object packet) {
		if (packet instanceof MTSnmpManagerTrapData) {
			MTSnmpManagerTrapData trap = (MTSnmpManagerTrapData) packet;
			if ("specific".equals(trap.basicType) && trap.vblist != null) {
				boolean updateGsm = false;
				boolean varBindFound = false;
				Iterator it = trap.vblist.iterator();
				MTSnmpVarBind varbind = null;
		        while(it.hasNext()){
					 varbind = (MTSnmpVarBind)it.next();
					 // Finds the varbind from the alarmIndex column; its value must equal the
					 // configured index, or the trap belongs to another alarm entry and is
					 // ignored.
					 if(varbind.getOID().startsWith("1.3.6.1.2.1.16.3.1.1.1")){
		        		 varBindFound = true;
		        		 break;
		        	 }
				}
		        if(!varBindFound || varbind==null)
		        	return;
		        if(!varbind.getStringValue().equals(alarmIndex))
		        	return;
				// Specific trap 1 is the RMON rising alarm and 2 the falling alarm; the previous
				// state is kept so the event carries the transition.
				if(trap.trapType.equals("1")){ //rising alarm received
					trapAlarmMap[0].prevState = trapAlarmMap[0].currState;
					trapAlarmMap[0].currState = Alarm.LEVEL_CRITICAL;
					updateGsm = true;
				}
				else if(trap.trapType.equals("2")){ //falling alarm received
					trapAlarmMap[0].prevState = trapAlarmMap[0].currState;
					trapAlarmMap[0].currState = Alarm.LEVEL_NORMAL;
					updateGsm = true;
				}
				else {
					log.debug("Received unknown trap");
					trap.dumpDebug(log);
				}
				if(updateGsm && gsmserver != null){

					AlarmImpl stat = new AlarmImpl(alarms[0],
							trapAlarmMap[0].prevState,
							trapAlarmMap[0].currState,
							System.currentTimeMillis());

					// Setting the flag under the lock stops VarBindInitializer from later
					// dispatching an older polled state over this trap's state.
					synchronized(initialized){
						initialized[0] = true;
						try {
							gsmserver.dispatchAlarms(new Alarm[]{stat}, this);
						} catch (GSMServer.PluginNotOwnerException e) {
							log.error("translate", e);
						}
					}

				}
			}
			else{
				
				log.info("RMON Received an unknown trap from " + trap.ipAddress);
				log.info("   enterprise OID: " + trap.enterprise);
				log.info("   type :" + trap.trapType);				
			}
		} else if (packet instanceof MTSnmpManagerPDUData) {
			vbInit.translate(packet);
		}
	}
	
	private void initializeAlarms(){
		try {
			String path[] = new String[2];
			path[0] = "SNMP";
			path[1] = "RMON";
			
			URI deviceURI = new URI("snmp:RMON/"+ipAddress);
							
			String uriName = "alarm://snmp:RMON/"+ipAddress;

			alarms[0] = new AlarmDescriptorImpl(new URI(uriName+"/Alarm@"+alarmIndex),
					alarmName+", alarm index "+alarmIndex+" from "+ipAddress,
					path,
					"RMON",
					deviceURI);
			
			// alarm map
			trapAlarmMap[0] = new Mapping("1.3.6.1.2.1.16", "1", "1.3.6.1.2.1.16.0", 0);	
			
			// The descriptor is registered before the flag is reset and polling starts, so the
			// first dispatched alarm refers to a descriptor the server already knows.
			if(gsmserver != null){
				gsmserver.addAlarmDescriptors(alarms, this, System.currentTimeMillis());
			}
			// Reset so the next complete poll result is dispatched as the initial state of the new
			// configuration.
			synchronized(initialized){
				initialized[0] = false;
			}
			
			if(snmpman != null)
				snmpman.init(ipAddress, this);			
			
			// A new initializer is built on every call, so any earlier one must already be
			// cancelled, as setConfiguration does.
			vbInit = new VarBindInitializer();
			vbInit.register();

		} catch(URISyntaxException xcpt){
			log.error("initializeAlarms", xcpt);
		}
	}
		
	/**
	 * Holds the previous and current state of the single alarm; the constructor keeps only the
	 * OID.
	 */
	private class Mapping {
		private String alarmOID;

		private byte currState = Alarm.LEVEL_UNKNOWN;

		private byte prevState = Alarm.LEVEL_UNKNOWN;

		private Mapping(String enterp, String trap, String oid, int index) {
			this.alarmOID = oid;
		}

		/**
		 * Looks for the varbind whose OID exactly equals alarmOID; an integer "0" means normal and
		 * any other integer critical. Returns false and leaves the states unchanged when no such
		 * integer varbind exists.
		 */
		public boolean setStatus(List vbl) {
			boolean rc = false;

			MTSnmpVarBind vb = null;

			for (int i = 0; i < vbl.size(); i++) {
				MTSnmpVarBind tmp = (MTSnmpVarBind) vbl.get(i);
				if (tmp.getOID().equals(this.alarmOID)) {
					vb = tmp;
					break;
				}
			}

			if (vb != null && "integer".equals(vb.getStringType())) {
				this.prevState = this.currState;
				this.currState = ("0".equals(vb.getStringValue())) ? Alarm.LEVEL_NORMAL
						: Alarm.LEVEL_CRITICAL;
				rc = true;
			}

			return rc;
		}

	}
	
	/**
	 * Polls the alarm's value and both thresholds until each has arrived once, derives the
	 * starting state from them, then stops polling.
	 */
	private class VarBindInitializer{

		private MTSnmpPollerInterface snmpPoller = null;
		private boolean valueReceived = false;
		private boolean risingThreshReceived = false;
		private boolean fallingThreshReceived = false;
		private long value;
		private long risingThresh;
		private ArrayList vbl = null;

		/**
		 * Starts true so that cancel does nothing before register has started polling.
		 */
		private boolean pollerStopped = true;

		public void cancel(){
			if(!pollerStopped){
				snmpPoller.removeFromPolling(ipAddress, vbl);
				snmpman.stopPoller();
				pollerStopped = true;
			}
		}

		public void register(){

			snmpPoller = MTSnmpManagerWrapper.getPollerInstance();
			// Polling counts as running only when both the poller and the manager exist.
			pollerStopped = (snmpPoller == null || snmpman == null);

			if(snmpPoller != null && snmpman != null){

				MTSnmpManagerInitData snmpConf =
					new MTSnmpManagerInitData(ipAddress);

				MTSnmpVarBind alarmValueVB = new MTSnmpVarBind(ALARM_VALUE_OID + alarmIndex,"integer","0");

				MTSnmpVarBind alarmRisingThreshVB = new MTSnmpVarBind(ALARM_RISING_THRESH_OID + alarmIndex,"integer","0");

				MTSnmpVarBind alarmFallingThreshVB = new MTSnmpVarBind(ALARM_FALLING_THRESH_OID + alarmIndex,"integer","0");

				vbl = new ArrayList();
				vbl.add(alarmValueVB);
				vbl.add(alarmRisingThreshVB);
				vbl.add(alarmFallingThreshVB);

				snmpPoller.registerForPolling(snmpConf,vbl,POLLING_TIME);
				
			}else {
				if(snmpPoller==null)
					log.debug("VarBindInitializer.register - null SNMP Poller");
				
				if(snmpman==null)
					log.error("VarBindInitializer.register - null SNMP Manager");
				
			}
			
		}

		public void translate(Object packet){
			// Once a trap or an earlier poll has set the state, further responses are ignored.
			if(initialized[0]){
				return;
			}
			MTSnmpManagerPDUData pdu = (MTSnmpManagerPDUData)packet;
			
			if(log.isDebugEnabled()){
				log.debug("VarBindInitializer.translate - Received PDU data from: "+pdu.ipAddress);
			}
			Iterator it = pdu.vblist.iterator();
		    while(it.hasNext()){
		    	MTSnmpVarBind vb = (MTSnmpVarBind)it.next();
		    	if(log.isDebugEnabled()){
		    		log.debug("  "+vb.getOID()+" "+vb.getStringValue()+" "+vb.getValue());
		    		log.debug("  "+vb.getMessage());
		    	}
		    	if(vb.getOID().equals(ALARM_VALUE_OID + alarmIndex)){
		    		if(vb.getValue() != null){
		    				// Integer values are expected as BigInteger; only the long value is
		    				// kept.
		    				BigInteger bvalue = (BigInteger)vb.getValue();
		    				value = bvalue.longValue();
		    				valueReceived =true;
		    			}

		    	}
		    	else if(vb.getOID().equals(ALARM_RISING_THRESH_OID + alarmIndex)){
		    		if(vb.getValue() != null){
		    				BigInteger bvalue = (BigInteger)vb.getValue();
		    				risingThresh = bvalue.longValue();
		    				risingThreshReceived =true;
		    			}
		    	}
		    	else if(vb.getOID().equals(ALARM_FALLING_THRESH_OID + alarmIndex)){
		    		if(vb.getValue() != null){
		    				// The falling threshold only has to be present; its value plays no
		    				// part in the decision.
		    				fallingThreshReceived =true;
		    			}
		    	}
		    			    	
		    	// The received flags persist across PDUs, so the three values may arrive in
		    	// separate responses; the test runs per varbind so it can finish partway through
		    	// one.
		    	if(valueReceived && risingThreshReceived && fallingThreshReceived){
		    		
		    		if(snmpPoller != null) // stop unnecessary polling
						snmpPoller.removeFromPolling(ipAddress, vbl);
		    		
		    		if(snmpman != null) {
		    			snmpman.stopPoller();
		    		}
					pollerStopped = true;
					
					// Example: value 120 with rising threshold 100 gives critical; a value of 100
					// is not above 100 and gives normal.
					log.info("Initial state of alarm "+alarmIndex+" at "+ipAddress+" is:");
					log.info (" value = "+value+" rising threshold = "+risingThresh);
					
					// value > risingThrshold -> rising alarm
					if(value>risingThresh){
						log.debug("VarBindInitializer.translate - It's a rising alarm");
						trapAlarmMap[0].currState = Alarm.LEVEL_CRITICAL;
					}
					else{ //falling alarm
						log.debug("VarBindInitializer.translate - It's a falling alarm");
						trapAlarmMap[0].currState = Alarm.LEVEL_NORMAL;
					}
					
					// Previous and current state are made equal, so the first event reports a
					// state but no transition.
					trapAlarmMap[0].prevState = trapAlarmMap[0].currState;
					
					if(gsmserver != null){

						AlarmImpl stat = new AlarmImpl(alarms[0],
								trapAlarmMap[0].prevState,
								trapAlarmMap[0].currState,
								System.currentTimeMillis());

						synchronized(initialized){
							// Checked again under the lock because a trap may have set the flag
							// after the unlocked check at the start.
							if(!initialized[0]){
								log.info("VarBindInitializer.translate - dispatch alarm "+trapAlarmMap[0].alarmOID);
								try {
									gsmserver.dispatchAlarms(new Alarm[]{stat}, SNMPRmonPlugin.this);
								} catch (GSMServer.PluginNotOwnerException e) {
									log.error("VarBindInitializer.translate", e);
								}
								initialized[0] = true;
							}
						}

					}
					// Leaves the loop because the state is decided, and later varbinds in this PDU
					// are not needed.
					break;
		    	}
		    }
		}
		
	}
	
}
