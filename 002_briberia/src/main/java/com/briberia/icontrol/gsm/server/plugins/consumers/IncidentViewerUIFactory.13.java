package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.common.gui.PersistentConfigurableGui;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);
    
    /**
     * Tabbed detail panel for one incident. Its contents are swapped on every load: a blank notice
     * when no incident is loaded, otherwise the tab panel, which is built once and then reused.
     */
    private static class DetailView extends JPanel {
        
        private static final Logger log = Logger.getLogger(DetailView.class);
        
        private static final Insets INSETS = new Insets(2,2,2,2);
        
        private static final Dimension PREF_SIZE_LOADED = new Dimension(600, 450);
        /**
         * The blank notice gets this smaller preferred size, so a frame packed around it is
         * smaller than one for a loaded incident.
         */
        private static final Dimension PREF_SIZE_BLANK = MIN_SIZE;
        private static final Dimension PREF_SIZE_TABLE = new Dimension(600, 80);
        
        private IncidentUI incident;
        
        private DetailController controller;

        private LogViewerUtil.GSMLifeMonitor gsmMonitor;
        
        private LogViewerUtil.GSMInfo gsmInfo;
        
        private AlarmStatusGetter statusGetter;
        
        private JPanel mainPanel;
        
        private JTextField summaryField = createReadOnlyTextField();
        
        private JTextField triggerField = createReadOnlyTextField();
        
        private JTextField escalationsField = createReadOnlyTextField();
        
        private JTextField durationField = createReadOnlyTextField();
        
        private JTextField idField = createReadOnlyTextField();
        
        private JTextField startField = createReadOnlyTextField();
        
        private JTextField ackField = createReadOnlyTextField();
        
        private JTextField endField = createReadOnlyTextField();
        
        private JTextField clearField = createReadOnlyTextField();
        
        private JPanel statePanel;
        
        private DurationUpdater durationUpdater;
        
        private JPanel parentPanel;
        
        private JTextField parent = createReadOnlyTextField();
        
        private JButton parentGoButton = new JButton("Go");
        
        private UnlinkAction childUnlinkAction;
        
        private MainTableModel childModel;
        
        private MainTable childTable;
        
        private JPanel eventTimePanel;
        private JCheckBox eventPrimitiveAlarmCheck = new JCheckBox("Primitive alarms only");
        private  JCheckBox eventTimeCheck = new JCheckBox("Based on time before incident's start");
        /**
         * Spinner ranges: 0 to 999 days, 0 to 23 hours, 0 to 59 minutes and 0 to 59 seconds, each
         * starting at 0 with a step of 1.
         */
        private SpinnerNumberModel eventDaySpin = new SpinnerNumberModel(0,0,999,1);
        private SpinnerNumberModel eventHourSpin = new SpinnerNumberModel(0,0,23,1);
        private SpinnerNumberModel eventMinSpin = new SpinnerNumberModel(0,0,59,1);
        private SpinnerNumberModel eventSecSpin = new SpinnerNumberModel(0,0,59,1);
        
        private LogViewerUIFactory.LogViewerComponent eventLogViewer;
        
        private JEditorPane historyArea = new JEditorPane("text/html","");
        
        private JTextArea resolutionArea = new JTextArea(10,20);
        
        private VirtualAlarmDecomposition decomp;
        
        private JTabbedPane tabPane;
        
        /**
         * Refreshes the time-based event panel when the time check box changes.
         */
        private class EventTimeCheckHandler implements ItemListener {
            private final Logger log = Logger.getLogger(EventTimeCheckHandler.class);
            
            /**
             * Exceptions are logged rather than thrown, so a failed refresh stays out of the Swing
             * event dispatch.
             */
            public void itemStateChanged(ItemEvent e) {
                try {
                    refreshEventTimePanel();
                } catch (RuntimeException x) {
                    log.error("itemStateChanged - failed", x);
                }
            }
        }
        
        /**
         * Returns null once cleanup has run, and also before gsmInfo is set.
         */
        public GSMServer getGsm() {
            return gsmInfo != null ? gsmInfo.getGsm() : null;
        }
        
        public PluginHandle getPlugin() {
            return gsmInfo != null ? gsmInfo.getPluginHandle() : null;
        }
        
        /**
         * Runs when the window is closed. It detaches from the controller, stops the duration
         * updater and drops the GSM references, so a closed view gets no further updates. Later
         * calls to getGsm and getPlugin return null.
         */
        private void cleanup() {
            if (controller != null) {
                controller.removeView(this);
            }
            if (durationUpdater != null) {
                durationUpdater.terminate();
                durationUpdater = null;
            }
            
            if (childTable != null) {
                childTable.cleanup();
            }
            
            gsmMonitor = null;
            gsmInfo = null;
        }
        
        /**
         * The incident is loaded before the frame is built, so pack() uses the preferred size that
         * loading sets: the loaded size, or the blank size when the ID is null or the fetch fails.
         */
        public synchronized JFrame showInWindow(Component parentComp, Integer id) {
            loadIncident(id);
            
            String title = "Incident Details";
            IncidentUI inc = incident;
            if (inc != null) {
                title += " - " + inc.getSummary();
            }
            JFrame frame = new JFrame(title);
            frame.setContentPane(this);
            frame.pack();
            frame.setLocationRelativeTo(parentComp);
            // DISPOSE_ON_CLOSE is what makes windowClosed fire, and windowClosed is where cleanup
            // runs.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    cleanup();
                }
            });
            frame.setVisible(true);
            return frame;
        }
        
        /**
         * Only called from loadValues after an incident is loaded. setupEventPanel and the
         * decomposition code read incident.getSource(), so this must not run while incident is
         * null.
         */
        private synchronized void setupMainPanel() {
            // The tabs, titles and mnemonics arrays must stay aligned. Other code relies on the
            // event log being tab 1 and inserts the decomposition tab at index 2.
            Component[] tabs = { setupAttribPanel(),
                                 setupEventPanel(),
                                 setupLinkPanel(),
                                 setupHistoryPanel(),
                                 setupResolutionPanel(),
            };
        
            String[] titles = { "Attributes",
                                "Historical Event Log",
                                "Consolidation",
                                "History",
                                "Resolution",
            };
        
            int[] mnemonics = { KeyEvent.VK_A,
                                KeyEvent.VK_E,
                                KeyEvent.VK_L,
                                KeyEvent.VK_H,
                                KeyEvent.VK_R,
            };
            
            tabPane = new JTabbedPane(SwingConstants.TOP,
                                         JTabbedPane.SCROLL_TAB_LAYOUT);
            
            for (int i=0; i < tabs.length; i++) {
                tabPane.addTab(titles[i], tabs[i]);
                tabPane.setMnemonicAt(i, mnemonics[i]);
            }
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(tabPane, BorderLayout.CENTER);
        }
        
        private void addDecompositionPanel(){
            Component component = setupDecompositionPanel();
            String title = "Current Status Decomposition";
            int mnemonic = KeyEvent.VK_D;
            // The base panel has 5 tabs, so a count of 6 means the decomposition tab is already
            // there and is not inserted again. The component is still created on every call, and
            // putDecomposition places it at index 2.
            if(tabPane != null && tabPane.getTabCount() < 6) {
                // Inserting at 2 shifts Consolidation, History and Resolution one place to the
                // right. The event log stays at index 1.
                tabPane.insertTab(title, null, component, null, 2);
                tabPane.setMnemonicAt(2, mnemonic);
            }
        }
                
        private void removeDecompositionPanel(){
            if(tabPane != null && tabPane.getTabCount() == 6) {
                tabPane.removeTabAt(2);
            }
        }
        
        private JPanel setupAttribPanel() {
            Insets ins = INSETS;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(BorderFactory.createTitledBorder("Attributes"));
            
            GridBagConstraints c = new GridBagConstraints();
            c.insets = ins;
            c.fill = GridBagConstraints.HORIZONTAL;
            
            c.gridy = 0;
            c.weightx = 0.0;
            panel.add(new JLabel("Name: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(summaryField, c);
            
            c.weightx = 0.0;
            c.gridwidth = 1;
            panel.add(new JLabel("ID: "), c);
            panel.add(idField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("Trigger: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(triggerField, c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Started: "), c);
            panel.add(startField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("State: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(setupStatePanel(), c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Acknowledged: "), c);
            panel.add(ackField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("Escalations: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(escalationsField, c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Resolved: "), c);
            panel.add(endField, c);
            
            c.gridy ++;
            c.weightx = 0.0;
            panel.add(new JLabel("Duration: "), c);
            c.weightx = 1.0;
            c.gridwidth = 1;
            panel.add(durationField, c);
            
            c.gridwidth = 1;
            c.weightx = 0.0;
            panel.add(new JLabel("Cleared: "), c);
            panel.add(clearField, c);
            
            // Created here, so the updater exists from the first loaded incident onward. Before
            // that, setIncident finds it null.
            durationUpdater = new DurationUpdater(durationField);
            
            JPanel panelWrapper = new JPanel(new BorderLayout());
            panelWrapper.add(panel, BorderLayout.NORTH);
            
            return panelWrapper;
        }
        
        private JPanel setupStatePanel() {
            statePanel = new JPanel(new BorderLayout());
            return statePanel;
        }
        
        private JPanel setupLinkPanel() {
            parentPanel = setupParentPanel();
            
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(parentPanel, BorderLayout.NORTH);
            panel.add(setupChildPanel(), BorderLayout.CENTER);
            
            return panel;
            
        }
        
        private JPanel setupParentPanel() {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JLabel("Parent incident: "), BorderLayout.WEST);
            panel.add(parent, BorderLayout.CENTER);
            panel.add(parentGoButton, BorderLayout.EAST);
            
            return panel;
        }
        
        private JPanel setupChildPanel() {
            childModel = new MainTableModel();
            
            childTable = MainTable.create(childModel, getGsm());
            childTable.setPreferredScrollableViewportSize(PREF_SIZE_TABLE);
            JScrollPane scroll = new JScrollPane(childTable);
        
            // set up drag drop
            CollectionTransferHandler transferHandler = 
                new CollectionTransferHandler(null, 
                                              new IncidentDropHandler());
            // Installed on both the table and its scroll pane, so a drop is accepted over rows and
            // over the empty viewport area below them.
            childTable.setTransferHandler(transferHandler);
            scroll.setTransferHandler(transferHandler);
        
            // setup menu
            childUnlinkAction = new UnlinkAction();
            
            Object[] popupItems = {
                childUnlinkAction,
            };
            
            // install popup handler
            RowPopupHandler rowPopupHandler = new 
                RowPopupHandler(childTable, null, popupItems);
            childTable.addMouseListener(rowPopupHandler);
            
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createTitledBorder("Sub-incidents"));
            panel.add(scroll, BorderLayout.CENTER);
            
            return panel;
        }
        
        private JPanel setupEventPanel() {
            // The listener is added before setSelected(false) below. The time panel is only shown
            // when the system property is set.
            eventTimeCheck.addItemListener(new EventTimeCheckHandler());
            eventTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            eventTimePanel.add(Box.createHorizontalStrut(10));
            eventTimePanel.add(new JLabel("Go back "));
            eventTimePanel.add(new JSpinner(eventDaySpin));
            eventTimePanel.add(new JLabel("days"));
            eventTimePanel.add(new JSpinner(eventHourSpin));
            eventTimePanel.add(new JLabel("hours"));
            eventTimePanel.add(new JSpinner(eventMinSpin));
            eventTimePanel.add(new JLabel("minutes"));
            eventTimePanel.add(new JSpinner(eventSecSpin));
            eventTimePanel.add(new JLabel("seconds"));
            eventTimePanel.add(Box.createHorizontalGlue());
            JPanel timePanel = new JPanel(new BorderLayout(0, 0));
            timePanel.add(eventTimeCheck, BorderLayout.NORTH);
            timePanel.add(eventTimePanel, BorderLayout.SOUTH);
            JPanel checkPanel = new JPanel(new BorderLayout(0, 0));
            // Each call filters the entries currently in the table and replaces them with their
            // fault root causes.
            eventPrimitiveAlarmCheck.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                filterPrimitiveAlarm();
            }
        });
            // Boolean.getBoolean reads a system property and is false when the property is absent.
            // Without it, the time-based panel is never added.
            if(Boolean.getBoolean("icontrol.gsm.incidentviewer.basedOnTimeBeforeIncidentStartEnable"))
                checkPanel.add(timePanel, BorderLayout.CENTER);
            JPanel refreshPanel = new JPanel(new BorderLayout(0, 0));
            
            JPanel filterPanel = new JPanel(new BorderLayout());
            filterPanel.add(checkPanel, BorderLayout.WEST);
            filterPanel.add(refreshPanel, BorderLayout.EAST);
            
            // Needs a loaded incident, because its source becomes the context ID of the embedded
            // event viewer.
            String longId = incident.getSource().toString();
            eventLogViewer = getInContextAndEmbeddedEventViewer(longId);
            eventLogViewer.setTablePreferredSize(PREF_SIZE_TABLE);
            eventLogViewer.setDataOperationsHidden(true);
            
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            panel.setBorder(BorderFactory.createTitledBorder("Historical Event Log"));
            panel.add(filterPanel, BorderLayout.NORTH);
            panel.add(eventLogViewer, BorderLayout.CENTER);
            eventTimeCheck.setSelected(false);
            return panel;
        }
        
        private JComponent setupDecompositionPanel(){
            log.info("setupDecompositionPanel - " + incident.getSource().toString() + " " + incident.getSource().getClass());
            // URI.create throws IllegalArgumentException if the source string is not a valid URI.
            decomp = new VirtualAlarmDecomposition(getGsm(),URI.create(incident.getSource().toString()));
            // The cast to Object makes the instanceof check compile whatever the declared type of
            // decomp is.
            if((Object) decomp instanceof PersistentConfigurableGui) {
                decomp.setConfigKey("incident.details");
            }
            return decomp;
        }
        
        private JPanel setupHistoryPanel() {
            EditorKit e = historyArea.getEditorKit();
            if(e instanceof HTMLEditorKit){
                HTMLEditorKit hek = null;
                StyleSheet ss = new StyleSheet();
                // A background other than white is taken as a dark theme, and body text is made
                // white so it stays readable.
                boolean isBlue = !historyArea.getBackground().equals(Color.WHITE);
                if(isBlue)
                   ss.addRule("body { color: white }");
                
                // The new style sheet replaces the kit's existing one, so only the rule above
                // applies to the history text.
                hek = (HTMLEditorKit) e;
                hek.setStyleSheet(ss);
                historyArea.setEditorKit(hek);
            }
            historyArea.setEditable(false);
            historyArea.setPreferredSize(new Dimension(500,300));
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            
            panel.add(new JScrollPane(historyArea), BorderLayout.CENTER);
            return panel;
        }
        
        private JPanel setupResolutionPanel() {
            resolutionArea.setEditable(false);
            resolutionArea.setTabSize(4);
            resolutionArea.setLineWrap(true);
            resolutionArea.setWrapStyleWord(true);
            
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            panel.setBorder(BorderFactory.createTitledBorder("Resolution notes"));
            
            panel.add(new JScrollPane(resolutionArea), BorderLayout.CENTER);
            return panel;
        }
        
        private LogViewerUIFactory.LogViewerComponent getInContextAndEmbeddedEventViewer(String longId) {
            LogViewerUIFactory fac = new LogViewerUIFactory(getPlugin());
            return fac.createInContextAndEmbeddedViewerComponent(getGsm(),
                                                                 longId,
                                                                 false);
        }
        
        /**
         * A null ID is rejected before any query is sent. loadIncident never passes null here.
         */
        private Incident fetchIncident(Integer id) throws Exception {
            if (id == null) {
                throw new IllegalArgumentException("null incident ID");
            }
            IncidentQuery query = new IncidentQuery(id);
            
            QueryResult result = (QueryResult) LogViewerUtil.getPluginValue(getGsm(), 
                                                              getPlugin(), 
                                                              query, 
                                                              gsmMonitor, 
                                                              this);
            if (log.isInfoEnabled()) {
                log.info("fetchIncident - result: " + result);
            }
            // The query is built from one ID, and its single result is returned as the incident.
            return (Incident) result.getUniqueResult();
        }
        
        private IncidentUI fetchIncidentUI(Integer id) throws Exception {
            return asIncidentUI(fetchIncident(id), statusGetter);
        }
        
        public synchronized Integer getIncidentId() {
            if (incident == null) {
                return null;
            }
            return incident.getId();
        }
        
        public synchronized boolean isIncidentLoaded() {
            return incident != null;
        }
        
        public synchronized void reload() {
            if (isIncidentLoaded()) {
                loadIncident(incident.getId());
            }
        }
        
        /**
         * loadValues runs before the updater is given the entry. On the first load, loadValues
         * builds the tabs and creates durationUpdater, so the updater exists by this point.
         */
        public synchronized void setIncident(IncidentUI entry) {
            this.incident = entry;
            loadValues();
            if (durationUpdater != null) {
                durationUpdater.setEntry(incident);
            }
        }

        /**
         * If the fetch throws, incident keeps its previous value, the view is not rebuilt, and
         * that previous value is returned. A null ID loads the blank view.
         */
        public synchronized IncidentUI loadIncident(Integer id) {
            try {
                if (id != null) {
                    incident = fetchIncidentUI(id);
                } else {
                    incident = null;
                }
                setIncident(incident);
            } catch (Exception x) {
                log.error("loadIncident - failed", x);
            }
            return incident;
        }
        
        private void loadBlank() {
            StringBuffer str = new StringBuffer("<html><center>");
            str.append("Details not available.");
            str.append("<br><hr>");
            str.append("The incident that you selected may have been deleted. ");
            str.append("Please refresh the results and reopen the details.");
            str.append("</center></html>");
            
            JLabel label = new JLabel(str.toString());
            label.setHorizontalAlignment(SwingConstants.CENTER);
            add(label, BorderLayout.CENTER);
            setPreferredSize(PREF_SIZE_BLANK);
            validate();
            repaint();
        }
        
        private synchronized void loadValues() {
            if (log.isInfoEnabled()) {
                log.info("loadValues - " + incident);
            }
            // Every child component is removed first, so the blank notice and the main panel are
            // never shown together.
            removeAll();
            if (!isIncidentLoaded()) {
                // model not loaded, induce empty GUI
                loadBlank();
                return;
            }
            
            // The tab panel is built lazily on the first loaded incident, and the same panel is
            // reused after that.
            if (mainPanel == null) {
                setupMainPanel();
            }
            add(mainPanel, BorderLayout.CENTER);
            
            
            DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
            idField.setText(incident.getId().toString());
            summaryField.setText(incident.getSummary());
            escalationsField.setText(String.valueOf(incident.getEscalations()));
            
            Date start = incident.getStartTime();
            Date ack = incident.getAckTime();
            Date end = incident.getEndTime();
            Date clear = incident.getClearTime();
            // Times not set on the incident are shown as empty fields, not formatted.
            startField.setText(start == null ? "" : formatter.format(start));
            ackField.setText(ack == null ? "" : formatter.format(ack));
            endField.setText(end == null ? "" : formatter.format(end));
            clearField.setText(clear == null ? "" : formatter.format(clear));
            
            loadTriggerData();
            
            putChildren();
            
            putHistory();
            putResolution();
            
            Integer previousSelectedIncidentId = getPreviouIncidentId();
            Integer currentSelectedIncidentId = incident.getId();
            // The event viewer and the decomposition are rebuilt only when the displayed incident
            // ID changes. Calling reload() for the same incident keeps the existing ones.
            if(previousSelectedIncidentId < 0 && currentSelectedIncidentId != null){
                clearEventPanel();
                putDecomposition();
            }
            if(currentSelectedIncidentId.compareTo(previousSelectedIncidentId) != 0){
                clearEventPanel();
                putDecomposition();
            }
            
            // The new ID is recorded only after the comparisons, so the next load compares against
            // this incident.
            setPreviouIncidentId(currentSelectedIncidentId);
            
            setPreferredSize(PREF_SIZE_LOADED);
            
            validate();
            repaint();
        }
        
        /**
         * Replaces tab 1 with a new viewer for the current incident's source. Any filter applied
         * to the old viewer is dropped.
         */
        private void clearEventPanel(){
            String longId = incident.getSource().toString();
            eventLogViewer = getInContextAndEmbeddedEventViewer(longId);
            eventLogViewer.setTablePreferredSize(PREF_SIZE_TABLE);
            eventLogViewer.setDataOperationsHidden(true);
            tabPane.setComponentAt(1, eventLogViewer);
        }
        
        private void loadTriggerData() {
            Component component;
            
            // A cleared incident shows a placeholder instead of the trigger alarm data.
            if (incident.isCleared()) {
                component = new JLabel("(irrelevant)");
            } else {
                // sync trigger panel data
                component = new AlarmDataPanel(incident.getTrigger(), true, false, 0);
            }
            
            // ObjectUtils.toString gives "" for a null source.
            triggerField.setText(ObjectUtils.toString(incident.getSource()));
            statePanel.removeAll();
            statePanel.add(component);
            statePanel.validate();
            statePanel.repaint();
        }
        
        private void putDecomposition(){
            AlarmDescriptor desc = incident.getTrigger();
            
            // With a null trigger URI, the decomposition tab is left as it is.
            if(desc.getURI() != null){
                String uri = desc.getURI().toString();
                // Any URI containing "virtualAlarm" gets the decomposition tab. setComponentAt
                // installs the newly created component even when the tab already existed.
                if((StringUtils.contains(uri, "virtualAlarm") )){
                    addDecompositionPanel();
                    tabPane.setComponentAt(2,decomp);
                }else{
                    removeDecompositionPanel();
                }
            }
        }
        
        private void filterPrimitiveAlarm(){
            Collection events = eventLogViewer.getEntries();
            
            events = IncidentHelper.extractFaultRootCauses(events);
            eventLogViewer.setEventsInTable(events);
        }
        
        private void putChildren() {
            // childModel is only set once the link tab has been built.
            if (childModel == null) {
                return;
            }
            
            // enable or disable parent panel
            IncidentUI p = incident.getParent();
            // The parent row is hidden when the incident has no parent.
            if (p != null) {
                parent.setText(p.getSummary());
                parentPanel.setVisible(true);
            } else {
                parentPanel.setVisible(false);
            }
            
            // look at model's children
            Set incs = incident.getChildren();
            Collection<IncidentUI> entries = asIncidentUIs(incs, statusGetter);
            
            // set entries to table model
            childModel.setData(entries);
        }
        
        private void putHistory() {
            if (historyArea == null) {
                return;
            }
            String text = null;
            text = buildHistoryText(incident);
            if (log.isDebugEnabled()) {
                log.debug("putHistory - new history text:\n" + text);
            }
            historyArea.setText(text);
        }
        
        private void putResolution() {
            if (resolutionArea == null) {
                return;
            }
            String text = incident.getPeer().getResolution();
            // A missing resolution is shown as empty text.
            if (text == null) {
                text = "";
            }
            resolutionArea.setText(text);
        }
        
    }
}
