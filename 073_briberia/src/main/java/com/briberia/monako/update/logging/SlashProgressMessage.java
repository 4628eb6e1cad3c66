/*
 * Supplies four spinner characters. Ticks that run before this array is assigned see null and are
 * skipped.
 */
package com.briberia.monako.update.logging;

public abstract class SlashProgressMessage extends ProgressMessage {
  
  public SlashProgressMessage() {
    super();
  }
  
  private String[] states = new String[]{"/", "-", "\\", "|" };
  
  @Override
  protected String[] getProgressStates() {
    return states;
  }
}
