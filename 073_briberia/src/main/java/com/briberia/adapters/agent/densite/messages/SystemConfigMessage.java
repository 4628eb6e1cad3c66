/*
 * Reads a card SDI index from a received payload's first short and keeps it for callers to fetch
 * through getCardSDIindex.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class SystemConfigMessage extends AbstractDensiteMessage {

	public static final int SYSTEM_CONFIG_CARD_SDI_INDEX_OFFSET = 0; // short

	/**
	 * This stays null until process has run, so callers must check for null.
	 */
	private Integer cardSDIindex = null;
	public Integer getCardSDIindex() {
		return cardSDIindex;
	}

	public SystemConfigMessage(DensiteOpcode opcode) {
		super(opcode);
	}

	@Override
	public void process(DensiteSession session) throws IOException {
		cardSDIindex = (int)getValueAsShort(SYSTEM_CONFIG_CARD_SDI_INDEX_OFFSET);
	}
	


}
