/*
 * Maps alarm status codes to display colors, and dims those colors when the alarm's operational
 * mode, combined with the client's mode, is a masking one. A packed full status int is split by
 * AlarmImpl into status, latch and acknowledgement bytes. The chosen byte picks a base color
 * through the byte switch, and opModeColor then adjusts that color for the mode. An indicator
 * color is also cached from the Swing theme, and updateThemeDependents must be called again after
 * a look-and-feel change to refresh it.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;

import java.awt.Color;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class AlarmColor
{
	private static final Logger log = Logger.getLogger(AlarmColor.class);
/* Lots of defaults below need to be read from User.Properties or defaults */
	private static final Color ORANGE = new Color(255, 144, 0);
	private static final Color GRAY = new Color(144, 144, 144);
	private static final Color GREEN = new Color(0, 155, 0);
	/**
	 * Null unless the system property gsm.alarmColor.virtualAlarm.opMode converts to a color. When
	 * it is set, this color replaces the dimmed color for virtual-alarm and folder descriptors in
	 * a masking mode.
	 */
	private static final Color OP_MODE_VIRTUAL_ALARM_COLOR;

	// Darkening constants used for alarms in a masking operational mode
	private static final int DIVISOR = 5;
	/**
	 * Each dimmed channel is c / DIVISOR + OFFSET, with integer division. A channel from 0 to 255
	 * therefore lands between 50 and 101 and always stays a valid color component.
	 */
	private static final int OFFSET = 50;

	/**
	 * Values for the which argument of getColorForStatus. ALARM_CLIENT_LATCH has no case there, so
	 * it falls to the default and uses the current-status byte.
	 */
	public static final int ALARM_CURRENT_STATUS = 0;
	public static final int ALARM_CLIENT_LATCH = 1;
	public static final int ALARM_SERVER_LATCH = 2;
	public static final int ALARM_ACKNOWLEDGEMENT = 3;

	public static final Color BASE_INDICATOR_COLOR = Color.BLUE;
	/** the indicator color for alarm (it borders figures that reach a latched state - see the 'alarm.indicatorColor' theme property */
	public static Color indicatorColor = BASE_INDICATOR_COLOR;

	static
	{
		// Any exception is logged and swallowed so that class loading still succeeds. The value
		// then stays null, which turns the override off.
		Color value = null;
		try
		{
			value = ColorUtils.textToColor(System.getProperty("gsm.alarmColor.virtualAlarm.opMode"));
		}
		catch(Exception xcpt)
		{
			log.warn("<clinit>", xcpt);
		}
		OP_MODE_VIRTUAL_ALARM_COLOR = value;
		if(OP_MODE_VIRTUAL_ALARM_COLOR != null)
			log.info("<clinit> - Virtual alarms in an operational mode are overridden to show up in this color: " + OP_MODE_VIRTUAL_ALARM_COLOR);
	}

	public static Color getGreen(){ return GREEN; }
	public static Color getGray(){ return GRAY; }
	public static Color getOrange(){ return ORANGE; }

	/**
	 * Enforce loading of theme dependent properties at startup or
	 * whenever the look and feel is changed in order
	 * to keep them updated while iControl application is running.
	 */
	public static void updateThemeDependents()
	{
		// Falls back to blue when the theme has no alarm.indicatorColor entry, so this call always
		// leaves a color in the field.
		indicatorColor = getThemeColor("alarm.indicatorColor", BASE_INDICATOR_COLOR);
	}

	public static Color getThemeColor(String name, Color defaultColor)
	{
		Color color = UIManager.getColor(name);
		return color != null? color: defaultColor;
	}

	/**
	 * Known codes map to fixed colors, for example 10 to green, 25 to orange and 30 to red. Any
	 * other code is logged and shown as cyan.
	 */
	public static final Color getColorForStatus(byte status)
	{
		switch(status)
		{
		case -4:
			return Color.WHITE;
		case -3:
			return Color.BLUE;
		case -1:
			return Color.BLACK;
		case 10:
			return GREEN;
		case 20:
			return Color.YELLOW;
		case 25:
			return ORANGE;
		case 30:
			return Color.RED;
		case 40:
			return GRAY;
		default:
			log.info("getColorForStatus - what status is " + status + "?");
			return Color.CYAN;
		}
	}

	public static final Color getColorForStatus(byte currentStatus, int which)
	{
		log.warn("getColorForStatus - shouldn't be called, that's why you see pink", new Throwable());
		return Color.PINK;
	}

	public static final Color getColorForStatus(int fullStatus, int which)
	{
		// Passing a null descriptor means the virtual-alarm override can never apply here; only
		// the dimming can.
		return getColorForStatus(null, fullStatus, which);
	}

	public static final Color getColorForStatus(AlarmDescriptor desc, int fullStatus, int which)
	{
		byte baseStatus;
		// Picks which byte of the packed status drives the color: the latch byte for
		// ALARM_SERVER_LATCH, the ack byte for ALARM_ACKNOWLEDGEMENT, and otherwise the current
		// status byte.
		switch(which)
		{
		case ALARM_SERVER_LATCH:
			baseStatus = AlarmImpl.latchPart(fullStatus);
			break;
		case ALARM_ACKNOWLEDGEMENT:
			baseStatus = AlarmImpl.ackPart(fullStatus);
			break;
		case ALARM_CURRENT_STATUS:
		default:
			baseStatus = AlarmImpl.statusPart(fullStatus);
			break;
		}
		Color baseColor = getColorForStatus(baseStatus);
		return opModeColor(baseColor, fullStatus, desc);
	}

	public static final Color opModeColor(Color baseColor, int fullStatus)
	{
		return opModeColor(baseColor, fullStatus, null);
	}

	public static final Color opModeColor(Color baseColor, int fullStatus, AlarmDescriptor desc)
	{
		byte opMode = OpMode.modePart(fullStatus);
		byte maskedOpMode = OpMode.getMaskedOperationalMode(opMode, AlarmHelper.getClientOpMode());
		// A current status of -4, which is drawn white, is never dimmed, whatever the mode is.
		if(AlarmImpl.statusPart(fullStatus) != -4 && OpMode.hasMaskingMode(maskedOpMode))
		{
			// The override needs three things: a descriptor, a configured color, and either the
			// virtualAlarm URI scheme or a descriptor that AlarmHelper treats as a folder.
			if(desc != null && OP_MODE_VIRTUAL_ALARM_COLOR != null && ("virtualAlarm".equals(desc.getURI().getScheme()) || AlarmHelper.isAlarmFolder(desc)))
			{
				return OP_MODE_VIRTUAL_ALARM_COLOR;
			}
			else
			{
				// Example: RED (255,0,0) becomes (101,50,50), and GREEN (0,155,0) becomes
				// (50,81,50).
				return new Color(baseColor.getRed()/DIVISOR + OFFSET, baseColor.getGreen()/DIVISOR + OFFSET, baseColor.getBlue()/DIVISOR + OFFSET);
			}
		}
		else
		{
			return baseColor;
		}
	}
}
