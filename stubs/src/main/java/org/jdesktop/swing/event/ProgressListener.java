/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.event;

import java.util.EventListener;

/**
 * Follows the progress of a long task.
 */
public interface ProgressListener extends EventListener {

    void progressStarted(ProgressEvent e);

    void progressIncremented(ProgressEvent e);

    void progressEnded(ProgressEvent e);
}
