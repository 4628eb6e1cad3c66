package com.briberia.icontrol.system;

import java.util.EventListener;

/**
 * Notifies the listener about connections and equipment added to or removed from the graph.
 */
public interface SystemGraphListener extends EventListener {

    /**
     * Notify the listener about new equipment that was added to the graph.
     * 
     * @param equipment The equipment that was added to the graph.
     */
    public void equipmentAdded(Equipment equipment);

    /**
     * Notify the listener about equipment that was removed from the graph.
     * 
     * @param equipment The equipment that was removed from the graph.
     */
    public void equipmentRemoved(Equipment equipment);

    /**
     * Notify the listener about new connection that was added to the graph.
     * 
     * @param connection The connection that was added to the graph.
     */
    public void connectionAdded(Connection connection);

    /**
     * Notify the listener about connection that was removed from the graph.
     * 
     * @param connection The connection that was removed from the graph.
     */
    public void connectionRemoved(Connection connection);
}
