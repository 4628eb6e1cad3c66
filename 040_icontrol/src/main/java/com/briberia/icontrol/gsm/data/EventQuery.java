package com.briberia.icontrol.gsm.data;

/**
 * Query filter for events. Each field has a public setter, but some fields, such as metaDataQuery,
 * parentAlarm and subAlarms, are only reachable as public fields.
 */
public class EventQuery extends BaseQuery {
	
  /**
   * Changing this value stops instances serialized under the old value from deserializing.
   */
  private static final long serialVersionUID = 330;  

  /**
   * Order matters: entry i names the value at index i of getTextAttributeValues(), so the two
   * lists must change together.
   */
  public static final String[] TEXT_ATTRIBUTES = new String[] {
      "alarmURI",
      "alarmName",
      "deviceURI",
      "user",
      "groupPath",
      "text",
      "extraInfo"
    };
  
  /**
   * Only these seven integer fields are listed. oldMode and newMode are not, so they never appear
   * in getIntegerAttributeValues().
   */
  public static final String[] INTEGER_ATTRIBUTES = new String[] {
      "type",
      "oldState",
      "newState",
      "oldLatch",
      "newLatch",
      "oldAck",
      "newAck"
  };
  
  public Object id;
    
  public Long minTimestamp;
  public Long maxTimestamp;
  
  public String alarmURI;
  public String alarmName;
  public String deviceURI;
  public String user;
  public String groupPath;
  public String text;
  public String extraInfo;
  
  public Integer type;
  
  public Integer oldState;
  public Integer newState;
  
  public Integer oldLatch;
  public Integer newLatch;
  
  public Integer oldAck;
  public Integer newAck;
  
  public Integer oldMode;
  public Integer newMode;
  
  public EventQuery eventQuery;
  public MetaDataQuery metaDataQuery;

  public String parentAlarm;
  public String[] subAlarms;
  
  /**
   * Depends only on parentAlarm; a query with subAlarms set but no parentAlarm returns false.
   */
  public boolean isForSubAlarms() {
    return parentAlarm != null;
  }

  /**
   * Get the values of all the query's text attributes, in the same
   * order as {@link #TEXT_ATTRIBUTES}.
   * @return the text attribute values
   */
  public String[] getTextAttributeValues() {
    // A new array is built on each call and may hold nulls for unset fields. To add a field,
    // insert it here and in TEXT_ATTRIBUTES at the same index.
    String[] attributes = new String[] {
        alarmURI,
        alarmName,
        deviceURI,
        user,
        groupPath,
        text,
        extraInfo
    };
    // Checks only the length, and only when assertions are enabled; swapping two entries still
    // passes.
    assert attributes.length == TEXT_ATTRIBUTES.length;
    return attributes;
  }

  /**
   * Get the values of all the query's integer attributes, in the same
   * order as {@link #INTEGER_ATTRIBUTES}.
   * @return the integer attribute values
   */
  public Integer[] getIntegerAttributeValues() {
    // Same pairing rule as the text values: index i here matches INTEGER_ATTRIBUTES[i].
    Integer[] attributes = new Integer[] {
        type,
        oldState,
        newState,
        oldLatch,
        newLatch,
        oldAck,
        newAck
    };
    // Catches a count mismatch only with assertions enabled, never a reordering.
    assert attributes.length == INTEGER_ATTRIBUTES.length; 
    return attributes;
  }

  /**
   *  Get Id  
   *  @return id 
   */
  public Object getId() {
    return id;
  }

  /** 
   * Set Id 
   * @param id 
   */
  public void setId(Object id) {
    this.id= id;
  }

  /**
   *  Get MinTimestamp  
   *  @return minTimestamp 
   */
  public Long getMinTimestamp() {
    return minTimestamp;
  }

  /** 
   * Set MinTimestamp 
   * @param minTimestamp 
   */
  public void setMinTimestamp(Long minTimestamp) {
    this.minTimestamp= minTimestamp;
  }

  /**
   *  Get MaxTimestamp  
   *  @return maxTimestamp 
   */
  public Long getMaxTimestamp() {
    return maxTimestamp;
  }

  /** 
   * Set MaxTimestamp 
   * @param maxTimestamp 
   */
  public void setMaxTimestamp(Long maxTimestamp) {
    this.maxTimestamp= maxTimestamp;
  }

  /**
   *  Get AlarmURI  
   *  @return alarmURI 
   */
  public String getAlarmURI() {
    return alarmURI;
  }

  /** 
   * Set AlarmURI 
   * @param alarmURI 
   */
  public void setAlarmURI(String alarmURI) {
    this.alarmURI= alarmURI;
  }

  /**
   *  Get AlarmName  
   *  @return alarmName 
   */
  public String getAlarmName() {
    return alarmName;
  }

  /** 
   * Set AlarmName 
   * @param alarmName 
   */
  public void setAlarmName(String alarmName) {
    this.alarmName= alarmName;
  }

  /**
   *  Get DeviceURI  
   *  @return deviceURI 
   */
  public String getDeviceURI() {
    return deviceURI;
  }

  /** 
   * Set DeviceURI 
   * @param deviceURI 
   */
  public void setDeviceURI(String deviceURI) {
    this.deviceURI= deviceURI;
  }

  /**
   *  Get User  
   *  @return user 
   */
  public String getUser() {
    return user;
  }

  /** 
   * Set User 
   * @param user 
   */
  public void setUser(String user) {
    this.user= user;
  }

  /**
   *  Get GroupPath  
   *  @return groupPath 
   */
  public String getGroupPath() {
    return groupPath;
  }

  /** 
   * Set GroupPath 
   * @param groupPath 
   */
  public void setGroupPath(String groupPath) {
    this.groupPath= groupPath;
  }

  /**
   *  Get Text  
   *  @return text 
   */
  public String getText() {
    return text;
  }

  /** 
   * Set Text 
   * @param text 
   */
  public void setText(String text) {
    this.text= text;
  }

  /**
   *  Get ExtraInfo  
   *  @return extraInfo 
   */
  public String getExtraInfo() {
    return extraInfo;
  }

  /** 
   * Set ExtraInfo 
   * @param extraInfo 
   */
  public void setExtraInfo(String extraInfo) {
    this.extraInfo= extraInfo;
  }

  /**
   *  Get Type  
   *  @return type 
   */
  public Integer getType() {
    return type;
  }

  /** 
   * Set Type 
   * @param type 
   */
  public void setType(Integer type) {
    this.type= type;
  }

  /**
   *  Get OldState  
   *  @return oldState 
   */
  public Integer getOldState() {
    return oldState;
  }

  /** 
   * Set OldState 
   * @param oldState 
   */
  public void setOldState(Integer oldState) {
    this.oldState= oldState;
  }

  /**
   *  Get NewState  
   *  @return newState 
   */
  public Integer getNewState() {
    return newState;
  }

  /** 
   * Set NewState 
   * @param newState 
   */
  public void setNewState(Integer newState) {
    this.newState= newState;
  }

  /**
   *  Get OldLatch  
   *  @return oldLatch 
   */
  public Integer getOldLatch() {
    return oldLatch;
  }

  /** 
   * Set OldLatch 
   * @param oldLatch 
   */
  public void setOldLatch(Integer oldLatch) {
    this.oldLatch= oldLatch;
  }

  /**
   *  Get NewLatch  
   *  @return newLatch 
   */
  public Integer getNewLatch() {
    return newLatch;
  }

  /** 
   * Set NewLatch 
   * @param newLatch 
   */
  public void setNewLatch(Integer newLatch) {
    this.newLatch= newLatch;
  }

  /**
   *  Get OldAck  
   *  @return oldAck 
   */
  public Integer getOldAck() {
    return oldAck;
  }

  /** 
   * Set OldAck 
   * @param oldAck 
   */
  public void setOldAck(Integer oldAck) {
    this.oldAck= oldAck;
  }

  /**
   *  Get NewAck  
   *  @return newAck 
   */
  public Integer getNewAck() {
    return newAck;
  }

  /** 
   * Set NewAck 
   * @param newAck 
   */
  public void setNewAck(Integer newAck) {
    this.newAck= newAck;
  }

  /**
   *  Get OldMode  
   *  @return oldMode 
   */
  public Integer getOldMode() {
    return oldMode;
  }

  /** 
   * Set OldMode 
   * @param oldMode 
   */
  public void setOldMode(Integer oldMode) {
    this.oldMode= oldMode;
  }

  /**
   *  Get NewMode  
   *  @return newMode 
   */
  public Integer getNewMode() {
    return newMode;
  }

  /** 
   * Set NewMode 
   * @param newMode 
   */
  public void setNewMode(Integer newMode) {
    this.newMode= newMode;
  }

  /**
   *  Get EventQuery  
   *  @return eventQuery 
   */
  public EventQuery getEventQuery() {
    return eventQuery;
  }

  /** 
   * Set EventQuery 
   * @param eventQuery 
   */
  public void setEventQuery(EventQuery eventQuery) {
    this.eventQuery= eventQuery;
  }
  
}
