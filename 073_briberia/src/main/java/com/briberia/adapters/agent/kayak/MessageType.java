/*
 * Defines the fixed set of message types as a commons-lang ValuedEnum, each constant pairing a
 * display name with an integer command value. Creating each static constant registers it with
 * ValuedEnum, so the static methods below can find a constant by name or value, or list them all.
 */
package com.briberia.adapters.agent.kayak;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public final class MessageType extends ValuedEnum
{
    /**
     * UNKNOWN takes its value from Packet.INVALID_COMMAND_ID, so changing that constant changes
     * which value getEnum(int) maps to UNKNOWN.
     */
    public static final MessageType UNKNOWN                      = new MessageType("Unknown", Packet.INVALID_COMMAND_ID);

    public static final MessageType NOP                          = new MessageType("Nop", 0x0000);
    
    public static final MessageType INIT_REQUEST                 = new MessageType("Init request", 0x0001);
    
    public static final MessageType BLOCK                        = new MessageType("Block", 0x0002);
    
    /**
     * ERROR is registered under the name "Nack", so it is found with getEnum("Nack") or
     * getEnum(0x0003), not with "Error".
     */
    public static final MessageType ERROR                        = new MessageType("Nack", 0x0003);
    
    public static final MessageType VERSION_REQUEST              = new MessageType("Version request", 0x0004);
    public static final MessageType VERSION_RESPONSE             = new MessageType("Version response", 0x0005);
    
    public static final MessageType SWITCH_CROSSPOINT            = new MessageType("Switch crosspoint", 0x0101);
    public static final MessageType CROSSPOINT_STATUS_REPORT     = new MessageType("Crosspoint status report", 0x0102);
    public static final MessageType CROSSPOINT_STATUS_UPDATE_REQUEST = new MessageType("Crosspoint status update request", 0x0103);
    
    public static final MessageType INPUT_NAME_REQUEST           = new MessageType("Input name request", 0x0201);
    public static final MessageType INPUT_NAME_RESPONSE          = new MessageType("Input name response", 0x0202);
    public static final MessageType INPUT_NAME_UPDATE_REQUEST    = new MessageType("Input name update request", 0x0203);
    public static final MessageType INPUT_NAME_SET               = new MessageType("Input name set", 0x0204);
    
    public static final MessageType TALLY_OUT_REQUEST            = new MessageType("Tally out request", 0x0301);
    public static final MessageType TALLY_OUT_RESPONSE           = new MessageType("Tally out response", 0x0302);
    public static final MessageType TALLY_OUT_UPDATE_REQUEST     = new MessageType("Tally out update request", 0x0303);
    public static final MessageType TALLY_OUT_FORMAT_SET         = new MessageType("Tally out format set", 0x0304);
    
    public static final MessageType DD35_NATIVE_COMMAND          = new MessageType("DD35 native command", 0xdd35);

    
    /**
     * With a private constructor, the constants declared here are the whole set.
     */
    private MessageType(final String name, final int value)
    {
    	super(name, value);
    }

    
	public static MessageType getEnum(final String name)
	{
		return (MessageType)getEnum(MessageType.class, name);
	}

	
	/**
	 * When no constant has the value, for example 0x0400, this returns null rather than UNKNOWN,
	 * so callers must handle that case themselves.
	 */
	public static MessageType getEnum(final int value)
	{
		return (MessageType)getEnum(MessageType.class, value);
	}

	
	/**
	 * These collection methods return raw types, so callers cast each element to MessageType.
	 */
	public static Map getEnumMap()
	{
		return getEnumMap(MessageType.class);
	}
	

	public static List getEnumList()
	{
		return getEnumList(MessageType.class);
	}
	

	public static Iterator iterator()
	{
		return iterator(MessageType.class);
	}
}
