/*
 * Shows whether a software upgrade is running, as reported by status data delivered to
 * handle(Data, Object). A dispatcher value of 30 sets the upgrading flag and every other value
 * clears it; getValue turns the flag into the text line.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.monako.data.Data;

/**
 * A menu handler class to display if the frame is currently upgrading any
 * of the card's softwares
 */
public class UpgradeHandler extends GenericStatusHandler {
	private static final String TAG = "UpgradeHandler";
	private boolean upgrading = false;
	
    public UpgradeHandler(AbstractEntry entry) {
        super(entry);
    }
    
    public String getTag() {
        return TAG;
    }
    
	public String getValue() {
		return "Update: " + ((upgrading) ? "running DO NOT REMOVE THE CARD." : "not running");
	}
	
	/**
	 * Only the flag is updated here; nothing redraws the screen, so the new text appears the next
	 * time getValue is read.
	 */
	public void handle(Data theData, Object theArgument) {
        int intValue = DensiteStatusDispatcher.getInstance().getValue(theData);
        switch(intValue) {
            case 30 : upgrading = true; break;
            default : upgrading = false;
        }
	}
}
