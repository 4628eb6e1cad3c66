/*
 * Lets the user pick a directory in a folder-only chooser, creates it, opens it as the current
 * site through the site factory, and refreshes the menus. A name with characters other than
 * letters, digits, underscore and dot is rejected and the chooser is shown again. Any failure is
 * logged and shown in an error dialog.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class NewSiteCommand extends AbstractCommand implements Properties {
    
    /** Logger for this class. */
    private static final Logger log = Logger.getLogger(NewSiteCommand.class);

    public NewSiteCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }

    public void execute() {
        MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();

        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Create new site");
        fc.setApproveButtonText("Create site folder");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(mpm);

        // Cancelling or closing the chooser does nothing.
        if ((returnVal == JFileChooser.APPROVE_OPTION) && (fc.getSelectedFile() != null)) {
            try {
                // Example: "my site" fails because of the space, while "my_site.v2" passes. The
                // recursive execute() reopens the chooser and repeats until a valid name or a
                // cancel.
                if (!fc.getSelectedFile().getName().matches("[a-zA-Z_0-9.]+")){
                    JOptionPane.showMessageDialog(mpm, "The name contains some illegal characters (spaces, ...)!");
                    execute();
                } else{
                // An existing folder is accepted as is; its contents are not checked before it is
                // opened as the site.
                fc.getSelectedFile().mkdirs();
                mpm.setSite(SiteManager.getSiteFactory().getSite(fc.getSelectedFile().toURL()));
                mpm.checkMenu();
                }
            } catch (Exception ex) {
                log.error("execute - Could not create site on " + fc.getSelectedFile(), ex);
                ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Site opening failed", ex);
            }
        }

    }

}
