package com.briberia.monako.command.dictionary.util;

/**
 * Interface to implement for slot id util classes.
 */
public interface SlotIdUtil {

	/**
	 * The {@link SlotIdUtil} connectivity{@link System} property name, to be defined at boot time to
	 * connect to a specific implementation of the {@link SlotIdUtil} service provider interface.
	 */
	static final String SLOT_ID_UTIL_PROPERTY_NAME = "com.briberia.monako.command.dictionary.util.SlotIdUtil";

	/**
	 * Converts a logical slot id into an hard id, or in case there is no need it is just a pass-through.
	 * 
	 * @param logicalSlotId
	 *            the logical id (identifying a slot) to convert
	 * @return the hard slot id
	 */
	public int getHardSlotId(int logicalSlotId);

	/**
	 * Converts an hard slot id into a logical id, or in case there is no need it is just a pass-through.
	 * 
	 * @param hardSlotId
	 *            the hard id to convert
	 * @return the logical slot id
	 * 
	 */
	public int getLogicalSlotId(int hardSlotId);
}
