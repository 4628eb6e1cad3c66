/*
 * Processor that executes nothing: every execute call ends in CommandExecutorException, and close
 * does nothing.
 */
package com.briberia.monako.command.spi;

import java.nio.ByteBuffer;

public class DummyCommandProcessor extends AbstractCommandProcessor {

    public void execute(ByteBuffer aBinary) throws CommandExecutorException {
        throw new CommandExecutorException("Dummy Command Processor, nothing was executed");
    }

	public void close() {
	}

}
