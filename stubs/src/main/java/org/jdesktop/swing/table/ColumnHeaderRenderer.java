/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.table;

/**
 * Header renderer that shows the sort order of its column.
 */
public class ColumnHeaderRenderer extends org.jdesktop.swingx.table.ColumnHeaderRenderer {
    private static final long serialVersionUID = 1L;
}
