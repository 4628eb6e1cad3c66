package com.briberia.icontrol.ds.types;

import com.briberia.icontrol.ds.PropertyType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time values; the text form is ISO 8601 local time, "yyyy-MM-dd'T'HH:mm:ss".
 */
public class DateTimeType implements PropertyType {
    public static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public Class<?> getValueClass() {
        return Date.class;
    }

    public Object parseString(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT).parse(text.trim());
        } catch (ParseException x) {
            throw new IllegalArgumentException("not a date (" + FORMAT + "): " + text);
        }
    }
}
