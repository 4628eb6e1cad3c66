/*
 * Pairs an outgoing command's raw bytes with the client ID it was sent for; toString shows the
 * bytes as bracketed hex words through NP0017Util.getStringCommand.
 */
package com.briberia.icontrol.routers.nv9000logical;

class CommandClientIDData {
    private final byte[] commandBytes;
    private final String clientID;

    CommandClientIDData(String clientID, byte[] commandBytes) {
        this.clientID = clientID;
        this.commandBytes = commandBytes;
    }

    String getClientID() {
        return clientID;
    }

    byte[] getCommandBytes() {
        return commandBytes;
    }

    @Override
    public String toString() {
        return NP0017Util.getStringCommand(commandBytes);
    }
}
