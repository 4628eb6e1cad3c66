/*
 * Reloads the widgets through the MirandaPageMaker editor and is enabled only while a site is
 * loaded.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

public class ReloadWidgetsCommand extends AbstractCommand implements Properties {
	
	public ReloadWidgetsCommand(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor);
	}

	public ReloadWidgetsCommand(String newName,
			DrawingEditor newDrawingEditor, boolean newIsViewRequired) {
		// The extra flag is passed to AbstractCommand, which uses it to decide whether the command
		// needs an open view.
		super(newName, newDrawingEditor, newIsViewRequired);
	}
	
	public void execute() {
		// Assumes the editor is a MirandaPageMaker; any other type makes this cast throw.
		MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
		mpm.reloadWidgets();
	}
	
	public boolean isExecutable() {
		// With no site loaded the command stays disabled, so reloadWidgets never runs without one.
		if (MirandaPageMaker.getSite() == null) {
			return false;
		} else {
			return true;
		}
	}
}
