package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatus;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatusModel;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import foxtrot.Task;
import foxtrot.Worker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * Log viewer user interface.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

    // =========================  constants  =========================

    private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);

    // =========================  inner classes  =========================

    class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {

        /**
         * Shadows the outer static logger. Code in the nested classes logs under
         * LogViewerComponent.
         */
        private final Logger log = Logger.getLogger(LogViewerComponent.class);

        private LogTableModel tableModel;

        /** Table column model. */
        private TableColumnModel colModel;

        /** Search min time. */
        private JComboBox searchMinTime;

        /** Search max time. */
        private JComboBox searchMaxTime;

        /** Search event type. */
        private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);

        /** Search device URI. */
        private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);

        /** Search device class name. */
        private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();

        /** Search alarm URI. */
        private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();

        /** Search alarm name. */
        private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();

        /** Search device path. */
        private final JComboBox searchPathField = LogViewerUtil.createComboField();

        /** Search previous alarm state. */
        private final JComboBox searchPreviousState = new JComboBox(new MultiAlarmStatusModel());

        /** Search next alarm state. */
        private final JComboBox searchNextState = new JComboBox(new MultiAlarmStatusModel());

        /** Search state transitions only. */
        private JCheckBox showStateChangeOnly;

        /** Search extra info. */
        private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();

        /** Search device label. */
        private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();

        /** Search device short label. */
        private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();

        /** Search device source ID. */
        private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();

        /** Search device frame. */
        private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();

        /** Search device slot. */
        private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();

        /** Search device comments. */
        private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

        /** Exclude min time. */
        private JComboBox searchMinTimeExcl;

        /** Exclude max time. */
        private JComboBox searchMaxTimeExcl;

        /** Exclude event type. */
        private JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);

        /** Exclude device URI. */
        private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField();

        /** Exclude device class name. */
        private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();

        /** Exclude alarm URI. */
        private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();

        /** Exclude alarm name. */
        private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();

        /** Exclude device path. */
        private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();

        /** Exclude previous state. */
        private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);

        /** Exclude next state. */
        private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);

        /** Exclude extra info. */
        private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField();

        /** true: sort to ascending. */
        boolean sortAscending = false;

        /** [0..N] last sorted column */
        int sortedColumn = 0;

        /** Table column properties. */
        public class ColumnProperties implements LogViewerUtil.ColumnPropertiesHandler {

            /** Table column model. */
            private TableColumnModel colModel;

            /** Table data model. */
            private LogTableModel tableModel;

            /**
             * Must stay equal to the number of static model columns. isDynamicColumn hard-codes
             * the same boundary as "> 26", so model indexes 0..26 are static and 27 onward are
             * dynamic. Change both together.
             */
            private final int staticColumnCount = 27;

            public ColumnProperties(TableColumnModel colModel, LogTableModel tableModel) {
                super();
                this.colModel = colModel;
                this.tableModel = tableModel;
            }

            public TableColumn createColumn(int modelIndex) {
                return new TableColumn(modelIndex);
            }

            public boolean isInvisibleColumn(int col) {
                boolean invisCol = false;
                // Model column 15 is always hidden.
                if (col == 15) {
                    invisCol = true;
                }
                return invisCol;
            }

            /**
             * Must agree with staticColumnCount.
             */
            public boolean isDynamicColumn(int modelIndex) {
                // columns after the static ones are dynamic columns
                return modelIndex > 26;
            }

            public TableColumnModel getColModel() {
                return colModel;
            }

            public void loadDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeZoneFormat, String headerLabel) {
                tableModel.loadDynamicColumn(timeZone, baseColumnIndex, timeZoneFormat, headerLabel);
            }

            public LogViewerUtil.DynamicColumn getDynamicColumn(int modelIndex) {
                Map mapOfDynamicColumn = tableModel.getMapOfDynamicColumn();
                // The dynamic columns map is keyed by Integer model index. The result is null when
                // there is no dynamic column at that index.
                return (LogViewerUtil.DynamicColumn) mapOfDynamicColumn.get(new Integer(modelIndex));
            }
            
            public int getStaticColumnCount() {
                return staticColumnCount;
            }
        }

        /** Sort by column. */
        class TableSortHandler extends MouseAdapter {

            public void mouseClicked(MouseEvent e) {
                // Only left clicks change the sort.
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // get the coordinates of the mouse click
                    // [0..N-1] column index
                    int columnViewIndex = colModel.getColumnIndexAtX(e.getX());
                    // getColumnIndexAtX returns -1 for a click past the last column, and such
                    // clicks are ignored.
                    if (columnViewIndex >= 0) {
                        updateSort(columnViewIndex);
                    }
                }
            }

            /**
             * Update the row sort order based on the given table column.
             * 
             * @param columnViewIndex
             *            [0..N-1] table column index
             */
            private void updateSort(int columnViewIndex) {
                // Sort state is kept by model index, so it still points at the same data after
                // columns are dragged to new positions.
                int columnModelIndex = colModel.getColumn(columnViewIndex).getModelIndex();

                if (columnModelIndex >= 0) {

                    // invert the sort order if clicked on current sorted
                    // column
                    if (sortedColumn == columnModelIndex) {
                        sortAscending = !sortAscending;
                    }
                    else {
                        sortAscending = true; // init to ascending sort
                        sortedColumn = columnModelIndex;
                    }

                    updateRowComparator(sortedColumn, sortAscending);
                    sortTableRows();
                }
            }
        }

        /** Save/load stored queries. */
        class StoredQueryHelper {

            private PreferencesFacade prefs = PreferencesFacade.getInstance();

            private Map<String, JComboBox> fieldMap;

            /**
             * One listener serves every saved-query menu item. It tells them apart by action
             * command.
             */
            private LoadQueryActionListener loadActionListener = new LoadQueryActionListener();

            /**
             * Position i here must name the field whose value sits at position i in the arrays
             * built by resetFields and saveQuery, because createParams pairs them by index only.
             * These 28 names are also the preference keys and the fieldMap keys, so renaming one
             * orphans queries already stored under the old key.
             */
            private final String[] FIELD_NAMES = new String[] {"searchMinTime", "searchMaxTime", "searchEventType",
                                                               "searchDeviceURIField", "searchDeviceClassField", "searchPathField",
                                                               "searchAlarmURIField", "searchAlarmNameField",
                                                               "searchPreviousState", "searchNextState",
                                                               "searchDeviceLabel", "searchDeviceShortLabel",
                                                               "searchDeviceSourceID", "searchDeviceFrame",
                                                               "searchDeviceSlot", "searchDeviceComments",
                                                               "searchExtraInfoField", "searchMinTimeExcl",
                                                               "searchMaxTimeExcl", "searchEventTypeExcl",
                                                               "searchDeviceURIFieldExcl", "searchDeviceClassFieldExcl",
                                                               "searchPathFieldExcl", "searchAlarmURIFieldExcl",
                                                               "searchAlarmNameFieldExcl", "searchPreviousStateExcl",
                                                               "searchNextStateExcl", "searchExtraInfoFieldExcl"};

            /**
             * Setup the field map. The caller should treat the field map as read-only.
             */
            private void setupFieldMap() {
                // Filled only on the first call, while the map is still empty. Later calls reuse
                // the component references captured then.
                if (fieldMap == null) {
                    fieldMap = new HashMap<String, JComboBox>();
                }
                if (fieldMap.keySet().isEmpty()) {
                    fieldMap.put("searchMinTime", searchMinTime);
                    fieldMap.put("searchMaxTime", searchMaxTime);
                    fieldMap.put("searchEventType", searchEventType);
                    fieldMap.put("searchDeviceURIField", searchDeviceURIField);
                    fieldMap.put("searchDeviceClassField", searchDeviceClassField);
                    fieldMap.put("searchPathField", searchPathField);
                    fieldMap.put("searchAlarmURIField", searchAlarmURIField);
                    fieldMap.put("searchAlarmNameField", searchAlarmNameField);
                    fieldMap.put("searchPreviousState", searchPreviousState);
                    fieldMap.put("searchNextState", searchNextState);
                    fieldMap.put("searchDeviceLabel", searchDeviceLabel);
                    fieldMap.put("searchDeviceShortLabel", searchDeviceShortLabel);
                    fieldMap.put("searchDeviceSourceID", searchDeviceSourceID);
                    fieldMap.put("searchDeviceFrame", searchDeviceFrame);
                    fieldMap.put("searchDeviceSlot", searchDeviceSlot);
                    fieldMap.put("searchDeviceComments", searchDeviceComments);
                    fieldMap.put("searchExtraInfoField", searchExtraInfoField);
                    fieldMap.put("searchMinTimeExcl", searchMinTimeExcl);
                    fieldMap.put("searchMaxTimeExcl", searchMaxTimeExcl);
                    fieldMap.put("searchEventTypeExcl", searchEventTypeExcl);
                    fieldMap.put("searchDeviceURIFieldExcl", searchDeviceURIFieldExcl);
                    fieldMap.put("searchDeviceClassFieldExcl", searchDeviceClassFieldExcl);
                    fieldMap.put("searchPathFieldExcl", searchPathFieldExcl);
                    fieldMap.put("searchAlarmURIFieldExcl", searchAlarmURIFieldExcl);
                    fieldMap.put("searchAlarmNameFieldExcl", searchAlarmNameFieldExcl);
                    fieldMap.put("searchPreviousStateExcl", searchPreviousStateExcl);
                    fieldMap.put("searchNextStateExcl", searchNextStateExcl);
                    fieldMap.put("searchExtraInfoFieldExcl", searchExtraInfoFieldExcl);
                }
            }

            private Object[][] createParams(Object[] values) {
                if (values == null) {
                    throw new IllegalArgumentException("null values array");
                }

                Object[][] params = new Object[FIELD_NAMES.length][2];

                // A null array or a length other than FIELD_NAMES.length is rejected with
                // IllegalArgumentException.
                if (values.length != FIELD_NAMES.length) {
                    throw new IllegalArgumentException("invalid array size: " + values.length);
                }
                for (int i = 0; i < params.length; i++) {
                    params[i][0] = FIELD_NAMES[i];
                    params[i][1] = values[i];
                }

                return params;
            }

            /**
             * Reset search and exclude fields to their defaults.
             */
            public void resetFields() {
                String text = "";
                Integer index = new Integer(0);

                setupFieldMap();

                // Editable fields reset to empty text, and index-based combos reset to index 0.
                // The order must match FIELD_NAMES, and the array must hold exactly 28 entries or
                // createParams throws.
                Object[] values = new Object[] {getSearchMinTimeText(), text, index,
                                                text, text, text, text, text, index, index,
                                                text, text, text, text, text, text, text,
                                                text, text, index, text, text, text,
                                                text, text, index, index, text};

                Object[][] params = createParams(values);

                for (int i = 0; i < params.length; i++) {
                    Object field = fieldMap.get(params[i][0]);
                    String value = params[i][1].toString();
                    putFieldValue(field, value);
                }
            }

            /**
             * Save search fields to the preferences store.
             * 
             * @param name
             *            stored query name
             * @param overwriteQuery
             *            true = overwrite without prompting
             * @return true = saved as a new query; false otherwise
             */
            public boolean saveQuery(String name, boolean overwriteQuery) {
                String path = getStorePath(name);
                // Checked before anything is written. Otherwise this save would always look like
                // an overwrite.
                boolean newQuery = !queryAlreadyExists(name);
                boolean save;

                if (overwriteQuery || newQuery) {
                    save = true;
                }
                else {
                    int answer = DialogUtils.showConfirmation(LogViewerComponent.this, "Overwrite the selected query?", 0);
                    save = (answer == JOptionPane.OK_OPTION);
                }
                if (save) {
                    // Event type, excluded event type and the two excluded states are stored as
                    // selected indexes. The two included states are stored as MultiAlarmStatus
                    // items. The order must match FIELD_NAMES.
                    Object[] values = new Object[] {searchMinTime.getSelectedItem(),
                                                    searchMaxTime.getSelectedItem(),
                                                    new Integer(searchEventType.getSelectedIndex()),
                                                    searchDeviceURIField.getSelectedItem(), searchDeviceClassField.getSelectedItem(),
                                                    searchPathField.getSelectedItem(), searchAlarmURIField.getSelectedItem(),
                                                    searchAlarmNameField.getSelectedItem(), searchPreviousState.getSelectedItem(),
                                                    searchNextState.getSelectedItem(), searchDeviceLabel.getSelectedItem(),
                                                    searchDeviceShortLabel.getSelectedItem(), searchDeviceSourceID.getSelectedItem(),
                                                    searchDeviceFrame.getSelectedItem(), searchDeviceSlot.getSelectedItem(),
                                                    searchDeviceComments.getSelectedItem(), searchExtraInfoField.getSelectedItem(),
                                                    searchMinTimeExcl.getSelectedItem(), searchMaxTimeExcl.getSelectedItem(),
                                                    new Integer(searchEventTypeExcl.getSelectedIndex()),
                                                    searchDeviceURIFieldExcl.getSelectedItem(), searchDeviceClassFieldExcl.getSelectedItem(),
                                                    searchPathFieldExcl.getSelectedItem(),
                                                    searchAlarmURIFieldExcl.getSelectedItem(), searchAlarmNameFieldExcl.getSelectedItem(),
                                                    new Integer(searchPreviousStateExcl.getSelectedIndex()),
                                                    new Integer(searchNextStateExcl.getSelectedIndex()),
                                                    searchExtraInfoFieldExcl.getSelectedItem()};

                    Object[][] params = createParams(values);

                    for (int i = 0; i < params.length; i++) {
                        String key = params[i][0].toString();
                        Object rawValue = params[i][1];
                        if (rawValue instanceof MultiAlarmStatus) {
                            MultiAlarmStatus mas = (MultiAlarmStatus) rawValue;
                            if (mas.size() > 0) {
                                // Written as "Integer" followed by the list's toString. For
                                // example, statuses 1 and 3 become "Integer[1, 3]", which
                                // setComboBoxSelection parses back. An empty selection writes no
                                // key at all, so a value stored earlier under that key stays in
                                // place.
                                prefs.put(path, key, "Integer" + mas.getAlarmStatusList().toString());
                            }
                        }
                        else {
                            // A null selection is stored as an empty string, so loading it gives
                            // an editable combo empty text.
                            String stringValue = (rawValue != null) ? rawValue.toString() : "";
                            prefs.put(path, key, stringValue);
                        }
                    }
                    // Stored once on the shared queries node, not per query, so every save
                    // replaces it. loadQuery reads only the query's own node and never restores
                    // this flag.
                    prefs.putBoolean("miranda/icontrol/logviewer/queries", "show_state_change_only", showStateChangeOnly.isSelected());
                }
                // True only for a query that did not exist before and was saved. Overwriting an
                // existing query returns false even when it was written.
                return (newQuery) ? save : false;
            }

            /**
             * Determine if the given query name already exists.
             * 
             * @param name
             *            stored query name
             * @return true = exists
             */
            private boolean queryAlreadyExists(String name) {
                String path = getStorePath(name);
                String[] keys = prefs.keys(path);
                // A query exists only if its node holds at least one key. An empty node counts as
                // absent.
                return keys.length > 0;
            }

            /**
             * Load search fields from the named query in the preferences store.
             * 
             * @param name
             *            stored query name
             */
            public void loadQuery(String name) {
                setupFieldMap();

                String path = getStorePath(name);
                String[] keys = prefs.keys(path);
                // Only keys present in both the stored query and fieldMap are applied. Fields the
                // query does not mention keep their current values rather than being reset.
                for (int i = 0; i < keys.length; i++) {
                    Object field = fieldMap.get(keys[i]);
                    if (field != null) {
                        String value = prefs.get(path, keys[i], "");
                        putFieldValue(field, value);
                    }
                }
            }

            /**
             * Null is treated as empty text. Objects that are neither text components nor combos
             * are ignored.
             */
            private void putFieldValue(Object field, String value) {
                if (value == null) {
                    value = "";
                }
                if (field instanceof JTextComponent) {
                    ((JTextComponent) field).setText(value);
                }
                else if (field instanceof JComboBox) {
                    JComboBox combo = (JComboBox) field;
                    setComboBoxSelection(combo, value, 0);
                }
            }

            /**
             * Delete the given queries from the preferences store.
             * 
             * @param names
             *            stored query names
             * @throws BackingStoreException
             */
            public void removeQueries(Object[] names) throws BackingStoreException {
                // A null array or null entries are skipped.
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        if (names[i] != null) {
                            String path = getStorePath(names[i].toString());
                            prefs.remove(path);
                        }
                    }
                }
            }

            private String getStorePath(String name) {
                return "miranda/icontrol/logviewer/queries/" + name;
            }

            private void setComboBoxSelection(JComboBox combo, String value, int def) {
                // a MultiAlarmStatus selection is stored as "Integer[n, m, ...]"
                int index = -1;

                // Editable combos take the stored text as is. Non-editable ones are driven by
                // index.
                if (combo.isEditable()) {
                    combo.setSelectedItem(value);
                }
                else {
                    if (combo.getItemCount() > 0) {
                        try {
                            index = Integer.parseInt(value);
                        }
                        catch (NumberFormatException x) {
                            // try parsing a MultiAlarmStatus selection
                            String prefix = "Integer[";
                            if (value.startsWith(prefix) && value.endsWith("]")) {
                                // For example, "Integer[1, 3]" gives "1, 3", which splits to "1"
                                // and " 3", hence the trim. An entry that fails to parse stays
                                // null in the array and is only logged. "Integer[]" yields one
                                // empty string, which logs an error and leaves a one-element array
                                // holding null.
                                String[] intStrings = value.substring(prefix.length(), value.length() - 1).split(",");
                                Object[] intInts = new Integer[intStrings.length];
                                for (int i = 0; i < intStrings.length; i++) {
                                    try {
                                        intInts[i] = new Integer(intStrings[i].trim());
                                    }
                                    catch (Exception exc) {
                                        log.error("Error parsing Integer: " + intStrings[i], exc);
                                    }
                                }
                                // Goes through the model directly with the Integer array. The
                                // index then comes from the model's own matching, and it is
                                // applied again at the end of the method.
                                combo.getModel().setSelectedItem(intInts);
                                index = combo.getSelectedIndex();
                            }
                            else {
                                // Unparsable text falls back to def, which putFieldValue always
                                // passes as 0, provided it is within the item count.
                                log.warn("setComboBoxSelection - failed to parse: " + value);
                                // if def out of bounds do nothing, otherwise set to default
                                if (def < combo.getItemCount()) {
                                    index = def;
                                }
                            }
                        }
                    }
                    // Reached with -1 when the combo has no items, which clears the selection. A
                    // parsed index outside -1..itemCount-1 makes JComboBox.setSelectedIndex throw
                    // IllegalArgumentException.
                    combo.setSelectedIndex(index);
                }
            }

            /**
             * Prompt the user to enter a name for saving the current query.
             * 
             * @return stored query name, or null to cancel
             */
            private String askQueryName() {
                String name = null;
                String[] keys = getSavedQueryNames();
                final JComboBox combo = new JComboBox(keys);
                combo.setEditable(true);
                // Starts with no selection, so the editor is empty for typing a new name.
                combo.setSelectedIndex(-1); // select [no selection]
                // Deferred so the focus request runs after the dialog is shown. The dialog is
                // modal, so a direct call would run before it appears.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        combo.requestFocusInWindow();
                    }
                });
                final JOptionPane pane = new JOptionPane("Save query");
                // Enter in the combo editor confirms the dialog with "OK"
                KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
                JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
                // Binds Enter in the editor so typing a name and pressing Enter confirms like the
                // OK button.
                editor.getInputMap().put(enter, "pressed");
                editor.getActionMap().put("pressed", new AbstractAction() {
                    private static final long serialVersionUID = -7294828411145162904L;

                    public void actionPerformed(ActionEvent e) {
                        // take the typed text as the selected item
                        combo.setSelectedItem(combo.getEditor().getItem());
                        // Setting the pane's value closes the dialog created by createDialog.
                        pane.setValue("OK");
                    }
                });
                pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
                Object[] array = new Object[] {"Save query", combo};
                pane.setMessage(array);
                Object[] options = new Object[] {"OK", "Cancel"};
                pane.setOptions(options);

                JDialog dialog = pane.createDialog(LogViewerComponent.this, "Save query");
                dialog.setVisible(true);
                Object result = pane.getValue();
                // With custom options, getValue returns the chosen option object. Closing the
                // window gives a value other than "OK" and counts as cancel.
                int answer = ("OK".equals(result)) ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
                if (answer == JOptionPane.OK_OPTION) {
                    Object item = combo.getSelectedItem();
                    // With nothing typed or picked, the item is null and the method returns null,
                    // which means cancel.
                    if (item != null) {
                        name = item.toString();
                    }
                }
                return name;
            }

            /**
             * Return the names of saved queries from the preferences store.
             * 
             * @return array of saved query names, or empty array if no saved queries
             */
            public String[] getSavedQueryNames() {
                // Child nodes without keys are skipped, so only nodes that hold saved fields are
                // listed.
                String[] names = prefs.childrenNames("miranda/icontrol/logviewer/queries");
                ArrayList list = new ArrayList();
                for (int i = 0; i < names.length; i++) {
                    String path = getStorePath(names[i]);
                    String[] keys = prefs.keys(path);
                    // exclude nodes which are not queries
                    if ((keys != null) && (keys.length > 0)) {
                        list.add(names[i]);
                    }
                }
                names = (String[]) list.toArray(new String[list.size()]);
                return names;
            }

            /**
             * Return a JMenuItem array suitable for loading saved queries into a popup menu.
             * 
             * @param names
             *            stored query names
             * @return JMenuItem array
             */
            public JMenuItem[] getSavedQueryMenuItems(String[] names) {
                JMenuItem[] items = null;
                if (names != null) {
                    items = new JMenuItem[names.length];
                    for (int i = 0; i < names.length; i++) {
                        items[i] = new JMenuItem(names[i]);
                        items[i].addActionListener(loadActionListener);
                    }
                }
                // Never returns null. A null names array yields an empty array.
                if (items == null) {
                    items = new JMenuItem[0]; // return a safe value
                }

                return items;
            }

            /**
             * Return the name of the default query.
             * 
             * @return default query name, or null if no default
             */
            public String getDefaultQuery() {
                // Returns null when no default query has been stored.
                String name = prefs.get("miranda/icontrol/logviewer/queries", "default", null);
                return name;
            }

            /**
             * Set the given query as the default query.
             * 
             * @param name
             *            stored query name, or null if no default
             */
            public void setDefaultQuery(String name) {
                prefs.put("miranda/icontrol/logviewer/queries", "default", name);
            }

            // =======================  inner classes  =======================

            class LoadQueryActionListener implements ActionListener {

                /**
                 * Load the named query into the search fields.
                 * 
                 * @param name
                 *            stored query name
                 */
                private void doLoadQuery(final String name) {
                    try {
                        // create and post a Worker task which blocks the caller
                        // until the operation is complete
                        Worker.post(new Task() {

                            public Object run() throws Exception {
                                loadQuery(name);
                                return null;
                            }
                        });
                    }
                    catch (Exception x) {
                        // The failure is reported to the user, but execute still goes on to run
                        // the search.
                        log.error("doLoadQuery - loadQuery failed", x);
                        String msg = "Failed to load query \"" + name + "\".";
                        DialogUtils.showError(LogViewerComponent.this, msg);
                    }
                }

                /**
                 * Load and run the query without saving it as the default query.
                 * 
                 * @param name
                 *            stored query name
                 */
                public void execute(String name) {
                    execute(name, false);
                }

                /**
                 * Load and run the query.
                 * 
                 * @param name
                 *            stored query name
                 * @param saveDefault
                 *            true = save this query as the default
                 */
                public void execute(final String name, boolean saveDefault) {
                    if (name != null) {
                        doLoadQuery(name);
                        // Runs after doLoadQuery has returned, so the search uses the loaded
                        // fields.
                        doClickSearch();
                        if (saveDefault) {
                            // The default is saved on a pool thread, so the preferences write does
                            // not block the caller. It is saved even if loading failed.
                            ThreadPool.start(new Runnable() {
                                public void run() {
                                    setDefaultQuery(name);
                                }
                            }, "save default query " + name);
                        }
                    }
                    else {
                        log.error("LoadQueryActionListener.execute - name is null");
                    }
                }

                public void actionPerformed(ActionEvent e) {
                    // A JMenuItem with no explicit action command reports its text, which is the
                    // query name.
                    execute(e.getActionCommand());
                }
            }
        }
    }
}
