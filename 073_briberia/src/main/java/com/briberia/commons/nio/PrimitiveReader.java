package com.briberia.commons.nio;

import java.nio.ByteBuffer;

/**
 * Reads a value of a primitive type at a byte offset of a buffer.
 */
public class PrimitiveReader {

    private final Class<?> type;
    private final int offset;

    private PrimitiveReader(Class<?> type, int offset) {
        this.type = type;
        this.offset = offset;
    }

    /**
     * The reader of the given primitive type (or its wrapper) at the given byte offset, or null
     * when the type is not a primitive one.
     */
    public static PrimitiveReader getPrimitiveReader(Class<?> type, int offset) {
        if (type == byte.class || type == Byte.class || type == boolean.class || type == Boolean.class
                || type == short.class || type == Short.class || type == char.class || type == Character.class
                || type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return new PrimitiveReader(type, offset);
        }
        return null;
    }

    public int getOffset() {
        return offset;
    }

    public Class<?> getType() {
        return type;
    }

    /** The value at the offset of the buffer. */
    public Number read(ByteBuffer buffer) {
        if (type == byte.class || type == Byte.class || type == boolean.class || type == Boolean.class) {
            return buffer.get(offset);
        } else if (type == short.class || type == Short.class) {
            return buffer.getShort(offset);
        } else if (type == char.class || type == Character.class) {
            return (int) buffer.getChar(offset);
        } else if (type == int.class || type == Integer.class) {
            return buffer.getInt(offset);
        } else if (type == long.class || type == Long.class) {
            return buffer.getLong(offset);
        } else if (type == float.class || type == Float.class) {
            return buffer.getFloat(offset);
        }
        return buffer.getDouble(offset);
    }
}
