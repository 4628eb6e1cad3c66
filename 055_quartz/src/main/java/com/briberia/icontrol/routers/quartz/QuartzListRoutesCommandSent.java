/*
 * Parses the sent command into level letters and a destination, and accepts a response that starts
 * with ".A" plus those letters and names the same destination numerically.
 */
package com.briberia.icontrol.routers.quartz;

public class QuartzListRoutesCommandSent extends QuartzCommandSent {

	private String destination;
	private String level;
	
	public QuartzListRoutesCommandSent(byte[] bytes) {
		super(bytes);
		destination = "";
		level = "";

		String cmd = new String(bytes);
		// Two trailing characters are dropped here rather than one; letters become the level,
		// digits the destination, and other characters are skipped.
		String temp = cmd.substring(2, cmd.length()-2);
		char[] tempArray = temp.toCharArray();
		for (int i=0; i<tempArray.length; i++) {
			if (Character.isLetter(tempArray[i]))
				level += tempArray[i];
			else if (Character.isDigit(tempArray[i]))
				destination += tempArray[i];
		}
		
	}

	public void updateStateWithResponse(byte[] response) {
		String resp = new String(response);
		String cmdDest = getCommandDest(resp);
		if ( (resp.startsWith(".A" + level) ) && (Integer.parseInt(cmdDest) == Integer.parseInt(destination)) )
			responseReceived = true;
	}


}
