/*
 * Extends the bookmark tree-table model with seven profile-manager columns, decides which cells
 * may be edited, and runs per-column change triggers after an edit. An edit through setValueAt
 * writes the new value, compares it with the old one, and on a real change looks up the trigger
 * registered for that column. The trigger then either writes fixed values into peer columns of the
 * same node or passes the change to a BrowserChangeListener. Triggers and read-only columns must
 * be set up by the caller through putTrigger and setReadOnlyColumns.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.navigation.MTMutableNode;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.treetable.NodeDirectory;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.util.HashMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;

public class ProfileManagerBookmarksGeneralModel extends BookmarksGeneralModel {
    private static final long serialVersionUID = 330L;

    public static final int
            COL_FIRMWARE = 9,
            COL_PRESET = 10,
            COL_EXPORT = 11,
            COL_APPLICABLE = 12,
            COL_ALLOWED = 13,

            COL_FROM_CARD = 14,
            COL_RESULT = 15;
    /**
     * Base columns 0 to 8 come from the superclass; the names, getter, setter and type arrays
     * below are listed in the same order as COL_FIRMWARE through COL_RESULT.
     */
    public static final int[] COL_ALL = {0, 1, 2, 3, 4, 5, 6, 7, 8, COL_FIRMWARE, COL_PRESET, COL_EXPORT,
            COL_APPLICABLE, COL_ALLOWED, COL_FROM_CARD, COL_RESULT};

    private static final String[] columnNames = {"Firmware", "Preset", "Export", "Apply", "Allow", "Assigned source device", "Result"};
    private static final String[] methodNames = {"getFirmware", "getPreset", "isExport", "isApplicable", "isAllowed", "getFromCard", "getResult"};
    private static final String[] setterMethodNames = {"setFirmware", "setPreset", "setExport", "setApplicable", "setAllowed", "setFromCard", "setResult"};
    private static final Class[] classes = new Class[] {String.class, Integer.class, Boolean.class, Boolean.class,
        Boolean.class, DirectoryNode.class, Integer.class};

    private int[] readOnlyColumns = new int[0];
    private final HashMap triggers = new HashMap();         // Integer -> ChangeTrigger (unsynchronized)

    public ProfileManagerBookmarksGeneralModel(NodeDirectory root) {
        super(root);
        addColumns();
    }
    
    public ProfileManagerBookmarksGeneralModel() {
        addColumns();
    }

    public void setReadOnlyColumns(int[] cols) {
        // Copies the caller's array, so later changes to it do not alter the read-only set; a null
        // argument yields an empty set.
        readOnlyColumns = ArrayUtils.addAll(new int[0], cols);
    }
    public boolean isReadOnlyColumn(int col) {
        return ArrayUtils.contains(readOnlyColumns, col);
    }

    public boolean isCellEditable(Object node, int column) {
        // The read-only check runs first, so it overrides both the base-column rules and the rules
        // below.
        if (isReadOnlyColumn(column)) return false;

        if (column < COL_FIRMWARE) return super.isCellEditable(node, column);
        else {
            switch (column) {
                case COL_PRESET:
                case COL_FROM_CARD:
                    return node instanceof NodeEntry;
                case COL_EXPORT:
                case COL_ALLOWED:
                case COL_APPLICABLE:
                    // Firmware and Result have no case and drop through to false, so they are
                    // never editable here.
                    return node instanceof MTMutableNode && node != root;
            }
        }
        return false;
    }
    private void addColumns() {
        addColumnNames(columnNames);
        addSetterMethodNames(setterMethodNames);
        addMethodNames(methodNames);
        addTypes(classes);
    }

    public void setValueAt(Object value, Object node, int column) {
        // The old value must be read before the write, otherwise the comparison below would see
        // the new value on both sides.
        Object oldValue = super.getValueAt(node, column);
        super.setValueAt(value, node, column);
        // The comparison is null-safe, so triggers fire only on a real change; for example,
        // setting Export from false to true fires the COL_EXPORT trigger, while setting true again
        // does nothing.
        if (! ObjectUtils.equals(value, oldValue))
            processTriggers(node, column, oldValue, value);
    }

    public void putTrigger(int baseCol, int[] peerCols, Object[] peerValues) {
        // At most one trigger per base column; a second call for the same column replaces the
        // first.
        triggers.put(new Integer(baseCol), new ChangeTrigger(baseCol, peerCols, peerValues));
    }

    protected void processTriggers(Object node, int column, Object oldValue, Object newValue) {
        ChangeTrigger t = (ChangeTrigger) triggers.get(new Integer(column));
        if (t != null) t.handleChange(node, oldValue, newValue);
    }

    private class ChangeTrigger {

        public final int baseColumn;
        public final int[] peerCols;
        public final Object[] peerValues;       // a BrowserChangeListener entry is notified instead of being set

        public ChangeTrigger(int baseColumn, int[] peerCols, Object[] peerValues) {
            this.baseColumn = baseColumn;
            this.peerCols = peerCols;
            this.peerValues = peerValues;
        }

        /**
         * peerCols and peerValues are parallel arrays, and peerValues must be at least as long as
         * peerCols, since both are indexed by the same i.
         */
        public void handleChange(Object node, Object oldValue, Object newValue) {
            for (int i = 0; i < peerCols.length; i++) {
                if (peerValues[i] instanceof BrowserChangeListener) {
                    BrowserChangeListener lis = (BrowserChangeListener) peerValues[i];
                    // The listener path needs node to be a NodeEntry whose directory node is a
                    // ProfileManagerDirectoryNode, or the casts throw ClassCastException.
                    DirectoryNode newNode = ((NodeEntry) node).getDirectoryNode();
                    lis.nodeValueChanged((ProfileManagerDirectoryNode) newNode, baseColumn, oldValue, newValue);
                } else {
                    // Peer writes go straight to the superclass setter, so they do not run this
                    // model's setValueAt and cannot fire further triggers.
                    ProfileManagerBookmarksGeneralModel.super.setValueAt(peerValues[i], node, peerCols[i]);
                }
            }
        }
    }

}
