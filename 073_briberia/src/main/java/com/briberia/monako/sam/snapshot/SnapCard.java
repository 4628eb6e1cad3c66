/*
 * Extends the snapshot node with a card's options, properties, statuses and a single serial-number
 * property, all filled in by callers through the add and set methods. toString prints the base
 * line, then the serial number, options, properties and statuses in insertion order, each on its
 * own line indented by eight spaces.
 */
package com.briberia.monako.sam.snapshot;

import java.util.ArrayList;
import java.util.List;

public class SnapCard extends Snap {

  private static final long serialVersionUID = 6303421913733185064L;

  /**
   * The getters return these same lists, so changes made through them show up here and in
   * toString.
   */
  private List<SnapOption> options = new ArrayList<SnapOption>(1);;
  private List<SnapProperty> properties = new ArrayList<SnapProperty>(1);
  private List<SnapStatus> statuses = new ArrayList<SnapStatus>(1);
  private SnapProperty serialNumber;

  public SnapCard() {
    super();
  }
  public SnapCard(String uri, String aFriendlyName, String aDescription) {
    super(uri, aFriendlyName, aDescription);
  }

  public void addStatus(SnapStatus status) {
    statuses.add(status);
  }
  public void addOption(SnapOption option) {
    options.add(option);
  }
  public void addProperty(SnapProperty property) {
    properties.add(property);
  }

  public String toString() {
    StringBuffer aBuffer = new StringBuffer(super.toString());
    aBuffer.append(Snap.newLine);
    // The serial number line is always written; when none was set, StringBuffer appends the text
    // "null".
    aBuffer.append("        ").append(serialNumber);
    for(SnapOption option: options) {
      aBuffer.append(Snap.newLine);
      aBuffer.append("        ").append(option);
     }
    for(SnapProperty property: properties) {
      aBuffer.append(Snap.newLine);
      aBuffer.append("        ").append(property);
     }
    for(SnapStatus status: statuses) {
      aBuffer.append(Snap.newLine);
      aBuffer.append("        ").append(status);
    }
    return aBuffer.toString();
  }

  public List<SnapOption> getOptions() {
    return options;
  }
  public List<SnapProperty> getProperties() {
    return properties;
  }
  public List<SnapStatus> getStatuses() {
    return statuses;
  }
  public final SnapProperty getSerialNumber() {
    return serialNumber;
  }
  public final void setSerialNumber(SnapProperty serialNumber) {
    this.serialNumber = serialNumber;
  }

}
