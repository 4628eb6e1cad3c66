package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.common.gui.DateTimePicker;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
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
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	/**
	 * The first entry is the "any" choice. A combo built on this array starts with it selected, so
	 * both state filters default to any. The remaining codes are drawn by AlarmRenderer.
	 */
	public static final Object[] ALARM_STATUS_CHOICES = {
		LogViewerUIFactory.ALARM_LEVEL_ANY,
		new Integer(10),
		new Integer(20),
		new Integer(25),
		new Integer(30),
		new Integer(40),
		new Integer(-1),
		new Integer(-3),
		new Integer(-4)
	};

    /**
     * The last event type is the default. If EVENT_TYPE_CHOICES were empty this would be -1, and
     * setSelectedIndex(-1) clears the selection.
     */
    private static final int DEFAULT_TYPE_INDEX = LogViewerUIFactory.EVENT_TYPE_CHOICES.length - 1;


	private PluginHandle pluginHandle = null;


	/**
	 * if the LogViewer is used in a contextual mode, showing the log of
	 * a specific alarm, the longID of the alarm must be passed here
	 */
	private String longID;

  class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler
  {
        private GSMServer gsm;
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;

        private Container mainPanel;
        private JComponent  toolbar;
        private JPanel searchBar;

        private final JLabel statusLabel = new JLabel("Ready");
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JTextField queryField = new JTextField("SELECT * FROM event");

    private final LogTableModel tableModel;
    private final TableColumnModel colModel;
	 private LogViewerUtil.ContentChangeSupport tableChangeSupport;
    private boolean         compact;
    private boolean         subAlarmMode;   // displays only sub alarms


    private QueryAction queryAction = new QueryAction();
    private SearchAction searchAction = new SearchAction();
	 private LogEventConsumer dynamicUpdateListener;


// Begin components

	final JTable table = new CustomJTable();
	private JTabbedPane tabbedInclusionExclusionCriteriaPane;


    private final JComboBox searchMinTime;
    private final JComboBox searchMaxTime;
    private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);
    /**
     * This initializer reads the outer factory's longID when the component is created, so longID
     * must be set before construction; later changes never reach this combo or its exclusion twin.
     */
    private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);
    private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
    private final JComboBox searchPathField = LogViewerUtil.createComboField();
    private final JComboBox searchUserField = LogViewerUtil.createComboField();
    private final JComboBox searchPreviousState = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchNextState = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
	 private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

    private final JComboBox searchMinTimeExcl;
    private final JComboBox searchMaxTimeExcl;
    private final JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);
    private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField(longID);
    private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
    private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();
    private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchExtraInfoFieldExcl = LogViewerUtil.createComboField();



    private final JComboBox[] editableCombos;
    private final int[] editableComboColumns;


   /**
    * Field initializers run top to bottom, so searchAction and queryAction must stay declared
    * above these buttons; moved below, JButton would receive a null action.
    */
   private final JButton searchGoButton    = new JButton(searchAction);
	private final JButton searchStopButton  = new JButton(new StopAction());
   private final JButton refreshButton     = new JButton(refreshAction);
   private final JButton deleteButton;
	private final JButton exportButton      = new JButton(fileSaveAsAction);
	private final JButton resetAllButton    = new JButton(resetAllAction);

	private JTextField deviceURIField;  // used in contextual mode, no URI input required
	private JTextField deviceClassField;
	private JTextField devicePathField;


// End components

// Begin others

    private final LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
	 private final LogViewerUtil.ColumnPropertiesHandler colProperties;
	 private TablePopupHandler tablePopupHandler = new TablePopupHandler();
	 private TableSortHandler tableSortHandler = new TableSortHandler();
	 boolean sortAscending = false;




// End others



   private LogViewerComponent(GSMServer gsmServer, boolean compactFlag)
   {
     gsm = gsmServer;
     compact = compactFlag;
	  deleteButton = new JButton(new DeleteAction(
		  searchAction,
		  gsm,
		  pluginHandle,
		  queryAction,
		  gsmMonitor,
		  this,
		  statusLabel));


     tableModel = new LogTableModel();
	  tableModel.setViewerComponent(this);

     // Needs tableModel to exist. With sortAscending still false, the initial order is descending.
     updateRowComparator(sortedColumn, sortAscending);

     // Preferences are loaded before the min-time field and the auto-update panel, which receives
     // p, are built.
     PreferencesFacade p = PreferencesFacade.getInstance();
     p.loadFile(PreferencesFacade.makePathName("iControl"));

     searchMinTime = LogViewerUtil.createComboField(getSearchMinTimeText());
     searchMaxTime = LogViewerUtil.createComboField("");
     searchMinTimeExcl = LogViewerUtil.createComboField();
     searchMaxTimeExcl = LogViewerUtil.createComboField("");

     // this is the main panel
     Container contentPane = this;
     contentPane.setLayout(new BorderLayout());
     mainPanel = new JPanel();
     contentPane.add(mainPanel, BorderLayout.CENTER);
     mainPanel.setLayout(new BorderLayout());

        // Fixes the width at 200 pixels and keeps the natural height.
        queryField.setPreferredSize(new Dimension(200, queryField.getPreferredSize().height));
        statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        progressBar.setStringPainted(true);
        LogViewerUtil.setProgressValue(progressBar, 0, 0);

        table.setModel(tableModel);
        table.setRowSelectionAllowed(true);
        // Columns come from setupTableColumns and colModel, not the model, so a model structure
        // change does not rebuild them and drop their saved order and widths.
        table.setAutoCreateColumnsFromModel(false);

		  // Colours are read from the look and feel once, here. A later look-and-feel change does
		  // not update them.
		  table.setSelectionForeground(UIManager.getColor(
			  "Table.selectionForeground"));
		  table.setSelectionBackground(UIManager.getColor(
			  "Table.selectionBackground"));


		  //set renderes based on class (Object is base fallback in case class is not matching any)
		  table.setDefaultRenderer(Object.class, new ResultTableCellRenderer());

		  // Ctrl+C copies the selected cell's text to the clipboard
		  table.registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					// Alarm columns hold Integer status codes, which are narrowed to byte for the
					// name lookup. Any other value in an alarm-rendered cell copies an empty
					// string.
					Object cr = table.getCellRenderer(
						table.getSelectedRow(), table.getSelectedColumn());
					Object cd = table.getValueAt(
						table.getSelectedRow(), table.getSelectedColumn());

					String data = "";
					if (cr instanceof AlarmRenderer) {
						if (cd instanceof Integer)
							data = AlarmRenderer.getNameForStatus(
								(byte) ((Integer)cd).intValue());
					}
					else {
					  	data = cd.toString();
					}
					ClipboardManager.get().
						setContent(data);
				}}, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
				JComponent.WHEN_FOCUSED);

        // The settings handler listens to the component first, then setupTableColumns builds the
        // columns, and only after that does the handler join the column model. Columns added
        // during setup therefore never reach it as column-model events.
        colModel = table.getColumnModel();
        colProperties = new ColumnProperties(colModel, tableModel);
        colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(colProperties,
          "miranda/icontrol/logviewer/column", isContextual());
        table.addComponentListener(colSettingsHandler);
        setupTableColumns();
        colModel.addColumnModelListener(colSettingsHandler);

        JTableHeader tableHeader = table.getTableHeader();
	     tableHeader.setDefaultRenderer(createDefaultRenderer());

		  //enable reordering columns
		 tableHeader.setReorderingAllowed(true);

		 // create listener for table popup menu
		 tableHeader.addMouseListener(tablePopupHandler);
		 // create listener to sort by column
		 tableHeader.addMouseListener(tableSortHandler);

        // The header now has three mouse listeners: popup, sort and column settings.
        tableHeader.addMouseListener(colSettingsHandler);
		  table.addMouseListener(tablePopupHandler);

		  tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);
		  table.addMouseListener(new TableMouseHandler());

	     searchPreviousState.setRenderer(AlarmRenderer.getInstance());
        // Matches the row count to the choices so all states show without a scrollbar.
        searchPreviousState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
	     searchPreviousStateExcl.setRenderer(AlarmRenderer.getInstance());
        searchPreviousStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
        searchNextState.setRenderer(AlarmRenderer.getInstance());
        searchNextState.setMaximumRowCount(ALARM_STATUS_CHOICES.length);
        searchNextStateExcl.setRenderer(AlarmRenderer.getInstance());
        searchNextStateExcl.setMaximumRowCount(ALARM_STATUS_CHOICES.length);

	     searchEventType.setRenderer(new EventTypeListCellRenderer());
	     searchEventTypeExcl.setRenderer(new EventTypeListCellRenderer());

     // The toolbar sits north of this panel and mainPanel fills the centre, so the search bar
     // added north of mainPanel appears below the toolbar.
     toolbar = LogViewerUtil.createToolBar(isFullView(), searchGoButton, refreshButton, searchStopButton,
													deleteButton, exportButton, resetAllButton);
        contentPane.add(toolbar, BorderLayout.NORTH);

        // Search panel

        JPanel timestampPanel = createTimeStampPanel(searchMinTime, searchMaxTime, searchEventType);

        // Device URI and Device class criteria
        JPanel devicePanel = createDevicePanel(
			  searchDeviceURIField,
			  searchDeviceClassField,
			  searchDeviceLabel,
			  searchDeviceShortLabel,
			  searchDeviceSourceID,
			  searchDeviceFrame,
			  searchDeviceSlot,
			  searchDeviceComments);

        // Alarm criteria
        JPanel alarmPanel = createAlarmPanel(searchPathField, searchAlarmURIField, searchAlarmNameField);

        // Alarm state criteria
        JPanel alarmStatePanel = createAlarmStatePanel(searchPreviousState, searchNextState, searchExtraInfoField);

	     // add criteria panels to search panel
	     JPanel searchPanel = createSearchPanel(timestampPanel, devicePanel, alarmPanel, alarmStatePanel);

	     // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
	     // The exclusion panels and tabbed pane exist only then. Otherwise
	     // tabbedInclusionExclusionCriteriaPane stays null, so the read near the full-view layout
	     // must match this one.
	     if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
		     JPanel timestampPanelExcl = createTimeStampPanel(searchMinTimeExcl, searchMaxTimeExcl, searchEventTypeExcl);

		     // Device URI and Device class criteria
		     JPanel devicePanelExcl = createDevicePanel(searchDeviceURIFieldExcl, searchDeviceClassFieldExcl, null, null, null, null, null, null);

		     // Alarm criteria
		     JPanel alarmPanelExcl = createAlarmPanel(searchPathFieldExcl, searchAlarmURIFieldExcl, searchAlarmNameFieldExcl);

		     // Alarm state criteria
		     JPanel alarmStatePanelExcl = createAlarmStatePanel(searchPreviousStateExcl, searchNextStateExcl, searchExtraInfoFieldExcl);

		     // add criteria panels to search panel
		     JPanel searchPanelExcl = createSearchPanel(timestampPanelExcl, devicePanelExcl, alarmPanelExcl, alarmStatePanelExcl);


		     tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
		     tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria", searchPanel);
		     tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria", searchPanelExcl);


	     }


        // third row:
        JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        if (isFullView()) {
            optionPanel.add(createQueryPanel());
            optionPanel.add(Box.createHorizontalStrut(20));
        }
        optionPanel.add(createAutoUpdatePanel(p));





        JTabbedPane tabs = null;

        if(isFullView())
        {
            JPanel searchAndTipPanel = new JPanel();
            searchAndTipPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;

				if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed"))
					searchAndTipPanel.add(tabbedInclusionExclusionCriteriaPane, gbc);
				else
					searchAndTipPanel.add(searchPanel, gbc);

				// RELATIVE places the option panel in the row below the criteria.
				gbc.gridy = GridBagConstraints.RELATIVE;
            searchAndTipPanel.add(optionPanel, gbc);



            // The default type is chosen before executeDefaultQuery so the first query already
            // uses it. The contextual branch does the same before doClickSearch.
            searchEventType.setSelectedIndex(DEFAULT_TYPE_INDEX);
		      searchEventTypeExcl.setSelectedIndex(DEFAULT_TYPE_INDEX);
            searchBar = searchAndTipPanel;
            if (tabs != null)
				    tabs.addTab("Search", searchBar);

            executeDefaultQuery();




        } else if (isContextual()) {
            // A longID with this prefix switches the viewer to show only sub alarms.
            if (longID.startsWith("virtualAlarm:"))
                subAlarmMode = true;

            searchBar = new JPanel();
				GridBagConstraints gbc = new GridBagConstraints();

				searchBar.setLayout(new GridBagLayout());
            gbc.insets = new Insets(1, 3, 1, 3);
				gbc.gridx = 0;   gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            searchBar.add(new JLabel("Device class:", SwingConstants.LEFT), gbc);

				gbc.gridy++;
            searchBar.add(new JLabel("Device URI:", SwingConstants.LEFT), gbc);
				gbc.gridy++;
            searchBar.add(new JLabel("Path:", SwingConstants.LEFT), gbc);
				gbc.gridx = 1;
				gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
			   gbc.weightx = 1;
            // In contextual mode the device fields are read-only. Class and path start empty, and
            // the URI shows longID.
            searchBar.add(deviceClassField = new JTextField(), gbc);
			   deviceClassField.setEditable(false);
				gbc.gridy++;
            searchBar.add(deviceURIField = new JTextField(longID), gbc);
			   deviceURIField.setEditable(false);
				gbc.gridy++;
            searchBar.add(devicePathField = new JTextField(), gbc);
            devicePathField.setEditable(false);

            // The wrapper stacks the read-only grid above the options, and it replaces searchBar.
            JPanel tmpPanel = new JPanel();
            tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.Y_AXIS));
				tmpPanel.add(searchBar);

            tmpPanel.add(optionPanel);
            searchBar = tmpPanel;
            searchEventType.setSelectedIndex(DEFAULT_TYPE_INDEX);
		      searchEventTypeExcl.setSelectedIndex(DEFAULT_TYPE_INDEX);
            doClickSearch();


        }

        boolean USE_SPLITTER = false;
        JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        splitter.setOneTouchExpandable(true);
            if (tabs != null || searchBar != null)
            {
                // A compact viewer that is not contextual takes neither branch above, so searchBar
                // stays null and nothing goes north of the table.
                JComponent component = tabs != null ? tabs : searchBar;
                mainPanel.add(BorderLayout.NORTH, component);
            }


				MTImageJScrollPane pane = new MTImageJScrollPane(table);
				pane.setBackgroundImage();


            mainPanel.add(BorderLayout.CENTER, pane);


        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The label takes all spare width, while the progress bar keeps its preferred size to its
        // right.
        gbc.gridx = 1; gbc.gridy = 1;
        gbc.weightx = 1;
        statusPanel.add(statusLabel, gbc);
        gbc.gridx++;
        gbc.weightx = 0;
        statusPanel.add(progressBar, gbc);
        mainPanel.add(BorderLayout.SOUTH, statusPanel);


        // Setup presets for editable combos:
        editableCombos = new JComboBox[] {
            searchMinTime,
            searchMaxTime,
            searchDeviceURIField,
            searchDeviceClassField,
            searchAlarmURIField,
            searchAlarmNameField,
            searchPathField,
            searchUserField,
            searchExtraInfoField,
        };
        // Parallel to editableCombos: entry i is the column whose presets feed combo i. Both
        // arrays must keep the same order and length (nine). Min and max time both use column 0.
        editableComboColumns = new int[] {
            0, 0, 2, 1, 12, 13, 5, 4, 16
        };

        // Needs both arrays above to be filled first.
        loadComboPresets();








		  // The consumer name includes hashCode, so two viewers on the same longID get distinct
		  // names. A null longID appears as "null" in the name.
		  deregisterEventConsumer();

		  String name = "LogViewer:" + longID + "@" + hashCode();

		  dynamicUpdateListener = new LogEventConsumer(name, this);

    }       //LogViewerComponent() constructor

	  // lays the four criteria panels out side by side
	private JPanel createSearchPanel(JPanel timestampPanel,
												JPanel devicePanel,
												JPanel alarmPanel,
												JPanel alarmStatePanel)
	{
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Equal weights on all four columns let the panels share extra width evenly in one row.
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = SMALL_INSETS;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;

		constraints.gridx = 0;
		constraints.gridy = 0;
		searchPanel.add(timestampPanel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		searchPanel.add(devicePanel, constraints);

		constraints.gridx = 2;
		constraints.gridy = 0;
		searchPanel.add(alarmPanel, constraints);

		constraints.gridx = 3;
		constraints.gridy = 0;
		searchPanel.add(alarmStatePanel, constraints);

		return searchPanel;
	}

	  // event time range (with date pickers) and event type criteria
	  private JPanel createTimeStampPanel(final JComboBox aSearchMinTime,
													  final JComboBox aSearchMaxTime,
													  JComboBox aSearchEventType)
	{
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.weighty = 1;
		constraints.insets = SMALL_INSETS;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		JPanel timestampPanel = new JPanel();
		timestampPanel.setBorder(BorderFactory.createTitledBorder(
			"Event time"));
		timestampPanel.setLayout(new GridBagLayout());

		JPanel timestampPanelInner = new JPanel();
		timestampPanelInner.setLayout(new GridBagLayout());
		constraints.gridx = 0;
		constraints.gridy = 0;
		// The 0.1/0.8/0.1 weights give the combo column most of the spare width.
		constraints.weightx = 0.1;
		timestampPanelInner.add(new JLabel("between:"), constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.8;
		timestampPanelInner.add(aSearchMinTime, constraints);

		final JButton dateBetween = new JButton("...");
		dateBetween.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
					final DateTimePicker pick = new DateTimePicker();

					ActionListener ac = new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e)
						{
   						// The cast requires the combo to use a DefaultComboBoxModel. Each pick is
   						// appended, so picking the same date twice leaves a duplicate entry.
   						final DefaultComboBoxModel mod = (DefaultComboBoxModel) aSearchMinTime.getModel();
							String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
							mod.addElement(date);
							mod.setSelectedItem(date);
						}

					};

					pick.setAction(ac);

					// The picker opens at the button's top-left corner.
					pick.show(dateBetween, 0, 0);

				}
		});

		dateBetween.setMargin(new Insets(0, 0, 0, 0));
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 0.1;
		timestampPanelInner.add(dateBetween, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0.1;
		timestampPanelInner.add(new JLabel("and:"), constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 0.8;
		timestampPanelInner.add(aSearchMaxTime, constraints);

		final JButton dateNow = new JButton("...");
		dateNow.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
					final DateTimePicker pick = new DateTimePicker();

					ActionListener ac = new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e)
						{
   						final DefaultComboBoxModel mod = (DefaultComboBoxModel) aSearchMaxTime.getModel();
							String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
							mod.addElement(date);
							mod.setSelectedItem(date);
						}

					};

					pick.setAction(ac);

					pick.show(dateNow, 0, 0);

				}
		});

		dateNow.setMargin(new Insets(0, 0, 0, 0));
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.weightx = 0.1;
		timestampPanelInner.add(dateNow, constraints);


		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.1;
		timestampPanelInner.add(new JLabel("Type:"), constraints);

		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 0.8;
		timestampPanelInner.add(aSearchEventType, constraints);


		// This reuses the last cell's settings. With a single child in the outer panel, its grid
		// position has no effect and its weight of 0.1 still takes all spare width.
		constraints.insets = ZERO_INSETS;
		timestampPanel.add(timestampPanelInner, constraints);
		return timestampPanel;
	}
  }
}
