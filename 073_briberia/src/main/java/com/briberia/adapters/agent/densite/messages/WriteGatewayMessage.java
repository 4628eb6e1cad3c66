/*
 * Forwards a message's raw payload to the socket of the gateway session found for this Densite
 * session, then answers ACK. If the gateway session lookup throws, a NACK carrying the parameter
 * byte 11 is sent instead.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.gateway.util.GatewaySession;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WriteGatewayMessage extends AbstractGatewayMessage {

	private static Log log = LogFactory.getLog(WriteGatewayMessage.class);

	public WriteGatewayMessage(DensiteOpcode opcode) {
		super(opcode);
	}

	@Override
	public void process(DensiteSession session) throws IOException {
		GatewaySession gwSession;

		try {
			gwSession = getGWSession(session);
		} catch (Exception e) {
			// A lookup failure returns here, before any socket is touched.
			byte[] params = new byte[1];
			params[0] = 11;
			session.sendMsg(255, DensiteOpcode.NACK, params);
			return;
		}

		OutputStream out = gwSession.getSocket().getOutputStream();
		if (log.isDebugEnabled()) {
			// The debug log decodes the whole backing array with the platform charset, not just
			// the payload length.
			log.debug("process - Write Gateway command: " + new String(buffer.array()) + " from session " + session);
		}
		// Only the first getLength bytes of the backing array are sent. An IOException from the
		// write leaves process without sending the ACK.
		out.write(buffer.array(), 0, getLength());
		session.sendACK();
	}

}
