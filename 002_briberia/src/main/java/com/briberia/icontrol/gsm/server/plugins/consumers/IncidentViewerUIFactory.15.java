package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

/**
 * UI factory for the Incident Viewer component.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

	private static final boolean SHOW_CLEARED_INCIDENT_STATE = Boolean.getBoolean("icontrol.gsm.incidentviewer.showClearedIncidentState");

	private static final String SUMMARY_INVERSE_PREFIX = System.getProperty("icontrol.gsm.incidentviewer.inverseSummaryPrefix");

	static class IncidentUI implements Serializable {
		private static final long serialVersionUID = 340L;

		// status bits of an incident, combined in getStatus()
		public static final int STATUS_NEW = 0;
		public static final int STATUS_ACKED = 1;
		public static final int STATUS_CLEARED = 2;

		private Incident peer;
		private Date startTime;
		private Date ackTime;
		private Date clearTime;
		private Long duration;
		private Long durationCleared;
		private Integer escalations;
		private Integer status;

		private AlarmDescriptor trigger;
		private Integer occurences;

		private AlarmStatusGetter statusGetter;

		public IncidentUI(Incident peer, AlarmStatusGetter statusGetter) {
			this.peer = peer;
			this.statusGetter = statusGetter;
			try {
				// If the source's string form is not a valid URI, the failure is only logged and
				// the trigger stays null for the life of this wrapper.
				trigger = new AlarmDescriptorImpl(new URI(peer.getSource().toString()), null, null, null, null, 33);
			}
			catch (URISyntaxException x) {
				log.warn("<init> - failed : " + x);
			}
		}

		public static boolean checkResolved(int state) {
			return state == 10;
		}

		public Incident getPeer() {
			return peer;
		}

		public Integer getId() {
			return peer.getId();
		}

		public String getSummary() {
			String summary = peer.getSummary();
			// The prefix is added only when the property is set and non-empty and the live trigger
			// state is altered, so a cleared incident never gets it.
			if (SUMMARY_INVERSE_PREFIX != null && SUMMARY_INVERSE_PREFIX.length() > 0 && isTriggerStateAltered())
				return SUMMARY_INVERSE_PREFIX + summary;
			return summary;
		}

		public Object getSource() {
			return peer.getSource();
		}

		public Date getStartTime() {
			// A start time of zero or less means none, and null is returned. While null, the peer
			// is asked again on every call.
			if (startTime == null) {
				long time = peer.getStartTime();
				if (time > 0)
					startTime = new Date(peer.getStartTime());
			}
			return startTime;
		}

		public Date getAckTime() {
			if (ackTime == null) {
				long time = peer.getAckTime();
				if (time > 0)
					ackTime = new Date(peer.getAckTime());
			}
			return ackTime;
		}

		public Date getClearTime() {
			if (clearTime == null) {
				long time = peer.getClearTime();
				if (time > 0)
					clearTime = new Date(peer.getClearTime());
			}
			return clearTime;
		}

		public Date getEndTime() {
			Alarm alarmStatus = statusGetter.getCurrentAlarmStatus(getTrigger());
			// Without a live alarm a fixed fallback state is checked instead. Unlike
			// getTriggerState(), this does not guard against a null status getter.
			byte state = alarmStatus != null ? alarmStatus.getState() : (byte) -4;
			boolean resolved = IncidentHelper.checkNormal(state);
			// An unresolved incident has no end time and gets null. A resolved one without a
			// stored resolve time falls back to the alarm's timestamp, or to now if no alarm is
			// known.
			long endTime = resolved ? peer.getResolvedTime() : 0;
			if (resolved && endTime == 0)
				endTime = alarmStatus != null ? alarmStatus.getGSMTimestamp() : System.currentTimeMillis();
			return endTime == 0 ? null : new Date(endTime);
		}

		/**
		 * Cached on the first call, so later changes to the peer are not reflected. Use
		 * getDurationRealTime() for a fresh value.
		 */
		public Long getDuration() {
			if (duration == null)
				duration = new Long(getDurationRealTime());
			return duration;
		}

		public Long getDurationCleared() {
			if (durationCleared == null)
				durationCleared = new Long(getDurationClearedRealTime());
			return durationCleared;
		}

		public long getDurationRealTime() {
			return IncidentHelper.computeDuration(peer.isResolved(), peer.getStartTime(), peer.getResolvedTime());
		}

		public long getDurationClearedRealTime() {
			return IncidentHelper.computeDuration(peer.isCleared(), peer.getStartTime(), peer.getClearTime());
		}

		public Integer getEscalations() {
			if (escalations == null)
				escalations = new Integer(peer.getEscalations());
			return escalations;
		}

		public Integer getOccurences() {
			if (occurences == null)
				occurences = new Integer(peer.getOccurences());
			return occurences;
		}

		/**
		 * Bits are ORed together. For example, an acked and cleared incident gives 1 | 2 = 3.
		 * Cached once computed.
		 */
		public Integer getStatus() {
			if (status == null) {
				int value = STATUS_NEW;
				if (peer.isAcked())
					value |= STATUS_ACKED;
				if (peer.isCleared())
					value |= STATUS_CLEARED;
				status = new Integer(value);
			}
			return status;
		}

		/**
		 * Was this incident acknowledged?
		 * 
		 * @return <code>true</code> if yes.
		 */
		public boolean isAcked() {
			return peer.isAcked();
		}

		public boolean isResolved() {
			return peer.isResolved();
		}

		public boolean isCleared() {
			return peer.isCleared();
		}

		/**
		 * Can this incident be cleared?
		 * 
		 * @return <code>true</code> if yes.
		 */
		public boolean isClearable() {
			// A cleared incident is never clearable. Otherwise the live state decides, because
			// masking may change after the incident was stored.
			if (isCleared())
				return false;
			// masking state may be changing in-real-time, so we check live state too
			byte state = AlarmImpl.statusPart(getTriggerState());
			return IncidentHelper.checkAlarmClearable(state);
		}

		/**
		 * Get the trigger's live state
		 * 
		 * @return the current state, or 0 without a status getter
		 */
		public int getTriggerState() {
			// Without a status getter the state reads as 0.
			if (statusGetter == null)
				return 0;
			return statusGetter.getCurrentState(getTrigger());
		}

		/**
		 * The trigger's state if relevant, for display in GUI
		 * 
		 * @return the trigger state, or <code>null</code> for a cleared incident unless cleared states are shown
		 */
		public Integer getTriggerStateValue() {
			// Hides the state of cleared incidents unless the system property asks to show it.
			if (!SHOW_CLEARED_INCIDENT_STATE && isCleared())
				return null;
			return new Integer(getTriggerState());
		}

		/**
		 * Get the real-time descriptor this incident belongs to.
		 * 
		 * @return the trigger
		 */
		public AlarmDescriptor getTrigger() {
			return trigger;
		}

		/**
		 * Find out whether live status of the trigger has a masking mode in its state bitmap.
		 * 
		 * @return <code>true</code> if yes
		 */
		public boolean isTriggerStateMasked() {
			// Cleared incidents never report masking, whatever the live state.
			if (isCleared())
				return false;
			return AlarmUtils.hasMaskingModeInStates(getTriggerState());
		}

		/**
		 * Find out whether live status of the trigger has a secondary "altering" mode in its state bitmap.
		 * 
		 * @return <code>true</code> if yes
		 */
		public boolean isTriggerStateAltered() {
			if (isCleared())
				return false;
			return AlarmUtils.hasStateAlteringModeInStates(getTriggerState());
		}

		public Set<String> getDescriptors() {
			return peer.getDescriptors();
		}

		public Set<IncidentHistory> getHistories() {
			return peer.getHistories();
		}

		public Set<Incident> getChildren() {
			return peer.getChildren();
		}

		public IncidentUI getParent() {
			Incident parent = peer.getParent();
			// A new wrapper is built on each call; equality still holds because equals() compares
			// peers.
			return parent != null ? new IncidentUI(parent, statusGetter) : null;
		}

		public DeviceInfo getMetadata() {
			return peer.getMetadata();
		}

		public boolean isTopLevel() {
			return peer.getParent() == null;
		}

		public int compareTo(Incident other) {
			return peer.compareTo(other);
		}

		public int compareTo(Object o) {
			return peer.compareTo(o);
		}

		@Override
		public boolean equals(Object other) {
			// Unwraps another IncidentUI so that two wrappers of the same incident are equal,
			// matching hashCode(), which delegates to the peer.
			if (other instanceof IncidentUI) {
				IncidentUI entry = (IncidentUI) other;
				other = entry.getPeer();
			}
			return peer.equals(other);
		}

		@Override
		public int hashCode() {
			return peer.hashCode();
		}

		@Override
		public String toString() {
			return peer.toString();
		}

		public static boolean checkStatusBit(Integer status, int bit) {
			// status must not be null. With status 3 and bit STATUS_CLEARED this gives true.
			// Because STATUS_NEW is 0, testing it always gives false.
			return (status.intValue() & bit) != 0;
		}
	}

	public static class ColumnProperties implements LogViewerUtil.ColumnPropertiesHandler {
		final private MainTable table;
		final private MainTableModel tableModel;
		private final int staticColumnCount;

		public ColumnProperties(MainTable table, MainTableModel tableModel, int staticColumnCount) {
			this.table = table;
			this.tableModel = tableModel;
			this.staticColumnCount = staticColumnCount;
		}

		public TableColumn createColumn(int index) {
			return table.createColumn(index);
		}

		public boolean isDynamicColumn(int modelIndex) {
			// Model indexes at or above staticColumnCount are dynamic. With 5 static columns,
			// index 5 and above are dynamic.
			return modelIndex > staticColumnCount - 1;
		}

		public TableColumnModel getColModel() {
			return table.getColumnModel();
		}

		public void loadDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeZoneFormat, String headerLabel) {
			tableModel.loadDynamicColumn(timeZone, baseColumnIndex, timeZoneFormat, headerLabel);
		}

		public LogViewerUtil.DynamicColumn getDynamicColumn(int modelIndex) {
			Map<Integer, LogViewerUtil.DynamicColumn> mapOfDynamicColumn = tableModel.getMapOfDynamicColumn();
			// Gives null when no dynamic column is mapped at that index.
			return mapOfDynamicColumn.get(new Integer(modelIndex));
		}

		public int getStaticColumnCount() {
			return staticColumnCount;
		}

		public boolean isInvisibleColumn(int col) {
			return false;
		}

	}

	/**
	 * Destroys the provider plugins of the given incident triggers, skipping invalid entries.
	 * 
	 * @return the number of plugins destroyed
	 */
	private static int doRemove(AlarmDescriptor[] descs, GSMServer gsm) throws RemoteException {
		int count = 0;
		// Null entries are skipped silently. Entries without a provider plugin, or that are not
		// incident triggers, are logged and skipped. A RemoteException stops the loop, and plugins
		// already destroyed stay destroyed.
		for (int i = 0; i < descs.length; i++) {
			if (descs[i] == null)
				continue;
			PluginHandle handle = gsm.getAlarmProviderPlugin(descs[i]);
			boolean legit = IncidentHelper.detectIncidentTrigger(descs[i]);
			if (handle != null && legit) {
				gsm.destroyPlugin(handle);
				count++;
			}
			else
				log.warn("removeTemplate - skipped invalid entry: " + descs[i] + ", " + handle + ", " + legit);
		}
		return count;
	}

	/**
	 * Orders descriptors by their string form.
	 */
	private static class DescriptorComparator implements Comparator<AlarmDescriptor> {
		public int compare(AlarmDescriptor o1, AlarmDescriptor o2) {
			// ObjectUtils.toString turns null into an empty string, so null descriptors sort first
			// instead of failing.
			String s1 = ObjectUtils.toString(o1);
			String s2 = ObjectUtils.toString(o2);
			return s1.compareTo(s2);
		}
	}

	private static class StringValueRenderer extends ResultTableCellRenderer {
		private static final long serialVersionUID = -9075952937559986343L;

		@Override
		public void setValue(Object value) {
			// A null value is shown as the text "null".
			super.setText(String.valueOf(value));
		}
	}

	/**
	 * Callback for a received folder configuration.
	 */
	interface RemoteCallListener {
		void folderConfigReceived(VirtualAlarmPluginUIFactory.Config config);
	}

	interface AlarmStatusGetter {
		int getCurrentState(AlarmDescriptor descriptor);

		Alarm getCurrentAlarmStatus(AlarmDescriptor descriptor);
	}

}
