package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class XVP3901_102 extends MultiMenuCollapsablePanel implements
		XVP1801_0073Interface, ActionListener, OptionPanelListener,
		AudioScaleControlParent, DoubleRangeControlledListener,
		BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient,
		AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener {
	
	/**
	 * Indexed by the audio type status code 0 to 4, the same code as PCM_STR, so the two arrays
	 * must stay the same length and in the same order.
	 */
	private static final Color[] PCM_COLOR = {
            MTBeanConstants.PCM_NA, /* N/A */
            MTBeanConstants.PCM_PCM_COLOR, /* PCM */
            MTBeanConstants.PCM_NPCM_COLOR, /* NPCM */
            MTBeanConstants.PCM_DOLBYE_COLOR, /* DolbyE */
            MTBeanConstants.PCM_AC3_COLOR /* AC3 */
    };
	private static final String[] PCM_STR = {
		"N/A",
		"PCM",
		"NPCM",
		"DolbyE",
		"AC3"
	};
    public static final String[] CH_PAIRS;
	public static final String[] CH_PAIRS2;
    public static final String[] CH_FIX_DLY;
    
    private PcmChannelStatus[] pcmLabels;
    private JPanel[] audioTabs;
    private JPanel  pnDnMix,
                    pnlAudioProcStatus;
    private JTabbedPane audioPaneMixerTab;
    private JTabbedPane audioPaneMixerTab_SD;
    private JTabbedPane audioPaneMixerTab_AES;
	
    private int[] pcmValues;

    private void setupAudioProcPanel() throws Exception {
		JPanel audio_tab;
		int i;
		MTComboBox cmb;
		MTAESDetected aesD;
		JTabbedPane audioPane;
		JPanel pnlConfig, pnlDownmixControls, pnlDownmixShuffler, pnlMixOut;

		audio_tab = insertTab(4, "Audio Processing",
				12, 4);
		
		// Group presence comes first, then only the first four discrete AES entries, then the
		// first 16 silence keys.
		aesD = (MTAESDetected) insertAESDetected(audio_tab, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0, 0, 1, 2);
		useAllColorInMTAESDetected(aesD);
		String[] aes2 = new String[4];
		System.arraycopy(AUD_PRESENCE_AES, 0, aes2, 0, 4);
		String[] aesI2 = new String[4];
		System.arraycopy(AUD_PRESENCE_AES_INFO, 0, aesI2, 0, 4);
		aesD = (MTAESDetected) insertAESDetected(audio_tab, aes2, aesI2, "Discrete AES Detected", 0, 2, 1, 2);
		useAllColorInMTAESDetected(aesD);
		
		String[] AUD_SILENCE = new String[16];
		String[] AUD_SILENCE_I = new String[16];
		System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, 16);
		aesD = (MTAESDetected) insertAESDetected(audio_tab, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 1, 0, 1, 4);
		useAllColorInMTAESDetected(aesD);		

		audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPane.setFont(MTBeanConstants.fnt10);
		audio_tab.add(audioPane, new MTGridLayoutConstraint(2, 0, 10, 4));

		// Four tabs of four channels cover channels 0 to 15; fillAudioLevelPanel,
		// fillAudioDelayPanel and fillAudioConfigPanel all expect a pair index in 0 to 3.
		JPanel[] audioProcTabs = new JPanel[4];
		for (i = 0; i < 4; i++) {
			audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

			JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1,
					1));

			JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
			JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
			JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);

			fillAudioLevelPanel(pnlAudioLevels, i);
			fillAudioDelayPanel(pnlAudioDelay, i);
			fillAudioConfigPanel(pnlAudioConfig, i);

		}

		pnlConfig = createTab(audioPane, "Config", 18, 10);
		JPanel pnlConf = createGroupPane(pnlConfig, "Audio Proc Input Selection", 2, 3,
                        1, 2, 4, 6);
				
		JLabel lbl1 = new JLabel(" Channels 1-8");
        lbl1.setFont(MTBeanConstants.fnt10);
		pnlConf.add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		JLabel lbl2 = new JLabel(" Embedded CH 1-8");
        lbl2.setFont(MTBeanConstants.fnt10);
        lbl2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlConf.add(lbl2, new MTGridLayoutConstraint(0, 1, 1, 2));
		
		cmb = (MTComboBox) insertItem(pnlConf, "aIODemux", "aIODemux_INFO", 1, 0,
		1, 3, 7);
		cmb.setCellsForComponents(1, 2);
		cmb.setFramed(false);
		
		pnDnMix = createTab(audioPane, "Downmix", 20, 8);
		pnlDownmixControls = createGroupPane(pnDnMix, "Downmix", 6, 1, 0, 4, 12, 4);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixMode", "dDnMixMode_INFO", 0, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixLvl", "dDnMixLvl_INFO", 1, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixCenter", "dDnMixCenter_INFO", 2, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixSurround", "dDnMixSurround_INFO", 3, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixLFE", "dDnMixLFE_INFO", 4, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 5, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		
		// Only the last combo, dDnMixNormLevel, gets this cell split; the others keep the default.
		cmb.setCellsForComponents(2, 1);
		
		pnlDownmixShuffler = createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 4);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLs", "dDnMixInLs_INFO", 4, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInRs", "dDnMixInRs_INFO", 5, 0,
						1, 1, 7);
		cmb.setFramed(false);
		
		pnlMixOut = createGroupPane(pnDnMix, "Output Channels", 1, 1, 12, 0, 3, 4);
		cmb = (MTComboBox) insertItem(pnlMixOut, "dDnMixOutCH", "dDnMixOutCH_INFO", 0, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		
		pnlAudioProcStatus = createTab(audioPane, "Status", 10, 8);
		fillPcmPanel(pnlAudioProcStatus);
		
        createGBand();
	}

	private void fillAudioLevelPanel(JPanel pnl, int pair) {
		MTAES aes;
		MTCheckBox chkBox;
		// pair runs 0 to 3. p4 picks its four channels and p2 its two sub-pairs; for pair 2 that
		// is channels 8 to 11 and CH_PAIRS2[4] and CH_PAIRS2[5].
		int p4 = pair * 4;
		int p2 = pair * 2;

		aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4],
				AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4],
				AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1],
				AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1],
				AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2],
				AUDIO_LOCK_KEYS_I[p2], null, null, null, null, 0, 0, 3, 4);

		// Each phase checkbox sits inside the layout panel of its slider, and is also added to
		// components. If this fails, the trace is printed and the level controls stay without
		// phase boxes.
		try {
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);
			int p5 = p4 + 1;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The second sub-pair starts at column 3, right of the first block, which spans columns 0
		// to 2.
		aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2],
				AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2],
				AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3],
				AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3],
				AUDIO_MUTE_KEYS_I[p4 + 3], AUDIO_LOCK_KEYS[p2 + 1],
				AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);

		try {
			int p6 = p4 + 2;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);
			int p7 = p4 + 3;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void fillPcmPanel(JPanel pnlStatus) {
		JPanel pcmPanel_InputExt;
		pcmLabels = new PcmChannelStatus[16];
		int idxPcm = 0;
		int i;

		// Two columns of eight labels. Each is 9 rows tall on a 10-row pitch, so label k (k below
		// 8) starts at row k*10+1; label 9 goes in column 11, row 11.
		pcmPanel_InputExt = createGroupPane(pnlStatus, "Audio Type Status", 20, 81, 0, 0, 2, 8);
		for (i = 0; i < 8; i++) {
			// Filled in order, so pcmLabels[k] always shows channel k, which is what
			// processPCMStatus relies on.
			pcmLabels[idxPcm] = createMJLabel(i);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, i * 10 + 1, 8, 9));
			idxPcm++;
		}
		for (i = 0; i < 8; i++) {
			pcmLabels[idxPcm] = createMJLabel(i + 8);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11, i * 10 + 1, 8, 9));
			idxPcm++;
		}
	}
	
	private void fillAudioDelayPanel(JPanel pnl, int audPair) {
		JPanel pnl2, pnl3;
		int p4 = audPair * 4;

		// Each of the pair's four channels gets a 2-column group at columns 0, 2, 4 and 6, with
		// its C key above its F key.
		pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4], 1, 2, 0, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1, 1, 5);
		
		pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 1], AUDIO_DLY_C_KEYS_I[p4 + 1], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 1], AUDIO_DLY_F_KEYS_I[p4 + 1], 0, 1, 1, 1, 5);

		pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4 + 2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4 + 2], AUDIO_DLY_C_KEYS_I[p4 + 2], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4 + 2], AUDIO_DLY_F_KEYS_I[p4 + 2], 0, 1, 1, 1, 5);

		pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 3], AUDIO_DLY_C_KEYS_I[p4 + 3], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 3], AUDIO_DLY_F_KEYS_I[p4 + 3], 0, 1, 1, 1, 5);
	}
	
	private void fillAudioConfigPanel(JPanel pnl, int audPair) {
		JPanel pnlx;
		MTComboBox cmb;
		MTCheckBox chk;
	
		// An exception ends the loop with nothing reported, so later channels of this pair get no
		// group.
		try {
			for (int i = 0; i < 4; i++) {
				// Despite the name, this is a channel index, 0 to 15, not a pair index.
				int _pair = audPair * 4 + i;
				pnlx = createGroupPane(pnl, CH_FIX_DLY[_pair], 1, 3, i * 2, 0, 2, 6);

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair],
						0, 1, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("Threshold");

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair],
						0, 2, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("No Signal Delay");

				// The alarm checkbox takes row 0, above the threshold and delay combos.
				chk = (MTCheckBox) insertItem(pnlx, CHANNELS_ALARMS[_pair], CHANNELS_ALARMS_INFO[_pair],
						0, 0, 1, 1, 2);
				chk.setFramed(false);
			}
		}
		catch (Exception ex) {}
	}

	/**
	 * Expects at least as many entries as pcmLabels (16) and needs fillPcmPanel to have run first.
	 * A code outside 0 to 4 leaves that label's text and colour unchanged. The array is kept by
	 * reference, not copied.
	 */
	private void processPCMStatus(int[] val) {
		pcmValues = val;
		for (int i = 0; i < pcmLabels.length; i++) {
			if (val[i] < 0 || val[i] > 4) 
				continue;
				
			pcmLabels[i].setText(PCM_STR[val[i]]);
			pcmLabels[i].setBackground(PCM_COLOR[val[i]]);
		}
		// Runs after every label is updated, including when some codes were skipped.
		processDolbyDelayValues();
	}
		
	private void setupAudioOutputPanel() throws Exception {
		JPanel pnlOutAudio = null;
		JPanel pnlOutAudio2 = null;
		JPanel pnlOutAudio3 = null;
		JPanel pnlConfig;
        int i;
        MTComboBox cmb;

		pnlOutAudio = insertTab(7, "Audio Output (HD)", 1, 1);
		pnlOutAudio2 = insertTab(8, "Audio Output (SD)", 1, 1);
		pnlOutAudio3 = insertTab(9, "Audio Output (AES)", 1, 1);
		
		// Slot layout: 0 to 7 are HD, 8 to 11 are AES and 12 to 19 are SD. Slot k always carries
		// channels 2k and 2k+1, so HD uses channels 0 to 15, AES 16 to 23 and SD 24 to 39.
		audioTabs = new JPanel[20];
		
		audioPaneMixerTab = new JTabbedPane();
        audioPaneMixerTab.setFont(MTBeanConstants.fnt10);
		pnlOutAudio.add(audioPaneMixerTab, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		for (i = 0; i < 8; i++) {
			audioTabs[i] = createTab(audioPaneMixerTab, CH_PAIRS2[i], 21, 1);
		}
		
		setupMixPanel(audioTabs[0], 0, 1);
		setupMixPanel(audioTabs[1], 2, 3);
		setupMixPanel(audioTabs[2], 4, 5);
		setupMixPanel(audioTabs[3], 6, 7);
		setupMixPanel(audioTabs[4], 8, 9);
		setupMixPanel(audioTabs[5], 10, 11);
		setupMixPanel(audioTabs[6], 12, 13);
		setupMixPanel(audioTabs[7], 14, 15);
		
		pnlConfig = createTab(audioPaneMixerTab, "Config", 18, 8);
		cmb = (MTComboBox) insertItem(pnlConfig, "vAUDInsert_HD", "vAUDInsert_HD_INFO", 1, 2, 2, 4,
				7);
		cmb.setTitle("Output");	

		audioPaneMixerTab_SD = new JTabbedPane();
        audioPaneMixerTab_SD.setFont(MTBeanConstants.fnt10);
		pnlOutAudio2.add(audioPaneMixerTab_SD, new MTGridLayoutConstraint(0, 0,
				1, 1));
		// SD tabs reuse the HD labels CH_PAIRS2[0..7] but fill slots 12 to 19.
		for (i = 0; i < 8; i++) {
			audioTabs[12 + i] = createTab(audioPaneMixerTab_SD, CH_PAIRS2[i], 21, 1);
		}
		setupMixPanel(audioTabs[12], 24, 25);
		setupMixPanel(audioTabs[13], 26, 27);
		setupMixPanel(audioTabs[14], 28, 29);
		setupMixPanel(audioTabs[15], 30, 31);
		setupMixPanel(audioTabs[16], 32, 33);
		setupMixPanel(audioTabs[17], 34, 35);
		setupMixPanel(audioTabs[18], 36, 37);
		setupMixPanel(audioTabs[19], 38, 39);
		
		JPanel pnlConfigSD = createTab(audioPaneMixerTab_SD, "Config", 18, 8);
		MTComboBox cmbSD = (MTComboBox) insertItem(pnlConfigSD, "vAUDInsert_SD", "vAUDInsert_SD_INFO",
                        1, 2, 2, 4, 7);
		cmbSD.setTitle("Output");		
		
		audioPaneMixerTab_AES = new JTabbedPane();
        audioPaneMixerTab_AES.setFont(MTBeanConstants.fnt10);
		pnlOutAudio3.add(audioPaneMixerTab_AES, new MTGridLayoutConstraint(0, 0,
				1, 1));
		// The AES tabs take labels CH_PAIRS2[8..11], so CH_PAIRS2 needs at least 12 entries and
		// CH_FIX_DLY at least 40.
		for (i = 0; i < 4; i++) {
		    audioTabs[8 + i] = createTab(audioPaneMixerTab_AES, CH_PAIRS2[8 + i], 21, 1);
		}
		setupMixPanel(audioTabs[8], 16, 17);
		setupMixPanel(audioTabs[9], 18, 19);
		setupMixPanel(audioTabs[10], 20, 21);
		setupMixPanel(audioTabs[11], 22, 23);
	}

	/**
	 * ch1 must be even and ch2 must equal ch1+1. The two channel groups are 10 columns wide, at 0
	 * and 11, which leaves column 10 for the swap box in the 21-column tab.
	 */
	private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception{
		JPanel pnlCh1, pnlCh2;
		
		pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
		setupMixChannel_HD(pnlCh1, ch1);
		pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
		setupMixChannel_HD(pnlCh2, ch2);

		// one swap control per channel pair
		ch1 = ch1 / 2;
		
		// The pair index is the even channel halved; for example, channels 24 and 25 use
		// MIXER_SWAP_KEYS[12].
		MTCheckBox chk = (MTCheckBox) insertItem_2(pnl, 
				IC_StringKeys.MIXER_SWAP_KEYS[ch1], IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch1],
				10, 0, 1, 1, 2);
		chk.setFramed(false);
	}
}
