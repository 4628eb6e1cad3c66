/*
 * Immutable pair of equipment UID and port ID that identifies a physical port. Equality, hashing
 * and ordering all use both fields, with ordering by equipment first and then by port.
 */
package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;

public class PhysicalPortData implements Comparable, Serializable
{
	// Generated serial UID
	private static final long serialVersionUID = -2992537102210185228L;

	private final String equipmentUID;
	
	private final String portID;

	public PhysicalPortData( String equipmentUID, String portID ) 
	{
		this.equipmentUID = equipmentUID;
		this.portID = portID;
	}
	
	
	public String getEquipmentUID() 
	{
		return equipmentUID;
	}

	
	public String getPortID() 
	{
		return portID;
	}

	
	public String toString() 
	{
		return "equipment '" + getEquipmentUID() + "' port '" + getPortID() + "'";
	}
	

	/**
	 * The argument must be a PhysicalPortData, otherwise the cast throws ClassCastException.
	 */
	public int compareTo( Object obj )
	{
		PhysicalPortData p = ( PhysicalPortData )obj;
		
		int val = equipmentUID.compareTo( p.equipmentUID );
		if( val == 0 )
		{
			return portID.compareTo( p.portID );
		}
		
		return val;
	}
	
	
	public boolean equals( Object obj )
	{
		if( !( obj instanceof PhysicalPortData ) )
		{
			return false;
		}
		
		PhysicalPortData p = (PhysicalPortData)obj;
		
		return (equipmentUID.equals( p.equipmentUID ) && portID.equals( p.portID ));
	}
	
    /*
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Sum of both field hashes, consistent with equals because equal ports have equal fields.
        return equipmentUID.hashCode() + portID.hashCode();
    }
}
