/*
 * Delivers messages to receivers after a delay, on its own thread that the constructor starts.
 * setMessage stores each message with an absolute delivery time and wakes the thread. run wakes at
 * least every 100 ms while messages wait and checks only the head of the list. For example, a 500
 * ms message added before a 100 ms one holds the second back until about 500 ms. Callbacks run
 * while the monitor is held, so setMessage callers block during delivery. close ends the loop and
 * drops undelivered messages.
 */
package com.briberia.icontrol.tools;

import java.util.ArrayList;

public class MessagingDelayQueue  extends Thread {
    private class MessageTmp {
        Object source;
        Object message;
        MessagingDelayQueueReceiver destination;
        long   deliverTime;

        MessageTmp (Object mi_source, Object mo_message, MessagingDelayQueueReceiver mr_destination, long ml_deliverTime) {
            this.source      = mi_source;
            this.message     = mo_message;
            this.destination = mr_destination;
            this.deliverTime = ml_deliverTime;
        }
    }
    private ArrayList list    = new ArrayList(10);
    private boolean   running = false;

    public MessagingDelayQueue () {
        start();
    }

    public synchronized void setMessage(Object mi_source, Object mo_message, int mi_delay, MessagingDelayQueueReceiver mr_destination ) {
        // The delivery time is absolute, so later clock changes shift when pending messages fire.
        long         deliverTime = System.currentTimeMillis() + mi_delay;
        MessageTmp   tmp         = new MessageTmp (mi_source, mo_message, mr_destination, deliverTime);
        list.add(tmp);
        notifyAll();
    }

    public void close() {
        synchronized (this) {
            running = false;
            notifyAll();
        }
    }

    @Override
    public void run() {
        running = true;
        synchronized (this) {
            while (running) {
                try {
                    if (list.size() == 0) {
                       wait();
                    }
                    else {
                       // Polls every 100 ms because setMessage does not notify the thread when the
                       // head becomes due.
                       wait(100);
                    }
                } catch (Exception e) {
                }
                if (!running) return;
                if (list.size() != 0) {
                    MessageTmp tmp = (MessageTmp) list.get(0);
                    if (tmp.deliverTime <= System.currentTimeMillis()) {
                        list.remove(0);
                        // At most one message is delivered per wake-up; messages due at the same
                        // time go out about 100 ms apart.
                        tmp.destination.messageReady (tmp.source, tmp.message, tmp.deliverTime);
                    }
                }
            }
        }
    }

}
