/*
 * Builds the status panel for a two-input card with one output. The dashboard tracks local config
 * and both inputs. Tabs hold the inputs, the output with its configuration combo, the rear type,
 * an MSB input selector and the alarms. A factory-load control sits directly on the panel.
 * Everything is created once in initComponents, and getPanelVersion reports 1.00.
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

public class FIO1831_25 extends MTGenericPanel implements FIO18XX_Interface{

	protected void initComponents()
	{
		//Main panel 
	   setLayout(new MTGridLayout(13, 1));
	   JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);
	   JPanel pnlOutput= null;
	   JPanel pnlInput= null;
	   
	   try{
		   MTDashBoard3 board = addDashBoard();   
		   DashItemStatus lc = new DashItemStatus("dLocalConfig" , "dLocalConfig_INFO", 69);
		   DashItemStatus dinput1 = new DashItemStatus("vInput1" , "vInput1_INFO", 0);
		   DashItemStatus dinput2 = new DashItemStatus("vInput2" , "vInput2_INFO", 0);
		
		   // Each input has both a dashboard entry and a tab entry under the same key, so adding a
		   // third input means adding it in both places.
		   board.setCategories(new DashItemInterface[] { lc, dinput1,dinput2});
		   pnlInput = createTab(tabPanel,"Input",10,4);
		   // The two inputs split the tab's 4-unit second dimension in half: vInput1 spans 0 to 1
		   // and vInput2 spans 2 to 3.
		   insertItem(pnlInput,"vInput1","vInput1_INFO",0,0,10,2,1);
		   insertItem(pnlInput,"vInput2","vInput2_INFO",0,2,10,2,1);
		   
		   pnlOutput = createTab(tabPanel, "Output", 10, 4);
		   // The output status spans 3 units here instead of 2, so the combo below starts at first
		   // coordinate 3 to follow it.
		   insertItem(pnlOutput, "vOutput1", "vOutput1_INFO", 0, 0, 3, 4, 1);
		   // The cast requires insertItem to return an MTComboBox for "vConfigOutput1"; any other
		   // component type throws ClassCastException.
		   MTComboBox combo=(MTComboBox)(insertItem(pnlOutput,"vConfigOutput1","vConfigOutput1_INFO", 3,1, 1,2,7));
		   combo.setFramed(false);
	       combo.setUseInset(false);
		   
	       JPanel pnlRear = createTab(tabPanel,"Rear Type",10,4);
		   insertItem(pnlRear,"dRearType","dRearType_INFO",0,0,3,4,1);
		   
		   JPanel tabMntr = createTab(tabPanel, "MSB", 10, 4);
		   // The MSB tab holds only the "vSelectTypeIn" selector, starting at first coordinate 1
		   // and spanning 2 by 4.
		   insertItem(tabMntr, "vSelectTypeIn", "vSelectTypeIn_INFO", 1, 0, 2, 4, 7);
		   
		   JPanel alarms = createTab(tabPanel,"Alarms",10,4);
		   addAlarmControl(alarms,1,1,1,2, "FIO1831_25", 0);
		   
		   // Placed on the panel itself at position 12, outside the tabbed pane that starts at 2.
		   insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0,1,1,18);
		   
	   } catch (Exception exception) {
		   
	   }
    }

	public String getPanelVersion()
	{
      return "1.00";
	}
}
