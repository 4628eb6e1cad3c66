/*
 * Status reply that stores a SubCommand and its raw values. For example, (TimerA, {"x","y"})
 * renders "Status.TimerA:x,y", using the enum name rather than the friendly name "Timer A".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.replies;

import com.briberia.adapters.agent.alpermann.timer.protocol.AbstractTimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;

public class Status extends AbstractTimerCommand {

	public static final Command COMMAND = Command.Status;

	private final String[] values;


	public Status(SubCommand timerName_, String[] values_) {
		super(COMMAND, timerName_);

		this.values = values_;
	}

	@Override
	public String[] getValues() {
		return values;
	}

}
