/*
 * Builds a small status panel on MTGenericPanel. A dashboard shows the local-config and input-1
 * items. A tabbed area holds Input, Rear Type and Alarms tabs, and a factory-load control sits
 * directly on the panel. All of this happens in one pass inside initComponents. getPanelVersion
 * reports 1.00.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FIO1811_23 extends MTGenericPanel implements FIO18XX_Interface{

	protected void initComponents(){
       //Main panel 
	   setLayout(new MTGridLayout(13, 1));
	   // The tabbed pane is created before the try block, so it exists even if a later step
	   // throws.
	   JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);
	   
	   try{
		   MTDashBoard3 board = addDashBoard();   
		   DashItemStatus lc = new DashItemStatus("dLocalConfig" , "dLocalConfig_INFO", 69);
		   DashItemStatus dinput1 = new DashItemStatus("vInput1" , "vInput1_INFO", 0);
		
		   // The dashboard keys "dLocalConfig" and "vInput1" are the same item keys used by
		   // insertItem, so the dashboard and the tab show the same values.
		   board.setCategories(new DashItemInterface[] { lc, dinput1});
		   
		   JPanel pnlInput = createTab(tabPanel,"Input",10,4);
		   insertItem(pnlInput,"vInput1","vInput1_INFO",0,0,10,4,1);
		   
		   JPanel pnlRear = createTab(tabPanel, "Rear Type", 10, 4);
		   insertItem(pnlRear, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);

		   JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
		   // The alarm control is labelled with this panel's own card name string.
		   addAlarmControl(alarms, 1, 1, 1, 2, "FIO1811_23", 0);
		    
		   // The factory-load item is added to the panel itself rather than to a tab. It sits at
		   // position 12, the last index of the 13-unit first dimension set for the main layout.
		   insertItem(this , "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);	   	   
	   } catch (Exception exception) {
		   
	   }
    }

	public String getPanelVersion(){
       return "1.00";
	}
}
