/*
 * Lists the words placed after the dot in a message. Six timer entries also carry a spaced
 * friendly name, while the others reuse their enum name as their friendly name.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol;

public enum SubCommand {

	Timer,
	Status,
	All,
	Refresh,
	Format,
	Group,
	Unknown,
	Info,

	TimerA ("Timer A"),
	TimerB ("Timer B"),
	TimerC ("Timer C"),
	TimerD ("Timer D"),
	TimerE ("Timer E"),
	TimerF ("Timer F"),
	Time,
	Date,
	TC;

	private final String friendlyName;


	SubCommand () { friendlyName = name(); }

	SubCommand (String friendlyName_) { friendlyName = friendlyName_; }

	public String getFriendlyName () { return friendlyName; }

}
