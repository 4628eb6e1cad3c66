/*
 * Answers an alarm-level query one status at a time. For each status ID passed to processStatus,
 * the ID is converted to a URI and the registry's severity level for it is looked up. That level's
 * numeric value is queued with the ID, or 40 if any step fails. sendReply sends the collected
 * parameter bytes under the ALARM_LEVEL opcode.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.InvalidStatusIDDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteSeverityLevel;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.commons.util.URINode;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GetAlarmLevelMessage extends AbstractStatusMessage {

    public GetAlarmLevelMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    @Override
    protected int processStatus(DensiteStatusID status, int value) throws InvalidStatusIDDensiteException {
        int densiteValue = 40; // Status not handled
        try {
            URINode uri = DensiteStatusURIConverter.getURI(status);
            DensiteSeverityLevel level = densiteStatusMapperRegistry.getSeverityLevel(uri);
            // If the registry returns null for the URI, level.getValue() throws and the catch
            // below applies the fallback of 40.
            densiteValue = level.getValue();
        }
        catch (Exception e) {
            densiteValue = 40; // Status not handled
        }
        addStatusResponse(status.getStatusID(), densiteValue);
        return 4; // Size in bytes
    }

    @Override
    protected void sendReply(DensiteSession session, ByteBuffer parameters, int length) throws IOException {
        session.sendMsg(255, DensiteOpcode.ALARM_LEVEL.getValue(), parameters.array(), length);
    }
}
