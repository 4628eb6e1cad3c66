package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * Supplies the incident viewer both as a frame and as an embeddable component.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {
    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

    /**
     * The incident search and result view. It holds the include and exclusion filter fields, the
     * result table and the row actions, and it reacts to the GSM connection coming and going.
     */
    private static class GeneralView extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {
        private static final Logger log = Logger.getLogger(GeneralView.class);

        private GSMServer gsm;
        private TemplateManager templateMgr;
        private LogViewerUtil.LogListener eventConsumer;
        private JCheckBox autoUpdateCheck;
        private DynamicUpdateManager dynamicUpdateManager;
        
        private QueryAction queryAction = new QueryAction();
        private UpdateIncidentAction ackAction = new UpdateIncidentAction(
                10, "Acknowledge...",
                "Acknowledge");

        private UpdateIncidentAction unackAction = new UpdateIncidentAction(
                11, "Unacknowledge...",
                "Unacknowledge");

        private UpdateIncidentAction clearAction = new UpdateIncidentAction(
                20, "Clear...", "Clear");
        
        private UpdateIncidentAction reopenAction = new UpdateIncidentAction(
                21, "Reopen...", "Reopen");
        
        private IncidentAlarmAction scheduleAction = new IncidentAlarmAction(
                	25, "Create schedule...", "Create schedule...");

        private UpdateIncidentAction escalateAction = new UpdateIncidentAction(
                30, "Escalate...", "Escalate");

        private UpdateIncidentAction commentAction = new UpdateIncidentAction(
                40, "Add comment...",
                "Add Comment");

        private EditResolutionAction resolutionAction = new EditResolutionAction();

        private DetailAction detailAction = new DetailAction();
        
        private RemoveIncidentTemplateAction removeIncidentTemplateAction = new RemoveIncidentTemplateAction();
        
        private MainTable table;
        private MainTableModel tableModel;
        private RowPopupHandler rowPopupHandler;
        private LogViewerUtil.ContentChangeSupport tableChangeSupport;
        private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
        private final JComponent fieldPanel;

        private DetailView detailView;
        private JSplitPane splitArea;
        private List<Window> detailWindows;

        private JButton searchGoButton = new JButton(searchAction);
        private JButton nextButton;

        private final JButton refreshButton = new JButton(refreshAction);
        private final JButton deleteButton;

        private JTextField idField = new JTextField(7);

        //incl
        private JComboBox summaryField = LogViewerUtil.createComboField();
        private JComboBox triggerField = LogViewerUtil.createComboField();
        private NumericField escField = new NumericField(2);
        private NumericField occurencesField = new NumericField(2);
        private JCheckBox subCheck = new JCheckBox(
                "Include sub-incidents in the search");

        //time fields
        private JComboBox startMinField = LogViewerUtil.createComboField();
        private JComboBox startMaxField = LogViewerUtil.createComboField();

        private JComboBox ackCombo = new JComboBox(STATE_LABELS);
        private JComboBox ackMinField = LogViewerUtil.createComboField();
        private JComboBox ackMaxField = LogViewerUtil.createComboField();

        private JComboBox clearCombo = new JComboBox(STATE_LABELS);
        private JComboBox clearMinField = LogViewerUtil.createComboField();
        private JComboBox clearMaxField = LogViewerUtil.createComboField();
        
        private JComboBox resolvedTimeCombo = new JComboBox(STATE_LABELS);
        private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();
        
        //duration
        private NumericField durationField = new NumericField(3);
        private JComboBox timeUnitCombo = new JComboBox(TimeUnit.ALL_UNITS);

        private JTextField idFieldExcl = new JTextField(7);

        private LogViewerUtil.ColumnPropertiesHandler columnProperties;

        private class TableMouseHandler extends MouseAdapter
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only single clicks publish a selection change; other click counts are ignored
                // here.
                if(e.getClickCount() != 1)
                    return;

                // A false result ends handling here, and no selection change is fired.
                if(!LogViewerUtil.handleSelectionClick(table, rowPopupHandler, e))
                    return;

                int row = table.rowAtPoint(e.getPoint());
                // rowAtPoint returns -1 for a click below the last row, and such a click selects
                // nothing.
                if(row < 0)
                    return;

                Object newValue = adaptValueObjectAt(row);
                // Only a non-null adapted value is announced as the new "selection".
                if(newValue != null)
                    tableChangeSupport.fireContentChange("selection", null, newValue);
            }
        }

        private class IncidentDragHandler implements CollectionTransferHandler.Exporter
        {
            private final Logger log = Logger.getLogger(IncidentDragHandler.class);

            public Collection getData(JComponent c)
            {
                // The cast holds because this exporter is installed only on the MainTable in
                // setupTable.
                MainTable table = (MainTable)c;
                IncidentUI[] incs = table.getSelectedModelEntries();
                return Arrays.asList(incs);
            }

            public void handlePostDrag(JComponent c, Collection data, int action)
            {
                if(log.isInfoEnabled())
                    log.info("handlePostDrag - action=" + action + " - " + data);

                // Any completed drag, whatever its action, triggers a refresh. A cancelled drag
                // reports NONE and leaves the table alone.
                if(action != TransferHandler.NONE)
                    refreshAction.actionPerformed(null);
            }
        }

        /**
         * Brings every control in line with the GSM connection state. On connect it re-registers
         * the table and resumes queries and dynamic updates. On disconnect it stops the lease,
         * hides or closes the detail views and disposes the template manager.
         */
        private void redrawGuiForGsmStatus(boolean connected)
        {
            if(deleteButton != null)
                deleteButton.setAction(getDeleteAction());

            Container top = getTopLevelAncestor();
            if(top instanceof ViewerFrame)
                ((ViewerFrame)top).handleGSMPresence(connected);

            // Refresh, delete and auto-update need both a live connection and a finished query;
            // the search button needs only the connection, so a new search can start while results
            // are not yet available.
            boolean resultConnected = connected && queryAction.isCompleted();
            searchGoButton.setEnabled(connected);
            refreshButton.setEnabled(resultConnected);
            // Uses the same condition as the refresh button, so delete is never enabled before a
            // query has completed.
            deleteButton.setEnabled(resultConnected);
            autoUpdateCheck.setEnabled(resultConnected);

            if(!isCompact())
                LogViewerUtil.enableSubComponents(fieldPanel, connected);
            rowPopupHandler.setGSMLost(!connected);

            if(connected)
            {
                if(isSplitViewMode())
                {
                    // Restores the 60/40 split between table and detail pane that the disconnected
                    // state overrides.
                    splitArea.setResizeWeight(0.6);
                }
                table.registerGsm(gsm);
                // The previous search is re-run only if it had completed; a search that never
                // finished is not restarted.
                if(queryAction.isCompleted())
                    queryAction.execute();

                refreshAutoUpdateOption();
                dynamicUpdateManager.execute();
            }
            else
            {
                // Without a connection the event consumer's lease is stopped, so no further
                // updates are expected for it.
                if(eventConsumer != null)
                    LogViewerUtil.leaseManager.stopLease(eventConsumer);

                if(isSplitViewMode())
                {
                    detailView.setIncident(null);
                    // A resize weight of 1 gives all extra height to the table, so the empty
                    // detail pane does not grow back when the window is resized.
                    splitArea.setResizeWeight(1);
                    splitArea.setDividerLocation(999999); //this is to ensure the divider is at maximum
                }
                else if(detailWindows != null)
                {
                    // The loop and the clear hold the list's monitor. Any code that adds to
                    // detailWindows must lock the same object, or iteration can throw
                    // ConcurrentModificationException.
                    synchronized(detailWindows)
                    {
                        for(Window win : detailWindows)
                            win.dispose();
                        detailWindows.clear();
                    }
                }

                // The field is cleared before termination is queued, so code running afterwards
                // never sees a manager that is being torn down. The local final copy is what the
                // anonymous Runnable captures.
                final TemplateManager tm = templateMgr;
                templateMgr = null;
                if(tm != null)
                {
                    // terminate runs on a pool thread so the calling thread does not wait on it.
                    ThreadPool.start(new Runnable()
                    {
                        public void run()
                        {
                            log.info("handleGSMChange.run - dispose template manager");
                            tm.terminate();
                        }
                    }, "Dispose incident template manager");
                }
                // The rows-found status is refreshed so that it reflects the lost connection.
                updateRowsFoundStatus();
            }
        }

        /**
         * The table, its model and the change support are replaced together while this object's
         * monitor is held.
         */
        private synchronized void setupTable()
        {
            tableModel = new MainTableModel();
            table = MainTable.create(tableModel, gsm);
            tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);

            table.addMouseListener(new TableMouseHandler());

            table.addContentChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    updateRowsFoundStatus();
                }
            });

            // Every snooze entry uses code 23; they differ only in label and command text.
            // Desnooze sits below a separator.
            JMenu snoozerMenu = new JMenu("Snooze...");
			JMenuItem item5Min = new JMenuItem(
                	new IncidentAlarmAction(23, "5 min",
                			"Snooze"));

			JMenuItem item10Min = new JMenuItem(
                	new IncidentAlarmAction(23, "10 min",
                			"Snooze"));

			JMenuItem item20Min = new JMenuItem(
                	new IncidentAlarmAction(23, "20 min",
                			"Snooze"));

			JMenuItem item30Min = new JMenuItem(
                	new IncidentAlarmAction(23, "30 min",
                			"Snooze"));

			JMenuItem item60Min = new JMenuItem(
                	new IncidentAlarmAction(23, "60 min",
                			"Snooze"));

			JMenuItem itemUntil = new JMenuItem(
                	new IncidentAlarmAction(23, "Until...",
                			"Snooze"));

			JMenuItem itemDesnooze = new JMenuItem(
                	new IncidentAlarmAction(23, "Desnooze",
                			"Desnooze"));
			
			snoozerMenu.add(item5Min);
			snoozerMenu.add(item10Min);
			snoozerMenu.add(item20Min);
			snoozerMenu.add(item30Min);
			snoozerMenu.add(item60Min);
			snoozerMenu.add(itemUntil);
			snoozerMenu.addSeparator();
			snoozerMenu.add(itemDesnooze);
            
            // The popup is built from a mix of Actions, separators, the snooze submenu and the
            // string keys "MENU_OP_MODES" and "MENU_SEARCH_FILTERS". They are passed to
            // RowPopupHandler in this order.
            Object[] popupItems = new Object[] {
                ackAction,
                unackAction,
                new JPopupMenu.Separator(),
                clearAction,
                reopenAction,
                escalateAction,
                resolutionAction,
                commentAction,
                new JPopupMenu.Separator(),
                "MENU_OP_MODES",
                new JPopupMenu.Separator(),
                scheduleAction,
                snoozerMenu,
                new JPopupMenu.Separator(),
                removeIncidentTemplateAction,
                new JPopupMenu.Separator(),
                "MENU_SEARCH_FILTERS",
                detailAction
            };
            
            rowPopupHandler = new RowPopupHandler(table, detailAction, popupItems);
            table.addMouseListener(rowPopupHandler);
            table.getTableHeader().addMouseListener(new ColumnPopupHandler());

            table.setTransferHandler(
                new CollectionTransferHandler(new IncidentDragHandler(), null));

            // With auto-resize off, columns keep their own widths instead of being squeezed to fit
            // the viewport.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            TableColumnModel colModel = table.getColumnModel();
            for(int i = 0, n = colModel.getColumnCount(); i < n; i++)
            {
                TableColumn column = colModel.getColumn(i);
                column.setMinWidth(5); //allows columns to be shrunk down to 5 pixels
            }
            columnProperties = new ColumnProperties(table, tableModel, 20);
            colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(columnProperties, 
                    "miranda/icontrol/incidentviewer/column", false, false);
            // The settings handler is attached only after the minimum widths and column properties
            // exist, so the first column events it receives already reflect them.
            colModel.addColumnModelListener(colSettingsHandler);
            table.addComponentListener(colSettingsHandler); //used when maximize the windows to adjust the column width 
            table.getTableHeader().addMouseListener(colSettingsHandler); //used when pop-up hide/show columns menu to adjust the column width
        }

        private JComponent setupFieldPanel()
        {
            JPanel genPanel = getGenPanel(summaryField, triggerField, subCheck, idField);
            JPanel timePanel = getTimePanel(startMinField, startMaxField, ackCombo, ackMinField,
                            ackMaxField, clearCombo, clearMinField, clearMaxField, resolvedTimeCombo, resolvedTimeMinField, resolvedTimeMaxField);
            JPanel durPanel = getDurPanel(durationField, timeUnitCombo, escField, occurencesField);
            JPanel queryPanel = createQueryPanel();

            GridBagConstraints c = new GridBagConstraints();
            // With gridx 0, a relative gridy and REMAINDER width, the duration row is placed below
            // all time rows and spans the full panel width.
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridx = 0;
            c.gridy = GridBagConstraints.RELATIVE;
            timePanel.add(durPanel, c);

            JPanel fieldPanel = getFieldPanel(genPanel, timePanel, queryPanel);
            return fieldPanel;
        }
        
        private JComponent setupFieldPanelExcl()
        {
            JPanel genPanelExcl = getGenPanel(summaryFieldExcl, triggerFieldExcl, subCheckExcl, idFieldExcl);
            JPanel timePanelExcl = getTimePanel(startMinFieldExcl, startMaxFieldExcl, ackComboExcl, ackMinFieldExcl,
                            ackMaxFieldExcl, clearComboExcl, clearMinFieldExcl, clearMaxFieldExcl, resolvedTimeComboExcl, resolvedTimeMinFieldExcl, resolvedTimeMaxFieldExcl);
            JPanel durPanelExcl = getDurPanel(durationFieldExcl, timeUnitComboExcl, escFieldExcl, occurencesFieldExcl);
            // This runs after getTimePanel has set the Clear combo to "No", so the exclusion panel
            // starts with no Clear state instead of the include panel's default.
            clearComboExcl.setSelectedItem("");
            GridBagConstraints c1 = new GridBagConstraints();
            c1.gridwidth = GridBagConstraints.REMAINDER;
            c1.gridx = 0;
            c1.gridy = GridBagConstraints.RELATIVE;
            timePanelExcl.add(durPanelExcl, c1);
        
            // The exclusion panel has no query row; getFieldPanel skips the second row when this
            // is null.
            JPanel fieldPanel = getFieldPanel(genPanelExcl, timePanelExcl, null);
            return fieldPanel;
        }
        
        private JPanel getGenPanel(JComboBox aSummaryField, JComboBox aTriggerField, JCheckBox aSubCheck, 
                JTextField aidField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;

            //do not reset gridx, y - we do it by hand
            constraints.gridx = GridBagConstraints.RELATIVE;

            // The constraints are cloned so that setting gridy and gridwidth on the label
            // constraints never leaks into the field constraints.
            GridBagConstraints genC = (GridBagConstraints)constraints.clone();

            GridBagConstraints genCx = (GridBagConstraints)constraints.clone();
            genCx.weightx = 1;
            genCx.gridwidth = GridBagConstraints.REMAINDER;
            genCx.fill = GridBagConstraints.HORIZONTAL;

            JPanel genPanel = new JPanel(new GridBagLayout());
            int y = 0;
            // The ID row appears only when the system property is exactly "true". Without it, Name
            // moves up to row 0.
            if(Boolean.getBoolean("icontrol.gsm.incidentviewer.showIDField"))
            {
                genC.gridy = y++;
                genPanel.add(new JLabel("ID:"), genC);
                genPanel.add(aidField, genCx);
            }

            //general
            genC.gridy = y++;
            genPanel.add(new JLabel("Name:"), genC);
            genPanel.add(aSummaryField, genCx);
            genC.gridy = y++;
            genPanel.add(new JLabel("URI:"), genC);
            genPanel.add(aTriggerField, genCx);
            // The checkbox spans the rest of the row instead of sitting in the label column.
            genC.gridwidth = GridBagConstraints.REMAINDER;
            genC.gridy = y++;
            genPanel.add(aSubCheck, genC);
            
            return genPanel;
        }
        
        private JPanel getTimePanel(JComboBox aStartMinField, JComboBox aStartMaxField, 
                JComboBox aAckCombo, JComboBox aAckMinField, JComboBox aAckMaxField,
                JComboBox aClearCombo, JComboBox aClearMinField, JComboBox aClearMaxField,
                JComboBox aResoltTimeCombo, JComboBox aResoltTimeMinField, JComboBox aResoltTimeMaxField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;

            //do not reset gridx, y - we do it by hand
            constraints.gridx = GridBagConstraints.RELATIVE;

            JPanel timePanel = new JPanel(new GridBagLayout());
            
            //init time
            JComboBox[] fields = new JComboBox[] { 
                aStartMinField, aStartMaxField,
                aAckMinField, aAckMaxField,
                aClearMinField, aClearMaxField
            };

            //ensure clean time
            for(int i = 0; i < fields.length; i++)
            {
                // Both branches yield empty text, so every min and max field starts blank. The
                // resolved-time fields are not in this array and keep whatever they already hold.
                String text = (i % 2) == 0? "" : "";
                fields[i].setSelectedItem(text);
            }

            int y = 0;
            constraints.gridy = y++;
            constraints.gridwidth = 2;
            timePanel.add(new JLabel("Start:"), constraints);
            constraints.gridwidth = 1;
            timePanel.add(new JLabel("between"), constraints);
            timePanel.add(aStartMinField, constraints);
            timePanel.add(new JLabel("and"), constraints);
            timePanel.add(aStartMaxField, constraints);

            setupStateFields(timePanel, constraints, "Ack:", aAckCombo,
                    aAckMinField, aAckMaxField);
            setupStateFields(timePanel, constraints, "Clear:", aClearCombo, 
                    aClearMinField, aClearMaxField);
            // The Clear filter defaults to "No".
            aClearCombo.setSelectedItem("No");
            
            setupStateFields(timePanel, constraints, "Resolved:", aResoltTimeCombo,
                    aResoltTimeMinField, aResoltTimeMaxField);
            // The Resolved filter defaults to "No", the same as Clear.
            aResoltTimeCombo.setSelectedItem("No");
            
            return timePanel;
        }
        
        private JPanel getDurPanel(NumericField aDurationField, JComboBox aTimeUnitCombo, 
                NumericField aEscField, NumericField aOccurencesField)
        {
            // Caps the duration at seven digits.
            final int DURATION_MAX = 9999999;
            aDurationField.setMax(DURATION_MAX);

            // The flow layout has no gaps; the 15-pixel struts are the only spacing between the
            // three groups.
            JPanel durPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            durPanel.add(new JLabel("Duration of at least "));
            durPanel.add(aDurationField);
            durPanel.add(aTimeUnitCombo);
            durPanel.add(Box.createHorizontalStrut(15));
            durPanel.add(new JLabel("Escalated at least "));
            durPanel.add(aEscField);
            durPanel.add(new JLabel(" times"));
            durPanel.add(Box.createHorizontalStrut(15));
            durPanel.add(new JLabel("Occurred at least "));
            durPanel.add(aOccurencesField);
            durPanel.add(new JLabel(" times"));

            return durPanel;
        }
        
        private JPanel getFieldPanel(JPanel aGenPanel, JPanel aTimePanel, JPanel aQueryPanel)
        {
            Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

            JPanel genPanelWrap = new JPanel(new BorderLayout());
            genPanelWrap.setBorder(BorderFactory.createTitledBorder("General"));
            genPanelWrap.add(aGenPanel, BorderLayout.NORTH);

            JPanel timePanelWrap = new JPanel(new BorderLayout());
            timePanelWrap.setBorder(BorderFactory.createTitledBorder("History"));
            timePanelWrap.add(aTimePanel, BorderLayout.NORTH);

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = GridBagConstraints.RELATIVE;

            JPanel fieldPanel = new JPanel();
            fieldPanel.setLayout(new GridBagLayout());
            constraints.insets = ZERO_INSETS;

            constraints.fill = GridBagConstraints.BOTH;
            constraints.gridy = 0;
            constraints.weighty = 0;
            // The General box takes all extra width; History keeps its preferred width.
            constraints.weightx = 1;
            fieldPanel.add(genPanelWrap, constraints);
            constraints.weightx = 0;
            fieldPanel.add(timePanelWrap, constraints);

            if(aQueryPanel != null)
            {
                // The query panel spans both columns on the second row.
                constraints.gridwidth = 2;
                constraints.gridy = 1;
                fieldPanel.add(aQueryPanel, constraints);
            }
            return fieldPanel;
        }

        private void setNextPreviousEnabled(boolean enabled)
        {
            // Previous is enabled only when at least one earlier boundary is stored to go back to.
            previousButton.setEnabled(enabled && previousTimestampsBoundaries.size() > 0);
            
            // Next is offered only when the page came back full and model column 1 is visible.
            // With a maximum of 500 results, 500 rows enable it and 499 do not.
            // convertColumnIndexToView returns -1 when that column is hidden.
            nextButton.setEnabled(enabled && table.getRowCount() >= LogViewerUtil.getMaxResults()&&
                    table.convertColumnIndexToView(1) != -1);
            
            // Next period depends only on column 1 being visible, not on how many rows were
            // returned.
            nextPeriodButton.setEnabled(enabled && table.convertColumnIndexToView(1) != -1);
            nextButton.setToolTipText("Retrieve next " + 
                    Integer.toString(LogViewerUtil.getMaxResults()) + " results");
        }

        protected String getSearchMinTimeText()
        {
            return "24 hours ago";
        }
    }

}
