/*
 * Manages a TCP link to a controller. A session opens one of three ports, reads the controller's
 * first message to tell boot code from the running application, and can fall back to a reset on
 * RESET_PORT before retrying. After initMainObjects starts ReceiveTask, that thread owns the input
 * stream and decodes replies. Each sync_* method writes a command and then blocks on one of two
 * CommandSyncObject monitors until the decoder wakes it with a result or the timeout ends.
 * f_isInUpgrade switches the decoder from length-framed messages to one-byte replies, and
 * communication failures are reported to the client as status 0.
 */
package com.briberia.icontrol.densite.upgrade.iap.communicator;

import com.briberia.icontrol.densite.upgrade.iap.client.MTUpdate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class MTDensiteCPU {

	private static Logger log = Logger.getLogger(MTDensiteCPU.class);
	public static final int MAIN_PORT = 5100;
	public static final int PROG_PORT = 5101;
	public static final int RESET_PORT = 5110;
	// CPU commands
	static byte[] CMD_ACK_ETH = { (byte) 0x02, (byte) 0x15, (byte) 0x19,
			(byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x32 };

	static byte[] CMD_GET_DEV_ID_ETH = { (byte) 0x02, (byte) 0x15, (byte) 0x19,
			(byte) 0x02, (byte) 0x00, (byte) 0x12, (byte) 0x44 };

	static byte[] CMD_GET_EXT_PROG_VERSION = { (byte) 0x02, (byte) 0x15,
			(byte) 0x19, (byte) 0x03, (byte) 0x00, (byte) 0x0E, (byte) 0x00,
			(byte) 0x41 };

	static byte[] CMD_UPGRADE_FIRM_MAIN_CPU = { (byte) 0x02, (byte) 0x15,
			(byte) 0x19, (byte) 0x03, (byte) 0x00, (byte) 0x38, (byte) 0x00, (byte) 0x6B };

	static byte[] CMD_UPGRADE_FIRM_MAIN_FPGA = { (byte) 0x02, (byte) 0x15,
			(byte) 0x19, (byte) 0x03, (byte) 0x00, (byte) 0x38, (byte) 0x01, (byte) 0x6C };

	static byte[] CMD_UPGRADE_FIRM_RESCUE_FPGA = { (byte) 0x02, (byte) 0x15,
			(byte) 0x19, (byte) 0x03, (byte) 0x00, (byte) 0x38, (byte) 0x02, (byte) 0x6D };

	static byte[] CMD_RETURN_TO_APPLICATION = { (byte) 0x02, (byte) 0x15,
			(byte) 0x19, (byte) 0x03, (byte) 0x00, (byte) 0x38, (byte) 0x0A, (byte) 0x75 };

	String ip = "";
	String CPUver = "";
	String FPGAver = "";
	MTUpdate client = null;
	Socket socket = null;
	InputStream in;
	OutputStream out;
	public boolean connectionOpened = false;
	/**
	 * Port of the last successful openConnection; nothing shown reads it.
	 */
	int currentPort;
	/**
	 * Background reader started by initMainObjects; it consumes the same input stream used by the
	 * direct reads in the handshake methods.
	 */
	ReceiveTask receiveTask;
	/**
	 * Set by getControllerDEVID when the first message matches the boot pattern;
	 * initBootConnection requires it before retrying PROG_PORT.
	 */
	boolean f_isInBoot=false;
	/**
	 * Read by the receive thread on every decoded byte; when true, each byte is taken as a
	 * complete reply.
	 */
	boolean f_isInUpgrade=false;
	/**
	 * Woken by the decoded version report (with 0) or by a NAK (with its code);
	 * sync_get_ext_prog_version waits on it.
	 */
	CommandSyncObject cmd_sync_msg = new CommandSyncObject();
	/**
	 * Woken by ACKs, NAK codes and, in upgrade mode, by every received byte; the set-mode,
	 * return-to-app, data and unsolicited waits use it.
	 */
	CommandSyncObject cmd_sync_ack = new CommandSyncObject();
	/**
	 * Both versions stay -1 until the matching message has been decoded.
	 */
	int mainFPGAVer=-1;
	int mainCPUVer=-1;

	public MTDensiteCPU(String ip, MTUpdate client) {
		this.client = client;
		this.ip = ip;
		if (log.isDebugEnabled()) {
			log.debug("target's ip address : " + this.ip);
		}
	}

	/**
	 * On success stores the streams and port and returns true. On any failure it shuts down and
	 * closes whatever was created, each step in its own try, nulls the fields and returns false.
	 */
	public boolean openConnection(int currentPort) {

		if (log.isDebugEnabled()) {
			log.debug("trying to init the connection ... to " + ip + " "
					+ currentPort);
		}

		try {
			socket = new Socket(ip, currentPort);
			in = socket.getInputStream(); // rcv
			out = socket.getOutputStream(); // send
			connectionOpened = true;
			this.currentPort = currentPort;
			return true;
		} catch (NoRouteToHostException e) {
			log.error("open connection 1:" + e.getMessage());
		} catch (UnknownHostException e) {
			log.error("open connection 2:" + e.getMessage());
		} catch (BindException e) {
			log.error("open connection 3:" + e.getMessage());
		} catch (ConnectException e) {
			log.error("open connection 4:" + e.getMessage());
		} catch (IOException e) {
			log.error("open connection 5:" + e.getMessage());
		} catch (Exception e) {
			log.error("open connection 6:" + e.getMessage());
		}
		try {
			socket.shutdownInput();
		} catch (Exception e) {
			log.error("open connection:" + e.getStackTrace());
		}
		try {
			if (in != null)
				in.close();
			in = null;
		} catch (Exception e) {
			log.error("open connection:" + e.getStackTrace());
		}
		try {
			if (out != null)
				out.close();
			out = null;
		} catch (Exception e) {
			log.error("open connection:" + e.getStackTrace());
		}
		try {
			if (socket != null)
				socket.close();
			socket = null;
		} catch (Exception e) {
			log.error("open connection:" + e.getStackTrace());
		}
		return false;

	}

	/**
	 * Returns at once if no connection is marked open. Otherwise it clears the flag first and
	 * closes the input, the output and the socket in separate try blocks, so one failing close
	 * does not skip the others.
	 */
	public void closeConnection() {

		log.info("closing connection ...");

		if (!connectionOpened) {
			log.warn("closing connection ...but not opened");
			return;
		}

		connectionOpened = false;

		try {
			socket.shutdownInput();
		} catch (Exception e) {
			log.error("close connection:" + e.getStackTrace());
		}
		try {
			if (in != null)
				in.close();
			in = null;
		} catch (Exception e) {
			log.error("close connection:" + e.getStackTrace());
		}
		try {
			if (out != null)
				out.close();
			out = null;
		} catch (Exception e) {
			log.error("close connection:" + e.getStackTrace());
		}
		try {
			if (socket != null)
				socket.close();
			socket = null;
		} catch (Exception e) {
			log.error("close connection:" + e.getStackTrace());
		}
	}

	/**
	 * Starts the receive thread only when an input stream exists. The thread sets the socket
	 * timeout to 0, so later blocking reads have no time limit.
	 */
	public void initMainObjects() {

		if (log.isDebugEnabled()) {
			log.debug("initMainObjects");
		}

		try {
			if (in != null) {
				receiveTask = new ReceiveTask();
				receiveTask.start();
			}
		} catch (Exception e) {
			log.error("initMainObjects:" + e.getStackTrace());
		}

	}

	/**
	 * Takes a single read of up to 21 bytes with a 10 s timeout. Positions it did not fill remain
	 * zero from the new buffer. It returns true for either the application pattern or the boot
	 * pattern, and false for anything else, a timeout or an error.
	 */
	public boolean getControllerDEVID() {
		byte[] buffer = new byte[5000];
		int i = 0, count = 0;
		
		try {
			socket.setSoTimeout(10000);

			if ((count = in.read(buffer, i, 21)) > 0) {
				if (buffer[0] == 2 && buffer[2] == 21 && buffer[4] == 0
						&& buffer[5] == 19) { /* ETH CPU_ETH msg*/
					// Worked example with buffer[10]=0x0D and buffer[11]=0x45: (0x0C>>2)*100=300,
					// ((1<<3)|2)*10=100, 0x45&0x1F=5, giving 405.
					mainCPUVer = (((buffer[10]&0x7C)>>2)*100)+(((buffer[10]&0x03)<<3)|((buffer[11]&0xE0)>>5))*10+(buffer[11]&0x1F);
					f_isInBoot=false;
				}
				else if(buffer[0] == 2 && buffer[2] == 21 && buffer[3] == 3&& buffer[4] == 0
						&& buffer[5] == 1&& buffer[6] == 10) {// boot msg
					f_isInBoot=true;
				} else
					return false;
				return true;
			}
			return false;
		} catch (SocketException e) {
			log.error("getControllerDEVID:" + e.getStackTrace());
		} catch (SocketTimeoutException e) {
			log.error("getControllerDEVID:" + e.getStackTrace());
		} catch (Exception e) {
			log.error("getControllerDEVID:" + e.getStackTrace());
		}
		return false;
	}

	/**
	 * Reads up to 1000 bytes with a 10 s timeout and accepts only a nine-byte match; buffer[6] is
	 * compared with -1 because a Java byte of 0xFF is signed.
	 */
	public boolean getControllerCOMMTEST() {
		byte[] buffer = new byte[5000];
		int i = 0, count = 0;
		
		try {
			socket.setSoTimeout(10000);

			count = in.read(buffer, i, 1000);
							
			if (log.isDebugEnabled())
			for(int j=0;j<10;j++) {
				log.debug(Integer.toHexString(buffer[j]&0xFF));				
			}
			if (log.isDebugEnabled())
				log.debug(" time : "+System.currentTimeMillis());
			if (count > 0) {
				if(buffer[0] == 2 && buffer[2] == 21 && buffer[3] == 5&& buffer[4] == 0
						&& buffer[5] == 0x11&& buffer[6] == -1&& buffer[7] == 0x55&& buffer[8] == (byte) 0xAA) // boot msg
					return true;
				else
					return false;
			} else
				return false;
		} catch (SocketException e) {
			log.error("getControllerCOMMTEST:" + e.getStackTrace());
		} catch (SocketTimeoutException e) {
			log.error("getControllerCOMMTEST:" + e.getStackTrace());
		} catch (Exception e) {
			log.error("getControllerCOMMTEST:" + e.getStackTrace());
		}
		return false;
	}

	/**
	 * Tries MAIN_PORT plus the identification read. If that fails, it resets once and repeats, and
	 * after a second failure it closes the connection.
	 */
	public boolean initConnection() {

		boolean ok = false;
		if (openConnection(MAIN_PORT)) {
			if (getControllerDEVID()) {
				ok = true;
			}
		}
		if (ok)
			return true;
		if (resetController()) {
			if (openConnection(MAIN_PORT)) {
				if (getControllerDEVID()) {
					return true;
				}
			}
		}
		closeConnection();
		return false;
	}

	/**
	 * A fallback path runs when PROG_PORT does not answer the test. It resets, reconnects on
	 * MAIN_PORT and needs the controller to report boot mode. Only then does it close and try
	 * PROG_PORT again.
	 */
	public boolean initBootConnection() {
		boolean ok=false;
		closeConnection();
		if (openConnection(PROG_PORT)) {
			log.info("CPU: connection opened on "+PROG_PORT);
			if (getControllerCOMMTEST()) {
				ok = true;
				log.info("CPU: commtest received");
			}
		}
		if (ok)
			return true;
		else
		{
			if (resetController()) {
				if (initConnection() && f_isInBoot) {
					closeConnection();
					if (openConnection(PROG_PORT)) {
						if (getControllerCOMMTEST()) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * Succeeds only if, after the ACK is sent, a read returns end of stream within ten attempts.
	 * Each read may block up to 10 s, and a timeout ends the attempt with failure. On success it
	 * sleeps another 10 s before returning true and leaves the socket open. On failure it closes
	 * the connection.
	 */
	public boolean resetController() {
		int succ = -1;
		byte[] buffer = new byte[5000];
		int i = 0, count = 0, n = 0;
		try {

			log.info("resetting CPU_ETH");
			closeConnection();
			// Pause after closing so the controller can accept the reset connection.
			Thread.sleep(2000);
			if (openConnection(RESET_PORT)) {
				boolean end = false;
				socket.setSoTimeout(10000);

				if ((count = in.read(buffer, i, 21)) > 0) {
					if (buffer[0] == 2 && buffer[2] == 21 && buffer[4] == 0
							&& buffer[5] == 19) {
						out.write(CMD_ACK_ETH);
						// Each pass reads up to 100 bytes and sleeps 50 ms; n caps the polling at
						// ten reads.
						while (!end && n < 10) {
							count = in.read(buffer, i, 100);
							Thread.sleep(50);
							if (count == -1) {
								end = true;
								succ = 1;
							}
							n++;
						}
					}
				}
			} else {
				return false;
			}
		}
		catch(InterruptedException e) {
			log.error("resetController:" + e.getStackTrace());
		}
		catch (SocketException e) {
			log.error("resetController:" + e.getStackTrace());
		} catch (SocketTimeoutException e) {
			log.error("resetController:" + e.getStackTrace());
		} catch (Exception e) {
			log.error("resetController:" + e.getStackTrace());
		}
		if (succ != -1) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			closeConnection();
			return false;
		}
	}

	/**
	 * Source 0, 1 or 2 selects the command. Any other value writes nothing but still waits. The
	 * result is the ACK value (0), a NAK code, or -1 on timeout or a write failure.
	 */
	public int sync_set_upgrade_mode(int source) {

		int cmdDelay = 5 * 1000;
		
		try {
			// Writing while holding the monitor keeps the receive thread's unlock, which needs the
			// same monitor, from running until wait releases it, so a fast reply cannot slip in
			// before the wait begins.
			synchronized (cmd_sync_ack) {
				if (source == 0) { // CPU
					out.write(CMD_UPGRADE_FIRM_MAIN_CPU);
				} else if (source == 1) { // Main FPGA
					out.write(CMD_UPGRADE_FIRM_MAIN_FPGA);
				} else if (source == 2) { // Rescue FPGA in CPU
					out.write(CMD_UPGRADE_FIRM_RESCUE_FPGA);
				}
				return cmd_sync_ack.lock(cmdDelay);
			}
		} catch (Exception e) {
			log.error("UPGRADE_FIRM error" + e.getStackTrace());
			client.updateCommunicationStatusETH(0);
		}
		return -1;
	}

	/**
	 * The waited-for result is 0 when the version report arrives, which also updates mainFPGAVer,
	 * or a NAK code. It is -1 on timeout.
	 */
	public int sync_get_ext_prog_version() {

		int cmdDelay = 5 * 1000;
		
		try {
			synchronized (cmd_sync_msg) {
				out.write(CMD_GET_EXT_PROG_VERSION);
				return cmd_sync_msg.lock(cmdDelay);
			}
		} catch (Exception e) {
			log.error("GET_EXT_PROG_VERSION error" + e.getStackTrace());
			client.updateCommunicationStatusETH(0);
		}
		return -1;
	}
	
	/**
	 * Same wait pattern as sync_set_upgrade_mode, with a 5 s limit.
	 */
	public int sync_return_to_app() {

		int cmdDelay = 5 * 1000;
		try {
			synchronized (cmd_sync_ack) {
				out.write(CMD_RETURN_TO_APPLICATION);
				return cmd_sync_ack.lock(cmdDelay);
			}
		} catch (Exception e) {
			log.error("RETURN_TO_APPLICATION error" + e.getStackTrace());
			client.updateCommunicationStatusETH(0);
		}
		return -1;
	}
		
	/**
	 * Waits without sending anything. Because lock resets the value to -1 before waiting, only a
	 * reply decoded during the wait is returned.
	 */
	public int sync_get_unsolicited(int timeout) {

		try {
			return cmd_sync_ack.lock(timeout);
		} catch (Exception e) {
			log.error(" unsolicited timeout error" + e.getStackTrace());
			client.updateCommunicationStatusETH(0);
		}
		return -1;
	}

	/**
	 * Sends caller-built bytes. In upgrade mode the returned value is the single reply byte, where
	 * 0xFF shows up as -1, the same value a timeout gives.
	 */
	public int sync_set_upgrade_data(byte[] data, int cmdDelay) {

		try {
			synchronized (cmd_sync_ack) {
				out.write(data);
				return cmd_sync_ack.lock(cmdDelay);
			}
		} catch (IOException e) {
			log.error("CPU: data sending error" + e.getStackTrace());
			client.updateCommunicationStatusETH(0);
		} catch (InterruptedException e) {
			log.error("CPU: data sending error" + e.getStackTrace());
			client.updateCommunicationStatusETH(0);
		}
		return -1;
	}

	/**
	 * Wait/notify handoff carrying one int from the receive thread to the waiting caller. An
	 * unlock that arrives while nobody waits is overwritten by the next lock.
	 */
	class CommandSyncObject {

		volatile int retur = -1;

		/**
		 * Returns the value set by an unlock during the wait, or -1 if the wait ends without one.
		 */
		public final synchronized int lock(int ms) throws InterruptedException {

			retur = -1;
			this.wait(ms);
			return retur;
		}

		/**
		 * Wakes one waiter with 0.
		 */
		public final synchronized void unlock() {

			retur = 0;
			notify();
		}

		/**
		 * Wakes one waiter with val; byte arguments arrive sign-extended.
		 */
		public final synchronized void unlock(int val) {

			retur = val;
			notify();
		}

	}

	/**
	 * Accumulates stream bytes in readBuf. readBytesAvail counts valid bytes, and startByte marks
	 * the next undecoded one while decoding.
	 */
	public class ReceiveTask extends Thread {

		protected boolean task_run = true;
		int tmpcount = 0;
		byte[] readBuf = new byte[10000];
		int readBytesAvail = 0;
		int byteCount = 0;
		int startByte = 0;
		int max = 2048;

		/**
		 * Loops until a read reports end of stream or throws. Every exception reports status 0 to
		 * the client and stops the thread.
		 */
		public void run() {
			try {
				socket.setSoTimeout(0);
			} catch (SocketException e) {
				log.error("ReceiveTask:" + e.getStackTrace());
			}
			while (task_run) {

				try {
					// Appends after bytes kept from an unfinished frame, at most 2048 per read and
					// never past the buffer end.
					tmpcount = in.read(readBuf, readBytesAvail,
							Math.min(max, readBuf.length - readBytesAvail));
					if (tmpcount != -1) {
						readBytesAvail += tmpcount;
						// When everything was consumed, the buffer restarts from 0. Otherwise the
						// partial frame is shifted to the front so the next read completes it.
						if (decode())
							readBytesAvail = 0;
						else if (startByte > 0) {
							// keep only the pending partial message at the start of the buffer
							System.arraycopy(readBuf, startByte, readBuf, 0,
									readBytesAvail - startByte);
							readBytesAvail -= startByte;
							startByte = 0;
						}
					} else
						break;

				} catch (SocketTimeoutException e) {
					client.updateCommunicationStatusETH(0);
					log.error("ReceiveTask 1:" + e.getMessage());
					
					break;
				} catch (SocketException e) {
					client.updateCommunicationStatusETH(0);
					log.error("ReceiveTask 2:" + e.getMessage());
					
					break;
				} catch (Exception e) {
					client.updateCommunicationStatusETH(0);
					log.error("ReceiveTask 3:" + e.getMessage());
					
					break;
				}
			}
			log.info("ReceiveTask : end");

		}

		/**
		 * Returns false as soon as a frame is incomplete, leaving startByte on its first byte. It
		 * returns true, with startByte reset to 0, once all buffered bytes are consumed.
		 */
		protected boolean decode() {

			int len = 0;

			while (startByte < readBytesAvail) {

				// Every byte wakes cmd_sync_ack with its own value and is consumed, known or not.
				if (f_isInUpgrade) {
					if (log.isDebugEnabled())
						log.debug("CPU decode: we are in upgrade: we handle upgrade protocol");
					// msg:
					if (readBuf[startByte] == 0) { // acknowledge
						cmd_sync_ack.unlock(readBuf[startByte]);
						startByte ++;
						if (log.isDebugEnabled())
							log.debug("boot upgrade msg: ACK");
					}
					else if ((readBuf[startByte])==(byte)0xFF) { // error in protocol
						cmd_sync_ack.unlock(readBuf[startByte]);
						startByte ++;
						if (log.isDebugEnabled())
							log.debug("boot upgrade msg: 0xFF");
					} else if(readBuf[startByte]==2) { // msg end
						cmd_sync_ack.unlock(readBuf[startByte]);
						startByte ++;
						if (log.isDebugEnabled())
							log.debug("boot upgrade msg: 0x02");
					}
					else {
						log.warn("boot unknown upgrade msg: "+Integer.toHexString(readBuf[startByte]&0xFF));
						cmd_sync_ack.unlock(readBuf[startByte]);
						startByte ++;
					}
				} else { // no upgrade in progress, incoming msg are from cards
					// At least four bytes are needed, since the payload length sits in byte 3.
					if (startByte + 4 > readBytesAvail)
						return false;
					// Only the low six bits count. A frame spans len + 5 bytes, so byte 3 = 0x42
					// gives len 2 and a 7-byte frame.
					len = (readBuf[startByte + 3] & 0x3F);
					if (readBuf[startByte] == 2 && readBuf[startByte + 2] == 21) {
						// Waits for the whole frame before looking at its contents.
						if (startByte + len + 5 > readBytesAvail)
							return false;

						if (len == 2 && readBuf[startByte + 4] == 0
								&& readBuf[startByte + 5] == 0) {
							// ack on command
							if (log.isDebugEnabled())
								log.debug("CPU_ETH: ACK received");
							
							cmd_sync_ack.unlock();
							startByte+=len + 5;
						} else if (readBuf[startByte + 4] == 0
								&& readBuf[startByte + 5] == 1) { // NAK
							// error on command
							log.error("CPU_ETH: NACK received");
							if (readBuf[startByte + 6] == 0)
								log.error("CPU_ETH: NACK 0 received - CKS error");
							if (readBuf[startByte + 6] == 1)
								log.error("CPU_ETH: NACK 1 received - BUSY");
							if (readBuf[startByte + 6] == 2)
								log.error("CPU_ETH: NACK 2 received - UNKNOWN cmd");
							if (readBuf[startByte + 6] == 4)
								log.error("CPU_ETH: NACK 4 received - OUT of sync");
							if (readBuf[startByte + 6] == 5)
								log.error("CPU_ETH: NACK 5 received - BAD mem block");
							if (readBuf[startByte + 6] == 6)
								log.error("CPU_ETH: NACK 6 received - Unable to execute");
							if (readBuf[startByte + 6] == 0xA)
								log.error("CPU_ETH: NACK 0A received - IN boot code");
							
							// Both monitors are woken with the NAK code because the reply does not
							// show which command waits.
							cmd_sync_msg.unlock(readBuf[startByte + 6]);
							cmd_sync_ack.unlock(readBuf[startByte + 6]);
							
							startByte+=len + 5;
						} else if (readBuf[startByte] == 2
								&& readBuf[startByte + 2] == 21
								&& readBuf[startByte + 3] == 5
								&& readBuf[startByte + 4] == 0
								&& readBuf[startByte + 5] == 0x0f
								&& readBuf[startByte + 6] == 0) {// report
																	// FPGA
																	// ver
							
							mainFPGAVer = (((readBuf[startByte + 7]&0x7C)>>2)*100)+(((readBuf[startByte + 7]&0x03)<<3)|((readBuf[startByte + 8]&0xE0)>>5))*10+(readBuf[startByte + 8]&0x1F);
						
							// mainFPGAVer uses the same three-field arithmetic as mainCPUVer,
							// applied to bytes 7 and 8 of the frame.
							cmd_sync_msg.unlock();
							startByte+=len + 5;
						} else 
							{startByte+=len + 5;
							if (log.isDebugEnabled())
								log.debug("ETH: other msg");
							}
					} else {
						if (log.isDebugEnabled())
						for(int j=0;j<tmpcount;j++) {
							log.debug(Integer.toHexString(readBuf[j]&0xFF));				
						}
						if (log.isDebugEnabled())
						log.debug(" time : "+System.currentTimeMillis());
						if (log.isDebugEnabled())
							log.debug("msg from cards ");
						// Frames not starting with the expected header are still skipped by len +
						// 5, using byte 3 of that frame.
						startByte+=len + 5;
					}
				}

			} // end loop, data completely handle
			startByte = 0;
			return true;
		}
	}
	
	public int getVersionMainCPU() {
		return mainCPUVer;
		
		
	}
	public int getVersionMainFPGA() {
		return mainFPGAVer;
		
	}
	
	public boolean isInBoot() {
		return f_isInBoot;
	}
	

	public boolean isInUpgradeMode() {
		return f_isInUpgrade;
	}
	/**
	 * Must be set before upgrade data is sent, because the receive thread chooses its decoding
	 * from this flag.
	 */
	public void setIsInUpgradeMode(boolean val) {
		f_isInUpgrade=val;
	}
}
