/*
 * Builds a two-column label/value form on a GridBagLayout, each addRow call filling the next row
 * with an optional description in column 0 and an optional data component in column 1.
 */
package com.briberia.icontrol.web.mvcFigures.ui;

import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DescriptionPanel extends JPanel {

    int row;

    GridBagConstraints gc;

    public DescriptionPanel() {
        setLayout(new GridBagLayout());
    }

    public void addRow(String desc, Component data) {
        addRow(new JLabel(desc), data);
    }

    public void addRow(Component desc, Component data) {

        if (desc != null) {
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = row;
            gc.ipadx = 5;
            gc.ipady = 5;
            gc.anchor = GridBagConstraints.NORTHWEST;
            // With no data component the description spans both columns.
            gc.gridwidth = data == null ? 2 : 1;
            add(desc, gc);
        }

        if (data != null) {
            gc = new GridBagConstraints();
            gc.gridx = 1;
            gc.gridy = row;
            gc.anchor = GridBagConstraints.WEST;
            // A VirtualAlarmDecomposition fills its cell both ways and takes extra space through
            // nonzero weights; other components only stretch horizontally.
            if (data instanceof VirtualAlarmDecomposition) {
                gc.fill = GridBagConstraints.BOTH;
                gc.weightx = .1;
                gc.weighty = .1;
            } else {
                gc.weightx = 0;
                gc.weighty = 0;
                gc.fill = GridBagConstraints.HORIZONTAL;
            }
            add(data, gc);
        }
        // Advances even when both arguments are null, leaving that row empty.
        row++;
    }
}
