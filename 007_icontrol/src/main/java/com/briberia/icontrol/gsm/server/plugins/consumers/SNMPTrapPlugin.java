/*
 * Forwards alarm state transitions as SNMP v1 or v2c traps to one UDP target per plugin instance.
 * init parses the stored XML with readConfig into one Config per trapAddress element. The first
 * Config becomes this instance's config and registers its alarms with the server; each further one
 * becomes a new instance of this class, created and configured through the server. dispatchAlarm
 * filters each Alarm by descriptor type, state sets and operational mode, then calls sendTrap when
 * the previous and new states both appear in the configured lists. save writes config back in the
 * XML shape readConfig reads, and all instances share one static SnmpSession.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * SNMP (v1 and v2c) <em>alarm</em> notification plugin.<br>
 * Sends traps for alarms related of a <em>previous state/next state</em> <code>Alarm</code> signal sequence.<br>
 * @see Alarm
 * @see AlarmConsumerPlugin
 */
public class SNMPTrapPlugin implements AlarmConsumerPlugin
{
    /**
     * Passed to XmlUtil.xpathInt as the fallback when each target's trapPort is read in
     * readConfig.
     */
    public static final int DEFAULT_TRAP_PORT = 162;
    /**
     * Used in toString and as the prefix of the description given to each instance spawned for an
     * extra target, e.g. "SNMP trap sender - host".
     */
    public static final String LABEL_TEXT = "SNMP trap sender";

    /**
     * Key handed to setPluginConfiguration for spawned instances; setConfiguration here ignores
     * its key, so the value has no effect inside this class.
     */
    private static final String KEY_CONVERSION = "single-target conversion";
    
    private static final Logger log = Logger.getLogger(SNMPTrapPlugin.class);
    

// --- instance ----------------------------------------------------------

    /** SNMP Trap target configuration */
    private SNMPTrapPluginUIFactory.Config config = null;
    /** GSMServer */
    private GSMServer gsm = null;
    /** time of startup: for uptime usage */
    private long startUpTime = System.currentTimeMillis();

    // SNMP definitions
    
    private static final String MIRANDA_OID = ".1.3.6.1.4.1.3872";              // enterprise OID
    /**
     * The four varbind OIDs below extend this prefix; sendTrap builds the trap OID from a literal
     * with the same digits, so a change here must be repeated there.
     */
    private static final String TRAPS_OID = MIRANDA_OID + ".11.2";              // SNMP traps OID
    private static final String TRAP_TEXT_OID = TRAPS_OID + ".4";               // trap text
    private static final String TRAP_STATUS_OID = TRAPS_OID + ".3";             // source status
    private static final String TRAP_DEV_OID = TRAPS_OID + ".2";                // source location
    private static final String TRAP_ALM_OID = TRAPS_OID + ".1";                // alarm name

    // SNMP API objects
    
    private static SnmpSession session = null;
    /**
     * Static, so the API and session are shared by every instance; session is null whenever
     * opening failed, and sendTrap then drops every trap.
     */
    private static SnmpAPI api = null;
    
// --- constructor -------------------------------------------------------

    public SNMPTrapPlugin()
    {
        // Only the first constructed instance creates the API; later ones reuse it.
        if (api == null)
            api = new SnmpAPI();
            
        if (session == null)
        {
            // Opened once and reused by all instances until an open fails.
            session = new SnmpSession(api);
            try
            {
                session.open();
            }
            catch (SnmpException e)
            {
                // Construction still completes, leaving a plugin that accepts configuration but
                // cannot send.
                log.fatal("<init> - Could not open SnmpSession", e);
                // Resetting to null lets the next constructed instance try again with a fresh
                // session.
                session = null;
            }
        }
    }

// --- AlarmConsumerPlugin -----------------------------------------------
    
    /**
     * @see AlarmConsumerPlugin#init(XMLResource, GSMServer)
     */
	public boolean init(XMLResource persistentData, GSMServer gsm)
    {
    	if (log.isInfoEnabled())
    		log.info("init - data: " + persistentData);
    	   	
        // Becomes true only when at least one target was read and adopted by this instance.
        boolean updated = false;
        this.gsm = gsm;
        if (persistentData != null)
        {
            try
            {
                // Empty content skips parsing and leaves config null, so destroy later does
                // nothing.
                if (persistentData.getContent() != null)
                {
                    SNMPTrapPluginUIFactory.Config[] cfgArray = readConfig(persistentData);
                    String className = getClass().getName();
                    if (log.isInfoEnabled())
                        log.info("init - number of targets: " + cfgArray.length);
                    if (cfgArray.length > 0)
                    {
                        // Only the first target stays with this instance.
                        config = cfgArray[0];
                        // Rewrites persistentData with the first target alone; the other targets
                        // are kept by the instances spawned below.
                        save(persistentData);
                        // config.alarms is null when the XML had no alarm elements.
                        gsm.activateAlarms(this, config.alarms, null);
                        updated = true;
                    }
                    // additional targets become separate single-target plugin instances
                    for (int i = 1; i < cfgArray.length; i++)
                    {
                        // Index 0 was taken above, so with three targets this loop spawns two
                        // instances.
                        SNMPTrapPluginUIFactory.Config cfg = cfgArray[i];
                        String description = SNMPTrapPlugin.LABEL_TEXT + " - " + cfg.host;
                        if (log.isInfoEnabled())
                            log.info("init - " + i + ": save as single-target: " + description);
                        PluginDescriptor pd = new PluginDescriptor(className,description);
                        // The descriptor names this same class, so the server creates another
                        // SNMPTrapPlugin.
                        PluginHandle handle = gsm.instantiatePlugin(pd);
                        try
                        {
                            // Passes cfg to the new instance through the server.
                            gsm.setPluginConfiguration(handle,KEY_CONVERSION,cfg);
                        }
                        catch (RemoteException x)
                        {
                            // A failure is only logged; the loop goes on with the next target.
                            log.error("init - config failed for " + description,x);
                        }
                    } 
                }
            }
            catch (XMLDBException xcpt)
            {
                // Parse failures are logged and init returns false.
                log.error("init",xcpt);
            }
            catch (XPathExpressionException xcpt)
            {
                log.error("init",xcpt);
            }
        }
        return updated;
    }
    
    /** Parse configuration data */
    private static SNMPTrapPluginUIFactory.Config[] readConfig(XMLResource persistentData) throws XMLDBException, XPathExpressionException
    {
    	if (log.isInfoEnabled())
    		log.info("readConfig - data content: "+persistentData.getContent());
    	
    	Node node = persistentData.getContentAsDOM();
    	// The number of trapAddress elements fixes the number of targets; zero gives an empty
    	// array.
    	int count = XmlUtil.xpathInt(node,"count(/traps/trapAddress)");
        SNMPTrapPluginUIFactory.Config[] result = new SNMPTrapPluginUIFactory.Config[count];
        // A single trapNumber is read once and shared by every target.
        Integer trapNumberValue = XmlUtil.xpathInteger(node,"/traps/trapNumber");
        if (log.isInfoEnabled())
        	log.info("readConfig - trapNumber = "+trapNumberValue);
        for (int i = 0; i < count; i++)
        {
            SNMPTrapPluginUIFactory.Config config = new SNMPTrapPluginUIFactory.Config();
            config.trapNumber = trapNumberValue;
            // XPath positions are 1-based and taken separately per element name, so target i pairs
            // trapAddress[i+1] with trapVersion[i+1] and trapPort[i+1], e.g. the second target
            // reads trapAddress[2] and trapPort[2].
            config.host = XmlUtil.xpathString(node,"/traps/trapAddress[" + (i + 1) + "]");
            config.version = XmlUtil.xpathString(node,"/traps/trapVersion[" + (i + 1) + "]");
            config.port = XmlUtil.xpathInt(node,"/traps/trapPort[" + (i + 1) + "]",DEFAULT_TRAP_PORT);
            if (log.isDebugEnabled())
                log.debug("readConfig - destination=" + config.host + " version=" + config.version);
            // readSubConfig uses absolute paths over the whole document, so every target gets the
            // same alarm and state lists, each in its own arrays.
            readSubConfig(config,node);
            result[i] = config;    
        }
        return result;
    }

    /** Populate config from subnode */
    private static void readSubConfig(SNMPTrapPluginUIFactory.Config config,Node node) throws XPathExpressionException
    {
        // alarms
        int count = XmlUtil.xpathInt(node,"count(/traps/alarm)");
        // No alarm elements leaves alarms null rather than an empty array.
        if (count > 0)
        {
            config.alarms = new AlarmDescriptor[count];
            for (int i = 0; i < count; i++)
            {
                String alarmURI = XmlUtil.xpathString(node,"/traps/alarm[" + (i + 1) + "]");
                try
                {
                    // An invalid URI is logged and leaves a null slot; save skips null slots, so
                    // the entry disappears on the next save.
                    config.alarms[i] = new AlarmDescriptorImpl(alarmURI);
                }
                catch (URISyntaxException e)
                {
                    log.error("init - Invalid URI in database [" + alarmURI + "]", e);
                }
                if (log.isInfoEnabled())
                    log.info("                         alarm = " + alarmURI);
            }
        }
        else
            config.alarms = null;
        // previous state
        count = XmlUtil.xpathInt(node,"count(/traps/previousState)");
        // Always created, possibly empty; an empty previousState or nextState list means
        // dispatchAlarm never sends a trap.
        config.previousState = new Vector<>();
        for (int i = 0; i < count; i++)
        {
            Integer prevState = XmlUtil.xpathInteger(node,"/traps/previousState[" + (i + 1) + "]");
            config.previousState.add(prevState);
            if (log.isInfoEnabled())
                log.info("                         previous state = " + prevState);
        }
        // next state
        count = XmlUtil.xpathInt(node,"count(/traps/nextState)");
        config.nextState = new Vector<>();
        for (int i = 0; i < count; i++)
        {
            Integer nextState = XmlUtil.xpathInteger(node,"/traps/nextState[" + (i + 1) + "]");
            config.nextState.add(nextState);
            if (log.isInfoEnabled())
                log.info("                         next state = " + nextState);
        }
    }

    /**
     * @see AlarmConsumerPlugin#getUIFactory(String,String,PluginHandle)
     */
    public Object getUIFactory(String toolkit,String role,PluginHandle pluginHandle)
    {
        // Only the Swing toolkit is supported; role is not used.
        if (!"javax.swing".equals(toolkit))
        {
            log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '" + toolkit + '\'');
            return null;
        }
        return new SNMPTrapPluginUIFactory(pluginHandle);
    }
    
    /**
     * @see AlarmConsumerPlugin#destroy(XMLResource)
     */
    public void destroy(XMLResource persistentData) 
    {
    	// config is null when neither init found a target nor setConfiguration was called;
    	// persistentData is not used.
    	if (config != null)
    		gsm.deactivateAlarms(this, config.alarms);
    }

    /**
     * @see AlarmConsumerPlugin#getConfiguration(Object)
     */
    public Object getConfiguration(Object key)
    {
        // The key is ignored, and the same Config object this instance holds is returned.
        return config;
    }
    
    /**
     * @see AlarmConsumerPlugin#setConfiguration(Object,Object)
     */
    public void setConfiguration(Object key, Object configuration)
    {
        if (configuration != null)
        {
            if (!(configuration instanceof SNMPTrapPluginUIFactory.Config))
            {
                log.error("setConfiguration - wrong config type");
                return;
            }
            // change stays null on the first configuration, which selects full activation below.
            AlarmConfigurationChange change = null;
            if (this.config != null)
            {
                // Diffs the old alarm set against the new one so only the difference is
                // deactivated and activated.
                change = new AlarmConfigurationChange(this.config.alarms,
                                                    ((SNMPTrapPluginUIFactory.Config) configuration).alarms);
                // Removed alarms are deactivated before config is replaced.
                if (change.canDeactivate())
                    gsm.deactivateAlarms(SNMPTrapPlugin.this, change.getAlarmsToRemove());
            }
            // Stores the caller's object itself, so later changes to it also change this plugin's
            // settings.
            this.config = (SNMPTrapPluginUIFactory.Config) configuration;
            if (change != null)
            {
                // Alarms new to the set are activated only after config is replaced.
                if (change.canActivate())
                    gsm.activateAlarms(this, change.getAlarmsToAdd(), null);
            }
            else
                gsm.activateAlarms(this, this.config.alarms, null);
            // Asks the server to persist this plugin so the new settings reach the stored XML.
            gsm.requestSave(this);
        }
        else
            log.error("setConfiguration - called with NULL configuration");
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Before configuration, or without a host, only the bare label is shown.
        if ((config == null) || (config.host == null))
            return SNMPTrapPlugin.LABEL_TEXT;
        else
            return SNMPTrapPlugin.LABEL_TEXT + " (" + config.host +')';
    }

    /**
     * No-op; alarm activation is driven from init and setConfiguration.
     */
    public void alarmsAdded(AlarmDescriptor[] alarms)
    {
    }

    public void alarmsRemoved(AlarmDescriptor[] alarms)
    {
    }
    
    /**
     * alarms must be non-null; null entries are skipped by dispatchAlarm.
     */
    public void dispatchAlarms(Alarm[] alarms)
    {
        for (int i=0; i<alarms.length; i++)
            dispatchAlarm(alarms[i]);
    }
    
    public void dispatchAlarm(Alarm signal)
    {
        if (signal == null)
            return;
            
        // Both states feed the filters below and the final match against the configured lists.
        int oldState = signal.getPreviousState();
        int newState = signal.getState();

        // check for non-applicable alarm types
        int alarmType = signal.getDescriptor().getType();
        String path[] = signal.getDescriptor().getPath();
        // Alarms without a path, or whose type has either of the two tested bits set, never
        // produce a trap.
        if (
            (path == null) ||
            ((alarmType & 8) != 0) ||
            ((alarmType & 2) != 0)
           )  
            return;
        
        // ignore unchanged status when the state sets differ
        if (    (oldState == newState) && 
                (signal.getPreviousStates() != signal.getCurrentStates()) 
           ) 
        {
            if (log.isDebugEnabled()) 
                log.debug("dispatchAlarm - ignoring unchanged status " + newState);
            return;
        }
        
        // ignore operational mode signals
        if (OpMode.modePart(signal.getCurrentStates()) != 0)
        {
            if (log.isDebugEnabled()) 
                log.debug("dispatchAlarm - ignoring operational mode alarm " + signal);
            return;
        }

        // send trap if it matches configuration
        if (    (config.previousState.contains(new Integer(oldState))) 
            &&  (config.nextState.contains(new Integer(newState)))
           )
            sendTrap(signal);
    }

    /** Send actual trap */
    private void sendTrap(Alarm signal)
    {
        // Checked on every send because the shared session may have failed to open at
        // construction.
        if (session == null)
        {
            log.error("sendTrap - SnmpSession is not open, trap not sent");
            return;
        }
        AlarmDescriptor desc = signal.getDescriptor();
        String host = config.host;
        String version = config.version;
        int port = config.port;
        
        // calculate LIVE uptime: units: seconds*100
        long systemUpTime = (System.currentTimeMillis() - startUpTime) / 10;
        if (log.isDebugEnabled())
            log.debug("dispatchAlarm - sysUpTime: " + systemUpTime + 's');
        // With trapNumber 5 this gives .1.3.6.1.4.1.3872.11.2.0.5.
        String trapOID = ".1.3.6.1.4.1.3872.11.2.0." + config.trapNumber;

        try
        {
            // build Trap
            SnmpPDU pdu = new SnmpPDU();

            // set target
            UDPProtocolOptions option = new UDPProtocolOptions(host,port);
            pdu.setProtocolOptions(option);

            // enterprise OID (V1 and V2C), legacy value selectable by system property
            if (Boolean.getBoolean("SNMPTrapPlugin.legacy.enterprise"))
                pdu.setEnterprise(new SnmpOID(MIRANDA_OID));
            else
                pdu.setEnterprise(new SnmpOID(TRAPS_OID));

            // Only the exact string "v2c" selects this branch; null, "v1" or any other value sends
            // a v1 trap.
            if ("v2c".equals(version))
            {
                // SNMP v2c
                pdu.setVersion(1);
                // Sets the v2c trap PDU command; sysUpTime and the trap OID then follow as the
                // first two varbinds.
                pdu.setCommand((byte)0xA7);             

                // sysUpTime
                SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.1.3.0");
                SnmpVar var = SnmpVar.createVariable(String.valueOf(systemUpTime),(byte) 67);
                SnmpVarBind varbind = new SnmpVarBind(oid, var);
                pdu.addVariableBinding(varbind);
    
                // OID
                oid = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
                // Carries the OID built from trapNumber.
                var = SnmpVar.createVariable(trapOID,(byte) 6);
                varbind = new SnmpVarBind(oid, var);
                pdu.addVariableBinding(varbind);         
            }
            else
            {
                // SNMP v1
                pdu.setVersion(0); 
                // v1 carries uptime, trap type and specific type in the PDU header rather than in
                // varbinds.
                pdu.setCommand((byte)0xA4);  
    
                try
                {
                    // The local host address is reported as the agent; if it cannot be resolved,
                    // the error is logged and the trap is still sent.
                    InetAddress addr = InetAddress.getLocalHost();
                    pdu.setAgentAddress(addr);
                }
                catch(UnknownHostException xcpt1)
                {
                    log.error("dispatchAlarm - can't find localhost",xcpt1);
                }
    
                pdu.setTrapType(6);
                // The same trapNumber that ends the v2c trap OID is used here as the specific
                // type.
                pdu.setSpecificType(config.trapNumber);     // Alarm Trap no.
                pdu.setUpTime(systemUpTime); 
            }

            // alarm source properties
 
            // device
            SnmpOID oid = new SnmpOID(TRAP_DEV_OID);
            // The four source varbinds follow the version-specific ones in fixed order: device,
            // alarm name, status, text.
            SnmpVar var = SnmpVar.createVariable(desc.getDeviceURI().toString(),(byte) 4);
            SnmpVarBind varbind = new SnmpVarBind(oid, var);
            pdu.addVariableBinding(varbind);
            
            // alarm
            oid = new SnmpOID(TRAP_ALM_OID);
            // Passes null to getFriendlyName for the alarm's display name.
            var = SnmpVar.createVariable(desc.getFriendlyName(null),(byte) 4);
            varbind = new SnmpVarBind(oid, var);
            pdu.addVariableBinding(varbind);
            
            // status
            oid = new SnmpOID(TRAP_STATUS_OID);
            // Sends the state as text from getAlarmStateMapping, not the raw number.
            var = SnmpVar.createVariable(getAlarmStateMapping(signal.getState()),(byte) 4);
            varbind = new SnmpVarBind(oid, var);
            pdu.addVariableBinding(varbind);
            
            // text
            oid = new SnmpOID(TRAP_TEXT_OID);
            var = SnmpVar.createVariable(signal.getText(),(byte) 4);
            varbind = new SnmpVarBind(oid, var);
            pdu.addVariableBinding(varbind);

            // send
            session.send(pdu);
            
            // census
            gsm.addActionEvent(
                    signal,
                    URI.create("snmp://event"),
                    "SNMP Trap Event",
                    "An SNMP Trap action has been triggered"
            );
        }
        catch(SnmpException xcpt)
        {
            // SNMP failures are logged, and no action event is recorded.
            log.error("sendTrap",xcpt);
        }
    }
    
    /** Map alarm state to human-readable status */
    private String getAlarmStateMapping(byte state)
    {
        String value;
        // Known states become words; any other value falls to its decimal text, e.g. 15 gives
        // "15".
        switch (state)
        {
            case -3:    value = "non-existent"; break;
            case -1:    value = "disabled"; break;
            case 10:    value = "normal"; break;
            case 20:    value = "warning"; break;
            case 25:    value = "major"; break;
            case 30:    value = "critical "; break;
            case 40:    value = "unknown"; break;
            default:    value = Byte.toString(state);
        }
        return value;
    }

    /**
     * @see AlarmConsumerPlugin#save(XMLResource)
     */
    public void save(XMLResource persistentData)
    {
        // Null data is logged and nothing is written.
        if (persistentData == null)
        {
            log.error("save - called with NULL data");
            return;
        }
        // Read once so the loops below do not query the log level on each element.
        boolean DEBUG = log.isDebugEnabled();
        StringBuffer xmlstr = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><traps>");
    
        if (DEBUG)
            log.debug("save - saving config");
    
        // Expects config to be set; init calls save only after assigning it. A null alarms array
        // writes no alarm elements, which readSubConfig reads back as null.
        if (config.alarms != null)
        {
            for (int i = 0; i < config.alarms.length; i++)
            {
                // Slots left null by invalid URIs in readSubConfig are skipped.
                if (config.alarms[i] == null)
                    continue;
                xmlstr.append("<alarm>").append(config.alarms[i].getURI()).append("</alarm>");
                if (DEBUG)
                    log.debug("                                alarm = " + config.alarms[i].getURI());
            }
        }

        // States are written in list order, and readSubConfig reads them back in the same order.
        for (int i = 0; i < config.previousState.size(); i++)
        {
            xmlstr.append("<previousState>").append(config.previousState.get(i)).append("</previousState>");
            if (DEBUG)
                log.debug("                                previous state = " + config.previousState.get(i));
        }
    
        for (int i = 0; i < config.nextState.size(); i++)
        {
            xmlstr.append("<nextState>").append(config.nextState.get(i)).append("</nextState>");
            if (DEBUG)
                log.debug("                                next state = " + config.nextState.get(i));
        }
    
        // Written once, matching the single trapNumber readConfig shares across targets.
        xmlstr.append("<trapNumber>").append(config.trapNumber).append("</trapNumber>");
        if (DEBUG)
            log.debug("                                trap number = " + config.trapNumber);
        String ip = config.host;
        String ver = config.version;
        // Writes this instance's one target; readConfig then finds exactly one trapAddress.
        xmlstr.append("<trapAddress>").append(ip).append("</trapAddress>")
            .append("<trapPort>").append(config.port).append("</trapPort>")
            .append("<trapVersion>").append(ver).append("</trapVersion>");
        if (DEBUG)
            log.debug("                                destination = " + ip + " version = " + ver);

        // Element order differs from readConfig's, which is harmless because it locates elements
        // by XPath.
        xmlstr.append("</traps>");
    
        try
        {
            // Replaces the whole stored content; a failure leaves the old content and is only
            // logged.
            persistentData.setContent(xmlstr.toString());
        }
        catch (XMLDBException ex)
        {
            log.error("save", ex);
        }
    }
}
