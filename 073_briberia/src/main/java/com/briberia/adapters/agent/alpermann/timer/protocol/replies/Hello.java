/*
 * Received greeting that keeps the reply's values as given. It renders as "Hello", plus a colon
 * and the comma-joined values when any exist; for example, {"a","b"} gives "Hello:a,b".
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.replies;

import com.briberia.adapters.agent.alpermann.timer.protocol.AbstractTimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;

public class Hello extends AbstractTimerCommand {

	public static final Command COMMAND = Command.Hello;

	private final String[] values;


	public Hello(String[] values_) {
		super(COMMAND);

		this.values = values_;
	}

	@Override
	public String[] getValues() {
		return values;
	}

}
