package com.briberia.monako.data.bean.alarmlevel;

/**
 * The level given to one alarm.
 */
public class AlarmLevelInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String alarmId;
    private int level;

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
}
