/*
 * Builds the card's control panel. It has a dashboard with a local configuration status and an
 * input info item built from a four-entry array, Status and Alarms tabs, and a dLoadFactory item
 * on the panel itself. The alarm control's name comes from getBasicServiceTypeName rather than a
 * literal. Because that call dispatches dynamically, a subclass can reuse the whole layout by
 * overriding only that method. An exception in the try block ends the build silently.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.HDA1811_0004Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Control panel for the HDA1811_4 card.
 */
public class HDA1811_4 extends MTGenericPanel implements HDA1811_0004Interface {

  @Override
  protected void initComponents() {
    setLayout(new MTGridLayout(13, 1));
    int fh = 2;
    int fw = 0;

    JTabbedPane tabPanel = createTabbedPane(fh, fw, 10, 1);

    try {
      MTDashBoard3 mtDashBoard = addDashBoard();

      // Unlike panels that pass a single number to a status item, this input uses an info item
      // built from the array; only its first entry is non-zero.
      int[] digitalInputStatusGrid = { 66, 0, 0, 0 };
      DashItemInfo dinput = new DashItemInfo("avStatusIn", "avStatusIn_INFO", digitalInputStatusGrid);

      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

      mtDashBoard.setCategories(new DashItemInterface[] { lc, dinput});

      JPanel pannelStatus = createTab(tabPanel,"Status", 10, 4);

      insertItem(pannelStatus, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);

      JPanel pannelAlarm = createTab(tabPanel, "Alarms", 10, 4);

      addAlarmControl(pannelAlarm, 1, 1, 1, 2, getBasicServiceTypeName(), 0);

      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

    } catch (Exception e) {
    }
  }

  /**
   * Service type name used for the alarm control.
   */
  protected String getBasicServiceTypeName() {
    return "HDA1811_4";
  }

}
