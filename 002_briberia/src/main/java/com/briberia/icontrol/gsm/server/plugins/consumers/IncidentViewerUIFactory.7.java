package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

    /**
     * Index 0 is the empty label. Saved queries store indexes into this array, so its order is
     * part of the stored format.
     */
    private static final String[] STATE_LABELS = new String[] {"", "Yes", "No"};

    private static class GeneralView extends
            JPanel implements LogViewerComponentBridge,
            LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {

        private static final Logger log = Logger.getLogger(GeneralView.class);
        private QueriesModel queryModel;
        private JButton goQueryButton;
        private JComboBox queryCombo; // stored queries
        private String defaultQuery;
        private StoredQueryHelper queryHelper =
                                        new StoredQueryHelper();
        private JComboBox summaryField = LogViewerUtil.createComboField();
        private JComboBox triggerField = LogViewerUtil.createComboField();
        private NumericField escField = new NumericField(2);
        private NumericField occurencesField = new NumericField(2);
        private JCheckBox subCheck = new JCheckBox("Include sub-incidents in the search");
        private JComboBox startMinField = LogViewerUtil.createComboField();
        private JComboBox startMaxField = LogViewerUtil.createComboField();
        private JComboBox ackCombo = new JComboBox(STATE_LABELS);
        private JComboBox ackMinField = LogViewerUtil.createComboField();
        private JComboBox ackMaxField = LogViewerUtil.createComboField();
        private JComboBox clearCombo = new JComboBox(STATE_LABELS);
        private JComboBox clearMinField = LogViewerUtil.createComboField();
        private JComboBox clearMaxField = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeCombo = new JComboBox(STATE_LABELS);
        private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();
        private NumericField durationField = new NumericField(3);
        private JComboBox timeUnitCombo = new JComboBox(TimeUnit.ALL_UNITS);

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


        class QueriesModel extends DefaultComboBoxModel {

            private static final long serialVersionUID = 1944550180952471859L;

            public QueriesModel() {
                reloadData();
            }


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

    }
}
