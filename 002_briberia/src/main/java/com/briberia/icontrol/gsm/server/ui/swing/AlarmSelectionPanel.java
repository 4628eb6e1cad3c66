package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;

/**
 * This panel is a simple wrapper around a table model, a table, and the panel that
 * displays them.
 * <p/>
 * This class is intended to be a simple view to a collection of alarms.
 */
public class AlarmSelectionPanel {

  private static final long serialVersionUID = 340L;


  private final AlarmTableModel alarmTableModel;

  private final AlarmJTable alarmTable;

  private final JComponent content;

  public AlarmSelectionPanel(AlarmTableModel model, AlarmJTable table) {
    alarmTableModel = model;
    alarmTable = table;
    content = new JPanel(new BorderLayout());
    content.add(new JScrollPane(alarmTable));
  }

  public static AlarmSelectionPanel createDefault(GSMServer gsm) {
    AlarmTableModel model = new AlarmTableModelImpl();
    // The two-argument constructor sets the track column to -1, so status updates do not refresh
    // the cells of this table.
    AlarmJTable alarmTable = new AlarmJTable(model, gsm);
    // sort by path, then by name
    alarmTable.setSortingStatus(AlarmTableModelImpl.COL_PATH, 1);
    alarmTable.setSortingStatus(AlarmTableModelImpl.COL_NAME, 1);
    alarmTable.setPreferredScrollableViewportSize(new Dimension(400, 100));

    // the status column is drawn by the alarm renderer and is not editable
    TableColumnModel colModel = alarmTable.getColumnModel();
    TableColumn column = colModel.getColumn(AlarmTableModelImpl.COL_STATUS);
    column.setCellRenderer(AlarmRenderer.getInstance());
    column.setCellEditor(null);
    // set some reasonable column widths.
    colModel.getColumn(AlarmTableModelImpl.COL_NAME).setPreferredWidth(150);
    colModel.getColumn(AlarmTableModelImpl.COL_PATH).setPreferredWidth(200);
    colModel.getColumn(AlarmTableModelImpl.COL_STATUS).setPreferredWidth(50);
    return new AlarmSelectionPanel(model, alarmTable);
  }

  public JComponent getContent() {
    return content;
  }

  public void load(AlarmDescriptor[] descs) {
    alarmTableModel.load(descs);
  }

  public AlarmDescriptor[] getAll() {
    return alarmTableModel.getAll();
  }

  public void putAll(AlarmDescriptor[] descs) {
    alarmTableModel.putAll(descs);
  }

  public int[] getSelectedRows() {
    return alarmTable.getSelectedModelRows();
  }

  public int[] removeSelectedRows() {
    // Row indices are taken in model terms and passed straight to the model's remove, so they stay
    // correct while the table is sorted.
    int[] rows = alarmTable.getSelectedModelRows();
    alarmTableModel.remove(rows);
    return rows;
  }

  private static class AlarmTableModelImpl extends AlarmTableModel {

    public static final int COL_NAME = 0;
    /**
     * The column constants run 0, 1, 2 and must stay in the same order as COLUMN_NAMES.
     */
    public static final int COL_PATH = COL_NAME + 1;
    public static final int COL_STATUS = COL_PATH + 1;
    public static final String[] COLUMN_NAMES = new String[]{"Name", "Path", "Status"};

    public String getColumnName(int col) {
      return COLUMN_NAMES[col];
    }

    /**
     * Returns the number of Columns
     *
     * @return the number of columns in the underlying data.
     */
    public int getColumnCount() {
      return COLUMN_NAMES.length;
    }

    /**
     * Gets the value at row, col, or null if the row is out of range.
     *
     * @param row the row
     * @param col the column
     * @return the value of the cell
     */
    public synchronized Object getValueAt(int row, int col) {
      // A row outside the range gives null instead of throwing.
      if (row >= 0 && row < getRowCount()) {
        AlarmDescriptor desc = (AlarmDescriptor) this.entries.get(row);
        return getColumnValue(desc, col);
      }
      return null;
    }

    public Object getColumnValue(Object baseObject, int col) {
      Object value = null;
      AlarmDescriptor desc = (AlarmDescriptor) baseObject;
      switch (col) {
      case COL_NAME:
        // fall back to the URI when the alarm has no friendly name
        final String name = desc.getFriendlyName(null);
        value = (name != null) ? name : desc.getURI().toString();
        break;
      case COL_PATH:
        final String[] pathArray = desc.getPath();
        // Path segments are joined with '/', so {"a", "b"} becomes "a/b".
        value = StringUtils.join(pathArray, '/');
        break;
      case COL_STATUS:
        // The status cell holds the descriptor itself, which the alarm renderer set on this column
        // draws.
        value = desc;
      default:
        break;
      }
      return value;
    }
  }
}
