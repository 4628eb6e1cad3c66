/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

/**
 * Changes how a cell renderer's component looks.
 */
public interface Highlighter extends org.jdesktop.swingx.decorator.Highlighter {
}
