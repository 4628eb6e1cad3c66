package com.briberia.icontrol.browser.navigation;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * MTMutableNode is a class that represent every element based on a mutable TreeNode. 
 */
public abstract class MTMutableNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 6952661705661829220L;

    private LogicalPopup mPopupMenu;
    
    /**
     * Nodes built with a label alone allow children.
     */
    public MTMutableNode(Object iNodeLabel) {
        this(iNodeLabel, true);
	}


    public MTMutableNode(Object iNodeLabel, boolean isExpandable) {
        super(iNodeLabel, isExpandable);
    }
    

    /**
     * Shows popup menu for this instance
     * @param x x-coordinate to place the popup menu 
     * @param y y-coordinate to place the popup menu
     */
    public void showPopupMenu(Component iContainer, int x, int y) {
        // A new popup is built on every call so it reflects the node's current state. The field
        // only keeps the most recent one.
        mPopupMenu = new LogicalPopup(this);
        mPopupMenu.show(iContainer, x, y);
    }    
    
    /**
     * Implementations return "OK", "WARNING", "ERROR" or "NONE", and parents compare against these
     * exact strings.
     */
    public abstract String getStatus();
    
	/**
	 * Byte status code that MTGroupNode.statusLogic combines up the tree.
	 */
	public abstract byte getCurrentStatus();

}
