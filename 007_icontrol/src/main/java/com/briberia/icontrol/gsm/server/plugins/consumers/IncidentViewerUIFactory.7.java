package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * Incident viewer UI.
 * 
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	private PluginHandle pluginHandle;

	
	private static class StateSelectionHandler implements ItemListener {
		
		private Component[] dependents;
		
		public StateSelectionHandler(Component[] components) {
			dependents = components;
		}
		
		public void itemStateChanged(ItemEvent e) {
			// Any selection other than "Yes" disables the dependents, and so does a DESELECTED
			// event. When the selection changes, the DESELECTED event for the old item arrives
			// before the SELECTED event for the new one, so the final state follows the new item.
			boolean selected = e.getStateChange() == ItemEvent.SELECTED && "Yes".equals(e.getItem());
			for (int i = 0; i < dependents.length; i++) {
				dependents[i].setEnabled(selected);
			}
		}
	}
	
	private static class GeneralView extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {
		

		private static final Logger log;
		
		private GSMServer gsm;
		private PluginHandle pluginHandle;
		
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;
		
		private TemplateManager templateMgr;
		
		private final IncidentUpdateListener dynamicUpdateListener;
		private LogViewerUtil.LogListener eventConsumer;
		private final Object eventConsumerMutex = new Object();
		
		private int resultCount;
		
		private QueryAction queryAction = new QueryAction();
		private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);
		
		private MainTable table;
		private MainTableModel tableModel;
	    private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;

		private final JLabel statusLabel = new JLabel("Ready");
		private final JProgressBar progressBar = new JProgressBar(0, 100);
		
		private JButton searchGoButton = new JButton(searchAction);
		private JTabbedPane tabbedInclusionExclusionCriteriaPane;
		
		private JTextField idField = new JTextField(7);
		private JComboBox summaryField = LogViewerUtil.createComboField();
		private JComboBox triggerField = LogViewerUtil.createComboField();
		private NumericField escField = new NumericField(2);
		private JComboBox startMinField = LogViewerUtil.createComboField();
		private JComboBox startMaxField = LogViewerUtil.createComboField();
		
		private JComboBox ackCombo = new JComboBox(STATE_LABELS);
		private JComboBox ackMinField = LogViewerUtil.createComboField();
		private JComboBox ackMaxField = LogViewerUtil.createComboField();

		private JComboBox clearCombo = new JComboBox(STATE_LABELS);
		private JComboBox clearMinField = LogViewerUtil.createComboField();
		private JComboBox clearMaxField = LogViewerUtil.createComboField();
		
		private JComboBox resolvedTimeCombo = new JComboBox(STATE_LABELS);
		private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();
		private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();

		private NumericField durationField = new NumericField(3);
		private JComboBox timeUnitCombo = new JComboBox(TimeUnit.ALL_UNITS);
		
		//Exclusion Fields
		private JTextField idFieldExcl = new JTextField(7);
		private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();
		private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();
		private NumericField escFieldExcl = new NumericField(2);
		private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();
		private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();
		
		private JComboBox ackComboExcl = new JComboBox(STATE_LABELS);
		private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();
		private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();

		private JComboBox clearComboExcl = new JComboBox(STATE_LABELS);
		private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();
		private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();
		
		private JComboBox resolvedTimeComboExcl = new JComboBox(STATE_LABELS);
		private JComboBox resolvedTimeMinFieldExcl = LogViewerUtil.createComboField();
		private JComboBox resolvedTimeMaxFieldExcl = LogViewerUtil.createComboField();

		private NumericField durationFieldExcl = new NumericField(3);
		private JComboBox timeUnitComboExcl = new JComboBox(TimeUnit.ALL_UNITS);
		
		private JPanel getDurPanel(NumericField aDurationField, JComboBox aTimeUnitCombo,NumericField aEscField){
			final int DURATION_MAX = 9999999;
			// This caps the duration field at 9999999 units of whatever unit is selected in the
			// combo.
			aDurationField.setMax(DURATION_MAX);
			JPanel durPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			durPanel.add(new JLabel("Duration of at least "));
			durPanel.add(aDurationField);
			durPanel.add(aTimeUnitCombo);
			durPanel.add(Box.createHorizontalStrut(15));
			durPanel.add(new JLabel("Escalated at least "));
			durPanel.add(aEscField);
			durPanel.add(new JLabel(" times"));
			return durPanel;
		}
		
		private JPanel getFieldPanel(JPanel aGenPanel,JPanel aTimePanel){
			final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
			JPanel genPanelWrap = new JPanel(new BorderLayout());
			genPanelWrap.setBorder(BorderFactory.createTitledBorder("General"));
			genPanelWrap.add(aGenPanel, BorderLayout.NORTH);
			
			JPanel timePanelWrap = new JPanel(new BorderLayout());
			timePanelWrap.setBorder(BorderFactory.createTitledBorder("History"));
			timePanelWrap.add(aTimePanel, BorderLayout.NORTH);
			
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.WEST;
			// With RELATIVE, each component added is placed to the right of the previous one in
			// the same row.
			constraints.gridx = GridBagConstraints.RELATIVE;
			
			JPanel fieldPanel = new JPanel();
			fieldPanel.setLayout(new GridBagLayout());
			
			constraints.insets = ZERO_INSETS;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridy = 0;
			constraints.weighty = 0;
			// General takes all extra width. History is added next with weight 0, so it keeps its
			// preferred width. The constraints object can be reused because GridBagLayout copies
			// it on add.
			constraints.weightx = 1.0;
			fieldPanel.add(genPanelWrap, constraints);
			
			constraints.weightx = 0;
			fieldPanel.add(timePanelWrap, constraints);
			
			return fieldPanel;
		}
		
		private void setupStateFields(JPanel timePanel, GridBagConstraints constraints, String section, JComboBox comboBox, Component minField, Component maxField) {
			constraints.gridwidth = 1;
			// This mutates the caller's constraints, so each call moves down one row and
			// successive state sections stack vertically.
			constraints.gridy++;
			Component[] comps = {new JLabel("between"), minField, new JLabel("and"), maxField};
			timePanel.add(new JLabel(section), constraints);
			timePanel.add(comboBox, constraints);
			for (int i = 0; i < comps.length; i++) {
				timePanel.add(comps[i], constraints);
				comps[i].setEnabled(false);
			}
			// The listener is attached before the reset below, so any selection event caused by
			// the reset runs it. The range fields were already disabled above, so they stay
			// disabled unless "Yes" ends up selected.
			comboBox.addItemListener(new StateSelectionHandler(comps));
			comboBox.setSelectedItem("");
		}
		
		private Component setupStatusBar() {
			statusLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			// The bar runs from 0 to 100 and starts at 0 with its text shown.
			progressBar.setStringPainted(true);
			LogViewerUtil.setProgressValue(progressBar, 0, 0);
			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			statusPanel.add(statusLabel, gbc);
			gbc.gridx++;
			gbc.weightx = 0.0;
			statusPanel.add(progressBar, gbc);
			return statusPanel;
		}
		
		/**
		 * Returns combo box associated with field, taken from the inclusion or
		 * the exclusion tab.
		 */
		public JComponent[] getRelatedComboBox(int modelIndex) {
            // This is read from a system property on every call. When the property is set, tab 0
            // is treated as inclusion and any other tab as exclusion.
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
				int selectedTabbed = tabbedInclusionExclusionCriteriaPane.getSelectedIndex();  
				if(selectedTabbed == 0){
					return getRelatedInclusionComboBox(modelIndex);
				} else {
					return getRelatedExclusionComboBox(modelIndex);
				}
            } else {
                return getRelatedInclusionComboBox(modelIndex);
            }
		}
		
		/**
		 * Returns combo box associated with field.
		 */
		private JComponent[] getRelatedInclusionComboBox(int modelIndex) {
			// The cases follow the model column indices used by getStringValueAt: 1 to 4 are time
			// columns, 5 is duration, 7 and 8 have no filter field. Indices 7, 8 and anything
			// above 10 return null. getRelatedExclusionComboBox must keep the same index layout.
			switch (modelIndex) {
				case 0:
					return new JComponent[]{summaryField};
				case 1:
					return new JComponent[]{startMinField, startMaxField};
				case 2:
					return new JComponent[]{ackCombo, ackMinField, ackMaxField};
				case 3:
					return new JComponent[]{resolvedTimeCombo, resolvedTimeMinField, resolvedTimeMaxField};
				case 4:
					return new JComponent[]{clearCombo, clearMinField, clearMaxField};
				case 5:
					return new JComponent[]{timeUnitCombo, durationField};
				case 6:
					return new JComponent[]{escField};
				case 7:
					return null;
				case 8:
					return null;
				case 9:
					return new JComponent[]{triggerField};
				case 10:
					return new JComponent[]{idField};
				default:
					return null;
			}
		}
		
		/**
		 * Returns combo box associated with field of the exclusion tab.
		 */
		private JComponent[] getRelatedExclusionComboBox(int modelIndex) {
			switch (modelIndex) {
				case 0:
					return new JComponent[]{summaryFieldExcl};
				case 1:
					return new JComponent[]{startMinFieldExcl, startMaxFieldExcl};
				case 2:
					return new JComponent[]{ackComboExcl, ackMinFieldExcl, ackMaxFieldExcl};
				case 3:
					return new JComponent[]{resolvedTimeComboExcl, resolvedTimeMinFieldExcl, resolvedTimeMaxFieldExcl};
				case 4:
					return new JComponent[]{clearComboExcl, clearMinFieldExcl, clearMaxFieldExcl};
				case 5:
					return new JComponent[]{timeUnitComboExcl, durationFieldExcl};
				case 6:
					return new JComponent[]{escFieldExcl};
				case 7:
					return null;
				case 8:
					return null;
				case 9:
					return new JComponent[]{triggerFieldExcl};
				case 10:
					return new JComponent[]{idFieldExcl};
				default:
					return null;
			}
		}
		
		
		private void doClickSearch() {
			// The click is queued on the event dispatch thread, so it runs after the current event
			// finishes rather than inside it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					searchGoButton.doClick();
				}
			});
		}

		
		/**
		 * Updates the incident.
		 */
		private IncidentUpdate updateIncident(Integer id, int action, Incident newData, String comment) throws Throwable {
			String user = LogViewerUtil.getPrincipalID();
			IncidentUpdate key = new IncidentUpdate();
			key.history = new IncidentHistory(action, user, comment, id);
			key.incident = newData;
			Object result = getPluginValue(key);
			if (result instanceof IncidentUpdate) {
				IncidentUpdate data = (IncidentUpdate) result;
				if (data.result instanceof Throwable) {
					throw (Throwable) data.result;
				}
			} else {
				log.error("GeneralView.updateIncident - unexpected result: " + result);
			}
			return key;
		}
		
		private void registerEventConsumer() {
			// When dynamic updates are off, any existing consumer is dropped, so no listener
			// outlives the setting.
			if (!isDynamicUpdateEnabled()) {
				deregisterEventConsumer();
				return;
			}
			synchronized(eventConsumerMutex) {
				try {
					// A clone is used so that narrowing the query to the ids currently in the
					// table does not alter the action's own query.
					IncidentQuery query = queryAction.getQueryClone();
					query.idSubset = tableModel.getKeys();
					LogViewerUtil.LogListener listener = LogViewerUtil.registerDynamicUpdates(eventConsumer, dynamicUpdateListener, query, gsm, pluginHandle, this);
					// The field is assigned only after a successful registration. On failure the
					// previous consumer is kept and the error is logged.
					eventConsumer = listener;
				} catch (Exception x) {
					log.error("registerEventConsumer - failed", x);
				}
			}
		}
		
		private void deregisterEventConsumer() {
			synchronized(eventConsumerMutex) {
				if (eventConsumer != null) {
					LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, pluginHandle);
					// Clearing the field makes repeated deregistration a no-op. It is guarded by
					// the same mutex as registration.
					eventConsumer = null;
				}
			}
		}
			
		private Object getPluginValue(Object key) throws Exception {
			return LogViewerUtil.getPluginValue(gsm, pluginHandle, key, gsmMonitor, this);
		}
		
		/**
		 * Status label work must run on the event dispatch thread. The update runs directly when
		 * already on that thread and is queued otherwise.
		 */
		private void updateRowsFoundStatus() {
			if (SwingUtilities.isEventDispatchThread()) {
				doUpdateRowsFound();
			} else {
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					doUpdateRowsFound();
				}});
			}
		}

		private void doUpdateRowsFound() {
			int rowCount = getEntryCount();
			// A mismatch between table rows and the server's result count is only logged. The
			// status is updated either way.
			if (rowCount != resultCount) {
				if (log.isInfoEnabled()) {
					log.info("doUpdateRowsFound - different counts: " + rowCount + " vs " + resultCount);
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("doUpdateRowsFound - rows=" + rowCount + ", results=" + resultCount);
				}
			}
			LogViewerUtil.updateResultStatus(!isGsmConnected(), rowCount, resultCount,
				queryAction.isCompleted(), isStopForced(), statusLabel);
		}
		
		private void updateStatus(String text) {
			LogViewerUtil.updateLabelUI(statusLabel, text);
		}
		
		private void showErrorDialog(String msg) {
			DialogUtils.showError(this, msg);
		}
		
		/**
		 * The col argument is a view index and is mapped to the model index first, so reordering
		 * columns in the view does not change which formatting branch applies. Returns null when
		 * the table is empty or the cell holds null.
		 */
		private String getStringValueAt(int row , int col, DateFormat formatter) {
			if (getEntryCount() < 1) return null;
			String result = null;
			int index = table.getColumnModel().getColumn(col).getModelIndex();
			Object value = tableModel.getValueAt(row, index);
			if (value != null) {
				if (index >= 1 && index <= 4) {
					// time columns
					result = formatter.format(value);
				} else if (index == 5) {
					result = getDurationRenderer().toString(value);
				} else if (index == 7) {
					// For model index 7 the shown cell is ignored and the text is built from model
					// column 1007. That value must be an Integer, and byteValue keeps only its low
					// 8 bits.
					value = tableModel.getValueAt(row, 1007);
					if (value != null) {
						byte state = ((Integer) value).byteValue();
						result = LogViewerUtil.getAlarmStatusString(state);
					}
				} else if (index == 8) {
					result = StatusRenderer.getStringValue(value);
				} else {
					result = value.toString();
				}
			}
			return result;
		}
		
		private void addRemainingColumns() {
			ArrayList list = new ArrayList();
			Collection visibleCols = table.getVisibleColumnIndices();
			// The loop covers model columns 0 to 10, the same range handled by
			// getRelatedInclusionComboBox. Only columns not already visible are created, and they
			// are saved in one batch.
			for (int i = 0; i < 11; i++) {
				if (!visibleCols.contains(new Integer(i))) {
					list.add(table.createColumn(i));
				}
			}
			colSettingsHandler.saveColumnsBatch(table, list);
		}
		
		public TemplateManager getTemplateMgr() {
			try {
				// The manager is created lazily and only while connected. On failure it is reset
				// to null so that a later call retries. The method returns null when disconnected
				// or when the host lookup yields null.
				if (isGsmConnected() && templateMgr == null) {
					// GSM host address
					InetAddress address = (InetAddress) LogViewerUtil.getPluginValue(gsm, null, "host", gsmMonitor, this);
					if (address != null) {
						templateMgr = new TemplateManager(gsm, address, pluginHandle);
					}
				}
			} catch (Exception x) {
				log.error("getTemplateManager - failed", x);
				templateMgr = null;
			}
			return templateMgr;
		}

		class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {
			public void addTimeZoneColumn(String headerLabel, String timeZoneFormat, TimeZone timeZone, int baseColumnIndex) {
				// baseColumnIndex indexes the BASE_COLUMN table and is not itself a model index.
				int baseColumnModelIndex = MainTableModel.BASE_COLUMN[baseColumnIndex];
				int modelIndex = tableModel.addDynamicColumn(timeZone, baseColumnModelIndex, timeZoneFormat, headerLabel);
				DateFormat pattern = LogViewerUtil.createDateFormatter(timeZoneFormat);
				LogViewerUtil.BasicTimestampRenderer basicTimestampRenderer = new LogViewerUtil.BasicTimestampRenderer(pattern);
				TableColumn tableColumn = new TableColumn(modelIndex);
				tableColumn.setCellRenderer(basicTimestampRenderer);
				tableColumn.setHeaderValue(headerLabel);
				table.addColumn(tableColumn);
			}
		}

		private class IncidentDragHandler implements CollectionTransferHandler.Exporter {
			
			private final Logger log = Logger.getLogger(IncidentDragHandler.class);
			
			public Collection getData(JComponent c) {
				MainTable table = (MainTable) c;
				IncidentUI[] incidents = table.getSelectedModelEntries();
				return Arrays.asList(incidents);
			}
			
			public void handlePostDrag(JComponent c, Collection data, int action) {
				if (log.isInfoEnabled()) {
					log.info("handlePostDrag - action=" + action + " - " + data);
				}
				// A transfer action of 0 means nothing was copied or moved, so the table is
				// refreshed only after a real drop.
				if (action != 0) {
					refreshAction.actionPerformed(null);
				}
			}
		}

		private class AddColumnAction extends AbstractAction {
			
			private static final long serialVersionUID = -7156975042666536850L;
			
			private final Logger log = Logger.getLogger(AddColumnAction.class);
			
			/** Model index of the column to add; negative adds all remaining columns. */
			private int activeColumn = -1;
			
			public AddColumnAction(MainTable table, String name, int col) {
				super(name);
				setActiveColumn(col);
			}
			
			public int getActiveColumn() {
				return activeColumn;
			}
			
			public void setActiveColumn(int column) {
				activeColumn = column;
			}
			
			public void actionPerformed(ActionEvent e) {
				try {
					doAddColumn();
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}
			
			private void doAddColumn() {
				if (log.isInfoEnabled()) {
					log.info("doAddColumn - " + getActiveColumn());
				}
				int col = getActiveColumn();
				// A negative column means "add all remaining columns". The default of -1 therefore
				// behaves that way.
				if (col < 0) {
					addRemainingColumns();
				} else {
					table.addColumn(table.createColumn(col));
				}
			}
		}

		private class DetailAction extends AbstractAction {
			
			private static final long serialVersionUID = -4830510799014676413L;
			
			private final Logger log = Logger.getLogger(DetailAction.class);
			
			public DetailAction() {
				super("View details...");
			}
			
			public void actionPerformed(ActionEvent e) {
				try {
					showDetails();
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
					showErrorDialog("Failed to show details.");
				}
			}
		}
	}
}
