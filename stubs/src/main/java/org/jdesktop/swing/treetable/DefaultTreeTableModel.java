/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree table model on javax.swing.tree nodes, in the manner of DefaultTreeModel: one column that
 * shows each node's user object (or the node itself).
 */
public class DefaultTreeTableModel extends AbstractTreeTableModel {

    protected boolean asksAllowsChildren;

    public DefaultTreeTableModel() {
        this(new DefaultMutableTreeNode());
    }

    public DefaultTreeTableModel(TreeNode root) {
        this(root, false);
    }

    public DefaultTreeTableModel(TreeNode root, boolean asksAllowsChildren) {
        super(root);
        this.asksAllowsChildren = asksAllowsChildren;
    }

    public void setRoot(TreeNode root) {
        this.root = root;
        modelSupport.fireNewRoot();
    }

    public int getColumnCount() {
        return 1;
    }

    public Object getValueAt(Object node, int column) {
        if (node instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode) node).getUserObject();
        }
        return node;
    }

    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    public boolean isLeaf(Object node) {
        TreeNode n = (TreeNode) node;
        return asksAllowsChildren ? !n.getAllowsChildren() : n.isLeaf();
    }

    public TreeNode[] getPathToRoot(TreeNode node) {
        List<TreeNode> path = new ArrayList<TreeNode>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.add(0, n);
            if (n == root) {
                break;
            }
        }
        return path.toArray(new TreeNode[path.size()]);
    }

    public void reload() {
        modelSupport.fireNewRoot();
    }

    public void nodeStructureChanged(TreeNode node) {
        if (node != null) {
            modelSupport.fireTreeStructureChanged(new TreePath(getPathToRoot(node)));
        }
    }

    public void nodeChanged(TreeNode node) {
        if (node != null) {
            modelSupport.firePathChanged(new TreePath(getPathToRoot(node)));
        }
    }

    /**
     * @param childIndices the children of node that changed; null tells of node itself
     */
    public void nodesChanged(TreeNode node, int[] childIndices) {
        if (node == null) {
            return;
        }
        if (childIndices == null) {
            nodeChanged(node);
            return;
        }
        Object[] children = new Object[childIndices.length];
        for (int i = 0; i < childIndices.length; i++) {
            children[i] = node.getChildAt(childIndices[i]);
        }
        modelSupport.fireChildrenChanged(new TreePath(getPathToRoot(node)), childIndices, children);
    }

    public void nodesWereInserted(TreeNode node, int[] childIndices) {
        if (node == null || childIndices == null || childIndices.length == 0) {
            return;
        }
        Object[] children = new Object[childIndices.length];
        for (int i = 0; i < childIndices.length; i++) {
            children[i] = node.getChildAt(childIndices[i]);
        }
        modelSupport.fireChildrenAdded(new TreePath(getPathToRoot(node)), childIndices, children);
    }

    public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent, int index) {
        parent.insert(child, index);
        nodesWereInserted(parent, new int[] { index });
    }

    public void removeNodeFromParent(MutableTreeNode node) {
        MutableTreeNode parent = (MutableTreeNode) node.getParent();
        int index = parent.getIndex(node);
        parent.remove(index);
        modelSupport.fireChildRemoved(new TreePath(getPathToRoot(parent)), index, node);
    }
}
