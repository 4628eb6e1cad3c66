package com.briberia.icontrol.routers.common.gui;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaDialog;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;

public class AboutDialog
{
    public AboutDialog(RouterClientWindow parent)
    {
        Point location = parent.getLocationOnScreen();
        Icon icon = Resource.getIcon("SPLASH_IMAGE");

        // Centres the icon over the parent, using integer division: a window at x 100 that is 800
        // wide, with a 400-wide icon, gives 100 + (800 - 400) / 2 = 300.
        int x = location.x + ((parent.getWidth() - icon.getIconWidth()) / 2);
        int y = location.y + ((parent.getHeight() - icon.getIconHeight()) / 2);

        String message =
            "<HTML><BODY>" + Resource.getString("SOFTWARE")
            + "<P>" + Resource.getString("VERSION")
            + " "
            + RouterClientWindow.ICONTROL_VERSION
            + "<P>" + Resource.getString("COPYRIGHT")
            + "</BODY></HTML>";

        MirandaDialog.showAboutDialog(parent, new Point(x, y),
            new Dimension(icon.getIconWidth(), icon.getIconHeight()), icon,
            message);
    }
}
