package com.briberia.monako.update.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The ConsoleUpdateLogger logs the current state of the update.<br/>
 * Each slot message is logged on its own line.
 * The first slot is reserved for the global message.<br/>
 *
 */
public class ConsoleUpdateLogger implements UpdateLogger {

  private static final Log log = LogFactory.getLog(ConsoleUpdateLogger.class);

  private String detailedGlobalMessage = null;
  
  /**
   * Index 0 holds the global message, so usable slot numbers are 1 to 29; any index outside 0 to
   * 29 throws ArrayIndexOutOfBoundsException.
   */
  private final static int MAX_SLOTS = 28+1;
  
  private final String[] messages = new String[MAX_SLOTS+1];
  
  /**
   * Logs the whole state after every change, skipping null or empty slots; the detailed global
   * message is logged last, even when null.
   */
  private void print() {
    log.info("------------------------------------------");
    for(int x = 0; x<messages.length; x++) {
      if(messages[x] != null && messages[x].length() > 0)
        log.info("Slot " + x + ": " + messages[x]);
    }
    log.info(detailedGlobalMessage);
  }
  
  /* (non-Javadoc)
   * @see com.briberia.monako.update.logging.UpdateLogger#clearAllSlot()
   */
  public void clearAllSlot() {
    // This also clears the short global message at index 0, but not the detailed global message.
    for(int x = 0; x<messages.length; x++) {
      messages[x] = null;
    }
    print();
  }

  /* (non-Javadoc)
   * @see com.briberia.monako.update.logging.UpdateLogger#clearGlobalMessage()
   */
  public void clearGlobalMessage() {
    messages[0] = null;
    detailedGlobalMessage = null;
    print();
  }

  /* (non-Javadoc)
   * @see com.briberia.monako.update.logging.UpdateLogger#clearSlotMessage(int)
   */
  public void clearSlotMessage(int slot) {
    messages[slot] = null;
    print();
  }

  /* (non-Javadoc)
   * @see com.briberia.monako.update.logging.UpdateLogger#setGlobalMessage(java.lang.String)
   */
  public void setGlobalMessage(String message) {
    setGlobalMessage(message, message);
  }

  /* (non-Javadoc)
   * @see com.briberia.monako.update.logging.UpdateLogger#setGlobalMessage(java.lang.String, java.lang.String)
   */
  public void setGlobalMessage(String message, String detailedMessage) {
    messages[0] = message;
    detailedGlobalMessage = detailedMessage;
    print();
  }

  /* (non-Javadoc)
   * @see com.briberia.monako.update.logging.UpdateLogger#setSlotMessage(int, java.lang.String)
   */
  public void setSlotMessage(int slot, String message) {
    messages[slot] = message;
    print();
  }

}
