/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

/**
 * A filter of the rows of a table, on one column. A filter maps each row it lets through to the
 * row of the filter before it ({@link #translateToPreviousFilter}) and back
 * ({@link #translateFromPreviousFilter}).
 */
public abstract class Filter extends org.jdesktop.swingx.decorator.Filter {

    public Filter() {
        super();
    }

    public Filter(int column) {
        super(column);
    }

    protected abstract int translateFromPreviousFilter(int row);

    protected abstract int translateToPreviousFilter(int row);

    protected int mapTowardModel(int row) {
        return translateToPreviousFilter(row);
    }

    protected int mapTowardView(int row) {
        return translateFromPreviousFilter(row);
    }
}
