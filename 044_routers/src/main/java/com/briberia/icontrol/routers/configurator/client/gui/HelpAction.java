package com.briberia.icontrol.routers.configurator.client.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Opens the help page of the router applications, help.html beside this class, in a HelpDialog.
 */
public class HelpAction extends AbstractAction
{
    public HelpAction()
    {
        super("Help");
    }

    public void actionPerformed(ActionEvent e)
    {
        Frame owner = null;
        if (e != null && e.getSource() instanceof Component) {
            owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, (Component) e.getSource());
        }
        URL helpFileURL = getClass().getResource("help.html");
        HelpDialog dialog = new HelpDialog(owner, "Help");
        try
        {
            dialog.showURL(helpFileURL);
        }
        catch (IOException x)
        {
            dialog.showText(x.getMessage() + " - cannot find help.html");
        }
    }
}
