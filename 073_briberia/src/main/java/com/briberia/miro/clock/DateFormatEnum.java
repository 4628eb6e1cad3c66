package com.briberia.miro.clock;

import java.text.DateFormat;
import java.util.Iterator;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * How a clock writes its date: java.text.DateFormat's SHORT, MEDIUM, LONG or FULL style.
 */
public final class DateFormatEnum extends ValuedEnum {

    private static final long serialVersionUID = 1L;

    public static final DateFormatEnum SHORT = new DateFormatEnum("short", DateFormat.SHORT);

    public static final DateFormatEnum MEDIUM = new DateFormatEnum("medium", DateFormat.MEDIUM);

    public static final DateFormatEnum LONG = new DateFormatEnum("long", DateFormat.LONG);

    public static final DateFormatEnum FULL = new DateFormatEnum("full", DateFormat.FULL);

    private DateFormatEnum(String name, int style) {
        super(name, style);
    }

    /** The format of this name, or null. */
    public static DateFormatEnum getEnum(String name) {
        return (DateFormatEnum) getEnum(DateFormatEnum.class, name);
    }

    @SuppressWarnings("unchecked")
    public static Iterator<DateFormatEnum> iterator() {
        return iterator(DateFormatEnum.class);
    }
}
