package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatus;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatusModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {
	private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);
	/**
	 * The panel built by createPanel. Its layout depends on the compact, contextual, full view and
	 * Incident Viewer modes.
	 */
	class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {
		private final Logger log = Logger.getLogger(LogViewerComponent.class);
		
		private GSMServer gsm;
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;
		
		/**
		 * Add a resizable panel with a button allowing to show/hide the search bar.
		 */
		private Container mainPanel;
		private Container mainExpandablePanel;
		private JButton buttonToExpand;
		private JLabel expandLabel;
		private JComponent comboComponent;
		
		/**
		 * Toolbar buttons
		 */
		private JComponent toolbar;
		
		/**
		 * Search bar
		 */
		private JPanel searchBar;

		private boolean compact;
		
		private final JLabel statusLabel = new JLabel("Ready", SwingConstants.CENTER);
		private final JProgressBar progressBar = new JProgressBar(0, 100);
		private final JTextField queryField = new JTextField("SELECT * FROM event");
		
		/**
		 * DATA
		 */
		private LogTableModel tableModel;
		private TableColumnModel colModel;
		private LogViewerUtil.ContentChangeSupport tableChangeSupport;
		
		/**
		 * Actions.
		 */
		private QueryAction queryAction = new QueryAction();
		private SearchAction searchAction = new SearchAction();
		// only used to obtain templatesList
		private TemplatesListAction typeTemplatesAction = new TemplatesListAction(this, gsmMonitor, this, statusLabel, "get-type-report-templates");
		private TemplateAction templateAction = new TemplateAction(this, gsmMonitor, this, statusLabel);
		
		private LogEventConsumer dynamicUpdateListener;
		
		private boolean embeddedInIncidentViewer;
	
        private boolean subAlarmMode;
		
        JTable table = new CustomJTable();
        
		private LogViewerUtil.TimestampRenderer timestampRendererTimeZone;
		
		private JTabbedPane tabbedInclusionExclusionCriteriaPane;
		
		/**
		 * Search bar components
		 */
		private JComboBox searchMinTime;
		private JComboBox searchMaxTime;
		private final JComboBox searchEventType = new JComboBox<>(EVENT_TYPE_CHOICES);
		/**
		 * Reads the outer factory's longID when this panel is constructed.
		 */
		private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);
		private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
		private final JComboBox searchPathField = LogViewerUtil.createComboField();
		private final JComboBox searchUserField = LogViewerUtil.createComboField();
		private final JComboBox searchPreviousState = new JComboBox<>(new MultiAlarmStatusModel());
		private final JComboBox searchNextState = new JComboBox<>(new MultiAlarmStatusModel());
		private JCheckBox showStateChangeOnly;
		private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();
		
		private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();
		
		/**
		 * Exclusion criteria panel. 
		 */
		private JComboBox searchMinTimeExcl;
		private JComboBox searchMaxTimeExcl;
		private JComboBox searchEventTypeExcl = new JComboBox<>(EVENT_TYPE_CHOICES);
		private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();
		private final JComboBox searchPreviousStateExcl = new JComboBox<>(ALARM_STATUS_CHOICES);
		private final JComboBox searchNextStateExcl = new JComboBox<>(ALARM_STATUS_CHOICES);
		private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField();
		
		/**
		 * Save/Load to/from JCombo editable editor.
		 */
		private JComboBox[] editableCombos;
		private int[] editableComboColumns;
		
		/**
		 * Delete
		 */
		private JButton deleteButton;
		
		/**
		 * Create all components
		 */
        public void createPanel(boolean compact,
				boolean embeddedInIncidentViewer,
				boolean executeQueryImmediately) {
			// initialize fields
            this.embeddedInIncidentViewer = embeddedInIncidentViewer;
			this.compact = compact;
			
			// create all sub components
	        Action deleteAction = new LogViewerUtil.DeleteAction(searchAction, queryAction, this, gsmMonitor, this, statusLabel);
            deleteButton = new JButton(deleteAction);
	        
			tableModel = new LogTableModel(this, gsm);
			// Row filtering is enabled only when the viewer is embedded in the Incident Viewer.
			tableModel.filteringAllowed = embeddedInIncidentViewer;
			
	        // Timestamps are shown in the server's time zone, not the client's.
	        timestampRendererTimeZone = new LogViewerUtil.TimestampRenderer(LogViewerUtil.TimezoneUtil.getServerTimeZone(gsm));
	        
	        PreferencesFacade prefs = PreferencesFacade.getInstance();
	        
        	searchMinTime = LogViewerUtil.createComboField(getSearchMinTimeText());
	        searchMaxTime = LogViewerUtil.createComboField("");
            searchMinTimeExcl = LogViewerUtil.createComboField();
            searchMaxTimeExcl = LogViewerUtil.createComboField("");

	        Container contentPane = this;
			contentPane.setLayout(new BorderLayout());

        	// add a resizable panel with a button allowing to show/hide the search bar
			mainPanel = new JPanel();
			// Only the contextual full view and the full view get the collapsible header. Every
			// other mode puts mainPanel straight into the content pane.
			if (!LogViewerUIFactory.this.isContextualFull() && !isFullView()) {
				contentPane.add(mainPanel, BorderLayout.CENTER);
            } else {
                mainExpandablePanel = new JPanel();
                mainExpandablePanel.setLayout(new BorderLayout());
                buttonToExpand = new JButton();
                buttonToExpand.setPreferredSize(new Dimension(20, 20));
                expandLabel = new JLabel();
                expandLabel.setText("Search filters");
                // The contextual full view starts collapsed with a right arrow. Full view starts
                // expanded with a down arrow, matching the initial visibility set on
                // comboComponent below.
                if(LogViewerUIFactory.this.isContextualFull()) {
                    buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_right.jpg")));
                    buttonToExpand.setToolTipText("Expand");
                    setExpandableButtonRight(true);
                } else if (isFullView()) {
                    buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_down.jpg")));
                    buttonToExpand.setToolTipText("Collapse");
                    setExpandableButtonRight(false);
                }
                JPanel expandButtonPanel = new JPanel(new GridLayout(1, 0, 0, 0));
                expandButtonPanel.add(buttonToExpand, BorderLayout.WEST);

                JPanel expandablePanel = new JPanel();
                expandablePanel.setLayout(new BorderLayout(4,0)); // 4 pixel between button and label
                expandablePanel.add(expandButtonPanel, BorderLayout.WEST);
                expandablePanel.add(expandLabel, BorderLayout.CENTER);
                mainExpandablePanel.add(expandablePanel, BorderLayout.NORTH);
                mainExpandablePanel.add(mainPanel, BorderLayout.CENTER);
                contentPane.add(mainExpandablePanel, BorderLayout.CENTER);
            }

            // setup panel layout
			mainPanel.setLayout(new BorderLayout());

			// Build all sub-views
			queryField.setPreferredSize(new Dimension(200, queryField.getPreferredSize().height));
			statusLabel.setAlignmentX(0.5f);
			progressBar.setStringPainted(true);
			LogViewerUtil.setProgressValue(progressBar, 0, 0);
			
			// Table creation
			table.setModel(tableModel);
			
			// allow row selection
			table.setRowSelectionAllowed(true);
			
			// columns are created by setupTableColumns
			table.setAutoCreateColumnsFromModel(false);
			table.setSelectionForeground(UIManager.getColor("Table.selectionForeground"));
			table.setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
	        table.setDefaultRenderer(Object.class, new ResultTableCellRenderer());
			
			// copy cell content using CTRL-C
			table.registerKeyboardAction(new ActionListener() {
			   public void actionPerformed(ActionEvent e) {
					TableCellRenderer cr = table.getCellRenderer(table.getSelectedRow(), table.getSelectedColumn());
					Object cd = table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
					String data = "";
					// Alarm status cells hold an Integer code, and the clipboard gets its display
					// name rather than the number. An alarm cell holding anything other than an
					// Integer copies an empty string.
					if (cr instanceof AlarmRenderer) {
						if(cd instanceof Integer){
							// The cast keeps only the low 8 bits of the code. Small negative codes
							// such as -1 pass through unchanged.
							data = AlarmRenderer.getNameForStatus((byte)((Integer) cd).intValue());
						}
					} else {
						data = cd.toString();
					}
					
					ClipboardManager.get().setContent(data);
				}
			},
			  KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
			  JComponent.WHEN_FOCUSED);
			
			// configure column view and interactive behavior
			colModel = table.getColumnModel();
			colProperties = new ColumnProperties(colModel, tableModel);
			colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(colProperties, "miranda/icontrol/logviewer/column", isContextual(), embeddedInIncidentViewer);
			table.addComponentListener(colSettingsHandler);
			
			// create all columns
			setupTableColumns();
	        
	        // setup row sorting
			updateRowComparator(sortedColumn, sortAscending);
			// listen for table column changes: keep column settings updated
			colModel.addColumnModelListener(colSettingsHandler);
			
			// header renderer and popup menu listener
			JTableHeader tableHeader = table.getTableHeader();
			tableHeader.setDefaultRenderer(createDefaultRenderer());
			tableHeader.setReorderingAllowed(true);
			tableHeader.addMouseListener(tablePopupHandler);
			
			// support for automated row sorting
			tableHeader.addMouseListener(tableSortHandler);
			
			// support for customizeable column display size/position
			tableHeader.addMouseListener(colSettingsHandler);
			
			// popup menu for the table rows
			table.addMouseListener(tablePopupHandler);
			
			// track table content changes
			tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);
	        
			table.addMouseListener(new TableMouseHandler());
			
			// Search bar creation
			
			// multi-state selection for status search
			searchPreviousState.setRenderer(MultiAlarmStatus.getListCellRendererInstance());
			// Sized to the 10 ALARM_STATUS_CHOICES so the whole list opens without scrolling.
			searchPreviousState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			searchPreviousStateExcl.setRenderer(AlarmRenderer.getInstance());
			searchPreviousStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			
			searchNextState.setRenderer(MultiAlarmStatus.getListCellRendererInstance());
			searchNextState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			searchNextStateExcl.setRenderer(AlarmRenderer.getInstance());
			searchNextStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
			
			searchEventType.setRenderer(new EventTypeListCellRenderer());
			searchEventTypeExcl.setRenderer(new EventTypeListCellRenderer());

			// Defaults to checked when no saved preference exists.
			showStateChangeOnly = new JCheckBox("Show state transition only", prefs.getBoolean("miranda/icontrol/logviewer/queries", "show_state_change_only", true));

			boolean icReportsLicenseEnabled = isIcReportsLicenseEnabled();
            // Without the reports license no templates are requested and the combo starts empty. A
            // null list from the server also falls back to an empty model.
            String[] templatesList = icReportsLicenseEnabled ? typeTemplatesAction.getTemplatesList() : new String[0]; 
			templatesModel = (templatesList != null) 
					? new DefaultComboBoxModel<>(templatesList) : new DefaultComboBoxModel<>();
			reportTemplatesComboBox = new JComboBox<>(templatesModel);
			// A non-empty DefaultComboBoxModel selects its first item, so the selection is cleared
			// to show no template. The listener is attached afterwards so neither the initial
			// selection nor this reset reaches templateAction.
			reportTemplatesComboBox.setSelectedIndex(-1);
			reportTemplatesComboBox.addActionListener(templateAction);

			// initialize toolbar
			toolbar = LogViewerUtil.createToolBar(
					isCompact() ? null : searchGoButton, // always hide "go" in compact view
					refreshButton,
					searchStopButton,
					SHOW_DELETE ? deleteButton : null,
					exportButton,
					!isCompact() && !isContextual() ? resetAllButton : null, // never reset from a compact view
					icReportsLicenseEnabled ? reportingGoButton : null,
					icReportsLicenseEnabled ? reportTemplatesComboBox : null
					);
			contentPane.add(toolbar, BorderLayout.NORTH);
		
			// create partial views by control groups
			JPanel timestampPanel = createTimeStampPanel(searchMinTime, searchMaxTime, searchEventType);
			JPanel devicePanel = createDevicePanel(searchDeviceURIField, searchDeviceClassField,
					searchDeviceLabel, searchDeviceShortLabel, searchDeviceSourceID,
					searchDeviceFrame, searchDeviceSlot, searchDeviceComments);
			JPanel alarmPanel = createAlarmPanel(searchPathField, searchAlarmURIField, searchAlarmNameField);
			JPanel alarmStatePanel = createAlarmStatePanel(searchPreviousState, searchNextState, searchExtraInfoField, showStateChangeOnly);
			JPanel searchPanel = createSearchPanel(timestampPanel, devicePanel, alarmPanel, alarmStatePanel);
			
			// exclusion criteria panel when the tabbed option is set
			if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
				JPanel timestampPanelExcl = createTimeStampPanel(searchMinTimeExcl, searchMaxTimeExcl, searchEventTypeExcl);
				// The exclusion tab filters devices only by URI and class. The other device fields
				// are passed as null.
				JPanel devicePanelExcl = createDevicePanel(searchDeviceURIFieldExcl, searchDeviceClassFieldExcl, null, null, null,
						null, null, null);
				JPanel alarmPanelExcl = createAlarmPanel(searchPathFieldExcl, searchAlarmURIFieldExcl, searchAlarmNameFieldExcl);
				JPanel alarmStatePanelExcl = createAlarmStatePanel(searchPreviousStateExcl, searchNextStateExcl, searchExtraInfoFieldExcl, showStateChangeOnly);
				JPanel searchPanelExcl = createSearchPanel(timestampPanelExcl, devicePanelExcl, alarmPanelExcl, alarmStatePanelExcl);
				tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
				tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria", searchPanel);
	            tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria", searchPanelExcl);
			}
	        
	        // initialize panel for choices
	        JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	        if (isFullView()) {
	        	optionPanel.add(createQueryPanel());
	        	optionPanel.add(Box.createHorizontalStrut(20));
	        }
	        
	        JPanel createAutoUpdatePanel = createAutoUpdatePanel(prefs);
			// The auto update panel is always built, but it is added only outside the Incident
			// Viewer.
			if (!embeddedInIncidentViewer) {
				// the auto update option is not shown in Incident Viewer
		        optionPanel.add(createAutoUpdatePanel);
	        }
	        
	        JPanel createPrimitiveAlarmPanel = createPrimitiveAlarmPanel();
	        JPanel createLastOccurenceAlarmPanel = createLastOccurenceAlarmPanel();
			// The Incident Viewer switches the option row to left alignment and is the only mode
			// that shows the primitive and last occurrence panels.
			if (embeddedInIncidentViewer) {
				// left aligned in Incident Viewer
				optionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				optionPanel.add(createPrimitiveAlarmPanel);
				optionPanel.add(createLastOccurenceAlarmPanel);
			}
	        
			JTabbedPane tabs = null;
            if(LogViewerUIFactory.this.isContextualFull()){ // preselect the current alarm or device
                // An ID starting with "virtualAlarm:" is treated as an alarm and its sub alarms
                // are preselected. Any other ID is taken as a device URI.
                if(longID_Full.startsWith("virtualAlarm:")) { //alarm
                    try {
                        // Holds the alarm itself plus each sub alarm URI, and the set drops
                        // duplicates.
                        Set subAlarmsSet = new HashSet();
                        subAlarmsSet.add(longID_Full);

                        // ask the alarm provider for the sub alarms of this alarm
                        PluginHandle plugin = gsm.getAlarmProviderPlugin(new AlarmDescriptorImpl(longID_Full));
                        try {
                            Object obj = gsm.getPluginConfiguration(plugin, "subAlarms") ;
                            if (obj instanceof Collection) {
                                Collection subAlarms = (Collection) obj;
                                Iterator iter = subAlarms.iterator();
                                while (iter.hasNext()) {
                                    Object item = iter.next();
                                    // The first item that is not an AlarmDescriptor ends the loop.
                                    // URIs collected before it are kept.
                                    if (!(item instanceof AlarmDescriptor)) {
                                        log.error("createPanel - LogViewer - unexpected type: "+item);
                                        break;
                                    }
                                    AlarmDescriptor desc = (AlarmDescriptor) item;
                                    subAlarmsSet.add(desc.getURI().toString());
                                }
                            }
                        } catch (RemoteException xcpt) {
                            log.error("createPanel - LogViewer" , xcpt);
                        }

                        // Not reached when looking up the provider plugin or building a descriptor
                        // throws, so the alarm URI combo is left unfilled in those cases.
                        populateAlarmUriComboBox(subAlarmsSet);
                    }catch (URISyntaxException x){
                        log.error("LogViewer getting subAlarms failed for "+longID_Full, x);
                    } catch (RemoteException e) {
                        log.error("createPanel - LogViewer" , e );
                    }
                } else { //device
                    searchDeviceURIField.setSelectedItem(longID_Full);
                }
			}
			
			if (isFullView()) {
				JPanel searchAndTipPanel = new JPanel();
				searchAndTipPanel.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;

				if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
					searchAndTipPanel.add(tabbedInclusionExclusionCriteriaPane, gbc);
				}
				else {
					searchAndTipPanel.add(searchPanel, gbc);
				}

				gbc.gridy = GridBagConstraints.RELATIVE;
				searchAndTipPanel.add(optionPanel, gbc);

				// Both the inclusion and exclusion type filters start at DEFAULT_EVENT_TYPE, which
				// is EVENT_TYPE_ANY.
				searchEventType.setSelectedItem(DEFAULT_EVENT_TYPE);
	    		searchEventTypeExcl.setSelectedItem(DEFAULT_EVENT_TYPE);
	    		
	    		searchBar = searchAndTipPanel;

	    		if (tabs != null) {
	    			tabs.addTab("Search", searchBar);
	    		}
				
				// Full view normally runs the default query. The contextual full view instead
				// searches at once with the alarm or device preselected above.
				if (!LogViewerUIFactory.this.isContextualFull()){
					executeDefaultQuery();
				} else {
					// contextual view: search for the events of the current device / alarm right away
					doClickSearch();
				}
			} else if (isContextual()) {
    			// these dependencies currently only used in contextual view mode
				if (longID.startsWith("virtualAlarm:")) {
					subAlarmMode = true;
				}
				JPanel panelTimeStamp = new JPanel();
				panelTimeStamp.setLayout(new BoxLayout(panelTimeStamp, BoxLayout.X_AXIS));

				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(new JLabel("Between:", JLabel.LEFT));
				panelTimeStamp.add(Box.createHorizontalStrut(41));
				// Replaces the searchMinTime combo created at the start of createPanel. The
				// earlier instance is dropped and only this one is placed in the contextual time
				// panel.
				panelTimeStamp.add(searchMinTime = LogViewerUtil.createComboField(getSearchMinTimeText()));
				searchMinTime.setEditable(true);
				JButton fromDatePickerButton = createFromDatePicker(searchMinTime);
				fromDatePickerButton.setMargin(new Insets(0, 0, 0, 0));
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(fromDatePickerButton);
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(new JLabel("and:", JLabel.LEFT));
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(searchMaxTime = LogViewerUtil.createComboField(""));
				searchMaxTime.setEditable(true);

				JButton toDatePickerButton = createToDatePicker(searchMaxTime);
				toDatePickerButton.setMargin(new Insets(0, 0, 0, 0));
				panelTimeStamp.add(Box.createHorizontalStrut(3));
				panelTimeStamp.add(toDatePickerButton);
				
				showStateChangeOnly.setMargin(new Insets(0, 30, 0, 15));
				
				panelTimeStamp.add(showStateChangeOnly);

				JPanel panelDevice = new JPanel();
				if (!embeddedInIncidentViewer) {
					
					panelDevice.setLayout(new GridBagLayout());

					GridBagConstraints c = new GridBagConstraints();

					c.insets = new Insets(1, 3, 1, 3);
					c.anchor = GridBagConstraints.WEST;
					c.fill = GridBagConstraints.HORIZONTAL;

					c.gridx = 0;
					c.gridy = 0;
					panelDevice.add(new JLabel("Device class:", JLabel.LEFT), c);

					c.gridx = 1;
					c.gridy = 0;
					c.weightx = 1;
					// Read-only fields that only display the context. The URI field shows longID.
					panelDevice.add(deviceClassField = new JTextField(), c);  
					deviceClassField.setEditable(false);

					c.gridx = 0;
					c.gridy = 1;
					c.weightx = 0;
					panelDevice.add(new JLabel("Device ID (URI):", JLabel.LEFT), c);

					c.gridx = 1;
					c.gridy = 1;
					c.weightx = 1;
					panelDevice.add(deviceURIField = new JTextField(longID), c);  
					deviceURIField.setEditable(false);

					c.gridx = 0;
					c.gridy = 2;
					c.weightx = 0;
					panelDevice.add(new JLabel("Path:", JLabel.LEFT), c);

					c.gridx = 1;
					c.gridy = 2;
					c.weightx = 1;
					panelDevice.add(devicePathField = new JTextField(), c);  
					devicePathField.setEditable(false);
				}
				
				JPanel tmpPanel = new JPanel();
				tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.Y_AXIS));

				tmpPanel.add(panelTimeStamp);
				if (!embeddedInIncidentViewer) {
					tmpPanel.add(panelDevice);
				}
				tmpPanel.add(optionPanel);

				searchBar = tmpPanel;

	    		searchEventType.setSelectedItem(DEFAULT_EVENT_TYPE);
	    		searchEventTypeExcl.setSelectedItem(DEFAULT_EVENT_TYPE);
			}
			
			final boolean USE_SPLITTER = false;
			JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
			splitter.setOneTouchExpandable(true);

			// add search bar to content
			if(tabs != null || searchBar != null) {
                JComponent component = (tabs != null)?tabs:searchBar;
                if(LogViewerUIFactory.this.isContextualFull() || isFullView()){
                    comboComponent = component;
                    // Initial visibility follows the arrow chosen for the header button: hidden in
                    // contextual full view, shown in full view.
                    if(LogViewerUIFactory.this.isContextualFull()){
                        comboComponent.setVisible(false);
                    } else if (isFullView()) {
                        comboComponent.setVisible(true);
                    }

                    ActionListener actionListener = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if(comboComponent.isVisible()){
                                comboComponent.setVisible(false);
                            } else {
                                comboComponent.setVisible(true);
                            }
                            // The icon, tooltip and recorded arrow direction are swapped after
                            // each toggle so the next click reverses it.
                            if(isExpandableButtonDown()){
                                buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_down.jpg")));
                                buttonToExpand.setToolTipText("Collapse");
                                setExpandableButtonRight(false);
                            } else {
                                buttonToExpand.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/context_arrow_right.jpg")));
                                buttonToExpand.setToolTipText("Expand");
                                setExpandableButtonRight(true);
                            }
                            // Re-lays out mainPanel so the table takes or gives back the space of
                            // the search bar.
                            mainPanel.validate();
                        }
                    };

                    buttonToExpand.addActionListener(actionListener);
                }
                // "North" is the same constraint as BorderLayout.NORTH.
                mainPanel.add("North", component);
            }

			// add more detailed model data view as the main table
			MTImageJScrollPane pane = new MTImageJScrollPane(table);
			pane.setBackgroundImage();
			mainPanel.add("Center", pane);

			// add a panel, containing the status label (left) and the progress bar (right)
			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			// The label panel in column 1 takes all extra width. The progress bar in the next
			// column keeps its preferred width.
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			
			JPanel panelTime = new JPanel(new GridLayout(1, 0, 0, 0));
			panelTime.add(createPreviousPageButton());
			panelTime.add(createNextPageButton());
			panelTime.add(createNextPeriodButton());

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(0,0));
			panel.add(panelTime, BorderLayout.WEST);
			panel.add(statusLabel, BorderLayout.CENTER);

			statusPanel.add(panel, gbc);

			gbc.gridx++;
			gbc.weightx = 0.0;
			statusPanel.add(progressBar, gbc);

			mainPanel.add("South", statusPanel);

			// Built only after the contextual branch may have replaced searchMinTime and
			// searchMaxTime, so the array holds the combos actually on screen rather than the ones
			// from the start of this method.
			editableCombos = new JComboBox[] {
            	searchMinTime, searchMaxTime, searchDeviceURIField, searchDeviceClassField,
            	searchDeviceLabel, searchDeviceShortLabel, searchDeviceSourceID,
            	searchDeviceFrame, searchDeviceSlot, searchDeviceComments,
            	searchAlarmURIField, searchAlarmNameField, searchPathField,
            	searchUserField, searchExtraInfoField 
            };
            
            // table column of each editable combo
            editableComboColumns = new int[] {
				0,0,2,1,18,19,20,22,23,21,12,13,5,4,16
            };
            
            // Runs only once both editableCombos and editableComboColumns are assigned.
            loadComboPresets();

            // replace any previous dynamic event updater listener
            deregisterEventConsumer();
            // Combines longID with this panel's hash code, giving a name such as
            // "LogViewer:<id>@<hash>" that in general differs between two viewers opened on the
            // same ID.
            String name = "LogViewer:" + longID + "@" + hashCode();
			dynamicUpdateListener = new LogEventConsumer(name, this);
			
			// Embedded viewers always use sub alarm mode. In contextual view, sub alarm mode is
			// also set for virtual alarm IDs above.
			if (embeddedInIncidentViewer) {
				subAlarmMode = true;
			}
			if (isContextual()) {
				// Full view has already queried above. In contextual mode the initial search runs
				// only when the caller asks for it.
				if (executeQueryImmediately) {
					// execute initial query: Find and display related events
					doClickSearch();
				}
			}
        }

	}
	
	/**
	 * Read once when the class loads. The delete button stays hidden unless the system property is
	 * "true".
	 */
	private static final boolean SHOW_DELETE = Boolean.getBoolean("icontrol.logviewer.showDeleteButton");
	
	/**
	 * The first and last entries are the class's ALARM_LEVEL constants, with Integer status codes
	 * between them. The 10 entries also set how many rows the status drop-downs show.
	 */
	public static final Object[] ALARM_STATUS_CHOICES = new Object[] {
		LogViewerUIFactory.ALARM_LEVEL_ANY,
		new Integer(10),
		new Integer(20),
		new Integer(25),
		new Integer(30),
		new Integer(40),
		new Integer(-1),
		new Integer(-3),
		new Integer(-4),
		LogViewerUIFactory.ALARM_LEVEL_FAULTS_ONLY
	};
	
	private static final Integer DEFAULT_EVENT_TYPE = LogViewerUIFactory.EVENT_TYPE_ANY;

	private String longID;
    private String longID_Full;
    private boolean isContextualFull = false;
}
