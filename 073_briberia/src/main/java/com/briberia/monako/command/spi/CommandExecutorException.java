package com.briberia.monako.command.spi;

/**
 * A command could not be executed.
 */
public class CommandExecutorException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommandExecutorException() {
        super();
    }

    public CommandExecutorException(String message) {
        super(message);
    }

    public CommandExecutorException(Throwable cause) {
        super(cause);
    }

    public CommandExecutorException(String message, Throwable cause) {
        super(message, cause);
    }
}
