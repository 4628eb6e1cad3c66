/*
 * Stand-in for the WinLAF environment helper (net.java.plaf.Environment), which no registry
 * serves: it tells whether the desktop is Windows XP with its visual styles on.
 */
package net.java.plaf;

import java.awt.Toolkit;

public class Environment {

    private Environment() {
    }

    public static boolean isWindowsXPThemedStatic() {
        return System.getProperty("os.name", "").startsWith("Windows")
                && Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"));
    }
}
