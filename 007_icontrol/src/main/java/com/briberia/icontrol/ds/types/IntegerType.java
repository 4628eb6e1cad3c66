package com.briberia.icontrol.ds.types;

import com.briberia.icontrol.ds.PropertyType;

/**
 * Integer values; the text form is a decimal number.
 */
public class IntegerType implements PropertyType {
    public Class<?> getValueClass() {
        return Integer.class;
    }

    public Object parseString(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        return Integer.valueOf(text.trim());
    }
}
