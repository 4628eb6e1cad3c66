/*
 * Builds the panel for the ADA1001_0254 card: a 13-row grid holding a dashboard, a tabbed pane
 * with Config, Status and Alarms tabs, and a load-factory item at the bottom. The inherited
 * insertItem and addAlarmControl helpers add each control by parameter name.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.ADA1001_0254Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel per ADA1001_0254.
 */
public class ADA1001_254 extends MTGenericPanel implements ADA1001_0254Interface
{
  /**
   * Inizializza i componenti del panel.
   */
  protected void initComponents()
  {
    setLayout(new MTGridLayout(13, 1));
    JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);
    MTDashBoard3 db = addDashBoard();
    // The empty catch swallows any exception, leaving the panel with whatever was added before the
    // failure.
    try
    {
      DashItemStatus in1 = new DashItemStatus("aStatusIn1L", "aStatusIn1L_INFO", 0);
      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
      // The dashboard lists the local-config item first, then the input status.
      db.setCategories(new DashItemInterface[]
      {lc, in1});
      JPanel config = createTab(tabPanel, "Config", 10, 4);
      insertItem(config, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 0, 0, 2, 4, 5);
      JPanel status = createTab(tabPanel, "Status", 10, 4);
      insertItem(status, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);
      JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
      addAlarmControl(alarms, 1, 1, 1, 2, "ADA1001_254", 0);
      // Added to the panel itself rather than to a tab, so it stays visible whichever tab is
      // selected.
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
