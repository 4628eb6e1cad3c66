/*
 * Answers a system-information request. It delegates the reply to the SEND_SYSTEM_INFORMATION
 * message, then acknowledges; the request carries no parameters.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.DensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Get the S06 identification bytes
 * 
 *
 */
public class GetS06SystemInfo extends AbstractDensiteMessage {

	private static final Log log = LogFactory.getLog(GetS06SystemInfo.class);

	// opcode parameter lenght
	private static final int MAX_MESSAGE_LENGTH = 0;	// no parameters

	public GetS06SystemInfo(DensiteOpcode opcode) {
		super(opcode, MAX_MESSAGE_LENGTH, 0, MAX_MESSAGE_LENGTH);
	}


	@Override
	public void process(DensiteSession session) throws IOException {
		try {
			//
            // Setup the send-message
        	//
        	SendS06SystemInfo message = (SendS06SystemInfo) DensiteOpcode.getDensiteMessage(DensiteOpcode.SEND_SYSTEM_INFORMATION);
        	// The reply precedes the ACK, so if send throws a DensiteException, a NACK is sent
        	// instead of the ACK.
        	message.send(session, 255);

        	// Send the ACK
        	session.sendACK();
        } catch (DensiteException e) {
            log.error("Failed to send answer. Opcode = 0x" + Integer.toHexString(opcode.getValue()), e);
            session.sendNACK(6);
		}
	}
}
