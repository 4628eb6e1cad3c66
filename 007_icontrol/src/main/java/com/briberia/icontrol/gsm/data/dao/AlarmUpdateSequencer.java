package com.briberia.icontrol.gsm.data.dao;

import com.briberia.icontrol.gsm.common.Alarm;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Maintains state mappings for FIFO processing.
 * Manages status lifecycle including cleanup.
 *
 */
public class AlarmUpdateSequencer {

    private static final Logger log = Logger.getLogger(AlarmUpdateSequencer.class);
    /**
     * Time in milliseconds to keep an entry in the map.
     * If the entry's client has not received an update in this time it is no longer "sync'd"
     */
    public static final long STATE_MAPPING_TIME_TO_LIVE
        = Long.getLong("icontrol.gsm.data.stateMappingTimeToLive", 60000);
    /**
     * Time in milliseconds to attempt a map cleanup.
     * Should be set to some factor of the {@link #STATE_MAPPING_TIME_TO_LIVE}.
     */
    public static final long STATE_MAPPING_CLEANUP_INTERVAL
        = Long.getLong("icontrol.gsm.data.stateTrackerCleanupInterval", 30 /* min */ * 60 * 1000/*sec*/);
    /**
     * Plain HashMap. Every access is made while holding this object's monitor.
     */
    private final Map<Object, StatusEntry> statusMap = new HashMap<Object, StatusEntry>();
    private MapCleaner cleaner;

    /**
     * ctor.
     */
    public AlarmUpdateSequencer() {
    }

    public void init() {
        // Without init no cleanup runs, and the map only grows.
        beginCleaner();
    }

    public void destroy() {
        endCleaner();
    }

    protected void beginCleaner() {
        synchronized (this) {
            // A TimerTask can be scheduled only once, so each start needs a fresh MapCleaner.
            cleaner = new MapCleaner();
            cleaner.begin();
        }
    }

    protected void endCleaner() {
        synchronized (this) {
            if (cleaner != null) {
                cleaner.end();
                cleaner = null;
            }
        }
    }

    /**
     * Examines a new status to verify FIFO order.
     *
     * @param alarm An alarm object that contains status.
     * @return Either the last status received by the client or
     * the new status if in FIFO order.
     */
    public Alarm applyStatus(Alarm alarm) {
        // A null alarm leaves the map untouched.
        if (alarm == null) {
            log.warn("applyStatus - null parameter");
            return null;
        }
        // Compare and store share one lock, so a concurrent newer status cannot be overwritten
        // between the check and the put.
        synchronized (this) {
            Object id = getStatusId(alarm);
            Alarm status = getStatus(id);
            // The stored status wins only when strictly newer. Equal timestamps count as in order,
            // and the incoming alarm replaces the stored one.
            if (status != null
                    && status.getTimestamp() > alarm.getTimestamp()) {
                if (log.isInfoEnabled()) {
                    // rare
                    log.info("applyStatus - status reordered: " + alarm + " --> " + status);
                }
                //return last known to client
                return status;
            } else {
                //the status we received is the last known...
                //ready for client too
                if (log.isDebugEnabled()) {
                    log.debug("applyStatus - new status: " + alarm);
                }
                putStatus(alarm);
                return alarm;
            }
        }
    }

    /**
     * Maps uri to id.
     * @param status Status to get id from.
     * @return id.
     */
    public Object getStatusId(Alarm status) {
        if (status == null) {
            return null;
        } else {
            // currently direct map
            return status.getDescriptor().getURI();
        }
    }

    /**
     * Retrieves last status from id (map).
     * @param id Id to get status for.
     * @return Last saved status.
     */
    protected Alarm getStatus(Object id) {
        Alarm a = null;
        synchronized (this) {
            StatusEntry e = statusMap.get(id);
            if (e != null) {
                a = e.getStatus();
            }
        }
        return a;
    }

    /**
     * Sets the client's current status for an id (map).
     * @param status Status to save.
     */
    protected void putStatus(Alarm status) {
        synchronized (this) {
            Object id = getStatusId(status);
            // The entry is stamped with the current time, not the alarm's timestamp, so expiry
            // counts from the last accepted update.
            StatusEntry e = new StatusEntry(id, status);
            statusMap.put(id, e);
        }
    }

    private void doCleanup() {
        synchronized (this) {
            if (statusMap.isEmpty()) {
                return;
            }

            // map is live, so perform cleanup
            boolean logEnabled = log.isInfoEnabled();

            // One clock reading judges every entry against the same boundary.
            long now = System.currentTimeMillis();
            if (logEnabled) {
                // rare
                log.info("doCleanup - time boundary: " + new Date(now - STATE_MAPPING_TIME_TO_LIVE));
            }
            Iterator<StatusEntry> iter = statusMap.values().iterator();
            while (iter.hasNext()) {
                StatusEntry e = iter.next();
                if (e.isExpired(now)) {
                    if (logEnabled) {
                        // less rare: one line per item to remove
                        log.info("doCleanup - removing " + e);
                    }
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the values view.
                    iter.remove();
                }
            }

            if (logEnabled) {
                // rare
                log.info("doCleanup - remains: " + statusMap.size());
            }
        }
    }

    private class MapCleaner
    extends TimerTask {

        private Timer myTimer;

        public MapCleaner() {
        }

        public synchronized void begin() {
            // Cancels any timer this task already started before creating a new one.
            end();
            myTimer = new Timer(
                    "AlarmUpdateSequencer.MapCleaner timer " + STATE_MAPPING_CLEANUP_INTERVAL,
                    true);
            // The first cleanup runs immediately, then every interval. The timer thread is a
            // daemon and does not keep the JVM alive.
            myTimer.schedule(this, 0, STATE_MAPPING_CLEANUP_INTERVAL);
        }

        public synchronized void end() {
            if (myTimer != null) {
                myTimer.cancel();
            }
        }

        public void run() {
            doCleanup();
        }
    }

    /**
     * Lifecycle for timestamp, id, etc.
     */
    public static class StatusEntry {

        private final Object id;
        private final Alarm status;
        private final long updateTime;

        public StatusEntry(Object id, Alarm status) {
            this(id, status, System.currentTimeMillis());
        }

        public StatusEntry(Object id, Alarm status, long updateTime) {
            this.id = id;
            this.status = status;
            this.updateTime = updateTime;
        }

        /**
         * @return Returns the id.
         */
        public Object getId() {
            return id;
        }

        /**
         * @return Returns the status.
         */
        public Alarm getStatus() {
            return status;
        }

        /**
         * @return Returns the updateTime.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        public boolean isExpired() {
            long now = System.currentTimeMillis();
            return isExpired(now);
        }

        public boolean isExpired(long now) {
            // Strictly greater: with a 60000 ms TTL, an entry updated at time 0 expires from now =
            // 60001.
            return (now - updateTime) > STATE_MAPPING_TIME_TO_LIVE;
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append('[').append(id).append(']');
            buf.append(status);
            return buf.toString();
        }
    }
}
