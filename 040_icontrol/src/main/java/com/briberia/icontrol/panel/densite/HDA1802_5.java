/*
 * Builds the card's control panel. The tabbed pane is made before the try block, and a dashboard
 * puts the local configuration status ahead of the input status. A Status tab shows the rear type,
 * and an Alarms tab is set up with "HDA1802_5". Any exception inside the try ends the build where
 * it occurred and is silently dropped.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.HDA1802_0005Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Control panel for the HDA1802_5 card.
 */
public class HDA1802_5 extends MTGenericPanel implements HDA1802_0005Interface {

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

      addAlarmControl(pannelAlarm, 1, 1, 1, 2, "HDA1802_5", 0);

      // Placed on the outer panel, not inside the tabbed pane, so it does not depend on the
      // selected tab.
      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

    } catch (Exception e) {
    }
  }

}
