/*
 * Builds a multi-tab control panel: a dashboard, then Status, Rear, Input, Output, Presets and
 * Alarms tabs, and a dLoadFactory item on the panel itself. The tabbed pane wraps its tabs into
 * rows and uses a UI with zero insets. Most items come from insertItem. The rear type status label
 * and the Module Type caption are built by hand and placed with explicit grid constraints.
 * Exceptions stop the build at that step and print their stack trace.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.common.gui.plaf.InsetsTabbedPaneUI;
import com.briberia.icontrol.densite.interfaces.HDA19X1_Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Control panel for the HDA1911_93 card.
 */
public class HDA1911_93 extends MTGenericPanel implements HDA19X1_Interface{
	/**
	 * Fixed serialization ID, so serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 1011917303943783725L;

@Override
  protected void initComponents() {

    setLayout(new MTGridLayout(13, 1));
    int fh = 2;
    int fw = 0;

    JTabbedPane tabPanel = createTabbedPane(fh, fw, 10, 1);
    // Wrap layout shows all six tab titles on as many rows as needed, instead of in a scrolling
    // strip.
    tabPanel.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
    // Replaces the look-and-feel delegate with a tab UI whose insets are all zero.
    tabPanel.setUI( new InsetsTabbedPaneUI( new Insets(0,0,0,0)));

    try {
      MTDashBoard3 mtDashBoard = addDashBoard();

      int[] digitalInputStatusGrid = { 0, 0, 0, 0, 0};

      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO",69);
      DashItemInfo dInputA = new DashItemInfo("vPresIn1", "vPresIn1_INFO",  digitalInputStatusGrid );

      mtDashBoard.setCategories(new DashItemInterface[] { lc, dInputA });

      JPanel pannelStatus = createTab(tabPanel, "Status", 12, 9);
      JPanel inputStatus = createGroupPane( pannelStatus, "Input Status", 5, 4, 1, 2, 6, 5);
      JPanel fiber = createGroupPane( pannelStatus, "Fiber", 1, 4, 7, 0, 2, 9);
      insertItem(inputStatus, "avStatusIn1", "avStatusIn1_INFO", 0, 0, 5, 4, 1);
      // A plain JLabel caption placed beside dOptModuleType in the Fiber group, with the fnt10
      // font set explicitly.
      JLabel modTypeLbl = new JLabel( "Module Type" );
      modTypeLbl.setFont( MTBeanConstants.fnt10 );
      fiber.add( modTypeLbl , new MTGridLayoutConstraint( 0, 0, 1, 2 ) );
      insertItem(fiber, "dOptModuleType", "dOptModuleType_INFO", 0, 2, 1, 2, 16 );

      JPanel pannelRear = createTab(tabPanel, "Rear", 12, 36);
      boolean readMode = true;
      // Built directly rather than through insertItem, so its parameter IDs, its entry in the
      // inherited components list and its placement are all set by hand in the lines below;
      // readMode true is passed to the constructor.
      MTLabelStatus lblStatus = new MTLabelStatus( readMode, 1, 2);
      lblStatus.setParamID("dRearType");
      lblStatus.setParamIDInfo("dRearType_INFO");
      components.add(lblStatus);
      pannelRear.add(lblStatus , new MTGridLayoutConstraint( 2, 1, 1, 34) );


      JPanel pannelInput = createTab(tabPanel, "Input", 15, 4 );
      JPanel inputConfig = createGroupPane(pannelInput,"Input Config", 3, 2, 1,0,5,4 );
      insertItem( inputConfig, "vInputConfig_1", "vInputConfig_1_INFO", 0, 0, 3, 1, 4 );
      JPanel reclocker = createGroupPane(pannelInput,"Reclocker", 2, 2, 7,0,4,4);
      insertItem( reclocker, "vReclockerEnabled_1", "vReclockerEnabled_1_INFO", 0, 0, 2, 1, 4 );

      JPanel pannelOut = createTab(tabPanel, "Output", 15, 4 );
      JPanel outputConfig = createGroupPane(pannelOut,"Output Config", 3, 2, 1,0,5,4 );
      insertItem( outputConfig, "vOpticalConfig_1", "vOpticalConfig_1_INFO", 0, 0, 3, 1, 4 );
      insertItem( outputConfig, "vOpticalConfig_2", "vOpticalConfig_2_INFO", 0, 1, 3, 1, 4 );


      JPanel pannelPreset = createTab(tabPanel, "Presets", 12, 5);
      JPanel framePresets = createGroupPane( pannelPreset , "User Presets", 10, 10,1, 1, 4, 3);
      MTComboBox combo = ( MTComboBox )insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
      // The preset combo is shown without inset or frame inside the User Presets group.
      combo.setUseInset( false );
      combo.setFramed( false );
      combo.setCellsForComponents( 0, 1 );
      insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 5, 5, 18);
      insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO", 5, 5, 5, 5, 18);


      JPanel pannelAlarm = createTab(tabPanel, "Alarms", 10, 4);

      addAlarmControl(pannelAlarm, 1, 1, 1, 2, "HDA1911_93", 0);

      insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

/**
 * Constant version string, independent of the card.
 */
public String getPanelVersion(){
  return "1.00";
}

/**
 * Only delegates to the superclass and adds no behaviour of its own.
 */
protected void notifyAllDataArrived() {
  super.notifyAllDataArrived();
}


}
