package com.briberia.icontrol.ndac.router.protocol.network;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.ArrayUtils;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

import org.apache.log4j.Logger;

/**
 * The server of the network modular panels that ConfigMain starts
 * beside the NP0016 and SW-P-02/08 servers. The panels' protocol is not in the code, so
 * its clients are accepted and what they send is only logged.
 */
public class NetworkModularSocketThreadServer extends SocketThreadServer {

    private static final Logger log = Logger.getLogger(NetworkModularSocketThreadServer.class);

    /** The port, from the system property named after this class plus ".port". */
    private static final int PORT = Integer.getInteger(NetworkModularSocketThreadServer.class.getName() + ".port", 0);

    private final RouterCommandHandler routerCommandHandler;

    public NetworkModularSocketThreadServer(RouterCommandHandler routerCommandHandler) {
        super(PORT);
        this.routerCommandHandler = routerCommandHandler;
    }

    protected ProtocolParser getProtocolParser(ClientWorkerInterface worker) {
        return new ProtocolParser() {
            public void parseCommand(byte[] data, int offset, int length) {
                log.warn("parseCommand - network modular protocol not available, ignored: "
                        + ArrayUtils.getStringMessage(data, offset, length));
            }

            public void dispose() {
            }

            public String getCommandId(byte[] data, boolean isRequest) {
                return DEFAULT_CMD_ID;
            }
        };
    }
}
