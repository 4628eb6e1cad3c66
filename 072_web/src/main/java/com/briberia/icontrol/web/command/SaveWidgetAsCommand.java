package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.ui.CreateSelectFolderDialog;
import com.briberia.icontrol.web.ui.GetNameDialog;
import com.briberia.icontrol.web.ui.TaskProgressDialog;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Command to save the current drawing as a new widget.
 */
public class SaveWidgetAsCommand extends AbstractCommand implements Properties,
    SiteVariables {

  
  private static final Logger log = Logger.getLogger(SaveWidgetAsCommand.class);

  /**
   * Handle to MirandaPageMaker
   */
  MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();

  /** The Task Progress Dialog that is displayed during the saving task */
  private TaskProgressDialog privateWaitDialog = new TaskProgressDialog(mpm,
      "Saving widget ...", SAVE_TASKS);

  /**
   * Filename of the widget being saved.
   */
  private String fileName;

  /**
   * Constructor.
   * 
   * @param newTitle
   *          Title.
   * @param newMpm
   *          Handle to the application.
   */
  public SaveWidgetAsCommand(String newTitle, MirandaPageMaker newMpm) {
    super(newTitle, newMpm);
  }

  /*
   * @see CH.ifa.draw.framework.Command#execute()
   */
  public void execute() {
    // A widget save needs a MyWidgetDrawing, so a plain page drawing is wrapped first. The
    // original is kept so it can be put back if the save does not complete.
    MyMDI_InternalFrame page = mpm.getCurrentFrame();
    WebCreatorDrawingView dv = page.getDrawingView();
    
    //need to change the Drawing of the DrawingView to be a MyWidgetDrawing
    Drawing originalDraw = dv.drawing();
    if (!(originalDraw instanceof MyWidgetDrawing)) {
      dv.setDrawing(new MyWidgetDrawing(originalDraw), ".mwf");
    }

    try {
      //reset widget file so will be saved as new file
      ((MyWidgetDrawing)dv.drawing()).setWidgetFileLocation(null);
      // Passing null as the name makes doExecute always show the folder and name dialogs. The
      // location was cleared just before, so save() works out a fresh file location instead of
      // writing back to the file this drawing came from.
      String newTitle = doExecute(page, privateWaitDialog, null);
      mpm.setFrameTitle(newTitle, page.getDrawingView());
      mpm.checkMenu();
      mpm.reloadWidget(newTitle);
      
    } catch (Exception e) {
      // Any failure, including a user cancel (which throws a plain Exception), ends up here. The
      // wrapper is undone only if this method added it. The exception is not rethrown.
      if (!(originalDraw instanceof MyWidgetDrawing)) {
        dv.setDrawing(originalDraw);
      }
    }
    
    // This runs after both success and failure, because the catch above swallows the exception.
    privateWaitDialog.setVisible(false);
    privateWaitDialog.dispose();
  }

  /**
   * Performs the required execute tasks.
   * 
   * @param page
   *          The page to save.
   * @param waitDialog
   *          The waitDialog to collaborate with.
   * @param desiredName 
   *          if != null then page will not ask for name to save as and will save with the given name.
   *          If null it continues normally, it asks the user for a name.
   * @return The name of the page that was saved.
   * @throws Exception
   *           Indicates a failure.
   */
  protected String doExecute(final MyMDI_InternalFrame page,
      final TaskProgressDialog waitDialog, String desiredName) throws Exception {
    // Progress steps are cleared so the dialog can be reused. It is centered only when it is not
    // already on screen.
    waitDialog.reset();
    waitDialog.pack();
    if (!waitDialog.isVisible()) {
      waitDialog.setLocationRelativeTo(null);
      waitDialog.setVisible(true);
    }

    // The given name is used as it stands unless it is null, empty, or starts with "Widget"
    // without ".mwf". For example, "Widget1" brings up the dialogs, while "Widget1.mwf" or
    // "dir/w.mwf" is saved directly with no overwrite prompt.
    fileName = desiredName;
    if (fileName == null || 
        fileName.equals("") || 
        (fileName.startsWith("Widget") && !fileName.endsWith(".mwf"))) {
		
		// Get the filename and location from the user
		CreateSelectFolderDialog dirDialog = null;
		try {
			// Worker.post runs the Task off the event thread while keeping events pumped, and
			// hands back its result as a normal call.
			Vector files = (Vector) Worker.post(new Task() {
				public Object run() throws Exception {
					return mpm.getSite().getAllWidgetsFolders();
				}
			});

			dirDialog = new CreateSelectFolderDialog(
                files, 
                0,
                "Save widget - step 1 of 2",
                "Select or create a folder to save the widget within",
                "Select",
                "Cancel",
                waitDialog);
			dirDialog.pack();
			dirDialog.setVisible(true);
		} catch (Exception e) {
			log.error("execute - could not get pages ", e);
		}
		// No folder chosen counts as a cancel. The plain Exception aborts the whole save.
		if (dirDialog.getValidatedObject() == null ||
				dirDialog.getValidatedObject().firstElement() == null) {
					throw new Exception();
		}
		// Let's get the directory name the user has entered or chosen
		String dirNameSelected = dirDialog.getValidatedObject().firstElement().toString();
		if (dirNameSelected.equals("")) {
				throw new Exception();
		}
		
		// Let's get the file name the user has entered or chosen
		final GetNameDialog getFileNameDiag = new GetNameDialog(
        waitDialog, 
        "Save widget in folder " + dirNameSelected + " - step 2 of 2",
        true,
        "Enter the name of the page to save:", 
        extractName(page.getTitle()));
    
		getFileNameDiag.setLocationRelativeTo(waitDialog);
		
		getFileNameDiag.setButtonAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The name is trimmed and given ".mwf" before it is checked, so "my widget"
				// becomes "my widget.mwf" and is rejected for its space. The dialog closes only
				// when a name passes every check.
				String name = getFileNameDiag.getEnteredText().trim();
				if (!name.endsWith(".mwf")) {
					name += ".mwf";
				}
				if (!name.matches("[a-zA-Z_0-9.]+")) {
					JOptionPane.showMessageDialog(waitDialog,
							"The name contains some illegal characters (spaces, ...)!",
							mpm.getApplicationName(),
							JOptionPane.WARNING_MESSAGE);
				} else {
					if (name.equals("")) {
						JOptionPane.showMessageDialog(waitDialog,
								"The filename is empty.\nPlease specify a new one.",
								mpm.getApplicationName(),
								JOptionPane.WARNING_MESSAGE);
					} else if (name.indexOf(' ') != -1) {
						JOptionPane.showMessageDialog(waitDialog,
								"The filename contains space or illegal characters.\nPlease specify a new one.",
								mpm.getApplicationName(),
								JOptionPane.WARNING_MESSAGE);
					} else {
						getFileNameDiag.setVisible(false);
						getFileNameDiag.dispose();
					}
				}
			}
		});

		getFileNameDiag.pack();
		getFileNameDiag.setVisible(true);

		// The text is read again after the dialog closes. A null or empty result is treated as a
		// cancel.
		String widName = getFileNameDiag.getEnteredText();
		if (widName != null) {
			widName = widName.trim();
		}
		if (widName == null || widName.equals("")) {
			throw new Exception();
		}

		if (!widName.endsWith(".mwf")) {
			widName = widName + ".mwf";
		}
		
		// We put together the directory name and the file name to build a relative path 
		fileName = dirNameSelected + "/" + widName;

		// Checking if the file already exists
		boolean pageExists = false;
		try {
			// fileName is a field so this anonymous Task can read it. A lookup failure is reported
			// and aborts the save.
			pageExists = ((Boolean) Worker.post(new Task() {
				public Object run() throws Exception {
					return mpm.getSite().widgetExists(fileName);
				}
			})).booleanValue();
		} catch (Exception e) {
			log.error("save - could not save page " + fileName, e);
			ErrorDialog.showErrorDialog(waitDialog, "iControlWeb",
					"Could not save page " + fileName, e);
			throw e;
		}
		if (pageExists) {
			int optionSelected = JOptionPane.showOptionDialog(
					(MirandaPageMaker) getDrawingEditor(),
					"Overwrite existing file?", ((MirandaPageMaker) getDrawingEditor())
							.getApplicationName(), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null, null, null);
			// Closing the overwrite prompt counts as No.
			if (optionSelected==JOptionPane.CLOSED_OPTION || optionSelected == JOptionPane.NO_OPTION) {
				throw new Exception();
			}
			
			//don't allow make changes to open file and save back to file name
			if (mpm.isPageOpened(fileName, page.getDrawingView())) {
				log.error("save - page " + fileName + "not saved, already opened");
				JOptionPane.showMessageDialog(
						(MirandaPageMaker) getDrawingEditor(), 
						"Cannot save with the name of a file that is opened in antoher window: " + fileName,
						"iControlWeb",
						JOptionPane.ERROR_MESSAGE, 
						null);
				throw new Exception();
			}
		}
      
    }

    // The final relative name is shown, and the naming step is marked done before saving starts.
    waitDialog.setFileNameText(fileName);
    waitDialog.setNextTaskCompleted();
    
    // Save
    save(fileName, page.getDrawingView(), waitDialog);

    // Returns the relative "folder/name.mwf" path, which execute uses as the frame title and the
    // reload key.
    return (fileName);
  }

  /**
   * Save the drawing of the given view as a widget file.
   *
   * @param filename the path and filename of where to save the widget
   * @param drawingView the current drawingview
   * @param waitDialog the current waitDialog
   * @throws Exception indicates that the save failed
   */
  protected void save(String filename, final DrawingView drawingView, final TaskProgressDialog waitDialog) throws Exception {
    // user must have permission to open the widget for editing
    try {
	    // The check uses the absolute URL resolved against the site's widget location. If there is
	    // no privilege manager, the check is skipped with only a log entry. A denial is shown and
	    // rethrown before anything is written.
	    URL pagePath = new URL(MirandaPageMaker.getSite().getWidgetLocation(),filename);
	    WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
	    if (wpm != null) {
	    	wpm.checkPermission("widgetpage", pagePath, "openWidgetpage");
	    } else {
	    	log.error("Cannot get WebPrivilegeManager. No permission verification");
	    }
    } catch (PrivilegeDeniedException e) {
        log.error("execute - Permission denied.", e);
        PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Permission denied.", "Insufficient permissions to access.\nCan not save a widget that the user can not open to edit.", e);
       throw e;
    }
    log.info("save - Saving widget " + filename);
    
    // The wait cursor is put back in the finally block whatever the outcome.
    mpm.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    final WidgetFileManager wfm = WidgetFileManager.getInstance();
    String fname = wfm.extractWidgetName(filename);
    final String folderSlashName = wfm.removeExtension(filename); //keep name, but removed .mwf
    // The temporary XML file takes the widget's own name with ".mpf" and is deleted in the finally
    // block.
    final File tempXMLFile = new File(MirandaPageMaker.tmpDir, fname + ".mpf");
    try {
      
      // One-element arrays let the anonymous Tasks below set and read values that a final local
      // could not hold.
      final URL[] originalJar = new URL[1];
      originalJar[0] = ((MyWidgetDrawing)drawingView.drawing()).getWidgetFileLocation();
      
      // On the first save the target is decided here. A remote site uses
      // tmpDir/download/<site>/Widgets/<path>.mwf, and a local site writes directly under its
      // widget location. The URL is stored on the drawing so later saves reuse it.
      if (originalJar[0] == null) {
        //this is the first time saving this, we need to get new URL for it
        if (!WebSiteCreator.getSite().isLocal()) {
          originalJar[0] = new URL(MirandaPageMaker.tmpDir.toURL(), "download/" + WebSiteCreator.getSite().getName() + '/' + "Widgets" + '/' + folderSlashName + ".mwf");
        } else {
          originalJar[0] = new URL (WebSiteCreator.getSite().getWidgetLocation(),folderSlashName + ".mwf");
        }
        ((MyWidgetDrawing)drawingView.drawing()).setWidgetFileLocation(originalJar[0]);
      }


      // Remove existing edit directory
      wfm.removeEditPath(new File(originalJar[0].getFile()));
      
      // Get the edit directory of the widget
      final File location = wfm.getEditWidgetPath(new File(originalJar[0].getFile()), mpm.getSite());

      // Convert the drawing to XML and save it to the temporary file
      try {
          // An IllegalArgumentException from the conversion is reported as a circular page link,
          // and the save carries on. Other exceptions reach the outer catch.
          Worker.post(new Task() {
            public Object run() throws Exception {
              CreatorUtils.save2XML(drawingView.drawing(), WebSiteCreator.getSite(), tempXMLFile, true);
              return null;
            }
          });

      } catch (IllegalArgumentException e) {
        log.error("save - saved page but " + filename + " contains a loop status" + e.getMessage());
        ErrorDialog.showErrorDialog(waitDialog, "iControlWeb", "Page converted successfully:\n" +
            "Page contains a circular page link reference.\n" +
            "Statuses will always be grey at runtime\n" +  filename, e);
      }

      // Copy over resources
      Worker.post(new Task() {
      // Resources, the XML and the icon must all be in the edit directory before the next Task
      // packages it.
      public Object run() throws Exception {
          copyOverResources(drawingView.drawing(), location);
          wfm.addWidgetXML(tempXMLFile, location.toURL());
          CreatorUtils.createWidgetIcon(location, (WebCreatorDrawingView)drawingView);
          return null;
        }
      });        
      // Each setNextTaskCompleted advances the progress dialog by one of its SAVE_TASKS steps.
      waitDialog.setNextTaskCompleted();      
      final File[] newJAR = new File[1];
      final File[] origJAR = new File[1];
      Worker.post(new Task() {
          public Object run() throws Exception {
            // The edit directory is packaged into a new widget file, which is then registered with
            // the site against the original file path.
            newJAR[0] = wfm.makeWidgetFile(originalJar[0], mpm.getSite());
            origJAR[0] = new File(originalJar[0].getFile());
            mpm.getSite().addWidgetFile(newJAR[0], origJAR[0]);
            return null;
         }
      });
      waitDialog.setNextTaskCompleted();
      ((WebCreatorDrawingView)drawingView).isNoMoreModified();      
      // The packaged file is removed once the site has taken it. The delete result is not checked.
      newJAR[0].delete();      
      log.info("save - Saved Widget " + filename);
      waitDialog.setNextTaskCompleted();   
      // Keeps the final progress state on screen for about 100 ms while events continue to be
      // pumped.
      Worker.post(new Job() {
          public Object run() {
            try {Thread.sleep(100);} catch (Exception e) {}
            return null;
          }
      });
    } catch (Exception e) {
      // Every failure is logged, shown and rethrown so that execute can restore the drawing.
      log.error("save - could not save page " + filename, e);
      ErrorDialog.showErrorDialog(waitDialog, "iControlWeb", "Could not save " + filename, e);

        throw e;
    } finally {
      // The temporary XML file is removed even when the save fails.
      tempXMLFile.delete();
      mpm.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Update temp edit directory with new/changed files. Remove files not
   * associated with widget.
   * 
   * @param location   The location where all images, etc. are stored
   */
  private void copyOverResources(Drawing drawing, File location) {
    //add any new files
    Vector resNeeded = CreatorUtils.getResourcesNeed(drawing.figures());
    
    // These are resources already present in the edit directory.
    Vector resHave = CreatorUtils.getResourcesHave(location, new Vector());
    
    //remove any same in both
    Object[] need = resNeeded.toArray();
    // Entries found in both lists are dropped from both. What is left in resNeeded must be added,
    // and what is left in resHave is no longer used.
    for (int i=0; i<need.length;i++) {
      if (resHave.contains(need[i])) {
        resHave.remove(need[i]);
        resNeeded.remove(need[i]);
      }
    }
    
    Object[] have = resHave.toArray();
    for (int j=0; j<have.length;j++) {
      if (resNeeded.contains(have[j])) {
        resHave.remove(have[j]);
        resNeeded.remove(have[j]);
      }
    }
    // Files the figures no longer reference are deleted from the edit directory. A failed delete
    // is only logged.
    Enumeration anEnum = resHave.elements();
    while (anEnum.hasMoreElements()) {
      Object obj = anEnum.nextElement();
      if (obj instanceof URL) {
        File f = new File(((URL)obj).getFile());
        if (!f.delete()) {
          log.error("save - Could not delete file " + f);
        }
      }
    }
    
    // Missing resources are copied in. Failures are ignored.
    anEnum = resNeeded.elements();
    while (anEnum.hasMoreElements()) {
      Object obj = anEnum.nextElement();
      if (obj instanceof URL) {
        try {
        WidgetFileManager.getInstance().addToWorkingWidgetDir(location.toURL(), (URL)obj);
        } catch (Exception e) {
          //failed, probably because file previously added, can ignore
        }
      }
    }
  }

  /**
   * Checks if this command can be executed at the moment. <br>
   * The command can be executed when a site is open and there is a
   * current frame.
   * 
   * @return if the command can be executed
   */
  public boolean isExecutable() {
    // Both a site and a current frame are required.
    return MirandaPageMaker.getSite() != null && mpm.getCurrentFrame() != null;
  }

  /**
   * Builds the default for the name dialog. It drops everything up to the first '/' and a ".mpf"
   * suffix, so "pages/main.mpf" gives "main" and "a/b/c.mpf" gives "b/c".
   */
  private String extractName(String aName) {
	  int i = aName.indexOf('/');
      if (i > -1) {
    	  aName = aName.substring(i + 1);
      }
      if (aName.endsWith(".mpf")) {
    	  aName = aName.substring(0, aName.indexOf(".mpf"));
      }
      
	return aName;
}

}
