/*
 * Called by GenericTree with a LEAF node when a left click or selectRow selects it.
 */
package com.briberia.icontrol.beans.tree;

public interface GenericTreeSelectionNodeListener {
    public void nodeSelected (GenericTreeNode node);
}
