package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import javax.swing.JInternalFrame;

/**
 * This method is responsible for closing all windows
 * 
 */
public class CloseAllCommand extends AbstractCommand {

	// ------------------ Constructor ------------------------------

	/**
	 * Sole constructor
	 * 
	 * @param name
	 *            name of the function
	 * @param app
	 *            reference to the creator frame
	 */
	public CloseAllCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}

	// ----------------- Public methods -----------------------------

	public void execute() {
		MirandaPageMaker mpm = (MirandaPageMaker) this
				.getDrawingEditor();
		// getAllFrames returns a new array, so closing frames during the loop does not skip any of
		// them.
		JInternalFrame[] frames = mpm.getDesktop().getAllFrames();
		// doDefaultCloseAction follows each frame's default close operation and listeners, so some
		// frames may stay open.
		for (int i = 0; i < frames.length; i++)
			frames[i].doDefaultCloseAction();
	}

	/**
	 * Determines if the command is executable
	 * 
	 * @return true if there are any windows open
	 */
	public boolean isExecutable() {
		// get a reference to the creator frame
		MirandaPageMaker mpm = (MirandaPageMaker) this
				.getDrawingEditor();
		JInternalFrame[] frames = mpm.getDesktop().getAllFrames();
		if (frames.length == 0)
			return false;
		else
			return true;
	}
}
