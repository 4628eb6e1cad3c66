package com.briberia.icontrol.common.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import com.briberia.icontrol.security.PrivilegeManager;

/**
 * Drops the cached users, roles and permissions, so they are read again from the directory.
 */
public class MTRefreshCacheAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    public MTRefreshCacheAction(String txt, JFrame owner) {
        super(txt);
    }

    /**
     * The event may be null.
     */
    public void actionPerformed(ActionEvent e) {
        PrivilegeManager.getInstance().resetCaches();
    }
}
