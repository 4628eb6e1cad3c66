/*
 * Setting reply that reuses the Set base but overrides getCommand; for example, (Refresh, {"250"})
 * gives "Setting.Refresh:250".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.replies;

import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.commands.AbstractSetCommand;

public class Setting extends AbstractSetCommand {

	public static final Command COMMAND = Command.Setting;

	private final String[] values;


	public Setting(SubCommand subCommand_, String[] values_) {
		super(subCommand_);

		this.values = values_;
	}


	/**
	 * The base field still holds Set, and only this override makes getCommandString print Setting.
	 */
	@Override
	public Command getCommand() {
		return COMMAND;
	}

	@Override
	public String[] getValues() {
		return values;
	}

}
