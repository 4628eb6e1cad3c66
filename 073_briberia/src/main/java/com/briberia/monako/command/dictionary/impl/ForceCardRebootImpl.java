/*
 * Exposes the force-card-reboot slot pcode, whose one action byte is kept at the action argument's
 * offset in the inherited binary buffer.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.ForceCardReboot;

/**
 * Implementation for {@link ForceCardReboot}.
 * 
 * 
 */
public class ForceCardRebootImpl extends AbstractSlotPCode implements ForceCardReboot
{
    public ForceCardRebootImpl()
    {
        // Uses the opcode bytes 30 and 8.
        super( "FORCE_CARD_REBOOT", "Force Card Reboot", (byte)30, (byte)8, ForceCardReboot.ARGUMENTS );
    }

    public void setAction( byte value )
    {
        binary.put( getArgument("action").getOffset(), value );
    }
    public byte getAction()
    {
        return binary.get( getArgument("action").getOffset() );
    }
}
