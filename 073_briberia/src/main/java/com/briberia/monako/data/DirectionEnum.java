package com.briberia.monako.data;

import org.apache.commons.lang.enums.Enum;

/**
 * The direction of a port: up (input) or down (output).
 */
public class DirectionEnum extends Enum {

    private static final long serialVersionUID = 1L;

    public static final DirectionEnum up = new DirectionEnum("up");
    public static final DirectionEnum down = new DirectionEnum("down");

    private DirectionEnum(String name) {
        super(name);
    }

    /** The constant of the given name (case is ignored), or null. */
    public static DirectionEnum getEnum(String name) {
        if (name == null) {
            return null;
        }
        for (Object o : getEnumList(DirectionEnum.class)) {
            if (((DirectionEnum) o).getName().equalsIgnoreCase(name.trim())) {
                return (DirectionEnum) o;
            }
        }
        return null;
    }

    public static java.util.List getEnumList() {
        return getEnumList(DirectionEnum.class);
    }
}
