/*
 * Alarm model for text UMD widgets: the constructors only delegate to UMDAlarmModel, and
 * initDefaultColor replaces the per-status foreground and background defaults. Because the base
 * defaults run first and are then overwritten state by state, any state not set here keeps its
 * base value.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.alarm.StatusColorModel;
import com.briberia.icontrol.widget.alarm.StatusEnum;

import java.awt.Color;
import java.net.URISyntaxException;

import org.w3c.dom.Node;

/**
 * Class <code>TextUMDAlarmModel</code> extends functionality of the base
 * <code>UMDAlarmModel</code> by altering defaults for foreground and background
 * colors.
 */
public class TextUMDAlarmModel extends UMDAlarmModel {

    public TextUMDAlarmModel() {
        super();
    }

    /**
     * The URISyntaxException comes from the base constructor when the source string cannot be
     * parsed as a URI.
     */
    public TextUMDAlarmModel(String aSrc) throws URISyntaxException {
        super(aSrc);
    }

    public TextUMDAlarmModel(Node node) {
        super(node);
    }

    /**
     * Initializes default colors: white foreground for all states, and
     * background pending/disabled (gray), normal (green), warning (yellow),
     * major (orange) and error (red). Unknown and non-existent use the
     * disabled color.
     */
    void initDefaultColor() {
        // Base defaults must be applied first so the calls below override them rather than being
        // replaced by them.
        super.initDefaultColor();
        StatusColorModel statusColor = getFgStatusColor();
        statusColor.setDefaultColor(StatusEnum.PENDING, new OverridableTransparencyColor(Color.WHITE));
        // DISABLED and NORMAL use the three-argument constructor with true and 100, unlike the
        // other states, in both the foreground and background sets.
        statusColor.setDefaultColor(StatusEnum.DISABLED, new OverridableTransparencyColor(true, Color.WHITE, 100));
        statusColor.setDefaultColor(StatusEnum.NORMAL, new OverridableTransparencyColor(true, Color.WHITE, 100));
        statusColor.setDefaultColor(StatusEnum.WARNING, new OverridableTransparencyColor(Color.WHITE));
        statusColor.setDefaultColor(StatusEnum.MAJOR,   new OverridableTransparencyColor(Color.WHITE));
        statusColor.setDefaultColor(StatusEnum.ERROR,  new OverridableTransparencyColor(Color.WHITE));
        // UNKNOWN and NON_EXISTENT share this single instance, built from what DISABLED resolves
        // to at this point, and it is stored as a widget-configured color rather than a default.
        OverridableTransparencyColor c = new OverridableTransparencyColor(statusColor.getColor(StatusEnum.DISABLED));
        statusColor.setWidgetConfiguredColor(StatusEnum.UNKNOWN, c);
        statusColor.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, c);

        statusColor = getBgStatusColor();
        statusColor.setDefaultColor(StatusEnum.PENDING, new OverridableTransparencyColor(GRAY_30_COLOR));
        statusColor.setDefaultColor(StatusEnum.DISABLED, new OverridableTransparencyColor(true, GRAY_30_COLOR, 100));
        statusColor.setDefaultColor(StatusEnum.NORMAL, new OverridableTransparencyColor(true, GREEN_170_COLOR, 100));
        statusColor.setDefaultColor(StatusEnum.WARNING, new OverridableTransparencyColor(YELLOW_COLOR));
        statusColor.setDefaultColor(StatusEnum.MAJOR,   new OverridableTransparencyColor(ORANGE_COLOR));
        statusColor.setDefaultColor(StatusEnum.ERROR,  new OverridableTransparencyColor(RED_COLOR));
        // Rebuilt from the background DISABLED color, so the background UNKNOWN and NON_EXISTENT
        // entries get their own instance, separate from the foreground one.
        c = new OverridableTransparencyColor(statusColor.getColor(StatusEnum.DISABLED));
        statusColor.setWidgetConfiguredColor(StatusEnum.UNKNOWN, c);
        statusColor.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, c);
    }
}
