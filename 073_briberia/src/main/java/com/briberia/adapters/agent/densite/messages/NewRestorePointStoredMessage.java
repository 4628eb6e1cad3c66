package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Message sent to the Densite bus after the save command has been processed
 * successfully.
 * 
 */
public class NewRestorePointStoredMessage extends AbstractDensiteMessage {

	/**
	 * Constructor.
	 * 
	 * @param opc0
	 *            the Opcode to set.
	 */
	public NewRestorePointStoredMessage(final DensiteOpcode opc0) {
		super(opc0);
	}

	/**
	 * Nothing to do on receipt; the slot number is read through getCardDensiteSlotNumber.
	 */
	@Override
	public void process(final DensiteSession session) throws IOException {
		// Do nothing
	}

	/**
	 * Retrieves the densite slot number of the card which the restore point
	 * was created.
	 * 
	 * @return the slot number.
	 */
	public int getCardDensiteSlotNumber() {
		// The first byte is read unsigned below, giving a slot of 0 to 255.
		byte params[] = getParams();
		// Null or empty parameters throw instead of returning a slot.
		if (params == null || params.length <= 0) {
			throw new IllegalStateException("Parameters not valid.");
		}
		
		// The slot number is simply the first entry of the parameters
		return (params[0] & 0xFF);
	}
}
