/*
 * Opens the global alarm browser from the GSM aggregator as a single, centred dialog. A repeated
 * call focuses the open dialog instead of creating another. Any failure to obtain it is reported
 * to the user as the status manager service being unavailable.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.util.Properties;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class OpenAlarmBrowserCommand extends AbstractCommand implements Properties {
    
    /**
     * Holds the dialog while it is open. The close listener resets it to null so the next execute
     * builds a new one.
     */
    private JDialog alarmBrowserDialog = null;
    
    public OpenAlarmBrowserCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }
    
    public void execute() {
        // Only one alarm browser is created per command instance at a time.
        if (alarmBrowserDialog == null) {
            try {
                // try access global alarm remote client
                WebSiteCreator wsc = (WebSiteCreator) getDrawingEditor();
                // A failed cast of the editor or a failed lookup of the service is caught below
                // and shown as the same message.
                alarmBrowserDialog = GSMAggregator.getInstance().getGlobalAlarmBrowser(wsc);
                alarmBrowserDialog.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        alarmBrowserDialog = null;
                    }
                });
                alarmBrowserDialog.pack();
                alarmBrowserDialog.setLocationRelativeTo(null); // centring
                alarmBrowserDialog.setVisible(true);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(
                        (Window) getDrawingEditor(),
                        "There is no general status manager service available. Make sure "
                        + "GSM is configured properly and has been started, and then try again in a few minutes.");
            }
        } else {
            // An existing dialog is only given focus, not rebuilt or repositioned.
            alarmBrowserDialog.requestFocus();
        }
    }
    
    public boolean isExecutable() {
        // Always enabled; availability is checked only when the command runs.
        return true;
    }
}
