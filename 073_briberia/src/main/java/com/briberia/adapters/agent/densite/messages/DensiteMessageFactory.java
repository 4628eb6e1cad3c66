/*
 * Builds message objects for the Densite link. Incoming PDUs become opcode-specific messages whose
 * payload is copied from just after the PDU's 6-byte header and checked for length. Outgoing
 * status and head-resolution messages are chosen by whether the frame model supports S06 messages.
 * Any lookup or size failure returns null instead of throwing, so callers must check for null.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.exceptions.DensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;
import com.briberia.commons.util.URINode;
import com.briberia.monako.resources.DensiteDeviceId;
import com.briberia.monako.resources.FrameModelFactory;

import java.nio.BufferOverflowException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DensiteMessageFactory {

     /**
     * Logger
     */
    private static final Log log = LogFactory.getLog(DensiteMessageFactory.class);


    public static DensiteMessage createMessageFromPDU(DensiteDeviceId deviceId, DensitePDU pdu){
		
        AbstractDensiteMessage message;

        try {
            // The opcode lookup also uses the device id. Any exception here or in setSrc makes the
            // method return null without logging.
            message = DensiteOpcode.getDensiteMessage(deviceId, pdu.getOpcode());
            message.setSrc(pdu.getSrc());
        } catch (Exception e) {
            return null;
        }

        // get PDU length
        int paramLength = pdu.getUnitLength() - 2;

        // This is the number of bytes the PDU's backing array holds past the header. For example,
        // a 4102-byte array leaves 4096.
        int available = pdu.getBuffer().array().length - 6;
        // Rejects a negative length (unit length under 2), a length above the 4096-byte cap, or a
        // length longer than the array can supply. This keeps the copy below from reading past the
        // source array.
        if (paramLength < 0 || paramLength > DensiteMessage.MAX_FULLPAYLOAD_LENGTH || paramLength > available) {
            log.warn("Invalid PDU length " + paramLength + " for opcode " + message.toString());
            return null;
        }

        // Add content
        try {
            // The copy goes to offset 0 of the message buffer. That buffer can be smaller than
            // 4096, because subclasses pass their own sizes, so a valid PDU may still overflow it.
            message.addContent(pdu.getBuffer(), 6, 0, paramLength);
        } catch (BufferOverflowException e) {
            log.warn("PDU length " + paramLength + " exceeds message size for opcode " + message.toString());
            return null;
        }
        // The stored length sets how many bytes getParams returns and how far status parsing
        // reads.
        message.setLength(paramLength);

        return message;
    }
	
	/**
     * Create a new Densite message that corresponds to the given stream of data
     * @param statusUri statusURI for which we need a Message
     * @return corresponding Densite message
     */
    public static SendStatusMessage createStatusMessage(URINode statusUri){
        SendStatusMessage message = null;

        if(FrameModelFactory.getModel().isS06MessageSupported()) {
            // look for opcode based on uri
            DensiteStatusMapperRegistry statusRegistry = DensiteStatusMapperRegistry.getInstance();
            StatusInfoBean statusInfo = statusRegistry.getStatusInfo(statusUri);

            // Determine OPCODE group
            StatusInfoBean.OpcodeGroup group;
            // A non-empty proxy opcode string selects the PROXY group; an empty or null one
            // selects STATUS.
            if (StringUtils.isNotEmpty(statusInfo.getProxyOpcodes())) {
                group = StatusInfoBean.OpcodeGroup.PROXY;
            }
            else {
                group =  StatusInfoBean.OpcodeGroup.STATUS;
            }

            // Opcode
            DensiteOpcode opcode = null;
            try {
                opcode = statusInfo.getOpcode(group, StatusInfoBean.OpcodeType.SEND);
            } catch (Exception e) {
                log.warn("Opcode not found. ID = "+statusInfo.getId());
                return null;
            }
            

            // Get Densite message
            try {
                // If no message class exists for the opcode, the error is logged and null is
                // returned.
                message = (SendStatusMessage) DensiteOpcode.getDensiteMessage(opcode);
            } catch (DensiteException e) {
                log.warn("DensiteMessage not found. Opcode = "+opcode.toString());
            }
        }
        else {
            try {
                // Without S06 support, the generic STATUS opcode is used for every URI and the
                // status registry is not consulted.
                message = (SendStatusMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.STATUS);
            } catch (DensiteException e) {
                log.warn("DensiteMessage not found. Opcode = "+DensiteOpcode.STATUS.toString());
            }
        }

        return message;
    }

    /**
     * Create a new DensiteMessage that correspond to the sent head resolution.
     * @return corresponding Densite message
     */
    public static SendHeadResolutionMessage createHeadResolutionMessage() {

         SendHeadResolutionMessage message = null;

        try {
            // S06 frames use SEND_HEAD_RESOLUTION; other frames use RESOLUTION. Both are cast to
            // the same type.
            if(FrameModelFactory.getModel().isS06MessageSupported()){
                message =  (SendHeadResolutionMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.SEND_HEAD_RESOLUTION);
            } else {
                message =  (SendHeadResolutionMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.RESOLUTION);
            }

        } catch (DensiteException e) {
            log.error("DensiteMessage not found.", e);
        }

        return message;

    }

}
