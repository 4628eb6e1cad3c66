package com.briberia.monako.konnector;

import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Describes one remote node: the stream PCode is written to, and the host name and hardware ids
 * that identify it in Gwk.
 */
public interface RemoteKonnection {

	/**
	 * @return if there is a physical network connection to the destination 
	 * hardware.
	 */
	boolean isConnected();

	/**
	 * @return the output stream. 
	 */
	OutputStream getOutputStream();

	/**
	 * This is needed to uniquely identify the Kxs in Gwk.
	 * @return name of the node which expects the Kxs service.
	 */
	String getHostName();
	
	/**
	 * This is needed to uniquely identify the hardware in Gwk.
	 * Note: only hex ids and only virtuals are sent Gwk, the rest are mapped through the LocalKonnection.
	 * @return the hardids for that node.
	 */
	List<Integer> getHardIDs();
	
	void addKonnectionRemoteListener(KonnectorRemoteListener listener);

	void removeKonnectionRemoteListener(KonnectorRemoteListener listener);

	/** Adds a piece of the shared buffer (a remote card) that this connection carries. */
	void addRemoteDescriptorInfo(RemoteDescriptorInfo remoteDescriptor);

	InetAddress getIpAddress();

	/** Whether this side opens the connection (the master) or accepts it. */
	boolean isMaster();

	void initClientConnection(int port);

	boolean initServerConnection(Socket socket) throws IOException;

	void closeConnection() throws IOException;

	Socket getSocket();

	ByteBuffer getRelativeBuffer(int index);

	int getRelativeOffset();

	int getCardPresenceSrcOffset();

	int getCardPresenceDestOffset();

	int getHardwareCount();

	RemoteDescriptorInfo getDescriptorInfo(int hardwareIndex);

	List<String> getIDs();

	InputStream getInputStream();

	void waitReadyForRead() throws InterruptedException;
}
