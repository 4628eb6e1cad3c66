/*
 * Describes one recorded action on an Incident: an action code, timestamp, optional user and
 * comment, the owning incident's id, and an untyped custom payload. The convenience constructors
 * all delegate to the full one, filling in the current time, null user/comment or ACTION_CREATE as
 * needed. Instances order by timestamp alone, so sorting a collection of entries yields a
 * chronological history.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * History entry for an Incident.
 *
 */
public class IncidentHistory extends EntityImpl {

    private static final long serialVersionUID = 300L;
    
    /**
     * Action codes are grouped in decades (acknowledgement 10s, clearing 20s, escalation 30s,
     * comments 40s, linking 50s/60s, archiving 90s), each undo sitting one above its action, e.g.
     * ACTION_ACK 10 and ACTION_UNACK 11.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_ACK = 10;
    public static final int ACTION_UNACK = 11;
    public static final int ACTION_CLEAR = 20;
    public static final int ACTION_REOPEN = 21;
    public static final int ACTION_CLEAR_AUTO = 22;
    public static final int ACTION_SNOOZE = 23;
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

    /**
     * Plain display labels; nothing in this class reads them.
     */
    public static final String MENU_ITEM_5MIN = "5 min";
    public static final String MENU_ITEM_10MIN = "10 min";
    public static final String MENU_ITEM_20MIN = "20 min";
    public static final String MENU_ITEM_30MIN = "30 min";
    public static final String MENU_ITEM_60MIN = "60 min";
    public static final String MENU_ITEM_UNTIL = "Until...";
    public static final String MENU_ITEM_DESNOOZE = "Desnooze";
    
    /**
     * Comment text paired with ACTION_CLEAR_AUTO entries.
     */
    public static final String COMMENT_CLEAR_AUTO = "Automatic clearing.";

    private Integer id;
    private long timestamp;
    private int action;
    private String user;
    private String comment;
    /**
     * Not included in toString, so log output never shows the custom payload.
     */
    private Object customData;
    
    private Integer incidentId;
    
    public IncidentHistory() {
    }

    /**
     * Assigns through the setters, so any subclass override of a setter also applies during
     * construction.
     */
    public IncidentHistory(long timestamp, int action, 
        String user, String comment, Integer incidentId) {
        
        setTimestamp(timestamp);
        setAction(action);
        setUser(user);
        setComment(comment);
        setIncidentId(incidentId);
    }
    
    /**
     * Leaves user and comment null, for actions recorded without a person or note.
     */
    public IncidentHistory(long timestamp, int action, Integer incidentId) {
        this(timestamp, action, null, null, incidentId);
    }
    

    /**
     * Stamps the entry with the time of construction rather than a caller-given time.
     */
    public IncidentHistory(int action, String user, String comment, 
            Integer incidentId) {
        this(System.currentTimeMillis(), action, user, comment, incidentId);
    }

    /**
     * Records creation of the incident at the current time, with no user or comment.
     */
    public IncidentHistory(Integer incidentId) { 
        this(System.currentTimeMillis(), ACTION_CREATE, null, null, incidentId);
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
        return new ToStringBuilder(this)
            .append("id", id)
            .append("timestamp", timestamp)
            .append("action", action)
            .append("user", user)
            .append("comment", comment)
            .append("incidentId", incidentId)
            .toString();
    }

    /**
     * Uses the id as the key, so the key is null until setId has been called.
     */
    public Serializable getKey() {
        return getId();
    }
    
    /**
     * Any argument that is not an IncidentHistory fails the cast with ClassCastException.
     */
    public int compareTo(Object o) {
        return compareTo((IncidentHistory)o);
    }
    
    /**
     * Compares rather than subtracts, because a long difference cast to int can flip sign; e.g.
     * 1000 against 2000 gives -1. Equal timestamps give 0 even when actions differ.
     */
    public int compareTo(IncidentHistory other) {
        long thisValue = this.getTimestamp();
        long otherValue = other.getTimestamp();
        return (thisValue == otherValue ? 0 : (thisValue < otherValue ? -1 : 1));
    }
}
