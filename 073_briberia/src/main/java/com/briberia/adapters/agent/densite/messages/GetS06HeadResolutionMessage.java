/*
 * Reads the head number from the first request byte and hands the reply to the
 * SEND_HEAD_RESOLUTION message. The ACK is sent only after that reply has gone out.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Get the name of the current resolution of a head.
 */
public class GetS06HeadResolutionMessage extends AbstractS06HeadResolutionMessage {

	public GetS06HeadResolutionMessage(DensiteOpcode opcode) {
		super(opcode, 8, 0, 8);
	}

	@Override
	public void process(DensiteSession session) throws IOException {
		try {
	        byte headNumber = 0;
			headNumber = getValueAsByte(0);

	        // Setup the send-message
        	SendHeadResolutionMessage message = (SendHeadResolutionMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.SEND_HEAD_RESOLUTION);
        	// The reply goes out before the ACK, so if it throws, the request gets a NACK instead.
        	message.send(session, 255, headNumber);

        	// Send the ACK
        	session.sendACK();
        } catch (Exception e) {
            // Logs the opcode in hex but not the exception itself, then answers with NACK 6.
            log.error("Failed to send answer. Opcode = 0x" + Integer.toHexString(opcode.getValue()));
            session.sendNACK(6);
		}
	}

}
