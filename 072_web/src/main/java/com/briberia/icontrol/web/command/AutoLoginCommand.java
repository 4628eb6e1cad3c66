package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.actions.MTAutoLoginAction;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

/**
 * This command instantiates an approperiate AutoLoginAction and executes it
 * 
 */

public class AutoLoginCommand extends AbstractCommand implements Properties {

	/*-*********************************************************************
	 *  Public Constructors
	 ***********************************************************************/

	/**
	 * Creates a new AutoLoginCommand object
	 * 
	 * @param newName
	 *            the name of the function
	 * @param newDrawingEditor
	 *            the drawing editor
	 */
	public AutoLoginCommand(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor); 
	}

	/*-*********************************************************************
	 * Public Methods
	 ***********************************************************************/

	/**
	 * Executes the command
	 * 
	 * @see CH.ifa.draw.framework.Command#execute()
	 */
	public void execute() {

		//get a reference to the creator - this will be used as
		//the parent of the dialog
		MirandaPageMaker mpm = (MirandaPageMaker) this
				.getDrawingEditor();

		//instantiate and execute the autologin action
		MTAutoLoginAction ala = new MTAutoLoginAction("", mpm);
		// No Swing event triggered this, so the action gets a null event and an empty name. It
		// must work without reading either.
		ala.actionPerformed(null);

	}

}
