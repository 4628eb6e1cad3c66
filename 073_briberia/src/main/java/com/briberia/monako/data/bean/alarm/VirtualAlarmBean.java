package com.briberia.monako.data.bean.alarm;

import com.briberia.monako.data.bean.Bean;
import java.util.ArrayList;
import java.util.List;

/**
 * An alarm made of other alarms; a global alarm sums all the alarms of a channel.
 */
public class VirtualAlarmBean extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean globalAlarm;

    public boolean isGlobalAlarm() {
        return globalAlarm;
    }

    public void setGlobalAlarm(boolean globalAlarm) {
        this.globalAlarm = globalAlarm;
    }

    private List<SubAlarmBean> subAlarms = new ArrayList<SubAlarmBean>();

    public List<SubAlarmBean> getSubAlarms() {
        return subAlarms;
    }

    public void setSubAlarms(List<SubAlarmBean> subAlarms) {
        this.subAlarms = subAlarms;
    }
}
