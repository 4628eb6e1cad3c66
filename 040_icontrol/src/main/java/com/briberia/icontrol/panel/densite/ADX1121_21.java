/*
 * Builds an AES output card panel with a dashboard, Audio, Config, Status and Alarms tabs, and
 * dLoadFactory on the panel's last row. Audio holds the group-detect items, the AES 1-2 assignment
 * and the cascade slot. Config holds one row per AES output with swap, mute and test check boxes,
 * plus delay, V-bit and an LTC group. Status shows per-output format details under a column
 * header, and a time-code monitor. Layout errors are printed, and the factory item is added even
 * when the tabs fail.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.ADX1121_0021Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ADX1121_21 extends MTGenericPanel implements ADX1121_0021Interface {
	
	protected void initComponents() {
		setLayout(new MTGridLayout(13, 1));
		
		try {
			MTDashBoard3 board = addDashBoard();
			
			// These five category values go to the input-status dashboard item unchanged.
			int[] cats = { 0, 7, 6, 0, 0};
			
			DashItemInfo dinput = new DashItemInfo("avStatusIn", "avStatusIn_INFO", cats);
			
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			
			board.setCategories(new DashItemInterface[]{lc, dinput});
			
			// The tabbed pane is created after the dashboard, so an exception from the dashboard
			// leaves the panel without tabs.
			JTabbedPane tabPanel = createTabbedPane(2, 0, 10 , 1);
			
			// TAB AUDIO
			JPanel audio = createTab(tabPanel, "Audio", 10, 4);
			insertGroupDetected(audio, "aDetectGrp1", "aDetectGrp1_INFO", "aDetectGrp2", 
				"aDetectGrp2_INFO", "aDetectGrp3", "aDetectGrp3_INFO", "aDetectGrp4", 
				"aDetectGrp4_INFO", 0, 0, 2, 4);
				
			JPanel gs = createGroupPane(audio, "AES Outputs", 4, 4, 4, 0, 4, 4);
			MTComboBox cmb = (MTComboBox)insertItem(gs, "aAssignAES12", "aAssignAES12_INFO", 0, 0, 2, 2, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("AES 1-2");
			
			cmb = (MTComboBox)insertItem(audio, "dDaisyChainSlot", "dDaisyChainSlot_INFO", 8, 0, 2, 2, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Cascade Slot");
		
			// TAB config
			JPanel muteSwap = createTab(tabPanel, "Config", 10, 4);
						
			// idS, idM and idT are parallel arrays indexed by the loop counter, so each needs at
			// least two entries. Each info id is built by appending _INFO.
			String[] idS =   { "aSwapAES1" 	,"aSwapAES2" };
			String[] idM =   { "aMuteAES1" 	,"aMuteAES2" };
			String[] idT =   { "aTestAes1"		,"aTestAes2" };

			// one row per AES output: swap, mute and test LEDs
			for(int i = 0; i < 2; i++) {
				// Each row panel uses a 1-by-4 grid: the label in column 0, then swap, mute and
				// test in columns 1, 2 and 3.
				JPanel p = new JPanel();
		
				JLabel lbl = new JLabel("  AES " + (i + 1));
				lbl.setFont(MTBeanConstants.fnt10);
				p.setLayout(new MTGridLayout(1, 4));
				
				p.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
		
				MTCheckBox ch1 = (MTCheckBox)insertItem(p, idS[i], idS[i] + "_INFO", 0, 1, 1, 1, 2);
				ch1.setFramed(false);
				
				MTCheckBox ch2 = (MTCheckBox)insertItem(p, idM[i], idM[i] + "_INFO", 0, 2, 1, 1, 2);
				ch2.setFramed(false);
				
				MTCheckBox ch3 = (MTCheckBox)insertItem(p, idT[i], idT[i] + "_INFO", 0, 3, 1, 1, 2);
				ch3.setFramed(false);
				
				// Row panel i goes at first coordinate i of the tab, so rows 0 and 1 are taken
				// before the delay combo at 4.
				muteSwap.add(p, new MTGridLayoutConstraint(i, 0, 1, 4));
			}
			
			cmb = (MTComboBox)insertItem(muteSwap, "aGlobalDelay", "aGlobalDelay_INFO", 4, 0, 2, 2, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("AES Delay");
			
			MTCheckBox chkVbit = (MTCheckBox)insertItem(muteSwap, "dVBit", "dVBit_INFO", 6, 0, 1, 2, 2);
			chkVbit.setFramed(false);
				
				
			// The LTC group starts at 7 and spans 3, which fills the tab's last rows, 7 to 9.
			JPanel tabLTC = createGroupPane(muteSwap, "LTC", 2, 4, 7, 0, 3, 4);

			MTCheckBox chkB1 = (MTCheckBox)insertItem(tabLTC, "dLTCDelay", "dLTCDelay_INFO", 0, 0, 2, 2, 2);
			chkB1.setTitle("Delay");
			
			cmb = (MTComboBox)insertItem(tabLTC, "dLtcEmbed", "dLtcEmbed_INFO", 0, 2, 2, 2, 7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Embed");
				
		
			// TAB STATUS
			JPanel status = createTab(tabPanel, "Status", 10, 4);
			
			JPanel pnlAESStatus = createGroupPane(status, "AES OUT", 5, 1, 0, 0, 5, 4 );
			
			String[] aesUse = {"aFormatAES1", "aFormatAES2" };
			String[] aesEmp = {"aEmphAES1", "aEmphAES2" };
			String[] aesMode = {"aModeDataAES1", "aModeDataAES2" };
			String[] aesLen = { "aWordLenAES1", "aWordLenAES2" };
				
			JPanel pnlTop = new JPanel();
			// The header has 30 columns, and each label spans 6 starting at 6, 12, 18 and 24. That
			// leaves 0 to 5 for the row titles, in the order bits, mode, emphasis, use.
			pnlTop.setLayout(new MTGridLayout(1, 30));
			
		
			JLabel lbl1 = new JLabel(" Bits");
			lbl1.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl1, new MTGridLayoutConstraint(0, 6, 1, 6));
		
			JLabel lbl2 = new JLabel(" Mode");
			lbl2.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl2, new MTGridLayoutConstraint(0, 12, 1, 6));
		
			JLabel lbl3 = new JLabel(" Emph");
			lbl3.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl3, new MTGridLayoutConstraint(0, 18, 1, 6));
		
			JLabel lbl4 = new JLabel(" Use");
			lbl4.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl4, new MTGridLayoutConstraint(0, 24, 1, 6));
		
			status.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 4));
			
			for(int i = 0; i < 2; i++) {
				// The InfoAES arguments run length, mode, emphasis, use, the same order as the
				// header labels above.
				InfoAES info = new InfoAES("AES " + (i + 1), aesLen[i], aesMode[i], aesEmp[i], aesUse[i]);

				// Rows go at i + 1, which leaves row 0 of the group pane unused.
				pnlAESStatus.add(info, new MTGridLayoutConstraint(i + 1, 0, 1, 1));
				
				// The four field components of each InfoAES are added one by one to the inherited
				// components collection; the InfoAES panel itself is not.
				components.add(info.use);
				components.add(info.emph);
				components.add(info.mode);
				components.add(info.len);
			}
		
			JPanel tc = createGroupPane(status, "Time Code", 2, 4, 6, 0, 2, 4);
			insertItem(tc, "dSmpldLtcMntr", "dSmpldLtcMntr_INFO", 0, 0, 1, 2, 0);
			
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
			addAlarmControl(alarms, 1, 1, 1, 2, "ADX1121_21", 0);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// This call sits after the try-catch, so the factory item is added even when building the
		// tabs threw.
		insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
	}
}
