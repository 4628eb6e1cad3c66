/*
 * Treats the command as answered once any response starting with ".RAD" or ".RAE" arrives,
 * whatever destination it names; other responses leave the flag unchanged.
 */
package com.briberia.icontrol.routers.quartz;

public class QuartzDestNameCommandSent extends QuartzCommandSent {

	private String destination;
	
	public QuartzDestNameCommandSent(byte[] bytes) {
		super(bytes);
		
		String cmd = new String(bytes);
		destination = cmd.substring(3, cmd.length());
	}

	public void updateStateWithResponse(byte[] response) {
		String resp = new String(response);
		if ( resp.startsWith(".RAD") || resp.startsWith(".RAE"))
			responseReceived = true;
	}

}
