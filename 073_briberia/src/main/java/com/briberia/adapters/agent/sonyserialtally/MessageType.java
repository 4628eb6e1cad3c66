/*
 * Names the message type codes as commons-lang ValuedEnum constants, so a numeric type can be
 * looked up for its name. The integer codes are private here, and lookups go through the
 * ValuedEnum registry for this class.
 */
package com.briberia.adapters.agent.sonyserialtally;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public final class MessageType extends ValuedEnum {
	
    /**
     * Code 0 is reserved for "Unknown".
     */
    private static final int UNKNOWN_MSG_TYPE = 0x00;
    
    private static final int PGM_TALLY_MSG_TYPE = 0x24;
    
    private static final int NOP_MSG_TYPE = 0xff;
    
    private static final int ACK_MSG_TYPE = 0x84;
    
    private static final int NACK_MSG_TYPE = 0x85;
    
    private static final int SOURCENAME_MSG_TYPE = 0x20;
    
    private static final int SELECT_MSG_TYPE = 0x30;
    
    public static final MessageType UNKNOWN =
            new MessageType("Unknown", UNKNOWN_MSG_TYPE);

    public static final MessageType PGM_TALLY =
            new MessageType("PGM TALLY", PGM_TALLY_MSG_TYPE);
    
    public static final MessageType NOP =
            new MessageType("NOP", NOP_MSG_TYPE);
    
    public static final MessageType ACK =
            new MessageType("ACK", ACK_MSG_TYPE);
    
    public static final MessageType NACK =
            new MessageType("NACK", NACK_MSG_TYPE);
    
    public static final MessageType SOURCENAME =
            new MessageType("SOURCE NAME", SOURCENAME_MSG_TYPE);
    
    public static final MessageType SELECT =
            new MessageType("SELECT", SELECT_MSG_TYPE);
    
    private MessageType(String name, int value) {
        super(name, value);
    }

    /**
     * Looks up by display name, such as "PGM TALLY", not by code.
     */
    public static MessageType getEnum(String value) {
        return (MessageType) getEnum(MessageType.class, value);
    }

    /**
     * Looks up by numeric code; for a code with no constant, ValuedEnum returns null.
     */
    public static MessageType getEnum(int value) {
        return (MessageType) getEnum(MessageType.class, value);
    }

    public static Map getEnumMap() {
        return getEnumMap(MessageType.class);
    }

    public static List getEnumList() {
        return getEnumList(MessageType.class);
    }

    public static Iterator iterator() {
        return iterator(MessageType.class);
    }
}
