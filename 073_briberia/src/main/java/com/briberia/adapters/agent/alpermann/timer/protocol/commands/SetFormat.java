/*
 * Set message choosing a TimerFormat. The enum name is stored at construction and sent as the only
 * value, giving "Set.Format:" followed by that name.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.commands;

import com.briberia.adapters.agent.alpermann.timer.configuration.TimerFormat;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;

public class SetFormat extends AbstractSetCommand {

	public final String format;


	public SetFormat(TimerFormat format_) {
		super(SubCommand.Format);

		this.format = format_.name();
	}

	@Override
	public String[] getValues() {
		return new String[] { format };
	}

}
