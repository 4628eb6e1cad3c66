package com.briberia.monako.update.logging;

/**
 * The UpdateLogger has several methods to help display the current state of the update
 *
 */
public interface UpdateLogger {

  public void setGlobalMessage(String message);
  public void setGlobalMessage(String message, String detailedMessage);

  public void clearGlobalMessage();

  /**
   * In ConsoleUpdateLogger, slot 0 holds the global message, so card slots start at 1.
   */
  public void setSlotMessage(int slot, String message);

  public void clearSlotMessage(int slot);

  public void clearAllSlot();
}
