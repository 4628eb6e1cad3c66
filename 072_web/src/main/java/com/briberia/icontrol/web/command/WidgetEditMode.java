/*
 * Switches the first selected widget into edit mode by working out its source file, an edit copy
 * location and a site for that location, then handing these to the page maker. isExecutable lets
 * execute run only when the first figure in the z-ordered selection is a WidgetView, which the
 * cast in execute relies on.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.WidgetView;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Puts the selected widget in edit mode.
 * 
 * @see com.briberia.icontrol.web.view.WidgetView
 */
public class WidgetEditMode extends AbstractCommand implements
		Properties, SiteVariables {

	// initialize logging
	private static final Logger log = Logger.getLogger(WidgetEditMode.class);

	public WidgetEditMode(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor);
	}

	public WidgetEditMode(String newName, DrawingEditor newDrawingEditor,
			boolean newIsViewRequired) {
		super(newName, newDrawingEditor, newIsViewRequired);
	}

	public void execute() {
		try{
			MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();	
			// Only the first figure in z-order is used, even when several are selected.
			WidgetView wv = (WidgetView) view().selectionZOrdered().get(0);
			URL sourceWidget = wv.getWidgetFileLocation();
			File sourceFile = new File(sourceWidget.getFile());
			String dirSlashName = sourceFile.getParentFile().getName() + "/" + sourceFile.getName();
			URL workingPath = WidgetFileManager.getInstance().getEditWidgetPath(sourceFile, MirandaPageMaker.getSite()).toURL();
			String widgetName = WidgetFileManager.getInstance().extractWidgetName(dirSlashName) + ".mpf";		
			// The widget name from that short path plus .mpf is resolved against the edit working
			// path.
			URL path = new URL(workingPath, widgetName);		
			// The edit copy gets its own site built from the working path, separate from the
			// current site.
			Site newSite = SiteManager.getSiteFactory().getSite(workingPath);
			mpm.loadWidgetEditMode(path, dirSlashName, sourceWidget, MirandaPageMaker.getCurrentFrame(), wv, newSite);
			// Menus are rechecked so their states follow the new edit mode.
			mpm.checkMenu();														
		}catch(Exception e){
			// Failures are only logged; the user sees no dialog.
			log.error("execute - placing widget in edit mode failed ", e);
		}
	}
	
	
	public boolean isExecutable() {
		Vector figs = view().selectionZOrdered();	
		return ((figs != null) && (figs.size() > 0) && (figs.get(0) != null) && (figs.get(0) instanceof WidgetView));
	}

}
