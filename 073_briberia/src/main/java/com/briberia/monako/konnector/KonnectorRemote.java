package com.briberia.monako.konnector;

/**
 * <p>
 * Cette interface permets la communication distante
 * </p>
 * 
 *
 */
public interface KonnectorRemote extends Konnector {

	/**
	 * The port used by Konnector
	 */
	public static final int KONNECTOR_PORT = 5113;

	/**
	 * The maximum queue length for incoming connection indications (a request
	 * to connect) is set to 10.
	 */
	public static final int KONNECTOR_MAX_BACKLOG = 10;

	/**
	 * Delay in milliseconds waited before each accept on the server socket.
	 */
	public static final int KONNECTOR_ACCEPT_DELAY_PROTECTION = 100;

	/**
	 * Listeners are notified when a remote connection is established or lost.
	 */
	public void addKonnectorRemoteListener(KonnectorRemoteListener listener);

	public void removeKonnectorRemoteListener(KonnectorRemoteListener listener);

}
