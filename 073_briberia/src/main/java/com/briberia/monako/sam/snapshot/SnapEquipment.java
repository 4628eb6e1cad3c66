/*
 * Top node of the snapshot tree, holding frames; addFrame makes this node the frame's parent
 * before storing it, and toString prints each frame under the base line, indented by two spaces.
 */
package com.briberia.monako.sam.snapshot;

import java.util.ArrayList;
import java.util.List;

public class SnapEquipment extends Snap {

  private static final long serialVersionUID = 4148354631417177221L;

  private List<SnapFrame> frames = new ArrayList<SnapFrame>(1);
  
  public SnapEquipment() {
    super();
  }
  public SnapEquipment(String uri, String aFriendlyName, String aDescription) {
    super(uri, aFriendlyName, aDescription);
  }
  
  public List<SnapFrame> getFrames() {
    return frames;
  }

  public void addFrame(SnapFrame frame) {
    // Setting the parent first lets the frame reach this equipment through getParent.
    frame.setParent(this);
    frames.add(frame);
  }

  public String toString() {
  StringBuffer buf = new StringBuffer(super.toString());
  for(SnapFrame frame: frames) {
    buf.append(Snap.newLine);
    buf.append("  ").append(frame.toString());
  }
  return buf.toString();
  }
  
}
