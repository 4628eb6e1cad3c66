/*
 * Block for a device port that is joined to other ports through PortLink objects. It reports its
 * owning device, connector type, links and the ports at their far ends. Links are added or
 * connected with a label, and removed singly or all together.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.data.PortConnectorTypeEnum;
import com.briberia.monako.sam.Port;

import java.util.List;
import java.util.Map;

public interface PortBlock
        extends Block
{
    public Port getPort();

    public DeviceBlock getDevice();
    public Map getEntityBlocks();
    public PortConnectorTypeEnum getConnectorType();

    public List<PortBlock> getOppositeConnectedPorts();
    public List<PortLink> getLinks();

    public boolean isConnected();
    public boolean isConnectedToAnotherDevice();

    /**
     * Both link-adding methods declare the same two checked exceptions as PortLink's setters, so a
     * connector type mismatch or a port joined to itself surfaces from either path.
     */
    public void addLink(PortLink thePortLink) throws InvalidConnectorTypeException, InvalidSelfConnectionException;
    public void connect(PortLink thePortLink, String label) throws InvalidConnectorTypeException, InvalidSelfConnectionException;
    public void disconnect(PortLink thePortLink);
    public void disconnectAll();
}
