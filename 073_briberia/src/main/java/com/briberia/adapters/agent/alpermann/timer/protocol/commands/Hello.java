/*
 * Outgoing greeting with no SubCommand and no values, so its text is just "Hello".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.commands;

import com.briberia.adapters.agent.alpermann.timer.protocol.AbstractTimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;

public class Hello extends AbstractTimerCommand {

	public static final Command COMMAND = Command.Hello;


	public Hello() {
		super(COMMAND);
	}

}
