/*
 * Builds the configuration panel for a 32-channel audio card. initComponents fills the option
 * texts and the channel, channel-pair and option-name tables, then hands off to the parent's
 * initComponents; the setup methods build the audio processing, audio output, status and timecode
 * tabs. Device values arrive through the process_ methods, which use the received integer as an
 * index into lookup tables and update labels created during setup. setupAudioStatus must run
 * before process_AUD_CHANNEL_TYPE, because it creates pcmLabels and pcmValues, and buildAtcLtc
 * must run before process_WARNING_LINE_INSERT, because it creates lblWarning_TC. A single
 * signal-status block, audSilencePanel, is moved to whichever audio subtab is selected.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioDownmixPanel;
import com.briberia.icontrol.service.IC_StringKeys;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

public class AMX3981_128 extends GenericPanel3981 {
	
	private static final long serialVersionUID = 1L;
	
	private static final String TXT_OPTION_LOUDNESS = "AMX-3981-LM (Loudness Measurement Option).\nAMX-3981-LM is a software option that enables Loudness Measurement function for the AMX-3981.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0199, and specify card serial number: ";
	private static final String TXT_OPTION_1 = "AMX-3981-OPT-DP (Dynamic Processing Option).\nAMX-3981-OPT-DP is a software option that enables the Audio Dynamic Processing function for the AMX-3981.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0199, and specify card serial number: ";
	
	private final static String TXT_OPTION_LIPSYNC = "AMX-3981-LP (Remote Lipsync Option).\nAMX-3981-LP is a software option that enables Remote Lipsync function for the AMX-3981.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0199, and specify card serial number: ";
	
	/**
	 * process_WARNING_LINE_INSERT uses the warning code directly as the index, so codes run from 0
	 * to 12. Codes 1 to 4 are insertion conflicts and are shown in red; codes 5 to 12 are
	 * overwrite warnings and are shown in blue.
	 */
	private static final String[] AMX_WARNING_MSGS = new String[] {
														"",
														"<HTML>TC/AFD line insertion conflict. Refer to the user manual.</HTML>", // 1
														"<HTML>Dolby Metadata/TC line insertion conflict. Refer to the user manual.</HTML>", // 2
														"<HTML>Dolby Metadata/VLI line insertion conflict. Refer to the user manual.</HTML>", // 3
														"<HTML>Dolby Metadata/AFD/TC line insertion conflict. Refer to manual.</HTML>", // 4
														"<HTML>AFD insertion may overwrite incoming TC on insertion line. Refer to the user manual.</HTML>", // 5
														"<HTML>Dolby Metadata insertion may overwrite incoming TC/VLI on insertion line. Refer to the user manual.</HTML>", // 6
														"<HTML>Dolby Metadata/AFD insertion may overwrite incoming TC on insertion line. Refer to the user manual.</HTML>", // 7
														"<HTML>VLI insertion may overwrite incoming Dolby Metadata on insertion line. Refer to the user manual.</HTML>", // 8
														"<HTML>Dolby Metadata insertion may overwrite incoming TC on insertion line. Refer to the user manual.</HTML>", // 9
														"<HTML>TC insertion may overwrite incoming Dolby Metadata/AFD on insertion line. Refer to the user manual.</HTML>", // 10
														"<HTML>TC insertion may overwrite incoming AFD on insertion line. Refer to the user manual.</HTML>", // 11
														"<HTML>TC insertion may overwrite incoming Dolby Metadata on insertion line. Refer to the user manual.</HTML>" // 12
													};

	@Override
	protected String getTXT_OPTION_1()
	{
		return TXT_OPTION_1;
	}

	@Override
	protected String getTXT_OPTION_LOUDNESS()
	{
		return TXT_OPTION_LOUDNESS;
	}
	
	@Override
	protected void initComponents()
	{
		// These fields and tables are assigned before the call to super.initComponents() at the
		// end of this method, so they are already set when the parent's setup runs.
		txtAct_IAP = TXT_OPTION_1;
		txtAct_Loudness = TXT_OPTION_LOUDNESS;
		txtAct_Lipsync = TXT_OPTION_LIPSYNC;
		
		// There are 16 pair names. setupAudioStatus reads them with startIndex 0 to 15 to caption
		// the Dolby-E offset labels.
		CH_PAIRS2 = new String[] {
			"CH 1-2","CH 3-4","CH 5-6","CH 7-8","CH 9-10","CH 11-12","CH 13-14","CH 15-16", 
			"CH 17-18","CH 19-20","CH 21-22","CH 23-24","CH 25-26","CH 27-28","CH 29-30","CH 31-32"
		};
		
		CHANNEL_NUMBER = new String[] {
			"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7","CH 8","CH 9","CH 10","CH 11","CH 12",
			"CH 13","CH 14", "CH 15","CH 16", "CH 17","CH 18","CH 19","CH 20","CH 21","CH 22","CH 23",
			"CH 24","CH 25","CH 26","CH 27","CH 28", "CH 29","CH 30", "CH 31","CH 32"
		};
		
		// The first six entries are option tiers, and the seventh is the not-activated entry.
		TXT_OPT_ALC_NAMES = new String[] {"AMX-3981-OPT-ALC-2",
										"AMX-3981-OPT-ALC-4",
										"AMX-3981-OPT-ALC-6",
										"AMX-3981-OPT-ALC-8",
										"AMX-3981-OPT-ALC-16",
										"AMX-3981-OPT-ALC-32", 
										"Not Activated"};
										
		cardName = "AMX-3981";
		super.initComponents();
	}

	protected String getCardName()
	{
		return "AMX3981_128";
	}
	
	protected String getShortName()
	{
		return "AMX3981";
	}
		
	@Override
	protected void process_AUD_CHANNEL_TYPE(int ch, Object val)
	{
		// v selects both the text and the background colour, so it must be a valid index into
		// PCM_LABEL and PCM_COLOR_BOX. ch must be in 0 to 31, because pcmLabels and pcmValues hold
		// 32 entries.
		int v = ((Integer) val).intValue();
		pcmLabels[ch].setText(PCM_LABEL[v]);
		pcmLabels[ch].setBackground(PCM_COLOR_BOX[v]);
		pcmValues[ch] = v;
		
		// Integer division maps a channel to its pair. For example, ch 5 (CH 6) gives pair 2 (CH
		// 5-6), which matches the 16 offset labels and Auto Align buttons.
		processDolbyDelayValues(ch/2);
	}

	@Override
	public void process_REAR_TYPE(Object val)
	{
		rearType = ((Integer) val).intValue();
		lblRearType.setText(AMX3891_REARS[rearType]);
		// Rear types of 8 and above are shown in red; lower values use the normal text colour.
		if (rearType>=8) lblRearType.setForeground(Color.RED);
		else lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
	
		// One fiber-support check sets the visibility of both fiber panels and is also passed on
		// to processInputTabSubtabs.
		boolean fib = isRearSupportFiber();
		pnlFib.setVisible(fib);
		fiberOutConfig.setVisible(fib); 
	
		processInputTabSubtabs(fib);
	}
	
	@Override
	protected void setupAudioOut() throws Exception
	{
		abAudioMix = insertButton(9, "Audio Output", new String[] { "Embedded Output" } );

		JPanel pnlAdvanced = abAudioMix.panels[0];

		// The output button has a single subtab, so its only panel is passed as the advanced panel
		// and null is passed in place of the other panel.
		setupAudioOutputPanel(null, pnlAdvanced);
	}


	@Override
	protected void tabSelected(MultiMenuCollapsablePanel2.AccessButton t)
	{
		String txt = t.getSelectedText();
		if (txt != null)
		{
			tabName.setText(txt);
			
			if (t == abAudio)
			{
				// A Swing component can have only one parent, so adding audSilencePanel here
				// removes it from its previous panel. This is how one status block follows the
				// user across the subtabs. The indexes follow the order in setupAudio: 0 is Proc,
				// 1 is Downmix, 2 is AES Inputs and 3 is Status.
				if (t.pane.getSelectedIndex() == 0)
					pnlAudioProc.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
				else if (t.pane.getSelectedIndex() == 1)
					pnlAudioDowmix.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
				else if (t.pane.getSelectedIndex() == 3)
					pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
				else if (t.pane.getSelectedIndex() == 2)
					pnlAudioAESInputs.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
			} else if (t == abAudioDyna) {
				// The dynamics graph is redrawn each time its tab is selected.
				dynaProc.refreshAudioProcessingGraph();
			}
		}
	}
	
	@Override
	protected void setupAudio() throws Exception
	{
		// The order of the subtab names fixes the panel indexes that tabSelected checks.
		abAudio = insertButton(4, "Audio Processing", new String[] { "Audio Proc.", "Downmix", "AES Inputs", "Status" });
		pnlAudioProc = abAudio.panels[0];
		pnlAudioProc.setLayout(new MTGridLayout(36, 4));
		setupAudioProcPanel_1_32();
		
		pnlAudioDowmix = abAudio.panels[1];
		audioDownmixPanel = new AudioDownmixPanel(this);
		audioDownmixPanel.seupDownMixPanel(pnlAudioDowmix);
		
		pnlAudioAESInputs = abAudio.panels[2];
		setupAudioInput();

		pnlAudioStatus = abAudio.panels[3];
		setupAudioStatus();
	}
	
	protected void setupAudioStatus() throws Exception 
	{
		pnlAudioStatus.setLayout(new MTGridLayout(36, 4));
		audSilencePanel = new JPanel();
		audSilencePanel.setLayout(new MTGridLayout(8, 4));
		MTAESDetected aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0, 0, 3, 2);
		useAllColorInMTAESDetected(aesDet);
		aesDet = (MTAESDetected)insertAESDetected(audSilencePanel, AUD_PRESENCE_AES, AUD_PRESENCE_AES_INFO, "Discrete AES Detected", 0, 2, 3, 2);
		useAllColorInMTAESDetected(aesDet);
		// Only the first 32 signal-presence keys are copied. System.arraycopy throws
		// IndexOutOfBoundsException if either IC_StringKeys array has fewer than 32 entries.
		int maxLen = 32;
		String[] AUD_SILENCE = new String[maxLen];
		String[] AUD_SILENCE_I = new String[maxLen];
		System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, maxLen);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, maxLen);
		aesDet = (MTAESDetected)insertAESDetected(audSilencePanel, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 3, 0, 5, 4);
		useAllColorInMTAESDetected(aesDet);
		// The block starts out on the Status subtab; tabSelected moves it later.
		pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
			
		pcmValues = new int[32];
		pcmLabels = new PcmChannelStatus[32];
		
		// Each of the four loops adds eight labels, with a first constraint value of 1, 11, 21 and
		// 31 respectively, and second value i*10+1. idxPcm therefore ends at 32, and label k comes
		// from createMJLabel(k). For example, the third loop with i=2 fills index 18.
		int idxPcm = 0;
		JPanel pcmPanel_InputExt = createGroupPane(pnlAudioStatus, "Audio Type Status", 40, 81, 8, 0, 10, 4);
		for (int i=0;i<8;i++)
		{
			pcmLabels[idxPcm] = createMJLabel(i);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, i*10+1, 8, 9));
			idxPcm++;
		}
		for (int i=0;i<8;i++)
		{
			pcmLabels[idxPcm] = createMJLabel(i+8);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11, i*10+1, 8, 9));
			idxPcm++;
		}
		for (int i=0;i<8;i++)
		{
			pcmLabels[idxPcm] = createMJLabel(i+16);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(21, i*10+1, 8, 9));
			idxPcm++;
		}
		for (int i=0;i<8;i++)
		{
			pcmLabels[idxPcm] = createMJLabel(i+24);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(31, i*10+1, 8, 9));
			idxPcm++;
		}
		
		JLabel lbl = new JLabel("Dolby-E Alignment");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAudioStatus.add(lbl, new MTGridLayoutConstraint(19, 0, 1, 4));
		
		JTabbedPane pane = new JTabbedPane();
		pane.setFont(MTBeanConstants.fnt10);
		pnlAudioStatus.add(pane, new MTGridLayoutConstraint(20, 0, 10, 4));
		lblGBandLines = new JLabel[16];
		btnAutoDelay	= new JButton [16];
		dolbyDelayLenByteLen  =32;
		
		
		// Four tabs of four pairs each give 16 entries, and startIndex runs from 0 to 15 across
		// all tabs. For example, tabIndex 2 with j=1 gives index 9, which is CH 19-20. The value l
		// = j*5+1 gives 1, 6, 11 and 16, so the pairs in a tab sit five units apart.
		JPanel[] tabAlign = new JPanel[4];
		int startIndex = 0;
		for (int tabIndex=0;tabIndex<tabAlign.length;tabIndex++)
		{
			tabAlign[tabIndex] = createTab(pane, ALIGN_CH[tabIndex], 20, 10);
			for (int j=0;j<4;j++)
			{
				int l = j*5+1; 
				
				lbl = new JLabel(CH_PAIRS2[startIndex]+" Offset");
				lbl.setFont(MTBeanConstants.fnt10);
				
				tabAlign[tabIndex].add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));
				
				lblGBandLines[startIndex] = new JLabel();
				lblGBandLines[startIndex].setFont(MTBeanConstants.fnt10);
				tabAlign[tabIndex].add(lblGBandLines[startIndex], new MTGridLayoutConstraint(l, 2, 4, 5));
				lblGBandLines[startIndex].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

				btnAutoDelay[startIndex] = new JButton("Auto Align");
				btnAutoDelay[startIndex].setFont(MTBeanConstants.fnt10);
				tabAlign[tabIndex].add(btnAutoDelay[startIndex],new MTGridLayoutConstraint(l, 7, 4, 3));
				// Every Auto Align button reports to this panel's action listener, which can tell
				// the pair from the button's position in btnAutoDelay.
				btnAutoDelay[startIndex].addActionListener(this);
				startIndex ++;
			}
		}
	}
	
	private void setupAudioInput() throws Exception
	{
		pnlAudioAESInputs.setLayout(new MTGridLayout(36, 4));
		JPanel pnl = new JPanel();
		pnlAudioAESInputs.add(pnl, new MTGridLayoutConstraint(8, 0, 28, 4));	
		pnl.setLayout(new MTGridLayout(14, 10));
		// One sample-rate-converter combo is added for each of the eight AES inputs. Each combo
		// takes its key and help key from the same index i.
		JPanel pnlAES = createGroupPane(pnl, "Sample Rate Converter", 8, 1, 0, 0, 10, 5);
		MTComboBox cmb;
		for (int i=0;i<8;i++)
		{
			cmb = (MTComboBox) insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[i], AUD_SAMPLE_RATE_CONV_AES_I[i], i, 0 , 1, 1, 7) ;
			cmb.setCellsForComponents(2,3);
			cmb.setFramed(false);
		}
		
		JPanel pnlConf = createGroupPane(pnl, "Audio Proc Input Selection", 2, 6, 10, 0, 3, 7);
		
		// These are fixed labels, not controls. They show that channels 1-16 come from embedded
		// audio and channels 17-32 come from discrete AES 1-8.
		JLabel lbl1 = new JLabel(" Channels 1-16");
		lbl1.setFont(MTBeanConstants.fnt10);
		pnlConf.add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 2));
		
		JLabel lbl2 = new JLabel(" Embedded CH 1-16");
		lbl2.setFont(MTBeanConstants.fnt10);
		lbl2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlConf.add(lbl2, new MTGridLayoutConstraint(0, 2, 1, 4));
		
		lbl1 = new JLabel(" Channels 17-32");
		lbl1.setFont(MTBeanConstants.fnt10);
		pnlConf.add(lbl1, new MTGridLayoutConstraint(1, 0, 1, 2));
		
		lbl2 = new JLabel(" Discrete AES 1-8");
		lbl2.setFont(MTBeanConstants.fnt10);
		lbl2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlConf.add(lbl2, new MTGridLayoutConstraint(1, 2, 1, 4));
	}
	
	protected void buildAtcLtc(JPanel pnl)
	{
		//** ATC-LTC *******************************************/
		
		pnl.setLayout(new MTGridLayout(20, 10));
	    
		JPanel pnlPres;
		pnlPres = createGroupPane(pnl, "Presence", 4, 1, 0, 0, 4, 7);
		// The four presence items are placed in consecutive positions 0 to 3 of the Presence
		// group.
		insertItem(pnlPres,"dLTCMonitoring","dLTCMonitoring_INFO", 0, 0, 1, 1, 0);
		insertItem(pnlPres,"dDVITCMonitoring","dDVITCMonitoring_INFO", 1, 0, 1, 1, 0);

		insertItem(pnlPres, "dTCPresAtcLtc", "dTCPresAtcLtc_INFO", 2, 0, 1, 1, 0);
		insertItem(pnlPres, "dTCPresAtcVitc", "dTCPresAtcVitc_INFO", 3, 0, 1, 1, 0);

		MTComboBox cmb;
	    JPanel pnlConfig = createGroupPane(pnl, "LTC Timecode Embedding", 4, 1, 4, 0, 5, 5);
	    // The four LTC embedding combos are placed at positions 0 to 3, and each is drawn without
	    // a frame.
	    cmb = (MTComboBox) insertItem(pnlConfig, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 0, 0, 1, 1, 7);
	    cmb.setFramed(false);
	    cmb = (MTComboBox) insertItem(pnlConfig, "vTCLine", "vTCLine_INFO", 1, 0, 1, 1, 7);
	    cmb.setFramed(false);
	    cmb = (MTComboBox) insertItem(pnlConfig, "dTCDuplicate", "dTCDuplicate_INFO", 2, 0, 1, 1, 7);
	    cmb.setFramed(false);
	    cmb = (MTComboBox) insertItem(pnlConfig, "vTCOp", "vTCOp_INFO", 3, 0, 1, 1, 7);
	    cmb.setFramed(false);
	    
	    // The warning label is created here and filled by process_WARNING_LINE_INSERT, so this
	    // method must run before any warning value arrives.
	    lblWarning_TC = new JLabel();
	    pnl.add(lblWarning_TC, new MTGridLayoutConstraint(18, 0, 2, 10 ));
	}
	
	@Override
	public void process_WARNING_LINE_INSERT(Object val) 
	{
		int tmp = ((Integer) val).intValue();
		// Any code outside 0 to 12 throws ArrayIndexOutOfBoundsException.
		String text = AMX_WARNING_MSGS[tmp];
		// For example, code 3 is shown in red and code 7 in blue.
		Color c = tmp >= 5 ? Color.BLUE : Color.RED;
		lblWarning_TC.setText(text);
		lblWarning_TC.setForeground(c);
		// The same text and colour go to the TC label, the AFD label and the metadata warning, so
		// all three stay in step.
		lblWarning_AFD.setText(text);
		lblWarning_AFD.setForeground(c);
		
		setMetadataWarningMessage(text, c);
	}
	
}
