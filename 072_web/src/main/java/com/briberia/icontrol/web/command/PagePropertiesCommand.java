/*
 * Shows the page properties frame for the editor, centred on the screen, and then refreshes the
 * editor menus; the command is enabled only while a site is open and the current frame exists and
 * is visible.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.ui.PagePropertiesFrame;
import com.briberia.icontrol.web.util.Properties;

public class PagePropertiesCommand extends AbstractCommand	implements Properties {
	/**
	 * Constructor
	 * 
	 * @param name
	 *            The name of the command
	 * @param app
	 *            The PageCreator
	 */
	public PagePropertiesCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}

	/** Execution of command */
	public void execute() {
		super.execute();
		MirandaPageMaker mpm = (MirandaPageMaker)getDrawingEditor();
		PagePropertiesFrame pf = new PagePropertiesFrame(mpm);
		// Packing before centring lets the frame be placed using its final size.
		pf.pack();
		pf.setLocationRelativeTo(null);
		pf.setVisible(true);
        
        mpm.checkMenu();
	}

	public boolean isExecutable() {
		return MirandaPageMaker.getSite() != null && MyMDI_DrawApplication.getCurrentFrame() != null 
				&& MyMDI_DrawApplication.getCurrentFrame().isVisible();
	}
}
