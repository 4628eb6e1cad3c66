/*
 * Builds the panel for the ADA1023_0061 card: a 13-row grid with a dashboard showing local config
 * and two input statuses, a tabbed pane with Config, Status and Alarms tabs, and a load-factory
 * item at the bottom. Besides the mode and delay items, the Config tab adds three titled combo
 * boxes for the signal threshold, the overload threshold and MSB monitoring.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.ADA1021_0253Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel per ADA1023_0061.
 */
public class ADA1023_61 extends MTGenericPanel implements ADA1021_0253Interface
{
  /**
   * Inizializza i componenti del panel.
   */
  protected void initComponents()
  {
    setLayout(new MTGridLayout(13, 1));
    JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);
    MTDashBoard3 db = addDashBoard();
    // The empty catch swallows any exception, so a failure part way through leaves later controls
    // missing without notice.
    try
    {
      DashItemStatus in1 = new DashItemStatus("aStatusIn1L", "aStatusIn1L_INFO", 0);
      DashItemStatus in2 = new DashItemStatus("aStatusIn1R", "aStatusIn1R_INFO", 0);
      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
      db.setCategories(new DashItemInterface[]
      {lc, in1, in2});
      JPanel config = createTab(tabPanel, "Config", 10, 4);

      insertItem(config, "aDistMode", "aDistMode_INFO", 0, 0, 2, 4, 1);

      insertItem(config, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 2, 0, 2, 4, 5);

      // The result of insertItem is cast to MTComboBox. If the item is of another type, the cast
      // throws, and the catch below silently drops the rest of the panel.
      MTComboBox cmb1 = (MTComboBox) insertItem(config, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 4, 0, 2, 2, 7);
      cmb1.setCellsForComponents(0, 1);
      cmb1.setTitle("Signal Threshold");

      MTComboBox cmb2 = (MTComboBox) insertItem(config, "aOvldThreshold", "aOvldThreshold_INFO", 4, 2, 2, 2, 7);
      cmb2.setCellsForComponents(0, 1);
      cmb2.setTitle("Overload Threshold");

      // The cmb2 variable is reused for the third combo box; the second one is already placed in
      // the panel, so nothing is lost.
      cmb2 = (MTComboBox) insertItem(config, "aSelMntr", "aSelMntr_INFO", 6, 0, 2, 2, 7);
      cmb2.setCellsForComponents(0, 1);
      cmb2.setTitle("MSB Monitoring");

      JPanel status = createTab(tabPanel, "Status", 10, 4);
      insertItem(status, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);

      JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
      // The alarm control is identified by this panel's type string.
      addAlarmControl(alarms, 1, 1, 1, 2, "ADA1023_61", 0);
      // Placed on the panel itself, outside the tabs, so it stays visible on every tab.
      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
    }
    catch (Exception ex)
    {
    }
  }

  public String getPanelVersion()
  {
    return "1.01";
  }
}
