/*
 * Single-method callback, tick, taking no arguments and returning nothing.
 */
package com.briberia.monako.command.spi;

public interface TickerListener {

	public void tick();
}
