package com.briberia.icontrol.widget.categoryindex.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * The flat gray button of the wall's dialogs, with light text.
 */
public class GrayButton extends JButton {

    private static final long serialVersionUID = 1L;

    public GrayButton(String text) {
        super(text);
        setBackground(Color.GRAY);
        setForeground(Color.WHITE);
        setFocusPainted(false);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.DARK_GRAY),
            BorderFactory.createEmptyBorder(4, 8, 4, 8)));
    }
}
