/*
 * Callback invoked on the delay queue's thread with the scheduled delivery time.
 */
package com.briberia.icontrol.tools;

public interface MessagingDelayQueueReceiver {
    void messageReady(Object mi_source, Object mo_message, long deliverTime);
}
