package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.service.proxy.GSMProxy;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URISyntaxException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.MainUI;

import org.apache.log4j.Logger;

/**
 * this is a simple panel that can be used to show one alarm, and allow the user to select
 * a different one.
 */
public class AlarmChooserPanel extends JPanel implements MainUI, AlarmDescriptorPicker,
		ChangeListener {

	private static final long serialVersionUID = 8390159573872091584L;

	private static final Logger log = Logger.getLogger(AlarmChooserPanel.class);
	/**
	 * the underlying GSMServer proxy
	 */
	GSMServer gsm;
	/**
	 * optional pointer to the item that the gsm variable was created from
	 */
	private ServiceItem serviceItem;
	/**
	 * the descriptor of the current alarm
	 */
	AlarmDescriptor alarmDescriptor;
	/**
	 * text-field onto which the currently selected alarm's URI is displayed
	 */
	final JTextField alarmURL = new JTextField("");
	/**
	 * text-field onto which the currently selected alarm's name is displayed
	 */
	final JTextField alarmName = new JTextField("none selected");
	/**
	 * the plugin editor button
	 */
	final JButton editButton = new JButton("Edit...");
	/**
	 * used internally, you can show / hide the current alarm and its actions using this toggle
	 */
	boolean showActions = true;
	/**
	 * the actions panel, used to show the current list of actions
	 */
	private ActionPanel m_actionsPanel = null;
	/**
	 * the popup browser dialog (you can use the browse button to open up a visual selection
	 * panel)
	 */
	private JDialog alarmBrowserDialog = null;

	/**
	 * constructs a new chooser.
	 * 
	 * @param server
	 *          the GSM server proxy
	 */
	public AlarmChooserPanel(GSMServer server) {
		// The server must be a GSMProxy, because it is cast to one to register this panel for
		// configuration change events.
		this.gsm = server;
		createPanel();
		// Listen for config changed events...
		((GSMProxy) this.gsm).addConfigChangeListener(this);
	}

	/**
	 * constructs a new chooser.
	 * 
	 * @param item
	 *          the service item whose service is the GSM server proxy
	 */
	public AlarmChooserPanel(ServiceItem item) {
		// The service item is kept so the browser, the actions panel and the plugin editor can be
		// given it in place of the bare proxy.
		this.gsm = (GSMServer) item.service;
		this.serviceItem = item;
		createPanel();

		// Listen for config changed events...
		((GSMProxy) this.gsm).addConfigChangeListener(this);
	}

	/**
	 * Called when the configuration service is notified that a change has occurred.
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// If present, updates the actions panel.
		Runnable worker = new Runnable() {
			// Posted to the event thread so the actions panel is only touched there. The current
			// alarmDescriptor is read when the task runs, not when the event arrived.
			public void run() {
				if (m_actionsPanel != null) {
					m_actionsPanel.updateActionList(new AlarmDescriptor[] { alarmDescriptor });
				}
			}
		};
		SwingUtilities.invokeLater(worker);
	}

	/**
	 * creates the central panel with all its contents (more or less)
	 */
	private void createPanel() {
		// The constructors build the panel, so they must also run on the event thread.
		assert SwingUtilities.isEventDispatchThread();
		alarmName.setEditable(false);

		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(5, 5, 5, 5);

		gc.gridx = 0;
		gc.gridy = 0;
		add(new JLabel("Alarm"), gc);
		gc.gridx++;
		gc.weightx = 1.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(alarmName, gc);
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.gridx = 0;
		gc.gridy++;
		gc.fill = GridBagConstraints.NONE;
		add(new JLabel("URI"), gc);
		gc.gridx++;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		add(alarmURL, gc);
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseAlarm();
			}
		});
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridx++;
		add(browseButton, gc);
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editAlarm();
			}
		});
		gc.gridx++;
		add(editButton, gc);

		// show the action panel here.
		if (showActions) {
			// On the first build alarmDescriptor is still null, so the panel starts with a
			// one-element array holding null.
			this.m_actionsPanel = new ActionPanel(new AlarmDescriptor[] { this.alarmDescriptor },
					this.gsm, this.serviceItem);
			gc.gridx = 0;
			gc.gridy++;
			gc.anchor = GridBagConstraints.PAGE_END;
			gc.gridwidth = GridBagConstraints.REMAINDER;
			gc.weightx = 2.0;
			gc.weighty = 2.0;
			gc.fill = GridBagConstraints.BOTH;
			add(this.m_actionsPanel, gc);
		}
		// The add button stays disabled until setAlarmDescriptors stores a non-null alarm.
		m_actionsPanel.enableAddButton(false);
	}

	public void browseAlarm() {
		// The top-level ancestor becomes the dialog owner and must be a Frame or a Dialog, since
		// it is cast to one of the two.
		Window window = (Window) getTopLevelAncestor();
		try {
			AlarmDescriptor newAlarm = openAlarmBrowserDialog(window, true);
			if (newAlarm != null)
				setAlarmDescriptors(new AlarmDescriptor[] { newAlarm });
		} catch (NullPointerException xcpt) { // if something goes wrong w/ the proxy...
			log.error("createPanel.browseButtonListener", xcpt);
			final String title = "An error occurred";
			final String msg = "An error occurred while trying to talk to the remote service.\n\n"
					+ "It may be running an incompatible version of the service.";
			ErrorDialog.showErrorDialog(window, title, msg, xcpt);
		}
	}

	/**
	 * Perform the action of opening up the alarm editor UI via the remote GSM service.
	 */
	public void editAlarm() {
		try {
			// With nothing selected, editing only logs a warning.
			if (alarmDescriptor == null) {
				log.warn("createPanel.editButtonListener - no alarm selected");
				return;
			}
			PluginHandle plugin = gsm.getAlarmProviderPlugin(alarmDescriptor);
			PluginUIRoleObject uiObject = new PluginUIRoleObject();
			uiObject.serviceItem = this.serviceItem;
			m_actionsPanel.openPluginConfigurator(uiObject, (Window) getTopLevelAncestor(), plugin,
					gsm);
		} catch (RemoteException xcpt) { // if something goes wrong w/ the proxy...
			log.error("createPanel.editButtonListener", xcpt);
			ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(), "An error occurred",
					"Could not show editor", xcpt);
		}
	}

	/**
	 * this method creates and opens a browser dialog with the ability to select an alarm. If a
	 * service item was passed to the chooser panel, it is passed along to the browser, otherwise
	 * the gsm is. The selected alarm, if any, will be returned as a result of this operation.
	 * 
	 * @param owner
	 *          the owner of the dialog, a Frame or a Dialog
	 * @param modal
	 *          whether the dialog is modal
	 * @return the selected alarm, or null if the dialog could not be created
	 */
	public AlarmDescriptor openAlarmBrowserDialog(Window owner, boolean modal) {
		assert SwingUtilities.isEventDispatchThread();
		try {
			// Picks one of four constructors, by owner type (Frame or Dialog) and by whether a
			// service item was given. The service item is preferred when present.
			this.alarmBrowserDialog = owner instanceof Frame ? this.serviceItem == null ? new AlarmTreeDialog(
					this.gsm, (Frame) owner, modal) : new AlarmTreeDialog(this.serviceItem,
					(Frame) owner, modal)
					: this.serviceItem == null ? new AlarmTreeDialog(this.gsm, (Dialog) owner, modal)
							: new AlarmTreeDialog(this.serviceItem, (Dialog) owner, modal);
		} catch (RemoteException xcpt) { // if something goes wrong w/ the proxy...
			log.error("openAlarmBrowserDialog", xcpt);
			if (owner instanceof Frame)
				AlarmChooserFactory.getErrorDialog((Frame) owner, xcpt).setVisible(true);
			else
				AlarmChooserFactory.getErrorDialog((Dialog) owner, xcpt).setVisible(true);
			// browseAlarm ignores a null result, so the previous selection stays in place.
			return null;
		}

		// Use the selected alarm to show the correct initial page...
		try {
			// The starting page comes from the text field rather than alarmDescriptor, so a URI
			// typed by the user is honoured.
			String uri = this.alarmURL.getText();
			if (uri != null && !uri.trim().equals("")) {
				AlarmDescriptor scrollTo = new AlarmDescriptorImpl(uri);
				// The alarm is activated only to get its current status. The descriptor in that
				// status is the one used to expand the tree path.
				AlarmProducer.SubscriptionResult s = this.gsm.activateAlarms(null,
						new AlarmDescriptor[] { scrollTo }, null);
				Alarm[] currentStatus = s.currentStatus;
				if (currentStatus != null && currentStatus[0] != null) {
					scrollTo = currentStatus[0].getDescriptor();
					((AlarmTreeDialog) this.alarmBrowserDialog).expandPath(scrollTo);
				}
			}
		} catch (URISyntaxException e) {
			// Failures while scrolling are only logged; the dialog still opens at its default
			// page.
			log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad URI: "
					+ this.alarmURL.getText());
		} catch (RemoteException e) {
			log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad GSM", e);
		}

		this.alarmBrowserDialog.pack();
		// When modal, setVisible blocks until the dialog closes, so the selection read next is the
		// final one.
		this.alarmBrowserDialog.setVisible(true);
		// Only the first descriptor picked in the dialog is returned.
		return ((AlarmDescriptorPicker) this.alarmBrowserDialog).getAlarmDescriptors()[0];
	}

	/**
	 * return the descriptor of the current or new selected alarm. Since there can be speculative
	 * usage of this bean a non-null value is garanteed
	 * 
	 * @return current alarm.
	 */
	public AlarmDescriptor[] getAlarmDescriptors() {
		assert SwingUtilities.isEventDispatchThread();
		// The text field is what counts. The stored descriptor is returned only when its URI
		// string matches the field exactly; an edited field gives a new descriptor built from the
		// text.
		String textFieldAlarmURI = this.alarmURL.getText();
		if (textFieldAlarmURI == null) {
			return new AlarmDescriptor[0];
		}
		if (this.alarmDescriptor != null
				&& textFieldAlarmURI.equals(this.alarmDescriptor.getURI().toString())) {
			return new AlarmDescriptor[] { this.alarmDescriptor };
		}
		try {
			return new AlarmDescriptor[] { new AlarmDescriptorImpl(textFieldAlarmURI) };
		} catch (URISyntaxException e) {
			log.warn("getAlarmDescriptors - invalid URI entered by user: " + textFieldAlarmURI
					+ "; returning empty array.");
			// A URI that fails to parse gives an empty array, not null.
			return new AlarmDescriptor[0];
		}
	}

	/**
	 * select the alarm identified by the descriptor using this panel
	 * 
	 * @param alarms
	 *          the alarms; only the first one is shown
	 */
	public void setAlarmDescriptors(AlarmDescriptor[] alarms) {
		assert SwingUtilities.isEventDispatchThread();
		// Captured before any field changes, so the property event carries the before and after
		// values.
		Object oldValue = getAlarmDescriptors();

		AlarmDescriptor newAlarm;

		if (alarms == null || alarms.length == 0) {
			this.alarmDescriptor = null;
			this.alarmURL.setText("");
			this.alarmName.setText("");
			newAlarm = null;
		} else {

			try {
				// get the descriptor of the actual alarm from the server,
				// falling back to the given one on failure.
				newAlarm = (AlarmDescriptor) Worker.post(new Task() {

					public Object run() throws RemoteException {
						AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, alarms, null);
						// Only the first alarm is looked up, matching the single alarm the panel
						// shows.
						return result.currentStatus[0].getDescriptor();
					}

				});
			} catch (Exception e) {
				// Any failure, including a remote error or a missing status, falls back to the
				// descriptor the caller passed in.
				log.error("setAlarmDescriptors", e);
				newAlarm = alarms[0];
			}

			this.alarmDescriptor = newAlarm;

			// newAlarm can still be null if the server's status held no descriptor or the first
			// element passed in was null.
			if (newAlarm != null) {
				this.alarmName.setText(newAlarm.getFriendlyName(null));
				this.alarmURL.setText(newAlarm.getURI().toString());
			} else {
				this.alarmURL.setText("");
				this.alarmName.setText("");
			}

		}

		// Both values are newly built arrays, so this event fires on every call, even when the
		// alarm is unchanged.
		firePropertyChange("alarmDescriptors", oldValue, getAlarmDescriptors());

		// Update the actions panel.
		if (this.showActions) {
			if (this.alarmDescriptor != null) {
				// The add button is only ever enabled here, never disabled again when the
				// selection is cleared.
				m_actionsPanel.enableAddButton(true);
			}
			this.m_actionsPanel.updateActionList(getAlarmDescriptors());
		}
		// The edit button is enabled even after a clear, because editAlarm itself checks for a
		// missing alarm.
		this.editButton.setEnabled(true);

	}

	/**
	 * this method will enable or disable the list of actions from being shown to the user.
	 * 
	 * @param show
	 *          whether the actions are shown
	 */
	public void setActionEnabled(boolean show) {
		assert SwingUtilities.isEventDispatchThread();
		// Hiding removes the actions panel and drops it. Showing builds a new actions panel only
		// when the actions are currently hidden, in the row where createPanel lays it out.
		if (show == false) {
			if (m_actionsPanel != null) {
				remove(m_actionsPanel);
				m_actionsPanel = null;
			}
		} else {
			if (!this.showActions) {
				this.m_actionsPanel = new ActionPanel(new AlarmDescriptor[] { this.alarmDescriptor },
						this.gsm, this.serviceItem);
				add(this.m_actionsPanel, new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 2.0,
						2.0, GridBagConstraints.PAGE_END, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
				m_actionsPanel.enableAddButton(this.alarmDescriptor != null);
				revalidate();
			}
		}
		this.showActions = show;
	}

	/**
	 * will return whether the user can see which actions the current alarm configured.
	 * 
	 * @return true if the actions are shown
	 */
	public boolean isActionEnabled() {
		return this.showActions;
	}

	/**
	 * disposes the browser dialog and the actions panel, if present.
	 */
	public void dispose() {
		// Errors while disposing are logged, not thrown to the caller.
		try {
			if (this.alarmBrowserDialog != null)
				this.alarmBrowserDialog.dispose();
			if (this.m_actionsPanel != null)
				this.m_actionsPanel.dispose();
		} catch (Exception e) {
			log.error("dispose - failed", e);
		}
	}
}
