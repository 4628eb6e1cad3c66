/*
 * Stands in for a router on TCP port 4000 for tests. It accepts one client, reads its commands
 * line by line and writes canned or echoed replies, each ending in a carriage return. The command
 * prefix picks the handler, and the first matching branch wins. End of stream, or an otherwise
 * unmatched line containing ".III", ends the session, after which the streams and sockets are
 * closed. All replies go through writeResponse and the shared out field.
 */
package com.briberia.icontrol.routers.quartz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * QuartzSimulator simulates a Quartz router and is used for testing.
 */
public class QuartzSimulator {

	/**
	 * Matches a whole switch command: ".S", one or more capital level letters, a destination and a
	 * source of one to three digits each, and any trailing carriage returns.
	 */
	private static final Pattern switchPattern = Pattern
			.compile("\\.S([A-Z]+)(\\d{1,3}),(\\d{1,3})\r*");

	private volatile OutputStream out;

	public QuartzSimulator() throws IOException {
		ServerSocket serverSocket = null;
		try {
			// A failure to bind or to accept exits the JVM with status 1 rather than throwing;
			// accept blocks until one client connects, and only that client is served.
			serverSocket = new ServerSocket(4000);
		} catch (IOException e) {
			System.err.println("Could not listen on port: 4000.");
			System.exit(1);
		}
		Socket clientSocket = null;
		try {
			if (serverSocket != null)
				clientSocket = serverSocket.accept();
		} catch (IOException e) {
			System.err.println("Accept failed.");
			System.exit(1);
		}
		BufferedReader in = null;
		if (clientSocket != null) {
			out = clientSocket.getOutputStream();
			in = new BufferedReader(new InputStreamReader(clientSocket
					.getInputStream()));
		}
		while (in != null) {
			// readLine strips the line terminator and returns null at end of stream, which ends
			// the loop below.
			String readLine = in.readLine();
			System.out.println("Received: " + readLine);
			if (readLine == null)
				break;
			// A line containing ".#01" anywhere gets the ".A" reply, which
			// QuartzConnectedCommandSent accepts.
			if (readLine.indexOf(".#01") != -1) {
				handleConnectedRouter(out);
				continue;
			}
			if (readLine.startsWith(".R")) {
				handleGetName(out, readLine);
				continue;
			}
			if (readLine.startsWith(".I")) {
				handleGetRoute(out, readLine);
				continue;
			}
			if (readLine.startsWith(".B")) {
				handleDestinationLock(out, readLine);
				continue;
			}
			// Every line starting with ".S" goes to the switch handler, which replies only when
			// the line fits switchPattern and stays silent otherwise.
			if (readLine.startsWith(".S")) {
				handleCrosspointSwitch(out, readLine);
				continue;
			}
			if (readLine.indexOf(".SV16,2") != -1) {
				sendCP2(out);
				continue;
			}
			if (readLine.indexOf(".SV16,3") != -1) {
				sendCP3(out);
				continue;
			}
			if (readLine.indexOf(".SV16,4") != -1) {
				sendCP4(out);
				continue;
			}
			if (readLine.indexOf(".SV16,5") != -1) {
				sendCP5(out);
				continue;
			}
			if (readLine.indexOf(".SV16,6") != -1) {
				sendCP6(out);
				continue;
			}
			if (readLine.indexOf(".SV16,7") != -1) {
				sendCP7(out);
				continue;
			}
			if (readLine.indexOf(".SV16,16") != -1) {
				sendInterrogateRoute(out);
				continue;
			}
			if (readLine.indexOf(".III") != -1) {
				break;
			}

			System.out.println("Unhandled command: " + readLine);
		}

		if (out != null)
			out.close();
		if (in != null)
			in.close();
		if (clientSocket != null)
			clientSocket.close();
		if (serverSocket != null)
			serverSocket.close();
	}

	/**
	 * Handles switches in the forms:
	 * 
	 * .SVL205,203 - one level .SVLC204,202 - multiple levels.
	 * 
	 * @param out
	 * @param readLine
	 * @throws IOException
	 */
	private void handleCrosspointSwitch(OutputStream out, String readLine)
			throws IOException {
		// matches() needs the whole line to fit, so ".SVA5,12" gives levels "VA", destination
		// "005" and source "012", answered as ".UVA005,012\r".
		Matcher m = switchPattern.matcher(readLine);
		if (m.matches()) {
			String levels = m.group(1);
			String dest = getThreeDigits(m.group(2));
			String source = getThreeDigits(m.group(3));
			writeResponse(".U" + levels + dest + "," + source + "\r");
		}
	}

	/**
	 * @param group
	 * @return a three digit number with leading 0s as necessary to ensure three
	 *         digits.
	 */
	private String getThreeDigits(String group) {
		int length = group.length();
		String threeDigitString;
		// Pads one- or two-digit strings with leading zeros, e.g. "7" gives "007"; any other
		// length becomes "000".
		switch (length) {
		case 1:
			threeDigitString = "00" + group;
			break;
		case 2:
			threeDigitString = "0" + group;
			break;
		case 3:
			threeDigitString = group;
			break;
		default:
			threeDigitString = "000";
		}

		return threeDigitString;
	}

	/**
	 * Write the response to the OutputStream and convert to Bytes as necessary
	 * during the process
	 * 
	 * @param response
	 * @throws IOException
	 */
	private void writeResponse(String response) throws IOException {
		// Does nothing when there is no client stream or no response; only the logged copy is
		// trimmed, and the bytes are sent in the platform default charset.
		if (out != null && response != null) {
			System.out.println("Sending:  " + response.trim());
			out.write(response.getBytes());
		}
	}

	private void handleDestinationLock(OutputStream out, String readLine)
			throws IOException {
		int commandLength = ".B".length();
		// The destination starts after ".B" and one more character, e.g. ".BX45" gives "45" and
		// the reply ".BA45,0\r".
		String dest = readLine.substring(commandLength + 1);
		String response = ".BA" + dest + "," + 0 + "\r";
		writeResponse(response);
	}

	private void handleGetRoute(OutputStream out, String readLine)
			throws IOException {
		int commandLength = ".I".length();
		// The single character after ".I" is the level and the rest is the destination; the reply
		// gives the destination as its own source, e.g. ".IV12" gives ".AV12,12\r".
		String level = readLine.substring(commandLength, commandLength + 1);
		String dest = readLine.substring(commandLength + 1);
		String response = ".A" + level + dest + "," + dest + "\r";
		writeResponse(response);
	}

	private void handleGetName(OutputStream out, String readLine)
			throws IOException {
		// request .R<type><index>, response .RA<type>quartz<type><index>
		int commandLength = ".R".length();
		// E.g. ".RS7" gives type "S", index "7" and the reply ".RASquartzS7\r".
		String dataType = readLine.substring(commandLength, commandLength + 1);
		String index = readLine.substring(commandLength + 1);
		String response = ".RA" + dataType + "quartz" + dataType + index
				+ "\r";
		writeResponse(response);
	}

	/**
	 * Four fixed updates for destination 2: level V from source 4, and levels A, B and C from
	 * source 0.
	 */
	private void sendCP2(OutputStream out) throws IOException {
		writeResponse(".UV2,4\r");
		writeResponse(".UA2,0\r");
		writeResponse(".UB2,0\r");
		writeResponse(".UC2,0\r");
	}

	private void sendCP3(OutputStream out) throws IOException {
		writeResponse(".UV2,5\r");
	}

	private void sendCP4(OutputStream out) throws IOException {
		writeResponse(".UV2,4\r");
		writeResponse(".UA2,5\r");
		writeResponse(".UB2,5\r");
		writeResponse(".UC2,5\r");
	}

	private void sendCP5(OutputStream out) throws IOException {
		writeResponse(".UA2,0\r");
		writeResponse(".UB2,0\r");
		writeResponse(".UC2,0\r");
	}

	private void sendCP6(OutputStream out) throws IOException {
		writeResponse(".UA2,5\r");
		writeResponse(".UB2,5\r");
		writeResponse(".UC2,5\r");
		writeResponse(".UV2,4\r");
	}

	private void sendCP7(OutputStream out) throws IOException {
		writeResponse(".UV2,0\r");
	}

	private void handleConnectedRouter(OutputStream out) throws IOException {
		writeResponse(".A\r");
	}

	/**
	 * Fixed route replies for level V, destinations 1 to 4, each from the source with the same
	 * number.
	 */
	private void sendInterrogateRoute(OutputStream out) throws IOException {
		writeResponse(".AV1,1\r");
		writeResponse(".AV2,2\r");
		writeResponse(".AV3,3\r");
		writeResponse(".AV4,4\r");
	}

	/**
	 * The constructor does all the work and returns only after the session ends.
	 */
	public static void main(String[] args) throws IOException {
		new QuartzSimulator();
	}

}
