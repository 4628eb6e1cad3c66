/*
 * Outgoing message with Command Unsubscribe for one TimerName, rendered like Subscribe; for
 * example, (Timer, TimerC) gives "Unsubscribe.Timer:TimerC".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.commands;

import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerName;

public class Unsuscribe extends AbstractSubscriptionCommand {

	public static final Command COMMAND = Command.Unsubscribe;


	public Unsuscribe (SubCommand subCommand_, TimerName timerName_) {
		super(COMMAND, subCommand_, timerName_);
	}

}
