package com.briberia.adapters.agent.kalypso.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A node whose children are held under integer keys (a null child clears the key). A node is
 * changed when one of its own links changed, or one of the nodes it leads to is, until
 * clearChangeOnCurrentNode.
 */
public class BasicTreeNode {

    private final Map<Integer, BasicTreeNode> children = new HashMap<Integer, BasicTreeNode>();

    private boolean changed;

    public void setChild(int iKey, BasicTreeNode iChild) {
        BasicTreeNode old = iChild == null ? children.remove(iKey) : children.put(iKey, iChild);
        if (old != iChild) {
            changed = true;
        }
    }

    public BasicTreeNode getChild(int iKey) {
        return children.get(iKey);
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isChanged() {
        return isChanged(new IdentityHashMap<BasicTreeNode, Boolean>());
    }

    private boolean isChanged(Map<BasicTreeNode, Boolean> seen) {
        if (changed) {
            return true;
        }
        if (seen.put(this, Boolean.TRUE) != null) {
            return false;
        }
        for (BasicTreeNode child : children.values()) {
            if (child.isChanged(seen)) {
                return true;
            }
        }
        return false;
    }

    public void clearChangeOnCurrentNode() {
        changed = false;
    }

    /** Whether that node can be reached from this one through the child links. */
    public boolean contains(BasicTreeNode iNode) {
        return contains(iNode, new IdentityHashMap<BasicTreeNode, Boolean>());
    }

    private boolean contains(BasicTreeNode iNode, Map<BasicTreeNode, Boolean> seen) {
        if (seen.put(this, Boolean.TRUE) != null) {
            return false;
        }
        for (BasicTreeNode child : children.values()) {
            if (child == iNode || child.contains(iNode, seen)) {
                return true;
            }
        }
        return false;
    }
}
