/*
 * Supplies the slot_id BYTE signature that the commands shown here place first in their argument
 * arrays, together with accessors for it.
 */
package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;

public interface SlotPCode extends PCode {
	public static final String DESTINATION_SLOT_ID_DESCRIPTION = "slot identifier";
	public static final String DESTINATION_SLOT_ID_LITERAL = "slot_id";
	/**
	 * Because this offset equals PCode.ARGS_START_BYTE_OFFSET, the slot id occupies the first
	 * argument bytes.
	 */
	public static final int DESTINATION_SLOT_ID_OFFSET = PCode.ARGS_START_BYTE_OFFSET; 
	public static final ArgumentType DESTINATION_SLOT_ID_TYPE = ArgumentType.BYTE;
	
    public static final ArgumentSignature DESTINATION_SLOT_ARGUMENT =
    		new ArgumentSignature(DESTINATION_SLOT_ID_LITERAL,DESTINATION_SLOT_ID_TYPE,DESTINATION_SLOT_ID_DESCRIPTION);
    
	byte getDestinationSlotId();

	void setDestinationSlotId( final byte destinationSlotId );
}
