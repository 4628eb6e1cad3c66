package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action used to request the main application frame stop rendering the current HTML page.
 * <BR><BR>
 * This class does not automatically handle setting the action enabled/disabled properties
 * and these must be set by someone with more knowledge of the state of the HTML render/
 * load cycle.
 */
public class StopAction extends AbstractAction {
    
	/** The logger for this class */
    private static final Logger log = Logger.getLogger(StopAction.class);
	private ICWFrame app = null;

	public StopAction(ICWFrame app) {
		this.app = app;
	}
	
	public void actionPerformed(ActionEvent e) {
		execute();
	}
    
	public void execute() {
		try {
			app.stop();
		}
		catch (Exception ex) {
			log.error("Could not stop loading page page because\n" + ex.getMessage(), ex);
			ErrorDialog.showErrorDialog(app, "iControlWeb", "Could not stop page", ex);
		}
	}
}
