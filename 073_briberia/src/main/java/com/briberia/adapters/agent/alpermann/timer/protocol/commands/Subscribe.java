/*
 * Outgoing Subscribe message for one TimerName under a caller-chosen SubCommand, with the value
 * supplied by the shared base; for example, (Status, TimerB) gives "Subscribe.Status:TimerB".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.commands;

import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerName;

public class Subscribe extends AbstractSubscriptionCommand {

	public static final Command COMMAND = Command.Subscribe;


	public Subscribe (SubCommand subCommand_, TimerName timerName_) {
		super(COMMAND, subCommand_, timerName_);
	}

}
