/*
 * Unchecked exception signalling that a PCode cannot be created for a requested interface;
 * CommandLineInterfaceParser converts it into ParsingErrorException.
 */
package com.briberia.monako.command.spi;

public class InvalidCommandClassInterface extends RuntimeException {
    public InvalidCommandClassInterface() {
        super();
    }

    public InvalidCommandClassInterface(String message) {
        super(message);
    }

    public InvalidCommandClassInterface(Throwable cause) {
        super(cause);
    }

    public InvalidCommandClassInterface(String message, Throwable cause) {
        super(message, cause);
    }
}
