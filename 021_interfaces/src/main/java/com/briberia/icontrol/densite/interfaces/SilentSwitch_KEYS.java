/*
 * Holds three string key constants that share the "dSilentSwitch" prefix, one each for status,
 * keys and cancel.
 */
package com.briberia.icontrol.densite.interfaces;

public interface SilentSwitch_KEYS {

    /**
     * silent switch
     */
    String SILENT_SWITCH_STATUS = "dSilentSwitchStatus";
    String SILENT_SWITCH_KEY = "dSilentSwitchKeys";
    String SILENT_SWITCH_CANCEL = "dSilentSwitchCancel";
}
