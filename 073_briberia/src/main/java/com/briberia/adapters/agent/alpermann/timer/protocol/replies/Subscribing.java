/*
 * Reply built like Subscribe, with one TimerName value. Unlike the other message classes, its
 * COMMAND constant is private. For example, (Timer, TimerA) gives "Subscribing.Timer:TimerA".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.replies;

import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerName;
import com.briberia.adapters.agent.alpermann.timer.protocol.commands.AbstractSubscriptionCommand;

public class Subscribing extends AbstractSubscriptionCommand {

	private static final Command COMMAND = Command.Subscribing;


	public Subscribing (SubCommand subCommand_, TimerName timerName_) {
		super(COMMAND, subCommand_, timerName_);
	}

}
