package com.briberia.icontrol.system;

/**
 * Filter for equipment graph nodes and connections.
 */
public interface SystemGraphFilter {

    /**
     * Should this equipment graph node be included in the next operation?
     * @param equipment The equipment graph node.
     * @return true if the node is allowed, false if the node should be filtered.
     */
    public boolean allow(Equipment equipment);
    
    /**
     * Should this equipment graph node input port be included in the next operation?
     * @param input The equipment graph node input port.
     * @return true if the node is allowed, false if the node should be filtered.
     */
    public boolean allow(Input input);
    
    /**
     * Should this equipment graph node output port be included in the next operation?
     * @param output The equipment graph node output port.
     * @return true if the node is allowed, false if the node should be filtered.
     */
    public boolean allow(Output output);
    
    /**
     * Should this connection between equipment graph nodes be included in the next operation?
     * @param connection The connection between equipment graph nodes.
     * @return true if the connection is allowed, false if the node should be filtered.
     */
    public boolean allow(Connection connection);
}
