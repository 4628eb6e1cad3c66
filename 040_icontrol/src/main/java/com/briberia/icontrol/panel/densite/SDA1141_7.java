/*
 * Builds a panel with a dashboard, a Config tab whose Monitor Output group holds the vNTSCSetup
 * and vYOnly check boxes, a Status tab, an Alarms tab and a dLoadFactory control. The input status
 * is shown by a DashItemInfo built from a four-entry array rather than a single number. The alarm
 * name comes from getBasicServiceTypeName, so subclasses can rename it.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.SDA1141_0007Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SDA1141_7 extends MTGenericPanel implements SDA1141_0007Interface{

	protected void initComponents() {
		setLayout(new MTGridLayout(13,1));
		
		JTabbedPane tabPanel = createTabbedPane(2,0, 10, 1);
		
		try {
			MTDashBoard3 board = addDashBoard();
			
			// Passed as it stands to the DashItemInfo for avStatusIn.
			int arDasbCat[] = {0,
    				7,
    				6,
    				0};
			
			DashItemInfo dinput = new DashItemInfo("avStatusIn","avStatusIn_INFO",arDasbCat);
			DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			
			board.setCategories(new DashItemInterface[]{lc,dinput});
			
			JPanel config = createTab(tabPanel, "Config", 10, 4);//1
			JPanel gs = createGroupPane(config, "Monitor Output",4,4,0,0,4,4); 
			// Both casts rely on insertItem returning an MTCheckBox for kind 2; the two boxes sit
			// in the group at rows 0 and 2.
			MTCheckBox ch1 = (MTCheckBox)insertItem(gs, "vNTSCSetup","vNTSCSetup_INFO",0,0, 2,4, 2);
			ch1.setFramed(false);
			MTCheckBox ch2 = (MTCheckBox)insertItem(gs, "vYOnly","vYOnly_INFO",2,0, 2,4, 2);
			ch2.setFramed(false);
			
			JPanel status = createTab(tabPanel, "Status", 10,4);//2
			
			insertItem(status, "dRearType","dRearType_INFO",0,0, 3,4, 1);
			
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);//3
			addAlarmControl(alarms, 1,1, 1,2,getBasicServiceTypeName(),0);
			
			insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0, 1,1,18);
						
		}catch(Exception e){}
		
	}
	
	public String getPanelVersion()
    {
        return "1.01";
    }

	protected String getBasicServiceTypeName() {
		return "SDA1141_7";
	}

}
