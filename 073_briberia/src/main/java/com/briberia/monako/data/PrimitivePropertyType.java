package com.briberia.monako.data;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The primitive types of the model properties, by the name the models write (byte, short, int,
 * long, char, float, double) and by value.
 */
public class PrimitivePropertyType extends ValuedEnum {

    private static final long serialVersionUID = 1L;

    public static final PrimitivePropertyType BYTE = new PrimitivePropertyType("byte", 10, byte.class, 1);
    public static final PrimitivePropertyType SHORT = new PrimitivePropertyType("short", 20, short.class, 2);
    public static final PrimitivePropertyType INTEGER = new PrimitivePropertyType("int", 30, int.class, 4);
    public static final PrimitivePropertyType LONG = new PrimitivePropertyType("long", 40, long.class, 8);
    public static final PrimitivePropertyType CHAR = new PrimitivePropertyType("char", 50, char.class, 2);
    public static final PrimitivePropertyType FLOAT = new PrimitivePropertyType("float", 60, float.class, 4);
    public static final PrimitivePropertyType DOUBLE = new PrimitivePropertyType("double", 70, double.class, 8);

    private final Class<?> classType;

    private final int byteSize;

    private PrimitivePropertyType(String name, int value, Class<?> classType, int byteSize) {
        super(name, value);
        this.classType = classType;
        this.byteSize = byteSize;
    }

    /** The number of bytes a value of the type takes in a buffer. */
    public int getByteSize() {
        return byteSize;
    }

    /** The Java primitive class of the type (byte.class ...). */
    public Class<?> getClassType() {
        return classType;
    }

    /** The type of the given name, or null. */
    public static PrimitivePropertyType getEnum(String name) {
        return (PrimitivePropertyType) getEnum(PrimitivePropertyType.class, name);
    }

    /** The type of the given value, or null. */
    public static PrimitivePropertyType getEnum(int value) {
        return (PrimitivePropertyType) getEnum(PrimitivePropertyType.class, value);
    }

    /** The type of a value (a Byte gives BYTE...), or null when it is of no primitive type. */
    public static PrimitivePropertyType getEnum(Object value) {
        if (value instanceof String) {
            return getEnum((String) value);
        }
        Class<?>[] wrappers = {Byte.class, Short.class, Integer.class, Long.class, Character.class, Float.class, Double.class};
        PrimitivePropertyType[] types = {BYTE, SHORT, INTEGER, LONG, CHAR, FLOAT, DOUBLE};
        for (int i = 0; i < wrappers.length; i++) {
            if (wrappers[i].isInstance(value)) {
                return types[i];
            }
        }
        return null;
    }
}
