/*
 * Defines column positions and matching header labels for a four-column table of custom events.
 */
package com.briberia.icontrol.asi.gui;

public interface CustomEventsTableModelIds
{
    public static final int IDX_EVENT_STATE = 0;
    public static final int IDX_EVENT_ID = 1;
    public static final int IDX_EVENT_NAME = 2;
    public static final int IDX_EVENT_ENABLED = 3;
    
    /**
     * Each IDX value indexes this array, so labels must stay in the same order.
     */
    public static final String[] COLUMN_NAMES = { "State", "ID", "Name", "Enabled" };
}
