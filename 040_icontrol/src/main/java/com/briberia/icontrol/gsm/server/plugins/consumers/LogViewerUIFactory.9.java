package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import foxtrot.Task;
import foxtrot.Worker;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

    /** Special value indicating the "any/none" option for alarm level **/
    private static final Integer ALARM_LEVEL_ANY = new Integer(-99);

    private String longID;

    class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {

        private GSMServer gsm;

        private final JProgressBar progressBar = new JProgressBar(0, 100);

        private final LogTableModel tableModel;
        /**
         * Volatile so that a stop requested from another thread is seen by the page loop in
         * doQuery without locking.
         */
        private volatile boolean shouldStop = false;

        /**
         * The total number of rows found by the current query (if completed) or by the previous query.
         * This value is never less than the table's row count after a query.
         * @see #updateRowsFoundStatus()
         */
        private int resultCount;

        private QueryAction queryAction = new QueryAction();

        private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();

        private ResetAllAction resetAllAction = new ResetAllAction(this);

		private DynamicUpdateManager dynamicUpdateManager;

        private boolean isSearchDone;

        private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();
        private final JComboBox searchMinTime;
        private final JComboBox searchMaxTime;
        private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);
        /**
         * longID is read once, when this component is constructed, so reassigning it later does
         * not reach this combo or its exclude twin.
         */
        private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);
        private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
        private final JComboBox searchPathField = LogViewerUtil.createComboField();
        private final JComboBox searchUserField = LogViewerUtil.createComboField();
        private final JComboBox searchPreviousState = new JComboBox(ALARM_STATUS_CHOICES);
        private final JComboBox searchNextState = new JComboBox(ALARM_STATUS_CHOICES);
        private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();

        private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

        // "Exclude" group
        private final JComboBox searchMinTimeExcl;
        private final JComboBox searchMaxTimeExcl;
        private final JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);
        private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField(longID);
        private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchUserFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
        private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
        private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField();

        private final JButton searchGoButton = new JButton(searchAction);
        private final JButton refreshButton = new JButton(refreshAction);
        private final JButton deleteButton;

        private JTextField deviceURIField;
        private JTextField deviceClassField;
        private JTextField devicePathField;

        private StoredQueryHelper queryHelper = new StoredQueryHelper();

        private JButton goQueryButton;


        class SearchAction extends AbstractAction implements LogViewerUtil.QueryBuilder {

            private static final long serialVersionUID = -2258764432225234935L;

            private final Logger log = Logger.getLogger(SearchAction.class);

            StringBuffer conditions = null;

            public SearchAction() {
                super("Search", new ImageIcon(LogViewerUIFactory.this.getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
            }

            /**
             * Runtime failures are only logged here; the status line is updated by the builders
             * and the query action, not by this handler.
             */
            public void actionPerformed(ActionEvent e) {
                try {
                    doSearch(e);
                } catch (RuntimeException x) {

                    log.error("actionPerformed - failed", x);
                }
            }

            private void doSearch(ActionEvent e) {
                // The exclude and metadata queries are attached only to a valid include query.
                // When validation fails, null is passed on and executeQuery marks the action
                // invalid, so nothing runs.
                EventQuery q = (EventQuery)buildQuery();
                if (q != null) {
                    q.eventQuery=(EventQuery)buildQueryExcl();
                    q.metaDataQuery=(MetaDataQuery)buildMetaDataQuery();
                }
                executeQuery(q);
            }

            /**
             * Build a Query based on the provided search criteria. Do not alter the current
             * query (if any) or perform the search.
             */
            public BaseQuery buildQuery() {

                EventQuery query = new EventQuery();

                try {

                    // set date range
                    long now = System.currentTimeMillis(); // GMT
                    query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTime, now);
                    query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTime, now);

                    // The device URI combo is cleared before the text loop reads it, so in
                    // sub-alarm context the parent alarm ID is the only device restriction
                    // applied.
                    if (isSubAlarmContextual()) {
                         // restrict the search to the sub-alarms of this alarm
                         query.parentAlarm = longID;
                         searchDeviceURIField.setSelectedItem("");
                    }

                    // set String values
                    String [] names = EventQuery.TEXT_ATTRIBUTES;
                    // Index-aligned with EventQuery.TEXT_ATTRIBUTES. A null slot leaves that
                    // attribute unset. Reordering either list silently sends a field's text under
                    // another attribute name.
                    JComponent [] fields = {
                            searchAlarmURIField,
                            searchAlarmNameField,
                            searchDeviceURIField,
                            searchUserField,
                            searchPathField,
                            null,
                            searchExtraInfoField
                          };

                    for (int i = 0; i < names.length; i++) {
						if (fields[i] != null) {
							String value = LogViewerUtil.filterSearchField(fields[i]);
							query.setFieldValue(names[i], value);
						}
					}

                    // set numeric values
                    names = EventQuery.INTEGER_ATTRIBUTES;
                    // Index-aligned with EventQuery.INTEGER_ATTRIBUTES: event type, previous
                    // state, next state.
                    JComboBox [] combos = {
                            searchEventType,
                            searchPreviousState,
                            searchNextState
                          } ;
                    for (int i = 0; i < combos.length; i++) {
                        Object value = combos[i].getSelectedItem();
                        // The event type is always copied, even when it holds the "any" sentinel.
                        // The two state combos are copied only when a real state is chosen.
                        if (combos[i] == (searchEventType) || !ALARM_LEVEL_ANY.equals(value)) {
                            query.setFieldValue(names[i], value);
                        }
                    }
                } catch (Exception x) {
                    // Any failure turns the whole query into null, so one bad field blocks the
                    // search rather than being dropped.
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" +
                            ((LogViewerUtil.ValidationException) x).getErrorValue() + "\"");
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                return query;
            }
            /** {@inheritDoc}  */
            public BaseQuery buildMetaDataQuery(){
            	MetaDataQuery query = new MetaDataQuery();

            	try {

                    // set String values
                    String [] names = MetaDataQuery.TEXT_ATTRIBUTES;
                    // Index-aligned with MetaDataQuery.TEXT_ATTRIBUTES; null slots leave those
                    // attributes unset. The device URI combo feeds both this query and the event
                    // query.
                    JComponent [] fields = {
                    		searchDeviceURIField,
                    		searchDeviceClassField,
                    		searchDeviceLabel,
                    		searchDeviceShortLabel,
                    		searchDeviceSourceID,
                    		searchDeviceComments,
                    		searchDeviceFrame,
                    		null,
                    		searchDeviceSlot,
                    		null
                          };
                    for (int i = 0; i < names.length; i++) {
                    	if (fields[i] != null) {
							String value = LogViewerUtil.filterSearchField(fields[i]);
							query.setFieldValue(names[i], value);
                    	}
					}
          } catch (Exception x) {
              if (x instanceof LogViewerUtil.ValidationException) {
                  updateStatus("Invalid search value: \"" +
                      ((LogViewerUtil.ValidationException) x).getErrorValue() + "\"");
              } else {
                  updateStatus("Invalid search criteria.");
              }
              log.warn("buildQuery - invalid search: " + query, x);
              query = null;
          }

	return query;
}
        /**
         * Excluding criteria builder
         */

        public BaseQuery buildQueryExcl() {

            EventQuery query = new EventQuery();

            try {

                // set date range
                long now = System.currentTimeMillis(); // GMT
                query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTimeExcl, now);
                query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTimeExcl, now);

                // The same sub-alarm restriction is applied to the exclude query, and its device
                // URI combo is cleared before it is read.
                if (isSubAlarmContextual()) {
                    // restrict the search to the sub-alarms of this alarm
                    query.parentAlarm = longID;
                    searchDeviceURIFieldExcl.setSelectedItem("");
                }

                // set String values
                String [] names = EventQuery.TEXT_ATTRIBUTES;
                // Index-aligned with EventQuery.TEXT_ATTRIBUTES, like the include list.
                JComponent [] fields = {
                        searchAlarmURIFieldExcl,
                        searchAlarmNameFieldExcl,
                        searchDeviceURIFieldExcl,
                        searchDeviceClassFieldExcl,
                        searchUserFieldExcl,
                        searchPathFieldExcl,
                        null,
                        searchExtraInfoFieldExcl
                      };

                for (int i = 0; i < names.length; i++) {
					if (fields[i] != null) {
						String value = LogViewerUtil.filterSearchField(fields[i]);
						query.setFieldValue(names[i], value);
					}
				}

                // set numeric values
                names = EventQuery.INTEGER_ATTRIBUTES;
                JComboBox [] combos = {
                        searchEventTypeExcl,
                        searchPreviousStateExcl,
                        searchNextStateExcl
                      } ;
                for (int i = 0; i < combos.length; i++) {
                    Object value = combos[i].getSelectedItem();
                    // Same rule as the include query: event type always, states only when not the
                    // "any" sentinel.
                    if (combos[i] == (searchEventTypeExcl) || !ALARM_LEVEL_ANY.equals(value)) {
                        query.setFieldValue(names[i], value);
                    }
                }

            } catch (Exception x) {
                if (x instanceof LogViewerUtil.ValidationException) {
                    updateStatus("Invalid search value: \"" +
                        ((LogViewerUtil.ValidationException) x).getErrorValue() + "\"");
                } else {
                    updateStatus("Invalid search criteria.");
                }
                log.warn("buildQuery - invalid search: " + query, x);
                query = null;
            }
            return query;
        }


        /**
         * Execute the provided query through the query action and, after the first search,
         * trigger the dynamic update manager on success.
         * @return true if the query completed successfully; false if the query is invalid
         * or the query failed
         */
        public boolean executeQuery(EventQuery q) {
            boolean success = false;
            queryAction.setQuery(q);
            queryAction.setValid(q != null);
            if (queryAction.isValid()) {
                success = queryAction.execute();
            }
            // The first search only enables the auto-update option. The dynamic update manager
            // runs only on later searches, and only when they succeed.
            if (!isSearchDone) {
                isSearchDone = true;
                refreshAutoUpdateOption();
            } else if (success) {
            	dynamicUpdateManager.execute();
            }

            return success;
        }
        }

        /**
         * Manages the execution of queries.
         */
        private class QueryAction extends AbstractAction {

            private static final long serialVersionUID = 6202184298157887894L;

            private final Logger log = Logger.getLogger(QueryAction.class);
            private final int defaultPageSize = LogViewerUtil.getDefaultPageSize();
            private EventQuery currentQuery;
            private boolean valid = true;
            private boolean completed = true;

            public QueryAction() {
                super("Query");
            }

            /** {@inheritDoc}  */
            public void actionPerformed(ActionEvent e) {
                execute();
            }

            /**
             * Run doQuery, updating the status and the controls.
             * @return true if the query completed successfully;
             * otherwise the query was skipped or failed
             */
            public boolean execute() {
                if (gsm == null) {
                    log.warn("execute - lost GSM - skipped");
                    return false;
                }
                if (!isValid()) {
                    log.warn("execute - skipped invalid query");
                    return false;
                }
                boolean success = false;
                try {
                    // Disabling the controls first keeps a second search from starting while this
                    // one runs. The finally block re-enables them on every path.
                    setCompleted(false);
                    setStopEnabled(true);
                    // Cleared before the query so that a stop left over from the previous search
                    // does not end this one at once.
                    shouldStop = false;
                    timestampRenderer.reloadFormatter();
                    updateStatus("Searching...");
                    QueryResult result = doQuery();
                    // A null result means the count reply was not a QueryResult; no rows were
                    // loaded.
                    if (result == null) {
                        log.error("execute - result is null");
                    } else {
                        Throwable x = result.getException();
                        if (x != null) {
                            // server exception
                            updateStatus("A remote exception has occurred: " + x);
                            log.warn("execute - remote exception", x);
                        } else {
                            // success
                            success = true;
                        }
                    }
                } catch (Exception x) {
                    log.error("actionPerformed - failed", x);
                    updateStatus("An exception has occurred: " + x);
                } finally {
                    // Always runs, so the buttons and progress bar are restored even after a
                    // failure. The row count is shown only on success, because otherwise the
                    // status already holds the error text.
                    setCompleted(true);
                    setStopEnabled(false);
                    LogViewerUtil.setProgressValue(progressBar, 0, 0);
                    if (success) {
                        updateRowsFoundStatus();
                    } // else the error has already been reported in the status
                }
                // Runs after both success and failure.
                loadComboPresets();
                return success;
            }

            /**
             *
             * @return true if the query already executed or if it was not yet started
             */
            public boolean isCompleted() {
                return completed;
            }

            private void setCompleted(boolean completed) {
                this.completed = completed;
                setStopEnabled(!completed);
                // While the GSM is disconnected, the buttons keep whatever state they had; only
                // the completed flag and the stop control change.
                if (isGsmConnected()) {
		                searchGoButton.setEnabled(completed);
		                refreshButton.setEnabled(completed);
		                deleteButton.setEnabled(completed);
		                fileSaveAsAction.setEnabled(completed);
		                resetAllAction.setEnabled(completed);
		                if (goQueryButton != null)
		                   goQueryButton.setEnabled(completed);

                }

            }

            /**
             *
             * @return true if the query is ready to be executed
             */
            public boolean isValid() {
                return valid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            /**
             * Returns a copy of the current query.
             */
            private EventQuery getQueryClone() throws CloneNotSupportedException {
                // Works on a copy, so the client constraints added below never change the query
                // kept in currentQuery.
                return (EventQuery)getQuery().clone();
            }

            /**
             * Returns a copy of the current query, with the necessary constraints added
             * by the client.
             */
            public EventQuery getClientQuery() throws CloneNotSupportedException {
                return addExternalConstraints(getQueryClone());
            }

            /**
             * @return the current query, created if none is set
             */
            public EventQuery getQuery() {
                // Never returns null. A fresh query is created on demand, which lets
                // getClientQuery clone it even after setQuery(null).
                if (currentQuery == null) {
                    currentQuery = new EventQuery();
                }
                return currentQuery;
            }

            /**
             * Set the current query which is served by this action.
             */
            protected void setQuery(EventQuery query) {
                currentQuery = query;
            }

            /** @return the query with the necessary constraints added by the client */
            private EventQuery addExternalConstraints(EventQuery q) {
                // The old and new modes are both pinned to the client's current operating mode.
                q.oldMode = new Integer(AlarmHelper.getClientOpMode());
                q.newMode = q.oldMode;
                return q;
            }

            /**
             * Count the number of rows which match the current query, then fetch them page by page
             * into the table model, up to {@link LogViewerUtil#getMaxResults()} rows.
             * Stops when a stop is forced or if any remote exception is caught (on either the
             * count query or an intermediate data query).
             * @return a QueryResult representing the last result received, or null if none
             */
            private QueryResult doQuery() throws Exception {
                QueryResult result = null;
                EventQuery q = getClientQuery();
                if (log.isInfoEnabled()) {
                    log.info("doQuery - q: " + q);
                }
                // The table model is held for the whole count and every page fetch, so other users
                // of the model never see a partly loaded result.
                synchronized (tableModel) {
                    // prepare table model for data
                    tableModel.contextual = isContextual();
                    tableModel.contextEntry = null;

                    int total = -1;
                    // A query by ID skips the count round trip and expects one row.
                    if (q.id != null) {
                        // single result by ID
                        total = 1;
                    } else {
                        // initial totcount query
                        q.counting = true;
                        Object value = getPluginValue(q);
                        if (value instanceof QueryResult) {
                            result = (QueryResult)value;
                            // A failed count leaves total at -1. No pages are fetched and the
                            // table keeps its previous rows, while the failed result is returned
                            // for execute to report.
                            if (result != null && !result.hasException()) {
                                total = result.getTotalCount();
                            }
                        } else {
                            log.warn("doQuery - unexpected result: " + value);
                        }
                    }
                    if (total > -1) {
                        q.counting = false;
                        q.firstRow = 0;
                        // resultCount keeps the full server total even when fewer rows are loaded.
                        // For example, 5000 matches with a result cap of 1000 gives resultCount
                        // 5000 and 1000 table rows.
                        resultCount = total;
                        tableModel.clearData();
                        // Only up to the result cap is fetched and shown on the progress bar.
                        total = Math.min(LogViewerUtil.getMaxResults(), total);
                        LogViewerUtil.setProgressValue(progressBar, 0, total);
                        // multiple paged queries
                        // q.maxRows is the page size, capped by the remaining rows
                        while (q.firstRow < total && !isStopForced()) {
                            q.maxRows = getPageSize(q.firstRow, total);
                            // A zero page size would never advance firstRow, so the loop ends here
                            // instead.
                            if (q.maxRows < 1) {
                                break;
                            }
                            // The bar is moved to the end of the page before it is fetched, so it
                            // shows the rows being requested.
                            progressBar.setValue(q.firstRow + q.maxRows);
                            // A null or failed page ends paging. Rows already added stay in the
                            // table, and the failed result is returned.
                            if ((result = (QueryResult)getPluginValue(q)) == null) {
                                break;
                            } else if (result.hasException()) {
                                break;
                            }
                            tableModel.addEventData(result.getResultList());
                            q.firstRow += q.maxRows;
                        }
                    }
                    // Keeps the documented rule that resultCount is never below the table's row
                    // count.
                    if (resultCount < tableModel.getRowCount()) {
                        // adjust local row count
                        resultCount = tableModel.getRowCount();
                    }
                    if (isContextual() && deviceClassField != null) {
                        // The context update is handed to a foxtrot Worker task, which runs it off
                        // the event thread while the caller waits with events still dispatched.
                        // The GSM lookup in displayContextInfo therefore does not freeze the UI.
                        Worker.post(new Task() {
                            public Object run() throws Exception {
                            	displayContextInfo(tableModel.contextEntry);
                                return null;
                            }
                        });
                    }
                }
                return result;
            }

            /** Update the alarm context information **/
            private void displayContextInfo(Object [] context) {
                // The fields are filled only when a device class is found. If both sources fail,
                // the previous texts stay unchanged.
                String clazz = null;
                String uri = null;
                String path = null;
                if (context != null) {
                    // Slots 1, 2 and 5 of the context entry are read as device class, device URI
                    // and path.
                    clazz = (String) context[1];
                    uri = (String) context[2];
                    path = (String) context[5];
                } else {
                    try {
                        // With no context entry, the alarm named by longID is asked from the GSM,
                        // and only the first returned status is used. A malformed longID throws
                        // URISyntaxException here, which is logged and leaves the fields
                        // unchanged.
                        AlarmDescriptor desc = new AlarmDescriptorImpl(new URI(longID));
                        AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, new AlarmDescriptor [] {desc}, null);
                        Alarm a = result.currentStatus[0];
                        if (a != null) {
                            clazz = makeNonNullString(a.getDescriptor().getDeviceClass());
                            uri = makeNonNullString(a.getDescriptor().getDeviceURI());
                            path = makeNonNullString(AlarmImpl.pathToString(a.getDescriptor().getPath()));
                        }
                    } catch (Exception x) {
                        log.warn("displayContextInfo - failed to get status from GSM", x);
                    }
                }if (clazz != null) {
					deviceClassField.setText(clazz);
					deviceURIField.setText(uri);
					devicePathField.setText(path);
				}
            }


            /**
             * Return the specified remaining row count or the default limit, whichever is smaller.
             */
            private int getPageSize(int currentRow, int total) {
                // Example: total 250, currentRow 200 gives remainder 50, so the page size is
                // min(defaultPageSize, 50).
                int remainder = total - currentRow;
                // A negative remainder is clamped to zero, which makes the page loop stop.
                if (remainder < 0) {
                    log.warn("getPageSize - unexpected remainder: " + remainder);
                    remainder = 0;
                }
                // may return zero
                return Math.min(defaultPageSize, remainder);
            }
        }

        class ResetAllAction extends AbstractAction {

            /**
             * Default serial version id.
             */
            private static final long serialVersionUID = 1L;

            /**
             * The reset acts through the component it was created for, not through the enclosing
             * instance.
             */
            private LogViewerComponent logViewerComponent;

            public ResetAllAction(LogViewerComponent logViewerComponent) {
                super("Reset criteria");
                this.logViewerComponent = logViewerComponent;
            }

            /**
             * Reset the search criteria fields.
             */
            public void actionPerformed(ActionEvent e) {
                logViewerComponent.queryHelper.resetFields();
            }

        }

    }

}
