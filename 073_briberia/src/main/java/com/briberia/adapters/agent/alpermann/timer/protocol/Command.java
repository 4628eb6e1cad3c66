/*
 * Lists the words that open each message text; getCommandString prints them with name().
 */
package com.briberia.adapters.agent.alpermann.timer.protocol;

public enum Command {

	Hello,
	Subscribe,
	Unsubscribe,
	Set,
	Get,

	Subscribing,
	Unsubscribing,
	Setting,
	Status,
	Timer,
	Getting,
	Error

}
