/*
 * Column indexes for the TS analysis tree table and their header titles; each index is the
 * position of its title in columnNames, so IDX_CURRENT, 3, is "Mb/s".
 */
package com.briberia.icontrol.panel.cdmp;

/**
 * Some constants representing the order of the TS analysis table columns.
 */
public interface TS_AnalysisTableColumns {
	public static final int IDX_NAME		    = 0;
	public static final int IDX_STATE		    = 1;
	public static final int IDX_PID		        = 2;
	public static final int IDX_CURRENT		    = 3;
	public static final int IDX_MIN_LIMIT	    = 4;
	public static final int IDX_MAX_LIMIT	    = 5;
	public static final int IDX_MIN		        = 6;
	public static final int IDX_MAX		        = 7;
	/**
	 * The order here must follow the IDX constants above.
	 */
	public static final String[] columnNames = {
                                                    "Name", "State", "PID", "Mb/s", "Min Limit Mb/s", "Max Limit Mb/s", "Min", "Max"
                                                };
}
