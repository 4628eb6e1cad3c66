package com.briberia.miro.umd;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

import com.briberia.miro.text.TextWidget;

/**
 * An under-monitor display: a status background (its shape, bevel and colors) with a text on
 * it. The text can be edited in place: {@link #requestEditText(Rectangle)} opens a field there,
 * Enter or leaving it sets the text as an edit (its listeners hear of it), and
 * {@link #cancelEditText()} closes it.
 */
public class UMDWidget extends JComponent {

    private static final long serialVersionUID = 1L;

    private final StatusWidget status = new StatusWidget();

    private final TextWidget text = new TextWidget();

    private Rectangle innerBounds;

    private JTextField editor;

    public UMDWidget() {
        setLayout(null);
        add(text);
        add(status);
    }

    public TextWidget getTextWidget() {
        return text;
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setShape(Shape shape, int bevel, Rectangle innerBounds) {
        this.innerBounds = innerBounds;
        status.setShape(shape);
        status.setBevel(bevel);
        doLayout();
        repaint();
    }

    public void setBevel(int bevel) {
        status.setBevel(bevel);
    }

    public void setOrientation(int orientation) {
        status.setOrientation(orientation);
    }

    /** The background is the status color. */
    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        if (status != null) {
            status.setStatusColor(background);
        }
    }

    /** The foreground is the color of the text. */
    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (text != null) {
            text.setForeground(foreground);
        }
    }

    public void setStatusColor(Color background, Color foreground) {
        status.setStatusColor(background);
        text.setForeground(foreground);
        text.repaint();
    }

    public void setLatchedColor(Color latchedColor) {
        status.setLatchedColor(latchedColor);
    }

    public void setTransparency(int transparency) {
        status.setTransparency(transparency);
    }

    public void setTextTransparency(int transparency) {
        text.setForegroundTransparency(transparency);
    }

    @Override
    public void doLayout() {
        status.setBounds(0, 0, getWidth(), getHeight());
        StatusWidget.layoutText(text, innerBounds, getWidth(), getHeight());
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        doLayout();
    }

    public void fullRepaint() {
        status.fullRepaint();
        text.repaint();
        repaint();
    }

    public void requestEditText(Rectangle bounds) {
        cancelEditText();
        final JTextField field = new JTextField(text.getText());
        field.setBounds(bounds);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit(field);
            }
        });
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit(field);
            }
        });
        editor = field;
        add(field, 0);
        field.requestFocusInWindow();
        repaint();
    }

    private void commit(JTextField field) {
        if (editor != field) {
            return;
        }
        String value = field.getText();
        cancelEditText();
        text.editText(value);
    }

    public void cancelEditText() {
        if (editor != null) {
            remove(editor);
            editor = null;
            repaint();
        }
    }
}
