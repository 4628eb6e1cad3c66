package com.briberia.common.gui;

import java.awt.event.ActionEvent;

/**
 * A window of the applications: it closes itself, releasing what it holds, and plays the close
 * sound when the application ends with it.
 */
public interface MirandaWindow
{
    /** Closes the window and releases what it holds; the event may be null. */
    public void closeWindow(ActionEvent event);

    /** Plays the sound of a closing application. */
    public void playCloseSound();
}
