/*
 * Represents one entry in an incident's history as a persistent entity: a timestamp, an integer
 * action code from the constants below, an optional user and comment, free custom data, and the id
 * of the owning incident. Every constructor except the no-argument one leads into the
 * five-argument form, which assigns through the setters; the shorter forms fill in the current
 * time, ACTION_CREATE, or a null user and comment. getKey exposes the id, and compareTo orders
 * entries by timestamp alone.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class IncidentHistory extends EntityImpl {
    private static final long serialVersionUID = 300L;
    
    /**
     * Action codes are grouped by tens, with paired actions one apart, e.g. ACTION_ACK 10 and
     * ACTION_UNACK 11.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_ACK = 10;
    public static final int ACTION_UNACK = 11;
    public static final int ACTION_CLEAR = 20;
    public static final int ACTION_REOPEN = 21;
    public static final int ACTION_CLEAR_AUTO = 22;
    public static final int ACTION_SNOOZE = 23;
    public static final int ACTION_DESNOOZE = 24;
    public static final int ACTION_SCHEDULE = 25;
    public static final int ACTION_ESCALATE = 30;
    public static final int ACTION_DEESCALATE = 31;
    public static final int ACTION_COMMENT = 40;
    public static final int ACTION_RESOLUTION = 41;
    public static final int ACTION_LINK = 50;
    public static final int ACTION_UNLINK = 51;
    public static final int ACTION_LINK_UP = 60;
    public static final int ACTION_UNLINK_UP = 61;
    public static final int ACTION_ARCHIVE = 90;
    public static final int ACTION_RESTORE = 91;
    public static final String COMMENT_CLEAR_AUTO = "Automatic clearing.";
    
    /**
     * Stays null until setId is called, so getKey returns null for an entry that has not yet been
     * given an id.
     */
    private Integer id;
    private long timestamp;
    private int action;
    private String user;
    private String comment;
    /**
     * No constructor sets this, and toString leaves it out.
     */
    private Object customData;
    private Integer incidentId;
    
    /**
     * Assigns through the setters rather than the fields, so a subclass overriding a setter also
     * affects construction.
     */
    public IncidentHistory(long timestamp, int action, String user, String comment,
            Integer incidentId) {
        super();
        setTimestamp(timestamp);
        setAction(action);
        setUser(user);
        setComment(comment);
        setIncidentId(incidentId);
    }
 
    /**
     * Leaves timestamp and action at 0 and every reference field null.
     */
    public IncidentHistory() {
        super();
    }
    
    public IncidentHistory(long timestamp, int action, Integer incidentId) {
        this(timestamp, action, null, null, incidentId);
    }
    
    public IncidentHistory(int action, String user, String comment,
            Integer incidentId) {
        this(System.currentTimeMillis (), action, user, comment, incidentId);
    }
    
    /**
     * Records a creation entry stamped with the current time and with no user or comment.
     */
    public IncidentHistory(Integer incidentId) {
        this(System.currentTimeMillis (), ACTION_CREATE, null, null, incidentId);
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user the user to set
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return the customData
     */
    public Object getCustomData() {
        return customData;
    }

    /**
     * @param customData the customData to set
     */
    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    /**
     * @return the incidentId
     */
    public Integer getIncidentId() {
        return incidentId;
    }

    /**
     * @param incidentId the incidentId to set
     */
    public void setIncidentId(Integer incidentId) {
        this.incidentId = incidentId;
    }

    public String toString () {
        return new ToStringBuilder (this)
            .append ("id", id)
            .append ("timestamp", timestamp)
            .append ("action", action)
            .append ("user", user)
            .append ("comment", comment)
            .append ("incidentId", incidentId)
            .toString ();
    }

    public Serializable getKey() {
        return getId();
    }

    /**
     * Casts its argument, so a non-IncidentHistory object throws ClassCastException, and null
     * throws NullPointerException when its timestamp is read.
     */
    public int compareTo(Object o) {
        return compareTo((IncidentHistory) o);
    }

    /**
     * Orders by timestamp only, so two entries with equal timestamps compare as 0 whatever their
     * ids; comparing instead of subtracting avoids long overflow, e.g. Long.MIN_VALUE minus 1
     * would wrap to a positive result.
     */
    public int compareTo(IncidentHistory other) {
        long thisValue = getTimestamp();
        long otherValue = other.getTimestamp();
        return thisValue == otherValue ? 0 : (thisValue < otherValue ? -1
                : 1);
    }
    
}
