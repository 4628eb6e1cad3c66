/*
 * Holds the equipment of a system, keyed by UUID, and the connections between their ports. Each
 * connection is registered on its output and input ports, and every add or remove fires a
 * SystemGraphListener event and sets the modified flag. createSystemGraph rebuilds a graph from
 * SystemGraphData using the factory from EquipmentFactoryManager, and getSystemGraphData turns a
 * graph back into data. Only the connection set is synchronized; the equipment map is a plain
 * HashMap.
 */
package com.briberia.icontrol.system;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.system.config.ConnectionData;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.config.SystemGraphData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SystemGraph {
    private static final Logger log = Logger.getLogger(SystemGraph.class);

    /**
     * Holds the listeners added through addListener; every notify method below fires through it.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * A plain HashMap keyed by UUID, so reads and writes from several threads are not
     * synchronized.
     */
    private Map<String, Equipment> equipments =
        new HashMap<String, Equipment>();
    /**
     * Because Connection equality covers output, input and the internal flag, equal connections
     * occupy one entry. Iterating a synchronized set needs an explicit lock on it, as clear and
     * getSystemGraphData take.
     */
    private Collection<Connection> connections =
        Collections.synchronizedSet(new HashSet<Connection>());
    /**
     * Set to true by every add and remove path, including disconnect. It is cleared only through
     * setModified(false), which createSystemGraph calls after loading.
     */
    private boolean modified;

    /**
     * Clears out all equipment and connections.
     */
    public void clear() {
        // call dispose of the equipment and remove then from the system
        Iterator<Equipment> equipmentIter = equipments.values().iterator();
        // Removing through the iterator avoids a ConcurrentModificationException on the map. Each
        // equipment is disposed before it is removed and announced. This loop does not set
        // modified itself.
        while (equipmentIter.hasNext()) {
            Equipment equipment = equipmentIter.next();
            equipment.dispose();
            equipmentIter.remove();
            notifyEquipmentRemoved(equipment);

        }          

        // remove the connections
        List<Connection> connectionsToRemove = new ArrayList<Connection>();
        // The copy is taken under the lock so the loop below can change the set without iterating
        // it or holding its lock.
        synchronized(connections) {
            connectionsToRemove.addAll(connections);
        }
        Iterator<Connection> iter = connectionsToRemove.iterator();
        while (iter.hasNext()) {
            Connection connection = iter.next();
            // Here the ports drop the connection before the set does, the reverse of
            // removeConnection. A removed event still fires for each connection.
            disconnect(connection);
            connections.remove(connection);
            notifyConnectionRemoved(connection);
        }
    }


    public void addListener(SystemGraphListener l) {
        listeners.add(SystemGraphListener.class, l);
    }
    
    public void removeListener(SystemGraphListener l) {
        listeners.remove(SystemGraphListener.class, l);
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
    
    /**
     * Returns a data object holding the data of all Equipments and Connections.
     * 
     * @return  An object graph containing all Equipments and Connections.
     */
    public SystemGraphData getSystemGraphData() {
        SystemGraphData systemGraphData = new SystemGraphData();
        
        // Equipment data is added in HashMap iteration order, which is unspecified.
        Iterator<Equipment> equipmentsIter = equipments.values().iterator();
        while (equipmentsIter.hasNext()) {
        	Equipment equipment = equipmentsIter.next();
            systemGraphData.addEquipment(equipment.getEquipmentData());
        }
        
        // The lock keeps other threads from changing the set while it is iterated, which a
        // synchronized set does not do on its own.
        synchronized (connections) {
            Iterator<Connection> connectionsIter = connections.iterator();
            while (connectionsIter.hasNext()) {
            	Connection connection = connectionsIter.next();
                systemGraphData.addConnection(connection.getConnectionData());
            }
        }
        
        return systemGraphData;
    }
            
    // Equipment Listener notifications
    private void notifyEquipmentAdded(final Equipment e) {
        listeners.fireEvent(SystemGraphListener.class,
                            new EventListenerList.Callback<SystemGraphListener>() {
                                public void invoke(SystemGraphListener l) {
                                    l.equipmentAdded(e);
                                }
                            });
    }
    
    private void notifyEquipmentRemoved(final Equipment e) {
        listeners.fireEvent(SystemGraphListener.class,
                new EventListenerList.Callback<SystemGraphListener>() {
                    public void invoke(SystemGraphListener l) {
                        l.equipmentRemoved(e);
                    }
                });
    }
    
    // Connection notifications
    private void notifyConnectionAdded(final Connection c) {
        listeners.fireEvent(SystemGraphListener.class,
                new EventListenerList.Callback<SystemGraphListener>() {
                    public void invoke(SystemGraphListener l) {
                        l.connectionAdded(c);
                    }
        });
    }

    private void notifyConnectionRemoved(final Connection c) {
        listeners.fireEvent(SystemGraphListener.class,
                new EventListenerList.Callback<SystemGraphListener>() {
                    public void invoke(SystemGraphListener l) {
                        l.connectionRemoved(c);
                    }
        });
    }    
    // add an equipment to the current SystemGraph
    public void addEquipment(Equipment equipment) {
        if (log.isInfoEnabled()) {
            log.info("Added equipment: " + equipment);
        }
        // An equipment with an existing UUID replaces the earlier one in the map. No removed event
        // or dispose call is made for the replaced one.
        equipments.put(equipment.getUUID(), equipment);
        notifyEquipmentAdded(equipment);
        setModified(true);
    }
    
    public Collection<Equipment> getEquipments() {
        // This is a live view of the map values, not a copy. Removing through it drops equipment
        // without events.
        return equipments.values();
    }
    
    public Equipment getEquipment(String equipmentUUID) {
        return equipments.get(equipmentUUID);
    }

    public void removeEquipment(Equipment equipment) {
        if (log.isInfoEnabled()) {
            log.info("removeEquipment - " + equipment.getUUID());
        }
        // Connections are taken from every input and output port and removed first, so no
        // connection found through these ports stays in the set after the equipment leaves the
        // map.
        Input[] inputs = equipment.getInputs();
        for (int x = 0; x < inputs.length; ++x) {
            Input input = inputs[x];
            Connection[] connections = input.getConnections();
            removeConnections(connections);                
        }
        Output[] outputs = equipment.getOutputs();
        for (int x = 0; x < outputs.length; ++x) {
            Output output = outputs[x];
            Connection[] connections = output.getConnections();
            removeConnections(connections);                
        }
        // Unlike clear, this does not call dispose on the equipment.
        equipments.remove(equipment.getUUID());
        notifyEquipmentRemoved(equipment);
        setModified(true);
    }
        
    public void addConnections(Collection<Connection> connections) {
        Iterator<Connection> connectionsIter = connections.iterator();
        while (connectionsIter.hasNext()) {
        	addConnection(connectionsIter.next());
        }
    }
    
    public Collection<Connection> getConnections() {
        // Returns the synchronized set itself, so callers that iterate it must synchronize on it.
        return connections;
    }

    public void addConnection(Connection connection) {
        // An equal connection that is already present is ignored entirely: there is no port
        // registration, no event and no change to modified.
        if(!connections.contains(connection)) {
            if (log.isInfoEnabled()) {
                log.info("addConnection - " + connection);
            }

            // The ports learn of the connection before it enters the set and before listeners are
            // told.
            connection.getOutput().addConnection(connection);
            connection.getInput().addConnection(connection);
            connections.add(connection);
            notifyConnectionAdded(connection);
            setModified(true);
        }
    }

    public void removeConnections(Collection<Connection> connections) {
        Iterator<Connection> connectionsIter = connections.iterator();
        while (connectionsIter.hasNext()) {
        	removeConnection(connectionsIter.next());
        }
    }
        
    public void removeConnections(Connection[] connections) {
        for(int x=0; x<connections.length; x++) {
            removeConnection(connections[x]);
        }
    }

    /**
     * There is no membership check. Removing a connection that is not in the set still asks both
     * ports to drop it, fires a removed event and marks the graph modified.
     */
    public void removeConnection(Connection connection) {
        if (log.isInfoEnabled()) {
            log.info("removeConnection - " + connection);
        }
        connections.remove(connection);
        disconnect(connection);
        notifyConnectionRemoved(connection);
        setModified(true);
    }
    
    /**
     * Detaches the input side first, then the output side; both removeConnection and clear use it.
     */
    private void disconnect(Connection connection) {
        connection.getInput().removeConnection(connection);
        connection.getOutput().removeConnection(connection);
        setModified(true);
    }
    
    /**
     * Null data yields an empty, unmodified graph. The factory singleton is still obtained first,
     * and its construction can throw.
     */
    public static SystemGraph createSystemGraph(SystemGraphData systemGraphData) {
        SystemGraph systemGraph = new SystemGraph();
        
        EquipmentFactory factory =
            EquipmentFactoryManager.getInstance().getFactory();
        
        // create all equipments
        if (systemGraphData != null) {
            Iterator<EquipmentData> equipmentsIter = systemGraphData.getEquipments().iterator();
            while (equipmentsIter.hasNext()) {
                EquipmentData equipmentData = equipmentsIter.next();
                Equipment equipment = factory.createEquipment(equipmentData.getType(),
                                                                    equipmentData.getParameters());
                // The factory returns null for an invalid type or parameters. That entry is then
                // removed through the iterator from the collection returned by getEquipments, so
                // the caller's data changes.
                if (equipment != null) {
                    systemGraph.addEquipment(equipment);
                } else {
                    log.warn("Could not load equipment '" + equipmentData +
                             "' since EquipmentFactory returned null");
                    equipmentsIter.remove();
                }
            }
            
            // create all connections to that equipments
            Iterator<ConnectionData> connectionsIter = systemGraphData.getConnections().iterator();
            // Each connection is resolved in four steps: output equipment, output port, input
            // equipment, input port. The first missing item logs a warning and drops only that
            // connection. For example, a connection from equipment the factory rejected above is
            // skipped with "Equipment ... not found".
            while (connectionsIter.hasNext()) {
                ConnectionData connectionData = connectionsIter.next();
                Equipment outputEquipment = systemGraph.getEquipment(connectionData.getOutputEquipmentUUID());
                if (outputEquipment == null) {
                    log.warn("Equipment '" + connectionData.getOutputEquipmentUUID() + "' not found.");
                } else {
                    Output output = outputEquipment.getOutput(connectionData.getOutputPortID());
                    if (output == null) {
                        log.warn("Output '" + connectionData.getOutputPortID() +
                                 "' of equipment '" + outputEquipment.getUUID() + "' not found.");
                    } else {
                        Equipment inputEquipment = systemGraph.getEquipment(connectionData.getInputEquipmentUUID());
                        if (inputEquipment == null) {
                            log.warn("Equipment '" + connectionData.getInputEquipmentUUID() + "' not found.");
                        } else {
                            Input input = inputEquipment.getInput(connectionData.getInputPortID());
                            if (input == null) {
                                log.warn("Input '" + connectionData.getInputPortID() +
                                         "' of equipment '" + inputEquipment.getUUID() + "' not found.");
                            } else {
                                systemGraph.addConnection(new Connection(output, input,
                                        connectionData.isInternal()));
                            }
                        }
                    }
                }
            }
        }
        
        // addEquipment and addConnection set modified while loading, so it is reset to make a
        // freshly loaded graph read as unmodified.
        systemGraph.setModified(false);
        return systemGraph;
    }
    
    // only the same instance is considered equal
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        
        if(obj instanceof SystemGraph) {
        	SystemGraph systemGraph = (SystemGraph) obj;
        	for(String equipmentUUID : equipments.keySet()) {
        		systemGraph.getEquipment(equipmentUUID);
        	}
        }

        return false;
    }


}
