/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

/**
 * Tells that the rows a filter pipeline lets through have changed.
 */
public class PipelineEvent extends org.jdesktop.swingx.decorator.PipelineEvent {
    private static final long serialVersionUID = 1L;

    public PipelineEvent(Object source, int type) {
        super(source, type);
    }
}
