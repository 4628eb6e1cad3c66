package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory,
		JComponentFactory {

	/**
	 * The logger
	 */
	private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);


	interface AlarmStatusGetter {

		/**
		 * Returns the status value of the given alarm descriptor.
		 * @param desc the alarm descriptor
		 * @return the status value of the alarm
		 */
		int getCurrentState(AlarmDescriptor desc);

		/**
		 * Returns the current alarm value of the given alarm descriptor,
		 * including its status value. <code>null</code> is returned if
		 * the current value of the alarm is unavailable.
		 * @param desc the alarm descriptor
		 * @return the current alarm value of the alarm
		 */
		Alarm getCurrentAlarmStatus(AlarmDescriptor desc);

	}


	/**
	 * Table cell renderer for alarm state.
	 */
	private static class AlarmStateRenderer extends ResultTableCellRenderer {

		/**
		 * The serial version UID
		 */
		private static final long serialVersionUID = 9111755133750681831L;

		/**
		 * System property flag which determines whether raw state values are shown
		 * or the textual descriptions.
		 */
		private static final boolean SHOW_RAW_STATE_VALUES = Boolean.getBoolean("icontrol.gsm.incidentviewer.showRawStateValues");

		/**
		 * System property flag which determines whether textual descriptions for
		 * alarm operating modes are shown or not.
		 */
		private static final boolean HIDE_MODE_INDICATOR_TEXT = Boolean.getBoolean("icontrol.gsm.incidentviewer.hideModeIndicatorText");

		/**
		 * The original table cell renderer
		 */
		private final TableCellRenderer renderer = AlarmRenderer.getInstance();

		/**
		 * Creates a new instance of <code>AlarmStateRenderer</code>.
		 */
		AlarmStateRenderer() {
			super();
		}

		/* (non-Javadoc)
		 * @see com.briberia.icontrol.gsm.client.ResultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
			Component c;

			// Both flags are read from system properties once, at class initialisation, so
			// changing the properties later has no effect.
			if (SHOW_RAW_STATE_VALUES) {
				Object newValue = value;
				if (value instanceof Number) {
					// The cell value is a packed state; only its status part is shown as a raw
					// number, rendered by the superclass renderer instead of AlarmRenderer.
					newValue = Byte.valueOf(AlarmImpl.statusPart(((Number) value).intValue()));
				}
				c = super.getTableCellRendererComponent(table, newValue, selected, hasFocus, row, column);
			}
			else {
				c = renderer.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
			}

			// Only MainTable rows can be mapped back to an incident; other tables get the
			// undecorated component.
			if (table instanceof MainTable && c instanceof JLabel) {
				IncidentUI ui = ((MainTable) table).getIncidentAt(row);
				decorateWithMode(ui, ((JLabel) c));
			}

			return c;
		}

		/**
		 * Appends the textual description of the trigger operating mode to the
		 * label text.
		 * @param ui the incident whose trigger mode is shown
		 * @param label the label to decorate
		 * @return the decorated label
		 */
		private Component decorateWithMode(IncidentUI ui, JLabel label) {
			// The mode comes from the row's incident trigger state, not from the cell value, so
			// every state column of a row shows the same mode.
			byte mode = OpMode.modePart(ui.getTriggerState());
			String text = label.getText();
			// A label without text is left unchanged rather than getting a bare mode suffix.
			if (text != null) {
				if (SHOW_RAW_STATE_VALUES) {
					label.setText(text + '/' + mode);
				}
				else if (! HIDE_MODE_INDICATOR_TEXT) {
					String[] array = AlarmHelper.modeToTextArray(mode);
					// A null or empty mode description adds nothing, so no empty "()" is appended.
					if (array != null && array.length > 0) {
						String newText = StringUtils.join(array, ", ");
						StringBuffer str = new StringBuffer(text);
						str.append(" (").append(newText).append(')');
						label.setText(str.toString());
					}
				}
			}
			return label;
		}

	}


	/**
	 * Implementation of {@link IncidentViewerUIFactory.AlarmStatusGetter}
	 * based on the {@link AlarmRenderer}.
	 */ 
	static class TableAlarmStatusCache implements AlarmStatusGetter {

		public static final String FOLDER_LISTENER_SCHEME = "folder-update";

		/**
		 * GSM information 
		 */
		private final LogViewerUtil.GSMInfo gsmInfo;

		/**
		 * Creates a new instance of <code>IncidentViewerUIFactory.TableAlarmStatusCache</code>.
		 * @param gsmInfo the GSM information
		 */
		public TableAlarmStatusCache(LogViewerUtil.GSMInfo gsmInfo) {
			this.gsmInfo = gsmInfo;
		}

		/**
		 * Returns the status value of the given alarm descriptor.
		 * @param desc the alarm descriptor
		 * @return the status value of the alarm
		 */
		public int getCurrentState(AlarmDescriptor desc) {

			// Descriptors with the folder update scheme are not true alarms
			// and get a fixed status.
			if (desc != null) {
				URI uri = desc.getURI();
				// Descriptors with the folder update scheme get a fixed status without consulting
				// AlarmRenderer or the GSM.
				if (uri != null && FOLDER_LISTENER_SCHEME.equals(uri.getScheme())) {
					return AlarmImpl.buildStatus(
							(byte) -3, (byte) 0, (byte) 0
					);
				}
			}

			AlarmRenderer renderer = AlarmRenderer.getInstance();
			return renderer.getCurrentStatus(desc, getGsm());
		}

		/**
		 * Returns the current status of the given alarm descriptor or
		 * <code>null</code> if the current value of the alarm
		 * is unavailable.
		 * @param desc the alarm descriptor
		 * @return the current value of the alarm
		 */
		public Alarm getCurrentAlarmStatus(AlarmDescriptor desc) {
			AlarmRenderer renderer = AlarmRenderer.getInstance();
			Alarm status = renderer.getAlarmValue(desc, getGsm());
			if (status == null) {
				// This call would populate the cache with the current
				// alarm value of the given descriptor so that the
				// second call will return valid value.
				this.getCurrentState(desc);
				// The second lookup can still return null if the state query did not fill the
				// cache.
				status = renderer.getAlarmValue(desc, getGsm());
			}
			return status;
		}

		/**
		* Returns the GSM instance.
		* @return the GSM instance
		*/
		protected GSMServer getGsm() {
			// Without GSM information, a null GSM is passed on to AlarmRenderer.
			return gsmInfo != null ? gsmInfo.getGsm() : null;
		}

	}



	/**
	 * Panel showing the details of an incident.
	 */
	private static class DetailView extends JPanel {

		/**
		 * The logger
		 */
		private static final Logger log = Logger.getLogger(DetailView.class);

		private IncidentUI incident;

		private LogViewerUtil.GSMLifeMonitor gsmMonitor;

		private JTextField parent = createReadOnlyTextField();

		private MainTable childTable;

		private JPanel eventTimePanel;

		private JCheckBox eventTimeCheck = new JCheckBox("Based on time before incident's start");

		private static String buildHistoryText(IncidentUI inc) {
			// A separator goes between entries but not before the first one.
			boolean first = true;
			DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
			Collection<IncidentHistory> list = inc.getHistories();
			StringBuffer buf = new StringBuffer("<html><body>");
			for (IncidentHistory h : list) {
				if (! first) {
					buf.append("<hr>");
				}
				else {
					first = false;
				}
				String strAction;
				switch (h.getAction()) {
				case 1:
					strAction = "Created";
					break;
				case 10:
					strAction = "Acknowledged";
					break;
				case 11:
					strAction = "Unacknowledged";
					break;
				case 20:
					strAction = "Cleared";
					break;
				case 21:
					strAction = "Reopened";
					break;
				case 22:
					strAction = "Cleared automatically";
					break;
				case 30:
					strAction = "Escalated";
					break;
				case 31:
					strAction = "De-escalated";
					break;
				case 40:
					// Action 40 gets no bold heading; only user, time and comment are shown.
					// Unknown action codes show "?".
					strAction = null;
					break;
				case 41:
					strAction = "Edited resolution";
					break;
				case 50:
					strAction = "Linked sub-incidents";
					break;
				case 51:
					strAction = "Unlinked sub-incidents";
					break;
				case 60:
					strAction = "Linked to parent";
					break;
				case 61:
					strAction = "Unlinked from parent";
					break;
				case 90:
					strAction = "Archived";
					break;
				case 91:
					strAction = "Restored";
					break;
				default:
					strAction = "?";
				}
				if (strAction != null) {
					buf.append("<b>").append(strAction).append("</b>").append(" -- ");
				}
				String strTime = formatter.format(new Date(h.getTimestamp()));
				String user = h.getUser();
				String comment = h.getComment();
				// A null user is shown as "(Unknown)" instead of the text "null".
				if (user == null) {
					user = "(Unknown)";
				}
				// User, time and comment are HTML-escaped because the whole text is rendered as
				// HTML.
				buf.append(Util.escapeHTML(user)).append(" -- ").append(Util.escapeHTML(strTime)).append("<br>");
				if (comment != null) {
					comment = comment.trim();
					// Comments that are only whitespace add no line.
					if (comment.length() > 0) {
						buf.append(Util.escapeHTML(comment));
						buf.append("<br>");
					}
				}
			}
			buf.append("</body></html>");
			return buf.toString();
		}

		private void refreshEventTimePanel() {
			eventTimePanel.setVisible(eventTimeCheck.isSelected());
		}

		private void processConsolidation(Integer id, Collection<Incident> children,
				IncidentHistory his) throws Exception {
			// User and incident id are set on the history before it is sent.
			his.setUser(LogViewerUtil.getPrincipalID());
			his.setIncidentId(id);
			List<Integer> subIds = new ArrayList<Integer>();
			for (Incident orig : children) {
				subIds.add(orig.getId());
			}
			IncidentUpdate key = new IncidentUpdate();
			key.history = his;
			key.customData = subIds;
			// The incident is reloaded after the update so the view shows the new links.
			LogViewerUtil.getPluginValue(getGsm(), getPlugin(), key, gsmMonitor, this);
			loadIncident(id);
		}

		private boolean confirmConsolidation(IncidentUI[] entries, IncidentHistory his) {
			String title = "Consolidation";
			String msg;
			// 50: linking sub-incidents
			if (his.getAction() == 50) {
				msg = "The selected incidents will be linked to \"";
			}
			else {
				msg = "The selected incidents will be unlinked from \"";
			}
			// In both cases the message names the incident shown in this view.
			msg += incident.getSummary() + "\".";
			ConsolidationConfirmPanel confPanel = new ConsolidationConfirmPanel();
			confPanel.setConfirmInfo(msg);
			Object[] options = {"OK", "Cancel"};
			int option = DialogUtils.showDialog(this, confPanel, title, -1, -1, null, options, confPanel.getInitialComponent());
			// The comment is copied even when the dialog is cancelled; only option 0 ("OK") counts
			// as confirmation.
			his.setComment(confPanel.getComment());
			return option == 0;
		}

		private static JTextField createReadOnlyTextField() {
			JTextField f = new JTextField();
			f.setEditable(false);
			// Without a border and with label colours and font, the field looks like a label but
			// its text can still be selected.
			f.setBorder(null);
			f.setForeground(UIManager.getColor("Label.foreground"));
			f.setFont(UIManager.getFont("Label.font"));
			return f;
		}

		/**
		 * Refreshes the duration shown in a field periodically
		 * while the incident remains unresolved.
		 */
		private static class DurationUpdater {

			/**
			 * Default update interval (in ms) for {@link #DurationUpdater(JTextField)}. 
			 */
			private static final int DEFAULT_INTERVAL = 1000;

			/**
			 * A daemon timer thread does not keep the JVM alive.
			 */
			private Timer timer = new Timer("Incident duration update timer", true);

			private Task task;

			private long interval = DEFAULT_INTERVAL;

			private IncidentUI entry;

			private final JTextField field;

			/**
			 * Creates a new instance of <code>DurationUpdater</code> with
			 * the default update interval (1 second).
			 * @param field the field to update
			 * @see #DEFAULT_INTERVAL
			 */
			public DurationUpdater(JTextField field) {
				assert field != null;
				this.field = field;
			}

			public void terminate() {
				log.debug("terminate");
				// A cancelled Timer cannot schedule tasks again.
				timer.cancel();
				timer = null;
			}

			/**
			 * Returns the incident UI object that is being managed.
			 * @return the entry
			 */
			public IncidentUI getEntry() {
				return entry;
			}

			/**
			 * Sets the incident UI object that is being managed.
			 * @param entry the entry to set
			 */
			public synchronized void setEntry(IncidentUI entry) {
				// The previous task is cancelled first so that only one task at a time writes to
				// the field.
				stopTask();
				this.entry = entry;
				// A null, resolved or cleared incident has a fixed duration, so it is drawn once
				// instead of every second. For a null entry doUpdateField leaves the field text
				// unchanged.
				if (entry == null || entry.isResolved() || entry.isCleared()) {
					updateField();
				}
				else {
					startTask();
				}
			}
			
			private synchronized void startTask() {
				task = new Task();
				// A delay of 0 draws the field immediately, then again every interval ms (1000 by
				// default).
				timer.schedule(task, 0, interval);
			}
			
			private synchronized void stopTask() {
				if (task != null) {

					if (log.isDebugEnabled()) {
						log.debug("stopTask - " + task);
					}

					task.cancel();
					task = null;
				}
			}

			private synchronized void updateField() {
				// The field must be changed on the event dispatch thread; calls from the timer
				// thread are posted there.
				if (SwingUtilities.isEventDispatchThread()) {
					doUpdateField();
				}
				else {
					// The posted update reads the entry when it runs, which may already be a newer
					// entry than the one that scheduled it.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							doUpdateField();
						}
					});
				}
			}
			
			private synchronized void doUpdateField() {
				if (entry != null) {
					long value = entry.getDurationRealTime();
					field.setText(getDurationRenderer().toString(value));
					log.debug("doUpdateField - value: " + value);
				}
			}

			private synchronized boolean isAlive() {
				return entry != null && field.isShowing(); 
			}

			private class Task extends TimerTask {

				boolean started = false;

				/* (non-Javadoc)
				 * @see java.util.TimerTask#run()
				 */
				@Override
				public void run() {
					// A task cancels itself only after it has once been alive and then stops being
					// alive, so the first run never cancels it even if the field is not showing
					// yet. A task whose field never shows keeps running until stopTask or
					// terminate.
					if (started && ! isAlive()) {
						// This cancels only this task; the shared timer stays usable for the next
						// entry.
						super.cancel();
						log.debug("Task.run - stopped");
					}
					started = isAlive();
					// This still runs on the run that cancels the task, giving the field one final
					// update.
					updateField();
				}

				@Override
				public String toString() {
					// This shows the enclosing updater's current entry, not one captured when the
					// task was created.
					return String.valueOf(entry);
				}
			}

		}


		private class EventTimeCheckHandler implements ItemListener {

			/**
			 * The logger.
			 */
			private final Logger log = Logger.getLogger(EventTimeCheckHandler.class);

			/* (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent e) {
				try {
					refreshEventTimePanel();
				}
				catch (RuntimeException x) {
					log.error("itemStateChanged - failed", x);
				}
			}
		
		}

		private class IncidentDropHandler implements CollectionTransferHandler.Importer {

			/**
			 * The logger
			 */
			private final Logger log = Logger.getLogger(IncidentDropHandler.class);

			/**
			 * Creates a new instance of <code>IncidentDropHandler</code>.
			 */
			public IncidentDropHandler() {
				super();
			}

			/* (non-Javadoc)
			 * @see com.briberia.icontrol.common.gui.CollectionTransferHandler.Importer#handleDrop(javax.swing.JComponent, java.util.Collection)
			 */
			public synchronized boolean handleDrop(JComponent c, Collection data) {
				boolean result = false;
				if (log.isInfoEnabled()) {
					log.info("handleDrop - " + data);
				}
				try {
					// A null or empty drop does nothing and reports false.
					if (data != null && ! data.isEmpty()) {
						result = processAdoption(data);
					}
				}
				catch (Exception x) {
					// Any failure is logged and the drop is reported as not imported.
					log.error("handleDrop - adoption failed", x);
				}
				return result;
			}

			private boolean processAdoption(Collection data) throws Exception {
				boolean result = false;
				Incident inc = incident.getPeer();
				Collection<Incident> children = IncidentViewerUIFactory.asIncidents(data);
				// Invalid adoptions show an error and never open the confirmation dialog or reach
				// the server.
				if (IncidentHelper.validateAdoption(inc, children)) {
					IncidentHistory his = new IncidentHistory();
					// 50: linking sub-incidents
					his.setAction(50);
					IncidentUI[] entries = new IncidentUI[data.size()];
					// Every dropped item must be an IncidentUI; otherwise toArray throws
					// ArrayStoreException, which handleDrop catches.
					entries = (IncidentUI[]) data.toArray(entries);
					if (confirmConsolidation(entries, his)) {
						// The displayed incident becomes the parent of the dropped incidents.
						processConsolidation(inc.getId(), children, his);
						result = true;
					}
				}
				else {
					log.warn("processAdoption - invalid adoption: " + data);
					String msg = "Consolidation constraints not satisfied.";
					DialogUtils.showError(DetailView.this, msg);
				}
				return result;
			}

		}
	

		private class UnlinkAction extends AbstractAction {

			private static final long serialVersionUID = 3208398080730628864L;

			/**
			 * The logger.
			 */
			private final Logger log = Logger.getLogger(UnlinkAction.class);

			/**
			 * Creates a new instance of <code>UnlinkAction</code>.
			 */
			public UnlinkAction() {
				super("Unlink...");
			}

			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					doUnlink();
				}
				catch (Exception x) {
					log.error("actionPerformed - failed", x);
				}
			}

			private boolean doUnlink() throws Exception {
				boolean result = false;
				IncidentUI[] entries = childTable.getSelectedModelEntries();
				// With no selected rows nothing is sent and false is returned.
				if (entries.length > 0) {
					IncidentHistory his = new IncidentHistory();
					// 51: unlinking sub-incidents
					his.setAction(51);
					if (confirmConsolidation(entries, his)) {
						// Only the first selected entry's parent is used for the whole unlink
						// request.
						IncidentUI parent = entries[0].getParent();
						Collection orphans = IncidentViewerUIFactory.asIncidents(Arrays.asList(entries));
						processConsolidation(parent.getId(), orphans, his);
						result = true;
					}
				}
				return result;
			}
		
		}

	}


	private static class UpdateConfirmPanel extends JPanel {

		private static final long serialVersionUID = 2953426808826872431L;

		private JTextArea textArea = new JTextArea(4, 30);

		public UpdateConfirmPanel(String textLabel) {
			JLabel label = new JLabel(textLabel);
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			setLayout(new BorderLayout(0, 5));
			add(label, BorderLayout.NORTH);
			add(new JScrollPane(textArea), BorderLayout.CENTER);
		}

		/**
		 * Returns the component that should be given focus
		 * if the panel is used in a dialog. 
		 * @return the component to focus
		 */
		public Component getInitialComponent() {
			return textArea;
		}

		public String getTextAreaContent() {
			return textArea.getText();
		}

		public void setTextAreaContent(String text) {
			// Null becomes an empty string so the text area is always cleared.
			if (text == null) {
				text = "";
			}
			textArea.setText(text);
		}

	}


	private static class ConsolidationConfirmPanel extends JPanel {

		/**
		 * The serial version UID
		 */
		private static final long serialVersionUID = -7898698885287502952L;

		private JLabel msgLabel = new JLabel();

		private UpdateConfirmPanel basePanel = new UpdateConfirmPanel("Please enter a comment.");

		/**
		 * Creates a new instance of <code>ConsolidationConfirmPanel</code>.
		 */
		private ConsolidationConfirmPanel() {
			super();
			// A 15 pixel gap separates the message from the comment area, which uses a 5 pixel gap
			// below its own label.
			setLayout(new BorderLayout(0, 15));
			add(msgLabel, BorderLayout.NORTH);
			add(basePanel, BorderLayout.CENTER);
		}

		public void setConfirmInfo(String msg) {
			msgLabel.setText(msg);
		}

		public String getComment() {
			return basePanel.getTextAreaContent();
		}

		/**
		 * Returns the component that should be given focus
		 * if the panel is used in a dialog. 
		 * @return the component to focus
		 */
		public Component getInitialComponent() {
			return basePanel.getInitialComponent();
		}

	}

}
