/*
 * Builds the status panel for a one-input card with an output. A dashboard shows local config and
 * input 1. Tabs hold the input, the output with its configuration combo, the rear type and the
 * alarms. A factory-load control sits directly on the panel. Everything is created once inside
 * initComponents, and getPanelVersion reports 1.00.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class  FIO1821_24 extends MTGenericPanel implements FIO18XX_Interface{

	protected void initComponents()
	{
		//Main panel 
	   setLayout(new MTGridLayout(13, 1));
	   JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);
	   JPanel pnlOutput = null;
	   JPanel pnlInput = null;
	   
	   try{
		   MTDashBoard3 board = addDashBoard();   
		   DashItemStatus lc = new DashItemStatus("dLocalConfig" , "dLocalConfig_INFO", 69);
		   DashItemStatus dinput1 = new DashItemStatus("vInput1" , "vInput1_INFO", 0);
		
		   board.setCategories(new DashItemInterface[] { lc, dinput1});
		   // pnlInput and pnlOutput are declared before the try block and are assigned only here.
		   pnlInput = createTab(tabPanel, "Input", 10, 4);
		   insertItem(pnlInput, "vInput1", "vInput1_INFO", 0, 0, 10, 4, 1);
		   
		   pnlOutput = createTab(tabPanel, "Output", 10, 4);
		   // The output status spans 2 units, so the configuration combo placed at first
		   // coordinate 2 starts right after it.
		   insertItem(pnlOutput, "vOutput1", "vOutput1_INFO", 0, 0, 2, 4, 1);
		   // The cast assumes insertItem returns an MTComboBox for the "vConfigOutput1" key; any
		   // other component type throws ClassCastException.
		   MTComboBox combo=(MTComboBox)(insertItem(pnlOutput,"vConfigOutput1","vConfigOutput1_INFO", 2,1, 1,2,7));
		   // Turns off the combo's frame and inset so it sits flush inside the output tab.
		   combo.setFramed(false);
	       combo.setUseInset(false); 
		   
	       JPanel pnlRear = createTab(tabPanel,"Rear Type",10,4);
		   insertItem(pnlRear,"dRearType","dRearType_INFO",0,0,3,4,1);
		   
		   JPanel alarms = createTab(tabPanel,"Alarms",10,4);
		   // The alarm control is labelled "FIO1821_24", matching this class's name.
		   addAlarmControl(alarms,1,1,1,2,"FIO1821_24" ,0);
		   
		   // The factory-load item goes on the panel itself at position 12, outside the tabbed
		   // area.
		   insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0,1,1,18);
		   
	   } catch (Exception exception) {
		   
	   }
    }

	public String getPanelVersion(){
      return "1.00";
	}
}
