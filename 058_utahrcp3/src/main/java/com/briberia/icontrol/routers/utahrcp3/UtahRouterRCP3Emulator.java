/*
 * Emulates a router control endpoint on TCP port 5001. The constructor accepts one client at a
 * time, parses its framed requests and passes each to processMessage, which replies through
 * sendAnswer on the current connection's stream. A frame is six header bytes (interface, command,
 * checksum, reserved, 16-bit big-endian data length) followed by the data. main only builds the
 * emulator, whose constructor runs the loop while running stays true.
 */
package com.briberia.icontrol.routers.utahrcp3;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.lang.ArrayUtils;

public class UtahRouterRCP3Emulator {
	/**
	 * Replaced on each new connection, so sendAnswer writes to the client currently being served.
	 */
	private OutputStream output;
	private boolean running = true;

	public UtahRouterRCP3Emulator() throws IOException {
		ServerSocket serverSocket = null;
		try {
			serverSocket = new ServerSocket(5001);
		} catch (IOException e) {
			System.err.println("Could not listen on port: 5001.");
			System.exit(1);
		}
		System.out.println("Start UtahRouterRCP3 Emulator");

		while (running) {

			Socket clientSocket = null;
			try {
				clientSocket = serverSocket.accept();
			} catch (IOException e) {
				System.err.println("Accept failed.");
				System.exit(1);
			}
			System.out.println("Connection received");
			output = clientSocket.getOutputStream();
			InputStream in = clientSocket.getInputStream();

			try {
				while (running) {
					int interfaceId = in.read();
					int commandId = in.read();

					in.read(); // checksum is ignored

					in.read(); // reserved

					int dataLengthMSB = in.read();
					int dataLengthLSB = in.read();
					// Big-endian length, e.g. MSB 0x01 and LSB 0x04 give 260; at end of stream
					// both reads return -1, the length becomes -1 and the array allocation throws,
					// ending the session.
					int dataLength = (dataLengthMSB << 8) | dataLengthLSB;

					byte[] data = new byte[dataLength];

					int offset = 0;
					// One read may return fewer bytes than asked, so reading repeats until the
					// data block is full.
					while ((offset += in.read(data, offset, dataLength - offset)) != dataLength)
						;

					processMessage(interfaceId, commandId, data);
				}
			} catch (Exception x) {
				// a closed connection or malformed message ends the session
			}

			output.close();
			in.close();
			clientSocket.close();
		}
		serverSocket.close();
	}

	private void processMessage(int interfaceId, int commandId, byte[] data) throws IOException {
		System.out.println("Received command " + commandId + " on interface " + interfaceId + ". Data is " + ArrayUtils.toString(data));
		// Replies keep the request's interface with a reply command id; other combinations get no
		// answer.
		if (interfaceId == 0x04 && commandId == 0x00) {
			sendAnswer(interfaceId, 0x01, new byte[] { 0, 2 });
		} else if (interfaceId == 0x80) {
			switch (commandId) {
				case 0x0D:
					String namePrefix;
					if (data[0] == 0) {
						namePrefix = "Source";
					} else {
						namePrefix = "Dest";
					}

					// Sends 16 replies, each four bytes (list type echoed from data[0], 1-based
					// index) followed by the ASCII label, e.g. "Source16" in bytes 4 to 11, the
					// rest zero.
					for (int i = 0; i < 16; i++) {
						String label = namePrefix + (i + 1);
						byte[] answerData = new byte[16];
						answerData[0] = 0;
						answerData[1] = data[0];
						answerData[2] = 0;
						answerData[3] = (byte) ((i + 1) & 0xFF);
						System.arraycopy(label.getBytes(), 0, answerData, 4, label.length());
						sendAnswer(interfaceId, 0x0e, answerData);
					}
					break;
			}
		} else if (interfaceId == 0x12) {
			switch (commandId) {
				case 0x00:
					sendAnswer(interfaceId, 0x01, data);
					sendAnswer(interfaceId, 0x5F, data);
					break;
				case 0x16:
					int startDest = (data[0] << 8) | data[1];
					// Count is read unsigned; the reply echoes the four request bytes then 64 zero
					// bytes per destination, e.g. 2 destinations give 132 bytes.
					int numDest = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
					byte[] answerData = new byte[4 + 64 * numDest];
					answerData[0] = data[0];
					answerData[1] = data[1];
					answerData[2] = data[2];
					answerData[3] = data[3];
					sendAnswer(interfaceId, 0x17, answerData);
					break;

			}
		} else if ((interfaceId == 0x02 || interfaceId == 0x03) && commandId == 0xFE) {
			sendAnswer(interfaceId, 0xFD, new byte[] { 0x07 });
		}

	}

	private void sendAnswer(int interfaceId, int commandId, byte[] data) throws IOException {
		byte[] answer = new byte[data.length + 6];
		answer[0] = (byte) (interfaceId & 0xFF);
		answer[1] = (byte) (commandId & 0xFF);
		answer[2] = calculateChecksum(data);
		answer[3] = 0x00; // reserved
		answer[4] = (byte) ((data.length & 0xFF00) >> 8); // MSB_Length
		answer[5] = (byte) (data.length & 0xFF); // LSB_Length
		System.arraycopy(data, 0, answer, 6, data.length);

		output.write(answer);
		output.flush();
		System.out.println("Sent answer command 0x" + Integer.toHexString(commandId) + " on interface 0x" + Integer.toHexString(interfaceId) + ". Data is " + ArrayUtils.toString(data));
	}

	/**
	 * Sums data bytes as signed values and keeps the low 8 bits, e.g. {0, 2} gives 2 and {-1, 1}
	 * gives 0.
	 */
	private byte calculateChecksum(byte[] message) {
		int sum = 0;
		for (int i = 0; i < message.length; i++) {
			sum += message[i];
		}
		sum = sum & 0xFF;
		return (byte) sum;
	}

	public static void main(String[] args) throws IOException {
		new UtahRouterRCP3Emulator();
	}
}
