package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

/**
 * This class implements a DeviceInfo data object.
 */
public class DeviceInfo extends EntityImpl {

  private static final long serialVersionUID = 1L;

  /**
   * DeviceInfo inherits equals and hashCode from EntityImpl, which need the same runtime class and
   * compare this key.
   */
  private DevicePK pk;

  private String type;

  private String label;

  private String shortLabel;

  private String source;

  private String comments;

  private String frame;

  private String rack;

  private String slot;
  
  //custom device information in html format
  private String customInfo;

  /**
   * Instantiates a new device info.
   * 
   * @param timestamp
   *            the timestamp
   * @param uri
   *            the uri
   * @param type
   *            the type
   * @param label
   *            the label
   * @param shortLabel
   *            the short label
   * @param source
   *            the source
   * @param comments
   *            the comments
   * @param frame
   *            the frame
   * @param rack
   *            the rack
   * @param slot
   *            the slot
   * @param custominfo
   *            the custom info
   */
  public DeviceInfo(long timestamp, String uri, String type, String label,
      String shortLabel, String source, String comments, String frame,
      String rack, String slot, String custominfo) {
    // The key is built first from timestamp and uri. Every other field is stored as given, nulls
    // included.
    setPk(new DevicePK(timestamp, uri));
    setType(type);
    setLabel(label);
    setShortLabel(shortLabel);
    setSource(source);
    setComments(comments);
    setFrame(frame);
    setRack(rack);
    setSlot(slot);
    setCustomInfo(custominfo);
  }

  /**
   * Instantiates a new device info.
   */
  public DeviceInfo() {
    // This gives a key with timestamp 0 and a null uri. Such a key equals no other key, only
    // itself.
    this(0, null);
  }

  /**
   * Instantiates a new device info.
   * 
   * @param timestamp
   *            the timestamp
   * @param deviceURI
   *            the device uri
   */
  public DeviceInfo(long timestamp, String deviceURI) {
    this(new DevicePK(timestamp, deviceURI));
  }

  /**
   * Instantiates a new device info.
   * 
   * @param pk
   *            the pk
   */
  public DeviceInfo(DevicePK pk) {
    // A null pk is accepted. getKey then returns null until a timestamp or uri accessor creates
    // the key through getPkCreate.
    setPk(pk);
  }

  /**
   * Gets the pk, create it if not existing.
   * 
   * @return the pk create
   */
  protected DevicePK getPkCreate() {
    // Creates a key with timestamp 0 and a null uri on demand, so the timestamp and uri accessors
    // never meet a null pk.
    if (getPk() == null)
      setPk(new DevicePK(0, null));
    return getPk();
  }

  /**
   * Gets the pk.
   * 
   * @return the pk
   */
  public DevicePK getPk() {
    return pk;
  }

  /**
   * Sets the pk.
   * 
   * @param pk
   *            the new pk
   */
  protected synchronized void setPk(DevicePK pk) {
    // Synchronized on this object. getPk reads the field without the lock.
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
   * Gets the URI.
   * 
   * @return the URI
   */
  public String getUri() {
    return getPkCreate().getUri();
  }

  /**
   * Sets the URI.
   * 
   * @param URI
   *            the new URI
   */
  public void setUri(String URI) {
    getPkCreate().setUri(URI);
  }

  /**
   * Gets the type.
   * 
   * @return the type
   */
  public String getType() {
    return this.type;
  }

  /**
   * Sets the type.
   * 
   * @param type
   *            the new type
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * Gets the label.
   * 
   * @return the label
   */
  public String getLabel() {
    return this.label;
  }

  /**
   * Sets the label.
   * 
   * @param label
   *            the new label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Gets the short label.
   * 
   * @return the short label
   */
  public String getShortLabel() {
    return this.shortLabel;
  }

  /**
   * Sets the short label.
   * 
   * @param shortlabel
   *            the new short label
   */
  public void setShortLabel(String shortlabel) {
    this.shortLabel = shortlabel;
  }

  /**
   * Gets the source.
   * 
   * @return the source
   */
  public String getSource() {
    return source;
  }

  /**
   * Sets the source.
   * 
   * @param source
   *            the new source
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Gets the comments.
   * 
   * @return the comments
   */
  public String getComments() {
    return this.comments;
  }

  /**
   * Sets the comments.
   * 
   * @param comments
   *            the comments
   */
  public void setComments(String comments) {
    this.comments = comments;
  }

  /**
   * Gets the frame.
   * 
   * @return the frame
   */
  public String getFrame() {
    return frame;
  }

  /**
   * Sets the frame.
   * 
   * @param frame
   *            the frame
   */
  public void setFrame(String frame) {
    this.frame = frame;
  }

  /**
   * Gets the rack.
   * 
   * @return the rack
   */
  public String getRack() {
    return rack;
  }

  /**
   * Sets the rack.
   * 
   * @param rack
   *            the rack
   */
  public void setRack(String rack) {
    this.rack = rack;
  }

  /**
   * Gets the slot.
   * 
   * @return the slot
   */
  public String getSlot() {
    return slot;
  }

  /**
   * Sets the slot.
   * 
   * @param slot
   *            the slot
   */
  public void setSlot(String slot) {
    this.slot = slot;
  }
  
  public String getCustomInfo() {
    return customInfo;
  }
  
  public void setCustomInfo(String custominfo){
      this.customInfo = custominfo;
  }

  /**
   * Gets the key.
   * 
   * @return the key
   */
  public Serializable getKey() {
    // The key is the pk object itself, so setTimestamp and setUri change the key that equals uses.
    // The EntityImpl hashCode is cached on its first call and does not follow later key changes.
    return getPk();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object o) {
    // Orders by key timestamp only, and a null own key sorts first. The argument must be a
    // DeviceInfo with a non-null pk, or the call throws.
    DevicePK key = getPk();
    if (key == null) {
      return -1;
    }
    else {
      return key.compareTo(((DeviceInfo) o).getPk());
    }

  }
}
