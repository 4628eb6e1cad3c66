/*
 * Marks the command answered when a response starts with ".A"; other responses leave the flag
 * unchanged.
 */
package com.briberia.icontrol.routers.quartz;

public class QuartzConnectedCommandSent extends QuartzCommandSent {

	public QuartzConnectedCommandSent(byte[] bytes) {
		super(bytes);
	}

	public void updateStateWithResponse(byte[] response) {
		String resp = new String(response);
		if (resp.startsWith(".A"))
			responseReceived = true;
	}
}
