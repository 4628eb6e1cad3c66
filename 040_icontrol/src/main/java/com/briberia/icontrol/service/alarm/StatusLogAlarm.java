/*
 * Models one alarm whose state is a byte status plus logging settings, and turns that state into a
 * GSM status and GSM text. Settings travel both ways through a StatusLogCommand:
 * setServiceAlarmCommand copies a command's values into the fields, and getServiceAlarmCommand
 * copies the fields out into a command. Alarms form a tree, where addAlarmDependent links a child
 * to this parent and the alarm group supplies the path to the root. toXML and initAlarmFromXML
 * write and read the same four attributes, so the two must change together. Overall status, LED
 * and GPI controls are declared unsupported and throw UnsupportedAlarmParameterException.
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

public class StatusLogAlarm
  implements ServiceAlarm2, Serializable
{
  private static final long serialVersionUID = 2363505087439278335L;
  private static final String GSM_NOT_REPORTED_TEXT_VALUE = "~~~";
  protected String key;
  protected String name;
  protected String device;
  /**
   * Starts at -2, which computeGSMAlarmStatus maps to 40 until a real status is set.
   */
  protected byte currentStatus = -2;
  protected byte gsmStatus = 40;
  protected ServiceAlarmGroup alarmGroup;
  /**
   * Created lazily by addAlarmDependent; null until the first dependent is added, and null again
   * after cleanUp.
   */
  protected List alarmDependents;
  protected ServiceAlarm2 parentAlarm;
  protected ServiceAlarmCommand command;
  protected boolean logEnabled = true; // Log control
  protected byte logLevel = 40; // Log level
  protected boolean logPassthroughMode = false; // False=normal; True=passthrough value

  protected boolean logDBEnabled = true; // Database log control
  protected boolean setHardwareIsRequired = false; // Set when the hardware needs to be updated
  protected int alarmType = 1; // Default type
  protected String textValue = null; // The alarm text value
  protected String gsmTextValue = null; // an alternative alarm text value for GSM
  protected long timecode = -1;
  protected boolean inRefConfig=false;  // set true when this alarm is to be treated like a reference alarm.
  protected long timestamp;

  public StatusLogAlarm()
  {
  }

  public StatusLogAlarm(String key, String name, String device, byte currentStatus, int type)
  {
    this.key = key;
    this.name = name;
    this.device = device;
    this.currentStatus = currentStatus;
    this.alarmType = type;
  }

  public StatusLogAlarm(String key, String name, String device, byte currentStatus)
  {
    this(key, name, device, currentStatus, 1);
  }

  /**
   * Copies only key, name, device, status and type, so GSM status, log settings, texts, links and
   * timecode take the field defaults; clone() therefore returns an alarm with logging on at level
   * 40 whatever this one had.
   */
  public StatusLogAlarm(StatusLogAlarm clone)
  {
    this(clone.key, clone.name, clone.device, clone.currentStatus, clone.alarmType);
  }

  /**
   * Starts the status at 40 rather than the field default -2, so computeGSMAlarmStatus skips the
   * -2 branch for alarms built this way and goes on to the passthrough or log-level rules.
   */
  public StatusLogAlarm(String key, String name, String device)
  {
    this(key, name, device, (byte)40);
  }

  /**
   * Sets bit 0x10 on top of the stored type when database logging is off; for example type 1 is
   * reported as 17, while alarmType itself is never changed.
   */
  public int getAlarmType()
  {
    if (this.logDBEnabled)
      return this.alarmType;
    return this.alarmType | 0x10;
  }

  public String getKey()
  {
    return this.key;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getAlarmDevice()
  {
    return this.device;
  }

  public void setAlarmDevice(String device)
  {
    this.device = device;
  }

  /**
   * Appends without checking for duplicates and makes this alarm the dependent's parent; the alarm
   * must not be null, since it would be added to the list before the call on it throws.
   */
  public void addAlarmDependent(ServiceAlarm2 alarm)
  {
    if (this.alarmDependents == null)
      this.alarmDependents = new ArrayList();
    this.alarmDependents.add(alarm);
    alarm.setParentAlarm(this);
  }

  public byte getCurrentStatus()
  {
    return this.currentStatus;
  }

  public void setCurrentStatus(byte status)
  {
    this.currentStatus = status;
  }

  public boolean isLogPassthrough()
  {
    return this.logPassthroughMode;
  }

  public void setLogPassthrough(boolean mode)
  {
    this.logPassthroughMode = mode;
  }

  public byte getGSMStatus()
  {
    return this.gsmStatus;
  }

  public void setGSMStatus(byte status)
  {
    this.gsmStatus = status;
  }

  public void setAlarmGroup(ServiceAlarmGroup alarmGroup)
  {
    this.alarmGroup = alarmGroup;
  }

  public ServiceAlarmGroup getAlarmGroup()
  {
    return this.alarmGroup;
  }

  public void setDevice(String device)
  {
    this.device = device;
  }

  public String getDevice()
  {
    return this.device;
  }

  /**
   * Returns null when no group is set; otherwise the group fills a list with its entries up to the
   * root, and that list is copied into a new array in the order the group filled it.
   */
  public synchronized String[] getAlarmPath()
  {
    if (this.alarmGroup != null)
    {
      List lst = new ArrayList();
      this.alarmGroup.fillPathToRoot(lst);
      String[] path = new String[lst.size()];
      lst.toArray(path);
      return path;
    }
    return null;
  }

  /**
   * The command must be a non-null StatusLogCommand, because processServiceAlarmCommand casts it
   * and reads it at once; the object is kept, so later getServiceAlarmCommand(false) calls write
   * back into it.
   */
  public void setServiceAlarmCommand(ServiceAlarmCommand command)
  {
    this.command = command;
    processServiceAlarmCommand();
  }

  /**
   * With cloneIt false and a stored command, the stored object itself is overwritten with the
   * current field values and returned, so caller and alarm share it; otherwise a fresh
   * StatusLogCommand is filled and returned.
   */
  public ServiceAlarmCommand getServiceAlarmCommand(boolean cloneIt)
  {
    if ((this.command == null) || (cloneIt))
      return copyValues(new StatusLogCommand());
    return copyValues(this.command);
  }

  /**
   * Casts to StatusLogCommand, so any other command type throws ClassCastException. Copies key,
   * status, GSM status, both log flags, level and both texts; passthrough mode, timecode and the
   * reference-mode flag are not carried.
   */
  protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command)
  {
    StatusLogCommand cmd = (StatusLogCommand)command;
    cmd.setKey(this.key);
    cmd.setCurrentStatus(this.currentStatus);
    cmd.setGSMStatus(this.gsmStatus);
    cmd.setLogEnabled(this.logEnabled);
    cmd.setLogLevel(this.logLevel);
    cmd.setGSMDatabaseLogEnabled(this.logDBEnabled);
    cmd.setTextValue(this.textValue);
    cmd.setGSMText(this.gsmTextValue);
    return cmd;
  }

  public List getAlarmDependents()
  {
    return this.alarmDependents;
  }

  public ServiceAlarm2 getParentAlarm()
  {
    return this.parentAlarm;
  }

  public void setParentAlarm(ServiceAlarm2 parentAlarm)
  {
    this.parentAlarm = parentAlarm;
  }

  public String toString()
  {
    return getName();
  }

  /**
   * Equality rests on the name alone, so any two ServiceAlarm2 objects with the same name are
   * equal to this one; this alarm's name must not be null.
   */
  public boolean equals(Object o)
  {
    if ((o == null) || (!(o instanceof ServiceAlarm2)))
      return false;
    return getName().equals(((ServiceAlarm2)o).getName());
  }

  /**
   * Drops the dependent list and the parent link, but leaves each dependent's own parentAlarm
   * still pointing at this alarm.
   */
  public void cleanUp()
  {
    if (this.alarmDependents != null)
    {
      this.alarmDependents.clear();
      this.alarmDependents = null;
    }
    this.parentAlarm = null;
  }

  public boolean isLogControlSupported()
  {
    return true;
  }

  public boolean isLogEnabled()
  {
    return this.logEnabled;
  }

  public void setLogEnabled(boolean logEnabled)
  {
    this.logEnabled = logEnabled;
  }

  public byte getLogLevel()
  {
    return this.logLevel;
  }

  public void setLogLevel(byte logLevel)
  {
    this.logLevel = logLevel;
  }

  public boolean isGSMDatabaseLogEnabled()
  {
    return this.logDBEnabled;
  }

  public void setGSMDatabaseLogEnabled(boolean databaseLogEnabled)
  {
    this.logDBEnabled = databaseLogEnabled;
  }

  public String getTextValue()
  {
    return this.textValue;
  }

  public void setTextValue(String textValue)
  {
    this.textValue = textValue;
  }

  /**
   * Checks run in a fixed order: reference mode wins over everything and yields 35, then disabled
   * logging yields -1, then statuses -2, -1 and 0 map to 40, -1 and 10. Any other status uses the
   * passthrough table or, outside passthrough, the configured log level. For example status 3
   * gives 30 in passthrough mode, and with passthrough off and logLevel 25 it gives 25.
   */
  public byte computeGSMAlarmStatus()
  {
    if (this.inRefConfig)
      return 35;
    if (!isLogEnabled())
      return -1;

	switch(this.currentStatus)
	{
		case -2:
			return 40;
		case -1:
			return -1;
		case 0:
			return 10;
		default:
			// all other states require a closer look...
	}

    // in passthrough mode the status maps directly to a GSM level
    if (this.logPassthroughMode)
		{
			// Only statuses 2, 3 and 4 have passthrough levels; any other, such as 1 or 5, is
			// reported as -1.
			if (this.currentStatus == 2)
				return 20;
			else if (this.currentStatus == 3)
				return 30;
			else if (this.currentStatus == 4)
				return 25;
			return -1;
		}
    return getLogLevel();
  }

  /**
   * Returns the stored text only when logging is on and passthrough mode is set; every other case
   * gives the ~~~ marker held in GSM_NOT_REPORTED_TEXT_VALUE.
   */
  public String computeGSMAlarmText()
  {
    if ((isLogEnabled()) && (this.logPassthroughMode))
      return this.textValue;
    return "~~~";
  }

  /**
   * Pairs the computed status, boxed as a Byte at index 0, with a text at index 1. The text is the
   * ~~~ marker when the status is 35 or -1 and textValue otherwise, whether or not passthrough is
   * on; for example status 0 with logging on gives 10 and the stored text.
   */
  public Object[] computeGSMAlarmStatusAndText()
  {
    byte st = computeGSMAlarmStatus();
    String txt;
	if (st == 35)
	{
	      txt = "~~~";
	}
	else if (st == -1)
	{
		txt = "~~~";
	}
	else
	{
		txt = this.textValue;
	}

    return new Object[] { new Byte(st), txt };
  }

  public void setGSMText(String gsmTextValue)
  {
    this.gsmTextValue = gsmTextValue;
  }

  /**
   * Overall status control is not offered: its support flag returns false and each of its
   * accessors throws.
   */
  public byte computeOverallAlarmStatus()
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
  }

  public boolean isOverallStatusControlSupported()
  {
    return false;
  }

  public boolean isOverallStatusEnabled()
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
  }

  public void setOverallStatusEnabled(boolean overallStatusEnabled)
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
  }

  public byte getOverallStatusLevel()
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
  }

  public void setOverallStatusLevel(byte overallStatusLevel)
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm Overall Status Control not supported");
  }

  /**
   * LED control is unsupported in the same way; its setters and getters all throw.
   */
  public boolean isLEDControlSupported()
  {
    return false;
  }

  public void setLEDEnabled(boolean enabledLEDControl)
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
  }

  public boolean isLEDEnabled()
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
  }

  public byte getLEDLevel()
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
  }

  public void setLEDLevel(byte alarmLevel)
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
  }

  public boolean isLEDLevelLocked()
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
  }

  public void setLEDLevelLocked(boolean b)
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
  }

  /**
   * GPI control is likewise unsupported, with both accessors throwing.
   */
  public boolean isGPIControlSupported()
  {
    return false;
  }

  public void setGPIEnabled(boolean enabledGPI)
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
  }

  public boolean isGPIEnabled()
    throws UnsupportedAlarmParameterException
  {
    throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
  }

  public long getTimecode()
  {
    return this.timecode;
  }

  public void setTimecode(long timecode)
  {
    this.timecode = timecode;
  }


  public void setInRefConfigurationMode(boolean inRefConfig)
  {
    this.inRefConfig=inRefConfig;
  }

  public boolean isInRefConfigurationMode()
  {
    return this.inRefConfig;
  }

  // special configuration option
  public boolean isUpdateHardwareRequired(){
	  return setHardwareIsRequired;
  }

  public void setUpdateHardwareRequired(boolean value){
	  this.setHardwareIsRequired=value;
  }

  public long getTimestamp()
  {
    return this.timestamp;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  /**
   * Reads back the fields copyValues writes, except the key, which keeps its current value;
   * passthrough mode is left untouched as well.
   */
  protected void processServiceAlarmCommand()
  {
    StatusLogCommand myCommand = (StatusLogCommand)this.command;
    this.logEnabled = myCommand.isLogEnabled();
    this.logLevel = myCommand.getLogLevel();
    this.logDBEnabled = myCommand.isGSMDatabaseLogEnabled();
    this.currentStatus = myCommand.getCurrentStatus();
    this.gsmStatus = myCommand.getGSMStatus();
    this.textValue = myCommand.getTextValue();
    this.gsmTextValue = myCommand.getGSMText();
  }

  /**
   * Gives a one-line debug string: the fully qualified class name, then for example Name[n] Key[k]
   * GSM [true, true, 40], Status[-2], GSM[40].
   */
  public String display()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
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
   * Builds a self-closing Alarm element whose clazz attribute holds the runtime class name, which
   * XMLServiceAlarmTool later loads and instantiates; subclasses add attributes by overriding
   * getDataStream.
   */
  public String toXML()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<");
    String elementName = "Alarm";
    sb.append(elementName);

    sb.append(" ");
    sb.append("clazz");
    sb.append("=\"");
    sb.append(getClass().getName());
    sb.append("\" ");

    getDataStream(sb);
    sb.append("/>");
    return sb.toString();
  }

  /**
   * Writes key, logEnabled, logLevel and logDBEnabled, the same attributes initAlarmFromXML reads
   * back; a null key is written as the text null.
   */
  protected void getDataStream(StringBuffer sb)
  {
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
   * Restores only these four values, while name, device, status and texts keep their current
   * values. A logLevel that is not a number in byte range throws after key and logEnabled have
   * already been set.
   */
  public void initAlarmFromXML(Element elt)
    throws Exception
  {
    this.key = elt.getAttribute("key");
    this.logEnabled = getBoolean(elt, "logEnabled");
    this.logLevel = getByte(elt, "logLevel");
    this.logDBEnabled = getBoolean(elt, "logDBEnabled");
  }

  protected Object clone()
  {
    return new StatusLogAlarm(this);
  }

  /**
   * Boolean.valueOf gives true only for the text true in any letter case; any other text gives
   * false.
   */
  protected static boolean getBoolean(Element elt, String key)
    throws Exception
  {
    boolean x = Boolean.valueOf(elt.getAttribute(key)).booleanValue();
    return x;
  }

  /**
   * Throws NumberFormatException for text that is not a whole number from -128 to 127.
   */
  protected static byte getByte(Element elt, String key) throws Exception
  {
    return Byte.parseByte(elt.getAttribute(key));
  }
}
