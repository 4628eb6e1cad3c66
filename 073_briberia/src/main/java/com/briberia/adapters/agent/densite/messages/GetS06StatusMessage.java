package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusIDImpl;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.adapters.agent.densite.status.parser.StatusConfigBean;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.TextStatus;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Get a SOLO 06 database status.
 * <p>
 * For a video status, the first parameter of the message gives the video index.
 * <p>
 * To receive the status, create a {@link DensiteStatusID} with the
 * StatusType and the identifier of the status info bean. The
 * DensiteStatusID is then used to find a URI in the status model.
 * The URI is then used to access the data in the DSI.
 * <p>
 * The responding message here, is the SendStatusMessage.<br>
 *
 */
public class GetS06StatusMessage extends AbstractDensiteMessage {

	protected static final Log log = LogFactory.getLog(GetS06StatusMessage.class);

	// Info on what option and the types of parameters are found here

	protected StatusInfoBean statusInfo;

	// opcode parameter lenght
	private static final int MAX_MESSAGE_LENGTH = 2;	// max 2 bytes (video + statusId),


	public GetS06StatusMessage(DensiteOpcode opcode) {
		super(opcode, MAX_MESSAGE_LENGTH, 0, MAX_MESSAGE_LENGTH);

		// statusInfo is looked up once, here, and reused by every process call.
		StatusConfigBean scb = DensiteStatusMapperRegistry.getInstance().getStatusConfigBean();
		statusInfo = scb.getStatusInfo(opcode);
	}


	@Override
	public void process(DensiteSession session) throws IOException {
		try {

			byte videoIndex = 0;
            // Only video statuses read a parameter, the video index; other types use index 0.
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
        	DensiteOpcode sendOpcode = statusInfo.getOpcode(StatusInfoBean.OpcodeGroup.STATUS, StatusInfoBean.OpcodeType.SEND);
        	// The cast fails if the configured send opcode maps to another message class, ending
        	// in NACK 6.
        	SendStatusMessage sendMessage = (SendStatusMessage) DensiteOpcode.getDensiteMessage(sendOpcode);

			// While the status still reads "Unknown", the request is refused with NACK 1 and no
			// value is sent.
			if (!isWaitBeforeSending(statusId)) {
				sendMessage.send(session, statusId, 255);
				// Send the ACK
				session.sendACK();
			} else {
				session.sendNACK(1);
			}
        } catch (Exception e) {
            log.error("Failed to send answer. Opcode = 0x" + Integer.toHexString(opcode.getValue()), e);
            session.sendNACK(6);
		}
	}
	
	/**
	 * True only when the current data is a TextStatus, the status info enables waiting, and its
	 * text equals exactly "Unknown". Any failure, including a null text, is rethrown as a plain
	 * Exception without its cause.
	 */
	private boolean isWaitBeforeSending(DensiteStatusID statusId) throws Exception {
		try {
			URINode statusUri = DensiteStatusURIConverter.getURI(statusId);
			DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
			Data theData = dsi.getCurrentData(statusUri);
			
			boolean waitBeforeSending = false;
			if (theData instanceof TextStatus) {
				if (statusInfo.isWaitBeforeSending()) {
					TextStatus textStatus = (TextStatus)theData;
					waitBeforeSending = textStatus.getText().equals("Unknown");
				}
			}
			return waitBeforeSending;
		} catch (Exception e) {
			throw new Exception("Problem reading data");
		}
	}
}
