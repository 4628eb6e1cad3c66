package com.briberia.icontrol.ds.types;

import com.briberia.icontrol.ds.PropertyType;

/**
 * Text values, kept as given.
 */
public class StringType implements PropertyType {
    public Class<?> getValueClass() {
        return String.class;
    }

    public Object parseString(String text) {
        return text;
    }
}
