/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.treetable;

/**
 * The model of a tree table. The tree is drawn in column 0 unless a model says otherwise.
 */
public interface TreeTableModel extends org.jdesktop.swingx.treetable.TreeTableModel {

    default int getHierarchicalColumn() {
        return 0;
    }
}
