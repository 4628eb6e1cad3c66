/*
 * Snapshot node for a frame that holds slots and a serial number; addSlot sets this frame as each
 * slot's parent, and toString prints each slot under the base line, indented by four spaces.
 */
package com.briberia.monako.sam.snapshot;

import java.util.ArrayList;
import java.util.List;

public class SnapFrame extends Snap {

  private static final long serialVersionUID = -5432900692540675449L;

  /**
   * 13 is only the starting capacity; more slots can still be added.
   */
  private List<SnapSlot> slots = new ArrayList<SnapSlot>(13);
  /**
   * Starts as an empty string rather than null.
   */
  private String serialNumber = "";
  
  public SnapFrame() {
  }
  public SnapFrame(String uri, String aFriendlyName, String aDescription) {
    super(uri, aFriendlyName, aDescription);
  }
  
  public List<SnapSlot> getSlots() {
    return slots;
  }

  public void addSlot(SnapSlot slot) {
    slot.setParent(this);
    slots.add(slot);
  }

  public String getSerialNumber() {
    return serialNumber;
  }
  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String toString() {
  StringBuffer buf = new StringBuffer(super.toString());
  for(SnapSlot slot: slots) {
    buf.append(Snap.newLine);
    buf.append("    ").append(slot.toString());
      
  }
  return buf.toString();
  }
  
}
