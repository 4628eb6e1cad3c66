package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;

import java.awt.Color;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Maps alarm status bytes to display colors and dims those colors when an operational mode masks
 * the alarm.
 */
public class AlarmColor { 

  private static final Logger log = Logger.getLogger(AlarmColor.class);

  private static final Color ORANGE = new Color(255, 144, 0);

  private static final Color GRAY = new Color(144, 144, 144);
  private static final Color GREEN = new Color(0, 155, 0);

  /** Virtual alarms in an operational mode are overridden to show up in this
   * color.  */
  private static final Color OP_MODE_VIRTUAL_ALARM_COLOR;
  static {
    // Any failure while reading or parsing the property leaves the override null, which turns it
    // off in opModeColor(), so a bad setting can never stop the class from loading.
    Color value = null;
    try {
      value = ColorUtils.textToColor(System.
                                     getProperty("gsm.alarmColor.virtualAlarm.opMode"));
    } catch (Exception xcpt) {
      log.warn("<clinit>", xcpt);
    }
    OP_MODE_VIRTUAL_ALARM_COLOR = value;
    if (OP_MODE_VIRTUAL_ALARM_COLOR != null) {
      log.info("<clinit> - Virtual alarms in an operational mode are " +
               "overridden to show up in this color: " +
               OP_MODE_VIRTUAL_ALARM_COLOR);
    }
  }
  
  /** How much to reduce the alarm color if it's in an operational mode. */
  private static final int DIVISOR = 5;
  
  /** How much to brighten up the alarm color if it's in an operational mode. */
  private static final int OFFSET = 50;

  public static final int ALARM_CURRENT_STATUS = 0;

  public static final int ALARM_CLIENT_LATCH = 1;
  public static final int ALARM_SERVER_LATCH = 2;
  public static final int ALARM_ACKNOWLEDGEMENT = 3;

  /** Color used in layout where indicator takes no state into account. */
  public static final Color BASE_INDICATOR_COLOR = Color.BLUE;

  // Overwritten by updateThemeDependents() from the theme color
  // "alarm.indicatorColor", if the theme defines one.
  public static Color indicatorColor = BASE_INDICATOR_COLOR;
  
  /** Updates <code>indicatorColor</code>. Since the client tries to
   * instantly reflect the latest theme in use, this method <b>should</b>
   * be called from the event dispatch thread.  */
  public static void updateThemeDependents() {
    indicatorColor = getThemeColor("alarm.indicatorColor", BASE_INDICATOR_COLOR);
  }

  /** Get a theme color, falling back on a default if it isn't among the theme
   * resources.  In other words, specifying a theme isn't mandatory.  */
  public static Color getThemeColor(String name, Color defaultColor) {
    Color color = UIManager.getColor(name);
    // UIManager.getColor() returns null for a key the current look and feel does not define.
    return (color!=null)? color : defaultColor;
  }
  
  public static final Color getColorForStatus(byte status) {
    switch(status) {
      case(-4):
        return Color.WHITE;
      case(-3):
        return Color.BLUE;
      case(10):
        return GREEN;
      case(20):
        return Color.YELLOW;
      case(25):
        return ORANGE;
      case(30):
        return Color.RED;
      case(-1):
        return Color.BLACK;
      case(40):
        return GRAY;
      // An unknown status is logged and shown as cyan, so callers never get null.
      default:
        log.info("getColorForStatus - what status is " + status + "?");
        return Color.CYAN;
    }
  }

  /** Should not be called; see <code>getColorForStatus(int, int)</code>,
  * which applies the operational mode to the color. */
  public static final Color getColorForStatus(byte currentStatus, int which) {
    log.warn("getColorForStatus - shouldn't be called, that's why you see pink", new Throwable());
    return Color.PINK;
  }

  public static final Color getColorForStatus(int fullStatus, int which) {
    return getColorForStatus(null, fullStatus, which);
  }
   
  /** Determines a color depending on status and operational mode. Operational
   * modes lighten up the current color.
   * Also see: <code>opModeColor(Color, int, AlarmDescriptor)</code>.
   * @param fullStatus a full status, as found in <code>Alarm.fullStatus</code>.
   * @param which a numeric constant, for example <code>ALARM_SERVER_LATCH</code>. */
  public static final Color getColorForStatus(AlarmDescriptor desc,
                                              int fullStatus,
                                              int which) {
    byte baseStatus;
    switch (which) {
      case (ALARM_SERVER_LATCH): {
        baseStatus = AlarmImpl.latchPart(fullStatus);
        break;
      }
      case (ALARM_ACKNOWLEDGEMENT): {
        baseStatus = AlarmImpl.ackPart(fullStatus);
        break;
      }
      // ALARM_CURRENT_STATUS, ALARM_CLIENT_LATCH and any unlisted value all read the
      // current-status part.
      default:
        baseStatus = AlarmImpl.statusPart(fullStatus);
        break;
    }
    Color baseColor = getColorForStatus(baseStatus);
    return opModeColor(baseColor, fullStatus, desc);
  }

  public static final Color opModeColor(Color baseColor,
                                        int fullStatus) {
    return opModeColor(baseColor, fullStatus, null);
  }

  /** Determines a color depending on the operational mode.  Operational
   * modes lighten up the current color.  Also see
   * <code>getColorForStatus(AlarmDescriptor, int, int)</code>.  @param fullStatus a
   * full status, as found in <code>Alarm.fullStatus</code>.  */
  public static final Color opModeColor(Color baseColor,
                                        int fullStatus,
                                        AlarmDescriptor desc) {
    byte opMode = OpMode.modePart(fullStatus);
    byte maskedOpMode = OpMode.getMaskedOperationalMode(opMode, AlarmHelper.getClientOpMode());
    // Status -4 is the placeholder AlarmDataPanel shows before any update arrives, and it is never
    // dimmed.
    if (AlarmImpl.statusPart(fullStatus)==-4 ||
        !OpMode.hasMaskingMode(maskedOpMode)) {
      return baseColor;
    }
    // The override applies only when a descriptor is given and the system property produced a
    // color. The two-argument overload passes null, so it never uses the override.
    if (desc!=null &&
        OP_MODE_VIRTUAL_ALARM_COLOR!=null &&
        ("virtualAlarm".equals(desc.getURI().getScheme()) ||
         AlarmHelper.isAlarmFolder(desc)) ) {
      return OP_MODE_VIRTUAL_ALARM_COLOR;
    }
    // Every component becomes c/5 + 50, so results always fall within 50..101. For example, RED
    // (255,0,0) gives (101,50,50) and GREEN (0,155,0) gives (50,81,50).
    return new Color(baseColor.getRed()/DIVISOR + OFFSET,
                     baseColor.getGreen()/DIVISOR + OFFSET,
                     baseColor.getBlue()/DIVISOR + OFFSET);
  }

}
