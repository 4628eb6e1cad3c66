package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.TimeUnit;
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
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {
	private final static Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

	private PluginHandle pluginHandle;

	
	// Enables the dependent components only while "Yes" is selected
	private static class StateSelectionHandler implements ItemListener {
		private Component[] dependents;

		public StateSelectionHandler(Component[] components) {
			dependents = components;
		}

		public void itemStateChanged(ItemEvent e) {
			// A combo change sends DESELECTED for the old item and then SELECTED for the new one.
			// The second event decides the final state, so any deselect disables.
			boolean selected = e.getStateChange() == ItemEvent.SELECTED && "Yes".equals(e.getItem());
			for (int i = 0; i < dependents.length; i++)
				dependents[i].setEnabled(selected);
		}
	} // class StateSelectionHandler

	
	private static class GeneralView extends JPanel
			implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {
		private final static Logger log = Logger.getLogger(GeneralView.class);

		private GSMServer gsm;
		private PluginHandle pluginHandle;
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;
		private final IncidentUpdateListener dynamicUpdateListener;
		private LogViewerUtil.LogListener eventConsumer;
		private final Object eventConsumerMutex = new Object();
		
		private SearchAction searchAction = new SearchAction();
		private QueryAction queryAction = new QueryAction();

		private MainTable table;
		private MainTableModel tableModel;
		private final JLabel statusLabel = new JLabel("Ready");
		private final JProgressBar progressBar = new JProgressBar(0, 100);
		
		private JButton searchGoButton = new JButton(searchAction);
		
	    private JButton nextButton;
	    private JButton nextPeriodButton;
	    
	    private JButton previousButton;

	    //Filters: main panel with the inclusion ones
	    private JTabbedPane tabbedInclusionExclusionCriteriaPane;
		
		private JTextField idField = new JTextField(7);
		private JComboBox summaryField = LogViewerUtil.createComboField();
		private JComboBox triggerField = LogViewerUtil.createComboField();
		private NumericField escField = new NumericField(2);
		private NumericField occurencesField = new NumericField(2);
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

		//Filters: exclusion panel
		private JTextField idFieldExcl = new JTextField(7);
		private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();
			
		private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();
		private NumericField escFieldExcl = new NumericField(2);
		private NumericField occurencesFieldExcl = new NumericField(2);
		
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
		
		private boolean queryTimeout = false;
		private final LinkedList previousTimestampsBoundaries = new LinkedList();
		private final LinkedList queryTimestampsBoundaries = new LinkedList();
				
		private long searchDuration;

		// ---------------------------------------------------------------------------------------

		private JComponent createNextPeriodButton() {
			nextPeriodButton = new JButton();
			nextPeriodButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/clock_go.png")));
			nextPeriodButton.setEnabled(false);
			nextPeriodButton.setMargin(new Insets(0, 0, 0, 0));
			nextPeriodButton.setToolTipText("Retrieve results for the next time interval");

			nextPeriodButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						long now = System.currentTimeMillis();
						Long minTime = LogViewerUtil.filterSearchTime(startMinField, now);
						Long maxTime = LogViewerUtil.filterSearchTime(startMaxField, now);
						
						// if no minimum time was set, use the default search start
						if (minTime == null) {
							startMinField.setSelectedItem(getSearchMinTimeText());
							minTime = LogViewerUtil.filterSearchTime(startMinField, now);
						}

						// if no maximum time was set, use 'now'
						if (maxTime == null)
								maxTime = new Long(now);
						
						// The interval being left is saved before the fields are rewritten, so the
						// previous button can restore it.
						previousTimestampsBoundaries.add( new LogViewerUtil.TimestampBondary(minTime, maxTime));

						long diffTime = 0;
						// diff is the length of the current window; the next window has the same
						// length. For example, 10:00 to 12:00 gives 2 h, so the next search covers
						// 08:00 to 10:00.
						long diff = maxTime.longValue() - minTime.longValue();
						if (diff > 0){
							diffTime = diff;//ok, everything is set, there is a time interval used
						}
						else{
							// minTime is not before maxTime, so, reset minTime
							startMinField.setSelectedItem(getSearchMinTimeText());
							// The default start is measured back from maxTime rather than from
							// now, so the interval ends where the user's search ended.
							minTime = LogViewerUtil.filterSearchTime(startMinField, maxTime.longValue());
							diffTime = maxTime.longValue() - minTime.longValue();
						}
						
						String toTimestamp = null; String fromTimestamp = null;
						DateFormat preferredTimestampFormatter = LogViewerUtil.getPreferredTimestampFormatter();
						// After a timeout, the last query's upper bound is kept and only the start
						// moves to minTime, instead of stepping a whole window back.
						if (queryTimeout){//last query has timeouted
							if (queryTimestampsBoundaries != null){
								//do the same as the last query.. changing the minTime
								
								LogViewerUtil.TimestampBondary lastQuery = (LogViewerUtil.TimestampBondary) queryTimestampsBoundaries.getLast();
								toTimestamp = lastQuery.getMaxTimestamp();
								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(minTime.longValue());
								fromTimestamp = preferredTimestampFormatter.format(cal.getTime());
							}
						}
						else{//just grab the adjacent earlier time interval with the same length
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(minTime.longValue());
							toTimestamp = preferredTimestampFormatter.format(cal.getTime());
							Calendar calFrom = Calendar.getInstance();
							calFrom.setTimeInMillis(cal.getTimeInMillis()-diffTime);
							fromTimestamp = preferredTimestampFormatter.format(calFrom.getTime()); 
						}

						startMinField.setSelectedItem(fromTimestamp);
						startMaxField.setSelectedItem(toTimestamp);
						searchAction.doSearch(e);

					} catch (Exception x) {
						// Validation errors show the rejected text in the status bar. Any other
						// exception, including an empty boundary list, gives a generic message.
						if (x instanceof LogViewerUtil.ValidationException)
							updateStatus("Invalid search value: \""+ ((LogViewerUtil.ValidationException)x).getErrorValue() + '"');
						else
							updateStatus("Invalid search criteria.");
						log.warn("createNextPeriodButton - invalid search: ", x);
					}
				}
			});
			return nextPeriodButton;
		}

		/** modelColIndex -> viewColIndex */
		public int toView(JTable table, int mColIndex) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				TableColumn col = table.getColumnModel().getColumn(c);
				if (col.getModelIndex() == mColIndex)
					return c;
			}
			return -1;
		}
		
		private JComponent createNextPageButton() {
			nextButton = new JButton();
	        nextButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/arrow_down.png")));
	        nextButton.setEnabled(false);
	        nextButton.setMargin(new Insets(0, 0, 0, 0));

			nextButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int maxTotal = LogViewerUtil.getMaxResults();
					
					int count = tableModel.getRowCount();
					// Paging only happens when the page is full. A shorter result means there is
					// nothing more in the range.
					if (count >= maxTotal) {
						try {
							long now = System.currentTimeMillis();
							Long minTime = LogViewerUtil.filterSearchTime(startMinField, now);
							Long maxTime = LogViewerUtil.filterSearchTime(startMaxField, now);

							// if no minimum time was set, start from first
							// incident
							if (minTime == null){
								// model column 1 holds the timestamp
								int col = toView(table, 1);
								Object value = table.getValueAt(0, col);
								TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();
								// The renderer turns the cell value into the text form the start
								// combo parses. Without it, filterSearchTime would get the raw
								// cell value.
								if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer){
									value = ((LogViewerUtil.TimestampRenderer)tableCellRenderer).getValue(value);
								}
								startMinField.setSelectedItem(value);
								
								minTime = LogViewerUtil.filterSearchTime(startMinField, now);
							}								

							// if no maximum time was set, use 'now'
							if (maxTime == null)
								maxTime = new Long(now);
							
							previousTimestampsBoundaries.add( new LogViewerUtil.TimestampBondary(minTime, maxTime));
														
							//reset minTime and maxTime
							int col = toView(table, 1);
							// The last row of a full page (index maxTotal-1) becomes the new
							// start, and the old upper bound is kept. The next query starts from
							// where this page ended.
							Object value = table.getValueAt(maxTotal-1, col);
							TableCellRenderer tableCellRenderer = table.getColumnModel().getColumn(col).getCellRenderer();
							if (tableCellRenderer instanceof LogViewerUtil.TimestampRenderer){
								value = ((LogViewerUtil.TimestampRenderer)tableCellRenderer).getValue(value);
							}
							
							DateFormat preferredTimestampFormatter = LogViewerUtil.getPreferredTimestampFormatter();
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(maxTime.longValue());
							String fromTimestamp = preferredTimestampFormatter.format(cal.getTime());
							
							startMinField.setSelectedItem(value);
							startMaxField.setSelectedItem(fromTimestamp);
							searchAction.doSearch(e);

						} catch (Exception x) {
							if (x instanceof LogViewerUtil.ValidationException)
								updateStatus("Invalid search value: \""+ ((LogViewerUtil.ValidationException)x).getErrorValue() + '"');
							else
								updateStatus("Invalid search criteria.");
							log.warn("createNextPageButton - invalid search: ", x);
						}
					}			
				}
			});
	        return nextButton;
		}

		private JComponent createPreviousPageButton() {
        	        
			previousButton = new JButton();
	        previousButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/arrow_up.png")));
	        previousButton.setEnabled(false);
	        previousButton.setMargin(new Insets(0, 0, 0, 0));
	        previousButton.setToolTipText("Retrieve previous result set");

			previousButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Boundaries are popped last-in-first-out, so repeated presses walk back
					// through earlier searches in order. An empty list does nothing.
					if (previousTimestampsBoundaries.size() > 0){
						LogViewerUtil.TimestampBondary timeStampBondary = (LogViewerUtil.TimestampBondary) previousTimestampsBoundaries.removeLast();
						
						startMinField.setSelectedItem(timeStampBondary.getMinTimestamp());
						startMaxField.setSelectedItem(timeStampBondary.getMaxTimestamp());
						searchAction.doSearch(e);
					}
				}
			});
			
			return previousButton;
        	
		}	
		
		private long getStepSize() {
			// 60 * 60 * 1000 = 3,600,000 ms, one hour. The system property overrides it, and only
			// a different value is logged.
			final long defaultValue = 60 * 60 * 1000;
			long value = Long.getLong("icontrol.logviewer.search.stepSize", defaultValue );
			if (value != defaultValue)
				log.info("getStepSize - custom stepSize: " + value);
			return value;
		}
		
		private void resetProgressBar() {	
	 		final boolean hideDuration = Boolean.getBoolean("icontrol.logviewer.search.hideDuration");
			final String text;
			
			if (hideDuration) 
				text = null;
		 	else {			
				// Rounds to whole seconds: 1499 ms shows "1 seconds", 1500 ms shows "2 seconds".
				long secs = Math.round(searchDuration / 1000.0);				
				text = secs + " seconds";  
			}
				
			// The text is computed before the thread starts, so it uses searchDuration as it is
			// now. The 100 ms pause runs off the event thread, then the bar is changed on the
			// event thread.
			ThreadPool.start( new Runnable() {
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException x) {
						log.warn("resetProgressBar.run - sleep failed", x);
					} 
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							LogViewerUtil.setProgressValue(progressBar, 0, 0);
							if (text != null)
								progressBar.setString(text);
						}
					}); 
				} 
			}, "Reset log viewer's progress bar");
		}
		

		
		
		// ---------------------------------------------------------------------------------------
		
		private void setupStateFields(JPanel timePanel, GridBagConstraints constraints, String section, JComboBox selector, Component minField, Component maxField) {
			// Each call fills the next grid row: label, selector, then the four range components.
			constraints.gridwidth = 1;
			++constraints.gridy;
			
			Component comps[] = new Component[] {
					new JLabel("between"),
					minField,
					new JLabel("and"),
					maxField
			};

			timePanel.add(new JLabel(section), constraints);
			timePanel.add(selector, constraints);
			for (int i = 0; i < comps.length; i++) {
				timePanel.add(comps[i], constraints);
				// The range components start disabled and are enabled only by the handler added
				// below.
				comps[i].setEnabled(false);
			}

			// The listener is attached before the initial selection so the handler also sees that
			// first change.
			selector.addItemListener(new StateSelectionHandler(comps));
			selector.setSelectedItem("");
		}
		
		private Component setupStatusBar() {
			statusLabel.setAlignmentX(CENTER_ALIGNMENT);

			progressBar.setStringPainted(true);
			LogViewerUtil.setProgressValue(progressBar, 0, 0);
			
			JPanel panelTime = new JPanel(new GridLayout(1,0,0,0));
			panelTime.add(createPreviousPageButton());
			panelTime.add(createNextPageButton());
			panelTime.add(createNextPeriodButton());
			
			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			
			gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 0;
			statusPanel.add(panelTime, gbc);
			
			// Only the status label has weight, so it takes the extra width and the buttons and
			// progress bar keep their preferred size.
			gbc.gridx = 1; gbc.gridy= 0; gbc.weightx = 1.0;
			statusPanel.add(statusLabel, gbc);
			gbc.gridx ++; gbc.weightx = 0.0;
			statusPanel.add(progressBar, gbc);
			
			return statusPanel;
		}

		// to return the combo boxes related with the passed column
		public JComponent[] getRelatedComboBox(int modelIndex) {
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
		
		private JComponent[] getRelatedInclusionComboBox(int modelIndex) {
			// Keyed by model column index. Columns 7, 8 and unknown indexes return null, so
			// callers must check for null.
			switch(modelIndex){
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
				
			case 11:
				return new JComponent[]{occurencesField};
				
			default:
				return null;
			}
		}
		
		private JComponent[] getRelatedExclusionComboBox(int modelIndex) {
			// Must stay index-for-index in step with the inclusion mapping above.
			switch(modelIndex){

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
				
			case 11:
				return new JComponent[]{occurencesFieldExcl};
				
			default:
				return null;
			}
		}
		// ---------------------------------------------------------------------------------------
		
		
		
		private void doClickSearch() {
			// doClick runs later on the event thread and triggers the search action just as a user
			// press would.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					searchGoButton.doClick();
				}
			});
		}
				
		/**
		 * Returns the request that was sent, not the server's reply. A Throwable in the reply's
		 * result is rethrown to the caller.
		 */
		private IncidentUpdate updateIncident(Integer id, int action, Incident newData, String comment) throws Throwable  {
			String user = LogViewerUtil.getPrincipalID();

			IncidentUpdate key = new IncidentUpdate();
			key.history = new IncidentHistory(action, user, comment, id);
			key.incident = newData;

			Object result = getPluginValue(key);
			if (result instanceof IncidentUpdate) {
				IncidentUpdate data = (IncidentUpdate) result;
				// The updated rows are not applied here; they arrive through the event consumer.
				if (data.result instanceof Throwable)
					throw (Throwable) data.result;
				
				//they'll be received by the event consumer
				
			}
			else
				log.error("GeneralView.updateIncident - unexpected result: " + result);
			return key;
		}
		
		private void registerEventConsumer() {
			// With dynamic updates off, an existing subscription is dropped instead of left
			// running.
			if (! isDynamicUpdateEnabled()) {
				deregisterEventConsumer();
				return;
			}
			
			synchronized (eventConsumerMutex) {
				try {
					IncidentQuery query = queryAction.getQueryClone();
					// The subscription is limited to the keys currently in the table, so only
					// displayed incidents are followed. It must be re-registered whenever the rows
					// change.
					query.idSubset = tableModel.getKeys();
					// The previous consumer is handed over so it can be replaced rather than
					// duplicated. Failures are only logged.
					eventConsumer = LogViewerUtil.registerDynamicUpdates(eventConsumer, dynamicUpdateListener, query, this, this);
				} catch (Exception x) {
					log.error("registerEventConsumer - failed", x);
				}
			}
		}
		
		private void deregisterEventConsumer() {
			synchronized (eventConsumerMutex) {
				// Without a server handle nothing is deregistered and the consumer reference is
				// kept.
				if (eventConsumer != null && gsm != null) {
					LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, pluginHandle);
					eventConsumer = null;
				}
			}
		}
				
		
		// ---------------------------------------------------------------------------------------
		private Object getPluginValue(Object key) throws Exception {
			return LogViewerUtil.getPluginValue(gsm, pluginHandle, key, gsmMonitor, this);
		}
		
		// ---------------------------------------------------------------------------------------
		private void updateRowsFoundStatus() {
			// The status label is a Swing component, so it is updated on the event thread
			// whichever thread calls this.
			if (SwingUtilities.isEventDispatchThread())
				doUpdateRowsFound();
			else
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doUpdateRowsFound();
					}
				});
		}
		
		private void doUpdateRowsFound() {
			int rowCount = table.getRowCount();
			LogViewerUtil.updateResultStatus( ! isGsmConnected(),  rowCount,  queryAction.isCompleted(), isStopForced(), statusLabel);
		}

		// ---------------------------------------------------------------------------------------
		private void updateStatus(String text) {
			LogViewerUtil.updateLabelUI(statusLabel, text);
		}

		private void showErrorDialog(String msg) {
			DialogUtils.showError(this, msg);
		}		
			
	} // class GeneralView
	
} // class IncidentViewerUIFactory
