package com.briberia.icontrol.service;

import com.briberia.icontrol.service.alarm.StatusLogAlarm;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Handles the alarms of a Feature module.
 */
public class FeatureAlarmsHandler {
	
	/**
	 * The Alarm handler to be used by this module
	 */
	private ServiceAlarmHandler serviceAlarmHandler;
	
	private static final Logger log = Logger.getLogger(FeatureAlarmsHandler.class);
	
	/**
	 * The ServiceAlarmGroup for this module alarms
	 */
	private ServiceAlarmGroup alarmGroup;
	
	private String deviceName;
	
	/**
	 * List of alarm commands that will be executed to all alarms dispatched
	 * from here
	 */
	private List alarmCommandList;
	
	/**
	 * Map of alarms handled by this module
	 */
	private Map<String, ServiceAlarm2> alarms;
	
	/**
	 * Set only at the end of init. Until then the private dispatch methods log and drop alarms.
	 */
	private boolean ready = false;
	
	/**
	 * Creates the FeatureAlarmsHandler
	 * 
	 * @param cardName Used for StatusLog's and GSM alarms that the
	 * GSM will handle when created and published
	 */
	public FeatureAlarmsHandler(String cardName) {
		this.deviceName = cardName;
	}

	/**
	 * Initializes the FeatureAlarmsHandler. 
	 * WARNING: This method must to be called before other one from  the alarm hander! 
	 * 
	 * @param serviceAlarmGroup Parent Service alarm group
	 * @param featureAlarmGroupID Feature alarm group ID
	 * @param featureAlarmGroupName Feature alarm group name
	 * @param serviceAlarmHandler The GSM alarm handler
	 * @param alarms The Map of alarms
	 * @param alarmCommandList List of ServiceAlarmCommand to be associated with this alarms
	 */
	public void init(ServiceAlarmGroup serviceAlarmGroup,
			String featureAlarmGroupID, String featureAlarmGroupName,
			ServiceAlarmHandler serviceAlarmHandler, Map<String, ServiceAlarm2> alarms,
			List<ServiceAlarmCommand> alarmCommandList) {
		
		if (serviceAlarmHandler == null) {
			throw new IllegalArgumentException("Invalid ServiceAlarmHandler");
		}
		
		// alarmGroup stays null unless both the ID and the name are given. When they are,
		// serviceAlarmGroup must be non-null.
		if (featureAlarmGroupID != null && featureAlarmGroupName != null) {
			this.alarmGroup = new ServiceAlarmGroup (featureAlarmGroupID, featureAlarmGroupName);
			serviceAlarmGroup.addAlarmGroup(alarmGroup);
		}
		
		this.serviceAlarmHandler = serviceAlarmHandler;
		// The map and the list are kept by reference. Creating or removing alarms here changes the
		// caller's map.
		this.alarms = alarms;
		this.alarmCommandList = alarmCommandList;
		
		ready = true;
	}
	
	/**
	 * Dispatches an alarm to the GSM
	 * @param alarmID
	 * @param alarmStatus
	 * @param msg
	 */
	public void dispatchAlarm (String alarmID, AlarmStatus alarmStatus, String msg) {
		ServiceAlarm2 serviceAlarm = alarms.get(alarmID);
		
		// An unknown ID is only logged, unlike isAlarmNamed, which throws.
		if (serviceAlarm == null) {
			log.warn("[dispatchAlarm] Alarm not found. ID = " + alarmID);
		}
		else {
			dispatchAlarm (serviceAlarm, alarmStatus, msg);
		}
	}
	
	/**
	 * Dispatches an alarm to the GSM
	 * @param alarmID
	 * @param alarmStatus
	 */
	public void dispatchAlarm (String alarmID, AlarmStatus alarmStatus) {
		ServiceAlarm2 serviceAlarm = alarms.get(alarmID);
		
		if (serviceAlarm == null) {
			log.warn("[dispatchAlarm] Alarm not found. ID = " + alarmID);
		}
		else {
			dispatchAlarm (serviceAlarm, alarmStatus);
		}
	}
	
	/**
	 * Dispatches an alarm to the GSM
	 * @param serviceAlarm
	 * @param alarmStatus
	 */
	private void dispatchAlarm (ServiceAlarm2 serviceAlarm, AlarmStatus alarmStatus) {
		if (ready) {
			// Locking on the shared command list serializes dispatches that use it. The timecode
			// is reset to -1 before every dispatch.
			synchronized (alarmCommandList) {
				serviceAlarm.setTimecode(-1);
				serviceAlarmHandler.dispatchAlarm(serviceAlarm, alarmStatus.toStatusInt(), alarmCommandList);
				log.debug("[dispatchAlarm] alarmID=" + serviceAlarm.getKey() + " alarm=" + serviceAlarm.getName());
			}
		}
		else {
			log.info("[dispatchAlarm] Trying to dispatch alarm in uninitialized module");
		}
	}
	
	/**
	 * Dispatches an alarm to the GSM
	 * @param serviceAlarm
	 * @param alarmStatus
	 * @param msg
	 */
	private void dispatchAlarm (ServiceAlarm2 serviceAlarm, AlarmStatus alarmStatus, String msg) {
		if (ready) {
			synchronized (alarmCommandList) {
				serviceAlarm.setTimecode(-1);
				serviceAlarmHandler.dispatchAlarm(serviceAlarm, alarmStatus.toStatusInt(), msg, alarmCommandList);
				log.debug("[dispatchAlarm] alarmID=" + serviceAlarm.getKey() + " alarm=" + serviceAlarm.getName() + " msg="+msg);
			}
		}
		else {
			log.info("[dispatchAlarm] Trying to dispatch alarm in uninitialized module");
		}
	}
	
	/**
	 * Removes an alarm from the list of alarms and unpublishes it from
     * the GSM.
	 * @param alarmID
	 */
	public void removeLeafAlarm (String alarmID) {
		// Order matters: the alarm is removed from the group and the map first, then unpublished
		// from the GSM. An unknown ID is only logged.
		ServiceAlarm2 serviceAlarm = alarms.get(alarmID);
		
		if (serviceAlarm != null) {
			alarmGroup.removeLeafAlarm(serviceAlarm);
			alarms.remove(alarmID);
			
			// Remove it as well from the GSM
			serviceAlarmHandler.unpublishGSMAlarm(serviceAlarm);
			
			log.debug("[removeAlarm] removed alarm: "+alarmID);
		}
		else {
			log.warn("[removeAlarm] Unknown alarm ID="+alarmID);
		}
	}
	
	/**
	 * Checks if the list of alarms has a ServiceAlarm2 associated
	 * with the given alarmID
	 * @param alarmID
	 * @return true if such an alarm exists
	 */
	public boolean containsAlarm (String alarmID) {
		return alarms.containsKey(alarmID);
	}
	
	/**
	 * toStatusInt maps these to handler codes. No constant maps to 1, and UNKNOWN and DISABLED are
	 * negative.
	 */
	public static enum AlarmStatus {
		OK ,
		WARNING ,
		ERROR ,
		FATAL ,
		UNKNOWN ,
		DISABLED;  
		
		
        // Overall status values used by the alarm handler
        public int toStatusInt() {
			switch (this) {
			case OK:
				return 0;
			case WARNING:
				return 2;
			case ERROR:
				return 3;
			case FATAL:
				return 4;
			case UNKNOWN:
				return -2;
			case DISABLED:
				return -1;
			// Lets the switch return a value for any constant added later.
			default:
				return -2;
			}
	    }
	}

	public static enum AlarmType {
		STATUS, STATUS_TEXT, OVERALLSTATUS
	}

	
	
	public boolean isAlarmNamed(String alarmId, String name) {
		
		ServiceAlarm2 serviceAlarm = alarms.get(alarmId);
		if (serviceAlarm == null) 
			throw new IllegalArgumentException("Alarm not found with ID=" + alarmId);
		
		return serviceAlarm.getName().equals(name); // Not null safe 
	}		
	
	
	/**
	 * Creates a new leaf server alarm, and publishes it to the GSM
	 * @param id the ID of the alarm
	 * @param label 
	 * @param type of the new alarm to be created
	 * @param logging 
	 */
	public void createLeafAlarm (String id, String label, AlarmType type, boolean logging) {
		
		// Duplicate IDs are rejected before any alarm is created.
		if(containsAlarm(id)) throw new IllegalArgumentException("An alarm with ID=" + id + " already exists");
			
			
		StatusLogAlarm newAlarm = null;
		switch (type) {
    		case STATUS :
    			newAlarm = ServiceAlarmHandler.createStatusLogAlarm(id, label, deviceName, alarms);;
    			break;
    		case STATUS_TEXT :
    			newAlarm = ServiceAlarmHandler.createTextAlarm(id, label, deviceName, alarms);
    			break;
    		case OVERALLSTATUS :
    			newAlarm = ServiceAlarmHandler.createOverallStatusAlarm(id, label, deviceName, (byte) 0x28, (byte) 0x28, alarms);
    			break;
    		default : //Do nothing
    	}
    	// Logging is set before publishing, so the first dispatch is already governed by it.
    	newAlarm.setLogEnabled(logging); 
    	log.debug("[createLeafAlarm] new alarm: "+label+", logging from start="+logging);
	    // The new alarm joins the group and is published, and only then is it dispatched as
	    // UNKNOWN with the message "Initialized".
	    alarmGroup.addLeafAlarm(newAlarm);
		serviceAlarmHandler.publishGSMAlarm(newAlarm);
		dispatchAlarm(newAlarm, AlarmStatus.UNKNOWN  , "Initialized");
	} 
}
