package com.briberia.icontrol.routers.quartz;

/**
* I hold the information about the command responses that should be 
* received from a destination    
* 
*/

public abstract class QuartzCommandSent {

	protected byte[] command;
	protected boolean responseReceived;
	
	public QuartzCommandSent(byte[] command) {
		this.command = command;
		responseReceived = false;
	}

	public boolean completeResponseReceived() {
		return responseReceived;
	}
	
	/**
	 * Sets responseReceived once the response matches this command.
	 */
	public abstract void updateStateWithResponse(byte[] response);
	
	// Clears the received flag so the command can be reused
	public void resetState() {
		responseReceived = false;
	}

    /**
     * Returns the text from the first digit up to the first comma, e.g. ".UV12,5" gives "12".
     * Returns "-1" when there is no comma or no digit comes before it.
     */
    protected String getCommandDest(String command) {
        int i;
        for (i=0; i < command.length(); i++) {
            if (Character.isDigit(command.charAt(i)))
                break;
        }
        int endIndex = command.indexOf(',');
        if ( (endIndex != -1) && (i<=endIndex) ) {
            return command.substring(i,endIndex);
        }
        else {
            // no destination found
            return "-1";
        }
    }
	
}
