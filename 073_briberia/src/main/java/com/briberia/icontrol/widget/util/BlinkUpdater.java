/*
 * Drives every registered Blinker from one daemon Timer thread, calling blink with true on odd
 * wall-clock seconds and false on even ones so that all widgets flash in step. A lazily created
 * single instance owns the timer, the current phase and the blinker set, and the static register
 * and unregister methods are the only way in. The task is aligned to the start of each second and
 * rescheduled when it drifts.
 */
package com.briberia.icontrol.widget.util;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manage blinking (ie: switching between 2 values at 1 sec interval) for all
 * widgets that implements Blinkers.
 * 
 * 
 */
public class BlinkUpdater {

    private static final Log log = LogFactory.getLog(BlinkUpdater.class);

    /**
     * Synchronized because the timer thread iterates the set while callers add and remove; the
     * iteration itself must still hold the set's lock.
     */
    private Set<Blinker> blinkers = Collections.synchronizedSet(new HashSet<Blinker>());

    private Timer timer;

    private TimerTask task;

    /**
     * Last phase sent to the blinkers; registerBlinker reads it so a new widget starts in the
     * current phase.
     */
    private boolean state = false;

    private static BlinkUpdater blinkUpdater;

    private BlinkUpdater() {
        // The second argument makes the timer thread a daemon, so it does not keep the JVM alive.
        timer = new Timer("BlinkUpdater Timer", true);
        registerTask();
    }

    private static BlinkUpdater getInstance() {
        if (blinkUpdater == null) {
            blinkUpdater = new BlinkUpdater();
        }

        return blinkUpdater;
    }

    private void registerTask() {
        // Cancelling the old task before scheduling a new one leaves only one active task; purge
        // drops the cancelled task from the timer queue.
        if (task != null) {
            task.cancel();
            timer.purge();
        }

        task = new TimerTask() {

            private Calendar internalCalendar = Calendar.getInstance();

            @Override
            public void run() {
                internalCalendar.setTimeInMillis(System.currentTimeMillis());

                int second = internalCalendar.get(Calendar.SECOND);

                // The parity of the current second gives the phase: second 37 gives 1, turning
                // blinkers on, and second 38 turns them off.
                int stateId = second % 2;

                state = stateId == 1;

                // The set's lock must be held while iterating a synchronizedSet. Catching per
                // blinker keeps one failing widget from skipping the rest or ending the timer
                // thread, since an exception escaping a TimerTask cancels its Timer.
                synchronized (blinkers) {
                    for (Blinker blinker : blinkers) {
                        try {
                            blinker.blink(state);
                        } catch (Exception e) {
                            log.error("Unable to blink widget.", e);
                        }
                    }
                }

                long ms = internalCalendar.get(Calendar.MILLISECOND);
                
                // If this run started more than 50 ms after the second boundary, the task is
                // rebuilt so the next run lands on a boundary again; cancelling the current task
                // from inside its own run still lets this run finish.
                if (ms > 50L) {
                    log.info("Adjusting BlinkUpdater since we are "+ms+" ms off.");
                    registerTask();
                }
                
                if (log.isDebugEnabled()) {
                    log.debug("Got blinkers execute at "+ms+" ms.");
                }
                
            }
        };

        // Delay to the next whole second: at a clock value ending in 730 ms the delay is 270 ms,
        // so the runs happen near each .000.
        long delay = 1000L - System.currentTimeMillis() % 1000L;

        timer.scheduleAtFixedRate(task, delay, 1000L);        
    }

    public static void registerBlinker(Blinker blinker) {
        BlinkUpdater blinkUpdater = getInstance();

        blinkUpdater.blinkers.add(blinker);

        // Applies the current phase at once, so the widget does not wait up to a second to join
        // the others.
        blinker.blink(blinkUpdater.state);
    }

    public static boolean unregisterBlinker(Blinker blinker) {
        boolean result = getInstance().blinkers.remove(blinker);

        // Turns the widget off whether or not it was registered, so it is not left showing the on
        // phase; the return value tells whether it was in the set.
        blinker.blink(false);

        return result;
    }

}
