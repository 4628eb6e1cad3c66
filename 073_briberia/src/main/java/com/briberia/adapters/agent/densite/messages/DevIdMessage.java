/*
 * Handles the device-id opcode. Its process method does nothing: it sends no ACK or NACK and
 * changes no state.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class DevIdMessage extends AbstractDensiteMessage{

    public DevIdMessage(DensiteOpcode opcode) {
        super(opcode);
    }


    public void process(DensiteSession session) throws IOException {
    }
}
