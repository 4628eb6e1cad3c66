/*
 * Configures a 32-channel panel. It fills in channel-name tables and the card name, builds the
 * Audio Processing, Audio Output and LTC pages, and then updates labels and visibility as device
 * values arrive. setupAudio creates four sub-tabs in order, and setupAudioStatus builds one shared
 * detection panel. tabSelected later moves that panel into whichever sub-tab is showing, because a
 * Swing component can sit in only one container at a time. Incoming channel-type values update a
 * per-channel label and its colour, then recompute the Dolby delay of that channel's pair.
 * Rear-type values update a label and show or hide the fiber controls.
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

public class AMX3981_115 extends GenericPanel3981 {

    private static final long serialVersionUID = 1L;

    protected void initComponents() {
        // These tables and cardName are assigned before super.initComponents() runs, so they are
        // already set during the parent's setup. CH_PAIRS2 holds 16 pairs and CHANNEL_NUMBER holds
        // 32 channels.
        CH_PAIRS2 = new String[]{"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16", "CH 17-18", "CH 19-20", "CH 21-22", "CH 23-24", "CH 25-26", "CH 27-28", "CH 29-30", "CH 31-32"};
        CHANNEL_NUMBER = new String[]{"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8",
            "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16",
            "CH 17", "CH 18", "CH 19", "CH 20", "CH 21", "CH 22", "CH 23", "CH 24",
            "CH 25", "CH 26", "CH 27", "CH 28", "CH 29", "CH 30", "CH 31", "CH 32"};
        TXT_OPT_ALC_NAMES = new String[]{
            "AMX-3981-OPT-ALC-2",
            "AMX-3981-OPT-ALC-4",
            "AMX-3981-OPT-ALC-6",
            "AMX-3981-OPT-ALC-8",
            "AMX-3981-OPT-ALC-16",
            "AMX-3981-OPT-ALC-32",
            "Not Activated"};

        cardName = "AMX-3981";
        super.initComponents();
    }

    protected String getCardName() {
        return "AMX3981_115";
    }

    protected void process_AUD_CHANNEL_TYPE(int ch, Object val) {
        // val must be an Integer that indexes both PCM_LABEL and PCM_COLOR_BOX. ch is a zero-based
        // channel index from 0 to 31, and ch / 2 gives its pair. For example, ch 5 (CH 6) gives
        // pair 2, which is "CH 5-6".
        int v = ((Integer) val).intValue();
        pcmLabels[ch].setText(PCM_LABEL[v]);
        pcmLabels[ch].setBackground(PCM_COLOR_BOX[v]);
        pcmValues[ch] = v;
        processDolbyDelayValues(ch / 2);
    }

    public void process_REAR_TYPE(Object val) {
        rearType = ((Integer) val).intValue();
        lblRearType.setText(AMX3891_REARS[rearType]);
        // Rear types of 8 and above are shown in red; the others use the normal text colour.
        if (rearType >= 8) {
            lblRearType.setForeground(Color.RED);
        } else {
            lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        }
        boolean fib = isRearSupportFiber();
        pnlFib.setVisible(fib);
        fiberOutConfig.setVisible(fib);
        if (!fib) {
            // The tab count of 4 guards the removal, so later calls without fiber support do not
            // remove further tabs. Selecting index 0 afterwards keeps a valid tab showing.
            if (paneInput.getTabCount() == 4) {
                paneInput.removeTabAt(0);
                paneInput.setSelectedIndex(0);
            }
        }
    }

    protected void setupAudioOut() throws Exception {
        // The output page has a single "Embedded Output" sub-tab, and null is passed as the first
        // panel argument.
        abAudioMix = this.insertButton(6, "Audio Output", new String[]{"Embedded Output"});
        JPanel pnlAdvanced = abAudioMix.panels[0];
        setupAudioOutputPanel(null, pnlAdvanced);
    }

    protected void tabSelected(MultiMenuCollapsablePanel2.AccessButton t) {
        String txt = t.getSelectedText();
        if (txt != null) {
            tabName.setText(txt);
            if (t == abAudio) {
                // Adding audSilencePanel to another container takes it out of its current one. The
                // shared detection panel therefore follows the selected sub-tab. The indexes are 0
                // for processing, 1 for downmix, 2 for AES inputs and 3 for status. Other access
                // buttons update only the title.
                if (t.pane.getSelectedIndex() == 0) {
                    pnlAudioProc.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                } else if (t.pane.getSelectedIndex() == 1) {
                    pnlAudioDowmix.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                } else if (t.pane.getSelectedIndex() == 3) {
                    pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                } else if (t.pane.getSelectedIndex() == 2) {
                    pnlAudioAESInputs.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));
                }
            }
        }
    }

    protected void setupAudio() throws Exception {
        abAudio = insertButton(3, "Audio Processing", new String[]{
            "Audio Proc.", "Downmix", "AES Inputs", "Status"});

        // Each panel field is set from abAudio.panels before its setup method runs, and
        // setupAudioStatus relies on pnlAudioStatus being set.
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

    /**
     * Create line with 8 positions to each channel group (1 to 8... 9 to 16... )
     */
    protected void setupAudioStatus() throws Exception {
        pnlAudioStatus.setLayout(new MTGridLayout(36, 4));

        audSilencePanel = new JPanel();
        audSilencePanel.setLayout(new MTGridLayout(8, 4));
        MTAESDetected aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_GRPS,
                AUD_GRPS_I, "Group Detected", 0, 0, 3, 2);
        useAllColorInMTAESDetected(aesDet);
        aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_PRESENCE_AES,
                AUD_PRESENCE_AES_INFO, "Discrete AES Detected", 0, 2, 3, 2);
        useAllColorInMTAESDetected(aesDet);
        // Only the first 32 silence keys are used, one per channel. The arraycopy needs
        // IC_StringKeys.AUD_SILENCE and AUD_SILENCE_I to hold at least 32 entries, or it throws.
        int maxLen = 32;
        String[] AUD_SILENCE = new String[maxLen];
        String[] AUD_SILENCE_I = new String[maxLen];
        System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, maxLen);
        System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, maxLen);
        aesDet = (MTAESDetected) insertAESDetected(audSilencePanel, AUD_SILENCE,
                AUD_SILENCE_I, "Signal Presence", 3, 0, 5, 4);
        useAllColorInMTAESDetected(aesDet);
        pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0, 8, 4));

        // group in channels
        pcmValues = new int[32];
        pcmLabels = new PcmChannelStatus[32];

        int idxPcm = 0;
        JLabel lbl;
        JPanel pcmPanel_InputExt = createGroupPane(pnlAudioStatus, "Audio Type Status", 40, 81, 8, 0, 10, 4);
        // 1 to 8
        for (int i = 0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, i * 10 + 1, 8, 9));
            idxPcm++;
        }
        // 9 to 16
        for (int i = 0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i + 8);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11, i * 10 + 1, 8, 9));
            idxPcm++;
        }
        // 17 to 24
        for (int i = 0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i + 16);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(21, i * 10 + 1, 8, 9));
            idxPcm++;
        }
        // 25 to 32
        for (int i = 0; i < 8; i++) {
            pcmLabels[idxPcm] = createMJLabel(i + 24);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(31, i * 10 + 1, 8, 9));
            idxPcm++;
        }

        lbl = new JLabel("Dolby-E Alignment");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlAudioStatus.add(lbl, new MTGridLayoutConstraint(19, 0, 1, 4));

        JTabbedPane pane;
        pane = new JTabbedPane();
        pane.setFont(MTBeanConstants.fnt10);
        pnlAudioStatus.add(pane, new MTGridLayoutConstraint(20, 0, 10, 4));
        lblGBandLines = new JLabel[16];
        btnAutoDelay = new JButton[16];
        dolbyDelayLenByteLen = 32;
        JPanel[] tabAlign = new JPanel[4];
        int startIndex = 0;
        // Four tabs of four pairs each give 16 entries, and startIndex runs from 0 to 15. This
        // matches the length of lblGBandLines, btnAutoDelay and CH_PAIRS2. ALIGN_CH must therefore
        // hold at least four titles. The rows inside a tab are at 1, 6, 11 and 16.
        for (int tabIndex = 0; tabIndex < tabAlign.length; tabIndex++) {
            tabAlign[tabIndex] = createTab(pane, ALIGN_CH[tabIndex], 20, 10);
            for (int j = 0; j < 4; j++) {
                int l = j * 5 + 1;
                lbl = new JLabel(CH_PAIRS2[startIndex] + " Offset");
                lbl.setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));
                lblGBandLines[startIndex] = new JLabel();
                lblGBandLines[startIndex].setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(lblGBandLines[startIndex], new MTGridLayoutConstraint(l, 2, 4, 5));
                lblGBandLines[startIndex].setBorder(BorderFactory.createBevelBorder(1));
                btnAutoDelay[startIndex] = new JButton("Auto Align");

                btnAutoDelay[startIndex].setFont(MTBeanConstants.fnt10);
                tabAlign[tabIndex].add(btnAutoDelay[startIndex], new MTGridLayoutConstraint(l, 7, 4, 3));
                // Auto Align clicks go to this panel's inherited actionPerformed.
                btnAutoDelay[startIndex].addActionListener(this);
                startIndex++;
            }
        }
    }

    private void setupAudioInput() throws Exception {
        pnlAudioAESInputs.setLayout(new MTGridLayout(36, 4));

        JPanel pnl = new JPanel();
        pnlAudioAESInputs.add(pnl, new MTGridLayoutConstraint(8, 0, 28, 4));
        pnl.setLayout(new MTGridLayout(14, 10));
        JPanel pnlAES = createGroupPane(pnl, "Sample Rate Converter", 8, 1, 0, 0, 10, 5);
        MTComboBox cmb;
        // One sample-rate-converter combo per discrete AES input, each on row i of the group.
        for (int i = 0; i < 8; i++) {
            cmb = (MTComboBox) insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[i],
                    AUD_SAMPLE_RATE_CONV_AES_I[i], i, 0, 1, 1, 7);
            cmb.setCellsForComponents(2, 3);
            cmb.setFramed(false);
        }
        JPanel pnlConf = createGroupPane(pnl, "Audio Proc Input Selection", 2, 6, 10, 0, 3, 7);
        // The input routing is shown as fixed text: channels 1-16 come from embedded audio, and
        // channels 17-32 come from discrete AES 1-8.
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

    protected String getAtlLtcLabel() {
        return "LTC";
    }

    protected void buildAtcLtc(JPanel pnl) {
        pnl.setLayout(new MTGridLayout(20, 10));
        JPanel pnlPres = createGroupPane(pnl, "Presence", 4, 1, 0, 0, 4, 5);
        // The Presence group stacks four timecode monitoring items on rows 0 to 3.
        insertItem(pnlPres, "dLTCMonitoring", "dLTCMonitoring_INFO", 0, 0, 1, 1, 0);
        insertItem(pnlPres, "dDVITCMonitoring", "dDVITCMonitoring_INFO", 1, 0, 1, 1, 0);
        insertItem(pnlPres, "dTCPresAtcLtc", "dTCPresAtcLtc_INFO", 2, 0, 1, 1, 0);
        insertItem(pnlPres, "dTCPresAtcVitc", "dTCPresAtcVitc_INFO", 3, 0, 1, 1, 0);

        JPanel pnlConfig = createGroupPane(pnl, "LTC Timecode Embedding", 4, 1, 4, 0, 5, 5);
        // Each embedding combo is inserted unframed on its own row inside the "LTC Timecode
        // Embedding" group.
        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 0, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlConfig, "vTCLine", "vTCLine_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlConfig, "dTCDuplicate", "dTCDuplicate_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlConfig, "vTCOp", "vTCOp_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
    }
}
