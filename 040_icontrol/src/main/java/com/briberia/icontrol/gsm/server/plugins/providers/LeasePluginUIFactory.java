package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.PluginHandle;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.jini.lookup.ui.factory.JDialogFactory;

public class LeasePluginUIFactory implements JDialogFactory {

	/** Config record used as a type to pass over the network */
	public static class Config implements Serializable {
		/**
		 * Carried over the network, so every value placed in the Object fields must itself be
		 * serializable.
		 */
		public String  message;
                public Object paramID;
                public String command;
                public Object value;
                public long seq_nb;
        };

	public static final String TITLE = "iControl Lease Manager";

	/** The plugin handle associated with this instance */
	PluginHandle pluginHandle = null;

	/** The configuration info associated with this instance */
	Config config;

	/**
	 * This is the only constructor and it is package-private, so instances come only from this
	 * package.
	 */
	LeasePluginUIFactory(PluginHandle pluginHandle) {
		this.pluginHandle = pluginHandle;
	}

	/** 
	 * No specified parent for the dialog
	 */
	public JDialog getJDialog(Object roleObject) {
		// A null owner gives an ownerless dialog. Every overload uses the same fixed TITLE.
		return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
	}

	/** 
	 * Specify the parent for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/** 
	 * Specify the parent for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/** 
	 * Specify the parent and the modality for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/** 
	 * Specify the parent and the modality for the dialog
	 */
	public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/**
	 * The roleObject is ignored. Every dialog shows only a placeholder label and is returned
	 * without pack().
	 */
	private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
		Container dialog = dialogWindow.getContentPane();
		dialog.add(new JLabel("No custom GUI provided !"));
		return dialogWindow;
	}
}
