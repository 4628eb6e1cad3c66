package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory,
    JComponentFactory {

    /**
     * A dialog body with a label above a word-wrapping text area of 4 rows by 30 columns, used to
     * enter or edit incident text.
     */
    private static class UpdateConfirmPanel extends JPanel {
        private static final long serialVersionUID = 2953426808826872431L;

        private JTextArea textArea = new JTextArea(4, 30);

        public UpdateConfirmPanel(String textLabel) {
            JLabel label = new JLabel(textLabel);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);

            setLayout(new BorderLayout(0, 5));
            add(label, BorderLayout.NORTH);
            add(new JScrollPane(textArea), BorderLayout.CENTER);
        }

        /**
         * confirm passes this to DialogUtils.showDialog as the dialog's initial component.
         */
        public Component getInitialComponent() {
            return textArea;
        }

        public String getTextAreaContent() {
            return textArea.getText();
        }

        public void setTextAreaContent(String text) {
            // null is shown as empty text.
            if (text == null)
                text = "";
            textArea.setText(text);
        }
    }

    /**
     * The incident viewer panel. It owns the table, its model and the actions offered on selected
     * incidents.
     */
    private static class GeneralView extends JPanel implements
        LogViewerComponentBridge,
        LogViewerUtil.LogConnectionHandler {
        private static final Logger log;

        /* The server connection - remote service. */
        private GSMServer gsm;
        private SearchAction searchAction = new SearchAction();
        private ResetAllAction resetAllAction = new ResetAllAction();

        private MainTable table;
        private MainTableModel tableModel;

        private final JComponent mainPanel;

        /*
         * Encapsulates the action to edit an incident's "resolution" text.
         */
        private class EditResolutionAction extends UpdateIncidentAction {
            private static final long serialVersionUID = 2662417874052761970L;

            private final Logger log =
                Logger.getLogger(EditResolutionAction.class);

            public EditResolutionAction() {
                super(41, "Edit resolution...",
                    "Edit Resolution");
            }

            /* Edits a single incident, pre-filling the panel with its current resolution. */
            protected void doAction() throws Exception {
                IncidentUI[] incs =
                    ((GeneralView.this).table.getSelectedModelEntries());
                // Zero selected incidents is rejected the same way as several.
                if (incs.length != 1) {
                    showErrorDialog("You may edit the resolution for only one incident at a time.");
                } else {
                    IncidentUI inc = incs[0];
                    UpdateConfirmPanel panel = getDataPanel();
                    // The panel must be filled before confirm runs, because confirm shows whatever
                    // text the shared panel holds at that point.
                    panel.setTextAreaContent(inc.getPeer().getResolution());
                    if (confirm(incs)) {
                        try {
                            updateIncident(inc.getId(), actionType, null,
                                panel.getTextAreaContent());
                        } catch (Throwable x) {
                            log.error("doAction - failed", x);
                            showErrorDialog("Failed to update incident.");
                        }
                    }
                }
            }

            /**
             * Unlike the base version, this does not clear the panel. doAction fills it with the
             * current resolution, and confirm then calls getDataPanel again, so clearing here
             * would wipe that text before the dialog shows.
             */
            protected UpdateConfirmPanel getDataPanel() {
                if (dataPanel == null) {
                    dataPanel = new UpdateConfirmPanel("Resolution");
                }
                return dataPanel;
            }

        }

        /**
         * An incident action that delegates to the menu items AlarmHelper builds for the
         * incidents' triggers, instead of calling updateIncident.
         */
        private class IncidentAlarmAction extends UpdateIncidentAction {
            private static final long serialVersionUID = 1L;

            public IncidentAlarmAction(int actionType, String name,
                String title) {
                super(actionType, name, title);
            }

            /**
             * This overrides the single-incident check. Applicability follows the enabled state of
             * the menu item AlarmHelper builds for this incident's trigger.
             */
            public boolean checkApplicable(IncidentUI inc) {
                // With several incidents selected the action is always offered
                if (table.getSelectedModelEntries().length > 1)
                    return true;
                AlarmDescriptor desc = inc.getTrigger();
                boolean applicable;
                JMenuItem[] menuItems;
                switch (actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Collections.singleton(desc));
                    // Index 0 and index 1 of the snooze items belong to different action types.
                    // The index here must match the one used in actionPerformed for the same case.
                    applicable = menuItems[ 0].isEnabled();
                    break;
                case 24:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Collections.singleton(desc));
                    applicable = menuItems[ 1].isEnabled();
                    break;
                case 25:
                    // Schedule items are built with a null server, unlike the snooze items, which
                    // get gsm.
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel,
                        Collections.singleton(desc));
                    applicable = menuItems[ 0].isEnabled();
                    break;
                default:
                    applicable = true;
                }
                return applicable;
            }

            public void actionPerformed(ActionEvent e) {
                IncidentUI[] incs = table.getSelectedModelEntries();
                AlarmDescriptor[] descs = new AlarmDescriptor[incs.length];

                // The triggers of all selected incidents are collected so one menu action applies
                // to the whole selection.
                for (int i = 0; i < incs.length; i++)
                    descs[i] = incs[i].trigger;

                JMenuItem[] menuItems;
                switch (actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Arrays.asList(descs));
                    // The item's action is run directly with the original event. No menu is shown.
                    menuItems[ 0].getAction().actionPerformed(e);
                    break;
                case 24:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Arrays.asList(descs));
                    menuItems[ 1].getAction().actionPerformed(e);
                    break;
                case 25:
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel,
                        Arrays.asList(descs));
                    menuItems[ 0].getAction().actionPerformed(e);
                    break;
                default:

                }
            }
        }

        /**
         * A popup-menu action that updates every selected incident with actionType after the user
         * confirms it and enters a comment.
         */
        private class UpdateIncidentAction extends AbstractAction {
            private static final long serialVersionUID = 6629093798181183618L;

            private final Logger log =
                Logger.getLogger(UpdateIncidentAction.class);

            protected int actionType;
            protected String text;
            protected String title;
            protected UpdateConfirmPanel dataPanel;

            public UpdateIncidentAction(int actionType, String name,
                String title) {
                super(name);
                this.actionType = actionType;
                this.text = name;
                this.title = title;
            }

            public String toString() {
                return text;
            }

            /**
             * Exceptions that escape doAction are only logged, never shown to the user. Update
             * failures inside doAction show their own dialog.
             */
            public void actionPerformed(ActionEvent e) {
                try {
                    doAction();
                } catch (Exception x) {
                    log.error("actionPerformed - failed " + text + " - "
                        + actionType, x);
                }
            }

            protected void doAction() throws Exception {
                IncidentUI[] incs = (table.getSelectedModelEntries());
                if (confirm(incs)) {
                    try {
                        doUpdate(incs);
                    } catch (Throwable x) {
                        log.error("doAction - failed", x);
                        showErrorDialog("Failed to update incident.");
                    }
                }
            }

            protected UpdateConfirmPanel getDataPanel() {
                if (dataPanel == null) {
                    dataPanel = new UpdateConfirmPanel("Please enter a comment.");
                }
                // The panel instance is reused across invocations, but its text is reset every
                // time, so one update's comment is never carried into the next.
                dataPanel.setTextAreaContent("");
                return dataPanel;
            }

            protected boolean confirm(IncidentUI[] incs) {
                boolean ok = false;
                UpdateConfirmPanel panel = getDataPanel();
                Object[] options = { "OK", "Cancel" };
                int option =
                    DialogUtils.showDialog(GeneralView.this, panel, this.title,
                        -1, -1, null, options, panel.getInitialComponent());
                // JOptionPane.OK_OPTION equals 0, the position of "OK" in options. Cancel or any
                // other result counts as not confirmed.
                ok = (option == JOptionPane.OK_OPTION);

                return ok;
            }

            private void doUpdate(IncidentUI[] incs) throws Throwable {
                // dataPanel is only set by getDataPanel, which confirm calls before doUpdate can
                // run.
                assert (dataPanel != null);

                // Every selected incident gets the same comment text. An exception on one incident
                // leaves the loop, so later incidents are not updated and doAction reports a
                // single failure.
                for (int i = 0; i < incs.length; i++) {

                    updateIncident(incs[i].getId(), actionType, null,
                        dataPanel.getTextAreaContent());
                }
            }

            public boolean checkApplicable(IncidentUI[] incs) {
                boolean applicable = false;
                // The action is offered if at least one selected incident qualifies. An empty
                // selection gives false.
                for (int i = 0; i < incs.length; i++) {
                    if (checkApplicable(incs[i])) {
                        applicable = true;
                        break;
                    }
                }
                return applicable;
            }

            public boolean checkApplicable(IncidentUI inc) {
                boolean applicable;
                switch (actionType) {

                case 10:
                    applicable = !inc.isAcked() && !inc.isCleared();
                    break;
                case 11:
                    applicable = inc.isAcked() && !inc.isCleared();
                    break;
                case 20:
                    applicable = inc.isClearable();
                    break;
                case 21:
                    applicable = inc.isCleared();
                    break;
                case 30:
                    // This is false only once the escalation count has reached Integer.MAX_VALUE.
                    applicable = inc.getEscalations().intValue() < Integer.MAX_VALUE;
                    break;
                case 31:
                    applicable = inc.getEscalations().intValue() > 0;
                    break;
                case 50:
                    applicable = inc.getParent() == null;
                    break;
                case 51:
                    applicable = inc.getParent() != null;
                    break;
                default:
                    applicable = true;
                }

                return applicable;
            }
        }

        class RepairDatabaseAction extends AbstractAction {
            private static final long serialVersionUID = 5136224469383281111L;

            RepairDatabaseAction() {
                super("Repair database", LogViewerUtil.BLANK_ICON);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    updateStatus("Repairing...");

                    // The repair is requested through the same plugin query path as searches,
                    // using a command name instead of a filter.
                    EventQuery query = new EventQuery();
                    query.command = "REPAIR_TABLES";
                    QueryResult result =
                        (QueryResult) getPluginValue(query);

                    // A remote failure arrives inside the QueryResult rather than being thrown, so
                    // it is reported here as well as in the catch below.
                    if (result.hasException()) {
                        updateStatus("A remote exception has occured: "
                            + result.getException() + "; see log for details.");
                        log.warn("RepairDatabaseAction.actionPerformed", result.getException());
                    } else {
                        updateStatus("Ready");
                    }
                } catch (Exception exception) {
                    updateStatus("An exception has occured: "
                        + exception);
                    log.error("RepairDatabaseAction.actionPerformed", exception);
                }
            }

        }

        /**
         * Exports all entries as CSV, with comma-separated fields and every field quoted, to a
         * file chosen by the user.
         */
        private class FileSaveAsAction extends AbstractAction {
            private static final long serialVersionUID = 3570683718136875953L;

            private final Logger log =
                Logger.getLogger(FileSaveAsAction.class);

            public static final char CSV_SEPARATOR = ',';
            public static final char CSV_STRING_MARKER = '"';

            FileSaveAsAction() {
                super("Export...", new ImageIcon(FileSaveAsAction.class.getResource("/com/briberia/icontrol/web/images/shortcutIcons/save.gif")));
            }

            public void actionPerformed(ActionEvent e) {
                // A null file means the user cancelled, so nothing is written.
                File file = Util.chooseFile(GeneralView.this, ".csv", true);
                if (file == null)
                    return;

                if(log.isInfoEnabled())
                  log.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
  
            	// The tableModel monitor is held for the whole export, including file I/O. Code
            	// that synchronizes on the same model waits until the file is written.
            	synchronized(tableModel) {
            		
                    try {
                    	writeResults(file);
                    } catch(Exception x) {
                        log.error("actionPerformed - failed", x);
                        showErrorDialog("Failed to save to file \""
                            + file.getAbsolutePath() + "\".");
                    }
                }
            }

            private void writeResults(File file) throws IOException {

                TableColumnModel colModel = table.getColumnModel();

                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(buildHeaderString(colModel));

                    // The entry count is read once, before any row is written.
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

            /**
             * Column names are looked up by model index so the header follows the table's current
             * column order. An empty column model gives an empty string with no line separator.
             */
            private String buildHeaderString(TableColumnModel colModel) {
                StringBuffer buf = new StringBuffer();
                char separator = CSV_SEPARATOR;
                char marker = CSV_STRING_MARKER;
                int colCount = colModel.getColumnCount();

                for (int i = 0; i < colCount; i++) {
                    if (i > 0) {
                        buf.append(separator);
                    }
                    int col = colModel.getColumn(i).getModelIndex();
                    buf.append(marker).append(tableModel.getColumnName(col))
                        .append(marker);
                }
                if (buf.length() > 0) {
                    buf.append(Util.getLineSeparator());
                }
                return buf.toString();
            }

            private String buildRowString(TableColumnModel colModel, int row) {
                StringBuffer buf = new StringBuffer();
                int colCount = colModel.getColumnCount();

                for (int i = 0; i < colCount; i++) {
                    if (i > 0) {
                        buf.append(CSV_SEPARATOR);
                    }
                    buf.append(buildCellString(row, i));
                }

                // The row is logged before the line separator is appended, so debug lines carry no
                // trailing newline.
                if (log.isDebugEnabled()) {
                    log.debug("actionPerformed - writing: " + buf);
                }
                buf.append(Util.getLineSeparator());

                return buf.toString();
            }

            /**
             * Every cell is wrapped in double quotes. A null value becomes an empty field "", and
             * the value abc becomes "abc". An exception writes a placeholder instead of aborting
             * the export.
             */
            private String buildCellString(int row, int col) {
                DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
                char marker = CSV_STRING_MARKER;
                StringBuffer buf = new StringBuffer();
                buf.append(marker);
                try {
                    String str = getStringValueAt(row, col, formatter);
                    if (str != null) {
                        buf.append(str);
                    }
                } catch (Exception x) {
                    log.error("buildCellString - failed - (" + row + "," + col
                        + ") - " + tableModel, x);
                    buf.append("??? exception ???");
                }
                buf.append(marker);
                return buf.toString();
            }
        }

        /**
         * Handles clicks on table rows. It builds the context popup from the given items and fires
         * the default action on a double click.
         */
        private class RowPopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {
            /* The table containing the rows. */
            private MainTable table;
            /* The default action, may be null. */
            private Action defaultAction;
            private Object[] popupItems;
            private boolean gsmLost;
            private FilterOnThisValueAction filterOnThisValueAction;
            private LogViewerUtil.SearchThisValueAction searchThisValueAction;

            public RowPopupHandler(MainTable table, Action defaultAction,
                Object[] items) {
                this.table = table;
                this.defaultAction = defaultAction;
                this.popupItems = items;
            }

            public void mouseClicked(MouseEvent e) {
                // After the connection is lost, clicks are ignored entirely, including selection
                // handling and double clicks.
                if (gsmLost)
                    return;

                LogViewerUtil.handleSelectionClick(table, this, e);

                // Check if the left mouse button had been clicked twice
                // and trigger the default action if one is defined.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2
                    && defaultAction != null) {
                    // The default action is called with a null event.
                    defaultAction.actionPerformed(null);
                }
            }

            private JPopupMenu getPopup(MouseEvent e) {

                JPopupMenu popup = new JPopupMenu();

                if (popupItems != null && popupItems.length > 0) {

                    for (int i = 0; i < popupItems.length; i++) {
                        Object item = popupItems[i];
                        if (item instanceof Action) {
                            JMenuItem newItem = popup.add((Action) item);
                            // With the connection lost every action is disabled. Plain component
                            // items are added unchanged.
                            boolean applicable = !gsmLost;
                            if (applicable
                                && item instanceof UpdateIncidentAction) {
                                UpdateIncidentAction updateAction =
                                    (UpdateIncidentAction) item;
                                IncidentUI[] incs =
                                    (table.getSelectedModelEntries());
                                applicable =
                                    updateAction.checkApplicable(incs);
                            }
                            newItem.setEnabled(applicable);
                        } else {
                            popup.add((Component) item);
                        }
                    }

                    // Add filter and search actions for the clicked column
                    if (table.getColumnCount() > 1) {

                        int col =
                            table.getColumnModel().getColumnIndexAtX(e.getX());

                        TableColumn tableColumn =
                            table.getColumnModel().getColumn(col);

                        // The view column is converted to its model index, so moved columns still
                        // find their related filter components.
                        int index = tableColumn.getModelIndex();
                        JComponent[] components = getRelatedComboBox(index);

                        // null means the clicked column has no related filter components. No
                        // separator or extra entries are added.
                        if (components != null) {
                            popup.addSeparator();

                            filterOnThisValueAction =
                                new FilterOnThisValueAction(table,
                                    components, searchAction);
                            filterOnThisValueAction.updatePopupMenu(col, popup);

                            searchThisValueAction =
                                new LogViewerUtil.SearchThisValueAction(resetAllAction,
                                    filterOnThisValueAction, searchAction);
                            searchThisValueAction.updatePopupMenu(col, popup);
                        }

                    }

                }

                return popup;
            }

            public void showPopup(MouseEvent e) {
                // No popup is shown unless at least one row is selected.
                if (table.getSelectedRowCount() > 0) {
                    JPopupMenu popup = getPopup(e);
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            /**
             * Sets whether the GSM connection has been lost.
             */
            public void setGSMLost(boolean lost) {
                this.gsmLost = lost;
            }
        }

        class ResetAllAction extends AbstractAction {
            private static final long serialVersionUID = 1L;

            public ResetAllAction() {
                super("Reset all");
            }

            public void actionPerformed(ActionEvent e) {
                GeneralView.this.clearAllComponents();
            }
        }

        private class StopAction extends AbstractAction {
            private static final long serialVersionUID = 7690812514907297438L;

            private final Logger log =
                Logger.getLogger(StopAction.class);

            public StopAction() {
                super("Stop", new ImageIcon(StopAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                log.warn("actionPerformed - stopping the search");
                stopLoading();
                // The Stop control is disabled only after loading has been told to stop.
                setStopEnabled(false);
            }
        }
    }
}
