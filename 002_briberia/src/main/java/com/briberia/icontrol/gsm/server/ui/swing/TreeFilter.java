package com.briberia.icontrol.gsm.server.ui.swing;

/**
 * Node predicate. TreeFilterPipeline chains these.
 */
public interface TreeFilter {
    /**
     * Returns true if a node should be accepted.
     * @param node node in a tree
     * @return true if a node should be accepted.
     */
    public boolean allows(Object node);

    public void resetFilters();
}
