package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {
    
    /**
     * Confirmation body for linking or unlinking: a message label above a comment area, which
     * shares the dialog's initial focus through getInitialComponent.
     */
    private static class ConsolidationConfirmPanel extends JPanel {
        
        private static final long serialVersionUID = -7898698885287502952L;
        
        private JLabel msgLabel = new JLabel();
        private UpdateConfirmPanel basePanel = new UpdateConfirmPanel("Please enter a comment.");
        
        private ConsolidationConfirmPanel() {
            setLayout(new BorderLayout(0, 15));
            
            add(msgLabel, BorderLayout.NORTH);
            add(basePanel, BorderLayout.CENTER);
        }
        
        /** Sets the confirm data for this dialog. */
        public void setConfirmInfo(String msg) {
            msgLabel.setText(msg);
        }
        
        /** Retrieves the entered comment on this dialog. */
        public String getComment() {
            return basePanel.getTextAreaContent();
        }
        
        /** Retrieves the component to be focused on. */
        public Component getInitialComponent() {
            return basePanel.getInitialComponent();
        }
    }

    private static class DetailView extends JPanel {
        
        private IncidentUI incident;
        private JTextField parent = createReadOnlyTextField();
        private MainTable childTable;
        
        /**
         * 
         * @param entries incidents
         * @param his history
         * @return <tt>true</tt> if consolidation OK; <tt>false</tt> otherwise.
         */
        private boolean confirmConsolidation(IncidentUI[] entries, IncidentHistory his) {
            String title = "Consolidation";
            String msg; // message
            // Action 50 is the value processAdoption sets for linking; any other action, such as
            // the 51 used by UnlinkAction, gets the unlink wording.
            if (his.getAction() == 50) {
                msg = "The selected incidents will be linked to \"";
            } else {
                msg = "The selected incidents will be unlinked from \"";
            }
            msg = new StringBuffer().append(msg).append(incident.getSummary())
                .append("\".").toString();
            ConsolidationConfirmPanel confPanel = new ConsolidationConfirmPanel();
            confPanel.setConfirmInfo(msg);
            Object[] options = new Object[] {"OK", "Cancel"};
            int option = DialogUtils.showDialog(this, confPanel, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, options, confPanel.getInitialComponent());
            // The comment is stored even when the user cancels, so the history object always holds
            // what was typed, but callers only use it when this returns true.
            his.setComment(confPanel.getComment());
            // Only the first option, "OK", counts as confirmation; "Cancel" or any other return
            // value is treated as a refusal.
            return option == 0;
        }
        
        /**
         * Helper method that creates a <code>JTextField</code> that simulates a label.
         */
        private static JTextField createReadOnlyTextField() {
            JTextField f = new JTextField();
            f.setEditable(false);
            // An uneditable JTextField still lets the user select and copy its text, which a
            // JLabel does not allow.
            f.setBorder(null);
            // make it look like JLabel
            f.setForeground(UIManager.getColor("Label.foreground"));
            f.setFont(UIManager.getFont("Label.font"));
            return f;
        }
        
        /**
         * Timer that updates the duration field to current real time of specified
         * incident. Will cease operation when the field is no longer displayed, or
         * when the incident is cleared.
         */
        private static class DurationUpdater {
            
            /**
             * Refresh period in milliseconds: one tick per second.
             */
            private static final int DEFAULT_INTERVAL = 1 * 1000;
            
            /**
             * Creates a timer that fires off every second.
             * It is imperative that <code>isAlive</code> must correctly identify
             * whether the field is correctly visible and should continue running.
             * 
             * @param field pointer to duration field
             */
            public DurationUpdater(JTextField field) {
                assert field != null;
                this.field = field;
            }
            
            /**
             * Terminates this timer.
             */
            public void terminate() {
                log.debug("terminate");
                timer.cancel();
                timer = null;
            }
            
            /**
             * Gets the entry displayed on this duration field.
             * 
             * @return entry reference
             */
            public IncidentUI getEntry() {
                return entry;
            }
            
            /**
             * Sets the entry display on this duration field.
             * This action terminate the previous entry's task if any.
             * It then starts a new task if the <tt>entry</tt> <code>isCleared</code>
             * is <tt>false</tt>; otherwise the duration field is updated once.
             * 
             * @param newEntry entry reference
             */
            public synchronized void setEntry(IncidentUI newEntry) {
                // The old task is cancelled before the entry is swapped, so it cannot keep
                // updating the field after it has been reassigned.
                stopTask();
                entry = newEntry;
                
                // A null or cleared entry gets one update and no task. After terminate() the timer
                // is null, so this must not be called with an uncleared entry.
                if (entry == null || entry.isCleared()) {
                    updateField();
                } else {
                    startTask();
                }
            }
            
            private synchronized void startTask() {
                task = new Task();
                // A zero delay makes the first update immediate, then one follows every interval.
                timer.schedule(task, 0L, interval);
            }
            
            private synchronized void stopTask() {
                if (task != null) {
                    if (log.isDebugEnabled()) {
                        log.debug(new StringBuffer().append("stopTask - ").append(task)
                                .toString());
                    }
                    task.cancel();
                    task = null;
                }
            }
            
            private synchronized void updateField() {
                // Swing components must only be changed on the event dispatch thread. Timer ticks
                // come from the timer's own thread, so they are posted with invokeLater.
                if (SwingUtilities.isEventDispatchThread()) {
                    doUpdateField();
                } else {
                    SwingUtilities.invokeLater(new Runnable() { // notify EDT
                        public void run() {
                            doUpdateField();
                        }
                    });
                }
            }
            
            private synchronized void doUpdateField() {
                // The entry is read when the update runs, not when it was queued, so a queued
                // update shows whichever entry is current at that moment.
                if (entry != null) {
                    long value = entry.getDurationClearedRealTime();
                    field.setText(getDurationRenderer().toString(value));
                    log.debug(new StringBuffer().append("doUpdateField - value: ")
                            .append(value).toString());
                }
            }
            
            /**
             * Returns the attached field's status.
             * The field is considered as alive if it has acquired an entry and still
             * being displayed on its container's hierarchy.
             * 
             * @return <tt>true</tt> if the field is alive; otherwise <tt>false</tt>
             */
            private synchronized boolean isAlive() {
                return entry != null && field.isShowing();
            }
            
            private class Task extends TimerTask {
                
                boolean started = false;
                
                public void run() {
                    // Cancelling needs a previous run that saw the field alive. This gives a field
                    // that is not shown yet time to appear before the task gives up; once it was
                    // visible and then disappears, the task stops.
                    if (started && !isAlive()) {
                        super.cancel();
                        log.debug("Task.run - stopped");
                    }
                    started = isAlive();
                    // This pass still updates the field, even if the task was just cancelled.
                    updateField();
                }
                
                public String toString() {
                    return String.valueOf(entry);
                }
            }
            
            /**
             * The timer uses a daemon thread, so a running duration timer does not keep the JVM
             * alive.
             */
            private Timer timer = new Timer(true);
            
            private Task task;
            
            private long interval = DEFAULT_INTERVAL;
            
            private IncidentUI entry;
            
            private final JTextField field;
        }
        
        private class EventTimeCheckHandler implements ItemListener {
            
            private final Logger log = Logger.getLogger(EventTimeCheckHandler.class);
            
            public void itemStateChanged(ItemEvent e) {
                try {
                    // Runtime failures are logged here instead of being passed up to the event
                    // dispatch thread.
                    refreshEventTimePanel();
                } catch (RuntimeException x) {
                    log.error("itemStateChanged - failed", x);
                }
            }
        }
        
        /**
         * Refreshes the event table content.
         */
        private class EventRefreshAction extends AbstractAction {
            
            private static final long serialVersionUID = 8350884360162456553L;
            
            private final Logger log = Logger.getLogger(EventRefreshAction.class);
            
            /**
             * Creates a new refresh action.
             */
            public EventRefreshAction() {
                super("Refresh");
            }
            public void actionPerformed(ActionEvent e) {
                try {
                    loadEvents();
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }
        }
        
        private class IncidentDropHandler implements CollectionTransferHandler.Importer {
            
            private final Logger log = Logger.getLogger(IncidentDropHandler.class);
            
            public IncidentDropHandler() {}
            
            /**
             * Dropped entries are interpreted as children of the displayed incident.
             */
            public synchronized boolean handleDrop(JComponent c, Collection data) {
                // A null or empty drop returns false without showing any dialog.
                boolean result = false;
                if (log.isInfoEnabled()) {
                    log.info(new StringBuffer().append("handleDrop - ").append(data)
                            .toString());
                }
                try {
                    if (data != null && !data.isEmpty()) {
                        result = processAdoption(data);
                    }
                } catch (Exception x) { // denote failure
                    log.error("handleDrop - adoption failed", x);
                }
                return result;
            }
            
            private boolean processAdoption(Collection data) throws Exception {
                boolean result = false;
                Incident inc = incident.getPeer(); // parent
                Collection children = asIncidents(data);
                // perform adoption checks
                if (IncidentHelper.validateAdoption(inc, children)) {
                    IncidentHistory his = new IncidentHistory();
                    his.setAction(50);
                    IncidentUI[] entries = new IncidentUI[data.size()];
                    // Every dropped element must be an IncidentUI. Otherwise toArray throws
                    // ArrayStoreException, which handleDrop logs and turns into false.
                    entries = (IncidentUI[]) data.toArray(entries);
                    
                    // Nothing changes unless the user confirms; the entered comment is carried in
                    // his.
                    if ( confirmConsolidation(entries, his) ) {
                        processConsolidation(inc.getId(), children, his);
                        result = true;
                    }
                } else {
                    log.warn(new StringBuffer().append(
                                "processAdoption - invalid adoption: ").append(data)
                            .toString());
                    
                    String msg = "Consolidation constraints not satisfied.";
                    // A rejected adoption is both logged and shown to the user, and the result
                    // stays false.
                    DialogUtils.showError(DetailView.this, msg);
                }
                return result;
            }
        }
        private class UnlinkAction extends AbstractAction {
            
            private static final long serialVersionUID = 3208398080730628864L;
            
            private final Logger log = Logger.getLogger(UnlinkAction.class);
            
            public UnlinkAction() {
                super("Unlink...");
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doUnlink();
                } catch (Exception x) {
                    log.error("actionPerformed - failed", x);
                }
            }
            
            private boolean doUnlink() throws Exception {
                boolean result = false;
                IncidentUI[] entries = childTable.getSelectedModelEntries();
                // An empty selection does nothing and returns false.
                if (entries.length > 0) {
                    IncidentHistory his = new IncidentHistory();
                    his.setAction(51);
                    // The parent is taken from the first selected child only, so all selected
                    // entries are assumed to share that parent.
                    Incident parent = entries[0].getParent();
                    Collection orphans = asIncidents(Arrays.asList(entries));
                    
                    if ( confirmConsolidation(entries, his) ) {
                        processConsolidation(parent.getId(), orphans, his);
                        result = true;
                    }
                }
                return result;
            }
        }
    }
    private static class StateSelectionHandler implements ItemListener {
        
        private Component[] dependents;
        
        /**
         * Creates a new handler that will manipulate the specified components,
         * whether to enable or disable the component.
         */
        public StateSelectionHandler(Component[] components) {
            dependents = components;
        }
        
        /**
         * Enables the dependent components if "Yes" was selected; disables
         * them otherwise.
         */
        public void itemStateChanged(ItemEvent e) {
            // A deselection event disables the dependents, and so does selecting any item other
            // than "Yes".
            boolean selected = e.getStateChange() == ItemEvent.SELECTED
                 && "Yes".equals(e.getItem());
            for (int i = 0; i < dependents.length; i++) {
                dependents[i].setEnabled(selected);
            }
        }
    }
    
    private static class RowPopupHandler extends MouseAdapter
        implements LogViewerUtil.PopupHandler {
        public RowPopupHandler(MainTable table, Action defaultAction, Object[] items) {
            this.table = table;
            this.defaultAction = defaultAction;
            popupItems = items;
        }
        
        public void mouseClicked(MouseEvent e) {
            // refuse mouse clicks when disconnected from GSM
            if (gsmLost) {
                return;
            }
            
            // check if right mouse popup
            LogViewerUtil.handleSelectionClick(table, this, e);
            // perform default action
            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2
                && defaultAction != null) {
                defaultAction.actionPerformed(null);
            }
        }
        
        /**
         * Retrieves the popup menu.
         */
        private JPopupMenu getPopup() {
            // The menu is rebuilt on every popup, so enabled states match the current selection
            // and GSM status.
            JPopupMenu popup = new JPopupMenu();
            if (popupItems != null && popupItems.length > 0) {
                for (int i = 0; i < popupItems.length; i++) {
                    Object item = popupItems[i];
                    
                    if (item instanceof Action) {
                        JMenuItem newItem = popup.add((Action)item);
                        
                        // enable/disable update action based on status of selected
                        // incidents
                        boolean applicable = !gsmLost;
                        if (applicable
                            && item instanceof GeneralView.UpdateIncidentAction) {
                            GeneralView.UpdateIncidentAction updateAction = 
                                (GeneralView.UpdateIncidentAction)item;
                            IncidentUI[] incs = table.getSelectedModelEntries();
                            applicable = updateAction.checkApplicable(incs);
                        }
                        newItem.setEnabled(applicable);
                    } else { // should be component
                        // Any item that is not an Action must be a Component, or this cast throws
                        // ClassCastException.
                        popup.add((Component)item);
                    }
                }
            }
            return popup;
        }
        
        /**
         * Fires a popup if there is a selection.
         */
        public void showPopup(MouseEvent e) {
            // With no selected row, no popup is shown.
            if (table.getSelectedRowCount() > 0) {
                getPopup().show(e.getComponent(), e.getX(), e.getY());
            }
        }
        
        /**
         * Invoked when GSM communication has been lost or regained.
         * 
         * @param lost <tt>true</tt> if GSM communication lost; otherwise,
         *             <tt>false</tt>
         */
        public void setGSMLost(boolean lost) {
            this.gsmLost = lost;
        }
        
        private MainTable table;
        private Action defaultAction;
        private Object[] popupItems;
        private boolean gsmLost;
    }
    
    /**
     * Renders the incident status as New, Acknowledged or Cleared.
     */
    private static class StatusRenderer extends ResultTableCellRenderer {
        
        private static final long serialVersionUID = 5378923126225149734L;
        
        private static final Logger log = Logger.getLogger(StatusRenderer.class);
        
        public static final String TEXT_NEW = "New";
        public static final String TEXT_ACKED = "Acknowledged";
        public static final String TEXT_CLEARED = "Cleared";
        public static final String TEXT_INVALID = "?";
        
        public StatusRenderer() {
            super.setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            // The superclass sets colours and selection state first, and only the text is then
            // replaced.
            super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, col);
            
            setText(getStringValue(value));
            return this;
        }
        
        /**
         * Returns textual rendering of status.
         * 
         * @param value the status value
         * @return text
         */
        public static String getStringValue(Object value) {
            String result;
            try {
                // A value that is not an Integer throws ClassCastException and is rendered as "?".
                Integer status = (Integer)value;
                boolean acked = IncidentUI.checkStatusBit(status, 1);
                boolean cleared = IncidentUI.checkStatusBit(status, 2);
                
                // A cleared status shows "Cleared" whether or not it was acknowledged.
                if (cleared) {
                    result = TEXT_CLEARED;
                } else {
                    result = acked ? TEXT_ACKED : TEXT_NEW;
                }
            } catch (RuntimeException x) {
                log.error("getTableCellRendererComponent - failed", x);
                result = TEXT_INVALID;
            }
            return result;
        }
    }
}
