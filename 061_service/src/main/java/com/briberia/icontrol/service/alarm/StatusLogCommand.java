/*
 * Carries a status alarm's key, statuses, log settings and texts between a StatusLogAlarm and its
 * callers. StatusLogAlarm.copyValues fills one from the alarm, and processServiceAlarmCommand
 * copies one back onto the alarm.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;

import java.io.Serializable;

public class StatusLogCommand implements ServiceAlarmCommand,Serializable  {
    private static final long serialVersionUID = -2845352140396337613L;

    protected String key;
    protected byte currentStatus;
    protected byte gsmStatus;
    protected boolean logEnabled = true;
    /**
     * Defaults match the alarm's defaults (log on, level 40, database log on), but both statuses
     * default to 0, not the alarm's -2 and 40.
     */
    protected byte logLevel = 40;
    protected String textValue, gsmTextValue;
    protected boolean logDBEnabled = true;


    /**
     * Leaves the key null, and equals and hashCode dereference the key, so set one before putting
     * the command in a hashed collection or comparing it.
     */
    public StatusLogCommand() {
    }

    public StatusLogCommand(String key, byte currentStatus) {
        this.key = key;
        this.currentStatus = currentStatus;
    }


    //============================================================
    // Setters and Getters
    //============================================================
    /* currentStatus field --> */
    public byte getCurrentStatus() {return currentStatus;}
    public void setCurrentStatus(byte currentStatus) {this.currentStatus = currentStatus;}

    public byte getGSMStatus()                                {return gsmStatus;}
    public void setGSMStatus(byte status)                   {gsmStatus = status;}

    /* key field --> */
    public String getKey() {return key;}
    public void setKey(String key) {this.key = key;}


    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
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

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getTextValue() {
        return textValue;
    }


    public void setGSMText(String gsmTextValue) {
        this.gsmTextValue = gsmTextValue;
    }

    public String getGSMText() {
        return gsmTextValue;
    }


    /* returns a description of the command */
    public String toString() {
        // Leaves out both texts and the database log flag, so two commands that print the same may
        // still differ under equals.
        return "StatusLogCommand [" + key + "] currentStatus [" + this.currentStatus
              +  "] GSM [" + this.gsmStatus
              +"] logEnabled[" + this.logEnabled + "] logLevel[" + this.logLevel + "]";
    }

    /* check if both object are equal and return true if they are */
    public boolean equals (Object obj) {
        // Any object of this class or a subclass can pass the type check; null fails it and
        // returns false.
        if (!(obj instanceof StatusLogCommand))
			  return false;
		  if (this == obj)
			  return true;

	    StatusLogCommand comp = (StatusLogCommand)obj;
		// Compares all eight fields; the two texts match when both are null or when they are equal
		// strings.
		return (key.equals(comp.key))
            && (this.currentStatus == comp.currentStatus)
            && (this.gsmStatus == comp.gsmStatus)
            && (this.logEnabled == comp.logEnabled)
            && (this.logLevel == comp.logLevel)
            && ((this.textValue == comp.textValue) || (this.textValue != null && this.textValue.equals(comp.textValue)))
            && ((this.gsmTextValue == comp.gsmTextValue) || (this.gsmTextValue != null && this.gsmTextValue.equals(comp.gsmTextValue)))
            && (this.logDBEnabled == comp.logDBEnabled);
    }

	/**
	 * Uses only the key, which stays consistent with equals because equal commands always share a
	 * key.
	 */
	public int hashCode() {return key.hashCode();}

}
