/*
 * Deletes the page shown in the current editor frame from the server-side site, once the user
 * confirms. execute runs its steps in a fixed order: a yes/no dialog, a permission check for
 * deleting the page, and an optional second dialog that hands removal of the page alarm to a
 * background runnable. It then calls realExecute, which removes the page through a foxtrot Worker,
 * and finally closes the frame and activates another one. isExecutable enables the command only
 * while both a site and a current frame exist.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.net.URL;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This class is an EditorCommand which deletes the corresponding page-file.
 */
public class RemovePageCommand extends AbstractCommand implements Properties {
    private static final Logger log = Logger.getLogger(RemovePageCommand.class);

    /**
     * The editor passed here is cast back to MirandaPageMaker through getDrawingEditor, so it must
     * be of that type.
     */
    public RemovePageCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }

    /**
     * Perform the action on the targeted pages.
     */
    public void execute() {
        MirandaPageMaker mpm = (MirandaPageMaker)getDrawingEditor();
        // The drawing title serves as the page's file name relative to the site's pages path, both
        // for the permission check and for the alarm name.
        String filename = mpm.getDrawingTitle();
        int answer1 = JOptionPane.showConfirmDialog(mpm, "Do you wish to remove permanently the page on the server?",
                mpm.getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Answering No or closing the dialog ends the command with nothing removed.
        if (answer1 == JOptionPane.YES_OPTION) {
            try
            {
                // Resolving the title against the pages path gives the URL the permission is
                // checked for; a malformed URL falls into the generic catch and aborts the
                // command.
                URL pagePath = new URL(WebSiteCreator.getSite().getPagesPath(), filename);
                WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
                // Without a privilege manager the check is skipped and removal continues, with
                // only an error logged.
                if (wpm != null)
                {
                    wpm.checkPermission("webpage", pagePath, "deleteWebpage");
                }
                else
                {
                    log.error("execute - Cannot get WebPrivilegeManager. No permission verification");
                }
            }
            catch (PrivilegeDeniedException e)
            {
                // A denied permission shows the privilege dialog and returns before any alarm or
                // page is touched.
                log.error("execute - Permission denied.", e);
                PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Permission denied.", "Insufficient permissions to access.", e);
                return;
            }
            catch (Exception e)
            {
                // Any other failure during the check also aborts, so removal goes ahead only after
                // a check that passed or was skipped.
                log.error("execute - Could not check permission", e);
                ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not check permission", e);
                return;
            }

            // Declining here only skips alarm removal; the page itself is still removed below.
            int answer2 = JOptionPane.showConfirmDialog(mpm, "Do you wish to remove the alarm for this page? This may remove the page alarm on all locations!",
                    mpm.getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (answer2 == JOptionPane.YES_OPTION) {
                try {
                    // Alarm removal is handed to the thread pool and execute does not wait for it,
                    // so the page removal below may run before or during it. The surrounding catch
                    // covers only failures in starting the task.
                    ThreadPool.start(new Runnable() {
                        public void run()
                        {
                            // The alarm name is the string form of the pages path with the file
                            // name appended as is, so no separator is added between them.
                            String pageAlarmName = WebSiteCreator.getSite().getPagesPath() + filename;
                            log.info("removing page alarm for:  " + pageAlarmName);
                            try {
                                Utils.removePageAlarm(pageAlarmName);
                            } catch (RemoteException xcpt) {
                                // Errors are reported from the pool thread with no parent frame,
                                // and neither kind of failure stops the page removal.
                                ErrorDialog.showErrorDialog((JFrame)null, "Could not remove page alarm for: " + pageAlarmName, "An error occured when communicating with the remote GSM. Your page will still be removed, but you may need to remove the page alarm later.", xcpt);
                                log.error("could not remove page alarm for:  " + pageAlarmName);
                            } catch (GSMAggregator.GSMNotFoundException xcpt) {
                                ErrorDialog.showErrorDialog((JFrame)null, "Could not remove page alarm for: " + pageAlarmName, "No GSM service found either as the page alarm was never published or already deleted, but your page will still be removed", xcpt);
                                log.warn("could not remove page alarm for:  " + pageAlarmName);
                            }
                        }
                    }, "remove page-alarm");
                } catch (Exception ex) {
                    log.error("execute - could not remove alarm for this page", ex);
                    ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not remove alarm for this page", ex);
                }
            }
            // The wait cursor stays on until the frame is closed and the menu refreshed.
            mpm.view().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The page removed is identified by the current frame's title, not by the drawing
            // title read above.
            realExecute(MyMDI_DrawApplication.getCurrentFrame().getTitle());
            // The frame is disposed whether or not the removal succeeded, because realExecute
            // catches and reports its own exceptions.
            MyMDI_DrawApplication.getCurrentFrame().dispose();
            if (mpm.hasInternalFrames())
            {
                // After disposal, the first remaining frame on the desktop becomes the active one,
                // so the editor has a current page again.
                mpm.activateFrame((MyMDI_InternalFrame)mpm.getDesktop().getAllFrames()[0]);
            }
            mpm.checkMenu();
            mpm.view().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Removes the page-file identified by the given string.
     *
     * @param page2Remove the page to remove
     */
    public void realExecute(final String page2Remove) {
        try {
            // Worker.post runs the task off the event thread while Swing events keep being
            // dispatched, and returns only when the task has finished. An exception thrown by
            // removePage is rethrown here and caught below.
            Worker.post(new Task() {
                public Object run()
                    throws Exception
                {
                    MirandaPageMaker.getSite().removePage(page2Remove);
                    return null;
                }
            });
        }
        catch (Exception e) {
            log.error("Could not remove page " + page2Remove);
            // The editor is cast to JFrame to serve as the dialog's parent.
            ErrorDialog.showErrorDialog((JFrame)getDrawingEditor(), "iControlWeb", "Could not remove page\n" + page2Remove, e);
        }
    }

    /**
     * Checks if a site is open and a page is currently selected.
     *
     * @return true if both the site and the current page are available
     */
    public boolean isExecutable() {
        // the page as well as the site need to be valid
        return ((MirandaPageMaker.getSite() != null) &&
                (MirandaPageMaker.getCurrentFrame() != null));
    }
}
