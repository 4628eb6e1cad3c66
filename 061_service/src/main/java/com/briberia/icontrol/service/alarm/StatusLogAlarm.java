/*
 * Models one status alarm that turns its native status and log settings into a status byte and a
 * text for the GSM. Settings come in through setters, through setServiceAlarmCommand (which copies
 * a StatusLogCommand's values onto the alarm at once) or through initAlarmFromXML. They go out
 * through getServiceAlarmCommand, toXML and the computeGSM methods. Those methods read
 * inRefConfig, logEnabled, logPassthroughMode, logLevel and currentStatus on every call, so a
 * change to any of them shows on the next call. Alarms form a tree: addAlarmDependent links a
 * child to this parent, and cleanUp drops the links from the parent side. Overall status, LED and
 * GPI control are reported as unsupported.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Equality is by name alone, and clone goes through the copy constructor, so a clone keeps only
 * identity and status, not log settings or tree links.
 */
public class StatusLogAlarm  implements ServiceAlarm2  , Serializable
{
   private static final long serialVersionUID = 2363505087439278335L;
   // The following constant is sent to GSM as an indication that a particular field is not reported (for example to prevent an on off alarm from reporting a text field which does not exist in GSM)
   private static final String GSM_NOT_REPORTED_TEXT_VALUE = "~~~";


   protected java.lang.String  key ;
   protected java.lang.String  name ;
   protected java.lang.String  device ;

   // Alarm "native" status
   protected byte currentStatus = -2;
   /**
    * Stored, copied to and from commands, and shown by display, but computeGSMAlarmStatus never
    * reads it: that method derives the GSM status afresh.
    */
   protected byte gsmStatus = 40;

   protected ServiceAlarmGroup alarmGroup;

   /**
    * Null until the first addAlarmDependent call and again after cleanUp, so callers of
    * getAlarmDependents must handle null.
    */
   protected java.util.List alarmDependents ;
   protected ServiceAlarm2 parentAlarm;

   protected ServiceAlarmCommand command;

   /**
    * When false, the computed GSM status is -1 unless the alarm is in reference configuration
    * mode, and the computed text is always the not-reported marker.
    */
   protected boolean logEnabled = true;
   /**
    * GSM status reported for native statuses other than -2, -1 and 0 while passthrough mode is
    * off.
    */
   protected byte logLevel = 40;
   /**
    * When true, statuses 2, 3 and 4 map to their own GSM values and the alarm's text is passed to
    * the GSM instead of the marker.
    */
   protected boolean logPassthroughMode = false;


   /**
    * Only affects the value getAlarmType reports: false adds the 0x10 flag.
    */
   protected boolean logDBEnabled = true;
   /**
    * Adds the 0x40 flag in getAlarmType, but only while database logging is enabled.
    */
   protected boolean logDBStatusChangeEnabled = false;
   protected boolean setHardwareIsRequired = false;


   /**
    * Held without flag bits; getAlarmType adds the database-log flags when it is read.
    */
   protected int alarmType = 1;
   protected String textValue = null;
   protected String gsmTextValue = null;

   protected long timecode = -1;
   /**
    * When true it overrides every other setting, and computeGSMAlarmStatus returns 35.
    */
   protected boolean inRefConfig;
   protected long timestamp;

   public StatusLogAlarm() {
      super();
   }

   /**
    * Every other constructor ends here; log settings keep their field defaults (log on, level 40,
    * database log on).
    */
   public StatusLogAlarm(String key, String name, String device1, byte status, int alarmType) {
      super() ;
      this.key = key ;
      this.name = name;
      this.device = device1;
      this.currentStatus = status;
      this.alarmType = alarmType;
   }

   public StatusLogAlarm(String key, String name, String device1, byte status) {
      this(key, name, device1, status, 1);
   }

   /**
    * Copies only key, name, device, current status and type; the log settings, text, group, tree
    * links and command start from defaults.
    */
   public StatusLogAlarm (StatusLogAlarm clone) {
      this(clone.key, clone.name, clone.device, clone.currentStatus, clone.alarmType) ;
   }

   /**
    * Starts at status 40 rather than the field default -2, so with logging on and passthrough off
    * the alarm reports logLevel instead of 40 by the -2 rule.
    */
   public StatusLogAlarm(String key, String name, String device1) {
      this(key, name, device1, (byte)40);
   }

   // Database log settings are reported as flag bits added to the alarm type
   public int  getAlarmType() {
      // The flags are exclusive: with type 1 and database logging off this returns 0x11 (17) even
      // if status-change logging is on; with logging on and status-change on it returns 0x41 (65).
      if (!logDBEnabled)
         return alarmType | 0x10;
      if (logDBStatusChangeEnabled)
         return alarmType | 0x40;
      return alarmType;
   }

   public void setAlarmType(int alarmType) {
      this.alarmType = alarmType;
   }

   public java.lang.String  getKey() {
      return this.key;
   }

   public void setKey(java.lang.String  key) {
      this.key = key ;
   }

   public java.lang.String  getName() {
      return name;
   }
   public void setName(java.lang.String  name) {
      this.name = name;
   }

   public java.lang.String  getAlarmDevice() {
      return this.device ;
   }
   public void setAlarmDevice(java.lang.String  device1) {
      this.device = device1;
   }
   /**
    * Duplicates are not checked, and the alarm must not be null because it is asked to record this
    * object as its parent.
    */
   public void addAlarmDependent (ServiceAlarm2 alarm) {
      if (alarmDependents == null)
         alarmDependents = new ArrayList() ;
      alarmDependents.add (alarm) ;
      alarm.setParentAlarm(this);
   }



   public byte getCurrentStatus () {
      return currentStatus;
   }

   public void setCurrentStatus (byte status) {
      currentStatus = status ;
   }

   public boolean isLogPassthrough () {
      return logPassthroughMode;
   }

   public void setLogPassthrough (boolean passthroughMode) {
      logPassthroughMode = passthroughMode;
   }

   public byte getGSMStatus () {
      return gsmStatus;
   }

   public void setGSMStatus (byte status) {
      gsmStatus = status ;
   }

   public void setAlarmGroup(ServiceAlarmGroup alarmGroup) {
      this.alarmGroup = alarmGroup;
   }

   public ServiceAlarmGroup getAlarmGroup() {
      return alarmGroup;
   }

   public void setDevice(String device) {
      this.device = device;
   }

   public String getDevice() {
      return device;
   }

   /**
    * Returns null rather than an empty array when no group is set; the entries are whatever
    * fillPathToRoot puts in the list, and all of them must be Strings for toArray to succeed.
    */
   public synchronized String[] getAlarmPath() {
      if (alarmGroup != null) {
         List lst = new ArrayList();
         alarmGroup.fillPathToRoot(lst);
         String[] ret = new String[lst.size()];
         lst.toArray(ret);
         return ret;
      }
      return null;
   }

   /**
    * The command's values overwrite the alarm's fields at once, so it must be a non-null
    * StatusLogCommand, or the cast in processServiceAlarmCommand fails.
    */
   public void setServiceAlarmCommand(ServiceAlarmCommand command) {
      this.command = command;
      this.processServiceAlarmCommand();
   }

   /**
    * Generate the proper command object for this alarm.
    *
    * @param cloneIt if true, return a cloned copy of my command object, if false, return the
    *   internal command copy reference.
    */
   public ServiceAlarmCommand getServiceAlarmCommand(boolean cloneIt) {
      // When a command is held and cloneIt is false, the held command is overwritten with the
      // alarm's current values and returned. Otherwise a new StatusLogCommand is filled. In both
      // cases the result reflects the alarm as it is now.
      if (command != null && !cloneIt)
         return copyValues(command);

      return copyValues(new StatusLogCommand());
   }

   /**
    * Writes the alarm's fields into the given command and returns it. The type, passthrough mode,
    * status-change flag and reference mode are not carried over.
    */
   protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command) {
      StatusLogCommand cmd = (StatusLogCommand)command;
      cmd.setKey(key);
      cmd.setCurrentStatus(this.currentStatus);
      cmd.setGSMStatus(this.gsmStatus);
      cmd.setLogEnabled(this.logEnabled);
      cmd.setLogLevel(this.logLevel);
      cmd.setGSMDatabaseLogEnabled(this.logDBEnabled);
      cmd.setTextValue(this.textValue);
      cmd.setGSMText(this.gsmTextValue);

      return cmd;
   }


   public List getAlarmDependents()         {return alarmDependents;}
   public ServiceAlarm2 getParentAlarm()      {return parentAlarm;}

   public void setParentAlarm(ServiceAlarm2 parentAlarm) {this.parentAlarm = parentAlarm;}
   public String toString() {return getName();}
   /**
    * Compares names only, so this alarm's name must be non-null, and two alarms with different
    * keys but the same name count as equal.
    */
   public boolean equals(Object obj) {
      if (obj != null && obj instanceof ServiceAlarm2)
         return getName().equals(((ServiceAlarm2)obj).getName());
      return false;
   }
   /**
    * Only this side of the tree is cut: the dependents keep their own parent references.
    */
   public void cleanUp() {
      if (alarmDependents != null) {
         alarmDependents.clear();
         alarmDependents = null;
      }
      parentAlarm = null;
   }


   public boolean isLogControlSupported() {
      return true;
   }

   public boolean isLogEnabled() {
      return logEnabled;
   }

   public void setLogEnabled(boolean logEnabled) {
      this.logEnabled = logEnabled;
   }

   public byte getLogLevel() {
      return logLevel;
   }

   public void setLogLevel(byte logLevel) {
      this.logLevel = logLevel;
   }


   public boolean isGSMDatabaseLogEnabled() {
      return logDBEnabled;
   }

   public void setGSMDatabaseLogEnabled(boolean databaseLogEnabled) {
      this.logDBEnabled = databaseLogEnabled;
   }


   public boolean isLogDBStatusChangeEnabled() {
      return logDBStatusChangeEnabled;
   }

   public void setLogDBStatusChangeEnabled(boolean logDBStatusChangeEnabled) {
      this.logDBStatusChangeEnabled = logDBStatusChangeEnabled;
   }

   public String getTextValue() {
      return textValue;
   }

   public void setTextValue(String textValue) {
      this.textValue = textValue;
   }

   /**
    * Example: with logging on and passthrough off, status -2 gives 40, -1 gives -1, 0 gives 10,
    * and any other status, say 2, gives logLevel; with logging off the result is -1.
    */
   public byte computeGSMAlarmStatus () {

      byte status;

      if (inRefConfig) {
         status = (byte)35;
      } else if (isLogEnabled()) {
         switch (currentStatus) {
            case -2: status = 40;  break;
            case -1: status = (byte)-1; break;
            case 0: status = 10; break;
            default:
               // Passthrough example: native 2 gives 20, 3 gives 30, 4 gives 25, and 1 or 5 gives
               // -1.
               if (!logPassthroughMode)
                  status = getLogLevel();
               else if (currentStatus == 2)
                  status = 20;                  // ON...
               else if (currentStatus == 3)
                  status = 30;                  // Error ...
               else if (currentStatus == 4)
                  status = 25;                  // Active...
               else
                  status = (byte)-1;
               break;
         }
      } else {
         status = (byte)-1;
      }

      return status;
   }


   /**
    * Unlike computeGSMAlarmStatusAndText, this returns the real text only in passthrough mode;
    * otherwise it returns the marker that tells the GSM to leave its text unchanged.
    */
   public String computeGSMAlarmText () {
      String textValue;
      if (isLogEnabled() && logPassthroughMode)
         textValue = this.textValue;
      else
         textValue = GSM_NOT_REPORTED_TEXT_VALUE; // Do not update the GSM for the passed value...

      return textValue;
   }
   /**
    * Chooses the text from the computed status rather than from the passthrough mode. Statuses 35
    * and -1 get the marker; any other status, such as logLevel 40 with passthrough off, sends the
    * alarm's text, which may be null.
    */
   public Object[] computeGSMAlarmStatusAndText() {

      byte status = computeGSMAlarmStatus();
      String textValue;
      if (status == (byte)35)
         textValue = GSM_NOT_REPORTED_TEXT_VALUE; // Do not update the GSM for the passed value...
      else if (status == (byte)-1)
         textValue = GSM_NOT_REPORTED_TEXT_VALUE; // Do not update the GSM for the passed value...
      else
         textValue = this.textValue;

      // Index 0 holds the status boxed as a Byte and index 1 holds the text.
      return new Object[]{new Byte(status), textValue};
   }
   public void setGSMText(String gsmTextValue) {
      this.gsmTextValue = gsmTextValue;
   }




   /**
    * This group and the LED and GPI groups below follow one pattern: the isXSupported check
    * returns false, and every other accessor throws, so callers should test support first.
    */
   public byte computeOverallAlarmStatus () throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
   }


   public boolean isOverallStatusControlSupported() {
      return false;
   }

   public boolean isOverallStatusEnabled() throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
   }

   public void setOverallStatusEnabled(boolean overallStatusEnabled) throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
   }

   public byte getOverallStatusLevel() throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
   }

   public void setOverallStatusLevel(byte overallStatusLevel) throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
   }


   public boolean isLEDControlSupported() {
      return false;
   }

   public void setLEDEnabled(boolean enabledLEDControl) throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
   }




   public boolean isLEDEnabled() throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
   }

   public byte getLEDLevel() throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
   }

   public void setLEDLevel(byte alarmLevel) throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
   }

   public boolean isLEDLevelLocked  () throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
   }
   public void    setLEDLevelLocked (boolean b) throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
   }

   public boolean isGPIControlSupported() {
      return false;
   }

   public void setGPIEnabled(boolean enabledGPI) throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
   }

   public boolean isGPIEnabled() throws UnsupportedAlarmParameterException {
      throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
   }


   public long getTimecode() {
      return timecode;
   }
   public void setTimecode(long timecode) {
      this.timecode = timecode;
   }

   public void setInRefConfigurationMode(boolean inRefConfig){
      this.inRefConfig = inRefConfig;
   }

   public boolean isInRefConfigurationMode(){
      return inRefConfig;
   }

   public boolean isUpdateHardwareRequired() {
      return this.setHardwareIsRequired;
   }

   public void setUpdateHardwareRequired(boolean value) {
      setHardwareIsRequired = value;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }


   /**
    * Reads the command field, so it must run after the command is stored. The status-change flag,
    * passthrough mode and type keep their current values.
    */
   protected void processServiceAlarmCommand() {
      StatusLogCommand myCommand = (StatusLogCommand)this.command;

      this.logEnabled = myCommand.isLogEnabled();
      this.logLevel =  myCommand.getLogLevel();
      this.logDBEnabled =  myCommand.isGSMDatabaseLogEnabled();
      this.currentStatus =  myCommand.getCurrentStatus();
      this.gsmStatus =  myCommand.getGSMStatus();
      this.textValue = myCommand.getTextValue();
      this.gsmTextValue = myCommand.getGSMText();
   }


   /**
    * A one-line text for logs; the first GSM group holds log enabled, database log enabled and log
    * level, and the second holds the stored GSM status.
    */
   public String display() {
      StringBuffer sb = new StringBuffer();
      sb.append(this.getClass().getName());
      sb.append(" Name[");
      sb.append(this.name);
      sb.append("] Key[");
      sb.append(this.key);
      sb.append("] GSM [");
      sb.append(this.logEnabled);
      sb.append(", ");
      sb.append(this.logDBEnabled);
      sb.append(", ");
      sb.append(this.logLevel);
      sb.append("]");
      sb.append(", Status[");
      sb.append(this.currentStatus);
      sb.append("]");
      sb.append(", GSM[");
      sb.append(this.gsmStatus);
      sb.append("]");

      return sb.toString();
   }

   /**
    * Produces a single self-closing Alarm element whose clazz attribute lets
    * buildServiceAlarmsFromXML recreate this class by reflection.
    */
   public String toXML() {
      StringBuffer sb = new StringBuffer();

      sb.append("<");
      sb.append("Alarm");
      sb.append(" ");

      sb.append("clazz");
      sb.append("=\"");
      sb.append(this.getClass().getName());
      sb.append("\" ");

      getDataStream(sb);

      sb.append("/>");
      return sb.toString();
   }
   /**
    * Writes the attributes that initAlarmFromXML reads back; name, device, status and text are not
    * written, so they do not survive a save and reload.
    */
   protected void getDataStream(StringBuffer sb) {
      sb.append(" key=\"");
      sb.append(this.key);
      sb.append("\" logEnabled=\"");
      sb.append(this.logEnabled);
      sb.append("\" logLevel=\"");
      sb.append(this.logLevel);
      sb.append("\" logDBEnabled=\"");
      sb.append(this.logDBEnabled);
      sb.append("\"");
   }


   /**
    * Reads the four attributes written by getDataStream. A missing or non-numeric logLevel makes
    * Byte.parseByte throw NumberFormatException.
    */
   public void initAlarmFromXML(Element elt) throws Exception {
      this.key = elt.getAttribute("key");
      this.logEnabled = getBoolean(elt, "logEnabled");
      this.logLevel = getByte(elt, "logLevel");
      this.logDBEnabled = getBoolean(elt, "logDBEnabled");
   }

   protected Object clone() {
      return new StatusLogAlarm(this);
   }


   /**
    * Boolean.valueOf is true only for "true" in any letter case, so an absent attribute reads as
    * false.
    */
   protected static boolean getBoolean(Element elt, String key) throws Exception {
      return Boolean.valueOf(elt.getAttribute(key)).booleanValue();
   }
   /**
    * Accepts only decimal values from -128 to 127; anything else throws NumberFormatException.
    */
   protected static byte getByte(Element elt, String key) throws Exception {
      return Byte.parseByte(elt.getAttribute(key));
   }


   //Convert a GSM status to the native status
   public static byte gsmToNative(byte gsmStatus) {
      // Partly undoes computeGSMAlarmStatus: -1 goes to -1, 10 to 0 and 20 to 2, while every other
      // GSM value, including 25, 30, 35 and 40, goes to -2.
      switch (gsmStatus) {
         case (byte)-1: return (byte)-1;
         case (byte)10: return (byte)0;
         case (byte)20: return (byte)2;
         default     : return (byte)-2; // Unknown
      }
   }

}
