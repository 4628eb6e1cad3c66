package com.briberia.monako.command.dictionary.util;

/**
 * Default (technology independent) No-op of a slot id util: just pass-through..
 */
public class DefaultSlotIdUtil implements SlotIdUtil {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getHardSlotId(int logicalSlotId) {
		// Identity mapping: with this implementation a logical id and its hard id are always the
		// same number, so 7 maps to 7 both ways.
		return logicalSlotId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLogicalSlotId(int hardSlotId) {
		return hardSlotId;
	}

}
