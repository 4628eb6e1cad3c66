package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Requests that a restore point be saved on the selected cards.
 * 
 */
public class SaveRestorePointMessage extends AbstractDensiteMessage {
	
	/**
	 * The payload length in bytes
	 */
	private static final int PAYLOAD_LENGTH = 3;
	
	/**
	 * Constructor.
	 * 
	 * @param opc0 the Opcode to set.
	 */
	public SaveRestorePointMessage(final DensiteOpcode opc0) {
		super(opc0);
        setLength(PAYLOAD_LENGTH);
	}
	
	@Override
	public void process(final DensiteSession session) throws IOException {
		// Do nothing by default
	}
	
	/**
	 * Sets whether a restore point should be stored on the card in the
	 * given 1-based slot number.
	 * 
	 * @param slotNumber the slot number to set.
	 * @param save        true if the restore point should be saved.
	 */
	public void setDensiteSlotToSave(int slotNumber, boolean save) {
		byte[] params = getParams();
		//index of the byte to set
		int index = (slotNumber - 1) / 8;
		int bit = (slotNumber - 1) % 8;
		// The bound comes from the size of the parameter array.
		if (index < 0 || index >= params.length) {
			throw new IllegalArgumentException("The slot number should be between 1 and 20");
		}
		if (save) {
			params[index] |= (1 << bit);
		} else {
			params[index] &= ~(1 << bit);
		}
		// The updated bytes are written back as the payload, so calls for different slots
		// accumulate.
		addContent(params, 0);
	}
}
