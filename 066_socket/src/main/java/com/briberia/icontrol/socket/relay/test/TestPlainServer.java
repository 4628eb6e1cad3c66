/*
 * Plain socket server for the relay test: it listens on the relay socket factory's server socket
 * and serves one connection at a time. Each connection gets an OK greeting and then one command.
 * restart closes the listener and ends main; loop keeps reading commands from that connection
 * forever; anything else closes the connection before the next accept.
 */
package com.briberia.icontrol.socket.relay.test;

import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Test plain socket access through the relay
 */
public class TestPlainServer {
	private static final Logger log = Logger.getLogger(TestPlainServer.class);

	static {
        BasicConfigurator.configure();
    }

	/**
	 * Must match the port TestPlainClient connects to.
	 */
	public static final int PORT = 10000;

	/**
	 * Test
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		ReverseConnectRelayRMISocketFactory socketFactory =
				new ReverseConnectRelayRMISocketFactory();

		ServerSocket serverSocket = null;

		while (true) {
			// The listener is created lazily; only restart sets it back to null, and restart also
			// leaves the loop.
			if (serverSocket == null)
				serverSocket = socketFactory.createServerSocket(PORT);
			Socket socket = serverSocket.accept();
			DataOutputStream output = new DataOutputStream(socket.getOutputStream());
			DataInputStream input = new DataInputStream(socket.getInputStream());
			
			String message = "OK";
			log.info("Going to write " + message + "...");
			output.writeUTF("OK");
			output.flush();
			log.info("Written: " + message + ".");

			log.info("Reading command...");
			String command = input.readUTF();
			log.info("Received command: " + command + ".");

			if (command.equals("restart")) {
				log.info("Restarting the server.");
				serverSocket.close();
				serverSocket = null;
				break;
			} else if (command.equals("loop")) {
				log.info("Reading loop...");
				while (true) {
					log.info("Reading command...");
					command = input.readUTF();
					log.info("Received command: " + command + ".");
				}
			}
			socket.close();
		}
	}
}
