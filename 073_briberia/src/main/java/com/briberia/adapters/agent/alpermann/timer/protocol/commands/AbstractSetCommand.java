/*
 * Base for messages whose Command is fixed to Set, where subclasses choose the SubCommand and
 * supply the values; for example, SetRefresh(5) renders "Set.Refresh:5".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.commands;

import com.briberia.adapters.agent.alpermann.timer.protocol.AbstractTimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;

public abstract class AbstractSetCommand extends AbstractTimerCommand {

	public AbstractSetCommand (SubCommand subCommand_) {
		super(Command.Set, subCommand_);
	}

}
