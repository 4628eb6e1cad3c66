/*
 * Reports the configured resolution of the head named in the request. It takes the friendly name
 * from the resolution manager, packs it with the head number through ResolutionMessageUtil, then
 * sends the ACK and the reply.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class GetResolutionMessage extends AbstractResolutionMessage {

    public GetResolutionMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    @Override
    public void process (DensiteSession session) throws IOException {
        byte[] parameters;
        try {

            byte headNumber = getHeadNumber();
            final String resolution = resolutionManager.getResolutionFriendlyName(headNumber);

            parameters = ResolutionMessageUtil.getParams(getHeadNumber(), resolution);
            session.sendACK();
            session.sendMsg (255, DensiteOpcode.RESOLUTION.getValue(), parameters);
            
        } catch (Exception e) {
            // A failure in the lookup or the packing yields NACK code 6 with no ACK; the exception
            // is not logged.
            session.sendNACK(6);
        }
    }
}
