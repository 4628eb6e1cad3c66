package com.briberia.icontrol.ds.types;

import com.briberia.icontrol.ds.PropertyType;
import com.briberia.icontrol.gsm.common.Alarm;

/**
 * Values that are GSM alarms. An alarm has no text form, so only empty text is read (as null).
 */
public class AlarmType implements PropertyType {
    public Class<?> getValueClass() {
        return Alarm.class;
    }

    public Object parseString(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        throw new IllegalArgumentException("an alarm has no text form: " + text);
    }
}
