/*
 * Base for subscription messages that carry one TimerName as their single value; for example,
 * Subscribe with Timer and TimerA renders "Subscribe.Timer:TimerA".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.commands;

import com.briberia.adapters.agent.alpermann.timer.protocol.AbstractTimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerName;

public abstract class AbstractSubscriptionCommand extends AbstractTimerCommand {

	private final TimerName timerName;


	public AbstractSubscriptionCommand (Command command_, SubCommand subCommand_, TimerName timerName_) {
		super(command_, subCommand_);

		this.timerName = timerName_;
	}


	/**
	 * Builds a new one-element array on each call. A null timerName throws NullPointerException
	 * here rather than in the constructor.
	 */
	@Override
	public String[] getValues () {
		return new String[] { timerName.name() };
	}

}
