/*
 * Builds a control panel with a dashboard of two status items, a tabbed area holding Status,
 * Config and Alarms tabs, and a factory-load control on the bottom grid row. initComponents lays
 * out each widget by inserting named items into grid cells. It then calls setupPanel_Info, which
 * creates the info panel that addInfoTab later fills. addInfoTab therefore needs setupPanel_Info
 * to have run first, since pnlInfoTab is null until then.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.DDA1113_0130Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.awt.Label;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class DDA1133_131 extends MTGenericPanel implements DDA1113_0130Interface {
	private static final long serialVersionUID = -4491102795291405560L;

	/**
	 * Created by setupPanel_Info with the Rear Type row in it; addInfoTab places caller panels
	 * inside it.
	 */
	protected JPanel pnlInfoTab;
	protected JTabbedPane tabPanel;
	/**
	 * Config tab panel, kept as a field rather than a local like the Status and Alarms tabs.
	 */
	protected JPanel pnlConfig;

	protected void initComponents() {
		// Thirteen rows and one column; the factory-load item goes on the last row, index 12.
		setLayout(new MTGridLayout(13, 1));
		tabPanel = createTabbedPane(2, 0, 10, 1);
		try {
			// ALARMS_INFOS
			MTDashBoard3 dash1 = addDashBoard();
			DashItemStatus dissM = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 0x45);

			DashItemStatus dissM4 = new DashItemStatus("aStatusAES1_A", "aStatusAES1_A_INFO", 0x08);

			dash1.setCategories(new DashItemInterface[] { dissM, dissM4 });

			// STATUS
			JPanel pStat = createTab(tabPanel, "Status", 10, 4);
			insertItem(pStat, "aStatusAES1", "aStatusAES1_INFO", 0, 0, 6, 4, 1);
			JPanel pPCMStat = createGroupPane(pStat, Label.CENTER, 10, 6, 0, 1, 4, true);
			MTLabel lblPCMSt = (MTLabel) insertItem(pPCMStat, "aPCMStatus", "aPCMStatus_INFO", 0, 0, 1, 10, 10);
			lblPCMSt.setFocusable(false);
			lblPCMSt.setCellsForComponents(4, 2);
			lblPCMSt.setHPosition(SwingConstants.LEFT);

			// CONFIG
			pnlConfig = createTab(tabPanel, "Config", 20, 4);
			insertItem(pnlConfig, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 0, 0, 4, 4, 5);
			// The same combo variable is reused below for the cable correction mode item.
			MTComboBox combo = (MTComboBox) insertItem(pnlConfig, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 4, 0, 3, 4, 7);
			combo.setCellsForComponents(0, 1);
			combo.setTitle("Signal Threshold");

			JPanel pCableCo = createGroupPane(pnlConfig, "Cable Correction", 10, 4, 7, 0, 10, 4);

			// CABLE CORRECTION
			combo = (MTComboBox) insertItem(pCableCo, "dCableCorrectionMode", "dCableCorrectionMode_INFO", 0, 0, 3, 2, 7);
			combo.setFramed(false);
			combo.setCellsForComponents(2, 3);

			MTSliderH sliderH = (MTSliderH) insertItem(pCableCo, "dCableCorrectionLen", "dCableCorrectionLen_INFO", 4, 0, 4, 4, 5);
			sliderH.showNominal(false);
			sliderH.hideValueOnDisable(true);

			// Auto Correction Start
			JPanel pnlC = new JPanel();
			// One row of three cells: the label spans the first two and the auto-correction button
			// takes the third.
			pnlC.setLayout(new MTGridLayout(1, 3));
			JLabel lbl = new JLabel("Auto Correction");
			lbl.setFont(MTBeanConstants.fnt10);
			pnlC.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
			MTButtonChoice btnbt = (MTButtonChoice) insertItem(pnlC, "dCableCorrectionAuto", "dCableCorrectionAuto_INFO", 0, 2, 1, 1, 18);
			btnbt.setChoicesStatus(new int[] { 0, 2, 1, 3 });
			// The label-and-button row is added to the cable correction group as a single
			// component.
			pCableCo.add(pnlC, new MTGridLayoutConstraint(8, 0, 2, 3));
			// Auto Correction End

			// ALARMS
			JPanel pnlAlarms = createTab(tabPanel, "Alarms", 10, 4);
			addAlarmControl(pnlAlarms, 1, 1, 1, 2, "DDA1113_130", 0);

			// Bottom of main panel
			insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
			setupPanel_Info();
		} catch (Exception e) {
		}
	}

	// INFO
	@Override
	public void addInfoTab(JPanel pPanel, String tabTitle) {
		// The caller's panel goes under the Rear Type row, and the parent registers pnlInfoTab as
		// the tab rather than the caller's panel.
		pnlInfoTab.add(pPanel, new MTGridLayoutConstraint(3, 0, 20, 34));
		super.addInfoTab(pnlInfoTab, tabTitle);
	}

	protected void setupPanel_Info() {
		pnlInfoTab = new JPanel();
		pnlInfoTab.setLayout(new MTGridLayout(23, 34));
		JLabel lblSN = new JLabel("Rear Type:");
		lblSN.setHorizontalAlignment(SwingConstants.LEADING);
		pnlInfoTab.add(lblSN, new MTGridLayoutConstraint(1, 0, 2, 10));
		insertItem(pnlInfoTab, "dRearType", "dRearType_INFO", 1, 11, 2, 23, 16);
	}
}
