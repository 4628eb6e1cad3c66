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
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class XVP3901_102_New extends MultiMenuCollapsablePanel2
        implements XVP1801_0073Interface, XVP3901_0102Interface,
        ActionListener, OptionPanelListener,
        AudioScaleControlParent,
        DoubleRangeControlledListener, BeanValueChangeListener,
        YCbCrPaletteListener, MillisCountTimerClient,
        AFDSelectionPanelSMPTE.Listener,
        ItemListener, ChangeListener,
        PresetNameDialog.PresetNameDialogParent {

    /**
     * Parallel to PCM_STR: a PCM status code from 0 to 4 picks both the label text and its
     * background colour, so both arrays must keep the same order and length.
     */
    private static final Color[] PCM_COLOR = { MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
            MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR };

    private static final String[] PCM_STR = { "N/A", "PCM", "NPCM", "DolbyE",
            "AC3" };

    private static String SET_S = "SET";

    public static final String[] CH_PAIRS;

    public static final String[] CH_PAIRS2;

    public static final String[] CH_PAIRS2_AES;

    public static final String[] MIXER_CH;

    private static final String[] CH_FIX_DLY_DYNA;

    private PcmChannelStatus[] pcmLabels;

    private JCheckBox chkFactoryParameters, chkFactoryAlarms;

    private JButton btnFactory;

    private JPanel[] audioTabs;

    private int[] pcmValues;

    protected JTabbedPane audioPaneMixerTab;
    protected JTabbedPane audioPaneMixerTab_SD;
    private JTabbedPane audioPaneMixerTab_AES;

    private JPanel pnlAudioProc;

    protected String[] presetLabels;

    /*
     * Preset Load Save Actions
     */

    private void loadFactory() {
        // Bit 0x1 requests parameters and bit 0x2 requests alarms, so both boxes send 3. With
        // neither box checked, no dialog is shown and nothing is sent.
        int factoryType = 0;
        if (chkFactoryAlarms.isSelected()) {
            factoryType |= 0x2;
        }
        if (chkFactoryParameters.isSelected()) {
            factoryType |= 0x1;
        }

        if (factoryType != 0) {
            if (JOptionPane.showConfirmDialog(this,
                    LEX.LOAD_FACTORY_WARNING_MSG_SEL,
                    "Load Factory Settings Confirmation",
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
                try {
                    // Any failure is only logged, and the panel state is left unchanged.
                    setParameter("dLoadFactory", SET_S, new Integer(factoryType));
                } catch (Exception ex) {
                    log.error("loadFactory", ex);
                }
        }
        return;
    }

    private void saveUser() {
        // Saving is allowed only when checkMetadataPresets passes. Otherwise only the warning is
        // shown and nothing is sent.
        if (checkMetadataPresets()) {
            // dUserMode indexes presetLabels directly, so it must stay within that array's length.
            int x = getValue("dUserMode");

            // Save user settings confirmation
            if (JOptionPane.showConfirmDialog(this,
                    buildSaveMessage(presetLabels[x]),
                    "Save User Settings Confirmation",
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                try {
                    setParameter("dSaveConfig", SET_S, new Integer(1));
                } catch (Exception ex) {
                    log.error("loadUser " + x, ex);
                }
            }
        } else
            showMetadataWarning();

    }

    private void loadUser() {
        int x = getValue("dUserMode");

        // Cancelling returns before any parameter is sent.
        if (JOptionPane.showConfirmDialog(this,
                buildLoadMessage(presetLabels[x]),
                "Load User Settings Confirmation",
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        try {
            setParameter("dLoadConfig", SET_S, new Integer(1));
        } catch (Exception ex) {
            log.error("loadUser " + x, ex);
        }
    }

    private void processFactorySelection() {
        // The button is enabled only while at least one box is checked. This matches the zero
        // check in loadFactory, so the button never offers an empty request.
        btnFactory.setEnabled(chkFactoryParameters.isSelected()
                || chkFactoryAlarms.isSelected());
    }

    public void itemStateChanged(ItemEvent e) {
        // Both factory check boxes lead to the same button update. Other sources are ignored.
        if (e.getSource() == chkFactoryParameters)
            processFactorySelection();
        else if (e.getSource() == chkFactoryAlarms)
            processFactorySelection();
    }

    // ===============================================================================================================================================
    // ================================= - AUDIO -
    // =====================================================
    // ===============================================================================================================================================

    private void useAllColorInMTAESDetected(MTAESDetected aesD) {
        Hashtable table = aesD.getBeans();
        // Every value in the bean table is cast to MTColorBoxStatus. Any other type there throws
        // ClassCastException.
        for (Iterator it = table.values().iterator(); it.hasNext();) {
            MTColorBoxStatus st = (MTColorBoxStatus) it.next();
            st.useDefaultColors();
        }
    }

    // ===============================================================================================================
    private void setupAudioProcPanel_1_32() throws Exception {
        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPane.setFont(MTBeanConstants.fnt10);
        audioPane.setUI(new CompactTabbedPaneUI(2, 3));

        pnlAudioProc.add(audioPane, new MTGridLayoutConstraint(8, 0, 28, 4));

        // Eight tabs of four channels each cover 32 channels. CH_PAIRS must have at least eight
        // entries.
        JPanel[] audioProcTabs = new JPanel[8];
        for (int i = 0; i < audioProcTabs.length; i++) {
            audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

            JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
            audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));

            JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
            JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
            JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);

            fillAudioLevelPanel(pnlAudioLevels, i);
            fillAudioDelayPanel(pnlAudioDelay, i);
            fillAudioConfigPanel(pnlAudioConfig, i);
        }
    }

    private void fillAudioLevelPanel(JPanel pnl, int pair) {
        // Each tab holds four channels as two AES pairs. For example, pair 2 uses channel keys
        // 8..11 and AES/lock keys 4 and 5.
        int p4 = pair * 4;
        int p2 = pair * 2;

        int p5, p6, p7;

        // First AES pair of the group, with a phase check box on each slider
        MTAES aes = (MTAES) (Object) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4],
                AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4],
                AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1],
                AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1],
                AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2],
                AUDIO_LOCK_KEYS_I[p2], null, null, null, null, 0, 0, 3, 4);

        // A phase check box is added to each of the two sliders. If this fails it is only printed,
        // and the second AES block is still built.
        try {
            MTCheckBox chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);

            p5 = p4 + 1;
            chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The second AES pair sits three columns right of the first, at x = 3, in the same row.
        aes = (MTAES) (Object) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2],
                AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2],
                AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3],
                AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3],
                AUDIO_MUTE_KEYS_I[p4 + 3], AUDIO_LOCK_KEYS[p2 + 1],
                AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);

        try {
            p6 = p4 + 2;
            MTCheckBox chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);

            p7 = p4 + 3;
            chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // ================================================================================
    private void fillPcmPanel(JPanel pnlStatus) {
    }

    // ================================================================================
    private void fillAudioDelayPanel(JPanel pnl, int pair) {
        // Four fixed-delay groups side by side at x = 0, 2, 4, 6, one per channel of the pair.
        // Each group has the C key in row 0 and the F key in row 1.
        int p4 = pair * 4;

        JPanel pnl2;
        JPanel pnl3;

        pnl2 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4], 1, 2, 0, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1,
                1, 5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1,
                1, 5);

        pnl3 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4 + 1], 1, 2, 2, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 1], AUDIO_DLY_C_KEYS_I[p4 + 1],
                0, 0, 1, 1, 5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 1], AUDIO_DLY_F_KEYS_I[p4 + 1],
                0, 1, 1, 1, 5);

        pnl2 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4 + 2], 1, 2, 4, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[p4 + 2], AUDIO_DLY_C_KEYS_I[p4 + 2],
                0, 0, 1, 1, 5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[p4 + 2], AUDIO_DLY_F_KEYS_I[p4 + 2],
                0, 1, 1, 1, 5);

        pnl3 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4 + 3], 1, 2, 6, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 3], AUDIO_DLY_C_KEYS_I[p4 + 3],
                0, 0, 1, 1, 5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 3], AUDIO_DLY_F_KEYS_I[p4 + 3],
                0, 1, 1, 1, 5);
    }

    // ================================================================================
    private void fillAudioConfigPanel(JPanel pnl, int pair) {
        JPanel pnlx;
        MTComboBox cmb;
        MTCheckBox chk;

        // One try covers all four groups. An exception stops the remaining groups of this pair,
        // and nothing is logged.
        try {

            for (int i = 0; i < 4; i++) {
                // Four channels per pair. For example, pair 2 covers channel indices 8 to 11, with
                // each group two columns wide at x = 0, 2, 4, 6.
                int _pair = pair * 4 + i;

                pnlx = createGroupPane(pnl, CH_FIX_DLY_DYNA[_pair], 1, 3, i * 2,
                        0, 2, 6);
                cmb = (MTComboBox) insertItem(pnlx,
                        AUD_NO_SIGNAL_THRESHOLDS[_pair],
                        AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair], 0, 1, 1, 1, 7);
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("Threshold");

                cmb = (MTComboBox) insertItem(pnlx,
                        AUD_NO_SIGNAL_ALARM_DELAYS[_pair],
                        AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair], 0, 2, 1, 1, 7);
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("No Signal Delay");

                chk = (MTCheckBox) (Object) insertItem(pnlx, CHANNELS_ALARMS[_pair],
                        CHANNELS_ALARMS_INFO[_pair], 0, 0, 1, 1, 2);
                chk.setFramed(false);

            }

        } catch (Exception ex) {
        }
    }

    private void processPCMStatus(int[] val) {
        // The whole array is kept before range filtering, so pcmValues may hold codes that no
        // label displays.
        pcmValues = val;
        for (int i = 0; i < pcmLabels.length; i++) {
            // Codes outside 0..4 leave that label showing its previous text and colour. val must
            // still hold at least pcmLabels.length entries, or the loop throws.
            if (val[i] >= 0 && val[i] <= 4) {
                pcmLabels[i].setText(PCM_STR[val[i]]);
                pcmLabels[i].setBackground(PCM_COLOR[val[i]]);
            }
        }

        processDolbyDelayValues();
    }

    private void setupAudioOutputPanel(JPanel pnlOutAudio, JPanel pnlOutAudio2, JPanel pnlOutAudio3) throws Exception {
        // Slot layout: 0-7 are the HD tabs, 8-11 the AES tabs and 12-19 the SD tabs. The AES page
        // is built last but still fills slots 8-11.
        audioTabs = new JPanel[20];

        // 1st Tab page : HD Audio
        audioPaneMixerTab = new JTabbedPane();
        audioPaneMixerTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPaneMixerTab.setFont(MTBeanConstants.fnt10);
        audioPaneMixerTab.setUI(new CompactTabbedPaneUI(2, 2));

        pnlOutAudio.add(audioPaneMixerTab, new MTGridLayoutConstraint(0, 0, 19, 1));

        for (int i = 0; i < 8; i++)
            audioTabs[i] = createTab(audioPaneMixerTab, CH_PAIRS2[i], 21, 1);

        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        setupMixPanel(audioTabs[2], 4, 5);
        setupMixPanel(audioTabs[3], 6, 7);
        setupMixPanel(audioTabs[4], 8, 9);
        setupMixPanel(audioTabs[5], 10, 11);
        setupMixPanel(audioTabs[6], 12, 13);
        setupMixPanel(audioTabs[7], 14, 15);

        // The Config tab is created after the eight pair tabs, so it is always the last tab.
        JPanel pnlConfig = createTab(audioPaneMixerTab, "Config", 18, 8);
        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "vAUDInsert_HD", "vAUDInsert_HD_INFO", 1, 2, 2, 4, 7);
        cmb.setTitle("Output");

        // 2nd Tab page : SD Audio
        audioPaneMixerTab_SD = new JTabbedPane();
        audioPaneMixerTab_SD.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPaneMixerTab_SD.setFont(MTBeanConstants.fnt10);
        audioPaneMixerTab_SD.setUI(new CompactTabbedPaneUI(2, 2));

        pnlOutAudio2.add(audioPaneMixerTab_SD, new MTGridLayoutConstraint(0, 0, 19, 1));

        for (int i = 0; i < 8; i++)
            audioTabs[12 + i] = createTab(audioPaneMixerTab_SD, CH_PAIRS2[i], 21, 1);

        // Mixer channel indices run HD 0-15, AES 16-23, SD 24-39. Each tab gets one even/odd pair,
        // so tab 12 gets 24 and 25.
        setupMixPanel(audioTabs[12], 24, 25);
        setupMixPanel(audioTabs[13], 26, 27);
        setupMixPanel(audioTabs[14], 28, 29);
        setupMixPanel(audioTabs[15], 30, 31);
        setupMixPanel(audioTabs[16], 32, 33);
        setupMixPanel(audioTabs[17], 34, 35);
        setupMixPanel(audioTabs[18], 36, 37);
        setupMixPanel(audioTabs[19], 38, 39);

        JPanel pnlConfigSD = createTab(audioPaneMixerTab_SD, "Config", 18, 8);
        MTComboBox cmbSD = (MTComboBox) insertItem(pnlConfigSD, "vAUDInsert_SD", "vAUDInsert_SD_INFO", 1, 2, 2, 4, 7);
        cmbSD.setTitle("Output");

        // 3rd Tab page : HD AES Audio
        audioPaneMixerTab_AES = new JTabbedPane();
        audioPaneMixerTab_AES.setFont(MTBeanConstants.fnt10);

        pnlOutAudio3.add(audioPaneMixerTab_AES, new MTGridLayoutConstraint(0, 0, 19, 1));

        // Only four AES tabs are created, so CH_PAIRS2_AES needs at least four entries.
        for (int i = 0; i < 4; i++)
            audioTabs[8 + i] = createTab(audioPaneMixerTab_AES, CH_PAIRS2_AES[i], 21, 1);

        setupMixPanel(audioTabs[8], 16, 17);
        setupMixPanel(audioTabs[9], 18, 19);
        setupMixPanel(audioTabs[10], 20, 21);
        setupMixPanel(audioTabs[11], 22, 23);

    }

    // ============================================================================================================
    private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception {
        // The two channel groups are ten columns wide at x = 0 and x = 11. That leaves column 10
        // for the swap check box.
        JPanel pnlCh1 = createGroupPane(pnl, MIXER_CH[ch1], 16, 8, 0, 0, 10, 1);
        setupMixChannel_HD(pnlCh1, ch1);

        JPanel pnlCh2 = createGroupPane(pnl, MIXER_CH[ch2], 16, 8, 11, 0, 10, 1);
        setupMixChannel_HD(pnlCh2, ch2);

        MTCheckBox chk;

        // This halves the even first channel to get the pair index for the swap key. For example,
        // channels 24/25 use MIXER_SWAP_KEYS[12]. An odd ch1 would share the index of the pair
        // below it.
        ch1 = ch1 / 2;
        chk = (MTCheckBox) (Object) insertItem_2(pnl, IC_StringKeys.MIXER_SWAP_KEYS[ch1],
                IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch1], 10, 0, 1, 1, 2);
        chk.setFramed(false);

    }

    // =============================================================================================================
    private void setupMixChannel_HD(JPanel pnlCh1, int ch1) throws Exception {
        // Used for HD, SD and AES channels alike. The left column stacks operation mode (rows
        // 0-2), SUM level (rows 3-4) and mute (rows 5-6). Source A and Source B sit at x = 4 and x
        // = 10, six columns wide each.
        MTComboBox cmb = (MTComboBox) insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Operation Mode");

        cmb = (MTComboBox) insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("SUM (A+B) Level");

        MTCheckBox ch = (MTCheckBox) (Object) insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2, 2);
        ch.setFramed(false);

        // ////////////////////////////////////////////////////////////////////////////////
        JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
        cmb = (MTComboBox) insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");

        cmb = (MTComboBox) insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");

        addSlider(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5);

        // ////////////////////////////////////////////////////////////////////////////////
        JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        cmb = (MTComboBox) insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");

        cmb = (MTComboBox) insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");

        addSlider(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5);
    }

    // ============================================================================================================
    private void addSlider(JPanel parent, String key, String Key_INFO, int x, int y, int l, int c) {

        // Kind code 5 is the same one used for the delay fields. Combo boxes use 7 and check boxes
        // 2.
        insertItem(parent, key, Key_INFO, x, y, l, c, 5);

    }
}
