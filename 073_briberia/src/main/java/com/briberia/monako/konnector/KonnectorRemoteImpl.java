package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KonnectorRemoteImpl extends KonnectorMultiRemoteImpl {

	private static Log log = LogFactory.getLog(KonnectorRemoteImpl.class);
	
	/* Address to connect to */
	private String destAddr = null;
	
	/* Konnection to reach destAddr */
	RemoteKonnectionImpl konnectionToDestAddr = null;

	/**
	 * Read once, when the class loads. When it is set, this side connects out instead of
	 * listening.
	 */
	private static final String CONNECT_ADDRESS = System.getProperty("com.briberia.konnector.connectAddress");

	/**
	 * Contructor
	 */
	public KonnectorRemoteImpl() {
		this(CONNECT_ADDRESS);
	}

	/**
	 * Contructor
	 */
	protected KonnectorRemoteImpl(String connectAddress) {
		// A server socket is created only when no address is given, meaning null or empty.
		super(StringUtils.isEmpty(connectAddress));
		if (!StringUtils.isEmpty(connectAddress)) {
			log.info("Using KonnectorRemote with address: " + connectAddress);
			this.destAddr = connectAddress;
		}
	}


	/**
	 * Factory method for creating remote Konnections
	 * @param ip IP Address
	 * @param sharedMemory The shared memory
	 * @return The remote Konnection
	 */	
	protected RemoteKonnectionImpl createRemoteKonnection(String ip, ByteBuffer sharedMemory) {
		// If we have a dest addr, we must always return our destination konnection
		// other wise we could return an unconnected RemoteKonnection if the first have not been build yet
		if (this.destAddr != null) {
			// Every descriptor host maps to the single connection to destAddr, so all buffer
			// pieces are fetched over that one connection.
			if (konnectionToDestAddr == null) {
				konnectionToDestAddr = new RemoteKonnectionImpl(destAddr, sharedMemory);
			}
			return konnectionToDestAddr;
		} else {
			return super.createRemoteKonnection(ip, sharedMemory);
		}
	}
}
