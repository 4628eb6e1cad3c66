package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.DurationRenderer;
import com.briberia.icontrol.gsm.server.ui.swing.VirtualAlarmBuilderPanel;

import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.URI;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	// Receives a virtual alarm configuration fetched remotely.
	interface RemoteCallListener {
		void folderConfigReceived(VirtualAlarmPluginUIFactory.Config config);
	}

	// Supplies the live state of an alarm.
	interface AlarmStatusGetter {
		int getCurrentState(AlarmDescriptor desc);

		Alarm getCurrentAlarmStatus(AlarmDescriptor desc);
	}

	private static final long serialVersionUID = 8731345421404297335L;
	private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);
	/**
	 * This is static, so every factory and viewer shares it. -1 until a value is set.
	 */
	private static int previouIncidentId = -1;

	/**
	 * Boolean.getBoolean is true only when the system property is set to "true", ignoring case.
	 * These flags are read once, when the class loads.
	 */
	private static final boolean SHOW_DELETE = Boolean.getBoolean("icontrol.gsm.incidentviewer.showDeleteButton");
	private static final boolean SHOW_CLEARED_INCIDENT_STATE = Boolean.getBoolean("icontrol.gsm.incidentviewer.showClearedIncidentState");
	private static final boolean DISABLE_DYNAMIC_SORT = Boolean.getBoolean("icontrol.gsm.incidentviewer.disableDynamicSort");
	/**
	 * This is null when the property is not set.
	 */
	private static final String SUMMARY_INVERSE_PREFIX = System.getProperty("icontrol.gsm.incidentviewer.inverseSummaryPrefix");
	public static final String TITLE = "Incident Log Viewer";

	private static final String MENU_TAG_OP_MODES = "MENU_OP_MODES";
	private static final String MENU_TAG_SEARCH_FILTERS = "MENU_SEARCH_FILTERS";

	private static final String STATE_ANY = "";
	private static final String STATE_YES = "Yes";
	private static final String STATE_NO = "No";
	/**
	 * The order of the labels is the order offered to the user. STATE_DEFAULT selects the first
	 * one.
	 */
	private static final String[] STATE_LABELS = { STATE_ANY, STATE_YES, STATE_NO };

	private static final String STATE_DEFAULT = STATE_ANY;

	private static final String UPDATE_COMMENT_LABEL = "Please enter a comment.";

	private PluginHandle pluginHandle;
	public static final String INCLUSION_EXCLUSION_PROPERTY = "icontrol.logviewer.useInclusionExclusionTabbed";

	private String longID;

	private static Set<String>[] presetValueSets;

	/**
	 * Constructs an incident logger factory object for a specific plugin.
	 * 
	 * @param pluginHandle
	 *            Plugin's handle.
	 */
	IncidentViewerUIFactory(PluginHandle pluginHandle) {
		this(pluginHandle, null);
	}

	IncidentViewerUIFactory(PluginHandle pluginHandle, String longID) {
		if (log.isInfoEnabled()) {
			log.info("<init> - " + pluginHandle + " - " + longID);
		}
		this.pluginHandle = pluginHandle;
		this.longID = longID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jini.lookup.ui.factory.JFrameFactory#getJFrame(java.lang.Object)
	 */
	@Override
	public JFrame getJFrame(Object roleObject) {
		// roleObject must be a PluginUIRoleObject, otherwise this throws ClassCastException.
		return createViewerWindow((PluginUIRoleObject) roleObject);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jini.lookup.ui.factory.JComponentFactory#getJComponent(java.lang.Object)
	 */
	@Override
	public JComponent getJComponent(Object roleObject) {
		PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		return createViewerComponent(uiObject);
	}

	private GeneralView createViewerComponent(PluginUIRoleObject uiObject) {
		return createViewerComponent(uiObject.serviceItem, false);
	}

	/**
	 * The monitor is created after the view because it is given the view to report to. Then it is
	 * attached back to the view.
	 */
	private GeneralView createViewerComponent(ServiceItem serviceItem, boolean compact) {
		GeneralView view;
		view = new GeneralView((GSMServer) serviceItem.service, pluginHandle, longID, compact);
		LogViewerUtil.GSMLifeMonitor monitor = LogViewerUtil.GSMLifeMonitor.createLogMonitor(serviceItem, pluginHandle, view);
		view.setGsmMonitor(monitor);
		return view;
	}

	/**
	 * Creates a new viewer window for this plugin.
	 * 
	 * @param uiObject
	 *            Data for the window.
	 * @return Viewer window.
	 */
	public ViewerFrame createViewerWindow(PluginUIRoleObject uiObject) {
		GeneralView view = createViewerComponent(uiObject);
		return new ViewerFrame(uiObject, view);
	}

	/**
	 * A null collection gives an empty list and null elements are skipped, so callers never get
	 * nulls. The order of the remaining incidents is kept.
	 */
	private static Collection<IncidentUI> asIncidentUIs(Collection<Incident> incs, AlarmStatusGetter statusGetter) {
		if (incs == null) {
			return new ArrayList<IncidentUI>(1);
		}

		final List<IncidentUI> results = new ArrayList<IncidentUI>(incs.size());
		for (Incident peer : incs) {
			if (peer == null) {
				continue;
			}

			results.add(asIncidentUI(peer, statusGetter));
		}

		return results;
	}

	private static IncidentUI asIncidentUI(Incident inc, AlarmStatusGetter statusGetter) {
		if (inc == null) {
			return null;
		}

		return new IncidentUI(inc, statusGetter);
	}

	/**
	 * uis must not be null. Each element becomes its peer Incident, in the same order.
	 */
	private static Collection<Incident> asIncidents(Collection<IncidentUI> uis) {
		List<Incident> newChildren = new ArrayList<Incident>();

		for (IncidentUI ui : uis) {
			newChildren.add(ui.getPeer());
		}

		return newChildren;
	}

	private static DurationRenderer getDurationRenderer() {
		return new DurationRenderer();
	}

	public static int getPreviouIncidentId() {
		return previouIncidentId;
	}

	public static void setPreviouIncidentId(int previouIncidentId) {
		IncidentViewerUIFactory.previouIncidentId = previouIncidentId;
	}

	private class ViewerFrame extends JFrame {
		private static final long serialVersionUID = 8321961008964162188L;
		private final Logger log = Logger.getLogger(ViewerFrame.class);

		// DATA
		private final GeneralView viewerComponent;
		private final InetAddress address;

		// MENU
		private final List<JMenuItem> gsmDependentItems = new ArrayList<JMenuItem>();
		private final boolean isClearDBEnabled = Boolean.getBoolean("icontrol.logviewer.cleardb");

		public ViewerFrame(PluginUIRoleObject uiObject, GeneralView view) {
			super(TITLE);
			super.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

			if (log.isInfoEnabled()) {
				log.info("setup - " + uiObject);
			}

			ServiceItem serviceItem = uiObject.serviceItem;
			GSMServer gsm = (GSMServer) serviceItem.service;

			this.address = LogViewerUtil.getServiceHostAddress(serviceItem);
			setTitle(TITLE + " - " + address);

			this.viewerComponent = view;

			// Releases the view's resources when the user closes the window. The frame itself is
			// disposed by DISPOSE_ON_CLOSE.
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					viewerComponent.cleanup();
				}
			});

			JMenuItem propsItem = LogViewerUtil.createLogPropertiesMenuItem(viewerComponent, pluginHandle, uiObject, this);
			JMenuItem prefsItem = LogViewerUtil.createPreferencesMenuItem(this);
			JMenuItem exportItem = LogViewerUtil.createFileSaveMenuItem(viewerComponent.fileSaveAsAction);

			JMenuItem repairItem = null;
			// The repair item exists only for SQL log plugins. Otherwise it stays null, and
			// addMenuItem skips it.
			if (pluginHandle.isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
				repairItem = LogViewerUtil.createRepairDatabaseMenuItem(viewerComponent.new RepairDatabaseAction());
			}

			JMenuBar menuBar = new JMenuBar();

			// File menu
			JMenu menu = LogViewerUtil.createFileMenu();

			addMenuItem(menu, propsItem, true);
			addMenuItem(menu, prefsItem, false);

			menu.addSeparator();

			addMenuItem(menu, createTemplateMenuItem(gsm), true);

			menu.addSeparator();

			addMenuItem(menu, exportItem, false);

			addMenuItem(menu, repairItem, true);

			if (isClearDBEnabled) {
				JMenuItem clearDbItem = LogViewerUtil.createClearDataMenuItem(viewerComponent, viewerComponent);
				addMenuItem(menu, clearDbItem, true);
			}

			// Query Menu
			JMenu menuQuery = createQueriesMenu();

			// Build the menu bar.
			menuBar.add(menu);
			menuBar.add(menuQuery);
			setJMenuBar(menuBar);

			getContentPane().add(viewerComponent);
			pack();
		}

		private JMenu createQueriesMenu() {
			JMenu subMenu = new JMenu("Query");
			subMenu.setMnemonic(KeyEvent.VK_Q);
			subMenu.add(viewerComponent.new SaveQueryAction());
			subMenu.add(viewerComponent.new ManageQueriesAction());
			subMenu.add(viewerComponent.resetAllAction);
			return subMenu;
		}

		private JMenuItem createTemplateMenuItem(final GSMServer gsm) {
			JMenuItem item = new JMenuItem("Incident templates...", LogViewerUtil.BLANK_ICON);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TemplateManager mgr = viewerComponent.getTemplateMgr();
					if (mgr != null) {
						try {
							mgr.showDialog(ViewerFrame.this);
						}
						catch (Exception x) {
							log.error("actionPerformed - ", x);
							String msg = "Failed to retrieve template data.";
							DialogUtils.showError(ViewerFrame.this, msg);
						}
					}
				}
			});
			return item;
		}

		/**
		 * Null items are ignored. Items that need the GSM are kept so handleGSMPresence can enable
		 * or disable them when the connection changes.
		 */
		private void addMenuItem(JMenu menu, JMenuItem item, boolean needsGsm) {
			if (item != null) {
				menu.add(item);
				if (needsGsm) {
					gsmDependentItems.add(item);
				}
			}
		}

		public void handleGSMPresence(boolean connected) {
			for (JMenuItem item : gsmDependentItems) {
				item.setEnabled(connected);
			}
		}
	}

	public static class TemplateManager implements RemoteCallListener {
		private final GSMServer gsm;
		private InetAddress address;
		private PluginHandle logPlugin;
		private Container content;
		private VirtualAlarmDecomposition subTable;
		private JFrame topDialog;
		private RemoteCallListener remoteCallListener;
		private JDialog createDialog;

		public TemplateManager(GSMServer gsm, InetAddress address, PluginHandle logPlugin) {
			this.gsm = gsm;
			this.address = address;
			this.logPlugin = logPlugin;
			// The manager acts as its own RemoteCallListener.
			this.remoteCallListener = this;
		}

		/**
		 * Must run on the event dispatch thread. The content pane and table are rebuilt on every
		 * call, but one frame is reused. If the frame is already showing, it only gets focus and
		 * keeps its current content.
		 */
		public synchronized void showDialog(Frame owner) throws Exception {
			assert EventQueue.isDispatchThread();

			String title = "Incident Templates - " + address;
			createContentPane();
			refreshTable();

			if (topDialog == null) {
				topDialog = new JFrame(title);
				topDialog.setIconImage(owner.getIconImage());
			}

			if (topDialog.isVisible()) {
				topDialog.requestFocus();
			}
			else {
				topDialog.setContentPane(content);
				// Closing only hides the frame so the next showDialog can reuse it. terminate() is
				// what disposes it.
				topDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
				topDialog.setResizable(true);
				topDialog.pack();
				topDialog.setLocationRelativeTo(owner);
				topDialog.setVisible(true);
			}
		}

		public void terminate() {
			if (topDialog != null) {
				topDialog.dispose();
				topDialog = null;
			}
		}

		private void showError(String msg) {
			DialogUtils.showError(topDialog, msg);
		}

		private void startProgressBar() {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					JProgressBar pb = new JProgressBar();
					pb.setIndeterminate(true);
					JButton button = new JButton("Close");
					button.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							if (createDialog != null) {
								createDialog.setVisible(false);
							}
						}
					});
					JPanel panel = new JPanel();
					panel.setLayout(new BorderLayout());
					panel.add(new JLabel("Getting incident templates", JLabel.LEFT), BorderLayout.NORTH);
					panel.add(pb, BorderLayout.SOUTH);
					JOptionPane pane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] { "Close" }, null);
					createDialog = pane.createDialog(topDialog, "Incident template");

					createDialog.setVisible(true);
				}
			});
		}

		/**
		 * This goes through invokeLater as well, so it runs after a visibility change that
		 * startProgressBar queued earlier. createDialog is only touched on the event thread.
		 */
		private void stopProgressBar() {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (createDialog != null) {
						createDialog.setVisible(false);
					}
				}
			});
		}

		private synchronized void createContentPane() {
			assert EventQueue.isDispatchThread();

			// TABLE
			subTable = createSubTable();
			JPanel tablePanel = new JPanel(new BorderLayout());
			tablePanel.add(subTable, BorderLayout.CENTER);
			tablePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));

			// BUTTONS
			JButton addButton = new JButton("Add...");
			addButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					processAdd();
				}
			});

			JButton editButton = new JButton("Edit...");
			editButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					processEdit();
				}
			});

			JButton renameButton = new JButton("Rename...");
			renameButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					processRename();
				}
			});

			JButton removeButton = new JButton("Remove");
			removeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					processRemove();
				}
			});

			JButton refreshButton = new JButton("Refresh");
			refreshButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					refreshTable();
				}
			});

			// Starts unselected, so live alarm status updates are off until the user turns them
			// on. The listener below switches the AlarmRenderer updates on or off for the table.
			JCheckBox showAlarmsLiveStatuses = new JCheckBox("Show live statuses");
			showAlarmsLiveStatuses.setSelected(false);
			subTable.setSubAlarmStatusUpdateState(showAlarmsLiveStatuses.isSelected());

			// BUTTON PANEL
			JPanel buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.add(addButton);
			buttonPanel.add(editButton);
			buttonPanel.add(renameButton);
			buttonPanel.add(removeButton);
			buttonPanel.add(refreshButton);

			// assemble top panel
			Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
			TitledBorder title = BorderFactory.createTitledBorder(loweredetched, "Incident templates");
			JPanel optionPanel = new JPanel(new BorderLayout());
			JPanel tableAndOptionPanel = new JPanel(new BorderLayout());
			tableAndOptionPanel.setBorder(title);

			tableAndOptionPanel.add(tablePanel, BorderLayout.NORTH);

			tableAndOptionPanel.add(optionPanel, BorderLayout.SOUTH);

			JPanel checkBoxPanel = new JPanel(new BorderLayout());
			checkBoxPanel.add(showAlarmsLiveStatuses);

			optionPanel.add(showAlarmsLiveStatuses, BorderLayout.WEST);
			showAlarmsLiveStatuses.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					subTable.getCustomJxTreeTable().repaint();
					// if selected
					if (((JCheckBox) e.getSource()).isSelected()) {

						AlarmRenderer.getInstance().activateStatusUpdates(subTable.getCustomJxTreeTable(), GSMAggregator.getInstance());

					}
					else {

						AlarmRenderer.getInstance().disableStatusUpdates(subTable.getCustomJxTreeTable());
					}
				}
			});

			content = new JPanel();
			content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

			// Center content aligns itself within the object box
			tablePanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
			optionPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
			buttonPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);

			// CREATE CONTENT AREA
			content.add(tableAndOptionPanel);
			content.add(buttonPanel);
		}

		private JDialog createBuilderDialog() {
			String title = "Incident Template Configuration";
			// Passing true makes the dialog modal over the template frame. showBuilder relies on
			// this to block until the user finishes.
			JDialog dialog = new JDialog(topDialog, title, true);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			return dialog;
		}

		private void processAdd() {
			try {
				// Adding a template creates a new trigger plugin on the server first, and the
				// builder then edits that plugin.
				PluginDescriptor desc = IncidentHelper.getTriggerPluginDescriptor();
				PluginHandle handle = gsm.instantiatePlugin(desc);
				showBuilder(handle, false);

			}
			catch (RemoteException x) {
				log.error("processAdd - failed", x);
				showError("Failed to create incident template.");
			}
		}

		private void processEdit() {
			final AlarmDescriptor desc = getOneSelectionValidated();
			if (desc == null) {
				return;
			}

			try {
				// Worker.post runs the remote call on a foxtrot worker thread and keeps Swing
				// events flowing while the caller waits. To the caller it looks synchronous, so
				// the result can be used on the next line.
				foxtrot.Task task = new foxtrot.Task() {
					public Object run() throws Exception {
						return gsm.getAlarmProviderPlugin(desc);
					}
				};
				Object result = Worker.post(task);
				showBuilder((PluginHandle) result, true);
			}
			catch (Exception x) {
				log.error("processEdit - failed", x);
				showError("Failed to open incident template.");
			}
		}

		/**
		 * alreadySaved is false for a freshly instantiated plugin (processAdd) and true for an
		 * existing template (processEdit).
		 */
		private void showBuilder(PluginHandle handle, boolean alreadySaved) throws RemoteException {
			JDialog dialog = createBuilderDialog();
			VirtualAlarmBuilderPanel panel = new VirtualAlarmBuilderPanel(dialog, gsm, handle, alreadySaved, true);
			dialog.setContentPane(panel);
			dialog.setResizable(true);
			dialog.pack();
			dialog.setLocationRelativeTo(null);
			// The dialog is modal (see createBuilderDialog), so this call blocks until the dialog
			// closes. isUpdateApplied below therefore reflects the finished edit.
			dialog.setVisible(true);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					panel.clean();
				}
			});

			if (panel.isUpdateApplied()) {
				refreshTable();
			}
		}

		protected void processRename() {
			final AlarmDescriptor desc = getOneSelectionValidated();
			if (desc == null) {
				return;
			}

			String oldName = desc.getFriendlyName(null);
			String newName = promptNewName(oldName);
			if (newName == null) {
				return;
			}

			// This dialog only informs the user. Its return value is ignored, so the rename always
			// goes ahead.
			String msg = "Note that this change will be effective for future incidents only.";
			JOptionPane.showConfirmDialog(topDialog, msg, "Rename", JOptionPane.DEFAULT_OPTION);

			PluginHandle oldPlugin = null;
			Throwable error = null;

			try {
				foxtrot.Task task = new foxtrot.Task() {
					public Object run() throws Exception {
						return gsm.getAlarmProviderPlugin(desc);
					}
				};
				oldPlugin = (PluginHandle) Worker.post(task);
			}
			catch (Exception x) {
				error = x;
				log.warn("processRename - failed to get VirtualAlarmPlugin", x);
			}
			if (oldPlugin != null && error == null) {
				try {
					doRename(oldPlugin, desc, newName);
				}
				catch (Exception x) {
					log.warn("processRename - failed to rename template", x);

					// The cause is unwrapped because doRename wraps the real failure. The message
					// shown comes from the wrapper and falls back to a generic text when it is
					// null.
					error = (x.getCause() == null) ? x : x.getCause();
					msg = x.getMessage();
					if (msg == null) {
						msg = "Failed to rename template.";
					}
					showError(msg);
				}
				// The table is refreshed after a failed rename too, so it shows whichever
				// templates exist now.
				refreshTable();
			}
			else {
				showError("Failed to retrieve existing template.");
			}
		}

		/**
		 * Renames by copying, not in place: the old plugin's config is read, given the new name
		 * and used to create a new trigger plugin, then the stored incidents are moved to the new
		 * template's URI and the old plugin is destroyed. Every failure leaves as a
		 * RuntimeException whose message processRename shows to the user.
		 */
		private void doRename(final PluginHandle oldPlugin, final AlarmDescriptor oldDesc, String newName) throws RuntimeException {
			VirtualAlarmPluginUIFactory.Config config;
			try {
				assert (oldPlugin != null);
				Object obj = LogViewerUtil.getPluginValue(gsm, oldPlugin, null);
				config = (VirtualAlarmPluginUIFactory.Config) obj;
				assert (config != null);
			}
			catch (Throwable x) {
				throw new RuntimeException("The chosen template does not exist.", x);
			}

			PluginHandle newPlugin = null;
			try {
				// This changes the fetched config object itself before it is used to create the
				// copy.
				config.name = newName;
				foxtrot.Task task = new foxtrot.Task() {
					public Object run() throws Exception {
						return IncidentHelper.createTriggerPlugin(gsm, config);
					}
				};
				newPlugin = (PluginHandle) Worker.post(task);
				assert (newPlugin != null);
			}
			catch (Throwable x) {
				throw new RuntimeException("Failed to create template copy.", x);
			}

			try {
				doRenameDataRecords(newPlugin, oldDesc);
				doDestroyPlugin(oldPlugin);
			}
			catch (RuntimeException x) {
				log.warn("doRename - failed - doing rollback", x);
				doDestroyPlugin(newPlugin);
				throw x;
			}
		}

		/**
		 * Asks the log plugin to move incident records from the old trigger URI to the new
		 * plugin's URI. The new URI travels in the example incident's source field and is trimmed
		 * before use.
		 */
		private void doRenameDataRecords(PluginHandle newPlugin, final AlarmDescriptor oldDesc) throws RuntimeException {
			URI uri;
			try {
				Object obj = LogViewerUtil.getPluginValue(gsm, newPlugin, "descriptor", null, topDialog);
				uri = ((AlarmDescriptor) obj).getURI();
			}
			catch (Throwable x) {
				throw new RuntimeException("Failed to determine template's URI.", x);
			}

			final IncidentQuery q = new IncidentQuery();
			q.command = "RENAME_TEMPLATE";
			q.triggerURI = oldDesc.getURI().toString();
			q.example = new Incident();
			q.example.setSource(uri.toString().trim());

			QueryResult result;
			try {
				Object obj = LogViewerUtil.getPluginValue(gsm, logPlugin, q, null, topDialog);
				result = (QueryResult) obj;
				assert (result != null);
			}
			catch (Throwable x) {
				throw new RuntimeException("Failed to perform template update.", x);
			}
			// A failure that the log plugin reports inside the result does not arrive as a thrown
			// exception, so it is turned into one here, keeping the reported exception as the
			// cause.
			if (result.hasException()) {
				String msg = "Failed to update related database records.";
				throw new RuntimeException(msg, result.getException());
			}
		}

	} // TemplateManager

} // IncidentViewerUIFactory
