package com.briberia.icontrol.scheduling.ui;

import com.briberia.icontrol.scheduling.ScheduleEntry;

import java.awt.Component;

/**
 * Schedule action UI builder interface.
 *
 */
public interface ScheduleActionBuilder {

    /**
     * Check whether we're in the read-only mode.
     * 
     * @return true if we're in the read-only mode
     */
    boolean isReadOnly();

    /**
     * Modify whether we're in the read-only mode.
     * 
     * @param readOnly new read-only setting
     */
    void setReadOnly(boolean readOnly);

    /**
     * Configure this schedule action's UI with the given <code>ScheduleEntry</code> or some default <code>ScheduleEntry</code>
     * 
     * @param entry schedule entry object
     * @return Component
     */
    Component configureUI(ScheduleEntry entry);

    /**
     * Get the UI component for editing this schedule action. The UI should be initialized prior to the call.
     * 
     * @see #configureUI
     * @return Component
     */
    Component getUI();

    /**
     * Return the UI component that is currently in error state. This method shall return null if none.
     * 
     * @return Component
     */
    Component getErrorField();

    /**
     * Check whether the action UI contains valid data.
     * 
     * @return null for valid data, or a textual message with the error description
     */
    String validateData();

    /**
     * Apply the data entered through the UI to the given <code>ScheduleEntry</code>.
     * 
     * @param entry schedule entry to modify
     * @return the given <code>ScheduleEntry</code> with action updated, or a new <code>ScheduleEntry</code> object with new action set; may be null if the action data is not valid
     */
    ScheduleEntry applyData(ScheduleEntry entry);

}
