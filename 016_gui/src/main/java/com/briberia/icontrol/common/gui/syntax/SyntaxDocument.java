package com.briberia.icontrol.common.gui.syntax;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

/**
 * Plain text document that splits its lines into tokens with its {@link TokenMarker}, for the
 * editor to paint each kind of token in its own color. The text itself holds no style.
 */
public class SyntaxDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private TokenMarker tokenMarker;

    /** The lines before this one have been marked since the last change. */
    private int firstInvalidLine = 0;

    public TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public synchronized void setTokenMarker(TokenMarker tokenMarker) {
        this.tokenMarker = tokenMarker;
        firstInvalidLine = 0;
    }

    /**
     * Marks the given line (its text in seg) with the document's token marker, marking first
     * the lines before it that changed.
     *
     * @return the first token of the line, or null without a token marker
     */
    public synchronized Token markTokens(Segment seg, int lineIndex) {
        if (tokenMarker == null) {
            return null;
        }
        Segment previous = new Segment();
        for (int i = firstInvalidLine; i < lineIndex; i++) {
            getLineText(i, previous);
            tokenMarker.markTokens(previous, i);
        }
        Token first = tokenMarker.markTokens(seg, lineIndex);
        firstInvalidLine = Math.max(firstInvalidLine, lineIndex + 1);
        return first;
    }

    /**
     * Puts the text of a line, without its line break, in seg.
     */
    public void getLineText(int lineIndex, Segment seg) {
        Element line = getDefaultRootElement().getElement(lineIndex);
        int start = line.getStartOffset();
        int end = Math.min(line.getEndOffset() - 1, getLength());
        try {
            getText(start, Math.max(0, end - start), seg);
        } catch (BadLocationException x) {
            seg.count = 0;
        }
    }

    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
        super.insertUpdate(chng, attr);
        invalidate(chng);
    }

    protected void removeUpdate(DefaultDocumentEvent chng) {
        super.removeUpdate(chng);
        invalidate(chng);
    }

    private synchronized void invalidate(DocumentEvent chng) {
        int line = getDefaultRootElement().getElementIndex(chng.getOffset());
        firstInvalidLine = Math.min(firstInvalidLine, line);
    }
}
