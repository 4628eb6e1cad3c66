/*
 * Builds the configuration panel for REF1701_28: a dashboard of three status items, a tabbed pane
 * with Input, Rear and Alarms tabs, and a dLoadFactory control outside the tabs. Every widget is
 * created once in initComponents, and insertItem binds each one to a parameter key and its _INFO
 * key.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.REF1701_0028Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class REF1701_28 extends MTGenericPanel  implements REF1701_0028Interface{
	
	protected void initComponents() {
		setLayout(new MTGridLayout(13,1));
		
		JTabbedPane tabPanel = createTabbedPane(2,0, 10, 1);
		
		try {
			MTDashBoard3 board = addDashBoard();
			DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			DashItemStatus dRef1 = new DashItemStatus("avStatusIn1","avStatusIn1_INFO",13);
			DashItemStatus dRef2 = new DashItemStatus("avStatusIn2","avStatusIn2_INFO",13);
			// Dashboard entries follow the array order: local config first, then the two input
			// statuses, which also get controls on the Input tab.
			board.setCategories(new DashItemInterface[]{lc,dRef1,dRef2});
			
			JPanel pnlInput = createTab(tabPanel, "Input", 10, 4);//1
			
			MTComboBox cmb; 
			// The cast relies on insertItem returning an MTComboBox for kind 7.
			cmb = (MTComboBox)insertItem(pnlInput, "dInputSelState","dInputSelState_INFO",1,0, 1,4, 7);
			cmb.setFramed(false);
			
			insertItem(pnlInput, "avStatusIn1","avStatusIn1_INFO",2,0, 3,4, 1);
			insertItem(pnlInput, "avStatusIn2","avStatusIn2_INFO",5,0, 5,4, 1);
						
			JPanel status = createTab(tabPanel, "Rear", 10,4);//2
			
			insertItem(status, "dRearType","dRearType_INFO",0,0, 3,4, 1);
			
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
			addAlarmControl(alarms, 1,1, 1,2,"REF1701_28",0);
			
			// Inserted into the panel itself rather than a tab, so it sits outside the tabbed
			// pane.
			insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0, 1,1,18);
						
		}catch(Exception e){}
		
	}

	
	public String getPanelVersion()
    {
        return "1.01";
    }

}
