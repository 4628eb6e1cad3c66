package com.briberia.adapters.agent.densite.core.session;

import com.briberia.adapters.agent.densite.exceptions.DensiteCardNotPresentException;
import com.briberia.adapters.agent.densite.exceptions.DensiteMessageNotHandledException;
import com.briberia.adapters.agent.densite.messages.DensiteMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Describes a session of communication with a densite card.
 */
public interface DensiteCardSession {

	/**
	 * Zero is never treated as a real device id. A parsed DEV_ID of zero looks the same as this
	 * value, so it is reported to listeners as an absent card.
	 */
	public static final int NO_CARD_DEV_ID = 0;

	/**
	 * 
	 * @return The InetAddress of the CPU representing this card is connected
	 * to.
	 */
	public InetAddress getInetAddress();

	/**
	 * 
	 * @return The densite address of the card: slot number.
	 */
	public int getDensiteAddress();
	
	/**
	 * 
	 * @return The deviceId of the card (e.g. LVG056V, LVL056, ...).
	 * Will return NO_CARD_DEV_ID if the card is not present.
	 */
	public int getDeviceId();

	/**
	 * Send a simple command to the densite card.
	 * 
	 * @param opcode The opcode of the command to send.
	 * @throws DensiteMessageNotHandledException
	 * @throws IOException
	 * @throws DensiteCardNotPresentException If the card is not present
	 * anymore.
	 */
	public void sendCommand(DensiteOpcode opcode)
			throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException;

	/**
	 * Send a command with the given opcode and params to the densite card.
	 *
	 * @param opcode - The opcode of the command to send.
	 * @param params - The parameters of the command.
	 * @throws DensiteMessageNotHandledException
	 * @throws IOException If there is a networking error
	 * @throws DensiteMessageNotHandledException If the DeinteMessage was not ACKed/handled by the Densite card.
	 * @throws DensiteCardNotPresentException If the card is not present anymore.
	 */
	public void sendCommand(DensiteOpcode opcode, byte[] params)
			throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException;

	/**
	 * Sends a command to the densite card.
	 * 
	 * @param message
	 * @throws DensiteMessageNotHandledException
	 * @throws IOException
	 * @throws DensiteCardNotPresentException If the card is not present
	 * anymore.
	 */
	public void sendCommand(DensiteMessage message)
			throws DensiteMessageNotHandledException, IOException, DensiteCardNotPresentException;

	/**
	 * Adds a listener that will be notified of any events pushed by the
	 * densite card, or from a CPU communication failure.
	 * 
	 * @param listener
	 */
	public void bindListener(DensiteCardListener listener);

	/**
	 * Removes a listener added by bindListener and clears the listener's card session reference. A
	 * null listener is ignored. Removing the last listener asks the CPU session to close this card
	 * session, so the session should not be used again after that.
	 */
	public void unbindListener(DensiteCardListener listener);

    /**
	 * Notifies the presence or lacking of a communication channel with the CPU
	 * which this card session is connected.
	 * This is invoked by a DensiteCpuSession.
	 * 
	 * @param present
	 */
	void handleConnectionStatus(boolean present);

    /**
     * Handles an upcoming densite message.
     * This is invoked by a DensiteCpuSession.
     * @param pdu
     */
    public void handleMessageReceived(DensitePDU pdu);

	/**
	 * Releases the resources held by this session.
	 */
	public void clean();
}
