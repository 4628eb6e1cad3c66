/*
 * Wraps the report-card-presence slot pcode, keeping a presence byte and a slot id byte at their
 * argument offsets in the inherited buffer. isPresent turns the presence byte into a boolean.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.ReportCardPresence;

/**
 * Implementation for {@link ReportCardPresence}.
 * 
 * 
 */
public class ReportCardPresenceImpl extends AbstractSlotPCode implements ReportCardPresence
{
    public ReportCardPresenceImpl()
    {
        super("REPORT_CARD_PRESENCE", "Report card presence", (byte)10, (byte)2, 
                ReportCardPresence.ARGUMENTS);
    }

    public void setPresence(byte value)
    {
        binary.put( getArgument("presence").getOffset(), value );
    }

    public void setSlot_id(byte value)
    {
        binary.put( getArgument("slot_id").getOffset(), value );
    }

    public byte getPresence()
    {
        return binary.get( getArgument("presence").getOffset() );
    }

    public boolean isPresent()
    {
        // Returns true only when the byte equals 0xAA; 0 and every other value read as absent.
        return ( getPresence() == (byte)0xAA ) ? true : false;
    }
    
    public byte getSlot_id()
    {
        return binary.get( getArgument("slot_id").getOffset() );
    }

}
