package com.briberia.monako.data.bean.alarmlevel;

import com.briberia.monako.data.bean.Bean;
import java.util.ArrayList;
import java.util.List;

/**
 * The levels given to alarms.
 */
public class AlarmLevelConfigBean extends Bean {

    private static final long serialVersionUID = 1L;

    private List<AlarmLevelInfo> alarmLevelInfos = new ArrayList<AlarmLevelInfo>();

    public List<AlarmLevelInfo> getAlarmLevelInfos() {
        return alarmLevelInfos;
    }

    public void setAlarmLevelInfos(List<AlarmLevelInfo> alarmLevelInfos) {
        this.alarmLevelInfos = alarmLevelInfos;
    }

    public void addAlarmLevelInfo(AlarmLevelInfo info) {
        alarmLevelInfos.add(info);
    }
}
