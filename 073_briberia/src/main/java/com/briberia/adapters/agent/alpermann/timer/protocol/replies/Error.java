/*
 * Represents an Error reply: a SubCommand reason plus raw string values, rendered by the shared
 * builder as the word Error, a dot and the reason, then the values. The nested Code enum pairs
 * numeric error codes with text descriptions, and valueOf(int) turns a received number into its
 * Code.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.replies;

import com.briberia.adapters.agent.alpermann.timer.protocol.AbstractTimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;

public class Error extends AbstractTimerCommand {

	public static enum Code {

		UnknownCommand						(   5, "The command is unknown."							),
		UnknownSubCommand					(   6, "The sub-command is unknown for this command."	),
		UnknownParameter					(   7, "The parameter is unknown for this command or sub-commend."),
		LineTooLong							( 101, "The command line is too long."						),
		CommandMissing						( 102, "No command found in the command line."			),
		SubCommandMissing					( 103, "The command requires a sub-command."				),
		ParameterMissing					( 104, "The command or sub-commend requires a parameter."),
		ExtraParameter						( 105, "The command or sub-commend does not allow a parameter."		),
		DotMissing							( 106, "The sub-command has to be separated from the command by a dot (\ufffd.\ufffd)."		),
		ColonMissing						( 107, "The parameter has to be separated from the command or sub-command by a colon (\ufffd:\ufffd)."		),
		IntegerTooLong						( 108, "The integer parameter is too long."				),
		IntegerExpected					( 109, "The command or sub-commend requires an integer parameter."	),
		IntegerTooBig						( 110, "The integer parameter value is too big."			),
		IntegerTooSmall					( 111, "The integer parameter value is too small."		),
		NoTimerSubscribed					( 201, "All timers are already subscribed."				),
		NoStatusSubscribed				( 202, "All status information is already subscribed."	),
		NothingSubscribed					( 203, "All information is already subscribed."			),
		NoTimerUnsubscribed				( 204, "All timers are already unsubscribed."				),
		NoStatusUnsubscribed				( 205, "All status information is already unsubscribed."),
		NothingUnsubscribed				( 206, "All information is already unsubscribed."		),
		GroupNotServiced					( 301, "Currently the device does not know about the selected group."		);

		/**
		 * Numeric code matched by valueOf(int). Every constant has a distinct number, so the first
		 * match is the only one.
		 */
		private final int		number;
		private final String description;


		Code (int number_, String description_) {
			this.number		= number_;
			this.description	= description_;
		}


		public String getDescription () { return description; }

		/**
		 * Does a linear search over all constants and overloads the built-in valueOf(String) by
		 * parameter type. For example, 104 returns ParameterMissing, while a number with no
		 * constant, such as 0, throws IllegalArgumentException rather than returning null.
		 */
		public static Code valueOf (int number_) {
			for( Code code : values() ) if( code.number == number_ ) return code;

			throw new IllegalArgumentException("No Error.Code for number: " + number_);
		}

	}

	public static final Command COMMAND = Command.Error;

	/**
	 * Stored as passed, without copying. If it is null or empty, the rendered text has no colon
	 * part.
	 */
	private final String[] values;


	/**
	 * The SubCommand slot holds the reason, so reason Unknown with values {"5"} renders
	 * "Error.Unknown:5".
	 */
	public Error (SubCommand reason_, String[] values_) {
		super(COMMAND, reason_);

		values = values_;
	}


	@Override
	public String[] getValues () { return values; }

}
