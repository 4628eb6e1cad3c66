/*
 * Edits the overall alarm of one device node. A dialog shows the node's current alarm in an
 * AlarmDescriptorPicker taken from GSMAggregator. On Save, the chosen alarm's URI is written to
 * the service's lookup attributes as an OverallAlarm entry through its JoinAdmin. The dialog title
 * is computed once in the constructor. The multiGSMUI field is filled while the chooser panel is
 * built and read later by the Save listener, so the panel must be built before Save can do
 * anything.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.OverallAlarm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

public class ConfigureOverallAlarmAction extends AbstractAction {

	private static final long serialVersionUID = -4959369030348223000L;

	private static final Logger log = Logger.getLogger(ConfigureOverallAlarmAction.class);

	private MTDeviceNode node = null;

	private AlarmDescriptorPicker multiGSMUI = null;

	private JDialog dialog = null;

	private String title = null;

	public ConfigureOverallAlarmAction(MTDeviceNode node) {
		super("Configure overall alarm...");

		this.node = node;

		// The title prefers the slot, then serviceNameInfo, then the node's own text; for example,
		// slot 3 gives "<node> [ SLOT : 3]".
		DirectoryNode directoryNode = node.getDirectoryNode();
		String lServiceNameInfo = directoryNode.serviceNameInfo;

		Integer slt = directoryNode.slot;

		if (slt != null) {
			title = node + " [ SLOT : " + slt+ "]";
		} else if (lServiceNameInfo != null) {
			title = node + " [" + lServiceNameInfo + "]";

		} else {
			title = node.toString();
		}

	}

	public void actionPerformed(ActionEvent e) {
		
		// Each invocation builds a new dialog and panel. Without a modal flag, this constructor
		// makes the dialog non-modal, so actionPerformed returns at once.
		dialog = new JDialog(MTInstanceRepository.getInstance().mMainWindow, title);
		
		dialog.getContentPane().add(getConfigurationPanel());
		dialog.pack();
		dialog.setLocationRelativeTo(MTInstanceRepository.getInstance().mMainWindow);
		dialog.setVisible(true);
	}

	private JComponent getConfigurationPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getAlarmChooserPanel());
		panel.add(getSavePanel());
		return panel;
	}

	private JComponent getSavePanel() {
		JPanel panel = new JPanel();
		
		JButton saveButton = new JButton("Save");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the picker's first descriptor is used. A missing picker, a null first
				// entry, or an alarm equal to the node's current one skips the save and just
				// closes the dialog.
				AlarmDescriptor alarmDesc = multiGSMUI == null ? null : multiGSMUI.getAlarmDescriptors()[0];
				if (alarmDesc != null && !node.getAlarmDescriptor().equals(alarmDesc)) {
					
					
					JoinAdmin joinAdmin  = node.getJoinAdmin();
					if(joinAdmin == null) {
						log.warn("actionPerformed - can't get join admin from proxy");
						JOptionPane.showMessageDialog(dialog, "Can't save your changes because the service is not available");
					} else {
					
						try {
							Entry[] entries = node.getJoinAdmin().getLookupAttributes();
							boolean newAttribute = true;
							Entry[] newEntries = null;
							// The scan only decides whether an OverallAlarm attribute already
							// exists, which selects adding versus modifying below.
							for (int i = 0; i < entries.length; i++) {
								if (entries[i] instanceof OverallAlarm) {
									newAttribute = false;
								}
							}
							newEntries = new Entry[] { new OverallAlarm(alarmDesc.getURI()) };
							if (newAttribute) {
								node.getJoinAdmin().addLookupAttributes(newEntries);
							} else {
								// The old entry passed for matching is the node's current
								// OverallAlarm, which is replaced by one carrying the new URI.
								Entry[] oldEntries = new Entry[] { node.getOverallAlarm() };
								node.getJoinAdmin().modifyLookupAttributes(oldEntries, newEntries);
							}
						} catch (RemoteException re) {
							log.warn("actionPerformed", re);
							JOptionPane.showMessageDialog(dialog, "Can't save your changes because we can't comunicate with the service");
						}
					}
				}
				// The dialog closes in every case: after a successful save, after either error
				// message, and when nothing changed.
				dialog.dispose();
			}
		});

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		
		panel.add(saveButton);
		panel.add(cancelButton);
		return panel;
	}

	private JComponent getAlarmChooserPanel() {
		
		AlarmDescriptorPicker alarmChooserPanel = getMultiGSMUI();
		// When no picker is available, an empty label is shown and multiGSMUI stays null, which
		// makes Save a no-op.
		if (alarmChooserPanel == null) {
			log.warn("General Status Manager UI not found");
			return new JLabel();
		} else {

			alarmChooserPanel.setActionEnabled(false);

			try {
				// Show the node's current overall alarm in the chooser.
				AlarmDescriptor[] allAlarms = new AlarmDescriptor[1];
				
				// The chooser gets a one-element array holding the node's current alarm. If this
				// fails, it is logged and the panel is still returned.
				allAlarms[0] = node.getAlarmDescriptor();

				alarmChooserPanel.setAlarmDescriptors(allAlarms);

			} catch (Exception e) {
				log.error(
					"buildStatusOnlyPanel - Could not setAlarmDescriptors on  "
						+ node.getAlarmDescriptor(),
					e);
			}

			((JComponent) alarmChooserPanel).setBorder(BorderFactory.createTitledBorder("Overall alarm"));
		}
		return (JComponent) alarmChooserPanel;
	}

	/**
	 * Fetches the picker on every call and stores it in the field that the Save listener reads.
	 */
	private AlarmDescriptorPicker getMultiGSMUI() {
		multiGSMUI = GSMAggregator.getInstance().getGlobalAlarmChooser();
		return multiGSMUI;
	}
}
