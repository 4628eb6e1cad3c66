package com.briberia.icontrol.common.gui.treetable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swing.table.TableColumnExt;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;
import org.jdesktop.swing.treetable.TreeTableModel;

public class CustomMirandaTreeTable extends CustomJXTreeTable {
    /** Id for serialization. */
    private static final long serialVersionUID = 400L;

    /**
     * Creates a new instance with default constructor logic of the wrapped table.
     */
    public CustomMirandaTreeTable() {
        this(new DefaultTreeTableModel());
    }

    /**
     * Creates a new instance with the specified model.
     * 
     * @param treeModel data model of this table
     */
    public CustomMirandaTreeTable(final TreeTableModel treeModel) {
        super(treeModel);
        // Every instance gets its own handler, which adjusts the selection on right-button
        // presses.
        addMouseListener(new MouseEventHandler());
    }

    /**
     * Columns created here are ExtendedColumn instances. DynaJXTreeTable casts its columns to that
     * type and reads their sticky, hidden and removed flags.
     */
    protected TableColumn createColumn(final int modelColumn) {
        return createCustomColumn(modelColumn);
    }

    protected ExtendedColumn createCustomColumn(final int modelColumn) {
        return new ExtendedColumn(modelColumn);
    }

    /**
     * Returns the Tree component, which is used as cell renderer in one of the columns of the first row, falling back to the renderer of the first column.
     * 
     * @return Tree component or <b>null</b>, if no renderer is available
     */
    public JTree getTree() {
        // Only row 0 is probed, on the assumption that a column uses the same renderer in every
        // row.
        for (int i = 0; i < getColumnCount(); i++) {
            TableCellRenderer cellRenderer = getCellRenderer(0, i);
            if (cellRenderer instanceof JTree) {
                return (JTree) cellRenderer;
            }
        }
        return (JTree) this.getCellRenderer(0, 0);
    }

    /**
     * Returns all currently selected TreeNodes of the wrapped TreeTable.
     * 
     * @return array of currently selected TreeNodes or zero length array, if nothing is selected
     */
    public TreeNode[] getSelectedTreeNodes() {
        TreePath[] paths = getTree().getSelectionPaths();
        // JTree returns null, not an empty array, when nothing is selected.
        if (paths == null) {
            return new TreeNode[0];
        }

        TreeNode[] selections = new TreeNode[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Every selected node must be a TreeNode, because other node types fail this cast.
            selections[i] = (TreeNode) paths[i].getLastPathComponent();
        }
        return selections;
    }

    /**
     * Mouse adapter for updating the selection behaviour on right mouse button.
     */
    private static class MouseEventHandler extends MouseAdapter {
        /** Log facility for this class. */
        private final Logger log = Logger.getLogger(MouseEventHandler.class);

        /**
         * Checks for right mouse button clicks and adjusts the table selection accordingly.
         * 
         * @param e mouse event which has just occurred
         */
        @Override
        public void mousePressed(MouseEvent e) {
            // check whether this is a right mouse button
            if (SwingUtilities.isRightMouseButton(e)) {
                // Only the right button is handled here; left-button selection stays with the
                // table.
                adjustSelection(e);
            }
        }

        /**
         * Checks whether the touched row lies inside the current selection. In case it does not, the selection is replaced by the row.
         * 
         * @param e mouse event which has just occurred
         */
        private void adjustSelection(MouseEvent e) {
            try {
                Object source = e.getSource();
                if (source instanceof CustomMirandaTreeTable) {
                    CustomMirandaTreeTable table = (CustomMirandaTreeTable) source;
                    // A press outside all rows gives row -1 and a null path, so the selection is
                    // cleared.
                    int row = table.rowAtPoint(e.getPoint());
                    JTree tree = table.getTree();
                    TreePath path = tree.getPathForRow(row);
                    // A press inside an existing selection keeps it, so a multi-row selection
                    // survives the right click.
                    if (!tree.isPathSelected(path)) {
                        tree.setSelectionPath(path);
                    }
                }
            } catch (Exception x) {
                // Failures are logged and not rethrown from the mouse handler.
                log.error("adjustSelection - failed", x);
            }
        }
    }

    /**
     * Custom table column which supports the properties sticky, hidden and removed.
     */
    public static class ExtendedColumn extends TableColumnExt {
        /** Whether this column is protected from being removed. */
        private boolean sticky;

        /** Whether this column is currently hidden or not. */
        private boolean hidden;

        /** Whether this column has been removed or not. */
        private boolean removed;

        /**
         * Given value for column model index.
         * 
         * @param modelIndex
         *        modelIndex of this column
         */
        public ExtendedColumn(int modelIndex) {
            super(modelIndex);
        }

        /**
         * Returns the sticky-ness of this column.
         * 
         * @return <b>true</b> in case sticky
         */
        public boolean isSticky() {
            return this.sticky;
        }

        /**
         * Assigns the sticky-ness of this column.
         * 
         * @param sticky <b>true</b> in case sticky
         */
        public void setSticky(boolean sticky) {
            this.sticky = sticky;
        }

        /**
         * Returns the hidden-ness property of this column.
         * 
         * @return <b>true</b> in case this column is hidden
         */
        public boolean isHidden() {
            return this.hidden;
        }

        /**
         * Assigns the hidden-ness property of this column.
         * 
         * @param hidden <b>true</b> in case this column is hidden
         */
        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        /**
         * Returns whether this column has been removed.
         * 
         * @return <b>true</b> in case this column has been removed
         */
        public boolean isRemoved() {
            return this.removed;
        }

        /**
         * Assigns the removal-ness of this column.
         * 
         * @param removed <b>true</b> in case this column has been removed
         */
        public void setRemoved(boolean removed) {
            this.removed = removed;
        }

        /**
         * Returns a human readable representation of this column.
         * 
         * @return human readable representation of this column
         */
        @Override
        public String toString() {
            return "CustomColumn#" + getModelIndex();
        }
    } // class
}
