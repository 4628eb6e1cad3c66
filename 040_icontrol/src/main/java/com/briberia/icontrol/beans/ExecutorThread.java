/*
 * Runs queued proxy commands one at a time on a single thread named "ExecutorThread": callers hand
 * ProxyWrapperInterface objects to addToQueue, and run takes them from the queue and calls the
 * method matching each command type.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.tools.MTQueue;

import org.apache.log4j.Logger;

public class ExecutorThread extends Thread {

  private static final Logger log = Logger.getLogger(ExecutorThread.class);

  private MTQueue queue = new MTQueue();

  public ExecutorThread () {
    super("ExecutorThread");
  }

  /**
   * The loop has no exit; an exception from one command is logged and the next item is taken.
   */
  public void run() {
    while (true) {
      try {
        ProxyWrapperInterface wrap = (ProxyWrapperInterface)queue.get();

        // 1: execute, 3: add listener, 4: remove listener
        switch (wrap.getCommandType()) {

          case 1: {
            wrap.execute();
            break;
          }
          case 3: {
            wrap.executeAddListener();
            break;
          }
          case 4: {
            wrap.executeRemoveListener();
            break;
          }


        }

      }
      catch (Exception e) {
        log.error("run", e);
      }
    }
  }

  public void addToQueue(ProxyWrapperInterface wrapper) {
    try {
      queue.send(wrapper);
    }
    catch (MTQueue.Closed mc) {
      log.error("addToQueue", mc);
    }
  }

  /**
   * Closes the current queue and installs a new one; run reads the field on each pass, so its next
   * get uses the new queue.
   */
  public void clearQueue() {
    queue.close();
    queue = new MTQueue();
  }

}
