package com.briberia.icontrol.common.gui.syntax;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

/**
 * Script editor with syntax coloring: a {@link TextAreaPainter} in its own scroll pane, editing a
 * {@link SyntaxDocument}. Lines are counted from 0.
 */
public class JEditTextArea extends JComponent {
    private static final long serialVersionUID = 1L;

    private final TextAreaPainter painter;
    private final JScrollPane scroller;

    /**
     * Creates an editor on the document of the shared {@link TextAreaDefaults}.
     */
    public JEditTextArea() {
        this(TextAreaDefaults.getDefaults());
    }

    public JEditTextArea(TextAreaDefaults defaults) {
        painter = new TextAreaPainter();
        painter.setDocument(defaults.document != null ? defaults.document : new SyntaxDocument());
        scroller = new JScrollPane(painter);
        setLayout(new BorderLayout());
        add(scroller, BorderLayout.CENTER);
    }

    public TextAreaPainter getPainter() {
        return painter;
    }

    public SyntaxDocument getDocument() {
        return (SyntaxDocument) painter.getDocument();
    }

    public void setDocument(SyntaxDocument document) {
        painter.setDocument(document);
    }

    public TokenMarker getTokenMarker() {
        return getDocument().getTokenMarker();
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        getDocument().setTokenMarker(tokenMarker);
        painter.repaint();
    }

    public String getText() {
        return painter.getText();
    }

    public void setText(String text) {
        SyntaxDocument doc = getDocument();
        try {
            doc.remove(0, doc.getLength());
            if (text != null) {
                doc.insertString(0, text, null);
            }
        } catch (BadLocationException x) {
            throw new IllegalStateException(x);
        }
    }

    public boolean isEditable() {
        return painter.isEditable();
    }

    public void setEditable(boolean editable) {
        painter.setEditable(editable);
    }

    public int getCaretPosition() {
        return painter.getCaretPosition();
    }

    public void setCaretPosition(int position) {
        painter.setCaretPosition(position);
    }

    public void addCaretListener(CaretListener listener) {
        painter.addCaretListener(listener);
    }

    public void removeCaretListener(CaretListener listener) {
        painter.removeCaretListener(listener);
    }

    public void select(int start, int end) {
        painter.setCaretPosition(start);
        painter.moveCaretPosition(end);
    }

    public int getSelectionStart() {
        return painter.getSelectionStart();
    }

    public int getSelectionEnd() {
        return painter.getSelectionEnd();
    }

    public String getSelectedText() {
        return painter.getSelectedText();
    }

    public void cut() {
        painter.cut();
    }

    public void copy() {
        painter.copy();
    }

    public void paste() {
        painter.paste();
    }

    public int getLineCount() {
        return getDocument().getDefaultRootElement().getElementCount();
    }

    /**
     * @return the line that holds the offset
     */
    public int getLineOfOffset(int offset) {
        return getDocument().getDefaultRootElement().getElementIndex(offset);
    }

    /**
     * @return the offset where the line starts, or -1 for no such line
     */
    public int getLineStartOffset(int line) {
        Element root = getDocument().getDefaultRootElement();
        if (line < 0 || line >= root.getElementCount()) {
            return -1;
        }
        return root.getElement(line).getStartOffset();
    }

    /**
     * @return the offset just after the line's break, or -1 for no such line
     */
    public int getLineEndOffset(int line) {
        Element root = getDocument().getDefaultRootElement();
        if (line < 0 || line >= root.getElementCount()) {
            return -1;
        }
        return root.getElement(line).getEndOffset();
    }

    public int getCaretLine() {
        return getLineOfOffset(painter.getCaret().getDot());
    }

    /**
     * @return the line of the other end of the selection
     */
    public int getMarkLine() {
        return getLineOfOffset(painter.getCaret().getMark());
    }

    /**
     * Scrolls so that the line is the first one shown.
     */
    public void setFirstLine(int line) {
        int offset = getLineStartOffset(line);
        if (offset < 0) {
            return;
        }
        try {
            Rectangle r = painter.modelToView(offset);
            if (r != null) {
                scroller.getViewport().setViewPosition(new Point(0, r.y));
            }
        } catch (BadLocationException x) {
            // the line exists, so its offset is valid
        }
    }

    public void setTabSize(int size) {
        getDocument().putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(size));
        painter.repaint();
    }

    public void setRightClickPopup(JPopupMenu popup) {
        painter.setComponentPopupMenu(popup);
    }

    public void requestFocus() {
        painter.requestFocus();
    }

    public boolean requestFocusInWindow() {
        return painter.requestFocusInWindow();
    }
}
