package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.ObjectUtils;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	/*
	 * View of single incident.
	 */
	private static class DetailView extends JPanel {
		private static final Insets INSETS = new Insets(2, 2, 2, 2);
		private static final Dimension PREF_SIZE_LOADED = new Dimension(600, 450);
		private static final Dimension PREF_SIZE_BLANK = MIN_SIZE;
		private static final Dimension PREF_SIZE_TABLE = new Dimension(600, 80);

		private IncidentUI incident;
		private GSMServer gsm;
		private PluginHandle plugin;
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;

		// main subpanels
		private JPanel mainPanel;

		// attribute fields
		private JTextField summaryField = createReadOnlyTextField();
		private JTextField triggerField = createReadOnlyTextField();
		private JTextField escalationsField = createReadOnlyTextField();
		private JTextField durationField = createReadOnlyTextField();

		// attribute fields
		private JTextField idField = createReadOnlyTextField();
		private JTextField startField = createReadOnlyTextField();
		private JTextField ackField = createReadOnlyTextField();
		private JTextField endField = createReadOnlyTextField();
		private JTextField clearField = createReadOnlyTextField();
		private JPanel statePanel;

		// timers
		private DurationUpdater durationUpdater;

		// parent view
		private JPanel parentPanel;
		private JTextField parent = createReadOnlyTextField();
		private JButton parentGoButton = new JButton("Go");

		// child view
		private UnlinkAction childUnlinkAction;
		private MainTableModel childModel;
		private MainTable childTable;

		// event view
		private JPanel eventTimePanel;
		private JCheckBox eventRootCheck = new JCheckBox("Root causes only");
		private JCheckBox eventTimeCheck = new JCheckBox("Based on time before incident's start");
		private SpinnerNumberModel eventDaySpin = new SpinnerNumberModel(0, 0, 999, 1);
		private SpinnerNumberModel eventHourSpin = new SpinnerNumberModel(0, 0, 23, 1);
		private SpinnerNumberModel eventMinSpin = new SpinnerNumberModel(0, 0, 59, 1);
		private SpinnerNumberModel eventSecSpin = new SpinnerNumberModel(0, 0, 59, 1);
		private EventRefreshAction eventRefreshAction = new EventRefreshAction();

		private LogViewerUIFactory.LogViewerComponent eventLogViewer;

		// history
		private JEditorPane historyArea = new JEditorPane("text/html", "");

		// resolution
		private JTextArea resolutionArea = new JTextArea(10, 20);

		// decomposition
		private VirtualAlarmDecomposition decomp;

		// tabs
		private JTabbedPane tabPane;

		/**
		 * Builds the loaded-incident layout once; later loads reuse it. The tabs, titles and
		 * mnemonics arrays are matched index for index. The Decomposition tab must stay at index
		 * 1, because putDecomposition swaps its component by that index.
		 */
		private synchronized void setupMainPanel() {
			JPanel atPanel = setupAttribPanel();
			Component[] tabs = { setupEventPanel(), setupDecompositionPanel(), setupLinkPanel(), setupHistoryPanel(),
					setupResolutionPanel() };
			String[] titles = { "Events", "Decomposition", "Consolidation", "History", "Resolution" };
			int[] mnemonics = { KeyEvent.VK_E, KeyEvent.VK_D, KeyEvent.VK_L, KeyEvent.VK_H, KeyEvent.VK_R };

			tabPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
			for (int i = 0; i < tabs.length; i++) {
				tabPane.addTab(titles[i], tabs[i]);
				tabPane.setMnemonicAt(i, mnemonics[i]);
			}

			mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(atPanel, BorderLayout.NORTH);
			mainPanel.add(tabPane, BorderLayout.CENTER);
		}

		private JPanel setupAttribPanel() {
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createTitledBorder("Attributes"));
			GridBagConstraints c = new GridBagConstraints();
			c.insets = IncidentViewerUIFactory.DetailView.INSETS;
			c.fill = GridBagConstraints.HORIZONTAL;

			// first line
			c.gridy = 0;
			c.weightx = 0.0;
			panel.add(new JLabel("Name: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(summaryField, c);
			c.weightx = 0.0;
			c.gridwidth = 1;
			panel.add(new JLabel("ID: "), c);
			panel.add(idField, c);

			// second line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("Trigger: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(triggerField, c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Started: "), c);
			panel.add(startField, c);

			// third line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("State: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(setupStatePanel(), c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Acknowledged: "), c);
			panel.add(ackField, c);

			// fourth line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("Escalations: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(escalationsField, c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Resolved: "), c);
			panel.add(endField, c);

			// fifth line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("Duration: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(durationField, c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Cleared: "), c);
			panel.add(clearField, c);

			// The duration updater exists only once the main panel has been built, which happens
			// on the first non-null incident.
			durationUpdater = new DurationUpdater(durationField);

			return panel;
		}

		private JPanel setupStatePanel() {
			statePanel = new JPanel(new BorderLayout());
			return statePanel;
		}

		private JPanel setupLinkPanel() {
			parentPanel = setupParentPanel();

			JPanel panel = new JPanel(new BorderLayout());
			panel.add(parentPanel, BorderLayout.NORTH);
			panel.add(setupChildPanel(), BorderLayout.CENTER);
			return panel;
		}

		private JPanel setupParentPanel() {
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(new JLabel("Parent incident: "), BorderLayout.WEST);
			panel.add(parent, BorderLayout.CENTER);
			panel.add(parentGoButton, BorderLayout.EAST);
			return panel;
		}

		private JPanel setupChildPanel() {
			childModel = new MainTableModel();
			childTable = MainTable.create(childModel, gsm);
			childTable.setPreferredScrollableViewportSize(PREF_SIZE_TABLE);

			JScrollPane scroll = new JScrollPane(childTable);

			// One handler instance serves both the table and its scroll pane, so drops on the
			// empty area below the rows are handled the same way as drops on a row.
			CollectionTransferHandler transferHandler = new CollectionTransferHandler(null, new IncidentDropHandler());
			childTable.setTransferHandler(transferHandler);
			scroll.setTransferHandler(transferHandler);

			childUnlinkAction = new UnlinkAction();

			Object[] popupItems = { childUnlinkAction };

			RowPopupHandler rowPopupHandler = new RowPopupHandler(childTable, null, popupItems);
			childTable.addMouseListener(rowPopupHandler);

			// create main panel
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createTitledBorder("Sub-incidents"));
			panel.add(scroll, BorderLayout.CENTER);

			return panel;
		}

		private JPanel setupEventPanel() {
			eventTimeCheck.addItemListener(new EventTimeCheckHandler());

			// create panel for time chooser
			eventTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			eventTimePanel.add(Box.createHorizontalStrut(10));
			eventTimePanel.add(new JLabel("Go back "));
			eventTimePanel.add(new JSpinner(eventDaySpin));
			eventTimePanel.add(new JLabel("days"));
			eventTimePanel.add(new JSpinner(eventHourSpin));
			eventTimePanel.add(new JLabel("hours"));
			eventTimePanel.add(new JSpinner(eventMinSpin));
			eventTimePanel.add(new JLabel("minutes"));
			eventTimePanel.add(new JSpinner(eventSecSpin));
			eventTimePanel.add(new JLabel("seconds"));
			eventTimePanel.add(Box.createHorizontalGlue());

			JPanel timePanel = new JPanel(new BorderLayout(0, 0));
			timePanel.add(eventTimeCheck, BorderLayout.NORTH);
			timePanel.add(eventTimePanel, BorderLayout.SOUTH);
			JPanel checkPanel = new JPanel(new BorderLayout(0, 0));
			checkPanel.add(eventRootCheck, BorderLayout.WEST);
			checkPanel.add(timePanel, BorderLayout.EAST);
			JPanel refreshPanel = new JPanel(new BorderLayout(0, 0));
			refreshPanel.add(new JButton(eventRefreshAction), BorderLayout.NORTH);
			JPanel filterPanel = new JPanel(new BorderLayout());
			filterPanel.add(checkPanel, BorderLayout.WEST);
			filterPanel.add(refreshPanel, BorderLayout.EAST);

			eventLogViewer = getCompactEventViewer(gsm, plugin);
			eventLogViewer.setTablePreferredSize(PREF_SIZE_TABLE);
			eventLogViewer.setDataOperationsHidden(true);

			// create panel for events
			JPanel panel = new JPanel(new BorderLayout(0, 5));
			panel.setBorder(BorderFactory.createTitledBorder("Events"));
			panel.add(filterPanel, BorderLayout.NORTH);
			panel.add(eventLogViewer, BorderLayout.CENTER);

			// The check starts unselected, so this call changes no state and fires no item event.
			// The panel's visibility is set later by refreshEventTimePanel.
			eventTimeCheck.setSelected(false);

			return panel;
		}

		private JComponent setupDecompositionPanel() {
			log.info("setupDecompositionPanel - " + incident.getSource().toString() + " "
					+ incident.getSource().getClass());
			// This instance only fills the tab slot at build time. Every loadValues call replaces
			// it right after through putDecomposition. URI.create throws IllegalArgumentException
			// if the source string is not a valid URI.
			decomp = new VirtualAlarmDecomposition(gsm, URI.create(incident.getSource().toString()));
			return decomp;
		}

		private JPanel setupHistoryPanel() {
			EditorKit e = historyArea.getEditorKit();
			if (e instanceof HTMLEditorKit) {
				StyleSheet ss = new StyleSheet();
				// Any background other than exactly white gets white body text. Otherwise the
				// stylesheet stays empty.
				if (!historyArea.getBackground().equals(Color.WHITE)) {
					ss.addRule("body { color: white }"); // custom CSS for the HTMLEditorKit
				}
				HTMLEditorKit hek = (HTMLEditorKit) e;
				hek.setStyleSheet(ss);
				historyArea.setEditorKit(hek);
			}
			historyArea.setEditable(false);
			historyArea.setPreferredSize(new Dimension(500, 300));

			JPanel panel = new JPanel(new BorderLayout(0, 5));
			panel.add(new JScrollPane(historyArea), BorderLayout.CENTER);

			return panel;
		}

		private JPanel setupResolutionPanel() {
			resolutionArea.setEditable(false);
			resolutionArea.setTabSize(4);
			resolutionArea.setLineWrap(true);
			resolutionArea.setWrapStyleWord(true);

			JPanel panel = new JPanel(new BorderLayout(0, 5));
			panel.setBorder(BorderFactory.createTitledBorder("Resolution notes"));
			panel.add(new JScrollPane(resolutionArea), BorderLayout.CENTER);

			return panel;
		}

		private LogViewerUIFactory.LogViewerComponent getCompactEventViewer(GSMServer gsm, PluginHandle plugin) {
			LogViewerUIFactory fac = new LogViewerUIFactory(plugin);
			return fac.createCompactViewerComponent(gsm);
		}

		/**
		 * A null ID is rejected here. The query must yield a single incident through
		 * getUniqueResult.
		 */
		private Incident fetchIncident(GSMServer gsm, PluginHandle plugin, Integer id) throws Exception {
			if (id == null)
				throw new IllegalArgumentException("null incident ID");

			IncidentQuery query = new IncidentQuery(id);

			QueryResult result = (QueryResult) LogViewerUtil.getPluginValue(gsm, plugin, query, gsmMonitor, this);
			if (log.isInfoEnabled())
				log.info("fetchIncident - result: " + result);

			return (Incident) result.getUniqueResult();
		}

		private IncidentUI fetchIncidentUI(GSMServer gsm, PluginHandle plugin, Integer id) throws Exception {
			return IncidentViewerUIFactory.asIncidentUI(gsm, fetchIncident(gsm, plugin, id));
		}

		public synchronized Integer getIncidentId() {
			if (incident == null)
				return null;
			else
				return incident.getId();
		}

		public synchronized boolean isIncidentLoaded() {
			return (incident != null);
		}

		/*
		 * Re-queries the currently shown incident.
		 */
		public synchronized void reload() {
			// Re-queries the incident by its current ID; does nothing when no incident is loaded.
			if (isIncidentLoaded()) {
				loadIncident(incident.getId());
			}
		}

		/**
		 * loadValues must run before the updater is given the entry. On the first loaded incident,
		 * loadValues builds the attribute panel, and that is where durationUpdater is created.
		 * Before that it is still null.
		 */
		public synchronized void setIncident(IncidentUI entry) {
			incident = entry;
			loadValues();
			if (durationUpdater != null)
				durationUpdater.setEntry(incident);
		}

		/**
		 * Passing null shows the blank view. If the fetch throws, the error is only logged, the
		 * incident field keeps its previous value, and that previous value is returned.
		 */
		public synchronized IncidentUI loadIncident(Integer id) {
			try {
				if (id != null)
					incident = fetchIncidentUI(gsm, plugin, id);
				else
					incident = null;
				setIncident(incident);
			} catch (Exception x) {
				log.error("loadIncident - failed", x);
			}

			return incident;
		}

		private void loadBlank() {
			JLabel label = new JLabel("Details not available.");
			label.setHorizontalAlignment(JLabel.CENTER);
			add(label, BorderLayout.CENTER);
			setPreferredSize(PREF_SIZE_BLANK);
			validate();
			repaint();
		}

		/**
		 * removeAll clears either the blank label or the previous main panel before one of them is
		 * added back. For a null incident the method returns after the blank view, without
		 * touching any field or tab.
		 */
		private synchronized void loadValues() {
			if (log.isInfoEnabled())
				log.info("loadValues - " + incident);

			removeAll();
			if (!isIncidentLoaded()) {
				loadBlank();
				return;
			} else {
				if (mainPanel == null)
					setupMainPanel();
				add(mainPanel, BorderLayout.CENTER);
			}

			DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
			idField.setText(incident.getId().toString());
			summaryField.setText(incident.getSummary());
			escalationsField.setText(String.valueOf(incident.getEscalations()));

			Date start = incident.getStartTime();
			Date ack = incident.getAckTime();
			Date end = incident.getEndTime();
			Date clear = incident.getClearTime();

			startField.setText(start == null ? "" : formatter.format(start));
			ackField.setText(ack == null ? "" : formatter.format(ack));
			endField.setText(end == null ? "" : formatter.format(end));
			clearField.setText(clear == null ? "" : formatter.format(clear));

			loadTriggerData();

			putEvents();
			putDecomposition();
			putChildren();
			putHistory();
			putResolution();

			setPreferredSize(PREF_SIZE_LOADED);
			validate();
			repaint();
		}

		private void loadTriggerData() {
			JComponent stateLabel;

			if (incident.isCleared()) {
				// label that says irrelevant
				stateLabel = new JLabel("(irrelevant)");
			} else {
				stateLabel = new AlarmDataPanel(incident.getTrigger(), true, false, 0);
				triggerField.setText(ObjectUtils.toString(incident.getSource()));
			}

			statePanel.removeAll();
			statePanel.add(stateLabel);
			statePanel.validate();
			statePanel.repaint();
		}

		/**
		 * Each load resets the event filters: the time check is turned off, all spinners go to
		 * zero, events are reloaded, and the time panel is then hidden to match the check.
		 */
		private void putEvents() {
			if (eventLogViewer == null)
				return;

			// hide time-based panel
			eventTimeCheck.setSelected(false);
			// One Integer instance is shared by all four models; that works because Integer is
			// immutable.
			Integer value = new Integer(0);
			eventDaySpin.setValue(value);
			eventHourSpin.setValue(value);
			eventMinSpin.setValue(value);
			eventSecSpin.setValue(value);
			loadEvents();
			refreshEventTimePanel();
		}

		private void putDecomposition() {
			decomp = new VirtualAlarmDecomposition(gsm, URI.create(incident.getSource().toString()));
			// Replaces the tab at index 1 on every load, so it relies on Decomposition keeping its
			// position in setupMainPanel.
			tabPane.setComponentAt(1, decomp);
		}

		/**
		 * The upper time bound is the incident's start time. When the time check is on, it moves
		 * earlier by the spinner total. With all spinners at zero, the bound is the same whether
		 * the check is on or off. The spinners allow 0 to 999 days, 0 to 23 hours and 0 to 59
		 * minutes or seconds.
		 */
		private void loadEvents() {
			EventQuery query = new EventQuery();
			long maxTime = incident.getStartTime().getTime();

			if (eventTimeCheck.isSelected()) {
				// additional time needed
				int d = eventDaySpin.getNumber().intValue();
				int h = eventHourSpin.getNumber().intValue();
				int m = eventMinSpin.getNumber().intValue();
				int s = eventSecSpin.getNumber().intValue();

				maxTime -= Util.computeTimeTotal(d, h, m, s);
			}

			query.parentAlarm = incident.getSource().toString();
			query.maxTimestamp = new Long(maxTime);

			Collection events = queryEventsForIncident(query);

			// The root-cause filter is applied to the returned collection, not to the query.
			if (eventRootCheck.isSelected())
				events = IncidentHelper.extractFaultRootCauses(events);

			eventLogViewer.setEventsInTable(events);
		}

		/**
		 * On any failure the error is logged and an empty list is returned, so the table is
		 * emptied instead of keeping the previous incident's events.
		 */
		private Collection queryEventsForIncident(EventQuery query) {
			Collection events;
			try {
				QueryResult result = (QueryResult) LogViewerUtil.getPluginValue(gsm, plugin, query, gsmMonitor, this);
				events = result.getResultList();
			} catch (Exception x) {
				log.error("queryEventsForIncident - failed: " + query, x);
				events = new ArrayList();
			}

			return events;
		}

		/**
		 * Does nothing until the consolidation tab has been built.
		 */
		private void putChildren() {
			if (childModel == null)
				return;

			// attach parent
			Incident p = incident.getParent();

			// The parent row is shown only when a parent exists. Otherwise it is hidden, not
			// cleared, so the old text stays in the field but is not visible.
			if (p != null) {
				parent.setText(p.getSummary());
				parentPanel.setVisible(true);
			} else {
				// hide parent panel
				parentPanel.setVisible(false);
			}

			Set incs = incident.getChildren();
			Collection entries = IncidentViewerUIFactory.asIncidentUIs(gsm, incs);

			childModel.setData(entries);
		}

		private void putHistory() {
			if (historyArea == null)
				return;

			String text = buildHistoryText(incident);
			if (log.isDebugEnabled())
				log.debug("putHistory - new history text:\n" + text);

			historyArea.setText(text);
		}

		private void putResolution() {
			if (resolutionArea == null)
				return;

			// A null resolution shows as an empty area.
			String text = incident.getPeer().getResolution();
			if (text == null)
				text = "";

			resolutionArea.setText(text);
		}

		/**
		 * Only user, timestamp and comment are HTML-escaped. Action labels are fixed literals
		 * inserted as markup. Code 40 writes no action label, and any unlisted code shows "?". A
		 * null user is shown as "(Unknown)". A comment that is null or blank after trimming adds
		 * no line.
		 */
		private static String buildHistoryText(IncidentUI inc) {
			/*
			 * One block per history entry, separated by <hr>: bold action, user,
			 * timestamp, then the comment if there is one.
			 */
			boolean first = true;
			DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
			Collection list = inc.getHistories();

			StringBuffer buf = new StringBuffer("<html><body>");

			for (Iterator iter = list.iterator(); iter.hasNext();) {
				IncidentHistory h = (IncidentHistory) iter.next();

				// Separators go between entries only, so n entries produce n-1 rules, and an empty
				// history produces an empty body.
				if (!first)
					buf.append("<hr>");
				else
					first = false;

				String strAction;

				// get operation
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
				if (strAction != null)
					buf.append("<b>").append(strAction).append("</b>").append(" -- ");

				// get timestamp
				String strTime = formatter.format(new Date(h.getTimestamp()));

				String user = h.getUser();
				String comment = h.getComment();

				if (user == null)
					user = "(Unknown)";

				buf.append(Util.escapeHTML(user)).append(" -- ").append(Util.escapeHTML(strTime)).append("<br>");

				if (comment != null) {
					comment = comment.trim();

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

		/**
		 * Stamps the history with the current principal and the target ID, then sends only the
		 * children's IDs. Every element of children must be an Incident, otherwise a
		 * ClassCastException stops the update before anything is sent. An empty collection still
		 * sends an update with an empty ID list.
		 */
		private void processConsolidation(Integer id, Collection children, IncidentHistory his) throws Exception {
			his.setUser(LogViewerUtil.getPrincipalID());
			his.setIncidentId(id);

			ArrayList subIds = new ArrayList();

			// expect "orig" to be Incident objects
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				Incident orig = (Incident) iter.next();
				subIds.add(orig.getId());
			}

			IncidentUpdate key = new IncidentUpdate();
			key.history = his;
			key.customData = subIds;
			// If this call throws, the exception propagates and the reload below does not run. The
			// view is refreshed only after a successful update.
			LogViewerUtil.getPluginValue(gsm, plugin, key, gsmMonitor, this);

			// refresh main panel
			loadIncident(id);
		}
	}

}
