/*
 * An IOException carrying only a message; handlers of IOException also catch it.
 */
package com.briberia.icontrol.socket.relay.io;

import java.io.IOException;

public class RelayException extends IOException {

    private static final long serialVersionUID = 1L;

    public RelayException(String message) {
        super(message);
    }
}
