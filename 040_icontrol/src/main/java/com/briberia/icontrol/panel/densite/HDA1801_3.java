/*
 * Builds the card's control panel in initComponents. It creates a tabbed pane, then a dashboard
 * listing local configuration before input status. It adds a Status tab with the rear type item
 * and an Alarms tab given the string "HDA1801_3". Any exception in the try block stops the build
 * at that step and is discarded, so the panel keeps whatever was already added.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.HDA1801_0003Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Control panel for the HDA1801_3 card.
 */
public class HDA1801_3 extends MTGenericPanel implements HDA1801_0003Interface {

  @Override
  protected void initComponents() {

    setLayout(new MTGridLayout(13, 1));
    int fh = 2;
    int fw = 0;

    JTabbedPane tabPanel = createTabbedPane(fh, fw, 10, 1);

    try {
      MTDashBoard3 mtDashBoard = addDashBoard();

      DashItemStatus dinput = new DashItemStatus("avStatusIn",
        "avStatusIn_INFO", 66);

      DashItemStatus lc = new DashItemStatus("dLocalConfig",
        "dLocalConfig_INFO", 69);

      mtDashBoard.setCategories(new DashItemInterface[] { lc, dinput});

      JPanel pannelStatus = createTab(tabPanel, "Status", 10, 4);

      insertItem(pannelStatus, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);

      JPanel pannelAlarm = createTab(tabPanel, "Alarms", 10, 4);

      addAlarmControl(pannelAlarm, 1, 1, 1, 2, "HDA1801_3", 0);

      // Added to this panel rather than to a tab, so it stays outside the tabbed pane whichever
      // tab is selected.
      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

    } catch (Exception e) {
    }
  }

}
