package com.briberia.icontrol.gsm.server.plugins.providers.manager;

/**
 * Fields here are implicitly public static final. DEFAULT_TEXT_ALARM_TYPE is 68, the value of the
 * "Text, logged on status change" row in ALARM_TYPE_DISPLAY_TEXT. ALARM_TYPE lists the same labels
 * in the same order as that table's second column, so edits must keep all three in step.
 */
public interface JSFileConstants {
    
    /** Name prefix for the map holding the provider variables to OIDs */
    final String ALARM_MAP_NAME_PREFIX = "_alarmmap_";
    
    /** Name prefix for the map holding the Trap OIDs */
    final String TRAP_MAP_NAME_PREFIX = "_trapmap_";
    
    /** Default Alarm type selected for a parameter */
    final byte DEFAULT_TEXT_ALARM_TYPE = 68;
    
    /** Alarm types shown in the UI */
    final String[] ALARM_TYPE = {
            "Status", //$NON-NLS-1$ 
            "Status, not logged", //$NON-NLS-1$
            "Text", //$NON-NLS-1$
            "Status and text", //$NON-NLS-1$
            "Text, not logged", //$NON-NLS-1$
            "Status and text, not logged", //$NON-NLS-1$
            "Text, logged on status change", //$NON-NLS-1$
            "Status and text, logged on status change", };
    
    /** Alarm types as an object to represent the display name and the value */
    final Object[][] ALARM_TYPE_DISPLAY_TEXT = {
            { "status", "Status", 1 }, //$NON-NLS-1$ //$NON-NLS-2$
            { "statusnotlogged", "Status, not logged", 17 }, //$NON-NLS-1$ //$NON-NLS-2$
            { "text", "Text", 4 }, //$NON-NLS-1$ //$NON-NLS-2$
            { "statustext", "Status and text", 5 }, //$NON-NLS-1$ //$NON-NLS-2$
            { "textnotlogged", "Text, not logged", 20 }, //$NON-NLS-1$ //$NON-NLS-2$
            { "statustextnotlogged", "Status and text, not logged", 21 }, //$NON-NLS-1$ //$NON-NLS-2$
            { "textloggedonstatuschanged", "Text, logged on status change", 68 }, //$NON-NLS-1$ //$NON-NLS-2$
            { "statustextloggedonstatuschanged", "Status and text, logged on status change", //$NON-NLS-1$ //$NON-NLS-2$
                    69 } };
    
    final String[] MODE_TYPE = { "Poll only", "Polling and traps", "Poll once", "Traps only" };
    
    final String TRAP_ALARM_TYPE = "3";
    
}
