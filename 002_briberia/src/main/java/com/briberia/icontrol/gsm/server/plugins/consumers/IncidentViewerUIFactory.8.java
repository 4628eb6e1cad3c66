package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmGuiUtils;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * Supplies the incident viewer UI as both a frame factory and a component factory.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

  private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

    /**
     * Incident viewer panel that runs incident queries against the GSM in time steps, fills the
     * table and exports it to CSV.
     */
    private static class GeneralView extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {

      private static final Logger log = Logger.getLogger(GeneralView.class);
      private GSMServer gsm;
      private boolean shouldStop;
      private StoredQueryHelper queryHelper = new StoredQueryHelper();

      private SearchAction searchAction = new SearchAction();
      private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();
      private ResetCriteriaAction resetAllAction = new ResetCriteriaAction();

      private MainTable table;
      private MainTableModel tableModel;

      private final JLabel statusLabel = new JLabel("Ready");
      private final JProgressBar progressBar = new JProgressBar(0, 100);

      private JButton searchGoButton = new JButton(searchAction);
      private JButton nextButton;
      private JButton nextPeriodButton;
      private JButton previousButton;

      private final JButton refreshButton = new JButton(refreshAction);
      private final JButton deleteButton;
      private final JButton resetAllButton = new JButton(resetAllAction);

      private LogViewerUtil.ColumnPropertiesHandler columnProperties;
      private AlarmStatusGetter statusGetter;
      private boolean queryTimeout = false;

      // maintain a list of time intervals that were used
      private final LinkedList previousTimestampsBoundaries = new LinkedList();	// TimestampBondary
      private final LinkedList queryTimestampsBoundaries = new LinkedList();		// TimestampBondary
      private long searchDuration;

      /**
       * This class is not designed for sub-classing - use private access.
       */
      private class QueryAction extends AbstractAction {

        private static final long serialVersionUID = 2617286042373256225L;
        private final Logger log = Logger.getLogger(QueryAction.class);
        private final int defaultPageSize = LogViewerUtil.getDefaultPageSize();
        private IncidentQuery currentQuery;
        private boolean valid = true;
        private boolean completed;

        public QueryAction() {
          super("Query");
        }

        public void actionPerformed(ActionEvent e) {
          execute();
        }

        /**
         * Succeeds only when a non-null result comes back without a remote exception. Buttons are
         * disabled for the duration and re-enabled in the finally block, whatever the outcome.
         */
        public boolean execute() {
          if (!isValid()) {
            log.warn("actionPerformed - skipped invalid query");
            return false;
          }

          boolean success = false;
          QueryResult result = null;
          if (log.isInfoEnabled()) {
            log.info("execute - " + currentQuery);
          }
          try {
            setCompleted(false);
            setStopEnabled(true);
            // Reset before each search so an earlier stop request does not carry over.
            shouldStop = false;
            table.timeRenderer.reloadFormatter();
            updateStatus("Searching...");

            result = doQuery();
            if (result == null) {
              log.error("actionPerformed - result is null");
            } else {
              Throwable x = result.getException();
              if (x != null) {
                // When handleTimeoutError returns true the status is left to it. Otherwise the
                // database exception's extra text, or the exception text, is shown.
                if (!LogViewerUtil.handleTimeoutError(x, statusLabel, GeneralView.this)) {
                  String msg;
                  if ((Object) x instanceof GSMDatabaseException) {
                    GSMDatabaseException dbx = (GSMDatabaseException) (Object) x;
                    msg = dbx.getExtraText();
                  } else {
                    msg = x.toString();
                  }
                  updateStatus("A remote exception occurred: " + msg);
                }
                log.warn("actionPerformed - remote exception", x);
              } else {
                success = true;
              }
            }

          } catch (Exception x) {
            log.error("actionPerformed - failed", x);
            updateStatus("An exception occurred: " + x);
          } finally {
            setCompleted(true);
            setStopEnabled(false);
            setNextPreviousEnabled(true);
            LogViewerUtil.setProgressValue(progressBar, 0, 0);	// reset
            if (success) {
              // The row count is shown only on success, so an error message set above stays
              // visible.
              updateRowsFoundStatus();
            }
          }
          // refresh the combo box presets
          loadComboPresets();

          if (success) {
            // Result is non-null here because success is set only after the null check. These
            // records come from the last query step only, not the whole table.
            List records = result.getResultList();
            if (!records.isEmpty()) {
              Incident inc = (Incident) records.get(records.size() -1);
              notifyContentListeners((Incident)null, inc);
            }
          }
          return success;
        }

        public boolean isCompleted() {
          return completed;
        }

        /**
         * May be called off the event dispatch thread; the change is then queued so Swing
         * components are touched only there. In that case completed is not yet updated when this
         * returns.
         */
        private void setCompleted(final boolean completed) {
          if (SwingUtilities.isEventDispatchThread()) {
            doSetCompleted(completed);
          } else {
            SwingUtilities.invokeLater(
              new Runnable() {
                @Override
                public void run() {
                  doSetCompleted(completed);
                }
              });
          }
        }

        private void doSetCompleted(boolean completed) {
          this.completed = completed;
          setStopEnabled(!completed);
          // Without a GSM connection the buttons are left as they are.
          if (isGsmConnected()) {
            searchGoButton.setEnabled(completed);
            refreshButton.setEnabled(completed);
            deleteButton.setEnabled(completed);
            fileSaveAsAction.setEnabled(completed);
            resetAllButton.setEnabled(completed);
          }
        }

        public boolean isValid() {
          return valid;
        }

        public void setValid(boolean valid) {
          this.valid = valid;
        }

        /**
         * Works on a copy because doQuery rewrites the time bounds, row limit and first row. The
         * stored query keeps the user's criteria.
         */
        private IncidentQuery getQueryClone() throws CloneNotSupportedException {
          return (IncidentQuery) getQuery().clone();
        }

        public IncidentQuery getClientQuery() throws CloneNotSupportedException {
          return addExternalConstraints(getQueryClone());
        }

        private IncidentQuery addExternalConstraints(IncidentQuery q) {
          return q;
        }

        /**
         * Created on first use, so this never returns null.
         */
        public IncidentQuery getQuery() {
          if (currentQuery == null) {
            currentQuery = new IncidentQuery();
          }
          return currentQuery;
        }

        public void setQuery(IncidentQuery query) {
          currentQuery = query;
        }

        /**
         * Rows still allowed before reaching total, capped at one page. For example, total 1000
         * with 950 rows loaded and page size 100 gives 50. At 1000 it gives 0, which ends the
         * query loop. A negative remainder is treated as 0.
         */
        private int getPageSize(int total) {
          int remainder = total - tableModel.getRowCount();
          if (remainder < 0) {
            log.warn("getPageSize - unexpected remainder: " + remainder);
            remainder = 0;
          }

          return Math.min(defaultPageSize, remainder);
        }

        /**
         * Runs the current query one time step at a time and fills the table
         * model with the results, updating the progress bar.
         *
         * @return the last query result
         */
        private QueryResult doQuery() throws Exception {
          QueryResult result = null;
          IncidentQuery q = getQueryClone();
          if (log.isInfoEnabled()) {
            log.info("doQuery - q: " + q);
          }
          if (q.startTimeMin == null) {
          }
          q.counting = false;
          q.firstRow = 0;
          tableModel.clearData();

          int total = LogViewerUtil.getMaxResults();
          // Also the starting point for searchDuration.
          long searchStart = System.currentTimeMillis();
          long stepSize = getStepSize();
          long maxEnd = toMillis((Number)q.startTimeMax, searchStart);
          // The lower end is the later of the requested minimum and the LogViewerUtil limit for
          // this upper end, so the search never goes below that limit.
          long minEnd = Math.max(toMillis((Number)q.startTimeMin, 0L), LogViewerUtil.getMinTimeLimit(maxEnd));
          q.startTimeMax = new Long(maxEnd);
          // The first window is the most recent stepSize span, and it never starts before minEnd.
          q.startTimeMin = new Long(Math.max(maxEnd - stepSize, minEnd));
          int step = 1;
          // Number of windows, used for the progress bar. For example, a 10 hour range with 3 hour
          // steps gives ceil(3.33) = 4.
          int stepTotal = (int) Math.ceil((maxEnd - minEnd) * 1.0/ stepSize);
          boolean completed = true;
          LogViewerUtil.setProgressValue(progressBar, step, stepTotal);
          q.maxRows = getPageSize(total);
          queryTimestampsBoundaries.clear();
          queryTimeout = false;

          // query one time step at a time, going back from the latest time
          while (q.maxRows > 0 && !isStopForced()) {
            LogViewerUtil.TimestampBondary timestampBondary = new LogViewerUtil.TimestampBondary(q.startTimeMin, q.startTimeMax);
            // Every window that is queried is recorded, including one that then fails or times
            // out.
            queryTimestampsBoundaries.add(timestampBondary);
            Object obj = getPluginValue(q);
            try {
              result = (QueryResult) obj;
            } catch (ClassCastException x) {
              // Logs the class loaders involved and where the class resource was found, then
              // rethrows.
              StringBuffer buf = new StringBuffer("[bug 22187]\n");
              buf.append("------------------------------------------\n");
              buf.append("ClassLoaders - contextual, expected, actual :\n");
              buf.append(Thread.currentThread().getContextClassLoader()).append('\n');
              buf.append(QueryResult.class.getClassLoader()).append('\n');
              buf.append(obj.getClass().getClassLoader()).append('\n');
              String name = "/com/briberia/icontrol/gsm/data/QueryResult.class";
              buf.append(name).append(" : ").append(getClass().getResource(name)).append('\n');
              buf.append(getClass().toString()).append('\n');
              buf.append("------------------------------------------\n");
              log.error("doQuery - " + buf);
              throw x;
            }

            // On failure the earlier boundaries are dropped and completed stays false, so the
            // progress bar is not set to full and the navigation buttons are left enabled.
            if (result == null || result.hasException()) {
              previousTimestampsBoundaries.clear();
              completed = false;
              break;
            }
            // A timeout marker ends the loop without an error. Completed stays true and the rows
            // already loaded are kept.
            if ("QUERY_TIMEOUT".equals(result.getCustomData())) {
              queryTimeout = true;
              break;
            }

            Collection<IncidentUI> data = asIncidentUIs(result.getResultList(), statusGetter);
            tableModel.addData(data);
            // Capped so the progress value never exceeds stepTotal.
            step = Math.min(step + 1, stepTotal);
            LogViewerUtil.setProgressValue(progressBar, step, stepTotal);

            long max = q.startTimeMax;
            long min = q.startTimeMin;
            // A collapsed window means the lower limit has been reached.
            if (max <= min) break;
            // The next window ends one millisecond before the previous start, so adjacent windows
            // never share a boundary value. For example, window [7000, 10000] with step 3000 and
            // minEnd 0 becomes [3999, 6999].
            max = Math.max(min - 1, minEnd);
            min = Math.max(max - stepSize, minEnd);
            q.startTimeMax = new Long(max);
            q.startTimeMin = new Long(min);
            // Recomputed after each step because tableModel now holds more rows.
            q.maxRows = getPageSize(total);
          }	// while repeat query

          searchDuration = System.currentTimeMillis() - searchStart;
          if (completed) {
            LogViewerUtil.setProgressValue(progressBar, stepTotal, stepTotal);
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextPeriodButton.setEnabled(false);
          }
          resetProgressBar();
          // Only the last step's result is returned; earlier pages are already in the table.
          return result;
        }
      }	// QueryAction

      private class StopAction extends AbstractAction {

        private static final long serialVersionUID = 7690812514907297438L;
        private final Logger log = Logger.getLogger(StopAction.class);

        public StopAction() {
          super("Stop",
            new ImageIcon(StopAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
        }

        public void actionPerformed(ActionEvent e) {
          log.warn("actionPerformed - stopping the search");
          // The query loop checks for a stop request only between steps, so the current step
          // finishes first.
          stopLoading();
          setStopEnabled(false);
        }
      }

      private class ResetCriteriaAction extends AbstractAction {

          private static final long serialVersionUID = 350L;

        public ResetCriteriaAction() {
          super("Reset criteria");
        }

        public void actionPerformed(ActionEvent e) {
          queryHelper.resetFields();
          clearAllComponents();
        }
      }

      private class RowPopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {

        private MainTable table;
        private Action defaultAction;
        private Object[] popupItems;
        private boolean gsmLost;
        private FilterOnThisValueAction filterOnThisValueAction;
        private LogViewerUtil.SearchThisValueAction searchThisValueAction;

        public RowPopupHandler(MainTable table,
                               Action defaultAction,	// can be null
                               Object[] items) {
          this.table = table;
          this.defaultAction = defaultAction;
          popupItems = items;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
          // Every click is ignored once the GSM connection is lost.
          if (gsmLost) return;

          if (SwingUtilities.isRightMouseButton(e)) {
            showPopup(e);
          }

          if (SwingUtilities.isLeftMouseButton(e) &&
              e.getClickCount() >= 2 && defaultAction != null) {
            // The default action receives a null event.
            defaultAction.actionPerformed((ActionEvent) null);	// may be null
          }
        }

        private JPopupMenu getPopup(MouseEvent e) {
          JPopupMenu popup = new JPopupMenu();
          // Popup entries follow the search button, so they are disabled while a search runs.
          boolean searchEnable = searchGoButton.isEnabled();
          if (popupItems != null && popupItems.length > 0) {
            for (int i=0; i<popupItems.length; i++) {
              Object item = popupItems[i];
              if (item instanceof Action) {
                Action action = (Action) item;
                action.setEnabled(searchEnable);
                JMenuItem newItem = popup.add(action);
                // A menu item is disabled when the GSM is lost. Update actions are also disabled
                // when they do not apply to the selected incidents.
                boolean applicable = !gsmLost;
                if (applicable && item instanceof UpdateIncidentAction) {
                  UpdateIncidentAction updateAction = (UpdateIncidentAction) item;
                  IncidentUI[] incs = table.getSelectedModelEntries();
                  applicable = updateAction.checkApplicable(incs);
                }
                newItem.setEnabled(applicable);
              } else if ("MENU_OP_MODES".equals(item)) {
                // Mode actions are built from the trigger of every selected incident.
                IncidentUI[] incs = table.getSelectedModelEntries();
                List<AlarmDescriptor> list = new ArrayList<AlarmDescriptor>();
                for (int j=0; j<incs.length; j++) {
                  AlarmDescriptor desc = incs[j].getTrigger();
                  list.add(desc);
                }
                AlarmGuiUtils.addModeActions(GeneralView.this, popup, list, gsm);
              } else if ("MENU_SEARCH_FILTERS".equals(item)) {
                if (table.getColumnCount() > 1 && !isCompact()) {
                  // only if there are more than one column to select from
                  int col = table.getColumnModel().getColumnIndexAtX(e.getX());
                  TableColumn tableColumn = table.getColumnModel().getColumn(col);
                  // Model index, since view columns may be in a different order.
                  int index = tableColumn.getModelIndex();
                  JComponent[] components = getRelatedComboBox(index);
                  if (components != null) {		// not all the fields have a combo box
                    filterOnThisValueAction = new FilterOnThisValueAction(table, components, searchAction);
                    filterOnThisValueAction.updatePopupMenu(col, popup);
                    searchThisValueAction = new LogViewerUtil.SearchThisValueAction(resetAllAction, filterOnThisValueAction);
                    searchThisValueAction.updatePopupMenu(col, popup);
                    filterOnThisValueAction.setEnabled(searchEnable);
                    searchThisValueAction.setEnabled(searchEnable);
                    popup.addSeparator();
                  }
                }
              } else if (item instanceof Component) {
                Component component = (Component) item;
                component.setEnabled(searchEnable);
                popup.add((Component) item);
              }
            }
          }
          return popup;
        }

        public void showPopup(MouseEvent e) {
          // No popup appears without a selected row.
          if (table.getSelectedRowCount() > 0) {
           getPopup(e).show(e.getComponent(), e.getX(), e.getY());
          }
        }

        public void setGSMLost(boolean lost) {
          gsmLost = lost;
        }
      }

      /**
       * Exports the table content to a local CSV file.
       * This class is not designed for sub-classing - use private access.
       */
      private class FileSaveAsAction extends AbstractAction {

        private static final long serialVersionUID = 3570683718136875953L;
        private final Logger log = Logger.getLogger(FileSaveAsAction.class);
        public static final char CSV_SEPARATOR = ',';
        public static final char CSV_STRING_MARKER = '"';

        FileSaveAsAction() {
          super("Export...",
                new ImageIcon(FileSaveAsAction.class.getResource("/com/briberia/icontrol/web/images/shortcutIcons/save.gif")));
        }

        public void actionPerformed(ActionEvent e) {
          File file = Util.chooseFile(GeneralView.this, ".csv", true);
          if (file == null) {
            return;
          }

          if (log.isInfoEnabled()) log.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
          // Holds the table model lock for the whole export so rows cannot change while they are
          // written.
          synchronized (tableModel) {
            try {
              writeResults(file);
            } catch (Exception x) {
              log.error("actionPerformed - failed", x);
              // Any failure, including an unwritable file, is reported in a dialog; a partly
              // written file is left in place.
              showErrorDialog("Failed to save to file \""+ file.getAbsolutePath()+ "\".");
            }
          }
        }

        /**
         * Write relevant fields to file.
         * @param file the file to write the table rows into
         * @throws java.io.IOException if failed to write to file
         */
        private void writeResults(File file) throws IOException {
          TableColumnModel colModel = table.getColumnModel();
          BufferedWriter writer = null;
          try {
            // FileWriter uses the platform default encoding.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(buildHeaderString(colModel));
            int rowCount = getEntryCount();
            for (int row = 0; row < rowCount; row++) {
              writer.write(buildRowString(colModel, row));
            }
            writer.flush();
          } finally {
            if (writer != null) {
              try {
                writer.close();
              } catch (IOException x) {
                log.warn("writeResults - failed to close - ignore", x);
              }
            }
          }
        }

        private String buildHeaderString(TableColumnModel colModel) {
          StringBuffer buf = new StringBuffer();
          int colCount = colModel.getColumnCount();
          for (int i=0; i<colCount; i++) {
            if (i > 0) {		// don't add to the end
              buf.append(CSV_SEPARATOR);
            }
            // Each header label comes from the model column behind that view position, so the
            // header follows the on-screen column order.
            int col = colModel.getColumn(i).getModelIndex();
            String headerLabel;
            if (columnProperties.isDynamicColumn(col)) {
              LogViewerUtil.DynamicColumn dynamicColumn = columnProperties.getDynamicColumn(col);
              headerLabel = dynamicColumn.getHeaderLabel();
            } else {
              headerLabel = tableModel.getColumnName(col);
            }
            buf.append(CSV_STRING_MARKER).append(headerLabel).append(CSV_STRING_MARKER);
          }
          // With no columns, no line separator is added and the header is empty.
          if (buf.length() > 0) {
            buf.append(Util.getLineSeparator());
          }
          return buf.toString();
        }

        private String buildRowString(TableColumnModel colModel, int row) {
          StringBuffer buf = new StringBuffer();
          int colCount = colModel.getColumnCount();
          for (int i=0; i<colCount; i++) {
            if (i > 0) {		// don't add to the end
              buf.append(CSV_SEPARATOR);
            }
            buf.append(buildCellString(row, i));
          }
          if (log.isDebugEnabled()) log.debug("actionPerformed - writing: " + buf);
          buf.append(Util.getLineSeparator());
          return buf.toString();
        }

        private String buildCellString(int row, int col) {
          DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
          StringBuffer buf = new StringBuffer();
          buf.append(CSV_STRING_MARKER);
          try {
            String str = getStringValueAt(row, col, formatter);
            if (str != null) {
              buf.append(str);
            }
          } catch (Exception x) {
            log.error("buildCellString - failed - (" + row + "," + col + ")" + " - " + tableModel, x);
            buf.append("??? exception ???");
          }
          buf.append(CSV_STRING_MARKER);
          return buf.toString();
        }
      }	// end inner class FileSaveAsAction

      /**
       * Asks the server to repair the database tables.
       */
      class RepairDatabaseAction extends AbstractAction {

        private static final long serialVersionUID = 5136224469383281111L;

        RepairDatabaseAction() {
          super("Repair database", LogViewerUtil.BLANK_ICON);
        }

        /**
         * Sends the REPAIR_TABLES command through the plugin. The status returns to Ready only
         * when no remote exception comes back, and a null result ends in the catch branch.
         */
        public void actionPerformed(ActionEvent e) {
          try {
            updateStatus("Repairing...");
            EventQuery query = new EventQuery();
            query.command = "REPAIR_TABLES";
            QueryResult result = (QueryResult) getPluginValue(query);
            if (result.hasException()) {
              updateStatus("A remote exception occurred: " + result.getException() + "; see log for details.");
              log.warn("RepairDatabaseAction.actionPerformed", result.getException());
            } else {
              updateStatus("Ready");
            }
          } catch (Exception exception) {
            updateStatus("An exception occurred: " + exception);
            log.error("RepairDatabaseAction.actionPerformed", exception);
          }
        }
      }	// end inner class RepairDatabaseAction
    }

}
