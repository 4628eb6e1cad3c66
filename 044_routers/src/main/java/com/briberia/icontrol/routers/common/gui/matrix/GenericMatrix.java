/*
 * Shows a router crosspoint grid in a scroll pane: a JTable with one row per destination and one
 * column per source, plus a second JTable in the row-header viewport that shares the same table
 * model and selection to show destination labels. A release on a cell either stages a preset in
 * the model or sends a take to the LogicalRouter, depending on the preset and lock flags. A press
 * on a source header opens a group selector, and a pick there routes that source to every
 * destination of the chosen group. routerChanged must supply the router before takes, tips or
 * group lists work; until then several paths catch the resulting NullPointerException and do
 * nothing. Mouse motion places floating source and destination tips, throttled by a Swing timer.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.gui.PresetSelector;
import com.briberia.icontrol.routers.common.gui.RouterChangeInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Extends JScrollPane so the destination label table can sit in the row header, and implements
 * RouterChangeInterface so routerChanged can install the router.
 */
public class GenericMatrix
    extends JScrollPane implements RouterChangeInterface{

  private static final long serialVersionUID = 300L;
  private static final Logger log = Logger.getLogger(GenericMatrix.class);

  /**
   * Read once per instance when m_timer is built, so changing it affects only matrices constructed
   * afterwards.
   */
  protected static int HEADER_TIP_TIMEOUT = 100; //millis

  protected static final int DEFAULT_ROW_HEIGHT = 25;
  /**
   * Base cell width for zoom: for example, zoom 2.0 gives 45 * 2.0 = 90 pixels.
   */
  protected static final int DEFAULT_ROW_WIDTH = 45;
  /**
   * Width-to-height ratio used by CellWidthListener: a 45 pixel column gives a row height of 45 /
   * 1.8 = 25, which equals DEFAULT_ROW_HEIGHT.
   */
  protected static final double ASPECT_RATIO = 1.8;
  protected int m_rowHeight = DEFAULT_ROW_HEIGHT;
  /**
   * Applied in both directions to both tables; paintHighlight takes its stroke width from the gap
   * between cell rectangles with and without this spacing.
   */
  protected int m_interCellDistance = 5;

  // matrix components
  protected TableColumnModel m_columnMatrixModel;
  protected TableColumnModel m_rowMatrixModel;
  /**
   * Shared by the matrix and the row header table; many methods cast it to GenericMatrixModel, so
   * createMatrixModel overrides must return that type.
   */
  protected TableModel m_matrixModel;
  protected TableModel m_RowHeaderModel;
  protected JPopupMenu m_rowPopupMenu;
  /**
   * Source header group selector; its selection events drive m_srcHeaderSelectionListener, and
   * removeAllComponents sets it to null.
   */
  protected PresetSelector m_columnPopupMenu = new PresetSelector();

  protected JTable m_table;
  protected JTable m_rowHeaderColumn;
  protected JViewport m_viewport;
  protected JButton m_paner;

  protected MatrixHeaderTip m_rowTip = new MatrixHeaderTip();
  protected MatrixHeaderTip m_colTip = new MatrixHeaderTip();

  /**
   * Last hovered cell stored as x = column and y = row; starting at -1 makes the first move
   * position both tips.
   */
  private Point m_point = new Point(-1, -1);
  /**
   * Source column last pressed in the header, set by HeaderListener and read by the group
   * selection listener as the source to route.
   */
  private int m_colHeaderSelected = -1;

  private TableCellRenderer m_destHeaderRenderer = null;

  /**
   * Holds Integer level IDs; prepareLevels casts every element to Integer, and its order becomes
   * the order of the level array sent with each take.
   */
  protected Vector m_levelMask = new Vector();
  protected boolean m_lockEnable = false;
  protected boolean m_presetEnable;
  protected  String m_comment = "";
  protected Calendar m_lockTimeout = null;
  protected LogicalRouter m_router = null;
  protected boolean m_toolTipOn = false;
  protected CellWidthListener m_cellWidthListener = new CellWidthListener();
  RowHeaderRenderer m_rowHeaderRenderer = null;

  private HeaderListener m_srcHeaderMouseListener;

  /**
   * Puts the destination at index 0 and the source at index 1; with a null old value and a new
   * array, the property change is never dropped as unchanged.
   */
  protected void notifyMonitor(int src, int dst) {
    int[] mon = new int[2];
    mon[0] = dst;
    mon[1] = src;
    firePropertyChange("ROUTER_CLIENT_MONITOR_SOURCE_EVENT", null, mon);
  }

  /**
   * Runs when a group is picked in the source header selector and routes m_colHeaderSelected to
   * every destination of that group.
   */
  private ListSelectionListener m_srcHeaderSelectionListener = new ListSelectionListener() {

    public void valueChanged(ListSelectionEvent e) {
      try {
        // Skips intermediate events so a pick is acted on once, when selection settles.
        if (e.getValueIsAdjusting())
          return;

        String category = m_columnPopupMenu.getSelectedCategory();
        String group = m_columnPopupMenu.getSelectedPreset();

        DestGroup dgrp = m_router.getDestGroup(category, group);

        int[] destinations = dgrp.getDests();
        int[] levelIDs = prepareLevels();

        // Only the first destination of the group is sent to the monitor; an empty group sends
        // nothing.
        if (destinations.length > 0) {
          notifyMonitor(m_colHeaderSelected, destinations[0]);
        }

        // Preset mode writes one staged crosspoint per destination into the model (row =
        // destination, column = source); direct mode sends all destinations in one router call.
        if (m_presetEnable) {
          for (int i = 0; i < destinations.length; i++) {
            m_matrixModel.setValueAt(new CrosspointImpl(m_colHeaderSelected,
                destinations[i],
                levelIDs),
                destinations[i], m_colHeaderSelected);
          }
        }
        else {
          try {
            if (m_lockEnable) {
              m_router.setCrosspoints(m_colHeaderSelected,
                  destinations,
                  levelIDs, m_comment,
                  m_lockTimeout);
            }
            else {
              m_router.setCrosspoints(m_colHeaderSelected,
                                      destinations,
                                      levelIDs);
            }
          }
          catch (Exception ex) {
            log.error("valueChanged", ex);
          }
        }
        // Deferred until the current event has finished dispatching before the selector's last
        // pick is cleared.
        SwingUtilities.invokeLater(
            new Runnable() {
          public void run() {
            m_columnPopupMenu.unselectLastPreset();
          }
        });

      }
      catch (NullPointerException ex1) {
        // Reached when no router is set or the selected category and group resolve to no
        // DestGroup; the pick is ignored without logging.
        return;
      }
    }
  };

  /**
   * Forwards to protected handlers so subclasses can override them; removeAllComponents removes
   * these exact instances.
   */
  private MouseMotionListener m_matrixMouseMotionListener = new
      MouseMotionListener() {
    public void mouseMoved(MouseEvent e) {
      mouseMovedEvent(e);
    }

    public void mouseDragged(MouseEvent e) {
      // do nothing
    }
  };

  private MouseListener m_matrixMouseListener = new MouseListener() {

    public void mouseExited(MouseEvent e) {
      mouseExitedEvent(e);
    }

    public void mouseEntered(MouseEvent e) {
      mouseEnteredEvent(e);
    }

    public void mousePressed(MouseEvent e) {
      mousePressedEvent(e);
    }

    public void mouseReleased(MouseEvent e) {
      mouseReleasedEvent(e);
    }

    public void mouseClicked(MouseEvent e) {
      mouseClickedEvent(e);
    }
  };


  protected boolean m_showTip = true;
  /**
   * Re-arms m_showTip each timer tick, so mouseMovedEvent acts at most once per HEADER_TIP_TIMEOUT
   * interval.
   */
  private ActionListener m_timerListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      m_showTip = true;
    }
  };

  protected Timer m_timer = new Timer(HEADER_TIP_TIMEOUT, m_timerListener);

  // detaches the listeners and releases the models; may be overridden
  public void removeAllComponents() {
    // If any step throws, for example when the table has no column 0, the catch ends the method
    // and the remaining steps are not run.
    try {
      m_table.getColumnModel().getColumn(0).
          removePropertyChangeListener(m_cellWidthListener);
      m_table.getTableHeader().removeMouseListener(m_srcHeaderMouseListener);
      m_table.removeMouseListener(m_matrixMouseListener);
      m_table.removeMouseMotionListener(m_matrixMouseMotionListener);
      m_rowHeaderColumn.removeMouseListener(m_matrixMouseListener);
      m_rowTip.dispose();
      m_colTip.dispose();

      m_destHeaderRenderer = null;
      m_columnMatrixModel = null;
      m_rowMatrixModel = null;
      m_matrixModel = null;
      m_columnPopupMenu = null;
    }
    catch (Exception e) {
      // nop
    }
  }

  public void setLevelMask(Vector mask) {
    // Keeps the caller's Vector itself, so later changes to it change the levels used by the next
    // take.
    m_levelMask = mask;
  }

  public void setLockEnable(Boolean en) {
    m_lockEnable = en.booleanValue();
  }

  public void setPresetEnable(Boolean en) {
    m_presetEnable = en.booleanValue();
  }

  public void setHeaderToolTipVisible(boolean val) {
    m_toolTipOn = val;
    // Turning tips off hides them at once; turning them on shows nothing until the next mouse
    // enter or move.
    if (m_toolTipOn == false) {
      m_colTip.setVisible(false);
      m_rowTip.setVisible(false);
    }
  }

  public void setComment(String val) {
    // The local copy is used for direct lock takes; the model copy is used when presets are taken.
    m_comment = val;
    ( (GenericMatrixModel) m_matrixModel).setComment(m_comment);
  }

  public String getComment() {
    // Reads from the model, not m_comment, so it reports what preset takes will use.
    return ( (GenericMatrixModel) m_matrixModel).getComment();
  }

  public void setLockTimeout(Calendar val) {
    m_lockTimeout = val;
    ( (GenericMatrixModel) m_matrixModel).setLockTimeout(val);
  }

  public Calendar getLockTimeout() {
    return ( (GenericMatrixModel) m_matrixModel).getLockTimeout();
  }

  public void takePresets() {
    // Passes the lock flag so staged presets are taken as locks when lock mode is on; failures are
    // only logged.
    try {
      ( (GenericMatrixModel) m_matrixModel).takePresets(m_lockEnable);

    }
    catch (Exception e) {
      log.error("takePresets", e);
    }
  }

  public void clearPresets() {
    ( (GenericMatrixModel) m_matrixModel).clearPresets();
  }

  public void repaintSourceHeader() {
    // Paints the header synchronously on its current Graphics rather than queueing a repaint.
    m_table.getTableHeader().update(m_table.getTableHeader().getGraphics());
  }

  public void repaintDestHeader(int[] ids, String[] labels) {
    // ids and labels are parallel: labels[i] becomes column 0 of row ids[i], so labels must be at
    // least as long as ids.
    for (int i = 0; i < ids.length; i++) {
      m_rowHeaderColumn.getModel().setValueAt(labels[i], ids[i], 0);
    }
  }

  public void repaintDestination(int dest) {
    Rectangle rect;
    // Repaints every cell of the destination row, spacing included, one rectangle per source
    // column.
    for (int i = 0; i < m_table.getModel().getColumnCount(); i++) {
      rect = m_table.getCellRect(dest, i, true);
      m_table.repaint(rect);
    }
  }

  /**
   * Attached to column 0 by zoom; when that column's width changes, rows are resized to keep
   * ASPECT_RATIO, e.g. width 90 gives height 50 on both tables.
   */
  class CellWidthListener
      implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent ev) {
      if (!ev.getPropertyName().equals("width"))
        return;

      int w = ( (TableColumn) ev.getSource()).getWidth();
      int h = (int) (w / ASPECT_RATIO);

      ( (RowMatrixModel) m_rowMatrixModel).setColumnWidth(w);
      m_table.setRowHeight(h);
      m_rowHeaderColumn.setRowHeight(h);
      // Table height becomes rows times the new row height, and the row header viewport is made as
      // wide as one matrix cell.
      m_table.setSize(m_table.getWidth(), h * m_table.getModel().getRowCount());
      ( (RowMatrixModel) m_rowMatrixModel).setColumnWidth(w);
      m_viewport.setPreferredSize(new Dimension(w,
                                                m_viewport.getSize().height));
    }
  }

  /**
   * m_router is still null here, so groups and the level mask stay empty until a router is
   * supplied.
   */
  public GenericMatrix() {
    super();
    jbInit();
  }

  /**
   * Negative zoom fits all columns to the view; a positive zoom switches to fixed widths of
   * DEFAULT_ROW_WIDTH * zoom; zero keeps the resize mode and sets the width to 0.
   */
  public void zoom(double zoom) {
    int w = 0;
    if (m_table.getColumnCount() == 0) {
      return;
    }
    TableColumn column0 = m_table.getColumnModel().getColumn(0);

    // avoid registering the listener twice
    column0.removePropertyChangeListener(m_cellWidthListener);
    // Removing first keeps exactly one registration however often zoom is called.
    column0.addPropertyChangeListener(m_cellWidthListener);

    if (zoom < 0d) {
      m_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      m_rowHeaderColumn.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      return;
    }

    if (zoom > 0d && m_table.getAutoResizeMode() ==
        JTable.AUTO_RESIZE_ALL_COLUMNS) {
      m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      m_rowHeaderColumn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    w = (int) (DEFAULT_ROW_WIDTH * zoom);

    m_viewport.setPreferredSize(new Dimension(w, m_viewport.getSize().height));
    ( (ColumnMatrixModel) m_columnMatrixModel).setColumnWidth(w);
    ( (RowMatrixModel) m_rowMatrixModel).setColumnWidth(w);
  }

  /**
   * Called from the constructor, so an override runs before the subclass's own field initializers.
   */
  public TableColumnModel createColumnMatrixModel() {
    return new ColumnMatrixModel();
  }

  public TableColumnModel createRowMatrixModel() {
    return new RowMatrixModel();
  }

  public TableModel createMatrixModel() {
    return new GenericMatrixModel();
  }

  public GenericMatrixModel getMatrixModel() {
    return ( (GenericMatrixModel) m_matrixModel);
  }

  public TableCellRenderer getCrosspointRenderer() {
    return new CrosspointEditor();
  }

  public TableCellRenderer getDestHeaderRenderer(JTable table) {
    return new RowHeaderRenderer(table);
  }

  /**
   * One RowHeaderRenderer both paints the source header and opens the source menu through
   * HeaderListener; selector titles come from Resource strings.
   */
  public void setSourceHeaderRenderer() {
    m_rowHeaderRenderer = new RowHeaderRenderer(m_table);
    m_srcHeaderMouseListener = new HeaderListener(m_table.getTableHeader(),
        m_rowHeaderRenderer);
    m_rowHeaderRenderer.setSourcePopup(m_columnPopupMenu);
    m_table.getTableHeader().setDefaultRenderer(m_rowHeaderRenderer);
    m_table.getTableHeader().addMouseListener(m_srcHeaderMouseListener);

    m_columnPopupMenu.setCategoryTitle(Resource.getString(
        "GroupSelection_LabelCategory"));
    m_columnPopupMenu.setPresetTitle(Resource.getString(
        "GroupSelection_LabelGroups"));
    m_columnPopupMenu.setTitle(Resource.getString("GroupSelection_LabelTitle"));

    m_columnPopupMenu.addSelectionListener(m_srcHeaderSelectionListener);
  }

  /**
   * Order matters: models before tables, m_table before the header renderers that take it, and the
   * row header table before its viewport.
   */
  private void jbInit() {

    m_presetEnable = MatrixView.GET_PRESET_PREFERENCE();
    initGroups();

    m_columnMatrixModel = createColumnMatrixModel();
    m_rowMatrixModel = createRowMatrixModel();

    m_matrixModel = createMatrixModel();

    m_table = new JTable(m_matrixModel, m_columnMatrixModel);
    m_table.setAutoCreateColumnsFromModel(true);

    // Builds the columns into the supplied column model instead of a default one.
    m_table.createDefaultColumnsFromModel();

    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    m_table.setRowHeight(m_rowHeight);

    m_table.setDefaultRenderer(Crosspoint.class, this.getCrosspointRenderer());
    m_table.setColumnSelectionAllowed(false);
    m_table.setIntercellSpacing(new Dimension(m_interCellDistance,
                                              m_interCellDistance));
    m_table.setCellSelectionEnabled(true);
    m_table.setRowSelectionAllowed(false);
    m_table.setShowGrid(false);
    m_table.getTableHeader().setReorderingAllowed(false);

    setSourceHeaderRenderer();

    // Same table model as the matrix, so label edits and destination status share one data source.
    m_rowHeaderColumn = new JTable(m_matrixModel, m_rowMatrixModel);

    m_destHeaderRenderer = getDestHeaderRenderer(m_table);
    m_rowHeaderColumn.setDefaultRenderer(String.class, m_destHeaderRenderer);


    m_rowHeaderColumn.setAutoCreateColumnsFromModel(true);
    m_rowHeaderColumn.setRowHeight(m_rowHeight);
    m_rowHeaderColumn.addMouseListener(this.m_matrixMouseListener);
    m_rowHeaderColumn.setColumnSelectionAllowed(false);
    m_rowHeaderColumn.setCellSelectionEnabled(false);

    m_rowHeaderColumn.setIntercellSpacing(new Dimension(m_interCellDistance,
        m_interCellDistance));

    m_viewport = new JViewport();
    m_viewport.setView(m_rowHeaderColumn);
    m_viewport.setPreferredSize(m_rowHeaderColumn.getMaximumSize());

    m_rowHeaderColumn.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // share the selection with the matrix
    m_rowHeaderColumn.setSelectionModel(m_table.getSelectionModel());
    m_rowHeaderColumn.setOpaque(false);

    setRowHeader(m_viewport);

    getViewport().add(m_table);
    setBorder(null);

    m_table.addMouseListener(m_matrixMouseListener);
    m_table.addMouseMotionListener(m_matrixMouseMotionListener);

    // Fills the mask with every router level; with no router the NullPointerException is caught
    // and the mask is unchanged.
    try {
      for (int i = 0; i < m_router.getLevelIds().length; i++) {
        m_levelMask.add(new Integer(m_router.getLevelIds()[i]));
      }
    }
    catch (NullPointerException ex) {
      // no router yet
    }

    m_rowTip.setSize(m_rowTip.getPreferredWidth(), m_rowTip.getPreferredHeight());
    m_colTip.setSize(m_colTip.getPreferredWidth(), m_colTip.getPreferredHeight());
  }

  /**
   * Adds one selector entry per category and group pair; with no router it returns early, but the
   * finally block still refreshes the selector.
   */
  public void initGroups() {
    m_columnPopupMenu.clearAll();
    try {
      String catName = "";
      Iterator cat = m_router.getDestGroupCategories();
      String grpName = "";
      while (cat.hasNext()) {
        catName = ((Category)cat.next()).getName();
        Iterator grp = m_router.getDestGroups(catName);

          while (grp.hasNext()) {
            grpName = ((DestGroup)grp.next()).getGroupName();
            m_columnPopupMenu.addPreset(catName, grpName);
          }
      }
    }
    catch (NullPointerException ex) {
      return;
    }
    finally {
      m_columnPopupMenu.refreshAll();

    }
  }

  /**
   * A router crosspoint report for a single level removes the matching staged preset and repaints
   * that cell (row = destination, column = source).
   */
  public void setCrosspoint(CrosspointCommand cc) {
    int[] levelID = {
        cc.getLevel()};

    Crosspoint cp = new CrosspointImpl(cc.getSource(),
                                       cc.getDest(),
                                       levelID);

    ( (GenericMatrixModel) m_matrixModel).removePreset(cp);
    m_table.repaint(m_table.getCellRect(cc.getDest(), cc.getSource(), true));
  }

  /**
   * Null salvos are ignored; preset mode stages the salvo's crosspoints in the model, otherwise
   * the router takes it by name with the lock flag.
   */
  public void takeSalvo(Salvo salvo) {
    try {
      if (salvo == null)
        return;
      if (m_presetEnable) {
        ( (GenericMatrixModel) m_matrixModel).setPresets(salvo.getCrosspoints(),
            false);

      }

      else {
        m_router.takeSalvo(".", salvo.getSalvoName(), m_lockEnable, null);
      }
    }
    catch (Exception e) {
      log.error("takeSalvo", e);
    }
  }

  /**
   * Repaints each cell of the locked destination that getCrosspointStatus reports, and marks the
   * destination in the model, once per reported source.
   */
  public void setLock(LockCommand lc) {
    int lockDest = lc.getLock().getDestId();
    int[] srcs = m_router.getCrosspointStatus(lockDest);
    for (int i = 0; i < srcs.length; i++) {
      m_table.repaint(m_table.getCellRect(lockDest, srcs[i], true));
      ( (GenericMatrixModel) m_rowHeaderColumn.getModel()).
          updateDestinationStatus( -1, lockDest);
    }
  }

// event handlers
  protected void mouseExitedEvent(MouseEvent e) {
    // Events from the row header table are ignored; leaving the matrix hides both tips.
    if (e.getSource() == m_rowHeaderColumn)
      return;
    m_colTip.setVisible(false);
    m_rowTip.setVisible(false);
  }

  protected void mouseEnteredEvent(MouseEvent e) {
    if (e.getSource() == m_rowHeaderColumn)
      return;
    m_colTip.setVisible(m_toolTipOn);
    m_rowTip.setVisible(m_toolTipOn);
  }

  /**
   * A press on the row header opens the destination menu; m_table.rowAtPoint works because both
   * tables use the same row height.
   */
  protected void mousePressedEvent(MouseEvent e) {
    if (e.getSource() == m_rowHeaderColumn) {
      RowHeaderRenderer renderer = (RowHeaderRenderer)m_rowHeaderColumn.getDefaultRenderer(String.class);

      Point point = e.getPoint();
      int destination = m_table.rowAtPoint(point);
      // Subtracting the scroll offset maps table coordinates to the viewport: y = 300 with the
      // view scrolled to 200 places the menu at 100.
      point.y -= m_viewport.getViewPosition().y; // to viewport coordinates
      renderer.invokeDestinationMenu(m_router,destination,this,point);
  }

  }

  /**
   * Copies the mask in order; an empty mask gives an empty level array.
   */
  protected int[] prepareLevels() {
    int[] levelIDs = new int[m_levelMask.size()];
    for (int i = 0; i < levelIDs.length; i++) {
      levelIDs[i] = ( (Integer) m_levelMask.get(i)).intValue();
    }
    return levelIDs;
  }

  /**
   * Consumes the iterator while searching, so callers must pass a fresh one.
   */
  protected boolean isMonitoringOutput(Iterator monitors, int dst) {
    while (monitors.hasNext()) {
      if ( ( (MonitoringOutput) monitors.next()).getDest() == dst) {
        return true;
      }
    }
    return false;
  }

  /**
   * Routing happens on release, not on click; releases outside any cell give row or column -1 and
   * are ignored.
   */
  protected void mouseReleasedEvent(MouseEvent e) {
    if (e.getSource() == m_rowHeaderColumn)
      return;

    Point point = new Point(e.getX(), e.getY());

    int row = m_table.rowAtPoint(point);
    int col = m_table.columnAtPoint(point);
    if (row < 0 || col < 0)
      return;

    try {
      int[] levelIDs = this.prepareLevels();


      if (this.m_presetEnable) {
        m_matrixModel.setValueAt(new CrosspointImpl(col, row, levelIDs), row,
            col);
        MirandaSoundFactory.play("PresetSound");
      }
      else {
        // Monitoring outputs are never routed directly, and returning here also skips
        // notifyMonitor.
        if (isMonitoringOutput(m_router.getMonitors(), row)) {
          return;
        }

        if (this.m_lockEnable) {
          m_router.setCrosspoints(col, row, levelIDs, m_comment, m_lockTimeout);
        }
        else {
          m_router.setCrosspoints(col, row, levelIDs);
        }
      }
      notifyMonitor(col, row);
    }
    catch (Exception ex) {
      log.error("mouseReleasedEvent", ex);
    }

  }

  protected void mouseClickedEvent(MouseEvent e) {
    // empty
  }

  /**
   * Draws source header tooltips at top of matrix and destination header
   * tooltips at left side of matrix.
   **/
  protected void mouseMovedEvent(MouseEvent e) {
    // The flag is cleared and the timer started before the same-cell check, so even an unchanged
    // cell uses up the interval.
    if (!m_toolTipOn || m_showTip != true )
      return;
    m_showTip = false;
    m_timer.start();

    int row = m_table.rowAtPoint(e.getPoint());
    int col = m_table.columnAtPoint(e.getPoint());
    if (m_point.x == col && m_point.y == row)
      return;

    try {
      int[] levelIDs = m_router.getLevelIds();
      // Numbers shown are 1-based, so column 0 is labelled 1; aliases come from the first router
      // level only, and any failure leaves the previous text.
      m_colTip.setLabel(Resource.getString("HeaderTip_LabelSource") + " " + (col + 1));
      m_colTip.setAlias(m_router.getSourceLabel(levelIDs[0], col));
      m_rowTip.setLabel(Resource.getString("HeaderTip_LabelDestination") + " " + (row + 1));
      m_rowTip.setAlias(m_router.getDestLabel(levelIDs[0], row));
    } catch(Exception ex) {
    }

    if (m_point.x != col) {
          m_colTip.setVisible(false);

        JTableHeader header = m_table.getTableHeader();

        Point hLoc = m_table.getLocationOnScreen();
        Point phLoc = m_table.getParent().getLocationOnScreen();
        Rectangle rect = header.getHeaderRect(col);
        int colW = (int) rect.getWidth();

        // Centres the tip over the header cell: a 45 pixel column with a 105 pixel tip shifts it
        // (105 - 45) / 2 = 30 pixels left; it sits just above the scroll viewport.
        int colX = (int)(rect.getLocation().getX() + hLoc.getX()) - (m_colTip.getPreferredWidth() - colW) / 2;
        int colY = (int)(phLoc.getY() - m_colTip.getPreferredHeight());

        m_colTip.setLocation(colX, colY);
        m_colTip.setVisible(true);
    }

    if (m_point.y != row) {
      m_rowTip.setVisible(false);

        Rectangle rect = m_rowHeaderColumn.getCellRect(row, 0, false);
        Point vLoc = m_rowHeaderColumn.getLocationOnScreen();

        int rowW = (int) rect.getWidth();
        int rowH = (int) rect.getHeight();

        // Right-aligns the tip with the row header cell and centres it vertically: a 25 pixel row
        // with a 45 pixel tip moves it 10 pixels up.
        int rowX = (int) (rect.getLocation().getX() + vLoc.getX()) -
                   m_rowTip.getPreferredWidth() + rowW;
        int rowY = (int) (rect.getLocation().getY() + vLoc.getY()) - (m_rowTip.
            getPreferredHeight() - rowH) / 2;

        m_rowTip.setLocation(rowX, rowY);
        m_rowTip.setVisible(true);
    }

    // Stored last so the next move can tell which of the two tips must move.
    m_point.setLocation(col, row);
  }

  protected void paintHighlight(int row, int col) {
    Rectangle big = m_table.getCellRect(row, col, true);
    Rectangle small = m_table.getCellRect(row, col, false);
    // The stroke is as thick as the intercell spacing, 5 pixels by default.
    int paintThick = big.width - small.width;

    Graphics2D g2 = (Graphics2D) m_table.getGraphics();
    BasicStroke stroke = new BasicStroke(paintThick);
    Stroke oldStroke = g2.getStroke();

    // XOR painting means drawing the same rectangle twice restores the pixels; it draws on the
    // live Graphics, so any repaint erases it.
    g2.setXORMode(Color.yellow);

    g2.setStroke(stroke);
    g2.drawRect(big.x,
                big.y,
                big.width - paintThick / 2,
                big.height - paintThick / 2);
    g2.setStroke(oldStroke);
    g2.setPaintMode();
  }

  /**
   * Records the pressed source column and opens the source menu at the press point in the header.
   */
  class HeaderListener
      extends MouseAdapter {

    JTableHeader header;
    RowHeaderRenderer renderer;

    HeaderListener(JTableHeader header, RowHeaderRenderer renderer) {
      this.header = header;
      this.renderer = renderer;
    }

    public void mousePressed(MouseEvent e) {
      m_colHeaderSelected = header.columnAtPoint(e.getPoint());
      renderer.invokeSourceMenu(m_router, m_colHeaderSelected, (JComponent) e.getSource(), e.getPoint());
    }

    public void mouseReleased(MouseEvent e) {
    }
  }

  /**
   * Stores the router, gives it to the model and rebuilds the group selector; the level mask is
   * not changed here.
   */
  public void routerChanged(LogicalRouter router) {
    log.debug("routerChanged");
    m_router = router;
    ((GenericMatrixModel)m_matrixModel).setRouter(m_router);
    this.initGroups();
  }
}
