/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

/**
 * The sorting of a table on one column, in one direction.
 */
public abstract class Sorter extends Filter {

    private boolean ascending;

    public Sorter() {
        this(0, true);
    }

    public Sorter(int column, boolean ascending) {
        super(column);
        this.ascending = ascending;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
        refresh();
    }
}
