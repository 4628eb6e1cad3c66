package com.briberia.commons.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field that takes at most so many characters, each accepted by its validator. */
public class JTextFieldWithConstraint extends JTextField {

    private static final long serialVersionUID = 1L;

    /** Says which characters may be typed. */
    public interface CharacterValidator {
        boolean isValid(char character);
    }

    public JTextFieldWithConstraint(final int maxLength, final CharacterValidator validator) {
        super(maxLength);
        setDocument(new PlainDocument() {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                if (text == null) {
                    return;
                }
                StringBuilder accepted = new StringBuilder();
                for (char c : text.toCharArray()) {
                    if (getLength() + accepted.length() < maxLength && validator.isValid(c)) {
                        accepted.append(c);
                    }
                }
                super.insertString(offset, accepted.toString(), attributes);
            }
        });
    }
}
