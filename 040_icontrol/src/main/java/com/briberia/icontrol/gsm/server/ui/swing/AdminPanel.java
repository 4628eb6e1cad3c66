/*
 * Builds the administration panel for a GSM service as a set of tabs. The tabs are a sorted list
 * of alarm-provider plug-ins with Remove, Edit and Refresh buttons, an actions panel, an optional
 * scheduling viewer, and a configuration tab with properties and archive export/import.
 * Configuration reads and writes go through getPluginConfiguration and setPluginConfiguration on
 * the server held in gsm, keyed by strings such as "host", "properties", "archive" and
 * "scheduling-enabled". Many remote calls in event handlers are wrapped in foxtrot Worker.post,
 * which runs the task off the event thread while the UI keeps processing events, and rethrows the
 * task's exception. The panel registers itself as a configuration change listener on the proxy and
 * reloads the provider list on each change.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.FileManager;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.ui.swing.scheduling.AlarmActionBuilder;
import com.briberia.icontrol.gsm.service.proxy.GSMProxy;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scheduling.ScheduleRequestHandler;
import com.briberia.icontrol.scheduling.ui.ScheduleActionBuilder;
import com.briberia.icontrol.scheduling.ui.ScheduleViewer;
import com.briberia.icontrol.security.PrivilegeManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.AdminUI;
import net.jini.lookup.ui.factory.JDialogFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;

/**
 * {@link AdminUI} implementation which is used to configure and maintain
 * the GSM server.
 *
 */
public class AdminPanel extends JPanel implements AdminUI, ChangeListener {
	
	private static final long serialVersionUID = 8983127645826517298L;

    private static final transient Logger log = Logger.getLogger(AdminPanel.class);
    /**
     * Remote service taken from the service item; the constructor also casts it to GSMProxy, so
     * the item must carry that proxy type.
     */
    GSMServer gsm;
    /**
     * Created by createProviderPanel and null until then, which is why updateProviderList checks
     * for null.
     */
    JList providerList;
    /**
     * Created lazily by getExportImportFileChooser and shared by export and import, so both start
     * in the directory last used.
     */
    private JFileChooser chooser;
    /**
     * Host name read from the "host" configuration key; it stays null when the server returns none
     * and is used only in messages.
     */
    private String hostName;

    /**
     * Construct a new panel.
     *
     * @param item
     *            The service item.
     */
    public AdminPanel(final ServiceItem item) {
        gsm = (GSMServer) item.service;
        // Any exception while fetching the host or building a tab is logged and stops the rest of
        // the layout, leaving a partly filled panel. The listener registration after the try runs
        // either way.
        try {
        	final Object value = Worker.post(new Task() {
				public Object run() throws Exception {
					return gsm.getPluginConfiguration(null, "host");
				}});
        	if(value != null) hostName = value.toString();
            super.setLayout(new BorderLayout());
            JComponent wrapBox = Box.createVerticalBox();
			wrapBox.add(createPropertiesPanel());
			wrapBox.add(createExportPanel());
			JComponent cfgPanel = new JPanel(new BorderLayout());
			cfgPanel.add(wrapBox, BorderLayout.NORTH);
			// Built before the tab pane because it returns null when scheduling is off, in which
			// case no Scheduling tab is added.
			JComponent schedulingPanel = createSchedulingPanel();
			JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);
			tabPane.addTab("Alarms", createProviderPanel(item));
			tabPane.addTab("Actions", new ActionPanel(null, gsm, item));
			if(schedulingPanel != null) tabPane.addTab("Scheduling", schedulingPanel);
			tabPane.addTab("Configuration", cfgPanel);
			super.add(tabPane, BorderLayout.CENTER);
        } catch(Exception xcpt) {
        	log.error("<init>", xcpt);
        }
		((GSMProxy)gsm).addConfigChangeListener(this);
    }
    
    /* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// The reload is posted with invokeLater so the list is only touched on the Swing event
		// dispatch thread, whatever thread delivers the event.
		Runnable worker = new Runnable() {
			public void run() { updateProviderList(); }};
		SwingUtilities.invokeLater(worker);
	}
	
	/**
	 * Replaces the list contents with a freshly sorted array from the server; a RemoteException is
	 * logged and the old data stays. Unlike refreshListData, it makes the remote call on the
	 * current thread and shows no dialog.
	 */
	private void updateProviderList() {
		if(providerList != null) {
			synchronized(providerList) {
				providerList.removeAll();
				try {
					providerList.setListData(getSortedAlarmProviderPlugins());
				} catch(RemoteException x) { 
					log.error("updateProviderList - failed to set list data", x);
				}
			}
		}
	}
	
	/**
	 * Sorts the server's array in place by each handle's toString using String.compareTo, which is
	 * case-sensitive: "Zeta" sorts before "alpha" because 'Z' (90) is below 'a' (97).
	 */
	private PluginHandle[] getSortedAlarmProviderPlugins() throws RemoteException {
		final PluginHandle[] handles = gsm.getAlarmProviderPlugins();
		Arrays.sort(handles, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((PluginHandle)o1).toString().compareTo(((PluginHandle)o2).toString());
			}});
		return handles;
	}

	private JPanel createProviderPanel(final ServiceItem item) throws RemoteException {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 5));
        topPanel.setBorder(BorderFactory.createTitledBorder("Alarm providers"));

        // The initial contents are fetched synchronously here; a RemoteException propagates to the
        // constructor and aborts the layout.
        providerList = new JList<>(getSortedAlarmProviderPlugins());
        providerList.setCellRenderer(PluginCellRenderer.getInstance());

        topPanel.add(new JScrollPane(providerList), BorderLayout.CENTER);

        //
        // button panel
        //
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each selected handle gets its own confirmation, and answering No skips just that
                // handle. A failed destroy is logged and the loop moves on to the next one.
                Object[] values = providerList.getSelectedValues();

                for (int i = 0; i < values.length; i++) {
                	final PluginHandle handle = (PluginHandle)values[i];

                    if (JOptionPane.showConfirmDialog(AdminPanel.this,
                                "<html>Are you sure you want to destroy this plug-in instance?<br>" + handle + "</html>",
                                "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    	try {
                            Worker.post(new Task() {
                                public Object run() throws Exception {
                                	gsm.destroyPlugin(handle);
                                	return null; }});
                    	} catch(Exception e1) { 
                    		log.error("removeButton", e1);
                    	}
                    }
                }

                // Reloads the list once after the loop, whatever was answered or failed, so
                // destroyed plug-ins drop out of the view.
                refreshListData();
            }
        });

        final JButton editButton = new JButton("Edit...");
        // Edit is enabled when at least one selected handle has a Swing UI factory. The lookups
        // run through Worker.post and stop at the first hit, and an empty selection yields FALSE.
        // If a lookup throws, the error is logged and the button keeps its previous state, which
        // is enabled before any selection event because a JButton starts enabled.
        providerList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            	try {
                    Boolean enabled = (Boolean)Worker.post(new Task() {
                    	public Object run() throws Exception {
                    		Object[] values = providerList.getSelectedValues();

                            for (int i = 0; i < values.length; i++) {
                            	PluginHandle handle = (PluginHandle)values[i];
                                Object factory = getPluginUIFactory(handle);

                                if (factory != null) {
                                	return Boolean.TRUE; }}
                    		return Boolean.FALSE; }});
                    editButton.setEnabled(enabled.booleanValue());
                } catch (Exception e1) { 
                    log.error("<init>.providerListSelectionListener", e1);
                }
            }
        });
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] values = providerList.getSelectedValues();

                // Opens one configurator per selected handle, each with a new role object carrying
                // this panel's service item. A modal dialog holds the loop until it is closed.
                for (int i = 0; i < values.length; i++) {
                	PluginHandle handle = (PluginHandle)values[i];
                	PluginUIRoleObject uiObject = new PluginUIRoleObject();
                	uiObject.serviceItem = item;
                    openPluginConfigurator(
                    		uiObject,
                    		(Window)getTopLevelAncestor(),
                    		handle);
                }
            }
        });

        JButton refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshListData();
            }
        });

        JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[] {removeButton, editButton, refreshButton});
        topPanel.add(buttonPanel, BorderLayout.SOUTH);

        // panel filler
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.NORTH);
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.EAST);
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.WEST);

        return topPanel;
    }
    
    /**
	 * Return a panel for editing scheduling entries.
	 * 
	 */
	private JComponent createSchedulingPanel() {
		// Returns null when the server reports "scheduling-enabled" as anything but Boolean.TRUE,
		// or when loading entries throws; the constructor then leaves out the Scheduling tab.
		final GSMScheduleRequestHandler handler = new GSMScheduleRequestHandler(gsm);
		final ScheduleActionBuilder builder = new AlarmActionBuilder(gsm);
		final ScheduleViewer viewer = new ScheduleViewer(handler, builder);
		boolean loaded = false;
		// Without the "scheduleAlarms" domain permission the viewer is set read-only but is still
		// shown.
		final boolean allowed = 
			PrivilegeManager.checkDomainPermissionBoolean("scheduleAlarms");
		viewer.setReadOnly(!allowed);
		try {
			// Called directly rather than through Worker.post, so this request runs on the thread
			// constructing the panel.
			final Object value = gsm.getPluginConfiguration(null, "scheduling-enabled");
			if(Boolean.TRUE.equals(value)) { viewer.loadEntries(); loaded = true; }
			else log.info("createSchedulingPanel - scheduling not enabled on " + gsm);
		} catch(Exception x) {
			log.warn("createSchedulingPanel - failed to activate scheduling", x);
		}
		if(!loaded) return null;
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Schedule entries"));
		panel.add(viewer.getContent(), BorderLayout.CENTER);
		return panel;
	}
    
    /**
     * The Export and Import buttons delegate to exportConfiguration and importConfiguration.
     */
    private JComponent createExportPanel() {
    	final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    	panel.setBorder(BorderFactory.createTitledBorder("Configuration database"));
    	final JButton exp = new JButton("Export...");
    	final JButton imp = new JButton("Import...");
    	exp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { exportConfiguration(); }});
    	imp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { importConfiguration(); }});
    	panel.add(exp); panel.add(imp);
    	return panel;
    }
    
	/**
	 * Lays out a GridBag form with four rows. Row 0 holds a note spanning the full width. Row 1
	 * holds the snooze label, the text field (the only column that grows, weightx 1) and an " ms"
	 * suffix. Row 2 holds the priority checkbox and row 3 the Save button. If reading "properties"
	 * throws, the panel is returned with only its titled border.
	 */
	private Component createPropertiesPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		panel.setBorder(BorderFactory.createTitledBorder("Properties"));
		try {
			final Map map = (Map)gsm.getPluginConfiguration(null, "properties");
			gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = GridBagConstraints.REMAINDER;
			panel.add(new JLabel("<html><i><b>Note:</b> Any change made here will not "+
					"be persisted currently!</html>"), gbc); gbc.gridwidth = 1; gbc.gridy++;
			gbc.gridx = 0;
			panel.add(new JLabel("Acknowledgement snooze: "), gbc);
			final JTextField snooze = new JTextField(
					(map != null)? map.get("acknowledgementSnooze").toString(): "");
			gbc.weightx = 1; gbc.gridx++;
			gbc.fill = GridBagConstraints.BOTH;
			panel.add(snooze, gbc);
			gbc.fill = GridBagConstraints.NONE; gbc.weightx = 0;
			gbc.gridx++;
			panel.add(new JLabel(" ms"), gbc);
			// A missing map or a missing entry both leave the checkbox unchecked.
			final Boolean errorSupercedesUnknown = 
				(map != null)? (Boolean)map.get("errorSupercedesUnknown"): Boolean.FALSE;
			final JCheckBox alarmPriority =
				new JCheckBox("Errors have priority over unknowns", errorSupercedesUnknown != null? errorSupercedesUnknown.booleanValue(): false);
			gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridx = 0; gbc.gridy++;
			panel.add(alarmPriority, gbc);
			final JButton button = new JButton("Save");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Save writes into the map loaded when the panel was built, or into a new
						// HashMap if none came back, then sends the whole map back under
						// "properties". The snooze text must parse as an int: "1500" is stored as
						// 1500, while "1.5" or an empty field raises NumberFormatException and
						// shows the error dialog without sending anything.
						final Map props = (map != null)? map: new HashMap();
						props.put("acknowledgementSnooze", new Integer(snooze.getText()));
						props.put("errorSupercedesUnknown", alarmPriority.isSelected());
						gsm.setPluginConfiguration(null, "properties", props);
					} catch (NumberFormatException xcpt) {
						JOptionPane.showMessageDialog(AdminPanel.this,
								"Acknowledgement snooze must be a whole number of milliseconds.",
								"Invalid value", JOptionPane.ERROR_MESSAGE);
					} catch (RemoteException xcpt) {
						// A remote failure on save is only logged; no dialog is shown.
						log.warn("createPropertiesPanel.<ActionListener>.actionPerformed", xcpt); }}});
			gbc.gridy++; panel.add(button, gbc);
		} catch(RemoteException xcpt) {
			log.warn("createPropertiesPanel", xcpt);
		}
		return panel;
	}
	
	/**
	 * Created on first use with a filter for ".gsm" archives; later calls return the same chooser.
	 */
	private JFileChooser getExportImportFileChooser() {
		if(chooser == null) {
			chooser = new JFileChooser();
			chooser.setFileFilter(new FileManager.DefaultFileFilter(".gsm", "GSM Configuration Archives"));
		}
		return chooser;
	}
	
	private void exportConfiguration() {
		// A null result means the user cancelled, and nothing else happens.
		final File file = FileManager.showSaveDialog(getExportImportFileChooser(), this);
		if(file != null) {
			// Each catch records its own message: a server failure names the host and a disk
			// failure names the file. Afterwards exactly one of the error dialog or the success
			// message is shown.
			Throwable error = null; String errMsg = null;
			final Window win = (Window)getTopLevelAncestor();
			try {
				// The whole configuration arrives as one byte array under the "archive" key and is
				// written to the file unchanged, on the event thread.
				final byte[] data = (byte[])gsm.getPluginConfiguration(null, "archive");
				FileUtilities.storeBytes(data, file);
			} catch(RemoteException x) { 
				log.error("exportConfiguration - failed for " + hostName, x);
				error = x;
				errMsg = "Failed to export GSM configuration from " + hostName + ".";
			} catch(IOException x) {
				log.error("exportConfiguration - save failed for " + file, x);
				error = x;
				errMsg = "Failed to save configuration data to " + file + ".";
			}
			if(error != null) ErrorDialog.showErrorDialog(win, "Error", errMsg, error);
			else JOptionPane.showMessageDialog(
					win, "Export successful.", "Export", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	private void importConfiguration() {
		final JFileChooser chooser = getExportImportFileChooser();
		// Only an approved choice with a non-null file, followed by OK in the confirmation, leads
		// to an import.
		if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			final File file = chooser.getSelectedFile();
			if(file != null) {
				final Window win = (Window)getTopLevelAncestor();
				final String msg = "Import the selected configuration archive into " + hostName + "?";
				final int answer = JOptionPane.showConfirmDialog(win, msg, "Confirmation",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(answer == JOptionPane.OK_OPTION) {
					Throwable error = null; String errMsg = null;
					try {
						// The file is read fully and then sent as the new "archive"; a read
						// failure stops before the server is contacted.
						final byte[] data = FileUtilities.loadBytes(file);
						gsm.setPluginConfiguration(null, "archive", data);
					} catch(RemoteException x) { 
						log.error("importConfiguration - failed for " + hostName, x);
						error = x;
						errMsg = "Failed to import GSM configuration to " + hostName + ".";
					} catch(IOException x) {
						log.error("importConfiguration - load failed for " + file, x);
						error = x;
						errMsg = "Failed to load configuration data from " + file + ".";
					}
					// If either step failed, the matching error dialog is shown. Otherwise
					// configChanged is called on the proxy before the success message.
					if(error != null) ErrorDialog.showErrorDialog(win, "Error", errMsg, error);
					else {
						((GSMProxy)gsm).configChanged();
						JOptionPane.showMessageDialog(
								win, "Import successful.", "Import", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Fetches the sorted handles through Worker.post and installs a new read-only model over that
	 * snapshot, replacing the list's model rather than its data. On any failure the old model
	 * remains and the user is asked to try again.
	 */
	private void refreshListData() {
        try {
        	final PluginHandle[] listData = (PluginHandle[])Worker.post(new Task() {
        		public Object run() throws Exception {
        			
        		    return getSortedAlarmProviderPlugins(); }});
        	providerList.setModel(new AbstractListModel() {
        		private static final long serialVersionUID = -539582036940055425L;
				public int getSize() { return listData.length; }
                public Object getElementAt(int i) { return listData[i]; }});
        } catch (Exception e) { 
            log.error("refreshListData", e);
            JOptionPane.showMessageDialog(this, 
                    "A problem occured while refreshing the list of providers.  Please try again later.", 
                    "Problem communicating with server", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Asks the server for the plug-in's UI factory for the "javax.swing" toolkit and deserializes
     * it from the MarshalledObject. IOException or ClassNotFoundException arise when the factory
     * cannot be read or its class loaded. Used both to enable Edit and to open the editor.
     */
    private Object getPluginUIFactory(PluginHandle handle) throws RemoteException, IOException, ClassNotFoundException {
        MarshalledObject marshalledUIFactory = gsm.getPluginUIFactory(
                handle,
                "javax.swing");

        return marshalledUIFactory.get();
    }

    private void openPluginConfigurator(
    		final PluginUIRoleObject uiRoleObject,
    		final Window owner,
    		final PluginHandle handle) {
        try {
            Object factory = Worker.post(new Task() {
            	public Object run() throws Exception {
            		return getPluginUIFactory(handle); }});

            // A factory implementing both interfaces is treated as a JDialogFactory, since that
            // test comes first.
            if (factory != null) {
                if (factory instanceof JDialogFactory) {
                    JDialogFactory dialogFactory = (JDialogFactory)factory;
                    JDialog dialog;

                    // The modal dialog is owned by the top-level window, using the getJDialog
                    // overload that matches its type; otherwise the owner is passed as a Frame.
                    if (owner instanceof Dialog) {
						dialog = dialogFactory.getJDialog(uiRoleObject,
						    (Dialog)owner, true);
                    } else {
						dialog = dialogFactory.getJDialog(uiRoleObject,
						    (Frame)owner, true);
                    }

                    dialog.pack();
                    dialog.setVisible(true);
                } else if (factory instanceof JFrameFactory) {
                    JFrameFactory frameFactory = (JFrameFactory)factory;
                    JFrame f = frameFactory.getJFrame(uiRoleObject);

                    f.pack();
                    f.setVisible(true);
                } else {
                    log.warn("openPluginConfigurator - Unknown factory type");
                }
            } else {
                JOptionPane.showMessageDialog(this, "This plug-in has no user interface");
            }
        } catch (Exception e) {
            // Any failure, including deserializing the factory, is logged and reported in an error
            // dialog.
            log.error("openPluginConfigurator", e);
            ErrorDialog.showErrorDialog(
                    (Window)getTopLevelAncestor(),
                	 "Could not edit plug-in",
                    "An error occured while trying to edit the plug-in",
                    e);
        }
    }
    
    /**
	 * Implementation of <code>ScheduleRequestHandler</code> which
	 * uses a remote service to satisfy requests.
	 * 
	 */
	private static class GSMScheduleRequestHandler implements ScheduleRequestHandler {

		private final GSMServer gsm;

		/**
		 * Construct a new <code>GSMScheduleRequestHandler</code>.
		 * @param gsm Service used to satisfy schedule requests.
		 */
		public GSMScheduleRequestHandler(final GSMServer gsm) {
			this.gsm = gsm;
		}

		/* (non-Javadoc)
		 * @see com.briberia.icontrol.scheduling.ScheduleRequestHandler#handleRequest(com.briberia.icontrol.scheduling.ScheduleRequest)
		 */
		public Object handleRequest(ScheduleRequest req) {
			// Passes the ScheduleRequest object itself as the configuration key and returns
			// whatever the server answers. A RemoteException is rethrown wrapped in a
			// RuntimeException so it can leave a method that declares no checked exceptions.
			try {
				final Object res = gsm.getPluginConfiguration(null, req);
				return res;
			} catch(RemoteException x) {
				throw new RuntimeException(x);
			}
		}
	}
}
