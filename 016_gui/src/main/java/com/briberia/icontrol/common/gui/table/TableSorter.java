package com.briberia.icontrol.common.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted on one or more columns. A click on a
 * column of the table header sorts on it (ascending, descending, not sorted in turn; with Shift
 * the other way round); with Ctrl the column is added to the columns already sorted on.
 * {@link #modelIndex(int)} turns a row of this model into the row of the model it wraps.
 */
public class TableSorter extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    /** Compares Comparable values of one class, and any other value by its text. */
    private static final Comparator<Object> DEFAULT_COMPARATOR = new Comparator<Object>() {
        @SuppressWarnings("unchecked")
        public int compare(Object a, Object b) {
            if (a instanceof Comparable && b != null && a.getClass().isInstance(b)) {
                return ((Comparable<Object>) a).compareTo(b);
            }
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    };

    private TableModel tableModel;
    private JTableHeader tableHeader;
    private final MouseListener mouseHandler;
    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            viewToModel = null;
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortingColumns.clear();
            }
            fireTableChanged(new TableModelEvent(TableSorter.this, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS,
                    e.getType() == TableModelEvent.UPDATE || e.getFirstRow() != TableModelEvent.HEADER_ROW
                            ? TableModelEvent.UPDATE : e.getType()));
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            }
        }
    };

    /** The columns sorted on, the first one first: {column, status}. */
    private final List<int[]> sortingColumns = new ArrayList<int[]>();
    private final Map<Class<?>, Comparator<?>> columnComparators = new HashMap<Class<?>, Comparator<?>>();
    private Integer[] viewToModel;

    public TableSorter() {
        mouseHandler = makeMouseHandler();
    }

    public TableSorter(TableModel tableModel) {
        this();
        setTableModel(tableModel);
    }

    public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
        this();
        setTableHeader(tableHeader);
        setTableModel(tableModel);
    }

    /**
     * @return the listener that the table header is given; a subclass may choose which clicks
     *         sort
     */
    protected MouseListener makeMouseHandler() {
        return new MouseHandler();
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(modelListener);
        }
        this.tableModel = tableModel;
        if (tableModel != null) {
            tableModel.addTableModelListener(modelListener);
        }
        sortingColumns.clear();
        viewToModel = null;
        fireTableStructureChanged();
    }

    public JTableHeader getTableHeader() {
        return tableHeader;
    }

    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(mouseHandler);
        }
        this.tableHeader = tableHeader;
        if (tableHeader != null) {
            tableHeader.addMouseListener(mouseHandler);
        }
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    public int getSortingStatus(int column) {
        for (int[] directive : sortingColumns) {
            if (directive[0] == column) {
                return directive[1];
            }
        }
        return NOT_SORTED;
    }

    /**
     * @param status {@link #ASCENDING}, {@link #DESCENDING} or {@link #NOT_SORTED}
     */
    public void setSortingStatus(int column, int status) {
        for (int i = 0; i < sortingColumns.size(); i++) {
            if (sortingColumns.get(i)[0] == column) {
                sortingColumns.remove(i);
                break;
            }
        }
        if (status != NOT_SORTED) {
            sortingColumns.add(new int[] { column, status });
        }
        sortingChanged();
    }

    public void cancelSorting() {
        sortingColumns.clear();
        sortingChanged();
    }

    public void setColumnComparator(Class<?> type, Comparator<?> comparator) {
        if (comparator == null) {
            columnComparators.remove(type);
        } else {
            columnComparators.put(type, comparator);
        }
        sortingChanged();
    }

    private void sortingChanged() {
        viewToModel = null;
        fireTableDataChanged();
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    @SuppressWarnings("unchecked")
    private Comparator<Object> getComparator(int column) {
        Comparator<?> c = columnComparators.get(tableModel.getColumnClass(column));
        return c != null ? (Comparator<Object>) c : DEFAULT_COMPARATOR;
    }

    private Integer[] getViewToModel() {
        if (viewToModel == null) {
            int n = tableModel == null ? 0 : tableModel.getRowCount();
            Integer[] rows = new Integer[n];
            for (int i = 0; i < n; i++) {
                rows[i] = Integer.valueOf(i);
            }
            if (isSorting()) {
                Arrays.sort(rows, new Comparator<Integer>() {
                    public int compare(Integer r1, Integer r2) {
                        for (int[] directive : sortingColumns) {
                            Object v1 = tableModel.getValueAt(r1.intValue(), directive[0]);
                            Object v2 = tableModel.getValueAt(r2.intValue(), directive[0]);
                            int c;
                            if (v1 == null) {
                                c = v2 == null ? 0 : -1;
                            } else if (v2 == null) {
                                c = 1;
                            } else {
                                c = getComparator(directive[0]).compare(v1, v2);
                            }
                            if (c != 0) {
                                return directive[1] == DESCENDING ? -c : c;
                            }
                        }
                        return r1.compareTo(r2);
                    }
                });
            }
            viewToModel = rows;
        }
        return viewToModel;
    }

    /**
     * @return the row of the wrapped model shown at the given row
     */
    public int modelIndex(int viewIndex) {
        return getViewToModel()[viewIndex].intValue();
    }

    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    private class MouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            JTableHeader h = (JTableHeader) e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            if (viewColumn == -1) {
                return;
            }
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            int status = getSortingStatus(column);
            if (!e.isControlDown()) {
                cancelSorting();
            }
            // ascending, descending, not sorted in turn; the other way round with Shift
            status = status + (e.isShiftDown() ? -1 : 1);
            status = (status + 4) % 3 - 1;
            setSortingStatus(column, status);
        }
    }
}
