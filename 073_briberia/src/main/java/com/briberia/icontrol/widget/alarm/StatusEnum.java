/*
 * Defines the fixed set of nine alarm statuses as commons-lang ValuedEnum constants, each with a
 * byte value and a name. The name doubles as the XML type attribute and as the bean property
 * prefix. The static helpers look constants up by name or value, and list or iterate them in
 * declaration order.
 */
package com.briberia.icontrol.widget.alarm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public class StatusEnum extends ValuedEnum {
    /**
     * Values do not follow declaration order, and some are negative. Lookups by value use these
     * numbers, e.g. getEnum((byte) 30) returns ERROR.
     */
    public static final StatusEnum WARNING = new StatusEnum("warning", (byte) 20);
    public static final StatusEnum MAJOR = new StatusEnum("major", (byte) 25);
    public static final StatusEnum UNKNOWN = new StatusEnum("unknown", (byte) 40);
    public static final StatusEnum NORMAL = new StatusEnum("normal", (byte) 10);
    public static final StatusEnum NON_EXISTENT = new StatusEnum("nonExistent", (byte) -3);
    public static final StatusEnum ERROR = new StatusEnum("error", (byte) 30);
    public static final StatusEnum DISABLED = new StatusEnum("disabled", (byte) -1);
    public static final StatusEnum PENDING = new StatusEnum("pending", (byte) -4);
    public static final StatusEnum UNSPECIFIED = new StatusEnum("unspecified", (byte) 0);

    private StatusEnum(String aStatus, byte aValue) {
        super(aStatus, aValue);
    }

    /**
     * Returns null when no status has this name.
     */
    public static StatusEnum getEnum(String aStatus) {
        return (StatusEnum) ValuedEnum.getEnum(StatusEnum.class, aStatus);
    }

    public static StatusEnum getEnum(byte aStatus) {
        return (StatusEnum) ValuedEnum.getEnum(StatusEnum.class, aStatus);
    }

    public static Map<String, StatusEnum> getEnumMap() {
        return ValuedEnum.getEnumMap(StatusEnum.class);
    }

    public static List<StatusEnum> getEnumList() {
        return ValuedEnum.getEnumList(StatusEnum.class);
    }

    public static Iterator<StatusEnum> iterator() {
        return ValuedEnum.iterator(StatusEnum.class);
    }

}
