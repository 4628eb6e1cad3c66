/*
 * Refreshes the object cache by running MTRefreshCacheAction once, with the editor as its owner.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.actions.MTRefreshCacheAction;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

/**
 * 
 * This command refresh the cache about Miranda objects
 * 
 *
 */
public class RefreshCacheCommand extends AbstractCommand implements Properties {

	public RefreshCacheCommand(String newName,
			DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor);
	}
	
	public void execute() {
		MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
		// The action gets an empty name and a null event; only its effect is wanted, not a menu
		// entry.
		MTRefreshCacheAction rca = new MTRefreshCacheAction("", mpm);
		rca.actionPerformed(null);
		
	}
	
	

}
