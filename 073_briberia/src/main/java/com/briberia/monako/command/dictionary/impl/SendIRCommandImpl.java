/*
 * Builds the send-IR device pcode, whose fixed fields are written into the inherited binary buffer
 * at each named argument's offset. The width comes from the accessor: one byte each for module,
 * port, count and offset, two bytes for the sequence ID and four for the frequency. The trailing
 * sequence of shorts goes through the base class's array helpers, and the pcode reports itself as
 * variable-sized. toString reads every field back to print a one-line summary.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SendIRCommand;

import java.util.Arrays;

/**
 * 
 * Implementation for {@link SendIRCommand}.
 * 
 * 
 */
public class SendIRCommandImpl extends AbstractDevicePCode implements SendIRCommand
{
    public SendIRCommandImpl()
    {
        super("SEND_IR_COMMAND", "Send IR Command", (byte)12, 
                SendIRCommand.ARGUMENTS);
    }
    
    public void setModule( byte module )
    {
        binary.put( getArgument("module").getOffset(), module );
        
    }
    public byte getModule()
    {
        return binary.get( getArgument("module").getOffset() );
        
    }
    public void setPort( byte port )
    {
        binary.put( getArgument("port").getOffset(), port );
    
    }
    public byte getPort()
    {
        return binary.get( getArgument("port").getOffset() );
    
    }
    
    public void setSequenceID( short id )
    {
        binary.putShort( getArgument("sequence ID").getOffset(), id );
        
    }
    public short getSequenceID()
    {
        return binary.getShort( getArgument("sequence ID").getOffset() );
        
    }
    
    public void setFrequency( int frequency )
    {
        binary.putInt( getArgument("frequency").getOffset(), frequency );
        
    }
    public int getFrequency()
    {
        return binary.getInt( getArgument("frequency").getOffset() );
        
    }
    
    public void setCount( byte count )
    {
        binary.put( getArgument("count").getOffset(), count );
        
    }
    public byte getCount()
    {
        return binary.get( getArgument("count").getOffset() );
        
    }
    
    public void setOffset( byte offset )
    {
        binary.put( getArgument("offset").getOffset(), offset );
        
    }
    /**
     * Returns the stored byte of the offset argument. This is unrelated to
     * getArgument(...).getOffset(), which gives a position in the buffer.
     */
    public byte getOffset()
    {
        return binary.get( getArgument("offset").getOffset() );
        
    }

    public void setSequence( short[] sequence )
    {
        // The base class setValue writes the whole array at the sequence argument's position, and
        // the array length is not fixed.
        setValue( getArgument("sequence"), sequence );
    }
    public short[] getSequence()
    {
        return getShortArray( getArgument("sequence") );
    }
    
    @Override
    public boolean isVariableSize()
    {
       // Returns true here because the sequence argument holds an array of shorts of any length.
       return true;
    }
    @Override
    public String toString()
    {
        // Prints the frequency with "Hz" attached directly and the sequence through
        // Arrays.toString, for example [100, 200].
        return "SEND_IR_COMMAND" + 
        " Slot: " + getDestinationSlotId() + 
        ", " + getModule() + ":" + getPort() +
        ", Sequence ID: " + getSequenceID() +
        ", Frequency: " + getFrequency() + "Hz" +
        ", Count: " + getCount() +
        ", Offset: " + getOffset() +
        ", " + Arrays.toString ( getSequence() );
                }
}
