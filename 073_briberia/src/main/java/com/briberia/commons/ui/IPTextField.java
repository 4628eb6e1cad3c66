package com.briberia.commons.ui;

import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for an IPv4 address: it takes digits and dots only (and one colon before a port
 * when it accepts one). Its data is valid when it is a dotted address of four numbers from 0 to
 * 255 (with a port from 1 to 65535 where accepted), or when it is empty and may be.
 */
public class IPTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    private static final String BYTE = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    private static final Pattern ADDRESS = Pattern.compile("(" + BYTE + "\\.){3}" + BYTE);

    private final boolean acceptsPort;

    private final boolean emptyAllowed;

    public IPTextField(boolean acceptsPort) {
        this(acceptsPort, false);
    }

    public IPTextField(boolean acceptsPort, boolean emptyAllowed) {
        super(15);
        this.acceptsPort = acceptsPort;
        this.emptyAllowed = emptyAllowed;
        setDocument(new PlainDocument() {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                if (text == null) {
                    return;
                }
                StringBuilder accepted = new StringBuilder();
                for (char c : text.toCharArray()) {
                    if (Character.isDigit(c) || c == '.' || (c == ':' && IPTextField.this.acceptsPort)) {
                        accepted.append(c);
                    }
                }
                super.insertString(offset, accepted.toString(), attributes);
            }
        });
    }

    public boolean isDataValid() {
        String text = getText().trim();
        if (text.length() == 0) {
            return emptyAllowed;
        }
        int colon = text.indexOf(':');
        if (colon >= 0) {
            if (!acceptsPort) {
                return false;
            }
            try {
                int port = Integer.parseInt(text.substring(colon + 1));
                if (port < 1 || port > 65535) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
            text = text.substring(0, colon);
        }
        return ADDRESS.matcher(text).matches();
    }
}
