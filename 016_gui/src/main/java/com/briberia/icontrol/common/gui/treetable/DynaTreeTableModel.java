package com.briberia.icontrol.common.gui.treetable;

import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * Special interface for supporting a dynamic change in the number of columns during runtime. Furthermore the model is able to work with recursive data structures, per its TreeTableModel ancestor.
 * 
 */
public interface DynaTreeTableModel extends TreeTableModel {
    /**
     * Adds a listener, which will be informed about model events such as column count changes.
     * 
     * @param lis listener to be added
     */
    void addDynaTreeTableModelListener(DynaTreeTableModelListener lis);

    /**
     * Remove a listener from the list.
     * 
     * @param lis listener to be removed
     */
    void removeDynaTreeTableModelListener(DynaTreeTableModelListener lis);

    /**
     * Provide a complete list of all listeners registered at this tree table model.
     * 
     * @return array of all DynaTreeTableModel listeners or zero length array, if no listeners are registered
     */
    DynaTreeTableModelListener[] getDynaTreeTableModelListeners();
} // interface
