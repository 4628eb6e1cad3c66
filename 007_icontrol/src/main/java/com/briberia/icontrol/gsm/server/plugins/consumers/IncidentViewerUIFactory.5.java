package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory
{
  private static final String [] STATE_LABELS = { "", "Yes", "No"};

  private PluginHandle pluginHandle;
  private String longID;

/**
 * Applies incident updates pushed by the server to a GeneralView's table, its detail views and its
 * content listeners.
 */
private static class IncidentUpdateListener implements UpdateListener
{
  private static final Logger log = Logger.getLogger(IncidentUpdateListener.class);

  private GeneralView view;

  public IncidentUpdateListener(GeneralView view)
  {
    assert view != null;
    this.view = view;
  }

  public void handleUpdate(Object obj) throws Exception
  {
    if(log.isDebugEnabled())
      log.debug("handleUpdate - " + obj + ", " + view);
    // A view whose server reference was cleared ignores late updates.
    if(!view.isGsmConnected()) return; //skip undead consumers
    if(obj instanceof Collection)
    {
      final Collection col = (Collection)obj;

      // Table and detail updates are done later on the Swing event thread, not on the thread that
      // delivers the update.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() { processUpdateData(col); }
      });
    }
    else
    {
      if(log.isDebugEnabled())
        log.debug("handleUpdate - unexpected data: " + obj);
    }
  }

  protected void processUpdateData(Collection events)
  {
    // An empty batch changes nothing and fires nothing.
    if(events.isEmpty()) return;
    Incident[] finalChange = null;
    Iterator iter = events.iterator();
    while(iter.hasNext())
    {
      Object obj = iter.next();
      if(obj instanceof IncidentUpdate)
      {
        IncidentUpdate udata = (IncidentUpdate)obj;
        if(udata.customData instanceof IncidentQuery) //not a change in the table but change in query
        {
          IncidentQuery subquery = (IncidentQuery)udata.customData;
          if(subquery.forDelete)
          {
            // A delete of matching rows cannot be applied row by row, so the table is refreshed
            // through the button's action and the open detail is reloaded. The return also drops
            // any later events in this batch and skips the final table notification below.
            view.refreshButton.doClick(0); //force table to be updated to reflect changes
            if(view.detailView != null) view.detailView.reload();
            return;
          }
        }
        else if(udata.incident != null && udata.history != null)
        {
          Incident[] change = updateView(udata);
          if(change != null)
          {
            finalChange = change;
            // The stored result count is kept equal to the table size after each change applied.
            view.resultCount = view.getEntryCount();
          }
        }
        else if(udata.incident != null)
        {
          Incident[] change = updateView(udata);
          if(change != null)
          {
            finalChange = change;
            view.resultCount = view.getEntryCount();
          }
        }
      }
    }
    // Listeners are told of changes only once per batch, after the loop; finalChange carries only
    // the last change applied.
    if(finalChange != null)
    {
      view.tableModel.fireTableDataChanged();
      view.updateRowsFoundStatus();
      //start listening to changes in this model
      view.registerEventConsumer();
      view.notifyContentListeners(finalChange); //inform logviewer bean
    }
  }

  private Incident[] updateView(IncidentUpdate udata)
  {
    Incident record = udata.incident;
    if(record == null)
    {
      log.error("updateTable - record is null in " + udata);
      return null;
    }
    Incident[] change = null;
    IncidentUI current = null;
    // A record tagged OUT_OF_CRITERIA no longer matches this view's query and is removed if it is
    // found in the table.
    boolean discarding = "OUT_OF_CRITERIA".equals(udata.customData);
    int row = -1;
    int count = view.getEntryCount();
    for(int i=0; i<count; i++)
    {
      current = view.tableModel.getEntry(i);
      if(current == null) continue;
      if(record.equals(current.getPeer()))
      {
        row = i;
        break;
      }
    }
    try
    {
      IncidentUI newEntry = null;
      if(row >= 0) //already exists; update it
      {
        if(discarding) //not meant for this view anymore
        {
          view.tableModel.removeEntry(row, false);
          // Change pairs are {old, new}: a null new means deletion, and a null old means a new
          // incident.
          change = new Incident[] { record, null }; //deletion
        }
        else
        {
          newEntry = asIncidentUI(view.gsm, record);
          view.tableModel.setEntry(row, newEntry, false);
          // current still holds the matched row because the loop above breaks on it, so this pairs
          // the old peer with the new record, as {old, new}.
          change = new Incident[] { current.getPeer(), record }; //update
        }
        // newEntry stays null when the row is discarded, which makes each detail view showing this
        // id load the incident again instead of being handed an entry.
        view.detailController.updateAll(record.getId(), newEntry);
      }
      else
      {
        newEntry = asIncidentUI(view.gsm, record);
        view.tableModel.addEntry(newEntry, false);
        change = new Incident[] { null, record }; //new incident
      }
    }
    catch(Exception x)
    {
      // On failure the method still returns whatever change was set before the exception, or null
      // if none was set.
      log.error("processUpdateData - failed: " + row + " : " + record);
    }
    return change;
  }
} //class IncidentUpdateListener

/**
 * Holds every open detail view, so that one incident update reaches all views showing that id.
 */
private static class DetailController
{
  private Set allViews = Collections.synchronizedSet(new HashSet());

  public void addView(DetailView view)
  {
    allViews.add(view);
  }

  public void removeView(DetailView view)
  {
    allViews.remove(view);
  }

  public void updateAll(Integer updateId, IncidentUI entry)
  {
    Iterator iter = allViews.iterator();
    while(iter.hasNext())
    {
      DetailView view = (DetailView)iter.next();
      Integer id = view.getIncidentId();
      if(id != null && id.equals(updateId))
      {
        // Once the first matching view has loaded the entry, it is reused for every later matching
        // view, so a null entry costs at most one load.
        if(entry == null) entry = view.loadIncident(id);
        else view.setIncident(entry);
      }
    }
  }
}

private static class GeneralView extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler
{
  private static final long serialVersionUID = -725126974000881405L;
  private static final Logger log = Logger.getLogger(GeneralView.class);
  private static final String KEY_DYNAMIC_UPDATE = "dynamicUpdateEnabled";
  private static final boolean SHOW_STOP_BUTTON = true;
  private static final double SPLIT_WEIGHT_DEFAULT = 0.6;
  private static final double SPLIT_WEIGHT_CLOSED = 1.0;
  private static final int SPLIT_POINT_CLOSED = 999999;

  private GSMServer gsm;
  private PluginHandle pluginHandle;
  private String longID;
  private boolean compact;
  private boolean shouldStop;
  private LogViewerUtil.GSMLifeMonitor gsmMonitor;
  private TemplateManager templateMgr;
  private final DetailController detailController = new DetailController();
  private final IncidentUpdateListener dynamicUpdateListener;
  private LogViewerUtil.LogListener eventConsumer;
  private final Object eventConsumerMutex = new Object();
  private boolean dynamicUpdateEnabled;
  private int resultCount;

  private SearchAction searchAction = new SearchAction();
  private QueryAction queryAction = new QueryAction();
  private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);
  private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();

  class ResetAllAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    public ResetAllAction() {
        super("Reset all");
    }
     
    public void actionPerformed(final ActionEvent event) {
       clearAllComponents();
     }
  }
  private ResetAllAction resetAllAction = new ResetAllAction();
  
  private UpdateIncidentAction ackAction = new UpdateIncidentAction(
    10, "Acknowledge...", "Acknowledge");
  private UpdateIncidentAction unackAction = new UpdateIncidentAction(
    11, "Unacknowledge...", "Unacknowledge");
  private UpdateIncidentAction clearAction = new UpdateIncidentAction(
    20, "Clear...", "Clear");
  private UpdateIncidentAction reopenAction = new UpdateIncidentAction(
    21, "Reopen...", "Reopen");
  private IncidentAlarmAction snoozeAction = new IncidentAlarmAction(
    23, "Snooze...", "Snooze");
  private IncidentAlarmAction deSnoozeAction = new IncidentAlarmAction(
    24, "Desnooze", "Desnooze");
  private IncidentAlarmAction scheduleAction = new IncidentAlarmAction(
    25, "Create schedule...", "Create schedule...");
  private UpdateIncidentAction escalateAction = new UpdateIncidentAction(
    30, "Escalate...", "Escalate");
  private UpdateIncidentAction commentAction = new UpdateIncidentAction(
    40, "Add comment...", "Add Comment");
  private EditResolutionAction resolutionAction = new EditResolutionAction();
  private DetailAction detailAction = new DetailAction();

  private MainTable table;
  private MainTableModel tableModel;
  private RowPopupHandler rowPopupHandler;
  private LogViewerUtil.ContentChangeSupport tableChangeSupport;
  private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;
  private final JComponent mainPanel;
  private final JComponent toolbar;
  private final JComponent fieldPanel;
  private final JComponent fieldPanelExcl;
  private DetailView detailView;
  private JSplitPane splitArea;
  private ArrayList detailWindows;
  private boolean splitViewMode = !Boolean.getBoolean("icontrol.gsm.incidentviewer.splitViewDisabled");

  private final JLabel statusLabel = new JLabel("Ready");
  private final JProgressBar progressBar = new JProgressBar(0, 100);
  private JButton searchGoButton = new JButton(searchAction);
  private final JButton searchStopButton = new JButton(new StopAction());
  private final JButton refreshButton = new JButton(refreshAction);
  private final JButton deleteButton; 
  private final JButton exportButton = new JButton(fileSaveAsAction);
  private final JButton resetAllButton = new JButton(resetAllAction);

  private JTabbedPane tabbedInclusionExclusionCriteriaPane;
  
  private JTextField idField = new JTextField(7);
  private JComboBox summaryField = LogViewerUtil.createComboField();
  private JComboBox triggerField = LogViewerUtil.createComboField();
  private NumericField escField = new NumericField(2);
  private JCheckBox subCheck = new JCheckBox("Include sub-incidents in the search");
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
  private NumericField durationField = new NumericField(3); //min time period
  private JComboBox timeUnitCombo = new JComboBox(TimeUnit.ALL_UNITS); //time period unit

  private JTextField idFieldExcl = new JTextField(7);
  private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();
  private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();
  private NumericField escFieldExcl = new NumericField(2);
  private JCheckBox subCheckExcl = new JCheckBox("Include sub-incidents in the search");
  private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();
  private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();
  private JComboBox ackComboExcl = new JComboBox(STATE_LABELS);
  private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();
  private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();
  private JComboBox clearComboExcl = new JComboBox(STATE_LABELS);
  private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();
  private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();
  private JComboBox resolvedTimeComboExcl = new JComboBox(STATE_LABELS);
  private JComboBox resolvedTimeMinFieldExcl = LogViewerUtil.createComboField();
  private JComboBox resolvedTimeMaxFieldExcl = LogViewerUtil.createComboField();
  private NumericField durationFieldExcl = new NumericField(3); //min time period
  private JComboBox timeUnitComboExcl = new JComboBox(TimeUnit.ALL_UNITS); //time period unit

  private final JComboBox [] editableCombos = new JComboBox [] {
    summaryField, triggerField, startMinField, startMaxField,
    ackMinField, ackMaxField, clearMinField, clearMaxField
  };
  // table columns whose existing values preset the matching combos above
  private final int [] editableComboColumns = new int [] {
    0, 9, 1,
    1, 2, 2,
    4, 4
  };

  private static final int INCLUSION_TABBED = 0;
  
  public GeneralView(GSMServer gsm, PluginHandle plugin, String longID)
  {
    this(gsm, plugin, longID, false);
  }

  public GeneralView(GSMServer gsm, PluginHandle plugin, String longID, boolean compact)
  {
    if(log.isInfoEnabled()) log.info("<init> - " + plugin + " - " + longID);
    this.gsm = gsm;
    pluginHandle = plugin;
    this.longID = longID;
    this.deleteButton = new JButton(getDeleteAction()); 
    boolean disabled = Boolean.getBoolean("icontrol.gsm.incidentviewer.dynamicUpdateDisabled");
    this.setDynamicUpdateEnabled(!disabled); //default mode is enabled
    dynamicUpdateListener = new IncidentUpdateListener(this);
    // The table must exist before the scroll pane wraps it and before loadComboPresets reads
    // tableModel.
    setupTable();
    Component statusbar = setupStatusBar();
    MTImageJScrollPane resultPane = new MTImageJScrollPane(table);
    resultPane.setBackgroundImage();
    fieldPanel = setupFieldPanel();
    fieldPanelExcl = setupFieldPanelExcl();
    // With this property set, both criteria panels go into tabs. Otherwise only the inclusion
    // panel is added, and the exclusion panel is built but not shown.
    if(Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
      tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
      tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria",fieldPanel);
      tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria",fieldPanelExcl);
    }
    JPanel searchPanel = new JPanel(new BorderLayout());
    if(Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
      searchPanel.add(tabbedInclusionExclusionCriteriaPane, BorderLayout.NORTH);
    }else{
      searchPanel.add(fieldPanel, BorderLayout.NORTH);
    }
    searchPanel.add(resultPane, BorderLayout.CENTER);
    searchPanel.add(statusbar, BorderLayout.SOUTH);

    if(isSplitViewMode())
    {
      detailView = new DetailView(this.gsm, pluginHandle, gsmMonitor, detailController);
      detailView.loadIncident(null); //display blank doc
      detailView.setMinimumSize(DetailView.MIN_SIZE);
      searchPanel.setMinimumSize(new Dimension(400, 10));
      splitArea = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      splitArea.setOneTouchExpandable(true);
      splitArea.setResizeWeight(SPLIT_WEIGHT_DEFAULT);
      splitArea.setTopComponent(searchPanel);
      splitArea.setBottomComponent(detailView);
      // A divider location beyond any real pane size keeps the detail view collapsed until a row's
      // details are shown.
      splitArea.setDividerLocation(SPLIT_POINT_CLOSED);
      mainPanel = splitArea;
    }
    else
    {
      mainPanel = searchPanel;
    }
    toolbar = LogViewerUtil.createToolBar(!isContextual(), this.searchGoButton, refreshButton, 
    		searchStopButton, deleteButton, exportButton, resetAllButton);
    this.setLayout(new BorderLayout());
    this.add(toolbar, BorderLayout.NORTH);
    this.add(mainPanel, BorderLayout.CENTER);
    loadComboPresets();
    // Runs only after toolbar, fieldPanel and mainPanel are assigned, because it changes their
    // visibility.
    setCompact(compact);
    // A contextual view starts its search as soon as it is built.
    if(isContextual()) doClickSearch();
  }

  protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor)
  {
    if(gsmMonitor != null) gsmMonitor.destroy();
    gsmMonitor = monitor;
    // The detail view is built in the constructor, before any monitor is set, so the new monitor
    // is passed on to it here.
    if(detailView != null) detailView.gsmMonitor = monitor;
  }

  protected DeleteAction getDeleteAction()
  {
    return new DeleteAction(searchAction, gsm, pluginHandle, queryAction, gsmMonitor, this, statusLabel);
  }

  private void loadComboPresets()
  {
    // Compact and contextual views do not preset combo values from the existing table data.
    if(!isCompact() && !isContextual()) //set values that are already in the db
    {
      synchronized(tableModel)
      {
        LogViewerUtil.presetComboValues(editableCombos, editableComboColumns, tableModel);
      }
    }
  }

  private void showDetails()
  {
    Integer id = null;
    int [] rows = table.getSelectedModelRows();
    // Only a single selected row yields an id. With no selection or several rows, a null id is
    // passed.
    if(rows.length == 1)
    {
      IncidentUI entry = tableModel.getEntry(rows[0]);
      if(entry != null) id = entry.getId();
    }
    if(isSplitViewMode())
    {
      detailView.loadIncident(id);
      // The divider is reset only when the detail pane is at or below its minimum size, so a size
      // the user chose is kept.
      if(!isDetailViewExpanded()) splitArea.resetToPreferredSizes();
    }
    else //multiple separate windows
    {
      // Each call opens a separate window, and the list keeps every window opened.
      if(detailWindows == null) detailWindows = new ArrayList();
      DetailView newView = new DetailView(gsm, pluginHandle, gsmMonitor, detailController);
      detailWindows.add(newView.showInWindow(null, id));
    }
  }

  private boolean isSplitViewMode()
  {
    return splitViewMode;
  }

  /**
   * Expanded means larger than the minimum size along the split axis: height for a vertical split,
   * width for a horizontal one.
   */
  private boolean isDetailViewExpanded()
  {
    assert isSplitViewMode(); //precondition
    boolean result;
    int mode = splitArea.getOrientation();
    switch(mode)
    {
      case JSplitPane.VERTICAL_SPLIT:
        result = detailView.getHeight() > DetailView.MIN_SIZE.getHeight();
        break;
      case JSplitPane.HORIZONTAL_SPLIT:
        result = detailView.getWidth() > DetailView.MIN_SIZE.getWidth();
        break;
      default: //defensive
        result = false;
    }
    return result;
  }

  /**
   * A non-null longID makes the view contextual. Such a view hides the toolbar's extra controls,
   * skips combo presets and searches when it is built.
   */
  public boolean isContextual()
  {
    return longID != null;
  }

  public boolean isGsmConnected()
  {
    return gsm != null;
  }

  public boolean isCompact() {
     return compact;
  }

  public void setCompact(boolean value)
  {
    compact = value;
    toolbar.setVisible(!isCompact());
    fieldPanel.setVisible(!isCompact());
    mainPanel.invalidate();
 }

  public boolean isDynamicUpdateEnabled()
  {
    return dynamicUpdateEnabled;
  }

  public synchronized void setDynamicUpdateEnabled(boolean enabled)
  {
    dynamicUpdateEnabled = enabled;
    if(!enabled) log.info("setDynamicUpdateEnabled - updates are DISABLED");
  }

  public Object getValue(Object key)
  {
    if(log.isDebugEnabled()) log.debug("getValue - " + key);
    if("query".equals(key))
    {
      Object value = null;
      // A clone is handed out so the caller cannot change the live query. It is null if cloning
      // fails.
      try { value = queryAction.getQueryClone(); }
      catch(CloneNotSupportedException x)
      {
        log.error("getValue - failed for " + key, x);
      }
      return value;
    }
    else if(KEY_DYNAMIC_UPDATE.equals(key))
    {
      return new Boolean(this.isDynamicUpdateEnabled());
    }
    else if("compactMode".equals(key))
    {
      return new Boolean(this.isCompact());
    }
    else if("selectedEntry".equals(key))
    {
      Map map;
      // The selected row is read under the table model lock, the same lock used when combo presets
      // are loaded.
      synchronized(tableModel)
      {
        map = adaptValueObjectAt(table.getSelectedRow());
      }
      return map;
    }
    // Unknown keys yield null.
    return null;
  }

} //class GeneralView

} //class IncidentViewerUIFactory
