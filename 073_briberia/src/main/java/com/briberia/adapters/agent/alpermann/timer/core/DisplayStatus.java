/*
 * Three display modes: Flashing, Steady and Off.
 */
package com.briberia.adapters.agent.alpermann.timer.core;

public enum DisplayStatus
{
	Flashing, Steady, Off
}//end DisplayStatus
