package com.briberia.icontrol.gsm.data;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class implements an Event data object. It can save information about
 * event responsible of production of an alarm and a list of alarms in relation
 * with it (as causes or effect). If an event is the cause of an alarm, it is a
 * RootCause if it doesn't have any parent event that causes it.
 * 
 */
public class Event extends EntityImpl {

  private static final long serialVersionUID = 330L;

  /**
   * The pk is the event's identity: equals, hashCode and compareTo all go through it.
   */
  private EventPK pk;

  private long gsmTimestamp;

  private String alarmName;

  private String deviceURI;

  private String deviceClass;

  private int type;

  private String user;

  private String groupPath;

  private int oldState;

  private int newState;

  private int oldLatch;

  private int newLatch;

  private int oldAck;

  private int newAck;

  private int oldMode;

  private int newMode;

  private long timecode;

  private String text;

  private String extraInfo;

  /**
   * Not set by the full constructor and left out of toString.
   */
  private Object customData;

  // ------------- relations ---------------------------

  private Set causes;

  private Set effects;

  private DeviceInfo deviceInfo;

  /**
   * Instantiates a new event.
   * 
   * @param timestamp
   *            the timestamp
   * @param alarmURI
   *            the alarm uri
   * @param alarmName
   *            the alarm name
   * @param deviceURI
   *            the device uri
   * @param deviceClass
   *            the device class
   * @param type
   *            the type
   * @param user
   *            the user
   * @param groupPath
   *            the group path
   * @param oldState
   *            the old state
   * @param newState
   *            the new state
   * @param oldLatch
   *            the old latch
   * @param newLatch
   *            the new latch
   * @param oldAck
   *            the old ack
   * @param newAck
   *            the new ack
   * @param oldMode
   *            the old mode
   * @param newMode
   *            the new mode
   * @param timecode
   *            the timecode
   * @param text
   *            the text
   * @param extraInfo
   *            the extra info
   * @param gsmTimestamp
   *            the gsm timestamp
   */
  public Event(long timestamp, String alarmURI, String alarmName,
      String deviceURI, String deviceClass, int type, String user,
      String groupPath, int oldState, int newState, int oldLatch,
      int newLatch, int oldAck, int newAck, int oldMode, int newMode,
      long timecode, String text, String extraInfo, long gsmTimestamp) {
    // Sets only the key, the scalar fields and the gsm timestamp. causes, effects, deviceInfo and
    // customData stay null.
    setPk(new EventPK(timestamp, alarmURI));
    setDeviceURI(deviceURI);
    setDeviceClass(deviceClass);
    setAlarmName(alarmName);
    setType(type);
    setUser(user);
    setGroupPath(groupPath);
    setOldState(oldState);
    setNewState(newState);
    setOldLatch(oldLatch);
    setNewLatch(newLatch);
    setOldAck(oldAck);
    setNewAck(newAck);
    setOldMode(oldMode);
    setNewMode(newMode);
    setTimecode(timecode);
    setText(text);
    setExtraInfo(extraInfo);
    setGsmTimestamp(gsmTimestamp);
  }

  /**
   * Instantiates a new event.
   */
  public Event() {
    // This gives a key with timestamp 0 and a null alarm uri. Such an event equals only itself,
    // and its hashCode is 0 + 0 = 0.
    this(0, null);
  }

  /**
   * Instantiates a new event.
   * 
   * @param timestamp
   *            the timestamp
   * @param alarmURI
   *            the alarm uri
   */
  public Event(long timestamp, String alarmURI) {
    this(new EventPK(timestamp, alarmURI));
  }

  /**
   * Instantiates a new event.
   * 
   * @param pk
   *            the pk
   */
  public Event(EventPK pk) {
    // A null pk is allowed. The key stays null until an accessor that calls getPkCreate runs.
    setPk(pk);
  }

  /**
   * Gets the pk, create it if not existing.
   * 
   * @return the pk create
   */
  protected EventPK getPkCreate() {
    // Creates a key with timestamp 0 and a null alarm uri on demand, so the timestamp and alarm
    // uri accessors never meet a null pk.
    if (getPk() == null)
      setPk(new EventPK(0, null));
    return getPk();
  }

  /**
   * Gets the pk.
   * 
   * @return the pk
   */
  public EventPK getPk() {
    return pk;
  }

  /**
   * Sets the pk.
   * 
   * @param pk
   *            the new pk
   */
  protected synchronized void setPk(EventPK pk) {
    // Synchronized on this event. getPk reads the field without the lock.
    this.pk = pk;
  }

  /**
   * Gets the timestamp.
   * 
   * @return the timestamp
   */
  public long getTimestamp() {
    return getPkCreate().getTimestamp();
  }

  /**
   * Sets the timestamp.
   * 
   * @param timestamp
   *            the new timestamp
   */
  public void setTimestamp(long timestamp) {
    getPkCreate().setTimestamp(timestamp);
  }

  /**
   * Gets the alarm uri.
   * 
   * @return the alarm uri
   */
  public String getAlarmURI() {
    return getPkCreate().getAlarmURI();
  }

  /**
   * Sets the alarm uri.
   * 
   * @param alarmURI
   *            the new alarm uri
   */
  public void setAlarmURI(String alarmURI) {
    getPkCreate().setAlarmURI(alarmURI);
  }

  /**
   * Gets the device uri.
   * 
   * @return the device uri
   */
  public String getDeviceURI() {
    return deviceURI;
  }

  /**
   * Sets the device uri.
   * 
   * @param deviceURI
   *            the new device uri
   */
  public void setDeviceURI(String deviceURI) {
    this.deviceURI = deviceURI;
  }

  /**
   * Gets the device class.
   * 
   * @return the device class
   */
  public String getDeviceClass() {
    return deviceClass;
  }

  /**
   * Sets the device class.
   * 
   * @param deviceClass
   *            the new device class
   */
  public void setDeviceClass(String deviceClass) {
    this.deviceClass = deviceClass;
  }

  /**
   * Gets the alarm name.
   * 
   * @return the alarm name
   */
  public String getAlarmName() {
    return alarmName;
  }

  /**
   * Sets the alarm name.
   * 
   * @param alarmName
   *            the new alarm name
   */
  public void setAlarmName(String alarmName) {
    this.alarmName = alarmName;
  }

  /**
   * Gets the type.
   * 
   * @return the type
   */
  public int getType() {
    return type;
  }

  /**
   * Sets the type.
   * 
   * @param type
   *            the new type
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * Gets the user.
   * 
   * @return the user
   */
  public String getUser() {
    return user;
  }

  /**
   * Sets the user.
   * 
   * @param user
   *            the new user
   */
  public void setUser(String user) {
    this.user = user;
  }

  /**
   * Gets the group path.
   * 
   * @return the group path
   */
  public String getGroupPath() {
    return groupPath;
  }

  /**
   * Sets the group path.
   * 
   * @param groupPath
   *            the new group path
   */
  public void setGroupPath(String groupPath) {
    this.groupPath = groupPath;
  }

  /**
   * Gets the old state.
   * 
   * @return the old state
   */
  public int getOldState() {
    return oldState;
  }

  /**
   * Sets the old state.
   * 
   * @param value
   *            the new old state
   */
  public void setOldState(int value) {
    oldState = value;
  }

  /**
   * Gets the new state.
   * 
   * @return the new state
   */
  public int getNewState() {
    return newState;
  }

  /**
   * Sets the new state.
   * 
   * @param value
   *            the new new state
   */
  public void setNewState(int value) {
    newState = value;
  }

  /**
   * Gets the old latch.
   * 
   * @return the old latch
   */
  public int getOldLatch() {
    return oldLatch;
  }

  /**
   * Sets the old latch.
   * 
   * @param value
   *            the new old latch
   */
  public void setOldLatch(int value) {
    oldLatch = value;
  }

  /**
   * Gets the new latch.
   * 
   * @return the new latch
   */
  public int getNewLatch() {
    return newLatch;
  }

  /**
   * Sets the new latch.
   * 
   * @param value
   *            the new new latch
   */
  public void setNewLatch(int value) {
    newLatch = value;
  }

  /**
   * Gets the old ack.
   * 
   * @return the old ack
   */
  public int getOldAck() {
    return oldAck;
  }

  /**
   * Sets the old ack.
   * 
   * @param value
   *            the new old ack
   */
  public void setOldAck(int value) {
    oldAck = value;
  }

  /**
   * Gets the new ack.
   * 
   * @return the new ack
   */
  public int getNewAck() {
    return newAck;
  }

  /**
   * Sets the new ack.
   * 
   * @param value
   *            the new new ack
   */
  public void setNewAck(int value) {
    newAck = value;
  }

  /**
   * Gets the old mode.
   * 
   * @return the old mode
   */
  public int getOldMode() {
    return oldMode;
  }

  /**
   * Sets the old mode.
   * 
   * @param oldMode
   *            the new old mode
   */
  public void setOldMode(int oldMode) {
    this.oldMode = oldMode;
  }

  /**
   * Gets the new mode.
   * 
   * @return the new mode
   */
  public int getNewMode() {
    return newMode;
  }

  /**
   * Sets the new mode.
   * 
   * @param newMode
   *            the new new mode
   */
  public void setNewMode(int newMode) {
    this.newMode = newMode;
  }

  /**
   * Gets the timecode.
   * 
   * @return the timecode
   */
  public long getTimecode() {
    return timecode;
  }

  /**
   * Sets the timecode.
   * 
   * @param timecode
   *            the new timecode
   */
  public void setTimecode(long timecode) {
    this.timecode = timecode;
  }

  /**
   * Gets the text.
   * 
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * Sets the text.
   * 
   * @param text
   *            the new text
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * Gets the extra info.
   * 
   * @return the extra info
   */
  public String getExtraInfo() {
    return extraInfo;
  }

  /**
   * Sets the extra info.
   * 
   * @param extraInfo
   *            the new extra info
   */
  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  /**
   * Gets the gsm timestamp.
   * 
   * @return the gsm timestamp
   */
  public long getGsmTimestamp() {
    return gsmTimestamp;
  }

  /**
   * Sets the gsm timestamp.
   * 
   * @param gsmTimestamp
   *            the new gsm timestamp
   */
  public void setGsmTimestamp(long gsmTimestamp) {
    this.gsmTimestamp = gsmTimestamp;
  }

  /**
   * Gets the custom data.
   * 
   * @return the custom data
   */
  public Object getCustomData() {
    return this.customData;
  }

  /**
   * Sets the custom data.
   * 
   * @param customData
   *            the new custom data
   */
  public void setCustomData(Object customData) {
    this.customData = customData;
  }

  /**
   * Gets the causes.
   * 
   * @return the causes
   */
  public Set getCauses() {
    // Created on first access, so callers can add to the returned set directly. isRootCause reads
    // the field instead, so no set gets created there.
    if (causes == null) {
      causes = new HashSet();
    }
    return causes;
  }

  private void setCauses(Set causes) {
    this.causes = causes;
  }

  /**
   * Gets the effects.
   * 
   * @return the effects
   */
  public Set getEffects() {
    if (effects == null) {
      effects = new HashSet();
    }
    return effects;
  }

  private void setEffects(Set effects) {
    this.effects = effects;
  }

  /**
   * Gets the device info.
   * 
   * @return the device info
   */
  public DeviceInfo getDeviceInfo() {
    return deviceInfo;
  }

  /**
   * Sets the device info.
   * 
   * @param deviceInfo
   *            the new device info
   */
  public void setDeviceInfo(DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  // ------------- utility methods ---------------------------

  /**
   * Adds the cause.
   * 
   * @param e
   *            the cause event
   */
  public void addCause(Event e) {
    // A null cause is ignored. The link goes both ways, so the cause also lists this event among
    // its effects.
    if (e != null) {
      // Only the cause's monitor is held. This event's causes set is changed under the cause's
      // lock, not under this event's own.
      synchronized (e) {
        getCauses().add(e);
        e.getEffects().add(this);
      }
    }
  }

  /**
   * Checks if is root cause.
   * 
   * @return true, if is root cause
   */
  public boolean isRootCause() {
    // True when no cause was ever added or the set is empty. It checks the field directly so that
    // no set is allocated.
    return (causes == null || causes.isEmpty());
  }

  /**
   * Gets the root causes.
   * 
   * @return the root causes
   */
  public Set getRootCauses() {
    // A root cause returns a set holding only itself. The recursion keeps no visited set, so the
    // cause graph must be acyclic.
    Set results = new HashSet();
    if (isRootCause()) {
      results.add(this);
    }
    else {
      // Causes with equal keys collapse in the HashSet, since Event equality is by key.
      for (Iterator iter = getCauses().iterator(); iter.hasNext();) {
        Event e = (Event) iter.next();
        if (e.isRootCause()) {
          results.add(e);
        }
        else {
          // add all the parent cause of this cause
          results.addAll(e.getRootCauses());
        }
      }
    }
    return results;
  }

  /**
   * Gets the all causes, recursively.
   * 
   * @return the all causes
   */
  public Set getAllCauses() {
    // Collects direct and indirect causes but not this event. The cause graph must be acyclic here
    // as well.
    Set results = new HashSet();
    for (Iterator iter = getCauses().iterator(); iter.hasNext();) {
      Event c = (Event) iter.next();
      results.add(c);
      if (!c.isRootCause()) {
        // if not a root cause, then add all found causes
        results.addAll(c.getAllCauses());
      }
    }
    return results;
  }

  // ---------------------- entity stuff -----------------------------

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Leaves out causes, effects, deviceInfo, customData and gsmTimestamp, so printing an event
    // never walks the cause graph.
    return new ToStringBuilder(this).append("pk", getPk()).append(
        "alarmName", alarmName).append("deviceURI", deviceURI).append(
        "deviceClass", deviceClass).append("type", type).append("user",
        user).append("groupPath", groupPath).append("oldState", oldState)
        .append("newState", newState).append("oldLatch", oldLatch).append(
            "newLatch", newLatch).append("oldAck", oldAck).append("newAck",
            newAck).append("oldMode", oldMode).append("newMode", newMode)
        .append("timecode", timecode).append("text", text).append(
            "extraInfo", extraInfo).toString();
  }

  /**
   * Gets the key.
   * 
   * @return the key
   */
  public Serializable getKey() {
    return getPk();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Unlike EntityImpl, this accepts any Event subclass. An event without a key equals only
    // itself.
    if (!(other instanceof Event)) {
      return false;
    }
    Serializable key = getKey();
    if (key == null) {
      return false;
    }
    else {
      return key.equals(((Event) other).getKey());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Not cached, unlike EntityImpl, so it follows key changes. An event whose timestamp or alarm
    // uri changes while held in a HashSet is no longer found by lookup.
    Serializable key = getKey();
    if (key == null) {
      return 0;
    }
    else {
      return key.hashCode();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object o) {
    // Orders by key, timestamp then alarm uri, and a null own key sorts first. The argument must
    // be an Event with a non-null pk, or the call throws.
    EventPK key = getPk();
    if (key == null) {
      return -1;
    }
    else {
      return key.compareTo(((Event) o).getPk());
    }

  }

}
