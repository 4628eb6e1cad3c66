package com.briberia.icontrol.routers.common.config;

import java.util.Calendar;

/**
 * helper class.
 * 
 */
public class LockRequest {

    /**
     * destination.
     */
    int m_dest;

    /**
     * levels.
     */
    int[] m_levels;

    /**
     * comment.
     */
    String m_comment;

    /**
     * expiration date.
     */
    Calendar m_expiration;

    /**
     * Constructor.
     * 
     * @param dest the destination.
     * @param levels the levels.
     * @param comment the comment.
     * @param expiration the expiration date.
     */
    public LockRequest(int dest, int[] levels, String comment,
            Calendar expiration) {
        // References are stored as passed, with no copy. The getters return the caller's array and
        // calendar, so changes to them show through.
        m_dest = dest;
        m_levels = levels;
        m_comment = comment;
        m_expiration = expiration;
    }

    /**
     * @return the destination.
     */
    public int getDest() {
        return m_dest;
    }

    /**
     * @return the levels.
     */
    public int[] getLevels() {
        return m_levels;
    }

    /**
     * @return the comment.
     */
    public String getComment() {
        return m_comment;
    }

    /**
     * @return the expiration date.
     */
    public Calendar getExpiration() {
        return m_expiration;
    }
}
