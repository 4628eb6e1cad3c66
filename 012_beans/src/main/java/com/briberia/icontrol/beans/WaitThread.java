/*
 * Debounce timer. startWait arms or re-arms a wait of wTime milliseconds, and stopWait cancels it.
 * If the wait runs out with no new call, the thread calls the listener's getInitialVal once. The
 * loop runs while the listener is active and polls every 100 ms when idle. All flag changes happen
 * under the thread's own monitor.
 */
package com.briberia.icontrol.beans;

import org.apache.log4j.Logger;

public class WaitThread extends Thread {
  private final static Logger log = Logger.getLogger(WaitThread.class);

  private WaitListener listener;
  private int wTime = 2000;
  private boolean wait = false;
  private boolean again = false;
  
  
  public WaitThread () {
    super("WaitThread");
  }
  public WaitThread (WaitListener list) {
    this();
    listener = list;
  }
  public WaitThread (int time,WaitListener list) {
    this(list);
    wTime = time;
  }
  public void setTimeout (int t) {
    wTime = t;
  }
  synchronized public void startWait () {
    again = true;
    wait = true;
    notify();
  }
  synchronized public void stopWait () {
    wait = false;
    again = false;
    notify();
  }
  /**
   * Needs a listener; the no-argument constructor leaves it null, so the first isActive call
   * throws and is logged, ending the thread.
   */
  public void run () {
    synchronized(this) {
      try {
        while (listener.isActive()) {
          if (!wait)
            wait(100);
          else {
            // Each startWait during a wait sets again and notifies, which restarts a full wait.
            // For example, with wTime 2000, calls at 0 ms and 1500 ms fire at about 3500 ms.
            while (wait && again) {
              again = false;
              wait(wTime);
            }
            // A stopWait during the wait clears wait, so getInitialVal is skipped.
            if (wait) {
              wait = false;
              listener.getInitialVal();
            }
          }
        }
      }
      catch (Exception e) {
        log.error("run - "+listener,e);
      }
    }
  }
}
