/*
 * Holds an enable-LED slot pcode whose LED id, blink count, blink speed and color are each one
 * byte in the inherited binary buffer, at the offset of the argument with that name. It can be
 * built empty and filled through the setters, or built from command-line string values.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.EnableLED;
import com.briberia.monako.command.dictionary.InvalidArgumentList;

/**
 * 
 * Implementation for {@link EnableLED}. 
 * 
 * 
 */
public class EnableLEDImpl extends AbstractSlotPCode implements EnableLED
{
    public EnableLEDImpl()
    {
        super("ENABLE_LED", "Enable LED", (byte)10, (byte)4, 
                EnableLED.ARGUMENTS);
    }
    
    /**
     * Sets up the same opcode bytes and argument table as the no-argument constructor, then parses
     * the strings into the buffer. A bad list makes setArgsValues throw InvalidArgumentList.
     */
    public EnableLEDImpl( String[] args ) throws InvalidArgumentList
    {
        super("ENABLE_LED", "Enable LED", (byte)10, (byte)4, 
                EnableLED.ARGUMENTS);
        setArgsValues ( args );
    }

    /**
     * Each accessor below looks its argument up by name and touches exactly one byte, so a value
     * wider than a byte cannot be stored.
     */
    public void setLED_Id( byte value )
    {
        binary.put( getArgument("LED_Id").getOffset(), value );
    }
    
    public byte getLED_Id()
    {
        return binary.get ( getArgument("LED_Id").getOffset() );
    }

    public void setBlink_count( byte value )
    {
        binary.put( getArgument("blink_count").getOffset(), value );
    }

    public byte getBlink_count()
    {
        return binary.get ( getArgument("blink_count").getOffset() );
    }

    public void setBlink_speed( byte value )
    {
        binary.put( getArgument("blink_speed").getOffset(), value );
    }

    public void setColor( byte value )
    {
        binary.put( getArgument("color").getOffset(), value );
    }

    public byte getBlink_speed()
    {
        return binary.get ( getArgument("blink_speed").getOffset() );
    }

    public byte getColor()
    {
        return binary.get ( getArgument("color").getOffset() );
    }
}
