/*
 * Builds the Swing control panel for a device with four AES channels, AES 1 to AES 4. A dashboard
 * strip shows local config, input status and colour bars, and below it a tabbed pane holds Audio,
 * Config, Status and Alarms tabs, with a factory-reset item in the last row. Every setting is
 * placed by inherited MTGenericPanel helpers, keyed by a parameter id and a matching "_INFO" id.
 * initComponents does all the work in one pass, and each group pane is created before the items
 * inserted into it.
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
import com.briberia.icontrol.densite.interfaces.AMX1141_0020Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Matches AMX1121_19 apart from the four-entry id arrays, the loop bounds of 4 and the alarm key.
 */
public class AMX1141_20 extends MTGenericPanel implements AMX1141_0020Interface{
	
	/**
	 * The 13-row grid leaves index 12, the last row, for the factory-reset item, while the tabs
	 * and dashboard take the rows above it.
	 */
	protected void initComponents() {
		this.setLayout(new MTGridLayout(13,1));
			
		// A single try block wraps the dashboard and all the tabs, so the first exception, for
		// example a failed cast, stops the rest of the build; control then continues to the
		// factory-reset item after the catch.
		try {
			MTDashBoard3 board = addDashBoard();
			int[] cats = { 0,7,6,0, 0};
			DashItemInfo dinput = new DashItemInfo("avStatusIn","avStatusIn_INFO", cats);
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			int catTest[] = {14, 14};
			// Built on the vTest id, which the Config tab also uses for its colour-bar checkbox,
			// so the dashboard item and that checkbox point at one parameter.
			DashItemInfo dtest = new DashItemInfo("vTest","vTest_INFO", catTest);
			dtest.setChoicesStatus(new int[] {1,2});
			dtest.setTitle("Color Bars");	
			board.setCategories(new DashItemInterface[]{lc,dinput,dtest});
			JTabbedPane tabPanel=createTabbedPane(2,0,10,1);
			JPanel audio = createTab(tabPanel, "Audio", 10, 4);
			insertGroupDetected(audio, "aDetectGrp1", "aDetectGrp1_INFO", "aDetectGrp2", "aDetectGrp2_INFO", "aDetectGrp3", "aDetectGrp3_INFO", "aDetectGrp4", "aDetectGrp4_INFO", 0,0,2,4);
			// Four presence ids, each matched by index to its _INFO id in the second array.
			insertAESDetected(audio,new String[]{"aPresAes1","aPresAes2","aPresAes3","aPresAes4"},new String[]{"aPresAes1_INFO","aPresAes2_INFO","aPresAes3_INFO","aPresAes4_INFO"},2,0,2,4);			
			JPanel gs = createGroupPane(audio, "Audio Insert", 4, 4, 4, 0, 4, 4); 
			// The cast relies on insertItem returning an MTComboBox for these arguments; a wrong
			// return type throws ClassCastException, which ends the try block.
			MTComboBox cmb = (MTComboBox)insertItem(gs,"aAssignGrp1","aAssignGrp1_INFO",0,0,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Group 1");
			cmb = (MTComboBox)insertItem(gs,"aAssignGrp2","aAssignGrp2_INFO",0,2,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Group 2");
			cmb = (MTComboBox)insertItem(gs,"aAssignGrp3","aAssignGrp3_INFO",2,0,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Group 3");
			cmb = (MTComboBox)insertItem(gs,"aAssignGrp4","aAssignGrp4_INFO",2,2,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Group 4");
			cmb = (MTComboBox)insertItem(audio,"dDaisyChainSlot","dDaisyChainSlot_INFO",8,0,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Cascade Slot");
			JPanel muteSwap = createTab(tabPanel, "Config", 10, 4);
			String idS[] = {"aSwapAES1","aSwapAES2","aSwapAES3","aSwapAES4"};
			String idM[] = {"aMuteAES1","aMuteAES2","aMuteAES3","aMuteAES4"};
			String idT[] = {"aTestAes1","aTestAes2","aTestAes3","aTestAes4"};
			// The loop bound of 4 must not exceed the length of idS, idM or idT, which are read at
			// the same index. Index i also sets the label and the row, so i=3 shows "AES 4" on row
			// 3.
			for (int i=0;i<4;i++){
				JPanel p = new JPanel();
				JLabel lbl = new JLabel("  AES "+(i+1));
				lbl.setFont(MTBeanConstants.fnt10);
				// One row per AES on a 1x4 grid: the label goes in column 0, and the swap, mute
				// and test checkboxes go in columns 1, 2 and 3.
				p.setLayout(new MTGridLayout(1,4));
				p.add(lbl,new MTGridLayoutConstraint (0,0,1,1));
				
				MTCheckBox ch1 = (MTCheckBox)insertItem(p,idS[i],idS[i]+"_INFO",0,1,1,1,2);
				ch1.setFramed(false);
				MTCheckBox ch2 = (MTCheckBox)insertItem(p,idM[i],idM[i]+"_INFO",0,2,1,1,2);
				ch2.setFramed(false);
				MTCheckBox ch3 = (MTCheckBox)insertItem(p,idT[i],idT[i]+"_INFO",0,3,1,1,2);
				ch3.setFramed(false);
				muteSwap.add(p,new MTGridLayoutConstraint (i,0,1,4));
			}
			cmb = (MTComboBox)insertItem(muteSwap,"aGlobalDelay","aGlobalDelay_INFO",4,0,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("AES Delay");
			cmb = (MTComboBox)insertItem(muteSwap,"aEmbedType","aEmbedType_INFO",4,2,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Embed Bits");
			// Reuses the vTest id that the dashboard's Color Bars item is built on.
			MTCheckBox chkcBar = (MTCheckBox)insertItem(muteSwap,"vTest","vTest_INFO",6,0,1,2,2);
			chkcBar.setFramed(false);
			MTCheckBox chkcBar2 = (MTCheckBox)insertItem(muteSwap,"vAutoBlack","vAutoBlack_INFO",6,2,1,2,2);
			chkcBar2.setFramed(false);
			JPanel tabLTC = createGroupPane(muteSwap, "LTC", 2, 4, 7, 0, 3, 4); 
			MTCheckBox chkB1 = (MTCheckBox)insertItem(tabLTC,"dLTCDelay","dLTCDelay_INFO",0,0,2,2,2);
			chkB1.setTitle("Delay");
			cmb = (MTComboBox)insertItem(tabLTC,"dLtcEmbed","dLtcEmbed_INFO",0,2,2,2,7);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Embed");
			JPanel status = createTab(tabPanel, "Status", 10, 4);
			
			JPanel pnlAESStatus = createGroupPane(status, "AES IN", 5, 1, 0, 0, 5, 4);
	    	String aesUse[] = {"aFormatAES1","aFormatAES2","aFormatAES3","aFormatAES4"};
	    	String aesEmp[] = {"aEmphAES1","aEmphAES2","aEmphAES3","aEmphAES4"};
	    	String aesMode[] = {"aModeDataAES1","aModeDataAES2","aModeDataAES3","aModeDataAES4"};
	    	String aesLen[] = {"aWordLenAES1","aWordLenAES2","aWordLenAES3","aWordLenAES4"};
			JPanel pnlTop = new JPanel();
			// Header labels start at columns 6, 12, 18 and 24 of 30, each spanning 6, so columns 0
			// to 5 stay empty. They run Bits, Mode, Emph, Use, the same order as aesLen, aesMode,
			// aesEmp and aesUse in the InfoAES constructor call below.
			pnlTop.setLayout(new MTGridLayout(1,30));
			JLabel lbl1 = new JLabel(" Bits");lbl1.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl1,new MTGridLayoutConstraint(0,6,1,6));			
			JLabel lbl2 = new JLabel(" Mode");lbl2.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl2,new MTGridLayoutConstraint(0,12,1,6));
			JLabel lbl3 = new JLabel(" Emph");lbl3.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl3,new MTGridLayoutConstraint(0,18,1,6));
			JLabel lbl4 = new JLabel(" Use");lbl4.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl4,new MTGridLayoutConstraint(0,24,1,6));
			status.add(pnlTop,new MTGridLayoutConstraint(0,0,1,4));
			
			// Rows are i+1, so the four InfoAES rows take rows 1 to 4 and row 0 of the AES IN pane
			// stays empty.
			for(int i=0;i<4;i++){
				InfoAES info = new InfoAES("AES "+(i+1),aesLen[i],aesMode[i],aesEmp[i],aesUse[i]);
				pnlAESStatus.add(info,new MTGridLayoutConstraint(i+1,0,1,1));
				// InfoAES builds these four widgets itself rather than through insertItem, so each
				// one is added to the inherited components collection here.
				components.add(info.use);components.add(info.emph);components.add(info.mode);components.add(info.len);
			}
			JPanel tc = createGroupPane(status, "Time Code", 2, 4, 6, 0, 2, 4);
			insertItem(tc, "dLTCMonitoring", "dLTCMonitoring_INFO", 0, 0, 1, 2, 0);
			insertItem(tc, "dSmpldLtcMntr", "dSmpldLtcMntr_INFO", 1, 0, 1, 2, 0);
			
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);		
			// The alarm key is this class's own name.
			this.addAlarmControl(alarms,1,1,1,2,"AMX1141_20",0);
		}
	   	catch (Exception e)
	   	{			   				
	   	}
	    // Runs after the catch, so the reset item is present even when tab building failed.
	    insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0,1,1,18);
	}
	
}
