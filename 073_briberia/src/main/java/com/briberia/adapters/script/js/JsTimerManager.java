package com.briberia.adapters.script.js;

import com.briberia.adapters.agent.timer.service.TimerFactory;
import com.briberia.adapters.agent.timer.service.TimerManagerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.ScriptableObject;

/**
 * {@code Javascript} class to manage and group all the actions about the
 * timerManager.
 */
public class JsTimerManager extends ScriptableObject {

    /**
     * the log.
     */
    private static final Log log = LogFactory.getLog(JsTimerManager.class);

    /**
     * the clientId for the current JS head player.
     */
    private long clientId = -1;

    /**
     * Default constructor.
     */
    public JsTimerManager() {
        // The client id is fetched on a background thread so that construction does not wait on
        // the timer service. If the fetch fails, the id stays -1 and getClientId tries again
        // later.
        Runnable preFetch = new Runnable() {

            public void run() {
                try {
                    clientId = TimerFactory.getInstance().getUniqueCliendId();
                } catch (Throwable e) {
                    log.info("cannot preload connection to timerManager.");
                }
            }
        };
        new Thread(preFetch, "JsTimerManager preFetch thread").start();
    }

    /**
     * Call the startTimer function on a talent timerUUID.
     * 
     * @param timerUUID
     *            the timer UUID.
     */
    public void jsFunction_start(String timerUUID) {
        if (log.isDebugEnabled()) {
            log.debug("start timer called timerUUID: " + timerUUID);
        }
        // Each start gets its own thread, so this call returns at once. Failures are only logged.
        Runnable preFetch = new StartThread(timerUUID);
        new Thread(preFetch, "JsTimerManager start thread").start();
    }

    /**
     * Runnable class to start the timer.
     */
    public class StartThread implements Runnable {

        /**
         * the timer UUID to start.
         */
        private String timerUUID;

        /**
         * Constructor.
         * @param timerUUID the timer UUID.
         */
        StartThread(String timerUUID) {
            this.timerUUID = timerUUID;
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            try {
                // The timestamp is taken when the thread runs, not when the script called start.
                TimerFactory.getInstance().start(getClientId(), timerUUID, System.currentTimeMillis()); 
                        
            } catch (TimerManagerException e) {
                log.error("cannot start timer", e);
            }
        }
        
    }

    /**
     * Call the pause function on a talent timerUUID.
     * 
     * @param timerUUID
     *            the timer UUID.
     */
    public void jsFunction_pause(String timerUUID) {
        if (log.isDebugEnabled()) {
            log.debug("pause timer called timerUUID: " + timerUUID);
        }

        try {
            // Unlike start, pause and reset run on the caller's thread.
            TimerFactory.getInstance().pause(getClientId(), timerUUID, System.currentTimeMillis());
        } catch (TimerManagerException e) {
            log.error("cannot pause timer", e);
        }
    }

    /**
     * Call the reset function on a talent timerUUID.
     * 
     * @param timerUUID
     *            the timer UUID.
     */
    public void jsFunction_reset(String timerUUID) {
        if (log.isDebugEnabled()) {
            log.debug("reset timer called timerUUID: " + timerUUID);
        }

        try {
            TimerFactory.getInstance().reset(getClientId(), timerUUID);
        } catch (TimerManagerException e) {
            log.error("cannot reset timer", e);
        }
    }

    /**
     * Gets the Timer ClientId. Retreives it if it does not exists.
     * 
     * @return the Timer ClientId.
     */
    private long getClientId() {
        // -1 means no id has been obtained yet. If this retry also fails, -1 is returned and
        // passed to the timer call.
        if (clientId == -1) {
            try {
                clientId = TimerFactory.getInstance().getUniqueCliendId();
            } catch (Throwable e) {
                log.info("cannot preload connection to timerManager.");
            }
        }

        return clientId;
    }

    /**
     * {@inheritDoc}
     */
    public String getClassName() {
        return "TimerManager";
    }
}
