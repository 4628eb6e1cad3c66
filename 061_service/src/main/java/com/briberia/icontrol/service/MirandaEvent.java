/*
 * Jini remote event that carries a map of service states together with a type code. That type code
 * also serves as the RemoteEvent ID.
 */
package com.briberia.icontrol.service;

import java.util.Map;

import net.jini.core.event.RemoteEvent;

/**
 * Remote event carrying a service state table.
 */
public class MirandaEvent extends RemoteEvent {
  static final long serialVersionUID = 486518255812707572L;
  public static final long EVENT_UPDATE = 1;
  /**
   * One bit shifted left, giving 2, distinct from EVENT_UPDATE's 1.
   */
  public static final long KALEIDO_UPDATE = EVENT_UPDATE << 1;
  public Map serviceStateTable;
  private long mEventType = EVENT_UPDATE;

  public MirandaEvent(Object iEventSource, Map iStateTable, long iEventSeqNum) {
    this(iEventSource, iStateTable, EVENT_UPDATE, iEventSeqNum);
  }

  public MirandaEvent(Object iEventSource, Map iStateTable, long iEventType, long iEventSeqNum) {
    // The type is passed as the RemoteEvent ID, with a null handback.
    super(iEventSource, iEventType, iEventSeqNum, null);
    mEventType = iEventType;
    serviceStateTable = iStateTable;
  }

  public void resetMirandaEvent() {
    serviceStateTable = null;
  }

  public void setStateTable(Map iStateTable) {
    serviceStateTable = iStateTable;
  }

  public long getEventType() {
    return mEventType;
  }

  /**
   * Changes only this field, not the ID stored by RemoteEvent.
   */
  public void setEventType(long iEventType) {
    mEventType = iEventType;
  }
  
  /**
   * Clears the inherited source as well, whereas resetMirandaEvent clears only the state table.
   */
  public void cleanUp() {
    serviceStateTable = null;
    source = null;
  }

}
