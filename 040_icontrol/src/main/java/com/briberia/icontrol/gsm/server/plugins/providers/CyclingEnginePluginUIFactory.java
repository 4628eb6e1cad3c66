/*
 * Builds a Swing dialog that reads the cycling engine plugin's configuration from a remote
 * GSMServer and lets the user pause the engine on a channel and choose whether the physical alarm
 * operational mode is ignored. Each public getJDialog overload creates a JDialog with the
 * requested owner and modality and passes it to the private builder, which fetches a Config, fills
 * the widgets from it and wires the listeners. Remote calls go through foxtrot's Worker.post, so
 * the event thread keeps handling events while it waits. A change to the pause toggle is sent at
 * once, but a change to the check box is sent only through Apply or OK.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * <code>CyclingEnginePluginUIFactory</code> is responsible to create the UI to
 * configure the cycling engine.
 */
public class CyclingEnginePluginUIFactory implements JDialogFactory {

	/**
	 * JDialogFactory is Serializable, so the factory and its pluginHandle are shipped in
	 * serialized form.
	 */
	public static final long serialVersionUID = 300L;

	private static final Logger log = Logger.getLogger(CyclingEnginePluginUIFactory.class);

	public static final String TITLE = "Cycling engine configuration";

	/**
	 * Only the package-private constructor sets this, and the public one leaves it null; it is
	 * passed unchanged to every server call.
	 */
	PluginHandle pluginHandle = null;

	/**
	 * Record exchanged with the server; the whole object is sent back on Apply, so every field
	 * must stay serializable.
	 */
	public static class Config implements Serializable {

		private static final long serialVersionUID = 300L;

		// plugin name
		public String name = "";

		// available channels
		public Set channels;

		// channel the engine is paused on, or null when not paused
		public String pausedOn;

		// never override physical alarm operational mode
		public boolean neverOverrideWithPhysicalOperationalMode = false;
	}

	/**
	 * no particular config to set
	 */
	public CyclingEnginePluginUIFactory() {
		super();
	}

	CyclingEnginePluginUIFactory(PluginHandle pluginHandle) {
		this();
		this.pluginHandle = pluginHandle;
	}

	/**
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object)
	 */
	public JDialog getJDialog(Object roleObject) {
		return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
	}

	/**
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Dialog)
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/**
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Frame)
	 */
	public JDialog getJDialog(Object roleObject, Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/**
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Dialog, boolean)
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/**
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Frame, boolean)
	 */
	public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {

		// Swing widgets are built here and foxtrot's Worker.post is meant to be called from the
		// event thread; the check runs only when assertions are enabled.
		assert EventQueue.isDispatchThread();

		final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;

		final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

		// configuration
		Config tempConfig;

		Config config;
		try {
			// Any failure, including a result that is not a Config, is logged and replaced by
			// defaults: empty name, no channels, not paused and check box off.
			tempConfig = (Config) Worker.post(new Task() {
				public Object run() throws RemoteException {
					return gsm.getPluginConfiguration(pluginHandle, null);
				}
			});
		} catch (Exception xcpt) {
			log.error("getJDialog", xcpt);
			tempConfig = new Config();
		}
		// config is assigned only once, so it is effectively final and the Apply listeners can
		// capture it, which tempConfig cannot.
		config = tempConfig;

		// ignore physical operational mode check box
		final JCheckBox opModeBehavior =
				new JCheckBox("Ignore physical alarm operational mode", config.neverOverrideWithPhysicalOperationalMode);

		// channel selection to pause
		Object[] channels = new Object[(config.channels != null ? config.channels.size() : 0) + 1];

		// Slot 0 is kept for the "current" entry. For example, channels {B, A} give [current, B,
		// A], and the sort from index 1 turns this into [current, A, B]. The channel values must
		// be mutually Comparable.
		if (config.channels != null) {
			int i = 1;
			for (Iterator iter = config.channels.iterator(); iter.hasNext();) {
				channels[i++] = iter.next();
			}
		}
		channels[0] = "<html><i>current</i></html>";
		Arrays.sort(channels, 1, channels.length);

		final JComboBox channel = new JComboBox(channels);
		if (config.pausedOn != null) {
			// A non-editable JComboBox ignores an item that is not in its list, so an unknown
			// pausedOn leaves "current" selected.
			channel.setSelectedItem(config.pausedOn);
		}

		// The toggle starts pressed when the engine is already paused.
		final JToggleButton pauseButton = new JToggleButton("Pause", config.pausedOn != null);
		pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				try {
					// The state is read before the post so the task uses the state at click time.
					// Under the "pause" key, a press with channel A sends "A", a press with
					// "current" sends Boolean.TRUE, and a release sends Boolean.FALSE.
					final boolean doPause = pauseButton.isSelected();
					Worker.post(new Task() {
						public Object run() throws RemoteException {
							gsm.setPluginConfiguration(pluginHandle, "pause",
									doPause && channel.getSelectedIndex() != 0 ? channel.getSelectedItem() : doPause);
							return null;
						}
					});
				} catch (Exception xcpt) {
					// On failure the toggle keeps its new state even though the server did not get
					// it.
					log.error("getJDialog.<ActionListener>.actionPerformed", xcpt);
				}
			}
		});

		// layout
		final Container contentPane = dialogWindow.getContentPane();
		contentPane.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// 1st line: channel, channel combo,'pause' check box
		contentPane.add(new JLabel("Channel: "), gbc);
		// With weightx 1 the combo takes any extra width. REMAINDER then ends the row, and because
		// gridwidth is never reset, the check box and the button panel each get a row of their
		// own.
		gbc.weightx = 1.0;
		contentPane.add(channel, gbc);
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(pauseButton, gbc);

		final JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check box value is written into the shared config before the whole record,
				// including name, channels and pausedOn as fetched, is sent.
				config.neverOverrideWithPhysicalOperationalMode = opModeBehavior.isSelected();
				try {
					Worker.post(new Task() {
						public Object run() throws RemoteException {
							gsm.setPluginConfiguration(pluginHandle, null, config);
							return null;
						}
					});
					// Once the value is stored this comparison is false, so Apply is disabled
					// until the check box differs again. If the post throws, this line is skipped
					// and Apply stays enabled.
					applyButton.setEnabled(opModeBehavior.isSelected() != config.neverOverrideWithPhysicalOperationalMode);
				} catch (Exception e1) {
					log.error("getJDialog.<applyButtonAction> - applying configuration", e1);
				}
			}
		});

		// The check box starts equal to config, so there is nothing to apply yet.
		applyButton.setEnabled(false);
		opModeBehavior.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggling the check box twice brings it back to the stored value and disables
				// Apply again.
				applyButton.setEnabled(opModeBehavior.isSelected() != config.neverOverrideWithPhysicalOperationalMode);
			}
		});

		// 2nd line: check box to ignore the physical operational mode
		contentPane.add(opModeBehavior, gbc);

		// With the default config the empty name gives " - Cycling engine configuration".
		dialogWindow.setTitle(config.name + " - " + TITLE);
		dialogWindow.pack();

		JPanel buttonPanel = new JPanel();

		// ok button
		final JButton okButton = new JButton("OK");
		final JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pending check box changes are applied first. doClick runs the listeners
				// synchronously, so Cancel's dispose happens only after Apply's post has returned.
				if (applyButton.isEnabled()) {
					applyButton.doClick();
				}
				cancelButton.doClick();
			}
		});
		buttonPanel.add(okButton);

		// apply button
		buttonPanel.add(applyButton);

		// cancelButton action listener
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only closes the dialog, and pause changes already sent stay in effect.
				dialogWindow.dispose();
			}
		});

		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel, gbc);
		// Packs again so the size includes the button row added after the first pack.
		dialogWindow.pack();

		return dialogWindow;
	}
}
