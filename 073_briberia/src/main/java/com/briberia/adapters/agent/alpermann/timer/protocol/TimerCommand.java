/*
 * Common view of every message, sent or received, that getCommandString turns into its text form.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol;

public interface TimerCommand {

	public Command		getCommand		();
	public SubCommand	getSubCommand	();
	public String[]	getValues		();
	public String		getCommandString();

}
