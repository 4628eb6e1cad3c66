/*
 * Opens widgets of the current site in the editor. execute fetches the widget list off the event
 * thread, shows a multi-select list and calls performOpen for each chosen name. performOpen checks
 * the open permission and locates the widget file, in the site itself when local and otherwise in
 * a download folder under the temporary directory. It then gets an editing path from
 * WidgetFileManager, loads the drawing found there under its own Site, and records both file
 * locations on the resulting widget drawing.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;

import foxtrot.Task;
import foxtrot.Worker;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Open a widget created via the widget editor
 */
public class OpenWidgetCommand extends AbstractCommand implements Properties, SiteVariables {
    private static final Logger	log	= Logger.getLogger(OpenWidgetCommand.class);
    /**
     * Same object as getDrawingEditor(), kept already cast; a constructor given another editor
     * type fails with ClassCastException.
     */
    private MirandaPageMaker    mpm;
    
	/**
	 * Constructor taking as parameter a reference to the drawing editor it will be used on
	 * @param newName the command name
	 * @param newDrawingEditor the referred drawing editor
	 */
	public OpenWidgetCommand(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor);
		mpm = (MirandaPageMaker)newDrawingEditor;
	}

	public OpenWidgetCommand(String newName, DrawingEditor newDrawingEditor, boolean newIsViewRequired) {
		super(newName, newDrawingEditor, newIsViewRequired);
		mpm = (MirandaPageMaker)newDrawingEditor;
	}

	/**
	 *  Open a dialog window with the list of widget files for a given site
	 */	  
	 public void execute()  {
		try {
			// Fetch the widget list through Foxtrot so the event thread keeps running;
			// exceptions from the task are rethrown here
			final Vector files = (Vector)Worker.post(new Task() {
				public Object run() throws Exception {
					return MirandaPageMaker.getSite().getOriginalWidgets();
				}
			});

			// A null or empty list ends with a warning and no dialog.
			if (files == null || files.size() == 0) {
				JOptionPane.showMessageDialog(mpm, "No widgets have been created in the current site", mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
			} else {
				GetObjectFromListDialog dialog = new GetObjectFromListDialog(files, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
														"Open widgets",
														"Select the page to open",
														"Open",
														"Cancel",
														mpm);
				dialog.pack();
				dialog.setVisible(true);

				Vector filenamesSelected = dialog.getValidatedObject();
                
				if (filenamesSelected != null) {
					for (int i = 0; i < filenamesSelected.size(); i++) {
                        // An exception escaping performOpen stops the loop and is reported by the
                        // outer catch, leaving later names unopened and skipping dispose and
                        // checkMenu.
                        performOpen(filenamesSelected.get(i).toString());
					
					}
				}
				dialog.dispose();
				mpm.checkMenu();
			}
		} catch (Exception e) {
			log.error("execute - error while loading page ", e);
			ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not load page", e);
		}	    
    }
	 
	 public void performOpen (String dir) throws Exception  {   
         try {
        	// The URL checked here is the name resolved against the widget location, which for a
        	// remote site differs from where the file is read below.
        	URL pagePath = new URL(MirandaPageMaker.getSite().getWidgetLocation(), dir);
			// Check for permission
		 	WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
		 	// Without a privilege manager the widget still opens; only the missing check is
		 	// logged.
		 	if (wpm != null)
		 		wpm.checkPermission("widgetpage", pagePath, "openWidgetpage");
		 	else
		 		log.error("Cannot get WebPrivilegeManager. No permission verification");
		 }
		 catch(PrivilegeDeniedException e)
		 {
		 	log.error("execute - Permission denied.", e);
		 	PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Permission denied.", "Insufficient permissions to access.", e);
		 	// Returning ends only this widget; execute continues with the next selected name.
		 	return;
		 }
         catch(Exception e)
         {         		
         	log.error("execute - Could not open widget", e);
			ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not open widget", e);
			return;
         }         
         
         String file = dir;
         URL originalJar = null;
         // Example: for a remote site named demo and file gauge.wdg, the file is read from
         // download/demo/Widgets/gauge.wdg under the temporary directory's URL.
         if(MirandaPageMaker.getSite().isLocal()) {
        	  originalJar = new URL(MirandaPageMaker.getSite().
                      getWidgetLocation(), file);
         } else {
                 originalJar = new URL(MirandaPageMaker.tmpDir.toURL(),
                                 "download/" + MirandaPageMaker.getSite().getName() + '/'
                                 + "Widgets" + '/' + file);
         }
         
         // new File(originalJar.getFile()) treats the path part of the URL as a local file path.
         URL workingPath = WidgetFileManager.getInstance().getEditWidgetPath(
                         new File(originalJar.getFile()), MirandaPageMaker.getSite()).toURL();         
         
         String widgetName = WidgetFileManager.getInstance().extractWidgetName(file) + ".mpf";
         // The last four characters are dropped before adding .mwf, so gauge.wdg gives the frame
         // title gauge.mwf; a name shorter than four characters throws
         // StringIndexOutOfBoundsException.
         String widgetTitle = file.substring(0, file.length()-4) + ".mwf";         
         URL path = new URL(workingPath, widgetName);
         // The widget gets a Site built from its own extracted file, separate from the current
         // site.
         Site newSite = SiteManager.getSiteFactory().getSite(path);
         // The next two lines find the frame by widgetTitle and cast its drawing to
         // MyWidgetDrawing, so both depend on this load having created that frame with such a
         // drawing.
         mpm.loadWidgetDrawing(path, widgetTitle, newSite);
         ((MyWidgetDrawing)((MirandaPageMaker)getDrawingEditor()).getFrame(widgetTitle).getDrawing()).setWidgetFileLocation(originalJar);
         ((MyWidgetDrawing)((MirandaPageMaker)getDrawingEditor()).getFrame(widgetTitle).getDrawing()).setWidgetExtractedFileLocation(path);         

         BackgroundFigure bg = CreatorUtils.getBackgroundFigure(mpm.view().drawing());

         if (bg != null) {
                 MyMDI_DrawApplication.getCurrentFrame().setBackgroundFigure(bg);
         }
                  
         // Menus are refreshed after each widget, and execute refreshes them once more at the end.
         mpm.checkMenu();
	 }

	public boolean isExecutable() {
		return MirandaPageMaker.getSite() != null;
	}

}
