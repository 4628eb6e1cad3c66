/*
 * Builds a Swing control panel with a three-item dashboard and Status, Config, Presets and Alarms
 * tabs, and drives a single RF level progress bar from four proxied card parameters.
 * initComponents registers one GenericProxyProcessor per parameter key, and all of them share one
 * Status_Choice_Adapter. Each incoming value is stored in a field, and then the bar is redrawn
 * from those fields. While notifyAllDataArrived runs the base-class handling, the
 * allDataInProgress flag turns per-value redraws into no-ops, so the bar is painted once from the
 * final field values.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

public class FLO1601_88 extends MTGenericPanel {
  
  /**
   * Last RF level in dBm, written by the adapter and painted by processRFDisplay.
   */
  private int rfVal;
  private int rfNoInput;
  private int rfweakInput;
  /*------------------------------------------------------ Graphics Variables */
  private javax.swing.JProgressBar rfLevelPBar;
  /**
   * True only while super.notifyAllDataArrived runs, so that processRFDisplay returns without
   * drawing.
   */
  private boolean allDataInProgress;
  private int rearType;
  /*------------------------------------------------------------------ Methods */
  protected void initComponents() {
    setLayout(new MTGridLayout(13,1));
    JTabbedPane tabPanel = createTabbedPane(2,0,10,1);


    // register status/choice proxies
    ProxyProcessorListener adapter;
    GenericProxyProcessor pp;
    // One listener serves all four keys, so each key string here must match a branch in newVal or
    // its value is never stored.
    adapter = new Status_Choice_Adapter();
    pp = new GenericProxyProcessor("vSigRFLevel", adapter);
    components.add(pp);
    pp = new GenericProxyProcessor("dNoRFInput", adapter);
    components.add(pp);
    pp = new GenericProxyProcessor("dWeakRFInput", adapter);
    components.add(pp);
    pp = new GenericProxyProcessor("dRearType", adapter);
    components.add(pp);

    try {
      // SYSTEM INFORMATION
      MTDashBoard3 board=addDashBoard();
      int catr[]={0,0,0};
      DashItemStatus lc=new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
      DashItemInfo din=new DashItemInfo("dRFInput","dRFInput_INFO",catr);
      DashItemStatus dout=new DashItemStatus("dOpticalOutput","dOpticalOutput_INFO",12);
      board.setCategories(new DashItemInterface[] {lc,din,dout});
      // STATUS TAB
      JPanel pnlInput = createTab(tabPanel,"Status",10,4);
      // The bar spans -61 to +20 dBm, so a reading of -30 fills (-30+61)/81, about 38% of the bar.
      rfLevelPBar = new JProgressBar(-61,+20);
      pnlInput.add(rfLevelPBar , new MTGridLayoutConstraint( 5, 0, 1, 4 ));
      rfLevelPBar.setString("RF Signal Strength (dBm)");
      rfLevelPBar.setStringPainted(true);


      // CONFIG TAB
      JPanel pnlOptOut = createTab(tabPanel,"Config",10,4);
      insertItem(pnlOptOut,"dTXDisable","dTXDisable_INFO",1,1,2,2,4);
      insertItem(pnlOptOut,"dLNBPower","dLNBPower_INFO",3,1,3,2,4);
      
      // PRESETS TAB 
      JPanel preset = createTab(tabPanel,"Presets",12,5);
      // *** PRESETS PANEL***
      JPanel framePresets = createGroupPane(preset,"User Presets",10,10,1,1,4,3);
      // The cast assumes insertItem returns an MTComboBox for dUserMode; any exception jumps to
      // the catch below, and the items after it are not added.
      MTComboBox combo = (MTComboBox)insertItem(framePresets,"dUserMode","dUserMode_INFO",1,2,4,6,7);
      combo.setUseInset(false);
      combo.setFramed(false);
      combo.setCellsForComponents(0,1);
      insertItem(framePresets,"dLoadConfig","dLoadConfig_INFO",5,0,5,5,18);
      insertItem(framePresets,"dSaveConfig","dSaveConfig_INFO",5,5,5,5,18);
    	// ***** FACTORY PANEL *****
      JPanel frameFactory = createGroupPane(preset,"Factory",1,10,6,1,2,3);
      insertItem(frameFactory,"dLoadFactory","dLoadFactory_INFO",0,1,1,8,18);

      // ALARMS TAB
      JPanel alarms = createTab(tabPanel, "Alarms",10,4);

      // Alarm control ids start at 0 and are taken with a post-increment, so a further control
      // would get 1.
      int id = 0;

      /*ID 0*/    addAlarmControl(alarms, 1, 1, 1, 2,     "FLO1601_88", id++);              
    } catch (Exception e) {
    }
  }
  /*---------------------------------------------------- processRFDisplay */
  private void processRFDisplay() {
    // Skips drawing during batch arrival; notifyAllDataArrived makes the one real call afterwards.
    if (allDataInProgress) return;
    rfLevelPBar.setValue(rfVal);
    rfLevelPBar.setString("RF Signal Strength "+Integer.toString(rfVal)+" dBm");

    // Red takes precedence: with both rfNoInput and rfweakInput at 1 the bar is red, and yellow
    // needs rfNoInput other than 1.
    if (rfNoInput==1){
    	rfLevelPBar.setForeground(MTBeanConstants.ALARM_RED);
    }else if(rfweakInput==1){
    	rfLevelPBar.setForeground(MTBeanConstants.ALARM_YELLOW);
    } else {
    	rfLevelPBar.setForeground(MTBeanConstants.ALARM_GREEN);
    }

  }
  /*-------------------------------------------------------- getPanelVersion */
  public String getPanelVersion() {
    return "1.00";
  }
  /*---------------------------------------------- notifyAllDataArrived */
  protected void notifyAllDataArrived() {
    // The flag must be set before the base call and cleared after it, or every value delivered
    // during the batch would repaint the bar.
    allDataInProgress = true;
    super.notifyAllDataArrived();
    allDataInProgress = false;
    processRFDisplay();

  }
  /*--------------------------------------------- Status_Choice_Adapter */
  class Status_Choice_Adapter implements ProxyProcessorListener {
    /*-------------------------------------------- newVal */
    public void newVal(String key, Object val) {
      // A null key is ignored without a redraw.
      if (key == null)
		return;
      // Each value must be an Integer, or the cast throws a ClassCastException; a key that matches
      // no branch still falls through to the redraw.
      if (key.equals("vSigRFLevel")) 
        rfVal = ((Integer) val).intValue();
      else if (key.equals("dNoRFInput")) 
        rfNoInput = ((Integer) val).intValue();
      else if (key.equals("dWeakRFInput")) 
    	 rfweakInput = ((Integer) val).intValue();
      else if (key.equals("dRearType")) 
        rearType = ((Integer) val).intValue();
      processRFDisplay();
    }
    /*-------------------------------------------- newInfo */
    public void newInfo(String key,Object val){
    }
  }
}
