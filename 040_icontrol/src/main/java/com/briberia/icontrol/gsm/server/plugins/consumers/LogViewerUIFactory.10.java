package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * Supplies the log viewer both as a standalone frame and as an embeddable component, through the
 * two service UI factory interfaces it implements.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	private JMenu subMenuCol;

	private PluginHandle pluginHandle = null;

	class LogViewerComponent extends JPanel implements
			LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {
		private final LogTableModel tableModel;
		private final TableColumnModel colModel;
		private QueryAction queryAction = new QueryAction();
		private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);
		private JCheckBox autoUpdateCheck;
		private JRadioButton dynamicUpdateCheck;
		private JRadioButton autoRefreshCheck;
		private JSpinner autoRefreshSpinner;
		final JTable table = new CustomJTable();
		/**
		 * Read once when the component is built. When the system property is false, the auto
		 * refresh spinner value is taken as minutes.
		 */
		private final boolean refreshInSeconds = Boolean
				.getBoolean("icontrol.logviewer.refreshInSeconds");

		/**
		 * Exports the visible columns in their on-screen order, one quoted value per cell.
		 */
		class FileSaveAsAction extends AbstractAction {
			private static final long serialVersionUID = 1019913789622397685L;

			public static final char CSV_SEPARATOR = ',';
			public static final char CSV_STRING_MARKER = '"';

			FileSaveAsAction() {
				super("Export...", new ImageIcon(LogViewerUIFactory.this.getClass().getResource(
						"/com/briberia/icontrol/web/images/shortcutIcons/save.gif")));
			}

			public void actionPerformed(ActionEvent e) {
				File file = Util.chooseFile(LogViewerComponent.this, ".csv",
						true);
				// A cancelled file chooser returns null, and nothing is written.
				if (file == null) {
					return;
				}

				try {
					DateFormat df;
					if (log.isInfoEnabled()) {
						log
								.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
					}
					// Holding the model lock keeps the row count and row contents fixed for the
					// whole export, so the file reflects a single snapshot.
					synchronized (tableModel) {
						df = LogViewerUtil.getPreferredTimestampFormatter();
						FileWriter fw = new FileWriter(file);

						// output the header line
						int colCount = colModel.getColumnCount();
						// With no visible columns the file is still created but left empty.
						if (colCount > 0) {
							for (int i = 0; i < colCount; i++) {
								if (i > 0)
									// put a separator prior to the non-first
									// column values
									fw.write(CSV_SEPARATOR);
								fw.write(CSV_STRING_MARKER);
								// Column model order is the view order. getModelIndex maps each
								// view column back to the model, so headers follow columns the
								// user has reordered.
								fw
										.write(tableModel.getColumnName(colModel
												.getColumn(i).getModelIndex()));
								fw.write(CSV_STRING_MARKER);
							}
							// Carriage return then line feed, so every record ends with CRLF.
							fw.write(13);
							fw.write(10);

							int rowCount = tableModel.getRowCount();
							for (int row = 0; row < rowCount; row++) {
								for (int i = 0; i < colCount; i++) {
									// put a separator prior to the non-first
									// column values
									if (i > 0)
										fw.write(CSV_SEPARATOR);

									// treat all returned values as strings, even
									// if they're really numbers or dates
									fw.write(CSV_STRING_MARKER);
									// A failure on one cell is logged and written as a
									// placeholder, so the rest of the export still completes.
									try {
										String value = getStringValueAt(row, i,
												df);
										if (value != null) {
											fw.write(value);
										}
									} catch (NullPointerException xcpt) {
										log
												.error(
														"LogViewerComponent.FileSaveAsAction.actionPerformed - "
																+ i
																+ " of "
																+ colCount
																+ " columns,",
														xcpt);
										if (tableModel == null) {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - tableModel is null");
										} else if (colModel == null) {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - colModel is null");
										} else if (colModel.getColumn(i) == null) {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - column "
															+ i + " is null");
										} else {
											log
													.error("LogViewerComponent.FileSaveAsAction.actionPerformed - value at "
															+ i
															+ ","
															+ row
															+ " is null");
										}
										fw.write("??? exception ???");
									}
									fw.write(CSV_STRING_MARKER);
								}
								fw.write(13);
								fw.write(10);
							}
						}
						fw.flush();
						fw.close();
					}
				} catch (IOException ioxcpt) {
					log.error(
							"LogViewerComponent.FileSaveAsAction.actionPerformed",
							ioxcpt);
				}
			}
		}

		class AutoUpdateManager implements PropertyChangeListener, ItemListener {
			public void propertyChange(PropertyChangeEvent evt) {
				if (autoUpdateCheck.isSelected()) {
					refreshAutoUpdateOption();
				}
			}

			public void itemStateChanged(ItemEvent e) {
				if (autoUpdateCheck.isEnabled()) {
					refreshAutoUpdateOption();
				}
				// Settings are saved on every toggle, even while the check box is disabled.
				saveAutoUpdateSettings();
			}
		}

		class DynamicUpdateManager implements PropertyChangeListener,
				ItemListener {
			private final Logger log = Logger
					.getLogger(DynamicUpdateManager.class);

			/**
			 * The event consumer is registered only when dynamic update is enabled, selected and
			 * the query is valid. In every other case, including a failed query clone, it is
			 * deregistered.
			 */
			public void execute() {
				EventQuery q = null;
				if (dynamicUpdateCheck.isEnabled() && dynamicUpdateCheck.isSelected() && queryAction.isValid()) {
					try {
						q = queryAction.getClientQuery();
					} catch (CloneNotSupportedException x) {
						log.error("execute - failed", x);
					}
				}
				if (q != null) {
					registerEventConsumer(q);
				} else {
					deregisterEventConsumer();
				}
			}

			public void propertyChange(PropertyChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("propertyChange - " + e);
				}
				// Property changes only matter while selected. Turning the option off is handled
				// through itemStateChanged.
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

		class AutoRefreshManager implements PropertyChangeListener,
				ItemListener, ChangeListener {
			private javax.swing.Timer timer;
			private TimerListener listener = new TimerListener();

			/**
			 * For example, a spinner value of 5 gives 300 seconds in minute mode, or 5 seconds
			 * when refreshInSeconds is set.
			 */
			private int getInterval() {
				// returns seconds
				int value = ((Integer) autoRefreshSpinner.getValue())
						.intValue();
				if (!refreshInSeconds)
					value *= 60; // multiply minutes by 60 to get seconds
				return value;
			}

			/**
			 * Ensure the refresh timer is running.
			 */
			public void startRefresh() {
				if (log.isDebugEnabled())
					log.debug("AutoRefreshManager.startRefresh - timer="
							+ timer);
				// Stopping the old timer first keeps a single timer running when the interval
				// changes.
				if (timer != null) {
					timer.stop();
				}
				// The Swing timer takes milliseconds, so 300 seconds becomes 300000.
				int interval = getInterval() * 1000;
				if (log.isDebugEnabled())
					log
							.debug("AutoRefreshManager.startRefresh - interval="
									+ interval);

				// create timer for the configured interval
				timer = new javax.swing.Timer(interval, listener);
				timer.start();
			}

			/**
			 * Ensure the refresh timer is stopped.
			 */
			public void stopRefresh() {
				if (log.isDebugEnabled())
					log.debug("AutoRefreshManager.stopRefresh - timer=" + timer);

				if (timer != null) {
					timer.stop();
					timer = null;
				}
			}

			/**
			 * Reset the timer.
			 */
			public void execute() {

				if (log.isDebugEnabled())
					log.debug("AutoRefreshManager.execute");

				// start or stop the refresh
				if (autoRefreshCheck.isEnabled()
						&& autoRefreshCheck.isSelected()) {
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

			/**
			 * A spinner change restarts the timer with the new interval only while auto refresh is
			 * on. The value is saved either way.
			 */
			public void stateChanged(ChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("stateChanged - " + e);
				}
				if (autoRefreshCheck.isEnabled()
						&& autoRefreshCheck.isSelected()) {
					execute();
				}
				saveAutoUpdateSettings();
			}

			private class TimerListener implements ActionListener {
				public void actionPerformed(ActionEvent e) {

					if (log.isDebugEnabled())
						log
								.debug("AutoRefreshManager.TimerListener.actionPerformed - "
										+ LogViewerComponent.this);

					// A viewer that is no longer showing stops its own timer. It starts again only
					// when execute() is called with auto refresh selected.
					if (isShowing()) {
						refreshAction.actionPerformed(e);
					} else {
						if (log.isInfoEnabled())
							log
									.info("TimerListener.actionPerformed - "
											+ "component not showing, stopping autorefresh");
						stopRefresh();
					}
				}
			}
		}

		class StopAction extends AbstractAction {
			private static final long serialVersionUID = 9170780034008953375L;

			StopAction() {
				super("Stop", new ImageIcon(LogViewerUIFactory.this.getClass().getResource(
						"/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
			}

			public void actionPerformed(ActionEvent e) {
				log.debug("StopAction.actionPerformed - setting shouldStop to true");
				stopLoading();
				setStopEnabled(false);
			}
		}

		class DefragDatabaseAction extends AbstractAction {
			private static final long serialVersionUID = -6100172760238402600L;

			DefragDatabaseAction() {
				super("Defragment database", LogViewerUtil.BLANK_ICON);
			}

			public void actionPerformed(ActionEvent e) {
				try {
					updateStatus("Defragmenting...");
					EventQuery query = new EventQuery();
					query.command = "DEFRAG";
					QueryResult result = (QueryResult) getPluginValue(query);
					// hasException reports a failure of the server-side command. A null result or
					// a failed call falls into the catch below and is also reported in the status
					// line.
					if (result.hasException()) {
						updateStatus("A remote exception has occured: "
								+ result.getException()
								+ "; see log for details.");
						log.warn(
								"LogViewerComponent.DefragDatabaseAction.actionPerformed",
								result.getException());
					} else {
						updateStatus("Ready");
					}
				} catch (Exception exception) {
					updateStatus("An exception has occured: " + exception);
					log
							.error(
									"LogViewerComponent.DefragDatabaseAction.actionPerformed",
									exception);
				}
			}
		}

		class RepairDatabaseAction extends AbstractAction {
			private static final long serialVersionUID = -3965413777042506872L;

			RepairDatabaseAction() {
				super("Repair database", LogViewerUtil.BLANK_ICON);
			}

			public void actionPerformed(ActionEvent e) {
				try {
					updateStatus("Repairing...");
					EventQuery query = new EventQuery();
					query.command = "REPAIR_TABLES";
					QueryResult result = (QueryResult) getPluginValue(query);
					if (result.hasException()) {
						updateStatus("A remote exception has occured: "
								+ result.getException()
								+ "; see log for details.");
						log
								.warn(
										"LogViewerComponent.RepairDatabaseAction.actionPerformed",
										result.getException());
					} else {
						updateStatus("Ready");
					}
				} catch (Exception exception) {
					updateStatus("An exception has occured: " + exception);
					log
							.error(
									"LogViewerComponent.RepairDatabaseAction.actionPerformed",
									exception);
				}
			}
		}

		class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {
			public void addTimeZoneColumn(String headerLabel,
					String timeZoneFormat, TimeZone timeZone,
					int baseColumnIndex) {
				// convert the index of the base column to the model index
				// of that column
				int baseColumnModelIndex = LogTableModel.BASE_COLUMN[baseColumnIndex];

				int modelIndex = tableModel.addDynamicColumn(timeZone,
						baseColumnModelIndex, timeZoneFormat, headerLabel);

				DateFormat pattern = LogViewerUtil
						.createDateFormatter(timeZoneFormat);
				LogViewerUtil.BasicTimestampRenderer basicTimestampRenderer = new LogViewerUtil.BasicTimestampRenderer(
						pattern);

				// The column must use the model index returned by addDynamicColumn, not the base
				// column's index, so that it renders the newly added column.
				TableColumn tableColumn = new TableColumn(modelIndex);
				tableColumn.setCellRenderer(basicTimestampRenderer);
				tableColumn.setHeaderValue(headerLabel);

				table.addColumn(tableColumn);
			}
		}

	}

	private class LogViewerFrame extends JFrame {

		private static final long serialVersionUID = 8124405715798582108L;

		private final LogViewerComponent lvc;

		/**
		 * Holds the items that handleGSMPresence enables and disables together.
		 */
		private final ArrayList gsmDependentItems = new ArrayList();

		public LogViewerFrame(final PluginUIRoleObject uiObject,
				LogViewerComponent lvc) {
			super("Log viewer");
			final ServiceItem serviceItem = uiObject.serviceItem;
			final GSMServer gsmServer = (GSMServer) serviceItem.service;
			InetAddress address = LogViewerUtil
					.getServiceHostAddress(serviceItem);
			setTitle("Log viewer - " + address);
			this.lvc = lvc;

			JMenuBar menuBar = new JMenuBar();

			// Build the File menu.
			final JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic(KeyEvent.VK_F);
			fileMenu
					.getAccessibleContext()
					.setAccessibleDescription(
							"This menu gives access to advanced functions of the log viewer");

			final JMenuItem logPropertiesMenuItem = LogViewerUtil
					.createLogPropertiesMenuItem(gsmServer, pluginHandle,
							uiObject, this);

			final JMenuItem prefsMenuItem = new JMenuItem("Preferences...",
					LogViewerUtil.BLANK_ICON);
			prefsMenuItem.setMnemonic(KeyEvent.VK_P);
			prefsMenuItem.getAccessibleContext().setAccessibleDescription(
					"Open the preferences panel");
			prefsMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						LogViewerUtil util = new LogViewerUtil();
						util.showDialog(LogViewerFrame.this);
					} catch (Exception e1) {
						log.error("prefsMenuItemActionListener", e1);
					}
				}
			});

			final JMenuItem saveAsMenuItem = new JMenuItem(
					this.lvc.fileSaveAsAction);
			saveAsMenuItem.setMnemonic(KeyEvent.VK_A);
			saveAsMenuItem.getAccessibleContext().setAccessibleDescription(
					"Save the current log view as a CSV file");

			JMenuItem clearMenuItem = new JMenuItem(
					new LogViewerUtil.ClearDatabaseAction(gsmServer,
							pluginHandle, this));
			clearMenuItem.setMnemonic(KeyEvent.VK_C);
			clearMenuItem.getAccessibleContext().setAccessibleDescription(
					"Clear the database");

			// If the plugin matches both types, the repair item wins because it is assigned last.
			// If it matches neither, the item stays null and addMenuItem skips it.
			JMenuItem repairMenuItem = null;
			if (pluginHandle
					.isA("com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin")) {
				repairMenuItem = LogViewerUtil.createDefragDatabaseMenuItem(lvc.new DefragDatabaseAction());
			}
			if (pluginHandle
					.isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
				repairMenuItem = LogViewerUtil.createRepairDatabaseMenuItem(lvc.new RepairDatabaseAction());
			}

			// add the log properties and preferences items
			addMenuItem(fileMenu, logPropertiesMenuItem, true);
			addMenuItem(fileMenu, prefsMenuItem, false);

			fileMenu.addSeparator();
			addMenuItem(fileMenu, saveAsMenuItem, false);

			// add the menu items requiring a connection to the GSM server
			addMenuItem(fileMenu, repairMenuItem, true);
			addMenuItem(fileMenu, clearMenuItem, true);

			menuBar.add(fileMenu);

			// Built for every frame, but added to the menu bar only in full view.
			final JMenuItem queriesMenu = createQueriesMenu();
			subMenuCol = new JMenu("Columns");
			// Rebuilt each time the menu opens so it lists the current columns. removeAll keeps
			// entries from accumulating.
			subMenuCol.addMenuListener(new MenuListener() {
				public void menuSelected(MenuEvent e) {
					subMenuCol.removeAll();
					subMenuCol.add(lvc.createAddColumnsMenu());
				}

				public void menuDeselected(MenuEvent e) {
				}

				public void menuCanceled(MenuEvent e) {
				}
			});
			
			setJMenuBar(menuBar);
			if (lvc.isFullView())
				menuBar.add(queriesMenu);
			menuBar.add(subMenuCol);

			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					lvc.cleanup();
				}
			});

			getContentPane().add(lvc);
			pack();
		}

		private JMenu createQueriesMenu() {
			JMenuItem resetItem = new JMenuItem("Reset current criteria");
			resetItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lvc.queryHelper.resetFields();
				}
			});
			JMenu subMenu = new JMenu("Query");
			subMenu.setMnemonic(KeyEvent.VK_Q);
			subMenu.add(lvc.new SaveQueryAction());
			subMenu.add(lvc.new ManageQueriesAction());
			subMenu.add(resetItem);
			return subMenu;
		}

		/**
		 * Null items are ignored, so optional items can be passed unconditionally. needsGsm places
		 * the item under handleGSMPresence control.
		 */
		private void addMenuItem(JMenu menu, JMenuItem item, boolean needsGsm) {
			if (item != null) {
				menu.add(item);
				if (needsGsm) {
					this.gsmDependentItems.add(item);
				}
			}
		}

		/**
		 * Only items added with needsGsm set are toggled: log properties, defragment or repair,
		 * and clear.
		 */
		public void handleGSMPresence(boolean connected) {
			for (Iterator iter = gsmDependentItems.iterator(); iter.hasNext();) {
				JMenuItem item = (JMenuItem) iter.next();
				item.setEnabled(connected);
			}
		}
	}
}
