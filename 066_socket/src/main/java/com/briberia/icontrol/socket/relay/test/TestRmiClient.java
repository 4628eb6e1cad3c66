/*
 * RMI client for the relay test. After switching RMI to the relay socket factory, it finds
 * TestRmiServer's registry on the relay host, looks up the server and calls it 100 times. It then
 * exports its own RmiClient and registers it so the server can call back through the relay, and it
 * keeps calling the server every five seconds, logging failures without stopping.
 */
package com.briberia.icontrol.socket.relay.test;

import com.briberia.icontrol.socket.ReverseConnectRelay;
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
public class TestRmiClient {
	private static final Logger log = Logger.getLogger(TestRmiClient.class);

	static {
        BasicConfigurator.configure();
    }

	/**
	 * Test
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {

		log.info("Changing the socket factory...");

		// Must run before the registry lookup, so both the outgoing calls and the exported
		// callback object use the relay sockets.
		RMISocketFactory.setSocketFactory(new ReverseConnectRelayRMISocketFactory());
		
		log.info("Getting the registry...");
		Registry registry = LocateRegistry.getRegistry(ReverseConnectRelay.RELAY_HOST,
				TestRmiServer.REGISTRY_PORT);
		log.info("Retreiving the server...");
		TestRmiServer.ServerInterface service = (TestRmiServer.ServerInterface) registry.lookup(
				TestRmiServer.SERVER_NAME);
		
		for (int i = 0; i < 100; i++) {
			log.info("Result=" + service.getSomething());
		}

	 	// Instantiate the client and hook to server
		log.info("Registring the client...");
		// The constructor implicitly runs UnicastRemoteObject's, which exports the object so it
		// can receive the notify call the server makes inside registerClient.
		ClientInterface client = new RmiClient();
		service.registerClient(client);
		while (true) {
			Thread.sleep(5000);

			// make a call every five seconds
			try {
			log.info("Result=" + service.getSomething());
			} catch (Exception e) {
				log.error("Error while communicating with the server.", e);
			}
		}
	}

	/** Client interface */
	public static interface ClientInterface extends Remote {
		void notify(String event) throws RemoteException;
	}

	/** Client class */
	public static class RmiClient extends UnicastRemoteObject implements ClientInterface {
		/** Automatically created serialization version UID */
		private static final long serialVersionUID = 1L;
		
		/**
		 * Constructor
		 */
		public RmiClient() throws RemoteException {
		}

		/**
		 * Implement remote interface
		 * @see ClientInterface#notify(String)
		 */
		public void notify(String event) {
			// Runs in this JVM, on an RMI thread, whenever the server calls back.
			log.info("Client notified: " + event);
		}
	}
}
