package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import foxtrot.Task;
import foxtrot.Worker;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

  private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);

  private String longID;

  class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {
    private final Logger log = Logger.getLogger(LogViewerComponent.class);

    private GSMServer gsm;
    private final JLabel statusLabel = new JLabel("Ready", SwingConstants.CENTER);
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private LogTableModel tableModel;
    private TableColumnModel colModel;
    private volatile boolean shouldStop = false;
    private QueryAction queryAction = new QueryAction();
    private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();
    private ResetCriteriaAction resetAllAction = new ResetCriteriaAction();

    private JCheckBox autoUpdateCheck;

    private JRadioButton dynamicUpdateCheck;

    
    private long searchDuration;
    private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();


    private final JButton searchGoButton = new JButton(searchAction);

    private JComboBox reportTemplatesComboBox;
    private JButton reportingGoButton = new JButton(reportingAction);

    private final JButton refreshButton = new JButton(refreshAction);
    private JButton deleteButton;

    
    private JTextField deviceURIField;
    private JTextField deviceClassField;
    private JTextField devicePathField;

    private LogViewerUtil.ColumnPropertiesHandler colProperties;
    private StoredQueryHelper queryHelper = new StoredQueryHelper();

    private JButton goQueryButton;
    private JButton nextButton;
    private JButton nextPeriodButton;
    private JButton previousButton;
    
    private final LinkedList queryTimestampsBoundaries = new LinkedList();
    private boolean queryTimeout = false;
    
    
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

      public void actionPerformed(final ActionEvent e) {
        this.execute();
      }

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
          // Controls are disabled and the stop flag is cleared before querying. The finally block
          // restores them even if doQuery throws.
          setCompleted(false);
          setStopEnabled(true);
          setNextPreviousEnabled(false);
          shouldStop = false;
          timestampRenderer.reloadFormatter();
          
          updateStatus("Searching...");
          QueryResult result = doQuery();
          if (result == null) log.error("execute - result is null");
          else {
            Throwable x = result.getException();
            // A timeout is checked before the exception, so a timed-out result always shows the
            // timeout message.
            if ("QUERY_TIMEOUT".equals(result.getCustomData())) updateStatus("Search timed out");
            else if (x != null) {
              // handleTimeoutError may already have updated the status. The generic message is
              // used only when it did not.
              if (!LogViewerUtil.handleTimeoutError(x, statusLabel, LogViewerComponent.this)) updateStatus("A remote exception occurred: " + x);
              log.warn("execute - remote exception", x);
            }
            else success = true;
          }
        }
        catch (Exception x) {
          log.error("actionPerformed - failed", x);
          updateStatus("An exception occurred: " + x);
        }
        finally {
          setCompleted(true);
          setStopEnabled(false);
          setNextPreviousEnabled(true);
          LogViewerUtil.setProgressValue(progressBar, 0, 0);
          
          // The row count is shown only for a successful search. Presets reload in every case.
          if (success) updateRowsFoundStatus();
        }
        
        loadComboPresets();

        return success;
      }
      
      public boolean isCompleted() {
        return completed;
      }
      
      private void setCompleted(final boolean completed) {
        this.completed = completed;
        setStopEnabled(!completed);
        
        // Buttons are only toggled while connected. The reporting button also needs a selected
        // template.
        if (isGsmConnected()) {
          searchGoButton.setEnabled(completed);
          refreshButton.setEnabled(completed);
          deleteButton.setEnabled(completed);
          fileSaveAsAction.setEnabled(completed);
          resetAllAction.setEnabled(completed);
          
          reportingGoButton.setEnabled((reportTemplatesComboBox.getSelectedIndex() != -1) && completed);
          reportTemplatesComboBox.setEnabled(completed);
          
          if (goQueryButton != null) goQueryButton.setEnabled(completed);
        }
      }

      public boolean isValid() {
        return valid;
      }
      
      public void setValid(final boolean valid) {
        this.valid = valid;
      }

      private EventQuery getQueryClone() throws CloneNotSupportedException {
        return (EventQuery) getQuery().clone();
      }
      
      
      /**
       * Works on a clone, so the client op mode is never written into currentQuery.
       */
      public EventQuery getClientQuery() throws CloneNotSupportedException {
        return addExternalConstraints(getQueryClone());
      }
      
      public EventQuery getQuery() {
        if (currentQuery == null) {
          currentQuery = new EventQuery();
        }
        return currentQuery;
      }

      protected void setQuery(final EventQuery query) {
        currentQuery = query;
      }

      private EventQuery addExternalConstraints(final EventQuery q) {
        final int clientOpMode = AlarmHelper.getClientOpMode();
        // Both oldMode and newMode are set to the current client op mode.
        q.oldMode = new Integer(clientOpMode);
        q.newMode = q.oldMode;
        
        return q;
      }
      
      
      private QueryResult doQuery() throws Exception {
        QueryResult result = null;
        final EventQuery q = getClientQuery();
        if (log.isDebugEnabled()) log.debug("doQuery - q: " + q);

        // Export also locks tableModel, so a CSV export cannot interleave with the clearing and
        // refilling of rows below.
        synchronized (tableModel) {
          tableModel.contextual = isContextual();
          tableModel.contextEntry = null;
          
          // A key lookup keeps its command. Every other query is turned into a raw search that is
          // paged from row 0 without counting.
          if (!"QUERY_BY_KEYS".equals(q.command)) q.command = "RAW_EVENT_SEARCH";
          q.counting = false;
          q.firstRow = 0;
          
          tableModel.clearData();
          
          final int total = LogViewerUtil.getMaxResults();

          final long searchStart = System.currentTimeMillis();
          final long stepSize = getStepSize();

          final long maxEnd = toMillis(q.maxTimestamp, searchStart);
          // The lower bound is never earlier than the limit getMinTimeLimit gives for maxEnd.
          final long minEnd = Math.max(toMillis(q.minTimestamp, 0L),
                                   LogViewerUtil.getMinTimeLimit(maxEnd));

          q.maxTimestamp = new Long(maxEnd);
          // The first window is [maxEnd - stepSize, maxEnd], but it never starts before minEnd.
          q.minTimestamp = new Long(Math.max(maxEnd - stepSize, minEnd));

          int step = 1;
          // stepTotal is the number of step-sized windows between minEnd and maxEnd, rounded up.
          // For example, a 2.5 hour span with the default 1 hour step gives 3. It is 0 when the
          // two ends are equal.
          int stepTotal = (int) Math.ceil((maxEnd - minEnd) * 1.0 / stepSize);

          boolean completed = true;
          
          LogViewerUtil.setProgressValue(progressBar, step, stepTotal);
          q.maxRows = getPageSize(total);
          
          // One boundary is recorded per window, in query order. The list and the timeout flag are
          // reset so they describe only this search.
          queryTimestampsBoundaries.clear();
          queryTimeout = false;
          // walk backwards in time, one step-sized window per request
          while ((q.maxRows > 0) && (!isStopForced())) {
            
            final LogViewerUtil.TimestampBondary timestampBondary = new LogViewerUtil.TimestampBondary(q.minTimestamp, q.maxTimestamp);
            queryTimestampsBoundaries.add(timestampBondary);
            
            final Object obj = getPluginValue(q);
            try {
              result = (QueryResult)obj;
            }
            catch (ClassCastException x) {
              StringBuffer buf = new StringBuffer("[bug 22187]\n");
              String name = "/com/briberia/icontrol/gsm/data/QueryResult.class";
              String facName = "/com/briberia/icontrol/gsm/server/plugins/consumers/LogViewerUIFactory.class";
              buf.append("------------------------------------------\n");
              buf.append("GSM: ").append(gsm).append('\n');
              buf.append(name).append(" : ").append(getClass().getResource(name)).append('\n');
              buf.append(facName).append(" : ").append(getClass().getResource(facName)).append('\n');
              buf.append("*** ClassLoaders ***\n  Context:  ").append(Thread.currentThread().getContextClassLoader()).append("\n");
              buf.append("  Expected: ").append(QueryResult.class.getClassLoader()).append("\n");
              buf.append("  Actual:   ").append(obj.getClass().getClassLoader()).append('\n');
              buf.append("------------------------------------------\n");
              log.error("doQuery - codebase error " + buf);
              throw x;
            }
            
            // A failed window discards the recorded boundaries. Leaving completed false also skips
            // the final full progress and keeps the paging buttons as they were.
            if ((result == null) || result.hasException()) {
              clearPreviousTimeBoundaries();
              completed = false;
              break;
            }
            
            // A timeout keeps the rows fetched so far and still counts as completed.
            if ("QUERY_TIMEOUT".equals(result.getCustomData())) {
              queryTimeout = true;
              break;
            }
            
            tableModel.addEventData(result.getResultList());

            // Capped so the progress bar never goes past stepTotal, even when extra windows are
            // queried at minEnd.
            step = Math.min(step + 1, stepTotal);
            LogViewerUtil.setProgressValue(progressBar, step, stepTotal);

            long max = q.maxTimestamp;
            long min = q.minTimestamp;
            // This check runs after the window has already been queried. Once min has been clamped
            // to minEnd, the next window collapses to [minEnd, minEnd], and the pass after that
            // ends here.
            if (max <= min) break;
            // The next window ends 1 ms before the current one starts, so no timestamp is fetched
            // twice. Neither bound ever goes below minEnd.
            max = Math.max(min - 1L, minEnd);
            min = Math.max(max - stepSize, minEnd);
            q.maxTimestamp = new Long(max);
            q.minTimestamp = new Long(min);

            q.maxRows = getPageSize(total);
          }
          
          searchDuration = System.currentTimeMillis() - searchStart;

          // Only a walk that ran to the end (or timed out) fills the progress bar and disables
          // paging.
          if (completed) {
            LogViewerUtil.setProgressValue(progressBar, stepTotal, stepTotal);
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextPeriodButton.setEnabled(false);
          }
        }
        
        resetProgressBar();

        // displayContextInfo may call the GSM remotely, so it is posted as a foxtrot Task instead
        // of being run inline.
        if (isContextual() && (deviceClassField != null)) {
          Worker.post(new Task() {
            public Object run() throws Exception {
              displayContextInfo(tableModel.contextEntry);
              return null;
            }
          });
        }
        
        return result;
      }
      

      /**
       * The duration label is rounded to whole seconds, so 1499 ms shows as 1 and 1500 ms as 2.
       * The icontrol.logviewer.search.hideDuration system property suppresses it.
       */
      private void resetProgressBar() {
        String text;
        if (Boolean.getBoolean("icontrol.logviewer.search.hideDuration")) text = null;
        else {
          long secs = Math.round(searchDuration / 1000.0);
          text = secs + " seconds";
        }
        
        ThreadPool.start(new Runnable() {
          public void run() {
            try {
              // The reset runs 100 ms later on a pool thread and is then handed to the Swing event
              // thread.
              Thread.sleep(100);
            }
            catch (InterruptedException x) {
              log.warn("resetProgressBar.run - sleep failed", x);
            }
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                LogViewerUtil.setProgressValue(progressBar, 0, 0);
                if (text != null) progressBar.setString(text);
              }
            });
            
          }
        }, "Reset log viewer's progress bar");
      }

      /**
       * Context entries hold the class at index 1, the URI at index 2 and the path at index 5.
       * Without an entry, the alarm for longID is activated to read the same values. The fields
       * are written only when a class was found.
       */
      private void displayContextInfo(final Object[] context) {
        String clazz = null;
        String uri = null;
        String path = null;
        
        if (context != null) {
          clazz = (String)context[1];
          uri = (String)context[2];
          path = (String)context[5];
        }
        else {
          try {
            // activate alarm to get status and find device class
            final AlarmDescriptor desc = new AlarmDescriptorImpl(new URI(longID));
            final AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, new AlarmDescriptor[] {desc}, null);
            final Alarm a = result.currentStatus[0];

            if (a != null) {
              clazz = makeNonNullString(a.getDescriptor().getDeviceClass());
              uri = makeNonNullString(a.getDescriptor().getDeviceURI());
              path = makeNonNullString(AlarmImpl.pathToString(a.getDescriptor().getPath()));
            }
          }
          catch (Exception x) {
            log.warn("displayContextInfo - failed to get status from GSM", x);
          }
        }
        
        if (clazz != null) {
          deviceClassField.setText(clazz);
          deviceURIField.setText(uri);
          devicePathField.setText(path);
        }
      }
      
      /**
       * Returns how many rows the next request may fetch. For example, with total 1000, 950 rows
       * loaded and a page size of 200, the result is 50. A negative remainder is treated as 0,
       * which ends the search loop.
       */
      private int getPageSize(final int total) {
        int remainder = total - tableModel.getRowCount();

        if (remainder < 0) {
          log.warn("getPageSize - unexpected remainder: " + remainder);
          remainder = 0;
        }
        
        return Math.min(defaultPageSize, remainder);
      }
      
      
      /**
       * The step is in milliseconds, with a default of 3,600,000 (1 hour). It can be overridden by
       * the icontrol.logviewer.search.stepSize system property, and only a non-default value is
       * logged.
       */
      private long getStepSize() {
        final long defaultValue = 1000L * 60 * 60 * 1; //default is 1 hour
        final long value = Long.getLong("icontrol.logviewer.search.stepSize", defaultValue);
        if (value != defaultValue) log.info("getStepSize - custom stepSize: " + value);
        return value;
      }

    }

    class ResetCriteriaAction extends AbstractAction {
      private static final long serialVersionUID = 350L;

      public ResetCriteriaAction() {
        super("Reset criteria");
      }

      public void actionPerformed(final ActionEvent e) {
        // Paging state is cleared before the fields are reset, so next and previous cannot use
        // boundaries from the old criteria.
        clearPreviousTimeBoundaries();
        setNextPreviousEnabled(false);
        queryHelper.resetFields();
      }

    }


    class FileSaveAsAction extends AbstractAction {
      private static final long serialVersionUID = 1019913789622397685L;
      public static final char CSV_SEPARATOR = ',';
      public static final char CSV_STRING_MARKER = '"';

      FileSaveAsAction() {
        super("Export...", new ImageIcon(LogViewerUIFactory.this.getClass().getResource(
                "/com/briberia/icontrol/web/images/shortcutIcons/save.gif")));
      }

      public void actionPerformed(ActionEvent e) {
        final File file = Util.chooseFile(LogViewerComponent.this, ".csv", true);

        if (file == null)
          return;
        try {
          if (log.isInfoEnabled()) log.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
          synchronized (tableModel) {
            final DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
            
            FileWriter writer = new FileWriter(file);
            // Columns are written in view order. Dynamic columns use their own header label. Lines
            // end with CRLF, and when there are no columns the file is left empty.
            int colCount = colModel.getColumnCount();
            if (colCount > 0) {
              for (int i = 0; i < colCount; i++) {
                if (i > 0)
                  writer.write(CSV_SEPARATOR);
                writer.write(CSV_STRING_MARKER);
                int modelIndex = colModel.getColumn(i).getModelIndex();
        
                if (colProperties.isDynamicColumn(modelIndex)) {
                  // dynamic column: use its own header label
                  LogViewerUtil.DynamicColumn dynamicColumn = colProperties.getDynamicColumn(modelIndex);
                  String headerLabel = dynamicColumn.getHeaderLabel();
                  writer.write(headerLabel);
                }
                else
                  writer.write(tableModel.getColumnName(colModel.getColumn(i).getModelIndex()));
        
                writer.write(CSV_STRING_MARKER);
              }
              writer.write('\r');
              writer.write('\n');
              int rowCount = tableModel.getRowCount();
              for (int row = 0; row < rowCount; row++) {
                for (int i = 0; i < colCount; i++) {
                  if (i > 0)
                    writer.write(CSV_SEPARATOR);
                  writer.write(CSV_STRING_MARKER);
                  try {
                    final String str = getStringValueAt(row, i, formatter);
                    if (str != null) writer.write(str);
                  }
                  catch (NullPointerException xcpt) {
                    log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - " + i + " of " + colCount + " columns,", xcpt);
                    if (tableModel == null) log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - tableModel is null");
                    else if (colModel == null) log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - colModel is null");
                    else if (colModel.getColumn(i) == null) log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - column " + i + " is null");
                    else log.error("LogViewerComponent.FileSaveAsAction.actionPerformed - value at " + i + "," + row + " is null");
                    writer.write("??? exception ???");
                  }

                  writer.write(CSV_STRING_MARKER);
                }
                writer.write('\r');
                writer.write('\n');
              }
            }
            writer.flush();
            writer.close();
          } // synchronized
        }
        catch (IOException ioxcpt) {
          log.error("LogViewerComponent.FileSaveAsAction.actionPerformed", ioxcpt);
        }
      }
    }
    
    
    class AutoUpdateManager implements PropertyChangeListener, ItemListener {

      /**
       * Settings are saved on every check change, but a refresh happens only while the option is
       * enabled or selected.
       */
      public void propertyChange(final PropertyChangeEvent evt) {
        if (autoUpdateCheck.isSelected()) refreshAutoUpdateOption();
      }
      
      public void itemStateChanged(final ItemEvent e) {
        if (autoUpdateCheck.isEnabled()) refreshAutoUpdateOption();
        saveAutoUpdateSettings();
      }
    }
    
    
    class DynamicUpdateManager implements PropertyChangeListener, ItemListener {
      
      private final Logger log = Logger.getLogger(DynamicUpdateManager.class);
      
      /**
       * A consumer is registered with a fresh client query only when dynamic update is enabled,
       * selected and the query is valid. In every other case, including a failed clone, it is
       * deregistered.
       */
      public void execute() {
        EventQuery q = null;
        if (dynamicUpdateCheck.isEnabled() && dynamicUpdateCheck.isSelected() && queryAction.isValid()) {
          try {
            q = queryAction.getClientQuery();
          }
          catch (CloneNotSupportedException x) {
            log.error("execute - failed", x);
          }
        }

        if (q != null) registerEventConsumer(q);
        else deregisterEventConsumer();
      }
      
      public void propertyChange(final PropertyChangeEvent e) {
        if (log.isDebugEnabled()) log.debug("propertyChange - " + e);
        if (dynamicUpdateCheck.isSelected()) execute();
      }
      
      public void itemStateChanged(final ItemEvent e) {
        if (log.isDebugEnabled()) log.debug("itemStateChanged - " + e);
        if (dynamicUpdateCheck.isEnabled()) execute();
        saveAutoUpdateSettings();
      }
    }
    
  }
  
  
}
