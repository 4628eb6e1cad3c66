package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {
	private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

	/**
	 * A content panel that shows the incident data in a table form,
	 * plus additional controls to search and auto-update.
	 */
	private static class GeneralView 
		extends JPanel
		implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {
		
		private static final Logger log = Logger.getLogger(GeneralView.class);

		private JCheckBox autoUpdateCheck;
		private JRadioButton dynamicUpdateCheck;
		private JRadioButton autoRefreshCheck;
		private JSpinner autoRefreshSpinner;
		private JLabel autoRefreshRateLabel;
		private AutoRefreshManager autoRefreshManager;
		
		/**
		 * Whether the user has applied a search yet. Until then
		 * the auto-update option stays disabled.
		 */
		private boolean isSearchDone;

		/**
		 * If the system property is set to "true", the auto-refresh
		 * rate is given in seconds, otherwise in minutes.
		 */
		private final boolean refreshInSeconds = Boolean.getBoolean(
				"icontrol.logviewer.refreshInSeconds");

		private QueryAction queryAction = new QueryAction();
		private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);

		private void refreshAutoUpdateOption() {
			if (autoUpdateCheck.isEnabled() != isSearchDone) {
				autoUpdateCheck.setEnabled(isSearchDone);
			}
			if (log.isDebugEnabled()) {
				log.debug("refreshAutoUpdateOption - " + autoUpdateCheck.isEnabled());
			}
			// Both options derive their enabled state from autoUpdateCheck, so it has to be
			// updated first.
			refreshDynaUpdateOption();
			refreshAutoRefreshOption();
			// Keeps one of the two update modes selected, with dynamic update as the default.
			if (!autoRefreshCheck.isSelected() && !dynamicUpdateCheck.isSelected()) {
				dynamicUpdateCheck.setSelected(true);
			}
		}

		/**
		 * Re-evaluates the dependent update options when auto-update is toggled, and saves the
		 * settings on every item change.
		 */
		class AutoUpdateManager implements PropertyChangeListener, ItemListener {
			public void propertyChange(PropertyChangeEvent evt) {
				if (autoUpdateCheck.isSelected()) {
					refreshAutoUpdateOption();
				}
			}
			public void itemStateChanged(ItemEvent e) {
				if (autoUpdateCheck.isEnabled()) {
					refreshAutoUpdateOption();
				}
				saveAutoUpdateSettings();
			}
		}

		class DynamicUpdateManager implements PropertyChangeListener, ItemListener {
			private final Logger log = Logger.getLogger(DynamicUpdateManager.class);

			/**
			 * Registers for GSM events only when dynamic update is enabled, selected and backed by
			 * a valid query; a failed query clone also leads to deregistering.
			 */
			public void execute() {
				IncidentQuery q = null;
				if (dynamicUpdateCheck.isEnabled() 
						&& dynamicUpdateCheck.isSelected() 
						&& queryAction.isValid()) {
					try {
						q = queryAction.getClientQuery();
					} catch (CloneNotSupportedException x) {
						log.error("execute - failed", x);
					}
				}
				if (q != null) {
					registerEventConsumer();
				} else {
					deregisterEventConsumer();
				}
			}

			public void propertyChange(PropertyChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("propertyChange - " + e);
				}
				if (dynamicUpdateCheck.isSelected()) {
					execute();
				}
			}
			public void itemStateChanged(ItemEvent e) {
				if (log.isInfoEnabled()) {
					log.info("itemStateChanged - " + e);
				}
				if (dynamicUpdateCheck.isEnabled()) {
					execute();
				}
				saveAutoUpdateSettings();
			}
		}

		class AutoRefreshManager implements PropertyChangeListener, ItemListener, ChangeListener {
			private Timer timer;
			private TimerListener listener = new TimerListener();

			private int getInterval() {
				// Returns seconds. With refreshInSeconds false a spinner value of 5 means minutes
				// and yields 300; startRefresh then turns that into 300000 ms.
				int value = ((Integer)autoRefreshSpinner.getValue()).intValue();
				if (!refreshInSeconds) {
					value *= 60;
				}
				return value;
			}

			public void startRefresh() {
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.startRefresh - timer=" + timer);
				}
				// The old timer must be stopped before it is replaced, or it would keep firing the
				// shared listener alongside the new one.
				if (timer != null) {
					timer.stop();
				}
				int interval = getInterval() * 1000;
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.startRefresh - interval=" + interval);
				}
				timer = new Timer(interval, listener);
				timer.start();
			}

			public void stopRefresh() {
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.stopRefresh - timer=" + timer);
				}
				if (timer != null) {
					timer.stop();
					// Clearing the field lets a later stopRefresh be a no-op and a later
					// startRefresh start fresh.
					timer = null;
				}
			}

			public void execute() {
				if (log.isDebugEnabled()) {
					log.debug("AutoRefreshManager.execute");
				}
				if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
					startRefresh();
				} else {
					stopRefresh();
				}
			}

			public void propertyChange(PropertyChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("AutoRefreshManager.propertyChange - " + e);
				}
				if (autoRefreshCheck.isSelected()) {
					execute();
				}
			}
			public void itemStateChanged(ItemEvent e) {
				if (log.isInfoEnabled()) {
					log.info("AutoRefreshManager.itemStateChanged - " + e);
				}
				if (autoRefreshCheck.isEnabled()) {
					execute();
				}
				saveAutoUpdateSettings();
			}
			public void stateChanged(ChangeEvent e) {
				if (log.isInfoEnabled()) {
					log.info("stateChanged - " + e);
				}
				// A spinner change restarts the timer with the new interval only while
				// auto-refresh is active; the setting is saved either way.
				if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
					execute();
				}
				saveAutoUpdateSettings();
			}

			/**
			 * Repeatedly launches the refresh action, and stops
			 * the timer once the component is no longer showing.
			 */
			private class TimerListener implements ActionListener {
				public void actionPerformed(ActionEvent e) {
					if (log.isDebugEnabled()) {
						log.debug("AutoRefreshManager.TimerListener.actionPerformed - " + GeneralView.this);
					}
					// The timer stops itself once the panel is no longer on screen, so a closed
					// view stops issuing refreshes.
					if (isShowing()) {
						refreshAction.actionPerformed(e);
					} else {
						if (log.isInfoEnabled()) {
							log.info("TimerListener.actionPerformed - component not showing, stopping autorefresh");
						}
						stopRefresh();
					}
				}
			}
		}

		private void refreshDynaUpdateOption() {
			boolean avail = autoUpdateCheck.isEnabled() 
				&& autoUpdateCheck.isSelected();
			if (log.isDebugEnabled()) {
				log.debug("refreshDynaUpdateOption - " + avail);
			}
			dynamicUpdateCheck.setEnabled(avail);
		}

		private void refreshAutoRefreshOption() {
			boolean avail = autoUpdateCheck.isEnabled() 
				&& autoUpdateCheck.isSelected();
			if (log.isDebugEnabled()) {
				log.debug("refreshAutoRefreshOption - " + avail);
			}
			autoRefreshCheck.setEnabled(avail);
			autoRefreshSpinner.setEnabled(avail);
			autoRefreshRateLabel.setEnabled(avail);
		}

		/**
		 * Stores the state of the auto update & refresh controls
		 * in the Preferences, in a background thread.
		 */
		private void saveAutoUpdateSettings() {
			if (log.isDebugEnabled()) {
				log.debug("saveAutoUpdateSettings - " + this);
			}
			// All control states are read here on the calling thread, so the pooled thread that
			// writes the preferences never touches Swing components.
			final boolean autoUpdateSelected = autoUpdateCheck.isSelected();
			final boolean dynaUpdateSelected = dynamicUpdateCheck.isSelected();
			final boolean autoRefreshSelected = autoRefreshCheck.isSelected();
			// The interval is stored in seconds after conversion, not as the raw spinner value; in
			// minute mode a spinner value of 5 is saved as 300.
			final int autoRefreshInterval = autoRefreshManager.getInterval();
			ThreadPool.start(new Runnable() {
				public void run() {
					PreferencesFacade prefs = PreferencesFacade.getInstance();
					prefs.putBoolean("miranda/icontrol/incidentviewer/results", "auto-update", 
							autoUpdateSelected);
					prefs.putBoolean("miranda/icontrol/incidentviewer/results", "dynamic-update", 
							dynaUpdateSelected);
					prefs.putBoolean("miranda/icontrol/incidentviewer/results", "auto-refresh", 
							autoRefreshSelected);
					prefs.putInt("miranda/icontrol/incidentviewer/results", "auto-refresh-interval", 
							autoRefreshInterval);
				}
			}, "Save auto-update settings");
		}
	} // GeneralView

	/**
	 * Keeps all registered detail views in sync when
	 * the incident they display is updated.
	 */
	private static class DetailController {
		private Set<DetailView> allViews = Collections.synchronizedSet(new HashSet<DetailView>());

		public void addView(DetailView view) {
			allViews.add(view);
		}

		public void removeView(DetailView view) {
			allViews.remove(view);
		}

		/**
		 * A new data entry has been received, and must
		 * be applied to all active views that are
		 * displaying this entry.
		 */
		public void updateAll(Integer updateId, IncidentUI entry) {
			Integer id;
			for (DetailView view : allViews) {
				id = view.getIncidentId();
				if (id != null && id.equals(updateId)) {
					// With no entry, the first matching view loads the incident and the loaded
					// result is then pushed to any further views showing the same id.
					if (entry == null) {
						entry = view.loadIncident(id);
					} else {
						view.setIncident(entry);
					}
				}
			}
		}
	} // DetailController

	/**
	 * This is the listener to GSM's incident update events.
	 */
	private static class IncidentUpdateListener 
		implements UpdateListener {
		
		private static final Logger log 
			= Logger.getLogger(IncidentUpdateListener.class);

		private GeneralView view;

		public IncidentUpdateListener(GeneralView view) {
			assert view != null;
			this.view = view;
		}

		/**
		 * Receives an (asynchronous) GSM update event with new data, and
		 * wraps the actual processing in {@link SwingUtilities#invokeLater(Runnable)}.
		 *
		 * @param obj A Collection of IncidentUpdate elements.
		 * @see #processUpdateData(Collection)
		 */
		public void handleUpdate(Object obj) throws Exception {
			if (log.isDebugEnabled()) {
				log.debug("handleUpdate - " + obj + ", " + view);
			}
			// if GSM disconnected then discard update...
			if (!view.isGsmConnected()) return;
			// Any payload other than a Collection is dropped, and is only logged at debug level.
			if (obj instanceof Collection) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						processUpdateData((Collection)obj);
					}
				});
			} else if (log.isDebugEnabled()) {
				log.debug("handleUpdate - unexpected data: " + obj);
			}
		}

		/**
		 * The swing-safe update data handler: by the time we're here,
		 * we are already in EDT.
		 *
		 * @param events A Collection of IncidentUpdate elements
		 */
		protected void processUpdateData(Collection events) {
			// An empty batch changes nothing and triggers no re-registration.
			if (events.isEmpty()) return;
			IncidentUpdate udata = null;
			Incident[] finalChange = null;
			Object obj;
			for (Iterator iter = events.iterator(); iter.hasNext();) {
				obj = iter.next();
				if (obj instanceof IncidentUpdate) {
					udata = (IncidentUpdate)obj;
					if (udata.customData instanceof IncidentQuery) {
						// This probably means the update is from a DELETE call
						// its possible that some of our entries were deleted
						IncidentQuery subquery = (IncidentQuery)udata.customData;
						// A delete may have removed any shown rows, so the grid is reloaded
						// through the refresh button and the rest of the batch is skipped; the
						// reload covers it.
						if (subquery.forDelete) {
							if (log.isInfoEnabled()) {
								log.info("processUpdateData - udata.incident = " + udata.incident 
										+ ", " + subquery);
							}
							// need to refresh onscreen grid...
							view.refreshButton.doClick(0);
							if (view.detailView != null) {
								view.detailView.reload();
							}
							return;
						}
					} else if (udata.incident != null) {
						Incident[] change = updateView(udata);
						if (change != null) {
							// Only the last non-null change in the batch is kept, so content
							// listeners are notified once, with the final old/new pair.
							finalChange = change;
						}
					}
				}
			}
			if (finalChange != null) {
				view.updateRowsFoundStatus();
				// register again off the event thread
				ThreadPool.start(new Runnable() {
					// Re-registration runs on a pooled thread so the event thread is not held by
					// it.
					public void run() {
						view.registerEventConsumer();
					}
				}, "register Event Consumer");
				view.notifyContentListeners(finalChange);
			}
		}

		private Incident[] updateView(IncidentUpdate udata) {
			Incident[] change = null;
			
			Incident record = udata.incident;
			if (record == null) {
				log.error("updateTable - record is null in " + udata);
				return null;
			}

			IncidentUI current = null;
			// This marker means the record no longer matches the query and its row is removed
			// instead of replaced.
			boolean discarding = "OUT_OF_CRITERIA".equals(udata.customData);

			// find the row already showing this record, if any
			int row = -1;
			int count = view.getEntryCount();
			for (int i = 0; i < count; i++) {
				current = view.tableModel.getEntry(i);
				// Rows are matched by equality between the update record and each row's peer
				// incident.
				if (current != null && record.equals(current.getPeer())) {
					row = i;
					break;
				}
			}
			if (discarding && row < 0) {
				log.error("updateView - no row for discarded entry: " + record);
			}
			if (log.isDebugEnabled()) {
				log.debug("updateView - " + udata.customData + " - " + record + " - row " + row);
			}
			
			// remove or replace the existing row, or add a new one
			try {
				IncidentUI newEntry = null;
				if (row >= 0) {
					if (discarding) {
						view.tableModel.removeEntry(row, false);
						// A change is an {old, new} pair: null as old means an added row, null as
						// new means a removed row.
						change = new Incident[] {record, null};
					} else {
						newEntry = asIncidentUI(record, view.statusGetter);
						view.tableModel.setEntry(row, newEntry, false);
						change = new Incident[] {current.getPeer(), record};
					}
					// newEntry is null when the row was discarded, which makes matching detail
					// views load the incident themselves.
					view.detailController.updateAll(record.getId(), newEntry);
				} else {
					newEntry = asIncidentUI(record, view.statusGetter);
					view.tableModel.addEntry(newEntry, false);
					change = new Incident[] {null, record};
				}
			} catch (Exception x) {
				log.error("processUpdateData - failed: " + row + " : " + record);
			}
			return change;
		}
	} // IncidentUpdateListener
}
