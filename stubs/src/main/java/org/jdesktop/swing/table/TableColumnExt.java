/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.table;

/**
 * A table column with the extras of the SwingX tables (visibility, prototype value...).
 */
public class TableColumnExt extends org.jdesktop.swingx.table.TableColumnExt {
    private static final long serialVersionUID = 1L;

    public TableColumnExt() {
        super();
    }

    public TableColumnExt(int modelIndex) {
        super(modelIndex);
    }

    /**
     * Names the class that sorts the column; null makes the column one that is not sorted.
     */
    public void setSorterClass(String sorterClassName) {
        setSortable(sorterClassName != null);
    }
}
