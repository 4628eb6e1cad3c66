/*
 * Saves the single selected figure of the current page as a widget file (.mwf) in the open site.
 * execute wraps the selection in a fresh widget drawing and hands it to doExecute. Unless a usable
 * location is passed in, doExecute asks for a folder and then a name, and asks before overwriting
 * an existing widget. It then calls save, which checks the permission, writes the drawing as XML
 * to a temp file, fills an editing directory with resources, that XML and an icon, and builds the
 * widget file into the site. Slow site and file work goes through foxtrot's Worker.post, which
 * blocks the caller until the task ends while the GUI keeps processing events.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.Drawing;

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
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Command to save the selected widget of a page into a MWF file
 */
public class SaveTemplatedWidget extends SaveWidgetAsCommand
   implements Properties, SiteVariables
{
   private static final Logger log = Logger.getLogger(SaveTemplatedWidget.class);

   public SaveTemplatedWidget(String name, MirandaPageMaker mpm)
   {
      super(name, mpm);
   }

   /**
    * Executable when a site is open and exactly one figure is selected
    * in the current page.
    */
   public boolean isExecutable()
   {
      // Each getter is tested for null before the next one is chained, so the command is disabled
      // rather than failing when there is no site, frame or view; two or more selected figures
      // also disable it.
      return ((MirandaPageMaker.getSite() != null) &&
         (MirandaPageMaker.getCurrentFrame() != null) &&
         (MirandaPageMaker.getCurrentFrame().getDrawingView() != null) &&
         (MirandaPageMaker.getCurrentFrame().getDrawingView().selectionCount() == 1));
   }

   /**
    * Execute the command.
    * The selected widget is saved as a widget file in the site, the wait
    * dialog is updated with the operations done.
    *
    */
   public void execute()
   {
      // The new drawing holds only the selected figure, so nothing else from the page goes into
      // the widget.
      MyWidgetDrawing newDraw = new MyWidgetDrawing();
      newDraw.setWidgetType(1);

      MyMDI_InternalFrame page = mpm.getCurrentFrame();
      WebCreatorDrawingView dv = page.getDrawingView();
      // firstElement is the only selected figure, since isExecutable requires a selection count of
      // exactly one; the cast expects it to be a GenericView.
      GenericView selected = (GenericView) dv.selection().firstElement();
      newDraw.add(selected);
      String newTitle;
      try
      {
         // A null existing location forces the folder and name dialogs, and the figure's script ID
         // is offered as the suggested name.
         newTitle = doExecute(newDraw, privateWaitDialog, null,
            ((GenericView) selected).getScriptID());

         // The menu and the widget are refreshed only after a successful save; cancellation,
         // signalled by a bare Exception, skips them.
         mpm.checkMenu();
         mpm.reloadWidget(newTitle);
      }
      catch (Exception ex)
      {
      }

      // Repainting and closing the wait dialog happen whether the save succeeded, failed or was
      // cancelled.
      dv.repaint();
      privateWaitDialog.setVisible(false);
      privateWaitDialog.dispose();
   }

   /**
    * Ask for the folder and name of the widget if needed, then save it,
    * showing progress in the given wait dialog.
    */
   protected String doExecute(final MyWidgetDrawing drawing,
                              TaskProgressDialog waitDialog, String existingLoc,
                              String desiredName)
      throws Exception
   {
      // The dialog is centred and shown only if it is not already visible, so a caller that
      // already displays it keeps its position.
      waitDialog.reset();
      waitDialog.pack();
      if (!waitDialog.isVisible())
      {
         waitDialog.setLocationRelativeTo(null);
         waitDialog.setVisible(true);
      }

      // A one-element array lets the anonymous Task classes below read the path, since they can
      // only capture final locals.
      final String[] fileName = new String[1];

       fileName[0] = existingLoc;
      // The dialogs are skipped only for a non-empty location that does not start with "Widget" or
      // already ends with ".mwf". For example, "Widget/foo" asks again, while "Widget/foo.mwf" and
      // "Pumps/a" are used as they are.
      if ((fileName[0] == null) || fileName[0].equals("") ||
         (fileName[0].startsWith("Widget") && !fileName[0].endsWith(".mwf")))
      {
         CreateSelectFolderDialog dirDialog = null;

         try
         {
            // The folder list is fetched on a worker thread.
            Vector files =
               (Vector) Worker.post(new Task()
               {
                  public Object run()
                     throws Exception
                  {
                     return MirandaPageMaker.getSite().getAllWidgetsFolders();
                  }
               });
            dirDialog = new CreateSelectFolderDialog(files, 0,
                  "Save widget - step 1 of 2",
                  "Select or create a folder to save the widget within",
                  "Select", "Cancel", waitDialog);

            dirDialog.pack();
            dirDialog.setVisible(true);
         }
          catch (Exception e)
          {
             log.error("execute - could not get pages ", e);
          }

          // No validated selection, or an empty folder name, means the user cancelled, so a bare
          // Exception unwinds to the caller.
          if ((dirDialog.getValidatedObject() == null) || (dirDialog.getValidatedObject().firstElement() == null))
              throw new Exception();

          String dirNameSelected = dirDialog.getValidatedObject().firstElement().toString();
          if (dirNameSelected.equals(""))
          {
              throw new Exception();
          }

         final GetNameDialog getFileNameDiag = new GetNameDialog(waitDialog,
            "Save widget in folder " + dirNameSelected + " - step 2 of 2",
            true, "Enter the name of the page to save:",
            extractName(desiredName));

         getFileNameDiag.setLocationRelativeTo(waitDialog);
         getFileNameDiag.setButtonAction(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // ".mwf" is appended before the pattern test, so only letters, digits, underscores
               // and dots pass. For example, "my pump" becomes "my pump.mwf", which fails, shows a
               // warning and leaves the dialog open.
               String name = getFileNameDiag.getEnteredText().trim();
               if (!name.endsWith(".mwf"))
               {
                  name += ".mwf";
               }

               if (!name.matches("[a-zA-Z_0-9.]+"))
                 {
                   JOptionPane.showMessageDialog(waitDialog, "The name contains some illegal characters (spaces, ...)!",mpm.getApplicationName(),JOptionPane.WARNING_MESSAGE);
                 }
                 else
                 {
                   if (name.equals(""))
                   {
                     JOptionPane.showMessageDialog(waitDialog, "The filename is empty.\nPlease specify a new one.",mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
                   }
                   else if (name.indexOf(' ') != -1)
                   {
                      JOptionPane.showMessageDialog(waitDialog, "The filename contains space or illegal characters.\nPlease specify a new one.",mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
                   }
                   else
                   {
                      // Only a name that passes every check hides and disposes the dialog, after
                      // which doExecute reads the entered text.
                      getFileNameDiag.setVisible(false);
                      getFileNameDiag.dispose();
                   }
                 }
            }
         });

         getFileNameDiag.pack();
         getFileNameDiag.setVisible(true);
         // The raw entered text is read again because the listener's local name is not stored back
         // in the dialog, so the extension is appended here as well; empty text counts as a
         // cancel.
         String widName = getFileNameDiag.getEnteredText();
         if ((widName == null) || widName.equals(""))
         {
            throw new Exception();
         }
         else if (!widName.endsWith(".mwf"))
         {
            widName += ".mwf";
         }

         // Relative path of the form Folder/Name.mwf
         fileName[0] = dirNameSelected + "/" + widName;

         boolean widgetExists;

         try
         {
            // The existence check runs on a worker thread. A failure is logged, shown and
            // rethrown, which aborts the save.
            widgetExists =
               ((Boolean) Worker.post(new Task()
                  {
                     public Object run()
                        throws Exception
                     {
                        return new Boolean(MirandaPageMaker.getSite().widgetExists(
                              fileName[0]));
                     }
                  })).booleanValue();
         }
         catch (Exception ex)
         {
            log.error("save - could not save page " + fileName[0], ex);
            ErrorDialog.showErrorDialog(waitDialog, "iControlWeb",
               "Could not save page " + fileName[0], ex);
            throw ex;
         }

         if (widgetExists)
         {
            // Yes goes on and overwrites the widget, while No or closing the dialog aborts with a
            // bare Exception.
            int optionSelected =
               JOptionPane.showOptionDialog((MirandaPageMaker) getDrawingEditor(),
                  "Overwrite existing file?",
                  ((MirandaPageMaker) getDrawingEditor()).getApplicationName(),
                  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                  null, null);

            if ((optionSelected == JOptionPane.CLOSED_OPTION) ||
                  (optionSelected == JOptionPane.NO_OPTION))
            {
               throw new Exception();
            }
         }
      }

      // The first progress step is marked done once the path is known, before any saving starts.
      waitDialog.setFileNameText(fileName[0]);
      waitDialog.setNextTaskCompleted();
      // The relative Folder/Name.mwf path is returned so execute can reload the widget under it.
      save(fileName[0], drawing, waitDialog);

      return fileName[0];
   }

   /**
    * Do the save operation : generation of XML file, saving it into the
    * site, creation of preview...
    */
   protected void save(final String filename, final Drawing drawing,
                       final TaskProgressDialog waitDialog)
      throws Exception
   {
      try
      {
         // The path is resolved against the site's widget location, and the user must be allowed
         // to open that widget in order to save it. With no privilege manager, the save goes on
         // unchecked after only a log entry.
         URL pagePath = new URL(MirandaPageMaker.getSite().getWidgetLocation(), filename);
         WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
         if (wpm != null){
            wpm.checkPermission("widgetpage", pagePath, "openWidgetpage");
         }else{
            log.error("Cannot get WebPrivilegeManager. No permission verification");
         }
      }
      catch (PrivilegeDeniedException e)
      {
         log.error("execute - Permission denied.", e);
         PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Permission denied.", "Insufficient permissions to access.\nCan not save a widget that the user can not open to edit.", e);
         // Rethrowing makes doExecute and execute abort after the denial dialog.
         throw e;
      }

      log.info("save - Saving widget " + filename);
      // The wait cursor is reset in the finally block below, even on failure.
      mpm.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      WidgetFileManager wfm = WidgetFileManager.getInstance();
      String folderSlashName = wfm.removeExtension(filename);
      // create temp file for saved page
      java.io.File tempXMLFile = new java.io.File(mpm.tmpDir, "index.mpf");

      // Any failure past this point is logged, shown and rethrown, and the finally block always
      // deletes the temp XML file and restores the cursor.
      try
      {
         // if editing a widget JAR (mwf) then use its location,
         // otherwise derive one from the chosen folder and name
         final URL originalJar[] = {((MyWidgetDrawing) drawing).getWidgetFileLocation()};
         // A location is derived only when the drawing has none, and it is stored back on the
         // drawing. Remote sites get a path under the temp download directory (download/site
         // name/Widgets/folder and name.mwf), while local sites get one relative to the widget
         // location.
         if (originalJar[0] == null)
         {
             if (!WebSiteCreator.getSite().isLocal()) {
                 // remote site: the widget file is placed in the local download directory
                 originalJar[0] = new URL(mpm.tmpDir.toURI().toURL(),"download/" + WebSiteCreator.getSite().getName() +'/' + "Widgets" + '/' + folderSlashName + ".mwf") ;
             } else {
                 originalJar[0] =new URL(WebSiteCreator.getSite().getWidgetLocation(), folderSlashName + ".mwf");
             }
             ((MyWidgetDrawing) drawing).setWidgetFileLocation(originalJar[0]);
         }
         // clear any previous editing directory of this widget
         wfm.removeEditPath( new File(originalJar[0].getFile()));
         // location is final so the tasks below can capture it.
         final File location = wfm.getEditWidgetPath(new File(originalJar[0].getFile()), MirandaPageMaker.getSite());
         try
         {
            // Convert the page to XML.
            Worker.post(new Task()
               {
                  public Object run() throws Exception
                  {
                     // A circular page link makes the conversion throw IllegalArgumentException.
                     // That case is only reported as a warning, and the save continues with the
                     // XML that was written.
                     CreatorUtils.save2XML(drawing, WebSiteCreator.getSite(),
                        tempXMLFile, true);
                     return null;
                  }
               });
         }
         catch (IllegalArgumentException e)
         {
            log.error("save - saved page but " + filename +
               " contains a loop status" + e.getMessage());
            ErrorDialog.showErrorDialog(waitDialog, "iControlWeb",
               "Page converted successfully:\nPage contains a circular page "
               + "link reference." +
               "\nStatuses will always be grey at runtime\n" + filename, e);
         }

         // Holds the widget file built in a later task, so it can be deleted once the site has its
         // copy.
         final File[] newJAR = new File[1];
         Worker.post(new Task()
            {
               public Object run() throws Exception
               {
                  // Resources must be copied into the editing directory before the widget file is
                  // built from it.
                  copyOverResources(drawing, location);
                  // add the widget XML to the editing directory
                  wfm.addWidgetXML(tempXMLFile, location.toURI().toURL());

                  // Create icon
                  GenericView gv = (GenericView)drawing.figures().nextElement();
                  // The icon is rendered from the first figure, the only one when called from
                  // execute. invokeAndWait runs the rendering on the event thread and makes this
                  // worker thread wait until it finishes.
                  SwingUtilities.invokeAndWait(new Runnable(){
                            public void run() {
                                CreatorUtils.createWidgetIcon(location,
                                    gv.displayBox().getSize(), gv.getRenderer());
                            }
                        });

                  
                  return null;
               }
            });

      // The second progress step marks the editing directory as complete.
      waitDialog.setNextTaskCompleted();

      // build the widget file from the editing directory and add it to the site
      Worker.post(new Task()
         {
            public Object run() throws Exception
            {
               // The widget file is built from the editing directory for the original location,
               // and the site adds it using the original file as the target.
               newJAR[0] = wfm.makeWidgetFile(originalJar[0], MirandaPageMaker.getSite());
               File origJAR[] = {new File(originalJar[0].getFile())};
               MirandaPageMaker.getSite().addWidgetFile(newJAR[0], origJAR[0]);
               return null;
            }
         });
      waitDialog.setNextTaskCompleted();
      // The built file is deleted once the site has added it.
      newJAR[0].delete();

      log.info("save - Saved Widget " + filename);

      waitDialog.setNextTaskCompleted();

      // A 100 ms pause is posted as a Job; an interruption of the sleep is ignored and the caller
      // simply waits for the pause to end.
      Worker.post(new Job()
         {
            public Object run()
            {
               try
               {
                  Thread.sleep(100);
               }
               catch (Exception ex)
               {
               }

               return null;
            }
         });

      }
       catch (Exception ex)
       {
           log.error("save - could not save page " + filename, ex);
           ErrorDialog.showErrorDialog(waitDialog, "iControlWeb", "Could not save " + filename, ex);
           throw ex;
       }
       finally
       {
           // Runs on success, failure or permission denial, because the temp file has a fixed name
           // in the shared temp directory.
           tempXMLFile.delete();
           mpm.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }
   }
}
