/*
 * Modal dialog that lets the user pick one or more physical router levels from a supplied list.
 * askLevels fills a sorted list model, preselects the first choice, builds the content, and then
 * blocks in setVisible until OK or Cancel disposes the dialog. The caller then reads the result
 * with getSelectedEquipments. The accepted flag is set by the button handlers and reset at each
 * askLevels call, and it decides whether that result is the selection or an empty array.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.system.Equipment;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for physical level configuration assignment to a logical configuration.
 *
 */
public class AddLevelDialog extends JDialog {
    private final JComponent parentComponent;
    /**
     * Kept sorted by EquipmentComparator, so entries appear in friendly-name order rather than in
     * the order of the array passed to askLevels.
     */
    private final DefaultListModel availablePhysicalLevels
                        = new SortedListModel(new EquipmentComparator());
    private final JList availablePhysicalLevelsList
                        = new JList(availablePhysicalLevels);
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");
    /**
     * True only after OK is pressed; closing the window from its frame leaves it false, so
     * getSelectedEquipments then returns nothing.
     */
    private boolean accepted = false;

    public AddLevelDialog(JComponent parentComponent, Frame frame) {
        super(frame, "Select Levels", true);
        this.parentComponent = parentComponent;
        init();
    }

    public AddLevelDialog(JComponent parentComponent, Dialog dialog) {
        super(dialog, "Select Levels", true);
        this.parentComponent = parentComponent;
        init();
    }

    private void init() {
        availablePhysicalLevelsList.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    // Keeps OK enabled only while at least one level is selected, so OK cannot be
                    // pressed with nothing chosen.
                    okButton.setEnabled(!availablePhysicalLevelsList.isSelectionEmpty());
                }
            }
        );
        // Sets the initial state before any selection event arrives; with an empty list OK starts
        // disabled.
        okButton.setEnabled(!availablePhysicalLevelsList.isSelectionEmpty());
    }

    /**
     * @param choices A list of equipments which are levels of physical routers
     *   offered for selection
     */
    public void askLevels(Equipment[] choices) {
        // Clear
        accepted = false;
        // Resets the list so levels from an earlier call are not offered again.
        availablePhysicalLevels.clear();

        // Config list
        availablePhysicalLevelsList.setMinimumSize(new Dimension(60, 40));
        availablePhysicalLevelsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availablePhysicalLevelsList.setBorder(BorderFactory.createTitledBorder("Available levels"));
        availablePhysicalLevelsList.setCellRenderer(new EquipmentRenderer());

        for (int x = 0; x < choices.length; x++) {
            availablePhysicalLevels.addElement(choices[x]);
        }
        if (choices.length > 0) {
            // Because the model is sorted, choices[0] may not land at index 0; setSelectedValue
            // finds it by equality and scrolls to it, and the selection enables OK.
            availablePhysicalLevelsList.setSelectedValue(choices[0], true);
        }

        // Add button listeners
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                accepted = true;
                dispose();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                accepted = false;
                dispose();
            }
        });

        // Create button strip
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // Build dialog
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(0, 10));
        contentPane.add(new JScrollPane(availablePhysicalLevelsList), BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Make 'OK' the default button
        SwingUtilities.getRootPane(okButton).setDefaultButton(okButton);
        pack();

        // center on the parent component
        setLocationRelativeTo(parentComponent);
        // show the dialog
        setVisible(true);
    }

    public Equipment[] getSelectedEquipments() {
        if (accepted) {
            // Values come back in the list's sorted order, not the order passed in; arraycopy
            // narrows them to Equipment, which holds because only Equipment elements are added.
            Object[] selected = availablePhysicalLevelsList.getSelectedValues();
            Equipment levels[] = new Equipment[selected.length];
            System.arraycopy(selected, 0, levels, 0, selected.length );
            return levels;
        } else {
            // Returned after Cancel or a frame close, so callers can loop over the result without
            // a null check.
            return new Equipment[0]; // non-null but empty
        }
    }
}
