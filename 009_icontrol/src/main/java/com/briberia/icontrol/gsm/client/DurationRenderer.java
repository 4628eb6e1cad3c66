package com.briberia.icontrol.gsm.client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * A customized <code>TableCellRenderer</code> for a column containing values of any kind that should be interpreted as durations in milliseconds. This renderer takes a <code>long</code> and formats it as <code>H:mm:ss</code> (prefixed with days and years where needed), forcing the time zone to GMT so that duration values will not be affected by the client time zone and daylight saving time.
 */
public class DurationRenderer extends ResultTableCellRenderer {

    private static final long serialVersionUID = 7494831609993972087L;
    
    private static final Logger log = Logger.getLogger(DurationRenderer.class);

    public static final String VALUE_ILLEGAL = "?";
    
    public static final String PATTERN_TIME = "H:mm:ss";
    public static final String PATTERN_DAYS = "D 'days' H:mm:ss";
    public static final String PATTERN_YEARS = "y 'years' D 'days' H:mm:ss";
    
    public static final long MILLIS_PER_DAY = 24L * 3600L * 1000L;
    
    /**
     * We only create/configure the formatter once, so we use it statically.
     */
    static SimpleDateFormat formatter;
    
    public DurationRenderer() 
    {
        super.setHorizontalAlignment(RIGHT);
    }
    
    /**
     * The formatter is created lazily and shared by all instances. applyPattern changes it on
     * every call, so asString must not run on more than one thread at a time.
     */
    private static SimpleDateFormat getFormatter() 
    {
        if (formatter == null) 
        {
            formatter = new SimpleDateFormat();
            // GMT maps a millisecond count straight onto the clock fields, with no zone or
            // daylight saving offset.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return formatter;
    }
    
    public static String asString(Object value) 
    {
        if (value instanceof Number) 
        {
            // Fractions are dropped by longValue. A non-number, including null, is shown through
            // String.valueOf.
            return asString(((Number)value).longValue());
        }
        else 
        {
            return String.valueOf(value);
        }
    }
    
    public static String asString(long value) 
    {

        String result;
        try 
        {
            // For example, 59,999 ms becomes 60,000 and is shown as "0:01:00".
            long millis = value + 1;    // Round up
            String pattern;
            long days = millis / MILLIS_PER_DAY;
            if (days > 364) 
            {
                pattern = (days / 365) + " 'years' " + (days % 365) + " 'days' " + PATTERN_TIME;
                millis %= MILLIS_PER_DAY;
            }
            else if (days > 0) 
            {
                pattern = PATTERN_DAYS;
            }
            else 
            {
                pattern = PATTERN_TIME;
            }
            // Day-of-year counts from 1, so one day is taken off
            if (days > 0 && days < 365) 
            {
                // For example, 90,000,000 ms (25 h) has days = 1. After one day is taken off,
                // 3,600,001 ms remains, which is shown as "1 days 1:00:00".
                millis -= (MILLIS_PER_DAY);
            }
            Date time = new Date(millis);
            getFormatter().applyPattern(pattern);
            result = getFormatter().format(time);
        } 
        catch (Exception x)
        {
            log.error("asString - formatting failed", x);
            // Any formatting failure is shown as "?".
            result = VALUE_ILLEGAL;
        }
        return result;
    }
    
    @Override
    public void setValue(Object value) 
    {
        super.setText(asString(value));
    }
}
