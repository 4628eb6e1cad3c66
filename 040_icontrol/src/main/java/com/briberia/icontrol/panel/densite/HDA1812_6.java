/*
 * Builds the card's control panel: a dashboard with local configuration and an input info item, a
 * Status tab showing the rear type, an Alarms tab given "HDA1812_6", and a dLoadFactory item
 * outside the tabs. Any exception in the try block ends the build at that step and is swallowed.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.HDA1812_0006Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Control panel for the HDA1812_6 card.
 */
public class HDA1812_6 extends MTGenericPanel implements HDA1812_0006Interface {

  @Override
  protected void initComponents() {
    setLayout(new MTGridLayout(13, 1));
    int fh = 2;
    int fw = 0;

    JTabbedPane tabPanel = createTabbedPane(fh, fw, 10, 1);

    try {
      MTDashBoard3 mtDashBoard = addDashBoard();

      // The input item takes this four-entry array instead of one number; only the first entry is
      // set and the other three are zero.
      int[] digitalInputStatusGrid = { 66, 0, 0, 0 };
      DashItemInfo dinput = new DashItemInfo("avStatusIn", "avStatusIn_INFO", digitalInputStatusGrid);

      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

      mtDashBoard.setCategories(new DashItemInterface[] { lc, dinput});

      JPanel pannelStatus = createTab(tabPanel, "Status", 10, 4);

      insertItem(pannelStatus, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);

      JPanel pannelAlarm = createTab(tabPanel, "Alarms", 10, 4);

      addAlarmControl(pannelAlarm, 1, 1, 1, 2, "HDA1812_6", 0);

      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

    } catch (Exception e) {
    }
  }

}
