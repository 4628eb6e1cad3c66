package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MyDrawApplication;

/**
 * Application command to handle the File/Exit menu item.<br>
 * System exit - end the creator application.
 * 
 */
public class ExitCommand extends AbstractCommand {

	// --------------------------- Constructor ------------------------------

	/**
	 * Creates the command object
	 * 
	 * @param name
	 *            the name associated with this command
	 * @param app
	 *            reference to the creator
	 */
	public ExitCommand(String name, MyDrawApplication app) {
		super(name, app);
	}

	// ------------------------ public methods --------------------------------

	public void execute() {
		// ask the MyDraw frame of the Page Maker to exit
		((MyDrawApplication) this.getDrawingEditor()).exit();
	}

	public boolean isExecutable() {
		// Always enabled. Whatever happens on exit is left entirely to MyDrawApplication.exit().
		return true;
	}
}
