package com.briberia.icontrol.routers.quartz;

/**
 * I hold the information about the commands to be received from a
 * source.
 * 
 */
public class QuartzSourceNameCommandSent extends QuartzCommandSent {
	
	public QuartzSourceNameCommandSent(byte[] bytes) {
		super(bytes);
	}

	public void updateStateWithResponse(byte[] response) {
		String resp = new String(response);
		// Any ".RAS" or ".RAT" reply completes this command. The source index is not compared.
		if ( resp.startsWith(".RAS") || resp.startsWith(".RAT"))
			responseReceived = true;
	}

}
