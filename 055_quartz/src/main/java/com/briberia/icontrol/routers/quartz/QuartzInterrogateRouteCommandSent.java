/*
 * Parses the sent route query into a level and a destination, then accepts a response only if it
 * starts with ".A" plus that level and names the same destination.
 */
package com.briberia.icontrol.routers.quartz;

/**
 * I hold information about the commands to be received from a
 * destination while interrogating the router.
 * 
 */
public class QuartzInterrogateRouteCommandSent extends QuartzCommandSent {

	private String destination;
	private String level;
	
	public QuartzInterrogateRouteCommandSent(byte[] bytes) {
		super(bytes);
		
		destination = "";
		level = "";

		String cmd = new String(bytes);
		// Drops the two-character prefix and the last character; letters form the level, digits
		// the destination, and anything else is skipped, so ".IV12\r" gives level "V" and
		// destination "12".
		String temp = cmd.substring(2, cmd.length()-1);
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
		// E.g. ".AV12,12" matches level "V", and getCommandDest reads "12" between the first digit
		// and the comma.
		if ( (resp.startsWith(".A" + level) ) && (Integer.parseInt(destination) == Integer.parseInt(cmdDest)) )
			responseReceived = true;
	}

}
