package com.briberia.icontrol.socket;

/**
 * Interface for handling incoming data and converting into commands.
 *
 *
 */
public interface ProtocolParser {

    /**
     * Used as default command id value
     */
    String DEFAULT_CMD_ID = "NONE";

    /**
     * Handle received data
     * <p>
     * Typically any commands received from client go through here.
     *
     * @param data
     *            The command data to parse
     * @param offset
     *            The data offset
     * @param length
     *            The data length
     */
    void parseCommand(final byte[] data, int offset, int length);
    
    /**
     * Tells the parser to dispose of any resources used
     */
    void dispose();
    
    String getCommandId(byte[] data, boolean isRequest);

}
