/*
 * Modal dialog that edits one physical router's level in a PhysicalLevelPane, with a single OK
 * button. showDialog blocks until the dialog is disposed and reports whether OK was pressed. The
 * two constructors differ only in the owner type and what the dialog is centred on.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PhysicalLevelDialog extends JDialog {

    /**
     * The pane gets this dialog's own PropertyChangeSupport rather than the shared one, and
     * nothing in this class listens to it.
     */
    private PropertyChangeSupport changer;

    private PhysicalRouterData routerData;
    private PhysicalLevelData levelData;

    /**
     * Set only by the OK button; closing the window any other way leaves it false.
     */
    private boolean accepted = false;

    public PhysicalLevelDialog(Frame f, PhysicalRouterData routerData, PhysicalLevelData levelData) {
        super(f, true);
        this.routerData = routerData;
        this.levelData = levelData;
        jbInit();
        setLocationRelativeTo(f);
    }

    public PhysicalLevelDialog(Dialog d, PhysicalRouterData routerData, PhysicalLevelData levelData) {
        super(d, true);
        this.routerData = routerData;
        this.levelData = levelData;
        jbInit();
        setLocationRelativeTo(d);
    }

    private void jbInit() {
        setTitle("Physical Level Configuration");
        changer = new PropertyChangeSupport(this);
        PhysicalLevelPane levelPane = new PhysicalLevelPane(changer, false);
        levelPane.setData(routerData, levelData);
        JButton okButton = new JButton();
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                accepted = true;
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        mainPanel.add(levelPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        // A centred FlowLayout with 15-pixel gaps keeps mainPanel at its preferred size with a
        // margin, and pack then sizes the window to fit.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 15, 15));
        getContentPane().add(mainPanel);
        pack();
    }

    /**
     * Because the dialog is modal, setVisible blocks until OK disposes it, then accepted is
     * returned. The flag is never reset, so a second call after OK also returns true.
     */
    public boolean showDialog() {
        setVisible(true);
        return accepted;
    }
}
