/*
 * Builds a navigator with three table views, backed by the logical, physical and all-nodes models
 * that the create callbacks return, and customizes their columns: checkbox columns with select-all
 * headers, a preset column, a source-card chooser and a result column. The constructor assigns
 * renderers, editors and the merged read-only column list before asking the base pane to build its
 * content. It then pushes that list into every table model and strips the invisible columns.
 * Header clicks and row removals act on activeTable, which stateChanged keeps in step with the
 * selected tab, while a tree model listener per checkbox column keeps its header checkbox matching
 * the entries' flags.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.dnd.MTDndTable;
import com.briberia.icontrol.browser.dnd.MTDndTreeTable;
import com.briberia.icontrol.browser.navigation.MTMutableNode;
import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.browser.treetable.BookmarksAll;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.common.gui.CheckBoxHeaderRenderer;
import com.briberia.icontrol.common.gui.IconTableHeaderRenderer;
import com.briberia.icontrol.common.gui.ImageUtils;
import com.briberia.icontrol.common.gui.table.AddColumnActionHelper;
import com.briberia.icontrol.common.gui.table.BasicColumnPopupHandler;
import com.briberia.icontrol.common.gui.table.RemoveColumnAction;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * Relies on fields inherited from MTNavigationPane (model, p_model, all, bookmarks, physical,
 * treeTable, p_treeTable, globalTable), which the create callbacks, stateChanged and putTrigger
 * assign or read.
 */
public class ProfileManagerNavigatorPane extends MTNavigationPane {

    private static final long serialVersionUID = 330L;

    private static final Logger log = Logger.getLogger(ProfileManagerNavigatorPane.class);

    /**
     * Prefix of the preferences key for column settings; getColumnSettingsHandler appends the
     * browser name and view id.
     */
    private static final String PREFS_PATH_PROFILES_BROWSER = "miranda/icontrol/profilemanager/browser/";

    /**
     * Model columns 0 to 8 are read-only unless a constructor is given another array; columns 9
     * and up are not in this default.
     */
    public static final int[] DEFAULT_READONLY_COLUMNS
        = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

    /**
     * Table of the currently selected tab; it is only assigned in stateChanged, so it stays null
     * until that first runs, and both header clicks and removeSelectionsFromView act on it.
     */
    private JXTable activeTable;

    private final String browserName;
    /**
     * Model indices removed from every table; may be null, which removeInvisibleColumns and
     * isManagedColumn treat as none. The constructor sorts this array in place.
     */
    private final int[] invisibleColumns;
    /**
     * Union of the read-only and invisible columns, pushed into each table model and also
     * consulted by configureColumn and getBooleanRenderer.
     */
    private final int[] readOnlyColumns;
    private final SourceChoiceRenderer sourceChoiceRenderer;
    private final SourceChoiceEditor sourceChoiceEditor;
    private final PresetRenderer presetRenderer;
    private final PresetListRenderer presetListRenderer;
    private final PresetEditor presetEditor;
    /**
     * Held for other code to fetch; this class only stores the items.
     */
    private JMenuItem[] nodeContextActions;

    /**
     * Uses the default read-only columns 0 to 8 and offers all presets.
     */
    public ProfileManagerNavigatorPane(String name, int[] invisibleColumns) {
        this(name, invisibleColumns, DEFAULT_READONLY_COLUMNS);
    }

    public ProfileManagerNavigatorPane(final String name,
                                       final int[] invisibleColumns,
                                       final int[] readOnlyColumns) {
        this(name, invisibleColumns, readOnlyColumns, false);
    }

    /**
     * userPresetsOnly picks both the preset set given to the editor and whether each row's preset
     * list is filtered to user presets.
     */
    public ProfileManagerNavigatorPane(final String name,
                                       final int[] invisibleColumns,
                                       final int[] readOnlyColumns,
                                       final boolean userPresetsOnly) {

        super(false);

        this.browserName = name;
        this.invisibleColumns = invisibleColumns;

        final Integer[] allPresets = userPresetsOnly ? PresetUtils.ALL_USER_PRESETS
                                                     : PresetUtils.ALL_PRESETS;
        // The same getter feeds the list renderer and the editor, so both see the same per-row
        // presets, while the editor also holds the full set in allPresets.
        final PresetListGetter presetGetter = new PresetListGetterImpl(userPresetsOnly);

        this.presetRenderer = new PresetRenderer();
        this.presetListRenderer = new PresetListRenderer(presetGetter);
        this.presetEditor = new PresetEditor(allPresets, presetGetter);

        this.sourceChoiceRenderer = new SourceChoiceRenderer();
        this.sourceChoiceEditor = new SourceChoiceEditor();

        // invisible columns are read-only as well
        this.readOnlyColumns = ArrayUtils.addAll(readOnlyColumns, invisibleColumns);

        // Every field that overridden callbacks such as configureColumn and getBooleanRenderer
        // read is assigned above this call, so they are ready if the base class invokes them while
        // building content.
        super.initContent();

        // postpone until after properties are initialized
        setAllReadOnlyColumns();

        // always ensure the columns are removed, even if not defaults
        removeInvisibleColumns(invisibleColumns);

        setMinimumSize(new Dimension(200, 75));
        setPreferredSize(new Dimension(800, 200));
    }

    /**
     * Returns the narrowed array; it still satisfies the base signature because Java arrays are
     * covariant.
     */
    public DirectoryNode[] getAllDirectoryNodes() {
        return getAllProfileManagerNodes();
    }

    public ProfileManagerDirectoryNode[] getAllProfileManagerNodes() {
        DirectoryNode[] nodes = super.getAllDirectoryNodes();
        return ProfileManagerDirectoryNode.toProfileManagerNodes(nodes);
    }

    public DirectoryNode[] getSelectedDirectoryNodes() {
        return getSelectedProfileManagerNodes();
    }

    public ProfileManagerDirectoryNode[] getSelectedProfileManagerNodes() {
        DirectoryNode[] nodes = super.getSelectedDirectoryNodes();
        return ProfileManagerDirectoryNode.toProfileManagerNodes(nodes);
    }


    // callback method to return our result
    protected BookmarksGeneralModel createLogicalModel(final String name) {
        // Keeps the logical view object in the inherited bookmarks field and hands only its model
        // back to the base pane.
        ProfileManagerBookmarksGeneralModel bookmarksGeneralModel =
            new ProfileManagerBookmarksGeneralModel();
        this.bookmarks = new ProfileManagerBookmarks(name, bookmarksGeneralModel, this);
        return this.bookmarks.getModel();
    }

    // callback method to return our result
    protected BookmarksGeneralModel createPhysicalModel(final String name) {
        // The physical view uses its own bookmark model type, and the view object is kept in the
        // inherited physical field.
        ProfileManagerBookmarkModel myBookmarkModel = new ProfileManagerBookmarkModel();
        this.physical = new ProfileManagerPhysicalView(name, myBookmarkModel, this);
        return this.physical.getModel();
    }

    // callback method to return our result
    protected BookmarksAll createAllModel(final String name) {
        // Unlike the other two callbacks, this returns the view object itself and keeps it in all,
        // whose model putTrigger later reads.
        ProfileManagerBookmarksGeneralModel allModel =
            new ProfileManagerBookmarksGeneralModel();
        this.all = new ProfileManagerBookmarksAll(name, allModel, this);
        return this.all;
    }

    /**
     * Only column 12 can get the special renderer, and only while the source-card column 14 is
     * editable; every other case gets a plain BooleanRenderer.
     */
    protected BooleanRenderer getBooleanRenderer(final int index) {
        if (index == 12) {
            // the checkbox is disabled for entries without a source card
            final int parentCol = 14;
            if (!ArrayUtils.contains(readOnlyColumns, parentCol)) {
                return new BooleanRenderer() {
                    public JComponent getCustomComponent(JTable t, Object o, boolean s, boolean f,
                                                         int row, int col) {
                        JComponent c = super.getCustomComponent(t, o, s, f, row, col);
                        if (c != null) {
                            boolean valid = true;
                            // col is a view index, so the check goes through the column model to
                            // confirm this cell really shows model column 12.
                            if (t.getColumnModel().getColumn(col).getModelIndex() == index) {
                                Object node = getNodeForRow(t, row);
                                if (node instanceof ProfileManagerNodeEntry &&
                                    ((ProfileManagerNodeEntry)node).getFromCard() == null) {
                                    valid = false;
                                }
                            }
                            // Enablement is set on every call because the same selector is reused
                            // for each cell; without the reset a disabled state from an entry
                            // lacking a source card would carry over to later rows.
                            selector.setEnabled(valid);
                        }
                        return c;
                    }
                };
            }
        }
        return new BooleanRenderer();
    }

    /**
     * Builds a fresh renderer on each call around the base class's default empty component.
     */
    static ResultRenderer getResultRenderer() {
        return new ResultRenderer(NavigatorTableCellRenderer.createDefaultEmptyComponent());
    }

    /**
     * The column's header value must be a String here, as it becomes the checkbox label;
     * select-all acts on the column's model index.
     */
    static CheckBoxHeaderRenderer getCheckBoxHeaderRenderer(final BookmarksGeneralModel model,
                                                            TableColumn col) {
        return new CheckBoxHeaderRenderer(new ColumnSelectionHandler(model, col.getModelIndex()),
                                          (String)col.getHeaderValue());
    }

    /**
     * Set each table model's read-only columns. Call postponed until after
     * initialization of properties.
     */
    private void setAllReadOnlyColumns() {
        // Each table's model must be a ProfileManagerBookmarksGeneralModel or the cast fails; the
        // merged array includes invisible columns, so they are read-only in the model even though
        // removed from view.
        final JXTable[] tables = getTables();
        for (int i = 0; i < tables.length; i++) {
            ProfileManagerBookmarksGeneralModel model =
                (ProfileManagerBookmarksGeneralModel)getTableModel(tables[i]);
            model.setReadOnlyColumns(readOnlyColumns);
        }
    }

    private void setMouseListenerForTableHeaders(final JXTable table) {
        // Routes every header click to selectAllStatusChanged, which looks at activeTable rather
        // than this table.
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                selectAllStatusChanged(me);
            }
        });
    }

    /**
     * showName decides whether the model's column name appears beside the icon in the header.
     */
    private static void setIconHeaderRenderer(JTable table, TableColumn col, String iconFile,
                                              boolean showName) {
        int index = col.getModelIndex();
        Icon icon = ImageUtils.createIcon(iconFile);
        String text = table.getModel().getColumnName(index);
        IconTableHeaderRenderer renderer = new IconTableHeaderRenderer();
        col.setHeaderRenderer(renderer);
        col.setHeaderValue(renderer.createValue(icon, text, showName));
    }

    /**
     * Besides installing the header checkbox, registers a listener on the table's model so the
     * header follows later changes to that column's values.
     */
    private void setCheckBoxHeaderRenderer(final JXTable table, final TableColumn col) {
        final BookmarksGeneralModel tableModel = getTableModel(table);
        CheckBoxHeaderRenderer renderer = getCheckBoxHeaderRenderer(tableModel, col);
        col.setHeaderRenderer(renderer);
        tableModel.addTreeModelListener(new MyTreeModelListener(renderer,
                                                                table,
                                                                tableModel,
                                                                col.getModelIndex()));
    }

    private void selectAllStatusChanged(MouseEvent me) {
        // columnAtPoint gives a view index, or -1 when the click falls outside every column, in
        // which case nothing happens.
        int column = activeTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()));
        if (column < 0) {
            return;
        }
        TableCellRenderer tcr = activeTable.getColumnModel().getColumn(column).getHeaderRenderer();
        // Only checkbox headers react; they receive the event and the column's header rectangle.
        if (tcr instanceof CheckBoxHeaderRenderer) {
            ((CheckBoxHeaderRenderer)tcr).toggleSelectAllStatus(me,
                                                                 activeTable.
                                                                             getTableHeader().
                                                                                               getHeaderRect(column));
        }
    }

    /**
     * The header listener is added after the base class has set the table up, on the table that
     * call returns.
     */
    protected JXTable initializeTable(JXTable table, String viewId) {
        table = super.initializeTable(table, viewId);
        setMouseListenerForTableHeaders(table);
        return table;
    }

    /**
     * Applies renderers, editors and widths on top of the base configuration, keyed on model index
     * so moved or hidden view columns do not matter.
     */
    protected TableColumn configureColumn(JXTable table, TableColumn col) {
        col = super.configureColumn(table, col);
        int index = col.getModelIndex();
        switch (index) {
        // Columns 11 to 13 are boolean columns with a select-all header checkbox.
        case 11:
        case 12:
        case 13:
            setCheckBoxHeaderRenderer(table, col);
            col.setCellRenderer(getBooleanRenderer(index));
            col.setPreferredWidth(50);
            break;
        case 10:
            // When the preset column is read-only it shows the row's whole preset list, otherwise
            // a single preset; the editor is installed either way.
            boolean isList = ArrayUtils.contains(readOnlyColumns, index);
            col.setCellRenderer(isList ? presetListRenderer : presetRenderer);
            col.setCellEditor(presetEditor);
            col.setPreferredWidth(70);
            break;
        case 9:
            col.setPreferredWidth(50);
            break;
        // Shows the row's source card as a combo box, with an editor that offers per-row choices.
        case 14:
            col.setCellRenderer(sourceChoiceRenderer);
            col.setCellEditor(sourceChoiceEditor);
            col.setPreferredWidth(100);
            break;
        // Header shows only the result icon, matching the narrow width.
        case 15:
            setIconHeaderRenderer(table, col, "result.png", false);
            col.setCellRenderer(getResultRenderer());
            col.setPreferredWidth(30);
            break;
        // Model indices with no case here keep the base configuration; a warning is logged only
        // when the index lies past ProfileManagerBookmarksGeneralModel.COL_ALL.
        default:
            if (index >= ProfileManagerBookmarksGeneralModel.COL_ALL.length) {
                log.warn("configureColumn - unknown column: " + index);
            }
            break;
        }
        return col;
    }

    private void removeInvisibleColumns(final int[] invisibleColumns) {
        // Null means nothing is invisible, so all columns stay.
        if (invisibleColumns == null) {
            return;
        }

        // Sorts the caller's array in place, which is the same array held in the invisibleColumns
        // field.
        Arrays.sort(invisibleColumns);
        final JXTable[] tables = getTables();
        for (int i = 0; i < tables.length; i++) {

            int count = tables[i].getColumnCount();
            // Walks view indices from last to first because removeColumn shifts later columns
            // left; with 16 columns, removing view column 14 leaves columns 0 to 13, still
            // unvisited, where they were.
            for (int j = count - 1; j >= 0; j--) {
                TableColumn col = tables[i].getColumnExt(j);
                int index = col.getModelIndex();
                if (ArrayUtils.contains(invisibleColumns, index)) {
                    tables[i].removeColumn(col);
                }
            }
        }
    }

    /**
     * With a null invisible list ArrayUtils.contains returns false, so every column counts as
     * managed.
     */
    public boolean isManagedColumn(final int col) {
        return !ArrayUtils.contains(invisibleColumns, col);
    }

    // callback method
    protected ColumnSettingsHandler getColumnSettingsHandler(final JXTable table,
                                                             final String viewId) {
        // For browser main and view physical the key is
        // miranda/icontrol/profilemanager/browser/main/physical, giving each browser and view its
        // own stored settings.
        StringBuffer buf = new StringBuffer(PREFS_PATH_PROFILES_BROWSER);
        buf.append(browserName).append('/').append(viewId);
        ColumnSettingsHandler handler = new ColumnSettingsHandler(this,
                                                                    table,
                                                                    buf.toString());
        // Column 8 is passed as the default hidden column for every view.
        handler.setDefaultHiddenColumns(new int[] { 8 });
        return handler;
    }

    // callback method
    protected BasicColumnPopupHandler getColumnPopupHandler(final JXTable table) {
        // The add helper is given the invisible columns; the remove action is given the base
        // pane's locked columns.
        AddColumnActionHelper adder =
            new AddColumnActionHelper(table, getColumnDecorator(table), this.invisibleColumns);
        RemoveColumnAction remover =
            new RemoveColumnAction(table, getLockedColumns());
        return new BasicColumnPopupHandler(adder, remover);
    }

    public void setPresetChoices(final Integer[] presets) {
        // Null becomes an empty array, so the editor never receives null.
        presetEditor.setPresets((presets == null) ? new Integer[0] : presets);
    }

    /**
     * Only the renderer's choices change; the editor fills its own list per row in
     * getTableCellEditorComponent.
     */
    public void setSourceChoices(final ProfileManagerDirectoryNode[] nodes) {
        sourceChoiceRenderer.setChoices(nodes);
    }

    // callback method
    public void stateChanged(ChangeEvent e) {
        // Base handling runs first; a selected index other than 0, 1 or 2, including -1 when no
        // tab is selected, leaves activeTable unchanged. The event source must be a JTabbedPane.
        super.stateChanged(e);
        JTabbedPane tabSource = (JTabbedPane)e.getSource();
        switch (tabSource.getSelectedIndex()) {
        case 0:
            activeTable = treeTable;
            break;
        case 1:
            activeTable = p_treeTable;
            break;
        case 2:
            activeTable = globalTable;
            break;
        }
    }

    /**
     * Depth-first collection of every ProfileManagerNodeEntry below the node, adding each node's
     * descendants before the node itself; the start node is never included and null gives an empty
     * list. A root holding directory D with entries E1 and E2, then entry E3, yields [E1, E2, E3],
     * with D skipped as it is not an entry.
     */
    private static ArrayList visitAllNodes(DefaultMutableTreeNode iTreeNode) {
        ArrayList list = new ArrayList();
        if (iTreeNode != null) {

            if (iTreeNode.getChildCount() > 0) {
                Enumeration e = iTreeNode.children();
                while (e.hasMoreElements()) {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
                    list.addAll(visitAllNodes(n));
                    if (n instanceof ProfileManagerNodeEntry) {
                        list.add(n);
                    }
                }
            }
        }

        return list;
    }

    public JMenuItem[] getNodeContextActions() {
        return nodeContextActions;
    }

    public void setNodeContextActions(final JMenuItem[] actions) {
        nodeContextActions = actions;
    }

    public void putTrigger(final int baseCol, final int[] peerCols, final Object[] peerValues) {
        // Registers the same trigger on all three views' models; each must be a
        // ProfileManagerBookmarksGeneralModel, and all must already be set, so this belongs after
        // construction.
        BookmarksGeneralModel[] trees =
        new BookmarksGeneralModel[] { this.model, this.p_model, this.all.getModel() };
        for (int i = 0; i < trees.length; i++) {
            ProfileManagerBookmarksGeneralModel t = (ProfileManagerBookmarksGeneralModel)trees[i];
            t.putTrigger(baseCol, peerCols, peerValues);
        }
    }

    /**
     * Supplies the preset ids of the entry shown at a table row, for both the list renderer and
     * the editor.
     */
    static class PresetListGetterImpl implements PresetListGetter {
        private final boolean userPresetsOnly;

        public PresetListGetterImpl(final boolean userPresetsOnly) {
            this.userPresetsOnly = userPresetsOnly;
        }

        public Integer[] getPresetListAt(final JTable table, final int row) {
            Integer[] ids = null;
            Object treeNode = getNodeForRow(table, row);
            // Rows that are not entries, and entries without a preset list, yield an empty array
            // rather than null.
            if (treeNode instanceof ProfileManagerNodeEntry) {
                DirectoryNode node = ((ProfileManagerNodeEntry)treeNode).getDirectoryNode();
                ids = ((ProfileManagerDirectoryNode)node).getPresetList();
                // The row's list is narrowed before the null check below.
                if (this.userPresetsOnly) {
                    ids = PresetUtils.filterUserPresets(ids);
                }
            }
            return (ids != null) ? ids : new Integer[0];
        }
    }

    static class SourceChoiceRenderer extends NavigatorTableCellRenderer {

        private static final long serialVersionUID = 330L;
        /**
         * One combo box shared by every cell; each render only moves its selection.
         */
        private SourceChoiceComboBox selector;
        private DirectoryNode[] choices;

        public SourceChoiceRenderer() {
            this(new DirectoryNode[0]);
        }

        public SourceChoiceRenderer(DirectoryNode[] nodes) {
            setChoices(nodes);
        }

        public DirectoryNode[] getChoices() {
            return this.choices;
        }

        public void setChoices(DirectoryNode[] nodes) {
            this.choices = nodes;
            // A new combo box is built over the new array instead of updating the old one's model.
            this.selector = new SourceChoiceComboBox(this.choices);
        }

        public synchronized JComponent getCustomComponent(JTable t, Object value, boolean s,
                                                          boolean hasFocus, int row, int column) {
            // Only DirectoryNode values get the combo box; any other value returns null.
            if (value instanceof DirectoryNode) {
                selector.setSelectedItem(value);
                return selector;
            }
            return null;
        }
    }

    /**
     * Editor for the source column; unless SHOW_ALL_SOURCES is set, each edit offers only the
     * sources compatible with the row's entry.
     */
    static class SourceChoiceEditor extends DefaultCellEditor {

        private static final long serialVersionUID = 330L;

        /**
         * Read once when the class loads; Boolean.getBoolean is true only when the system property
         * equals true, ignoring case.
         */
        private static final boolean SHOW_ALL_SOURCES =
            Boolean.getBoolean("icontrol.profilemanager.sources.showAll");

        private ProfileManagerDirectoryNode[] choices;

        public SourceChoiceEditor() {
            this(new ProfileManagerDirectoryNode[0]);
        }

        public SourceChoiceEditor(final ProfileManagerDirectoryNode[] nodes) {
            super(new SourceChoiceComboBox(nodes));
        }

        public ProfileManagerDirectoryNode[] getChoices() {
            return this.choices;
        }

        /**
         * Swaps the combo box's model rather than the box, since DefaultCellEditor keeps the
         * component it was built with.
         */
        public void setChoices(ProfileManagerDirectoryNode[] nodes) {
            this.choices = nodes;
            ((JComboBox)this.editorComponent).setModel(SourceChoiceComboBox.createModel(nodes));
        }

        public Component getTableCellEditorComponent(final JTable table, Object value,
                                                     boolean s, int row, int col) {
            // Choices are recomputed on every edit, so each row shows its own compatible devices;
            // when the flag is set the current list is kept for all rows.
            if (!SHOW_ALL_SOURCES) {
                ProfileManagerDirectoryNode[] nodes = getCompatibleChoices(table, row);
                // Non-entry rows yield null, which becomes an empty list.
                if (nodes == null) {
                    nodes = new ProfileManagerDirectoryNode[0];
                }
                setChoices(nodes);
            }
            // The base editor then selects value in the freshly filled combo box.
            return super.getTableCellEditorComponent(table, value, s, row, col);
        }

        static ProfileManagerDirectoryNode[] getCompatibleChoices(final JTable t, final int row) {
            Object treeNode = getNodeForRow(t, row);
            if (treeNode instanceof ProfileManagerNodeEntry) {
                DirectoryNode node = ((ProfileManagerNodeEntry)treeNode).getDirectoryNode();
                // The entry's directory node must be a ProfileManagerDirectoryNode for this cast.
                return ((ProfileManagerDirectoryNode)node).getCompatibleDevices();
            }
            return null;
        }
    }

    static class SourceChoiceComboBox extends JComboBox {
        private static final long serialVersionUID = 330L;

        public SourceChoiceComboBox(DirectoryNode[] directoryNodes) {
            super(createModel(directoryNodes));
            setRenderer(new SourceChoiceListCellRenderer());
        }

        /**
         * Shared with the editor so both build their models the same way, with the array as the
         * item list.
         */
        public static ComboBoxModel createModel(final DirectoryNode[] nodes) {
            return new DefaultComboBoxModel(nodes);
        }
    }

    /**
     * Labels each choice by name, frame and slot; a node named A in frame 2, slot 5 reads A (2
     * #5).
     */
    static class SourceChoiceListCellRenderer implements ListCellRenderer {

        /**
         * One label reused for every item; selection and focus flags are not applied to it.
         */
        private final JLabel label = new JLabel();

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            if (value instanceof ProfileManagerDirectoryNode) {
                ProfileManagerDirectoryNode dn = (ProfileManagerDirectoryNode)value;
                StringBuffer buf = new StringBuffer();
                buf.append(dn.name).append(" (");
                buf.append(dn.getFrame()).append(" #").append(dn.getSlot());
                buf.append(')');
                label.setText(buf.toString());
            } else {
                // Non-node items, including null, show empty text.
                label.setText("");
            }
            return label;
        }
    }

    /**
     * Select-all handler behind a header checkbox: writes one boolean column on every entry of the
     * model's tree.
     */
    static class ColumnSelectionHandler implements CheckBoxHeaderRenderer.SelectionHandler {

        private TreeTableModel model;
        private int columnId = 0;

        public ColumnSelectionHandler(TreeTableModel model, int columnId) {
            this.model = model;
            this.columnId = columnId;
        }


        public void selectAll(boolean state) {
            boolean checked = state;
            // The model's root must be a DefaultMutableTreeNode; each write goes through the
            // model's setValueAt.
            ArrayList list = visitAllNodes((DefaultMutableTreeNode)model.getRoot());

            for (int y = 0; y < list.size(); y++) {
                model.setValueAt(new Boolean(checked), list.get(y), columnId);
            }
        }
    }

    /**
     * Keeps a header checkbox in step with its column by rescanning the tree after each change
     * event.
     */
    static class MyTreeModelListener implements TreeModelListener {

        private CheckBoxHeaderRenderer checkBoxHeaderRenderer = null;
        private JXTable table = null;
        private BookmarksGeneralModel model = null;
        private int columnId;

        public MyTreeModelListener(CheckBoxHeaderRenderer checkBoxHeaderRenderer, JXTable table,
                                   BookmarksGeneralModel model, int columnId) {
            this.checkBoxHeaderRenderer = checkBoxHeaderRenderer;
            this.table = table;
            this.model = model;
            this.columnId = columnId;
        }


        /**
         * The whole tree is rescanned regardless of which nodes the event names.
         */
        public void treeNodesChanged(TreeModelEvent e) {
            ArrayList list = visitAllNodes((DefaultMutableTreeNode)model.getRoot());

            // Columns 11, 12 and 13 test export, applicable and allowed; the scan stops at the
            // first entry lacking the flag. An empty tree or a columnId outside 11 to 13 leaves
            // all true.
            boolean all = true;
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                MTMutableNode node = (MTMutableNode)iter.next();
                if (!(node instanceof ProfileManagerNodeEntry)) {
                    continue;
                }
                ProfileManagerNodeEntry entry = (ProfileManagerNodeEntry)node;
                if (columnId == 11 && !entry.isExport()) {
                    all = false;
                    break;
                }
                if (columnId == 12 && !entry.isApplicable()) {
                    all = false;
                    break;
                }
                if (columnId == 13 && !entry.isAllowed()) {
                    all = false;
                    break;
                }
            }

            checkBoxHeaderRenderer.processSelection(all);
            // Repaints the header so the new checkbox state becomes visible.
            table.getTableHeader().repaint();
        }


        /**
         * Insertions, removals and structure changes do not update the header checkbox.
         */
        public void treeNodesInserted(TreeModelEvent e) {
        }


        public void treeNodesRemoved(TreeModelEvent e) {
        }


        public void treeStructureChanged(TreeModelEvent e) {
        }
    }


    // Resolves the tree node shown at the given table row
    private static Object getNodeForRow(final JTable table, final int row) {
        // Tree tables map the row through their tree's path, plain tables hold the node in column
        // 0, and any other table is logged and yields null.
        Object node = null;
        if (table instanceof MTDndTreeTable) {
            TreePath path = ((MTDndTreeTable)table).getTree().getPathForRow(row);
            node = path.getLastPathComponent();
        } else if (table instanceof MTDndTable) {
            node = table.getValueAt(row, 0);
        } else {
            log.error("getNodeForRow - unexpected table component: " + table);
        }
        return node;
    }

    /**
     * Removes the nodes selected in the active view, directories through removeGroup and entries
     * through removeNode.
     */
    public void removeSelectionsFromView() {

        if (activeTable == null) {
            log.error("removeSelectionsFromView - no active view");
            return;
        }

        final int[] rows = activeTable.getSelectedRows();
        if (rows.length > 0) {
            // rows already holds copies of the selected indices, so clearing the selection here
            // does not lose them.
            activeTable.clearSelection();
            // Resolve every node before any removal shifts the rows.
            final Object[] nodes = new Object[rows.length];
            for (int i = 0; i < rows.length; i++) {
                nodes[i] = getNodeForRow(activeTable, rows[i]);
            }
            for (int i = 0; i < rows.length; i++) {

                Object node = nodes[i];
                if (node instanceof ProfileManagerNodeDirectory) {
                    ((ProfileManagerNodeDirectory)node).removeGroup();
                } else if (node instanceof ProfileManagerNodeEntry) {
                    ((ProfileManagerNodeEntry)node).removeNode();
                } else {
                    // Anything else, including null from an unresolved row, is logged and skipped.
                    log.warn("removeSelectionsFromView - unknown node: " + node);
                }
            }
        }
    }
}
