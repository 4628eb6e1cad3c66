/*
 * Builds a panel with a dashboard of local config and input status, a Status tab holding dRearType
 * and vPresIn, an Alarms tab named SDA1111_2, and dLoadFactory outside the tabs.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.SDA1111_0002Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SDA1111_2 extends MTGenericPanel implements SDA1111_0002Interface{

	protected void initComponents() {
		setLayout(new MTGridLayout(13,1));
		
		JTabbedPane tabPanel = createTabbedPane(2,0, 10, 1);
		
		try {
			MTDashBoard3 board = addDashBoard();
			DashItemStatus dinput = new DashItemStatus("avStatusIn","avStatusIn_INFO",0);
			DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			board.setCategories(new DashItemInterface[]{lc,dinput});
			
			JPanel status = createTab(tabPanel, "Status", 10,4);//1
			
			insertItem(status, "dRearType","dRearType_INFO",0,0, 3,4, 1);
			// Shares the Status tab with dRearType, using the same column arguments and a later
			// row.
			insertItem(status, "vPresIn","vPresIn_INFO",3,0, 3,4, 1);
			
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);//2
			// The alarm control name is fixed here as a literal.
			addAlarmControl(alarms, 1,1, 1,2,"SDA1111_2",0);
			
			insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0, 1,1,18);
						
		}catch(Exception e){}
		
	}




}
