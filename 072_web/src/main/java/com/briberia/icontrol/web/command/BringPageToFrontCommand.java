package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import javax.swing.JInternalFrame;

public class BringPageToFrontCommand extends AbstractCommand implements
		Properties {

	/*-*********************************************************************
	 *  Public Constructors
	 ***********************************************************************/

	/**
	 * Creates a new bring to front command instance. This is a menu choice
	 * that brings the page window whose title matches the command name to
	 * the front
	 * 
	 * @param name
	 *            name for the menu item. Basically what and how it displays
	 * @param app
	 *            the application with which this is associated. This contains
	 *            a reference to the creator frame.
	 */
	public BringPageToFrontCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}

	/*-*********************************************************************
	 * Public Methods
	 ***********************************************************************/

	/**
	 * Brings the appropriate window (pointed to by the name property) to the
	 * front
	 * 
	 * @see CH.ifa.draw.framework.Command#execute()
	 */
	public void execute() {

		// get a reference to the creator frame
		MirandaPageMaker mpm = (MirandaPageMaker) this
				.getDrawingEditor();

		//get all the frames in the system
		JInternalFrame[] frames = mpm.getDesktop().getAllFrames();

		//go through them and search for the one we like. In case we find it,
		//then we maximize and select the frame and we are done
		for (int i = 0; i < frames.length; i++) {
			// The frame title must match the command name exactly, including case.
			if (!frames[i].getTitle().equals(name()))
				continue;
			// The frame is first unmaximized and deselected, so that the maximize and select calls
			// below are real property changes even when the frame was already maximized and
			// selected. A vetoed change is ignored.
			try {
				frames[i].setMaximum(false);
				frames[i].setSelected(false);
			} catch (Exception excep) {
			}
			try {
				frames[i].setMaximum(true);
				frames[i].setSelected(true);
			} catch (Exception excep) {
			}
			// Only the first frame with a matching title is brought to the front.
			break;

		}

	}

	/**
	 * Is always ready to be executed
	 * 
	 * @see CH.ifa.draw.framework.Command#isExecutable()
	 */
	public boolean isExecutable() {
		// Always enabled. When no title matches, execute does nothing.
		return true;
	}

}
