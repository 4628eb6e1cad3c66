package com.briberia.icontrol.routers.common;

import java.util.Calendar;

/**
 * This class defines a lock that gets placed on a particular crosspoint to prevent it from
 * being switched for some reason.
 *
 *
 */
public interface Lock {
    /**
     * SimpleDateFormat pattern for lock times, down to milliseconds, with the time zone.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS z";

    public int getDestId();

    public void setDestId(int destId);

    public String getComment();

    public void setComment(String name);

    public Calendar getExpirationTime();

    public void setExpirationTime(Calendar time);

    public int getLevel();

    public void setLevel(int level);

    /**
     * @return commitTime is the time that the lock was put on the object,
     *         or 0 once the lock has been committed.
     */
    public long getCommitTime();

    /**
     * Commits the lock. This sets the internal commit time to 0.
     *
     */
    public void commitLock();
}
