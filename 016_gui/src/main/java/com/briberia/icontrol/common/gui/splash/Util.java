package com.briberia.icontrol.common.gui.splash;

import java.awt.Cursor;
import java.awt.Rectangle;

import javax.swing.JWindow;

import com.briberia.icontrol.common.gui.TransparentSplashScreen;

/**
 * Shows the splash screen of an application while it starts.
 */
public class Util {

    /**
     * Shows the image with the version text, centered on the screen and with the wait cursor; the
     * application hides it once its window is up.
     *
     * @param resourcePath the class path of the image
     * @param versionBound where the version text goes on the image
     * @param versionString the version text
     * @return the window shown
     */
    public JWindow createSplashScreen(String resourcePath, Rectangle versionBound, String versionString) {
        JWindow splash = new TransparentSplashScreen(resourcePath, versionBound, versionString);
        splash.setLocationRelativeTo(null);
        splash.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        splash.setVisible(true);
        return splash;
    }
}
