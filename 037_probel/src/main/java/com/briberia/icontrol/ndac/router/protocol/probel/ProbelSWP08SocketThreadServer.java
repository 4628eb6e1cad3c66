/*
 * Listens for SWP08 clients on port 14000 unless a port is given. Each call to getProtocolParser
 * creates a new parser, so buffering and mode state belong to one connection, while all parsers
 * share one RouterCommandHandler.
 */
package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

public class ProbelSWP08SocketThreadServer extends SocketThreadServer {

	private final RouterCommandHandler routerCommandHandler;
	
	public ProbelSWP08SocketThreadServer(RouterCommandHandler routerCommandHandler) {
		this(14000, routerCommandHandler);
	}

	public ProbelSWP08SocketThreadServer(int port, RouterCommandHandler routerCommandHandler) {
		super(port);
		this.routerCommandHandler = routerCommandHandler;
	}
	
	protected ProtocolParser getProtocolParser(ClientWorkerInterface worker) {
		return new ProbelSWP08ProtocolParser(routerCommandHandler, worker);
	}
}
