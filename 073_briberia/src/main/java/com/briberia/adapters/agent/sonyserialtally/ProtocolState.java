package com.briberia.adapters.agent.sonyserialtally;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Protocol state enum.
 */
public final class ProtocolState extends ValuedEnum {
	
	/**
	 * Values are what getEnum(int) looks up; the states are declared in a different order from
	 * these values.
	 */
	private static final int SHUTDOWN_VALUE = 100;
	private static final int IDLE_VALUE = 200;
	private static final int CONNECTED_VALUE = 300;
	private static final int PROVISIONED_VALUE = 400;
	
	public static final ProtocolState IDLE = new ProtocolState("Idle", IDLE_VALUE);
	
	public static final ProtocolState CONNECTED = new ProtocolState("Connected", CONNECTED_VALUE);
	
	public static final ProtocolState PROVISIONED = new ProtocolState("Provisioned", PROVISIONED_VALUE);
	
	public static final ProtocolState SHUTDOWN = new ProtocolState("Shutdown", SHUTDOWN_VALUE);
	
	
		
	/**
	    * Enum constructor
	    * @param name 
	    * @param value 
	    */
    private ProtocolState(String name, int value) {
        super(name, value);
    }
    
    /**
     * Gets an enum by name.
     * @param name is the enum name
     * @return the enum
     */
    public static ProtocolState getEnum(String name) {
        // Returns null when no state has that name.
        return (ProtocolState) getEnum(ProtocolState.class, name);
    }

    /**
     * Gets an enum by value.
     * @param value is the enum value
     * @return the enum
     */
    public static ProtocolState getEnum(int value) {
        // Returns null when no state has that value.
        return (ProtocolState) getEnum(ProtocolState.class, value);
    }

    /**
     * Get enum map
     * @return the enum map
     */
    public static Map getEnumMap() {
        return getEnumMap(ProtocolState.class);
    }

    /**
     * Get the enum list
     * @return the enum list
     */
    public static List getEnumList() {
        // The list follows declaration order (Idle, Connected, Provisioned, Shutdown), not value
        // order.
        return getEnumList(ProtocolState.class);
    }

    /**
     * Gets an iterator over the enums.
     * @return the iterator
     */
    public static Iterator iterator() {
        return iterator(ProtocolState.class);
    }
     		
}
