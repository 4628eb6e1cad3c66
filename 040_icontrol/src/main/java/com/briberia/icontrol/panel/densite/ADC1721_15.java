/*
 * Builds a two-channel AES card panel: a dashboard with six items, then Levels, Input, Output, MSB
 * and Alarms tabs, and dLoadFactory on the panel's last row. The Levels tab holds one insertAES
 * block per channel. Input carries the scaling and threshold combos, the reference types and the
 * reference in use. Output carries the sample rate and a group per channel with word length and
 * two coded-character items. getCardName supplies the alarm control's name, so a subclass that
 * overrides it reuses this whole layout under a different name.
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
import com.briberia.icontrol.densite.interfaces.ADC1721_0015Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ADC1721_15 extends MTGenericPanel implements ADC1721_0015Interface {
	
	/**
	 * Card name passed to the alarm control; overridden by card variants.
	 * @return java.lang.String
	 */
	protected java.lang.String getCardName() {
		return "ADC1721_15";
	}
	
	
	protected void initComponents() {
		setLayout(new MTGridLayout(13, 1));
		
		JTabbedPane menu = createTabbedPane(2, 0, 10 , 1);
		
		// The dashboard is created inside the try, so any exception from it also skips every tab
		// that follows.
		try {
			MTDashBoard3 board = addDashBoard();
		
			DashItemStatus in1Status = new DashItemStatus("aStatusIn1", "aStatusIn1_INFO", 0);
			DashItemStatus in2Status = new DashItemStatus("aStatusIn2", "aStatusIn2_INFO", 0);
			
			int[] catTest1 = {25, 27};
			// Each channel's test item is a DashItemInfo built from its own category array and
			// choice statuses. Its title names the channel in the dashboard.
			DashItemInfo dtest1 = new DashItemInfo("aTestAES1", "aTestAES1_INFO", catTest1);
			dtest1.setChoicesStatus(new int[]{1, 2});
			dtest1.setTitle("CH1 Test");
			
			int[] catTest2 = {25, 27};
			DashItemInfo dtest2 = new DashItemInfo("aTestAES2", "aTestAES2_INFO", catTest2);
			dtest2.setChoicesStatus(new int[]{1, 2});
			dtest2.setTitle("CH2 Test");
			
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus ref = new DashItemStatus("avRefStatus", "avRefStatus_INFO", 13);

			// The dashboard shows items in this array order: local config, both test items, both
			// input statuses, then reference status.
			board.setCategories(new DashItemInterface[]{lc, dtest1, dtest2, in1Status, in2Status, ref});
				
			// TAB AES
			JPanel levels = createTab(menu, "Levels", 10, 4);
			// The two channel blocks use the same span of 4 by 4 at first coordinates 0 and 4, so
			// together they fill 8 of the tab's 10 rows. Each block passes null for one id and
			// info pair.
			insertAES(levels, "AES1 L&R", "aLevelIn1L", "aLevelIn1L_INFO", "aMuteOut1L", "aMuteOut1L_INFO"
				, "aLevelIn1R", "aLevelIn1R_INFO", "aMuteOut1R", "aMuteOut1R_INFO", null, null, 
				"aLockIn1", "aLockIn1_INFO", "aTestAES1", "aTestAES1_INFO", 0, 0, 4, 4); 
			
			insertAES(levels, "AES2 L&R", "aLevelIn2L", "aLevelIn2L_INFO", "aMuteOut2L", "aMuteOut2L_INFO"
				, "aLevelIn2R", "aLevelIn2R_INFO", "aMuteOut2R", "aMuteOut2R_INFO", null, null, 
				"aLockIn2", "aLockIn2_INFO", "aTestAES2", "aTestAES2_INFO", 4, 0, 4, 4); 
			
			JPanel tabConfig = createTab(menu, "Input", 10, 4);
			
			// The scaling and signal-threshold combos share first coordinate 0 and sit at second
			// coordinates 0 and 2, each spanning 2 by 2.
			MTComboBox cmb = (MTComboBox)insertItem(tabConfig, "a0dBFSScaling", "a0dBFSScaling_INFO", 0, 0, 2, 2, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("0dBFS");
			
			cmb = (MTComboBox)insertItem(tabConfig, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 0, 2, 2, 2, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Signal Threshold");
			
			insertItem(tabConfig, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 2, 0, 2, 4, 5);
			insertItem(tabConfig, "dExtRefType", "dExtRefType_INFO", 4, 0, 4, 2, 1);
			insertItem(tabConfig, "dIntRefType", "dIntRefType_INFO", 4, 2, 2, 2, 1);
				
			JLabel lbl = new JLabel("Reference Used");
			lbl.setFont(MTBeanConstants.fnt10);
			// The label shares first coordinate 8 with the avRefStatus item below. Its span of 2
			// ends where that item's second coordinate 2 begins.
			tabConfig.add(lbl, new MTGridLayoutConstraint(8, 0, 1, 2));
			
			insertItem(tabConfig, "avRefStatus", "avRefStatus_INFO", 8, 2, 1, 2, 16);

			JPanel tabConfigO = createTab(menu, "Output", 10, 4);
			
			cmb = (MTComboBox)insertItem(tabConfigO, "aOutputSampleRate", "aOutputSampleRate_INFO", 0, 0, 2, 2, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Output Sample Rate");
			
			// Both channel groups start at first coordinate 2 below the sample-rate combo, side by
			// side at second coordinates 0 and 2, each 4 by 2.
			JPanel pnlCh1 = createGroupPane(tabConfigO, "CH1", 4, 1, 2, 0, 4, 2);
			JPanel pnlCh2 = createGroupPane(tabConfigO, "CH2", 4, 1, 2, 2, 4, 2);
	
			// Inside each 4-row group, word length takes rows 0 and 1, and the two coded-character
			// items take rows 2 and 3.
			cmb = (MTComboBox)insertItem(pnlCh1, "aWordLenAES1", "aWordLenAES1_INFO", 0, 0, 2, 1, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Word Length");
			insertItem(pnlCh1, "aCodedCharOrigOutAES1", "aCodedCharOrigOutAES1_INFO", 2, 0, 1, 1, 9);
			insertItem(pnlCh1, "aCodedCharDestOutAES1", "aCodedCharDestOutAES1_INFO", 3, 0, 1, 1, 9);
				
			cmb = (MTComboBox)insertItem(pnlCh2, "aWordLenAES2", "aWordLenAES2_INFO", 0, 0, 2, 1, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Word Length");
			insertItem(pnlCh2, "aCodedCharOrigOutAES2", "aCodedCharOrigOutAES2_INFO", 2, 0, 1, 1, 9);
			insertItem(pnlCh2, "aCodedCharDestOutAES2", "aCodedCharDestOutAES2_INFO", 3, 0, 1, 1, 9);
	
			JPanel tabMntr = createTab(menu, "MSB", 10, 4);
			insertItem(tabMntr, "aSelMntr", "aSelMntr_INFO", 1, 0, 2, 4, 7);
			
			JPanel alarms = createTab(menu, "Alarms", 10, 4);
			// getCardName is looked up on the runtime class, so a subclass override changes the
			// name given to the alarm control.
			addAlarmControl(alarms, 1, 1, 1, 2, getCardName(), 0);
					
			// This item goes on the panel itself at index 12, the last row of the 13-row grid.
			insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);

		}catch(Exception e){
		}			
	}
}
