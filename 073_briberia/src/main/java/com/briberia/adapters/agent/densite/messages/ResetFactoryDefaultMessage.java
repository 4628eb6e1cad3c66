/*
 * Carries out a factory-reset request whose first payload byte is a set of flags. Alarm
 * contributions are reset first, then card parameters and network configuration; either of those
 * two saves the configuration to hardware and reboots, but a failed save skips the reboot. The ACK
 * is sent last, after the chosen resets have run.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlService;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.UnknownOpcodeDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;
import com.briberia.commons.util.URINode;

import java.io.IOException;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Processes the command to reset factory defaults
 */
public class ResetFactoryDefaultMessage extends AbstractDensiteMessage {
	private static final Log log = LogFactory.getLog(ResetFactoryDefaultMessage.class);
	private static final byte RESET_CARD_PARAMETERS = 1;
	private static final byte RESET_ALARM_CONTRIBUTION = 2;
	private static final byte RESET_GLOBAL_PRESETS = 4;
	private static final byte RESET_LOCAL_PRESETS = 8;
	/**
	 * Flags are tested by masking the payload byte; with the sign bit set, both sides widen to the
	 * same negative int, so 0x83 matches this flag as well as card parameters and alarm
	 * contribution.
	 */
	private static final byte RESET_NETWORK_CONFIG = (byte) 0x80; // 1000 0000 <- bit mask notation
    	
    /**
     * Constructor.
     * @param opc0 the Opcode to set.
     */
    public ResetFactoryDefaultMessage(final DensiteOpcode opc0) {
        super(opc0);
    }
    
    /**
     * A reset factory default request has been received.
     * @param session session DensiteSession connected station.
     * @throws IOException In case of I/O error.
     */
    public void process(final DensiteSession session) throws IOException {
    	byte resetFlags = getValueAsByte(0);
    	boolean reboot = false;

    	if ((resetFlags & RESET_ALARM_CONTRIBUTION) == RESET_ALARM_CONTRIBUTION) {
    		resetAlarmContributions(session);
    	}
    	
		if ((resetFlags & RESET_CARD_PARAMETERS) == RESET_CARD_PARAMETERS) {
			// Clear all card parameters
			WallControlService.getInstance().resetCardParameters();
			reboot = true;
		}
		if ((resetFlags & RESET_NETWORK_CONFIG) == RESET_NETWORK_CONFIG) {
			WallControlService.getInstance().resetNetworkConfig();
			reboot = true;
		}
		
		// The reboot happens once even when both the card and network flags are set, and only
		// after the save succeeds.
		if (reboot) {
			try {
				WallControlService.getInstance().saveConfigToHW();
				WallControlService.getInstance().reboot();
			} catch (VroomException e) {
				log.error("Failed to save config.  Will not reboot.");
			}
		}
		
		session.sendACK();
    }
    
    /**
     * Restores alarm and report settings to their defaults, then sends an alarm contribution
     * message for every status URI in the registry, using that status's ALARM SEND opcode and the
     * value 24. URIs without such an opcode are skipped; any other error stops the loop and is
     * only logged, so process still acknowledges.
     */
    private void resetAlarmContributions(DensiteSession session) {
    	DensiteAlarmAndReportManager alarmAndReportManager = DensiteAlarmAndReportManager.getInstance();
		DensiteStatusMapperRegistry densiteStatusMapperRegistry = DensiteStatusMapperRegistry.getInstance();
		
		alarmAndReportManager.resetToDefault();

    	try {
			Set<URINode> uris = DensiteStatusMapperRegistry.getInstance().getURIs();
			for (URINode uri : uris) {
					
				StatusInfoBean statusInfo = densiteStatusMapperRegistry.getStatusInfo(uri);
				DensiteStatusID statusID = densiteStatusMapperRegistry.getDensiteStatusID(uri);
				
		        try {
		        	DensiteOpcode sendOpcode = 
		        			statusInfo.getOpcode(StatusInfoBean.OpcodeGroup.ALARM, StatusInfoBean.OpcodeType.SEND);
		        	// The message object comes from the opcode table and is cast, so the opcode
		        	// must map to SendS06AlarmContributionMessage; any other type raises an
		        	// exception that ends the loop.
		        	SendS06AlarmContributionMessage sendMessage = (SendS06AlarmContributionMessage)DensiteOpcode.getDensiteMessage(sendOpcode);
		            sendMessage.send(session, statusID, 24);
		        }
		        catch (UnknownOpcodeDensiteException e) {
		        	//ignore
		        }
			}
    	} catch(Exception e) { 
    		log.error("Failed to send alarm contribution messages", e);
    	}
	}


}
