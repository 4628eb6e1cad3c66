/*
 * Runs one shared background thread, started when the class loads, that calls a CLickTimerListener
 * repeatedly while a count is active. startCount sets the listener and wakes the thread. After a
 * 500 ms wait the thread calls timerTimedOut about every DELAY_BETWEEN_SEND milliseconds until
 * stopCount clears the listener. All state is read and changed while holding the timer's own
 * monitor, which wait releases between calls.
 */
package com.briberia.icontrol.beans;

public class ClickTimer extends Thread {
  private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.
      getLogger(ClickTimer.class);
  static int DELAY_BETWEEN_SEND = 50;

  private CLickTimerListener listener;
  private boolean toSleep = true;
  private boolean instanceRunning = true;
  private static ClickTimer instance = new ClickTimer();
  static {
    instance.start();
  }

  public static ClickTimer getInstance() {
    return instance;
  }

  public ClickTimer() {
    super("ClickTimer");
  }

  public void startCount(CLickTimerListener listener) {
    synchronized (this) {
      this.listener = listener;
      this.toSleep = false;
      this.notify();
    }
  }

  public void stopCount() {
    synchronized (this) {
      listener = null;
      this.toSleep = true;
      this.notify();
    }
  }

  private void timeout() {
    if (listener != null) {
      listener.timerTimedOut();
    }
  }

  public void run() {
    synchronized (this) {
      while (instanceRunning) {
        while (listener == null) {
          try {
            wait();
          }
          catch (Exception ex) {
            log.error("run", ex);
          }
          if (!instanceRunning) {
            return;
          }
        }

        // If stopCount arrives during this 500 ms wait, the listener is already null and the
        // repeat loop below is skipped.
        if (!toSleep) {
          try {
            wait(500);
          }
          catch (Exception ex) {
            log.error("run", ex);
          }
        }
        // notify the listener repeatedly until the count is stopped
        while ( (!toSleep) && (listener != null)) {
          timeout();
          try {
            wait(DELAY_BETWEEN_SEND);
          }
          catch (Exception ex) {
            log.error("run", ex);
          }
        }
      }
    }
  }

}
