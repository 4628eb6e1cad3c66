/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing;

import javax.swing.table.TableCellRenderer;

import org.jdesktop.swing.decorator.HighlighterPipeline;
import org.jdesktop.swing.table.TableColumnExt;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;
import org.jdesktop.swing.treetable.TreeTableModel;
import org.jdesktop.swingx.table.ColumnFactory;

/**
 * The SwingX tree table, with the old calls: its model is of the old model type, and it takes a
 * highlighter pipeline.
 */
public class JXTreeTable extends org.jdesktop.swingx.JXTreeTable {
    private static final long serialVersionUID = 1L;

    public JXTreeTable() {
        this(new DefaultTreeTableModel());
    }

    public JXTreeTable(TreeTableModel model) {
        super(model);
    }

    public ColumnFactory getColumnFactory() {
        return JXTable.COLUMN_FACTORY;
    }

    public TableColumnExt getColumnExt(int viewColumnIndex) {
        return (TableColumnExt) super.getColumnExt(viewColumnIndex);
    }

    public TableColumnExt getColumnExt(Object identifier) {
        return (TableColumnExt) super.getColumnExt(identifier);
    }

    public TreeTableModel getTreeTableModel() {
        return (TreeTableModel) super.getTreeTableModel();
    }

    public void setTreeTableModel(TreeTableModel model) {
        super.setTreeTableModel(model);
    }

    /**
     * For {@link org.jdesktop.swing.treetable.AbstractTreeTableModel#hierarchicalColumnClass},
     * the renderer of the tree column, which is the tree itself.
     */
    public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
        if (columnClass == org.jdesktop.swing.treetable.AbstractTreeTableModel.hierarchicalColumnClass) {
            for (int i = 0; i < getColumnCount(); i++) {
                if (isHierarchical(i)) {
                    return getCellRenderer(0, i);
                }
            }
        }
        return super.getDefaultRenderer(columnClass);
    }

    public void setHighlighters(HighlighterPipeline pipeline) {
        setHighlighters(pipeline == null ? new org.jdesktop.swingx.decorator.Highlighter[0] : pipeline.getHighlighters());
    }
}
