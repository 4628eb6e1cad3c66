/*
 * Turns a protocol message into its text form: the Command name, then an optional dot and
 * SubCommand, then an optional colon and comma-separated values. Subclasses only supply or
 * override the parts.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol;

public abstract class AbstractTimerCommand implements TimerCommand {

	private final Command		command;
	private final SubCommand	subCommand;


	public AbstractTimerCommand (Command command_) {
		this(command_, null);
	}

	public AbstractTimerCommand (Command command_, SubCommand subCommand_) {
		this.command		= command_;
		this.subCommand	= subCommand_;
	}


	public Command getCommand () { return command; }

	@Override
	public SubCommand getSubCommand () { return subCommand; }

	@Override
	public String[] getValues () { return null; }

	/**
	 * Parts are read through the overridable getters, so a subclass override changes the output.
	 * For example, Subscribe, Timer and {"TimerA","TimerB"} give "Subscribe.Timer:TimerA,TimerB".
	 * The SubCommand prints its enum name, not its friendly name.
	 */
	@Override
	public String getCommandString () {
		SubCommand	subCommand	= getSubCommand();
		String[]		values		= getValues();

		StringBuilder sb = new StringBuilder(getCommand().name());

		if( subCommand != null ) {
			sb.append(".");
			sb.append(subCommand);
		}

		if( (values != null) && (values.length > 0) ) {
			sb.append(":");

			for( int i = 0; i < values.length - 1; i++ ) {
				String value = values[i];

				sb.append(value);
				sb.append(",");
			}

			String value = values[ values.length - 1 ];

			sb.append(value);
		}

		return sb.toString();
	}

}
