package com.briberia.icontrol.densite.interfaces;

/**
 * Configuration observation keys for the AVR clean switch card.
 */
public interface CleanSwitch_KEYS {
    /**
     * clean switch card status
     */
    public final static String CLEAN_SWITCH_STATUS = "dCleanSwitchStatus";
    
    /**
     * command keycode , to lock/unlock clean switch card.
     */
    public final static String CLEAN_SWITCH_KEY = "dCleanSwitchKeys";
    
    /**
     * clear the current connection in clean switch card.
     */
    public final static String CLEAN_SWITCH_CANCEL = "dCleanSwitchCancel";
}
