package com.briberia.monako.config;

/**
 * Listens for changes of option states.
 */
public interface OptionListener {

	/**
	 * Notifies listener that state of a particular option changed.
	 * 
	 * @param optionName
	 *            the name of the option
	 * @param enabled
	 *            whether or not option is enabled
	 */
	void updateOptionState(String optionName, boolean enabled);
}
