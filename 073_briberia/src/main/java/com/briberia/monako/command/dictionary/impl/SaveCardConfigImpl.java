/*
 * Wraps the save-card-configuration slot pcode with a single head number byte, which also feeds
 * its text form and its key.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SaveCardConfig;

/**
 * Implementation for {@link SaveCardConfig}. 
 * 
 * 
 */
public class SaveCardConfigImpl extends AbstractSlotPCode implements SaveCardConfig
{
    public SaveCardConfigImpl()
    {
        super("SAVE_CARD_CONFIG", "Save card configuration", (byte)10, (byte)3, 
                SaveCardConfig.ARGUMENTS);
    }

    public void setHead_no(byte value)
    {
        binary.put( getArgument("head_no").getOffset(), value);
    }

    public byte getHead_no()
    {
        return binary.get ( getArgument("head_no").getOffset() );
    }
    
    @Override
    public String toString()
    {
        return "SAVE_CARD_CONFIG Slot " + getDestinationSlotId() +
                " Head " + getHead_no();
    }

	@Override
	public String getKey()
	{
		// Extends the inherited key with the head, so that saves for head 1 and head 3 of a slot
		// get keys ending in ".1" and ".3".
		return super.getKey() + "." + getHead_no();
	}    
}
