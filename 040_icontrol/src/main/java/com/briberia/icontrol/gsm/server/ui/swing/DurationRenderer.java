package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

/**
 * Duration entries consist of a long representing a number of milliseconds
 */
public class DurationRenderer extends ResultTableCellRenderer {
    /**
     * Version id.
     */
    private static final long serialVersionUID = 7494831609993972087L;
    /**
     * My logger.
     */
    private static final Logger log = Logger.getLogger(DurationRenderer.class);
    /**
     * value for illegal.
     */
    public static final String VALUE_ILLEGAL = "?";
    /**
     * H:mm:ss
     */
    public static final String PATTERN_TIME = "H:mm:ss";
    /**
     * d 'days' H:mm:ss
     */
    public static final String PATTERN_DAYS = "d 'days' H:mm:ss";
    /**
     * ss
     */
    public static final String PATTERN_SECONDS = "ss";

    /**
     * Create.
     * Set the alignment to right.
     */
    public DurationRenderer() {
        // Right alignment lines durations of different widths up on their last digits.
        super.setHorizontalAlignment(RIGHT);
    }

    /**
     * Return the pattern to format the given millis
     * with {@link DurationFormatUtils}
     * @param millis duration
     * @return "d 'days' H:mm:ss" if millis is for days, otherwise "H:mm:ss"
     */
    protected String getPattern(long millis) {
        String pattern;

        // Integer division: anything under 86400000 ms, negatives included, gives 0 days and the
        // time pattern. Example: 265597000 ms is 3 days and shows as "3 days 1:46:37".
        long days = millis / 86400000L; // milliseconds per day
        if (days > 0) {
            pattern = PATTERN_DAYS;
        }
        else {
            pattern = PATTERN_TIME;
        }

        return pattern;
    }

    /**
     * If value is instanceof a {@link Number} then
     * it is converted (with {@link #toString(long)}
     * @param value Number not null
     * @return not null - string representation
     */
    public String toString(Object value) {
        if (value instanceof Number) {
            // longValue truncates fractional Number values before formatting.
            return toString(((Number)value).longValue());
        }
        else {
            return String.valueOf(value);
        }
    }

    /**
     * If value is instanceof a {@link Number} then
     * it is converted to seconds (with {@link #toSecondString(long)}),
     * otherwise its string representation is parsed.
     * @param value Number not null
     * @return the number of seconds
     */
    public Integer toSecondes(Object value) {
        if (value instanceof Number) {
            // Round trip through text: 90000 ms formats as "90" with the seconds-only pattern,
            // then parses to 90.
            return new Integer(toSecondString(((Number)value).longValue()));
        }
        else {
            return new Integer(String.valueOf(value));
        }
    }


    /**
     * This method will return a string of the given millis in the following pattern:
     * <ul><li>
     * If the duration is lesser than a day time pattern will be used</li>
     * <li> Otherwise, day and time pattern will be used.<br>
     * Example: 3 days 1:46:37"<br></li>
     * </ul>
     * If the formatting fails, {@link #VALUE_ILLEGAL} is returned.
     * Time zones are not factored in. The value <code>millis</code> will not be 
     * modified (time zone, etc...).
     * 
     * @param millis - value
     * @return not null
     */
    public String toString(long millis) {
        String text;
        String pattern = null;
        try {
            pattern = getPattern(millis);
            // Any exception becomes VALUE_ILLEGAL with a warning, so this method returns text
            // instead of throwing.
            text = DurationFormatUtils.formatDuration(millis, pattern);
        } catch (Exception x) {
            log.warn("toString - "+pattern+" failed on "+millis, x);
            text = VALUE_ILLEGAL;
        }
        return text;
    }

    public String toSecondString(long millis) {
        String text;
        String pattern = null;
        try {
            pattern = PATTERN_SECONDS;
            // With only a seconds token, DurationFormatUtils rolls days, hours and minutes into
            // seconds and gives the total: 3723000 ms becomes "3723".
            text = DurationFormatUtils.formatDuration(millis, pattern);
        } catch (Exception x) {
            log.warn("toString - "+pattern+" failed on "+millis, x);
            text = VALUE_ILLEGAL;
        }
        return text;
    }

    /**
     * The value is displayed as text, converted with {@link #toString(Object)}.
     * @param value a duration in milliseconds
     */
    public void setValue(Object value) {
        // Non-Number values go through String.valueOf, so null shows as "null".
        super.setText(toString(value));
    }

}
