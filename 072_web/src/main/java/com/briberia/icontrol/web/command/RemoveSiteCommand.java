/*
 * Deletes the whole open site once the user confirms. execute follows the same order as page
 * removal: a confirmation, then a permission check on the site location. Next comes an optional
 * request to remove the alarm of every page on a background runnable. The site is then deleted
 * through a foxtrot Worker while a waiting dialog is shown, and afterwards it is closed in the
 * editor. isExecutable enables the command whenever a site is open.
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
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.ui.WaitingDialog;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This class is an EditorCommand which deletes the site.
 */
public class RemoveSiteCommand extends AbstractCommand implements Properties {
    private static final Logger log = Logger.getLogger(RemoveSiteCommand.class);

    /**
     * Constructor.
     */
    public RemoveSiteCommand(String name, MirandaPageMaker app) {
        // The editor is later cast to MirandaPageMaker, so it must be of that type.
        super(name, app);
    }

    /**
     * Checks if removal of the site is granted ... and if yes, it is performed.
     */
    public void execute() {
        MirandaPageMaker mpm = (MirandaPageMaker)getDrawingEditor();
        int answer1 = JOptionPane.showConfirmDialog(mpm, "Do you wish to remove this site permanently?",
                mpm.getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Any answer other than Yes leaves the site untouched.
        if (answer1 == JOptionPane.YES_OPTION) {
            try
            {
                // Permission is checked against the site's location rather than against its pages
                // path.
                URL pagePath = MirandaPageMaker.getSite().getLocation();
                WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
                // A missing privilege manager skips the check, and the deletion continues with
                // only an error logged.
                if (wpm != null)
                {
                    wpm.checkPermission("website", pagePath, "deleteWebsite");
                }
                else
                {
                    log.error("Cannot get WebPrivilegeManager. No permission verification");
                }
            }
            catch (PrivilegeDeniedException e)
            {
                // A denied permission aborts before any alarm or file is removed.
                log.error("execute - Permission denied.", e);
                PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Permission denied.", "Insufficient permissions to access.", e);
                return;
            }
            catch (Exception e)
            {
                // Any other failure during the check, including one thrown while reading the site
                // location, also aborts the command.
                log.error("execute - Could not check permission", e);
                ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not check permission", e);
                return;
            }

            // Declining only skips alarm removal; the site is still deleted below.
            int answer2 = JOptionPane.showConfirmDialog(mpm, "Do you wish to remove the alarms for this site? This may remove the page alarms on all locations!",
                    mpm.getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (answer2 == JOptionPane.YES_OPTION) {
                try {
                    // The page names are copied into a separate set before being handed to the
                    // pool thread, so the runnable iterates its own collection, in which
                    // duplicates collapse to one entry.
                    final Set allPages = new HashSet();
                    allPages.addAll(MirandaPageMaker.getSite().getAllPages());
                    // execute does not wait for this runnable, so the site deletion below may run
                    // while alarms are still being removed. The catch covers only failures up to
                    // starting the task.
                    ThreadPool.start(new Runnable() {
                        public void run()
                        {
                            Iterator iter = allPages.iterator();
                            // The pages path is read once on the pool thread, and each alarm name
                            // is that string with a page file name appended.
                            String pagesPath = WebSiteCreator.getSite().getPagesPath().toString();
                            while (iter.hasNext()) {
                                // Each element must be a String; any other element throws a
                                // ClassCastException out of run, which ends the loop.
                                String filename = (String) iter.next();
                                log.info("execute - removing page alarm for: " + pagesPath + filename);
                                try {
                                    Utils.removePageAlarm(pagesPath + filename);
                                } catch (RemoteException xcpt) {
                                    // A failure for one page shows a dialog and is logged, then
                                    // the loop moves on to the next page.
                                    ErrorDialog.showErrorDialog((JFrame)null, "Could not remove page alarm for: " + pagesPath + filename, "An error occured when communicating with the remote GSM. Your page will still be removed, but you may need to remove the page alarm later.", xcpt);
                                    log.error("could not remove page alarm for:  " + pagesPath + filename);
                                } catch (GSMAggregator.GSMNotFoundException xcpt) {
                                    ErrorDialog.showErrorDialog((JFrame)null, "Could not remove page alarm for: " + pagesPath + filename, "No GSM service found either as the page alarm was never published or already deleted, but your page will still be removed", xcpt);
                                    log.warn("could not remove page alarm for:  " + pagesPath + filename);
                                }
                            }
                        }
                    }, "remove page-alarm");
                } catch (Exception ex) {
                    log.error("execute - could not remove page alarms for the site", ex);
                    ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not remove page alarms for this site", ex);
                }
            }
            mpm.view().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // blocking ...
                WaitingDialog dialog = new WaitingDialog((MirandaPageMaker)getDrawingEditor(), "Removing site ...");
                dialog.pack();
                dialog.setVisible(true);
                // Worker.post keeps the event thread dispatching while delete runs elsewhere, and
                // returns only after delete ends. An exception from delete is rethrown here, which
                // skips hiding the dialog and closing the site and lands in the catch.
                Worker.post(new Task() {
                    public Object run()
                        throws Exception
                    {
                        MirandaPageMaker.getSite().delete();
                        return null;
                    }
                });
                dialog.setVisible(false);

                // Reached only after delete has succeeded.
                mpm.closeCurrentSite(false);
            } catch (Exception ex) {
                log.error("execute - could not remove site " + ex.getMessage(), ex);
                ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not remove site", ex);
            }
            // The menu is refreshed and the cursor restored on both success and failure.
            mpm.checkMenu();
            mpm.view().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Checks if a site is currently open.
     *
     * @return true if a site is available
     */
    public boolean isExecutable() {
        // Enabled whenever a site is open, even when no page frame exists.
        Site site = MirandaPageMaker.getSite();
        return site != null;
    }
}
