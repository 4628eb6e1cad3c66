/*
 * Opens a modal-style dialog for publishing the current site and allows the command only when the
 * editor has a site loaded.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.ui.PublishSiteDialog;
import com.briberia.icontrol.web.util.Properties;

/**
 * 
 * This command publish the configured MirandaWeb site
 * 
 *
 */
public class PublishSiteCommand extends AbstractCommand implements Properties {

	public PublishSiteCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}
	
	public void execute() {
		// The command assumes its editor is a MirandaPageMaker; another editor type makes this
		// cast throw.
		MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
		
		PublishSiteDialog dialog = new PublishSiteDialog("Publish site",mpm);
		// A null argument centres the dialog on the screen; pack then sizes it to its contents
		// before it is shown.
		dialog.setLocationRelativeTo(null);
		dialog.setResizable(false);
		dialog.pack();
		dialog.setVisible(true);
		
	}
	
	public boolean isExecutable(){
		// Disabled until a site is loaded.
		return (MirandaPageMaker.getSite() != null);
	}
}
