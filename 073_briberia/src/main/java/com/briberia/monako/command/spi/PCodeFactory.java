/*
 * Front for DefaultPCodeFactory that creates PCodes by interface or literal, parses text lines,
 * creates scripts and loads a binary file into PCodes. Creation and parsing calls delegate
 * directly, while loadBinary reads the whole file into one heap buffer and decodes it with
 * Script.reverseBinary.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.dictionary.Script;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.dictionary.impl.DefaultPCodeFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class PCodeFactory {

    public  static final PCode[] EMPTY_BINARY = new PCode[0];

    public static PCodeFactory       instance;
    
    public static DefaultPCodeFactory defaultFactory = DefaultPCodeFactory.getInstance();

    private PCodeFactory()  {}

    /**
     * instance is public and non-final, so it can be read or replaced directly; getInstance
     * creates an instance only when the field is null.
     */
    public static PCodeFactory getInstance() {
        if (instance == null)
            instance = new PCodeFactory();
        return instance;
    }

    public PCode newPCode(Class<?> thePCodeInterface) throws InvalidCommandClassInterface {
        return defaultFactory.newPCode(thePCodeInterface);
    }

    public PCode newPCode(String theLiteral) throws InvalidCommandClassInterface {
        return defaultFactory.newPCode(theLiteral);
    }

    public PCode parse(String theLine) throws ParsingErrorException {
        return defaultFactory.parse(theLine);
    }

    public PCodeScript newScript() {
        return defaultFactory.newScript();
    }

    /**
     * Returns EMPTY_BINARY for a null name. Otherwise a missing file surfaces as IOException from
     * FileInputStream, and a file longer than Integer.MAX_VALUE bytes as
     * BinaryMaximumSizeException, since a ByteBuffer's size is an int.
     */
    public PCode[] loadBinary(final String aBinaryFileName) throws BinaryMaximumSizeException, UnknownOpcodeException, ParsingErrorException, IOException {
        PCode[] commands = EMPTY_BINARY;
        if ( null != aBinaryFileName )
        {
            ByteBuffer buffer = null;

            final File file                 = new File(aBinaryFileName);
            final FileInputStream reader    = new FileInputStream(file);
            final FileChannel channel       = reader.getChannel();
            final long capacity             = channel.size();
            if ( capacity > Integer.MAX_VALUE )
            {
                throw new BinaryMaximumSizeException();
            }
            buffer = ByteBuffer.allocate((int)capacity);
            channel.read(buffer);
            channel.close();
            commands = Script.reverseBinary( buffer );
        }
        return commands;
    }

}
