/*
 * Maps alarm status codes to the background colors the GSM client paints, and dims or replaces
 * them when the packed status carries an operational mode. Callers pass a packed status int and a
 * selector constant. getColorForStatus pulls the matching byte out with AlarmImpl, looks it up in
 * a fixed palette, then hands the base color and the full status to opModeColor. opModeColor
 * returns the base color, a virtual-alarm override read once at class load from a system property,
 * or a darkened version of the base color.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * NOTE:  only two methods should be used for colors:
 * <code>getColorForStatus(int, int)</code> to get background colors to paint in the GSM client GUI and
 * <code>opModeColor(Color, int, AlarmDescriptor)</code> to get adjusted colors for putting text on top of those colors.
 */
public class AlarmColor  {
    // fields
    private static final Logger log = Logger.getLogger(AlarmColor.class);  // Logging

    private static final Color ORANGE = new Color(255, 144, 0);
    private static final Color GRAY = new Color(144,144,144);
    private static final Color GREEN = new Color(0, 155, 0);
    /**
     * Override color for virtual alarms in an operational mode; it stays null when the property
     * yields no color or parsing throws, and null turns the override off in opModeColor.
     */
    private static final Color OP_MODE_VIRTUAL_ALARM_COLOR;
    /**
     * DIVISOR and OFFSET dim a color in opModeColor: each channel c becomes c/5+50, so the range
     * 0..255 maps to 50..101.
     */
    private static final int DIVISOR = 5;
    private static final int OFFSET = 50;

    /**
     * Values for the which argument of getColorForStatus; they choose which byte of the packed
     * status selects the color.
     */
    public static final int ALARM_CURRENT_STATUS = 0;
    public static final int ALARM_CLIENT_LATCH = 1;
    public static final int ALARM_SERVER_LATCH = 2;
    public static final int ALARM_ACKNOWLEDGEMENT = 3;

    static {
        // Assigned through a local so the final field is set exactly once, even when reading or
        // parsing the property throws.
        Color sc = null;
        try {
            String s = System.getProperty("gsm.alarmColor.virtualAlarm.opMode");
            sc = ColorUtils.textToColor(s);
        } catch (Exception xcpt) {
            log.warn("<clinit>", xcpt);
        }
        OP_MODE_VIRTUAL_ALARM_COLOR = sc;
        if (OP_MODE_VIRTUAL_ALARM_COLOR != null) {
            log.info("<clinit> - Virtual alarms in an operational mode are overridden to show up in this color: " +
                    OP_MODE_VIRTUAL_ALARM_COLOR);
        }
    }

    /**
     * @see AlarmColor#getColorForStatus(int,int) - this method looks at all aspects of the status, not just the alarm current status
     */
    public static final Color getColorForStatus(byte currentStatus) {
        // Fixed palette keyed by the raw status byte; any unlisted value is logged and drawn cyan.
        switch (currentStatus) {
            case -4:    return Color.WHITE;
            case 10:    return GREEN;
            case 20:    return Color.YELLOW;
            case 25:    return ORANGE;
            case 30:    return Color.RED;
            case 40:    return GRAY;
            case -3:    return Color.BLUE;
            case -1:    return Color.BLACK;
            default:    {
                log.info("getColorForStatus - what status is " + currentStatus + "?");
                return Color.CYAN;
            }
        }
    }
    /**
     * Please use <code>getColorForStatus(int, int)</code> instead.
     */
    public static final Color getColorForStatus(byte currentStatus, int which) {
        // Logs a stack trace so callers of this byte overload can be found, and returns pink so
        // such calls show on screen.
        log.warn("getColorForStatus - shouldn't be called, that's why you see pink",
               new Throwable());
        return Color.PINK;
    }

    public static final Color getColorForStatus(int fullStatus, int which) {
        return getColorForStatus(null, fullStatus, which);
    }

    public static final Color getColorForStatus(AlarmDescriptor ad, int fullStatus, int which) {
        byte status = 0;
        // Server latch and acknowledgement each read their own byte of the packed status; current
        // status, client latch and any other selector all read the status byte.
        switch (which) {
            case AlarmColor.ALARM_SERVER_LATCH: {
                status = AlarmImpl.latchPart(fullStatus);
                break;
            }
            case AlarmColor.ALARM_ACKNOWLEDGEMENT: {
                status = AlarmImpl.ackPart(fullStatus);
                break;
            }
            default: {
                // AlarmColor.ALARM_CURRENT_STATUS and AlarmColor.ALARM_CLIENT_LATCH
                status = AlarmImpl.statusPart(fullStatus);
                break;
            }
        }
        Color preCC = AlarmColor.getColorForStatus(status);
        return opModeColor(preCC, fullStatus, ad);
    }

    public static final Color opModeColor(Color preCC, int fullStatus) {
        // Without a descriptor the virtual-alarm override can never apply.
        return opModeColor(preCC, fullStatus, null);
    }

    public static final Color opModeColor(Color preCC, int fullStatus, AlarmDescriptor ad) {
        byte opMode = OpMode.modePart(fullStatus);
        byte coMode = OpMode.getMaskedOperationalMode(opMode, AlarmHelper.getClientOpMode());
        // The base color is kept when the status has no mode part, the status byte is -4, or the
        // mode masked against the client's mode is zero.
        if ((opMode == 0) ||
            (AlarmImpl.statusPart(fullStatus) == -4) ||
            (coMode == 0))
        {
            return preCC;
        }

        // set color for virtual alarms to the special color if we can figure out that it is a virtual alarm
        if ((ad != null) &&
            (OP_MODE_VIRTUAL_ALARM_COLOR != null) &&
            (("virtualAlarm".equals(ad.getURI().getScheme())) ||
             (AlarmHelper.isAlarmFolder(ad))))
        {
            return OP_MODE_VIRTUAL_ALARM_COLOR;
        }

        // Example: red (255,0,0) becomes (255/5+50, 0/5+50, 0/5+50) = (101,50,50); integer
        // division drops remainders.
        return new Color((preCC.getRed()/DIVISOR)+OFFSET,
                         (preCC.getGreen()/DIVISOR)+OFFSET,
                         (preCC.getBlue()/DIVISOR)+OFFSET);
    }
}
