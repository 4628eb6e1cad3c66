/*
 * Builds an abstract Swing control panel for an audio card, with tabs for audio processing, output
 * mixing, test, A-BUS, reference input and factory or user presets, plus a right-hand title area.
 * initComponents creates the pieces in a fixed order. It registers proxy processors whose incoming
 * values all reach Status_Choice_Adapter, which turns integer status codes into text and colour on
 * MJLabel indicators through the parallel PCM_STR and PCM_COLOR tables. Subclasses must supply the
 * database view, the "Audio Type" tab, the alarm panel and the A1/A2 indicator updates, and may
 * override the empty hooks for other keys, A-BUS configuration changes and preset management. A
 * confirmation listener can put a warning in front of changes to the A-BUS output configuration.
 */
package com.briberia.icontrol.panel.imaging;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public abstract class DAP781i_Panel extends com.briberia.icontrol.panel.MultiMenuCollapsablePanel implements com.briberia.icontrol.imaging.services.DAP781i_126Interface {
    /**
     * Tab titles for groups of four channels, indexed by pair. Only entries 0 and 1 are used by
     * setupAudioProcPanel, because its loop stops at 2.
     */
    protected static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 1-4 (E)", "CH 5-8 (E)"};
    /**
     * Two-channel labels. fillAudioLevelPanel reads entries pair * 2 and pair * 2 + 1, so pair 1
     * gives "CH 5-6" and "CH 7-8". setupAudioOutputPanel uses entries 0 to 3 as subtab titles.
     */
    protected static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 1-2 (E)", "CH 3-4 (E)", "CH 5-6 (E)", "CH 7-8 (E)"};
    /**
     * Single-channel titles indexed by channel number from 0. The delay panel reads pair * 4 to
     * pair * 4 + 3, and the mix panels read 0 to 7.
     */
    protected static final String[] CH_FIX_DLY = {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 1 (E)", "CH 2 (E)", "CH 3 (E)", "CH 4 (E)", "CH 5 (E)", "CH 6 (E)", "CH 7 (E)", "CH 8 (E)"};

    /**
     * Indexed directly by the integer status code received for a channel, so codes must lie in 0
     * to 4. Code 4 shows an empty label in the PCM_NA colour, and any other code throws
     * ArrayIndexOutOfBoundsException inside the adapter.
     */
    protected static final String[] PCM_STR = {"PCM", "NPCM", "Dolby E", "AC3", ""};
    /**
     * Parallel to PCM_STR: both arrays must keep the same length and order, because one code
     * indexes both.
     */
    protected static final Color[] PCM_COLOR = {com.briberia.icontrol.beans.MTBeanConstants.PCM_PCM_COLOR, com.briberia.icontrol.beans.MTBeanConstants.PCM_NPCM_COLOR, com.briberia.icontrol.beans.MTBeanConstants.PCM_DOLBYE_COLOR, com.briberia.icontrol.beans.MTBeanConstants.PCM_AC3_COLOR, com.briberia.icontrol.beans.MTBeanConstants.PCM_NA};

    /**
     * Row positions passed to insertTab for the left-hand tab list. LINE_PRESET_MODE is used
     * instead as a grid row when the user preset block is added straight to tabsPanel.
     */
    private static final int LINE_AP = 0;
    private static final int LINE_AUD_OUT = 1;
    private static final int LINE_REF = 8;
    private static final int LINE_TEST = 9;
    private static final int LINE_ABUS = 10;
    protected static final int LINE_FACTORY = 13;
    protected static final int LINE_ALARMS = 14;
    protected static final int LINE_INFO = 15;
    private static final int LINE_PRESET_MODE = 17;

    /**
     * Grid size of the Levels and Fixed Delay subtabs. The output subtabs use AUD_DLY_LINE + 13,
     * which is 21 rows.
     */
    protected static final int AUD_LVL_LINE = 8;
    protected static final int AUD_LVL_COLS = 4;
    protected static final int AUD_DLY_LINE = 8;
    protected static final int AUD_DLY_COLS = 4;

    /**
     * LINES is the total row count of the collapsible layout, and several tab heights are derived
     * from it: LINES - 11 gives 10 rows for Audio Processing, and LINES - 9 gives 12 for Test,
     * A-BUS and Reference. LINES_DB is the row span of the right-hand title panel.
     */
    protected static final int LINES = 21;
    protected static final int LINES_DB = 3;

    protected static final String TXT_AUD_OUT = "Audio Output";
    protected static final String TXT_DLBY = "Dolby Decoder";
    protected static final String AUD_TYPE = "Audio Channel Presence of Card System";

    /**
     * Shared by every MJLabel to style its small channel number. It is filled once in the static
     * block and then read by each label constructor.
     */
    protected static java.util.HashMap mapText = new java.util.HashMap();

    static {
        // The channel numbers are drawn in black 9-point SansSerif.
        mapText.put(java.awt.font.TextAttribute.FAMILY, "SansSerif");
        mapText.put(java.awt.font.TextAttribute.FOREGROUND, Color.BLACK);
        mapText.put(java.awt.font.TextAttribute.SIZE, new Float(9.0F));
    }

    /**
     * True only while super.notifyAllDataArrived runs, so code reached from that call can tell a
     * bulk refresh from a single live update.
     */
    protected boolean allDataInProgress;

    protected javax.swing.JLabel tabName;

    protected javax.swing.JPanel[] audioTabs;
    protected javax.swing.JTabbedPane audioPane;
    protected javax.swing.JPanel pnConfigAudio;

    protected javax.swing.JPanel pnlAudioProc;
    protected javax.swing.JPanel pnlDB_Title;
    /**
     * Input type indicators, one per channel with index 0 to 7. lblPcmsOut holds the output
     * indicators, which are created in setupAudioOutputPanel and placed later by setupMixChannel.
     */
    private MJLabel[] lblPcms;
    private MJLabel[] lblPcmsOut;
    protected Status_Choice_Adapter adapter;
    /**
     * Indicator arrays for the A-BUS views. lblPcms_A is created by createPcmPanelOut, and
     * updatePcmOut writes into it as well, so that method has to run before the first output
     * status value arrives.
     */
    protected MJLabel[] lblPcms_V;
    protected MJLabel[] lblPcms_A1;
    protected MJLabel[] lblPcms_A2;
    protected MJLabel[] lblPcms_A;
    protected javax.swing.JPanel pnlAbus;
    protected MMetalLabelUI lblUI;
    /**
     * Last value received for "aBusOUTCfg", stored by the adapter just before updateAbusConfig is
     * called.
     */
    protected int abusConfig;
    protected javax.swing.JTabbedPane audioOutPane;
    /**
     * Kept so the confirmation listener can recognise this bean by identity when it asks whether
     * to show a warning.
     */
    private com.briberia.icontrol.beans.MTBChoice chCardSystem;
    private BeanConfirmationListenerImpl confirmationListener;

    protected com.briberia.icontrol.beans.MTComboBox cmbUserConfig;
    protected com.briberia.icontrol.beans.MTButtonChoice btnUserLoad;
    protected com.briberia.icontrol.beans.MTButtonChoice btnUserSave;
    protected com.briberia.icontrol.beans.MTButtonChoice btnLoadFactory;

    /**
     * The order matters. The confirmation listener must exist before setupAbusPanel attaches it,
     * and lblUI and adapter must exist before the proxy processors and labels that use them. If
     * any step throws, the trace is printed and the later steps, including setSize, are skipped.
     */
    protected void initComponents() {
        try {
            confirmationListener = new BeanConfirmationListenerImpl();

            super.initCollapseableLayout(LINES - 1, LINES, 1, LINES_DB, 0, LINE_INFO, new double[] {15, 20, 5, 80}, new boolean[] {true, false, true, false});

            pnlDB_Title = new javax.swing.JPanel();
            pnlDB_Title.setLayout(new com.briberia.icontrol.beans.MTGridLayout(9, 1));
            tabName = new javax.swing.JLabel();
            // Title label across rows 7 and 8 of the 9-row title grid. tabSelected sets its text
            // whenever a tab is chosen.
            pnlDB_Title.add(tabName, new com.briberia.icontrol.beans.MTGridLayoutConstraint(7, 0, 2, 1));
            tabName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            addInsideRightPanel(pnlDB_Title, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0, 0, LINES_DB, 1));

            // One UI delegate instance paints every MJLabel created afterwards.
            lblUI = new MMetalLabelUI();
            adapter = new Status_Choice_Adapter();

            // Needs adapter, created just above, because each processor is built with it as its
            // listener.
            setupProxyProcessors();

            setupAudioProcPanel();
            setupAudioOutputPanel();
            setupTestPanel();
            setupAbusPanel();
            setupRefPanel();

            setupPresetsPanel();

            setupDB();

            setupPCMPanel();

            // The "Audio Type" tab sits at row 2 with 10 rows and 1 column. Its contents come
            // entirely from the subclass's fillAbusPcmPanel.
            javax.swing.JPanel pnl = insertTab(2, "Audio Type", 10, 1);
            fillAbusPcmPanel(pnl);

            addAlarmPanel();


            setSize(530, 530);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises allDataInProgress only around the inherited bulk refresh. It then calls
     * updateAbusConfig once more, so the A-BUS view reflects abusConfig after every value has been
     * processed.
     */
    protected void notifyAllDataArrived() {
        allDataInProgress = true;
        super.notifyAllDataArrived();
        allDataInProgress = false;

        updateAbusConfig();
    }

    /**
     * Registers 20 processors on the shared adapter: 8 input status keys and 8 output status keys
     * from the loop, then the three A-BUS presence keys and "aBusOUTCfg". A value for any of these
     * keys reaches Status_Choice_Adapter.newVal.
     */
    protected void setupProxyProcessors() {
        com.briberia.icontrol.beans.GenericProxyProcessor o;

        for (int i = 0; i < 8; i++) {
            o = new com.briberia.icontrol.beans.GenericProxyProcessor(AUDIO_PCM_STATUS_KEY[i], adapter);
            super.components.add(o);
            o = new com.briberia.icontrol.beans.GenericProxyProcessor(PCM_STATUS_OUT[i], adapter);
            super.components.add(o);
        }
        o = new com.briberia.icontrol.beans.GenericProxyProcessor("dAbusPcmSt_V", adapter);
        super.components.add(o);
        o = new com.briberia.icontrol.beans.GenericProxyProcessor("dAbusPcmSt_A1", adapter);
        super.components.add(o);
        o = new com.briberia.icontrol.beans.GenericProxyProcessor("dAbusPcmSt_A2", adapter);
        super.components.add(o);
        o = new com.briberia.icontrol.beans.GenericProxyProcessor("aBusOUTCfg", adapter);
        super.components.add(o);
    }

    /**
     * Empty hook that subclasses may override. It runs after setupDB and before the "Audio Type"
     * tab is built.
     */
    protected void setupPCMPanel() {
    }

    /**
     * Builds the Audio Processing tab: a row of eight input type indicators, then a nested tab
     * pane with one tab per four-channel group and a Config tab.
     */
    private void setupAudioProcPanel() {
        pnlAudioProc = insertTab(LINE_AP, "Audio Processing", LINES - 11, 4);

        javax.swing.JPanel pcmPanel = createGroupPane(pnlAudioProc, "AES IN Channel Audio Type", 10, 81, 1, 0, 1, 4);
        lblPcms = new MJLabel[8];
        for (int i = 0; i < 8; i++) {
            lblPcms[i] = new MJLabel("PCM", String.valueOf(i + 1));
            lblPcms[i].setUI(lblUI);
            lblPcms[i].setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt10);
            lblPcms[i].setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            lblPcms[i].setForeground(Color.BLACK);
            // The column offset steps by 10 per channel, so channel 1 starts at 1 and channel 8 at
            // 71. Each label spans 9 columns, leaving a one-column gap between neighbours.
            pcmPanel.add(lblPcms[i], new com.briberia.icontrol.beans.MTGridLayoutConstraint(1, i * 10 + 1, 8, 9));
        }

        audioPane = new javax.swing.JTabbedPane();
        audioPane.setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt10);
        pnlAudioProc.add(audioPane, new com.briberia.icontrol.beans.MTGridLayoutConstraint(2, 0, AUD_LVL_LINE, AUD_LVL_COLS));

        javax.swing.JPanel pnlAudioLevels;
        javax.swing.JPanel pnlAudioDelay;

        audioTabs = new javax.swing.JPanel[4];
        // Only the "CH 1-4" and "CH 5-8" groups are built here. Each gets its own inner Levels and
        // Fixed Delay tabs, filled with add set to false because the panel is not live yet.
        for (int i = 0; i < 2; i++) {
            audioTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

            javax.swing.JTabbedPane tabPane = new javax.swing.JTabbedPane();
            tabPane.setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt10);
            audioTabs[i].add(tabPane, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0, 0, 1, 1));

            pnlAudioLevels = createTab(tabPane, "Levels", AUD_LVL_LINE, AUD_LVL_COLS);
            pnlAudioDelay = createTab(tabPane, "Fixed Delay", AUD_LVL_LINE, AUD_LVL_COLS);

            fillAudioLevelPanel(pnlAudioLevels, i, false);
            fillAudioDelayPanel(pnlAudioDelay, i, false);
        }

        try {
            pnConfigAudio = createTab(audioPane, "Config", 20, 8);

            javax.swing.JPanel pnlSilence = createGroupPane(pnConfigAudio, "No Signal Detect", 2, 4, 1, 2, 4, 4);

            com.briberia.icontrol.beans.MTComboBox cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlSilence, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 0, 0, 1, 4, 7);
            cmb.setFramed(false);

            cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlSilence, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 1, 0, 1, 4, 7);
            cmb.setFramed(false);

            // Alarm reporting group with one checkbox per AUD_ENABLE_ALARM_AES entry. The loop
            // uses indices 0 to 3, placing each on its own row.
            javax.swing.JPanel pnlActivation = createGroupPane(pnConfigAudio, "AES Channel Alarm Reporting", 4, 1, 5, 2, 8, 4);

            for (int i = 0; i < 4; i++) {
                com.briberia.icontrol.beans.MTCheckBox ch = (com.briberia.icontrol.beans.MTCheckBox) insertItem(pnlActivation, AUD_ENABLE_ALARM_AES[i], AUD_ENABLE_ALARM_AES_I[i], i, 0, 1, 1, 2);

                ch.setFramed(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the Audio Output tab: four two-channel subtabs, each holding two mix channel panels.
     */
    private void setupAudioOutputPanel() {
        javax.swing.JPanel pnl = insertTab(LINE_AUD_OUT, TXT_AUD_OUT, 1, 1);

        audioOutPane = new javax.swing.JTabbedPane();
        audioOutPane.setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt10);
        pnl.add(audioOutPane, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0, 0, 1, 1));

        // This local array hides the audioTabs field, so the output subtabs cannot be reached
        // through that field. Only slots 0 to 3 are filled.
        javax.swing.JPanel[] audioTabs = new javax.swing.JPanel[8];

        for (int i = 0; i < 4; i++) {
            audioTabs[i] = createTab(audioOutPane, CH_PAIRS2[i], AUD_DLY_LINE + 13, 1);
        }
        // The output indicators are created before the mix panels because setupMixChannel places
        // lblPcmsOut[ch] inside each channel's group.
        lblPcmsOut = new MJLabel[8];
        for (int i = 0; i < 8; i++) {
            lblPcmsOut[i] = new MJLabel("PCM", String.valueOf(i + 1));
            lblPcmsOut[i].setUI(lblUI);
            lblPcmsOut[i].setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt10);
            lblPcmsOut[i].setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            lblPcmsOut[i].setForeground(Color.BLACK);
        }
        // Channels are paired in order: subtab 0 holds channels 0 and 1, and subtab 3 holds
        // channels 6 and 7.
        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        setupMixPanel(audioTabs[2], 4, 5);
        setupMixPanel(audioTabs[3], 6, 7);
    }

    /**
     * Places the two channels of one subtab side by side, the first group at offset 0 and the
     * second at offset 11, each 10 units wide.
     */
    private void setupMixPanel(javax.swing.JPanel pnl, int ch1, int ch2) {
        javax.swing.JPanel pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);

        setupMixChannel(pnlCh1, ch1);

        javax.swing.JPanel pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);

        setupMixChannel(pnlCh2, ch2);
    }

    /**
     * Builds all controls for one output channel, indexed 0 to 7: operation mode, SUM(A+B) level,
     * mix mute, the channel's type indicator, and Source A and Source B groups with ABUS select,
     * channel and level. A failed cast or lookup ends the build for that channel.
     */
    private void setupMixChannel(javax.swing.JPanel pnlCh1, int ch1) {
        try {
            com.briberia.icontrol.beans.MTComboBox cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);

            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Operation Mode");

            cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("SUM(A+B) Level");

            com.briberia.icontrol.beans.MTCheckBox ch = (com.briberia.icontrol.beans.MTCheckBox) insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2, 2);
            ch.setFramed(false);

            // Each lblPcmsOut entry is added exactly once, because each channel number is passed
            // to this method only once.
            pnlCh1.add(lblPcmsOut[ch1], new com.briberia.icontrol.beans.MTGridLayoutConstraint(1, 7, 2, 1));

            javax.swing.JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);

            cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("ABUS Select");

            cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Channel");

            insertItem(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5, 5);

            javax.swing.JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);

            cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("ABUS Select");

            cmb = (com.briberia.icontrol.beans.MTComboBox) insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Channel");

            insertItem(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5, 5);
        } catch (Exception e) {
        }
    }

    /**
     * Builds two stereo AES controls for a four-channel group. For pair p, level and mute keys use
     * indices 4p to 4p + 3, and lock and swap keys use 2p and 2p + 1. For example, pair 1 gives
     * "CH 5-6" with level keys 4 and 5 and lock key 2. When add is true, insertAES_2 is used, no
     * swap keys are passed, and the phase checkboxes are wired live.
     */
    protected void fillAudioLevelPanel(javax.swing.JPanel pnl, int pair, boolean add) {
        com.briberia.icontrol.beans.MTAES aes;
        com.briberia.icontrol.beans.MTCheckBox chkBox;

        if (!add) {
            aes = (com.briberia.icontrol.beans.MTAES) insertAES(pnl, CH_PAIRS2[pair * 2], AUDIO_LVL_KEYS[pair * 4], AUDIO_LVL_KEYS_I[pair * 4], AUDIO_MUTE_KEYS[pair * 4], AUDIO_MUTE_KEYS_I[pair * 4], AUDIO_LVL_KEYS[pair * 4 + 1], AUDIO_LVL_KEYS_I[pair * 4 + 1], AUDIO_MUTE_KEYS[pair * 4 + 1], AUDIO_MUTE_KEYS_I[pair * 4 + 1], AUDIO_LOCK_KEYS[pair * 2], AUDIO_LOCK_KEYS_I[pair * 2], null, null, AUDIO_SWAP_KEYS[pair * 2], AUDIO_SWAP_KEYS_I[pair * 2], 0, 0, 3, 4);
        } else {
            aes = (com.briberia.icontrol.beans.MTAES) insertAES_2(pnl, CH_PAIRS2[pair * 2], AUDIO_LVL_KEYS[pair * 4], AUDIO_LVL_KEYS_I[pair * 4], AUDIO_MUTE_KEYS[pair * 4], AUDIO_MUTE_KEYS_I[pair * 4], AUDIO_LVL_KEYS[pair * 4 + 1], AUDIO_LVL_KEYS_I[pair * 4 + 1], AUDIO_MUTE_KEYS[pair * 4 + 1], AUDIO_MUTE_KEYS_I[pair * 4 + 1], AUDIO_LOCK_KEYS[pair * 2], AUDIO_LOCK_KEYS_I[pair * 2], null, null, null, null, 0, 0, 3, 4);
        }
        try {
            // checkboxes for phase
            chkBox = new com.briberia.icontrol.beans.MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4]);
            chkBox.setFramed(false);
            // Added to components so the panel's normal processing includes this checkbox.
            super.components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);

            // When the panel is already running, the new checkbox is registered in beans under
            // both keys, given the proxy, and made to process all data, so it shows current values
            // at once.
            if (add) {
                beans.put(chkBox.getParamID(), chkBox);
                beans.put(chkBox.getParamIDInfo(), chkBox);
                chkBox.setProxy(proxy);
                chkBox.processAllData();
            }

            chkBox = new com.briberia.icontrol.beans.MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4 + 1]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4 + 1]);
            chkBox.setFramed(false);
            super.components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);

            if (add) {
                beans.put(chkBox.getParamID(), chkBox);
                beans.put(chkBox.getParamIDInfo(), chkBox);
                chkBox.setProxy(proxy);
                chkBox.processAllData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second AES control starts at row offset 3, below the first, and covers channels 4p +
        // 2 and 4p + 3.
        if (!add) {
            aes = (com.briberia.icontrol.beans.MTAES) insertAES(pnl, CH_PAIRS2[pair * 2 + 1], AUDIO_LVL_KEYS[pair * 4 + 2], AUDIO_LVL_KEYS_I[pair * 4 + 2], AUDIO_MUTE_KEYS[pair * 4 + 2], AUDIO_MUTE_KEYS_I[pair * 4 + 2], AUDIO_LVL_KEYS[pair * 4 + 3], AUDIO_LVL_KEYS_I[pair * 4 + 3], AUDIO_MUTE_KEYS[pair * 4 + 3], AUDIO_MUTE_KEYS_I[pair * 4 + 3], AUDIO_LOCK_KEYS[pair * 2 + 1], AUDIO_LOCK_KEYS_I[pair * 2 + 1], null, null, AUDIO_SWAP_KEYS[pair * 2 + 1], AUDIO_SWAP_KEYS_I[pair * 2 + 1], 3, 0, 3, 4);
        } else {
            aes = (com.briberia.icontrol.beans.MTAES) insertAES_2(pnl, CH_PAIRS2[pair * 2 + 1], AUDIO_LVL_KEYS[pair * 4 + 2], AUDIO_LVL_KEYS_I[pair * 4 + 2], AUDIO_MUTE_KEYS[pair * 4 + 2], AUDIO_MUTE_KEYS_I[pair * 4 + 2], AUDIO_LVL_KEYS[pair * 4 + 3], AUDIO_LVL_KEYS_I[pair * 4 + 3], AUDIO_MUTE_KEYS[pair * 4 + 3], AUDIO_MUTE_KEYS_I[pair * 4 + 3], AUDIO_LOCK_KEYS[pair * 2 + 1], AUDIO_LOCK_KEYS_I[pair * 2 + 1], null, null, null, null, 3, 0, 3, 4);
        }
        try {
            // checkboxes for phase
            chkBox = new com.briberia.icontrol.beans.MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4 + 2]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4 + 2]);
            chkBox.setFramed(false);
            super.components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);

            if (add) {
                beans.put(chkBox.getParamID(), chkBox);
                beans.put(chkBox.getParamIDInfo(), chkBox);
                chkBox.setProxy(proxy);
                chkBox.processAllData();
            }

            chkBox = new com.briberia.icontrol.beans.MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4 + 3]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4 + 3]);
            chkBox.setFramed(false);
            super.components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);

            if (add) {
                beans.put(chkBox.getParamID(), chkBox);
                beans.put(chkBox.getParamIDInfo(), chkBox);
                chkBox.setProxy(proxy);
                chkBox.processAllData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds four group panes at rows 0, 2, 4 and 6, one per channel of the group, each holding
     * the AUDIO_DLY_C_KEYS and AUDIO_DLY_F_KEYS controls. Pair 1 covers channel indices 4 to 7.
     * When add is true, insertItem_2 is used instead of insertItem.
     */
    protected void fillAudioDelayPanel(javax.swing.JPanel pnl, int pair, boolean add) {
        javax.swing.JPanel pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair * 4], 1, 2, 0, 0, 2, 4);
        if (add) {
            insertItem_2(pnl2, AUDIO_DLY_C_KEYS[pair * 4], AUDIO_DLY_C_KEYS_I[pair * 4], 0, 0, 1, 1, 5);
            insertItem_2(pnl2, AUDIO_DLY_F_KEYS[pair * 4], AUDIO_DLY_F_KEYS_I[pair * 4], 0, 1, 1, 1, 5);

        } else {
            insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4], AUDIO_DLY_C_KEYS_I[pair * 4], 0, 0, 1, 1, 5);
            insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4], AUDIO_DLY_F_KEYS_I[pair * 4], 0, 1, 1, 1, 5);
        }
        javax.swing.JPanel pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 1], 1, 2, 2, 0, 2, 4);
        if (add) {
            insertItem_2(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 1], AUDIO_DLY_C_KEYS_I[pair * 4 + 1], 0, 0, 1, 1, 5);
            insertItem_2(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 1], AUDIO_DLY_F_KEYS_I[pair * 4 + 1], 0, 1, 1, 1, 5);
        } else {
            insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 1], AUDIO_DLY_C_KEYS_I[pair * 4 + 1], 0, 0, 1, 1, 5);
            insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 1], AUDIO_DLY_F_KEYS_I[pair * 4 + 1], 0, 1, 1, 1, 5);
        }
        pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 2], 1, 2, 4, 0, 2, 4);
        if (add) {
            insertItem_2(pnl2, AUDIO_DLY_C_KEYS[pair * 4 + 2], AUDIO_DLY_C_KEYS_I[pair * 4 + 2], 0, 0, 1, 1, 5);
            insertItem_2(pnl2, AUDIO_DLY_F_KEYS[pair * 4 + 2], AUDIO_DLY_F_KEYS_I[pair * 4 + 2], 0, 1, 1, 1, 5);
        } else {
            insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4 + 2], AUDIO_DLY_C_KEYS_I[pair * 4 + 2], 0, 0, 1, 1, 5);
            insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4 + 2], AUDIO_DLY_F_KEYS_I[pair * 4 + 2], 0, 1, 1, 1, 5);
        }
        pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 3], 1, 2, 6, 0, 2, 4);
        if (add) {
            insertItem_2(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 3], AUDIO_DLY_C_KEYS_I[pair * 4 + 3], 0, 0, 1, 1, 5);
            insertItem_2(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 3], AUDIO_DLY_F_KEYS_I[pair * 4 + 3], 0, 1, 1, 1, 5);
        } else {
            insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 3], AUDIO_DLY_C_KEYS_I[pair * 4 + 3], 0, 0, 1, 1, 5);
            insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 3], AUDIO_DLY_F_KEYS_I[pair * 4 + 3], 0, 1, 1, 1, 5);
        }
    }

    /**
     * The Test tab's Audio group gets one checkbox per AUD_TEST_AES entry, each on its own row, so
     * the count follows the array length.
     */
    private void setupTestPanel() {
        javax.swing.JPanel pnlConfig = insertTab(LINE_TEST, "Test", LINES - 9, 6);

        try {

            // AUDIO
            javax.swing.JPanel pnl2 = createGroupPane(pnlConfig, "Audio", 4, 1, 1, 2, 5, 2);
            for (int i = 0; i < AUD_TEST_AES.length; i++) {
                com.briberia.icontrol.beans.MTCheckBox ch = (com.briberia.icontrol.beans.MTCheckBox) insertItem(pnl2, AUD_TEST_AES[i], AUD_TEST_AES_I[i], i, 0, 1, 1, 2);

                ch.setFramed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The A-BUS tab's "aBusOUTCfg" choice gets the confirmation listener, which can show a warning
     * before a new value is sent.
     */
    protected void setupAbusPanel() {
        pnlAbus = insertTab(LINE_ABUS, "A-BUS", LINES - 9, 10);

        chCardSystem = (com.briberia.icontrol.beans.MTBChoice) insertItem(pnlAbus, "aBusOUTCfg", "aBusOUTCfg_INFO", 1, 1, 4, 8, 4);
        chCardSystem.setBeanConfirmationListener(confirmationListener);
        insertItem(pnlAbus, "vAbusDetOut", "vAbusDetOut_INFO", 5, 1, 1, 8, 0);
        insertItem(pnlAbus, "aAbusDetExternal", "aAbusDetExternal_INFO", 6, 1, 1, 8, 0);
    }

    private void setupRefPanel() {
        javax.swing.JPanel pnlRef = insertTab(LINE_REF, "Reference Input", LINES - 9, 6);

        insertItem(pnlRef, "avRefFormat", "avRefFormat_INFO", 1, 1, 5, 4, 1);
    }

    /**
     * Builds the Factory tab and calls the preset manager hook. It then adds a separate User
     * Presets block straight to tabsPanel at LINE_PRESET_MODE with a 3-row span, outside the
     * Factory tab.
     */
    private void setupPresetsPanel() {
        javax.swing.JPanel pnl = insertTab(LINE_FACTORY, "Factory", LINES - 1, 6);

        btnLoadFactory = (com.briberia.icontrol.beans.MTButtonChoice) insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 2, 2, 2, 2, 18);

        // user presets
        addPresetManager(pnl);

        javax.swing.JPanel x = new javax.swing.JPanel();
        x.setLayout(new com.briberia.icontrol.beans.MTGridLayout(3, 2));
        tabsPanel.add(x, new com.briberia.icontrol.beans.MTGridLayoutConstraint(LINE_PRESET_MODE, 0, 3, 1));

        javax.swing.JLabel lbl = new javax.swing.JLabel("User Presets");
        lbl.setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt12);
        x.add(lbl, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0, 0, 1, 2));

        cmbUserConfig = (com.briberia.icontrol.beans.MTComboBox) insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
        try {
            cmbUserConfig.setFramed(false);
            cmbUserConfig.setCellsForComponents(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnUserLoad = (com.briberia.icontrol.beans.MTButtonChoice) insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
        btnUserSave = (com.briberia.icontrol.beans.MTButtonChoice) insertItem(x, "uUC", "uUC_INFO", 2, 1, 1, 1, 18);

    }

    /**
     * Returns a fixed string that does not depend on any card value.
     */
    public String getPanelVersion() {
        return "1.00";
    }

    /**
     * Mirrors the selected toggle's text into the title label created in initComponents.
     */
    protected void tabSelected(com.briberia.icontrol.panel.MultiMenuCollapsablePanel.Toggle t) {
        tabName.setText(t.getText());
    }

    /**
     * The code selects both the text and the colour. For example, val 2 on idx 0 shows "Dolby E"
     * with PCM_DOLBYE_COLOR on the first input indicator. repaint makes MMetalLabelUI fill the new
     * background.
     */
    private void updatePcm(int idx, int val) {
        lblPcms[idx].setText(PCM_STR[val]);
        lblPcms[idx].setBackground(PCM_COLOR[val]);
        lblPcms[idx].repaint();
    }

    /**
     * Updates one indicator per array entry. val must hold at least lblPcms_V.length codes, each
     * from 0 to 4.
     */
    private void updatePcm_V(int[] val) {
        for (int i = 0; i < lblPcms_V.length; i++) {
            lblPcms_V[i].setText(PCM_STR[val[i]]);
            lblPcms_V[i].setBackground(PCM_COLOR[val[i]]);
            lblPcms_V[i].repaint();
        }
    }

    /**
     * A single output status value updates two indicators for the same channel: the one in the mix
     * panel and the lblPcms_A one.
     */
    private void updatePcmOut(int idx, int val) {
        lblPcmsOut[idx].setText(PCM_STR[val]);
        lblPcmsOut[idx].setBackground(PCM_COLOR[val]);
        lblPcmsOut[idx].repaint();

        lblPcms_A[idx].setText(PCM_STR[val]);
        lblPcms_A[idx].setBackground(PCM_COLOR[val]);
        lblPcms_A[idx].repaint();
    }

    /**
     * Lays out the A-BUS output indicators the same way as the input row, with column offset i *
     * 10 + 1 and span 9.
     */
    protected void createPcmPanelOut(javax.swing.JPanel pcmPanel_A) {
        lblPcms_A = new MJLabel[8];
        for (int i = 0; i < 8; i++) {
            lblPcms_A[i] = new MJLabel("PCM", String.valueOf(i + 1));
            lblPcms_A[i].setUI(lblUI);
            lblPcms_A[i].setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt10);
            lblPcms_A[i].setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            lblPcms_A[i].setForeground(Color.BLACK);
            pcmPanel_A.add(lblPcms_A[i], new com.briberia.icontrol.beans.MTGridLayoutConstraint(1, i * 10 + 1, 8, 9));
        }
    }

    /**
     * Subclass hooks that initComponents calls in turn (setupDB, fillAbusPcmPanel, addAlarmPanel).
     * The adapter calls updatePcm_A1 and updatePcm_A2 with integer code arrays.
     */
    protected abstract void setupDB();

    protected abstract void updatePcm_A1(int[] val);

    protected abstract void updatePcm_A2(int[] val);

    protected abstract void fillAbusPcmPanel(javax.swing.JPanel pnl);

    protected abstract void addAlarmPanel();

    /**
     * Receives every non-null key that the adapter does not handle itself. The default does
     * nothing.
     */
    protected void processNewVal(String key, Object val) {
    }

    /**
     * Called when "aBusOUTCfg" arrives and again after each bulk refresh. The default does
     * nothing.
     */
    protected void updateAbusConfig() {
    }

    protected void addPresetManager(javax.swing.JPanel pnl) {
    }

    /**
     * newVal dispatches in this order: the three A-BUS array keys, the eight input status keys,
     * "aBusOUTCfg", the eight output status keys, then processNewVal for anything else. For
     * example, AUDIO_PCM_STATUS_KEY[3] with Integer 1 sets lblPcms[3] to "NPCM". A null key is
     * ignored.
     */
    class Status_Choice_Adapter implements com.briberia.icontrol.beans.ProxyProcessorListener {
        public void newVal(String key, Object val) {
            if (key != null) {
                if (key.equals("dAbusPcmSt_V")) {
                    updatePcm_V((int[]) val);
                } else if (key.equals("dAbusPcmSt_A1")) {
                    updatePcm_A1((int[]) val);
                } else if (key.equals("dAbusPcmSt_A2")) {
                    updatePcm_A2((int[]) val);
                } else {
                    // Linear search over the eight input keys. idx stays -1 when none matches.
                    int idx = -1;
                    for (int i = 0; i < 8; i++) {
                        if (key.equals(AUDIO_PCM_STATUS_KEY[i])) {
                            idx = i;
                            break;
                        }
                    }
                    if (idx != -1) {
                        updatePcm(idx, ((Integer) val).intValue());
                    } else if (key.equals("aBusOUTCfg")) {
                        abusConfig = ((Integer) val).intValue();
                        updateAbusConfig();
                    } else {
                        idx = -1;
                        for (int i = 0; i < 8; i++) {
                            if (key.equals(PCM_STATUS_OUT[i])) {
                                idx = i;
                                break;
                            }
                        }
                        if (idx != -1) {
                            updatePcmOut(idx, ((Integer) val).intValue());
                        } else processNewVal(key, val);
                    }
                }
            }
        }

        /**
         * Info updates for the registered keys are ignored.
         */
        public void newInfo(String key, Object val) {
        }
    }

    /**
     * A label that also carries a small channel number, styled with mapText and painted by
     * MMetalLabelUI.
     */
    class MJLabel extends javax.swing.JLabel {
        java.text.AttributedString chNumber;

        MJLabel(String lbl, String ch) {
            super(lbl);
            chNumber = new java.text.AttributedString(ch, mapText);
        }
    }

    /**
     * The background is filled first so the status colour shows whether or not the label is
     * opaque. The normal text comes next, then the channel number drawn with antialiasing.
     */
    class MMetalLabelUI extends javax.swing.plaf.metal.MetalLabelUI {
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2D = (Graphics2D) g;

            g2D.setPaint(c.getBackground());
            g2D.fillRect(0, 0, c.getWidth(), c.getHeight());
            super.paint(g, c);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The number is drawn at x 0 and baseline 8, in the label's top-left corner, using the
            // 9-point attributes from mapText.
            g.drawString(((MJLabel) c).chNumber.getIterator(), 0, 8);
            // Restores the default hint so later painting with the same Graphics is not
            // antialiased.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    public void removeConfigPanel() {
        super.removeConfigPanel();
    }

    /**
     * Returns a title and message only when the source is chCardSystem and the current
     * "aBusOUTCfg" value is not 0. In every other case, including a missing parameter or any
     * exception, it returns null, which this code uses for "no warning". For example, changing
     * from 2 shows the warning, while changing from 0 does not.
     */
    class BeanConfirmationListenerImpl implements com.briberia.icontrol.beans.BeanConfirmationListener {
        public String[] getConfirmationMessage(com.briberia.icontrol.beans.ProxyProcessor source, Object valueToSend) {
            if (source == chCardSystem) {
                try {
                    MTParameter param = (MTParameter) proxy.getParameter("aBusOUTCfg");
                    if (param == null) {
                        return null;
                    }

                    // The warning depends on the value already stored in the proxy, not on
                    // valueToSend.
                    int oldValue = ((Integer) param.getValue()).intValue();
                    if (oldValue == 0) {
                        return null;
                    }

                    return new String[]{"Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG_Audio};
                } catch (Exception eX) {
                    // do nothing
                }
            }
            return null;
        }
    }
}
