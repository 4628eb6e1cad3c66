/*
 * Drives a cycling progress indicator from a daemon timer. Starting at construction and then every
 * 500 ms, it advances an index through the subclass's states and calls updateMessage. Ticks are
 * skipped while the states are null. stop cancels the timer.
 */
package com.briberia.monako.update.logging;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ProgressMessage {

  private Timer t = new Timer("SpindleMessageTimer", true);
  
  public ProgressMessage() {
    t.scheduleAtFixedRate(new TimerTask() {
       public void run() {
         if (getProgressStates() == null) {
           return;
         }
         updateProgress();
         updateMessage();
       }
     }, 0, 500);
  }
  
  public void stop() {
    t.cancel();
  }
    
  private int x = 0;
  protected void updateProgress() {
    // The index wraps by modulo. With four states, 3 becomes 0.
    x = (x+1) % getProgressStates().length;
  }
  
  public String getProgress() {
    return getProgressStates()[x];
  }
  
  protected abstract String[] getProgressStates();
  
  public abstract void updateMessage();

}
