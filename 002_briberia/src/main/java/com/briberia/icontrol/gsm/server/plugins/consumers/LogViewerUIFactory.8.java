package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatus;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatusModel;
import com.briberia.icontrol.gsm.server.ui.swing.ArrowShape;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	@SuppressWarnings("unused")
	private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);

	private PluginHandle pluginHandle = null;
	private boolean isContextualFull = false;

	public static interface FullViewInterface {
		void reContructUI();
	}

	class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler,
			LogViewerUtil.GSMInfo {
		private final Logger log = Logger.getLogger(LogViewerComponent.class);
		private GSMServer gsm;
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;
		private JButton buttonToExpand;
		private JComponent comboComponent;
		private final JLabel statusLabel = new JLabel("Ready", JLabel.CENTER);
		private LogTableModel tableModel;
		private TableColumnModel colModel;

		private LogViewerUtil.ContentChangeSupport tableChangeSupport;

		private ResetCriteriaAction resetAllAction = new ResetCriteriaAction();
		private CreateIncidentAction incidentAction = new CreateIncidentAction();

		private LogEventConsumer dynamicUpdateListener;
		private LogViewerUtil.LogListener eventConsumer;
		private final Object eventConsumerMutex = new Object();

		JTable table = new CustomJTable();
		private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();
		private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();
		private final LogViewerUtil.ModeTableCellRenderer modeRenderer = new LogViewerUtil.ModeTableCellRenderer();
		private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);
		private final Map baseColumnWidths = new HashMap();
		private boolean columnsResized = false;
		private final JButton searchGoButton = new JButton(searchAction);
		private LogViewerUtil.ColumnPropertiesHandler colProperties;
		private TablePopupHandler tablePopupHandler = new TablePopupHandler();
		boolean sortAscending = false;
		int sortedColumn = 0;
		private RowComparator rowComparator;

		protected String getSearchMinTimeText() {
			return "24 hours ago";
		}

		/**
		 * The click is queued on the event thread, so it runs after the current event has
		 * finished.
		 */
		private void doClickSearch() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					searchGoButton.doClick();
				}
			});
		}

		/**
		 * The renderer is marked UIResource so a look-and-feel change can replace it. It copies
		 * the header's colours and font.
		 */
		protected TableCellRenderer createDefaultRenderer() {
			DefaultTableCellRenderer label = new UIResourceTableCellRenderer();
			label.setHorizontalAlignment(JLabel.CENTER);
			return label;
		}

		private class UIResourceTableCellRenderer extends DefaultTableCellRenderer implements javax.swing.plaf.UIResource {
      private static final long serialVersionUID = 539100370881662263L;

      public Component getTableCellRendererComponent(JTable myTable, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				if (myTable != null) {
					JTableHeader header = myTable.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}

				Icon icon = null;
				String labelText = (value == null) ? "" : value.toString();
				// sortedColumn holds a model index, so the arrow stays on the same data column
				// after the user drags columns into a new order. The arrow points the opposite way
				// to sortAscending.
				if (colModel.getColumn(column).getModelIndex() == sortedColumn) {
					icon = new ArrowShape(!sortAscending, getFont().getSize(), 0);
				}

				setHorizontalTextPosition(JLabel.LEFT);
				super.setIcon(icon);
				setText(labelText);

				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		}

		private void updateStatus(String text) {
			LogViewerUtil.updateLabelUI(statusLabel, text);
		}

		/**
		 * Blocks until the model has loaded every entry, so the sort covers the full result set.
		 * If sorting throws, the error is logged and the table is still refreshed with whatever
		 * order the entries have.
		 */
		private void sortTableRows() {
			tableModel.waitUntilAllLoaded();
			try {
				Collections.sort(tableModel.entries, rowComparator);
			} catch (RuntimeException x) {
				log.error("sortTableRows - failed to sort entries", x);
			}

			// An event carrying only the model marks every row as changed. The header is repainted
			// so the sort arrow moves to the new column.
			table.tableChanged(new TableModelEvent(tableModel));
			table.getTableHeader().repaint();
			table.repaint();
		}

		/**
		 * The previous listener is passed in so it can be reused or replaced. The lock keeps
		 * registration and deregistration from interleaving on eventConsumer.
		 */
		private void registerEventConsumer(EventQuery query) {
			synchronized (eventConsumerMutex) {
				LogViewerUtil.LogListener listener = LogViewerUtil.registerDynamicUpdates(eventConsumer,
						dynamicUpdateListener, query, this, this);
				eventConsumer = listener;
			}
		}

		/**
		 * This does nothing when no listener is registered or there is no server. The field is
		 * cleared afterwards, so a second call is also a no-op.
		 */
		private void deregisterEventConsumer() {
			synchronized (eventConsumerMutex) {
				if ((eventConsumer == null) || (gsm == null)) {
					return;
				}

				LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, pluginHandle);
				eventConsumer = null;
			}
		}

		private Object getPluginValue(Object key) throws Exception {
			return LogViewerUtil.getPluginValue(gsm, pluginHandle, key, gsmMonitor, this);
		}

		/**
		 * A null key asks the plugin for its whole configuration. This returns null if the lookup
		 * fails.
		 */
		private LogUIFactory.Config getRemoteConfig() {
			LogUIFactory.Config cfg = null;
			try {
				cfg = (LogUIFactory.Config) getPluginValue(null);
			} catch (Exception x) {
				log.error("<init> - failed to get configuration", x);
			}

			return cfg;
		}

		/**
		 * Returns -1 when no model exists yet. The row count is read under the model's lock.
		 */
		private int getTableRowCount() {
			if (tableModel == null) {
				return -1;
			}

			int rowCount;
			synchronized (tableModel) {
				rowCount = tableModel.getRowCount();
			}
 
			return rowCount;
		}

		/**
		 * Returns null when the table has no rows or the cell is null. The view column is mapped
		 * to its model index first, so the per-index formatting below follows the data, not the
		 * on-screen position.
		 */
		private String getStringValueAt(int row, int col, DateFormat formatter) {
			if (getTableRowCount() < 1) {
				return null;
			}

			String result = null;
			int index = colModel.getColumn(col).getModelIndex();
			Object value = tableModel.getValueAt(row, index);
			if (value == null) {
				return result;
			}

			// Model indexes 6 to 11 hold Integer values that are narrowed to a byte for the
			// alarm-status text. Indexes 0, 17 and 24 and dynamic columns are formatted with the
			// given formatter.
			if ((index >= 6) && (index <= 11)) {
				result = LogViewerUtil.getAlarmStatusString(((Integer) value).byteValue());
			} else if ((index == 0) || (index == 17) || (index == 24)) {
				result = formatter.format(value);
			} else {
				if (colProperties.isDynamicColumn(index)) {
					result = formatter.format(value);
				} else if (index == 3) {
					result = typeRenderer.asString(value);
				} else if ((index == 25) || (index == 26)) {
					result = modeRenderer.asString(value);
				} else {
					result = value.toString();
				}
			}
			return result;
		}

		/**
		 * Auto-resize is turned off so the preferred widths set here are kept. If any column's
		 * width differs from a non-zero width recorded earlier, the user is taken to have resized
		 * it. From then on columnsResized stays true and widths are never recomputed.
		 */
		private void setupColumnWidths() {
			if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}

			TableColumnModel colModel = table.getColumnModel();
			int n = colModel.getColumnCount();
			if (!columnsResized) {
				for (int i = 0; i < n; i++) {
					TableColumn column = colModel.getColumn(i);
					int index = column.getModelIndex();
					int width = column.getWidth();
					Object value = baseColumnWidths.get(new Integer(index));
					if (value != null) {
						int baseWidth = ((Integer) value).intValue();
						if ((baseWidth != 0) && (baseWidth != width)) {
							columnsResized = true;
							break;
						}
					}
				}

				if (!columnsResized) {
					// Widths come from the first row's text and are recorded by model index, so a
					// later pass can detect a user resize.
					for (int i = 0; i < n; i++) {
						int width = computeColumnWidth(i);
						TableColumn column = colModel.getColumn(i);
						column.setPreferredWidth(width);
						int index = column.getModelIndex();
						baseColumnWidths.put(new Integer(index), new Integer(width));
					}
				}
			}
		}

		/**
		 * Alarm-status columns get a fixed 70. Other columns allow 6 per character plus 5 of the
		 * first row's text. A 19-character timestamp gives 19*6+5 = 119. If that cell is empty or
		 * missing, the header name is used plus 15, so "Device" gives 6*6+15 = 51.
		 */
		private int computeColumnWidth(int col) {
			DateFormat timeFormat = LogViewerUtil.getPreferredTimestampFormatter();
			int index = colModel.getColumn(col).getModelIndex();
			int width;
			if ((index >= 6) && (index <= 11)) {
				width = 70;
			} else {
				String str = getStringValueAt(0, col, timeFormat);
				if ((str != null) && (str.length() > 0)) {
					width = (str.length() * 6) + 5;
				} else {
					int len = tableModel.getColumnName(index).length();
					width = (len * 6) + 15;
				}
			}

			return width;
		}

		/**
		 * Only single clicks count. A selection change is announced with a null old value.
		 */
		private class TableMouseHandler extends MouseAdapter {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 1) {
					return;
				}

				if (LogViewerUtil.handleSelectionClick(table, tablePopupHandler, e)) {
					int row = table.rowAtPoint(e.getPoint());
					if (row >= 0) {
						Object newValue = adaptValueObjectAt(row);
						if (newValue != null) {
							tableChangeSupport.fireContentChange("selection", null, newValue);
						}
					}
				}
			}
		}

		private class TablePopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {
			private LogUIFactory.Config config;
			private RemoveColumnAction removeColumnAction = new RemoveColumnAction(table);
			private FilterOnThisValueAction filterOnThisValueAction;
			private LogViewerUtil.SearchThisValueAction searchThisValueAction;

			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					showPopup(e);
				}
			}

			/**
			 * The menu is rebuilt on every right click. Every action is enabled only while the
			 * search button is enabled. The filter entries appear only when a criteria field
			 * matches the clicked column and the view is not compact.
			 */
			public void showPopup(MouseEvent e) {
				JPopupMenu popup = new JPopupMenu();

				boolean searchEnable = searchGoButton.isEnabled();

				if (table.getColumnCount() > 1) {
					int col = table.getColumnModel().getColumnIndexAtX(e.getX());
					if (col != -1) {
						removeColumnAction.updatePopupMenu(col, popup);
						removeColumnAction.setEnabled(searchEnable);
						TableColumn tableColumn = table.getColumnModel().getColumn(col);
						int index = tableColumn.getModelIndex();
						JComponent[] components = getRelatedComboBox(index);

						// Enable the 'add to search criteria' popup menu
						// item with the JComboBox that matches the column index.
						if ((components != null) && !isCompact()) {
							filterOnThisValueAction = new FilterOnThisValueAction(table, components, new FullViewImpl());
							filterOnThisValueAction.updatePopupMenu(col, popup);

							searchThisValueAction = new LogViewerUtil.SearchThisValueAction(resetAllAction,
									filterOnThisValueAction);
							searchThisValueAction.updatePopupMenu(col, popup);

							filterOnThisValueAction.setEnabled(searchEnable);
							searchThisValueAction.setEnabled(searchEnable);
						}
					}
				}

				// add columns
				JMenu addColumnMenu = createAddColumnsMenu();
				popup.add(addColumnMenu);
				if (addColumnMenu.getItemCount() <= 0) {
					addColumnMenu.setEnabled(false);
				}
				addColumnMenu.setEnabled(searchEnable);

				// add-incident (only when enabled and if something is selected)
				if ((gsm != null) && !isDataOperationsHidden() && (table.getSelectedRowCount() > 0)) {
					// The configuration is fetched once and cached. A failed fetch leaves it null,
					// so the next popup tries again.
					if (config == null) {
						config = getRemoteConfig();
					}

					if ((config != null) && config.isIncidentEnabled()) {
						popup.addSeparator();
						popup.add(incidentAction);
						incidentAction.setEnabled(searchEnable);
					} else {
						log.warn("showPopup - incident log disabled: " + config);
					}
				}

				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		/**
		 * This only acts in contextual mode: it clears the device URI filter and then switches to
		 * the full view.
		 */
		class FullViewImpl implements FullViewInterface {
			public void reContructUI() {
				if (LogViewerComponent.this.isContextual()) {
					// Clear the device URI search field
					LogViewerComponent.this.searchDeviceURIField.setSelectedItem("");
					// Construct full view
					switchToFullView();
				}
			}
		}

		class RemoveColumnAction extends AbstractAction {
			private static final long serialVersionUID = -2099416529167155155L;
			private final Logger log = Logger.getLogger(RemoveColumnAction.class);

			private int activeColumn = -1;
			private final JTable table;

			public RemoveColumnAction(JTable table) {
				super("Remove column from view");
				this.table = table;
			}

			public int getActiveColumn() {
				return activeColumn;
			}

			/**
			 * The menu text names the column's current header.
			 */
			public void setActiveColumn(int column) {
				this.activeColumn = column;

				StringBuffer buf = new StringBuffer("Remove \"");
				buf.append(table.getColumnModel().getColumn(column).getHeaderValue());
				buf.append("\" column from view");
				super.putValue(Action.NAME, buf.toString());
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
					doRemoveColumn();
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}

			/**
			 * At least one column always stays visible. The dynamic column is dropped from the
			 * model before the view column is removed.
			 */
			private void doRemoveColumn() {
				if (log.isInfoEnabled()) {
					log.info("doRemoveColumn - " + getActiveColumn());
				}

				TableColumnModel colModel = table.getColumnModel();
				int n = colModel.getColumnCount();
				int col = getActiveColumn();
				int modelIndex = colModel.getColumn(col).getModelIndex();
				if ((n <= 1) || (col < 0) || (col >= n)) {
					return;
				}

				tableModel.removeDynamicColumn(modelIndex);
				colModel.removeColumn(colModel.getColumn(col));
			}
		}

		class CopyToAllColumnAction extends AbstractAction {
			private static final long serialVersionUID = -2099416529167155155L;
			private final Logger log = Logger.getLogger(CopyToAllColumnAction.class);

			private int activeColumn = -1;
			private final JTable table;
			private List[] listOfComponents;

			public CopyToAllColumnAction(JTable table, List[] listOfComponents) {
				super("Copy to all criteria");
				this.table = table;
				this.listOfComponents = listOfComponents;
			}

			public int getActiveColumn() {
				return activeColumn;
			}

			public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
				if (col >= 0) {
					return menu.add(this);
				}
				return null;
			}

			public void actionPerformed(ActionEvent e) {
				try {
					doCopyToAllColumn(e);
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}

			/**
			 * Components are looked up by model column index. Column 0 is converted through the
			 * timestamp renderer and column 3 to an event type before being copied. Only combo
			 * boxes receive the value.
			 */
			private void doCopyToAllColumn(ActionEvent e) {
				if (log.isInfoEnabled()) {
					log.info("doCopyToAllColumn - " + getActiveColumn());
				}

				int colCount = table.getModel().getColumnCount();
				int rowCount = table.getRowCount();
				int col = getActiveColumn();
				int row = table.getSelectedRow();
				if ((colCount <= 1) || (col >= colCount) || (rowCount <= 0) || (row >= rowCount)) {
					return;
				}
				Object value;
				for (int t = 0; t < colCount; t++) {
					value = table.getModel().getValueAt(row, t);
					switch (t) {
					case 0:
						value = timestampRenderer.getValue(value);
						break;
					case 3:
						value = LogViewerUtil.getEventType((Integer) value);
						break;
					}
					if ((value != null) && (listOfComponents[t] != null)) {
						for (int i = 0; i < listOfComponents[t].size(); i++) {
							if (listOfComponents[t].get(i) instanceof JComboBox) {
								((JComboBox) listOfComponents[t].get(i)).setSelectedItem(value);
							}
						}
					}
				}
			}
		}

		/**
		 * Copy column values to the searchCriteria
		 */
		private class FilterOnThisValueAction extends AbstractAction {
			private static final long serialVersionUID = -2099416529167155155L;
			private final Logger log = Logger.getLogger(FilterOnThisValueAction.class);

			private int activeColumn = -1;
			private final JTable table;
			private final JComponent[] components;
			private final FullViewInterface uiImpl;

			public FilterOnThisValueAction(JTable table, JComponent[] components, FullViewInterface uiImpl) {
				super("Add to search criteria");
				this.table = table;
				this.components = components;
				this.uiImpl = uiImpl;
			}

			public int getActiveColumn() {
				return activeColumn;
			}

			public void setActiveColumn(int column) {
				this.activeColumn = column;
			}

			public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
				if (col >= 0) {
					setActiveColumn(col);
					return menu.add(this);
				}
				return null;
			}

			/**
			 * The UI is rebuilt before the values are written. If the result is a full view, the
			 * criteria panel is expanded and the button is switched to "Collapse".
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					uiImpl.reContructUI();
					doFilter();
					if (LogViewerUIFactory.this.isContextualFull() || isFullView()) {
						comboComponent.setVisible(true);
						buttonToExpand.setIcon(new ImageIcon(getClass().getResource(
								"/com/briberia/icontrol/gsm/server/ui/images/context_arrow_down.jpg")));
						buttonToExpand.setToolTipText("Collapse");
						setExpandableButtonRight(false);
					}
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}

			/**
			 * The column's renderer decides the conversion. Timestamp and event type values are
			 * converted and replace the criterion. Every other value is OR-merged into the
			 * existing criterion.
			 */
			private void doFilter() {
				if (log.isInfoEnabled()) {
					log.info("doFilter - " + getActiveColumn());
				}

				TableColumnModel tableColumnModel = table.getColumnModel();
				int colCount = tableColumnModel.getColumnCount();
				int rowCount = table.getRowCount();
				int col = getActiveColumn();
				int row = table.getSelectedRow();
				if ((colCount <= 1) || (col < 0) || (col >= colCount) || (rowCount <= 0) || (row < 0) || (row >= rowCount)) {
					return;
				}

				TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();

				Object value = table.getValueAt(row, col);

				if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer) {
					value = ((LogViewerUtil.TimestampRenderer) tableCellRenderer).getValue(value);
					setComboboxesSearchCriteria(value, false);
				} else if (tableCellRenderer instanceof LogViewerUtil.EventTypeTableCellRenderer) {
					value = LogViewerUtil.getEventType((Integer) value);
					setComboboxesSearchCriteria(value, false);
				} else {
					setComboboxesSearchCriteria(value, true);
				}
			}

			/**
			 * On a MultiAlarmStatusModel a non-OR value replaces the selection. An OR value is
			 * merged in instead. An "any level" selection is replaced by the value alone. An
			 * existing status list gets the value appended, skipping duplicates. Any other
			 * selected object becomes the first of two elements.
			 */
			private void setComboboxesSearchCriteria(Object value, boolean orCriterion) {
				ArrayList newStatusList;
				MultiAlarmStatus multiAlarmStatus;
				Object selectedItemObj;
				ComboBoxModel comboModel;
				JComboBox comb;
				if (value != null) {
					for (int t = 0; t < components.length; t++) {
						if (components[t] instanceof JComboBox) {
							comb = (JComboBox) components[t];
							selectedItemObj = comb.getSelectedItem();
							comboModel = comb.getModel();
							if (comboModel instanceof MultiAlarmStatusModel) {
								if (!orCriterion) {
									comboModel.setSelectedItem(value);
								} else {
									newStatusList = new ArrayList();
									if (selectedItemObj instanceof MultiAlarmStatus) {
										multiAlarmStatus = (MultiAlarmStatus) selectedItemObj;
										if (multiAlarmStatus.isAnyLevel()) {
											newStatusList.add(value);
										} else {
											newStatusList.addAll(multiAlarmStatus.getAlarmStatusList());
											// Prevent duplicates
											if (!newStatusList.contains(value)) {
												newStatusList.add(value);
											}
										}
									} else {
										newStatusList.add(selectedItemObj);
										newStatusList.add(value);
									}
									comboModel.setSelectedItem(newStatusList.toArray());

									// For any case force tipTool to be as the value combobox
									comb.setToolTipText(comb.getSelectedItem().toString());
									comb.repaint();
								}
							} else {
								// For plain combo boxes an OR value is appended as text. For
								// example, a selection "A" and a value "B" give "A || B". A null
								// or empty selection takes the value alone.
								if (orCriterion) {
									String selectedItem = null;
									if (selectedItemObj != null) {
										selectedItem = selectedItemObj.toString();
									}
									if ((selectedItem != null) && !selectedItem.equals("")) {
										comb.setSelectedItem(selectedItem + " || " + value);
									} else {
										comb.setSelectedItem(value);
									}
								} else {
									comb.setSelectedItem(value);
								}
							}
						}
					}
				}
			}
		}
	}
}
