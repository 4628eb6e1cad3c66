/*
 * Answers an alarm-enable query one status at a time. For each status ID passed to processStatus,
 * the ID is converted to a URI and the mapper registry is asked whether that status is enabled.
 * The result is queued with the ID as 1 for enabled, 0 for disabled, or the not-handled code.
 * sendReply then sends the collected parameter bytes under the ALARM_ENABLE opcode.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.InvalidStatusIDDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.commons.util.URINode;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GetAlarmEnableMessage extends AbstractStatusMessage {

    public GetAlarmEnableMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    @Override
    protected int processStatus(DensiteStatusID status, int value) throws InvalidStatusIDDensiteException {
        int response = 255;  // Status not handled
        try {
            URINode uri = DensiteStatusURIConverter.getURI(status);
            if (densiteStatusMapperRegistry.isEnable(uri) == true) {
                response = 1;
            }
            else {
                response = 0;
            }
        }
        catch (Exception e) {
            response = 255;  // Status not handled
        }
        addStatusResponse(status.getStatusID(), response);
        return 4;   // Size in bytes
    }

    @Override
    protected void sendReply(DensiteSession session, ByteBuffer parameters, int length) throws IOException {
        session.sendMsg(255, DensiteOpcode.ALARM_ENABLE.getValue(), parameters.array(), length);
    }

}
