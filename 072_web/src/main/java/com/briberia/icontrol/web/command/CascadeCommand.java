package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * This is the command used to cascade all the internal frames of the Page
 * Maker.
 * 
 */
public class CascadeCommand extends AbstractCommand implements Properties {

	/*-*********************************************************************
	 *  Public Constructors
	 ***********************************************************************/

	/**
	 * Creates a new cascade command object
	 * 
	 * @param name
	 *            the name of the object
	 * @param app
	 *            the drawing editor
	 */
	public CascadeCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}

	/*-*********************************************************************
	 * Public Methods
	 ***********************************************************************/

	/**
	 * Cascades the frames of the Page Maker
	 * 
	 * @see CH.ifa.draw.framework.Command#execute()
	 */
	public void execute() {

		// keep a reference to the frame of the Page Maker
		MirandaPageMaker mpm = (MirandaPageMaker) this
				.getDrawingEditor();
		JInternalFrame[] allFrames = mpm.getDesktop().getAllFrames();

		// initilize cascade coordinates
		int x = 0;
		int y = 0;

		// get the width and height of frames
		int width = (int) (mpm.getDesktop().getWidth() * 0.75);
		// Every frame gets 75% of the desktop size. For example, a 1000x800 desktop gives 750x600
		// frames.
		int height = (int) (mpm.getDesktop().getHeight() * 0.75);
		int frameDistance = 25;

		// The array is walked backwards, so its last frame is placed at the origin and the first
		// frame ends up furthest along the cascade.
		for (int i = allFrames.length - 1; i >= 0; i--) {

			// if the frame is iconified, leave it alone
			if (!allFrames[i].isIcon()) {
				// If the change is vetoed, the frame stays maximized and reshape still runs.
				try {
					allFrames[i].setMaximum(false);
				} catch (PropertyVetoException excp) {
				}
				allFrames[i].reshape(x, y, width, height);

				// set the distance between two consecutive windows
				x += frameDistance;
				// Each frame is placed 25px further right and down. If x + width reaches the
				// desktop width, only x wraps to 0 while y keeps growing. y wraps only on a step
				// where x did not. For example, with a 1000px desktop and 750px frames, 25k + 750
				// >= 1000 when k = 10, so the 11th frame starts again at x = 0.
				y += frameDistance;

				// reset the cursor
				if (x + width >= mpm.getDesktop().getWidth())
					x = 0;
				else if (y + height >= mpm.getDesktop().getHeight())
					y = 0;
			}
		}

	}

	/**
	 * Returns true if there are any frames open
	 * 
	 * @see CH.ifa.draw.framework.Command#isExecutable()
	 */
	public boolean isExecutable() {
		// get a reference to the Page Maker frame
		MirandaPageMaker mpm = (MirandaPageMaker) this
				.getDrawingEditor();
		JInternalFrame[] frames = mpm.getDesktop().getAllFrames();
		// Enabled even when every frame is iconified. In that case execute moves nothing.
		if (frames.length == 0)
			return false;
		else
			return true;
	}

}
