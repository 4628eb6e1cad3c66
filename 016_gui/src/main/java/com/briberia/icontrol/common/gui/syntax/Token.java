package com.briberia.icontrol.common.gui.syntax;

/**
 * One token of a line: its length and kind. The tokens of a line form a list through
 * {@link #next}, ended by a token of kind {@link #END}.
 */
public class Token {

    public static final byte NULL = 0;
    public static final byte COMMENT1 = 1;
    public static final byte COMMENT2 = 2;
    public static final byte LITERAL1 = 3;
    public static final byte LITERAL2 = 4;
    public static final byte LABEL = 5;
    public static final byte KEYWORD1 = 6;
    public static final byte KEYWORD2 = 7;
    public static final byte KEYWORD3 = 8;
    public static final byte OPERATOR = 9;
    public static final byte INVALID = 10;
    /** The number of token kinds that are painted. */
    public static final byte ID_COUNT = 11;
    /** Ends the list of a line. */
    public static final byte END = 127;

    public int length;
    public byte id;
    public Token next;

    public Token(int length, byte id) {
        this.length = length;
        this.id = id;
    }
}
