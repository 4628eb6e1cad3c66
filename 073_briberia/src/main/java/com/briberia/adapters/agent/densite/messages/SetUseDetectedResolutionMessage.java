/*
 * Switches automatic source resolution detection for the head given in the payload. The switch is
 * on only when byte 1 equals 1. The handler then reports the resulting state back in a
 * USE_DETECTED_RESOLUTION message.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class SetUseDetectedResolutionMessage extends AbstractResolutionMessage {

	public SetUseDetectedResolutionMessage(DensiteOpcode opcode) {
		super(opcode);
	}

	@Override
	public void process(DensiteSession session) throws IOException {
		// Sets the automatic detection of source resolution (slave mode) for the given head
		try {
			// Only exactly 1 enables detection; 0, 2 or any other value disables it.
			resolutionManager.setAutomaticResolutionDetection(getHeadNumber(), getValueAsByte(1) == 1);
			// The state is read back from the manager rather than echoed from the request, so the
			// reply reflects what the manager holds.
			boolean automaticResolutionDetection = resolutionManager.isAutomaticResolutionDetection(getHeadNumber());

			byte[] parameters = { getHeadNumber(), (byte) (automaticResolutionDetection ? 1 : 0) };

			session.sendACK();
			session.sendMsg(21, DensiteOpcode.USE_DETECTED_RESOLUTION.getValue(), parameters);

		} catch (Exception e) {
			// Any failure answers NACK 6 and sends no state message.
			session.sendNACK(6);
		}
	}

}
