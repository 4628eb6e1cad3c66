package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.Resource;

/**
 * The tree table models treat a node whose action and resource are both non-null as one
 * permission. Any other node is a group whose checkbox follows its leaves.
 */
public interface Resourceable {

    /**
     * Return the Resource that this Resourceable represents, eg a gadget.
     */
    public Resource getResource();
    
    /**
     * Returns a string suitable for displaying in a GUI and that represents this
     * Resourceable.
     */
    public String getDisplayName();
    
    /**
     * Gets the string that represents the action that this resourceable is linked to
     */
    public String getAction();
    

    /**
     * Returns true if the resource that this resourceable represents
     * is part of the current configuration.
     */
    public boolean isInConfiguration();
    
}
