package com.briberia.commons.lang;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The Java primitive types, by their Java names and by value (0 byte, 1 short, 2 int, 3 long,
 * 4 char, 5 float, 6 double).
 */
public final class PrimitiveInfo extends ValuedEnum {

    private static final long serialVersionUID = 1L;

    public static final PrimitiveInfo BYTE = new PrimitiveInfo("byte", 0);
    public static final PrimitiveInfo SHORT = new PrimitiveInfo("short", 1);
    public static final PrimitiveInfo CHAR = new PrimitiveInfo("char", 4);
    public static final PrimitiveInfo INT = new PrimitiveInfo("int", 2);
    public static final PrimitiveInfo LONG = new PrimitiveInfo("long", 3);
    public static final PrimitiveInfo FLOAT = new PrimitiveInfo("float", 5);
    public static final PrimitiveInfo DOUBLE = new PrimitiveInfo("double", 6);

    private PrimitiveInfo(String name, int value) {
        super(name, value);
    }

    /** The type of the Java name, or null. */
    public static PrimitiveInfo getEnum(String name) {
        return name == null ? null : (PrimitiveInfo) getEnum(PrimitiveInfo.class, name.trim());
    }
}
