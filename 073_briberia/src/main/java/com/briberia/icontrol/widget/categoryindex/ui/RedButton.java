package com.briberia.icontrol.widget.categoryindex.ui;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * The red button of the wall's dialogs, for the action that commits (as a take), with light text.
 */
public class RedButton extends CustomButton {

    private static final long serialVersionUID = 1L;

    public RedButton(String text) {
        super(text);
        setBackground(new Color(170, 0, 0));
        setForeground(Color.WHITE);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(90, 0, 0)),
            BorderFactory.createEmptyBorder(4, 8, 4, 8)));
    }
}
