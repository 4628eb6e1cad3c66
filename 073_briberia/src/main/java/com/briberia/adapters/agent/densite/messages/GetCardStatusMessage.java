/*
 * Acknowledges a card status request, then replies with one byte that combines the rear type with
 * the current overall severity from DensiteAlarmAndReportManager.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.agent.densite.status.DensiteSeverityLevel;

import java.io.IOException;

public class GetCardStatusMessage extends AbstractDensiteMessage {

    private static final int     REAR_TYPE_II = 0;

    /**
     * One-byte reply buffer, held per instance and overwritten on each process call.
     */
    private byte[]               param        = new byte[1];


    public GetCardStatusMessage(DensiteOpcode opcode) {
        super(opcode);
    }


    @Override
    public void process(DensiteSession session) throws IOException {

        // Send ACK to acknowledge that the incoming message was handled
        session.sendACK();

        // Send the response
        DensiteSeverityLevel severityLevel = DensiteAlarmAndReportManager.getInstance().getState();
        // The rear type takes the low bits and the severity index is shifted into bit 3 and up;
        // with index 2 the byte is 0 | (2 << 3) = 16, or 0x10.
        param[0] = (byte) (REAR_TYPE_II | (severityLevel.getIndex() << 3));
        session.sendMsg(0, DensiteOpcode.CARD_STATUS.getValue(), param);
    }

}
