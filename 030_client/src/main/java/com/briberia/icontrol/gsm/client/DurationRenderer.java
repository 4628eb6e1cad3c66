/*
 * Table cell renderer that right-aligns its text and shows a millisecond count as a duration,
 * formatting other values with String.valueOf. asString picks a SimpleDateFormat pattern from the
 * whole days in the value and formats the remaining offset as a GMT date, so hours, minutes and
 * seconds read straight off the epoch.
 */
package com.briberia.icontrol.gsm.client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Renders a number of milliseconds as a duration in the format
 * <pre>
 * [X years] [Y days] H:mm:ss
 * </pre>
 */
public class DurationRenderer extends ResultTableCellRenderer {

    private static final long serialVersionUID = 7494831609993972087L;
    private static final Logger log = Logger.getLogger(DurationRenderer.class);

    public static final String VALUE_ILLEGAL = "?";

    public static final String PATTERN_TIME = "H:mm:ss";

    public static final String PATTERN_DAYS = "D 'days' H:mm:ss";

    public static final String PATTERN_YEARS = "y 'years' D 'days' H:mm:ss";

    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Created lazily and shared by every call; its pattern is set anew before each format, and GMT
     * keeps the epoch offset free of zone shifts.
     */
    static SimpleDateFormat formatter;

    public DurationRenderer() {
        super.setHorizontalAlignment(RIGHT);
    }

    private static SimpleDateFormat getFormatter() {
        if (formatter == null) {
            formatter = new SimpleDateFormat();
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return formatter;
    }

    public static String asString(Object value) {
        if (value instanceof Number) {
            return asString(((Number) value).longValue());
        } else {
            return String.valueOf(value);
        }
    }

    public static String asString(long value) {
        String result;
        try {
            long millis = value + 1;
            long days = millis / MILLIS_PER_DAY;
            String pattern;
            // From 365 days on, years and days are computed here and written into the pattern as
            // literal numbers, leaving only the time of day to the formatter.
            if (days > 364) {
                pattern = (days / 365) + " 'years' " + (days % 365) + " 'days' " + PATTERN_TIME;
                millis %= MILLIS_PER_DAY;
            } else if (days > 0) {
                pattern = PATTERN_DAYS;
            } else {
                pattern = PATTERN_TIME;
            }

            // the day-of-year field starts at 1, so one day is taken off
            if (days > 0 && days < 365) {
                // Example: 90061000 ms becomes 90061001, one day; taking off a day leaves 3661001,
                // which formats under PATTERN_DAYS as "1 days 1:01:01".
                millis -= MILLIS_PER_DAY;
            }
            Date time = new Date(millis);
            getFormatter().applyPattern(pattern);
            result = getFormatter().format(time);
        } catch (Exception x) {
            log.error("asString - formatting failed", x);
            result = VALUE_ILLEGAL;
        }

        return result;
    }

    public void setValue(Object value) {
        super.setText(asString(value));
    }
}
