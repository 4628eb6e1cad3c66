package com.briberia.icontrol.common.gui.syntax;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The component of a {@link JEditTextArea} that shows and edits the text: it paints each token
 * that the document's token marker finds in the color of its kind. It receives the keys and the
 * mouse.
 */
public class TextAreaPainter extends JEditorPane {
    private static final long serialVersionUID = 1L;

    /** The color of each kind of token, by {@link Token} id. */
    private final Color[] tokenColors = new Color[Token.ID_COUNT];

    public TextAreaPainter() {
        tokenColors[Token.NULL] = Color.black;
        tokenColors[Token.COMMENT1] = new Color(0x990033);
        tokenColors[Token.COMMENT2] = new Color(0x990033);
        tokenColors[Token.LITERAL1] = new Color(0x650099);
        tokenColors[Token.LITERAL2] = new Color(0x650099);
        tokenColors[Token.LABEL] = new Color(0x990033);
        tokenColors[Token.KEYWORD1] = new Color(0x000099);
        tokenColors[Token.KEYWORD2] = new Color(0x009600);
        tokenColors[Token.KEYWORD3] = new Color(0x009600);
        tokenColors[Token.OPERATOR] = Color.black;
        tokenColors[Token.INVALID] = Color.red;
        setEditorKit(new SyntaxEditorKit());
        setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    public Color getTokenColor(byte id) {
        return id >= 0 && id < tokenColors.length ? tokenColors[id] : getForeground();
    }

    public void setDocument(Document doc) {
        Document old = getDocument();
        if (old != null) {
            old.removeDocumentListener(repainter);
        }
        super.setDocument(doc);
        if (doc != null) {
            doc.addDocumentListener(repainter);
        }
    }

    /** A change may end or open a comment over the lines that follow, so all is painted again. */
    private final DocumentListener repainter = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            repaint();
        }

        public void removeUpdate(DocumentEvent e) {
            repaint();
        }

        public void changedUpdate(DocumentEvent e) {
            repaint();
        }
    };

    static class SyntaxEditorKit extends DefaultEditorKit implements ViewFactory {
        private static final long serialVersionUID = 1L;

        public Document createDefaultDocument() {
            return new SyntaxDocument();
        }

        public ViewFactory getViewFactory() {
            return this;
        }

        public View create(Element elem) {
            return new SyntaxView(elem);
        }
    }

    static class SyntaxView extends PlainView {
        private final Segment text = new Segment();

        SyntaxView(Element elem) {
            super(elem);
        }

        protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
            Document d = getDocument();
            if (!(d instanceof SyntaxDocument) || ((SyntaxDocument) d).getTokenMarker() == null
                    || !(getContainer() instanceof TextAreaPainter)) {
                return super.drawUnselectedText(g, x, y, p0, p1);
            }
            SyntaxDocument doc = (SyntaxDocument) d;
            TextAreaPainter painter = (TextAreaPainter) getContainer();
            Element root = doc.getDefaultRootElement();
            int lineIndex = root.getElementIndex(p0);
            int pos = root.getElement(lineIndex).getStartOffset();
            Segment line = new Segment();
            doc.getLineText(lineIndex, line);
            for (Token t = doc.markTokens(line, lineIndex); t != null && t.id != Token.END; t = t.next) {
                int start = Math.max(pos, p0);
                int end = Math.min(pos + t.length, p1);
                pos += t.length;
                if (start < end) {
                    g.setColor(painter.getTokenColor(t.id));
                    doc.getText(start, end - start, text);
                    x = Utilities.drawTabbedText(text, x, y, g, this, start);
                }
            }
            if (pos < p1) {
                x = super.drawUnselectedText(g, x, y, Math.max(pos, p0), p1);
            }
            return x;
        }
    }
}
