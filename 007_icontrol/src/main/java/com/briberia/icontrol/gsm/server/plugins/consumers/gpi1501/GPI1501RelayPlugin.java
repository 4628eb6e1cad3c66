/*
 * Drives GPI outputs on devices from alarm states. init stores the server, sets up the device
 * lookup and loads the relay configs from persistent XML into a map keyed by device ID plus GPI
 * index. It then subscribes each config's alarms on devices that are present. dispatchAlarms
 * matches incoming alarms to configs by URI and sets the GPI to its configured fired level, or to
 * the opposite level when the alarm is back to normal. Edits from the swing UI arrive through
 * getConfiguration and setConfiguration, and save writes the map back in the same XML shape that
 * init reads. Device service events are passed to the shared DeviceManager, and after each one the
 * subscriptions are reapplied.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.gpi1501;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.xpath.XPathExpressionException;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class GPI1501RelayPlugin implements AlarmConsumerPlugin, MTNotifyInterfaceExt {
    private static final Logger log = Logger.getLogger(GPI1501RelayPlugin.class);
    private GSMServer mGsm;
    /**
     * Keys are the device ID string concatenated with the index, for example "42" + 3 gives "423".
     * Values are the UI factory's GPIConfig.
     */
    private HashMap mGPIConfigs;
    private GPI1501RelayPluginUIFactory mUI;
    private DeviceManager mDeviceMgr = null;
    /**
     * Set only by getUIFactory. Until then getConfiguration(null) returns null.
     */
    private PluginHandle mHandle = null;

    public GPI1501RelayPlugin() {
        mDeviceMgr = DeviceManager.getInstance();
    }

    public String toString() {
        return "GPI 1501";
    }

    public void alarmsAdded(AlarmDescriptor[] alarms) {
    }

    public void alarmsRemoved(AlarmDescriptor[] alarms) {
    }

    /**
     * Reads mGPIConfigs, so init must have run first. Every pair of a configured alarm and an
     * incoming alarm with equal URIs triggers its own dispatch.
     */
    public void dispatchAlarms(Alarm[] alarms) {
        Collection c = mGPIConfigs.values();
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            GPI1501RelayPluginUIFactory.GPIConfig cfg =
                (GPI1501RelayPluginUIFactory.GPIConfig)iter.next();
            if (cfg.mGPIState != 2 /*Don't care*/) {
                if (cfg.mConfig !=
                    -1) { /*The config is invalid if mConfig is -1 because the app couldn't read value*/
                    if (cfg.mAlarms != null) {
                        for (int j = 0; j < cfg.mAlarms.length; j++) {
                            for (int k = 0; k < alarms.length; k++) {
                                if (alarms[k].getDescriptor()
                                             .getURI()
                                             .equals(cfg.mAlarms[j].getURI())) {
                                    dispatchAlarm(alarms[k], cfg);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    private void dispatchAlarm(Alarm signal, GPI1501RelayPluginUIFactory.GPIConfig cfg) {
        // The state is folded into two cases: normal, or anything else, which is treated as fired.
        byte newStatus = signal.getState();
        // A non-zero mode part and the states -1 and -3 are all handled as state 10
        if ((OpMode.modePart(signal.getCurrentStates()) != 0) ||
            (newStatus == Alarm.LEVEL_DISABLED) ||
            (newStatus == Alarm.NON_EXISTENT)) {
            newStatus = Alarm.LEVEL_NORMAL;
        }
        //...here we need to execute the action
        try {
            // Configured level 0 gives a normal level of 1, and any other configured level gives
            // 0. For example, configured 1 makes normal 0.
            int normalState =
                (cfg.mGPIState == 0) ? 1 : 0; //Changing to the normal (non fired) state
            // A null device map or missing device ends in the catch below. That failure is logged
            // and no action event is recorded.
            GPI1501Device device =
                (GPI1501Device)mDeviceMgr.getDevices().get(cfg.mDeviceID);
            if (newStatus == Alarm.LEVEL_NORMAL) {
                device.setGPIState(cfg.mGPIIdx, normalState);
                mGsm.addActionEvent(signal,
                                    URI.create("gpi://DispatchAlarmEvent_" +
                                               cfg.mDeviceID + "_GPI_" +
                                               cfg.mGPIIdx),
                                    "GPI 1501 Relay Event",
                                    "Setting GPI number " + cfg.mGPIIdx +
                                    " on the card " + cfg.mDeviceID +
                                    " to level " + normalState);
            }
            else {
                // In the fired case the configured level itself is written.
                device.setGPIState(cfg.mGPIIdx, cfg.mGPIState);
                mGsm.addActionEvent(signal,
                                    URI.create("gpi://DispatchAlarmEvent_" +
                                               cfg.mDeviceID + "_GPI_" +
                                               cfg.mGPIIdx),
                                    "GPI 1501 Relay Event",
                                    "Setting GPI number " + cfg.mGPIIdx +
                                    " on the card " + cfg.mDeviceID +
                                    " to level " + cfg.mGPIState);
            }
        }
        catch (Exception e) {
            log.error("dispatchAlarm", e);
        }
    }

    /**
     * The lookup is registered before the configs are read, and the configs are read before
     * activateAlarms needs them. The method always returns true.
     */
    public boolean init(XMLResource persistentData, GSMServer gsm) {
        mGsm = gsm;
        registerStateServiceEvent();
        mGPIConfigs = readPersistentData(persistentData);
        activateAlarms();
        return true;
    }

    /**
     * For each config whose device is known, waits until the device's slot is filled and copies
     * its label and config into the UI config. It then subscribes the alarms and dispatches their
     * current statuses, so the output matches the present state at once. When the device is
     * missing, the config's alarms are deactivated. Nothing happens while the device map is null.
     */
    private void activateAlarms() {
        if (mDeviceMgr == null)
            mDeviceMgr = DeviceManager.getInstance();
        if (mGPIConfigs != null) {
            Collection c = mGPIConfigs.values();
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                GPI1501RelayPluginUIFactory.GPIConfig cfg =
                    (GPI1501RelayPluginUIFactory.GPIConfig)iter.next();
                if (mDeviceMgr.getDevices() != null) {
                    GPI1501Device device =
                        (GPI1501Device)mDeviceMgr.getDevices()
                                                 .get(cfg.mDeviceID);
                    if (device != null) {
                        int idx = cfg.mGPIIdx;
                        // Polls every 3 seconds with no upper bound and blocks the calling thread.
                        // That thread can be init or a service event callback.
                        while (device.getGPIConfig()[idx] == null) {
                            try {
                                log.info("activateAlarms - waiting for service update");
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                log.error("activateAlarms", e);
                            }
                        }
                        cfg.mGPIName = device.getGPIConfig()[idx].mGPIName;
                        cfg.mConfig = device.getGPIConfig()[idx].mConfig; //getting valid config

                        AlarmProducer.SubscriptionResult result =
                            mGsm.activateAlarms(this, cfg.mAlarms, null);
                        dispatchAlarms(result.currentStatus);
                    }
                    else
                        mGsm.deactivateAlarms(this, cfg.mAlarms);
                }
            }
        }
    }


    /**
     * Parses the shape save writes: gpi1501/relay elements holding cardid, handleid, state, gpiidx
     * and any number of alarm URIs. It returns an empty map, not null, when there is no content or
     * the XML or XPath calls fail.
     */
    private HashMap readPersistentData(XMLResource persistentData) {
        HashMap configs = new HashMap();
        try {
            if (persistentData.getContent() != null) {
                Node node = persistentData.getContentAsDOM();
                final String cardPath = "/gpi1501";
                int count1 =
                    XmlUtil.xpathInt(node, "count(" + cardPath + "/relay)");
                if (count1 > 0) {
                    for (int i = 0; i < count1; i++) {
                        // XPath positions start at 1, hence i + 1.
                        final String relayPath = cardPath + "/relay[" + (i + 1) + "]";
                        // A relay missing a cardid or a handleid is skipped.
                        if ((XmlUtil.xpathString(node, relayPath + "/cardid").length() > 0) && (XmlUtil.xpathString(node, relayPath + "/handleid").length() > 0)) {
                            GPI1501RelayPluginUIFactory.GPIConfig cfg =
                                new GPI1501RelayPluginUIFactory.GPIConfig();
                            cfg.mDeviceID =
XmlUtil.xpathString(node, relayPath + "/cardid");                     
                            cfg.mHandleID = XmlUtil.xpathString(node, relayPath + "/handleid");
                            cfg.mGPIState =
                                Integer.parseInt(XmlUtil.xpathString(node, relayPath + "/state"));
                            // Any negative state is stored as 2, which dispatchAlarms treats as
                            // don't care.
                            if (cfg.mGPIState < 0)
                                cfg.mGPIState = 2;
                            cfg.mGPIIdx =
                                    Integer.parseInt(XmlUtil.xpathString(node, relayPath + "/gpiidx"));
                            int count2 =
                                XmlUtil.xpathInt(node, "count(" + relayPath + "/alarm)");
                            if (count2 > 0) {
                                cfg.mAlarms =
                                        new AlarmDescriptor[count2];
                                for (int j = 0; j < count2; j++) {
                                    final String alarmPath = relayPath + "/alarm[" + (j + 1) + "]";
                                    String alarmURI =
XmlUtil.xpathString(node, alarmPath);
                                    try {
                                        // A malformed URI leaves that array slot null while the
                                        // rest of the relay still loads.
                                        cfg.mAlarms[j] =
                                                new AlarmDescriptorImpl(alarmURI);
                                    }
                                    catch (URISyntaxException e) {
                                        log.error("readPersistentData", e);
                                    }
                                }
                            }
                            // A later relay with the same device and index replaces the earlier
                            // one.
                            configs.put(cfg.mDeviceID + cfg.mGPIIdx, cfg);
                        }
                    }
                }
            }
        }
        catch (XMLDBException xcpt) {
            log.error("readPersistentData", xcpt);
        }
        catch (XPathExpressionException xcpt) {
            log.error("readPersistentData", xcpt);
        }

        return configs;
    }

    public Object getUIFactory(String toolkit, String role,
                               PluginHandle handle) {
        // Any other toolkit returns null and leaves mHandle unchanged.
        if (!"javax.swing".equals(toolkit)) {
            log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '" +
                        toolkit + '\'');
            return null;
        }

        //....here, if the role is null (or is CONFIG_UI ?) return the UI allowing the user
        //...to set the current alarms and map them to the GPI
        mHandle = handle;
        // Each call builds a new factory and replaces the stored handle.
        mUI = new GPI1501RelayPluginUIFactory (handle);
        return mUI;
    }

    /**
     * A null key returns the configs of the current UI handle. Any other key is used as a device
     * ID.
     */
    public Object getConfiguration(Object key) {
        if (key == null)
            return getCurrentHandleIDConfig();
        else
            return getCurrentDeviceIDConfig(key);
    }
        /* This method returns the current configuration of the plugin based on the handle ID. */
    private ArrayList getCurrentHandleIDConfig() {
        // Builds an eight-entry default list for the device of the last stored config matching the
        // handle, then overlays the stored configs at their indices. For example, stored configs
        // for GPI 2 and 5 give a list whose entries 2 and 5 are the stored objects and whose other
        // entries are don't-care defaults. If no config matches, an empty list is returned.
        ArrayList handleIdCfgs = new ArrayList();
        ArrayList devideIdCfgs = new ArrayList();
        String deviceId = "";

        if (mHandle != null) {
            if (mGPIConfigs != null) {
                Collection c = mGPIConfigs.values();
                Iterator iter = c.iterator();
                while (iter.hasNext()) {
                    GPI1501RelayPluginUIFactory.GPIConfig cfg =
                        (GPI1501RelayPluginUIFactory.GPIConfig)iter.next();
                    if (cfg != null) { //detect cfgs the same as the UIfactory handle ID
                        if (cfg.mHandleID.equals(mHandle.getID())) {
                            handleIdCfgs.add(cfg);
                            deviceId = cfg.mDeviceID;
                        }
                    }
                }
                if (handleIdCfgs.size() > 0) {
                    devideIdCfgs = getCurrentDeviceIDConfig(deviceId);
                    iter = handleIdCfgs.iterator();
                    while (iter.hasNext()) {
                        GPI1501RelayPluginUIFactory.GPIConfig cfg =
                            (GPI1501RelayPluginUIFactory.GPIConfig)iter.next();
                        // Indices outside the default list are left out rather than set.
                        if ((cfg != null) && (cfg.mGPIIdx < devideIdCfgs.size()))
                            devideIdCfgs.set(cfg.mGPIIdx, cfg);
                    }
                }
            }
            return devideIdCfgs;
        }
        return null;
    }
    /*This method returns the current configuration of the plugin based on the deviceID.*/
    private ArrayList getCurrentDeviceIDConfig(Object key) {
        ArrayList configs = new ArrayList();
        if (configs.size() == 0) {
            log.info("Getting the configuration of " +((String) key));
            if (mDeviceMgr == null)
                mDeviceMgr = DeviceManager.getInstance();
            GPI1501Device device =
                (GPI1501Device)mDeviceMgr.getDevices().get(key);
            if (device != null) {
                // Creates one don't-care entry per GPI slot, copying the slot's label and config
                // and stamping the current UI handle ID.
                for (int i = 0; i < 8; i++) {
                    GPI1501RelayPluginUIFactory.GPIConfig cfg =
                        new GPI1501RelayPluginUIFactory.GPIConfig();
                    cfg.mDeviceID = device.getDirectoryNode().id.longId;
                    cfg.mHandleID = mHandle.getID();
                    cfg.mConfig = device.getGPIConfig()[i].mConfig;
                    cfg.mGPIName = device.getGPIConfig()[i].mGPIName;
                    cfg.mGPIIdx = i;
                    cfg.mGPIState = 2; //don't care
                    configs.add(i, cfg);
                }
            } else
                log.info("getCurrentDeviceIDConfig - Failed to get the configuration of " +key);
        }
        return configs;
    }
    /**
     * The key is ignored. For an existing entry, only the alarms, state and handle are merged in,
     * so the label and config read from the device are kept. Unknown entries are inserted as
     * given. Each entry is subscribed and dispatched right away, and one save is requested after
     * the whole list.
     */
    public void setConfiguration(Object key, Object configuration) {
        ArrayList configs = (ArrayList)configuration;
        if (configs != null) {

            for (int i = 0; i < configs.size(); i++) {
                GPI1501RelayPluginUIFactory.GPIConfig cfgUI =
                    (GPI1501RelayPluginUIFactory.GPIConfig)configs.get(i);
                GPI1501RelayPluginUIFactory.GPIConfig cfgLocal =
                    (GPI1501RelayPluginUIFactory.GPIConfig)mGPIConfigs.get(cfgUI.mDeviceID +
                                                                           cfgUI.mGPIIdx);
                if (cfgLocal != null) {
                    cfgLocal.mAlarms = cfgUI.mAlarms;
                    cfgLocal.mGPIState = cfgUI.mGPIState;
                    cfgLocal.mHandleID = cfgUI.mHandleID;
                }
                else
                    mGPIConfigs.put(cfgUI.mDeviceID + cfgUI.mGPIIdx, cfgUI);
                AlarmProducer.SubscriptionResult result =
                    mGsm.activateAlarms(this, cfgUI.mAlarms, null);
                dispatchAlarms(result.currentStatus);
            }
            mGsm.requestSave(this);
        }
    }

    public void destroy(XMLResource persistentData) {
        // Only configs found in the given stored data are deactivated and removed from the live
        // map. Live entries absent from that data stay.
        HashMap configs = readPersistentData(persistentData);
        if (configs != null) {
            Collection c = configs.values();
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
             GPI1501RelayPluginUIFactory.GPIConfig cfg =
                 (GPI1501RelayPluginUIFactory.GPIConfig)iter.next();
                if (cfg != null) {
                    mGsm.deactivateAlarms(this, cfg.mAlarms);
                    mGPIConfigs.remove(cfg.mDeviceID + cfg.mGPIIdx);
                }
            }
        }
    }
    
    /**
     * Writes the element layout readPersistentData parses. Relay order follows the map's iteration
     * order.
     */
    public void save(XMLResource persistentData) {
        Collection c = mGPIConfigs.values();
        Iterator iter = c.iterator();
        StringBuffer buf = new StringBuffer("<gpi1501>");
        while (iter.hasNext()) {
            GPI1501RelayPluginUIFactory.GPIConfig cfg =
                (GPI1501RelayPluginUIFactory.GPIConfig)iter.next();
            buf.append("<relay><cardid>");
            buf.append(cfg.mDeviceID).append("</cardid>");
            buf.append("<handleid>");
            buf.append(cfg.mHandleID).append("</handleid>");
            buf.append("<state>");
            buf.append(cfg.mGPIState).append("</state>");
            buf.append("<gpiidx>");
            buf.append(cfg.mGPIIdx).append("</gpiidx>");
            if (cfg.mAlarms != null) {
                for (int j = 0; j < cfg.mAlarms.length; j++) {
                    buf.append("<alarm>").append(cfg.mAlarms[j].getURI()).append("</alarm>");
                }

            }
            buf.append("</relay>");
        }
        buf.append("</gpi1501>");
        try {
            persistentData.setContent(buf.toString());
        }
        catch (XMLDBException e) {
            log.error("save - Couldn't save", e);
        }
    }
    
    /**
     * Uses the same template as DeviceManager but makes no initial query. It only connects this
     * plugin's service callbacks.
     */
    private void registerStateServiceEvent(){
        MTLookupLocatorExt lookup = null;
        String classInterface = 
            "com.briberia.icontrol.generalAVInterfaces.GPI1501ProxyInterface";
        Class type;
        try {
            type = Class.forName(classInterface);
        } catch (Exception e1) {
            log.error("registerStateServiceEvent - Could not find the class "+classInterface);
            return;
        }

        Class[] types = { type };   
        ServiceTemplate st = new ServiceTemplate(null, types, null);
        
        try {                   
            System.setProperty("icontrol.client.multiunicastlist", InetAddress.getLocalHost().getHostAddress());
            log.info("registerStateServiceEvent - icontrol.client.multiunicastlist="+System.getProperty("icontrol.client.multiunicastlist"));
            lookup = new MTLookupLocatorExt(st, this, true);    
        } catch (UnknownHostException e) {
            log.error("registerStateServiceEvent", e);
        } catch (RemoteException e) {
            log.error("registerStateServiceEvent", e);
        }
    }
    
	/**
	 * The device map is updated first, so activateAlarms sees the new proxy.
	 */
	public void serviceAdded(ServiceItem si, String ip) {
        mDeviceMgr.serviceAdded(si, ip);
        activateAlarms();
    }

	public void serviceChanged(ServiceItem si, String ip) {
        mDeviceMgr.serviceChanged(si, ip);
        activateAlarms();
    }

	/**
	 * After removal, activateAlarms deactivates alarms of configs whose device is gone.
	 */
	public void serviceRemoved(ServiceID sid, String ip) {
        mDeviceMgr.serviceRemoved(sid, ip);
        activateAlarms();
    }
}
