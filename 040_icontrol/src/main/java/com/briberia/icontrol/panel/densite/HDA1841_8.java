/*
 * Builds a control panel with editable settings as well as status. It has a Config tab grouping
 * Video and OSD options, a Status tab, an Alarms tab, and a dLoadFactory item on the panel itself.
 * The values returned by insertItem are cast to MTCheckBox or MTComboBox to adjust framing, cell
 * layout and titles, so each cast must match what that call returns. An exception stops the build
 * at that step, and its stack trace is printed.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.HDA1841_0008Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Control panel for the HDA1841_8 card.
 */
public class HDA1841_8 extends MTGenericPanel implements HDA1841_0008Interface {

  @Override
  protected void initComponents() {

    setLayout(new MTGridLayout(13, 1));
    int fh = 2;
    int fw = 0;

    JTabbedPane tabPanel = createTabbedPane(fh, fw, 10, 1);

    try {
      MTDashBoard3 mtDashBoard = addDashBoard();
      int[] digitalInputStatusGrid = { 0, 7,
                                        6,
                                        0 };

      DashItemInfo dinput = new DashItemInfo("avStatusIn", "avStatusIn_INFO", digitalInputStatusGrid );


      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

      mtDashBoard.setCategories(new DashItemInterface[] {lc,dinput});

      JPanel pannelConfig = createTab(tabPanel, "Config", 10, 4);
      JPanel pannelVideo = createGroupPane( pannelConfig, "Video", 4, 4, 0, 0, 4, 4 );
      // ch1 and cmb are reused for every check box and combo box; each is configured right after
      // its own insertItem call and before the variable is reassigned.
      MTCheckBox ch1;
      // The cast holds only if insertItem returns an MTCheckBox for these arguments; otherwise a
      // ClassCastException reaches the catch below, and none of the later items are added.
      ch1 = (MTCheckBox)insertItem(pannelVideo, "vNTSCSetup", "vNTSCSetup_INFO", 0, 0, 1, 2, 2);
      ch1.setFramed( false );
      ch1 = (MTCheckBox)insertItem(pannelVideo, "vYOnly", "vYOnly_INFO", 0, 2, 1, 2, 2);
      ch1.setFramed( false );

      MTComboBox cmb;
      cmb = (MTComboBox)insertItem(pannelVideo, "vAspectRatioOut", "vAspectRatioOut_INFO", 1, 0, 2, 2, 7);
      cmb.setCellsForComponents( 0, 1 );
      cmb.setTitle( "Aspect Ratio" );
      cmb = (MTComboBox)insertItem(pannelVideo, "inputDetection", "inputDetection_INFO", 1, 2, 2, 2, 7);
      cmb.setCellsForComponents( 0, 1 );
      cmb.setTitle( "Force Mode" );

      // The OSD group goes into the same Config tab as the Video group, at a different position.
      JPanel pannelOSD = createGroupPane( pannelConfig, "OSD", 4, 4, 4, 0, 4, 4 );
      cmb = (MTComboBox)insertItem(pannelOSD, "vSafeArea", "vSafeArea_INFO", 0, 0, 2, 2, 7);
      cmb.setCellsForComponents( 0, 1 );
      cmb.setTitle( "Safe Area" );
      cmb = (MTComboBox)insertItem(pannelOSD, "vHiLightArea", "vHiLightArea_INFO", 0, 2, 2, 2, 7);
      cmb.setCellsForComponents( 0, 1 );
      cmb.setTitle( "Highlight Area" );
      ch1 = (MTCheckBox)insertItem(pannelOSD, "vShadeSP", "vShadeSP_INFO", 2, 0, 1, 2, 2);
      ch1.setFramed( false );

      JPanel pannelStatus = createTab(tabPanel, "Status", 10, 4);
      insertItem(pannelStatus, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);

      JPanel pannelAlarm = createTab(tabPanel, "Alarms", 10, 4);

      addAlarmControl(pannelAlarm, 1, 1, 1, 2, "HDA1841_8", 0);

      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** This method  returns
   * the panel version number.
   * @return version
   */
  public String getPanelVersion() {
    // Fixed string literal, not read from the card.
    return "1.00";
  }

}
