/*
 * An input or output point of an Equipment, with its identity, label, attached Connection objects,
 * connectivity queries and PortListener registration. SystemGraph calls addConnection and
 * removeConnection on both ends whenever it adds or removes a connection.
 */
package com.briberia.icontrol.system;

import com.briberia.icontrol.routers.common.commands.TextMessageCommand;

public interface Port {
    public String getID();
    public String getFriendlyName();
    public boolean isInternalPort();
    public String getLabel();
    public Equipment getEquipment();

    public Connection[] getConnections();
    public void addConnection(Connection connection);
    public void removeConnection(Connection connection);
    
    public boolean isConnected();
    public boolean isConnectedTo(Port port);
    public Port[] getConnectedPorts();

    public void addPortListener(PortListener l);
    public void removePortListener(PortListener l);

    public void sendSourceChangedEvent();
    public void sendTextMessageEvent(TextMessageCommand c);
}
