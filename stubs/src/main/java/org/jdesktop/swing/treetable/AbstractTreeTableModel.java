/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.treetable;

import javax.swing.tree.TreePath;

/**
 * Base of the tree table models, with the old event methods that take a source, a path of
 * nodes, and the indices and nodes of the children concerned.
 */
public abstract class AbstractTreeTableModel extends org.jdesktop.swingx.treetable.AbstractTreeTableModel
        implements TreeTableModel {

    /** The column class under which a tree table keeps the renderer of its tree column. */
    public static final Class<?> hierarchicalColumnClass = TreeTableModel.class;

    public AbstractTreeTableModel() {
        super();
    }

    public AbstractTreeTableModel(Object root) {
        super(root);
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        for (int i = 0; i < getChildCount(parent); i++) {
            if (child.equals(getChild(parent, i))) {
                return i;
            }
        }
        return -1;
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        if (childIndices == null || children == null) {
            modelSupport.firePathChanged(new TreePath(path));
        } else {
            modelSupport.fireChildrenChanged(new TreePath(path), childIndices, children);
        }
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        modelSupport.fireChildrenAdded(new TreePath(path), childIndices, children);
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        modelSupport.fireChildrenRemoved(new TreePath(path), childIndices, children);
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        modelSupport.fireTreeStructureChanged(path == null ? null : new TreePath(path));
    }
}
