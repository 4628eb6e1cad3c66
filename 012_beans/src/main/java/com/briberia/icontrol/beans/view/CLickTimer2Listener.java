/*
 * Timer callback: notified on timeout and queried whether still running.
 */
package com.briberia.icontrol.beans.view;

import java.io.Serializable;
import java.util.EventListener;

public interface CLickTimer2Listener extends Serializable, EventListener {
   void timerTimedOut();
   boolean isRunning();

}
