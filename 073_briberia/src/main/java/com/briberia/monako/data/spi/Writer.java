package com.briberia.monako.data.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.spi.CommandExecutor;

import java.nio.ByteBuffer;

/**
 * Writes commands to the device: the executor calls, plus write, which reports a failure as a
 * WriterException.
 */
public interface Writer extends CommandExecutor {

    void write(PCode pcode) throws WriterException;

    void write(ByteBuffer binary) throws WriterException;
}
