package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This class defines a lock that gets placed on a particular crosspoint to prevent it from
 * being switched for some reason.
 *
 *
 */
public class LockImpl implements Lock, Serializable {
    private static final long serialVersionUID = -4699460548898888727L;

    protected int m_dest = -1;
    protected int m_level;
    protected String m_comment;
    protected Calendar m_expirationTime;
    /**
     * Set at construction. Being transient, it is not restored on deserialization and reads 0, the
     * same as a committed lock.
     */
    protected transient long m_commitTime = System.currentTimeMillis();

    public LockImpl(int dest, int level, String comment, Calendar expTime) {
        m_dest = dest;
        m_level = level;
        m_comment = comment;
        m_expirationTime = expTime;
    }

    public int getDestId() {
        return m_dest;
    }

    public void setDestId(int destId) {
        m_dest = destId;
    }

    public String getComment() {
        return m_comment;
    }

    public void setComment(String name) {
        m_comment = name;
    }

    public Calendar getExpirationTime() {
        return m_expirationTime;
    }

    public void setExpirationTime(Calendar time) {
        m_expirationTime = time;
    }

    public int getLevel() {
        return m_level;
    }

    public void setLevel(int level) {
        m_level = level;
    }

    /**
     * @return commitTime is the time that the lock was put on the object,
     *         or 0 once the lock has been committed.
     */
    public long getCommitTime() {
        return m_commitTime;
    }

    /**
     * Commits the lock. This sets the internal commit time to 0.
     *
     */
    public void commitLock() {
        // 0 is the committed marker. There is no way back to the uncommitted state.
        m_commitTime = 0;
    }

    /**
     * Determines if the other lock is equal to this lock by checking the
     * dest and level of each lock.
     *
     * @param obj is the lock to compare this one to.
     * @return true if the dest and level for each lock is equal.
     */
    public boolean equals(Object obj) {
        // Only destination and level are compared. Comment, expiration and commit time are
        // ignored, so two locks on one destination and level are equal.
        if ( (obj != null) && (obj instanceof Lock)) {
            Lock aLock = (Lock)obj;
            return (aLock.getDestId() == getDestId()) &&
                   (aLock.getLevel() == getLevel());
        }
        else {
            return false;
        }
    }

    /**
     * @return a hash code consistent with equals, from the destination and level.
     */
    public int hashCode() {
        return 31 * getDestId() + getLevel();
    }

    /**
     * @return the destination and level for the given lock.
     */
    public String toString() {
        // Destination 3 on level 2 prints "3@2", with zero-based raw ids.
        return (m_dest + "@" + m_level);
    }
}
