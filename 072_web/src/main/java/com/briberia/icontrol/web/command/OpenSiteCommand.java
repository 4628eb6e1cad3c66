/*
 * Shows the site selection dialog for the editor, centred on the screen, with a fixed size and
 * titled by the OPEN_SITE field.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.ui.OpenSiteDialog;

/**
 * Open the site selection dialog.
 */
public class OpenSiteCommand extends AbstractCommand {
    private String OPEN_SITE = "Open site";
    
    public OpenSiteCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }    

    /**
     * Execution of command
     */
    public void execute() {
    	MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
        OpenSiteDialog dialog = new OpenSiteDialog(OPEN_SITE, mpm);
        dialog.setLocationRelativeTo(null);
        dialog.setResizable(false);
        
		// Packing before showing sizes the dialog to its contents, which then stay fixed because
		// resizing is off.
		dialog.pack();
		dialog.setVisible(true);
    }    
}
