/*
 * Links a service's tree of alarms to the GSM alarm registry. It publishes one descriptor per leaf
 * alarm under a path built from the service title and logical path, turns native alarm values into
 * GSM status and text changes, and sends those changes through AlarmPublisher. Incoming values can
 * pass through a one-second debounce held in debouncedAlarms, which the MillisCountTimer callback
 * drains. Each change also recomputes an overall-status leaf as the worst enabled leaf status, and
 * panel updates reach the Listener as ServiceAlarmCommand arrays. One of the setRootAlarm methods
 * must run first, since it loads XML settings, publishes descriptors and sends the initial
 * statuses.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.service.alarm.AlarmCopyRemote;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedCommand;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedCommand;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedCommand;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.alarm.StatusLogCommand;
import com.briberia.icontrol.service.alarm.XMLServiceAlarmTool;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

public class ServiceAlarmHandler implements MillisCountTimerClient {

	private static Logger log = Logger.getLogger(ServiceAlarmHandler.class);
	/**
	 * Quiet period in milliseconds used both to hold back value changes in dispatchAlarms and as
	 * the timer delay in startTimeout.
	 */
	private static final int DEBOUNCE_TIMEOUT = 1000;

	/**
	 * First element of every GSM path that getAlarmPath builds; a fixed path address on the root
	 * alarm bypasses it.
	 */
	private static final String INITIAL_GSM_PATH = "iControl";
	private static final String ALARM_FILENAME = "_AlarmConfig.xml";
	
	private String serviceToken;
	/**
	 * Null until a setRootAlarm call; most methods either return early while it is null or assume
	 * it is set.
	 */
	private ServiceAlarmGroup rootAlarm;	
	/**
	 * Maps an alarm key to its published AlarmDescriptor. It stays null until publishGSMAlarms
	 * first runs with a non-null path, and the null check at the end of both setRootAlarm methods
	 * relies on that to publish only once. The notify and refresh methods produce nothing while it
	 * is null.
	 */
	private Map gsmAlarmDescriptors;
	/**
	 * Logical path of the service from its persistent attributes, with segments joined by "!@#$";
	 * getAlarmPath splits it back into GSM path levels.
	 */
	private String logicalPath;
	/**
	 * Receives proxy property updates and the GPI and LED hardware changes; cleanUp sets it to
	 * null.
	 */
	private Listener parent;
	
	/**
	 * Leaf added to the root group that carries the aggregated status computed in
	 * checkOverallStatus.
	 */
	private StatusLogAlarm overallAlarm;

	/**
	 * enabled is the state requested through setEnabled, while allAlarmsEnabled is the state last
	 * pushed to the leaves; processEnabled acts only when the two differ.
	 */
	private boolean enabled = true;
	private boolean allAlarmsEnabled = true;

	/**
	 * Placed between alarmsURI and the alarm key to form each descriptor URI, so key "k1" under
	 * URI "svc" becomes "svc@k1" by default.
	 */
	private String seperator = "@";
	private String alarmsURI;

	private String title;

	/**
	 * Holds the latest native value per alarm key while a change waits for the debounce period. It
	 * doubles as the lock for debounce work and is set to null when debouncing is off, which every
	 * debounce branch checks.
	 */
	private Map debouncedAlarms = new HashMap();

    /**
     * Last timestamp given to an overall-status alarm when debouncing is on; kept so two overall
     * alarms in the same millisecond get distinct times.
     */
    private long overallLastTimestamp;

	public ServiceAlarmHandler(Listener parent) {
		super();
		this.parent = parent;
		// Only a parsed value of exactly 0 turns debouncing off by dropping the map. Any other
		// number, or no property at all, keeps it on.
		String tmp = System.getProperty("icontrol.service.alarm.debounce");
		if (tmp != null) {
			try {
				int x =Integer.parseInt(tmp);
				if (x == 0) {
					debouncedAlarms = null;
				}
			}
			catch (Exception e) {
				log.warn("<init> - Invalid value for icontrol.service.alarm.debounce, debounce will be disabled", e);
			}
		}

		if (debouncedAlarms != null) {
			// The timer is needed only for debouncing, so the registration is skipped when the map
			// was dropped; cleanUp mirrors this check when it unregisters.
			MillisCountTimer.register(this, 1);
		}
	}
	
	public void setEnabled(boolean b) {
		// Re-applying the same value is a no-op, so the leaves are not walked again.
		if (enabled != b) {
			enabled = b;
			processEnabled();
		}
	}
	
	/**
	 * Uses the service token both as descriptor base URI and as XML file prefix. It creates its
	 * own overall-status leaf, applies persisted XML settings before anything is published, and
	 * publishes and notifies only on the first call, while gsmAlarmDescriptors is still null.
	 */
	public void setRootAlarm(String serviceToken, ServiceAlarmGroup rootAlarm) {
		
		this.serviceToken = serviceToken;
		this.alarmsURI = serviceToken;
		this.rootAlarm = rootAlarm;
		// A title taken earlier from persistent data in checkLogicalPathChange wins over the group
		// title.
		if (this.title == null) {
			this.title = rootAlarm.getTitle();
		}		
		
		overallAlarm = new StatusLogAlarm("overall_status", "Overall", rootAlarm.getTitle(), (byte) 0x28);	
		overallAlarm.setLogPassthrough(true);
		overallAlarm.setLogEnabled(true);
		
		rootAlarm.addLeafAlarm(overallAlarm);
		
		// Must run before publishGSMAlarms so that the first notifications already reflect the log
		// and overall settings stored in XML.
		checkAlarmPersistency();
		
		if (gsmAlarmDescriptors == null) {
			publishGSMAlarms();
			// firstRun true sends every leaf except the overall alarm with an initial old status
			// of -4; the overall alarm is then set through checkOverallStatus right after.
			notifyGSMAlarms(true);
			checkOverallStatus(null);
			processEnabled();
		}		
	}

	public ServiceAlarmGroup getRootAlarm() {
		return rootAlarm;
	}

	/**
	 * Variant for callers that supply their own base URI, separator and overall alarm; otherwise
	 * follows the same order as the two-argument setRootAlarm.
	 */
	public void setRootAlarm(String serviceToken, String alarmsURI, String seperator, ServiceAlarmGroup rootAlarm, StatusLogAlarm overallAlarm) {

		this.serviceToken = serviceToken;
		this.alarmsURI = alarmsURI;
		this.rootAlarm = rootAlarm;
		if (this.title == null) {
			this.title = rootAlarm.getTitle();
		}
		this.seperator = seperator;
		this.overallAlarm = overallAlarm;
		overallAlarm.setLogPassthrough(true);
		overallAlarm.setLogEnabled(true);
		rootAlarm.addLeafAlarm(overallAlarm);	
		
		checkAlarmPersistency();
					
		if (gsmAlarmDescriptors == null) {
			publishGSMAlarms();
			notifyGSMAlarms(true);
			checkOverallStatus(null);
			processEnabled();
		}
		
	}

	/**
	 * Fixed-path roots ignore logical path and name changes entirely. The last LogicalPath and the
	 * last Name found among the attributes win. Before the root is set the values are only stored,
	 * and getAlarmPath uses them later.
	 */
	public void checkLogicalPathChange(PersistentData data) {
		if (rootAlarm != null 
		&& rootAlarm.getFixedPathAddress() != null) {
			return;
		}
		String newLP = null;
		String newTitle = null;
		if (data != null && data.attrs != null) {
			for (int i = 0; i < data.attrs.length; i++) {
				if (data.attrs[i] instanceof LogicalPath) {
					LogicalPath lp =(LogicalPath) data.attrs[i];
					newLP = lp.logicalPath;
				}
				else if (data.attrs[i] instanceof Name) {
					Name nm = (Name) data.attrs[i];
					newTitle = nm.name;
				}
			}
		}
		if (rootAlarm == null) {
			this.logicalPath = newLP;
			this.title = newTitle;
		}
		
		// Without a Name attribute nothing is republished, even if the logical path changed.
		if (newTitle != null) {
			boolean publish = false;
			// A new logical path is taken when it differs from a known one, or when none is known
			// yet; a null new path never replaces a known one.
			if ((newLP != null && logicalPath != null && !logicalPath.equals(newLP))
			|| logicalPath == null) {
				logicalPath = newLP;
				publish = true;
			}
			
			if (title != null && !title.equals(newTitle)) {
				title = newTitle;
				publish = true;
			}
			
			// Republishing rebuilds every descriptor under the new path, replacing map entries by
			// key, then re-sends all statuses with their current GSM status as the old value.
			if (publish) {
				publishGSMAlarms();
				notifyGSMAlarms(false);
			}
		}
	}
	
	/**
	 * Acts only when the root allows this flag to be controlled and the value really changes; the
	 * proxy then gets the new Boolean under "rAlarmLedEqOverall".
	 */
	public void setLedOverallEquals(Boolean b) {
		if (rootAlarm.isLedOverallEqualsControlled()
		&& rootAlarm.isLedOverallEquals() != b.booleanValue()) {
			rootAlarm.setLedOverallEquals(b);
			parent.updateProxy("rAlarmLedEqOverall", b);
		}		
	}

	private void processEnabled() {
		if (rootAlarm == null) {
			return;
		}
		if (enabled != allAlarmsEnabled) {
			enableAll(enabled);
		}
	}

	/**
	 * Leaves go into reference-configuration mode when alarms are disabled and leave it when
	 * enabled. All statuses are then re-sent, since computeGSMAlarmStatus may now give different
	 * results.
	 */
	private void enableAll(boolean x) {
		allAlarmsEnabled = x;
		List leafAlarms = new ArrayList();
		rootAlarm.toLeafAlarms(leafAlarms);
		boolean inRefConfig = !x;
		if (leafAlarms.size() > 0) {
			Iterator it = leafAlarms.iterator();
			while (it.hasNext()) {
				ServiceAlarm2 sAlarm = (ServiceAlarm2) it.next();
				sAlarm.setInRefConfigurationMode(inRefConfig);
			}
		}		
		notifyGSMAlarms(false);
	}

	/**
	 * Single-alarm form of dispatchAlarms, so it follows the same debounce rules.
	 */
	public void dispatchAlarm(ServiceAlarm2 alarm, int nativeValue, List commandList) {
		dispatchAlarms(new ServiceAlarm2[] {alarm}, new int[] {nativeValue}, commandList);
	}
	

	/**
	 * Applies native values to alarms, with alarms[i] paired to nativeValues[i]. Each change that
	 * leads to a GSM status change is collected and sent in one gsmDispatch. The overall status is
	 * then recomputed, and waiting debounced values are checked. Exceptions are logged and not
	 * rethrown.
	 */
	public void dispatchAlarms(ServiceAlarm2[] alarms, int[] nativeValues, List commandList) {
		try {
			long timestamp = System.currentTimeMillis();
			ArrayList al = new ArrayList();
			Alarm alarmImpl;
			for (int i = 0; i < alarms.length; i++) {
				if (rootAlarm != null
				&& debouncedAlarms != null) {
					synchronized (debouncedAlarms) {
						// The alarm's timestamp moves on every call, even for unchanged values, so
						// steady input keeps restarting the quiet period.
						long lastTimeStamp = alarms[i].getTimestamp();
						alarms[i].setTimestamp(timestamp);
						long tt = timestamp - lastTimeStamp;
						// The value is parked before the decision; if it is applied right away it
						// is removed again, otherwise checkExpiredAlarms applies it once the alarm
						// has been quiet long enough.
						debouncedAlarms.put(alarms[i].getKey(), new Integer(nativeValues[i]));
						if (alarms[i].getCurrentStatus() != nativeValues[i]) {
							long newTime = timestamp;
							// Within 1000 ms of the previous value, changes are held while the
							// alarm is active (status above 0), and a change from an inactive
							// status to another inactive value is held too. A rise from inactive
							// to active passes at once. For example, status 0 at t=1000 and value
							// 2 at t=1400 is applied immediately, but status 2 and value 0 at
							// t=1400 waits until about t=2400.
							if (tt < DEBOUNCE_TIMEOUT) {
								if (alarms[i].getCurrentStatus() > 0) {
									continue;
								}
								else {
									if (nativeValues[i] <= 0) {
										continue;
									}
									// Two events in one millisecond would share a timestamp, so
									// the second is moved 1 ms later.
									if (tt == 0) {
										//same millisecond, changing the timestamp
										newTime = timestamp + 1;
									}
								}
							}
							
							alarms[i].setCurrentStatus((byte) nativeValues[i]);
							debouncedAlarms.remove(alarms[i].getKey());
							byte newStatus = alarms[i].computeGSMAlarmStatus();
							alarmImpl = notifyGSMAlarm(alarms[i], newStatus, null, null, false, newTime);
							if (alarmImpl != null) {
								al.add(alarmImpl);
							}
							if (commandList != null) {
								commandList.add(alarms[i].getServiceAlarmCommand(false));
							}
						}
					}
				}
				else {
					if (alarms[i].getCurrentStatus() != nativeValues[i]) {
						alarms[i].setCurrentStatus((byte)nativeValues[i]);
						byte newStatus = alarms[i].computeGSMAlarmStatus();
						alarmImpl = notifyGSMAlarm(alarms[i], newStatus, null, null);
						if (alarmImpl != null) {
							al.add(alarmImpl);
						}
						if (commandList != null) {
							commandList.add(alarms[i].getServiceAlarmCommand(false));
						}					
					}
				}
			}
			if (al.size() > 0) {
				Alarm[] gsmAlarms = new Alarm[al.size()];
				al.toArray(gsmAlarms);
				gsmDispatch(gsmAlarms);
			}
			// Runs even when nothing changed; checkOverallStatus only dispatches when the overall
			// GSM status differs.
			checkOverallStatus(commandList);
			
			if (rootAlarm != null
			&& debouncedAlarms != null) {
				int size = 0;
				synchronized (debouncedAlarms) {
					checkExpiredAlarms(timestamp);
					size = this.debouncedAlarms.size();
				}
				// The timer is started outside the lock and only while values are still waiting.
				if (size > 0) {
					startTimeout();
				}	
			}	
		}
		catch (Exception eX) {
			log.error("dispatchAlarms", eX);
		}
	}

	/**
	 * Text-valued update. A GSM text alarm is sent when the computed text changes or the previous
	 * text was null, and only once descriptors exist. The panel command is appended either way.
	 */
	public void dispatchAlarm(ServiceAlarm2 alarm, String textValue, List commandList) {		

		//check if the value has really changed 
		String oldText = alarm.computeGSMAlarmText();
		alarm.setTextValue(textValue);
		String nText = alarm.computeGSMAlarmText();
		if (oldText == null
		|| (oldText != null && !oldText.equals(nText))) {
			if (gsmAlarmDescriptors != null) {
				// notify only if a descriptor was created for it
				AlarmImpl al = new AlarmImpl((AlarmDescriptorImpl)gsmAlarmDescriptors.get(alarm.getKey()), nText, System.currentTimeMillis());
				al.setTimecode(alarm.getTimecode()); //set the timecode of the current alarm
				alarm.setGSMText(nText);
				gsmDispatch(new Alarm[]{al});
			}
		}

		//refresh panel values always
		if (commandList != null) {
			commandList.add(alarm.getServiceAlarmCommand(false));
		}
	}

	/**
	 * Combined status and text update. Nothing happens unless the status or the text differs from
	 * the stored values. The overall status is recomputed only when a commandList is given.
	 */
	public void dispatchAlarm(ServiceAlarm2 alarm, int nativeValue, String textValue, List commandList) {

		boolean txtChanged = alarm.getTextValue() == null || !alarm.getTextValue().equals(textValue);

		if (alarm.getCurrentStatus() != nativeValue
		|| txtChanged) {

			alarm.setTextValue(textValue);
			alarm.setCurrentStatus((byte) nativeValue);
			Object[] newStatusText = alarm.computeGSMAlarmStatusAndText();
			byte newStatus = ((Byte) newStatusText[0]).byteValue();
			String newText = (String) newStatusText[1];
			// txtChanged forces notifyGSMAlarm to build an alarm even when the GSM status stays
			// the same; -1 makes it use the current time.
			AlarmImpl alarmImpl = (AlarmImpl) notifyGSMAlarm(alarm, newStatus, newText, null, txtChanged, -1);
			if (alarmImpl != null) {	
				alarmImpl.setTimecode(alarm.getTimecode()); //set the timecode of the current alarm	
				alarm.setGSMText(newText);				
				gsmDispatch(new Alarm[]{alarmImpl});				
			}
		
			if (commandList != null) {
				commandList.add(alarm.getServiceAlarmCommand(false));
				checkOverallStatus(commandList);
			}
		}
	}	


	/**
	 * Aggregates all leaves that support and enable overall status. It starts from 0x0A and keeps
	 * the highest status, ignores 0x28 and stops early at 0x1E. For example, leaves at 0x14, 0x28
	 * and 0x0A give 0x14, which getNativeOverallStatus turns into native 2. Returns true only when
	 * the overall alarm's native status changed, and only then appends its command.
	 */
	public boolean checkOverallStatus(List commandList) {
		boolean ret = false;
		try {
			if (overallAlarm != null) {	
				byte nStatus = 0x0A;
				List lst = new ArrayList();
				rootAlarm.toLeafAlarms(lst);
				Iterator it = lst.iterator();
				while (it.hasNext()) {
					ServiceAlarm2 alarm = (ServiceAlarm2) it.next();
					if (alarm.isOverallStatusControlSupported()
					&& alarm.isOverallStatusEnabled()) {
						nStatus = getNewStatus(alarm.computeOverallAlarmStatus(), nStatus);
						if (nStatus == (byte) 0x1E) {
							break;
						}
					}
				}
				byte nNativeStatus = getNativeOverallStatus(nStatus);
				if (overallAlarm.getCurrentStatus() != nNativeStatus) {
					overallAlarm.setCurrentStatus(nNativeStatus);
					ret = true;
				}
				if (!overallAlarm.isLogEnabled()) {
					// With overall logging off, -1 is sent as the GSM status, so the published
					// overall alarm shows the disabled value rather than the aggregate.
					nStatus = -1;
				}	
				Alarm alarmImpl;
				// With debouncing on, overall alarms go through notifyGSMAlarm_overall, which
				// keeps their timestamps strictly distinct.
				if (debouncedAlarms != null) {
					alarmImpl = notifyGSMAlarm_overall(nStatus);
				}
				else {
					alarmImpl = notifyGSMAlarm(overallAlarm, nStatus, null, null);
				}
				if (alarmImpl != null) {
					gsmDispatch(new Alarm[] {alarmImpl});						
				}										
				if (ret) {
					if (commandList != null) {
						commandList.add(overallAlarm.getServiceAlarmCommand(false));
					}
				}	
				
				return ret;
			}
		}
		catch (UnsupportedAlarmParameterException ex) {
			log.error("checkOverallStatus", ex);
		}	
		return ret;	
	}


	public Alarm notifyGSMAlarm(ServiceAlarm2 sAlarm, byte newGSMStatus, String newGSMText, List commandList) {
		return notifyGSMAlarm(sAlarm, newGSMStatus, newGSMText, commandList, false, -1);
	}

	/**
	 * Builds a GSM alarm for a status change, or for a text change when txtChanged is set. The
	 * alarm is built only when the leaf supports log control and either logs or was last at 0x28,
	 * so leaving 0x28 is reported even with logging off. The stored GSM status is updated only
	 * when an alarm is built, but the panel command is appended on any change. Returns null when
	 * nothing is sent.
	 */
	public Alarm notifyGSMAlarm(ServiceAlarm2 sAlarm, byte newGSMStatus, String newGSMText, List commandList, boolean txtChanged, long timeMillisSec) {
		AlarmImpl ret = null;
		if (gsmAlarmDescriptors != null) {
			AlarmDescriptor alarm = (AlarmDescriptor)gsmAlarmDescriptors.get(sAlarm.getKey());
			byte oldGSMStatus = sAlarm.getGSMStatus();
			if (alarm != null
			&& sAlarm != null
			&& (oldGSMStatus != newGSMStatus || txtChanged)){				
				
				try {		
					if (sAlarm.isLogControlSupported()
					&& (sAlarm.isLogEnabled() 	|| (oldGSMStatus == (byte) 0x28))) {
						timeMillisSec = timeMillisSec == -1 ? System.currentTimeMillis() : timeMillisSec;
						if (newGSMText == null) {
							ret = new AlarmImpl(alarm, oldGSMStatus, newGSMStatus, timeMillisSec);							
						} else {
							ret = new AlarmImpl(alarm, oldGSMStatus, newGSMStatus, newGSMText, timeMillisSec);
						}
						ret.setTimecode(sAlarm.getTimecode()); //set the timecode of the current alarm
						sAlarm.setGSMStatus(newGSMStatus);
					}
				} catch (UnsupportedAlarmParameterException ex) {
					log.error("notifyGSMAlarm - "+sAlarm.display(), ex);
				}
				if (commandList != null) {
					commandList.add(sAlarm.getServiceAlarmCommand(false));
				}												
			}
		} 
		return ret;
	}

	/**
	 * Overall-status form of notifyGSMAlarm without the log-control check. It reuses
	 * overallLastTimestamp so that two calls in the same millisecond get times t and t+1.
	 */
	public Alarm notifyGSMAlarm_overall(byte newGSMStatus) {
		AlarmImpl ret = null;
		if (gsmAlarmDescriptors != null) {
			AlarmDescriptor alarm = (AlarmDescriptor)gsmAlarmDescriptors.get(overallAlarm.getKey());
			byte oldGSMStatus = overallAlarm.getGSMStatus();
			if (alarm != null
			&& overallAlarm != null
			&& (oldGSMStatus != newGSMStatus)){				
				
				if (overallAlarm.isLogEnabled() 	|| (oldGSMStatus == (byte) 0x28)) {
					long overallLastTimestampTmp = System.currentTimeMillis();
					if (overallLastTimestamp == overallLastTimestampTmp) {
						overallLastTimestampTmp += 1;
					}
					overallLastTimestamp = overallLastTimestampTmp;
					ret = new AlarmImpl(alarm, oldGSMStatus, newGSMStatus, overallLastTimestamp);							
					ret.setTimecode(overallAlarm.getTimecode()); //set the timecode of the current alarm
					overallAlarm.setGSMStatus(newGSMStatus);
				}				
			}
		} 
		return ret;
	}


	/**
	 * All panel command updates reach the proxy under the single key "rAlarmCmdsKey".
	 */
	public void notifyAlarmCommands(ServiceAlarmCommand[] cmds) {
		parent.updateProxy("rAlarmCmdsKey", cmds);	
	}

	/**
	 * Writes the whole group to the file that checkAlarmPersistency reads back, named by the
	 * service token followed by ALARM_FILENAME.
	 */
	public void saveAlarmConfigToXML(ServiceAlarmGroup rootAlarm){			
		XMLServiceAlarmTool.saveServiceAlarmsToXMLFile(rootAlarm, serviceToken+ALARM_FILENAME);
	}

	/**
	 * Applies a config command to each capability the alarm supports by casting both command and
	 * alarm to that capability's types. When the overall status changed, the overall alarm's
	 * command is reported as well. Commands go into alList when given, otherwise straight to the
	 * proxy.
	 */
	public void processAlarmConfigCommand(ServiceAlarmCommand command, ServiceAlarm2 alarm, List alList) {

		boolean changed = false;
		boolean notifyOverall = false;

		if (alarm.isGPIControlSupported()) {
			changed = checkAlarmGPI((DensiteGPISupportedCommand)command, (DensiteGPISupportedAlarm)alarm);
		}

		if (alarm.isLEDControlSupported()) {
			changed = (checkAlarmLED((LEDConfigSupportedCommand)command, (LEDConfigSupportedAlarm)alarm) || changed);
		}			

		if (alarm.isOverallStatusControlSupported()) {
			notifyOverall = (checkAlarmOverall((OverallStatusSupportedCommand)command, (OverallStatusSupportedAlarm)alarm));
		}				

		if (alarm.isLogControlSupported()) {
			checkAlarmLog((StatusLogCommand)command, (StatusLogAlarm)alarm);	
			checkAlarmDatabaseLog(((StatusLogCommand)command).isGSMDatabaseLogEnabled(), alarm, false);
		}	

		if (notifyOverall) {			
			if (alList == null) {
				notifyAlarmCommands(new ServiceAlarmCommand[]{alarm.getServiceAlarmCommand(false), overallAlarm.getServiceAlarmCommand(false)});										
			}
			else {
				alList.add(alarm.getServiceAlarmCommand(false));										
				alList.add(overallAlarm.getServiceAlarmCommand(false));
			}
		}
		else if (alList == null) {
			notifyAlarmCommands(new ServiceAlarmCommand[]{alarm.getServiceAlarmCommand(false)});
		}
		else {
			alList.add(alarm.getServiceAlarmCommand(false));										
		} 

	}

	public void processAlarmConfigCommand(ServiceAlarmCommand command, ServiceAlarm2 alarm) {
		processAlarmConfigCommand(command, alarm, null);
	}

	/**
	 * Switches overall-status logging on or off from a StatusLogCommand, then always reports the
	 * overall alarm's command.
	 */
	public void processOverallStatusCommand(ServiceAlarmCommand command) {
		StatusLogCommand statusLogCommand = (StatusLogCommand)command;
		processOverallStatusCommand(statusLogCommand.isLogEnabled(), false);										
		notifyAlarmCommands(new ServiceAlarmCommand[]{overallAlarm.getServiceAlarmCommand(false)});
	}
	
	public void processOverallStatusDatabaseCommand(ServiceAlarmCommand command) {
		checkAlarmDatabaseLog(((StatusLogCommand)command).isGSMDatabaseLogEnabled(), overallAlarm, true);	
	}

	/**
	 * Copies log enable, log level, database-log flag and passthrough from source to destination
	 * when any of them differs, then re-sends the destination's GSM state by alarm type. Bit 0x1
	 * selects status handling (type 1 is the status type), bit 0x4 with it adds text, and without
	 * bit 0x1 only text is sent, as for type 4 from createTextAlarm. Always returns true.
	 */
	public boolean copyAlarm_GSM(ServiceAlarm2 source, ServiceAlarm2 destination) throws UnsupportedAlarmParameterException {
		if (destination.isLogEnabled() != source.isLogEnabled()
		|| destination.getLogLevel() != source.getLogLevel()
		|| destination.isGSMDatabaseLogEnabled() != source.isGSMDatabaseLogEnabled()
		|| destination.isLogPassthrough() != source.isLogPassthrough()) {

			destination.setLogEnabled(source.isLogEnabled());
			destination.setLogLevel(source.getLogLevel());
			// Goes through checkAlarmDatabaseLog so the descriptor is rebuilt and re-registered
			// whenever the database flag flips.
			if (destination.isGSMDatabaseLogEnabled() != source.isGSMDatabaseLogEnabled()) {
				checkAlarmDatabaseLog(source.isGSMDatabaseLogEnabled(), destination, false);	
			}
			destination.setLogPassthrough(source.isLogPassthrough());

			Alarm alarmImpl = null;
			if ((source.getAlarmType() & 0x1) == 0x1) {
				if ((source.getAlarmType() & 0x4) == 0x4) {								
					alarmImpl = refreshGSMAlarm_StatusAndText(destination);
				}
				else {
					alarmImpl = refreshGSMAlarm(destination, destination.getGSMStatus());	
				}
			}
			else {
				alarmImpl = refreshGSMTextAlarm(destination, destination.getGSMStatus());	
			}
			if (alarmImpl != null) {
				gsmDispatch(new Alarm[] {alarmImpl});
			}		
		}
		return true;
	}
	
	/**
	 * Always builds an alarm, even when status and text are unchanged, using the given old status
	 * and the computed text and status.
	 */
	private Alarm refreshGSMTextAlarm(ServiceAlarm2 alarm, byte oldStatus) {
		String nText = alarm.computeGSMAlarmText();
		byte newStatus = alarm.computeGSMAlarmStatus();
		AlarmImpl alarmImpl = new AlarmImpl((AlarmDescriptor) gsmAlarmDescriptors.get(alarm.getKey()), oldStatus, newStatus, nText, System.currentTimeMillis());
		alarmImpl.setTimecode(alarm.getTimecode()); //set the timecode of the current alarm	
		alarm.setGSMText(nText);
		return alarmImpl;
	}

	/**
	 * Copies overall-status enable and level when the destination supports them and either
	 * differs, then recomputes the overall status. Always returns true.
	 */
	public boolean copyAlarm_OverallStatus(ServiceAlarm2 source, ServiceAlarm2 destination) throws UnsupportedAlarmParameterException {

		if (destination.isOverallStatusControlSupported()	 				
		&& (destination.isOverallStatusEnabled() != source.isOverallStatusEnabled()			
		|| destination.getOverallStatusLevel() != source.getOverallStatusLevel())) {

			destination.setOverallStatusEnabled(source.isOverallStatusEnabled());
			destination.setOverallStatusLevel(source.getOverallStatusLevel());

			checkOverallStatus(null);
		}
		return true;
	}	

	public void refreshOverallStatusCommand(List commandList) {
		if (overallAlarm != null) {			
			commandList.add(overallAlarm.getServiceAlarmCommand(false));	
		}
	}	

	/**
	 * forceIt re-applies the state even when unchanged, as copyAlarms needs after restoring the
	 * flag. Enabling recomputes and dispatches the aggregate; disabling re-sends the overall alarm
	 * through refreshGSMAlarm.
	 */
	private void processOverallStatusCommand(boolean isEnabled, boolean forceIt) {
		if (overallAlarm.isLogEnabled() != isEnabled 
		|| forceIt) {
			overallAlarm.setLogEnabled(isEnabled);
			if (isEnabled) {
				checkOverallStatus(null);
			}
			else {
				Alarm alarmImpl = refreshGSMAlarm(overallAlarm, overallAlarm.getGSMStatus());
				if (alarmImpl != null) {
					gsmDispatch(new Alarm[] {alarmImpl});
				}		
			}
		}
	}

	/**
	 * Single exit point for batched GSM alarms into the local registry.
	 */
	public void gsmDispatch(Alarm[] alarms) {
		if (log.isDebugEnabled()) {
			log.debug("gsmDispatch - number of alarms "+alarms.length+" for "+serviceToken);
		}
		AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(alarms);
	}

	/**
	 * Copies settings from a remote group into the local alarms and reports progress to remote. It
	 * sends 3 first, then 2 when something was copied, 1 when nothing changed or the copy failed,
	 * and 4 when parent or the group is null. Only result 2 copies the LED-equals-overall flag,
	 * pushes it to the proxy and saves the XML.
	 */
	public void copyAlarms(ServiceAlarmGroup alarmGroup, AlarmCopyRemote remote) {

		int result = 3;
		if (parent != null
		&& alarmGroup != null) {	

			notifyAlarmCopyRemote(remote, result);					

			boolean copyResult = copyServiceAlarmGroup(alarmGroup);

			if (copyResult) {
				// find overall status to check file persistency 
				StatusLogAlarm newOverall = (StatusLogAlarm)alarmGroup.getServiceAlarmByKey("overall_status");
				// The group's overall alarm is looked up under three keys in turn:
				// "overall_status", then "dOverallStatus", then "iOverallStatus".
				if (newOverall == null) {
					newOverall =  (StatusLogAlarm)alarmGroup.getServiceAlarmByKey("dOverallStatus");
					if (newOverall == null) {
						newOverall =  (StatusLogAlarm)alarmGroup.getServiceAlarmByKey("iOverallStatus");
					}
				}

				if (newOverall != null) {
					checkAlarmDatabaseLog(newOverall.isGSMDatabaseLogEnabled(), overallAlarm, false);	
					processOverallStatusCommand(newOverall.isLogEnabled(), true);
				}
				notifyAlarmCommands(new ServiceAlarmCommand[]{overallAlarm.getServiceAlarmCommand(false)});
			}
			result = copyResult ? 2 : 1;
		}
		else {
			result = 4;
		}

		notifyAlarmCopyRemote(remote, result);
		
		if (result == 2) {
			//write ledOverall flag
			rootAlarm.setLedOverallEquals(alarmGroup.isLedOverallEquals());
			parent.updateProxy("rAlarmLedEqOverall", rootAlarm.isLedOverallEquals());
			saveAlarmConfigToXML(rootAlarm);
		}
	}	

	/**
	 * Matches remote leaves to local ones by key, skipping the local overall alarm and keys with
	 * no local match. It returns true only when at least one command was queued, and then sends
	 * all of them in one batch.
	 */
	private boolean copyServiceAlarmGroup(ServiceAlarmGroup alarmGroup) {
		
		try {
			ArrayList listLocal = new ArrayList();		
			rootAlarm.toLeafAlarms(listLocal);
			
			ArrayList listExt = new ArrayList();		
			alarmGroup.toLeafAlarms(listExt);
			
			ArrayList commandList = new ArrayList();
			
			ServiceAlarm2 alarmExt;
			ServiceAlarm2 alarmLocal;
			Iterator itExt = listExt.iterator();
			
			boolean changed;
			
			// Overall logging is switched off during the copy so that each checkOverallStatus from
			// copyAlarm_OverallStatus sends the disabled status only if the old GSM status was
			// 0x28. The finally block restores the flag even on exceptions.
			boolean overallEnabled = overallAlarm.isLogEnabled();
			overallAlarm.setLogEnabled(false);
			try {
			
			while (itExt.hasNext()) {
				
				alarmExt = (ServiceAlarm2)itExt.next();
				
				alarmLocal = rootAlarm.getServiceAlarmByKey(alarmExt.getKey());
				
				if (alarmLocal != null
				&& alarmLocal != overallAlarm) {
					
					changed = false;
	
					if (alarmLocal.isOverallStatusControlSupported()) {					
						changed = copyAlarm_GSM(alarmExt, alarmLocal);
						changed = (copyAlarm_OverallStatus(alarmExt, alarmLocal)) || changed;			
					}
					else if (alarmLocal.isLogControlSupported()) {
						 changed = copyAlarm_GSM(alarmExt, alarmLocal);
					}
						
						if (changed) {
							commandList.add(alarmLocal.getServiceAlarmCommand(false));	
					}
				}
			}
			
			} finally {
				overallAlarm.setLogEnabled(overallEnabled);
			}
			
			if (commandList.size() <= 0) {
				return false;
			}			
			
			ServiceAlarmCommand[] commands = new ServiceAlarmCommand[commandList.size()];
			commandList.toArray(commands);
	
			notifyAlarmCommands(commands);
				
			return true;
		}
		catch (Exception eX) {
			log.error("copyServiceAlarmGroup", eX);			
		}
		return false;
	}

	/**
	 * Remote failures are only logged, so the copy goes on even when the caller can't be told.
	 */
	private void notifyAlarmCopyRemote(AlarmCopyRemote remote, int result) {
		try {
			if (remote != null) {
				remote.alarmCopyStatus(result);
			}
		}
		catch (RemoteException rEx) {
			log.error("notifyAlarmCopyRemote", rEx);
		}		
	}

	/**
	 * Drops the listener, cleans up the alarm tree, removes all published descriptors from the
	 * registry and stops the debounce timer if one was registered.
	 */
	public void cleanUp() {
		parent = null;
		if (rootAlarm != null) {
			rootAlarm.cleanUp();
		}
		unPublishGSMAlarms();
		
		if (debouncedAlarms != null) {
			MillisCountTimer.unregister(this);
		}
	}

	/**
	 * Only asks the parent to switch GPI; the alarm's own flag is not set here.
	 */
	private boolean checkAlarmGPI(DensiteGPISupportedCommand command, DensiteGPISupportedAlarm alarm) {
		if (alarm.isGPIEnabled() != command.isGPIEnabled()) {
			parent.changeGPIEnabled(alarm, command.isGPIEnabled());
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Locked LED levels ignore commands. An enable change stores the level and hands the switch to
	 * the parent. A level-only change goes to the parent while LED is enabled, or is stored and
	 * reported directly while disabled. Returns true when anything was applied.
	 */
	private boolean checkAlarmLED(LEDConfigSupportedCommand command, LEDConfigSupportedAlarm alarm) {

		if (alarm.isLEDLevelLocked()) {
			return false;
		}

		if (alarm.isLEDEnabled() != command.isLEDEnabled()) {
			alarm.setLEDLevel(command.getLEDLevel());
			parent.changeAlarmLEDEnabled(alarm, command.isLEDEnabled());
			return true;
		}
		else {										
			if (alarm.getLEDLevel() != command.getLEDLevel()) {
				if (alarm.isLEDEnabled()) {
					parent.changeAlarmLEDLevel(alarm, command.getLEDLevel());
				}
				else {
					alarm.setLEDLevel(command.getLEDLevel());
					notifyAlarmCommands(new ServiceAlarmCommand[] {alarm.getServiceAlarmCommand(false)});						
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when applying the new overall settings actually changed the overall native
	 * status, which tells the caller to report the overall alarm too.
	 */
	private boolean checkAlarmOverall(OverallStatusSupportedCommand command, OverallStatusSupportedAlarm alarm) {
		if (alarm.isOverallStatusEnabled() != command.isOverallStatusEnabled()			
		|| alarm.getOverallStatusLevel() != command.getOverallStatusLevel()) {

			alarm.setOverallStatusEnabled(command.isOverallStatusEnabled());
			alarm.setOverallStatusLevel(command.getOverallStatusLevel());

			if (checkOverallStatus(null)) {
				return true;
			}
			else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The log level is stored only for status-type alarms (bit 0x1); text-only alarms just take
	 * the enable flag before their text alarm is rebuilt and sent.
	 */
	private boolean checkAlarmLog(StatusLogCommand command, StatusLogAlarm alarm) {	

		if (alarm.isLogEnabled() != command.isLogEnabled()
		|| alarm.getLogLevel() != command.getLogLevel()) {			

			alarm.setLogEnabled(command.isLogEnabled());	
			Alarm alarmImpl = null;

			if ((alarm.getAlarmType() & 0x1) == 0x1) {
				alarm.setLogLevel(command.getLogLevel());
				if ((alarm.getAlarmType() & 0x4) == 0x4) {
					alarmImpl = refreshGSMAlarm_StatusAndText(alarm);							
				}
				else {
					alarmImpl = refreshGSMAlarm(alarm, alarm.getGSMStatus());	
				}
			}
			else {
				alarmImpl = refreshGSMTextAlarm(alarm, alarm.getGSMStatus());	
			}
			if (alarmImpl != null) {
				gsmDispatch(new Alarm[] {alarmImpl});
			}		

			return true;
		} else {
			return false;
		}		 
	}

	/**
	 * On a database-log flag change, the descriptor for this alarm is rebuilt and re-added to the
	 * registry, as long as a path exists and the root is set. Returns true only when the alarm
	 * command was also sent to the proxy.
	 */
	private boolean checkAlarmDatabaseLog(boolean isDBLogEnabled, ServiceAlarm2 alarm, boolean notifyAlarmCommand) {
		if (alarm.isGSMDatabaseLogEnabled() != isDBLogEnabled) {
			alarm.setGSMDatabaseLogEnabled(isDBLogEnabled);

			String[] path = getAlarmPath();
			if (path != null
			&& rootAlarm != null) {
				addAlarmToMap(alarm, path);
				AlarmDescriptor alarmDesriptor = (AlarmDescriptor)gsmAlarmDescriptors.get(alarm.getKey());

				if (log.isDebugEnabled()) {
					log.debug("checkAlarmDatabaseLog - addAlarmDescriptors "+alarm.getName()+" for "+serviceToken);
				}
				AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(new AlarmDescriptor[]{alarmDesriptor});
			}

			if (notifyAlarmCommand) {
				notifyAlarmCommands(new ServiceAlarmCommand[]{alarm.getServiceAlarmCommand(false)});	
				return true;
			}
		}

		return false;
	}

	/**
	 * Loads the saved XML for this service token and merges it into the live tree before any
	 * publishing.
	 */
	private void checkAlarmPersistency() {

		List list = XMLServiceAlarmTool.buildServiceAlarmsFromXMLFile(serviceToken+ALARM_FILENAME, rootAlarm);

		updateAlarmGroup(rootAlarm, list);

	}
	

	/**
	 * Applies each ServiceAlarm2 found in the collection to the runtime alarm with the same key.
	 * Unknown keys and other item types are skipped, and a null collection does nothing.
	 */
	public static void updateAlarmGroup(ServiceAlarmGroup alarmGrp, Collection list) {	    	
    	if (list != null) {
    		Iterator it = list.iterator();
    		while (it.hasNext()) {
    			Object item = it.next();
    			if (item instanceof ServiceAlarm2) {
    				ServiceAlarm2 xmlAlarm = (ServiceAlarm2) item;					
    				ServiceAlarm2 runtimeAlarm = alarmGrp.getServiceAlarm(xmlAlarm.getKey());

					if (xmlAlarm != null
					&& runtimeAlarm != null) {	
				    	compareAlarms(xmlAlarm, runtimeAlarm);
					}	    				
    			}
    		}
    	}				
    }	

	/**
	 * XML values override runtime ones only where both alarms support the capability. The LED
	 * level is taken only while the runtime LED is disabled. An exception is logged and stops the
	 * remaining fields of that alarm only.
	 */
	public static void compareAlarms(ServiceAlarm2 xmlAlarm, ServiceAlarm2 runtimeAlarm) {
		try {					    		
			if (xmlAlarm.isLEDControlSupported()					
			&& runtimeAlarm.isLEDControlSupported()
			&& !runtimeAlarm.isLEDEnabled()) {
				runtimeAlarm.setLEDLevel(xmlAlarm.getLEDLevel());
			}
			if (xmlAlarm.isLogControlSupported()					
			&& runtimeAlarm.isLogControlSupported()) {	
				runtimeAlarm.setLogEnabled(xmlAlarm.isLogEnabled());	
				runtimeAlarm.setLogLevel(xmlAlarm.getLogLevel());
				runtimeAlarm.setGSMDatabaseLogEnabled(xmlAlarm.isGSMDatabaseLogEnabled());
			}			
			if (xmlAlarm.isOverallStatusControlSupported()					
			&& runtimeAlarm.isOverallStatusControlSupported()) {	
				runtimeAlarm.setOverallStatusEnabled(xmlAlarm.isOverallStatusEnabled());		
				runtimeAlarm.setOverallStatusLevel(xmlAlarm.getOverallStatusLevel());
			}			
		}
		catch (Exception eX) {
			log.error("compareAlarms", eX);
		}    			
	}

	/**
	 * Creates the descriptor map on first use, fills it for every leaf under the current path, and
	 * registers the whole map. Entries left over from an earlier call are registered again too.
	 */
	private void publishGSMAlarms() {
		if (rootAlarm != null) {
			String[] path = getAlarmPath();

			if (path != null) {
				if (gsmAlarmDescriptors == null) {
					gsmAlarmDescriptors = new HashMap();
				}
				List lst = new ArrayList();
				rootAlarm.toLeafAlarms(lst);			
				Iterator it = lst.iterator();
				ServiceAlarm2 alrm;
				while (it.hasNext()) {
					alrm = (ServiceAlarm2) it.next();
					addAlarmToMap(alrm, path);
				}
				AlarmDescriptor[] alarmArray = new AlarmDescriptor[gsmAlarmDescriptors.size()];
				gsmAlarmDescriptors.values().toArray(alarmArray);
				if (log.isDebugEnabled()) {
					log.debug("publishGSMAlarms - number of alarms "+alarmArray.length+" for "+serviceToken);
				}
				AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(alarmArray);
			}
		}
	}

	/**
	 * Adds one new alarm after setup. It is silently ignored before a root exists, and throws if
	 * the root exists but nothing was published yet.
	 */
	public void publishGSMAlarm(ServiceAlarm2 newAlarm) {
		if (rootAlarm == null) {
			return;
		}
		String[] path = getAlarmPath();
		if (path == null || gsmAlarmDescriptors == null) {
			throw new IllegalStateException("Calling before setRootAlarm is not allowed");
		}
		addAlarmToMap(newAlarm, path);

		AlarmDescriptor[] alarmArray = new AlarmDescriptor[]{(AlarmDescriptor)gsmAlarmDescriptors.get(newAlarm.getKey())};

		AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(alarmArray);
	}
	
	/**
	 * Descriptor path is the service path followed by the alarm's own ancestor path; for example
	 * ["iControl","Title (svc)"] plus ["Group"] gives three levels. Alarms without an ancestor
	 * path get no descriptor, and a bad URI is logged with no entry added.
	 */
	private void addAlarmToMap(ServiceAlarm2 alarmConfig, String[] path) {
		try {
			StringBuffer sb = new StringBuffer(alarmsURI);
			sb.append(seperator).append(alarmConfig.getKey());
			URI deviceURI = new URI(sb.toString());
			String[] alarmAncestorsPath = alarmConfig.getAlarmPath();
			if (alarmAncestorsPath == null)
				return; //not local alarm
			String[] devicePath = new String[path.length+alarmAncestorsPath.length];
			System.arraycopy(path, 0, devicePath, 0, path.length);
			System.arraycopy(alarmAncestorsPath, 0, devicePath, path.length, alarmAncestorsPath.length);
			
			AlarmDescriptor alrm = new AlarmDescriptorImpl(deviceURI,
					alarmConfig.getName(),
					devicePath,
					alarmConfig.getAlarmDevice(),
					new URI(alarmsURI),
					alarmConfig.getAlarmType());
			gsmAlarmDescriptors.put(alarmConfig.getKey(), alrm);
		}
		catch (URISyntaxException e) {
			log.error("addBasicAlarmItem - Invalid URI", e);
		}
	}
	
	private void notifyGSMAlarms(boolean firstRun) {
		if (rootAlarm == null) {
			log.warn("notifyGSMAlarms - rootAlarm is null, aborting; firstRun="+firstRun+" for "+serviceToken);
			return;
		}
		List leafAlarms = new ArrayList();
		rootAlarm.toLeafAlarms(leafAlarms);
		if (leafAlarms.size() > 0) {
			// On the first run the array is one shorter, matching the single skip of overallAlarm
			// in the loop.
			AlarmImpl[] alarmToDispatch = new AlarmImpl[firstRun ? leafAlarms.size()-1 : leafAlarms.size()];
			Iterator it = leafAlarms.iterator();
			ServiceAlarm2 alarmConfig;
			long sysTime = System.currentTimeMillis();
			int idx = 0;
			byte oldStatus;
			byte newStatus;
			Object[] newStatusText;
			String newText;
			String text;
			while (it.hasNext()) {
				alarmConfig = (ServiceAlarm2) it.next();
				if (alarmConfig == overallAlarm
				&& firstRun) {
					continue;
				}
				
				if ((alarmConfig.getAlarmType() & 0x1) == 0x1) {
					if ((alarmConfig.getAlarmType() & 0x4) == 0x4) {
						// -4 is used as the old status on the first run instead of the stored GSM
						// status.
						oldStatus = firstRun ? (byte) -4 : alarmConfig.getGSMStatus();
						newStatusText = alarmConfig.computeGSMAlarmStatusAndText();
						newStatus = ((Byte) newStatusText[0]).byteValue();
						newText = (String) newStatusText[1];												
						alarmToDispatch[idx] = new AlarmImpl((AlarmDescriptor)gsmAlarmDescriptors.get(alarmConfig.getKey()), oldStatus, newStatus, newText, System.currentTimeMillis());
						alarmToDispatch[idx].setTimecode(alarmConfig.getTimecode()); //set the timecode of the current alarm	
						alarmConfig.setGSMStatus(newStatus);
						alarmConfig.setGSMText(newText);	
						idx++;		
					}
					else {
						oldStatus = firstRun ? (byte) -4 : alarmConfig.getGSMStatus();
						newStatus = alarmConfig.computeGSMAlarmStatus();											
						alarmToDispatch[idx] = new AlarmImpl((AlarmDescriptor)gsmAlarmDescriptors.get(alarmConfig.getKey()), oldStatus, newStatus, sysTime);				
						alarmToDispatch[idx].setTimecode(alarmConfig.getTimecode()); //set the timecode of the current alarm	
						alarmConfig.setGSMStatus(newStatus);	
						idx++;		
					}
				}
				else {
					text = alarmConfig.computeGSMAlarmText();
					alarmToDispatch[idx] = new AlarmImpl((AlarmDescriptor)gsmAlarmDescriptors.get(alarmConfig.getKey()), text, sysTime);				
					alarmToDispatch[idx].setTimecode(alarmConfig.getTimecode()); //set the timecode of the current alarm	
					alarmConfig.setGSMText(text);	
					idx++;
				}
			}

			if (log.isDebugEnabled()) {
				log.debug("notifyGSMAlarms - number of alarms "+alarmToDispatch.length+" for "+serviceToken);
			}
			AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(alarmToDispatch);
		}		
	}

	/**
	 * Returns null when the computed status equals oldStatus, so callers dispatch only real
	 * changes.
	 */
	private Alarm refreshGSMAlarm(ServiceAlarm2 alarm, byte oldStatus) {
		AlarmImpl alarmToDispatch = null;
		if (gsmAlarmDescriptors != null) {
			byte newStatus = alarm.computeGSMAlarmStatus();
			if (newStatus != oldStatus) {
				alarmToDispatch = new AlarmImpl((AlarmDescriptor)gsmAlarmDescriptors.get(alarm.getKey()), oldStatus, newStatus, System.currentTimeMillis());	
				alarmToDispatch.setTimecode(alarm.getTimecode()); //set the timecode of the current alarm	
				alarm.setGSMStatus(newStatus);	
			}						
		}
		return alarmToDispatch;
	}

	/**
	 * The text is refreshed only together with a status change; a text-only difference yields
	 * null.
	 */
	private Alarm refreshGSMAlarm_StatusAndText(ServiceAlarm2 alarm) {
		AlarmImpl alarmToDispatch = null;
		if (gsmAlarmDescriptors != null) {
			byte oldStatus = alarm.getGSMStatus();
			Object[] newStatusText = alarm.computeGSMAlarmStatusAndText();
			byte newStatus = ((Byte) newStatusText[0]).byteValue();
			String newText = (String) newStatusText[1];
			if (newStatus != oldStatus) {
				alarmToDispatch = new AlarmImpl((AlarmDescriptor)gsmAlarmDescriptors.get(alarm.getKey()), oldStatus, newStatus, newText, System.currentTimeMillis());	
				alarmToDispatch.setTimecode(alarm.getTimecode()); //set the timecode of the current alarm	
				alarm.setGSMStatus(newStatus);
				alarm.setGSMText(newText);
			}						
		}
		return alarmToDispatch;
	}

	/**
	 * A fixed path address wins. Otherwise the path is "iControl", then the logical path segments,
	 * then "title (alarmsURI)". For example "A!@#$B" gives ["iControl","A","B","T (svc)"], while a
	 * logical path without a separator gives just ["iControl","T (svc)"].
	 */
	private String[] getAlarmPath() {
		if (rootAlarm.getFixedPathAddress() != null) {
			return rootAlarm.getFixedPathAddress();
		}
		String[] path = null;
		if (logicalPath == null) {
			path = new String[]{INITIAL_GSM_PATH, title + " ("+alarmsURI+')'};
		}
		else {
			// split takes a regular expression, so the dollar sign is escaped to match the literal
			// separator.
			String[] tmpPath = logicalPath.split("!@#\\$");
			if (tmpPath.length == 1) {
				path = new String[]{INITIAL_GSM_PATH, title + " ("+alarmsURI+')'};
			}
			else {
				path = new String[tmpPath.length+2];
				path[0] = INITIAL_GSM_PATH;
				path[tmpPath.length+1] = title + " ("+alarmsURI+')';
				System.arraycopy(tmpPath, 0, path, 1, tmpPath.length);
			}
		}
		return path;
	}

	/**
	 * Removes every descriptor in the map from the registry; the map itself is kept.
	 */
	private void unPublishGSMAlarms() {
		if (gsmAlarmDescriptors != null) {
			AlarmDescriptor[] alarmArray = new AlarmDescriptor[gsmAlarmDescriptors.size()];
			gsmAlarmDescriptors.values().toArray(alarmArray);
			if (log.isDebugEnabled()) {
				log.debug("unPublishGSMAlarms - number of alarms "+alarmArray.length+" for "+serviceToken);
			}
			AlarmPublisher.getInstance().getLocalAlarmRegistry().removeAlarmDescriptors(alarmArray);
		}		
	}
	
	/**
	 * Removes a single alarm's descriptor from the registry; unknown keys are logged and ignored.
	 */
	public void unpublishGSMAlarm(ServiceAlarm2 toRemove) {
		if (gsmAlarmDescriptors != null
			&& toRemove != null) {
			AlarmDescriptor alarm = (AlarmDescriptor)gsmAlarmDescriptors.get(toRemove.getKey());
			if (alarm == null) {
				log.warn("[unpublishGSMAlarm] Trying to remove inexistent GSM alarm. Alarm Key="+toRemove.getKey());
				return;
			}
			AlarmDescriptor[] alarmArray = new AlarmDescriptor[]{alarm};					
			AlarmPublisher.getInstance().getLocalAlarmRegistry().removeAlarmDescriptors(alarmArray);
		}
	}
	
	/**********************
	 * DEBOUNCE TIMER
	 **********************/

	private void startTimeout() {
		// Arms the one-shot delay; timeout re-arms it while values are still waiting.
		MillisCountTimer.startCount(this, 0, DEBOUNCE_TIMEOUT);
	}
		

	/**
	 * Timer callback, so it takes the same lock as dispatchAlarms before draining expired values.
	 */
	public void timeout(int idx) {
		if (log.isDebugEnabled()) {
			log.debug("timeout - debouncedAlarms "+debouncedAlarms);
		}
		if (debouncedAlarms != null) {
			long timestamp = System.currentTimeMillis();
			int size = 0;
			synchronized (debouncedAlarms) {
				checkExpiredAlarms(timestamp);
				size = debouncedAlarms.size();
			}
			//restart if necessary
			if (size > 0) {
				startTimeout();
			}
		}
	}

	/**
	 * Must be called while holding the debouncedAlarms lock. Each waiting value whose alarm has
	 * had no input for at least 1000 ms is applied and removed, so a value parked at t=1400 with
	 * no later input is applied on the first check at or after t=2400. Changes are sent as one
	 * batch, and the panel commands, including the overall one when it changed, go to the proxy
	 * together.
	 */
	private void checkExpiredAlarms(long timestamp) {

		Iterator it = debouncedAlarms.entrySet().iterator();
		ArrayList al = new ArrayList();
		ArrayList alarmPanelList = new ArrayList();

		Alarm alarmImpl;

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			byte alarmVal = (byte) ((Integer) entry.getValue()).intValue();

			ServiceAlarm2 alarm = rootAlarm.getServiceAlarm(key);
			if (alarm != null) {
				// The alarm's timestamp is the time of its last input, so any later input pushes
				// the expiry back.
				if (timestamp - alarm.getTimestamp() >= DEBOUNCE_TIMEOUT) {
					it.remove();
					alarm.setCurrentStatus(alarmVal);
					byte newStatus = alarm.computeGSMAlarmStatus();
					alarmImpl = notifyGSMAlarm(alarm, newStatus, null, null);						
					if (alarmImpl != null) {
						al.add(alarmImpl);
					}
					alarmPanelList.add(alarm.getServiceAlarmCommand(false));
				}
			}
		}

		if (al.size() > 0) {
			Alarm[] gsmAlarms = new Alarm[al.size()];
			al.toArray(gsmAlarms);
			gsmDispatch(gsmAlarms);
		}

		checkOverallStatus(alarmPanelList);

		if (alarmPanelList.size() > 0) {
			ServiceAlarmCommand[] commands = new ServiceAlarmCommand[alarmPanelList.size()];
			alarmPanelList.toArray(commands);			
			notifyAlarmCommands(commands);
		}
	}	
	
	/*****************************
	 * static methods
	 *****************************/
      	
	private static byte getNativeOverallStatus(byte status) {
		switch (status) {
		case ((byte) 0x1E):
			return 3;					
		case ((byte) 0x19):
			return 4;					
		case ((byte) 0x14):
			return 2;					
		case ((byte) 0xFF):
			return (byte) 0xFF;								
		}
		return 0;
	}											

	/********************** FACTORY METHODS *********************************/
	
	public static DensiteGPISupportedAlarm createGPIAlarm_Disabled(String key, String name, String device, Map accessMap) {
		return createGPIAlarm(key, name, device, accessMap);
	}
	
	/**
	 * Same arguments as createGPIAlarm_Disabled, so this alarm also starts with both levels at
	 * 0xFF and disabled.
	 */
	public static DensiteGPISupportedAlarm createGPIAlarm_Critical(String key, String name, String device, Map accessMap) {
		return createGPIAlarm(key, name, device, accessMap);
	}
			
	/**
	 * Also delegates without levels, giving the same disabled alarm as the two methods above.
	 */
	public static DensiteGPISupportedAlarm createGPIAlarm_Minor(String key, String name, String device, Map accessMap) {
		return createGPIAlarm(key, name, device, accessMap);
	}
	
	public static DensiteGPISupportedAlarm createGPIAlarm(String key, String name, String device, Map accessMap) {
		return createGPIAlarm(key, name, device, (byte) 0xFF, (byte) 0xFF, accessMap);
	}
			
	/**
	 * A level of 0xFF means disabled, so each enable flag follows whether its level was given. The
	 * alarm is also stored in accessMap under its key when a map is passed.
	 */
	public static DensiteGPISupportedAlarm createGPIAlarm(String key, String name, String device, byte logLevel, byte overallStatusLevel, Map accessMap) {
		DensiteGPISupportedAlarm alarm = new DensiteGPISupportedAlarm(key, name, device, (byte) 0x28);
		alarm.setLogLevel(logLevel);
		alarm.setLogEnabled(logLevel != (byte) 0xFF);
		alarm.setOverallStatusLevel(overallStatusLevel);
		alarm.setOverallStatusEnabled(overallStatusLevel != (byte) 0xFF);
		if (accessMap != null) {
			accessMap.put(key, alarm);
		}		
		return alarm;				
	}
		

	/*
	 * Overall status alarm of the status type
	 */
	public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, 
			byte logLevel, boolean logEnabled, byte overallStatusLevel, boolean overallEnabled, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, 1, logLevel, logEnabled, overallStatusLevel, overallEnabled, accessMap);
	}

	/*
	 * Overall status alarm of the given alarm type
	 */
	public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, 
			int type, byte logLevel, boolean logEnabled, byte overallStatusLevel, boolean overallEnabled, Map accessMap) {
		// Both enable flags are set explicitly here, unlike createGPIAlarm, where they are derived
		// from the levels.
		OverallStatusSupportedAlarm alarm = new OverallStatusSupportedAlarm(key, name, device, (byte) 0x28, type);
		alarm.setLogEnabled(logEnabled);
		alarm.setOverallStatusEnabled(overallEnabled);
		alarm.setLogLevel(logLevel);
		alarm.setOverallStatusLevel(overallStatusLevel);
		if (accessMap != null) {
			accessMap.put(key, alarm);
		}		
		return alarm;				
	}

	/**
	 * All three of these type-1 variants pass -1 for both levels with logging and overall status
	 * disabled.
	 */
	public static OverallStatusSupportedAlarm createOverallStatusAlarm_Disabled(String key, String name, String device, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, 1, (byte)-1, false, (byte)-1, false, accessMap);
	}

	public static OverallStatusSupportedAlarm createOverallStatusAlarm_Critical(String key, String name, String device, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, 1, (byte)-1, false, (byte)-1, false, accessMap);
	}

	public static OverallStatusSupportedAlarm createOverallStatusAlarm_Minor(String key, String name, String device, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, 1, (byte)-1, false, (byte)-1, false, accessMap);
	}

	/**
	 * Same as the type-1 critical form, but with a caller-chosen alarm type.
	 */
	public static OverallStatusSupportedAlarm createOverallStatusAlarm_Critical(String key, String name, String device, int type, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, type, (byte)-1, false, (byte)-1, false, accessMap);
	}

	/*
	 * Log and overall status both enabled
	 */
	public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, 
			byte logLevel, byte overallStatusLevel, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, logLevel, true, overallStatusLevel, true, accessMap);
	}
	
	public static OverallStatusSupportedAlarm createOverallStatusAlarm_Minor(String key, String name, String device, int type, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, type, (byte)-1, false, (byte)-1, false, accessMap);
	}

	/*
	 * Log and overall status both enabled, given alarm type
	 */
	public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, 
			int type, byte logLevel, byte overallStatusLevel, Map accessMap) {
		return createOverallStatusAlarm(key, name, device, type, logLevel, true, overallStatusLevel, true, accessMap);
	}

	
	/*
	 * StatusLogAlarm is meant to be used as "leaf" in the alarm tree navigation (also in the iDevice panel)
	 * this method creates an alarm with TEXT value only, with logging disabled
	 */
	public static StatusLogAlarm createTextAlarm(String key, String name, String device, Map accessMap) {
		// Log level 0xFF with type 4, which lacks bit 0x1, so the alarm is handled as text only;
		// logging is switched off after createLogAlarm turned it on.
		StatusLogAlarm alarm = createLogAlarm(key, name, device, (byte) 0xFF, 4, true, accessMap);	
		alarm.setLogEnabled(false);
		return alarm;
	}

	/*
	* StatusLogAlarm is meant to be used as "leaf" in the alarm tree navigation (also in the iDevice panel)
	* - log enabled
	* - log level 0x28
	*/
	public static StatusLogAlarm createStatusLogAlarm(String key, String name, String device, Map accessMap) {
		return createLogAlarm(key, name, device, (byte) 0x28, 1, true, accessMap);
	}
		
			
	public static StatusLogAlarm createLogAlarm(String key, String name, String device, 
			byte logLevel, int alarmType, boolean isPassthrough, Map accessMap) {		
		// Logging always starts enabled here; callers such as createTextAlarm switch it off
		// afterwards.
		StatusLogAlarm alarm = new StatusLogAlarm(key, name, device, logLevel, alarmType);	
		alarm.setLogPassthrough(isPassthrough);
		alarm.setLogEnabled(true);
		if (accessMap != null) {
			accessMap.put(key, alarm);
		}		
		return alarm;				
	}
	
	public static OverallStatusSupportedAlarm createLedStatusAlarm(String device) {
		// Uses the fixed key "dCardLedKey", so a service can have only one such alarm in a
		// key-based map.
		OverallStatusSupportedAlarm ledAlarm = new OverallStatusSupportedAlarm("dCardLedKey", "Card LED", device, (byte) 0x28);
		ledAlarm.setLogPassthrough(true);
		ledAlarm.setOverallStatusEnabled(true);
		return ledAlarm;				
	}

	/**
	 * Several native values can share one GSM level: both major and critical map to 0x1E, and any
	 * unlisted value falls to 0x28.
	 */
	public static byte nativeToGSMLevel(byte nativeVal) {

		switch (nativeVal) {
		// clear
		case (byte) 0x00:
			return (byte) 0x0A;
		// minor
		case (byte) 0x02:
			return (byte) 0x14;
		// major
		case (byte) 0x01:
		// critical
		case (byte) 0x03:
			return (byte) 0x1E;
		// disabled
		case (byte) 0xFF:
			return -1;
		// unknown
		case (byte) 0xFE:
		default:
			return 0x28;
		}
	}

	/**
	 * Uses the same "rAlarmCmdsKey" property that notifyAlarmCommands sends, so the map can be
	 * applied as a proxy update.
	 */
	public static void addServiceAlarmCommandToMap(ServiceAlarmCommand command, Map exMap) {
		exMap.put("rAlarmCmdsKey", new ServiceAlarmCommand[] {command});	
	}

	/**
	 * A null or empty list leaves exMap untouched.
	 */
	public static void addServiceAlarmCommandToMap(List list, Map exMap) {
		if (list != null
		&& list.size() > 0) {

			ServiceAlarmCommand[] cmds = new ServiceAlarmCommand[list.size()];
			list.toArray(cmds);

			exMap.put("rAlarmCmdsKey", cmds);	
		}
	}
	
	/**
	 * Checks run in order: no log control gives 0x28, logging disabled gives 0xFF, then native
	 * 0x00 gives 0x0A, 0xFF gives 0xFF and 0xFE gives 0x28. Any other value gives the alarm's
	 * configured log level.
	 */
	public static byte getGSMAlarmStatus(ServiceAlarm2 alarm, int nativeValue) {
		try {
			if (!alarm.isLogControlSupported()) {
				return 0x28;
			}

			if (!alarm.isLogEnabled()) {
				return (byte) 0xFF;
			}

			if (nativeValue == 0x00) {
				return (byte) 0x0A;
			}

			// nativeValue is an int, so only -1 matches the byte 0xFF here; an int 255 falls
			// through to the log level.
			if (nativeValue == (byte) 0xFF) {
				return (byte) 0xFF;
			}

			if (nativeValue == (byte) 0xFE) {
				return (byte) 0x28;
			}
			
			return alarm.getLogLevel();
		}
		catch (UnsupportedAlarmParameterException ex) {
			log.error("getGSMAlarmStatus", ex);
		}		
		return (byte) 0x28;
	}
	
	/**
	 * Used by checkOverallStatus to keep the maximum. 0x28 never changes the result, and the
	 * comparison is signed, so a disabled -1 never beats clear 0x0A.
	 */
	private static byte getNewStatus(byte nStatus, byte existing) {
		if (nStatus == 0x28) {
			return existing;
		}
		else {
			return nStatus > existing
				? nStatus
				: existing;
		}
	}	

	// use to display time code like hh:mm:ss:ff for TC based values
	static String showTC(long tc){
		// Unpacks frames, seconds, minutes and hours from the low four bytes; for example
		// 0x01020304 gives "1:2:3:4".
		int frame = (int) (tc & 0xFF);
		int sec = (int) ((tc >> 8) & 0xFF);
		int mn = (int) ((tc >> 16) & 0xFF);
		int hour = (int) ((tc >> 24) & 0xFF);
		return hour+":" +mn+":"+sec+":"+frame;		
	}		

	/**
	 * Implemented by the owning service. The handler pushes proxy properties through it and asks
	 * it to apply GPI and LED changes on the hardware side.
	 */
	public interface Listener {
		
		public void updateProxy(Object propKey, Object newProp);

		public boolean copyServiceAlarmGroup(ServiceAlarmGroup alarmGroup);

		public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean newVal);

		public void changeGPIEnabled(DensiteGPISupportedAlarm alarm, boolean newVal);

		public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte newVal);
		
	}

}
