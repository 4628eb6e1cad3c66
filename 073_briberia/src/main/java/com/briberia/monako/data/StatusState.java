package com.briberia.monako.data;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The levels of a status, by name and by value (the higher, the more severe: 10 normal, 20
 * minor, 25 major, 30 critical).
 */
public class StatusState extends ValuedEnum {

    private static final long serialVersionUID = 1L;

    public static final StatusState LEVEL_UNKNOWN = new StatusState("unknown", 0);
    public static final StatusState LEVEL_DISABLED = new StatusState("disabled", 5);
    public static final StatusState LEVEL_NORMAL = new StatusState("normal", 10);
    public static final StatusState LEVEL_MINOR = new StatusState("minor", 20);
    public static final StatusState LEVEL_MAJOR = new StatusState("major", 25);
    public static final StatusState LEVEL_CRITICAL = new StatusState("critical", 30);
    public static final StatusState LEVEL_ERROR = new StatusState("error", 35);

    private StatusState(String name, int value) {
        super(name, value);
    }

    /** The constant of the given value, or null. */
    public static StatusState getEnum(int value) {
        return (StatusState) getEnum(StatusState.class, value);
    }

    /** The constant of the given name (case is ignored), or null. */
    public static StatusState getStatusState(String name) {
        if (name == null) {
            return null;
        }
        for (Object o : getEnumList(StatusState.class)) {
            if (((StatusState) o).getName().equalsIgnoreCase(name.trim())) {
                return (StatusState) o;
            }
        }
        return null;
    }

    public static java.util.List getEnumList() {
        return getEnumList(StatusState.class);
    }
}
