/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swing.decorator.HighlighterPipeline;
import org.jdesktop.swing.decorator.PipelineEvent;
import org.jdesktop.swing.decorator.Sorter;
import org.jdesktop.swing.table.TableColumnExt;
import org.jdesktop.swingx.table.ColumnFactory;

/**
 * The SwingX table, with the old calls: a highlighter pipeline, columns of the old column type,
 * and {@link #contentsChanged(PipelineEvent)} called each time the filters change the rows.
 */
public class JXTable extends org.jdesktop.swingx.JXTable {
    private static final long serialVersionUID = 1L;

    /** Makes the columns of the old type. */
    static final ColumnFactory COLUMN_FACTORY = new ColumnFactory() {
        public org.jdesktop.swingx.table.TableColumnExt createTableColumn(int modelIndex) {
            return new TableColumnExt(modelIndex);
        }
    };

    /** Always null: the sorting lives in the filter pipeline. */
    protected Sorter sorter;

    private org.jdesktop.swingx.decorator.PipelineListener pipelineListener;

    public JXTable() {
        super();
    }

    public JXTable(TableModel model) {
        super(model);
    }

    public JXTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public ColumnFactory getColumnFactory() {
        return COLUMN_FACTORY;
    }

    public TableColumnExt getColumnExt(int viewColumnIndex) {
        return (TableColumnExt) super.getColumnExt(viewColumnIndex);
    }

    public TableColumnExt getColumnExt(Object identifier) {
        return (TableColumnExt) super.getColumnExt(identifier);
    }

    public void setHighlighters(HighlighterPipeline pipeline) {
        setHighlighters(pipeline == null ? new org.jdesktop.swingx.decorator.Highlighter[0] : pipeline.getHighlighters());
    }

    /**
     * @return a handle on the sorting of the column, or null when the table is not sorted on it
     */
    public Sorter getSorter(final int columnIndex) {
        if (!getSortOrder(columnIndex).isSorted()) {
            return null;
        }
        return new Sorter(columnIndex, getSortOrder(columnIndex).isAscending()) {
            public void setAscending(boolean ascending) {
                setSortOrder(columnIndex, ascending ? org.jdesktop.swingx.decorator.SortOrder.ASCENDING
                        : org.jdesktop.swingx.decorator.SortOrder.DESCENDING);
            }

            protected void init() {
            }

            protected void reset() {
            }

            protected void filter() {
            }

            public int getSize() {
                return getInputSize();
            }

            protected int translateFromPreviousFilter(int row) {
                return row;
            }

            protected int translateToPreviousFilter(int row) {
                return row;
            }
        };
    }

    /**
     * Called after the filters changed the rows shown; does nothing here.
     */
    public void contentsChanged(PipelineEvent e) {
    }

    protected org.jdesktop.swingx.decorator.PipelineListener getFilterPipelineListener() {
        if (pipelineListener == null) {
            final org.jdesktop.swingx.decorator.PipelineListener base = super.getFilterPipelineListener();
            pipelineListener = new org.jdesktop.swingx.decorator.PipelineListener() {
                public void contentsChanged(org.jdesktop.swingx.decorator.PipelineEvent e) {
                    base.contentsChanged(e);
                    JXTable.this.contentsChanged(new PipelineEvent(e.getSource(), e.getType()));
                }
            };
        }
        return pipelineListener;
    }
}
