package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatus;
import com.briberia.icontrol.gsm.server.plugins.consumers.logviewer.MultiAlarmStatusModel;
import com.briberia.icontrol.gsm.server.ui.swing.ListToListSelector;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

public class LogViewerUIFactory
implements JFrameFactory, JComponentFactory {
  /**
   * Entries holding this status are kept out of both the choice list and the preselection in the
   * multi-criteria dialog.
   */
  private static final Integer ALARM_LEVEL_ANY = Integer.valueOf(-99);

  class LogViewerComponent extends JPanel
    implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo
  {
    private GSMServer gsm;
    private LogViewerUtil.GSMLifeMonitor gsmMonitor;
    private final JLabel statusLabel = new JLabel("Ready", 0);

    private LogTableModel tableModel;
    private TableColumnModel colModel;
    private boolean embeddedInIncidentViewer;
    /**
     * Volatile so that a stop requested on another thread is seen by the loading code that polls
     * isStopForced.
     */
    private volatile boolean shouldStop = false;
    private QueryAction queryAction = new QueryAction();
    private JCheckBox checkBoxPrimitiveAlarm;
    private JCheckBox checkBoxLastOccurence;
    private JCheckBox autoUpdateCheck;
    private JRadioButton dynamicUpdateCheck;
    private DynamicUpdateManager dynamicUpdateManager;
    private JRadioButton autoRefreshCheck;
    private JSpinner autoRefreshSpinner;
    private AutoRefreshManager autoRefreshManager;
    JTable table = new CustomJTable();
    private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();

    private LogViewerUtil.TimestampRenderer timestampRendererTimeZone;
    private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();

    private final LogViewerUtil.TextCellRenderer textRenderer = new LogViewerUtil.TextCellRenderer();

    private final LogViewerUtil.ModeTableCellRenderer modeRenderer = new LogViewerUtil.ModeTableCellRenderer();

    private JTabbedPane tabbedInclusionExclusionCriteriaPane;

    private JComboBox searchMinTime;
    private JComboBox searchMaxTime;
    private final JComboBox searchEventType = new JComboBox(LogViewerUIFactory.EVENT_TYPE_CHOICES);
    private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(LogViewerUIFactory.this.longID);

    private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();

    private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();
    private final JComboBox searchPathField = LogViewerUtil.createComboField();
    private final JComboBox searchPreviousState = new JComboBox(new MultiAlarmStatusModel());
    private final JComboBox searchNextState = new JComboBox(new MultiAlarmStatusModel());
    private final JComboBox searchExtraInfoField = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

    private JComboBox searchMinTimeExcl;
    private JComboBox searchMaxTimeExcl;
    private JComboBox searchEventTypeExcl = new JComboBox(LogViewerUIFactory.EVENT_TYPE_CHOICES);
    private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField();

    private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();

    private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();
    private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();
    private final JComboBox searchPreviousStateExcl = new JComboBox(LogViewerUIFactory.ALARM_STATUS_CHOICES);
    private final JComboBox searchNextStateExcl = new JComboBox(LogViewerUIFactory.ALARM_STATUS_CHOICES);

    private final JButton searchStopButton = new JButton(new StopAction());

    private LogViewerUtil.ColumnPropertiesHandler colProperties;
    private JButton nextButton;
    private JButton nextPeriodButton;
    private JButton previousButton;
    private final LinkedList previousTimestampsBoundaries = new LinkedList();

    /**
     * Destroys the previous monitor before replacing it. Passing the current monitor again would
     * destroy it, and passing null leaves no monitor.
     */
    protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor) {
      if (this.gsmMonitor != null)
        this.gsmMonitor.destroy();
      this.gsmMonitor = monitor;
    }

    private void setupTableColumns()
    {
      AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();
      // These are column-model positions, not model indices, so this must run before
      // setupColumnVisibility hides or reorders columns. The same index-to-renderer mapping is
      // repeated in createAddColumnsMenu and both must agree.
      for (int i = 6; i <= 11; ++i) {
        TableColumn alarmColumn = this.colModel.getColumn(i);
        alarmColumn.setCellRenderer(alarmRenderer);
      }

      this.colModel.getColumn(25).setCellRenderer(this.modeRenderer);
      this.colModel.getColumn(26).setCellRenderer(this.modeRenderer);

      this.colModel.getColumn(0).setCellRenderer(this.timestampRenderer);
      this.colModel.getColumn(17).setCellRenderer(this.timestampRenderer);
      this.colModel.getColumn(24).setCellRenderer(this.timestampRendererTimeZone);

      this.colModel.getColumn(3).setCellRenderer(this.typeRenderer);

      this.colModel.getColumn(16).setCellRenderer(this.textRenderer);

      // Auto-resize is off, so columns keep their own widths and the table scrolls horizontally. A
      // minimum width of 5 still lets columns be made very narrow.
      this.table.setAutoResizeMode(0);

      int n = this.colModel.getColumnCount();

      for (int i = 0; i < n; ++i) {
        TableColumn column = this.colModel.getColumn(i);
        column.setMinWidth(5);
      }

      // Runs last because hiding columns shifts the positions that getColumn(i) addresses above.
      LogViewerUtil.setupColumnVisibility(this.colProperties, getDefaultHiddenColumns(), "miranda/icontrol/logviewer/column", isContextual(), this.embeddedInIncidentViewer);
    }

    public void setEventsInTable(Collection c)
    {
      // Widths and the status line are recomputed after every data replacement.
      this.tableModel.setEventData(c);

      setupColumnWidths();
      updateRowsFoundStatus();
    }

    public Event getEventFromEntries(Object[] entries) {
      return this.tableModel.asEvent(entries);
    }

    public void setTablePreferredSize(Dimension dim) {
      this.table.setPreferredScrollableViewportSize(dim);
    }

    public void stopLoading() {
      // Only raises the flag; loading stops when the loader next checks it.
      this.shouldStop = true;
    }

    private boolean isStopForced() {
      return this.shouldStop;
    }

    private void setStopEnabled(boolean enabled) {
      this.searchStopButton.setEnabled(enabled);
    }

    private void setNextPreviousEnabled(boolean enabled) {
      // Previous needs at least one saved boundary; the list is emptied by
      // clearPreviousTimeBoundaries.
      this.previousButton.setEnabled(enabled && (this.previousTimestampsBoundaries.size() > 0));
      // Next is offered only when a full page came back (for example 1000 rows with a limit of
      // 1000; 999 rows means no more), and only while model column 0, the timestamp, is in the
      // view, since convertColumnIndexToView gives -1 for a hidden column.
      this.nextButton.setEnabled(enabled && (this.table.getRowCount() >= LogViewerUtil.getMaxResults()) && (this.table.convertColumnIndexToView(0) != -1));
      this.nextPeriodButton.setEnabled(enabled && (this.table.convertColumnIndexToView(0) != -1));

      this.nextButton.setToolTipText("Retrieve next " + Integer.toString(LogViewerUtil.getMaxResults()) + " results");
    }

    private void updateRowsFoundStatus() {
      // A null gsm is passed as the not-connected flag.
      LogViewerUtil.updateResultStatus(this.gsm == null, this.tableModel.getRowCount(), this.queryAction.isCompleted(), isStopForced(), this.statusLabel);
    }

    private void clearPreviousTimeBoundaries()
    {
      this.previousTimestampsBoundaries.clear();
    }

    public JComponent[] getRelatedComboBox(int modelIndex) {
      // The property is read on every call. Without it the inclusion fields are always used; with
      // it, tab 0 means inclusion and any other tab means exclusion.
      if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed") == true) {
        int selectedTabbed = this.tabbedInclusionExclusionCriteriaPane.getSelectedIndex();
        if (selectedTabbed == 0)
        {
          return getRelatedInclusionComboBox(modelIndex);
        }

        return getRelatedExclusionComboBox(modelIndex);
      }

      return getRelatedInclusionComboBox(modelIndex);
    }

    /**
     * Maps a model column index to its filter fields. Index 0 gives both time bounds, and columns
     * with no filter field give null.
     */
    private JComponent[] getRelatedInclusionComboBox(int modelIndex)
    {
      switch (modelIndex) {
      case 0:
        return new JComponent[] { this.searchMinTime, this.searchMaxTime };
      case 1:
        return new JComponent[] { this.searchDeviceClassField };
      case 2:
        return new JComponent[] { this.searchDeviceURIField };
      case 3:
        return new JComponent[] { this.searchEventType };
      case 5:
        return new JComponent[] { this.searchPathField };
      case 6:
        return new JComponent[] { this.searchPreviousState };
      case 7:
        return new JComponent[] { this.searchNextState };
      case 12:
        return new JComponent[] { this.searchAlarmURIField };
      case 13:
        return new JComponent[] { this.searchAlarmNameField };
      case 16:
        return new JComponent[] { this.searchExtraInfoField };
      case 18:
        return new JComponent[] { this.searchDeviceLabel };
      case 19:
        return new JComponent[] { this.searchDeviceShortLabel };
      case 20:
        return new JComponent[] { this.searchDeviceSourceID };
      case 21:
        return new JComponent[] { this.searchDeviceComments };
      case 22:
        return new JComponent[] { this.searchDeviceFrame };
      case 23:
        return new JComponent[] { this.searchDeviceSlot };
      default:
        return null;
      }
    }

    /**
     * Only columns 0 to 13 have exclusion fields; every other index gives null.
     */
    private JComponent[] getRelatedExclusionComboBox(int modelIndex)
    {
      switch (modelIndex) {
      case 0:
        return new JComponent[] { this.searchMinTimeExcl, this.searchMaxTimeExcl };
      case 1:
        return new JComponent[] { this.searchDeviceClassFieldExcl };
      case 2:
        return new JComponent[] { this.searchDeviceURIFieldExcl };
      case 3:
        return new JComponent[] { this.searchEventTypeExcl };
      case 5:
        return new JComponent[] { this.searchPathFieldExcl };
      case 6:
        return new JComponent[] { this.searchPreviousStateExcl };
      case 7:
        return new JComponent[] { this.searchNextStateExcl };
      case 12:
        return new JComponent[] { this.searchAlarmURIFieldExcl };
      case 13:
        return new JComponent[] { this.searchAlarmNameFieldExcl };
      default:
        return null;
      }
    }

    class AutoUpdateManager
      implements PropertyChangeListener, ItemListener
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        // Reacts to enabled-state changes only while auto-update is checked.
        if (LogViewerComponent.this.autoUpdateCheck.isSelected())
          LogViewerComponent.this.refreshAutoUpdateOption();
      }

      /**
       * The setting is saved on every toggle, but the option refresh happens only while the check
       * box is enabled.
       */
      public void itemStateChanged(ItemEvent e)
      {
        if (LogViewerComponent.this.autoUpdateCheck.isEnabled()) {
          LogViewerComponent.this.refreshAutoUpdateOption();
        }
        LogViewerComponent.this.saveAutoUpdateSettings();
      }
    }

    private JButton createORButton(JComboBox combo) {
      // Decided once from the model type at creation, so a later model swap does not change how
      // this button behaves.
      boolean isAlarmStatus = combo.getModel() instanceof MultiAlarmStatusModel;

      combo.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Object selectedItem = combo.getSelectedItem();
          String toolTipText = String.valueOf(selectedItem);
          // For alarm-status combos a plain Integer item shows its status name as the tooltip
          // instead of the number.
          if ((isAlarmStatus) && (!(selectedItem instanceof MultiAlarmStatus)) && ((selectedItem instanceof Integer)))
          {
            toolTipText = AlarmRenderer.getNameForStatus(((Integer)selectedItem).byteValue());
          }

          combo.setToolTipText(toolTipText);
        }
      });
      JButton dotButton = new JButton();
      AbstractAction popupAction = new AbstractAction("...") {
        public void actionPerformed(ActionEvent event) {
          ArrayList choices = new ArrayList();
          for (int i = 0; i < combo.getModel().getSize(); ++i) {
            Object elem = combo.getModel().getElementAt(i);
            // Empty entries are skipped. A MultiAlarmStatus is offered only when it holds exactly
            // one status other than ALARM_LEVEL_ANY, so combined entries never appear as choices.
            if (!(String.valueOf(elem).equals("")))
                if ((elem instanceof MultiAlarmStatus))
              {
                MultiAlarmStatus multiAlarmStatus = (MultiAlarmStatus)elem;

                if (multiAlarmStatus.size() == 1) {
                  Integer alarmStatusInt = multiAlarmStatus.getAlarmStatus(0);
                  if (!(alarmStatusInt.equals(LogViewerUIFactory.ALARM_LEVEL_ANY))) {
                    choices.add(alarmStatusInt);
                  }
                }
              } else {
                choices.add(elem);
              }
          }
          ArrayList selected = new ArrayList();
          Object currentValue = combo.getSelectedItem();
          // Preselection: a MultiAlarmStatus gives its statuses except ALARM_LEVEL_ANY. Other text
          // is split on " || " and each part is matched to a choice by toString. Parts with no
          // match stay as raw strings, so "A || B%" preselects choice A plus the free text "B%".
          if ((currentValue instanceof MultiAlarmStatus)) {
            MultiAlarmStatus multiAlarm = (MultiAlarmStatus)currentValue;
            Integer[] alarmStatusArray = multiAlarm.getAlarmStatusArray();
            for (int i = 0; i < alarmStatusArray.length; ++i) {
              Integer alarmStatusInt = alarmStatusArray[i];
              if (!(alarmStatusInt.equals(LogViewerUIFactory.ALARM_LEVEL_ANY))) {
                selected.add(alarmStatusInt);
              }
            }
          } else if (!("".equals(currentValue))) {
            // multiple criteria are joined with " || " in the combo text
            String[] split = String.valueOf(currentValue).split(" \\|\\| ");
            for (int i = 0; i < split.length; ++i) {
              boolean choiceFound = false;
              Iterator iter = choices.iterator();
              String selectionValue = split[i];
              while (iter.hasNext()) {
                Object elem = iter.next();
                if ((elem != null) && (elem.toString().equals(selectionValue))) {
                  choiceFound = true;
                  selected.add(elem);
                  break;
                }
              }
              if (!(choiceFound)) {
                selected.add(selectionValue);
              }
            }
          }Icon icon = new ImageIcon(LogViewerUtil.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/about.gif"));

          JLabel tip = new JLabel("<HTML>Tip: use '%' as a wildcard character in text boxes.</HTML>", icon, 10);

          tip.setPreferredSize(new Dimension(200, 50));

          // Alarm-status combos get a pure pick list. Other combos also accept free-text criteria,
          // with the wildcard tip shown.
          Object[] ret = (isAlarmStatus) ? ListToListSelector.showInputDialog(dotButton, "Select Search Criteria", "", choices.toArray(), selected.toArray(), MultiAlarmStatus.getListCellRendererInstance()) : ListToListSelector.showInputDialog(dotButton, "Select Search Criteria", "", choices.toArray(), selected.toArray(), MultiAlarmStatus.getListCellRendererInstance(), true, "Additional criteria:", tip);

          // A null result means the dialog was cancelled, and the combo is left unchanged.
          if (ret != null) {
            if (isAlarmStatus) {
              // The preferred size is saved and restored so that selecting the array and raising
              // the row count do not resize the layout.
              Dimension oldSize = combo.getPreferredSize();
              combo.getModel().setSelectedItem(ret);
              // Shows every item without a scrollbar.
              combo.setMaximumRowCount(combo.getItemCount());
              combo.setPreferredSize(oldSize);
            } else {
              // Text combos store the chosen values back as one string.
              combo.setSelectedItem(LogViewerUtil.stringArraysToString(ret));
            }

            combo.setToolTipText(String.valueOf(combo.getSelectedItem()));
          }
        }
      };
      popupAction.putValue("ShortDescription", "Select multiple search criteria");
      dotButton.setAction(popupAction);
      return dotButton;
    }

    private JMenu createAddColumnsMenu() {
      JMenu addColumnMenu = new JMenu("Add other columns...");
      JMenuItem menuItemAll = new JMenuItem("All");

      menuItemAll.setEnabled(false);
      addColumnMenu.add(menuItemAll).addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event) {
          LogViewerComponent.this.addRemainingColumns();
        }
      });
      addColumnMenu.addSeparator();

      // Model columns run from 0 to 26; any of them that are showable and not already in the
      // column model get a menu item.
      for (int i = 0; i < 27; ++i) {
        if (checkColumnShowable(i))
        {
          boolean columnIsNew = true;
          // Compared by model index because view columns may have been reordered or removed.
          for (int j = 0; j < this.colModel.getColumnCount(); ++j) {
            if (this.colModel.getColumn(j).getModelIndex() == i)
            {
              columnIsNew = false;
              break;
            }
          }
          if (columnIsNew) {
            // All is enabled only when at least one column can be added.
            menuItemAll.setEnabled(true);
            String columnName = this.table.getModel().getColumnName(i);

            final int columnModelIndexToAdd = i;
            addColumnMenu.add(columnName).addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent event) {
                System.out.print(columnModelIndexToAdd);
                TableColumn tableColumn = new TableColumn(columnModelIndexToAdd);
                LogViewerComponent.this.table.addColumn(tableColumn);

                // Must mirror the renderer assignments in setupTableColumns, or added columns
                // would show raw values.
                switch (columnModelIndexToAdd)
                {
                case 0:
                case 17:
                  tableColumn.setCellRenderer(LogViewerComponent.this.timestampRenderer);
                  break;
                case 3:
                  tableColumn.setCellRenderer(LogViewerComponent.this.typeRenderer);
                  break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                  tableColumn.setCellRenderer(AlarmRenderer.getInstance());
                  break;
                case 16:
                  tableColumn.setCellRenderer(LogViewerComponent.this.textRenderer);
                  break;
                case 24:
                  tableColumn.setCellRenderer(LogViewerComponent.this.timestampRendererTimeZone);
                  break;
                case 25:
                case 26:
                  tableColumn.setCellRenderer(LogViewerComponent.this.modeRenderer);
                  break;
                default:
                  break;
                }
              }
            });
          }

        }

      }

      // The second separator appears only when column items sit between it and the first one.
      if (menuItemAll.isEnabled()) {
        addColumnMenu.addSeparator();
      }

      addColumnMenu.add("Custom timestamp").addActionListener(new LogViewerUtil.CustomTimestampAction(this.tableModel.getBaseColumnName(), this, new TimeZoneColumnImpl()));

      return addColumnMenu;
    }

    private JPanel createPrimitiveAlarmPanel()
    {
      JPanel panel = new JPanel();

      panel.setLayout(new FlowLayout());

      // Starts disabled and stays so until enabled elsewhere.
      this.checkBoxPrimitiveAlarm = new JCheckBox("Primitive alarms only");
      this.checkBoxPrimitiveAlarm.setEnabled(false);
      panel.add(this.checkBoxPrimitiveAlarm);

      this.checkBoxPrimitiveAlarm.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          LogViewerComponent.this.filterAlarms();
        }
      });
      return panel;
    }

    private JPanel createLastOccurenceAlarmPanel()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout());

      this.checkBoxLastOccurence = new JCheckBox("Last occurrences only");
      this.checkBoxLastOccurence.setEnabled(false);
      panel.add(this.checkBoxLastOccurence);

      this.checkBoxLastOccurence.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          LogViewerComponent.this.filterAlarms();
        }
      });
      return panel;
    }

    private void filterAlarms()
    {
      // The primitive filter goes first. The last-occurrence filter also receives the primitive
      // flag, so the two combine.
      this.tableModel.filterByPrimitiveAlarm(this.checkBoxPrimitiveAlarm.isSelected());

      this.tableModel.filterByLastOccurenceAlarm(this.checkBoxLastOccurence.isSelected(), this.checkBoxPrimitiveAlarm.isSelected());

      int rowCount = this.tableModel.getRowCount();
      // The status shows the row count after filtering.
      updateStatus(Integer.toString(rowCount) + " rows");
    }

    private JPanel createAutoUpdatePanel(PreferencesFacade prefs)
    {
      // Defaults to off when no preference is stored.
      boolean selected = prefs.getBoolean("miranda/icontrol/logviewer/results", "auto-update", false);

      this.autoUpdateCheck = new JCheckBox("Auto-update mode", selected);

      // The radio buttons and spinner used below are read only after these two calls.
      Component dynaUpdatePanel = createDynaUpdatePanel();
      Component autoRefreshPanel = createAutoRefreshPanel();
      // Grouped so dynamic update and auto-refresh cannot both be selected.
      ButtonGroup bgroup = new ButtonGroup();
      bgroup.add(this.dynamicUpdateCheck);
      bgroup.add(this.autoRefreshCheck);
      JPanel radioPanel = new JPanel(new GridLayout(1, 0));
      radioPanel.add(dynaUpdatePanel);
      radioPanel.add(autoRefreshPanel);
      JPanel autoUpdatePanel = new JPanel(new FlowLayout(0, 0, 0));
      autoUpdatePanel.add(this.autoUpdateCheck);
      autoUpdatePanel.add(radioPanel);
      // Called before any listener is attached, so setting up the initial state does not fire the
      // managers or save settings.
      refreshAutoUpdateOption();
      this.dynamicUpdateManager = new DynamicUpdateManager();
      // Listening on "enabled" lets the managers react when the option is enabled or disabled, not
      // only when it is selected.
      this.dynamicUpdateCheck.addPropertyChangeListener("enabled", this.dynamicUpdateManager);

      this.dynamicUpdateCheck.addItemListener(this.dynamicUpdateManager);
      this.autoRefreshManager = new AutoRefreshManager();
      this.autoRefreshCheck.addPropertyChangeListener("enabled", this.autoRefreshManager);

      this.autoRefreshCheck.addItemListener(this.autoRefreshManager);
      this.autoRefreshSpinner.addChangeListener(this.autoRefreshManager);
      AutoUpdateManager updateMgr = new AutoUpdateManager();
      this.autoUpdateCheck.addPropertyChangeListener("enabled", updateMgr);
      this.autoUpdateCheck.addItemListener(updateMgr);
      return autoUpdatePanel;
    }
  }
}
