package com.briberia.icontrol.widget.categoryindex.ui;

import javax.swing.JButton;

/**
 * A button of the wall's dialogs that paints its own background and foreground colors, whatever
 * the look and feel.
 */
public class CustomButton extends JButton {

    private static final long serialVersionUID = 1L;

    public CustomButton() {
        this(null);
    }

    public CustomButton(String text) {
        super(text);
        setOpaque(true);
        setContentAreaFilled(true);
        setFocusPainted(false);
    }
}
