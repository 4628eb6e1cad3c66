/*
 * A Swing harness that wraps one SimpleAlarm and lets a user drive its state, send latch-reset,
 * acknowledge and device-mode actions, and watch how every GSM server found through GSMDiscovery
 * reports that alarm back. launchApplication builds the window, starts an auto-change thread that
 * picks random states and a thread that refreshes the lookup-connection label, and registers a
 * GSMListener. Each added GSM gets a table row and an AlarmConsumer subscribed for this alarm's
 * descriptor only; alarms it receives update that row and the device-mode checkboxes. Client-mode
 * checkboxes change the client op mode in AlarmHelper, and the table re-decodes its status, latch
 * and ack columns with it. main derives the alarm and device URIs from the local host address and
 * the arguments before launching.
 */
package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.device.SimpleAlarm;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Tool for testing and demonstrating the alarm service.
 */
public final class TestAlarm {
	// constants ----------------------------------------------------------------------------------

	private static final Logger log = Logger.getLogger(TestAlarm.class);

	// instance variables -------------------------------------------------------------------------

	private SimpleAlarm subject;

	/**
	 * Shared discovery singleton: it delivers the GSM added/removed callbacks and supplies the GSM
	 * list used by doActionDispatch and gsmRemoved.
	 */
	private GSMDiscovery discovery = GSMDiscovery.getInstance();

	/**
	 * Set both by the user, which dispatches a mode change, and by updateDeviceMode from incoming
	 * alarms; setSelected fires no ActionEvent, so the programmatic path does not dispatch again.
	 */
	private JCheckBox deviceOffline = new JCheckBox("Offline");
	private JCheckBox deviceMaintenance = new JCheckBox("Maintenance");
	private JCheckBox deviceSnoozing = new JCheckBox("Snoozing");

	/**
	 * These only change the local client op mode held by AlarmHelper; nothing is sent to the GSMs.
	 */
	private JCheckBox clientOffline = new JCheckBox("Offline");
	private JCheckBox clientMaintenance = new JCheckBox("Maintenance");
	private JCheckBox clientSnoozing = new JCheckBox("Snoozing");

	JCheckBox immediateCheckBox = new JCheckBox("Immediate", true);

	// alarm consumers by GSM service ID
	private Map consumers = new HashMap();

	// constructors -------------------------------------------------------------------------------

	public TestAlarm(AlarmDescriptorImpl desc) {
		// The descriptor given here is what incoming alarms are matched against and what every
		// action dispatch is built from.
		subject = new SimpleAlarm(desc);
	}

	// public -------------------------------------------------------------------------------------

	public void launchApplication(String title) {
		// Captured once for the anonymous classes below; it is used both to subscribe at each GSM
		// and to filter what that GSM dispatches.
		final AlarmDescriptor desc = subject.getDescriptor();

		// The same array feeds the combo box and the auto-change thread's random pick, so an index
		// into it is also a valid combo index; each value must fit in a byte because only
		// byteValue is used.
		final Integer[] comboChoices = new Integer[]{ new Integer(-4), new Integer(40), new Integer(10), new Integer(20), new Integer(25), new Integer(30), new Integer(-1) };

		// gui elements
		JFrame frame = new JFrame("Simple alarm test - " + title);
		final JComboBox status = new JComboBox(comboChoices);

		JCheckBox autoChange = new JCheckBox("Auto-change");

		// Kept as text and parsed on every pass of the auto-change loop, so an edit takes effect
		// on the next wait.
		final JTextField freq = new JTextField("10000", 5); // ms
		final JTextField variance = new JTextField("1000", 5); // ms

		freq.setHorizontalAlignment(JTextField.RIGHT);
		variance.setHorizontalAlignment(JTextField.RIGHT);

		// GUI set-up
		Container pane = frame.getContentPane();
		pane.setLayout(new BorderLayout());

		// "alarms box"
		status.setRenderer(AlarmRenderer.getInstance());
		// Every selection pushes the chosen value into the subject; this also runs when the
		// auto-change thread selects an index.
		status.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				subject.updateState(((Integer)status.getSelectedItem()).byteValue());
			}

		});

		// device operational mode buttons
		JPanel deviceModePane = new JPanel(new GridLayout(0, 1));

		// GridLayout(0, 1) gives one column with as many rows as there are boxes.
		deviceModePane.setBorder(BorderFactory.createTitledBorder("Device modes"));

		deviceModePane.add(deviceOffline);
		deviceModePane.add(deviceMaintenance);
		deviceModePane.add(deviceSnoozing);

		// client operational mode buttons
		JPanel clientModePane = new JPanel(new GridLayout(0, 1));

		clientModePane.setBorder(BorderFactory.createTitledBorder("Client modes"));

		clientModePane.add(clientOffline);
		clientModePane.add(clientMaintenance);
		clientModePane.add(clientSnoozing);

		// operational mode pane for the whole thing
		JPanel outerModePane = new JPanel(new GridLayout(1, 0));

		// GridLayout(1, 0) puts the device and client panels side by side in one row.
		outerModePane.add(deviceModePane);
		outerModePane.add(clientModePane);

		// thread for automated alarm state changes
		Thread thread = new Thread("Auto-change thread") {
			public void run() {
				Random random = new Random();

				// very rudimentary...
				while (true) {
					try {
						// When auto-change is off the thread waits with an effectively endless
						// sleep until the checkbox listener interrupts it; that interrupt skips
						// the random pick below, so toggling never changes the state by itself.
						if (autoChange.isSelected()) {
							int var = Integer.parseInt(variance.getText());
							// The delay is freq - var plus a random value in [0, 2·var), so it
							// falls in [freq - var, freq + var); with 10000 and 1000 it is 9000 to
							// 10999 ms. The var <= 0 guard is needed because nextInt rejects a
							// bound that is not positive.
							int delay = Integer.parseInt(freq.getText()) - var + (var <= 0 ? 0 : random.nextInt(var * 2));

							// Thread.sleep throws IllegalArgumentException for a negative delay,
							// which is not caught here and would end the thread; freq 500 with
							// variance 1000 can give -500.
							if (delay < 1) {
								delay = 1;
							}

							Thread.sleep(delay);
						} else {
							Thread.sleep(Long.MAX_VALUE);
						}

						// One uniform index drives both the subject update and the combo, keeping
						// the two in step.
						int pick = random.nextInt(comboChoices.length);

						subject.updateState(comboChoices[pick].byteValue());
						status.setSelectedIndex(pick);
					} catch(NumberFormatException xcpt) {
						log.error("<Auto-change thread>.run", xcpt);

						// A bad value is read again after a second, so the loop does not spin and
						// a corrected field takes effect; the checkbox listener's interrupt ends
						// the wait early.
						try {
							Thread.sleep(1000);
						} catch(InterruptedException interrupted) {
							log.debug("<Auto-change thread>.run - sleep interrupted", interrupted);
						}
					} catch(InterruptedException xcpt) {
						// An interrupt from the checkbox listener lands here; the loop then
						// re-reads the checkbox and both fields.
						log.debug("<Auto-change thread>.run - sleep interrupted", xcpt);
					}
				}
			}

		};

		// The thread is not a daemon, so it keeps the JVM alive; windowClosing ends the process
		// with System.exit.
		thread.start();

		autoChange.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Interrupting either kind of sleep makes a toggle take effect at once instead of
				// after the current delay.
				thread.interrupt();
			}

		});

		// "alarm reset button"
		JButton latchResetButton = new JButton("Reset latch");

		latchResetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends this status value, together with a text event, to every discovered GSM
				// through doActionDispatch.
				doActionDispatch(65280, "Latch reset - TestAlarm");
			}

		});

		// "alarm ack button"
		JButton acknowledgeButton = new JButton("Acknowledge");

		acknowledgeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same path as the latch reset, with a different status value and message.
				doActionDispatch(16711680, "Acknowledge - TestAlarm");
			}

		});

		// apply button
		JButton applyButton = new JButton("Apply");

		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}

		});

		// upper pane #1
		JPanel statusPane = new JPanel();

		statusPane.setBorder(BorderFactory.createTitledBorder("Current status"));
		statusPane.setLayout(new GridBagLayout());

		// general set-up
		GridBagConstraints c = new GridBagConstraints();

		// The one constraints object is reused for every add; GridBagLayout copies it on add, so
		// later changes affect only components added afterwards.
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		// Row 0 holds the label, combo, Immediate box and both buttons; with gridx left RELATIVE
		// each lands to the right of the previous one.
		c.gridy = 0;

		statusPane.add(new JLabel("Status: "), c);
		statusPane.add(status, c);

		immediateCheckBox.setBorder(BorderFactory.createLineBorder(Color.RED));

		// Horizontal 10-pixel insets apply to the Immediate box only and are cleared again right
		// after it.
		c.insets = new Insets(0, 10, 0, 10);

		statusPane.add(immediateCheckBox, c);

		c.insets = new Insets(0, 0, 0, 0);

		c.anchor = GridBagConstraints.CENTER;
		statusPane.add(latchResetButton, c);
		statusPane.add(acknowledgeButton, c);
		c.anchor = GridBagConstraints.CENTER;

		// mode and auto-change panes
		c.fill = GridBagConstraints.NONE;
		// Row 1 has the mode panels across three cells, then the auto-change panel takes the rest
		// of the row through REMAINDER.
		c.gridy++;
		c.gridwidth = 3;

		statusPane.add(outerModePane, c);

		c.gridwidth = GridBagConstraints.REMAINDER;
		statusPane.add(createAutoChangePanel(autoChange, freq, variance), c);

		// text and path panel
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		// Row 2 holds the Text field across three cells, with the Apply button two rows tall and
		// filled vertically at its right.
		c.gridy++;

		statusPane.add(new JLabel("Text: "), c);
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		statusPane.add(new JTextField(), c);

		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		c.gridheight = 2;
		c.fill = GridBagConstraints.VERTICAL;
		statusPane.add(applyButton, c);

		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;

		c.gridy++;
		// Setting gridx explicitly starts the Path row at column 0, so its field sits under the
		// Text field while the Apply button still spans both rows to its right.
		c.gridx = 0;

		statusPane.add(new JLabel("Path: "), c);

		c.gridx++;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		statusPane.add(new JTextField(), c);

		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;

		pane.add(statusPane, BorderLayout.NORTH);

		// table pane
		JPanel gsmPane = new JPanel();

		gsmPane.setLayout(new BorderLayout());
		gsmPane.setBorder(BorderFactory.createTitledBorder("GSM"));

		// One row per GSM ever seen; final because the discovery listener and every consumer write
		// into it.
		final AlarmTableModel model = new AlarmTableModel();
		JTable table = new JTable(model);
		TableColumnModel colModel = table.getColumnModel();

		table.setPreferredScrollableViewportSize(new Dimension(450, 100));

		// fixed column widths
		colModel.getColumn(AlarmTableModel.COL_LOCATION).setPreferredWidth(90);
		// Preferred widths only; the table's auto-resize mode may still spread extra space across
		// columns.
		colModel.getColumn(AlarmTableModel.COL_SERVICEID).setPreferredWidth(60);
		colModel.getColumn(AlarmTableModel.COL_STATUS).setPreferredWidth(80);
		colModel.getColumn(AlarmTableModel.COL_LATCH).setPreferredWidth(80);
		colModel.getColumn(AlarmTableModel.COL_ACK).setPreferredWidth(80);
		colModel.getColumn(AlarmTableModel.COL_TIME).setPreferredWidth(60);

		gsmPane.add(new JScrollPane(table), BorderLayout.CENTER);

		// cell renderers
		for (int i = AlarmTableModel.COL_STATUS; i <= AlarmTableModel.COL_ACK; i++) {
			// Relies on COL_STATUS, COL_LATCH and COL_ACK being consecutive, so the renderer
			// covers exactly the three Byte columns.
			colModel.getColumn(i).setCellRenderer(AlarmRenderer.getInstance());
		}

		pane.add(gsmPane, BorderLayout.CENTER);

		// hook onto the discovery service
		discovery.addGSMListener(new GSMListener() {
			public void gsmAdded(GSMDiscovery.GSMEntry si, String ip) {
				// take one out of the GSM for show
				InetAddress addr = null;

				// Scans all attribute sets for a ServiceHost; the last one found wins, and addr
				// stays null when there is none.
				for (int i = 0; i < si.serviceItem.attributeSets.length; i++) {
					if (si.serviceItem.attributeSets[i] instanceof ServiceHost) {
						addr = ((ServiceHost)si.serviceItem.attributeSets[i]).address;
					}
				}

				log.info("gsmAdded - " + addr);

				// see if this GSM is already known
				int rowCount = model.getRowCount();
				int row;

				// A linear search by service ID; break leaves row at the match, otherwise the loop
				// ends with row equal to rowCount.
				for (row = 0; row < rowCount; row++) {
					if (model.getValueAt(row, AlarmTableModel.COL_SERVICEID).equals(si.serviceItem.serviceID)) {
						break;
					}
				}

				row = Math.min(rowCount, row);

				// addRow appends, so a new GSM's row index is the old rowCount; that is why row
				// stays usable after the add.
				if (row == rowCount) {
					model.addRow(addr, si.serviceItem.serviceID, desc);
				} else {
					// A GSM already in the table is coming back: its row is reset to the same
					// placeholder states as a new row and noted "back".
					model.renewRow(row, "back");
				}

				final GSMServer gsm = (GSMServer)si.serviceItem.service;

				// A null proxy cannot be subscribed, so the row only gets a note.
				if (gsm == null) {
					model.updateRow(row, null, "Bad proxy");
				} else {
					// Each consumer writes only to its own row; the model never removes rows, so
					// this index stays valid.
					final int finalRow = row;

					try {
						// activate the alarm
						AlarmConsumer ac = new AlarmConsumer() {
							public void dispatchAlarms(Alarm[] signal) {
								for (int i = 0; i < signal.length; i++) {
									// Only alarms equal to this tool's descriptor are shown;
									// anything else from the GSM is logged and dropped.
									if (!desc.equals(signal[i].getDescriptor())) {
										// what's that alarm?
										log.warn("Ignoring " + signal[i]);
									} else {
										if (log.isDebugEnabled()) {
											log.debug("dispatchAlarms - " + signal[i]);
										}

										// The one-argument updateRow sets the notes to the round
										// trip, now minus the alarm's timestamp, and
										// updateDeviceMode then mirrors the alarm's mode bits into
										// the device checkboxes.
										model.updateRow(finalRow, signal[i]);
										updateDeviceMode(signal[i]);
									}
								}
							}

						};

						// Stored before activation; for a returning GSM the HashMap put replaces
						// the earlier consumer under the same service ID.
						consumers.put(si.serviceItem.serviceID, ac);

						// Subscribes for this single descriptor; when the GSM returns a current
						// status it is fed through the same consumer, so the row is filled without
						// waiting for the next change.
						AlarmProducer.SubscriptionResult result = gsm.activateAlarms(ac, new AlarmDescriptor[] { desc }, null);

						if (result.currentStatus != null) {
							// deliver it
							ac.dispatchAlarms(result.currentStatus);
						}

					} catch(RemoteException xcpt) {
						// A failed activation keeps the row but replaces its note.
						model.updateRow(finalRow, null, "Activation problem");
						log.error("activating alarm", xcpt);
					}
				}
			}

			public void gsmRemoved(ServiceID sid, String ip) {
				log.info("gsmRemoved - " + sid);

				// Tells every listed GSM entry whose ID matches the removed one to set the
				// "serviceRemoved" plugin configuration; a RemoteException there is only logged.
				Iterator iterator = discovery.getGSMs().iterator();

				while(iterator.hasNext()) {
					GSMDiscovery.GSMEntry entry = (GSMDiscovery.GSMEntry)iterator.next();

					if (sid.equals(entry.serviceItem.serviceID)) {
						try {
							((GSMServer)entry.serviceItem.service).setPluginConfiguration(
								null, "serviceRemoved", null);
						} catch(RemoteException xcpt) {
							log.error("gsmRemoved - should not happen", xcpt);
						}
					}
				}

				// Only the first matching row is marked; its last alarm stays visible, and the row
				// is reused through renewRow if that GSM is added again.
				for (int i = 0; i < model.getRowCount(); i++) {
					if (model.getValueAt(i, AlarmTableModel.COL_SERVICEID).equals(sid)) {
						model.updateRow(i, null, "GSM removed");
						return;
					}
				}
			}

			public void gsmChanged(GSMDiscovery.GSMEntry si, String ip) {
				// Logs only the attribute set at index 4 of the changed entry; the table is not
				// touched.
				log.info("gsmChanged - " + si.serviceItem.attributeSets[4]);
			}

		});

		// action listeners
		deviceOffline.addActionListener(new DeviceModeActionListener(deviceOffline, (byte) 1));
		// Each device box carries one distinct bit, the same bits updateDeviceMode tests when
		// incoming alarms arrive.
		deviceMaintenance.addActionListener(new DeviceModeActionListener(deviceMaintenance, (byte) 2));
		deviceSnoozing.addActionListener(new DeviceModeActionListener(deviceSnoozing, (byte) 4));

		// The client boxes use the same three bits, but they feed AlarmHelper's client op mode
		// instead of a dispatch.
		clientOffline.addActionListener(new ClientModeActionListener((byte) 1, clientOffline, model));
		clientMaintenance.addActionListener(new ClientModeActionListener((byte) 2, clientMaintenance, model));
		clientSnoozing.addActionListener(new ClientModeActionListener((byte) 4, clientSnoozing, model));

		// connection status
		final JLabel connectionStatusLabel = new JLabel("Connections:");

		pane.add(connectionStatusLabel, BorderLayout.SOUTH);

		// thread for connection status
		new Thread(new Runnable() {
			// Refreshes the label once a second with the discovery lookup list, wrapped in HTML so
			// the label can render markup; an interrupt ends the loop.
			public void run() {
				while (true) {
					connectionStatusLabel.setText(
						"<html>Connections: " + discovery.getLookupList() + "</html>");
					try {
						Thread.sleep(1000);
					} catch(InterruptedException xcpt) {
						log.error("main.<Runnable>.run - connection status updater interrupted", xcpt);
						return;
					}
				}
			}

		}).start();

		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The window is hidden and the subject removed first; after a 10-second pause
				// System.exit ends the process, which is required because the two non-daemon
				// threads above would otherwise keep the JVM running.
				frame.setVisible(false);

				subject.remove();

				// see if we can hang around
				try {
					Thread.sleep(10000);
				} catch(InterruptedException xcpt) {
					log.error("main.<WindowAdapter>.windowClosing - interrupted", xcpt);
				}

				System.exit(0);
			}

		});
		// A null argument centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	// private ------------------------------------------------------------------------------------

	/**
	 * Builds the panel holding the auto-change controls.
	 */
	private Component createAutoChangePanel(Component autoChange, Component freq, Component variance) {
		// Row 0 holds the checkbox across the full width; Frequency and Variance each get a row
		// with label, field and " ms" in columns 0 to 2. The empty border adds 5 pixels above.
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		// layout
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.WEST;
		c.fill   = GridBagConstraints.NONE;
		c.gridy  = 0;

		c.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(autoChange, c);

		c.gridwidth = 1;
		c.gridy++;
		c.gridx = 0;

		panel.add(new JLabel("Frequency: "), c);
		c.gridx++;
		panel.add(freq, c);
		c.gridx++;
		panel.add(new JLabel(" ms"), c);

		c.gridy++;
		c.gridx = 0;

		panel.add(new JLabel("Variance: "), c);
		c.gridx++;
		panel.add(variance, c);
		c.gridx++;
		panel.add(new JLabel(" ms"), c);

		return panel;
	}

	/**
	 * Sets the device mode checkboxes accordingly.
	 */
	private void updateDeviceMode(Alarm a) {
		// The mode bits come from the alarm's current states through OpMode; each box is set from
		// its own bit, and no ActionEvent fires, so no mode change is sent back out.
		byte mode = OpMode.modePart(a.getCurrentStates());

		if (log.isInfoEnabled()) {
			log.info("updateDeviceMode - " + a);
		}

		deviceOffline.setSelected(OpMode.hasMode(mode, (byte) 1));
		deviceMaintenance.setSelected(OpMode.hasMode(mode, (byte) 2));
		deviceSnoozing.setSelected(OpMode.hasMode(mode, (byte) 4));
	}

	/**
	 * Dispatches an action "event".
	 */
	private void doActionDispatch(int status, String message) {
		// The status alarm and the text event share one timestamp, so GSMs receive them as a
		// single action.
		long time = System.currentTimeMillis();
		AlarmDescriptor desc = subject.getDescriptor();
		Alarm alarm = new AlarmImpl(desc, 0, status, time);
		AlarmDescriptor eventDesc = new AlarmDescriptorImpl(
			URI.create("event" + desc.getURI()), desc.getFriendlyName(null), desc.getPath(),
			desc.getDeviceClass(), desc.getDeviceURI(), 2);
		Alarm event = new AlarmImpl(eventDesc, message, time);

		// Every discovered GSM with a proxy receives both alarms in one array; a RemoteException
		// from one GSM is logged and the loop moves on to the next.
		for (Iterator iter = discovery.getGSMs().iterator(); iter.hasNext(); ) {
			GSMDiscovery.GSMEntry entry = (GSMDiscovery.GSMEntry)iter.next();
			GSMServer gsm = (GSMServer)entry.serviceItem.service;

			if (gsm == null) {
				continue;
			}

			try {
				gsm.dispatchAlarms(new Alarm[] { alarm, event });
			} catch(RemoteException xcpt) {
				log.error("doActionDispatch - failed on action " + status);
			}
		}
	}

	// main ---------------------------------------------------------------------------------------

	public static void main(String[] args) {
		// Sets up log4j's basic console configuration before anything logs.
		org.apache.log4j.BasicConfigurator.configure();

		try {
			// If the system look and feel cannot be set, only a warning is logged and Swing's
			// default remains.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception x) {
			log.warn("main - failed to set LAF", x);
		}

		String id = null;
		String hostAddress;

		try {
			hostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch(UnknownHostException xcpt) {
			// Without a local address, a random number string takes its place so the URI can still
			// be built.
			hostAddress = String.valueOf(Math.random());
			log.error("main - getting local host address", xcpt);
		}

		String alarmString = "simple://test/" + hostAddress;

		if (args.length > 0) {
			id = args[0];
			alarmString += ("/" + id);
		}

		String deviceString = alarmString;

		if (args.length > 1) {
			alarmString += args[1];
		}

		// URI.create throws IllegalArgumentException when the arguments make invalid URI syntax,
		// such as a space.
		URI      alarmURI = URI.create(alarmString);
		// With id 7 and host h this gives "Alarm 7 running on h"; without an id it is "Running on
		// h".
		String   alarmName = (id != null ? "Alarm " + id + " running on " : "Running on ") + hostAddress;
		String[] alarmPath = { "Test alarms" };
		String   deviceClass = "Alarm test";
		URI      deviceURI = URI.create(deviceString);

		AlarmDescriptorImpl ad = new AlarmDescriptorImpl(alarmURI, alarmName, alarmPath, deviceClass, deviceURI);
		TestAlarm tester = new TestAlarm(ad);

		tester.launchApplication(alarmString);
	}

	// inner classes ------------------------------------------------------------------------------

	private class DeviceModeActionListener implements ActionListener {

		// instance variables ---------------------------------------------------------------------

		private final byte mode;
		/**
		 * The checkbox is read when clicked, so the encoded change carries its state after the
		 * toggle.
		 */
		private final JCheckBox checkBox;

		// constructors ---------------------------------------------------------------------------

		public DeviceModeActionListener(JCheckBox checkBox, byte mode) {
			this.checkBox = checkBox;
			this.mode = mode;
		}

		// ActionListener implementation ----------------------------------------------------------

		public void actionPerformed(ActionEvent e) {
			// encode the mode change
			int change = AlarmHelper.encodeModeChange(mode, checkBox.isSelected());

			// Encodes this listener's mode bit and on/off state via AlarmHelper, then sends it to
			// every GSM like the latch and acknowledge buttons.
			doActionDispatch(change, "Operational mode set - TestAlarm");
		}

	}

	/**
	 * Rows sit in a Vector in the order GSMs were first seen; entries are only appended or changed
	 * in place. The Status, Latch and Ack cells are decoded on every getValueAt from the alarm's
	 * current states and the client op mode at that moment, so a client mode change needs only
	 * fireTableDataChanged.
	 */
	private static class AlarmTableModel extends AbstractTableModel {
		/**
		 * Table model entry - a row in other words.
		 */
		public static class Entry {
			/**
			 * Fields are left package-visible and overwritten in place by updateRow and renewRow.
			 */
			InetAddress addr;
			ServiceID sid;
			Alarm alarm;
			String notes;

			public Entry(InetAddress addr, ServiceID sid, Alarm alarm, long time) {
				// Turns the number into "<time> ms" text; addRow passes the current time in
				// milliseconds.
				this(addr, sid, alarm, time + " ms");
			}

			public Entry(InetAddress addr, ServiceID sid, Alarm alarm, String notes) {
				this.addr = addr;
				this.sid = sid;
				this.alarm = alarm;
				this.notes = notes;
			}

		}

		private static final long serialVersionUID = 410635688975951338L;

		/**
		 * These indexes must follow the order of COLUMN_NAMES, and the renderer loop needs STATUS
		 * through ACK to stay consecutive.
		 */
		protected static final int COL_LOCATION = 0;
		protected static final int COL_SERVICEID = 1;
		protected static final int COL_STATUS = 2;
		protected static final int COL_LATCH = 3;
		protected static final int COL_ACK = 4;
		protected static final int COL_TIME = 5;

		public final String[] COLUMN_NAMES = new String[] {
			"Location",
			"ServiceID",
			"Status",
			"Latch",
			"Ack",
			"Round-trip" };

		/**
		 * Our data source, 'nuff said.
		 */
		private Vector entries = new Vector();

		// private --------------------------------------------------------------------------------

		private byte decodeStatus(Alarm alarm) {
			// Reads the client op mode afresh on each call, so the decoded status follows the
			// latest client checkbox state.
			byte myMode = AlarmHelper.getClientOpMode();
			byte s = OpMode.statusPartWithMode(alarm.getCurrentStates(), myMode);

			if (log.isDebugEnabled()) {
				log.debug("decodeStatus - " + alarm.getState() + "(" + OpMode.modePart(alarm.getCurrentStates()) + "=" + myMode + ") -> " + s);
			}

			return s;
		}

		// AbstractTableModel implementation ------------------------------------------------------

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public int getRowCount() {
			return entries.size();
		}

		public String getColumnName(int col) {
			return COLUMN_NAMES[col];
		}

		public Object getValueAt(int row, int col) {
			Entry e = (Entry)entries.get(row);
			Alarm a = e.alarm;

			switch (col) {

				case COL_LOCATION:
					return e.addr;

				case COL_SERVICEID:
					return e.sid;

				case COL_STATUS:
					// A fresh Byte is built on each call so the AlarmRenderer can draw the decoded
					// value.
					return new Byte(decodeStatus(a));

				case COL_LATCH:
					return new Byte(OpMode.latchPartWithMode(a.getCurrentStates(), AlarmHelper.getClientOpMode()));

				case COL_ACK:
					return new Byte(OpMode.ackPartWithMode(a.getCurrentStates(), AlarmHelper.getClientOpMode()));

				case COL_TIME:
					return e.notes;

			}

			// Any column index outside the six constants shows "?".
			return "?";
		}

		// public ---------------------------------------------------------------------------------

		/**
		 * Adds an entry in the table model.
		 */
		public Entry addRow(InetAddress addr, ServiceID sid, AlarmDescriptor desc) {
			// A new row starts with a placeholder alarm and a time note until the GSM reports the
			// real state.
			return addRow(new Entry(addr, sid, createTempAlarm(desc), System.currentTimeMillis()));
		}

		/**
		 * Adds an entry in the table model.
		 */
		public Entry addRow(Entry e) {
			// Read before the add, this size is the index the appended entry receives, which
			// fireTableRowsInserted needs.
			int row = entries.size();

			entries.add(e); // should be the same as row
			fireTableRowsInserted(row, row);

			return e;
		}

		/**
		 * Repairs a row, so that it can be updated further.
		 */
		public Entry renewRow(int row, String notes) {
			// All three parts are set to -4, the value createTempAlarm uses, so a returning GSM's
			// row reads like a fresh one.
			byte nil = -4;
			int states = AlarmImpl.buildStatus(nil, nil, nil);

			Entry e = (Entry)entries.get(row);

			((AlarmImpl)e.alarm).setCurrentStates(states);

			// Reuses the same alarm object only to set the notes and fire the row update.
			return updateRow(row, e.alarm, notes);
		}

		/**
		 * Updates a row in the table model.
		 */
		public Entry updateRow(int row, Alarm a, String notes) {
			if (log.isDebugEnabled()) {
				log.debug("updateRow - " + row + " : " + a + " - " + notes);
			}

			Entry e = (Entry)entries.get(row);

			// A null argument keeps the old value: updateRow(i, null, "GSM removed") changes only
			// the note.
			if (a != null) {
				e.alarm = a;
			}

			if (notes != null) {
				e.notes = notes;
			}

			// Only this row is repainted, not the whole table.
			fireTableRowsUpdated(row, row);

			return e;
		}

		/**
		 * Updates a row in the table model.
		 */
		public Entry updateRow(int row, Alarm a) {
			// The note is the delay since the alarm was stamped: stamped 1500 ms ago gives "1500
			// ms". The alarm must not be null here.
			String time = (System.currentTimeMillis() - a.getTimestamp()) + " ms";

			return updateRow(row, a, time);
		}

		// private --------------------------------------------------------------------------------

		private Alarm createTempAlarm(AlarmDescriptor desc) {
			// Placeholder with -4 in both state arguments, shown until the first real alarm or an
			// activation error replaces it.
			return new AlarmImpl(desc, (byte) -4, (byte) -4, System.currentTimeMillis());
		}

	}

	/**
	 * Static and holding the model directly, it changes one bit of AlarmHelper's client op mode
	 * and then refreshes every row, because all decoded columns depend on that mode. A
	 * PropertyVetoException is logged, and the table is not refreshed.
	 */
	private static class ClientModeActionListener implements ActionListener {

		// constants ------------------------------------------------------------------------------

		private static final Logger log = Logger.getLogger(ClientModeActionListener.class);

		// instance variables ---------------------------------------------------------------------

		private final byte refMode;
		private final JCheckBox checkBox;
		private final AlarmTableModel model;

		// constructor ----------------------------------------------------------------------------

		public ClientModeActionListener(byte refMode, JCheckBox checkBox, AlarmTableModel model) {
			this.refMode = refMode;
			this.checkBox = checkBox;
			this.model = model;
		}

		// ActionListener implementation ----------------------------------------------------------

		public void actionPerformed(ActionEvent e) {
			try {
				AlarmHelper.updateClientOpMode(refMode, checkBox.isSelected());
				model.fireTableDataChanged();
			} catch(PropertyVetoException x) {
				log.error("actionPerformed - vetoed: " + refMode, x);
			}
		}

	}

}
