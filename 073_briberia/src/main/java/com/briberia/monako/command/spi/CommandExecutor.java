/*
 * Contract for running commands given as a single PCode, a raw binary buffer or a PCodeScript,
 * plus close to release the executor.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;

import java.nio.ByteBuffer;

public interface CommandExecutor {

    public void execute(PCode aPCode) throws CommandExecutorException;

    public void execute(ByteBuffer aBinary) throws CommandExecutorException;

    public void execute(PCodeScript aScript) throws CommandExecutorException;

    void close();
}
