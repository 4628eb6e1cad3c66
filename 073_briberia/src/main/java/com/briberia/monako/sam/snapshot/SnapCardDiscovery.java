/*
 * Records what one discovered card reported: a validity flag, configuredSdiIndex, build number,
 * frame and card IPv4 addresses packed into ints, frame slot, head id and a display form of the
 * slot. Callers fill it through setters, and while dataValid is false the other values count for
 * nothing: equals treats any two invalid records as equal and hashCode returns 0 for them.
 * toString renders addresses as dotted quads and shorts as unsigned numbers, with a shorter form
 * for output cards.
 */
package com.briberia.monako.sam.snapshot;

import java.io.Serializable;

public class SnapCardDiscovery implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final String UNDEFINED_IP_ADDRESS = "Undefined";

  private boolean dataValid = false; // if false, the data in this object should ignored
  /**
   * Starts at -1, which SnapDiscovery treats as an unconfigured card.
   */
  private short configuredSdiIndex = -1;
  private int buildNumber = 0;
  /**
   * Addresses keep the first octet in the top byte; 0 means no address and prints as Undefined.
   */
  private int densiteFrameIpAddress = 0;
  private int cardIpAddress = 0;
  private short densiteFrameSlotAddress = 0;

  /**
   * Text for display, kept apart from the numeric densiteFrameSlotAddress; equals does not compare
   * it and toString does not print it.
   */
  private String densiteFrameSlotNumber = "?";
  private short headId = 0;

  public SnapCardDiscovery() {
  }

  /**
   * @return Returns the configuredSdiIndex.
   */
  public short getConfiguredSdiIndex() {
    return configuredSdiIndex;
  }

  /**
   * @param configuredSdiIndex The configuredSdiIndex to set.
   */
  public void setConfiguredSdiIndex(short configuredSdiIndex) {
    this.configuredSdiIndex = configuredSdiIndex;
  }

  /**
   * @return Returns the buildNumber.
   */
  public int getBuildNumber() {
    return buildNumber;
  }

  /**
   * @param buildNumber The buildNumber to set.
   */
  public void setBuildNumber(int buildNumber) {
    this.buildNumber = buildNumber;
  }

  /**
   * @return Returns the densiteFrameIpAddress.
   */
  public int getDensiteFrameIpAddress() {
    return densiteFrameIpAddress;
  }

  public int getCardIpAddress() {
    return cardIpAddress;
  }

  public String getDensiteFrameIpAddressAsString() {
    return getIpAddressAsString(densiteFrameIpAddress);
  }

  public String getCardIpAddressAsString() {
    return getIpAddressAsString(cardIpAddress);
  }

  private String getIpAddressAsString(int ipAddress) {
    if (ipAddress == 0) {
      return UNDEFINED_IP_ADDRESS;
    }
    StringBuilder buffer = new StringBuilder();
    buffer.append((ipAddress >>> 24) & 0xFF);
    buffer.append(".");
    buffer.append((ipAddress >>> 16) & 0xFF);
    buffer.append(".");
    buffer.append((ipAddress >>> 8) & 0xFF);
    buffer.append(".");
    buffer.append((ipAddress >>> 0) & 0xFF);
    return buffer.toString();
  }

  /**
   * @param densiteFrameIpAddress The densiteFrameIpAddress to set.
   */
  public void setDensiteFrameIpAddress(int densiteFrameIpAddress) {
    this.densiteFrameIpAddress = densiteFrameIpAddress;
  }

  public void setCardIpAddress(int cardIpAddress) {
    this.cardIpAddress = cardIpAddress;
  }

  /**
   * @return Returns the densiteFrameSlotNumber.
   */
  public short getDensiteFrameSlotNumber() {
    // Returns the numeric slot address, not the displayable slot string.
    return densiteFrameSlotAddress;
  }

  /**
   * @param densiteFrameSlotAddress The densiteFrameSlotNumber to set.
   */
  public void setDensiteFrameSlotNumber(short densiteFrameSlotAddress) {
    this.densiteFrameSlotAddress = densiteFrameSlotAddress;
  }

  public String getDisplayableDensiteFrameSlotNumber() {
    return this.densiteFrameSlotNumber;
  }

  public void setDisplayableDensiteFrameSlotNumber(String densiteFrameSlotNumber) {
    this.densiteFrameSlotNumber = densiteFrameSlotNumber;
  }

  public boolean isDataValid() {
    return dataValid;
  }
  public void setDataValid(boolean valid) {
    this.dataValid = valid;
  }

  public short getHeadId() {
    return headId;
  }
  public void setHeadId(final short headId) {
    this.headId = headId;
  }

  @Override
  public String toString() {
    return toString(false);
  }

  @Override
  public boolean equals(final Object object) {
    // Validity is compared first: two invalid records are equal whatever else they hold, and two
    // valid ones must match on all six numeric fields, with the display slot string ignored.
    if (!(object instanceof SnapCardDiscovery)) {
      return false;
    }

    final SnapCardDiscovery cardDiscovery = (SnapCardDiscovery) object;
    if (cardDiscovery.dataValid != this.dataValid) {
      return false;
    }
    if (!this.dataValid) {
      return true;
    }

    if (cardDiscovery.configuredSdiIndex != this.configuredSdiIndex) {
      return false;
    }
    if (cardDiscovery.buildNumber != this.buildNumber) {
      return false;
    }
    if (cardDiscovery.densiteFrameIpAddress != this.densiteFrameIpAddress) {
      return false;
    }
    if (cardDiscovery.densiteFrameSlotAddress != this.densiteFrameSlotAddress) {
      return false;
    }
    if (cardDiscovery.headId != this.headId) {
      return false;
    }
    if (cardDiscovery.cardIpAddress != this.cardIpAddress) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: every invalid record hashes to 0, so records equal under equals share a
    // hash.
    if (!this.dataValid) {
      return 0;
    }
    int result = 1;
    result = 31 * result + this.configuredSdiIndex;
    result = 31 * result + this.buildNumber;
    result = 31 * result + this.densiteFrameIpAddress;
    result = 31 * result + this.densiteFrameSlotAddress;
    result = 31 * result + this.headId;
    result = 31 * result + this.cardIpAddress;
    return result;
  }

  public String toString(final boolean outputCard) {
    // With outputCard true, headId and configuredSdiIndex are left out. Shorts are masked with
    // 0xFFFF to print unsigned, so the default configuredSdiIndex of -1 shows as 65535.
    final StringBuilder builder = new StringBuilder();
    builder.append("{");
    builder.append("dataValid=" + this.dataValid);
    builder.append(", ");
    builder.append("densiteFrameIpAddress=" + getDensiteFrameIpAddressAsString());
    builder.append(", ");
    builder.append("densiteFrameSlotNumber=" + (this.densiteFrameSlotAddress & 0xFFFF));
    builder.append(", ");
    builder.append("cardIpAddress=" + getCardIpAddressAsString());
    if (!outputCard) {
      builder.append(", ");
      builder.append("headId=" + (this.headId & 0xFFFF));
      builder.append(", ");
      builder.append("configuredSdiIndex=" + (this.configuredSdiIndex & 0xFFFF));
    }
    builder.append("}");

    return builder.toString();
  }
}
