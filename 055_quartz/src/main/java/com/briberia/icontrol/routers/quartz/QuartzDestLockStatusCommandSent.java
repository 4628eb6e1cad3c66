/*
 * Remembers the destination of a lock status query and treats a response as its answer when the
 * response's destination equals it numerically.
 */
package com.briberia.icontrol.routers.quartz;

public class QuartzDestLockStatusCommandSent extends QuartzCommandSent {

	String destination;
	
	public String getDestination() {
		return destination;
	}
	
	public QuartzDestLockStatusCommandSent(byte[] bytes) {
		super(bytes);

		String cmd = new String(bytes);
		destination = cmd.substring(3, cmd.length() - 1);
	}

	public void updateStateWithResponse(byte[] response) {
		String respCmd = new String(response);
		String cmdDest = getCommandDest(respCmd);

		// Overwritten on every call, so a later response for another destination clears the flag
		// again.
		responseReceived = (Integer.parseInt(cmdDest) == Integer.parseInt(destination));
	}

}
