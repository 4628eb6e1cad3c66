package com.briberia.adapters.gateway;

public class InputCard {

	private int hardSlot;
	private int logicalSlotId;
	private int order;
	
	/**
	 * This is the input card position taking into account only input cards.
	 * This means that if  there is in the minion a master and a slave BNC card
	 * order will be slot1 = 0, slot2 = 1.
	 */
	public int getOrder() {
		return order;
	}

	public int getHardSlot() {
		return hardSlot;
	}

	public int getLogicalSlotId() {
		return logicalSlotId;
	}
	
	/**
	 * The arguments are logical slot, then hard slot, then order. Order counts input cards only
	 * and starts at 0.
	 */
	public InputCard(int logicalSlotId, int hardSlotId, int order)
	{
		this.logicalSlotId = logicalSlotId;
		hardSlot = hardSlotId;
		this.order = order;
	}
}
