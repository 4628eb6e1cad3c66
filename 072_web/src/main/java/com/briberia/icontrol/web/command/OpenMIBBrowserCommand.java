/*
 * Launches the MIB browser against the unicast host given by MibBrowserHelper, using the site
 * creator logo as its window icon. Any failure is logged and shown in an error dialog.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.tools.MibBrowserHelper;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class OpenMIBBrowserCommand extends AbstractCommand implements Properties {

    /** Logger for this class. */
    private static final Logger log = Logger.getLogger(OpenMIBBrowserCommand.class);

    public OpenMIBBrowserCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }

    public void execute() {
        try {
            // The helper is built with its flag set to false.
            MibBrowserHelper helper = new MibBrowserHelper(false);
            // The icon comes from the class path. If the resource is missing, the resulting
            // exception is caught like any launch failure.
            helper.showBrowser(MibBrowserHelper.getUnicastHost(), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/logos/iControl_WebsiteCreator16.jpg"))
                            .getImage());
        } catch (Exception x) {
            log.error("mMenuLaunchMibBrowser_actionPerformed - failed", x);
            // With a null parent the error dialog is not tied to any application window.
            ErrorDialog.showErrorDialog((JFrame) null, "Error", "Failed to launch MIB Browser.", x);
        }
    }

    public boolean isExecutable() {
        return true;
    }

}
