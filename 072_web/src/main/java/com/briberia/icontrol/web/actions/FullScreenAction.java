package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.StandardModeFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action is responsible with toggling the application between standard mode and full screen mode
 * (optionally on all monitors).<br>
 */
public class FullScreenAction extends AbstractAction {
	
	private StandardModeFrame app = null;
	
	// Sets or not the usage of all monitors for full screen
	private boolean usesAllMonitors;
	
	/**
	 * Constructor.
	 * 
	 * @param usesAllMonitors
	 * 		The monitor mode.
	 * 
	 * @param app
	 * 		The application frame to set in full screen.
	 */
	public FullScreenAction(boolean usesAllMonitors, StandardModeFrame app) {
		// The name reflects the monitor mode, which is fixed for the life of the instance;
		// offering both modes takes two actions.
		super(usesAllMonitors ?	"Toggle total full screen" : "Toggle full screen");
		this.app = app;
		this.usesAllMonitors = usesAllMonitors;
	}
	
	/**
	 * Implements action method
	 * @param e the action argument.
	 */
	public void actionPerformed(ActionEvent e) {
		execute();
	}
	
	/**
	 * Executes the action.
	 */
	public void execute() {
		// The same fixed flag is passed on every call.
		app.set2FullScreen(usesAllMonitors);
	}
	
}
