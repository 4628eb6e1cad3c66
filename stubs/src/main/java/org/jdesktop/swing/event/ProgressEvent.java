/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.event;

/**
 * The progress of a long task: its bounds when it starts, then its value.
 */
public class ProgressEvent extends org.jdesktop.swingx.event.ProgressEvent {
    private static final long serialVersionUID = 1L;

    public ProgressEvent(Object source) {
        super(source);
    }

    public ProgressEvent(Object source, int progress) {
        super(source, progress);
    }

    public ProgressEvent(Object source, int min, int max) {
        super(source, min, max);
    }
}
