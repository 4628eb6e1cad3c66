package com.briberia.icontrol.gsm.server.ui.swing;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ClassUtils;

/**
 * A node passes only if every added filter allows it. With no filters, every node passes.
 */
public class TreeFilterPipeline implements TreeFilter {
    private final List<TreeFilter> allFilters = new ArrayList<TreeFilter>();

    public TreeFilterPipeline() {
        super();
    }

    /**
     * Null is ignored. Returns this so calls can be chained.
     */
    public TreeFilterPipeline addFilter(TreeFilter filter){
        if (filter != null){
            allFilters.add(filter);
        }
        return this;
    }

    /**
     * Returns true if the given node is accepted by this tree filter.
     *
     * @param obj - Tree node object.
     * @return true if the given node is accepted by this tree filter.
     */
    public synchronized boolean allows(Object obj) {
        // Stops at the first filter that rejects the node; later filters are not asked.
        for (TreeFilter f : allFilters){
            if (!f.allows(obj)){
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the filters themselves rather than resetting each one.
     */
    public synchronized void resetFilters() {
        allFilters.clear();
    }

    @Override
    public String toString() {
        return ClassUtils.getShortClassName(getClass()) + allFilters;
    }
}
