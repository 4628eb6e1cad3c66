package com.briberia.icontrol.common.gui.syntax;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Holds a {@link JEditTextArea} (its first child) with the caret's line and column below it, and
 * a {@link FindPanel} that Ctrl+F opens.
 */
public class JEditTextAreaPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JEditTextArea textArea;

    public JEditTextAreaPanel(final JEditTextArea textArea) {
        super(new BorderLayout());
        this.textArea = textArea;
        add(textArea, BorderLayout.CENTER);

        final JPanel south = new JPanel(new BorderLayout());
        final CaretListenerLabel caretLabel = new CaretListenerLabel(textArea);
        textArea.addCaretListener(caretLabel);
        south.add(caretLabel, BorderLayout.EAST);
        add(south, BorderLayout.SOUTH);

        textArea.getPainter().getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "showFindPanel");
        textArea.getPainter().getActionMap().put("showFindPanel", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // a new panel takes the current selection as the text to find
                BorderLayout layout = (BorderLayout) south.getLayout();
                if (layout.getLayoutComponent(BorderLayout.CENTER) != null) {
                    south.remove(layout.getLayoutComponent(BorderLayout.CENTER));
                }
                south.add(new FindPanel(textArea), BorderLayout.CENTER);
                south.revalidate();
                south.repaint();
            }
        });
    }

    public JEditTextArea getTextArea() {
        return textArea;
    }

    public void setEditable(boolean editable) {
        textArea.setEditable(editable);
    }
}
