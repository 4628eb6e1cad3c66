package com.briberia.adapters.agent.densite.core.session;

import com.briberia.adapters.agent.densite.packets.DensitePDU;

import java.net.InetAddress;
import java.util.List;

/**
 * The listener for Densite card messages received.  To get notifications of
 * new messages, the listener user must register itself by calling
 * {@link DensiteCardSessionManager#bindListener(DensiteCardListener)}
 */
public interface DensiteCardListener {

	/**
	 * @return The IP address of the CPU
	 */
	InetAddress getInetAddress();

	/**
	 * @return The densite address of the device.  This is the value of the
	 * slot where card is connected.
	 */
	int getDensiteAddress();

    /**
     *
     * @return a list of deviceIds that this listener is listening for.
     */
    List<Integer> getDeviceIds();

	/**
	 * @param cardSession sets the Card session for this listener.
	 */
	void setDensiteCardSession(DensiteCardSession cardSession);

	/**
	 *
	 * @return the DensiteCardSession this listener is listening to.
	 */
	DensiteCardSession getDensiteCardSession();

	/**
	 * Reports whether or not the card this listener is listening to is present.
	 *
	 * @param present whether or not the card is present
	 */
	void handleCardPresence(boolean present);

	/**
	 * Invoked every time a new Densite message arrives.
	 *
     * @param pdu   the Densite message received
     */
    void handleDensiteMessage(DensitePDU pdu);
}
