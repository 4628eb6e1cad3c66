/*
 * Answers a communication test by acknowledging the request and then sending a fixed three-byte
 * pattern under the COMM_TEST opcode.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class GetCommTestMessage extends AbstractDensiteMessage {

	/**
	 * A static test pattern; the same array is sent for every request.
	 */
	private static byte[] param = { (byte)0xFF, 0x55, (byte)0xAA };

	public GetCommTestMessage(DensiteOpcode opcode) {
        super(opcode);
    }

	@Override
	public void process(DensiteSession session) throws IOException
	{
		session.sendACK();

        session.sendMsg(0, DensiteOpcode.COMM_TEST, param);

	}
}
