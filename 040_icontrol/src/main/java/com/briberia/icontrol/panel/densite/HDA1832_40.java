/*
 * Builds the card's control panel with a dashboard, a Status tab holding bit rate and rear type
 * items, an Alarms tab, and a dLoadFactory item on the panel itself. The tabbed pane is kept in a
 * field rather than a local. notifyAllDataArrived is overridden only to call the superclass.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.HDA1832_0040Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Control panel for the HDA1832_40 card.
 */
public class HDA1832_40 extends MTGenericPanel implements HDA1832_0040Interface {

  /**
   * Package-private and null until initComponents assigns it.
   */
  JTabbedPane tabPanel;

  @Override
  protected void initComponents() {
    setLayout(new MTGridLayout(13, 1));
    int fh = 2;
    int fw = 0;

    tabPanel = createTabbedPane(fh, fw, 10, 1);

    try {
      MTDashBoard3 mtDashBoard = addDashBoard();

      // The input status item is built with 0 here, where the other single-status panels in this
      // package pass 66.
      DashItemStatus dinput = new DashItemStatus("avStatusIn", "avStatusIn_INFO", 0);
      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

      mtDashBoard.setCategories(new DashItemInterface[] { lc, dinput });

      JPanel pannelStatus = createTab(tabPanel, "Status", 10, 4);

      insertItem(pannelStatus, "vVBitRate", "vVBitRate_INFO", 0, 0, 5, 4, 1);
      insertItem(pannelStatus, "dRearType", "dRearType_INFO", 5, 0, 3, 4, 1);

      JPanel pannelAlarm = createTab(tabPanel, "Alarms", 10, 4);

      addAlarmControl(pannelAlarm, 1, 1, 1, 2, "HDA1832_40", 0);

      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

    } catch (Exception e) {
    }
  }

  @Override
  protected void notifyAllDataArrived() {
    super.notifyAllDataArrived();
  }
}
