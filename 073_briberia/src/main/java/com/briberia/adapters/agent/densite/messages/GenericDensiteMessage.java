/*
 * Handles an opcode that needs no reply data: processing only acknowledges the message on the
 * session and sends nothing else.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class GenericDensiteMessage extends AbstractDensiteMessage {

	public GenericDensiteMessage(DensiteOpcode opcode) {
		super(opcode);
	}


	@Override
	public void process(final DensiteSession session) throws IOException {
		session.sendACK();
	}

}
