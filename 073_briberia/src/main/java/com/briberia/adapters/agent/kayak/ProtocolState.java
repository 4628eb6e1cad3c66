/*
 * Defines the protocol's states as named, integer-valued constants on Commons Lang ValuedEnum,
 * with lookups by name or value and accessors for the whole set; ProtocolLayer keeps one in a
 * volatile field and compares states by identity.
 */
package com.briberia.adapters.agent.kayak;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public final class ProtocolState extends ValuedEnum
{
    // values
    private static final int  SHUTDOWN_VALUE    = 100;
    /**
     * Each value must be distinct, because getEnum(int) finds a state by its value.
     */
    private static final int  IDLE_VALUE        = 200;
    private static final int  CONNECTED_VALUE   = 300;
    private static final int  PROVISIONED_VALUE = 400;

    // constant public references
    public static final ProtocolState IDLE          = new ProtocolState("Idle",        IDLE_VALUE);
    public static final ProtocolState CONNECTED     = new ProtocolState("Connected",   CONNECTED_VALUE);
    public static final ProtocolState PROVISIONED   = new ProtocolState("Provisioned", PROVISIONED_VALUE);
    public static final ProtocolState SHUTDOWN      = new ProtocolState("Shutdown",    SHUTDOWN_VALUE);

    private ProtocolState(String name, int value)
    {
        super(name, value);
    }

    /**
     * Matches the display name, such as "Idle"; an unknown name yields null.
     */
    public static ProtocolState getEnum(String javaVersion)
    {
        return (ProtocolState) getEnum(ProtocolState.class, javaVersion);
    }

    /**
     * Matches the value: 300 returns CONNECTED.
     */
    public static ProtocolState getEnum(int javaVersion)
    {
        return (ProtocolState) getEnum(ProtocolState.class, javaVersion);
    }

    public static Map getEnumMap()
    {
        return getEnumMap(ProtocolState.class);
    }

    public static List getEnumList()
    {
        return getEnumList(ProtocolState.class);
    }

    public static Iterator iterator()
    {
        return iterator(ProtocolState.class);
    }

}
