package com.briberia.commons.ui;

import javax.swing.JOptionPane;

/**
 * The option pane of the wall's dialogs: a JOptionPane, whose static dialogs it offers.
 */
public class KXOptionPane extends JOptionPane {

    private static final long serialVersionUID = 1L;
}
