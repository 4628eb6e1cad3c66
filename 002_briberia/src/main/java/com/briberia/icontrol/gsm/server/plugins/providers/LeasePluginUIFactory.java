/*
 * Gives the lease manager plugin a Jini dialog factory with no real controls. Each public
 * getJDialog overload builds a JDialog titled TITLE, with the owner and modality it was given
 * (non-modal when none is given), and passes it to the private helper. The helper adds one label
 * saying no custom GUI is provided and returns the dialog. No server call is made.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.PluginHandle;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.jini.lookup.ui.factory.JDialogFactory;

/**
 * UI factory for the lease manager plugin; it provides no custom GUI.
 * 
 *
 */
public class LeasePluginUIFactory implements JDialogFactory {
    private static final long serialVersionUID = -4808125068845683434L;

    /**
     * Serializable holder of public fields; nothing in this class fills or checks them.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1963611524107713164L;

        public String message;
        public Object paramID;
        public String command;
        public Object value;
        public long seq_nb;
    }
    
    public static final String TITLE = "iControl Lease Manager";
    

    //Plugin to setup
    PluginHandle pluginHandle = null;
    Config config;

    /**
     * Only constructor, and package-private, so instances can be created only from within this
     * package.
     */
    LeasePluginUIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    @Override
    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }

    @Override
    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    @Override
    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    @Override
    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    @Override
    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    /**
     * Returns the dialog without calling pack, so its size is left to the caller.
     */
    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        JLabel L = new JLabel("No custom GUI provided.");
        dialogWindow.getContentPane().add(L);
        return dialogWindow;
    }
    
}
