package com.briberia.monako.data.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;
import com.briberia.monako.data.spi.WriterFactory;

import java.nio.ByteBuffer;

/**
 * Makes writers that send their commands through the command processor of this program
 * (CommandProcessorFactory), which reaches the device.
 */
public class CommandWriterFactory implements WriterFactory {

    public Writer newWriter() {
        return new Writer() {

            public void execute(PCode pcode) throws CommandExecutorException {
                CommandProcessorFactory.getCommandProcessor().execute(pcode);
            }

            public void execute(ByteBuffer binary) throws CommandExecutorException {
                CommandProcessorFactory.getCommandProcessor().execute(binary);
            }

            public void execute(PCodeScript script) throws CommandExecutorException {
                CommandProcessorFactory.getCommandProcessor().execute(script);
            }

            public void write(PCode pcode) throws WriterException {
                try {
                    execute(pcode);
                } catch (CommandExecutorException e) {
                    throw new WriterException("Cannot write " + pcode, e);
                }
            }

            public void write(ByteBuffer binary) throws WriterException {
                try {
                    execute(binary);
                } catch (CommandExecutorException e) {
                    throw new WriterException("Cannot write the binary command", e);
                }
            }

            /** The command processor is shared: closing a writer leaves it open. */
            public void close() {
            }
        };
    }
}
