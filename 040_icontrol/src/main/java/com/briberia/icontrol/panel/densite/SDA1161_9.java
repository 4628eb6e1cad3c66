/*
 * Builds a panel with a two-item dashboard above Video, Audio, Status and Alarms tabs, with
 * dLoadFactory outside the tabs. The Video tab holds the output format, two check boxes side by
 * side, and a length with its unit. The Audio tab combines one insertAES block for the first
 * output's left and right levels and mutes with four titled combo boxes.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.SDA1161_0009Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SDA1161_9 extends MTGenericPanel implements SDA1161_0009Interface{

	protected void initComponents() {
		setLayout(new MTGridLayout(13,1));
		
		JTabbedPane tabPanel = createTabbedPane(2,0, 10, 1);
		
		try {
			MTDashBoard3 board = addDashBoard();
			
			int arDasbCat[] = {0,
    				7,
    				6,
    				0};
			
			DashItemInfo dinput = new DashItemInfo("avStatusIn","avStatusIn_INFO",arDasbCat);
			DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			board.setCategories(new DashItemInterface[]{lc,dinput});
			
			JPanel configV = createTab(tabPanel, "Video", 10, 4);//1
			insertItem(configV, "vFormatTypeOut","vFormatTypeOut_INFO",0,0, 2,4, 7);
			// The variable ch is reused for the second box; both casts rely on kind 2 producing an
			// MTCheckBox, and the boxes share row 2 at columns 0 and 2.
			MTCheckBox ch = (MTCheckBox)insertItem(configV, "vNTSCSetup","vNTSCSetup_INFO",2,0, 2,2, 2);
			ch.setFramed(false);
			ch = (MTCheckBox)insertItem(configV, "vYOnly","vYOnly_INFO",2,2, 2,2, 2);
			ch.setFramed(false);
			insertItem(configV, "dLen","dLen_INFO",4,0, 2,4, 5);
			insertItem(configV, "dLenUnit","dLenUnit_INFO",6,0, 2,4, 7);
						
			JPanel configA = createTab(tabPanel, "Audio", 10, 4);//2
			// Six key pairs name the left and right level and mute, the output mute and the lock
			// items; a seventh pair is passed as null, followed by the grid arguments 0, 0, 4, 4.
			insertAES(configA, "Levels (L & R)", 
					"aLevelOut1L","aLevelOut1L_INFO",
					"aMuteOut1L","aMuteOut1L_INFO",
					"aLevelOut1R","aLevelOut1R_INFO",
					"aMuteOut1R","aMuteOut1R_INFO",
					"aMuteOut1","aMuteOut1_INFO",
					"aLockOut1","aLockOut1_INFO",
					null,null, 0, 0, 4, 4);
			// The four combos form a two-by-two block: Group and AES Pair on row 4, Swap and
			// Output on row 6, each given its title with setTitle.
			MTComboBox cmb = (MTComboBox)insertItem(configA, "aGRPSel","aGRPSel_INFO",4,0,2,2,7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group");
			cmb = (MTComboBox)insertItem(configA, "aAESSel","aAESSel_INFO",4,2,2,2,7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("AES Pair");
			cmb = (MTComboBox)insertItem(configA, "aSwap1LR","aSwap1LR_INFO",6,0,2,2,7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Swap");
			cmb = (MTComboBox)insertItem(configA, "aDistMode","aDistMode_INFO",6,2,2,2,7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Output");
			
			JPanel status = createTab(tabPanel, "Status", 10,4);//3
			
			insertItem(status, "dRearType","dRearType_INFO",0,0, 3,4, 1);
			
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);//4
			// The alarm control name is a literal here.
			addAlarmControl(alarms, 1,1, 1,2,"SDA1161_9",0);
			
			insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0, 1,1,18);
			
						
		}catch(Exception e){}
		
	}

	public String getPanelVersion()
    {
        return "1.01";
    }

}
