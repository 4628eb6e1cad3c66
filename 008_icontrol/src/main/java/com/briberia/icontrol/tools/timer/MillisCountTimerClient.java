/*
 * Callback that receives the index of a count that has expired.
 */
package com.briberia.icontrol.tools.timer;

public interface MillisCountTimerClient {
	
	public void timeout(int timerId);

}
