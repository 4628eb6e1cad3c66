/*
 * Builds an outgoing three-byte system configuration payload. A card SDI index short sits at
 * offset 0 and a reboot flag byte at offset 2. process ignores the message on receipt.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class SetSystemConfigMessage extends AbstractDensiteMessage {

	private static final int SET_SYSTEM_MESSAGE_REBOOT_OFFSET = 2;
	
	private static final int PAYLOAD_LENGTH = 3;
	
	
	public SetSystemConfigMessage(DensiteOpcode opcode) {
		super(opcode);
		setLength(PAYLOAD_LENGTH);
		// The reboot byte is preset to 0, so a message built without setReboot does not request a
		// reboot.
		addContent((byte)0x0, SET_SYSTEM_MESSAGE_REBOOT_OFFSET); //Reboot		
	}

	@Override
	public void process(DensiteSession session) throws IOException {

	}

	public void setCardSDIindex(short cardSDIindex) {
		// Uses the offset defined in SystemConfigMessage, so both classes share one payload
		// layout.
		addContent(cardSDIindex, SystemConfigMessage.SYSTEM_CONFIG_CARD_SDI_INDEX_OFFSET);	
	}
	
	public void setReboot(boolean reboot ) {
		addContent((byte) (reboot? 0x1:0x0), SET_SYSTEM_MESSAGE_REBOOT_OFFSET);	
	}

}
