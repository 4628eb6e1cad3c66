/*
 * Swing panel that lists schedule entries in a sortable table and lets the user refresh, add,
 * duplicate, edit and delete them by sending ScheduleRequest commands ("entries", "update",
 * "delete") to a ScheduleRequestHandler. Handler calls made from the buttons go through a Foxtrot
 * Worker, which runs them on another thread while the event thread keeps dispatching events, then
 * returns the result or rethrows the failure. sendUpdate and processDelete finish with a refresh
 * that reloads all entries into MainTableModel. The model guards its row list with its own
 * monitor, which MainTable also takes when reading selections. The read-only flag must be set
 * before getContent is first called, because the editor and the edit button label read it only
 * once.
 */
package com.briberia.icontrol.scheduling.ui;

import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.SortedJTable;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scheduling.ScheduleRequestHandler;
import com.briberia.icontrol.scheduling.util.SchedulingGuiUtils;
import com.briberia.icontrol.security.PrivilegeManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

/**
 * <p>Viewer / editor for schedule entries</p>
 */
public class ScheduleViewer
{
  private static final Logger log =
      Logger.getLogger(ScheduleViewer.class);


  /**
   * Target of every request; calls made by the button actions reach it from Foxtrot worker
   * threads.
   */
  private final ScheduleRequestHandler handler;
  /**
   * Passed only to the ScheduleEditor created in getContent.
   */
  private final ScheduleActionBuilder builder;

  /**
   * Set by display; each call replaces it with a new frame.
   */
  private JFrame frame;
  private JPanel contentPanel;
  private MainTable table;
  /**
   * Created eagerly and shared with MainTable, so synchronizing on it and on MainTable's baseModel
   * uses the same monitor.
   */
  private final MainTableModel tableModel = new MainTableModel();
  private ScheduleEditor editor;

  /**
   * Read when the content is first built and again by the action methods and the next button
   * refresh, so a later change reaches those checks but not the editor or the edit button label.
   */
  private boolean readOnly;

  private JButton refButton;
  private JButton addButton;
  private JButton dupButton;
  private JButton editButton;
  private JButton delButton;

  /**
   * Listens to the table selection once createView has handed it the button array.
   */
  private final ButtonController
      buttonController = new ButtonController();


  public ScheduleViewer(ScheduleRequestHandler requestHandler, ScheduleActionBuilder builder)
  {
    handler = requestHandler;
    this.builder = builder;
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
  }

  /**
   * Builds the editor and the view on the first call only; synchronized so two callers cannot both
   * see a null panel and build it twice. Later calls return the same panel.
   */
  public synchronized JComponent getContent()
  {
    if (contentPanel == null)
    {
      editor = new ScheduleEditor(builder);
      editor.setReadOnly(isReadOnly());

      createView();
    }
    return contentPanel;
  }

  /**
   * Opens a new frame around the shared content panel and returns it; closing the frame disposes
   * only that window.
   */
  public Window display()
  {
    frame = new JFrame("Schedule management");
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.setContentPane(getContent());

    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);

    return frame;
  }


  /**
   * The buttons are created before refreshRestrictedButtons and the controller touch them, since
   * both dereference these fields.
   */
  private synchronized void createView()
  {
    table = new MainTable(tableModel);

    refButton = new JButton("Refresh");
    addButton = new JButton("Add...");
    dupButton = new JButton("Duplicate...");
    editButton = new JButton(isReadOnly() ? "View..." : "Edit...");
    delButton = new JButton("Delete");

    refButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processRefresh();
      }
    });
    addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processAdd(null);
      }
    });
    dupButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processDuplicate();
      }
    });
    editButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processEdit();
      }
    });
    delButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        processDelete();
      }
    });

    // Applies the read-only restriction right away; refreshButtons at the end reapplies it
    // together with the selection rule.
    refreshRestrictedButtons();

    JButton[] buttons = new JButton[]
        {
          refButton,
          addButton,
          dupButton,
          editButton,
          delButton,
        };
    JPanel buttonPanel = DialogUtils.createButtonGrid(buttons);

    JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // A double left click acts like the edit button, but only while the controller has it enabled,
    // so a double click with no row selected does nothing.
    table.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (SwingUtilities.isLeftMouseButton(e))
        {
          if (e.getClickCount() >= 2)
          {
            if (editButton.isEnabled())
            {
              editButton.doClick();
            }
          }
        }
      }
    });

    // initialize button controlling
    buttonController.setButtons(buttons);
    // Called once here so the initial state has the selection-dependent buttons off, as no row is
    // selected yet.
    buttonController.refreshButtons();
    table.getSelectionModel().addListSelectionListener(buttonController);


    contentPanel = mainPanel;
  }


  /**
   * Fetches every entry with the "entries" command and replaces the table rows. Hidden entries are
   * dropped unless SchedulingGuiUtils.HIDDEN_ACTIONS_DISABLED is set. A null result leaves the
   * rows unchanged without any log, and a response that is not a ScheduleRequest only logs a
   * warning; neither throws, so doRefresh still counts the refresh as successful.
   */
  public void loadEntries()
  {
    ScheduleRequest req = new ScheduleRequest();
    req.command = "entries";
    Object obj = handler.handleRequest(req);
    if (obj instanceof ScheduleRequest)
    {
      ScheduleRequest res = (ScheduleRequest) obj;
      if (res.result != null)
      {
        Collection beans = (Collection) res.result;
        // The list is filled here and only handed to the model afterwards, so the model's list is
        // never filled element by element while the table reads it.
        final ArrayList newEntries = new ArrayList();
        Iterator iter = beans.iterator();
        while (iter.hasNext())
        {
          // The cast expects every element to be a ScheduleEntry; anything else throws
          // ClassCastException, which reaches doRefresh through Worker.post.
          ScheduleEntry e = (ScheduleEntry) iter.next();
          if (!e.isHidden() || SchedulingGuiUtils.HIDDEN_ACTIONS_DISABLED)
          {
            newEntries.add(new TableEntry(e));
          }
        }
        // The rows change on the event thread, which paints them, as a refresh runs this method
        // on a worker thread.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            tableModel.setEntries(newEntries);
          }
        });
      }
    }
    else
    {
      log.warn("doRefresh - unexpected response: " + obj);
    }
  }

  /**
   * Shows the success dialog only when doRefresh reports no exception; a failure has already shown
   * its own error there.
   */
  private void processRefresh()
  {
    if (doRefresh())
    {
      DialogUtils.showDialog(getContent(), "Refresh successful.", "Success", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Must run on the event thread; Worker.post blocks this method until loadEntries finishes while
   * the UI keeps painting. Any exception from loadEntries is logged and shown, and the return
   * value is true exactly when none was thrown.
   */
  private boolean doRefresh()
  {
    assert SwingUtilities.isEventDispatchThread();

    Exception error = null;
    try
    {
      Worker.post(new Task()
      {
        public Object run() throws Exception
        {
          loadEntries();
          return null;
        }
      });
    }
    catch (Exception x)
    {
      error = x;
      log.error("doRefresh - ", x);
      showError("Failed to load schedule entries.", x);
    }

    return error == null;
  }


  /**
   * Opens the editor with the given entry as a template, or with nothing when the Add button
   * passes null, and sends the result as an "update". A null from the editor sends nothing.
   */
  private void processAdd(ScheduleEntry entry)
  {
    assert SwingUtilities.isEventDispatchThread();
    assert !isReadOnly();

    ScheduleEntry newEntry = editor.configureEntry(entry);
    if (newEntry != null)
    {
      String msg = "Failed to add new entry '" + newEntry.getName() + "'.";
      sendUpdate(newEntry, msg);
    }
  }

  /**
   * In read-only mode the editor is still opened, acting as a viewer, and whatever it returns is
   * discarded. Otherwise an edit is stored as delete followed by add: the selected entry is
   * deleted first, and only after that succeeds is the edited entry sent with its state reset to
   * 0. If the delete fails, nothing is sent and one dialog names both the edited and the old
   * entry.
   */
  private void processEdit()
  {
    assert SwingUtilities.isEventDispatchThread();

    TableEntry rowEntry = table.getSelectedEntry();
    if (rowEntry != null)
    {
      // Taken before the editor runs, so the failure message can name the entry as it was before
      // editing.
      String oldName = rowEntry.getName();
      ScheduleEntry newEntry = editor.configureEntry(rowEntry.getBean());
      if (!isReadOnly()
          && (newEntry != null)
          )
      {
        String msg = "Failed to create '" + newEntry.getName() + "'.";
        boolean deleted = doDelete(rowEntry);
        if (deleted)
        {
          // the old entry is gone, store the edited one as a new entry
          newEntry.setState(0);
          sendUpdate(newEntry, msg);
        }
        else
        {
          msg += "\nUnable to delete '" + oldName + "'.";
          DialogUtils.showError(getContent(), msg);
        }
      }
    }
  }

  /**
   * Deletes every selected row in order behind a progress monitor, then refreshes. Both early
   * returns, for no selection and for a confirmation not answered yes, skip the refresh.
   */
  protected void processDelete()
  {
    assert SwingUtilities.isEventDispatchThread();
    assert !isReadOnly();

    // Holds the model lock while reading the selection and deleting; Java monitors are reentrant,
    // so getSelectedEntries, which locks the same model, does not block.
    synchronized (tableModel)
    {
      TableEntry[] entries = table.getSelectedEntries();
      if (entries.length < 1)
      {
        if (log.isInfoEnabled())
        {
          log.info("processDelete - no entry selected");
        }
        return;
      }

      int option = DialogUtils.showConfirmation(getContent(), "Delete the selected entries?", JOptionPane.YES_NO_OPTION);
      if (option != JOptionPane.YES_OPTION)
      {
        return;
      }

      // The maximum is the entry count and progress is set to i + 1 before each delete, so with 3
      // entries the bar reads 1, 2, 3 as the first, second and third deletions start. Zero popup
      // delays show the monitor at once.
      ProgressMonitor monitor = new ProgressMonitor(getContent(),
          "Deleting the selected entries...", "",
          0, entries.length);
      monitor.setMillisToPopup(0);
      monitor.setMillisToDecideToPopup(0);
      try
      {
        for (int i = 0; i < entries.length; i++)
        {
          TableEntry rowEntry = entries[i];
          // getEntryAt returns null for a row outside the list, so such a slot is skipped but
          // still checked for cancellation.
          if (rowEntry != null)
          {
            monitor.setNote(rowEntry.getName());
            monitor.setProgress(i + 1);

            // doDelete has already shown its error, so the loop just stops; entries deleted before
            // it stay deleted.
            if (!doDelete(rowEntry))
            {
              break;
            }
          }
          // Cancel is checked after the current delete, so pressing it still lets the entry in
          // progress finish.
          if (monitor.isCanceled())
          {
            break;
          }
        }
      }
      finally
      {
        monitor.close();
      }
    }

    doRefresh();
  }

  /**
   * Sends "delete" for the row's bean and returns false only when the request throws; the
   * handler's returned object is not inspected. A null row counts as success.
   */
  private boolean doDelete(TableEntry rowEntry)
  {
    assert SwingUtilities.isEventDispatchThread();

    boolean ok = true;

    if (rowEntry != null)
    {
      Exception error = null;
      final ScheduleRequest req = new ScheduleRequest();
      req.command = "delete";
      req.entry = rowEntry.getBean();
      // The principal is set on the bean the table row holds, not on a copy, so the row's own
      // entry carries the current principal from then on.
      req.entry.setPrincipal(PrivilegeManager.getInstance().getPrincipal());

      try
      {
        Worker.post(new Task()
        {
          public Object run() throws Exception
          {
            return handler.handleRequest(req);
          }
        });
      }
      catch (Exception x)
      {
        error = x;
      }

      if (error != null)
      {
        showError("Failed to delete '" + req.entry.getName() + "'.", error);
        ok = false;
      }
    }

    return ok;
  }


  /**
   * Clones the selected entry and opens it in the add flow, so the user edits a copy before
   * anything is sent. A failing clone is reported and nothing is added. The duplicate button is
   * disabled in read-only mode, and processAdd asserts that mode is off.
   */
  protected void processDuplicate()
  {
    TableEntry rowEntry = table.getSelectedEntry();
    if (rowEntry != null)
    {
      ScheduleEntry entry = rowEntry.getBean();
      try
      {
        ScheduleEntry newEntry = createDuplicate(entry);
        processAdd(newEntry);
      }
      catch (Exception x)
      {
        showError("Failed to duplicate '" + entry.getName() + "'.", x);
      }
    }
  }

  /**
   * The copy carries no id, starts from state 0, and loses its start date when it reports itself
   * expired.
   */
  private ScheduleEntry createDuplicate(ScheduleEntry entry) throws CloneNotSupportedException
  {
    ScheduleEntry newEntry = (ScheduleEntry) entry.clone();
    newEntry.setId(null);
    newEntry.setState(0);

    if (newEntry.isExpired())
    {
      newEntry.setStartDate(null);
    }
    return newEntry;
  }


  /**
   * Sends the entry as "update" stamped with the current principal. A failure can come four ways:
   * Worker.post throws, the handler returns null (turned into an IllegalStateException here), the
   * response is not a ScheduleRequest (the cast throws), or its result is an Exception; each is
   * logged and shown with msg. A refresh follows in every case, so the table reloads whether or
   * not the update worked.
   */
  private void sendUpdate(ScheduleEntry entry, String msg)
  {
    if (entry != null)
    {
      Exception error = null;
      try
      {
        final ScheduleRequest req = new ScheduleRequest();
        req.command = "update";
        req.entry = entry;
        req.entry.setPrincipal(PrivilegeManager.getInstance().getPrincipal());

        Object workResult = Worker.post(new Task()
        {
          public Object run() throws Exception
          {
            return handler.handleRequest(req);
          }
        });

        ScheduleRequest res = (ScheduleRequest) workResult;
        if (res == null)
        {
          throw new IllegalStateException("Schedule request not handled.");
        }
        else if (res.result instanceof Exception)
        {
          error = (Exception) res.result;
        }
      }
      catch (Exception x)
      {
        error = x;
      }

      if (error != null)
      {
        showError(msg, error);
      }

      doRefresh();
    }
  }

  /**
   * Disables add, duplicate and delete in read-only mode and enables them otherwise. Refresh and
   * edit are not in this list, so read-only users can still refresh and view.
   */
  private void refreshRestrictedButtons()
  {
    boolean allowed = !isReadOnly();

    JButton[] restrictedButtons = new JButton[]
        {
          addButton,
          dupButton,
          delButton,
        };

    for (int i = 0; i < restrictedButtons.length; i++)
    {
      JButton button = restrictedButtons[i];
      button.setEnabled(allowed);
    }
  }

  private void showError(String msg, Throwable x)
  {
    showError(getContent(), msg, x);
  }

  private void showError(Component parent, String msg, Throwable x)
  {
    if (x != null)
    {
      log.error("showError - " + msg, x);
    }

    DialogUtils.showError(parent, msg);
  }


  /**
   * Recomputes button states after each finished selection change.
   */
  private class ButtonController implements ListSelectionListener
  {
    private JButton[] buttons;

    public JButton[] getButtons()
    {
      return buttons;
    }

    public void setButtons(JButton[] buttons)
    {
      this.buttons = buttons;
    }

    /**
     * Adjusting events arrive while a selection is still being dragged; skipping them refreshes
     * the buttons once per completed change.
     */
    public void valueChanged(ListSelectionEvent e)
    {
      if (e.getValueIsAdjusting())
      {
        return;
      }
      refreshButtons();
    }

    /**
     * Enables everything, reapplies the read-only restriction, then turns off edit, duplicate and
     * delete when no row is selected, so the last rule wins. Example: read-only with a row
     * selected leaves refresh and view enabled; editable with no selection leaves refresh and add.
     */
    private void refreshButtons()
    {
      if ((buttons == null)
          || (buttons.length < 1)
          )
      {
        log.warn("refreshButtons - not initialized: " + buttons);
      }
      else
      {
        for (int i = 0; i < buttons.length; i++)
        {
          JButton button = buttons[i];
          button.setEnabled(true);
        }

        refreshRestrictedButtons();

        JButton[] selButtons = new JButton[]
            {
              editButton,
              dupButton,
              delButton,
            };
        if (table.getSelectedRow() < 0)
        {
          for (int i = 0; i < selButtons.length; i++)
          {
            JButton button = selButtons[i];
            button.setEnabled(false);
          }
        }
      }
    }

  }


  /**
   * Wraps one ScheduleEntry as a table row and derives its status code; the codes are what the
   * status column holds and StatusRenderer turns into text.
   */
  private static class TableEntry
  {
    public static final int UNKNOWN = 0;
    public static final int IN_PROGRESS = 10;
    public static final int WAITING = 20;
    public static final int PROCESSED = 30;
    public static final int EXPIRED = 40;
    public static final int DISABLED = 100;

    private ScheduleEntry bean;

    public TableEntry(ScheduleEntry bean)
    {
      // Rejecting null here lets every getter dereference bean without a check.
      if (bean == null)
      {
        throw new IllegalArgumentException("schedule entry is null");
      }

      setBean(bean);
    }

    public ScheduleEntry getBean()
    {
      return bean;
    }

    public void setBean(ScheduleEntry bean)
    {
      this.bean = bean;
    }

    public String getName()
    {
      return bean.getName();
    }

    public String getActionDescription()
    {
      return bean.getAction().getDescription();
    }

    public boolean isRecurrent()
    {
      return bean.isRecurrent();
    }

    public Date getStartDate()
    {
      return bean.getStartDate();
    }

    public Date getRecurrenceEnd()
    {
      return bean.getRecurrenceEnd();
    }

    /**
     * Checks run in a fixed order and the first match wins: disabled, in progress, waiting,
     * processed, then state 5 or an expired dual-action entry as EXPIRED; anything left logs a
     * warning and is UNKNOWN. Because isExpired is false for any entry that is not dual-action, an
     * enabled one of those that is not in progress and not in state 5 always comes out WAITING,
     * even if processed.
     */
    public int getStatus()
    {
      if (!bean.isEnabled())
      {
        return DISABLED;
      }

      if (bean.isInProgress())
      {
        return IN_PROGRESS;
      }

      if (isWaiting())
      {
        return WAITING;
      }

      if (bean.isProcessed())
      {
        return PROCESSED;
      }

      boolean ignored = (5 == bean.getState());

      if (ignored
          || (bean.isDualAction()
          && isExpired())
          )
      {
        return EXPIRED;
      }

      log.warn("getStatus - unexpected: " + this.bean + " ... " + bean.getState());
      return UNKNOWN;
    }

    /**
     * State 5 and an expired dual-action entry are never waiting; otherwise an entry waits when
     * enabled and either unprocessed or not expired. Example: an enabled dual-action entry that is
     * processed but not yet expired is waiting.
     */
    protected boolean isWaiting()
    {
      if (5 == bean.getState())
      {
        return false;
      }
      else if (bean.isDualAction()
          && isExpired())
      {
        return false;
      }
      return (bean.isEnabled()
          && (!bean.isProcessed() || !isExpired())
      );
    }

    /**
     * The first call on an entry with no timestamp stores the current time on the bean, so later
     * calls pass that same stored value rather than a moving clock. Only dual-action entries can
     * come out expired here.
     */
    protected boolean isExpired()
    {
      long timestamp = bean.getTimestamp();
      if (timestamp < 1L)
      {
        timestamp = System.currentTimeMillis();
        bean.setTimestamp(timestamp);
      }
      return (bean.isDualAction() && bean.isExpired(timestamp));
    }

    /**
     * Delegates to the bean so hashing follows the same object that equals compares.
     */
    public int hashCode()
    {
      return this.bean.hashCode();
    }

    /**
     * Compares the wrapped bean with the argument itself, so it is true for a ScheduleEntry equal
     * to the bean; whether two TableEntry objects compare equal depends on ScheduleEntry.equals.
     */
    public boolean equals(Object obj)
    {
      return (this.bean.equals(obj));
    }
  }

  /**
   * Holds the rows in a list guarded by this model's monitor; setEntries replaces it wholesale,
   * while addEntry and updateEntry change single rows, each firing the matching table event inside
   * the lock.
   */
  private static class MainTableModel extends AbstractTableModel
  {
    private static final Logger log =
        Logger.getLogger(MainTableModel.class);


    /**
     * Model column indexes used by COLUMN_NAMES and getValueAt; they stay the same when MainTable
     * removes columns from its view.
     */
    public static final int COL_ID = 0;
    public static final int COL_NAME = 1;
    public static final int COL_ACTION = 2;
    public static final int COL_TIME = 3;
    public static final int COL_DURATION = 4;
    public static final int COL_RECUR = 5;
    public static final int COL_RECUR_END = 6;
    public static final int COL_STATUS = 7;
    public static final int COL_USER = 8;

    public static final String[] COLUMN_NAMES = {
      "ID",
      "Name",
      "Action",
      "Start",
      "Duration",
      "Recurrence",
      "Recur. End",
      "Status",
      "User",
    };

    /**
     * Used as the upper bound when MainTable validates hidden column indexes.
     */
    public static final int COLUMN_COUNT = MainTableModel.COLUMN_NAMES.length;


    private final ArrayList entries = new ArrayList();


    /**
     * Returns null rather than throwing for a row outside the list.
     */
    public TableEntry getEntryAt(int row)
    {
      synchronized (this)
      {
        if (row < 0
            || row >= entries.size()
            )
        {
          return null;
        }
        return (TableEntry) entries.get(row);
      }
    }

    public void addEntry(TableEntry entry)
    {
      synchronized (this)
      {
        int newRow = entries.size();
        entries.add(entry);
        fireTableRowsInserted(newRow, newRow);
      }
    }

    /**
     * Finds the first row whose bean equals the given one, swaps in the new bean and repaints only
     * that row; with no match nothing fires.
     */
    public void updateEntry(ScheduleEntry bean)
    {
      synchronized (this)
      {
        boolean found = false;
        int row = 0;
        for (Iterator iterator = entries.iterator();
             iterator.hasNext();)
        {
          TableEntry rowEntry = (TableEntry) iterator.next();
          if (bean.equals(rowEntry.getBean()))
          {
            rowEntry.setBean(bean);
            found = true;
            break;
          }
          // Counts rows until the match so the fired event names the matched row.
          row++;
        }

        if (found)
        {
          fireTableRowsUpdated(row, row);
        }
      }
    }


    /**
     * Copies the given list rather than keeping it, then tells the table that all rows changed.
     */
    public void setEntries(ArrayList newEntries)
    {
      synchronized (this)
      {
        entries.clear();
        entries.addAll(newEntries);
        fireTableDataChanged();
      }
    }

    public String getColumnName(int col)
    {
      return COLUMN_NAMES[col];
    }

    public int getColumnCount()
    {
      return COLUMN_NAMES.length;
    }

    public int getRowCount()
    {
      synchronized (this)
      {
        return entries.size();
      }
    }

    /**
     * Only the row lookup is locked; the value is built from the entry afterwards. The duration
     * column gives a Long that DurationRenderer reads as milliseconds and the status column gives
     * the int code for StatusRenderer; the user column gives an empty string when there is no
     * principal or name.
     */
    public Object getValueAt(int row, int col)
    {
      Object result;
      TableEntry e;
      synchronized (this)
      {
        e = (TableEntry) entries.get(row);
      }

      switch (col)
      {
        case COL_ID:
          result = e.getBean().getId();
          break;
        case COL_NAME:
          result = e.getName();
          break;
        case COL_ACTION:
          result = e.getActionDescription();
          break;
        case COL_TIME:
          result = e.getStartDate();
          break;
        case COL_DURATION:
          result = new Long(e.getBean().getDuration());
          break;

        case COL_RECUR:
          result = getRecurrenceText(e);
          break;
        case COL_RECUR_END:
          result = e.getRecurrenceEnd();
          break;
        case COL_STATUS:
          result = new Integer(e.getStatus());
          break;
        case COL_USER:
          Principal principal = e.getBean().getPrincipal();
          String name = (principal != null) ? principal.getName() : null;
          result = StringUtils.trimToEmpty(name);
          break;

        default:
          log.warn("getValueAt - unsupported column: " + col);
          result = null;
          break;
      }
      return result;
    }

    /**
     * Empty for a non-recurrent entry, "Daily" when the day array has seven elements, otherwise
     * the day names joined by commas. The day numbers are 1-based, so days {2, 4} give
     * DAY_NAMES[1] and DAY_NAMES[3].
     */
    private String getRecurrenceText(TableEntry e)
    {
      String text = "";
      if (e.isRecurrent())
      {
        int[] days = e.getBean().getDays();
        StringBuffer buf = new StringBuffer();
        if (days.length == 7)
        {
          text = "Daily";
        }
        else
        {
          for (int i = 0; i < days.length; i++)
          {
            if (i > 0)
            {
              buf.append(',');
            }
            buf.append(SchedulingGuiUtils.DAY_NAMES[days[i] - 1]);
          }
          text = buf.toString();
        }
      }
      return text;
    }
  }


  /**
   * Sortable table over MainTableModel that allows multi-row selection, sets renderers and widths,
   * hides configured columns and maps the selection back to model rows.
   */
  private static class MainTable extends SortedJTable
  {
    private static final Logger log =
        Logger.getLogger(MainTable.class);


    private final MainTableModel baseModel;


    MainTable(MainTableModel model)
    {
      super(model);
      this.baseModel = model;

      setSortingStatus(MainTableModel.COL_ID, -1);
      setSortingStatus(MainTableModel.COL_STATUS, 1);

      super.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      setupColumns();
    }

    /**
     * Renderers and widths are set before any column is removed, while view indexes still equal
     * model indexes, because getColumn takes a view index.
     */
    private void setupColumns()
    {
      TableColumnModel colModel = super.getColumnModel();

      // register renderers
      colModel.getColumn(MainTableModel.COL_STATUS).setCellRenderer(new StatusRenderer());
      colModel.getColumn(MainTableModel.COL_TIME).setCellRenderer(new DateRenderer(SchedulingGuiUtils.PATTERN_DATE_TIME));
      colModel.getColumn(MainTableModel.COL_RECUR_END).setCellRenderer(new DateRenderer(SchedulingGuiUtils.PATTERN_DATE));
      colModel.getColumn(MainTableModel.COL_DURATION).setCellRenderer(new DurationRenderer());

      // set column widths (approximations)
      colModel.getColumn(MainTableModel.COL_TIME).setPreferredWidth(120);
      colModel.getColumn(MainTableModel.COL_DURATION).setPreferredWidth(40);
      colModel.getColumn(MainTableModel.COL_RECUR_END).setPreferredWidth(30);
      colModel.getColumn(MainTableModel.COL_STATUS).setPreferredWidth(30);

      // hide columns
      int[] hiddenCols = new int[]
          {
            MainTableModel.COL_ID,
            MainTableModel.COL_RECUR_END
          };
      // The system property replaces the default list completely: it is a comma list of model
      // column numbers, and a part that is not a number becomes -1 and is ignored. Example: "0,8"
      // hides ID and User but shows Recur. End again.
      String str = System.getProperty("icontrol.scheduling.columns.hidden");
      if (str != null)
      {
        String[] parts = StringUtils.split(str, ',');
        hiddenCols = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
          try
          {
            hiddenCols[i] = Integer.parseInt(parts[i]);
          }
          catch (NumberFormatException x)
          {
            if (log.isInfoEnabled())
            {
              log.info("<init> - invalid hidden column: " + parts[i]);
            }
            hiddenCols[i] = -1;
          }
        }
      }
      // Columns are removed from the highest index down, because each removal shifts the later
      // view indexes left. With the default {0, 6}, removing 6 (Recur. End) first keeps 0 pointing
      // at ID; removing 0 first would make 6 point at Status.
      Arrays.sort(hiddenCols);
      for (int i = hiddenCols.length - 1; i >= 0; i--)
      {
        // Indexes outside 0 to COLUMN_COUNT - 1, including the -1 markers, are skipped.
        if ((hiddenCols[i] >= 0)
            && hiddenCols[i] < MainTableModel.COLUMN_COUNT
            )
        {
          colModel.removeColumn(colModel.getColumn(hiddenCols[i]));
        }
      }
    }


    /**
     * Holds the model lock so the list cannot be replaced between finding the row and reading it;
     * returns null when nothing is selected.
     */
    public TableEntry getSelectedEntry()
    {
      synchronized (baseModel)
      {
        int row = getSelectedModelRow();
        if (row < 0)
        {
          return null;
        }
        return baseModel.getEntryAt(row);
      }
    }

    /**
     * Returns one slot per selected row, in the order getSelectedModelRows gives, or an empty
     * array when nothing is selected. A slot is null when its row lies outside the list.
     */
    public TableEntry[] getSelectedEntries()
    {
      synchronized (baseModel)
      {
        int[] rows = getSelectedModelRows();
        TableEntry[] entries = new TableEntry[rows.length];
        if (rows.length < 1)
        {
          return entries;
        }

        for (int i = 0; i < rows.length; i++)
        {
          entries[i] = baseModel.getEntryAt(rows[i]);
        }
        return entries;
      }
    }
  }


  /**
   * Turns the TableEntry status code into text; processed and expired both read "Obsolete", and
   * anything that is not a Number or not a known code is blank.
   */
  private static class StatusRenderer extends DefaultTableCellRenderer
  {

    public void setValue(Object value)
    {
      String text;
      if (value instanceof Number)
      {
        Number status = (Number) value;
        text = getStatusText(status.intValue());
      }
      else
      {
        text = "";
      }
      super.setText(text);
    }

    private static String getStatusText(int status)
    {
      String text;
      switch (status)
      {
        case TableEntry.UNKNOWN:
          text = "Unknown";
          break;
        case TableEntry.IN_PROGRESS:
          text = "In progress";
          break;
        case TableEntry.DISABLED:
          text = "Disabled";
          break;
        case TableEntry.PROCESSED:
        case TableEntry.EXPIRED:
          text = "Obsolete";
          break;
        case TableEntry.WAITING:
          text = "Waiting";
          break;

        default:
          text = "";
          break;
      }
      return text;
    }

  }


  /**
   * Formats Date cells with the given pattern; null or non-Date values render blank.
   */
  private static class DateRenderer extends DefaultTableCellRenderer
  {
    private final SimpleDateFormat formatter;

    public DateRenderer(String pattern)
    {
      super();
      this.formatter = new SimpleDateFormat(pattern);
    }

    public void setValue(Object value)
    {
      String text;

      if (value instanceof Date)
      {
        Date date = (Date) value;
        text = formatter.format(date);
      }
      else
      {
        text = "";
      }
      super.setText(text);
    }

  }


  /**
   * Renders the duration column. A non-Number goes through String.valueOf, so null shows as
   * "null".
   */
  private static class DurationRenderer extends DefaultTableCellRenderer
  {

    public void setValue(Object value)
    {
      String text;

      if (value instanceof Number)
      {
        long millis = ((Number) value).longValue();
        text = getDurationText(millis);
      }
      else
      {
        text = String.valueOf(value);
      }
      super.setText(text);
    }

    /**
     * Positive durations below Long.MAX_VALUE are formatted in words or with the column pattern,
     * depending on SchedulingGuiUtils.VERBOSE_DURATION; negative values are blank, and 0 and
     * Long.MAX_VALUE read "Infinite". Example: 90000 ms in words is "1 minute 30 seconds".
     */
    private String getDurationText(long millis)
    {
      String text;
      if (millis > 0
          && millis < Long.MAX_VALUE
          )
      {
        if (SchedulingGuiUtils.VERBOSE_DURATION)
        {
          text = DurationFormatUtils.formatDurationWords(millis, true, true);
        }
        else
        {
          text = DurationFormatUtils.formatDuration(millis, SchedulingGuiUtils.PATTERN_DURATION_COLUMN);
        }
      }
      else if (millis < 0)
      {
        text = "";
      }
      else
      {
        text = "Infinite";
      }
      return text;
    }
  }
}
