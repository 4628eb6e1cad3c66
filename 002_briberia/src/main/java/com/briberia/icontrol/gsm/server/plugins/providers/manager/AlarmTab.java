/*
 * A Swing panel where a user builds the alarm side of an SNMP driver script in four linked tables:
 * alarms, pollers, alarm maps and trap maps. Column 0 of the poller, alarm map and trap map tables
 * feeds combo boxes that edit alarm columns 9, 7 and 8, so each change to those tables is followed
 * by the matching repopulate call. Mouse clicks and the "New" buttons set selectedTable, which the
 * Edit and Delete buttons then act on. MIB nodes or traps dropped on the alarm panel become alarm
 * rows with default values. getGeneratedCode joins fixed script sections with each table model's
 * code.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibTrap;
import com.briberia.icontrol.client.TransferableSNMPOIDs;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Alarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.ScalarAlarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.VectorAlarm;
import com.briberia.icontrol.tools.MibBrowserHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Registered as the TableModelListener of all four table models, and passed to the trap map and
 * alarm map models when they are built, so those models can call back into this panel.
 */
public class AlarmTab extends JPanel implements ChangeCellListener,
		TableModelListener {

	private static final Logger log = Logger
			.getLogger(AlarmTab.class);
	
	private static final long serialVersionUID = 400L;

	/**
	 * Pixel width used for the horizontal gap between table cells and for each side of the empty
	 * inner border around every titled panel.
	 */
	private static final int GRIDBAG_CONST_5 = 5;

	/**
	 * Owner window for the editor dialogs, for the deletion confirmation and for showErrorMessage;
	 * the "default cannot be deleted" messages use no owner.
	 */
	private JFrame dialogWindow = null;

	/**
	 * Cell editor for alarm column 9, rebuilt from column 0 of the poller table by
	 * repopulatePollerCombo.
	 */
	private JComboBox pollerSelectionCombo = null;

	/**
	 * Cell editor for alarm column 7, rebuilt from column 0 of the alarm map table.
	 */
	private JComboBox alarmMapSelectionCombo = null;

	/**
	 * Cell editor for alarm column 8, rebuilt from column 0 of the trap map table.
	 */
	private JComboBox trapMapSelectionCombo = null;

	/**
	 * Five pixels between columns and no vertical gap between rows; shared by all four tables.
	 */
	private static final Dimension paddingDimension = new Dimension(
			GRIDBAG_CONST_5, 0);

	private JTable alarmTable = null;

	private JTable pollerTable;

	private JTable alarmMapTable = null;

	private JTable trapMapTable = null;

	/**
	 * The table that Edit and Delete work on: the last table the mouse pressed or clicked on, or
	 * the table a "New" button last targeted. It stays null until one of those happens, and Edit
	 * and Delete report "Nothing selected" in that case.
	 */
	private JTable selectedTable = null;

	private JPanel alarmPanel = null;

	/**
	 * Created on first use. Keyed by the OID string that also sits in alarm column 2, so a deleted
	 * alarm row can drop its entry and an edited row can pass its enumeration back to the editor.
	 */
	private Map<String, Map<String, ?>> enumerationMap = null;

	/**
	 * Told about every change to any of the four table models through tableChanged.
	 */
	private SNMPDriverCreator.ToolbarManager toolbarManager = null;

	/**
	 * Script text used in place of the built-in parameter initialization block; while it is null,
	 * getGeneratedCode writes the defaults.
	 */
	private String parameterDefinedSection;
	private String oidsAndVarsGettersSection;

	/**
	 * The drop target is attached only after createAlarmTab, because alarmPanel does not exist
	 * before that call. The final true argument makes the target active at once.
	 */
	public AlarmTab(final JFrame dialogWindowValue, SNMPDriverCreator.ToolbarManager toolbarManager) {
		dialogWindow = dialogWindowValue;
		this.toolbarManager = toolbarManager;
		createAlarmTab();
		AlarmTableTargetListener dropTarget = new AlarmTableTargetListener();
		new DropTarget(getAlarmPanel(), DnDConstants.ACTION_COPY_OR_MOVE,
				dropTarget, true);
	}

	/**
	 * To add enumeration information to the driver script export if required
	 * 
	 * @param key
	 *            OID (with .0 or variable bindings appended)
	 * @param enumeratedValue
	 *            Map containing: the enumerated keys (key) as String to the
	 * 
	 *            int value for the enumeration
	 */
	public final void setEnumerationMap(final String key,
			final Map<String, ?> enumeratedValue) {
		// Once this runs the map is never null again; only removeRow-driven deletes shrink it.
		if (enumerationMap == null) {
			enumerationMap = new Hashtable<String, Map<String, ?>>();
		}
		// Hashtable accepts no null keys or values, so a null OID or a node without enumerations
		// is skipped silently instead of throwing.
		if (enumerationMap != null && key != null && enumeratedValue != null) {
			enumerationMap.put(key, enumeratedValue);
		}
	}

	/**
	 * Fills this panel in place: a toolbar at the top, and nested split panes holding the alarm
	 * table above the poller table, with the alarm map and trap map tables side by side at the
	 * bottom. It also assigns the table and combo fields, which every other method relies on. The
	 * constructor ignores the returned reference.
	 */
	private JPanel createAlarmTab() {
		final JPanel alarmTab = this;
		final JButton edit = new JButton("Edit");
        final JButton delete = new JButton("Delete");
        
		alarmTab.setLayout(new BorderLayout());
		final JPanel tablePanel = new JPanel();

		// One listener instance is shared by all four tables, so it tells them apart through the
		// event's component.
		final MouseAdapter tableMouseListener = new MouseAdapter() {
			// After a click, Edit stays enabled only while zero or one row is selected; with
			// several rows selected, only Delete applies.
			public void mouseClicked(MouseEvent e) {
                Component clickedAt = e.getComponent();

                if ((clickedAt != null) && (clickedAt instanceof JTable)) {
                    selectedTable = (JTable) clickedAt;
                    int[] row = selectedTable.getSelectedRows();
                    edit.setEnabled(row.length <= 1);
                }
            }
			
			// Fires before mouseClicked, so selectedTable is already up to date when the click
			// handler runs.
			public void mousePressed(MouseEvent e) {
				// The centre of this panel's bounds is passed to the map and alarm editors as
				// their position.
				double centerX = getBounds().getCenterX();
				double centerY = getBounds().getCenterY();

				Component clickedAt = e.getComponent();
				if (clickedAt instanceof JTable) {
					selectedTable = (JTable) clickedAt;
					int row = selectedTable.getSelectedRow();
					if (e.getClickCount() == 1) {
						// A shift-click clears every table and then selects the contiguous range
						// from the first to the last selected row of the clicked table. This keeps
						// a selection in one table at a time. For example, rows 1 and 4 become
						// rows 1 to 4.
						if (e.isShiftDown()) {
							int[] slectedRows = selectedTable.getSelectedRows();
                            edit.setEnabled(slectedRows.length <= 1);
                            alarmTable.clearSelection();
							pollerTable.clearSelection();
							alarmMapTable.clearSelection();
							trapMapTable.clearSelection();
							selectedTable.setRowSelectionInterval(
									slectedRows[0], slectedRows[slectedRows.length-1]);
						}
					} else if (e.getClickCount() == 2) {

						// A double-click on a real row of a map or poller table opens that table's
						// editor; the alarm table is handled below.
						if (row >= 0) {
							centerX = getBounds().getCenterX();
							centerY = getBounds().getCenterY();

							if (selectedTable.equals(alarmMapTable)) {
								// The combo is rebuilt as soon as the editor constructor returns
								// and the editor has been disposed.
								AlarmMapEditor editor = new AlarmMapEditor(
										dialogWindow, (byte) 2, centerX,
										centerY, alarmMapTable, null);
								editor.dispose();
								repopulateAlarmMapCombo();
							} else if (selectedTable.equals(trapMapTable)) {
								TrapMapEditor editor = new TrapMapEditor(
										dialogWindow, (byte) 2, centerX,
										centerY, trapMapTable, null);
								// Trap map names are refreshed both right away and again when the
								// editor window closes, so the combo matches the table whichever
								// way the editor returns.
								editor.addWindowListener(new WindowAdapter() {
									public void windowClosed(WindowEvent arg0) {
										repopulateTrapperCombo();
									}
								});
								repopulateTrapperCombo();
							} else if (selectedTable.equals(pollerTable)) {
								// The last argument is false only for row 0, the row the Delete
								// button protects as the default poller.
								PollerTableEditor editPoller = new PollerTableEditor(
										dialogWindow, pollerTable, false, row != 0);
								editPoller.dispose();
								repopulatePollerCombo();
							}
						}

						// On close, the editor gets back the enumeration stored under the OID in
						// column 2 of whatever row is selected then, and all three combos are
						// rebuilt, since the editor holds references to every table.
						if (selectedTable.equals(alarmTable)) {
							AlarmEditor editor = new AlarmEditor(dialogWindow,
									centerX, centerY, (byte) 3,
									alarmTable, pollerTable, alarmMapTable,
									trapMapTable);
							editor.setVisible(true);

							editor.addWindowListener(new WindowAdapter() {
								public void windowClosed(WindowEvent arg0) {
									final int selectedRow = alarmTable
											.getSelectedRow();
									if (selectedRow >= 0) {
										final String oid = alarmTable.getValueAt(
												selectedRow, 2)
												.toString();
										if (enumerationMap != null && enumerationMap.containsKey(oid)) {
											editor.setEnumeratedValue((Map) enumerationMap
													.get(oid));	
										}
									}
									repopulateAlarmMapCombo();
									repopulatePollerCombo();
									repopulateTrapperCombo();
								}
							});
						}
					}
				}
			}
		};
		// The same model instance is later added as a change listener of the poller, trap map and
		// alarm map models.
		final AlarmTableModel staticTableModel = new AlarmTableModel();
		alarmTable = new JTable(staticTableModel) {
			
			//Implement table header tool tips.
	          protected JTableHeader createDefaultTableHeader() {
	              return new JTableHeader(columnModel) {
	                  public String getToolTipText(MouseEvent e) {
	                      Point p = e.getPoint();
	                      int index = columnModel.getColumnIndexAtX(p.x);
	                      int realIndex =
	                              columnModel.getColumn(index).getModelIndex();
	                      return alarmTable.getColumnName(realIndex);
	                  }
	              };
	          }
	          
	          /**
				 * Returns a renderer that shows the cell value as text and tooltip
				 */
				public TableCellRenderer getCellRenderer(final int row, final int column) {
					return new DefaultTableCellRenderer() {
						public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
							super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

							if (value != null) {
								setText(value.toString());
								setToolTipText(value.toString());
							}
							return this;
						}
					};
				}
		};
		alarmTable.setIntercellSpacing(paddingDimension);
		alarmTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// With column reordering off, view indices equal model indices, so the fixed column
		// numbers below always reach the intended columns.
		alarmTable.getTableHeader().setReorderingAllowed(false);
		alarmTable.addMouseListener(tableMouseListener);
		alarmTable.getModel().addTableModelListener(this);

		TableColumnModel alarmTableColumnModel = alarmTable.getColumnModel();
		TableColumn col = null;

		// Columns 4 and 5 edit from fixed lists; columns 7, 8 and 9 use combos whose items change
		// as the map and poller tables change.
		col = alarmTableColumnModel.getColumn(4);
		final JComboBox alarmTypeCombo = new JComboBox(
				JSFileConstants.ALARM_TYPE);
		//Rendered in order to add tooltip text in case cell contents to wide for cell.
		alarmTypeCombo.setRenderer(new ComboTooltipRenderer());
		col.setCellEditor(new DefaultCellEditor(alarmTypeCombo));

		col = alarmTableColumnModel.getColumn(5);
		final JComboBox modeTypeCombo = new JComboBox(JSFileConstants.MODE_TYPE);
		//Rendered in order to add tooltip text in case cell contents to wide for cell.
		modeTypeCombo.setRenderer(new ComboTooltipRenderer());
		col.setCellEditor(new DefaultCellEditor(modeTypeCombo));

		alarmMapSelectionCombo = new JComboBox();
		//Rendered in order to add tooltip text in case cell contents to wide for cell.
		alarmMapSelectionCombo.setRenderer(new ComboTooltipRenderer());
		col = alarmTableColumnModel.getColumn(7);
		col.setCellEditor(new DefaultCellEditor(alarmMapSelectionCombo));

		trapMapSelectionCombo = new JComboBox();
		//Rendered in order to add tooltip text in case cell contents to wide for cell.
		trapMapSelectionCombo.setRenderer(new ComboTooltipRenderer());
		col = alarmTableColumnModel.getColumn(8);
		col.setCellEditor(new DefaultCellEditor(trapMapSelectionCombo));

		pollerSelectionCombo = new JComboBox();
		//Rendered in order to add tooltip text in case cell contents to wide for cell.
		pollerSelectionCombo.setRenderer(new ComboTooltipRenderer());
		col = alarmTableColumnModel.getColumn(9);
		col.setCellEditor(new DefaultCellEditor(pollerSelectionCombo));

		final JScrollPane staticAlarmTableScroll = new JScrollPane();
		staticAlarmTableScroll.setViewportView(alarmTable);
		alarmPanel = new JPanel(new BorderLayout());
		alarmPanel.add(staticAlarmTableScroll, BorderLayout.CENTER);
		alarmPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Alarms"), BorderFactory
				.createEmptyBorder(GRIDBAG_CONST_5, GRIDBAG_CONST_5,
						GRIDBAG_CONST_5, GRIDBAG_CONST_5)));

		// The alarm model listens to the other three models, so a change to a poller or map can
		// reach the alarm rows that name it.
		final PollerTableModel pollerTableModel = new PollerTableModel();
		pollerTableModel.addTableChangeListener(staticTableModel);
		final TrapMapTableModel trapMapTableModel = new TrapMapTableModel(this);
		trapMapTable = new JTable(trapMapTableModel);
		trapMapTable.setIntercellSpacing(paddingDimension);
	
		final AlarmMapTableModel alarmMapTableModel = new AlarmMapTableModel(
				this);
		alarmMapTable = new JTable(alarmMapTableModel);
		alarmMapTable.setIntercellSpacing(paddingDimension);

		final JPanel pollerPanel = new JPanel(new BorderLayout());
		pollerTable = new JTable(pollerTableModel);
		pollerTable.setIntercellSpacing(paddingDimension);
		pollerTable.getTableHeader().setReorderingAllowed(false);
		pollerTable.addMouseListener(tableMouseListener);
		pollerTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		pollerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Pollers"), BorderFactory
						.createEmptyBorder(GRIDBAG_CONST_5, GRIDBAG_CONST_5, GRIDBAG_CONST_5,
								GRIDBAG_CONST_5)));
		pollerPanel.add(new JScrollPane(pollerTable), BorderLayout.CENTER);
		
		// This must run after alarmTable and pollerSelectionCombo exist, because
		// repopulatePollerCombo uses both without a null check.
		repopulatePollerCombo();
		pollerTable.getModel().addTableModelListener(this);

		trapMapTableModel.addTableChangeListener(staticTableModel);
		trapMapTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		trapMapTable.addMouseListener(tableMouseListener);

		trapMapTable.getTableHeader().setReorderingAllowed(false);
		trapMapTable.getModel().addTableModelListener(this);
		repopulateTrapperCombo();

		final JScrollPane trapMapTableScroll = new JScrollPane();

		trapMapTableScroll.setViewportView(trapMapTable);
		final JPanel trapMapPanel = new JPanel(new BorderLayout());
		trapMapPanel.add(trapMapTableScroll, BorderLayout.CENTER);
		trapMapPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Trap maps"), BorderFactory
						.createEmptyBorder(GRIDBAG_CONST_5, GRIDBAG_CONST_5,
								GRIDBAG_CONST_5, GRIDBAG_CONST_5)));

		alarmMapTableModel.addTableChangeListener(staticTableModel);
		alarmMapTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		alarmMapTable.addMouseListener(tableMouseListener);
		alarmMapTable.getTableHeader().setReorderingAllowed(false);
		alarmMapTable.getModel().addTableModelListener(this);
		repopulateAlarmMapCombo();

		final JScrollPane alarmMapTableScroll = new JScrollPane();
		alarmMapTableScroll.setViewportView(alarmMapTable);
		final JPanel alarmMapPanel = new JPanel(new BorderLayout());
		alarmMapPanel.add(alarmMapTableScroll, BorderLayout.CENTER);
		alarmMapPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Alarm maps"), BorderFactory
						.createEmptyBorder(GRIDBAG_CONST_5, GRIDBAG_CONST_5,
								GRIDBAG_CONST_5, GRIDBAG_CONST_5)));

		// Edit works on the first selected row of selectedTable, even when several rows are
		// selected.
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectedTable == null) {
					showErrorMessage("Nothing selected for editing.");
					return;
				}
				double centerX = getBounds().getCenterX();
				double centerY = getBounds().getCenterY();

				final int selectedRow = selectedTable.getSelectedRow();
				if (selectedRow < 0) {
					showErrorMessage("Nothing selected for editing.");
					return;
				}
					// selectedRow is captured when Edit is pressed, and the close handler reads
					// the OID from that same row index.
					if (selectedTable.equals(alarmTable)) {
						AlarmEditor editor = new AlarmEditor(dialogWindow,
								centerX, centerY, (byte) 3, alarmTable,
								pollerTable, alarmMapTable, trapMapTable);
						editor.setVisible(true);

						editor.addWindowListener(new WindowAdapter() {
							public void windowClosed(WindowEvent arg0) {
								final String oid = alarmTable.getValueAt(
										selectedRow, 2).toString();
								if (enumerationMap != null
										&& enumerationMap.containsKey(oid)) {
									editor.setEnumeratedValue((Map) enumerationMap
											.get(oid));
								}
								repopulateAlarmMapCombo();
								repopulatePollerCombo();
								repopulateTrapperCombo();
							}
						});
					} else if (selectedTable.equals(pollerTable)) {
						PollerTableEditor editPoller = new PollerTableEditor(
								dialogWindow, pollerTable, false,
								selectedRow != 0);
						editPoller.dispose();
						repopulatePollerCombo();
					} else if (selectedTable.equals(trapMapTable)) {
						TrapMapEditor editor = new TrapMapEditor(dialogWindow,
								(byte) 2, centerX, centerY,
								trapMapTable, null);
						editor.addWindowListener(new WindowAdapter() {
							public void windowClosed(WindowEvent arg0) {
								repopulateTrapperCombo();
							}
						});
						repopulateTrapperCombo();
					} else {
						AlarmMapEditor editor = new AlarmMapEditor(dialogWindow,
								(byte) 2, centerX, centerY,
								alarmMapTable, null);
						editor.dispose();
						repopulateAlarmMapCombo();
					}
			}
		});
		// Deletes every selected row of selectedTable after a confirmation, then rebuilds all
		// combos and clears every selection.
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectedTable == null || selectedTable.getRowCount() <= 0) {
					showErrorMessage("Nothing selected for deletion.");
				} else {
					final int selectedRow = selectedTable.getSelectedRow();
					final int[] selectedRows = selectedTable.getSelectedRows();
					if (selectedRow < 0) {
						showErrorMessage("Nothing selected for deletion.");
					} else {
						// getSelectedRow gives the lowest selected index. So any selection that
						// includes row 0 of the poller, alarm map or trap map table is refused as
						// a whole, protecting that table's default row.
						if (selectedTable.getSelectedRow() == 0
                                && (selectedTable.equals(pollerTable)
                                    || selectedTable.equals(alarmMapTable) || selectedTable
                                    .equals(trapMapTable))) {

							if (selectedTable.equals(pollerTable)) {
								JOptionPane.showMessageDialog(null,
										"The default poller cannot be deleted.",
										"Error", JOptionPane.ERROR_MESSAGE);
							} else if (selectedTable.equals(alarmMapTable)) {
								JOptionPane
										.showMessageDialog(null,
												"The default alarm map cannot be deleted.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
							} else {
								JOptionPane
										.showMessageDialog(null,
												"The default trap map cannot be deleted.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
							}
						} else {
							int option = JOptionPane
									.showConfirmDialog(dialogWindow,
											"This will delete the selected element.\n"
													+ "Are you sure?",
											"Confirm Deletion",
											JOptionPane.YES_NO_OPTION,
											JOptionPane.WARNING_MESSAGE);
							if (option == JOptionPane.YES_OPTION) {

								try {
									// Rows go from the highest index down, so each removal leaves
									// the indices still to be removed unchanged. For rows {1, 3},
									// row 3 goes first and row 1 is still row 1.
									for(int i = selectedRows.length - 1; i >= 0; i--) {
										final int selectedRowVal = selectedRows[i];
										// An alarm row also drops its enumeration entry, which is
										// keyed by the column 2 value.
										if (selectedTable.equals(alarmTable)) {
											final Object oid = selectedTable
													.getValueAt(selectedRowVal,
															2);
											if (enumerationMap != null) {
												enumerationMap
														.remove(oid);
											}
										}
										( (DefaultTableModel) selectedTable
												.getModel())
												.removeRow(selectedRowVal);
									}

								} catch (Exception ex) {
									// If one removal fails, the loop stops and the failure is only
									// logged; rows already removed stay removed, and the combos
									// below are still rebuilt.
									log.error("delete.<ActionListener>.actionPerformed - Exception when deleting from table", ex);
								}
								repopulatePollerCombo();
								repopulateAlarmMapCombo();
								repopulateTrapperCombo();

								clearAllTableSelection();
							}
						}
					}
				}
			}
		});

		// Each "New" button clears all selections first and then points selectedTable at the table
		// it added to.
		final JButton addPoller = new JButton("New poller");
		addPoller.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearAllTableSelection();
				PollerTableEditor addpoller = new PollerTableEditor(
						dialogWindow, pollerTable, true, true);
				// The poller combo is rebuilt before the editor is disposed, straight after the
				// constructor returns.
				repopulatePollerCombo();
				addpoller.dispose();
				selectedTable = pollerTable;
			}
		});

		final JButton addTrapMap = new JButton("New trap map");
		addTrapMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearAllTableSelection();
				Rectangle bounds = getBounds();
				double centerX = bounds.getCenterX();
				double centerY = bounds.getCenterY();
				TrapMapEditor addTrapMap = new TrapMapEditor(dialogWindow,
						(byte) 1, centerX, centerY, trapMapTable, null);
				addTrapMap.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent arg0) {
						repopulateTrapperCombo();
					}
				});
				repopulateTrapperCombo();
				selectedTable = trapMapTable;
			}
		});

		final JButton addAlarmMap = new JButton("New alarm map");
		addAlarmMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearAllTableSelection();
				double centerX = getBounds().getCenterX();
				double centerY = getBounds().getCenterY();
				AlarmMapEditor editor = new AlarmMapEditor(dialogWindow,
						(byte) 1, centerX, centerY, alarmMapTable,
						null);
				editor.dispose();
				repopulateAlarmMapCombo();
				selectedTable = alarmMapTable;
			}
		});

		final JPanel alarmToolbar = new JPanel();

		// Only the "New alarm map" button gets this margin. Its preferred size is then copied to
		// the other buttons, so all of them share its width.
		addAlarmMap.setMargin(new Insets(4, 12, 4, 12));

		final Dimension buttonSize = addAlarmMap.getPreferredSize();
        edit.setPreferredSize(buttonSize);
		delete.setPreferredSize(buttonSize);
		addPoller.setPreferredSize(buttonSize);
		addTrapMap.setPreferredSize(buttonSize);

        // A JPanel uses FlowLayout by default, which ignores the BorderLayout.WEST constraint, so
        // the buttons line up left to right in the order they are added.
        alarmToolbar.add(edit, BorderLayout.WEST);
		alarmToolbar.add(delete, BorderLayout.WEST);
		// A 20-pixel gap separates Edit and Delete from the three "New" buttons.
		alarmToolbar.add(Box.createHorizontalStrut(20),
				BorderLayout.WEST);
		alarmToolbar.add(addPoller, BorderLayout.WEST);
		alarmToolbar.add(addAlarmMap, BorderLayout.WEST);
		alarmToolbar.add(addTrapMap, BorderLayout.WEST);

		tablePanel.setLayout(new BorderLayout());

		final JSplitPane tableMainSplit = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT);
		tableMainSplit.setOneTouchExpandable(true);
		tableMainSplit.setDividerLocation(0.5);
		// A resize weight of 0.5 shares any extra space evenly between the two sides of each
		// split.
		tableMainSplit.setResizeWeight(0.5);
		final JSplitPane pollerAlarmTrapMapSplit = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT);
		pollerAlarmTrapMapSplit.setOneTouchExpandable(true);
		pollerAlarmTrapMapSplit.setDividerLocation(0.5);
		pollerAlarmTrapMapSplit.setResizeWeight(0.5);

		final JSplitPane alarmTrapMapSplit = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT);
		alarmTrapMapSplit.setOneTouchExpandable(true);
		alarmTrapMapSplit.setDividerLocation(0.5);
		alarmTrapMapSplit.setResizeWeight(0.5);
		alarmTrapMapSplit.add(alarmMapPanel);
		alarmTrapMapSplit.add(trapMapPanel);

		pollerAlarmTrapMapSplit.add(pollerPanel);
		pollerAlarmTrapMapSplit.add(alarmTrapMapSplit);

		tableMainSplit.add(alarmPanel);
		tableMainSplit.add(pollerAlarmTrapMapSplit);

		alarmTab.add(alarmToolbar, BorderLayout.NORTH);
		alarmTab.add(tableMainSplit, BorderLayout.CENTER);

		return alarmTab;

	}

	/**
	 * The bordered panel around the alarm table; the constructor makes it the drop target for MIB
	 * nodes and traps.
	 */
	public final JPanel getAlarmPanel() {
		return alarmPanel;
	}

	private void clearAllTableSelection() {
		alarmTable.clearSelection();
		pollerTable.clearSelection();
		alarmMapTable.clearSelection();
		trapMapTable.clearSelection();
	}

	/**
	 * Rebuilds the poller combo from column 0 of each poller row, in table order, and gives the
	 * same names to the alarm model. For example, rows "Default" and "Fast" yield exactly those
	 * two items. Unlike the other repopulate methods it has no null guard.
	 */
	protected void repopulatePollerCombo() {
		pollerSelectionCombo.removeAllItems();

		final String[] currentPollerNames = new String[pollerTable.getRowCount()];
		for (int i = 0, count = pollerTable.getRowCount(); i < count; i++) {
			currentPollerNames[i] = pollerTable.getValueAt(i,
					0).toString();
			pollerSelectionCombo.addItem(currentPollerNames[i]);
		}
		( (AlarmTableModel) alarmTable.getModel()).addPollerNames(currentPollerNames);
	}

	/**
	 * Returns quietly while the combo has not been created. Otherwise it replaces every item with
	 * the current column 0 values of the alarm map table.
	 */
	public void repopulateAlarmMapCombo() {
		if (alarmMapSelectionCombo == null) {
			return;
		}

		alarmMapSelectionCombo.removeAllItems();
		for (int i = 0, count = alarmMapTable.getRowCount(); i < count; i++) {
			alarmMapSelectionCombo.addItem(alarmMapTable.getValueAt(i, 0)
					.toString());
		}
	}

	protected void repopulateTrapperCombo() {
		if (trapMapSelectionCombo == null) {
			return;
		}

		trapMapSelectionCombo.removeAllItems();
		for (int i = 0, count = trapMapTable.getRowCount(); i < count; i++) {
			trapMapSelectionCombo.addItem(trapMapTable.getValueAt(i, 0)
					.toString());
		}

	}

	/**
	 * The first row of each of the poller and map tables is the default, so only rows beyond it
	 * count. A tab with no alarms and one row in each of those tables needs no saving.
	 */
	public boolean isToBeSaved() {
		return alarmTable.getRowCount() > 0 // Any alarm?
				|| pollerTable.getRowCount() > 1 // More than the default poller
				|| alarmMapTable.getRowCount() > 1 // More than default alarm
				// map?
				|| trapMapTable.getRowCount() > 1; // More than default trap
		// map?
	}

	/**
	 * Set the section relating to 'Parameter Definitions' for the JavaScript
	 * driver.
	 * 
	 * @param parameterSection
	 */
	public void setParameterSection(final String parameterSection) {
		parameterDefinedSection = parameterSection;
	}

	public void setOidsVarsGettersSection(final String oidsVarsSection) {
		oidsAndVarsGettersSection = oidsVarsSection;
	}

	/**
	 * Builds the script in a fixed order: the OID and variable getter section, the parameter
	 * initialization section, then the code from the alarm map, trap map, poller and alarm models.
	 * Each section is framed by start and end marker comments.
	 */
	public final String getGeneratedCode() {
		final StringBuilder generatedCode = new StringBuilder();

		generatedCode.append("//NOTE: OIDs and Variables Getters must be declared in the section below");						
		generatedCode.append("\n");
		generatedCode.append("/** ");
		generatedCode.append("Start of script oids and Variables Getters.");
		generatedCode.append(" */");
		// A null or empty getter section is replaced by two blank lines, so the start and end
		// markers do not run together.
		if (oidsAndVarsGettersSection != null && !oidsAndVarsGettersSection.equals("")) {
			generatedCode.append(oidsAndVarsGettersSection);
		} else {
			generatedCode.append("\n\n");	
		}
		generatedCode.append("/** ");
		generatedCode.append("End of script oids and Variables Getters.");
		generatedCode.append(" */");
		generatedCode.append("\n\n\n");
		
		generatedCode.append("/** ");
		generatedCode.append("Start of Parameter Initialization.");
		generatedCode.append(" */");
		
		// With no parameter section set, the script reads pollInterval, retries, timeout and
		// uniqueID from this.parameters when present, and then creates and configures an SNMP
		// driver object.
		if (parameterDefinedSection == null) {
			generatedCode.append('\n');
			generatedCode.append("if (this.parameters) {\n\tif (this.parameters['pollInterval']) {\n\t\tpollInterval = this.parameters['pollInterval'];\n\t}\n\tif (this.parameters['retries']) {\n\t\tretries = this.parameters['retries'];\n\t}\n\tif (this.parameters['timeout']) {\n\t\ttimeout = this.parameters['timeout'];\n\t}\n\tif (this.parameters['uniqueID']) {\n\t\tuniqueID = this.parameters['uniqueID'];\n\t}\n");
			generatedCode.append('}');
			String newTemplate = "\n// Creation of a new SNMP driver\n" + "var SNMP = navigator.createSNMPDriver(devicePath, host, deviceclass, uniqueID, gsm, alarm);\n\n" + "SNMP.readCommunity = readCommunity;\n" + "SNMP.snmpRetries = retries;\n" + "SNMP.snmpTimeout = timeout;\n" + "SNMP.snmpPort = port;\n" + "SNMP.snmpTrapPort = trapPort;\n" + "SNMP.snmpInterval = interval;\n" + "SNMP.snmpRefresh = refresh;";
			if (newTemplate.trim().length() > 0) {
				generatedCode.append('\n');
				generatedCode.append(newTemplate);
			}
		} else {
			// The custom section is appended verbatim, so it must bring its own line breaks before
			// the end marker.
			generatedCode.append(parameterDefinedSection);
		}
		
		generatedCode.append("/** ");
		generatedCode.append("End of Parameter Initialization.");
		generatedCode.append(" */");
		
		// Each model adds its own code, and the order here sets the order of those blocks in the
		// script.
		generatedCode
				.append(( (AlarmMapTableModel) alarmMapTable.getModel())
						.getCode());

		generatedCode
				.append(( (TrapMapTableModel) trapMapTable.getModel()).getCode());

		generatedCode.append(((PollerTableModel) pollerTable.getModel()).getCode());

		generatedCode.append(((AlarmTableModel) alarmTable.getModel()).getCode());

		return generatedCode.toString();
	}

	private void showErrorMessage(final String message) {
		JOptionPane.showMessageDialog(dialogWindow, message, "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	protected JTable getAlarmTable() {
		return alarmTable;
	}

	protected JTable getPollerTable() {
		return pollerTable;
	}

	protected JTable getAlarmMapTable() {
		return alarmMapTable;
	}

	/**
	 * Each table is null-checked, so this can run even when a table was never built.
	 */
	public void removeAllTableData() {
		if (alarmTable != null) {
			( (AlarmTableModel) alarmTable.getModel()).removeAll();
		}
		if (pollerTable != null) {
			( (PollerTableModel) pollerTable.getModel()).removeAll();
		}
		if (alarmMapTable != null) {
			( (AlarmMapTableModel) alarmMapTable.getModel()).removeAll();
		}
		if (trapMapTable != null) {
			( (TrapMapTableModel) trapMapTable.getModel()).removeAll();
		}
	}

	/**
	 * list of Alarm object
	 */
	public void setAlarms(List staticAlarmsWithComment) {
		if (staticAlarmsWithComment != null) {
			( (AlarmTableModel) alarmTable.getModel())
					.addElements(staticAlarmsWithComment);
		}
	}

	/**
	 * list of PollerInfo objects
	 */
	public void setPollers(List pollers) {
		// The poller combo is rebuilt right after the rows are added, so the alarm column 9
		// choices include the new pollers.
		if (pollers != null) {
			( (PollerTableModel) pollerTable.getModel()).addElements(pollers);
			repopulatePollerCombo();
		}
	}

	/**
	 * @param alarmMaps
	 * of <code>Strings</code>
	 */
	public void setAlarmMaps(List alarmMaps) {
		// Names are written to column 0 from row 1 upward, leaving row 0, the default, untouched.
		// For example, ["A", "B"] goes to rows 1 and 2.
		if (alarmMaps != null) {
			int count = alarmMaps.size();
			for (int i = 0; i < count; i++) {
				alarmMapTable.setValueAt(alarmMaps.get(i), i + 1,
						0);
			}
			repopulateAlarmMapCombo();
		}
	}

	/**
	 * Same layout as setAlarmMaps: trap map names start at row 1, below the default row.
	 */
	public void setTrapMaps(List trapMaps) {
		if (trapMaps != null) {
			int count = trapMaps.size();
			for (int i = 0; i < count; i++) {
				trapMapTable.setValueAt(trapMaps.get(i), i + 1,
						0);
			}
			repopulateTrapperCombo();
		}
	}

	/**
	 * @param userDefinedVariables are not used here.
	 * */
	public void setUserDefinedVariables(List userDefinedVariables) {
	}
	
	/**
	 * This is not used here.
	 * */
	public void setUserDefinedFunction(String userDefinedFunction) {
		
	} 

	/**
	 * True as soon as any one of the four models reports a change; later models are not checked
	 * once one returns true.
	 */
	public boolean isModelsChanged() {
		return ( (AlarmTableModel) alarmTable.getModel()).isModelChanged()
				|| ( (PollerTableModel) pollerTable.getModel())
						.isModelChanged()
				|| ( (AlarmMapTableModel) alarmMapTable.getModel())
						.isModelChanged()
				|| ( (TrapMapTableModel) trapMapTable.getModel())
						.isModelChanged();
	}

	protected JTable getTrapMapTable() {
		return trapMapTable;
	}

	/**
	 * Refreshes only the alarm map and trap map combos; the poller combo is rebuilt separately by
	 * repopulatePollerCombo.
	 */
	public void repopulateCombo() {
		repopulateAlarmMapCombo();
		repopulateTrapperCombo();
	}

	/**
	 * Turns a MIB node into an alarm: either a row with default values added straight to the table
	 * (takeDefault) or an editor prefilled with the node's data. Any exception is logged and no
	 * row is added.
	 */
	protected void addAlarm(final MibNode mibNode, final boolean takeDefault) {
		try {
			if (mibNode != null) {
				final int[] oidArray = mibNode.getOID();
				final StringBuilder oidBuilder = new StringBuilder();

				// Each OID arc gets a leading dot, so an OID of [1, 2, 3] becomes ".1.2.3".
				for (int oidLoop = 0, count = oidArray.length; oidLoop < count; oidLoop++) {
					oidBuilder.append('.').append(oidArray[oidLoop]);
				}

				// Table, entry and column nodes end in ".XXX" in place of an instance index; every
				// other node ends in ".0". For example, the scalar [1, 2, 3] becomes ".1.2.3.0".
				if (mibNode.isScalar()) {
					oidBuilder.append(".0");
				} else if (mibNode.isTableColumn() || mibNode.isTable()
                        || mibNode.isTableEntry()) {
					oidBuilder.append(".XXX");
				} else {
					oidBuilder.append(".0");
				}

				final String description = mibNode.getLabel();

				Map<String, String> enumeratedValue = null;
				if (mibNode.getSyntax() != null) {
					String[] labels = mibNode.getSyntax().getEnumlabels();
					int[] vals = mibNode.getSyntax().getEnumint();
	
					// Labels and integers are paired by index. Each label maps to its integer as a
					// string, for example "up" to "1".
					if (labels != null) {
						enumeratedValue = new Hashtable<String, String>(labels.length);
						for (int i = 0; i < vals.length; i++) {
							enumeratedValue.put(labels[i], String.valueOf(vals[i]));
						}
					}
				}
				String oidString = oidBuilder.toString();
				
				if (takeDefault) {
					Alarm alarm = null;					
					
					// Only table, entry and column nodes become VectorAlarm; scalars and all other
					// nodes become ScalarAlarm.
					if (mibNode.isScalar()) {
						alarm = new ScalarAlarm();						
					} else {
						if (mibNode.isTableColumn() || mibNode.isTable()
                                || mibNode.isTableEntry()) {
							alarm = new VectorAlarm();							
						} else {
							alarm = new ScalarAlarm();
						}						
					}
					
					alarm.setMIBName(mibNode.getModuleName());
					alarm.setMIBVariable(mibNode.getLabel());
					alarm.setObjectID(oidString);
					alarm.setDescription(description);
					alarm.setAlarmType(68);
					// Scalar and table-related nodes get the first mode entry; any other node gets
					// the fourth.
					if (mibNode.isScalar() || mibNode.isTable()
                            || mibNode.isTableColumn() || mibNode.isTableEntry()) {
						alarm.setMode(JSFileConstants.MODE_TYPE[0]);
					} else {
						alarm.setMode(JSFileConstants.MODE_TYPE[3]);
					}
					alarm.setSubPath(mibNode.getParent().getLabel());
					alarm.setPoller("Default");
					alarm.setAlarmMap("Default");
					
					// The alarm is passed as the value at a row index one past the current last
					// row, and the alarm model handles the insertion.
					getAlarmTable().setValueAt(alarm, getAlarmTable().getRowCount(), 0);					
								
					// The enumeration is stored under the same OID string written into the alarm,
					// so later edits and deletes find it.
					setEnumerationMap(oidString, enumeratedValue);
				} else {
					AlarmEditor alarmEditor = null;
					// Scalars open the editor with mode byte 1 and all other nodes with byte 2;
					// both share the same tables.
					if (mibNode.isScalar()) {
						alarmEditor = new AlarmEditor(
							dialogWindow,
							getBounds().getCenterX(),
							getBounds().getCenterY(),
							(byte) 1,
							getAlarmTable(),
							getPollerTable(),
							getAlarmMapTable(),
							getTrapMapTable());
					} else {
						alarmEditor = new AlarmEditor(
							dialogWindow,
							getBounds().getCenterX(),
							getBounds().getCenterY(),
							(byte) 2,
							getAlarmTable(),
							getPollerTable(),
							getAlarmMapTable(),
							getTrapMapTable());
					}
					if (enumeratedValue != null) {
						alarmEditor.setEnumeratedValue(enumeratedValue);
					}					
					alarmEditor.setOIDValues(mibNode.getLabel(), oidString, description, mibNode.getParent().getLabel(), mibNode.getModuleName());
					alarmEditor.setVisible(true);
					
					// When the editor closes, all three combos are rebuilt, in case the editor
					// added pollers or maps.
					alarmEditor.addWindowListener(new WindowAdapter() {
						public void windowClosed(WindowEvent arg0) {
							repopulateAlarmMapCombo();
							repopulatePollerCombo();
							repopulateTrapperCombo();
						}
					});
				}
			}
		} catch ( Exception xcpt ) {
			log.error("addAlarm", xcpt);
		}

	}
	
	/**
	 * Adds a trap as a scalar alarm with sub-path "Traps". Only the takeDefault path adds a row,
	 * and no enumeration is stored for traps.
	 */
	protected void addTrap(final MibTrap trap, final boolean takeDefault) {
		try {
			if (trap != null) {
				String description = MibBrowserHelper.cleanDescription(trap.getDescription());
				
				
				if (takeDefault) {
					Alarm alarm = null;
					alarm = new ScalarAlarm();	 
					
					alarm.setMIBName(trap.getModuleName());
					alarm.setMIBVariable(trap.getName());
					// The OID is the enterprise's string form followed by ".0." and the trap
					// value; an enterprise "E" with value 5 gives "E.0.5".
					alarm.setObjectID(trap.getEnterprise().toString() + ".0." + trap.getValue());
					alarm.setDescription(description);
					alarm.setAlarmType(68);
					
					alarm.setMode(JSFileConstants.MODE_TYPE[3]);
					
					alarm.setSubPath("Traps");
					alarm.setPoller("Default");
					alarm.setAlarmMap("Default");
					
					getAlarmTable().setValueAt(alarm, getAlarmTable().getRowCount(), 0);	
				}
				
			}
		} catch ( Exception xcpt ) {
			log.error("addTrap", xcpt);
		}

	}

	/**
	 * Every row or cell change in any of the four models reaches the toolbar manager.
	 */
	public void tableChanged(TableModelEvent e) {
		toolbarManager.modelChanged();		
	}
	
	/**
	 * Reads the default poller's retries from row 0, column 1. A number is used directly; any
	 * other value is parsed from its string form. A null or non-numeric value throws
	 * NumberFormatException, because null becomes the string "null".
	 */
	public int getDefaultPollerRetries() {
		Object retries = pollerTable.getValueAt(0, 1);
		if (retries instanceof Number) {
			return ((Number) retries).intValue();
		} else {
			return Integer.parseInt(String.valueOf(retries));
		}
	}

	/**
	 * Same conversion as getDefaultPollerRetries, applied to row 0, column 2 of the poller table.
	 */
	public int getDefaultPollerTimeout() {
		Object timeout = pollerTable.getValueAt(0, 2);
		if (timeout instanceof Number) {
			return ((Number) timeout).intValue();
		} else {
			return Integer.parseInt(String.valueOf(timeout));
		}
	}

	/**
	 * Same conversion, applied to row 0, column 3 of the poller table.
	 */
	public int getDefaultPollerInterval() {
		Object interval = pollerTable.getValueAt(0, 3);
		if (interval instanceof Number) {
			return ((Number) interval).intValue();
		} else {
			return Integer.parseInt(String.valueOf(interval));
		}
	}
		
	/**
	 * Accepts drags that offer the MIB node flavor with a copy or move action, and turns each
	 * dropped MIB node or trap into a default alarm row.
	 */
	private class AlarmTableTargetListener implements DropTargetListener {

		/**
		 * Checks whether incoming data flavor is supported.
		 * 
		 * @param e
		 *            incoming drag event
		 * @return boolean true if incoming data flavor is supported, otherwise
		 *         false
		 */
		private boolean isDragFlavorSupported(DropTargetDragEvent e) {
			log.debug("AlarmTableTargetListener.isDragFlavorSupported");
			return e.isDataFlavorSupported(TransferableSNMPOIDs.MIB_NODE_FLAVOR);
		}

		/**
		 * Chooses a data flavor from the incoming data flavors.
		 * 
		 * @param e
		 *            incoming drop event
		 * @return the first supported flavor from the list of supported data
		 *         flavor
		 */
		private DataFlavor chooseDropFlavor(DropTargetDropEvent e) {
			log.debug("AlarmTableTargetListener.chooseDropFlavor");
			DataFlavor chosen = null;

			if (e.isDataFlavorSupported(TransferableSNMPOIDs.MIB_NODE_FLAVOR)) {
				chosen = TransferableSNMPOIDs.MIB_NODE_FLAVOR;
			}

			return chosen;
		}

		/**
		 * Checks whether the incoming drag is Ok for procceding the next step
		 * of allowing or rejecting incoming drag.
		 * 
		 * @param e
		 *            the incoming drag event
		 * @return true if the incoming drag is accepted, otherwise false
		 */
		private boolean isDragOk(DropTargetDragEvent e) {
			log.debug("AlarmTableTargetListener.isDragOk");
			boolean result;

			if (!isDragFlavorSupported(e)) {
				log.debug("AlarmTableTargetListener.isDragOk - NO because flavor not supported");
				return false;
			}

			// Get the drop action...
			int dropAction = e.getDropAction();

			// Only allow COPY or MOVE as valid drop action
			result = (dropAction & DnDConstants.ACTION_COPY_OR_MOVE) != 0;

			log.debug("AlarmTableTargetListener.isDragOk - " + result
					+ " because of drop action");
			return result;
		}

		/**
		 * dragEnter, dragOver and dropActionChanged apply the same check, so a drag is refused as
		 * soon as its action or flavor stops qualifying.
		 */
		public void dragEnter(DropTargetDragEvent e) {
			log.debug("AlarmTableTargetListener.dragEnter");
			if (!isDragOk(e)) {
				// Not valid
				e.rejectDrag();
				return;
			} else {
				// Valid
				// The action which is being acknowledged
				e.acceptDrag(e.getDropAction());
			}
		} // dragEnter

		public void dragOver(DropTargetDragEvent e) {
			log.debug("AlarmTableTargetListener.dragOver");
			if (!isDragOk(e)) {
				// Not valid
				e.rejectDrag();
				return;
			} else {
				// Valid
				// The action which is being acknowledged
				e.acceptDrag(e.getDropAction());
			}
		} // dragOver

		public void dropActionChanged(DropTargetDragEvent e) {
			log.debug("AlarmTableTargetListener.dropActionChanged");
			if (!isDragOk(e)) {
				// Not valid
				e.rejectDrag();
				return;
			} else {
				// Valid
				// The action which is being acknowledged
				e.acceptDrag(e.getDropAction());
			}
		} // dropActionChanged

		public void dragExit(DropTargetEvent e) {
			log.debug("AlarmTableTargetListener.dragExit");
		}

		/**
		 * Each element of the transferred array is handled in turn: MIB nodes go to addAlarm and
		 * traps go to addTrap, both with default values, and any other element is logged. Any
		 * failure while reading the data is logged as well.
		 */
		public void drop(DropTargetDropEvent e) {
			log.debug("AlarmTableTargetListener.drop");
			DataFlavor chosen = chooseDropFlavor(e);

			if (e == null) {
				return;
			}

			try {

				// The action or actions which will be supported
				// for this drop ...
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				Object[] transferedData = (Object[]) e.getTransferable().getTransferData(chosen);
				
				for(Object mibNode : transferedData){

				if (mibNode instanceof MibNode) {
					addAlarm((MibNode)mibNode, true);
				} else if (mibNode instanceof MibTrap) {
					addTrap((MibTrap)mibNode, true);
				} else {
					log.error("AlarmTableTargetListener.drop - unexpected type: " + mibNode);
				}
				}

			} catch (Exception e1) {
				log.error("AlarmTableTargetListener.drop" , e1);
			}
		} // end drop

	}

}
