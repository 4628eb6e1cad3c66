package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.densite.interfaces.FIO19XX_Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Abstract class used to set up the Swing components shared by the FIO19XX module panels.
 */
public abstract class AbstractFIO19XX extends MultiMenuCollapsablePanel implements FIO19XX_Interface
{
	private static final long			serialVersionUID		= 5800234275686846539L;

	private static Logger				logger					= Logger.getLogger(AbstractFIO19XX.class);

	/**
	 * Rows given to initCollapseableLayout. Every LINE_ index below must stay under this value.
	 */
	private static final int			LINES					= 25;

	private static final int			COLUMNS					= 3;

	/**
	 * Tab positions within the layout. These are the rows passed to insertTab and addAlarmControl,
	 * so two tabs must not share a value.
	 */
	private static final int			LINE_STATUS				= 0;

	private static final int			LINE_RECLOCKER			= 1;

	private static final int			LINE_ADVANCED_SFP_INFO	= 3;

	private static final int			LINE_OUTPUT				= 2;

	private static final int			LINE_FACTORY			= 14;

	private static final int			LINE_ALARM				= 16;

	private static final int			LINE_INFO				= 17;

	private static final int			LINE_FAIL_OVER			= 4;

	protected JLabel					tabName;

	private MTButtonChoice				btnLoadFact;

	private MTButtonChoice				btnUserLoad;

	private String[]					channelText;

	protected JPanel					advancedSFPInfoPanel;

	protected void initComponents()
	{
		// Any exception thrown by one step ends the whole block. Later panels are then never
		// built, setSize is skipped, and the only trace is the log entry. A null channelText, for
		// example, fails in setupStatusPanel and leaves out the reclocker, output, SFP and factory
		// tabs.
		try
		{
			// Setup the main frame
			initCollapseableLayout(
					20,
					LINES,
					1,
					COLUMNS,
					LINE_STATUS,
					LINE_INFO,
					new double[] { 15, 20, 5, 80 },
					new boolean[] { true, false, true, false });
			// Subclasses get their dashboard built after the collapsible layout exists and before
			// any tab is added.
			setupDashBoard();

			// Setup the remaining panels
			addAlarmControl(tabsPanel, LINE_ALARM, 0, 1, 1, "SCO1421_127");

			setupStatusPanel();
			setupReclockerPanel();
			setupOutputPanel();
			setupAdvancedSFPInfoPanel();
			setupFactoryAndPresetsPanel();

			// Reached only if every panel was built without throwing.
			setSize(530, 530);
		} catch(Exception e)
		{
			logger.error("Failed, initiliaization of components.", e);
		}
	}

	/**
	 * Builds its own tab at LINE_FAIL_OVER. initComponents does not call it, so a subclass that
	 * wants this tab must call it.
	 */
	protected void setupFailOverPanel()
	{
		JPanel failOverPanel = insertTab(LINE_FAIL_OVER, "Fail Over", 20, 20);

		insertItem(
				failOverPanel,
				"dFailOverConfigMode",
				"dFailOverConfigMode_INFO",
				0,
				1,
				3,
				5,
				4);
		insertItem(
				failOverPanel,
				"dFailOverConfigDelay",
				"dFailOverConfigDelay_INFO",
				4,
				0,
				2,
				20,
				5);
	}

	private void setupReclockerPanel()
	{
		JPanel reclockerPanel = insertTab(LINE_RECLOCKER, "Reclocker", 20, 20);

		insertItem(reclockerPanel, "dReclockerConfigA", "dReclockerConfigA_INFO", 1, 2, 3, 6, 4);
		insertItem(reclockerPanel, "dReclockerConfigB", "dReclockerConfigB_INFO", 1, 12, 3, 6, 4);
	}

	private void setupOutputPanel()
	{
		// A single RX-A channel has no output tab
		if ("RX-A".equals(channelText[0]) && channelText[1] == null)
			return;

		JPanel outputPanel = insertTab(LINE_OUTPUT, "Output & Optical", 20, 20);

		JPanel outputConfig = createGroupPane(outputPanel, "Output Config", 6, 7, 1, 2, 6, 7);
		insertItem(outputConfig, "dOutputConfigA", "dOutputConfigA_INFO",
				0, 0, 3, 7, 4);
		insertItem(outputConfig, "dOutputConfigB", "dOutputConfigB_INFO",
				3, 0, 3, 7, 4);

		JPanel opticalConfig = createGroupPane(outputPanel, "Optical Config", 6, 7, 1, 12, 6, 7);
		insertItem(opticalConfig, "dOpticalCOutputA", "dOpticalCOutputA_INFO",
				0, 0, 3, 7, 4);
		insertItem(opticalConfig, "dOpticalCOutputB", "dOpticalCOutputB_INFO",
				3, 0, 3, 7, 4);
	}

	protected void setupAdvancedSFPInfoPanel()
	{
		// Kept in a protected field rather than a local, so subclasses can add to this tab after
		// it is built. Every value shown here is a Ch1 parameter.
		advancedSFPInfoPanel = insertTab(LINE_ADVANCED_SFP_INFO, "Advanced SFP Info", 20, 20);

		// FMInfoVendor_INFO
		JLabel label = new JLabel("Vendor name:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(1, 1, 1, 5));
		// The label fills columns 1 to 5, so the value starts at column 6. Every row in this tab
		// uses the same split so the values line up.
		insertItem(advancedSFPInfoPanel, "dFMInfoVendor", "dFMInfoVendor_INFO", 1, 6, 1, 9, 16);

		// FMInfoPN_INFO
		label = new JLabel("Part Number:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(2, 1, 1, 5));
		insertItem(advancedSFPInfoPanel, "dFMInfoPN", "dFMInfoPN_INFO", 2, 6, 1, 9, 16);

		// CHA_NAME_INFO
		insertItem(advancedSFPInfoPanel, "dCHAName", "dCHAName_INFO", 3, 6, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dCHAName", "dCHAName_INFO", 3, 14, 1, 3, 16);

		// Temperature
		label = new JLabel("Temperature (C):");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(4, 1, 1, 5));
		insertItem(
				advancedSFPInfoPanel,
				"dFiberStatusCh1Temp",
				"dFiberStatusCh1Temp_INFO",
				4,
				6,
				1,
				3,
				16);

		label = new JLabel("Warning");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(5, 1, 1, 5));

		label = new JLabel("Low:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(5, 4, 1, 2));
		// "Low:" fills columns 4 and 5, so its value starts at column 6. "High:" fills columns 12
		// and 13, so its value starts at column 14. The Warning and Error captions share columns 1
		// to 5 with the Low label, so the rows do not depend on both being present.
		insertItem(
				advancedSFPInfoPanel,
				"dTTCh1LowWarning",
				"dTTCh1LowWarning_INFO",
				5,
				6,
				1,
				3,
				16);

		label = new JLabel("   High:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(5, 12, 1, 2));
		insertItem(
				advancedSFPInfoPanel,
				"dTTCh1HighWarning",
				"dTTCh1HighWarning_INFO",
				5,
				14,
				1,
				3,
				16);

		label = new JLabel("Error");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(6, 1, 1, 5));

		label = new JLabel("Low:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(6, 4, 1, 2));

		insertItem(
				advancedSFPInfoPanel,
				"dTTCh1LowAlarm",
				"dTTCh1LowAlarm_INFO",
				6,
				6,
				1,
				3,
				16);

		label = new JLabel("   High:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(6, 12, 1, 2));
		insertItem(
				advancedSFPInfoPanel,
				"dTTCh1HighAlarm",
				"dTTCh1HighAlarm_INFO",
				6,
				14,
				1,
				3,
				16);

		// Voltage
		label = new JLabel("Volatage (V):");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(7, 1, 1, 5));
		insertItem(
				advancedSFPInfoPanel,
				"dFiberStatusCh1Voltage",
				"dFiberStatusCh1Voltage_INFO",
				7,
				6,
				1,
				3,
				16);

		label = new JLabel("Warning");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(8, 1, 1, 5));

		label = new JLabel("Low:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(8, 4, 1, 2));

		insertItem(
				advancedSFPInfoPanel,
				"dVCCTCh1LowWarning",
				"dVCCTCh1LowWarning_INFO",
				8,
				6,
				1,
				3,
				16);

		label = new JLabel("   High:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(8, 12, 1, 2));
		insertItem(
				advancedSFPInfoPanel,
				"dVCCTCh1HighWarning",
				"dVCCTCh1HighWarning_INFO",
				8,
				14,
				1,
				3,
				16);

		label = new JLabel("Error");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(9, 1, 1, 5));

		label = new JLabel("Low:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(9, 4, 1, 2));

		insertItem(
				advancedSFPInfoPanel,
				"dVCCTCh1LowAlarm",
				"dVCCTCh1LowAlarm_INFO",
				9,
				6,
				1,
				3,
				16);

		label = new JLabel("   High:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(9, 12, 1, 2));
		insertItem(
				advancedSFPInfoPanel,
				"dVCCTCh1HighAlarm",
				"dVCCTCh1HighAlarm_INFO",
				9,
				14,
				1,
				3,
				16);

		// Optical Power
		label = new JLabel("Power (dBm):");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(10, 1, 1, 5));
		insertItem(
				advancedSFPInfoPanel,
				"dFiberStatusCh1Power",
				"dFiberStatusCh1Power_INFO",
				10,
				6,
				1,
				3,
				16);

		label = new JLabel("Warning");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(11, 1, 1, 5));

		label = new JLabel("Low:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(11, 4, 1, 2));

		insertItem(
				advancedSFPInfoPanel,
				"dPWRTCh1LowWarning",
				"dPWRTCh1LowWarning_INFO",
				11,
				6,
				1,
				3,
				16);

		label = new JLabel("   High:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(11, 12, 1, 2));
		insertItem(
				advancedSFPInfoPanel,
				"dPWRTCh1HighWarning",
				"dPWRTCh1HighWarning_INFO",
				11,
				14,
				1,
				3,
				16);

		label = new JLabel("Error");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(12, 1, 1, 5));

		label = new JLabel("Low:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(12, 4, 1, 2));

		insertItem(
				advancedSFPInfoPanel,
				"dPWRTCh1LowAlarm",
				"dPWRTCh1LowAlarm_INFO",
				12,
				6,
				1,
				3,
				16);

		label = new JLabel("   High:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x2 (so it will align all the labels to the same place
		// by using the same size)
		advancedSFPInfoPanel.add(label, new MTGridLayoutConstraint(12, 12, 1, 2));
		insertItem(
				advancedSFPInfoPanel,
				"dPWRTCh1HighAlarm",
				"dPWRTCh1HighAlarm_INFO",
				12,
				14,
				1,
				3,
				16);
	}

	private void setupStatusPanel()
	{
		JPanel statusPanel = insertTab(LINE_STATUS, "Status", 20, 20);

		insertItem(
				statusPanel,
				"dSignalStatusInput1",
				"dSignalStatusInput1_INFO",
				0,
				2,
				5,
				6,
				1);
		insertItem(
				statusPanel,
				"dSignalStatusInput2",
				"dSignalStatusInput2_INFO",
				0,
				12,
				5,
				6,
				1);

		// Align all labels to the leading edge
		JLabel label = new JLabel("Rear Type:");
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		statusPanel.add(label, new MTGridLayoutConstraint(6, 2, 1, 5));
		insertItem(statusPanel, "dRTFIO19XXModuleIDString", "dRTFIO19XXModuleIDString_INFO", 6, 6, 1, 5, 16);
		insertItem(statusPanel, "dFiberStatusMismatchRear", "dFiberStatusMismatchRear_INFO", 6, 12, 1, 6, 0);

		label = new JLabel("SFP:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		statusPanel.add(label, new MTGridLayoutConstraint(7, 2, 1, 5));
		insertItem(statusPanel, "dFiberStatusMTSFP", "dFiberStatusMTSFP_INFO", 7, 6, 1, 5, 16);
		insertItem(statusPanel, "dFiberStatusMismatchSFP", "dFiberStatusMismatchSFP_INFO", 7, 12, 1, 6, 0);

		JPanel sFPInfoGroup = createGroupPane(statusPanel, "SFP Info", 11, 16, 9, 2, 11, 16);

		// FMInfoVendor_INFO
		label = new JLabel("Vendor name:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(1, 1, 1, 5));
		insertItem(sFPInfoGroup, "dFMInfoVendor", "dFMInfoVendor_INFO", 1, 6, 1, 9, 16);

		// FMInfoPN_INFO
		label = new JLabel("Part Number:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(2, 1, 1, 5));
		insertItem(sFPInfoGroup, "dFMInfoPN", "dFMInfoPN_INFO", 2, 6, 1, 9, 16);

		// FMInfoRevision_INFO
		label = new JLabel("Part Revision:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(3, 1, 1, 5));
		insertItem(sFPInfoGroup, "dFMInfoRevision", "dFMInfoRevision_INFO", 3, 6, 1, 9, 16);

		// FMInfoSerialNumber_INFO
		label = new JLabel("Serial Number:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(4, 1, 1, 5));
		insertItem(sFPInfoGroup, "dFMInfoSerialNumber", "dFMInfoSerialNumber_INFO", 4, 6, 1, 9, 16);

		// FMInfoDataCode_INFO
		label = new JLabel("Date code:");
		// Align all labels to the leading edge
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x5 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(5, 1, 1, 5));
		insertItem(sFPInfoGroup, "dFMInfoDataCode", "dFMInfoDataCode_INFO", 5, 6, 1, 9, 16);

		// This check sits after the vendor, part, revision, serial and date rows on purpose. Those
		// rows are always built, and only the per-channel header and measurement rows are dropped
		// when the first channel text is null.
		if (!isChannelInit())
		{
			logger.error("Error, Channel for Status panel not initialized.");
			return;
		}

		label = new JLabel(channelText[0]);
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x4 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(6, 8, 1, 4));

		// A second channel column is added only when channelText[1] is non-null. The same test
		// guards each Ch2 value below, so single-channel modules show one column.
		if (isDualChannel())
		{
			label = new JLabel(channelText[1]);
			label.setHorizontalAlignment(JLabel.LEADING);
			label.setFont(MTBeanConstants.fnt12);
			// make this label a grid size of 1x4 (so it will align all the labels to the same place
			// by using the same size)
			sFPInfoGroup.add(label, new MTGridLayoutConstraint(6, 12, 1, 4));
		}

		label = new JLabel("Temperature(C):");
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x6 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(7, 1, 1, 6));
		// Channel values are 4 cells wide after a 6-cell label in columns 1 to 6. Ch1 fills
		// columns 7 to 10 and Ch2 fills columns 11 to 14.
		insertItem(sFPInfoGroup, "dFiberStatusCh1Temp", "dFiberStatusCh1Temp_INFO", 7, 7, 1, 4, 16);

		if (isDualChannel())
		{
			insertItem(sFPInfoGroup, "dFiberStatusCh2Temp", "dFiberStatusCh2Temp_INFO", 7, 11, 1, 4, 16);
		}

		label = new JLabel("Voltage(V):");
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x6 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(8, 1, 1, 6));
		insertItem(sFPInfoGroup, "dFiberStatusCh1Voltage", "dFiberStatusCh1Voltage_INFO", 8, 7, 1, 4, 16);

		if (isDualChannel())
		{
			insertItem(sFPInfoGroup, "dFiberStatusCh2Voltage", "dFiberStatusCh2Voltage_INFO", 8, 11, 1, 4, 16);
		}

		label = new JLabel("Optical Power(dBm):");
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setFont(MTBeanConstants.fnt12);
		// make this label a grid size of 1x6 (so it will align all the labels to the same place
		// by using the same size)
		sFPInfoGroup.add(label, new MTGridLayoutConstraint(9, 1, 1, 6));
		insertItem(sFPInfoGroup, "dFiberStatusCh1Power", "dFiberStatusCh1Power_INFO", 9, 7, 1, 4, 16);

		if (isDualChannel())
		{
			insertItem(sFPInfoGroup, "dFiberStatusCh2Power", "dFiberStatusCh2Power_INFO", 9, 11, 1, 4, 16);
		}
	}

	/**
	 * Hook for subclasses; the default adds nothing.
	 */
	protected void setupDashBoard()
	{
		// No dashboard by default
	}

	private void setupFactoryAndPresetsPanel() throws Exception
	{
		JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 6);

		// The cast through Object compiles whatever type insertItem declares. If the item built
		// for "dLoadFactory" is not an MTButtonChoice, it still fails at run time with a
		// ClassCastException, which initComponents catches.
		btnLoadFact = (MTButtonChoice) insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);

		btnLoadFact.setBeanConfirmationListener(new BeanConfirmationListener()
		{
			public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
			{

				// The listener answers only for its own button, with a title followed by a
				// message; any other source gets null.
				if (source == btnLoadFact)
				{
					return new String[] { "Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG };
				}

				return null;
			}
		});

		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(3, 2));
		// Nested 3x2 grid for the presets. Row 0 holds the title across both columns, row 1 holds
		// the combo across both columns, and row 2 holds Load in column 0 and Save in column 1.
		pnl.add(x, new MTGridLayoutConstraint(3, 2, 3, 2));
		JLabel lbl = new JLabel("User Presets");
		lbl.setHorizontalAlignment(JLabel.CENTER);
		lbl.setFont(MTBeanConstants.fnt12);
		x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));

		MTComboBox cmbUserConfig = (MTComboBox) insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		// Turns off the inset and frame so the combo fits the narrow preset grid.
		cmbUserConfig.setUseInset(false);
		cmbUserConfig.setFramed(false);
		cmbUserConfig.setCellsForComponents(0, 1);

		btnUserLoad = (MTButtonChoice) insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		btnUserLoad.setOpaque(false);

		// Confirmation text depends on the preset selected in "dUserMode" at the moment Load is
		// pressed, not when the panel was built.
		btnUserLoad.setBeanConfirmationListener(new BeanConfirmationListener()
		{
			public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
			{

				if (source == btnUserLoad)
				{
					// getValue yields -1 when the parameter is missing or cannot be read as an
					// Integer, so the 0..5 check covers that failure as well as out-of-range
					// presets, and keeps LEX.LOAD_USERS_WARNING_MSG from being indexed out of
					// bounds. This int x shadows the preset panel x of the enclosing method.
					int x = getValue("dUserMode");
					if (x >= 0 && x <= 5)
						return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
				}

				return null;
			}
		});

		MTButtonChoice btnUserSave = (MTButtonChoice) insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		btnUserSave.setOpaque(false);
	}

	/**
	 * Returns the parameter's Integer value, or -1 when the proxy has no such parameter, the value
	 * is null, the value is not an Integer, or the lookup throws. The exception is swallowed, so
	 * callers cannot tell these cases apart.
	 */
	private int getValue(String key)
	{
		try
		{
			MTParameter param = (MTParameter) proxy.getParameter(key);
			if (param == null)
				return -1;

			// A null value fails here with a NullPointerException and a non-Integer value fails
			// with a ClassCastException. Both are caught below and reported as -1.
			return (Integer) param.getValue();
		} catch(Exception eX)
		{
		}

		return -1;
	}

	/**
	 * tabName is never assigned in this class. A subclass must create it before any tab is
	 * selected, or this call throws a NullPointerException.
	 */
	protected void tabSelected(MultiMenuCollapsablePanel.Toggle t)
	{
		tabName.setText(t.getText());
	}

	/**
	 * Stores the caller's array as given and does not copy it. Index 0 is the first channel and
	 * must be non-null for the channel rows to appear; index 1 is null for a single-channel
	 * module. Call this before initComponents, because the status and output panels index into it.
	 */
	protected void setChannelText(String[] channel)
	{
		channelText = channel;
	}

	/**
	 * Assumes channelText is non-null and has at least two elements; otherwise it throws.
	 */
	private boolean isDualChannel()
	{
		return channelText[1] != null;
	}

	/**
	 * Assumes channelText itself is non-null; only the first entry is tested.
	 */
	private boolean isChannelInit()
	{
		return channelText[0] != null;
	}
}
