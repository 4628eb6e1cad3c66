/*
 * Builds the control panel for one card model on top of GenericPanel3981. It fills in the option
 * texts and the channel label tables and only then calls super.initComponents(). It lays out the
 * Audio Processing tabs (processing, downmix, status) and the embedded and AES output tabs. The
 * process_ methods then turn incoming integer values into label text and colours. setupAudioStatus
 * creates the shared silence panel, the PCM labels and the alignment controls, which tabSelected
 * and process_AUD_CHANNEL_TYPE use later.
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

public class ADX3981_129 extends GenericPanel3981 {

    private static final long serialVersionUID = 1L;


    /**
     * Returns the activation notice for the dynamic-processing option. The text ends by asking for
     * the card serial number, which is not part of this string.
     */
    protected String getTXT_OPTION_1() {
        return "ADX-3981-OPT-DP (Dynamic Processing Option).\n" +
                "ADX-3981-OPT-DP is a software option that enables the Audio Dynamic Processing function for the ADX-3981.\n" +
                "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                "To activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";

    }

    /**
     * Same kind of activation notice as getTXT_OPTION_1, but for the loudness-measurement option.
     */
    protected String getTXT_OPTION_LOUDNESS() {
        return "ADX-3981-LM (Loudness Measurement Option).\n" +
                "ADX-3981-LM is a software option that enables Loudness Measurement function for the ADX-3981.\n" +
                "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                "To activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    }


    /**
     * Every card-specific field is assigned first and super.initComponents() is called last, so
     * these values are already in place when the parent's initialisation runs.
     */
    protected void initComponents() {
        txtAct_IAP = "ADX-3981-OPT-DP (Dynamic Processing Option).\n" +
                "ADX-3981-OPT-DP is a software option that enables the Audio Dynamic Processing function for the ADX-3981.\n" +
                "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                "To activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";

        txtAct_Loudness = "ADX-3981-LM (Loudness Measurement Option).\n" +
                "ADX-3981-LM is a software option that enables Loudness Measurement function for the ADX-3981.\n" +
                "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                "To activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";

        txtAct_Lipsync = "ADX-3981-LP (Remote Lipsync Option).\n" +
                "ADX-3981-LP is a software option that enables Remote Lipsync function for the ADX-3981.\n" +
                "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                "To activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";


        // Indices 0–7 are embedded channel pairs and 8–15 are the AES inputs. setupAudioOut names
        // its AES tabs from 8+i, and setupAudioStatus uses 0–7 for the alignment offset labels.
        CH_PAIRS2 = new String[]{
                "CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8",
                "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16",
                "AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"};


        // There are 32 entries. Indices 0–15 are embedded channels and 16–31 are AES left/right
        // halves; for example, index 20 is "AES3 Left (CH 5)". The index pairs passed to
        // setupMixPanel in setupAudioOut match these AES positions.
        CHANNEL_NUMBER = new String[]{
                "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16",
                "AES1 Left (CH 1)", "AES1 Right (CH 2)",
                "AES2 Left (CH 3)", "AES2 Right (CH 4)",
                "AES3 Left (CH 5)", "AES3 Right (CH 6)",
                "AES4 Left (CH 7)", "AES4 Right (CH 8)",
                "AES5 Left (CH 9)", "AES5 Right (CH 10)",
                "AES6 Left (CH 11)", "AES6 Right (CH 12)",
                "AES7 Left (CH 13)", "AES7 Right (CH 14)",
                "AES8 Left (CH 15)", "AES8 Right (CH 16)"
        };


        // Seven option names, with the final entry used as the not-activated label.
        TXT_OPT_ALC_NAMES = new String[]{"ADX-3981-OPT-ALC-2", "ADX-3981-OPT-ALC-4", "ADX-3981-OPT-ALC-6",
                "ADX-3981-OPT-ALC-8", "ADX-3981-OPT-ALC-16", "ADX-3981-OPT-ALC-32", "Not Activated"};

        cardName = "ADX-3981";

        super.initComponents();
    }


    protected String getCardName() {
        return "ADX3981_129";
    }

    protected String getShortName() {
        return "ADX3981";
    }


    /**
     * Only channels below 16 are handled, although pcmLabels has 32 slots. val must be an Integer
     * inside the bounds of PCM_LABEL and PCM_COLOR_BOX. The type is stored in pcmValues and the
     * pair index ch / 2 is passed on; for example, channel 5 refreshes pair 2.
     */
    protected void process_AUD_CHANNEL_TYPE(int ch, Object val) {


        if (ch < 16) {
            int v = ((Integer) val).intValue();

            pcmLabels[ch].setText(PCM_LABEL[v]);
            pcmLabels[ch].setBackground(PCM_COLOR_BOX[v]);

            pcmValues[ch] = v;

            processDolbyDelayValues(ch / 2);

        }

    }


    /**
     * Indexed by the value received in process_WARNING_LINE_INSERT, so valid values run from 0 to
     * 6. The HTML wrapping lets a JLabel wrap long text over several lines.
     */
    private final static String[] ADX_WARNING_MSGS = new String[]{
            "",
            "<HTML>Dolby Metadata/VLI line insertion conflict. Refer to the user manual.</HTML>",
            "<HTML>AFD insertion may overwrite incoming TC on insertion line. Refer to the user manual.</HTML>",
            "<HTML>Dolby Metadata insertion may overwrite incoming TC/VLI on insertion line. Refer to the user manual.</HTML>",
            "<HTML>Dolby Metadata insertion may overwrite incoming TC on insertion line. Refer to the user manual.</HTML>",
            "<HTML>Dolby Metadata/AFD insertion may overwrite incoming TC on insertion line. Refer to the user manual.</HTML>",
            "<HTML>VLI insertion may overwrite incoming Dolby Metadata on insertion line. Refer to the user manual.</HTML>",
    };


    /**
     * rearType indexes ADX3891_REARS. Values of 8 and above are shown in red, and lower values use
     * the standard text-field colour. Fiber support then shows or hides the fiber panel, the fiber
     * output configuration and the input sub-tabs together.
     */
    public void process_REAR_TYPE(Object val) {
        rearType = ((Integer) val).intValue();


        lblRearType.setText(ADX3891_REARS[rearType]);

        if (rearType >= 8) {
            lblRearType.setForeground(Color.RED);
        } else {
            lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        }


        boolean fib = isRearSupportFiber();


        pnlFib.setVisible(fib);
        fiberOutConfig.setVisible(fib);

        processInputTabSubtabs(fib);

    }


    @Override
    protected void setupAudioOut() throws Exception {

        // Button at position 9 with two sub-panels: panels[0] holds the embedded output and
        // panels[1] the AES mixers.
        abAudioMix = insertButton(9, "Audio Output", new String[]{"Embedded Output", "AES Output"});


        JPanel pnlAdvanced = abAudioMix.panels[0];
        setupAudioOutputPanel(null, pnlAdvanced);


        JPanel pnlAES = abAudioMix.panels[1];
        pnlAES.setLayout(new MTGridLayout(21, 1));


        final JTabbedPane audioPaneMixerTab_AES = new JTabbedPane();
        audioPaneMixerTab_AES.setFont(MTBeanConstants.fnt10);
        pnlAES.add(audioPaneMixerTab_AES, new MTGridLayoutConstraint(0, 0, 20, 1));


        final JPanel[] audioTabs = new JPanel[8];

        for (int i = 0; i < 8; i++) {
            // The eight tabs take their titles from CH_PAIRS2[8..15], so they read AES1 to AES8.
            audioTabs[i] = createTab(audioPaneMixerTab_AES, CH_PAIRS2[8 + i], 21, 1);
        }


        // Tab i receives channel indices 16+2i and 17+2i. For example, the AES3 tab (i = 2)
        // receives 20 and 21, which are AES3 Left and Right in CHANNEL_NUMBER.
        setupMixPanel(audioTabs[0], 16, 17);
        setupMixPanel(audioTabs[1], 18, 19);
        setupMixPanel(audioTabs[2], 20, 21);
        setupMixPanel(audioTabs[3], 22, 23);

        setupMixPanel(audioTabs[4], 24, 25);
        setupMixPanel(audioTabs[5], 26, 27);
        setupMixPanel(audioTabs[6], 28, 29);
        setupMixPanel(audioTabs[7], 30, 31);


    }


    @Override
    protected void tabSelected(MultiMenuCollapsablePanel2.AccessButton t) {

        String txt = t.getSelectedText();

        // A selection with no text is ignored, and in that case the header is not updated either.
        if (txt != null) {
            tabName.setText(txt);


            if (t == abAudio) {

                // A single silence panel is shared and moved into the selected audio tab
                if (t.pane.getSelectedIndex() == 0) {
                    // A Swing component has only one parent, so adding audSilencePanel here also
                    // removes it from whichever audio sub-tab held it before. Sub-tab 0 is
                    // processing, 1 is downmix and 2 is status.
                    pnlAudioProc.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                } else if (t.pane.getSelectedIndex() == 1) {
                    pnlAudioDowmix.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                } else if (t.pane.getSelectedIndex() == 2) {
                    pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                }

            } else if (t == abAudioDyna) {
                // The graph is refreshed only when the dynamics button is the one selected.
                dynaProc.refreshAudioProcessingGraph();
            }

        }

    }


    @Override
    protected void setupAudio() throws Exception {

        // Button at position 4 with three sub-panels. audSilencePanel is created later, in
        // setupAudioStatus, so it exists only after this method finishes.
        abAudio = insertButton(4, "Audio Processing", new String[]{"Audio Proc.", "Downmix", "Status"});

        //Audio Proc panel

        pnlAudioProc = abAudio.panels[0];
        pnlAudioProc.setLayout(new MTGridLayout(36, 4));
        setupAudioProcPanel_1_32();


        //Downmix panel


        pnlAudioDowmix = abAudio.panels[1];

        // The downmix helper is given this panel as its owner and builds its controls inside
        // pnlAudioDowmix.
        audioDownmixPanel = new AudioDownmixPanel(this);
        audioDownmixPanel.seupDownMixPanel(pnlAudioDowmix);


        //Audio Status panel


        pnlAudioStatus = abAudio.panels[2];
        setupAudioStatus();


    }


    /**
     * Builds the shared silence panel, with group detection and 32 signal-presence indicators. It
     * then adds 16 audio-type labels and eight alignment rows spread over two tabs.
     */
    protected void setupAudioStatus() throws Exception {

        MTGridLayoutConstraint gc;

        pnlAudioStatus.setLayout(new MTGridLayout(36, 4));

        audSilencePanel = new JPanel();
        audSilencePanel.setLayout(new MTGridLayout(8, 4));

        MTAESDetected aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_GRPS, AUD_GRPS_I, "Group Detected",
                0, 0, 3, 2);
        useAllColorInMTAESDetected(aesDet);

        int maxLen = 32;

        String[] AUD_SILENCE = new String[maxLen];
        String[] AUD_SILENCE_I = new String[maxLen];


        // Copies the first 32 signal-presence keys. System.arraycopy throws if either source array
        // is shorter than 32.
        System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, maxLen);
        System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, maxLen);


        aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence",
                3, 0, 5, 4);
        useAllColorInMTAESDetected(aesDet);


        gc = new MTGridLayoutConstraint(0, 0, 8, 4);
        pnlAudioStatus.add(audSilencePanel, gc);


        // Both arrays are sized 32, but the loops below fill only indices 0–15, which matches the
        // ch < 16 guard in process_AUD_CHANNEL_TYPE.
        pcmValues = new int[32];
        pcmLabels = new PcmChannelStatus[32];

        int idxPcm = 0;
        JPanel pcmPanel_InputExt = createGroupPane(pnlAudioStatus, "Audio Type Status", 40, 81, 8, 0, 10, 4);
        // Channels 0–7 go in the column at x = 1 and channels 8–15 in the column at x = 11. Each
        // label starts at row i*10+1 and spans 9 rows; for example, i = 3 starts at row 31.
        for (int i = 0; i < 8; i++) {

            pcmLabels[idxPcm] = createMJLabel(i);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, (i * 10) + 1, 8, 9));
            idxPcm++;

        }

        for (int i = 0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i + 8);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11, (i * 10) + 1, 8, 9));
            idxPcm++;
        }


        JLabel lbl = new JLabel("Dolby-E Alignment");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlAudioStatus.add(lbl, new MTGridLayoutConstraint(19, 0, 1, 4));


        final JTabbedPane pane = new JTabbedPane();
        pane.setFont(MTBeanConstants.fnt10);
        pnlAudioStatus.add(pane, new MTGridLayoutConstraint(20, 0, 10, 4));

        lblGBandLines = new JLabel[8];
        btnAutoDelay = new JButton[8];

        dolbyDelayLenByteLen = 16;


        final JPanel[] tabAlign = new JPanel[2];


        int startIndex;

        startIndex = 0;
        // startIndex keeps counting across both tabs and runs from 0 to 7. Tab 0 holds pairs CH
        // 1-2 to CH 7-8 and tab 1 holds CH 9-10 to CH 15-16. Within each tab, rows l = 5j+1 give
        // 1, 6, 11 and 16.
        for (int tabIndex = 0; tabIndex < tabAlign.length; tabIndex++) {

            tabAlign[tabIndex] = createTab(pane, ALIGN_CH[tabIndex], 20, 10);

            for (int j = 0; j < 4; j++) {
                int l = (j * 5) + 1;

                lbl = new JLabel(CH_PAIRS2[startIndex] + " Offset");
                lbl.setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

                lblGBandLines[startIndex] = new JLabel();
                lblGBandLines[startIndex].setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(lblGBandLines[startIndex], new MTGridLayoutConstraint(l, 2, 4, 5));
                lblGBandLines[startIndex].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));


                btnAutoDelay[startIndex] = new JButton("Auto Align");
                btnAutoDelay[startIndex].setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(btnAutoDelay[startIndex], new MTGridLayoutConstraint(l, 7, 4, 3));
                // Every Auto Align button reports to this panel, which serves as their shared
                // ActionListener.
                btnAutoDelay[startIndex].addActionListener(this);

                startIndex++;
            }

        }


    }


    /**
     * Lays out a 20x10 grid: the presence group starts at row 0, the LTC configuration group at
     * row 3, and the TC warning label occupies rows 18–19.
     */
    protected void buildAtcLtc(JPanel pnl) {

        JPanel pnlPres, pnlConfig;


        pnl.setLayout(new MTGridLayout(20, 10));


        pnlPres = createGroupPane(pnl, "Presence", 3, 1, 0, 0, 3, 5);
        insertItem(pnlPres, "dDVITCMonitoring", "dDVITCMonitoring_INFO", 0, 0, 1, 1, 0);
        insertItem(pnlPres, "dTCPresAtcLtc", "dTCPresAtcLtc_INFO", 1, 0, 1, 1, 0);
        insertItem(pnlPres, "dTCPresAtcVitc", "dTCPresAtcVitc_INFO", 2, 0, 1, 1, 0);


        pnlConfig = createGroupPane(pnl, "LTC Timecode De-Embedding", 3, 1, 3, 0, 4, 5);


        MTComboBox cmb;
        cmb = (MTComboBox) insertItem(pnlConfig, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 0, 0, 1, 1, 7);
        // The three combo boxes in the configuration group are all drawn without a frame.
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "vTCLine", "vTCLine_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "vTCOp", "vTCOp_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);


        lblWarning_TC = new JLabel();
        pnl.add(lblWarning_TC, new MTGridLayoutConstraint(18, 0, 2, 10));
        // Blue is set here once. process_WARNING_LINE_INSERT changes this label's text but not its
        // colour.
        lblWarning_TC.setForeground(Color.BLUE);

    }

    /**
     * val must be between 0 and 6. Values 0 and 1 give red text and values 2 and above give blue;
     * for example, 1 shows the line-insertion conflict in red. The same message goes to the TC
     * label, the AFD label and the metadata warning.
     */
    public void process_WARNING_LINE_INSERT(Object val) {

        int tmp = ((Integer) val).intValue();

        Color c = (tmp >= 2) ? Color.BLUE : Color.RED;

        lblWarning_TC.setText(ADX_WARNING_MSGS[tmp]);
        lblWarning_AFD.setText(ADX_WARNING_MSGS[tmp]);
        lblWarning_AFD.setForeground(c);

        setMetadataWarningMessage(ADX_WARNING_MSGS[tmp], c);
    }


    protected boolean isOutputChannelConfigurable() {
        return false;
    }


}
