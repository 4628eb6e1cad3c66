/*
 * Two-ended connection between PortBlocks, with ends tagged A and B. Each end is set through a
 * setter that can reject a bad connector type or a self-connection. Ends can be tested, matched
 * against a port, and disconnected singly or together.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.data.PortConnectorTypeEnum;

public interface PortLink
{
    /**
     * Tag strings for the two ends, matching the A and B accessors below.
     */
    public static final String PORT_A_TAG = "A";
    public static final String PORT_B_TAG = "B";

    public PortConnectorTypeEnum getConnectorType();

    public PortBlock getPortA();
    public void setPortA(PortBlock thePortBlock) throws InvalidConnectorTypeException, InvalidSelfConnectionException;

    public PortBlock getPortB();
    public void setPortB(PortBlock thePortBlock) throws InvalidConnectorTypeException, InvalidSelfConnectionException;

    public boolean isConnectedToPortA();
    public boolean isConnectedToPortB();

    public boolean isPortA(PortBlock thePort);
    public boolean isPortB(PortBlock thePort);

    public void disconnect();
    public void disconnectA();
    public void disconnectB();
}
