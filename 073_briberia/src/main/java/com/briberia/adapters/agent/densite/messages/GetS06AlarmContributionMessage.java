package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusIDImpl;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Get the Alarm contribution Status for a SOLO 06 database status.
 * <p>
 * For a video status, the first parameter of the message gives the video index.
 * <p>
 * To receive the status, create a {@link DensiteStatusID} with the
 * StatusType and the identifier of the status info bean. The
 * DensiteStatusID is then used in a SendS06AlarmContributionMessage to send
 * the answer to clients.
 */
public class GetS06AlarmContributionMessage extends AbstractS06AlarmContributionMessage {

    private static final Log log = LogFactory.getLog(GetS06AlarmContributionMessage.class);

    public GetS06AlarmContributionMessage(DensiteOpcode opcode) {
		super(opcode);
	}


	@Override
	public void process(DensiteSession session) throws IOException {
		try {

			// Only video statuses read a parameter, the video index; other types use index 0.
			byte videoIndex = 0;
            if (statusInfo.getType().equals("video")) {
            	videoIndex = getValueAsByte(0);
            }
            // Setup the statusId
            //
            DensiteStatusID statusId = new DensiteStatusIDImpl(
            		DensiteStatusID.StatusType.valueOf(statusInfo.getType()),
            		videoIndex, 0, 0, statusInfo.getId());

            // Setup the send-message
        	//
        	DensiteOpcode sendOpcode = statusInfo.getOpcode(StatusInfoBean.OpcodeGroup.ALARM, StatusInfoBean.OpcodeType.SEND);
        	// The cast fails if the configured send opcode maps to another message class, again
        	// ending in NACK 6.
        	SendS06AlarmContributionMessage sendMessage = (SendS06AlarmContributionMessage)DensiteOpcode.getDensiteMessage(sendOpcode);
        	// The data message goes out before the ACK; if it fails, a NACK 6 is sent and there is
        	// no ACK.
        	sendMessage.send(session, statusId, 255);

        	// Send the ACK
        	session.sendACK();

        } catch (Exception e) {
            log.error("Failed to send answer. Opcode = 0x" + Integer.toHexString(opcode.getValue()), e);
            session.sendNACK(6);
		}
	}

}
