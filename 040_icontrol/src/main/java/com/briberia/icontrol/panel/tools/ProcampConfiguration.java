/*
 * Lets the user edit the logical path and name of a proc amp. Two prefilled text fields sit in a
 * two-row grid. refreshData writes their current text into the MTProcampData passed to the
 * constructor. Typing alone does not change that data object, so callers must call refreshData
 * before they read procampName or logicalPath.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.virtual.data.MTProcampData;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ProcampConfiguration extends MTRefreshPanel {

    /**
     * Shared with the caller, which reads the edited values after refreshData. A null data object
     * makes refreshData throw NullPointerException.
     */
    MTProcampData data = null;

    private JTextField logicalPath;
    private JTextField procampName;

    public ProcampConfiguration(MTProcampData data) {
        super();
        this.data = data;
        initComponents();
    }

    /**
     * Copies both fields as typed, including an empty string if the user cleared one; nothing is
     * trimmed or checked here.
     */
    public void refreshData() {
        data.procampName = procampName.getText();
        data.logicalPath = logicalPath.getText();
    }

    private void initComponents() {
        JLabel labelLogicalPath = new JLabel(
                "Logical path: (use \"/\" as separator)");
        labelLogicalPath.setHorizontalAlignment(SwingConstants.LEFT);
        labelLogicalPath.setFont(new java.awt.Font("Dialog", 0, 12));

        JLabel labelProcampName = new JLabel("Proc amp name:");
        labelProcampName.setFont(new java.awt.Font("Dialog", 0, 12));

        logicalPath = new JTextField();
        // Default text, so an untouched panel stores "Procamps" as the path.
        logicalPath.setText("Procamps");
        logicalPath.setHorizontalAlignment(SwingConstants.LEFT);
        logicalPath.setPreferredSize(new Dimension(180, 21));

        procampName = new JTextField();
        procampName.setText("Procamp");
        procampName.setPreferredSize(new Dimension(180, 21));

        setLayout(new MTGridLayout(20, 10));
        add(labelLogicalPath, new MTGridLayoutConstraint(0, 0, 1, 3));
        add(logicalPath, new MTGridLayoutConstraint(0, 3, 1, 5));
        add(labelProcampName, new MTGridLayoutConstraint(1, 0, 1, 3));
        add(procampName, new MTGridLayoutConstraint(1, 3, 1, 5));
    }
}
