/*
 * Sets up the ADX-3981 form of the generic 3981 control panel, with 16 embedded channels plus 8
 * AES pairs, giving 32 audio channels. initComponents replaces the shared channel and option-name
 * tables and then hands off to the superclass. The setup methods fill the audio processing, audio
 * output, status and timecode sections, which are reached through access buttons with sub-tabs.
 * The process_ methods update the PCM type labels and the rear-module display from incoming
 * values. tabSelected moves one shared silence/presence panel between the three audio sub-tabs.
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

public class ADX3981_116 extends GenericPanel3981 {

    private static final long serialVersionUID = 1L;

    /**
     * The tables and cardName are assigned before super.initComponents, so any superclass code
     * that reads them during initialization sees this card's values.
     */
    protected void initComponents() {
        // Indices 0-7 are embedded pairs and 8-15 are AES pairs. setupAudioOut reads 8+i for the
        // AES tab titles, and setupAudioStatus reads 0-7 for the offset labels.
        CH_PAIRS2 = new String[] {
                "CH 1-2", "CH 3-4",
                "CH 5-6", "CH 7-8",
                "CH 9-10", "CH 11-12",
                "CH 13-14", "CH 15-16",
                "AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"
        };

        // There are 32 entries: 0-15 are embedded channels and 16-31 are AES left/right. This
        // matches the mix indices 16-31 passed in setupAudioOut and the 32 PCM labels.
        CHANNEL_NUMBER = new String[] {
                "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8",
                "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16",
                "AES1 Left (CH 1)", "AES1 Right (CH 2)",
                "AES2 Left (CH 3)", "AES2 Right (CH 4)",
                "AES3 Left (CH 5)", "AES3 Right (CH 6)",
                "AES4 Left (CH 7)", "AES4 Right (CH 8)",
                "AES5 Left (CH 9)", "AES5 Right (CH 10)",
                "AES6 Left (CH 11)", "AES6 Right (CH 12)",
                "AES7 Left (CH 13)", "AES7 Right (CH 14)",
                "AES8 Left (CH 15)", "AES8 Right (CH 16)"
        };

        // The last entry is the "Not Activated" state, after the six option sizes.
        TXT_OPT_ALC_NAMES = new String[] {
                "ADX-3981-OPT-ALC-2",
                "ADX-3981-OPT-ALC-4",
                "ADX-3981-OPT-ALC-6",
                "ADX-3981-OPT-ALC-8",
                "ADX-3981-OPT-ALC-16",
                "ADX-3981-OPT-ALC-32",
                "Not Activated"
        };

        cardName = "ADX-3981";
        super.initComponents();
    }

    protected String getCardName() {
        // This identifier differs from the display cardName "ADX-3981" set in initComponents.
        return "ADX3981_116";
    }

    protected void process_AUD_CHANNEL_TYPE(int ch, Object val) {
        // val must be an Integer that is a valid index into both PCM_LABEL and PCM_COLOR_BOX, and
        // ch must be below 32, the size of pcmLabels and pcmValues.
        int type = ((Integer) val).intValue();
        pcmLabels[ch].setText(PCM_LABEL[type]);
        pcmLabels[ch].setBackground(PCM_COLOR_BOX[type]);
        pcmValues[ch] = type;
        // Only embedded channels 0-15 feed the Dolby delay pairs. ch/2 maps a channel to its pair:
        // for example, ch 5 gives pair 2 (CH 5-6). AES channels 16-31 skip this step.
        if(ch < 16) {
            processDolbyDelayValues(ch/2);
        }
    }

    public void process_REAR_TYPE(Object val) {
        rearType = ((Integer) val).intValue();
        lblRearType.setText(ADX3891_REARS[rearType]);
        // Rear types 8 and above are shown in red, and lower ones in the normal text color.
        if (rearType >= 8)
            lblRearType.setForeground(Color.RED);
        else
            lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        boolean fib = isRearSupportFiber();
        pnlFib.setVisible(fib);
        fiberOutConfig.setVisible(fib);
        if (!fib) {
            // The first input tab is removed only while four tabs remain. A later non-fiber update
            // with three tabs therefore removes nothing more.
            if (paneInput.getTabCount() == 4) {
                paneInput.removeTabAt(0);
                paneInput.setSelectedIndex(0);
            }
        }
    }

    /** AUDIO OUT SECTION: embedded output and AES output tabs */
    protected void setupAudioOut() throws Exception {
        // This access button is inserted at slot 6 with two sub-panels, so panels[0] is the
        // embedded output and panels[1] the AES output.
        abAudioMix = insertButton(6, "Audio Output", new String[] {"Embedded Output", "AES Output"});
        JPanel pnlAdvanced = abAudioMix.panels[0];
        setupAudioOutputPanel(null, pnlAdvanced);
        JPanel pnlAES = abAudioMix.panels[1];
        pnlAES.setLayout(new MTGridLayout(1, 1));
        JTabbedPane audioPaneMixerTab_AES = new JTabbedPane();
        audioPaneMixerTab_AES.setFont(MTBeanConstants.fnt10);
        pnlAES.add(audioPaneMixerTab_AES, new MTGridLayoutConstraint(0, 0, 1, 1));
        JPanel[] audioTabs = new JPanel[8];
        // Eight AES tabs are titled AES1 to AES8 from CH_PAIRS2[8..15].
        for(int i=0; i < 8; i++) {
            audioTabs[i] = createTab(audioPaneMixerTab_AES, CH_PAIRS2[8+i], 21, 1);            
        }
        // Tab i gets channels 16+2i and 17+2i, the left/right entries of that AES pair in
        // CHANNEL_NUMBER: for example, tab 0 gets 16 and 17.
        setupMixPanel(audioTabs[0], 16, 17);
        setupMixPanel(audioTabs[1], 18, 19);
        setupMixPanel(audioTabs[2], 20, 21);
        setupMixPanel(audioTabs[3], 22, 23);
        setupMixPanel(audioTabs[4], 24, 25);
        setupMixPanel(audioTabs[5], 26, 27);
        setupMixPanel(audioTabs[6], 28, 29);
        setupMixPanel(audioTabs[7], 30, 31);
    }

    /** Moves the shared silence/presence panel into the selected audio sub-tab. */
    protected void tabSelected(MultiMenuCollapsablePanel2.AccessButton accessButton) {
        String txt = accessButton.getSelectedText();
        if (txt != null) {
            tabName.setText(txt);
            if (accessButton == abAudio) {
                // Adding audSilencePanel to a new container takes it out of its previous Swing
                // parent, so one instance follows the user across the sub-tabs. Indices 0-2 follow
                // the panel order in setupAudio, and any other index leaves it in place.
                if (accessButton.pane.getSelectedIndex() == 0) {
                    pnlAudioProc.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                } else if (accessButton.pane.getSelectedIndex() == 1) {
                    pnlAudioDowmix.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                } else if (accessButton.pane.getSelectedIndex() == 2) {
                    pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                }
            }
        }
    }

    /** ADX3981 */
    protected void setupAudio() throws Exception {
        // The sub-panel order Proc, Downmix, Status must stay in line with the index checks in
        // tabSelected.
        abAudio = insertButton(3, "Audio Processing", new String[] {"Audio Proc.", "Downmix", "Status"});

        pnlAudioProc = abAudio.panels[0];
        pnlAudioProc.setLayout(new MTGridLayout(36, 4));
        setupAudioProcPanel_1_32();

        pnlAudioDowmix = abAudio.panels[1];
        audioDownmixPanel = new AudioDownmixPanel(this);
        audioDownmixPanel.seupDownMixPanel(pnlAudioDowmix);

        pnlAudioStatus = abAudio.panels[2];
        setupAudioStatus();
    }

    /** SETUP STATUS DISPLAY OF ADX-3981. */
    protected void setupAudioStatus() throws Exception {
        pnlAudioStatus.setLayout(new MTGridLayout(36, 4));

        // The shared panel starts inside the status tab, and tabSelected moves it from there.
        audSilencePanel = new JPanel();
        audSilencePanel.setLayout(new MTGridLayout(8, 4));
        MTAESDetected aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_GRPS, AUD_GRPS_I,
                "Group Detected", 0, 0, 3, 2);
        useAllColorInMTAESDetected(aesDet);
        int maxLen = 32;
        String [] AUD_SILENCE = new String[maxLen];
        String [] AUD_SILENCE_I = new String[maxLen];
        // Only the first 32 keys are copied. The source arrays need at least 32 entries, or
        // arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, maxLen);
        System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, maxLen);

        aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_SILENCE, AUD_SILENCE_I,
                "Signal Presence", 3, 0, 5, 4);
        useAllColorInMTAESDetected(aesDet);
        pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));

        // The 32 labels are laid out in four columns of eight, with column offsets 1, 11, 21 and
        // 31 and row i*10+1. For example, index 10 is in the second column at row 21.
        pcmValues = new int[32];
        pcmLabels = new PcmChannelStatus[32];
        int idxPcm=0;
        JPanel pcmPanel_InputExt = createGroupPane(pnlAudioStatus,"Audio Type Status",40, 81, 8, 0, 10, 4);
        for(int i=0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1,i*10 + 1, 8, 9));
            idxPcm++;
        }

        for(int i=0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i+8);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11,i*10 + 1, 8, 9));
            idxPcm++;
        }

        for(int i=0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i+16);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(21, i*10 + 1, 8, 9));
            idxPcm++;
        }

        for(int i=0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i+24);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(31,i*10 + 1, 8, 9));
            idxPcm++;
        }

        JTabbedPane pane;
        pane = new JTabbedPane();
        pane.setFont(MTBeanConstants.fnt10);
        // The alignment tab pane sits below the status group, starting at row 18.
        pnlAudioStatus.add(pane, new MTGridLayoutConstraint(18, 0, 10, 4));
        JPanel[] tabAlign;
        lblGBandLines = new JLabel[8];
        btnAutoDelay= new JButton[8];
        dolbyDelayLenByteLen = 16;

        // Two tabs of four pairs give 8 entries. startIndex runs 0-7 and indexes both the embedded
        // CH_PAIRS2 pairs and the 8-element label and button arrays.
        tabAlign = new JPanel[2];
        int startIndex=0;
        for(int tabIndex = 0; tabIndex < tabAlign.length; tabIndex++) {
            tabAlign[tabIndex] = createTab(pane, ALIGN_CH[tabIndex], 20, 10);
            for(int j=0; j < 4; j++) {
                // The columns fall at 1, 6, 11 and 16, so each 4-wide pair block has a one-cell
                // gap.
                int col = j*5 + 1;
                JLabel lbl = new JLabel(CH_PAIRS2[startIndex] + " Offset");
                lbl.setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(lbl, new MTGridLayoutConstraint(col , 0, 4, 2));

                lblGBandLines[startIndex] = new JLabel();
                lblGBandLines[startIndex].setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(lblGBandLines[startIndex] , new MTGridLayoutConstraint(col, 2 , 4, 5));
                lblGBandLines[startIndex].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

                btnAutoDelay[startIndex] = new JButton("Auto Align");
                btnAutoDelay[startIndex].setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(btnAutoDelay[startIndex] , new MTGridLayoutConstraint(col, 7 , 4, 3));
                // The panel itself handles the Auto Align clicks for all eight buttons.
                btnAutoDelay[startIndex].addActionListener(this);
                startIndex++;
            }
        }
    }

    protected String getAtlLtcLabel() {
        return "ATC";
    }

    /**
     * A presence group of three indicator items sits beside an LTC configuration group of three
     * combo boxes.
     */
    protected void buildAtcLtc(JPanel pnl) {
        pnl.setLayout(new MTGridLayout(20, 10));
        JPanel pnlPres = createGroupPane(pnl, "Presence", 3, 1, 0, 0, 3, 5);
        insertItem(pnlPres, "dDVITCMonitoring", "dDVITCMonitoring_INFO", 0, 0, 1, 1, 0);
        insertItem(pnlPres, "dTCPresAtcLtc", "dTCPresAtcLtc_INFO", 1, 0, 1, 1, 0);
        insertItem(pnlPres, "dTCPresAtcVitc", "dTCPresAtcVitc_INFO", 2, 0, 1, 1, 0);
        JPanel pnlConfig = createGroupPane(pnl, "LTC Timecode De-Embedding", 3, 1, 3, 0, 4, 5);
        // The cast assumes insertItem returns an MTComboBox for these keys. setFramed(false) is
        // then applied to each box.
        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 0, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlConfig, "vTCLine", "vTCLine_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlConfig, "vTCOp", "vTCOp_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
    }

}
