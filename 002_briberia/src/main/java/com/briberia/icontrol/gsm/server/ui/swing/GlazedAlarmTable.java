/*
 * Adds alarm-status tracking to the glazed table. It holds a GSMServer and the column indices used
 * to match and refresh rows. It registers with the shared AlarmRenderer when Swing makes it
 * displayable and unregisters on removal. handleTableRefresh passes cell updates to AlarmGuiUtils,
 * and content-change listeners are notified through the protected fireContentChanged.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.common.gui.table.TableChangeTracker;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.GSMServer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GlazedAlarmTable extends GlazedTable implements TableChangeTracker {

	private static final long serialVersionUID = 340L;
	private GSMServer gsm;
	private final int trackColumn;
	private final int updateColumn;
	private final EventListenerList contentListeners = new EventListenerList();

	public GlazedAlarmTable(final DefaultEventTableModel model, final GSMServer gsm) {
		// Passing -1 for both columns sets no track or update column, and handleTableRefresh then
		// hands -1 for each to AlarmGuiUtils.
		this(model, gsm, -1, -1);
	}

	public GlazedAlarmTable(final DefaultEventTableModel model, final GSMServer gsm, int trackColumn) {
		// A single column both identifies the row to track and receives the update.
		this(model, gsm, trackColumn, trackColumn);
	}

	public GlazedAlarmTable(
		final DefaultEventTableModel model, final GSMServer gsm, int trackColumn, int updateColumn) {
		super(model);

		setGsm(gsm);
		this.trackColumn = trackColumn;
		this.updateColumn = updateColumn;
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

	public boolean handleTableRefresh(final Object source, final Object value) {
		int col = getUpdateColumn();
		int trackCol = getTrackColumn();

		// A null or empty result means no row was refreshed, so the method returns false.
		int[] rows = AlarmGuiUtils.refreshTableCell(this, value, trackCol, col);

		if (rows != null && rows.length > 0) {
			return true;
		}

		return false;
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// Registration is skipped when no server is set, so setGsm must be given a non-null server
		// before the table becomes displayable for status updates to start here.
		final GSMServer gsm = getGsm();
		if (gsm != null) {
			AlarmRenderer.getInstance().activateStatusUpdates(this, gsm);
		}
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// This runs whether or not addNotify registered the table.
		AlarmRenderer.getInstance().disableStatusUpdates(this);
	}

	public void addContentChangeListener(final ChangeListener lis) {
		contentListeners.add(ChangeListener.class, lis);
	}

	public void removeContentChangeListener(final ChangeListener lis) {
		contentListeners.remove(ChangeListener.class, lis);
	}

	protected void fireContentChanged(final ChangeEvent e) {
		if (contentListeners == null)
			return;

		contentListeners.fireEvent(ChangeListener.class, new EventListenerList.Callback<ChangeListener>() {
			public void invoke(ChangeListener listener) {
				listener.stateChanged(e);
			}
		});
	}

}
