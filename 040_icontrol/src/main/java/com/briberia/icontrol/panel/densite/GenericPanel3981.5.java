package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioDynamicProcPanel;
import com.briberia.icontrol.panel.densite.tools.DSP700Panel;
import com.briberia.icontrol.panel.densite.tools.DSP700_JAPanel;
import com.briberia.icontrol.panel.densite.tools.DUP701Panel2;
import com.briberia.icontrol.panel.densite.tools.DolbyDecoderPanel;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGui;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.RALMPanel;
import com.briberia.icontrol.panel.densite.tools.SingleThumbnailPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901AGCPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyD_EncoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyE_EncoderPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenericPanel3981 extends MultiMenuCollapsablePanel2
	implements XVP1801_0073Interface, GenericParamGuiOwner, BeanValueChangeListener,
				OptionPanelListener, ActionListener, ItemListener, PresetNameDialog.PresetNameDialogParent,
				AFD_ReplacementPanel.Listener, AFDSelectionPanelSMPTE.Listener, 
				DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

	private JPanel   pnlDB_Title 				= null;	
	protected JLabel tabName;
	private boolean  allDataInProgress;
	
	private MTCheckBox 	 chkMinDelay;
	private MTSliderH    sliderTimingH;
	private MTSliderH    sliderTimingV;
	private MTSliderH    sliderTimingF;
	private JLabel 		 lblTotalDelay_HD;
	private boolean      refPresence;
	
	protected AccessButton abAudio;
	protected JPanel audSilencePanel;
	protected JPanel pnlAudioDowmix;
	protected JPanel pnlAudioAESInputs;
	protected JPanel pnlAudioStatus;
	protected JPanel pnlAudioProc;
	
	private AccessButton modulesAccessButton;
	private JTextField lblModule1;
	private JTextField lblModule2;
	private JPanel pnlModule1;
	private JPanel pnlModule2;
	
	private DolbyDecoderPanel 			pnlDolbyDec_1, pnlDolbyDec_2;
	private DUP701Panel2      			pnlDup_1, pnlDup_2;
	private DSP700Panel                 pnlDsp_1, pnlDsp_2;
	private DSP700_JAPanel				pnlDspJA_1, pnlDspJA_2;
	private XVP3901DolbyE_EncoderPanel  pnlDE_Enc_1, pnlDE_Enc_2;
	private XVP3901DolbyD_EncoderPanel  pnlDD_Enc_1, pnlDD_Enc_2;
	
	private XVP3901AGCPanel agcPanel;
	private AccessButton agcTab;
	
	private SingleThumbnailPanel thPanel;
	
	private RALMPanel ralmPanel;
	
	private ImageIcon[][] imgAudio_DashBoard 	= null;
	private ImageIcon[][] imgInputStatus_DashBoard 	= null;
	
	private DashItemStatus audStatusDbItem;
	private DashItemStatus in1StatusDbItem;
	private MTStatusInfo audStatusValue;
	private MTStatusInfo in1StausValue;
	
	protected boolean mDolbyModulesSupported;
	
	protected AccessButton abInput;
	protected int module1, module2;
	
	private Status_Choice_Adapter    adapter;

	protected AudioDynamicProcPanel dynaProc;
	protected AccessButton abAudioDyna;
	
	private static final String[] DYNA_PROC_Title;
	private static final String[] DYNA_PROC_Start;
	

	/**
	 * Callers pass the button of the newly selected tab; a null selected text leaves the title and
	 * the tab contents unchanged.
	 */
	protected void tabSelected(AccessButton button) {
		String txt = button.getSelectedText();
		if (txt != null) {
			tabName.setText(txt);
			// The silence panel has a single instance shared by the audio sub-tabs. Adding it to
			// another container takes it out of its previous one, as Swing does. Index 0 is
			// processing, 1 downmix, 2 AES inputs and 3 status.
			if (button == abAudio) {
				// the silence panel is moved into the currently shown audio sub-tab
				if (button.pane.getSelectedIndex() == 0) {
					pnlAudioProc.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				} else if (button.pane.getSelectedIndex() == 1) {
					pnlAudioDowmix.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				} else if (button.pane.getSelectedIndex() == 3) {
					pnlAudioStatus.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));		
				} else if (button.pane.getSelectedIndex() == 2) {
					pnlAudioAESInputs.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
			} else if (button == abAudioDyna) {
				dynaProc.refreshAudioProcessingGraph();
			}
		}
	}	
	
	/**
	 * Skipped while the full data set is loading, since notifyAllDataArrived calls this once
	 * afterwards. The status value is a row index into imgAudio_DashBoard, whose columns hold the
	 * none, OK, warning and error icons. For example, "2" takes row 2.
	 */
	private void updateInAudDB() {
		if ((allDataInProgress) || (audStatusValue.status ==null)
			|| (audStatusValue.status[0].rcpVal == null) || (audStatusDbItem == null)) {
			return;
		}
		
		// A non-numeric value or a row outside the table throws here. It is logged, and the item
		// keeps its previous icons.
		try {
			int icon = Integer.parseInt(audStatusValue.status[0].rcpVal);
			audStatusDbItem.setNone(0, imgAudio_DashBoard[icon][0]);
			audStatusDbItem.setOK(0, imgAudio_DashBoard[icon][1]);
			audStatusDbItem.setWarning(0, imgAudio_DashBoard[icon][2]);
			audStatusDbItem.setError(0, imgAudio_DashBoard[icon][3]);
	
			audStatusDbItem.processAllData();
		}
		catch (Exception ex) {
			log.error("updateInAudDB", ex);
		}
	}
	
	private void updateIn1DB() {
		if (in1StausValue.status != null)
			updateInDB(in1StausValue.status[0].rcpVal, in1StatusDbItem);
	
	}	
	
	/**
	 * Same row-index scheme as updateInAudDB, using imgInputStatus_DashBoard. The
	 * allDataInProgress check here also covers updateIn1DB.
	 */
	private void updateInDB(String value, DashItemStatus dbItem) {
		if ((allDataInProgress) || (value == null) || (dbItem == null)) {
			return;
		}
		
		try {
			int icon = Integer.parseInt(value);
			dbItem.setNone(0, imgInputStatus_DashBoard[icon][0]);
			dbItem.setOK(0, imgInputStatus_DashBoard[icon][1]);
			dbItem.setWarning(0, imgInputStatus_DashBoard[icon][2]);
			dbItem.setError(0, imgInputStatus_DashBoard[icon][3]);

			dbItem.processAllData();
		}
		catch (Exception ex) {
			log.error("updateInDB", ex);
		}
	}
	
	/**
	 * The array index sets each item's place on the dashboard: 0 local config, 1 input 1, 2 test
	 * status, 3 audio, 4 reference, 5 hardware failure.
	 */
	private void setupDB() {
		try {
			MTDashBoard3 db = new MTDashBoard3();		
			DashItemInterface[] dInterfaces = new DashItemInterface[6];
			// This item and the audio status item get their icons at run time from the image
			// tables in updateInDB and updateInAudDB.
			in1StatusDbItem = new DashItemStatus("dIn1St", "dIn1St_INFO", -1);
			dInterfaces[1] = in1StatusDbItem;
			
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			dInterfaces[0] = lc;
			
			DashItemStatus refStatus =  new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);
			dInterfaces[4] = refStatus;
			
			audStatusDbItem = new DashItemStatus("aAudioStatus", "aAudioStatus_INFO", -1);
			dInterfaces[3] = audStatusDbItem;
			
			int[] icons = {25, 26, 23};
			DashItemInfo opMode = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);
			dInterfaces[2] = opMode;
			
			DashItemStatus hmStatus = new DashItemStatus("dHardwareFailure", "dHardwareFailure_INFO", 76);
			dInterfaces[5] = hmStatus;
			
			db.setCategories(dInterfaces);
			pnlDB_Title.add(db, new MTGridLayoutConstraint(0,0,7,1));
			super.components.add(db);
		}
		
		catch (Exception e) {
			log.error("setupDB", e);
		}
	}
	
	/**
	 * GenericParamGuiOwner callbacks ignore the source GUI and use the panel's own insert methods.
	 */
	public JComponent insertItem(GenericParamGui source, JPanel owner,
								String paramId, String paramInfoId, int x, int y, int rowCnt,
								int colCnt, int style) {
		return insertItem(owner, paramId, paramInfoId, x, y, rowCnt, colCnt, style);
	}
	
	public JComponent insertItem_2(GenericParamGui source, JPanel owner,
								String paramId, String paramInfoId, int x, int y, int rowCnt,
								int colCnt, int style) {
		return insertItem_2(owner, paramId, paramInfoId, x, y, rowCnt, colCnt, style);
	}
	
	public boolean isAllDataInProgress() {
		return allDataInProgress;
	}
	
	/**
	 * Returns false here, so only module 1 gets a tab and a panel. Overriding it to true also
	 * builds module 2.
	 */
	protected boolean isSupporting2Modules() {
		return false;
	}
	
	/**
	 * The flag stays true during the superclass load, so the dashboard and total-delay updates
	 * return early on each parameter. The calls after the flag is cleared then run each of them
	 * once with the complete data.
	 */
	protected void notifyAllDataArrived() {
		try {
			allDataInProgress = true;
			super.notifyAllDataArrived();
			allDataInProgress = false;
			
			dynaProc.init(abAudioDyna.panels, DYNA_PROC_Title, DYNA_PROC_Start);
			
			processFactorySelection();
			updateTimingDelayTotal_HD(true);
			
			thPanel.setAllDataReady();
			
			ralmPanel.setAllDataReady();
			
			updateInAudDB();
			updateIn1DB();
		}
		catch (Exception ex) {
			log.error("notifyAllDataArrived", ex);
		}
		
		// This is a separate try block, so a failure in the dashboard or delay refresh above does
		// not stop the module, ALC and test tabs from being built.
		try {
			MTParameter param = (MTParameter) proxy.getParameter("dModuleInstalled1");
			// The module code also indexes MODULE_STR. 0 means no module. An index outside
			// MODULE_STR throws and abandons the rest of this block.
			module1 = ((Integer) param.getValue()).intValue();
			param = (MTParameter) proxy.getParameter("dModuleInstalled2");
			module2 = ((Integer) param.getValue()).intValue();

			
			String mod1Version=null, mod2Version=null;
			param = (MTParameter) proxy.getParameter("dModuleVer1");
			if (param != null) {
				mod1Version = (String) param.getValue();
			}
			param = (MTParameter) proxy.getParameter("dModuleVer2");
			if (param != null) {
				mod2Version = (String) param.getValue();
			}

			boolean is2Modules = isSupporting2Modules();
			
			if (is2Modules) {
				modulesAccessButton = insertButton(7, "Audio Modules",  new String[] {"Module #1: "+ MODULE_STR[module1], "Module #2: "+ MODULE_STR[module2]});
				lblModule2.setText(MODULE_STR[module2]);
			}
			else {
				modulesAccessButton = insertButton(7, "Audio Modules",  new String[] {"Module #1: "+ MODULE_STR[module1]});
			}
			lblModule1.setText(MODULE_STR[module1]);
		
			
			pnlModule1 = modulesAccessButton.panels[0];
			pnlModule1.setLayout(new MTGridLayout(1,1));
			
			if (is2Modules) {
				pnlModule2 = modulesAccessButton.panels[1];
				pnlModule2.setLayout(new MTGridLayout(1,1));
			}
			
			// The label must be built exactly as it was passed to insertButton, or the menu entry
			// is not found.
			modulesAccessButton.setMenuEnable("Module #1: "+ MODULE_STR[module1], (module1 != 0));
			
			if (is2Modules)
				modulesAccessButton.setMenuEnable("Module #2: "+ MODULE_STR[module2], (module2 != 0));
			
			boolean outChannelConfigurable = isOutputChannelConfigurable();
			//first module
			if (module1 !=0) {
				// Code 1 is the Dolby decoder, 2 the Dolby D encoder, 3 the Dolby E encoder, 4
				// DUP701, 5 to 10 DSP700 and 11 to 16 DSP700_JA. Other nonzero codes leave the
				// module tab empty.
				if (module1 == 1) {
					pnlDolbyDec_1 = new DolbyDecoderPanel(this, 0, outChannelConfigurable, false);
					pnlDolbyDec_1.init();
					pnlModule1.add(pnlDolbyDec_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDolbyDec_1.setModuleVersion(mod1Version);
					pnlDolbyDec_1.setMinSupportedModuleVersion("1.2.0.12");
				}
				else if (module1 ==  4) {
					// Stays 0 when the device does not report the parameter.
					int upMaxType = 0;
					param = (MTParameter) proxy.getParameter(MODULES[0] + "dDUP701AutomaxType");
					if (param != null) {
						upMaxType = ((Integer) param.getValue()).intValue();
					}

					pnlDup_1 = new DUP701Panel2(this, 0, outChannelConfigurable);
					// Set before init() so the panel is built with the right type.
					pnlDup_1.setUpMaxType(upMaxType);
					pnlDup_1.init();
					pnlModule1.add(pnlDup_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDup_1.setModuleVersion(mod1Version);
					pnlDup_1.setMinSupportedModuleVersion("1.3.0.0");
				}
				else if (module1 ==  3) {
					pnlDE_Enc_1 = new XVP3901DolbyE_EncoderPanel(this, 0, outChannelConfigurable);
					pnlModule1.add(pnlDE_Enc_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDE_Enc_1.setModuleVersion(mod1Version);
					pnlDE_Enc_1.setMinSupportedModuleVersion("1.1.2.0");
				}
				else if (module1 ==  2) {
					pnlDD_Enc_1 = new XVP3901DolbyD_EncoderPanel(this, 0, outChannelConfigurable);
					pnlModule1.add(pnlDD_Enc_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDD_Enc_1.setModuleVersion(mod1Version);
					pnlDD_Enc_1.setMinSupportedModuleVersion("1.0.2.5");
				} else if ((module1 >= 5 ) && (module1 <= 10)) {
					pnlDsp_1 = new DSP700Panel(this, 0, module1, outChannelConfigurable);
					pnlDsp_1.setShow5_2_withNoDUP(false);
					pnlDsp_1.setMetadataSourceSupported(true);
					pnlDsp_1.init();
					pnlModule1.add(pnlDsp_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDsp_1.setModuleVersion(mod1Version);
					pnlDsp_1.setMinSupportedModuleVersion("1.0.0.0");
				} else if ((module1 >= 11) && (module1 <= 16)) {
					pnlDspJA_1 = new DSP700_JAPanel(this, 0, module1, outChannelConfigurable);
					pnlDspJA_1.setUseS_atCH5(true);
					pnlDspJA_1.init();
					pnlModule1.add(pnlDspJA_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDspJA_1.setModuleVersion(mod1Version);
					pnlDspJA_1.setMinSupportedModuleVersion("1.5.0.0");
				} 
			}
			//second  module
			if (is2Modules && module2 != 0) {
				// Second-module panels always get output channels configurable (true), whatever
				// isOutputChannelConfigurable returns.
				if (module2 == 1) {
					pnlDolbyDec_2 = new DolbyDecoderPanel(this, 1, true, false);
					pnlDolbyDec_2.init();
					pnlModule2.add(pnlDolbyDec_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDolbyDec_2.setModuleVersion(mod2Version);
					pnlDolbyDec_2.setMinSupportedModuleVersion("1.2.0.12");
				}
				else if (module2 ==  4) {
					int upMaxType = 0;
					param = (MTParameter) proxy.getParameter(MODULES[1] + "dDUP701AutomaxType");
					if (param != null) {
						upMaxType = ((Integer) param.getValue()).intValue();
					}
					pnlDup_2 = new DUP701Panel2(this, 1, true);
					pnlDup_2.setUpMaxType(upMaxType);
					pnlDup_2.init();
					pnlModule2.add(pnlDup_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDup_2.setModuleVersion(mod2Version);
					pnlDup_2.setMinSupportedModuleVersion("1.3.0.0");
				}
				else if (module2 ==  3) {
					pnlDE_Enc_2 = new XVP3901DolbyE_EncoderPanel(this, 1, true);
					pnlModule2.add(pnlDE_Enc_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDE_Enc_2.setModuleVersion(mod2Version);
					pnlDE_Enc_2.setMinSupportedModuleVersion("1.1.2.0");
				}
				else if (module2 ==  2) {
					pnlDD_Enc_2 = new XVP3901DolbyD_EncoderPanel(this, 1, true);
					pnlModule2.add(pnlDD_Enc_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDD_Enc_2.setModuleVersion(mod2Version);
					pnlDD_Enc_2.setMinSupportedModuleVersion("1.0.2.5");
				} else if ((module2 >= 5 ) && (module2 <= 10)) {
					pnlDsp_2 = new DSP700Panel(this, 1, module2, true);
					pnlDsp_2.setShow5_2_withNoDUP(false);
					pnlDsp_2.init();
					pnlModule2.add(pnlDsp_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDsp_2.setModuleVersion(mod2Version);
					pnlDsp_2.setMinSupportedModuleVersion("1.0.0.0");
				} else if ((module2 >= 11) && (module2 <= 16)) {
					pnlDspJA_2 = new DSP700_JAPanel(this, 1, module2, true);
					pnlDspJA_2.setUseS_atCH5(true);
					pnlDspJA_2.init();
					pnlModule2.add(pnlDspJA_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDspJA_2.setModuleVersion(mod2Version);
					pnlDspJA_2.setMinSupportedModuleVersion("1.5.0.0");
				}
			}

			
			tabsPanel.validate();
			tabsPanel.invalidate();
			
			agcTab = insertButton(5, "Miranda ALC", null);
			agcPanel = new XVP3901AGCPanel(this);
			JPanel pnl = agcTab.panels[0];
			pnl.setLayout(new MTGridLayout(1,1));
			pnl.add(agcPanel, new MTGridLayoutConstraint(0,0,1,1));
			pnl.validate();
			pnl.invalidate();
			processALCStatus();
			
			// panel Test
			buildTestPanel();
			
			tabsPanel.validate();
			tabsPanel.invalidate();
			
			// Refreshes the title and places the silence panel now that all tabs exist.
			tabSelected(buttons[0]);
			
			// The modules tab is built regardless of support and only disabled afterwards, so
			// modulesAccessButton is never null here.
			if (!mDolbyModulesSupported) {
				modulesAccessButton.setEnabled(false);
			}
			
			if (isRearWithRelay()) {
				MTCheckBox chBox = (MTCheckBox) insertItem_2(abInput.panels[0], "dBypassRealy", "dBypassRealy_INFO", 6, 0, 4, 5, 2);
				try {
					chBox.setFramed(false);
				} catch (PropertyVetoException e) {
					log.error("notifyAllDataArrived", e);
				}
				abInput.panels[0].validate();
				abInput.panels[0].invalidate();
			}
			
			// encoder modules follow the output channel parameter of the first module
			if ((module1 == 3) || (module1 == 2)) {
				String key = MODULES[0]+"dOutChannel";
				GenericProxyProcessor pp = new GenericProxyProcessor(key, adapter);
				pp.setProxy(getProxy());
				beansCloned.put(key, pp);
				pp.processUpdate(key);
			}
		}
		catch (Exception ex) {
			log.error("notifyAllDataArrived", ex);
		}
		
	}
	
	/**
	 * Default for module 1 only; module 2 panels ignore it.
	 */
	protected boolean isOutputChannelConfigurable() {
		return true;
	}
	
	protected boolean isRearWithRelay() {
		return false;
	}
	
	public void valueChanged(ValueGetSupported source, int type) {
		// Only the min-delay checkbox can change the freeze tab state, so slider moves skip that
		// refresh.
		if ((source == sliderTimingH) || (source == sliderTimingV) || (source == sliderTimingF) || (source == chkMinDelay)) {
			updateTimingDelayTotal_HD(source == chkMinDelay);
		}
	}
	
	
	/**
	 * Does nothing while the full data set is loading. notifyAllDataArrived calls it with true
	 * afterwards.
	 */
	private void updateTimingDelayTotal_HD(boolean updateFreeze) {
		if (allDataInProgress) {
			return;
		}
		String totalDelay = getTotalDelay(sliderTimingV.getStringValue(), sliderTimingH.getStringValue(),
				sliderTimingF.getStringValue(), chkMinDelay.getIntValue(), refPresence);
		lblTotalDelay_HD.setText(totalDelay);
		
		if (updateFreeze)
			refreshFreezeTabState();
	}
	
	
	/**
	 * pDelay means text already precedes, so the first positive term gets "plus". Frames and lines
	 * end with a space; the horizontal term does not. All zeros append nothing. For example, fr=2,
	 * vt=-3, ht=1.5, pDelay=false gives "2 frames minus 3 lines plus 1.5 " followed by the unit
	 * from LEX.GenericUnits[2].
	 */
	private void constructTotalDelay(int fr, int vt, double ht, boolean pDelay, StringBuffer showText) {
		if (fr != 0) {
			if (pDelay) {
				showText.append("plus ");
			}
			showText.append(fr).append(" frame");
			if (fr > 1) {
				showText.append("s");
			}
			showText.append(" ");
		}
		
		if (vt != 0) {
			if (vt < 0) {
				showText.append("minus ").append(-vt).append(" line");
			}
			else {
				if (pDelay || fr > 0) {
					showText.append("plus ");
				}
				showText.append(vt).append(" line");
			}
			// Plural is decided on the magnitude, so -1 reads "line" and -2 reads "lines".
			if (Math.abs(vt) > 1) {
				showText.append("s");
			}
			showText.append(" ");
		}
		
		if (ht != 0) {
			if (ht < 0) {
				showText.append("minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
			}
			else {
				if (pDelay || fr > 0 || vt > 0) {
					showText.append("plus ");
				}
				showText.append(ht).append(" ").append(LEX.GenericUnits[2]);
			}
		}
		
	}
	
}
