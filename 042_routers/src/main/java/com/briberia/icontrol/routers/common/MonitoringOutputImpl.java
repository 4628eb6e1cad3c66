/*
 * Holds one monitoring output's destination, level, comment, URL, current destination and lock id,
 * and writes it as a mon_output XML element. Identity is the destination and level pair, so equals
 * and hashCode ignore comment, URL and lock. Locking draws a random nonzero id from a shared
 * Random; unlocking resets the id to zero, which isLocked reads as free.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.exceptions.LockException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

public class MonitoringOutputImpl implements MonitoringOutput, Serializable {
    private static final long serialVersionUID = -3508569734659775642L;
    protected int m_lockId = 0;
    protected int m_destId = -1;
    protected int m_level = 0;
    protected int m_currentDest = -1;
    protected String m_comment;
    protected String m_url;

    /**
     * Static, so one generator is shared by every instance, created once in the static block and
     * never part of serialized state.
     */
    protected static transient Random m_generator = null;

    static {
        m_generator = new java.util.Random();
    }

    /**
     * Leaves the field defaults: destination and current destination -1, level 0, unlocked, no
     * comment or URL.
     */
    public MonitoringOutputImpl() {
    }

    public MonitoringOutputImpl(int destId, int levelId, String comment) {
        this(destId, levelId, comment, null);
    }

    public MonitoringOutputImpl(int destId, int levelId, String comment, String url) {
        m_destId = destId;
        m_level = levelId;
        m_comment = comment;
        m_url = url;
    }

    /**
     * Copies destination, level, comment and URL only; the lock id and current destination start
     * from their defaults, 0 and -1.
     */
    public MonitoringOutputImpl(MonitoringOutput mo) {
        this(mo.getDest(), mo.getLevel(), mo.getComment(), mo.getURL());
    }

    public int getDest() {
        return m_destId;
    }

    public void setDest(int destId) {
        m_destId = destId;
    }

    public boolean isLocked() {
        return m_lockId != 0;
    }

    /**
     * Returns the id now stored: a new random one when locking, 0 when unlocking.
     */
    public int setLocked(boolean locked, int lockId) throws LockException {
        if (locked) {
            int lock = m_generator.nextInt();
            // Negative draws are negated and zero becomes 1, so a locked output never stores 0,
            // the value isLocked reads as unlocked; e.g. a draw of -42 locks with id 42.
            if (lock < 0) {
                lock = -lock;
            } else if (lock == 0) {
                lock = 1;
            }

            m_lockId = lock;
        } else {
            m_lockId = 0;
        }

        return m_lockId;
    }

    public int getLevel() {
        return m_level;
    }

    public void setLevel(int levelId) {
        m_level = levelId;
    }

    public String getComment() {
        return m_comment;
    }

    public void setComment(String comment) {
        m_comment = comment;
    }

    public void setCurrentDest(int destId, int lockId) throws LockException {
        this.m_currentDest = destId;
    }

    public int getCurrentDest() {
        return this.m_currentDest;
    }

    /**
     * Any MonitoringOutput with the same destination and level is equal, even one of another class
     * or with a different comment, URL or lock.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MonitoringOutput)) {
            return false;
        }

        MonitoringOutput mo = (MonitoringOutput) obj;
        return mo.getDest() == this.getDest() && mo.getLevel() == this.getLevel();
    }

    public int hashCode() {
        // Built from the same two fields as equals, so equal outputs share a hash; e.g.
        // destination 5 on level 2 gives 31*5+2 = 157.
        return 31 * getDest() + getLevel();
    }

    public String getURL() {
        return m_url;
    }

    public void setURL(String m_url) {
        this.m_url = m_url;
    }

    public void saveConfig(PrintWriter out, int padding) throws IOException {
        // A negative padding makes this allocation throw NegativeArraySizeException; 0 gives no
        // indent.
        char[] pad = new char[padding];
        Arrays.fill(pad, ' ');

        out.print(pad);
        // For example, padding 2, level 1 and destination 3 print two spaces then <mon_output
        // type="direct" level="1" destination="3".
        out.print("<mon_output type=\"direct\" level=\"" + this.m_level + "\" destination=\"" + this.m_destId + "\"");

        // The url attribute is written only when a URL is set, and is escaped through XmlUtil, as
        // is the comment text below.
        if (this.m_url != null) {
            out.print(" url=\"" + XmlUtil.encodeXMLAttribute(this.m_url) + "\"");
        }

        out.print(">");
        out.print(pad);
        out.println("  <comment>" + XmlUtil.encodeXMLAttribute(this.m_comment));
        out.print(pad);
        out.println("  </comment>");
        out.print(pad);
        out.println("</mon_output>");
    }
}
