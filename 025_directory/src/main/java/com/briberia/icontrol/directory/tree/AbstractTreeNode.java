package com.briberia.icontrol.directory.tree;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base TreeNode implementation that keeps its children in a list.
 * 
 * @see com.briberia.icontrol.directory.tree.TreeNode
 */
public abstract class AbstractTreeNode implements TreeNode {

    /**
     * Stays null until the first addChild or getChidren call; getNumChildren reports 0 meanwhile.
     */
    protected ArrayList children;
    protected TreeNode parent;

    public AbstractTreeNode(TreeNode a_parent) {
        parent = a_parent;
    }

    /**
     * Adds a child TreeNode to this TreeNode
     */
    public void addChild(TreeNode a_child) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(a_child);
        // Re-points the child at this node; there is no duplicate check, so adding the same node
        // twice lists it twice.
        a_child.setParent(this);
    }

    /**
     * @return Collection containing all the children of this node
     */
    public Collection getChidren() {
        if (children == null) {
            children = new ArrayList();
        }
        // Returns the live list, so changes made by callers alter this node's children.
        return children;
    }

    public void setParent(TreeNode a_parent) {
        parent = a_parent;
    }

    /**
     * Get the child of this Treenode at index
     */
    public TreeNode getChild(int index) throws IndexOutOfBoundsException {
        // A null list counts as zero children, so any index fails here.
        if (children == null || index >= children.size()) {
            throw new IndexOutOfBoundsException("Cannot get TreeNode child at index "
                    + index
                    + " because number of children is "
                    + (children == null ? 0 : children.size()));
        } else if (index < 0) {
            throw new IndexOutOfBoundsException("Cannot get child of TreeNode at index"
                    + index);
        } else {
            return (TreeNode)children.get(index);
        }
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getNumChildren() {
        return children != null ? children.size() : 0;
    }

}
