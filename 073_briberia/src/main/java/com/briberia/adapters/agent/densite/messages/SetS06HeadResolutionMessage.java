package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Sets a head's resolution from an S06 resolution index.
 */
public class SetS06HeadResolutionMessage extends AbstractS06HeadResolutionMessage {

	public SetS06HeadResolutionMessage(DensiteOpcode opcode) {
		super(opcode, 8, 0, 8);

	}

	@Override
	public void process(DensiteSession session) throws IOException {
		try {
			int offset = 0;
			//0-based head number in first byte
			byte headNumber = getValueAsByte(offset);

			//index of the resolution in the next byte
			offset++;
			// The resolution index is the byte at offset 1, right after the head byte.
			byte s06ResolutionIndex = getValueAsByte(offset);

			// get the resolution in UUID format
			S06HeadResolution headResolution = S06HeadResolution.getHeadResolution(s06ResolutionIndex);
			//check the head is valid on this server
			//check the resolution type is managed by the head
			if ((ResolutionManager.getInstance().getActiveConfig().get(headNumber).getHeadBean() != null)
					&& headResolution != S06HeadResolution.UNSUPPORTED) {
				// Reached only when the head has a bean and the resolution is not UNSUPPORTED.
				ResolutionManager.getInstance().setResolution(headNumber, headResolution.getHeadResolutionUUID(), headResolution.getSdiResolution());
				session.sendACK();
			} else { //head does not exist locally or resolution is not supported by this server
				session.sendNACK(6);
			}
		} catch (Exception e) {
			// A failed cast, a null head entry or any other exception ends in NACK 6.
			log.error("Failed to set the resolution " + e.toString());
			//illegal data was found in the message
			session.sendNACK(6);
		}
	}
}
