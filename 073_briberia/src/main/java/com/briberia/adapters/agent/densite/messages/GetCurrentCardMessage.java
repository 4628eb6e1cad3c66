/*
 * Replies with the current card name. The name is fetched first, so the ACK and the reply go out
 * only after that lookup succeeds.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.util.DensiteUtil;

import java.io.IOException;

public class GetCurrentCardMessage extends AbstractDensiteMessage {

    public GetCurrentCardMessage(DensiteOpcode opcode) {
        super(opcode);
    }

	@Override
	public void process(DensiteSession session) throws IOException {
	    try {
            final String cardName = DensiteUtil.getCurrentCardName();
            session.sendACK();
            // getBytes() encodes the name with the platform default charset.
            session.sendMsg(255, DensiteOpcode.CURRENT_CARD.getValue(), cardName.getBytes());
	    }
	    catch (Exception e) {
	        // A failure is logged and answered with NACK code 6.
	        log.error("process - ", e);
	        session.sendNACK(6);
	    }
	}
}
