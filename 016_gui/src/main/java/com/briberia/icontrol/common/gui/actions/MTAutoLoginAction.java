package com.briberia.icontrol.common.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import com.briberia.icontrol.common.gui.dialogs.AutoLoginDialog;
import com.briberia.icontrol.security.PrivilegeManager;

/**
 * Asks whether the user logged in should be logged in by himself from now on on this client, and
 * keeps the answer as the default user.
 */
public class MTAutoLoginAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final JFrame owner;

    public MTAutoLoginAction(String txt, JFrame owner) {
        super(txt);
        this.owner = owner;
    }

    /**
     * The event may be null.
     */
    public void actionPerformed(ActionEvent e) {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        String uid = pm.getUID();
        AutoLoginDialog dialog = new AutoLoginDialog(owner, uid);
        dialog.setAutologinEnabled(uid != null && uid.equals(pm.getDefaultUser()));
        dialog.setVisible(true);
        if (dialog.getAnswer() == 0) {
            if (dialog.getAutologinEnabled()) {
                pm.saveCurrentUserAsDefault();
            } else {
                pm.resetDefaultUser();
            }
        }
    }
}
