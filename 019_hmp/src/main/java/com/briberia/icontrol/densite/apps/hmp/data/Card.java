/*
 * Models one media card server, reached over FTP for its files and over a TCP connection on port
 * 5200 for playback control. The constructor starts a background job that reads card.nfo, then the
 * video and audio essence directories, then the clip files. These fill UID-keyed maps that three
 * lazily created table models read, and an "initialization" property change follows. Every FTP
 * client from getFTPClient must go back through releaseFTPClient, which keeps the active count and
 * status text current; write clients are also tracked so releaseAllFTPCients can cancel them. A
 * daemon thread started by startDensite connects, sends the framed commands queued by cue, play,
 * still, stop and the notification methods, and decodes replies into playback state published
 * through the shared PropertyChangeSupport.
 */
package com.briberia.icontrol.densite.apps.hmp.data;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPMessageListener;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.tools.MTQueue;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/*
  A MEDIA-CARD is accessed through FTP.
  
  The root directory has:
  
   - a card.nfo file
   - the .clip files, one for each clip.
   - a "video" directory with the .vat (attributes), .mj2 (video data)
     and .jpg files of the video essences.
   - an "audio" directory with the .aat (attributes) and .wav (audio data)
     files of the audio essences.
  
   Playback is controlled through the DENSITE connection (port 5200).
*/ 
public class Card { 
	/**
	 * Shared logger; the DENSITE thread, the FTP message listener and the loaders all write to it.
	 */
	private static final Logger log = Logger.getLogger(Card.class);
	/**
	 * Source of the random UID guesses tried first by getAvailableUID.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * FTP login name; the FTP_USER system property overrides the default.
	 */
	public static final String USERNAME 
			= System.getProperty("FTP_USER", "media");

	/**
	 * FTP login password; the FTP_PASSWORD system property overrides the default.
	 */
	public static final String PASSWORD 
			= System.getProperty("FTP_PASSWORD", "FTP_PASSWORD_PLACEHOLDER");

	/**
	 * Compile-time switch read by VideoEssenceTableModel.isCellEditable; while it is false the
	 * Format column is never editable, whatever the other flags say.
	 */
	public static final boolean ALLOW_FRAME_RATE_EDITING = false;

	/**
	 * Upper bound of the UID range; getAvailableUID returns values from 1 up to and including this
	 * number.
	 */
	public static final int MAX_UID = 9999;

	/**
	 * Operation type for getFTPClient; READ clients are allowed in any playback state and are not
	 * tracked in ftpConnections.
	 */
	public static final int READ = 0;

	/**
	 * Operation type for getFTPClient; WRITE clients are refused while isInPlayback is true and
	 * are tracked so releaseAllFTPCients can cancel them.
	 */
	public static final int WRITE = 1;

	/**
	 * Last text published as "ftpConnectionStatus"; only updateConnectionStatus rebuilds it.
	 */
	private String ftpConnectionStatus = "";

	/**
	 * Last command seen by the FTP message listener; it feeds the status text and the QUIT test in
	 * updateConnectionStatus.
	 */
	private String ftpLastCommand = "";

	/**
	 * Last reply seen by the listener; it is emptied on each new command, so the status never
	 * pairs a command with the reply to an earlier one.
	 */
	private String ftpLastReply = "";

	/**
	 * Number of clients handed out by getFTPClient minus those passed to releaseFTPClient; shown
	 * in the status text.
	 */
	private int ftpConnectionCount = 0;

	/**
	 * WRITE clients that are still open; releaseFTPClient removes them and releaseAllFTPCients
	 * iterates over a copy.
	 */
	private Vector ftpConnections = new Vector();

	/**
	 * Name of the card (stored in card.nfo). 
	 */
	private String name = "<unassigned>";

	/**
	 * IP address of the card server.
	 */
	private String address;

	private String frameAddress;

	/**
	 * Configured slot for the card.
	 */
	private int slot = -1;

	/**
	 * Total disk size (stored in card.nfo).
	 */
	private long diskSize;

	/**
	 * Table model for the list of clips.
	 */
	private ClipTableModel clipTable;

	/**
	 * Clip map (clips are stored indexed by their UIDs).
	 */
	private Map clips = Collections.EMPTY_MAP;

	/**
	 * Total size of the clip files.
	 */
	private long clipSize = 0L;

	/**
	 *  Corrupted clips found by loadClips, UID mapped to the file name.
	 *  Used by deleteCorruptedClips to remove them.
	 */
	public HashMap corruptedClips = new HashMap();

	/**
	 * Playback status: -1=unknown, 0=STOP, 1=PAUSE, 2=PLAY, 3=clip cued.
	 */
	private int playbackStatus = -1;

	/**
	 * Current clip ID.
	 */
	private int currentClipId = -2;
	/**
	 * Cued clip ID.
	 */
	private int cuedClipId = -2;

	/**
	 * Last Error code.
	 */
	private int lastError = -1;
	/**
	 * Audio option status: -1=unknown, otherwise bit 0 of the CARD_OPTIONS message.
	 */
	private int audioOption = -1;

	/**
	 * Whether editing is allowed.
	 */
	private boolean allowEditing = true;

	/**
	 * Whether audio editing is allowed.
	 */
	private boolean allowAudioEditing = false;

	/**
	 * Model for the data table of video essences.
	 */
	private VideoEssenceTableModel videos2Table;

	/**
	 * Video essence map (indexed by their UIDs).
	 */
	Map videos = Collections.EMPTY_MAP;

	/**
	 * Size of the "video" directory.
	 */
	private long videoSize = 0L;

	/**
	 *  Corrupted video essences found by loadVideoEssences, UID mapped to the file name.
	 *  Used by deleteVideoCorruptedEssences to remove them.
	 */
	public HashMap corruptedVideoEssences = new HashMap();

	/**
	 *  Corrupted audio essences found by loadAudioEssences, UID mapped to the file name.
	 *  Used by deleteAudioCorruptedEssences to remove them.
	 */
	public HashMap corruptedAudioEssences = new HashMap();

	/**
	 * Model for the data table of audio essences.
	 */
	private AudioEssenceTableModel audios2Table;

	/**
	 * Audio essence map (indexed by their UIDs).
	 */
	Map audios = Collections.EMPTY_MAP;

	/**
	 * Size of the "audio" directory.
	 */
	private long audioSize = 0L;

	AudioEssence dummyEssence = null;

	/**
	 * Carries every event this class fires: vdcpConnectionStatus, ftpConnectionStatus, hostname,
	 * diskSize, slot, initialization, playbackStatus, currentClipId, cuedClipId, playbackError and
	 * audioOption.
	 */
	public PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Both loops of the DENSITE thread keep running while this is true; once it is false the
	 * thread reports "Stopping" and then waits before the outer loop ends.
	 */
	protected boolean densiteRunning = true;

	/**
	 * Hand-off between the threads that build commands and the DENSITE thread; only that thread
	 * writes to the socket, so producers never block on the network.
	 */
	private MTQueue densiteQueue = new MTQueue();

	/**
	 * Connection colour read from other threads, hence volatile: gray before the thread runs,
	 * yellow while connecting or after a missed reply, green when connected, red after an error.
	 */
	private volatile Color densiteConnected = Color.GRAY;
	private String densiteConnectionStatus = "DENSITE";

	/**
	 * Reused for every socket read; a single read can hold several messages back to back, and
	 * decode walks them one by one.
	 */
	private byte[] readBuffer = new byte[1440];
	private int byteCount = 0;
	/**
	 * Last PLAYBACK_MODE payload, kept by _111F.
	 */
	private byte[] playBackModeBytes;
	/**
	 * Taken from bytes 1 and 2 of the DEV_ID message; until then both stay -1, and commands built
	 * earlier carry -1 in their address bytes.
	 */
	private byte sourceID = -1;
	private byte destinationID =-1;
	/**
	 * Playback states; each one also indexes its label in CLIP_STATUS, so 2 shows "Playing...".
	 */
	public static final int CLIP_STOPPED = 0;
	public static final int CLIP_PAUSED = 1;
	public static final int CLIP_PLAYING = 2;
	public static final int CLIP_CUED = 3;
	public static final String[] CLIP_STATUS = {
			"Stopped", "Paused", "Playing...", "Cued"
	};

	/**
	 * Read timeout in milliseconds after a command has been sent; the catch in the inner loop
	 * compares against this value to tell a missing reply from idle silence.
	 */
	public static final int MSG_TIMEOUT = 3000;
	/**
	 * Milliseconds the DENSITE thread waits on the queue before it goes on to read the socket
	 * without sending anything.
	 */
	public static final int QUEUE_TIMEOUT = 100;
	/**
	 * Read timeout in milliseconds while nothing was sent, so an idle read returns quickly and the
	 * queue is polled again.
	 */
	public static final int SOCKET_TIMEOUT = 900;

	/**
	 * Indexed by lastError; _111F maps any code above 14 to 15, the final entry.
	 */
	public static final String[] PLAYBACK_ERROR = {
			"No error.",
			"ERROR: Invalid data in sent command.",
			"ERROR: Unknown command.",
			"ERROR: Received other command than STOP during the cueing of the clip.",
			"ERROR: Invalid clip.",
			"ERROR: Received a PAUSE command while in CUE.",
			"ERROR: Attempt to cue a clip with a different format than the playing clip (you must send a STOP before).",
			"ERROR: Received a PLAY command while already in PLAY and no clip cued.",
			"ERROR: Received a PAUSE command while already in PAUSE state.",
			"ERROR: Received a command other than CUE while in STOP state.",
			"ERROR: Reference mismatch.",
			"ERROR: Genlock glitch.",
			"ERROR: No reference.",
			"ERROR: Codec programmation failed.",
			"ERROR: Read video essence file failed.",
			"ERROR: Unknown error type."
	};

	/**
	 * Runs the DENSITE session: connect, wait for the DEV_ID greeting, then loop sending one
	 * queued command at most and reading one reply per pass. When the session fails it reports
	 * red, sleeps and reconnects. Playback state is updated only through decode on this thread.
	 */
	public Thread densiteConnectionHandler = new Thread("DENSITE connection") {
		public void run() {
			while (densiteRunning) {
				try {
					log.info("DENSITE THREAD starting");
					// Yellow stays until the DEV_ID greeting or any later read succeeds.
					densiteConnected = Color.YELLOW; //Warning mode
					String oldStatus = densiteConnectionStatus;
					densiteConnectionStatus = "DENSITE: Attempting to connect";
					pcs.firePropertyChange("vdcpConnectionStatus", oldStatus, densiteConnectionStatus);

					// Blocks until connected; a refused or unreachable host throws to the outer
					// catch, which reports red and retries after the pause.
					Socket vdcpSocket = new Socket(address, 5200);
					OutputStream vdcpSocketOutput = vdcpSocket.getOutputStream();
					InputStream vdcpSocketInput = vdcpSocket.getInputStream();

					// listen for DEV_ID
					byteCount = vdcpSocketInput.read(readBuffer);
					// The first read is expected to be the DEV_ID message (0x02 at byte 0, 0x00
					// 0x13 at bytes 4 and 5). If it is not, the IDs stay -1, the state stays
					// yellow, and the first good read in the inner loop turns it green.
					if (readBuffer[0] == 0x02 && readBuffer[4] == 0x00 && readBuffer[5] == 0x13) {
						// DEV_ID received
						log.info("DENSITE - DEV_ID received");
						densiteConnected = Color.GREEN;
						log.info("DENSITE: CONNECTED");
						oldStatus = densiteConnectionStatus;
						densiteConnectionStatus = "DENSITE: Connected";
						pcs.firePropertyChange("vdcpConnectionStatus", oldStatus, densiteConnectionStatus);
						// Commands built later put destinationID at index 1 and sourceID at index
						// 2, and decode accepts only messages whose byte 2 equals destinationID.
						sourceID = readBuffer[1];
						destinationID = readBuffer[2];
						// Both calls only queue requests; this same thread sends them on its next
						// passes, and decode handles the replies.
						getPlaybackMode(); // fetch immediate the playback status for displays
						getCardOptions(); // fetch immediate options status for displays
					}

					while (densiteRunning) {
						// sends next vdcp command
						byte[] cmd = (byte[]) densiteQueue.get(QUEUE_TIMEOUT);
						if (cmd == null) {
							// no commands to send
							if (vdcpSocket.isClosed()) {
								throw new IOException("Socket was closed");
							}
							// reset socket timeout
							vdcpSocket.setSoTimeout(SOCKET_TIMEOUT);
						} else {

							// The timeout is set before writing so the catch can check
							// getSoTimeout and know that this read was waiting for a reply.
							vdcpSocket.setSoTimeout(MSG_TIMEOUT);
							vdcpSocketOutput.write(cmd); // sends next vdcp command if exist
							vdcpSocketOutput.flush();
						}

						// listen for response
						for (int j = 0; j < readBuffer.length; j++)
							readBuffer[j] = 0;
						// The buffer was zeroed just above, so decode never sees leftover bytes
						// from an earlier, longer read.
						try {
							byteCount = vdcpSocketInput.read(readBuffer);
							// A return of -1 means the card closed the stream; the exception ends
							// the session and leads to a reconnect after the pause.
							if (byteCount < 0) {
								throw new IOException("Connection closed by remote device");
							}
							// Any data that arrives while yellow, after a missed reply or a
							// connect without DEV_ID, brings the state back to green.
							if (densiteConnected == Color.YELLOW) {
								densiteConnected = Color.GREEN;
								log.info("DENSITE: CONNECTED");
								oldStatus = densiteConnectionStatus;
								densiteConnectionStatus = "DENSITE: Connected";
								pcs.firePropertyChange("vdcpConnectionStatus", oldStatus, densiteConnectionStatus);
							}
							if (!decode(readBuffer, byteCount)) {
							}
						} catch (SocketTimeoutException xcpt) {
							// Only a timeout after a command counts as a fault; it sets yellow but
							// keeps the socket and goes on looping. Idle timeouts pass silently.
							if (vdcpSocket.getSoTimeout() == MSG_TIMEOUT) { // a command was sent but got no response
								log.error("vdcpConnectionHandler.run - timeout, no response", xcpt);
								densiteConnected = Color.YELLOW;
								oldStatus = densiteConnectionStatus;
								densiteConnectionStatus = "DENSITE: Warning: " + xcpt.getMessage();
								pcs.firePropertyChange("vdcpConnectionStatus", oldStatus, densiteConnectionStatus);
							}
						}
					}

				} catch (java.net.SocketTimeoutException xcpt) {
					// Any timeout that escapes the inner handling ends the session, like the
					// general case below, but is logged on its own.
					log.error("vdcpConnectionHandler.run - timeout", xcpt);
					densiteConnected = Color.RED;
					String oldStatus = densiteConnectionStatus;
					densiteConnectionStatus = "DENSITE: Error: " + xcpt.getMessage();
					pcs.firePropertyChange("vdcpConnectionStatus", oldStatus, densiteConnectionStatus);
				} catch (Exception xcpt) {
					log.error("vdcpConnectionHandler.run", xcpt);
					densiteConnected = Color.RED;
					String oldStatus = densiteConnectionStatus;
					densiteConnectionStatus = "DENSITE: Error: " + xcpt.getMessage();
					pcs.firePropertyChange("vdcpConnectionStatus", oldStatus, densiteConnectionStatus);
				}

				// Red is set after every session end, including the case where densiteRunning was
				// cleared.
				densiteConnected = Color.RED;
				if (!densiteRunning) {
					String oldStatus = densiteConnectionStatus;
					densiteConnectionStatus = "DENSITE: Stopping";
					pcs.firePropertyChange("vdcpConnectionStatus", oldStatus, densiteConnectionStatus);
				}

				try {
					// Waits 6666 ms before reconnecting; an interrupt ends the thread for good
					// instead of retrying.
					Thread.sleep(6666);
				} catch (InterruptedException xcpt) {
					log.error("vdcpConnectionHandler.run", xcpt);
					return;
				}
			}
		}

		/**
		 * @param readBuf
		 * @param readBytesAvail
		 * @return true if successful. 
		 */
		protected boolean decode(byte[] readBuf, int readBytesAvail) {
			// Walks the buffer one message at a time. Each message takes byteCount + 5 bytes: STX,
			// two IDs and the count byte, then byteCount bytes, then one checksum. For example, a
			// PLAYBACK_MODE with count 8 takes 13 bytes; the 8 bytes from startByte+4 are copied
			// and startByte moves on by 13. Every branch advances by the same amount, so a message
			// that is skipped still keeps the walk aligned.
			int startByte = 0;
			try {
				while (startByte < readBytesAvail) {
					// Only the low six bits count, so a length runs from 0 to 63 and the top two
					// bits are ignored.
					int byteCount = readBuf[startByte + 3] & 0x3F; // extract byte count 
					// A message with the wrong start byte or another destination is skipped by its
					// stated length, which relies on byte 3 still being a length.
					if (readBuf[startByte] == 0x02 && readBuf[startByte + 2] == destinationID) { // STX=0x02, destination ID 
						// A message cut off by the end of the read is dropped together with the
						// rest of the buffer; its bytes are not kept for the next read.
						if (startByte + byteCount + 5 > readBytesAvail) {
							log.error("DENSITE - decode: missing bytes in received message");
							return false;
						}
						// 0x00 0x00 is an ACK; 0x00 0x01 is a NACK with its reason at byte 6.
						if (readBuf[startByte + 4] == 0x00 && readBuf[startByte + 5] == 0x00) {
							// decode ack message
							log.info("DENSITE - decode: ACK received");
							startByte += byteCount + 5;
						} else if (readBuf[startByte + 4] == 0x00 && readBuf[startByte + 5] == 0x01) {
							// decode NACK message
							switch (readBuf[startByte + 6]) {
								case 0 :
									log.error("DENSITE - decode: NACK 0 received - CKS error");
									break;
								case 1 :
									log.error("DENSITE - decode: NACK 1 received - BUSY");
									break;
								case 2 :
									log.error("DENSITE - decode: NACK 2 received - UNKNOWN cmd");
									break;
								default :
									log.error("DENSITE - decode: NACK " + readBuf[startByte + 6] + " received");
									break;
							}
							startByte += byteCount + 5;
						} else if (readBuf[startByte + 4] == 0x11 && readBuf[startByte + 5] == 0x1F && byteCount == 8) {
							// decode PLAYBACK_MODE message
							log.info("DENSITE - decode: PLAYBACK_MODE message received");
							// The payload starts at the opcode, so _111F finds its fields from
							// index 2 on. Only a count of exactly 8 matches; any other size falls
							// through to the "unused" branch.
							byte[] message = new byte[byteCount];
							System.arraycopy(readBuf, startByte + 4, message, 0, byteCount);
							_111F(message);
							startByte += byteCount + 5;
						} else if (readBuf[startByte + 4] == 0x11 && readBuf[startByte + 5] == 0x54 && byteCount == 3) {
							// decode CARD_OPTIONS message
							log.info("DENSITE - decode: CARD_OPTIONS message received");
							// The same copy for CARD_OPTIONS; only a count of exactly 3 matches,
							// and _1154 reads index 2.
							byte[] message = new byte[byteCount];
							System.arraycopy(readBuf, startByte + 4, message, 0, byteCount);
							_1154(message);
							startByte += byteCount + 5;
						} else {
							log.info("DENSITE - decode: unused message received: " + Integer.toHexString(readBuf[startByte + 4]) + Integer.toHexString(readBuf[startByte + 5]));
							startByte += byteCount + 5;
						}
					} else {
						log.info("DENSITE - decode: message with bad header received - source=" + Integer.toHexString(readBuf[startByte + 2]) + " opcode=" + Integer.toHexString(readBuf[startByte + 4]) + Integer.toHexString(readBuf[startByte + 5]));
						startByte += byteCount + 5;
					}
				}
				return true;
			} catch (Exception e) {
				log.error("DENSITE - decode -", e);
				return false;
			}
		}
	};

	/**
	 * The loaders run on a pool thread in a fixed order: card info, video essences, audio
	 * essences, then clips, so the essence maps are assigned before the clips are read. Each
	 * loader catches its own FTP and I/O errors, so "initialization" fires even after a failed
	 * step. The DENSITE thread is not started here; call startDensite separately.
	 */
	public Card(String ip) {
		address = ip;
		ftpConnections.clear();
		ThreadPool.start(new Runnable() {
			public void run() {
				log.info("Card-ThreadPool.start-RUNNING");
				loadCardInfo();
				loadVideoEssences();
				loadAudioEssences();
				loadClips();
				pcs.firePropertyChange("initialization", "false", "true");
			}
		}, "Loading card data");
	}

	// starts vdcp connection thread
	public void startDensite() {
		// A daemon thread does not keep the JVM alive. Thread.start may run only once, so a second
		// startDensite call throws IllegalThreadStateException.
		densiteConnectionHandler.setDaemon(true);
		densiteConnectionHandler.start();
	}

	/**
	 * Opens a connection to this MEDIA-CARD's server and returns an FTPClient object
	 * used by all FTP transfers. The connection must be closed with release
	 * when the client is done with it.
	 * @return An FTP client.
	 */

	public FTPClient getFTPClient(int operationType) throws IOException, FTPException {
		// Writes are refused while paused, playing or cued (status above 0); unknown (-1) and
		// stopped (0) allow them. Reads are never refused.
		if (operationType == WRITE && playbackStatus > 0) {
			throw new IOException("FTP connection is not allowed in playback mode");
		}
		// The count and status change before the connection is attempted.
		ftpConnectionCount++;
		updateConnectionStatus();
		FTPClient ftp = new FTPClient();
		if (operationType == WRITE) {
			// Only WRITE clients are tracked, so releaseAllFTPCients cannot reach READ clients.
			ftpConnections.add(ftp);
		}
		log.info("getFTPClient - new FTP connection created, ftpConnections =#" + ftpConnections.size());
		// Every command and reply goes into the status fields and fires a status event; the
		// password is masked in the log line.
		ftp.setMessageListener(new FTPMessageListener() {
			public void logCommand(String s) {
				// never log the password
				log.info("FTP >> " + (s != null && s.startsWith("PASS") ? "PASS ********" : s));
				ftpLastCommand = s;
				ftpLastReply = "";
				updateConnectionStatus();
			}
			public void logReply(String s) {
				log.info("FTP << " + s);
				ftpLastReply = s;
				updateConnectionStatus();
			}
		});
		ftp.setRemoteHost(address);
		ftp.connect();
		ftp.login(USERNAME, PASSWORD);
		// Binary mode keeps file bytes unchanged in both directions.
		ftp.setType(FTPTransferType.BINARY);

		return ftp;
	}

	/**
	 * Closes the FTP connection.
	 * @param ftp The client to be closed.
	 */

	public void releaseFTPClient(FTPClient ftp) {
		// A null client is ignored and the count is left as it is, so callers can release in
		// finally even when getFTPClient threw before assigning.
		if (ftp != null) {
			try {
				ftp.quit();
			} catch (IOException xcpt) {
				log.error("release", xcpt);
			} catch (FTPException xcpt) {
				log.error("release", xcpt);
			} finally {
				// Done in finally so the count and the tracking list shrink even when QUIT fails.
				ftpConnectionCount--;
				// remove the client from the connection queue.
				if (ftpConnections.contains(ftp)) {
					log.info("releaseFTPClient ftpConnections BEFORE=#" + ftpConnections.size());
					ftpConnections.remove(ftp);
					log.info("releaseFTPClient ftpConnections AFTER =#" + ftpConnections.size());
				}
				updateConnectionStatus();
			}
		}
	}

	/**
	 * Does nothing for READ or when no WRITE clients are open. Otherwise each tracked client has
	 * its transfer cancelled if connected and is then released, which sends QUIT and removes it
	 * from the list.
	 */
	public void releaseAllFTPCients(int state) {
		if (state == READ || ftpConnections.isEmpty())
			return;

		log.info("releaseAllFTPCients EXECUTING for state #" + state);

		FTPClient ftp;
		// iterate over a copy, releaseFTPClient removes the client from the connection queue
		Enumeration e = new Vector(ftpConnections).elements();
		while (e.hasMoreElements()) {
			ftp = (FTPClient) e.nextElement();
			if (ftp != null) {
				if (ftp.connected()) {
					ftp.cancelTransfer();

				}
				releaseFTPClient(ftp);

			}

		}
	}

	/**
	 * After a successful QUIT (last command ends with QUIT and the reply starts with 221), only
	 * the count is shown; otherwise the last command and reply are appended, for example "FTP: 2
	 * active connections, <command>, <reply>". An event fires on every call.
	 */
	private void updateConnectionStatus() {
		String oldValue = ftpConnectionStatus;
		if (ftpLastCommand != null
				&& ftpLastReply != null
				&& ftpLastCommand.endsWith("QUIT")
				&& ftpLastReply.startsWith("221")) {
			ftpConnectionStatus = "FTP: " + ftpConnectionCount + " active connections.";
		} else {
			ftpConnectionStatus = "FTP: " + ftpConnectionCount + " active connections, " + ftpLastCommand + ", " + ftpLastReply;
		}
		pcs.firePropertyChange("ftpConnectionStatus", oldValue, ftpConnectionStatus);
	}

	public String getName() {
		return name;
	}

	/**
	 * Fires under the property name "hostname", not "name".
	 */
	public void setName(String name) {
		String oldName = this.name;

		this.name = name;
		pcs.firePropertyChange("hostname", oldName, name);

	}

	/**
	 * PropertyChangeSupport skips the event when the old and new values are equal, so setting the
	 * same size is silent.
	 */
	public void setDiskSize(long size) {
		Long oldSize = new Long(this.diskSize);

		this.diskSize = size;
		pcs.firePropertyChange("diskSize", oldSize, new Long(size));
	}

	public String getAddress() {
		return address;
	}

	public String getFrameAddress() {
		return frameAddress;
	}

	/**
	 * Stays -1 until loadCardInfo has read SLOT from card.nfo.
	 */
	public int getSlot() {
		log.debug("getSlot - " + slot);
		return slot;
	}

	public Map getClips() {
		return clips;
	}

	/**
	 * Tries up to 20 random values in 1..MAX_UID, then scans upward from 1 and takes the first
	 * free value. For example, if every random pick hits a used UID and keys 1 and 2 are taken,
	 * the result is 3. Any type other than "video" or "audio" checks the clip keys. The UID is not
	 * reserved, so two calls made before either object is stored can return the same value. Throws
	 * once all 9999 values are in use.
	 */
	public int getAvailableUID(String type) {
		int candidate;
		int maxCandidates = 20;
		Set values;
		if ("video".equals(type)) {
			values = videos.keySet();
		} else if ("audio".equals(type)) {
			values = audios.keySet();
		} else {
			values = clips.keySet();
		}
		while (maxCandidates-- > 0) {
			candidate = RANDOM.nextInt(MAX_UID) + 1;
			if (!values.contains(new Integer(candidate))) {
				return candidate;
			}
		}

		// random picks failed, search sequentially
		for (int i = 1; i <= MAX_UID; i++) {
			if (!values.contains(new Integer(i))) {
				return i;
			}
		}
		throw new RuntimeException("No more " + type + " UIDs available");
	}

	public Map getVideoEssences() {
		return videos;
	}

	public Map getAudioEssences() {
		return audios;
	}

	/**
	 * Reads card.nfo as a Properties file. SLOT and MEDIA_PART_SIZE must be present: a missing or
	 * non-numeric value throws NumberFormatException, which is not caught here and reaches the
	 * caller after the client is released. Slot is set first, then size, then name, so a bad size
	 * leaves the name unset. NAME defaults to "<unknown>".
	 */
	public void loadCardInfo() {
		log.info("loadCardInfo");
		FTPClient ftp = null;
		try {
			ftp = getFTPClient(READ);
			byte[] bs = ftp.get("card.nfo");
			Properties props = new Properties();
			props.load(new ByteArrayInputStream(bs));

			setSlot(Integer.parseInt(props.getProperty("SLOT")));

			// Multiplied by 1024 as a long to match the byte sizes that the FTP listings add up;
			// for example 1000000 becomes 1024000000. The value itself is parsed as an int.
			long size = Integer.parseInt(props.getProperty("MEDIA_PART_SIZE")) * 1024L;
			setDiskSize(size);

			String cardName = props.getProperty("NAME", "<unknown>");
			setName(cardName);
		} catch (IOException xcpt) {
			log.error("loadCardInfo", xcpt);
		} catch (FTPException xcpt) {
			log.error("loadCardInfo", xcpt);
		} finally {
			releaseFTPClient(ftp);
		}
	}

	/**
	 * The field changes at once, but the "slot" event is posted to the Swing event thread, so
	 * listeners run there and later than the call.
	 */
	private void setSlot(final int slot) {
		log.info("setSlot - " + slot);
		final int oldSlot = this.slot;
		this.slot = slot;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pcs.firePropertyChange("slot", oldSlot, slot);
			}
		});
	}

	/**
	 * Recomputes all three usage totals from fresh listings. In the root, entries whose size
	 * cannot be read, such as the two directories, are skipped. In video and audio a size failure
	 * aborts the rest and leaves partial totals. Each chdir is paired with a cdup so the client
	 * ends in the root before it is released.
	 */
	public void updateDiskUsage() {
		log.info("updateDiskUsage() executing");
		FTPClient ftp = null;
		try {
			ftp = getFTPClient(READ);
			String[] files = ftp.dir();
			this.clipSize = 0L;
			for (int i = 0; i < files.length; i++) {
				if (!"video".equals(files[i]) && !"audio".equals(files[i])) {
					try {
						this.clipSize += ftp.size(files[i]);
					} catch (FTPException ftpx) {
						// there's an entry in the dir listing that is a not a file
						log.warn("updateDiskUsage - " + files[i], ftpx);

					}
				}
			}
			ftp.chdir("video");
			files = ftp.dir();
			videoSize = 0L;
			for (int i = 0; i < files.length; i++) {
				videoSize += ftp.size(files[i]);
			}
			ftp.cdup();
			ftp.chdir("audio");
			files = ftp.dir();
			audioSize = 0L;
			for (int i = 0; i < files.length; i++) {
				audioSize += ftp.size(files[i]);
			}
			ftp.cdup();
		} catch (IOException xcpt) {
			log.error("updateDiskUsage", xcpt);
		} catch (FTPException xcpt) {
			log.error("updateDiskUsage", xcpt);
		} finally {
			releaseFTPClient(ftp);
		}
	}

	/**
	 * Rebuilds the video map from the "video" listing. An attributes file (.vat) loads only when
	 * its .mj2 partner exists, and an .mj2 without a .vat is recorded as corrupted. For example,
	 * with 12.vat, 12.mj2, 12.jpg, 15.vat and 20.mj2, essence 12 is loaded while 15 and 20 go into
	 * corruptedVideoEssences. A name whose base is not numeric is logged and left out of both
	 * maps.
	 */
	public void loadVideoEssences() {
		log.info("loadVideoEssences");
		FTPClient ftp = null;
		String uid = null;
		boolean found = false;
		try {
			ftp = getFTPClient(READ);
			ftp.chdir("video");
			String[] files = ftp.dir();
			Map list = new HashMap();
			this.videoSize = 0L;
			corruptedVideoEssences.clear();

			for (int i = 0; i < files.length; i++) {
				// Every entry counts toward the size, including .jpg files and unpaired files.
				videoSize += ftp.size(files[i]);
				if (files[i].endsWith(".vat")) {
					try {
						// The base name is the file name without its four-character extension, so
						// "15.vat" gives "15".
						uid = files[i].substring(0, files[i].length() - 4);
						found = false;
						// check that video file exists 
						for (int j = 0; j < files.length; j++) {
							if ((uid + ".mj2").equals(files[j])) {
								found = true;
								break;
							}
						}
						// A missing partner is thrown as NumberFormatException so it takes the
						// same corruption path as unparsable attributes.
						if (!found)
							throw new NumberFormatException();
						VideoEssence video = loadVideoEssence(ftp, files[i]);
						// The UID is taken from the file name and overrides what the attributes
						// set.
						video.setUID(Integer.parseInt(uid));
						list.put(new Integer(video.getUID()), video);

					} catch (NumberFormatException xcpt) {
						log.error("loadVideoEssences - " + files[i]
								+ " appears to be corrupted: throw to garbage collector", xcpt);
						try {
							Integer UID = new Integer(uid);
							if (UID == null)
								log.info("loadVideoEssences - UID=null !!!");
							corruptedVideoEssences.put(new Integer(uid), files[i]);
						} catch (NumberFormatException badName) {
							log.error("loadVideoEssences - " + files[i] + " has no numeric UID", badName);
						}
					}
				} // endif .vat 
			} // end for
			// check that there is no mj2 file with missing vat file (corrupted)
			for (int i = 0; i < files.length; i++) {
				if (files[i].endsWith(".mj2")) {
					uid = files[i].substring(0, files[i].length() - 4);
					found = false;
					// check that attributes file exists 
					for (int j = 0; j < files.length; j++) {
						if ((uid + ".vat").equals(files[j])) {
							found = true;
							break;
						}
					}
					if (!found) { // corrupted *.mj2 file, without *.vat file 
						log.error("loadVideoEssences - " + files[i] + "but " + uid
								+ ".vat file not found: throw to garbage collector");
						try {
							Integer UID = new Integer(uid);
							if (UID == null)
								log.info("loadVideoEssences - UID=null !!!");
							corruptedVideoEssences.put(new Integer(uid), files[i]);
						} catch (NumberFormatException badName) {
							log.error("loadVideoEssences - " + files[i] + " has no numeric UID", badName);
						}
					}
				} // endif .mj2
			} // end for all *.mj2

			// The new map is installed with a single assignment after the scan, so readers see
			// either the old map or the finished one. The table refresh is posted to the Swing
			// event thread.
			videos = list;
			ftp.cdup();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reloadVideoEssences(); // updates table model in data tab dialog
				}
			});
		} catch (IOException xcpt) {
			log.error("loadVideoEssences", xcpt);
		} catch (FTPException xcpt) {
			log.error("loadVideoEssences", xcpt);
		} catch (Exception xcpt) {
			log.error("loadVideoEssences", xcpt);
		} finally {
			releaseFTPClient(ftp);
		}
	}

	/**
	 * Audio counterpart of loadVideoEssences: .aat attributes must pair with a .wav file and the
	 * reverse, mismatches go into corruptedAudioEssences, and the new map replaces the old one
	 * only after a complete scan.
	 */
	public void loadAudioEssences() {
		log.info("loadAudioEssences");
		FTPClient ftp = null;
		String uid = null;
		boolean found = false;
		try {
			ftp = getFTPClient(READ);
			ftp.chdir("audio");
			String[] files = ftp.dir();
			Map list = new HashMap();
			this.audioSize = 0L;
			corruptedAudioEssences.clear();

			for (int i = 0; i < files.length; i++) {
				audioSize += ftp.size(files[i]);
				if (files[i].endsWith(".aat")) {
					try {
						// The four-character extension is stripped, so "7.aat" gives "7".
						uid = files[i].substring(0, files[i].length() - 4);
						found = false;
						// check that audio file exists 
						for (int j = 0; j < files.length; j++) {
							if ((uid + ".wav").equals(files[j])) {
								found = true;
								break;
							}
						}
						// A missing .wav partner reuses the NumberFormatException corruption path.
						if (!found)
							throw new NumberFormatException();
						AudioEssence audio = loadAudioEssence(ftp, files[i]);
						audio.setUID(Integer.parseInt(uid));
						list.put(new Integer(audio.getUID()), audio);

					} catch (NumberFormatException xcpt) {
						log.error("loadAudioEssences - " + files[i]
								+ " appears to be corrupted: throw to garbage collector", xcpt);
						try {
							Integer UID = new Integer(uid);
							if (UID == null)
								log.info("loadAudioEssences - UID=null !!!");
							corruptedAudioEssences.put(new Integer(uid), files[i]);
						} catch (NumberFormatException badName) {
							log.error("loadAudioEssences - " + files[i] + " has no numeric UID", badName);
						}
					}
				} // endif .aat 
			} // end for .aat

			// check that there is no wav file with missing aat file (corrupted)
			for (int i = 0; i < files.length; i++) {
				if (files[i].endsWith(".wav")) {
					uid = files[i].substring(0, files[i].length() - 4);
					found = false;
					// check that attributes file exists 
					for (int j = 0; j < files.length; j++) {
						if ((uid + ".aat").equals(files[j])) {
							found = true;
							break;
						}
					}
					if (!found) { // corrupted .wav file, without *.aat file 
						log.error("loadAudioEssences - " + files[i] + "but " + uid
								+ ".aat file not found: throw to garbage collector");
						try {
							Integer UID = new Integer(uid);
							if (UID == null)
								log.info("loadAudioEssences - UID=null !!!");
							corruptedAudioEssences.put(new Integer(uid), files[i]);
						} catch (NumberFormatException badName) {
							log.error("loadAudioEssences - " + files[i] + " has no numeric UID", badName);
						}
					}
				} // endif .wav
			} // end for all *.wav

			// Installed in one assignment; the table refresh is posted to the Swing event thread.
			audios = list;
			ftp.cdup();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reloadAudioEssences();
				}
			});
		} catch (IOException xcpt) {
			log.error("loadAudioEssences", xcpt);
		} catch (FTPException xcpt) {
			log.error("loadAudioEssences", xcpt);
		} catch (Exception xcpt) {
			log.error("loadAudioEssences", xcpt);
		} finally {
			releaseFTPClient(ftp);
		}
	}

	/**
	 * Loads the properties for a specific video essence.
	 *
	 * <p>The current <i>working directory</i> of the FTP connection must be set
	 * to video prior to calling this method.</p>
	 */

	private VideoEssence loadVideoEssence(FTPClient ftp, String videoUID) throws IOException, FTPException {
		// The second argument is a full file name such as "12.vat", fetched relative to the
		// client's current directory.
		log.info("loadVideoEssence " + videoUID);
		byte[] bs = ftp.get(videoUID);
		Properties props = new Properties();
		props.load(new ByteArrayInputStream(bs));
		return new VideoEssence(this, props);
	}

	/**
	 * Loads the properties for a specific audio essence.
	 *
	 * <p>The current <i>working directory</i> of the FTP connection must be set
	 * to audio prior to calling this method.</p>
	 */

	private AudioEssence loadAudioEssence(FTPClient ftp, String audioUID) throws IOException, FTPException {
		// The second argument is a full file name such as "7.aat", fetched relative to the
		// client's current directory.
		log.info("loadAudioEssence " + audioUID);
		byte[] bs = ftp.get(audioUID);
		Properties props = new Properties();
		props.load(new ByteArrayInputStream(bs));
		return new AudioEssence(this, props);
	}

	/**
	 * Rebuilds the clip map from the root listing and recomputes clipSize from every entry except
	 * the two directories. Each numbered .clip file is parsed. An IOException whose message
	 * contains "corrupted" puts it into corruptedClips; any other IOException just leaves the clip
	 * out. corruptedClips is not cleared here, so entries stay until deleteCorruptedClips.
	 * reloadClips runs on the calling thread, not posted to Swing.
	 */
	public void loadClips() {
		log.info("loadClips");
		FTPClient ftp = null;
		try {
			ftp = getFTPClient(READ);
			String[] files = ftp.dir();
			this.clipSize = 0L;

			Map list = new HashMap();
			String uid = null;
			for (int i = 0; i < files.length; i++) {
				if ("video".equals(files[i]) || "audio".equals(files[i])) {
					// go to next record
				} else {
					try {
						clipSize += ftp.size(files[i]);
					} catch (FTPException ftpx) {
						// there's an entry in the dir listing that is a not a file
						log.warn("loadClips - " + files[i], ftpx);
					}
					if (files[i].endsWith(".clip")) {
						// Strips the five-character ".clip" extension, so "42.clip" gives "42".
						uid = files[i].substring(0, files[i].length() - 5);
						try {
							Integer.parseInt(uid);
						} catch (NumberFormatException xcpt) {
							log.error("loadClips - " + files[i] + " has no numeric UID", xcpt);
							continue;
						}
						try {
							Clip clip = loadClip(ftp, files[i]);
							clip.setUID(Integer.parseInt(uid));
							list.put(new Integer(clip.getUID()), clip);
						} catch (IOException xcpt) {
							if (xcpt.getMessage().indexOf("corrupted") >= 0) {
								log.error("loadClips - The clip " + files[i] + " appears corrupted");
								corruptedClips.put(new Integer(uid), files[i]);
							}
						}
					} // endif .clip
				} // endif essence directory
			}
			this.clips = list;
			reloadClips();
		} catch (IOException xcpt) {
			log.error("loadClips", xcpt);
		} catch (FTPException xcpt) {
			log.error("loadClips", xcpt);
		} finally {
			releaseFTPClient(ftp);
		}
	}

	/**
	 * Loads the properties for a specific clip.
	 */

	private Clip loadClip(FTPClient ftp, String clipName) throws IOException, FTPException {
		// A NumberFormatException from building the Clip becomes an IOException whose message
		// contains "corrupted", the word loadClips looks for; changing that wording stops corrupt
		// clips from being recorded.
		byte[] bs = ftp.get(clipName);
		Properties props = new Properties();
		props.load(new ByteArrayInputStream(bs));
		try {
			return new Clip(this, props);
		} catch (NumberFormatException xcpt) {
			log.warn("loadClip - " + clipName, xcpt);
			throw new IOException("Clip " + clipName + " appears corrupted");
		}
	}

	/**
	 * Table model for playlist.
	 */

	private final class ClipTableModel implements TableModel {
		/**
		 * Registered listeners; reloadClips reads this set directly and sends each one a
		 * whole-table change event.
		 */
		private Set listeners = new HashSet();

		public void addTableModelListener(TableModelListener tml) {
			listeners.add(tml);
		}

		/**
		 * The String class is looked up once and cached in a static field shared by all models.
		 */
		public Class getColumnClass(int col) {
			return stringClass == null
					? (stringClass = classForName("java.lang.String"))
					: stringClass;
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int col) {
			if (col == 0)
				return "ID";
			else if (col == 1)
				return "Name";
			else
				return null;
		}

		public int getRowCount() {
			return clips.size();
		}

		/**
		 * Walks the key iterator row + 1 times, so row 0 gives the first key; each cell costs a
		 * walk through the rows above it. Rows follow HashMap order, which can change after a
		 * reload. A row past the end returns null, and any column other than 0 returns the clip
		 * name.
		 */
		public Object getValueAt(int row, int col) {
			Iterator iter = clips.keySet().iterator();
			Object key = null;

			while (row-- >= 0) {
				if (iter.hasNext()) {
					key = iter.next();
				} else {
					return null;
				}
			}
			if (col == 0) {
				return key;
			} else {
				return ((Clip) clips.get(key)).getName();
			}
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void removeTableModelListener(TableModelListener tml) {
			listeners.remove(tml);
		}

		/**
		 * No cell is editable, so this should not be reached; with assertions enabled it throws
		 * AssertionError, and without them it does nothing.
		 */
		public void setValueAt(Object value, int row, int col) {
			assert false;
		}
	}

	/**
	 * Returns the clips table model. The model is shared between all users of the
	 * current card.
	 */
	public synchronized ClipTableModel getClipListTableModel() {
		// Synchronized lazy creation gives every caller the same instance, whose listener set is
		// the one reloadClips notifies.
		if (clipTable == null) {
			clipTable = new ClipTableModel();
		}
		return clipTable;
	}

	/**
	 * Table model for videos 
	 */

	private class VideoEssenceTableModel implements TableModel {
		/**
		 * Listeners of the single video model, notified by reloadVideoEssences.
		 */
		private Set listeners = new HashSet();

		public void addTableModelListener(TableModelListener listener) {
			listeners.add(listener);
		}

		/**
		 * Number for UID, duration and size, Date for Modified, and String for the rest, so Swing
		 * renderers and sorters treat the columns by type.
		 */
		public Class getColumnClass(int col) {
			switch (col) {
				case 0 : // UID
					return numberClass == null
							? (numberClass = classForName("java.lang.Number"))
							: numberClass;
				case 1 : // description 
					return stringClass == null
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
				case 2 : // duration
					return numberClass == null
							? (numberClass = classForName("java.lang.Number"))
							: numberClass;
				case 3 : // file size 
					return numberClass == null
							? (numberClass = classForName("java.lang.Number"))
							: numberClass;
				case 4 :
					return stringClass == null
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
				case 5 :
					return stringClass == null
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
				case 6 : // modified
					return dateClass == null
							? (dateClass = classForName("java.util.Date"))
							: dateClass;
				default :
					return stringClass == null
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
			}
		}

		public int getColumnCount() {
			return 7; // UID, description, duration, size, format, used in clips, modified
		}

		public String getColumnName(int col) {
			switch (col) {
				case 0 :
					return "File ID";
				case 1 :
					return "Description";
				case 2 :
					return "Duration";
				case 3 :
					return "Size";
				case 4 :
					return "Format";
				case 5 :
					return "Used in clips";
				case 6 :
					return "Modified";
				default :
					return null;
			}
		}

		public int getRowCount() {
			return videos.size();
		}

		/**
		 * The same key walk as the clip model. Column 5 takes the text of the essence's clip
		 * collection and drops its first and last characters, so a bracketed list such as [7, 9]
		 * reads 7, 9.
		 */
		public Object getValueAt(int row, int col) {
			Iterator iter = videos.keySet().iterator();
			Object key = null;

			while (row-- >= 0) {
				if (iter.hasNext()) {
					key = iter.next();
				}
			}
			if (col == 0) {
				return key;
			} else {
				VideoEssence video = (VideoEssence) videos.get(key);

				switch (col) {
					case 1 :
						return video.getDescription();
					case 2 :
						// Duration is shown in seconds as a Float.
						return new Float(video.getDurationInSeconds());
					case 3 :
						return new Long(video.getFileSize());
					case 4 :
						return video.getFormatString();
					case 5 :
						String clipList = ((VideoEssence) videos.get(key)).clips.toString();
						return clipList.substring(1, clipList.length() - 1);
					case 6 :
						return new Date(video.getLastModified());
					default :
						return null;
				}
			}
		}

		public boolean isCellEditable(int row, int col) {
			// Description is editable whenever editing is allowed; Format is editable only with
			// ALLOW_FRAME_RATE_EDITING and only for the four formats listed below.
			if (col == 1 && isEditingAllowed())
				return true;
			if (col == 4 && isEditingAllowed() & ALLOW_FRAME_RATE_EDITING) {
				Object uid = getValueAt(row, 0);
				switch (((VideoEssence) getVideoEssences().get(uid)).getFormat()) {
					case VideoEssence.FORMAT_1080_59_94i :
					case VideoEssence.FORMAT_1080_50i :
					case VideoEssence.FORMAT_720_59_94p :
					case VideoEssence.FORMAT_720_50p :
						return true;
					default :
						return false;
				}
			}
			return false;
		}

		public void removeTableModelListener(TableModelListener listener) {
			listeners.remove(listener);
		}

		/**
		 * The description is compared case-insensitively, so a change of letter case alone is not
		 * saved. A format string is matched against FORMAT_STRINGS and its index becomes the new
		 * format. The essence is committed only after a change, and failures are logged, not
		 * thrown, so the table gives no error.
		 */
		public void setValueAt(Object value, int row, int col) {
			boolean isChanged = false;
			try {
				VideoEssence video = (VideoEssence) videos.get(getValueAt(row, 0));
				if (col == 1) {
					if (!video.getDescription().equalsIgnoreCase((String) value)) {
						video.setDescription((String) value);
						isChanged = true;
					}
				} else if (col == 4) {
					for (int format = 0; format < VideoEssence.FORMAT_STRINGS.length; format++) {
						if (value.equals(VideoEssence.FORMAT_STRINGS[format])) {
							video.setFormat(format);
							isChanged = true;
						}
					}
				}
				if (isChanged)
					video.commit(null);
			} catch (IOException xcpt) {
				log.error("VideoEssenceTableModel.setValueAt", xcpt);
			} catch (Exception e) {
				log.error("VideoEssenceTableModel.setValueAt", e);
			}
		}
	}

	/**
	 *  Table model for audios
	 */

	private class AudioEssenceTableModel implements TableModel {
		/**
		 * Listeners of the single audio model, notified by reloadAudioEssences.
		 */
		private Set listeners = new HashSet();

		public void addTableModelListener(TableModelListener listener) {
			listeners.add(listener);
		}

		/**
		 * Six columns and no Format column, so the Date column sits at index 5 here instead of 6.
		 */
		public Class getColumnClass(int col) {
			switch (col) {
				case 0 : // UID
					return numberClass == null
							? (numberClass = classForName("java.lang.Number"))
							: numberClass;
				case 1 : // description 
					return stringClass == null
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
				case 2 : // duration
					return numberClass == null
							? (numberClass = classForName("java.lang.Number"))
							: numberClass;
				case 3 : // file size 
					return numberClass == null
							? (numberClass = classForName("java.lang.Number"))
							: numberClass;
				case 4 :
					return stringClass == null
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
				case 5 :
					return dateClass == null
							? (dateClass = classForName("java.util.Date"))
							: dateClass;
				default :
					return stringClass == null
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
			}
		}

		public int getColumnCount() {
			return 6; // UID, description, duration, size, used in clips, modified
		}

		public String getColumnName(int col) {
			switch (col) {
				case 0 :
					return "File ID";
				case 1 :
					return "Description";
				case 2 :
					return "Duration";
				case 3 :
					return "Size";
				case 4 :
					return "Used in clips";
				case 5 :
					return "Modified";
				default :
					return null;
			}
		}

		public int getRowCount() {
			return audios.size();
		}

		public Object getValueAt(int row, int col) {
			Iterator iter = audios.keySet().iterator();
			Object key = null;

			while (row-- >= 0) {
				if (iter.hasNext()) {
					key = iter.next();
				}
			}
			if (col == 0) {
				return key;
			} else {
				AudioEssence audio = (AudioEssence) audios.get(key);
				// An empty row is shown as null rather than throwing.
				if (audio == null)
					return null;

				switch (col) {
					case 1 :
						return audio.getDescription();
					case 2 :
						return new Float(audio.getDuration());
					case 3 :
						return new Long(audio.getFileSize());
					case 4 :
						String clipList = ((AudioEssence) audios.get(key)).clips.toString();
						// Logs the clip list every time the cell is rendered.
						log.info("* * * * * * * * * get audiocliplist=" + clipList);
						return clipList.substring(1, clipList.length() - 1);
					case 5 :
						return new Date(audio.getLastModified());
					default :
						return null;
				}
			}
		}

		/**
		 * Requires both the audio editing flag and the general editing flag, and even then only
		 * the description column can be edited.
		 */
		public boolean isCellEditable(int row, int col) {
			if (!isAudioEditingAllowed())
				return false;
			if (col == 1 && isEditingAllowed())
				return true;
			return false;
		}

		public void removeTableModelListener(TableModelListener listener) {
			listeners.remove(listener);
		}

		public void setValueAt(Object value, int row, int col) {
			try {
				AudioEssence audio = (AudioEssence) audios.get(getValueAt(row, 0));
				// The same case-insensitive check as for video; a changed description is written
				// back at once through the essence's own properties upload.
				if (col == 1 && !audio.getDescription().equalsIgnoreCase((String) value)) {
					audio.setDescription((String) value);
					audio.putPropertiesFile(null);
				}
			} catch (IOException xcpt) {
				log.error("AudioEssenceTableModel.setValueAt", xcpt);
			} catch (Exception e) {
				log.error("AudioEssenceTableModel.setValueAt", e);
			}
		}
	}

	/** 
	 * Returns the video essences table model. The model is shared between all 
	 * users of the current card.
	 */
	public synchronized VideoEssenceTableModel getVideoEssencesTableModel() {
		// Synchronized lazy creation; reloadVideoEssences notifies this same instance.
		if (videos2Table == null) {
			videos2Table = new VideoEssenceTableModel();
		}
		return videos2Table;
	}

	/**
	 * Returns the audio essences table model. The model is shared between all 
	 * users of the current card.
	 */
	public synchronized AudioEssenceTableModel getAudioEssencesTableModel() {
		// Synchronized lazy creation; reloadAudioEssences notifies this same instance.
		if (audios2Table == null) {
			audios2Table = new AudioEssenceTableModel();
		}
		return audios2Table;
	}

	public long getDiskSize() {
		return this.diskSize;
	}

	public long getAudioSize() {
		return this.audioSize;
	}

	public long getClipSize() {
		return this.clipSize;
	}

	public long getVideoSize() {
		return this.videoSize;
	}

	public long getFreeDiskSpace() {
		// Built from the totals of the last load or updateDiskUsage and clamped at zero; for
		// example a disk of 1000 with 600 video, 300 audio and 200 clip bytes reports 0, not -100.
		long freeSpace = getDiskSize() - getVideoSize() - getAudioSize() - getClipSize();
		if (freeSpace < 0L) {
			freeSpace = 0L;
		}
		return freeSpace;
	}

	/**
	 * Sends one whole-table change event to every listener. An ArrayIndexOutOfBoundsException from
	 * one listener is logged so the remaining listeners are still told. The loaders post this call
	 * to the Swing event thread.
	 */
	public void reloadVideoEssences() {
		Iterator iterator = getVideoEssencesTableModel().listeners.iterator();
		TableModelEvent tableModelEvent = new TableModelEvent(getVideoEssencesTableModel());
		while (iterator.hasNext()) {
			TableModelListener listener = (TableModelListener) iterator.next();
			// a listener may throw when its selection is reset
			try {
				listener.tableChanged(tableModelEvent);
			} catch (ArrayIndexOutOfBoundsException xcpt) {
				log.warn("reloadVideoEssences - selection reset");
			}
		}
	}

	/**
	 * Same notification loop for the audio model.
	 */
	public void reloadAudioEssences() {
		Iterator iterator = getAudioEssencesTableModel().listeners.iterator();
		TableModelEvent tableModelEvent = new TableModelEvent(getAudioEssencesTableModel());
		while (iterator.hasNext()) {
			TableModelListener listener = (TableModelListener) iterator.next();
			try {
				listener.tableChanged(tableModelEvent);
			} catch (ArrayIndexOutOfBoundsException xcpt) {
				log.warn("reloadAudioEssences - selection reset");
			}
		}
	}

	/**
	 * Same notification loop for the clip model; loadClips and delete(Clip) call it directly.
	 */
	public void reloadClips() {
		log.info("reloadClips");
		Iterator iterator = getClipListTableModel().listeners.iterator();
		TableModelEvent tableModelEvent = new TableModelEvent(getClipListTableModel());
		while (iterator.hasNext()) {
			TableModelListener listener = (TableModelListener) iterator.next();
			log.info("reloadClips - calling listener.tableChanged, listener=" + listener.toString());
			try {
				listener.tableChanged(tableModelEvent);
			} catch (ArrayIndexOutOfBoundsException xcpt) {
				log.info("reloadClips - selection reset");
			}
		}
	}

	/**
	 * Reserves a free video UID without adding the essence to the map; updateVideoAttributes
	 * stores it later.
	 */
	public VideoEssence createVideoEssence() {
		return new VideoEssence(this, getAvailableUID("video"));
	}

	public AudioEssence createAudioEssence() {
		return new AudioEssence(this, getAvailableUID("audio"));
	}

	/**
	 * Takes its UID from the clip keys, since "clip" matches neither essence type in
	 * getAvailableUID.
	 */
	public Clip createClip() {
		return new Clip(this, getAvailableUID("clip"));
	}

	/**
	 * Lists the folder and accepts either a bare name or the folder/name form, because a listing
	 * can return either. A client passed in is borrowed and left open; otherwise one is opened and
	 * released here. FTP or I/O errors are logged and reported as false.
	 */
	public boolean isFilePresent(String folder, String filename, FTPClient ftpParam) {
		final boolean DEBUG = log.isDebugEnabled();
		FTPClient ftp = ftpParam;

		try {
			if (ftp == null) {
				ftp = getFTPClient(READ);
			}

			String[] files = ftp.dir(folder);

			for (int i = 0; i < files.length; i++) {
				if (DEBUG) {
					log.debug("isFilePresent - " + files[i]);
				}
				if (!files[i].equals(filename)
						&& !files[i].equals(folder + "/" + filename)) {
					continue;
				}
				if (DEBUG) {
					log.debug("isFilePresent - " + folder + "/" + filename + " exists");
				}
				return true;
			}
		} catch (IOException xcpt) {
			log.error("isFilePresent(" + folder + ", " + filename + ")", xcpt);
		} catch (FTPException xcpt) {
			log.error("isFilePresent(" + folder + ", " + filename + ") - " + xcpt.getReplyCode(), xcpt);
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
		}
		if (DEBUG) {
			log.debug("isFilePresent - " + folder + "/" + filename + " does NOT exist");
		}
		return false;
	}

	/**
	 * Changes into the folder and back out with a single cdup, so the folder must be one level
	 * deep for a borrowed client to end where it started. Errors are only logged; the caller
	 * cannot tell a failed download from an empty file.
	 */
	public void getFile(String folder, String filename, OutputStream out, FTPClient ftpParam) {
		FTPClient ftp = ftpParam;

		try {
			if (ftp == null) {
				ftp = getFTPClient(READ);
			}
			if (folder != null) {
				ftp.chdir(folder);
			}
			// Make sure the given output stream is never closed by the FTP client;
			// closing it is left to the caller.
			ftp.get(new NoCloseOutputStream(out), filename);
			if (folder != null) {
				ftp.cdup();
			}
		} catch (IOException xcpt) {
			log.error("getFile(" + folder + ", " + filename + ")", xcpt);
		} catch (FTPException xcpt) {
			log.error("getFile(" + folder + ", " + filename + ") - " + xcpt.getReplyCode(), xcpt);
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
		}
	}

	/**
	 * Returns silently during playback. Uses a WRITE client when none is passed, so the playback
	 * guard in getFTPClient applies as well. Single-level folders only, as in getFile.
	 */
	public void putFile(String folder, String filename, InputStream is, FTPClient ftpParam) {
		if (isInPlayback())
			return;
		FTPClient ftp = ftpParam;

		try {
			if (ftp == null) {
				ftp = getFTPClient(WRITE);
			}
			if (folder != null) {
				ftp.chdir(folder);
			}
			ftp.put(is, filename);
			if (folder != null) {
				ftp.cdup();
			}
		} catch (IOException xcpt) {
			log.error("putFile(" + folder + ", " + filename + ")", xcpt);
		} catch (FTPException xcpt) {
			log.error("putFile(" + folder + ", " + filename + ") - " + xcpt.getReplyCode(), xcpt);
			// Drain the remaining data from the input stream.
			try {
				// On an FTP error the rest of the input is read to its end and discarded, leaving
				// the stream exhausted just as a successful upload would.
				FileUtilities.copy(is, new OutputStream() {
					public void write(int i) throws IOException {
						// Do nothing
					}
				});
			} catch (IOException xcpt1) {
				log.error("putFile - while emptying input stream", xcpt1);
			}
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
		}
	}

	/**
	 * Stores the properties, with a timestamp comment, as video/<uid>.vat and registers the
	 * essence in the map. On the Swing event thread, Foxtrot's Worker.post runs the task on a
	 * worker thread while the caller waits and events keep being pumped; elsewhere it runs inline.
	 * IOException is rethrown, and other failures are logged. The table is refreshed afterwards in
	 * either case.
	 */
	public void updateVideoAttributes(final VideoEssence essence, final Properties props, final FTPClient ftp) throws IOException {
		try {
			Task task = new Task() {
				public Object run() throws IOException {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					props.store(out, " Last updated " + new Date());
					putFile("video", essence.getUID() + ".vat", new ByteArrayInputStream(out.toByteArray()), ftp);
					videos.put(new Integer(essence.getUID()), essence);
					return null;
				}
			};
			if (EventQueue.isDispatchThread()) {
				Worker.post(task);
			} else {
				task.run();
			}
		} catch (IOException xcpt) {
			throw xcpt;
		} catch (Exception xcpt) {
			log.error("updateVideoAttributes", xcpt);
		}
		reloadVideoEssences(); // update the UI model
	}

	/**
	 * Writes <uid>.clip in the root through a fresh client and stores the clip in the map; unlike
	 * the video variant it always goes through Worker.post and does not refresh the table.
	 */
	public void updateClipAttributes(final Clip clip, final Properties props) throws IOException {
		try {
			Worker.post(new Task() {
				public Object run() throws IOException {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					props.store(out, " Last updated " + new Date());
					putFile(null, clip.getUID() + ".clip", new ByteArrayInputStream(out.toByteArray()), null);
					clips.put(new Integer(clip.getUID()), clip);
					return null;
				}
			});
		} catch (IOException xcpt) {
			throw xcpt;
		} catch (Exception xcpt) {
			log.error("updateClipAttributes", xcpt);
		}
	}

	/**
	 * Does nothing during playback. Clip references to the essence are cleared before any file is
	 * touched, so they are gone even if the deletion then throws. Each of the .vat, .mj2 and .jpg
	 * files is deleted only when the listing shows it. The map entry is removed, the table
	 * refreshed and the disk usage recounted only after the FTP work succeeds.
	 */
	public void delete(VideoEssence essence, FTPClient ftpParam) throws IOException, FTPException {
		if (isInPlayback()) {
			return;
		}
		for (Iterator iter = essence.getClips().iterator(); iter.hasNext(); ) {
			Clip clip = (Clip) iter.next();
			clip.videoBody.essence = null;
		}
		int uid = essence.getUID();
		FTPClient ftp = ftpParam;
		try {
			if (ftp == null)
				ftp = getFTPClient(WRITE);
			ftp.chdir("video");

			// Checked on the same client, which is already in "video", so no folder is passed.
			if (isFilePresent(null, uid + ".vat", ftp)) {
				log.info("delete - deleting " + uid + ".vat");
				ftp.delete(uid + ".vat");
			}
			if (isFilePresent(null, uid + ".mj2", ftp)) {
				log.info("delete - deleting " + uid + ".mj2");
				ftp.delete(uid + ".mj2");
			}
			if (isFilePresent(null, uid + ".jpg", ftp)) {
				log.info("delete - deleting " + uid + ".jpg");
				ftp.delete(uid + ".jpg");
			}
			ftp.cdup();
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
		}
		videos.remove(new Integer(uid));
		reloadVideoEssences();
		updateDiskUsage();
	}

	/**
	 * Audio counterpart: clears clip references, deletes the .aat and .wav files that exist, then
	 * updates the map, table and disk usage.
	 */
	public void delete(AudioEssence essence, FTPClient ftpParam) throws IOException, FTPException {
		if (isInPlayback()) {
			return;
		}
		for (Iterator iter = essence.getClips().iterator(); iter.hasNext(); ) {
			Clip clip = (Clip) iter.next();
			clip.audioBody.essence = null;
		}
		int uid = essence.getUID();
		FTPClient ftp = ftpParam;
		try {
			if (ftp == null)
				ftp = getFTPClient(WRITE);
			ftp.chdir("audio");
			if (isFilePresent(null, uid + ".aat", ftp)) {
				log.info("delete - deleting " + uid + ".aat");
				ftp.delete(uid + ".aat");
			}
			if (isFilePresent(null, uid + ".wav", ftp)) {
				log.info("delete - deleting " + uid + ".wav");
				ftp.delete(uid + ".wav");
			}
			ftp.cdup();
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
		}
		audios.remove(new Integer(uid));
		reloadAudioEssences();
		updateDiskUsage();
	}

	/**
	 * Does nothing during playback. The clip is unlinked from its video and audio essences first,
	 * then <uid>.clip is deleted from the root. Only after that is it removed from the map,
	 * announced to the card through clip_deleted and shown in a refreshed table.
	 */
	public void delete(Clip clip, FTPClient ftpParam) throws IOException, FTPException {
		if (isInPlayback()) {
			return;
		}
		// remove the video/audio dependencies 
		VideoEssence v_essence = clip.getVideoBodyEssence();
		if (v_essence != null)
			v_essence.clips.remove(clip);

		AudioEssence a_essence = clip.getAudioBodyEssence();
		if (a_essence != null)
			a_essence.clips.remove(clip);
		Integer uid = new Integer(clip.getUID());
		FTPClient ftp = ftpParam;
		try {
			if (ftp == null)
				ftp = getFTPClient(WRITE);

			ftp.delete(uid + ".clip");
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
		}
		clips.remove(uid);
		clip_deleted(uid.intValue());
		reloadClips();
	}

	/**
	 * Builds one "\n<uid>.clip" line per entry, with a leading newline; for UIDs 4 and 17 the
	 * result is "\n4.clip\n17.clip" in HashMap order. Returns an empty string when there is
	 * nothing to report.
	 */
	public String getCorruptedClips() {
		String clips = "";
		for (Iterator iter = corruptedClips.keySet().iterator(); iter.hasNext(); ) {
			Integer key = (Integer) iter.next();
			clips += "\n" + key + ".clip";
		}
		return clips;
	}

	/**
	 * Video entries are listed first, then audio entries; each is named with its attributes
	 * extension even when it was the data file that lacked a partner.
	 */
	public String getCorruptedEssences() {
		String essences = "";
		for (Iterator iter = corruptedVideoEssences.keySet().iterator(); iter.hasNext(); ) {
			Integer key = (Integer) iter.next();
			essences += "\n" + key + ".vat";
		}
		for (Iterator iter = corruptedAudioEssences.keySet().iterator(); iter.hasNext(); ) {
			Integer key = (Integer) iter.next();
			essences += "\n" + key + ".aat";
		}
		return essences;
	}

	/**
	* Delete corrupted clips (ie clips containing [.clip] files that cannot be fully
	* deserialized into an [Clip] object) 
	*/
	public void deleteCorruptedClips(FTPClient ftpParam) throws IOException, FTPException {
		// For each recorded UID, removes clips with that UID from every essence's clip set,
		// deletes <uid>.clip and queues clip_deleted. The record is cleared in finally, so after a
		// failure partway through, the remaining entries are forgotten until the next loadClips.
		log.info("deleteCorruptedClips - executing");
		if (corruptedClips.isEmpty())
			return;
		if (isInPlayback()) {
			return;
		}
		// remove the link to the clip, if any reference it in essence.clips
		FTPClient ftp = ftpParam;
		try {
			if (ftp == null)
				ftp = getFTPClient(WRITE);
			Iterator clipIter = corruptedClips.keySet().iterator();
			while (clipIter.hasNext()) {
				Integer key = (Integer) clipIter.next();
				corruptedClips.get(key); // the file name
				// check if corrupted clip is referenced by a Video or audio essence 
				Iterator vidIter = videos.keySet().iterator(); // search for each video essence
				while (vidIter.hasNext()) {
					VideoEssence essence = (VideoEssence) videos.get(vidIter.next());
					if (essence == null)
						continue;
					Set clips = essence.getClips(); // the set of all clips that use this essence
					Iterator iter = clips.iterator();
					while (iter.hasNext()) {
						Clip clip = (Clip) iter.next();
						if (clip.uid == key.intValue()) {
							log.info("cleanClipGarbageCollector - remove clip reference" + key.intValue() + "from VIDEO essence " + essence.getUID());
							essence.clips.remove(clip);
						}
					} // endwhile
				}
				// same for audio 
				Iterator audIter = audios.keySet().iterator(); // search for each audio essence
				while (audIter.hasNext()) {
					AudioEssence essence = (AudioEssence) audios.get(audIter.next());
					if (essence == null)
						continue;
					Set clips = essence.getClips(); // the set of all clips that use this essence
					Iterator iter = clips.iterator();
					while (iter.hasNext()) {
						Clip clip = (Clip) iter.next();
						if (clip.uid == key.intValue()) {
							log.info("cleanClipGarbageCollector - remove clip reference" + key.intValue() + "from AUDIO essence " + essence.getUID());
							essence.clips.remove(clip);
						}
					} // endwhile
				} // endwhile for each Audio essence
				log.info("deleteCorruptedClips - deleting Clip " + key);
				ftp.delete(key.intValue() + ".clip");
				clip_deleted(key.intValue());
			} // endwhile

		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
			corruptedClips.clear();
		}
	}

	/**
	* Delete corrupted videoessences (ie. ONE of the two files [.vat] or [.mj2] is missing)
	*/
	public void deleteVideoCorruptedEssences(FTPClient ftpParam) throws IOException, FTPException {
		// For each recorded UID, clears any clip's video reference to it, then deletes the .vat,
		// .mj2 and .jpg files that exist, changing into "video" and back for each UID. The record
		// is cleared in finally even if a deletion throws.
		log.info("deleteCorruptedEssences - executing");
		if (corruptedVideoEssences.isEmpty())
			return;
		if (isInPlayback()) {
			return;
		}
		FTPClient ftp = ftpParam;
		try {
			if (ftp == null)
				ftp = getFTPClient(WRITE);
			for (Iterator iter = corruptedVideoEssences.keySet().iterator(); iter.hasNext(); ) {
				int uid = ((Integer) iter.next()).intValue();
				// remove the clips dependencies
				for (Iterator citer = clips.keySet().iterator(); citer.hasNext(); ) {
					Clip clip = (Clip) clips.get(citer.next());
					if (clip.videoBody.essence != null && clip.videoBody.essence.getUID() == uid)
						clip.videoBody.essence = null;
				}
				log.info("deleteCorruptedEssences - deleting essence " + uid);
				ftp.chdir("video");
				if (isFilePresent(null, uid + ".vat", ftp)) {
					log.info("delete - deleting " + uid + ".vat");
					ftp.delete(uid + ".vat");
				}
				if (isFilePresent(null, uid + ".mj2", ftp)) {
					log.info("delete - deleting " + uid + ".mj2");
					ftp.delete(uid + ".mj2");
				}
				if (isFilePresent(null, uid + ".jpg", ftp)) {
					log.info("delete - deleting " + uid + ".jpg");
					ftp.delete(uid + ".jpg");
				}
				ftp.cdup();
			}
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
			corruptedVideoEssences.clear();
		}
	}

	/**
	 * Same for audio.
	 */
	public void deleteAudioCorruptedEssences(FTPClient ftpParam) throws IOException, FTPException {
		// Same steps for audio: clip references first, then the .aat and .wav files that exist,
		// with the record cleared in finally.
		log.info("deleteAudioCorruptedEssences - executing");
		if (corruptedAudioEssences.isEmpty())
			return;
		if (isInPlayback()) {
			return;
		}
		FTPClient ftp = ftpParam;
		try {
			if (ftp == null)
				ftp = getFTPClient(WRITE);
			for (Iterator iter = corruptedAudioEssences.keySet().iterator(); iter.hasNext(); ) {
				int uid = ((Integer) iter.next()).intValue();
				for (Iterator citer = clips.keySet().iterator(); citer.hasNext(); ) {
					Clip clip = (Clip) clips.get(citer.next());
					if (clip.audioBody.essence != null && clip.audioBody.essence.getUID() == uid)
						clip.audioBody.essence = null;
				}
				log.info("deleteAudioCorruptedEssences - deleting essence " + uid);
				ftp.chdir("audio");
				if (isFilePresent(null, uid + ".aat", ftp)) {
					log.info("delete - deleting " + uid + ".aat");
					ftp.delete(uid + ".aat");
				}
				if (isFilePresent(null, uid + ".wav", ftp)) {
					log.info("delete - deleting " + uid + ".wav");
					ftp.delete(uid + ".wav");
				}
				ftp.cdup();
			}
		} finally {
			if (ftpParam == null)
				releaseFTPClient(ftp);
			corruptedAudioEssences.clear();
		}
	}

	public String getFTPConnectionStatus() {
		return ftpConnectionStatus;
	}

	public int getFTPConnectionCount() {
		return ftpConnectionCount;
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
		pcs.addPropertyChangeListener(propertyName, l);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
		pcs.removePropertyChangeListener(propertyName, l);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}

	/**
	 * Synchronized because the table models read these flags from the Swing thread while other
	 * threads may set them.
	 */
	public synchronized void setAllowEditing(boolean allowed) {
		allowEditing = allowed;
	}

	public synchronized void setAllowAudioEditing(boolean allowed) {
		allowAudioEditing = allowed;
	}

	public synchronized boolean isEditingAllowed() {
		return allowEditing;
	}

	public synchronized boolean isAudioEditingAllowed() {
		return allowAudioEditing;
	}

	/**
	 * True for paused, playing and cued (1 to 3); unknown (-1) and stopped (0) count as not in
	 * playback.
	 */
	public boolean isInPlayback() {
		return playbackStatus > 0;
	}

	/**
	 * Builds a 20-byte command. The channel goes in the low nibble of byte 8 (channel 3 gives
	 * 0x23), and the UID's ASCII digits start at byte 10 while the later filler bytes keep their
	 * values. A UID of at most 9999 has four digits, so it fits before the checksum bytes. The
	 * VDCP checksum goes first because the DENSITE checksum covers it.
	 */
	public void cue(int i, Clip clip) {
		assert (i < 16);
		String uid = String.valueOf(clip.getUID());
		byte[] cmd = new byte[] { 0x02, destinationID, sourceID, 0x0F, 0x11, 0x20, 0x02, 0x0A, 0x20, 0x24, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x00, 0x00 };
		cmd[8] = (byte) (0x20 + (i & 0xf)); // channel in the low nibble
		System.arraycopy(uid.getBytes(), 0, cmd, 10, uid.length()); // copy the ASCII code UID to the command
		generateVDCPChecksum(cmd);
		generateDensiteChecksum(cmd);
		densiteQueue.send(cmd);
	}

	/**
	 * Play, still and stop build the same 12-byte frame and differ only in byte 9. Byte 8 is 0x10
	 * plus the masked channel, so channel 2 gives 0x12.
	 */
	public void play(int i) {
		assert (i < 16);
		byte[] cmd = new byte[] { 0x02, destinationID, 
				sourceID, 0x07, 0x11, 0x20, 0x02, 0x02, 0x10, 0x01, 0x00, 0x00 };
		cmd[8] = (byte) (0x10 + (i & 0xf));
		generateVDCPChecksum(cmd);
		generateDensiteChecksum(cmd);
		densiteQueue.send(cmd);
	}

	/**
	 * Same frame as play, with 0x04 in byte 9.
	 */
	public void still(int i) {
		assert (i < 16);
		byte[] cmd = new byte[] { 0x02, destinationID, sourceID, 0x07, 0x11, 0x20, 0x02, 0x02, 0x10, 0x04, 0x00, 0x00 };
		cmd[8] = (byte) (0x10 + (i & 0xf));
		generateVDCPChecksum(cmd);
		generateDensiteChecksum(cmd);
		densiteQueue.send(cmd);
	}

	/**
	 * Same frame as play, with 0x00 in byte 9.
	 */
	public void stop(int i) {
		assert (i < 16);
		byte[] cmd = new byte[] { 0x02, destinationID, sourceID, 0x07, 0x11, 0x20, 0x02, 0x02, 0x10, 0x00, 0x00, 0x00 };
		cmd[8] = (byte) (0x10 + (i & 0xf));
		generateVDCPChecksum(cmd);
		generateDensiteChecksum(cmd);
		densiteQueue.send(cmd);
	}

	/*
	  DENSITE MESSAGES
	  x02 DST SRC_ID LEN x11h XXh CLIP_ID CKS
	  CLIP_ID is 16 bits wide
	  x51h: a clip has been added, x52h: a clip has been deleted.
	*/

	public void clip_added(int clipID) {
		// The clip ID is sent big-endian in bytes 6 and 7; 1234 (0x04D2) becomes 0x04, 0xD2. The
		// frame has no VDCP part, so only the DENSITE checksum is set.
		byte[] cmd = new byte[] { 0x02, destinationID, sourceID, 0x04, 0x11, 0x51, (byte) ((clipID >> 8) & 0xff), (byte) (clipID & 0xff), 0x00 };
		generateDensiteChecksum(cmd);
		densiteQueue.send(cmd);
	}

	/**
	 * Same frame as clip_added with opcode 0x52; queued by both delete(Clip) and
	 * deleteCorruptedClips.
	 */
	public void clip_deleted(int clipID) {
		byte[] cmd = new byte[] { 0x02, destinationID, sourceID, 0x04, 0x11, 0x52, (byte) ((clipID >> 8) & 0xff), (byte) (clipID & 0xff), 0x00 };
		generateDensiteChecksum(cmd);
		densiteQueue.send(cmd);
	}

	/*
	  ask for Playback Mode message (the reply is handled in the DENSITE connection thread)
	  GET_PLAYBACK_MODE message
	  x02 DST SRC_ID LEN x11h x1Eh CKS
	  returns a PLAYBACK_MODE message
	*/
	public void getPlaybackMode() {
		// Only queues the request and returns at once; playback state changes later, when the
		// DENSITE thread decodes the reply in _111F.
		byte[] msg = new byte[] { 0x02, destinationID, sourceID, 0x02, 0x11, 0x1E, 0x00 };
		generateDensiteChecksum(msg);
		densiteQueue.send(msg);
	}

	/*
	  ask for Card Options message (the reply is handled in the DENSITE connection thread)
	  GET_CARD_OPTIONS message:
	  x02 DST SRC_ID LEN x11h x53h CKS
	  returns a CARD_OPTIONS message
	*/
	public void getCardOptions() {
		// Only queues the request; the reply reaches _1154 through decode.
		byte[] msg = new byte[] { 0x02, destinationID, sourceID, 0x02, 0x11, 0x53, 0x00 };
		generateDensiteChecksum(msg);
		densiteQueue.send(msg);
	}

	/**
	 * Reads the volatile colour, so a UI poll sees the thread's latest state.
	 */
	public Color getVDCPConnected() {
		return densiteConnected;
	}

	public String getVDCPConnectionStatus() {
		return densiteConnectionStatus;
	}

	/**
	 * Sums bytes from index 8 up to, but not including, the last two, and stores the negated sum
	 * in the second-to-last byte. Java bytes are signed, but the low eight bits of the sum are the
	 * same either way. For play on channel 0, 0x10 + 0x01 = 0x11, giving 0xEF, and 0x11 + 0xEF
	 * leaves 0x00 in the low byte.
	 */
	public static void generateVDCPChecksum(byte[] cmd) {
		// two's complement of the sum of the VDCP bytes, from index 8 up to the checksums
		int sum = 0;
		for (int i = 8; i < cmd.length - 2; i++) {
			sum += cmd[i];
		}
		cmd[cmd.length - 2] = (byte) (-sum);
	}

	/**
	 * Sums every byte except the last and stores the low eight bits in the last byte. For example,
	 * a GET_PLAYBACK_MODE frame with both IDs set to 0x01 sums 0x02+0x01+0x01+0x02+0x11+0x1E =
	 * 0x35.
	 */
	public static void generateDensiteChecksum(byte[] cmd) {
		// sum modulo 256, not inverted
		byte sum = 0;
		for (int i = 0; i < cmd.length - 1; i++) {
			sum += cmd[i];
			sum &= 0xff;
		}
		cmd[cmd.length - 1] = (byte) (sum & 0xff);
	}

	/*
	  PLAYBACK_MODE message (from the opcode on):
	  [2] playback code, [3..4] current clip ID, [5..6] cued clip ID, [7] error code
	*/
	public boolean _111F(byte[] message) {
		// The whole payload is kept before its fields are read.
		playBackModeBytes = message;
		int state = CLIP_STOPPED;
		// state 0=idle; 1=pause; 2 =play; 3=step/goToCued

		int tmp = (message[2] & 0x0F); // Playback Code
		// Only the low nibble of the playback code counts, so 0x12 and 0x02 both mean playing.
		// Codes 2 and 3 map to playing, 4 and 5 to paused, 1 to cued, and anything else to
		// stopped.
		switch (tmp) {
			case 0x01 : //goToCued
				state = CLIP_CUED;
				break;
			case 0x02 : // play 
			case 0x03 : //program 
				state = CLIP_PLAYING;
				break;
			case 0x04 : // pause 
			case 0x05 : //play_still 
				state = CLIP_PAUSED;
				break;
			case 0x08 : //stop
				state = CLIP_STOPPED;
				break;
			default :
				state = CLIP_STOPPED;
				break;
		}
		playbackStatus = state;
		// The old value is given as -1, which never equals the new state, so listeners get a
		// "playbackStatus" event for every PLAYBACK_MODE message, even when nothing changed.
		pcs.firePropertyChange("playbackStatus", -1, playbackStatus);

		// Big-endian from two bytes: 0x04, 0xD2 gives 1234. The high byte is not masked, so a high
		// byte of 0x80 or more gives a negative ID. An event fires only when the value changes.
		tmp = (message[3] << 8) | (message[4] & 0xff); // next 2 bytes
		if (tmp != currentClipId) {
			int prevVal = currentClipId;
			currentClipId = tmp;
			pcs.firePropertyChange("currentClipId", prevVal, currentClipId);
		}

		// The cued clip ID is built the same way from bytes 5 and 6.
		tmp = (message[5] << 8) | (message[6] & 0xff); // next 2 bytes
		if (tmp != cuedClipId) {
			int prevVal = cuedClipId;
			cuedClipId = tmp;
			pcs.firePropertyChange("cuedClipId", prevVal, cuedClipId);
		}

		// Masking gives 0..255; any code above 14 becomes 15, so 20 shows "ERROR: Unknown error
		// type.". The event fires only when the code changes.
		tmp = message[7] & 0xff; // last 1 byte
		if (tmp > 14 || tmp < 0)
			tmp = 15;
		// keeps the code within PLAYBACK_ERROR
		if (tmp != lastError) {
			int prevVal = lastError;
			lastError = tmp;
			pcs.firePropertyChange("playbackError", prevVal, lastError);
		}

		return true;
	}

	/**
	 * Keeps only bit 0 of payload byte 2, so audioOption becomes 0 or 1. The first message always
	 * fires an event because the field starts at -1; later ones fire only on a change.
	 */
	public boolean _1154(byte[] message) {
		int tmp = message[2] & 1;
		if (tmp != audioOption) {
			int prevVal = audioOption;
			audioOption = tmp;
			pcs.firePropertyChange("audioOption", prevVal, audioOption);
		}
		return true;
	}

	/**
	 * Returns without logging when fewer than len bytes follow startByte; otherwise logs indices
	 * startByte through len - 1, each in hex, signed decimal and binary.
	 */
	protected void showMessage(String op, byte[] b, int startByte, int len) {
		int i;
		if (b.length - startByte < len)
			return;
		for (i = startByte; i < len; i++) {
			log.info("\t " + op + "[ " + i + " ] " + Integer.toHexString(0xff & b[i]) + " \t intValue " + b[i] + " bits " + Integer.toBinaryString(0xff & b[i]));
		}
	}

	/**
	 * close does nothing, so the wrapped stream stays open for its owner; writes and flush still
	 * pass through, one byte at a time as FilterOutputStream does by default.
	 */
	public class NoCloseOutputStream extends FilterOutputStream {
		public NoCloseOutputStream(OutputStream out) {
			super(out);
		}
		public void close() throws IOException {
			// Do nothing
		}
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the cause attached; the table
	 * models only ask for java.lang and java.util classes.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException xcpt) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(xcpt);
		}
	}

	/**
	 * Lazy caches shared by every table model of every card; two threads racing here only repeat
	 * the lookup and store the same Class.
	 */
	static Class stringClass;
	static Class numberClass;
	static Class dateClass;
}
