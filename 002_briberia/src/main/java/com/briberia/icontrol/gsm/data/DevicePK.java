package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

/**
 * This class implements a device primary key.
 */
public class DevicePK implements Serializable, Comparable {

  private static final long serialVersionUID = 330L;

  private long timestamp;

  private String uri;

  /**
   * Instantiates a new device pk.
   */
  public DevicePK() {
  }

  /**
   * Instantiates a new device pk.
   * 
   * @param timestamp
   *            the timestamp
   * @param uri
   *            the uri
   */
  public DevicePK(long timestamp, String uri) {
    this.timestamp = timestamp;
    this.uri = uri;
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
   * @param timestamp
   *            the new timestamp
   */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Gets the uri.
   * 
   * @return the uri
   */
  public String getUri() {
    return uri;
  }

  /**
   * Sets the uri.
   * 
   * @param uri
   *            the new uri
   */
  public void setUri(String uri) {
    this.uri = uri;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Prints as (timestamp,uri), e.g. (1000,dev1). A null uri prints as null.
    return "(" + getTimestamp() + "," + getUri() + ")";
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
    if (!(other instanceof DevicePK)) {
      return false;
    }
    DevicePK castOther = (DevicePK) other;
    if (this.getTimestamp() != castOther.getTimestamp()) {
      return false;
    }
    else {
      // A null uri on this side makes the keys unequal unless both sides are the same object.
      String thisUri = this.getUri();
      if (thisUri == null)
        return false;
      else
        return this.getTimestamp() == castOther.getTimestamp() && thisUri.equals(castOther.getUri());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // The cast keeps only the low 32 bits: timestamps 4294967297 and 1 both give 1. The uri hash
    // is then added with int wraparound.
    int result = (int) this.getTimestamp();

    result += this.getUri() == null ? 0 : this.getUri().hashCode();

    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object o) {
    return compareTo((DevicePK) o);
  }

  /**
   * Equivalent to compareTo(Object).
   * 
   * @param other
   *            the other object to be compared against
   * @return -1, 0, or 1 to determine order
   */
  public int compareTo(DevicePK other) {
    // Orders by timestamp only. Keys with equal timestamps compare as 0 even when their uris
    // differ and equals is false.
    long thisTime = this.getTimestamp();
    long otherTime = other.getTimestamp();

    if (thisTime == otherTime) {
      return 0;
    }
    else if (thisTime < otherTime) {
      return -1;
    }
    else {
      return 1;
    }
  }

}
