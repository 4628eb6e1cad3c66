/*
 * Describes one field of a message by a value type code, a size, an index and a mask. The shorter
 * constructors default the type to a 1-byte integer, the size to 1 and the mask to a single 0xFF.
 * Fields are fixed after construction.
 */
package com.briberia.icontrol.densite.services;

public class MessageDataStructure {

    public static final int INT_1BYTE = 0;
    public static final int INT_2BYTE = 1;
    public static final int INT_4BYTE = 2;
    public static final int DECIMAL_2BYTE = 3;
    public static final int STRING = 4;
    /**
     * This one array instance is passed to every default-mask object, and getMask returns it
     * directly.
     */
    public static final int[] DEFAULT_MASK = {0xFF};
    public static final int DEFAULT_SIZE = 1;

    private int type;
    private int size;
    private int index;
    private int[] mask;

    public MessageDataStructure(int index) {
        this(INT_1BYTE, DEFAULT_SIZE, index, DEFAULT_MASK);
    }

    public MessageDataStructure(int size, int index) {
        this(INT_1BYTE, size, index, DEFAULT_MASK);
    }

    public MessageDataStructure(int type, int size, int index) {
        this(type, size, index, DEFAULT_MASK);
    }

    public MessageDataStructure(int type, int size, int index, int[] mask) {
        this.type = type;
        this.size = size;
        this.index = index;
        this.mask = mask;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }

    public int[] getMask() {
        return mask;
    }
}
