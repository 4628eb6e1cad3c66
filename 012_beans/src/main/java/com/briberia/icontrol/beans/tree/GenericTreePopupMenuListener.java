/*
 * Receives the node whose popup menu item was chosen, and that item's label.
 */
package com.briberia.icontrol.beans.tree;

public interface GenericTreePopupMenuListener   {
    public void ppMenuSelected(GenericTreeNode node, String item);
}
