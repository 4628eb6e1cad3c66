/*
 * Represents the no-operation pcode, which takes no arguments. Both constructors use the opcode
 * bytes 0 and 0, and the string constructor accepts only an empty or null value list. setBinary
 * checks that an incoming buffer matches this one in capacity, opcode and argument size.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.Noop;

import java.nio.ByteBuffer;

/**
 * Implementation for {@link Noop}.
 * 
 * 
 */
final class NoopImpl extends AbstractPCode implements Noop
{
    public NoopImpl()
    {
        super("NOOP", "No-operation", (byte)0, (byte)0, ARGUMENTS);
    }
    
    public NoopImpl( String[] argsValues ) throws InvalidArgumentList
    {
        // Passes null as the description, unlike the no-argument constructor.
        super ("NOOP", null, (byte)0, (byte)0, ARGUMENTS);
        setArgsValues ( argsValues );
    }

    @Override
    public void setArgsValues(String[] argsValues) throws InvalidArgumentList
    {
        // A null or empty list is accepted and changes nothing; any value at all throws
        // IllegalArgumentException.
        if ( argsValues != null && argsValues.length > 0 ) {
            throw new IllegalArgumentException(
                    "NoopImpl.<cinit> - The NOOP command does not requires ARGS_SIGNATURES");
        }
    }

    @Override
    public void setBinary(ByteBuffer aBinary) throws IllegalArgumentException
    {
        // A null buffer is ignored. The checks below only validate, reading the incoming bytes at
        // offset 0 and at ARGS_SIZE_OFFSET, and nothing from the incoming buffer is copied into
        // this pcode's buffer.
        if ( aBinary == null ) {
            return;
        }
        if ( aBinary.capacity() != binary.capacity() ) {
            throw new IllegalArgumentException(
                    "setBinary - Invalid binary capacity");
        }
        short opcode = aBinary.getShort( 0 );
        if ( opcode != OPCODE ) {
            throw new IllegalArgumentException(
                    "setBinary - Invalid opcode for noop command");
        }
        short argsSize = aBinary.getShort( PCode.ARGS_SIZE_OFFSET );
        if ( argsSize != getArgSize() ) {
            throw new IllegalArgumentException(
                    "setBinary - Invalid args size for noop command");
        }
    }

    @Override
    public String toCommandLineString () {
        return "NOOP";
    }
}
