/*
 * Exposes the disable-LED slot pcode, whose single LED id is one byte at that argument's offset in
 * the inherited binary buffer.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.DisableLED;

/**
 * 
 * Implementation for {@link DisableLED}.
 * 
 * 
 */
public class DisableLEDImpl extends AbstractSlotPCode implements DisableLED
{
    public DisableLEDImpl()
    {
        // Registers the opcode bytes 10 and 5 with the LED argument table.
        super("DISABLE_LED", "Disable LED", (byte)10, (byte)5, 
                DisableLED.ARGUMENTS);
    }
    
    public void setLED_Id( byte value )
    {
        binary.put( getArgument("LED_Id").getOffset(), value );
    }
    public byte getLED_Id()
    {
        return binary.get ( getArgument("LED_Id").getOffset() );
    }
}
