/*
 * Carries an alarm's status, GSM status, log settings and two texts as a plain value object;
 * StatusLogAlarm fills one in copyValues and reads one back in processServiceAlarmCommand. The
 * no-argument constructor leaves both statuses at 0, unlike StatusLogAlarm's defaults of -2 and
 * 40.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;

import java.io.Serializable;

public class StatusLogCommand
  implements ServiceAlarmCommand, Serializable
{
  private static final long serialVersionUID = -2845352140396337613L;
  protected String key;
  protected byte currentStatus;
  protected byte gsmStatus;
  protected boolean logEnabled = true;
  protected byte logLevel = 40;
  protected String textValue;
  protected String gsmTextValue;
  protected boolean logDBEnabled = true;

  public StatusLogCommand()
  {
  }

  /**
   * Leaves the log settings at their defaults: logging on, level 40 and database logging on.
   */
  public StatusLogCommand(String key, byte currentStatus)
  {
    this.key = key;
    this.currentStatus = currentStatus;
  }

  public byte getCurrentStatus()
  {
    return this.currentStatus;
  }

  public void setCurrentStatus(byte currentStatus)
  {
    this.currentStatus = currentStatus;
  }

  public byte getGSMStatus()
  {
    return this.gsmStatus;
  }

  public void setGSMStatus(byte status)
  {
    this.gsmStatus = status;
  }

  public String getKey()
  {
    return this.key;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public void setLogEnabled(boolean logEnabled)
  {
    this.logEnabled = logEnabled;
  }

  public boolean isLogEnabled()
  {
    return this.logEnabled;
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

  public void setTextValue(String textValue)
  {
    this.textValue = textValue;
  }

  public String getTextValue()
  {
    return this.textValue;
  }

  public void setGSMText(String gsmTextValue)
  {
    this.gsmTextValue = gsmTextValue;
  }

  public String getGSMText()
  {
    return this.gsmTextValue;
  }

  public String toString()
  {
    return new StringBuffer().append("StatusLogCommand [").append(this.key).append("] currentStatus [").append(this.currentStatus).append("] GSM [").append(this.gsmStatus).append("] logEnabled[").append(this.logEnabled).append("] logLevel[").append(this.logLevel).append("]").toString();
  }

  /**
   * Compares every field, the two texts with a null-safe check but the key with equals directly,
   * so the key must not be null. toString leaves out both texts and the database flag, so two
   * commands can print alike yet differ here.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof StatusLogCommand))
      return false;
    if (this == obj)
      return true;
    StatusLogCommand comp = (StatusLogCommand)obj;
    return (this.key.equals(comp.key)) && (this.currentStatus == comp.currentStatus) && (this.gsmStatus == comp.gsmStatus) && (this.logEnabled == comp.logEnabled) && (this.logLevel == comp.logLevel) && ((this.textValue == comp.textValue) || ((this.textValue != null) && (this.textValue.equals(comp.textValue)))) && ((this.gsmTextValue == comp.gsmTextValue) || ((this.gsmTextValue != null) && (this.gsmTextValue.equals(comp.gsmTextValue)))) && (this.logDBEnabled == comp.logDBEnabled);
  }

  /**
   * Uses the key alone, which stays consistent with equals because equal commands share a key; a
   * null key throws here.
   */
  public int hashCode()
  {
    return this.key.hashCode();
  }
}
