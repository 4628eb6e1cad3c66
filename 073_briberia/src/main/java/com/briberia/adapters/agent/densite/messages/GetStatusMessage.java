package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.InvalidStatusIDDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Handles the status request
 * 
 */
public class GetStatusMessage extends AbstractStatusMessage {
	
	/**
	 * Constructor.
	 * @param opc0 the Opcode to set.
	 */
	public GetStatusMessage(DensiteOpcode opc0) {
		super(opc0);
    }

	/**
	 * Process the status.
	 *
	 * @param id
	 *                the status ID.
	 * @param value
	 *                the status value.
	 * @return the length of the status.
	 * @throws InvalidStatusIDDensiteException
	 *                 if the incoming status is invalid.
	 */
	protected int processStatus(DensiteStatusID id, int value) throws InvalidStatusIDDensiteException {
		// Get status value
		int densiteValue;
		// Get the current value
		try {
			// Any exception while resolving the URI, reading the current data or converting it
			// falls to the catch below. One bad status then still yields a response entry instead
			// of aborting the reply.
			URINode uri = DensiteStatusURIConverter.getURI(id);
			Data data = dsi.getCurrentData(uri);
			DensiteStatusDispatcher sd = DensiteStatusDispatcher.getInstance();
			densiteValue = sd.getValue(data);
		} catch (Exception e) {
			// error in all other cases
			densiteValue = 40;
		}
		// The entry is added whether the lookup succeeded or not; on failure it carries the
		// fallback value 40.
		addStatusResponse(id.getStatusID(), densiteValue);

		// Every entry has the same length, 4, whatever the value.
		return 4;
	}
	
	/**
     * Send the status reply to the connection.
     * @param session the DensiteSession connected station.
     * @param params the ByteBuffer containing the status array.
     * @param length the length of the status array.
     * @throws java.io.IOException In case of I/O error.
     */
    protected void sendReply(
        final DensiteSession session,
        final ByteBuffer params,
        final int length) throws IOException {

        // 255 means that the agent receiving message is not concerned
        // because it is an answer to a GET command.
        session.sendMsg(
        		255,
            DensiteOpcode.STATUS.getValue(),
            params.array(),
            length);
    }
}
