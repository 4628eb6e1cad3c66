/*
 * Filler step panel that shows two read-only lines saying the step is not required and asking the
 * user to click next. refreshData writes nothing. The wizard shows it for steps two and three
 * until a type-specific panel replaces it.
 */
package com.briberia.icontrol.panel.tools;

import java.awt.BorderLayout;

import javax.swing.JTextField;

public class MTDefaultPanel extends MTRefreshPanel {

    private JTextField jTextField2;
    private JTextField jTextField1;

    public MTDefaultPanel() {
        initComponents();
    }

    private void initComponents() {
        jTextField1 = new JTextField();
        jTextField2 = new JTextField();

        setLayout(new BorderLayout());

        jTextField1.setEditable(false);
        jTextField1.setText("This step in not required for this service.");
        // With no border and no editing, the text fields look like plain labels.
        jTextField1.setBorder(null);
        add(jTextField1, BorderLayout.NORTH);

        jTextField2.setEditable(false);
        jTextField2.setText("Please click \"next\" to continue ...");
        jTextField2.setBorder(null);
        add(jTextField2, BorderLayout.SOUTH);
    }

    public void refreshData() {
        // Implemented in Data Panels
    }
}
