package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatus;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LogViewerUIFactory
        implements JFrameFactory, JComponentFactory
{
    //   ----------------   Constants   ---------------------------------------

    private static final Integer ALARM_LEVEL_ANY = new Integer(-99);

    /**
     * Search all event types.
     */
    private static final Integer EVENT_TYPE_ANY = new Integer(0);

    //   ----------------   Variables   ---------------------------------------

    private String longID;

    /**
     * PluginHandle for this UI plugin.
     */
    private PluginHandle pluginHandle = null;

    //   ----------------   Inner Classes   ---------------------------------------

    /**
     * The LogViewerUI controls
     *
     */


    class LogViewerComponent extends JPanel
            implements LogViewerComponentBridge,
            LogViewerUtil.LogConnectionHandler,
            LogViewerUtil.GSMInfo
    {
        
        private GSMServer gsm;

        private QueryAction queryAction = new QueryAction();
        private JCheckBox checkBoxPrimitiveAlarm;
        private JCheckBox checkBoxLastOccurence;
        private DynamicUpdateManager dynamicUpdateManager;
        private boolean isSearchDone;

        private JComboBox searchMinTime;
        private JComboBox searchMaxTime;
        private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);

        private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);
        private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
        private final JComboBox searchPathField = LogViewerUtil.createComboField();
        private final JComboBox searchUserField = LogViewerUtil.createComboField();
        private JCheckBox showStateChangeOnly;
        private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();

        private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

        // search filters
        private JComboBox searchMinTimeExcl;
        private JComboBox searchMaxTimeExcl;
        private JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);

        private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchUserFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
        private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
        private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField();


        private JComboBox[] arrayOfIntCombos = {searchPreviousState, searchNextState};

        // reporting controls
        private JComboBox reportTemplatesComboBox;
        private JButton reportingGoButton = new JButton(reportingAction);

        //   ----------------   Inner Classes   ---------------------------------------

        /**
         * Action for the Search button.
         */
        class SearchAction extends AbstractAction
                implements LogViewerUtil.QueryBuilder
        {
            private static final long serialVersionUID = -2258764432225234935L;
            private final Logger log = Logger.getLogger(SearchAction.class);
            StringBuffer conditions = null;

            public SearchAction() {
                super("Search", new ImageIcon(((Object) LogViewerUIFactory.this).getClass().
                        getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                // Boolean.getBoolean reads a system property and is true only for the value
                // "true", ignoring case.
                if (Boolean.getBoolean("icontrol.logviewer.printServerStatistics")) {
                    printServerStatistics();
                }

                // Earlier time boundaries are cleared before the time range is checked.
                clearPreviousTimeBoundaries();
                try {
                    if (!isQueryTimeAcceptable()) {
                        // The search runs only on OK. Cancel or closing the dialog skips it.
                        int showConfirmDialog = showQueryToLongDialog();
                        if (showConfirmDialog == JOptionPane.OK_OPTION) {
                            doSearch(e);
                        }
                    } else {
                        doSearch(e);
                    }
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }

            private void doSearch(ActionEvent e) {
                EventQuery q = (EventQuery) buildQuery();
                boolean success = executeQuery(q);
                // The report Go button needs both a selected template and a successful search.
                reportingGoButton.setEnabled(reportTemplatesComboBox.getSelectedIndex() != -1 && success);
                reportTemplatesComboBox.setEnabled(success);

            }

            /**
             * @return BaseQuery or null if search was invalid.
             */
            public BaseQuery buildQuery() {
                EventQuery query = new EventQuery();
                try {
                    // Min and max share one "now", so relative times in both boxes are resolved
                    // against the same instant.
                    long now = System.currentTimeMillis();
                    query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTime, now);
                    query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTime, now);

                    // template time parameters
                    query.minTimeParameter = LogViewerUtil.filterTemplateTime(searchMinTime);
                    query.maxTimeParameter = LogViewerUtil.filterTemplateTime(searchMaxTime);


                    // A contextual sub-alarm search is scoped by parentAlarm. The device URI
                    // field, which is created with longID, is cleared so it does not narrow the
                    // search as well.
                    if (isSubAlarmContextual()) {
                        query.parentAlarm = longID;
                        searchDeviceURIField.setSelectedItem(""); // at opening screen this filter box may have search string set.
                    }

                    String[] names = EventQuery.TEXT_ATTRIBUTES;
                    // This array is paired by index with EventQuery.TEXT_ATTRIBUTES. A null entry
                    // skips that attribute, and the loop runs over names.length, so this array
                    // must be at least as long.
                    JComponent[] fields = {
                        searchUserField, null
                    };
                    // text searches
                    for (int i = 0; i < names.length; i++) {
                        if (fields[i] != null) {
                            String value = LogViewerUtil.filterSearchField(fields[i]);
                            query.setFieldValue(names[i], value);
                        }
                    }

                    // arrays text searches
                    String[] arraysNames = EventQuery.ARRAYS_TEXTS_ATTRIBUTES;
                    // The order must match EventQuery.ARRAYS_TEXTS_ATTRIBUTES index for index.
                    JComponent[] arraysFields = {
                        searchAlarmURIField, searchAlarmNameField,
                        searchDeviceURIField, searchDeviceClassField,
                        searchPathField, searchExtraInfoField
                    };
                    for (int i = 0; i < arraysNames.length; i++) {
                        if (arraysFields[i] != null) {
                            String[] values = LogViewerUtil.stringToStringArrays(LogViewerUtil.filterSearchField(arraysFields[i]));
                            query.setFieldValue(arraysNames[i], values);
                        }
                    }

                    // integer searches
                    String[] iNames = EventQuery.INTEGER_ATTRIBUTES;
                    JComboBox[] combos = {searchEventType};
                    for (int i = 0; i < combos.length; i++) {
                        Object value = combos[i].getSelectedItem();
                        // EVENT_TYPE_ANY means no event type filter, so the attribute is left
                        // unset.
                        if (!EVENT_TYPE_ANY.equals(value)) {
                            query.setFieldValue(iNames[i], value);
                        }
                    }

                    // arrays of integers
                    String[] aiNames = EventQuery.ARRAYS_INTEGERS_ATTRIBUTES;
                    // arrayOfIntCombos is paired by index with
                    // EventQuery.ARRAYS_INTEGERS_ATTRIBUTES, so the two orders must match.
                    for (int i = 0; i < arrayOfIntCombos.length; i++) {
                        Object value = arrayOfIntCombos[i].getSelectedItem();
                        if (value instanceof MultiAlarmStatus) {
                            MultiAlarmStatus multiAlarmStatus = (MultiAlarmStatus) value;
                            // A multi-selection whose first entry is ALARM_LEVEL_ANY means "any
                            // state" and adds no filter. An empty selection adds no filter either.
                            if (multiAlarmStatus.size() > 0 && !multiAlarmStatus.getAlarmStatus(0).equals(ALARM_LEVEL_ANY)) {
                                value = multiAlarmStatus.getAlarmStatusArray();
                                query.setFieldValue(aiNames[i], value);
                            }
                        } else if (!ALARM_LEVEL_ANY.equals(value)) {
                            Integer iValue = (Integer) value;
                            // A single Integer is wrapped as a one-element Integer[], so the array
                            // attribute gets the same type as a multi-selection.
                            value = ArrayUtils.toObject(new int[]{iValue.intValue()});
                            query.setFieldValue(aiNames[i], value);
                        }
                    }

                    // state changes only, if selected
                    query.stateChangeOnly = showStateChangeOnly.isSelected();
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    query = null;
                }
                // Both query builders below may return null on invalid input. The include query is
                // then linked to the exclude query and to the metadata query, so one search
                // request carries all three filter sets.
                query.eventQuery = (EventQuery) buildQueryExcl();
                query.metaDataQuery =(MetaDataQuery)buildMetaDataQuery();
                // Key-list parsing is on unless the system property is set to "true".
                if (!Boolean.getBoolean("icontrol.gsm.logviewer.disableQueryByKeys")) {
                    query = decorateQueryByKeys(query);
                }
                return query;

            }

            /**
             * Examines {@paramref query} for special convention of passing list of event keys directly as alarmURI value.
             * A list of Event keys (timestamp,uri) may be inserted instead of regular alarm uri.
             * The UI limitation is that the less/greater then operators are not supported (opposed to classical query by alarmURI - it could support LIKE expressions with % )
             */
            private EventQuery decorateQueryByKeys(EventQuery query) {
                // A null query, from invalid criteria, is replaced by an empty one so that a key
                // list can still be searched on its own.
                EventQuery q = query == null ? new EventQuery() : query;
                // pass direct list of keys as an alarmURI e.g. $query$in:<timestamp>,<uri>|
                // note, the query must be a simple equal string and cannot be classical like % wildcard expression.
                String text = ObjectUtils.toString(searchAlarmURIField.getSelectedItem());
                // The key-list convention applies only when the alarm URI field text starts with
                // this exact, case-sensitive prefix. For example, "$query$in: 1000,a|2000,b"
                // becomes two EventPK keys, (1000,"a") and (2000,"b").
                if (text.startsWith("$query$in:")) {
                    HashSet keys  = new HashSet();
                    String str = StringUtils.removeStart(text, "$query$in:").trim();
                        String[] tokens = StringUtils.split(str, '|');
                        // loop over list of keys
                        for (int i = 0; i < tokens.length; i++) {
                            String strKey = StringUtils.trimToEmpty(tokens[i]);
                            String[] values = StringUtils.split(strKey, ',');
                            // Only tokens that split into exactly two comma-separated parts become
                            // keys. A token like "1000" or "1000,a,b" is skipped without notice,
                            // so a URI that contains a comma cannot be given here.
                            if (values.length == 2) {
                                // A timestamp that is not numeric throws NumberFormatException.
                                // That propagates out of buildQuery and is caught by the
                                // RuntimeException handler in actionPerformed, so no search is
                                // run.
                                long ts = Long.parseLong(values[0]);
                                String uri = values[1];
                                EventPK pk = new EventPK(ts, uri);
                                keys.add(pk);
                            }
                        }
                        if (log.isInfoEnabled()) {
                            log.info("queryEventsByKeys - $query$in: : " + keys);
                        }
                        // If no valid key was parsed, the query is returned unchanged and the
                        // prefixed text stays as an ordinary alarm URI filter.
                        if (!keys.isEmpty()) {
                            // The alarm URI filter is cleared so that the key list replaces it
                            // instead of being combined with it.
                            q.alarmURI = null; // discard alarmURI and use by keys
                            q.idSubset = keys;
                            q.command = "QUERY_BY_KEYS";
                        }
                }
                return q;
            }

            public BaseQuery buildMetaDataQuery() {
                MetaDataQuery query = new MetaDataQuery();
                try {

                    // device text searches
                    String[] names = MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES;
                    // The order must match MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES index for index.
                    JComponent[] fields = {
                        searchDeviceLabel, searchDeviceShortLabel,
                        searchDeviceSourceID, searchDeviceComments,
                        searchDeviceFrame, searchDeviceSlot
                    };
                    for (int i = 0; i < names.length; i++) {
                        if (fields[i] != null) {
                            String[] values = LogViewerUtil.stringToStringArrays(LogViewerUtil.filterSearchField(fields[i]));
                            query.setFieldValue(names[i], values);
                        }
                    }

                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    // Invalid metadata criteria give null after the status bar has been updated.
                    query = null;
                }
                return query;

            }

            /**
             * Special query for exclude filters.
             */
            public BaseQuery buildQueryExcl() {
                EventQuery query = new EventQuery();
                try {
                    long now = System.currentTimeMillis();
                    query.minTimestamp = LogViewerUtil.filterSearchTime(searchMinTimeExcl, now);
                    query.maxTimestamp = LogViewerUtil.filterSearchTime(searchMaxTimeExcl, now);

                    if (isSubAlarmContextual()) {
                        query.parentAlarm = longID;
                        searchDeviceURIFieldExcl.setSelectedItem(""); // at opening screen this filter box may have search string set.
                    }

                    String[] names = EventQuery.TEXT_ATTRIBUTES;
                    // The order must match EventQuery.TEXT_ATTRIBUTES. The null entry leaves that
                    // attribute unset in the exclude query.
                    JComponent[] fields = {
                        searchAlarmURIFieldExcl, searchAlarmNameFieldExcl,
                        searchDeviceURIFieldExcl, searchDeviceClassFieldExcl,
                        searchUserFieldExcl, searchPathFieldExcl, null, searchExtraInfoFieldExcl
                    };
                    // text searches
                    for (int i = 0; i < names.length; i++) {
                        if (fields[i] != null) {
                            String value = LogViewerUtil.filterSearchField(fields[i]);
                            query.setFieldValue(names[i], value);
                        }
                    }

                    // integer searches
                    String[] iNames = EventQuery.INTEGER_ATTRIBUTES;
                    // The order must match EventQuery.INTEGER_ATTRIBUTES, with event type first
                    // and then previous and next state.
                    JComboBox[] combos = {searchEventTypeExcl, searchPreviousStateExcl, searchNextStateExcl};
                    for (int i = 0; i < combos.length; i++) {
                        Object value = combos[i].getSelectedItem();
                        // The exclude event type is always set, even when it is EVENT_TYPE_ANY.
                        // The previous and next state combos are set only when they are not
                        // ALARM_LEVEL_ANY.
                        if (combos[i] == searchEventTypeExcl || !ALARM_LEVEL_ANY.equals(value)) {
                            query.setFieldValue(iNames[i], value);
                        }
                    }
                } catch (Exception x) {
                    if (x instanceof LogViewerUtil.ValidationException) {
                        updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException) x).getErrorValue() + '"');
                    } else {
                        updateStatus("Invalid search criteria.");
                    }
                    log.warn("buildQuery - invalid search: " + query, x);
                    // Invalid exclude criteria give null after the status bar has been updated.
                    query = null;
                }
                return query;

            }


            /**
             * Send the query.
             */
            public boolean executeQuery(final EventQuery q) {

                boolean success = false;
                queryAction.setQuery(q);
                // A null query marks the action invalid and skips execution, so success stays
                // false.
                queryAction.setValid(q != null);
                if (queryAction.isValid()) {
                    success = queryAction.execute();
                }

                // enable all search controls after the first time there was a query
                if (!isSearchDone) {
                    isSearchDone = true;

                    // enable auto-update
                    refreshAutoUpdateOption();

                    // enable primitive checkbox
                    checkBoxPrimitiveAlarm.setEnabled(true);
                    checkBoxLastOccurence.setEnabled(true);

                } else {
                    if (success) {
                        dynamicUpdateManager.execute();
                    }
                }
                return success;
            }

            /**
             * for debugging log viewer
             */
            private void printServerStatistics() {
                // If the plugin call fails, result stays null and nothing is printed. Only a Map
                // result is printed.
                Object result = null;
                try {
                    result = LogViewerUtil.getPluginValue(gsm, pluginHandle, "statistics");
                } catch (Exception x) {
                    log.warn("printServerStatistics - getPluginValue failed", x);
                }
                if (result instanceof Map) {
                    System.out.println("------------------------------");
                    Map stats = (Map) result;
                    MapUtils.verbosePrint(System.out, "Stats", stats);
                    System.out.println("------------------------------");
                }
            }
        }

    }
}
