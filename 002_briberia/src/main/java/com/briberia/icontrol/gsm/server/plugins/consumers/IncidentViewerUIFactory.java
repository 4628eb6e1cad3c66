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
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.common.gui.PersistentConfigurableGui;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.scripting.js.JSUtils;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.TreeSet;
import org.apache.commons.lang.BooleanUtils;
import org.mozilla.javascript.Scriptable;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import javax.swing.table.TableCellRenderer;
import com.briberia.icontrol.gsm.data.BaseQuery;
import org.apache.commons.lang.ArrayUtils;
import com.briberia.common.util.PreferencesFacade;
import foxtrot.Task;
import java.awt.Font;
import java.util.prefs.BackingStoreException;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmGuiUtils;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import java.beans.PropertyChangeEvent;
import java.util.TimeZone;
import javax.swing.ButtonGroup;
import javax.swing.JTextArea;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;
import java.util.Iterator;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Vector;
import javax.swing.table.AbstractTableModel;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;
import ca.odell.glazedlists.matchers.MatcherEditor;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.server.ui.swing.GlazedAlarmTable;
import java.awt.Color;
import javax.swing.JEditorPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import javax.swing.SwingConstants;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import java.util.TimerTask;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import java.io.Serializable;


/**
 * This factory creates the incident viewer form. Can be used standalone or as an
 * embedded component.
 */
/**
 * UI factory for the Incident Viewer component.
 */
/**
 * Supplies the incident viewer both as a frame and as an embeddable component.
 */
/**
 * Supplies the incident viewer through both Jini UI factory interfaces, so the same viewer can be
 * obtained as a frame or as an embeddable component.
 */
/**
 * Supplies the incident viewer UI as both a frame factory and a component factory.
 */
/**
 * Supplies the incident viewer either as a frame or as a component.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

    /**
     * Callback for a received folder configuration.
     */
	// Receives a virtual alarm configuration fetched remotely.
	interface RemoteCallListener {
		void folderConfigReceived(VirtualAlarmPluginUIFactory.Config config);
	}



	// Supplies the live state of an alarm.
	interface AlarmStatusGetter {
		int getCurrentState(AlarmDescriptor descriptor);

		/**
		 * Returns the current alarm value of the given alarm descriptor,
		 * including its status value. <code>null</code> is returned if
		 * the current value of the alarm is unavailable.
		 * @param desc the alarm descriptor
		 * @return the current alarm value of the alarm
		 */
		Alarm getCurrentAlarmStatus(AlarmDescriptor descriptor);
	}


	private static final long serialVersionUID = 8731345421404297335L;

	/**
	 * The logger
	 */
	private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

	/**
	 * This is static, so every factory and viewer shares it. -1 until a value is set.
	 */
	private static int previouIncidentId = -1;


	/**
	 * Boolean.getBoolean is true only when the system property is set to "true", ignoring case.
	 * These flags are read once, when the class loads.
	 */
    // -Dicontrol.gsm.incidentviewer.showDeleteButton=true
	private static final boolean SHOW_DELETE = Boolean.getBoolean("icontrol.gsm.incidentviewer.showDeleteButton");

	private static final boolean SHOW_CLEARED_INCIDENT_STATE = Boolean.getBoolean("icontrol.gsm.incidentviewer.showClearedIncidentState");

	/**
	 * Boolean.getBoolean is true only when the system property's text is "true", ignoring case. It
	 * is read once, when the class loads.
	 */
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
    /**
     * Index 0 is the empty label. Saved queries store indexes into this array, so its order is
     * part of the stored format.
     */
    /**
     * Combos built from these labels start with the blank first entry selected.
     */
    private static final String[] STATE_LABELS = {"", "Yes", "No"};


	private static final String STATE_DEFAULT = STATE_ANY;


	private static final String UPDATE_COMMENT_LABEL = "Please enter a comment.";


	private PluginHandle pluginHandle;

	public static final String INCLUSION_EXCLUSION_PROPERTY = "icontrol.logviewer.useInclusionExclusionTabbed";


    /** contextual view with double click */
	private String longID;


	/**
	 * These sets are shared by every viewer instance, so a value seen in one viewer is offered in
	 * the combos of all viewers. Each index matches the same index in editableCombos.
	 */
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
		 * call that shows the frame, and one frame is reused. If the frame is already showing, it
		 * only gets focus and keeps its current content.
		 */
		public synchronized void showDialog(Frame owner) throws Exception {
			assert EventQueue.isDispatchThread();

			String title = "Incident Templates - " + address;
			if (topDialog != null && topDialog.isVisible()) {
				topDialog.requestFocus();
				return;
			}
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


        private void doDestroyPlugin(final PluginHandle plugin) {
            // Runs the remote destroy off the event thread while the caller waits. Failures are
            // logged as warnings and not reported to the user.
            try {
                Worker.post(new foxtrot.Task() {
                    public Object run() throws Exception {
                        gsm.destroyPlugin(plugin);

                        return null;
                    }
                });
            } catch(Exception x) {
                log.warn("doDestroyPlugin - failed to destroy " + plugin, x);
            }
        }


        private String promptNewName(String oldName) {
            final String warning = "Warning: Changing the incident template's name will\n"
                + "also update all incidents that use the template.\n"
                + "Note: Archived incidents will not be updated.";
            JTextField newField = new JTextField(15);
            JTextField oldField = new JTextField(15);
            oldField.setEditable(false);
            oldField.setText(oldName);

            final JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints cons = new GridBagConstraints();
            cons.anchor = GridBagConstraints.CENTER;
            // REMAINDER makes each warning label fill its whole row. The label rows below switch
            // to width 1 so the text field can sit beside the label.
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.gridy = 0;

            // StringUtils.split drops empty tokens, so consecutive newlines in the warning produce
            // no blank rows. Each remaining line gets its own grid row.
            String[] lines = StringUtils.split(warning, '\n');

            for(int i = 0; i < lines.length; i++) {
                panel.add(new JLabel(lines[i]), cons);
                ++cons.gridy;
            }

            panel.add(Box.createVerticalStrut(20));
            cons.anchor = GridBagConstraints.EAST;
            ++cons.gridy;
            cons.gridwidth = 1;
            panel.add(new JLabel("Current name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(oldField, cons);
            ++cons.gridy;
            panel.add(Box.createVerticalStrut(5));
            cons.anchor = GridBagConstraints.EAST;
            ++cons.gridy;
            cons.gridwidth = 1;
            panel.add(new JLabel("New name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(newField, cons);

            return getValidNameWithDialog(panel, newField, oldName);
        }


        private String getValidNameWithDialog(final JPanel panel,
            final JTextField newField, final String oldName) {
            String newName = null;

            // Loops until a usable name is entered or the dialog is dismissed; null is returned on
            // cancel. The same panel is shown each time, so the previous text stays and is
            // preselected for overtyping.
            while(true) {
                newField.selectAll();

                int choice = DialogUtils.showDialog(this.topDialog, panel,
                        "Renaming an Incident Template",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        null, null, null);

                if(choice != JOptionPane.OK_OPTION) {
                    break;
                }

                // trimToEmpty copes with null text and surrounding spaces. The trimmed value is
                // what gets compared and returned.
                String name = StringUtils.trimToEmpty(newField.getText());

                if(name.length() < 1) {
                    DialogUtils.showError(newField, "The new name is empty.");
                    // Writing the trimmed text back clears a field that held only whitespace.
                    newField.setText(name);
                } else if(StringUtils.equals(oldName, name)) {
                    DialogUtils.showError(newField,
                        "The new name is identical to the current name.");
                } else {
                    try {
                        // make sure the name can be used in a URI
                        new URI(URLEncoder.encode(name, "UTF-8"));
                    } catch(URISyntaxException x) {
                        if(log.isInfoEnabled()) {
                            log.info("getValidNameWithDialog - name = " + name, x);
                        }

                        DialogUtils.showError(newField,
                            "The new name contains illegal characters.");

                        // Shows the dialog again with the rejected text still in the field.
                        continue;
                    } catch(UnsupportedEncodingException x) {
                        log.error("getValidNameWithDialog - name = " + name, x);

                        // An encoding failure is only logged, and the dialog is shown again
                        // without a message.
                        continue;
                    }

                    newName = name;

                    if(newName != null) {
                        break;
                    }

                    DialogUtils.showError(newField, "Invalid name.");
                }
            }

            return newName;
        }


        private void processRemove() {
            AlarmDescriptor[] descs = null;

            // The selection is copied under the same lock resetTable holds while replacing the
            // table contents. The dialogs below run after the lock is released, so it is never
            // held while a modal dialog is open.
            synchronized(this.subTable) {
                descs = this.subTable.getSelectedDescriptors();
            }

            showRemoveIncidentTemplate(descs);
        }


        /**
         * Entries that are not incident templates are set to null in the caller's array, and that
         * array is then passed to doRemove. With a null or empty array, or no template among the
         * entries, only the no-selection message is shown and nothing is confirmed or removed.
         */
        private void showRemoveIncidentTemplate(final AlarmDescriptor[] descs) {
            boolean none = true;

            if((descs != null) && (descs.length > 0)) {
                for(int i = 0; i < descs.length; i++) {
                	if(!IncidentHelper.detectIncidentTrigger(descs[i])) {
                        descs[i] = null;
                    } else {
                        none = false;
                    }
                }
            }

            if(none) {
                showNoSelectionMessage();
                return;
            }

            int choice = DialogUtils.showConfirmation(this.topDialog,
                    "Remove the selected incident templates?",
                    JOptionPane.OK_CANCEL_OPTION);

            if(choice == JOptionPane.OK_OPTION) {
                try {
                    // Worker.post blocks this call until the task finishes, while the event queue
                    // keeps being served, so the dialog stays responsive during the remote
                    // removal.
                    Object obj = Worker.post(new foxtrot.Task() {
                        public Object run() throws Exception {
                            int count = doRemove(descs, gsm);

                            return new Integer(count);
                        }
                    });
                    int count = ((Integer) obj).intValue();

                    // The table is only reloaded when something was removed; the reload itself
                    // finishes later on another thread.
                    if(count > 0) {
                        refreshTable();
                    } else {
                        final String msg = "No entry was removed.\n"
                            + "Make sure you have selected a template.";
                        DialogUtils.showWarning(this.topDialog, msg);
                    }
                } catch(Exception x) {
                    log.error("processRemove - failed", x);
                    showError("Failed to remove incident template.");
                }
            }
        }


        /**
         * Returns the single selected descriptor. It returns null when nothing is selected, and
         * also when several entries are selected, after showing an error in that case.
         */
        private AlarmDescriptor getOneSelection() {
            AlarmDescriptor[] selections = this.subTable.getSelectedDescriptors();

            if((selections != null) && (selections.length > 1)) {
                final String msg = "Multiple entries have been selected.\n"
                    + "Only one entry may be edited or renamed at a time.";
                showError(msg);

                return null;
            }

            AlarmDescriptor desc = null;

            if((selections != null) && (selections.length > 0)) {
                desc = selections[0];
            }

            return desc;
        }


        private AlarmDescriptor getOneSelectionValidated() {
            AlarmDescriptor desc = getOneSelection();

            // Rejects both an empty selection and an entry that is not an incident template,
            // showing the same message for each.
            if((desc == null) || !IncidentHelper.detectIncidentTrigger(desc)) {
                showNoSelectionMessage();
                desc = null;
            }

            return desc;
        }


        private void showNoSelectionMessage() {
            showError("No template entry selected.");
        }


        private VirtualAlarmDecomposition createSubTable() {
            VirtualAlarmDecomposition subTable = new VirtualAlarmDecomposition(
                this.gsm, new VirtualAlarmPluginUIFactory.Config());
            setupSubTable(subTable);

            return subTable;
        }


        /**
         * Columns 2, 3, 5 and 6 are hidden, and 0, 1 and 4 get fixed widths with auto-resize off.
         * This is called again after each reset so the settings survive a new configuration.
         */
        private static void setupSubTable(VirtualAlarmDecomposition subTable) {
            int[] cols = {2, 3, 5, 6};
            subTable.setPreferredSize(new Dimension(500, 200));
            subTable.hideColumns(cols);
            subTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            subTable.setColumnWidth(0, 190);
            subTable.setColumnWidth(1, 20);
            subTable.setColumnWidth(4, 300);

            // The config key is only set when the table supports persisted settings.
            if(subTable instanceof PersistentConfigurableGui) {
                 subTable.setConfigKey("incident.templates");
            }
        }


        private void resetTable(final VirtualAlarmPluginUIFactory.Config config) {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Runs on the event dispatch thread under the table lock. The column setup
                        // is reapplied after every reset, and the progress bar is stopped here to
                        // pair with startProgressBar in refreshTable.
                        synchronized(subTable) {
                            subTable.reset(config);
                            setupSubTable(subTable);
                            stopProgressBar();
                        }
                    }
                });
        }


        /**
         * The progress bar started here is stopped only in resetTable, once a configuration has
         * been received.
         */
        private void refreshTable() {
            startProgressBar();
            getRemoteFolderConfig();
        }


        private void getRemoteFolderConfig() {
            // A plain thread keeps the remote plugin call off the event dispatch thread. The
            // listener is called from this thread, and folderConfigReceived passes the work back
            // to the event thread through resetTable.
            new Thread(new Runnable() {
                    public void run() {
                        try {
                            VirtualAlarmPluginUIFactory.Config config = getFolderConfig();
                            remoteCallListener.folderConfigReceived(config);

                            if(log.isInfoEnabled()) {
                                log.info("run - config " + config);
                            }
                        } catch(Exception x) {
                            log.error("run - ", x);
                        }
                    }
                }).start();
        }


        private VirtualAlarmPluginUIFactory.Config getFolderConfig()
            throws Exception {
            // Created before the call so a Config is always returned, even when the plugin query
            // fails.
            VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();

            try {
                Map subAlarms = (Map) LogViewerUtil.getPluginValue(this.gsm,
                        this.logPlugin,
                        "incident-templates");

                // Sort the descriptors in the map
                // according to their string representation
                Map treeMap = new TreeMap(new DescriptorComparator());
                // The descriptor comparator decides key equality here. Two descriptors with the
                // same string form collapse into one entry, and the later value wins. A null
                // result from the plugin throws at this point and is handled by the catch below
                // like any other failure.
                treeMap.putAll(subAlarms);

                config.subAlarms = treeMap;
            } catch(Exception e) {
                log.error("TemplateManager.getFolderConfig", e);
            }

            return config;
        }


        public void folderConfigReceived(VirtualAlarmPluginUIFactory.Config config) {
            resetTable(config);
        }

	} // TemplateManager


    /**
     * Keeps all registered detail views in sync when
     * the incident they display is updated.
     */
    private static class DetailController {
        /**
         * A synchronized set, so views can be added or removed from any thread.
         */
		private Set<DetailView> allViews = Collections.synchronizedSet(new HashSet<DetailView>());

        /**
         * Registers a view that needs to be updated later.
         */
        public void addView(DetailView view) {
            // A view stays registered until removeView is called with it, and only registered
            // views receive updates.
            allViews.add(view);
        }

        /**
         * Removes a view that needs to be updated later.
         */
        public void removeView(DetailView view) {
            allViews.remove(view);
        }


        /**
         * Updates all registered views that are displaying the incident
         * specified by the given snapshot ID.
         */
        /**
         * A new data entry has been received, and must
         * be applied to all active views that are
         * displaying this entry.
         */
        /**
         * When no entry is given, the first matching view loads the incident and every later
         * matching view is handed that same object. This way each update does at most one load.
         */
        public void updateAll(Integer updateId, IncidentUI entry) {
            for(final DetailView view : allViews) {
                Integer id = view.getIncidentId();

                // Views showing no incident have a null ID and are skipped. The comparison uses
                // Integer values, not identity.
                if((id != null) && id.equals(updateId)) {
                    // Once one matching view has loaded the incident, the loaded entry is kept, so
                    // later views with the same ID get it through setIncident. If the load returns
                    // null, the next matching view loads again.
					// With no entry, the first matching view loads the incident and the loaded
					// result is then pushed to any further views showing the same id.
                    if(entry == null) {	// load data on demand
                        entry = view.loadIncident(id);
                    } else {
                        view.setIncident(entry);
                    }
                }
            }
        }
    }


	/**
	 * Orders descriptors by their string form.
	 */
    private static class DescriptorComparator
        implements Comparator<AlarmDescriptor> {
        public int compare(AlarmDescriptor o1, AlarmDescriptor o2) {
            // ObjectUtils.toString turns null into an empty string, so null descriptors sort first
            // instead of throwing.
            // ObjectUtils.toString maps null to "", so null descriptors sort before all others.
			// instead of failing.
            String s1 = ObjectUtils.toString(o1);
            String s2 = ObjectUtils.toString(o2);

            return s1.compareTo(s2);
        }
    }


    /**
     * General JComponent, NOT a GUI-Factory.
     */
	/**
	 * A content panel that shows the incident data in a table form,
	 * plus additional controls to search and auto-update.
	 */
    /**
     * The incident search and result view. It holds the include and exclusion filter fields, the
     * result table and the row actions, and it reacts to the GSM connection coming and going.
     */
    /**
     * Holds two parallel sets of search fields. The plain set feeds buildQuery and the "Excl" set
     * feeds buildQueryExcl, so a field added to one set needs its twin and a matching line in both
     * builders.
     */
    /**
     * Incident viewer panel that runs incident queries against the GSM in time steps, fills the
     * table and exports it to CSV.
     */
    /**
     * Incident table view with its update actions, stored queries and auto-update controls.
     */
    private static class GeneralView extends JPanel
        implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler,
            LogViewerUtil.GSMInfo {

        class QueriesModel extends DefaultComboBoxModel {
            private static final long serialVersionUID = 1944550180952471859L;

            public QueriesModel() {
                reloadData();
            }


            /**
             * Replaces every item with the current saved query names and clears the selection, so
             * no saved query is preselected after a reload.
             */
            /**
             * Always ends with no selection, so a reload never silently picks a query.
             */
            private synchronized void reloadData() {
                String[] names = queryHelper.getSavedQueryNames();
                super.removeAllElements();
                for (int i = 0; i < names.length; i++) {
                    super.addElement(names[i]);
                }

                super.setSelectedItem(null);
            }
        }


        private class StopAction extends AbstractAction {
            private static final long serialVersionUID = 7690812514907297438L;
            private final Logger log = Logger.getLogger(StopAction.class);

            public StopAction() {
          super("Stop",
            new ImageIcon(StopAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                // Stops the running search and disables the stop button until it is enabled again.
                log.warn("actionPerformed - stopping the search");
          // The query loop checks for a stop request only between steps, so the current step
          // finishes first.
                stopLoading();
                setStopEnabled(false);
            }
        }


        private class ResetCriteriaAction extends AbstractAction {
            private static final long serialVersionUID = 350L;

            public ResetCriteriaAction() {
                super("Reset criteria");
            }

            public void actionPerformed(ActionEvent e) {
                // Clears the stored query criteria first, then the input components.
                queryHelper.resetFields();
                clearAllComponents();
            }
        }


        private class DetailAction extends AbstractAction {
            private static final long serialVersionUID = -4830510799014676413L;
            private final Logger log = Logger.getLogger(DetailAction.class);

            public DetailAction() {
                super("View details...");
            }

            public void actionPerformed(ActionEvent e) {
                // Only runtime failures are caught here. They are logged and shown as a generic
                // error dialog.
                try {
                    showDetails();
                } catch(RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                    showErrorDialog("Failed to show details.");
                }
            }
        }


        private static final long serialVersionUID = -725126974000881405L;

        private static final Logger log = Logger.getLogger(GeneralView.class);

        private static final String KEY_DYNAMIC_UPDATE = "dynamicUpdateEnabled";

   
        private static final boolean SHOW_STOP_BUTTON = true;

        private static final double SPLIT_WEIGHT_DEFAULT = 0.6;

        private static final double SPLIT_WEIGHT_CLOSED = 1;

        private static final int SPLIT_POINT_CLOSED = 999999;

        private GSMServer gsm;

        private PluginHandle pluginHandle;

        private String longID;

        private boolean compact;

        /** Flag for stopping the execution of the search query. */
        private boolean shouldStop;

        /**
         * Monitor for receiving GSM status updates (connect, disconnect).
         */
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;

        private TemplateManager templateMgr;

        // ========================= search/query fields/info =========================== //
        private QueriesModel queryModel;

        private JButton goQueryButton;

        private JComboBox queryCombo; // stored queries

        private String defaultQuery;
        private StoredQueryHelper queryHelper = new StoredQueryHelper();


        private final DetailController detailController = new DetailController();


        private final IncidentUpdateListener dynamicUpdateListener;

        private LogViewerUtil.LogListener eventConsumer;

        private final Object eventConsumerMutex = new Object();

        private boolean dynamicUpdateEnabled;

        private JCheckBox autoUpdateCheck;

        private JRadioButton dynamicUpdateCheck;

        private DynamicUpdateManager dynamicUpdateManager;

        private JRadioButton autoRefreshCheck;

        private JSpinner autoRefreshSpinner;

        private JLabel autoRefreshRateLabel;

        private AutoRefreshManager autoRefreshManager;


        /**
         * Stays false until the first executeQuery call, which then refreshes the auto-update
         * option instead of running the dynamic update manager.
         */
		/**
		 * Whether the user has applied a search yet. Until then
		 * the auto-update option stays disabled.
		 */
        private boolean isSearchDone = false;
		/**
		 * If the system property is set to "true", the auto-refresh
		 * rate is given in seconds, otherwise in minutes.
		 */
        /**
         * True only when the system property is set to "true", ignoring case. Otherwise the value
         * is false.
         */
        /**
         * Boolean.getBoolean reads a system property and is false when it is absent, so minutes is
         * the default unit.
         */
        private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");


        // Action objects
        // ========================= swing components/actions =========================== //
        private SearchAction searchAction = new SearchAction();

        private QueryAction queryAction = new QueryAction();

        private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);

        private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();

        private ResetCriteriaAction resetAllAction = new ResetCriteriaAction();
        // Incident specific actions
        private UpdateIncidentAction ackAction = new UpdateIncidentAction(
                10, "Acknowledge...",
                "Acknowledge");


        private UpdateIncidentAction unackAction = new UpdateIncidentAction(
                11, "Unacknowledge...",
                "Unacknowledge");


        private UpdateIncidentAction clearAction = new UpdateIncidentAction(
                20, "Clear...", "Clear");

        
        private UpdateIncidentAction reopenAction = new UpdateIncidentAction(
                21, "Reopen...", "Reopen");

        
        private IncidentAlarmAction scheduleAction = new IncidentAlarmAction(
                	25, "Create schedule...", "Create schedule...");


        private UpdateIncidentAction escalateAction = new UpdateIncidentAction(
                30, "Escalate...", "Escalate");


        private UpdateIncidentAction commentAction = new UpdateIncidentAction(
                40, "Add comment...",
                "Add Comment");


        private EditResolutionAction resolutionAction = new EditResolutionAction();

        private DetailAction detailAction = new DetailAction();

        private RemoveIncidentTemplateAction removeIncidentTemplateAction = new RemoveIncidentTemplateAction();


        // Table and headers
        private MainTable table;

        private MainTableModel tableModel;

        private RowPopupHandler rowPopupHandler;

        private LogViewerUtil.ContentChangeSupport tableChangeSupport;

        private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;


        // UI component
        private final JComponent mainPanel;	// top-level container for the dialog box

	// top-level container for the dialog box
        private final JComponent toolbar;

        private final JComponent fieldPanel;

        private final JComponent fieldPanelExcl;


        private DetailView detailView;

        private JSplitPane splitArea;

        private List<Window> detailWindows;

        /**
         * Split view is on unless the system property is set to "true".
         */
        /**
         * Split view is on unless the property disables it. Without split view, every showDetails
         * call opens a separate window.
         */
        private boolean splitViewMode = !Boolean.getBoolean(
            "icontrol.gsm.incidentviewer.splitViewDisabled");

        private final JLabel statusLabel = new JLabel("Ready");
		private final JProgressBar progressBar = new JProgressBar(0, 100);
        // buttons - search
        private JButton searchGoButton = new JButton(searchAction);

        private JButton nextButton;

        private JButton nextPeriodButton;

        private JButton previousButton;

        private final JButton searchStopButton = new JButton(new StopAction());
        private final JButton refreshButton = new JButton(refreshAction);

        private final JButton deleteButton;

        private final JButton exportButton = new JButton(this.fileSaveAsAction);
        private final JButton resetAllButton = new JButton(resetAllAction);


        // inputs - search
	    //Filters: main panel with the inclusion ones
        private JTabbedPane tabbedInclusionExclusionCriteriaPane;

        // =============================== inclusion search fields ===============================
        private JTextField idField = new JTextField(7);

        //incl
        private JComboBox summaryField = LogViewerUtil.createComboField();

        private JComboBox triggerField = LogViewerUtil.createComboField();

        private NumericField escField = new NumericField(2);

        private NumericField occurencesField = new NumericField(2);
        private JCheckBox subCheck = new JCheckBox(
                "Include sub-incidents in the search");

            // start time
        //time fields
        private JComboBox startMinField = LogViewerUtil.createComboField();

        private JComboBox startMaxField = LogViewerUtil.createComboField();


        // ACKNOWLEDGED
        private JComboBox ackCombo = new JComboBox(STATE_LABELS);

        private JComboBox ackMinField = LogViewerUtil.createComboField();

        private JComboBox ackMaxField = LogViewerUtil.createComboField();


        // CLEARED
        private JComboBox clearCombo = new JComboBox(STATE_LABELS);

        private JComboBox clearMinField = LogViewerUtil.createComboField();

        private JComboBox clearMaxField = LogViewerUtil.createComboField();


        // RESOLVED
        private JComboBox resolvedTimeCombo = new JComboBox(STATE_LABELS);

        private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();


        //duration
        private NumericField durationField = new NumericField(3);

        private JComboBox timeUnitCombo = new JComboBox(TimeUnit.ALL_UNITS);


        // exclusion
        /**
         * Exclusion counterparts of the fields above. Only buildQueryExcl reads them.
         */
        // =============================== exclusion search fields ===============================
		//Filters: exclusion panel
        private JTextField idFieldExcl = new JTextField(7);

        private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();

        private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();

        private NumericField escFieldExcl = new NumericField(2);

        private NumericField occurencesFieldExcl = new NumericField(2);
        private JCheckBox subCheckExcl = new JCheckBox(
                "Include sub-incidents in the search");

            // start time
        private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();


        // ACKNOWLEDGED
        private JComboBox ackComboExcl = new JComboBox(STATE_LABELS);

        private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();


        // CLEARED
        private JComboBox clearComboExcl = new JComboBox(STATE_LABELS);

        private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();


        // RESOLVED
        private JComboBox resolvedTimeComboExcl = new JComboBox(STATE_LABELS);

        private JComboBox resolvedTimeMinFieldExcl = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeMaxFieldExcl = LogViewerUtil.createComboField();


        private NumericField durationFieldExcl = new NumericField(3);

        private JComboBox timeUnitComboExcl = new JComboBox(TimeUnit.ALL_UNITS);


        // ========================================================================================
        private final JComboBox[] editableCombos;

        private final int[] editableComboColumns;

        private LogViewerUtil.ColumnPropertiesHandler columnProperties;

        private AlarmStatusGetter statusGetter;


        // table search
        private static final int INCLUSION_TABBED = 0;


		private boolean queryTimeout = false;

		
      // maintain a list of time intervals that were used
		private final LinkedList previousTimestampsBoundaries = new LinkedList();	// TimestampBondary
      private final LinkedList queryTimestampsBoundaries = new LinkedList();		// TimestampBondary

		private long searchDuration;


        public GeneralView(GSMServer gsm, PluginHandle plugin, String longID) {
            this(gsm, plugin, longID, false);
        }


        public GeneralView(GSMServer gsm, PluginHandle plugin, String longID, boolean compact) {
            if (log.isInfoEnabled())
                log.info("<init> - " + plugin + " - " + longID);

            this.gsm = gsm;
            this.pluginHandle = plugin;
            this.longID = longID; // null -> not contextual
            this.deleteButton = new JButton(getDeleteAction());

            boolean disabled = Boolean.getBoolean("icontrol.gsm.incidentviewer.dynamicUpdateDisabled");
            setDynamicUpdateEnabled(!disabled);
            this.dynamicUpdateListener = new IncidentUpdateListener(this);
            setupTable();
            statusGetter = new TableAlarmStatusCache(this);

            Component statusbar = setupStatusBar();
            MTImageJScrollPane resultPane = new MTImageJScrollPane(table);
            resultPane.setBackgroundImage();
            fieldPanel = setupFieldPanel();
            fieldPanelExcl = setupFieldPanelExcl();
            // The same property is read again below. The tabbed pane exists only when the property
            // was true here.
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
                tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
                tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria", fieldPanel);
                tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria", fieldPanelExcl);
            }
            JPanel searchPanel = new JPanel(new BorderLayout());
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed"))
                searchPanel.add(tabbedInclusionExclusionCriteriaPane , BorderLayout.NORTH);
            else
                searchPanel.add(fieldPanel, BorderLayout.NORTH);
            searchPanel.add(resultPane, BorderLayout.CENTER);
            searchPanel.add(statusbar, BorderLayout.SOUTH);

            if (isSplitViewMode()) {
                // The detail view keeps its own monitor reference, and setGsmMonitor updates it
                // together with this view's reference.
                detailView = new DetailView(this, pluginHandle, gsmMonitor, detailController);
                detailView.loadIncident(null);
                detailView.setMinimumSize(DetailView.MIN_SIZE);
                // A small minimum size lets the divider move far enough to give the detail view
                // most of the height.
                searchPanel.setMinimumSize(new Dimension(400, 10));

                splitArea = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                splitArea.setOneTouchExpandable(true);
                // The top panel gets 60% of any extra space when the split pane resizes.
                splitArea.setResizeWeight(SPLIT_WEIGHT_DEFAULT);
                splitArea.setTopComponent(searchPanel);
                splitArea.setBottomComponent(detailView);
                // The oversized pixel value pushes the divider to the bottom edge, so the detail
                // view starts collapsed. showDetails relies on this: it restores preferred sizes
                // only while the detail view is no larger than its minimum size.
                splitArea.setDividerLocation(SPLIT_POINT_CLOSED); // bottom, initial
                mainPanel = splitArea;
            }
            else
                mainPanel = searchPanel;

            // A null slot leaves that button out. A contextual view has no search or reset button,
            // and the delete button appears only when the system property enables it.
            toolbar = LogViewerUtil.createToolBar(
                isContextual() ? null : searchGoButton,
                refreshButton,
                searchStopButton,
                SHOW_DELETE ? deleteButton : null,
                exportButton,
                isContextual() ? null : resetAllButton,
                null,
                null);

            // layout toolbar + main panel (searchPanel or splitArea)
            setLayout(new BorderLayout());
            add(toolbar, BorderLayout.NORTH);
            add(mainPanel, BorderLayout.CENTER);

            editableCombos = new JComboBox[] {
                summaryField, triggerField, startMinField, startMaxField,
                ackMinField, ackMaxField, clearMinField, clearMaxField,
                resolvedTimeMinField, resolvedTimeMaxField
            };
            // This array runs parallel to editableCombos: entry i is the table column whose values
            // preset combo i. Both arrays must keep the same length and order, and presetValueSets
            // is sized from editableCombos.
            editableComboColumns = new int[] {
                    0, 9, 1, 1, 2, 2, 4, 4, 3, 3
            };
            // This must run after editableCombos and setupTable, because it locks on tableModel
            // and indexes both arrays.
            loadComboPresets();

            // This needs toolbar, fieldPanel and mainPanel, so it must come after the layout is
            // built.
            setCompact(compact); // start like this

            // The two branches never both run: a full view is never contextual. A full view loads
            // the stored default query, and a contextual view searches at once.
            if (isFullView())
                executeDefaultQuery();

            // contextual view is searched directly
            if (isContextual())
                doClickSearch();
        }


        /**
         * Show search and results as "full" view, including query-store
         * and automatic query execution?
         */
        public boolean isFullView() {
            return !isCompact() && !isContextual();
        }


        public GSMServer getGsm() {
            return gsm;
        }


        public PluginHandle getPluginHandle() {
            return pluginHandle;
        }


        protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor) {
            // The previous monitor is destroyed before it is replaced. Passing null, as cleanup
            // does, destroys the monitor and leaves none.
            if (gsmMonitor != null)
                gsmMonitor.destroy();

            this.gsmMonitor = monitor;
            if (detailView != null)
                detailView.gsmMonitor = monitor;
        }


        private void executeDefaultQuery() {
            defaultQuery = queryHelper.getDefaultQuery();
            // The default query runs only if it is still among the stored queries. It is deferred
            // to the event thread so that it runs after construction has finished.
            boolean exists = defaultQuery != null && queryModel.getIndexOf(defaultQuery) >= 0;
            if (exists) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        queryModel.setSelectedItem(defaultQuery);
                        queryHelper.loadActionListener.execute(defaultQuery);
                    }
                });
            }
        }


        /**
         * Action to delete all found incidents.
         */
        protected LogViewerUtil.DeleteAction getDeleteAction() {
            return new LogViewerUtil.DeleteAction(
                searchAction, queryAction, this, gsmMonitor, this, statusLabel);
        }


        /**
         * Preset the editable combo-boxes from the global static value sets.
         */
        private void loadComboPresets() {
            initializePresetValueSets();
            if (!isCompact() && !isContextual()) {
                synchronized (tableModel) {
                    LogViewerUtil.presetComboValues(editableCombos, editableComboColumns, tableModel, presetValueSets);
                }
            }
        }


        /**
         * Initialize global static sets containing preset combo-box values.
         */
        private void initializePresetValueSets() {
            // The sets are created once, by the first view, and sized from its combo count (10).
            // Later views reuse them. Each TreeSet keeps its values sorted and drops duplicates.
            if (presetValueSets == null) {
                presetValueSets = new Set[ editableCombos.length ];
                for (int i = 0; i < editableCombos.length; i++)
                    presetValueSets[i] = new TreeSet();
            }
        }


        private void showDetails() {
            Integer id = null;

            int[] rows = table.getSelectedModelRows();
            // A detail is shown only when exactly one row is selected. With zero or several
            // selected rows, the id stays null and an empty detail is loaded.
            if (rows.length == 1) {
                IncidentUI entry = table.getIncidentAt(rows[0]);
                if (entry != null)
                    id = entry.getId();
            }

            if (isSplitViewMode()) {
                detailView.loadIncident(id);
                if (!isDetailViewExpanded())
                    splitArea.resetToPreferredSizes();
            }
            else {
                if (detailWindows == null)
                    detailWindows = new ArrayList<Window>();

                // one new window per call
                DetailView newView = new DetailView(this, pluginHandle, gsmMonitor, detailController);
                // Every window is kept in detailWindows, and a new one opens on each call.
                detailWindows.add(newView.showInWindow(null, id));
            }
        }


        private boolean isSplitViewMode() {
            return splitViewMode;
        }


        private boolean isDetailViewExpanded() {
            assert isSplitViewMode();
            boolean result;
            // Only a detail view larger than its minimum size in the split direction counts as
            // expanded. Any other orientation counts as not expanded.
            int mode = splitArea.getOrientation();
            switch(mode) {
                case JSplitPane.VERTICAL_SPLIT:
                    result = detailView.getHeight() > DetailView.MIN_SIZE.getHeight();
                    break;
                case JSplitPane.HORIZONTAL_SPLIT:
                    result = detailView.getWidth() > DetailView.MIN_SIZE.getWidth();
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }


        public boolean isContextual() {
            return longID != null;
        }


        public boolean isGsmConnected() {
            return gsm != null;
        }


        public boolean isCompact() {
            return compact;
        }


        public void setCompact(boolean value) {
            this.compact = value;
            toolbar.setVisible(!isCompact());
            fieldPanel.setVisible(!isCompact());
            mainPanel.invalidate();
        }


        public boolean isDynamicUpdateEnabled() {
            return dynamicUpdateEnabled;
        }


        public synchronized void setDynamicUpdateEnabled(boolean enabled) {
            dynamicUpdateEnabled = enabled;
            if (!enabled)
                log.info("setDynamicUpdateEnabled - updates are DISABLED");
        }


        // --- LogViewerComponentBridge ---

        public Object getValue(Object key) {
            if (log.isDebugEnabled())
                log.debug("getValue - " + key);

            if ("query".equals(key)) {
                Object value = null;
                try {
                    // If cloning fails, the error is logged and null is returned.
                    value = queryAction.getQueryClone();
                } catch (CloneNotSupportedException x) {
                    log.error("getValue - failed for " + key, x);
                }
                return value;
            }
            else if ("dynamicUpdateEnabled".equals(key))
                return new Boolean(isDynamicUpdateEnabled());
            else if ("compactMode".equals(key))
                return new Boolean(isCompact());
            else if ("selectedEntry".equals(key)) {
                Map map;
                synchronized (tableModel) {
                    // The selected row is in view order and is resolved through the sorted
                    // entries. With no selection (-1), the result is null.
                    map = adaptValueObjectAt( table.getSelectedRow() );
                }
                return map;
            }

            return null;
        }


        public Object setValue(final Object key, final Object value) {
            if (log.isDebugEnabled())
                log.debug("setValue - " + key + " = " + value);

            // Only a Scriptable value triggers a search. Off the event thread, the search is
            // queued, and TRUE is returned before it runs.
            if ("executeQuery".equals(key) && value instanceof Scriptable) {
                // run in the dispatch thread
                if (EventQueue.isDispatchThread())
                    applySearchValue(value);
                else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            applySearchValue(value);
                        }
                    });
                }

                return Boolean.TRUE;
            }

            // Any other key with a non-null value is echoed back, even if applySettingsValue
            // ignores it. A null value is only logged.
            if (value != null) {
                // run in the dispatch thread
                if (EventQueue.isDispatchThread())
                    applySettingsValue(key, value);
                else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            applySettingsValue(key, value);
                        }
                    });
                }

                return value;
            }
            else
                log.warn("setValue - unknown key/value: " + key + "/" + value);

            return null;
        }


        /**
         * Depending on given scripting values, execute a search query.
         */
        private void applySearchValue(Object value) {
            if (log.isDebugEnabled())
                log.debug("applySearchValue - " + value);

            Scriptable data = (Scriptable) value;

            IncidentQuery q = new IncidentQuery();
            q.id = JSUtils.getInteger(data, "id");
            // The script keys differ from the query fields: "name" fills summary, and
            // "resolveTimeMin"/"resolveTimeMax" fill the resolved times. Only inclusion criteria
            // can be set from a script.
            q.summary = JSUtils.getString(data, "name");
            q.triggerURI = JSUtils.getString(data, "trigger");

            q.startTimeMin = JSUtils.getElapsedTime(data, "startTimeMin");
            q.startTimeMax = JSUtils.getElapsedTime(data, "startTimeMax");

            q.acked = JSUtils.getBoolean(data, "acknowledged");
            q.ackTimeMin = JSUtils.getElapsedTime(data, "ackTimeMin");
            q.ackTimeMax = JSUtils.getElapsedTime(data, "ackTimeMax");

            q.cleared = JSUtils.getBoolean(data, "cleared");
            q.clearTimeMin = JSUtils.getElapsedTime(data, "clearTimeMin");
            q.clearTimeMax = JSUtils.getElapsedTime(data, "clearTimeMax");

            q.resolved = JSUtils.getBoolean(data, "resolved");
            q.resolvedTimeMin = JSUtils.getElapsedTime(data, "resolveTimeMin");
            q.resolvedTimeMax = JSUtils.getElapsedTime(data, "resolveTimeMax");

            q.duration = JSUtils.getLong(data, "duration");
            q.escalations = JSUtils.getInteger(data, "escalations");

            q.subsIncluded = JSUtils.getBooleanValue(data, "subsIncluded");

            searchAction.executeQuery(q);
        }


        /**
         * Apply specific functional setting values, if relevant.
         * @see #setValue(Object, Object)
         */
        private void applySettingsValue(Object key, Object value) {
            if (log.isDebugEnabled())
                log.debug("applySettingsValue - " + key + " = " + value);

            // The value is read through its string form. "true", "on" and "yes" (case-insensitive)
            // give true, and anything unrecognized gives null, which counts as false.
            Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
            boolean isTrue = BooleanUtils.isTrue(bool);

            if ("compactMode".equals(key))
                setCompact(isTrue);
            else if ("dynamicUpdateEnabled".equals(key))
                setDynamicUpdateEnabled(isTrue);
        }


        /**
         * Notify listeners on all 'content' changes, e.g. table, create, update, delete.
         * @param change [0]=old, [1]=new Incident values
         */
        private void notifyContentListeners(Incident[] change) {
            // The array must hold the old value at [0] and the new value at [1]. A shorter array
            // or null is logged and dropped.
            if (change == null || change.length < 2) {
                log.error("notifyContentListeners - illegal change: " + change);
                return;
            }

            Incident oldValue = change[0];
            Incident newValue = change[1];

            notifyContentListeners(oldValue, newValue);
        }


        /**
         * Notify listeners on all 'content' changes, e.g. table, create, update, delete.
         * For main listener-interface usage.
         */
        private void notifyContentListeners(Incident oldValue, Incident newValue) {
            // The rows-found status is refreshed even when the notification is then ignored.
            updateRowsFoundStatus();

            // ignore
            if (oldValue == null && newValue == null)
                log.warn("notifyContentListeners - invalid notification ignored");
            else {
                if (log.isDebugEnabled())
                    log.debug("notifyContentListeners - firing update");

                // A null old value marks a creation, and a null new value marks a deletion. All
                // three cases are fired as "update".
                Object oldEntry = adaptValueObject(oldValue);
                Object newEntry = adaptValueObject(newValue);
                tableChangeSupport.fireContentChange("update", oldEntry, newEntry);
            }
        }


        private Map<String, Object> adaptValueObject(Incident entry) {
            if (entry == null)
                return null;

            // Listeners receive only the id and the source, under "uri".
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", entry.getId());
            map.put("uri", entry.getSource());

            return map;
        }


        /**
         * @param row actual row number (with sort and paging)
         * @return value mapping to send
         */
        private Map adaptValueObjectAt(int row) {
            // A negative row, such as -1 for no selection, yields null.
            if (row < 0)
                return null;

            Map newValue = null;
            // The lock is reentrant, so calls from getValue that already hold it do not block
            // here.
            synchronized (tableModel) {
                IncidentUI entry = table.getSortedEntryAt(row);
                if (entry != null)
                    newValue = adaptValueObject(entry.getPeer());
            }
            return newValue;
        }


        // --- whole component interface ---

        /**
         * Disconnects listeners and stops background activities.
         */
        public void cleanup() {
            // The event consumer is deregistered before the table is cleaned up, so incident
            // updates stop before teardown. setGsmMonitor(null) then destroys the monitor.
            deregisterEventConsumer();
            table.cleanup();

            setVisible(false);
            setGsmMonitor(null);

            if (detailView != null)
                detailView.cleanup();
        }


        // --- LogViewerComponentBridge ---

        public synchronized void addListenerToComponent(PropertyChangeListener lis, Object param) {
            // Listeners added before the table change support exists are dropped with only a
            // warning.
            if (tableChangeSupport != null)
                tableChangeSupport.addListener(lis, param);
            else
                log.warn("addListenerToComponent - table not initialized");
        }


        public synchronized void removeListenerFromComponent(PropertyChangeListener lis, Object param) {
            if (tableChangeSupport != null)
                tableChangeSupport.removeListener(lis, param);
            else
                log.warn("removeListenerFromComponent - table not initialized");
        }


        public void clearAllComponents() {
            summaryField.setSelectedItem("");
            startMinField.setSelectedItem("");
            startMaxField.setSelectedItem("");
            ackCombo.setSelectedItem("");
            ackMinField.setSelectedItem("");
            ackMaxField.setSelectedItem("");
            // In the inclusion criteria, cleared and resolved reset to "No", while the other state
            // combos reset to blank. The exclusion clear combo resets to blank.
            clearCombo.setSelectedItem("No");
            clearMinField.setSelectedItem("");
            clearMaxField.setSelectedItem("");
            resolvedTimeCombo.setSelectedItem("No");
            resolvedTimeMinField.setSelectedItem("");
            resolvedTimeMaxField.setSelectedItem("");
            timeUnitCombo.setSelectedItem(TimeUnit.SECONDS);
            durationField.setText("");
            escField.setText("");
            occurencesField.setText("");
            triggerField.setSelectedItem("");
            idField.setText("");
            summaryFieldExcl.setSelectedItem("");
            startMinFieldExcl.setSelectedItem("");
            startMaxFieldExcl.setSelectedItem("");
            ackComboExcl.setSelectedItem("");
            ackMinFieldExcl.setSelectedItem("");
            ackMaxFieldExcl.setSelectedItem("");
            clearComboExcl.setSelectedItem("");
            clearMinFieldExcl.setSelectedItem("");
            clearMaxFieldExcl.setSelectedItem("");
            timeUnitComboExcl.setSelectedItem(TimeUnit.SECONDS);
            durationFieldExcl.setText("");
            escFieldExcl.setText("");
            occurencesFieldExcl.setText("");
            triggerFieldExcl.setSelectedItem("");
            idFieldExcl.setText("");
        }


        // === accessibility access ===

        /**
         * Accessibility access to result entries.
         * @return collection of Map(id/uri)
         * @see #getEntryCount()
         */
        public Collection getEntries() {
            Collection<IncidentUI> incList = tableModel.getAllEntries();
            Collection<Map<String, Object>> entries = new ArrayList<Map<String, Object>>(incList.size());

            for (IncidentUI inc : incList) {
                // Null incidents are skipped, so this collection can be shorter than the table
                // model.
                if (inc == null)
                    continue;

                entries.add(adaptValueObject(inc.getPeer()));
            }

            return entries;
        }


        /**
         * Accessibility access to count of result entries.
         * @return size of entries from getEntries()
         * @see #getEntries()
         */
        public int getEntryCount() {
            return tableModel.getRowCount();
        }


        /**
         * Accessibility access to current list of entries.
         */
        public Object getEntryAt(int index) {
            synchronized (tableModel) {
                // The bounds check and the lookup share one lock, so the count and the entry come
                // from the same table state.
                int count = getEntryCount();
                if (index < 0 || index >= count)
                    return null;

                IncidentUI entry = table.getSortedEntryAt(index);
                return entry == null ? null : adaptValueObject(entry.getPeer());
            }
        }


        // === specific search ===

        /**
         * Set check field to given ID and perform search.
         */
        public void searchSpecific(int id) {
            // Only the ID field is replaced. Any other criteria still filled in also apply to this
            // search.
            idField.setText(String.valueOf(id));
            doClickSearch();
        }


        // === thread stop ===

        /**
         * @see com.briberia.icontrol.gsm.client.LogViewerComponentBridge#stopLoading()
         */
        public void stopLoading() {
            // The flag is only set here. The search loop reads it through isStopForced.
            shouldStop = true;
        }


        /**
         * @see com.briberia.icontrol.gsm.client.LogViewerComponentBridge#isViewerActive()
         */
        public boolean isViewerActive() {
            return isVisible();
        }


        private boolean isStopForced() {
            return shouldStop;
        }


        private void setStopEnabled(boolean enabled) {
            searchStopButton.setEnabled(enabled);
        }


        // === connection checks ===

        /**
         * Extra delegate for simple connection handling.
         */
        public synchronized void handleConnection(GSMServer newGsm) {
            final boolean connected = newGsm != null;
            // ObjectUtils.equals treats two nulls as equal, so repeated disconnects, or reconnects
            // to the same server, do nothing.
            boolean changed = !ObjectUtils.equals(gsm, newGsm);
            if (log.isInfoEnabled())
                log.info("handleConnection - " + changed + ": " + newGsm);

            if (!changed)
                return;

            // The new server is stored at once under the lock. The GUI redraw is queued on the
            // event thread with the connection state captured now.
            gsm = newGsm;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    redrawGuiForGsmStatus(connected);
                }
            });
        }


        /**
         * Only single clicks count. A selection change is fired only when handleSelectionClick
         * accepts the click and the row adapts to a non-null value.
         */
        private class TableMouseHandler extends MouseAdapter
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only single clicks publish a selection change; other click counts are ignored
                // here.
                if(e.getClickCount() != 1)
                    return;

                // A false result ends handling here, and no selection change is fired.
                if(!LogViewerUtil.handleSelectionClick(table, rowPopupHandler, e))
                    return;

                int row = table.rowAtPoint(e.getPoint());
                // rowAtPoint returns -1 for a click below the last row, and such a click selects
                // nothing.
                if(row < 0)
                    return;

                Object newValue = adaptValueObjectAt(row);
                // Only a non-null adapted value is announced as the new "selection".
                if(newValue != null)
                    tableChangeSupport.fireContentChange("selection", null, newValue);
            }
        }

    
        // Incident Drag
    
        private class IncidentDragHandler implements CollectionTransferHandler.Exporter
        {
            private final Logger log = Logger.getLogger(IncidentDragHandler.class);

            // CollectionTransferHandler.Exporter
                // The cast assumes this exporter is only attached to a MainTable.
            public Collection getData(JComponent c)
            {
                // The cast holds because this exporter is installed only on the MainTable in
                // setupTable.
                MainTable table = (MainTable)c;
                IncidentUI[] incs = table.getSelectedModelEntries();
                return Arrays.asList(incs);
            }
            // CollectionTransferHandler.Exporter
                // NONE means no transfer took place. After a completed drag of any other kind the
                // results are refreshed.
            public void handlePostDrag(JComponent c, Collection data, int action)
            {
                if(log.isInfoEnabled())
                    log.info("handlePostDrag - action=" + action + " - " + data);

                // Any completed drag, whatever its action, triggers a refresh. A cancelled drag
                // reports NONE and leaves the table alone.
                if(action != TransferHandler.NONE)
                    refreshAction.actionPerformed(null);
            }
        }


        /**
         * Brings every control in line with the GSM connection state. On connect it re-registers
         * the table and resumes queries and dynamic updates. On disconnect it stops the lease,
         * hides or closes the detail views and disposes the template manager.
         */
        private void redrawGuiForGsmStatus(boolean connected)
        {
            if(deleteButton != null)
                deleteButton.setAction(getDeleteAction());

            Container top = getTopLevelAncestor();
            if(top instanceof ViewerFrame)
                ((ViewerFrame)top).handleGSMPresence(connected);

            // Refresh, delete and auto-update need both a live connection and a finished query;
            // the search button needs only the connection, so a new search can start while results
            // are not yet available.
            boolean resultConnected = connected && queryAction.isCompleted();
            searchGoButton.setEnabled(connected);
            refreshButton.setEnabled(resultConnected);
            // Uses the same condition as the refresh button, so delete is never enabled before a
            // query has completed.
            deleteButton.setEnabled(resultConnected);
            autoUpdateCheck.setEnabled(resultConnected);

            if(!isCompact())
                LogViewerUtil.enableSubComponents(fieldPanel, connected);
            rowPopupHandler.setGSMLost(!connected);

            if(connected)
            {
                if(isSplitViewMode())
                {
                    // Restores the 60/40 split between table and detail pane that the disconnected
                    // state overrides.
                    splitArea.setResizeWeight(SPLIT_WEIGHT_DEFAULT);
                }
                table.registerGsm(gsm);
                // The previous search is re-run only if it had completed; a search that never
                // finished is not restarted.
                if(queryAction.isCompleted())
                    queryAction.execute();

                refreshAutoUpdateOption();
                dynamicUpdateManager.execute();
            }
            else
            {
                // Without a connection the event consumer's lease is stopped, so no further
                // updates are expected for it.
                if(eventConsumer != null)
                    LogViewerUtil.leaseManager.stopLease(eventConsumer);

                if(isSplitViewMode())
                {
                    detailView.setIncident(null);
                    // A resize weight of 1 gives all extra height to the table, so the empty
                    // detail pane does not grow back when the window is resized.
                    splitArea.setResizeWeight(SPLIT_WEIGHT_CLOSED);
                    splitArea.setDividerLocation(SPLIT_POINT_CLOSED); //this is to ensure the divider is at maximum
                }
                else if(detailWindows != null)
                {
                    // The loop and the clear hold the list's monitor. Any code that adds to
                    // detailWindows must lock the same object, or iteration can throw
                    // ConcurrentModificationException.
                    synchronized(detailWindows)
                    {
                        for(Window win : detailWindows)
                            win.dispose();
                        detailWindows.clear();
                    }
                }

                // The field is cleared before termination is queued, so code running afterwards
                // never sees a manager that is being torn down. The local final copy is what the
                // anonymous Runnable captures.
                final TemplateManager tm = templateMgr;
                templateMgr = null;
                if(tm != null)
                {
                    // terminate runs on a pool thread so the calling thread does not wait on it.
                    ThreadPool.start(new Runnable()
                    {
                        public void run()
                        {
                            log.info("handleGSMChange.run - dispose template manager");
                            tm.terminate();
                        }
                    }, "Dispose incident template manager");
                }
                // The rows-found status is refreshed so that it reflects the lost connection.
                updateRowsFoundStatus();
            }
        }


        /**
         * The table, its model and the change support are replaced together while this object's
         * monitor is held.
         */
        private synchronized void setupTable()
        {
            tableModel = new MainTableModel();
            table = MainTable.create(tableModel, gsm);
            tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);

            table.addMouseListener(new TableMouseHandler());

            table.addContentChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    updateRowsFoundStatus();
                }
            });

            // Every snooze entry uses code 23; they differ only in label and command text.
            // Desnooze sits below a separator.
            JMenu snoozerMenu = new JMenu("Snooze...");
			JMenuItem item5Min = new JMenuItem(
                	new IncidentAlarmAction(23, "5 min",
                			"Snooze"));

			JMenuItem item10Min = new JMenuItem(
                	new IncidentAlarmAction(23, "10 min",
                			"Snooze"));

			JMenuItem item20Min = new JMenuItem(
                	new IncidentAlarmAction(23, "20 min",
                			"Snooze"));

			JMenuItem item30Min = new JMenuItem(
                	new IncidentAlarmAction(23, "30 min",
                			"Snooze"));

			JMenuItem item60Min = new JMenuItem(
                	new IncidentAlarmAction(23, "60 min",
                			"Snooze"));

			JMenuItem itemUntil = new JMenuItem(
                	new IncidentAlarmAction(23, "Until...",
                			"Snooze"));

			JMenuItem itemDesnooze = new JMenuItem(
                	new IncidentAlarmAction(23, "Desnooze",
                			"Desnooze"));
			
			snoozerMenu.add(item5Min);
			snoozerMenu.add(item10Min);
			snoozerMenu.add(item20Min);
			snoozerMenu.add(item30Min);
			snoozerMenu.add(item60Min);
			snoozerMenu.add(itemUntil);
			snoozerMenu.addSeparator();
			snoozerMenu.add(itemDesnooze);
            
            // The popup is built from a mix of Actions, separators, the snooze submenu and the
            // string keys "MENU_OP_MODES" and "MENU_SEARCH_FILTERS". They are passed to
            // RowPopupHandler in this order.
            Object[] popupItems = new Object[] {
                ackAction,
                unackAction,
                new JPopupMenu.Separator(),
                clearAction,
                reopenAction,
                escalateAction,
                resolutionAction,
                commentAction,
                new JPopupMenu.Separator(),
                "MENU_OP_MODES",
                new JPopupMenu.Separator(),
                scheduleAction,
                snoozerMenu,
                new JPopupMenu.Separator(),
                removeIncidentTemplateAction,
                new JPopupMenu.Separator(),
                "MENU_SEARCH_FILTERS",
                detailAction
            };
            
            rowPopupHandler = new RowPopupHandler(table, detailAction, popupItems);
            table.addMouseListener(rowPopupHandler);
            table.getTableHeader().addMouseListener(new ColumnPopupHandler());

            table.setTransferHandler(
                new CollectionTransferHandler(new IncidentDragHandler(), null));

            // With auto-resize off, columns keep their own widths instead of being squeezed to fit
            // the viewport.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            TableColumnModel colModel = table.getColumnModel();
            for(int i = 0, n = colModel.getColumnCount(); i < n; i++)
            {
                TableColumn column = colModel.getColumn(i);
                column.setMinWidth(5); //allows columns to be shrunk down to 5 pixels
            }
            columnProperties = new ColumnProperties(table, tableModel, 20);
            colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(columnProperties, 
                    "miranda/icontrol/incidentviewer/column", false, false);
            // The settings handler is attached only after the minimum widths and column properties
            // exist, so the first column events it receives already reflect them.
            colModel.addColumnModelListener(colSettingsHandler);
            table.addComponentListener(colSettingsHandler); //used when maximize the windows to adjust the column width 
            table.getTableHeader().addMouseListener(colSettingsHandler); //used when pop-up hide/show columns menu to adjust the column width
        }


        private JComponent setupFieldPanel()
        {
            JPanel genPanel = getGenPanel(summaryField, triggerField, subCheck, idField);
            JPanel timePanel = getTimePanel(startMinField, startMaxField, ackCombo, ackMinField,
                            ackMaxField, clearCombo, clearMinField, clearMaxField, resolvedTimeCombo, resolvedTimeMinField, resolvedTimeMaxField);
            JPanel durPanel = getDurPanel(durationField, timeUnitCombo, escField, occurencesField);
            JPanel queryPanel = createQueryPanel();

            GridBagConstraints c = new GridBagConstraints();
            // With gridx 0, a relative gridy and REMAINDER width, the duration row is placed below
            // all time rows and spans the full panel width.
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridx = 0;
            c.gridy = GridBagConstraints.RELATIVE;
            timePanel.add(durPanel, c);

            JPanel fieldPanel = getFieldPanel(genPanel, timePanel, queryPanel);
            return fieldPanel;
        }

        
        private JComponent setupFieldPanelExcl()
        {
            JPanel genPanelExcl = getGenPanel(summaryFieldExcl, triggerFieldExcl, subCheckExcl, idFieldExcl);
            JPanel timePanelExcl = getTimePanel(startMinFieldExcl, startMaxFieldExcl, ackComboExcl, ackMinFieldExcl,
                            ackMaxFieldExcl, clearComboExcl, clearMinFieldExcl, clearMaxFieldExcl, resolvedTimeComboExcl, resolvedTimeMinFieldExcl, resolvedTimeMaxFieldExcl);
            JPanel durPanelExcl = getDurPanel(durationFieldExcl, timeUnitComboExcl, escFieldExcl, occurencesFieldExcl);
            // This runs after getTimePanel has set the Clear combo to "No", so the exclusion panel
            // starts with no Clear state instead of the include panel's default.
            clearComboExcl.setSelectedItem("");
            GridBagConstraints c1 = new GridBagConstraints();
            c1.gridwidth = GridBagConstraints.REMAINDER;
            c1.gridx = 0;
            c1.gridy = GridBagConstraints.RELATIVE;
            timePanelExcl.add(durPanelExcl, c1);
        
            // The exclusion panel has no query row; getFieldPanel skips the second row when this
            // is null.
            JPanel fieldPanel = getFieldPanel(genPanelExcl, timePanelExcl, null);
            return fieldPanel;
        }

        
        private JPanel getGenPanel(JComboBox aSummaryField, JComboBox aTriggerField, JCheckBox aSubCheck, 
                JTextField aidField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;

            //do not reset gridx, y - we do it by hand
            constraints.gridx = GridBagConstraints.RELATIVE;

            // The constraints are cloned so that setting gridy and gridwidth on the label
            // constraints never leaks into the field constraints.
            GridBagConstraints genC = (GridBagConstraints)constraints.clone();

            GridBagConstraints genCx = (GridBagConstraints)constraints.clone();
            genCx.weightx = 1;
            genCx.gridwidth = GridBagConstraints.REMAINDER;
            genCx.fill = GridBagConstraints.HORIZONTAL;

            JPanel genPanel = new JPanel(new GridBagLayout());
            int y = 0;
            // The ID row appears only when the system property is exactly "true". Without it, Name
            // moves up to row 0.
            if(Boolean.getBoolean("icontrol.gsm.incidentviewer.showIDField"))
            {
                genC.gridy = y++;
                genPanel.add(new JLabel("ID:"), genC);
                genPanel.add(aidField, genCx);
            }

            //general
            genC.gridy = y++;
            genPanel.add(new JLabel("Name:"), genC);
            genPanel.add(aSummaryField, genCx);
            genC.gridy = y++;
            genPanel.add(new JLabel("URI:"), genC);
            genPanel.add(aTriggerField, genCx);
            // The checkbox spans the rest of the row instead of sitting in the label column.
            genC.gridwidth = GridBagConstraints.REMAINDER;
            genC.gridy = y++;
            genPanel.add(aSubCheck, genC);
            
            return genPanel;
        }

        
        private JPanel getTimePanel(JComboBox aStartMinField, JComboBox aStartMaxField, 
                JComboBox aAckCombo, JComboBox aAckMinField, JComboBox aAckMaxField,
                JComboBox aClearCombo, JComboBox aClearMinField, JComboBox aClearMaxField,
                JComboBox aResoltTimeCombo, JComboBox aResoltTimeMinField, JComboBox aResoltTimeMaxField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;

            //do not reset gridx, y - we do it by hand
            constraints.gridx = GridBagConstraints.RELATIVE;

            JPanel timePanel = new JPanel(new GridBagLayout());
            
            //init time
            JComboBox[] fields = new JComboBox[] { 
                aStartMinField, aStartMaxField,
                aAckMinField, aAckMaxField,
                aClearMinField, aClearMaxField
            };

            //ensure clean time
            for(int i = 0; i < fields.length; i++)
            {
                // Both branches yield empty text, so every min and max field starts blank. The
                // resolved-time fields are not in this array and keep whatever they already hold.
                String text = (i % 2) == 0? "" : "";
                fields[i].setSelectedItem(text);
            }

            int y = 0;
            constraints.gridy = y++;
            constraints.gridwidth = 2;
            timePanel.add(new JLabel("Start:"), constraints);
            constraints.gridwidth = 1;
            timePanel.add(new JLabel("between"), constraints);
            timePanel.add(aStartMinField, constraints);
            timePanel.add(new JLabel("and"), constraints);
            timePanel.add(aStartMaxField, constraints);

            setupStateFields(timePanel, constraints, "Ack:", aAckCombo,
                    aAckMinField, aAckMaxField);
            setupStateFields(timePanel, constraints, "Clear:", aClearCombo, 
                    aClearMinField, aClearMaxField);
            // The Clear filter defaults to "No".
            aClearCombo.setSelectedItem("No");
            
            setupStateFields(timePanel, constraints, "Resolved:", aResoltTimeCombo,
                    aResoltTimeMinField, aResoltTimeMaxField);
            // The Resolved filter defaults to "No", the same as Clear.
            aResoltTimeCombo.setSelectedItem("No");
            
            return timePanel;
        }

        
        private JPanel getDurPanel(NumericField aDurationField, JComboBox aTimeUnitCombo, 
                NumericField aEscField, NumericField aOccurencesField)
        {
            // Caps the duration at seven digits.
            final int DURATION_MAX = 9999999;
            aDurationField.setMax(DURATION_MAX);

            // The flow layout has no gaps; the 15-pixel struts are the only spacing between the
            // three groups.
            JPanel durPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            durPanel.add(new JLabel("Duration of at least "));
            durPanel.add(aDurationField);
            durPanel.add(aTimeUnitCombo);
            durPanel.add(Box.createHorizontalStrut(15));
            durPanel.add(new JLabel("Escalated at least "));
            durPanel.add(aEscField);
            durPanel.add(new JLabel(" times"));
            durPanel.add(Box.createHorizontalStrut(15));
            durPanel.add(new JLabel("Occurred at least "));
            durPanel.add(aOccurencesField);
            durPanel.add(new JLabel(" times"));

            return durPanel;
        }

        
        private JPanel getFieldPanel(JPanel aGenPanel, JPanel aTimePanel, JPanel aQueryPanel)
        {
            Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

            JPanel genPanelWrap = new JPanel(new BorderLayout());
            genPanelWrap.setBorder(BorderFactory.createTitledBorder("General"));
            genPanelWrap.add(aGenPanel, BorderLayout.NORTH);

            JPanel timePanelWrap = new JPanel(new BorderLayout());
            timePanelWrap.setBorder(BorderFactory.createTitledBorder("History"));
            timePanelWrap.add(aTimePanel, BorderLayout.NORTH);

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = GridBagConstraints.RELATIVE;

            JPanel fieldPanel = new JPanel();
            fieldPanel.setLayout(new GridBagLayout());
            constraints.insets = ZERO_INSETS;

            constraints.fill = GridBagConstraints.BOTH;
            constraints.gridy = 0;
            constraints.weighty = 0;
            // The General box takes all extra width; History keeps its preferred width.
            constraints.weightx = 1;
            fieldPanel.add(genPanelWrap, constraints);
            constraints.weightx = 0;
            fieldPanel.add(timePanelWrap, constraints);

            if(aQueryPanel != null)
            {
                // The query panel spans both columns on the second row.
                constraints.gridwidth = 2;
                constraints.gridy = 1;
                fieldPanel.add(aQueryPanel, constraints);
            }
            return fieldPanel;
        }


        private void setNextPreviousEnabled(boolean enabled)
        {
            // Previous is enabled only when at least one earlier boundary is stored to go back to.
            previousButton.setEnabled(enabled && previousTimestampsBoundaries.size() > 0);
            
            // Next is offered only when the page came back full and model column 1 is visible.
            // With a maximum of 500 results, 500 rows enable it and 499 do not.
            // convertColumnIndexToView returns -1 when that column is hidden.
            nextButton.setEnabled(enabled && table.getRowCount() >= LogViewerUtil.getMaxResults()&&
                    table.convertColumnIndexToView(1) != -1);
            
            // Next period depends only on column 1 being visible, not on how many rows were
            // returned.
            nextPeriodButton.setEnabled(enabled && table.convertColumnIndexToView(1) != -1);
            nextButton.setToolTipText("Retrieve next " + 
                    Integer.toString(LogViewerUtil.getMaxResults()) + " results");
        }


        protected String getSearchMinTimeText()
        {
            return "24 hours ago";
        }


		// ---------------------------------------------------------------------------------------

		private JComponent createNextPeriodButton() {
			nextPeriodButton = new JButton();
			nextPeriodButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/clock_go.png")));
			nextPeriodButton.setEnabled(false);
			nextPeriodButton.setMargin(new Insets(0, 0, 0, 0));
			nextPeriodButton.setToolTipText("Retrieve results for the next time interval");

			nextPeriodButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						long now = System.currentTimeMillis();
						Long minTime = LogViewerUtil.filterSearchTime(startMinField, now);
						Long maxTime = LogViewerUtil.filterSearchTime(startMaxField, now);
						
						// if no minimum time was set, use the default search start
						if (minTime == null) {
							startMinField.setSelectedItem(getSearchMinTimeText());
							minTime = LogViewerUtil.filterSearchTime(startMinField, now);
						}

						// if no maximum time was set, use 'now'
						if (maxTime == null)
								maxTime = new Long(now);
						
						// The interval being left is saved before the fields are rewritten, so the
						// previous button can restore it.
						previousTimestampsBoundaries.add( new LogViewerUtil.TimestampBondary(minTime, maxTime));

						long diffTime = 0;
						// diff is the length of the current window; the next window has the same
						// length. For example, 10:00 to 12:00 gives 2 h, so the next search covers
						// 08:00 to 10:00.
						long diff = maxTime.longValue() - minTime.longValue();
						if (diff > 0){
							diffTime = diff;//ok, everything is set, there is a time interval used
						}
						else{
							// minTime is not before maxTime, so, reset minTime
							startMinField.setSelectedItem(getSearchMinTimeText());
							// The default start is measured back from maxTime rather than from
							// now, so the interval ends where the user's search ended.
							minTime = LogViewerUtil.filterSearchTime(startMinField, maxTime.longValue());
							diffTime = maxTime.longValue() - minTime.longValue();
						}
						
						String toTimestamp = null; String fromTimestamp = null;
						DateFormat preferredTimestampFormatter = LogViewerUtil.getPreferredTimestampFormatter();
						// After a timeout, the last query's upper bound is kept and only the start
						// moves to minTime, instead of stepping a whole window back.
						if (queryTimeout){//last query has timeouted
							if (queryTimestampsBoundaries != null){
								//do the same as the last query.. changing the minTime
								
								LogViewerUtil.TimestampBondary lastQuery = (LogViewerUtil.TimestampBondary) queryTimestampsBoundaries.getLast();
								toTimestamp = lastQuery.getMaxTimestamp();
								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(minTime.longValue());
								fromTimestamp = preferredTimestampFormatter.format(cal.getTime());
							}
						}
						else{//just grab the adjacent earlier time interval with the same length
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(minTime.longValue());
							toTimestamp = preferredTimestampFormatter.format(cal.getTime());
							Calendar calFrom = Calendar.getInstance();
							calFrom.setTimeInMillis(cal.getTimeInMillis()-diffTime);
							fromTimestamp = preferredTimestampFormatter.format(calFrom.getTime()); 
						}

						startMinField.setSelectedItem(fromTimestamp);
						startMaxField.setSelectedItem(toTimestamp);
						searchAction.doSearch(e);

					} catch (Exception x) {
						// Validation errors show the rejected text in the status bar. Any other
						// exception, including an empty boundary list, gives a generic message.
						if (x instanceof LogViewerUtil.ValidationException)
							updateStatus("Invalid search value: \""+ ((LogViewerUtil.ValidationException)x).getErrorValue() + '"');
						else
							updateStatus("Invalid search criteria.");
						log.warn("createNextPeriodButton - invalid search: ", x);
					}
				}
			});
			return nextPeriodButton;
		}


		/** modelColIndex -> viewColIndex */
		public int toView(JTable table, int mColIndex) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				TableColumn col = table.getColumnModel().getColumn(c);
				if (col.getModelIndex() == mColIndex)
					return c;
			}
			return -1;
		}

		
		private JComponent createNextPageButton() {
			nextButton = new JButton();
	        nextButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/arrow_down.png")));
	        nextButton.setEnabled(false);
	        nextButton.setMargin(new Insets(0, 0, 0, 0));

			nextButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int maxTotal = LogViewerUtil.getMaxResults();
					
					int count = tableModel.getRowCount();
					// Paging only happens when the page is full. A shorter result means there is
					// nothing more in the range.
					if (count >= maxTotal) {
						try {
							long now = System.currentTimeMillis();
							Long minTime = LogViewerUtil.filterSearchTime(startMinField, now);
							Long maxTime = LogViewerUtil.filterSearchTime(startMaxField, now);

							// if no minimum time was set, start from first
							// incident
							if (minTime == null){
								// model column 1 holds the timestamp
								int col = toView(table, 1);
								Object value = table.getValueAt(0, col);
								TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();
								// The renderer turns the cell value into the text form the start
								// combo parses. Without it, filterSearchTime would get the raw
								// cell value.
								if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer){
									value = ((LogViewerUtil.TimestampRenderer)tableCellRenderer).getValue(value);
								}
								startMinField.setSelectedItem(value);
								
								minTime = LogViewerUtil.filterSearchTime(startMinField, now);
							}								

							// if no maximum time was set, use 'now'
							if (maxTime == null)
								maxTime = new Long(now);
							
							previousTimestampsBoundaries.add( new LogViewerUtil.TimestampBondary(minTime, maxTime));
														
							//reset minTime and maxTime
							int col = toView(table, 1);
							// The last row of a full page (index maxTotal-1) becomes the new
							// start, and the old upper bound is kept. The next query starts from
							// where this page ended.
							Object value = table.getValueAt(maxTotal-1, col);
							TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();
							if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer){
								value = ((LogViewerUtil.TimestampRenderer)tableCellRenderer).getValue(value);
							}
							
							DateFormat preferredTimestampFormatter = LogViewerUtil.getPreferredTimestampFormatter();
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(maxTime.longValue());
							String fromTimestamp = preferredTimestampFormatter.format(cal.getTime());
							
							startMinField.setSelectedItem(value);
							startMaxField.setSelectedItem(fromTimestamp);
							searchAction.doSearch(e);

						} catch (Exception x) {
							if (x instanceof LogViewerUtil.ValidationException)
								updateStatus("Invalid search value: \""+ ((LogViewerUtil.ValidationException)x).getErrorValue() + '"');
							else
								updateStatus("Invalid search criteria.");
							log.warn("createNextPageButton - invalid search: ", x);
						}
					}			
				}
			});
	        return nextButton;
		}


		private JComponent createPreviousPageButton() {
        	        
			previousButton = new JButton();
	        previousButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/arrow_up.png")));
	        previousButton.setEnabled(false);
	        previousButton.setMargin(new Insets(0, 0, 0, 0));
	        previousButton.setToolTipText("Retrieve previous result set");

			previousButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Boundaries are popped last-in-first-out, so repeated presses walk back
					// through earlier searches in order. An empty list does nothing.
					if (previousTimestampsBoundaries.size() > 0){
						LogViewerUtil.TimestampBondary timeStampBondary = (LogViewerUtil.TimestampBondary) previousTimestampsBoundaries.removeLast();
						
						startMinField.setSelectedItem(timeStampBondary.getMinTimestamp());
						startMaxField.setSelectedItem(timeStampBondary.getMaxTimestamp());
						searchAction.doSearch(e);
					}
				}
			});
			
			return previousButton;
        	
		}

	
		
		private long getStepSize() {
			// 60 * 60 * 1000 = 3,600,000 ms, one hour. The system property overrides it, and only
			// a different value is logged.
			final long defaultValue = 60 * 60 * 1000;
			long value = Long.getLong("icontrol.logviewer.search.stepSize", defaultValue );
			if (value != defaultValue)
				log.info("getStepSize - custom stepSize: " + value);
			return value;
		}

		
		private void resetProgressBar() {	
	 		final boolean hideDuration = Boolean.getBoolean("icontrol.logviewer.search.hideDuration");
			final String text;
			
			if (hideDuration) 
				text = null;
		 	else {			
				// Rounds to whole seconds: 1499 ms shows "1 seconds", 1500 ms shows "2 seconds".
				long secs = Math.round(searchDuration / 1000.0);				
				text = secs + " seconds";  
			}
				
			// The text is computed before the thread starts, so it uses searchDuration as it is
			// now. The 100 ms pause runs off the event thread, then the bar is changed on the
			// event thread.
			ThreadPool.start( new Runnable() {
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException x) {
						log.warn("resetProgressBar.run - sleep failed", x);
					} 
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							LogViewerUtil.setProgressValue(progressBar, 0, 0);
							if (text != null)
								progressBar.setString(text);
						}
					}); 
				} 
			}, "Reset log viewer's progress bar");
		}

		

		
		
		// ---------------------------------------------------------------------------------------
		
		private void setupStateFields(JPanel timePanel, GridBagConstraints constraints, String section, JComboBox selector, Component minField, Component maxField) {
			// Each call fills the next grid row: label, selector, then the four range components.
			constraints.gridwidth = 1;
			++constraints.gridy;
			
			Component comps[] = new Component[] {
					new JLabel("between"),
					minField,
					new JLabel("and"),
					maxField
			};

			timePanel.add(new JLabel(section), constraints);
			timePanel.add(selector, constraints);
			for (int i = 0; i < comps.length; i++) {
				timePanel.add(comps[i], constraints);
				// The range components start disabled and are enabled only by the handler added
				// below.
				comps[i].setEnabled(false);
			}

			// The listener is attached before the initial selection so the handler also sees that
			// first change.
			selector.addItemListener(new StateSelectionHandler(comps));
			selector.setSelectedItem("");
		}

		
		private Component setupStatusBar() {
			statusLabel.setAlignmentX(CENTER_ALIGNMENT);

			progressBar.setStringPainted(true);
			LogViewerUtil.setProgressValue(progressBar, 0, 0);
			
			JPanel panelTime = new JPanel(new GridLayout(1,0,0,0));
			panelTime.add(createPreviousPageButton());
			panelTime.add(createNextPageButton());
			panelTime.add(createNextPeriodButton());
			
			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			
			gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 0;
			statusPanel.add(panelTime, gbc);
			
			// Only the status label has weight, so it takes the extra width and the buttons and
			// progress bar keep their preferred size.
			gbc.gridx = 1; gbc.gridy= 0; gbc.weightx = 1.0;
			statusPanel.add(statusLabel, gbc);
			gbc.gridx ++; gbc.weightx = 0.0;
			statusPanel.add(progressBar, gbc);
			
			return statusPanel;
		}


		// to return the combo boxes related with the passed column
		public JComponent[] getRelatedComboBox(int modelIndex) {
			if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
				int selectedTabbed = tabbedInclusionExclusionCriteriaPane.getSelectedIndex();
				if(selectedTabbed == 0){
					return getRelatedInclusionComboBox(modelIndex);
				} else {
					return getRelatedExclusionComboBox(modelIndex);
				}
			} else {
				return getRelatedInclusionComboBox(modelIndex);
			}
		}

		
		private JComponent[] getRelatedInclusionComboBox(int modelIndex) {
			// Keyed by model column index. Columns 7, 8 and unknown indexes return null, so
			// callers must check for null.
			switch(modelIndex){
			case MainTableModel.COLUMN_SUMMARY:
				return new JComponent[]{summaryField};
				
			case MainTableModel.COLUMN_START:
				return new JComponent[]{startMinField, startMaxField};
				
			case MainTableModel.COLUMN_ACK:
				return new JComponent[]{ackCombo, ackMinField, ackMaxField};
					
			case MainTableModel.COLUMN_END:
				return new JComponent[]{resolvedTimeCombo, resolvedTimeMinField, resolvedTimeMaxField};

			case MainTableModel.COLUMN_CLEAR:
				return new JComponent[]{clearCombo, clearMinField, clearMaxField};
				
			case MainTableModel.COLUMN_DURATION:
				return new JComponent[]{timeUnitCombo, durationField};
			
			case MainTableModel.COLUMN_ESCALATIONS:
				return new JComponent[]{escField}; 
				
			case MainTableModel.COLUMN_STATE:
				return null;
			
			case MainTableModel.COLUMN_STATUS:
				return null;
			
			case MainTableModel.COLUMN_TRIGGER:
				return new JComponent[]{triggerField};
			
			case MainTableModel.COLUMN_ID:
				return new JComponent[]{idField};
				
			case MainTableModel.COLUMN_OCCURENCES:
				return new JComponent[]{occurencesField};
				
			default:
				return null;
			}
		}

		
		private JComponent[] getRelatedExclusionComboBox(int modelIndex) {
			// Must stay index-for-index in step with the inclusion mapping above.
			switch(modelIndex){

			case MainTableModel.COLUMN_SUMMARY:
				return new JComponent[]{summaryFieldExcl};
				
			case MainTableModel.COLUMN_START:
				return new JComponent[]{startMinFieldExcl, startMaxFieldExcl};
				
			case MainTableModel.COLUMN_ACK:
				return new JComponent[]{ackComboExcl, ackMinFieldExcl, ackMaxFieldExcl};
					
			case MainTableModel.COLUMN_END:
				return new JComponent[]{resolvedTimeComboExcl, resolvedTimeMinFieldExcl, resolvedTimeMaxFieldExcl};

			case MainTableModel.COLUMN_CLEAR:
				return new JComponent[]{clearComboExcl, clearMinFieldExcl, clearMaxFieldExcl};
				
			case MainTableModel.COLUMN_DURATION:
				return new JComponent[]{timeUnitComboExcl, durationFieldExcl};
			
			case MainTableModel.COLUMN_ESCALATIONS:
				return new JComponent[]{escFieldExcl}; 
				
			case MainTableModel.COLUMN_STATE:
				return null;
			
			case MainTableModel.COLUMN_STATUS:
				return null;
			
			case MainTableModel.COLUMN_TRIGGER:
				return new JComponent[]{triggerFieldExcl};
			
			case MainTableModel.COLUMN_ID:
				return new JComponent[]{idFieldExcl};
				
			case MainTableModel.COLUMN_OCCURENCES:
				return new JComponent[]{occurencesFieldExcl};
				
			default:
				return null;
			}
		}

		// ---------------------------------------------------------------------------------------
		
		
		
		private void doClickSearch() {
			// doClick runs later on the event thread and triggers the search action just as a user
			// press would.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					searchGoButton.doClick();
				}
			});
		}

				
		/**
		 * Returns the request that was sent, not the server's reply. A Throwable in the reply's
		 * result is rethrown to the caller.
		 */
		private IncidentUpdate updateIncident(Integer id, int action, Incident newData, String comment) throws Throwable  {
			String user = LogViewerUtil.getPrincipalID();

			IncidentUpdate key = new IncidentUpdate();
			key.history = new IncidentHistory(action, user, comment, id);
			key.incident = newData;

			Object result = getPluginValue(key);
			if (result instanceof IncidentUpdate) {
				IncidentUpdate data = (IncidentUpdate) result;
				// The updated rows are not applied here; they arrive through the event consumer.
				if (data.result instanceof Throwable)
					throw (Throwable) data.result;
				
				//they'll be received by the event consumer
				
			}
			else
				log.error("GeneralView.updateIncident - unexpected result: " + result);
			return key;
		}

		
		private void registerEventConsumer() {
			// With dynamic updates off, an existing subscription is dropped instead of left
			// running.
			if (! isDynamicUpdateEnabled()) {
				deregisterEventConsumer();
				return;
			}
			
			synchronized (eventConsumerMutex) {
				try {
					IncidentQuery query = queryAction.getQueryClone();
					// The subscription is limited to the keys currently in the table, so only
					// displayed incidents are followed. It must be re-registered whenever the rows
					// change.
					query.idSubset = tableModel.getKeys();
					// The previous consumer is handed over so it can be replaced rather than
					// duplicated. Failures are only logged.
					eventConsumer = LogViewerUtil.registerDynamicUpdates(eventConsumer, dynamicUpdateListener, query, this, this);
				} catch (Exception x) {
					log.error("registerEventConsumer - failed", x);
				}
			}
		}

		
		private void deregisterEventConsumer() {
			synchronized (eventConsumerMutex) {
				// Without a server handle nothing is deregistered and the consumer reference is
				// kept.
				if (eventConsumer != null && gsm != null) {
					LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, pluginHandle);
					eventConsumer = null;
				}
			}
		}

				
		
		// ---------------------------------------------------------------------------------------
		private Object getPluginValue(Object key) throws Exception {
			return LogViewerUtil.getPluginValue(gsm, pluginHandle, key, gsmMonitor, this);
		}

		
		// ---------------------------------------------------------------------------------------
		private void updateRowsFoundStatus() {
			// The status label is a Swing component, so it is updated on the event thread
			// whichever thread calls this.
			if (SwingUtilities.isEventDispatchThread())
				doUpdateRowsFound();
			else
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doUpdateRowsFound();
					}
				});
		}

		
		private void doUpdateRowsFound() {
			int rowCount = table.getRowCount();
			LogViewerUtil.updateResultStatus( ! isGsmConnected(),  rowCount,  queryAction.isCompleted(), isStopForced(), statusLabel);
		}


		// ---------------------------------------------------------------------------------------
		private void updateStatus(String text) {
			LogViewerUtil.updateLabelUI(statusLabel, text);
		}


		private void showErrorDialog(String msg) {
			DialogUtils.showError(this, msg);
		}


        /**
         * Returns null when the table has no entries or the cell value is null. The row is not
         * bounds-checked here. Formatting is chosen by model index, not by view position.
         */
        private String getStringValueAt(int row, int col, DateFormat formatter) {
            if (getEntryCount() < 1) {
                return null;
            }
            int index;
            String result = null;
            // Columns can be removed or moved through the header popup, so the view column must be
            // mapped to its model index before the model is read.
            index = table.getColumnModel().getColumn(col).getModelIndex();
            Object value = tableModel.getValueAt(row, index);
            if (value != null) {
                if (index >= MainTableModel.RANGE_COL_TIME_A && index <= MainTableModel.RANGE_COL_TIME_Z) {
                    result = formatter.format(value);
                } else if (index == MainTableModel.COLUMN_DURATION) {
                    result = getDurationRenderer().toString(value);
                } else if (index == MainTableModel.COLUMN_STATE) {
                    // Column 7 is shown from model column 1007, not from its own value. That value
                    // must be an Integer, and only its low byte is passed on; for example, 258
                    // becomes 2.
                    value = tableModel.getValueAt(row, MainTableModel.COLMETA_STATE);
                    if (value != null) {
                        byte state = ((Integer) value).byteValue();
                        result = LogViewerUtil.getAlarmStatusString(state);
                    }
                } else if (columnProperties.isDynamicColumn(index)) {
                    result = formatter.format(value);
                } else if (index == MainTableModel.COLUMN_STATUS) {
                    result = StatusRenderer.getStringValue(value);
                } else {
                    result = value.toString();
                }
            }
            return result;
        }


        /**
         * Adds every model column in 0..19 that is neither visible nor excluded, and saves them in
         * one batch. This range and filter must stay in step with createAddColumnMenu.
         */
        private void addRemainingColumns() {
            List<TableColumn> list = new ArrayList<TableColumn>();
            Collection<Integer> visibleCols = table.getVisibleColumnIndices();
            for (int i = 0; i < MainTableModel.TOTAL_COLUMNS; i++) {
                if (!visibleCols.contains(new Integer(i))
                        && !MainTableModel.EXCLUDE_COLUMNS_LIST.contains(new Integer(i))) {
                    list.add(table.createCustomColumn(i));
                }
            }
            colSettingsHandler.saveColumnsBatch(table, list);
        }


        /**
         * Creates the template manager lazily, only while connected and only once a host address
         * is obtained. It returns null when it cannot be created. Any failure resets it to null,
         * so the next call tries again. An instance that already exists is returned even when
         * disconnected.
         */
        public TemplateManager getTemplateMgr() {
            try {
                if (isGsmConnected() && templateMgr == null) {
                    InetAddress address = (InetAddress) LogViewerUtil.getPluginValue(gsm, null, "host", gsmMonitor,
                            this);
                    if (address != null) {
                        templateMgr = new TemplateManager(gsm, address, pluginHandle);
                    }
                }
            } catch (Exception x) {
                log.error("getTemplateManager - failed", x);
                templateMgr = null;
            }
            return templateMgr;
        }


        /**
         * The constructor captures the current table in its RemoveColumnAction, so this handler
         * must be built after the table is assigned.
         */
        private class ColumnPopupHandler extends MouseAdapter {
            private final RemoveColumnAction removeColumnAction;

            public ColumnPopupHandler() {
                removeColumnAction = new RemoveColumnAction(table);
            }

            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    showPopup(e);
                }
            }

            private void showPopup(MouseEvent e) {
                JPopupMenu popup = new JPopupMenu();
                // Removal is offered only while more than one column remains, so the last column
                // can never be taken out.
                if (table.getColumnCount() > 1) {
                    int col = table.getColumnModel().getColumnIndexAtX(e.getX());
                    removeColumnAction.updatePopupMenu(col, popup);
                }
                popup.add(createAddColumnMenu());
                popup.show(e.getComponent(), e.getX(), e.getY());
            }

            private JMenu createAddColumnMenu() {
                JMenu menu = new JMenu("Add other columns");
                Collection<Integer> visibleCols = table.getVisibleColumnIndices();
                // The "All" entry starts disabled and is enabled only if at least one column below
                // can be added.
                AddColumnAction addColumnAction = new AddColumnAction(table, "All", -1);
                addColumnAction.setEnabled(false);
                menu.add(addColumnAction);
                menu.addSeparator();
                for (int i = 0; i < MainTableModel.TOTAL_COLUMNS; i++) {
                    Integer index = new Integer(i);
                    if (!visibleCols.contains(index) && !MainTableModel.EXCLUDE_COLUMNS_LIST.contains(index)) {
                        addColumnAction.setEnabled(true);
                        int col = index.intValue();
                        String name = tableModel.getColumnName(col);
                        menu.add(new AddColumnAction(table, name, col));
                    }
                }
                menu.addSeparator();
                menu.add("Custom Timestamp")
                        .addActionListener(new LogViewerUtil.CustomTimestampAction(tableModel.getBaseColumnName(),
                                GeneralView.this, new TimeZoneColumnImpl()));
                return menu;
            }
        }


        class RemoveColumnAction extends AbstractAction {
            private static final long serialVersionUID = -2099416529167155155L;

            private final Logger log = Logger.getLogger(RemoveColumnAction.class);

            /**
             * Model indices that may not be removed. Null means none, because ArrayUtils.contains
             * returns false for a null array.
             */
            private int[] stickyColumns;

            private int activeColumn = -1;

            private final MainTable table;

            public RemoveColumnAction(MainTable table) {
                super("Remove column from view");
                this.table = table;
            }

            public int[] getStickyColumns() {
                return stickyColumns;
            }

            public void setStickyColumns(int[] cols) {
                stickyColumns = cols;
            }

            public int getActiveColumn() {
                return activeColumn;
            }

            /**
             * Takes a view column index. It relabels the action with the header, giving for
             * example: Remove "X" column from view.
             */
            public void setActiveColumn(int column) {
                activeColumn = column;
                StringBuffer buf = new StringBuffer("Remove \"");
                buf.append(table.getColumnModel().getColumn(column).getHeaderValue());
                buf.append("\" column from view");
                super.putValue(NAME, buf.toString());
            }

            /**
             * The sticky test uses the model index, while the active column is stored as a view
             * index.
             */
            public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
                if (col >= 0) {
                    int modelIndex = table.convertColumnIndexToModel(col);
                    if (!ArrayUtils.contains(stickyColumns, modelIndex)) {
                        setActiveColumn(col);
                        return menu.add(this);
                    }
                }
                return null;
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    doRemoveColumn();
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }

            /**
             * Bounds are re-checked because the column model may change between showing the popup
             * and choosing the item. At least one column is always kept.
             */
            private void doRemoveColumn() {
                if (log.isInfoEnabled()) {
                    log.info("doRemoveColumn - " + getActiveColumn());
                }
                TableColumnModel colModel = table.getColumnModel();
                int n = colModel.getColumnCount();
                int col = getActiveColumn();
                if (n > 1 && col >= 0 && col < n) {
                    TableColumn column = colModel.getColumn(col);
                    colModel.removeColumn(column);
                }
            }
        }


        /**
         * Copies the selected row's value in the active column into the given search components,
         * then runs the search action. If doFilter throws, the exception is logged and the search
         * does not run.
         */
        public class FilterOnThisValueAction extends AbstractAction {
            private static final long serialVersionUID = -2099416529167155155L;

            private final Logger log = Logger.getLogger(RemoveColumnAction.class);

            private int activeColumn = -1;

            private final JTable table;

            private final JComponent[] components;

            private final Action searchAction;

            public FilterOnThisValueAction(JTable table, JComponent[] components, Action searchAction) {
                super("Add to search criteria");
                this.table = table;
                this.components = components;
                this.searchAction = searchAction;
            }

            public int getActiveColumn() {
                return activeColumn;
            }

            public void setActiveColumn(int column) {
                activeColumn = column;
            }

            public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
                if (col >= 0) {
                    setActiveColumn(col);
                    return menu.add(this);
                }
                return null;
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    doFilter();
                    searchAction.actionPerformed(e);
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }

            private void doFilter() {
                if (log.isInfoEnabled()) {
                    log.info("doFilter - " + getActiveColumn());
                }
                TableColumnModel tableColumnModel = table.getColumnModel();
                int colCount = tableColumnModel.getColumnCount();
                int rowCount = table.getRowCount();
                int col = getActiveColumn();
                int row = table.getSelectedRow();
                if (colCount > 1 && col >= 0 && col < colCount && rowCount > 0 && row >= 0 && row < rowCount) {
                    TableColumn column = table.getColumnModel().getColumn(col);
                    TableCellRenderer tableCellRenderer = column.getCellRenderer();
                    int modelIndex = column.getModelIndex();
                    Object value = table.getModel().getValueAt(row, modelIndex);
                    // Timestamp and duration cells are converted through their renderer into the
                    // form the search fields accept. Durations become seconds, which is why the
                    // unit combo is set to SECONDS below.
                    if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer) {
                        value = ((LogViewerUtil.TimestampRenderer) tableCellRenderer).getValue(value);
                    } else if (tableCellRenderer instanceof DurationRenderer) {
                        value = ((DurationRenderer) tableCellRenderer).toSecondes(value);
                    }
                    // For model indices 2 to 5, components[0] is a combo that is set here, and the
                    // value goes only to the components after it.
                    int index = 0;
                    switch (modelIndex) {
                    case MainTableModel.COLUMN_ACK:
                    case MainTableModel.COLUMN_END:
                    case MainTableModel.COLUMN_CLEAR:
                        ((JComboBox) components[index]).setSelectedItem((value != null) && !"".equals(value) ? "Yes"
                                : "No");
                        index++;
                        break;
                    case MainTableModel.COLUMN_DURATION:
                        if (value != null) {
                            ((JComboBox) components[index]).setSelectedItem(TimeUnit.SECONDS);
                        }
                        index++;
                        break;
                    default:
                    }
                    if (value != null) {
                        // Every remaining component receives the value. NumericField needs an
                        // Integer, so any other type throws here, and that aborts the search.
                        for (int t = index; t < components.length; t++) {
                            if (components[t] instanceof JComboBox) {
                                ((JComboBox) components[t]).setSelectedItem(value);
                            }
                            if (components[t] instanceof NumericField) {
                                ((NumericField) components[t]).setVal((Integer) value);
                            } else if (components[t] instanceof JTextField) {
                                ((JTextField) components[t]).setText(String.valueOf(value));
                            }
                        }
                    }
                }
            }
        }


        /**
         * Also acts as the QueryBuilder, so callers can build a query without executing it.
         */
        private class SearchAction
                extends AbstractAction
                implements LogViewerUtil.QueryBuilder {
            private static final long serialVersionUID = -2931046502044840627L;

            private final Logger log = Logger.getLogger(SearchAction.class);

            public SearchAction() {
                super("Search", new ImageIcon(SearchAction.class
                        .getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    doSearch(e);
                } catch (RuntimeException x) {
                    log.error("GeneralView.SearchAction.actionPerformed - failed", x);
                }
            }

            /**
             * executeQuery is still called with a null query, so the query action is marked
             * invalid and first-search bookkeeping still happens.
             */
            private void doSearch(ActionEvent e) {
                IncidentQuery q = (IncidentQuery) buildQuery();
                executeQuery(q);
            }

            /**
             * A non-empty id overrides every other criterion, and the other fields are left unset.
             * Any failure, such as a non-numeric id, posts a status message and returns null. A
             * single "now" makes all relative times share one reference point. The exclusion query
             * is built only when the inclusion query is valid; if it is invalid, it is left null and
             * the query runs on inclusion criteria alone. The search and the delete both use it.
             */
            public BaseQuery buildQuery() {
                IncidentQuery query = new IncidentQuery();
                try {
                    String text = LogViewerUtil.filterSearchField(idField);
                    if (text != null) {
                        query.id = Integer.valueOf(text);
                    }
                    if (query.id == null) {
                        query.summary = LogViewerUtil.filterSearchField(summaryField);
                        query.triggerURI = LogViewerUtil.filterSearchField(triggerField);
                        long now = System.currentTimeMillis();
                        query.startTimeMin = LogViewerUtil.filterSearchTime(startMinField, now);
                        query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxField, now);
                        query.acked = getSelectedStateValue(ackCombo);
                        // Time bounds are read only when "Yes" is selected. "No" sends false
                        // without bounds, and a blank selection sends null.
                        if ((query.acked != null) && query.acked) {
                            query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinField, now);
                            query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxField, now);
                        }
                        query.cleared = getSelectedStateValue(clearCombo);
                        if ((query.cleared != null) && query.cleared) {
                            query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinField, now);
                            query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxField, now);
                        }
                        query.resolved = getSelectedStateValue(resolvedTimeCombo);
                        if ((query.resolved != null) && query.resolved) {
                            query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinField, now);
                            query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxField, now);
                        }
                        query.escalations = LogViewerUtil.filterSearchNumber(escField);
                        query.occurences = LogViewerUtil.filterSearchNumber(occurencesField);
                        Integer dur = LogViewerUtil.filterSearchNumber(durationField);
                        if (dur != null) {
                            TimeUnit unit = (TimeUnit) timeUnitCombo.getSelectedItem();
                            // The count is multiplied by the unit's millisecond multiple. For
                            // example, 5 with a unit whose multiple is 60000 gives 300000.
                            long value = dur.intValue() * unit.getMilliMultiple();
                            query.duration = Long.valueOf(value);
                        }
                        query.subsIncluded = subCheck.isSelected();
                    }
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \""
                                + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                if (query != null) {
                    query.incidentQuery = (IncidentQuery) buildQueryExcl();
                }
                return query;
            }

            /**
             * Mirrors buildQuery field for field, using the Excl set. Keep both in step.
             */
            public BaseQuery buildQueryExcl() {
                IncidentQuery query = new IncidentQuery();
                try {
                    String text = LogViewerUtil.filterSearchField(idFieldExcl);
                    if (text != null) {
                        query.id = Integer.valueOf(text);
                    }
                    if (query.id == null) {
                        query.summary = LogViewerUtil.filterSearchField(summaryFieldExcl);
                        query.triggerURI = LogViewerUtil.filterSearchField(triggerFieldExcl);
                        long now = System.currentTimeMillis();
                        query.startTimeMin = LogViewerUtil.filterSearchTime(startMinFieldExcl, now);
                        query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxFieldExcl, now);
                        query.acked = getSelectedStateValue(ackComboExcl);
                        if ((query.acked != null) && query.acked) {
                            query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinFieldExcl, now);
                            query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxFieldExcl, now);
                        }
                        query.cleared = getSelectedStateValue(clearComboExcl);
                        if ((query.cleared != null) && query.cleared) {
                            query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinFieldExcl, now);
                            query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxFieldExcl, now);
                        }
                        query.resolved = getSelectedStateValue(resolvedTimeComboExcl);
                        if ((query.resolved != null) && query.resolved) {
                            query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinFieldExcl, now);
                            query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxFieldExcl, now);
                        }
                        query.escalations = LogViewerUtil.filterSearchNumber(escFieldExcl);
                        query.occurences = LogViewerUtil.filterSearchNumber(occurencesFieldExcl);
                        Integer dur = LogViewerUtil.filterSearchNumber(durationFieldExcl);
                        if (dur != null) {
                            TimeUnit unit = (TimeUnit) timeUnitComboExcl.getSelectedItem();
                            long value = dur.intValue() * unit.getMilliMultiple();
                            query.duration = Long.valueOf(value);
                        }
                        query.subsIncluded = subCheckExcl.isSelected();
                    }
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \""
                                + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                return query;
            }

            /**
             * A null query marks the query action invalid and skips execution. The first call,
             * successful or not, only sets isSearchDone and refreshes the auto-update option.
             * Later calls run the dynamic update manager only on success.
             */
            public boolean executeQuery(IncidentQuery q) {
                boolean success = false;
                queryAction.setQuery(q);
                queryAction.setValid(q != null);
                if (queryAction.isValid()) {
                    success = queryAction.execute();
                }
                if (!isSearchDone) {
                    isSearchDone = true;
                    refreshAutoUpdateOption();
                } else if (success) {
                    dynamicUpdateManager.execute();
                }
                return success;
            }

            /**
             * "" maps to null, meaning no constraint, and "Yes" maps to TRUE. Anything else,
             * including a null selection, maps to FALSE.
             */
            private Boolean getSelectedStateValue(JComboBox selector) {
                Boolean result = null;
                Object item = selector.getSelectedItem();
                if (!"".equals(item)) {
                    result = "Yes".equals(item) ? Boolean.TRUE : Boolean.FALSE;
                }
                return result;
            }
        }


        private JPanel createQueryPanel() {
            Object[] items = null;
            try {
                items = queryHelper.getSavedQueryNames();
            } catch (Exception x) {
                log.error("createQueryPanel - failed to retrieve queries", x);
            }
            if (items == null) {
                items = new Object[0];
            }
            queryModel = new QueriesModel();
            queryCombo = new JComboBox(queryModel);
            queryCombo.setRenderer(new QueryRenderer());
            JLabel label = new JLabel("Query:");
            label.setLabelFor(queryCombo);
            // Starts with no query selected, so Go does nothing useful until the user picks one.
            queryCombo.setSelectedIndex(-1);
            goQueryButton = new JButton("Go");
            goQueryButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The selected item can still be null with items present. execute then logs an
                    // error and loads nothing.
                    if (queryCombo.getItemCount() > 0) {
                        String name = (String) queryCombo.getSelectedItem();
                        queryHelper.loadActionListener.execute(name);
                    }
                }
            });

            PreferencesFacade prefs = PreferencesFacade.getInstance();
            JPanel autoUpdatePanel = createAutoUpdatePanel(prefs);

            JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            topPanel.add(label);
            topPanel.add(queryCombo);
            topPanel.add(goQueryButton);
            topPanel.add(autoUpdatePanel);
            return topPanel;
        }



        class StoredQueryHelper {

            private PreferencesFacade prefs;
            private Map fieldMap; // name of field (String) -> field (JComponent)
            private LoadQueryActionListener loadActionListener;
            private final String[] FIELD_NAMES;

            StoredQueryHelper() {
                prefs = PreferencesFacade.getInstance();

                // create the actionListener here so that we can reference it in the
                // getSavedQueryMenuItems call
                loadActionListener = new LoadQueryActionListener();

                // These strings are the preference keys of every stored query and must match the
                // keys in setupFieldMap. Renaming or reordering one makes existing saved queries
                // load into the wrong field, or into none.
                FIELD_NAMES = new String[] {
                    "summaryField",
                    "triggerField",
                    "escField",
                    "occurencesField",
                    "subCheck",
                    "startMinField",
                    "startMaxField",
                    "ackCombo",
                    "ackMinField",
                    "ackMaxField",
                    "clearCombo",
                    "clearMinField",
                    "clearMaxField",
                    "resolvedTimeCombo",
                    "resolvedTimeMinField",
                    "resolvedTimeMaxField",
                    "durationField",
                    "timeUnitCombo",
                };
            }


            /**
             * Filled once on first use. Keys must be the same strings as FIELD_NAMES, because
             * loadQuery and resetFields look fields up by those names.
             */
            private void setupFieldMap() {
                if (fieldMap == null) {
                    fieldMap = new HashMap();
                }
                if (fieldMap.keySet().isEmpty()) {
                    fieldMap.put("summaryField", summaryField);
                    fieldMap.put("triggerField", triggerField);
                    fieldMap.put("escField", escField);
                    fieldMap.put("occurencesField", occurencesField);
                    fieldMap.put("subCheck", subCheck);
                    fieldMap.put("startMinField", startMinField);
                    fieldMap.put("startMaxField", startMaxField);
                    fieldMap.put("ackCombo", ackCombo);
                    fieldMap.put("ackMinField", ackMinField);
                    fieldMap.put("ackMaxField", ackMaxField);
                    fieldMap.put("clearCombo", clearCombo);
                    fieldMap.put("clearMinField", clearMinField);
                    fieldMap.put("clearMaxField", clearMaxField);
                    fieldMap.put("resolvedTimeCombo", resolvedTimeCombo);
                    fieldMap.put("resolvedTimeMinField", resolvedTimeMinField);
                    fieldMap.put("resolvedTimeMaxField", resolvedTimeMaxField);
                    fieldMap.put("durationField", durationField);
                    fieldMap.put("timeUnitCombo", timeUnitCombo);
                }
            }


            private Object[][] createParams(Object[] values) {
                if (values == null) {
                    throw new IllegalArgumentException("null values array");
                }
                // Both the values array and the result are positional against FIELD_NAMES. Entry i
                // is stored under FIELD_NAMES[i], so every values array must list fields in
                // exactly this order. A length mismatch throws IllegalArgumentException.
                Object[][] params = new Object[FIELD_NAMES.length][2];
                if (values.length != FIELD_NAMES.length) {
                    throw new IllegalArgumentException("invalid array size: " + values.length);
                }
                for (int i = 0; i < params.length; i++) {
                    params[i][0] = FIELD_NAMES[i];
                    params[i][1] = values[i];
                }
                return params;
            }



            public void resetFields() {
                String text = "";
                setupFieldMap();

                // Entries follow FIELD_NAMES order. The "false" string clears subCheck, and each
                // array entry resets its combo to index 0.
                Object[] values = new Object[] {
                    "",  // summaryField,
                    "",  //triggerField,
                    "",  //escField,
                    "",  //occurencesField,
                    new Boolean(false),  //subCheck,
                    "", //startMinField,
                    "",  //startMaxField,
                    STATE_LABELS,  //ackCombo,
                    "",  //ackMinField,
                    "",  //ackMaxField,
                    STATE_LABELS,  //clearCombo,
                    "",  //clearMinField,
                    "",  //clearMaxField,
                    STATE_LABELS,  //resolvedTimeCombo,
                    "",  //resolvedTimeMinField,
                    "",  //resolvedTimeMaxField,
                    "",  //durationField,
                    TimeUnit.ALL_UNITS,  //timeUnitCombo,
                };
                Object[][] params = createParams(values);

                for (int i = 0; i < params.length; i++) {
                    Object field = fieldMap.get(params[i][0]);
                    // For the combo entries the value is an array, and an array's toString is not
                    // a number. setComboBoxSelection therefore falls back to index 0 for the
                    // non-editable combos, logging a parse warning for each one on every reset.
                    String value = params[i][1].toString();
                    putFieldValue(field, value);
                }
            }



            public boolean saveQuery(String name) {
                String path = getStorePath(name);
                boolean newQuery = false;
                boolean save;
                if (queryAlreadyExists(name)) {
                    int answer = DialogUtils.showConfirmation(GeneralView.this,
                                 "Overwrite the selected query?",
                                 JOptionPane.YES_NO_OPTION);
                    save = (answer == JOptionPane.YES_OPTION);
                } else {
                    //new query
                    save = true;
                    newQuery = true;
                }

                if (save) {
                    // Entries follow FIELD_NAMES order. A null selected item is stored as "".
                    Object[] values = new Object[] {
                        summaryField.getSelectedItem(),
                        triggerField.getSelectedItem(),
                        escField.getText(),
                        occurencesField.getText(),
                        new Boolean(subCheck.isSelected()),
                        startMinField.getSelectedItem(),
                        startMaxField.getSelectedItem(),
                        new Integer(ackCombo.getSelectedIndex()),
                        ackMinField.getSelectedItem(),
                        ackMaxField.getSelectedItem(),
                        new Integer(clearCombo.getSelectedIndex()),
                        clearMinField.getSelectedItem(),
                        clearMaxField.getSelectedItem(),
                        new Integer(resolvedTimeCombo.getSelectedIndex()),
                        resolvedTimeMinField.getSelectedItem(),
                        resolvedTimeMaxField.getSelectedItem(),
                        durationField.getText(),
                        new Integer(timeUnitCombo.getSelectedIndex()),
                    };
                    Object[][] params = createParams(values);
                    for (int i = 0; i < params.length; i++) {
                        String key = params[i][0].toString();
                        String value = params[i][1] != null ? params[i][1].toString() : "";
                        prefs.put(path, key, value);
                    }
                }
                // Returns true only when a new query was written. An overwrite of an existing
                // query returns false, as does a declined one.
                return newQuery ? save : false;
            }


            private boolean queryAlreadyExists(String name) {
                String path = getStorePath(name);
                String[] keys = prefs.keys(path);
                // A query exists only if its node holds at least one key. An empty node counts as
                // absent, matching the filter in getSavedQueryNames.
                return keys.length > 0;
            }


            public void loadQuery(String name) {
                setupFieldMap();
                String path = getStorePath(name);
                String[] keys = prefs.keys(path);
                // Stored keys with no matching field are ignored. Fields the stored query has no
                // key for keep their current value, because nothing is reset first.
                for (int i = 0; i < keys.length; i++) {
                    Object field = fieldMap.get(keys[i]);
                    if (field != null) {
                        String value = prefs.get(path, keys[i], "");
                        putFieldValue(field, value);
                    }
                }
            }


            /**
             * Components of any other type are silently ignored.
             */
            private void putFieldValue(Object field, String value) {
                // field can be a JTextComponent, a JComboBox or a JCheckBox
                if (value == null) {
                    value = "";
                }
                if (field instanceof JTextComponent) {
                    JTextComponent tc = (JTextComponent) field;
                    tc.setText(value);

                } else if (field instanceof JComboBox) {
                    JComboBox combo = (JComboBox) field;
                    setComboBoxSelection(combo, value, 0);

                } else if (field instanceof JCheckBox) {
                    JCheckBox checkbox = (JCheckBox) field;
                    // Only the string "true", ignoring case, selects the box. Any other value,
                    // including "", clears it.
                    checkbox.setSelected(new Boolean(value).booleanValue());
                }
            }


            public void removeQueries(Object[] names) throws BackingStoreException {
                // A null array or null entries are skipped, not treated as errors.
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        if (names[i] != null) {
                            String path = getStorePath(names[i].toString());
                            prefs.remove(path);
                        }
                    }
                }
            }

            private static final String QUERIES_PATH =
                            "miranda/icontrol/incidentviewer/queries";


            private String getStorePath(String name) {
                // The name is appended as one more path segment, so a name containing "/" produces
                // a deeper path.
                return QUERIES_PATH + "/" + name;
            }


            private void setComboBoxSelection(JComboBox combo, String value, int def) {
                int index = -1;
                if (combo.isEditable()) {
                    combo.setSelectedItem(value);
                } else {
                    if (combo.getItemCount() > 0) {
                        // Non-editable combos store an index. JComboBox.setSelectedIndex throws
                        // IllegalArgumentException for any index outside -1 to getItemCount() - 1,
                        // so a stored index beyond the current list is not caught here. An empty
                        // combo always gets -1.
                        try {
                            index = Integer.parseInt(value);
                        } catch (NumberFormatException x) {
                            log.warn("setComboBoxSelection - failed to parse: " + value);
                            // The fallback is used only if it is a valid index, otherwise the
                            // selection is cleared.
                            if (def < combo.getItemCount()) {
                                index = def;
                            }
                        }
                    }
                    // an index of -1 clears the selection
                    combo.setSelectedIndex(index);
                }
            }


            private String askQueryName() {
                String name = null;
                String[] keys = getSavedQueryNames();
                final JComboBox combo = new JComboBox(keys);
                combo.setEditable(true);
                combo.setSelectedIndex(-1);

                // Queued because the modal dialog.setVisible call below blocks. The focus request
                // runs once the combo is inside a displayed window.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        combo.requestFocusInWindow();
                    }
                });

                final JOptionPane pane = new JOptionPane("Save query");

                // make the enter dismiss the dialog & setValue the combo box to its current entry
                KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

                JTextField editor = (JTextField) combo.getEditor().getEditorComponent();

                editor.getInputMap().put(enter, "pressed");
                editor.getActionMap().put("pressed",
                                new AbstractAction() {
                                    private static final long serialVersionUID =
                                                    -7294828411145162904L;

                                    public void actionPerformed(ActionEvent e) {
                                        // Commits the typed text into the combo's selection before
                                        // closing. Without this, Enter would close the dialog with
                                        // the previously selected item instead of what was typed.
                                        combo.setSelectedItem(combo.getEditor().getItem());
                                        pane.setValue("OK");
                                    }
                                });

                pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
                Object[] array = new Object[] {"Save query", combo};
                pane.setMessage(array);
                Object[] options = new Object[] {"OK", "Cancel"};
                pane.setOptions(options);

                JDialog dialog = pane.createDialog(GeneralView.this, "Save query");
                dialog.setVisible(true);
                Object result = pane.getValue();
                // Anything other than the "OK" option counts as cancel. That includes closing the
                // window, where the pane's value is not "OK".
                int answer = "OK".equals(result) ? JOptionPane.OK_OPTION : 1;
                if (answer == JOptionPane.OK_OPTION) {
                    Object item = combo.getSelectedItem();
                    if (item != null) {
                        name = item.toString();
                    }
                }
                // Null when the dialog is cancelled or no name was entered or selected.
                return name;
            }


            public String[] getSavedQueryNames() {
                String[] names =
                        prefs.childrenNames(QUERIES_PATH);

                // filter out names that actually do not contain any key/value pairs
                List<String> list = new ArrayList();
                for (int i = 0; i < names.length; i++) {
                    String path = getStorePath(names[i]);
                    String[] keys = prefs.keys(path);
                    // Child nodes without any key/value pairs are left out, so empty nodes never
                    // show up as queries.
                    if (keys != null && keys.length > 0) {
                        list.add(names[i]);
                    }
                }
                names = list.toArray(new String[list.size()]);
                return names;
            }


            public JMenuItem[] getSavedQueryMenuItems(String[] names) {
                JMenuItem[] items = null;
                // Null names yield an empty array rather than null. Every item shares the one
                // loadActionListener.
                if (names != null) {
                    items = new JMenuItem[names.length];
                    for (int i = 0; i < names.length; i++) {
                        items[i] = new JMenuItem(names[i]);
                        items[i].addActionListener(loadActionListener);
                    }
                }
                if (items == null) {
                    items = new JMenuItem[0];
                }
                return items;
            }


            public String getDefaultQuery() {
                // The default is a key on the parent queries node, not a child node. This is why
                // it never appears in getSavedQueryNames. Returns null when none is stored.
                String name = prefs.get(QUERIES_PATH, "default", null);
                return name;
            }


            public void setDefaultQuery(String name) {
                prefs.put(QUERIES_PATH, "default", name);
            }


            class LoadQueryActionListener implements ActionListener {

                private void doLoadQuery(final String name) {
                    try {
                        // Worker.post blocks this caller until loadQuery returns while still
                        // pumping events. Exceptions thrown by the task come back here and are
                        // reported in a dialog.
                        Worker.post(new Task() {
                            public Object run() throws Exception {
                                loadQuery(name);
                                return null;
                            }
                        });
                    } catch (Exception x) {
                        log.error("doLoadQuery - loadQuery failed", x);
                        String msg = "Failed to load query \"" + name + "\".";
                        DialogUtils.showError(GeneralView.this, msg);
                    }
                }

                public void execute(final String name) {
                    execute(name, false);
                }

                public void execute(final String name, boolean saveDefault) {
                    // A null name is only logged. Nothing is loaded or searched.
                    if (name != null) {
                        doLoadQuery(name);
                        // The search runs only after the fields are filled, because doLoadQuery
                        // returns once the load has finished.
                        doClickSearch();
                        if (saveDefault) {
                            // Persisting the default is asynchronous, so the load and search do
                            // not wait for the preference write.
                            ThreadPool.start(new Runnable() {
                                public void run() {
                                    setDefaultQuery(name);
                                }
                            }, "save default query " + name);
                        }
                    } else {
                        log.error("LoadQueryActionListener.execute - name is null");
                    }
                }

                public void actionPerformed(ActionEvent e) {
                    // A JMenuItem with no explicit action command reports its text, which
                    // getSavedQueryMenuItems sets to the query name.
                    execute(e.getActionCommand());
                }
            }
        }



        class QueryManager {

            private final String RELOAD_TEXT = "Refresh";
            private final String REMOVE_TEXT = "Remove";
            private final String SET_DEFAULT_TEXT = "Set default";
            private final String CLEAR_DEFAULT_TEXT = "Clear default";

            private JPanel topPanel;

            private JList mainList;
            private DefaultListModel dataModel;

            private JButton loadButton = new JButton(RELOAD_TEXT);
            private JButton removeButton = new JButton(REMOVE_TEXT);
            private JButton setDefaultButton = new JButton(SET_DEFAULT_TEXT);
            private JButton clearDefaultButton = new JButton(CLEAR_DEFAULT_TEXT);

            private void init() {
                dataModel = new DefaultListModel();
                mainList = new JList(dataModel);
                mainList.setCellRenderer(new QueryRenderer());

                loadButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Reloads from preferences into the shared combo model first, then copies
                        // that into this dialog's list.
                        queryModel.reloadData();
                        loadModel();
                    }
                });
                removeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            int answer = DialogUtils.showConfirmation(GeneralView.this,
                                                         "Remove the selected queries?",
                                                         JOptionPane.YES_NO_OPTION);
                            if (answer == JOptionPane.YES_OPTION) {
                                removeSelections();
                            }
                        } catch (Exception x) {
                            log.error("QueryManager.removeButton - remove failed", x);
                            DialogUtils.showError(GeneralView.this,
                                     "Failed to remove the selected queries.");
                        }
                    }
                });
                setDefaultButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        Object value = mainList.getSelectedValue();
                        if (value != null) {
                            // The in-memory default is updated before the repaint so that
                            // QueryRenderer shows the new default in both lists.
                            defaultQuery = value.toString();
                            queryHelper.setDefaultQuery(defaultQuery);
                            mainList.repaint();
                            queryCombo.repaint();
                        }
                    }
                });
                clearDefaultButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        defaultQuery = null;
                        queryHelper.setDefaultQuery(defaultQuery);
                        mainList.repaint();
                        queryCombo.repaint();
                    }
                });

                ListSelectionListener selectListener = new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateButtonStates();
                    }
                };
                mainList.addListSelectionListener(selectListener);
                updateButtonStates();

                JPanel apanel = new JPanel(new GridLayout(0, 1, 0, 2));
                apanel.add(loadButton);
                apanel.add(removeButton);
                apanel.add(setDefaultButton);
                apanel.add(clearDefaultButton);

                Box bpanel = Box.createVerticalBox();
                bpanel.add(Box.createVerticalGlue());
                bpanel.add(apanel);
                bpanel.add(Box.createVerticalGlue());

                JPanel cpanel = new JPanel();
                cpanel.setLayout(new BoxLayout(cpanel, BoxLayout.Y_AXIS));

                cpanel.add(Box.createVerticalGlue());
                cpanel.add(bpanel);
                cpanel.add(Box.createVerticalGlue());

                topPanel = new JPanel(new BorderLayout(5, 5));
                topPanel.add(new JLabel("Saved queries"), BorderLayout.NORTH);
                topPanel.add(new JScrollPane(mainList), BorderLayout.CENTER);
                topPanel.add(cpanel, BorderLayout.EAST);
            }


            /**
             * The panel is built once, on the first call. The list is refilled from queryModel on
             * every show.
             */
            public void showDialog() {
                if (dataModel == null) {
                    init();
                }
                loadModel();
                mainList.clearSelection();
                Object[] options = new Object[] {"Close"};
                DialogUtils.showDialog(GeneralView.this,
                               topPanel,
                               "Manage Queries",
                               JOptionPane.DEFAULT_OPTION,
                               -1,
                               null,
                               options,
                               options[0]);
            }


            private void updateButtonStates() {
                // Remove and set-default act on the selection, so they are enabled only while a
                // row is selected. Clear-default stays enabled at all times.
                boolean selected = (mainList != null && mainList.getSelectedIndex() >= 0);
                removeButton.setEnabled(selected);
                setDefaultButton.setEnabled(selected);
            }

            private void removeSelections() throws Exception {
                Worker.post(new Task() {
                   public Object run() throws BackingStoreException {
                       Object[] values = mainList.getSelectedValues();
                       // Preferences are removed first, and both list models are updated only if
                       // that succeeds. A BackingStoreException leaves the lists unchanged and
                       // propagates to the remove button's error dialog. Names removed before the
                       // failure stay gone from the store.
                       queryHelper.removeQueries(values);

                       // Marks the removals as one adjusting sequence so selection listeners can
                       // treat them as a batch.
                       mainList.setValueIsAdjusting(true);
                       for (int i = 0; i < values.length; i++) {
                           Object name = values[i];
                           dataModel.removeElement(name);
                           // The entry must be dropped from both models, because the combo and the
                           // dialog list hold separate copies.
                           queryModel.removeElement(name);
                       }
                       mainList.setValueIsAdjusting(false);
                       return null;
                   }
                });
            }


            private void loadModel() {
                // the 2 gui lists are actually synchronized in the QueriesModel class
                // so we can only access the local dataModel when we've locked the queryModel
                synchronized (queryModel) {
                    dataModel.clear();
                    int n = queryModel.getSize();
                    for (int i = 0; i < n; i++) {
                        dataModel.addElement(queryModel.getElementAt(i));
                    }
                }
            }

        }



        class QueryRenderer extends DefaultListCellRenderer {

            private static final long serialVersionUID = -1199058890622440807L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                                            boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // The default query is shown in bold. If the font is already bold, it is shown in
                // italics so that it still stands out.
                if (value != null && value.equals(defaultQuery)) {
                    if ((getFont().getStyle() & Font.BOLD) == 0) {
                        setText("<html><b>" + value + "</b></html>");
                    } else {
                        setText("<html><i>" + value + "</i></html>");
                    }
                }
                return this;
            }

        }


        /**
         * Null maps to valueIfNull, and any negative result is clamped to 0. For example, -5 gives
         * 0, and null with valueIfNull 1000 gives 1000.
         */
        private static long toMillis(Number num, long valueIfNull) {
            long value = num != null ? num.longValue() : valueIfNull;
            return value < 0 ? 0 : value;
        }


      /**
       * This class is not designed for sub-classing - use private access.
       */
      private class QueryAction extends AbstractAction {

        private static final long serialVersionUID = 2617286042373256225L;
        private final Logger log = Logger.getLogger(QueryAction.class);
        private final int defaultPageSize = LogViewerUtil.getDefaultPageSize();
        private IncidentQuery currentQuery;
        private boolean valid = true;
        private boolean completed;

        public QueryAction() {
          super("Query");
        }

        public void actionPerformed(ActionEvent e) {
          execute();
        }

        /**
         * Succeeds only when a non-null result comes back without a remote exception. Buttons are
         * disabled for the duration and re-enabled in the finally block, whatever the outcome.
         */
        public boolean execute() {
          if (!isValid()) {
            log.warn("actionPerformed - skipped invalid query");
            return false;
          }

          boolean success = false;
          QueryResult result = null;
          if (log.isInfoEnabled()) {
            log.info("execute - " + currentQuery);
          }
          try {
            setCompleted(false);
            setStopEnabled(true);
            // Reset before each search so an earlier stop request does not carry over.
            shouldStop = false;
            table.timeRenderer.reloadFormatter();
            updateStatus("Searching...");

            result = doQuery();
            if (result == null) {
              log.error("actionPerformed - result is null");
            } else {
              Throwable x = result.getException();
              if (x != null) {
                // When handleTimeoutError returns true the status is left to it. Otherwise the
                // database exception's extra text, or the exception text, is shown.
                if (!LogViewerUtil.handleTimeoutError(x, statusLabel, GeneralView.this)) {
                  String msg;
                  if ((Object) x instanceof GSMDatabaseException) {
                    GSMDatabaseException dbx = (GSMDatabaseException) x;
                    msg = dbx.getExtraText();
                  } else {
                    msg = x.toString();
                  }
                  updateStatus("A remote exception occurred: " + msg);
                }
                log.warn("actionPerformed - remote exception", x);
              } else {
                success = true;
              }
            }

          } catch (Exception x) {
            log.error("actionPerformed - failed", x);
            updateStatus("An exception occurred: " + x);
          } finally {
            setCompleted(true);
            setStopEnabled(false);
            setNextPreviousEnabled(true);
            LogViewerUtil.setProgressValue(progressBar, 0, 0);	// reset
            if (success) {
              // The row count is shown only on success, so an error message set above stays
              // visible.
              updateRowsFoundStatus();
            }
          }
          // refresh the combo box presets
          loadComboPresets();

          if (success) {
            // Result is non-null here because success is set only after the null check. These
            // records come from the last query step only, not the whole table.
            List records = result.getResultList();
            if (!records.isEmpty()) {
              Incident inc = (Incident) records.get(records.size() -1);
              notifyContentListeners((Incident)null, inc);
            }
          }
          return success;
        }

        public boolean isCompleted() {
          return completed;
        }

        /**
         * May be called off the event dispatch thread; the change is then queued so Swing
         * components are touched only there. In that case completed is not yet updated when this
         * returns.
         */
        private void setCompleted(final boolean completed) {
          if (SwingUtilities.isEventDispatchThread()) {
            doSetCompleted(completed);
          } else {
            SwingUtilities.invokeLater(
              new Runnable() {
                @Override
                public void run() {
                  doSetCompleted(completed);
                }
              });
          }
        }

        private void doSetCompleted(boolean completed) {
          this.completed = completed;
          setStopEnabled(!completed);
          // Without a GSM connection the buttons are left as they are.
          if (isGsmConnected()) {
            searchGoButton.setEnabled(completed);
            refreshButton.setEnabled(completed);
            deleteButton.setEnabled(completed);
            fileSaveAsAction.setEnabled(completed);
            resetAllButton.setEnabled(completed);
          }
        }

        public boolean isValid() {
          return valid;
        }

        public void setValid(boolean valid) {
          this.valid = valid;
        }

        /**
         * Works on a copy because doQuery rewrites the time bounds, row limit and first row. The
         * stored query keeps the user's criteria.
         */
        private IncidentQuery getQueryClone() throws CloneNotSupportedException {
          return (IncidentQuery) getQuery().clone();
        }

        public IncidentQuery getClientQuery() throws CloneNotSupportedException {
          return addExternalConstraints(getQueryClone());
        }

        private IncidentQuery addExternalConstraints(IncidentQuery q) {
          return q;
        }

        /**
         * Created on first use, so this never returns null.
         */
        public IncidentQuery getQuery() {
          if (currentQuery == null) {
            currentQuery = new IncidentQuery();
          }
          return currentQuery;
        }

        public void setQuery(IncidentQuery query) {
          currentQuery = query;
        }

        /**
         * Rows still allowed before reaching total, capped at one page. For example, total 1000
         * with 950 rows loaded and page size 100 gives 50. At 1000 it gives 0, which ends the
         * query loop. A negative remainder is treated as 0.
         */
        private int getPageSize(int total) {
          int remainder = total - tableModel.getRowCount();
          if (remainder < 0) {
            log.warn("getPageSize - unexpected remainder: " + remainder);
            remainder = 0;
          }

          return Math.min(defaultPageSize, remainder);
        }

        /**
         * Runs the current query one time step at a time and fills the table
         * model with the results, updating the progress bar.
         *
         * @return the last query result
         */
        private QueryResult doQuery() throws Exception {
          QueryResult result = null;
          IncidentQuery q = getQueryClone();
          if (log.isInfoEnabled()) {
            log.info("doQuery - q: " + q);
          }
          if (q.startTimeMin == null) {
          }
          q.counting = false;
          q.firstRow = 0;
          tableModel.clearData();

          int total = LogViewerUtil.getMaxResults();
          // Also the starting point for searchDuration.
          long searchStart = System.currentTimeMillis();
          long stepSize = getStepSize();
          long maxEnd = toMillis((Number)q.startTimeMax, searchStart);
          // The lower end is the later of the requested minimum and the LogViewerUtil limit for
          // this upper end, so the search never goes below that limit.
          long minEnd = Math.max(toMillis((Number)q.startTimeMin, 0L), LogViewerUtil.getMinTimeLimit(maxEnd));
          q.startTimeMax = new Long(maxEnd);
          // The first window is the most recent stepSize span, and it never starts before minEnd.
          q.startTimeMin = new Long(Math.max(maxEnd - stepSize, minEnd));
          int step = 1;
          // Number of windows, used for the progress bar. For example, a 10 hour range with 3 hour
          // steps gives ceil(3.33) = 4.
          int stepTotal = (int) Math.ceil((maxEnd - minEnd) * 1.0/ stepSize);
          boolean completed = true;
          LogViewerUtil.setProgressValue(progressBar, step, stepTotal);
          q.maxRows = getPageSize(total);
          queryTimestampsBoundaries.clear();
          queryTimeout = false;

          // query one time step at a time, going back from the latest time
          while (q.maxRows > 0 && !isStopForced()) {
            LogViewerUtil.TimestampBondary timestampBondary = new LogViewerUtil.TimestampBondary(q.startTimeMin, q.startTimeMax);
            // Every window that is queried is recorded, including one that then fails or times
            // out.
            queryTimestampsBoundaries.add(timestampBondary);
            Object obj = getPluginValue(q);
            try {
              result = (QueryResult) obj;
            } catch (ClassCastException x) {
              // Logs the class loaders involved and where the class resource was found, then
              // rethrows.
              StringBuffer buf = new StringBuffer("[bug 22187]\n");
              buf.append("------------------------------------------\n");
              buf.append("ClassLoaders - contextual, expected, actual :\n");
              buf.append(Thread.currentThread().getContextClassLoader()).append('\n');
              buf.append(QueryResult.class.getClassLoader()).append('\n');
              buf.append(obj.getClass().getClassLoader()).append('\n');
              String name = "/com/briberia/icontrol/gsm/data/QueryResult.class";
              buf.append(name).append(" : ").append(getClass().getResource(name)).append('\n');
              buf.append(getClass().toString()).append('\n');
              buf.append("------------------------------------------\n");
              log.error("doQuery - " + buf);
              throw x;
            }

            // On failure the earlier boundaries are dropped and completed stays false, so the
            // progress bar is not set to full and the navigation buttons are left enabled.
            if (result == null || result.hasException()) {
              previousTimestampsBoundaries.clear();
              completed = false;
              break;
            }
            // A timeout marker ends the loop without an error. Completed stays true and the rows
            // already loaded are kept.
            if ("QUERY_TIMEOUT".equals(result.getCustomData())) {
              queryTimeout = true;
              break;
            }

            Collection<IncidentUI> data = asIncidentUIs(result.getResultList(), statusGetter);
            tableModel.addData(data);
            // Capped so the progress value never exceeds stepTotal.
            step = Math.min(step + 1, stepTotal);
            LogViewerUtil.setProgressValue(progressBar, step, stepTotal);

            long max = q.startTimeMax;
            long min = q.startTimeMin;
            // A collapsed window means the lower limit has been reached.
            if (max <= min) break;
            // The next window ends one millisecond before the previous start, so adjacent windows
            // never share a boundary value. For example, window [7000, 10000] with step 3000 and
            // minEnd 0 becomes [3999, 6999].
            max = Math.max(min - 1, minEnd);
            min = Math.max(max - stepSize, minEnd);
            q.startTimeMax = new Long(max);
            q.startTimeMin = new Long(min);
            // Recomputed after each step because tableModel now holds more rows.
            q.maxRows = getPageSize(total);
          }	// while repeat query

          searchDuration = System.currentTimeMillis() - searchStart;
          if (completed) {
            LogViewerUtil.setProgressValue(progressBar, stepTotal, stepTotal);
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextPeriodButton.setEnabled(false);
          }
          resetProgressBar();
          // Only the last step's result is returned; earlier pages are already in the table.
          return result;
        }
      }	// QueryAction


      private class RowPopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {

        private MainTable table;
        private Action defaultAction;
        private Object[] popupItems;
        private boolean gsmLost;
        private FilterOnThisValueAction filterOnThisValueAction;
        private LogViewerUtil.SearchThisValueAction searchThisValueAction;

        public RowPopupHandler(MainTable table,
                               Action defaultAction,	// can be null
                               Object[] items) {
          this.table = table;
          this.defaultAction = defaultAction;
          popupItems = items;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
          // Every click is ignored once the GSM connection is lost.
          if (gsmLost) return;

          if (SwingUtilities.isRightMouseButton(e)) {
            showPopup(e);
          }

          if (SwingUtilities.isLeftMouseButton(e) &&
              e.getClickCount() >= 2 && defaultAction != null) {
            // The default action receives a null event.
            defaultAction.actionPerformed((ActionEvent) null);	// may be null
          }
        }

        private JPopupMenu getPopup(MouseEvent e) {
          JPopupMenu popup = new JPopupMenu();
          // Popup entries follow the search button, so they are disabled while a search runs.
          boolean searchEnable = searchGoButton.isEnabled();
          if (popupItems != null && popupItems.length > 0) {
            for (int i=0; i<popupItems.length; i++) {
              Object item = popupItems[i];
              if (item instanceof Action) {
                Action action = (Action) item;
                action.setEnabled(searchEnable);
                JMenuItem newItem = popup.add(action);
                // A menu item is disabled when the GSM is lost. Update actions are also disabled
                // when they do not apply to the selected incidents.
                boolean applicable = !gsmLost;
                if (applicable && item instanceof UpdateIncidentAction) {
                  UpdateIncidentAction updateAction = (UpdateIncidentAction) item;
                  IncidentUI[] incs = table.getSelectedModelEntries();
                  applicable = updateAction.checkApplicable(incs);
                }
                newItem.setEnabled(applicable);
              } else if ("MENU_OP_MODES".equals(item)) {
                // Mode actions are built from the trigger of every selected incident.
                IncidentUI[] incs = table.getSelectedModelEntries();
                List<AlarmDescriptor> list = new ArrayList<AlarmDescriptor>();
                for (int j=0; j<incs.length; j++) {
                  AlarmDescriptor desc = incs[j].getTrigger();
                  list.add(desc);
                }
                AlarmGuiUtils.addModeActions(GeneralView.this, popup, list, gsm);
              } else if ("MENU_SEARCH_FILTERS".equals(item)) {
                if (table.getColumnCount() > 1 && !isCompact()) {
                  // only if there are more than one column to select from
                  int col = table.getColumnModel().getColumnIndexAtX(e.getX());
                  TableColumn tableColumn = table.getColumnModel().getColumn(col);
                  // Model index, since view columns may be in a different order.
                  int index = tableColumn.getModelIndex();
                  JComponent[] components = getRelatedComboBox(index);
                  if (components != null) {		// not all the fields have a combo box
                    filterOnThisValueAction = new FilterOnThisValueAction(table, components, searchAction);
                    filterOnThisValueAction.updatePopupMenu(col, popup);
                    searchThisValueAction = new LogViewerUtil.SearchThisValueAction(resetAllAction, filterOnThisValueAction);
                    searchThisValueAction.updatePopupMenu(col, popup);
                    filterOnThisValueAction.setEnabled(searchEnable);
                    searchThisValueAction.setEnabled(searchEnable);
                    popup.addSeparator();
                  }
                }
              } else if (item instanceof Component) {
                Component component = (Component) item;
                component.setEnabled(searchEnable);
                popup.add((Component) item);
              }
            }
          }
          return popup;
        }

        public void showPopup(MouseEvent e) {
          // No popup appears without a selected row.
          if (table.getSelectedRowCount() > 0) {
           getPopup(e).show(e.getComponent(), e.getX(), e.getY());
          }
        }

        public void setGSMLost(boolean lost) {
          gsmLost = lost;
        }
      }


      /**
       * Exports the table content to a local CSV file.
       * This class is not designed for sub-classing - use private access.
       */
      private class FileSaveAsAction extends AbstractAction {

        private static final long serialVersionUID = 3570683718136875953L;
        private final Logger log = Logger.getLogger(FileSaveAsAction.class);
        public static final char CSV_SEPARATOR = ',';
        public static final char CSV_STRING_MARKER = '"';

        FileSaveAsAction() {
          super("Export...",
                new ImageIcon(FileSaveAsAction.class.getResource("/com/briberia/icontrol/web/images/shortcutIcons/save.gif")));
        }

        public void actionPerformed(ActionEvent e) {
          File file = Util.chooseFile(GeneralView.this, ".csv", true);
          if (file == null) {
            return;
          }

          if (log.isInfoEnabled()) log.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
          // Holds the table model lock for the whole export so rows cannot change while they are
          // written.
          synchronized (tableModel) {
            try {
              writeResults(file);
            } catch (Exception x) {
              log.error("actionPerformed - failed", x);
              // Any failure, including an unwritable file, is reported in a dialog; a partly
              // written file is left in place.
              showErrorDialog("Failed to save to file \""+ file.getAbsolutePath()+ "\".");
            }
          }
        }

        /**
         * Write relevant fields to file.
         * @param file the file to write the table rows into
         * @throws java.io.IOException if failed to write to file
         */
        private void writeResults(File file) throws IOException {
          TableColumnModel colModel = table.getColumnModel();
          BufferedWriter writer = null;
          try {
            // FileWriter uses the platform default encoding.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(buildHeaderString(colModel));
            int rowCount = getEntryCount();
            for (int row = 0; row < rowCount; row++) {
              writer.write(buildRowString(colModel, row));
            }
            writer.flush();
          } finally {
            if (writer != null) {
              try {
                writer.close();
              } catch (IOException x) {
                log.warn("writeResults - failed to close - ignore", x);
              }
            }
          }
        }

        private String buildHeaderString(TableColumnModel colModel) {
          StringBuffer buf = new StringBuffer();
          int colCount = colModel.getColumnCount();
          for (int i=0; i<colCount; i++) {
            if (i > 0) {		// don't add to the end
              buf.append(CSV_SEPARATOR);
            }
            // Each header label comes from the model column behind that view position, so the
            // header follows the on-screen column order.
            int col = colModel.getColumn(i).getModelIndex();
            String headerLabel;
            if (columnProperties.isDynamicColumn(col)) {
              LogViewerUtil.DynamicColumn dynamicColumn = columnProperties.getDynamicColumn(col);
              headerLabel = dynamicColumn.getHeaderLabel();
            } else {
              headerLabel = tableModel.getColumnName(col);
            }
            buf.append(CSV_STRING_MARKER).append(headerLabel).append(CSV_STRING_MARKER);
          }
          // With no columns, no line separator is added and the header is empty.
          if (buf.length() > 0) {
            buf.append(Util.getLineSeparator());
          }
          return buf.toString();
        }

        private String buildRowString(TableColumnModel colModel, int row) {
          StringBuffer buf = new StringBuffer();
          int colCount = colModel.getColumnCount();
          for (int i=0; i<colCount; i++) {
            if (i > 0) {		// don't add to the end
              buf.append(CSV_SEPARATOR);
            }
            buf.append(buildCellString(row, i));
          }
          if (log.isDebugEnabled()) log.debug("actionPerformed - writing: " + buf);
          buf.append(Util.getLineSeparator());
          return buf.toString();
        }

        private String buildCellString(int row, int col) {
          DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
          StringBuffer buf = new StringBuffer();
          buf.append(CSV_STRING_MARKER);
          try {
            String str = getStringValueAt(row, col, formatter);
            if (str != null) {
              buf.append(str);
            }
          } catch (Exception x) {
            log.error("buildCellString - failed - (" + row + "," + col + ")" + " - " + tableModel, x);
            buf.append("??? exception ???");
          }
          buf.append(CSV_STRING_MARKER);
          return buf.toString();
        }
      }	// end inner class FileSaveAsAction

	// end inner class FileSaveAsAction

      /**
       * Asks the server to repair the database tables.
       */
      class RepairDatabaseAction extends AbstractAction {

        private static final long serialVersionUID = 5136224469383281111L;

        RepairDatabaseAction() {
          super("Repair database", LogViewerUtil.BLANK_ICON);
        }

        /**
         * Sends the REPAIR_TABLES command through the plugin. The status returns to Ready only
         * when no remote exception comes back, and a null result ends in the catch branch.
         */
        public void actionPerformed(ActionEvent e) {
          try {
            updateStatus("Repairing...");
            EventQuery query = new EventQuery();
            query.command = "REPAIR_TABLES";
            QueryResult result = (QueryResult) getPluginValue(query);
            if (result.hasException()) {
              updateStatus("A remote exception occurred: " + result.getException() + "; see log for details.");
              log.warn("RepairDatabaseAction.actionPerformed", result.getException());
            } else {
              updateStatus("Ready");
            }
          } catch (Exception exception) {
            updateStatus("An exception occurred: " + exception);
            log.error("RepairDatabaseAction.actionPerformed", exception);
          }
        }
      }	// end inner class RepairDatabaseAction

        
        /**
         * Re-evaluates the dependent update options when auto-update is toggled, and saves the
         * settings on every item change.
         */
        class AutoUpdateManager implements PropertyChangeListener, ItemListener {
            /**
             * Registered for the "enabled" property only. The options are reapplied only when
             * auto-update is checked.
             */
            public void propertyChange(PropertyChangeEvent evt) {
                if (autoUpdateCheck.isSelected())
                    refreshAutoUpdateOption();
            }
            /**
             * Options are reapplied only while the checkbox is enabled, but the setting is saved
             * on every toggle.
             */
            public void itemStateChanged(ItemEvent e) {
                if (autoUpdateCheck.isEnabled())
                    refreshAutoUpdateOption();
                saveAutoUpdateSettings();
            }
        }

  
        private class AddColumnAction extends AbstractAction {
            private static final long serialVersionUID = -7156975042666536850L;
            private final Logger log = Logger.getLogger(AddColumnAction.class);
            private int activeColumn = -1;
            
            public AddColumnAction(MainTable table, String name, int col) {
                super(name);
                setActiveColumn(col);
            }
            
            public int getActiveColumn() { return activeColumn; }
            public void setActiveColumn(int column) { activeColumn = column; }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doAddColumn();
                } catch(RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }
            
            private void doAddColumn() {
                if (log.isInfoEnabled())
                    log.info("doAddColumn - "+getActiveColumn());
                // a negative column adds all remaining columns
                int col = getActiveColumn();
                if (col < 0) {
                    addRemainingColumns();
                } else {
                    table.addColumn(table.createCustomColumn(col));
                }
            }
        }

        
        /**
         * Asks for a comment, then applies actionType to every selected incident.
         */
        private class UpdateIncidentAction extends AbstractAction {
            private static final long serialVersionUID = 6629093798181183618L;
            private final Logger log = Logger.getLogger(UpdateIncidentAction.class);
            
            protected int actionType;
            protected String text;
            protected String title;
            protected UpdateConfirmPanel dataPanel;
            
            public UpdateIncidentAction(int actionType, String name, String title) {
                super(name);
                this.actionType = actionType;
                this.text = name;
                this.title = title;
            }
            
            public String toString() {
                return text;
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doAction();
                } catch(Exception x) {
                    log.error("UpdateIncidentAction.actionPerformed - failed "+text+" - "+actionType, x);
                }
            }
            
            protected void doAction() throws Exception {
                IncidentUI[] incs = table.getSelectedModelEntries();
                if (confirm(incs)) {
                    try {
                        doUpdate(incs);
                    } catch(Throwable x) {
                        log.error("doAction - failed", x);
                        showErrorDialog("Failed to update incident.");
                    }
                }
            }
            
            protected UpdateConfirmPanel getDataPanel() {
                if (dataPanel == null)
                    dataPanel = new UpdateConfirmPanel("Please enter a comment.");
                // One panel is reused across invocations, so its text is cleared each time.
                // Otherwise the previous comment would reappear.
                dataPanel.setTextAreaContent("");
                return dataPanel;
            }
            
            protected boolean confirm(IncidentUI[] incs) {
                boolean ok = false;
                
                UpdateConfirmPanel panel = getDataPanel();
                
                Object[] options = new Object[] {
                    "OK",
                    "Cancel"
                };
                
                int option = DialogUtils.showDialog(GeneralView.this, panel, title, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, panel.getInitialComponent());
                  // "OK" is at index 0 of the options, and 0 equals JOptionPane.OK_OPTION.
                  // "Cancel" (1) and closing the dialog (-1) both count as a refusal.
                  ok = (option == JOptionPane.OK_OPTION);
                
                
                return ok;
            }
            
            private void doUpdate(IncidentUI[] incs) throws Throwable {
                // Relies on confirm having already called getDataPanel, which creates the panel.
                assert (dataPanel != null);
                
                // The same comment goes to every selected incident, one call each. The first
                // failure stops the loop, so later incidents stay unchanged, and doAction reports
                // a single error.
                for (int i=0; i<incs.length; i++)
                    GeneralView.this.updateIncident(incs[i].getId(), actionType, null, dataPanel.getTextAreaContent());
            }
            
            /**
             * True as soon as one selected incident qualifies. An empty selection gives false.
             */
            public boolean checkApplicable(IncidentUI[] incs) {
                boolean applicable = false;
                for (int i=0; i<incs.length; i++) {
                    if (checkApplicable(incs[i])) {
                        applicable = true;
                        break;
                    }
                }
                return applicable;
            }
            
            public boolean checkApplicable(IncidentUI inc) {
                // Each action code has its own state test on the incident. Codes not listed here
                // are always applicable.
                switch (actionType) {
                case 10:
                    return !inc.isAcked() && !inc.isCleared();
                case 11:
                    return inc.isAcked() && !inc.isCleared();
                case 20:
                    return inc.isClearable();
                case 21:
                    return inc.isCleared();
                case 30:
                    return inc.getEscalations().intValue() < Integer.MAX_VALUE;
                case 31:
                    return inc.getEscalations().intValue() > 0;
                case 50:
                    return inc.getParent() == null;
                case 51:
                    return inc.getParent() != null;
                }
                return true;
            }
        }

        
        /**
         * Runs alarm snooze and schedule actions through AlarmHelper menu items instead of
         * updating the incident.
         */
        private class IncidentAlarmAction extends UpdateIncidentAction {
            private static final long serialVersionUID = 1L;

            public IncidentAlarmAction(int actionType, String name, String title) {
                super(actionType, name, title);
            }
            
            public boolean checkApplicable(IncidentUI inc) {
                // With more than one row selected, the per-incident menu check is skipped and the
                // action is always offered. With a single row, the first generated menu item's
                // enabled state decides.
                if (table.getSelectedModelEntries().length > 1) {
                    // with several entries selected the action is always offered
                    return true;
                }
                AlarmDescriptor desc = inc.getTrigger();
                JMenuItem[] menuItems;
                switch(actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel, Collections.singleton(desc));
                    // The first generated menu item's enabled state stands for whether the action
                    // applies to this trigger.
                    return menuItems[0].isEnabled();
                case 25:
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel, Collections.singleton(desc));
                    return menuItems[0].isEnabled();
                }
                return true;
            }
            
            public void actionPerformed(ActionEvent e) {
                IncidentUI[] incs = table.getSelectedModelEntries();
                AlarmDescriptor[] descs = new AlarmDescriptor[incs.length];
                for (int i=0; i<incs.length; i++)
                    descs[i] = incs[i].getTrigger();
                
                JMenuItem[] menuItems;
                switch(actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel, Arrays.asList(descs));
                    // Each action command is matched to a fixed index in the items returned by
                    // createSnoozeItems, from 0 for "5 min" to 6 for "Desnooze". That item order
                    // must match these indexes. A command that matches none of the strings does
                    // nothing.
                    if (StringUtils.equals(e.getActionCommand(), "5 min")) {
                        menuItems[0].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "10 min")) {
                        menuItems[1].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "20 min")) {
                        menuItems[2].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "30 min")) {
                        menuItems[3].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "60 min")) {
                        menuItems[4].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "Until...")) {
                        menuItems[5].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "Desnooze")) {
                        menuItems[6].getAction().actionPerformed(e);
                    }
                    break;
                case 25:
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel, Arrays.asList(descs));
                    // Scheduling always triggers the first generated item, for all selected
                    // triggers.
                    menuItems[0].getAction().actionPerformed(e);
                    break;
                }
            }
        }


        /**
         * Edits the resolution of a single incident, prefilled with the current text.
         */
        private class EditResolutionAction extends UpdateIncidentAction {
            private static final long serialVersionUID = 2662417874052761970L;
            private final Logger log = Logger.getLogger(EditResolutionAction.class);
            
            public EditResolutionAction() {
                super(41, "Edit resolution...", "Edit Resolution");
            }
            
            protected void doAction() throws Exception {
                IncidentUI[] incs = table.getSelectedModelEntries();
                // Both an empty selection and a multiple selection get this error. Only exactly
                // one incident proceeds.
                if (incs.length != 1) {
                    showErrorDialog("You may edit the resolution for only one incident at a time.");
                } else {
                    IncidentUI inc = incs[0];
                    UpdateConfirmPanel panel = getDataPanel();
                    panel.setTextAreaContent(inc.getPeer().getResolution());
                    if (confirm(incs)) {
                        try {
                            updateIncident(inc.getId(), actionType, null, panel.getTextAreaContent());
                        } catch(Throwable x) {
                            log.error("doAction - failed", x);
                            showErrorDialog("Failed to update incident.");
                        }
                    }
                }
            }
            
            /**
             * Unlike the base version this does not clear the text, because doAction fills it with
             * the current resolution just before showing the dialog.
             */
            protected UpdateConfirmPanel getDataPanel() {
                if (dataPanel == null)
                    dataPanel = new UpdateConfirmPanel("Resolution");
                return dataPanel;
            }
        }

        
        private class RemoveIncidentTemplateAction extends AbstractAction {
            private static final long serialVersionUID = 330L;
            private final Logger log = Logger.getLogger(RemoveIncidentTemplateAction.class);

            public RemoveIncidentTemplateAction() {
                super("Remove corresponding incident templates");
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    remove();
                } catch(RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                    showErrorDialog("Failed to remove incident template.");
                }
            }
            
            private void remove() {

                if (table.getColumnCount() > 1) {
                    IncidentUI[] incs = table.getSelectedModelEntries();
                    List<URI> list = new ArrayList<URI>();
                    for (int i=0; i<incs.length; i++) {
                        AlarmDescriptor desc = incs[i].getTrigger();
                        list.add(desc.getURI());
                    }
                    final URI[] URIs = list.toArray(new URI[list.size()]);
                    if (pluginHandle != null) {

                        AlarmDescriptor[] descs = null;
                        try {
                            // With no URIs the fetch is skipped and descs stays null, which leads
                            // to the "No template to delete." message. Worker.post runs the task
                            // off the event thread and returns only when it finishes, while still
                            // dispatching UI events.
                            if (URIs.length > 0) {
                                descs = (AlarmDescriptor[])Worker.post(
                                        new foxtrot.Task() {
                                            public Object run() throws Exception {
                                                return gsm.getPluginConfiguration(pluginHandle, URIs);
                                            }
                                        }
                                );
                            }
                        } catch (Exception e) {
                            // On failure descs stays null, so after this error the code also
                            // reports "No template to delete." and returns.
                            log.error("remove", e);
                            DialogUtils.showError(GeneralView.this, "Unable to get SQL log plugin configuration");
                        }

                        // if descriptors are not templates, set them to null
                        boolean none = true;
                        if (descs != null && descs.length > 0) {
                            for (int i=0; i<descs.length; i++) {

                                // Non-template descriptors are nulled in place rather than
                                // removed, so the array keeps one slot per selected URI. doRemove
                                // therefore receives nulls mixed with templates.
                                if (IncidentHelper.detectIncidentTrigger(descs[i]) == false)
                                    descs[i] = null;
                                else
                                    none = false; // there's at least one template to delete
                            }
                        }
                        if (none) { // if no templates found, exit
                            DialogUtils.showError(GeneralView.this, "No template to delete.");
                            return;
                        }

                        int choice = DialogUtils.showConfirmation(GeneralView.this, "Remove the selected incident templates?",JOptionPane.OK_CANCEL_OPTION);
                        // The dialog uses OK_CANCEL_OPTION, but comparing with YES_OPTION works
                        // because YES_OPTION and OK_OPTION are both 0.
                        if (choice == JOptionPane.YES_OPTION) {
                            try {
                                // Final copy so the anonymous task can capture the filtered array.
                                final AlarmDescriptor[] descsWorker = descs;
                                Object obj = Worker.post(
                                        new foxtrot.Task() {
                                            public Object run() throws Exception {
                                                int count = IncidentViewerUIFactory.doRemove(descsWorker, gsm);
                                                return new Integer(count);
                                            }
                                        }
                                );
                                // Number of templates doRemove reports as removed. Zero triggers
                                // the warning below.
                                int count = ((Integer)obj).intValue();

                                if (count == 0) {
                                    String msg = "No entry was removed.\nMake sure you have selected a template.";
                                    log.error("remove - "+msg);
                                    DialogUtils.showWarning(GeneralView.this, msg);
                                }

                            } catch (Exception x) {
                                log.error("remove - failed", x);
                                DialogUtils.showError(GeneralView.this, "Failed to remove incident template.");
                            }
                        }
                    } else {
                        log.error("remove - plugin handle is null");
                        DialogUtils.showError(GeneralView.this, "Plug-in handle is null");
                    }
                }
            }
        }

        
        class SaveQueryAction extends AbstractAction {
            private static final long serialVersionUID = 4382667164974364646L;

            SaveQueryAction() {
                super("Save current criteria as...");
            }
            
            public void actionPerformed(ActionEvent e) {
                String name = null;
                try {
                    // A null name means no query is saved. That covers both a cancelled prompt and
                    // a failure to list existing queries.
                    name = queryHelper.askQueryName();
                } catch(Exception x) {
                    log.error("SaveQueryAction.actionPerformed - failed to retrieve existing queries.", x);
                    DialogUtils.showError(GeneralView.this, "Unable to show current queries.");
                }
                if (name != null) {
                    try {
                        final String finalName = name;
                        Worker.post(new foxtrot.Task() {
                            public Object run() throws Exception {
                                // The model gains the name only when saveQuery reports success.
                                if (queryHelper.saveQuery(finalName)) {
                                    queryModel.addElement(finalName);
                                }
                                return null;
                            }
                        });
                    } catch (Exception x) {
                        DialogUtils.showError(GeneralView.this, "Failed to save current criteria as \""+name+"\".");
                    }
                }
            }
        }


        class ManageQueriesAction extends AbstractAction {
            private static final long serialVersionUID = 5402163154756036110L;
            private QueryManager manager;
            ManageQueriesAction() {
                super("Manage queries...");
            }
            public void actionPerformed(ActionEvent e) {
                // Created on first use and reused afterwards.
                if (manager == null)
                    manager = new QueryManager();
                manager.showDialog();
            }
        }

        
        class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {
            public void addTimeZoneColumn(String headerLabel, String timeZoneFormat, TimeZone timeZone, int baseColumnIndex) {
              
                // baseColumnIndex selects an entry of BASE_COLUMN, which gives the model column
                // the new time-zone column derives its timestamps from.
                int baseColumnModelIndex = MainTableModel.BASE_COLUMN[baseColumnIndex];
                // The column must exist in the model first. The view column is then built for the
                // model index returned here.
                int modelIndex = tableModel.addDynamicColumn(timeZone, baseColumnModelIndex, timeZoneFormat, headerLabel);
                DateFormat pattern = LogViewerUtil.createDateFormatter(timeZoneFormat);
                LogViewerUtil.BasicTimestampRenderer basicTimestampRenderer = new LogViewerUtil.BasicTimestampRenderer(pattern);
                TableColumn tableColumn = table.createColumn(modelIndex);
                tableColumn.setCellRenderer(basicTimestampRenderer);
                tableColumn.setHeaderValue(headerLabel);
                table.addColumn(tableColumn);
            }
        }


        /* Configure auto-update and refresh rate */
        
        private JPanel createAutoUpdatePanel(PreferencesFacade prefs) {
            
            // create components
            boolean selected = prefs.getBoolean("miranda/icontrol/incidentviewer/results", "auto-update", true);
            // Auto-update is on unless the preference says otherwise.
            autoUpdateCheck = new JCheckBox("Auto-update mode", selected);
            // dynamic update
            Component dynaUpdatePanel = createDynaUpdatePanel();

            // timed update
            Component autoRefreshPanel = createAutoRefreshPanel();
            
            // put in same group
            ButtonGroup bgroup = new ButtonGroup();
            // Grouped so that real-time update and timed refresh are mutually exclusive.
            bgroup.add(dynamicUpdateCheck);
            bgroup.add(autoRefreshCheck);
            
            // put update radio buttons inside panel
            JPanel radioPanel = new JPanel(new GridLayout(1, 0));
            radioPanel.add(dynaUpdatePanel);
            radioPanel.add(autoRefreshPanel);
            
            // put autoupdate panels inside another panel
            JPanel autoUpdatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            autoUpdatePanel.add(autoUpdateCheck);
            autoUpdatePanel.add(radioPanel);
            
            // Called before any listener is attached, so setting up the initial state does not
            // fire the managers or save preferences.
            refreshAutoUpdateOption();
            
            dynamicUpdateManager = new DynamicUpdateManager();
            // The managers follow both the enabled state and the selection of their radio button.
            // The refresh manager also follows spinner changes.
            dynamicUpdateCheck.addPropertyChangeListener("enabled", dynamicUpdateManager);
            dynamicUpdateCheck.addItemListener(dynamicUpdateManager);
            autoRefreshManager = new AutoRefreshManager();
            autoRefreshCheck.addPropertyChangeListener("enabled", autoRefreshManager);
            autoRefreshCheck.addItemListener(autoRefreshManager);
            autoRefreshSpinner.addChangeListener(autoRefreshManager);
            
            
            // manage auto-update check here
            
            AutoUpdateManager updateMgr = new AutoUpdateManager();
            autoUpdateCheck.addPropertyChangeListener("enabled", updateMgr);
            autoUpdateCheck.addItemListener(updateMgr);

            return autoUpdatePanel;
        }


        private Component createDynaUpdatePanel() {

            // get properties //
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            boolean selected = prefs.getBoolean("miranda/icontrol/incidentviewer/results", "dynamic-update", false);

            // create GUI components //
            dynamicUpdateCheck = new JRadioButton("Update entries in real time", selected);
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0D;
            // Zero weight keeps the button at its natural size, anchored at the line start.
            panel.add(dynamicUpdateCheck, c);
            return panel;
        }


        private Component createAutoRefreshPanel() {

            // create default values //
            final int min = 1; // min interval value
            final int max = 999; // max interval value
            int def = 10; // default interval value
            // Three columns of spinner storage fit the largest value, 999.
            int len = 3; // size of spinner storage

            // get properties //
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            boolean selected = prefs.getBoolean("miranda/icontrol/incidentviewer/results", "auto-refresh", false);
            // Read in seconds. The default of 10 ends up as 1 in minutes mode after conversion and
            // clamping.
            int interval = prefs.getInt("miranda/icontrol/incidentviewer/results", "auto-refresh-interval", 10);
            String unitText;
            if (refreshInSeconds) {
                unitText = " seconds";
            } else {
                unitText = " minutes";
                // The preference is kept in seconds; in minutes mode it is divided by 60 and
                // rounded with Math.rint, which rounds halves to the even neighbour. For example,
                // 90 s gives 1.5, which rounds to 2 minutes, and 150 s gives 2.5, which also
                // rounds to 2. The default of 10 s rounds to 0 and is then raised to the minimum
                // of 1 minute.
                interval = (int)Math.rint(interval/60D); // translate into minutes
            }
            // Clamp into the spinner's 1..999 range so a stored value outside it cannot be passed
            // as the spinner's initial value.
            if (interval < min) interval = min;
            else if (interval > max) interval = max;

            // create GUI components //
            autoRefreshCheck = new JRadioButton("Refresh every ", selected);
            autoRefreshSpinner = LogViewerUtil.createDefaultSpinner(len, interval, min, max, 1);
            autoRefreshRateLabel = new JLabel(unitText);
            autoRefreshRateLabel.setLabelFor(autoRefreshSpinner);

            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0D;

            panel.add(autoRefreshCheck, c);
            panel.add(autoRefreshSpinner, c);
            panel.add(autoRefreshRateLabel, c);

            return panel;
        }


		private void refreshAutoUpdateOption() {
			if (autoUpdateCheck.isEnabled() != isSearchDone) {
				autoUpdateCheck.setEnabled(isSearchDone);
			}
			if (log.isDebugEnabled()) {
				log.debug("refreshAutoUpdateOption - " + autoUpdateCheck.isEnabled());
			}
			// Both options derive their enabled state from autoUpdateCheck, so it has to be
			// updated first.
			refreshDynaUpdateOption();
			refreshAutoRefreshOption();
			// Keeps one of the two update modes selected, with dynamic update as the default.
			if (!autoRefreshCheck.isSelected() && !dynamicUpdateCheck.isSelected()) {
				dynamicUpdateCheck.setSelected(true);
			}
		}


		class DynamicUpdateManager implements PropertyChangeListener, ItemListener {
			private final Logger log = Logger.getLogger(DynamicUpdateManager.class);

			/**
			 * Registers for GSM events only when dynamic update is enabled, selected and backed by
			 * a valid query; a failed query clone also leads to deregistering.
			 */
			public void execute() {
				IncidentQuery q = null;
				if (dynamicUpdateCheck.isEnabled() 
						&& dynamicUpdateCheck.isSelected() 
						&& queryAction.isValid()) {
					try {
						q = queryAction.getClientQuery();
					} catch (CloneNotSupportedException x) {
						log.error("execute - failed", x);
					}
				}
				if (q != null) {
					registerEventConsumer();
				} else {
					deregisterEventConsumer();
				}
			}

			public void propertyChange(PropertyChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("propertyChange - " + e);
				}
				if (dynamicUpdateCheck.isSelected()) {
					execute();
				}
			}
			public void itemStateChanged(ItemEvent e) {
				if (log.isInfoEnabled()) {
					log.info("itemStateChanged - " + e);
				}
				if (dynamicUpdateCheck.isEnabled()) {
					execute();
				}
				saveAutoUpdateSettings();
			}
		}


		class AutoRefreshManager implements PropertyChangeListener, ItemListener, ChangeListener {
			private javax.swing. Timer timer;
			private TimerListener listener = new TimerListener();

			private int getInterval() {
				// Returns seconds. With refreshInSeconds false a spinner value of 5 means minutes
				// and yields 300; startRefresh then turns that into 300000 ms.
				int value = ((Integer)autoRefreshSpinner.getValue()).intValue();
				if (!refreshInSeconds) {
					value *= 60;
				}
				return value;
			}

			public void startRefresh() {
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.startRefresh - timer=" + timer);
				}
				// The old timer must be stopped before it is replaced, or it would keep firing the
				// shared listener alongside the new one.
				if (timer != null) {
					timer.stop();
				}
				int interval = getInterval() * 1000;
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.startRefresh - interval=" + interval);
				}
				timer = new javax.swing. Timer(interval, listener);
				timer.start();
			}

			public void stopRefresh() {
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.stopRefresh - timer=" + timer);
				}
				if (timer != null) {
					timer.stop();
					// Clearing the field lets a later stopRefresh be a no-op and a later
					// startRefresh start fresh.
					timer = null;
				}
			}

			public void execute() {
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.execute");
				}
				if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
					startRefresh();
				} else {
					stopRefresh();
				}
			}

			public void propertyChange(PropertyChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("AutoRefreshManager.propertyChange - " + e);
				}
				if (autoRefreshCheck.isSelected()) {
					execute();
				}
			}
			public void itemStateChanged(ItemEvent e) {
				if (log.isInfoEnabled()) {
					log.info("AutoRefreshManager.itemStateChanged - " + e);
				}
				if (autoRefreshCheck.isEnabled()) {
					execute();
				}
				saveAutoUpdateSettings();
			}
			public void stateChanged(ChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("stateChanged - " + e);
				}
				// A spinner change restarts the timer with the new interval only while
				// auto-refresh is active; the setting is saved either way.
				if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
					execute();
				}
				saveAutoUpdateSettings();
			}

			/**
			 * Repeatedly launches the refresh action, and stops
			 * the timer once the component is no longer showing.
			 */
			private class TimerListener implements ActionListener {
				public void actionPerformed(ActionEvent e) {
					if (log.isDebugEnabled()) {
						log.debug("AutoRefreshManager.TimerListener.actionPerformed - " + GeneralView.this);
					}
					// The timer stops itself once the panel is no longer on screen, so a closed
					// view stops issuing refreshes.
					if (isShowing()) {
						refreshAction.actionPerformed(e);
					} else {
						if (log.isInfoEnabled()) {
							log.info("TimerListener.actionPerformed - component not showing, stopping autorefresh");
						}
						stopRefresh();
					}
				}
			}
		}


		private void refreshDynaUpdateOption() {
			boolean avail = autoUpdateCheck.isEnabled() 
				&& autoUpdateCheck.isSelected();
			if (log.isDebugEnabled()) {
				log.debug("refreshDynaUpdateOption - " + avail);
			}
			dynamicUpdateCheck.setEnabled(avail);
		}


		private void refreshAutoRefreshOption() {
			boolean avail = autoUpdateCheck.isEnabled() 
				&& autoUpdateCheck.isSelected();
			if (log.isDebugEnabled()) {
				log.debug("refreshAutoRefreshOption - " + avail);
			}
			autoRefreshCheck.setEnabled(avail);
			autoRefreshSpinner.setEnabled(avail);
			autoRefreshRateLabel.setEnabled(avail);
		}


		/**
		 * Stores the state of the auto update & refresh controls
		 * in the Preferences, in a background thread.
		 */
		private void saveAutoUpdateSettings() {
			if (log.isDebugEnabled()) {
				log.debug("saveAutoUpdateSettings - " + this);
			}
			// All control states are read here on the calling thread, so the pooled thread that
			// writes the preferences never touches Swing components.
			final boolean autoUpdateSelected = autoUpdateCheck.isSelected();
			final boolean dynaUpdateSelected = dynamicUpdateCheck.isSelected();
			final boolean autoRefreshSelected = autoRefreshCheck.isSelected();
			// The interval is stored in seconds after conversion, not as the raw spinner value; in
			// minute mode a spinner value of 5 is saved as 300.
			final int autoRefreshInterval = autoRefreshManager.getInterval();
			ThreadPool.start(new Runnable() {
				public void run() {
					PreferencesFacade prefs = PreferencesFacade.getInstance();
					prefs.putBoolean("miranda/icontrol/incidentviewer/results", "auto-update", 
							autoUpdateSelected);
					prefs.putBoolean("miranda/icontrol/incidentviewer/results", "dynamic-update", 
							dynaUpdateSelected);
					prefs.putBoolean("miranda/icontrol/incidentviewer/results", "auto-refresh", 
							autoRefreshSelected);
					prefs.putInt("miranda/icontrol/incidentviewer/results", "auto-refresh-interval", 
							autoRefreshInterval);
				}
			}, "Save auto-update settings");
		}
    }

// end RowPopupHandler

    /** Enables the dependent components only while "Yes" is selected. */
	// Enables the dependent components only while "Yes" is selected
    private static class StateSelectionHandler implements ItemListener {
        private Component[] dependents;

        public StateSelectionHandler(final Component[] components) {
            this.dependents = components;
        }// end <init>

        public void itemStateChanged(final ItemEvent e) {
            // The item is compared with equals, so the "Yes" choice must be that String. A
            // deselect event also disables the dependents.
			// A combo change sends DESELECTED for the old item and then SELECTED for the new one.
			// The second event decides the final state, so any deselect disables.
            final boolean selected = (e.getStateChange() == ItemEvent.SELECTED)
                    && "Yes".equals(e.getItem());
            for (int i = 0; i < dependents.length; i++)
                dependents[i].setEnabled(selected);
        }// end itemStateChanged

    }// end StateSelectionHandler


    private static class UpdateConfirmPanel extends JPanel {
        private static final long serialVersionUID = 2953426808826872431L;
		private JTextArea textArea = new JTextArea(4, 30);

        public UpdateConfirmPanel(String textLabel) {
            JLabel label = new JLabel(textLabel);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            setLayout(new BorderLayout(0, 5));
            add(label, BorderLayout.NORTH);
            add(new JScrollPane(textArea), BorderLayout.CENTER);
        }
		/**
		 * Returns the component that should be given focus
		 * if the panel is used in a dialog. 
		 * @return the component to focus
		 */
        /**
         * Component that receives focus when the dialog opens.
         */
		public Component getInitialComponent() {
			return textArea;
		}
		public String getTextAreaContent() {
			return textArea.getText();
		}
        public void setTextAreaContent(String text) { 
            // A null text clears the area instead of being passed to setText.
			// Null becomes an empty string so the text area is always cleared.
            if (text == null)
                text = "";
            textArea.setText(text);
        }
    }

 // DetailController

	/**
	 * This is the listener to GSM's incident update events.
	 */
	private static class IncidentUpdateListener 
		implements UpdateListener {
		
		private static final Logger log 
			= Logger.getLogger(IncidentUpdateListener.class);

		private GeneralView view;

		public IncidentUpdateListener(GeneralView view) {
			assert view != null;
			this.view = view;
		}

		/**
		 * Receives an (asynchronous) GSM update event with new data, and
		 * wraps the actual processing in {@link SwingUtilities#invokeLater(Runnable)}.
		 *
		 * @param obj A Collection of IncidentUpdate elements.
		 * @see #processUpdateData(Collection)
		 */
		public void handleUpdate(Object obj) throws Exception {
			if (log.isDebugEnabled()) {
				log.debug("handleUpdate - " + obj + ", " + view);
			}
			// if GSM disconnected then discard update...
			if (!view.isGsmConnected()) return;
			// Any payload other than a Collection is dropped, and is only logged at debug level.
			if (obj instanceof Collection) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						processUpdateData((Collection)obj);
					}
				});
			} else if (log.isDebugEnabled()) {
				log.debug("handleUpdate - unexpected data: " + obj);
			}
		}

		/**
		 * The swing-safe update data handler: by the time we're here,
		 * we are already in EDT.
		 *
		 * @param events A Collection of IncidentUpdate elements
		 */
		protected void processUpdateData(Collection events) {
			// An empty batch changes nothing and triggers no re-registration.
			if (events.isEmpty()) return;
			IncidentUpdate udata = null;
			Incident[] finalChange = null;
			Object obj;
			for (Iterator iter = events.iterator(); iter.hasNext();) {
				obj = iter.next();
				if (obj instanceof IncidentUpdate) {
					udata = (IncidentUpdate)obj;
					if (udata.customData instanceof IncidentQuery) {
						// This probably means the update is from a DELETE call
						// its possible that some of our entries were deleted
						IncidentQuery subquery = (IncidentQuery)udata.customData;
						// A delete may have removed any shown rows, so the grid is reloaded
						// through the refresh button and the rest of the batch is skipped; the
						// reload covers it.
						if (subquery.forDelete) {
							if (log.isInfoEnabled()) {
								log.info("processUpdateData - udata.incident = " + udata.incident 
										+ ", " + subquery);
							}
							// need to refresh onscreen grid...
							view.refreshButton.doClick(0);
							if (view.detailView != null) {
								view.detailView.reload();
							}
							return;
						}
					} else if (udata.incident != null) {
						Incident[] change = updateView(udata);
						if (change != null) {
							// Only the last non-null change in the batch is kept, so content
							// listeners are notified once, with the final old/new pair.
							finalChange = change;
						}
					}
				}
			}
			if (finalChange != null) {
				view.updateRowsFoundStatus();
				// register again off the event thread
				ThreadPool.start(new Runnable() {
					// Re-registration runs on a pooled thread so the event thread is not held by
					// it.
					public void run() {
						view.registerEventConsumer();
					}
				}, "register Event Consumer");
				view.notifyContentListeners(finalChange);
			}
		}

		private Incident[] updateView(IncidentUpdate udata) {
			Incident[] change = null;
			
			Incident record = udata.incident;
			if (record == null) {
				log.error("updateTable - record is null in " + udata);
				return null;
			}

			IncidentUI current = null;
			// This marker means the record no longer matches the query and its row is removed
			// instead of replaced.
			boolean discarding = "OUT_OF_CRITERIA".equals(udata.customData);

			// find the row already showing this record, if any
			int row = -1;
			int count = view.getEntryCount();
			for (int i = 0; i < count; i++) {
				current = view.tableModel.getEntry(i);
				// Rows are matched by equality between the update record and each row's peer
				// incident.
				if (current != null && record.equals(current.getPeer())) {
					row = i;
					break;
				}
			}
			if (discarding && row < 0) {
				log.error("updateView - no row for discarded entry: " + record);
			}
			if (log.isDebugEnabled()) {
				log.debug("updateView - " + udata.customData + " - " + record + " - row " + row);
			}
			
			// remove or replace the existing row, or add a new one
			try {
				IncidentUI newEntry = null;
				if (row >= 0) {
					if (discarding) {
						view.tableModel.removeEntry(row, false);
						// A change is an {old, new} pair: null as old means an added row, null as
						// new means a removed row.
						change = new Incident[] {record, null};
					} else {
						newEntry = asIncidentUI(record, view.statusGetter);
						view.tableModel.setEntry(row, newEntry, false);
						change = new Incident[] {current.getPeer(), record};
					}
					// newEntry is null when the row was discarded, which makes matching detail
					// views load the incident themselves.
					view.detailController.updateAll(record.getId(), newEntry);
				} else {
					newEntry = asIncidentUI(record, view.statusGetter);
					view.tableModel.addEntry(newEntry, false);
					change = new Incident[] {null, record};
				}
			} catch (Exception x) {
				log.error("processUpdateData - failed: " + row + " : " + record);
			}
			return change;
		}
	} // IncidentUpdateListener

//end MainTable


    private static class MainTableFormat implements AdvancedTableFormat {

        private final MainTableModel model;

        MainTableFormat(final MainTableModel model) {
            this.model = model;
        }// end <init>

        public int getColumnCount() {
            return (model.getColumnCount());
        }

        public String getColumnName(final int column) {
            return (model.getColumnName(column));
        }

        public Object getColumnValue(final Object baseObject,
                                     final int column) {
            return (model.getColumnValue((IncidentUI)baseObject, column));
        }

        public Class<?> getColumnClass(final int column) {
            return (model.getColumnClass(column));
        }

        public Comparator getColumnComparator(final int column) {
            final Class<?> c = getColumnClass(column);
            // isAssignableFrom runs from the column class, so an Object-typed column also passes
            // this test and is sorted by descriptor text. The String check comes second, and the
            // column 7 state order applies only when neither test passes.
			// The checks run in this order. The state column reports Integer.class, which neither
			// of the first two checks matches, so it reaches the column test.
            if (c.isAssignableFrom(AlarmDescriptor.class))
                return (new DescriptorComparator());
            if (c.isAssignableFrom(String.class))
                return (GlazedLists.caseInsensitiveComparator());
            else if (column == MainTableModel.COLUMN_STATE)
                return (AlarmUtils.getStateComparator());
            else
                return (GlazedLists.comparableComparator());
        }// end getColumnComparator

    }//end MainTableFormat

	
	private static class MainTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 340l;
		private static final Logger log = Logger.getLogger(MainTableModel.class);

		/**
		 * Fixed columns use model indexes 0 to LAST_COLUMN with no gaps. TOTAL_COLUMNS is
		 * LAST_COLUMN + 1, and dynamic columns take indexes from TOTAL_COLUMNS upward.
		 */
		public static final int COLUMN_SUMMARY = 0;
		public static final int COLUMN_START = 1;
		public static final int COLUMN_ACK = 2;
		public static final int COLUMN_END = 3;
		public static final int COLUMN_CLEAR = 4;
		public static final int COLUMN_DURATION = 5;
		public static final int COLUMN_ESCALATIONS = 6;
		
		public static final int COLUMN_STATE = 7;
		public static final int COLUMN_STATUS = 8;
		public static final int COLUMN_TRIGGER = 9;
		public static final int COLUMN_ID = 10;
		public static final int COLUMN_OCCURENCES = 11;

		public static final int COLUMN_DEVICE_LABEL = 12;
		public static final int COLUMN_DEVICE_SHORT_LABEL = 13;
		public static final int COLUMN_DEVICE_SOURCE_ID = 14;
		public static final int COLUMN_DEVICE_COMMENTS = 15;
		public static final int COLUMN_DEVICE_FRAME = 16;
		public static final int COLUMN_DEVICE_RACK = 17;
		public static final int COLUMN_DEVICE_SLOT = 18;
		public static final int COLUMN_DEVICE_TYPE = 19;
		private static final int COLMETA_STATE = 1007;
		/**
		 * These are the date columns a dynamic column can be based on. getBaseColumnName returns
		 * their names in this same order.
		 */
		public static final int []BASE_COLUMN={COLUMN_START, COLUMN_ACK, COLUMN_END, COLUMN_CLEAR};
		
		public static final int LAST_COLUMN = 19;
		public static final int TOTAL_COLUMNS = 20;
		public static final List<Integer> EXCLUDE_COLUMNS_LIST = new ArrayList<Integer>(Arrays.asList(new Integer[]{COLUMN_DEVICE_RACK}));
		
		/**
		 * Start to clear covers model indexes 1 to 4, the same four date columns as BASE_COLUMN.
		 */
		public static final int RANGE_COL_TIME_A = COLUMN_START;
		public static final int RANGE_COL_TIME_Z = COLUMN_CLEAR;
		private final EventList entries = GlazedLists.eventList(new Vector<IncidentUI>());
		private DefaultEventTableModel glazedModel;
		
		private final Map<Integer,LogViewerUtil.DynamicColumn> mapOfDynamicColumn;
		public String[] getBaseColumnName(){
			
			String[] baseColumnName=new String[BASE_COLUMN.length];
			for(int t=0; t < BASE_COLUMN.length; t++){
				baseColumnName[t]=getColumnName(BASE_COLUMN[t]);
			}
			
			return baseColumnName;
		}

		private final Set<Integer> keys;

		/**
		 * Create new model.
		 */
		public MainTableModel() {
			keys = new HashSet<Integer>();
			// The insertion order of dynamic columns is kept.
			mapOfDynamicColumn = new LinkedHashMap<Integer,LogViewerUtil.DynamicColumn>();
		}

		/**
		 * Set the data to the provided set. Previous data is discarded. Can be called
		 * from any thread but table data change will take place in the swing thread.
		 * Set to null to clear the data.
		 */
		public void setData(final Collection<IncidentUI> data) {
			// Model changes and table events are kept on the event dispatch thread. From other
			// threads the work is queued with invokeLater, so it happens later than this call
			// returns.
			if(SwingUtilities.isEventDispatchThread()) doSetData(data);
			else SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					doSetData(data);
				}
			});
		}
		/**
		 * Runs on the event dispatch thread, so the nested addData call runs doAddData directly
		 * rather than queuing it. The clear and refill happen under one lock.
		 */
		private void doSetData(Collection<IncidentUI> data) {
			synchronized(this) {
				if(log.isDebugEnabled()) log.debug("setData - new=" + data + " old=" + entries);
				entries.clear();
				keys.clear();
				addData(data);
			}
			fireTableDataChanged();
		}
		public void addData(final Collection<IncidentUI> data) {
			if(data != null) {
				if(SwingUtilities.isEventDispatchThread()) doAddData(data);
				else SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						doAddData(data);
					}
				});;
			}
		}
		private void doAddData(Collection<IncidentUI> data) {
			// Each entry is added without its own full refresh, then one data-changed event covers
			// the whole batch.
			if(data != null) {
				synchronized(this) {
					for(IncidentUI inc : data) {
						doAddEntry(inc, false);
					}
				}
				fireTableDataChanged();
			}
		}
		public void clearData() {
			setData(null);
		}

		/**
		 * Add the incident to the model on the swing thread. Duplicates are ignored.
		 */
		private void addEntry(final IncidentUI inc, final boolean refresh) {
			if(SwingUtilities.isEventDispatchThread()) doAddEntry(inc, refresh);
			else SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					doAddEntry(inc, refresh);
				}
			});;
		}

		private void doAddEntry(IncidentUI inc, boolean refresh) {
			Integer id = inc.getId();
			synchronized(this) {
				// Entries with a null id or an id already in keys are skipped. This keeps keys
				// matching the ids held in entries.
				boolean valid = id != null && !keys.contains(id);
				if(log.isDebugEnabled()) log.debug("addEntry - " + id + " to " + keys);
				if(valid) {
					// The index is taken before the add, so it is the index of the new last row
					// used in the insert event.
					int row = entries.size();
					entries.add(inc);
					keys.add(id);
					// The trim runs after the add, so with 100 rows and a limit of 100, the entry
					// just added at index 100 is the one discarded.
					adjustTableSize();
					if(refresh) fireTableDataChanged();
					else fireTableRowsInserted(row, row);
				}else {
					if(log.isDebugEnabled()) log.debug("addEntry - " + id + " is a duplicate - " + keys);
				}
			}
		}

		/**
		 * Reduce the table size to the max results preference.
		 */
		private void adjustTableSize() {
    	EventList<IncidentUI> entries = this.entries;
    	int size = entries.size();
    	int maxRows = LogViewerUtil.getMaxResults();
    	if(log.isDebugEnabled()) log.debug("adjustTableSize - " + size + " -> " + maxRows);
    	// New entries are appended at the end, so once the table is full, the surplus is the
    	// newest rows. The first maxRows entries are kept.
    	int diff = size-maxRows;
    	// Each pass removes the row at index maxRows, so the next surplus row slides into that
    	// index. For example, 105 rows with a limit of 100 gives diff 5, and index 100 is removed
    	// five times, leaving rows 0 to 99. When size is at or below the limit, diff is zero or
    	// negative and nothing is removed.
    	for(int i = 0; i < diff; i++) {
    		try {
        		// keep removing the first entry past the limit
				IncidentUI entry = entries.get(maxRows);
				keys.remove(entry.getId());
				removeEntry(maxRows, false);
			} catch(RuntimeException x) {
        		log.error("adjustTableSize - failed to discard entry " + maxRows, x);
			}
    	}
    }

		/**
		 * Remove row from model.
		 */
		private void removeEntry(int row, boolean refresh) {
			synchronized(this) {
				// Out-of-range rows are ignored with no event. A removed entry also drops its id
				// from keys.
				boolean valid = row >= 0 && row < entries.size();
				if(valid) {
					IncidentUI inc = (IncidentUI)entries.remove(row);
					if(log.isDebugEnabled()) log.debug("removeEntry - " + row + " : " + inc);
					if(inc != null) {
						keys.remove(inc.getId());
						if(refresh) fireTableDataChanged();
						else fireTableRowsDeleted(row, row);
					}
				}
			}
		}

		/**
		 * Set IncidentUI in row.
		 */
		public void setEntry(int row, IncidentUI value) {
			setEntry(row, value, true);
		}

		/**
		 * Set IncidentUI in row.
		 */
		public void setEntry(int row, IncidentUI value, boolean refresh) {
			// The keys set is not touched here, so the new value should carry the same id as the
			// entry it replaces to keep keys matching entries.
			synchronized(this) {
				boolean valid = row >= 0 && row < entries.size();
				if(valid) {
					entries.set(row, value);
					if(refresh) fireTableDataChanged();
					else fireTableRowsUpdated(row, row);
				}
			}
		}

		/**
		 * Get the entry at the row.
		 */
		private IncidentUI getEntry(int row) {
			// Logs the problem and returns null instead of throwing. getColumnValue turns a null
			// entry into a null cell.
			IncidentUI ui = null;
			try {
				ui = (IncidentUI)entries.get(row);
				if(ui == null) {
					log.error("getEntry - row " + row + " not ready");
				}
			} catch(ArrayIndexOutOfBoundsException x) {
				log.error("getEntry - out of bounds: " + row + ">" + (entries.size()-1), x);
			}
			return ui;
		}
	
		/**
		 * Get a list of all the entries in the model.
		 */
		public List getAllEntries() {
			ArrayList list;
			synchronized(this) {
				// Callers get a snapshot taken under the lock, so later model changes do not show
				// in the returned list.
				list = new ArrayList<IncidentUI>(entries);
			}
			return list;
		}

    public IncidentUI[] getSelectedEntries(int[] rows) {
        IncidentUI[] incs = new IncidentUI[rows.length];
        for (int i = 0; i < rows.length; i++) {
            incs[i] = getEntry(rows[i]);
        }
        return incs;
    }
		/**
		 * Access the current keys.
		 */
		public Set getKeys() {
			HashSet set;
			synchronized(this) {
				// Returns a copy of the ids, taken under the lock.
				set = new HashSet<Integer>(keys);
			}
			return set;
		}

		/**
		 * {@inheritDoc}
		 */
		public int getRowCount() {
			int size;
			synchronized(this) {
				size = entries.size();
			}
			return size;
		}

		/**
		 * {@inheritDoc}
		 */
		public int getColumnCount() {
			return TOTAL_COLUMNS+mapOfDynamicColumn.size();
		}

		/**
		 * {@inheritDoc}
		 */
		public String getColumnName(int columnIndex) {
			switch(columnIndex) {
				case COLUMN_SUMMARY:return "Name";
				case COLUMN_START:return "Started";
				case COLUMN_ACK:return "Acknowledged";
				case COLUMN_END:return "Resolved";
				case COLUMN_CLEAR:return "Cleared";
				case COLUMN_DURATION:return "Duration";
				case COLUMN_ESCALATIONS:return "Escalations";
				case COLUMN_STATE:return "State";
				case COLUMN_STATUS:return "Status";
				case COLUMN_TRIGGER:return "Trigger";
				case COLUMN_ID:return "ID";
				case COLUMN_OCCURENCES:return "Occurrences";
				case COLUMN_DEVICE_LABEL:return "Label";
				case COLUMN_DEVICE_SHORT_LABEL:return "Short label";
				case COLUMN_DEVICE_SOURCE_ID:return "Source ID";
				case COLUMN_DEVICE_COMMENTS:return "Comments";
				case COLUMN_DEVICE_FRAME:return "Frame";
				case COLUMN_DEVICE_RACK:return "Rack";
				case COLUMN_DEVICE_SLOT:return "Slot";
				case COLUMN_DEVICE_TYPE:return "Device type";
			}
			return "Fix column name!";
		}

		/**
		 * {@inheritDoc}
		 */
		public Class getColumnClass(int col) {
			switch(col) {
				case COLUMN_SUMMARY:return String.class;
				case COLUMN_START:return Date.class;
				case COLUMN_ACK:return Date.class;
				case COLUMN_END:return Date.class;
				case COLUMN_CLEAR:return Date.class;
				case COLUMN_DURATION:return Long.class;
				case COLUMN_STATE:return Integer.class;
				case COLUMN_STATUS:return Integer.class;
				case COLUMN_TRIGGER:return AlarmDescriptor.class;
				case COLUMN_ID:return Integer.class;
				case COLUMN_OCCURENCES:return Integer.class;
				case COLUMN_DEVICE_LABEL:
				case COLUMN_DEVICE_SHORT_LABEL:
				case COLUMN_DEVICE_SOURCE_ID:
				case COLUMN_DEVICE_COMMENTS:
				case COLUMN_DEVICE_FRAME:
				case COLUMN_DEVICE_RACK:
				case COLUMN_DEVICE_SLOT:
				case COLUMN_DEVICE_TYPE:
					return String.class;
				case COLUMN_ESCALATIONS:return Integer.class;
			}
			return Object.class;
		}

		/**
		 * {@inheritDoc}
		 */
		public Object getValueAt(int row, int col) {
			IncidentUI ui = getEntry(row);
			return getColumnValue(ui, col);
		}
		private Object getColumnValue(IncidentUI ui, int col) {
			if(ui == null)
					return null;
			switch(col) {
				case COLUMN_SUMMARY:
					return ui.getSummary();
				case COLUMN_START:
					return ui.getStartTime();
				case COLUMN_ACK:
					return ui.getAckTime();
				case COLUMN_END:
					return ui.getEndTime();
				case COLUMN_CLEAR:
					return ui.getClearTime();
				case COLUMN_DURATION:
					return ui.getDuration();
				case COLUMN_STATE:
					return ui.getTriggerStateValue();
				case COLMETA_STATE:
					return ui.getTriggerStateValue();
				case COLUMN_TRIGGER:
					return ui.getTrigger();
				case COLUMN_ESCALATIONS:
					return ui.getEscalations();
				case COLUMN_STATUS:
					return ui.getStatus();
				case COLUMN_ID:
					return ui.getId();
				case COLUMN_OCCURENCES:
					return ui.getOccurences();
				case COLUMN_DEVICE_LABEL:
				case COLUMN_DEVICE_SHORT_LABEL:
				case COLUMN_DEVICE_SOURCE_ID:
				case COLUMN_DEVICE_COMMENTS:
				case COLUMN_DEVICE_FRAME:
				case COLUMN_DEVICE_RACK:
				case COLUMN_DEVICE_SLOT:
				case COLUMN_DEVICE_TYPE:
					// A missing device metadata object or field shows as an empty string rather
					// than null.
					return StringUtils.defaultString(getMetadataValue(ui, col)); 
				default: 
					// Return value for dynamic column
					if(mapOfDynamicColumn.get(new Integer(col))!=null){
						LogViewerUtil.DynamicColumn dynamicColumn= mapOfDynamicColumn.get(new Integer(col));
						int baseColumnModelIndex=dynamicColumn.getBaseColumnModelIndex();
						TimeZone timeZone=dynamicColumn.getTimeZone();
						Date date=null;
						
						// A base index outside the four date columns leaves date null before the
						// time zone conversion.
						switch (baseColumnModelIndex) {
						
							case MainTableModel.COLUMN_START:
									date=ui.getStartTime();
									break;
							case MainTableModel.COLUMN_ACK:
									date=ui.getAckTime();
									break;
							case MainTableModel.COLUMN_END:
									date=ui.getEndTime();
									break;
							case MainTableModel.COLUMN_CLEAR:
									date=ui.getClearTime();
									break;
						}
						
						return LogViewerUtil.TimezoneUtil.getDateInTimeZone(date,timeZone);
					}
					return null;
			}
		}
		
		private String getMetadataValue(IncidentUI ui, int col) {
			String ret = null;
			DeviceInfo metadata = ui.getMetadata();
			// The metadata may be null.
			if(metadata != null) {
				switch(col) {
					case COLUMN_DEVICE_LABEL:
						return metadata.getLabel();
					case COLUMN_DEVICE_SHORT_LABEL:return metadata.getShortLabel();
					case COLUMN_DEVICE_SOURCE_ID:return metadata.getSource();
					case COLUMN_DEVICE_COMMENTS:return metadata.getComments();
					case COLUMN_DEVICE_FRAME:return metadata.getFrame();
					case COLUMN_DEVICE_RACK:return metadata.getRack();
					case COLUMN_DEVICE_SLOT:return metadata.getSlot();
					case COLUMN_DEVICE_TYPE:return metadata.getType();
				}
			}
			return ret;
		}
		
		public Map<Integer,LogViewerUtil.DynamicColumn> getMapOfDynamicColumn() {
			return mapOfDynamicColumn;
		}
		
		public int addDynamicColumn(TimeZone timeZone,  int baseColumnIndex, String timeFormat, String headerLabel ){
			
			int newModelIndex=loadDynamicColumn(timeZone, baseColumnIndex, timeFormat, headerLabel);
			// The glazed model is given a fresh format before the structure change is fired. When
			// glazedModel is null, only this model's structure event is sent.
			resetTableFormat();
			fireTableStructureChanged();
            return newModelIndex;
		}
		
		public int loadDynamicColumn(TimeZone timeZone,  int baseColumnModelIndex, String timeFormat, String headerLabel) {
			
			// The new column takes the next index after the current count. With no dynamic columns
			// the first one gets 20 and the second gets 21.
			int newModelIndex=getColumnCount();
			LogViewerUtil.DynamicColumn dynamicColumn=new LogViewerUtil.DynamicColumn();
			dynamicColumn.setTimeZone(timeZone);
			dynamicColumn.setBaseColumnModelIndex(baseColumnModelIndex);
			dynamicColumn.setTimeFormat(timeFormat);
			dynamicColumn.setHeaderLabel(headerLabel);

			mapOfDynamicColumn.put(new Integer(newModelIndex),dynamicColumn);

            return newModelIndex;
		}
	
		
		public void removeDynamicColumn(int modelIndex){
			
			mapOfDynamicColumn.remove(new Integer(modelIndex));
			resetTableFormat();
			fireTableStructureChanged();
		}
		private void resetTableFormat() {
			if (glazedModel != null){
				glazedModel.setTableFormat(createTableFormat());
			}
		}
		public MainTableFormat createTableFormat() {
			return new MainTableFormat(this);
		}

	}


	private static class StringValueRenderer extends ResultTableCellRenderer {
		private static final long serialVersionUID = -9075952937559986343L;

		@Override
		public void setValue(Object value) {
			// A null value is shown as the text "null".
			super.setText(String.valueOf(value));
		}
	}


    private static class MainTable extends GlazedAlarmTable {
        private static final long serialVersionUID = 340L;
        private static final Logger log = Logger.getLogger(MainTable.class);

        private final MainTableModel baseModel;
        private final MainMatcher matcher;
        private final EventList baseList;

        private Font baseFont;
        private Color baseColor;
        private Color clearedColor;
        private Color modeColor;
        private Color inverseColor;

        private final LogViewerUtil.TimestampRenderer timeRenderer = new LogViewerUtil.TimestampRenderer();
        private final StatusRenderer statusRenderer = new StatusRenderer();
        private final AlarmStateRenderer alarmStateRenderer = new AlarmStateRenderer();
        private final StringValueRenderer stringValueRenderer = new StringValueRenderer();

        MainTable(final MainMatcher matcher,
                  final EventList baseList,
                  final DefaultEventTableModel glazedModel,
                  final MainTableModel model,
                  final GSMServer gsm) {
            super(glazedModel, gsm, 9, 7);
            if (log.isInfoEnabled())
                log.info("<init>");

            this.baseModel = model;
            this.matcher = matcher;
            this.baseList = baseList;
        }// end <init>

        private void init(final MainTableModel model) {
            // Columns are created once here, because getAutoCreateColumnsFromModel returns false.
            createDefaultColumnsFromModel();

            setRowSelectionAllowed(true);
            setDragEnabled(true);

            setDefaultRenderer(Object.class, new ResultTableCellRenderer());

            final LogViewerUtil.ColumnPropertiesHandler columnProperties
                    = new ColumnProperties(this, model, 20);

            // The defaults are picked by view position 4, 8 and 9, so this must run before
            // checkForColumnExclusion removes any column and shifts those positions.
            final List defHideCols = getDefaultHiddenColumns();
            LogViewerUtil.setupColumnVisibility(columnProperties
                    , defHideCols
                    , "miranda/icontrol/incidentviewer/column"
                    , false
                    , false
            );

            checkForColumnExclusion(model);
            final int n = getColumnModel().getColumnCount();
            for (int i = 0; i < n; i++) {
                configureColumn(i);
            }

            setupColors();
        }// end init

        static MainTable create(final MainTableModel model,
                                final GSMServer gsm) {
            final MainMatcher matcher = new MainMatcher();
            final TableFormat format = model.createTableFormat();
            final EventList eventList = model.entries;

            // A null comparator keeps the source order until the user picks a sort column.
            final SortedList sortedList = new SortedList(eventList, null);

            final FilterList filterList = new FilterList(sortedList, (MatcherEditor) matcher);
            final DefaultEventTableModel glazedModel = new DefaultEventTableModel(filterList, format);
            // This must be set before the table is built, because table construction and init read
            // the model's columns.
            model.glazedModel = glazedModel;

            final MainTable table = new MainTable(matcher, eventList, glazedModel, model, gsm);

            // init needs the columns from the model, and the comparator chooser is installed only
            // after them so it attaches to the final column set.
            table.init(model);
            table.setSelectionModel(new EventSelectionModel(sortedList));
            TableComparatorChooser.install(table, sortedList, TableComparatorChooser.SINGLE_COLUMN);

            return (table);
        }// end create

        private void checkForColumnExclusion(final MainTableModel tmodel) {
            if (tmodel == null)
                return;

            final TableColumnModel columnModel = getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                final TableColumn col = columnModel.getColumn(i);
                // Exclusion is decided by header text, so any column whose header equals the model
                // name of an excluded index is removed.
                final String name = (String)col.getHeaderValue();
                for (int k = 0; k < MainTableModel.EXCLUDE_COLUMNS_LIST.size(); k++) {
                    if (name.equals(tmodel.getColumnName(
                            MainTableModel.EXCLUDE_COLUMNS_LIST.get(k).intValue()))) {

                        columnModel.removeColumn(col);
                    }
                }
            }
        }//end checkForColumnExclusion

        /**
         * Returning false keeps a model structure change from rebuilding the columns, which would
         * discard renderers, hidden columns and exclusions.
         */
        public boolean getAutoCreateColumnsFromModel() {
            return (false);
        }

        public boolean handleTableRefresh(final Object source, final Object value) {
            boolean changed = false;

            final EventList eventList = baseList;
            // Glazed Lists requires the write lock for the set() calls made by refreshCellExact.
            // The lock is held for the whole scan, so sorting and filtering see one consistent
            // pass, and it is released in finally even if a lookup throws.
            eventList.getReadWriteLock().writeLock().lock();
            try {
                final int trackCol = getTrackColumn();
                final int updateCol = getUpdateColumn();
                final int max = eventList.size();
                for (int i = 0; i < max; i++) {
                    final IncidentUI inc = (IncidentUI)eventList.get(i);
                    final Object trackValue = baseModel.getColumnValue(inc, trackCol);

                    if (refreshCell(i, updateCol, value, trackValue))
                        changed = true;
                }

                // A refreshed row may have a new trigger state, so the whole list is filtered
                // again, but only when at least one row matched.
                if (changed) {
                    matcher.dataChanged();
                }
            } finally {
                eventList.getReadWriteLock().writeLock().unlock();
            }

            return (changed);
        }// end handleTableRefresh

        private boolean refreshCell(final int row,
                                    final int col,
                                    final Object value,
                                    final Object trackValue) {
            boolean changed = false;

            // An alarm array counts as a hit if any of its descriptors matches the row's tracked
            // value. Every descriptor is still checked.
            if (value instanceof Alarm[]) {
                final AlarmDescriptor[] descs = AlarmUtils.toDescriptors((Alarm[])value);
                for (int i = 0; i < descs.length; i++) {
                    if (refreshCellExact(row, col, descs[i], trackValue))
                        changed = true;
                }
            } else
                changed = refreshCellExact(row, col, value, trackValue);

            return (changed);
        }// end refreshCell

        private boolean refreshCellExact(final int row,
                                         final int col,
                                         final Object value,
                                         final Object trackValue) {
            // ObjectUtils.equals treats two nulls as equal, so a null value also refreshes every
            // row whose tracked value is null.
            if (!ObjectUtils.equals(value, trackValue))
                return (false);

            // When the system property is set, only a repaint event is fired for the cell, so the
            // row keeps its sorted position until the next full sort.
            if (DISABLE_DYNAMIC_SORT)
                tableChanged(new TableModelEvent(getModel(), row, row, col));
            else
                baseList.set(row, baseList.get(row));

            return (true);
        }// end refreshCellExact


        public void tableChanged(final TableModelEvent e) {
            super.tableChanged(e);
            // Every table event also notifies content listeners, including the single-cell
            // repaints from refreshCellExact.
            super.fireContentChanged(new ChangeEvent(e));
        }

        protected synchronized void registerGsm(final GSMServer newGsm) {
            final GSMServer currGsm = getGsm();
            // Status updates are turned off for the old server before the new one is registered,
            // so the table never listens to two servers.
            if (currGsm != null)
                AlarmRenderer.getInstance().disableStatusUpdates(this);

            setGsm(newGsm);
            AlarmRenderer.getInstance().activateStatusUpdates(this, newGsm);
        }// end registerGsm

        public void cleanup() {
            AlarmRenderer.getInstance().disableStatusUpdates(this);
        }//end cleanup

        public void updateUI() {
            // Colors are worked out again after a look-and-feel change, since the cleared color
            // depends on the table foreground.
            super.updateUI();
            setupColors();
        }// end updateUI

        private ArrayList getDefaultHiddenColumns() {
            final ArrayList list = new ArrayList(20);
            final TableColumnModel colModel = getColumnModel();
            list.add(colModel.getColumn(4));
            list.add(colModel.getColumn(8));
            list.add(colModel.getColumn(9));

            return (list);
        }// end getDefaultHiddenColumns

        private void setupColors() {
            baseColor = UIManager.getColor("Table.foreground");

            clearedColor = baseColor;
            // Color.gray has green 128, and only the green channel decides. Light text becomes one
            // step darker. Black text (0,0,0) made brighter 12 times becomes (115,115,115).
            if (clearedColor.getGreen() > Color.gray.getGreen())
                clearedColor = clearedColor.darker();
            else {
                for (int i = 0; i < 12; i++)
                    clearedColor = clearedColor.brighter();
            }
        }// end setupColors

        private void configureColumn(final int col) {
            if (log.isInfoEnabled())
                log.info("configureColumn - " + col);

            configureColumn(getColumnModel().getColumn(col));
        }// end configureColumn

        public TableColumn createCustomColumn(final int index) {
            // Columns created after init get the same renderers as the initial ones.
            return (configureColumn(super.createColumn(index)));
        }// end createCustomColumn

        private TableColumn configureColumn(TableColumn col) {
            if (log.isInfoEnabled())
                log.info("configureColumn(TableColumn) - " + col);

            if (col == null)
                return (null);

            // The cases follow model indices, not view positions, so hidden or moved columns keep
            // their renderers. Columns 0 and 6 keep the default Object renderer.
            switch (col.getModelIndex()) {
                case MainTableModel.COLUMN_START:
                case MainTableModel.COLUMN_ACK:
                case MainTableModel.COLUMN_END:
                case MainTableModel.COLUMN_CLEAR:
                    col.setCellRenderer(this.timeRenderer);
                    break;
                case MainTableModel.COLUMN_DURATION:
                    col.setCellRenderer(getDurationRenderer());
                    break;
                case MainTableModel.COLUMN_STATE:
                    col.setCellRenderer(alarmStateRenderer);
                    break;
                case MainTableModel.COLUMN_STATUS:
                    col.setCellRenderer(statusRenderer);
                    break;
                case MainTableModel.COLUMN_TRIGGER:
                    col.setCellRenderer(stringValueRenderer);
                    break;
            }

            return (col);
        }// end configureColumn

        public Collection<Integer> getVisibleColumnIndices() {
            final List<Integer> indices = new ArrayList<Integer>();
            final TableColumnModel colModel = getColumnModel();

            final int n = colModel.getColumnCount();
            for (int i = 0; i < n; i++)
                indices.add(new Integer(colModel.getColumn(i).getModelIndex()));

            return (indices);
        }// end getVisibleColumnIndices

        public Component prepareRenderer(final TableCellRenderer renderer,
                                         final int row,
                                         final int col) {
            final Component c = super.prepareRenderer(renderer, row, col);

            final IncidentUI ui = getIncidentAt(row);
            if (ui != null) {
                // The font is taken on the first render and then reused. It falls back to the
                // table font when the renderer has none.
                if (baseFont == null) {
                    baseFont = c.getFont();
                    if (baseFont == null)
                        baseFont = getFont();
                }

                // Rows that are not top level are drawn one point smaller.
                final Font newFont = ui.isTopLevel() ? baseFont : baseFont.deriveFont(baseFont.getSize() - 1.0f);
                // Cleared rows are never bold and always use the cleared color, whatever their ack
                // or mask state.
                if (ui.isCleared()) {
                    c.setFont(newFont);
                    c.setForeground(clearedColor);
                } else {
                    if (!ui.isAcked())
                        c.setFont(newFont.deriveFont(Font.BOLD));
                    else
                        c.setFont(newFont);

                    Color fg = ui.isTriggerStateMasked() ? getModeColor() : baseColor;
                    // When a row is both altered and masked, the altered color wins.
                    if (ui.isTriggerStateAltered())
                        fg = getInverseColor();
                    c.setForeground(fg);
                }
            }

            return (c);
        }// end prepareRenderer

        private Color getModeColor() {
            if (modeColor == null)
                modeColor = Color.getColor("icontrol.gsm.incidentviewer.modeColor", AlarmRenderer.OpModeOrange);

            return (modeColor);
        }// end getModeColor

        private Color getInverseColor() {
            // Unless its own property is set, the inverse color is the same as the mode color.
            if (inverseColor == null)
                inverseColor = Color.getColor("icontrol.gsm.incidentviewer.inverseColor", getModeColor());

            return (inverseColor);
        }// end getInverseColor

        public IncidentUI[] getSelectedModelEntries() {
            final int rows[] = getSelectedModelRows();
            // The result has one entry per selected row and is empty when nothing is selected.
            final IncidentUI[] incs = new IncidentUI[rows.length];
            for (int i = 0; i < rows.length; i++)
                incs[i] = (IncidentUI)super.getEntryAt(rows[i]);

            return (incs);
        }// end getSelectedModelEntries

        public IncidentUI getIncidentAt(final int row) {
            return ((IncidentUI)super.getEntryAt(row));
        }// end getIncidentAt

        public IncidentUI getSortedEntryAt(final int row) {
            return (getIncidentAt(row));
        }// end getSortedEntryAt

    }//end MainTable
//end MainTableFormat


    /**
     * The matcher is its own editor. dataChanged fires a change that makes the FilterList test
     * every row again.
     */
    private static class MainMatcher extends AbstractMatcherEditor
            implements Matcher {

        /**
         * This sentinel means "use the client's current operational mode" and is not itself a mode
         * mask.
         */
        public static final byte FILTER_CLIENT_MODES = -0x7F;

        private final byte outModes;

        public MainMatcher() {
            this(FILTER_CLIENT_MODES);
        }// end <init>

        public MainMatcher(final byte outModes) {
            this.outModes = outModes;
            // getMatcher() is final in the editor base class: the editor's matcher is this one
            // from the start.
            fireChanged(this);
        }// end <init>

        public boolean matches(final Object item) {
            final int state = ((IncidentUI)item).getTriggerState();
            final boolean ok = isStateAccepted(state);
            if (log.isDebugEnabled())
                log.debug("matches - " + item + " (" + state + ") : " + ok);

            return ok; // exclude hidden modes
        }

        public byte getOutModes() {
            return (outModes);
        }

        public void dataChanged() {
            super.fireChanged(this);
        }

        protected boolean isStateAccepted(final int fullStatus) {
            final byte modePart = OpMode.modePart(fullStatus);
            byte outValue = getOutModes();
            // The sentinel is resolved on each call, so a change to the client operational mode
            // takes effect on the next re-filter without building a new matcher.
            if (outValue == -0x7F)
                outValue = AlarmHelper.getClientOpMode();

            byte mask = OpMode.getMaskedOperationalMode(modePart, outValue);
            return (!AlarmUtils.hasMaskingMode(mask));
        }// end isStateAccepted

    }// end MainMatcher

// end MainMatcher

    private static class StatusRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = 5378923126225149734L;
        private static final Logger log = Logger.getLogger(StatusRenderer.class);

        public static final String TEXT_NEW = "New";
        public static final String TEXT_ACKED = "Acknowledged";
        public static final String TEXT_CLEARED = "Cleared";
        public static final String TEXT_INVALID = "?";

        public StatusRenderer() {
            super.setHorizontalAlignment(CENTER);
        }// end <init>

        public Component getTableCellRendererComponent(final JTable table,
                                                       final Object value,
                                                       final boolean isSelected,
                                                       final boolean hasFocus,
                                                       final int row,
                                                       final int col) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            setText(getStringValue(value));
            return this;
        }// end getTableCellRendererComponent

        public static String getStringValue(final Object value) {
            String result;
            try {
                // Cleared takes precedence over acknowledged. A value that is not an Integer, or
                // any other runtime failure, is logged and shown as "?".
                final Integer status = (Integer)value;
                final boolean acked = IncidentUI.checkStatusBit(status, IncidentUI.STATUS_ACKED);
                final boolean cleared = IncidentUI.checkStatusBit(status, IncidentUI.STATUS_CLEARED);

                if (cleared)
                    result = TEXT_CLEARED;
                else
                    result = acked ? TEXT_ACKED : TEXT_NEW;
            } catch (RuntimeException x) {
                log.error("getTableCellRendererComponent - failed", x);
                result = TEXT_INVALID;
            }
            return result;
        }// end getStringValue

    }// end StatusRenderer

// end StatusRenderer

    /** Handles mouse events for the popup of the table. */
    private static class RowPopupHandler
            extends MouseAdapter
            implements LogViewerUtil.PopupHandler {

        private MainTable table;
        private Action defaultAction;
        private Object[] popupItems;
        private boolean gsmLost;

        public RowPopupHandler(final MainTable table,
                               final Action defaultAction,
                               final Object[] items) {
            super();

            this.table = table;
            this.defaultAction = defaultAction;
            this.popupItems = items;
        }// end <init>

        public void mouseClicked(final MouseEvent e) {
            // While the server is lost, all clicks are ignored, including double-clicks on the
            // default action.
            if (gsmLost)
                return;

            // A right click with no selected row shows nothing (see showPopup).
            if (SwingUtilities.isRightMouseButton(e))
                showPopup(e);

            if (SwingUtilities.isLeftMouseButton(e)
                    && (e.getClickCount() >= 2)
                    && (defaultAction != null)) {
                // The default action receives a null event.
                defaultAction.actionPerformed(null);
            }
        }// end mouseClicked

        private JPopupMenu getPopup() {
            // A new menu is built on each show, so the enabled states match the current selection
            // and server state.
            final JPopupMenu popup = new JPopupMenu();
            if ((popupItems != null) && (popupItems.length > 0)) {
                for (int i = 0; i < popupItems.length; i++) {
                    final Object item = popupItems[i];
                    if (item instanceof Action) {
                        final JMenuItem newItem = popup.add((Action)item);
                        boolean applicable = !gsmLost;
                        // Update actions are enabled only if they apply to every selected
                        // incident, as judged by checkApplicable. While the server is lost, all
                        // actions are disabled.
                        if (applicable && (item instanceof GeneralView.UpdateIncidentAction)) {
                            final GeneralView.UpdateIncidentAction updateAction = (GeneralView.UpdateIncidentAction)item;
                            final IncidentUI incs[] = table.getSelectedModelEntries();
                            applicable = updateAction.checkApplicable(incs);
                        }
                        newItem.setEnabled(applicable);
                    } else
                        popup.add((Component)item);
                }
            }

            return (popup);
        }// end getPopup

        public void showPopup(MouseEvent e) {
            if (table.getSelectedRowCount() > 0)
                getPopup().show(e.getComponent(), e.getX(), e.getY());
        }// end showPopup

        public void setGSMLost(final boolean lost) {
            this.gsmLost = lost;
        }// end setGSMLost

    }// end RowPopupHandler

    
    /**
     * Tabbed detail panel for one incident. Its contents are swapped on every load: a blank notice
     * when no incident is loaded, otherwise the tab panel, which is built once and then reused.
     */
    /**
     * Panel showing the details of an incident.
     */
    private static class DetailView extends JPanel {
        private static final long serialVersionUID = 4264079107152373445L;

		/**
		 * The logger
		 */
        private static final Logger log = Logger.getLogger(DetailView.class);

        private static final Insets INSETS = new Insets(2,2,2,2);

        private static final Dimension MIN_SIZE = new Dimension(0, 0);

        private static final Dimension PREF_SIZE_LOADED = new Dimension(600, 450);

        /**
         * The blank notice gets this smaller preferred size, so a frame packed around it is
         * smaller than one for a loaded incident.
         */
        private static final Dimension PREF_SIZE_BLANK = MIN_SIZE;

        private static final Dimension PREF_SIZE_TABLE = new Dimension(600, 80);


        private IncidentUI incident;

        private DetailController controller;

        private LogViewerUtil.GSMLifeMonitor gsmMonitor;

        private LogViewerUtil.GSMInfo gsmInfo;

        private AlarmStatusGetter statusGetter;

        private JPanel mainPanel;


        private JTextField summaryField = createReadOnlyTextField();

        private JTextField triggerField = createReadOnlyTextField();

        private JTextField escalationsField = createReadOnlyTextField();

        private JTextField durationField = createReadOnlyTextField();

        private JTextField idField = createReadOnlyTextField();

        private JTextField startField = createReadOnlyTextField();

        private JTextField ackField = createReadOnlyTextField();

        private JTextField endField = createReadOnlyTextField();

        private JTextField clearField = createReadOnlyTextField();

        private JPanel statePanel;

        private DurationUpdater durationUpdater;


        private JPanel parentPanel;

        private JTextField parent = createReadOnlyTextField();

        private JButton parentGoButton = new JButton("Go");


        private UnlinkAction childUnlinkAction;

        private MainTableModel childModel;

        private MainTable childTable;


        private JPanel eventTimePanel;

        private JCheckBox eventPrimitiveAlarmCheck = new JCheckBox("Primitive alarms only");
        private JCheckBox eventTimeCheck = new JCheckBox("Based on time before incident's start");
        /**
         * Spinner ranges: days 0 to 999, hours 0 to 23, minutes and seconds 0 to 59, all starting
         * at 0.
         */
        /**
         * Spinner ranges: 0 to 999 days, 0 to 23 hours, 0 to 59 minutes and 0 to 59 seconds, each
         * starting at 0 with a step of 1.
         */
        private SpinnerNumberModel eventDaySpin = new SpinnerNumberModel(0,0,999,1);
        private SpinnerNumberModel eventHourSpin = new SpinnerNumberModel(0,0,23,1);
        private SpinnerNumberModel eventMinSpin = new SpinnerNumberModel(0,0,59,1);
        private SpinnerNumberModel eventSecSpin = new SpinnerNumberModel(0,0,59,1);

        private LogViewerUIFactory.LogViewerComponent eventLogViewer;

        private JEditorPane historyArea = new JEditorPane("text/html","");
        private JTextArea resolutionArea = new JTextArea(10,20);

        private VirtualAlarmDecomposition decomp;


        private JTabbedPane tabPane;

        private static final int TAB_COUNT = 6;

        private static final int TAB_DECOMPOSITION_INDEX = 2;


        public DetailView(final LogViewerUtil.GSMInfo gsmInfo,
                          final PluginHandle plugin,
                          final LogViewerUtil.GSMLifeMonitor gsmMonitor,
                          final DetailController controller) {
            super();

            this.gsmInfo = gsmInfo;
            this.controller = controller;
            this.gsmMonitor = gsmMonitor;
            statusGetter = new TableAlarmStatusCache(gsmInfo);

            setLayout(new BorderLayout());

            // The view registers itself with the shared controller here. It stays referenced and
            // receives updates until removeView is called.
            controller.addView(this);
        }//end <init>

        
        /**
         * Refreshes the time-based event panel when the time check box changes.
         */
        private class EventTimeCheckHandler implements ItemListener {
			/**
			 * The logger.
			 */
            private final Logger log = Logger.getLogger(EventTimeCheckHandler.class);
            
            /**
             * Exceptions are logged rather than thrown, so a failed refresh stays out of the Swing
             * event dispatch.
             */
			/* (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
            public void itemStateChanged(ItemEvent e) {
                try {
                    refreshEventTimePanel();
				}
				catch (RuntimeException x) {
                    log.error("itemStateChanged - failed", x);
                }
            }
        }

        
        /**
         * Returns null once cleanup has run, and also before gsmInfo is set.
         */
        public GSMServer getGsm() {
            return gsmInfo != null ? gsmInfo.getGsm() : null;
        }

        
        public PluginHandle getPlugin() {
            return gsmInfo != null ? gsmInfo.getPluginHandle() : null;
        }

        
        /**
         * Runs when the window is closed. It detaches from the controller, stops the duration
         * updater and drops the GSM references, so a closed view gets no further updates. Later
         * calls to getGsm and getPlugin return null.
         */
        private void cleanup() {
            if (controller != null) {
                controller.removeView(this);
            }
            if (durationUpdater != null) {
                durationUpdater.terminate();
                durationUpdater = null;
            }
            
            if (childTable != null) {
                childTable.cleanup();
            }
            
            gsmMonitor = null;
            gsmInfo = null;
        }

        
        /**
         * The incident is loaded before the frame is built, so pack() uses the preferred size that
         * loading sets: the loaded size, or the blank size when the ID is null or the fetch fails.
         */
        public synchronized JFrame showInWindow(Component parentComp, Integer id) {
            loadIncident(id);
            
            String title = "Incident Details";
            IncidentUI inc = incident;
            if (inc != null) {
                title += " - " + inc.getSummary();
            }
            JFrame frame = new JFrame(title);
            frame.setContentPane(this);
            frame.pack();
            frame.setLocationRelativeTo(parentComp);
            // DISPOSE_ON_CLOSE is what makes windowClosed fire, and windowClosed is where cleanup
            // runs.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    cleanup();
                }
            });
            frame.setVisible(true);
            return frame;
        }

        
        /**
         * Only called from loadValues after an incident is loaded. setupEventPanel and the
         * decomposition code read incident.getSource(), so this must not run while incident is
         * null.
         */
        private synchronized void setupMainPanel() {
            // The tabs, titles and mnemonics arrays must stay aligned. Other code relies on the
            // event log being tab 1 and inserts the decomposition tab at index 2.
            Component[] tabs = { setupAttribPanel(),
                                 setupEventPanel(),
                                 setupLinkPanel(),
                                 setupHistoryPanel(),
                                 setupResolutionPanel(),
            };
        
            String[] titles = { "Attributes",
                                "Historical Event Log",
                                "Consolidation",
                                "History",
                                "Resolution",
            };
        
            int[] mnemonics = { KeyEvent.VK_A,
                                KeyEvent.VK_E,
                                KeyEvent.VK_L,
                                KeyEvent.VK_H,
                                KeyEvent.VK_R,
            };
            
            tabPane = new JTabbedPane(SwingConstants.TOP,
                                         JTabbedPane.SCROLL_TAB_LAYOUT);
            
            for (int i=0; i < tabs.length; i++) {
                tabPane.addTab(titles[i], tabs[i]);
                tabPane.setMnemonicAt(i, mnemonics[i]);
            }
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(tabPane, BorderLayout.CENTER);
        }

        
        private void addDecompositionPanel(){
            Component component = setupDecompositionPanel();
            String title = "Current Status Decomposition";
            int mnemonic = KeyEvent.VK_D;
            // The base panel has 5 tabs, so a count of 6 means the decomposition tab is already
            // there and is not inserted again. The component is still created on every call, and
            // putDecomposition places it at index 2.
            if(tabPane != null && tabPane.getTabCount() < TAB_COUNT) {
                // Inserting at 2 shifts Consolidation, History and Resolution one place to the
                // right. The event log stays at index 1.
                tabPane.insertTab(title, null, component, null, TAB_DECOMPOSITION_INDEX);
                tabPane.setMnemonicAt(TAB_DECOMPOSITION_INDEX, mnemonic);
            }
        }

                
        private void removeDecompositionPanel(){
            if(tabPane != null && tabPane.getTabCount() == TAB_COUNT) {
                tabPane.removeTabAt(TAB_DECOMPOSITION_INDEX);
            }
        }

        
        private JPanel setupAttribPanel() {
            Insets ins = INSETS;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(BorderFactory.createTitledBorder("Attributes"));
            
            GridBagConstraints c = new GridBagConstraints();
            c.insets = ins;
            c.fill = GridBagConstraints.HORIZONTAL;
            
            c.gridy = 0;
            c.weightx = 0.0;
            panel.add(new JLabel("Name: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(summaryField, c);
            
            c.weightx = 0.0;
            c.gridwidth = 1;
            panel.add(new JLabel("ID: "), c);
            panel.add(idField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("Trigger: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(triggerField, c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Started: "), c);
            panel.add(startField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("State: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(setupStatePanel(), c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Acknowledged: "), c);
            panel.add(ackField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("Escalations: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(escalationsField, c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Resolved: "), c);
            panel.add(endField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("Duration: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(durationField, c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Cleared: "), c);
            panel.add(clearField, c);
            
            // Created here, so the updater exists from the first loaded incident onward. Before
            // that, setIncident finds it null.
            durationUpdater = new DurationUpdater(durationField);
            
            JPanel panelWrapper = new JPanel(new BorderLayout());
            panelWrapper.add(panel, BorderLayout.NORTH);
            
            return panelWrapper;
        }

        
        private JPanel setupStatePanel() {
            statePanel = new JPanel(new BorderLayout());
            return statePanel;
        }

        
        private JPanel setupLinkPanel() {
            parentPanel = setupParentPanel();
            
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(parentPanel, BorderLayout.NORTH);
            panel.add(setupChildPanel(), BorderLayout.CENTER);
            
            return panel;
            
        }

        
        private JPanel setupParentPanel() {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JLabel("Parent incident: "), BorderLayout.WEST);
            panel.add(parent, BorderLayout.CENTER);
            panel.add(parentGoButton, BorderLayout.EAST);
            
            return panel;
        }

        
        private JPanel setupChildPanel() {
            childModel = new MainTableModel();
            
            childTable = MainTable.create(childModel, getGsm());
            childTable.setPreferredScrollableViewportSize(PREF_SIZE_TABLE);
            JScrollPane scroll = new JScrollPane(childTable);
        
            // set up drag drop
            CollectionTransferHandler transferHandler = 
                new CollectionTransferHandler(null, 
                                              new IncidentDropHandler());
            // Installed on both the table and its scroll pane, so a drop is accepted over rows and
            // over the empty viewport area below them.
            childTable.setTransferHandler(transferHandler);
            scroll.setTransferHandler(transferHandler);
        
            // setup menu
            childUnlinkAction = new UnlinkAction();
            
            Object[] popupItems = {
                childUnlinkAction,
            };
            
            // install popup handler
            RowPopupHandler rowPopupHandler = new 
                RowPopupHandler(childTable, null, popupItems);
            childTable.addMouseListener(rowPopupHandler);
            
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createTitledBorder("Sub-incidents"));
            panel.add(scroll, BorderLayout.CENTER);
            
            return panel;
        }

        
        private JPanel setupEventPanel() {
            // The listener is added before setSelected(false) below. The time panel is only shown
            // when the system property is set.
            eventTimeCheck.addItemListener(new EventTimeCheckHandler());
            eventTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            eventTimePanel.add(Box.createHorizontalStrut(10));
            eventTimePanel.add(new JLabel("Go back "));
            eventTimePanel.add(new JSpinner(eventDaySpin));
            eventTimePanel.add(new JLabel("days"));
            eventTimePanel.add(new JSpinner(eventHourSpin));
            eventTimePanel.add(new JLabel("hours"));
            eventTimePanel.add(new JSpinner(eventMinSpin));
            eventTimePanel.add(new JLabel("minutes"));
            eventTimePanel.add(new JSpinner(eventSecSpin));
            eventTimePanel.add(new JLabel("seconds"));
            eventTimePanel.add(Box.createHorizontalGlue());
            JPanel timePanel = new JPanel(new BorderLayout(0, 0));
            timePanel.add(eventTimeCheck, BorderLayout.NORTH);
            timePanel.add(eventTimePanel, BorderLayout.SOUTH);
            JPanel checkPanel = new JPanel(new BorderLayout(0, 0));
            // Each call filters the entries currently in the table and replaces them with their
            // fault root causes.
            eventPrimitiveAlarmCheck.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                filterPrimitiveAlarm();
            }
        });
            // Boolean.getBoolean reads a system property and is false when the property is absent.
            // Without it, the time-based panel is never added.
            if(Boolean.getBoolean("icontrol.gsm.incidentviewer.basedOnTimeBeforeIncidentStartEnable"))
                checkPanel.add(timePanel, BorderLayout.CENTER);
            JPanel refreshPanel = new JPanel(new BorderLayout(0, 0));
            
            JPanel filterPanel = new JPanel(new BorderLayout());
            filterPanel.add(checkPanel, BorderLayout.WEST);
            filterPanel.add(refreshPanel, BorderLayout.EAST);
            
            // Needs a loaded incident, because its source becomes the context ID of the embedded
            // event viewer.
            String longId = incident.getSource().toString();
            eventLogViewer = getInContextAndEmbeddedEventViewer(longId);
            eventLogViewer.setTablePreferredSize(PREF_SIZE_TABLE);
            eventLogViewer.setDataOperationsHidden(true);
            
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            panel.setBorder(BorderFactory.createTitledBorder("Historical Event Log"));
            panel.add(filterPanel, BorderLayout.NORTH);
            panel.add(eventLogViewer, BorderLayout.CENTER);
            eventTimeCheck.setSelected(false);
            return panel;
        }

        
        private JComponent setupDecompositionPanel(){
            log.info("setupDecompositionPanel - " + incident.getSource().toString() + " " + incident.getSource().getClass());
            // URI.create throws IllegalArgumentException if the source string is not a valid URI.
            decomp = new VirtualAlarmDecomposition(getGsm(),URI.create(incident.getSource().toString()));
            // The cast to Object makes the instanceof check compile whatever the declared type of
            // decomp is.
            if((Object) decomp instanceof PersistentConfigurableGui) {
                decomp.setConfigKey("incident.details");
            }
            return decomp;
        }

        
        private JPanel setupHistoryPanel() {
            EditorKit e = historyArea.getEditorKit();
            if(e instanceof HTMLEditorKit){
                HTMLEditorKit hek = null;
                StyleSheet ss = new StyleSheet();
                // A background other than white is taken as a dark theme, and body text is made
                // white so it stays readable.
                boolean isBlue = !historyArea.getBackground().equals(Color.WHITE);
                if(isBlue)
                   ss.addRule("body { color: white }");
                
                // The new style sheet replaces the kit's existing one, so only the rule above
                // applies to the history text.
                hek = (HTMLEditorKit) e;
                hek.setStyleSheet(ss);
                historyArea.setEditorKit(hek);
            }
            historyArea.setEditable(false);
            historyArea.setPreferredSize(new Dimension(500,300));
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            
            panel.add(new JScrollPane(historyArea), BorderLayout.CENTER);
            return panel;
        }

        
        private JPanel setupResolutionPanel() {
            resolutionArea.setEditable(false);
            resolutionArea.setTabSize(4);
            resolutionArea.setLineWrap(true);
            resolutionArea.setWrapStyleWord(true);
            
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            panel.setBorder(BorderFactory.createTitledBorder("Resolution notes"));
            
            panel.add(new JScrollPane(resolutionArea), BorderLayout.CENTER);
            return panel;
        }

        
        private LogViewerUIFactory.LogViewerComponent getInContextAndEmbeddedEventViewer(String longId) {
            LogViewerUIFactory fac = new LogViewerUIFactory(getPlugin());
            return fac.createInContextAndEmbeddedViewerComponent(getGsm(),
                                                                 longId,
                                                                 false);
        }

        
        /**
         * A null ID is rejected before any query is sent. loadIncident never passes null here.
         */
        private Incident fetchIncident(Integer id) throws Exception {
            if (id == null) {
                throw new IllegalArgumentException("null incident ID");
            }
            IncidentQuery query = new IncidentQuery(id);
            
            QueryResult result = (QueryResult) LogViewerUtil.getPluginValue(getGsm(), 
                                                              getPlugin(), 
                                                              query, 
                                                              gsmMonitor, 
                                                              this);
            if (log.isInfoEnabled()) {
                log.info("fetchIncident - result: " + result);
            }
            // The query is built from one ID, and its single result is returned as the incident.
            return (Incident) result.getUniqueResult();
        }

        
        private IncidentUI fetchIncidentUI(Integer id) throws Exception {
            return asIncidentUI(fetchIncident(id), statusGetter);
        }

        
        public synchronized Integer getIncidentId() {
            if (incident == null) {
                return null;
            }
            return incident.getId();
        }

        
        public synchronized boolean isIncidentLoaded() {
            return incident != null;
        }

        
        public synchronized void reload() {
            if (isIncidentLoaded()) {
                loadIncident(incident.getId());
            }
        }

        
        /**
         * loadValues runs before the updater is given the entry. On the first load, loadValues
         * builds the tabs and creates durationUpdater, so the updater exists by this point.
         */
        public synchronized void setIncident(IncidentUI entry) {
            this.incident = entry;
            loadValues();
            if (durationUpdater != null) {
                durationUpdater.setEntry(incident);
            }
        }


        /**
         * If the fetch throws, incident keeps its previous value, the view is not rebuilt, and
         * that previous value is returned. A null ID loads the blank view.
         */
        public synchronized IncidentUI loadIncident(Integer id) {
            try {
                if (id != null) {
                    incident = fetchIncidentUI(id);
                } else {
                    incident = null;
                }
                setIncident(incident);
            } catch (Exception x) {
                log.error("loadIncident - failed", x);
            }
            return incident;
        }

        
        private void loadBlank() {
            StringBuffer str = new StringBuffer("<html><center>");
            str.append("Details not available.");
            str.append("<br><hr>");
            str.append("The incident that you selected may have been deleted. ");
            str.append("Please refresh the results and reopen the details.");
            str.append("</center></html>");
            
            JLabel label = new JLabel(str.toString());
            label.setHorizontalAlignment(SwingConstants.CENTER);
            add(label, BorderLayout.CENTER);
            setPreferredSize(PREF_SIZE_BLANK);
            validate();
            repaint();
        }

        
        private synchronized void loadValues() {
            if (log.isInfoEnabled()) {
                log.info("loadValues - " + incident);
            }
            // Every child component is removed first, so the blank notice and the main panel are
            // never shown together.
            removeAll();
            if (!isIncidentLoaded()) {
                // model not loaded, induce empty GUI
                loadBlank();
                return;
            }
            
            // The tab panel is built lazily on the first loaded incident, and the same panel is
            // reused after that.
            if (mainPanel == null) {
                setupMainPanel();
            }
            add(mainPanel, BorderLayout.CENTER);
            
            
            DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
            idField.setText(incident.getId().toString());
            summaryField.setText(incident.getSummary());
            escalationsField.setText(String.valueOf(incident.getEscalations()));
            
            Date start = incident.getStartTime();
            Date ack = incident.getAckTime();
            Date end = incident.getEndTime();
            Date clear = incident.getClearTime();
            // Times not set on the incident are shown as empty fields, not formatted.
            startField.setText(start == null ? "" : formatter.format(start));
            ackField.setText(ack == null ? "" : formatter.format(ack));
            endField.setText(end == null ? "" : formatter.format(end));
            clearField.setText(clear == null ? "" : formatter.format(clear));
            
            loadTriggerData();
            
            putChildren();
            
            putHistory();
            putResolution();
            
            Integer previousSelectedIncidentId = getPreviouIncidentId();
            Integer currentSelectedIncidentId = incident.getId();
            // The event viewer and the decomposition are rebuilt only when the displayed incident
            // ID changes. Calling reload() for the same incident keeps the existing ones.
            if(previousSelectedIncidentId < 0 && currentSelectedIncidentId != null){
                clearEventPanel();
                putDecomposition();
            }
            if(currentSelectedIncidentId.compareTo(previousSelectedIncidentId) != 0){
                clearEventPanel();
                putDecomposition();
            }
            
            // The new ID is recorded only after the comparisons, so the next load compares against
            // this incident.
            setPreviouIncidentId(currentSelectedIncidentId);
            
            setPreferredSize(PREF_SIZE_LOADED);
            
            validate();
            repaint();
        }

        
        /**
         * Replaces tab 1 with a new viewer for the current incident's source. Any filter applied
         * to the old viewer is dropped.
         */
        private void clearEventPanel(){
            String longId = incident.getSource().toString();
            eventLogViewer = getInContextAndEmbeddedEventViewer(longId);
            eventLogViewer.setTablePreferredSize(PREF_SIZE_TABLE);
            eventLogViewer.setDataOperationsHidden(true);
            tabPane.setComponentAt(1, eventLogViewer);
        }

        
        private void loadTriggerData() {
            Component component;
            
            // A cleared incident shows a placeholder instead of the trigger alarm data.
            if (incident.isCleared()) {
                component = new JLabel("(irrelevant)");
            } else {
                // sync trigger panel data
                component = new AlarmDataPanel(incident.getTrigger(), true, false, 0);
            }
            
            // ObjectUtils.toString gives "" for a null source.
            triggerField.setText(ObjectUtils.toString(incident.getSource()));
            statePanel.removeAll();
            statePanel.add(component);
            statePanel.validate();
            statePanel.repaint();
        }

        
        private void putDecomposition(){
            AlarmDescriptor desc = incident.getTrigger();
            
            // With a null trigger URI, the decomposition tab is left as it is.
            if(desc.getURI() != null){
                String uri = desc.getURI().toString();
                // Any URI containing "virtualAlarm" gets the decomposition tab. setComponentAt
                // installs the newly created component even when the tab already existed.
                if((StringUtils.contains(uri, "virtualAlarm") )){
                    addDecompositionPanel();
                    tabPane.setComponentAt(TAB_DECOMPOSITION_INDEX,decomp);
                }else{
                    removeDecompositionPanel();
                }
            }
        }

        
        private void filterPrimitiveAlarm(){
            Collection events = eventLogViewer.getEntries();
            
            events = IncidentHelper.extractFaultRootCauses(events);
            eventLogViewer.setEventsInTable(events);
        }

        
        private void putChildren() {
            // childModel is only set once the link tab has been built.
            if (childModel == null) {
                return;
            }
            
            // enable or disable parent panel
            IncidentUI p = incident.getParent();
            // The parent row is hidden when the incident has no parent.
            if (p != null) {
                parent.setText(p.getSummary());
                parentPanel.setVisible(true);
            } else {
                parentPanel.setVisible(false);
            }
            
            // look at model's children
            Set incs = incident.getChildren();
            Collection<IncidentUI> entries = asIncidentUIs(incs, statusGetter);
            
            // set entries to table model
            childModel.setData(entries);
        }

        
        private void putHistory() {
            if (historyArea == null) {
                return;
            }
            String text = null;
            text = buildHistoryText(incident);
            if (log.isDebugEnabled()) {
                log.debug("putHistory - new history text:\n" + text);
            }
            historyArea.setText(text);
        }

        
        private void putResolution() {
            if (resolutionArea == null) {
                return;
            }
            String text = incident.getPeer().getResolution();
            // A missing resolution is shown as empty text.
            if (text == null) {
                text = "";
            }
            resolutionArea.setText(text);
        }


		private static String buildHistoryText(IncidentUI inc) {
			// A separator goes between entries but not before the first one.
			boolean first = true;
			DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
			Collection<IncidentHistory> list = inc.getHistories();
			StringBuffer buf = new StringBuffer("<html><body>");
			for (IncidentHistory h : list) {
				if (! first) {
					buf.append("<hr>");
				}
				else {
					first = false;
				}
				String strAction;
				switch (h.getAction()) {
				case 1:
					strAction = "Created";
					break;
				case 10:
					strAction = "Acknowledged";
					break;
				case 11:
					strAction = "Unacknowledged";
					break;
				case 20:
					strAction = "Cleared";
					break;
				case 21:
					strAction = "Reopened";
					break;
				case 22:
					strAction = "Cleared automatically";
					break;
				case 30:
					strAction = "Escalated";
					break;
				case 31:
					strAction = "De-escalated";
					break;
				case 40:
					// Action 40 gets no bold heading; only user, time and comment are shown.
					// Unknown action codes show "?".
					strAction = null;
					break;
				case 41:
					strAction = "Edited resolution";
					break;
				case 50:
					strAction = "Linked sub-incidents";
					break;
				case 51:
					strAction = "Unlinked sub-incidents";
					break;
				case 60:
					strAction = "Linked to parent";
					break;
				case 61:
					strAction = "Unlinked from parent";
					break;
				case 90:
					strAction = "Archived";
					break;
				case 91:
					strAction = "Restored";
					break;
				default:
					strAction = "?";
				}
				if (strAction != null) {
					buf.append("<b>").append(strAction).append("</b>").append(" -- ");
				}
				String strTime = formatter.format(new Date(h.getTimestamp()));
				String user = h.getUser();
				String comment = h.getComment();
				// A null user is shown as "(Unknown)" instead of the text "null".
				if (user == null) {
					user = "(Unknown)";
				}
				// User, time and comment are HTML-escaped because the whole text is rendered as
				// HTML.
				buf.append(Util.escapeHTML(user)).append(" -- ").append(Util.escapeHTML(strTime)).append("<br>");
				if (comment != null) {
					comment = comment.trim();
					// Comments that are only whitespace add no line.
					if (comment.length() > 0) {
						buf.append(Util.escapeHTML(comment));
						buf.append("<br>");
					}
				}
			}
			buf.append("</body></html>");
			return buf.toString();
		}


		private void refreshEventTimePanel() {
			eventTimePanel.setVisible(eventTimeCheck.isSelected());
		}


		private void processConsolidation(Integer id, Collection<Incident> children,
				IncidentHistory his) throws Exception {
			// User and incident id are set on the history before it is sent.
			his.setUser(LogViewerUtil.getPrincipalID());
			his.setIncidentId(id);
			List<Integer> subIds = new ArrayList<Integer>();
			for (Incident orig : children) {
				subIds.add(orig.getId());
			}
			IncidentUpdate key = new IncidentUpdate();
			key.history = his;
			key.customData = subIds;
			// The incident is reloaded after the update so the view shows the new links.
			LogViewerUtil.getPluginValue(getGsm(), getPlugin(), key, gsmMonitor, this);
			loadIncident(id);
		}


		private boolean confirmConsolidation(IncidentUI[] entries, IncidentHistory his) {
			String title = "Consolidation";
			String msg;
			// 50: linking sub-incidents
			if (his.getAction() == 50) {
				msg = "The selected incidents will be linked to \"";
			}
			else {
				msg = "The selected incidents will be unlinked from \"";
			}
			// In both cases the message names the incident shown in this view.
			msg += incident.getSummary() + "\".";
			ConsolidationConfirmPanel confPanel = new ConsolidationConfirmPanel();
			confPanel.setConfirmInfo(msg);
			Object[] options = {"OK", "Cancel"};
			int option = DialogUtils.showDialog(this, confPanel, title, -1, -1, null, options, confPanel.getInitialComponent());
			// The comment is copied even when the dialog is cancelled; only option 0 ("OK") counts
			// as confirmation.
			his.setComment(confPanel.getComment());
			return option == 0;
		}


		private static JTextField createReadOnlyTextField() {
			JTextField f = new JTextField();
			f.setEditable(false);
			// Without a border and with label colours and font, the field looks like a label but
			// its text can still be selected.
			f.setBorder(null);
			f.setForeground(UIManager.getColor("Label.foreground"));
			f.setFont(UIManager.getFont("Label.font"));
			return f;
		}


		/**
		 * Refreshes the duration shown in a field periodically
		 * while the incident remains unresolved.
		 */
		private static class DurationUpdater {

			/**
			 * Default update interval (in ms) for {@link #DurationUpdater(JTextField)}. 
			 */
			private static final int DEFAULT_INTERVAL = 1000;

			/**
			 * A daemon timer thread does not keep the JVM alive.
			 */
			private java.util. Timer timer = new java.util. Timer("Incident duration update timer", true);

			private Task task;

			private long interval = DEFAULT_INTERVAL;

			private IncidentUI entry;

			private final JTextField field;

			/**
			 * Creates a new instance of <code>DurationUpdater</code> with
			 * the default update interval (1 second).
			 * @param field the field to update
			 * @see #DEFAULT_INTERVAL
			 */
			public DurationUpdater(JTextField field) {
				assert field != null;
				this.field = field;
			}

			public void terminate() {
				log.debug("terminate");
				// A cancelled Timer cannot schedule tasks again.
				timer.cancel();
				timer = null;
			}

			/**
			 * Returns the incident UI object that is being managed.
			 * @return the entry
			 */
			public IncidentUI getEntry() {
				return entry;
			}

			/**
			 * Sets the incident UI object that is being managed.
			 * @param entry the entry to set
			 */
			public synchronized void setEntry(IncidentUI entry) {
				// The previous task is cancelled first so that only one task at a time writes to
				// the field.
				stopTask();
				this.entry = entry;
				// A null, resolved or cleared incident has a fixed duration, so it is drawn once
				// instead of every second. For a null entry doUpdateField leaves the field text
				// unchanged.
				if (entry == null || entry.isResolved() || entry.isCleared()) {
					updateField();
				}
				else {
					startTask();
				}
			}
			
			private synchronized void startTask() {
				task = new Task();
				// A delay of 0 draws the field immediately, then again every interval ms (1000 by
				// default).
				timer.schedule(task, 0, interval);
			}
			
			private synchronized void stopTask() {
				if (task != null) {

					if (log.isDebugEnabled()) {
						log.debug("stopTask - " + task);
					}

					task.cancel();
					task = null;
				}
			}

			private synchronized void updateField() {
				// The field must be changed on the event dispatch thread; calls from the timer
				// thread are posted there.
				if (SwingUtilities.isEventDispatchThread()) {
					doUpdateField();
				}
				else {
					// The posted update reads the entry when it runs, which may already be a newer
					// entry than the one that scheduled it.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							doUpdateField();
						}
					});
				}
			}
			
			private synchronized void doUpdateField() {
				if (entry != null) {
					long value = entry.getDurationRealTime();
					field.setText(getDurationRenderer().toString(value));
					log.debug("doUpdateField - value: " + value);
				}
			}

			private synchronized boolean isAlive() {
				return entry != null && field.isShowing(); 
			}

			private class Task extends TimerTask {

				boolean started = false;

				/* (non-Javadoc)
				 * @see java.util.TimerTask#run()
				 */
				@Override
				public void run() {
					// A task cancels itself only after it has once been alive and then stops being
					// alive, so the first run never cancels it even if the field is not showing
					// yet. A task whose field never shows keeps running until stopTask or
					// terminate.
					if (started && ! isAlive()) {
						// This cancels only this task; the shared timer stays usable for the next
						// entry.
						super.cancel();
						log.debug("Task.run - stopped");
					}
					started = isAlive();
					// This still runs on the run that cancels the task, giving the field one final
					// update.
					updateField();
				}

				@Override
				public String toString() {
					// This shows the enclosing updater's current entry, not one captured when the
					// task was created.
					return String.valueOf(entry);
				}
			}

		}


		private class IncidentDropHandler implements CollectionTransferHandler.Importer {

			/**
			 * The logger
			 */
			private final Logger log = Logger.getLogger(IncidentDropHandler.class);

			/**
			 * Creates a new instance of <code>IncidentDropHandler</code>.
			 */
			public IncidentDropHandler() {
				super();
			}

			/* (non-Javadoc)
			 * @see com.briberia.icontrol.common.gui.CollectionTransferHandler.Importer#handleDrop(javax.swing.JComponent, java.util.Collection)
			 */
			public synchronized boolean handleDrop(JComponent c, Collection data) {
				boolean result = false;
				if (log.isInfoEnabled()) {
					log.info("handleDrop - " + data);
				}
				try {
					// A null or empty drop does nothing and reports false.
					if (data != null && ! data.isEmpty()) {
						result = processAdoption(data);
					}
				}
				catch (Exception x) {
					// Any failure is logged and the drop is reported as not imported.
					log.error("handleDrop - adoption failed", x);
				}
				return result;
			}

			private boolean processAdoption(Collection data) throws Exception {
				boolean result = false;
				Incident inc = incident.getPeer();
				Collection<Incident> children = IncidentViewerUIFactory.asIncidents(data);
				// Invalid adoptions show an error and never open the confirmation dialog or reach
				// the server.
				if (IncidentHelper.validateAdoption(inc, children)) {
					IncidentHistory his = new IncidentHistory();
					// 50: linking sub-incidents
					his.setAction(50);
					IncidentUI[] entries = new IncidentUI[data.size()];
					// Every dropped item must be an IncidentUI; otherwise toArray throws
					// ArrayStoreException, which handleDrop catches.
					entries = (IncidentUI[]) data.toArray(entries);
					if (confirmConsolidation(entries, his)) {
						// The displayed incident becomes the parent of the dropped incidents.
						processConsolidation(inc.getId(), children, his);
						result = true;
					}
				}
				else {
					log.warn("processAdoption - invalid adoption: " + data);
					String msg = "Consolidation constraints not satisfied.";
					DialogUtils.showError(DetailView.this, msg);
				}
				return result;
			}

		}

	

		private class UnlinkAction extends AbstractAction {

			private static final long serialVersionUID = 3208398080730628864L;

			/**
			 * The logger.
			 */
			private final Logger log = Logger.getLogger(UnlinkAction.class);

			/**
			 * Creates a new instance of <code>UnlinkAction</code>.
			 */
			public UnlinkAction() {
				super("Unlink...");
			}

			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					doUnlink();
				}
				catch (Exception x) {
					log.error("actionPerformed - failed", x);
				}
			}

			private boolean doUnlink() throws Exception {
				boolean result = false;
				IncidentUI[] entries = childTable.getSelectedModelEntries();
				// With no selected rows nothing is sent and false is returned.
				if (entries.length > 0) {
					IncidentHistory his = new IncidentHistory();
					// 51: unlinking sub-incidents
					his.setAction(51);
					if (confirmConsolidation(entries, his)) {
						// Only the first selected entry's parent is used for the whole unlink
						// request.
						IncidentUI parent = entries[0].getParent();
						Collection orphans = IncidentViewerUIFactory.asIncidents(Arrays.asList(entries));
						processConsolidation(parent.getId(), orphans, his);
						result = true;
					}
				}
				return result;
			}
		
		}
        
    }



	/**
	 * Table cell renderer for alarm state.
	 */
	private static class AlarmStateRenderer extends ResultTableCellRenderer {

		/**
		 * The serial version UID
		 */
		private static final long serialVersionUID = 9111755133750681831L;

		/**
		 * System property flag which determines whether raw state values are shown
		 * or the textual descriptions.
		 */
		private static final boolean SHOW_RAW_STATE_VALUES = Boolean.getBoolean("icontrol.gsm.incidentviewer.showRawStateValues");

		/**
		 * System property flag which determines whether textual descriptions for
		 * alarm operating modes are shown or not.
		 */
		private static final boolean HIDE_MODE_INDICATOR_TEXT = Boolean.getBoolean("icontrol.gsm.incidentviewer.hideModeIndicatorText");

		/**
		 * The original table cell renderer
		 */
		private final TableCellRenderer renderer = AlarmRenderer.getInstance();

		/**
		 * Creates a new instance of <code>AlarmStateRenderer</code>.
		 */
		AlarmStateRenderer() {
			super();
		}

		/* (non-Javadoc)
		 * @see com.briberia.icontrol.gsm.client.ResultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
			Component c;

			// Both flags are read from system properties once, at class initialisation, so
			// changing the properties later has no effect.
			if (SHOW_RAW_STATE_VALUES) {
				Object newValue = value;
				if (value instanceof Number) {
					// The cell value is a packed state; only its status part is shown as a raw
					// number, rendered by the superclass renderer instead of AlarmRenderer.
					newValue = Byte.valueOf(AlarmImpl.statusPart(((Number) value).intValue()));
				}
				c = super.getTableCellRendererComponent(table, newValue, selected, hasFocus, row, column);
			}
			else {
				c = renderer.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
			}

			// Only MainTable rows can be mapped back to an incident; other tables get the
			// undecorated component.
			if (table instanceof MainTable && c instanceof JLabel) {
				IncidentUI ui = ((MainTable) table).getIncidentAt(row);
				decorateWithMode(ui, ((JLabel) c));
			}

			return c;
		}

		/**
		 * Appends the textual description of the trigger operating mode to the
		 * label text.
		 * @param ui the incident whose trigger mode is shown
		 * @param label the label to decorate
		 * @return the decorated label
		 */
		private Component decorateWithMode(IncidentUI ui, JLabel label) {
			// The mode comes from the row's incident trigger state, not from the cell value, so
			// every state column of a row shows the same mode.
			byte mode = OpMode.modePart(ui.getTriggerState());
			String text = label.getText();
			// A label without text is left unchanged rather than getting a bare mode suffix.
			if (text != null) {
				if (SHOW_RAW_STATE_VALUES) {
					label.setText(text + '/' + mode);
				}
				else if (! HIDE_MODE_INDICATOR_TEXT) {
					String[] array = AlarmHelper.modeToTextArray(mode);
					// A null or empty mode description adds nothing, so no empty "()" is appended.
					if (array != null && array.length > 0) {
						String newText = StringUtils.join(array, ", ");
						StringBuffer str = new StringBuffer(text);
						str.append(" (").append(newText).append(')');
						label.setText(str.toString());
					}
				}
			}
			return label;
		}

	}



	/**
	 * Implementation of {@link IncidentViewerUIFactory.AlarmStatusGetter}
	 * based on the {@link AlarmRenderer}.
	 */ 
	static class TableAlarmStatusCache implements AlarmStatusGetter {

		public static final String FOLDER_LISTENER_SCHEME = "folder-update";

		/**
		 * GSM information 
		 */
		private final LogViewerUtil.GSMInfo gsmInfo;

		/**
		 * Creates a new instance of <code>IncidentViewerUIFactory.TableAlarmStatusCache</code>.
		 * @param gsmInfo the GSM information
		 */
		public TableAlarmStatusCache(LogViewerUtil.GSMInfo gsmInfo) {
			this.gsmInfo = gsmInfo;
		}

		/**
		 * Returns the status value of the given alarm descriptor.
		 * @param desc the alarm descriptor
		 * @return the status value of the alarm
		 */
		public int getCurrentState(AlarmDescriptor desc) {

			// Descriptors with the folder update scheme are not true alarms
			// and get a fixed status.
			if (desc != null) {
				URI uri = desc.getURI();
				// Descriptors with the folder update scheme get a fixed status without consulting
				// AlarmRenderer or the GSM.
				if (uri != null && FOLDER_LISTENER_SCHEME.equals(uri.getScheme())) {
					return AlarmImpl.buildStatus(
							(byte) -3, (byte) 0, (byte) 0
					);
				}
			}

			AlarmRenderer renderer = AlarmRenderer.getInstance();
			return renderer.getCurrentStatus(desc, getGsm());
		}

		/**
		 * Returns the current status of the given alarm descriptor or
		 * <code>null</code> if the current value of the alarm
		 * is unavailable.
		 * @param desc the alarm descriptor
		 * @return the current value of the alarm
		 */
		public Alarm getCurrentAlarmStatus(AlarmDescriptor desc) {
			AlarmRenderer renderer = AlarmRenderer.getInstance();
			Alarm status = renderer.getAlarmValue(desc, getGsm());
			if (status == null) {
				// This call would populate the cache with the current
				// alarm value of the given descriptor so that the
				// second call will return valid value.
				this.getCurrentState(desc);
				// The second lookup can still return null if the state query did not fill the
				// cache.
				status = renderer.getAlarmValue(desc, getGsm());
			}
			return status;
		}

		/**
		* Returns the GSM instance.
		* @return the GSM instance
		*/
		protected GSMServer getGsm() {
			// Without GSM information, a null GSM is passed on to AlarmRenderer.
			return gsmInfo != null ? gsmInfo.getGsm() : null;
		}

	}



	private static class ConsolidationConfirmPanel extends JPanel {

		/**
		 * The serial version UID
		 */
		private static final long serialVersionUID = -7898698885287502952L;

		private JLabel msgLabel = new JLabel();

		private UpdateConfirmPanel basePanel = new UpdateConfirmPanel("Please enter a comment.");

		/**
		 * Creates a new instance of <code>ConsolidationConfirmPanel</code>.
		 */
		private ConsolidationConfirmPanel() {
			super();
			// A 15 pixel gap separates the message from the comment area, which uses a 5 pixel gap
			// below its own label.
			setLayout(new BorderLayout(0, 15));
			add(msgLabel, BorderLayout.NORTH);
			add(basePanel, BorderLayout.CENTER);
		}

		public void setConfirmInfo(String msg) {
			msgLabel.setText(msg);
		}

		public String getComment() {
			return basePanel.getTextAreaContent();
		}

		/**
		 * Returns the component that should be given focus
		 * if the panel is used in a dialog. 
		 * @return the component to focus
		 */
		public Component getInitialComponent() {
			return basePanel.getInitialComponent();
		}

	}


	static class IncidentUI implements Serializable {
		private static final long serialVersionUID = 340L;

		// status bits of an incident, combined in getStatus()
		public static final int STATUS_NEW = 0;
		public static final int STATUS_ACKED = 1;
		public static final int STATUS_CLEARED = 2;

		private Incident peer;
		private Date startTime;
		private Date ackTime;
		private Date clearTime;
		private Long duration;
		private Long durationCleared;
		private Integer escalations;
		private Integer status;

		private AlarmDescriptor trigger;
		private Integer occurences;

		private AlarmStatusGetter statusGetter;

		public IncidentUI(Incident peer, AlarmStatusGetter statusGetter) {
			this.peer = peer;
			this.statusGetter = statusGetter;
			try {
				// If the source's string form is not a valid URI, the failure is only logged and
				// the trigger stays null for the life of this wrapper.
				trigger = new AlarmDescriptorImpl(new URI(peer.getSource().toString()), null, null, null, null, 33);
			}
			catch (URISyntaxException x) {
				log.warn("<init> - failed : " + x);
			}
		}

		public static boolean checkResolved(int state) {
			return state == 10;
		}

		public Incident getPeer() {
			return peer;
		}

		public Integer getId() {
			return peer.getId();
		}

		public String getSummary() {
			String summary = peer.getSummary();
			// The prefix is added only when the property is set and non-empty and the live trigger
			// state is altered, so a cleared incident never gets it.
			if (SUMMARY_INVERSE_PREFIX != null && SUMMARY_INVERSE_PREFIX.length() > 0 && isTriggerStateAltered())
				return SUMMARY_INVERSE_PREFIX + summary;
			return summary;
		}

		public Object getSource() {
			return peer.getSource();
		}

		public Date getStartTime() {
			// A start time of zero or less means none, and null is returned. While null, the peer
			// is asked again on every call.
			if (startTime == null) {
				long time = peer.getStartTime();
				if (time > 0)
					startTime = new Date(peer.getStartTime());
			}
			return startTime;
		}

		public Date getAckTime() {
			if (ackTime == null) {
				long time = peer.getAckTime();
				if (time > 0)
					ackTime = new Date(peer.getAckTime());
			}
			return ackTime;
		}

		public Date getClearTime() {
			if (clearTime == null) {
				long time = peer.getClearTime();
				if (time > 0)
					clearTime = new Date(peer.getClearTime());
			}
			return clearTime;
		}

		public Date getEndTime() {
			Alarm alarmStatus = statusGetter.getCurrentAlarmStatus(getTrigger());
			// Without a live alarm a fixed fallback state is checked instead. Unlike
			// getTriggerState(), this does not guard against a null status getter.
			byte state = alarmStatus != null ? alarmStatus.getState() : (byte) -4;
			boolean resolved = IncidentHelper.checkNormal(state);
			// An unresolved incident has no end time and gets null. A resolved one without a
			// stored resolve time falls back to the alarm's timestamp, or to now if no alarm is
			// known.
			long endTime = resolved ? peer.getResolvedTime() : 0;
			if (resolved && endTime == 0)
				endTime = alarmStatus != null ? alarmStatus.getGSMTimestamp() : System.currentTimeMillis();
			return endTime == 0 ? null : new Date(endTime);
		}

		/**
		 * Cached on the first call, so later changes to the peer are not reflected. Use
		 * getDurationRealTime() for a fresh value.
		 */
		public Long getDuration() {
			if (duration == null)
				duration = new Long(getDurationRealTime());
			return duration;
		}

		public Long getDurationCleared() {
			if (durationCleared == null)
				durationCleared = new Long(getDurationClearedRealTime());
			return durationCleared;
		}

		public long getDurationRealTime() {
			return IncidentHelper.computeDuration(peer.isResolved(), peer.getStartTime(), peer.getResolvedTime());
		}

		public long getDurationClearedRealTime() {
			return IncidentHelper.computeDuration(peer.isCleared(), peer.getStartTime(), peer.getClearTime());
		}

		public Integer getEscalations() {
			if (escalations == null)
				escalations = new Integer(peer.getEscalations());
			return escalations;
		}

		public Integer getOccurences() {
			if (occurences == null)
				occurences = new Integer(peer.getOccurences());
			return occurences;
		}

		/**
		 * Bits are ORed together. For example, an acked and cleared incident gives 1 | 2 = 3.
		 * Cached once computed.
		 */
		public Integer getStatus() {
			if (status == null) {
				int value = STATUS_NEW;
				if (peer.isAcked())
					value |= STATUS_ACKED;
				if (peer.isCleared())
					value |= STATUS_CLEARED;
				status = new Integer(value);
			}
			return status;
		}

		/**
		 * Was this incident acknowledged?
		 * 
		 * @return <code>true</code> if yes.
		 */
		public boolean isAcked() {
			return peer.isAcked();
		}

		public boolean isResolved() {
			return peer.isResolved();
		}

		public boolean isCleared() {
			return peer.isCleared();
		}

		/**
		 * Can this incident be cleared?
		 * 
		 * @return <code>true</code> if yes.
		 */
		public boolean isClearable() {
			// A cleared incident is never clearable. Otherwise the live state decides, because
			// masking may change after the incident was stored.
			if (isCleared())
				return false;
			// masking state may be changing in-real-time, so we check live state too
			byte state = AlarmImpl.statusPart(getTriggerState());
			return IncidentHelper.checkAlarmClearable(state);
		}

		/**
		 * Get the trigger's live state
		 * 
		 * @return the current state, or 0 without a status getter
		 */
		public int getTriggerState() {
			// Without a status getter the state reads as 0.
			if (statusGetter == null)
				return 0;
			return statusGetter.getCurrentState(getTrigger());
		}

		/**
		 * The trigger's state if relevant, for display in GUI
		 * 
		 * @return the trigger state, or <code>null</code> for a cleared incident unless cleared states are shown
		 */
		public Integer getTriggerStateValue() {
			// Hides the state of cleared incidents unless the system property asks to show it.
			if (!SHOW_CLEARED_INCIDENT_STATE && isCleared())
				return null;
			return new Integer(getTriggerState());
		}

		/**
		 * Get the real-time descriptor this incident belongs to.
		 * 
		 * @return the trigger
		 */
		public AlarmDescriptor getTrigger() {
			return trigger;
		}

		/**
		 * Find out whether live status of the trigger has a masking mode in its state bitmap.
		 * 
		 * @return <code>true</code> if yes
		 */
		public boolean isTriggerStateMasked() {
			// Cleared incidents never report masking, whatever the live state.
			if (isCleared())
				return false;
			return AlarmUtils.hasMaskingModeInStates(getTriggerState());
		}

		/**
		 * Find out whether live status of the trigger has a secondary "altering" mode in its state bitmap.
		 * 
		 * @return <code>true</code> if yes
		 */
		public boolean isTriggerStateAltered() {
			if (isCleared())
				return false;
			return AlarmUtils.hasStateAlteringModeInStates(getTriggerState());
		}

		public Set<String> getDescriptors() {
			return peer.getDescriptors();
		}

		public Set<IncidentHistory> getHistories() {
			return peer.getHistories();
		}

		public Set<Incident> getChildren() {
			return peer.getChildren();
		}

		public IncidentUI getParent() {
			Incident parent = peer.getParent();
			// A new wrapper is built on each call; equality still holds because equals() compares
			// peers.
			return parent != null ? new IncidentUI(parent, statusGetter) : null;
		}

		public DeviceInfo getMetadata() {
			return peer.getMetadata();
		}

		public boolean isTopLevel() {
			return peer.getParent() == null;
		}

		public int compareTo(Incident other) {
			return peer.compareTo(other);
		}

		public int compareTo(Object o) {
			return peer.compareTo(o);
		}

		@Override
		public boolean equals(Object other) {
			// Unwraps another IncidentUI so that two wrappers of the same incident are equal,
			// matching hashCode(), which delegates to the peer.
			if (other instanceof IncidentUI) {
				IncidentUI entry = (IncidentUI) other;
				other = entry.getPeer();
			}
			return peer.equals(other);
		}

		@Override
		public int hashCode() {
			return peer.hashCode();
		}

		@Override
		public String toString() {
			return peer.toString();
		}

		public static boolean checkStatusBit(Integer status, int bit) {
			// status must not be null. With status 3 and bit STATUS_CLEARED this gives true.
			// Because STATUS_NEW is 0, testing it always gives false.
			return (status.intValue() & bit) != 0;
		}
	}


	public static class ColumnProperties implements LogViewerUtil.ColumnPropertiesHandler {
		final private MainTable table;
		final private MainTableModel tableModel;
		private final int staticColumnCount;

		public ColumnProperties(MainTable table, MainTableModel tableModel, int staticColumnCount) {
			this.table = table;
			this.tableModel = tableModel;
			this.staticColumnCount = staticColumnCount;
		}

		public TableColumn createColumn(int index) {
			return table.createColumn(index);
		}

		public boolean isDynamicColumn(int modelIndex) {
			// Model indexes at or above staticColumnCount are dynamic. With 5 static columns,
			// index 5 and above are dynamic.
			return modelIndex > staticColumnCount - 1;
		}

		public TableColumnModel getColModel() {
			return table.getColumnModel();
		}

		public void loadDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeZoneFormat, String headerLabel) {
			tableModel.loadDynamicColumn(timeZone, baseColumnIndex, timeZoneFormat, headerLabel);
		}

		public LogViewerUtil.DynamicColumn getDynamicColumn(int modelIndex) {
			Map<Integer, LogViewerUtil.DynamicColumn> mapOfDynamicColumn = tableModel.getMapOfDynamicColumn();
			// Gives null when no dynamic column is mapped at that index.
			return mapOfDynamicColumn.get(new Integer(modelIndex));
		}

		public int getStaticColumnCount() {
			return staticColumnCount;
		}

		public boolean isInvisibleColumn(int col) {
			return false;
		}

	}


	/**
	 * Destroys the provider plugins of the given incident triggers, skipping invalid entries.
	 * 
	 * @return the number of plugins destroyed
	 */
	private static int doRemove(AlarmDescriptor[] descs, GSMServer gsm) throws RemoteException {
		int count = 0;
		// Null entries are skipped silently. Entries without a provider plugin, or that are not
		// incident triggers, are logged and skipped. A RemoteException stops the loop, and plugins
		// already destroyed stay destroyed.
		for (int i = 0; i < descs.length; i++) {
			if (descs[i] == null)
				continue;
			PluginHandle handle = gsm.getAlarmProviderPlugin(descs[i]);
			boolean legit = IncidentHelper.detectIncidentTrigger(descs[i]);
			if (handle != null && legit) {
				gsm.destroyPlugin(handle);
				count++;
			}
			else
				log.warn("removeTemplate - skipped invalid entry: " + descs[i] + ", " + handle + ", " + legit);
		}
		return count;
	}

} // IncidentViewerUIFactory
