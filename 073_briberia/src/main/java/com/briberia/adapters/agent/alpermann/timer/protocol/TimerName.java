/*
 * Timer identifiers that subscription messages write as their only value, using the enum name.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol;

public enum TimerName {

	TimerA,
	TimerB,
	TimerC,
	TimerD,
	TimerE,
	TimerF,
	Time,
	Date,
	TC;

}
