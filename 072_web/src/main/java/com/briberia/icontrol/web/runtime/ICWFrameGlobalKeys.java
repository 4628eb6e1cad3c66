package com.briberia.icontrol.web.runtime;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * <p>Description: defines key strokes for the global actions of the
 * application frame</p>
 */

public interface ICWFrameGlobalKeys {

    public static final String FULLSCREEN_KEY = "FullScreen";
    public static final KeyStroke FULLSCREEN_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, false);

    public static final String TOTAL_FULLSCREEN_KEY = "TotalFullScreen";
    public static final KeyStroke TOTAL_FULLSCREEN_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_MASK, false);

    public static final String ABOUT_KEY = "About";
    public static final KeyStroke ABOUT_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);

    public static final String QUIT_KEY = "Quit";
    public static final KeyStroke QUIT_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK, false);

    public static final String OPEN_PAGE_KEY = "OpenPage";
    public static final KeyStroke OPEN_PAGE_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK, false);

    public static final String PAGE_PROPERTIES_KEY = "PageProperties";
    public static final KeyStroke PAGE_PROPERTIES_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK, false);

    public static final String REFRESH_KEY = "Refresh";
    public static final KeyStroke REFRESH_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);

    public static final String FULL_REFRESH_KEY = "Full Refresh";
    public static final KeyStroke FULL_REFRESH_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK, false);

    public static final String HOME_PAGE_KEY = "HomePage";
    public static final KeyStroke HOME_PAGE_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.ALT_MASK, false);

    public static final String BACK_KEY = "Back";
    public static final KeyStroke BACK_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK, false);

    public static final String FORWARD_KEY = "Forward";
    public static final KeyStroke FORWARD_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK, false);

}
