/*
 * Receives a stream's bit rate and frame rate as doubles.
 */
package com.briberia.icontrol.beans.player;

import java.util.EventListener;

public interface StreamingRateListener extends EventListener {
	public void biteRate(double rate);
	public void fpsRate(double rate);
}
