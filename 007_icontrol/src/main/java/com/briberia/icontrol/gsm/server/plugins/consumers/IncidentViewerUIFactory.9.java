package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory
{
  /**
   * Incident search panel. Inclusive fields build the main query and the "Excl" fields build the
   * exclusion query attached to it; results are loaded page by page into the table.
   */
  private static class GeneralView extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler
  {
    private GSMServer gsm;
    private boolean shouldStop;

    private int resultCount;

    private QueryAction queryAction = new QueryAction();

    private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();

    private MainTable table;
    private MainTableModel tableModel;

    private final JProgressBar progressBar = new JProgressBar(0, 100);

    private JButton searchGoButton = new JButton(searchAction);
    private final JButton refreshButton = new JButton(refreshAction);
    private final JButton deleteButton;
    private final JButton resetAllButton = new JButton(resetAllAction);

    //  inclusive search criteria
    private JTextField idField = new JTextField(7);
    private JComboBox summaryField = LogViewerUtil.createComboField();
    private JComboBox triggerField = LogViewerUtil.createComboField();
    private NumericField escField = new NumericField(2);
    private JCheckBox subCheck = new JCheckBox("Include sub-incidents in the search");
    private JComboBox startMinField = LogViewerUtil.createComboField();
    private JComboBox startMaxField = LogViewerUtil.createComboField();
    private JComboBox ackCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
    private JComboBox ackMinField = LogViewerUtil.createComboField();
    private JComboBox ackMaxField = LogViewerUtil.createComboField();
    private JComboBox clearCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
    private JComboBox clearMinField = LogViewerUtil.createComboField();
    private JComboBox clearMaxField = LogViewerUtil.createComboField();
    private JComboBox resolvedTimeCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
    private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();
    private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();
    private NumericField durationField = new NumericField(3);
    private JComboBox timeUnitCombo = new JComboBox<>(TimeUnit.ALL_UNITS);

    //  exclusion search criteria
    private JTextField idFieldExcl = new JTextField(7);
    private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();
    private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();
    private NumericField escFieldExcl = new NumericField(2);
    private JCheckBox subCheckExcl = new JCheckBox("Include sub-incidents in the search");
    private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();
    private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();
    private JComboBox ackComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
    private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();
    private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();
    private JComboBox clearComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
    private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();
    private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();
    private JComboBox resolvedTimeComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);
    private JComboBox resolvedTimeMinFieldExcl = LogViewerUtil.createComboField();
    private JComboBox resolvedTimeMaxFieldExcl = LogViewerUtil.createComboField();
    private NumericField durationFieldExcl = new NumericField(3);
    private JComboBox timeUnitComboExcl = new JComboBox<>(TimeUnit.ALL_UNITS);

    /**
     * Runs the current IncidentQuery and drives the shared UI state: the buttons, the progress
     * bar, the status text and the result count.
     */
    private class QueryAction extends AbstractAction
    {

      private static final long serialVersionUID = 2617286042373256225L;

      private final Logger log = Logger.getLogger(QueryAction.class);

      /**
       * Read once when the action is created, so every page of every search uses the same size.
       */
      private final int defaultPageSize = LogViewerUtil.getDefaultPageSize();

      private IncidentQuery currentQuery;

      private boolean valid = true;

      private boolean completed;


      public QueryAction()
      {
        super("Query");
      }

      public void actionPerformed(ActionEvent e)
      {
        execute();
      }

      /**
       * Returns false without touching the UI when the last query set was null. Otherwise the
       * finally block always re-enables the controls and clears the progress bar, even when the
       * query throws.
       */
      public boolean execute()
      {
        if(!isValid())
        {
          log.warn("actionPerformed - skipped invalid query");
          return(false);
        }

        boolean success = false;
        QueryResult result = null;

        log.warn("execute - "+currentQuery);

        try
        {
          setCompleted(false);
          setStopEnabled(true);
          // Cleared before querying, so a stop request from an earlier search does not cut this
          // one short.
          shouldStop = false;
          // Reloaded before any rows arrive, so all rows of this search render times with the same
          // formatter.
          table.timeRenderer.reloadFormatter();

          updateStatus("Searching...");

          result = doQuery();

          if(result == null)
          {
            log.error("actionPerformed - result is null");
          }
          else
          {
              //  check for exception
            Throwable x = result.getException();
            if(x != null)
            {
              String msg;
              if(x instanceof GSMDatabaseException)
              {
                  GSMDatabaseException dbx = (GSMDatabaseException)x;
                  msg = dbx.getExtraText();
              }
              else
              {
                  msg = "" + x;
              }
              updateStatus("A remote exception has occurred: " + msg);
              log.error("actionPerformed - remote exception", x);
            }
            else
            {
              success = true;
            }
          }
        }
        catch(Exception x)
        {
          log.error("actionPerformed - failed", x);
          updateStatus("An exception has occurred: " + x);
        }
        finally
        {
          setCompleted(true);
          setStopEnabled(false);
          LogViewerUtil.setProgressValue(progressBar, 0, 0);
          if(success)
          {
            updateRowsFoundStatus();
          }
        }

            //  update any combo box choices loaded from DB server
        loadComboPresets();

            //  register for new incidents and notify listeners of the latest one
        if(success)
        {
          // Only a successful search registers for new incidents.
          registerEventConsumer();

          // success is set only when result is non-null. This is the last page fetched, so the
          // record notified is the last row of that page.
          List records = result.getResultList();
          if(!records.isEmpty())
          {
            Incident inc = (Incident)records.get(records.size()-1);
            notifyContentListeners(null, inc);
          }
        }

        return(success);
      }

      public boolean isCompleted()
      {
        return completed;
      }

      /**
       * Swing state must change on the event thread. Off that thread the update is queued, so
       * isCompleted() may still report the old value after this returns.
       */
      private void setCompleted(final boolean completed)
      {
        if(SwingUtilities.isEventDispatchThread())
        {
          doSetCompleted(completed);
        }
        else  //  not EDT...
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              doSetCompleted(completed);
            }
          });
        }
      }

      private void doSetCompleted(final boolean completed)
      {
        this.completed = completed;

        setStopEnabled(!completed);

        // While disconnected the buttons keep their current state, so a finished search does not
        // re-enable them.
        if(isGsmConnected())
        {
          searchGoButton.setEnabled(completed);
          refreshButton.setEnabled(completed);
          deleteButton.setEnabled(completed);
          fileSaveAsAction.setEnabled(completed);
          resetAllButton.setEnabled(completed);
        }
      }

      public boolean isValid()
      {
        return valid;
      }

      public void setValid(boolean valid)
      {
        this.valid = valid;
      }

      /**
       * Clones the query so paging can change firstRow and maxRows without altering currentQuery.
       */
      private IncidentQuery getQueryClone() throws CloneNotSupportedException
      {
        return (IncidentQuery)getQuery().clone();
      }

      public IncidentQuery getQuery()
      {
        if(currentQuery == null)
        {
          currentQuery = new IncidentQuery();
        }
        return(currentQuery);
      }

      public void setQuery(IncidentQuery query)
      {
        currentQuery = query;
      }

      private QueryResult doQuery() throws Exception
      {
               //  processes query in pages...
               //
               //  (1) need to get total row count
               //  (2) execute in pages
               //  (3) need to notify total row count
               //      after performing initial query
        QueryResult result = null;

            //  q is copy, keep current for page data
        IncidentQuery q = getQueryClone();

        if(log.isInfoEnabled())
        {
            log.info("doQuery - q: "+q);
        }

                 //  get total count first
        int total = -1;

        // An ID search skips the counting query and goes straight to paging with a total of 1.
        if(q.id != null)
        {
                  //  incident ID is unique
            total = 1;
        }
        else
        {
                  //  perform counting query
            q.counting = true;

            Object value = getPluginValue(q);

            // A value that is not a QueryResult, or a result with an exception, leaves total at
            // -1. No paging runs, the table keeps its old rows, and the counting result is
            // returned.
            if(value instanceof QueryResult)
            {
                result = (QueryResult)value;

                if(result != null && !result.hasException())
                {
                     total = result.getTotalCount();
                }
            }
            else
            {
                log.warn("doQuery - unexpected result: "+value);
            }
        }

                 //  execute paged queries
        if(total > -1)
        {
                 q.counting = false;
                 q.firstRow = 0;
             // Old rows are cleared only once a count is known.
             tableModel.clearData();
                 // resultCount keeps the uncapped server total for the status text; only the
                 // fetched range is capped.
                 resultCount = total;

                // Example: with a count of 2500, a maximum of 1000 and a page size of 200, five
                // pages are fetched with firstRow 0, 200, 400, 600 and 800.
                total = Math.min(LogViewerUtil.getMaxResults(), total);

                 LogViewerUtil.setProgressValue(progressBar, 0, total);

                 while((q.firstRow < total) &&
                       !isStopForced())
             {
                q.maxRows = getPageSize(q.firstRow, total);
                   // Guards against a zero-size page, which would never advance firstRow and would
                   // loop forever.
                   if(q.maxRows < 1)
                   {
                      break;
                   }
                    //  next page
                   progressBar.setValue(q.firstRow + q.maxRows);

                   result = (QueryResult)getPluginValue(q);
                   if(result == null ||
                      result.hasException())
                   {
                      // A failed page ends paging and keeps the rows already loaded. The failed
                      // result is returned so execute() can report its exception.
                      break;
                   }
                   Collection data = asIncidentUIs(gsm, result.getResultList());

                   tableModel.addData(data);

                    //  ready for next page...
                    q.firstRow += q.maxRows;

         } //while

        }
            //  check if total changed
        int rowCount = getEntryCount();
        if(log.isDebugEnabled())
        {
           log.debug("doQuery - readjusting result count: "+resultCount+" vs "+rowCount);
        }
            // If the table ends up holding more rows than were counted, the larger number is
            // reported.
            if(resultCount < rowCount)
            {
               resultCount = rowCount;
            }
        return(result);
      }//doQuery

      /**
       * Example: with a page size of 100, a total of 250 and a current row of 200, this returns
       * 50. A current row past the total returns 0.
       */
      private int getPageSize(int currentRow, int total)
      {
        int remainder = total - currentRow;
        if(remainder < 0)
        {
            remainder = 0;
        }
        return(Math.min(defaultPageSize, remainder));
      }

    }  //QueryAction




    private class SearchAction extends AbstractAction
                               implements LogViewerUtil.QueryBuilder
    {

       private static final long serialVersionUID = -2931046502044840627L;

       private final Logger log = Logger.getLogger(SearchAction.class);

       public SearchAction()
       {
          super("Search", new ImageIcon(
                SearchAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
       }

       /**
        * RuntimeExceptions from building or running the query are logged here instead of reaching
        * the event thread.
        */
       public void actionPerformed(ActionEvent e)
       {
          try
          {
             doSearch(e);
          }
          catch(RuntimeException x)
          {
             log.error("GeneralView.SearchAction.actionPerformed - failed", x);
          }
       }

       private void doSearch(ActionEvent e)
       {
          IncidentQuery q = (IncidentQuery)buildQuery();
          // The exclusion criteria travel inside the main query as a nested IncidentQuery.
          q.incidentQuery = (IncidentQuery)buildQueryExcl();
          executeQuery(q);
       }


       /**
        * Returns null after showing the reason in the status text when a field fails validation. A
        * non-numeric ID throws from Integer.valueOf and reports "Invalid search criteria."
        */
       public BaseQuery buildQuery()
       {
           IncidentQuery query = new IncidentQuery();

           try
           {
              String text;

              text = LogViewerUtil.filterSearchField(idField);
              if(text != null)
              {
                  query.id = Integer.valueOf(text);
              }

                 //  only allow search by incident ID alone to disable other criteria
              if(query.id == null)
              {
                 query.summary = LogViewerUtil.filterSearchField(summaryField);
                 query.triggerURI = LogViewerUtil.filterSearchField(triggerField);

                 // One timestamp is shared by every relative time field, so all ranges resolve
                 // against the same moment.
                 long now = System.currentTimeMillis();

                 query.startTimeMin = LogViewerUtil.filterSearchTime(startMinField, now);
                 query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxField, now);

                 query.acked = getSelectedStateValue(ackCombo);
                 // Time ranges apply only when the state is "Yes". A "No" or empty state ignores
                 // any range the user entered.
                 if(query.acked != null && query.acked.booleanValue())
                 {
                    query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinField, now);
                    query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxField, now);
                 }

                 query.cleared = getSelectedStateValue(clearCombo);
                 if(query.cleared != null && query.cleared.booleanValue())
                 {
                    query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinField, now);
                    query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxField, now);
                 }

                 query.resolved = getSelectedStateValue(resolvedTimeCombo);
                 if(query.resolved != null && query.resolved.booleanValue())
                 {
                    query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinField, now);
                    query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxField, now);
                 }

                 query.escalations = LogViewerUtil.filterSearchNumber(escField);

                 Integer dur = LogViewerUtil.filterSearchNumber(durationField);
                 if(dur != null)
                 {
                    TimeUnit unit = (TimeUnit)timeUnitCombo.getSelectedItem();
                    // Converts the entered count to milliseconds. For example, 5 in a unit whose
                    // multiple is 60000 gives 300000.
                    long value = dur.intValue() * unit.getMilliMultiple();
                    query.duration = new Long(value);
                 }

                 query.subsIncluded = subCheck.isSelected();
              }// query.id == null
           }
           catch(Exception x)
           {
              if(x instanceof LogViewerUtil.ValidationException)
              {
                  updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException)x).getErrorValue() + "\"");
              }
              else
              {
                  updateStatus("Invalid search criteria.");
              }
              log.warn("buildQuery - invalid search: "+query, x);

              query = null;
           }
           return(query);
       }


       /**
        * Same rules as buildQuery, applied to the exclusion fields. A failed field shows its
        * status message and returns null.
        */
       public BaseQuery buildQueryExcl()
       {
           IncidentQuery query = new IncidentQuery();

           try
           {
              String text;

              text = LogViewerUtil.filterSearchField(idFieldExcl);
              if(text != null)
              {
                  query.id = Integer.valueOf(text);
              }

                 //  only allow search by incident ID alone to disable other criteria
              if(query.id == null)
              {
                 query.summary = LogViewerUtil.filterSearchField(summaryFieldExcl);
                 query.triggerURI = LogViewerUtil.filterSearchField(triggerFieldExcl);

                 long now = System.currentTimeMillis();

                 query.startTimeMin = LogViewerUtil.filterSearchTime(startMinFieldExcl, now);
                 query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxFieldExcl, now);

                 query.acked = getSelectedStateValue(ackComboExcl);
                 if(query.acked != null && query.acked.booleanValue())
                 {
                    query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinFieldExcl, now);
                    query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxFieldExcl, now);
                 }

                 query.cleared = getSelectedStateValue(clearComboExcl);
                 if(query.cleared != null && query.cleared.booleanValue())
                 {
                    query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinFieldExcl, now);
                    query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxFieldExcl, now);
                 }

                 query.resolved = getSelectedStateValue(resolvedTimeComboExcl);
                 if(query.resolved != null && query.resolved.booleanValue())
                 {
                    query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinFieldExcl, now);
                    query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxFieldExcl, now);
                 }

                 query.escalations = LogViewerUtil.filterSearchNumber(escFieldExcl);

                 Integer dur = LogViewerUtil.filterSearchNumber(durationFieldExcl);
                 if(dur != null)
                 {
                    TimeUnit unit = (TimeUnit)timeUnitComboExcl.getSelectedItem();
                    long value = dur.intValue() * unit.getMilliMultiple();
                    query.duration = new Long(value);
                 }

                 query.subsIncluded = subCheckExcl.isSelected();
              }// query.id == null
           }
           catch(Exception x)
           {
              if(x instanceof LogViewerUtil.ValidationException)
              {
                  updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException)x).getErrorValue() + "\"");
              }
              else
              {
                  updateStatus("Invalid search criteria.");
              }
              log.warn("buildQuery - invalid search: "+query, x);

              query = null;
           }
           return(query);
       }


       public boolean executeQuery(IncidentQuery q)
       {
          boolean success = false;
          queryAction.setQuery(q);
          // A null query marks the action invalid. execute() then refuses to run until a non-null
          // query is set through this method.
          queryAction.setValid(q != null);
          if(queryAction.isValid())
          {
             success = queryAction.execute();
          }
          return(success);
       }


       //  empty selection means no filter on this state
       private Boolean getSelectedStateValue(JComboBox selector)
       {
          Boolean result = null;
          Object item = selector.getSelectedItem();
          // Only the exact text "Yes" yields TRUE; any other non-empty item yields FALSE.
          if(! "".equals(item))
          {
              result = "Yes".equals(item);
          }
          return(result);
       }

    } //SearchAction


 }
} //IncidentViewerUIFactory
