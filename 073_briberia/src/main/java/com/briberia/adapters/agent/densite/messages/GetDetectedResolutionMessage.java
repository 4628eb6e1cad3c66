/*
 * Reports the resolution detected on the head named in the request. The resolution manager
 * supplies a friendly name for getHeadNumber(), and ResolutionMessageUtil packs the head number
 * and the name into the parameters. Only after both steps are the ACK and the reply sent.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class GetDetectedResolutionMessage extends AbstractResolutionMessage {

    public GetDetectedResolutionMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    @Override
	public void process(final DensiteSession session) throws IOException {
        byte[] parameters = null;
        try {
            final String detectedResolution = resolutionManager.getDetectedResolutionFriendly (getHeadNumber());
            parameters = ResolutionMessageUtil.getParams (getHeadNumber(), detectedResolution);
            session.sendACK();
            session.sendMsg(255, DensiteOpcode.DETECTED_RESOLUTION.getValue(), parameters);
        }
        catch (Exception e) {
            // An exception in the lookup or the packing yields NACK code 6 with no ACK, and the
            // exception is not logged.
            session.sendNACK(6);
        }

    }

}
