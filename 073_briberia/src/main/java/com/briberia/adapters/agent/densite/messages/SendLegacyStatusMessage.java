package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.monako.data.Data;

/**
 * Send a status of the TCS using the latest (now old) Densite protocol Used by
 * all synchronous and asynchronous "GetStatus" commands.
 * 
 */
public class SendLegacyStatusMessage extends AbstractSendStatusMessage {
	/**
	 * One count byte plus one 4-byte combined status ID and value.
	 */
	private static final int MAX_MESSAGE_LENGTH = 5;

	/**
	 * Constructor.
	 * 
	 * @param opc0
	 *            the Opcode to set.
	 */
	public SendLegacyStatusMessage(final DensiteOpcode opc0) {
		super(opc0, MAX_MESSAGE_LENGTH, 0, MAX_MESSAGE_LENGTH);
	}

	/**
	 * Prepare the parameters for sending the status of the TCS to the
	 * commanding node
	 * 
	 * @return the parameters
	 */
	protected byte[] getParams(Data theData, DensiteStatusID statusId) {
		int value = DensiteStatusDispatcher.getInstance().getValue(theData);

		// prepare the parameters
		
		// Build the 4 byte status ID
		int resp = AbstractStatusMessage.buildStatusIdAndValue(statusId, value);

		// Create the message (One status)
		addContent((byte) 1, 0);
		// Byte 0 is the status count, always 1; bytes 1 to 4 hold the combined status ID and
		// value.
		addContent(resp, 1);

		// set the message length: (4 bytes status + num of status)
		setLength(MAX_MESSAGE_LENGTH);

		// The length is fixed at 5 for every call, whatever the status.
		return super.getParams();
	}

}
