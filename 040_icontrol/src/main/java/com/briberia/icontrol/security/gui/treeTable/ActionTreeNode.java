package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.Resource;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * <p>A node for a tree table containing the necessary fields
 * that are displayed and cached</p>
 */
@SuppressWarnings("unchecked")
public class ActionTreeNode extends DefaultMutableTreeNode
        implements Resourceable, Comparable {

    private String displayName;
    private String action;
    private Resource resource;
    private boolean inConfiguration;

    public ActionTreeNode(String name) {
        this(name, null, null, false);
    }

    public ActionTreeNode(String name, String action) {
        this(name, action, null, false);
    }

    public ActionTreeNode(String displayName, String action, Resource resource,
            boolean inConfig) {
        this.displayName = displayName;
        this.action = action;
        this.resource = resource;
        this.inConfiguration = inConfig;
    }

    public Resource getResource() {
        return resource;
    }

    /**
     * @return String
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param description The description of the action
     */
    public void setAction(String description) {
        this.action = description;
    }

    /**
     * @return String
     */
    public String getAction() {
        return action;
    }

    /**
     * Linear search returning the first child whose display name equals name, or null; every child
     * needs a non-null display name.
     */
    public ActionTreeNode getChild(String name) {
        Enumeration e = children();
        while (e.hasMoreElements()) {
            ActionTreeNode node = (ActionTreeNode) e.nextElement();
            if (node.getDisplayName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public void addChild(ActionTreeNode node) {
        // The child is inserted at the end, but insert re-sorts, so its final index follows
        // display-name order.
        insert(node, getChildCount());
    }

    /**
     *@return true if the action tree in this node has a representation in the given configuration
     */
    public boolean isInConfiguration() {
        return this.inConfiguration;
    }

    public Object getUserObject() {
        return super.getUserObject();
    }

    /**
     * Get the string to display for this node of the tree...
     */
    public String toString() {
        return getDisplayName();
    }

    /**
     * <code>DefaultMutableTreeNode</code> override; resorts the list each
     * time a new item is added
     */
    public void add(MutableTreeNode newChild) {
        super.add(newChild);
        // Every add, insert and remove re-sorts, so a child's index after the call may differ from
        // the index passed in.
        sortChildren();
    }

    /**
     * <code>DefaultMutableTreeNode</code> override; resorts the list each
     * time an item is removed
     */
    public void remove(int childIndex) {
        super.remove(childIndex);
        sortChildren();
    }

    /**
     * Sort all the children...
     */
    public void sortChildren() {
        // does type of object in vector matter, since we have only one type?
        Collections.sort((java.util.List) this.children);
    }

    /**
     * <code>DefaultMutableTreeNode</code> override; resorts the list each
     * time a new item is added
     */
    public void insert(MutableTreeNode newChild, int childIndex) {
        super.insert(newChild, childIndex);
        sortChildren();
    }

    /**
     * implementation of Comparable; useful for sorting a <code>java.util.List
     * </code>
     * containers of this objects
     *
     * @param o object to be compared
     * @see java.lang.Comparable#compareTo(Object)
     */
    public int compareTo(Object o) {
        // Only ActionTreeNode may be compared; anything else throws ClassCastException, and a null
        // display name throws NullPointerException.
        ActionTreeNode ti = (ActionTreeNode) o;

        Object thatUser = ti.displayName;
        Object thisUser = displayName;

        // how do we sort full names?
        return thisUser.toString().compareTo(thatUser.toString());
    }

}
