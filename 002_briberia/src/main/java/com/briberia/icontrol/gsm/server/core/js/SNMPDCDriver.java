package com.briberia.icontrol.gsm.server.core.js;

import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.SnmpPoller;
import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.beans.TrapListener;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * An SNMP data collector driver which supports polling, SNMP
 * traps, or a combination of both depending on a per-alarm setting.
 * <br>
 * A trap handler is associated with an alarm when it is
 * constructed via one of the factory functions {@link
 * #jsFunction_createStaticAlarm} or {@link #jsFunction_createDynamicAlarms}.
 * <br>
 * When dynamic alarms are involved, a factory function registered with
 * {@link #jsFunction_addDynamicAlarms} creates them. It is called
 * without arguments, with the driver as its <code>this</code> object.
 */
public class SNMPDCDriver extends ScriptableObject implements TrapListener, Destroyable {

    private static final long serialVersionUID = 400L;

    private static final Logger log = Logger.getLogger(SNMPDCDriver.class);

    private static final String DEFAULT_POLLER_NAME = "Default";
    /**
     * The default SNMP polling port (161).
     */
    public static final int DEFAULT_SNMP_PORT = 161;

    /**
     * The default SNMP trap port (162).
     */
    public static final int DEFAULT_SNMP_TRAP_PORT = 162;

    /**
     * Specifies that an alarm will be restricted to SNMP polling.
     */
    public static final int POLLED_MODE = 1;

    /**
     * Specifies that an alarm will be updated based any received SNMP
     * trap and, if the framework polls for the OID corresponding to
     * the alarm in question, the incoming poll response.
     */
    public static final int TRAP_AND_POLL_MODE = 2;

    /**
     * Specifies that an alarm will be polled just once and subsequent
     * updates are done exclusively via traps.
     */
    public static final int POLL_ONCE_MODE = 3;

    /**
     * Specifies that an alarm will be restricted to SNMP traps.
     */
    public static final int TRAP_MODE = 4;

	/** All snmp communication */
	private SNMPAgent snmp;

	public GSM gsm;
	public GSMAlarm alarm;
    
    public String getClassName() {
        return "SNMPDCDriver";
    }
    
    public static void defineConstants(ScriptableObject ctorScope) {
        final int attr = (ScriptableObject.PERMANENT | ScriptableObject.READONLY | ScriptableObject.DONTENUM);
        for (int i = 0; i < 2; i++) {
            final ScriptableObject scope;
            if (i == 0) {
                scope = ctorScope;
            } else {
                scope = (ScriptableObject) getClassPrototype(ctorScope, "GSMAlarm");
            }
            scope.defineProperty("POLLED_MODE", new Integer(POLLED_MODE), attr);
            scope.defineProperty("TRAP_AND_POLL_MODE", new Integer(TRAP_AND_POLL_MODE), attr);
            scope.defineProperty("POLL_ONCE_MODE", new Integer(POLL_ONCE_MODE), attr);
            scope.defineProperty("TRAP_MODE", new Integer(TRAP_MODE), attr);
        }
    }

    //////////////

    private int snmpRetries      = 1;
    private int snmpTimeout      = 5;
    private int snmpInterval     = 10;
    private int snmpPort         = DEFAULT_SNMP_PORT;
    private int snmpTrapPort     = DEFAULT_SNMP_TRAP_PORT;
    private int snmpRefresh      = 300;
    private String snmpReadCommunity = "public"; // the default
	private int throttlingDelay  = 0; // slow down getting of SNMP data (in miliseconds), set to 0 to disable

    // prefix a string to the path of alarms
    private String devicePathPrefix = "";

    private Function dynAlarmCreator = null;

    private long uptime          = -1;
    private long lastUpdateTime  = 0;

    /**	SNMP Traps */
    private Map<String, SNMPDCAlarm> trapArray;

    /**	System uptime */
    private SNMPDCAlarm sysUpTimeAlarm;

    /** Status alarms */
	private SNMPDCAlarm deviceCommAlarm;
    /** Agent restarted alarm */
	private SNMPDCAlarm deviceRestartAlarm;

	public String devicePath;
	public String deviceURI;

	public String host;
	public String deviceClass; // used for logging


    private SnmpTrapReceiver trapReceiver;

	private PollerHandler defaultPollerHandler;

	private Map<String, PollerHandler> pollers = new HashMap<String, PollerHandler>();

    /* Used to decide wether we process incoming SNMP traps or not. */
    private boolean trapEnabled;

	private Master master;

	private PollerHandler getPollerHandler(String pollerName) {

		if (defaultPollerHandler == null) {
			defaultPollerHandler = new PollerHandler(DEFAULT_POLLER_NAME, snmpRetries, snmpTimeout, snmpInterval);
			pollers.put(DEFAULT_POLLER_NAME, defaultPollerHandler);

			// the default poller always polls sysUpTimeAlarm, added
			// here before any other alarm

			PollerHandler p = defaultPollerHandler;
			p.addStaticAlarm(sysUpTimeAlarm);
			p.addPollerVariables(p.staticAlarmArray, true);
		}

		if (pollerName == null) {
			log.debug("getPollerHandler - name unspecified, will use default");
			return defaultPollerHandler;
		}

		final PollerHandler handler = pollers.get(pollerName);
		
		if (handler != null) {
			return handler;
		} else {
			log.warn("getPollerHandler - poller " + pollerName + " not found, will use default.");
			return defaultPollerHandler;
		}
	}

    /////////////////////////////////
    // JS-accessible functions

    public void jsConstructor() {
		JSUtils.addSlave(this);

        final Context cx = Context.enter();

		try {
			snmp = (SNMPAgent) cx.newObject(this, "SNMPAgent");
		
			trapArray         = new HashMap<String, SNMPDCAlarm>();

			// per default create some built-in alarms
			sysUpTimeAlarm = createAlarm("RFC1213-MIB",
										 "sysUpTime",
										 "0",
										 ".1.3.6.1.2.1.1.3.0",
										 "System uptime",
										 20,
										 POLLED_MODE);
			sysUpTimeAlarm.jsFunction_setAlarmBrowserPath("Health monitoring");
			deviceCommAlarm = createAlarm("RFC1213-MIB",
										  "deviceCommAlarm",
										  "0",
										  "deviceCommAlarm", 
										  "Device communication",
										  5,
										  POLL_ONCE_MODE);
			deviceCommAlarm.jsFunction_setAlarmBrowserPath("Health monitoring");

			deviceRestartAlarm = createAlarm("RFC1213-MIB",
											 "deviceRestartAlarm", 
											 "0", "deviceRestartAlarm", 
											 "Device restart",
											 1,
											 POLL_ONCE_MODE);
			deviceRestartAlarm.jsFunction_setAlarmBrowserPath("Health monitoring");
		} finally {
			Context.exit();
		}

    }

    public int jsGet_snmpRetries() {
        return snmpRetries;
    }
    public void jsSet_snmpRetries(int value) {
        snmpRetries = value;
    }
    public int jsGet_snmpTimeout() {
        return snmpTimeout;
    }
    public void jsSet_snmpTimeout(int value) {
        snmpTimeout = value;
    }
    public int jsGet_snmpInterval() {
        return snmpInterval;
    }
    public void jsSet_snmpInterval(int value) {
        snmpInterval = value;
    }
    public int jsGet_snmpTrapPort() {
        return snmpTrapPort;
    }
    public void jsSet_snmpTrapPort(int value) {
        snmpTrapPort = value;
    }
    public int jsGet_snmpPort() {
        return snmpPort;
    }
    public void jsSet_snmpPort(int value) {
        snmpPort = value;
    }
    public int jsGet_snmpRefresh() {
        return snmpRefresh;
    }
    public void jsSet_snmpRefresh(int value) {
        snmpRefresh = value;
    }
    public String jsGet_readCommunity() {
        return snmpReadCommunity;
    }
    public void jsSet_readCommunity(String snmpReadCommunity) {
        this.snmpReadCommunity = snmpReadCommunity;
    }

    public void jsFunction_addDynamicAlarms(Function handler) {
        this.dynAlarmCreator = handler;
    }

    public void jsFunction_addPoller(String name, Scriptable params) {
		pollers.put(name, new PollerHandler(name,
											((Number) params.get("retries", params)).intValue(),
											((Number) params.get("timeout", params)).intValue(),
											((Number) params.get("pollInterval", params)).intValue()));
    }

    /**
     * This function is supposed to be called after a restart of a
     * device has been detected, so new dynamic alarms can be created.
     * It is also called from {@link #validateSysUpTime} when the
     * uptime check fails.
     */
    public void jsFunction_recreateDynamicAlarms() {
		log.info("jsFunction_recreateDynamicAlarms");

        final Context cx = Context.enter();
		
		try {
			for(PollerHandler handler : pollers.values()) {
				handler.newDynamicAlarms.clear();
			}

			if (dynAlarmCreator != null) {
				dynAlarmCreator.call(cx, this, this, new Object[0]);

				for(PollerHandler handler : pollers.values()) {
					handler.removeOldDynamicAlarms();
				}
				for(PollerHandler handler : pollers.values()) {
					handler.updateDynamicAlarmList();
				}
			}
		} finally {
			Context.exit();
		}
    }

	private GSMAlarm publish(SNMPDCAlarm alarm) {
		StringBuilder path = new StringBuilder(this.devicePath);
		path.append('/').append(this.host);
		if (snmpPort != DEFAULT_SNMP_PORT) {
			path.append(':').append(snmpPort);
		}
		if (devicePathPrefix != null)
			path.insert(0, devicePathPrefix);
		return alarm.publish(gsm, this.deviceURI, path.toString(), this.deviceClass);
	}
	
    public void setTrapEnabled(boolean enabled) {
        this.trapEnabled = enabled;
    }

    public void jsFunction_setDevicePathPrefix(String prefix) {
        this.devicePathPrefix = prefix;
    }


    public void jsFunction_start() throws UnsupportedEncodingException, SnmpException {

        final Context cx = Context.enter();
		try {
			master = JSUtils.getCurrentMaster();

			String devicePath = this.devicePath + '/' + host;
			if (devicePathPrefix != null)
				devicePath = devicePathPrefix + devicePath;
	   
			publish(sysUpTimeAlarm);
			publish(deviceCommAlarm);
			publish(deviceRestartAlarm);

			// Publish and poll the static alarms
			for(PollerHandler poller : pollers.values()) {
				poller.addPollerVariables(poller.staticAlarmArray, true);
			}

			if (trapEnabled) {
				log.debug("jsFunction_start - Creating trap listener");

				trapReceiver = new SnmpTrapReceiver();
				trapReceiver.setCommunity(snmpReadCommunity);
				trapReceiver.setCommunityAuthEnable(false);
				trapReceiver.setTrapAuthEnable(false);
				trapReceiver.addTrapListener(this);
				trapReceiver.setPortWithExceptionMsg(snmpTrapPort);
			} else {
				log.debug("jsFunction_start - NOT creating trap listener");
			}

			snmp = (SNMPAgent) cx.newObject(this, "SNMPAgent");
			snmp.jsSet_readCommunity(snmpReadCommunity);
			snmp.jsSet_targetHost(host);
			snmp.jsSet_targetPort(snmpPort);
			snmp.jsSet_retries(snmpRetries);
			snmp.jsSet_timeout(snmpTimeout);
		} finally {
			Context.exit();
		}
    } // end start


	// Re-fetches with a direct SNMP get every alarm that is not polled, poll-once or trap-only
	public void refresh(Map<String, SNMPDCAlarm> alarmArray) throws MibException, RemoteException {

		for (SNMPDCAlarm myAlarm : alarmArray.values()) {
			if (myAlarm.mode == POLLED_MODE || myAlarm.mode == POLL_ONCE_MODE || myAlarm.mode == TRAP_MODE)
				continue;
			Object status = snmp.jsFunction_get(myAlarm.OID, null, null);
			myAlarm.handlePoll(String.valueOf(status));
			throttle();
		}
	}

    public void jsFunction_clearPoller() {
		if (defaultPollerHandler != null) {
			defaultPollerHandler.clearPoller();
		}
    }

    public void jsFunction_resetPollerAfterLostComm() {
		for(PollerHandler poller : pollers.values()) 
			poller.resetPollerAfterLostComm();
    }

	public Object jsFunction_getAlarmByName(String name) {

		for(PollerHandler poller : pollers.values()) {
			SNMPDCAlarm alarm = poller.getAlarmByName(name);
			if (alarm != null)
				return alarm;
		}
		return Scriptable.NOT_FOUND;
	}

	public Object jsFunction_getAlarmByOID(final String oid) {
		
		for(PollerHandler poller : pollers.values()) {
			SNMPDCAlarm alarm = poller.getAlarmByOID(oid);
			if (alarm != null)
				return alarm;
		}
		return Scriptable.NOT_FOUND;
	}


    /**
     * Returns the array passed in.
     */
    public Scriptable jsFunction_getTableIndexOID(String myMib, String startPoint, Scriptable arr) throws MibException {

        String parentOID;
        String oid;
        try {
            parentOID = snmp.jsFunction_getOID(myMib, startPoint, null);
        } catch (Exception e) { 
            log.error("getTableIndexOID - failed while getOID for startPoint=" + startPoint, e);
            return arr;
        }

        parentOID = stripOID(parentOID);
        oid = parentOID;

        while (true) {
            SNMPVarbind vb = snmp.jsFunction_getNextVB(oid, null, null);
            throttle();
            if (vb == null) {
                break;
            }
                        
            oid = vb.jsGet_oid();

            if (oid.indexOf(parentOID) == 0 && vb != Undefined.instance) {
                if (!arr.has(oid, arr))
                    arr.put(oid, arr, oid);
            } else {
                break;
            }
        }
        return arr;
    }


    /**
     * Returns an array of varbinds indexed by the corresponding oids.
     */
    public Scriptable jsFunction_getTableIndexVB(String myMib, String startPoint, NativeArray arr) throws MibException {

		final Context cx = Context.enter();
		
		try {
			Scriptable vbTable = cx.newArray(this, 0);
			
			String parentOID;
			String oid;
			
			try {
				parentOID = snmp.jsFunction_getOID(myMib, startPoint, null);
			} catch (Exception e) {
				log.error("getTableIndexVB - failed while getOID for startPoint=" + startPoint, e);
				return vbTable;
			}
			
			parentOID = stripOID(parentOID);
			oid = parentOID;
			
			while (true) {
				SNMPVarbind vb = snmp.jsFunction_getNextVB(oid, null, null);
				throttle();
				if  (vb == null) {
					break;
				}
				
				oid = vb.jsGet_oid();

				if (oid.indexOf(parentOID) == 0) {
					if (!arr.has(oid, arr)) {
						arr.put(oid, arr, oid);
						vbTable.put(oid, vbTable, vb);
					}
				} else {
					break;
				}
			}
			return vbTable;
		} finally {
			Context.exit();
		}
    }


    /**
     * Returns the alarm so it can be customised.
     * @param mibName The MIB module defining the OID, e.g. "RFC1213-MIB"
     * @param mibVariable The OID without qualifiers, e.g. "cpuUtilisation"
     * @param oid The full portion of the OID
     * @param alarmType The alarm type
     * @param alarmMap A function which is triggered on incoming value changes.
     * @param trapMap A function which is called when a trap arrives.
     */
    public SNMPDCAlarm jsFunction_createStaticAlarm(String mibName,
                                                    String mibVariable,
                                                    String oid,
                                                    String description,
                                                    int alarmType, // Eg Status
                                                    int mode, // POLLED_MODE
                                                    Function alarmMap,
                                                    String subpath,
                                                    Function trapMap,
													Object pollerName) throws UnsupportedEncodingException {

		log.info("createStaticAlarm - mibName=" + mibName
				 + " mibVariable=" + mibVariable
				 + " oid=" + oid
				 + " description=" + description
				 + " alarmType=" + alarmType
				 + " mode=" + mode
				 + " alarmMap=" + alarmMap
				 + " subpath=" + subpath
				 + " pollerName=" + pollerName);

		assert(alarmType != 0);

        int lastIndexOfPeriod;
        final SNMPDCAlarm alarm = createAlarm(mibName, mibVariable, "0",
                                              oid, description, alarmType, mode); // Note - index=0
        if (subpath != null)
            alarm.jsFunction_setSubPath(subpath);
        if (alarmMap != null)
            alarm.jsFunction_setAlarmMap(alarmMap);
		
		if (mode != TRAP_MODE) {
			final PollerHandler poller = getPollerHandler((pollerName != null) ? pollerName.toString() : null);
			poller.addStaticAlarm(alarm);
		} else {
			// TODO: polling of the alarm once to reset its initial state
			publish(alarm);
		}

		if ((mode == TRAP_AND_POLL_MODE) || (mode == TRAP_MODE)) {
            lastIndexOfPeriod = oid.lastIndexOf('.');

            if (lastIndexOfPeriod > 0) {
                oid = oid.substring(0, lastIndexOfPeriod);
            }

			log.info("createStaticAlarm - adding trap " + oid + " for alarm " + alarm.variable);
			trapArray.put(oid, alarm);

            if (trapMap != null) {
                setTrapEnabled(true); // in case it wasn't already
                alarm.jsFunction_setTrapMap(trapMap);
            }
        }

        return alarm;
    }

    /**
     * Creates one alarm per row of the table below mibVariable.
     * @param mibName The MIB module defining the OID, e.g. "RFC1213-MIB"
     * @param mibVariable The OID without qualifiers, e.g. "cpuUtilisation"
     * @param shortname The name of the device channel
     * @param alarmType The alarm type
     * @param alarmMap A function which is triggered on incoming value changes.
     * @param trapMap A function which is called when a trap arrives.
     */
    public void jsFunction_createDynamicAlarms(String mibName, String mibVariable,
                                               String shortname, String description,
                                               String subpath,
                                               int alarmType, // Eg Status
                                               int mode, // POLLED_MODE
                                               Function alarmMap,
                                               Function trapMap,
                                               Object pollerName) throws MibException, UnsupportedEncodingException {

		log.info("createDynamicAlarms - mibName=" + mibName
				 + " mibVariable=" + mibVariable
				 + " shortname=" + shortname
				 + " description=" + description
				 + " subpath=" + subpath
				 + " alarmType=" + alarmType
				 + " mode=" + mode
				 + " alarmMap=" + alarmMap
				 + " pollerName=" + pollerName);


		// TODO: only map out those not part of static alarms
		// Get all current OIDs of the table
        final Map<String, String> input = getDynamicAlarmTableIndexOID(mibName, mibVariable,
																	   new HashMap<String, String>());		
		String parentOID = snmp.jsFunction_getOID(mibName, mibVariable, null);

		for(Iterator<String> iter = input.keySet().iterator(); iter.hasNext(); ) {
			final String oid = iter.next();
			final String inputForOID = input.get(oid);

			String rowIndex = inputForOID.substring(parentOID.length() - 2);

			final SNMPDCAlarm alm = createAlarm(mibName, mibVariable, rowIndex,
											inputForOID, description, alarmType, mode);
			if (subpath != null)
				alm.jsFunction_setSubPath(subpath + '/' + rowIndex.substring(1));

			if (alarmMap != null)
				alm.jsFunction_setAlarmMap(alarmMap);

			if (mode != TRAP_MODE) {
				final PollerHandler poller = getPollerHandler((pollerName != null)
															 ? pollerName.toString() : null);
				poller.newDynamicAlarms.put(oid, alm);
			} else {
				// TODO: polling of the alarm once to reset its initial state
				publish(alm);
			}
			if ((mode == TRAP_AND_POLL_MODE) || (mode == TRAP_MODE)) {
				log.info("createDynamicAlarms - adding trap " + shortname + " for alarm " + alm.variable);
				trapArray.put(oid, alm);
				
				if (trapMap != null) {
					setTrapEnabled(true); // in case it wasn't already
					alm.jsFunction_setTrapMap(trapMap);
				}
			}
        }
    }

    /**
     * Returns the map passed in as third argument, filled with every
     * OID found below the stripped OID of startPoint, each mapped to
     * itself.
     */
    public Map<String, String> getDynamicAlarmTableIndexOID(String myMib,
                                                            String startPoint,
                                                            Map<String, String> arr) throws MibException {
        String p = null;
        String oid;
        try {
            p = snmp.jsFunction_getOID(myMib, startPoint, null);
        } catch (Exception e) { 
            log.error("getDynamicAlarmTableIndexOID - failed while getOID for startPoint=" + startPoint, e);
        }
        final String parentOID = stripOID(p);
        oid = parentOID;

        while (true) {
            final SNMPVarbind vb = snmp.jsFunction_getNextVB(oid, null, null);
            throttle();
            if  (vb == null) {
                break;
            }

            oid = vb.jsGet_oid();
            if (oid.indexOf(parentOID) == 0) {
            	arr.put(oid, oid);
            } else {
                break;
            }
        }
        return arr;
    }


    /**
     * Returns an array containing a varbind corresponding to a
     * leafoid.
     */
    public Scriptable jsFunction_getIndexVB(String mib, String startPoint, String index) {

		final Context cx = Context.enter();

		try {
			final Scriptable vbTable = cx.newArray(this, 1);
			String parentOID;

			try {
				parentOID = snmp.jsFunction_getOID(mib, startPoint, null);
				parentOID = stripOID(parentOID);
				final String oid = parentOID + '.' + index;

				SNMPVarbind vb = snmp.jsFunction_getVB(oid, null, null);
				vbTable.put(0, vbTable, vb);
			} catch (Exception e) {
				log.error("getIndexVB - failed while getOID for startPoint=" + startPoint + ": " + e);
			}
			return vbTable;
		} finally {
			Context.exit();
		}
    }


	/** 
	 * Get variable from OID.
	 * @param eventvar_array The table (as an array) of OIDs and their values.
	 * @param oid The OID.
	 * @return The value of the first key containing oid without its last
	 * component, or Scriptable.NOT_FOUND if there is none.
	 */
	public Object jsFunction_getVariable(final Scriptable eventvar_array, final String oid) {

		final String prefixOID = oid.substring(0, oid.lastIndexOf('.'));
		
		for (Object i : JSUtils.keys(eventvar_array)) {
			if (((String) i).indexOf(prefixOID) != -1) {
				return eventvar_array.get((String)i, eventvar_array);
			}
		}
		return Scriptable.NOT_FOUND;
	}

    /** Removes the last component of an OID. */
	public static String stripOID(String oid) {
        if (oid != null) {
            return oid.substring(0, oid.lastIndexOf('.'));
        } else {
            return oid;
        }
	}


    /** THROTTLE POLLING */
    private void throttle() {
        if (throttlingDelay > 0) {
            try {
                Thread.sleep(throttlingDelay);
            } catch (InterruptedException e) {
                log.error("throttle", e);
            }
        }
    }


    //////////////////////////////////
    // Private functions

    /**
     * Creates an alarm which is initially not passed to the poller.
     */
	private SNMPDCAlarm createAlarm(String mib,
									String variable,
									String index,
									String shortname,
									String description,
									int alarmType,
									int mode) {
		
		final Context cx = Context.enter();

		try {
			final SNMPDCAlarm alarm = (SNMPDCAlarm) cx.newObject(this, "SNMPDCAlarm");

			// Add local information to alarm
			alarm.mib = mib;
			alarm.variable = variable;
			alarm.index = index;
			alarm.shortname = shortname;
			alarm.description = description;
			alarm.alarmType = alarmType;
			alarm.mode = mode;			
			
			if (mode == TRAP_MODE || mode == TRAP_AND_POLL_MODE) {
				setTrapEnabled(true); // in case it wasn't already
			}

			alarm.gsmAlarm = null;
			try {
				if (mode == TRAP_MODE || mode == POLL_ONCE_MODE) {
					alarm.OID = shortname;
				} else {
					alarm.OID = snmp.jsFunction_getOID(mib, variable, String.valueOf(index));
				}
			} catch (Exception e) {
				log.warn("createAlarm - exception: " + e + " - will use: " + shortname);
				alarm.OID = shortname;
			}
			return alarm;
		} finally {
			Context.exit();
		}
	}

	/*****************************
	 * Public functions for management of rhino interactions
	 *****************************/
	
	public void receivedTrap(final TrapEvent event) {
		
		// Exclude traps from other devices on the snmptrapDP
		if (!event.getAgentAddress().equals(host)) return;

		log.info("receivedTrap - agent: " + event.getAgentAddress()
					  + "  trap OID: " + event.getTrapPDU().getTrapOID()
					  + "  community: " + event.getCommunity()
					  + "  enterprise: " + event.getEnterprise()
					  + "  uptime: " + event.getUpTime()
					  + "  remote host: " + event.getRemoteHost() + ":" + event.getRemotePort()
					  + "  trap type: " + event.getTrapType() + " (" + event.getSpecificType() + ")"
					  + "  version: " + event.getVersion());

        try {
			final Context cx = Context.enter();
			
			try {
				JSUtils.pushMaster(this.master);
				// Get the supplied sysUpTime
				sysUpTimeAlarm.gsmAlarm.jsSet_text(String.valueOf(event.getUpTime()));
				validateSysUpTime();
				
				// Make a trap wrapper out of our received event
				final SNMPTrapReceiver.SNMPTrapEvent trapEvent =
					(SNMPTrapReceiver.SNMPTrapEvent) cx.newObject(this, "SNMPTrapEvent");
				trapEvent.setEvent(event);
			
				for (SNMPDCAlarm alarm : trapArray.values()) {
					alarm.handleTrap(trapEvent);
				}
			} finally {
				JSUtils.popMaster();
			}
		} catch(Throwable t) {
			log.error("receivedTrap", t);
		} finally {
			Context.exit();
		}
	}

	public void destroy() {
		if (trapEnabled && trapReceiver != null) {
			log.debug("destroy - Removing trap listener");
			
			trapReceiver.stop();
			trapReceiver.removeTrapListener(this);
			trapReceiver.releaseResources();
		}
	}

	private boolean isHealthAlarmsPublished() {
		return sysUpTimeAlarm.gsmAlarm != null &&
			deviceCommAlarm.gsmAlarm != null &&
			deviceRestartAlarm.gsmAlarm != null; 
	}

	/** Check that sysuptime is valid and increasing */
	public void validateSysUpTime() throws RemoteException, MibException {

		if (!isHealthAlarmsPublished()) {
			log.info("validateSysUpTime - health alarms are still null");
			return;
		}


		long uptime;
		final String text = sysUpTimeAlarm.gsmAlarm.jsGet_text();

		try {
			uptime = Long.parseLong(text);
        } catch (NumberFormatException xcpt) {
			log.warn("validateSysUpTime - invalid value: " + text);
			return;
        }

        if (this.uptime != 0 && uptime >= this.uptime &&
			uptime - lastUpdateTime <= snmpRefresh*100 &&
			alarm.jsGet_status() == 10) {

            this.uptime = uptime;
            deviceRestartAlarm.gsmAlarm.jsSet_status(10);

        } else {

			alarm.jsSet_status(10);

            if (this.uptime > 0 && uptime < this.uptime) {
                deviceRestartAlarm.gsmAlarm.jsSet_status(20);
            } else {
                deviceRestartAlarm.gsmAlarm.jsSet_status(10);
            }
            this.uptime = uptime;
            lastUpdateTime = uptime;

            // It'll miss a parameter change while we keep re-fetching:
            for(PollerHandler handler : pollers.values()) {
				refresh(handler.staticAlarmArray);
			}
			jsFunction_recreateDynamicAlarms();
			for(PollerHandler handler : pollers.values()) {
				refresh(handler.dynamicAlarmArray);

				handler.clearPoller();
				handler.addPollerVariables(handler.dynamicAlarmArray, false);
				handler.addPollerVariables(handler.staticAlarmArray, false);
			}
		}
	}

	private class PollerHandler implements ResultListener, Destroyable {

		private Map<String, SNMPDCAlarm> polledAlarms = new HashMap<String, SNMPDCAlarm>();
		private Map<String, SNMPDCAlarm> pollOnceAlarms = new HashMap<String, SNMPDCAlarm>();
		
		private Map<String, SNMPDCAlarm> staticAlarmArray = new HashMap<String, SNMPDCAlarm>();

		private Map<String, SNMPDCAlarm> newDynamicAlarms = new HashMap<String, SNMPDCAlarm>();
		private Map<String, SNMPDCAlarm> dynamicAlarmArray = new HashMap<String, SNMPDCAlarm>();
		
		private String name;

		private SnmpPoller poller;

        /* used to detect situation when a new setResult is called before we processed previous one */
		private volatile int inPoller = 0;

		public PollerHandler(String name, int retries, int timeout, int pollInterval) {

			JSUtils.addSlave(this);
		
			poller = new SnmpPoller();
			poller.setCommunity(snmpReadCommunity);
			poller.setMibOperations( snmp.getMibOps());
			poller.setSendTimeoutEvents ( true );
			poller.setTargetHost(host);
			poller.setTargetPort(snmpPort);
			poller.setRetries(retries);
			poller.setTimeout(timeout);
			poller.setPollInterval(pollInterval);
			poller.addResultListener(this);
			
			log.info("PollerHandler.<init> - " + name + " created; auto-active: " + poller.isAutoActive());
			
			this.name = name;
		}

		public void updateDynamicAlarmList() {
			addPollerVariables(newDynamicAlarms, true);
			dynamicAlarmArray = newDynamicAlarms;
			newDynamicAlarms = new HashMap<String, SNMPDCAlarm>();
        }

		public void removeOldDynamicAlarms() {

			if (dynamicAlarmArray != null) {
				for (Iterator<String> iter = dynamicAlarmArray.keySet().iterator(); iter.hasNext(); ) {
					final String almIndex = iter.next();
					if (!newDynamicAlarms.containsKey(almIndex) ) {
						final SNMPDCAlarm dcAlarm = dynamicAlarmArray.get(almIndex);
						dcAlarm.gsmAlarm.jsSet_live(false);
						iter.remove();
					}
				}
			}
		}

		public void resetPollerAfterLostComm() {

			clearPoller();
			addPollerVariables(staticAlarmArray, false);
			addPollerVariables(dynamicAlarmArray, false);
		}

        /**
         * Add the considered alarm to the handler.
         */
        public void addAlarm(String oid, SNMPDCAlarm alarm) {
			polledAlarms.put(oid, alarm);
			poller.addObjectID(oid);
        }

		public void addStaticAlarm(SNMPDCAlarm staticAlarm) {

			if (log.isDebugEnabled()) {
				log.debug("PollerHandler.addStaticAlarm - adding " + staticAlarm.OID);
			}


			staticAlarmArray.put(staticAlarm.OID, staticAlarm);
		}

        /** Unused result callbacks */
        public void setNumericResult(long l) { }
        public void setStringResult(String s) { }

        /**
         * This method is triggered by the Poller. Each time the
         * poller polls a set of OIDs, this will iterate over the OIDs
         * and set the various basic values.
         */
        public void setResult(final ResultEvent event) {			
			try {
				JSUtils.pushMaster(SNMPDCDriver.this.master);

				inPoller++;
				if (inPoller > 1) {
					log.error("PollerHandler.setResult - Called " + name + " poller for "
							  + devicePath + " (" + host
							  + ") before previous call was finished " + inPoller);
					return;
				}

				if (!isHealthAlarmsPublished()) {
					log.info("setResult - health alarms are still null");
					return;
				}
				
				final SnmpPDU pdu = (SnmpPDU) event.getResponse();
				if (pdu != null) {

					List<SnmpVarBind> bindings;
					SnmpOID snmpOID;
					String oid;
					String result;
					SnmpOID erroredOID = null;
					
					if (event.isSuccess()) {

						deviceCommAlarm.gsmAlarm.jsSet_status(10);
						deviceCommAlarm.gsmAlarm.jsSet_text(null); // NULL is OK

					} else {						
						// we need to find errored variable

						int errindex = pdu.getErrindex();

						if (log.isInfoEnabled()) {
							log.info("setResult - error: " + pdu.getError());
						}

						if (errindex > 0) {
							erroredOID = pdu.getObjectID(errindex);
						}
				
						if (erroredOID != null) { 
							
							erroredOID = pdu.getObjectID(errindex);

							deviceCommAlarm.gsmAlarm.jsSet_status(20);
					
							final SNMPDCAlarm alarmByOID = getAlarmByOID(erroredOID.toString());

							if (alarmByOID != null) {
								deviceCommAlarm.gsmAlarm.jsSet_text(pdu.getError());

								alarmByOID.gsmAlarm.jsFunction_setOperationalMode(2, true);
								alarmByOID.gsmAlarm.jsSet_status(40); // No comm
							} else {
								deviceCommAlarm.gsmAlarm.jsSet_text("Error polling " + erroredOID.toTagString());
							}
						} else {
							deviceCommAlarm.gsmAlarm.jsSet_status(25);
							deviceCommAlarm.gsmAlarm.jsSet_text(pdu.getError());
						}
					}
			
					// loop through all varbind returned from poller
					bindings = pdu.getVariableBindings();
					for(Iterator iter = bindings.iterator(); iter.hasNext(); ) {
						final SnmpVarBind binding = (SnmpVarBind) iter.next();
						snmpOID = binding.getObjectID();

						if (snmpOID.equals(erroredOID))
							continue;

						oid = String.valueOf(snmpOID.getVarObject());
						result = String.valueOf(binding.getVariable().getVarObject());

						if (log.isDebugEnabled()) {
							log.debug("PollerHandler.setResult - " + oid + " = " + result);
						}

						SNMPDCAlarm alarm = polledAlarms.get(oid);
						
						log.info("PollerHandler.setResult - *** " + oid + " = " + result + " (" + alarm + ")");
						
						if (alarm != null) {

							try {
								alarm.handlePoll(result);
							} catch (RemoteException e) {
								log.error("PollerHandler.setResult - " + deviceClass + ' ' + this.name + " poller", e);
							}

							if (alarm.mode == POLL_ONCE_MODE) {
								polledAlarms.remove(oid);
							}
						} else {
							final Object onceAlarm = pollOnceAlarms.get(oid);
							if (onceAlarm != null) {
								// A polling-once alarm has to be removed as it won't return anything anymore.
								polledAlarms.remove(oid);
								pollOnceAlarms.remove(oid);
							}
						}
					} // end of bindings loop
				
					validateSysUpTime();

				} else {
					final String errorString = event.getErrorString();
					log.error("PollerHandler.setResult - Driver: " + devicePath
							  + " Host: " + host + " Message: " + errorString);

					// polled alarms are set to critical, the others are told about the lost communication
					for(Map<String, SNMPDCAlarm> mylist : new Map[] { staticAlarmArray, dynamicAlarmArray }) {
						for(SNMPDCAlarm myAlarm : mylist.values()) {
							if (myAlarm.mode != TRAP_MODE && myAlarm.mode != POLL_ONCE_MODE) {
								if (myAlarm.gsmAlarm == null) {
									log.warn("PollerHandler.setResult - GSM alarm does not exist: " + myAlarm);
									continue;
								}

								myAlarm.gsmAlarm.jsSet_status(40);
								if ((myAlarm.alarmType & 4) == 4)
									myAlarm.gsmAlarm.jsSet_text("~");
							} else {
								ScriptableObject.callMethod(myAlarm, "lostComm", new Object[0]);
							}
						}
					}

					deviceCommAlarm.gsmAlarm.jsSet_status(30);
					deviceCommAlarm.gsmAlarm.jsSet_text(errorString);

					jsFunction_resetPollerAfterLostComm();
				}
			} catch (Exception exc) {
				log.error("PollerHandler.setResult - Driver: " + devicePath + " Host: " + host, exc);
			} finally {
				// Cleanup
				inPoller = 0;

				JSUtils.popMaster();
			}
		
		} // end setresults

		public void addPollerVariables(Map<String, SNMPDCAlarm> allAlarms, boolean doPublish) {

			log.debug("PollerHandler.addPollerVariables");

			for(Iterator<String> iter = allAlarms.keySet().iterator(); iter.hasNext(); ) {
				final String oid = iter.next();
				
				final SNMPDCAlarm myAlarm = allAlarms.get(oid);

				if (doPublish) {
					publish(myAlarm);
				}

				switch (myAlarm.mode) {
				case POLLED_MODE:
					if (log.isDebugEnabled()) {
						log.debug("PollerHandler.addPollerVariables - adding polled OID: " + oid);
					}
					addAlarm(oid, myAlarm);
					break;
				case TRAP_AND_POLL_MODE:
					addAlarm(oid, myAlarm);
					log.info("PollerHandler.addPollerVariables - adding trap " + oid
								  + " for polled alarm " + myAlarm.variable);
					trapArray.put(oid, myAlarm);
					break;
				case POLL_ONCE_MODE:
					pollOnceAlarms.put(oid,myAlarm);
					addAlarm(oid, myAlarm);
					break;
				case TRAP_MODE:
					log.info("PollerHandler.addPollerVariables - adding trap " + oid + " for alarm " + myAlarm.variable);
					trapArray.put(oid, myAlarm);
					break;
				}
			}
		}

        private void clearPoller() {
			polledAlarms = new HashMap<String, SNMPDCAlarm>();
			poller.setObjectIDList(new String[0]);
        }

        public void destroy() {
			if (poller != null) {
				poller.removeResultListener(this);
				poller.stopPolling();
				poller.releaseResources();
			}
        }
		
		public SNMPDCAlarm getAlarmByName(final String name) {

			if (name != null) {
				for (SNMPDCAlarm myAlarm : staticAlarmArray.values()) {
					if (name.equals(myAlarm.shortname)) {
						return myAlarm;
					}
				} 

				for (SNMPDCAlarm myAlarm : dynamicAlarmArray.values()) {
					if (name.equals(myAlarm.shortname)) {
						return myAlarm;
					}
				}
			}
			return null;
		}

		public SNMPDCAlarm getAlarmByOID(final String oid) {

			final SNMPDCAlarm result = staticAlarmArray.get(oid);
			if (result != null) {
				return result;
			} else {
				return dynamicAlarmArray.get(oid);
			}
		}
	}
}
