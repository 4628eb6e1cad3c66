/*
 * Shared colours, crosspoint state codes and clean-switch messages for the matrix panels. It also
 * holds getInputStatusColor, which turns an input's raw flags into one status colour. That method
 * first classifies a scanned input as an input error, a timing error or neither. It then picks a
 * colour from that class, the masks and the timing and reference flags.
 */
package com.briberia.icontrol.panel.densite.hrs1801;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;

public class HRS1801Constants
{
	public static Color CROSSPOINT_COLOR = MTBeanConstants.ALARM_GREEN.brighter();

	public static Color CROSSPOINT_PRESET_COLOR = Color.BLACK;

	public static Color CROSSPOINT_INHIBIT_COLOR = Color.ORANGE;

	public static Color CROSSPOINT_IDLE_COLOR = new Color(255,255,153);

	public static Color UNLOCK_COLOR = MTBeanConstants.ALARM_GREEN;

	public static Color LOCK_COLOR = MTBeanConstants.ALARM_RED;

	public static Color PROTECT_COLOR = Color.GRAY;

	public static final int UNSELECTED_VALUE = 0;

	public static final int CROSSPOINT_VALUE = 1;

	public static final int CROSSPOINT_PRESET_VALUE = 2;

	public static final int INHIBIT_VALUE = 3;

	public static final String EMTY_SALVO_STR = "Manual";

	public static final String CLEAN_SWITCH_NOT_AVAILABLE					= " Clean Switch Not Enabled";

	public static final String CLEAN_SWITCH_STATUS_OK						= " Clean Switch OK";

	public static final String CLEAN_SWITCH_STATUS_ERROR					= " Clean Switch Error";
	
	public static final Color CLEAN_SWITCH_NOT_AVAILABLE_COLOR				= Color.BLACK;

	public static final Color CLEAN_SWITCH_OK_COLOR							= MTBeanConstants.ALARM_GREEN; 

	public static final Color CLEAN_SWITCH_ERROR_COLOR						= MTBeanConstants.ALARM_RED; 

	public static final Color ALARM_YELLOW = MTBeanConstants.ALARM_YELLOW.darker();

	public static Color getInputStatusColor(int inStatus, boolean doTiming, boolean refPresent, boolean csOn,
									int lock, int refMismatch, boolean reportRefMismatch, int timingError,
									int inMask, int timingMask, boolean scanned)
	{
			boolean inErr	= false;

			boolean tmgErr	= false;

			if(scanned)
			{
				// The flags use 0 to mark a fault. An input failure outranks everything else.
				// refMismatch 0 counts as a timing error only when reportRefMismatch is set, and
				// timingError 0 is checked only when refMismatch is not 0 and doTiming is set.
				if(inStatus == 0 || lock == 0)
					inErr	= true;

				else if(refMismatch == 0)
				{
					if(reportRefMismatch)
						tmgErr	= true;
				}
				else if(doTiming)
				{
					if(timingError == 0)
						tmgErr	= true;
				}
			}

			// Gray is the default, and it stays for unscanned inputs and for input errors whose
			// inMask is not 1.
			Color color	= Color.GRAY;
			
			// Without doTiming, tmgErr is ignored. The colour is green if a reference is present,
			// yellow only when timingMask is 1 and csOn is set, and green otherwise.
			if(scanned)
			{
				if(inErr)
				{
					if(inMask == 1)
						color	= MTBeanConstants.ALARM_RED;
				}
				else if(doTiming)
				{
					// Example: scanned, inStatus 1, lock 1, refMismatch 0, reportRefMismatch true,
					// doTiming true and timingMask 0 make tmgErr true, yet the result is green.
					if(tmgErr)
					{
						if(timingMask == 1)
							color	= ALARM_YELLOW;
						else
							color	= MTBeanConstants.ALARM_GREEN;
					}
					else
						color	= MTBeanConstants.ALARM_GREEN;
				}
				else if(refPresent)
					color	= MTBeanConstants.ALARM_GREEN;
				else if((timingMask == 1) && csOn)
					color	= ALARM_YELLOW;
				else
					color	= MTBeanConstants.ALARM_GREEN;
			}
			
			return color;
		}
}
