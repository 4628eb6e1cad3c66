package com.briberia.icontrol.directory.tree;

import java.util.Collection;

/**
 * A simple TreeNode interface to be implemented by 
 * DirectoryNodes so navigation in complex hierarchies can be
 * performed in a generic way. 
 */
public interface TreeNode {
    public TreeNode getChild(int index);
    public Collection getChidren();
    public TreeNode getParent();
    public void setParent(TreeNode a_parent);
    /**
     * AbstractTreeNode also sets the child's parent here, so callers need not call setParent.
     */
    public void addChild(TreeNode a_child);
    public int getNumChildren();
}
