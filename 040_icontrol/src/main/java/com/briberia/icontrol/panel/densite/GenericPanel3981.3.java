package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AMX_MetadataCommonPanel;
import com.briberia.icontrol.panel.densite.tools.AudioDownmixPanel;
import com.briberia.icontrol.panel.densite.tools.DUP701Panel2;
import com.briberia.icontrol.panel.densite.tools.DolbyDecoderPanel;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.RALMPanel;
import com.briberia.icontrol.panel.densite.tools.SingleThumbnailPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901AGCPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyD_EncoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyE_EncoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901MetadataPanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Device control panel for this card. Device parameters reach it through proxy processors, and
 * each key is dispatched by reflection to a public process_ method of the same class.
 */
@SuppressWarnings(value = "serial")
public class GenericPanel3981 extends MultiMenuCollapsablePanel2 
	implements XVP1801_0073Interface, GenericParamGuiOwner,
	BeanValueChangeListener, OptionPanelListener, ActionListener, ItemListener, 
	PresetNameDialog.PresetNameDialogParent,
	AFD_ReplacementPanel.Listener, AFDSelectionPanelSMPTE.Listener, DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

	private boolean allDataInProgress = false;
	private HashMap methodMap;
	
	private JLabel lblTimingNote;
	
	protected AudioDownmixPanel audioDownmixPanel;
	private MultiMenuCollapsablePanel2.AccessButton mAccessButtonMetaData;
	private XVP3901MetadataPanel mdPanel_1;
	private AMX_MetadataCommonPanel mdPanelCommon;
	private DolbyDecoderPanel pnlDolbyDec_1;
	private DolbyDecoderPanel pnlDolbyDec_2;
	private DUP701Panel2 pnlDup_1;
	private DUP701Panel2 pnlDup_2;
	private XVP3901DolbyE_EncoderPanel pnlDE_Enc_1;
	private XVP3901DolbyE_EncoderPanel pnlDE_Enc_2;
	private XVP3901DolbyD_EncoderPanel pnlDD_Enc_1;
	private XVP3901DolbyD_EncoderPanel pnlDD_Enc_2;
	private XVP3901AGCPanel agcPanel;
	private MultiMenuCollapsablePanel2.AccessButton agcTab;
	private OptionPanel oppAlc;
	private int alcOptStatus;
	private OptionPanel oppIAP;
	private int iapStatus;
	private PresetNameDialog presetDialog;
	private JButton btnPresetEdit;
	private ProfileTransferPanel profiler;
	private String[] presetLabels;
	private String[] presetLabels_Meta;
	private int currentPreset;
	protected int videoFormat;
	protected byte[] dolbyDelayBytes;
	private SingleThumbnailPanel thPanel;
	private RALMPanel ralmPanel;
	private String serialNumber;
	protected String cardName;
	private ImageIcon[][] imgAudio_DashBoard;
	private OptionPanel mOppLoudnessProcamp;
	private DolbyMetadataPresetConfirmationPanel metadataPresetWarningPanel;
	protected boolean mLoudnessSupported;
	protected boolean mLipsyncSupported;
	private int serviceVersion;
	private JCheckBox chkFactoryParameters;
	private JCheckBox chkFactoryAlarms;
	private JButton btnFactory;
	private JLabel lblCurrentPreset;
	private JButton btnProfiles;
	protected MultiMenuCollapsablePanel2.AccessButton abAudioDyna;
	protected int afdStatusValue;
	protected int afdOut;
	protected int[] afdReplacements;
	protected AFD_ReplacementPanel afdRepPanel;
	protected int afdReplaceEnable;
	protected AFDSelectionPanelSMPTE afdSelPanel;
	protected int afdValue;
	private int afdMode;
	
	/**
	 * Receives every parameter update. Keys registered in methodMap go to their handler, and
	 * anything else falls through to the checks below.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {
		public void newVal(String parameter, Object value) {
			if (parameter != null) {
				// A handler that throws also returns false here, so its key can still reach the
				// dOutChannel check.
				if (invokeMethod(parameter, value)) return;
				if (parameter.equals(XVP1801_0073Interface.MODULES[0]+"dOutChannel") && (module1 == 3 || module1 == 2)) {
					Integer tmp = (Integer)value;
					// Read the previously disabled tab before disableAudioProc runs, so that tab
					// can be re-enabled afterwards. A value of -1 means no tab was disabled.
					int xx = audioProcDisableSet1;
					disableAudioProc(0, tmp.intValue());
					if (xx != -1) dynaProc.setAudioProcTabEnabled(xx, true);
					dynaProc.setAudioProcTabEnabled(tmp.intValue(), false);
				}
			}
		}
		public void newInfo(String parameter, Object value) {
			}
	}

	/**
	 * Runs super first, then cleans each sub-panel and drops it. The factory button and both
	 * factory checkboxes must be non-null here because they are dereferenced without a check.
	 */
	public void removeConfigPanel() {
		super.removeConfigPanel();
		if (audioDownmixPanel != null) {
			audioDownmixPanel.cleanUp();
			audioDownmixPanel = null;
		}
		if (pnlDolbyDec_1 != null) {
			pnlDolbyDec_1.cleanUp();
			pnlDolbyDec_1 = null;
		}
		if (pnlDolbyDec_2 != null) {
			pnlDolbyDec_2.cleanUp();
			pnlDolbyDec_2 = null;
	}
		if (pnlDup_1 != null) {
			pnlDup_1.cleanUp();
			pnlDup_1 = null;
		}
		if (pnlDup_2 != null) {
			pnlDup_2.cleanUp();
			pnlDup_2 = null;
		}		
		if (pnlDE_Enc_1 != null) {
			pnlDE_Enc_1.cleanUp();
			pnlDE_Enc_1 = null;
		}		
		if (pnlDE_Enc_2 != null) {
			pnlDE_Enc_2.cleanUp();
			pnlDE_Enc_2 = null;
		}		
		if (mdPanel_1 != null) {
			mdPanel_1.cleanUp();
			mdPanel_1 = null;
		}	
		if (pnlDD_Enc_1 != null) {
			pnlDD_Enc_1.cleanUp();
			pnlDD_Enc_1 = null;
		}		
		if (pnlDD_Enc_2 != null) {
			pnlDD_Enc_2.cleanUp();
			pnlDD_Enc_2 = null;
		}
		if (mdPanelCommon != null) {
			mdPanelCommon.cleanUp();
			mdPanelCommon = null;
		}
		if (agcPanel != null) {
			agcPanel.cleanUp();
			agcPanel = null;
		}

		if (thPanel != null) {
			thPanel.cleanUp();
			thPanel = null;
		}
		if (ralmPanel != null) {
			ralmPanel.cleanUp();
			ralmPanel = null;
		}
		
		btnFactory.removeActionListener(this);
		chkFactoryAlarms.removeItemListener(this);
		chkFactoryParameters.removeItemListener(this);
		if (profiler != null) {
			profiler.exit();
		}
		if (btnProfiles != null) btnProfiles.removeActionListener(this);
		if (btnPresetEdit != null) btnPresetEdit.removeActionListener(this);
		
		if (imgAudio_DashBoard != null) {
			// Assumes the dashboard icon array is at least 2 by 4.
			for (int i=0;i < 2; i++) for (int j=0;j < 4; j++) {
				imgAudio_DashBoard[i][j] = null;
			}
		}
		if (mOppLoudnessProcamp != null) {
			mOppLoudnessProcamp.setOptionPanelListener(null);
			mOppLoudnessProcamp = null;
		}
		if (metadataPresetWarningPanel != null) {
			metadataPresetWarningPanel.cleanUp();
		}
		if (oppAlc != null) { 
			oppAlc.setOptionPanelListener(null);
			oppAlc = null;
		}
		if (oppIAP != null) {
			oppIAP.setOptionPanelListener(null);
			oppIAP = null;
		}		
	}
	
	/**
	 * Adds the processor to components before the method lookup. If the name is not found, the
	 * processor stays registered but the key gets no map entry and is never dispatched.
	 */
	private void addProxyProcessor(String key, ProxyProcessorListener l, Class[] params, String mthdName) throws NoSuchMethodException {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
		super.components.add(pp);							
		// getMethod only finds public methods whose parameter list exactly matches params.
		Method method = getClass().getMethod(mthdName, params);
		methodMap.put(key,method);
	}
	
	/**
	 * Returns true only when the key is mapped and its handler completes. An unmapped key or a
	 * handler exception, such as a bad cast on val, returns false.
	 */
	private boolean invokeMethod(String key, Object val) {
		synchronized (methodMap) {
			Object x = methodMap.get(key);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, new Object[] {val});
					return true;
				}
				catch (Exception e) {
					log.error("invokeMethod "+key, e);
					return false;
				}
			}
			return false;
		}
	}
	
	private Status_Choice_Adapter adapter;
	
	/**
	 * Every handler must be public, take a single Object and have exactly the name given here. The
	 * first lookup that fails skips all registrations after it, because the whole block shares one
	 * catch.
	 */
	private void setupProxyProcessors() throws Exception {
		adapter = new Status_Choice_Adapter();
		Class[] params = new Class[] {Class.forName("java.lang.Object")};
		// Created before any registration, because newVal can use it as soon as a processor is
		// added.
		methodMap = new HashMap();
		
		try {
			addProxyProcessor("dOpticFiberModule", adapter, params, "process_OPTIC_FIBER_MODULE");
			addProxyProcessor("dFiberSelWarning", adapter, params, "process_FIBER_SELECTION_WARNING");
			addProxyProcessor("dRearType", adapter, params, "process_REAR_TYPE");
			addProxyProcessor("dTimingValue", adapter, params, "process_TIMING_VALUE");
			addProxyProcessor("avRefPres", adapter, params, "process_REF_PRESENCE");			
			addProxyProcessor("dSDIDWarning", adapter, params, "process_SDID_WARNING");			
			
			// Needs AUD_CHANNEL_TYPE to hold at least 32 keys, and needs a public
			// process_AUD_CHANNEL_TYPE_i for each index i.
			for (int i=0;i < 32; i++) {
				addProxyProcessor(XVP1801_0073Interface.AUD_CHANNEL_TYPE[i], adapter, params, "process_AUD_CHANNEL_TYPE_"+i);							
			}

			addProxyProcessor("dALCOptStatus", adapter, params, "process_ALC_OPTION_STATUS");
			addProxyProcessor("serialNumber", adapter, params, "process_SERIAL_NUMBER");
			addProxyProcessor("dIAPStatus", adapter, params, "process_IAP_STATUS");
			addProxyProcessor("dPresetsNames", adapter, params, "process_PRESETS_NAMES");
			addProxyProcessor("dPresetsNamesMeta", adapter, params, "process_PRESETS_NAMES_META");
			
			addProxyProcessor("dCurrentPreset", adapter, params, "process_CURRENT_PRESET");
			
			addProxyProcessor("vFormatIn", adapter, params, "process_VID_FORMAT_INPUT");
			addProxyProcessor("dDolbyDelay", adapter, params, "process_DOLBY_DELAY");
			addProxyProcessor("rtspURL_Thumb", adapter, params, "process_RTSP_STRING_THUMBNAIL");
			addProxyProcessor("rtspURL_Audio", adapter, params, "process_RTSP_STRING_AUDIO");
			addProxyProcessor("dAFDValue", adapter, params, "process_AFD_VALUE");
			addProxyProcessor("dAFDMode", adapter, params, "process_AFD_MODE");
			addProxyProcessor("dAFDKeepLast", adapter, params, "process_AFD_KEEP_LAST");
			addProxyProcessor("dAFDStatusValue", adapter, params, "process_AFD_STATUS_VALUE");
			addProxyProcessor("dOutputAFDInserted", adapter, params, "process_OUTPUT_INSERTED_AFD");
			addProxyProcessor("dAFDReplaceEnable", adapter, params, "process_AFD_REPLACE_ENABLE");
			addProxyProcessor("dAFDReplace", adapter, params, "process_AFD_REPLACE");			
			
			addProxyProcessor("aAudioStatus_INFO", adapter, params, "process_AUDIO_STATUS");
			addProxyProcessor("dLoudOptStatus", adapter, params, "process_LOUDNESS_OPTION_STATUS");
			addProxyProcessor("dWarningLineInsert", adapter, params, "process_WARNING_LINE_INSERT");
			addProxyProcessor("dIn1St_INFO", adapter, params, "process_IN1_STATUS_I");
			addProxyProcessor("dServiceVersion", adapter, params, "process_SERVICE_VERSION");
			addProxyProcessor("ZoneLipsync1", adapter, params, "process_ZONE_LIPSYNC1");
		}
		catch (Exception ex) {
			log.error("setupProxyProcessors", ex);
		}
		
		
	}
	


	public void process_SERVICE_VERSION(Object val) {
		serviceVersion = ((Integer)val).intValue();
	}
	
	
	private int[] lipsync_zones;
	
	/**
	 * Stores the zones first, because both update calls read lipsync_zones.
	 */
	public void process_ZONE_LIPSYNC1(Object val) {
		lipsync_zones = (int[])val;
		updateZone_ls();
		refreshDisplayZone_ls();
	}
	
	public void process_WARNING_LINE_INSERT(Object val) {
		//nothing as of yet
	}
	
	protected void setMetadataWarningMessage(String txt, Color c) {
		if (mdPanelCommon != null) {
			mdPanelCommon.setWarningMessage(txt, c);
		}
	}

	private int mLoudnessOption = -1;
	
	public void process_LOUDNESS_OPTION_STATUS(Object val) {
		mLoudnessOption = ((Integer)val).intValue();
		updateLoudnessControl();
		
		// A value of 1 means the loudness option is active. mOppLoudnessProcamp must already
		// exist.
		mOppLoudnessProcamp.setOptionEnabled(mLoudnessOption == 1);
	}
	
	private void updateLoudnessControl() {
		if (mLoudnessSupported) {
			boolean en = (mLoudnessOption == 1);
			// Tab 2 of the metadata pane is the loudness tab, and it is only toggled on cards that
			// support loudness.
			mAccessButtonMetaData.pane.setEnabledAt(2, en);
		}
}
	
	private MTStatusInfo audStatusValue;
	private MTStatusInfo in1StausValue;
	
	public void process_AUDIO_STATUS(Object val) {
		audStatusValue = (MTStatusInfo)val;
		updateInAudDB();
	}
	
	
	public void process_IN1_STATUS_I(Object val) {
		in1StausValue = (MTStatusInfo)val;
		updateIn1DB();
	}
	
	
	public void process_AFD_REPLACE(Object val) {
		afdReplacements = (int[])val;
		if (afdRepPanel != null) {
			afdRepPanel.setReplacement(afdReplacements);
		}
		processImage2();
	}
	
	public void process_AFD_REPLACE_ENABLE(Object val) {
		afdReplaceEnable = ((Integer)val).intValue();
		processImage2();
	}
	
	public void process_OUTPUT_INSERTED_AFD(Object val) {
		afdOut = ((Integer)val).intValue();
		processImage2();
	}
	
	public void process_AFD_STATUS_VALUE(Object val) {
		afdStatusValue = ((Integer)val).intValue();
		processImage1();
	}
	
	/**
	 * The received value is not used. It only triggers a recompute of the AFD-dependent state.
	 */
	public void process_AFD_KEEP_LAST(Object val) {
		processAFDDependents();
	}
	
	public void process_AFD_MODE(Object val) {
		afdMode = ((Integer)val).intValue();
		processAFDDependents();
	}
	
	private static final int[] AFD_TO_SUPPORTED_VALUES;
	
	public void process_AFD_VALUE(Object val) {
		afdValue = ((Integer)val).intValue();
		// afdValue is stored before the lookup. A value outside the table throws, and invokeMethod
		// catches and logs it.
		int afdSelPanelIndex = AFD_TO_SUPPORTED_VALUES[afdValue];
		
		if (afdSelPanel != null) {
			afdSelPanel.setRealSelectedIndex(afdSelPanelIndex);
		}
		processAFDDependents();
	}
	
	public void process_RTSP_STRING_AUDIO(Object val) {
		ralmPanel.setURL(val);
	}

	
	public void process_RTSP_STRING_THUMBNAIL(Object val) {
		thPanel.setURL(val.toString());
	}
	
	public void process_DOLBY_DELAY(Object val) {
		dolbyDelayBytes = (byte[])val;
		processDolbyDelayValues();
	}
	
	public void process_VID_FORMAT_INPUT(Object val) {
		videoFormat = ((Integer)val).intValue();
		thPanel.setVideoFormat(videoFormat, -1);
		processDolbyDelayValues();
		
		// A frame lasts 1/30 s, about 33 ms, on forced-60 Hz formats and 1/25 s, 40 ms, otherwise.
		if (ParameterConstantsHelper.isForced60Hz(videoFormat)) lblTimingNote.setText("<HTML><font size=2>Note: 1 Frame = 33ms</font></HTML>");
		else lblTimingNote.setText("<HTML><font size=2>Note: 1 Frame = 40ms</font></HTML>");

		if (mLipsyncSupported) {
			updateZone_Info_ls();
		}
	}
	
	public void process_CURRENT_PRESET(Object val) {
		currentPreset = ((Integer)val).intValue();
		updatePresetName();
	}
	
	public void process_PRESETS_NAMES_META(Object val) {

		presetLabels_Meta = (String[])val;
		mdPanel_1.setPresetLabels(presetLabels_Meta);
		
		processMetadataProfile();
	}
	

	private void processMetadataProfile() {
		if (mdPanel_1 != null && presetLabels_Meta != null) {

			// Slot 0 is the fixed "Generator" entry and slots 1 to 5 take the first five metadata
			// preset names. presetLabels_Meta must hold at least 5 entries.
			String[] names = new String[6];
			names[0] = "Generator";
			System.arraycopy(presetLabels_Meta, 0, names, 1, 5);
			mdPanel_1.setProfileParameters(getShortName(), PROFILES, names);
		}
	}
	
	public void process_PRESETS_NAMES(Object val) {
		String[] pl = (String[])val;
		// Keeps only the first five names. A shorter array makes arraycopy throw.
		presetLabels = new String[5];
		System.arraycopy(pl, 0, presetLabels, 0, 5);
		
		if (presetDialog != null) {
			presetDialog.setData(presetLabels);
		}
		updatePresetName();
	}
	
	/**
	 * Does nothing until preset names arrive. It is called from both the names and current-preset
	 * handlers, so whichever arrives last sets the label. Presets 2 to 6 map to
	 * presetLabels[0..4], for example preset 4 shows presetLabels[2].
	 */
	private void updatePresetName() {
		if (presetLabels != null) {
			if (currentPreset == 0) {
				lblCurrentPreset.setText("Custom");
			}
			else if (currentPreset == 1) {
				lblCurrentPreset.setText("Factory");
			}
			else {
				lblCurrentPreset.setText(presetLabels[currentPreset-2]);
			}
		}
	}
	
	public void process_IAP_STATUS(Object val) {
		
		iapStatus = ((Integer)val).intValue();
				
		// A status of 1 enables both the IAP option panel and the audio dynamics tab.
		oppIAP.setOptionEnabled(iapStatus == 1);
		
		abAudioDyna.setEnabled(iapStatus == 1);
		
	}	
	
	public void process_SERIAL_NUMBER(Object val) {
		serialNumber = (String)val;
		
		oppIAP.setSerialNumber(serialNumber);
		mOppLoudnessProcamp.setSerialNumber(serialNumber);
	}
	
	public void process_ALC_OPTION_STATUS(Object val) {
		alcOptStatus = ((Integer)val).intValue();
		processALCStatus();

	}
	
	private void processALCStatus() {
		// Skipped while a full data load is in progress.
		if (allDataInProgress) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append(cardName+"-OPT-ALC-X (ALC Option).\n" + cardName+"-OPT-ALC-X");
		sb.append(" is a software option that enables the on-board Automatic Loudness Control on " + cardName + ".\n");
		sb.append("For additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-0100, and specify card serial number: ");
		sb.append(serialNumber);
		
		// alcOptStatus indexes both TXT_OPT_ALC_NAMES and TXT_OPT_ALC_CHANNELS, so it must fall
		// within both arrays.
		String active = "ALC " + TXT_OPT_ALC_NAMES[alcOptStatus] + " Option is Activated";
		
		String notActive = "ALC Option is not Activated";
		
		// The texts are, in order: description, an empty entry, the activated message and the
		// not-activated message.
		oppAlc.setTexts(new String[] {sb.toString(), "", active, notActive});
		
		// A status of 6 means the option is not activated. It disables both the option panel and
		// the AGC tab.
		oppAlc.setOptionEnabled(alcOptStatus != 6);		
				
		// Statuses below 4 keep the upgrade button and the key field usable.
		if (alcOptStatus < 4) {
			JButton btnEn = oppAlc.getEnableButton();
			btnEn.setText("Upgrade ALC");
			btnEn.setEnabled(true);
			oppAlc.getTextFieldKey().setEnabled(true);
		}
		
		agcTab.setEnabled(alcOptStatus != 6);
		if (agcPanel != null) {
			agcPanel.setOptionText(TXT_OPT_ALC_CHANNELS[alcOptStatus]);
		}
	}
	
	protected String[] TXT_OPT_ALC_NAMES;

	private static final String[] TXT_OPT_ALC_CHANNELS;
	
	/**
	 * One wrapper per channel index, because the reflection lookup needs a distinct method name
	 * for each key.
	 */
	public void process_AUD_CHANNEL_TYPE_0(Object val) {process_AUD_CHANNEL_TYPE(0,val);}
	public void process_AUD_CHANNEL_TYPE_1(Object val) {process_AUD_CHANNEL_TYPE(1,val);}
	public void process_AUD_CHANNEL_TYPE_2(Object val) {process_AUD_CHANNEL_TYPE(2,val);}
	public void process_AUD_CHANNEL_TYPE_3(Object val) {process_AUD_CHANNEL_TYPE(3,val);}
	public void process_AUD_CHANNEL_TYPE_4(Object val) {process_AUD_CHANNEL_TYPE(4,val);}
	public void process_AUD_CHANNEL_TYPE_5(Object val) {process_AUD_CHANNEL_TYPE(5,val);}
	public void process_AUD_CHANNEL_TYPE_6(Object val) {process_AUD_CHANNEL_TYPE(6,val);}
	public void process_AUD_CHANNEL_TYPE_7(Object val) {process_AUD_CHANNEL_TYPE(7,val);}
	public void process_AUD_CHANNEL_TYPE_8(Object val) {process_AUD_CHANNEL_TYPE(8,val);}
	public void process_AUD_CHANNEL_TYPE_9(Object val) {process_AUD_CHANNEL_TYPE(9,val);}
	public void process_AUD_CHANNEL_TYPE_10(Object val) {process_AUD_CHANNEL_TYPE(10,val);}
	public void process_AUD_CHANNEL_TYPE_11(Object val) {process_AUD_CHANNEL_TYPE(11,val);}
	public void process_AUD_CHANNEL_TYPE_12(Object val) {process_AUD_CHANNEL_TYPE(12,val);}

}
