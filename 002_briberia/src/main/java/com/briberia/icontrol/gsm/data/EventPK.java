package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

/**
 * This class implements an Event primary key.
 *
 */
public class EventPK implements Serializable, Comparable {

  private long timestamp;

  private String alarmURI;

  /**
   * Instantiates a new event pk.
   */
  public EventPK() {
  }

  /**
   * Instantiates a new event pk.
   *
   * @param timestamp the timestamp
   * @param alarmURI the alarm uri
   */
  public EventPK(long timestamp, String alarmURI) {
    this.timestamp = timestamp;
    this.alarmURI = alarmURI;
  }

  /**
   * Gets the timestamp.
   *
   * @return the timestamp
   */
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Sets the timestamp.
   *
   * @param timestamp the new timestamp
   */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Gets the alarm uri.
   *
   * @return the alarm uri
   */
  public String getAlarmURI() {
    return alarmURI;
  }

  /**
   * Sets the alarm uri.
   *
   * @param alarmURI the new alarm uri
   */
  public void setAlarmURI(String alarmURI) {
    this.alarmURI = alarmURI;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Prints as timestamp.alarmURI, e.g. 1000.a1. A null uri prints as 1000.null.
    StringBuffer buffer = new StringBuffer();
    buffer.append(getTimestamp()).append('.').append(getAlarmURI());
    return buffer.toString();
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof EventPK)) {
      return false;
    }
    EventPK castOther = (EventPK) other;
    if (this.getTimestamp() != castOther.getTimestamp()) {
      return false;
    }
    else {
      // A null alarm uri on this side makes the keys unequal unless both sides are the same
      // object.
      String thisUri = this.getAlarmURI();
      if (thisUri == null)
        return false;
      else
        return this.getTimestamp() == castOther.getTimestamp()
            && thisUri.equals(castOther.getAlarmURI());
    }
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // The cast keeps only the low 32 bits: timestamp 4294967298 gives 2. The alarm uri hash is
    // then added with int wraparound.
    int result = (int) this.getTimestamp();

    result += this.getAlarmURI() == null ? 0 : this.getAlarmURI().hashCode();

    return result;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object o) {
    return compareTo((EventPK) o);
  }

  /**
   * Equivalent to compareTo(Object).
   *
   * @param other the other object to be compared against
   * @return -1, 0, or 1 to determine order
   */
  public int compareTo(EventPK other) {
    // Orders by timestamp, then by alarm uri; a null alarm uri sorts before any non-null one.
    long thisTime = this.getTimestamp();
    long otherTime = other.getTimestamp();

    if (thisTime == otherTime) {
      String thisUri = this.getAlarmURI();
      String otherUri = other.getAlarmURI();
      if (thisUri == null || otherUri == null) {
        return thisUri == null ? (otherUri == null ? 0 : -1) : 1;
      }
      int uriOrder = thisUri.compareTo(otherUri);
      return uriOrder < 0 ? -1 : (uriOrder > 0 ? 1 : 0);
    }
    else if (thisTime < otherTime) {
      return -1;
    }
    else {
      return 1;
    }
  }

}
