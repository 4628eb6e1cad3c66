/*
 * Contract for a service alarm. It carries a name and key, a current and a GSM status as byte
 * codes, and links to a parent alarm and dependents. It also has per-alarm settings for logging,
 * the overall status, the LED and the GPI, and it can be converted to and from XML. For each
 * optional setting group, a supported check sits beside accessors that are declared to throw
 * UnsupportedAlarmParameterException.
 */
package com.briberia.icontrol.service;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Defines common interface for all Service Alarm operations
 */
public interface ServiceAlarm2
{
	/**
	 * Status byte codes used by the status getters and setters; DISABLED and UNKNOWN are the two
	 * negative values.
	 */
	static final byte NATIVE_OK = 0;

	static final byte NATIVE_ALARM = 1;

	static final byte NATIVE_DISABLED = (byte) -1;

	static final byte NATIVE_UNKNOWN = (byte) -2;

	static final byte NATIVE_WARNING = 2;

	static final byte NATIVE_ERROR = 3;

	static final byte NATIVE_MAJOR = 4;

	/**
	 * Element and class names for the XML form produced by toXML and read by initAlarmFromXML.
	 */
	static final String XML_ALARM_TAG = "Alarm";

	static final String XML_CLASS_TAG = "clazz";

	String getName();

	void setName(String name);

	String getKey();

	String getAlarmDevice();

	String[] getAlarmPath();

	void setAlarmGroup(ServiceAlarmGroup alarmGroup);

	ServiceAlarmGroup getAlarmGroup();

	byte getCurrentStatus();

	void setCurrentStatus(byte currentStatus);

	byte getGSMStatus();

	void setGSMStatus(byte gsmStatus);

	/**
	 * The GSM status and text are computed separately here, and together by
	 * computeGSMAlarmStatusAndText.
	 */
	byte computeGSMAlarmStatus();

	String computeGSMAlarmText();

	/**
	 * Meant to be used on device alarms to compute the status of the whole
	 * device
	 */
	byte computeOverallAlarmStatus() throws UnsupportedAlarmParameterException;

	Object[] computeGSMAlarmStatusAndText();

	int getAlarmType();

	void setAlarmType(int alarmType);

	String getTextValue();

	void setTextValue(String textValue);

	void setGSMText(String text);

	List getAlarmDependents();

	void setServiceAlarmCommand(ServiceAlarmCommand command);

	ServiceAlarmCommand getServiceAlarmCommand(boolean create);

	ServiceAlarm2 getParentAlarm();

	void setParentAlarm(ServiceAlarm2 parentAlarm);

	/**
	 * Query this before calling the log accessors below, which are declared to throw
	 * UnsupportedAlarmParameterException.
	 */
	boolean isLogControlSupported();
	
	boolean isLogEnabled() throws UnsupportedAlarmParameterException;

	void setLogEnabled(boolean enabled) throws UnsupportedAlarmParameterException;

	byte getLogLevel() throws UnsupportedAlarmParameterException;

	void setLogLevel(byte level) throws UnsupportedAlarmParameterException;

	/**
	 * Unlike the log settings above, the GSM database logging and passthrough flags declare no
	 * exception.
	 */
	boolean isGSMDatabaseLogEnabled();

	void setGSMDatabaseLogEnabled(boolean enabled);

	boolean isLogPassthrough();

	void setLogPassthrough(boolean passthrough);

	/**
	 * Same pattern for overall status control: check support before using the level and enable
	 * accessors.
	 */
	boolean isOverallStatusControlSupported();
	
	boolean isOverallStatusEnabled() throws UnsupportedAlarmParameterException;

	void setOverallStatusEnabled(boolean enabled) throws UnsupportedAlarmParameterException;

	byte getOverallStatusLevel() throws UnsupportedAlarmParameterException;

	void setOverallStatusLevel(byte level) throws UnsupportedAlarmParameterException;

	/**
	 * Checking if the alarm supports LED control
	 */
	boolean isLEDControlSupported();

	boolean isLEDEnabled() throws UnsupportedAlarmParameterException;

	void setLEDEnabled(boolean enabled) throws UnsupportedAlarmParameterException;

	byte getLEDLevel() throws UnsupportedAlarmParameterException;

	void setLEDLevel(byte level) throws UnsupportedAlarmParameterException;

	boolean isLEDLevelLocked() throws UnsupportedAlarmParameterException;

	void setLEDLevelLocked(boolean locked) throws UnsupportedAlarmParameterException;

	/**
	 * Checking if the alarm supports GPI control
	 */
	boolean isGPIControlSupported();

	/**
	 * The GPI group has only an enable flag and no level, unlike the LED and overall status
	 * groups.
	 */
	void setGPIEnabled(boolean enabled) throws UnsupportedAlarmParameterException;

	boolean isGPIEnabled() throws UnsupportedAlarmParameterException;

	/**
	 * Timecode and timestamp are separate long values, each with its own accessors.
	 */
	long getTimecode();

	void setTimecode(long timecode);

	void setInRefConfigurationMode(boolean inRefConfigurationMode);

	boolean isInRefConfigurationMode();

	String display();

	String toXML();

	void initAlarmFromXML(Element alarmElement) throws Exception;

	public long getTimestamp();

	public void setTimestamp(long timestamp);
}
