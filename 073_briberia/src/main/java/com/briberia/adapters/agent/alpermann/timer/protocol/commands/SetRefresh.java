/*
 * Set message carrying an integer refresh value, converted to decimal text once, so
 * SetRefresh(250) renders "Set.Refresh:250".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.commands;

import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;

public class SetRefresh extends AbstractSetCommand {

	private final String refresh;


	public SetRefresh(int refresh_) {
		super(SubCommand.Refresh);

		this.refresh = Integer.toString(refresh_);
	}

	@Override
	public String[] getValues() {
		return new String[] { refresh };
	}

}
