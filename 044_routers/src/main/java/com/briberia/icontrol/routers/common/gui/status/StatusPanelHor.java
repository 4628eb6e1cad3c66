/*
 * Displays a router's crosspoint state as a grid: one row per level, one column per selected
 * destination, and in each cell the label of the source routed there. State arrives through
 * propertyChange, which ignores events whose names do not start with this panel's router name. The
 * init event loads labels and ids from the LogicalRouter and selects every destination. Crosspoint
 * events are queued, and a batch-complete event repaints only the affected visible cells. Lock
 * events repaint the column headers, whose renderer colours locked destinations. setRouterName
 * must be called before any event arrives.
 */
package com.briberia.icontrol.routers.common.gui.status;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.service.ParameterException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class StatusPanelHor extends JPanel {
  private static final Logger log = Logger.getLogger(StatusPanelHor.class);

  public static final String N_A_LABEL = "N/A";

  private JTable m_statusTable = new JTable();
  private JScrollPane jScrollPane1 = new JScrollPane(m_statusTable);
  private JList m_rowHeader = new JList();
  private LogicalRouter m_router;
  /**
   * Destination ids shown as columns, in column order: element i is the id for column i.
   */
  private int[] m_selectDests;
  private String[] m_dstLabels;
  private String[] m_levLabels;
  private String[] m_srcLabels;

  private int[] m_levelIds;
  private String m_routerName;

  private LevelsLabelsModel m_levModel = new LevelsLabelsModel();
  private RouterTableModel m_routerModel = new RouterTableModel();

  public StatusPanelHor() {
    try {
      jbInit();
    }
    catch (Exception e) {
      log.error("<init>", e);
    }
  }

  /**
   * Row header cells are always rendered as unselected and unfocused, with the background taken
   * from resource key ColorLevel plus the row index, for example ColorLevel2 for the third level.
   */
  class LevelsHeaderRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
      JLabel comp = (JLabel) super.getListCellRendererComponent(list, value,
          index, false, false);
      comp.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      comp.setBackground(Resource.getColor("ColorLevel" + index));
      this.setHorizontalAlignment(SwingConstants.CENTER);
      return comp;
    }
  }

  class RouterCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value,
          false, false,
          row, column);
      comp.setHorizontalAlignment(SwingConstants.CENTER);
      return comp;
    }
  }

  class DestHeaderRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value,
          false,
          false,
          row, column);
      this.setHorizontalAlignment(SwingConstants.CENTER);
      // The column position is mapped to a destination id. A non-empty lock collection for that
      // destination paints the header with ColorLock; otherwise the header takes the table
      // background.
      Collection locks = m_router.getDestLocks(m_selectDests[column]);
      if (locks != null && !locks.isEmpty()) {
        comp.setBackground(Resource.getColor("ColorLock"));
      }
      else {
        comp.setBackground(table.getBackground());
      }
      return comp;
    }
  }

  private class LevelsLabelsModel extends AbstractListModel {
    public Object getElementAt(int index) {
      return m_levLabels[index];
    }

    public int getSize() {
      // Stays empty until setRouter has filled the label arrays.
      if (m_router == null) {
        return 0;
      }
      else {
        return m_levLabels.length;
      }
    }

    public void resetData() {
      fireContentsChanged(this, 0, -1);
    }

    public void resetCell(int cell) {
      fireContentsChanged(this, cell, cell);
    }

  }

  private class RouterTableModel extends AbstractTableModel {
    Collection m_batch = new LinkedList();

    public int getRowCount() {
      if (m_router == null) {
        return 0;
      }
      else {
        return m_levelIds.length;
      }
    }

    public int getColumnCount() {
      if (m_router == null) {
        return 0;
      }
      else {
        return m_selectDests.length;
      }
    }

    public Object getValueAt(int row, int column) {
      if (m_router == null) {
        return null;
      }
      // The row index is used directly as an index into the destination's status array, so rows
      // follow that array's level order, and a negative source shows N/A. For example, status
      // {5,-1} gives row 0 the sixth source label and row 1 N/A.
      int dest = m_selectDests[column];
      int[] status = m_router.getCrosspointStatus(dest);
      int src = status[row];
      if (src >= 0) {
        return m_srcLabels[src];
      }
      else {
        return N_A_LABEL;
      }
    }

    public String getColumnName(int col) {
      if (m_router == null) {
        return null;
      }
      return m_dstLabels[m_selectDests[col]];
    }

    /**
     * Searches the full destination label list, so the result is an index into that list, or -1
     * when no label matches.
     */
    public int findColumn(String colName) {
      for (int i = 0; i < m_dstLabels.length; i++) {
        if (m_dstLabels[i].equals(colName)) {
          return i;
        }
      }
      return -1;
    }

    public void resetData() {
      // With autoCreateColumnsFromModel on, as it is by default, a structure change makes the
      // table rebuild its columns from the model.
      fireTableStructureChanged();
    }

    public void crosspointChanged(CrosspointCommand cmd) {
      // Only queued here; nothing repaints until processBatchComplete.
      m_batch.add(cmd);
    }

    public void updateCell(int dst, int level) {
      // Maps a destination id and a level id to column and row positions. For example, with
      // selected dests {4,7} and level ids {10,20}, dst 7 on level 20 updates cell (1,1). Changes
      // to hidden destinations or unused levels are dropped.
      int index = -1;
      for (int i = 0; i < m_selectDests.length; i++) {
        if (m_selectDests[i] == dst) {
          index = i;
          break;
        }
      }
      if (index == -1) { // dest not visible atm
        return;
      }
      int levIndex = -1;
      for (int i = 0; i < m_levelIds.length; i++) {
        if (m_levelIds[i] == level) {
          levIndex = i;
          break;
        }
      }
      if (levIndex == -1) { // level not used atm
        return;
      }
      fireTableCellUpdated(levIndex, index);
    }

    public void processBatchComplete() {
      Iterator iter = m_batch.iterator();
      while (iter.hasNext()) {
        CrosspointCommand cmd = (CrosspointCommand) iter.next();
        updateCell(cmd.getDest(), cmd.getLevel());
      }
      // Cleared after the flush so that each queued command triggers at most one cell update.
      m_batch.clear();
    }

  }

  private void setRouter(LogicalRouter router) {
    m_router = router;
    m_levelIds = m_router.getLevelIds();
    // Destination and source labels both come from the first level id.
    m_dstLabels = m_router.getDestLabels(m_levelIds[0]);
    m_levLabels = m_router.getLevelLabels();
    try {
      m_srcLabels = m_router.getSourceLabels(m_levelIds[0]);
    }
    catch (ParameterException ex) {
      m_srcLabels = null;
    }
    // Every destination starts selected in id order, so three labels give {0,1,2}.
    m_selectDests = new int[m_dstLabels.length];
    for (int i = 0; i < m_selectDests.length; i++) {
      m_selectDests[i] = i;
    }

    m_levModel.resetData();
    m_routerModel.resetData();

    // Header renderers are installed after resetData because the structure change replaced the
    // columns, and renderers set earlier would be lost.
    DestHeaderRenderer hr;
    TableColumnModel tcm = m_statusTable.getColumnModel();
    TableColumn tc;
    for (int i = 0; i < tcm.getColumnCount(); i++) {
      tc = tcm.getColumn(i);
      hr = new DestHeaderRenderer();
      tc.setHeaderRenderer(hr);
    }

  }

  public void processLockCommand(LockCommand cmd) {
    int dest = cmd.getLock().getDestId();
    for (int i = 0; i < m_selectDests.length; i++) {
      if (m_selectDests[i] == dest) {
        // Asks for a header repaint within 100 ms so DestHeaderRenderer recolours the destination;
        // nothing happens when that destination is not shown.
        m_statusTable.getTableHeader().repaint(100);
      }
    }
  }

  public void propertyChange(PropertyChangeEvent ev) {
    if (!ev.getPropertyName().startsWith(m_routerName)) {
      return;
    }
    String evName = ev.getPropertyName();
    if (evName.equals(m_routerName + "ROUTER_CLIENT_INIT_EVENT")) {
      setRouter( (LogicalRouter) ev.getNewValue());
    }
    else if (evName.equals(m_routerName +
                           "ROUTER_CLIENT_BATCH_COMPLETE")) {
      m_routerModel.processBatchComplete();
    }
    else if (evName.equals(m_routerName +
                           "ROUTER_CLIENT_CROSSPOINT_EVENT")) {
      m_routerModel.crosspointChanged( (CrosspointCommand) ev.getNewValue());
    }
    else if (evName.equals(m_routerName +
                           "ROUTER_CLIENT_LOCK_EVENT")) {
      processLockCommand( (LockCommand) ev.getNewValue());
    }
  }

  public void setRouterName(String routerName) {
    m_routerName = routerName;
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());

    m_rowHeader.setModel(m_levModel);
    m_rowHeader.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        m_rowHeader_mouseClicked(e);
      }
    });
    jScrollPane1.setRowHeaderView(m_rowHeader);
    this.add(jScrollPane1, BorderLayout.CENTER);
    m_statusTable.setModel(m_routerModel);
    m_statusTable.setDefaultRenderer(Object.class, new RouterCellRenderer());
    // Columns keep their width and the pane scrolls horizontally instead of squeezing every
    // destination into view.
    m_statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    m_statusTable.doLayout();
    int height = m_statusTable.getRowHeight();
    // Row header cells use the table row height so each level label lines up with its row.
    m_rowHeader.setFixedCellHeight(height);
    m_rowHeader.setCellRenderer(new LevelsHeaderRenderer());
    m_rowHeader.setBorder(null);

  }

  void m_rowHeader_mouseClicked(MouseEvent e) {
    // Only logs the clicked row; locationToIndex gives -1 on an empty list.
    int index = m_rowHeader.locationToIndex(e.getPoint());
    log.info("clicked on " + index);
  }
}
