package com.briberia.icontrol.scheduling.ui;

import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.common.gui.table.SortedJTableV2;
import com.briberia.icontrol.scheduling.ExecutionState;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

/**
 * <p><code>ScheduleViewer</code> is a panel that allows the user to manage his
 * schedule entries.
 * This panel displays the entries, and lets the user start creating a
 * new or editing the selected entries.
 * </p>
 */
public class ScheduleViewer
{
    private final static Logger log = Logger.getLogger(ScheduleViewer.class);

    protected final ScheduleRequestHandler handler;
    protected final ScheduleActionBuilder builder;

    protected JFrame frame;

    protected JPanel contentPanel;
    protected MainTable table;
    protected final MainTableModel tableModel = new MainTableModel();
    protected ScheduleEditor editor;

    protected boolean readOnly; // add, duplicate and delete buttons disabled
    protected JButton refButton;
    protected JButton addButton;
    protected JButton dupButton;
    protected JButton editButton;
    protected JButton delButton;
    protected final ButtonController buttonController = new ButtonController();


    /** Creates the viewer to be used by the specified UI components. */
    public ScheduleViewer(
            ScheduleRequestHandler requestHandler,
            ScheduleActionBuilder actionBuilder)
    {
        this.handler = requestHandler;
        this.builder = actionBuilder;
    }


    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Sets whether we show a read-only table of entries or allow editing.
     * Passing <code>true</code> as the argument results in the add, duplicate
     * and delete buttons being disabled.
     * @param readOnly  whether the viewer allows modifications
     */
    public void setReadOnly(boolean readOnly)
    {
        // The add, duplicate and delete buttons pick this up on the next selection change; the
        // editor and the Edit/View label do not.
        this.readOnly = readOnly;
    }


    /** Gets a panel containing the view component. */
    public synchronized JComponent getContent()
    {
        // Built once. The editor's read-only flag and the Edit/View label take the readOnly value
        // at this moment, so they reflect setReadOnly only if it is called before the first
        // getContent.
        if (contentPanel == null)
        {
            editor = new ScheduleEditor(builder);
            editor.setReadOnly(isReadOnly());
            createView();
        }
        return contentPanel;
    }


    /** Displays this viewer inside the default frame. */
    public Window display()
    {
        frame = new JFrame("Schedule Management");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setContentPane(getContent());
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }


    // ---------- Protected methods ---------- //

    /** Initializes the UI components created by this viewer. */
    protected synchronized void createView()
    {
        table = new MainTable(tableModel);

        refButton = new JButton("Refresh");
        addButton = new JButton("Add...");
        dupButton = new JButton("Duplicate...");
        editButton = new JButton(isReadOnly() ? "View..." : "Edit...");
        delButton = new JButton("Delete");

        refButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                processRefresh();
            }
        });
        addButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                processAdd(null);
            }
        });
        dupButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                processDuplicate();
            }
        });
        editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                processEdit();
            }
        });
        delButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                processDelete();
            }
        });
        refreshRestrictedButtons();
        JButton[] buttons = createButtonsArray();

        JPanel buttonPanel = DialogUtils.createButtonGrid(buttons);

        JPanel mainPanel = new JPanel(new BorderLayout(5,5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // allow double-clicking to start editing
        table.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                // Double-click edits only when Edit is enabled, which needs a selected row.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount()>=2
                  && editButton.isEnabled())
                {
                    editButton.doClick();
                }
            }
        });

        // initialize button controller and listen for selection changes
        buttonController.setButtons(buttons);
        buttonController.refreshButtons();
        table.getSelectionModel().addListSelectionListener(buttonController);

        contentPanel = mainPanel;
    }


    protected JButton[] createButtonsArray()
    {
        return new JButton[]{refButton,addButton,dupButton,editButton,delButton};
    }


    /** Loads the schedule entries from the repository. */
    public void loadEntries()
    {
        ScheduleRequest req = new ScheduleRequest();
        req.command = "entries";
        // When called from doRefresh this runs on the worker thread. A null result keeps the
        // current rows. A response that is not a ScheduleRequest is only logged, so doRefresh
        // still returns true.
        Object obj = handler.handleRequest(req);

        if (obj instanceof ScheduleRequest)
        {
            ScheduleRequest res = (ScheduleRequest)obj;
            if (res.result != null)
            {
                // Every element must be a ScheduleEntry; any other type throws ClassCastException,
                // which doRefresh reports as a load failure.
                Collection beans = (Collection)res.result;
                final ArrayList newEntries = new ArrayList(); // not a List
                Iterator iter = beans.iterator();
                while(iter.hasNext())
                {
                    // Hidden entries are listed only while
                    // SchedulingGuiUtils.HIDDEN_ACTIONS_DISABLED is true.
                    ScheduleEntry e = (ScheduleEntry)iter.next();
                    // check if we need to skip it
                    if (e.isHidden() && !SchedulingGuiUtils.HIDDEN_ACTIONS_DISABLED)
                        continue;
                    newEntries.add(new TableEntry(e));
                }
                // The rows change on the event thread, which paints them, as a refresh runs this
                // method on a worker thread.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        tableModel.setEntries(newEntries);
                    }
                });
            }
        }
        else
            log.warn("doRefresh - unexpected response: " + obj);
    }


    /** Refreshes the table, and then shows the outcome to the user. */
    protected void processRefresh()
    {
        // A failed refresh has already shown its own error inside doRefresh, so only success is
        // reported here.
        if (doRefresh())
            DialogUtils.showDialog(getContent(),
                "Refresh successful.", "Success", JOptionPane.INFORMATION_MESSAGE);
    }


    /** Retrieves schedule entries from the backend, and refreshes the table. */
    public boolean doRefresh()
    {
        assert SwingUtilities.isEventDispatchThread();

        Exception error = null;
        try
        {
            // Worker.post runs the task on a foxtrot worker thread while this event thread keeps
            // pumping events. It returns only when the task ends, and an exception thrown by the
            // task is rethrown here. This is why the method asserts it is on the event dispatch
            // thread.
            Worker.post(new Task(){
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
        return (error == null);
    }


    /** Invokes the editor for adding a new entry. */
    protected void processAdd(ScheduleEntry entry)
    {
        assert SwingUtilities.isEventDispatchThread();
        assert !isReadOnly();

        // A null return means the user produced no entry and nothing is sent. Duplicate passes a
        // prepared copy instead of null.
        ScheduleEntry newEntry = editor.configureEntry(entry);
        if (newEntry != null) // we got an entry
        {
            // 'addition dialog', actually sends an update to the handler
            String msg = "Failed to add new entry '" + newEntry.getName() + "'.";
            sendUpdate(newEntry, msg);
        }
    }


    /**
     * Invokes the {@link #editor} for the selected entry, and replaces the
     * entry with the modified one.
     */
    protected void processEdit()
    {
        assert SwingUtilities.isEventDispatchThread();
        TableEntry rowEntry = table.getSelectedEntry();
        if (rowEntry != null)
        {
            // Edit is done as delete followed by re-add. The old entry is removed first, then the
            // edited copy is sent as an update with its state reset to 0. If the delete fails,
            // nothing is sent and the old entry stays. In read-only mode the editor only shows the
            // entry and nothing is sent.
            String oldName = rowEntry.getName();
            ScheduleEntry newEntry = editor.configureEntry(rowEntry.getBean());

            if (!isReadOnly() && (newEntry != null))
            {
                String msg = "Failed to create '" + newEntry.getName() + "'.";

                // delete the old entry
                boolean deleted = doDelete(rowEntry);
                if (deleted)
                {
                    // send modified entry to backend
                    newEntry.setState(ExecutionState.UNDEFINED);
                    sendUpdate(newEntry, msg);
                }
                else
                    DialogUtils.showError(getContent(),
                        msg + "\nUnable to delete '" + oldName + "'.");
            }
        }
    }


    /** Deletes the selected entries if the user confirms the operation. */
    protected void processDelete()
    {
        assert SwingUtilities.isEventDispatchThread();
        assert !isReadOnly();

        // determine how many
        synchronized(tableModel)
        {
            // Slots may be null for rows no longer in the model; those are skipped below.
            TableEntry[] entries = table.getSelectedEntries();
            if (entries.length < 1)
            {
                if (log.isInfoEnabled())
                    log.info("processDelete - no entry selected");
                return;
            }

            int option = DialogUtils.showConfirmation(getContent(),
                "Delete the selected entries?", JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION)
                return;

            // track progress and allow cancellation
            ProgressMonitor monitor = new ProgressMonitor(getContent(),
                "Deleting the selected entries...", "", 0, entries.length);
            monitor.setMillisToPopup(0);
            monitor.setMillisToDecideToPopup(0);
            try
            {
                for (int i=0; i<entries.length; i++)
                {
                    TableEntry rowEntry = entries[i];
                    if (rowEntry != null)
                    {
                        monitor.setNote(rowEntry.getName());
                        // Progress counts the entry being deleted, e.g. with 3 entries the bar
                        // reads 1 of 3 during the first delete.
                        monitor.setProgress(i+1);
                        boolean ok = doDelete(rowEntry);
                        // The loop stops at the first failed delete or at cancel; entries already
                        // deleted stay deleted.
                        if (!ok)
                            break;
                    }
                    if (monitor.isCanceled())
                        break;
                }
            }
            finally
            {
                monitor.close();
            }
        }

        // just in case something changed
        doRefresh();
    }


    /** Deletes the specified entry, and shows an error message, if any. */
    protected boolean doDelete(ScheduleEntry entry)
    {
        assert SwingUtilities.isEventDispatchThread();

        boolean ok = true;

        if (entry != null)
        {
            // delete the specified entry
            Exception error = null;
            final ScheduleRequest req = new ScheduleRequest();
            req.command = "delete";
            req.entry = entry;
            // inject the subject
            req.entry.setPrincipal(PrivilegeManager.getInstance().getPrincipal());
            try
            {
                // The handler's return value is ignored; only an exception counts as a failure. A
                // null entry does nothing and returns true.
                Worker.post(new Task(){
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


    /** Deletes the specified entry, and shows an error message, if any. */
    protected boolean doDelete(TableEntry rowEntry)
    {
        boolean ok = true;

        if (rowEntry != null)
            ok = doDelete(rowEntry.getBean());

        return ok;
    }


    /** Invokes the editor for duplicating the selected schedule entry. */
    protected void processDuplicate()
    {
        TableEntry rowEntry = table.getSelectedEntry();
        if (rowEntry != null)
        {
            ScheduleEntry entry = rowEntry.getBean();
            try
            {
                // A clone failure is shown as an error and nothing is added.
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
     * Creates and returns a duplicate of the specified entry.
     * The following attributes are reset: <ul>
     * <li>The ID; the new entry is not the same as the old one.</li>
     * <li>The state.</li>
     * <li>The start date, if the entry is expired.</li>
     * </ul>
     * Everything else is copied from the specified entry.
     *
     * @param entry     the entry to duplicate
     * @return          a new entry
     * @throws CloneNotSupportedException   if the entry cannot be cloned
     */
    protected ScheduleEntry createDuplicate(ScheduleEntry entry)
        throws CloneNotSupportedException
    {
        // The copy gets no ID and state 0. It loses its start date only when it is expired.
        ScheduleEntry newEntry = (ScheduleEntry)entry.clone();
        newEntry.setId(null);
        newEntry.setState(ExecutionState.UNDEFINED);

        if (newEntry.isExpired())
            newEntry.setStartDate(null);

        return newEntry;
    }


    /**
     * Sends a modified or new entry to the schedule request handler.
     * After the operation completes, it refreshes the schedule table.
     * @param entry the entry to change or add
     * @param msg   the error message to use if the operation fails
     */
    protected void sendUpdate(ScheduleEntry entry, String msg)
    {
        if (entry != null)
        {
            Exception error = null;
            try
            {
                final ScheduleRequest req = new ScheduleRequest();
                req.command = "update";
                req.entry = entry;
                // inject the subject
                req.entry.setPrincipal(PrivilegeManager.getInstance().getPrincipal());

                Object workResult = Worker.post(new Task(){
                    public Object run() throws Exception
                    {
                        return handler.handleRequest(req);
                    }
                });

                // The response must be a ScheduleRequest. An Exception carried as its result, a
                // null response and a failed cast all end in the same error dialog.
                ScheduleRequest res = (ScheduleRequest)workResult;
                if (res != null)
                {
                    if (res.result instanceof Exception)
                        error = (Exception)res.result;
                }
                else
                    throw new IllegalStateException("Schedule request not handled.");
            }
            catch (Exception x)
            {
                error = x;
            }

            if (error != null)
                showError(msg, error);

            // The table is refreshed whether or not the update failed.
            doRefresh();
        }
    }


    /** Enables or disables the add, duplicate and delete buttons. */
    protected void refreshRestrictedButtons()
    {
        // disable the modifying buttons if we are read-only
        boolean allowed = !isReadOnly();
        JButton[] restrictedButtons =
            new JButton[]{addButton,dupButton,delButton};
        for (int i=0; i<restrictedButtons.length; i++)
            restrictedButtons[i].setEnabled(allowed);
    }


    private void showError(String msg, Throwable x)
    {
        showError(getContent(), msg, x);
    }

    private void showError(Component parent, String msg, Throwable x)
    {
        if (x != null)
            log.error("showError - " +msg, x);
        DialogUtils.showError(parent, msg);
    }


    // ---------- Inner Classes ---------- //

    /**
     * <p><code>TableEntry</code> encapsulates an schedule entry to be displayed
     * by a row in the schedule table.</p>
     */
    protected static class TableEntry
    {
        public final static int UNKNOWN = 0;
        public final static int IN_PROGRESS = 10;
        public final static int WAITING = 20; // enabled, not auto-disable
        public final static int PROCESSED = 30;
        public final static int EXPIRED = 40;
        public final static int ABORTED = 50;
        public final static int DISABLED = 100;

        private ScheduleEntry bean;

        public TableEntry(ScheduleEntry bean)
        {
            // A null bean is rejected here, so the getters below never check it.
            if (bean == null)
                throw new IllegalArgumentException("schedule entry is null");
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


        /** Returns the current status, and uses the timestamp as current time. */
        public int getStatus()
        {
            int status;
            boolean ignored;

            // Order matters. State 4 wins over everything, so a disabled entry in state 4 still
            // shows Aborted. isWaiting is checked before isProcessed. For example, an enabled,
            // processed entry that is not dual-action has isExpired false, so it shows Waiting,
            // never Processed. Processed is reached only by a processed entry in state 5 or by a
            // processed dual-action entry that is expired.
            if (bean.getState() == ExecutionState.ABORTED)
                status = ABORTED;
            else if (!bean.isEnabled())
                status = DISABLED;
            else if (bean.isInProgress())
                status = IN_PROGRESS;
            else if (isWaiting())
                status = WAITING;
            else if (bean.isProcessed())
                status = PROCESSED;
            else if (
              ExecutionState.IGNORED == bean.getState()
                || (bean.isDualAction() && isExpired()))
                status = EXPIRED;
            else
            {
                status = UNKNOWN;
                log.warn("getStatus - unexpected: " + bean
                         + " ... " + bean.getState());
            }

            return status;
        }

        /**
         * Returns whether the entry is waiting.
         * This method uses the timestamp as current time.
         * @return <code>true</code> if the bean is waiting to execute but has
         *      not started yet
         */
        protected boolean isWaiting()
        {
            boolean waiting;
            // State 5 and expired dual-action entries never wait. Any other enabled entry waits
            // unless it is both processed and expired.
            if (ExecutionState.IGNORED == bean.getState())
                waiting = false;
            else if (bean.isDualAction() && isExpired())
                waiting = false;
            else
                waiting = bean.isEnabled()
                          && (!bean.isProcessed() || !isExpired());
            return waiting;
        }


        /** Uses the existing timestamp to evaluate the method call. */
        protected boolean isExpired()
        {
            // The first call stores the current time in the bean, and later calls reuse it. This
            // keeps the status, waiting and expiry checks for one bean consistent across repaints
            // and sorting until a new bean is loaded. A stored value below 1 counts as unset.
            long timestamp = bean.getTimestamp();
            if (timestamp < 1L)
            {
                timestamp = System.currentTimeMillis();
                bean.setTimestamp(timestamp);
            }
            // Only dual-action entries can be expired here; for any other entry this returns false
            // whatever the time.
            return bean.isDualAction() && bean.isExpired(timestamp);
        }


        public int hashCode()
        {
            return bean.hashCode();
        }

        public boolean equals(Object obj)
        {
            return (bean.equals(obj));
        }

    } // end class TableEntry


    /**
     * Model for the schedule table.
     * The last column contains the user of each entry.
     */
    protected static class MainTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 9085614701572762608L;
        private final static Logger log
            = Logger.getLogger(MainTableModel.class);
        /**
         * These are indexes into COLUMN_NAMES and must stay in the same order as that array.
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

        public final static String[] COLUMN_NAMES = new String[] {
            "ID",
            "Name",
            "Action",
            "Start",
            "Duration",
            "Recurrence",
            "Recur. end",
            "Status",
            "User"
        };

        public final static int COLUMN_COUNT = COLUMN_NAMES.length;

        private final ArrayList entries = new ArrayList();


        /** Gets the entry at the specified row, if in range. */
        public TableEntry getEntryAt(int row)
        {
            TableEntry e;

            synchronized(this)
            {
                // repeat check, values may have changed
                if (row < 0 || row >= entries.size())
                    e = null;
                else
                    e = (TableEntry)entries.get(row);
            }

            return e;
        }

        /** Adds a row to this table model and notifies the listeners. */
        public void addEntry(TableEntry entry)
        {
            synchronized(this)
            {
                int newRow = entries.size();
                entries.add(entry);
                // Fired while the lock is held, so the new row index matches the list size
                // listeners see.
                fireTableRowsInserted(newRow,newRow);
            }
        }


        /** Updates the bean in the first row that equals the specified entry. */
        public void updateEntry(ScheduleEntry bean)
        {
            synchronized(this)
            {
                // find row to update and set the new entry
                boolean found = false;
                int row = 0;
                TableEntry rowEntry;
                // The loop increments row only when it continues, so break leaves row at the
                // matched index. Only the first equal row is updated.
                for (Iterator iter=entries.iterator(); iter.hasNext(); row++)
                {
                    rowEntry = (TableEntry)iter.next();
                    if (bean.equals(rowEntry.getBean()))
                    {
                        rowEntry.setBean(bean);
                        found = true;
                        break;
                    }
                }

                if (found)
                    fireTableRowsUpdated(row,row);
            }
        }


        /**
         * Replaces all current entries with the specified new list.
         *
         * @param newEntries    the new entries to display
         */
        public void setEntries(ArrayList newEntries)
        {
            synchronized(this)
            {
                // Listeners are notified after the lock is released.
                entries.clear();
                entries.addAll(newEntries);
            }

            // notify listeners - might want to fire correct contiguous ranges
            fireTableDataChanged();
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
            synchronized(this)
            {
                return entries.size();
            }
        }

        public Object getValueAt(int row, int col)
        {
            TableEntry e;
            synchronized(this)
            {
                // Only the list access is locked; cell values are then read from the entry outside
                // the lock.
                e = (TableEntry)entries.get(row);
            }

            Object result;
            switch(col)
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
                    // Boxed as Long so DurationRenderer takes its Number branch; status is boxed
                    // as Integer for StatusRenderer.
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
                    String name = (principal != null? principal.getName(): null);
                    // A null principal or name shows as an empty cell.
                    result = StringUtils.trimToEmpty(name);
                    break;
                default:
                    result = null;
                    log.warn("getValueAt - unsupported column: " + col);
            }
            return result;
        }


        private String getRecurrenceText(TableEntry e)
        {
            String text = "";

            if (e.isRecurrent())
            {
                // days holds 1-based day numbers into DAY_NAMES. Exactly 7 values show "Daily";
                // otherwise the names are joined by commas. For example, {2,4} gives DAY_NAMES[1]
                // + "," + DAY_NAMES[3].
                int[] days = e.getBean().getDays();
                StringBuffer buf = new StringBuffer();
                if (days.length == 7)
                    text = "Daily";
                else
                {
                    for (int i=0; i<days.length; i++)
                    {
                        if (i>0)
                            buf.append(',');
                        buf.append(SchedulingGuiUtils.DAY_NAMES[days[i]-1]);
                    }
                    text = buf.toString();
                }
            }

            return text;
        }

    }


    /** Controls the enabled state of buttons. */
    protected class ButtonController
        implements ListSelectionListener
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


        public void valueChanged(ListSelectionEvent e)
        {
            // Skips intermediate events while a selection is still being dragged.
            if (e.getValueIsAdjusting())
                return;
            refreshButtons();
        }


        private void refreshButtons()
        {
            // Guards calls made before setButtons.
            if (buttons == null || buttons.length < 1)
            {
                log.warn("refreshButtons - not initialized: " + buttons);
                return;
            }

            // Order matters: all buttons are enabled first, then the modifying ones are disabled
            // if read-only, then the selection ones are disabled when no row is selected. Edit
            // stays enabled in read-only mode so entries can still be viewed.
            for (int i=0; i<buttons.length; i++)
                buttons[i].setEnabled(true);
            refreshRestrictedButtons(); // disable modifying buttons if read-only

            // selection-dependent buttons
            JButton[] selButtons =
                new JButton[]{editButton,dupButton,delButton};

            if (table.getSelectedRow() < 0)
                for (int i=0; i<selButtons.length; i++)
                    selButtons[i].setEnabled(false);
        }

    } // end class ButtonController


    /** <p>Renderer for the status column.</p> */
    protected static class StatusRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = -5918019737905799208L;

        // overrides superclass
        public void setValue(Object value)
        {
            String text;
            if (value instanceof Number)
            {
                Number status = (Number)value;
                text = getStatusText(status.intValue());
            }
            else
                text = "";

            super.setText(text);
        }

        private static String getStatusText(int status)
        {
            String text;

            switch(status)
            {
                case TableEntry.UNKNOWN:
                    text = "Unknown";
                    break;
                case TableEntry.IN_PROGRESS:
                    text = "In progress";
                    break;
                case TableEntry.WAITING:
                    text = "Waiting";
                    break;
                // PROCESSED and EXPIRED both display as Obsolete.
                case TableEntry.PROCESSED:
                case TableEntry.EXPIRED:
                    text = "Obsolete";
                    break;
                case TableEntry.ABORTED:
                    text = "Aborted";
                    break;
                case TableEntry.DISABLED:
                    text = "Disabled";
                    break;
                default:
                    text = "";
            }

            return text;
        }

    } // end class StatusRenderer


    /** <p>Renderer for columns with detailed dates.</p> */
    protected static class DateRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 3825694751305731077L;
        private final SimpleDateFormat formatter;

        public DateRenderer(String pattern)
        {
            formatter = new SimpleDateFormat(pattern);
        }

        // overrides superclass
        public void setValue(Object value)
        {
            String text;
            if (value instanceof Date)
            {
                Date date = (Date)value;
                text = formatter.format(date);
            }
            else
                text = "";

            super.setText(text);
        }

    } // end class DateRenderer


    /** <p>Renderer for columns with durations.</p> */
    protected static class DurationRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 3400590076091993869L;

        // overrides superclass
        public void setValue(Object value)
        {
            String text;
            if (value instanceof Number)
            {
                long millis = ((Number)value).longValue();
                text = getDurationText(millis);
            }
            else
                text = String.valueOf(value);
            super.setText(text);
        }


        private String getDurationText(long millis)
        {
            String text;
            // Positive durations are formatted, negative ones show blank, and 0 or Long.MAX_VALUE
            // show Infinite. For example, 90000 ms in verbose mode reads "1 minute 30 seconds".
            if (millis > 0L && millis < Long.MAX_VALUE)
            {
                if (SchedulingGuiUtils.VERBOSE_DURATION)
                {
                    text = DurationFormatUtils.formatDurationWords(
                            millis, true, // suppress leading zero elements
                            true);        // suppress trailing zeroes
                }
                else
                {
                    text = DurationFormatUtils.formatDuration(millis,
                        SchedulingGuiUtils.PATTERN_DURATION_COLUMN);
                }
            }
            else if (millis < 0L)
                text = "";
            else
                text = "Infinite";

            return text;
        }

    } // end class DurationRenderer


    /**
     * Table for entries.
     * The columns can be hidden from the user via the
     * system property "icontrol.scheduling.columns.hidden".
     */
    protected static class MainTable
        extends SortedJTableV2
    {
        private static final long serialVersionUID = 6163793590334008413L;
        private final static Logger log = Logger.getLogger(MainTable.class);

        private final MainTableModel baseModel;

        MainTable(MainTableModel model)
        {
            super(model);
            this.baseModel = model;

            // initialize sorting status
            setSortingStatus(MainTableModel.COL_ID, -1);
            setSortingStatus(MainTableModel.COL_STATUS, 1);

            // allow multiple selections of arbitrary ranges
            int selmode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
            super.setSelectionMode(selmode);

            setupColumns();
        }

        private void setupColumns()
        {
            // set correct formatter and minimum column width
            TableColumnModel colModel = super.getColumnModel();
            // Renderers and widths are set by model index before any column is removed. After a
            // removal, getColumn indexes shift.
            colModel.getColumn(MainTableModel.COL_STATUS).setCellRenderer(
                new StatusRenderer());
            colModel.getColumn(MainTableModel.COL_TIME).setCellRenderer(
                new DateRenderer(SchedulingGuiUtils.PATTERN_DATE_TIME));
            colModel.getColumn(MainTableModel.COL_RECUR_END).setCellRenderer(
                new DateRenderer(SchedulingGuiUtils.PATTERN_DATE));
            colModel.getColumn(MainTableModel.COL_DURATION).setCellRenderer(
                new DurationRenderer());

            colModel.getColumn(MainTableModel.COL_TIME).setPreferredWidth(120);
            colModel.getColumn(MainTableModel.COL_DURATION).setPreferredWidth(40);
            colModel.getColumn(MainTableModel.COL_RECUR_END).setPreferredWidth(30);
            colModel.getColumn(MainTableModel.COL_STATUS).setPreferredWidth(30);

            // hide some columns
            int[] hiddenCols = new int[] {
                MainTableModel.COL_ID,
                MainTableModel.COL_RECUR_END
            };
            // The property replaces the default hidden set (ID and recurrence end) entirely. Its
            // values are model column numbers, e.g. "0,6" matches the defaults and an empty value
            // hides nothing.
            String str = System.getProperty(
                                "icontrol.scheduling.columns.hidden");
            if (str != null)
            {
                String[] parts = StringUtils.split(str,',');
                hiddenCols = new int[parts.length];
                for (int i=0; i<parts.length; i++)
                {
                    try
                    {
                        hiddenCols[i] = Integer.parseInt(parts[i]);
                    }
                    catch(NumberFormatException x)
                    {
                        if (log.isInfoEnabled())
                            log.info("<init> - invalid hidden column: " + parts[i]);
                        // -1 marks an unparsable part; it sorts first and is skipped by the range
                        // check.
                        hiddenCols[i] = -1;
                    }
                }
            }
            // The indexes are sorted ascending and removed from the highest down, so each removal
            // leaves the lower view indexes unchanged. For example, {0,6} removes column 6, then
            // column 0.
            Arrays.sort(hiddenCols);

            // remove the columns from the end
            for (int i=hiddenCols.length-1; i>=0; i--)
            {
                if (hiddenCols[i] >= 0 && hiddenCols[i] < MainTableModel.COLUMN_COUNT)
                    colModel.removeColumn(colModel.getColumn(hiddenCols[i]));
            }
        }


        public TableEntry getSelectedEntry()
        {
            // Locked on the model so the selected row and the entry read for it come from the same
            // list. The row is a model row, so sorting does not change which entry is returned.
            synchronized(baseModel)
            {
                int row = super.getSelectedModelRow();
                if (row < 0)
                    return null;
                else
                    return baseModel.getEntryAt(row);
            }
        }


        public TableEntry[] getSelectedEntries()
        {
            synchronized(baseModel)
            {
                // need to use model rows for entry collection
                // no point in checking <0, will be length 0
                int[] rows = super.getSelectedModelRows();
                // A slot stays null when its model row is out of range.
                TableEntry[] entries = new TableEntry[rows.length];
                if (rows.length < 1)
                    return entries;
    
                for (int i=0; i<rows.length; i++)
                    entries[i] = baseModel.getEntryAt(rows[i]);
                return entries;
            }
        }

    } // end class MainTable

} // end class ScheduleViewer
