/*
 * Builds the Swing control panel for one device module, with a dashboard strip, a tabbed pane and
 * one factory-load item beneath it. The dashboard shows three categories. The tabbed pane has
 * seven tabs: Audio, AES Config, Test, Status, ATC, ANC and Alarms. Nearly every control comes
 * from the inherited insertItem helper, which takes a parameter id, its matching "_INFO" id, grid
 * row, column, row span, column span and a trailing kind number. The returned component is then
 * cast and styled. getPanelName supplies the name shown for the panel.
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
import com.briberia.icontrol.densite.interfaces.AMX1841_0032Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AMX1841_32 extends MTGenericPanel implements
		AMX1841_0032Interface {

	protected void initComponents() {

		// The panel grid has 13 rows. The tabbed pane starts at row 2 and spans 10 rows, filling
		// rows 2 to 11, which leaves row 12 free for dLoadFactory at the end.
		setLayout(new MTGridLayout(13, 1));

		JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);

		// Construction runs in one try block, so the first exception ends it, and any controls not
		// yet added stay absent.
		try {
			// BOARD
			MTDashBoard3 board = addDashBoard();
			// CATEGORIES
			DashItemStatus dinput = new DashItemStatus("avStatusIn",
					"avStatusIn_INFO", 0);
			DashItemStatus lc = new DashItemStatus("dLocalConfig",
					"dLocalConfig_INFO", 0x45);

			// Two category codes go with the two choice statuses set on the next lines.
			int[] catTest = { 0xe, 0xe };
			DashItemInfo dtest = new DashItemInfo("vTest", "vTest_INFO",
					catTest);
			dtest.setChoicesStatus(new int[] { 1, 2 });
			dtest.setTitle("Color Bars");

			// The array order sets the dashboard order: local config first, then input status,
			// then the test item, even though they were created in a different order.
			board.setCategories(new DashItemInterface[] { lc, dinput, dtest });

			// TABS ARE BEING CREATED
			JPanel audio = createTab(tabPanel, "Audio", 10, 4);
			// The audio tab stacks three blocks down its 10 rows: group detection at row 0, AES
			// presence at row 2 and the insert group pane at row 4, each two or four rows tall.
			insertGroupDetected(audio, "aDetectGrp1", "aDetectGrp1_INFO",
					"aDetectGrp2", "aDetectGrp2_INFO", "aDetectGrp3",
					"aDetectGrp3_INFO", "aDetectGrp4", "aDetectGrp4_INFO", 0,
					0, 2, 4);
			insertAESDetected(
					audio,
					new String[] { "aPresAes1", "aPresAes2", "aPresAes3",
							"aPresAes4" },
					new String[] { "aPresAes1_INFO", "aPresAes2_INFO",
							"aPresAes3_INFO", "aPresAes4_INFO" }, 2, 0, 2, 4);
			JPanel gs = createGroupPane(audio, "Audio Insert", 4, 4, 4, 0, 4,
					4);
			// The cast to MTComboBox relies on insertItem returning a combo box for kind 7. A
			// mismatch throws ClassCastException and stops construction.
			MTComboBox cmb = (MTComboBox) insertItem(gs, "aAssignGrp1",
					"aAssignGrp1_INFO", 0, 0, 2, 2, 7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group 1");
			cmb = (MTComboBox) insertItem(gs, "aAssignGrp2",
					"aAssignGrp2_INFO", 0, 2, 2, 2, 7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group 2");
			cmb = (MTComboBox) insertItem(gs, "aAssignGrp3",
					"aAssignGrp3_INFO", 2, 0, 2, 2, 7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group 3");
			cmb = (MTComboBox) insertItem(gs, "aAssignGrp4",
					"aAssignGrp4_INFO", 2, 2, 2, 2, 7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group 4");
			JPanel muteSwap = createTab(tabPanel, "AES Config", 10, 4);
			JPanel pnlAESConfig = createGroupPane(muteSwap, "", 5, 1, 0, 0, 5,
					4);
			// These three arrays hold the swap, mute and converter ids. They are indexed together
			// by AES channel and must each hold at least 4 entries for the loop below.
			String[] idS = { "aSwapAES1", "aSwapAES2", "aSwapAES3", "aSwapAES4" };
			String[] idM = { "aMuteAES1", "aMuteAES2", "aMuteAES3", "aMuteAES4" };
			String[] idC = { "aSRConvAES1", "aSRConvAES2", "aSRConvAES3",
					"aSRConvAES4" };
			JPanel pnlTopConfig = new JPanel();
			// The header grid has the same five columns as each channel row, so the headers line
			// up with the checkboxes. Swap sits in column 1 and Mute in column 2. "Sample Rate
			// Cnv" spans columns 3 to 4 because its checkbox sits in column 4.
			pnlTopConfig.setLayout(new MTGridLayout(1, 5));
			JLabel lblSwap = new JLabel("Swap");
			lblSwap.setFont(MTBeanConstants.fnt10);
			pnlTopConfig.add(lblSwap, new MTGridLayoutConstraint(0, 1, 1, 1));
			JLabel lblMute = new JLabel("Mute");
			lblMute.setFont(MTBeanConstants.fnt10);
			pnlTopConfig.add(lblMute, new MTGridLayoutConstraint(0, 2, 1, 1));
			JLabel lblSrConv = new JLabel("Sample Rate Cnv");
			lblSrConv.setFont(MTBeanConstants.fnt10);
			pnlTopConfig.add(lblSrConv, new MTGridLayoutConstraint(0, 3, 1, 2));
			pnlAESConfig.add(pnlTopConfig, new MTGridLayoutConstraint(0, 0, 1,
					1));
			// Row 0 of pnlAESConfig holds the header, so channel i goes in row i + 1. For example,
			// AES 4 lands in row 4, the last of the pane's 5 rows.
			for (int i = 0; i < 4; i++) {
				JPanel p = new JPanel();
				JLabel lbl = new JLabel("  AES " + (i + 1));
				lbl.setFont(MTBeanConstants.fnt10);
				p.setLayout(new MTGridLayout(1, 5));
				p
						.add(lbl, new MTGridLayoutConstraint(
								0, 0, 1, 1));
				// Checkboxes use kind 2. Their own text is hidden so the column header labels them
				// instead.
				MTCheckBox ch = (MTCheckBox) insertItem(p, idS[i], idS[i]
						+ "_INFO", 0, 1, 1, 1, 2);
				ch.setFramed(false);
				ch.setTextVisible(false);
				ch = (MTCheckBox) insertItem(p, idM[i], idM[i] + "_INFO", 0, 2,
						1, 1, 2);
				ch.setFramed(false);
				ch.setTextVisible(false);
				ch = (MTCheckBox) insertItem(p, idC[i], idC[i] + "_INFO", 0, 4,
						1, 1, 2);
				ch.setFramed(false);
				ch.setTextVisible(false);
				pnlAESConfig.add(p, new MTGridLayoutConstraint(i + 1, 0, 1, 1));
			}
			// The delay combo sits at row 5, directly below the AES config pane, which takes rows
			// 0 to 4.
			cmb = (MTComboBox) insertItem(muteSwap, "aGlobalDelay",
					"aGlobalDelay_INFO", 5, 0, 2, 2, 7);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("AES Delay");
			JPanel configTest = createTab(tabPanel, "Test", 10, 4);
			MTCheckBox ch = (MTCheckBox) insertItem(configTest, "aTestAes1",
					"aTestAes1_INFO", 0, 0, 1, 4, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(configTest, "aTestAes2",
					"aTestAes2_INFO", 1, 0, 1, 4, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(configTest, "aTestAes3",
					"aTestAes3_INFO", 2, 0, 1, 4, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(configTest, "aTestAes4",
					"aTestAes4_INFO", 3, 0, 1, 4, 2);
			ch.setFramed(false);
			// vTest reuses the id of the dashboard test item, so one parameter appears in both
			// places.
			ch = (MTCheckBox) insertItem(configTest, "vTest", "vTest_INFO", 4,
					0, 1, 4, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(configTest, "aTCLoopTest",
					"aTCLoopTest_INFO", 5, 0, 1, 4, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(configTest, "vAutoBlack",
					"vAutoBlack_INFO", 6, 0, 1, 4, 2);
			ch.setFramed(false);
			JPanel status = createTab(tabPanel, "Status", 10, 4);
			JPanel pnlAESStatus = createGroupPane(status, "AES IN", 5, 1, 0, 0,
					5, 4);
			String[] aesUse = { "aFormatAES1", "aFormatAES2", "aFormatAES3",
					"aFormatAES4" };
			String[] aesEmp = { "aEmphAES1", "aEmphAES2", "aEmphAES3",
					"aEmphAES4" };
			String[] aesMode = { "aModeDataAES1", "aModeDataAES2",
					"aModeDataAES3", "aModeDataAES4" };
			String[] aesLen = { "aWordLenAES1", "aWordLenAES2", "aWordLenAES3",
					"aWordLenAES4" };

			JPanel pnlTop = new JPanel();
			// The header uses 30 narrow columns. Each label starts at 6, 12, 18 or 24 and spans 6
			// columns.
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
			pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 1));
			for (int i = 0; i < 4; i++) {
				// The constructor takes length, mode, emphasis and format ids in that order.
				InfoAES info = new InfoAES("AES " + (i + 1), aesLen[i],
						aesMode[i], aesEmp[i], aesUse[i]);
				pnlAESStatus.add(info, new MTGridLayoutConstraint(i + 1, 0, 1,
						1));
				// The InfoAES widgets are not made through insertItem, so they are appended to the
				// inherited components list here.
				components.add(info.use);
				components.add(info.emph);
				components.add(info.mode);
				components.add(info.len);
			}
			// The status items fill rows 5 to 9, just below the AES IN pane's rows 0 to 4, and use
			// kind 0.
			insertItem(status, "dLTCMonitoring", "dLTCMonitoring_INFO", 5, 0,
					1, 4, 0);
			insertItem(status, "dSmpldAtcMntr", "dSmpldAtcMntr_INFO", 6, 0, 1,
					4, 0);
			insertItem(status, "aEmbRS422", "aEmbRS422_INFO", 7, 0, 1, 4, 0);
			insertItem(status, "aEmbGpi1", "aEmbGpi1_INFO", 8, 0, 1, 4, 0);
			insertItem(status, "aEmbGpi2", "aEmbGpi2_INFO", 9, 0, 1, 4, 0);
			JPanel atcConfig = createTab(tabPanel, "ATC", 10, 4);
			ch = (MTCheckBox) insertItem(atcConfig, "dAtcEmbed",
					"dAtcEmbed_INFO", 0, 0, 1, 4, 2);
			ch.setFramed(false);
			cmb = (MTComboBox) insertItem(atcConfig, "dLtcAtcDelay",
					"dLtcAtcDelay_INFO", 1, 0, 2, 4, 7);
			JPanel ancConfig = createTab(tabPanel, "ANC", 10, 4);
			cmb = (MTComboBox) insertItem(ancConfig, "dLtcEmbed",
					"dLtcEmbed_INFO", 0, 0, 2, 4, 7);
			cmb = (MTComboBox) insertItem(ancConfig, "aRs422Embed",
					"aRs422Embed_INFO", 2, 0, 2, 4, 7);
			cmb = (MTComboBox) insertItem(ancConfig, "dGPIEmbed1",
					"dGPIEmbed1_INFO", 4, 0, 2, 4, 7);
			cmb = (MTComboBox) insertItem(ancConfig, "dGPIEmbed2",
					"dGPIEmbed2_INFO", 6, 0, 2, 4, 7);
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
			// The string passed here is the underscore form, not the hyphenated name returned by
			// getPanelName.
			addAlarmControl(alarms, 1, 1, 1, 2, "AMX1841_32", 0);
			// The target is this panel, not a tab, so the item stays visible below the tabbed pane
			// in row 12 whichever tab is selected.
			insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1,
					18);
		} catch (Exception e) {
		}

	}

	protected String getPanelName() {
		return "AMX-1841_32";
	}

}
