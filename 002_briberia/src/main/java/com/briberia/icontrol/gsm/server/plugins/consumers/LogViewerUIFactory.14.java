package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.EventPK;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {
    private static final Logger log =
            Logger.getLogger(LogViewerUIFactory.class);

    class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler,
            LogViewerUtil.GSMInfo {

        private final Logger log = Logger.getLogger(LogViewerComponent.class);
        private LogTableModel tableModel;
        private RefreshAction refreshAction = new RefreshAction(queryAction);
        private JRadioButton autoRefreshCheck;
        private JSpinner autoRefreshSpinner;
        JTable table = new CustomJTable();

        private JComboBox searchMinTime;
        private JComboBox searchMaxTime;
        /**
         * Read once per component from a JVM system property: true means the spinner value is in
         * seconds, while unset or any other value means minutes.
         */
        private final boolean refreshInSeconds = java.lang.Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");

        /**
         * Manager responsible of actually executing the timer based querying. The timer runs while the auto refresh
         * check box is enabled and selected, and is stopped once the LogViewerComponent is no longer showing.
         */
        class AutoRefreshManager implements PropertyChangeListener, ItemListener, ChangeListener {
            private final Logger log = Logger.getLogger(AutoRefreshManager.class);

            private Timer timer;
            private TimerListener listener = new TimerListener();

            /**
             * Converts the spinner value to seconds. For example, a value of 5 gives 300 in minute
             * mode and 5 in second mode.
             */
            private int getInterval() {
                int value = ((Integer) autoRefreshSpinner.getValue()).intValue();

                if (!(refreshInSeconds)) {
                    value *= 60;
                }
                return value;
            }

            public void startRefresh() {
                if (log.isDebugEnabled()) {
                    log.debug("startRefresh - timer=" + timer);
                }

                // Stops any running timer before replacing it. Without this, the old timer would
                // keep firing alongside the new one, since dropping the reference does not stop
                // it.
                if (timer != null) {
                    timer.stop();
                }

                // Converts seconds to the milliseconds that Swing Timer expects. For example, 5
                // minutes gives 300 * 1000 = 300000 ms.
                int interval = getInterval() * 1000;

                if (log.isDebugEnabled()) {
                    log.debug("startRefresh - interval=" + interval);
                }
                timer = new Timer(interval, listener);
                timer.start();
            }

            public void stopRefresh() {
                if (log.isDebugEnabled()) {
                    log.debug("stopRefresh - timer=" + timer);
                }
                if (timer != null) {
                    timer.stop();
                    timer = null;
                }
            }

            /**
             * The single place that decides whether the timer runs: only when the check box is
             * both enabled and selected. In every other case the timer is stopped.
             */
            public void execute() {
                log.debug("execute");
                if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
                    startRefresh();
                } else {
                    stopRefresh();
                }
            }

            public void propertyChange(PropertyChangeEvent e) {
                if (log.isDebugEnabled()) {
                    log.debug("propertyChange - " + e);
                }
                // Acts only while auto refresh is selected. execute() still checks the enabled
                // state, so if the property change disabled the check box, the timer is stopped.
                if (autoRefreshCheck.isSelected()) {
                    execute();
                }
            }

            public void itemStateChanged(ItemEvent e) {
                if (log.isDebugEnabled()) {
                    log.debug("itemStateChanged - " + e);
                }

                // Both selecting and deselecting reach execute() here, so deselecting stops the
                // timer. Settings are saved even while the check box is disabled.
                if (autoRefreshCheck.isEnabled()) {
                    execute();
                }

                saveAutoUpdateSettings();
            }

            public void stateChanged(ChangeEvent e) {
                if (log.isDebugEnabled()) {
                    log.debug("stateChanged - " + e);
                }

                // A spinner change restarts the timer with the new interval only while auto
                // refresh is active; otherwise only the settings are saved.
                if (autoRefreshCheck.isEnabled() && autoRefreshCheck.isSelected()) {
                    execute();
                }

                saveAutoUpdateSettings();
            }

            private class TimerListener implements ActionListener {

                public void actionPerformed(ActionEvent e) {
                    if (log.isDebugEnabled()) {
                        log.debug("TimerListener.actionPerformed - " + LogViewerComponent.this);
                    }
                    // Stops querying once the viewer is no longer showing, so a closed or hidden
                    // viewer does not keep refreshing. Showing the viewer again does not restart
                    // the timer by itself.
                    if (LogViewerComponent.this.isShowing()) {
                        refreshAction.actionPerformed(e);
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("TimerListener.actionPerformed - component not showing, stopping autorefresh");
                        }
                        stopRefresh();
                    }
                }
            }
        }

        class StopAction extends AbstractAction {
            private static final long serialVersionUID = 9170780034008953375L;

            StopAction() {
                super("Stop", new ImageIcon(LogViewerUIFactory.this.getClass().getResource(
                        "/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                log.debug("StopAction.actionPerformed - setting shouldStop to true");
                stopLoading();
                // Disables the stop control once loading has been told to stop, so it cannot be
                // triggered again until something re-enables it.
                setStopEnabled(false);
            }
        }

        class DefragDatabaseAction extends AbstractAction {
            private static final long serialVersionUID = -6100172760238402600L;

            DefragDatabaseAction() {
                super("Defragment database", LogViewerUtil.BLANK_ICON);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    updateStatus("Defragmenting...");
                    EventQuery query = new EventQuery();
                    query.command = "DEFRAG";

                    // Remote failures come back inside the QueryResult and are shown in the status
                    // bar. Local failures, including a failed cast, land in the catch block below.
                    QueryResult result =
                            (QueryResult) LogViewerComponent.this.getPluginValue(query);
                    if (result.hasException()) {
                        updateStatus("A remote exception occurred: "
                                + result.getException()
                                + "; see log for details."
                        );
                        log.warn("LogViewerComponent.DefragDatabaseAction.actionPerformed", result.getException());
                    } else {
                        updateStatus("Ready");
                    }
                } catch (Exception exception) {
                    updateStatus("An exception occurred: " + exception);
                    log.error("LogViewerComponent.DefragDatabaseAction.actionPerformed", exception);
                }
            }
        }

        class RepairDatabaseAction extends AbstractAction {
            private static final long serialVersionUID = -3965413777042506872L;

            RepairDatabaseAction() {
                super("Repair database", LogViewerUtil.BLANK_ICON);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    updateStatus("Repairing...");
                    EventQuery query = new EventQuery();
                    query.command = "REPAIR_TABLES";

                    // Same reporting rules as the defragment action: remote exceptions are logged
                    // as warnings, local ones as errors.
                    QueryResult result =
                            (QueryResult) LogViewerComponent.this.getPluginValue(query);
                    if (result.hasException()) {
                        updateStatus("A remote exception occurred: "
                                + result.getException()
                                + "; see log for details."
                        );
                        log.warn("LogViewerComponent.RepairDatabaseAction.actionPerformed",
                                result.getException()
                        );
                    } else {
                        updateStatus("Ready");
                    }
                } catch (Exception exception) {
                    updateStatus("An exception occurred: " + exception);
                    log.error("LogViewerComponent.RepairDatabaseAction.actionPerformed", exception);
                }
            }
        }

        class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {

            public void addTimeZoneColumn(String headerLabel, String timeZoneFormat, TimeZone timeZone, int baseColumnIndex) {
                // baseColumnIndex indexes BASE_COLUMN, so only 0 (local timestamp) and 1 (GSM
                // timestamp) are valid. Any other value throws ArrayIndexOutOfBoundsException.
                int baseColumnModelIndex = LogTableModel.BASE_COLUMN[baseColumnIndex];

                int modelIndex = tableModel.addDynamicColumn(timeZone, baseColumnModelIndex, timeZoneFormat, headerLabel);

                DateFormat pattern = LogViewerUtil.createDateFormatter(timeZoneFormat);
                LogViewerUtil.BasicTimestampRenderer _renderer = new LogViewerUtil.BasicTimestampRenderer(pattern);

                // The view column points at the model index returned by addDynamicColumn, so the
                // renderer formats that column's dates in the requested zone.
                TableColumn tableColumn = new TableColumn(modelIndex);
                tableColumn.setCellRenderer(_renderer);
                tableColumn.setHeaderValue(headerLabel);
                table.addColumn(tableColumn);
            }
        }

        public boolean isQueryTimeAcceptable() {
            Object selectedItemMin = searchMinTime.getSelectedItem();
            Object selectedItemMax = searchMaxTime.getSelectedItem();

            // Rejects the query only when both combo boxes hold an empty String. A null selection
            // or a non-String item, such as a chosen date, counts as acceptable.
            if (selectedItemMax instanceof String
                    && selectedItemMin instanceof String
                    && ((String) selectedItemMax).equals("")
                    && ((String) selectedItemMin).equals("")) {
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Each row is an Object[] indexed by the COLUMN_ constants below. The type noted beside each
     * constant matches what getColumnClass reports for that column.
     */
    static class BasicLogTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 6257982626284629233L;
        public static final int COLUMN_TIMESTAMP = 0; // java.util.Date
        public static final int COLUMN_DEVICE_CLASS = 1; // String
        public static final int COLUMN_DEVICE_URI = 2; // String
        public static final int COLUMN_EVENT_TYPE = 3; // Integer
        public static final int COLUMN_PRINCIPAL = 4; // String
        public static final int COLUMN_PATH = 5; // String
        public static final int COLUMN_STATE_PREVIOUS = 6; // Integer
        public static final int COLUMN_STATE_CURRENT = 7; // Integer
        public static final int COLUMN_LATCH_PREVIOUS = 8; // Integer
        public static final int COLUMN_LATCH_CURRENT = 9; // Integer
        public static final int COLUMN_ACK_PREVIOUS = 10; // Integer
        public static final int COLUMN_ACK_CURRENT = 11; // Integer
        public static final int COLUMN_ALARM_URI = 12; // String
        public static final int COLUMN_ALARM_NAME = 13; // String
        public static final int COLUMN_TIMECODE = 14; // String
        public static final int COLUMN_ID = 15; // EventPK
        public static final int COLUMN_TEXT = 16; // String
        public static final int COLUMN_GSM_TIMESTAMP = 17; // java.util.Date
        public static final int COLUMN_DEVICE_LABEL = 18; // String
        public static final int COLUMN_DEVICE_SHORT_LABEL = 19; // String
        public static final int COLUMN_DEVICE_SOURCE_ID = 20; // String
        public static final int COLUMN_DEVICE_COMMENTS = 21; // String
        public static final int COLUMN_DEVICE_FRAME = 22; // String
        public static final int COLUMN_DEVICE_SLOT = 23; // String
        public static final int COLUMN_SERVER_TIMESTAMP = 24; // java.util.Date
        public static final int COLUMN_MODE_PREVIOUS = 25; // Integer
        public static final int COLUMN_MODE_CURRENT = 26; // Integer
        public static final int COLUMN_EXTRA_INFO = 27; // String
        public static final int COLUMN_COUNT = 27;
        /**
         * Model indexes of the timestamp columns that extra time-zone columns can be derived from.
         * Positions in this array are the baseColumnIndex values used by addTimeZoneColumn.
         */
        public static final int[] BASE_COLUMN = {COLUMN_TIMESTAMP, COLUMN_GSM_TIMESTAMP};
        /**
         * Computed once when the class loads, from the JVM default zone. Later changes to the
         * default zone do not update the column header.
         */
        public static final String localTimeZoneString = LogViewerUtil.TimezoneUtil.getStringTimeZone(TimeZone.getDefault(), true);
        /**
         * Static, so every model shares the value set by the most recent GSMServer constructor. It
         * is null until one runs, and the header then reads "Server timestamp null".
         */
        public static String serverTimeZoneString;
        private List entries = new Vector();

        public BasicLogTableModel() {
        }

        public BasicLogTableModel(GSMServer gsm) {
            serverTimeZoneString = LogViewerUtil.TimezoneUtil.getStringTimeZone(LogViewerUtil.TimezoneUtil.getServerTimeZone(gsm), true);
        }

        //returns the list of original columns name given the base columns possition
        public String[] getBaseColumnName() {
            // Names come back in BASE_COLUMN order, matching the index expected by
            // addTimeZoneColumn.
            String[] baseColumnName = new String[BASE_COLUMN.length];
            for (int t = 0; t < BASE_COLUMN.length; t++) {
                baseColumnName[t] = getColumnName(BASE_COLUMN[t]);
            }
            return baseColumnName;
        }

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_TIMESTAMP:
                    return "Timestamp " + localTimeZoneString;
                case COLUMN_DEVICE_CLASS:
                    return "Device type";
                case COLUMN_DEVICE_URI:
                    return "Device ID (URI)";
                case COLUMN_EVENT_TYPE:
                    return "Event type";
                case COLUMN_PRINCIPAL:
                    return "User";
                case COLUMN_PATH:
                    return "Path";
                case COLUMN_STATE_PREVIOUS:
                    return "Previous state";
                case COLUMN_STATE_CURRENT:
                    return "New state";
                case COLUMN_LATCH_PREVIOUS:
                    return "Previous latch";
                case COLUMN_LATCH_CURRENT:
                    return "New latch";
                case COLUMN_ACK_PREVIOUS:
                    return "Previous ack.";
                case COLUMN_ACK_CURRENT:
                    return "New ack.";
                case COLUMN_ALARM_URI:
                    return "Alarm URI";
                case COLUMN_ALARM_NAME:
                    return "Alarm name";
                case COLUMN_TIMECODE:
                    return "Time code";
                case COLUMN_ID:
                    return "*PK*";
                case COLUMN_TEXT:
                    return "Text";
                case COLUMN_GSM_TIMESTAMP:
                    return "GSM timestamp";
                case COLUMN_DEVICE_LABEL:
                    return "Label";
                case COLUMN_DEVICE_SHORT_LABEL:
                    return "Short label";
                case COLUMN_DEVICE_SOURCE_ID:
                    return "Source ID";
                case COLUMN_DEVICE_COMMENTS:
                    return "Comments";
                case COLUMN_DEVICE_FRAME:
                    return "Frame";
                case COLUMN_DEVICE_SLOT:
                    return "Slot";
                case COLUMN_SERVER_TIMESTAMP:
                    return "Server timestamp " + serverTimeZoneString;
                case COLUMN_MODE_PREVIOUS:
                    return "Previous mode";
                case COLUMN_MODE_CURRENT:
                    return "New mode";
                case COLUMN_EXTRA_INFO:
                    return "Extra info";
            }
            return "Fix column name!";
        }

        /**
         * JTable picks its default renderer and comparator from these classes. Any index not
         * listed, including unknown ones, is treated as String.
         */
        public Class getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case COLUMN_TIMESTAMP:
                case COLUMN_GSM_TIMESTAMP:
                case COLUMN_SERVER_TIMESTAMP:
                    return Date.class;
                case COLUMN_EVENT_TYPE:
                case COLUMN_STATE_PREVIOUS:
                case COLUMN_STATE_CURRENT:
                case COLUMN_LATCH_PREVIOUS:
                case COLUMN_LATCH_CURRENT:
                case COLUMN_ACK_PREVIOUS:
                case COLUMN_ACK_CURRENT:
                case COLUMN_MODE_PREVIOUS:
                case COLUMN_MODE_CURRENT:
                    return Integer.class;
                case COLUMN_ID:
                    return EventPK.class;
                default:
                    return String.class;
            }
        }

        public int getRowCount() {
            return entries.size();
        }

        public Object getValueAt(int row, int col) {
            Object result = null;
            // Indexes past the end of the list or of a row's array give null and a warning instead
            // of an exception, so rows shorter than the column count show blank cells. Negative
            // indexes are not guarded.
            if (row < entries.size()) {
                Object[] entry = (Object[]) entries.get(row);
                if (col < entry.length) {
                    result = entry[col];
                }
                else {
                    log.warn("getValueAt - column is out of range: " + col);
                }
            }
            else {
                log.warn("getValueAt - row is out of range: " + row);
            }
            return result;
        }
    }
}
