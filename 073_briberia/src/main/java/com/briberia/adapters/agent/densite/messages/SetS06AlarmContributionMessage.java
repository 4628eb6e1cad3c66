/*
 * Handles a request that sets the severity level of one status. It reads an optional video head
 * index and a level index, and builds a status ID from the inherited statusInfo. The new level
 * goes into the in-memory registry and into persistent storage, and the managed alarm is updated.
 * The session then gets an ACK followed by the matching alarm contribution message. Any exception
 * answers NACK 6.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.agent.densite.status.DensiteSeverityLevel;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusIDImpl;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;
import com.briberia.commons.util.URINode;

import java.io.IOException;

public class SetS06AlarmContributionMessage extends AbstractS06AlarmContributionMessage {

	public SetS06AlarmContributionMessage(DensiteOpcode opcode) {
		super(opcode);
	}

	@Override
	public void process(DensiteSession session) throws IOException {
		try {
			DensiteAlarmAndReportManager alarmAndReportManager = DensiteAlarmAndReportManager.getInstance();

			DensiteStatusMapperRegistry densiteStatusMapperRegistry = DensiteStatusMapperRegistry.getInstance();
			int offset = 0;
			//not every type uses a head index
			byte videoIndex = 0;
			// Only "video" statuses carry a head byte first, which moves the level byte from
			// offset 0 to offset 1.
			if (statusInfo.getType().equals("video")) {
				videoIndex = getValueAsByte(offset);
				offset++;
			}
			byte levelIndex = getValueAsByte(offset);

			DensiteSeverityLevel level = getLevel(levelIndex);

			// valueOf needs the type string to match a StatusType constant name exactly. A
			// mismatch throws and ends in NACK 6. The remaining indexes are fixed at 0.
			DensiteStatusID statusId = new DensiteStatusIDImpl(DensiteStatusID.StatusType.valueOf(statusInfo.getType()), 
					videoIndex, 0, 0, statusInfo.getId());
			URINode uri = DensiteStatusURIConverter.getURI(statusId);

			// update the severity in the current map
			densiteStatusMapperRegistry.setSeverityLevel(uri, level);

			// persist the severity level
			alarmAndReportManager.persistAlarmSeverityLevel(uri, level);

			// This runs only once the level is stored in both the registry and persistent storage.
			alarmAndReportManager.updateManagedAlarm(uri);

			//SET_ALARM_LEVEL message accepted
			session.sendACK();

			//send the S06 ALARM_CONTRIBUTION message
			DensiteOpcode sendOpcode = statusInfo.getOpcode(StatusInfoBean.OpcodeGroup.ALARM, StatusInfoBean.OpcodeType.SEND);
			// The cast requires that the message registered for the ALARM/SEND opcode of this
			// status be a SendS06AlarmContributionMessage.
			SendS06AlarmContributionMessage sendMessage = (SendS06AlarmContributionMessage)DensiteOpcode.getDensiteMessage(sendOpcode);
			int length = 255;
			sendMessage.send(session, statusId, length);

		} catch (Exception e) {
			// Every failure, from payload parsing to message lookup, answers NACK 6 without
			// logging.
			session.sendNACK(6);
		}

	}
}
