/*
 * Assembles one local heap buffer from pieces that remote hosts send over sockets, copying each
 * piece at its own offset. The layout comes from descriptorUpdated, which on the first descriptor
 * allocates the buffer and creates one RemoteKonnectionImpl per host. Opening then either dials
 * each host as a client or starts a thread that accepts their connections on a server socket.
 * waitRead waits on master connections, then copies every connection's latest piece into the
 * buffer.
 */
package com.briberia.monako.konnector;

import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptorListener;
import com.briberia.monako.konnector.fifo.FifoPacketProvider;
import com.briberia.monako.konnector.stats.KonnectorMultiRemoteStats;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Permets la communication distante par sockets
 * </p>
 * 
 *
 */
public class KonnectorMultiRemoteImpl extends AbstractKonnector implements KonnectorRemote, RemoteDescriptorListener  {
	private static Log log = LogFactory.getLog(KonnectorMultiRemoteImpl.class);

	private KonnectorServerThread serverThread;
	protected ServerSocket serverSocket;
	protected ByteBuffer sharedMemory = null;
	protected Map<String, RemoteKonnectionImpl> konnectionsByHostName = new HashMap<String, RemoteKonnectionImpl>();
	
	/**
	 * Read once at class load; 0 leaves the accepted sockets' timeout untouched.
	 */
	private static final int remoteKonnectorTimeoutMs = Integer.getInteger("com.briberia.konnector.remoteKonnectorTimeoutMs", 0);
	private static final KonnectorMultiRemoteStats statistic = KonnectorMultiRemoteStats.getInstance();
	/**
	 * Set by openImpl and cleared by closeImpl, so that a descriptor arriving after open connects
	 * and starts the wait thread at once.
	 */
	private boolean opened = false;
	
	/**
	 * Contructor
	 */
	protected KonnectorMultiRemoteImpl() {
		this(true);
		log.debug("Using KonnectorMultiRemote");
	}
	
	/**
	 * Contructor
	 */
	protected KonnectorMultiRemoteImpl(boolean createServerSocket) {
		// On Ecoute les Descripteurs a distance
		RemoteDescriptor.getInstance().addListener(this);
		
		// With false, no server socket is made, and initConnections then dials each host on
		// KONNECTOR_PORT as a client.
		if (createServerSocket) {
			try {
				serverSocket = new ServerSocket(KONNECTOR_PORT, KONNECTOR_MAX_BACKLOG);
			} catch (IOException e) {
				// A bind failure is only logged and leaves serverSocket null, which likewise
				// switches this instance to client mode.
				log.error("Could not create server socket", e);
			}
		}
	}
	
	@Override
	synchronized void closeImpl() {
		// Nulling the field is what ends the server loop, which runs only while it is the stored
		// thread. Closing the socket makes a pending accept throw.
		if (serverThread != null) {
			serverThread.interrupt();
		}
		serverThread = null;
		
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// Probably already closed so we ignore
		}
		
		synchronized (konnectionsByHostName) {
			for (RemoteKonnectionImpl konnection : konnectionsByHostName.values()) {
				try {
					konnection.closeConnection();
				} catch (IOException e) {
					log.error("Error closing connection", e);
				}
			}
		}

		// Connections stay in the map, so a later open reuses them.
		opened = false;
	}
	
	@Override
	boolean isBufferMappedToHardwareImpl() {
		return true;
	}
	
	@Override
	synchronized ByteBuffer openImpl() {
		// Start the server thread
		if (!konnectionsByHostName.isEmpty()) {
			initConnections();
		}
		
		opened = true;
		
		return null;
	}
	
	protected synchronized void startWaitThread() {
		// With no connections there is nothing to wait on, so the parent's wait thread is not
		// started here.
		if (!konnectionsByHostName.isEmpty()) {
			super.startWaitThread();
		}
	}
	
	private void initConnections() {
		if (serverSocket == null) {
			// Connect all the connections
			for (RemoteKonnectionImpl konnection : konnectionsByHostName.values()) {
				if (!konnection.isConnected()) {
					konnection.initClientConnection(KONNECTOR_PORT);
				}
			}
		} else {
			// Starts at most one server thread per open/close cycle. A socket closed by closeImpl
			// is recreated first so that accept can work again.
			if (serverThread == null) {
				if (serverSocket.isClosed()) {
					try {
						serverSocket = new ServerSocket(KONNECTOR_PORT, KONNECTOR_MAX_BACKLOG);
					} catch (IOException e) {
						log.error("Could not create server socket", e);
					}
				}
				serverThread = new KonnectorServerThread();
				serverThread.start();
			}
		}
	}
	
	public synchronized void descriptorUpdated(RemoteDescriptor descriptor) {
		// Only the first descriptor is acted on; later ones are ignored while sharedMemory is set,
		// even if they change the size or the hosts.
		if (sharedMemory == null) {
			sharedMemory = ByteBuffer.allocate(descriptor.getBufferSize());
			sharedMemory.position(0);
			sharedMemory.limit(sharedMemory.capacity());
			
			List<RemoteDescriptorInfo> bufferPiecesInfos = descriptor.getInfos();
			createRemoteKonnections(bufferPiecesInfos);
			if (log.isDebugEnabled()) {
				log.debug("Allocating a buffer of size: " + descriptor.getBufferSize());
			}
			
			if (opened) {
				initConnections();
				
				// Calls the parent directly, skipping this class's empty-map check.
				super.startWaitThread();
			}

		}
	}
	
	private void createRemoteKonnections(List<RemoteDescriptorInfo> bufferPiecesInfos) {
		synchronized (konnectionsByHostName) {
			for (RemoteDescriptorInfo bufferPiecesInfo : bufferPiecesInfos) {
				// Blank host names and the literal "NONE" get no connection. Pieces that share a
				// host name share one connection, which collects each piece's info.
				if (StringUtils.isNotBlank(bufferPiecesInfo.getHostName()) && !bufferPiecesInfo.getHostName().equals("NONE")) {
					RemoteKonnectionImpl konnection = konnectionsByHostName.get(bufferPiecesInfo.getHostName());
					if (konnection == null) {
						konnection = createRemoteKonnection(bufferPiecesInfo.getHostName(), sharedMemory);
						konnectionsByHostName.put(bufferPiecesInfo.getHostName(), konnection);
					}
					konnection.addRemoteDescriptorInfo(bufferPiecesInfo);
					
					if (bufferPiecesInfo.hasFifoPort()) {
						// Only pieces with a usable host name and a FIFO port get a provider here.
						new FifoPacketProvider(bufferPiecesInfo, this);
					}
				}
			}
		}
	}
	
	/**
	 * KonnectorRemoteImpl overrides this to return a single connection to its fixed address.
	 */
	protected RemoteKonnectionImpl createRemoteKonnection(String ip, ByteBuffer sharedMemory) {
		return new RemoteKonnectionImpl(ip, sharedMemory);
	}
		
	public ByteBuffer waitRead() {
		// First sync the client
		for (RemoteKonnectionImpl konnection: konnectionsByHostName.values()) {
			if (konnection.isMaster()) {
				try {
					// An interrupt is only logged, and assembly then proceeds anyway.
					konnection.waitReadyForRead();
				} catch (InterruptedException e) {
					log.debug("Interrupted !", e);
				}
			}
		}
		
		statistic.startBufferAssemblyTimer();
		
		// Then for each buffer, get our buffer from the network
		synchronized (konnectionsByHostName) {
			for (RemoteKonnectionImpl konnection: konnectionsByHostName.values()) {
				ByteBuffer relativeBuffer = konnection.getRelativeBuffer(0);
				int relativeBufferOffset = konnection.getRelativeOffset();
					
				int presenceSrcOffset = konnection.getCardPresenceSrcOffset();
				int presenceDestOffset = konnection.getCardPresenceDestOffset();
						
				if (relativeBuffer != null) {
					// put copies the piece's remaining bytes from its offset onward and advances
					// both positions. For example, offset 1000 with 200 bytes remaining fills
					// bytes 1000 to 1199. Holding the piece's monitor keeps the copy consistent
					// with other code that locks that buffer.
					synchronized (relativeBuffer) {
						sharedMemory.position(relativeBufferOffset);
						sharedMemory.put(relativeBuffer);
					}
				}
	
				// -1 marks an unset offset. The two-byte value is copied with absolute get and put
				// after this connection's piece, so the buffer's position does not move.
				if (presenceSrcOffset != -1 && presenceDestOffset != -1) {
					short presence = sharedMemory.getShort(presenceSrcOffset);
					sharedMemory.putShort(presenceDestOffset, presence);
				}
			}
		}
		
		statistic.endBufferAssemblyTimer();
		
		// The same buffer object is returned on every call and is overwritten in place by the next
		// read.
		return sharedMemory;
	}

	
	public void addKonnectorRemoteListener(KonnectorRemoteListener listener) {
		synchronized (konnectionsByHostName) {
			// A listener added before the first descriptor reaches no connection, since the map is
			// still empty.
			for (RemoteKonnectionImpl konnection : konnectionsByHostName.values()) {
				konnection.addKonnectionRemoteListener(listener);
			}
		}
	}

	public void removeKonnectorRemoteListener(KonnectorRemoteListener listener) {
		synchronized (konnectionsByHostName) {
			for (RemoteKonnectionImpl konnection : konnectionsByHostName.values()) {
				konnection.removeKonnectionRemoteListener(listener);
			}
		}
	}

	private class KonnectorServerThread extends Thread {

		public KonnectorServerThread() {
			setName("Konnector Server");
		}

		@Override
		public void run() {
			while (Thread.currentThread() == serverThread) {
				try {
					// The fixed 100 ms pause before each accept limits how fast connections are
					// taken. An accept error adds a further one-second wait.
					Thread.sleep(KONNECTOR_ACCEPT_DELAY_PROTECTION);
				} catch (InterruptedException e) {
					// Ignored
				}

				Socket socket = null;
				try {
					socket = serverSocket.accept();
				} catch (IOException e) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e2) {
						// Ignored
					}
				}
				
				RemoteKonnectionImpl konnection = null;
				try {
					if (socket != null) {
						InetAddress inetAddress = socket.getInetAddress();
						log.info("Konnector received connection from " + inetAddress);
						socket.setKeepAlive(true);
						
						// Look for the transmitter that reported these data
						synchronized (konnectionsByHostName) {
							for (RemoteKonnectionImpl value : konnectionsByHostName.values()) {
								// A peer is matched against each connection's getIpAddress, and
								// the first match wins; an unknown peer is closed.
								if (inetAddress.equals(value.getIpAddress())) {
									konnection = value;
									break;
								}
							}
							
							// Start the socket stuff
							if (konnection == null) {
								log.error("Received connection from unknown source: " + inetAddress);
								socket.close();
							} else {
								// Set the timeout for the connection
								if (remoteKonnectorTimeoutMs != 0) {
									socket.setSoTimeout(remoteKonnectorTimeoutMs);
								}
								
								if (!konnection.initServerConnection(socket)) {
									log.error("Failed to initialize connection: " + inetAddress);
								}
							}
						}
					}
				} catch (IOException e) {
					try {
						// On an I/O error, an attached connection is closed through itself;
						// otherwise the raw socket is closed.
						if (konnection != null && konnection.getSocket() != null) {
							konnection.closeConnection();
						} else if (socket != null) {
							socket.close();
						}
					} catch (IOException e2) {
						// Ignored
					}
					
					log.error("Error processing socket", e);
				}
			
			}
		}
	}	
}
