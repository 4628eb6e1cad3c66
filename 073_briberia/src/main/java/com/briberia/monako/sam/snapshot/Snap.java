/*
 * Holds the data every snapshot node shares: a URI, a friendly name, a description and an optional
 * parent node. Container subclasses set that parent when they add a child, so equipment, frames
 * and cards form a tree whose toString calls nest.
 */
package com.briberia.monako.sam.snapshot;

import java.io.Serializable;

public abstract class Snap implements Serializable {
  private String uri;
  private String friendlyName;
  private String description;
  private Snap parent;
  protected static final String newLine = "\n";

  public Snap() {
  }

  public Snap(String uri, String aFriendlyName, String aDescription) {
    this.uri = uri;
    this.friendlyName = aFriendlyName;
    this.description = aDescription;
  }

  public String getURI() {
    return uri;
  }

  public void setParent(Snap parent) {
    this.parent = parent;
  }
  public String getFriendlyName() {
    return friendlyName;
  }
  public void setFriendlyName(String friendlyName) {
    this.friendlyName = friendlyName;
  }
  public String getDescription() {
    return description;
  }
  public Snap getParent() {
    return parent;
  }
  @Override
  public String toString() {
    // The result is the description followed by the URI, e.g. description "Main" and URI "x" give
    // "Main, uri=x"; subclass toString methods add their child lines after this text.
    StringBuffer aBuffer = new StringBuffer(getDescription());
    aBuffer.append(", uri=").append(getURI());
    return aBuffer.toString();
  }

}
