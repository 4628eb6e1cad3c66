/*
 * Shows a read-only, non-modal dialog listing a clock figure's time offset and time zone. The
 * action reaches the ClockModel through the ClockUI that contains the SVG canvas. Each execute
 * builds a fresh DescriptionPanel of label/value rows and places it above a Close button.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.mvcFigures.view.ClockUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.batik.swing.JSVGCanvas;

public class ClockPropertiesAction extends AbstractAction {
    ClockModel model;
    ClockUI cui;
    JSVGCanvas ui;
    private JFrame owner = null;

    public ClockPropertiesAction(JSVGCanvas ui) {
        super("Properties...");
        // The canvas must sit directly inside a ClockUI, otherwise this cast throws
        // ClassCastException.
        cui = (ClockUI)ui.getParent();
        this.model = (ClockModel)cui.getModel();
        this.ui = ui;
    }
    
    public void actionPerformed(ActionEvent e) {
        execute();
    }
    
    public void execute() {
            JPanel generalPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.weightx = 0.5;
            gc.weighty = 0.5;
            gc.anchor = GridBagConstraints.FIRST_LINE_START;

            DescriptionPanel descPanel = new DescriptionPanel();

            // Time offset
            int timeOffset = model.getTimeOffset();
            // The offset is shown in minutes, e.g. 30 displays as "30 min.".
            JTextField jTFTimeSet = new JTextField(timeOffset+" min.");
            jTFTimeSet.setEditable(false);
            descPanel.addRow("Time offset",jTFTimeSet);

            // Time zone
            JTextField jTFTimeZone = null;
            if (model.getTimeZone() != null) {
                jTFTimeZone = new JTextField(model.getTimeZone().getID());
            } else {
                // With no model time zone, the JVM default zone's display name is shown after
                // "Default/".
                jTFTimeZone = new JTextField("Default/" + TimeZone.getDefault().getDisplayName());
            }
            jTFTimeZone.setEditable(false);
            descPanel.addRow("Timezone",jTFTimeZone);

            generalPanel.add(descPanel, gc);

            // owner stays null, so the dialog has no parent frame; false makes it non-modal, so
            // execute returns while the dialog is open.
            final JDialog frame = new JDialog(owner,"Clock properties", false);
            JButton closeButton = new JButton("Close");
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Disposing is final here, since each execute builds a new dialog.
                    frame.dispose();
                }
            });
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            buttonPanel.add(closeButton);

            frame.getContentPane().setLayout(new BorderLayout());

            frame.getContentPane().add(generalPanel,BorderLayout.CENTER);
            frame.getContentPane().add(buttonPanel,BorderLayout.SOUTH);

            frame.pack();
            frame.setLocationRelativeTo(ui);
            frame.setVisible(true);
    }
    
    /**
     * Lays out rows with labels in column 0 and values in column 1; the row counter advances once
     * per addRow.
     */
    public class DescriptionPanel extends JPanel {
        int row;
        GridBagConstraints gc;

        public DescriptionPanel() {
            setLayout(new GridBagLayout());
        }

        public void addRow(String desc, Component data) {
            addRow(new JLabel(desc),data);
        }

        public void addRow(Component desc,Component data) {
            if (desc != null) {
                gc = new GridBagConstraints();
                gc.gridx = 0; gc.gridy = row;
                gc.ipadx = 5; gc.ipady = 5;
                gc.anchor = GridBagConstraints.NORTHWEST;
                // A label without data spans both columns.
                gc.gridwidth = (data == null)? 2:1;
                add(desc,gc);
            }

            if (data != null) {
                gc = new GridBagConstraints();
                gc.gridx = 1; gc.gridy = row;
                gc.anchor = GridBagConstraints.WEST;
                gc.fill = GridBagConstraints.BOTH;
                gc.weightx = 0.1; gc.weighty = 0.1;
                add(data,gc);
            }
            // Advances even when both components are null, which leaves an empty grid row; e.g.
            // the second call always lands on row 1.
            row++;
        }
    }
}
