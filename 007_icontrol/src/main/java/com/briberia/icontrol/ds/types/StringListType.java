package com.briberia.icontrol.ds.types;

import com.briberia.icontrol.ds.PropertyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Lists of strings; the text form joins the elements with {@link PropertyType#TOKEN_SEPARATOR}.
 */
public class StringListType implements PropertyType {
    public Class<?> getValueClass() {
        return List.class;
    }

    public Object parseString(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        return new ArrayList<String>(Arrays.asList(
            StringUtils.splitByWholeSeparatorPreserveAllTokens(text, TOKEN_SEPARATOR)));
    }
}
