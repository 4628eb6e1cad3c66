package com.briberia.icontrol.socket.relay.test;

import com.briberia.icontrol.socket.ReverseConnectRelay;
import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Test plain socket access through the relay
 */
public class TestPlainClient {
	private static final Logger log = Logger.getLogger(TestPlainClient.class);

	static {
        BasicConfigurator.configure();
    }

	private static final int PORT = 10000;

	private static ReverseConnectRelayRMISocketFactory socketFactory =
			new ReverseConnectRelayRMISocketFactory();

	/**
	 * Test
	 * @param args
	 * @throws IOException
	 * @throws InterruptedException 
	 */
	public static void main(String[] args) throws IOException, InterruptedException {
		// Opens 100 short connections, each reading the greeting and sending one command. After a
		// pause it opens one connection that writes without end.
		for (int i = 0; i < 100; i++) 
			openSocket(false);
		Thread.sleep(1000);
		openSocket(true);
	}

	/**
	 * Open a socket to the server
	 * @param loop  if true, will write indefinitely
	 * @throws IOException
	 */
	private static void openSocket(boolean loop) throws IOException {
		// PORT must equal TestPlainServer.PORT.
		Socket socket = socketFactory.createSocket(ReverseConnectRelay.RELAY_HOST, PORT);
		DataOutputStream output = new DataOutputStream(socket.getOutputStream());
		DataInputStream input = new DataInputStream(socket.getInputStream());

		// Read the server greeting
		log.info("Read: " + input.readUTF());
		if (loop) {
			// "loop" switches the server to reading commands without end, so this call never
			// returns.
			output.writeUTF("loop");
			output.flush();
	
			while (true) {
				output.writeUTF("noop");
				output.flush();
				log.info("Sent: noop.");
				try {
					// The 1 ms pause allows at most about 1000 noops a second, and interrupts are
					// ignored.
					Thread.sleep(1);
				} catch (Exception e) {
				}
			}
		} else {
			output.writeUTF("noop");
		}
		output.flush();
		socket.close();
	}
}
