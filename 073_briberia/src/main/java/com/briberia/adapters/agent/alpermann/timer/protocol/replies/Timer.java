/*
 * Timer reply with a SubCommand slot and raw values kept as passed; for example, (TimerB, {"v"})
 * renders "Timer.TimerB:v". An empty or null values array leaves the text as "Timer.TimerB" with
 * no colon.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.replies;

import com.briberia.adapters.agent.alpermann.timer.protocol.AbstractTimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;

public class Timer extends AbstractTimerCommand {

	public static final Command COMMAND = Command.Timer;

	private final String[] values;


	public Timer(SubCommand timerName_, String[] values_) {
		super(COMMAND, timerName_);

		this.values = values_;
	}

	@Override
	public String[] getValues() {
		return values;
	}

}
