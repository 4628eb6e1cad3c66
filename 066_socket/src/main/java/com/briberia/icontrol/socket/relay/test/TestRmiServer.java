/*
 * RMI server for the relay test. It switches RMI to the relay socket factory, creates a registry
 * in this JVM on REGISTRY_PORT, and binds an exported RmiServer under SERVER_NAME. It then checks
 * the binding by looking the server up and calling getSomething once. TestRmiClient uses these
 * constants to find it, and the server calls back whichever client registered last.
 */
package com.briberia.icontrol.socket.relay.test;

import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Test the remote access of rmi server
 */
public class TestRmiServer {
	private static final Logger log = Logger.getLogger(TestRmiServer.class);

	static {
        BasicConfigurator.configure();
    }

	public static final int REGISTRY_PORT = 1098;
	public static final int SERVER_PORT = 12320;
	public static final String SERVER_NAME = "TEST_SERVER";

	/**
	 * Test
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Set before the registry and server are exported, so both listen through the relay
		// factory.
		RMISocketFactory.setSocketFactory(new ReverseConnectRelayRMISocketFactory());

		Registry registry = LocateRegistry.createRegistry(REGISTRY_PORT);
		RmiServer server = new RmiServer();
		// rebind replaces any object already bound under the name instead of failing.
		registry.rebind(SERVER_NAME, server);

		ServerInterface service = (ServerInterface) registry.lookup(SERVER_NAME);
		log.info("Result=" + service.getSomething());
	}

	/** Server interface */
	public static interface ServerInterface extends Remote {
		String getSomething() throws RemoteException;
		void registerClient(TestRmiClient.ClientInterface clientInterface) throws RemoteException;
	}

	/** Server class */
	public static class RmiServer extends UnicastRemoteObject implements ServerInterface {
		TestRmiClient.ClientInterface client;

		/** Automatically created serialization version UID */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public RmiServer() throws RemoteException {
			super();
		}

		/**
		 * Implement remote interface
		 * @see ServerInterface#getSomething()
		 */
		public String getSomething() {
			return "OK";
		}

		public void registerClient(TestRmiClient.ClientInterface theClient) {
			// Each registration overwrites the previous client, and the callback happens inside
			// the client's own registerClient call; a failed callback is only printed.
			client = theClient;

			notifyClient();
		}

		public void notifyClient() {
			if (client != null) {
				try {
					client.notify(getSomething());
				} catch (RemoteException re) {
					re.printStackTrace();
				}
			}
		}
	}
}
