package com.briberia.miro.clock;

import java.awt.Color;
import java.util.Calendar;

/**
 * A clock's view: it shows the time of the calendar it is given, drawn with its colors.
 */
public interface Clock {

    void setCalendar(Calendar calendar);

    void setBackground(Color color);

    void setBorderColor(Color color);

    void setBorderAntiAliased(boolean antiAliased);

    void setMinuteHourColor(Color color);

    void setSecondColor(Color color);

    void setScaleColor(Color color);

    /** The bevel of the face (BevelType's values: none, raised, lowered). */
    void setBevel(int bevel);

    /** The text drawn on the face, or null for none. */
    void setLogo(String logo);

    /** The transparency of the background, in percent. */
    void setTransparency(int transparency);

    void set12HourFormat(boolean twelveHours);

    boolean is12HourFormat();

    void setShowDate(boolean showDate);

    boolean isShowDate();

    void setDateFormat(DateFormatEnum format);

    DateFormatEnum getDateFormat();

    void setDisplayLeadingZero(boolean leadingZero);
}
