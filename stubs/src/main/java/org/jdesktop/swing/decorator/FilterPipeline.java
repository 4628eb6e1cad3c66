/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

/**
 * The filters of a table, applied in their order.
 */
public class FilterPipeline extends org.jdesktop.swingx.decorator.FilterPipeline {

    public FilterPipeline() {
        super();
    }

    public FilterPipeline(org.jdesktop.swingx.decorator.Filter[] filters) {
        super(filters);
    }
}
