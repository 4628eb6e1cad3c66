package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.actions.MTLoginAction;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

/**
 * Shows the login dialog.
 */
public class LoginCommand extends AbstractCommand implements Properties {

	/**
	 * Creates a new Login command.
	 * 
	 * @param newName
	 * @param newDrawingEditor
	 */
	public LoginCommand(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor);
	}

	/**
	 * Executes the command by running the login action
	 */
	public void execute() {
		MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
		// Runs the shared login action directly with an empty name and a null event.
		MTLoginAction la = new MTLoginAction("", mpm, null);
		la.actionPerformed(null);
	}
}
