/*
 * Builds the Swing control panel for an ADX1851_34 device from a dashboard, a tabbed pane and a
 * final load item. The tabs are Audio, AES Config, Test, LTC Output, Monitoring, Status and
 * Alarms. Each control is created by the inherited insertItem from a string id and that id plus
 * "_INFO", and the result is cast to MTComboBox or MTCheckBox to style it. The Status rows use
 * InfoAES widgets, whose fields are added to the inherited components collection by hand. The
 * whole build runs in one try block, so an exception stops it at that point and keeps the controls
 * added so far.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.ADX1851_0034Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ADX1851_34 extends MTGenericPanel implements ADX1851_0034Interface {

	/**
	 * Method initComponents.
	 * 
	 * @see com.briberia.icontrol.panel.MTGenericPanel#initComponents()
	 */
	protected void initComponents() {
		// Thirteen rows in one column; dLoadFactory is inserted last with 12 as its first number,
		// the index of the final row.
		setLayout(new MTGridLayout(13, 1));
		try {
									
			MTDashBoard3 board =
				addDashBoard();
			// groupe DashItem
			DashItemStatus dinput =
				new DashItemStatus("avStatusIn", "avStatusIn_INFO", 0);
			DashItemStatus lc =
				new DashItemStatus(
					"dLocalConfig",
					"dLocalConfig_INFO",
					69);
			// The categories are passed as lc then dinput, the reverse of the order they were
			// created in, and the board receives the array order.
			board.setCategories(new DashItemInterface[] { lc, dinput });

			// groupe principale pour les panneaux AAV
			JTabbedPane tabPanel =
				createTabbedPane(
					2,
					0,
					10,
					1);

			// GROUPE AUDIO *********************************
			JPanel audio =
				createTab(
					tabPanel,
					"Audio",
					10,
					4);

			insertGroupDetected(
				audio,
				"aDetectGrp1",
				"aDetectGrp1_INFO",
				"aDetectGrp2",
				"aDetectGrp2_INFO",
				"aDetectGrp3",
				"aDetectGrp3_INFO",
				"aDetectGrp4",
				"aDetectGrp4_INFO",
				0,
				0,
				2,
				4);

			//Groupe AES 1-2 et 3-4
			JPanel gs =
				createGroupPane(audio, "AES Outputs", 4, 4, 4, 0, 4, 4);

			// The cast relies on insertItem returning an MTComboBox for the trailing code 7; every
			// combo here uses 7 and every checkbox uses 2. A mismatched code would throw
			// ClassCastException, and the outer catch would end the build there.
			MTComboBox cmb =
				(MTComboBox) insertItem(
					gs,
					"aAssignAES12",
					"aAssignAES12_INFO",
					0,
					0,
					2,
					2,
					7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("AES 1-2");

			// Differs from the first combo only in id, title and its second coordinate 2 instead
			// of 0, which sets AES 3-4 beside AES 1-2.
			cmb =
				(MTComboBox) insertItem(
					gs,
					"aAssignAES34",
					"aAssignAES34_INFO",
					0,
					2,
					2,
					2,
					7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("AES 3-4");

			// GROUPE AES CONFIG **********************************
			JPanel muteSwap =
				createTab(
					tabPanel,
					"AES Config",
					10,
					4);

			// groupe 1 swap de aes
			JPanel pnlAESConfig =
				createGroupPane(muteSwap, "", 5, 1, 0, 0, 5, 4);
			// idS and idM are parallel by index, and entry i feeds loop row i+1, so both arrays
			// need four entries to match the loop bound of 4.
			String[] idS =
				{ "aSwapAES1", "aSwapAES2", "aSwapAES3", "aSwapAES4" };
			String[] idM =
				{ "aMuteAES1", "aMuteAES2", "aMuteAES3", "aMuteAES4" };

			// Header row on a five-column grid; Swap at column 1 and Mute at column 2 line up with
			// the checkboxes each loop row inserts at those same column values.
			JPanel pnlTopConfig = new JPanel();
			pnlTopConfig.setLayout(new MTGridLayout(1, 5));

			JLabel lblSwap = new JLabel("Swap");
			lblSwap.setFont(MTBeanConstants.fnt10);
			pnlTopConfig.add(lblSwap, new MTGridLayoutConstraint(0, 1, 1, 1));

			JLabel lblMute = new JLabel("Mute");
			lblMute.setFont(MTBeanConstants.fnt10);
			pnlTopConfig.add(lblMute, new MTGridLayoutConstraint(0, 2, 1, 1));
			pnlAESConfig.add(pnlTopConfig, new MTGridLayoutConstraint(0, 0, 1, 1));

			// Each pass builds one row panel with the label "  AES 1" to "  AES 4" in column 0,
			// then the swap and mute checkboxes. It adds that panel at row i+1, below the header
			// at row 0.
			for (int i = 0; i < 4; ++i) {
				JPanel p = new JPanel();
				JLabel lbl = new JLabel("  AES " + (i + 1));
				lbl.setFont(MTBeanConstants.fnt10);
				p.setLayout(new MTGridLayout(1, 5));
				p.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

				MTCheckBox ch =
					(MTCheckBox) insertItem(
						p,
						idS[i],
						idS[i] + "_INFO",
						0,
						1,
						1,
						1,
						2);
				// The checkbox text is hidden because the header labels supply the Swap and Mute
				// captions.
				ch.setFramed(false);
				ch.setTextVisible(false);

				ch =
					(MTCheckBox) insertItem(
						p,
						idM[i],
						idM[i] + "_INFO",
						0,
						2,
						1,
						1,
						2);
				ch.setFramed(false);
				ch.setTextVisible(false);

				pnlAESConfig.add(p, new MTGridLayoutConstraint(i + 1, 0, 1, 1));
			}

			// global DELAY
			cmb =
				(MTComboBox) insertItem(
					muteSwap,
					"aGlobalDelay",
					"aGlobalDelay_INFO",
					5,
					0,
					2,
					2,
					7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("AES Delay");

			//Groupe Test
			JPanel configTest =
				createTab(
					tabPanel,
					"Test",
					10,
					4);

			// The Test checkboxes use rows 0 to 3 and then 5, which leaves row 4 empty before the
			// loop-test item.
			MTCheckBox ch =
				(MTCheckBox) insertItem(
					configTest,
					"aTestAes1",
					"aTestAes1_INFO",
					0,
					0,
					1,
					4,
					2);
			ch.setFramed(false);

			ch =
				(MTCheckBox) insertItem(
					configTest,
					"aTestAes2",
					"aTestAes2_INFO",
					1,
					0,
					1,
					4,
					2);
			ch.setFramed(false);
			ch =
				(MTCheckBox) insertItem(
					configTest,
					"aTestAes3",
					"aTestAes3_INFO",
					2,
					0,
					1,
					4,
					2);
			ch.setFramed(false);

			ch =
				(MTCheckBox) insertItem(
					configTest,
					"aTestAes4",
					"aTestAes4_INFO",
					3,
					0,
					1,
					4,
					2);
			ch.setFramed(false);

			ch =
				(MTCheckBox) insertItem(
					configTest,
					"aTCLoopTest",
					"aTCLoopTest_INFO",
					5,
					0,
					1,
					4,
					2);
			ch.setFramed(false);

			// GROUPE LTC OUTPUT
			JPanel configLTC =
				createTab(
					tabPanel,
					"LTC Output",
					10,
					4);

			insertItem(
				configLTC,
				"dLTCSrc",
				"dLTCSrc_INFO",
				0,
				0,
				2,
				4,
				7);
			insertItem(
				configLTC,
				"dLtcAtcDelay",
				"dLtcAtcDelay_INFO",
				2,
				0,
				2,
				4,
				7);

			// GROUPE MONITORING
			JPanel monitorOut =
				createTab(
					tabPanel,
					"Monitoring",
					10,
					4);

			insertItem(
				monitorOut,
				"aSelMntr",
				"aSelMntr_INFO",
				2,
				0,
				2,
				4,
				7);

			ch =
				(MTCheckBox) insertItem(
					monitorOut,
					"dVBit",
					"dVBit_INFO",
					4,
					0,
					1,
					4,
					2);
			ch.setFramed(false);

			insertItem(
				monitorOut,
				"a0dBFSScaling",
				"a0dBFSScaling_INFO",
				5,
				0,
				2,
				4,
				7);

			// GROUPE STATUS AES
			JPanel status =
				createTab(
					tabPanel,
					"Status",
					10,
					4);

			JPanel pnlAESStatus =
				createGroupPane(status, "AES OUT", 5, 1, 0, 0, 5, 4);
			
			// Five parallel id arrays with one entry per AES output; index i of each array goes
			// into the same InfoAES row.
			String[] aesUse = {
				"aFormatAES1",
				"aFormatAES2",
				"aFormatAES3",
				"aFormatAES4" };
			String[] aesEmp = {
				"aEmphAES1",
				"aEmphAES2",
				"aEmphAES3",
				"aEmphAES4" };

			String[] aesMode = {
				"aModeDataAES1",
				"aModeDataAES2",
				"aModeDataAES3",
				"aModeDataAES4" };
			String[] aesLen = {
				"aWordLenAES1",
				"aWordLenAES2",
				"aWordLenAES3",
				"aWordLenAES4" };
			String[] aesEncod = {
				"aEncodingAES1",
				"aEncodingAES2",
				"aEncodingAES3",
				"aEncodingAES4" };

			// A 30-column header with five labels, each spanning five columns from 5 to 29. Their
			// order matches the order of the InfoAES constructor arguments after the name: length,
			// mode, emphasis, use, encoding.
			JPanel pnlTop = new JPanel();
			pnlTop.setLayout(new MTGridLayout(1, 30));

			JLabel lbl1 = new JLabel(" Bits");
			lbl1.setHorizontalAlignment(JLabel.CENTER);
			lbl1.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl1, new MTGridLayoutConstraint(0, 5, 1, 5));

			JLabel lbl2 = new JLabel(" Mode");
			lbl2.setHorizontalAlignment(JLabel.CENTER);
			lbl2.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl2, new MTGridLayoutConstraint(0, 10, 1, 5));

			JLabel lbl3 = new JLabel(" Emph");
			lbl3.setHorizontalAlignment(JLabel.CENTER);
			lbl3.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl3, new MTGridLayoutConstraint(0, 15, 1, 5));

			JLabel lbl4 = new JLabel(" Use");
			lbl4.setHorizontalAlignment(JLabel.CENTER);
			lbl4.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl4, new MTGridLayoutConstraint(0, 20, 1, 5));

			JLabel lbl5 = new JLabel(" Encd");
			lbl5.setHorizontalAlignment(JLabel.CENTER);
			lbl5.setFont(MTBeanConstants.fnt10);
			pnlTop.add(lbl5, new MTGridLayoutConstraint(0, 25, 1, 5));

			pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 1));

			for (int i = 0; i < 4; ++i) {

				InfoAES info =
					new InfoAES(
						"AES " + (i + 1),
						aesLen[i],
						aesMode[i],
						aesEmp[i],
						aesUse[i],
						aesEncod[i]);							
				pnlAESStatus.add(info, new MTGridLayoutConstraint(i + 1, 0, 1, 1));
				
				// InfoAES builds these five fields itself rather than through insertItem, so they
				// are added to the inherited components collection explicitly here.
				components.add(info.use);
				components.add(info.emph);				
				components.add(info.mode);				
				components.add(info.len);				
				components.add(info.encod);				
			}

			//ItemStatus Embedder
			insertItem(
				status,
				"dSmpldAtcMntr",
				"dSmpldAtcMntr_INFO",
				6,
				0,
				1,
				4,
				0);
			insertItem(
				status,
				"aEmbRS422",
				"aEmbRS422_INFO",
				7,
				0,
				1,
				4,
				0);
			insertItem(
				status,
				"aEmbGpi1",
				"aEmbGpi1_INFO",
				8,
				0,
				1,
				4,
				0);
			insertItem(
				status,
				"aEmbGpi2",
				"aEmbGpi2_INFO",
				9,
				0,
				1,
				4,
				0);

			// PANNEAU ALARMES
			JPanel alarms =
				createTab(
					tabPanel,
					"Alarms",
					10,
					4);

			// The alarm control is given the class's own name as its string argument.
			addAlarmControl(alarms, 1, 1, 1, 2, "ADX1851_34",0);

			//Item Load 
			insertItem(
				this,
				"dLoadFactory",
				"dLoadFactory_INFO",
				12,
				0,
				1,
				1,
				18);

		} catch (Exception ex) {

		}
	}
}
