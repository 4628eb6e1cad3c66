package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.table.SortedJTableV2;
import com.briberia.icontrol.common.gui.table.TableChangeTracker;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.GSMServer;

import javax.swing.table.TableModel;

/**
 * This class can be used in any MainUI that contains a table of AlarmDescriptors.
 * Normally used with an { @link AlarmTableModel }, though it should work with other table models.
 */
public class AlarmJTable extends SortedJTableV2 implements TableChangeTracker {

  private static final long serialVersionUID = 340L;

  private GSMServer gsm;
  
  private final int trackColumn;
  private final int updateColumn;

  /**
   * Simple constructor that invokes its sibling { @link #AlarmJTable(TableModel,GSMServer,int,int) } with -1
   * as the update and track column.
   *
   * @param model the table model
   * @param gsm the server
   */
  public AlarmJTable(TableModel model, GSMServer gsm) {
    // A track column of -1 makes findRows return nothing, so status refreshes never redraw any
    // row.
    this(model, gsm, -1, -1);
  }

  /**
   * This constructor invokes its sibling with the updateColumn and
   * trackColumn fields set to the same value as the input col.
   * 
   * @param model the table model
   * @param gs the server
   * @param col the AlarmDescriptor column to use as the trackColumn and updateColumn.
   */
  public AlarmJTable(TableModel model, GSMServer gs, int col) {
    this(model, gs, col, col);
  }

  /**
   * This constructor creates an instance, making the caller specify the update and track columns
   * to use to refresh the table.  The update column is the column which will be
   * updated when a refresh is handled, it represents the column to which the cell render is attached.
   * The track column is the AlarmDescriptor column being tracked.
   * If a table cell with a value equal to the input value is found at the table's track column, the table row
   * will be updated.  A track column less than zero disables the updates.
   * 
   * @param model the table model
   * @param gs the server
   * @param trackCol the track column
   * @param updateCol the update column
   */
  public AlarmJTable(TableModel model, GSMServer gs, int trackCol, int updateCol) {
    super(model);
    setGsm(gs);
    this.trackColumn = trackCol;
    this.updateColumn = updateCol;
  }

  public GSMServer getGsm() {
    return gsm;
  }

  public synchronized void setGsm(GSMServer gsm) {
    this.gsm = gsm;
  }

  public int getTrackColumn() {
    return trackColumn;
  }

  public int getUpdateColumn() {
    return updateColumn;
  }

  /**
   * This method causes the table to refresh itself in the cell that the AlarmDescriptor occurs on.
   *
   * @param source the originating object, not used,
   * @param value the value that it to be found in the Table's Model and updated.
   */
  public boolean handleTableRefresh(Object source, Object value) {
    int col = getUpdateColumn();
    int trackCol = getTrackColumn();
    int[] rows = AlarmGuiUtils.refreshTableCell(this, value, trackCol, col);
    // True only if at least one row was refreshed.
    return rows != null && rows.length > 0;
  }

  /**
   * When the table is added to a parent container, it is subscribed to the status updates of the
   * AlarmRenderer.
   *
   * @see java.awt.Component#addNotify()
   */
  public void addNotify() {
    super.addNotify();
    // get the gs, if the gs is not null, add the listeners
    final GSMServer gs = getGsm();
    // The subscription uses the server set at the time the table is added. Calling setGsm later
    // has no effect until the table is removed and added again.
    if (gs != null) AlarmRenderer.getInstance().activateStatusUpdates(this, gs);
  }

  public void removeNotify() {
    super.removeNotify();

    // Unsubscribes on every removal, so a detached table gets no status updates. This pairs with
    // addNotify when the table is moved between parents.
    AlarmRenderer.getInstance().disableStatusUpdates(this);
  }

}
