/*
 * Shows the source of a page by calling the viewSource function of the page's JavaScript document
 * scope.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Document;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/** 
 * Show the source of the page displayed in the main application frame
 * 
 */
public class ViewSourceAction extends AbstractAction {
	
	/** The logger for this class */
    private static final Logger log = Logger.getLogger(ViewSourceAction.class);
    
    private ICWFrame app;
    private PageRuntimeUI ui;
	
	public ViewSourceAction(PageRuntimeUI ui, ICWFrame app) {
		super("Page source...");
		this.app = app;
		this.ui = ui;
	}
	
	public void actionPerformed(ActionEvent e) {
		execute();
	}

	public void execute() {
		// When no view was given, or it has no script scope yet, the frame's current view is used
		// instead. The scope is then cast to Document, so it must be one.
		if (ui==null || ui.getJsScope()==null) {
			ui = app.getView();
			log.debug("execute - got UI "+ui);
		}
		((Document)ui.getJsScope()).jsFunction_viewSource();
	}


}
