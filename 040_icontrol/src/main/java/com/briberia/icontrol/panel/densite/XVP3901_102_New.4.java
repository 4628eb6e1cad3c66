package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;

/**
 * Panel for this card that builds the audio status, input, output, dynamics, downmix, monitoring
 * and info tabs, and takes the listener callbacks of its controls.
 */
public class XVP3901_102_New extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, XVP3901_0102Interface,
            ActionListener, OptionPanelListener, AudioScaleControlParent,
            DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, 
            MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener,
            ChangeListener, PresetNameDialog.PresetNameDialogParent {
	protected String LINE_MIXER_TEXT;
	public static final String[] CH_PAIRS2;
	private PcmChannelStatus[] pcmLabels;

	protected int rearType;
	private JTextField lblRearType;

	private JPanel pnlInfoTab;
	private JTextField lblCardModel;
	private JTextField lblFiberModule;
	protected JTextField lblModule1;
	protected JTextField lblModule2;

	private JLabel[] lblGBandLines;
	private JButton[] btnAutoDelay;
	
	private JPanel pnlFib;
	private JPanel pnlFibOut;
	
	protected AccessButton abAudioDyna;
	protected AccessButton abAudioMix;

	private JPanel audSilencePanel;
	
	private JPanel pnlAudioDowmix;
	private JPanel pnlAudioAESInputs;
	private JPanel pnlAudioStatus;
	protected JPanel pnlHDAudioOut;
	protected JPanel pnlSDAudioOut;
	private MTStatusLabel auxChModeStatLabel;
	private MTStatusLabel audDmixCLvlStatLabel;
	private MTStatusLabel audDmixSLvlStatLabel;
	private MTStatusLabel audDmixDialnormLabel;
	private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;
	private JPanel pnlDownmixFollow;

	private void setupAudioStatus() throws Exception {
		final JPanel audStatPanel = pnlAudioStatus;
		audStatPanel.setLayout(new MTGridLayout(36,4));
		/* AES detected */

		audSilencePanel = new JPanel();
		audSilencePanel.setLayout(new MTGridLayout(8,4));

		MTAESDetected aesDet = (MTAESDetected)(Object)insertAESDetected(audSilencePanel, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0,0,3,2);
		useAllColorInMTAESDetected(aesDet);

		// Only the first four discrete AES keys are shown. The source arrays need at least four
		// entries, or arraycopy throws IndexOutOfBoundsException.
		String[] aes = new String[4];
		System.arraycopy(AUD_PRESENCE_AES,0,aes,0,4);

		String[] aesI = new String[4];
		System.arraycopy(AUD_PRESENCE_AES_INFO,0,aesI,0,4);

		aesDet = (MTAESDetected)(Object)insertAESDetected(audSilencePanel, aes, aesI, "Discrete AES Detected", 0,2,3,2);
		useAllColorInMTAESDetected(aesDet);

		int maxLen = 32;

		String[] AUD_SILENCE = new String[maxLen];
		String[] AUD_SILENCE_I = new String[maxLen];
		// Both silence key arrays need at least 32 entries, one per presence indicator.
		System.arraycopy(IC_StringKeys.AUD_SILENCE,0,AUD_SILENCE,0,maxLen);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I,0,AUD_SILENCE_I,0,maxLen);

		aesDet = (MTAESDetected)(Object)insertAESDetected(audSilencePanel, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 3, 0, 5, 4);
		useAllColorInMTAESDetected(aesDet);


		final JPanel AESz = audSilencePanel;


		// The detection block takes rows 0-7 of the 36-row tab. Audio types follow at rows 8-13
		// and Dolby E alignment at rows 14-33.
		audStatPanel.add(AESz, new MTGridLayoutConstraint(0, 0, 8, 4));


		/* CH detected */

		pcmLabels = new PcmChannelStatus[16];

		int idxPcm = 0;
		JPanel pcmPanel_InputExt = createGroupPane(audStatPanel, "Audio Type Status", 20, 81, 8, 0, 6, 4);
		// Two rows of eight labels, channels 0-7 then 8-15, fill the 16 slots of pcmLabels. The
		// column is i * 10 + 1 with width 9, so i = 7 starts at 71 and ends at 79 of the 81
		// columns.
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


		/* Group Band stuff */

		lblGBandLines = new JLabel[8];
		btnAutoDelay = new JButton[8];

		JPanel pnlGB = createGroupPane(audStatPanel, "Dolby E Alignment", 40, 10, 14, 0, 20, 4);

		// Each pair takes a 4-row band starting at i * 5 + 1 (1, 6, ..., 36), so the last band
		// ends at row 39 of 40. CH_PAIRS2 needs at least 8 entries.
		for (int i = 0; i < 8; i++) {
			int l = i * 5+ 1;

			JLabel lbl = new JLabel(CH_PAIRS2[i] + " Offset");
			lbl.setFont(MTBeanConstants.fnt10);

			pnlGB.add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

			lblGBandLines[i] = new JLabel();
			lblGBandLines[i].setFont(MTBeanConstants.fnt10);

			pnlGB.add(lblGBandLines[i], new MTGridLayoutConstraint(l, 2, 4, 5));
			lblGBandLines[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

			btnAutoDelay[i] = new JButton("Auto Align");
			btnAutoDelay[i].setFont(MTBeanConstants.fnt10);

			// The label, the value and the button use columns 0-1, 2-6 and 7-9, which fill the 10
			// columns of the pane.
			pnlGB.add(btnAutoDelay[i], new MTGridLayoutConstraint(l, 7, 4, 3));
			// All eight buttons share this listener, so actionPerformed has to tell them apart by
			// source against btnAutoDelay.
			btnAutoDelay[i].addActionListener(this);
		}
	}

	private void setupAudioInput() throws Exception {
		final JPanel pnlAudInput = pnlAudioAESInputs;
		pnlAudInput.setLayout(new MTGridLayout(36,4));

		final JPanel pnl = new JPanel();
		pnlAudInput.add(pnl, new MTGridLayoutConstraint(8, 0, 28, 4));
		pnl.setLayout(new MTGridLayout(14, 10));
		
		JPanel pnlConf = createGroupPane(pnl, "Audio Proc Input Selection", 2, 3, 1, 2, 3, 6);

		JLabel lbl1 = new JLabel(" Channels 1-8");
		lbl1.setFont(MTBeanConstants.fnt10);
		pnlConf.add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 1));

		JLabel lbl2 = new JLabel(" Embedded CH 1-8");
		lbl2.setFont(MTBeanConstants.fnt10);		
		lbl2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlConf.add(lbl2, new MTGridLayoutConstraint(0, 1, 1, 2));

		MTComboBox cmb = (MTComboBox)insertItem(pnlConf, "aIODemux", "aIODemux_INFO", 1, 0, 1, 3, 7);
		cmb.setCellsForComponents(1, 2);
		cmb.setFramed(false);		
		
		JPanel pnlAES = createGroupPane(pnl, "Sample Rate Converter", 2, 11, 4, 2, 3, 6);

		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[0], AUD_SAMPLE_RATE_CONV_AES_I[0], 0, 0, 1, 5, 7);
		cmb.setCellsForComponents(2, 3);
		cmb.setFramed(false);		

		// Column 5+1 leaves column 5 empty as a gap between the two 5-wide combos in the 11-column
		// pane. The four AES converters form a 2x2 grid, so the array needs at least 4 entries.
		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[1], AUD_SAMPLE_RATE_CONV_AES_I[1], 0, 5+1, 1, 5, 7);
		cmb.setFramed(false);		
		cmb.setCellsForComponents(2, 3);
		
		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[2], AUD_SAMPLE_RATE_CONV_AES_I[2], 1, 0, 1, 5, 7);
		cmb.setCellsForComponents(2, 3);
		cmb.setFramed(false);

		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[3], AUD_SAMPLE_RATE_CONV_AES_I[3], 1, 5+1, 1, 5, 7);
		cmb.setCellsForComponents(2, 3);
		cmb.setFramed(false);		
	}

	private void setupAudioOut() throws Exception {
		// LINE_MIXER_TEXT must be set before this call, or the first sub-tab gets a null title.
		// The panels array follows the order of the titles.
		abAudioMix = insertButton(6, "Audio Outputs",new String[]{LINE_MIXER_TEXT,"SD Output", "AES Output"});

		pnlHDAudioOut = abAudioMix.panels[0];
		pnlHDAudioOut.setLayout(new MTGridLayout(20,1));

		pnlSDAudioOut = abAudioMix.panels[1];
		pnlSDAudioOut.setLayout(new MTGridLayout(20,1));
		
		final JPanel pnlAES = abAudioMix.panels[2];
		pnlAES.setLayout(new MTGridLayout(20,1));					
		
		// The panels are passed in HD, SD, AES order, matching panels[0..2].
		setupAudioOutputPanel(pnlHDAudioOut, pnlSDAudioOut, pnlAES);

	}

	private void setupAudioDyna() throws Exception {
		abAudioDyna = insertButton(5, "Dynamic Proc.",
				new String[]{"Channels 1-8","Channels 9-16","Channels 17-24", "Channels 25-32"});

		JPanel pnl1 = abAudioDyna.panels[0];
		pnl1.setLayout(new MTGridLayout(4, 2));

		JPanel pnl2 = abAudioDyna.panels[1];
		pnl2.setLayout(new MTGridLayout(4, 2));

		JPanel pnl3 = abAudioDyna.panels[2];
		pnl3.setLayout(new MTGridLayout(4, 2));

		JPanel pnl4 = abAudioDyna.panels[3];
		pnl4.setLayout(new MTGridLayout(4, 2));
		
		// The array order must match the channel-range titles, 1-8 through 25-32.
		setupDynaProcPanel(new JPanel[]{pnl1, pnl2, pnl3, pnl4});
	}

	private void seupDownMixPanel() throws Exception {
		final JPanel pnlAudDwnMix = pnlAudioDowmix;
		pnlAudDwnMix.setLayout(new MTGridLayout(36,4));

		final JPanel pnDnMix = new JPanel();
		pnDnMix.setLayout(new MTGridLayout(24, 16));

		pnlAudDwnMix.add(pnDnMix, new MTGridLayoutConstraint(8, 0, 28, 4));

		final JPanel pnlDownmixShuffler = createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 7);

		MTComboBox cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInLs", "dDnMixInLs_INFO", 4, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInRs", "dDnMixInRs_INFO", 5, 0, 1, 1, 7);
		cmb.setFramed(false);

		// Three 2-row combos at rows 0, 2 and 4 span all 8 columns of the 6-row pane.
		final JPanel pnlLevelConf = createGroupPane(pnDnMix, "Downmix", 6, 8, 0, 7, 7, 9);

		cmb = (MTComboBox)insertItem(pnlLevelConf, "dDnMixLvl", "dDnMixLvl_INFO", 0, 0, 2, 8, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true, false);
		cmb.setCellsForComponents(5, 11);

		cmb = (MTComboBox)insertItem(pnlLevelConf, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 2, 0, 2, 8, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);
		cmb.setUseInset(true, false);

		cmb = (MTComboBox)insertItem(pnlLevelConf, "dDnMixOutCH", "dDnMixOutCH_INFO", 4, 0, 2, 8, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true, false);

		pnlDownmixFollow = createGroupPane(pnDnMix, "Follow Metadata Config", 60, 1, 12, 0, 12, 7);

		insertItem(pnlDownmixFollow, "dMdPresenceDownmix", "dMdPresenceDownmix_INFO", 0, 0, 10, 1, 0);

		// The four status labels sit at rows 12, 22, 32 and 42 with height 8 each, below the
		// 10-row presence item in the 60-row pane.
		auxChModeStatLabel = (MTStatusLabel)(Object)insertItem(pnlDownmixFollow, "dAuxChModeStatus", "dAuxChModeStatus_INFO", 12, 0, 8, 1, 11);
		auxChModeStatLabel.setFramed(false);
		auxChModeStatLabel.setCellsForComponents(3, 2);
		
		audDmixDialnormLabel = (MTStatusLabel)(Object)insertItem(pnlDownmixFollow, "aDnMixDialnorm", "aDnMixDialnorm_INFO", 22, 0, 8, 1, 11);
		audDmixDialnormLabel.setFramed(false);
		audDmixDialnormLabel.setCellsForComponents(3, 2);
		
		audDmixCLvlStatLabel = (MTStatusLabel)(Object)insertItem(pnlDownmixFollow, "aDnMixCenterLevelStatus", "aDnMixCenterLevelStatus_INFO", 32, 0, 8, 1, 11);
		audDmixCLvlStatLabel.setFramed(false);
		audDmixCLvlStatLabel.setCellsForComponents(3, 2);

		audDmixSLvlStatLabel = (MTStatusLabel)(Object)insertItem(pnlDownmixFollow, "aDnMixSurrLevelStatus", "aDnMixSurrLevelStatus_INFO", 42, 0, 8, 1, 11);
		audDmixSLvlStatLabel.setFramed(false);
		audDmixSLvlStatLabel.setCellsForComponents(3, 2);

		// The manual pane sits beside the follow pane at rows 12-23 and takes columns 7-15.
		pnlDownmixManual = createGroupPane(pnDnMix, "", 6, 1, 12, 7, 12, 9);

		// Screen order comes from the row in each constraint, not from call order. Mode is at row
		// 1 and dialnorm mode at row 2, and row 0 stays empty.
		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixDialnormMode", "dDnMixDialnormMode_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixMode", "dDnMixMode_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixCenter", "dDnMixCenter_INFO", 3, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixSurround", "dDnMixSurround_INFO", 4, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixLFE", "dDnMixLFE_INFO", 5, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

	}

	protected AccessButton monitoringAccessBtn;
	

	private void setupMonitoring() {
		
		monitoringAccessBtn = insertButton(14, "Monitoring",new String[]{"Thumbnails", "RALM"});

		JPanel pnl0 = monitoringAccessBtn.panels[0]; // thumbnails
		pnl0.setLayout(new MTGridLayout(14,2));
		setupThumbail(pnl0);

		JPanel pnl1 = monitoringAccessBtn.panels[1]; // RALM
		pnl1.setLayout(new MTGridLayout(12,4));
		setupALM(pnl1);

		// The sub-panels are still built, so only access through the button is blocked when solo.
		if (isSolo) {
			monitoringAccessBtn.setEnabled(false);
		}
	}

	/**
	 * Each row puts a label in columns 0-9 and a read-only field in columns 13-35. Rows 1-5 hold
	 * the fields, and row 6 onward is left for addInfoTab.
	 */
	private void setupInfoTab() {
		AccessButton ab = insertButton(20, "Info",null);

		pnlInfoTab = ab.panels[0];
		pnlInfoTab.setLayout(new MTGridLayout(23,36));

		JLabel lbl = new JLabel("Card Model");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 10));
		lblCardModel = new JTextField();
		lblCardModel.setFont(MTBeanConstants.fnt10);

		lblCardModel.setEditable(false);
		pnlInfoTab.add(lblCardModel, new MTGridLayoutConstraint(1,13,1,23));

		lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);

		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2,13,1,23));

		lbl = new JLabel("Optic Fiber Module");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 10));
		lblFiberModule = new JTextField();
		lblFiberModule.setFont(MTBeanConstants.fnt10);

		lblFiberModule.setEditable(false);
		pnlInfoTab.add(lblFiberModule, new MTGridLayoutConstraint(3,13,1,23));

		lbl = new JLabel("Audio Module 1");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 10));
		lblModule1 = new JTextField();
		lblModule1.setFont(MTBeanConstants.fnt10);

		lblModule1.setEditable(false);
		pnlInfoTab.add(lblModule1, new MTGridLayoutConstraint(4,13,1,23));

		lbl = new JLabel("Audio Module 2");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 10));
		lblModule2 = new JTextField();
		lblModule2.setFont(MTBeanConstants.fnt10);

		lblModule2.setEditable(false);
		pnlInfoTab.add(lblModule2, new MTGridLayoutConstraint(5,13,1,23));
	}

	/**
	 * x indexes XVP3901_REARS without a bounds check, so it must lie within that array. pnlFib and
	 * pnlFibOut must already exist, or this throws a NullPointerException. Values of 8 and up show
	 * in red.
	 */
	private void updateRear(int x) {
		rearType = x;
		lblRearType.setText(XVP3901_REARS[x]);

		if (x >= 8) {
			lblRearType.setForeground(Color.RED);
		} else {
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}

		// Only these four odd values show the fiber panels. Odd values of 9 and up keep them
		// hidden.
		final boolean fib = (x == 1)||(x == 3)||(x == 5)||(x == 7); // 1,3,5 or 7

		pnlFib.setVisible(fib);
		pnlFibOut.setVisible(fib);
	}

	/**
	 * Call only after setupInfoTab. Every added panel takes the same cell, rows 6 to 17 across all
	 * 36 columns, so a second call overlaps the first.
	 */
	public void addInfoTab(JPanel pnl, String tabName) {
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(6,0,12,36));
	}

}
