package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;

/**
 * <code>PhysicalPortData</code> stores all information on a given
 * physical port (equipment ID & port ID).
 */
public class PhysicalPortData implements Comparable, Serializable {
    private static final long serialVersionUID = -2992537102210185228L;

    /** uid of equipment device */
    private final String equipmentUID;
    
    /** port ID within corresponding device */
    private final String portID;
    
    /**
     * Creates a new <code>PhysicalPortData</code> instance.
     *
     * @param equipmentUID a <code>String</code> value indicating
     * unique ID of corresponding equipment device
     * @param portID a <code>String</code> value
     */
    public PhysicalPortData(String equipmentUID, String portID) {
        this.equipmentUID = equipmentUID;
        this.portID = portID;
    }
    
    /** @return unique ID of selected equipment */
    public String getEquipmentUID() {
        return equipmentUID;
    }
    
    /** @return port ID */
    public String getPortID() {
        return portID;
    }
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "equipment '" + getEquipmentUID() + "' port '" + getPortID() + "'"; 
    }
    
    /**
     * {@inheritDoc}
     */
    public int compareTo(Object obj) {
        // Orders by equipment UID, then by port ID. Any other argument type throws
        // ClassCastException, and both fields must be non-null.
        PhysicalPortData p = (PhysicalPortData)obj;
        int val = equipmentUID.compareTo(p.equipmentUID);
        if (val == 0) {
            return portID.compareTo(p.portID);
        } else {
            return val;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PhysicalPortData)) {
            return false;
        }
        PhysicalPortData p = (PhysicalPortData)obj;
        // Uses the same two fields as compareTo, so ordering and equality agree.
        return equipmentUID.equals(p.equipmentUID) && portID.equals(p.portID);
    }
    
    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal ports always hash alike.
        return equipmentUID.hashCode() + portID.hashCode();
    }
}
