package com.briberia.monako.data.bean.script;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.StringHolder;

/**
 * The actions a script runs when the alarm it watches changes or reaches each level.
 */
public class ActionBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String alarmURI;
    private StringHolder onChangeAction;
    private StringHolder onNormal_OKAction;
    private StringHolder onMinor_WarningAction;
    private StringHolder onMajorAction;
    private StringHolder onCritical_ErrorAction;
    private StringHolder onDisabledAction;

    public String getAlarmURI() {
        return alarmURI;
    }

    public void setAlarmURI(String alarmURI) {
        this.alarmURI = alarmURI;
    }

    public StringHolder getOnChangeAction() {
        return onChangeAction;
    }

    public void setOnChangeAction(StringHolder onChangeAction) {
        this.onChangeAction = onChangeAction;
    }

    public StringHolder getOnNormal_OKAction() {
        return onNormal_OKAction;
    }

    public void setOnNormal_OKAction(StringHolder onNormal_OKAction) {
        this.onNormal_OKAction = onNormal_OKAction;
    }

    public StringHolder getOnMinor_WarningAction() {
        return onMinor_WarningAction;
    }

    public void setOnMinor_WarningAction(StringHolder onMinor_WarningAction) {
        this.onMinor_WarningAction = onMinor_WarningAction;
    }

    public StringHolder getOnMajorAction() {
        return onMajorAction;
    }

    public void setOnMajorAction(StringHolder onMajorAction) {
        this.onMajorAction = onMajorAction;
    }

    public StringHolder getOnCritical_ErrorAction() {
        return onCritical_ErrorAction;
    }

    public void setOnCritical_ErrorAction(StringHolder onCritical_ErrorAction) {
        this.onCritical_ErrorAction = onCritical_ErrorAction;
    }

    public StringHolder getOnDisabledAction() {
        return onDisabledAction;
    }

    public void setOnDisabledAction(StringHolder onDisabledAction) {
        this.onDisabledAction = onDisabledAction;
    }
}
