package com.briberia.icontrol.common.gui.syntax;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Segment;

/**
 * Token marker for JavaScript: comments (a block comment may go on over several lines), string
 * literals, keywords and operators.
 */
public class JavaScriptTokenMarker extends TokenMarker {

    private static final Map<String, Byte> KEYWORDS = new HashMap<String, Byte>();

    static {
        String[] statements = { "break", "case", "catch", "continue", "default", "delete", "do", "else",
                "finally", "for", "function", "if", "in", "instanceof", "new", "return", "switch", "this",
                "throw", "try", "typeof", "var", "void", "while", "with" };
        for (int i = 0; i < statements.length; i++) {
            KEYWORDS.put(statements[i], Byte.valueOf(Token.KEYWORD1));
        }
        String[] literals = { "true", "false", "null", "undefined", "NaN", "Infinity" };
        for (int i = 0; i < literals.length; i++) {
            KEYWORDS.put(literals[i], Byte.valueOf(Token.KEYWORD3));
        }
    }

    public byte markTokensImpl(byte token, Segment line, int lineIndex) {
        char[] array = line.array;
        int offset = line.offset;
        int end = offset + line.count;
        int lastOffset = offset;
        int i = offset;

        while (i < end) {
            char c = array[i];
            if (token == Token.COMMENT1) {
                if (c == '*' && i + 1 < end && array[i + 1] == '/') {
                    i += 2;
                    addToken(i - lastOffset, Token.COMMENT1);
                    lastOffset = i;
                    token = Token.NULL;
                } else {
                    i++;
                }
                continue;
            }
            if (c == '/' && i + 1 < end && array[i + 1] == '/') {
                addToken(i - lastOffset, Token.NULL);
                addToken(end - i, Token.COMMENT2);
                return Token.NULL;
            }
            if (c == '/' && i + 1 < end && array[i + 1] == '*') {
                addToken(i - lastOffset, Token.NULL);
                lastOffset = i;
                token = Token.COMMENT1;
                i += 2;
                continue;
            }
            if (c == '"' || c == '\'') {
                addToken(i - lastOffset, Token.NULL);
                int j = i + 1;
                while (j < end && array[j] != c) {
                    j += array[j] == '\\' ? 2 : 1;
                }
                if (j >= end) {
                    // an unterminated string ends the line as invalid
                    addToken(end - i, Token.INVALID);
                    return Token.NULL;
                }
                addToken(j + 1 - i, c == '"' ? Token.LITERAL1 : Token.LITERAL2);
                i = lastOffset = j + 1;
                continue;
            }
            if (Character.isJavaIdentifierStart(c)) {
                int j = i + 1;
                while (j < end && Character.isJavaIdentifierPart(array[j])) {
                    j++;
                }
                Byte id = KEYWORDS.get(new String(array, i, j - i));
                if (id != null) {
                    addToken(i - lastOffset, Token.NULL);
                    addToken(j - i, id.byteValue());
                    lastOffset = j;
                }
                i = j;
                continue;
            }
            if ("+-*/%=!<>&|^~?:".indexOf(c) >= 0) {
                addToken(i - lastOffset, Token.NULL);
                addToken(1, Token.OPERATOR);
                lastOffset = i + 1;
            }
            i++;
        }
        addToken(end - lastOffset, token);
        return token;
    }
}
