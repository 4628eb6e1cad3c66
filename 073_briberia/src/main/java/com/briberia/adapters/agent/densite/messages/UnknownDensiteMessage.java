/*
 * Accepts a message under any given opcode and does nothing with it. process neither replies nor
 * logs, so the session sees no ACK or NACK.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class UnknownDensiteMessage extends AbstractDensiteMessage {

	public UnknownDensiteMessage(DensiteOpcode opcode) {
		super(opcode);
	}

	// unknown messages are ignored
	@Override
	public void process(DensiteSession session) throws IOException {

	}
}
