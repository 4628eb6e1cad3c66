/*
 * Outgoing status message whose payload starts with byte 0x01. Receiving one only logs, and
 * process sends no reply.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class StatusMessage extends AbstractDensiteMessage {

	public StatusMessage(DensiteOpcode opcode) {
		super(opcode);
		addContent((byte)0x01, 0);
	}

	@Override
	public void process(DensiteSession session) throws IOException {
		log.info("STATUS cannot be received, only sent");
		
	}



}
