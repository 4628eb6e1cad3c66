/*
 * Permanently deletes the stored widget shown in the current frame. execute first asks for a
 * yes/no confirmation, then checks the "deleteWidgetpage" permission on the widget's URL under the
 * site's widget location. On success it removes the widget through Worker.post while a waiting
 * dialog and wait cursor are shown, then closes the frame. isExecutable enables the command only
 * for widget drawings whose frame title names a stored ".mwf" file.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.ui.WaitingDialog;
import com.briberia.icontrol.web.util.CreatorTemplates;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.io.File;
import java.net.URL;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Command to permanently remove a widget.
 */
public class DeleteWidgetCommand extends AbstractCommand implements Properties {

    /*-*********************************************************************
     *  Fields
     ***********************************************************************/

    private static final Logger log = Logger.getLogger(DeleteWidgetCommand.class);

    /*-*********************************************************************
     *  Public Constructors
     ***********************************************************************/

    /**
     * Creates a new DeleteWidgetCommand.
     *
     * @param name the name of the command
     * @param app the creator frame
     */
    public DeleteWidgetCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }

    /*-*********************************************************************
     * Methods
     ***********************************************************************/

    /**
     * Removes the widget of the current frame after confirmation and a
     * permission check.
     *
     * @see CH.ifa.draw.framework.Command#execute()
     */
    public void execute() {
        // ask the user if that is what he really wants to do
        MirandaPageMaker mpm = (MirandaPageMaker) this.getDrawingEditor();
        // Any answer other than Yes, including closing the dialog, leaves everything untouched.
        int answer1 = JOptionPane.showConfirmDialog(mpm, "Do you wish to permanently remove the widget?",
            mpm.getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        // if yes is selected
        if (answer1 == JOptionPane.YES_OPTION) {
            try {
                // check permission
                String jarName = MyMDI_DrawApplication.getCurrentFrame().getTitle();
                // The permission check uses the ".mwf" name. For example, "gauge.mpf" becomes
                // "gauge.mwf". Because the test is > 0, a title that starts with ".mpf" keeps its
                // name.
                if (jarName.indexOf(".mpf") > 0) {
                    jarName = jarName.substring(0, jarName.indexOf(".mpf")) + ".mwf";
                }
                // The name is resolved relative to the site's widget location URL, so it must be a
                // relative file name.
                URL pagePath = new URL(MirandaPageMaker.getSite().getWidgetLocation(), jarName);
                WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
                if (wpm != null) {
                    wpm.checkPermission("widgetpage", pagePath, "deleteWidgetpage");
                } else {
                    log.error("Cannot get WebPrivilegeManager. No permission verification");
                }
            } catch (PrivilegeDeniedException e) {
                log.error("execute - Permission denied.", e);
                PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Permission denied.",
                    "Insufficient permissions to access.", e);
                // Returning here is safe because the cursor has not been changed and the waiting
                // dialog does not exist yet.
                return;
            } catch (Exception e) {
                log.error("execute - Could not check permission", e);
                ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not check permission", e);
                // Any other failure during the check also stops the removal. This covers a missing
                // site or a malformed URL.
                return;
            }

            // change the cursor
            mpm.view().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // remove the widget
            final WaitingDialog dialog = new WaitingDialog((MirandaPageMaker) this.getDrawingEditor(),
                    "Removing widget...");
            dialog.pack();
            // The dialog is shown before the task is posted, so it stays visible while the removal
            // runs.
            dialog.setVisible(true);

            try {
                // Worker.post runs the task on a worker thread and blocks this method until the
                // task ends, while Swing events keep being dispatched. An exception thrown by the
                // task is rethrown here and handled by the catch below.
                Worker.post(new Task() {
                        public Object run() throws Exception {
                            // get a reference to the current drawing view
                            WebCreatorDrawingView wdv = MyMDI_DrawApplication.getCurrentFrame().getDrawingView();
                            MyWidgetDrawing widget = (MyWidgetDrawing) wdv.drawing();
                            wdv.isNoMoreModified();

                            // url fix
                            String jarName = MyMDI_DrawApplication.getCurrentFrame().getTitle();
                            // The removal name is derived differently from the permission name.
                            // "gauge.mpf" becomes "gauge", a title without ".mwf" gets ".mwf"
                            // appended, and "gauge.mwf" is kept as is.
                            if (jarName.indexOf(".mpf") > 0) {
                                jarName = jarName.substring(0, jarName.indexOf(".mpf"));
                            } else if (jarName.indexOf(".mwf") == -1) {
                                jarName += ".mwf";
                            }

                            // remove the widget
                            MirandaPageMaker.getSite().removeWidget(jarName);

                            // removing the widget from the list and
                            // editPath hashMap
                            File widFile = new File(widget.getWidgetFileLocation().getFile());
                            // The edit-path entry is keyed by a File built from the file part of
                            // the widget's location URL.
                            WidgetFileManager.getInstance().removeEditPath(widFile);
                            CreatorTemplates.getInstance().removeWidgetTemplate(widget.getWidgetFileLocation());
                            // The creator's own widget list is updated last, with the same name
                            // passed to the site.
                            mpm.removeWidget(jarName);

                            return null;
                        }
                    });

                // close the current frame
                MyMDI_DrawApplication.getCurrentFrame().doDefaultCloseAction();
            } catch (Exception ex) {
                // If removal fails, the frame is not closed. The code still falls through to hide
                // the dialog and reset the cursor.
                log.error("execute - could not remove site " + ex.getMessage(), ex);
                ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not remove site", ex);
            }

            // hide the waiting dialog at this point and reset the cursor
            dialog.setVisible(false);
            mpm.checkMenu();
            // This is reached both after success and after a caught failure, so the wait cursor
            // never outlives the command.
            mpm.view().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Executable only for WidgetDrawing drawings
     *
     * @see CH.ifa.draw.framework.Command#isExecutable()
     */
    public boolean isExecutable() {
        // the parent has to be active
        if ((getDrawingEditor().view().drawing() instanceof MyWidgetDrawing) &&
                (MyMDI_DrawApplication.getCurrentFrame() != null)) {
            // the widget must be a stored widget
            String title = MyMDI_DrawApplication.getCurrentFrame().getTitle();
            // The widget must already be stored. "gauge.mwf" passes, but a title without ".mwf"
            // after its first character, or a null title, disables the command.
            if ((title != null) && (title.indexOf(".mwf") > 0)) {
                return true;
            }
        }

        // return false
        return false;
    }
}
