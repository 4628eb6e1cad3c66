/*
 * A record of one action taken on an Incident: when it happened, an integer action code, an
 * optional user and comment, arbitrary custom data and the id of the Incident it belongs to. Every
 * constructor with arguments passes through the five-argument one, which stores each value through
 * its setter; shorter forms fill in the current time, ACTION_CREATE or null user and comment.
 * Entries are keyed by their id and ordered by timestamp alone.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Encapsulates historical Incident events.
 *
 * @see IncidentUpdate
 */
public class IncidentHistory extends EntityImpl {

    /**Default serial version ID.*/
    private static final long serialVersionUID = 300L;

    /**
     * Codes are grouped by tens: 1 creation, 10s acknowledgement, 20s clearing, snoozing and
     * scheduling, 30s escalation, 40s comments, 50s and 60s linking, 90s archival. setAction
     * accepts any int, so nothing limits the field to these values.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_ACK = 10;
    public static final int ACTION_UNACK = 11;
    public static final int ACTION_CLEAR = 20;
    public static final int ACTION_REOPEN = 21;
    public static final int ACTION_CLEAR_AUTO = 22;

    //Indicates that Incident processing is delayed, postponed or deferred for some time
    public static final int ACTION_SNOOZE = 23;
    public static final int ACTION_DESNOOZE = 24;

    //Denotes a forthcoming time at which some activity should be applied
    public static final int ACTION_SCHEDULE = 25;

    //Raises the severity of an Incident
    public static final int ACTION_ESCALATE = 30;
    public static final int ACTION_DEESCALATE = 31;//de-escalates the Incident

    public static final int ACTION_COMMENT = 40;
    //Comments/user actions that are specifically related to Incident resolution
    public static final int ACTION_RESOLUTION = 41;

    //Parent-Child linking
    public static final int ACTION_LINK = 50;
    public static final int ACTION_UNLINK = 51;
    //Link to the parent due to some operation on a descendant
    public static final int ACTION_LINK_UP = 60;
    public static final int ACTION_UNLINK_UP = 61;

    //Archival actions
    public static final int ACTION_ARCHIVE = 90;
    public static final int ACTION_RESTORE = 91;

    public static final String COMMENT_CLEAR_AUTO = "Automatic clearing.";

    /**
     * Stays null until setId is called; getKey returns it, so a new entry has a null key.
     */
    private Integer id;
    private long timestamp;
    private int action;
    private String user;
    private String comment;
    /**
     * Held as any Object and left out of toString.
     */
    private Object customData;

    //associations
    private Integer incidentId;//Incident ID

    /**
     * Values go through the setters rather than straight into the fields, so a subclass that
     * overrides a setter also sees the constructor's values.
     */
    public IncidentHistory(long timestamp, int action, String user, String comment, Integer parentId) {
        setTimestamp(timestamp);
        setAction(action);
        setUser(user);
        setComment(comment);
        setIncidentId(parentId);
    }

    /**
     * Creates a default instance.
     */
    public IncidentHistory() {}

    /**
     * Keeps the caller's timestamp and leaves user and comment null.
     */
    public IncidentHistory(long timestamp, int action, Integer parentId) {
        this(timestamp, action, null, null, parentId);
    }

    /**
     * Stamps the entry with the current time.
     */
    public IncidentHistory(int action, String user, String comment, Integer parentId) {
        this(System.currentTimeMillis(), action, user, comment, parentId);
    }

    /**
     * Shorthand for a creation entry: current time, ACTION_CREATE, no user or comment.
     */
    public IncidentHistory(Integer parentId) {
        this(System.currentTimeMillis(), ACTION_CREATE, null, null, parentId);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    public Integer getIncidentId() {
        return incidentId;
    }

    public void setIncidentId(Integer incidentId) {
        this.incidentId = incidentId;
    }

    public String toString() {
        ToStringBuilder tsb = new ToStringBuilder(this);
        tsb.append("id", id).append("timestamp", timestamp).append("action", action)
                .append("user", user).append("comment", comment)
                .append("incidentId", incidentId);

        return tsb.toString();
    }

    public Serializable getKey() {
        return getId();
    }

    /**
     * Bridge for callers that hold the entry as a plain Object; an argument of another type fails
     * with ClassCastException.
     */
    public int compareTo(Object o) {
        return compareTo((IncidentHistory)o);
    }

    /**
     * Defines a natural ordering based on timestamps.
     */
    public int compareTo(IncidentHistory other) {
        long thisValue = getTimestamp();
        long otherValue = other.getTimestamp();
        // Compares instead of subtracting, so widely separated timestamps cannot overflow an int
        // result; 100 against 250 gives -1. Equal timestamps give 0 whatever the ids or actions.
        return thisValue == otherValue ? 0 : thisValue < otherValue ? -1 : 1;
    }
}
