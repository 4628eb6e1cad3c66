package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ObjectProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.BlockArtifactModel;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

/**
 * Panel for the HCP1801_0062 card. Firmware major version 2 or later adds the macroblock detection
 * tab, its alarm, and the MBD option toggle.
 */
public class HCP1801_62
	extends MTGenericPanel
	implements 
		HCP1801_0062Interface,
		CollapsablelayoutListener,
		GenericTreePopupMenuListener,
		GenericTreePopupMenuProvider,
		GenericTreeSelectionNodeListener,
		AudioScaleControlParent,
		ActionListener,
		GraphRenderer.MousePointerInfoListener,
		OptionPanelListener
	{

	JTabbedPane tabbedPaneMedia;
	JPanel panelInfo;
	AlarmPanel alarmPanel;
	ChoiceProxyProcessor chProxyProcessorTake;
	ChoiceProxyProcessor chProxyProcessorTake_SLOT;
	/**
	 * True only while notifyAllDataArrived builds the version-dependent UI. It is cleared before
	 * checkMBDAlarmDisplay runs.
	 */
	boolean allDataInProgress;
	private GraphRenderer view;
	private JLabel lblBAIValue;
	private BlockArtifactModel baiModel;
	private int baiEnabled;
	private boolean baiOptEnabled;
	private int serviceVersion;
	private ButtonGroup buttonGroupGeneral;
	private JPanel pnlGeneralToggle;
	private OptionPanel oppMBD;
	private JPanel pnlTake;

	/**
	 * Each processor is added to components under its parameter name. Status, video, audio,
	 * caption and BAI parameters share one adapter. The MBD data and save settings share a
	 * separate MBD_PP adapter.
	 */
	private void setupProxyProcessors() {
		Status_Choice_Adapter adapterStatus = new Status_Choice_Adapter();

		// The two take choices are kept in fields so they stay reachable after setup.
		chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapterStatus);
		components.add(chProxyProcessorTake);

		chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapterStatus);
		components.add(chProxyProcessorTake_SLOT);

		GenericProxyProcessor ppFormat = new GenericProxyProcessor("vFormatIn", adapterStatus);
		components.add(ppFormat);
		ppFormat = new GenericProxyProcessor("vVidFrameRate", adapterStatus);
		components.add(ppFormat);

		GenericProxyProcessor inStatusPP = new GenericProxyProcessor("avStatusIn", adapterStatus);
		components.add(inStatusPP);

		GenericProxyProcessor rtspStringPP = new GenericProxyProcessor("rtspURL_Thumb", adapterStatus);
		components.add(rtspStringPP);

		GenericProxyProcessor thumbFPP = new GenericProxyProcessor("vThumb_F", adapterStatus);
		components.add(thumbFPP);

		GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio", adapterStatus);
		components.add(rtspAlmStringPP);

		GenericProxyProcessor meterPP = new GenericProxyProcessor("vThumb_M", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_1", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_2", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_3", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_4", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_5", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_6", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_7", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_8", adapterStatus);
		components.add(meterPP);

		GenericProxyProcessor ccDataPP = new GenericProxyProcessor("rtspURL_Line21", adapterStatus);
		components.add(ccDataPP);

		GenericProxyProcessor gPP = new GenericProxyProcessor("AFD_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("WSS_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("DOLBY_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("VLI_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("vBAIData", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("vBAIEnabled", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("vBAI_E", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("serialNumber", adapterStatus);
		components.add(gPP);

		//Used for MBD
		gPP = new GenericProxyProcessor("dMBD_Status", adapterStatus);
		components.add(gPP);

		MBD_PP mbdAdapter = new MBD_PP();
		ObjectProxyProcessor opp = new ObjectProxyProcessor("dMbdDataNew", mbdAdapter);
		components.add(opp);

		opp = new ObjectProxyProcessor("dMbdDataReplace", mbdAdapter);
		components.add(opp);

		opp = new ObjectProxyProcessor("dMbdPrefix", mbdAdapter);
		components.add(opp);

		gPP = new GenericProxyProcessor("dMbdSaveDay", mbdAdapter);
		components.add(gPP);

		gPP = new GenericProxyProcessor("dMbdSaveHour", mbdAdapter);
		components.add(gPP);

		gPP = new GenericProxyProcessor("dMbdSaveEnabled", mbdAdapter);
		components.add(gPP);
	}

	/**
	 * The flag is set before the superclass call and cleared only after the try block. A failure
	 * inside the block is logged and the rest of the method still runs, so the tree, alarms and
	 * take panel are updated either way.
	 */
	protected void notifyAllDataArrived() {
		allDataInProgress = true;
		super.notifyAllDataArrived();

		try {
			MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			// Version 1 firmware gets no MBD tab, alarm or option toggle, and baiOptEnabled keeps
			// its default.
			if (fwCard.major >= 2) {
				serviceVersion = 2;

				baiOptEnabled = true;
				Object[] baiDataList = (Object[]) proxy.getParameter("vBAIDataList");

				JPanel pnl = new JPanel();
				buildArtifactPanel(pnl);
				tabbedPaneMedia.addTab("Macroblock detect", pnl);

				// Element 0 of the list is the data table and element 1 is the Integer passed
				// alongside it. Any other shape throws and is logged here.
				baiModel.setDataList((Object[][]) baiDataList[0], (Integer) baiDataList[1]);
				view.setScrolling((baiEnabled == 1), false);
				enableCursorZone();
				setArtifactMode();

				alarmPanel.addMDBAlarm();
				alarmPanel.mdbAlarmPP.processAllData();
				
				tglOption = createToggle("MBD Option");
				buttonGroupGeneral.add(tglOption);
				pnlGeneralToggle.add(tglOption, new MTGridLayoutConstraint(4, 0, 1, 1));

				buildPanelOption();
				
				pnlGeneralToggle.validate();
				pnlGeneralToggle.invalidate();
				tglOption.validate();
				tglOption.invalidate();

			} else {
				serviceVersion = 1;
			}

			// Added after the MBD tab so that Info is always the last tab.
			if (panelInfo != null)
				tabbedPaneMedia.addTab("Info", panelInfo);

		} catch (Exception e) {
			log.error("notifyAllDataArrived", e);
		}

		allDataInProgress = false;
		checkMBDAlarmDisplay();

		tree.selectRow(new int[] { 0, 1 }, 2);

		alarmPanel.refreshVBIStatus();
		updateTreeItem();
		alarmPanel.processLatch();

		updateFrameRateDep();
		
		try{
			// The 'Take' panel is shown only when take access is granted
			MTParameter p = (MTParameter) proxy.getParameter("dTakeAccess");
			// A missing parameter leaves the take panel's visibility unchanged. Any value other
			// than 1 hides it.
			if(p != null)
			    pnlTake.setVisible(((Integer)p.getValue()).intValue() == 1);
		}
		catch(Exception e){
			log.error("notifyAllDataArrived", e);
		}
		
	}

	/**
	 * Only reached from the firmware 2 branch, so oppMBD stays null on version 1 cards.
	 */
	private void buildPanelOption() {
		oppMBD = new OptionPanel(10, 4, "MBD activation", 
					"HCP-1801-MBD (Macroblock Detection Option).\n"+
					"HCP-1801-MBD is a software option that enables the macroblock detection for the HCP-1801\n"+
					"For additional details, please consult our Web site at http://www.vendor.example.\n\n"+			
					"To activate the option on this card, please contact Acme Broadcast Systems Customer " +
					"Service at +1-555-010-0199, and specify card serial number: ",
					"Warning: If you disable the MBD option, you will need to enter the" +
					" license key again to reactivate it."  , "MBD is Activated", "MBD is not Activated");


		oppMBD.setOptionPanelListener(this);
		pnlConfig.add(oppMBD, "GENERAL_OPTION");
					
		// These run only after oppMBD has been created, given this listener and added to
		// pnlConfig.
		processSerialNumber();
		processOption();
	}

	// Nothing to enable for this card
	private void enableCursorZone() {
	}

	private void clearCursorValues() {
		// A null text empties the label.
		lblBAIValue.setText(null);
	}

	private MTDashBoard3 createDashboard() {
		MTDashBoard3 board = new MTDashBoard3();

		int[] categories = new int[] { 6,
			7, 
			66, 
			66,
			66, 
			66, 
			0, 
			0, 
			0 };

		DashItemInfo inVideo = new DashItemInfo("avStatusIn", "avStatusIn_INFO", categories);

		int[] aesIndex = new int[] { 8,
			9, 
			10,
			11, 
			72, 
			73, 
			74, 
			75 };

		// Sized 8 to match aesIndex. AUDIO_INPUT_STATUS_INFO must hold no more than 8 entries, or
		// the loop overruns both arrays.
		DashItemStatus[] inAudio = new DashItemStatus[8];

		for (int i = 0; i < AUDIO_INPUT_STATUS_INFO.length; i++) {
			inAudio[i] = new DashItemStatus(AUDIO_INPUT_STATUS[i], AUDIO_INPUT_STATUS_INFO[i], aesIndex[i]);
		}

		DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

		// Holds 10 items: local config, video input, then the 8 audio statuses copied into slots 2
		// to 9.
		DashItemInterface[] items = new DashItemInterface[10];
		items[0] = lc;
		items[1] = inVideo;
		System.arraycopy(inAudio, 0, items, 2, 8);
		board.setCategories(items);
		components.add(board);

		return board;
	}

	GenericTree tree;
	JComponent pnlConfig;

	JToggleButton tglOption;

}
