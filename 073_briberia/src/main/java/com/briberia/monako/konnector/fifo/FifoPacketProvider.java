/*
 * Receives framed packets from the firmware FIFO server over TCP for one slot and routes each one.
 * The constructor resolves the server host and the slot's FIFO port, then starts a receiver thread
 * that connects, reads packets and reconnects after any failure, in a loop with no exit. Each
 * packet is a 4-byte header (input byte, type byte, 2-byte big-endian payload length) followed by
 * the payload. Packets of unrecognised type, FPGA debug packets and the one-byte 0x01 firmware
 * message go to the shared FifoPacketLogger; all other packets go to the Konnector.
 */
package com.briberia.monako.konnector.fifo;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.fifo.logging.FifoPacketLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides the client side of the TCP/IP connection to the
 * firmware FIFO.
 */
public class FifoPacketProvider {
	private static final Log log = LogFactory.getLog(FifoPacketProvider.class);
	
	/**
	 * Separate logger category, so the ASCII text of FPGA debug packets can be enabled or routed
	 * apart from the main log.
	 */
	private static final Log logFpgaDebug =
		LogFactory.getLog("com.briberia.monako.konnector.fifo.fpgaDebug");
	
	/**
	 * Milliseconds; bounds each connect attempt and is also the pause between retries after a
	 * refused connection.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	/**
	 * Milliseconds of silence allowed on an open socket before it is dropped and a new connection
	 * is made.
	 */
	private static final int READ_TIMEOUT = 12000;
	private static final int HEADER_LENGTH = 4;
	
	/**
	 * Keeps all 8 bits of the input byte when NativeInfo.isRainbow() holds, otherwise only the low
	 * 5 bits; for example, header byte 0x25 gives input 5 under the 0x1F mask.
	 */
	private static final int INPUT_NUMBER_MASK = NativeInfo.isRainbow()?0xFF:0x1F;

	/**
	 * Read once at class load, so changing the property afterwards has no effect on providers
	 * created later.
	 */
	private static final String fifoServerAddress = System.getProperty("com.briberia.monako.konnector.fifo.fifoServerAddress",
			"localhost");
	
	private final Konnector konnector;
	private final InetAddress address;
	private final SocketAddress socketAddress;
	private final int hardId;
	
	/**
	 * Throws IllegalArgumentException for null arguments or a host that cannot be resolved; only
	 * the port and hardId are taken from slotInfo, and the receiver thread starts before the
	 * constructor returns.
	 */
	public FifoPacketProvider(RemoteDescriptorInfo slotInfo, Konnector konnector) {
		if (slotInfo==null || konnector==null) {
			throw new IllegalArgumentException("Null parameters aren't supported.  "+slotInfo+", "+konnector);
		}
		try {
			this.address = InetAddress.getByName(fifoServerAddress);
			this.socketAddress = new InetSocketAddress(address, slotInfo.getFifoPort());
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException("Unable to create FifoPacketProvider, invalid ip address provided: "+
					fifoServerAddress+":"+slotInfo.getFifoPort(), e);
		}
		this.hardId = slotInfo.getHardId();
		this.konnector = konnector;
		new Thread(new FifoPacketReceiver(), "FifoPacketReceiver-"+this.socketAddress).start();
	}
	
	/**
	 * Reads data from firmware.
	 */
	private class FifoPacketReceiver implements Runnable{
		private final byte[] header = new byte[HEADER_LENGTH];
		
		@Override
		public void run() {
			Socket socket = null;
			InputStream in = null;
			boolean connectErrorLogged = false;
			while (true) {
				try {
					// A failed connect leaves the socket non-null but unconnected, so this check
					// also builds a fresh Socket after a refused or timed-out attempt.
					if (socket==null || !socket.isConnected() || socket.isClosed()) {
						socket = new Socket();
						socket.connect(socketAddress, CONNECT_TIMEOUT);
						// The flag makes sure the first failure in a run of failures is logged
						// once, and the restore message appears only after such a failure.
						if (connectErrorLogged) {
							log.warn("Connection restored to: "+socketAddress);
						}
						connectErrorLogged = false;
						socket.setSoTimeout(READ_TIMEOUT);
						in = socket.getInputStream();
					}
					if (in == null) {
						log.error("No input stream for connected socket.");
						socket.close();
						continue;
					}
					
					readAndProcessBytes(in);
					
				} catch (SocketTimeoutException e) {
					if(!connectErrorLogged) {
						log.warn("Unable to connect to: "+socketAddress+" will retry every "+CONNECT_TIMEOUT+"ms.", e);
						connectErrorLogged = true;
					}
				} catch (ConnectException e) {
					if(!connectErrorLogged) {
						log.warn("Connection exception at: "+socketAddress+" will retry every "+CONNECT_TIMEOUT+"ms.", e);
						connectErrorLogged = true;
					}
					// A refused connection fails at once, so waiting here throttles retries to one
					// per CONNECT_TIMEOUT instead of spinning.
					synchronized (this) {
						try {
							wait(CONNECT_TIMEOUT);
						} catch (InterruptedException ie) {}
					}
				} catch (IOException e) {
					if (!connectErrorLogged) {
						log.error("Error while connecting/reading FIFO data from socket.  Will try to reconnect to firmware.", e);
						connectErrorLogged = true;
					}
					
					// Closing and clearing the socket forces a full reconnect on the next pass,
					// which discards any partly read packet.
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {}
						socket = null;
					}
				}
			}
		}

		/**
		 * Reads exactly one packet and dispatches it; each read loop repeats until the buffer is
		 * full, because a single read may return fewer bytes, and end of stream becomes an
		 * IOException.
		 */
		private void readAndProcessBytes(InputStream in) throws IOException {
			try {
				int bytesRead = 0;
				int byteCount = 0;
				do {
					byteCount = in.read(header, bytesRead, header.length-bytesRead);
					if (byteCount < 0) {
						throw new IOException("EOF received on the Socket.");
					}
					bytesRead += byteCount;
				} while (bytesRead < header.length);
				
				// the most significant byte
				int payloadLength = (header[2] & 0x000000ff)<<8;
				// the least significant byte
				payloadLength |= (header[3] & 0x000000ff);

				// Read the payload data
				byte[] payloadData = new byte[payloadLength];
				
				// With a zero length the loop runs once, reads 0 bytes and exits with an empty
				// payload.
				bytesRead = 0;
				do {
					byteCount = in.read(payloadData, bytesRead, payloadData.length-bytesRead);
					if (byteCount < 0) {
						throw new IOException("EOF received on the Socket.");
					}
					bytesRead += byteCount;
				} while (bytesRead < payloadData.length);
				
				int inputNumber = header[0] & INPUT_NUMBER_MASK;
				FifoType fifoType = FifoType.valueOf(header[1]);
				// A null result means the type byte is not recognised; the packet is passed to the
				// logger with its raw type id and is not forwarded to the Konnector.
				if (fifoType == null) {
					FifoPacketLogger.getInstance().logPacket(hardId, inputNumber, header[1], payloadData);
				} else {
					if (fifoType==FifoType.FPGA_DEBUG) {
						logFpgaDebug.info("Slot Id: "+hardId+" input: "+inputNumber+" msg:"+
								Charset.forName("US-ASCII").decode(java.nio.ByteBuffer.wrap(payloadData)));
						FifoPacketLogger.getInstance().logPacket(hardId, inputNumber, fifoType, payloadData);
					} else if (fifoType==FifoType.FIRMWARE_MESSAGE &&
							payloadData.length == 1 &&
							payloadData[0]==0x01) {
						FifoPacketLogger.getInstance().logPacket(hardId, inputNumber, fifoType, payloadData);
					} else {
						konnector.processFifoData(hardId, inputNumber, fifoType, payloadData);
					}
				}

			} catch (SocketTimeoutException e) {
				// Turning the timeout into an IOException sends it to the branch in run that
				// closes the socket and reconnects.
				throw new IOException("No data received from firmware within last "+READ_TIMEOUT+"ms.");
			}
		}
	}
}
