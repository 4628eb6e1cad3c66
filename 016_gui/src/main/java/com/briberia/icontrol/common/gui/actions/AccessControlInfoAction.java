package com.briberia.icontrol.common.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import com.briberia.icontrol.common.gui.dialogs.AccessControlInfoDialog;

/**
 * Shows who is logged in, and in which domain.
 */
public class AccessControlInfoAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final JFrame owner;

    public AccessControlInfoAction(String txt, JFrame owner) {
        super(txt);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        new AccessControlInfoDialog(owner).setVisible(true);
    }
}
