package com.briberia.monako.data.bean.alarmlevel;

/**
 * The level given to one alarm.
 */
public class AlarmLevelInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String alarmId;
    private int level;
    private String uri;
    private com.briberia.monako.data.StatusState severity;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The URI of the alarm. */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** The severity set for the alarm. */
    public com.briberia.monako.data.StatusState getSeverity() {
        return severity;
    }

    public void setSeverity(com.briberia.monako.data.StatusState severity) {
        this.severity = severity;
    }
}
