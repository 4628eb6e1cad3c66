/*
 * Handles a request carrying a head index byte at offset 0 and a resolution friendly name filling
 * the rest of the payload. The name is passed to ResolutionManager, which decides what it means.
 * The handler answers ACK on success and NACK 6 on a short payload or any failure from the
 * manager.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Sets the resolution of a zero based head from the resolution's friendly name.
 */
public class SetResolutionMessage extends AbstractDensiteMessage {

	private static final int RESOLUTION_NAME_OFFSET = 1;
	private static final int HEAD_OFFSET = 0;
	private ResolutionManager resolutionManager = ResolutionManager.getInstance();

	public SetResolutionMessage(DensiteOpcode opcode) {
		super(opcode);

	}

	@Override
	public void process(DensiteSession session) throws IOException {

		String newFriendlyName = null;

		// At least one name byte must follow the head byte; a payload of length 0 or 1 is rejected
		// without touching the manager.
		if (getLength() > RESOLUTION_NAME_OFFSET) {
			newFriendlyName = getValueAsString(RESOLUTION_NAME_OFFSET, getLength() - RESOLUTION_NAME_OFFSET);

			// The head is read as a signed byte, so values above 127 arrive negative.
			int headNumber = getValueAsByte(HEAD_OFFSET);
			try {
				resolutionManager.setResolutionFromFriendlyName(headNumber, newFriendlyName);
				session.sendACK();
			} catch (Exception e) {
				// The stack trace is logged only at debug level; otherwise a single warning line
				// is logged.
				if (log.isDebugEnabled()) {
					log.debug("cannot set resolution [" + newFriendlyName + "] on zero based head number " + headNumber, e);
				} else {
					log.warn("cannot set resolution [" + newFriendlyName + "] on zero based head number " + headNumber);
				}
				session.sendNACK(6);
			}

		} else {
			log.warn("invalid message length");
			session.sendNACK(6);
		}

	}

}
