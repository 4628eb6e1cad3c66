/*
 * Alarm model for audio widgets: both constructors only delegate to the superclass, and only the
 * mapping from status to colour is replaced.
 */
package com.briberia.icontrol.widget.audio;

import com.briberia.icontrol.widget.alarm.AlarmModel;
import com.briberia.icontrol.widget.alarm.StatusEnum;

import java.awt.Color;
import java.net.URISyntaxException;

public class AudioAlarmModel extends AlarmModel
{

    public AudioAlarmModel()
    {
        super();
    }

    public AudioAlarmModel(String aSrc) throws URISyntaxException
    {
        super(aSrc);
    }

    /**
     * Converts the status state to a StatusEnum and compares its int value with each known status
     * in turn, returning the first match; a WARNING value yields YELLOW_COLOR, and a value that
     * matches none yields null, so callers must allow for no colour.
     */
    public Color getStatusColor()
    {
        // These checks run only when assertions are enabled.
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;

        final int statusValue = status.getValue();
        if (statusValue == StatusEnum.NORMAL.getValue())
        {
            return GREEN_COLOR;
        }
        if (statusValue == StatusEnum.ERROR.getValue())
        {
            return RED_COLOR;
        }
        if (statusValue == StatusEnum.UNKNOWN.getValue())
        {
            return Color.GRAY;
        }
        if (statusValue == StatusEnum.WARNING.getValue())
        {
            return YELLOW_COLOR;
        }
        if (statusValue == StatusEnum.MAJOR.getValue())
        {
            return ORANGE_COLOR;
        }
        if (statusValue == StatusEnum.DISABLED.getValue())
        {
            return Color.BLACK;
        }
        if (statusValue == StatusEnum.NON_EXISTENT.getValue())
        {
            return BLUE_COLOR;
        }
        if (statusValue == StatusEnum.PENDING.getValue())
        {
            return Color.WHITE;
        }
        return null;
    }

}
