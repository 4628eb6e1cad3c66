/*
 * Command object carrying an overall-status flag and level on top of StatusLogCommand.
 * OverallStatusSupportedAlarm fills it in copyValues and reads it back in
 * processServiceAlarmCommand. equals compares these two fields along with whatever the superclass
 * compares.
 */
package com.briberia.icontrol.service.alarm;

import java.io.Serializable;

/**
 * This class is managing information for Overall Status Alarms Command.
 */
public class OverallStatusSupportedCommand extends StatusLogCommand implements Serializable {

    private static final long serialVersionUID = -5337360249843272543L;

    /**
     * True if overallStatus is enabled.
     */
    protected boolean overallStatusEnabled;

    /**
     * The default of 40 matches the alarm's default; the enabled flag, though, defaults to false
     * here. Commands filled by the alarm's copyValues get both values set explicitly.
     */
    protected byte overallStatusLevel = 40;

    public OverallStatusSupportedCommand() {
        super();
    }

    /**
     * @param key
     * @param currentStatus
     */
    public OverallStatusSupportedCommand(String key, byte currentStatus) {
        super(key, currentStatus);
    }

    public boolean isOverallStatusEnabled() {
        return overallStatusEnabled;
    }

    public void setOverallStatusEnabled(boolean overallStatusEnabled) {
        this.overallStatusEnabled = overallStatusEnabled;
    }

    public byte getOverallStatusLevel() {
        return overallStatusLevel;
    }

    public void setOverallStatusLevel(byte overallStatusLevel) {
        this.overallStatusLevel = overallStatusLevel;
    }
    
    public boolean equals(Object obj) {
        // The instanceof test runs first, so null or a foreign type returns false before the
        // identity check.
        if (!(obj instanceof OverallStatusSupportedCommand)) {
            return false;
        }
        if (this == obj)
            return true;
        OverallStatusSupportedCommand comp = (OverallStatusSupportedCommand) obj;
        // Equal only when the superclass fields match and both the enabled flag and the level
        // match.
        if (super.equals(obj) && overallStatusEnabled == comp.overallStatusEnabled && overallStatusLevel == comp.overallStatusLevel)
            return true;
        else
            return false;
    }

}
