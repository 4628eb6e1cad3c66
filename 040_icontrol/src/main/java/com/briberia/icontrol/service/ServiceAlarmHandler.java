/*
 * Keeps one service's alarm tree in step with the local alarm registry reached through
 * AlarmPublisher. setRootAlarm attaches the tree and an overall alarm, applies persisted XML
 * settings, and on first attach publishes one descriptor per leaf and dispatches every current
 * state. Native values then come in through the dispatchAlarm methods, which update each
 * ServiceAlarm2, build AlarmImpl events through notifyGSMAlarm and recompute the overall level.
 * When debounce is on, pending values sit in debouncedAlarms until the timer callback releases
 * them. Configuration commands and group copies change LED, GPI, log and overall settings, report
 * them to the parent Listener as ServiceAlarmCommand arrays, and re-send changed states.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * <p>
 * Handles the alarms of a service:
 * - title and alarm descriptor export to the alarm registry
 * - alarm xml configuration persistency and reapplication to
 *   live alarm tree
 * - debounce of non-overall alarms
 * - overall alarm and overall LED logic
 * - alarm LED.
 * - service alarm dispatches
 * - overall led equals controls and logic
 * </p>
 * 
**/
public class ServiceAlarmHandler implements MillisCountTimerClient {

   /**
    * Callbacks into the owning service: updateProxy receives command arrays under "rAlarmCmdsKey"
    * and the LED-equals flag under "rAlarmLedEqOverall", while LED and GPI changes are handed over
    * rather than applied here.
    */
   public interface Listener {
      public void updateProxy(Object aKey, Object aValue);
      public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean anEnabled);
      public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte aLevel);
      public void changeGPIEnabled(DensiteGPISupportedAlarm alarm, boolean anEnabled);
      /**
       * The handler does its own copy in the private copyServiceAlarmGroup, so this callback is
       * not called anywhere below.
       */
      public boolean copyServiceAlarmGroup(ServiceAlarmGroup alarmGroup);

   }
   
   private static Logger log = Logger.getLogger(ServiceAlarmHandler.class);
  
   /**
    * Fixed debounce window; the system property read in the constructor only switches debounce on
    * or off and never changes this value.
    */
   private static final int DEBOUNCE_TIMEOUT = 1000; // milliseconds
   
   private static final String INITIAL_GSM_PATH = "iControl";
   /**
    * Appended to serviceToken to name the persisted configuration file, e.g. token "svc1" gives
    * "svc1_AlarmConfig.xml", used both for loading and saving.
    */
   private static final String ALARM_FILENAME = "_AlarmConfig.xml";
   
   private String serviceToken;
   private ServiceAlarmGroup rootAlarm;
   /**
    * Alarm key to AlarmDescriptor; stays null until the first publish, and most dispatch paths do
    * nothing while it is null, so no events go out before descriptors are registered.
    */
   private Map gsmAlarmDescriptors;
   
   private String logicalPath;
   private Listener parent;
   
   private StatusLogAlarm overallAlarm;
   /**
    * enabled is the requested state and allAlarmsEnabled the state last applied to the leaves;
    * processEnabled compares the two so reference-configuration mode is toggled only on a real
    * change.
    */
   private boolean enabled=true;
   private boolean allAlarmsEnabled=true;
  
   /**
    * Joins alarmsURI and an alarm key into the alarm's URI, e.g. "svc1" + "@" + "temp" gives
    * "svc1@temp"; the second setRootAlarm can replace it.
    */
   private String seperator="@";
   private String alarmsURI;
   private String title;
   /**
    * Alarm key to the latest native value not yet applied; non-null only when debounce is enabled,
    * and also the lock for every debounce step.
    */
   private Map debouncedAlarms;

   /**
    * Timestamp of the last overall event built by notifyGSMAlarm_overall, used to separate two
    * overall events that fall in the same millisecond.
    */
   private long overallLastTimestamp;

   public ServiceAlarmHandler(Listener aParent) {
      parent = aParent;
      // Debounce is on only if this property parses to a positive integer; a missing value leaves
      // it off silently, and an unparsable one logs a warning and leaves it off.
      String tmp = System.getProperty("icontrol.service.alarm.debounce");
      if (tmp != null) {
         try {
            int x = Integer.parseInt(tmp);
            if (x > 0)
               debouncedAlarms = new HashMap();
         }
         catch (Exception e) {
            log.warn("<init> - Invalid value for icontrol.service.alarm.debounce, debounce will be disabled", e);
         }
      }
      // The timer client is registered only when debounce is on, matching the unregister in
      // cleanUp.
      if (debouncedAlarms != null)
         MillisCountTimer.register(this, 1);
   }


   /**
    * Changes take effect on the leaves only once a root alarm is set; before that processEnabled
    * returns and setRootAlarm applies the stored flag later.
    */
   public void setEnabled(boolean b) {
      if (enabled != b) {
         enabled = b;
         processEnabled();
      }
   }

   /**
    * Creates the overall alarm, applies the persisted configuration and publishes the alarms.
    */
   public void setRootAlarm(String aServiceToken, ServiceAlarmGroup aRootAlarm) {
      
      // The service token serves both as the XML file prefix and as the base of every alarm URI
      // for this overload.
      serviceToken=aServiceToken;
      alarmsURI=aServiceToken;
      rootAlarm = aRootAlarm;
      if (title == null)
         title = rootAlarm.getTitle();
      // The overall alarm is created here and added to the tree as a leaf, so every leaf walk
      // below includes it and code that must skip it compares by reference.
      overallAlarm = new StatusLogAlarm("overall_status", "Overall", rootAlarm.getTitle(), (byte) 40);
      overallAlarm.setLogPassthrough(true);
      overallAlarm.setLogEnabled(true);
      rootAlarm.addLeafAlarm(overallAlarm);
      
      // Persisted settings are applied before publishing so the first dispatched states already
      // reflect the saved log, LED and overall levels.
      checkAlarmPersistency();
      // Publishing and the full first-run dispatch happen only while no descriptors exist, so a
      // repeated attach does not re-register or resend.
      if (gsmAlarmDescriptors == null) {
         publishGSMAlarms();
         notifyGSMAlarms(true);
         // A null command list means the overall recomputation dispatches to the registry without
         // collecting commands for the panel.
         checkOverallStatus(null);
         processEnabled();
      }
   }

   public ServiceAlarmGroup getRootAlarm() {
      return rootAlarm;
   }
   
   /**
    * Same sequence as the other setRootAlarm, but the caller supplies the alarm URI base, the key
    * separator and a prebuilt overall alarm instead of the defaults.
    */
   public void setRootAlarm(
      String aServiceToken, 
      String aAlarmsURI,
      String aSeperator,   
      ServiceAlarmGroup aRootAlarm,
      StatusLogAlarm anOverallAlarm) 
   {
      serviceToken=aServiceToken;
      alarmsURI=aAlarmsURI;
      rootAlarm = aRootAlarm;
      if (title == null)
         title = rootAlarm.getTitle();
      seperator=aSeperator;
      overallAlarm = anOverallAlarm;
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
    * A fixed path address on the root overrides any logical path, so nothing here can change where
    * its alarms are published.
    */
   public void checkLogicalPathChange(PersistentData newParameters) {
      if (rootAlarm != null && rootAlarm.getFixedPathAddress() != null)
         return;
      
      String newLP = null;
      String newTitle = null;

      if (newParameters != null && newParameters.attrs != null) {
         // Scans the entries for a LogicalPath and a Jini Name; if several of one kind appear, the
         // last one wins.
         for(int i=0; i<newParameters.attrs.length; i++) {
            if (newParameters.attrs[i] instanceof LogicalPath) {
               LogicalPath lp = (LogicalPath) newParameters.attrs[i];
               newLP = lp.logicalPath;
            }
            else if (newParameters.attrs[i] instanceof Name) {
               Name nm = (Name) newParameters.attrs[i];
               newTitle = nm.name;
           }
         }
      }
      // Before a root is attached the values are only stored, and getAlarmPath picks them up on
      // the first publish.
      if (rootAlarm == null) {
         logicalPath = newLP;
         title = newTitle;
      }
      
      // Republishing needs a new title. It happens when the logical path changes between two
      // non-null values, when no path was stored yet, or when the stored title differs;
      // descriptors are rebuilt under the new path and all current states are re-sent without
      // first-run markers.
      if (newTitle != null) {
         boolean publish = false;
         if ((newLP != null && logicalPath != null && !logicalPath.equals(newLP)) ||
          logicalPath == null) {
            logicalPath = newLP;
            publish = true;
         }
         if (title != null && !title.equals(newTitle)) {
            title = newTitle;
            publish = true;
         }
         if (publish) {
            publishGSMAlarms();
            notifyGSMAlarms(false);
         }
      } 
   }


   /**
    * Acts only when the root reports LED-equals as controlled and the value really changes; the
    * proxy is told under the same key that copyAlarms uses.
    */
   public void setLedOverallEquals(Boolean rAlarmLedEqOverallVal) {
      if (rootAlarm.isLedOverallEqualsControlled()) {
         if (rootAlarm.isLedOverallEquals() != rAlarmLedEqOverallVal.booleanValue()) {
            rootAlarm.setLedOverallEquals(rAlarmLedEqOverallVal);
            parent.updateProxy("rAlarmLedEqOverall", rAlarmLedEqOverallVal);
         }
      }
   }
   
   /**
    * A disabled handler puts every leaf into reference-configuration mode and an enabled one takes
    * them out; nothing happens before a root exists.
    */
   private void processEnabled() {
      if (rootAlarm == null)
         return;
      if (enabled && !allAlarmsEnabled)
         enableAll(true);
      else if (!enabled && allAlarmsEnabled)
         enableAll(false);
   }
   
   private void enableAll(boolean enable) {
      allAlarmsEnabled = enable;
      List leafAlarms = new ArrayList();
      rootAlarm.toLeafAlarms(leafAlarms);
      // Reference-configuration mode is the inverse of the enable flag: enable=false sets it on
      // every leaf.
      boolean inRefConfig = !enable;
      if(leafAlarms.size()>0) {
         Iterator it = leafAlarms.iterator();
         while(it.hasNext()) {
            ServiceAlarm2 sAlarm  = (ServiceAlarm2)it.next();
            sAlarm.setInRefConfigurationMode(inRefConfig);
         }
      }
      // After the mode switch every leaf state is re-sent to the registry with its current GSM
      // status as the old status.
      notifyGSMAlarms(false);
   }
   
   protected void dispatchAlarm(ServiceAlarm2 alarm, int nativeValue, List commandList) {
      dispatchAlarms(new ServiceAlarm2[]{alarm}, new int[]{nativeValue}, commandList);
   }
   
   /**
    * Applies native values index by index, so alarms and nativeValues must have the same length.
    * Changed alarms are batched into one registry dispatch, the overall alarm is recomputed once,
    * and pending debounced values are checked at the end; any exception is logged and the batch
    * stops there.
    */
   protected void dispatchAlarms(ServiceAlarm2[] alarms, int[] nativeValues, List commandList) {
      try {
         long timestamp = System.currentTimeMillis();
         ArrayList al = new ArrayList();
         for(int i=0; i<alarms.length; i++) {
            if (rootAlarm != null && debouncedAlarms != null) {
               synchronized (debouncedAlarms) {
                  // Every report stamps the alarm with the current time, so tt is the gap since
                  // the previous report for this alarm, whether or not that report changed
                  // anything.
                  long lastTimeStamp = alarms[i].getTimestamp();
                  alarms[i].setTimestamp(timestamp);
                  long tt = timestamp - lastTimeStamp;
                  // The value is recorded as pending first; it is removed only if applied at once,
                  // otherwise checkExpiredAlarms applies it once the alarm has been quiet for
                  // DEBOUNCE_TIMEOUT.
                  debouncedAlarms.put(alarms[i].getKey(), new Integer(nativeValues[i]));
                  if (alarms[i].getCurrentStatus() != nativeValues[i]) {
                     long newTime = timestamp;
                     // Inside the window, only a rise from a non-alarm status to a positive value
                     // goes out at once. A drop or other change of an alarmed status waits: at
                     // status 1, a 0 arriving 200 ms after the last report stays pending and is
                     // applied by a later timer pass at least 1000 ms after that report.
                     if (tt < DEBOUNCE_TIMEOUT) {
                        if (alarms[i].getCurrentStatus() > 0)
                           continue;
                        else if (nativeValues[i] <= 0)
                           continue;
                        else if (tt == 0)
                           newTime = timestamp + 1;
                     }
                     // The status is cast to byte, so native values outside -128..127 wrap.
                     alarms[i].setCurrentStatus((byte)nativeValues[i]);
                     debouncedAlarms.remove(alarms[i].getKey());
                     byte newStatus = alarms[i].computeGSMAlarmStatus();
                     Alarm alarmImpl = notifyGSMAlarm(alarms[i], newStatus, null, null, false, newTime);
                     if (alarmImpl != null)
                        al.add(alarmImpl);
                     if (commandList != null)
                        commandList.add(alarms[i].getServiceAlarmCommand(false));
                  }
               }
            }
            else {
               // Without debounce, any value different from the current status is applied and
               // notified at once, with the current time.
               if (alarms[i].getCurrentStatus() != nativeValues[i]) {
                  alarms[i].setCurrentStatus((byte)nativeValues[i]);
                  byte newStatus = alarms[i].computeGSMAlarmStatus();
                  Alarm alarmImpl = notifyGSMAlarm(alarms[i], newStatus, null, null);
                  if (alarmImpl != null)
                     al.add(alarmImpl);
                  if (commandList != null)
                     commandList.add(alarms[i].getServiceAlarmCommand(false));
               }
            }
         }
         // All changed alarms of the batch reach the registry in one dispatch call, before the
         // overall alarm is recomputed.
         if (al.size() > 0) {
            Alarm[] gsmAlarms = new Alarm[al.size()];
            al.toArray(gsmAlarms);
            gsmDispatch(gsmAlarms);
         }
         checkOverallStatus(commandList);
         // Pending values may already have expired; if any are still waiting, the timer is armed
         // so they are released even if no further reports come in.
         if (rootAlarm != null && debouncedAlarms != null) {
            int size = 0;
            synchronized (debouncedAlarms) {
               checkExpiredAlarms(timestamp);
               size = debouncedAlarms.size();
            }
            if (size > 0)
               startTimeout();
         }
      }
      catch (Exception eX) {
         log.error("dispatchAlarms", eX);
      }
   }

   /**
    * Text-only update. The GSM text is computed before and after storing the new value, and an
    * event carrying only the text is dispatched when it changed or there was no previous text; the
    * command is appended whether or not anything changed.
    */
   protected void dispatchAlarm(ServiceAlarm2 alarm, String textValue, List commandList) {
      
      String oldText = alarm.computeGSMAlarmText();
      alarm.setTextValue(textValue);
      String nText = alarm.computeGSMAlarmText();
      if (oldText == null || (oldText != null && !oldText.equals(nText))) {
         // Without published descriptors the text is stored on the alarm but nothing is dispatched
         // and the GSM text is not updated.
         if (gsmAlarmDescriptors != null) {
            AlarmImpl al = new AlarmImpl((AlarmDescriptorImpl) gsmAlarmDescriptors.get(alarm.getKey()), nText, System.currentTimeMillis());
            al.setTimecode(alarm.getTimecode());
            alarm.setGSMText(nText);
            gsmDispatch(new Alarm[]{al});
         }
      }
      if (commandList != null)
         commandList.add(alarm.getServiceAlarmCommand(false));
   }
   
   protected void dispatchAlarm(
      ServiceAlarm2 alarm,
      int nativeValue,
      String textValue,
      List commandList) 
   {
      // A null stored text counts as changed, so the first combined report always notifies.
      boolean txtChanged = alarm.getTextValue() == null || !alarm.getTextValue().equals(textValue);
      if (alarm.getCurrentStatus() != nativeValue || txtChanged) {
         
         alarm.setTextValue(textValue);
         alarm.setCurrentStatus((byte)nativeValue);
         
         // Status and text are computed together, and txtChanged lets notifyGSMAlarm build an
         // event even when the GSM status stays the same.
         Object[] newStatusText = alarm.computeGSMAlarmStatusAndText();
         byte newStatus = ((Byte)newStatusText[0]).byteValue();
         String newText = (String)newStatusText[1];
         AlarmImpl alarmImpl = (AlarmImpl) notifyGSMAlarm(alarm, newStatus, newText, null, txtChanged, -1);
         if (alarmImpl != null) {
            alarmImpl.setTimecode(alarm.getTimecode());
            alarm.setGSMText(newText);
            gsmDispatch(new Alarm[]{alarmImpl});
         }
         if (commandList != null)
            commandList.add(alarm.getServiceAlarmCommand(false));
      }
   }
   
   /**
    * Takes the highest overall level among leaves that support and enable overall status, starting
    * at 10, ignoring level 40 and stopping early at 30. For example leaf levels 20, 40, 25 give
    * 10, 20, 20, 25, which maps to native 4. Returns true only if the overall alarm's native
    * status changed.
    */
   public boolean checkOverallStatus(List commandList) {
      boolean ret = false;
      try {
         if (overallAlarm != null) {
            byte nStatus = 10;
            List lst = new ArrayList();
            rootAlarm.toLeafAlarms(lst);
            for(Iterator it=lst.iterator(); it.hasNext();) {
               ServiceAlarm2 alarm  = (ServiceAlarm2)it.next();
               if (alarm.isOverallStatusControlSupported()) {
                  if (alarm.isOverallStatusEnabled()) {
                     nStatus = getNewStatus(alarm.computeOverallAlarmStatus(), nStatus);
                     // highest level reached, no need to look further
                     if (nStatus == 30)
                        break;
                  }
               }
            }
            // The GSM level is turned into the overall alarm's native status (20 to 2, 25 to 4, 30
            // to 3, -1 to -1, anything else to 0), which is what the comparison and the returned
            // flag are based on.
            byte nNativeStatus = getNativeOverallStatus(nStatus);
            if (overallAlarm.getCurrentStatus() != nNativeStatus) {
               overallAlarm.setCurrentStatus(nNativeStatus);
               ret = true;
            }

            Alarm alarmImpl;
            // With overall logging off, the registry gets -1 while the native status keeps the
            // computed value.
            if (!overallAlarm.isLogEnabled())
               nStatus = -1;

            // With debounce on, overall events go through notifyGSMAlarm_overall so that their
            // timestamps never repeat.
            if (debouncedAlarms != null)
               alarmImpl = notifyGSMAlarm_overall(nStatus);
            else
               alarmImpl = notifyGSMAlarm(overallAlarm, nStatus, null, null);

            if (alarmImpl != null) {
               gsmDispatch(new Alarm[]{alarmImpl});
            }
            // The overall command is added only when the native status changed, not when only the
            // GSM level moved.
            if (ret && commandList != null)
               commandList.add(overallAlarm.getServiceAlarmCommand(false));
         }
      }
      catch (UnsupportedAlarmParameterException ex) {
         log.error("checkOverallStatus", ex);
      }
      return ret;
   }
   
   /**
    * Convenience form that passes no text change and the current time.
    */
   public Alarm notifyGSMAlarm(ServiceAlarm2 sAlarm, byte newGSMStatus, String newGSMText, List commandList) {
      return notifyGSMAlarm(sAlarm, newGSMStatus, newGSMText, commandList, false, -1);
   }
   
   /**
    * Builds an event only when descriptors exist, a descriptor is registered for the key, and the
    * GSM status changed or txtChanged is set. The alarm must support log control, and logging must
    * be on unless the previous GSM status is 40. The stored GSM status is updated only when an
    * event is built, so a suppressed change is retried on the next call. Returns null when no
    * event is built.
    */
   public Alarm notifyGSMAlarm(ServiceAlarm2 sAlarm, byte newGSMStatus, String newGSMText, List commandList, boolean txtChanged, long timeMillisSec) {
      AlarmImpl ret = null;
      if (gsmAlarmDescriptors != null) {
         AlarmDescriptor alarm = (AlarmDescriptor) gsmAlarmDescriptors.get(sAlarm.getKey());
         byte oldGSMStatus = sAlarm.getGSMStatus();
         if (alarm != null && sAlarm != null && (oldGSMStatus != newGSMStatus || txtChanged)) {
            
            try {
               if (sAlarm.isLogControlSupported()) {
                  if (sAlarm.isLogEnabled() || oldGSMStatus == 40) {
                     // A time of -1 means now; dispatchAlarms passes its own time so debounced and
                     // immediate events keep their order.
                     timeMillisSec = timeMillisSec == -1 ? System.currentTimeMillis() : timeMillisSec;
                     if (newGSMText == null)
                        ret = new AlarmImpl(alarm, oldGSMStatus, newGSMStatus, timeMillisSec);
                     else
                        ret = new AlarmImpl(alarm, oldGSMStatus, newGSMStatus, newGSMText, timeMillisSec);
                     ret.setTimecode(sAlarm.getTimecode());
                     sAlarm.setGSMStatus(newGSMStatus);
                  }
               }
            }
            catch (UnsupportedAlarmParameterException ex) {
               log.error(new StringBuffer("notifyGSMAlarm - ").append(sAlarm.display()).toString(), ex);
            }
            // The command goes to the list whenever a change was detected, even if log settings
            // stopped an event from being built.
            if (commandList != null)
               commandList.add(sAlarm.getServiceAlarmCommand(false));
         }
      }
      return ret;
   }
   
   /**
    * Overall-only variant of notifyGSMAlarm with the same change and logging conditions, but no
    * text and no caller time; it reads the overall alarm's key first, so it needs overallAlarm
    * set.
    */
   public Alarm notifyGSMAlarm_overall(byte newGSMStatus) {
      AlarmImpl ret = null;
      if (gsmAlarmDescriptors != null) {
         AlarmDescriptor alarm = (AlarmDescriptor) gsmAlarmDescriptors.get(overallAlarm.getKey());
         byte oldGSMStatus = overallAlarm.getGSMStatus();
         if (alarm != null && overallAlarm != null && 
             oldGSMStatus != newGSMStatus && 
             (overallAlarm.isLogEnabled() || oldGSMStatus == 40)) 
         {
            // keep the overall timestamps strictly increasing
            long overallLastTimestampTmp = System.currentTimeMillis();
            // Two overall events in the same millisecond are separated by one: previous 1000 and
            // clock 1000 give 1001.
            if (overallLastTimestamp == overallLastTimestampTmp)
               overallLastTimestampTmp++;
            overallLastTimestamp = overallLastTimestampTmp;
            ret = new AlarmImpl(alarm, oldGSMStatus, newGSMStatus, overallLastTimestamp);
            ret.setTimecode(overallAlarm.getTimecode());
            overallAlarm.setGSMStatus(newGSMStatus);
         }
      }
      return ret;
   }

   /**
    * Every command array reaches the parent proxy under "rAlarmCmdsKey", the same key
    * addServiceAlarmCommandToMap uses.
    */
   public void notifyAlarmCommands(ServiceAlarmCommand[] command) {
      parent.updateProxy("rAlarmCmdsKey", command);
   }

   public void saveAlarmConfigToXML(ServiceAlarmGroup root) {
      // Writes the tree passed in, which may differ from rootAlarm, to the service token's
      // configuration file.
      XMLServiceAlarmTool.saveServiceAlarmsToXMLFile(root, (new StringBuffer().append(serviceToken).append(ALARM_FILENAME)).toString());
   }

   /**
    * The command is cast to each capability interface the destination alarm supports, so it must
    * implement all of them. A change of the overall level also reports the overall alarm's
    * command. With alList null the commands go to the proxy at once, otherwise they are collected
    * for the caller.
    */
   public void processAlarmConfigCommand(ServiceAlarmCommand command, ServiceAlarm2 destAlarm, List alList) {
      boolean changed=false;
   
      boolean notifyOverall=false;
   
      if (destAlarm.isGPIControlSupported())
         changed = checkAlarmGPI((DensiteGPISupportedCommand)command, (DensiteGPISupportedAlarm)destAlarm);
      if (destAlarm.isLEDControlSupported())
         changed = checkAlarmLED((LEDConfigSupportedCommand)command, (LEDConfigSupportedAlarm)destAlarm) || changed;
      if (destAlarm.isOverallStatusControlSupported()) {
         notifyOverall = checkAlarmOverall((OverallStatusSupportedCommand)command, (OverallStatusSupportedAlarm)destAlarm);
      }
      if (destAlarm.isLogControlSupported()) {
         // Log level and log enable are applied first, then the database-log flag, which can
         // re-register the descriptor without sending a command itself.
         checkAlarmLog((StatusLogCommand)command, (StatusLogAlarm)destAlarm);
         checkAlarmDatabaseLog(((StatusLogCommand)command).isGSMDatabaseLogEnabled(), destAlarm, false);
      }
      if (notifyOverall) {
         if (alList == null)
            notifyAlarmCommands(new ServiceAlarmCommand[]{destAlarm.getServiceAlarmCommand(false), overallAlarm.getServiceAlarmCommand(false)});
         else {   
            alList.add(destAlarm.getServiceAlarmCommand(false));
            alList.add(overallAlarm.getServiceAlarmCommand(false));
         }
      }
      else {
         if (alList == null)
            notifyAlarmCommands(new ServiceAlarmCommand[]{destAlarm.getServiceAlarmCommand(false)});
         else 
            alList.add(destAlarm.getServiceAlarmCommand(false));
      }
   }
   
   public void processAlarmConfigCommand(ServiceAlarmCommand command, ServiceAlarm2 destAlarm) {
      processAlarmConfigCommand(command, destAlarm, null);
   }

   /**
    * The command is cast to StatusLogCommand; only its log-enable flag is used, and the overall
    * alarm's command is always reported whether or not it changed.
    */
   public void processOverallStatusCommand(ServiceAlarmCommand command) {
      StatusLogCommand statusLogCommand = (StatusLogCommand)command;
      processOverallStatusCommand(statusLogCommand.isLogEnabled(), false);
      notifyAlarmCommands(new ServiceAlarmCommand[]{overallAlarm.getServiceAlarmCommand(false)});
   }
   
   /**
    * Passes true so a changed database-log flag on the overall alarm is reported to the proxy
    * right away.
    */
   public void processOverallStatusDatabaseCommand(ServiceAlarmCommand command) {
      checkAlarmDatabaseLog(((StatusLogCommand)command).isGSMDatabaseLogEnabled(), overallAlarm, true);
   }

   /**
    * Copies the log settings and re-sends the alarm's GSM state only if one of the four differs.
    * Always returns true, so copyServiceAlarmGroup treats every alarm passed here as changed.
    */
   public boolean copyAlarm_GSM(ServiceAlarm2 source, ServiceAlarm2 destination) throws UnsupportedAlarmParameterException {
         
      if (destination.isLogEnabled() != source.isLogEnabled()
          || destination.getLogLevel() != source.getLogLevel()
          || destination.isGSMDatabaseLogEnabled() != source.isGSMDatabaseLogEnabled()
          || destination.isLogPassthrough() != source.isLogPassthrough())
      {
         destination.setLogEnabled(source.isLogEnabled());
         destination.setLogLevel(source.getLogLevel());
         // The database-log flag goes through checkAlarmDatabaseLog, which updates it and rebuilds
         // the descriptor; this has to happen before the pass-through flag is copied.
         if (destination.isGSMDatabaseLogEnabled() != source.isGSMDatabaseLogEnabled())
            checkAlarmDatabaseLog(source.isGSMDatabaseLogEnabled(), destination, false);
         destination.setLogPassthrough(source.isLogPassthrough());
         Alarm alarmImpl = null;
         // alarm type bits: 1 = status, 4 = text
         if ((source.getAlarmType() & 1) == 1) {
            // A status-and-text alarm re-sends both values, a status-only alarm re-sends only a
            // changed status, and a text alarm always re-sends its text.
            if ((source.getAlarmType() & 4) == 4) {
               alarmImpl = refreshGSMAlarm_StatusAndText(destination);
            }
            else
               alarmImpl = refreshGSMAlarm(destination, destination.getGSMStatus());
         }
         else
            alarmImpl = refreshGSMTextAlarm(destination, destination.getGSMStatus());
         if (alarmImpl != null)
            gsmDispatch(new Alarm[]{alarmImpl});
      }
      return true;
   }
   
   /**
    * Unlike the status refreshers, this builds an event whether or not anything changed, pairing
    * the stored old status with freshly computed status and text.
    */
   private Alarm refreshGSMTextAlarm(ServiceAlarm2 alarm, byte oldStatus) {
      String nText = alarm.computeGSMAlarmText();
      byte newStatus = alarm.computeGSMAlarmStatus();
      AlarmImpl alarmImpl = new AlarmImpl((AlarmDescriptorImpl) gsmAlarmDescriptors.get(alarm.getKey()), oldStatus, newStatus, nText, System.currentTimeMillis());
      alarmImpl.setTimecode(alarm.getTimecode());
      alarm.setGSMText(nText);
      return alarmImpl;
   }
   
   /**
    * Copies the overall enable flag and level only to alarms that support them, and recomputes the
    * overall alarm only when one differs; always returns true.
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

   /**
    * Adds the overall command only after an overall alarm exists; commandList must not be null.
    */
   public void refreshOverallStatusCommand(List commandList) {
      if (overallAlarm != null)
         commandList.add(overallAlarm.getServiceAlarmCommand(false));
   }

   /**
    * forceIt replays the flag even when it is unchanged, which copyAlarms uses after a copy.
    * Enabling recomputes and dispatches the overall level; disabling re-sends a status recomputed
    * under the new log setting.
    */
   private void processOverallStatusCommand(boolean isEnabled, boolean forceIt) {
      if (overallAlarm.isLogEnabled() != isEnabled || forceIt) {
         overallAlarm.setLogEnabled(isEnabled);
         if (isEnabled)
            checkOverallStatus(null);
         else {
            Alarm alarmImpl = refreshGSMAlarm(overallAlarm, overallAlarm.getGSMStatus());
            if (alarmImpl != null)
               gsmDispatch(new Alarm[]{alarmImpl});
         }
      }
   }

   /**
    * Every event leaves through the local registry of the AlarmPublisher singleton; no check is
    * made for an empty array.
    */
   public void gsmDispatch(Alarm[] alarms) {
      if (log.isDebugEnabled())
         log.debug("gsmDispatch - number of alarms " + alarms.length + " for " + serviceToken);
      
      AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(alarms);
   }
   
   /**
    * Reports 3 to the remote before copying and then 2 or 1; with no parent or group it reports 4
    * without copying. After a successful copy the overall logging flags are taken from the first
    * of "overall_status", "dOverallStatus" and "iOverallStatus" found in the source group, then
    * the LED-equals flag is copied and the configuration is saved.
    */
   public void copyAlarms(ServiceAlarmGroup alarmGroup, AlarmCopyRemote remote) {
      
      // copy status codes: 1 = failed, 2 = completed, 3 = in process, 4 = nothing to copy
      int result = 3;
      if (parent == null || alarmGroup == null)
         result = 4;
      else {
         notifyAlarmCopyRemote(remote, result);
         boolean copyResult = copyServiceAlarmGroup(alarmGroup);
         if (copyResult) {   
            StatusLogAlarm newOverall = (StatusLogAlarm) alarmGroup.getServiceAlarmByKey("overall_status");
            if (newOverall == null) {
               newOverall = (StatusLogAlarm) alarmGroup.getServiceAlarmByKey("dOverallStatus");
               if (newOverall == null)
                  newOverall = (StatusLogAlarm) alarmGroup.getServiceAlarmByKey("iOverallStatus");
            }
               
            if (newOverall != null) {
               // The database-log flag is applied without a command, since the overall command is
               // sent right after in any case.
               checkAlarmDatabaseLog(newOverall.isGSMDatabaseLogEnabled(), overallAlarm, false);
               processOverallStatusCommand(newOverall.isLogEnabled(), true);
            }
            notifyAlarmCommands(new ServiceAlarmCommand[]{overallAlarm.getServiceAlarmCommand(false)});
         }
         result = copyResult ? 2 : 1;
      }
      notifyAlarmCopyRemote(remote, result);
      if (result == 2) {
         rootAlarm.setLedOverallEquals(alarmGroup.isLedOverallEquals());
         parent.updateProxy("rAlarmLedEqOverall", rootAlarm.isLedOverallEquals());
         // Only a successful copy is persisted, so the saved file matches what the proxy was told.
         saveAlarmConfigToXML(rootAlarm);
      }
   }
   
   /**
    * Copies settings from each source leaf to the local leaf with the same key, skipping the
    * overall alarm, whose flags copyAlarms handles. Returns true only if a command was collected,
    * which happens once any matching local alarm supports overall-status or log control, because
    * both copy helpers return true. Exceptions are logged and give false.
    */
   private boolean copyServiceAlarmGroup(ServiceAlarmGroup alarmGroup) {
      try {
         ArrayList listLocal = new ArrayList();
         rootAlarm.toLeafAlarms(listLocal);
         ArrayList listExt = new ArrayList();
         alarmGroup.toLeafAlarms(listExt);
         
         ServiceAlarmCommand[] command;
         ArrayList commandList = new ArrayList();
         ServiceAlarm2 alarmExt;
         ServiceAlarm2 alarmLocal;
         
         // overall logging is suspended while the alarms are copied
         boolean overallEnabled = overallAlarm.isLogEnabled();
         // With overall logging off, the overall recomputations triggered by each copied alarm
         // build no overall events unless the previous GSM status is 40, so the registry does not
         // see every intermediate level.
         overallAlarm.setLogEnabled(false);
         try {
         for (Iterator itExt= listExt.iterator(); itExt.hasNext();) {
            
            alarmExt = (ServiceAlarm2)itExt.next();
            alarmLocal = rootAlarm.getServiceAlarmByKey(alarmExt.getKey());
            if(alarmLocal != null && alarmLocal != overallAlarm) {
               boolean changed=false;
               if (alarmLocal.isOverallStatusControlSupported()) {
                  changed = copyAlarm_GSM(alarmExt, alarmLocal);
                  changed = copyAlarm_OverallStatus(alarmExt, alarmLocal) || changed;
               }
               else if (alarmLocal.isLogControlSupported())
                  changed = copyAlarm_GSM(alarmExt, alarmLocal);

               if (changed)
                  commandList.add(alarmLocal.getServiceAlarmCommand(false));

            }
         }
         }
         finally {
            // The overall log flag is restored in finally so a failing copy cannot leave overall
            // logging off.
            overallAlarm.setLogEnabled(overallEnabled);
         }
            
         if (commandList.size() > 0) {
            command = new ServiceAlarmCommand[commandList.size()];
            commandList.toArray(command);
            notifyAlarmCommands(command);
            return true;
         }
         return false;
      }
      catch (Exception eX) {
         log.error("copyServiceAlarmGroup", eX);
      }
      return false;
   }
   
   /**
    * A RemoteException from the copy-status callback is logged and otherwise ignored, so a remote
    * that cannot be reached does not stop the copy.
    */
   private void notifyAlarmCopyRemote(AlarmCopyRemote remote, int result) {
      try {
         if (remote != null)
            remote.alarmCopyStatus(result);
      }
      catch(RemoteException rEx) {
         log.error("notifyAlarmCopyRemote", rEx);
      }
   }

   /**
    * parent is cleared first, so Listener callbacks cannot run after this point; descriptors are
    * removed from the registry and the debounce timer is unregistered.
    */
   public void cleanUp() {
      parent=null;
      if (rootAlarm != null)
         rootAlarm.cleanUp();
      unPublishGSMAlarms();
      if (debouncedAlarms != null)
         MillisCountTimer.unregister(this);
   }

   /**
    * Does not change the alarm; the new GPI state is passed to the parent, and the return value
    * tells whether a change was requested.
    */
   private boolean checkAlarmGPI(DensiteGPISupportedCommand command, DensiteGPISupportedAlarm destAlarm) {
      if (destAlarm.isGPIEnabled() != command.isGPIEnabled()) {
         parent.changeGPIEnabled(destAlarm, command.isGPIEnabled());
         return true;
      }
      return false;
   }

   /**
    * A locked LED level ignores the command entirely. A change of the enable flag stores the level
    * and passes the enable to the parent. A level-only change goes to the parent for an enabled
    * LED; for a disabled one it is stored here and reported at once.
    */
   private boolean checkAlarmLED(LEDConfigSupportedCommand command, LEDConfigSupportedAlarm destAlarm) {
      if (destAlarm.isLEDLevelLocked())
         return false;
      
      if (destAlarm.isLEDEnabled() != command.isLEDEnabled()) {
         destAlarm.setLEDLevel(command.getLEDLevel());
         parent.changeAlarmLEDEnabled(destAlarm, command.isLEDEnabled());
         return true;
      }
      else if (destAlarm.getLEDLevel() != command.getLEDLevel()) {
         if (destAlarm.isLEDEnabled())
            parent.changeAlarmLEDLevel(destAlarm, command.getLEDLevel());
         else { 
            destAlarm.setLEDLevel((command).getLEDLevel());
            notifyAlarmCommands(new ServiceAlarmCommand[]{destAlarm.getServiceAlarmCommand(false)});
         }
         return true;
      }
      return false;
   }
   
   /**
    * Applies the new overall settings and returns true only if the overall alarm's native status
    * changed as a result, which is when processAlarmConfigCommand adds the overall command.
    */
   private boolean checkAlarmOverall(OverallStatusSupportedCommand command, OverallStatusSupportedAlarm destAlarm) {
      if (destAlarm.isOverallStatusEnabled() != command.isOverallStatusEnabled() 
         || destAlarm.getOverallStatusLevel() != command.getOverallStatusLevel()) 
      {
         destAlarm.setOverallStatusEnabled(command.isOverallStatusEnabled());
         destAlarm.setOverallStatusLevel(command.getOverallStatusLevel());
      
         if (checkOverallStatus(null))
            return true;
      }   
      return false;
   }

   /**
    * The log-enable flag is always copied, but the level only for status-type alarms (type bit 1);
    * the alarm's event is then rebuilt by type and dispatched.
    */
   private boolean checkAlarmLog(StatusLogCommand command, StatusLogAlarm destAlarm) {
      if (destAlarm.isLogEnabled() != command.isLogEnabled()
          || destAlarm.getLogLevel() != command.getLogLevel())
      {
         destAlarm.setLogEnabled(command.isLogEnabled());
         
         Alarm alarmImpl = null;
         if ((destAlarm.getAlarmType() & 1) == 1) {
            destAlarm.setLogLevel(command.getLogLevel());
            if ((destAlarm.getAlarmType() & 4) == 4) 
               alarmImpl = refreshGSMAlarm_StatusAndText(destAlarm);
            else
               alarmImpl = refreshGSMAlarm(destAlarm, destAlarm.getGSMStatus());
         }
         else 
            alarmImpl = refreshGSMTextAlarm(destAlarm, destAlarm.getGSMStatus());
         if (alarmImpl != null)
            gsmDispatch(new Alarm[] {alarmImpl});
         return true;
      } 
      return false;
   }
   
   /**
    * A change of the database-log flag rebuilds the alarm's descriptor under the current path and
    * re-adds it to the local registry. Returns true only when a change was also reported as a
    * command.
    */
   private boolean checkAlarmDatabaseLog(boolean isDBLogEnabled, ServiceAlarm2 destAlarm, boolean notifyAlarmCommand) {
      if (destAlarm.isGSMDatabaseLogEnabled() != isDBLogEnabled) {
         destAlarm.setGSMDatabaseLogEnabled(isDBLogEnabled);
         String[] path = getAlarmPath();
         // Rebuilding needs a root alarm and a path; if either is missing only the flag on the
         // alarm changes.
         if (path != null && rootAlarm != null) {
            addAlarmToMap(destAlarm, path);
            AlarmDescriptor alarmDesriptor = (AlarmDescriptor) gsmAlarmDescriptors.get(destAlarm.getKey());
            if (log.isDebugEnabled())
               log.debug("checkAlarmDatabaseLog - addAlarmDescriptors " + destAlarm.getName()  + " for " + serviceToken);
            AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(new AlarmDescriptor[]{alarmDesriptor});
         }
         if (notifyAlarmCommand) {
            notifyAlarmCommands(new ServiceAlarmCommand[]{destAlarm.getServiceAlarmCommand(false)});
            return true;
         }
      }
      return false;
   }

   /**
    * A null list, such as when no configuration was loaded, leaves the runtime alarms as they are;
    * items that are not ServiceAlarm2 or have no matching key are ignored.
    */
   private void checkAlarmPersistency() {
   
      // Load config out of persistency and apply before calling publish !!!
      List list = XMLServiceAlarmTool.buildServiceAlarmsFromXMLFile((new StringBuffer().append(serviceToken).append(ALARM_FILENAME)).toString(), rootAlarm);
      
      if (list != null) {
         Iterator it = list.iterator();
         while (it.hasNext()) {
            
            Object item = it.next();
            if (item instanceof ServiceAlarm2) {
            
               ServiceAlarm2 xmlAlarm = (ServiceAlarm2)item;
               ServiceAlarm2 runtimeAlarm = rootAlarm.getServiceAlarm(xmlAlarm.getKey());
               if(xmlAlarm != null && runtimeAlarm != null)
                  compareAlarms(xmlAlarm, runtimeAlarm);
            }
         }
      } 
   }

   /**
    * Only settings supported by both alarms are copied. The LED level is restored only while the
    * runtime LED is disabled, while log and overall settings are copied as they are; any exception
    * is logged and stops the remaining copies for this alarm.
    */
   private void compareAlarms(ServiceAlarm2 xmlAlarm, ServiceAlarm2 runtimeAlarm) {
      try {
         if (xmlAlarm.isLEDControlSupported() && runtimeAlarm.isLEDControlSupported())
            if (!runtimeAlarm.isLEDEnabled())
               runtimeAlarm.setLEDLevel(xmlAlarm.getLEDLevel());
         if (xmlAlarm.isLogControlSupported() && runtimeAlarm.isLogControlSupported()) {
            runtimeAlarm.setLogEnabled(xmlAlarm.isLogEnabled());
            runtimeAlarm.setLogLevel( xmlAlarm.getLogLevel());
            runtimeAlarm.setGSMDatabaseLogEnabled(xmlAlarm.isGSMDatabaseLogEnabled());
         }
         if (xmlAlarm.isOverallStatusControlSupported() && runtimeAlarm.isOverallStatusControlSupported()) {
            runtimeAlarm.setOverallStatusEnabled(xmlAlarm.isOverallStatusEnabled());
            runtimeAlarm.setOverallStatusLevel(xmlAlarm.getOverallStatusLevel());
          
         }
      }
      catch(Exception eX) {
         log.error("compareAlarms", eX);
      }
   }

   /**
    * This method will write the alarm descriptors to the GSM registry.
    */
   private void publishGSMAlarms() {
      // Descriptors are keyed by alarm key, so republishing replaces entries for existing keys and
      // then registers the whole map again.
      if (rootAlarm != null) {
         String[] path = getAlarmPath();
         if (path != null) {
            if (gsmAlarmDescriptors == null)
               gsmAlarmDescriptors = new HashMap();
            List lst = new ArrayList();
            rootAlarm.toLeafAlarms(lst);
            for(Iterator it=lst.iterator(); it.hasNext(); ) {
               ServiceAlarm2 alrm = (ServiceAlarm2)it.next();
               addAlarmToMap(alrm, path);
            }
            AlarmDescriptor[] alarmArray = new AlarmDescriptor[gsmAlarmDescriptors.size()];
            gsmAlarmDescriptors.values().toArray(alarmArray);
            if (log.isDebugEnabled())
               log.debug("publishGSMAlarms - number of alarms " + alarmArray.length + " for " + serviceToken);
            AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(alarmArray);
         }
      }
   }
   
   /**
    * Builds the alarm URI from alarmsURI, separator and key, and the device path from the service
    * path followed by the alarm's ancestors. An alarm with no ancestor path is left out of the
    * map, and an invalid URI is logged and the alarm skipped.
    */
   private void addAlarmToMap (ServiceAlarm2 alarmConfig, String[] path) {
      try {
         StringBuffer sb = new StringBuffer(alarmsURI);
         sb.append(seperator);
         sb.append(alarmConfig.getKey());
         URI deviceURI = new URI (sb.toString());
         String[] alarmAncestorsPath = alarmConfig.getAlarmPath();
         if (alarmAncestorsPath == null)
            return;
         String[] devicePath = new String[path.length+alarmAncestorsPath.length];
         System.arraycopy(path, 0, devicePath, 0, path.length);
         System.arraycopy(alarmAncestorsPath, 0, devicePath, path.length, alarmAncestorsPath.length);
         AlarmDescriptor alrm = new AlarmDescriptorImpl(deviceURI, alarmConfig.getName(), devicePath, alarmConfig.getAlarmDevice(), new URI(alarmsURI), alarmConfig.getAlarmType());
         gsmAlarmDescriptors.put(alarmConfig.getKey(), alrm);
      }
      catch (URISyntaxException e) {
         log.error("addBasicAlarmItem - Invalid URI", e);
      }
   }
   
   /**
    * This method will dispatch the current status to the GSM registry
    */
   private void notifyGSMAlarms(boolean firstRun) {
      if (rootAlarm == null)
      {
         log.warn("notifyGSMAlarms - rootAlarm is null, aborting; firstRun="+firstRun+" for " + serviceToken);
         return;
      }
      List leafAlarms = new ArrayList();
      rootAlarm.toLeafAlarms(leafAlarms);
        
      if(leafAlarms.size()>0) {
         // on the first run the overall alarm is left out
         AlarmImpl[] alarmToDispatch = new AlarmImpl[firstRun ? leafAlarms.size()-1 : leafAlarms.size()];
         Iterator it = leafAlarms.iterator();
         long sysTime = System.currentTimeMillis();
         int idx=0;
         while(it.hasNext()) {
            ServiceAlarm2 alarmConfig = (ServiceAlarm2)it.next();
            if (alarmConfig == overallAlarm && firstRun)
               continue;
            if ((alarmConfig.getAlarmType() & 1) == 1) {
               if ((alarmConfig.getAlarmType() & 4) == 4) {
                  // First-run events use -4 as the previous status; later runs use the GSM status
                  // last recorded on the alarm.
                  byte oldStatus = firstRun ? (byte) -4 : alarmConfig.getGSMStatus();
                  Object[] newStatusText = alarmConfig.computeGSMAlarmStatusAndText();
                  byte newStatus = ((Byte)newStatusText[0]).byteValue();
                  String newText = (String)newStatusText[1];
                  
                  // Status-and-text events read the clock here, while the other kinds share the
                  // single sysTime taken before the loop.
                  alarmToDispatch[idx] = new AlarmImpl((AlarmDescriptorImpl) gsmAlarmDescriptors.get(alarmConfig.getKey()), oldStatus, newStatus, newText, System.currentTimeMillis());
                  alarmToDispatch[idx].setTimecode(alarmConfig.getTimecode());
                  alarmConfig.setGSMStatus(newStatus);
                  alarmConfig.setGSMText(newText);
               }
               else {
                  byte oldStatus = firstRun ? (byte) -4 : alarmConfig.getGSMStatus();
                  byte newStatus = alarmConfig.computeGSMAlarmStatus();
                  
                  alarmToDispatch[idx] = new AlarmImpl((AlarmDescriptorImpl) gsmAlarmDescriptors.get(alarmConfig.getKey()), oldStatus, newStatus, sysTime);
                  alarmToDispatch[idx].setTimecode(alarmConfig.getTimecode());
                  alarmConfig.setGSMStatus(newStatus);
               }
            }
            else {
               String text = alarmConfig.computeGSMAlarmText();
               alarmToDispatch[idx] = new AlarmImpl((AlarmDescriptorImpl) gsmAlarmDescriptors.get(alarmConfig.getKey()), text, sysTime);
               alarmToDispatch[idx].setTimecode(alarmConfig.getTimecode());
               alarmConfig.setGSMText(text);
            }
            idx++;
         }
         if (log.isDebugEnabled())
            log.debug("notifyGSMAlarms - number of alarms " + alarmToDispatch.length + " for " + serviceToken);

         AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(alarmToDispatch);
      }
   }
   
   /**
    * Builds an event only if the computed status differs from the status passed in, and records
    * the new GSM status only in that case.
    */
   private Alarm refreshGSMAlarm(ServiceAlarm2 alarm, byte oldGSMStatus) {
      AlarmImpl alarmToDispatch = null;
      if (gsmAlarmDescriptors != null) {
         byte newStatus = alarm.computeGSMAlarmStatus();
         if (newStatus != oldGSMStatus) {
            alarmToDispatch = new AlarmImpl((AlarmDescriptorImpl) gsmAlarmDescriptors.get(alarm.getKey()), oldGSMStatus, newStatus, System.currentTimeMillis());
            alarmToDispatch.setTimecode(alarm.getTimecode());
            alarm.setGSMStatus(newStatus);
         }
      }
      return alarmToDispatch;
   }
   
   /**
    * Only a status change produces an event; a changed text alone returns null and leaves the
    * stored GSM text as it was.
    */
   private Alarm refreshGSMAlarm_StatusAndText(ServiceAlarm2 alarm) {
      AlarmImpl alarmToDispatch = null;
      if (gsmAlarmDescriptors != null) {
         byte oldStatus = alarm.getGSMStatus();
         Object[] newStatusText = alarm.computeGSMAlarmStatusAndText();
         byte newStatus = ((Byte)newStatusText[0]).byteValue();
         String newText = (String)newStatusText[1];
         if (newStatus != oldStatus) {
            alarmToDispatch = new AlarmImpl((AlarmDescriptorImpl) gsmAlarmDescriptors.get(alarm.getKey()), oldStatus, newStatus, newText, System.currentTimeMillis());
            alarmToDispatch.setTimecode(alarm.getTimecode());
            alarm.setGSMStatus(newStatus);
            alarm.setGSMText(newText);
         }
      }
      return alarmToDispatch;
   }

   /**
    * A fixed path address wins. Otherwise the path is "iControl", then the logical path split on
    * the literal "!@#$", then "title (alarmsURI)". For example "A!@#$B" with title "T" and URI
    * "svc" gives iControl, A, B, "T (svc)". A path without the delimiter is treated like no path
    * at all.
    */
   private String[] getAlarmPath() {
      if (rootAlarm.getFixedPathAddress() != null)
         return rootAlarm.getFixedPathAddress();
      String[] path = null;
      if (logicalPath == null)
         path = new String[]{INITIAL_GSM_PATH, new StringBuffer().append(title).append(" (").append(alarmsURI).append(')').toString()};
      else {
         String[] tmpPath = logicalPath.split("!@#\\$");
         if (tmpPath.length == 1)
            path = new String[]{INITIAL_GSM_PATH, new StringBuffer().append(title).append(" (").append(alarmsURI).append(')').toString()};
         else {
            path = new String[tmpPath.length+2];
            path[0] = INITIAL_GSM_PATH;
            path[tmpPath.length+1] = new StringBuffer().append(title).append(" (").append(alarmsURI).append(')').toString();
            System.arraycopy(tmpPath, 0, path, 1, tmpPath.length);
         }
      }
      return path;
   }

   /**
    * Removes the descriptors that were last published; the map itself is kept.
    */
   private void unPublishGSMAlarms() {
      if (gsmAlarmDescriptors != null) {
         AlarmDescriptor[] alarmArray = new AlarmDescriptor[gsmAlarmDescriptors.size()];
         gsmAlarmDescriptors.values().toArray(alarmArray);
         if (log.isDebugEnabled())
            log.debug("unPublishGSMAlarms - number of alarms " + alarmArray.length + " for " + serviceToken);
         AlarmPublisher.getInstance().getLocalAlarmRegistry().removeAlarmDescriptors(alarmArray);
      }
   }
    
   /**
    * Arms the debounce timer for one DEBOUNCE_TIMEOUT period; startTimeout and timeout re-arm it
    * as long as values are pending.
    */
   private void startTimeout() {
      MillisCountTimer.startCount(this, 0, DEBOUNCE_TIMEOUT);
   }
   
   /**
    * Timer callback: releases expired pending values under the lock and re-arms while any remain,
    * so the timer stops once the map is empty.
    */
   public void timeout(int idx) {
      if (log.isDebugEnabled())
         log.debug("timeout - debouncedAlarms " + debouncedAlarms);
      if (debouncedAlarms != null) {
         long timestamp = System.currentTimeMillis();
         int size = 0;
         synchronized (debouncedAlarms) {
            checkExpiredAlarms(timestamp);
            size = debouncedAlarms.size();
         }
         if (size > 0)
            startTimeout();
      }
   }
   
   /**
    * Must be called while holding the debouncedAlarms lock. Applies every pending value whose
    * alarm has been quiet for at least DEBOUNCE_TIMEOUT: last report at 5000 and now 6000 is
    * released, now 5999 is not. Released values are batched into one dispatch, the overall alarm
    * is recomputed, and the commands go straight to the proxy.
    */
   private void checkExpiredAlarms(long timestamp) {
      Iterator it = debouncedAlarms.entrySet().iterator();
      ArrayList al = new ArrayList();
      ArrayList alarmPanelList = new ArrayList();
      while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         String key = (String) entry.getKey();
         byte alarmVal = ((Integer) entry.getValue()).byteValue();
         // Pending keys come from alarms of this tree, so each lookup is expected to find an
         // alarm.
         ServiceAlarm2 alarm = rootAlarm.getServiceAlarm(key);
         if (timestamp - alarm.getTimestamp() >= DEBOUNCE_TIMEOUT) {
            it.remove();
            alarm.setCurrentStatus(alarmVal);
            byte newStatus = alarm.computeGSMAlarmStatus();
            Alarm alarmImpl = notifyGSMAlarm(alarm, newStatus, null, null);
            if (alarmImpl != null)
               al.add(alarmImpl);
            // A command is collected for each released value even when notifyGSMAlarm builds no
            // event, so the panel still shows the applied value.
            alarmPanelList.add(alarm.getServiceAlarmCommand(false));
         }
      }
      if (al.size() > 0) {
         Alarm[] gsmAlarms = new Alarm[al.size()];
         al.toArray(gsmAlarms);
         gsmDispatch(gsmAlarms);
      }
      // The overall recomputation adds its own command to the same list when the native overall
      // status changed.
      checkOverallStatus(alarmPanelList);
      if (alarmPanelList.size() > 0) {
         ServiceAlarmCommand[] commands = new ServiceAlarmCommand[alarmPanelList.size()];
         alarmPanelList.toArray(commands);
         notifyAlarmCommands(commands);
      }
   }
   
   // maps a GSM overall level to the native overall status
   private static byte getNativeOverallStatus(byte status) {
      switch (status) {
      case -1 :
         return -1;
      case 20 :
         return 2;
      case 25 :
         return 4;
      case 30 :
         return 3;
      default :
         return 0; 
      }
   }
   

   
   /**
    * The _Disabled, _Critical and _Minor names all produce the same alarm, with log and overall
    * status off.
    */
   public static DensiteGPISupportedAlarm createGPIAlarm_Disabled(String key, String name, String device, Map accessMap) {
      return createGPIAlarm(key, name, device, accessMap);
   }
   
   public static DensiteGPISupportedAlarm createGPIAlarm_Critical(String key, String name, String device, Map accessMap) {
      return createGPIAlarm(key, name, device, accessMap);
   }
   
   public static DensiteGPISupportedAlarm createGPIAlarm_Minor(String key, String name, String device, Map accessMap) {
      return createGPIAlarm(key, name, device, accessMap);
   }
   
   public static DensiteGPISupportedAlarm createGPIAlarm(String key, String name, String device, Map accessMap) {
      return createGPIAlarm(key, name, device, (byte) -1, (byte) -1, accessMap);
   }
   
   /**
    * A level of -1 turns the matching feature off: logLevel -1 disables logging and
    * overallStatusLevel -1 disables overall status. The alarm is also stored in accessMap under
    * its key when a map is given.
    */
   public static DensiteGPISupportedAlarm createGPIAlarm(String key, String name, String device, byte logLevel,byte overallStatusLevel, Map accessMap) {
      DensiteGPISupportedAlarm alarm = new DensiteGPISupportedAlarm(key, name, device, (byte) 40);
      alarm.setLogLevel(logLevel);
      alarm.setLogEnabled(logLevel != -1);
      alarm.setOverallStatusLevel(overallStatusLevel);
      alarm.setOverallStatusEnabled(overallStatusLevel != -1);
      if (accessMap != null)
         accessMap.put(key, alarm);
      return alarm;
   }

   /**
    * Uses alarm type 1, the status type used throughout this handler.
    */
   public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, byte logLevel, boolean logEnabled, byte overallStatusLevel, boolean overallEnabled, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, 1, logLevel, logEnabled, overallStatusLevel, overallEnabled, accessMap);
   }

   public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, int type, byte logLevel, boolean logEnabled, byte overallStatusLevel, boolean overallEnabled, Map accessMap) {
      OverallStatusSupportedAlarm alarm = new OverallStatusSupportedAlarm(key, name, device, (byte) 40, type);
      alarm.setLogEnabled(logEnabled);
      alarm.setOverallStatusEnabled(overallEnabled);
      alarm.setLogLevel(logLevel);
      alarm.setOverallStatusLevel(overallStatusLevel);
      if (accessMap != null)
         accessMap.put(key, alarm);
      return alarm;
   }
   
   /**
    * The _Disabled, _Critical and _Minor variants all create the alarm with log and overall status
    * off at level -1.
    */
   public static OverallStatusSupportedAlarm createOverallStatusAlarm_Disabled(String key, String name, String device, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, 1, (byte) -1, false, (byte) -1, false, accessMap);
   }
   
   public static OverallStatusSupportedAlarm createOverallStatusAlarm_Critical(String key, String name, String device, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, 1, (byte) -1, false, (byte) -1, false, accessMap);
   }
   
   public static OverallStatusSupportedAlarm createOverallStatusAlarm_Minor(String key, String name, String device, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, 1, (byte) -1, false, (byte) -1, false, accessMap);
   }
   
   public static OverallStatusSupportedAlarm createOverallStatusAlarm_Critical(String key, String name, String device, int type, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, type, (byte) -1, false, (byte) -1, false, accessMap);
   }
   
   /**
    * Both features are enabled with the levels given.
    */
   public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, byte logLevel, byte overallStatusLevel, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, logLevel, true, overallStatusLevel, true, accessMap);
   }
   
   
   public static OverallStatusSupportedAlarm createOverallStatusAlarm_Minor(String key, String name, String device, int type, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, type, (byte) -1, false, (byte) -1, false, accessMap);
   }
   
   public static OverallStatusSupportedAlarm createOverallStatusAlarm(String key, String name, String device, int type, byte logLevel, byte overallStatusLevel, Map accessMap) {
      return ServiceAlarmHandler.createOverallStatusAlarm(key, name, device, type, logLevel, true, overallStatusLevel, true, accessMap);
   }
   
   /**
    * Type 4 is the text type; logging is turned off after creation because createLogAlarm always
    * turns it on.
    */
   public static StatusLogAlarm createTextAlarm(String key, String name, String device, Map accessMap) {
      StatusLogAlarm alarm = ServiceAlarmHandler.createLogAlarm(key, name, device, (byte) -1, 4, true, accessMap);
      alarm.setLogEnabled(false);
      return alarm;
   }
   
   public static StatusLogAlarm createStatusLogAlarm(String key, String name, String device, Map accessMap) {
      return ServiceAlarmHandler.createLogAlarm(key, name, device, (byte) 40, 1, true, accessMap);
   }
   
   /**
    * Logging is always enabled here whatever the level; callers switch it off afterwards if
    * needed.
    */
   public static StatusLogAlarm createLogAlarm(String key, String name, String device, byte logLevel, int alarmType, boolean isPassthrough, Map accessMap) {
      StatusLogAlarm alarm = new StatusLogAlarm(key, name, device, logLevel, alarmType);
      alarm.setLogPassthrough(isPassthrough);
      alarm.setLogEnabled(true);
      if (accessMap != null)
         accessMap.put(key, alarm);
      return alarm;
   }

   /**
    * Uses the fixed key "dCardLedKey" and is not placed in any access map.
    */
   public static OverallStatusSupportedAlarm createLedStatusAlarm(String device) {
      OverallStatusSupportedAlarm ledAlarm = new OverallStatusSupportedAlarm("dCardLedKey", "Card LED", device, (byte) 40);
      ledAlarm.setLogPassthrough(true);
      ledAlarm.setOverallStatusEnabled(true);
      return ledAlarm;
   }
   
   /**
    * Maps native values to GSM levels: -2 to 40, -1 to -1, 0 to 10, 1 and 3 to 30, 2 to 20, and
    * any other value to 40.
    */
   public static byte nativeToGSMLevel(byte nativeVal) {
      switch (nativeVal) {
      case -2 :
         return 40;
      case -1 :
         return -1;
      case 0 :
         return 10;
      case 1 :
      case 3 :
         return 30;
      case 2 :
         return 20;
      default :
         return 40;
      }
   }
   
   /**
    * Replaces any command array already stored under "rAlarmCmdsKey" with a single command.
    */
   public static void addServiceAlarmCommandToMap(ServiceAlarmCommand command, Map exMap) {
      exMap.put("rAlarmCmdsKey", new ServiceAlarmCommand[]{command});
   }
   
   /**
    * A null or empty list leaves the map untouched, so an earlier entry is kept.
    */
   public static void addServiceAlarmCommandToMap(List list, Map exMap) {

      if(list != null && list.size() > 0) {
         ServiceAlarmCommand[] cmds = new ServiceAlarmCommand[list.size()];
         list.toArray(cmds);
         exMap.put("rAlarmCmdsKey", cmds);
      }
   }
   
   /**
    * Checks in order: no log control gives 40, logging off gives -1, native 0 gives 10, -1 gives
    * -1, -2 gives 40, and any other value gives the alarm's log level. A parameter exception is
    * logged and gives 40.
    */
   public static byte getGSMAlarmStatus(ServiceAlarm2 alarm, int nativeValue) {
      try {
         if (!alarm.isLogControlSupported())
            return 40;
         else if (!alarm.isLogEnabled())
            return -1;
         else if (nativeValue == 0)
            return 10;
         else if (nativeValue == -1) 
            return -1;
         else if (nativeValue == -2) 
            return 40;
         else
            return alarm.getLogLevel();
      }
      catch (UnsupportedAlarmParameterException ex) {
         log.error("getGSMAlarmStatus", ex);
         return 40;
      }
   }
   
   // level 40 does not count when combining statuses
   private static byte getNewStatus(byte nStatus, byte existing) {
      // Otherwise the higher level is kept: existing 20 with new 25 gives 25, existing 25 with new
      // 20 stays 25.
      if (nStatus == 40)
         return existing;
      return nStatus > existing ? nStatus : existing;
   }

   /**
    * Unpacks a packed timecode from its four low bytes, frames in the lowest byte then seconds,
    * minutes and hours; e.g. 0x01020304 prints "1:2:3:4" with no zero padding.
    */
   static String showTC(long tc) {
      int frame = (int)tc & 0xFF;
      int sec = (int)(tc>>8L) & 0xFF;
      int mn = (int)((tc>>16L) & 0xFF);
      int hour = (int)((tc>>24L) & 0xFF);
      return new StringBuffer().append(hour).append(":")
         .append(mn).append(":").append(sec)
         .append(":").append(frame).toString();
   }
}
