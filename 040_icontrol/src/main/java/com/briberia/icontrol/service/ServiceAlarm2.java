/*
 * Contract for a single alarm in a tree of alarms. It covers identity (name, key, device, path),
 * links to a group, a parent and dependents, and current and GSM status bytes with text. Optional
 * controls for logging, overall status, LED and GPI each come with an is...ControlSupported check,
 * and their accessors declare UnsupportedAlarmParameterException. An alarm can also be written to
 * XML and rebuilt from an XML element.
 */
package com.briberia.icontrol.service;

import java.util.List;

import org.w3c.dom.Element;

public interface ServiceAlarm2
{
    /**
     * Status codes as bytes: the negative values are the disabled and unknown states, and the
     * non-negative values are the reported states.
     */
    public static final byte NATIVE_OK = (byte) 0;
    public static final byte NATIVE_ALARM = (byte) 1;
    public static final byte NATIVE_DISABLED = (byte) -1;
    public static final byte NATIVE_UNKNOWN = (byte) -2;
    public static final byte NATIVE_WARNING = (byte) 2;
    public static final byte NATIVE_ERROR = (byte) 3;
    public static final byte NATIVE_MAJOR = (byte) 4;
    
    /**
     * Tag names for an alarm's XML form, declared here so every implementation can refer to the
     * same strings.
     */
    public static final String XML_ALARM_TAG = "Alarm";

    public static final String XML_CLASS_TAG = "clazz";

    public String getName();

    public void setName(String name);

    public String getKey();

    public String getAlarmDevice();

    public String[] getAlarmPath();

    public void setAlarmGroup(ServiceAlarmGroup grp);

    public ServiceAlarmGroup getAlarmGroup();
    
    public byte getCurrentStatus();
    
    public void setCurrentStatus(byte st);

    /**
     * The stored GSM status, as opposed to computeGSMAlarmStatus, which derives a value.
     */
    public byte getGSMStatus();

    public void setGSMStatus(byte newGSMStatus);
    
    public byte computeGSMAlarmStatus();
    
    public String computeGSMAlarmText();
    
    /**
     * Declared to throw when the alarm cannot take part in the overall status computation.
     */
    public byte computeOverallAlarmStatus()  throws UnsupportedAlarmParameterException;
    
    /**
     * Returns the results of the two compute methods above together, as one Object array.
     */
    public Object[] computeGSMAlarmStatusAndText();
    
    public int getAlarmType();
    
    public String getTextValue();
    
    public void setTextValue(String newText);
    
    public void setGSMText(String newText);

    public List getAlarmDependents();
    
    public void setServiceAlarmCommand(ServiceAlarmCommand cmd);
    
    public ServiceAlarmCommand getServiceAlarmCommand(boolean initWithDefaultCommand);
    
    public ServiceAlarm2 getParentAlarm();
    public void setParentAlarm(ServiceAlarm2 pAlarm);

	// LOGGING ------------------------------------------------------------------------------------------------------------------------
	public boolean isLogControlSupported();

	/**
	 * Call isLogControlSupported first; these four accessors declare
	 * UnsupportedAlarmParameterException for alarms without log control.
	 */
	public boolean isLogEnabled() throws UnsupportedAlarmParameterException;

	public void setLogEnabled(boolean value) throws UnsupportedAlarmParameterException;

	public byte getLogLevel() throws UnsupportedAlarmParameterException;

	public void setLogLevel(byte value) throws UnsupportedAlarmParameterException;
	
	/**
	 * Unlike the accessors above, the GSM database log and passthrough flags declare no exception.
	 */
	public boolean isGSMDatabaseLogEnabled();
	
	public void setGSMDatabaseLogEnabled(boolean value);

	public boolean isLogPassthrough();

	public void setLogPassthrough(boolean value);
	
	// OVERALL STATUS -----------------------------------------------------------------------------------------------------------------
    public boolean isOverallStatusControlSupported();

	/**
	 * Guarded by isOverallStatusControlSupported in the same way as the log accessors.
	 */
	public boolean isOverallStatusEnabled() throws UnsupportedAlarmParameterException;

	public void setOverallStatusEnabled(boolean value) throws UnsupportedAlarmParameterException;

	public byte getOverallStatusLevel() throws UnsupportedAlarmParameterException;

	public void setOverallStatusLevel(byte value) throws UnsupportedAlarmParameterException;
	
	// LED ----------------------------------------------------------------------------------------------------------------------------
    public boolean isLEDControlSupported();

	/**
	 * Guarded by isLEDControlSupported; besides enable and level, the LED group also has a lock
	 * flag on its level.
	 */
	public boolean isLEDEnabled() throws UnsupportedAlarmParameterException;

	public void setLEDEnabled(boolean value) throws UnsupportedAlarmParameterException;

	public byte getLEDLevel() throws UnsupportedAlarmParameterException;

	public void setLEDLevel(byte value) throws UnsupportedAlarmParameterException;

	public boolean isLEDLevelLocked() throws UnsupportedAlarmParameterException;
	
	public void setLEDLevelLocked(boolean value) throws UnsupportedAlarmParameterException;
	
	// GPI ----------------------------------------------------------------------------------------------------------------------------
    public boolean isGPIControlSupported();
	
	/**
	 * GPI control has only an enable flag and no level, and is guarded by isGPIControlSupported.
	 */
	public void setGPIEnabled(boolean state) throws UnsupportedAlarmParameterException;

    public boolean isGPIEnabled() throws UnsupportedAlarmParameterException;
		
    
    // Timecode ----------------------------------------------------------------------------------------------------------------------------
   	public long getTimecode();
	/**
	 * Timecode and timestamp are separate long values with their own accessors.
	 */
	public void setTimecode(long timecode);
    	
	// Table of Reference ----------------------------------------------------------------------------------------------------------------------------    
  	public void setInRefConfigurationMode(boolean inRefConfigurationMode);
  	/**
  	 * Flag telling the alarm whether the reference configuration mode is active.
  	 */
  	public boolean isInRefConfigurationMode();
    	
	public String display();
    
    public String toXML();
    
    /**
     * Declared to throw any Exception, so callers must handle a malformed or unexpected element.
     */
    public void initAlarmFromXML(Element element) throws Exception;
        	
	public long getTimestamp();
	
	public void setTimestamp(long ts);
}
