/*
 * Links a device protocol object to Jini proxy listeners and keeps the service's alarm state in
 * one of two modes: a legacy MTLogHandler, or a ServiceAlarmHandler that replaces it once
 * createServiceAlarmHandler runs. Data from the protocol arrives through the update methods and
 * lands in parameters, nameList or ServiceStateTable, which is then pushed to proxy listeners.
 * Alarm dispatch methods share alarmCommandList as their lock and hand it to the handler only
 * after initServiceAlarmHandler has run. When a security domain property is set, joining the Jini
 * community adds a ServiceResource2 entry and queues it for a background thread that registers it
 * for privilege management.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.security.PrivilegeManagerUtils;
import com.briberia.icontrol.service.alarm.AlarmCopyRemote;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.tools.MTQueue;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTGenericService extends MTServiceV1 implements MTGenericService_RI, MTSpaceInterface,
		MTUpdateInterface, ServiceAlarmHandler.Listener, ServiceParameterToleranceHandler.Listener {

	private static final long serialVersionUID = -6161924501882133328L;

	/**
	 * Used only while serviceAlarmHandler is null; createServiceAlarmHandler cleans it up and sets
	 * it to null.
	 */
	protected MTLogHandler logger = new MTLogHandler();
	
	/**
	 * Replaced wholesale whenever a LOG_NAME_LIST update arrives.
	 */
	protected Map nameList = new HashMap();
	/**
	 * Holds the map from the last ALL_DATA update, and stays null until one arrives;
	 * getServiceDataObject returns it as is.
	 */
	protected Map parameters = null;
	
	protected String serviceType;
	
	/**
	 * Set by initService, which also copies it into proxyToken.
	 */
	String token = "";
	
	MTProtocolInterface pi;

	private static final Logger log = Logger.getLogger(MTGenericService.class);

	protected ServiceAlarmHandler serviceAlarmHandler;
	/**
	 * Created by createServiceAlarmHandler and used as the lock for every dispatch and
	 * checkLedAlarm call, so alarm commands from different threads are collected one batch at a
	 * time.
	 */
	protected List alarmCommandList;
	/**
	 * Until either initServiceAlarmHandler overload sets this, dispatches pass a null command list
	 * and checkLedAlarm records no commands.
	 */
	protected boolean alarmsHandlerInitialized;
	
	protected OverallStatusSupportedAlarm cardLedAlarm;

	protected ServiceAlarmGroup alarmGrp;
	
	/**
	 * Maps an alarm key to its alarm, filled by createToleranceAlarm, so that
	 * processServiceAlarmCommand can route configuration commands by key.
	 */
	protected Map mapAccessAlarms;
	
	protected MTQueue frameServiceQueue;
	
	protected ServiceParameterToleranceHandler tolerHandler;
	
	/**
	 * Shared by all instances: joinJiniCommunity sends to it and the single static thread below
	 * consumes it.
	 */
	private static MTQueue privilegeManagementQueue = new MTQueue();
	
	static {
		// Loops forever, taking each queued resource and registering it off the caller's thread;
		// errors are logged and the loop goes on, so one failed resource does not stop later ones.
		new Thread("Thread for Privilege Management") {
			public void run() {
				while(true) {
					try {
						ServiceResource2 sr2 = (ServiceResource2) privilegeManagementQueue.get();
						if (log.isDebugEnabled()) {
							log.debug("[Static init] " + getName() + " - Adding resource " + sr2);
						}
						PrivilegeManagerUtils.setResourceForPrivilegeManagement(sr2);
					} catch (InterruptedException ie) {
						log.error("[Static init] " + getName() + " privilegeManagementQueue queue was interrupted", ie);
					} catch (RuntimeException re) {
						log.error("[Static init] " + getName() + " - failed to add resource", re);
					}
				}
			}
		}.start();
	}

	public MTGenericService() throws RemoteException {
		super();

		// Create and install a security manager
		if (System.getSecurityManager() == null) {
			log.info("[init] No security manager installed; installing one now");
			// The security manager is process-wide, so later instances find it set and skip this
			// step.
			System.setSecurityManager(new RMISecurityManager());
		}
	}

	/**
	 * Registering this object as an update listener is what feeds the update methods; until this
	 * runs, pi is null and setParameter and getParameter do nothing.
	 */
	public void initService(String _token, MTProtocolInterface _pi) {
		token = _token;
		proxyToken = token;
		pi = _pi;
		pi.addUpdateListener(this);
	}

	public Object getServiceDataObject() {
		return parameters;
	}

	/**
	 * After createServiceAlarmHandler the handler is non-null, so the legacy log is not
	 * initialized.
	 */
	public void init(MTSpaceWriter _logWriter) {
		if (serviceAlarmHandler == null) {
			log.debug("init - called with space " + _logWriter);
			logger.initMTLog(token, _logWriter);
		}
	}

	/**
	 * ALL_DATA replaces parameters without notifying listeners; any other map replaces the whole
	 * table, e.g. {A=1, B=2} leaves exactly A and B in it and notifies once.
	 */
	public void update(HashMap ui) {
		if (ui.containsKey("ALL_DATA")) {
			try {
				// A failed cast is logged and parameters keeps its previous value.
				parameters = (HashMap) ui.get("ALL_DATA");
			} catch (Exception exc) {
				log.error("[update]", exc);
			}
		} else {
			Set s = ui.keySet();
			Iterator iter = s.iterator();
			ServiceStateTable.clear();
			while (iter.hasNext()) {
				Object tempKey = iter.next();
				Object tempVal = ui.get(tempKey);
				ServiceStateTable.put(tempKey, tempVal);
			}

			notifyProxyListeners();
		}
	}

	public void update(Object key, Object val) {
		if ("ALL_DATA".equals(key)) {
			if (log.isDebugEnabled()) {
				log.debug("[update] ALL_DATA received in service");
			}
			try {
				parameters = (HashMap) val;
			} catch (Exception exc) {
				log.error("[update]", exc);
			}
			
			// Unlike the map overload, ALL_DATA also notifies listeners here.
			notifyProxyListeners();
		} else if ("LOG_NAME_LIST".equals(key)) {
			if (log.isDebugEnabled()) {
				log.debug("[update] LOG_NAME_LIST received in service");
			}
			try {
				nameList = (HashMap) val;
			} catch (Exception exc) {
				log.error("[update]", exc);
			}
		} else {
			// Listeners see a table holding only this one key.
			ServiceStateTable.clear();
			ServiceStateTable.put(key, val);

			notifyProxyListeners();
		}
	}

	/**
	 * Rack, group and function values are fixed here, and the token serves as both long and short
	 * ID; the entries go through this class's joinJiniCommunity.
	 */
	public void register(String name, String basicType, String token,
			String status, String frameType, String slot, Object proxy) {

		Entry atrib[] = { new Name(name), new BasicServiceType(basicType),
				new PhysicalGroup("RACK 0", frameType, slot),
				new LogicalGroup("Grp0", "Fct0"), new MirandaLongID(token),
				new MirandaShortID(token) };

		joinJiniCommunity(atrib, proxy);
	}

	/**
	 * Returns false in alarm-handler mode; otherwise the service type is passed to the logger
	 * before the log is initialized.
	 */
	protected boolean initMTLog(String proxyToken, MTSpaceWriter space) {
		if (serviceAlarmHandler == null) {
			logger.setServiceType(serviceType);
			return logger.initMTLog(proxyToken, space);
		}
		else {
			return false;
		}
	}

	protected void addMTLogItem(ArrayList paramID, Boolean gs, Boolean latch,
			Short errorWarning, String deviceID, String val) {
		logger.addMTLogItem(paramID, gs, latch, errorWarning, deviceID, val,
				null, null);
	}

	protected void saveMTLog() {
		if (serviceAlarmHandler == null) {
			logger.saveLogInfo();
		}
	}

	/**
	 * Publishes the legacy logger's global error and warning flags to Jini; does nothing in
	 * alarm-handler mode.
	 */
	public void changeGlobalStatus() {
		if (serviceAlarmHandler == null) {
			updateGlobalStatusToJini(logger.hasGlobalError(), logger
					.hasGlobalWarning());
		}
	}

	public Object getMTLog() {
		if (serviceAlarmHandler == null) {
			return logger.getMTLog();
		}
		return null;
	}

	/**
	 * In legacy mode the configuration is applied and the global status republished; otherwise
	 * infoWrapper must be a ServiceAlarmGroup, which the handler saves as XML.
	 */
	public void setMTLog(Object infoWrapper) {
		if (serviceAlarmHandler == null && logger != null) {
			try {
				logger.setMTLog(infoWrapper);
				changeGlobalStatus();
			} catch (Exception exc) {
				log.error("setMTLog", exc);
			}
		}
		else {
			serviceAlarmHandler.saveAlarmConfigToXML((ServiceAlarmGroup) infoWrapper);
		}
	}

	public void setParameter(Object paramID, String type, Object val) {
		if (pi != null)
			pi.setParameter(paramID, type, val);
	}

	public Object getParameter(Object paramID) {
		return pi != null ? pi.getParameter(paramID) : null;
	}

	/**
	 * These return the fixed string "ERROR" whatever the arguments.
	 */
	public String getDeviceStatus() {
		return "ERROR";
	}

	public String getError(int source, int errorType) {
		return "ERROR";
	}

	public String getWarning(int source, int warningType) {
		return "ERROR";
	}
	
	/**
	 * Switches the service to alarm-handler mode: cleanup errors are ignored and the logger is
	 * dropped, so legacy-log methods guarded by the handler check become no-ops. A new command
	 * list and alarm map are made here, so this must run before initServiceAlarmHandler or any
	 * dispatch.
	 */
	protected void createServiceAlarmHandler() {
		try {
			if (logger != null) {
				logger.cleanup();
			}
		} catch (Exception eX) { }
		logger = null;
		serviceAlarmHandler = new ServiceAlarmHandler(this);
		alarmCommandList = new ArrayList();
		mapAccessAlarms = new HashMap();
	}

	/**
	 * Pending commands are cleared before the root alarm is installed; the other overload does not
	 * clear them.
	 */
	protected void initServiceAlarmHandler(String token, ServiceAlarmGroup rootAlarm) {
		if (serviceAlarmHandler != null) {
			alarmCommandList.clear();
			serviceAlarmHandler.setRootAlarm(token, rootAlarm);
			alarmsHandlerInitialized = true;
		}
	}
	
	protected void initServiceAlarmHandler(String serviceToken, String alarmsURI,
			String seperator,
			ServiceAlarmGroup rootAlarm,
			StatusLogAlarm overallAlarm
	) {
		if (serviceAlarmHandler != null) {
			serviceAlarmHandler.setRootAlarm(serviceToken, alarmsURI, seperator, rootAlarm, overallAlarm);
			alarmsHandlerInitialized = true;
		}
	}
	
	/**
	 * After the parent reads the stored attributes, the handler checks whether the logical path
	 * changed.
	 */
	protected PersistentData readServiceAttributes() {
		PersistentData data = super.readServiceAttributes();
		
		if (serviceAlarmHandler != null && data != null) {
			serviceAlarmHandler.checkLogicalPathChange(data);
		}
		
		return data;
	}
	
	protected boolean writeServiceAttributes(PersistentData data) {
		boolean ret = super.writeServiceAttributes(data);
		
		if (serviceAlarmHandler != null) {
			serviceAlarmHandler.checkLogicalPathChange(data);
		}
		
		return ret;
	}
	
	protected void notifyAlarmCommands(ServiceAlarmCommand[] cmds) {
		if (serviceAlarmHandler != null) {
			serviceAlarmHandler.notifyAlarmCommands(cmds);
		}
	}
	
	protected void copyAlarmGroup(ServiceAlarmGroup alarmGrp, AlarmCopyRemote remote) {
		if (serviceAlarmHandler != null) {
			serviceAlarmHandler.copyAlarms(alarmGrp, remote);
		}
	}

	protected void processAlarmConfigCommand(ServiceAlarmCommand command,
			ServiceAlarm2 serviceAlarm) {
		if (serviceAlarmHandler != null) {
			serviceAlarmHandler.processAlarmConfigCommand(command, serviceAlarm);
		}
	}
	
	protected void dispatchAlarm(ServiceAlarm2 serviceAlarm, int nativeValue) {
		dispatchAlarm(serviceAlarm, nativeValue, -1);
	}
	
	/**
	 * -1 is what the shorter overloads pass when there is no timecode.
	 */
	protected void dispatchAlarm(ServiceAlarm2 serviceAlarm, int nativeValue, long timecode) {
		if (serviceAlarmHandler != null) {
			serviceAlarm.setTimecode(timecode);
			synchronized(alarmCommandList) {
				serviceAlarmHandler.dispatchAlarm(serviceAlarm, nativeValue, alarmsHandlerInitialized ? alarmCommandList : null);
			}
		}
	}

	protected void dispatchAlarm(ServiceAlarm2 serviceAlarm, String value) {
		dispatchAlarm(serviceAlarm, value, -1);
	}

	protected void dispatchAlarm(ServiceAlarm2 serviceAlarm, String value, long timecode) {
		if (serviceAlarmHandler != null) {
			synchronized(alarmCommandList) {
				serviceAlarm.setTimecode(timecode);
				serviceAlarmHandler.dispatchAlarm(serviceAlarm, value, alarmsHandlerInitialized ? alarmCommandList : null);
				// Resetting to -1 keeps a supplied timecode from sticking to the alarm for a later
				// dispatch that gives none.
				if (timecode != -1) serviceAlarm.setTimecode(-1);
			}
		}
	}

	protected void dispatchAlarms(ServiceAlarm2[] serviceAlarms, int[] nativeValues) {
		dispatchAlarms(serviceAlarms, nativeValues, -1);
	}

	/**
	 * Every alarm gets the same timecode, the handler is called once for the whole batch, then the
	 * timecodes are reset.
	 */
	protected void dispatchAlarms(ServiceAlarm2[] serviceAlarms, int[] nativeValues, long timecode) {
		if (serviceAlarmHandler != null) {
			synchronized(alarmCommandList) {
				for (int i = 0; i < serviceAlarms.length; i++) {
					serviceAlarms[i].setTimecode(timecode);
				}
				serviceAlarmHandler.dispatchAlarms(serviceAlarms, nativeValues, alarmsHandlerInitialized ? alarmCommandList : null);
				if (timecode != -1) {
					for (int i = 0; i < serviceAlarms.length; i++) {
						serviceAlarms[i].setTimecode(-1);
					}
				}
			}
		}
	}
		
	protected void checkLedAlarm(ServiceAlarm2 serviceAlarm, byte nativeVal, Map exMap) {
		checkLedAlarm(serviceAlarm, nativeVal, -1, exMap);
	}
	
	protected void dispatchAlarm(ServiceAlarm2 serviceAlarm, int nativeValue, String value) {
		dispatchAlarm(serviceAlarm, nativeValue, value, -1);
	}
	
	protected void dispatchAlarm(ServiceAlarm2 serviceAlarm, int nativeValue, String value, long timecode) {
		if (serviceAlarmHandler != null) {
			synchronized(alarmCommandList) {
				serviceAlarm.setTimecode(timecode);
				serviceAlarmHandler.dispatchAlarm(serviceAlarm, nativeValue, value, 
					alarmsHandlerInitialized ? alarmCommandList : null
				);
				if (timecode != -1) serviceAlarm.setTimecode(-1);
			}
		}
	}

	/**
	 * Acts only when the status changes, e.g. current 2 and nativeVal 2 does nothing. Otherwise it
	 * stores the status, sends a GSM alarm at the mapped level if one is built, records the
	 * command, recomputes overall status and copies the commands into exMap.
	 */
	protected void checkLedAlarm(ServiceAlarm2 serviceAlarm, byte nativeVal, long timecode, Map exMap) {
		if (serviceAlarmHandler != null && serviceAlarm.getCurrentStatus() != nativeVal) {
			serviceAlarm.setTimecode(timecode);
			synchronized(alarmCommandList) {
				serviceAlarm.setCurrentStatus(nativeVal);
				Alarm gsmAlarm = serviceAlarmHandler.notifyGSMAlarm(
					serviceAlarm, ServiceAlarmHandler.nativeToGSMLevel(nativeVal), null, null
				);
				if (gsmAlarm != null) {
					serviceAlarmHandler.gsmDispatch(new Alarm[] { gsmAlarm });
				}
				if (alarmsHandlerInitialized) {
					alarmCommandList.add(serviceAlarm.getServiceAlarmCommand(false));
				}
				serviceAlarmHandler.checkOverallStatus(null);
				if (alarmsHandlerInitialized) {
					serviceAlarmHandler.refreshOverallStatusCommand(alarmCommandList);
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
				}
			}
		}
	}

	/**
	 * Keys found in mapAccessAlarms go to the handler's config processing; "overall_status"
	 * updates the database and then the overall status; any other key is ignored.
	 */
	protected void processServiceAlarmCommand(ServiceAlarmCommand command) {
		ServiceAlarm2 serviceAlarm = (ServiceAlarm2) mapAccessAlarms.get(command.getKey());
		if (serviceAlarm != null) {
			processAlarmConfigCommand(command, serviceAlarm);
		}
		else if (command.getKey().equals("overall_status")
				&& serviceAlarmHandler != null) {
			serviceAlarmHandler.processOverallStatusDatabaseCommand(command);
			serviceAlarmHandler.processOverallStatusCommand(command);
		}
	}
	
	/**
	 * Listeners see this key added to the table, which is then emptied so the next call sends only
	 * its own entry.
	 */
	public void updateProxy(Object key, Object value) {
		synchronized (ServiceStateTable) {
			ServiceStateTable.put(key, value);
		    notifyProxyListeners();
		    ServiceStateTable.clear();
		}
	}

	public void compareAlarms(ServiceAlarm2 dbAlarm, ServiceAlarm2 qcAlarm) {
		
	}

	public boolean copyServiceAlarmGroup(ServiceAlarmGroup alarmGroup) {
		return false;
	}

	/**
	 * True means the key was consumed; the copy key carries a two-element array of group then
	 * remote. The LED/overall flag is applied but the method still returns false.
	 */
	protected boolean checkAlarmConfigCommands(Object key, Object value) {
		if (key.equals("rAlarmCmdsKey")) {
			processServiceAlarmCommand((ServiceAlarmCommand) value);
			return true;
		}
		else if (key.equals("rAlarmCopyKey")) {
			Object[] vals = (Object[]) value;
			ServiceAlarmGroup alarmGrp = (ServiceAlarmGroup) vals[0];
			AlarmCopyRemote remote = (AlarmCopyRemote) vals[1];
			copyAlarmGroup(alarmGrp, remote);
			return true;
		}
		else if (key.equals("rAlarmLedEqOverall")) {
			if (value instanceof Boolean) {
				serviceAlarmHandler.setLedOverallEquals(((Boolean)value).booleanValue());
			}
		}
		return false;
	}

	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean ledEnable) {
		
	}

	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte ledLevel) {
		
	}

	public void changeGPIEnabled(DensiteGPISupportedAlarm alarm, boolean gpiEnable) {
		
	}

	/**
	 * The parent stops first; nulling the handler after cleanup turns the alarm methods into
	 * no-ops.
	 */
	protected void stopCommand() {
		super.stopCommand();	
		if (serviceAlarmHandler != null) {
			try {
				serviceAlarmHandler.cleanUp();
				serviceAlarmHandler = null;
			} catch (Exception eX) {
				log.error("stopCommand", eX);
			}
		}
	}
	
	/**
	 * Without the DirectoryManager.domain property the attributes pass through unchanged.
	 * Otherwise the ID comes from the last MirandaLongID and the type from the last ServiceInfo
	 * name; if both are found, a ServiceResource2 is queued and appended, e.g. 3 attributes become
	 * 4 with it at index 3. Else the original array is used.
	 */
	public void joinJiniCommunity(Entry[] attributes, Object serviceProxy) {
		String resourceType = null;
		String resourceID = null;
		String securityDomain = System.getProperty("DirectoryManager.domain");
		if (securityDomain == null) {
			super.joinJiniCommunity(attributes, serviceProxy);
			return;
		}
		Entry[] entries = new Entry[attributes.length + 1];
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i] instanceof MirandaLongID) {
				resourceID = ((MirandaLongID)attributes[i]).longId;
			}
			else if (attributes[i] instanceof ServiceInfo) {
				resourceType = ((ServiceInfo)attributes[i]).name;
			}
			entries[i] = attributes[i];
		}
		if (log.isDebugEnabled()) {
			log.debug("joinJiniCommunity - resourceType = " + resourceType + " resourceID = " + resourceID
					+ " domain = " + securityDomain);
		}
		if (resourceType != null && resourceID != null) {
			ServiceResource2 sr2 = new ServiceResource2(resourceType, resourceID, securityDomain);
			privilegeManagementQueue.send(sr2);
			entries[attributes.length] = sr2;
			super.joinJiniCommunity(entries, serviceProxy);
			return;
		}
		super.joinJiniCommunity(attributes, serviceProxy);
	}
	
	/**
	 * Registers right away on the calling thread, unlike the queued path in joinJiniCommunity.
	 */
	protected void setResourceForPrivilegeManagement(ResourceIdentifier ri) {
		PrivilegeManagerUtils.setResourceForPrivilegeManagement(ri);
	}

	/**
	 * Errors from the handler are logged, not thrown; both methods do nothing in legacy mode.
	 */
	public void disableService() {
		if (serviceAlarmHandler != null) {
			try {
				serviceAlarmHandler.setEnabled(false);
				log.debug("[disableService]");
			} catch (Exception eX) {
				log.error("[disableService]", eX);
			}
		}
	}
	
	public void enableService() {
		if (serviceAlarmHandler != null) {
			try {
				serviceAlarmHandler.setEnabled(true);
				log.debug("[enableService]");
			} catch (Exception eX) {
				log.error("[enableService]", eX);
			}
		}
	}
	
	public void setFrameServiceQueue(MTQueue frameServiceQueue) {
		this.frameServiceQueue = frameServiceQueue;
	}
	
	/**
	 * The value must be an Integer: 1 enables reference configuration, anything else disables it.
	 */
	protected boolean checkRefConfigCommand(Object key, Object val) {
		if (key.equals("REF_CONFIG")) {
			setInRefConfig(((Integer)val).intValue() == 1);
			return true;
		}
		return false;
	}
	
	protected void setInRefConfig(boolean enable) {
		
	}

	/**
	 * Each recognized key returns true; TOLERANCE-COPY carries a two-element array of tolerance
	 * group then remote.
	 */
	protected boolean checkToleranceConfigCommand(Object key, Object value) {
		if ("TOLERANCE-CONFIG-UPDATE".equals(key)) {
			processToleranceCommand((Map) value);
			return true;
		}
		else if ("TOLERANCE-COPY".equals(key)) {
			Object[] vals = (Object[]) value;
			ServiceParameterToleranceGroup toleranceGroup = (ServiceParameterToleranceGroup) vals[0];
			AlarmCopyRemote remote = (AlarmCopyRemote) vals[1];
			copyTolerance(toleranceGroup, remote);
			return true;
		}
		else if ("TOLERANCE-CONFIG-RESTORE".equals(key)) {
			processToleranceRestore();
			return true;
		}
		else if ("TOLERANCE-SET-TARGET".equals(key)) {
			processSetTarget();
			return true;
		}
		return false;
	}
	
	protected void processToleranceCommand(Map valParams) {
		
	}
	
	protected void processToleranceRestore() {
		
	}
	
	protected void processSetTarget() {
		
	}
	
	protected void copyTolerance(ServiceParameterToleranceGroup toleranceGroup, AlarmCopyRemote remote) {
		
	}
	
	/**
	 * Looks the alarm up by key in the handler's root group.
	 */
	public void dispatchToleranceAlarm(String key, int value) {
		dispatchAlarm(serviceAlarmHandler.getRootAlarm().getServiceAlarm(key), value);
	}
	
	/**
	 * Uses the alarmGrp field, not the root group; it dispatches only when the slider reports a
	 * changed tolerance alarm and has a key.
	 */
	protected boolean checkToleranceParam(MTSliderInfo spI) {
		if (spI.isToleranceAlarmChanged() && spI.key != null) {
			dispatchAlarm(alarmGrp.getServiceAlarm(spI.key), spI.alarmStatus);
			return true;
		}
		return false;
	}
	
	/**
	 * Storing the alarm in mapAccessAlarms lets later commands with this key reach it; the
	 * overloads differ in passthrough and in overall and log levels.
	 */
	public OverallStatusSupportedAlarm createToleranceAlarm(String key, String alarmName, String deviceName) {
		OverallStatusSupportedAlarm alarm = new OverallStatusSupportedAlarm(key, alarmName, deviceName, (byte)-1);
		alarm.setLogPassthrough(true);
		alarm.setOverallStatusEnabled(true);
		alarm.setOverallStatusLevel((byte)-2);
		alarm.setGSMDatabaseLogEnabled(true);
		alarm.setLogEnabled(true);
		mapAccessAlarms.put(key, alarm);
		return alarm;
	}
	
	public OverallStatusSupportedAlarm createToleranceAlarm(MTSliderInfo spI, String deviceName) {
		OverallStatusSupportedAlarm alarm = new OverallStatusSupportedAlarm(spI.key, spI.name, deviceName, (byte)-1);
		alarm.setOverallStatusEnabled(true);
		alarm.setOverallStatusLevel((byte)20);
		alarm.setGSMDatabaseLogEnabled(true);
		alarm.setLogEnabled(true);
		alarm.setLogLevel((byte)20);
		mapAccessAlarms.put(spI.key, alarm);
		return alarm;
	}
	
	protected ServiceAlarmGroup createToleranceAlarmGroup() {
		return new ServiceAlarmGroup("TOLERANCE_CONFIG", "User Defaults");
	}
	
	/**
	 * Common URLs are followed by those for the service's specific classes; any exception is
	 * logged and null is returned.
	 */
	protected String getCodebase() {
        	String codebase = null;
	        try {	    
		        List<String> fullCodebase = getCommonCodebase();
			Class<?>[] specificCodebaseClasses = getSpecificCodebaseClasses();
			// The assert runs only when assertions are enabled.
			assert(specificCodebaseClasses != null) : "Codebase should not be null. Service classes should override getSpecificCodebaseClasses()";
			List<String> specificCodebase = getCodebaseListForClasses(specificCodebaseClasses);
			fullCodebase.addAll(specificCodebase);
		        codebase = getCodebaseString(fullCodebase);
	        }
	        catch(Exception ex) {
        		log.error("[getCodebase] ", ex);
		}
		return codebase;
	}
	
	protected Class<?> []getSpecificCodebaseClasses() {
		return null;
	}
	
	/**
	 * Six jars from this host's /lib plus the jar holding the log4j Logger; on an exception the
	 * list holds whatever was added before it.
	 */
	protected List<String> getCommonCodebase() {
        	List<String> commonCodebase= new ArrayList<String>();
        	try {	    
        		// get IP address
		        String ip = getIPAddress();
			commonCodebase.add("http://" + ip + "/lib/mtfc-log-dl.jar");	
			commonCodebase.add("http://" + ip + "/lib/mtfc-beans-dl.jar");
			commonCodebase.add("http://" + ip + "/lib/mtfc-tools-dl.jar");
			commonCodebase.add("http://" + ip + "/lib/sdm-dl.jar");
			commonCodebase.add("http://" + ip + "/lib/alarms-ui.jar");
			commonCodebase.add("http://" + ip + "/lib/jmf.jar");
			commonCodebase.add(getJarForClass(Logger.class));
		}
		catch(Exception ex) {
			log.error("[getCommonCodebase] ", ex);
		}
		return commonCodebase;
	}
}
