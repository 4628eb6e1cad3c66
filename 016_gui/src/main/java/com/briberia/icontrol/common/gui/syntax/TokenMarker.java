package com.briberia.icontrol.common.gui.syntax;

import javax.swing.text.Segment;

/**
 * Splits the lines of a document into tokens. A subclass marks one line in
 * {@link #markTokensImpl(byte, Segment, int)}: it is given the kind of token open at the end of
 * the line before (a comment that goes on, for example), calls {@link #addToken(int, byte)} for
 * each token from the start of the line on, and returns the kind still open at its end.
 */
public abstract class TokenMarker {

    private Token firstToken;
    private Token lastToken;

    /** The kind of token open at the end of each line marked so far. */
    private byte[] lineEndTokens = new byte[64];

    /**
     * Marks one line. The lines before it must have been marked first, since the state at the
     * end of the previous line is where this one starts.
     *
     * @return the first token of the line; the list ends with a token of kind {@link Token#END}
     */
    public Token markTokens(Segment line, int lineIndex) {
        firstToken = lastToken = null;
        byte previous = (lineIndex == 0 || !supportsMultilineTokens()) ? Token.NULL : getLineEndToken(lineIndex - 1);
        byte end = markTokensImpl(previous, line, lineIndex);
        if (lineIndex >= lineEndTokens.length) {
            byte[] grown = new byte[Math.max(lineEndTokens.length * 2, lineIndex + 1)];
            System.arraycopy(lineEndTokens, 0, grown, 0, lineEndTokens.length);
            lineEndTokens = grown;
        }
        lineEndTokens[lineIndex] = end;
        addToken(0, Token.END);
        return firstToken;
    }

    /**
     * @return the kind of token open at the end of the line, as last marked
     */
    public byte getLineEndToken(int lineIndex) {
        return lineIndex < lineEndTokens.length ? lineEndTokens[lineIndex] : Token.NULL;
    }

    public abstract byte markTokensImpl(byte token, Segment line, int lineIndex);

    /**
     * @return whether a token may go on over the end of a line; when not, each line starts afresh
     */
    public boolean supportsMultilineTokens() {
        return true;
    }

    /**
     * Adds a token after those of the line so far. An empty token is left out.
     */
    protected void addToken(int length, byte id) {
        if (length == 0 && id != Token.END) {
            return;
        }
        Token token = new Token(length, id);
        if (firstToken == null) {
            firstToken = token;
        } else {
            lastToken.next = token;
        }
        lastToken = token;
    }
}
