/*
 * Answers a request for the current value behind a URI. A 2-byte status type at offset 0 must be
 * the URI type; the rest of the payload is then read as the URI, its data is fetched through the
 * local DAQ bridge, and the data's class value decides between an integer reply and a text reply.
 * Unknown types, unhandled classes and exceptions while reading or sending get NACK 6.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.local.LocalDAQFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.GPI_Line;
import com.briberia.monako.data.State;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.VideoFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class GetStatusUriMessage extends AbstractDensiteMessage {
    private static final int STATUS_TYPE_OFFSET = 0;
    private static final int STATUS_OFFSET = 2;
    
    /**
     * getEnum reads a map filled once when the enum class loads and returns null for unlisted
     * codes, such as 3.
     */
    public enum StatusType {
    	URI(0), INT(1), TEXT(2);
    	private int value;
    	private static final Map<Integer, StatusType> mappings = new HashMap<Integer, StatusType>();  
        static {  
            for (StatusType mode : StatusType.values()) {  
                mappings.put(mode.value, mode);  
            }  
        }
    	StatusType(int value) {
    		this.value = value;
    	}
    	public int getValue() {
    		return value;
    	}
    	public static StatusType getEnum(int mode) {  
            return mappings.get(mode);  
        }
    }
    
    public GetStatusUriMessage(DensiteOpcode opc0) {
        super(opc0);
    }
    
    @Override
    public void process(DensiteSession session) throws IOException {
        // A null type is refused here, before any of the payload is read.
        int iType = getValueAsShort(STATUS_TYPE_OFFSET);
        StatusType type = StatusType.getEnum(iType);
        if (type == null) {
            session.sendNACK(6);
            return;
        }
        switch (type) {
        case URI:
            // The URI fills the payload after the type field, so a 12-byte payload yields a
            // 10-character URI.
            String uriS = getValueAsString(STATUS_OFFSET, getLength()-STATUS_OFFSET);
            URINode uri = URITreeNode.create(uriS);
            try {
                Data data = LocalDAQFactory.getInstance().getDAQBridge().getData(uri);
                switch (data.getDataClassEnum().getValue()) {
                case 22:
                    VideoFormat vf = (VideoFormat) data;
                    sendStatusResponse(session, vf.getCurrentFormatName());
                    break;
                case 30:
                	GPI_Line ng = (GPI_Line) data;
                	State s = ng.getDirectionControl().getCurrentState();
                	int value;
                	// The value comes from the in state or the out state depending on the line's
                	// current direction, matched by name; any other direction name gets no value
                	// and is refused.
                	if (s.getName().equals("input")) { //TODO isn't there a better way to do this?
                		value = ng.getInState().getValue();
                	} else if (s.getName().equals("output")) {
                		value = ng.getOutState().getValue();
                	} else {
                		log.error("invalid GPI direction state");
                		session.sendNACK(6);
                		return;
                	}
                	sendStatusResponse(session, value);
                	return;
                case 40: //status data
                case 42: //boolean status data
                case 43: //enum status
                	// Text-bearing data is answered as text; everything else is cast to Status,
                	// and a failed cast ends in the catch below with NACK 6.
                	if (data instanceof TextStatusData)
                		sendStatusResponse(session, ((TextStatusData)data).getText());
                	else
                		sendStatusResponse(session, ((Status)data).getStateValue());
                	break;
                default:
                    session.sendNACK(6);
                }
                return;
            } catch (Exception e) {
                log.warn("exception: ", e);
                session.sendNACK(6);
            }
            break;
        default:
            log.warn("received invalid getStatusType " + type);
            session.sendNACK(6);
        }
    }
    
    private void sendStatusResponse(DensiteSession session, int stateValue) throws IOException {
        // int should always be 2 + 4
        ByteBuffer parameters = ByteBuffer.allocate(6);
        // Absolute puts in big-endian order, so a value of 5 gives the bytes 00 01 00 00 00 05.
        parameters.putShort(STATUS_TYPE_OFFSET, ((short)StatusType.INT.getValue()));
        parameters.putInt(STATUS_OFFSET, stateValue);
        session.sendMsg(255, DensiteOpcode.STATUS, parameters.array());
    }

    private void sendStatusResponse(DensiteSession session, String text) throws IOException {
        //  2 + string length
        ByteBuffer parameters = ByteBuffer.allocate(STATUS_OFFSET + text.length());
        parameters.putShort(STATUS_TYPE_OFFSET, ((short) StatusType.TEXT.getValue()));
        // the text follows the 2-byte status type
        parameters.position(STATUS_OFFSET);
        // The absolute putShort left the position at 0, so without moving it to 2 the text would
        // overwrite the type; "abc" gives 00 02 61 62 63.
        parameters.put(charset.encode(text));
        // Text replies use the URI_STATUS opcode, while integer replies use the STATUS opcode.
        session.sendMsg(255, DensiteOpcode.URI_STATUS, parameters.array());
    }
}
