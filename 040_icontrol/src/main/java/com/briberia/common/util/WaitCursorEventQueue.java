package com.briberia.common.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * An event queue that shows the wait cursor on the window of an event whose handling takes
 * longer than the given delay, until that handling ends.
 */
public class WaitCursorEventQueue extends EventQueue {

    private final int delay;
    private final java.util.Timer timer = new java.util.Timer("WaitCursorEventQueue", true);

    public WaitCursorEventQueue(int delay) {
        this.delay = delay;
    }

    protected void dispatchEvent(AWTEvent event) {
        Component glass = null;
        Object source = event.getSource();
        if (source instanceof Component) {
            Window window = source instanceof Window ? (Window) source
                    : SwingUtilities.getWindowAncestor((Component) source);
            if (window instanceof RootPaneContainer) {
                glass = ((RootPaneContainer) window).getGlassPane();
            }
        }
        final Component pane = glass;
        java.util.TimerTask show = null;
        if (pane != null && !pane.isVisible()) {
            show = new java.util.TimerTask() {
                public void run() {
                    pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    pane.setVisible(true);
                }
            };
            timer.schedule(show, delay);
        }
        try {
            super.dispatchEvent(event);
        } finally {
            if (show != null && !show.cancel()) {
                pane.setCursor(Cursor.getDefaultCursor());
                pane.setVisible(false);
            }
        }
    }
}
