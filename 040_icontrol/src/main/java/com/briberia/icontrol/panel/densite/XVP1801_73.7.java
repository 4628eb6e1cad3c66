package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Xvp-1801 blade controller panel
 */
public class XVP1801_73 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionListener, ItemListener {

	/**
	 * Indexed by the audio type status value 0..4 and kept in the same order as PCM_STR; both
	 * arrays must grow together.
	 */
	private static final Color[] PCM_COLOR = {MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR, MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR};

	private static final String[] PCM_STR = {"N/A", "PCM", "NPCM", "DolbyE", "AC3"};

	private static String SET_S = "SET";

	public static final String[] CH_PAIRS;

	public static final String[] CH_PAIRS2;

	public static final String[] CH_FIX_DLY;

	private JPanel pnlOutAudio;

	private JPanel pnlOutAudio2;

	private PcmChannelStatus[] pcmLabels;

	private JCheckBox chkFactoryParameters, chkFactoryAlarms;

	private JButton btnFactory;

	private JTabbedPane audioPaneMixer1;

	private JPanel[] audioTabs;

	private JPanel pnDnMix, pnlDownmixControls, pnlDownmixShuffler, pnlAudioProcStatus;

	private int[] pcmValues;

	private void loadFactory() {
		// Bit mask sent as the dLoadFactory value: 1 = parameters, 2 = alarms, so checking both
		// sends 3.
		int factoryType = 0;
		if (chkFactoryAlarms.isSelected()) {
			factoryType = factoryType | 2;
		}

		if (chkFactoryParameters.isSelected()) {
			factoryType = factoryType | 1;
		}

		// Only runs when at least one box is checked and the user confirms; JOptionPane returns 0
		// (OK_OPTION) for OK. Anything else, including closing the dialog, sends nothing.
		if ((factoryType != 0) && (JOptionPane.showConfirmDialog(this, LEX.LOAD_FACTORY_WARNING_MSG_SEL, "Load Factory Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) == 0)) {
			try {
				setParameter("dLoadFactory", SET_S, new Integer(factoryType));
			} catch (Exception ex) {
				// A failed send is logged and not rethrown, so the dialog gives no error feedback.
				log.error("loadFactory", ex);
			}
		}
	}

	private void processFactorySelection() {
		// Keeps the button usable only when loadFactory would have a non-zero mask to send.
		btnFactory.setEnabled(chkFactoryParameters.isSelected() || chkFactoryAlarms.isSelected());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == chkFactoryParameters) {
			processFactorySelection();
		} else if (e.getSource() == chkFactoryAlarms) {
			processFactorySelection();
		} else {
			// Events from any other component are handled by the parent panel.
			super.itemStateChanged(e);
		}
	}

	private void useAllColorInMTAESDetected(MTAESDetected aesD) {
		Hashtable t = aesD.getBeans();

		Iterator it = t.values().iterator();

		MTColorBoxStatus st;

		while (it.hasNext()) {
			// Every bean of the detector is assumed to be an MTColorBoxStatus; any other type
			// throws ClassCastException here.
			st = (MTColorBoxStatus) it.next();
			st.useDefaultColors();
		}
	}

	private void setupAudioProcPanel() throws Exception {
		final JPanel pnl = insertTab(4, "Audio Processing", 12, 4);
		MTAESDetected aesDet = (MTAESDetected) (Object) insertAESDetected(pnl, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0, 0, 1, 2);
		useAllColorInMTAESDetected(aesDet);

		final String[] aes = new String[4];
		// Only the first 4 entries are shown; the source arrays must hold at least 4, and 16 for
		// the silence keys below.
		System.arraycopy(AUD_PRESENCE_AES, 0, aes, 0, 4);

		final String[] aesI = new String[4];
		System.arraycopy(AUD_PRESENCE_AES_INFO, 0, aesI, 0, 4);

		aesDet = (MTAESDetected) (Object) insertAESDetected(pnl, aes, aesI, "Discrete AES Detected", 0, 2, 1, 2);
		useAllColorInMTAESDetected(aesDet);

		final String[] AUD_SILENCE = new String[16];
		final String[] AUD_SILENCE_I = new String[16];

		System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, 16);

		aesDet = (MTAESDetected) (Object) insertAESDetected(pnl, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 1, 0, 1, 4);
		useAllColorInMTAESDetected(aesDet);

		final JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 10, 4));

		final JPanel[] audioProcTabs = new JPanel[4];
		// Pair i covers channels 4i..4i+3, so pair 2 uses channels 8 to 11 in its Levels, Fixed
		// Delay and Silence tabs.
		for (int i = 0; i < 4; i++) {
			audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

			final JTabbedPane tabPane = new JTabbedPane();
			tabPane.setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));

			final JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
			final JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
			final JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);

			fillAudioLevelPanel(pnlAudioLevels, i);

			fillAudioDelayPanel(pnlAudioDelay, i);

			fillAudioConfigPanel(pnlAudioConfig, (i));

		}

		final JPanel pnlConfig = createTab(audioPane, "Config", 18, 10);

		MTComboBox cmb;

		JPanel pnl_Conf = createGroupPane(pnlConfig, "Audio Proc Input Selection", 2, 3, 1, 2, 4, 6);

		JLabel lbl = new JLabel(" Channels 1-8");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl_Conf.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

		lbl = new JLabel(" Embedded CH 1-8");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setBorder(BorderFactory.createLoweredBevelBorder());
		pnl_Conf.add(lbl, new MTGridLayoutConstraint(0, 1, 1, 2));

		cmb = (MTComboBox) insertItem(pnl_Conf, "aIODemux", "aIODemux_INFO", 1, 0, 1, 3, 7);
		cmb.setCellsForComponents(1, 2);
		cmb.setFramed(false);

		pnDnMix = createTab(audioPane, "Downmix", 20, 8);

		pnlDownmixControls = createGroupPane(pnDnMix, "Downmix", 6, 1, 0, 4, 12, 4);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixMode", "dDnMixMode_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixLvl", "dDnMixLvl_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixCenter", "dDnMixCenter_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixSurround", "dDnMixSurround_INFO", 3, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 5, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

		pnlDownmixShuffler = createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 4);

		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);

		final JPanel pnlmixOut = createGroupPane(pnDnMix, "Output Channels", 1, 1, 12, 0, 3, 4);

		cmb = (MTComboBox) insertItem(pnlmixOut, "dDnMixOutCH", "dDnMixOutCH_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);

		pnlAudioProcStatus = createTab(audioPane, "Status", 10, 8);

		fillPcmPanel(pnlAudioProcStatus);
	}

	private void fillAudioLevelPanel(JPanel pnl, int pair) {

		// p4 indexes per-channel keys and p2 indexes the two AES pairs of this group. For pair 1:
		// channels 4 to 7, AES pairs 2 and 3.
		final int p4 = pair * 4;
		final int p2 = pair * 2;

		MTAES aes = (MTAES) (Object) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4], AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4], AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1], AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1], AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2], AUDIO_LOCK_KEYS_I[p2],
				null, null, null, null, 0, 0, 3, 4);

		MTCheckBox chkBox;

		// Phase check boxes on both sliders of the first pair
		try {
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
			chkBox.setFramed(false);
			// Added to components as well as to the slider's layout panel.
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			int p5 = p4 + 1;

			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);

		} catch (Exception e) {
			log.error("fillAudioLevelPanel", e);
		}

		aes = (MTAES) (Object) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2], AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2], AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3], AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3], AUDIO_MUTE_KEYS_I[p4 + 3],
				AUDIO_LOCK_KEYS[p2 + 1], AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);

		// If this block fails, the second AES's phase boxes are skipped, but the first AES is
		// already in place.
		try {
			int p6 = p4 + 2;

			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			int p7 = p4 + 3;

			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);

		} catch (Exception e) {
			log.error("fillAudioLevelPanel", e);
		}
	}

	private void fillPcmPanel(JPanel pnlStatus) {
		// pcmLabels[k] belongs to channel k, which matches val[k] in processPCMStatus.
		pcmLabels = new PcmChannelStatus[16];

		JPanel pcmPanel_InputExt;
		int idxPcm = 0;

		pcmPanel_InputExt = createGroupPane(pnlStatus, "Audio Type Status", 20, 81, 0, 0, 2, 8);

		// Row 1 holds channels 0 to 7 and row 11 holds channels 8 to 15. Label i starts at column
		// i*10+1, so label 7 starts at 71 and spans to 79 inside the 81-column pane.
		for (int i = 0; i < 8; i++) {
			pcmLabels[idxPcm] = createMJLabel(i);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, i * 10 + 1, 8, 9));
			idxPcm++;
		}

		for (int i = 0; i < 8; i++) {
			pcmLabels[idxPcm] = createMJLabel(i + 8);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11, i * 10 + 1, 8, 9));
			idxPcm++;
		}
	}

	private void fillAudioDelayPanel(JPanel pnl, int pair) {

		final int p4 = pair * 4;

		// Four group panes, one per channel, at columns 0, 2, 4 and 6, each 2 wide, with two delay
		// items stacked in each.
		JPanel pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4], 1, 2, 0, 0, 2, 4);

		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1, 1, 5);

		JPanel pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 1], AUDIO_DLY_C_KEYS_I[p4 + 1], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 1], AUDIO_DLY_F_KEYS_I[p4 + 1], 0, 1, 1, 1, 5);

		pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4 + 2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4 + 2], AUDIO_DLY_C_KEYS_I[p4 + 2], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4 + 2], AUDIO_DLY_F_KEYS_I[p4 + 2], 0, 1, 1, 1, 5);

		pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 3], AUDIO_DLY_C_KEYS_I[p4 + 3], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 3], AUDIO_DLY_F_KEYS_I[p4 + 3], 0, 1, 1, 1, 5);

	}

	private void fillAudioConfigPanel(JPanel pnl, int pair) {
		MTComboBox cmb;
		MTCheckBox chk;

		try {

			for (int i = 0; i < 4; i++) {

				// Despite its name, this is a channel index: pair 3 gives channels 12 to 15.
				final int _pair = pair * 4 + i;

				final JPanel pnlx = createGroupPane(pnl, CH_FIX_DLY[_pair], 1, 3, i * 2, 0, 2, 6);

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair], 0, 1, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("Threshold");

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair], 0, 2, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("No Signal Delay");

				chk = (MTCheckBox) (Object) insertItem(pnlx, CHANNELS_ALARMS[_pair], CHANNELS_ALARMS_INFO[_pair], 0, 0, 1, 1, 2);
				chk.setFramed(false);

			}

		} catch (Exception ex) {
		}

	}

	private void processPCMStatus(int[] val) {
		// The array is kept as given, not copied, and is assigned before processDelbyDelayValues
		// is called, so pcmValues already holds this update during that call.
		pcmValues = val;

		// val must have at least as many entries as pcmLabels (16), and fillPcmPanel must have run
		// first. Values outside 0..4 leave that label's text and color unchanged.
		for (int i = 0; i < pcmLabels.length; i++) {
			if ((val[i] >= 0) && (val[i] <= 4)) {
				pcmLabels[i].setText(PCM_STR[val[i]]);
				pcmLabels[i].setBackground(PCM_COLOR[val[i]]);
			}
		}

		processDelbyDelayValues();
	}

	private void setupAudioOutputPanel() throws Exception {
		pnlOutAudio = insertTab(5, "Audio Out (Video)", 1, 1);
		pnlOutAudio2 = insertTab(6, "Audio Out (AES)", 1, 1);

		// Tabs 0 to 7 go on the video output pane and tabs 8 to 11 on the AES pane. CH_PAIRS2
		// needs 12 entries.
		audioTabs = new JPanel[12];

		audioPaneMixer1 = new JTabbedPane();
		audioPaneMixer1.setFont(MTBeanConstants.fnt10);
		pnlOutAudio.add(audioPaneMixer1, new MTGridLayoutConstraint(0, 0, 1, 1));

		for (int i = 0; i < 8; i++) {
			audioTabs[i] = createTab(audioPaneMixer1, CH_PAIRS2[i], 21, 1);
		}

		final JPanel pnlConfig = createTab(audioPaneMixer1, "Config", 18, 8);

		MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "vAUDInsert", "vAUDInsert_INFO", 1, 2, 2, 4, 7);
		cmb.setTitle("Output");

		final JTabbedPane audioPaneMixer2 = new JTabbedPane();
		audioPaneMixer2.setFont(MTBeanConstants.fnt10);
		pnlOutAudio2.add(audioPaneMixer2, new MTGridLayoutConstraint(0, 0, 1, 1));

		for (int i = 8; i < 12; i++) {
			audioTabs[i] = createTab(audioPaneMixer2, CH_PAIRS2[i], 21, 1);
		}

		// Tab k carries channels 2k and 2k+1, e.g. tab 9 gets channels 18 and 19. That needs 24
		// entries in CH_FIX_DLY.
		setupMixPanel(audioTabs[0], 0, 1);
		setupMixPanel(audioTabs[1], 2, 3);
		setupMixPanel(audioTabs[2], 4, 5);
		setupMixPanel(audioTabs[3], 6, 7);

		setupMixPanel(audioTabs[4], 8, 9);
		setupMixPanel(audioTabs[5], 10, 11);
		setupMixPanel(audioTabs[6], 12, 13);
		setupMixPanel(audioTabs[7], 14, 15);

		setupMixPanel(audioTabs[8], 16, 17);
		setupMixPanel(audioTabs[9], 18, 19);
		setupMixPanel(audioTabs[10], 20, 21);
		setupMixPanel(audioTabs[11], 22, 23);
	}

	private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception {
		JPanel pnlCh1;

		// Each channel pane is 10 columns wide; starting the second at column 11 leaves column 10
		// empty between them in the 21-column tab.
		pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
		setupMixChannel_HD(pnlCh1, ch1);

		JPanel pnlCh2;

		pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
		setupMixChannel_HD(pnlCh2, ch2);
	}

}
