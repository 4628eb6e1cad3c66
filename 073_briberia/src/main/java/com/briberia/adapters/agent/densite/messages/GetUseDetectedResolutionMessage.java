/*
 * Reports whether automatic resolution detection is on for the requested head: an ACK, then a
 * 2-byte reply of head number and a 1 or 0 flag; any exception yields NACK 6.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Get automatic resolution detection flag for head n.
 * 
 *
 */
public class GetUseDetectedResolutionMessage extends AbstractResolutionMessage {
	
	/**
	 * Constructor
	 * 
	 * @param opc0 the Opcode to set.
	 */
	public GetUseDetectedResolutionMessage(DensiteOpcode opc0) {
		super(opc0);
	}

	@Override
	public void process(final DensiteSession session) throws IOException {
		try {

		  boolean automaticResolutionDetection = resolutionManager.isAutomaticResolutionDetection(getHeadNumber());
		  
		  // Same layout as the payload SendLegacyHeadResolutionMessage sends for this opcode.
		  byte[] parameters = new byte[2];
		  parameters[0] = getHeadNumber();
		  parameters[1] = (byte) (automaticResolutionDetection ? 1 : 0);

		  session.sendACK();
		  session.sendMsg(255,
		    DensiteOpcode.USE_DETECTED_RESOLUTION.getValue(), parameters);
		  
		} catch (Exception e) {
		  session.sendNACK(6);
		}
	}
}
